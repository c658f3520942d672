package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.dto.CategoryPromotionDto;
import com.nortania.acumen.dto.CatererDto;
import com.nortania.acumen.dto.CheckoutCoupon;
import com.nortania.acumen.dto.CheckoutDiscountType;
import com.nortania.acumen.dto.CheckoutOrderItem;
import com.nortania.acumen.dto.DiscountObjDto;
import com.nortania.acumen.dto.FoodSalesPromotionDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.dto.WechatCouponUserDto;
import com.nortania.acumen.dto.type.ConfigPropertiesType;
import com.nortania.acumen.pojo.MemberdayPromotionEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class CheckoutDialog extends JBaseDialog {

	private List<OrderItemEntity> orderItems;

	private MemberInfoDto memberInfo;

	private CatererDto catererDto;

	private Map<Integer, MemberdayPromotionEntity> memberdayMap = new HashMap<>();

	private List<WechatCouponUserDto> selectedList = new ArrayList<>();

	/**
	 * Holds the discount state for one checkout. The coupon maps and remaining quantities are
	 * mutated as lines consume them.
	 */
	class CheckoutInfo {
		/**
		 * 抹零金额
		 */
		BigDecimal wipeZeroAmount = BigDecimal.ZERO;
		/**
		 * 整单折扣
		 */
		BigDecimal manualRebate = Utils.HUNDRED;
		/**
		 * 会员折扣使用会员价后 会员价格, 无就是原价 key 为 foodId_unitId
		 */
		Map<String, BigDecimal> discountFoodPrice = new HashMap<String, BigDecimal>();
		/**
		 * 当前菜品的销售活动
		 */
		Map<Integer, FoodSalesPromotionDto> salesPromotionPrice = new HashMap<Integer, FoodSalesPromotionDto>();
		/**
		 * 大类满减活动
		 */
		Map<Integer, CategoryPromotionDto> categoryPromotionDiscount = new HashMap<Integer, CategoryPromotionDto>();
		/**
		 * 适用全部菜品的优惠券
		 */
		CheckoutCoupon allFoodDiscountCoupons;
		/**
		 * 指定大类的优惠券
		 */
		Map<Integer, CheckoutCoupon> categoryDiscountCoupons;
		/**
		 * 指定菜品的折扣券. K值orderItems.foodid
		 */
		Map<Integer, CheckoutCoupon> foodDiscountCoupons;
		
		/**
		 * 指定菜品的兑换券. K值 foodId
		 */
		Map<String, CheckoutCoupon> foodExchangeCouponsKey;
		/**
		 * 指定菜品的兑换券. K值 foodId
		 */
		Map<String, BigDecimal> foodExchangeCouponsQtyKey;

		List<CheckoutOrderItem> items = new ArrayList<CheckoutOrderItem>();

		/**
		 * Builds one CheckoutOrderItem per charged portion of each entity, stacking every discount
		 * that applies. When a coupon or promotion covers only part of a line, the rest is split
		 * into a deep copy and handled by a recursive pass with isClear false. calcDiscountAmount
		 * runs only once no split is left.
		 */
		public void handleOrderItem(List<OrderItemEntity> orderItems, boolean isClear) {
			if (isClear) {
				this.items.clear();
				// Only a fresh pass resets items and promotion quantities; recursive passes must
				// keep the quantities already drawn down by consumeQuantity.
				this.salesPromotionPrice.values().forEach(FoodSalesPromotionDto::fillQuantity);
			}
			// Defaults to true when the property is absent. The flavour cost is folded into both
			// prices so later discounts apply to it. Zeroing addCost keeps a repeat pass from
			// adding it twice.
			boolean isTasteDiscount = Boolean.valueOf(
					ConfigProperties.getProperty(ConfigPropertiesType.OPEN_TASTE_DISCOUNT.toString(), Boolean.TRUE.toString()));
			List<OrderItemEntity> itemCopys = new ArrayList<OrderItemEntity>();
			for (OrderItemEntity i : orderItems) {
				if (isTasteDiscount) {
					i.setOriginalPrice(i.getOriginalPrice().add(i.getAddCost()));
					i.setPrice(i.getPrice().add(i.getAddCost()));
					i.setAddCost(BigDecimal.ZERO);
				}
				// 排除如果是其中一份赠送
				if (i.getDiscountUnionId() == null && i.getCalcFreeNum().compareTo(BigDecimal.ZERO) >= 1 && i.getDiscountPlanId() == null) {
					// The given-away quantity becomes its own zero-amount item, and qty is reduced
					// so the gift is not charged below.
					if (Utils.greaterZero(i.getGivefoodnumber())) {
						CheckoutOrderItem item = new CheckoutOrderItem();
						item.setOrderId(i.getOrderId());
						item.setItemId(i.getId());
						item.setFoodName(i.getFoodName());
						item.setBigCategoryId(i.getBigCategoryId());
						item.setFoodId(i.getFoodId());
						item.setOriginalPrice(i.getOriginalPrice());
						item.setQuantity(i.getGivefoodnumber());
						item.setPrice(i.getPrice());
						item.setFlavorCost(i.getAddCost());
						item.setItemType(i.getItemType());
						item.setAmount(BigDecimal.ZERO);
						items.add(item);
						i.setQty(i.getQty().subtract(i.getGivefoodnumber()));
						i.setGivefoodnumber(BigDecimal.ZERO);
					}
					Integer foodId = i.getFoodId();
					CheckoutOrderItem item = new CheckoutOrderItem();
					item.setOrderId(i.getOrderId());
					item.setItemId(i.getId());
					item.setFoodName(i.getFoodName());
					item.setOriginalPrice(i.getOriginalPrice());
					item.setQuantity(i.getCalcFreeNum());
					item.setPrice(i.getPrice());
					item.setFlavorCost(i.getAddCost());
					item.setItemType(i.getItemType());
					item.setBigCategoryId(i.getBigCategoryId());
					item.setFoodId(i.getFoodId());
					// Only lines whose number1 equals Utils.ZERO get the whole-order, member and
					// company discounts.
					boolean allowDiscount = Utils.ZERO.equals(i.getNumber1());

					//1.原始抹分和折扣
					if (Utils.isNotEmpty(i.getDiscountObj())) { // 存在抹分或者手工折扣
						String itemDiscountObj = i.getDiscountObj();
						// discountObj may hold a single object; wrapping it in brackets lets
						// parseArray read both forms.
						if(itemDiscountObj.startsWith("{")) {
							 itemDiscountObj = String.format("[%s]", itemDiscountObj);
						}
						
						List<DiscountObjDto> discountObjs = JSON.parseArray(itemDiscountObj, DiscountObjDto.class);
						for (DiscountObjDto discountObj : discountObjs) {
							Integer type = discountObj.getType();
							if(type == 7) {
								continue;//折扣计划已经处理，忽略分单中人员优惠
							}
							int cuType = 0;
							if (21 == type) { // 抹分
								// With no whole-order rebate and no member, the wipe amount is
								// collected for the whole bill. Otherwise it is folded into the
								// unit price: amount 19.50 plus wipe 0.50 over quantity 2 gives
								// 10.00, minus flavour cost.
								if (manualRebate.compareTo(Utils.HUNDRED) == 0 && memberInfo == null) {
									wipeZeroAmount = wipeZeroAmount.add(discountObj.getTotalAmount());
									continue;
								} else {
									BigDecimal totalAmount = discountObj.getTotalAmount();
									BigDecimal price = i.getAmount().add(totalAmount).divide(item.getQuantity(), 2, BigDecimal.ROUND_HALF_UP)
											.subtract(item.getFlavorCost());
									item.setPrice(price);
									// 不写抹分编码
									continue;
								}
							} else if (4 == type) { // 手动打折
								cuType = 0;
							} else {
								//优惠券 4
								cuType = 4;
							}
							CheckoutDiscountType discountType = new CheckoutDiscountType();
							discountType.setType(cuType);
							discountType.setPreferentialPrice(i.getPrice());
							discountType.setPreferentialQuantity(discountObj.getQuantity());
							discountType.setPreferentialAmount(discountObj.getTotalAmount());
							discountType.setTotalPreferentialAmount(discountType.getPreferentialAmount());
							item.addDiscountType(discountType);
						}
					}
					//2.整单折扣
					if (manualRebate.compareTo(Utils.HUNDRED) != 0 && allowDiscount) {
						CheckoutDiscountType discountType = new CheckoutDiscountType();
						discountType.setType(20);
						// The percent is rounded to two places before use: 85 gives 0.85, so an
						// original price of 20.00 gives 17.00 and a discount of 3.00 per unit.
						discountType.setPreferentialPrice(
								manualRebate.divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_HALF_UP).multiply(i.getOriginalPrice()));
						discountType.setPreferentialAmount(i.getOriginalPrice().subtract(discountType.getPreferentialPrice()));
						discountType.setPreferentialQuantity(i.getCalcFreeNum());
						discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
						item.addDiscountType(discountType);
					}
					//3.指定菜品兑换券
					searchFoodExchangeCoupons:{
						if (foodExchangeCouponsKey != null && !foodExchangeCouponsKey.isEmpty()) {
							Set<String> stringSet = foodExchangeCouponsKey.keySet();
							for (String s : stringSet) {
								CheckoutCoupon coupon = foodExchangeCouponsKey.get(s);
								Integer couponFoodId = coupon.getFoodId();
								if (foodId.equals(couponFoodId) && coupon.getRemainderQuantity() > 0) {
									CheckoutDiscountType discountType = new CheckoutDiscountType();
									discountType.setType(coupon.getType());
									discountType.setPreferentialPrice(BigDecimal.ZERO);
									discountType.setPreferentialAmount(i.getOriginalPrice());
									BigDecimal remainderQuantity = BigDecimal.valueOf(coupon.getRemainderQuantity());
									if(remainderQuantity.compareTo(i.getCalcFreeNum()) > -1) {
										discountType.setPreferentialQuantity(i.getCalcFreeNum());
									}else {
										discountType.setPreferentialQuantity(remainderQuantity);
										OrderItemEntity itemCopy = Utils.deepCopy(i, OrderItemEntity.class);
										itemCopy.setQty(i.getQty().subtract(remainderQuantity));
										itemCopys.add(itemCopy);
										i.setQty(remainderQuantity);
										item.setQuantity(remainderQuantity);
									}
									discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
									item.addDiscountType(discountType);
									coupon.setRemainderQuantity(coupon.getRemainderQuantity()
											- discountType.getPreferentialQuantity().setScale(0, BigDecimal.ROUND_UP).intValue());
									break searchFoodExchangeCoupons;
								}
							}
						}
					}
					//3.粉丝菜品兑换券
					if (foodExchangeCouponsQtyKey != null && foodExchangeCouponsQtyKey.size() > 0 && selectedList != null) {
						List<WechatCouponUserDto> couponList = selectedList.stream()
								.filter(c -> c.getWechatCoupon().isExchange() && item.getFoodId().equals(c.getWechatCoupon().getFoodId()))
								.collect(Collectors.toList());
						if (Utils.isNotEmpty(couponList)) {
							couponList.forEach(c -> {
								BigDecimal remainderQuantity = foodExchangeCouponsQtyKey.get(c.getWechatCoupon().getFoodId().toString());
								if (Utils.greaterZero(remainderQuantity)) {
									CheckoutDiscountType discountType = new CheckoutDiscountType();
									// The discount type is the coupon's type offset by 9.
									discountType.setType(c.getWechatCoupon().getCouponType() + 9);
									discountType.setPreferentialPrice(BigDecimal.ZERO);
									discountType.setPreferentialAmount(i.getOriginalPrice());
									if(remainderQuantity.compareTo(i.getCalcFreeNum()) > -1) {
										discountType.setPreferentialQuantity(i.getCalcFreeNum());
									}else {
										discountType.setPreferentialQuantity(remainderQuantity);
										OrderItemEntity itemCopy = Utils.deepCopy(i, OrderItemEntity.class);
										itemCopy.setQty(i.getQty().subtract(remainderQuantity));
										itemCopys.add(itemCopy);
										i.setQty(remainderQuantity);
										item.setQuantity(remainderQuantity);
									}
									item.setExchangeQty(item.getQuantity());
									foodExchangeCouponsQtyKey.put(c.getWechatCoupon().getFoodId().toString(),
											remainderQuantity.subtract(discountType.getPreferentialQuantity()));
								}
							});
						}
					}
					//4.指定菜品销售活动
					if (salesPromotionPrice.containsKey(foodId)) {
						FoodSalesPromotionDto promotionEntity = salesPromotionPrice.get(foodId);
						if (promotionEntity.checkQuantity()) {
							BigDecimal effectiveQuantity = Utils.min(promotionEntity.getEffectiveQuantity(), i.getCalcFreeNum());
							BigDecimal salesPrice = promotionEntity.getSalesPrice();
							if (memberInfo != null) // 会员使用会员活动价
								salesPrice = promotionEntity.getVipSalesPrice();
							CheckoutDiscountType discountType = new CheckoutDiscountType();
							discountType.setType(1);
							discountType.setPreferentialPrice(salesPrice);
							discountType.setPreferentialQuantity(effectiveQuantity);
							discountType.setPreferentialAmount(i.getOriginalPrice().subtract(salesPrice));
							discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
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
					// 会员
					if (memberInfo != null && allowDiscount) {
						MemberdayPromotionEntity memberdayPromotionEntity = memberdayMap.get(memberInfo.getLevelId());
						if (memberdayPromotionEntity != null) {
							// The integer percent over 100 always terminates, so an unscaled
							// divide is exact: 88 gives 0.88.
							BigDecimal memberdayDiscount = BigDecimal
									.valueOf(memberdayPromotionEntity.getDiscount().intValue())
									.divide(BigDecimal.valueOf(100));
							CheckoutDiscountType discountType = new CheckoutDiscountType();
							discountType.setType(8);
							discountType.setPreferentialPrice(memberdayDiscount.multiply(i.getOriginalPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
							discountType.setPreferentialAmount(i.getOriginalPrice().subtract(discountType.getPreferentialPrice()));
							discountType.setPreferentialQuantity(i.getCalcFreeNum());
							discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
							item.addDiscountType(discountType);
						} else if (Utils.ZERO.equals(memberInfo.getDiscountType())
								&& memberInfo.getDiscount().compareTo(BigDecimal.ONE) == -1) {
							CheckoutDiscountType discountType = new CheckoutDiscountType();
							discountType.setType(2);
							discountType.setPreferentialPrice(memberInfo.getDiscount().multiply(i.getOriginalPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
							discountType.setPreferentialAmount(i.getOriginalPrice().subtract(discountType.getPreferentialPrice()));
							discountType.setPreferentialQuantity(i.getCalcFreeNum());
							discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
							item.addDiscountType(discountType);
						} else if (Utils.ONE.equals(memberInfo.getDiscountType())
								&& discountFoodPrice.containsKey(getKey(i))) {
							BigDecimal vipPrice = discountFoodPrice.get(getKey(i));
							CheckoutDiscountType discountType = new CheckoutDiscountType();
							discountType.setType(3);
							discountType.setPreferentialPrice(vipPrice);
							discountType.setPreferentialQuantity(i.getCalcFreeNum());
							discountType.setPreferentialAmount(i.getOriginalPrice().subtract(vipPrice));
							discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
							item.addDiscountType(discountType);
						}
					}
					// 企业账户
					if (catererDto != null && allowDiscount && Utils.ZERO.equals(catererDto.getIsCustomized())) {
						BigDecimal govBt = catererDto.getDiscountAmount();
						BigDecimal globalDiscount = catererDto.getGlobalDiscount();
						if ((globalDiscount.compareTo(Utils.HUNDRED) == -1 && globalDiscount.compareTo(BigDecimal.ZERO) == 1) || govBt.compareTo(BigDecimal.ZERO) == 1) {
							CheckoutDiscountType discountType = new CheckoutDiscountType();
							Integer catererDiscountType = catererDto.getDiscountType();
							if (Utils.ZERO.equals(catererDiscountType)) {
								// With a rate of 90 and a price of 20.00, the price becomes 18.00.
								// Otherwise the fixed amount is subtracted from the original
								// price.
								BigDecimal afterAmount = globalDiscount.multiply(i.getOriginalPrice()).divide(Utils.HUNDRED, 2,BigDecimal.ROUND_HALF_UP);
								discountType.setPreferentialPrice(afterAmount);
							} else {
								discountType.setPreferentialPrice(i.getOriginalPrice().subtract(govBt));
							}
							discountType.setPreferentialAmount(i.getOriginalPrice().subtract(discountType.getPreferentialPrice()));
							discountType.setType(22);
							discountType.setPreferentialQuantity(i.getCalcFreeNum());
							discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
							item.addDiscountType(discountType);
						}
					}
					// 大类满减活动
					if (categoryPromotionDiscount.containsKey(foodId)) {
						CategoryPromotionDto categoryPromotion = categoryPromotionDiscount.get(foodId);
						CheckoutDiscountType discountType = new CheckoutDiscountType();
						discountType.setType(5);
						if (memberInfo != null) {
							discountType.setPreferentialPrice(categoryPromotion.getVipDiscountVal().multiply(i.getOriginalPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
						} else {
							discountType.setPreferentialPrice(categoryPromotion.getBasicDiscountVal().multiply(i.getOriginalPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
						}
						discountType.setPreferentialAmount(i.getOriginalPrice().subtract(discountType.getPreferentialPrice()));
						discountType.setPreferentialQuantity(i.getCalcFreeNum());
						discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
						item.addDiscountType(discountType);
					}
					// 适用所有菜品的优惠券
					if (allFoodDiscountCoupons != null) {
						CheckoutDiscountType discountType = new CheckoutDiscountType();
						discountType.setType(allFoodDiscountCoupons.getType());
						// The coupon value is used as a rate on the original price, rounded to two
						// places.
						discountType.setPreferentialPrice(allFoodDiscountCoupons.getValue().multiply(i.getOriginalPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
						discountType.setPreferentialQuantity(i.getCalcFreeNum());
						discountType
								.setPreferentialAmount(i.getOriginalPrice().subtract(discountType.getPreferentialPrice()));
						discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
						item.addDiscountType(discountType);
					}
					// 指定大类优惠券
					if (categoryDiscountCoupons.containsKey(foodId)) {
						CheckoutCoupon coupon = categoryDiscountCoupons.get(foodId);
						CheckoutDiscountType discountType = new CheckoutDiscountType();
						discountType.setType(coupon.getType());
						discountType.setPreferentialPrice(coupon.getValue().multiply(i.getOriginalPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
						discountType.setPreferentialQuantity(i.getCalcFreeNum());
						discountType
								.setPreferentialAmount(i.getOriginalPrice().subtract(discountType.getPreferentialPrice()));
						discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
						item.addDiscountType(discountType);
					}
					// 指定菜品折扣券
					if (foodDiscountCoupons.containsKey(foodId)) {
						CheckoutCoupon coupon = foodDiscountCoupons.get(foodId);
						if (coupon.getRemainderQuantity() > 0) {
							BigDecimal effectiveQuantity = BigDecimal.ONE;
							CheckoutDiscountType discountType = new CheckoutDiscountType();
							discountType.setType(coupon.getType());
							discountType.setPreferentialPrice(coupon.getValue().multiply(i.getOriginalPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
							discountType.setPreferentialQuantity(effectiveQuantity);
							discountType.setPreferentialAmount(i.getOriginalPrice().subtract(discountType.getPreferentialPrice()));
							discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
							boolean isAdd = item.addDiscountType(discountType);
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
					// Amount is (price + flavour cost) × quantity to two places: (10.00 + 0) × 2
					// gives 20.00.
					item.setAmount(item.getPrice().add(item.getFlavorCost()).multiply(item.getQuantity()).setScale(2, BigDecimal.ROUND_HALF_UP));
					items.add(item);
				} else {
					CheckoutOrderItem item = new CheckoutOrderItem();
					item.setOrderId(i.getOrderId());
					item.setItemId(i.getId());
					item.setFoodName(i.getFoodName());
					item.setBigCategoryId(i.getBigCategoryId());
					item.setFoodId(i.getFoodId());
					item.setOriginalPrice(i.getOriginalPrice());
					// Lines skipped above keep their stored amount; the quantity excludes returned
					// units.
					item.setQuantity(i.getQty().subtract(i.getReturnfoodnumber()));
					item.setPrice(i.getPrice());
					item.setFlavorCost(i.getAddCost());
					item.setItemType(i.getItemType());
					item.setAmount(i.getAmount());
					items.add(item);
				}
			}
			// Copies carry only the unmatched quantity, so each recursive pass works on what no
			// coupon or promotion has taken yet.
			if (itemCopys.size() > 0) {
				handleOrderItem(itemCopys,false);
			} else {
				calcDiscountAmount();
			}
		}
	}

}
