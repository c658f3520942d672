/*
 * Drives the checkout windows end to end against the shop database and the cloud service started
 * in init. Orders are built on a new hall table, members are created and topped up through
 * MemberSynchronized, and coupons are inserted into StandIns.STORE as JSON rows that the windows
 * look up. Each modal dialog is opened from a background thread and waited for through
 * SwingTestSupport.shown. After that the test acts only on the event thread through onEdt. Results
 * are read back as order status, received amount, member balance and coupon state. Some tests
 * switch a coupon's state mid-test to make it look used elsewhere.
 */
package com.nortania.acumen.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.SwingTestSupport;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.pojo.MemberAccountRecordEntity;
import com.nortania.acumen.pojo.MemberInfoEntity;
import com.nortania.acumen.pojo.MemberLevelEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.service.impl.OrderService;
import com.nortania.acumen.ui.GetSqlite;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.StandInTestSupport;
import standin.StandIns;

/**
 * 旧结账窗口（CheckoutDialogTest2）：快速结账不开窗口、按优惠后的应付金额结，会员快速结账只回答一次；窗口里的券
 * （单品现金券、限星期的券、单品兑换券）按券的规则算进应付，核销不成时退回已扣的会员余额。
 * 结账窗口（SettlementDialog、CheckoutDialog）的快速结账同样按优惠后的应付金额结，核销不成时同样退回会员余额。
 * 桌台在大厅，菜是宫保鸡丁 28（商品 9001）和鱼香肉丝 22（商品 9002），同在热菜。须有显示器（无显示器时跳过）。
 */
public class CheckoutDialogTest2Test {

    /**
     * The member level created once in init; every member(...) call puts its new member on it.
     */
    private static Integer levelId;

    @BeforeClass
    public static void init() throws Exception {
        // An Assume failure in @BeforeClass marks every test in the class as skipped, so none of
        // the windows is opened.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        StandInTestSupport.startCloud();
        DataLayerTestSupport.openShop("INSERT INTO store_setting (MERCHANT_ID, SHOP_ID, SHOP_NAME, WIPE_ZERO, day_start_minute) VALUES (1, 1, 'shop', 0, 0)");
        // DataLayerTestSupport.init returns the working directory. A plain JDBC connection to
        // acumen.db there writes the fixture rows directly, without going through the services.
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + new File(DataLayerTestSupport.init(), "acumen.db"))) {
            c.createStatement().execute("INSERT INTO table_category (ID, TITLE, SHOP_ID, TEA_FEE, LOWER_COST, IS_TIME_CHARGE) VALUES (1, '大厅', 1, 0, 0, 0)");
            c.createStatement().execute("INSERT INTO food_category (id, category_id, name) VALUES (1, 1, '热菜')");
            // The local food ids 901 and 902 carry the product ids 9001 and 9002 in foodid.
            // Coupons refer to the product id, and order items refer to the local id.
            c.createStatement().execute("INSERT INTO food (id, foodid, name, category, forbiddiscount, status) VALUES (901, 9001, '宫保鸡丁', 1, 0, 0), (902, 9002, '鱼香肉丝', 1, 0, 0)");
        }
        MemberLevelEntity level = new MemberLevelEntity();
        level.setCategoryName("普通会员");
        level.setDiscount(BigDecimal.ONE);
        level.setDiscountType(0);
        level.setIsAccumulate(BigDecimal.ZERO);
        MemberSynchronized.MemberCategoryInsert(level);
        // levelId is read from the entity after the insert, which relies on MemberCategoryInsert
        // writing the generated id back into it.
        levelId = level.getLevelId();
    }

    /** 宫保鸡丁下单时按优惠方案减了 8：快速现金结账不开窗口，实收 42（三个结账窗口都是） */
    @Test(timeout = 60000)
    public void quickPaymentPaysTheDiscountedAmount() throws Exception {
        // The same scenario runs once for each of the three checkout classes, each time on its own
        // new order.
        for (Consumer<Integer> quick : Arrays.<Consumer<Integer>>asList(id -> CheckoutDialogTest2.quickPayment(id, "现金"),
                id -> SettlementDialog.quickPayment(id, "现金"), id -> CheckoutDialog.quickPayment(id, "现金"))) {
            Integer orderId = hallOrder(1);
            try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + new File(DataLayerTestSupport.init(), "acumen.db"))) {
                // Marks the 宫保鸡丁 line as discounted by 8 (28 becomes 20) and sets the order total
                // to 20 + 22 = 42. A correct quick payment therefore records 42 and not the 50
                // list total.
                c.createStatement().execute("UPDATE order_item SET discount_plan_id = 1, amount = 20, discount_obj = '[{\"type\":1,\"quantity\":1,\"totalAmount\":8}]' WHERE ORDER_ID = " + orderId + " AND food_id = 901");
                c.createStatement().execute("UPDATE orders SET SHOULDMONEY = 42 WHERE ID = " + orderId);
            }
            quick.accept(orderId);
            OrderEntity paid = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
            // The tests treat status 2 as settled, and realitymoney must equal the discounted 42.
            assertEquals(Integer.valueOf(2), paid.getStatus());
            assertEquals(0, new BigDecimal("42").compareTo(paid.getRealitymoney()));
        }
    }

    /** 余额够付的会员刷卡快速结账：结完，回调只收到一次 true */
    @Test(timeout = 60000)
    public void quickMemberPaymentAnswersOnce() throws Exception {
        Integer orderId = hallOrder(1);
        // Every callback call is collected in a thread-safe list, so a second answer would make
        // the comparison with a one-element list fail.
        List<Boolean> answers = new CopyOnWriteArrayList<>();
        CheckoutDialogTest2.quickPaymentMember(orderId, member("80001", "100").getCardNo(), answers::add);
        assertEquals(Arrays.asList(true), answers);
        assertEquals(Integer.valueOf(2), GetSqlite.getOrderService().selectByPrimaryKey(orderId).getStatus());
    }

    /** 会员用余额付、选了自己的券，结账前券已在别处用掉：核销不成，订单不结，扣的余额退回 */
    @Test(timeout = 60000)
    public void refusedWriteOffGivesTheBalanceBack() throws Exception {
        MemberInfoDto member = member("80002", "100");
        // coupon(1, 5, null) builds a type 1 coupon worth 5 that is tied to no product, and
        // userCoupon issues it to this member.
        JSONObject coupon = userCoupon(coupon(1, 5, null), member.getMemberId());
        Integer orderId = hallOrder(1);
        CheckoutDialogTest2 dialog = open(orderId);
        searchMember(dialog, member.getCardNo());
        tick(dialog, coupon);
        // 28 + 22 = 50, less the 5 coupon, gives 45.
        assertEquals("45", due(dialog));
        // The coupon row is switched to state 1 after being ticked and before checkout, so the
        // write-off at checkout meets a coupon that is already used.
        coupon.put("state", 1);
        onEdt(() -> ((AbstractButton) SwingTestSupport.field(dialog, "btnCheckout")).doClick());
        // The status stays 1 and the balance is back at the full 100, so the member charge taken
        // for this payment was returned.
        assertEquals(Integer.valueOf(1), GetSqlite.getOrderService().selectByPrimaryKey(orderId).getStatus());
        assertEquals(0, new BigDecimal("100").compareTo(MemberSynchronized.findMemberById(member.getMemberId()).getBalanceAmount()));
        onEdt(dialog::dispose);
    }

    /** 结账窗口 SettlementDialog、CheckoutDialog 里同样：会员余额付 45、勾了自己的 5 元券，券已在别处用掉：订单不结，余额退回 */
    @Test(timeout = 90000)
    public void checkoutScreensGiveTheBalanceBackOnARefusedWriteOff() throws Exception {
        for (Class<? extends Window> screen : Arrays.asList(SettlementDialog.class, CheckoutDialog.class)) {
            // The card number differs per screen by the length of the class name: 16 for
            // SettlementDialog and 14 for CheckoutDialog, giving 800116 and 800114. These are
            // distinct from the 80001 to 80003 used by the other tests.
            MemberInfoDto member = member("8001" + screen.getSimpleName().length(), "100");
            JSONObject coupon = userCoupon(coupon(1, 5, null), member.getMemberId());
            Integer orderId = hallOrder(1);
            // loadDialog runs on a plain thread rather than the event thread, and the test then
            // waits for the window to show.
            new Thread(() -> {
                if (screen == SettlementDialog.class) {
                    SettlementDialog.loadDialog(orderId);
                } else {
                    CheckoutDialog.loadDialog(orderId);
                }
            }).start();
            Window dialog = SwingTestSupport.shown(screen);
            searchMember(dialog, member.getCardNo());
            // The coupon name is "券" plus the type, so type 1 shows as 券1, which tickCoupon
            // selects and confirms.
            SwingTestSupport.tickCoupon(dialog, "券1", "确认");
            onEdt(((AbstractButton) SwingTestSupport.field(dialog, "btnMemberPay"))::doClick);
            assertEquals("45", due(dialog));
            coupon.put("state", 1);
            // invokeLater lets the test thread go on to wait for the ConfirmDialog that the click
            // brings up, then press its confirm button on the event thread.
            SwingUtilities.invokeLater(((AbstractButton) SwingTestSupport.field(dialog, "btnCheckout"))::doClick);
            assertTrue(SwingTestSupport.shown(ConfirmDialog.class) != null);
            onEdt(ConfirmDialog.btnConfirm::doClick);
            assertEquals(Integer.valueOf(1), GetSqlite.getOrderService().selectByPrimaryKey(orderId).getStatus());
            assertEquals(0, new BigDecimal("100").compareTo(MemberSynchronized.findMemberById(member.getMemberId()).getBalanceAmount()));
            onEdt(dialog::dispose);
        }
    }

    /** 同一道菜的两张兑换券：两份宫保鸡丁都兑掉，应付 22；结账两张券都核销，没点的菜的兑换券不核销 */
    @Test(timeout = 60000)
    public void twoExchangeCouponsForOneDish() throws Exception {
        MemberInfoDto member = member("80003", "100");
        // A type 7 coupon worth 0 for product 9001; the same coupon row is issued twice to the
        // member.
        JSONObject exchange = coupon(7, 0, 9001);
        List<JSONObject> coupons = Arrays.asList(userCoupon(exchange, member.getMemberId()), userCoupon(exchange, member.getMemberId()));
        // Product 9003 matches no item in this order, so this coupon must not be written off.
        JSONObject notOrdered = userCoupon(coupon(7, 0, 9003), member.getMemberId());
        // Two 宫保鸡丁 at 28 plus one 鱼香肉丝 at 22 make a list total of 78.
        Integer orderId = hallOrder(2);
        CheckoutDialogTest2 dialog = open(orderId);
        searchMember(dialog, member.getCardNo());
        for (JSONObject c : Arrays.asList(coupons.get(0), coupons.get(1), notOrdered)) {
            tick(dialog, c);
        }
        // 78 minus two exchanged portions at 28 each leaves 22.
        assertEquals("22", due(dialog));
        onEdt(() -> ((AbstractButton) SwingTestSupport.field(dialog, "btnCheckout")).doClick());
        assertEquals(Integer.valueOf(2), GetSqlite.getOrderService().selectByPrimaryKey(orderId).getStatus());
        // Both matching coupons now have state 1 in the store, while the unmatched one stays at 0.
        coupons.forEach(c -> assertEquals(1, c.getIntValue("state")));
        assertEquals(0, notOrdered.getIntValue("state"));
    }

    /**
     * 两份宫保鸡丁用一张兑换券：兑掉的一份和其余一份分两行，合起来仍是两份；
     * 只限别的星期用的券不收，单品现金券 5 元从应付里减掉
     */
    @Test(timeout = 60000)
    public void couponsFollowTheirRules() throws Exception {
        // The coupons here are unnamed (memberId null) and are entered by their code through
        // txtSearchCoupon, not ticked under a member.
        CheckoutDialogTest2 dialog = open(hallOrder(2));
        searchCoupon(dialog, userCoupon(coupon(7, 0, 9001), null));
        JTable table = (JTable) SwingTestSupport.field(dialog, "detailTable");
        BigDecimal gongbao = BigDecimal.ZERO;
        // Sums the quantity column (1) of every row whose name column (0) contains 宫保鸡丁, because
        // the exchanged portion may sit on a separate row.
        for (int r = 0; r < table.getRowCount(); r++) {
            if (String.valueOf(table.getValueAt(r, 0)).contains("宫保鸡丁")) {
                gongbao = gongbao.add(new BigDecimal(String.valueOf(table.getValueAt(r, 1))));
            }
        }
        assertEquals(0, new BigDecimal("2").compareTo(gongbao));
        // 78 minus one exchanged portion at 28 leaves 50.
        assertEquals("50", due(dialog));

        Calendar now = Calendar.getInstance();
        // Maps Calendar's Sunday = 1 … Saturday = 7 to Monday = 1 … Sunday = 7. For example,
        // Wednesday is 4 in Calendar and 3 here.
        int today = now.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : now.get(Calendar.DAY_OF_WEEK) - 1;
        // today % 7 + 1 is the following day on the same 1..7 scale (Sunday 7 wraps to 1), so this
        // coupon is never usable today and the due amount stays at 50.
        searchCoupon(dialog, userCoupon(coupon(1, 5, null).fluentPut("usableCycle", 1).fluentPut("usableDate", String.valueOf(today % 7 + 1)), null));
        assertEquals("50", due(dialog));
        searchCoupon(dialog, userCoupon(coupon(3, 5, 9001), null));
        // 73 is the list total of 78 less 5, so at this point the 5 off is what counts, not the
        // earlier exchange.
        assertEquals("73", due(dialog));
        onEdt(dialog::dispose);
    }

    /** 大厅新桌上的堂食单：宫保鸡丁 gongbao 份、鱼香肉丝 1 份 */
    private static Integer hallOrder(int gongbao) {
        // Each order gets a new table, titled with a fresh id and put in category 1, the hall
        // inserted in init.
        ShopTableEntity table = new ShopTableEntity();
        table.setTitle("T" + DataLayerTestSupport.nextId());
        table.setShopId(1);
        table.setStatus(0);
        table.setCategory(1);
        OrderEntity order = new OrderEntity();
        order.setTableId(GetSqlite.getShopTableService().insertBySelective(table));
        // The order is first created for the table, then the items are added to the same entity;
        // the order.getId() read at the end is the key the tests use.
        OrderService.createRoomDownOrder(order, false);
        OrderItemEntity a = DataLayerTestSupport.orderItem("宫保鸡丁", "28");
        a.setFoodId(901);
        a.setQty(BigDecimal.valueOf(gongbao));
        // Only a's amount is recomputed as price × qty, for example 28 × 2 = 56 for two portions;
        // b is kept as orderItem builds it.
        a.setAmount(a.getPrice().multiply(a.getQty()));
        OrderItemEntity b = DataLayerTestSupport.orderItem("鱼香肉丝", "22");
        b.setFoodId(902);
        OrderService.roomDownOrder(order, new ArrayList<>(Arrays.asList(a, b)), new ArrayList<>(), false);
        return order.getId();
    }

    /** 云端的新会员（卡号 cardNo），充值 balance */
    private static MemberInfoDto member(String cardNo, String balance) {
        MemberInfoEntity m = new MemberInfoEntity();
        m.setMemberName("会员" + cardNo);
        m.setMemberPhone("139" + cardNo);
        m.setCardNo(cardNo);
        m.setSex(0);
        m.setIsPermanented(0);
        m.setLevelId(levelId);
        // The member id comes from the JSON reply of memberOperate, parsed into MemberInfoDto.
        MemberInfoDto member = JSON.parseObject(MemberSynchronized.memberOperate(m).getMsgString(), MemberInfoDto.class);
        MemberAccountRecordEntity record = new MemberAccountRecordEntity();
        record.setMemberId(member.getMemberId());
        record.setPayType(1);
        record.setAmount(new BigDecimal(balance));
        record.setPayAmount(record.getAmount());
        // The whole top-up is booked to the recharge part and none of it to the gift part.
        record.setRechargeBalancePay(record.getAmount());
        record.setGiveBalancePay(BigDecimal.ZERO);
        // The recharge must succeed, or the tests that pay from the balance would start with no
        // funds.
        assertTrue(MemberSynchronized.memberRecharge(record, BigDecimal.ZERO, 0, BigDecimal.ZERO, null).isSuccess());
        return member;
    }

    /** 券只在云端后台建（couponType，面值 preferential，商品 productId），可叠加、全天可用 */
    private static JSONObject coupon(int type, int preferential, Integer productId) {
        JSONObject c = new JSONObject().fluentPut("merchantId", 1).fluentPut("couponName", "券" + type)
                .fluentPut("couponType", type).fluentPut("preferential", preferential).fluentPut("preferentialCondition", 0)
                .fluentPut("productId", productId).fluentPut("usableTime", "00:00-23:59").fluentPut("usableCycle", 0)
                .fluentPut("isPhysical", 1).fluentPut("isVip", 0).fluentPut("isCommon", 1).fluentPut("endTime", "2099-12-31");
        // insert returns the stored row, and userCoupon reads that row's id field as couponId.
        return StandIns.STORE.insert("wechatCoupon", "id", c);
    }

    /** 刚发给会员 memberId（null 为不记名）的一张券，券码随编号 */
    private static JSONObject userCoupon(JSONObject coupon, Integer memberId) {
        // State 0 is the value the tests compare against after checkout, and wechatCode is unique
        // per call through nextId.
        JSONObject c = new JSONObject().fluentPut("couponId", coupon.get("id")).fluentPut("memberId", memberId).fluentPut("state", 0)
                .fluentPut("wechatCode", "Q" + DataLayerTestSupport.nextId()).fluentPut("expireTime", "2099-12-31")
                .fluentPut("createTime", System.currentTimeMillis());
        return StandIns.STORE.insert("wechatCouponUser", "id", c);
    }

    /** 在后台线程打开结账窗口（模态），等它显示 */
    private static CheckoutDialogTest2 open(Integer orderId) throws Exception {
        new Thread(() -> CheckoutDialogTest2.loadDialog(orderId)).start();
        CheckoutDialogTest2 dialog = SwingTestSupport.shown(CheckoutDialogTest2.class);
        // Fails at once if shown returned no window, instead of failing later on a null dialog.
        assertTrue(dialog != null);
        return dialog;
    }

    private static void searchMember(Window dialog, String cardNo) throws Exception {
        enter(dialog, "txtSearchMember", cardNo);
    }

    private static void searchCoupon(CheckoutDialogTest2 dialog, JSONObject userCoupon) throws Exception {
        enter(dialog, "txtSearchCoupon", userCoupon.getString("wechatCode"));
    }

    /** 在输入框 field 里输入 text 按回车（它的查询） */
    private static void enter(Window dialog, String field, String text) throws Exception {
        onEdt(() -> {
            JTextField txt = (JTextField) SwingTestSupport.field(dialog, field);
            txt.setText(text);
            txt.postActionEvent();
        });
    }

    /** 点选会员查出的券 userCoupon（按钮名为券的编号） */
    private static void tick(CheckoutDialogTest2 dialog, JSONObject userCoupon) throws Exception {
        // Picks the first component whose name equals the user coupon's id; get() throws if no
        // such button exists, which fails the test.
        onEdt(() -> ((AbstractButton) SwingTestSupport.components(dialog).stream()
                .filter(b -> userCoupon.getString("id").equals(b.getName())).findFirst().get()).doClick());
    }

    /** 窗口显示的应付金额（去掉末尾的零） */
    private static String due(Window dialog) throws Exception {
        String[] text = new String[1];
        // stripTrailingZeros makes 45.00 read as 45, and toPlainString keeps 50 from printing as
        // 5E+1 after the zeros are stripped.
        onEdt(() -> text[0] = new BigDecimal(((JLabel) SwingTestSupport.field(dialog, "lblShouldPayAmount")).getText()).stripTrailingZeros().toPlainString());
        return text[0];
    }

    private static void onEdt(Runnable r) throws Exception {
        // invokeAndWait blocks the test thread until r has run on the event thread, so the
        // statements after it see the result. An exception thrown inside r comes back wrapped in
        // an InvocationTargetException.
        SwingUtilities.invokeAndWait(r);
    }
}
