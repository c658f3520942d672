/*
 * Builds a row of clickable payment-method labels and turns the selected one into a payment record
 * for a member checkout. initComponents fills an ordered map of label names to display texts,
 * adding the points and scan options only when session settings allow. The shared paymentMouse
 * listener tracks which label is selected. callPayment reads that selection, prefills a
 * PaymentRecordEntity from the session, then checks points or balance, runs a verification dialog,
 * or opens the scan-pay dialog picked by the store's scan-pay setting. It returns a BaseDto
 * carrying the record in its msg, an error code with a message, or a failing dialog's own result.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dialog.AiliScanPayDialog;
import com.nortania.acumen.dialog.BichengPayDialog;
import com.nortania.acumen.dialog.DevicePayDialog;
import com.nortania.acumen.dialog.LeshuaScanPayDialog;
import com.nortania.acumen.dialog.MobilePayDialog;
import com.nortania.acumen.dialog.OtherPaymentDialog;
import com.nortania.acumen.dialog.PasswordCheckDialog;
import com.nortania.acumen.dialog.SaoBeiScanPayDialog;
import com.nortania.acumen.dialog.SendSmsVerifyDialog;
import com.nortania.acumen.dialog.SuixingPayDialog;
import com.nortania.acumen.dialog.UnionScanPayDialog;
import com.nortania.acumen.dto.AiliScanPayDto;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.dto.StoreSettingDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.SaobeiBarcodepay;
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
import javax.swing.SwingConstants;

public class MemberPaymentMethodPanel extends JPanel {

	/**
	 * Shared by every instance; the SMS dialog callback writes it, and callPayment reads it right
	 * after loadDialog returns, so only a callback that has run by then changes the outcome.
	 */
	static Boolean isFlag;
	
	/**
	 * Static, so the value set by load also applies to later instances made with the public
	 * constructor.
	 */
	private static boolean useIntegral; // 是否启用积分支付
	
	/**
	 * The flag must be set before construction, because the constructor's initComponents reads it
	 * to decide whether the points label appears.
	 */
	public static MemberPaymentMethodPanel load(boolean useIntegral) {
		MemberPaymentMethodPanel.useIntegral = useIntegral;
		return new MemberPaymentMethodPanel();
	}

	public MemberPaymentMethodPanel() {
		setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));
		setBorder(App.Swing.BUTTON_BORDER);
		initComponents();
	}

	private void initComponents() {
		// LinkedHashMap keeps insertion order, so labels are laid out left to right in the order
		// they are put here.
		Map<String, String> paymentValues = new LinkedHashMap<String, String>();
		paymentValues.put("memberBalance", I18n.t("会员余额"));
		if (useIntegral && Utils.ONE.equals(Session.getMemberSetting().getIsOpenPointCredit())) {
			paymentValues.put("memberIntegral", I18n.t("积分抵现"));
		}
		paymentValues.put("cash", I18n.t("现 金"));
		paymentValues.put("union", I18n.t("银 联"));
		paymentValues.put("aliPay", "支付宝");
		paymentValues.put("wechatPay", "微信");
		// The scan label appears when the setting is zero or greater, e.g. 3 shows it and -1 hides
		// it.
		if(Utils.ZERO.compareTo(Session.getStoreSetting().getScanPay()) <=0) {
			paymentValues.put("scan", I18n.t("扫码支付"));
		}
		
		// Each label's name is the map key, which isMemberPay, isMemberIntegralPay and callPayment
		// compare against; only the text is translated.
		paymentValues.forEach((k, v) -> {
			JLabel lbl = new JLabel();
			lbl.setName(k);
			lbl.setText(v);
			lbl.setOpaque(true);
			lbl.setHorizontalAlignment(SwingConstants.CENTER);
			lbl.setPreferredSize(new Dimension(85, 40));
			lbl.addMouseListener(paymentMouse);
			// Member balance starts selected, so getSelected returns a label even before the user
			// clicks anything.
			if ("memberBalance".equals(k)) {
				paymentMouse.selectedStyle(lbl);
			} else {
				paymentMouse.basicStyle(lbl);
			}
			add(lbl);
		});
	}

	/**
	 * 判断是否是会员支付
	 */
	public Boolean isMemberPay() {
		// Both balance and points count as member payment, so this is true whenever either label
		// is selected.
		JLabel selected = paymentMouse.getSelected();
		if ("memberBalance".equals(selected.getName()) || "memberIntegral".equals(selected.getName())) {
			return true;
		}
		return false;
	}

	/**
	 * 判断是否是积分支付
	 */
	 public Boolean isMemberIntegralPay() {
		 JLabel selected = paymentMouse.getSelected();
		 if ("memberIntegral".equals(selected.getName())) {
			 return true;
		 }
		 return false;
	 }

	/**
	 * The caller must check the returned code before treating msg as the record, since error
	 * branches overwrite msg with text or replace the whole result.
	 */
	public BaseDto callPayment(BigDecimal payableTotal, MemberInfoDto memberInfoDto) {
		JLabel selected = paymentMouse.getSelected();
		BaseDto result = new BaseDto();

		// 初始化支付记录
		PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
		paymentRecord.setCreateTime(new Date()); // 创建时间
		// Update time reuses the same Date object as create time, so both hold an identical
		// instant.
		paymentRecord.setUpdateTime(paymentRecord.getCreateTime());
		paymentRecord.setPaymentAmount(payableTotal); // 支付金额
		paymentRecord.setLastOperateId(Session.getUserId()); // 操作id
		paymentRecord.setMerchantId(Session.getMerchantId());
		paymentRecord.setShopId(Session.getShopId());
		paymentRecord.setIsScanPay(0); //非扫码支付 
		paymentRecord.setRecordType(0);// 0-默认
		// The record is attached before the switch, so every later setter on paymentRecord is
		// visible through result unless result is replaced.
		result.setMsg(paymentRecord);
		
		StoreSettingDto storeSetting = Session.getStoreSetting();
		
		switch (selected.getName()) {
		case "memberIntegral":// 积分支付
			BigDecimal pointCredit = Session.getMemberSetting()
					.getPointCredit();
			Integer surplusIntegral = memberInfoDto.getSurplusIntegral();
			// Points needed are payable times pointCredit; with 50 payable and a rate of 100, 5000
			// points are needed, so a member with 4000 gets the shortage error.
			if (BigDecimal.valueOf(surplusIntegral).compareTo(
					payableTotal.multiply(pointCredit)) == -1) {
				result.setCode(BaseDto.ERROR_CODE);
				result.setMsg(I18n.t("会员积分不足，请使用其他支付方式!"));
			} else {
				paymentRecord.setPaymentMethod(16); // 积分抵现
				paymentRecord.setMethodExchange(pointCredit); // 兑换比例
				paymentRecord.setPartyId(memberInfoDto.getMemberId());// 关联对象
			}
			break;
		case "memberBalance":// 会员余额支付
			Integer isSend = Session.getMemberSetting().getIsSendVerificationCode();
			// Reset on every call so a value left by an earlier call does not leak into this one.
			isFlag = true; 
			// SMS verification is used only when the setting equals ONE and the member has a
			// phone; otherwise the password dialog decides.
			if(Utils.ONE.equals(isSend) && Utils.isNotEmpty(memberInfoDto.getMemberPhone())){
				isFlag = false;
				SendSmsVerifyDialog.loadDialog(flag ->{
					isFlag = flag;
				}, memberInfoDto);
				
				if(isFlag){
					BigDecimal balanceAmount = memberInfoDto.getBalanceAmount();
					// Equal amounts pass; with 120 payable and a balance of 100 the shortage error
					// is returned.
					if (payableTotal.compareTo(balanceAmount) > 0) {
						result.setCode(BaseDto.ERROR_CODE);
						result.setMsg(I18n.t("会员余额不足，请使用其他支付方式!"));
					} else {
						paymentRecord
								.setPaymentMethod(12); // 会员余额
					}
				} else {
					result.setCode(BaseDto.ERROR_CODE);
					result.setMsg(I18n.t("请校验验证码！"));
				}
			} else if (PasswordCheckDialog.checkMemberPassword(memberInfoDto)) {
				BigDecimal balanceAmount = memberInfoDto.getBalanceAmount();
				if (payableTotal.compareTo(balanceAmount) > 0) {
					result.setCode(BaseDto.ERROR_CODE);
					result.setMsg(I18n.t("会员余额不足，请使用其他支付方式!"));
				} else {
					paymentRecord
							.setPaymentMethod(12); // 会员余额
				}
			} else {
				result.setCode(BaseDto.ERROR_CODE);
				result.setMsg(I18n.t("密码校验错误！"));
			}
			break;
		case "cash":
			paymentRecord.setPaymentMethod(0); // 现金
			break;
		case "union":
			paymentRecord.setPaymentMethod(1); // 银联
			break;
		case "wechatPay":
			paymentRecord.setPaymentMethod(2); // 微信

			// WeChat only marks the record as scan pay; no dialog is opened here.
			if (Utils.ONE.equals(storeSetting.getWechatPay())){
				//开启微信扫码时设置为扫码支付
				paymentRecord.setIsScanPay(1);
			}
			break;
		case "aliPay":
			paymentRecord.setPaymentMethod(3);
			// Without Alipay scanning enabled, a plain method-3 record is returned with no scan
			// code.
			if (Utils.ONE.equals(storeSetting.getAiliPay()))  {
				// A scan charge needs a positive amount; zero is rejected with an error before any
				// dialog opens.
				if (Utils.greaterZero(payableTotal)) {
					paymentRecord.setIsScanPay(1);
					BaseDto payResult = AiliScanPayDialog.loadDialog(payableTotal);
					if (payResult.isSuccess()) {
						AiliScanPayDto ailiPayEntity = payResult.getObject(AiliScanPayDto.class);
						paymentRecord.setScanPayCode(ailiPayEntity.getAuthCode());
						paymentRecord.setUnionJsonObj(JSON.toJSONString(ailiPayEntity));
					} else {
						// On failure the dialog's own result replaces the prefilled one, so the
						// record is dropped.
						result = payResult;
					}
				} else {
					result.setCode(BaseDto.ERROR_CODE);
					result.setMsg(I18n.t("支付金额必须大于零!"));
				}
			}
			break;
		case "scan":
			paymentRecord.setIsScanPay(1);//是扫码支付 
			paymentRecord.setPaymentMethod(4); //扫码支付 
			// The store setting picks the provider dialog (values 0 to 6), and each provider's
			// order id is read from a differently named JSON field; any other value leaves method
			// 4 with no scan code.
			if (Utils.ZERO.equals(storeSetting.getScanPay())) {
				BaseDto payResult = SaoBeiScanPayDialog.loadDialog(payableTotal);
				if (payResult.isSuccess()) {
					SaobeiBarcodepay saoBeiEntity = payResult.getObject(SaobeiBarcodepay.class);
					paymentRecord.setScanPayCode(saoBeiEntity.getOut_trade_no());
					paymentRecord.setUnionJsonObj(JSON.toJSONString(saoBeiEntity));
				} else {
					result = payResult;
				}
			} else  if (Utils.ONE.equals(storeSetting.getScanPay())) {
				BaseDto payResult = LeshuaScanPayDialog.loadDialog(payableTotal);
				if (payResult.isSuccess()) {
					JSONObject jsonObject = payResult.getJSONObject();
					paymentRecord.setScanPayCode(jsonObject.getString("leshua_order_id"));
					paymentRecord.setUnionJsonObj(JSON.toJSONString(jsonObject));
				} else {
					result = payResult;
				}
			} else  if (Utils.TWO.equals(storeSetting.getScanPay())) {
				BaseDto payResult = MobilePayDialog.loadDialog(payableTotal);
				if (payResult.isSuccess()) {
					JSONObject jsonObject = payResult.getJSONObject();
					paymentRecord.setScanPayCode(jsonObject.getString("snid"));
					paymentRecord.setUnionJsonObj(JSON.toJSONString(jsonObject));
				} else {
					result = payResult;
				}
			} else if(Integer.valueOf(3).equals(storeSetting.getScanPay())) {
				BaseDto baseDto = UnionScanPayDialog.loadDialog(payableTotal);
				if (baseDto.isSuccess()) {
					String msgString = baseDto.getMsgString();
					// The order number for this provider sits inside a nested data object rather
					// than at the top level.
					JSONObject jsonObject = JSON.parseObject(msgString);
					JSONObject data = jsonObject.getJSONObject("data");
					String orderNumber = data.getString("ordernumber");
					paymentRecord.setScanPayCode(orderNumber);
					paymentRecord.setUnionJsonObj(JSONObject.toJSONString(jsonObject));
				} else {
					result = baseDto;
				}
			} else if(Integer.valueOf(4).equals(storeSetting.getScanPay())) {
				BaseDto baseDto = DevicePayDialog.loadDialog(payableTotal);
				if(baseDto.isSuccess()) {
					String msgString = baseDto.getMsgString();
					JSONObject jsonObject = JSON.parseObject(msgString);
					String outTradeNo = jsonObject.getString("out_trade_no");
					paymentRecord.setScanPayCode(outTradeNo);
					paymentRecord.setUnionJsonObj(JSONObject.toJSONString(jsonObject));
				} else {
					result = baseDto;
				}
			} else if(Integer.valueOf(5).equals(storeSetting.getScanPay())) { // 随行付
				BaseDto baseDto = SuixingPayDialog.loadDialog(payableTotal);
				if(baseDto.isSuccess()) {
					String msgString = baseDto.getMsgString();
					JSONObject data = JSON.parseObject(msgString);
					String outTradeNo = data.getString("ordNo");
					paymentRecord.setScanPayCode(outTradeNo);
					paymentRecord.setUnionJsonObj(data.toJSONString());
				} else {
					result = baseDto;
				}
			} else if(Integer.valueOf(6).equals(storeSetting.getScanPay())) {
				BaseDto baseDto = BichengPayDialog.loadDialog(payableTotal);
				if(baseDto.isSuccess()) {
					String msgString = baseDto.getMsgString();
					JSONObject data = JSON.parseObject(msgString);
					String outTradeNo = data.getString("outTradeNo");
					paymentRecord.setScanPayCode(outTradeNo);
					paymentRecord.setUnionJsonObj(data.toJSONString());
				} else {
					result = baseDto;
				}
			}
			break;
		case "other":
			paymentRecord.setPaymentMethod(9); // 其他支付
			// This branch always answers with code -99 instead of the record, and the dialog
			// callback discards whatever value it delivers.
			result = new BaseDto(-99, "No action");
			OtherPaymentDialog.loadDialog(value -> {});
			break;
		// An unmatched name returns the prefilled record with no payment method set.
		default:
			break;
		}
		return result;
	}

	/**
	 * 选中事件
	 */
	SelectLabelListener paymentMouse = new PaymentMouseListener();

	/**
	 * Only the unselected look is overridden, as a white background with the button border; the
	 * selected style comes from SelectLabelListener.
	 */
	class PaymentMouseListener extends SelectLabelListener {
		@Override
		public void basicStyle(JLabel lbl) {
			lbl.setBackground(Color.WHITE);
			lbl.setBorder(App.Swing.BUTTON_BORDER);
		}
	}
}
