package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.DiscountObjDto;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.pojo.EmployeeCommissionEntity;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class CheckoutDialog extends JBaseDialog {
    private Integer orderId;
    private List<OrderItemEntity> orderItems;

    public String getKey(OrderItemEntity entity) {
        Integer foodId = entity.getFoodId();
        Integer foodSizeId = entity.getFoodSizeId();
        // The underscore position keeps food keys and size keys apart. Food 12 with size 12 gives
        // "12_", size 5 gives "_5", and size null or 0 gives "12_".
        if (foodId.equals(foodSizeId)) {
            return entity.getFoodId() + "_";
        }
        return entity.getFoodSizeId() != null && entity.getFoodSizeId() != 0 ? "_" + entity.getFoodSizeId() : entity.getFoodId() + "_";
    }

    /**
     * 将折扣改为类型 8，并按现价或原价重新计算折扣金额
     */
    public void discountHandle(DiscountObjDto d, BigDecimal originalPrice, BigDecimal price) {
        BigDecimal totalAmount = null;
        switch (d.getType()) {
            // This truncates rather than rounds, so 3 × 4.999 = 14.997 becomes 14.99.
            case 0, 20 -> totalAmount = d.getQuantity().multiply(price).setScale(2, RoundingMode.DOWN);
            // This reads the old total before line 48 overwrites it. The new total is the full
            // original-price amount minus the previous discount, e.g. 2 × 10.00 − 3.00 = 17.00.
            case 2, 3, 4, 5, 6 -> totalAmount = d.getQuantity().multiply(originalPrice).subtract(d.getTotalAmount());
            default -> {
            }
        }
        // Any type other than 0, 20 and 2–6 still becomes type 8, but its total is set to null.
        d.setType(8);
        d.setTotalAmount(totalAmount);
    }


    /**
     * 计算销售员佣金
     */
    public List<EmployeeCommissionEntity> calcEmployeeCommission(Map<Integer, List<DiscountObjDto>> finalDiscountObjVal, Date nowDate) {
        List<EmployeeCommissionEntity> employeeCommissions = new ArrayList<>();
        // Keys are order item ids. Only items whose salesperson id is above zero are kept, so
        // items without one never get a commission record.
        Map<Integer, Integer> orderIdMap = new HashMap<>();
        for (OrderItemEntity orderItem : orderItems) {
            if (orderItem.getSalesmanId() != null && orderItem.getSalesmanId().compareTo(Utils.ZERO) > 0) {
                orderIdMap.put(orderItem.getId(), orderItem.getSalesmanId());
            }
        }
        Map<String, Object> params = new HashMap<>();
        List<Integer> itemFoodIds = Utils.toList(orderItems, OrderItemEntity::getFoodId);
        params.put("foodIds", itemFoodIds);
        params.put("commissionFood", "commissionFood");
        // 查询有佣金的菜品
        List<FoodDto> foods = GetSqlite.getFoodService().selectByParams(params);
        // 固定金额佣金菜品
        Map<Integer, BigDecimal> deductFood = foods.stream().filter(f -> Utils.greaterZero(f.getDeduct())).collect(Collectors.toMap(FoodEntity::getId, FoodEntity::getDeduct, (o, o2) -> o));
        // 比例佣金菜品
        Map<Integer, BigDecimal> ratioFood = foods.stream().filter(f -> Utils.greaterZero(f.getRatio())).collect(Collectors.toMap(FoodEntity::getId, f -> BigDecimal.valueOf(f.getRatio().doubleValue()), (o, o2) -> o));
        // With no commission foods the result is an empty list.
        if (foods.size() > 0) {
            List<Integer> foodIds = Utils.toList(foods, FoodEntity::getId);
            // 过滤后的明细再去创建佣金数据
            orderItems.stream().filter(i -> Utils.greaterZero(i.getCalcFreeNum()) && foodIds.contains(i.getFoodId()))
                    .forEach(i -> {
                        boolean isRatio = ratioFood.containsKey(i.getFoodId());
                        boolean isDeduct = deductFood.containsKey(i.getFoodId());

                        // Discounts passed in take precedence. The item's stored discount string
                        // is read only when this map has nothing for the item.
                        List<DiscountObjDto> discountObjs = finalDiscountObjVal.get(i.getId());
                        // 如果明细中没有折扣信息，直接计算明细的佣金情况，如果明细中存在明细就算明细的就是了，就可以不处理折扣了
                        if (Utils.isEmpty(discountObjs)
                                && Utils.isEmpty(i.getDiscountObj())
                                && isRatio
                                && orderIdMap.get(i.getId()) != null) {

                            // A food with both a ratio and a fixed amount gets a ratio commission
                            // here. In the discount path below it gets a fixed one instead.
                            EmployeeCommissionEntity commission = createCommission(
                                    1,
                                    ratioFood.get(i.getFoodId()),
                                    i.getCalcFreeNum(),
                                    i.getAmount(),
                                    i.getId(),
                                    nowDate,
                                    orderIdMap.get(i.getId()));

                            employeeCommissions.add(commission);
                            // Returning from the lambda only moves on to the next item.
                            return;
                        } else if (Utils.isEmpty(discountObjs)
                                && Utils.isEmpty(i.getDiscountObj())
                                && isDeduct && orderIdMap.get(i.getId()) != null) {
                            EmployeeCommissionEntity commission = createCommission(
                                    0,
                                    deductFood.get(i.getFoodId()),
                                    i.getCalcFreeNum(),
                                    i.getAmount(),
                                    i.getId(),
                                    nowDate,
                                    orderIdMap.get(i.getId()));

                            employeeCommissions.add(commission);
                            return;
                        }
                        // 如果明细中有折扣信息，则用明细的来计算数量及实际销售额
                        if (Utils.isEmpty(discountObjs) && Utils.isNotEmpty(i.getDiscountObj())) {
                            String discountObjCopy = i.getDiscountObj();
                            // The stored discount may be a single JSON object rather than an
                            // array. Wrapping it in brackets lets parseArray read both forms.
                            if (discountObjCopy.startsWith("{")) {
                                discountObjCopy = String.format("[%s]", discountObjCopy);
                            }
                            discountObjs = JSON.parseArray(discountObjCopy, DiscountObjDto.class);
                        }

                        // Items without a salesperson and without discount data end here.
                        if (Utils.isEmpty(discountObjs)) {
                            return;
                        }
                        BigDecimal effectiveQuantity = i.getCalcFreeNum();
                        for (DiscountObjDto d : discountObjs) {
                            // Once discounts apply, only the quantities listed in type 0 and 2–6
                            // entries earn commission. Other entries add nothing.
                            switch (d.getType()) {
                                case 0 -> {
                                    int type = isDeduct ? 0 : 1;
                                    BigDecimal typeValue = isDeduct ? deductFood.get(i.getFoodId()) : ratioFood.get(i.getFoodId());
                                    // 菜品销售额
                                    BigDecimal salesAmount = isDeduct ? i.getPrice().add(i.getAddCost()).multiply(d.getQuantity())
                                            : i.getPrice().add(i.getAddCost()).multiply(d.getQuantity()).subtract(d.getTotalAmount());
                                    if (orderIdMap.get(i.getId()) != null) {
                                        EmployeeCommissionEntity commission = createCommission(
                                                type,
                                                typeValue,
                                                d.getQuantity(),
                                                salesAmount.setScale(2, RoundingMode.DOWN),
                                                i.getId(),
                                                nowDate,
                                                orderIdMap.get(i.getId()));
                                        employeeCommissions.add(commission);
                                    }
                                    effectiveQuantity = effectiveQuantity.subtract(d.getQuantity());
                                }
                                case 2, 3, 4, 5, 6 -> {
                                    int type = isDeduct ? 0 : 1;
                                    BigDecimal typeValue = isDeduct ? deductFood.get(i.getFoodId()) : ratioFood.get(i.getFoodId());
                                    // 实际金额需要算出来，和有整单立减/折一样
                                    if (orderIdMap.get(i.getId()) != null) {
                                        EmployeeCommissionEntity commission = createCommission(
                                                type,
                                                typeValue,
                                                d.getQuantity(),
                                                // 支付金额
                                                i.getOriginalPrice().add(i.getAddCost()).multiply(d.getQuantity()).subtract(d.getTotalAmount()).setScale(2, RoundingMode.DOWN),
                                                i.getId(),
                                                nowDate,
                                                orderIdMap.get(i.getId()));
                                        employeeCommissions.add(commission);
                                    }
                                    effectiveQuantity = effectiveQuantity.subtract(d.getQuantity());
                                }
                                default -> {
                                }
                            }
                        }
                    });
        }
        return employeeCommissions;
    }


    public EmployeeCommissionEntity createCommission(int type,
                                                     BigDecimal typeValue,
                                                     BigDecimal quantity,
                                                     BigDecimal amount,
                                                     Integer itemId, Date date, Integer salesmanId) {
        EmployeeCommissionEntity commission = new EmployeeCommissionEntity();
        commission.setType(type);
        commission.setEmployeeId(salesmanId);
        commission.setSalesAmount(amount);
        commission.setSalesQuantity(quantity);
        commission.setOrderItemId(itemId);
        // The order id comes from this dialog, not from the item. Time, merchant and shop come
        // from the session.
        commission.setOrderId(this.orderId);
        commission.setCreateTime(date);
        commission.setStatisticsTime(Session.getStoreSetting().handleTimeToStatisticsTime(date));
        commission.setMerchantId(Session.getMerchantId());
        commission.setShopId(Session.getShopId());
        // A fixed commission is quantity × amount, e.g. 3 × 1.50 = 4.50. Otherwise it is a ratio
        // of the sales amount. Both are truncated to two decimals.
        if (type == 0) {
            commission.setFixedCommission(typeValue);
            commission.setCommissionAmount(commission.getSalesQuantity().multiply(commission.getFixedCommission()).setScale(2, RoundingMode.DOWN));
        } else {
            commission.setRatioCommission(typeValue);
            commission.setCommissionAmount(commission.getSalesAmount().multiply(commission.getRatioCommission().divide(Utils.HUNDRED)).setScale(2, RoundingMode.DOWN));
        }
        return commission;
    }
}
