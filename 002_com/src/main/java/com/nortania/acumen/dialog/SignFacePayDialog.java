/*
 * Runs a scan-code payment for a given amount and reports the outcome through a shared static
 * BaseDto. loadDialog formats the amount and builds the dialog, and the payment button checks the
 * code and sends one pay request whose reply PaymentingTimer interprets. A pending reply starts a
 * one-second countdown that re-queries the order every third tick until success, failure or
 * timeout. The timer's status field decides whether cancel, dispose or a new payment attempt is
 * allowed, and success writes the response into result before closing.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.type.BarcodePayType;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.PayBarcodeUtil;
import com.nortania.acumen.utils.SuixingPayUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.utils.VoiceTools;

import java.math.BigDecimal;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import main.ThreadPool;

/**
 * 签约人脸免密支付明细
 *
 */
public class SignFacePayDialog extends ScanPaymentDialog {

	/**
	 * Shared by every instance and read by loadDialog after construction; reset to the -99 state
	 * by the constructor and by a non-positive amount.
	 */
	private static BaseDto result = new BaseDto(-99, "NO_ACTION");

	private String payAmount;

	private String payCode;

	private String payOpenid;

	private PaymentingTimer payTimer;

	private static Boolean useMember = false;

	/**
	 * Fields are assigned before initComponents because it reads payAmount and payCode; setVisible
	 * comes last.
	 */
	protected SignFacePayDialog(String payAmount, String payCode, Boolean useMember) {
		super(I18n.t("签约免密支付"));
		result = new BaseDto(-99, "No action");
		SignFacePayDialog.useMember = useMember;
		this.payAmount = payAmount;
		this.payCode = payCode;
		initComponents();
		setVisible(true);
	}


	@Override
	protected void initComponents() {
		super.initComponents();
		lblPayAmount.setText(String.format(I18n.t("免密支付：%s"), payAmount));
		if (Utils.isNotEmpty(payCode)) {
			txtPayCode.setText(payCode);
			// Deferred with invokeLater so the click runs after construction finishes, starting
			// payment at once when a code is passed in.
			SwingUtilities.invokeLater(() -> btnPayment.doClick());
		}
	}

	@Override
	protected void bindListener() {

		btnPayment.addActionListener((e) -> {

			String payCode = Utils.toDBC(txtPayCode.getText(), null);

			if (Utils.isNotEmpty(payCode)) {

				JSONObject jsonObject = new JSONObject();

				// A type of ZERO means the code matched no known barcode format, so no request is
				// sent.
				BarcodePayType barcodePayType = PayBarcodeUtil.barcodeCheck(payCode);

				Integer type = barcodePayType.getType();

				if (Utils.ZERO.equals(type)) {
					MessageDialog.show(I18n.t("支付失败,无效的付款码!"));
					return;
				}

				// Only the first accepted click starts a payment. Later clicks do nothing unless
				// the previous payment failed.
				if (payTimer == null || payTimer.status == 9) {

					// First request, with no order number and mode ZERO; the reply decides whether
					// polling starts.
					jsonObject = SuixingPayUtils.payExecute(payAmount, payCode, null, Utils.ZERO);

					payTimer = new PaymentingTimer(jsonObject);

				}

			}

		});

		btnCancel.addActionListener((e) -> {
			// While a payment is waiting or polling, cancel is ignored.
			if (payTimer == null || payTimer.status == 2 || payTimer.status == 9) {
				dispose();
			}
		});
	}

	@Override
	public void dispose() {

		// Same guard as cancel: closing is refused while status is 1 or 3, that is, while a
		// payment awaits its first reply or is being polled.
		if (payTimer == null || payTimer.status == 2 || payTimer.status == 9) {
			result.setData(payOpenid);
			super.dispose();
		} else {
			MessageDialog.show(I18n.t("支付中...请勿关闭此窗口! "));
		}
	}

	class PaymentingTimer {
		JSONObject payObject;
		String outTradeNo;
		/**
		 * Ticks left; one is removed per second, so polling runs about 30 seconds before the
		 * timeout branch.
		 */
		int count = 30;// 倒数计时
		ScheduledExecutorService scheduledExecutorService;

		/**
		 * 1：待支付 2：支付成功 3：支付中 9：支付失败
		 */
		int status = 1;

		PaymentingTimer(JSONObject jsonObject) {

			this.payObject = jsonObject;

			String code = payObject.getString("code");
			String msg = payObject.getString("msg");
			// Two-level check, transport code then business code: 0000 is immediate success, 2002
			// is pending and switches to polling with the returned order number, and anything else
			// fails with status 9 so a new click can retry.
			if ("0000".equals(code)) {

				JSONObject respData = payObject.getJSONObject("respData");

				String bizCode = respData.getString("bizCode");// 业务码
				String bizMsg = respData.getString("bizMsg");// 业务码描述

				if ("0000".equals(bizCode)) {

					result = new BaseDto(BaseDto.SUCCESS_CODE, respData.toJSONString());
					status = 2;

					VoiceTools.speakingAmount(String.format(I18n.t("扫码支付收款%s元"), payAmount));

					// Goes through the overriding dispose, which lets it close because status is
					// already 2.
					SignFacePayDialog.this.dispose();

				} else if ("2002".equals(bizCode)) {

					outTradeNo = respData.getString("ordNo");

					lblPayInfo.setText(bizMsg);
					VoiceTools.speakingText(bizMsg);

					init();

				} else {

					MessageDialog.show(bizMsg);
					VoiceTools.speakingText(bizMsg);

					txtPayCode.requestFocus();
					txtPayCode.selectAll();
					lblPayInfo.setText(bizMsg);

					status = 9;
				}

			} else {
				MessageDialog.show(msg);
				txtPayCode.requestFocus();
				txtPayCode.selectAll();
				lblPayInfo.setText(msg);

				status = 9;
			}

		}

		/**
		 * 每秒倒计时一次，每3秒查询一次支付结果，倒计时结束后按超时处理
		 */
		private void init() {
			if (null == scheduledExecutorService) {
				scheduledExecutorService = Executors.newScheduledThreadPool(1);
			}
			// Trace with count starting at 30: the first tick makes it 29 and checks the initial
			// reply; ticks at 27, 24 and so on down to 0 send a query with the saved order number
			// and mode ONE; the other ticks only refresh the label. At -1, -1 % 3 is -1 in Java,
			// so the timeout branch runs and stops the scheduler.
			scheduledExecutorService.scheduleWithFixedDelay(() -> {
				count--;

				lblPayInfo.setText(I18n.t("支付中...(") + (count < 10 ? "0" : "") + count + ")");
				// Marks polling on every tick so cancel and dispose are refused while ticks
				// continue.
				status = 3;

				if (count == 29) {

					ThreadPool.execute(() -> paymentHandel());

				} else if (count % 3 == 0) {// 每3秒查询一次

					payObject = SuixingPayUtils.payExecute(payAmount, payCode, outTradeNo, Utils.ONE);

					ThreadPool.execute(() -> paymentHandel());

				} else if (count < 0) {

					// Status 2 here only unlocks closing; result is not changed, so the caller
					// sees whatever value it last held.
					status = 2;

					txtPayCode.requestFocus();
					txtPayCode.selectAll();
					MessageDialog.show(I18n.t("支付超时！以客户支付结果为准"));
					lblPayInfo.setText(I18n.t("支付超时！以客户支付结果为准"));
					VoiceTools.speakingText(I18n.t("支付超时！以客户支付结果为准"));
					shutdown();
				}
			}, 0, 1, TimeUnit.SECONDS);
		}

		private void shutdown() {
			// shutdownNow stops further ticks; without it the task would keep querying and setting
			// status back to 3.
			scheduledExecutorService.shutdownNow();
		}

		/**
		 * 支付结果处理
		 */
		private void paymentHandel() {

			String code = payObject.getString("code");
			String msg = payObject.getString("msg");

			if ("0000".equals(code)) {

				JSONObject respData = payObject.getJSONObject("respData");

				String bizCode = respData.getString("bizCode");// 业务码
				String bizMsg = respData.getString("bizMsg");// 业务码描述

				String tranSts = respData.getString("tranSts");
				String tradeMsg = respData.getString("tradeMsg");// 交易描述

				// Success needs both the business code and the first transaction state; a 0000
				// code with another state falls through to the waiting or failure branches.
				if ("0000".equals(bizCode) && App.SuiXingPay.TRAN_STS[0].equals(tranSts)) {

					result = new BaseDto(BaseDto.SUCCESS_CODE, respData.toJSONString());
					status = 2;

					shutdown();

					VoiceTools.speakingAmount(String.format(I18n.t("扫码支付收款%s元"), payAmount));

					SignFacePayDialog.this.dispose();

				} else if ("2002".equals(bizCode) || App.SuiXingPay.TRAN_STS[2].equals(tranSts) || App.SuiXingPay.TRAN_STS[3].equals(tranSts)) {
					// 等待支付中
				} else {
					MessageDialog.show(tradeMsg);
					VoiceTools.speakingText(tradeMsg);

					txtPayCode.requestFocus();
					txtPayCode.selectAll();
					lblPayInfo.setText(tradeMsg);

					status = 9;
					shutdown();

					// Calls the parent dispose directly, bypassing this class's override and its
					// result.setData step.
					SignFacePayDialog.super.dispose();
				}

			} else {
				MessageDialog.show(msg);
				VoiceTools.speakingText(msg);

				txtPayCode.requestFocus();
				txtPayCode.selectAll();
				lblPayInfo.setText(msg);

				status = 9;
				shutdown();

				SignFacePayDialog.super.dispose();
			}
		}

	}

	/**
	 * 弹窗
	 * @param payAmount
	 */
	public static BaseDto loadDialog(BigDecimal payAmount) {

		// Defaults useMember to false.
		return loadDialog(payAmount, false);

	}

	/**
	 * 弹窗
	 * @param payAmount
	 * @param useMember
	 */
	public static BaseDto loadDialog(BigDecimal payAmount, Boolean useMember) {

		return loadDialog(payAmount, "", useMember);

	}

	/**
	 * 弹窗
	 * @param payAmount
	 */
	public static synchronized BaseDto loadDialog(BigDecimal payAmount, String payCode, Boolean useMember) {

		// Synchronized on the class because every call shares the static result. Example: 12.5
		// becomes "12.50"; setScale(2) without a rounding mode throws ArithmeticException when the
		// amount needs more than two decimals, such as 12.345.
		if (Utils.greaterZero(payAmount)) {

			new SignFacePayDialog(String.valueOf(payAmount.setScale(2)), payCode, useMember);

		} else if (payAmount != null) {

			// Zero or negative amount: no dialog is shown and the shared result is reset, so an
			// earlier outcome is not returned; a null amount that fails the first check keeps the
			// previous result.
			result = new BaseDto(-99, "NO_ACTION");

		}

		return result;

	}
}
