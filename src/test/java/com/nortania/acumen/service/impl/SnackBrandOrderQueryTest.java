/*
 * Checks how snack-order plates (meal brands) are numbered and how orders are found by brandId.
 * plate() takes each new brand id from selectAutoincrement. selectByParam with brandId must match
 * snack orders whether the plate is kept in AUTO_BRAND_CODE or in tableId. The first test also
 * drives the snack panel on the Swing thread to check out a held order, and checks that the order
 * stays on its plate.
 */
package com.nortania.acumen.service.impl;

import static org.junit.Assert.assertEquals;

import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.dialog.DetailsListDialog;
import com.nortania.acumen.dto.TodayAutoValue;
import com.nortania.acumen.pojo.MealBrandEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.FoodNewChoosePanel;
import com.nortania.base.panel.SnackTablePanel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 快餐牌号（牌号管理）：新增牌号取下一个 id（BrandEditDialog）；删除前的检查（SnackBrandPanel）按 brandId 只查到用了这个牌号的快餐单。
 * 快餐界面把选的牌号记在 AUTO_BRAND_CODE（FoodNewChoosePanel），旧的快餐单把牌号 id 存在 tableId；取单后结账，单子仍在原来的牌号上。
 */
public class SnackBrandOrderQueryTest {

    @BeforeClass
    public static void init() throws Exception {
        // Seeds the shop's store_setting row here, instead of the plain init the other tests use.
        DataLayerTestSupport.openShop("INSERT INTO store_setting (MERCHANT_ID, SHOP_ID, SHOP_NAME, day_start_minute, BRAND_TYPE, QUICK_PAYMENT) VALUES (1, 1, 'shop', 0, 0, 'true,true,true')");
    }

    @Test
    public void newPlatesTakeTheNextIdAndAPlateHeldBySnackOrderIsFound() throws Exception {
        // 牌号管理里连加两个牌号
        MealBrandEntity five = plate("5");
        MealBrandEntity six = plate("6");
        // selectAutoincrement hands out consecutive ids, so the second plate gets the first
        // plate's id + 1.
        assertEquals(five.getBrandId() + 1, six.getBrandId().intValue());

        // 快餐界面选了 5 号牌挂单：牌号按三位数字记在 AUTO_BRAND_CODE，tableId 为 0
        OrderEntity held = new OrderEntity();
        held.setTableId(0);
        // Plate 5 is written as three digits, "005", through %03d. tableId 0 keeps no plate id, so
        // the brandId query must match on the code.
        held.setAutoBrandCode(String.format("%03d", 5));
        OrderService.snackDownOrder(held, new ArrayList<>(Arrays.asList(DataLayerTestSupport.orderItem("宫保鸡丁", "28"),
                DataLayerTestSupport.orderItem("鱼香肉丝", "22"))), new ArrayList<>(), null, null);

        // Exactly the held order must be found for plate 5, and none for plate 6.
        List<OrderEntity> orders = GetSqlite.getOrderService().selectByParam(Utils.getMap("brandId", five.getBrandId()));
        assertEquals(1, orders.size());
        assertEquals(held.getId(), orders.get(0).getId());
        assertEquals(0, GetSqlite.getOrderService().selectByParam(Utils.getMap("brandId", six.getBrandId())).size());

        // 快餐界面此时的新单排到 006 号牌（点餐面板和空单在面板排队的任务里建好）；取单（唯一的挂单直接取回）后结账
        TodayAutoValue.generateBrandCode(6);
        // Builds the panel on the event thread. Its queued setup task runs before the next
        // invokeAndWait, so the order panel exists when it is read.
        SwingUtilities.invokeAndWait(SnackTablePanel::instance);
        SwingUtilities.invokeAndWait(() -> {
            FoodNewChoosePanel snack = (FoodNewChoosePanel) ((BorderLayout) SnackTablePanel.instance().getLayout()).getLayoutComponent(BorderLayout.CENTER);
            // Loads the single held order into the panel, and the checkout action then settles it.
            DetailsListDialog.load(snack);
            snack.execAction("checkout");
        });
        // After checkout the order still carries "005", and the brandId query still finds exactly
        // one order for plate 5.
        assertEquals("005", GetSqlite.getOrderService().selectByPrimaryKey(held.getId()).getAutoBrandCode());
        assertEquals(1, GetSqlite.getOrderService().selectByParam(Utils.getMap("brandId", five.getBrandId())).size());
    }

    /** 如 BrandEditDialog 新增：id 取 selectAutoincrement */
    private static MealBrandEntity plate(String title) {
        MealBrandEntity brand = new MealBrandEntity();
        brand.setBrandId(GetSqlite.selectAutoincrement(MealBrandEntity.class));
        brand.setTitleName(title);
        GetSqlite.getMealBrandService().insertSelective(brand);
        return brand;
    }

    @Test
    public void onlyOrdersOfTheBrandAreFound() {
        int brandId = DataLayerTestSupport.nextId();
        // Adds a snack order (type 1) on brandId. The second snack order on brandId + 1 must not
        // match.
        Integer snackOrderId = saveOrder(1, brandId);
        saveOrder(1, brandId + 1);
        // 桌台 id 碰巧和牌号 id 相同的堂食单
        saveOrder(0, brandId);

        // Only orderType 1 counts, so the dine-in order with the same tableId is left out and one
        // result remains; brandId + 2 matches nothing.
        List<OrderEntity> orders = GetSqlite.getOrderService().selectByParam(Utils.getMap("brandId", brandId));
        assertEquals(1, orders.size());
        assertEquals(snackOrderId, orders.get(0).getId());
        assertEquals(0, GetSqlite.getOrderService().selectByParam(Utils.getMap("brandId", brandId + 2)).size());
    }

    /**
     * Saves an order with status 2 and returns the id that saveOrder wrote back into the entity.
     */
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
