/*
 * Runs the member-consumption dialog. It shows a member's name, card, category, balance and
 * points, and takes an amount, a payment method and a remark. loadDialog stores the member in a
 * static field before constructing the dialog, and contentPanel reads that field while building
 * the widgets, so that order is required. Typing an amount or pressing a payment-method label
 * calls valueChange, which redraws the points row. The confirm button charges through the payment
 * panel, splits balance payments between recharge and gift balances, and posts one of three server
 * calls chosen by payment method. It then saves the payment record locally and queues a receipt
 * print.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.MemberAccountRecordDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.pojo.MemberAccountRecordEntity;
import com.nortania.acumen.pojo.MemberIntegralRecordEntity;
import com.nortania.acumen.pojo.MemberSettingEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.MemberPanel;
import com.nortania.base.panel.MemberPaymentMethodPanel;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.MoneyDocumentFilter;
import com.nortania.swing.event.DocumentListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.sql.Date;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;

/**
 * Each open dialog is its own instance, but the member being served is a static field shared by
 * all instances and replaced on every loadDialog call.
 */
public class MemberConsumeDialog extends JBaseDialog2{
	
	
	/**
	 * 当前会员实时信息
	 */
	static MemberInfoDto memberInfo;
	/**
	 * Created at the top of contentPanel and attached to the amount field, so every edit of the
	 * amount reruns valueChange.
	 */
	DocumentListener textChangeListener;
	
	
	/**
	 * Caption of the points row; valueChange switches its text between the gift-points and
	 * cash-offset-points wording to match the selected payment method.
	 */
	private JLabel jLabel10;
	private JLabel lblBalanceAmount;
	private JLabel lblBalanceIntegral;
	/**
	 * Holds the points figure as bare digits; the confirm handler reads it back with
	 * Integer.parseInt, so only whole-number strings may be written here.
	 */
	private JLabel lblGiveIntegral;
	private JLabel lblMemberCard;
	private JLabel lblMemberLevel;
	private JLabel lblMemberName;
	/**
	 * Loaded in contentPanel; it performs the charge through callPayment and reports the chosen
	 * method through isMemberPay and isMemberIntegralPay.
	 */
	private MemberPaymentMethodPanel payPanel;
	/**
	 * Holds the entered consumption amount; both the points preview and the confirm handler parse
	 * its text.
	 */
	private JTextField txtRechargeAmount;
	private JTextField txtRemark;
	
	/**
	 * contentPanel reads the static memberInfo, so it must be set before this runs; loadDialog
	 * does that.
	 */
	public MemberConsumeDialog() {
		super("会员消费");
		initComponents();
	}
	
	@Override
	protected Component contentPanel() {
		// Must exist before it is registered on the amount field further down.
		textChangeListener = new TextChangeDocumentListener();
		JPanel contentPanel = new JPanel();
		JLabel jLabel1 = new JLabel();
		JLabel jLabel2 = new JLabel();
		lblMemberName = new JLabel();
		lblMemberCard = new JLabel();
		JLabel jLabel3 = new JLabel();
		lblMemberLevel = new JLabel();
		JSeparator jSeparator1 = new JSeparator();
		JLabel lblIntegral = new JLabel();
		JLabel jLabel4 = new JLabel();
		JLabel jLabel5 = new JLabel();
		JLabel jLabel6 = new JLabel();
		lblBalanceAmount = new JLabel();
		lblBalanceIntegral = new JLabel();
		txtRechargeAmount = new JTextField();
		JLabel jLabel7 = new JLabel();
		JSeparator jSeparator2 = new JSeparator();
		jLabel10 = new JLabel();
		JLabel jLabel11 = new JLabel();
		lblGiveIntegral = new JLabel();
		txtRemark = new JTextField();

		// The 575x540 preferred size fits the rows stacked by the GroupLayout built at the end of
		// this method.
		contentPanel.setBackground(new Color(245, 245, 245));
		contentPanel.setFont(new Font("宋体", 0, 14));
		contentPanel.setPreferredSize(new Dimension(575, 540));

		jLabel1.setFont(new Font("宋体", 0, 14));
		jLabel1.setText("会员名称：");

		jLabel2.setFont(new Font("宋体", 0, 14));
		jLabel2.setText("会员卡号：");

		// The listener, the small-number helper and the money filter all act on the same field;
		// the filter limits what text can be entered, and each accepted change fires valueChange.
		txtRechargeAmount.getDocument().addDocumentListener(textChangeListener);
		NumberSmallDialog.bindListenerForCompanent(txtRechargeAmount);
		MoneyDocumentFilter.setDocumentFilter(txtRechargeAmount);

		lblMemberName.setFont(new Font("宋体", 0, 14));
		// Reads the static member directly, so a null memberInfo stops the dialog from being built
		// with a NullPointerException.
		lblMemberName.setText(memberInfo.getMemberName());
		lblMemberName.setPreferredSize(new Dimension(110, 25));

		lblMemberCard.setFont(new Font("宋体", 0, 14));
		lblMemberCard.setText(memberInfo.getCardNo());
		lblMemberCard.setPreferredSize(new Dimension(110, 25));

		jLabel3.setFont(new Font("宋体", 0, 14));
		jLabel3.setText("会员类型：");
		jLabel3.setPreferredSize(new Dimension(85, 25));

		lblMemberLevel.setFont(new Font("宋体", 0, 14));
		lblMemberLevel.setText(memberInfo.getCategoryName());
		lblMemberLevel.setPreferredSize(new Dimension(110, 25));

		jLabel4.setFont(new Font("宋体", 0, 14));
		jLabel4.setText("当前余额：");
		jLabel4.setPreferredSize(new Dimension(85, 25));

		lblIntegral.setFont(new Font("宋体", 0, 14));
		lblIntegral.setText("当前积分：");
		lblIntegral.setPreferredSize(new Dimension(85, 25));

		jLabel5.setFont(new Font("宋体", 0, 14));
		jLabel5.setText("消费金额：");
		jLabel5.setPreferredSize(new Dimension(85, 25));

		jLabel6.setFont(new Font("宋体", 0, 14));
		jLabel6.setText("支付方式：");
		jLabel6.setPreferredSize(new Dimension(85, 25));

		lblBalanceAmount.setFont(new Font("宋体", 0, 15));
		// Replaces the font set on the line above, so only this bold 14-point font takes effect.
		lblBalanceAmount.setFont(new Font("宋体", 1, 14));
		lblBalanceAmount.setForeground(new Color(255, 0, 0));
		// Shows the balance as loaded when the dialog opened; nothing in this dialog refreshes it.
		lblBalanceAmount.setText(Utils.toString(memberInfo.getBalanceAmount()));
		lblBalanceAmount.setPreferredSize(new Dimension(110, 25));

		lblBalanceIntegral.setFont(new Font("宋体", 0, 15));
		// As with the balance label, only this second, bold font takes effect.
		lblBalanceIntegral.setFont(new Font("宋体", 1, 14));
		lblBalanceIntegral.setForeground(new Color(255, 0, 0));
		lblBalanceIntegral.setText(Utils.toString(memberInfo.getSurplusIntegral()));
		lblBalanceIntegral.setPreferredSize(new Dimension(110, 25));

		jLabel7.setFont(new Font("宋体", 0, 14));
		jLabel7.setText("元");

		payPanel = MemberPaymentMethodPanel.load(Boolean.TRUE);
		payPanel.setForeground(new Color(204, 255, 204));
		
		// 切换支付方式时重新计算积分
		for (Component component : payPanel.getComponents()) {
			// Only direct JLabel children of the payment panel get the listener; pressing one
			// reruns valueChange so the points row follows the newly picked method.
			if (component instanceof JLabel)
				component.addMouseListener(new MouseAdapter() {
					@Override
					public void mousePressed(MouseEvent e) {
						 valueChange();
					}
				});
		}
		

		jLabel10.setFont(new Font("宋体", 0, 14));
		jLabel10.setText("赠送积分：");
		jLabel10.setPreferredSize(new Dimension(85, 25));

		jLabel11.setFont(new Font("宋体", 0, 14));
		jLabel11.setText("消费备注：");
		jLabel11.setPreferredSize(new Dimension(85, 25));

		lblGiveIntegral.setFont(new Font("宋体", 0, 15));
		lblGiveIntegral.setForeground(new Color(255, 0, 0));
		// Starts at 0 and changes only once valueChange runs.
		lblGiveIntegral.setText("0");
		lblGiveIntegral.setPreferredSize(new Dimension(110, 25));

		// 确定按钮
		btnConfirm.addActionListener(e -> {
			//获取会员信息，并设置支付记录
			MemberAccountRecordEntity record = new MemberAccountRecordEntity();
			// The account record is filled step by step below and posted only in the branch that
			// matches the payment method.
			record.setMemberId(memberInfo.getMemberId());
			// 录入的消费金额
			String rechargeAmount = txtRechargeAmount.getText();
			// An empty amount stops here, before any payment is attempted.
			if (Utils.isEmpty(rechargeAmount)) {
				MessageDialog.show("请填写消费金额！");
				return;
			}
			//会员系统配置信息
			MemberSettingEntity memberSettingEntity = MemberSynchronized.getMemberSetting();
			// 支付
			BaseDto payResult = payPanel.callPayment(Utils.parseBigDecimal(rechargeAmount), memberInfo);
			// When Common.isNoAction reports that the panel produced no outcome, the dialog stays
			// open with no message.
			if (Common.isNoAction(payResult)) return;
			// 支付失败提示信息
			if (payResult.isError()) {
				MessageDialog.show(payResult.getMsgString());
				return;
			}
			// 支付成功，拿到支付记录
			PaymentRecordEntity paymentRecord = payResult.getObject(PaymentRecordEntity.class);
			// Source type and party id are set now; the source id is added only after a successful
			// consumption, just before the local insert.
			paymentRecord.setSourceType(0);
			paymentRecord.setPartyId(memberInfo.getMemberId());
			// 未开启验证码，并且在余额支付的时候
			if (!Utils.ONE.equals(memberSettingEntity.getIsSendVerificationCode())
					&& Integer.valueOf(12).equals(paymentRecord.getPaymentMethod())
					// 会员密码验证
					&& !PasswordCheckDialog.checkMemberPassword(memberInfo)) {
				// The password check runs only when the verification-code setting is not ONE and
				// the method is 12, which the code treats as member-balance payment; a failed
				// check returns before anything is posted, and the dialog stays open.
				return;
			}
			//如果选择会员余额抵扣
			if (paymentRecord.getPaymentMethod() == 12) {

				// Deduct type and value come from the session's member settings, while the
				// verification-code flag above came from MemberSynchronized.getMemberSetting().
				Integer memberConsumeDeductType = Session.getMemberSetting().getMemberConsumeDeductType();
				BigDecimal memberConsumeDeductValue = Session.getMemberSetting().getMemberConsumeDeductValue();

				// Both balances come from the member snapshot loaded when the dialog opened.
				BigDecimal giveBalanceAmount = memberInfo.getGiveBalanceAmount();
				BigDecimal rechargeBalanceAmount = memberInfo.getRechargeBalanceAmount();
				// Cases 0 and 2 make the gift and recharge parts add up to the entered amount,
				// case 1 takes whatever the user sets, and any other type leaves both parts unset.
				switch (memberConsumeDeductType) {
					case 0://会员有赠送余额时按比例分摊扣款
						// Proportional split: the gift part is rounded to 2 decimals after it is
						// multiplied. For example, gift 50 and recharge 150 give a ratio of 0.25,
						// so a consumption of 80 takes 20.00 from gift and 60.00 from recharge.
						// With gift 1 and recharge 2, 30 splits into 10.00 and 20.00. A zero or
						// negative gift balance takes nothing from gift.
						record.setGiveBalancePay(BigDecimal.ZERO.compareTo(giveBalanceAmount) < 0 ?
								//按照赠送金额与余额的比例去扣款
								giveBalanceAmount.multiply(new BigDecimal(rechargeAmount)).divide(rechargeBalanceAmount.add(giveBalanceAmount), 2, BigDecimal.ROUND_HALF_UP) : BigDecimal.ZERO
						);
						//余额=消费金额-赠送金额扣款
						record.setRechargeBalancePay(new BigDecimal(rechargeAmount).subtract(record.getGiveBalancePay()));
						break;
					// The user enters the split in a separate dialog that is given the member
					// name, both balances and the amount.
					case 1:
						//自由设置
						OneselfSetMemberAmountDialog.loadDialog(
								callback -> {
									// Values are read from the callback under the keys
									// rechargeBalance and giveBalance and written straight into
									// the record captured by this lambda.
									BigDecimal rechargeBalance =  callback.getBigDecimal("rechargeBalance");
									BigDecimal giveBalance =  callback.getBigDecimal("giveBalance");
									//余额
									record.setRechargeBalancePay(rechargeBalance);
									//赠送余额
									record.setGiveBalancePay(giveBalance);
								}, memberInfo.getMemberName(),
								rechargeBalanceAmount,
								giveBalanceAmount,
								new BigDecimal(rechargeAmount));
						// This check passes only if the callback has already filled both parts by
						// the time loadDialog returns; otherwise the user is prompted and the
						// dialog stays open.
						if (record.getRechargeBalancePay() == null || record.getGiveBalancePay() == null){
							MessageDialog.show("请先设置会员扣款金额！");
							return;
						}
						break;
					// A deduct value equal to 1 by compareTo (so 1.00 also matches) spends
					// recharge balance first; any other value, including null, spends gift balance
					// first.
					case 2:
						//按优先级扣款
						if (memberConsumeDeductValue != null && memberConsumeDeductValue.compareTo(BigDecimal.ONE) == 0) {
							//充值余额优先
							if (new BigDecimal(rechargeAmount).compareTo(rechargeBalanceAmount) > 0){
								//用完余额后再拿赠送余额扣款
								record.setRechargeBalancePay(rechargeBalanceAmount);
								// Example: amount 100 with recharge balance 60 gives recharge 60
								// and gift 40.
								record.setGiveBalancePay(new BigDecimal(rechargeAmount).subtract(rechargeBalanceAmount));
							}else {
								//用充值余额扣款
								record.setRechargeBalancePay(new BigDecimal(rechargeAmount));
								// An amount exactly equal to the recharge balance lands here,
								// because only a strictly greater amount spills over into gift.
								record.setGiveBalancePay(BigDecimal.ZERO);
							}
						}else {//赠送余额优先
							// Example: gift balance 50 and amount 80 give gift 50 and recharge 30;
							// amount 30 goes to the else branch and gives gift 30 and recharge 0.
							if (new BigDecimal(rechargeAmount).compareTo(giveBalanceAmount) > 0){
								record.setGiveBalancePay(giveBalanceAmount);
								//消费金额-赠送余额=充值余额扣款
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
			// 支付方式
			record.setPayType(paymentRecord.getPaymentMethod() + 1);
			// 录入的消费金额
			record.setAmount(BigDecimal.valueOf(Double.valueOf(rechargeAmount)));
			// 实收现金
			record.setPayAmount(record.getAmount());
			// 备注
			record.setRemarks(txtRemark.getText());
			// 经办人
			record.setLastOperateId(Session.getUserId());
			// 资金流向
			record.setWaterType(1);
			// The amount set above goes through Double, so an input of 80 is stored as 80.0 with
			// scale 1; the pay amount and the before amount reuse that value.
			record.setBeforeAmount(record.getAmount());
			// 消费
			record.setWaterCategory(14);
			//赠送积分
			Integer giveIntegral = Integer.parseInt(lblGiveIntegral.getText());
			// Kept in a local so the print lambda can test for method 16 after this handler has
			// finished.
			Integer paymentMethod = paymentRecord.getPaymentMethod();
			// Replaced in every branch below by the result of the server call.
			BaseDto result = new BaseDto();
			//当前账户余额
			BigDecimal balanceAmount = BigDecimal.ZERO;
			// Three posting paths: 12 posts a balance consumption carrying the recharge/gift
			// split, 16 deducts points through an adjustment record, and every other method posts
			// memberConsumptionModel.
			if (Integer.valueOf(12).equals(paymentMethod)) {
				// 会员余额消费
				result = MemberSynchronized.memberConsumption(record);
				// For balance payment the receipt balance is the opening balance minus the amount,
				// e.g. 300 − 80.0 = 220.0; the other paths keep the opening balance.
				balanceAmount = memberInfo.getBalanceAmount().subtract(record.getAmount());
			}else if (Integer.valueOf(16).equals(paymentMethod)){

				//积分支付
				// 以积分调整的方式扣除积分，并生成积分流水记录，记录值为金额乘以积分兑换比率
				MemberIntegralRecordEntity integralRecord = new MemberIntegralRecordEntity();
				integralRecord.setMemberId(memberInfo.getMemberId());
				integralRecord.setLastOperateId(Session.getUserId());
				// Points deducted = methodExchange × amount, rounded up to a whole number; e.g.
				// exchange 10 and amount 8.35 give 83.5, so 84 points.
				integralRecord.setIntegral(paymentRecord.getMethodExchange()
						// 支付的金额乘以兑换比率
						.multiply(record.getAmount())
						.setScale(0, BigDecimal.ROUND_UP).intValue());
				//积分支付构建扣除积分入参
				integralRecord.setRecordType(1);
				integralRecord.setRecordCategory(13);
				// The remark is the fixed prefix, the amount without trailing zeros and, when
				// present, a comma plus the user's remark, so 80.0 with remark lunch ends in
				// 80,lunch.
				integralRecord.setRemarks(String.format("会员消费%s%s",
						record.getAmount().stripTrailingZeros().toPlainString(),
						Utils.isNotEmpty(record.getRemarks()) ? ",".concat(record.getRemarks()) : "")
				);
				//扣除积分
				result = MemberSynchronized.memberIntegralAdjustment(integralRecord);

				// From here the points variable holds the points deducted rather than points
				// given; the receipt prints it and subtracts it from the total.
				giveIntegral = integralRecord.getIntegral();
				balanceAmount = memberInfo.getBalanceAmount();

			}else {
				// 其他支付方式消费
				result = MemberSynchronized.memberConsumptionModel(record);
				// Card and other non-balance methods leave the member balance unchanged on the
				// receipt.
				balanceAmount = memberInfo.getBalanceAmount();
			}
			// Writes the whole result as JSON to standard output.
			System.out.println(JSON.toJSONString(result));
			// 消费成功
			if (result.isSuccess()) {
				// 会员账户流水
				MemberAccountRecordEntity accountRecord = result.getObject(MemberAccountRecordEntity.class);
				// 关联会员账户流水id
				paymentRecord.setSourceId(accountRecord.getRecordId());
				// 会员消费成功后关闭窗口
				dispose();
				// 刷新会员界面会员信息
				MemberPanel.instance().load();
				// By this point the payment record has its source id, the dialog is closed and the
				// member panel has reloaded; the local insert follows.
				MessageDialog.show("消费成功！");
				// 本地新增支付记录
				GetSqlite.getPaymentRecordService().insertSelective(paymentRecord);
				// 小票打印异步
				BigDecimal amount = balanceAmount;
				// balanceAmount and giveIntegral are reassigned above, so the lambda needs these
				// effectively final copies.
				Integer integral = giveIntegral;
				// Queued on the event thread to run after the current handler returns.
				SwingUtilities.invokeLater(() -> {
					// 会员的最新积分数=剩余积分+赠送积分
					int totalIntegral = memberInfo.getSurplusIntegral().intValue() + integral;
					//积分支付时扣除抵现积分
					if (Integer.valueOf(16).equals(paymentMethod)){
						// Example: 500 points with 8 given prints 508; an integral payment of 84
						// prints 416. memberInfo is read as it stands when this lambda runs.
						totalIntegral = memberInfo.getSurplusIntegral().intValue() - integral;
					}
					// The method label is PAY_TYPE_TEXT indexed by payType, which is the payment
					// method plus one, so method 12 reads entry 13.
					Printer.memberConsume(
							memberInfo.getCardNo(),
							memberInfo.getMemberName(),
							// 账户余额
							amount,
							// 本次消费金额
							 record.getAmount(),
							// 本次赠送积分
							integral,
							// 会员的最新积分数
							 totalIntegral,
							// 操作时间
							new Date(System.currentTimeMillis()),
							// 备注
							txtRemark.getText(),
							// 支付方式
							MemberAccountRecordDto.PAY_TYPE_TEXT[record.getPayType()]);
				});
			} else {
				// The dialog stays open with the server's message, so the operator can retry.
				MessageDialog.show(result.getMsgString());
				// 扫码支付已成功但消费失败时，记录异常原因
				if (Utils.ONE.equals(paymentRecord.getIsScanPay())) {
					// Only scan payments, where the customer has already paid, are stored locally
					// after a failed consumption, with member name, card number and the server
					// message in the remarks; other failures store nothing.
					paymentRecord.setRemarks(String.format("【会员充值】会员名称:%s,会员卡号:%s, [顾客支付成功!, 服务出现异常]异常信息如下:%s",
							memberInfo.getMemberName(),
							memberInfo.getCardNo(),
							result.getMsgString()));
					GetSqlite.getPaymentRecordService().insertSelective(paymentRecord);
				}

			}
		});

		// The horizontal group nests one sequential row per line of the form inside a
		// leading-aligned column with a 20px left inset; the remark field is 331 wide, the amount
		// field 102 and the payment panel 392.
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(
				contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup().addGap(20, 20, 20)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
								.addComponent(jSeparator2)
								.addComponent(jSeparator1)
								.addGroup(contentPanelLayout
										.createSequentialGroup()
										.addGroup(contentPanelLayout.createParallelGroup(
												GroupLayout.Alignment.LEADING)
												.addGroup(contentPanelLayout
														.createSequentialGroup()
														.addComponent(jLabel11, GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(txtRemark,
																GroupLayout.PREFERRED_SIZE, 331,
																GroupLayout.PREFERRED_SIZE))
												.addGroup(contentPanelLayout
														.createSequentialGroup()
														.addComponent(jLabel10, GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(lblGiveIntegral,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
												.addGroup(contentPanelLayout
														.createSequentialGroup()
														.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 85,
																GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(lblMemberCard,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
														.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(lblMemberLevel,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
												.addGroup(contentPanelLayout
														.createSequentialGroup()
														.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 85,
																GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(lblMemberName,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
												.addGroup(contentPanelLayout
														.createSequentialGroup()
														.addComponent(jLabel4, GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(lblBalanceAmount,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
														.addComponent(lblIntegral, GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(lblBalanceIntegral,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
												.addGroup(contentPanelLayout
														.createSequentialGroup()
														.addComponent(jLabel5, GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(txtRechargeAmount,
																GroupLayout.PREFERRED_SIZE, 102,
																GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
														.addComponent(jLabel7))
												.addGroup(contentPanelLayout
														.createSequentialGroup()
														.addGroup(contentPanelLayout.createParallelGroup(
																GroupLayout.Alignment.LEADING)
																.addComponent(jLabel6, GroupLayout.PREFERRED_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.PREFERRED_SIZE))
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
														.addGroup(contentPanelLayout.createParallelGroup(
																GroupLayout.Alignment.LEADING)
																.addComponent(payPanel,
																		GroupLayout.PREFERRED_SIZE, 392,
																		392)
																.addGroup(contentPanelLayout
																		.createSequentialGroup()

																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.UNRELATED)))))
										.addGap(11, 11, 11)))
						.addContainerGap(20, Short.MAX_VALUE))
				);
		// The vertical group stacks the same rows with 18px gaps, each about 30px tall, and the
		// payment panel 115 tall at the bottom.
		contentPanelLayout.setVerticalGroup(
				contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup().addContainerGap(20, 20)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 30,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(lblMemberName, GroupLayout.PREFERRED_SIZE, 30,
										GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 30,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(lblMemberCard, GroupLayout.PREFERRED_SIZE, 30,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 30,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(lblMemberLevel, GroupLayout.PREFERRED_SIZE, 30,
										GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 30,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(lblBalanceAmount, GroupLayout.PREFERRED_SIZE, 30,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(lblIntegral, GroupLayout.PREFERRED_SIZE, 30,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(lblBalanceIntegral, GroupLayout.PREFERRED_SIZE, 30,
										GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 30,
										GroupLayout.PREFERRED_SIZE)
								.addGroup(contentPanelLayout
										.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
										.addComponent(txtRechargeAmount, GroupLayout.Alignment.LEADING)
										.addComponent(jLabel5, GroupLayout.Alignment.LEADING,
												GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 30,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(lblGiveIntegral, GroupLayout.PREFERRED_SIZE, 30,
										GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 30,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(txtRemark, GroupLayout.PREFERRED_SIZE, 30,
										GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout
								.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 30,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(payPanel, GroupLayout.PREFERRED_SIZE, 115,
										GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED))
				);

		return contentPanel;
	}
	
	/**
	 * Without consume permission nothing opens. The member is stored before construction because
	 * contentPanel reads it, and no reference to the new dialog is kept here.
	 */
	public static void loadDialog(MemberInfoDto memberInfo) {
		if(!Common.hasMemberOperateConsume()) {
			return;
		}
		MemberConsumeDialog.memberInfo = memberInfo;
		new MemberConsumeDialog();
	}
	
	/**
	 * Fetches live member data first, so the server lookup happens even when the permission check
	 * then declines.
	 */
	public static void loadDialog(Integer memberId) {
		// 会员实时信息
		MemberInfoDto MemberInfo=  MemberSynchronized.findMemberById(memberId);
		loadDialog(MemberInfo);
	}
	
	/**
	 * 内部类，监听消费金额文本框的变化
	 */
	class TextChangeDocumentListener extends DocumentListener{
		@Override
		public void changeValue(DocumentEvent e) {
			// In integral-pay mode valueChange shows amount × point credit rounded up instead,
			// e.g. 8.35 × 10 = 83.5 shows 84; this is the figure the confirm handler later parses.
			valueChange();
		}
	}
	
	
	/**
	 * 根据消费金额和支付方式刷新赠送积分或抵现积分
	 */
	private void valueChange() {
		// 录入的消费金额
		BigDecimal rechargeAmount = Utils.parseBigDecimal(txtRechargeAmount.getText());
		// 消费金额大于0时才计算赠送积分
		String giveIntegeralTest = rechargeAmount.compareTo(BigDecimal.ZERO) > 0 
				// 开启消费积分并且会员可累计积分
				&& !Utils.ZERO.equals(Session.getMemberSetting().getIsConsumptionIntegral()) && !Utils.ONE.equals(memberInfo.getIsAccumulate()) //
				&& Utils.greaterZero(Session.getMemberSetting().getComsumptionProportion())
				// 非会员余额支付，或余额支付也累计积分
				&& (!payPanel.isMemberPay()
				|| !Utils.ZERO.equals(Session.getMemberSetting().getIsContainBalance()))
				// 赠送积分 = 消费金额 / 会员设置的消费比例
			? String.valueOf(rechargeAmount.divide(BigDecimal.valueOf(Session.getMemberSetting().getComsumptionProportion().intValue()), 0, BigDecimal.ROUND_DOWN).intValue()) : "0";
		// 支付方式
		if (payPanel.isMemberIntegralPay()) {
			// 积分支付
			jLabel10.setText("抵现积分：");
			//按积分抵现比例计算所需积分
			 lblGiveIntegral.setText(rechargeAmount.multiply(Session.getMemberSetting().getPointCredit()).setScale(0, BigDecimal.ROUND_UP).stripTrailingZeros().toPlainString());
		}else {
			// Gift points = amount ÷ the integer part of the consumption proportion, rounded down;
			// e.g. 95.5 with proportion 10 gives 9. The figure is 0 unless the amount is positive,
			// consumption points are on, the member's accumulate flag is not ONE, the proportion
			// is above zero, and the method is not member balance or balance payments also earn
			// points.
			jLabel10.setText("赠送积分：");
			// The gift-points string is computed on every call, but it is only shown on this
			// non-integral path.
			lblGiveIntegral.setText(giveIntegeralTest);
		}
		
	}
}
