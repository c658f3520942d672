package com.nortania.acumen.dialog;
import com.nortania.acumen.SerialPort.ClientDisplay;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.CheckoutCoupon;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.dto.RowDataDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.FoodNewChoosePanel;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JToggleButton;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

/**
 * 结算对话框
 */
public class CheckoutDialog extends JBaseDialog {
	/**
	 * 现金付款按钮
	 */
	private JButton btnCashPay;
	/**
	 * 会员付款按钮
	 */
	private JButton btnMemberPay;
	/**
	 * 确认按钮
	 */
	private JButton btnCheckout;
	/**
	 * 是否清台
	 */
	private JToggleButton switchClearTable;
	/**
	 * 是否打印小票
	 */
	private JToggleButton switchPrintOrder;
	/**
	 * 订单项
	 */
	private List<OrderItemEntity> orderItems;
	/**
	 * 会员信息
	 */
	private MemberInfoDto memberInfo;

	/**
	 * 总按钮金额
	 */
	private BigDecimal totalBtAmount = BigDecimal.ZERO;
	/**
	 * 结账信息
	 */
	private CheckoutInfo checkoutInfo;
	/**
	 * 客显内容
	 */
	private String displayCheck;
	/**
	 * 支付按钮点击事件
	 */
	private PayButtonActionListener payButtonAction;
	/**
	 * 确认按钮点击事件
	 */
	private ActionListener checkoutAction;
	/**
	 * 是否开启积分抵扣
	 */
	private boolean isPointCredit = false;
	/**
	 * Each quickPayment call replaces this instance.
	 */
	private static CheckoutDialog instance;
	/**
	 * 是否打印小票
	 */
	private static boolean isPrint = true;

	/**
	 * 是否清台
	 */
	private static boolean isClearTable = Session.getStoreSetting().isClearTable();

	/**
	 * 快速结账，不弹出结账选择框
	 */
	public static void quickPayment(Integer orderId, String payText, PaymentRecordEntity paymentRecord) {
		instance = new CheckoutDialog(orderId);
		// If the order fails to load, nothing is paid.
		if (instance.loadOrderInfo(orderId)) {
			instance.checkoutInfo.wipeZeroAmount = BigDecimal.ZERO;
			if (paymentRecord == null) {
				// The position of payText in PAY_MOTHOD_TEXT serves as the payment method code.
				instance.checkoutInfo.putPayValue(String.valueOf(Common.PAY_MOTHOD_TEXT.indexOf(payText)),
						instance.checkoutInfo.orderTotalAmount);
			} else {
				// A supplied record is used as it is, keyed by its own method code.
				instance.checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
			}
			// Headless checkout: these controls exist only because the checkout handler reads
			// them. The listener must be attached before doClick, which runs it at once on the
			// calling thread.
			instance.btnCheckout = new JButton();
			instance.switchClearTable = new JToggleButton(true);
			instance.switchPrintOrder = new JToggleButton(CheckoutDialog.isPrint);
			instance.btnCheckout.addActionListener(instance.checkoutAction);
			OrderEntity orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
			// This replaces shouldAmount from loadOrderInfo with the amount stored on the order.
			instance.checkoutInfo.shouldAmount = orderEntity.getShouldmoney();
			instance.btnCheckout.doClick();
		}
	}

	/**
	 * Takes the order directly, saves the lookup, and pays the stored amount due instead of the
	 * order total.
	 */
	public static void quickPayment(OrderEntity orderEntity, String payText, PaymentRecordEntity paymentRecord) {
		instance = new CheckoutDialog(orderEntity.getId());
		if (instance.loadOrderInfo(orderEntity.getId())) {
			instance.checkoutInfo.wipeZeroAmount = BigDecimal.ZERO;
			if (paymentRecord == null) {
				instance.checkoutInfo.putPayValue(String.valueOf(Common.PAY_MOTHOD_TEXT.indexOf(payText)),
						orderEntity.getShouldmoney());
			} else {
				instance.checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
			}
			instance.btnCheckout = new JButton();
			instance.switchClearTable = new JToggleButton(true);
			instance.switchPrintOrder = new JToggleButton(CheckoutDialog.isPrint);
			instance.btnCheckout.addActionListener(instance.checkoutAction);
			instance.checkoutInfo.shouldAmount = orderEntity.getShouldmoney();
			instance.btnCheckout.doClick();
		}
	}

	/**
	 * Read once when the class loads.
	 */
	public static boolean getClearTable() {
		return isClearTable;
	}

	/**
	 * Inner class: it reads the dialog's member, items and buttons directly.
	 */
	class CheckoutInfo {
		/**
		 * 全商品现金券
		 */
		CheckoutCoupon allFoodCashCoupons;
		/**
		 * 品类商品现金券
		 */
		CheckoutCoupon categoryCashCoupons;
		/**
		 * 单品现金券
		 */
		Map<Integer, CheckoutCoupon> foodCashCoupons;
		/**
		 * 页面标题
		 */
		String title;
		/**
		 * 打印小票标题
		 */
		String printTitle;
		/**
		 * 账单台位名称
		 */
		String tableName;

		/**
		 * 账单总金额
		 */
		BigDecimal orderTotalAmount = BigDecimal.ZERO;
		/**
		 * 应收金额
		 */
		BigDecimal shouldAmount = BigDecimal.ZERO;
		/**
		 * 实付金额
		 */
		BigDecimal realPayAmount = BigDecimal.ZERO;
		/**
		 * 找零金额
		 */
		BigDecimal changeAmount = BigDecimal.ZERO;
		/**
		 * 台位服务费比例
		 */
		BigDecimal serviceFeeRatio = BigDecimal.ZERO;
		/**
		 * 台位服务费
		 */
		BigDecimal tableServiceFee = BigDecimal.ZERO;
		/**
		 * 手动优惠
		 */
		BigDecimal manualDiscountAmount = BigDecimal.ZERO;
		/**
		 * 免单金额
		 */
		BigDecimal deductionAmount = BigDecimal.ZERO;
		/**
		 * 会员优惠
		 */
		BigDecimal memberDiscountAmount = BigDecimal.ZERO;
		/**
		 * 抹零金额
		 */
		BigDecimal wipeZeroAmount = BigDecimal.ZERO;
		/**
		 * 手动折扣比例 (%) 默认100
		 */
		BigDecimal manualRebate = Utils.HUNDRED;
		/**
		 * 手动单品折扣金额
		 */
		BigDecimal manualFoodRebateAmount = BigDecimal.ZERO;
		/**
		 * 助餐等级优惠
		 */
		BigDecimal catererLevelAmount = BigDecimal.ZERO;
		/**
		 * 手动折扣金额
		 */
		BigDecimal manualRebateAmount = BigDecimal.ZERO;
		/**
		 * 促销减免金额
		 */
		BigDecimal salesPromotionAmount = BigDecimal.ZERO;
		/**
		 * 优惠方案订单金额
		 */
		BigDecimal discountPlanAmount = BigDecimal.ZERO;
		/**
		 * 押金金额
		 */
		BigDecimal cashPledgeAmount = BigDecimal.ZERO;
		/**
		 * 满减金额
		 */
		BigDecimal fullReductionAmount = BigDecimal.ZERO;
		/**
		 * 满减名称
		 */
		String fullReductionName;
		/**
		 * 优惠券优惠总金额
		 */
		BigDecimal couponDiscountAmount = BigDecimal.ZERO;
		/**
		 * 优惠券金额
		 */
		BigDecimal couponAmount = BigDecimal.ZERO;
		/**
		 * 全商品现金券抵扣金额
		 */
		BigDecimal couponForAllFoodDeductionAmount = BigDecimal.ZERO;
		/**
		 * 品类商品现金券抵扣金额
		 */
		BigDecimal couponForCategoryDeductionAmount = BigDecimal.ZERO;
		/**
		 * 指定单品现金券抵扣金额
		 */
		BigDecimal couponForSingleFoodDeductionAmount = BigDecimal.ZERO;
		/**
		 * 全商品折扣券金额
		 */
		BigDecimal couponForAllFoodDiscountAmount = BigDecimal.ZERO;
		/**
		 * 品类商品折扣券金额
		 */
		BigDecimal couponForCategoryDiscountAmount = BigDecimal.ZERO;
		/**
		 * 指定单品折扣券金额
		 */
		BigDecimal couponForSingleFoodDiscountAmount = BigDecimal.ZERO;
		/**
		 * 指定单品兑换券金额
		 */
		BigDecimal couponForSingleFoodExchangeAmount = BigDecimal.ZERO;

		/**
		 * 公司id
		 */
		Integer companyId;

		/**
		 * 结账类型
		 */
		int checkoutType = 0;

		final String HAS_PAYMENT_METHODS = "-1";

		/**
		 * 支付方式和支付金额
		 */
		Map<String, PaymentRecordEntity> payMethods = new HashMap<>();
		/**
		 * 现金押金支付方式和支付金额
		 */
		Map<Integer, PaymentRecordEntity> cashPledgeMethods = new HashMap<>();

		/**
		 * 结算窗口记录支付方式和支付金额
		 *
		 * @param payMethodCode 支付方式
		 * @param payAmount     支付金额
		 */
		public void putPayValue(String payMethodCode, BigDecimal payAmount) {
			// A zero amount removes an existing entry and does nothing for a missing one.
			// compareTo treats 0.00 as zero. Any nonzero amount, negative ones included, is
			// stored.
			if (payMethods.containsKey(payMethodCode) && BigDecimal.ZERO.compareTo(payAmount) == 0) {
				payMethods.remove(payMethodCode);
			} else if (!(BigDecimal.ZERO.compareTo(payAmount) == 0)) {
				if (payMethods.containsKey(payMethodCode)) {
					payMethods.get(payMethodCode).setPaymentAmount(payAmount);
				} else {
					PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
					// The code must be numeric, or Integer.valueOf throws NumberFormatException.
					paymentRecord.setPaymentMethod(Integer.valueOf(payMethodCode));
					paymentRecord.setPaymentAmount(payAmount);
					paymentRecord.setIsScanPay(0);

					payMethods.put(payMethodCode, paymentRecord);
				}
			}
		}

		/**
		 * 获取结算窗口记录的支付方式
		 *
		 * @param key 支付方式
		 * @return 支付记录
		 */
		public PaymentRecordEntity getPayMethod(String key) {
			return payMethods.get(key);
		}

		/**
		 * 获取结算窗口记录的支付金额
		 *
		 * @param key 支付方式
		 * @return 支付金额，未记录时为0
		 */
		public BigDecimal getPayValue(String key) {
			return payMethods.containsKey(key) ? getPayMethod(key).getPaymentAmount() : BigDecimal.ZERO;
		}

		/**
		 * 计算优惠总金额
		 */
		public BigDecimal getDiscountTotalAmount() {
			// This also refreshes couponDiscountAmount as a side effect. wipeZeroAmount is not
			// part of this total; calcWipeZeroAmount subtracts it separately.
			couponDiscountAmount = Utils.bigSum(Stream.of(couponForAllFoodDeductionAmount,
					couponForCategoryDeductionAmount, couponForSingleFoodDeductionAmount,
					couponForAllFoodDiscountAmount, couponForCategoryDiscountAmount, couponForSingleFoodDiscountAmount,
					couponForSingleFoodExchangeAmount, couponAmount));
			return Utils.bigSum(Stream.of(manualDiscountAmount, deductionAmount, memberDiscountAmount,
					manualRebateAmount, salesPromotionAmount, manualFoodRebateAmount, couponDiscountAmount,
					fullReductionAmount, catererLevelAmount));
		}

		/**
		 * 获取优惠总金额的文案
		 */
		public String getDiscountTotalAmountText() {
			// Zero entries are dropped. If nothing is discounted, the text is empty.
			String discountInfo = getDiscountTotalAmountList().filter(c -> BigDecimal.ZERO.compareTo(c.getValue()) != 0)
					.map(s -> s.getText() + s.getValue()).collect(Collectors.joining(","));
			return discountInfo;
		}

		/**
		 * 获取优惠总金额的json对象
		 */
		public List<RowDataDto> getDiscountTotalAmountJSON() {
			List<RowDataDto> collect = getDiscountTotalAmountList()
					.filter(c -> BigDecimal.ZERO.compareTo(c.getValue()) != 0).collect(Collectors.toList());
			return collect;
		}

		/**
		 * 获取优惠总金额的列表
		 */
		private Stream<RowDataDto> getDiscountTotalAmountList() {
			// Wipe-zero is listed here although it is not in the discount total. The percent label
			// truncates, so 88.5 shows as 88.
			Stream<RowDataDto> rowDataDtoStream = Stream.of(new RowDataDto("手动优惠:", manualDiscountAmount),
					new RowDataDto(String.format("手动折扣(%d%%):", Integer.valueOf(manualRebate.intValue())), manualRebateAmount),
					new RowDataDto("免单:", deductionAmount),
					new RowDataDto("会员优惠:", memberDiscountAmount),
					new RowDataDto("助餐等级优惠:", catererLevelAmount),
					new RowDataDto("抹零:", wipeZeroAmount),
					new RowDataDto("促销优惠:", salesPromotionAmount),
					new RowDataDto("销售优惠:", manualFoodRebateAmount),
					new RowDataDto("优惠券:", couponAmount),
					new RowDataDto("全商品现金券:", couponForAllFoodDeductionAmount),
					new RowDataDto("品类商品现金券:", couponForCategoryDeductionAmount),
					new RowDataDto("单个商品现金券:", couponForSingleFoodDeductionAmount),
					new RowDataDto("全商品折扣券:", couponForAllFoodDiscountAmount),
					new RowDataDto("品类商品折扣券:", couponForCategoryDiscountAmount),
					new RowDataDto("单品折扣券:", couponForSingleFoodDiscountAmount),
					new RowDataDto("单品兑换券:", couponForSingleFoodExchangeAmount),
					new RowDataDto(String.format("满减-%s:", checkoutInfo.fullReductionName), fullReductionAmount));
			return rowDataDtoStream;
		}

		/**
		 * 计算各种支付方式的总金额
		 */
		public BigDecimal getPayTotalAmount() {
			Stream<BigDecimal> bigDecimalStream = payMethods.values().stream()
					.map(PaymentRecordEntity::getPaymentAmount);
			realPayAmount = Utils.bigSum(bigDecimalStream);
			// Truncates, so 10.005 becomes 10.00. realPayAmount is updated as a side effect.
			realPayAmount = realPayAmount.setScale(2, RoundingMode.DOWN);
			return realPayAmount;
		}

		/**
		 * 计算剩余应付金额
		 *
		 * @param payKey 当前选择的支付类型
		 */
		public BigDecimal getSurplusPayAmount(String payKey) {
			// Example: 100 due, cash 30, member 50, payKey "12". Other methods total 30, so 70
			// remains. An unknown key such as "" leaves out nothing.
			BigDecimal payTotalAmount = BigDecimal.ZERO;
			// 剩余应付 = 应收金额 - 其他支付方式支付总金额
			payTotalAmount = getPayTotalAmount().subtract(getPayValue(payKey));
			return shouldAmount.subtract(payTotalAmount);
		}

		/**
		 * 计算应收以及找零金额
		 */
		public void calc() {

			// Order matters. Discounts come off first, the service fee is charged on the
			// discounted amount, and wipe-zero comes last. Example: total 200, discounts 20, ratio
			// 10 gives a fee of 18.00 and 198 due. shouldAmount is rebuilt from scratch here, so
			// repeated calls do not stack wipe-zero.
			shouldAmount = orderTotalAmount.subtract(getDiscountTotalAmount());

			if (Utils.greaterZero(serviceFeeRatio)) {
				// Dividing by 100 always terminates, so divide without a scale cannot throw here.
				tableServiceFee = shouldAmount.multiply(serviceFeeRatio.divide(Utils.HUNDRED))
						.setScale(2, RoundingMode.DOWN);
				shouldAmount = shouldAmount.add(tableServiceFee);
			}
			calcWipeZeroAmount();
			// 实付大于应收且非反结账、非部分退菜时计算找零；找零不小于现金支付时清除现金支付
			if (getPayTotalAmount().compareTo(shouldAmount) == 1 && !FoodNewChoosePanel.isAntiCheckout && !FoodNewChoosePanel.isPartReturnFood) {
				changeAmount = realPayAmount.subtract(shouldAmount);
				if (Utils.greaterZero(getPayValue("0")) && changeAmount.compareTo(getPayValue("0")) > -1) {
					putPayValue("0", BigDecimal.ZERO);
					btnCashPay.setText(btnCashPay.getToolTipText());
					calc();
				}
			} else {
				changeAmount = BigDecimal.ZERO;
			}
			// The customer display update is posted to the event thread.
			SwingUtilities.invokeLater(() -> ClientDisplay.sendData(String.valueOf(shouldAmount), "2", displayCheck));
		}

		/**
		 * 计算会员支付金额，剩余未支付打开会员支付按钮
		 */
		public void calcMemberPayAmount() {
			// Runs only with fewer than four payment methods and a member present, and only when
			// something is owed, shouldAmount is negative, or this is an anti-checkout.
			if (!(payMethods.size() < 4 && memberInfo != null
					&& (Utils.greaterZero(getSurplusPayAmount("")) || BigDecimal.ZERO.compareTo(checkoutInfo.shouldAmount) == 1 || FoodNewChoosePanel.isAntiCheckout))) {
				return;
			}
			// 启用积分抵扣支付的情况
			if (isPointCredit) {
				if (Utils.ONE.equals(Session.getMemberSetting().getIsOpenPointCredit())) {
					// 会员剩余积分
					Integer surplusIntegral = memberInfo.getSurplusIntegral();
					BigDecimal pointCredit = Session.getMemberSetting().getPointCredit();
					if (Utils.ZERO.equals(surplusIntegral)) {
						MessageDialog.show(I18n.t("该会员还没有积分！"));
					} else {
						// 积分支付金额
						BigDecimal surplusPayAmount = getSurplusPayAmount("16");
						// 最大可积分抵扣金额
						BigDecimal deduction = BigDecimal.ZERO.compareTo(pointCredit) == 0 ? BigDecimal.ZERO : BigDecimal.valueOf(surplusIntegral.intValue()).divide(pointCredit, 0, BigDecimal.ROUND_DOWN);
						// 找出最小的积分支付金额
						PaymentRecordEntity paymentRecordEntity = new PaymentRecordEntity();
						paymentRecordEntity.setIsScanPay(0);
						paymentRecordEntity.setMethodExchange(pointCredit);
						paymentRecordEntity.setPartyId(memberInfo.getMemberId());
						// The points payment is the smaller of the amount still owed and the point
						// limit. The exchange amount is the points consumed. Example: 5.50 owed
						// with a limit of 2 pays 2 and uses 200 points.
						paymentRecordEntity.setPaymentAmount(surplusPayAmount.compareTo(deduction) >= 0 ? deduction : surplusPayAmount);
						paymentRecordEntity.setMethodExchangeAmount(paymentRecordEntity.getPaymentAmount().multiply(pointCredit));
						paymentRecordEntity.setPaymentMethod(Utils.parseInteger("16"));
						// Any earlier points record is replaced on each call.
						checkoutInfo.payMethods.put(paymentRecordEntity.getPaymentMethod().toString(), paymentRecordEntity);
					}
				}
			}

			// 订单不足支付的情况
			// 会员支付总金额
			BigDecimal surplusPayAmount = getSurplusPayAmount("12");
			if ((Utils.greaterZero(memberInfo.getBalanceAmount()) && Utils.greaterZero(surplusPayAmount)) ||
					(BigDecimal.ZERO.compareTo(checkoutInfo.shouldAmount) == 1 || FoodNewChoosePanel.isAntiCheckout)) {
				// 会员最大支付金额
				BigDecimal memberPayAmount = memberInfo.getBalanceAmount().compareTo(surplusPayAmount) < 1 ? memberInfo.getBalanceAmount() : surplusPayAmount;
				PaymentRecordEntity paymentRecord = getPayMethod("12");
				// An existing member record is left as it is. A new one is made only when
				// something is still owed.
				if (paymentRecord == null && surplusPayAmount.compareTo(BigDecimal.ZERO) != 0) {
					paymentRecord = new PaymentRecordEntity();
					paymentRecord.setIsScanPay(0);
					paymentRecord.setPartyId(memberInfo.getMemberId());
					paymentRecord.setPaymentAmount(memberPayAmount);
					paymentRecord.setPaymentMethod(12);
					checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
					// 设置会员支付按钮的值以及设置按钮为选中状态
					btnMemberPay.setText(memberPayAmount.toString());
					payButtonAction.setSelectButton(btnMemberPay);
				}
			}
		}

		/**
		 * 计算抹零金额
		 */
		public void calcWipeZeroAmount() {
			Integer wipeZeroStyle = ConfigProperties.getWipeZeroStyle();
			if (Utils.ONE.equals(wipeZeroStyle)) {
				// 对手动金额抹零
				BigDecimal val = shouldAmount.subtract(totalBtAmount);
				wipeZeroAmount = val.subtract(Session.getStoreSetting().getWipeZero(val));
			}
			shouldAmount = shouldAmount.subtract(wipeZeroAmount);
		}

		/**
		 * 计算手动折扣金额
		 */
		public void calcManualRebateAmount() {
			// equals depends on scale, so 100.0 takes the else branch. That branch still gives
			// zero.
			if (Utils.HUNDRED.equals(manualRebate)) {
				checkoutInfo.manualRebateAmount = BigDecimal.ZERO;
			} else {
				// 只计入 number1 为 0 的订单项金额
				BigDecimal totalAmount = Utils
						.bigSum(orderItems.stream().filter(i -> Utils.ZERO.equals(i.getNumber1()))
								.map(OrderItemEntity::getAmount));
				// Example: 150 of items at 88% gives 150 − 132 = 18.00.
				checkoutInfo.manualRebateAmount = totalAmount
						.subtract(totalAmount.multiply(manualRebate.divide(Utils.HUNDRED)))
						.setScale(2, RoundingMode.DOWN);
			}
		}

		/**
		 * 计算现金券抵扣金额
		 */
		public void calcCouponAmount() {

			// 手动优惠计算后的金额
			BigDecimal totalDiscountAmount = Utils.bigSum(Stream.of(manualDiscountAmount, deductionAmount,
					memberDiscountAmount, manualRebateAmount, salesPromotionAmount, manualFoodRebateAmount,
					catererLevelAmount));
			// 全场现金券使用判断
			if (allFoodCashCoupons != null) {
				// The all-item coupon is capped by what remains after the manual and member
				// discounts.
				couponForAllFoodDeductionAmount = Utils.min(orderTotalAmount.subtract(totalDiscountAmount),
						allFoodCashCoupons.getValue());
				// 累计优惠后的金额
				totalDiscountAmount = totalDiscountAmount.add(couponForAllFoodDeductionAmount);
			}
			// 品类商品现金券
			if (categoryCashCoupons != null) {
				// 品类商品金额
				BigDecimal categoryTotalAmount = Utils.bigSum(orderItems.stream()
						.filter(f -> categoryCashCoupons.getFoodIds().contains(f.getFoodId()))
						.map(OrderItemEntity::getAmount));
				// 取券面值、品类商品金额与剩余金额中的最小值
				couponForCategoryDeductionAmount = Utils.min(categoryCashCoupons.getValue(),
						Utils.min(categoryTotalAmount, orderTotalAmount.subtract(totalDiscountAmount)));
			}
			// 单品现金券计算
			if (foodCashCoupons != null) {
				Set<Integer> integers = foodCashCoupons.keySet();
				for (Integer integer : integers) {
					// Null food ids are skipped.
					if (integer != null) {
						couponForSingleFoodDeductionAmount = couponForSingleFoodDeductionAmount.add(foodCashCoupons.get(integer).getValue());
					}
				}
			}
			updateCouponAmount();

		}

	}

}
