package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.AiliScanPayDto;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.CatererDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MemberdayPromotionEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.SaobeiBarcodepay;
import com.nortania.acumen.service.UnionPayService;
import com.nortania.acumen.service.impl.DevicePayConfigServiceImpl;
import com.nortania.acumen.service.impl.SaoBeiPayService;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.AppExecutors;
import com.nortania.acumen.utils.FacePoseUtils;
import com.nortania.acumen.utils.SuixingPayUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class CheckoutDialog extends JBaseDialog {
	private JButton btnCheckout;
	private JButton btnCashPay;
	private JButton btnScanPay;
	private JLabel lblMemberInfo1;
	private JLabel lblMemberInfo2;
	private JLabel lblMemberInfo3;
	private JLabel lblCatererInfo1;
	private JLabel lblCatererInfo2;
	private JLabel lblCatererInfo3;
	private JTextField txtPayAmount;
	
	/**
	 * Member-day promotions keyed by member level id.
	 */
	private Map<Integer, MemberdayPromotionEntity> memberdayMap = new HashMap<>();
	
	private CheckoutInfo checkoutInfo;
	private PayButtonActionListener payButtonAction;

	/**
	 * 线上退款
	 */
	private boolean scanPayReturn(String scanCode, String rightCode, BigDecimal surplusPayAmount, String unionJsonObj) {
		if(Utils.ZERO.equals(Session.getStoreSetting().getScanPay())) {
			//原路退
			BigDecimal refundFee = surplusPayAmount.multiply(BigDecimal.valueOf(-100)); //退款金额
			// An empty scan code falls back to the order's own code. A code that is present but
			// different is rejected, and the dialog goes back to cash with no scan-pay record.
			if(Utils.isEmpty(scanCode)) scanCode = rightCode;
			if(Utils.isNotEmpty(scanCode) && !scanCode.equals(rightCode)) {
				//清空支付方式
				MessageDialog.show(I18n.t("不是该订单付款码"));
				btnScanPay.setText(btnScanPay.getToolTipText());
				checkoutInfo.payMethods.remove("4");
				payButtonAction.setSelectButton(btnCashPay);
				txtPayAmount.setText("");
				return false;
			}
			SaoBeiPayService saoBeiPayService = new SaoBeiPayService();
			SaobeiBarcodepay saobeiBarcodepay = new SaobeiBarcodepay();
			saobeiBarcodepay.setOut_trade_no(scanCode); // 付款码
			saobeiBarcodepay.setRefund_fee(String.valueOf(refundFee.intValue())); // 退款金额
			SaobeiBarcodepay refund = saoBeiPayService.getRefund(saobeiBarcodepay);
			String returnCode = refund.getReturn_code();
			String resultCode = refund.getResult_code();
			if("01".equals(returnCode) && "01".equals(resultCode)) {
				PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
				paymentRecord.setIsScanPay(1);
				paymentRecord.setScanPayCode(refund.getOut_trade_no());
				paymentRecord.setPaymentAmount(surplusPayAmount); //退款金额为支付金额反向
				paymentRecord.setPaymentMethod(4);
				paymentRecord.setUnionJsonObj(JSON.toJSONString(refund)); //保存整个退款接口报文原样
				// payMethods is keyed by the payment method number as a string. A second record of
				// the same method replaces the first, and removing "4" clears any scan-pay entry.
				checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
			}else {
				txtPayAmount.setText("");
				btnScanPay.setText(btnScanPay.getToolTipText());
				checkoutInfo.payMethods.remove("4");
				btnCashPay.doClick();
				ConfirmDialog.show(refund.getReturn_msg());
				return false;
			}
		}else if(Integer.valueOf(3).equals(Session.getStoreSetting().getScanPay())) { //银联退款
			if(Utils.isEmpty(scanCode)) scanCode = rightCode;
			JSONObject unionPayRefund = UnionPayService.unionPayRefund(surplusPayAmount, scanCode, unionJsonObj,rightCode);
			String returnCode = unionPayRefund.getString("returnCode");
			if("ok".equals(returnCode)) {
				JSONObject data = unionPayRefund.getJSONObject("data");
				PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
				paymentRecord.setIsScanPay(1);
				paymentRecord.setScanPayCode(data.getString("refundordernumber"));
				paymentRecord.setPaymentAmount(surplusPayAmount); //退款金额为支付金额反向
				paymentRecord.setPaymentMethod(4);
				paymentRecord.setUnionJsonObj(JSON.toJSONString(data)); //保存整个退款接口报文
				checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
			}else {
				txtPayAmount.setText("");
				btnScanPay.setText(btnScanPay.getToolTipText());
				checkoutInfo.payMethods.remove("4");
				btnCashPay.doClick();
				ConfirmDialog.show(unionPayRefund.getString("message"));
				return false;
			}
		}else if(Integer.valueOf(4).equals(Session.getStoreSetting().getScanPay())) { //设备支付退款
			if(Utils.isEmpty(scanCode)) scanCode = rightCode;
			JSONObject devicePayRefund = GetSqlite.getDevicePayConfigService().devicePayRefund(scanCode,rightCode, surplusPayAmount);
			String returnCode = devicePayRefund.getString("return_code");
			if(DevicePayConfigServiceImpl.RETURN_CODE[0].equals(returnCode)) {
				PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
				paymentRecord.setIsScanPay(1);
				paymentRecord.setScanPayCode(devicePayRefund.getString("out_trade_no"));
				paymentRecord.setPaymentAmount(surplusPayAmount); //退款金额为支付金额反向
				paymentRecord.setPaymentMethod(4);
				paymentRecord.setUnionJsonObj(JSON.toJSONString(devicePayRefund)); //保存整个退款接口报文原样
				checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
			}else {
				txtPayAmount.setText("");
				btnScanPay.setText(btnScanPay.getToolTipText());
				checkoutInfo.payMethods.remove("4");
				btnCashPay.doClick();
				ConfirmDialog.show(devicePayRefund.getString("return_msg"));
				return false;
			}
		}else if(Integer.valueOf(5).equals(Session.getStoreSetting().getScanPay())) { //随行付
			// Mode 5 reads both identifiers from the stored payment JSON, so unionJsonObj must
			// hold sxfUuid and ordNo.
			JSONObject jsonObject = JSON.parseObject(unionJsonObj);
			String sxfUuid = jsonObject.getString("sxfUuid");
			String ordNo = jsonObject.getString("ordNo");
			if(Utils.isEmpty(scanCode)) scanCode = sxfUuid;
			if(Utils.isNotEmpty(scanCode) && !scanCode.equals(sxfUuid)) {
				//清空支付方式
				MessageDialog.show(I18n.t("不是该订单退款二维码"));
				btnScanPay.setText(btnScanPay.getToolTipText());
				checkoutInfo.payMethods.remove("4");
				payButtonAction.setSelectButton(btnCashPay);
				txtPayAmount.setText("");
				return false;
			}
			// The refund is keyed by the order number stored with the payment, not by the sxfUuid
			// the scanned code was checked against.
			rightCode = ordNo;
			// Unlike the cents sent in mode 0, this refund goes out in yuan. ROUND_DOWN truncates
			// toward zero before the sign is dropped, so -12.345 becomes 12.34. String.valueOf of
			// the double drops trailing zeros, so 12.30 is sent as "12.3".
			double abs = Math.abs(surplusPayAmount.setScale(2, BigDecimal.ROUND_DOWN).doubleValue());
			JSONObject refundExecute = SuixingPayUtils.refundExecute(String.valueOf(abs), rightCode);
			Integer code = refundExecute.getInteger("code");
			if(Utils.ZERO.equals(code)) {
				JSONObject respData = refundExecute.getJSONObject("respData");
				PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
				paymentRecord.setIsScanPay(1);
				paymentRecord.setScanPayCode(respData.getString("ordNo"));
				paymentRecord.setPaymentAmount(surplusPayAmount); //退款金额为支付金额反向
				paymentRecord.setPaymentMethod(4);
				paymentRecord.setUnionJsonObj(JSON.toJSONString(respData)); //保存整个退款接口报文原样
				checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
			}else {
				txtPayAmount.setText("");
				btnScanPay.setText(btnScanPay.getToolTipText());
				checkoutInfo.payMethods.remove("4");
				btnCashPay.doClick();
				return false;
			}
			
		}else if (Integer.valueOf(6).equals(Session.getStoreSetting().getScanPay())) {
			double abs = Math.abs(surplusPayAmount.setScale(2, BigDecimal.ROUND_DOWN).doubleValue());
			JSONObject refundExecute = GetSqlite.getBichengPayService().refund(rightCode, BigDecimal.valueOf(abs));
			String code = refundExecute.getString("returnCode");
			if("SUCCESS".equals(code)) {
				JSONObject content = refundExecute.getJSONObject("content");
				PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
				paymentRecord.setIsScanPay(1);
				paymentRecord.setScanPayCode(content.getString("outRefundNo"));
				paymentRecord.setPaymentAmount(surplusPayAmount); //退款金额为支付金额反向
				paymentRecord.setPaymentMethod(4);
				paymentRecord.setUnionJsonObj(JSON.toJSONString(content)); //保存整个退款接口报文原样
				checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
			}else {
				txtPayAmount.setText("");
				btnScanPay.setText(btnScanPay.getToolTipText());
				checkoutInfo.payMethods.remove("4");
				btnCashPay.doClick();
				return false;
				
			}
		} else {
			// Scan-pay settings not handled above refund nothing and leave the dialog state as it
			// is.
			return false;
		}
		// The method returns true only after a refund record has been stored under method 4.
		return true;
	}
	//饭卡机支付
	private void consumeMachinePaymentHandle() {
		BigDecimal surplusPayAmount = Utils.parseBigDecimal(txtPayAmount.getText());
		// Only a positive amount opens the consume-machine dialog. On success, checkout runs at
		// once. On failure, the amount is cleared and cash is selected again.
		if (Utils.greaterZero(surplusPayAmount)) {
			// 唤起消费机支付弹框
			BaseDto baseDto = ConsumeMachinePayDialog.loadDialog(surplusPayAmount);
			if (baseDto.isSuccess()) {
				String msgString = baseDto.getMsgString();
				JSONObject jsonObject = JSON.parseObject(msgString);
				PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
				paymentRecord.setUnionJsonObj(JSON.toJSONString(jsonObject));
				// The studentID from the machine's reply is kept as the scan code for method 8.
				paymentRecord.setScanPayCode(jsonObject.getString("studentID"));
				paymentRecord.setPaymentAmount(surplusPayAmount);
				paymentRecord.setPaymentMethod(8);
				checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
				btnCheckout.doClick();
			} else {
				txtPayAmount.setText("");
				btnCashPay.doClick();
			}
		}
	}
	
	private void facePaymentHandle() {
		BigDecimal surplusPayAmount = Utils.parseBigDecimal(txtPayAmount.getText());
		// Face pay is offered only for positive amounts and only when the scan-pay setting is 0 or
		// 5.
		if (Utils.greaterZero(surplusPayAmount)
				&& (Utils.ZERO.equals(Session.getStoreSetting().getScanPay())
						|| Integer.valueOf(5).equals(Session.getStoreSetting().getScanPay()))) {
			// The face-pay interface takes the amount in cents: 12.34 becomes "1234".
			String shouldMoney = Utils.toString(surplusPayAmount.multiply(BigDecimal.valueOf(100)).intValue());
			String shopName = Session.getShopInfo().getShopName();
			Map<String,Object> map = new HashMap<>();
			// The map starts at false, so if the background call stores nothing, the result below
			// reads as a failed payment. The background task fills it, and it is read only after
			// the prompt returns.
			map.put("faceSuccess", false);
			//调取刷脸支付接口
			AppExecutors.executeAsync(() -> {
				JSONObject facePay = FacePoseUtils.facePay(shouldMoney, shopName);
				String returnCode = facePay.getString("return_code");
				String returnMsg = facePay.getString("return_msg");
				// A payment counts only when both the code and the message are SUCCESS.
				if("SUCCESS".equals(returnCode) && "SUCCESS".equals(returnMsg)) {
					map.put("faceSuccess", true);
					map.put("facePay", facePay);
				}else {
					if("SYSTEMERROR".equals(returnCode) && "Unable to get device SN".equals(returnMsg)) {
						AppExecutors.executeOnEdt(() ->MessageDialog.show(I18n.t( "该收银机不是微信扫码设备")));
					}else if("USER_CANCEL".equals(returnCode) && "user cancel face pay".equals(returnMsg)) {
						AppExecutors.executeOnEdt(() ->MessageDialog.show(I18n.t( "用户取消支付")));
					}else {
						AppExecutors.executeOnEdt(() ->MessageDialog.show( returnMsg));
					}
					map.put("faceSuccess", false);
				}
				// Closing the prompt from the background task is what unblocks cancelPrompt once
				// the face-pay call has answered.
				AppExecutors.executeOnEdt(() -> ConfirmDialog.closeShow());
			});
			boolean show = ConfirmDialog.cancelPrompt(I18n.t( "正在进行刷脸支付..."));
			// When the prompt returns true, face pay is stopped. A confirmed stop ends the method
			// without resetting the amount. Otherwise the stop is retried once after one second,
			// and the stored result is still read.
			if(show) {
				JSONObject stopWxPayFace = FacePoseUtils.stopWxPayFace();
				String returnCode = stopWxPayFace.getString("returnCode");
				String returnMsg = stopWxPayFace.getString("returnMsg");
				if(!"SUCCESS".equals(returnCode) || !"SUCCESS".equals(returnMsg)) {
					try {
						Thread.sleep(1000);
						FacePoseUtils.stopWxPayFace();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}else {
					return;
				}
			}
			
			// The map value is read back through its string form, so anything other than true is
			// treated as failure.
			Boolean faceSuccess = Boolean.valueOf(Utils.toString(map.get("faceSuccess")));
			if(faceSuccess) {
				String faceJson = Utils.toString(map.get("facePay"));
				JSONObject facePay = JSON.parseObject(faceJson);
				// 填充消费信息
				JSONObject data = facePay.getJSONObject("data");
	            data.getJSONObject("attach");
				// 记录支付流水信息
				PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
				paymentRecord.setIsScanPay(1);
				paymentRecord.setScanPayCode(data.getString("out_trade_no"));
				paymentRecord.setPaymentAmount(surplusPayAmount);
				paymentRecord.setPaymentMethod(6);
				paymentRecord.setUnionJsonObj(data.toJSONString());
				checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
				btnCheckout.doClick();
			}else {
				txtPayAmount.setText("");
				btnCashPay.doClick();
			}
		}
	}
	
	/**
	 * 微信支付
	 */
	private void wechatPaymentHandle(String payCode) {
		// The amount comes from checkoutInfo, not from the amount field. On failure nothing is
		// reset, unlike the face-pay and consume-machine paths.
		BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount("isScanPay");
		if (Utils.greaterZero(surplusPayAmount)) {
			// 唤起微信支付弹框
			BaseDto result = WechatScanPayDialog.loadDialog(surplusPayAmount,payCode);
			if (result.isSuccess()) {
				JSONObject payRes = result.getJSONObject();
				PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
				paymentRecord.setIsScanPay(1);
				paymentRecord.setScanPayCode(payRes.getString("auth_code"));
				paymentRecord.setPaymentAmount(surplusPayAmount);
				paymentRecord.setPaymentMethod(2);
				paymentRecord.setUnionJsonObj(payRes.toJSONString());
				checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
				btnCheckout.doClick();
			}
		}
	}
	/**
	 * 支付宝
	 */
	private void aliPaymentHandle(String payCode) {
		BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount("isScanPay");
		if (Utils.greaterZero(surplusPayAmount)) {
			// 唤起支付宝支付弹框
			BaseDto result = AiliScanPayDialog.loadDialog(surplusPayAmount, payCode);
			if (result.isSuccess()) {
				AiliScanPayDto aliPayDto = result.getObject(AiliScanPayDto.class);
				PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
				paymentRecord.setIsScanPay(1); //扫码支付
				paymentRecord.setScanPayCode(aliPayDto.getAuthCode()); //付款码
				paymentRecord.setPaymentAmount(surplusPayAmount);
				paymentRecord.setPaymentMethod(3);
				paymentRecord.setUnionJsonObj(JSON.toJSONString(aliPayDto));
				checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
				btnCheckout.doClick();
			}
		}
	}
	/**
	 *会员信息显示
	 */
	private void setLblMemberInfo(MemberInfoDto member) {
		// Names longer than 10 characters are cut for the label. The tooltip keeps the full name.
		lblMemberInfo1.setText(String.format(I18n.t( "<html><p>会员：%s</p><p style=\"margin-top:5px;\">卡号：%s</p></html>"),
				member.getMemberName().length() > 10 ? member.getMemberName().substring(0,10) : member.getMemberName(),
				member.getCardNo()));
		lblMemberInfo1.setToolTipText(member.getMemberName());
		lblMemberInfo2.setText(String.format(I18n.t( "<html><p>余额：%s</p><p style=\"margin-top:5px;\">积分：%d</p></html>"),
				member.getBalanceAmount().stripTrailingZeros().toPlainString(), 
				member.getSurplusIntegral()));
		// A member-day promotion for the member's level takes precedence over the member's own
		// discount text.
		MemberdayPromotionEntity memberdayPromotionEntity = memberdayMap.get(member.getLevelId());
		if(memberdayPromotionEntity!=null) {
			lblMemberInfo3.setText(String.format(I18n.t( "<html><p style=\"margin:3px 0\">会员日:&nbsp;<span style=\"font-size:15px\">%s</span><span>%s</span></p></html>"), 
					memberdayPromotionEntity.getDiscount().toString(),"%"));
		}else {
			String discountText = member.getDiscoutText();
			String endsStr = "%";
			// A trailing percent sign is moved out of the text and passed in as its own argument,
			// so the translatable template needs no escaped percent. "95%" is shown as "95"
			// followed by "%".
			if(discountText.endsWith(endsStr)) {
				discountText = discountText.replaceFirst(endsStr, ""); //第一个百分号换成空字符
			}else {
				endsStr = "";
			}
			lblMemberInfo3.setText(String.format(I18n.t( "<html><p style=\"margin:3px 0\">折扣:&nbsp;<span style=\"font-size:15px\">%s</span><span>%s</span></p></html>"), 
					discountText,endsStr));
		}
	}
	

	/**
	 *小二信息显示
	 */
	private void setLblCatererInfo(CatererDto member) {
		lblCatererInfo1.setText(String.format(I18n.t( "<html><p>姓名：%s</p><p style=\"margin-top:5px;\">证件：%s</p></html>"),
				member.getUserName().length() > 10 ? member.getUserName().substring(0,10) : member.getUserName(),
				member.getIdCard()));
		lblCatererInfo1.setToolTipText(member.getUserName());
		lblCatererInfo2.setText(String.format(I18n.t( "<html><p>%s</p><p style=\"margin-top:5px;\">余额：%s</p></html>"),
				member.getCardNo(), 
				member.getAccountBalance().stripTrailingZeros().toPlainString()));
		// A discount type of 0 shows a percentage discount, and any other type shows a fixed
		// amount in yuan.
		if(Utils.ZERO.equals(member.getDiscountType())){
			// stripTrailingZeros with toPlainString shows 90.00 as "90", and 100.00 as "100"
			// rather than "1E+2".
			String discountText = member.getGlobalDiscount().stripTrailingZeros().toPlainString();
			String endsStr = "%";
			lblCatererInfo3.setText(String.format(I18n.t( "<html><p style=\"margin:3px 0\">折扣:&nbsp;<span style=\"font-size:15px\">%s</span><span>%s</span></p></html>")
					, discountText,endsStr));
		}else {
			String discountText = member.getDiscountAmount().stripTrailingZeros().toPlainString();
			lblCatererInfo3.setText(String.format(I18n.t( "<html><p style=\"margin:3px 0\">固定优惠:&nbsp;<span style=\"font-size:15px\">%s</span><span>元</span></p></html>")
					, discountText));
		}
		
	}
}
