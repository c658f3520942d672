/*
 * Takes a scanned payment code through SuixingPayUtils and records the outcome in the static
 * result, which loadDialog returns. loadDialog rounds the amount to two decimals and constructs
 * the dialog, which can submit a pre-filled code on its own. A press of the pay button first
 * checks the code. If member payment is enabled and exactly one member with enough balance matches
 * the code's openid, it returns a member result. Otherwise it submits the payment and hands the
 * reply to a PaymentingTimer. The timer either settles at once or polls every second, querying on
 * every third tick until success, failure or timeout. Its status field decides whether pay, cancel
 * and dispose may act.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.dto.type.BarcodePayType;
import com.nortania.acumen.dto.type.ConfigPropertiesType;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.PayBarcodeUtil;
import com.nortania.acumen.utils.SuixingPayUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.utils.VoiceTools;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import main.ThreadPool;

/**
 * 随行付支付
 */
public class SuixingPayDialog extends ScanPaymentDialog {

	/**
	 * Static and shared by every dialog. The constructor resets it, the success, member and
	 * timeout paths replace or keep it, and loadDialog reads it after the constructor returns.
	 */
	private static BaseDto result = new BaseDto(-99, "NO_ACTION");

	private String payAmount;
	private String payCode;
	private JSONObject couponDetail;

	private String payOpenid;
	private PaymentingTimer payTimer;

	/**
	 * Static, so each new dialog overwrites the flag that the pay listener reads.
	 */
	private static Boolean useMember = false;

	protected SuixingPayDialog(String payAmount, String payCode, Boolean useMember, JSONObject couponDetail) {
		super(I18n.t("在线支付"));
		result = new BaseDto(-99, "No action");
		SuixingPayDialog.useMember = useMember;
		this.payAmount = payAmount;
		this.payCode = payCode;
		this.couponDetail = couponDetail;
		initComponents();
		setVisible(true);
	}

	@Override
	protected void initComponents() {
		super.initComponents();
		// The amount is shown already formatted, as loadDialog passes it as a two-decimal string.
		lblPayAmount.setText(String.format(I18n.t("在线支付：%s"), payAmount));

		// 自动提交支付码
		if (Utils.isNotEmpty(payCode)) {
			txtPayCode.setText(payCode);
			// Queued with invokeLater so the click runs from the event queue after construction
			// carries on, not from inside initComponents.
			SwingUtilities.invokeLater(() -> btnPayment.doClick());
		}
	}

	@Override
	protected void bindListener() {
		// 确定
		btnPayment.addActionListener(e -> {
			// An empty code after Utils.toDBC is ignored silently, with no message and no payment
			// started.
			String payCode = Utils.toDBC(txtPayCode.getText(), null);
			if (Utils.isEmpty(payCode)) {
				return;
			}

			// 返回值
			JSONObject jsonObject = new JSONObject();

			// A code whose barcode type comes back as Utils.ZERO is rejected before any member
			// lookup or network call.
			BarcodePayType barcodePayType = PayBarcodeUtil.barcodeCheck(payCode);
			Integer type = barcodePayType.getType();
			if (Utils.ZERO.equals(type)) {
				MessageDialog.show(I18n.t("支付失败,无效的付款码!"));
				return;
			}
			if (useMember) {// 是否可以使用微信会员支付
				// Member payment needs both the caller's useMember flag and the
				// OPEN_WX_CODE_MEMBER property, which defaults to false when absent.
				String wechatCodeOpen = ConfigProperties.getProperty(
						ConfigPropertiesType.OPEN_WX_CODE_MEMBER.toString(), Boolean.FALSE.toString());
				if (Boolean.valueOf(wechatCodeOpen)) {
					String openid = SuixingPayUtils.getSubOpenid(payCode);
					if (Utils.isNotEmpty(openid)) {
						this.payOpenid = openid;
						// 会员列表
						Pages<Object> pages = new Pages<>();
						pages.setCurPage(Utils.ONE);
						// A page size of two is enough to tell one match from several. If two
						// members share the openid the list has two entries, and the code goes on
						// as a normal payment.
						pages.setPageSize(Utils.TWO);
						pages.setParams(Utils.getMap("payOpenid", openid));
						List<MemberInfoDto> memberByPage = MemberSynchronized.findMemberByPage(pages);
						if (Utils.isNotEmpty(memberByPage) && memberByPage.size() == 1) {
							MemberInfoDto memberInfoDto = memberByPage.get(0);
							BigDecimal balanceAmount = memberInfoDto.getBalanceAmount();
							memberInfoDto.setPayOpenid(openid);
							// For example, a balance of 50.00 against a payAmount of "30.00"
							// compares as ≥ 0 and takes the member route. A balance of 20.00 falls
							// through to the scanned payment.
							if (balanceAmount.compareTo(new BigDecimal(payAmount)) >= 0) {
								// 修改返回值状态数据
								result = new BaseDto(BaseDto.MEMBER_CODE, JSON.toJSONString(memberInfoDto));
								// 关闭窗口
								super.dispose();
								return;
							}
						}
					}
				}
			}
			// Only the first press starts a payment, or a press after that payment failed (status
			// 9). Other presses do nothing, so the same code is not submitted twice.
			if (payTimer == null || payTimer.status == 9) {
				// 发起支付
				jsonObject = SuixingPayUtils.payExecute(payAmount, payCode, null, Utils.ZERO, couponDetail);
				payTimer = new PaymentingTimer(jsonObject);
			}
		});

		// 取消
		btnCancel.addActionListener(e -> {
			// Cancel closes the window before a payment has started, or after it timed out or failed.
			if (payTimer == null || payTimer.status == 2 || payTimer.status == 9) {
				dispose();
			}
		});
	}

	@Override
	public void dispose() {
		// Closing is refused while a timer exists in status 1 or 3. Status 2 (success or timeout)
		// and status 9 (failure) allow it. Inside the PaymentingTimer constructor payTimer has not
		// been assigned yet, so closing from there is never blocked by that new timer.
		if (payTimer != null && payTimer.status != 2 && payTimer.status != 9) {
			MessageDialog.show(I18n.t("支付中...请勿关闭此窗口! "));
			return;
		}
		// The member path calls super.dispose() directly and skips this line, so its member JSON
		// is not overwritten. Other closes attach payOpenid, which is null unless an openid was
		// found.
		result.setData(payOpenid);
		super.dispose();
	}

	/**
	 * 轮询支付结果
	 * 
	 */
	class PaymentingTimer {
		JSONObject payObject;
		String outTradeNo;
		int count = 30;// 轮询次数
		ScheduledExecutorService scheduledExecutorService;
		/**
		 * The timeout path also sets status 2, so 2 means the timer is finished, not only that the
		 * payment succeeded.
		 */
		int status = 1;// 支付状态：1-待支付，2-成功，3-支付中，9-失败

		PaymentingTimer(JSONObject jsonObject) {
			payObject = jsonObject;
			// The outer code reports the exchange itself; the business outcome is in
			// respData.bizCode.
			String code = payObject.getString("code");
			String msg = payObject.getString("msg");
			if ("0000".equals(code)) {
				// 业务结果：0000-返回数据成功，2002-返回数据
				JSONObject respData = payObject.getJSONObject("respData");
				String bizCode = respData.getString("bizCode");
				String bizMsg = respData.getString("bizMsg");
				if ("0000".equals(bizCode)) {// 返回数据成功
					result = new BaseDto(BaseDto.SUCCESS_CODE, respData.toJSONString());
					status = 2;
					VoiceTools.speakingAmount(String.format(I18n.t("扫码支付收款%s元"), payAmount));
					SuixingPayDialog.this.dispose();
				} else if ("2002".equals(bizCode)) {
					// The order number from the first reply identifies the trade for the later
					// query calls in init.
					outTradeNo = respData.getString("ordNo");
					SuixingPayDialog.this.lblPayInfo.setText(bizMsg);
					VoiceTools.speakingText(bizMsg);
					init();
				} else {
					// 未支付
					MessageDialog.show(bizMsg);
					VoiceTools.speakingText(bizMsg);
					txtPayCode.requestFocus();
					txtPayCode.selectAll();
					SuixingPayDialog.this.lblPayInfo.setText(bizMsg);
					status = 9;
				}
			} else {
				MessageDialog.show(msg);
				txtPayCode.requestFocus();
				txtPayCode.selectAll();
				SuixingPayDialog.this.lblPayInfo.setText(msg);
				status = 9;
			}
		}

		private void init() {
			if (scheduledExecutorService == null) {
				scheduledExecutorService = Executors.newScheduledThreadPool(1);
			}
			// 立即启动任务，之后每秒执行一次
			scheduledExecutorService.scheduleWithFixedDelay(() -> {
				count--;
				SuixingPayDialog.this.lblPayInfo
						.setText(I18n.t("支付中...(") + (count < 10 ? "0" : "") + count + ")");
				status = 3;
				// 第一秒查询报文
				if (count == 29) {
					ThreadPool.execute(() -> {
						// 解析响应报文
						paymentHandel();
					});
				} else if (count % 3 == 0) {// 每三次查询一次
					// 发起支付
					payObject = SuixingPayUtils.payExecute(payAmount, payCode, outTradeNo, Utils.ONE);
					ThreadPool.execute(() -> {
						// 解析响应报文
						paymentHandel();
					});
				} else if (count < 0) {
					status = 2;
					txtPayCode.requestFocus();
					txtPayCode.selectAll();
					MessageDialog.show(I18n.t("支付超时！以客户支付结果为准"));
					SuixingPayDialog.this.lblPayInfo.setText(I18n.t("支付超时！以客户支付结果为准"));
					VoiceTools.speakingText(I18n.t("支付超时！以客户支付结果为准"));
					shutdown();
				}
			}, 0, 1, TimeUnit.SECONDS);
		}

		/**
		 * 关闭定时器
		 */
		private void shutdown() {
			scheduledExecutorService.shutdownNow();
		}

		/**
		 * 报文处理
		 */
		private void paymentHandel() {
			// 解析响应报文
			String code = payObject.getString("code");
			String msg = payObject.getString("msg");
			if ("0000".equals(code)) {
				JSONObject respData = payObject.getJSONObject("respData");
				String bizCode = respData.getString("bizCode");
				String bizMsg = respData.getString("bizMsg");
				String tranSts = respData.getString("tranSts");// 交易状态
				String tradeMsg = respData.getString("tradeMsg");
				// Success needs bizCode 0000 together with a tranSts equal to the first entry of
				// App.SuiXingPay.TRAN_STS. A bizCode of 0000 on its own is not enough.
				if ("0000".equals(bizCode) && App.SuiXingPay.TRAN_STS[0].equals(tranSts)) {
					result = new BaseDto(BaseDto.SUCCESS_CODE, respData.toJSONString());
					status = 2;
					shutdown();
					VoiceTools.speakingAmount(String.format(I18n.t("扫码支付收款%s元"), payAmount));
					SuixingPayDialog.this.dispose();
				} else if ("2002".equals(bizCode) || App.SuiXingPay.TRAN_STS[2].equals(tranSts)
						|| App.SuiXingPay.TRAN_STS[3].equals(tranSts)) {
					// 实时查询 or 处理中

				} else {
					MessageDialog.show(tradeMsg);
					VoiceTools.speakingText(tradeMsg);
					txtPayCode.requestFocus();
					txtPayCode.selectAll();
					SuixingPayDialog.this.lblPayInfo.setText(tradeMsg);
					status = 9;
					shutdown();
				}
			} else {
				// 通讯失败
				MessageDialog.show(msg);
				VoiceTools.speakingText(msg);
				txtPayCode.requestFocus();
				txtPayCode.selectAll();
				SuixingPayDialog.this.lblPayInfo.setText(msg);
				status = 9;
				shutdown();
			}
		}
	}

	/**
	 * 构建会员券的 couponDetail JSON 结构
	 * 将订单项列表转换为 goodsDetail 数组格式
	 * 
	 * @param orderItems 订单项列表
	 * @return couponDetail JSONObject，包含 goodsDetail 数组
	 */
	private static JSONObject buildCouponDetailJson(List<OrderItemEntity> orderItems) {
		if (Utils.isEmpty(orderItems)) {
			return null;
		}

		JSONObject couponDetail = new JSONObject();
		JSONArray goodsDetail = new JSONArray();

		for (OrderItemEntity item : orderItems) {
			if (item == null) {
				continue;
			}

			JSONObject goodsItem = new JSONObject();
			// 商品货号（字符串）
			goodsItem.put("goodsId", Utils.toString(item.getFoodEntity().getCode()));
			// 商品实际名称（字符串）
			goodsItem.put("goodsName", Utils.toString(item.getFoodName()));
			// 商品数量（字符串）
			if (item.getQty() != null) {
				goodsItem.put("quantity", String.valueOf(item.getQty().intValue()));
			} else {
				goodsItem.put("quantity", "1");
			}
			// 商品价格（元，字符串）
			if (item.getPrice() != null) {
				// 将以分为单位的价格转换为元，保留两位小数
				BigDecimal priceInYuan = item.getPrice()
						.divide(new BigDecimal("100"), 2, BigDecimal.ROUND_HALF_UP);
				goodsItem.put("price", priceInYuan.toString());
			} else {
				goodsItem.put("price", "0.00");
			}

			goodsDetail.add(goodsItem);
		}

		couponDetail.put("goodsDetail", goodsDetail);
		return couponDetail;
	}

	public static BaseDto loadDialog(BigDecimal payAmount) {
		// Uses no pre-filled code and no member check.
		return loadDialog(payAmount, null, false);
	}

	/**
	 * Both synchronized overloads lock the class, so a second caller waits until the running
	 * call's constructor has returned. This call re-enters the lock through the four-argument
	 * overload.
	 */
	public synchronized static BaseDto loadDialog(BigDecimal payAmount, String payCode, Boolean useMember) {
		return loadDialog(payAmount, payCode, useMember, null);
	}

	/**
	 * 随行付支付对话框加载方法
	 * 
	 * @param payAmount  支付金额
	 * @param payCode    支付码
	 * @param useMember  是否使用会员支付
	 * @param orderItems 订单项列表（可为null）
	 * @return 支付结果
	 */
	public synchronized static BaseDto loadDialog(BigDecimal payAmount, String payCode, Boolean useMember,
			List<OrderItemEntity> orderItems) {
		// Only a positive amount opens the dialog. A zero or negative amount resets result to
		// NO_ACTION. A null amount, when greaterZero is false for it, matches neither branch and
		// returns whatever result the previous call left.
		if (Utils.greaterZero(payAmount)) {
			JSONObject couponDetail = null;

			// Rounded half up to two decimals: 12.5 becomes "12.50" and 1.005 becomes "1.01".
			new SuixingPayDialog(String.valueOf(payAmount.setScale(2, BigDecimal.ROUND_HALF_UP)), payCode, useMember, couponDetail);
		} else if (payAmount != null) {
			result = new BaseDto(-99, "NO_ACTION");
		}
		return result;
	}
}
