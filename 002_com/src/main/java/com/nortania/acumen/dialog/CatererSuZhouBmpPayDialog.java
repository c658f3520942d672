/*
 * Takes a payment for one positive amount by scanned payment code: a click sends the pay request,
 * then a PaymentingTimer reads the reply and, while the order is pending, queries the order again
 * on a timer until it is paid, fails or times out. PaymentingTimer.status (1 started, 3 polling, 2
 * finished, 9 failed) decides whether pay may start again, whether cancel works and whether
 * dispose closes the window. The outcome goes into the static result field, which loadDialog
 * returns after the constructor has returned. A network error at either step asks the operator
 * whether the customer paid; a yes builds a success record locally.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.dto.type.BarcodePayType;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.PayBarcodeUtil;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.utils.VoiceTools;

import java.math.BigDecimal;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import main.ThreadPool;

public class CatererSuZhouBmpPayDialog extends ScanPaymentDialog {

	/**
	 * Shared by every instance and read by loadDialog; code -99 means no payment outcome. It is
	 * overwritten on success, reset by the constructor and reset by loadDialog for a non-positive
	 * amount.
	 */
	private static BaseDto result = new BaseDto(-99, "NO_ACTION");
	private BigDecimal payAmount;
	private String payCode;
	private String mchTradeno; //商户订单号
	/**
	 * Null until the first valid click; a new timer replaces it on each retry after a failure.
	 */
	private PaymentingTimer payTimer; 
	
	protected CatererSuZhouBmpPayDialog(BigDecimal payAmount,String payCode) {
		super(I18n.t("在线支付"));
		// Reset so that a result left by an earlier dialog is not returned for this one.
		result=new BaseDto(-99,"No action");
		this.payAmount=payAmount;
		this.payCode=payCode;
		
		initComponents();
		setVisible(true);
	}

	@Override
	protected void initComponents() {
		super.initComponents();
		lblPayAmount.setText(String.format(I18n.t("在线支付：%s"), payAmount.toString()));
		//若payCode不为空则直接调用点击事件
		if(Utils.isNotEmpty(payCode)) {
			txtPayCode.setText(payCode);
			// Queued on the event thread so the supplied code is paid at once, without the
			// operator pressing pay.
			SwingUtilities.invokeLater(() -> btnPayment.doClick());
		}
	}

	@Override
	protected void bindListener() {
		btnPayment.addActionListener(e -> {
			String payCode = Utils.toDBC(txtPayCode.getText(), null);
			if (Utils.isNotEmpty(payCode)) {
				BarcodePayType barcodePayType = PayBarcodeUtil.barcodeCheck(payCode);
				Integer type = barcodePayType.getType();
				// Type 0 means barcodeCheck did not recognise the code, so no request is sent.
				if (Utils.ZERO.equals(type)) {
					MessageDialog.show(I18n.t("支付失败,无效的付款码!"));
					return;
				}
				// A valid click starts a payment unless one is already under way. Later clicks do
				// nothing until the previous payment has failed (status 9).
				if(payTimer==null||payTimer.status==9) {
					// A fresh merchant order number for each attempt, so a retry after a failure
					// never reuses the failed order's number.
					mchTradeno = Utils.orderCode();
					// The request runs here on the event thread, and the PaymentingTimer
					// constructor handles its reply straight away.
					ResponseDto responseDto = GetSqlite.getCatererABCPayConfigService().suZhouBmpPay(mchTradeno, payAmount, payCode);
					payTimer = new PaymentingTimer(responseDto);
				}
			}
		});
		btnCancel.addActionListener(e -> {
			// Cancel closes the window before a payment has started or after it has failed.
			if (payTimer==null||payTimer.status==9) {
				dispose();
			}
		});
	}

	@Override
	public void dispose() {
		// Blocks closing while status is 1 or 3, which means a request or polling is still under
		// way. Status 2 (including timeout) and status 9 let the window close.
		if (payTimer!=null&&payTimer.status!=2&&payTimer.status!=9) {
			MessageDialog.show(I18n.t("支付中...请勿关闭此窗口! "));
			return;
		}
		super.dispose();
	}
	
	class PaymentingTimer {

		ResponseDto responseDto;
		String outTradeNo;
		/**
		 * Seconds left, lowered once per tick; see init for how it maps to queries and timeout.
		 */
		int count = 60;
		ScheduledExecutorService scheduledExecutorService;
		int status = 1;
		
		PaymentingTimer(ResponseDto responseDto) {
			this.responseDto = responseDto;
			if (responseDto.isError()) {
				// 判断是否是网络问题，如果是网络问题，给用户弹框手动指定用户是否确认支付成功
				boolean isNetworkError = isNetworkConnectionError(responseDto);
				if (isNetworkError) {
					// 弹框确认用户是否支付成功
					boolean confirmed = ConfirmDialog.show(
							I18n.t("网络异常提示"),
							"用户是否已经支付成功，可以直接入账？");
					logger.info(String.format(I18n.t("[苏州BMP支付] 网络连接异常，用户选择：%s（订单号：%s 金额:%s）"),
							confirmed ? "确认入账" : I18n.t("取消"),
							mchTradeno, payAmount.toPlainString()));
					if (confirmed) {
						// 用户确认支付成功，继续后续的入账逻辑
						// 模拟支付成功的响应数据
						JSONObject object = new JSONObject();
						// No gateway reply exists, so the merchant order number fills all three id
						// fields of the hand-made success record.
						object.put("amount", payAmount);
						object.put("answInfo", "网络异常-用户手动确认入账");
						object.put("tradeNo", mchTradeno);
						object.put("abcNo", mchTradeno);
						object.put("outNo", mchTradeno);
						object.put("orderStatus", "2");
						object.put("trStatus", "SUCCESS");
						object.put("orderTime", DateUtils.nowDate("yyyyMMddHHmmss"));
						object.put("paymentType", "wx");

						result = new BaseDto(BaseDto.SUCCESS_CODE, object);
						status = 2;
						VoiceTools.speakingAmount(String.format(I18n.t("扫码支付收款%s元"), payAmount));
						dispose();
					} else {
						// 用户取消，更新UI 输出错误信息 方便用户重新输入
						MessageDialog.show(I18n.t("支付已取消"));
						txtPayCode.requestFocus();
						txtPayCode.selectAll();
						lblPayInfo.setText(responseDto.getMessage());
						status = 9;
					}
				} else {
					MessageDialog.show(responseDto.getMessage());
					txtPayCode.requestFocus();
					txtPayCode.selectAll();
					lblPayInfo.setText(responseDto.getMessage());
					status = 9;
				}
				return;
			} else {
				// A reply without retFields means the gateway refused the payment outright;
				// retMessage then carries the reason.
				JSONObject data = JSON.parseObject(responseDto.getData().toString());
				JSONObject retFields = data.getJSONObject("retFields");
				String retMessage = data.getString("retMessage");
				// 入账失败
				if (retFields == null) {
					MessageDialog.show(retMessage);
					VoiceTools.speakingText(retMessage);
					txtPayCode.requestFocus();
					txtPayCode.selectAll();
					lblPayInfo.setText(retMessage);
					status = 9;
					shutdown();
					return;
				}
				// abcNo is kept because the polling queries look the order up by it, not by
				// mchTradeno.
				outTradeNo = retFields.getString("abcNo");
				String trStatus = retFields.getString("trStatus");
				String answInfo = retFields.getString("answInfo");
				if ("SUCCESS".equals(trStatus)) {
					shutdown();
					result = new BaseDto(BaseDto.SUCCESS_CODE, retFields.toString());
					status = 2;
					VoiceTools.speakingAmount(String.format(I18n.t("扫码支付收款%s元"), payAmount));
					dispose();
					return;
				} else if ("PROCESSING".equals(trStatus) || "USERPAYING".equals(trStatus)) {
					lblPayInfo.setText(answInfo);
					VoiceTools.speakingText(answInfo);
					// "待支付" 和 "支付中" 都属于支付中状态 继续执行
				} else { // 其他的都是支付失败 也结束
					MessageDialog.show(answInfo);
					VoiceTools.speakingText(answInfo);
					txtPayCode.requestFocus();
					txtPayCode.selectAll();
					lblPayInfo.setText(answInfo);
					status = 9;
					shutdown();
					return;
				}
			} 
			init();
		}
		
		private void init() {
			if (scheduledExecutorService == null) {
				scheduledExecutorService = Executors.newScheduledThreadPool(1);
			}
			// Ticks every second from now, with a fixed delay so a slow query pushes the next tick
			// back. count goes 59, 58, 57 ... so queries run at 57, 54, ..., 3, 0 (20 in all); at
			// -1, -1 % 3 is -1 in Java, so the timeout branch runs, about 61 seconds after start.
			// Each query overwrites responseDto and paymentHandel runs on ThreadPool.
			scheduledExecutorService.scheduleWithFixedDelay(() -> {
				count--;
				lblPayInfo.setText(I18n.t("支付中...(")+(count < 10 ? "0" : "")+count+")");
				// Set on every tick, so dispose keeps refusing to close while polling goes on.
				status = 3;
				if (count % 3 == 0) {
					// 查询支付结果 每3秒查询一次
					responseDto=GetSqlite.getCatererABCPayConfigService().suZhouBmpSearch(outTradeNo);
					ThreadPool.execute(() -> paymentHandel());
				} else if (count < 0) {
					// Timeout ends with status 2 so the window can close, but result is not set,
					// so loadDialog still returns the no-action result.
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
			if (scheduledExecutorService != null) {
				scheduledExecutorService.shutdownNow();
			}
		}

		private void paymentHandel() {
			// Runs on a pool thread with the reply of the latest query; every branch except
			// pending and a reply without retFields stops the timer.
			if (responseDto.isError()) {
				// 判断是否是网络问题，如果是网络问题，给用户弹框手动指定用户是否确认支付成功
				boolean isNetworkError = isNetworkConnectionError(responseDto);
				if (isNetworkError) {
					// Polling stops while the operator decides.
					shutdown();
					// 弹框确认用户是否支付成功
					boolean confirmed = ConfirmDialog.show(
							I18n.t("网络异常提示"),
							"用户是否已经支付成功，可以直接入账？");
					logger.info(String.format(I18n.t("[苏州BMP支付] 轮询查询网络异常，用户选择：%s（订单号：%s 金额:%s）"),
							confirmed ? "确认入账" : I18n.t("取消"),
							outTradeNo, payAmount.toPlainString()));
					if (confirmed) {
						// 用户确认支付成功，继续后续的入账逻辑
						// 模拟支付成功的响应数据
						JSONObject result = new JSONObject();
						result.put("amount", payAmount);
						result.put("answInfo", "网络异常-用户手动确认入账");
						result.put("tradeNo", outTradeNo);
						result.put("abcNo", outTradeNo);
						result.put("outNo", outTradeNo);
						result.put("orderStatus", "2");
						result.put("trStatus", "SUCCESS");
						result.put("orderTime", DateUtils.nowDate("yyyyMMddHHmmss"));
						result.put("paymentType", "wx");
						
						CatererSuZhouBmpPayDialog.result = new BaseDto(BaseDto.SUCCESS_CODE, result);
						status = 2;
						VoiceTools.speakingAmount(String.format(I18n.t("扫码支付收款%s元"), payAmount));		
						shutdown();
						dispose();
					} else {
						// 用户取消，停止轮询并更新UI提示用户
						MessageDialog.show(I18n.t("支付已取消"));
						txtPayCode.requestFocus();
						txtPayCode.selectAll();
						lblPayInfo.setText(responseDto.getMessage());
						status = 9;
						shutdown();
					}
				} else {
					MessageDialog.show(responseDto.getMessage());
					txtPayCode.requestFocus();
					txtPayCode.selectAll();
					lblPayInfo.setText(responseDto.getMessage());
					status = 9;
					shutdown();
				}
				return;
			}
			JSONObject data = JSON.parseObject(responseDto.getData().toString());
			JSONObject retFields = data.getJSONObject("retFields");
			String retMessage = data.getString("retMessage");
			// A reply without retFields is ignored here; the next query, three ticks later, tries
			// again.
			if (retFields==null) {
				return;
			}
			String orderStatus = retFields.getString("orderStatus");
			String answInfo = retFields.getString("answInfo");
			
			// orderStatus 2 or 9 counts as paid, 1 as still pending, and anything else as a
			// failure.
			if ("2".equals(orderStatus) || "9".equals(orderStatus)) {
				shutdown();
				result = new BaseDto(BaseDto.SUCCESS_CODE, retFields.toString());
				status = 2;
				VoiceTools.speakingAmount(String.format(I18n.t("扫码支付收款%s元"), payAmount));
				dispose();
				return;
			} else if ("1".equals(orderStatus)) {
				lblPayInfo.setText(answInfo);
			} else {
				// 失败的都是出错 判断为 支付失败
				MessageDialog.show(answInfo);
				VoiceTools.speakingText(answInfo);
				txtPayCode.requestFocus();
				txtPayCode.selectAll();
				lblPayInfo.setText(answInfo);
				status = 9;
				shutdown();
			}
		}
	}
	
	/**
	 * An empty code opens the dialog without an automatic click, so the operator types or scans
	 * the code.
	 */
	public static BaseDto loadDialog(BigDecimal payAmount) {
		return loadDialog(payAmount, "");
	}
	
	/**
	 * Synchronized on the class, so callers cannot run two of these dialogs at once. A null amount
	 * neither opens the dialog nor resets result.
	 */
	public synchronized static BaseDto loadDialog(BigDecimal payAmount,String payCode) {
		if(Utils.greaterZero(payAmount)){
			new CatererSuZhouBmpPayDialog(payAmount,payCode);
		}else if(payAmount!=null) {
			result = new BaseDto(-99, "NO_ACTION");	
		}
		return result;
	}
}
