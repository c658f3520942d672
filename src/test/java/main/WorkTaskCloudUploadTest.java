package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.mybatisfactory.SpringBeanFactory;
import com.nortania.acumen.pojo.EmployeeCommissionEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.service.impl.OrderService;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.NetworkSwitchManager;

import java.awt.GraphicsEnvironment;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Assume;
import org.junit.Test;

import standin.StandIns;
import standin.StandInTestSupport;
import standin.http.Store;

/**
 * 后台上传（uploadBusinessData、uploadBasicData）：本地结了账的订单、明细（含套餐子项）、支付记录和点单员提成送到云端，
 * 云端收下后本地标成已上传。
 * 上传地址取自 Config，Config 类加载时读屏幕大小，需要显示器（CI 在 xvfb-run 下跑）。
 */
public class WorkTaskCloudUploadTest {

    @Test
    public void checkedOutOrderIsUploadedAndMarked() throws Exception {
        // Assume skips the test instead of failing it when the environment has no display.
        Assume.assumeFalse("Config 需要显示器", GraphicsEnvironment.isHeadless());
        String db = openShop();

        // 快餐下单，再像结账（SettlementDialog）那样记支付（不填状态）、改成已结账
        OrderEntity order = new OrderEntity();
        order.setTableId(0);
        order.setMealsNumber(1);
        OrderItemEntity item = DataLayerTestSupport.orderItem("可乐", "5");
        item.setFoodId(3);
        List<OrderItemEntity> items = new ArrayList<>();
        items.add(item);
        // 套餐：点餐界面给的子项不带赠菜、退菜数
        OrderItemEntity setMeal = DataLayerTestSupport.orderItem("双人套餐(套)", "30");
        // Item type 4 with group items makes a set meal. Its one part has qty 1, price 28 and
        // amount 0.
        setMeal.setItemType(4);
        OrderItemEntity part = new OrderItemEntity();
        part.setFoodId(1);
        part.setFoodName("宫保鸡丁");
        part.setQty(BigDecimal.ONE);
        part.setPrice(new BigDecimal("28"));
        part.setAmount(BigDecimal.ZERO);
        setMeal.setGroupItems(Collections.singletonList(part));
        items.add(setMeal);
        // snackDownOrder must return non-null and fill in the order id, which the payment and
        // commission below use.
        assertNotNull(OrderService.snackDownOrder(order, items, new ArrayList<>(), 1, 0));
        PaymentRecordEntity pay = new PaymentRecordEntity();
        pay.setMerchantId(1);
        pay.setShopId(1);
        pay.setSourceId(order.getId());
        pay.setSourceType(0);
        pay.setPaymentMethod(0);
        // 35 is cola 5 plus set meal 30.
        pay.setPaymentAmount(new BigDecimal("35"));
        pay.setIsUpload(0);
        pay.setCreateTime(new Date());
        GetSqlite.getPaymentRecordService().insertSelective(pay);
        OrderEntity paid = GetSqlite.getOrderService().selectByPrimaryKey(order.getId());
        // Status 2 here is what the cloud copy must show after upload.
        paid.setStatus(2);
        paid.setCheckoutTime(new Date());
        paid.setRealitymoney(new BigDecimal("35"));
        GetSqlite.getOrderService().updateByPrimaryKey(paid);
        String code = paid.getOrderCode();
        // 如 SettlementDialog 结账写点单员提成（不填是否上传）
        EmployeeCommissionEntity commission = new EmployeeCommissionEntity();
        commission.setEmployeeId(1);
        commission.setOrderId(order.getId());
        // item.getId() is used, so snackDownOrder is relied on to write ids back into the item
        // objects.
        commission.setOrderItemId(item.getId());
        commission.setCommissionAmount(new BigDecimal("0.50"));
        commission.setCreateTime(new Date());
        GetSqlite.getEmployeeCommissionService().insertList(Collections.singletonList(commission));

        NetworkSwitchManager network = NetworkSwitchManager.getInstance();
        // With the switch button hidden and monitoring stopped, the network stays treated as
        // online during the upload.
        network.setSwitchButtonVisible(false);
        network.stopNetworkMonitoring();
        WorkTask.allowUpload();
        try {
            // Both passes run, business data first. The commission assertion needs one of them to
            // send it.
            SpringBeanFactory.getInstance().getBean(WorkTask.class).uploadBusinessData();
            SpringBeanFactory.getInstance().getBean(WorkTask.class).uploadBasicData();
        } finally {
            // Closing the gate in finally stops further uploads even if an upload throws.
            WorkTask.stopUpload();
        }

        // The cloud keys orders, items and payments by order code, while the commission is looked
        // up by the local numeric order id.
        JSONObject kept = StandIns.STORE.first("order", Store.eq("id", code));
        assertNotNull("云端收到订单 " + code, kept);
        assertEquals(2, kept.getIntValue("status"));
        assertEquals(code, StandIns.STORE.first("orderitem", Store.eq("orderId", code)).getString("orderId"));
        assertEquals(code, StandIns.STORE.first("paymentRecord", Store.eq("sourceId", code)).getString("sourceId"));
        assertNotNull("云端收到提成", StandIns.STORE.first("employeeCommission", Store.eq("orderId", order.getId())));
        try (Connection c = DriverManager.getConnection(db)) {
            assertEquals(1, one(c, "SELECT isupload FROM orders WHERE ID = " + order.getId()));
            // Three item rows: the cola, the set meal and its part. So the part must be stored as
            // its own row and flagged too.
            assertEquals(3, one(c, "SELECT COUNT(*) FROM order_item WHERE isupload = 1 AND ORDER_ID = " + order.getId()));
            assertEquals(1, one(c, "SELECT is_upload FROM payment_record WHERE source_id = " + order.getId()));
            assertEquals(1, one(c, "SELECT is_upload FROM employee_commission WHERE order_id = " + order.getId()));
        }
    }

    @Test
    public void orderWhosePayOrderIsNoLongerStoredIsStillUploaded() throws Exception {
        Assume.assumeFalse("Config 需要显示器", GraphicsEnvironment.isHeadless());
        String db = openShop();
        // 合并支付指向的订单在本地已不存在：仍上传这张单，不让整轮订单上传中断
        Integer id = DataLayerTestSupport.saveOrder(2, "12");
        OrderEntity order = GetSqlite.getOrderService().selectByPrimaryKey(id);
        // Adding 100000 to the id gives a pay order id with no local row.
        order.setPayOrderId(id + 100000);
        GetSqlite.getOrderService().updateByPrimaryKey(order);

        NetworkSwitchManager network = NetworkSwitchManager.getInstance();
        network.setSwitchButtonVisible(false);
        network.stopNetworkMonitoring();
        WorkTask.allowUpload();
        try {
            SpringBeanFactory.getInstance().getBean(WorkTask.class).uploadBusinessData();
        } finally {
            WorkTask.stopUpload();
        }

        assertNotNull("云端收到订单", StandIns.STORE.first("order", Store.eq("id", order.getOrderCode())));
        try (Connection c = DriverManager.getConnection(db)) {
            assertEquals(1, one(c, "SELECT isupload FROM orders WHERE ID = " + id));
        }
    }

    /** 两个用例共用一个门店（门店设置只能有一行） */
    private static String openShop() throws Exception {
        // db caches the shop's JDBC URL. The first call starts the cloud, opens the shop and logs
        // in the boss, and later calls return the same URL.
        if (db == null) {
            StandInTestSupport.startCloud();
            db = DataLayerTestSupport.openCloudShop(0);
            DataLayerTestSupport.loginBoss();
        }
        return db;
    }

    private static String db;

    /**
     * Returns the first column as an int and is used only for single-value queries.
     */
    private static int one(Connection c, String sql) throws Exception {
        try (ResultSet rs = c.createStatement().executeQuery(sql)) {
            return rs.getInt(1);
        }
    }
}
