package com.nortania.acumen.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nortania.acumen.SwingTestSupport;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.SettlementDialog;
import com.nortania.acumen.pojo.EmployeeCommissionEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 反结账后再结账：结账窗口按明细重新写提成，反结账（OrderService.backCheckout）须先清掉这单已有的提成，
 * 提成明细里每道菜只留一条；上次结账的优惠和抹零留在单上，直到再结账写入新的，再结账时不重复扣除。反结账要弹确认框、载入点餐界面，须有显示器（无显示器时跳过）。
 */
public class AntiCheckoutCommissionTest {

    @BeforeClass
    public static void init() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        DataLayerTestSupport.openShop("INSERT INTO store_setting (MERCHANT_ID, SHOP_ID, SHOP_NAME, QUICK_PAYMENT, day_start_minute) VALUES (1, 1, 'shop', 'true,true,true', 0)");
        // 结账窗口读桌台区域的最低消费和服务费
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + new File(DataLayerTestSupport.init(), "acumen.db"))) {
            c.createStatement().execute("INSERT INTO table_category (ID, TITLE, SHOP_ID, TEA_FEE, LOWER_COST, IS_TIME_CHARGE) VALUES (1, '大厅', 1, 0, 0, 0)");
        }
    }

    @Test
    public void reopenedOrderIsCommissionedOnceWhenCheckedOutAgain() throws Exception {
        Integer orderId = DataLayerTestSupport.roomOrderOfTwoDishes("C");
        ShopTableEntity table = new ShopTableEntity();
        table.setId(GetSqlite.getOrderService().selectByPrimaryKey(orderId).getTableId());
        table.setCategory(1);
        GetSqlite.getShopTableService().updateByPrimaryKey(table);
        commission(orderId);
        // 如 SettlementDialog 结账：50 优惠 8（含抹零）记在订单上
        OrderEntity discounted = new OrderEntity();
        discounted.setId(orderId);
        discounted.setDiscountAmount(new BigDecimal("8"));
        discounted.setDiscountInfoStr("手动优惠:8");
        GetSqlite.getOrderService().updateByPrimaryKey(discounted);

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
        // 反结账后不再结账：已结算的单子保留上次结账的优惠
        OrderEntity reopened = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
        assertEquals(0, new BigDecimal("8").compareTo(reopened.getDiscountAmount()));
        assertEquals("手动优惠:8", reopened.getDiscountInfoStr());
        // 再结账（结账窗口）从 50 起算，上次的优惠不再减一次
        SwingUtilities.invokeLater(() -> SettlementDialog.loadDialog(orderId));
        assertTrue(amountDueShown("50.00"));
    }

    /** 等结账窗口打开，看底部「应付金额」，再关掉窗口 */
    private static boolean amountDueShown(String amount) throws Exception {
        SettlementDialog dialog = SwingTestSupport.shown(SettlementDialog.class);
        if (dialog == null) {
            return false;
        }
        List<Component> parts = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            parts.addAll(SwingTestSupport.components(dialog));
            dialog.dispose();
        });
        return parts.stream().anyMatch(c -> c instanceof JLabel && ((JLabel) c).getText() != null
                && ((JLabel) c).getText().contains("应付金额:</td><td style=\"color:orange;\">" + amount));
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
}
