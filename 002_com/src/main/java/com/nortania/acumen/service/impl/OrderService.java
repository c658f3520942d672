/*
 * Runs the order workflows of the point-of-sale client: opening dine-in, quick-meal and takeaway
 * orders and saving their items, pricing items, printing bills and kitchen slips, refunds and
 * reverse checkout, and handling orders and table changes pushed from the cloud. Public entry
 * points read and write through the GetSqlite services, then queue printing and tablet sync on
 * ThreadPool and queue panel reloads with SwingUtilities.invokeLater. The order-creating methods
 * share the private helpers checkFoodNum, fillNewOrder and saveItems, which check stock, fill
 * defaults and recompute the amount due. backCheckoutSales is the only static mutable field:
 * backCheckout fills it, and the checkout window reads it later.
 */
package com.nortania.acumen.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.CompanyInfoSychronized;
import com.nortania.acumen.changedata.ScanCodeOrder;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.PermissionCheckDialog;
import com.nortania.acumen.dialog.ReturnOrderFoodSelectDailog;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.CategoryPromotionDto;
import com.nortania.acumen.dto.DiscountObjDto;
import com.nortania.acumen.dto.FoodSalesPromotionDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.dto.OrderInfoDto;
import com.nortania.acumen.dto.TableInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.CompanyInfoEntity;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.pojo.GoodsSalesEntity;
import com.nortania.acumen.pojo.MessageListEntity;
import com.nortania.acumen.pojo.OrderAddressEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.pojo.TableResevationEntity;
import com.nortania.acumen.pojo.UserThronesEntity;
import com.nortania.acumen.print.AccountsEnum;
import com.nortania.acumen.print.Print;
import com.nortania.acumen.service.TableOperateService;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.DoubleUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.MainPanel;
import com.nortania.base.panel.OrderTablePanel;
import com.nortania.base.panel.SnackTablePanel;
import com.nortania.base.panel.TableInfoPanel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import main.ThreadPool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 订单业务（下单、加菜、折扣、打印、退款、反结账以及云端推送的订单消息）
 * <p>
 * 只有静态方法，通过 GetSqlite 的各个 service 读写数据，通过 Print 打印。
 * 订单状态：1 点餐中，2 已结账，9 作废；明细状态：0 未下单，1 已下单。
 * 订单类型：0 堂食，1 快餐，2 外卖。桌台状态：0 空闲，3 点餐中。
 */
public class OrderService {

    private static Logger log = LoggerFactory.getLogger(OrderService.class);

    private OrderService() {
    }

    // ======================== 下单 ========================

    /**
     * 开台：新建堂食订单（订单已有 id 时不重复创建），桌台置为点餐中
     * @param orderEntity 开台信息（桌台、人数、备注、押金等）
     * @param isPush 是否同步平板并刷新桌台界面
     */
    public static void createRoomDownOrder(OrderEntity orderEntity, Boolean isPush) {
        // An order that already has an id skips creation, so only the table status and push steps
        // run for it.
        if (orderEntity.getId() == null) {
            fillNewOrder(orderEntity, 0);
            if (Utils.isEmpty(orderEntity.getExternalId())) {
                // 与复制桌台相同的外部单号：14 位时间 + 100~998 的随机数
                orderEntity.setExternalId(DateUtils.nowDate("yyyyMMddHHmmss") + (new Random().nextInt(899) + 100));
            }
            GetSqlite.getOrderService().saveOrder(orderEntity);
            // 开台时先收的押金，其支付记录挂到新订单上
            if (Utils.greaterZero(orderEntity.getCashPledge()) && orderEntity.getPayid() != null && orderEntity.getPayid() > 0) {
                // The deposit record is re-linked only when a positive pledge and a positive payid
                // are present; the update entity carries just recordId and sourceId.
                PaymentRecordEntity pledge = new PaymentRecordEntity();
                pledge.setRecordId(orderEntity.getPayid());
                pledge.setSourceId(orderEntity.getId());
                GetSqlite.getPaymentRecordService().updateByPrimaryKeySelective(pledge);
            }
        }
        if (orderEntity.getTableId() != null && orderEntity.getTableId() > 0) {
            // This runs for existing orders too, so calling it again keeps the table in the
            // ordering state.
            GetSqlite.getShopTableService().changeTableStauts(orderEntity.getTableId(), 3);
        }
        if (Boolean.TRUE.equals(isPush)) {
            // The tablet push gets an empty item list here; roomDownOrder calls this with isPush
            // false and pushes the items itself after saving them.
            ThreadPool.execute(() -> ScanCodeOrder.pcToScanCode(orderEntity, new ArrayList<>(), orderEntity.getExternalId()));
            SwingUtilities.invokeLater(() -> TableInfoPanel.instance().load(true));
        }
    }

    /**
     * 堂食下单：保存订单和明细，未下单的菜品改为已下单并送厨房打印（不打、等叫的除外）；
     * 已下单菜品的叫起、催菜、退菜和不打改厨打也在下单时送厨房
     * @param isPrint 是否打印厨房单
     * @return 保存后的订单；库存不足时返回 null
     */
    public static OrderEntity roomDownOrder(OrderEntity orderInfo, List<OrderItemEntity> orderItems,
                                            List<OrderItemEntity> deletedOrderItems, Boolean isPrint) {
        // Only items with status 0 are new, so only they go through the stock check and deduction.
        List<OrderItemEntity> newItems = orderItems.stream().filter(i -> Utils.ZERO.equals(i.getStatus())).collect(Collectors.toList());
        // Any item that was already ordered and saved marks this round as an add-on, which changes
        // the kitchen slip title to 加菜单.
        boolean isAddFood = orderItems.stream().anyMatch(i -> Utils.ONE.equals(i.getStatus()) && i.getId() != null);
        if (!checkFoodNum(newItems)) {
            return null;
        }
        if (orderInfo.getOrderType() == null) {
            orderInfo.setOrderType(0);
        }
        // Passing false skips the push and the panel reload here; the items are pushed further
        // down once they are saved.
        createRoomDownOrder(orderInfo, false);
        // 已下单菜品保存前的状态，用来找出这次的叫起、催菜、退菜
        Map<Integer, OrderItemEntity> savedItems = GetSqlite.getOrderItemService().selectByOrderId(orderInfo.getId()).stream()
                .collect(Collectors.toMap(OrderItemEntity::getId, i -> i, (i, j) -> i));
        List<OrderItemEntity> kitchenItems = new ArrayList<>();
        List<OrderItemEntity> callItems = new ArrayList<>();
        List<OrderItemEntity> urgeItems = new ArrayList<>();
        List<OrderItemEntity> returnItems = new ArrayList<>();
        for (OrderItemEntity item : orderItems) {
            // The snapshot was read before saveItems overwrites the rows. If an id repeats in that
            // read, the first row is kept. Items without an id, or not found, have no saved state
            // to compare.
            OrderItemEntity saved = item.getId() == null ? null : savedItems.get(item.getId());
            if (Utils.ZERO.equals(item.getStatus())) {
                item.setStatus(Utils.ONE);
                // A null or 0 canteen status becomes 2. Items whose canteen status is 1 or 3 are
                // still ordered and saved, but they are not sent to the kitchen.
                if (item.getCanteenStatus() == null || Utils.ZERO.equals(item.getCanteenStatus())) {
                    item.setCanteenStatus(Utils.TWO);
                }
                if (!Utils.ONE.equals(item.getCanteenStatus()) && !Integer.valueOf(3).equals(item.getCanteenStatus())) {
                    kitchenItems.add(item);
                }
            } else if (saved != null) {
                // An already ordered item whose canteen status changed from 1 to 2 is printed now
                // as a normal kitchen item.
                if (Utils.ONE.equals(saved.getCanteenStatus()) && Utils.TWO.equals(item.getCanteenStatus())) {
                    kitchenItems.add(item);
                }
                // A change to status 4 prints a 叫起 slip once. Items that were at status 1 before
                // are excluded, since they were never printed.
                if (Integer.valueOf(4).equals(item.getCanteenStatus()) && !Integer.valueOf(4).equals(saved.getCanteenStatus()) && !Utils.ONE.equals(saved.getCanteenStatus())) {
                    callItems.add(item);
                }
                // An urge slip needs a higher urge count than before and some quantity left after
                // returns. Example: qty 2 with 2 returned prints nothing.
                if (Utils.ifNull(item.getUrgeNum(), 0) > Utils.ifNull(saved.getUrgeNum(), 0) && !Utils.ONE.equals(saved.getCanteenStatus())
                        && item.getQty().subtract(Utils.ifNull(item.getReturnfoodnumber(), BigDecimal.ZERO)).compareTo(BigDecimal.ZERO) > 0) {
                    urgeItems.add(item);
                }
                // Only the increase in returned quantity since the last save is printed. Example:
                // saved returned 1, now 3, so the slip shows qty 2. The deep copy leaves the item
                // being saved unchanged.
                BigDecimal returned = Utils.ifNull(item.getReturnfoodnumber(), BigDecimal.ZERO).subtract(Utils.ifNull(saved.getReturnfoodnumber(), BigDecimal.ZERO));
                if (returned.compareTo(BigDecimal.ZERO) > 0 && !Utils.ONE.equals(saved.getCanteenStatus())) {
                    OrderItemEntity returnItem = Utils.deepCopy(item, OrderItemEntity.class);
                    returnItem.setQty(returned);
                    returnItem.setReturnfoodnumber(BigDecimal.ZERO);
                    returnItems.add(returnItem);
                }
            }
        }
        // Saving happens before the print task is queued, so new items already carry the ids
        // assigned by the insert when the slips are printed.
        saveItems(orderInfo, orderItems, deletedOrderItems);
        if (Boolean.TRUE.equals(isPrint)) {
            // A single background task prints the four slip kinds in a fixed order: new, call,
            // urge, return. Empty lists produce no slip.
            ThreadPool.execute(() -> {
                if (Utils.isNotEmpty(kitchenItems)) {
                    Print.printKitchen(isAddFood ? "加菜单" : "堂食点单", orderInfo, kitchenItems);
                }
                if (Utils.isNotEmpty(callItems)) {
                    Print.printKitchen("叫起单", orderInfo, callItems);
                }
                if (Utils.isNotEmpty(urgeItems)) {
                    Print.printKitchen("催菜单", orderInfo, urgeItems);
                }
                if (Utils.isNotEmpty(returnItems)) {
                    Print.printKitchen("退菜单", orderInfo, returnItems);
                }
            });
        }
        // Only orders with an external id are synced to the tablet.
        if (Utils.isNotEmpty(orderInfo.getExternalId())) {
            ThreadPool.execute(() -> ScanCodeOrder.pcToScanCode(orderInfo, orderItems, orderInfo.getExternalId()));
        }
        return orderInfo;
    }

    /**
     * 快餐下单/挂单：保存订单和明细（厨房单在结账时打印）
     * @return 保存后的订单；库存不足时返回 null
     */
    public static OrderEntity snackDownOrder(OrderEntity orderInfo, List<OrderItemEntity> orderItems,
                                             List<OrderItemEntity> deletedOrderItems, Integer waiterId, Integer salesmanId) {
        // Quick-meal items count as new when they have no id; dine-in uses status 0 instead.
        List<OrderItemEntity> newItems = orderItems.stream().filter(i -> i.getId() == null).collect(Collectors.toList());
        if (!checkFoodNum(newItems)) {
            return null;
        }
        if (orderInfo.getId() == null) {
            // 快餐单先存为未下单（0），挂单列表按此状态查询，结账时再改状态
            orderInfo.setStatus(Utils.ifNull(orderInfo.getStatus(), 0));
            // fillNewOrder keeps the status set above, because it only defaults status when it is
            // null.
            fillNewOrder(orderInfo, 1);
            orderInfo.setWaiterEmployeeId(waiterId);
            GetSqlite.getOrderService().saveOrder(orderInfo);
        } else if (waiterId != null) {
            orderInfo.setWaiterEmployeeId(waiterId);
        }
        for (OrderItemEntity item : orderItems) {
            // Items without a salesman, or with salesman 0, take the order-level salesman; items
            // that already have one keep it.
            if (item.getSalesmanId() == null || Utils.ZERO.equals(item.getSalesmanId())) {
                item.setSalesmanId(salesmanId);
            }
        }
        saveItems(orderInfo, orderItems, deletedOrderItems);
        return orderInfo;
    }

    /**
     * 外卖下单：保存订单、配送地址和明细，新点的菜送厨房打印
     * @return 保存后的订单（即传入的 orderInfo）；库存不足时返回 null
     */
    public static OrderEntity takeawayDownOrder(OrderEntity orderInfo, OrderAddressEntity orderAddress,
                                                List<OrderItemEntity> orderItems, String orderCode, String remarks) {
        List<OrderItemEntity> newItems = orderItems.stream().filter(i -> Utils.ZERO.equals(i.getStatus())).collect(Collectors.toList());
        if (!checkFoodNum(newItems)) {
            return null;
        }
        // An existing order code is kept; the argument only fills an empty one.
        if (Utils.isEmpty(orderInfo.getOrderCode())) {
            orderInfo.setOrderCode(orderCode);
        }
        orderInfo.setRemarks(remarks);
        if (orderInfo.getId() == null) {
            fillNewOrder(orderInfo, 2);
            GetSqlite.getOrderService().saveOrder(orderInfo);
        }
        if (orderAddress != null) {
            orderAddress.setOrderId(orderInfo.getId());
            if (Utils.isEmpty(orderAddress.getDownOrderTime())) {
                orderAddress.setDownOrderTime(DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
            }
            // The address row is keyed by the order id, so it is inserted the first time and
            // updated on later calls.
            if (GetSqlite.getOrderAddressService().selectByPrimaryKey(orderInfo.getId()) == null) {
                GetSqlite.getOrderAddressService().insertSelective(orderAddress);
            } else {
                GetSqlite.getOrderAddressService().updateByPrimaryKeySelective(orderAddress);
            }
        }
        for (OrderItemEntity item : newItems) {
            item.setStatus(Utils.ONE);
            if (item.getCanteenStatus() == null || Utils.ZERO.equals(item.getCanteenStatus())) {
                item.setCanteenStatus(Utils.TWO);
            }
        }
        // Items flagged as deleted in orderItems act as the delete list, and sumAmount leaves them
        // out of the amount due.
        saveItems(orderInfo, orderItems, deletedOrderItems(orderItems));
        if (Utils.isNotEmpty(newItems)) {
            // Only the items ordered in this call are printed; they are the same objects that were
            // just saved.
            ThreadPool.execute(() -> Print.printKitchen("外卖点单", orderInfo, newItems));
        }
        return orderInfo;
    }

    /**
     * 只保存明细（不下单、不打印）：新明细插入，已有明细更新，删除的明细标记删除
     */
    public static void addOrderItem(List<OrderItemEntity> orderItems, List<OrderItemEntity> deletedOrderItems) {
        // Deletions are applied first. Unlike saveItems, the order's amount due is not
        // recalculated here.
        markDeleted(deletedOrderItems);
        for (OrderItemEntity item : orderItems) {
            saveItem(item);
        }
    }

    /**
     * @return 所有菜品都已下单（没有状态 0 的明细）时返回 true
     */
    public static Boolean checkOrderItem(List<OrderItemEntity> orderItems, Integer orderId) {
        List<OrderItemEntity> items = orderItems;
        // A null list with an order id falls back to the saved items; when both are null the
        // result is true.
        if (items == null && orderId != null) {
            items = GetSqlite.getOrderItemService().selectByOrderId(orderId);
        }
        return items == null || items.stream().noneMatch(i -> Utils.ZERO.equals(i.getStatus()));
    }

    /**
     * 删除订单（清台、清空快餐）：删除明细，订单作废
     */
    public static void deletedOrder(Integer orderId) {
        if (orderId == null) {
            return;
        }
        // The items are deleted, while the order row stays with status 9 and the deleted flag set.
        GetSqlite.getOrderItemService().deleteOrderItemByOrderId(orderId);
        OrderEntity update = new OrderEntity();
        update.setId(orderId);
        update.setStatus(9);
        update.setIsDeleted(1);
        GetSqlite.getOrderService().updateByPrimaryKey(update);
    }

    // ======================== 折扣 ========================

    /**
     * 全场折扣：门店设置的全场折扣在有效时间内时，按折扣价计（禁止打折的菜品除外）
     */
    public static void discountAll(OrderItemEntity itemEntity, Boolean isAdd) {
        // Items with number1 of 1 are skipped, as are all items when no store-wide discount is set
        // or it is outside its valid time.
        if (Utils.ONE.equals(itemEntity.getNumber1()) || Session.getDiscountAll() == null || !Session.isEffective()) {
            return;
        }
        BigDecimal discount = Session.getDiscountAll().getDiscount();
        // A discount of 1 or more would not lower the price, so it is ignored. Example: 0.85 sets
        // the price to the original price × 0.85, the discount to 85, and discount type 4.
        if (discount == null || discount.compareTo(BigDecimal.ONE) >= 0) {
            return;
        }
        applyDiscount(itemEntity, discount, 4);
    }

    /**
     * 单个菜品计价：菜品促销价 > 分类促销折扣 > 会员价/会员折扣 > 全场折扣
     * @param orderItems 已点的菜品（用于统计促销限量）
     * @param isAdd 是否点单操作
     * @return 计价后的明细（即传入的 itemEntity）
     */
    public static OrderItemEntity discountAll(List<OrderItemEntity> orderItems, OrderItemEntity itemEntity, FoodEntity food,
                                              Map<Integer, FoodSalesPromotionDto> salesPromotionPrice,
                                              Map<Integer, CategoryPromotionDto> categoryPromotionDiscount,
                                              MemberInfoDto memberInfo, Boolean isAdd) {
        boolean isMember = memberInfo != null;
        FoodSalesPromotionDto promotion = salesPromotionPrice == null ? null : salesPromotionPrice.get(itemEntity.getFoodId());
        // A food promotion price takes precedence over every other rule as long as the limit
        // allows it.
        if (promotion != null) {
            // 限量促销：已按促销价点的数量加上本次数量不能超过限量
            BigDecimal promotionQty = itemEntity.getQty() == null ? BigDecimal.ONE : itemEntity.getQty();
            // A null quantity counts as 1 toward the limit.
            if (orderItems != null) {
                for (OrderItemEntity item : orderItems) {
                    // Earlier items of the same food that were already priced by the promotion
                    // (isAllDiscount 1) count toward the limit, net of returns. Example: limit 5,
                    // 4 already sold at promotion and this qty 2 makes 6, so the promotion is
                    // skipped and the later rules apply.
                    if (itemEntity.getFoodId().equals(item.getFoodId()) && Utils.ONE.equals(item.getIsAllDiscount())) {
                        promotionQty = promotionQty.add(item.getQty().subtract(Utils.ifNull(item.getReturnfoodnumber(), BigDecimal.ZERO)));
                    }
                }
            }
            // The limit is checked only when isLimited is 1 and a limited quantity is set.
            boolean withinLimit = !Utils.ONE.equals(promotion.getIsLimited()) || promotion.getLimitedQuantity() == null
                    || promotionQty.compareTo(promotion.getLimitedQuantity()) <= 0;
            // Members get the VIP promotion price when one is set; everyone else gets the regular
            // promotion price.
            BigDecimal price = isMember && promotion.getVipSalesPrice() != null ? promotion.getVipSalesPrice() : promotion.getSalesPrice();
            if (withinLimit && price != null) {
                itemEntity.setPrice(price);
                itemEntity.setIsAllDiscount(Utils.ONE);
                addDiscountObj(itemEntity, 5);
                return itemEntity;
            }
        }
        // Foods marked as forbidding discounts keep their current price once no promotion price
        // has applied.
        if (food != null && Utils.ONE.equals(food.getForbiddiscount())) {
            return itemEntity;
        }
        CategoryPromotionDto categoryPromotion = null;
        if (categoryPromotionDiscount != null && food != null) {
            // The food's own category is looked up first, then the item's big category id.
            categoryPromotion = categoryPromotionDiscount.get(food.getCategory());
            if (categoryPromotion == null) {
                categoryPromotion = categoryPromotionDiscount.get(itemEntity.getBigCategoryId());
            }
        }
        if (categoryPromotion != null) {
            // Members get the VIP discount value when the VIP discount is set; otherwise the basic
            // discount value applies. Both are applied through applyDiscount with type 6.
            BigDecimal discount = isMember && categoryPromotion.getVipDiscount() != null ? categoryPromotion.getVipDiscountVal() : categoryPromotion.getBasicDiscountVal();
            itemEntity.setIsAllDiscount(Utils.ONE);
            applyDiscount(itemEntity, discount, 6);
            return itemEntity;
        }
        if (isMember) {
            // Discount type 1 uses the food's VIP price when it is positive. Other types multiply
            // the original price by a member discount below 1. Example: original 30 at 0.9 gives
            // 27.00, with discount 90.
            if (Utils.ONE.equals(memberInfo.getDiscountType())) {
                if (food != null && Utils.greaterZero(food.getVipPrice())) {
                    itemEntity.setPrice(food.getVipPrice());
                }
            } else if (memberInfo.getDiscount() != null && memberInfo.getDiscount().compareTo(BigDecimal.ONE) < 0) {
                itemEntity.setPrice(itemEntity.getOriginalPrice().multiply(memberInfo.getDiscount()).setScale(2, BigDecimal.ROUND_HALF_UP));
                itemEntity.setDiscount(memberInfo.getDiscount().multiply(Utils.HUNDRED).intValue());
            }
            // Members return here, so the store-wide discount below never applies to them.
            return itemEntity;
        }
        discountAll(itemEntity, isAdd);
        return itemEntity;
    }

    // ======================== 打印 ========================

    /**
     * 按订单打印
     * @param type 0 补打结账小票，1 预结单
     */
    public static void printOrder(Integer orderId, int type) {
        OrderEntity orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
        if (orderEntity == null) {
            MessageDialog.show(I18n.t("订单不存在"));
            return;
        }
        List<OrderItemEntity> orderItems = GetSqlite.getOrderItemService().selectByOrderId(orderId);
        String title = orderTitle(orderEntity);
        // A pre-checkout bill goes straight to the four-argument overload with the table or
        // number-plate title.
        if (type == 1) {
            printOrder(1, title, orderEntity, orderItems);
            return;
        }
        // 并台结账时并入的单记着主单（payOrderId），补打的是主单的结账小票
        if (Utils.isNotEmpty(orderEntity.getPayUnionOrderIds()) && !orderId.equals(Utils.ifNull(orderEntity.getPayOrderId(), orderId))) {
            // Redirection happens when this order lists union ids and its payOrderId differs from
            // its own id; a null payOrderId counts as its own id, so there is no redirect.
            printOrder(orderEntity.getPayOrderId(), 0);
            return;
        }
        // 主单与同结（未反结账）的各单：各单分去的实收、找零、服务费和优惠合起来，与结账小票相同；
        // 付款记录和押金取自同结的各单（含反结账的：并入单反结账后，这次结账的记录仍在原主单上）
        List<OrderEntity> joined = new ArrayList<>();
        joined.add(orderEntity);
        // paid starts with the main order and then gets every other union order; joined keeps only
        // the union orders whose backOrderCount is not 1.
        List<OrderEntity> paid = new ArrayList<>(joined);
        // The main order's own id is filtered out of the union ids, so it is not added twice.
        Utils.strToIntList(orderEntity.getPayUnionOrderIds()).stream().filter(id -> !orderId.equals(id)).map(GetSqlite.getOrderService()::selectByPrimaryKey).forEach(paid::add);
        paid.stream().skip(1).filter(union -> !Utils.ONE.equals(union.getBackOrderCount())).forEach(joined::add);
        Map<String, Double> discountInfo = new LinkedHashMap<>();
        Map<String, BigDecimal> payList = new LinkedHashMap<>();
        Map<String, BigDecimal> subsidyList = new LinkedHashMap<>();
        List<PaymentRecordEntity> records = new ArrayList<>();
        paid.forEach(order -> records.addAll(GetSqlite.getPaymentRecordService().selectByOrderId(order.getId())));
        for (OrderEntity order : joined) {
            Map<String, Double> share = Common.getDicountInfoMap(order.getDiscountInfoStr());
            if (share != null) {
                share.forEach((name, amount) -> discountInfo.merge(name, amount, DoubleUtils::add));
            }
        }
        if (records != null) {
            for (PaymentRecordEntity record : records) {
                if (record.getPaymentMethod() == null || record.getPaymentAmount() == null) {
                    continue;
                }
                // 与结账小票相同：其他币种按币种名称和外币金额，现金按收款金额（记录里已减去找零），
                // 挂账带单位名称，抵扣的押金（订单的 payid）为“押金(支付方式)”，助餐补贴合计列在最后、其下“其中”各项
                boolean other = Common.OTHER_PAY_METHOD.equals(record.getPaymentMethod());
                // Methods inside the PAY_MOTHOD_TEXT range use its label; the "other" method and
                // methods beyond that range use the stored other-method name.
                String name = record.getPaymentMethod() < Common.PAY_MOTHOD_TEXT.size() && !other ? Common.PAY_MOTHOD_TEXT.get(record.getPaymentMethod()) : record.getOtherMethodName();
                if (record.getPaymentMethod() == 11) {
                    // 云端查不到单位（如离线）时只印挂账
                    CompanyInfoEntity company = CompanyInfoSychronized.findCompanyInfo(record.getPartyId());
                    // Method 11 appends the company name in parentheses when the company can be
                    // found.
                    if (company != null) {
                        name = name.concat("(").concat(company.getCompanyName()).concat(")");
                    }
                } else if (paid.stream().anyMatch(order -> record.getRecordId().equals(order.getPayid()))) {
                    name = String.format(I18n.t("押金(%s)"), name);
                }
                boolean subsidy = record.getPaymentMethod() >= 17 && record.getPaymentMethod() <= 19;
                // Methods 17 to 19 add to the 助餐补贴 total and to a separate "其中" line per name.
                // Other-currency records add their foreign amount, all others their payment
                // amount. Lines with the same label are summed.
                if (subsidy) {
                    subsidyList.merge("助餐补贴", record.getPaymentAmount(), BigDecimal::add);
                }
                (subsidy ? subsidyList : payList).merge(subsidy ? "其中" + name : Utils.ifNull(name, ""), other ? record.getMethodExchangeAmount() : record.getPaymentAmount(), BigDecimal::add);
            }
        }
        BigDecimal smallchange = Utils.bigSum(joined, OrderEntity::getSmallchange);
        // The cash line (label at index 0) gets the change added back, because cash records are
        // stored net of change. Example: a cash record of 80 with 20 change prints as 100. Without
        // a cash line nothing is added.
        payList.computeIfPresent(Common.PAY_MOTHOD_TEXT.get(0), (name, cash) -> cash.add(smallchange));
        // The subsidy entries are added after all payment lines, so the LinkedHashMap prints them
        // last.
        payList.putAll(subsidyList);
        BigDecimal realitymoney = Utils.bigSum(joined, OrderEntity::getRealitymoney);
        // Orders without a checkout time fall back to their create time.
        Date checkoutTime = orderEntity.getCheckoutTime() == null ? orderEntity.getCreateTime() : orderEntity.getCheckoutTime();
        // The maps and totals are complete before the task is queued, and the task only reads
        // them.
        ThreadPool.execute(() -> Print.accountsPanel(null, discountInfo.isEmpty() ? null : discountInfo, orderEntity.getOrderCode(),
                AccountsEnum.checkout, realitymoney.doubleValue(), checkoutTime, title + "/" + orderEntity.getMealsNumber(),
                smallchange.doubleValue(), realitymoney.doubleValue(), orderItems, payList,
                orderEntity.getRemarks(), Utils.bigSum(joined, OrderEntity::getTableServiceFee).toString(), null, orderEntity.getCreateTime()));
    }

    /**
     * @param type 0 厨房单（title 为单据标题，如“操作:退菜”），1 预结单（title 为桌台/牌号）
     */
    public static void printOrder(int type, String title, OrderEntity orderEntity, List<OrderItemEntity> orderItems) {
        if (type == 0) {
            Print.printKitchen(title, orderEntity, orderItems);
            return;
        }
        // 并台时单上列的是各桌未结账订单的菜（MiddleBean.getFPintBean），应收为这些菜的合计
        List<OrderItemEntity> listed = orderItems;
        ShopTableEntity table = GetSqlite.getShopTableService().selectByPrimaryKey(orderEntity.getTableId());
        // A merged table has a joinTableId and operateStatus 1; then the items of every status-1
        // order in that merged group are listed.
        if (table != null && table.getJoinTableId() != null && Utils.ONE.equals(table.getOperateStatus())) {
            Map<String, Object> params = Utils.getMap("joinTableId", table.getJoinTableId());
            params.put("status", 1);
            listed = GetSqlite.getOrderService().selectByParam(params).stream().flatMap(o -> GetSqlite.getOrderItemService().selectByOrderId(o.getId()).stream()).collect(Collectors.toList());
        }
        // The amount due is the sum of the listed items, with null amounts counted as 0, while the
        // printed item list stays orderItems.
        BigDecimal shouldmoney = listed.stream().map(i -> Utils.ifNull(i.getAmount(), BigDecimal.ZERO)).reduce(BigDecimal.ZERO, BigDecimal::add);
        ThreadPool.execute(() -> Print.accountsPanel(null, Common.getDicountInfoMap(orderEntity.getDiscountInfoStr()), orderEntity.getOrderCode(),
                AccountsEnum.inventory, shouldmoney.doubleValue(), new Date(), title, 0.0, shouldmoney.doubleValue(), orderItems, null,
                orderEntity.getRemarks(), Utils.ifNull(orderEntity.getTableServiceFee(), BigDecimal.ZERO).toString(), null, orderEntity.getCreateTime()));
    }

    // ======================== 退款、反结账、退菜 ========================

    /**
     * 扫码支付原路退回（退全部支付金额）
     * @param sourceId 退款记录关联的单据 id
     * @param orderSource 退款来源（仅记入日志）
     * @return 退款记录（未保存）；退款失败返回 null
     */
    public static PaymentRecordEntity onlineReturn(PaymentRecordEntity paymentRecord, Integer sourceId, Integer orderSource) {
        return onlineReturn(paymentRecord, paymentRecord.getPaymentAmount(), sourceId, orderSource);
    }

    private static PaymentRecordEntity onlineReturn(PaymentRecordEntity paymentRecord, BigDecimal amount, Integer sourceId, Integer orderSource) {
        // The amount's sign is dropped with abs, so a negative amount from a refund order can be
        // passed in.
        JSONObject result = GetSqlite.getPaymentRecordService().paymentOnlineRefund(paymentRecord.getScanPayCode(),
                paymentRecord.getScanPayCode(), amount.abs(), paymentRecord.getUnionJsonObj());
        // Code 0 means success. Any other code, and a missing code, shows the message and yields
        // null.
        if (!Utils.ZERO.equals(result.getInteger("code"))) {
            MessageDialog.show(result.getString("message"));
            return null;
        }
        PaymentRecordEntity refund = result.getObject("paymentRecord", PaymentRecordEntity.class);
        if (refund == null) {
            MessageDialog.show(I18n.t("当前扫码支付方式不支持原路退款"));
            return null;
        }
        // The new refund record has record type 1 and is returned unsaved; returnPayment inserts
        // it.
        PaymentRecordEntity record = Common.createPaymentRecord();
        record.setIsScanPay(1);
        record.setPaymentMethod(paymentRecord.getPaymentMethod());
        record.setScanPayCode(refund.getScanPayCode());
        record.setUnionJsonObj(refund.getUnionJsonObj());
        record.setPaymentAmount(amount.abs());
        record.setRecordType(1);
        record.setSourceId(sourceId);
        record.setSourceType(paymentRecord.getSourceType());
        record.setStatus(0);
        record.setIsDeleted(0);
        record.setIsUpload(0);
        record.setRemarks(I18n.t("支付金额已原路返回给客户"));
        log.info("onlineReturn: record={}, amount={}, sourceId={}, orderSource={}", paymentRecord.getRecordId(), amount, sourceId, orderSource);
        return record;
    }

    /**
     * 退菜退款：按原订单的支付记录依次退回退款单的金额；扫码支付原路退回，其他方式记退款记录
     * @param orderInfo 原订单
     * @param returnOrder 退款单（实收为负数）
     * @param type 退款类型（1 部分退菜），记入备注
     * @return 全部退回成功返回 true
     */
    public static boolean returnPayment(OrderEntity orderInfo, OrderEntity returnOrder, List<PaymentRecordEntity> paymentRecords, int type) {
        // The refund order's amount received is negative, so abs gives the amount that still has
        // to be paid back.
        BigDecimal remaining = Utils.ifNull(returnOrder.getRealitymoney(), BigDecimal.ZERO).abs();
        for (PaymentRecordEntity paymentRecord : paymentRecords) {
            if (remaining.compareTo(BigDecimal.ZERO) <= 0) {
                break;
            }
            BigDecimal paid = Utils.ifNull(paymentRecord.getPaymentAmount(), BigDecimal.ZERO);
            // Records that paid nothing and records that are already refunds (type 1) are skipped.
            if (paid.compareTo(BigDecimal.ZERO) <= 0 || Utils.ONE.equals(paymentRecord.getRecordType())) {
                continue;
            }
            // Each record refunds at most what it paid. Example: 50 to return over records of 30
            // and 40 gives refunds of 30 and then 20.
            BigDecimal amount = paid.min(remaining);
            PaymentRecordEntity record;
            // Only scan-pay records with method 4 are refunded online. If that refund fails the
            // method returns false at once, and the records inserted before it stay in place.
            if (Utils.ONE.equals(paymentRecord.getIsScanPay()) && Integer.valueOf(4).equals(paymentRecord.getPaymentMethod())) {
                record = onlineReturn(paymentRecord, amount, returnOrder.getId(), type);
                if (record == null) {
                    return false;
                }
            } else {
                record = Common.createPaymentRecord();
                record.setPaymentMethod(paymentRecord.getPaymentMethod());
                record.setOtherMethodName(paymentRecord.getOtherMethodName());
                record.setPaymentAmount(amount);
                record.setRecordType(1);
                record.setSourceId(returnOrder.getId());
                record.setSourceType(paymentRecord.getSourceType());
                record.setStatus(0);
                record.setIsDeleted(0);
                record.setIsUpload(0);
            }
            record.setRemarks(String.format(I18n.t("退菜退款【%s】"), orderInfo.getOrderCode()) + (type == 1 ? I18n.t("部分退菜") : ""));
            GetSqlite.getPaymentRecordService().insertSelective(record);
            remaining = remaining.subtract(amount);
        }
        // True only when the whole amount was covered; false when the records ran out first.
        return remaining.compareTo(BigDecimal.ZERO) <= 0;
    }

    /** 反结账的单（连同并台结账的单）上次结账的销售（退货行），按反结账的单记下，反结账完成（再结账）时由结账窗口取出写入 */
    public static Map<Integer, List<GoodsSalesEntity>> backCheckoutSales = new LinkedHashMap<>();

    /**
     * 反结账：把已结账订单载入点餐界面（反结账模式），重新结账
     */
    public static void backCheckout(Integer orderId) {
        OrderInfoDto orderInfo = GetSqlite.getOrderService().selectDtoByPrimaryKey(orderId);
        if (orderInfo == null) {
            MessageDialog.show(I18n.t("订单不存在"));
            return;
        }
        // Order type 2 (takeaway) is rejected before the permission check.
        if (Integer.valueOf(2).equals(orderInfo.getOrderType())) {
            MessageDialog.show(I18n.t("外卖订单不允许反结账!"));
            return;
        }
        // The permission and the confirmation both come before any data change, so cancelling
        // leaves everything untouched.
        if (!PermissionCheckDialog.loadDialog(UserThronesEntity::getIsreverse)) {
            return;
        }
        if (!ConfirmDialog.show(String.format(I18n.t("确定反结账订单【%s】吗?"), orderInfo.getOrderCode()))) {
            return;
        }
        // 结账如果有提成信息需要删除，重新结账时再写入
        GetSqlite.getEmployeeCommissionService().deleteByOrderId(orderId);
        // Commission rows are deleted before the panel loads, and the new checkout writes them
        // again.
        List<OrderItemEntity> orderItems = GetSqlite.getOrderItemService().selectByOrderId(orderId);
        // Flag ONE builds sales rows for the order's items, labelled with the order code, for the
        // checkout window to write when the order is paid again.
        List<GoodsSalesEntity> backSales = Common.createGoodsSalesList(Utils.ONE, orderItems, orderInfo.getOrderCode());
        // 并台结账的单再结账时一并重卖，各按自己的单号冲回
        if (Utils.isNotEmpty(orderInfo.getPayUnionOrderIds())) {
            // Union ids are split on commas, and each union order's items are added under that
            // order's own code.
            for (String unionId : orderInfo.getPayUnionOrderIds().split(",")) {
                OrderEntity unionOrder = GetSqlite.getOrderService().selectByPrimaryKey(Utils.parseInteger(unionId));
                backSales.addAll(Common.createGoodsSalesList(Utils.ONE, GetSqlite.getOrderItemService().selectByOrderId(unionOrder.getId()), unionOrder.getOrderCode()));
            }
        }
        backCheckoutSales.put(orderId, backSales);
        String reason = I18n.t("反结账");
        // Dine-in orders load into the table panel; other types load into the quick-meal panel,
        // which is then shown.
        if (Utils.ZERO.equals(orderInfo.getOrderType())) {
            OrderTablePanel.instance().loadAntiCheckout(orderInfo, orderItems, reason);
        } else {
            SnackTablePanel.instance().loadAntiCheckout(orderId, orderItems, reason);
            MainPanel.changePanel(SnackTablePanel.COMPONENT_NAME);
        }
        Common.addOperateLog(1, "订单-反结账", orderId, String.format(I18n.t("订单流水号【%s】"), orderInfo.getOrderCode()));
    }

    /**
     * 原路退菜：选择要退的菜品，生成退款单并原路退款
     */
    public static void returnFood(Integer orderId) {
        OrderEntity orderInfo = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
        if (orderInfo == null) {
            MessageDialog.show(I18n.t("订单不存在"));
            return;
        }
        if (!PermissionCheckDialog.loadDialog(UserThronesEntity::getBackfood)) {
            return;
        }
        // Combo child items (itemType 5) and items already fully returned are left out of the
        // choices.
        List<OrderItemEntity> canReturn = GetSqlite.getOrderItemService().selectByOrderId(orderId).stream()
                .filter(i -> !Integer.valueOf(5).equals(i.getItemType()))
                .filter(i -> i.getQty().subtract(Utils.ifNull(i.getReturnfoodnumber(), BigDecimal.ZERO)).compareTo(BigDecimal.ZERO) > 0)
                .collect(Collectors.toList());
        if (Utils.isEmpty(canReturn)) {
            MessageDialog.show(I18n.t("已经没有可以退的菜品"));
            return;
        }
        List<OrderItemEntity> selected = ReturnOrderFoodSelectDailog.loadDialog(canReturn);
        if (Utils.isEmpty(selected)) {
            return;
        }
        if (ConfigProperties.checkCatererModel()) {
            // 助餐的部分退菜在快餐结账窗口退：按比例退补贴、原路退款并报助餐服务器
            SnackTablePanel.instance().loadReturnOrder(orderId, selected);
            // In the caterer model the quick-meal panel takes over, and no refund order is created
            // here.
            MainPanel.changePanel(SnackTablePanel.COMPONENT_NAME);
            return;
        }
        // The refund is the sum of the selected items' amounts, with null amounts counted as 0.
        BigDecimal returnAmount = selected.stream().map(i -> Utils.ifNull(i.getAmount(), BigDecimal.ZERO)).reduce(BigDecimal.ZERO, BigDecimal::add);
        // 退款单的实收取所选菜品金额，不超过原订单实收减找零
        OrderEntity source = Utils.deepCopy(orderInfo, OrderEntity.class);
        // Example: received 100 with 20 change means 80 paid, so selecting items worth 90 makes a
        // refund order of 80.
        BigDecimal paid = Utils.ifNull(source.getRealitymoney(), BigDecimal.ZERO).subtract(Utils.ifNull(source.getSmallchange(), BigDecimal.ZERO));
        source.setRealitymoney(returnAmount.min(paid));
        source.setSmallchange(BigDecimal.ZERO);
        // A null result means no refund order was created, so the orders are not linked to each
        // other.
        OrderEntity returnOrder = GetSqlite.getOrderService().returnFoodBack(source, selected);
        if (returnOrder == null) {
            return;
        }
        // The two id-only updates link both orders to each other through returnRelatedId.
        OrderEntity returnUpdate = new OrderEntity();
        returnUpdate.setId(returnOrder.getId());
        returnUpdate.setReturnRelatedId(orderId);
        GetSqlite.getOrderService().updateByPrimaryKey(returnUpdate);
        OrderEntity sourceUpdate = new OrderEntity();
        sourceUpdate.setId(orderId);
        sourceUpdate.setReturnRelatedId(returnOrder.getId());
        GetSqlite.getOrderService().updateByPrimaryKey(sourceUpdate);
    }

    // ======================== 消息 ========================

    /**
     * 新增一条消息通知（消息中心）
     * @param type 来源：0 扫码，1 饿了么，2 美团，4 自营外卖
     * @param orderType 0 点餐，1 加菜，2 退菜，3 催菜，4 完结，5 其他，6 退单
     * @param tableType 0 桌，1/2 号
     * @param code 桌台名或牌号
     * @param contentType 0 已接单，1 待接单，2 通知
     */
    public static void insertMessageList(String title, Integer orderId, String content, Integer type, Integer orderType,
                                         Integer tableType, String code, Integer contentType) {
        MessageListEntity message = new MessageListEntity();
        message.setTitle(title);
        message.setOrderId(orderId);
        message.setType(type);
        message.setOrderType(orderType);
        message.setTableType(tableType);
        message.setCode(code);
        message.setContentType(contentType);
        // New messages start unread and get the current time as text.
        message.setIsRead(0);
        message.setCreateTime(DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
        log.debug("insertMessageList: {} {}", title, content);
        GetSqlite.getMessageListService().insertMessageList(message);
    }

    // ======================== 云端推送（MQ） ========================

    /**
     * 扫码点餐下单/加菜：桌台没有进行中的订单时按平板订单新建，否则把菜品加到进行中的订单
     */
    public static void modelWechatDownOrder(JSONObject body) {
        JSONObject object = payload(body, "ORDER_DOWN_OR_ADD");
        JSONObject orderInfoJson = object.getJSONObject("orderInfo");
        String externalId = object.getString("externalId");
        Integer tableId = orderInfoJson.getInteger("tableId");
        // The open order is the first status-1 order found for the table.
        OrderEntity openOrder = findOpenOrder(tableId);
        OrderEntity orderEntity;
        List<OrderItemEntity> newItems;
        boolean isAdd = openOrder != null;
        if (openOrder == null) {
            // With no open order, synTableOrder stores the whole payload, and the order is read
            // back by external id so the slip lists every saved item.
            GetSqlite.getOrderService().synTableOrder(object);
            orderEntity = GetSqlite.getOrderService().getOrdersByExternalId(externalId);
            newItems = GetSqlite.getOrderItemService().selectByOrderId(orderEntity.getId());
            GetSqlite.getShopTableService().changeTableStauts(tableId, 3);
        } else {
            orderEntity = openOrder;
            // With an open order, the pushed items are reset by prepareDownItem and priced as
            // price × qty before being added.
            newItems = JSON.parseArray(object.getJSONArray("orderItem").toJSONString(), OrderItemEntity.class);
            for (OrderItemEntity item : newItems) {
                prepareDownItem(item, orderEntity.getId());
                item.setAmount(item.getPrice().multiply(item.getQty()));
            }
            saveItems(orderEntity, newItems, new ArrayList<>());
            // The amount due is recomputed from all stored items of the order, not just the new
            // ones.
            orderEntity.setShouldmoney(sumAmount(GetSqlite.getOrderItemService().selectByOrderId(orderEntity.getId())));
            GetSqlite.getOrderService().updateByPrimaryKey(orderEntity);
            // Only the add-on path sends an acknowledgement here.
            ScanCodeOrder.orderResponse(externalId, Utils.ZERO, Utils.ZERO);
        }
        ShopTableEntity table = GetSqlite.getShopTableService().selectByPrimaryKey(tableId);
        String tableTitle = table == null ? "" : table.getTitle();
        // Printing and the message run on the calling thread, unlike roomDownOrder, which queues
        // printing.
        Print.printKitchen(isAdd ? "扫码加菜" : "扫码点单", orderEntity, newItems);
        insertMessageList(isAdd ? "你有新的扫码加菜" : "你有新的扫码点餐订单", orderEntity.getId(), object.toJSONString(), 0, isAdd ? 1 : 0, 0, tableTitle, 0);
        SwingUtilities.invokeLater(() -> TableInfoPanel.instance().load(true));
    }

    /**
     * 扫码点餐并已支付（先付后吃、奶茶等）：按自助点餐结账处理
     */
    public static void wechatDownOrder(JSONObject body) {
        // Two payload shapes are accepted: the checkout key is read directly, and otherwise
        // payload falls back to the tea key or to the body itself.
        JSONObject object = body.containsKey("ORDER_MODE_ONE_AND_CHECKOUT") ? body.getJSONObject("ORDER_MODE_ONE_AND_CHECKOUT")
                : payload(body, "MIUMIU_TEA_ORDER_DOWN");
        JSONObject selfService = new JSONObject();
        // Wrapping the object under SELF_SERVICE_SERVICE gives selfServiceCheckout the same shape
        // that memberOrder sends.
        selfService.put("SELF_SERVICE_SERVICE", object);
        GetSqlite.getOrderService().selfServiceCheckout(selfService);
    }

    /**
     * 扫码点餐的订单在平板端支付：记支付记录，订单结账，桌台置空
     */
    public static void modelTypePay(JSONObject body) {
        JSONObject object = payload(body, "ORDER_MODE_CHECKOUT");
        String externalId = object.getString("externalId");
        OrderEntity orderEntity = GetSqlite.getOrderService().getOrdersByExternalId(externalId);
        if (orderEntity == null) {
            // An unknown external id is answered with ONE, ONE, and nothing is saved.
            ScanCodeOrder.orderResponse(externalId, Utils.ONE, Utils.ONE);
            return;
        }
        // A missing payAmount falls back to the order's amount due; a missing payment method
        // becomes 4.
        BigDecimal payAmount = Utils.ifNull(object.getBigDecimal("payAmount"), orderEntity.getShouldmoney());
        Date now = new Date();
        PaymentRecordEntity record = Common.createPaymentRecord();
        record.setIsScanPay(1);
        record.setPaymentMethod(Utils.ifNull(object.getInteger("paymentMethod"), 4));
        record.setRecordType(0);
        record.setSourceId(orderEntity.getId());
        record.setSourceType(0);
        record.setPaymentAmount(payAmount);
        record.setScanPayCode(object.getString("scanCode"));
        record.setUnionJsonObj(object.getString("paymentInfo"));
        record.setStatus(0);
        record.setIsDeleted(0);
        record.setIsUpload(0);
        GetSqlite.getPaymentRecordService().insertSelective(record);
        orderEntity.setStatus(2);
        orderEntity.setRealitymoney(payAmount);
        orderEntity.setSmallchange(BigDecimal.ZERO);
        orderEntity.setCheckoutTime(now);
        orderEntity.setStatisticsTime(Session.getStoreSetting().handleTimeToStatisticsTime(now));
        GetSqlite.getOrderService().updateByPrimaryKey(orderEntity);
        List<OrderItemEntity> items = GetSqlite.getOrderItemService().selectByOrderId(orderEntity.getId());
        // Flag ZERO builds sale rows for the items, which are inserted once the order is marked as
        // paid.
        List<GoodsSalesEntity> goodsSales = Common.createGoodsSalesList(Utils.ZERO, items, orderEntity.getOrderCode());
        GetSqlite.getGoodsSalesService().insertList(goodsSales);
        if (orderEntity.getTableId() != null && orderEntity.getTableId() > 0) {
            // Status 0 frees the table.
            GetSqlite.getShopTableService().changeTableStauts(orderEntity.getTableId(), 0);
        }
        ScanCodeOrder.orderResponse(externalId, Utils.ZERO, Utils.ZERO);
        SwingUtilities.invokeLater(() -> TableInfoPanel.instance().load(true));
    }

    /**
     * 平板并台：tableIds 第一个为主桌
     */
    public static void mergeTableMulti(JSONObject object) {
        JSONArray tableIds = object.getJSONArray("tableIds");
        if (tableIds == null || tableIds.isEmpty()) {
            return;
        }
        // The first id is the main table. The loop includes it, so the main table points to
        // itself.
        Integer mainTableId = tableIds.getInteger(0);
        for (int i = 0; i < tableIds.size(); i++) {
            ShopTableEntity table = new ShopTableEntity();
            table.setId(tableIds.getInteger(i));
            table.setJoinTableId(mainTableId);
            table.setOperateStatus(1);
            GetSqlite.getShopTableService().updateByPrimaryKey(table);
        }
        SwingUtilities.invokeLater(() -> TableInfoPanel.instance().load(true));
    }

    /**
     * 平板拆台：把桌台移出合并，只剩主桌时主桌也解除合并
     */
    public static void breakUpTable(JSONObject object) {
        Integer tableId = object.getInteger("tableId");
        ShopTableEntity tableEntity = GetSqlite.getShopTableService().selectByPrimaryKey(tableId);
        if (tableEntity == null) {
            return;
        }
        Integer joinTableId = tableEntity.getJoinTableId();
        ShopTableEntity update = new ShopTableEntity();
        update.setId(tableId);
        update.setOperateStatus(0);
        // -999 is the value written for no merge.
        update.setJoinTableId(-999);
        GetSqlite.getShopTableService().updateByPrimaryKey(update);
        if (joinTableId != null && joinTableId > 0) {
            List<ShopTableEntity> joined = GetSqlite.getShopTableService().selectByParams(Utils.getMap("joinTableId", joinTableId));
            // Once at most one table is left in the group, the main table is released too.
            if (joined.size() <= 1) {
                ShopTableEntity main = new ShopTableEntity();
                main.setId(joinTableId);
                main.setOperateStatus(0);
                main.setJoinTableId(-999);
                GetSqlite.getShopTableService().updateByPrimaryKey(main);
            }
        }
        SwingUtilities.invokeLater(() -> TableInfoPanel.instance().load(true));
    }

    /**
     * 平板清台
     */
    public static void wechatCleanTable(JSONObject object) {
        TableInfoDto tableInfo = GetSqlite.getShopTableService().selectDtoByPrimaryKey(object.getInteger("tableId"));
        if (tableInfo != null) {
            TableOperateService.cleanTable(tableInfo, true);
        }
    }

    /**
     * 自营外卖下单
     */
    public static void selfOperatedTakeOutOrder(JSONObject object) {
        takeawayMessageOrder(object, 4, "你有新的自营外卖订单");
    }

    /**
     * 饿了么外卖下单
     */
    public static void elemeDownOrder(JSONObject body) {
        takeawayMessageOrder(payload(body, "ELEME_TAKEAWAY_DOWN_ORDER"), 1, "你有新的饿了么订单");
    }

    /**
     * 美团外卖下单（消息体为 JSON 文本）
     */
    public static void meituanDownOrder(String body) {
        JSONObject object = JSON.parseObject(body);
        // The text is parsed first; payload then falls back to the whole object if the service key
        // is missing.
        takeawayMessageOrder(payload(object, "MEITUAN_SERVICE"), 2, "你有新的美团订单");
    }

    /**
     * 外卖整单退单：订单作废并提示
     */
    public static void takeawayOrderReturn(JSONObject object) {
        OrderEntity orderEntity = GetSqlite.getOrderService().getOrdersByExternalId(object.getString("externalId"));
        if (orderEntity == null) {
            return;
        }
        // Status 9 voids the order, and a notice is stored with content type 2.
        GetSqlite.getOrderService().ChangeOrderStatus(orderEntity.getId(), 9);
        insertMessageList("外卖订单已退单", orderEntity.getId(), object.toJSONString(), 4, 6, 1, orderEntity.getOrderCode(), 2);
    }

    /**
     * 外卖部分退菜：按 orderItems 中的菜品和数量记退菜数量
     */
    public static void takeawayOrderPartReturn(JSONObject object) {
        OrderEntity orderEntity = GetSqlite.getOrderService().getOrdersByExternalId(object.getString("externalId"));
        if (orderEntity == null) {
            return;
        }
        List<OrderItemEntity> items = GetSqlite.getOrderItemService().selectByOrderId(orderEntity.getId());
        JSONArray returnItems = object.getJSONArray("orderItems");
        if (returnItems != null) {
            for (int i = 0; i < returnItems.size(); i++) {
                JSONObject returnItem = returnItems.getJSONObject(i);
                Integer foodId = returnItem.getInteger("foodId");
                BigDecimal qty = Utils.ifNull(returnItem.getBigDecimal("qty"), BigDecimal.ZERO);
                // Only the first item with a matching food id takes the returned quantity, which
                // is added to any quantity already returned.
                items.stream().filter(item -> item.getFoodId().equals(foodId)).findFirst().ifPresent(item -> {
                    item.setReturnfoodnumber(Utils.ifNull(item.getReturnfoodnumber(), BigDecimal.ZERO).add(qty));
                    GetSqlite.getOrderItemService().updateByPrimaryKey(item);
                });
            }
        }
        insertMessageList("外卖订单部分退菜", orderEntity.getId(), object.toJSONString(), 4, 2, 1, orderEntity.getOrderCode(), 2);
    }

    /**
     * 会员小程序下单并支付：按自助点餐结账处理
     */
    public static void memberOrder(JSONObject memberOrder) {
        JSONObject selfService = new JSONObject();
        selfService.put("SELF_SERVICE_SERVICE", memberOrder);
        GetSqlite.getOrderService().selfServiceCheckout(selfService);
    }

    /**
     * 会员小程序预订台位
     */
    public static void tableResevation(JSONObject object) {
        TableResevationEntity resevation = object.toJavaObject(TableResevationEntity.class);
        GetSqlite.getTableResevationService().insertSelective(resevation);
        // The message records the reservation id in its order id field and the guest name as its
        // code.
        insertMessageList("你有新的预订", resevation.getReservationId(), object.toJSONString(), 0, 5, 0, resevation.getName(), 2);
    }

    /**
     * 异常订单重新上传：按订单号把订单、明细、支付记录改为未上传
     */
    public static void orderRePush(JSONArray orderRePush) {
        for (int i = 0; i < orderRePush.size(); i++) {
            String orderCode = orderRePush.getString(i);
            List<OrderEntity> orders = GetSqlite.getOrderService().selectByParam(Utils.getMap("orderCode", orderCode));
            for (OrderEntity order : orders) {
                Map<String, Object> params = Utils.getMap("id", order.getId());
                // Each matching order, its items and its payments are marked as not uploaded; the
                // error counters are reset once afterwards.
                GetSqlite.getOrderService().updateUploadStatus(params, 0);
                GetSqlite.getOrderItemService().updateUploadStatus(Utils.getMap("orderId", order.getId()), 0);
                GetSqlite.getPaymentRecordService().updateUploadStatus(Utils.getMap("sourceId", order.getId()), 0);
            }
        }
        GetSqlite.getOrderService().resetUploadErrorCount();
        GetSqlite.getOrderItemService().resetUploadErrorCount();
        GetSqlite.getPaymentRecordService().resetUploadErrorCount();
    }

    /**
     * 云端下发的最大序号：本地自增序号小于云端时改为云端的值（表名 -> 序号）
     */
    public static void getMaxOrderId(JSONObject body) {
        JSONObject object = payload(body, "CLIENT_MAX_SEQUENCE");
        for (String tableName : object.keySet()) {
            Integer seq = object.getInteger(tableName);
            if (seq == null) {
                continue;
            }
            Integer local = GetSqlite.getBaseService().selectAutoincrement(tableName);
            // A missing local sequence is inserted, and a local value at or below the cloud value
            // is raised to it. Example: local 120 against cloud 100 stays 120.
            if (local == null) {
                GetSqlite.insertSqliteSequenceAndExistsDelete(tableName, seq);
            } else if (local <= seq) {
                GetSqlite.updateSqliteSequence(tableName, seq);
            }
        }
    }

    /**
     * 开票推送：补打支付记录对应订单的结账小票
     */
    public static void invoicePushPrint(JSONObject body) {
        PaymentRecordEntity record = body.getJSONObject("paymentRecord").toJavaObject(PaymentRecordEntity.class);
        // Records without a source id print nothing.
        if (record.getSourceId() != null) {
            printOrder(record.getSourceId(), 0);
        }
    }

    // ======================== 内部方法 ========================

    private static JSONObject payload(JSONObject body, String key) {
        JSONObject object = body.getJSONObject(key);
        // A missing key falls back to the body itself, so callers accept both wrapped and bare
        // payloads.
        return object == null ? body : object;
    }

    /** 外卖平台订单：保存订单、地址、明细，打印厨房单，记消息 */
    private static void takeawayMessageOrder(JSONObject object, int type, String title) {
        OrderEntity orderEntity = JSON.parseObject(object.getJSONObject("orderInfo").toJSONString(), OrderEntity.class);
        // A known external id means the order already exists, so a repeated message creates no
        // second order.
        if (Utils.isNotEmpty(orderEntity.getExternalId()) && GetSqlite.getOrderService().getOrdersByExternalId(orderEntity.getExternalId()) != null) {
            return;
        }
        OrderAddressEntity address = object.containsKey("orderAddress")
                ? JSON.parseObject(object.getJSONObject("orderAddress").toJSONString(), OrderAddressEntity.class) : null;
        // The items are read from "orderItems"; prepareDownItem below clears their ids so they are
        // inserted.
        List<OrderItemEntity> items = JSON.parseArray(object.getJSONArray("orderItems").toJSONString(), OrderItemEntity.class);
        for (OrderItemEntity item : items) {
            prepareDownItem(item, null);
            // Status is set back to 0 after prepareDownItem set it to 1, so takeawayDownOrder
            // treats every item as new: stock check, kitchen print.
            item.setStatus(Utils.ZERO);
            item.setAmount(item.getPrice().multiply(item.getQty()));
        }
        // The amount due is set before saving; saveItems recomputes it after the items are stored.
        orderEntity.setShouldmoney(sumAmount(items));
        OrderEntity saved = takeawayDownOrder(orderEntity, address, items, orderEntity.getOrderCode(), orderEntity.getRemarks());
        if (saved != null) {
            insertMessageList(title, saved.getId(), object.toJSONString(), type, 0, 1, saved.getOrderCode(), 1);
        }
    }

    /** 推送来的明细补齐下单字段 */
    private static void prepareDownItem(OrderItemEntity item, Integer orderId) {
        // A null id makes saveItem insert the item instead of updating it.
        item.setId(null);
        item.setOrderId(orderId);
        item.setShopid(Session.getShopId());
        item.setStatus(Utils.ONE);
        item.setCanteenStatus(Utils.TWO);
        item.setDiscount(0);
        item.setIsDeleted(0);
        item.setCreateTime(new Date());
        // The pushed price becomes the original price, with discount 0 and no returned, given or
        // printed quantity.
        item.setOriginalPrice(item.getPrice());
        item.setReturnfoodnumber(BigDecimal.ZERO);
        item.setGivefoodnumber(BigDecimal.ZERO);
        item.setPrintNum(BigDecimal.ZERO);
        item.setItemType(Utils.ifNull(item.getItemType(), 0));
        item.setAddCost(Utils.ifNull(item.getAddCost(), BigDecimal.ZERO));
        item.setDeductProportion(Utils.ifNull(item.getDeductProportion(), BigDecimal.ZERO));
    }

    private static OrderEntity findOpenOrder(Integer tableId) {
        Map<String, Object> params = Utils.getMap("tableid", tableId);
        params.put("status", 1);
        List<OrderEntity> orders = GetSqlite.getOrderService().selectByParam(params);
        // When several orders are open, the first in query order is used.
        return Utils.isEmpty(orders) ? null : orders.get(0);
    }

    /** 新订单的默认值 */
    private static void fillNewOrder(OrderEntity order, int orderType) {
        Date now = new Date();
        if (Utils.isEmpty(order.getOrderCode())) {
            order.setOrderCode(GetSqlite.getBaseService().getAutoOrderCode());
        }
        order.setOrderType(Utils.ifNull(order.getOrderType(), orderType));
        order.setOrderSource(Utils.ifNull(order.getOrderSource(), 0));
        // Status is only defaulted, so the 0 that snackDownOrder sets beforehand is kept.
        order.setStatus(Utils.ifNull(order.getStatus(), 1));
        order.setMealsNumber(Utils.ifNull(order.getMealsNumber(), 1));
        order.setCreateTime(now);
        order.setStatisticsTime(Session.getStoreSetting().handleTimeToStatisticsTime(now));
        order.setPeriodId(Utils.ifNull(order.getPeriodId(), Common.getCurTimePeriodId(now)));
        order.setEmployeeId(Session.getUserId());
        order.setShopid(Session.getShopId());
        order.setMerchantId(Session.getMerchantId());
        order.setIsDeleted(0);
        order.setIsupload(0);
        order.setBackOrderCount(Utils.ifNull(order.getBackOrderCount(), 0));
        order.setShouldmoney(Utils.ifNull(order.getShouldmoney(), BigDecimal.ZERO));
        // Amount received and change are always reset to zero, while the other amounts are only
        // defaulted when null.
        order.setRealitymoney(BigDecimal.ZERO);
        order.setSmallchange(BigDecimal.ZERO);
        order.setDiscountAmount(Utils.ifNull(order.getDiscountAmount(), BigDecimal.ZERO));
        order.setFlavorCost(Utils.ifNull(order.getFlavorCost(), BigDecimal.ZERO));
        order.setTableServiceFee(Utils.ifNull(order.getTableServiceFee(), BigDecimal.ZERO));
        order.setCashPledge(Utils.ifNull(order.getCashPledge(), BigDecimal.ZERO));
        order.setPrettyCash(Utils.ifNull(order.getPrettyCash(), BigDecimal.ZERO));
        order.setTableId(Utils.ifNull(order.getTableId(), 0));
    }

    /** 库存检查并扣减；不足时提示并返回 false */
    private static boolean checkFoodNum(List<OrderItemEntity> newItems) {
        if (Utils.isEmpty(newItems)) {
            return true;
        }
        // Passing true has the check also deduct the stock, as the method summary says; an error
        // result shows its message.
        BaseDto result = Common.checkItemFoodNum(newItems, true);
        if (result.isError()) {
            MessageDialog.show(result.getMsgString());
            return false;
        }
        return true;
    }

    /** 保存明细并按明细合计更新订单应收（反结账中的已结账单保留结账时的金额，再结账时由结账窗口写入） */
    private static void saveItems(OrderEntity orderInfo, List<OrderItemEntity> orderItems, List<OrderItemEntity> deletedOrderItems) {
        markDeleted(deletedOrderItems);
        for (OrderItemEntity item : orderItems) {
            item.setOrderId(orderInfo.getId());
            saveItem(item);
        }
        // Status 0 or 1 recomputes the amount due; status 2 (a paid order being reversed) keeps
        // the amount from its checkout.
        if (orderInfo.getStatus().compareTo(Utils.ONE) < 1) {
            orderInfo.setShouldmoney(sumAmount(orderItems));
            GetSqlite.getOrderService().updateByPrimaryKey(orderInfo);
        }
    }

    /** 新明细插入（套餐子项随后插入），已有明细更新 */
    private static void saveItem(OrderItemEntity item) {
        if (item.getCreateTime() == null) {
            item.setCreateTime(new Date());
        }
        if (item.getCreator() == null) {
            item.setCreator(Session.getUserId());
        }
        if (item.getId() != null) {
            GetSqlite.getOrderItemService().updateByPrimaryKey(item);
            return;
        }
        // Combo children are inserted after their parent so they can reference the parent's new
        // id.
        GetSqlite.getOrderItemService().saveOrderItem(item);
        List<OrderItemEntity> groupItems = item.getGroupItems();
        if (Utils.isNotEmpty(groupItems)) {
            for (OrderItemEntity groupItem : groupItems) {
                groupItem.setId(null);
                // Children get type 5 and copy the parent's status, canteen status, creator and
                // time.
                groupItem.setItemType(5);
                groupItem.setReturnfoodnumber(BigDecimal.ZERO);
                groupItem.setGivefoodnumber(BigDecimal.ZERO);
                groupItem.setOrderItemId(item.getId());
                groupItem.setOrderId(item.getOrderId());
                groupItem.setStatus(item.getStatus());
                groupItem.setCanteenStatus(item.getCanteenStatus());
                groupItem.setCreator(item.getCreator());
                groupItem.setCreateTime(item.getCreateTime());
            }
            GetSqlite.getOrderItemService().batchInsertFoodGroupItem(groupItems);
        }
    }

    /** 已保存过的删除明细标记为删除 */
    private static void markDeleted(List<OrderItemEntity> deletedOrderItems) {
        if (deletedOrderItems == null) {
            return;
        }
        for (OrderItemEntity item : deletedOrderItems) {
            // Deleted items without an id were never saved, so there is nothing to mark.
            if (item.getId() != null) {
                item.setIsDeleted(1);
                GetSqlite.getOrderItemService().updateByPrimaryKey(item);
            }
        }
    }

    /** 外卖界面没有删除列表：已标记删除的明细 */
    private static List<OrderItemEntity> deletedOrderItems(List<OrderItemEntity> orderItems) {
        return orderItems.stream().filter(i -> Utils.ONE.equals(i.getIsDeleted())).collect(Collectors.toList());
    }

    private static BigDecimal sumAmount(List<OrderItemEntity> items) {
        // Items flagged as deleted are left out of the total, and null amounts count as 0.
        return items.stream().filter(i -> !Utils.ONE.equals(i.getIsDeleted()))
                .map(i -> Utils.ifNull(i.getAmount(), BigDecimal.ZERO)).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    /** 折扣价：原价 × 折扣，记优惠类型（金额由点餐界面计算） */
    private static void applyDiscount(OrderItemEntity itemEntity, BigDecimal discount, int discountType) {
        // The price is rounded half up to 2 decimals, and the percentage is truncated by intValue.
        // Example: 0.875 gives 87.
        itemEntity.setPrice(itemEntity.getOriginalPrice().multiply(discount).setScale(2, BigDecimal.ROUND_HALF_UP));
        itemEntity.setDiscount(discount.multiply(Utils.HUNDRED).intValue());
        addDiscountObj(itemEntity, discountType);
    }

    /** 追加一条优惠明细，同类型已有时不重复 */
    private static void addDiscountObj(OrderItemEntity itemEntity, int discountType) {
        DiscountObjDto discountObj = new DiscountObjDto();
        discountObj.setType(discountType);
        String current = itemEntity.getDiscountObj();
        if (Utils.isEmpty(current)) {
            itemEntity.setDiscountObj(JSON.toJSONString(discountObj));
            return;
        }
        // discountObj may hold one object or an array. Adding a new type turns a single object
        // into an array, such as {type 4} becoming [{type 4},{type 5}].
        List<DiscountObjDto> discountObjs = current.startsWith("[") ? JSON.parseArray(current, DiscountObjDto.class)
                : new ArrayList<>(List.of(JSON.parseObject(current, DiscountObjDto.class)));
        // If an entry of the same type already exists, the field is left unchanged.
        if (discountObjs.stream().noneMatch(d -> Integer.valueOf(discountType).equals(d.getType()))) {
            discountObjs.add(discountObj);
            itemEntity.setDiscountObj(JSON.toJSONString(discountObjs));
        }
    }

    /** 单据抬头：堂食为桌台名，其他为牌号 */
    private static String orderTitle(OrderEntity orderEntity) {
        if (Utils.ZERO.equals(orderEntity.getOrderType())) {
            ShopTableEntity table = GetSqlite.getShopTableService().selectByPrimaryKey(orderEntity.getTableId());
            return table == null ? "" : table.getTitle();
        }
        // Non-dine-in orders show the 牌号 label, followed by an empty value when no number-plate
        // code is set.
        return I18n.t("牌号:") + Utils.ifNull(orderEntity.getAutoBrandCode(), "");
    }
}
