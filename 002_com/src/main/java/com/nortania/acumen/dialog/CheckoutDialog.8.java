package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.DoublePlayer.OpenMaxOrMinDoubleScreen;
import com.nortania.acumen.changedata.MemberCatererSynchronized;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.dto.bmp.BMPK0005Response;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.utils.VoiceTools;
import com.nortania.base.panel.FoodNewChoosePanel;
import com.nortania.swing.JBaseDialog;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JTextField;

public class CheckoutDialog extends JBaseDialog {

	private JTextField txtPayAmount;
	private JButton btnCheckout;
	private JButton btnCashPay;
	private JButton btnScanPay;
	private CheckoutInfo checkoutInfo;
	/**
	 * 反结账支付方式
	 */
	private List<PaymentRecordEntity> hasPaymentRecordEntities = new ArrayList<PaymentRecordEntity>();

	private OrderEntity checkoutOrder;

	private PayButtonActionListener payButtonAction;

	/**
	 * Settles the remaining amount by scan payment. Zero only shows a message, a positive amount
	 * is collected by QR code or payment code, and a negative amount is refunded through the
	 * order's earlier scan payment.
	 */
	private void catererPaymentHandle(BigDecimal surplusPayAmount) {
		if (surplusPayAmount.compareTo(BigDecimal.ZERO) == 0) {
			MessageDialog.show(I18n.t("无剩余金额需支付"));
		} else if (Utils.greaterZero(surplusPayAmount)) {
			Integer selectType = null;
			boolean catererOnlyBmpPay = ConfigProperties.getCatererOnlyBmpPay();
			// With BMP-only payment the chooser is skipped and the payment-code branch runs, since
			// ONE is not ZERO.
			if (catererOnlyBmpPay) {
				selectType = Utils.ONE;
			} else {
				selectType = SelectPaymentDialog.loadDialog(surplusPayAmount, "展示二维码", "扫描二维码");
				// A null choice means the chooser was closed, so the dialog falls back to cash
				// with an empty amount.
				if (selectType == null) {
					txtPayAmount.setText("");
					btnCashPay.doClick();
					return;
				}
			}
			if (Utils.ZERO.equals(selectType)) {
				String orderCode = Utils.orderCode();
				BigDecimal finalSurplusPayAmount = surplusPayAmount;
				VoiceTools.speakingText(
						String.format(I18n.t("请支付%s元，请扫描屏幕二维码支付"), finalSurplusPayAmount.stripTrailingZeros().toPlainString()));
				QRCodePayDialog.loadDialog(orderCode, finalSurplusPayAmount, 0,
						(confirmTrace) -> {
							OpenMaxOrMinDoubleScreen.openMAX();
							JSONObject head = confirmTrace.getJSONObject("head");
							String returnCode = head.getString("returnCode");
							// Payment counts only when head.returnCode is "0000" and
							// info.payStatus is 1. Every other outcome reaches the cash fallback
							// at the end of the callback.
							if ("0000".equals(returnCode)) {
								JSONObject info = confirmTrace.getJSONObject("info");
								if (info != null) {
									Integer payStatus = info.getInteger("payStatus");
									if (Utils.ONE.equals(payStatus)) {
										PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
										paymentRecord.setIsScanPay(1);
										paymentRecord.setScanPayCode(info.getString("traceNo"));
										paymentRecord.setPaymentAmount(finalSurplusPayAmount);
										String typPay = info.getString("typPay");
										// EP138、EP139、EP140 记为微信，EP161 记为支付宝，其余记为农行
										if ("EP138".equalsIgnoreCase(typPay) || "EP139".equalsIgnoreCase(typPay)
												|| "EP140".equalsIgnoreCase(typPay)) {
											paymentRecord.setOtherMethodName("微信");
											VoiceTools.speakingAmount(String.format("微信支付收款%s元",
													finalSurplusPayAmount.stripTrailingZeros().toPlainString()));
										} else if ("EP161".equalsIgnoreCase(typPay)) {
											paymentRecord.setOtherMethodName("支付宝");
											VoiceTools.speakingAmount(String.format("支付宝支付收款%s元",
													finalSurplusPayAmount.stripTrailingZeros().toPlainString()));
										} else {
											paymentRecord.setOtherMethodName("农行");
											VoiceTools.speakingAmount(String.format(I18n.t("扫码支付收款%s元"),
													finalSurplusPayAmount.stripTrailingZeros().toPlainString()));
										}
										paymentRecord.setMethodExchangeAmount(finalSurplusPayAmount);
										paymentRecord.setMethodExchange(BigDecimal.ONE);
										paymentRecord.setPaymentMethod(4);
										paymentRecord.setUnionJsonObj(JSON.toJSONString(confirmTrace));
										// Pay methods are keyed by the method number as a string.
										// Scan pay is "4", which matches the literal "4" used by
										// the removals below, and a later scan record replaces an
										// earlier one.
										checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(),
												paymentRecord);
										// The return keeps the cash fallback below from running
										// after checkout has been triggered.
										btnCheckout.doClick();
										return;
									}
								}
							}
							txtPayAmount.setText("");
							btnCashPay.doClick();
						});
			} else {
				VoiceTools.speakingText(
						String.format(I18n.t("请支付%s元，请出示付款码"), surplusPayAmount.stripTrailingZeros().toPlainString()));
				String outTradeNo = "";
				String unionJsonObj = "";
				// Nantong and Zhenjiang use the other gateway, which returns the trade number
				// under "abcNo" rather than "out_trade_no". The refund path later picks its
				// endpoint by whether abcNo is present.
				if (!Config.isNantong && !Config.isZhenjiang) {
					BaseDto baseDto = CatererBmpPayDialog.loadDialog(surplusPayAmount);
					if (baseDto.isSuccess()) {
						String msgString = baseDto.getMsgString();
						JSONObject data = JSON.parseObject(msgString);
						outTradeNo = data.getString("out_trade_no");
						unionJsonObj = data.toJSONString();
					}
				} else {
					BaseDto baseDto = CatererSuZhouBmpPayDialog.loadDialog(surplusPayAmount);
					if (baseDto.isSuccess()) {
						String msgString = baseDto.getMsgString();
						JSONObject data = JSON.parseObject(msgString);
						outTradeNo = data.getString("abcNo");
						unionJsonObj = data.toJSONString();
					}
				}
				// An empty trade number means the payment did not succeed, so the dialog reverts
				// to cash.
				if (Utils.isNotEmpty(outTradeNo)) {
					PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
					paymentRecord.setIsScanPay(1);
					paymentRecord.setScanPayCode(outTradeNo);
					paymentRecord.setPaymentAmount(surplusPayAmount);
					paymentRecord.setPaymentMethod(4);
					paymentRecord.setUnionJsonObj(unionJsonObj);
					checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
					VoiceTools.speakingAmount(
							String.format(I18n.t("扫码支付收款%s元"), surplusPayAmount.stripTrailingZeros().toPlainString()));
					btnCheckout.doClick();
				} else {
					txtPayAmount.setText("");
					btnCashPay.doClick();
				}
			}
		} else {
			BigDecimal payAmount = BigDecimal.ZERO;
			String unionJsonObj = "";
			PaymentRecordEntity paymentRecordEntity = new PaymentRecordEntity();
			Integer returnPayId = null;
			// During anti-checkout the earlier payments come from hasPaymentRecordEntities. If
			// several scan records exist, the last one wins.
			if (FoodNewChoosePanel.isAntiCheckout) {
				for (PaymentRecordEntity hasPaymentRecordEntity : hasPaymentRecordEntities) {
					Integer paymentMethod = hasPaymentRecordEntity.getPaymentMethod();
					if (Integer.valueOf(4).equals(paymentMethod)) {
						payAmount = hasPaymentRecordEntity.getPaymentAmount();
						unionJsonObj = hasPaymentRecordEntity.getUnionJsonObj();
						paymentRecordEntity = hasPaymentRecordEntity;
					}
				}
			} else if (BigDecimal.ZERO.compareTo(checkoutInfo.shouldAmount) == 1
					|| FoodNewChoosePanel.isPartReturnFood) {
				Integer returnRelatedId = checkoutOrder.getReturnRelatedId();
				List<PaymentRecordEntity> paymentRecordEntities = GetSqlite.getPaymentRecordService()
						.selectByOrderId(returnRelatedId);
				if (Utils.isNotEmpty(paymentRecordEntities)) {
					for (PaymentRecordEntity hasPaymentRecordEntity : paymentRecordEntities) {
						Integer paymentMethod = hasPaymentRecordEntity.getPaymentMethod();
						if (Integer.valueOf(4).equals(paymentMethod)) {
							payAmount = hasPaymentRecordEntity.getPaymentAmount();
							unionJsonObj = hasPaymentRecordEntity.getUnionJsonObj();
							paymentRecordEntity = hasPaymentRecordEntity;
							returnPayId = hasPaymentRecordEntity.getPartyId();
						}
					}
				} else {
					MessageDialog.show(I18n.t("部分退菜未找到关联订单"));
					return;
				}
			} else {
				// A negative remainder outside these cases is left untouched.
				return;
			}
			// The negative remainder is turned into a positive refund, for example -12.50 becomes
			// 12.50.
			BigDecimal refundFee = surplusPayAmount.multiply(BigDecimal.valueOf(-1));
			// 退款金额不能大于支付金额
			if (refundFee.compareTo(payAmount) == 1) {
				MessageDialog.show(I18n.t("扫码退款金额不能大于扫码支付金额"));
				// The button label is restored from its tooltip, and selection moves back to cash.
				btnScanPay.setText(btnScanPay.getToolTipText());
				checkoutInfo.payMethods.remove("4");
				payButtonAction.setSelectButton(btnCashPay);
				txtPayAmount.setText("");
			} else if (payAmount.compareTo(BigDecimal.ZERO) == 1) {
				OrderEntity orderEntity = GetSqlite.getOrderService()
						.selectByPrimaryKey(paymentRecordEntity.getSourceId());
				Integer orderSource = orderEntity.getOrderSource();
				String scanCode = "";
				boolean isNotScan = Boolean.TRUE;
				// For order sources up to 1 with scan refund enabled, the refund must be confirmed
				// by scanning. Other orders only need a yes/no confirmation.
				if (orderSource <= 1 && ConfigProperties.getIsScanRefund()) {
					// 开启扫码退款时，需扫码确认退款
					scanCode = ScanPayReturnDialog.loadDialog(surplusPayAmount.toString());
					if (Utils.isNotEmpty(scanCode)) {
						isNotScan = Boolean.FALSE;
					}
				} else {
					boolean show = ConfirmDialog.show(I18n.t("确定金额原路返回客户账户？"));
					if (show) {
						isNotScan = Boolean.FALSE;
					}
				}
				if (isNotScan) {
					btnScanPay.setText(btnScanPay.getToolTipText());
					checkoutInfo.payMethods.remove("4");
					payButtonAction.setSelectButton(btnCashPay);
					txtPayAmount.setText("");
				} else {
					boolean aReturn = false;
					JSONObject payMessage = JSON.parseObject(unionJsonObj);
					String codAnswCod = payMessage.getString("cod_answ_cod");
					String thJrnNo = payMessage.getString("th_jrn_no");
					String abcNo = payMessage.getString("abcNo");
					JSONObject info = payMessage.getJSONObject("info");
					PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
					paymentRecord.setIsScanPay(1);
					paymentRecord.setRecordType(1);
					// The stored payment JSON decides the refund route. abcNo uses the Suzhou
					// refund, cod_answ_cod or th_jrn_no use the BMP refund by out_trade_no, and
					// anything else uses the trace refund with info's merchantId and traceNo.
					if (Utils.isNotEmpty(codAnswCod) || Utils.isNotEmpty(abcNo) || Utils.isNotEmpty(thJrnNo)) {
						String orderCode = Utils.orderCode();
						ResponseDto responseDto = ResponseDto.error(I18n.t("未连接"));
						if (Utils.isNotEmpty(abcNo)) {
							responseDto = GetSqlite.getCatererABCPayConfigService().suZhouBmpRefund(refundFee, abcNo);
						} else {
							responseDto = GetSqlite.getCatererABCPayConfigService().bmpRefund(refundFee,
									payMessage.getString("out_trade_no"), orderCode);
						}
						if (responseDto.isSuccess()) {
							if (Utils.isNotEmpty(abcNo)) {
								JSONObject data = JSON.parseObject(responseDto.getData().toString());
								String retCode = data.getString("retCode");
								String retMessage = data.getString("retMessage");
								JSONObject retFields = data.getJSONObject("retFields");
								// This refund succeeds only when retCode is "0000" and
								// refundStatus is "SUCCESS".
								if ("0000".equals(retCode)) {
									String refundStatus = retFields.getString("refundStatus");
									if ("SUCCESS".equals(refundStatus)) {
										paymentRecord.setScanPayCode(abcNo);
										paymentRecord.setUnionJsonObj(retFields.toString());
										aReturn = true;
									} else {
										MessageDialog.show(retMessage);
									}
								} else {
									MessageDialog.show(retMessage);
								}
							} else {
								BMPK0005Response response = JSON.parseObject(responseDto.getData().toString(),
										BMPK0005Response.class);
								String code = response.getReturn_code();
								String msg = response.getReturn_msg();
								// Both return_code and cod_answ_cod must be "00". The first covers
								// the call and the second covers the refund itself.
								if ("00".equals(code)) {
									codAnswCod = response.getCod_answ_cod();
									String txtAnswInfo = response.getTxt_answ_info();
									if (!"00".equals(codAnswCod)) {
										MessageDialog.show(txtAnswInfo);
									} else {
										paymentRecord.setScanPayCode(response.getOut_refund_no());
										paymentRecord.setUnionJsonObj(responseDto.getData().toString());
										aReturn = true;
									}
								} else {
									MessageDialog.show(msg);
								}
							}
						} else {
							MessageDialog.show(responseDto.getMessage());
						}
					} else {
						String merchantId = info.getString("merchantId");
						String traceNo = info.getString("traceNo");
						JSONObject confirmTrace = MemberCatererSynchronized.refundTrace(traceNo, merchantId,
								refundFee.toPlainString());
						String returnCode = confirmTrace.getString("returnCode");
						String returnMessage = confirmTrace.getString("returnMessage");
						if ("0000".equals(returnCode)) {
							traceNo = confirmTrace.getString("traceNo");
							paymentRecord.setMethodExchange(BigDecimal.ONE);
							paymentRecord.setMethodExchangeAmount(refundFee);
							paymentRecord.setOtherMethodName(paymentRecordEntity.getOtherMethodName());
							paymentRecord.setScanPayCode(traceNo);
							paymentRecord.setUnionJsonObj(JSON.toJSONString(confirmTrace));
							aReturn = true;
						} else {
							MessageDialog.show(returnMessage);
						}
					}
					if (aReturn) {
						// The refund record keeps the negative remainder as its amount and is
						// marked with recordType 1.
						paymentRecord.setPaymentAmount(surplusPayAmount);
						paymentRecord.setPaymentMethod(4);
						checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
						btnCheckout.doClick();
					} else {
						txtPayAmount.setText("");
						btnScanPay.setText(btnScanPay.getToolTipText());
						checkoutInfo.payMethods.remove("4");
						btnCashPay.doClick();
					}
				}
			} else {
				MessageDialog.show(I18n.t("该订单未使用扫码支付"));
				btnScanPay.setText(btnScanPay.getToolTipText());
				checkoutInfo.payMethods.remove("4");
				payButtonAction.setSelectButton(btnCashPay);
				txtPayAmount.setText("");
			}
		}
	}
}
