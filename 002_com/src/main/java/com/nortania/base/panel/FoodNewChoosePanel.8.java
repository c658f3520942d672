package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.dialog.BichengPayDialog;
import com.nortania.acumen.dialog.CatererBmpPayDialog;
import com.nortania.acumen.dialog.CatererSuZhouBmpPayDialog;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.ConsumeMachinePayDialog;
import com.nortania.acumen.dialog.DevicePayDialog;
import com.nortania.acumen.dialog.LeshuaScanPayDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.MobilePayDialog;
import com.nortania.acumen.dialog.SaoBeiScanPayDialog;
import com.nortania.acumen.dialog.ScanPayReturnDialog;
import com.nortania.acumen.dialog.SettlementDialog;
import com.nortania.acumen.dialog.SuixingPayDialog;
import com.nortania.acumen.dialog.UnionScanPayDialog;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.dto.StoreSettingDto;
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
import com.nortania.acumen.utils.VoiceTools;
import com.nortania.swing.JButton;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.List;
import javax.swing.JPanel;

public class FoodNewChoosePanel extends JPanel implements ILoad {
	
	protected OrderEntity orderInfo;
	
	protected List<OrderItemEntity> orderItems;
	
	private JPanel quickPaymentPanel;
	/**
	 * These fields are static, so every panel instance shares them, and each setQuickPaymentShow
	 * call replaces them.
	 */
	private static Boolean[] quickPaymentShow;
	private static ActionListener payAction;
	
	/**
	 * 是否部分退货
	 */
	public static boolean isPartReturnFood = false;
	
	/**
	 * This rebuilds the quick payment bar from scratch. Every button gets the new listener, but
	 * only buttons whose index has a true flag are shown.
	 */
	public void setQuickPaymentShow(){
		quickPaymentPanel.removeAll();
		payAction = new PayActionListener();
		quickPaymentShow = ConfigProperties.getQuickPaymentShow();
		List<JButton> quickPaymentBtns = Common.getQuickPayment();
		for(int i=0; i<quickPaymentBtns.size(); i++){
			JButton btn = quickPaymentBtns.get(i);
			btn.addActionListener(payAction);
			btn.setBackground(App.Swing.COMMON_DEE9FF);
			// Buttons beyond the flag array stay hidden; with three flags and five buttons, only
			// indexes 0 to 2 can appear.
			if(i+1 <= quickPaymentShow.length && quickPaymentShow[i]){
				quickPaymentPanel.add(btn);
			}
		}
		// The panel is refreshed because removeAll and add alone do not repaint it.
		quickPaymentPanel.updateUI();
	}
	
	/**
	 * Console machine payments are recorded as method 8 for the full shouldmoney, with studentID
	 * from the reply as the scan code. If the dialog fails, nothing is recorded.
	 */
	private void consumeMachinePay(OrderEntity orderEntity, String payText) {
		BaseDto result = ConsumeMachinePayDialog.loadDialog(orderEntity.getShouldmoney());
		if (result.isSuccess()) {
			String msgString = result.getMsgString();
			JSONObject jsonObject = JSON.parseObject(msgString);
			PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
			paymentRecord.setUnionJsonObj(JSON.toJSONString(jsonObject));
			paymentRecord.setScanPayCode(jsonObject.getString("studentID"));
			paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
			paymentRecord.setPaymentMethod(8);
			
			SettlementDialog.quickPayment(orderEntity, payText, paymentRecord);
		}
	}
	
	/**
	 * For a partial return, this refunds the scan payments of the related original order.
	 * Otherwise it collects shouldmoney through the channel chosen by getScanPay, where 0 to 6
	 * select the dialogs below.
	 */
	private void scanPay(StoreSettingDto storeSetting,OrderEntity orderEntity, String payText, String payCode) {
		if(isPartReturnFood) {
			// The original order is found through returnRelatedId of orderInfo, not through the
			// orderEntity argument.
			Integer returnRelatedId = orderInfo.getReturnRelatedId();
			List<PaymentRecordEntity> paymentRecordEntities = GetSqlite.getPaymentRecordService().selectByOrderId(returnRelatedId);
			if(Utils.isNotEmpty(paymentRecordEntities)) {
				// A return order carries a negative shouldmoney, so this turns it into a positive
				// refund amount; for example, -12.50 becomes 12.50.
				BigDecimal returnAmount = orderInfo.getShouldmoney().multiply(BigDecimal.valueOf(-1));
				for(PaymentRecordEntity paymentRecordEntity : paymentRecordEntities) {
					Integer paymentMethod = paymentRecordEntity.getPaymentMethod();
					BigDecimal paymentAmount = paymentRecordEntity.getPaymentAmount();
					//实收金额是否原始支付金额
					if(paymentAmount.compareTo(returnAmount)<0) {
						MessageDialog.show(I18n.t("扫码支付金额小于退款金额"));
						return;
					}
					
					// Only scan-pay records (method 4) are refunded here, and all other methods
					// are skipped.
					if(Integer.valueOf(4).equals(paymentMethod)) {
						OrderEntity entity = GetSqlite.getOrderService().selectByPrimaryKey(paymentRecordEntity.getSourceId());
						Integer orderSource = entity.getOrderSource();
						String scanCode = "";
						boolean isNotScan = true;
						// Orders with source 1 or lower ask for a refund code when scan refund is
						// on, and all others ask for confirmation. An empty code or a declined
						// confirmation ends the refund with nothing recorded.
						if (orderSource<=1 && ConfigProperties.getIsScanRefund()){
							scanCode = ScanPayReturnDialog.loadDialog(returnAmount.toString());
							if(Utils.isNotEmpty(scanCode)){
								isNotScan = false;
							}
						} else {
							boolean show = ConfirmDialog.show(I18n.t("确定金额原路返回客户账户？"));
							if(show) {
								isNotScan = false;
							}
						}
						if(isNotScan) {
							return;
						}
						String unionJsonObj = paymentRecordEntity.getUnionJsonObj();
						String scanPayCode = paymentRecordEntity.getScanPayCode();
						// The refund channel follows the store's current scan pay setting from
						// Session, not the storeSetting argument or the channel of the original
						// payment.
						if(Utils.ZERO.equals(Session.getStoreSetting().getScanPay())){
							SaoBeiPayService saoBeiPayService = new SaoBeiPayService();
		
							SaobeiBarcodepay saobeiBarcodepay = JSON.parseObject(unionJsonObj, SaobeiBarcodepay.class);
							// The refund fee is sent in cents, and intValue drops any fraction;
							// 12.50 gives "1250", and 12.505 also gives "1250".
							saobeiBarcodepay.setRefund_fee(String.valueOf(returnAmount.multiply(Utils.HUNDRED).intValue()));
							SaobeiBarcodepay refund = saoBeiPayService.getRefund(saobeiBarcodepay);
							// Success needs both the refund reply code and the stored original
							// result code to be "01".
							if(refund.getReturn_code().equals("01") && saobeiBarcodepay.getResult_code().equals("01")){
								PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
								paymentRecord.setIsScanPay(1);
								paymentRecord.setScanPayCode(refund.getOut_trade_no());
								// Refunds are recorded as negative amounts, so 12.50 is stored as
								// -12.50 under method 4.
								paymentRecord.setPaymentAmount(returnAmount.negate());
								paymentRecord.setPaymentMethod(4);
								paymentRecord.setUnionJsonObj(JSON.toJSONString(refund));
								SettlementDialog.quickPayment(orderEntity, payText, paymentRecord);
								return;
							}else{
								MessageDialog.show(refund.getReturn_msg());
								return;
							}
						}else if(Integer.valueOf(3).equals(Session.getStoreSetting().getScanPay())){
							JSONObject unionPayRefund = UnionPayService.unionPayRefund(returnAmount, null, unionJsonObj, scanPayCode);
							if("ok".equals(unionPayRefund.getString("returnCode"))){
								JSONObject data = unionPayRefund.getJSONObject("data");
								String refundOrderNumber = data.getString("refundordernumber");
								PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
								paymentRecord.setIsScanPay(1);
								paymentRecord.setScanPayCode(refundOrderNumber);
								paymentRecord.setPaymentAmount(returnAmount.negate());
								paymentRecord.setPaymentMethod(4);
								paymentRecord.setUnionJsonObj(JSON.toJSONString(data));
								SettlementDialog.quickPayment(orderEntity, payText, paymentRecord);
								return;
							}else{
								MessageDialog.show(unionPayRefund.getString("message"));
								return;
							}
						}else if (Integer.valueOf(4).equals(Session.getStoreSetting().getScanPay())) { // 自定义
							JSONObject devicePayRefund = GetSqlite.getDevicePayConfigService().devicePayRefund(null, scanPayCode, returnAmount);
							
							if (DevicePayConfigServiceImpl.RETURN_CODE[0].equals(devicePayRefund.getString("return_code"))) {
								String refundOrderNumber = devicePayRefund.getString("out_trade_no");
								PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
								paymentRecord.setIsScanPay(1);
								paymentRecord.setScanPayCode(refundOrderNumber);
								paymentRecord.setPaymentAmount(returnAmount.negate());
								paymentRecord.setPaymentMethod(4);
								paymentRecord.setUnionJsonObj(JSON.toJSONString(devicePayRefund));
								SettlementDialog.quickPayment(orderEntity, payText, paymentRecord);
								return;
							} else {
								MessageDialog.show(devicePayRefund.getString("return_msg"));
								return;
							}
						}else if (Integer.valueOf(5).equals(Session.getStoreSetting().getScanPay())) { //随行付支付
							// Amounts are rounded half-up to two decimals through a double; for
							// example, 12.345 becomes 12.35.
							double abs = Math.abs(returnAmount.doubleValue());
							BigDecimal decimal = BigDecimal.valueOf(abs).setScale(2, BigDecimal.ROUND_HALF_UP);
							JSONObject jsonObject = JSON.parseObject(unionJsonObj);
							// If no JSON object is stored with the original payment, the refund
							// stops without a message.
							if(Utils.isNotEmpty(unionJsonObj) && Utils.isJSONObject(unionJsonObj)){
								String sxfUuid = jsonObject.getString("sxfUuid");
								// A scanned refund code, when given, must match the sxfUuid stored
								// with the original payment.
								if(Utils.isNotEmpty(scanCode) && !scanCode.equals(sxfUuid)){
									MessageDialog.show(I18n.t("不是该订单退款码"));
									return;
								}else{
									scanCode = jsonObject.getString("ordNo");
								}
								JSONObject refundExecute = SuixingPayUtils.refundExecute(decimal.toString(), scanPayCode);
								Integer code = refundExecute.getInteger("code");
								// A non-zero code shows no message and falls through to the next
								// payment record.
								if(Utils.ZERO.equals(code)){
									JSONObject respData = refundExecute.getJSONObject("respData");
									PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
									paymentRecord.setIsScanPay(1);
									paymentRecord.setScanPayCode(respData.getString("ordNo"));
									paymentRecord.setPaymentAmount(returnAmount.negate());
									paymentRecord.setPaymentMethod(4);
									paymentRecord.setUnionJsonObj(JSON.toJSONString(respData));
									SettlementDialog.quickPayment(orderEntity, payText, paymentRecord);
								}
							}else {
								return;
							}
					    }else if (Integer.valueOf(6).equals(Session.getStoreSetting().getScanPay())) { // 比橙
							double abs = Math.abs(returnAmount.doubleValue());
							BigDecimal decimal = BigDecimal.valueOf(abs).setScale(2, BigDecimal.ROUND_HALF_UP);
							JSONObject refundExecute = GetSqlite.getBichengPayService().refund(scanPayCode, decimal);
							String code = refundExecute.getString("returnCode");
							if("SUCCESS".equals(code)) {
								JSONObject respData = refundExecute.getJSONObject("content");
								PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
								paymentRecord.setIsScanPay(1);
								paymentRecord.setScanPayCode(respData.getString("outRefundNo"));
								paymentRecord.setPaymentAmount(returnAmount.negate());
								paymentRecord.setPaymentMethod(4);
								paymentRecord.setUnionJsonObj(JSON.toJSONString(respData));
								SettlementDialog.quickPayment(orderEntity, payText, paymentRecord);
							} else {
								// A failed refund here moves on to the next payment record. Unlike
								// channels 0, 3 and 4, success in channels 5 and 6 does not
								// return, so later scan records of the same original order are
								// handled too.
								continue;
							}
						} else{
							MessageDialog.show(I18n.t("未配置在线支付"));
							return;
						}
					}

				}
			}
			// The return path always ends here and never reaches the collection branches below.
			return;
		}
		// Each successful collection below records isScanPay 1, method 4 and the full shouldmoney,
		// together with that channel's trade number and raw reply.
		if(Utils.ZERO.equals(storeSetting.getScanPay())){
			BaseDto result = SaoBeiScanPayDialog.loadDialog(orderEntity.getShouldmoney(), payCode,true);
			if (result.isSuccess()) {
				SaobeiBarcodepay saoBeiEntiy = result.getObject(SaobeiBarcodepay.class);
				PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
				paymentRecord.setIsScanPay(1);
				paymentRecord.setScanPayCode(saoBeiEntiy.getOut_trade_no());
				paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
				paymentRecord.setPaymentMethod(4);
				paymentRecord.setUnionJsonObj(JSON.toJSONString(saoBeiEntiy));
				
				SettlementDialog.quickPayment(orderEntity, payText, paymentRecord);
			} else {
				// The dialog may return member information instead of a payment, and in that case
				// the order is settled against the member.
				if(BaseDto.MEMBER_CODE==result.getCode()){
					MemberInfoDto memberInfoDto = JSON.parseObject(result.getMsgString(), MemberInfoDto.class);
					SettlementDialog.quickPaymentMember(orderEntity.getId(), memberInfoDto);
				}
			}
		}else if(Utils.ONE.equals(storeSetting.getScanPay())){
			BaseDto result = LeshuaScanPayDialog.loadDialog(orderEntity.getShouldmoney());
			if (result.isSuccess()) {
				JSONObject jsonObject = result.getJSONObject();
				PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
				paymentRecord.setIsScanPay(1);
				paymentRecord.setScanPayCode(jsonObject.getString("leshuaOrderId"));
				paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
				paymentRecord.setPaymentMethod(4);
				paymentRecord.setUnionJsonObj(jsonObject.toJSONString());
				
				SettlementDialog.quickPayment(orderEntity, payText, paymentRecord);
			}
		}else if(Utils.TWO.equals(storeSetting.getScanPay())){
			BaseDto result = MobilePayDialog.loadDialog(orderEntity.getShouldmoney());
			if (result.isSuccess()) {
				JSONObject jsonObject = result.getJSONObject();
				PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
				paymentRecord.setIsScanPay(1);
				paymentRecord.setScanPayCode(jsonObject.getString("snid"));
				paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
				paymentRecord.setPaymentMethod(4);
				paymentRecord.setUnionJsonObj(jsonObject.toJSONString());
				
				SettlementDialog.quickPayment(orderEntity, payText, paymentRecord);
			}
		}else if(Integer.valueOf(3).equals(storeSetting.getScanPay())){
			BaseDto baseDto = UnionScanPayDialog.loadDialog(orderEntity.getShouldmoney());
			if (baseDto.isSuccess()) {
				String msgString = baseDto.getMsgString();
				
				JSONObject jsonObject = JSON.parseObject(msgString);
				JSONObject data = jsonObject.getJSONObject("data");
				String orderNumber = data.getString("ordernumber");
				PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
				paymentRecord.setIsScanPay(1);
				paymentRecord.setScanPayCode(orderNumber);
				paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
				paymentRecord.setPaymentMethod(4);
				paymentRecord.setUnionJsonObj(data.toJSONString());
				SettlementDialog.quickPayment(orderEntity, payText, paymentRecord);
			}
		} else if (Integer.valueOf(4).equals(storeSetting.getScanPay())) { // 自定义
			BaseDto baseDto = DevicePayDialog.loadDialog(orderEntity.getShouldmoney());
			if (baseDto.isSuccess()) {
				String msgString = baseDto.getMsgString();
				
				JSONObject jsonObject = JSON.parseObject(msgString);
				String outTradeNo = jsonObject.getString("out_trade_no");
				PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
				paymentRecord.setIsScanPay(1);
				paymentRecord.setScanPayCode(outTradeNo);
				paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
				paymentRecord.setPaymentMethod(4);
				paymentRecord.setUnionJsonObj(jsonObject.toJSONString());
				SettlementDialog.quickPayment(orderEntity, payText, paymentRecord);
			}
		}else if(Integer.valueOf(5).equals(storeSetting.getScanPay())){ //随行付支付
			BaseDto result = SuixingPayDialog.loadDialog(orderEntity.getShouldmoney(), payCode, true, orderItems);
			if (result.isSuccess()) {
				String msgString = result.getMsgString();
				JSONObject parseObject = JSON.parseObject(msgString);
				PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
				paymentRecord.setIsScanPay(1);
				paymentRecord.setScanPayCode(parseObject.getString("ordNo"));
				paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
				paymentRecord.setPaymentMethod(4);
				paymentRecord.setUnionJsonObj(JSON.toJSONString(parseObject));
				
				SettlementDialog.quickPayment(orderEntity, payText, paymentRecord);
			} else {
				if(BaseDto.MEMBER_CODE==result.getCode()){
					MemberInfoDto memberInfoDto = JSON.parseObject(result.getMsgString(), MemberInfoDto.class);
					SettlementDialog.quickPaymentMember(orderEntity.getId(), memberInfoDto);
				}
			}
		}else if(Integer.valueOf(6).equals(storeSetting.getScanPay())){ // 比橙
			BaseDto result = BichengPayDialog.loadDialog(orderEntity.getShouldmoney(), payCode);
			if (result.isSuccess()) {
				String msgString = result.getMsgString();
				JSONObject parseObject = JSON.parseObject(msgString);
				PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
				paymentRecord.setIsScanPay(1);
				paymentRecord.setScanPayCode(parseObject.getString("outTradeNo"));
				paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
				paymentRecord.setPaymentMethod(4);
				paymentRecord.setUnionJsonObj(JSON.toJSONString(parseObject));
				
				SettlementDialog.quickPayment(orderEntity, payText, paymentRecord);
			}
		} else if (ConfigProperties.checkCatererModel()) {
			// The prompt speaks the amount without trailing zeros, so 12.50 is spoken as "12.5".
			VoiceTools.speakingText(String.format(I18n.t("请支付%s元，请出示付款码"), orderEntity.getShouldmoney().stripTrailingZeros().toPlainString()));
			String outTradeNo = "";
			String unionJsonObj = "";
			// These two regions use a different dialog and take the trade number from "abcNo".
			if (Config.isNantong || Config.isZhenjiang) {
				BaseDto baseDto = CatererSuZhouBmpPayDialog.loadDialog(orderEntity.getShouldmoney());
				if (baseDto.isSuccess()) {
					String msgString = baseDto.getMsgString();
					JSONObject data = JSON.parseObject(msgString);
					outTradeNo = data.getString("abcNo");
					unionJsonObj = data.toJSONString();
				}
			} else {
				BaseDto baseDto = CatererBmpPayDialog.loadDialog(orderEntity.getShouldmoney());
				if (baseDto.isSuccess()) {
					String msgString = baseDto.getMsgString();
					JSONObject data = JSON.parseObject(msgString);
					outTradeNo = data.getString("out_trade_no");
					unionJsonObj = data.toJSONString();
				}
			}
			// A record is written only when a dialog returned a trade number; after a failed
			// dialog, outTradeNo stays empty and nothing is settled.
			if (Utils.isNotEmpty(outTradeNo)) {
				PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
				paymentRecord.setIsScanPay(1);
				paymentRecord.setScanPayCode(outTradeNo);
				paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
				paymentRecord.setPaymentMethod(4);
				paymentRecord.setUnionJsonObj(unionJsonObj);
				
				SettlementDialog.quickPayment(orderEntity, payText, paymentRecord);
				VoiceTools.speakingAmount(String.format(I18n.t("扫码支付收款%s元"), orderEntity.getShouldmoney().stripTrailingZeros().toPlainString()));
			}
		} else {
			// This is reached when no scan pay channel is configured and caterer mode is off.
			MessageDialog.show(I18n.t("请先配置在线支付参数!, 【设置】→【扫呗设置】||【银联设置】"));
		}
	}

}
