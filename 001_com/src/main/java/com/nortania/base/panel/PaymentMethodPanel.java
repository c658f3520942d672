/*
 * Shows a row of selectable payment-method labels and turns the selected one into a payment record
 * when callPayment is called. Cash, union, aliPay and wechatPay labels are added in that order,
 * plus scan when the store's scanPay setting is Utils.ONE or 5, with cash styled as selected at
 * start. callPayment fills a PaymentRecordEntity from the session and the amount, sets the method
 * code from the selected label's name, and for Alipay or scan payments opens a dialog and copies
 * the returned reference and JSON into the record. The returned BaseDto carries the record as its
 * message, or the dialog's or an error result when the payment cannot go ahead.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dialog.AiliScanPayDialog;
import com.nortania.acumen.dialog.OtherPaymentDialog;
import com.nortania.acumen.dialog.SaoBeiScanPayDialog;
import com.nortania.acumen.dialog.SuixingPayDialog;
import com.nortania.acumen.dto.AiliScanPayDto;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.StoreSettingDto;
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

/**
 * 支付方法
 * 
 *
 */
public class PaymentMethodPanel extends JPanel {

	public PaymentMethodPanel() {
		setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));
		setBorder(App.Swing.BUTTON_BORDER);
		initComponents();
	}

	private void initComponents() {
		Map<String, String> paymentValues = new LinkedHashMap<>();
		paymentValues.put("cash", "现 金");
		paymentValues.put("union", "银 联");
		paymentValues.put("aliPay", "支付宝");
		paymentValues.put("wechatPay", "微 信");
		// 扫码支付
		if (Utils.ONE.equals(Session.getStoreSetting().getScanPay())
				|| Integer.valueOf(5).equals(Session.getStoreSetting().getScanPay())) {
			// The same scanPay value later chooses the dialog in callPayment: 5 opens
			// SuixingPayDialog, any other value opens SaoBeiScanPayDialog.
			paymentValues.put("scan", "扫码支付");
		}

		paymentValues.forEach((k, v) -> {
			JLabel lbl = new JLabel();
			lbl.setName(k);
			lbl.setText(v);
			lbl.setOpaque(true);
			lbl.setHorizontalAlignment(JLabel.CENTER);
			lbl.setPreferredSize(new Dimension(85, 40));
			// One listener is shared by every label.
			lbl.addMouseListener(paymentMouse);
			if ("cash".equals(k)) {
				paymentMouse.selectedStyle(lbl);
			} else {
				paymentMouse.basicStyle(lbl);
			}
			add(lbl);
		});
	}

	public BaseDto callPayment(BigDecimal amount) {
		// The selected label's name picks the switch branch below.
		JLabel selected = paymentMouse.getSelected();
		BaseDto result = new BaseDto();
		PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
		paymentRecord.setCreateTime(new Date());
		paymentRecord.setUpdateTime(paymentRecord.getCreateTime());
		paymentRecord
				.setStatisticsTime(Session.getStoreSetting().handleTimeToStatisticsTime(paymentRecord.getCreateTime()));
		paymentRecord.setPaymentAmount(amount);
		paymentRecord.setLastOperateId(Session.getUserId());
		paymentRecord.setMerchantId(Session.getMerchantId());
		paymentRecord.setShopId(Session.getShopId());
		paymentRecord.setIsScanPay(0);// 默认不是扫码支付
		// Record type 0 marks a payment; the summary table treats every other type as change.
		paymentRecord.setRecordType(0);

		// The record is the result message unless a branch replaces the result with an error or a
		// failed dialog result.
		result.setMsg(paymentRecord);
		StoreSettingDto storeSetting = Session.getStoreSetting();
		switch (selected.getName()) {
		case "cash":
			paymentRecord.setPaymentMethod(0);
			break;
		case "union":
			paymentRecord.setPaymentMethod(1);
			break;
		case "wechatPay":
			paymentRecord.setPaymentMethod(2);
			// 打开配置开关 执行扫码支付
			if (Utils.ONE.equals(storeSetting.getWechatPay())) {
				paymentRecord.setIsScanPay(1);// 扫码支付
			}

			break;
		case "aliPay":
			paymentRecord.setPaymentMethod(3);
			// With the Alipay setting on and an amount above zero, the dialog runs and its auth
			// code and full DTO JSON are stored on the record.
			if (Utils.ONE.equals(storeSetting.getAiliPay()) && Utils.greaterZero(amount)) {
				paymentRecord.setIsScanPay(1);// 扫码支付
				BaseDto payResult = AiliScanPayDialog.loadDialog(amount);
				if (payResult.isSuccess()) {
					AiliScanPayDto ailiPayEntity = payResult.getObject(AiliScanPayDto.class);
					paymentRecord.setScanPayCode(ailiPayEntity.getAuthCode());
					paymentRecord.setUnionJsonObj(JSON.toJSONString(ailiPayEntity));
				} else {
					result = payResult;
				}
				break;
			}

			// With the setting on but an amount of zero or less, an error is returned; with the
			// setting off, a plain Alipay record is returned.
			if (Utils.ONE.equals(storeSetting.getAiliPay())) {
				result.setCode(BaseDto.ERROR_CODE);
				result.setMsg("支付金额必须大于零!");
			}
			break;
		case "scan":
			// A zero or negative amount returns an error before the record is flagged as a scan
			// payment.
			if (amount.compareTo(BigDecimal.ZERO) <= 0) {
				result.setCode(BaseDto.ERROR_CODE);
				result.setMsg("扫码支付支付金额必须大于零");
				return result;
			}
			paymentRecord.setIsScanPay(1);
			paymentRecord.setPaymentMethod(4);
			Integer payConfig = Session.getStoreSetting().getScanPay();
			if (Integer.valueOf(5).equals(payConfig)) {
				// 扫码支付
				BigDecimal decimal = amount.setScale(2, BigDecimal.ROUND_HALF_UP);
				BaseDto payResult = SuixingPayDialog.loadDialog(decimal);
				if (payResult.isSuccess()) {
					String msgString = payResult.getMsgString();
					JSONObject data = JSON.parseObject(msgString);
					// On success, the dialog's message is parsed as JSON and its ordNo becomes the
					// scan pay code.
					paymentRecord.setScanPayCode(data.getString("ordNo"));
					paymentRecord.setUnionJsonObj(JSON.toJSONString(data));
				} else {
					result = payResult;
				}
			} else {
				// 弹出扫呗
				BaseDto payResult = SaoBeiScanPayDialog.loadDialog(amount);
				if (payResult.isSuccess()) {
					SaobeiBarcodepay saoBeiEntity = payResult.getObject(SaobeiBarcodepay.class);
					paymentRecord.setScanPayCode(saoBeiEntity.getOut_trade_no());
					paymentRecord.setUnionJsonObj(JSON.toJSONString(saoBeiEntity));
				} else {
					result = payResult;
				}
			}
			break;
		case "other":
			paymentRecord.setPaymentMethod(9);
			result = new BaseDto(-99, "No action");
			OtherPaymentDialog.loadDialog(value -> {

			});
			break;
		default:
			break;
		}
		return result;
	}

	SelectLabelListener paymentMouse = new PaymentMouseListener();

	/**
	 * Sets the unselected look: a white background with the button border.
	 */
	class PaymentMouseListener extends SelectLabelListener {
		@Override
		public void basicStyle(JLabel lbl) {
			lbl.setBackground(Color.WHITE);
			lbl.setBorder(App.Swing.BUTTON_BORDER);
		}
	}
}
