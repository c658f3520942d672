/*
 * Saves two items under an order id taken from nextId, without any order row, and then uses
 * updateByOrderId in two ways. With an item id set, only that item changes; with only the order id
 * set, every item of the order changes. The item helper derives the amount from price times
 * quantity and stores number1 as given.
 */
package com.nortania.acumen.service.impl;

import static org.junit.Assert.assertEquals;

import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.ui.GetSqlite;

import java.math.BigDecimal;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 结账时订单明细的回写：结账按明细逐条写回优惠后的单价和金额（带明细 id），
 * 叫号只给订单 id 改整单的取餐状态；点菜时记下的禁止打折标记（number1）要能读回，整单折扣据此筛选明细。
 */
public class OrderItemServiceImplTest {

    @BeforeClass
    public static void init() throws Exception {
        DataLayerTestSupport.init();
    }

    private static OrderItemEntity item(int orderId, String name, String price, String qty, int forbidDiscount) {
        OrderItemEntity item = new OrderItemEntity();
        item.setOrderId(orderId);
        item.setFoodId(1);
        item.setFoodName(name);
        item.setPrice(new BigDecimal(price));
        item.setOriginalPrice(item.getPrice());
        item.setQty(new BigDecimal(qty));
        // The amount is price times quantity: 28.80 × 2 = 57.60 for the chicken and 2.50 × 3 =
        // 7.50 for the rice, which is asserted unchanged later.
        item.setAmount(item.getPrice().multiply(item.getQty()));
        item.setAddCost(BigDecimal.ZERO);
        item.setReturnfoodnumber(BigDecimal.ZERO);
        item.setGivefoodnumber(BigDecimal.ZERO);
        item.setStatus(1);
        item.setItemType(0);
        item.setIsDeleted(0);
        item.setNumber1(forbidDiscount);
        GetSqlite.getOrderItemService().saveOrderItem(item);
        return item;
    }

    @Test
    public void checkoutWritesBackOneItemAndCallNumberTheWholeOrder() {
        int orderId = DataLayerTestSupport.nextId();
        OrderItemEntity chicken = item(orderId, "宫保鸡丁", "28.80", "2", 0);
        OrderItemEntity rice = item(orderId, "米饭", "2.50", "3", 1);

        // 结账：九折后的单价和金额只写回这一条明细
        OrderItemEntity writeBack = new OrderItemEntity();
        writeBack.setId(chicken.getId());
        writeBack.setOrderId(orderId);
        // 25.92 is 28.80 at 90%, and 51.84 is 25.92 × 2.
        writeBack.setPrice(new BigDecimal("25.92"));
        writeBack.setAmount(new BigDecimal("51.84"));
        // The item id is set, so only the chicken row should change, even though the order id is
        // set as well.
        GetSqlite.getOrderItemService().updateByOrderId(writeBack);

        List<OrderItemEntity> items = GetSqlite.getOrderItemService().selectByOrderId(orderId);
        assertEquals(2, items.size());
        // These asserts index by position, so they rely on selectByOrderId returning items in
        // insert order.
        assertEquals(0, new BigDecimal("51.84").compareTo(items.get(0).getAmount()));
        assertEquals(0, new BigDecimal("7.50").compareTo(items.get(1).getAmount()));
        // number1 was not set on writeBack, so reading back the stored 0 and 1 shows the
        // write-back leaves it alone.
        assertEquals(Integer.valueOf(0), items.get(0).getNumber1());
        assertEquals(Integer.valueOf(1), items.get(1).getNumber1());

        // 叫号：整单取餐
        OrderItemEntity picked = new OrderItemEntity();
        // No item id is set, so number2 must reach every item of the order.
        picked.setOrderId(orderId);
        picked.setNumber2(2);
        GetSqlite.getOrderItemService().updateByOrderId(picked);
        for (OrderItemEntity item : GetSqlite.getOrderItemService().selectByOrderId(orderId)) {
            assertEquals(Integer.valueOf(2), item.getNumber2());
        }
    }
}
