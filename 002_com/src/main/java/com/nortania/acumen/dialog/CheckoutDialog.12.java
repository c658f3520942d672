package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.ShopfoodSizeEntity;
import com.nortania.acumen.dto.CategoryPromotionDto;
import com.nortania.acumen.dto.CheckoutCoupon;
import com.nortania.acumen.dto.CheckoutDiscountType;
import com.nortania.acumen.dto.CheckoutOrderItem;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.dto.FoodSalesPromotionDto;
import com.nortania.acumen.dto.WechatCouponUserDto;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class CheckoutDialog extends JBaseDialog {
	private List<OrderItemEntity> orderItems;
	private CheckoutInfo checkoutInfo;
	private List<WechatCouponUserDto> selectedList = new ArrayList<WechatCouponUserDto>();

	/**
	 * Holds the running totals of one checkout. As an inner class it reads the dialog's orderItems
	 * and selectedList.
	 */
	class CheckoutInfo {
		/** 订单总金额 */
		BigDecimal orderTotalAmount = BigDecimal.ZERO;
		/** 应付金额 */
		BigDecimal shouldAmount = BigDecimal.ZERO;
		/** 实付金额 */
		BigDecimal realPayAmount = BigDecimal.ZERO;
		/** 找零金额 */
		BigDecimal changeAmount = BigDecimal.ZERO;
		/** 台位费 */
		BigDecimal tableServiceFee = BigDecimal.ZERO;
		/** 整单折扣 */
		BigDecimal manualDiscountAmount = BigDecimal.ZERO;
		/** 会员折扣 */
		BigDecimal memberDiscountAmount = BigDecimal.ZERO;
		/** 抹零金额 */
		BigDecimal wipeZeroAmount = BigDecimal.ZERO;
		/** 单品返利百分比 */
		BigDecimal manualRebate = Utils.HUNDRED;
		/** 单品返利 */
		BigDecimal manualFoodRebateAmount = BigDecimal.ZERO;
		/**餐饮等级*/
		BigDecimal catererLevelAmount = BigDecimal.ZERO;
		/**菜品整单返利*/
		BigDecimal manualRebateAmount = BigDecimal.ZERO;
		/** 特价优惠记录 */
		BigDecimal salesPromotionAmount = BigDecimal.ZERO;
		/** 组合优惠记录 */
		BigDecimal discountPlanAmount = BigDecimal.ZERO;
		/** 整单优惠记录 */
		BigDecimal fullReductionAmount = BigDecimal.ZERO;
		/** 优惠券金额（折扣券，返现券，兑换券） */
		BigDecimal couponDiscountAmount = BigDecimal.ZERO;
		/** 券的金额 */
		BigDecimal couponAmount = BigDecimal.ZERO;
		/** 券：全场减现金 */
		BigDecimal couponForAllFoodDeductionAmount = BigDecimal.ZERO;
		/** 券：分类现金抵扣 */
		BigDecimal couponForCategoryDeductionAmount = BigDecimal.ZERO;
		/** 券：指定菜品现金抵扣 */
		BigDecimal couponForSingleFoodDeductionAmount = BigDecimal.ZERO;
		/** 券：全场折扣 */
		BigDecimal couponForAllFoodDiscountAmount = BigDecimal.ZERO;
		/** 券：分类折扣 */
		BigDecimal couponForCategoryDiscountAmount = BigDecimal.ZERO;
		/** 券：指定菜品折扣 */
		BigDecimal couponForSingleFoodDiscountAmount = BigDecimal.ZERO;
		/** 券：指定菜品兑换 */
		BigDecimal couponForSingleFoodExchangeAmount = BigDecimal.ZERO;
		/** 支付方式记录 */
		Map<String, PaymentRecordEntity> payMethods = new HashMap<>();

		private void updateCouponAmount() {
			// Cleared first so an empty selection leaves the coupon amount at zero.
			couponAmount = BigDecimal.ZERO;
			if (Utils.isNotEmpty(selectedList)) {
				couponAmount = MemberCouponDialog.sumCoupon(selectedList, checkoutInfo.items, false);
				// Item discounts are recalculated only when the selected coupons come to more than
				// zero.
				if (Utils.greaterZero(couponAmount))
					calcDiscountAmount();
			}
		}

		public void calcDiscountAmount() {
			// The total starts from discountPlanAmount, so combination-plan savings are counted
			// inside the sales-promotion total. Every other per-item total is reset first, so
			// calling this again does not add the same item twice.
			salesPromotionAmount = discountPlanAmount;
			memberDiscountAmount = BigDecimal.ZERO;
			// The whole-order and category cash-coupon totals are not reset here; only
			// initCheckoutInfo clears them.
			couponForSingleFoodDeductionAmount = BigDecimal.ZERO;
			couponForAllFoodDiscountAmount = BigDecimal.ZERO;
			couponForCategoryDiscountAmount = BigDecimal.ZERO;
			couponForSingleFoodDiscountAmount = BigDecimal.ZERO;
			couponForSingleFoodExchangeAmount = BigDecimal.ZERO;
			manualFoodRebateAmount = BigDecimal.ZERO;
			manualRebateAmount = BigDecimal.ZERO;
			catererLevelAmount = BigDecimal.ZERO;
			items.forEach(i -> {
				CheckoutDiscountType optimumPlan = i.getOptimumPlan();
				// A zero quantity gives a unit coupon price of zero instead of dividing by zero.
				// Otherwise the item's coupon amount is spread per unit, rounded half up to 2
				// places (for example, 10.00 over 3 units gives 3.33). A null quantity still
				// reaches divide.
				BigDecimal couponPrice = i.getQuantity() != null && BigDecimal.ZERO.compareTo(i.getQuantity()) == 0
						? BigDecimal.ZERO
						: Utils.initValue(i.getCouponAmount()).divide(i.getQuantity(), 2, BigDecimal.ROUND_HALF_UP);
				String flavorText = Utils.greaterZero(i.getFlavorCost())
						? "+" + Utils.toString(i.getFlavorCost().doubleValue())
						: "";
				if (optimumPlan != null) {
					switch (optimumPlan.getType()) {
					case 0:// 特價
					case 1:
					case 5:
						// The line amount is quantity × (flavor cost + plan price), for example 2
						// × (1.50 + 8.00) = 19.00. A null flavor cost fails here.
						i.setAmount(i.getQuantity().multiply(i.getFlavorCost().add(optimumPlan.getPreferentialPrice()))
								.setScale(2, BigDecimal.ROUND_HALF_UP));
						i.setFoodName(String.format("<html>&nbsp;%s<em style=\"color:blue\">[促]</em></html>", i.getFoodName()));
						i.setPriceText(String.format(
								"<html><span style=\"text-decoration:line-through\">%.2f</span>/<span style=\"color:blue\">%.2f</span><small style=\"color:rgb(245, 113, 29)\">%s</small></html>",
								i.getOriginalPrice().doubleValue(), i.getPrice().doubleValue(), flavorText));
						salesPromotionAmount = salesPromotionAmount.add(optimumPlan.getTotalPreferentialAmount());
						break;
					case 2:// 會員價
					case 3:
					case 8:
						i.setAmount(i.getQuantity().multiply(i.getFlavorCost().add(optimumPlan.getPreferentialPrice()))
								.setScale(2, BigDecimal.ROUND_HALF_UP));
						i.setPriceText(String.format(
								"<html><span style=\"text-decoration:line-through\">%.2f</span>/<span style=\"color:green\">%.2f</span><small style=\"color:rgb(245, 113, 29)\">%s</small></html>",
								i.getOriginalPrice().doubleValue(), optimumPlan.getPreferentialPrice().doubleValue(),
								flavorText));
						memberDiscountAmount = memberDiscountAmount.add(optimumPlan.getTotalPreferentialAmount());
						break;
					// The item discount changes only the price text; the item amount is not
					// recomputed.
					case 4:// 單品折扣
						i.setPriceText(String.format(
								"<html><span style=\"text-decoration:line-through\">%.2f</span>/<span style=\"color:ORANGE\">%.2f</span><small style=\"color:rgb(245, 113, 29)\">%s</small></html>",
								i.getOriginalPrice().doubleValue(), i.getPrice().doubleValue(), flavorText));
						manualFoodRebateAmount = manualFoodRebateAmount.add(optimumPlan.getTotalPreferentialAmount());
						break;
					// Types 10 to 12 only reset the price text and add to no total.
					case 10:
						i.setPriceText(i.getPrice().toString());
						break;
					case 11:
						i.setPriceText(i.getPrice().toString());
						break;
					case 12:
						i.setPriceText(i.getPrice().toString());
						break;
					case 13:// 全场折扣券
						i.setPriceText(i.getPrice().toString());
						couponForAllFoodDiscountAmount = couponForAllFoodDiscountAmount
								.add(optimumPlan.getTotalPreferentialAmount());
						break;
					case 14:// 分类折扣券
						i.setPriceText(i.getPrice().toString());
						couponForCategoryDiscountAmount = couponForCategoryDiscountAmount
								.add(optimumPlan.getTotalPreferentialAmount());
						break;
					case 15:// 指定菜品折扣券
						i.setPriceText(i.getPrice().toString());
						couponForSingleFoodDiscountAmount = couponForSingleFoodDiscountAmount
								.add(optimumPlan.getTotalPreferentialAmount());
						break;
					case 16:// 指定菜品兑换券
						i.setPriceText(String.format("<html><p style=\"text-decoration:line-through\">%s</p></html>",
								i.getPrice().toString()));
						couponForSingleFoodExchangeAmount = couponForSingleFoodExchangeAmount
								.add(optimumPlan.getTotalPreferentialAmount());
						break;
					// The shown price has the per-unit coupon taken off, but the stored amount
					// uses the plan price alone.
					case 20:// 菜品返利
						i.setPriceText(String.format(
								"<html><span style=\"text-decoration:line-through\">%.2f</span>/<span style=\"color:green\">%.2f</span><small style=\"color:rgb(245, 113, 29)\">%s</small></html>",
								i.getOriginalPrice().doubleValue(),
								optimumPlan.getPreferentialPrice().subtract(couponPrice).doubleValue(), flavorText));
						i.setAmount(i.getQuantity().multiply(i.getFlavorCost().add(optimumPlan.getPreferentialPrice()))
								.setScale(2, BigDecimal.ROUND_HALF_UP));
						manualRebateAmount = manualRebateAmount.add(optimumPlan.getTotalPreferentialAmount());
						break;
					case 22:
						i.setAmount(i.getQuantity().multiply(i.getFlavorCost().add(optimumPlan.getPreferentialPrice()))
								.setScale(2, BigDecimal.ROUND_HALF_UP));
						i.setPriceText(String.format(
								"<html><span style=\"text-decoration:line-through\">%.2f</span>/<span style=\"color:green\">%.2f</span><small style=\"color:rgb(245, 113, 29)\">%s</small></html>",
								i.getOriginalPrice().doubleValue(), optimumPlan.getPreferentialPrice().doubleValue(),
								flavorText));
						catererLevelAmount = catererLevelAmount.add(optimumPlan.getTotalPreferentialAmount());
						break;
					}

				} else if (Utils.notToZero(couponPrice)) {

					i.setPriceText(String.format(
							"<html><span style=\"text-decoration:line-through\">%.2f</span>/<span style=\"color:blue\">%.2f</span><small style=\"color:rgb(245, 113, 29)\">%s</small></html>",
							i.getPrice().doubleValue(), i.getPrice().subtract(couponPrice).doubleValue(), flavorText));

				} else {
					if (Utils.notToZero(i.getFlavorCost())) {
						i.setPriceText(String.format("<html>%.2f<small style=\"color:rgb(245, 113, 29)\">+%s</small></html>",
								i.getPrice().doubleValue(), Utils.toString(i.getFlavorCost().doubleValue())));
					} else {
						i.setPriceText(i.getPrice().toString());
					}

				}
			});
			// The totals are cut down to 2 places rather than rounded, so 3.339 becomes 3.33. Item
			// amounts above are rounded half up. The coupon totals are not cut down.
			salesPromotionAmount = salesPromotionAmount.setScale(2, RoundingMode.DOWN);
			manualRebateAmount = manualRebateAmount.setScale(2, RoundingMode.DOWN);
			manualFoodRebateAmount = manualFoodRebateAmount.setScale(2, RoundingMode.DOWN);
			memberDiscountAmount = memberDiscountAmount.setScale(2, RoundingMode.DOWN);
			catererLevelAmount = catererLevelAmount.setScale(2, RoundingMode.DOWN);
		}

		/**
		 * 计算菜品优惠类型折扣合计
		 */
		public Map<Integer, BigDecimal> calcGetDiscountAmount(List<CheckoutOrderItem> orderItemEntities) {
			Map<Integer, BigDecimal> map = new HashMap<>();
			orderItemEntities.forEach(i -> {
				CheckoutDiscountType optimumPlan = i.getOptimumPlan(); // 获取该菜品最优方案
				if (optimumPlan != null) {
					BigDecimal sumAmount = map.get(optimumPlan.getType()) == null ? BigDecimal.ZERO
							: map.get(optimumPlan.getType());
					switch (optimumPlan.getType()) {
					case 0:
					case 1:
					case 2:
					case 4:
					case 5:
					case 8:
					case 13:
					case 14:
					case 15:
					case 16:
					case 20:
					case 22:
					case 23:
						sumAmount = sumAmount.add(optimumPlan.getTotalPreferentialAmount());
						break;
					}
					map.put(optimumPlan.getType(), sumAmount);
				}
			});
			return map;
		}

		/**
		 * Puts the checkout back to no discounts: the amount due equals the order total, and the
		 * rebate percentage goes back to 100. It does not reset orderTotalAmount, couponAmount or
		 * items.
		 */
		public void initCheckoutInfo() {
			changeAmount = BigDecimal.ZERO;// 找零金额
			realPayAmount = BigDecimal.ZERO;// 实付金额
			wipeZeroAmount = BigDecimal.ZERO;// 抹零金额
			memberDiscountAmount = BigDecimal.ZERO;// 会员折扣
			manualDiscountAmount = BigDecimal.ZERO;// 手动折扣
			manualRebateAmount = BigDecimal.ZERO;
			catererLevelAmount = BigDecimal.ZERO;
			manualRebate = Utils.HUNDRED;
			salesPromotionAmount = BigDecimal.ZERO;

			manualFoodRebateAmount = BigDecimal.ZERO;
			discountPlanAmount = BigDecimal.ZERO;// 组合优惠金额
			tableServiceFee = BigDecimal.ZERO; // 收取台位费
			couponDiscountAmount = BigDecimal.ZERO;// 优惠券

			fullReductionAmount = BigDecimal.ZERO;// 整单优惠计算
			shouldAmount = orderTotalAmount; // 应付
			payMethods.clear();// 初始支付方式
			couponDiscountAmount = BigDecimal.ZERO;// 优惠券
			couponForAllFoodDeductionAmount = BigDecimal.ZERO;
			couponForCategoryDeductionAmount = BigDecimal.ZERO;
			couponForSingleFoodDeductionAmount = BigDecimal.ZERO;
			couponForAllFoodDiscountAmount = BigDecimal.ZERO;
			couponForCategoryDiscountAmount = BigDecimal.ZERO;
			couponForSingleFoodDiscountAmount = BigDecimal.ZERO;
			couponForSingleFoodExchangeAmount = BigDecimal.ZERO;
		}

		List<Integer> discountFoodIds = new ArrayList<>();
		Map<String, BigDecimal> discountFoodPrice = new HashMap<>(); // 会员价
		Map<Integer, FoodSalesPromotionDto> salesPromotionPrice = new HashMap<>(); // 菜品特价促销

		Map<Integer, CategoryPromotionDto> categoryPromotionDiscount = new HashMap<>();// 分类促销

		/** 券：全场减现金 */
		CheckoutCoupon allFoodCashCoupons;
		/** 券：分类减现金 */
		CheckoutCoupon categoryCashCoupons;
		/** 券：指定菜品减现金 */
		Map<Integer, CheckoutCoupon> foodCashCoupons;
		/** 券：全场折扣 */
		CheckoutCoupon allFoodDiscountCoupons;
		/** 券：分类折扣 */
		Map<Integer, CheckoutCoupon> categoryDiscountCoupons;
		/** 券：指定菜品折扣 */
		Map<Integer, CheckoutCoupon> foodDiscountCoupons;
		/** 券：指定菜品兑换 */
		Map<String, CheckoutCoupon> foodExchangeCouponsKey;
		Map<String, BigDecimal> foodExchangeCouponsQtyKey;

		/**
		 * The per-food and per-category coupon maps are recreated on every load. The whole-order
		 * coupons are left unchanged.
		 */
		public void loadDiscount() {
			foodCashCoupons = new HashMap<>();
			categoryDiscountCoupons = new HashMap<>();
			foodDiscountCoupons = new HashMap<>();
			foodExchangeCouponsKey = new HashMap<>();
			List<Integer> foodIds = Utils.toList(orderItems, OrderItemEntity::getFoodId);
			Map<String, Object> params = new HashMap<>();

			// salesPromotionPrice is not cleared, so entries from an earlier load stay until the
			// same food id replaces them.
			List<FoodSalesPromotionDto> salesPromotionInfos = GetSqlite.getFoodSalesPromotionService().selectCurrent();
			if (Utils.isNotEmpty(salesPromotionInfos)) {
				salesPromotionInfos.forEach(f -> {
					FoodSalesPromotionDto dto = salesPromotionPrice.put(f.getFoodId(), f);
				});
			}

			// Cleared before reloading, so promotions that are no longer current drop out.
			categoryPromotionDiscount.clear();
			List<CategoryPromotionDto> categoryPromotionInfos = GetSqlite.getCategoryPromotionService().selectCurrent();
			if (Utils.isNotEmpty(categoryPromotionInfos)) {
				categoryPromotionInfos.forEach(f -> {
					CategoryPromotionDto dto = categoryPromotionDiscount.put(f.getCategoryId(), f);
				});
			}

			params.clear();
			params.put("foodIds", foodIds);
			params.put("gtVipPrice", 0);
			List<FoodDto> vipFood = GetSqlite.getFoodService().selectByParams(params); // 选中菜品会员特价
			// Food ids are keyed "id_" and size ids "_id", so a food and a size with the same
			// number cannot overwrite each other. For a duplicate food id, the first price is
			// kept.
			discountFoodPrice = vipFood.stream()
					.collect(Collectors.toMap(k -> k.getId() + "_", k -> k.getVipPrice(), (oleValue, newValue) -> oleValue));
			List<Integer> foodSizeIds = Utils.toList(orderItems, OrderItemEntity::getFoodSizeId);
			// The size query runs only when some item has a size id. The member-price query above
			// runs even when foodIds is empty.
			if (foodSizeIds.size() > 0) {
				params.clear();
				params.put("ids", foodSizeIds);
				List<ShopfoodSizeEntity> foodSizes = GetSqlite.getFoodService().selectFoodSizeByParams(params);
				foodSizes.forEach(f -> {
					BigDecimal decimal = discountFoodPrice.put("_" + f.getId(), f.getVipPrice());
				});
			}
			handleOrderItem(orderItems);
		}

		List<CheckoutOrderItem> items = new ArrayList<>();

		public void handleOrderItem(List<OrderItemEntity> orderItems) {
			// Works on a deep copy so the checkout's changes stay off the dialog's own order
			// items.
			List<OrderItemEntity> itemEntities = Utils.deepCopy(orderItems);
			CheckoutDialog.this.handleOrderItem(itemEntities, true);
		}
	}
}
