/*
 * Sells a prepaid count card to a member through a Swing dialog. loadDialog checks the sell
 * permission, stores the member in static fields and opens the dialog, and contentPanel builds the
 * form. Picking a card, by double-clicking the name field or pressing 获取, fills the visible fields
 * and the static content, code and valid-time fields. On confirm the amount is charged through the
 * payment panel first. Only after a successful payment does the code build one row per project
 * from the card JSON, split stored-balance payments between gift and recharge balances, save the
 * rows, account record and payment record, print, and refresh the member panel.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.pojo.MemberAccountRecordEntity;
import com.nortania.acumen.pojo.MemberOnceCardEntity;
import com.nortania.acumen.pojo.MemberOnceCardProjectEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.MemberPanel;
import com.nortania.base.panel.MemberPaymentMethodPanel;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JButton;
import com.nortania.swing.event.DoubleMouseListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * <p>会员次卡销售</p>
 */
public class MemberOnceCardSellDialog extends JBaseDialog2 {
	/**
	 * Payment method panel, loaded with Boolean.FALSE. On confirm its callPayment charges the
	 * entered amount, and the returned BaseDto decides whether the sale goes on.
	 */
	private MemberPaymentMethodPanel payPanel;
	private JButton btnGet;
	private JTextArea jtaContent;
	private JLabel jlbCardNumber;
	private JLabel jlbMemberBalance;
	private JLabel jlbMemberName;
	private JLabel jlbOnceCardProject;
	private JLabel jlbPayType;
	private JLabel jlbProjectAmount;
	/**
	 * Card price field. It is read-only unless the chosen card allows a price change, and its text
	 * is the amount charged and recorded on confirm.
	 */
	private JTextField jtfOnceCardAmount;
	private JTextField jtfProjectName;
	private JPanel cententPanel;
	private JScrollPane jScrollPane1;
	private JLabel jLabel2;
	/**
	 * Shows the salesman as code/nickname. The component name, not the text, holds the user id
	 * that confirm reads; "0" or empty means no salesman.
	 */
	private JTextField txtSalesman;
	// 会员ID
	private static Integer memberId;
	// 会员账户信息
	private static MemberInfoDto memberInfoEntity;
	// 次卡内容
	private static String onceCardContent;
	// 次卡编码
	private static String onceCardCode;
	// 有效期
	private static Integer validTime;
	private JLabel jlbTxtCardNumber;
	private JLabel jlbTxtMemberBalance;
	private JLabel jlbTxtMemberName;
	private static Logger logger = LoggerFactory.getLogger(MemberOnceCardSellDialog.class);
	
	/**
	 * Returns without opening anything when Common.hasMemberOperateOncecardSell() is false. The
	 * member and the card selection live in static fields, so every open instance reads the same
	 * values. The card fields are reset here so an earlier selection does not carry over.
	 * memberInfoEntity must be set before the dialog builds its content, because contentPanel
	 * reads it directly.
	 */
	public static void loadDialog(Integer memberId, MemberInfoDto memberInfoEntity) {
		if(!Common.hasMemberOperateOncecardSell()) return;
		MemberOnceCardSellDialog.memberId = memberId;
		MemberOnceCardSellDialog.memberInfoEntity = memberInfoEntity;
		// 初始次卡内容、有效期
		onceCardContent = null;
		onceCardCode = null;
		// Zero means no expiry limit. When the project rows are built, a zero valid time gives an
		// expiry of 2999-12-31.
		validTime = 0;
		new MemberOnceCardSellDialog("会员次卡销售");
	}
	
	/**
	 * Protected, so instances are normally created through loadDialog, which fills the static
	 * member fields first.
	 */
	protected MemberOnceCardSellDialog(String title) {
		super(title);
		initComponents();
	}

	/**
	 * Builds the form, wires the card picker, the salesman picker and the inherited confirm
	 * button, and returns the panel laid out with GroupLayout. It reads the static
	 * memberInfoEntity without a null check, so loadDialog must have set it.
	 */
	@Override
	protected Component contentPanel() {
		cententPanel = new javax.swing.JPanel();
		jtfProjectName = new javax.swing.JTextField();
		jlbMemberName = new javax.swing.JLabel();
		jlbTxtMemberName = new javax.swing.JLabel();
		jlbCardNumber = new javax.swing.JLabel();
		jlbTxtCardNumber = new javax.swing.JLabel();
		jlbOnceCardProject = new javax.swing.JLabel();
		jlbProjectAmount = new javax.swing.JLabel();
		jlbPayType = new javax.swing.JLabel();
		jtfOnceCardAmount = new javax.swing.JTextField();
		jlbMemberBalance = new javax.swing.JLabel();
		jlbTxtMemberBalance = new javax.swing.JLabel();
		jLabel2 = new javax.swing.JLabel();
		jScrollPane1 = new javax.swing.JScrollPane();
		jtaContent = new javax.swing.JTextArea();
		btnGet = new JButton();
		txtSalesman = new JTextField();
		JLabel lblSalesman = new javax.swing.JLabel();
		// Created here so the layout can place it in the pay-type row at a fixed 392 width and 115
		// height.
		payPanel=MemberPaymentMethodPanel.load(Boolean.FALSE);
		payPanel.setForeground(new Color(204, 255, 204));
		
		jtfProjectName.setFont(new Font("宋体", 0, 14)); // NOI18N
		jlbMemberName.setFont(new java.awt.Font("宋体", 0, 18)); // NOI18N
		jlbMemberName.setText("会员名称：");
		jlbTxtMemberName.setFont(new java.awt.Font("宋体", 0, 18)); // NOI18N
		jlbCardNumber.setFont(new java.awt.Font("宋体", 0, 18)); // NOI18N
		jlbCardNumber.setText("会员卡号：");
		jlbTxtCardNumber.setFont(new java.awt.Font("宋体", 0, 18)); // NOI18N
		jlbOnceCardProject.setFont(new java.awt.Font("宋体", 0, 18)); // NOI18N
		jlbOnceCardProject.setText("次卡项目：");
		jlbProjectAmount.setFont(new java.awt.Font("宋体", 0, 18)); // NOI18N
		jlbProjectAmount.setText("次卡金额：");
		jlbPayType.setFont(new java.awt.Font("宋体", 0, 18)); // NOI18N
		jlbPayType.setText("支付方式：");
		// Amount, project name and content start read-only. The amount becomes editable only when
		// a chosen card allows a price change.
		jtfOnceCardAmount.setEditable(false);
		jtfProjectName.setEditable(false);
		jtaContent.setEditable(false);
		jtfOnceCardAmount.setFont(new java.awt.Font("宋体", 0, 18)); // NOI18N
		// Double-clicking the project name opens the same card picker as the 获取 button, and both
		// handlers apply the result in the same way. Keep the two in step when changing either
		// one.
		jtfProjectName.addMouseListener(new DoubleMouseListener(){
			@Override
			public void doubleClicked(MouseEvent e) {
				MemberOnceCardEntity memberOnceCardEntity = MemberProjectListDialog.loadDialog();
				// A null result leaves the current selection and all fields untouched.
				if(memberOnceCardEntity != null) {
					jtfOnceCardAmount.setText(Utils.toString(memberOnceCardEntity.getOnceCardAmount()));
					jtfProjectName.setText(memberOnceCardEntity.getOnceCardName());
					jtaContent.setText(memberOnceCardEntity.getContent());
					// The raw project JSON, card code and valid time go into the static fields
					// because confirm builds the project rows from them, not from the visible
					// text.
					onceCardContent = memberOnceCardEntity.getOnceCardContent();
					onceCardCode = memberOnceCardEntity.getOnceCardCode();
					validTime = memberOnceCardEntity.getValidTime();
					Integer isChangeMoney = memberOnceCardEntity.getIsChangeMoney();// 是否可以改价(0no 1yes)
					// Reset to read-only first so an earlier editable card does not leave the
					// field editable. For example, picking a changeable card and then a
					// fixed-price card ends read-only.
					jtfOnceCardAmount.setEditable(false);
					if(Utils.ONE.equals(isChangeMoney)) {
						jtfOnceCardAmount.setEditable(true);
						// 文本框全选操作
						NumberSmallDialog.bindListenerForSelectAll(jtfOnceCardAmount, true);
					}
				}
			}
		});
		jlbMemberBalance.setFont(new java.awt.Font("宋体", 0, 18)); // NOI18N
		jlbMemberBalance.setText("会员余额：");
		jlbTxtMemberBalance.setFont(new java.awt.Font("宋体", 0, 18)); // NOI18N
		jLabel2.setFont(new java.awt.Font("宋体", 0, 18)); // NOI18N
		jLabel2.setText("项目内容：");
		jtaContent.setColumns(20);
		jtaContent.setRows(5);
		jtaContent.setLineWrap(true);
		jtaContent.setWrapStyleWord(true);
		jScrollPane1.setViewportView(jtaContent);
		
		txtSalesman.setFont(new Font("宋体", Font.PLAIN, 18));
		// Any click on the field, single or double, opens the employee picker.
		txtSalesman.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				doSearchEmployee();
			}
		});
		// Clear icon: it empties both the shown text and the id kept in the component name.
		JLabel lblSalesmanDel = new JLabel("");
		lblSalesmanDel.setIcon(Utils.getImageIcon("/images/".concat("row_del.png")));
		lblSalesmanDel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				txtSalesman.setText("");
				txtSalesman.setName("");
			}
		});
		lblSalesman.setFont(new Font("宋体", Font.PLAIN, 18));
		lblSalesman.setText("业务员：");
		btnGet.setText("获取");
		btnGet.setBackground(App.Swing.COMMON_GREEN);
		// Same selection logic as the double-click listener on jtfProjectName.
		btnGet.addActionListener(e -> {
			MemberOnceCardEntity memberOnceCardEntity = MemberProjectListDialog.loadDialog();
			if(memberOnceCardEntity != null) {
				jtfOnceCardAmount.setText(Utils.toString(memberOnceCardEntity.getOnceCardAmount()));
				jtfProjectName.setText(memberOnceCardEntity.getOnceCardName());
				jtaContent.setText(memberOnceCardEntity.getContent());
				onceCardContent = memberOnceCardEntity.getOnceCardContent();
				onceCardCode = memberOnceCardEntity.getOnceCardCode();
				validTime = memberOnceCardEntity.getValidTime();
				Integer isChangeMoney = memberOnceCardEntity.getIsChangeMoney();// 是否可以改价(0no 1yes)
				jtfOnceCardAmount.setEditable(false);
				if(Utils.ONE.equals(isChangeMoney)) {
					jtfOnceCardAmount.setEditable(true);
					// 文本框全选操作
					NumberSmallDialog.bindListenerForSelectAll(jtfOnceCardAmount, true);
				}
			}
		});

		// 设置会员名字、卡号、会员账户余额
		jlbTxtMemberName.setText(memberInfoEntity.getMemberName());
		// The member labels are filled once, from the values passed to loadDialog. They are not
		// refreshed here after a sale, because the dialog closes on success.
		jlbTxtCardNumber.setText(memberInfoEntity.getCardNo());
		jlbTxtMemberBalance.setText(Utils.toString(memberInfoEntity.getBalanceAmount()));
		jlbTxtMemberName.setForeground(Color.red);
		jlbTxtCardNumber.setForeground(Color.red);
		jlbTxtMemberBalance.setForeground(Color.red);
		
		/**
		 * 确认
		 */
		btnConfirm.addActionListener(e -> {
			// These checks run before any payment. An empty amount, or no chosen card content,
			// stops here with a message and nothing is charged.
			String rechargeAmount = jtfOnceCardAmount.getText();
			if(Utils.isEmpty(rechargeAmount)) {
				MessageDialog.show("请填写充值金额！");
				return;
			}
			if(Utils.isEmpty(onceCardContent)) {
				MessageDialog.show("请选择次卡项目！");
				return;
			}
			
			//会员账户流水记录
			MemberAccountRecordEntity record = new MemberAccountRecordEntity();
			// The record is created before payment, but it is filled and saved only after the
			// payment succeeds.
			record.setMemberId(memberId);
			
			// 发起支付
			BaseDto payResult = payPanel.callPayment(Utils.parseBigDecimal(rechargeAmount), memberInfoEntity);
			// 放弃支付
			if(Common.isNoAction(payResult)) {
				// The payment was abandoned: the handler leaves, nothing is written, and the
				// dialog stays open with its current entries.
				return ;
			}
			// 支付失败
			if(payResult.isError()) {
				// Payment failed: the panel's message is shown and no rows are written.
				MessageDialog.show(payResult.getMsgString());
				return;
			}
			// 支付成功、处理常规业务即可；
			PaymentRecordEntity paymentRecord = payResult.getObject(PaymentRecordEntity.class);
			// Tags the payment record with source type 5 and the member as party. sourceId is set
			// only after the project rows are inserted, because it needs their ids.
			paymentRecord.setSourceType(5);
			paymentRecord.setPartyId(memberId);
			paymentRecord.setRecordType(Utils.ZERO);
	        // Holds the rows returned by the batch insert. The id of the first one becomes the
	        // payment's source id.
	        List<MemberOnceCardProjectEntity> javaList = new ArrayList<>();
	        // A card without project content is refused before the payment above.
	        if(!Utils.isEmpty(onceCardContent)){
	        	  // onceCardContent is a JSON array of objects carrying projectCode, projectName
	        	  // and projectTimes. Each element becomes one member project row.
	        	  JSONArray parseArray = JSON.parseArray(onceCardContent);
	        	  List<MemberOnceCardProjectEntity> list = new ArrayList<>();
				  for (int i = 0; i < parseArray.size(); i++) {
					JSONObject jsonObject = parseArray.getJSONObject(i);
			        MemberOnceCardProjectEntity projectEntity = new MemberOnceCardProjectEntity();
			        projectEntity.setMemberId(memberId);
			        //剩余次数=项目次数
			        projectEntity.setBalaceCount(jsonObject.getInteger("projectTimes"));
			        projectEntity.setIsDelete(0);
			        projectEntity.setMerchantId(Session.getMerchantId());
			        projectEntity.setShopId(Session.getShopId());
			        projectEntity.setOnceCardCode(onceCardCode);
			        projectEntity.setOperatorId(Session.getUserId());
			        projectEntity.setProjectCode(jsonObject.getString("projectCode"));
			        projectEntity.setProjectName(jsonObject.getString("projectName"));
			        // Total, remaining and user counts all start at projectTimes. For example, a
			        // project with 10 times gives 10, 10 and 10.
			        projectEntity.setTotalCount(jsonObject.getInteger("projectTimes"));
			        projectEntity.setValidTime(validTime);
					// A valid time of 0 stores the fixed date 2999-12-31. Any other value gets its
					// expiry from DateUtils.dateAdd(validTime).
					projectEntity.setExpireTime(validTime == 0 ? DateUtils.dateStrToDate("2999-12-31","yyyy-MM-dd") : DateUtils.dateAdd(validTime));
			        projectEntity.setUserCount(jsonObject.getInteger("projectTimes"));
			        projectEntity.setCreateTime(new Date());
			        projectEntity.setUpdateTime(new Date());
			        projectEntity.setRemark(String.format("购卡（%s）", jtfProjectName.getText()));  
			        list.add(projectEntity);
				}
	        	
			    // 处理会员账户信息及日志记录
				Integer payType = 5;
				if(paymentRecord.getPaymentMethod().intValue() == 0) {
					payType = 1;
				}else if(paymentRecord.getPaymentMethod().intValue() == 1) {
					payType = 2;
				}else if(paymentRecord.getPaymentMethod().intValue() == 2) {
					payType = 3;
				}else if(paymentRecord.getPaymentMethod().intValue() == 3) {
					payType = 4;
				}else if(paymentRecord.getPaymentMethod().intValue() == 12) {
					// 预充值余额支付
					payType = 0;
			    	// 处理会员非现金支付的赠送余额与充值余额
					Integer memberConsumeDeductType = Session.getMemberSetting().getMemberConsumeDeductType();// 会员扣款方式 0:默认 || 1:自定义 || 2:按设置优先扣除
					BigDecimal memberConsumeDeductValue = Session.getMemberSetting().getMemberConsumeDeductValue();// 会员扣款值
					// 获取会员账户余额
					BigDecimal giveBalanceAmount = memberInfoEntity.getGiveBalanceAmount();
					BigDecimal rechargeBalanceAmount = memberInfoEntity.getRechargeBalanceAmount();
					// The member setting chooses how the split is made. A type other than 0, 1 or
					// 2 falls to default and leaves both parts unset.
					switch (memberConsumeDeductType) {
					case 0:// 按赠送余额所占比例计算
						// Split for payments from stored balance: the gift share is the gift
						// balance over the total balance times the amount, rounded to 2 places.
						// With gift 100, recharge 200 and amount 100, gift pays 33.33 and
						// recharge pays 66.67. If
						// the gift balance is zero or less, gift pays zero and recharge pays the
						// whole amount.
						record.setGiveBalancePay(BigDecimal.ZERO.compareTo(giveBalanceAmount) < 0 ? giveBalanceAmount.multiply(new BigDecimal(rechargeAmount)).divide(
								rechargeBalanceAmount.add(giveBalanceAmount),2, BigDecimal.ROUND_HALF_UP) : BigDecimal.ZERO);
						record.setRechargeBalancePay(new BigDecimal(rechargeAmount).subtract(record.getGiveBalancePay()));
						break;
					case 1:// 自定义扣款金额
						// Asks the operator for the two parts, and the callback writes them into
						// the record. The null check below relies on the callback having filled
						// both parts by the time loadDialog returns.
						OneselfSetMemberAmountDialog.loadDialog((callback)->{
							BigDecimal rechargeBalance = callback.getBigDecimal("rechargeBalance");
							BigDecimal giveBalance = callback.getBigDecimal("giveBalance");
							record.setRechargeBalancePay(rechargeBalance);
							record.setGiveBalancePay(giveBalance);
						}, memberInfoEntity.getMemberName(), rechargeBalanceAmount, giveBalanceAmount, new BigDecimal(rechargeAmount));
						if(record.getRechargeBalancePay() == null || record.getGiveBalancePay() == null) {
							MessageDialog.show("请先设置会员扣款金额！");
							return;
						}
						break;
					case 2:// 扣款值为1时优先扣充值余额，否则优先扣赠送余额
						// A deduct value of exactly 1 takes from the recharge balance first; any
						// other value, or none, takes from the gift balance first. For example,
						// recharge balance 50 and amount 80 give recharge 50 and gift 30, while
						// amount 40 gives recharge 40 and gift 0.
						if(memberConsumeDeductValue != null && memberConsumeDeductValue.compareTo(BigDecimal.ONE) == 0) {
							if(new BigDecimal(rechargeAmount).compareTo(rechargeBalanceAmount) > 0) {
								record.setRechargeBalancePay(rechargeBalanceAmount);
								record.setGiveBalancePay(new BigDecimal(rechargeAmount).subtract(rechargeBalanceAmount));
							}else {
								record.setRechargeBalancePay(new BigDecimal(rechargeAmount));
								record.setGiveBalancePay(BigDecimal.ZERO);
							}
						}else {
							// Gift-first split: gift balance 50 and amount 80 give gift 50 and
							// recharge 30, while amount 40 gives gift 40 and recharge 0.
							if(new BigDecimal(rechargeAmount).compareTo(giveBalanceAmount) > 0) {
								record.setGiveBalancePay(giveBalanceAmount);
								record.setRechargeBalancePay(new BigDecimal(rechargeAmount).subtract(giveBalanceAmount));
							}else {
								record.setGiveBalancePay(new BigDecimal(rechargeAmount));
								record.setRechargeBalancePay(BigDecimal.ZERO);
							}
						}
						break;
					default:
						break;
					}
				}
				// 记录流水信息；
				record.setPayType(payType);
				// The amount, payAmount and beforeAmount fields all hold the entered price.
				// Entering 99.5, for example, records 99.5 in all three.
				record.setAmount(BigDecimal.valueOf(Double.valueOf(rechargeAmount)));
				record.setPayAmount(record.getAmount());
				record.setRemarks(String.format("购买<%s>次卡", jtfProjectName.getText()));
				record.setLastOperateId(Session.getUserId());
				// The salesman id comes from the component name that updateEmployee sets. Only a
				// positive parsed id is recorded.
				String name = txtSalesman.getName();
				if(Utils.parseInteger(name) > 0){
					record.setSalesmanId(Utils.parseInteger(name));
				}
				record.setWaterType(1);
				record.setBeforeAmount(record.getAmount());
				record.setShopId(Session.getShopId());
				record.setWaterCategory(15);
				record.setMerchantId(Session.getMerchantId());
				// Saves all project rows together with the account record in one call. returnCode
				// "ok" means success, and its list carries the saved rows with their ids.
				JSONObject projectBach = MemberSynchronized.insertMemberProjectBach(list, record);
				String returnCode = projectBach.getString("returnCode");
				if ("ok".equals(returnCode)){
					JSONArray jsonArray = projectBach.getJSONArray("list");
					System.out.println(jsonArray.toString());
					 javaList = jsonArray.toJavaList(MemberOnceCardProjectEntity.class);
					logger.info("批量添加次卡项目："+projectBach.getString("message"));
					// The first inserted project's id links the payment record to this sale. An
					// empty list leaves the source id null.
					paymentRecord.setSourceId(Utils.isEmpty(javaList) ? null : javaList.get(0).getId());
					//保存支付流水
					GetSqlite.getPaymentRecordService().insertSelective(paymentRecord);
					// 处理打印
					SwingUtilities.invokeLater(() -> {
						Printer.memberOnceCardSell(memberInfoEntity.getCardNo(), memberInfoEntity.getMemberName(),
								jtfProjectName.getText(), BigDecimal.valueOf(Double.valueOf(rechargeAmount)),
								Common.PAY_MOTHOD_TEXT.get(paymentRecord.getPaymentMethod().intValue()), JSON.parseArray(onceCardContent), new Date(), null);
					});
					// Closes the dialog and reloads the member panel so the new balance and cards
					// appear there.
					dispose();
					// 更新页面会员缓存
					MemberPanel.instance().load();
					// 弹窗提醒
					MessageDialog.show("购买成功！");
				} else {
					logger.info("批量添加次卡项目："+projectBach.getString("message"));
					// When the insert fails after a scan payment (isScanPay 1), the payment record
					// is still saved. Its remark holds the member name, card number and service
					// message, and that remark is shown to the operator. Other payment methods
					// only show the failure message.
					if(Utils.ONE.equals(paymentRecord.getIsScanPay())) {
						paymentRecord.setRemarks(String.format("【会员充值】会员名称:%s,会员卡号:%s, [顾客支付成功!, 服务出现异常]异常信息如下:%s", 
								memberInfoEntity.getMemberName(), memberInfoEntity.getCardNo(), 
								projectBach.getString("message")));
						GetSqlite.getPaymentRecordService().insertSelective(paymentRecord);
						ConfirmDialog.prompt(paymentRecord.getRemarks());
					}else {
						ConfirmDialog.prompt("次卡销售失败！"+projectBach.getString("message"));
						logger.info("批量添加次卡项目："+projectBach.getString("message"));
					}
				}
			}
		});

		// Label columns are 100 wide next to their value fields. The vertical group below sets the
		// top-to-bottom order: name, card number, balance, project, amount, salesman, content,
		// then payment.
		GroupLayout cententPanelLayout = new GroupLayout(cententPanel);
		cententPanel.setLayout(cententPanelLayout);
		cententPanelLayout.setHorizontalGroup(cententPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
				cententPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(cententPanelLayout.createParallelGroup(Alignment.LEADING)
								.addGroup(cententPanelLayout.createSequentialGroup().addComponent(jLabel2).addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 390, GroupLayout.PREFERRED_SIZE))
								.addGroup(cententPanelLayout.createSequentialGroup().addGroup(cententPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(cententPanelLayout.createSequentialGroup()
										.addComponent(jlbMemberName, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.UNRELATED)
										.addComponent(jlbTxtMemberName, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
										.addGroup(cententPanelLayout.createSequentialGroup().addComponent(jlbCardNumber, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(ComponentPlacement.UNRELATED).addComponent(jlbTxtCardNumber, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
										.addGroup(cententPanelLayout.createSequentialGroup().addComponent(jlbMemberBalance, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(ComponentPlacement.UNRELATED).addComponent(jlbTxtMemberBalance, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
										.addGroup(cententPanelLayout.createSequentialGroup().addComponent(jlbOnceCardProject, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(ComponentPlacement.RELATED).addComponent(jtfProjectName, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(ComponentPlacement.UNRELATED)
												.addComponent(btnGet, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
										.addGroup(cententPanelLayout.createSequentialGroup().addComponent(jlbProjectAmount, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(ComponentPlacement.RELATED).addComponent(jtfOnceCardAmount, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
										.addGroup(cententPanelLayout.createSequentialGroup().addComponent(lblSalesman, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(ComponentPlacement.RELATED).addComponent(txtSalesman, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
												.addGap(18, 18, 18).addComponent(lblSalesmanDel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.addGroup(cententPanelLayout.createSequentialGroup().addComponent(jlbPayType, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(ComponentPlacement.RELATED).addComponent(payPanel, GroupLayout.PREFERRED_SIZE, 392, 392)))
										.addGap(0, 0, Short.MAX_VALUE)))
						.addContainerGap()));
		cententPanelLayout.setVerticalGroup(cententPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(Alignment.TRAILING, cententPanelLayout.createSequentialGroup()
				.addGap(10, 10, 10).addGroup(cententPanelLayout.createParallelGroup(Alignment.TRAILING).addComponent(jlbMemberName).addComponent(jlbTxtMemberName, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18).addGroup(cententPanelLayout.createParallelGroup(Alignment.TRAILING).addComponent(jlbCardNumber)
						.addComponent(jlbTxtCardNumber, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18).addGroup(cententPanelLayout.createParallelGroup(Alignment.TRAILING).addComponent(jlbMemberBalance)
						.addComponent(jlbTxtMemberBalance, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18).addGroup(cententPanelLayout.createParallelGroup(Alignment.BASELINE).addComponent(jlbOnceCardProject).addComponent(jtfProjectName, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
						.addComponent(btnGet, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18).addGroup(cententPanelLayout.createParallelGroup(Alignment.BASELINE).addComponent(jlbProjectAmount).addComponent(jtfOnceCardAmount, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18).addGroup(cententPanelLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblSalesman).addComponent(txtSalesman, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE).addComponent(lblSalesmanDel, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18).addGroup(cententPanelLayout.createParallelGroup(Alignment.LEADING).addComponent(jLabel2)
						.addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18).addGroup(cententPanelLayout.createParallelGroup(Alignment.BASELINE).addComponent(jlbPayType).addComponent(payPanel, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		return cententPanel;
	}
	
	/**
	 * Opens the employee picker with the current salesman preselected. It looks up the user by the
	 * id kept in the field's name and falls back to the session user when the lookup returns null.
	 * If no id is stored, or parsing or lookup throws, the exception is ignored and an empty
	 * UserEntity is passed.
	 */
	private void doSearchEmployee() {
		UserEntity user = new UserEntity();
		if(Utils.isNotEmpty(txtSalesman.getName())) {
			try {
				Integer userId = Utils.parseInteger(txtSalesman.getName());
				user = GetSqlite.getUserService().getUserById(userId);
				if(user == null) {
					user = Session.getUserInfo();
				}
			}catch (Exception e) {
			}
		}
		// The copy is needed because the lambda can only capture an effectively final variable.
		UserEntity temp = user;
		SwingUtilities.invokeLater(() -> {
			// The picker's callback applies the choice through updateEmployee and returns TRUE.
			SelectMemberEmployeeDialog.loadDialog(temp, value -> {
				updateEmployee(value);
				return Boolean.TRUE;
			});
		});
	}
	/**
	 * Null clears the text and stores "0" as the id, which is not positive, so confirm records no
	 * salesman. Otherwise the text is code/nickname, or the nickname alone when there is no code;
	 * code E01 with nickname Desk shows "E01/Desk".
	 */
	private void updateEmployee(UserEntity user) {
		if(user == null) {
			txtSalesman.setText("");
	    	txtSalesman.setName("0");
			return;
		}
		txtSalesman.setText(Utils.isNotEmpty(user.getCode()) ? user.getCode() + "/" + user.getNickname() : user.getNickname());
		txtSalesman.setName(String.valueOf(user.getId()));
	}
}
