package com.nortania.acumen.dialog;
import com.nortania.acumen.SerialPort.ClientDisplay;
import com.nortania.acumen.changedata.ShopfoodSizeEntity;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.CategoryPromotionDto;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.dto.FoodSalesPromotionDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.dto.RowDataDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.swing.JButton;

@Deprecated
public class CheckoutDialogTest2 extends JBaseDialog {

	/** 现金支付按钮 */
	private JButton btnCashPay;
	
	/** 点餐产品列表 */
	private List<OrderItemEntity> orderItems;

	/** 会员信息 */
	private MemberInfoDto memberInfo;

	/** 结账信息 */
	private CheckoutInfo checkoutInfo;

	/** 客显检测标志 */
	private String displayCheck;

	class CheckoutInfo {

		/** 订单产品总额 */
		BigDecimal orderTotalAmount = BigDecimal.ZERO;

		/** 本单应收 */
		BigDecimal shouldAmount = BigDecimal.ZERO;

		/** 本单实收 */
		BigDecimal realPayAmount = BigDecimal.ZERO;

		/** 本单找零 */
		BigDecimal changeAmount = BigDecimal.ZERO;

		/** 本单桌餐服务费 */
		BigDecimal serviceFeeRatio = BigDecimal.ZERO;
		BigDecimal tableServiceFee = BigDecimal.ZERO;

		/** 手动优惠(元) */
		BigDecimal manualDiscountAmount = BigDecimal.ZERO;

		/** 免单 */
		BigDecimal deductionAmount = BigDecimal.ZERO;

		/** 会员优惠 */
		BigDecimal memberDiscountAmount = BigDecimal.ZERO;

		/** 抹零 */
		BigDecimal wipeZeroAmount = BigDecimal.ZERO;

		/** 整单折扣(%) */
		BigDecimal manualRebate = BigDecimal.ONE;

		/** 手动打折 手动整单优惠*/
		BigDecimal manualRebateAmount = BigDecimal.ZERO;

		/** 促销优惠 */
		BigDecimal salesPromotionAmount = BigDecimal.ZERO;

		/** 折扣方案金额 */
		BigDecimal discountPlanAmount = BigDecimal.ZERO;

		/** 优惠券优惠 */
		BigDecimal couponDiscountAmount = BigDecimal.ZERO;
		/** 全商品现金券抵扣 */
		BigDecimal couponForAllFoodDeductionAmount = BigDecimal.ZERO;
		/** 品类商品现金券抵扣 */
		BigDecimal couponForCategoryDeductionAmount = BigDecimal.ZERO;
		/** 单个商品现金券抵扣 */
		BigDecimal couponForSingleFoodDeductionAmount = BigDecimal.ZERO;

		/** 全商品折扣券抵扣 */
		BigDecimal couponForAllFoodDiscountAmount = BigDecimal.ZERO;
		/** 品类商品折扣券抵扣 */
		BigDecimal couponForCategoryDiscountAmount = BigDecimal.ZERO;
		/** 单个商品折扣券抵扣 */
		BigDecimal couponForSingleFoodDiscountAmount = BigDecimal.ZERO;
		/** 单品兑换券抵扣 */
		BigDecimal couponForSingleFoodExchangeAmount = BigDecimal.ZERO;

		/** 支付信息 */
		Map<String, PaymentRecordEntity> payMethods = new HashMap<>();

		/** 优惠金额文字描述 */
		public String getDiscountTotalAmountText() {
			// Lists only positive amounts, as label plus value, joined with commas.
			String discountInfo = Stream.of(
					new RowDataDto("手动优惠:", manualDiscountAmount),
					new RowDataDto(String.format(I18n.t("手动折扣(%d)%%:"), manualRebate.intValue()), manualRebateAmount),
					new RowDataDto("免单:", deductionAmount),
					new RowDataDto("会员优惠:", memberDiscountAmount),
					new RowDataDto("抹零:", wipeZeroAmount),
					new RowDataDto("促销优惠:", salesPromotionAmount),
					new RowDataDto("全商品现金券", couponForAllFoodDeductionAmount),
					new RowDataDto(I18n.t("品类商品现金券"), couponForCategoryDeductionAmount),
					new RowDataDto("单个商品现金券", couponForSingleFoodDeductionAmount),
					new RowDataDto(I18n.t("全商品折扣券"), couponForAllFoodDiscountAmount),
					new RowDataDto(I18n.t("品类商品折扣券"), couponForCategoryDiscountAmount),
					new RowDataDto(I18n.t("单品折扣券"), couponForSingleFoodDiscountAmount),
					new RowDataDto(I18n.t("单品兑换券"), couponForSingleFoodExchangeAmount)
			).filter(c -> Utils.greaterZero(c.getValue())).map(s -> s.getText() + s.getValue()).collect(Collectors.joining(","));
			return	discountInfo;
		}

		/** 获取已支付总金额 */
		public BigDecimal getPayTotalAmount() {
			realPayAmount = Utils.bigSum(payMethods.values().stream().map(PaymentRecordEntity::getPaymentAmount));
			realPayAmount.setScale(2, BigDecimal.ROUND_DOWN);
			return realPayAmount;
		}

		/** 剩余支付金额，不计指定支付方式已付的金额 */
		public BigDecimal getSurplusPayAmount(String payKey) {
			// The surplus leaves out what payKey has already paid, so that method can be resized
			// to cover the rest.
			BigDecimal payTotalAmount = getPayTotalAmount().subtract(getPayValue(payKey));
			return shouldAmount.subtract(payTotalAmount);
		}

		/** 本单计算 */
		public void calc() {
			shouldAmount = orderTotalAmount.subtract(getDiscountTotalAmount());
			if (Utils.greaterZero(serviceFeeRatio)) {
				// The fee ratio is a percentage of the amount after discounts, rounded down to
				// cents. For example, 100.00 at ratio 10 adds 10.00, so 110.00 is due.
				tableServiceFee = shouldAmount.multiply(serviceFeeRatio.divide(Utils.HUNDRED)).setScale(2, RoundingMode.DOWN);
				shouldAmount = shouldAmount.add(tableServiceFee);
			}
			// Order matters here: wipe-zero applies after the service fee, and the member balance
			// is sized against the wiped amount.
			calcWipeZeroAmount();
			calcMemberPayAmount();
			if (getPayTotalAmount().compareTo(shouldAmount) == 1) {
				changeAmount = realPayAmount.subtract(shouldAmount);
				//找零金额不小于现金支付金额时，清除现金支付后重新计算
				if (Utils.greaterZero(getPayValue("0")) && changeAmount.compareTo(getPayValue("0")) > -1) {
					putPayValue("0", BigDecimal.ZERO);
					btnCashPay.setText(btnCashPay.getToolTipText());
					calc();
				}
			}else {
				changeAmount = BigDecimal.ZERO;
			}

			// Sends the amount due to the customer display after every calc, including each
			// recursive pass.
			ClientDisplay.sendData(String.valueOf(shouldAmount), "2", displayCheck);
		}

		/** 会员余额付款 */
		public void calcMemberPayAmount() {
			// Auto-pays from the member balance only when fewer than four payment methods exist, a
			// member is set, the balance is positive and something is still owed.
			if (payMethods.size() < 4 && null != memberInfo
					&& Utils.greaterZero(memberInfo.getBalanceAmount())
					&& Utils.greaterZero(this.getSurplusPayAmount(""))) {
				// The surplus leaves out method "12", so an existing member payment is resized
				// instead of stacked. Member pays the smaller of balance and surplus: a balance of
				// 30 against 50 due pays 30, and a balance of 80 pays 50.
				BigDecimal surplusPayAmount = this.getSurplusPayAmount("12");
				BigDecimal memberPayAmount = memberInfo.getBalanceAmount().compareTo(surplusPayAmount) < 1
						? memberInfo.getBalanceAmount()
								: surplusPayAmount;
				PaymentRecordEntity paymentRecord = getPayMethod("12");
				if (paymentRecord == null) {
					paymentRecord = new PaymentRecordEntity();
					paymentRecord.setIsScanPay(0);
					paymentRecord.setPartyId(memberInfo.getMemberId());
					paymentRecord.setPaymentAmount(memberPayAmount);
					paymentRecord.setPaymentMethod(12);
					// The new record is put into the outer checkoutInfo's payMethods map.
					checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
				} else {
					paymentRecord.setPaymentAmount(memberPayAmount);
				}
			}
		}

		//计算抹零金额
		public void calcWipeZeroAmount() {
			// The amount wiped is the difference from the store's rounded figure. If getWipeZero
			// returns 123.00 for 123.45, then 0.45 is recorded and 123.00 is due.
			wipeZeroAmount = shouldAmount.subtract(Session.getStoreSetting().getWipeZero(shouldAmount));
			shouldAmount = shouldAmount.subtract(wipeZeroAmount);
		}

		//计算手动整单折扣金额
		public void calcManualRebateAmount() {
			// A rebate of 100 means no discount.
			if (Utils.HUNDRED.equals(manualRebate) ) {
				checkoutInfo.manualRebateAmount = BigDecimal.ZERO;
			}else {
				BigDecimal totalAmount = Utils.bigSum(orderItems.stream().filter(i-> checkoutInfo.discountFoodIds.contains(i.getFoodId())).map(OrderItemEntity::getAmount));
				// Only discountable foods are discounted. At 85 on 200.00 the discount is 200 −
				// 170 = 30.00. Dividing by 100 always terminates, so divide without a MathContext
				// does not throw.
				checkoutInfo.manualRebateAmount = totalAmount.subtract(totalAmount.multiply(manualRebate.divide(Utils.HUNDRED))).setScale(2, RoundingMode.DOWN);
			}
		}

		//计算优惠券金额
		public void calcCouponAmount() {
			//其他优惠金额合计
			BigDecimal totalDiscountAmount = Utils.bigSum(Stream.of(manualDiscountAmount, deductionAmount, memberDiscountAmount, manualRebateAmount, salesPromotionAmount));

			//全商品现金券抵扣
			if (allFoodCashCoupons != null ) {
				// The cash coupon is capped at what remains after the other discounts. Wipe-zero
				// and the service fee are not part of that remainder.
				couponForAllFoodDeductionAmount = Utils.min(orderTotalAmount.subtract(totalDiscountAmount), allFoodCashCoupons.getValue());
				totalDiscountAmount = totalDiscountAmount.add(couponForAllFoodDeductionAmount);
			}

			//品类商品现金券抵扣
			if (categoryCashCoupons != null ) {
				BigDecimal categoryTotalAmount = Utils.bigSum(orderItems.stream()
						.filter(f -> categoryCashCoupons.getFoodIds().contains(f.getFoodId()))
						.map(OrderItemEntity::getAmount));
				// Capped by the coupon value, the total of the covered foods and the remaining
				// order amount.
				couponForCategoryDeductionAmount = Utils.min(categoryCashCoupons.getValue(), Utils.min(categoryTotalAmount, orderTotalAmount.subtract(totalDiscountAmount)));
			}
		}

		/** 按各产品的最优方案累计各项优惠并设置价格显示 */
		public void calcDiscountAmount() {

			// Promotions start from the discount-plan amount. Totals are reset so that repeated
			// calls do not accumulate. The all-food and category cash coupons are left for
			// calcCouponAmount.
			salesPromotionAmount = discountPlanAmount;
			memberDiscountAmount = BigDecimal.ZERO;

			//各种优惠券产品金额累计
			couponForSingleFoodDeductionAmount = BigDecimal.ZERO;
			couponForAllFoodDiscountAmount = BigDecimal.ZERO;
			couponForCategoryDiscountAmount = BigDecimal.ZERO;
			couponForSingleFoodDiscountAmount = BigDecimal.ZERO;
			couponForSingleFoodExchangeAmount = BigDecimal.ZERO;

			items.forEach(i -> {
				DiscountType optimumPlan = i.getOptimumPlan();
				if (optimumPlan != null) {

					String flavorText = Utils.greaterZero(i.getFlavorCost())
							? "+" + Utils.toString(i.getFlavorCost().doubleValue()) : "";
							// Types 0, 1 and 5 count as promotion discounts, and types 2 and 3
							// count as member discounts. The line amount is quantity × (flavor
							// cost + preferential price), so 2 × (1 + 8) = 18.
							switch (optimumPlan.getType()) {
								case 0:
								case 1:
								case 5:
									i.setAmount(i.getQuantity()
											.multiply(i.getFlavorCost().add(optimumPlan.getPreferentialPrice())));
									i.setFoodName(String.format("<html>&nbsp;%s<em style=\"color:blue\">[促]</em></html>",
											i.getFoodName()));
									i.setPriceText(String.format(
											"<html><span style=\"text-decoration:line-through\">%.2f</span>/<span style=\"color:blue\">%.2f</span><small style=\"color:rgb(245, 113, 29)\">%s</small></html>",
											i.getOriginalPrice().doubleValue(), optimumPlan.getPreferentialPrice().doubleValue(),
											flavorText));
									salesPromotionAmount = salesPromotionAmount.add(optimumPlan.getTotalPreferentialAmount());
									break;
								case 2:
								case 3:
									i.setAmount(i.getQuantity()
											.multiply(i.getFlavorCost().add(optimumPlan.getPreferentialPrice())));
									i.setPriceText(String.format(
											"<html><span style=\"text-decoration:line-through\">%.2f</span>/<span style=\"color:green\">%.2f</span><small style=\"color:rgb(245, 113, 29)\">%s</small></html>",
											i.getOriginalPrice().doubleValue(), optimumPlan.getPreferentialPrice().doubleValue(),
											flavorText));
									memberDiscountAmount = memberDiscountAmount.add(optimumPlan.getTotalPreferentialAmount());
									break;
								// Types 4, 10 and 11 only reset the price text and add to no
								// total.
								case 4:
									i.setPriceText(i.getPrice().toString());
									break;
								case 10:
									i.setPriceText(i.getPrice().toString());
									break;
								case 11:
									i.setPriceText(i.getPrice().toString());
									break;
								case 12:
									i.setPriceText(i.getPrice().toString());
									couponForSingleFoodDeductionAmount = couponForSingleFoodDeductionAmount.add(optimumPlan.getTotalPreferentialAmount());
									break;
								case 13:
									i.setPriceText(i.getPrice().toString());
									couponForAllFoodDiscountAmount = couponForAllFoodDiscountAmount.add(optimumPlan.getTotalPreferentialAmount());
									break;
								case 14:
									i.setPriceText(i.getPrice().toString());
									couponForCategoryDiscountAmount = couponForCategoryDiscountAmount.add(optimumPlan.getTotalPreferentialAmount());
									break;
								case 15:
									i.setPriceText(i.getPrice().toString());
									couponForSingleFoodDiscountAmount = couponForSingleFoodDiscountAmount.add(optimumPlan.getTotalPreferentialAmount());
									break;
								case 16:
									i.setPriceText(String.format(
											"<html><p style=\"text-decoration:line-through\">%s</p></html>",
											i.getPrice().toString()));
									couponForSingleFoodExchangeAmount = couponForSingleFoodExchangeAmount.add(optimumPlan.getTotalPreferentialAmount());
									break;
								default:
									break;
							}
							// Returns from the lambda only, so an item with a plan skips the plain
							// price text below.
							return;
				}

				if (Utils.greaterZero(i.getFlavorCost())) {
					i.setPriceText(String.format(
							"<html>%.2f<small style=\"color:rgb(245, 113, 29)\">+%s</small></html>",
							i.getPrice().doubleValue(), Utils.toString(i.getFlavorCost().doubleValue())));
				}else {
					i.setPriceText(i.getPrice().toString());
				}
			});
			// Rounded down to cents only after every item has been summed.
			salesPromotionAmount = salesPromotionAmount.setScale(2, BigDecimal.ROUND_DOWN);
			memberDiscountAmount = memberDiscountAmount.setScale(2, BigDecimal.ROUND_DOWN);
		}

		//初始化金额
		public void initCheckoutInfo() {
			changeAmount = BigDecimal.ZERO;
			realPayAmount = BigDecimal.ZERO;

			wipeZeroAmount = BigDecimal.ZERO;

			memberDiscountAmount = BigDecimal.ZERO;
			manualDiscountAmount = BigDecimal.ZERO;
			manualRebateAmount = BigDecimal.ZERO;
			manualRebate = BigDecimal.ZERO;
			salesPromotionAmount = BigDecimal.ZERO;

			discountPlanAmount = BigDecimal.ZERO;
			tableServiceFee = BigDecimal.ZERO;

			couponDiscountAmount = BigDecimal.ZERO;

			// Resets the amount due to the full order total and drops every recorded payment.
			shouldAmount = orderTotalAmount;
			payMethods.clear();

			//各种优惠券产品金额累计
			couponDiscountAmount = BigDecimal.ZERO;
			couponForAllFoodDeductionAmount = BigDecimal.ZERO;
			couponForCategoryDeductionAmount = BigDecimal.ZERO;
			couponForSingleFoodDeductionAmount = BigDecimal.ZERO;

			couponForAllFoodDiscountAmount = BigDecimal.ZERO;
			couponForCategoryDiscountAmount = BigDecimal.ZERO;
			couponForSingleFoodDiscountAmount = BigDecimal.ZERO;

			couponForSingleFoodExchangeAmount = BigDecimal.ZERO;
		}

		/** 可折扣产品id 用于过滤非优惠产品 */
		List<Integer> discountFoodIds = new ArrayList<>();

		/** 会员价 键为“产品id_”或“_规格id” */
		Map<String, BigDecimal> discountFoodPrice = new HashMap<>();

		/** 产品促销价 */
		Map<Integer, FoodSalesPromotionDto> salesPromotionPrice = new HashMap<>();

		/** 产品适用的分类折扣 */
		Map<Integer, CategoryPromotionDto> categoryPromotionDiscount = new HashMap<>();

		/** 全商品现金券 */
		Coupon allFoodCashCoupons;
		/** 品类商品现金券 */
		Coupon categoryCashCoupons;
		/** 单个商品现金券 */
		Map<Integer, Coupon> foodCashCoupons;

		/** 全商品折扣券 */
		Coupon allFoodDiscountCoupons;
		/** 品类商品折扣券 */
		Map<Integer, Coupon> categoryDiscountCoupons;
		/** 单个商品折扣券 */
		Map<Integer, Coupon> foodDiscountCoupons;

		/** 单品兑换券 */
		Map<Integer, Coupon> foodExchangeCoupons;

		/** 加载促销、分类折扣、可折扣产品及会员价 */
		public void loadDiscount() {

			//各种优惠券初始化
			foodCashCoupons = new HashMap<>();

			categoryDiscountCoupons = new HashMap<>();
			foodDiscountCoupons = new HashMap<>();

			foodExchangeCoupons = new HashMap<>();

			List<Integer> foodIds = Utils.toList(orderItems, OrderItemEntity::getFoodId);
			Map<String, Object> params = new HashMap<>();
			//获取有效的促销遍历计算
			params.put("status", 0);

			// 判断参入的促销时间是否在有效时间段
			params.put("nowDate", DateUtils.nowDateTime());
			// The time is passed as an HHmm integer, so 09:30 becomes 930.
			params.put("nowTime", Integer.parseInt(DateUtils.nowDate("HHmm")));
			params.put("foodIds", foodIds);
			Calendar calendar = Calendar.getInstance();
			// Maps Calendar's Sunday=1..Saturday=7 onto Monday=1..Sunday=7, which is the form
			// dayValues is matched against. A Monday (DAY_OF_WEEK 2) becomes "1".
			String week = calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? "7" : String.valueOf(calendar.get(Calendar.DAY_OF_WEEK) - 1);
			String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
			List<FoodSalesPromotionDto> salesPromotionInfo = GetSqlite.getFoodSalesPromotionService().selectDtoByParams(params);
			for (FoodSalesPromotionDto l : salesPromotionInfo) {
				// Loop type ZERO matches the weekday and ONE matches the day of month. Both
				// compare exact strings in the comma list, so "05" would not match day "5".
				if ((Utils.ZERO.equals(l.getLoopType())
						&& Arrays.asList(l.getDayValues().split(",")).contains(week))
						|| (Utils.ONE.equals(l.getLoopType())
								&& Arrays.asList(l.getDayValues().split(",")).contains(day))) {
					// For each food, an earlier-created promotion is kept over a later one.
					if (!salesPromotionPrice.containsKey(l.getFoodId())
							|| DateUtils.dateStrToDate(salesPromotionPrice.get(l.getFoodId()).getCreateTime(),
									"yyyy-MM-dd HH:mm:ss").after(DateUtils.dateStrToDate(l.getCreateTime(),
											"yyyy-MM-dd HH:mm:ss"))) {
						salesPromotionPrice.put(l.getFoodId(), l);
					}
				}
			}
			//获取有效的分类折扣遍历计算
			params.clear();
			params.put("status", Utils.ZERO);
			// 判断参入的促销时间是否在有效时间段
			params.put("nowDate", Session.getStoreSetting().handleTimeToStatisticsTime(new Date()).getTime());
			params.put("nowTime", Integer.parseInt(DateUtils.nowDate("HHmm")));
			List<CategoryPromotionDto> categoryPromotionInfos = GetSqlite.getCategoryPromotionService()
					.selectDtoByParams(params);
			Map<Integer, CategoryPromotionDto> categoryPromotionMaps = new HashMap<>();
			for (CategoryPromotionDto l : categoryPromotionInfos) {
				if ((Utils.ZERO.equals(l.getLoopType())
						&& Arrays.asList(l.getDayValues().split(",")).contains(week))
						|| (Utils.ONE.equals(l.getLoopType())
								&& Arrays.asList(l.getDayValues().split(",")).contains(day))) {
					// For each category the newest promotion wins, which is the opposite of the
					// food promotion rule above.
					if (!categoryPromotionMaps.containsKey(l.getCategoryId())
							|| l.getCreateTime().after(categoryPromotionMaps.get(l.getCategoryId()).getCreateTime())) {
						categoryPromotionMaps.put(l.getCategoryId(), l);
					}
				}
			}
			//按产品大分类拆分产品适用的折扣
			params.clear();
			params.put("foodIds", foodIds);
			List<FoodDto> allFoods = GetSqlite.getFoodService().selectByParams(params);
			Map<Integer, Integer> foodIdsMap = allFoods.stream()
					.collect(Collectors.toMap(FoodEntity::getId, FoodDto::getBigCategory, (u, v) -> u));
			for (Integer foodId : foodIdsMap.keySet()) {
				if (categoryPromotionMaps.containsKey(foodIdsMap.get(foodId))) {
					categoryPromotionDiscount.put(foodId, categoryPromotionMaps.get(foodIdsMap.get(foodId)));
				}
			}
			//获取可折扣产品
			params.clear();
			params.put("foodIds", foodIds);
			params.put("forbiddiscount", 0);
			List<FoodDto> foods = GetSqlite.getFoodService().selectByParams(params);
			discountFoodIds = Utils.toList(foods, FoodEntity::getId);
			// An item whose food id equals Utils.ZERO also passes the discount filter.
			discountFoodIds.add(Utils.ZERO);

			//获取有会员价的产品及规格
			params.clear();
			params.put("foodIds", foodIds);
			params.put("gtVipPrice", 0);
			List<FoodDto> vipFood = GetSqlite.getFoodService().selectByParams(params);
			// Food ids get a trailing "_" and size ids a leading "_", so food 7 ("7_") and size 7
			// ("_7") can share one map. A duplicate food id keeps its first price.
			discountFoodPrice = vipFood.stream().collect(Collectors.toMap(f -> f.getId() + "_",
					FoodEntity::getVipPrice, (u, v) -> u));

			List<Integer> foodSizeIds = Utils.toList(orderItems, OrderItemEntity::getFoodSizeId);
			// The size lookup is skipped when no item has a size.
			if (foodSizeIds.size() > 0) {
				params.clear();
				params.put("ids", foodSizeIds);
				List<ShopfoodSizeEntity> foodSizes =
						GetSqlite.getFoodService().selectFoodSizeByParams(params);
				foodSizes.forEach(f -> {
					BigDecimal decimal = discountFoodPrice.put("_" + f.getId(), f.getVipPrice());
				});
			}

			// Passes a copy made by Utils.deepCopy rather than orderItems itself.
			handleOrderItem(Utils.deepCopy(orderItems));
		}

		//产品附加业务属性
		List<OrderItem> items = new ArrayList<>();
	}

}
