/*
 * Takes orders through reverse checkout (OrderService.backCheckout) and a second checkout using
 * the real Swing panels. The first checkout's results are not produced by checking out; they are
 * written straight through the GetSqlite services to look like a SettlementDialog checkout.
 * Helpers build paid or reversed orders, answer the reverse-checkout confirm box from a background
 * thread, and wait for the SettlementDialog before pressing its buttons. Because the outcome
 * reaches the database some time after the press, assertions poll the goods-sales and order rows.
 * All tests share one database and static UI state (OrderTablePanel, MainPanel,
 * FoodNewChoosePanel.isAntiCheckout, MemberCouponDialog.noMemberCouponMap), so each test uses its
 * own order prefix and releases the state it holds.
 */
package com.nortania.acumen.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.SwingTestSupport;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MemberCouponDialog;
import com.nortania.acumen.dialog.SettlementDialog;
import com.nortania.acumen.dto.WechatCouponDto;
import com.nortania.acumen.dto.WechatCouponUserDto;
import com.nortania.acumen.pojo.EmployeeCommissionEntity;
import com.nortania.acumen.pojo.GoodsSalesEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.FoodNewChoosePanel;
import com.nortania.base.panel.MainPanel;
import com.nortania.base.panel.OrderTablePanel;
import com.nortania.base.panel.SnackTablePanel;
import com.nortania.base.panel.TableInfoPanel;
import com.nortania.swing.JTableButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;
import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.StandInTestSupport;
import standin.StandIns;

/**
 * 反结账后再结账：结账窗口按明细重新写提成，反结账（OrderService.backCheckout）须先清掉这单已有的提成，
 * 提成明细里每道菜只留一条；上次结账的应收、优惠和抹零留在单上，直到再结账写入新的，再结账时不重复扣除。反结账确认后没结账就离开，
 * 从堂食界面结别桌的账、快餐新单的账仍是普通结账（有找零），快餐新单能「清除」；快餐反结账留在快餐界面时，别桌结账后仍是反结账，「清除」不作废已结账的单。
 * 反结账结完时冲回上次结账的销售一次（并台结账的各单按自己的单号），确认后离开的不冲回，留在快餐界面的反结账结完时冲回的是它自己那单。
 * 反结账要弹确认框、载入点餐界面，须有显示器（无显示器时跳过）。
 */
public class AntiCheckoutCommissionTest {

    @BeforeClass
    public static void init() throws Exception {
        // Assume makes JUnit report every test in the class as skipped, not failed, when no
        // display is present.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        StandInTestSupport.startCloud();// 结账核销优惠券
        // Merchant and shop 1 here match SHOP_ID 1 of the table area inserted below.
        DataLayerTestSupport.openShop("INSERT INTO store_setting (MERCHANT_ID, SHOP_ID, SHOP_NAME, QUICK_PAYMENT, day_start_minute, BRAND_TYPE) VALUES (1, 1, 'shop', 'true,true,true', 0, 0)");
        // 结账窗口读桌台区域的最低消费和服务费
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + new File(DataLayerTestSupport.init(), "acumen.db"))) {
            // Area ID 1 is the category that hallOrder gives each table. With a zero tea fee and
            // zero minimum spend, the amount due stays at the dish total of 50.
            c.createStatement().execute("INSERT INTO table_category (ID, TITLE, SHOP_ID, TEA_FEE, LOWER_COST, IS_TIME_CHARGE) VALUES (1, '大厅', 1, 0, 0, 0)");
        }
    }

    @Test
    public void reopenedOrderIsCommissionedOnceWhenCheckedOutAgain() throws Exception {
        // A hall order of two dishes, due 50. commission then writes one row per dish.
        Integer orderId = hallOrder("C");
        commission(orderId);
        // 如 SettlementDialog 结账：50 优惠 8（含抹零）记在订单上
        OrderEntity discounted = new OrderEntity();
        discounted.setId(orderId);
        discounted.setDiscountAmount(new BigDecimal("8"));
        discounted.setDiscountInfoStr("手动优惠:8");
        discounted.setStatus(2);
        GetSqlite.getOrderService().updateByPrimaryKey(discounted);

        // The reverse must remove the first two commission rows; if it did not, the second
        // commission call would leave four rows instead of two.
        confirmReverse(orderId);
        commission(orderId);

        List<? extends EmployeeCommissionEntity> rows = GetSqlite.getEmployeeCommissionService().selectByParams(Utils.getMap("orderId", orderId));
        assertEquals(2, rows.size());
        // Two distinct order item ids across two rows means each dish is commissioned exactly
        // once.
        assertEquals(2, rows.stream().map(EmployeeCommissionEntity::getOrderItemId).collect(Collectors.toSet()).size());
        // 反结账后不再结账：已结算的单子保留上次结账的优惠
        OrderEntity reopened = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
        assertEquals(0, new BigDecimal("8").compareTo(reopened.getDiscountAmount()));
        assertEquals("手动优惠:8", reopened.getDiscountInfoStr());
        // 再结账（点餐界面按「结账」）从 50 起算，上次的优惠不再减一次
        SwingUtilities.invokeLater(() -> SwingTestSupport.press(OrderTablePanel.instance(), "结账Enter"));
        assertTrue(amountDueShown("50.00"));
    }

    @Test
    public void tableCheckoutAfterLeftReverseGivesChange() throws Exception {
        // 快餐一单反结账留在快餐界面；堂食反结账确认后不结账，回到堂食界面，选另一桌按「结账」
        Integer snack = heldSnackReverse();
        List<Component> parts = tableChosenAfterLeftReverse("D");
        // doClick opens a modal window, so it is queued with invokeLater rather than run and
        // waited for.
        SwingUtilities.invokeLater(((JButton) named(parts, "checkout"))::doClick);
        // changeOf60Shown puts 60 in place of the 50.00 entry, so a normal checkout shows change
        // of 60 - 50 = 10.00.
        assertTrue(changeOf60Shown("10.00"));
        // 窗口关上后快餐界面的反结账还在：「清除」不作废已结账的单
        FoodNewChoosePanel screen = snackScreen();
        SwingUtilities.invokeAndWait(() -> SwingTestSupport.press(screen, "清除"));
        // Status 2 is the paid status that merge writes, so the order is still paid after 清除.
        assertEquals(Integer.valueOf(2), GetSqlite.getOrderService().selectByPrimaryKey(snack).getStatus());
        FoodNewChoosePanel.isAntiCheckout = false;// 放下留着的反结账，别的测试的快餐界面从新单起
    }

    @Test
    public void orderScreenCheckoutAfterLeftReverseGivesChange() throws Exception {
        // 反结账确认后不结账，回到堂食界面，选另一桌按「点餐」，在点餐界面按「结账」
        List<Component> parts = tableChosenAfterLeftReverse("F");
        // The order screen opens without a modal window, so the test can wait for it before
        // pressing 结账 there.
        SwingUtilities.invokeAndWait(((JButton) named(parts, "tableOrder"))::doClick);
        SwingUtilities.invokeLater(() -> SwingTestSupport.press(OrderTablePanel.instance(), "结账Enter"));
        assertTrue(changeOf60Shown("10.00"));
    }

    @Test
    public void completedReverseTakesBackTheEarlierSaleOnce() throws Exception {
        Integer orderId = paidHallOrder("G");
        String code = GetSqlite.getOrderService().selectByPrimaryKey(orderId).getOrderCode();
        // 反结账确认后没结账就离开，单子仍是已结账，不冲回销售
        confirmReverse(orderId);
        // No goods-sales rows are written under the order code while the order is only confirmed
        // and left.
        assertEquals(0, sales(code).size());
        // 再反结账，点餐界面按「结账」结完：上次的两道菜各冲回一次，这次的两道菜照常记销售
        confirmReverse(orderId);
        SwingUtilities.invokeLater(() -> SwingTestSupport.press(OrderTablePanel.instance(), "结账Enter"));
        // 4 rows: the two earlier dishes taken back once each (type 1) and the two dishes sold
        // again (type 0).
        List<GoodsSalesEntity> rows = paidAndSold(code, 4);
        assertEquals(2, rows.stream().filter(r -> r.getType() == 1).count());
        assertEquals(2, rows.stream().filter(r -> r.getType() == 0).count());
    }

    @Test
    public void completedReverseOfMergedTablesTakesBackEachOrderOnce() throws Exception {
        // 三桌并台在主单上结过账：并进来的两单也已结账，PAY_UNION_ORDER_IDS 互相记着
        Integer main = paidHallOrder("J");
        Integer second = paidHallOrder("J");
        Integer third = paidHallOrder("J");
        // Each of the three orders is marked paid and lists the other two, comma-separated, as its
        // merged orders.
        merge(main, second + "," + third);
        merge(second, third + "," + main);
        merge(third, second + "," + main);
        // 反结账主单再结账：三单重卖，三单上次的销售各按自己的单号冲回一次
        confirmReverse(main);
        SwingUtilities.invokeLater(() -> SwingTestSupport.press(OrderTablePanel.instance(), "结账Enter"));
        // Waiting for 8 rows under the main code: 3 orders × 2 dishes = 6 new sales, plus the main
        // order's own 2 take-backs.
        paidAndSold(code(main), 8);
        for (Integer orderId : Arrays.asList(main, second, third)) {
            // The take-backs for each merged order are filed under that order's own code, two per
            // order.
            assertEquals(2, sales(code(orderId)).stream().filter(r -> r.getType() == 1).count());
        }
        // All six new sales go under the main order's code.
        assertEquals(6, sales(code(main)).stream().filter(r -> r.getType() == 0).count());
    }

    @Test
    public void heldSnackReverseTakesBackItsOwnSale() throws Exception {
        // 快餐单反结账后留在快餐界面；其间堂食一单反结账确认后离开；回快餐界面结账
        Integer snack = heldSnackReverse();
        Integer hall = paidHallOrder("K");
        confirmReverse(hall);
        // Switches back so SnackTablePanel is on screen before its 结账 button is pressed.
        snackScreen();
        SwingUtilities.invokeLater(() -> SwingTestSupport.press(SnackTablePanel.instance(), "结账"));
        // 4 rows for the snack order: its 2 take-backs and 2 new sales. The hall order that was
        // left unpaid gets none.
        assertEquals(2, paidAndSold(code(snack), 4).stream().filter(r -> r.getType() == 1).count());
        assertEquals(0, sales(code(hall)).size());
    }

    @Test
    public void heldSnackReverseOutlivesACompletedHallReverse() throws Exception {
        // 快餐单反结账后留在快餐界面；其间堂食一单反结账，在点餐界面结完
        Integer snack = heldSnackReverse();
        confirmReverse(paidHallOrder("M"));
        SwingUtilities.invokeLater(() -> SwingTestSupport.press(OrderTablePanel.instance(), "结账Enter"));
        // Completes the hall reverse: payShown presses 结账Enter in the checkout window and waits
        // for it to close.
        payShown();
        // 快餐界面仍是那单的反结账，结账时冲回它自己的销售
        assertEquals(2, snackScreen().getOrderItems().size());
        SwingUtilities.invokeLater(() -> SwingTestSupport.press(SnackTablePanel.instance(), "结账"));
        assertEquals(2, paidAndSold(code(snack), 4).stream().filter(r -> r.getType() == 1).count());
    }

    @Test
    public void snackCheckoutAfterLeftReverseGivesChange() throws Exception {
        // 堂食反结账确认后，点餐界面按「结账」打开结账窗口又关掉，离开；快餐新单从点餐界面结账（应付 50）
        confirmReverse(paidHallOrder("H"));
        SwingUtilities.invokeLater(() -> SwingTestSupport.press(OrderTablePanel.instance(), "结账Enter"));
        SettlementDialog reverse = SwingTestSupport.shown(SettlementDialog.class);
        // The checkout window is closed without paying, which leaves the reverse unfinished.
        SwingUtilities.invokeAndWait(reverse::dispose);
        // 快餐界面的新单点了菜，「清除」清掉
        FoodNewChoosePanel screen = snackScreen();
        // The dish is added and cleared in one EDT task, so the panel never shows the list
        // half-changed.
        SwingUtilities.invokeAndWait(() -> {
            screen.getOrderItems().add(DataLayerTestSupport.orderItem("可乐", "5"));
            SwingTestSupport.press(screen, "清除");
        });
        assertEquals(0, screen.getOrderItems().size());
        OrderEntity snack = new OrderEntity();
        // The call sets the new order's id on snack, and loadDialog then uses that id. The dishes
        // are 28 + 22 = 50.
        OrderService.snackDownOrder(snack, new ArrayList<>(Arrays.asList(DataLayerTestSupport.orderItem("宫保鸡丁", "28"),
                DataLayerTestSupport.orderItem("鱼香肉丝", "22"))), new ArrayList<>(), 0, 0);
        // loadDialog shows a modal window, so it is queued instead of waited on.
        SwingUtilities.invokeLater(() -> SettlementDialog.loadDialog(snack.getId()));
        assertTrue(changeOf60Shown("10.00"));
    }

    @Test
    public void reverseLeftAtCheckoutKeepsThePaidAmount() throws Exception {
        // 宫保鸡丁打 9 折（25.2），如 SettlementDialog 结账：应收 50，优惠 2.8 + 抹零 0.2
        Integer orderId = paidHallOrder("L");
        // The first dish is the 28 one: 28 × 90% = 25.20, a reduction of 2.80.
        OrderItemEntity dish = GetSqlite.getOrderItemService().selectByOrderId(orderId).get(0);
        dish.setPrice(new BigDecimal("25.2"));
        dish.setAmount(dish.getPrice());
        dish.setDiscount(90);
        dish.setDiscountObj("{\"quantity\":1,\"totalAmount\":2.80,\"type\":4}");
        GetSqlite.getOrderItemService().updateByPrimaryKey(dish);
        OrderEntity paid = new OrderEntity();
        paid.setId(orderId);
        paid.setDiscountAmount(new BigDecimal("3"));
        // Only the id and discount are set before updating, so the row's other checkout figures
        // stay as savePayment left them.
        GetSqlite.getOrderService().updateByPrimaryKey(paid);
        // 反结账，点餐界面按「结账」，不改菜就关掉结账窗口：窗口按明细应付 47.2，单上仍是结账时的应收 50
        confirmReverse(orderId);
        SwingUtilities.invokeLater(() -> SwingTestSupport.press(OrderTablePanel.instance(), "结账Enter"));
        // The window recomputes the total from the items, 25.20 + 22.00 = 47.20.
        assertTrue(amountDueShown("47.20"));
        // After the window is closed, the stored amount receivable is still the first checkout's
        // 50.
        assertEquals(0, new BigDecimal("50").compareTo(GetSqlite.getOrderService().selectByPrimaryKey(orderId).getShouldmoney()));
    }

    @Test
    public void reverseOfManualRebateKeepsOneDiscountPerDish() throws Exception {
        // 手动折扣 90%：每道菜记一条整单折扣（type 20），已从单价扣除
        Integer orderId = reversedUnchanged("N", 20, true, "手动折扣(90%):5.00");
        // After the reverse and second checkout, the amount paid is 50 - 5 = 45.
        assertEquals(0, new BigDecimal("45").compareTo(GetSqlite.getOrderService().selectByPrimaryKey(orderId).getRealitymoney()));
    }

    @Test
    public void reverseOfMemberDiscountKeepsOneDiscountPerDish() throws Exception {
        // 会员 9 折：每道菜记一条会员折扣（type 2），已从单价扣除；单上应收 50、优惠 5
        OrderEntity order = GetSqlite.getOrderService().selectByPrimaryKey(reversedUnchanged("M", 2, true, null));
        assertEquals(0, new BigDecimal("50").compareTo(order.getShouldmoney()));
        assertEquals(0, new BigDecimal("5").compareTo(order.getDiscountAmount()));
    }

    @Test
    public void reverseOfCouponOrderKeepsTheCouponDeduction() throws Exception {
        // 无门槛5元券：每道菜记一条自己那份的券（type 140），单价不变；券仍抵 5，不用再付
        Integer orderId = reversedUnchanged("Q", 140, false, "优惠券:5.00");
        for (OrderItemEntity dish : GetSqlite.getOrderItemService().selectByOrderId(orderId)) {
            assertEquals(Integer.valueOf(140), JSON.parseArray(dish.getDiscountObj(), JSONObject.class).get(0).getInteger("type"));
        }
        OrderEntity order = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
        assertEquals(0, new BigDecimal("50").compareTo(order.getShouldmoney()));
        assertEquals(0, new BigDecimal("5").compareTo(order.getDiscountAmount()));
        assertEquals(0, new BigDecimal("45").compareTo(order.getRealitymoney()));
    }

    @Test
    public void cancelledCouponIsNotStoredOnTheDishes() throws Exception {
        // 没选会员，先查到无门槛5元、满50减10两张券；选择优惠券里勾5元券按「确认」，再打开勾满50减10（5元券随之取消勾选）按「取消」
        Integer orderId = hallOrder("S");
        // Found coupons are keyed by id in a static map that outlives the test, so later tests see
        // these two coupons too.
        MemberCouponDialog.noMemberCouponMap.put(1, foundCoupon(1, "无门槛5元", "5", "0"));
        MemberCouponDialog.noMemberCouponMap.put(2, foundCoupon(2, "满50减10", "10", "50"));
        // Coupon user 1 is the only one the cloud holds as usable (state 0). Coupon 2 is never
        // written off because its selection is cancelled.
        StandIns.STORE.insert("wechatCouponUser", null, new JSONObject().fluentPut("id", 1).fluentPut("state", 0));// 云端只有5元券可核销
        SettlementDialog dialog = checkoutOf(orderId);
        SwingTestSupport.tickCoupon(dialog, "无门槛5元", "确认");
        SwingTestSupport.tickCoupon(dialog, "满50减10", "取消");
        // 窗口仍是应付 45：现金输 45 结完，菜上只记5元券各自那份（type 140），不记取消的满50减10
        cash(dialog, "45");
        paidAndSold(code(orderId), 2);
        List<BigDecimal> shares = new ArrayList<>();
        for (OrderItemEntity dish : GetSqlite.getOrderItemService().selectByOrderId(orderId)) {
            shares.add(JSON.parseArray(dish.getDiscountObj(), JSONObject.class).get(0).getBigDecimal("totalAmount"));
        }
        // The 5 is split by dish price: 5 × 28 / 50 = 2.80 and 5 × 22 / 50 = 2.20. A 10 from the
        // cancelled coupon would change both shares.
        assertEquals(Arrays.asList(new BigDecimal("2.80"), new BigDecimal("2.20")), shares);
        // 单上的优惠券 id 记着确认的5元券
        assertEquals("1", GetSqlite.getOrderService().selectByPrimaryKey(orderId).getUserCouponIds());
        // 反结账，不改菜再结完：只抵5元券，单上 50 / 5 / 45
        confirmReverse(orderId);
        SwingUtilities.invokeLater(() -> SwingTestSupport.press(OrderTablePanel.instance(), "结账Enter"));
        // 6 rows: the first checkout's 2 sales, 2 take-backs and 2 new sales.
        paidAndSold(code(orderId), 6);
        OrderEntity order = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
        assertEquals(0, new BigDecimal("50").compareTo(order.getShouldmoney()));
        assertEquals(0, new BigDecimal("5").compareTo(order.getDiscountAmount()));
        assertEquals(0, new BigDecimal("45").compareTo(order.getRealitymoney()));
    }

    @Test
    public void refusedCouponWriteOffShowsTheReason() throws Exception {
        // 没选会员，查到一张云端没有的5元券，选择优惠券里勾上按「确认」，现金 45 结账：云端拒绝核销
        Integer orderId = hallOrder("U");
        MemberCouponDialog.noMemberCouponMap.put(3, foundCoupon(3, "云端没有的5元", "5", "0"));
        SettlementDialog dialog = checkoutOf(orderId);
        SwingTestSupport.tickCoupon(dialog, "云端没有的5元", "确认");
        MemberCouponDialog.noMemberCouponMap.remove(3);// 别的测试的选择优惠券照旧
        cash(dialog, "45");
        // The press triggers a prompt, so it is queued and the test waits for the ConfirmDialog.
        SwingUtilities.invokeLater(() -> SwingTestSupport.press(dialog, "结账Enter"));
        // 温馨提示写明云端的原因，单子没结账；按「确认」，关掉结账窗口
        ConfirmDialog prompt = SwingTestSupport.shown(ConfirmDialog.class);
        List<String> texts = new ArrayList<>();
        // Labels are read on the EDT; only HTML labels are kept, because the reason text is shown
        // as HTML.
        SwingUtilities.invokeAndWait(() -> SwingTestSupport.components(prompt).stream()
                .filter(c -> c instanceof JLabel && String.valueOf(((JLabel) c).getText()).startsWith("<html>"))
                .forEach(c -> texts.add(((JLabel) c).getText())));
        // The status is read while the prompt is still open, before it is dismissed and the
        // checkout window is disposed.
        Integer status = GetSqlite.getOrderService().selectByPrimaryKey(orderId).getStatus();
        SwingUtilities.invokeAndWait(ConfirmDialog.btnConfirm::doClick);
        SwingUtilities.invokeAndWait(dialog::dispose);
        assertEquals(Arrays.asList("<html>优惠券不存在或已使用</html>"), texts);
        assertEquals(Integer.valueOf(1), status);
    }

    @Test
    public void heldSnackReverseOutlivesAnotherTablesCheckout() throws Exception {
        // 快餐已结账的单反结账，留在快餐界面没结；别桌从点餐界面结完账
        Integer snack = heldSnackReverse();
        Integer other = hallOrder("K");
        // The other order is loaded and waited for before 结账Enter is pressed, so the checkout
        // window opens for that order.
        SwingUtilities.invokeAndWait(() -> OrderTablePanel.instance().loadOrderByOrderId(other));
        SwingUtilities.invokeLater(() -> SwingTestSupport.press(OrderTablePanel.instance(), "结账Enter"));
        payShown();
        assertEquals(Integer.valueOf(2), GetSqlite.getOrderService().selectByPrimaryKey(other).getStatus());
        // 快餐界面的「清除」仍说反结账未完成，已结账的单不作废
        FoodNewChoosePanel screen = snackScreen();
        SwingUtilities.invokeAndWait(() -> SwingTestSupport.press(screen, "清除"));
        assertEquals(Integer.valueOf(2), GetSqlite.getOrderService().selectByPrimaryKey(snack).getStatus());
        FoodNewChoosePanel.isAntiCheckout = false;// 放下留着的反结账，别的测试的快餐界面从新单起
    }

    /** 没选会员时先查到的一张全场代金券（如 MemberCouponDialog.noMemberCouponMap 里存的），可勾选 */
    private static WechatCouponUserDto foundCoupon(int id, String name, String value, String condition) {
        WechatCouponUserDto coupon = new WechatCouponUserDto();
        coupon.setId(id);
        coupon.setState(0);
        // Enabled and unselected, so the coupon dialog lists it as a coupon that can be ticked.
        // condition is the minimum spend, for example 50 for 满50减10 and 0 for no minimum.
        coupon.setEnable(true);
        coupon.setSelected(false);
        coupon.setDiscountAmount(new BigDecimal(value));
        coupon.setWechatCoupon(new WechatCouponDto());
        coupon.getWechatCoupon().setId(id);
        coupon.getWechatCoupon().setCouponType(1);
        coupon.getWechatCoupon().setCouponName(name);
        coupon.getWechatCoupon().setPreferential(new BigDecimal(value));
        coupon.getWechatCoupon().setPreferentialCondition(new BigDecimal(condition));
        // The start and end times are both now.
        coupon.getWechatCoupon().setBeginTime(new Date());
        coupon.getWechatCoupon().setEndTime(new Date());
        return coupon;
    }

    /** 点餐界面载入这单，按「结账Enter」，返回打开的结账窗口 */
    private static SettlementDialog checkoutOf(Integer orderId) throws Exception {
        // Loading is waited for, and the press is queued; shown then waits for the modal window it
        // opens.
        SwingUtilities.invokeAndWait(() -> OrderTablePanel.instance().loadOrderByOrderId(orderId));
        SwingUtilities.invokeLater(() -> SwingTestSupport.press(OrderTablePanel.instance(), "结账Enter"));
        return SwingTestSupport.shown(SettlementDialog.class);
    }

    /** 结账窗口的现金输 amount */
    private static void cash(SettlementDialog dialog, String amount) throws Exception {
        // The cash box is found by its component name txtPayAmount, then changed on the EDT.
        JTextField cash = SwingTestSupport.field(dialog, "txtPayAmount");
        SwingUtilities.invokeAndWait(() -> cash.setText(amount));
    }

    /** 切到快餐界面（如主界面的「快餐」），返回它的点餐部分 */
    private static FoodNewChoosePanel snackScreen() throws Exception {
        // Calling instance() first makes sure the main panel exists before changePanel switches
        // it.
        MainPanel.instance();
        SwingUtilities.invokeAndWait(() -> MainPanel.changePanel(SnackTablePanel.COMPONENT_NAME));
        // The one-element array carries the result out of the EDT lambda. The point-of-sale part
        // is the CENTER component of SnackTablePanel's BorderLayout.
        FoodNewChoosePanel[] screen = new FoodNewChoosePanel[1];
        SwingUtilities.invokeAndWait(() -> screen[0] = (FoodNewChoosePanel) ((BorderLayout) SnackTablePanel.instance().getLayout()).getLayoutComponent(BorderLayout.CENTER));
        return screen[0];
    }

    private static List<GoodsSalesEntity> sales(String orderCode) {
        // The goods-sales orderId parameter is matched against the numeric order code, not the
        // primary key. Long.valueOf throws if the code is not a number.
        return GetSqlite.getGoodsSalesService().selectByParams(Utils.getMap("orderId", Long.valueOf(orderCode)));
    }

    private static String code(Integer orderId) {
        return GetSqlite.getOrderService().selectByPrimaryKey(orderId).getOrderCode();
    }

    /** 如 SettlementDialog 结账：订单已结账，并台结账时记下同结的单 */
    private static void merge(Integer orderId, String payUnionOrderIds) {
        OrderEntity paid = new OrderEntity();
        paid.setId(orderId);
        paid.setStatus(2);
        // paidHallOrder and heldSnackReverse pass null here for an order checked out on its own.
        paid.setPayUnionOrderIds(payUnionOrderIds);
        GetSqlite.getOrderService().updateByPrimaryKey(paid);
    }

    /** 快餐两道菜（应付 50），如 SettlementDialog 结账：现金 50，订单已结账；再在快餐界面反结账（确认后留着没结），返回订单 id */
    private static Integer heldSnackReverse() throws Exception {
        OrderEntity snack = new OrderEntity();
        OrderService.snackDownOrder(snack, new ArrayList<>(Arrays.asList(DataLayerTestSupport.orderItem("宫保鸡丁", "28"),
                DataLayerTestSupport.orderItem("鱼香肉丝", "22"))), new ArrayList<>(), 0, 0);
        // Records a cash payment of 50, which covers 28 + 22.
        DataLayerTestSupport.savePayment(snack.getId(), 0, 0, "50", null);
        merge(snack.getId(), null);
        // The snack screen is shown before the reverse, so the reversed order is held on that
        // screen rather than finished.
        snackScreen();
        confirmReverse(snack.getId());
        return snack.getId();
    }

    /** 大厅（桌台区域 1）一桌两道菜（应付 50），返回订单 id */
    private static Integer hallOrder(String prefix) {
        Integer orderId = DataLayerTestSupport.roomOrderOfTwoDishes(prefix);
        ShopTableEntity table = new ShopTableEntity();
        table.setId(GetSqlite.getOrderService().selectByPrimaryKey(orderId).getTableId());
        // Category 1 links the table to the 大厅 area inserted in init.
        table.setCategory(1);
        GetSqlite.getShopTableService().updateByPrimaryKey(table);
        return orderId;
    }

    /** 大厅一桌两道菜（应付 50），如 SettlementDialog 结账：现金 50，订单已结账 */
    private static Integer paidHallOrder(String prefix) {
        Integer orderId = hallOrder(prefix);
        DataLayerTestSupport.savePayment(orderId, 0, 0, "50", null);
        merge(orderId, null);
        return orderId;
    }

    /** 反结账一单后回到堂食界面，选中另一桌（应付 50），返回堂食界面的部件 */
    private static List<Component> tableChosenAfterLeftReverse(String prefix) throws Exception {
        // Two orders share the prefix: the first is reversed and left, and the second order's
        // table is the one chosen afterwards.
        Integer left = DataLayerTestSupport.roomOrderOfTwoDishes(prefix);
        Integer tableId = GetSqlite.getOrderService().selectByPrimaryKey(hallOrder(prefix)).getTableId();
        confirmReverse(left);
        SwingUtilities.invokeAndWait(() -> MainPanel.changePanel(TableInfoPanel.COMPONENT_NAME));
        // 桌台按钮在后台线程里载入；这一页没有这桌时按「下一页」
        List<Component> parts = new ArrayList<>();
        // At most 100 tries × 100 ms, about 10 s. 下一页 is pressed only after table buttons have
        // appeared, because clicking it before the page loads would have nothing to turn.
        for (int i = 0; i < 100 && parts.stream().noneMatch(c -> isTable(c, tableId)); i++) {
            if (parts.stream().anyMatch(c -> c instanceof JTableButton)) {
                SwingUtilities.invokeAndWait(((JButton) named(parts, "next"))::doClick);
            }
            Thread.sleep(100);
            parts.clear();
            SwingUtilities.invokeAndWait(() -> parts.addAll(SwingTestSupport.components(TableInfoPanel.instance())));
        }
        // get() throws if the table never appeared, which fails the test.
        Component button = parts.stream().filter(c -> isTable(c, tableId)).findFirst().get();
        // A mouse press sent straight to the table button selects the table the same way a real
        // click does.
        SwingUtilities.invokeAndWait(() -> button.dispatchEvent(
                new MouseEvent(button, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 1, 1, 1, false)));
        // The returned parts include the checkout and tableOrder buttons that callers press by
        // name.
        return parts;
    }

    /**
     * 如 SettlementDialog 结账：应收 50，每道菜记一条 type 类优惠（原价的一成，inPrice 时已从单价扣除），优惠 5，现金 45；
     * 反结账，不改菜，点餐界面按「结账」再结完：每道菜仍只记一条优惠，金额不变。返回单号
     */
    private static Integer reversedUnchanged(String prefix, int type, boolean inPrice, String discountInfo) throws Exception {
        Integer orderId = hallOrder(prefix);
        List<String> paidObjs = new ArrayList<>();
        for (OrderItemEntity dish : GetSqlite.getOrderItemService().selectByOrderId(orderId)) {
            // One tenth of the price, for example 28 → 2.8 and 22 → 2.2, 5 in total.
            BigDecimal off = dish.getPrice().divide(BigDecimal.TEN);
            if (inPrice) {
                // With inPrice the discount is taken out of the unit price, giving 25.2 and 19.8.
                dish.setPrice(dish.getPrice().subtract(off));
                dish.setAmount(dish.getPrice());
            }
            // setScale(2) prints 2.80 and 2.20, the same form that checkout is expected to write
            // back.
            dish.setDiscountObj("[{\"quantity\":1,\"totalAmount\":" + off.setScale(2) + ",\"type\":" + type + "}]");
            GetSqlite.getOrderItemService().updateByPrimaryKey(dish);
            paidObjs.add(dish.getDiscountObj());
        }
        // Cash of 45 is recorded as the amount paid.
        DataLayerTestSupport.savePayment(orderId, 0, 0, "45", null);
        OrderEntity paid = new OrderEntity();
        paid.setId(orderId);
        paid.setDiscountAmount(new BigDecimal("5"));
        paid.setDiscountInfoStr(discountInfo);
        GetSqlite.getOrderService().updateByPrimaryKey(paid);
        merge(orderId, null);
        confirmReverse(orderId);
        SwingUtilities.invokeLater(() -> SwingTestSupport.press(OrderTablePanel.instance(), "结账Enter"));
        payShown();
        List<OrderItemEntity> dishes = GetSqlite.getOrderItemService().selectByOrderId(orderId);
        // Polls for up to about 10 s until the first dish's discountObj differs from what was
        // written here, which shows the second checkout has rewritten it.
        for (int i = 0; i < 100 && paidObjs.contains(dishes.get(0).getDiscountObj()); i++) {
            Thread.sleep(100);
            dishes = GetSqlite.getOrderItemService().selectByOrderId(orderId);
        }
        for (OrderItemEntity dish : dishes) {
            List<JSONObject> objs = JSON.parseArray(dish.getDiscountObj(), JSONObject.class);
            assertEquals(1, objs.size());
            // Exactly one entry per dish, still one tenth of the original price, means the
            // discount was neither doubled nor dropped.
            assertEquals(0, dish.getOriginalPrice().divide(BigDecimal.TEN).compareTo(objs.get(0).getBigDecimal("totalAmount")));
        }
        return orderId;
    }

    /** 等结账窗口打开，按「结账Enter」结完 */
    private static void payShown() throws Exception {
        SettlementDialog dialog = SwingTestSupport.shown(SettlementDialog.class);
        SwingUtilities.invokeLater(() -> SwingTestSupport.press(dialog, "结账Enter"));
        // Waits up to about 10 s for the window to close once payment is done.
        for (int i = 0; i < 100 && dialog.isShowing(); i++) {
            Thread.sleep(100);
        }
    }

    /** 等结账窗口打开，按「结账Enter」结完，等这单的销售写到 count 行，返回这单的销售 */
    private static List<GoodsSalesEntity> paidAndSold(String orderCode, int count) throws Exception {
        payShown();
        // Polls for up to about 10 s until count rows exist. The extra 500 ms lets any surplus
        // rows arrive, so that callers counting by type would notice them.
        for (int i = 0; i < 100 && sales(orderCode).size() < count; i++) {
            Thread.sleep(100);
        }
        Thread.sleep(500);
        return sales(orderCode);
    }

    /** 等结账窗口打开，现金收 60，看「找零」，再关掉窗口 */
    private static boolean changeOf60Shown(String change) throws Exception {
        SettlementDialog dialog = SwingTestSupport.shown(SettlementDialog.class);
        List<Component> parts = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            parts.addAll(SwingTestSupport.components(dialog));
            // The received-amount field starts at 50.00; replacing it with 60 makes the window
            // show change.
            parts.stream().filter(c -> c instanceof JTextField && "50.00".equals(((JTextField) c).getText()))
                    .forEach(c -> ((JTextField) c).setText("60"));
        });
        List<String> texts = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            parts.stream().filter(c -> c instanceof JLabel && ((JLabel) c).getText() != null)
                    .forEach(c -> texts.add(((JLabel) c).getText()));
            // Disposed inside the same EDT task, after the labels are read.
            dialog.dispose();
        });
        // Matches the change label's HTML fragment with the expected amount directly after it.
        return texts.stream().anyMatch(t -> t.contains("找零&nbsp;<span style=\"color:orange;font-weight:bold\">" + change));
    }

    /** 等结账窗口打开，看底部「应付金额」，再关掉窗口 */
    private static boolean amountDueShown(String amount) throws Exception {
        SettlementDialog dialog = SwingTestSupport.shown(SettlementDialog.class);
        // shown returns null here when no window opened, and the helper reports that as false.
        if (dialog == null) {
            return false;
        }
        List<Component> parts = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            parts.addAll(SwingTestSupport.components(dialog));
            dialog.dispose();
        });
        // Looks for the bottom HTML label, where the amount comes right after 应付金额.
        return parts.stream().anyMatch(c -> c instanceof JLabel && ((JLabel) c).getText() != null
                && ((JLabel) c).getText().contains("应付金额:</td><td style=\"color:orange;\">" + amount));
    }

    private static Component named(List<Component> parts, String name) {
        // get() throws if no component has that name.
        return parts.stream().filter(c -> name.equals(c.getName())).findFirst().get();
    }

    private static boolean isTable(Component c, Integer tableId) {
        return c instanceof JTableButton && tableId.equals(((JTableButton) c).getTableId());
    }

    /** 反结账（OrderService.backCheckout），确认框出现后按「确定」 */
    private static void confirmReverse(Integer orderId) {
        // The watcher polls for the confirm button every 100 ms, so the click can come while
        // backCheckout is waiting on its dialog. If the thread is interrupted, it ends without
        // clicking.
        Thread confirm = new Thread(() -> {
            while (ConfirmDialog.btnConfirm == null || !ConfirmDialog.btnConfirm.isShowing()) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
            // The click is queued on the EDT because Swing components are touched only there.
            SwingUtilities.invokeLater(ConfirmDialog.btnConfirm::doClick);
        });
        confirm.start();
        // The watcher is started first, so that it is already polling when the confirm box
        // appears.
        OrderService.backCheckout(orderId);
    }

    /** 如 SettlementDialog 结账：每道有业务员的菜写一条固定提成 */
    private static void commission(Integer orderId) {
        List<EmployeeCommissionEntity> list = new ArrayList<>();
        for (OrderItemEntity i : GetSqlite.getOrderItemService().selectByOrderId(orderId)) {
            EmployeeCommissionEntity c = new EmployeeCommissionEntity();
            // One row per dish, for employee 1, with a fixed commission of 2. The sales quantity
            // and amount are copied from the dish.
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
