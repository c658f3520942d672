package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.dto.CategoryPromotionDto;
import com.nortania.acumen.dto.DiscountObjDto;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.dto.FoodSalesPromotionDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.dto.WechatCouponDto;
import com.nortania.acumen.dto.WechatCouponUserDto;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@Deprecated
public class CheckoutDialogTest2 extends JBaseDialog {
	
	private List<OrderItemEntity> orderItems;
	
	private MemberInfoDto memberInfo;
	
	private List<WechatCouponUserDto> userCoupons;
	
	/**
	 * Holds the order's totals, the discount tables and the chosen coupons. It turns order lines
	 * into priced items, each with the discounts that apply to it.
	 */
	class CheckoutInfo{
		BigDecimal orderTotalAmount = BigDecimal.ZERO;
		BigDecimal couponDiscountAmount = BigDecimal.ZERO;
		BigDecimal couponForAllFoodDeductionAmount = BigDecimal.ZERO;
		BigDecimal couponForCategoryDeductionAmount = BigDecimal.ZERO;
		List<Integer> discountFoodIds = new ArrayList<>();
		Map<String, BigDecimal> discountFoodPrice = new HashMap<>();
		Map<Integer, FoodSalesPromotionDto> salesPromotionPrice = new HashMap<>();
		Map<Integer, CategoryPromotionDto> categoryPromotionDiscount = new HashMap<>();
		Coupon allFoodCashCoupons;
		Coupon categoryCashCoupons;
		Map<Integer, Coupon> foodCashCoupons;
		//全单折扣
		Coupon allFoodDiscountCoupons;
		//指定类别折扣
		Map<Integer, Coupon> categoryDiscountCoupons;
		//指定商品数量折扣
		Map<Integer, Coupon> foodDiscountCoupons;
		//指定商品数量换购
		Map<Integer, Coupon> foodExchangeCoupons;
		
		List<OrderItem> items = new ArrayList<>();
		
		/**
		 * Starts a fresh pass, clearing earlier items.
		 */
		public void handleOrderItem(List<OrderItemEntity> orderItems) {
			this.handleOrderItem(orderItems, true);
		}
		
		public void handleOrderItem(List<OrderItemEntity> orderItems, boolean isClear) {
			// Only a fresh pass resets the promotions. The recursive pass keeps the quantities
			// already consumed by the first pass, so a promotion limit is not applied twice.
			if(isClear) {
				this.items.clear();
				this.salesPromotionPrice.values().forEach(FoodSalesPromotionDto::fillQuantity);
			}
			List<OrderItemEntity> itemCopys = new ArrayList<>();
			for (OrderItemEntity i : orderItems) {
				// Lines that already carry a discount union or plan, or have no chargeable
				// quantity (zero or less), are copied unchanged. Their quantity is the ordered
				// quantity minus returns.
				if(i.getDiscountUnionId() != null || i.getCalcFreeNum().compareTo(BigDecimal.ZERO) < 1 || i.getDiscountPlanId() != null) {
					OrderItem item = new OrderItem();
					item.setItemId(i.getId());
					item.setFoodName(i.getFoodName());
					item.setOriginalPrice(i.getOriginalPrice());
					item.setQuantity(i.getQty().subtract(i.getReturnfoodnumber()));
					item.setPrice(i.getPrice());
					item.setAmount(i.getAmount());
					item.setFlavorCost(i.getAddCost());
					this.items.add(item);
					continue;
				}
				
				// Gifted units become a separate zero-amount item. The source line's quantity and
				// gift count are reduced so the gifted units are not priced again below.
				if(Utils.greaterZero(i.getGivefoodnumber())) {
					OrderItem item = new OrderItem();
					item.setItemId(i.getId());
					item.setFoodName(i.getFoodName());
					item.setOriginalPrice(i.getOriginalPrice());
					item.setQuantity(i.getGivefoodnumber());
					item.setPrice(i.getPrice());
					item.setAmount(BigDecimal.ZERO);
					item.setFlavorCost(i.getAddCost());
					this.items.add(item);
					i.setQty(i.getQty().subtract(i.getGivefoodnumber()));
					i.setGivefoodnumber(BigDecimal.ZERO);
				}
				Integer foodId = i.getFoodId();
				//剩余要价实际金额
				OrderItem item = new OrderItem();
				item.setItemId(i.getId());
				item.setFoodName(i.getFoodName());
				item.setPrice(i.getPrice());
				item.setOriginalPrice(i.getOriginalPrice());
				item.setQuantity(i.getCalcFreeNum());
				item.setFlavorCost(i.getAddCost());
				
				if(Utils.isNotEmpty(i.getDiscountObj())) {
					String itemDiscountObj = i.getDiscountObj();
					//单个对象包装为数组
					if(itemDiscountObj.startsWith("{")) {
						itemDiscountObj = String.format("[%s]", itemDiscountObj);
					}
					List<DiscountObjDto> discountObjs = JSON.parseArray(itemDiscountObj, DiscountObjDto.class);
					// Only the first entry of type 0 with a positive quantity yields a type 4
					// discount.
					Optional<DiscountObjDto> findDiscountObj = discountObjs.stream().filter(d -> d.getType() == 0).findFirst();
					if(findDiscountObj.isPresent() && Utils.greaterZero(findDiscountObj.get().getQuantity())) {
						DiscountType discountType = new DiscountType();
						discountType.setType(4);
						discountType.setPreferentialPrice(i.getPrice());
						discountType.setPreferentialQuantity(i.getCalcFreeNum());
						discountType.setPreferentialAmount(i.getOriginalPrice().subtract(i.getPrice()));
						discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
						item.addDiscountType(discountType);
					}
				}
				
				if(Utils.ONE.equals(i.getIsAllDiscount())) {
					DiscountType discountType = new DiscountType();
					discountType.setType(0);
					discountType.setPreferentialPrice(i.getPrice());
					discountType.setPreferentialQuantity(i.getCalcFreeNum());
					discountType.setPreferentialAmount(i.getOriginalPrice().subtract(i.getPrice()));
					discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
					item.addDiscountType(discountType);
				}
				
				//自动分摊 指定商品数量换购
				if(this.foodExchangeCoupons.containsKey(foodId)) {
					Coupon coupon = this.foodExchangeCoupons.get(foodId);
					if(coupon.getRemainderQuantity() > 0){
						DiscountType discountType = new DiscountType();
						discountType.setType(coupon.getType());
						discountType.setPreferentialPrice(BigDecimal.ZERO);
						discountType.setPreferentialAmount(i.getOriginalPrice());
						BigDecimal remainderQuantity = BigDecimal.valueOf(coupon.getRemainderQuantity());
						// This branch runs when the coupon's remaining quantity is at least the
						// chargeable quantity, so the coupon covers the whole line. Otherwise the
						// line is cut to the remaining quantity and the rest is queued as a copy
						// for the next pass.
						if(remainderQuantity.compareTo(i.getCalcFreeNum()) > -1) {
							discountType.setPreferentialQuantity(i.getCalcFreeNum());
						}else {
							discountType.setPreferentialQuantity(remainderQuantity);
							OrderItemEntity itemCopy = Utils.deepCopy(i, OrderItemEntity.class);
							itemCopy.setQty(i.getQty().subtract(remainderQuantity));
							itemCopys.add(itemCopy);
							i.setQty(remainderQuantity);
						}
						discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
						item.addDiscountType(discountType);
						// The coupon is charged whole units, rounding up. For example, 1.5 units
						// covered takes 2 from the remaining quantity.
						coupon.setRemainderQuantity(coupon.getRemainderQuantity() - discountType.getPreferentialQuantity().setScale(0, BigDecimal.ROUND_UP).intValue());
					}
				}
				
				if(this.salesPromotionPrice.containsKey(foodId)) {
					FoodSalesPromotionDto promotionEntity = this.salesPromotionPrice.get(foodId);
					if(promotionEntity.checkQuantity()) {
						BigDecimal effectiveQuantity = Utils.min(promotionEntity.getEffectiveQuantity(), i.getCalcFreeNum());
						
						BigDecimal salesPrice = promotionEntity.getSalesPrice();
						//会员促销价
						if(CheckoutDialogTest2.this.memberInfo != null && Utils.ONE.equals(CheckoutDialogTest2.this.memberInfo.getDiscountType())) {
							salesPrice = promotionEntity.getVipSalesPrice();
						}
						DiscountType discountType = new DiscountType();
						discountType.setType(1);
						discountType.setPreferentialPrice(salesPrice);
						discountType.setPreferentialQuantity(effectiveQuantity);
						discountType.setPreferentialAmount(i.getOriginalPrice().subtract(salesPrice));
						discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
						// When the promotion covers fewer units than are chargeable, the rest goes
						// to a copy, and this line keeps only the promoted units. For example, a
						// limit of 2 on 5 units leaves a copy of 3.
						if (promotionEntity.getEffectiveQuantity().compareTo(i.getCalcFreeNum()) == -1) {
							OrderItemEntity itemCopy = Utils.deepCopy(i);
							itemCopy.setQty(i.getQty().subtract(effectiveQuantity));
							itemCopys.add(itemCopy);
							i.setQty(effectiveQuantity);
						}
						item.addDiscountType(discountType);
						item.setQuantity(effectiveQuantity);
						promotionEntity.consumeQuantity(effectiveQuantity);
					}
				}
				
				//会员折扣
				if(CheckoutDialogTest2.this.memberInfo != null && Utils.ZERO.equals(CheckoutDialogTest2.this.memberInfo.getDiscountType()) && CheckoutDialogTest2.this.memberInfo.getDiscount().compareTo(BigDecimal.ONE) == -1) {
					if(this.discountFoodIds.contains(foodId)) {
						DiscountType discountType = new DiscountType();
						discountType.setType(2);
						// Whole-order-discount items are priced from the original price. Other
						// items use the current price without flavour cost.
						if(Utils.ONE.equals(i.getIsAllDiscount())) {
							//原价 × 会员折扣
							discountType.setPreferentialPrice(CheckoutDialogTest2.this.memberInfo.getDiscount().multiply(i.getOriginalPrice()));
							discountType.setPreferentialAmount(i.getOriginalPrice().subtract(discountType.getPreferentialPrice()));
						}else {
							//商品价格（不包括做法费用）
							discountType.setPreferentialPrice(CheckoutDialogTest2.this.memberInfo.getDiscount().multiply(i.getPrice()));
							discountType.setPreferentialAmount(i.getPrice().subtract(discountType.getPreferentialPrice()));
						}
						discountType.setPreferentialQuantity(i.getCalcFreeNum());
						discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
						item.addDiscountType(discountType);
					}
				}
				//会员价
				if(CheckoutDialogTest2.this.memberInfo != null && Utils.ONE.equals(CheckoutDialogTest2.this.memberInfo.getDiscountType())) {
					if(this.discountFoodPrice.containsKey(getKey(i))) {
						BigDecimal vipPrice = this.discountFoodPrice.get(getKey(i));
						DiscountType discountType = new DiscountType();
						discountType.setType(3);
						discountType.setPreferentialPrice(vipPrice);
						discountType.setPreferentialQuantity(i.getCalcFreeNum());
						discountType.setPreferentialAmount(i.getOriginalPrice().subtract(vipPrice));
						discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
						item.addDiscountType(discountType);
					}
				}
				
				//分类折扣
				if(this.categoryPromotionDiscount.containsKey(foodId)) {
					CategoryPromotionDto categoryPromotion = this.categoryPromotionDiscount.get(foodId);
					DiscountType discountType = new DiscountType();
					discountType.setType(5);
					// Any member, whatever the discount type, gets the category's member rate.
					if(CheckoutDialogTest2.this.memberInfo != null) {
						discountType.setPreferentialPrice(categoryPromotion.getVipDiscountVal().multiply(i.getOriginalPrice()));
					}else {
						discountType.setPreferentialPrice(categoryPromotion.getBasicDiscountVal().multiply(i.getOriginalPrice()));
					}
					discountType.setPreferentialAmount(i.getOriginalPrice().subtract(discountType.getPreferentialPrice()));
					discountType.setPreferentialQuantity(i.getCalcFreeNum());
					discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
					item.addDiscountType(discountType);
				}
				
				//全单折扣分摊
				if(this.allFoodDiscountCoupons != null) {
					DiscountType discountType = new DiscountType();
					discountType.setType(this.allFoodDiscountCoupons.getType());
					discountType.setPreferentialPrice(this.allFoodDiscountCoupons.getValue().multiply(i.getOriginalPrice()));
					discountType.setPreferentialQuantity(i.getCalcFreeNum());
					discountType.setPreferentialAmount(i.getOriginalPrice().subtract(discountType.getPreferentialPrice()));
					discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
					item.addDiscountType(discountType);
				}
				
				//指定类别折扣分摊
				if(this.categoryDiscountCoupons.containsKey(foodId)) {
					Coupon coupon = this.categoryDiscountCoupons.get(foodId);
					DiscountType discountType = new DiscountType();
					discountType.setType(coupon.getType());
					discountType.setPreferentialPrice(coupon.getValue().multiply(i.getOriginalPrice()));
					discountType.setPreferentialQuantity(i.getCalcFreeNum());
					discountType.setPreferentialAmount(i.getOriginalPrice().subtract(discountType.getPreferentialPrice()));
					discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
					item.addDiscountType(discountType);
				}
				
				//自动分摊 指定商品数量折扣
				if(this.foodDiscountCoupons.containsKey(foodId)) {
					Coupon coupon = this.foodDiscountCoupons.get(foodId);
					if(coupon.getRemainderQuantity() > 0){
						// A single-food discount coupon covers exactly one unit. Each coupon
						// starts with a remaining quantity of 1.
						BigDecimal effectiveQuantity = BigDecimal.ONE;
						DiscountType discountType = new DiscountType();
						discountType.setType(coupon.getType());
						discountType.setPreferentialPrice(coupon.getValue().multiply(i.getOriginalPrice()));
						discountType.setPreferentialQuantity(effectiveQuantity);
						discountType.setPreferentialAmount(i.getOriginalPrice().subtract(discountType.getPreferentialPrice()));
						discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
						boolean isAdd = item.addDiscountType(discountType);
						// When more than one unit is chargeable, the other units go to a copy for
						// the next pass.
						if (isAdd && i.getCalcFreeNum().compareTo(BigDecimal.ONE) == 1) {
							OrderItemEntity itemCopy = Utils.deepCopy(i);
							itemCopy.setQty(i.getQty().subtract(effectiveQuantity));
							itemCopys.add(itemCopy);
							i.setQty(effectiveQuantity);
						}
						item.addDiscountType(discountType);
						item.setQuantity(effectiveQuantity);
						coupon.setRemainderQuantity(coupon.getRemainderQuantity() - 1);
					}
				}
				
				// The amount is price plus flavour cost, times the quantity. For example, a price
				// of 10, a flavour cost of 2 and 3 units give 36. Promotion and single-food coupon
				// splits reduce the quantity first.
				item.setAmount(item.getPrice().add(item.getFlavorCost()).multiply(item.getQuantity()));
				this.items.add(item);
			}
			//调用执行如果itemCopys不为空需要增加一个OrderItem
			if(itemCopys.size() > 0) {
				this.handleOrderItem(itemCopys, false);
			} else {
				calcDiscountAmount();
			}
		}
		
		/**
		 * Rebuilds the coupon choice from the user's coupons. Only coupons whose food or category
		 * appears in the current order's foods can be matched.
		 */
		public void handleWechatCoupon() {
			this.clearCoupons();
			if(Utils.isNotEmpty(CheckoutDialogTest2.this.userCoupons)) {
				List<Integer> foodIds = Utils.toList(CheckoutDialogTest2.this.orderItems, OrderItemEntity::getFoodId);
				List<FoodDto> allFood = GetSqlite.getFoodService().selectByParams(Utils.getMap("foodIds", foodIds));
				// On duplicate product ids, the first id is kept.
				Map<Integer, Integer> merchantFoodIdMap = allFood.stream().collect(Collectors.toMap(FoodEntity::getFoodid, FoodEntity::getId, (integer, integer2) -> integer));
				// Only foods whose forbid-discount flag is ZERO may take discount coupons.
				List<Integer> enableDiscountFoodIds = allFood.stream().filter(f -> Utils.ZERO.equals(f.getForbiddiscount())).map(FoodEntity::getId).collect(Collectors.toList());
				Map<Integer, List<Integer>> bigCategoryIdMap = allFood.stream().collect(Collectors.groupingBy(FoodDto::getBigCategory, Collectors.mapping(FoodEntity::getId, Collectors.toList())));
				for(WechatCouponUserDto userDto : CheckoutDialogTest2.this.userCoupons) {
					WechatCouponDto wechatCoupon = userDto.getWechatCoupon();
					Coupon coupon = new Coupon();
					coupon.setValue(wechatCoupon.getPreferential());
					coupon.setRemainderQuantity(1);
					// Coupon types are offset by 9 so they follow the item discount types 0 to 5
					// used above. The switch below expects values 10 to 16.
					coupon.setType(wechatCoupon.getCouponType() + 9);
					coupon.setCouponId(wechatCoupon.getId());
					coupon.setCode(userDto.getWechatCode());
					//分摊名称
					coupon.setName(wechatCoupon.getCouponName());
					switch (coupon.getType()) {
						//微信单品代金券
						case 12:
							coupon.setFoodId(merchantFoodIdMap.get(wechatCoupon.getProductId()));
							if(this.orderTotalAmount.compareTo(wechatCoupon.getPreferentialCondition()) > -1) {
								// Cash coupons keep the higher value for each food. The order
								// total must reach the coupon's threshold.
								if(!this.foodCashCoupons.containsKey(coupon.getFoodId()) || wechatCoupon.getPreferential().compareTo(this.foodCashCoupons.get(coupon.getFoodId()).getValue()) == 1) {
									this.foodCashCoupons.put(coupon.getFoodId(), coupon);
								}
							}
							break;
						//微信根据分类代金券
						case 11:
							if(this.orderTotalAmount.compareTo(wechatCoupon.getPreferentialCondition()) > -1) {
								if(this.categoryCashCoupons == null || wechatCoupon.getPreferential().compareTo(this.categoryCashCoupons.getValue()) == 1) {
									// Only foods not forbidden from discount count toward the
									// category coupon.
									List<Integer> categoryFoodIds = Stream.of(wechatCoupon.getCategoryIds().split(","))
											.map(Integer::valueOf).flatMap(s -> bigCategoryIdMap.getOrDefault(s, new ArrayList<>()).stream())
											.filter(s -> enableDiscountFoodIds.contains(s)).distinct().collect(Collectors.toList());
									coupon.setFoodIds(categoryFoodIds);
									this.categoryCashCoupons = coupon;
								}
							}
							break;
						//微信全单代金券
						case 10:
							if(this.orderTotalAmount.compareTo(wechatCoupon.getPreferentialCondition()) > -1) {
								if(this.allFoodCashCoupons == null || wechatCoupon.getPreferential().compareTo(this.allFoodCashCoupons.getValue()) == 1) {
									this.allFoodCashCoupons = coupon;
								}
							}
							break;
						//微信根据分类折扣
						case 14:
							// Each listed category maps to its discountable foods. A later coupon
							// replaces an earlier one for the same food, with no comparison. A
							// blank or non-numeric entry in the category list throws
							// NumberFormatException.
							Stream.of(wechatCoupon.getCategoryIds().split(","))
									.map(Integer::valueOf).flatMap(s -> bigCategoryIdMap.getOrDefault(s, new ArrayList<>()).stream())
									.filter(s -> enableDiscountFoodIds.contains(s)).distinct()
									.forEach(s -> this.categoryDiscountCoupons.put(s, coupon));
							break;
						//微信全单折扣
						case 13:
							// A discount value multiplies the price, so the lower value is kept as
							// the better coupon. For example, 0.8 beats 0.9.
							if(this.allFoodDiscountCoupons == null || wechatCoupon.getPreferential().compareTo(this.allFoodDiscountCoupons.getValue()) == -1) {
								this.allFoodDiscountCoupons = coupon;
							}
							break;
						//微信单品折扣
						case 15:
							coupon.setFoodId(merchantFoodIdMap.get(wechatCoupon.getProductId()));
							if(enableDiscountFoodIds.contains(coupon.getFoodId())) {
								// As with the order-wide discount, the lower rate wins for each
								// food.
								if(!this.foodDiscountCoupons.containsKey(coupon.getFoodId()) || wechatCoupon.getPreferential().compareTo(this.foodDiscountCoupons.get(coupon.getFoodId()).getValue()) == -1) {
									this.foodDiscountCoupons.put(coupon.getFoodId(), coupon);
								}
							}
							break;
						//微信单品换购
						case 16:
							coupon.setFoodId(merchantFoodIdMap.get(wechatCoupon.getProductId()));
							// A second exchange coupon for the same food adds no entry. It raises
							// the stored coupon's type by one.
							if(this.foodExchangeCoupons.containsKey(coupon.getFoodId())) {
								Coupon foodCoupon = this.foodExchangeCoupons.get(coupon.getFoodId());
								foodCoupon.setType(foodCoupon.getType() + 1);
							} else {
								this.foodExchangeCoupons.put(coupon.getFoodId(), coupon);
							}
							break;
						default:
							break;
					}
				}
			}
		}
		
		/**
		 * Returns the order-wide and category coupons first, then the per-food ones. Unset coupons
		 * are left out.
		 */
		public List<Coupon> getUseCoupon(){
			List<Coupon> coupons = Stream.of(this.allFoodCashCoupons, this.categoryCashCoupons, this.allFoodDiscountCoupons).filter(Objects::nonNull).collect(Collectors.toList());
			coupons.addAll(this.foodCashCoupons.values());
			coupons.addAll(this.categoryDiscountCoupons.values());
			coupons.addAll(this.foodDiscountCoupons.values());
			coupons.addAll(this.foodExchangeCoupons.values());
			return coupons;
		}
		
		/**
		 * Resets every chosen coupon and the coupon totals before coupons are chosen again.
		 */
		public void clearCoupons() {
			this.allFoodDiscountCoupons = this.categoryCashCoupons = this.allFoodCashCoupons = null;
			Stream.of(this.foodCashCoupons, this.categoryDiscountCoupons, this.foodDiscountCoupons, this.foodExchangeCoupons).forEach(Map::clear);
			this.couponForCategoryDeductionAmount = this.couponForAllFoodDeductionAmount = this.couponDiscountAmount = BigDecimal.ZERO;
		}
	}
}
