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
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * Checkout dialog. It holds the order being settled and collects the chosen payments before the
 * final checkout button is pressed.
 */
public class CheckoutDialog extends JBaseDialog{
	private JTextField txtPayAmount;//需要支付金额或已付金额
	private JButton btnCashPay;//现金支付
	private JButton btnScanPay;//扫码支付
	private JButton btnCheckout;//确认结账

	private OrderEntity checkoutOrder;
	private List<OrderItemEntity> orderItems;
	private MemberInfoDto memberInfo;
	/**
	 * payMethods is keyed by the payment method number as a string. Scan payments always use key
	 * "4", so a second scan payment replaces the first.
	 */
	private CheckoutInfo checkoutInfo;
	private PayButtonActionListener payButtonAction;

	/**
	 * Payments already recorded for this order. Anti-checkout reads them to find the earlier scan
	 * payment it may refund.
	 */
	private List<PaymentRecordEntity> hasPaymentRecordEntities = new ArrayList<>();

	/**
	 * 聚合支付
	 * @param payCode 支付二维码
	 */
	private void saobeiPaymentHandle(String payCode){
		// The field holds the amount still due. A negative value means money goes back to the
		// customer.
		BigDecimal surplusPayAmount = Utils.parseBigDecimal(txtPayAmount.getText());

		// Caterer mode skips the scanPay setting and every branch below.
		if (ConfigProperties.checkCatererModel()){
			catererPaymentHandle(surplusPayAmount);
			return;
		}

		// equals on the constant does not fail on a null setting. A null setting matches none of
		// the provider branches and reaches only the last one.
		if(Integer.valueOf(-1).equals(Session.getStoreSetting().getScanPay())){
			MessageDialog.show(I18n.t("请先配置在线支付参数!"));
			return;
		}
		// The setting must match exactly. Values above 6 with a positive amount fall through to
		// the return branch at the end.
		if(Utils.greaterZero(surplusPayAmount) && Utils.ZERO.equals(Session.getStoreSetting().getScanPay())){
			//扫呗支付
			BaseDto result = SaoBeiScanPayDialog.loadDialog(surplusPayAmount, payCode, true);
			// The result data is the payer's id and is copied to the member when one is attached.
			if(result.isSuccess()){
				//扫呗支付成功
				if(null != memberInfo){memberInfo.setPayOpenid(result.getData());}
				//修改支付记录
				SaobeiBarcodepay saoBeiEntity = result.getObject(SaobeiBarcodepay.class);
				PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
				paymentRecord.setIsScanPay(1);
				paymentRecord.setScanPayCode(saoBeiEntity.getOut_trade_no());
				paymentRecord.setPaymentAmount(surplusPayAmount);
				paymentRecord.setPaymentMethod(4);
				paymentRecord.setUnionJsonObj(JSON.toJSONString(saoBeiEntity));
				// A successful scan is stored under method 4 with the provider's trade number
				// before checkout is clicked, so checkout sees it as paid.
				checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
				
				//确认结账
				btnCheckout.doClick();
			}else{
				//扫呗支付失败
				if(BaseDto.MEMBER_CODE == result.getCode()){
					MemberInfoDto memberInfoDto = JSON.parseObject(result.getMsgString(), MemberInfoDto.class);
					quickPaymentMember(memberInfoDto);
					return;
				}
				// Falls back to cash with an empty amount so the cashier can take payment another
				// way.
				txtPayAmount.setText("");
				btnCashPay.doClick();
			}
		}else if(!Utils.greaterZero(surplusPayAmount) && FoodNewChoosePanel.isAntiCheckout){
			//订单反结账
			//1.校验订单
			BigDecimal payAmount = BigDecimal.ZERO;
			String rightCode = "";
			String unionJsonObj = "";
			PaymentRecordEntity paymentRecordEntity = new PaymentRecordEntity();
			// Keeps the last method-4 record. With none, payAmount stays zero and the branch below
			// reports that scan pay was not used.
			for (PaymentRecordEntity hasPaymentRecordEntity : hasPaymentRecordEntities) {
				Integer paymentMethod = hasPaymentRecordEntity.getPaymentMethod();
				if (Integer.valueOf(4).equals(paymentMethod)) {
					payAmount = hasPaymentRecordEntity.getPaymentAmount();
					rightCode = hasPaymentRecordEntity.getScanPayCode();
					unionJsonObj = hasPaymentRecordEntity.getUnionJsonObj();
					paymentRecordEntity = hasPaymentRecordEntity;
				}
			}
			//判断金额
			BigDecimal refundFee = surplusPayAmount.multiply(BigDecimal.valueOf(-100));
			BigDecimal payAmountInt = payAmount.multiply(BigDecimal.valueOf(100));
			if (refundFee.compareTo(payAmountInt) == 1) {
				//金额不能大于扫码支付金额
				MessageDialog.show(I18n.t("扫码退款金额不能大于扫码支付金额"));
				// Rejecting restores the button caption from its tooltip, drops the scan entry and
				// selects cash without clicking it.
				btnScanPay.setText(btnScanPay.getToolTipText());
				checkoutInfo.payMethods.remove("4");
				payButtonAction.setSelectButton(btnCashPay);
				txtPayAmount.setText("");
				return;
			}
			// A positive amount means a method-4 record was found, so paymentRecordEntity is that
			// record here.
			if (payAmount.compareTo(BigDecimal.ZERO) == 1) {
				OrderEntity orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(paymentRecordEntity.getSourceId());
				//原路退回是否开启 && 校验该订单的出单方式
				Integer orderSource = orderEntity.getOrderSource();
				String scanCode = "";
				boolean isNotScan = true;
				// Sources up to 1 with scan refund enabled need the customer's code scanned, and
				// an empty code cancels. Other orders only need a confirmation.
				if (orderSource <= 1 && ConfigProperties.getIsScanRefund()){
					scanCode = com.nortania.acumen.dialog.ScanPayReturnDialog.loadDialog(surplusPayAmount.toString());
					if (Utils.isNotEmpty(scanCode)){
						isNotScan = false;
					}
				}else {
					boolean show = ConfirmDialog.show(I18n.t("确定金额原路返回客户账户？"));
					if (show){
						isNotScan = false;
					}
				}
				if (isNotScan) {
					btnScanPay.setText(btnScanPay.getToolTipText());
					checkoutInfo.payMethods.remove("4");
					payButtonAction.setSelectButton(btnCashPay);
					txtPayAmount.setText("");
					return;
				}

				// Checkout is clicked only when the refund succeeds. On failure the dialog state
				// is left as it is.
				boolean aReturn = scanPayReturn(scanCode, rightCode, surplusPayAmount,unionJsonObj);
				if(aReturn){
					btnCheckout.doClick();
				}
			} else {
				MessageDialog.show(I18n.t("该订单未使用扫码支付"));
				btnScanPay.setText(btnScanPay.getToolTipText());
				checkoutInfo.payMethods.remove("4");
				payButtonAction.setSelectButton(btnCashPay);
				txtPayAmount.setText("");
			}
		} else if (Utils.greaterZero(surplusPayAmount) && Utils.ONE.equals(Session.getStoreSetting().getScanPay())){
			//乐刷支付
			BaseDto result = LeshuaScanPayDialog.loadDialog(surplusPayAmount, payCode);
			// Every provider failure resets the same way: empty amount, scan button caption
			// restored, scan entry removed, cash clicked.
			if(!result.isSuccess()){
				txtPayAmount.setText("");
				btnScanPay.setText(btnScanPay.getToolTipText());
				checkoutInfo.payMethods.remove("4");
				btnCashPay.doClick();
				return;
			}
			JSONObject jsonObject = result.getJSONObject();
			PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
			paymentRecord.setIsScanPay(1);
			paymentRecord.setScanPayCode(jsonObject.getString("leshuaOrderId"));
			paymentRecord.setPaymentAmount(surplusPayAmount);
			paymentRecord.setPaymentMethod(4);
			paymentRecord.setUnionJsonObj(jsonObject.toJSONString());
			checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);

			//确认结账
			btnCheckout.doClick();
		} else if (Utils.greaterZero(surplusPayAmount) && Utils.TWO.equals(Session.getStoreSetting().getScanPay())) {
			// 手机QI付支付结账
			BaseDto result = MobilePayDialog.loadDialog(surplusPayAmount, payCode);
			if (!result.isSuccess()) {
				txtPayAmount.setText("");
				btnScanPay.setText(btnScanPay.getToolTipText());
				checkoutInfo.payMethods.remove("4");
				btnCashPay.doClick();
				return;
			}
			JSONObject jsonObject = result.getJSONObject();
			PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
			paymentRecord.setIsScanPay(1);
			paymentRecord.setScanPayCode(jsonObject.getString("snid"));
			paymentRecord.setPaymentAmount(surplusPayAmount);
			paymentRecord.setPaymentMethod(4);
			paymentRecord.setUnionJsonObj(jsonObject.toJSONString());
			checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);

			//确认结账
			btnCheckout.doClick();
		} else if (Utils.greaterZero(surplusPayAmount) && Integer.valueOf(3).equals(Session.getStoreSetting().getScanPay())) {
			// 银联商务支付结账
			BaseDto result = UnionScanPayDialog.loadDialog(surplusPayAmount, payCode);
			if (!result.isSuccess()) {
				txtPayAmount.setText("");
				btnScanPay.setText(btnScanPay.getToolTipText());
				checkoutInfo.payMethods.remove("4");
				btnCashPay.doClick();
				return;
			}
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

			//确认结账
			btnCheckout.doClick();
		} else if (Utils.greaterZero(surplusPayAmount) && Integer.valueOf(4).equals(Session.getStoreSetting().getScanPay())) {
			// 设备支付支付结账
			BaseDto result = DevicePayDialog.loadDialog(surplusPayAmount, payCode);
			if (!result.isSuccess()) {
				txtPayAmount.setText("");
				btnScanPay.setText(btnScanPay.getToolTipText());
				checkoutInfo.payMethods.remove("4");
				btnCashPay.doClick();
				return;
			}
			String msgString = result.getMsgString();
			JSONObject unionObject = JSON.parseObject(msgString);
			PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
			paymentRecord.setIsScanPay(1);
			paymentRecord.setScanPayCode(unionObject.getString("out_trade_no"));
			paymentRecord.setPaymentAmount(surplusPayAmount);
			paymentRecord.setPaymentMethod(4);
			paymentRecord.setUnionJsonObj(unionObject.toJSONString());
			checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);

			//确认结账
			btnCheckout.doClick();
		} else if (Utils.greaterZero(surplusPayAmount) && Integer.valueOf(5).equals(Session.getStoreSetting().getScanPay())) {
			// 随行付支付结账
			BaseDto baseDto = SuixingPayDialog.loadDialog(surplusPayAmount, null,true,orderItems);
			if (!baseDto.isSuccess()) {
				if(BaseDto.MEMBER_CODE == baseDto.getCode()){
					MemberInfoDto memberInfoDto = JSON.parseObject(baseDto.getMsgString(), MemberInfoDto.class);
					quickPaymentMember(memberInfoDto);
					return;
				}
				txtPayAmount.setText("");
				btnScanPay.setText(btnScanPay.getToolTipText());
				checkoutInfo.payMethods.remove("4");
				btnCashPay.doClick();
				return;
			}
			String msgString = baseDto.getMsgString();
			JSONObject data = JSON.parseObject(msgString);
			if(null != memberInfo){memberInfo.setPayOpenid(baseDto.getData());}
			PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
			paymentRecord.setIsScanPay(1);
			paymentRecord.setScanPayCode(data.getString("ordNo"));
			paymentRecord.setPaymentAmount(surplusPayAmount);
			paymentRecord.setPaymentMethod(4);
			paymentRecord.setUnionJsonObj(data.toJSONString());
			checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);

			//确认结账
			btnCheckout.doClick();
		} else if (Utils.greaterZero(surplusPayAmount) && Integer.valueOf(6).equals(Session.getStoreSetting().getScanPay())) {
			// 笔诚支付支付结账
			BaseDto baseDto = BichengPayDialog.loadDialog(surplusPayAmount);
			if (!baseDto.isSuccess()) {
				txtPayAmount.setText("");
				btnScanPay.setText(btnScanPay.getToolTipText());
				checkoutInfo.payMethods.remove("4");
				btnCashPay.doClick();
				return;
			}
			String msgString = baseDto.getMsgString();
			JSONObject data = JSON.parseObject(msgString);
			PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
			paymentRecord.setIsScanPay(1);
			paymentRecord.setScanPayCode(data.getString("outTradeNo"));
			paymentRecord.setPaymentAmount(surplusPayAmount);
			paymentRecord.setPaymentMethod(4);
			paymentRecord.setUnionJsonObj(data.toJSONString());
			checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);

			//确认结账
			btnCheckout.doClick();
		} else if (BigDecimal.ZERO.compareTo(checkoutInfo.shouldAmount) == 1 || FoodNewChoosePanel.isPartReturnFood) {
			// 部分退菜或整单退菜（反结账）
			BigDecimal returnAmount = checkoutInfo.shouldAmount.multiply(BigDecimal.valueOf(-1));
            //判断该订单是否曾经使用过扫码支付
			Integer returnRelatedId = checkoutOrder.getReturnRelatedId();
            //根据订单id 查询支付方式
            List<PaymentRecordEntity> paymentRecordEntities = GetSqlite.getPaymentRecordService().selectByOrderId(returnRelatedId);
            if (Utils.isNotEmpty(paymentRecordEntities)) {
                for (PaymentRecordEntity paymentRecordEntity : paymentRecordEntities) {
                    Integer paymentMethod = paymentRecordEntity.getPaymentMethod();
                    // Only the settings 0, 3, 4, 5 and 6 refund below, and each of them returns.
                    // For other settings the loop moves on and ends at the "not used" message.
                    if (Integer.valueOf(4).equals(paymentMethod)) {
                        //原订单采用扫码支付，需要比较金额
                        BigDecimal paymentAmount = paymentRecordEntity.getPaymentAmount();
                        // The original scan payment must cover the whole refund. An equal amount
                        // is allowed.
                        if (paymentAmount.compareTo(returnAmount) >= 0) {
                            //扫码支付金额大于等于退款金额
                            String unionJsonObj = paymentRecordEntity.getUnionJsonObj();
                            String scanPayCode = paymentRecordEntity.getScanPayCode();
							//原路退回是否开启 && 校验该订单的出单方式
							OrderEntity orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(paymentRecordEntity.getSourceId());
							Integer orderSource = orderEntity.getOrderSource();
							String scanCode = "";
                            boolean isNotScan = true;
							if (orderSource <= 1 && ConfigProperties.getIsScanRefund()){
								scanCode = com.nortania.acumen.dialog.ScanPayReturnDialog.loadDialog(surplusPayAmount.toString());
								if (Utils.isNotEmpty(scanCode)){
									isNotScan = false;
								}
							}else {
								boolean show = ConfirmDialog.show(I18n.t("确定金额原路返回客户账户？"));
								if (show){
									isNotScan = false;
								}
							}
                            if (isNotScan) {
                                btnScanPay.setText(btnScanPay.getToolTipText());
                                checkoutInfo.payMethods.remove("4");
                                payButtonAction.setSelectButton(btnCashPay);
                                txtPayAmount.setText("");
                                return ;
                            }

                            //执行退款
                            if (Utils.ZERO.equals(Session.getStoreSetting().getScanPay())) {
								// On the confirmation path no code was scanned, so the original
								// trade number is used.
								if (Utils.isEmpty(scanCode)){
									scanCode = scanPayCode;
								}
                                // 执行退款
                                SaoBeiPayService saoBeiPayService = new SaoBeiPayService();
                                SaobeiBarcodepay saobeiBarcodepay = JSON.parseObject(unionJsonObj, SaobeiBarcodepay.class);
                                // The provider takes whole cents. For example, 8.00 gives "800",
                                // and intValue drops any fraction of a cent.
                                saobeiBarcodepay.setRefund_fee(String.valueOf(returnAmount.multiply(Utils.HUNDRED).intValue()));
                                saobeiBarcodepay.setOut_trade_no(scanCode);
                                SaobeiBarcodepay refund = saoBeiPayService.getRefund(saobeiBarcodepay);
                                // Success needs "01" as the reply's return code and "01" as the
                                // result code of the stored original payment.
                                if (refund.getReturn_code().equals("01") && saobeiBarcodepay.getResult_code().equals("01")) {
                                    PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
                                    paymentRecord.setIsScanPay(1);
                                    paymentRecord.setScanPayCode(refund.getOut_trade_no());
                                    // Refund records carry the negative amount due, so they offset
                                    // the original payment.
                                    paymentRecord.setPaymentAmount(checkoutInfo.shouldAmount);
                                    paymentRecord.setPaymentMethod(4);
                                    paymentRecord.setUnionJsonObj(JSON.toJSONString(refund));
                                    checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);

                                    //确认结账
                                    btnCheckout.doClick();
                                    return ;
                                }else{
                                    txtPayAmount.setText("");
                                    btnScanPay.setText(btnScanPay.getToolTipText());
                                    checkoutInfo.payMethods.remove("4");
                                    btnCashPay.doClick();
                                    MessageDialog.show(refund.getReturn_msg());
                                    return ;
                                }
                            }
                            if (Integer.valueOf(3).equals(Session.getStoreSetting().getScanPay())) {
								if (Utils.isEmpty(scanCode)){
									scanCode = scanPayCode;
								}
								// 银联商务退款
								JSONObject jsonObject = UnionPayService.unionPayRefund(returnAmount, scanCode,unionJsonObj,scanPayCode);
								String returnCode = jsonObject.getString("returnCode");
								if ("ok".equals(returnCode)) {
									JSONObject data = jsonObject.getJSONObject("data");
									PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
									paymentRecord.setIsScanPay(1);
									paymentRecord.setScanPayCode(data.getString("refundordernumber"));
									paymentRecord.setPaymentAmount(checkoutInfo.shouldAmount);
									paymentRecord.setPaymentMethod(4);
									paymentRecord.setUnionJsonObj(JSON.toJSONString(data));
									checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
									//确认结账
									btnCheckout.doClick();
                                    return ;
								} else {
									txtPayAmount.setText("");
									btnScanPay.setText(btnScanPay.getToolTipText());
									checkoutInfo.payMethods.remove("4");
									btnCashPay.doClick();
                                    MessageDialog.show(jsonObject.getString("message"));
                                    return ;
								}
							}
                            if (Integer.valueOf(4).equals(Session.getStoreSetting().getScanPay())) {
								if (Utils.isEmpty(scanCode)){
									scanCode = scanPayCode;
								}
								// 设备支付退款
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
									//确认结账
									btnCheckout.doClick();
                                    return ;
								} else {
									txtPayAmount.setText("");
									btnScanPay.setText(btnScanPay.getToolTipText());
									checkoutInfo.payMethods.remove("4");
									btnCashPay.doClick();
                                    MessageDialog.show(jsonObject.getString("return_msg"));
                                    return ;
								}
							}
                            if (Integer.valueOf(5).equals(Session.getStoreSetting().getScanPay())) {
								JSONObject jsonObject = JSON.parseObject(unionJsonObj);
								String sxfUuid  = jsonObject.getString("sxfUuid");
                                String ordNo = jsonObject.getString("ordNo");
								if (Utils.isEmpty(scanCode)){
									scanCode = sxfUuid;
								}
								// A scanned code must equal the sxfUuid stored with the original
								// payment. Any other code is refused.
								if (Utils.isNotEmpty(scanCode) && !scanCode.equals(sxfUuid)) {
									MessageDialog.show(I18n.t("不是该订单退款二维码"));
									txtPayAmount.setText("");
									btnScanPay.setText(btnScanPay.getToolTipText());
									checkoutInfo.payMethods.remove("4");
									btnCashPay.doClick();
									return;
								}
								// The refund itself is keyed by the stored order number, not by
								// the scanned code.
								scanPayCode = ordNo;
								// 随行付退款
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
									//确认结账
									btnCheckout.doClick();
                                    return ;
								} else {
									txtPayAmount.setText("");
									btnScanPay.setText(btnScanPay.getToolTipText());
									checkoutInfo.payMethods.remove("4");
									btnCashPay.doClick();
                                    return ;
								}
							}
							if (Integer.valueOf(6).equals(Session.getStoreSetting().getScanPay())) {
								// Uses the stored trade number of the original payment. Any
								// scanned code is not used by this provider.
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
									//确认结账
									btnCheckout.doClick();
                                    return ;
								} else {
									txtPayAmount.setText("");
									btnScanPay.setText(btnScanPay.getToolTipText());
									checkoutInfo.payMethods.remove("4");
									btnCashPay.doClick();
                                    return ;
								}
							}
                        } else {
                            // Refusing here leaves the scan entry and the amount as they are.
                            MessageDialog.show(I18n.t("扫码支付金额小于退款金额"));
                            return;
                        }
                    }
                }
            } else {
                MessageDialog.show(I18n.t("未找到原订单"));
                return;
            }
			// Reached when the original order has payments but none of them is a usable scan
			// payment.
			MessageDialog.show(I18n.t("原订单未使用扫码支付"));
		}
	}
}
