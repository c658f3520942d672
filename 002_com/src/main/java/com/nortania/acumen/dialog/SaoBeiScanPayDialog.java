/*
 * Takes a scanned payment code and works out its gateway pay type from its length and leading
 * digits. The charge is then either settled against a member's balance or sent as a barcode
 * payment whose state is polled. Clicking the payment button submits on a pool thread and starts a
 * PaymentingTimer, which queries every three seconds and moves its status between 1, 2, 3 and 9.
 * The static result carries the outcome: loadDialog resets it, and the member path or a successful
 * payment replaces it.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.dto.type.ConfigPropertiesType;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.SaobeiBarcodepay;
import com.nortania.acumen.service.impl.SaoBeiPayService;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.utils.VoiceTools;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

import main.ThreadPool;

/**
* @Description:扫呗扫码支付窗口
*/
public class SaoBeiScanPayDialog extends ScanPaymentDialog {
	private static BaseDto result;
	private static Map<String, String> payTypeValue = new HashMap<>();
	private String payAmount;
	private String payCode;
	private String payOpenid;
	private Boolean useMember;
	private SaoBeiPayService saoBeiPayService = new SaoBeiPayService();
	private PaymentingTimer payTimer;
	
	static {
		payTypeValue.put("微信", "010");
		payTypeValue.put("支付宝", "020");
		payTypeValue.put("QQ钱包", "060");
		payTypeValue.put("京东钱包", "080");
		payTypeValue.put("口碑", "090");
		payTypeValue.put("银联二维码", "110");
	}
	
	protected SaoBeiScanPayDialog(String payAmount, String payCode,Boolean useMember) {
		super(I18n.t("扫码支付"));
		this.useMember = useMember;
		this.payAmount = payAmount;
		this.payCode = payCode;
		initComponents();
		setVisible(true);
	}
	
	protected void initComponents() {
		super.initComponents();
		// With payAmount "1234" the label shows 12.34, since BigDecimal.valueOf(0.01) has scale 2
		// and the product is exact.
		lblPayAmount.setText(String.format(I18n.t("在线支付：%s"), new BigDecimal(payAmount)
				.multiply(BigDecimal.valueOf(0.01)).toString()));
		
		if (Utils.isNotEmpty(payCode)) {
			txtPayCode.setText(payCode);
			// A preset code is clicked through the event queue rather than at once, so the click
			// runs on the event thread after initComponents returns.
			SwingUtilities.invokeLater(() -> {
				btnPayment.doClick();
			});
		}
	}
	
	protected void bindListener() {
		btnPayment.addActionListener(e -> ThreadPool.instance().execute(() -> {
			String payCode = Utils.toDBC(txtPayCode.getText(), null);
			if (Utils.isNotEmpty(payCode)) {
				SaobeiBarcodepay saobeiEntity = new SaobeiBarcodepay();
				saobeiEntity.setPayType(getSaobeiPayType(payCode));
				saobeiEntity.setTotalFee(payAmount);
				saobeiEntity.setAuthNo(payCode);
				if (Utils.isEmpty(saobeiEntity.getPayType())) {
					MessageDialog.show(I18n.t("支付失败,无效的付款码!"));
					return;
				}
				/** 以下是会员刷码支付，刷码登录 */
				if (useMember) {
					String wechatCodeOpen = ConfigProperties.getProperty(ConfigPropertiesType.OPEN_WX_CODE_MEMBER.toString(),
							Boolean.FALSE.toString());
					if (Boolean.valueOf(wechatCodeOpen)) {
						String openid = saoBeiPayService.getSubOpenid(payCode);
						if (Utils.isNotEmpty(openid)) {
							payOpenid = openid;
							Pages<Object> pages = new Pages<>();
							pages.setCurPage(Utils.ONE);
							// A page size of two makes a duplicate openid come back as two rows,
							// so the size test accepts only a unique member.
							pages.setPageSize(Utils.TWO);
							pages.setParams(Utils.getMap("payOpenid", openid));
							List<MemberInfoDto> memberByPage = MemberSynchronized.findMemberByPage(pages);
							if (Utils.isNotEmpty(memberByPage) && memberByPage.size() == 1) {
								MemberInfoDto memberInfoDto = memberByPage.get(0);
								BigDecimal balanceAmount = memberInfoDto.getBalanceAmount();
								memberInfoDto.setPayOpenid(openid);
								// Only a member whose balance is at least payAmount ends the
								// dialog here. Otherwise control falls through to the normal
								// barcode payment.
								if (balanceAmount.compareTo(new BigDecimal(payAmount)) >= 0) {
									result = new BaseDto(BaseDto.MEMBER_CODE, JSON.toJSONString(memberInfoDto));
									// Calling super.dispose skips this class's dispose, so both
									// its status check and the result.setData(payOpenid) step are
									// bypassed.
									super.dispose();
									return;
								}	
							}
						}
					}
				}
				// The first click submits the payment. Later clicks submit again only after status
				// has reached 2; while it is 1, 3 or 9 no branch sends anything.
				if (payTimer == null) {
					saobeiEntity = saoBeiPayService.getBarcodepay(saobeiEntity);
					payTimer = new PaymentingTimer(saobeiEntity);
				} else {
					if (payTimer.status == 3) {
					} else if (payTimer.status == 2) {
						saobeiEntity = saoBeiPayService.getBarcodepay(saobeiEntity);
						payTimer = new PaymentingTimer(saobeiEntity);
					} else if (payTimer.status == 9) {
					}
				}
			}
		}));

		// The first Cancel during a payment stops polling and asks the gateway to cancel the
		// payment. A later Cancel, once status is 2, closes the dialog.
		btnCancel.addActionListener(e -> {
			if (payTimer != null) {
				payTimer.cancel();
			} else {
				dispose();
			}
		});
	}

	public void dispose() {
		// Every path here that calls dispose after a payment started sets status to 2 first, so
		// closing is blocked only in these two states.
		if (payTimer != null && (payTimer.status == 3 || payTimer.status == 9)) {
			MessageDialog.show(I18n.t("支付中...请勿关闭此窗口! "));
			return;
		}
		result.setData(payOpenid);
		super.dispose();
	}
	
	class PaymentingTimer {
		SaobeiBarcodepay barcodepay;
		int count = 37;
		Timer timer;
		TimerTask task;// 走时与撤销互斥：撤销等正在查询的一次走完
		int status = 1;// 1 输入付款码 2 重新输入付款码 3 正在支付 9 正在撤销
		
		/**
		 * @Description:定时器 最终支付状态判定可以单独调取查询接口确认!
		 */
		PaymentingTimer(SaobeiBarcodepay barcodepay) {
			txtPayCode.setText("");// 输入啥都要有反馈...
			this.barcodepay = barcodepay;
			timer = new Timer(false);
			timer.schedule(task = new TimerTask() {
				// run is synchronized on the task itself, the same lock the cancel worker takes,
				// so a gateway cancel never overlaps a query in progress.
				public synchronized void run() {
					// 已开始撤销，这次走时不再查询
					if (status == 9) {
						return;
					}
					count--;
					lblPayInfo.setText(I18n.t("支付中...(")+(count < 10 ? "0" : "") + count + ")");
					// Counting down from 37, the first tick sees 36 and judges the initial payment
					// reply without querying. Queries follow at 33, 30 and so on down to 0, twelve
					// in all. At -1 the remainder is -1, so the timeout branch runs about 38
					// seconds after the start.
					if (count == 36) {
						paymentHandel();
					} else if (count % 3 == 0) {
						// 3秒查询一次订单状态
						PaymentingTimer.this.barcodepay = saoBeiPayService.getQuery(PaymentingTimer.this.barcodepay);
						paymentHandel();
					} else if (count < 0) {
						timer.cancel();
						status = 2;
						txtPayCode.requestFocus();
						txtPayCode.selectAll();
						MessageDialog.show(I18n.t("支付超时！以客户支付结果为准"));
						lblPayInfo.setText(I18n.t("支付超时！以客户支付结果为准"));
						VoiceTools.speakingText(I18n.t("支付超时！以客户支付结果为准"));
					}
				}
			}, 0, 1000);
		}

		/**
		 * Return codes -99 and 02 end the attempt, and result code 03 marks the payment as in
		 * progress. Result codes 01 and 02 end it as paid or failed. Any other result code leaves
		 * status unchanged, and polling continues.
		 */
		private void paymentHandel() {
			if("-99".equals(barcodepay.getReturn_code())) {
				status = 2;
				txtPayCode.requestFocus();
				txtPayCode.selectAll();
				timer.cancel();
				updateLblPayInfo();
				return;
			}
			if (barcodepay.getReturn_code().equals("02")) {
				MessageDialog.show(I18n.t("支付失败！"));
				VoiceTools.speakingText(I18n.t("支付失败"));
				status = 2;
				txtPayCode.requestFocus();
				txtPayCode.selectAll();
				timer.cancel();
				updateLblPayInfo();
				return;
			}
			if (barcodepay.getResult_code().equals("03")) {
				status = 3;// 正在支付
				return;
			}
			switch (barcodepay.getResult_code()) {
			case "01": {// 支付成功 跳转对应业务方法
				result = new BaseDto(BaseDto.SUCCESS_CODE, barcodepay);
				VoiceTools.speakingAmount(String.format(I18n.t("扫码支付收款%s元"), new BigDecimal(payAmount)
						.multiply(BigDecimal.valueOf(0.01)).toString()));
				// Set before dispose, because dispose refuses to close while status is still 3.
				status = 2;
				timer.cancel();
				dispose();
				break;
			}
			case "02": {
				MessageDialog.show(I18n.t("支付失败！"));
				VoiceTools.speakingText(I18n.t("支付失败"));
				txtPayCode.requestFocus();
				txtPayCode.selectAll();
				updateLblPayInfo();
				status = 2;
				timer.cancel();
				break;
			}
			}
		}

		/**
		 * @Description:取消支付
		 */
		public void cancel() {
			// A second cancel, after status is 2, closes the dialog. Otherwise polling stops and
			// the payment is cancelled at the gateway (status 9 until the reply is handled). The
			// cancel waits for a query already under way; if that query ended the payment (paid or
			// failed, status 2), nothing is cancelled.
			if (status == 2) {
				dispose();
			} else {
				status = 9;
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

		/**
		 * Status is set to 2 first, so dispose in the success branch is allowed and a further
		 * Cancel click closes the dialog. Only result code 01 closes it here.
		 */
		public void cancelPaymentHandel() {
			status = 2;
			if (barcodepay.getReturn_code().equals("02")) {
				MessageDialog.show(I18n.t("取消失败！"));
			} else if ("01".equals(barcodepay.getResult_code())) {
				MessageDialog.show(I18n.t("已取消支付！"));
				dispose();
			} else {
				MessageDialog.show(I18n.t("取消支付失败！"));
			}
			updateLblPayInfo();// 显示支付提示
		}

		public void updateLblPayInfo() {
			lblPayInfo.setText(barcodepay.getReturn_msg());
		}
	}

	/**
	 * Codes under 15 characters give an empty string, which bindListener reports as invalid.
	 * Checks run in order: 18 digits with prefix 10 to 15 give 010, 16 to 24 digits with 25 to 30
	 * give 020, and 18 digits with 91 to 95 give 060. 18 digits with 18, or 19 digits with 62,
	 * give 080, and prefix 31 under 19 digits stays empty. Anything else becomes 110, so a
	 * 15-digit code starting 10 maps to 110.
	 */
	public static String getSaobeiPayType(String payCode) {
		String saobaiPayType = "";
		if (payCode.length() < 15) {
			return saobaiPayType;
		}
		int payCodeLength = payCode.length();
		String payCodePrefix = payCode.substring(0, 2);
		List<String> wechatPayCodePrefix = Arrays.asList(new String[] { "10", "11", "12", "13", "14", "15" });
		List<String> ailiPayCodePrefix = Arrays.asList(new String[] { "25", "26", "27", "28", "29", "30" });
		List<String> qqPayCodePrefix = Arrays.asList(new String[] { "91", "92", "93", "94", "95" });
		if (payCodeLength == 18 && wechatPayCodePrefix.contains(payCodePrefix)) {
			saobaiPayType = payTypeValue.get("微信");
		} else if (payCodeLength > 15 && payCodeLength < 25 && ailiPayCodePrefix.contains(payCodePrefix)) {
			saobaiPayType = payTypeValue.get("支付宝");
		} else if (payCodeLength == 18 && qqPayCodePrefix.contains(payCodePrefix)) {
			saobaiPayType = payTypeValue.get("QQ钱包");
		} else if (payCodeLength == 18 && payCodePrefix.equals("18")
				|| payCodeLength == 19 && payCodePrefix.equals("62")) {
			saobaiPayType = payTypeValue.get("京东钱包");
		} else if (payCodeLength < 19 && payCodePrefix.equals("31")) {
			// 以31开头且不足19位的付款码无法识别
		} else {
			saobaiPayType = payTypeValue.get("银联二维码");
		}
		return saobaiPayType;
	}

	public static BaseDto loadDialog(BigDecimal payAmount) {
		return loadDialog(payAmount,false);
	}
	public static BaseDto loadDialog(BigDecimal payAmount,Boolean useMember) {
		return loadDialog(payAmount,"",useMember);
	}
	/**
	 * result is reset on every call, so an amount that Utils.greaterZero rejects returns -99 "No
	 * action" without opening a dialog.
	 */
	public static BaseDto loadDialog(BigDecimal payAmount, String payCode,Boolean useMember) {
		result = new BaseDto(-99, "No action");
		if (Utils.greaterZero(payAmount)) {
			new SaoBeiScanPayDialog(String.valueOf(payAmount.multiply(Utils.HUNDRED).intValue()), payCode,useMember);
		}
		return result;
	}
}
