/*
 * Runs a scan-to-pay flow for an amount held in cents. loadDialog scales a positive amount and
 * opens the dialog. The pay button, clicked automatically when a code is passed in, classifies the
 * scanned code in getSaobeiPayType, sends one barcode payment and hands the response to a
 * PaymentingTimer. That timer ticks every second on its own thread, re-queries the payment on some
 * ticks and, when it runs out, sends a cancel request. PaymentingTimer.status is shared by the pay
 * button, the cancel button and dispose(), which refuses to close while the outcome is not final.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.pojo.SaobeiBarcodepay;
import com.nortania.acumen.service.impl.SaoBeiPayService;
import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

import main.ThreadPool;

public class SaoBeiScanPayDialog extends ScanPaymentDialog {
	/**
	 * Shared by every instance: loadDialog resets it to code -99 before opening, and only a
	 * successful payment in paymentHandel replaces it.
	 */
	private static BaseDto result;
	/**
	 * Maps a wallet name to the pay-type code set on the request; getSaobeiPayType reads its
	 * values by key.
	 */
	private static Map<String,String> payTypeValue = new HashMap<String,String>();
	static{
		payTypeValue.put("微信", "010");
		payTypeValue.put("支付宝", "020");
		payTypeValue.put("QQ钱包", "060");
		payTypeValue.put("京东钱包", "080");
		payTypeValue.put("口碑", "090");
		payTypeValue.put("银联二维码", "110");
	}
	
	/**
	 * Amount in cents as a decimal string, e.g. "1250" for 12.50.
	 */
	private String payAmount;
	private String payCode;
	
	private SaoBeiPayService saoBeiPayService = new SaoBeiPayService();
	private PaymentingTimer payTimer;

	protected SaoBeiScanPayDialog(String payAmount,String payCode) {
		super("扫码支付");
		this.payAmount = payAmount;
		this.payCode = payCode;
		initComponents();
		setVisible(true);
	}

	@Override
	protected void initComponents() {
		super.initComponents();
		// Shows cents in the major unit: "1250" times 0.01 (scale 2) gives 12.50.
		lblPayAmount.setText(String.format("在线支付：%s", new BigDecimal(payAmount).multiply(BigDecimal.valueOf(0.01)).toString()));
		if (Utils.isNotEmpty(payCode)) {
			txtPayCode.setText(payCode);
			// Queued so the click runs after initComponents and the constructor finish, paying a
			// code passed to loadDialog without user input.
			SwingUtilities.invokeLater(() -> {
				btnPayment.doClick();
			});
		}
	}
	
	@Override
	protected void bindListener() {
		btnPayment.addActionListener(e -> {
			// The payment and everything it starts run on a pool thread, so getBarcodepay does not
			// hold up the event thread.
			ThreadPool.instance().execute(() -> {
				String payCode = txtPayCode.getText();
				if(Utils.isNotEmpty(payCode)) {
					SaobeiBarcodepay saobeiEntity = new SaobeiBarcodepay();
					saobeiEntity.setPayType(getSaobeiPayType(payCode));
					saobeiEntity.setTotalFee(payAmount);
					saobeiEntity.setAuthNo(payCode);
					if (Utils.isEmpty(saobeiEntity.getPayType())) {
						MessageDialog.show("支付失败,无效的付款码!");
						return;
					}
					// The first scan sends a payment. While status is 3, new scans are ignored.
					// After status 2, a fresh payment and timer replace the old ones. In any other
					// status the scan does nothing.
					if(payTimer == null) {
						saobeiEntity = saoBeiPayService.getBarcodepay(saobeiEntity);
						payTimer = new PaymentingTimer(saobeiEntity); 
					}else if(payTimer.status == 3) {
						return;
					}else if(payTimer.status == 2) {
						saobeiEntity = saoBeiPayService.getBarcodepay(saobeiEntity);
						payTimer = new PaymentingTimer(saobeiEntity); 
					}else if(payTimer.status == 9) {
					}
				}
			});
		});
		// With no payment started the dialog just closes; otherwise PaymentingTimer.cancel decides
		// between closing and sending a cancel request.
		btnCancel.addActionListener(e -> {
				if(payTimer != null) {
					payTimer.cancel();
				}else {
					dispose();
				}
		});
	}

	@Override
	public void dispose() {
		// Statuses 3 and 9 leave the outcome open, so closing is refused here; a success closes
		// through super.dispose to skip this guard.
		if(payTimer != null && (payTimer.status == 3 || payTimer.status == 9)){
			MessageDialog.show("支付中...请勿关闭此窗口! ");
			return;
		}
		super.dispose();
	}
	
	/**
	 * Follows one payment once a second for about 21 seconds and cancels it if no final result
	 * arrives.
	 */
	class PaymentingTimer {
		SaobeiBarcodepay barcodepay;
		/**
		 * The first tick runs at delay 0 and takes this to 20.
		 */
		int count = 21;
		Timer timer;
		TimerTask task; // 走时与撤销互斥：撤销等正在查询的一次走完
		int status = 1; //状态 1支付中 2 支付结束 3支付查询 4 撤单查询
		PaymentingTimer(SaobeiBarcodepay barcodepay) {
			txtPayCode.setText("");
			this.barcodepay = barcodepay;
			timer = new Timer(false);
			timer.schedule(task = new TimerTask() {
				@Override
				public synchronized void run() {
					// 已开始撤单，这次走时不再查询
					if (status == 4) {
						return;
					}
					count--;
					lblPayInfo.setText("支付中...("+ (count < 10 ? "0": "") + count + ")");
					// Trace: the tick at 20 checks the pay response itself. Queries follow at 18,
					// 15, 12, 9, 6, 3 and 0, seven in all. At -1, since -1 % 3 is -1, the last
					// branch stops the timer and sends a cancel.
					if (count == 20) {
						paymentHandel();
					} else if(count % 3 == 0) {
						PaymentingTimer.this.barcodepay = saoBeiPayService.getQuery(barcodepay);
						paymentHandel();
					} else if (count < 0) {
						timer.cancel();
						status = 2;
						txtPayCode.requestFocus();
						txtPayCode.selectAll();
						// Status is already 2 here, so a later press of the cancel button closes
						// the dialog.
						SaobeiBarcodepay beiPayServiceCancel = saoBeiPayService.getCancel(barcodepay);
						if (beiPayServiceCancel.getReturn_code().equals("02")) {
							MessageDialog.show("取消失败！");
							lblPayInfo.setText("取消失败！");
						} else {
							if (beiPayServiceCancel.getResult_code().equals("01")) {
								MessageDialog.show("支付失败! 用户未支付。已取消支付！");
							} else {
								MessageDialog.show("取消支付失败！");
							}
						}
						lblPayInfo.setText(beiPayServiceCancel.getReturn_msg());
					}
				}
			}, 0, 1000);
		}
		
		/**
		 * Applies the latest pay or query response. Return code -99 (status 9) and result code 03
		 * (status 3) leave the timer running. A 02 return code, and every other result, stops
		 * polling.
		 */
		private void paymentHandel(){
			if ("-99".equals(barcodepay.getReturn_code())) {
				status = 9;
				return;
			}
			if (barcodepay.getReturn_code().equals("02")) {
				MessageDialog.show("支付失败！");
				txtPayCode.requestFocus();
				txtPayCode.selectAll();
				timer.cancel();
				updateLblPayInfo();
				return;
			}
			if (barcodepay.getResult_code().equals("03")) {
				status = 3;
				return;
			}
			switch (barcodepay.getResult_code()) {
			case "01":
				result = new BaseDto(BaseDto.SUCCESS_CODE,barcodepay);
				// Goes to the parent's dispose because status may still be 3 here, and the guard
				// in dispose() would refuse to close.
				SaoBeiScanPayDialog.super.dispose();
				break;
			case "02":
				MessageDialog.show("支付失败！");
				txtPayCode.requestFocus();
				txtPayCode.selectAll();
				updateLblPayInfo();
				break;
			}
			// Reached for result 01, 02 and any unlisted result code; status 2 lets the dialog
			// close and lets the pay button start a new payment.
			status = 2;
			timer.cancel();
		}
		
		/**
		 * For a finished payment this only closes. Otherwise polling stops, and the cancel request
		 * runs off the event thread once a query already under way has ended, so no query overlaps
		 * it; if that query ended the payment (status 2), nothing is cancelled.
		 */
		public void cancel() {
			if(status == 2) {
				dispose();
			}else {
				status = 4;
				timer.cancel();
				ThreadPool.instance().execute(() -> {
					synchronized (task) {
						if (status == 2) {
							return;
						}
						barcodepay = saoBeiPayService.getCancel(barcodepay);
						cancelPaymentHandel();
					}
				});
			}
		}
		
		public void cancelPaymentHandel() {
			// Set first so that dispose() below is not blocked by the status guard.
			status = 2;
			if (barcodepay.getReturn_code().equals("02")) {
				MessageDialog.show("取消失败！");
			} else {
				if (barcodepay.getResult_code().equals("01")) {
					MessageDialog.show("已取消支付！");
					dispose();
				} else {
					MessageDialog.show("取消支付失败！");
				}
			}
			updateLblPayInfo();
		}
		
		public void updateLblPayInfo() {
			lblPayInfo.setText(barcodepay.getReturn_msg());
		}
	}
	
	/**
	 * Classifies a code by its length and first two characters, testing the rules in order and
	 * returning the first match's code; e.g. an 18-character code starting with 13 matches the
	 * first list.
	 */
	protected String getSaobeiPayType(String payCode) {
		String saobaiPayType = "";
		int payCodeLength = payCode.length();
		// A payCode shorter than 2 characters matches no rule.
		if (payCodeLength < 2) {
			return saobaiPayType;
		}
		String payCodePrefix = payCode.substring(0,2);
		List<String> wechatPayCodePrefix = Arrays.asList("10","11","12","13","14","15");// 设置微信码前缀
		List<String> ailiPayCodePrefix = Arrays.asList("25","26","27","28","29","30");// 设置支付宝码前缀
		List<String> qqPayCodePrefix = Arrays.asList("91","92","93","94","95");// 设置qq钱包码前缀
		// 微信
		if (payCodeLength == 18 && wechatPayCodePrefix.contains(payCodePrefix)) {
			saobaiPayType = payTypeValue.get("微信");
		}
		// 支付宝
		else if (payCodeLength > 15 && payCodeLength < 25 && ailiPayCodePrefix.contains(payCodePrefix)) {
			saobaiPayType = payTypeValue.get("支付宝");
		} 
		
		// QQ钱包
		else if (payCodeLength == 18 && qqPayCodePrefix.contains(payCodePrefix)) {
			saobaiPayType = payTypeValue.get("QQ钱包");
		} 
		// 京东钱包
		else if (payCodeLength == 18 && payCodePrefix.equals("18") ||
			payCodeLength == 19 && payCodePrefix.equals("62") ) {
			saobaiPayType = payTypeValue.get("京东钱包");
		} 
		// 银联二维码
		else if (payCodeLength >= 19 || !payCodePrefix.equals("31")) {
			saobaiPayType = payTypeValue.get("银联二维码");
		} 
		
		return saobaiPayType;
	}
	
	public static BaseDto loadDialog(BigDecimal payAmount) {
		return loadDialog(payAmount,"");
	}

	public static BaseDto loadDialog(BigDecimal payAmount,String payCode) {
		// Reset on every call so a previous payment's result is not returned again; a non-positive
		// amount opens nothing and returns this value.
		result = new BaseDto(-99, "No action");
		if (Utils.greaterZero(payAmount)) {
			// intValue drops any fraction of a cent left after scaling.
			new SaoBeiScanPayDialog(String.valueOf(payAmount.multiply(Utils.HUNDRED).intValue()),payCode);
		}
		return result;
	}
}
