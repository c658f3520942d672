/*
 * Shows a dialog for opening a table, or for editing the order of a table already in use, covering
 * meal count, time period, minimum spend, opening employee, remarks and cash deposit. loadDialog
 * fills the static tableInfo, orderInfo and mealsNumber first, and the constructor and
 * contentPanel read them, so those statics must be set before an instance is created. On confirm,
 * a table whose status is below 3 is handed to OrderTablePanel to be opened. Otherwise the
 * existing order row is updated, per-person items are resized, and the result is pushed to
 * scan-code ordering. A separate button refunds a recorded deposit and clears it from the order.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.DoublePlayer.OpenMaxOrMinDoubleScreen;
import com.nortania.acumen.changedata.ScanCodeOrder;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.acumen.dto.TableInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.ShopTableCategoryEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.pojo.TimePeriodEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.pojo.UserThronesEntity;
import com.nortania.acumen.service.impl.OrderService;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.utils.VoiceTools;
import com.nortania.base.panel.OrderTablePanel;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JButton;
import com.nortania.swing.JToggleButton;
import com.nortania.swing.MoneyDocumentFilter;
import com.nortania.swing.NumberDocumentFilter;
import com.nortania.swing.NumberPanel;
import com.nortania.swing.ui.CustomComboBoxUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

@SuppressWarnings({ "unused", "rawtypes", "unchecked", "serial" })
public class OpenTableDialog extends JBaseDialog2 {

	// Table this dialog is about, set by loadDialog; its status picks the mode, with below 3
	// meaning open a new order and 3 or more meaning edit the current one.
	static ShopTableEntity tableInfo;
	// Order shown in the fields: a fresh entity with meals 1 when opening, or the stored order
	// looked up through the table when editing.
	static OrderEntity orderInfo;
	// Meal count as it was at load time; confirm compares the new count against it to decide
	// whether per-person items must be re-quantified.
	static Integer mealsNumber;
	// Indexed by table status for the title prefix: status 0 gives the open-table text, 3 the edit
	// text, and 1 and 2 an empty prefix.
	static final String[] TITLE_TEXTS = { I18n.t("开台"), "", "", I18n.t("编辑桌台") };
	// Nickname to user id for every employee allowed to open tables; its keys fill the combo and
	// confirm maps the chosen text back through it. Two users with the same nickname collapse to
	// whichever was put last.
	static Map<String, Integer> userMap;
	// Reverse of userMap, used to preselect the order's existing waiter by id.
	static Map<Integer, String> userIdMap;
	// User id to the isOpenTable flag, rebuilt by each constructor; if a user has several rows,
	// the last one read wins.
	static Map<Integer, Integer> thronesMap;
	private JComboBox<Object> cmbEmployee;
	private JLabel lblMinAmount;
	private JLabel lblTimePeriod;
	private JTextField txtBreamrks;
	private JTextField txtCashPledge;
	private JToggleButton toggleBtnShow;
	private JTextField txtMealNum;
	private JButton btnReturnCash;
	
	// Builds thronesMap before initComponents so the permission flags are ready when the employee
	// list is filtered; userMap and userIdMap are reset here so entries from a previous dialog do
	// not carry over.
	protected OpenTableDialog() {
		super(String.format(I18n.t("%s-%s 桌"), TITLE_TEXTS[tableInfo.getStatus()], tableInfo.getTitle()));
		userMap = new HashMap<>();
		userIdMap = new HashMap<>();
		List<UserThronesEntity> userThronesEntities = GetSqlite.getUserService().selectThronesAll();
		thronesMap = new HashMap<>(); 
		for (UserThronesEntity userThronesEntity : userThronesEntities) {
			Integer userId = userThronesEntity.getUserId();
			thronesMap.put(userId,userThronesEntity.getIsOpenTable()) ;
		}
		initComponents();
	}

	@Override
	protected Component contentPanel() {
		// Creates every field, prefills it from orderInfo and tableInfo, wires the refund and
		// confirm handlers, fills the employee combo and lays out both the content panel and the
		// inherited button panel.
		JPanel contentPanel = new JPanel();
		JLabel jLabel1 = new JLabel();
		txtMealNum = new JTextField();
		JLabel jLabel5 = new JLabel();
		lblTimePeriod = new JLabel();
		JLabel jLabel3 = new JLabel();
		lblMinAmount = new JLabel();
		JLabel jLabel6 = new JLabel();
		JLabel jLabel7 = new JLabel();
		txtBreamrks = new JTextField();
		btnReturnCash = new JButton();
		JLabel jLabel8 = new JLabel();
		txtCashPledge = new JTextField();
		JLabel lblCashPledgeShow = new JLabel();
		toggleBtnShow = new JToggleButton();
		JPanel numberPanel = new NumberPanel(FontConfig.italicsFont_20);

		jLabel1.setFont(FontConfig.baseFont);
		jLabel1.setForeground(new Color(105, 118, 127));
		jLabel1.setText(I18n.t("就餐人数:"));
		// A null stored meal count shows as 1; selecting all lets the first keystroke replace it.
		txtMealNum.setText(Utils.ifNull(orderInfo.getMealsNumber(), Utils.ONE).toString());
		txtMealNum.selectAll();

		NumberDocumentFilter.setDocumentFilter(txtMealNum);
		MoneyDocumentFilter.setDocumentFilter(txtCashPledge);
		txtCashPledge.selectAll();
		txtBreamrks.setText(orderInfo.getRemarks());
		// A stored deposit is shown without trailing zeros, so 50.00 appears as "50"; no deposit
		// gives an empty field.
		txtCashPledge.setText(orderInfo.getCashPledge() == null ? "":orderInfo.getCashPledge().stripTrailingZeros().toPlainString());
		// The deposit field stays editable only while the shown amount is not positive, so a
		// deposit already taken (for example 50) cannot be changed from here.
		txtCashPledge.setEnabled(Utils.parseBigDecimal(txtCashPledge.getText()).compareTo(BigDecimal.ZERO) != 1);

		jLabel5.setFont(FontConfig.baseFont);
		jLabel5.setForeground(new Color(105, 118, 127));
		jLabel5.setText(I18n.t("就餐时段:"));

		// The label's name carries the period id as text for confirm to parse; "0" is kept when
		// there is no current period.
		lblTimePeriod.setName("0");
		lblTimePeriod.setText("-");
		lblTimePeriod.setFont(App.Swing.COMMON_FONT.deriveFont(16f));
		TimePeriodEntity entity = Common.getCurTimePeriod();
		if (entity != null) {
			lblTimePeriod.setName(Utils.toString(entity.getPeriodId()));
			lblTimePeriod.setText("[" + entity.getPeriodName() + " " + entity.getBeginTime() + "-" + entity.getEndTime() + "]");
		}

		jLabel3.setFont(FontConfig.baseFont);
		jLabel3.setForeground(new Color(105, 118, 127));
		jLabel3.setText(I18n.t("最低消费:"));
		// Minimum spend comes from the table's category; it is shown with a yuan sign only when
		// greater than zero, otherwise as "-".
		ShopTableCategoryEntity tableCategory = GetSqlite.getTableCategoryService().selectByPrimaryKey(tableInfo.getCategory());
		lblMinAmount.setText(Utils.greaterZero(tableCategory.getLowerCost()) ? "\u00A5" + tableCategory.getLowerCost() : "-");
		lblMinAmount.setFont(App.Swing.COMMON_FONT.deriveFont(18f));
		lblMinAmount.setForeground(App.Swing.COMMON_ORANGE);

		jLabel6.setFont(FontConfig.baseFont);
		jLabel6.setForeground(new Color(105, 118, 127));
		jLabel6.setText(I18n.t("开 台 员:"));

		jLabel7.setFont(FontConfig.baseFont);
		jLabel7.setForeground(new Color(105, 118, 127));
		jLabel7.setText(I18n.t("开台备注:"));

		jLabel8.setText(I18n.t("押    金:"));
		jLabel8.setFont(FontConfig.baseFont);
		jLabel8.setForeground(new Color(105, 118, 127));
		
		lblCashPledgeShow.setText(I18n.t("押金抵扣账单:"));
		lblCashPledgeShow.setFont(FontConfig.baseFont);
		lblCashPledgeShow.setForeground(new Color(105, 118, 127));
		// The toggle's setting is written to the config at once on every click, regardless of
		// whether the dialog is later confirmed or cancelled.
		toggleBtnShow.setStatus(ConfigProperties.getCashPledgeDeductionOrder());
		toggleBtnShow.addActionListener(e -> {
			ConfigProperties.setProperty(ConfigProperties.CASH_PLEDGE_DEDUCTION_ORDER, String.valueOf(toggleBtnShow.isOFF()));
		});

		btnReturnCash.setFont(FontConfig.yaheiFont_16);
		btnReturnCash.setForeground(Color.WHITE);
		btnReturnCash.setBackground(App.Swing.COMMON_ORANGE);
		btnReturnCash.setText(I18n.t("退押金"));
		//押金不为空，桌减这才展示退押金
		btnReturnCash.setVisible(Integer.valueOf(3).equals(tableInfo.getStatus()) && orderInfo.getCashPledge() != null
				&& orderInfo.getCashPledge().compareTo(BigDecimal.ZERO) == 1);
		// Refund flow: re-read the order, undo the deposit payment (online first when needed),
		// then clear the deposit on the order and mark the payment record.
		btnReturnCash.addActionListener(e -> {
			//再次查询订单信息,获取已变化的押金数量
			OrderEntity orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(orderInfo.getId());
			BigDecimal cashPledge = orderEntity.getCashPledge();
			//押金不为空，这才退押金
			if (cashPledge.compareTo(BigDecimal.ZERO) == 1) {
				//判断是什么支付方式，如果是线上则需要原路返回
				Integer payid = orderEntity.getPayid();
				// The deposit's payment record is found through the order's payid.
				PaymentRecordEntity paymentRecordEntity = GetSqlite.getPaymentRecordService().selectByPrimaryKey(payid);
				Integer paymentMethod = paymentRecordEntity.getPaymentMethod();
				Integer orderSource = orderEntity.getOrderSource();

                // 支付方式为4时原路返回
                if (4 == paymentMethod) {
                    // For payment method 4 the money goes back online before any local record
                    // changes; a null result stops here and leaves order and payment untouched.
                    PaymentRecordEntity returnPayRecord = OrderService.onlineReturn(paymentRecordEntity, orderEntity.getId(), orderSource);
                    // 原路返回失败后下面的逻辑不再执行
                    if (returnPayRecord == null) {
                        return;
                    }
                }

				// Only payid, a zero deposit and the id are set on this update entity.
				OrderEntity orderUpdate = new OrderEntity();
				//为线上原路返回区别一下，直接改为-999，
				orderUpdate.setPayid(-999);
				orderUpdate.setCashPledge(BigDecimal.ZERO);
				orderUpdate.setId(orderEntity.getId());
				paymentRecordEntity.setRemarks(paymentRecordEntity.getRemarks() + I18n.t("支付金额已原路返回给客户"));
				// Status 11 plus the appended remark mark the payment record as refunded; it is
				// saved with a selective update.
				paymentRecordEntity.setStatus(11);

				GetSqlite.getPaymentRecordService().updateByPrimaryKeySelective(paymentRecordEntity);
				GetSqlite.getOrderService().updateByPrimaryKey(orderUpdate);
				// Keeps the dialog in step with the database: the field reads 0 and the refund
				// button disappears, so it cannot be pressed twice.
				txtCashPledge.setText("0");
				btnReturnCash.setVisible(false);
				Common.addOperateLog(1, "订单-押金退款", orderEntity.getId(),
						String.format(I18n.t("订单流水号【%s】, 退款押金：【%s】"), orderEntity.getOrderCode(), paymentRecordEntity.getPaymentAmount().toString()), null);
				MessageDialog.show(I18n.t("支付金额已原路返回给客户"));
				VoiceTools.speakingText(I18n.t("支付金额已原路返回给客户"));
			} else {
				MessageDialog.show(I18n.t("未存在押金，无须退款"));
			}
		});

		// Button text depends on mode (open versus confirm), with an Enter hint appended in HTML.
		String btnConfirmText = String.format("<html>%s<span style=\"rbg(148, 164, 172)\">(Enter)</html>",
				tableInfo.getStatus() < 3 ? I18n.t("开台") : I18n.t("确认"));
		btnConfirm.setText(btnConfirmText);
		btnConfirm.setMargin(new Insets(5, 2, 5, 2));
		// 点击确认按钮时触发
		btnConfirm.addActionListener(e -> {
			if(SystemInfo.isDoubleScreen()) {
				OpenMaxOrMinDoubleScreen.openMIN();
			}
			// Builds the order fields from the inputs: an empty meal count becomes 1, an empty
			// deposit becomes zero, the period id comes from the label's name, and the back-order
			// count is reset to zero.
			OrderEntity updateOrder = new OrderEntity();
			updateOrder.setTableId(tableInfo.getId());
			updateOrder.setMealsNumber(Utils.isEmpty(txtMealNum.getText()) ? 1 : Integer.valueOf(txtMealNum.getText().trim()));
			updateOrder.setRemarks(txtBreamrks.getText());
			updateOrder.setPeriodId(Integer.valueOf(lblTimePeriod.getName()));
			updateOrder.setBackOrderCount(Utils.ZERO);
			updateOrder.setCashPledge(Utils.isEmpty(txtCashPledge.getText()) ? BigDecimal.ZERO : Utils.parseBigDecimal(txtCashPledge.getText().trim()));
			String selectedItem = (String)cmbEmployee.getSelectedItem();
			// Typed text that is not a known nickname maps to -1, which fails the
			// greater-than-zero check and ends in the choose-employee prompt.
			Integer waiterEmployeeId = userMap.get(selectedItem) == null ? -1 : userMap.get(selectedItem);
			if (Utils.greaterZero(waiterEmployeeId)) {
				updateOrder.setWaiterEmployeeId(waiterEmployeeId);
				// 订单单号
				String orderCode = orderInfo.getOrderCode();
				// An existing order code is reused; a new one is generated only when the order has
				// none yet.
				if(Utils.isEmpty(orderCode)) {
					orderCode = OrderTablePanel.instance().produceOrderCode();
				}

				// 处理订单押金问题
				if((orderInfo.getCashPledge() == null || (orderInfo.getCashPledge().compareTo(BigDecimal.ZERO) == 0)) && updateOrder.getCashPledge().compareTo(BigDecimal.ZERO) == 1){
					int recordId 
					= CashPledgePayDialog.loadDialog(Utils.ZERO, orderCode, updateOrder.getTableId(), updateOrder.getCashPledge(), "堂食押金", orderInfo.getId() == null? 0:orderInfo.getId());
					//押金支付失败，不在继续开单了,不执行下面的拆台等逻辑
					if(recordId == 0){
						return;
					}
					// payid and order code are set on the update only when a deposit was just
					// paid.
					updateOrder.setPayid(recordId);
					updateOrder.setOrderCode(orderCode);
				}

				// Opening mode passes the new order and table to OrderTablePanel with flags true
				// and false; the edit branch writes the order itself.
				if (tableInfo.getStatus() < 3)
					OrderTablePanel.instance().loadOrderByOrderId(updateOrder, tableInfo, true, false);//开台
				else {
					//订单明细商品数量同步订单表就餐人数
					Integer updateMealsNumber = updateOrder.getMealsNumber();
					// When the count changed, say from 2 to 4, every item with status 0 and
					// prepareway 1 (a null prepareway counts as 0) gets quantity 4 and amount 4
					// times its price, and is saved.
					if(!updateMealsNumber.equals(mealsNumber)){
						List<OrderItemEntity> orderItemEntities = GetSqlite.getOrderItemService() .selectByOrderId(orderInfo.getId());
						if(Utils.isNotEmpty(orderItemEntities)){
							for(OrderItemEntity orderItem : orderItemEntities){
								Integer status = orderItem.getStatus();
								Integer prepareway = orderItem.getPrepareway() == null?Utils.ZERO:orderItem.getPrepareway();
								if(Utils.ZERO.equals(status) && Utils.ONE.equals(prepareway)){
									orderItem.setQty(BigDecimal.valueOf(updateMealsNumber));
									orderItem.setAmount(orderItem.getQty().multiply(orderItem.getPrice()));
									GetSqlite.getOrderItemService() .updateByPrimaryKey(orderItem);
								}
							}
						}
					}
					// The order row is written by id after the items, then the items are re-read
					// and sent to scan-code ordering along with the order as it was loaded.
					updateOrder.setId(orderInfo.getId());
					GetSqlite.getOrderService().updateByPrimaryKey(updateOrder);
					List<OrderItemEntity> orderItemEntities = GetSqlite.getOrderItemService() .selectByOrderId(orderInfo.getId());
					ScanCodeOrder.pcToScanCode(orderInfo, orderItemEntities, orderInfo.getExternalId());
				}
				// Reached only when every step succeeded; the early returns above leave the dialog
				// open for another try.
				dispose();
			} else {
				MessageDialog.show(I18n.t("请选择开台员"));
			}
		});

		// An employee is listed when the permission map marks them with 1 or their identity is 1.
		// HashMap key order decides the combo order, so the list is not sorted.
		List<UserEntity> userAll = GetSqlite.getUserService().selectAll();
		for (UserEntity userEntity : userAll) {
			Integer id = userEntity.getId();
			Integer identity = userEntity.getIdentity();
			Integer isOpenTable = thronesMap.get(id);
			if((Utils.ONE.equals(isOpenTable) || Utils.ONE.equals(identity))){
				userMap.put(userEntity.getNickname(), userEntity.getId());
				userIdMap.put(userEntity.getId(), userEntity.getNickname());
			}
		}
		Object[] userArr = userMap.keySet().toArray();
		cmbEmployee = new JComboBox<Object>(userArr);
		cmbEmployee.setEditable(true);
		cmbEmployee.setUI(new CustomComboBoxUI());
		cmbEmployee.setOpaque(true);
		cmbEmployee.setBackground(Color.WHITE);
		cmbEmployee.setFont(App.Swing.COMMON_FONT);
		cmbEmployee.setMaximumRowCount(10);
		// Enter in the editable combo treats the typed text as a code or card number and takes the
		// first matching user. Here only the permission-map flag is checked; on success the
		// nickname is selected and focus moves to the meal count.
		cmbEmployee.getEditor().getEditorComponent().addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode()==KeyEvent.VK_ENTER) {
					Object selectedItem = cmbEmployee.getEditor().getItem();
					if(selectedItem != null){
						List<UserEntity> userEntities = GetSqlite.getUserService().selectUserByParams(Utils.getMap("codeOrCardNo",selectedItem));
						if(Utils.isNotEmpty(userEntities)){
							Integer id = userEntities.get(0).getId();
							if(Utils.ONE.equals(thronesMap.get(id))){
								cmbEmployee.setSelectedItem(userEntities.get(0).getNickname());
								txtMealNum.requestFocus();
							}else{
								MessageDialog.show(I18n.t("无开台权限"));
							}
						}else{
							MessageDialog.show(I18n.t("未找到该员工"));
						}
					}
				}
			}
		});

		// An existing waiter is preselected by id; a brand-new order (no id) defaults to the
		// session user's name, which confirm accepts only if it is a key of userMap.
		if (orderInfo.getWaiterEmployeeId() != null) {
			String userName = userIdMap.get(orderInfo.getWaiterEmployeeId());
			cmbEmployee.setSelectedItem(userName);
		} else if(null == orderInfo.getId()){
			cmbEmployee.setSelectedItem(Session.getUserName());
		}

		// Cancel (80 wide) and confirm (110 wide) sit right-aligned with an 18-pixel gap, both 40
		// high.
		GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
		buttonPanel.setLayout(buttonPanelLayout);
		buttonPanelLayout.setHorizontalGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING,
						buttonPanelLayout.createSequentialGroup().addContainerGap(-1, Short.MAX_VALUE)
								.addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
								.addGap(18, 18, 18).addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 110,
										GroupLayout.PREFERRED_SIZE)
								.addGap(20, 20, 20)));
		buttonPanelLayout.setVerticalGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				buttonPanelLayout.createSequentialGroup()
						.addGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
								.addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
						.addGap(0, 20, Short.MAX_VALUE)));

		// Three columns: labels, inputs (deposit shares a row with the refund button), and a
		// 237-wide number pad on the right.
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup().addGap(20, 20, 20)
						.addGroup(contentPanelLayout
								.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(jLabel8,
										GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE)
								.addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE)
								.addComponent(lblCashPledgeShow, GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(contentPanelLayout
								.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(txtMealNum)
								.addComponent(lblTimePeriod, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(lblMinAmount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(txtBreamrks)
								.addGroup(contentPanelLayout.createSequentialGroup().addComponent(txtCashPledge, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(btnReturnCash, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addComponent(toggleBtnShow)
								.addComponent(cmbEmployee, 0, 200, Short.MAX_VALUE))
						.addGap(20, 20, 20)
						.addComponent(numberPanel, GroupLayout.PREFERRED_SIZE, 237, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(20, Short.MAX_VALUE)));
		// Rows are 30 high with 27-pixel gaps; the number pad is 263 high and aligned to the
		// trailing edge beside them.
		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup()
						.addGap(20, 20, 20)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(contentPanelLayout.createSequentialGroup()
								.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addComponent(txtMealNum, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
								.addGap(27, 27, 27)
								.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addComponent(lblTimePeriod, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
								.addGap(27, 27, 27)
								.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE).addComponent(lblMinAmount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addGap(27, 27, 27)
								.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(cmbEmployee, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
								.addGap(27, 27, 27)
								.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addComponent(txtBreamrks, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
								.addGap(27, 27, 27)
								.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addComponent(txtCashPledge, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addComponent(btnReturnCash, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addGap(27, 27, 27)
								.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblCashPledgeShow, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addComponent(toggleBtnShow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
								.addComponent(numberPanel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 263, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 30, Short.MAX_VALUE)));
		return contentPanel;
	}

	// Entry point: below status 3 it starts a blank order with one diner and no back orders;
	// otherwise it finds the table's current order id through the table DTO and loads that order.
	// The dialog is created only after the statics are set.
	public static void loadDialog(ShopTableEntity entity) {
		tableInfo = entity;
		if (tableInfo.getStatus() < 3) {
			orderInfo = new OrderEntity();
			orderInfo.setMealsNumber(Utils.ONE);
			orderInfo.setBackOrderCount(Utils.ZERO);
			mealsNumber = Utils.ONE;
		} else {
			TableInfoDto tableInfo = GetSqlite.getShopTableService().selectDtoByPrimaryKey(entity.getId());
			orderInfo = GetSqlite.getOrderService().selectByPrimaryKey(tableInfo.getOrderId());
			mealsNumber = orderInfo.getMealsNumber();
		}
		new OpenTableDialog();
	}
}
