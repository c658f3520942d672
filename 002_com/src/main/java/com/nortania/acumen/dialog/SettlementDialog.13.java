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
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class SettlementDialog extends JBaseDialog {
    /**
     * 订单项
     */
    private List<OrderItemEntity> orderItems;
    /**
     * 会员信息
     */
    private MemberInfoDto memberInfo;
    /**
     * 老人长护险信息
     */
    private CatererDto catererDto;
    /**
     * 会员等级与会员日优惠的关系
     */
    private Map<Integer, MemberdayPromotionEntity> memberdayMap = new HashMap<>();
    /**
     * 选择的券列表
     */
    private List<WechatCouponUserDto> selectedList = new ArrayList<>();

    /**
     * Per-checkout discount state. It reads the dialog's memberInfo, memberdayMap and
     * selectedList. manualRebate starts at 100, which the code treats as no whole-order rebate.
     */
    class CheckoutInfo {
        /**
         * 删零头金额
         */
        BigDecimal wipeZeroAmount = BigDecimal.ZERO;
        /**
         * 整单折扣率
         */
        BigDecimal manualRebate = Utils.HUNDRED;
        /**
         * 会员价格映射
         */
        Map<String, BigDecimal> discountFoodPrice = new HashMap<>();
        /**
         * 商品特价优惠
         */
        Map<Integer, FoodSalesPromotionDto> salesPromotionPrice = new HashMap<>();
        /**
         * 分类价格优惠
         */
        Map<Integer, CategoryPromotionDto> categoryPromotionDiscount = new HashMap<>();
        /**
         * 全场特价优惠券
         */
        CheckoutCoupon allFoodDiscountCoupons;
        /**
         * 商品分类优惠券
         */
        Map<Integer, CheckoutCoupon> categoryDiscountCoupons;
        /**
         * 单品优惠券
         */
        Map<Integer, CheckoutCoupon> foodDiscountCoupons;
        /**
         * 商品兑换券
         */
        Map<String, CheckoutCoupon> foodExchangeCouponsKey;
        /**
         * 微信兑换券剩余数量
         */
        Map<String, BigDecimal> foodExchangeCouponsQtyKey;
        /**
         * 结账订单项列表
         */
        List<CheckoutOrderItem> items = new ArrayList<>();

        /**
         * Builds one CheckoutOrderItem per order item and mutates the passed entities: prices,
         * qty, addCost and givefoodnumber. When a promotion or coupon covers only part of a line,
         * the uncovered remainder is deep-copied and handled in a follow-up pass.
         * calcDiscountAmount runs once, after the last pass.
         */
        public void handleOrderItem(List<OrderItemEntity> orderItems, boolean isClear) {
            // Only a fresh call resets the list and refills promotion quantities. A recursive pass
            // must not, or the remainder would get the same limited promotion quantity again.
            if (isClear) {
                items.clear();
                salesPromotionPrice.values().forEach(s -> {
                    s.fillQuantity();
                });
            }
            // Taste discount is on when the property is missing.
            boolean isTasteDiscount = Boolean.valueOf(ConfigProperties.getProperty(ConfigPropertiesType.OPEN_TASTE_DISCOUNT.toString(), Boolean.TRUE.toString()));
            List<OrderItemEntity> itemCopys = new ArrayList<>();
            for (OrderItemEntity orderItem : orderItems) {
                if (isTasteDiscount) {
                    // Folds the flavor cost into both prices and zeroes addCost, so every later
                    // flavorCost read is zero. A repeat call on the same entities therefore adds
                    // nothing more.
                    orderItem.setOriginalPrice(orderItem.getOriginalPrice().add(orderItem.getAddCost()));
                    orderItem.setPrice(orderItem.getPrice().add(orderItem.getAddCost()));
                    orderItem.setAddCost(BigDecimal.ZERO);
                }
                //不参与优惠计算的订单项
                if (orderItem.getDiscountUnionId() != null || orderItem.getCalcFreeNum().compareTo(BigDecimal.ZERO) < 1 || orderItem.getDiscountPlanId() != null) {
                    CheckoutOrderItem item = new CheckoutOrderItem();
                    item.setOrderId(orderItem.getOrderId());
                    item.setItemId(orderItem.getId());
                    item.setFoodName(orderItem.getFoodName());
                    item.setBigCategoryId(orderItem.getBigCategoryId());
                    item.setFoodId(orderItem.getFoodId());
                    item.setOriginalPrice(orderItem.getOriginalPrice());
                    item.setQuantity(orderItem.getQty().subtract(orderItem.getReturnfoodnumber()));
                    item.setPrice(orderItem.getPrice());
                    item.setFlavorCost(orderItem.getAddCost());
                    item.setItemType(orderItem.getItemType());
                    item.setAmount(orderItem.getAmount());
                    item.setForbiddiscount(orderItem.getNumber1());
                    items.add(item);
                    continue;
                }
                //赠菜
                if (Utils.greaterZero(orderItem.getGivefoodnumber())) {
                    CheckoutOrderItem item = new CheckoutOrderItem();
                    item.setOrderId(orderItem.getOrderId());
                    item.setItemId(orderItem.getId());
                    item.setFoodName(orderItem.getFoodName());
                    item.setBigCategoryId(orderItem.getBigCategoryId());
                    item.setFoodId(orderItem.getFoodId());
                    item.setOriginalPrice(orderItem.getOriginalPrice());
                    item.setQuantity(orderItem.getGivefoodnumber());
                    item.setPrice(orderItem.getPrice());
                    item.setFlavorCost(orderItem.getAddCost());
                    item.setItemType(orderItem.getItemType());
                    item.setAmount(BigDecimal.ZERO);
                    item.setForbiddiscount(orderItem.getNumber1());
                    items.add(item);

                    orderItem.setQty(orderItem.getQty().subtract(orderItem.getGivefoodnumber()));
                    orderItem.setGivefoodnumber(BigDecimal.ZERO);
                }
                //计算优惠
                Integer foodId = orderItem.getFoodId();
                CheckoutOrderItem item = new CheckoutOrderItem();
                item.setOrderId(orderItem.getOrderId());
                item.setItemId(orderItem.getId());
                item.setFoodName(orderItem.getFoodName());
                item.setOriginalPrice(orderItem.getOriginalPrice());
                item.setQuantity(orderItem.getCalcFreeNum());
                item.setPrice(orderItem.getPrice());
                item.setFlavorCost(orderItem.getAddCost());
                item.setItemType(orderItem.getItemType());
                item.setBigCategoryId(orderItem.getBigCategoryId());
                item.setFoodId(orderItem.getFoodId());
                item.setForbiddiscount(orderItem.getNumber1());
                // Only this flag gates the whole-order rebate, member discounts and the
                // care-insurance discount. Coupons, special prices and category promotions ignore
                // it.
                boolean allowDiscount = Utils.ZERO.equals(orderItem.getNumber1());
                //订单项已有的优惠记录
                if (Utils.isNotEmpty(orderItem.getDiscountObj())) {
                    String itemDiscountObj = orderItem.getDiscountObj();
                    // A stored single object is wrapped in brackets so parseArray handles both
                    // forms.
                    if (itemDiscountObj.startsWith("{")) {
                        itemDiscountObj = String.format("[%s]", itemDiscountObj);
                    }
                    List<DiscountObjDto> discountObjs = JSON.parseArray(itemDiscountObj, DiscountObjDto.class);
                    for (DiscountObjDto discountObj : discountObjs) {
                        Integer type = discountObj.getType();
                        // Type 7 records are ignored.
                        if (type == 7) {
                            continue;
                        }
                        int cuType = 0;
                        if (21 == type) {
                            // With no whole-order rebate and no member, a type 21 record only adds
                            // to wipeZeroAmount and leaves the item price alone.
                            if (manualRebate.compareTo(Utils.HUNDRED) == 0 && memberInfo == null) {
                                wipeZeroAmount = wipeZeroAmount.add(discountObj.getTotalAmount());
                                continue;
                            }
                            BigDecimal totalAmount = discountObj.getTotalAmount();
                            // Spreads the stored amount plus this record's total back over the
                            // quantity to get a unit price, then takes the flavor cost out.
                            // Example: amount 18.00, total 2.00, quantity 4 gives 5.00 per unit.
                            // Quantity is calcFreeNum, which the exclusion check above keeps above
                            // zero, so the division cannot hit zero.
                            BigDecimal price = orderItem.getAmount().add(totalAmount).divide(item.getQuantity(), 2, RoundingMode.HALF_UP).subtract(item.getFlavorCost());
                            item.setPrice(price);
                            continue;
                        }
                        // A type 4 record is kept as type 0; every other remaining type is
                        // recorded as 4.
                        if (4 == type)
                            cuType = 0;
                        else
                            cuType = 4;
                        CheckoutDiscountType discountType = new CheckoutDiscountType();
                        discountType.setType(cuType);
                        discountType.setPreferentialPrice(orderItem.getPrice());
                        discountType.setPreferentialQuantity(discountObj.getQuantity());
                        discountType.setPreferentialAmount(discountObj.getTotalAmount());
                        discountType.setTotalPreferentialAmount(discountType.getPreferentialAmount());
                        item.addDiscountType(discountType);
                    }
                }

                //整单折扣
                if (manualRebate.compareTo(Utils.HUNDRED) != 0 && allowDiscount) {
                    CheckoutDiscountType discountType = new CheckoutDiscountType();
                    discountType.setType(20);
                    // manualRebate is a percentage where 100 means none. It is cut to two decimals
                    // before multiplying: 85 gives 0.85 × 20.00 = 17.00 and saves 3.00 per unit,
                    // while 87.5 rounds to 0.88.
                    discountType.setPreferentialPrice(manualRebate.divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP).multiply(orderItem.getOriginalPrice()));
                    discountType.setPreferentialAmount(orderItem.getOriginalPrice().subtract(discountType.getPreferentialPrice()));
                    discountType.setPreferentialQuantity(orderItem.getCalcFreeNum());
                    discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
                    item.addDiscountType(discountType);
                }

                //兑换券
                if (foodExchangeCouponsKey != null && !foodExchangeCouponsKey.isEmpty()) {
                    Set<String> stringSet = foodExchangeCouponsKey.keySet();
                    for (Iterator iterator = stringSet.iterator(); iterator.hasNext(); ) {
                        String s = (String) iterator.next();
                        CheckoutCoupon coupon = foodExchangeCouponsKey.get(s);
                        Integer couponFoodId = coupon.getFoodId();
                        if (foodId.equals(couponFoodId) && coupon.getRemainderQuantity() > 0) {
                            CheckoutDiscountType discountType = new CheckoutDiscountType();
                            discountType.setType(coupon.getType());
                            discountType.setPreferentialPrice(BigDecimal.ZERO);
                            discountType.setPreferentialAmount(orderItem.getOriginalPrice());
                            BigDecimal remainderQuantity = BigDecimal.valueOf(coupon.getRemainderQuantity());
                            // One exchange coupon per line; the break below stops at the first
                            // match. If the coupon cannot cover calcFreeNum, this line shrinks to
                            // the remaining count and a copy keeps the rest. Example: 2 left, 5
                            // ordered gives 2 free here and a copy of 3 for the next pass.
                            if (remainderQuantity.compareTo(orderItem.getCalcFreeNum()) > -1) {
                                discountType.setPreferentialQuantity(orderItem.getCalcFreeNum());
                            } else {
                                discountType.setPreferentialQuantity(remainderQuantity);
                                OrderItemEntity itemCopy = Utils.deepCopy(orderItem, OrderItemEntity.class);
                                itemCopy.setQty(orderItem.getQty().subtract(remainderQuantity));
                                itemCopys.add(itemCopy);
                                orderItem.setQty(remainderQuantity);
                                item.setQuantity(remainderQuantity);
                            }
                            discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
                            item.addDiscountType(discountType);
                            // Rounding mode 0 is ROUND_UP, so a fractional quantity uses up a
                            // whole coupon unit, e.g. 1.5 deducts 2.
                            coupon.setRemainderQuantity(coupon.getRemainderQuantity() - discountType.getPreferentialQuantity().setScale(0, 0).intValue());
                            break;
                        }
                    }
                }
                //使用微信的兑换券
                if (foodExchangeCouponsQtyKey != null && foodExchangeCouponsQtyKey.size() > 0) {
                    if (selectedList != null) {
                        // Only exchange coupons for this food are considered. The remaining count
                        // is shared per food id across lines and passes and is reduced after each
                        // use.
                        List<WechatCouponUserDto> couponList = selectedList.stream().filter(c -> c.getWechatCoupon().isExchange()
                                && item.getFoodId().equals(c.getWechatCoupon().getFoodId())).collect(Collectors.toList());
                        if (Utils.isNotEmpty(couponList)) {
                            couponList.forEach(c -> {
                                BigDecimal remainderQuantity = foodExchangeCouponsQtyKey.get(c.getWechatCoupon().getFoodId().toString());
                                if (Utils.greaterZero(remainderQuantity)) {
                                    CheckoutDiscountType discountType = new CheckoutDiscountType();
                                    discountType.setType(c.getWechatCoupon().getCouponType() + 9);
                                    discountType.setPreferentialPrice(BigDecimal.ZERO);
                                    discountType.setPreferentialAmount(orderItem.getOriginalPrice());
                                    if (remainderQuantity.compareTo(orderItem.getCalcFreeNum()) > -1) {
                                        discountType.setPreferentialQuantity(orderItem.getCalcFreeNum());
                                    } else {
                                        discountType.setPreferentialQuantity(remainderQuantity);
                                        OrderItemEntity itemCopy = Utils.deepCopy(orderItem, OrderItemEntity.class);
                                        itemCopy.setQty(orderItem.getQty().subtract(remainderQuantity));
                                        itemCopys.add(itemCopy);
                                        orderItem.setQty(remainderQuantity);
                                        item.setQuantity(remainderQuantity);
                                    }
                                    // Records how many units of this line the coupon covered.
                                    item.setExchangeQty(item.getQuantity());
                                    foodExchangeCouponsQtyKey.put(c.getWechatCoupon().getFoodId().toString(), remainderQuantity.subtract(discountType.getPreferentialQuantity()));
                                }
                            });
                        }
                    }
                }
                //特价优惠
                if (salesPromotionPrice.containsKey(foodId)) {
                    FoodSalesPromotionDto promotionEntity = salesPromotionPrice.get(foodId);
                    // Applies only while the promotion has quantity left, and at most that many
                    // units of this line. Members get the VIP price.
                    if (promotionEntity.checkQuantity()) {
                        BigDecimal effectiveQuantity = Utils.min(promotionEntity.getEffectiveQuantity(), orderItem.getCalcFreeNum());
                        BigDecimal salesPrice = promotionEntity.getSalesPrice();
                        if (memberInfo != null) {
                            salesPrice = promotionEntity.getVipSalesPrice();
                        }
                        CheckoutDiscountType discountType = new CheckoutDiscountType();
                        discountType.setType(1);
                        discountType.setPreferentialPrice(salesPrice);
                        discountType.setPreferentialQuantity(effectiveQuantity);
                        discountType.setPreferentialAmount(orderItem.getOriginalPrice().subtract(salesPrice));
                        discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
                        // If the promotion cannot cover the whole line, the line shrinks to the
                        // covered units and a copy carries the rest into the next pass.
                        if (promotionEntity.getEffectiveQuantity().compareTo(orderItem.getCalcFreeNum()) == -1) {//数量是否满足,不满足则拆菜品
                            OrderItemEntity itemCopy = Utils.deepCopy(orderItem);
                            itemCopy.setQty(orderItem.getQty().subtract(effectiveQuantity));
                            itemCopys.add(itemCopy);
                            orderItem.setQty(effectiveQuantity);
                        }
                        item.addDiscountType(discountType);
                        item.setQuantity(effectiveQuantity);
                        // Uses up the promotion quantity so later lines and passes see less;
                        // fillQuantity on a fresh call restores it.
                        promotionEntity.consumeQuantity(effectiveQuantity);
                    }
                }
                if (memberInfo != null) {
                    //会员日优惠
                    MemberdayPromotionEntity memberdayPromotionEntity = memberdayMap.get(memberInfo.getLevelId());
                    //会员折扣
                    if (allowDiscount) {
                        // A member-day promotion for the member's level takes the place of the
                        // ordinary member discount. The member rate applies only when discountType
                        // is ZERO and discount is a fraction below 1, e.g. 0.9 × 30.00 = 27.00.
                        if (memberdayPromotionEntity != null) {
                            // intValue drops any fraction of the member-day percentage before
                            // dividing by 100. 88 gives 0.88 and 87.5 gives 0.87. An integer over
                            // 100 always divides exactly, so no scale is needed here.
                            BigDecimal memberdayDiscount = BigDecimal.valueOf(memberdayPromotionEntity.getDiscount().intValue()).divide(BigDecimal.valueOf(100));
                            CheckoutDiscountType discountType = new CheckoutDiscountType();
                            discountType.setType(8);
                            discountType.setPreferentialPrice(memberdayDiscount.multiply(orderItem.getOriginalPrice()).setScale(2, RoundingMode.HALF_UP));
                            discountType.setPreferentialAmount(orderItem.getOriginalPrice().subtract(discountType.getPreferentialPrice()));
                            discountType.setPreferentialQuantity(orderItem.getCalcFreeNum());
                            discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
                            item.addDiscountType(discountType);
                        } else if (Utils.ZERO.equals(memberInfo.getDiscountType())
                                && memberInfo.getDiscount().compareTo(BigDecimal.ONE) == -1) {
                            CheckoutDiscountType discountType = new CheckoutDiscountType();
                            discountType.setType(2);
                            discountType.setPreferentialPrice(memberInfo.getDiscount().multiply(orderItem.getOriginalPrice()).setScale(2, RoundingMode.HALF_UP));
                            discountType.setPreferentialAmount(orderItem.getOriginalPrice().subtract(discountType.getPreferentialPrice()));
                            discountType.setPreferentialQuantity(orderItem.getCalcFreeNum());
                            discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
                            item.addDiscountType(discountType);
                        }
                    }
                    //会员价格
                    if (memberdayPromotionEntity == null && Utils.ONE.equals(memberInfo.getDiscountType()) && discountFoodPrice.containsKey(getKey(orderItem))) {
                        BigDecimal vipPrice = discountFoodPrice.get(getKey(orderItem));
                        CheckoutDiscountType discountType = new CheckoutDiscountType();
                        discountType.setType(3);
                        discountType.setPreferentialPrice(vipPrice);
                        discountType.setPreferentialQuantity(orderItem.getCalcFreeNum());
                        discountType.setPreferentialAmount(orderItem.getOriginalPrice().subtract(vipPrice));
                        discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
                        item.addDiscountType(discountType);
                    }
                }
                //长护险
                if (catererDto != null) {
                    if (allowDiscount && Utils.ZERO.equals(catererDto.getIsCustomized())) {
                        BigDecimal govBt = catererDto.getDiscountAmount();
                        BigDecimal globalDiscount = catererDto.getGlobalDiscount();
                        // Applies when the percentage lies strictly between 0 and 100 or the
                        // subsidy is positive. The branch below is chosen by discountType, not by
                        // which condition held.
                        if ((globalDiscount.compareTo(Utils.HUNDRED) == -1 && globalDiscount.compareTo(BigDecimal.ZERO) == 1)
                                || govBt.compareTo(BigDecimal.ZERO) == 1) {
                            CheckoutDiscountType discountType = new CheckoutDiscountType();
                            Integer catererDiscountType = catererDto.getDiscountType();
                            if (Utils.ZERO.equals(catererDiscountType)) {//0折扣
                                // Percentage of the original price: 90 × 30.00 / 100 = 27.00.
                                BigDecimal afterAmount = globalDiscount.multiply(orderItem.getOriginalPrice()).divide(Utils.HUNDRED, 2, RoundingMode.HALF_UP);
                                discountType.setPreferentialPrice(afterAmount);
                            } else {//政府补贴 优惠总金额
                                // Subsidy taken off each unit: 30.00 − 5.00 = 25.00.
                                discountType.setPreferentialPrice(orderItem.getOriginalPrice().subtract(govBt));
                            }
                            discountType.setPreferentialAmount(orderItem.getOriginalPrice().subtract(discountType.getPreferentialPrice()));
                            discountType.setType(22);
                            discountType.setPreferentialQuantity(orderItem.getCalcFreeNum());
                            discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
                            item.addDiscountType(discountType);
                        }
                    }
                }
                //分类优惠
                if (categoryPromotionDiscount.containsKey(foodId)) {
                    CategoryPromotionDto categoryPromotion = categoryPromotionDiscount.get(foodId);
                    CheckoutDiscountType discountType = new CheckoutDiscountType();
                    discountType.setType(5);
                    if (memberInfo != null) {
                        discountType.setPreferentialPrice(categoryPromotion.getVipDiscountVal().multiply(orderItem.getOriginalPrice()).setScale(2, RoundingMode.HALF_UP));
                    } else {
                        discountType.setPreferentialPrice(categoryPromotion.getBasicDiscountVal().multiply(orderItem.getOriginalPrice()).setScale(2, RoundingMode.HALF_UP));
                    }
                    discountType.setPreferentialAmount(orderItem.getOriginalPrice().subtract(discountType.getPreferentialPrice()));
                    discountType.setPreferentialQuantity(orderItem.getCalcFreeNum());
                    discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
                    item.addDiscountType(discountType);
                }
                //全场特价券
                if (allFoodDiscountCoupons != null) {
                    CheckoutDiscountType discountType = new CheckoutDiscountType();
                    discountType.setType(allFoodDiscountCoupons.getType());
                    discountType.setPreferentialPrice(allFoodDiscountCoupons.getValue().multiply(orderItem.getOriginalPrice()).setScale(2, RoundingMode.HALF_UP));
                    discountType.setPreferentialQuantity(orderItem.getCalcFreeNum());
                    discountType.setPreferentialAmount(orderItem.getOriginalPrice().subtract(discountType.getPreferentialPrice()));
                    discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
                    item.addDiscountType(discountType);
                }
                //菜品分类折扣券
                if (categoryDiscountCoupons.containsKey(foodId)) {
                    CheckoutCoupon coupon = categoryDiscountCoupons.get(foodId);
                    CheckoutDiscountType discountType = new CheckoutDiscountType();
                    discountType.setType(coupon.getType());
                    discountType.setPreferentialPrice(coupon.getValue().multiply(orderItem.getOriginalPrice())
                            .setScale(2, RoundingMode.HALF_UP));
                    discountType.setPreferentialQuantity(orderItem.getCalcFreeNum());
                    discountType.setPreferentialAmount(orderItem.getOriginalPrice()
                            .subtract(discountType.getPreferentialPrice()));
                    discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
                    item.addDiscountType(discountType);
                }
                if (foodDiscountCoupons.containsKey(foodId)) {
                    CheckoutCoupon coupon = foodDiscountCoupons.get(foodId);
                    if (coupon.getRemainderQuantity() > 0) {
                        //单品优惠券每次只用1
                        BigDecimal effectiveQuantity = BigDecimal.ONE;
                        CheckoutDiscountType discountType = new CheckoutDiscountType();
                        discountType.setType(coupon.getType());
                        discountType.setPreferentialPrice(coupon.getValue().multiply(orderItem.getOriginalPrice()).setScale(2, RoundingMode.HALF_UP));
                        discountType.setPreferentialQuantity(effectiveQuantity);
                        discountType.setPreferentialAmount(orderItem.getOriginalPrice().subtract(discountType.getPreferentialPrice()));
                        discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
                        boolean isAdd = item.addDiscountType(discountType);
                        if (isAdd) {
                            // The split happens only when addDiscountType accepted the coupon and
                            // the line has more than one unit.
                            if (orderItem.getCalcFreeNum().compareTo(BigDecimal.ONE) == 1) {
                                OrderItemEntity itemCopy = Utils.deepCopy(orderItem);
                                itemCopy.setQty(orderItem.getQty().subtract(effectiveQuantity));
                                itemCopys.add(itemCopy);
                                orderItem.setQty(effectiveQuantity);
                            }
                        }
                        item.addDiscountType(discountType);
                        item.setQuantity(effectiveQuantity);
                        coupon.setRemainderQuantity(coupon.getRemainderQuantity() - 1);
                    }
                }
                // The line amount uses the line price, not the discount records: (12.50 + 0.00) ×
                // 3 = 37.50.
                item.setAmount(item.getPrice().add(item.getFlavorCost()).multiply(item.getQuantity())
                        .setScale(2, RoundingMode.HALF_UP));
                items.add(item);
            }
            if (itemCopys.size() > 0) {
                // Remainders re-enter with isClear false, so items already built and the promotion
                // and coupon quantities already consumed carry over into the next pass. Recursion
                // stops on the first pass that produces no copies, which is the only pass that
                // reaches calcDiscountAmount.
                handleOrderItem(itemCopys, false);
            } else {
                calcDiscountAmount();
            }
        }
    }
}
