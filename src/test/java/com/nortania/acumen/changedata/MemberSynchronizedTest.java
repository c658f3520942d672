package com.nortania.acumen.changedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.ServiceResult;
import com.nortania.acumen.SwingTestSupport;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.SwingTestSupport;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MemberConsumeDialog;
import com.nortania.acumen.dialog.MemberGiftDialog;
import com.nortania.acumen.dialog.OneselfSetMemberAmountDialog;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.CouponWriteOffDto;
import com.nortania.acumen.dto.MemberAccountRecordDto;
import com.nortania.acumen.dto.MemberDepositDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.dto.MemberIntegralRecordDto;
import com.nortania.acumen.dto.MemberOrderDto;
import com.nortania.acumen.dto.WechatCouponUserDto;
import com.nortania.acumen.pojo.MemberAccountRecordEntity;
import com.nortania.acumen.pojo.MemberDepositEntity;
import com.nortania.acumen.pojo.MemberGiftDetailEntity;
import com.nortania.acumen.pojo.MemberInfoEntity;
import com.nortania.acumen.pojo.MemberIntegralRecordEntity;
import com.nortania.acumen.pojo.MemberLevelEntity;
import com.nortania.acumen.pojo.MemberOnceCardEntity;
import com.nortania.acumen.pojo.MemberOnceCardProjectEntity;
import com.nortania.acumen.pojo.MemberSettingEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.StoreSettingEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.MemberPanel;
import com.nortania.swing.JConfirmButton;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandIns;
import standin.StandInTestSupport;

/**
 * 会员各项业务经 MemberSynchronized 等程序自己的云端调用走到云端替身：建档查找、充值后结账时用余额付一部分、积分、
 * 寄存、次卡、优惠券。
 */
public class MemberSynchronizedTest {

    /**
     * Id of the level created in init; newMember puts every member it makes on this level, and
     * card lookups are then expected to report the level's category name.
     */
    private static Integer levelId;

    @BeforeClass
    public static void init() throws Exception {
        StandInTestSupport.startCloud();
        // Returns the directory of the test data; the version row below is written straight into
        // its acumen.db over plain JDBC.
        File dir = DataLayerTestSupport.init();
        // 门店 1（商户 1）：版本行和门店设置行，每个测试类的 acumen.db 都是新建的
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + new File(dir, "acumen.db").getAbsolutePath());
                PreparedStatement ps = c.prepareStatement(
                        "INSERT INTO version (versionnumber, shopid, merchaneid, versiontype) VALUES (?, ?, ?, ?)")) {
            // Parameters in column order: version number 1, shop id 1, merchant id 1, then the
            // version type.
            ps.setInt(1, 1);
            ps.setInt(2, 1);
            ps.setInt(3, 1);
            ps.setInt(4, 28);
            ps.executeUpdate();
        }
        // Store setting row for the same merchant and shop, with no other field set.
        StoreSettingEntity setting = new StoreSettingEntity();
        setting.setMerchantId(1);
        setting.setShopId(1);
        GetSqlite.getStoreSettingService().insertSelective(setting);
        // User 1 becomes the logged-in operator; the settings load runs only after the version and
        // store setting rows exist.
        UserEntity boss = new UserEntity();
        boss.setId(1);
        boss.setIdentity(1);
        Session.loadUserInfo(boss);
        Session.loadSettingInfo();
        // 门店和员工在云端的记录（同起步数据）：流水和寄存记录上带它们的名字
        StandIns.STORE.insert("pcshop", null, new JSONObject().fluentPut("id", 1).fluentPut("merchantId", 1).fluentPut("name", "测试门店"));
        // This nickname is what the point and top-up records later report as their employee name.
        StandIns.STORE.insert("userAll", null, new JSONObject().fluentPut("id", 1).fluentPut("merchantId", 1).fluentPut("nickname", "老板"));
        // One level with a 0.95 discount serves every test; the id is read back from the same
        // entity after the insert, so the insert has to fill it in.
        MemberLevelEntity level = new MemberLevelEntity();
        level.setCategoryName("银卡");
        level.setDiscount(new BigDecimal("0.95"));
        level.setDiscountType(0);
        level.setIsAccumulate(BigDecimal.ZERO);
        assertTrue(MemberSynchronized.MemberCategoryInsert(level).isSuccess());
        levelId = level.getLevelId();
    }

    /**
     * Creates a member through memberOperate and parses the member from the success message, which
     * carries it as JSON; on failure the same message becomes the assertion text. Callers pass a
     * phone and card number used nowhere else in the class, because the card must be unique across
     * the shared data.
     */
    private static MemberInfoDto newMember(String name, String phone, String cardNo) {
        MemberInfoEntity member = new MemberInfoEntity();
        member.setMemberName(name);
        member.setMemberPhone(phone);
        member.setCardNo(cardNo);
        member.setSex(0);
        member.setIsPermanented(0);
        member.setLevelId(levelId);
        BaseDto result = MemberSynchronized.memberOperate(member);
        assertTrue(result.getMsgString(), result.isSuccess());
        return JSON.parseObject(result.getMsgString(), MemberInfoDto.class);
    }

    /**
     * Tops up a member with the amount paid in full from the recharge side and nothing from the
     * gift side; give, points and pledge go as separate arguments. For example recharge(id, "100",
     * "20", 0, "0") should leave a balance of 120, of which 20 is gift balance. Amounts are
     * strings so BigDecimal keeps them exact.
     */
    private static BaseDto recharge(Integer memberId, String amount, String give, int points, String pledge) {
        MemberAccountRecordEntity record = new MemberAccountRecordEntity();
        record.setMemberId(memberId);
        record.setPayType(1);
        record.setAmount(new BigDecimal(amount));
        record.setPayAmount(record.getAmount());
        record.setRechargeBalancePay(record.getAmount());
        record.setGiveBalancePay(BigDecimal.ZERO);
        return MemberSynchronized.memberRecharge(record, new BigDecimal(give), points, new BigDecimal(pledge), null);
    }

    /**
     * First page of the member's account records; the tests read index 0 as the newest record.
     */
    private static List<MemberAccountRecordDto> accountRecords(Integer memberId) {
        Pages<MemberAccountRecordDto> page = new Pages<>();
        page.setCurPage(1);
        page.putParam("memberId", memberId);
        return MemberSynchronized.findAccountRecordByPage(page);
    }

    /**
     * Searches with one text that may match name, phone or card number, first page only.
     */
    private static List<MemberInfoDto> find(String text) {
        Pages<MemberInfoDto> page = new Pages<>();
        page.setCurPage(1);
        page.setParams(Utils.getMap("nameOrPhoneOrCard", text));
        return MemberSynchronized.findMemberByPage(page);
    }

    @Test
    public void memberOfAnotherShopIsFoundOnlyWhenCrossShopUseIsAllowed() {
        MemberInfoDto other = newMember("周七", "13911110077", "70077");
        // 这位会员属同商户的门店 2
        StandIns.STORE.first("member", standin.http.Store.eq("memberId", other.getMemberId())).put("shopId", 2);
        // The member setting is shared through Session by every test, so its old value is put back
        // in finally even when an assertion fails.
        MemberSettingEntity setting = Session.getMemberSetting();
        Integer old = setting.getIsAcrossStoreConsume();
        try {
            setting.setIsAcrossStoreConsume(0);
            // With cross-shop use off, the card lookup returns null instead of the other shop's
            // member; with it on, the same card finds that member.
            assertNull(MemberSynchronized.findMemberOne("70077"));
            setting.setIsAcrossStoreConsume(1);
            assertEquals(other.getMemberId(), MemberSynchronized.findMemberOne("70077").getMemberId());
        } finally {
            setting.setIsAcrossStoreConsume(old);
        }
    }

    @Test
    public void addedMemberIsFoundByPhoneCardAndNameAndItsCardStaysUnique() {
        MemberInfoDto added = newMember("李明", "13911110001", "70001");
        assertNotNull(added.getMemberId());

        // Phone and name both go through the single text search, while the card number goes
        // through findMemberOne.
        assertEquals(added.getMemberId(), find("13911110001").get(0).getMemberId());
        assertEquals(added.getMemberId(), find("李明").get(0).getMemberId());
        MemberInfoDto byCard = MemberSynchronized.findMemberOne("70001");
        assertEquals(added.getMemberId(), byCard.getMemberId());
        assertEquals("银卡", byCard.getCategoryName());
        // A new member starts at a zero balance; compareTo is used so that 0 and 0.00 count as
        // equal.
        assertEquals(0, BigDecimal.ZERO.compareTo(MemberSynchronized.findMemberById(added.getMemberId()).getBalanceAmount()));

        // A second member reusing card 70001 must be refused, even though its name differs and it
        // has no phone.
        MemberInfoEntity sameCard = new MemberInfoEntity();
        sameCard.setMemberName("重复");
        sameCard.setCardNo("70001");
        sameCard.setLevelId(levelId);
        assertFalse(MemberSynchronized.memberOperate(sameCard).isSuccess());
    }

    @Test
    public void topUpThenPayPartOfAnOrderWithTheBalance() {
        Integer memberId = newMember("王芳", "13911110002", "70002").getMemberId();
        // 100 paid plus 20 given gives a balance of 120, of which 20 is gift balance.
        BaseDto charged = recharge(memberId, "100", "20", 0, "0");
        assertTrue(charged.getMsgString(), charged.isSuccess());
        // The returned record must carry an id assigned by the cloud.
        assertNotNull(charged.getObject(MemberAccountRecordEntity.class).getRecordId());
        MemberInfoDto member = MemberSynchronized.findMemberById(memberId);
        assertEquals(0, new BigDecimal("120").compareTo(member.getBalanceAmount()));
        assertEquals(0, new BigDecimal("20").compareTo(member.getGiveBalanceAmount()));

        // 订单 78 元：会员余额付 50（按赠送余额占比分摊），其余 28 元现金
        int orderId = DataLayerTestSupport.nextId();
        // Balance part of a 78 order: 50 from the balance, split into 8.50 from the gift balance
        // and 41.50 from the recharge balance, which add up to 50. The remaining 28 is paid in
        // cash below under the same order id.
        MemberAccountRecordEntity stored = new MemberAccountRecordEntity();
        stored.setMemberId(memberId);
        stored.setOrderId(String.valueOf(orderId));
        stored.setAmount(new BigDecimal("50"));
        stored.setGiveBalancePay(new BigDecimal("8.50"));
        stored.setRechargeBalancePay(new BigDecimal("41.50"));
        stored.setBeforeAmount(stored.getAmount());
        BaseDto paid = MemberSynchronized.memberConsumption(stored);
        assertTrue(paid.getMsgString(), paid.isSuccess());
        // The consumption result itself reports the new balance, 120 - 50 = 70.
        assertEquals(0, new BigDecimal("70").compareTo(paid.getObject(MemberOrderDto.class).getBalanceAmount()));
        // The cash part is its own account record on the same order, so it counts toward
        // consumption without touching the balance.
        MemberAccountRecordEntity cash = new MemberAccountRecordEntity();
        cash.setMemberId(memberId);
        cash.setOrderId(String.valueOf(orderId));
        cash.setPayType(1);
        cash.setAmount(new BigDecimal("28"));
        cash.setPayAmount(cash.getAmount());
        cash.setWaterType(1);
        cash.setWaterCategory(13);
        assertTrue(MemberSynchronized.memberConsumptionModel(cash).isSuccess());
        // Local payment rows for the order, one per tender, carrying 50 and 28 under the two
        // payment method codes given.
        for (Object[] pay : new Object[][] {{12, "50"}, {0, "28"}}) {
            PaymentRecordEntity row = new PaymentRecordEntity();
            row.setSourceId(orderId);
            row.setSourceType(0);
            row.setRecordType(0);
            row.setStatus(0);
            row.setPartyId(memberId);
            row.setPaymentMethod((Integer) pay[0]);
            row.setPaymentAmount(new BigDecimal((String) pay[1]));
            GetSqlite.getPaymentRecordService().insertSelective(row);
        }

        // Trace: recharge side 100 - 41.50 = 58.50, gift side 20 - 8.50 = 11.50, balance 70, and
        // consumption 50 + 28 = 78 counts both the balance part and the cash part.
        member = MemberSynchronized.findMemberById(memberId);
        assertEquals(0, new BigDecimal("70").compareTo(member.getBalanceAmount()));
        assertEquals(0, new BigDecimal("58.50").compareTo(member.getRechargeBalanceAmount()));
        assertEquals(0, new BigDecimal("11.50").compareTo(member.getGiveBalanceAmount()));
        assertEquals(0, new BigDecimal("78").compareTo(member.getConsumeAmount()));
        List<PaymentRecordEntity> rows = GetSqlite.getPaymentRecordService().selectByOrderId(orderId);
        assertEquals(2, rows.size());
        // The rows must sum to the order total of 78, so neither tender is dropped or counted
        // twice.
        BigDecimal total = rows.stream().map(PaymentRecordEntity::getPaymentAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
        assertEquals(0, new BigDecimal("78").compareTo(total));

        // 余额不够时云端拒绝，余额不变
        MemberAccountRecordEntity tooMuch = new MemberAccountRecordEntity();
        // A different order, orderId + 1, asks for 80 while only 70 is left; the rejection must
        // leave the balance at 70.
        tooMuch.setMemberId(memberId);
        tooMuch.setOrderId(String.valueOf(orderId + 1));
        tooMuch.setAmount(new BigDecimal("80"));
        assertTrue(MemberSynchronized.memberConsumption(tooMuch).isError());
        assertEquals(0, new BigDecimal("70").compareTo(MemberSynchronized.findMemberById(memberId).getBalanceAmount()));

        // 账户记录：充值、赠送、储值消费、现金消费，最新一条在前，余额接得上
        List<MemberAccountRecordDto> records = accountRecords(memberId);
        // The refused 80 adds no record. Index 1 is the balance payment, whose after-amount of 70
        // follows from 120 - 50.
        assertEquals(4, records.size());
        assertEquals(Integer.valueOf(14), records.get(1).getWaterCategory());
        assertEquals(0, new BigDecimal("70").compareTo(records.get(1).getAfterAmount()));
    }

    /** 自定会员扣款（应收 100，赠送余额 200）：充值扣款填 -10 时赠送扣款不得变成 110，确认不通过 */
    @Test
    public void negativeRechargeDeductionTakesNoMoreFromTheGiftBalance() throws Exception {
        // Needs a real display; on a headless machine the test is skipped, not failed.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        // Collects whatever the dialog hands to its confirm callback; if the list stays empty,
        // confirmation was refused.
        List<JSONObject> confirmed = new ArrayList<>();
        // The dialog is opened on the event thread, and shown waits until it is visible.
        SwingUtilities.invokeLater(() -> OneselfSetMemberAmountDialog.loadDialog(confirmed::add, "王芳",
                new BigDecimal("100"), new BigDecimal("200"), new BigDecimal("100")));
        OneselfSetMemberAmountDialog dialog = SwingTestSupport.shown(OneselfSetMemberAmountDialog.class);
        List<Component> parts = SwingTestSupport.components(dialog);
        // Filling every text field with -10 and clicking confirm in one event-thread task makes
        // sure the dialog has all inputs before the click.
        SwingUtilities.invokeAndWait(() -> {
            parts.stream().filter(c -> c instanceof JTextField).forEach(c -> ((JTextField) c).setText("-10"));
            parts.stream().filter(c -> c instanceof JConfirmButton).forEach(c -> ((JConfirmButton) c).doClick());
        });
        // Disposed on the event thread before the check, so the dialog does not stay open into
        // later tests.
        SwingUtilities.invokeAndWait(dialog::dispose);
        assertEquals(Collections.emptyList(), confirmed);
    }

    @Test
    public void wholeBalanceIsConsumedWithTheProportionalSplit() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        // A top-up of 20 with 10 given leaves a balance of 30: 20 recharge and 10 gift.
        Integer memberId = newMember("钱进", "13911110010", "70010").getMemberId();
        assertTrue(recharge(memberId, "20", "10", 0, "0").isSuccess());
        // 扫码付未开（同起步数据的 payConfig -1），按余额占比扣
        Session.getStoreSetting().setScanPay(-1);
        // Deduct type 0 is the split by balance share; the old value goes back in finally because
        // Session is shared.
        MemberSettingEntity setting = Session.getMemberSetting();
        Integer old = setting.getMemberConsumeDeductType();
        setting.setMemberConsumeDeductType(0);
        try {
            // 会员消费（按余额占比扣）：余额 30（充值 20、赠送 10）全部消费，赠送付 10、充值付 20，云端收下
            SwingUtilities.invokeLater(() -> MemberConsumeDialog.loadDialog(memberId));
            MemberConsumeDialog dialog = SwingTestSupport.shown(MemberConsumeDialog.class);
            // Entering 30 spends the whole balance of 30.
            SwingUtilities.invokeAndWait(() -> {
                ((JTextComponent) SwingTestSupport.field(dialog, "txtRechargeAmount")).setText("30");
            });
            // The click goes through invokeLater, not invokeAndWait, so the test thread stays free
            // if the click opens another dialog on the event thread. The loop then polls up to 100
            // times at 100 ms, about 10 seconds, for the dialog to close.
            SwingUtilities.invokeLater(() -> SwingTestSupport.components(dialog).stream()
                    .filter(c -> c instanceof JConfirmButton).findFirst().ifPresent(c -> ((JConfirmButton) c).doClick()));
            for (int i = 0; i < 100 && dialog.isShowing(); i++) {
                Thread.sleep(100);
            }
            // stripTrailingZeros plus toPlainString turns 0, 0.00 or 0E-2 into "0", so the check
            // does not depend on scale.
            assertEquals("余额全部消费后应为 0", "0", MemberSynchronized.findMemberById(memberId).getBalanceAmount().stripTrailingZeros().toPlainString());
        } finally {
            setting.setMemberConsumeDeductType(old);
            // Leftover consumption and confirm dialogs are closed even when the test fails, so
            // they do not stay open into later tests.
            for (Window w : Window.getWindows()) {
                if (w instanceof MemberConsumeDialog || w instanceof ConfirmDialog) {
                    SwingUtilities.invokeLater(w::dispose);
                }
            }
        }
    }

    @Test
    public void pointsAreGivenAndTakenButNotBelowZero() throws Exception {
        Integer memberId = newMember("赵强", "13911110003", "70003").getMemberId();
        // Gives 50 points. The attempt to take 80 is more than the 50 held and is refused, and
        // taking 30 afterwards leaves 50 - 30 = 20.
        MemberIntegralRecordEntity give = new MemberIntegralRecordEntity();
        give.setMemberId(memberId);
        give.setIntegral(50);
        give.setRecordType(0);
        give.setRecordCategory(2);
        assertTrue(MemberSynchronized.memberIntegralAdjustment(give).isSuccess());
        MemberIntegralRecordEntity take = new MemberIntegralRecordEntity();
        take.setMemberId(memberId);
        take.setIntegral(80);
        take.setRecordType(1);
        take.setRecordCategory(11);
        assertTrue(MemberSynchronized.memberIntegralAdjustment(take).isError());
        take.setIntegral(30);
        BaseDto taken = MemberSynchronized.memberIntegralAdjustment(take);
        // The adjustment's own result reports the remaining 20, and the member read afterwards
        // agrees.
        assertEquals(Integer.valueOf(20), taken.getObject(MemberOrderDto.class).getSurplusIntegral());

        assertEquals(Integer.valueOf(20), MemberSynchronized.findMemberById(memberId).getSurplusIntegral());
        Pages<MemberIntegralRecordDto> page = new Pages<>();
        page.setCurPage(1);
        page.putParam("memberId", memberId);
        // Only the two accepted adjustments are recorded, newest first, with after-points of 20
        // and then 50; the refused 80 leaves no record.
        List<MemberIntegralRecordDto> records = MemberSynchronized.findIntegralRecordByPage(page);
        assertEquals(2, records.size());
        assertEquals(Integer.valueOf(20), records.get(0).getAfterIntegral());
        assertEquals(Integer.valueOf(50), records.get(1).getAfterIntegral());
        assertEquals("老板", records.get(0).getEmployeeName());

        // 礼品兑换扣的是礼品的积分乘数量，不是送来的积分；数量 0 或负数时拒绝
        JSONObject cup = new JSONObject().fluentPut("merchantId", 1).fluentPut("giftName", "保温杯").fluentPut("integral", 5).fluentPut("status", 0);
        // The exchange carries integral 1, but the deduction is the gift's 5 points times the
        // count. After the count of -1 is refused, 2 cups cost 5 × 2 = 10, taking 20 down to 10.
        MemberGiftDetailEntity exchange = new MemberGiftDetailEntity();
        exchange.setMemberId(memberId);
        exchange.setGiftId(StandIns.STORE.insert("memberGift", "id", cup).getInteger("id"));
        exchange.setGoods("保温杯");
        exchange.setGiftNumber(-1);
        exchange.setIntegral(1);
        exchange.setExchangeType(0);
        assertEquals("error", MemberGiftSynchronized.insertMemberGiftDetail(exchange).getString("returnCode"));
        exchange.setGiftNumber(2);
        assertEquals("ok", MemberGiftSynchronized.insertMemberGiftDetail(exchange).getString("returnCode"));
        assertEquals(Integer.valueOf(10), MemberSynchronized.findMemberById(memberId).getSurplusIntegral());

        // 会员兑换礼品记录（须有显示器）：兑换数量 2，剩余积分 10
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        // Read after the exchange, so the dialog is loaded with the current 10 points.
        MemberInfoDto info = MemberSynchronized.findMemberById(memberId);
        // loadDialog runs on its own thread so this thread can keep polling while the dialog is
        // built.
        new Thread(() -> MemberGiftDialog.loadDialog(info)).start();
        // The table is a static field, read by reflection with get(null); the loop waits up to
        // about 10 seconds for it to exist and hold a row.
        Field table = MemberGiftDialog.class.getDeclaredField("centenJtb");
        table.setAccessible(true);
        for (int i = 0; i < 100 && (table.get(null) == null || ((JTable) table.get(null)).getRowCount() == 0); i++) {
            Thread.sleep(100);
        }
        JTable exchanges = (JTable) table.get(null);
        // Columns are found by their header text, so the check holds if the column order changes;
        // row 0 is the exchange of 2 cups that left 10 points.
        assertEquals("2", exchanges.getValueAt(0, exchanges.getColumnModel().getColumnIndex("兑换数量")));
        assertEquals("10", exchanges.getValueAt(0, exchanges.getColumnModel().getColumnIndex("剩余积分")));
        for (Window w : Window.getWindows()) {
            if (w instanceof MemberGiftDialog) {
                SwingUtilities.invokeLater(w::dispose);
            }
        }
    }

    @Test
    public void memberWithNoLevelIsShownOnTheMemberPanel() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        // Built by hand because newMember always sets a level, and this member must have none.
        MemberInfoEntity member = new MemberInfoEntity();
        member.setMemberName("孙丽");
        member.setMemberPhone("13911110009");
        member.setCardNo("70009");
        member.setSex(0);
        member.setIsPermanented(0);
        assertTrue(MemberSynchronized.memberOperate(member).isSuccess());

        // 会员界面按电话查找：没有等级的会员也填满右侧资料，积分按钮可按
        MemberPanel panel = MemberPanel.instance();
        ((JTextComponent) SwingTestSupport.field(panel, "txtSearchMember")).setText("13911110009");
        ((AbstractButton) SwingTestSupport.field(panel, "btnSearch")).doClick();
        // The search must fill the member's details even without a level: the balance label reads
        // "0" and the points button is visible.
        assertEquals("0", ((JLabel) SwingTestSupport.field(panel, "lblBalance")).getText());
        assertTrue(((AbstractButton) SwingTestSupport.field(panel, "btnIntegral")).isVisible());
    }

    @Test
    public void topUpWithPledgeAndPointsIsVoidedWhole() {
        Integer memberId = newMember("郑华", "13911110007", "70007").getMemberId();
        // 200 topped up with no gift, 20 points and a pledge of 10.
        assertTrue(recharge(memberId, "200", "0", 20, "10").isSuccess());
        assertEquals(Integer.valueOf(20), MemberSynchronized.findMemberById(memberId).getSurplusIntegral());

        // 押金一行付的是押金，操作员有名字
        List<MemberAccountRecordDto> records = accountRecords(memberId);
        // The newest record is the pledge row: it pays 10 and takes nothing from the recharge
        // balance.
        assertEquals(Integer.valueOf(4), records.get(0).getWaterCategory());
        assertEquals(0, new BigDecimal("10").compareTo(records.get(0).getPayAmount()));
        assertEquals(0, BigDecimal.ZERO.compareTo(records.get(0).getRechargeBalancePay()));
        assertEquals("老板", records.get(0).getEmployeeName());

        // 作废充值：余额和送的积分都退回
        assertTrue(MemberSynchronized.memberAccountCancel(records.get(1).getRecordId()).isSuccess());
        // Record 1 is the top-up itself; voiding it brings the balance back to 0 and removes the
        // 20 points it gave.
        MemberInfoDto member = MemberSynchronized.findMemberById(memberId);
        assertEquals(0, BigDecimal.ZERO.compareTo(member.getBalanceAmount()));
        assertEquals(Integer.valueOf(0), member.getSurplusIntegral());
    }

    @Test
    public void batchCardsOpenWithRecordsOfTheirStartBalanceAndPoints() {
        // Cards 80001 to 80002 are each opened with a balance of 50 and 30 points; a code of 0 in
        // the reply means the batch was accepted.
        JSONObject batch = new JSONObject();
        batch.put("startNo", "80001");
        batch.put("endNo", "80002");
        batch.put("levelId", levelId);
        batch.put("startAmount", new BigDecimal("50"));
        batch.put("startIntegral", 30);
        batch.put("isPermanented", 1);
        assertEquals(Integer.valueOf(0), MemberSynchronized.memberBatchCard(batch).getInteger("code"));

        // Checks the last card in the range: it must have exactly one account record ending at 50
        // and one point record ending at 30.
        MemberInfoDto card = MemberSynchronized.findMemberOne("80002");
        assertEquals(0, new BigDecimal("50").compareTo(card.getBalanceAmount()));
        List<MemberAccountRecordDto> opened = accountRecords(card.getMemberId());
        assertEquals(1, opened.size());
        assertEquals(Integer.valueOf(0), opened.get(0).getWaterCategory());
        assertEquals(0, new BigDecimal("50").compareTo(opened.get(0).getAfterAmount()));
        Pages<MemberIntegralRecordDto> page = new Pages<>();
        page.setCurPage(1);
        page.putParam("memberId", card.getMemberId());
        List<MemberIntegralRecordDto> points = MemberSynchronized.findIntegralRecordByPage(page);
        assertEquals(1, points.size());
        assertEquals(Integer.valueOf(30), points.get(0).getAfterIntegral());
    }

    @Test
    public void depositIsPickedUpNoMoreThanWhatIsLeft() {
        Integer memberId = newMember("孙丽", "13911110004", "70004").getMemberId();
        // Six bottles deposited with none picked up yet, valid for 30 days.
        MemberDepositEntity deposit = new MemberDepositEntity();
        deposit.setMemberId(memberId);
        deposit.setGoods("红酒");
        deposit.setDepositNumber(6);
        deposit.setGetNumber(0);
        deposit.setValidDate(30);
        assertEquals("ok", MemberSynchronized.insertDepositRecord(deposit).getString("returnCode"));

        Pages<MemberDepositDto> page = new Pages<>();
        page.setCurPage(1);
        page.putParam("memberId", memberId);
        List<MemberDepositDto> kept = MemberSynchronized.selectDepositRecord(page);
        assertEquals(1, kept.size());
        assertEquals(Integer.valueOf(6), kept.get(0).getBalanceNumber());

        // The pick-up is matched by the goods code from the listing. Asking for 7 when 6 are left
        // is refused, while asking for 2 is accepted.
        MemberDepositEntity pickUp = new MemberDepositEntity();
        pickUp.setMemberId(memberId);
        pickUp.setGoods("红酒");
        pickUp.setGoodsCode(kept.get(0).getGoodsCode());
        pickUp.setGetNumber(7);
        assertEquals("error", MemberSynchronized.updateDepositRecord(pickUp).getString("returnCode"));
        pickUp.setGetNumber(2);
        assertEquals("ok", MemberSynchronized.updateDepositRecord(pickUp).getString("returnCode"));

        // Per-member totals come back keyed by label: 6 deposited and 2 picked up. The refused 7
        // is not counted.
        JSONObject counts = MemberSynchronized.getTimeDepositNumber(Utils.getMap("memberId", memberId));
        assertEquals(Integer.valueOf(6), counts.getInteger("寄存"));
        assertEquals(Integer.valueOf(2), counts.getInteger("领取"));
    }

    @Test
    public void onceCardIsSoldThenUsedUntilItsCountRunsOut() {
        Integer memberId = newMember("周杰", "13911110005", "70005").getMemberId();
        // A 200 card of ten washes, its content stored as JSON array text; nextId keeps the card
        // code unique in the shared data.
        MemberOnceCardEntity card = new MemberOnceCardEntity();
        card.setOnceCardName("洗车十次");
        card.setOnceCardCode("OC" + DataLayerTestSupport.nextId());
        card.setOnceCardAmount(new BigDecimal("200"));
        card.setValidTime(30);
        card.setStatus(0);
        JSONArray content = new JSONArray();
        JSONObject wash = new JSONObject();
        wash.put("projectCode", "P1");
        wash.put("projectName", "洗车");
        wash.put("projectTimes", "10");
        content.add(wash);
        card.setOnceCardContent(content.toJSONString());
        assertEquals("ok", MemberSynchronized.insertOnceCard(card).getString("returnCode"));
        Pages<MemberOnceCardEntity> cards = new Pages<>();
        cards.setCurPage(1);
        // The new card must appear in the card listing.
        assertTrue(MemberSynchronized.selectMemberProject(cards).stream().anyMatch(c -> "洗车十次".equals(c.getOnceCardName())));

        // 用会员余额买：余额不够时拒绝；现金买成功
        MemberOnceCardProjectEntity project = new MemberOnceCardProjectEntity();
        project.setMemberId(memberId);
        project.setOnceCardCode(card.getOnceCardCode());
        project.setProjectCode("P1");
        project.setProjectName("洗车");
        project.setTotalCount(10);
        project.setBalaceCount(10);
        project.setValidTime(30);
        // The member has never been topped up, so the first purchase of 200 with pay type 0 is
        // refused; the same list and record then succeed once the pay type is set to 1.
        MemberAccountRecordEntity record = new MemberAccountRecordEntity();
        record.setMemberId(memberId);
        record.setPayType(0);
        record.setAmount(new BigDecimal("200"));
        record.setWaterType(1);
        record.setWaterCategory(15);
        List<MemberOnceCardProjectEntity> list = new ArrayList<>(Collections.singletonList(project));
        assertEquals("error", MemberSynchronized.insertMemberProjectBach(list, record).getString("returnCode"));
        record.setPayType(1);
        assertEquals("ok", MemberSynchronized.insertMemberProjectBach(list, record).getString("returnCode"));

        JSONObject query = new JSONObject();
        query.put("memberId", memberId);
        List<MemberOnceCardProjectEntity> owned = MemberSynchronized.selectOnceCardProject(query);
        assertEquals(1, owned.size());
        // Using 3 of 10 (count -3, 7 left) is accepted. A further use of 8 exceeds the 7 left and
        // is refused, so the stored count stays at 7.
        MemberOnceCardProjectEntity use = owned.get(0);
        use.setUserCount(-3);
        use.setBalaceCount(7);
        assertEquals("ok", MemberSynchronized.insertMemberProjectOnce(use).getString("returnCode"));
        use.setUserCount(-8);
        assertEquals("error", MemberSynchronized.insertMemberProjectOnce(use).getString("returnCode"));
        assertEquals(Integer.valueOf(7), MemberSynchronized.selectOnceCardProject(query).get(0).getBalaceCount());
    }

    @Test
    public void couponIsReceivedAndWrittenOffOnce() {
        Integer memberId = newMember("吴磊", "13911110006", "70006").getMemberId();
        // 券的定义只在云端后台建，程序里没有建券的调用：直接放进云端替身
        JSONObject coupon = new JSONObject();
        // 10 off when 50 is spent, received by the member, at most one per member, stock of 5, and
        // an end date far enough ahead that it stays valid.
        coupon.put("merchantId", 1);
        coupon.put("couponName", "满50减10");
        coupon.put("couponType", 1);
        coupon.put("preferential", 10);
        coupon.put("preferentialCondition", 50);
        coupon.put("isReceive", 1);
        coupon.put("singleQuantity", 1);
        coupon.put("couponStock", 5);
        coupon.put("endTime", "2099-12-31");
        Integer couponId = StandIns.STORE.insert("wechatCoupon", "id", coupon).getInteger("id");

        // The first receive returns the member's new coupon; a second receive by the same member
        // is refused, and only one coupon is listed.
        ServiceResult<List<WechatCouponUserDto>> received = MemberCouponSynchronized.receiveCoupon(memberId, couponId, 0L);
        assertTrue(received.getMsg(), received.isSuccess());
        WechatCouponUserDto mine = received.getResult().get(0);
        assertEquals("满50减10", mine.getWechatCoupon().getCouponName());
        assertTrue(MemberCouponSynchronized.receiveCoupon(memberId, couponId, 0L).isFailure());
        // Queried with status argument 0; after the write-off this same query returns nothing,
        // while argument 1 returns the one coupon.
        assertEquals(1, MemberCouponSynchronized.findMemberCoupon(memberId, 0, 1, 10).getResults().size());

        // The write-off ties the coupon to a unique order id with a discount of 10; writing off
        // the same coupon a second time is refused.
        CouponWriteOffDto writeOff = new CouponWriteOffDto();
        writeOff.setMemberCouponId(mine.getId());
        writeOff.setOrderId("ORDER" + DataLayerTestSupport.nextId());
        writeOff.setDiscountAmount(new BigDecimal("10"));
        assertTrue(MemberCouponSynchronized.witeOffCoupon(Collections.singletonList(writeOff)).isSuccess());
        assertTrue(MemberCouponSynchronized.witeOffCoupon(Collections.singletonList(writeOff)).isFailure());
        assertEquals(0, MemberCouponSynchronized.findMemberCoupon(memberId, 0, 1, 10).getResults().size());
        assertEquals(1, MemberCouponSynchronized.findMemberCoupon(memberId, 1, 1, 10).getResults().size());
    }
}
