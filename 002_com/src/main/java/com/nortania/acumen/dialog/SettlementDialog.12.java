package com.nortania.acumen.dialog;
import com.nortania.acumen.changedata.ShopfoodSizeEntity;
import com.nortania.acumen.dto.CategoryPromotionDto;
import com.nortania.acumen.dto.CheckoutCoupon;
import com.nortania.acumen.dto.CheckoutDiscountType;
import com.nortania.acumen.dto.CheckoutOrderItem;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.dto.FoodSalesPromotionDto;
import com.nortania.acumen.dto.WechatCouponUserDto;
import com.nortania.acumen.pojo.FoodEntity;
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
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 结账界面
 */
public class SettlementDialog extends JBaseDialog {
	private List<OrderItemEntity> orderItems;
	// 结账数据
	private CheckoutInfo checkoutInfo;
	/** 所选微信优惠券 */
	private List<WechatCouponUserDto> selectedList = new ArrayList<>();

	
	/**
	 * 结账数据类
	 */
	class CheckoutInfo {
		/** 订单总额 */
		BigDecimal orderTotalAmount = BigDecimal.ZERO;
		/** 应收金额 */
		BigDecimal shouldAmount = BigDecimal.ZERO;
		/** 实收金额 */
		BigDecimal realPayAmount = BigDecimal.ZERO;
		/** 找零金额 */
		BigDecimal changeAmount = BigDecimal.ZERO;
		/** 餐位费 */
		BigDecimal tableServiceFee = BigDecimal.ZERO;
		/** 手动抹零金额 */
		BigDecimal manualDiscountAmount = BigDecimal.ZERO;
		/** 免单金额 */
		BigDecimal deductionAmount = BigDecimal.ZERO;
	
		/** 会员价优惠 */
		BigDecimal memberDiscountAmount = BigDecimal.ZERO;
		/** 自动抹零金额 */
		BigDecimal wipeZeroAmount = BigDecimal.ZERO;
		/** 手动打折率 */
		BigDecimal manualRebate = Utils.HUNDRED;
		/** 菜品手动打折率手动金额 */
		BigDecimal manualFoodRebateAmount = BigDecimal.ZERO;
		/** 料理人等级折扣金额 */
		BigDecimal catererLevelAmount = BigDecimal.ZERO;
		/** 手动打折率所打折后金额 */
		BigDecimal manualRebateAmount = BigDecimal.ZERO;
		/** 特价菜优惠金额 */
		BigDecimal salesPromotionAmount = BigDecimal.ZERO;
		/** 活动配置金额 */
		BigDecimal discountPlanAmount = BigDecimal.ZERO;
		/** 满减优惠金额 */
		BigDecimal fullReductionAmount = BigDecimal.ZERO;
		/** 本地优惠券优惠总金额 */
		BigDecimal couponDiscountAmount = BigDecimal.ZERO;
		/** 微信优惠券优惠金额 */
		BigDecimal couponAmount = BigDecimal.ZERO;
		
		//全场现金券抵价
		BigDecimal couponForAllFoodDeductionAmount = BigDecimal.ZERO;
		//指定分类现金券抵价
		BigDecimal couponForCategoryDeductionAmount = BigDecimal.ZERO;
		//指定单品现金券抵价
		BigDecimal couponForSingleFoodDeductionAmount = BigDecimal.ZERO;
	
		//全场折扣券折后价
		BigDecimal couponForAllFoodDiscountAmount = BigDecimal.ZERO;
		//指定分类折扣券折后价
		BigDecimal couponForCategoryDiscountAmount = BigDecimal.ZERO;
		//指定单品折扣券折后价	
		BigDecimal couponForSingleFoodDiscountAmount = BigDecimal.ZERO;
		//指定单品兑换券折后价
		BigDecimal couponForSingleFoodExchangeAmount = BigDecimal.ZERO;

		/** 各种支付方式 */
		Map<String, PaymentRecordEntity> payMethods = new HashMap<>();

		//优惠计算后存储优惠价格缓存
		Map<String, BigDecimal> discountFoodPrice = new HashMap<>();
		Map<Integer, FoodSalesPromotionDto> salesPromotionPrice = new HashMap<>();
		Map<Integer, CategoryPromotionDto> categoryPromotionDiscount = new HashMap<>();
		CheckoutCoupon allFoodCashCoupons; 
		CheckoutCoupon categoryCashCoupons;
		Map<Integer, CheckoutCoupon> foodCashCoupons;
		CheckoutCoupon allFoodDiscountCoupons;
		Map<Integer, CheckoutCoupon> categoryDiscountCoupons;
		Map<Integer, CheckoutCoupon> foodDiscountCoupons;
		Map<String, CheckoutCoupon> foodExchangeCouponsKey;
		Map<String, BigDecimal> foodExchangeCouponsQtyKey;
		
		/**
		 * 优惠券抵扣金额计算
		 */
		public void calcCouponAmount() {
			//优惠金额
			BigDecimal totalDiscountAmount = Utils.bigSum(
				Stream.of(this.manualDiscountAmount, this.deductionAmount,
								this.memberDiscountAmount, this.manualRebateAmount ,
								this.salesPromotionAmount , this.manualFoodRebateAmount,
								this.catererLevelAmount
								));
			//全场代金券
			if(this.allFoodCashCoupons != null) {
				// The cash coupon can take only what the other discounts leave of the order total.
				// Example: total 100, other discounts 30, coupon value 80 gives a deduction of 70.
				// The deduction is then added to totalDiscountAmount so the category coupon below
				// sees only the rest.
				this.couponForAllFoodDeductionAmount = Utils.min(orderTotalAmount.subtract(totalDiscountAmount), this.allFoodCashCoupons.getValue());
				totalDiscountAmount = totalDiscountAmount.add(this.couponForAllFoodDeductionAmount);
			} 
			
			//指定分类代金券
			if(this.categoryCashCoupons != null) {
				// This sums the dialog's orderItems, not the items list, and counts only lines
				// whose food id is in the coupon's food id set.
				final BigDecimal categoryTotalAmount = Utils.bigSum(SettlementDialog.this.orderItems.stream()
					.filter(f -> this.categoryCashCoupons.getFoodIds().contains(f.getFoodId()))
					.map(OrderItemEntity::getAmount));
				
				// The deduction is the smallest of the coupon value, the matching items' amount
				// and what remains of the order. Example: coupon 20, category items 15, remaining
				// 50 gives 15.
				this.couponForCategoryDeductionAmount = Utils.min(this.categoryCashCoupons.getValue(),Utils.min(categoryTotalAmount,orderTotalAmount.subtract(totalDiscountAmount)));
				
			}
			
			//指定单品代金券
			if(foodCashCoupons != null) {
				Set<Integer> integers = foodCashCoupons.keySet();
				for (Integer integer : integers) {
					if(integer != null){
						// The full face value of each single-food coupon is added, with no cap
						// against the item amount. Null keys are skipped. The sum adds to the
						// field's current value, which initCheckoutInfo and calcDiscountAmount
						// reset to zero.
						this.couponForSingleFoodDeductionAmount = this.couponForSingleFoodDeductionAmount.add(foodCashCoupons.get(integer).getValue());
					}
					
				}
			}
			this.updateCouponAmount();
		}
		
		/**
		 * couponAmount is zeroed first so an empty selection leaves no coupon amount. Line prices
		 * are rebuilt only when the selected coupons sum to more than zero.
		 */
		private void updateCouponAmount() {
			this.couponAmount = BigDecimal.ZERO;
			if (Utils.isNotEmpty(SettlementDialog.this.selectedList)) {
				// This reads items through the dialog's checkoutInfo field, not through this
				// instance.
				this.couponAmount = MemberCouponDialog.sumCoupon(SettlementDialog.this.selectedList, SettlementDialog.this.checkoutInfo.items, false);
				// 折后价
				if (Utils.greaterZero(this.couponAmount)) {
					calcDiscountAmount();
				}
			}
		}
		
		/**
		 * This rebuilds every per-plan discount total from each item's optimum plan and resets the
		 * price text of every line. The all-food and category cash coupon deductions are not reset
		 * here.
		 */
		public void calcDiscountAmount() {
			// The sales promotion total starts from discountPlanAmount, not zero, so the activity
			// amount is kept each time the totals are rebuilt.
			this.salesPromotionAmount = this.discountPlanAmount;
			this.memberDiscountAmount = BigDecimal.ZERO;
			//初始化折扣价格
			this.couponForSingleFoodDeductionAmount = BigDecimal.ZERO;
			
			this.couponForAllFoodDiscountAmount = BigDecimal.ZERO; 
			this.couponForCategoryDiscountAmount = BigDecimal.ZERO;
			this.couponForSingleFoodDiscountAmount = BigDecimal.ZERO;
			this.couponForSingleFoodExchangeAmount = BigDecimal.ZERO;
			
			this.manualFoodRebateAmount = BigDecimal.ZERO;
			this.manualRebateAmount = BigDecimal.ZERO;
			this.catererLevelAmount = BigDecimal.ZERO;
			items.forEach(i -> {
				// 多优惠更新
				final CheckoutDiscountType optimumPlan = i.getOptimumPlan();
				// 优惠券金额均摊到单价
				final BigDecimal couponPrice = (i.getQuantity()!=null && BigDecimal.ZERO.compareTo(i.getQuantity()) == 0) ? BigDecimal.ZERO: Utils.initValue(i.getCouponAmount()).divide(i.getQuantity() , 2 , 4);
				final String flavorText = Utils.greaterZero(i.getFlavorCost()) ? "+"+Utils.toString(i.getFlavorCost().doubleValue()) : "";
				if (optimumPlan != null) {
					switch (optimumPlan.getType()) {
					case 0:
					case 1:
					case 5:
						// Line amount is quantity × (flavor cost + preferential price), rounded
						// half-up to 2 places. Example: 2 × (1.5 + 8) = 19.00. Types 0, 1 and 5
						// count as sales promotion.
						i.setAmount(i.getQuantity().multiply(i.getFlavorCost().add(optimumPlan.getPreferentialPrice())).setScale(2, BigDecimal.ROUND_HALF_UP));
						// 设置商品名称
						i.setFoodName("<html>&nbsp;" + i.getFoodName() + "<em style=\"color:blue\">[促]</em></html>");
						// 设置订单行金额
						i.setPriceText(String.format("<html>" 
								+ "<span style=\"text-decoration:line-through\">%.2f</span>" + "/"
								+ "<span style=\"color:blue\">%.2f</span>" 
								+ "<small style=\"color:rgb(245, 113, 29)\">%s</small>" + "</html>",
								i.getOriginalPrice().doubleValue(), i.getPrice().doubleValue(),flavorText));
						// 记录优惠金额
						this.salesPromotionAmount = this.salesPromotionAmount.add(optimumPlan.getTotalPreferentialAmount());
						break;
					case 2:
					case 3:
					case 8:
						// Types 2, 3 and 8 count as member discount, and the preferential price is
						// shown.
						i.setAmount(i.getQuantity().multiply(i.getFlavorCost().add(optimumPlan.getPreferentialPrice())).setScale(2, BigDecimal.ROUND_HALF_UP));
						// 设置订单行金额
						i.setPriceText(String.format("<html>" + "<span style=\"text-decoration:line-through\">%.2f</span>" 
								+ "/" + "<span style=\"color:green\">%.2f</span>" + "<small style=\"color:rgb(245, 113, 29)\">%s</small>" + "</html>",
								i.getOriginalPrice().doubleValue(), optimumPlan.getPreferentialPrice().doubleValue(),flavorText));
						this.memberDiscountAmount = this.memberDiscountAmount.add(optimumPlan.getTotalPreferentialAmount());
						break;
					case 4:
						// Type 4 changes only the text, not the amount, and adds to the food
						// rebate total.
						i.setPriceText(String.format("<html>" 
								+ "<span style=\"text-decoration:line-through\">%.2f</span>" + "/" +  "<span style=\"color:ORANGE\">%.2f</span>" 
								+ "<small style=\"color:rgb(245, 113, 29)\">%s</small>" + "</html>", 
								i.getOriginalPrice().doubleValue(), i.getPrice().doubleValue(), flavorText));
						this.manualFoodRebateAmount = this.manualFoodRebateAmount.add(optimumPlan.getTotalPreferentialAmount());
						break;
					case 10:
						// Types 10 to 12 show the plain price and add to no total.
						i.setPriceText(i.getPrice().toString());
						break;
					case 11:
						i.setPriceText(i.getPrice().toString());
						break;
					case 12:
						i.setPriceText(i.getPrice().toString());
						break;
						// 全场折扣券
					case 13:
						// Coupon types 13 to 16 add to their own coupon totals and leave the line
						// amount unchanged.
						i.setPriceText(i.getPrice().toString());
						// 记录优惠金额
						this.couponForAllFoodDiscountAmount = this.couponForAllFoodDiscountAmount.add(optimumPlan.getTotalPreferentialAmount());
						break;
						// 指定分类折扣券
					case 14:
						i.setPriceText(i.getPrice().toString());
						// 记录优惠金额
						this.couponForCategoryDiscountAmount = this.couponForCategoryDiscountAmount.add(optimumPlan.getTotalPreferentialAmount());
						break;
						// 指定单品折扣券
					case 15:
						i.setPriceText(i.getPrice().toString());
						// 记录优惠金额
						this.couponForSingleFoodDiscountAmount = this.couponForSingleFoodDiscountAmount.add(optimumPlan.getTotalPreferentialAmount());
						break;
						// 指定单品兑换券
					case 16:
						// 设置折后显示价格
						i.setPriceText(String.format("<html><p style=\"text-decoration:line-through\">%s</p></html>", i.getPrice().toString()));
						// 记录优惠金额
						this.couponForSingleFoodExchangeAmount = this.couponForSingleFoodExchangeAmount.add(optimumPlan.getTotalPreferentialAmount());
						break;
					case 20:
						// The shown price subtracts the per-unit coupon share, but the amount
						// below uses the preferential price without that share.
						i.setPriceText(String.format("<html>" 
								+ "<span style=\"text-decoration:line-through\">%.2f</span>" + "/" 
								+ "<span style=\"color:green\">%.2f</span>" + "<small style=\"color:rgb(245, 113, 29)\">%s</small>" + "</html>",
								i.getOriginalPrice().doubleValue(), optimumPlan.getPreferentialPrice().subtract(couponPrice).doubleValue(),flavorText));
						i.setAmount(i.getQuantity().multiply(i.getFlavorCost().add(optimumPlan.getPreferentialPrice())).setScale(2, BigDecimal.ROUND_HALF_UP));
						this.manualRebateAmount = this.manualRebateAmount.add(optimumPlan.getTotalPreferentialAmount());
						break;
					case 22:
						i.setAmount(i.getQuantity().multiply(i.getFlavorCost().add(optimumPlan.getPreferentialPrice())).setScale(2, BigDecimal.ROUND_HALF_UP));
						i.setPriceText(String.format("<html>" 
								+ "<span style=\"text-decoration:line-through\">%.2f</span>" + "/" 
								+ "<span style=\"color:green\">%.2f</span>" + "<small style=\"color:rgb(245, 113, 29)\">%s</small>" + "</html>", 
								i.getOriginalPrice().doubleValue(), optimumPlan.getPreferentialPrice().doubleValue(), flavorText));
						this.catererLevelAmount = this.catererLevelAmount.add(optimumPlan.getTotalPreferentialAmount());
						break;
					// Any other type leaves the line text and amount as they were.
					default:
						break;
					}
				} else {
					// A line with no plan shows a coupon-reduced price first, else the price with
					// its flavor cost, else the plain price.
					if(Utils.notToZero(couponPrice)) {
						i.setPriceText(String.format("<html>"
								+ "<span style=\"text-decoration:line-through\">%.2f</span>" + "/"
								+ "<span style=\"color:blue\">%.2f</span>" + "<small style=\"color:rgb(245, 113, 29)\">%s</small>" + "</html>",
								i.getPrice().doubleValue(),
								i.getPrice().subtract(couponPrice).doubleValue(),flavorText));
					}else if(Utils.notToZero(i.getFlavorCost())) {
						i.setPriceText(String.format("<html>" 
								+ "%.2f<small style=\"color:rgb(245, 113, 29)\">+%s</small>" + "</html>",
								i.getPrice().doubleValue(), Utils.toString(i.getFlavorCost().doubleValue())));
					}else {
						i.setPriceText(i.getPrice().toString());
					}
				}
			});
			// Totals are cut to 2 places with RoundingMode.DOWN, never rounded up. Example: 3.456
			// gives 3.45.
			this.salesPromotionAmount = this.salesPromotionAmount.setScale(2, RoundingMode.DOWN);
			this.manualRebateAmount = this.manualRebateAmount.setScale(2, RoundingMode.DOWN);
			this.manualFoodRebateAmount = this.manualFoodRebateAmount.setScale(2, RoundingMode.DOWN);
			this.memberDiscountAmount = this.memberDiscountAmount.setScale(2, RoundingMode.DOWN);
			this.catererLevelAmount = this.catererLevelAmount.setScale(2, RoundingMode.DOWN);
		}
		
		//计算不同优惠种类的优惠金额
		public Map<Integer , BigDecimal> calcGetDiscountAmount(List<CheckoutOrderItem> orderItemEntities) {
			final Map<Integer , BigDecimal> map = new HashMap<>();
			orderItemEntities.forEach(i -> {
				// 多优惠更新
				final CheckoutDiscountType optimumPlan = i.getOptimumPlan();
				if (optimumPlan != null) {
					// Each type keeps a running sum across items. Types outside the case list
					// still get a key, which holds zero. Items with no plan get no key.
					BigDecimal sumAmount = map.get(optimumPlan.getType()) == null ? BigDecimal.ZERO : map.get(optimumPlan.getType());
					switch (optimumPlan.getType()) {
					case 0:
					case 1:
					case 2:
					case 4:
					case 5:
					case 8:
						// 全场折扣券
					case 13:
						// 指定分类折扣券
					case 14:
						// 指定单品折扣券
					case 15:
						// 指定单品兑换券
					case 16:
						// 手动整单打折
					case 20:
						// 料理人等级优惠价
					case 22:
					case 23:
						sumAmount = sumAmount.add(optimumPlan.getTotalPreferentialAmount());
						break;
					default:
						break;
					}
					map.put(optimumPlan.getType(), sumAmount);
				}
			});
			return map;
		}
		
		/**
		 * 重置价格参数
		 */
		public void initCheckoutInfo() {
			// shouldAmount is reset to orderTotalAmount, so that total must be set before this
			// runs. The coupon maps and selectedList are left as they are.
			this.changeAmount = BigDecimal.ZERO;
			this.realPayAmount = BigDecimal.ZERO;
			this.wipeZeroAmount = BigDecimal.ZERO;
			this.memberDiscountAmount = BigDecimal.ZERO;
			this.manualDiscountAmount = BigDecimal.ZERO;
			this.manualRebateAmount = BigDecimal.ZERO;
			this.catererLevelAmount = BigDecimal.ZERO;
			this.manualRebate = Utils.HUNDRED;
			this.salesPromotionAmount = BigDecimal.ZERO;
			this.manualFoodRebateAmount = BigDecimal.ZERO;
			this.discountPlanAmount = BigDecimal.ZERO;
			this.tableServiceFee = BigDecimal.ZERO;
			this.couponDiscountAmount = BigDecimal.ZERO;
			this.fullReductionAmount = BigDecimal.ZERO;
			this.shouldAmount = this.orderTotalAmount;
			this.payMethods.clear();
			this.couponDiscountAmount = BigDecimal.ZERO;
			
			//初始化折扣价格
			this.couponForAllFoodDeductionAmount = BigDecimal.ZERO;
			this.couponForCategoryDeductionAmount = BigDecimal.ZERO;
			this.couponForSingleFoodDeductionAmount = BigDecimal.ZERO;
			
			this.couponForAllFoodDiscountAmount = BigDecimal.ZERO;
			this.couponForCategoryDiscountAmount = BigDecimal.ZERO;
			this.couponForSingleFoodDiscountAmount = BigDecimal.ZERO;
			this.couponForSingleFoodExchangeAmount = BigDecimal.ZERO;
		}
		/**
		 * 加载优惠类型数据
		 */
		public void loadDiscount() {
			// These four maps start null and are recreated empty on each load.
			// foodExchangeCouponsQtyKey and the single coupon fields are not touched here.
			this.foodCashCoupons = new HashMap<>();
			this.categoryDiscountCoupons = new HashMap<>();
			this.foodDiscountCoupons = new HashMap<>();
			this.foodExchangeCouponsKey = new HashMap<>();
			List<Integer> foodIds = Utils.toList(SettlementDialog.this.orderItems, OrderItemEntity::getFoodId);
			Map<String, Object> params = new HashMap<>();
			
			List<FoodSalesPromotionDto> salesPromotionInfos = GetSqlite.getFoodSalesPromotionService().selectCurrent();
			if(Utils.isNotEmpty(salesPromotionInfos)) {
				salesPromotionInfos.forEach(f -> {
					// The map is keyed by food id, so a later promotion for the same food replaces
					// an earlier one. This map is not cleared before the refill.
					FoodSalesPromotionDto dto = this.salesPromotionPrice.put(f.getFoodId(), f);
				});
			}
			this.categoryPromotionDiscount.clear();
			List<CategoryPromotionDto> categoryPromotionInfos = GetSqlite.getCategoryPromotionService().selectCurrent();
			if(Utils.isNotEmpty(categoryPromotionInfos)) {
				categoryPromotionInfos.forEach(f -> {
					CategoryPromotionDto dto = this.categoryPromotionDiscount.put(f.getCategoryId(), f);
				});
			}
			params.clear();
			params.put("foodIds", foodIds);
			params.put("gtVipPrice", 0);
			List<FoodDto> vipFood = GetSqlite.getFoodService().selectByParams(params);
			//取得商品对应的VIP价格
			this.discountFoodPrice = vipFood.stream().collect(Collectors.toMap(f -> f.getId() + "_", FoodEntity::getVipPrice , (o3,o2) -> o3));
			// 单品的规格
			final List<Integer> foodSizeIds = Utils.toList(SettlementDialog.this.orderItems , OrderItemEntity::getFoodSizeId);
			// The size query runs only when there is at least one size id.
			if (foodSizeIds.size() > 0) {
				params.clear();
				params.put("ids", foodSizeIds);
				final List<ShopfoodSizeEntity> foodSizes = GetSqlite.getFoodService().selectFoodSizeByParams(params);
				foodSizes.forEach(f -> {
					final BigDecimal decimal = this.discountFoodPrice.put("_"+f.getId(), f.getVipPrice());
				});
			}
			handleOrderItem(SettlementDialog.this.orderItems);
		}
		
		List<CheckoutOrderItem> items = new ArrayList<>();
		public void handleOrderItem(List<OrderItemEntity> orderItems) {
			// The outer handler gets the result of Utils.deepCopy, not the dialog's own list.
			List<OrderItemEntity> itemEntities = Utils.deepCopy(orderItems);
			SettlementDialog.this.handleOrderItem(itemEntities, true);
		}
	}

}
