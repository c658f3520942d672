/*
 * Runs an Alipay scan-code payment for a given amount. loadDialog resets the static result to -99
 * "No action", opens the dialog only for an amount greater than zero, and returns whatever result
 * holds once the constructor returns. Paying starts a countdown timer and calls
 * ZFBProductService.addProduct on a background thread, then handles the status string on the Swing
 * thread. A non-null payTimer marks a payment in progress; it blocks a second payment and blocks
 * closing.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.dto.AiliScanPayDto;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.TodayAutoValue;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.service.ZFBProductService;
import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

public class AiliScanPayDialog extends ScanPaymentDialog {

	private Timer payTimer;// 支付倒计时时钟
	private AiliScanPayDto ailiDto = new AiliScanPayDto(); // 支付宝数据类
	private static String resultStr; // 结果文字
	private static BaseDto result;
	private static String payCode; // 支付码
	int count; //倒计时

	private AiliScanPayDialog(BigDecimal payAmount) {
		super(I18n.t("扫码支付-支付宝"));
		ailiDto.setPayAmount(payAmount);
		initComponents(); // 初始化组件
		// 展示窗口
		setVisible(true);
	}

	@Override
	protected void initComponents() {
		super.initComponents();
		// A preset code is filled in and the payment button is clicked later on the event queue,
		// after setup has finished.
		if (Utils.isNotEmpty(payCode)) {
			txtPayCode.setText(payCode);
			SwingUtilities.invokeLater(() -> {btnPayment.doClick();});
		}
	}

	@Override
	protected void bindListener() {
		btnPayment.addActionListener(e -> {
			String payCode = txtPayCode.getText();
			// The payTimer null check, together with disabling the button, prevents a second
			// payment while one is pending.
			if (Utils.isNotEmpty(payCode) && this.payTimer == null) {
				ailiDto.setOutTradeNo(TodayAutoValue.getAiliPayOutTradeNo());
				ailiDto.setAuthCode(payCode);

				// 设置用户无法同时触发点击按钮事件
				btnPayment.setEnabled(false);
				txtPayCode.setEnabled(btnPayment.isEnabled());
				initTimer();
				new Thread(() -> {
					resultStr = ZFBProductService.addProduct(ailiDto.getOutTradeNo(), ailiDto.getAuthCode(),
							ailiDto.getPayAmount().toString()); // 获取结果
					SwingUtilities.invokeLater(() -> {
						switch (resultStr) {
						case "SUCCESS":// 支付成功
							lblPayInfo.setText(I18n.t("支付宝支付成功!!!"));
							result = new BaseDto(BaseDto.SUCCESS_CODE, ailiDto);
							this.payTimer.cancel();
							// Calls super.dispose directly because this class's dispose refuses to
							// close while payTimer is still set.
							super.dispose();
							return;
						case "FAILED":// 支付失败
							System.out.println("ing...");
							lblPayInfo.setText(I18n.t("支付宝支付失败!!!"));
							break;
						case "UNKNOWN":// 系统异常，订单状态未知
							lblPayInfo.setText(I18n.t("系统异常，订单状态未知!!!"));
							break;
						default:// 不支持的交易状态，交易返回异常
							lblPayInfo.setText(I18n.t("不支持的交易状态，交易返回异常!!!"));
							break;
						}
						this.payTimer.cancel();
						btnPayment.setEnabled(true);
						txtPayCode.setEnabled(btnPayment.isEnabled());
						txtPayCode.requestFocus();// 支付失败时重新聚焦
						txtPayCode.selectAll();// 支付失败时全选
						// Clearing payTimer allows retrying and closing again after a failed or
						// unknown result.
						this.payTimer = null;
					});
				}).start();
			}
		});
		btnCancel.addActionListener(e -> {
			if (payTimer != null)
				payTimer.cancel();
			dispose();
		});
	}

	// 回收页面 禁止试图自己结束
	@Override
	public void dispose() {
		if (this.payTimer != null) {
			MessageDialog.show(I18n.t("支付中...请勿关闭此窗口!"));
			return;
		}
		super.dispose();
	}

	// 支付倒计时
	public void initTimer() {
		// The first tick runs at once and shows 20; each later second shows one less until 0, when
		// the text switches to the waiting message and the timer stops.
		this.count = 21;
		final Timer timer = new Timer(false);
		this.payTimer = timer;
		this.payTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				SwingUtilities.invokeLater(() -> {
					// Ticks from a replaced timer, or ticks after the count reaches zero, are
					// ignored.
					if (payTimer != timer || count <= 0)
						return;
					count--;
					lblPayInfo.setText(I18n.t("支付中...(") + (count < 10 ? "0" : "") + count + ")");
					if (count == 0) {
					lblPayInfo.setText(I18n.t("等待响应结果...(大于需要5秒钟)"));
						timer.cancel();
					}
				});
			}
		}, 0, 1000);
	}

	/**
	 * 加载支付宝扫码支付的对话框
	 * 
	 * @param payAmount 支付金额
	 */
	public static BaseDto loadDialog(BigDecimal payAmount) {
		return loadDialog(payAmount, "");
	}

	/**
	 * 加载使用一配置支付码 支付宝扫码支付的对话框
	 * 
	 * @param payAmount 支付金额
	 * @param authCode  支付宝付款码
	 * @return
	 */
	public static BaseDto loadDialog(BigDecimal payAmount, String authCode) {
		payCode = authCode;
		result = new BaseDto(-99, "No action");
		if (Utils.greaterZero(payAmount))
			new AiliScanPayDialog(payAmount);
		return result;
	}

}
