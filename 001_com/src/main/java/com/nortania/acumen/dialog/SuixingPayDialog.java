/*
 * Takes a scanned payment code for a fixed amount and submits it through the payment service. A
 * static loadDialog opens the dialog and, once the constructor returns, hands back the shared
 * static result. The first response is interpreted by PaymentingTimer. It either finishes at once,
 * marks the request as failed, or starts a once-per-second countdown that polls the order status
 * and closes the order when time runs out. The timer's status field is shared with the pay, cancel
 * and dispose handlers to decide whether a new request may be sent and whether the window may
 * close.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.type.BarcodePayType;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.PayBarcodeUtil;
import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import main.ThreadPool;

/**
 * 扫码支付 对话框
 */
public class SuixingPayDialog extends ScanPaymentDialog {
	/**
	 * Holds the outcome that loadDialog returns. It is -99 unless a payment succeeded, in which
	 * case it holds SUCCESS_CODE and the response data as JSON text.
	 */
	private static BaseDto result=new BaseDto(-99, "NO_ACTION");
	private static Boolean inPayments=false;
	private String payAmount;
	private String payCode;
	/**
	 * Stays null until the first pay request. After that, its status decides what the pay and
	 * cancel buttons and dispose may do.
	 */
	private PaymentingTimer payTimer;

	protected SuixingPayDialog(String payAmount, String payCode) {
		super("在线支付");
		// The result is reset for each dialog, so an earlier success is not returned again.
		result = new BaseDto(-99, "No action");

		this.payAmount = payAmount;
		this.payCode=payCode;

		initComponents();
		setVisible(true);
	}

	@Override
	protected void initComponents() {
		super.initComponents();

		lblPayAmount.setText(String.format("在线支付：%s", payAmount));

		// The code is pre-filled only when the caller passed one.
		if (Utils.isNotEmpty(payCode)) {
			txtPayCode.setText(payCode);
		}

	}

	@Override
	protected void bindListener() {
		btnPayment.addActionListener(e -> {
			String payCode = txtPayCode.getText();
			if (Utils.isNotEmpty(payCode)) {
				JSONObject jsonObject = new JSONObject();
				// barcodeCheck classifies the code, and a type of ZERO marks it as invalid.
				BarcodePayType barcodePayType = PayBarcodeUtil.barcodeCheck(payCode);
				Integer type = barcodePayType.getType();
				
				if (Utils.ZERO.equals(type)) {
					MessageDialog.show("支付失败,无效的付款码!");
					return;
				}
				
				// A non-null timer means a pay request was already sent. Later clicks are ignored
				// so the same code is not submitted twice, unless the first response failed.
				if(payTimer==null || payTimer.status==9) {
					// 支付
					jsonObject = GetSqlite.getSuixingPayService().payExecute(payAmount, payCode, null, Utils.ZERO);
					payTimer = new PaymentingTimer(jsonObject);
				}
			}
		});

		btnCancel.addActionListener(e -> {
			// Cancel closes the dialog before any request, after a failed request, or after the countdown ended.
			if (payTimer == null || payTimer.status == 2 || payTimer.status == 9) {
				this.dispose();
			}
		});
	}

	@Override
	public void dispose() {
		// Closing is refused while status is 1 or 3. The timer's own success and failure paths
		// call SuixingPayDialog.super.dispose to get past this check.
		if(payTimer != null && 
				payTimer.status!= 2 && payTimer.status!=9 ) {
			MessageDialog.show("支付中...请勿关闭此窗口! ");
			return;
		}
		super.dispose();
	}

	
	/**
	 * 支付倒计时 任务
	 */
	class PaymentingTimer {
		JSONObject payObject;
		String outTradeNo;
		/**
		 * Counts down the seconds left. It drops by one on each tick.
		 */
		int count=30;
		ScheduledExecutorService scheduledExecutorService;
		/**
		 * 1 means created, 3 means polling, 2 means the countdown ended and 9 means the request
		 * failed.
		 */
		int status=1;
		
		
		PaymentingTimer(JSONObject jsonObject){
			payObject=jsonObject;
			
			String code = payObject.getString("code");
			String msg = payObject.getString("msg");
			// code reports whether the call itself succeeded. bizCode inside respData reports the
			// business outcome.
			if ("0000".equals(code)) {
				JSONObject respData = payObject.getJSONObject("respData");
				String bizCode = respData.getString("bizCode");
				String bizMsg = respData.getString("bizMsg");
				if ("0000".equals(bizCode)) {// 支付成功
					result = new BaseDto(BaseDto.SUCCESS_CODE, respData.toJSONString());
					// status is still 1 here, so the guarded dispose would refuse to close. The
					// parent dispose is called directly instead.
					SuixingPayDialog.super.dispose();
					return;
				}
				if ("2002".equals(bizCode)) {// 待输入支付密码,需要开启定时任务 查询支付状态
					// The order number is kept for the status queries and for closing the order.
					outTradeNo=respData.getString("ordNo");
					lblPayInfo.setText(bizMsg);
					init();
					return;
				}
				// 支付失败,提示
				MessageDialog.show(bizMsg);
				// 光标选中输入
				txtPayCode.requestFocus();
				txtPayCode.selectAll();
				lblPayInfo.setText(bizMsg);
				// Status 9 lets the pay button send a new request and lets cancel close the
				// dialog.
				status=9;
				return;
			} else {
				MessageDialog.show(msg);
				// 光标选中输入
				txtPayCode.requestFocus();
				txtPayCode.selectAll();
				lblPayInfo.setText(msg);
				status=9;
				return;
			}
		}
		
		private void init(){
			if(scheduledExecutorService==null) {
				scheduledExecutorService = Executors.newScheduledThreadPool(1);
			}
			 // For example, with count starting at 30, ticks query the order at 27, 24, 21, 18,
			 // 15, 12, 9, 6, 3 and 0, which is ten queries. At 20 the last response is handled
			 // again without a new query. At -1 the order is closed.
			 scheduledExecutorService.scheduleWithFixedDelay(
					() -> {
						count--;
						// Values below 10 are padded, so 7 is shown as "(07)".
						lblPayInfo.setText("支付中...("+(count<10?"0":"")+count+")");
						status=3;
						if(count==20){
							ThreadPool.execute(() -> {
								paymentHandel();
							});
							return;
						}
						//每3s/次 自动判断  手机用户支付结果
						if(count%3==0) {
							payObject = GetSqlite.getSuixingPayService().payExecute(payAmount, payCode, outTradeNo, Utils.ONE);
							ThreadPool.execute(() -> {
								paymentHandel();
							});
						}else if(count < 0 ) {   //撤销交易
							status=2;
							// 光标选中输入
							txtPayCode.requestFocus();
							txtPayCode.selectAll();
							//支付倒计时结束，支付未成功，手动撤销该支付流水
							JSONObject closePay=GetSqlite.getSuixingPayService().payExecute(payAmount, payCode,outTradeNo,4);
							String code = closePay.getString("code");
							String msg = closePay.getString("msg");
							if ("0000".equals(code)) {
								JSONObject respData = closePay.getJSONObject("respData");
								String bizCode = respData.getString("bizCode");
								String bizMsg = respData.getString("bizMsg");
								//撤销成功
								if("0000".equals(bizCode)) {
									MessageDialog.show("订单已撤销！订单支付无效");
									lblPayInfo.setText("订单已撤销！订单支付无效");
								}else {
									MessageDialog.show("撤销支付失败！");
									lblPayInfo.setText(bizMsg);
								}
							}else {
								MessageDialog.show("撤销支付失败！");
								lblPayInfo.setText(msg);
							}
							// status stays 2 after this, so cancel and dispose may close the
							// window.
							shutdown();
						}
					}, 0 //初始化 延迟0s
					, 1 //每 1s 执行一次
					, TimeUnit.SECONDS
					);
		}
		
		
		private void shutdown() {
			// shutdownNow also runs from inside a tick, and it stops any later ticks.
			scheduledExecutorService.shutdownNow();
		}
		
		/**
		 * 手机用户转账后，处理交易结果
		 */
		private void paymentHandel() {
			String code = payObject.getString("code");
			String msg = payObject.getString("msg");
			if ("0000".equals(code)) {
				JSONObject respData = payObject.getJSONObject("respData");
				String bizCode = respData.getString("bizCode");
				String bizMsg = respData.getString("bizMsg");
				String tranSts = respData.getString("tranSts");
				String tradeMsg = respData.getString("tradeMsg");
				// Success needs both the business code and the first entry of the transaction
				// state list.
				if("0000".equals(bizCode) && App.SuiXingPay.TRAN_STS[0].equals(tranSts)) {//支付成功
					result = new BaseDto(BaseDto.SUCCESS_CODE, respData.toJSONString());
					shutdown();
					SuixingPayDialog.super.dispose();
					return;
				}else if("2002".equals(bizCode)  || App.SuiXingPay.TRAN_STS[2].equals(tranSts)||App.SuiXingPay.TRAN_STS[3].equals(tranSts)) {//未确认 处理中
					return;
				}else {
					// 支付失败,提示
					MessageDialog.show(tradeMsg);
					// 光标选中输入
					txtPayCode.requestFocus();
					txtPayCode.selectAll();
					lblPayInfo.setText(tradeMsg);
					shutdown();
					SuixingPayDialog.super.dispose();
					return;
				}
			} else {
				MessageDialog.show(msg);
				// 光标选中输入
				txtPayCode.requestFocus();
				txtPayCode.selectAll();
				lblPayInfo.setText(msg);
				shutdown();
				SuixingPayDialog.super.dispose();
				return;
			}
		}
	}
	
	

	/**
	 * 在线支付 对话框
	 */
	public static BaseDto loadDialog(BigDecimal payAmount) {
		return loadDialog(payAmount, "");
	}

	/**
	 * 在线支付 对话框
	 */
	public synchronized static BaseDto loadDialog(BigDecimal payAmount, String payCode) {
		// A non-positive amount resets result. A null amount returns result unchanged.
		if (Utils.greaterZero(payAmount)) {
			// Rounded half up to two decimals. For example, 12.5 becomes "12.50" and 12.345
			// becomes "12.35".
			new SuixingPayDialog(String.valueOf(payAmount.setScale(2, BigDecimal.ROUND_HALF_UP)), payCode);
		} else if (payAmount != null) {
			result = new BaseDto(-99, "NO_ACTION");
		}
		return result;
	}
}
