package com.nortania.acumen.service.impl;

import static org.junit.Assert.assertEquals;

import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.pojo.EmployeeCommissionEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 反结账后再结账：结账窗口按明细重新写提成，反结账（OrderService.backCheckout）须先清掉这单已有的提成，
 * 提成明细里每道菜只留一条。反结账要弹确认框、载入点餐界面，须有显示器（无显示器时跳过）。
 */
public class AntiCheckoutCommissionTest {

    @BeforeClass
    public static void init() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        File dir = DataLayerTestSupport.init();
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + new File(dir, "acumen.db").getAbsolutePath());
             Statement s = c.createStatement()) {
            s.executeUpdate("INSERT INTO version (versionnumber, shopid, merchaneid, versiontype) VALUES (1, 1, 1, 28)");
            s.executeUpdate("INSERT INTO store_setting (MERCHANT_ID, SHOP_ID, SHOP_NAME, QUICK_PAYMENT, day_start_minute) VALUES (1, 1, 'shop', 'true,true,true', 0)");
        }
        UserEntity boss = new UserEntity();
        boss.setId(1);
        boss.setIdentity(1);
        Session.loadUserInfo(boss);
        Session.loadSettingInfo();
    }

    @Test
    public void reopenedOrderIsCommissionedOnceWhenCheckedOutAgain() {
        ShopTableEntity table = new ShopTableEntity();
        table.setTitle("C" + DataLayerTestSupport.nextId());
        table.setShopId(1);
        table.setStatus(0);
        OrderEntity order = new OrderEntity();
        order.setTableId(GetSqlite.getShopTableService().insertBySelective(table));
        OrderService.createRoomDownOrder(order, false);
        OrderService.roomDownOrder(order, new ArrayList<>(Arrays.asList(item("宫保鸡丁", "28"), item("鱼香肉丝", "22"))),
                new ArrayList<>(), false);
        Integer orderId = order.getId();
        commission(orderId);

        // 确认框出现后按「确定」
        Thread confirm = new Thread(() -> {
            while (ConfirmDialog.btnConfirm == null || !ConfirmDialog.btnConfirm.isShowing()) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
            SwingUtilities.invokeLater(ConfirmDialog.btnConfirm::doClick);
        });
        confirm.start();
        OrderService.backCheckout(orderId);
        commission(orderId);

        List<? extends EmployeeCommissionEntity> rows = GetSqlite.getEmployeeCommissionService().selectByParams(Utils.getMap("orderId", orderId));
        assertEquals(2, rows.size());
        assertEquals(2, rows.stream().map(EmployeeCommissionEntity::getOrderItemId).collect(Collectors.toSet()).size());
    }

    /** 如 SettlementDialog 结账：每道有业务员的菜写一条固定提成 */
    private static void commission(Integer orderId) {
        List<EmployeeCommissionEntity> list = new ArrayList<>();
        for (OrderItemEntity i : GetSqlite.getOrderItemService().selectByOrderId(orderId)) {
            EmployeeCommissionEntity c = new EmployeeCommissionEntity();
            c.setType(0);
            c.setEmployeeId(1);
            c.setOrderId(orderId);
            c.setOrderItemId(i.getId());
            c.setSalesQuantity(i.getQty());
            c.setSalesAmount(i.getAmount());
            c.setFixedCommission(new BigDecimal("2"));
            c.setCommissionAmount(new BigDecimal("2"));
            c.setCreateTime(new Date());
            list.add(c);
        }
        GetSqlite.getEmployeeCommissionService().insertList(list);
    }

    private static OrderItemEntity item(String name, String price) {
        OrderItemEntity item = Common.createOrderItem();
        item.setFoodId(DataLayerTestSupport.nextId());
        item.setFoodName(name);
        item.setQty(BigDecimal.ONE);
        item.setPrice(new BigDecimal(price));
        item.setOriginalPrice(item.getPrice());
        item.setAmount(item.getPrice());
        return item;
    }
}
