/*
 * Builds a two-tab Swing screen for booking restaurant tables. The first tab shows filterable
 * table buttons beside a booking form, and the second a paged list of bookings with action
 * buttons. The two tabs share the static reservationId, which is null while a new booking is
 * entered and holds the booking being edited otherwise; switching tabs, the reset button and a
 * successful save all clear it. Saving validates the form, checks the same table for overlapping
 * active bookings, may take a deposit payment, writes through the GetSqlite services and queues a
 * reminder SMS in ThreadPool under "reservation-" plus the id. List actions read a hidden first
 * column holding id, status and table id, then send or cancel the SMS, mark arrival and open an
 * order, reopen a booking in the form, or cancel it.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.changedata.ShopSynchronized;
import com.nortania.acumen.common.ASelectTable;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.common.callback.IJScrollTableCallback;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.CashPledgePayDialog;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.ReservationOrderDialog;
import com.nortania.acumen.dialog.SearchMemberInfoDialog;
import com.nortania.acumen.dialog.SelectTableDialog;
import com.nortania.acumen.dto.ReservationItemDto;
import com.nortania.acumen.dto.ResevationInfoDto;
import com.nortania.acumen.dto.TableInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.ShopTableCategoryEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.pojo.TableResevationEntity;
import com.nortania.acumen.service.impl.OrderService;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.utils.VoiceTools;
import com.nortania.swing.JButtonBuilder;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JOption;
import com.nortania.swing.JRadioButton;
import com.nortania.swing.JScrollTable;
import com.nortania.swing.JTableButton;
import com.nortania.swing.JText;
import com.nortania.swing.JToggleButton;
import com.nortania.swing.MoneyDocumentFilter;
import com.nortania.swing.NumberDocumentFilter;
import com.nortania.swing.event.JLabelMouseListener;
import com.nortania.swing.event.PressedMouseListener;
import com.nortania.swing.ui.CustomTabbedPaneUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;

import main.ThreadPool;

/**
 * 餐桌预约界面
 */
public class TableReservationPanel extends JPanel implements ILoad{
	
	/**
	 * Single instance created lazily by instance(). The constructor does not set it, so a panel
	 * built directly with new is not stored here.
	 */
	static TableReservationPanel tableReservationPanel;
	
	/**
	 * Component name the constructor gives this panel.
	 */
	public static String COMPONENT_NAME = "TableReservationPanel";
	
	private final String infoSep = ",";
	
	/**
	 * Id of the booking loaded into the form, or null for a new booking. It is static and written
	 * only by setResevationInfo. The confirm and refund handlers read it to choose between insert
	 * and update, and to find the record to refund.
	 */
	private static Integer reservationId;
	
	/**
	 * Query map for the table-button page. getPageData overwrites its "resevationData" entry with
	 * today's date before each fetch. Because the field is static, every instance shares it.
	 */
	private static Map<String,Object> parmas = new HashMap<>();
	
	/**
	 * Paged list on the second tab. Callback supplies its rows and findResevationInfo supplies its
	 * filter map.
	 */
	JScrollTable<ResevationInfoDto> scrollTable;
	private JComboBox<JOption> cmoRetainTime;
	private JDatePicker cmoDate;
	private JComboBox<JOption> cmoTime;
	private JComboBox<JOption> cmoSource;
	private JButton btnConfirmReservation;
	private JButton btnClear;
	private JButton btnOrder;
	private JButton btnSelctMember;
	private JButton btnReturnCash;
	private JToggleButton btnSmsStatus;
	private JLabel lblTableName;
	private JRadioButton rdioMan;
	private JRadioButton rdioWoman;
	private JTextField txtMealNum;
	private JTextField txtName;
	private JTextField txtPhone;
	private JTextArea txtRemarks;
	private JTextField txtDeposit; //预定押金
	private JPanel reservationInfoPanel;
	
	/**
	 * Listeners for the seat-count and category filter labels. initialization creates them before
	 * addReservationPanel attaches them to the labels.
	 */
	JLabelMouseListener typeLblMouse;
	JLabelMouseListener categoryLblMouse;
	/**
	 * Button grid of tables on the first tab. It holds the table chosen for the booking and is
	 * reloaded after every change that can alter table states.
	 */
	SelectTablePanel selectTable;
	
	/**
	 * Tab 0 holds the booking form and tab 1 the booking list. The change listener and the update
	 * action both rely on these indices.
	 */
	JTabbedPane conentPanel;
	/**
	 * Filter strip of the list tab. findResevationInfo walks its children to build the query, so
	 * each filter must be added here and named after its query key.
	 */
	JPanel tLeftPane;
	
	/**
	 * Sets up the panel and builds both tabs; callers normally obtain the panel through
	 * instance().
	 */
	public TableReservationPanel() {
		setName(COMPONENT_NAME);
		setLayout(new BorderLayout());
		setBackground(Color.WHITE);
		setOpaque(true);
		init();
	}

	/**
	 * The listeners must exist before the tab contents are built, because addReservationPanel
	 * hands them to the filter labels.
	 */
	private void init() {
		initialization();
		conentPanel = new JTabbedPane(JTabbedPane.TOP);
		conentPanel.setOpaque(false);
		conentPanel.setFocusable(false);
		conentPanel.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
		conentPanel.addTab(I18n.t("新增预定"), addReservationPanel());
		conentPanel.addTab(I18n.t("预定列表"), reservationList());
		conentPanel.setUI(new CustomTabbedPaneUI());
		// Entering the list tab reloads it with the current filters. Entering the form tab resets
		// the form, which discards any half-edited booking and clears reservationId.
		conentPanel.addChangeListener(e -> {
			if (conentPanel.getSelectedIndex() == 1) {
				findResevationInfo();
			} else if (conentPanel.getSelectedIndex() == 0) {
				setResevationInfo(null);
			}
		});
		add(conentPanel, BorderLayout.CENTER);
	}
	
	private void initialization() {
		typeLblMouse = new TableTypeMouseListener();
		categoryLblMouse = new TableCategoryMouseListener();
	}
	
	/**
	 * Builds the 48 half-hour slots of a day as "HH:mm" strings, used as both label and value. j
	 * alternates between 0 and 3 and supplies the tens digit of the minutes, and i advances only
	 * after the :30 slot. So i=0,j=0 gives "00:00", j=3 gives "00:30", then i=1,j=0 gives "01:00",
	 * on up to "23:30". setResevationInfo passes the "HH:mm" part of a stored booking back to
	 * cmoTime.setSelectedItem.
	 */
	private JOption[] getIimeOption() {
		List<JOption> options = new ArrayList<>();
		String time = null;
		for (int i = 0,j=0; i < 24 ; ) {
			time = Utils.fillZero(i, 2, 0) + ":" + j + "0";
			options.add(new JOption(time, time));
			if(j==0){
				j=3;
			}else{
				j=0;
				i++;
			}
		}
		return options.toArray(new JOption[options.size()]);
	}
	
	/**
	 * Returns eight hold-time options whose values are minutes in steps of 30. Each i += 30 runs
	 * in array order, so the values are "30", "60" and so on up to "240". setResevationInfo maps a
	 * stored keep time back to an index as keepTime / 30 - 1, so the list must stay in this order
	 * and start at 30.
	 */
	private JOption[] getRetainTime() {
		int i = 0;
		JOption[] options = {new JOption(I18n.t("半小时"), String.valueOf(i += 30)),
				new JOption(I18n.t("1个小时"), String.valueOf(i += 30)),
				new JOption(I18n.t("1个半小时"), String.valueOf(i += 30)),
				new JOption(I18n.t("2个小时"), String.valueOf(i += 30)),
				new JOption(I18n.t("2个半小时"), String.valueOf(i += 30)),
				new JOption(I18n.t("3个小时"), String.valueOf(i += 30)),
				new JOption(I18n.t("3个半小时"), String.valueOf(i += 30)),
				new JOption(I18n.t("4个小时"), String.valueOf(i += 30))
				};
		return options;
	}
	
	/**
	 * Sources offered in the form, with 0, 2 and 5 stored as the booking source. The list filter
	 * in getOptions also knows 1, which this form never offers.
	 */
	private JOption[] getSource() {
		JOption[] options = {new JOption(I18n.t("本地预定"), 0),
				new JOption(I18n.t("电话预定"), 2),
				new JOption(I18n.t("其他"), 5)
				};
		return options;
	}
	
	/**
	 * 新增预定界面
	 */
	private JPanel addReservationPanel() {
		// Builds the first tab, with filter labels and the table grid in the centre and the
		// booking form on the east side. Tables are read once here, so the seat-count and category
		// labels reflect the tables present when the panel was created.
		JPanel reservationPanel = new JPanel(new BorderLayout());
		// 放置 桌号、桌型、时间等筛选条件、以及预定信息填的表单
		JPanel rContentPanel = new JPanel(new BorderLayout());
		Color panelBorderColor = Utils.RGB(218); // 筛选区域 border
		MatteBorder panelBorder = BorderFactory.createMatteBorder(0, 0, 1, 0, panelBorderColor);
		// 放置桌型筛选
		JPanel rcContent = new JPanel(new BorderLayout());
		// 放置桌台选择区域
		JPanel rcccContent = new JPanel(new BorderLayout());
		// 放置桌台分类
		JPanel tableCategoryPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 10));
		tableCategoryPanel.setBackground(Color.WHITE);
		tableCategoryPanel.setBorder(panelBorder);
		// 放置人桌
		JPanel tableTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 10));
		tableTypePanel.setBackground(Color.WHITE);
		tableTypePanel.setBorder(panelBorder);
		// 筛选Label大小
		Dimension typeLblSize = new Dimension(80, 35);
		
		// 桌型筛选器 Label
		List<Integer> seatNums = new ArrayList<>(); // 人桌的集合
		// -1 is the "all" entry. It stays first and is clicked by default below, and
		// TableTypeMouseListener treats any value not above zero as no filter.
		seatNums.add(0, -1); // 默认放置一个全部
		Map<Integer,String> tableCategoryMap = new HashMap<>(); // 桌台分类Map<key为id, value名称>
		// Key 0 with an empty name stands for "all". The label loop shows 全部 for any empty name
		// and clicks that label as the default.
		tableCategoryMap.put(0, ""); // 默认 key值为0的为全部。
		List<ShopTableEntity> tableEntities = GetSqlite.getShopTableService().getTable(); // 获取所有的桌台
		// 循环获取 桌台分类和人桌
		for (ShopTableEntity tableEntity : tableEntities) {
			Integer seatNum = tableEntity.getSeatNum(); //人桌
			Integer category = tableEntity.getCategory();  // 桌台分类
			ShopTableCategoryEntity tableCategoryEntity = tableEntity.getTableCategoryEntity(); // 桌台分类对象
			if (tableCategoryEntity == null) {
				continue;
			}
			String title = tableCategoryEntity.getTitle(); // 分类名称
			if (seatNum != null && !seatNums.contains(seatNum)) { // 获取所有人桌
				seatNums.add(seatNum);
			}
			if (Utils.isNotEmpty(title) && Utils.isEmpty(tableCategoryMap.get(category))) { // 获取所有的分类
				tableCategoryMap.put(category, title);
			}
		}
		// 放置桌台分类
		for (Integer category : tableCategoryMap.keySet()) {
			String name = tableCategoryMap.get(category);
			JLabel lbl = new JLabel(Utils.isEmpty(name) ? I18n.t("全部") : name);
			lbl.setFont(FontConfig.yaheiBoldFont_16);
			lbl.setName(category.toString());
			lbl.setPreferredSize(typeLblSize);
			lbl.setHorizontalAlignment(SwingConstants.CENTER);
			lbl.setForeground(Utils.RGB(128));
			lbl.addMouseListener(categoryLblMouse);
			tableCategoryPanel.add(lbl);
			if (Utils.isEmpty(name)) {
				categoryLblMouse.clicked(lbl);
			}
		}
		// 放置人桌
		for (Integer seat : seatNums) {
			JLabel lbl = new JLabel(seat < 0 ? I18n.t("全部") : seat + I18n.t("人桌"));
			lbl.setFont(FontConfig.yaheiBoldFont_16);
			lbl.setName(seat.toString());
			lbl.setPreferredSize(typeLblSize);
			lbl.setHorizontalAlignment(SwingConstants.CENTER);
			lbl.setForeground(Utils.RGB(128));
			lbl.addMouseListener(typeLblMouse);
			tableTypePanel.add(lbl);
			if (seat == -1) {
				typeLblMouse.clicked(lbl);
			}
		}
		rcContent.add(tableTypePanel, BorderLayout.NORTH); // 放置人桌
		rcContent.add(tableCategoryPanel, BorderLayout.SOUTH); // 放置桌台分类
		// The table grid. Its selection is what the confirm handler books, and lblTableName
		// mirrors that selection.
		selectTable = new SelectTablePanel(); // 放置选择的桌号，已经桌态
		selectTable.setBackground(App.Swing.COMMON_DEE9FF);
		rcccContent.add(selectTable, BorderLayout.CENTER);
		rContentPanel.add(rcContent, BorderLayout.NORTH); // 放置桌型选择
		rContentPanel.add(rcccContent, BorderLayout.CENTER);
		
		JLabel jLabel1 = new JLabel();
		JLabel jLabel2 = new JLabel();
		JLabel jLabel4 = new JLabel();
		rdioMan = new JRadioButton();
		rdioWoman = new JRadioButton();
		JLabel jLabel5 = new JLabel();
		JLabel lblDate = new JLabel();
		JLabel jLabel6 = new JLabel();
		JLabel jLabel7 = new JLabel();
		JLabel jLabel8 = new JLabel();
		JLabel jLabel9 = new JLabel();
		JLabel lblSmsStatus = new JLabel();
		JLabel lblSource = new JLabel();
		ButtonGroup radioGroup = new javax.swing.ButtonGroup();
		lblTableName = new javax.swing.JLabel();
		txtName = new javax.swing.JTextField();
		txtPhone = new javax.swing.JTextField();
		txtMealNum = new javax.swing.JTextField();
		txtRemarks = new javax.swing.JTextArea();
		txtDeposit = new javax.swing.JTextField();
		cmoDate = new JDatePicker();
		cmoTime = new JComboBox<>();
		cmoSource = new JComboBox<>();
		cmoRetainTime = new JComboBox<>();
		btnSmsStatus = new JToggleButton();
		btnSmsStatus.setStatus(false);
		reservationInfoPanel = new javax.swing.JPanel();
		
		jLabel1.setFont(FontConfig.baseFont);
		jLabel1.setForeground(App.Swing.COMMON_GRAY);
		jLabel1.setText(I18n.t("预定桌台:"));

		jLabel2.setFont(FontConfig.baseFont);
		jLabel2.setForeground(App.Swing.COMMON_GRAY);
		jLabel2.setText(I18n.t("顾客姓名:"));

		lblSource.setFont(FontConfig.baseFont);
		lblSource.setForeground(App.Swing.COMMON_GRAY);
		lblSource.setText(I18n.t("预定来源:"));

		jLabel4.setFont(FontConfig.baseFont);
		jLabel4.setForeground(App.Swing.COMMON_GRAY);
		jLabel4.setText(I18n.t("联系电话:"));

		jLabel5.setFont(FontConfig.baseFont);
		jLabel5.setForeground(App.Swing.COMMON_GRAY);
		jLabel5.setText(I18n.t("预定人数:"));

		lblDate.setFont(FontConfig.baseFont);
		lblDate.setForeground(App.Swing.COMMON_GRAY);
		lblDate.setText(I18n.t("预定日期:"));

		jLabel6.setFont(FontConfig.baseFont);
		jLabel6.setForeground(App.Swing.COMMON_GRAY);
		jLabel6.setText(I18n.t("预定时间:"));

		jLabel7.setFont(FontConfig.baseFont);
		jLabel7.setForeground(App.Swing.COMMON_GRAY);
		jLabel7.setText(I18n.t("预定保留时间:"));

		jLabel8.setFont(FontConfig.baseFont);
		jLabel8.setForeground(App.Swing.COMMON_GRAY);
		jLabel8.setText(I18n.t("预定备注:"));

		jLabel9.setFont(FontConfig.baseFont);
		jLabel9.setForeground(App.Swing.COMMON_GRAY);
		jLabel9.setText(I18n.t("押金:"));

		lblSmsStatus.setFont(FontConfig.baseFont);
		lblSmsStatus.setForeground(App.Swing.COMMON_GRAY);
		lblSmsStatus.setText(I18n.t("短信提醒:"));


		// Refund button for a saved deposit. setResevationInfo re-evaluates its visibility and
		// shows it only when an existing booking is loaded whose deposit is above zero.
		btnReturnCash = JButtonBuilder.orangeButton(I18n.t("退"), 15);
		btnReturnCash.setFont(FontConfig.yaheiFont_16);
		btnReturnCash.setVisible(reservationId != null && Utils.parseBigDecimal(txtDeposit.getText()).compareTo(BigDecimal.ZERO) == 1);
		btnReturnCash.addActionListener(e->{
			// 需要退款的情况 
			TableResevationEntity tableResevationEntity = GetSqlite.getTableResevationService().selectByPrimaryKey(reservationId);
			BigDecimal cashPledge = tableResevationEntity.getDeposit();// 支付的押金
			boolean show = ConfirmDialog.show(String.format(I18n.t("预定押金%s，确定要退款吗？"), String.valueOf(cashPledge)));
			if(!show){
				return;
			}
			// compareTo(...) == 1 is the greater-than-zero test this class uses for amounts.
			if (cashPledge.compareTo(BigDecimal.ZERO) == 1) {
				//查询支付记录 进行退款
				Integer payOrderId = tableResevationEntity.getPayOrderId(); //支付记录ID
				PaymentRecordEntity paymentRecordEntity = GetSqlite.getPaymentRecordService().selectByPrimaryKey(payOrderId);
				Integer paymentMethod = paymentRecordEntity.getPaymentMethod();//支付类型
				// For payment method 4 the online refund runs first. A null result returns before
				// any local record changes, so the booking keeps its deposit and the refund can be
				// retried. Other methods go straight to the local bookkeeping.
				if (4 == paymentMethod) { //线上退款
					PaymentRecordEntity returnPayRecord = OrderService.onlineReturn(paymentRecordEntity, paymentRecordEntity.getSourceId(), Utils.ZERO);
					if (returnPayRecord == null) {
						return;
					}
				}
				// Local bookkeeping after the refund. The booking's deposit drops to zero, which
				// also lets cancelReservation proceed later. The payment record gets status 11 and
				// an appended remark.
				tableResevationEntity.setDeposit(BigDecimal.ZERO);
				GetSqlite.getTableResevationService().updateByPrimaryKey(tableResevationEntity);
				paymentRecordEntity.setRemarks(paymentRecordEntity.getRemarks() + I18n.t("支付金额已原路返回给客户"));
				paymentRecordEntity.setStatus(11); //已退款
				GetSqlite.getPaymentRecordService().updateByPrimaryKeySelective(paymentRecordEntity); //更新
				txtDeposit.setText("0");
				btnReturnCash.setVisible(false); //隐藏退款按钮
				MessageDialog.show(I18n.t("支付金额已原路返回给客户"));
				VoiceTools.speakingText(I18n.t("支付金额已原路返回给客户"));
				//退款操作日志记录
				Common.addOperateLog(1, "订单-押金退款", tableResevationEntity.getReservationId(),
						String.format(I18n.t("订单流水号【%s】, 退款押金：【%s】"), tableResevationEntity.getExternalId(), paymentRecordEntity.getPaymentAmount().toString()), null);
			} else {
				MessageDialog.show(I18n.t("未存在押金，无须退款"));
			}
		});

		Font txtFont = FontConfig.baseFont_20;
		lblTableName.setFont(txtFont);
		lblTableName.setText("-");
		lblTableName.setForeground(App.Swing.COMMON_ORANGE);

		txtDeposit.setFont(txtFont);

		txtMealNum.setFont(txtFont);

		txtPhone.setFont(txtFont);

		txtName.setFont(txtFont);

		txtRemarks.setFont(txtFont);
		txtRemarks.setColumns(20);
		txtRemarks.setRows(5);
		txtRemarks.setBorder(App.Swing.BUTTON_BORDER);
		txtRemarks.setLineWrap(true);
		txtRemarks.setWrapStyleWord(true);

		cmoDate.setFormats("yyyy-MM-dd");
		cmoDate.setDateToToday();

		cmoTime.setModel(getIimeOption());
		cmoTime.setFont(txtFont);
		
		cmoRetainTime.setModel(getRetainTime());
		cmoRetainTime.setFont(txtFont);
		
		cmoSource.setModel(getSource());
		cmoSource.setFont(txtFont);
		
		rdioMan.setSelected(true);
		rdioMan.setText(I18n.t("先 生"));
		rdioWoman.setText(I18n.t("女 士"));
		rdioMan.setFont(FontConfig.baseFont);
		rdioWoman.setFont(FontConfig.baseFont);
		radioGroup.add(rdioMan);
		radioGroup.add(rdioWoman);
		
		btnSelctMember = JButtonBuilder.orangeButton(I18n.t("选择会员"), 15);
		btnSelctMember.setFont(FontConfig.baseFont);
		// Fills name, phone and gender from the member chosen in the search dialog. A null result
		// leaves the form untouched.
		btnSelctMember.addActionListener(e->{
			SearchMemberInfoDialog.loadDialog(value->{
				if (value != null) {
					String memberName = value.getMemberName();
					String memberPhone = value.getMemberPhone();
					Integer sex = value.getSex();
					txtName.setText(memberName);
					txtPhone.setText(memberPhone);
					// Sex 0 maps to the male radio and 1 to the female one, the same mapping
					// getResevationInfo uses when saving.
					rdioMan.setSelected(Utils.ZERO.equals(sex));
					rdioWoman.setSelected(Utils.ONE.equals(sex));
					txtMealNum.requestFocusInWindow();
				}
			});
		});

		btnClear = JButtonBuilder.grayButton(I18n.t("重 置"), 15);
		btnClear.setFont(FontConfig.blackFont_18);
		btnClear.setForeground(Color.WHITE);
		btnClear.setBackground(App.Swing.COMMON_GRAY);
		btnClear.setFocusPainted(true);
		btnClear.setFocusable(false);
		btnClear.setBorderPainted(false);
		// Reset clears reservationId and the form fields but does not change the filters or the
		// selected table.
		btnClear.addActionListener(e->setResevationInfo(null));

		btnOrder = JButtonBuilder.greenButton(I18n.t("点 餐"), 15);
		btnOrder.setFont(FontConfig.blackFont_18);
		// The chosen dishes are kept as a JSON array in this button's own name, which serves as
		// form state. Reset clears it, setResevationInfo loads it from the stored orderInfo, and
		// confirm saves it as orderInfo. The dialog opens with the current list, and an empty
		// result stores an empty string.
		btnOrder.addActionListener(e->{
			String name1 = btnOrder.getName();
			List<ReservationItemDto> itemDtos = new ArrayList<>();
			if(Utils.isNotEmpty(name1)) {
				itemDtos = JSON.parseArray(name1, ReservationItemDto.class);
			}
			List<ReservationItemDto> reservationItemDtos = ReservationOrderDialog.load(itemDtos);
			if(Utils.isNotEmpty(reservationItemDtos)) {
				btnOrder.setName(JSON.toJSONString(reservationItemDtos));
			} else {
				btnOrder.setName("");
			}
		});

		btnConfirmReservation = JButtonBuilder.orangeButton(I18n.t("确 认"), 15);
		btnConfirmReservation.setFont(FontConfig.blackFont_18);
		// Saves the form as a new booking when reservationId is null and otherwise updates that
		// booking. The steps run in order: collect the form; check table, name, phone and party
		// size, and that the time is not past; reject overlaps on the same table; take the deposit
		// for a new booking; write; handle the SMS; refresh the grid; reset the form.
		btnConfirmReservation.addActionListener(e->{
			 TableResevationEntity resevationInfo = getResevationInfo(); // 获取预定界面需要的参数
			 ShopTableEntity selectEntity = selectTable.getSelectEntity(); // 获取选中的桌号
			 if (selectEntity == null) {
				MessageDialog.show(I18n.t("请选择预定桌台"));
				return;
			 }
			 resevationInfo.setTableId(selectEntity.getId().toString()); // 设置桌台ID
			 if (Utils.isEmpty(resevationInfo.getName())) {
				MessageDialog.show(I18n.t("请输入顾客名称"));
				txtName.requestFocus();
				return;
			 }
			 if (Utils.isEmpty(resevationInfo.getPhone())) {
				MessageDialog.show(I18n.t("请输入手机号"));
				txtPhone.requestFocus();
				return;
			 }
			 // A party size of zero is rejected like an empty field; getResevationInfo returns
			 // null for empty text.
			 if (resevationInfo.getProperNumber() == null ||  resevationInfo.getProperNumber() == 0) {
				MessageDialog.show(I18n.t("请输入就餐人数"));
				txtMealNum.requestFocus();
				return;
			 }
			 String reservationTime = resevationInfo.getReservationTime(); // 预定日期和时间
			 // The string has the form "yyyy-MM-dd HH:mm", built from the date picker and the time
			 // combo. This parse pattern must stay in step with getResevationInfo.
			 Date date = DateUtils.dateStrToDate(reservationTime, "yyyy-MM-dd HH:mm");
			 Date nowDate = new Date();
			 if (nowDate.after(date)) { // 预定日期和时间 不能早于 当前日期时间
				 MessageDialog.show(I18n.t("请确认预定日期和时间，不能选择过去"));
				 return;
			 }
			 // The overlap window is the booking time plus and minus the hold time: a 19:00
			 // booking held 60 minutes gives 18:00:00 to 20:00:00. The service is asked for active
			 // bookings (status 0) of the same table between these bounds, and any result blocks
			 // the save. notId excludes the booking being edited so it does not collide with
			 // itself; for a new booking it is null.
			 Date beforeTime = DateUtils.addMinute(-1 * resevationInfo.getKeepTime(), date); // 预定前
			 Date afterTime = DateUtils.addMinute(resevationInfo.getKeepTime(), date); // 预定后
			 Map<String, Object> curTimeMap = Utils.getMap( "tableId", resevationInfo.getTableId());
			 curTimeMap.put("beginTime", DateUtils.dateToDateStr(beforeTime, "yyyy-MM-dd HH:mm:ss"));
			 curTimeMap.put("endTime", DateUtils.dateToDateStr(afterTime, "yyyy-MM-dd HH:mm:ss"));
			 curTimeMap.put("notId", reservationId);
			 curTimeMap.put("status", 0);
			 List<ResevationInfoDto> resevationInfoDtos =GetSqlite.getTableResevationService().selectByParams(curTimeMap);  //查出是否存在预定
			 if(Utils.isNotEmpty(resevationInfoDtos)) {
			 	MessageDialog.show(I18n.t("请重新选择桌台，该时段内已经存在预订"));
			 	return;
			 }
			 int recordId = 0; // 支付ID
			 // A booking number is produced on every save. It is used only as the payment
			 // reference and as externalId for a new booking.
			 String orderCode = OrderTablePanel.instance().produceOrderCode(); // 获取预定单号
			 // Only new bookings with a deposit above zero go through the payment dialog; when
			 // editing, the deposit field is disabled, so the amount cannot change. A returned id
			 // of 0 means no payment was recorded, and the save stops before anything is written.
			 if(reservationId == null && resevationInfo.getDeposit().compareTo(BigDecimal.ZERO) == 1){ //需要先去支付押金  1 标识大于
				 recordId = CashPledgePayDialog.loadDialog(4, orderCode, selectEntity.getId(), resevationInfo.getDeposit(), "预定押金" , reservationId == null ? 0 : reservationId);
				 if (recordId == 0) {
				 	return;
				 }
				 resevationInfo.setPayOrderId(recordId);
			 }
			 // Edits also rewrite createTime and set status 0, because both paths use the same
			 // entity object.
			 resevationInfo.setCreateTime(DateUtils.nowDateTime()); // 预定生成时间
			 resevationInfo.setStatus(0); // 预定中
			 resevationInfo.setReservationId(reservationId);
			 String name1 = btnOrder.getName(); // 获取点餐订单
			 resevationInfo.setOrderInfo(name1);
			 // For a new booking the record is inserted first. The id read back from the entity
			 // then links the deposit payment record through sourceId and keys the SMS task.
			 if (resevationInfo.getReservationId() == null) { // 添加预定
				 resevationInfo.setExternalId(orderCode);
				 resevationInfo.setLastOperateId(Session.getUserId());
				 GetSqlite.getTableResevationService().insertSelective(resevationInfo);
				 if (recordId > 0) {
					 PaymentRecordEntity paymentRecordEntity = new PaymentRecordEntity();
					 paymentRecordEntity.setRecordId(recordId);
					 paymentRecordEntity.setSourceId(resevationInfo.getReservationId());
					 GetSqlite.getPaymentRecordService().updateByPrimaryKeySelective(paymentRecordEntity);
				 }
				 // Runs only when SMS is enabled (status other than 3). It sends the creation
				 // message (type 25) now, queues the reminder (type 26), then stores SMS status 1,
				 // which smsCancel later checks.
				 if (3 != resevationInfo.getSmsStatus()) { // 3 为不发送短信, 否则发送
					 ShopSynchronized.sendTableReserve(resevationInfo.getReservationId(), resevationInfo.getName(), String.valueOf(resevationInfo.getProperNumber()), 
							 selectEntity.getTitle(), String.valueOf(selectEntity.getSeatNum()), 
							 resevationInfo.getPhone(), resevationInfo.getReservationTime(), 25); //预定创建成功
					 Date strToDate = DateUtils.dateStrToDate(reservationTime, "yyyy-MM-dd HH:mm");
					 // The negated lessMinuteNow is used as minutes until the booking. A booking
					 // 120 minutes away gives a delay of 90, so the reminder fires 30 minutes
					 // before. At 30 minutes or less no reminder is queued, though status 1 is
					 // still stored.
					 Long lessMinuteNow = -DateUtils.lessMinuteNow(strToDate);//据预定时间 分钟
					 if (lessMinuteNow > 30 ) {//半小时前
						 Long delay = lessMinuteNow - 30;
						 // The task name "reservation-" + id is the key that removeTask uses when
						 // editing, sending immediately, cancelling the SMS and cancelling the
						 // reservation. Every place must build it the same way, or a stale reminder
						 // stays scheduled.
						 ThreadPool.addTask(
								 ()->{
									 ShopSynchronized.sendTableReserve(resevationInfo.getReservationId(), resevationInfo.getName(), String.valueOf(resevationInfo.getProperNumber()), 
											 selectEntity.getTitle(), String.valueOf(selectEntity.getSeatNum()), 
											 resevationInfo.getPhone(), resevationInfo.getReservationTime(), 26); // 预定提醒
								}, delay, TimeUnit.MINUTES, "reservation-"+resevationInfo.getReservationId());
					 }
					 GetSqlite.getTableResevationService().updateSmsStatus(resevationInfo.getReservationId(), 1);
				 }
				 MessageDialog.show(I18n.t("新增预定成功！"));
			 } else { //修改预定
				// Drop any reminder already queued for this reservation, also when the SMS is
				// turned off, so an edit leaves at most one pending reminder.
				ThreadPool.removeTask("reservation-"+resevationInfo.getReservationId());
				// Applies the same reminder rule as a new booking, but sends no creation message.
				// setSmsStatus(1) goes into the selective update below; a disabled toggle keeps
				// the 3 set by getResevationInfo.
				if (3 != resevationInfo.getSmsStatus()) { // 需要发送短信
					Date strToDate = DateUtils.dateStrToDate(reservationTime, "yyyy-MM-dd HH:mm");
					Long lessMinuteNow = -DateUtils.lessMinuteNow(strToDate);//据预定时间 分钟
					if(lessMinuteNow > 30 ) {//半小时前
						Long delay = lessMinuteNow - 30;
						ThreadPool.addTask(
								()->{
									ShopSynchronized.sendTableReserve(resevationInfo.getReservationId(), resevationInfo.getName(), String.valueOf(resevationInfo.getProperNumber()), 
											selectEntity.getTitle(), String.valueOf(selectEntity.getSeatNum()), 
											resevationInfo.getPhone(), resevationInfo.getReservationTime(), 26); // 预定提醒
								}, delay, TimeUnit.MINUTES, "reservation-"+resevationInfo.getReservationId());
					}
					resevationInfo.setSmsStatus(1);
				}
				// The update uses the primary key copied from reservationId into the entity above.
				GetSqlite.getTableResevationService().updateByPrimaryKeySelective(resevationInfo);
				MessageDialog.show(I18n.t("修改预定成功！"));
			}
			 // Refreshes the grid so its booking markers reflect the change, then clears the form
			 // and reservationId so the next save starts a new booking.
			 selectTable.search();
			 // 清除状态
			 setResevationInfo(null);
		});

		reservationInfoPanel.setBackground(Color.WHITE);
        reservationInfoPanel.setBorder(App.Swing.LEFT_BORDER);

        // Lays out a two-column form: labels on the left and inputs on the right, with reset,
        // order and confirm in one row at the bottom. The vertical group orders the rows as table,
        // source, name, gender, phone, party size, date, time, hold time, deposit, SMS, remarks.
        GroupLayout jPanel1Layout = new GroupLayout(reservationInfoPanel);
        reservationInfoPanel.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                        .addComponent(btnClear, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(btnOrder, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(btnConfirmReservation, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE))
                    .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jLabel8, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                            .addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                            .addComponent(lblDate, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                            .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                            .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                            .addComponent(lblSource, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                            .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                            .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                            .addComponent(lblSmsStatus, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                            .addComponent(btnSelctMember, GroupLayout.DEFAULT_SIZE, 80, 80)
                            .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                                .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(btnReturnCash, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(cmoRetainTime, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                            .addComponent(cmoSource, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                            .addComponent(cmoDate, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                            .addComponent(cmoTime, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtName, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtPhone, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtMealNum, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtRemarks, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtDeposit, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                            .addComponent(btnSmsStatus, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                                .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                                        .addComponent(rdioMan, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(rdioWoman, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                                        .addGap(0, 0, Short.MAX_VALUE))
                            .addComponent(lblTableName, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))))
                .addGap(29, 29, 29))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(19, 19, 19)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(lblTableName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(lblSource, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(cmoSource, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtName, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnSelctMember, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                    .addComponent(rdioMan, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(rdioWoman))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtPhone, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(txtMealNum, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                    .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(lblDate, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(cmoDate, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(cmoTime, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(cmoRetainTime, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(btnReturnCash, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                    .addComponent(txtDeposit, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                    .addComponent(jLabel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(lblSmsStatus, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                    .addComponent(btnSmsStatus, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(txtRemarks, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                    .addComponent(jLabel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(btnOrder, GroupLayout.DEFAULT_SIZE, 50, Short.MAX_VALUE)
                    .addComponent(btnClear, GroupLayout.DEFAULT_SIZE, 50, Short.MAX_VALUE)
                    .addComponent(btnConfirmReservation, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(40, Short.MAX_VALUE))
        );

        reservationPanel.add(rContentPanel, BorderLayout.CENTER);
        reservationPanel.add(reservationInfoPanel, BorderLayout.EAST);
        MoneyDocumentFilter.setDocumentFilter(txtDeposit);
        NumberDocumentFilter.setDocumentFilter(txtMealNum);
		return reservationPanel;
	}
	
	/**
	 * 预定列表
	 */
	private JPanel reservationList() {
		// Builds the list tab. The top holds a date range, status and source combos, a search box
		// and a query button. Below them, action buttons sit over a paged table whose hidden first
		// column carries the keys the actions need.
		JPanel reservationList = new JPanel(new BorderLayout());
		JPanel topPane = new JPanel(new GridLayout(1,2));
		tLeftPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		Map<String,JOption[]> options = getOptions();
		// Only the query button uses this listener, so a changed combo or date takes effect on the
		// next query or the next switch to this tab.
		ActionListener comboAction = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				findResevationInfo();
			}
		};
		//时间
		JLabel lblDateTime = new JLabel();
		lblDateTime.setText(I18n.t("预定时间："));
		lblDateTime.setFont(FontConfig.baseFont);
		
		JLabel lblInterval = new JLabel();
		lblInterval.setText("-");
		lblInterval.setFont(FontConfig.baseFont);
		
		JDatePicker beginTime = new JDatePicker();
		JDatePicker endTime = new JDatePicker();
		beginTime.setFormats("yyyy-MM-dd");
		// Both pickers start at today, so the list first shows only today's bookings. Their names
		// are the query keys findResevationInfo uses.
		beginTime.setDateToToday();
		beginTime.setName("beginTime");
		endTime.setFormats("yyyy-MM-dd");
		endTime.setDateToToday();
		endTime.setName("endTime");
		tLeftPane.add(lblDateTime);
		tLeftPane.add(beginTime);
		tLeftPane.add(lblInterval);
		tLeftPane.add(endTime);
		
		//筛选器
		for (String key : options.keySet()) {
			JComboBox<JOption> comboBox = new JComboBox<>(options.get(key));
			comboBox.setName(key);
			comboBox.setPreferredSize(new Dimension(120, 30));
			tLeftPane.add(comboBox);
		}
		
		JPanel tRightPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		//关键字
		Border textBorder = new CompoundBorder(new LineBorder(Utils.RGB(218), 1, false), new EmptyBorder(0, 5, 0, 0));
		// Search box named "search". Its trimmed text is sent under that key when not empty.
		JText text = new JText(null,I18n.t("搜索:姓名、手机号..."));
		text.setPreferredSize(new Dimension(150, 30));
		text.setBorder(textBorder);
		text.setName("search");
		
		//查询
		JButton searchBtn = JButtonBuilder.orangeButton(I18n.t("查询"), 15);
		searchBtn.setPreferredSize(new Dimension(80, 30));
		searchBtn.addActionListener(comboAction);
		
		tLeftPane.add(text);
		tLeftPane.add(searchBtn);
		
		topPane.add(tLeftPane);//左侧
		
		//操作区域
		JPanel tableOperatePane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		
		//按钮
		String[][] operateText = {{I18n.t("短信发送"),"smsSend"},
				{I18n.t("取消发送"),"smsCancel"},
				{I18n.t("顾客到店"),"customenReach"},
				{I18n.t("修改预定"),"updateReservation"},
				{I18n.t("取消预定"),"cancelReservation"}
		};
		
		Dimension btnSize = new Dimension(100, 35);
		
		// One listener serves all five buttons and dispatches on the name set below, so each name
		// must match a case in ReservationOperateAction.
		ActionListener btnListener = new ReservationOperateAction();
		
		JButton btn;
		for (String[] btnVal:operateText) {
			btn = JButtonBuilder.orangeButton(btnVal[0], 15);
			btn.setName(btnVal[1]);
			btn.setPreferredSize(btnSize);
			btn.setFont(FontConfig.baseFont);
			btn.addActionListener(btnListener);
			tableOperatePane.add(btn);
		}
		
		// Column order must match getRowData. Column 0 holds "reservationId, status, tableId" as
		// one comma-joined string and is hidden. Column 9 is the table title, read by the arrival
		// action.
		String columnNames[] = {"reservationId, status, tableId",I18n.t("顾客姓名") ,I18n.t("联系方式"), I18n.t("预定时间"), I18n.t("就餐人数"), 
				I18n.t("预定状态"),"短信状态",I18n.t("预定来源"),I18n.t("押金"),  I18n.t("预定桌台"), "预定菜品", I18n.t("备注"), I18n.t("创建时间")};
		scrollTable = new JScrollTable<>(new Callback(), columnNames, tableOperatePane);
		scrollTable.setRowHeight(35);
		scrollTable.setVisibleColumn(0,false);
		
		reservationList.add(topPane, BorderLayout.NORTH);
		reservationList.add(scrollTable.getExample(), BorderLayout.CENTER);
		return reservationList;
	}
	
	private Map<String,JOption[]> getOptions() {
		// The linked map keeps the status combo ahead of the source combo. The "-1" option in each
		// means no filter and is left out of the query. Status values 0 to 4 stand for booked,
		// arrived, late, expired and cancelled.
		Map<String,JOption[]> comboValue = new LinkedHashMap<>();
		comboValue.put("status", new JOption[] {new JOption(I18n.t("预定状态"), "-1"), new JOption(I18n.t("预定中"), "0"), new JOption(I18n.t("已到店"), "1"), new JOption(I18n.t("已迟到"), "2"), new JOption(I18n.t("已过期"), "3"), new JOption(I18n.t("已取消"), "4")});
		comboValue.put("source", new JOption[] {new JOption(I18n.t("预定来源"), "-1"), new JOption(I18n.t("本地预定"), "0"), new JOption(I18n.t("电话预定"), "2"), new JOption(I18n.t("线上预定"), "1"),new JOption(I18n.t("其他"), "5")});
		return comboValue;
	}
	
	/**
	 * Builds an unsaved entity from the form without validating it. The time is the picker date
	 * plus the chosen slot, for example the date followed by " 18:30". SMS status is 0 when the
	 * toggle is on and 3 when off, keep time is the selected minutes, and reservationTimePeriod is
	 * always -1. An empty party size gives null so the confirm handler can reject it. The caller
	 * fills in table id, status and ids.
	 */
	private TableResevationEntity getResevationInfo() {
		TableResevationEntity resevation = new TableResevationEntity();
		Date dates = cmoDate.getDates();
		String selectTime = cmoTime.getSelectedItem().getText();
		String resevationTime = DateUtils.dateToDateStr(dates, "yyyy-MM-dd") + " " + selectTime;
		resevation.setName(txtName.getText());
		resevation.setPhone(txtPhone.getText());
		resevation.setRemarks(txtRemarks.getText());
		resevation.setSex(rdioMan.isSelected() ? 0 : 1);
		resevation.setSmsStatus(btnSmsStatus.isON() ? 0 : 3);
		resevation.setDeposit(Utils.parseBigDecimal(txtDeposit.getText()));
		resevation.setReservationTime(resevationTime);
		resevation.setKeepTime(Utils.parseInteger(cmoRetainTime.getSelectedItem().getStringValue()));
		resevation.setReservationTimePeriod(-1);
		resevation.setSource(cmoSource.getSelectedItem().getIntValue());
		resevation.setProperNumber(Utils.isEmpty(txtMealNum.getText()) ? null : Utils.parseInteger(txtMealNum.getText()));
		return resevation;
	}
	
	/**
	 * 设置预定信息
	 * @param reservationId 预定ID, 为null时重置
	 */
	public void setResevationInfo(Integer reservationId) {
		// Loads a booking into the form, or resets the form when given null. The parameter shadows
		// the static field, which is assigned first so the refund and confirm handlers see the
		// same id.
		TableReservationPanel.reservationId = reservationId; // 重置ID
		TableResevationEntity resevation = null;
		// Reset builds a blank entity with sex 0 so the gender check below has a value. The text
		// fields are then filled from its null fields and emptied.
		if (reservationId == null) { // 重置
			resevation = new TableResevationEntity();
			resevation.setSex(0);
			cmoDate.setDateToToday();
			cmoTime.setSelectedIndex(0);
			cmoRetainTime.setSelectedIndex(0);
			// Deposit can be typed only for a new booking. An existing booking shows its deposit
			// read-only and uses the refund button instead.
			txtDeposit.setEnabled(true);
			btnOrder.setName("");
			btnSmsStatus.setStatus(false);
		} else {
			resevation = GetSqlite.getTableResevationService().selectByPrimaryKey(reservationId);
			List<TableInfoDto> tableInfoDtos = new ArrayList<TableInfoDto>();
			// The table is selected only if the stored id still matches a table. A new
			// JTableButton is built for it and passed to selectTable.setSelected, and the confirm
			// handler then reads it through getSelectEntity.
			if (Utils.isNotEmpty(resevation.getTableId())) {
				tableInfoDtos = GetSqlite.getShopTableService().selectByParam(Utils.getMap("id", resevation.getTableId()));
				if (Utils.isNotEmpty(tableInfoDtos)) {
					JTableButton btn = new JTableButton(tableInfoDtos.get(0));
					selectTable.setSelected(btn); //存在桌台再去选中回显页面 没有桌台 则不选中 不显示
					lblTableName.setText(tableInfoDtos.get(0).getTitle()); // 选中的桌台
				}
			}

			cmoDate.setDates(DateUtils.dateStrToDate(resevation.getReservationTime(), "yyyy-MM-dd HH:mm"));
			// substring(11) takes "HH:mm" from a "yyyy-MM-dd HH:mm" string. The index keepTime /
			// 30 - 1 maps 30 to 0 and 240 to 7, matching getRetainTime.
			cmoTime.setSelectedItem(resevation.getReservationTime().substring(11));
			cmoRetainTime.setSelectedIndex(resevation.getKeepTime() / 30 - 1);
			txtDeposit.setEnabled(false);
			btnOrder.setName(resevation.getOrderInfo());
			btnSmsStatus.setStatus(resevation.getSmsStatus() != 3); //修改状态
		}
		txtName.setText(resevation.getName());
		txtPhone.setText(resevation.getPhone());
		txtRemarks.setText(resevation.getRemarks());
		if (resevation.getSex().equals(0)) {
			rdioMan.setSelected(true);
		} else {
			rdioWoman.setSelected(true);
		}
		txtDeposit.setText(resevation.getDeposit() == null ? "" : resevation.getDeposit().toString());
		// reservationId is tested first, so a reset entity with a null deposit never reaches
		// compareTo.
		if (reservationId != null && resevation.getDeposit().compareTo(BigDecimal.ZERO) == 1) {
			btnReturnCash.setVisible(true); // 证明已经支付预定金, 有金额的情况下
		} else {
			btnReturnCash.setVisible(false);
		}
		txtMealNum.setText(resevation.getProperNumber() == null ? "" : resevation.getProperNumber().toString());
	}
	
	/**
	 * 查找预定信息
	 */
	public void findResevationInfo() {
		// Builds the query from tLeftPane's children by type and name. Combos add their value
		// unless it is "-1". Date pickers add beginTime at 00:00:00 and endTime at 23:59:59 of the
		// chosen day. Non-empty text fields add their trimmed text. A picker with no date adds
		// nothing and leaves that end of the range open.
		Map<String,Object> params = new HashMap<>();
		for (Component component : tLeftPane.getComponents()) {
			if (component instanceof JComboBox) {
				@SuppressWarnings("unchecked")
				JComboBox<JOption> option = (JComboBox<JOption>)component;
				if (option.getSelectedItem().getValue() != "-1") {
					params.put(option.getName(), option.getSelectedItem().getStringValue());
				}
			} else if (component instanceof JDatePicker) {
				JDatePicker option = (JDatePicker)component;
				if (option.getDates() != null) {
					if ("beginTime".equals(option.getName())) {
						params.put(option.getName(), DateUtils.dateToDateStr(option.getDates(), "yyyy-MM-dd") + " 00:00:00");
					} else if ("endTime".equals(option.getName())) {
						params.put(option.getName(), DateUtils.dateToDateStr(option.getDates(), "yyyy-MM-dd") + " 23:59:59");
					}
				}
			} else if (component instanceof JTextField) {
				JTextField option = (JTextField)component;
				if (Utils.isNotEmpty(option.getText())) {
					params.put(option.getName(), option.getText().trim());
				}
			}
		
		}
		scrollTable.search(params);
	}
	
	@Override
	public void load() {
		selectTable.search();
	}
	
	/**
	 * Creates the panel on the first call and returns the same object on later calls.
	 */
	public static TableReservationPanel instance() {
		if (tableReservationPanel == null) {
			tableReservationPanel = new TableReservationPanel();
		}
		return tableReservationPanel;
	}
	
	/**
	 * Supplies rows for scrollTable. The service does the paging, and each DTO becomes one string
	 * array in column order.
	 */
	class Callback implements IJScrollTableCallback<ResevationInfoDto> {

		@Override
		public List<ResevationInfoDto> select(Pages<?> page) {
			return GetSqlite.getTableResevationService().selectByPage(page);
		}

		/**
		 * Indexed by booking status: 0 has no colour and is shown as plain text, 1 (arrived) is
		 * green, and 2 to 5 are red.
		 */
		private String strColors[] = new String[] {"","GREEN","RED","RED","RED","RED"};
		
		private String getStatusColor(ResevationInfoDto e) {
			String statusText = e.getStatusText();
			Integer status = e.getStatus();
			if (Utils.ZERO.equals(status)) {
				return e.getStatusText();
			} else {
				// Wraps the status text in HTML so the table renders it in colour. The status must
				// lie between 0 and 5 to index strColors.
				return String.format("<html><span style=\"color:%s;\">%s</span><html>", strColors[status], statusText);
			}
		}
		
		@Override
		public String[] getRowData(ResevationInfoDto e) {
			String reservationFood = I18n.t("否"); // 是否有预定的菜品
			if (Utils.isNotEmpty(e.getOrderInfo())) {
				reservationFood = I18n.t("是");
			}
			// Utils.stringConcat of id, status and table id fills the hidden key column. It must
			// yield the comma-separated form that ReservationOperateAction splits: "12,0,5" gives
			// booking 12, status 0, table 5.
			String[] values = {
					Utils.stringConcat(e.getReservationId(), e.getStatus(), e.getTableId()), // 预定ID, 状态, 桌号ID
					e.getName(), // 顾客姓名
					e.getPhone(), // 联系电话
					e.getReservationTime(), // 预定时间
					e.getProperNumber() == null ? "" : e.getProperNumber().toString(), // 就餐人数
					getStatusColor(e), // 预定状态
					e.getSmsStatusText(), // 短信状态
					e.getSourceText(), // 预定来源
					e.getDeposit() == null ? "" : e.getDeposit().toString(), // 押金
					e.getTableTitles(), // 预定桌号
					reservationFood, // 预定菜品
					e.getRemarks(), // 备注
					e.getCreateTime() // 创建时间
			};
			return values;
		}

		@Override
		public void resultsHandle(List<ResevationInfoDto> results) {
		
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			
		}
		
	}
	
	/**
	 * Handles the five list buttons. Each action needs a selected row and starts from the hidden
	 * key column. Status and table id therefore come from the row as loaded, while deposit, SMS
	 * status and order data are read fresh from the database.
	 */
	class ReservationOperateAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			JButton curButton = (JButton)e.getSource();
			JTable table = scrollTable.getTable();
			int selectedRow = table.getSelectedRow(); // 选中的那一行
			if (selectedRow < 0) {
				MessageDialog.show(I18n.t("请选择操作行！"));
				return;
			}
			// Parses "id,status,tableId" into three Integers. tableId is a local variable that the
			// arrival case may replace when the party moves to another table.
			Integer[] values = Arrays.stream(table.getValueAt(selectedRow, 0).toString().split(",")).map(Integer::valueOf).toArray(Integer[]::new);
			Integer reservationId = values[0];
			Integer status = values[1];
			Integer tableId = values[2]; // 预定的桌号 
			switch (curButton.getName()) {
				// Sends the reminder (type 26) immediately after confirmation. The queued reminder
				// is removed first so it is not sent again later. If the booking or the table no
				// longer exists, nothing is sent, but the queued task has already been dropped.
				case "smsSend": // 立刻发送提醒短信给用户
					boolean b = ConfirmDialog.show(I18n.t("确定现在发送预定提醒短信？"));
					if (b) { // 发送短信
						ThreadPool.removeTask("reservation-"+reservationId); // 把当前的预定定时短信取消
						TableResevationEntity resevationInfo = GetSqlite.getTableResevationService().selectByPrimaryKey(reservationId);
						ShopTableEntity selectEntity = GetSqlite.getShopTableService().selectByPrimaryKey(tableId);
						if (resevationInfo == null || selectEntity == null) {
							break;
						}
						ShopSynchronized.sendTableReserve(resevationInfo.getReservationId(), resevationInfo.getName(), String.valueOf(resevationInfo.getProperNumber()), 
								selectEntity.getTitle(), String.valueOf(selectEntity.getSeatNum()), 
								resevationInfo.getPhone(), resevationInfo.getReservationTime(), 26); // 预定提醒
					}
					break;
				// Only SMS status 1 (reminder queued) can be cancelled. Cancelling removes the
				// task and stores 3, the value a disabled toggle saves, so reopening the booking
				// shows SMS off until the toggle is switched on.
				case "smsCancel": // 取消发送短信给用户
					TableResevationEntity cancelEntity = GetSqlite.getTableResevationService().selectByPrimaryKey(reservationId);
					Integer smsStatus = cancelEntity.getSmsStatus();
					if (smsStatus != null && Utils.ONE.equals(smsStatus)) {
						ThreadPool.removeTask("reservation-"+reservationId); // 取消已排队的预定提醒短信
						GetSqlite.getTableResevationService().updateSmsStatus(reservationId, 3);
					} else {
						MessageDialog.show(I18n.t("未在发送中，无须取消"));
						return;
					}
					break;
				// Marks arrival for a booking that has neither arrived (1) nor been cancelled (4).
				// With a deposit, the first save and the question are skipped and table handling
				// follows directly. Without one, the status is saved first and the user may
				// decline the order.
				case "customenReach": //顾客到店
					if(status == 1) {
						MessageDialog.show(I18n.t("客户已经到店"));
					} else if (status == 4) {
						MessageDialog.show(I18n.t("该预定已经取消"));
					} else {
						TableResevationEntity update = GetSqlite.getTableResevationService().selectByPrimaryKey(reservationId);
						// Column 9 is the table title of the selected row, used only in the
						// question text.
						Object valueAt = table.getValueAt(selectedRow, 9);
						boolean isDeposit = false;
						boolean show = false;
						if (update.getDeposit().compareTo(BigDecimal.ZERO) == 1) {// 存在押金 1标识>
							isDeposit = true;
						}
						if (!isDeposit) {
							// Without a deposit the arrival is saved first, as the sync question
							// reports, so declining it keeps the status.
							update.setStatus(1); //顾客到店状态
							GetSqlite.getTableResevationService().updateByPrimaryKeySelective(update);
							scrollTable.reloadData();
							selectTable.search();
							show = ConfirmDialog.show(I18n.t("状态修改成功，是否同步到堂食【") + valueAt + "】桌台点餐?");
						}
						if (isDeposit || show) {
							TableInfoDto tableInfo = GetSqlite.getShopTableService().selectDtoByPrimaryKey(tableId);
							Integer tableInfoStatus = tableInfo.getStatus();
							Integer tableInfoId = tableInfo.getId();
							Integer tableInfoOperateStatus = tableInfo.getOperateStatus();
							// Status 3 means the booked table is in use. With a deposit
							// ConfirmDialog.prompt is used, otherwise show. Declining either ends
							// the action; for a deposit booking the status then stays unchanged.
							if (tableInfoStatus == 3) { // 当前的预定桌台正在使用中
								boolean turnTable = false;
								if (isDeposit) {
									turnTable = ConfirmDialog.prompt(String.format(I18n.t("桌台【%s】正在使用中, 需要跳转到其他桌台"), tableInfo.getTitle()));
								} else {
									turnTable = ConfirmDialog.show(String.format(I18n.t("【%s】桌台正在使用中, 是否转移到其他桌台"), tableInfo.getTitle()));
								}
								if (!turnTable) {
									break;
								}
								// A one-element array holds the chosen table id so the anonymous
								// callback can write to it. tableInfoId is a separate copy that
								// can be captured, because tableId is reassigned afterwards.
								Integer[] tableNumer = {0};
								SelectTableDialog.loadDialog(new ASelectTable() {
									
									@Override
									public boolean confirm(List<Integer> val, Integer type) {
										if (!Utils.isEmpty(val)) {
											tableNumer[0] = val.get(0);
											return true;
										}
										return false;
									}
									
									@Override
									public List<TableInfoDto> getPageData() {
										// Offers tables with status 0 other than the booked one.
										// If the booked table's operateStatus equals Utils.ONE,
										// only tables whose operateStatus equals Utils.ZERO are
										// offered.
										Map<String, Object> params = Utils.getMap("status", 0);
										params.put("notTableId", tableInfoId);
										if (Utils.ONE.equals(tableInfoOperateStatus)) {
											params.put("operateStatus", Utils.ZERO);
										}
										return GetSqlite.getShopTableService().selectDtoByParam(params);
									}
								}, tableInfo.getTitle());
								// An id above zero means a table was chosen. Only the order opens
								// on the new table; the booking's stored tableId is not changed.
								if (tableNumer[0] > 0) {
									// 桌台号重置 
									tableId = tableNumer[0];
									tableInfo = GetSqlite.getShopTableService().selectDtoByPrimaryKey(tableId);
								} else {
									break;
								}
							}
							// Saved here so the deposit path also records the arrival; on the
							// no-deposit path this repeats the earlier save. The list and the grid
							// reload before the order screen opens.
							update.setReservationId(reservationId);
							update.setStatus(1); //顾客到店状态
							GetSqlite.getTableResevationService().updateByPrimaryKeySelective(update); // 把预定状态设置为顾客到店
							scrollTable.reloadData();
							selectTable.search();
							String orderInfo = update.getOrderInfo();
							//点餐菜品
							List<OrderItemEntity> orderItemEntities = new ArrayList<>();
							// orderInfo is the JSON saved from the order button. Each item is
							// copied into an OrderItemEntity by a JSON round trip that matches
							// fields by name, then its counters and flags are reset for a new
							// order. When orderInfo is not a JSON array, the order has no items.
							if(Utils.isJSONArray(orderInfo)) {
								List<ReservationItemDto> reservationItemDtos = JSON.parseArray(orderInfo, ReservationItemDto.class);
								for (ReservationItemDto reservationItemDto : reservationItemDtos) {
									OrderItemEntity orderItemEntity = JSON.parseObject(JSON.toJSONString(reservationItemDto), OrderItemEntity.class);
									orderItemEntity.setStatus(0); //正常
									orderItemEntity.setDiscount(0);
									orderItemEntity.setPrintStatus(0); //未打印
									orderItemEntity.setIsDeleted(0);
									orderItemEntity.setPrintNum(BigDecimal.ZERO);
									orderItemEntity.setGivefoodnumber(BigDecimal.ZERO);
									orderItemEntity.setReturnfoodnumber(BigDecimal.ZERO);
									orderItemEntity.setCreateTime(new Date());
									orderItemEntity.setDeductProportion(BigDecimal.ZERO);
									orderItemEntity.setCanteenStatus(Utils.ZERO);
									orderItemEntity.setCreator(Session.getUserId());
									orderItemEntities.add(orderItemEntity);
								}
							} 
							// The new order carries the party size, the possibly changed table,
							// the deposit as cash pledge, the deposit payment id, and the booking
							// number as order code.
							OrderEntity updateOrder = new OrderEntity();
							updateOrder.setMealsNumber(update.getProperNumber());
							updateOrder.setTableId(tableId);
							updateOrder.setPeriodId(Utils.ZERO);
							updateOrder.setOrderSource(Utils.ONE);
							updateOrder.setBackOrderCount(Utils.ZERO);
							updateOrder.setCashPledge(update.getDeposit());
							updateOrder.setWaiterEmployeeId(Session.getUserId());
							updateOrder.setPayid(update.getPayOrderId());
							updateOrder.setOrderCode(update.getExternalId());
							OrderTablePanel.instance().loadOrderByOrderId(
									updateOrder, tableInfo, Boolean.TRUE, Boolean.FALSE, orderItemEntities);
						}
					}
					break;
				// Only active bookings (status 0) can be edited. The tab is switched before
				// loading because the tab change listener resets the form and would wipe a booking
				// loaded earlier.
				case "updateReservation":
					if (status.equals(0)) {
						conentPanel.setSelectedIndex(0);
						setResevationInfo(reservationId);
					} else {
						MessageDialog.show(I18n.t("只有预定中，才能取消预定"));
					}
					break;
				// Only active bookings can be cancelled, and only after their deposit has been
				// refunded to zero. The update entity sets just the id and status 4, and the
				// queued reminder is dropped.
				case "cancelReservation": // 取消预定
					if (status.equals(0)) {
						TableResevationEntity entity = GetSqlite.getTableResevationService().selectByPrimaryKey(reservationId);
						if (entity.getDeposit().compareTo(BigDecimal.ZERO) == 1) {
							MessageDialog.show(I18n.t("该预定存在押金，请先退回押金"));
							return;
						}
						TableResevationEntity update = new TableResevationEntity();
						update.setReservationId(reservationId);
						update.setStatus(4); //取消预定
						GetSqlite.getTableResevationService().updateByPrimaryKeySelective(update);
						ThreadPool.removeTask("reservation-"+reservationId); // 取消的预定不再发提醒短信
						MessageDialog.show(I18n.t("取消预定成功！"));
						scrollTable.reloadData();
						selectTable.search();
					} else {
						MessageDialog.show(I18n.t("只有预定中，才能取消预定"));
					}
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Paged grid of table buttons for the booking form. It keeps the chosen button across reloads
	 * and filters, and keeps lblTableName in step: the selected table's title, or "-" when nothing
	 * is selected.
	 */
	class SelectTablePanel extends PageButtonPanel<TableInfoDto> {
		/**
		 * 当前选中的BUTTON
		 */
		private JTableButton selected;

		/**
		 * One listener shared by every button getButton creates.
		 */
		MouseListener mouseListener = new ButtonActionListener();

		public SelectTablePanel() {
			super.initButtons();
		}

		/**
		 * Fetches tables with today's booking information through the shared static map. A table
		 * whose payTime holds a comma-separated booking summary gets operateStatus 6 (booked)
		 * before its button is built.
		 */
		@Override
		public List<TableInfoDto> getPageData() {
			parmas.put("resevationData", DateUtils.nowDate());
			List<TableInfoDto> tableInfoDtos = GetSqlite.getShopTableService().selectResevationTableByParams(parmas);
			tableInfoDtos.stream()
				.filter(t-> Utils.isNotEmpty(t.getPayTime()) && t.getPayTime().contains(","))
				.forEach(t->t.setOperateStatus(6)); //已预定
			return tableInfoDtos;
		}

		
		/**
		 * Reloads the grid from the database through the inherited reload(true).
		 */
		public void search() {
			reload(true);
		}
		
		

		@Override
		public int getPageSize() {
			// Fits as many buttons as the content area holds. For example, an area 420 high and
			// 660 wide with 100x80 buttons and gaps of 10 gives 420/90 = 4 rows and 660/110 = 6
			// columns, so 24 per page. Before layout the size is 0, the product is 0, and 10 is
			// used.
			row = (int) (contentPanel.getHeight() / (btnSize.getHeight() + vgap));
			column = (int) (contentPanel.getWidth() / (btnSize.getWidth() + hgap));
			int pageSize = row * column;
			if (pageSize < 1) {
				pageSize = 10;
			}
			return pageSize;
		}

		/**
		 * Builds one button per table. When payTime holds a booking summary, the label named
		 * "lblOtherInfo" is rewritten from its comma-separated fields. Field 0 is the booking
		 * time, shown without the year, field 1 the party size, and fields 2 and 3 are shown
		 * joined by "-". Once that time has passed, the party-size text is replaced by 已迟到.
		 */
		@Override
		public JComponent getButton(TableInfoDto tableInfoDto) {
			JTableButton btn = new JTableButton(tableInfoDto);
			if (Utils.isNotEmpty(tableInfoDto.getPayTime()) && tableInfoDto.getPayTime().contains(",")) {
				Component[] components = btn.getComponents();
				for (Component component : components) {
					if(component instanceof  JLabel){
						JLabel lbl = (JLabel)component;
						if ("lblOtherInfo".equals(lbl.getName())) {
							String payTime = tableInfoDto.getPayTime();
							//添加时间 + 人数
							String[] split = payTime.split(",");
							// 时间判定
							Date reservationTime = DateUtils.dateStrToDate(split[0], "yyyy-MM-dd HH:mm");
							String tips = split[1] + I18n.t("人");
							if (new Date().after(reservationTime)) { // 如果是用户到过期时间, 还是没有点到店操作, 证明是迟到
								tips = I18n.t("已迟到");
							}
							String newText = String.format("<html><p>%s（%s）</p><p>%s-%s</p></html>", split[0].substring(5), tips, split[2], split[3]);
							lbl.setText(newText);
							lbl.setFont(FontConfig.yaheiFont_14);
							lbl.setForeground(App.Swing.COMMON_ORANGE);
						}
					}
				}
			}
			btn.addMouseListener(mouseListener);
			// 如果选中的不为空 过滤后跟选中的buttonId一样, 重置button
			if (selected != null && btn.getTableId().equals(selected.getTableId())) {
				// Buttons are rebuilt on every reload, so the selection moves to the new button
				// with the same table id to keep the highlight and the title label.
				selected = btn;
				selected.setBorder(JTableButton.SELECT_BORDER);// 有突出边框
				lblTableName.setText(tableInfoDto.getTitle());// 选中的桌台
			}
			return btn;
		}
		
		@Override
		protected Dimension getBtnSize() {
			return JTableButton.BUTTON_SIZE;
		}

		/**
		 * Runs before the buttons are built. If the selected table is not in the new list, for
		 * example after a seat filter hides it, the selection is dropped and the label shows "-".
		 * Confirm will then ask for a table.
		 */
		@Override
		protected void loadButtonBefore(List<TableInfoDto> list) {
			// 重新选中的属性, 如果过滤后没有选中的对象, 设置为null, 显示为'-'
			if (selected != null) {
				long findCount = list.stream().filter(t -> t.getId().equals(selected.getTableId())).count();
				if (findCount == 0) {
					selected = null;
					lblTableName.setText("-");
				}
			}
		}
		/**
		 * Moves the highlight from the old button to the given one, which must not be null. The
		 * title label is not touched here; setResevationInfo sets it itself.
		 */
		public void setSelected(JTableButton changeSelected) {
			if (selected != null) {
				selected.setBorder(JTableButton.DEFAULT_BORDER); // 没有突出边框
			}
			selected = changeSelected;
			selected.setBorder(JTableButton.SELECT_BORDER);// 有突出边框
		}
		
		/**
		 * Returns the entity of the selected button, or null when nothing is selected. The confirm
		 * handler relies on that null to ask for a table.
		 */
		public ShopTableEntity getSelectEntity() {
			return selected == null ? null : selected.getEntity();
		}

		class ButtonActionListener extends PressedMouseListener {

			/**
			 * A press on any table button makes it the selection and shows its title.
			 */
			@Override
			public void mousePressed(MouseEvent e) {

				JComponent component = (JComponent) e.getComponent();


				if (selected != null) {
					selected.setBorder(JTableButton.DEFAULT_BORDER); // 原来选中的属性进行重置
				}
				selected = (JTableButton) component; 
				selected.setBorder(JTableButton.SELECT_BORDER); // 当前选中的属性设置
				ShopTableEntity selectEntity = getSelectEntity();
				lblTableName.setText(selectEntity.getTitle());
			}
		}
	}
	
	/**
	 * 餐桌类型
	 *
	 */
	class TableTypeMouseListener extends JLabelMouseListener {
		/**
		 * The label name is the seat count. -1 for "all" fails greaterZero and keeps every table;
		 * any other value keeps only tables with exactly that seat count.
		 */
		@Override
		protected void trigger() {
			Predicate<TableInfoDto> predicate = t -> true;
			Integer seatValue = Utils.parseInteger(selectLabel.getName());
			if (Utils.greaterZero(seatValue)) {
				predicate = t -> t.getSeatNum().equals(seatValue);
			}
			selectTable.filter(predicate);
		}
	}
	
	/**
	 * 餐桌分类
	 *
	 */
	class TableCategoryMouseListener extends JLabelMouseListener {
		/**
		 * Uses the same scheme with the category id from the label name; id 0, the "all" label,
		 * keeps every table.
		 */
		@Override
		protected void trigger() {
			Predicate<TableInfoDto> predicate = t -> true;
			Integer seatValue = Utils.parseInteger(selectLabel.getName());
			if (Utils.greaterZero(seatValue)) {
				predicate = t -> t.getCategory().equals(seatValue);
			}
			selectTable.filter(predicate);
		}
	}
}
