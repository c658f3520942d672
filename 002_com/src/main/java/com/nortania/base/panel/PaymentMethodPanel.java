/*
 * Builds a row of clickable payment-method labels and, when asked to pay, turns the selected label
 * into a PaymentRecordEntity wrapped in a BaseDto. The constructor fills the panel from store mode
 * and settings, with each label's name holding a method key. callPayment reads the selection from
 * the shared paymentMouse listener, fills common record fields, then branches on that key: some
 * methods only set a method code, others open a provider dialog and copy its transaction id and
 * raw JSON into the record. A failed dialog or invalid amount replaces the returned BaseDto, so
 * callers get either the record or an error.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.dialog.AiliScanPayDialog;
import com.nortania.acumen.dialog.BichengPayDialog;
import com.nortania.acumen.dialog.CatererBmpPayDialog;
import com.nortania.acumen.dialog.CatererSuZhouBmpPayDialog;
import com.nortania.acumen.dialog.DevicePayDialog;
import com.nortania.acumen.dialog.LeshuaScanPayDialog;
import com.nortania.acumen.dialog.MobilePayDialog;
import com.nortania.acumen.dialog.OtherPaymentDialog;
import com.nortania.acumen.dialog.PosPayDialog;
import com.nortania.acumen.dialog.QRCodePayDialog;
import com.nortania.acumen.dialog.SaoBeiScanPayDialog;
import com.nortania.acumen.dialog.SuixingPayDialog;
import com.nortania.acumen.dialog.UnionScanPayDialog;
import com.nortania.acumen.dto.AiliScanPayDto;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.StoreSettingDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.SaobeiBarcodepay;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.event.SelectLabelListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

//支付方式
public class PaymentMethodPanel extends JPanel {

	public PaymentMethodPanel() {
		// Left-aligned flow with 10-pixel gaps, so labels wrap onto new rows when the panel is
		// narrow.
		setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));
		setBorder(App.Swing.BUTTON_BORDER);
		// paymentMouse is a field initializer, and those run before the constructor body, so it
		// already exists when initComponents attaches it to each label.
		initComponents();
	}

	private void initComponents() {
		// LinkedHashMap keeps insertion order, which is the on-screen order; outside caterer mode
		// with scan enabled that is cash, union, aliPay, wechatPay, scan.
		Map<String, String> paymentValues = new LinkedHashMap<>();
		paymentValues.put("cash", I18n.t("现 金"));
		//团餐模式用银行卡   不用微信支付宝
		if(ConfigProperties.checkCatererModel()){
			paymentValues.put("union", I18n.t("银行卡"));
			paymentValues.put("scanShow", "展示二维码");
			// In caterer mode the scan label is added whatever the store's scan-pay setting, while
			// the other branch checks it first.
			paymentValues.put("scan", "扫码二维码");
			paymentValues.put("userRecharge", "员工充值");
			paymentValues.put("offlineRecharge", I18n.t("线下"));
		} else {
			paymentValues.put("union", I18n.t("银 联"));
			paymentValues.put("aliPay", "支付宝");
			paymentValues.put("wechatPay", "微信");
			// Utils.ZERO.compareTo(x) <= 0 means the setting is zero or above, so scan is offered
			// for settings 0, 1, 2 and so on.
			if(Utils.ZERO.compareTo(Session.getStoreSetting().getScanPay()) <= 0) {
				paymentValues.put("scan", I18n.t("扫码支付"));
			}
		}
		paymentValues.forEach((k,v) -> {
			JLabel lbl = new JLabel();
			// The map key stored as the component name is the value callPayment switches on, so
			// keys here must match its case labels.
			lbl.setName(k);
			lbl.setText(v);
			lbl.setOpaque(true);
			lbl.setHorizontalAlignment(JLabel.CENTER);
			lbl.setPreferredSize(new Dimension(85,40));
			lbl.addMouseListener(paymentMouse);
			// Cash is drawn in the selected style at startup so it appears as the default choice;
			// every other label starts with basicStyle.
			if("cash".equals(k)) {
				paymentMouse.selectedStyle(lbl);
			} else {
				paymentMouse.basicStyle(lbl);
			}
			add(lbl);
		});
	}
	
	/**
	 * Takes the amount to charge and returns a BaseDto whose message is the prepared payment
	 * record unless a branch replaces it with an error or a dialog's failing result.
	 */
	public BaseDto callPayment(BigDecimal amount) {
		JLabel selected = paymentMouse.getSelected();
		BaseDto result = new BaseDto();
		PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
		paymentRecord.setCreateTime(new Date());
		paymentRecord.setUpdateTime(paymentRecord.getCreateTime());
		// The statistics time is derived by the store setting from the creation time.
		paymentRecord.setStatisticsTime(Session.getStoreSetting().handleTimeToStatisticsTime(paymentRecord.getCreateTime()));
		paymentRecord.setPaymentAmount(amount);
		paymentRecord.setLastOperateId(Session.getUserId());
		paymentRecord.setMerchantId(Session.getMerchantId());
		paymentRecord.setShopId(Session.getShopId());
		// Scan flag and record type start at 0; branches that confirm an online payment set the
		// scan flag to 1.
		paymentRecord.setIsScanPay(0);
		paymentRecord.setRecordType(0);
		// The record is stored in the result before the switch, and later setter calls still show
		// up through the result because they change the same object.
		result.setMsg(paymentRecord);
		StoreSettingDto storeSetting = Session.getStoreSetting();
		
		switch(selected.getName()) {
			case "cash" : paymentRecord.setPaymentMethod(0);break;
			case "union" : {
						if (ConfigProperties.checkCatererModel()) {
							// Caterer-mode card payments go through the POS dialog with a new
							// order code; its refNo becomes the record's scan pay code.
							BaseDto baseDto = PosPayDialog.loadDialog(amount,Utils.orderCode());
							if (baseDto.isSuccess()) {
								JSONObject jsonObject = JSONObject.parseObject(baseDto.getMsgString());
								paymentRecord.setIsScanPay(1);
								paymentRecord.setScanPayCode(jsonObject.getString("refNo"));
								paymentRecord.setPaymentMethod(1);
								paymentRecord.setUnionJsonObj(jsonObject.toJSONString());
							} else {
								result = baseDto;
							}
						} else {
							paymentRecord.setPaymentMethod(1);
						}
					};break;
			case "wechatPay" : {
				paymentRecord.setPaymentMethod(2);
				// WeChat opens no dialog here; only the store setting decides whether the record
				// is flagged as a scan payment.
				if(Utils.ONE.equals(storeSetting.getWechatPay())) {
					paymentRecord.setIsScanPay(1);
				}
			};break;
			case "aliPay" : {
				paymentRecord.setPaymentMethod(3);
				if(Utils.ONE.equals(storeSetting.getAiliPay())) {
					// A non-positive amount overwrites the result message with an error string, so
					// the record is not returned.
					if(Utils.greaterZero(amount)) {
						paymentRecord.setIsScanPay(1);
						BaseDto payResult = AiliScanPayDialog.loadDialog(amount);
						if(payResult.isSuccess()) {
							AiliScanPayDto ailiPayEntity = payResult.getObject(AiliScanPayDto.class);
							paymentRecord.setScanPayCode(ailiPayEntity.getAuthCode());
							paymentRecord.setUnionJsonObj(JSON.toJSONString(ailiPayEntity));
						} else {
							result = payResult;
						}
					} else {
						result.setCode(BaseDto.ERROR_CODE);
						result.setMsg(I18n.t("支付金额必须大于零!"));
					}
				}
			};break;
			case "scanShow" : {
								// The lambda can only capture effectively final locals, and result
								// is reassigned in other branches, so a final copy is used inside
								// the callback.
								BaseDto finalResult = result;
								QRCodePayDialog.loadDialog(Utils.orderCode(), amount, 0, confirmTrace-> {
									JSONObject head = confirmTrace.getJSONObject("head");
									String returnCode = head.getString("returnCode");
									// The callback treats head.returnCode "0000" as success and
									// then also needs info.payStatus equal to ONE.
									if("0000".equals(returnCode)) {
										JSONObject info = confirmTrace.getJSONObject("info");
										Integer payStatus = info.getInteger("payStatus");
										BigDecimal amtEpay = info.getBigDecimal("amtEpay");
										if(Utils.ONE.equals(payStatus)) {
											String typPay = info.getString("typPay");
											// Three typPay codes get one label, a fourth code
											// another, and any other code a third label as the
											// other method name.
											if("EP138".equalsIgnoreCase(typPay) || "EP139".equalsIgnoreCase(typPay) || "EP140".equalsIgnoreCase(typPay)) {
												paymentRecord.setOtherMethodName("微信");
											} else if("EP161".equalsIgnoreCase(typPay)) {
												paymentRecord.setOtherMethodName("支付宝");
											} else {
												paymentRecord.setOtherMethodName("农行");
											}
											paymentRecord.setMethodExchange(BigDecimal.ONE);
											paymentRecord.setMethodExchangeAmount(amtEpay);
											paymentRecord.setIsScanPay(1);
											// The amount actually paid, amtEpay, replaces the
											// requested amount; for example a request of 20.00
											// with amtEpay 19.50 records 19.50, with exchange rate
											// 1 and exchange amount 19.50.
											paymentRecord.setPaymentAmount(amtEpay);
											paymentRecord.setScanPayCode(info.getString("traceNo"));
											paymentRecord.setPaymentMethod(4);
											paymentRecord.setUnionJsonObj(JSON.toJSONString(confirmTrace));
											finalResult.setMsg(paymentRecord);
										} else {
											finalResult.setCode(BaseDto.ERROR_CODE);
											finalResult.setMsg(I18n.t("支付金额必须大于零!"));
										}
									} else {
										finalResult.setCode(BaseDto.ERROR_CODE);
										finalResult.setMsg(I18n.t("支付金额必须大于零!"));
									}
								});
							// This branch returns from inside the case, so it never reaches the
							// final return.
							return finalResult;
			}
			case "scan" : {
				paymentRecord.setIsScanPay(1);
				paymentRecord.setPaymentMethod(4);
				// Zero or negative amounts are rejected before any provider dialog opens, e.g.
				// 0.00 gives the error result.
				if(amount.compareTo(BigDecimal.ZERO) <= 0) {
					result.setCode(BaseDto.ERROR_CODE);
					result.setMsg("扫码支付支付金额必须大于零");
				} else if(Utils.ZERO.equals(storeSetting.getScanPay())) {
					BaseDto payResult = SaoBeiScanPayDialog.loadDialog(amount);
					if(payResult.isSuccess()) {
						SaobeiBarcodepay saoBeiEntity = payResult.getObject(SaobeiBarcodepay.class);
						paymentRecord.setScanPayCode(saoBeiEntity.getOut_trade_no());
						paymentRecord.setUnionJsonObj(JSON.toJSONString(saoBeiEntity));
					} else {
						result = payResult;
					}
				} else if(Utils.ONE.equals(storeSetting.getScanPay())) {
					//确认支付成功
					BaseDto payResult = LeshuaScanPayDialog.loadDialog(amount);
					if(payResult.isSuccess()) {
						JSONObject jsonObject = payResult.getJSONObject();
						// Each provider returns its transaction id under a different key, and that
						// id becomes the scan pay code.
						paymentRecord.setScanPayCode(jsonObject.getString("leshua_order_id"));
						paymentRecord.setUnionJsonObj(JSON.toJSONString(jsonObject));
					} else {
						result = payResult;
					}
				}else if(Utils.TWO.equals(storeSetting.getScanPay())) {
					BaseDto payResult = MobilePayDialog.loadDialog(amount);
					if(payResult.isSuccess()) {
						JSONObject jsonObject = payResult.getJSONObject();
						paymentRecord.setScanPayCode(jsonObject.getString("snid"));
						paymentRecord.setUnionJsonObj(JSON.toJSONString(jsonObject));
					} else {
						result = payResult;
					}
				}else if(Integer.valueOf(3).equals(storeSetting.getScanPay())) {
					BaseDto baseDto = UnionScanPayDialog.loadDialog(amount);
					if(baseDto.isSuccess()) {
						// 订单号取自返回数据 data.ordernumber
						String msgString = baseDto.getMsgString();
						JSONObject jsonObject = JSONObject.parseObject(msgString);
						JSONObject data = jsonObject.getJSONObject("data");
						// The id is nested under data, so a response without a data object would
						// make data null here.
						String orderNumber = data.getString("ordernumber");
						paymentRecord.setScanPayCode(orderNumber);
						paymentRecord.setUnionJsonObj(JSONObject.toJSONString(jsonObject));
					} else {
						result = baseDto;
					}
				} else if(Integer.valueOf(4).equals(storeSetting.getScanPay())) {
					BaseDto baseDto = DevicePayDialog.loadDialog(amount);
					if(baseDto.isSuccess()) {
						String msgString = baseDto.getMsgString();
						JSONObject jsonObject = JSONObject.parseObject(msgString);
						String outTradeNo = jsonObject.getString("out_trade_no");
						paymentRecord.setScanPayCode(outTradeNo);
						paymentRecord.setUnionJsonObj(JSONObject.toJSONString(jsonObject));
					} else {
						result = baseDto;
					}
				} else if(Integer.valueOf(5).equals(storeSetting.getScanPay())) {
					BaseDto baseDto = SuixingPayDialog.loadDialog(amount);
					if(baseDto.isSuccess()) {
						String msgString = baseDto.getMsgString();
						JSONObject data = JSONObject.parseObject(msgString);
						String outTradeNo = data.getString("ordNo");
						paymentRecord.setScanPayCode(outTradeNo);
						paymentRecord.setUnionJsonObj(data.toJSONString());
					} else {
						result = baseDto;
					}
				} else if(Integer.valueOf(6).equals(storeSetting.getScanPay())) {
					BaseDto baseDto = BichengPayDialog.loadDialog(amount);
					if(baseDto.isSuccess()) {
						String msgString = baseDto.getMsgString();
						JSONObject data = JSONObject.parseObject(msgString);
						String outTradeNo = data.getString("outTradeNo");
						paymentRecord.setScanPayCode(outTradeNo);
						paymentRecord.setUnionJsonObj(data.toJSONString());
					} else {
						result = baseDto;
					}
				} else if(Integer.valueOf(7).equals(storeSetting.getScanPay())) {
					String outTradeNo = "";
					String unionJsonObj = "";
					// Config flags choose between two dialogs that also differ in the id key,
					// abcNo or out_trade_no.
					if(Config.isNantong || Config.isZhenjiang) {
						BaseDto baseDto = CatererSuZhouBmpPayDialog.loadDialog(amount);
						if(!baseDto.isSuccess()) {
							// A failed dialog result is returned directly, skipping the record.
							return baseDto;
						}
						String msgString = baseDto.getMsgString();
						JSONObject data = JSONObject.parseObject(msgString);
						outTradeNo = data.getString("abcNo");
						unionJsonObj = data.toJSONString();
					} else {
						BaseDto baseDto = CatererBmpPayDialog.loadDialog(amount);
						if(!baseDto.isSuccess()) {
							return baseDto;
						}
						String msgString = baseDto.getMsgString();
						JSONObject data = JSONObject.parseObject(msgString);
						outTradeNo = data.getString("out_trade_no");
						unionJsonObj = data.toJSONString();
					}
					// When the id is empty, scan pay code and JSON stay unset, yet the result is
					// still returned without an error code.
					if(Utils.isNotEmpty(outTradeNo)) {
						paymentRecord.setIsScanPay(1);
						paymentRecord.setScanPayCode(outTradeNo);
						paymentRecord.setPaymentMethod(4);
						paymentRecord.setUnionJsonObj(unionJsonObj);
					}
				} else {
					result.setCode(BaseDto.ERROR_CODE);
					result.setMsg("未配置在线支付!");
				}
			};break;
			// The result is replaced by code -99 with "No action", so the record is never
			// returned; the dialog's callback does nothing with its value.
			case "other" : paymentRecord.setPaymentMethod(9);result = new BaseDto(-99, "No action"); OtherPaymentDialog.loadDialog(value -> {});break;
			case "userRecharge" : {
				paymentRecord.setPaymentMethod(9);
				paymentRecord.setOtherMethodName("员工充值");
				// Internal recharge types record the full payment amount as the exchange amount at
				// rate 1.
				paymentRecord.setMethodExchangeAmount(paymentRecord.getPaymentAmount());
				paymentRecord.setMethodExchange(BigDecimal.ONE);
			};break;
			case "offlineRecharge" : {
				paymentRecord.setPaymentMethod(9);
				paymentRecord.setOtherMethodName("线下充值");
				paymentRecord.setMethodExchangeAmount(paymentRecord.getPaymentAmount());
				paymentRecord.setMethodExchange(BigDecimal.ONE);
			};break;
		}
		return result;
	}
	
	/**
	 * Shared selection state: the labels report clicks to this listener, and callPayment asks it
	 * which label is selected.
	 */
	SelectLabelListener paymentMouse = new PaymentMouseListener();

	class PaymentMouseListener extends SelectLabelListener {

		@Override
		public void basicStyle(JLabel lbl) {
			lbl.setBackground(Color.WHITE);
			lbl.setBorder(App.Swing.BUTTON_BORDER);
		}
	}

}
