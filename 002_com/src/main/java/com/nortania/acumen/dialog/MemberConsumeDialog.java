/*
 * Shows a dialog that records a member's consumption: it displays the member's details and
 * balances, takes an amount, salesman and remark, and lets the user pick a payment method. The
 * static loadDialog methods set the shared memberInfo before construction, and contentPanel builds
 * every widget from it. Typing an amount or pressing a payment option calls valueChange, which
 * recomputes the points shown. The confirm handler charges through the payment panel, splits
 * balance payments, saves the consumption, stores the payment record and prints a receipt. The
 * salesman's user id travels in txtSalesman's component name, which updateEmployee sets.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.MemberAccountRecordDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MemberAccountRecordEntity;
import com.nortania.acumen.pojo.MemberIntegralRecordEntity;
import com.nortania.acumen.pojo.MemberSettingEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.UserEntity;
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
 * 会员消费
 */
public class MemberConsumeDialog extends JBaseDialog2 {

	/**
	 * Static and shared by every instance: loadDialog assigns it before constructing, and
	 * contentPanel and the confirm handler read it. A later loadDialog call replaces it for any
	 * dialog still open.
	 */
	static MemberInfoDto memberInfo;
	DocumentListener textChangeListener;

	public MemberConsumeDialog() {
		super(I18n.t("会员消费"));
		initComponents();
	}

	@Override
	protected Component contentPanel() {
		// One listener instance is created here and attached to the amount field's document, so
		// each edit runs valueChange.
		textChangeListener = new TextChangeDocumentListener();
		JPanel contentPanel = new JPanel();
		JLabel jLabel1 = new JLabel();
		JLabel jLabel2 = new JLabel();
		lblMemberName = new JLabel();
		lblMemberCard = new JLabel();
		JLabel jLabel3 = new JLabel();
		lblMemberLevel = new JLabel();
		JSeparator jSeparator1 = new JSeparator();
		JLabel jLabel4 = new JLabel();
		JLabel jLabel5 = new JLabel();
		JLabel jLabel6 = new JLabel();
		lblBalanceIntegral = new JLabel();
		lblBalanceAmount = new JLabel();
		txtRechargeAmount = new JTextField();
		JLabel jLabel7 = new JLabel();
		JLabel lblIntegral = new JLabel();
		JLabel lblSalesman = new JLabel();
		JSeparator jSeparator2 = new JSeparator();
		jLabel10 = new JLabel();
		JLabel jLabel11 = new JLabel();
		lblGiveIntegral = new JLabel();
		txtRemark = new JTextField();
		txtSalesman = new JTextField();
		// Shared preferred sizes: 85 wide for caption labels, 110 wide for value labels, all 25
		// high.
		Dimension lblDimension = new Dimension(85, 25);
		Dimension lblDimension110 = new Dimension(110, 25);
		contentPanel.setBackground(new Color(245, 245, 245));
		contentPanel.setFont(FontConfig.baseFont_14);
		contentPanel.setPreferredSize(new Dimension(575, 540));

		jLabel1.setFont(FontConfig.baseFont_14); // NOI18N
		jLabel1.setText(I18n.t("会员名称："));

		jLabel2.setFont(FontConfig.baseFont_14); // NOI18N
		jLabel2.setText(I18n.t("会员卡号："));

		// 绑定文本值改变事件。
		txtRechargeAmount.getDocument().addDocumentListener(textChangeListener);
		NumberSmallDialog.bindListenerForCompanent(txtRechargeAmount, true);
		MoneyDocumentFilter.setDocumentFilter(txtRechargeAmount);
		lblMemberName.setFont(FontConfig.baseFont_14); // NOI18N
		// All member values are read from the static memberInfo, so it must be set before this
		// panel is built or these calls fail with a null reference.
		lblMemberName.setText(memberInfo.getMemberName());
		lblMemberName.setPreferredSize(lblDimension110);
		lblMemberCard.setFont(FontConfig.baseFont_14); // NOI18N
		lblMemberCard.setText(memberInfo.getCardNo());
		lblMemberCard.setPreferredSize(lblDimension110);
		jLabel3.setFont(FontConfig.baseFont_14); // NOI18N
		jLabel3.setText(I18n.t("会员类型："));
		jLabel3.setPreferredSize(lblDimension);
		lblMemberLevel.setFont(FontConfig.baseFont_14); // NOI18N
		lblMemberLevel.setText(memberInfo.getCategoryName());
		lblMemberLevel.setPreferredSize(lblDimension110);
		jLabel4.setFont(FontConfig.baseFont_14); // NOI18N
		jLabel4.setText(I18n.t("当前余额："));
		jLabel4.setPreferredSize(lblDimension);
		lblIntegral.setFont(FontConfig.baseFont_14); // NOI18N
		lblIntegral.setText(I18n.t("当前积分："));
		lblIntegral.setPreferredSize(new Dimension(85, 25));
		jLabel5.setFont(FontConfig.baseFont_14); // NOI18N
		jLabel5.setText(I18n.t("消费金额："));
		jLabel5.setPreferredSize(lblDimension);
		jLabel6.setFont(FontConfig.baseFont_14); // NOI18N
		jLabel6.setText(I18n.t("支付方式："));
		jLabel6.setPreferredSize(lblDimension);
		lblBalanceAmount.setFont(FontConfig.baseFont_15); // NOI18N
		lblBalanceAmount.setFont(FontConfig.baseBoldFont_14);
		lblBalanceAmount.setForeground(new Color(255, 0, 0));
		// The balance and the points are shown once, as they were when the dialog opened; nothing
		// refreshes them while it stays open.
		lblBalanceAmount.setText(Utils.toString(memberInfo.getBalanceAmount()));
		lblBalanceAmount.setPreferredSize(lblDimension110);
		lblBalanceIntegral.setFont(FontConfig.baseFont_15); // NOI18N
		lblBalanceIntegral.setFont(FontConfig.baseFont_14);
		lblBalanceIntegral.setForeground(new Color(255, 0, 0));
		lblBalanceIntegral.setText(Utils.toString(memberInfo.getSurplusIntegral()));
		lblBalanceIntegral.setPreferredSize(new Dimension(110, 25));
		jLabel7.setFont(FontConfig.baseFont_14); // NOI18N
		jLabel7.setText(I18n.t("元"));

		// The payment panel supplies the chosen method through isMemberPay, isMemberIntegralPay
		// and callPayment, which valueChange and the confirm handler query.
		payPanel = MemberPaymentMethodPanel.load(Boolean.TRUE);
		payPanel.setForeground(new Color(204, 255, 204));

		// 绑定支付方式点击事件。
		Component[] comps = payPanel.getComponents();
		// Only direct JLabel children of the payment panel get the listener; pressing one changes
		// the selected method, so the points label has to be recomputed.
		for (Component comp : comps) {
			if (comp instanceof JLabel) {
				comp.addMouseListener(new MouseAdapter() {
					@Override
					public void mousePressed(MouseEvent e) {
						valueChange();
					}
				});
			}
		}

		jLabel10.setFont(FontConfig.baseFont_14); // NOI18N
		jLabel10.setText(I18n.t("赠送积分："));
		jLabel10.setPreferredSize(lblDimension);

		lblSalesman.setFont(FontConfig.baseFont_14); // NOI18N
		lblSalesman.setText(I18n.t("业务员："));
		lblSalesman.setPreferredSize(lblDimension);

		jLabel11.setFont(FontConfig.baseFont_14); // NOI18N
		jLabel11.setText(I18n.t("消费备注："));
		jLabel11.setPreferredSize(lblDimension);

		lblGiveIntegral.setFont(FontConfig.baseFont_15);
		lblGiveIntegral.setForeground(new Color(255, 0, 0));
		// Starts at zero until the first amount change or payment click runs valueChange.
		lblGiveIntegral.setText("0");
		lblGiveIntegral.setPreferredSize(lblDimension110);

		// The salesman defaults to the member's own employee when it has a positive id, and
		// otherwise to the logged-in user.
		String employeeName = memberInfo.getEmployeeName();
		Integer employeeId = memberInfo.getEmployeeId();
		if (employeeId != null && employeeId > 0) {

			UserEntity userEntity = new UserEntity();
			userEntity.setNickname(employeeName);
			userEntity.setId(employeeId);
			updateEmployee(userEntity);
		} else {
			updateEmployee(Session.getUserInfo());
		}

		// Clicking the salesman field opens the employee picker instead of allowing free typing
		// into the field.
		txtSalesman.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				doSearchEmployee();
			}
		});

		// Confirm flow: validate the amount, charge through the payment panel, check the password
		// where required, split balance payments, fill the account record, save it through the
		// path for the method, then store the payment record and print.
		btnConfirm.addActionListener(e -> {
			MemberAccountRecordEntity record = new MemberAccountRecordEntity();
			record.setMemberId(memberInfo.getMemberId());
			String rechargeAmount = txtRechargeAmount.getText();
			// An empty amount stops here, before any payment is attempted.
			if (Utils.isEmpty(rechargeAmount)) {
				MessageDialog.show(I18n.t("请填写消费金额！"));
				return;
			}
			MemberSettingEntity memberSettingEntity = Session.getMemberSetting();

			// callPayment takes the amount and the member. A no-action result returns without any
			// message, and an error result shows its message; only a successful result goes on.
			BaseDto payResult = payPanel.callPayment(Utils.parseBigDecimal(rechargeAmount), memberInfo);
			if (Common.isNoAction(payResult)) {
				return;
			}
			if (payResult.isError()) {
				MessageDialog.show(payResult.getMsgString());
				return;
			}
			PaymentRecordEntity paymentRecord = payResult.getObject(PaymentRecordEntity.class);

			paymentRecord.setSourceType(6);
			paymentRecord.setPartyId(memberInfo.getMemberId());
			// The member password is checked only when the method is 12 and the verification-code
			// setting is not ONE. If the check fails, the whole confirm stops.
			if (Utils.ONE.equals(memberSettingEntity.getIsSendVerificationCode())
					|| !Integer.valueOf(12).equals(paymentRecord.getPaymentMethod())) {

			} else if (!PasswordCheckDialog.checkMemberPassword(memberInfo)) {
				return;
			}

			// Only method 12 splits the amount between the recharge and give balances. The
			// deduct-type setting picks one of four rules below, and any other value leaves both
			// parts unset.
			if (paymentRecord.getPaymentMethod() == 12) {

				MemberSettingEntity memberSetting = Session.getMemberSetting();
				Integer memberConsumeDeductType = memberSetting.getMemberConsumeDeductType();
				BigDecimal memberConsumeDeductValue = memberSetting.getMemberConsumeDeductValue();

				BigDecimal giveBalanceAmount = memberInfo.getGiveBalanceAmount();
				// The recharge balance is the total balance minus the give balance. A total of 100
				// with 20 given leaves 80 recharge.
				BigDecimal rechargeBalanceAmount = memberInfo.getBalanceAmount().subtract(giveBalanceAmount);
				switch (memberConsumeDeductType) {
				case 0:

					// Splits the amount in proportion to the two balances. The give portion is
					// rounded to two places after it is multiplied. With recharge 80, give 20 and
					// amount 50, this gives 10.00 and 40.00. With give 1 out of 3, 30 splits into
					// 10.00 and 20.00. When the give balance is zero or
					// negative, the whole amount comes from recharge.
					record.setGiveBalancePay(BigDecimal.ZERO.compareTo(giveBalanceAmount) < 0 ? giveBalanceAmount
							.multiply(new BigDecimal(rechargeAmount))
							.divide(rechargeBalanceAmount.add(giveBalanceAmount), 2, BigDecimal.ROUND_HALF_UP) : BigDecimal.ZERO);
					record.setRechargeBalancePay(new BigDecimal(rechargeAmount).subtract(record.getGiveBalancePay()));
					break;
				case 1:
					// 自行设置金额
					OneselfSetMemberAmountDialog.loadDialog(callback -> {
						BigDecimal rechargeBalance = callback.getBigDecimal("rechargeBalance");
						BigDecimal giveBalance = callback.getBigDecimal("giveBalance");
						record.setRechargeBalancePay(rechargeBalance);
						record.setGiveBalancePay(giveBalance);
					}, memberInfo.getMemberName(), rechargeBalanceAmount, giveBalanceAmount,
							new BigDecimal(rechargeAmount));
					if (record.getRechargeBalancePay() == null || record.getGiveBalancePay() == null) {
						MessageDialog.show(I18n.t("请先设置会员扣款金额！"));
						return;
					}
					break;
				case 2:
					// A deduct value equal to ONE drains the recharge balance first. An amount of
					// 100 against recharge 80 pays 80 from recharge and 20 from give. Any other
					// value drains the give balance first: 30 against give 20 pays 20 from give
					// and 10 from recharge.
					if (memberConsumeDeductValue != null && memberConsumeDeductValue.compareTo(BigDecimal.ONE) == 0) {
						// 充值优先
						if (new BigDecimal(rechargeAmount).compareTo(rechargeBalanceAmount) > 0) {
							record.setRechargeBalancePay(rechargeBalanceAmount);
							record.setGiveBalancePay(new BigDecimal(rechargeAmount).subtract(rechargeBalanceAmount));
						} else {
							record.setRechargeBalancePay(new BigDecimal(rechargeAmount));
							record.setGiveBalancePay(BigDecimal.ZERO);
						}
					} else {
						// 赠送优先
						if (new BigDecimal(rechargeAmount).compareTo(giveBalanceAmount) > 0) {
							record.setGiveBalancePay(giveBalanceAmount);
							record.setRechargeBalancePay(new BigDecimal(rechargeAmount).subtract(giveBalanceAmount));
						} else {
							record.setGiveBalancePay(new BigDecimal(rechargeAmount));
							record.setRechargeBalancePay(BigDecimal.ZERO);
						}
					}
					break;
				case 3:
					// The ratio is a percentage of the amount taken from the give balance. An
					// amount of 50 at ratio 20 gives 10.00 from give and 40.00 from recharge. Each
					// part is checked against its balance, and a shortfall stops the confirm with
					// a message.
					BigDecimal consumeAmountRatio = memberSetting.getConsumeAmountRatio();
					BigDecimal giveBalancePay = new BigDecimal(rechargeAmount).multiply(consumeAmountRatio)
							.divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_HALF_UP);
					record.setGiveBalancePay(giveBalancePay);
					if (giveBalancePay.compareTo(giveBalanceAmount) == 1) {
						MessageDialog.show(I18n.t("赠送金额按消费金额的比例扣款，赠送余额不足"));
						return;
					}
					BigDecimal rechargeBalancePay = new BigDecimal(rechargeAmount).subtract(record.getGiveBalancePay());
					if (rechargeBalancePay.compareTo(rechargeBalanceAmount) == 1) {
						MessageDialog.show(I18n.t("赠送金额按消费金额的比例扣款，充值余额不足"));
						return;
					}
					record.setRechargeBalancePay(rechargeBalancePay);
					break;
				default:
					break;
				}
			}

			// The pay type is the payment method plus one. It later indexes
			// MemberAccountRecordDto.PAY_TYPE_TEXT for the receipt text.
			record.setPayType(paymentRecord.getPaymentMethod() + 1);
			// The amount is parsed through a double, so an input of 50 becomes 50.0. The pay
			// amount and the before-amount copy this value.
			record.setAmount(BigDecimal.valueOf(Double.valueOf(rechargeAmount)));
			record.setPayAmount(record.getAmount());
			record.setRemarks(txtRemark.getText());
			record.setLastOperateId(Session.getUserId());
			// The component name holds the salesman's id as text. A value of 0, which
			// updateEmployee sets when there is no user, leaves the salesman unset.
			String name = txtSalesman.getName();
			if (Utils.parseInteger(name) > 0) {
				record.setSalesmanId(Utils.parseInteger(name));
			}
			record.setWaterType(1);
			record.setBeforeAmount(record.getAmount());
			record.setWaterCategory(14);
			// The label always holds whole-number text set by valueChange: either the points to
			// give or, for integral pay, the points to deduct.
			Integer giveIntegral = Integer.parseInt(lblGiveIntegral.getText());
			Integer paymentMethod = paymentRecord.getPaymentMethod();
			BaseDto result = new BaseDto();
			BigDecimal balanceAmount = BigDecimal.ZERO;
			// Method 12 saves through memberConsumption, and the printed balance is the old
			// balance minus the amount. Every other method uses memberConsumptionModel and prints
			// the balance unchanged.
			if (Integer.valueOf(12).equals(paymentMethod)) {
				result = MemberSynchronized.memberConsumption(record);
				balanceAmount = memberInfo.getBalanceAmount().subtract(record.getAmount());
			} else if (Integer.valueOf(16).equals(paymentMethod)) {
				MemberIntegralRecordEntity integralRecord = new MemberIntegralRecordEntity();
				integralRecord.setMemberId(memberInfo.getMemberId());
				integralRecord.setLastOperateId(Session.getUserId());
				// The points deducted are the method's exchange rate times the amount, rounded up
				// to a whole number (mode 0 is ROUND_UP). For example, a rate of 100 and an amount
				// of 12.5 give 1250.
				integralRecord.setIntegral(
						paymentRecord.getMethodExchange().multiply(record.getAmount()).setScale(0, 0).intValue());
				integralRecord.setRecordType(1);
				integralRecord.setRecordCategory(13);
				// The integral record's remark is built from the amount and the user's remark
				// before the account record's remark is rewritten below, so it does not include
				// the points prefix.
				integralRecord
						.setRemarks(String.format(I18n.t("会员消费%s%s"), record.getAmount().stripTrailingZeros().toPlainString(),
								Utils.isNotEmpty(record.getRemarks()) ? ",".concat(record.getRemarks()) : ""));

				record.setRemarks(String.format(I18n.t("抵现%s积分%s"), integralRecord.getIntegral().toString(),
						Utils.isNotEmpty(record.getRemarks()) ? ",".concat(record.getRemarks()) : ""));

				// The consumption is saved first, and the integral adjustment runs only if that
				// succeeds. A failed adjustment replaces the result, so the failure branch below
				// handles it.
				result = MemberSynchronized.memberConsumptionModel(record);
				if (result.isSuccess()) {
					BaseDto integralResult = MemberSynchronized.memberIntegralAdjustment(integralRecord);
					if (integralResult.isError()) {
						result = integralResult;
					}
				}
				// For this method the receipt shows the points deducted instead of the points
				// given.
				giveIntegral = integralRecord.getIntegral();
				balanceAmount = memberInfo.getBalanceAmount();
			} else {
				result = MemberSynchronized.memberConsumptionModel(record);
				balanceAmount = memberInfo.getBalanceAmount();
			}

			if (result.isSuccess()) {
				MemberAccountRecordEntity accountRecord = result.getObject(MemberAccountRecordEntity.class);
				// The payment record is linked to the saved account record's id before it is
				// inserted below.
				paymentRecord.setSourceId(accountRecord.getRecordId());
				// The dialog closes and the member panel reloads before the success message, the
				// payment-record insert and the print.
				dispose();
				MemberPanel.instance().load();
				MessageDialog.show(I18n.t("消费成功！"));
				GetSqlite.getPaymentRecordService().insertSelective(paymentRecord);
				// 打印
				Printer.memberConsume(memberInfo.getCardNo(), memberInfo.getMemberName(), balanceAmount,
						record.getAmount(), giveIntegral, new Date(System.currentTimeMillis()),txtRemark.getText(),
						I18n.t(MemberAccountRecordDto.PAY_TYPE_TEXT[record.getPayType()]));
			} else {
				// When the scan-pay flag is ONE, the customer's payment already went through. The
				// payment record is still stored, with a remark carrying the member and the error
				// text, so the payment is not lost.
				if (Utils.ONE.equals(paymentRecord.getIsScanPay())) {
					// 会员顾客支付成功后,扣款异常,把异常信息写到备注里
					String remark = String.format(I18n.t("【会员充值】会员名称:%s,会员卡号:%s, [顾客支付成功!, 服务出现异常]异常信息如下:%s"),
							memberInfo.getMemberName(), memberInfo.getCardNo(), result.getMsgString());
					paymentRecord.setRemarks(remark);
					GetSqlite.getPaymentRecordService().insertSelective(paymentRecord);
					ConfirmDialog.cancelPrompt(remark);
				} else {
					ConfirmDialog.cancelPrompt(I18n.t("消费失败！") + result.getMsgString());
				}
			}
		});

		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		// Horizontal layout: a 20-pixel left margin, then one column of label and value rows
		// between the two separators, with the payment panel fixed at 392 wide.
		contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup().addGap(20, 20, 20)
						.addGroup(
								contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
										.addComponent(jSeparator2).addComponent(jSeparator1)
										.addGroup(contentPanelLayout.createSequentialGroup()
												.addGroup(contentPanelLayout.createParallelGroup(
														GroupLayout.Alignment.LEADING)
														.addGroup(contentPanelLayout.createSequentialGroup()
																.addComponent(jLabel11, GroupLayout.PREFERRED_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(txtRemark, GroupLayout.PREFERRED_SIZE,
																		331, GroupLayout.PREFERRED_SIZE))
														.addGroup(contentPanelLayout.createSequentialGroup()
																.addComponent(lblSalesman, GroupLayout.PREFERRED_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(txtSalesman, GroupLayout.PREFERRED_SIZE,
																		105, GroupLayout.PREFERRED_SIZE))
														.addGroup(contentPanelLayout.createSequentialGroup()
																.addComponent(jLabel10, GroupLayout.PREFERRED_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(lblGiveIntegral,
																		GroupLayout.PREFERRED_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.PREFERRED_SIZE))
														.addGroup(contentPanelLayout.createSequentialGroup()
																.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 85,
																		GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(lblMemberCard, GroupLayout.PREFERRED_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.UNRELATED)
																.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(lblMemberLevel, GroupLayout.PREFERRED_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.PREFERRED_SIZE))
														.addGroup(contentPanelLayout.createSequentialGroup()
																.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 85,
																		GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(lblMemberName, GroupLayout.PREFERRED_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.PREFERRED_SIZE))
														.addGroup(contentPanelLayout.createSequentialGroup()
																.addComponent(jLabel4, GroupLayout.PREFERRED_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(lblBalanceAmount,
																		GroupLayout.PREFERRED_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.UNRELATED)
																.addComponent(lblIntegral, GroupLayout.PREFERRED_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(lblBalanceIntegral,
																		GroupLayout.PREFERRED_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.PREFERRED_SIZE))
														.addGroup(contentPanelLayout.createSequentialGroup()
																.addComponent(jLabel5, GroupLayout.PREFERRED_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(txtRechargeAmount,
																		GroupLayout.PREFERRED_SIZE,
																		102, GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.UNRELATED)
																.addComponent(jLabel7))
														.addGroup(contentPanelLayout.createSequentialGroup()
																.addGroup(contentPanelLayout.createParallelGroup(
																		GroupLayout.Alignment.LEADING)
																		.addComponent(jLabel6, GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE))
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addGroup(contentPanelLayout
																		.createParallelGroup(
																				GroupLayout.Alignment.LEADING)
																		.addComponent(payPanel, GroupLayout.PREFERRED_SIZE, 392,
																				392)
																		.addGroup(contentPanelLayout.createSequentialGroup()
																				.addPreferredGap(
																						LayoutStyle.ComponentPlacement.UNRELATED)))))
												.addGap(11, 11, 11)))
						.addContainerGap(20, Short.MAX_VALUE)));
		// Vertical layout: rows 30 high with 18-pixel gaps, in this order: name, card and type,
		// separator, balance and points, amount, points, salesman, remark, separator, payment
		// panel 115 high.
		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup().addContainerGap(20, 20)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblMemberName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblMemberCard, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblMemberLevel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblBalanceAmount, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblIntegral, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblBalanceIntegral, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addGroup(contentPanelLayout
										.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
										.addComponent(txtRechargeAmount, GroupLayout.Alignment.LEADING)
										.addComponent(jLabel5, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 30,
												Short.MAX_VALUE)))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblGiveIntegral, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(lblSalesman, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtSalesman, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtRemark, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(payPanel, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)));
		return contentPanel;
	}

	/**
	 * 弹出会员消费对话框
	 */
	public static void loadDialog(MemberInfoDto memberInfo) {
		// Assigned before construction because building the content panel reads this static field.
		MemberConsumeDialog.memberInfo = memberInfo;
		new MemberConsumeDialog();
	}

	/**
	 * 根据会员id来弹出会员-消费
	 */
	public static void loadDialog(Integer memberId) {
		// Looks up the member by id, then opens the dialog through the overload above. Whatever
		// findMemberById returns is passed straight through.
		MemberInfoDto MemberInfo = MemberSynchronized.findMemberById(memberId);
		loadDialog(MemberInfo);
	}

	// 变量声明
	private JLabel jLabel10;
	private JLabel lblBalanceAmount;
	private JLabel lblBalanceIntegral;
	private JLabel lblGiveIntegral;
	private JLabel lblMemberCard;
	private JLabel lblMemberLevel;
	private JLabel lblMemberName;
	private MemberPaymentMethodPanel payPanel;
	private JTextField txtRechargeAmount;
	private JTextField txtRemark;
	private JTextField txtSalesman;
	// 变量声明结束

	/**
	 * 文本值改变监听
	 */
	class TextChangeDocumentListener extends DocumentListener {
		/**
		 * The base listener funnels document changes into changeValue, which recomputes the points
		 * for the new amount.
		 */
		@Override
		public void changeValue(DocumentEvent e) {
			valueChange();
		}
	}

	/**
	 * 当消费金额以及当前支付方式改变时，也需改变赠送积分值。
	 */
	private void valueChange() {
		MemberSettingEntity memberSetting = Session.getMemberSetting();
		// Reads the current amount text on every call, so it reflects the latest edit or payment
		// click.
		BigDecimal rechargeAmount = Utils.parseBigDecimal(txtRechargeAmount.getText());
		String giveIntegeralTest = "0";
		// Points are given only when the amount is positive, consumption points are enabled, the
		// member's accumulate flag is not ONE, and either the method is not member pay or balance
		// payments count. Points are the amount divided by the whole proportion, rounded down.
		// For example, 99.9 with proportion 10 gives 9. A proportion below 1 gives no points.
		if (rechargeAmount.compareTo(BigDecimal.ZERO) > 0 && !Utils.ZERO.equals(memberSetting.getIsConsumptionIntegral())
				&& Utils.greaterZero(memberSetting.getComsumptionProportion())
				&& !Utils.ONE.equals(memberInfo.getIsAccumulate())
				&& (!payPanel.isMemberPay() || !Utils.ZERO.equals(memberSetting.getIsContainBalance()))) {
			// The proportion is truncated to an integer before dividing, and the quotient is
			// rounded down. For example, 250 with proportion 100 gives 2.
			giveIntegeralTest = String.valueOf(rechargeAmount
					.divide(BigDecimal.valueOf(memberSetting.getComsumptionProportion().intValue()), 0, BigDecimal.ROUND_DOWN)
					.intValue());
		}
		// Integral pay replaces the given-points display with points to deduct. This is the amount
		// times the point credit, rounded up: 12.3 times 10 gives 123.
		if (payPanel.isMemberIntegralPay()) {
			jLabel10.setText(I18n.t("抵现积分："));
			lblGiveIntegral
					.setText(rechargeAmount.multiply(memberSetting.getPointCredit()).setScale(0, 0).stripTrailingZeros().toPlainString());
		} else {
			jLabel10.setText(I18n.t("赠送积分："));
			lblGiveIntegral.setText(giveIntegeralTest);
		}
	}

	private void doSearchEmployee() {
		UserEntity user = new UserEntity();
		// The current salesman id comes from the field's component name. A lookup miss falls back
		// to the logged-in user, and a parse or lookup exception is swallowed, which leaves an
		// empty UserEntity as the picker's preset.
		if (Utils.isNotEmpty(txtSalesman.getName())) {
			try {
				Integer userId = Utils.parseInteger(txtSalesman.getName());
				user = GetSqlite.getUserService().getUserById(userId);
				if (user == null) {
					user = Session.getUserInfo();
				}
			} catch (Exception e) {
			}
		}

		// A final copy is needed because the lambda cannot capture user, which is reassigned
		// above.
		UserEntity temp = user;
		// The picker opens on a later event-loop pass. Its callback writes the chosen user into
		// the field through updateEmployee and returns TRUE.
		SwingUtilities.invokeLater(() -> SelectMemberEmployeeDialog.loadDialog(temp, value -> {
			updateEmployee(value);
			return Boolean.TRUE;
		}));
	}

	private void updateEmployee(UserEntity user) {
		// A null user clears the text and stores id 0, which the confirm handler treats as no
		// salesman.
		if (user == null) {
			txtSalesman.setText("");
			txtSalesman.setName("0");
			return;
		}
		// Displays code/nickname when the user has a code, and otherwise just the nickname. The id
		// goes into the component name, where the confirm handler and doSearchEmployee read it.
		txtSalesman.setText(Utils.isNotEmpty(user.getCode()) ? user.getCode() + "/" + user.getNickname() : user.getNickname());
		txtSalesman.setName(String.valueOf(user.getId()));
	}
}
