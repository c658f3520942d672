/*
 * Saves an order through the order service and reads it back. It then attaches one item, lists the
 * items by order id, changes the order status and reads the order again. The order code carries a
 * fresh id, so it stays unique among rows other tests leave in the same database.
 */
package com.nortania.acumen.datalayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.ui.GetSqlite;

import java.math.BigDecimal;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class OrderDataTest {

    @BeforeClass
    public static void init() throws Exception {
        DataLayerTestSupport.init();
    }

    @Test
    public void orderAndItemsRoundTrip() {
        OrderEntity order = new OrderEntity();
        order.setTableId(0);
        order.setStatus(1);
        order.setOrderType(1);
        order.setOrderSource(0);
        order.setMealsNumber(2);
        order.setIsDeleted(0);
        order.setOrderCode("T" + DataLayerTestSupport.nextId());
        order.setShouldmoney(new BigDecimal("25.50"));
        // saveOrder returns the new key, and every later call in this test uses it.
        Integer orderId = GetSqlite.getOrderService().saveOrder(order);
        assertNotNull(orderId);

        OrderEntity saved = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
        assertEquals(order.getOrderCode(), saved.getOrderCode());
        assertEquals(0, new BigDecimal("25.50").compareTo(saved.getShouldmoney()));
        // createTime is never set on the entity, so a non-null value shows that the save path
        // fills it in.
        assertNotNull(saved.getCreateTime());

        OrderItemEntity item = new OrderItemEntity();
        item.setOrderId(orderId);
        item.setFoodId(1);
        item.setFoodName("米饭");
        item.setQty(new BigDecimal("2"));
        item.setPrice(new BigDecimal("12.75"));
        item.setOriginalPrice(item.getPrice());
        // amount is qty 2 × price 12.75 = 25.50, the same figure as the order's shouldmoney.
        item.setAmount(new BigDecimal("25.50"));
        item.setAddCost(BigDecimal.ZERO);
        item.setReturnfoodnumber(BigDecimal.ZERO);
        item.setGivefoodnumber(BigDecimal.ZERO);
        item.setStatus(0);
        item.setItemType(0);
        item.setIsDeleted(0);
        assertNotNull(GetSqlite.getOrderItemService().saveOrderItem(item));

        List<OrderItemEntity> items = GetSqlite.getOrderItemService().selectByOrderId(orderId);
        // Exactly one row comes back, because the order id is new and only this item was saved
        // under it.
        assertEquals(1, items.size());
        assertEquals("米饭", items.get(0).getFoodName());
        assertEquals(0, new BigDecimal("2").compareTo(items.get(0).getQty()));

        // The order was saved with status 1. Reading it back after ChangeOrderStatus shows the 2
        // reached the database.
        GetSqlite.getOrderService().ChangeOrderStatus(orderId, 2);
        assertEquals(Integer.valueOf(2), GetSqlite.getOrderService().selectByPrimaryKey(orderId).getStatus());
    }
}
