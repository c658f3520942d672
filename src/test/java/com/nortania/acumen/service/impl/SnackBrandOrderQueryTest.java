package com.nortania.acumen.service.impl;

import static org.junit.Assert.assertEquals;

import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 快餐牌号删除前的检查（SnackBrandPanel）：按 brandId 只查到用了这个牌号的快餐单。
 * 快餐单的牌号 id 存在 tableId（SnackTablePanel.getOrderInfo）。
 */
public class SnackBrandOrderQueryTest {

    @BeforeClass
    public static void init() throws Exception {
        DataLayerTestSupport.init();
    }

    @Test
    public void onlyOrdersOfTheBrandAreFound() {
        int brandId = DataLayerTestSupport.nextId();
        Integer snackOrderId = saveOrder(1, brandId);
        saveOrder(1, brandId + 1);
        // 桌台 id 碰巧和牌号 id 相同的堂食单
        saveOrder(0, brandId);

        List<OrderEntity> orders = GetSqlite.getOrderService().selectByParam(Utils.getMap("brandId", brandId));
        assertEquals(1, orders.size());
        assertEquals(snackOrderId, orders.get(0).getId());
        assertEquals(0, GetSqlite.getOrderService().selectByParam(Utils.getMap("brandId", brandId + 2)).size());
    }

    private static Integer saveOrder(int orderType, int tableId) {
        OrderEntity order = new OrderEntity();
        order.setOrderType(orderType);
        order.setTableId(tableId);
        order.setStatus(2);
        order.setOrderCode("S" + DataLayerTestSupport.nextId());
        GetSqlite.getOrderService().saveOrder(order);
        return order.getId();
    }
}
