package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.SaobeiBarcodepay;
import com.nortania.acumen.service.UnionPayService;
import com.nortania.acumen.service.impl.DevicePayConfigServiceImpl;
import com.nortania.acumen.service.impl.SaoBeiPayService;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.SuixingPayUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.FoodNewChoosePanel;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JButton;
import java.awt.Color;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JTextField;

/**
 * Settlement dialog. Among other things it handles the scan-payment flow at checkout:
 * it takes the payment code, runs the selected scan-pay provider, records the result,
 * and handles refunds of scan payments.
 */
public class SettlementDialog extends JBaseDialog {

	private JButton btnCashPay;
	private JButton btnCheckout;
	private JButton btnScanPay;
	private JTextField txtPayAmount;

	private OrderEntity checkoutOrder;
	private List<OrderItemEntity> orderItems;

	private MemberInfoDto memberInfo;

	private CheckoutInfo checkoutInfo;

	private PayButtonActionListener payButtonAction;

	/**
	 * Earlier payment records of the order being anti-checked out; only the method-4 (scan)
	 * records are read.
	 */
	private List<PaymentRecordEntity> hasPaymentRecordEntities = new ArrayList<PaymentRecordEntity>();

	/**
	 * Entry point for a scan payment. A positive remaining amount is charged through the provider
	 * chosen by the store's scanPay setting. A non-positive amount during anti-checkout refunds an
	 * earlier scan payment. A negative shouldAmount or a partial food return refunds against the
	 * original order. Caterer mode bypasses all of this.
	 */
	private void saobeiPaymentHandle(String payCode) {
		BigDecimal surplusPayAmount = Utils.parseBigDecimal(txtPayAmount.getText());
		if (ConfigProperties.checkCatererModel()) {
			catererPaymentHandle(surplusPayAmount);
			return;
		}

		// -1 means scan pay is not configured; this is checked before any provider dialog opens.
		if (Integer.valueOf(-1).equals(Session.getStoreSetting().getScanPay())) {
			MessageDialog.show(I18n.t("请先配置在线支付参数!"));
			return;
		}

		if (Utils.greaterZero(surplusPayAmount) && Utils.ZERO.equals(Session.getStoreSetting().getScanPay())) {
			BaseDto result = SaoBeiScanPayDialog.loadDialog(surplusPayAmount, payCode, true);
			if (result.isSuccess()) {
				// payOpenid is updated only when a member is attached to this checkout.
				if (memberInfo != null) {
					memberInfo.setPayOpenid(result.getData());
				}
				SaobeiBarcodepay saoBeiEntity = result.getObject(SaobeiBarcodepay.class);
				PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
				paymentRecord.setIsScanPay(1);
				paymentRecord.setScanPayCode(saoBeiEntity.getOut_trade_no());
				paymentRecord.setPaymentAmount(surplusPayAmount);
				paymentRecord.setPaymentMethod(4);
				paymentRecord.setUnionJsonObj(JSON.toJSONString(saoBeiEntity));
				// Keyed by the method's string form, "4", which is the same key the failure paths
				// remove. A later scan payment replaces the earlier entry.
				checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
				// Checkout is clicked only after the payment record is in payMethods.
				btnCheckout.doClick();
			} else {
				// A MEMBER_CODE result carries member JSON in its message. The flow switches to
				// member quick payment and leaves the amount field and buttons as they are.
				if (BaseDto.MEMBER_CODE == result.getCode()) {
					MemberInfoDto memberInfoDto = JSON.parseObject(result.getMsgString(), MemberInfoDto.class);
					quickPaymentMember(memberInfoDto);
					return;
				}

				// On failure the button text is restored from its tooltip and payment falls back
				// to cash.
				txtPayAmount.setText("");
				btnScanPay.setText(btnScanPay.getToolTipText());
				btnScanPay.setBackground(Color.WHITE);
				btnCashPay.doClick();
			}
		} else if (!Utils.greaterZero(surplusPayAmount) && FoodNewChoosePanel.isAntiCheckout) {
			BigDecimal payAmount = BigDecimal.ZERO;
			String rightCode = "";
			String unionJsonObj = "";
			PaymentRecordEntity paymentRecordEntity = new PaymentRecordEntity();
			// Only the last method-4 record survives this loop, so with several scan payments only
			// the last one's amount, code and JSON are used. With none, payAmount stays zero and
			// the checks below reject the refund.
			for (PaymentRecordEntity hasPaymentRecordEntity : hasPaymentRecordEntities) {
				Integer paymentMethod = hasPaymentRecordEntity.getPaymentMethod();
				if (Integer.valueOf(4).equals(paymentMethod)) {
					payAmount = hasPaymentRecordEntity.getPaymentAmount();
					rightCode = hasPaymentRecordEntity.getScanPayCode();
					unionJsonObj = hasPaymentRecordEntity.getUnionJsonObj();
					paymentRecordEntity = hasPaymentRecordEntity;
				}
			}

			// Both amounts are compared in cents. For example, a surplus of -12.50 gives refundFee
			// 1250 and a scan payment of 10.00 gives 1000; 1250 is strictly greater, so the refund
			// is rejected.
			BigDecimal refundFee = surplusPayAmount.multiply(BigDecimal.valueOf(-100));
			BigDecimal payAmountInt = payAmount.multiply(BigDecimal.valueOf(100));
			if (refundFee.compareTo(payAmountInt) == 1) {
				MessageDialog.show(I18n.t("扫码退款金额不能大于扫码支付金额"));
				btnScanPay.setText(btnScanPay.getToolTipText());
				btnScanPay.setBackground(Color.WHITE);
				checkoutInfo.payMethods.remove("4");
				payButtonAction.setSelectButton(btnCashPay);
				txtPayAmount.setText("");
				return;
			} else if (payAmount.compareTo(BigDecimal.ZERO) != 1) {
				MessageDialog.show(I18n.t("该订单未使用扫码支付"));
				btnScanPay.setText(btnScanPay.getToolTipText());
				btnScanPay.setBackground(Color.WHITE);
				checkoutInfo.payMethods.remove("4");
				payButtonAction.setSelectButton(btnCashPay);
				txtPayAmount.setText("");
				return;
			}
			
			OrderEntity orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(paymentRecordEntity.getSourceId());
			Integer orderSource = orderEntity.getOrderSource();

			String scanCode = "";
			boolean isNotScan =true;

			// Order sources up to 1 with scan refund enabled ask the operator to scan a refund
			// code; all others only ask for confirmation. An empty scan or a declined prompt
			// cancels the refund.
			if (orderSource <= 1 && ConfigProperties.getIsScanRefund()) {
				scanCode = ScanPayReturnDialog.loadDialog(surplusPayAmount.toString());
				if (Utils.isNotEmpty(scanCode)){
					isNotScan=false;
				}
			}else {
				boolean show = ConfirmDialog.show(I18n.t("确定金额原路返回客户账户？"));
				if (show){
					isNotScan=false;
				}
			}
			// Cancelling selects the cash button without clicking it, so no cash payment is
			// started.
			if (isNotScan) {
				btnScanPay.setText(btnScanPay.getToolTipText());
				btnScanPay.setBackground(Color.WHITE);
				checkoutInfo.payMethods.remove("4");
				payButtonAction.setSelectButton(btnCashPay);
				txtPayAmount.setText("");
				return;
			}




			boolean aReturn = scanPayReturn(scanCode, rightCode, surplusPayAmount, unionJsonObj);

			// When scanPayReturn fails, the dialog stays open without checkout.
			if (aReturn) {
				btnCheckout.doClick();
				return;
			}

		} else {
			// Reached for a positive amount with a provider other than 0, or a non-positive amount
			// outside anti-checkout. Every provider branch returns.
			if (Utils.greaterZero(surplusPayAmount) && Utils.ONE.equals(Session.getStoreSetting().getScanPay())) {
				BaseDto result = LeshuaScanPayDialog.loadDialog(surplusPayAmount, payCode);
				if (result.isSuccess()) {
					JSONObject jsonObject = result.getJSONObject();
					PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
					paymentRecord.setIsScanPay(1);
					// Each provider stores its own transaction id field as scanPayCode, and its
					// full response as unionJsonObj; the refund paths read both back.
					paymentRecord.setScanPayCode(jsonObject.getString("leshuaOrderId"));
					paymentRecord.setPaymentAmount(surplusPayAmount);
					paymentRecord.setPaymentMethod(4);
					paymentRecord.setUnionJsonObj(jsonObject.toJSONString());
					checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
					btnCheckout.doClick();
				} else {
					txtPayAmount.setText("");
					btnScanPay.setText(btnScanPay.getToolTipText());
					btnScanPay.setBackground(Color.WHITE);
					checkoutInfo.payMethods.remove("4");
					btnCashPay.doClick();
				}
				return;
			} else if (Utils.greaterZero(surplusPayAmount) && Utils.TWO.equals(Session.getStoreSetting().getScanPay())) {

				BaseDto result = MobilePayDialog.loadDialog(surplusPayAmount, payCode);
				if (result.isSuccess()) {
					JSONObject jsonObject = result.getJSONObject();
					PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
					paymentRecord.setIsScanPay(1);
					paymentRecord.setScanPayCode(jsonObject.getString("snid"));
					paymentRecord.setPaymentAmount(surplusPayAmount);
					paymentRecord.setPaymentMethod(4);
					paymentRecord.setUnionJsonObj(jsonObject.toJSONString());
					checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
					btnCheckout.doClick();
				} else {
					txtPayAmount.setText("");
					btnScanPay.setText(btnScanPay.getToolTipText());
					btnScanPay.setBackground(Color.WHITE);
					checkoutInfo.payMethods.remove("4");
					btnCashPay.doClick();
				}

				return;
			} else if (Utils.greaterZero(surplusPayAmount) && Integer.valueOf(3).equals(Session.getStoreSetting().getScanPay())) {
				// The transaction fields sit nested under "data" in the message, and only that
				// part is stored.
				BaseDto result = UnionScanPayDialog.loadDialog(surplusPayAmount, payCode);
				if (result.isSuccess()) {
					String msgString = result.getMsgString();
					JSONObject unionObject = JSON.parseObject(msgString);
					JSONObject data = unionObject.getJSONObject("data");
					PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
					paymentRecord.setIsScanPay(1);
					paymentRecord.setScanPayCode(data.getString("ordernumber"));
					paymentRecord.setPaymentAmount(surplusPayAmount);
					paymentRecord.setPaymentMethod(4);
					paymentRecord.setUnionJsonObj(data.toJSONString());
					checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
					btnCheckout.doClick();
				} else {
					txtPayAmount.setText("");
					btnScanPay.setText(btnScanPay.getToolTipText());
					btnScanPay.setBackground(Color.WHITE);
					checkoutInfo.payMethods.remove("4");
					btnCashPay.doClick();
				}

				return;
			} else if (Utils.greaterZero(surplusPayAmount) && Integer.valueOf(4).equals(Session.getStoreSetting().getScanPay())) {
				BaseDto result = DevicePayDialog.loadDialog(surplusPayAmount, payCode);
				if (result.isSuccess()) {
					String msgString = result.getMsgString();
					JSONObject unionObject = JSON.parseObject(msgString);
					PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
					paymentRecord.setIsScanPay(1);
					paymentRecord.setScanPayCode(unionObject.getString("out_trade_no"));
					paymentRecord.setPaymentAmount(surplusPayAmount);
					paymentRecord.setPaymentMethod(4);
					paymentRecord.setUnionJsonObj(unionObject.toJSONString());
					checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
					btnCheckout.doClick();
				} else {
					txtPayAmount.setText("");
					btnScanPay.setText(btnScanPay.getToolTipText());
					btnScanPay.setBackground(Color.WHITE);
					checkoutInfo.payMethods.remove("4");
					btnCashPay.doClick();
				}
				return;
			} else if (Utils.greaterZero(surplusPayAmount) && Integer.valueOf(5).equals(Session.getStoreSetting().getScanPay())) {
				// The scanned payCode is not passed to this dialog; the order items are.
				BaseDto baseDto = SuixingPayDialog.loadDialog(surplusPayAmount, null, true, orderItems);
				if (baseDto.isSuccess()) {
					String msgString = baseDto.getMsgString();
					JSONObject data = JSON.parseObject(msgString);
					if (memberInfo != null) {
						memberInfo.setPayOpenid(baseDto.getData());
					}
					PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
					paymentRecord.setIsScanPay(1);
					paymentRecord.setScanPayCode(data.getString("ordNo"));
					paymentRecord.setPaymentAmount(surplusPayAmount);
					paymentRecord.setPaymentMethod(4);
					paymentRecord.setUnionJsonObj(data.toJSONString());
					checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
					btnCheckout.doClick();
				} else {
					if (BaseDto.MEMBER_CODE == baseDto.getCode()) {
						MemberInfoDto memberInfoDto = JSON.parseObject(baseDto.getMsgString(), MemberInfoDto.class);
						quickPaymentMember(memberInfoDto);
						return;
					}

					txtPayAmount.setText("");
					btnScanPay.setText(btnScanPay.getToolTipText());
					btnScanPay.setBackground(Color.WHITE);
					checkoutInfo.payMethods.remove("4");
					btnCashPay.doClick();
				}
				return;
			} else if (Utils.greaterZero(surplusPayAmount) && Integer.valueOf(6).equals(Session.getStoreSetting().getScanPay())) {
				BaseDto baseDto = BichengPayDialog.loadDialog(surplusPayAmount);
				if (baseDto.isSuccess()) {
					String msgString = baseDto.getMsgString();
					JSONObject data = JSON.parseObject(msgString);
					PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
					paymentRecord.setIsScanPay(1);
					paymentRecord.setScanPayCode(data.getString("outTradeNo"));
					paymentRecord.setPaymentAmount(surplusPayAmount);
					paymentRecord.setPaymentMethod(4);
					paymentRecord.setUnionJsonObj(data.toJSONString());
					checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
					btnCheckout.doClick();
				} else {
					txtPayAmount.setText("");
					btnScanPay.setText(btnScanPay.getToolTipText());
					btnScanPay.setBackground(Color.WHITE);
					checkoutInfo.payMethods.remove("4");
					btnCashPay.doClick();
				}
				return;
			} else if (BigDecimal.ZERO.compareTo(checkoutInfo.shouldAmount) == 1 || FoodNewChoosePanel.isPartReturnFood) {
				BigDecimal returnAmount = checkoutInfo.shouldAmount.multiply(BigDecimal.valueOf(-1));

				Integer returnRelatedId = checkoutOrder.getReturnRelatedId();
				// Looks up the payments of the order that this return points to through
				// returnRelatedId.
				List<PaymentRecordEntity> paymentRecordEntities = GetSqlite.getPaymentRecordService().selectByOrderId(returnRelatedId);
				if (Utils.isNotEmpty(paymentRecordEntities)) {
					for (PaymentRecordEntity paymentRecordEntity : paymentRecordEntities) {
						Integer paymentMethod = paymentRecordEntity.getPaymentMethod();
						if (Integer.valueOf(4).equals(paymentMethod)) {
							BigDecimal paymentAmount = paymentRecordEntity.getPaymentAmount();
							// The first scan-pay record that covers returnAmount is used. A
							// smaller record ends the whole method with a message and leaves the
							// buttons unchanged; later records are not tried.
							if (paymentAmount.compareTo(returnAmount) >= 0) {
								String unionJsonObj = paymentRecordEntity.getUnionJsonObj();
								String scanPayCode = paymentRecordEntity.getScanPayCode();
								OrderEntity orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(paymentRecordEntity.getSourceId());
								Integer orderSource = orderEntity.getOrderSource();
								String scanCode = "";
								boolean isNotScan =true;
								if (orderSource <= 1 && ConfigProperties.getIsScanRefund()) {
									scanCode = ScanPayReturnDialog.loadDialog(surplusPayAmount.toString());
									if (Utils.isNotEmpty(scanCode)){
										isNotScan=false;
									}
								}else {
									boolean show = ConfirmDialog.show(I18n.t("确定金额原路返回客户账户？"));
									if (show){
										isNotScan=false;
									}
								}
								if (isNotScan) {
									btnScanPay.setText(btnScanPay.getToolTipText());
									btnScanPay.setBackground(Color.WHITE);
									checkoutInfo.payMethods.remove("4");
									payButtonAction.setSelectButton(btnCashPay);
									txtPayAmount.setText("");
									return;
								}
								// The refund provider is picked from the current store setting,
								// not from the provider that took the original payment. If the
								// setting matches no branch here (for example 1 or 2), the loop
								// moves on to the next record and ends at the "original order"
								// message below.
								if (Utils.ZERO.equals(Session.getStoreSetting().getScanPay())) {
									// An empty scanned code means the operator only confirmed, so
									// the stored transaction code is used.
									if (Utils.isEmpty(scanCode)) {
										scanCode = scanPayCode;
									}
									SaoBeiPayService saoBeiPayService = new SaoBeiPayService();
									SaobeiBarcodepay saobeiBarcodepay = JSON.parseObject(unionJsonObj, SaobeiBarcodepay.class);
									// refund_fee is sent in whole cents as a string: a
									// returnAmount of 8.00 becomes "800", and any digits below a
									// cent are truncated by intValue.
									saobeiBarcodepay.setRefund_fee(String.valueOf(returnAmount.multiply(Utils.HUNDRED).intValue()));
									saobeiBarcodepay.setOut_trade_no(scanCode);
									SaobeiBarcodepay refund = saoBeiPayService.getRefund(saobeiBarcodepay);
									// Success needs both the refund's return code and the stored
									// original's result code to equal "01".
									if (refund.getReturn_code().equals("01") && saobeiBarcodepay.getResult_code().equals("01")) {
										PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
										paymentRecord.setIsScanPay(1);
										paymentRecord.setScanPayCode(refund.getOut_trade_no());
										// The refund record keeps the negative shouldAmount, so it
										// sums against the original positive payment.
										paymentRecord.setPaymentAmount(checkoutInfo.shouldAmount);
										paymentRecord.setPaymentMethod(4);
										paymentRecord.setUnionJsonObj(JSON.toJSONString(refund));
										checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
										btnCheckout.doClick();
									} else {
										txtPayAmount.setText("");
										btnScanPay.setText(btnScanPay.getToolTipText());
										btnScanPay.setBackground(Color.WHITE);
										checkoutInfo.payMethods.remove("4");
										btnCashPay.doClick();
										MessageDialog.show(refund.getReturn_msg());
									}
									return;
								} else if (Integer.valueOf(3).equals(Session.getStoreSetting().getScanPay())) {
									if (Utils.isEmpty(scanCode)) {
										scanCode = scanPayCode;
									}
									JSONObject unionPayRefund = UnionPayService.unionPayRefund(returnAmount, scanCode, unionJsonObj, scanPayCode);
									String returnCode = unionPayRefund.getString("returnCode");
									if ("ok".equals(returnCode)) {
										JSONObject data = unionPayRefund.getJSONObject("data");
										PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
										paymentRecord.setIsScanPay(1);
										paymentRecord.setScanPayCode(data.getString("refundordernumber"));
										paymentRecord.setPaymentAmount(checkoutInfo.shouldAmount);
										paymentRecord.setPaymentMethod(4);
										paymentRecord.setUnionJsonObj(JSON.toJSONString(data));
										checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
										btnCheckout.doClick();
									} else {
										txtPayAmount.setText("");
										btnScanPay.setText(btnScanPay.getToolTipText());
										btnScanPay.setBackground(Color.WHITE);
										checkoutInfo.payMethods.remove("4");
										btnCashPay.doClick();
										MessageDialog.show(unionPayRefund.getString("message"));
									}
									return;
								} else if (Integer.valueOf(4).equals(Session.getStoreSetting().getScanPay())) {
									if (Utils.isEmpty(scanCode)) {
										scanCode = scanPayCode;
									}
									JSONObject jsonObject = GetSqlite.getDevicePayConfigService().devicePayRefund(scanCode, scanPayCode, returnAmount);
									String returnCode = jsonObject.getString("return_code");
									if (DevicePayConfigServiceImpl.RETURN_CODE[0].equals(returnCode)) {
										PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
										paymentRecord.setIsScanPay(1);
										paymentRecord.setScanPayCode(jsonObject.getString("out_trade_no"));
										paymentRecord.setPaymentAmount(checkoutInfo.shouldAmount);
										paymentRecord.setPaymentMethod(4);
										paymentRecord.setUnionJsonObj(JSON.toJSONString(paymentRecord));
										checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
										btnCheckout.doClick();
									} else {
										txtPayAmount.setText("");
										btnScanPay.setText(btnScanPay.getToolTipText());
										btnScanPay.setBackground(Color.WHITE);
										checkoutInfo.payMethods.remove("4");
										btnCashPay.doClick();
										MessageDialog.show(jsonObject.getString("return_msg"));
									}
									return;
								} else if (Integer.valueOf(5).equals(Session.getStoreSetting().getScanPay())) {
									// A scanned code must match the stored sxfUuid; an empty scan
									// falls back to sxfUuid itself. Either way the refund is then
									// issued against the stored ordNo.
									JSONObject jsonObject = JSON.parseObject(unionJsonObj);
									String sxfUuid = jsonObject.getString("sxfUuid");
									String ordNo = jsonObject.getString("ordNo");
									if (Utils.isEmpty(scanCode)) {
										scanCode = sxfUuid;
									}
									if (Utils.isNotEmpty(scanCode) && !scanCode.equals(sxfUuid)) {
										MessageDialog.show(I18n.t("不是该订单退款二维码"));
										txtPayAmount.setText("");
										btnScanPay.setText(btnScanPay.getToolTipText());
										btnScanPay.setBackground(Color.WHITE);
										checkoutInfo.payMethods.remove("4");
										btnCashPay.doClick();
										return;
									}

									scanPayCode = ordNo;

									// This refund takes the amount as a plain decimal string in
									// yuan, not cents: 8.00 is sent as "8.00".
									JSONObject refundExecute = SuixingPayUtils.refundExecute(String.valueOf(returnAmount), scanPayCode);

									Integer code = refundExecute.getInteger("code");
									if (Utils.ZERO.equals(code)) {
										JSONObject respData = refundExecute.getJSONObject("respData");
										PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
										paymentRecord.setIsScanPay(1);
										paymentRecord.setScanPayCode(respData.getString("ordNo"));
										paymentRecord.setPaymentAmount(checkoutInfo.shouldAmount);
										paymentRecord.setPaymentMethod(4);
										paymentRecord.setUnionJsonObj(JSON.toJSONString(respData));
										checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
										btnCheckout.doClick();
									} else {
										txtPayAmount.setText("");
										btnScanPay.setText(btnScanPay.getToolTipText());
										btnScanPay.setBackground(Color.WHITE);
										checkoutInfo.payMethods.remove("4");
										btnCashPay.doClick();
									}
									return;
								} else if (Integer.valueOf(6).equals(Session.getStoreSetting().getScanPay())) {
									// This provider ignores any scanned code and always refunds by
									// the stored scanPayCode.
									JSONObject refundExecute = GetSqlite.getBichengPayService().refund(paymentRecordEntity.getScanPayCode(), returnAmount);
									String code = refundExecute.getString("returnCode");
									if ("SUCCESS".equals(code)) {
										JSONObject respData = refundExecute.getJSONObject("content");
										PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
										paymentRecord.setIsScanPay(1);
										paymentRecord.setScanPayCode(respData.getString("outRefundNo"));
										paymentRecord.setPaymentAmount(checkoutInfo.shouldAmount);
										paymentRecord.setPaymentMethod(4);
										paymentRecord.setUnionJsonObj(JSON.toJSONString(respData));
										checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
										btnCheckout.doClick();
									} else {
										txtPayAmount.setText("");
										btnScanPay.setText(btnScanPay.getToolTipText());
										btnScanPay.setBackground(Color.WHITE);
										checkoutInfo.payMethods.remove("4");
										btnCashPay.doClick();
									}
									return;
								}
							} else {
								MessageDialog.show(I18n.t("扫码支付金额小于退款金额"));
								return;
							}
						}
					}
					MessageDialog.show(I18n.t("原订单未使用扫码支付"));
				} else {
					MessageDialog.show(I18n.t("未找到原订单"));
				}
			}
		}
	}
}
