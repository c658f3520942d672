/*
 * Swing dialog that recharges a canteen diner's account by taking a payment, sending the recharge
 * to the caterer system, and then recording it locally. loadDialog puts the diner into a static
 * field before constructing the dialog, and the content panel reads the name, card, level and
 * balances from that field while it builds the form. Typing in the recharge or gift field reruns
 * valueChange, which keeps the arrival-total label equal to their sum. The confirm button reads
 * that label, asks for confirmation and charges the recharge amount through PaymentMethodPanel. It
 * then calls MemberCatererSynchronized.rechargeMember, and only on success writes the order and
 * payment rows, prints a receipt, refreshes MemberCatererPanel and closes. The salesman field
 * keeps the chosen user's id in its component name, which doSearchEmployee later reads back.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.changedata.MemberCatererSynchronized;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.CatererDto;
import com.nortania.acumen.dto.CatererMealConfigDto;
import com.nortania.acumen.dto.CatererRechargeRequest;
import com.nortania.acumen.dto.CatererReservationOrderDto;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.MemberCatererPanel;
import com.nortania.base.panel.PaymentMethodPanel;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.MoneyDocumentFilter;
import com.nortania.swing.event.DocumentListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;

/**
 * Builds its content through the contentPanel override, and depends on the static catererDto being
 * set beforehand.
 */
public class MemberCatererRechargeDialog extends JBaseDialog2 {

	/**
	 * Static, so it is shared by every instance and holds whichever diner the most recent
	 * loadDialog call set; contentPanel and the confirm handler both read it.
	 */
	static CatererDto catererDto;

	/**
	 * A single listener instance is attached to both amount fields, so an edit in either one
	 * updates the arrival total.
	 */
	DocumentListener textChangeListener;

	private JLabel jLabel10;
	private JLabel lblBalanceAmount;
	private JLabel lblBillBalance;
	private JLabel lblBalanceIntegral;
	private JLabel lbltotalAmount;
	private JLabel lblMemberCard;
	private JLabel lblMemberLevel;
	private JLabel lblMemberName;
	private PaymentMethodPanel payPanel;
	private JTextField txtRechargeAmount;
	private JTextField txtGiveAmount;
	private JTextField txtRemark;
	/**
	 * The field's text is only for display; the selected user's id is kept in its component name
	 * as a string, with "0" meaning no user.
	 */
	private JTextField txtSalesman;

	public MemberCatererRechargeDialog() {
		super(I18n.t("用户充值"));
		initComponents();
	}

	@Override
	protected Component contentPanel() {
		// Created before the amount fields are set up, because both fields register this listener
		// on their documents; if it were created later they would register null.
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
		JLabel lblGive = new JLabel();
		JLabel jLabel6 = new JLabel();
		JLabel lblBillBalanceTxt = new JLabel();
		lblBalanceIntegral = new JLabel();
		lblBillBalance = new JLabel();
		lblBalanceAmount = new JLabel();
		txtRechargeAmount = new JTextField();
		txtGiveAmount = new JTextField();
		JLabel lblPrincipalBalance = new JLabel();
		JLabel lblSalesman = new JLabel();
		JSeparator jSeparator2 = new JSeparator();
		jLabel10 = new JLabel();
		JLabel jLabel11 = new JLabel();
		lbltotalAmount = new JLabel();
		txtRemark = new JTextField();
		txtSalesman = new JTextField();

		// Shared preferred sizes: 85 px wide for captions and 110 px wide for value labels, both
		// 25 px high.
		Dimension lblDimension = new java.awt.Dimension(85, 25);
		Dimension lblDimension110 = new java.awt.Dimension(110, 25);

		//======== contentPanel ========
		{
			contentPanel.setBackground(new Color(245, 245, 245));
			contentPanel.setFont(FontConfig.baseFont_14);
			contentPanel.setPreferredSize(new java.awt.Dimension(575, 540));

			//---- jLabel1 ----
			jLabel1.setFont(FontConfig.baseFont_14);
			jLabel1.setText(I18n.t("用户名称："));

			//---- jLabel2 ----
			jLabel2.setFont(FontConfig.baseFont_14);
			jLabel2.setText(I18n.t("用户卡号："));

			//---- txtRechargeAmount ----
			txtRechargeAmount.getDocument().addDocumentListener(textChangeListener);
			NumberSmallDialog.bindListenerForCompanent(txtRechargeAmount, true);
			MoneyDocumentFilter.setDocumentFilter(txtRechargeAmount);

			//---- txtGiveAmount ----
			txtGiveAmount.getDocument().addDocumentListener(textChangeListener);
			NumberSmallDialog.bindListenerForCompanent(txtGiveAmount, true);
			MoneyDocumentFilter.setDocumentFilter(txtGiveAmount);

			//---- lblMemberName ----
			lblMemberName.setFont(FontConfig.baseFont_14);
			// This is the first read of catererDto; if loadDialog(Integer) received null from
			// catererFind, building the form throws a NullPointerException here.
			lblMemberName.setText(catererDto.getUserName());
			lblMemberName.setPreferredSize(lblDimension110);

			//---- lblMemberCard ----
			lblMemberCard.setFont(FontConfig.baseFont_14);
			lblMemberCard.setText(catererDto.getCardNo());
			lblMemberCard.setPreferredSize(lblDimension110);

			//---- jLabel3 ----
			jLabel3.setFont(FontConfig.baseFont_14);
			jLabel3.setText(I18n.t("用户等级："));
			jLabel3.setPreferredSize(lblDimension);

			//---- lblMemberLevel ----
			lblMemberLevel.setFont(FontConfig.baseFont_14);
			// Joins code and name with a dash, so level code 3 with name "VIP" displays "3-VIP"; a
			// null part appears as the text "null".
			lblMemberLevel.setText(catererDto.getLevelCode() + "-" + catererDto.getLevelName());
			lblMemberLevel.setPreferredSize(lblDimension110);

			//---- jLabel4 ----
			jLabel4.setFont(FontConfig.baseFont_14);
			jLabel4.setText(I18n.t("赠送余额："));
			jLabel4.setPreferredSize(lblDimension);

			//---- lblBillBalanceTxt ----
			lblBillBalanceTxt.setFont(FontConfig.baseFont_14);
			lblBillBalanceTxt.setText(I18n.t("账户余额："));
			lblBillBalanceTxt.setPreferredSize(lblDimension);

			//---- lblPrincipalBalance ----
			lblPrincipalBalance.setFont(FontConfig.baseFont_14);
			lblPrincipalBalance.setText(I18n.t("本金余额："));
			lblPrincipalBalance.setPreferredSize(new Dimension(85, 25));

			//---- jLabel5 ----
			jLabel5.setFont(FontConfig.baseFont_14);
			jLabel5.setText(I18n.t("充值金额："));
			jLabel5.setPreferredSize(lblDimension);

			//---- lblGive ----
			lblGive.setFont(FontConfig.baseFont_14);
			lblGive.setText(I18n.t("赠送金额："));
			lblGive.setPreferredSize(lblDimension);

			//---- jLabel6 ----
			jLabel6.setFont(FontConfig.baseFont_14);
			jLabel6.setText(I18n.t("支付方式："));
			jLabel6.setPreferredSize(lblDimension);

			//---- lblBalanceAmount ----
			lblBalanceAmount.setFont(FontConfig.baseFont_15);
			// Only the last setFont call takes effect, so this label ends up in the bold 14 font
			// rather than the 15 font.
			lblBalanceAmount.setFont(FontConfig.baseBoldFont_14);
			lblBalanceAmount.setForeground(new Color(255, 0, 0));
			// The value shown beside the gift-balance caption comes from getGiftBalance.
			lblBalanceAmount.setText(Utils.toString(catererDto.getGiftBalance()));
			lblBalanceAmount.setPreferredSize(lblDimension110);

			//---- lblBillBalance ----
			lblBillBalance.setFont(FontConfig.baseFont_15);
			lblBillBalance.setFont(FontConfig.baseBoldFont_14);
			lblBillBalance.setForeground(new Color(255, 0, 0));
			// This account balance is also the base for the new balance printed on the receipt
			// after a successful recharge.
			lblBillBalance.setText(Utils.toString(catererDto.getAccountBalance()));
			lblBillBalance.setPreferredSize(lblDimension110);

			//---- lblBalanceIntegral ----
			lblBalanceIntegral.setFont(FontConfig.baseFont_15);
			lblBalanceIntegral.setFont(FontConfig.baseFont_14);
			lblBalanceIntegral.setForeground(new Color(255, 0, 0));
			// Despite the field's name, this label shows the principal balance, next to the
			// principal-balance caption.
			lblBalanceIntegral.setText(Utils.toString(catererDto.getPrincipalBalance()));
			lblBalanceIntegral.setPreferredSize(new Dimension(110, 25));

			//---- payPanel ----
			payPanel = new PaymentMethodPanel();
			payPanel.setForeground(new Color(204, 255, 204));

			//---- jLabel10 ----
			jLabel10.setFont(FontConfig.baseFont_14);
			jLabel10.setText(I18n.t("到账金额："));
			jLabel10.setPreferredSize(lblDimension);

			//---- lblSalesman ----
			lblSalesman.setFont(FontConfig.baseFont_14);
			lblSalesman.setText(I18n.t("业务员："));
			lblSalesman.setPreferredSize(lblDimension);

			//---- jLabel11 ----
			jLabel11.setFont(FontConfig.baseFont_14);
			jLabel11.setText(I18n.t("充值备注："));
			jLabel11.setPreferredSize(lblDimension);

			//---- lbltotalAmount ----
			lbltotalAmount.setFont(FontConfig.baseFont_15);
			lbltotalAmount.setForeground(new Color(255, 0, 0));
			// Starts at "0", so pressing confirm before entering any amount fails the
			// positive-total check.
			lbltotalAmount.setText("0");
			lbltotalAmount.setPreferredSize(lblDimension110);

			//读取默认业务员
			String employeeName = catererDto.getOperatorName();
			Integer employeeId = catererDto.getOperatorId();
			if (employeeId != null && employeeId > 0) {
				UserEntity userEntity = new UserEntity();
				userEntity.setNickname(employeeName);
				userEntity.setId(employeeId);
				updateEmployee(userEntity);
			} else {
				updateEmployee(Session.getUserInfo());
			}
			// Clicking the salesman field opens the employee picker instead of allowing free text
			// entry.
			txtSalesman.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					doSearchEmployee();
				}
			});

			//确认充值
			btnConfirm.addActionListener(e -> {

				// The canteen config is read on every confirm; its org id goes into the request
				// and its zone code and name go into the local order, so a null config would throw
				// below.
				CatererMealConfigDto selectConfig = GetSqlite.getCatererMealConfigService().selectConfig();//食堂配置

				CatererRechargeRequest record = new CatererRechargeRequest();
				record.setCnname(catererDto.getUserName());
				record.setIdcard(catererDto.getIdCard());
				record.setOrgid(selectConfig.getOrgId());

				BigDecimal rechargeAmount = Utils.parseBigDecimal(txtRechargeAmount.getText());//充值金额
				BigDecimal giveAmount = Utils.parseBigDecimal(txtGiveAmount.getText());//赠送金额
				// The total is read from the label rather than recomputed; the label stays correct
				// because valueChange updates it on every edit to either field.
				BigDecimal totalAmount = Utils.parseBigDecimal(lbltotalAmount.getText());//到账金额
				// The check applies to the sum: recharge 100 with gift 20 gives 120 and continues,
				// while zero in both fields leaves 0 and stops here.
				if (totalAmount.compareTo(BigDecimal.ZERO) <= 0) {
					MessageDialog.show(I18n.t("请填写有效的充值金额！"));
					return;
				}

				boolean show = ConfirmDialog.show(I18n.t("充值到账金额：") + totalAmount + "，确定继续充值？");
				if (!show) {
					return;
				}

				// Only the recharge amount is charged; the gift amount is never passed to the
				// payment panel.
				BaseDto payResult = payPanel.callPayment(rechargeAmount);
				// A result that Common.isNoAction flags ends the click silently, and an error
				// result shows its message; neither path contacts the caterer system.
				if (Common.isNoAction(payResult)) {
					return;
				} else if (payResult.isError()) {
					MessageDialog.show(payResult.getMsgString());
					return;
				}

				PaymentRecordEntity paymentRecord = payResult.getObject(PaymentRecordEntity.class);
				// The source type and the diner id as party tag this payment record as belonging
				// to a diner recharge.
				paymentRecord.setSourceType(9);
				paymentRecord.setPartyId(catererDto.getId());
				Integer paymentMethod = paymentRecord.getPaymentMethod();
				Integer isScanPay = paymentRecord.getIsScanPay();

				// A scan payment with method 1 sends channel 1 and the amount actually paid. Any
				// other payment sends channel 0 for method 0 and channel 1 otherwise, with the
				// typed recharge amount. For example, method 0 without scan gives channel 0, and
				// method 2 gives channel 1. Both comparisons unbox the Integer, so a null payment
				// method throws here.
				if (Utils.ONE.equals(isScanPay) && 1 == paymentMethod) {
					record.setChanneltype(1);
					record.setMoney(paymentRecord.getPaymentAmount());
				} else {
					record.setChanneltype(paymentRecord.getPaymentMethod() == 0 ? 0 : 1);
					record.setMoney(rechargeAmount);
				}
				// A blank remark is sent as an empty string, never as null.
				record.setBz(Utils.isNotEmpty(txtRemark.getText()) ? txtRemark.getText() : "");
				// The gift amount is sent as its own field, separate from the charged money.
				record.setZsje(giveAmount);
				record.setIsrefund(0);

				//请求餐饮系统充值
				ResponseDto responseDto = MemberCatererSynchronized.rechargeMember(record);
				// Local rows are written only after the remote recharge succeeds. The failure
				// branch writes no order row; it keeps the payment record only for a collected scan
				// payment.
				if (responseDto.isSuccess()) {
					// The success message is shown before the local rows are written and before
					// the receipt is printed.
					MessageDialog.show(I18n.t("充值成功！"));
					// The response data is serialized back to JSON and parsed as
					// CatererRechargeRequest, so the seq, name, id card and remark stored locally
					// are the values returned by the server.
					CatererRechargeRequest rechargeRequest = JSON.parseObject(JSON.toJSONString(responseDto.getData()), CatererRechargeRequest.class);
					CatererReservationOrderDto reservationOrderDto = new CatererReservationOrderDto();
					reservationOrderDto.setType(2);
					reservationOrderDto.setOrderCode(Utils.orderCode());
					reservationOrderDto.setChce1001(rechargeRequest.getSeq());
					reservationOrderDto.setChce1002(rechargeRequest.getCnname());
					reservationOrderDto.setLevelId(catererDto.getLevelId());
					reservationOrderDto.setChcp0123(rechargeRequest.getIdcard());
					reservationOrderDto.setChcp0124(catererDto.getMobile());
					reservationOrderDto.setChcp0125("11");
					reservationOrderDto.setAxbe9999(selectConfig.getZoneCode());
					reservationOrderDto.setAxbe9999Name(selectConfig.getZoneName());
					// These copy the zone code and name that were just set from the config, so
					// both zone pairs hold the same values.
					reservationOrderDto.setHcx04axbe9999(reservationOrderDto.getAxbe9999());
					reservationOrderDto.setHcx04axbe9999Name(reservationOrderDto.getAxbe9999Name());
					reservationOrderDto.setChce1003("2");
					reservationOrderDto.setChce1004(Utils.getMealTime());
					// The order total includes the gift; recharge 100 with gift 20 stores 120
					// here, 20 as the gift below, and 100 as the recharge part.
					reservationOrderDto.setChce1014(rechargeAmount.add(giveAmount));
					reservationOrderDto.setChce1015(giveAmount);
					reservationOrderDto.setChce1017(BigDecimal.ZERO);
					reservationOrderDto.setChce1018(BigDecimal.ZERO);
					reservationOrderDto.setChce1019(BigDecimal.ZERO);
					reservationOrderDto.setChce1020(rechargeAmount);
					reservationOrderDto.setChce1021(BigDecimal.ZERO);
					reservationOrderDto.setChce1022("20");
					reservationOrderDto.setChce1023(DateUtils.nowDate("yyyy-MM-dd"));
					reservationOrderDto.setChce1028(BigDecimal.ZERO);
					reservationOrderDto.setMoney1(BigDecimal.ZERO);
					reservationOrderDto.setMoney2(BigDecimal.ZERO);
					reservationOrderDto.setMoney3(BigDecimal.ZERO);
					reservationOrderDto.setIsrefund(0);
					reservationOrderDto.setAaae1030(rechargeRequest.getBz());
					// One timestamp is used for both fields, so a new order's create and update
					// times are equal.
					String nowDateTime = DateUtils.nowDateTime();
					reservationOrderDto.setCreateTime(nowDateTime);
					reservationOrderDto.setUpdateTime(nowDateTime);
					// The order is inserted before its id is read on the next line, so that the
					// payment record can reference whichever id the insert assigned.
					GetSqlite.getCatererReservationOrderService().insert(reservationOrderDto);
					paymentRecord.setSourceId(reservationOrderDto.getId());
					// The payment record's scan code is set to the seq returned by the caterer
					// system, which also links it to the order's chce1001.
					paymentRecord.setScanPayCode(reservationOrderDto.getChce1001());
					GetSqlite.getPaymentRecordService().insertSelective(paymentRecord);
					// The printed new balance is the balance loaded when the dialog opened plus
					// the arrival total, e.g. 500 + 120 = 620; it is not read back from the
					// server. The payment-method text comes from a lookup in
					// Common.PAY_MOTHOD_TEXT.
					Printer.memberCatererRecharge(catererDto.getUserName(), catererDto.getCardNo(),
							catererDto.getIdCard(), catererDto.getAccountBalance(), rechargeAmount, giveAmount,
							catererDto.getAccountBalance().add(totalAmount), DateUtils.nowDate("yyyy-MM-dd HH:mm"),
							Common.PAY_MOTHOD_TEXT.get(paymentRecord.getPaymentMethod()), record.getBz(),null);
					// The member panel is reloaded for this diner so that it shows the new
					// balance.
					MemberCatererPanel.instance();
					MemberCatererPanel.setMemberInfo(catererDto.getId());
					// The dialog is disposed only on success; on failure it stays open so the
					// operator can retry or cancel.
					dispose();
				} else {
					String message = responseDto.getMessage();
					// An empty server message is replaced by a generic network-error text, so the
					// operator always sees a reason.
					if (Utils.isEmpty(message)) {
						message = I18n.t("网络连接异常");
					}
					// A scan payment is already collected, so its record is still stored, with a
					// remark holding the diner and the error, as the member recharge does.
					if (Utils.ONE.equals(isScanPay)) {
						// The remark records the diner's name, id card and the error, and it is
						// both saved on the payment record and shown in the prompt.
						String remark = String.format(I18n.t("【助餐充值】用户名称:%s,身份证号:%s, [顾客支付成功!, 服务出现异常]异常信息如下:%s"), catererDto.getUserName(), catererDto.getIdCard(), message);
						paymentRecord.setRemarks(remark);
						GetSqlite.getPaymentRecordService().insertSelective(paymentRecord);
						ConfirmDialog.cancelPrompt(remark);
					} else {
						// A payment that was not a scan payment stores no local row at all; only
						// the message is shown.
						MessageDialog.show(message);
					}
				}

			});

			// Horizontal layout: one 20 px margin on the left and a column of caption-and-value
			// rows, with the amount fields 102 px wide, the salesman field 105 px, the remark
			// field 331 px and the payment panel 392 px.
			GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
			contentPanel.setLayout(contentPanelLayout);
			contentPanelLayout.setHorizontalGroup(
				contentPanelLayout.createParallelGroup()
					.addGroup(contentPanelLayout.createSequentialGroup()
						.addGap(20, 20, 20)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
							.addComponent(jSeparator2)
							.addComponent(jSeparator1)
							.addGroup(contentPanelLayout.createSequentialGroup()
								.addGroup(contentPanelLayout.createParallelGroup()
									.addGroup(contentPanelLayout.createSequentialGroup()
										.addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(txtRemark, GroupLayout.PREFERRED_SIZE, 331, GroupLayout.PREFERRED_SIZE))
									.addGroup(contentPanelLayout.createSequentialGroup()
										.addComponent(lblSalesman, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(txtSalesman, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE))
									.addGroup(contentPanelLayout.createSequentialGroup()
										.addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(lbltotalAmount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
									.addGroup(contentPanelLayout.createSequentialGroup()
										.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(lblMemberCard, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(lblMemberLevel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
									.addGroup(contentPanelLayout.createSequentialGroup()
										.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(lblMemberName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(lblBillBalanceTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(lblBillBalance, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
									.addGroup(contentPanelLayout.createSequentialGroup()
										.addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(lblBalanceAmount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(lblPrincipalBalance, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(lblBalanceIntegral, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
									.addGroup(contentPanelLayout.createSequentialGroup()
										.addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(txtRechargeAmount, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE))
									.addGroup(contentPanelLayout.createSequentialGroup()
										.addComponent(lblGive, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(txtGiveAmount, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED))
									.addGroup(contentPanelLayout.createSequentialGroup()
										.addGroup(contentPanelLayout.createParallelGroup()
											.addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
											.addComponent(payPanel, GroupLayout.PREFERRED_SIZE, 392, GroupLayout.PREFERRED_SIZE)
											.addGroup(contentPanelLayout.createSequentialGroup()
												.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)))))
								.addGap(11, 11, 11)))
						.addContainerGap(20, Short.MAX_VALUE))
			);
			// Vertical layout: 30 px rows with 18 px gaps, both separators, and the payment panel
			// 115 px tall at the bottom.
			contentPanelLayout.setVerticalGroup(
				contentPanelLayout.createParallelGroup()
					.addGroup(contentPanelLayout.createSequentialGroup()
						.addContainerGap(20, 20)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(lblMemberName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(lblBillBalanceTxt, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(lblBillBalance, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(lblMemberCard, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(lblMemberLevel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(lblBalanceAmount, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(lblPrincipalBalance, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(lblBalanceIntegral, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
								.addComponent(txtRechargeAmount, GroupLayout.Alignment.LEADING)
								.addComponent(jLabel5, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
								.addComponent(txtGiveAmount, GroupLayout.Alignment.LEADING)
								.addComponent(lblGive, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(lbltotalAmount, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(lblSalesman, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(txtSalesman, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(txtRemark, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(payPanel, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED))
			);
		}


		return contentPanel;
	}


	/**
	 * Must be called with a diner before any instance is built, because construction reads the
	 * static field; the new instance is not stored here.
	 */
	public static void loadDialog(CatererDto catererDto) {
		MemberCatererRechargeDialog.catererDto = catererDto;
		new MemberCatererRechargeDialog();
	}

	/**
	 * Fetches the diner through MemberCatererSynchronized.catererFind and passes the result on
	 * unchecked, so a null result reaches contentPanel.
	 */
	public static void loadDialog(Integer memberId) {
		CatererDto MemberInfo = MemberCatererSynchronized.catererFind(memberId);
		loadDialog(MemberInfo);
	}


	/**
	 * Connects the project's DocumentListener callback to valueChange; both amount fields share
	 * one instance of it.
	 */
	class TextChangeDocumentListener extends DocumentListener {

		@Override
		public void changeValue(DocumentEvent e) {
			valueChange();
		}
	}

	/**
	 * Adds the two amounts and formats the sum without trailing zeros or an exponent. For example,
	 * "100.50" plus "20" gives 120.50, shown as "120.5", and 100.00 plus 0 becomes 1E+2 after
	 * stripping, which toPlainString shows as "100".
	 */
	private void valueChange() {
		BigDecimal rechargeAmount = Utils.parseBigDecimal(txtRechargeAmount.getText());
		BigDecimal giveAmount = Utils.parseBigDecimal(txtGiveAmount.getText());
		lbltotalAmount.setText(rechargeAmount.add(giveAmount).stripTrailingZeros().toPlainString());

	}

	/**
	 * Starts the picker from the current salesman. The id is parsed from the field's name and
	 * looked up, and the session user is used when the lookup returns null. A parse or lookup
	 * exception is swallowed and leaves an empty UserEntity. When the name is "0", the lookup uses
	 * id 0, and a null result falls back to the session user.
	 */
	private void doSearchEmployee() {
		UserEntity user = new UserEntity();
		if (Utils.isNotEmpty(txtSalesman.getName())) {
			try {
				Integer userId = Utils.parseInteger(txtSalesman.getName());
				user = GetSqlite.getUserService().getUserById(userId);
				if (user == null) {
					user = Session.getUserInfo();
				}
			} catch (Exception e1) {
			}
		}
		final UserEntity temp = user;
		// Opening the picker is deferred to a later event-dispatch task instead of running inside
		// the mouse handler; its callback writes the chosen user back through updateEmployee.
		SwingUtilities.invokeLater(() -> {
			SelectMemberEmployeeDialog.loadDialog(temp, value -> {
				updateEmployee(value);
				return Boolean.TRUE;
			});
		});
	}

	/**
	 * Shows "code/nickname" when the user has a code, for example "A7/clerk", and only the
	 * nickname otherwise. The id goes into the field's name, and a null user clears the text and
	 * sets the name to "0".
	 */
	private void updateEmployee(UserEntity user) {
		if (user == null) {
			txtSalesman.setText("");
			txtSalesman.setName("0");
		} else {
			txtSalesman.setText(
					Utils.isNotEmpty(user.getCode()) ? user.getCode() + "/" + user.getNickname() : user.getNickname());
			txtSalesman.setName(String.valueOf(user.getId()));
		}
	}

}
