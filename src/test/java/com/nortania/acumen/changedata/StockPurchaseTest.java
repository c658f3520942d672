/*
 * Exercises stock documents against the cloud server and a local shop. Purchase receipts are
 * saved, then reviewed through MaterialPurchaseSynchronized, and a loss list is queried twice with
 * one Pages. When a display is present, it also drives the Swing detail panels for orders,
 * wholesale sales, transfers, losses and counts. The panels are reached by reflection through
 * field: text goes into the barcode and quantity fields, and named buttons are found by a
 * recursive search. Review and checkout open modal dialogs, so whenShown arms a watcher thread
 * before the click that opens one.
 */
package com.nortania.acumen.changedata;

import static com.nortania.acumen.SwingTestSupport.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.dialog.BillsCheckoutDialog;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.MaterialPurchaseDetailDto;
import com.nortania.acumen.dto.MaterialPurchaseDto;
import com.nortania.acumen.dto.PurchaseReservationDto;
import com.nortania.acumen.dto.StockAllocationDto;
import com.nortania.acumen.dto.StockInventoryDetailDto;
import com.nortania.acumen.dto.StockInventoryDto;
import com.nortania.acumen.dto.StockLossDto;
import com.nortania.acumen.dto.type.MaterialPurchaseType;
import com.nortania.acumen.dto.type.PurchaseReservationType;
import com.nortania.acumen.dto.type.StockAllocationType;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.ShopEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.MaterialPurchaseDetailPanel;
import com.nortania.base.panel.PurchaseReservationDetailPanel;
import com.nortania.base.panel.StockAllocationApplicationDetailPanel;
import com.nortania.base.panel.StockInventoryDetailPanel;
import com.nortania.base.panel.StockLossDetailPanel;
import com.nortania.swing.JOption;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandIns;
import standin.StandInTestSupport;
import standin.http.Store;

/**
 * 库存：采购入库单先保存、再审核，审核后在采购入库报表里找到，商品库存按入库数增加（没有商品编号的明细不动库存）。
 * 报损单列表按类型查，同一个 Pages 再查一次也照样查得到。
 * 单据界面（须有显示器）：同一商品再录一次并进原行、保存后在表格里改数量，审核按并后、改后的数量走库存，订货单转成的批发销售单也一样；
 * 批发销售单结算付一部分，本地支付记录记这次付的钱；调拨单在表格里改数量后合计随之，保存后重开再审核，单据记所选的调拨门店，从该店的商品调出、调入本店的商品。
 * 重开的订货单、批发销售单、调拨单、报损单、盘点单显示保存时选的经手人、仓管，没选的显示请选择，先开过别的单、经选择入库单或申请单选来的也一样。
 */
public class StockPurchaseTest {

    @BeforeClass
    public static void init() throws Exception {
        StandInTestSupport.startCloud();
        // Merchant 7 and shop 71 are the ids used by the goods rows and documents built below.
        DataLayerTestSupport.openShop("INSERT INTO store_setting (MERCHANT_ID, SHOP_ID, SHOP_NAME, QUICK_PAYMENT, SCAN_PAY, AILI_PAY, WECHAT_PAY, day_start_minute) VALUES (7, 71, '测试门店', 'true,true,true', 0, 0, 0, 0)");
        // 本店员工：单据的经手人、仓管从中选（请选择之后依次是老板、收银员）
        user(1, "老板");
        user(2, "收银员");
    }

    /** 每个测试从空的云端商品库存和单据开始 */
    @Before
    public void emptyCloudStock() {
        // A predicate that accepts every row empties the collection, so stock figures asserted
        // later come only from rows this test inserts.
        StandIns.STORE.delete("goodsStock", r -> true);
        StandIns.STORE.delete("materialPurchase", r -> true);
    }

    @Test
    public void reviewedPurchaseShowsInReportAndMovesStock() throws Exception {
        // 后台建档的商品库存：余 2，成本 3
        goods(501, 71, null, "2");

        // One line: 5 bought plus 1 free gives totalCount 6, while the amount 15 is 5 × 3, so the
        // free unit adds no cost.
        MaterialPurchaseDetailDto detail = new MaterialPurchaseDetailDto();
        detail.setGoodsId(501L);
        detail.setGoodsName("面粉");
        detail.setPrice(new BigDecimal("3"));
        detail.setEffectiveCount(new BigDecimal("5"));
        detail.setGiveCount(BigDecimal.ONE);
        detail.setTotalCount(new BigDecimal("6"));
        detail.setTotalAmount(new BigDecimal("15"));
        MaterialPurchaseDto purchase = new MaterialPurchaseDto();
        purchase.setType(MaterialPurchaseType.Purchase);
        purchase.setStatus(0);
        purchase.setShopId(71L);
        purchase.setMerchantId(7L);
        purchase.setCompanyId(31L);
        purchase.setCompanyName("粮油公司");
        purchase.setPurchaseTime("2026-12-17 10:00:00");
        purchase.setMaterialPurchaseDetails(Collections.singletonList(detail));

        // The first save, with status 0, creates the document; the returned copy carries the id
        // and waterCode set on save, and stock stays at 2 because nothing is reviewed yet.
        BaseDto saved = MaterialPurchaseSynchronized.addMateriaPurchase(purchase);
        assertTrue(saved.isSuccess());
        MaterialPurchaseDto kept = saved.getObject(MaterialPurchaseDto.class);
        assertNotNull(kept.getId());
        assertNotNull(kept.getWaterCode());
        assertEquals(0, stockReport().getJSONObject("amount").getBigDecimal("remainCount").compareTo(new BigDecimal("2")));

        // Re-saving the returned copy, which holds the saved id, with status 1 reviews that
        // document; findMateriaPurchase then reports status 1.
        kept.setStatus(1);
        assertTrue(MaterialPurchaseSynchronized.addMateriaPurchase(kept).isSuccess());
        assertEquals(Integer.valueOf(1), MaterialPurchaseSynchronized.findMateriaPurchase(kept.getId()).getStatus());

        // Report filtered to status 1: its amount block sums the matching lines (effective 5,
        // amount 15), and the call fills the page's totalCount.
        Pages<Object> page = new Pages<>();
        page.putParam("status", 1);
        JSONObject report = MaterialPurchaseSynchronized.findReportDetailed(page);
        assertEquals(0, report.getIntValue("code"));
        JSONArray items = report.getJSONArray("items");
        assertEquals(1, items.size());
        assertEquals(kept.getWaterCode(), items.getJSONObject(0).getString("waterCode"));
        assertEquals("粮油公司", items.getJSONObject(0).getString("companyName"));
        assertEquals(0, report.getJSONObject("amount").getBigDecimal("effectiveCount").compareTo(new BigDecimal("5")));
        assertEquals(0, report.getJSONObject("amount").getBigDecimal("totalAmount").compareTo(new BigDecimal("15")));
        assertEquals(Integer.valueOf(1), page.getTotalCount());

        JSONObject stock = stockReport();
        // After review, stock is 2 + 6 received = 8, and stockAmount 24 = 8 × cost 3.
        assertEquals(0, stock.getJSONObject("amount").getBigDecimal("remainCount").compareTo(new BigDecimal("8")));
        assertEquals(0, stock.getJSONObject("amount").getBigDecimal("stockAmount").compareTo(new BigDecimal("24")));

        // 已审核的单据不能再改
        kept.setStatus(0);
        assertTrue(MaterialPurchaseSynchronized.addMateriaPurchase(kept).isError());

        // 没有商品编号的明细审核后不动任何商品的库存
        detail.setGoodsId(null);
        purchase.setStatus(1);
        assertTrue(MaterialPurchaseSynchronized.addMateriaPurchase(purchase).isSuccess());
        // Stock must still read 8 after this second review.
        assertEquals(0, stockReport().getJSONObject("amount").getBigDecimal("remainCount").compareTo(new BigDecimal("8")));
    }

    @Test
    public void lossListPagesAgainWithTheSameTypeFilter() {
        JSONObject loss = new JSONObject();
        loss.put("shopId", 71);
        loss.put("type", "Loss");
        // The stored row gives type as the text Loss, while the query below filters with 0; the
        // test expects these to match.
        StandIns.STORE.insert("stockLoss", "id", loss);
        // 报损单列表按类型 0（报损）查，同一个 Pages 再查一次（刷新、翻页）
        Pages<Object> page = new Pages<>();
        page.putParam("type", 0);
        assertEquals(1, StockLossSynchronized.findStockLoss(page).getJSONArray("items").size());
        // The second call reuses the Pages the first call already ran with, so whatever the first
        // call leaves in it must keep the type filter working.
        assertEquals(1, StockLossSynchronized.findStockLoss(page).getJSONArray("items").size());
    }

    @Test
    public void salesOrderTurnedIntoSaleMovesMergedQuantityAndRecordsPartPayment() throws Exception {
        // The panels need a real display; under a headless JVM the test is skipped, not failed.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        // Shop 71 holds 20 units of barcode 6900000000512 at sales price 8, the figure behind the
        // totals checked below.
        goods(512, 71, "6900000000512", "20");
        JSONObject customer = new JSONObject();
        customer.put("shopId", 71);
        customer.put("contactType", 1);
        customer.put("companyName", "批发客户乙");
        customer.put("status", 0);
        StandIns.STORE.insert("companyInfo", "id", customer);

        // 批发订货单：录 6 保存，再录同一商品 4，并成 10 再保存；表格里把数量改成 7（合计随之成 7 件 56 元）再保存
        PurchaseReservationDetailPanel.type = PurchaseReservationType.Sales;
        PurchaseReservationDetailPanel order = PurchaseReservationDetailPanel.instance();
        order.load();
        JComboBox<?> company = field(order, "cmbCompanyId");
        company.setSelectedItem("批发客户乙");
        JComboBox<?> handler = field(order, "cmbHandleEmployee");
        // Index 2 is 收银员: index 0 is 请选择, and the users follow in the order init added them.
        handler.setSelectedIndex(2);
        add(order, "6900000000512", "6");
        click(order, "savePurchase");
        add(order, "6900000000512", "4");
        // The second entry of the same barcode must merge into the first line (6 + 4 = 10), not
        // add a new row.
        click(order, "savePurchase");
        ((JTable) field(order, "tbGoodsItems")).setValueAt("7", 0, 5);
        assertTotals(order, "7", "56");
        click(order, "savePurchase");
        Long orderId = ((PurchaseReservationDto) field(order, "purchaseReservation")).getId();
        // 像单据列表那样重开：经手人是保存时选的收银员，没选的仓管显示请选择
        order.load();
        order.load(orderId);
        assertEquals("收银员", shown(handler));
        assertEquals("请选择", shown(field(order, "cmbWarehouseKeeper")));

        // 转成批发销售单：数量小计随数量；再扫同一商品 2，表格里改成 10（合计随之），审核出库 10
        MaterialPurchaseDetailPanel.type = MaterialPurchaseType.Sales;
        MaterialPurchaseDetailPanel sale = MaterialPurchaseDetailPanel.instance();
        sale.load();
        // The two-argument load builds the sale from the saved order, and column 7 must carry the
        // order's quantity of 7.
        sale.load(orderId, 2);
        JTable lines = field(sale, "tbGoodsItems");
        assertEquals(0, new BigDecimal("7").compareTo(new BigDecimal(lines.getValueAt(0, 7).toString())));
        add(sale, "6900000000512", "2");
        // The extra 2 merges into the one line, then the edit sets 10, giving 10 × 8 = 80.
        lines.setValueAt("10", 0, 5);
        assertTotals(sale, "10", "80");
        JComboBox<?> keeper = field(sale, "cmbWarehouseKeeper");
        keeper.setSelectedIndex(1);
        // Armed before the click because review opens a modal ConfirmDialog, and doClick blocks
        // until that dialog closes.
        whenShown(ConfirmDialog.class, w -> ConfirmDialog.btnConfirm.doClick());
        click(sale, "review");
        // Stock 20 − 10 = 10: only the merged, edited quantity is taken out.
        assertEquals(0, new BigDecimal("10").compareTo(StandIns.STORE.first("goodsStock", Store.eq("id", 512)).getBigDecimal("remainCount")));
        // 像单据列表那样只 load(id) 重开：销售单显示审核时选的仓管老板；之后开没选人保存的销售单，或经选择入库单选它，显示请选择
        Long saleId = ((MaterialPurchaseDto) field(sale, "materialPurchase")).getId();
        sale.load(saleId);
        assertEquals("老板", shown(keeper));
        // A sale saved through the service with no handler or keeper, used to check that the combo
        // resets rather than keeping the previous document's choice.
        MaterialPurchaseDto blank = new MaterialPurchaseDto();
        blank.setType(MaterialPurchaseType.Sales);
        blank.setStatus(0);
        blank.setShopId(71L);
        blank.setMerchantId(7L);
        blank.setMaterialPurchaseDetails(Collections.emptyList());
        Long blankId = MaterialPurchaseSynchronized.addMateriaPurchase(blank).getObject(MaterialPurchaseDto.class).getId();
        sale.load(blankId);
        assertEquals("请选择", shown(keeper));
        sale.load(saleId);
        // Reopening the saved sale, then choosing the blank one through the two-argument load,
        // must also clear the keeper.
        sale.load(blankId, 1);
        assertEquals("请选择", shown(keeper));
        sale.load(saleId);

        // 结算：账单 10 × 8 = 80，这次付 50。结算窗口带半透明遮罩，须有合成窗口管理器（display.sh），裸 Xvfb 上到此为止
        Assume.assumeTrue(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
                .isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.TRANSLUCENT));
        // Pays 50 against the 80 bill, confirms, and closes the dialog so the checkout click can
        // return.
        whenShown(BillsCheckoutDialog.class, w -> {
            ((JTextField) field(w, "txtThisPayment")).setText("50");
            ((AbstractButton) field(w, "btnConfirm")).doClick();
            w.dispose();
        });
        ((AbstractButton) field(sale, "btnCheckout")).doClick();
        // Local payment records filtered by sourceType 7 must hold one entry, for the 50 paid
        // rather than the 80 billed.
        List<PaymentRecordEntity> records = GetSqlite.getPaymentRecordService().selectByParams(Utils.getMap("sourceType", 7));
        assertEquals(1, records.size());
        assertEquals(0, new BigDecimal("50").compareTo(records.get(0).getPaymentAmount()));
    }

    @Test
    public void transferTakesStockOutOfChosenShop() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        // 数据交换给的本商户门店：本店和分店，同一商品各有库存
        GetSqlite.getIShopService().upDateShop(Arrays.asList(shop(71, "测试门店"), shop(72, "测试分店")));
        goods(513, 71, "6900000000513", "2");
        // The same barcode is in both shops: 2 units in shop 71 and 10 in shop 72, so stock moving
        // out of the wrong shop shows in the numbers.
        goods(523, 72, "6900000000513", "10");

        StockAllocationApplicationDetailPanel.type = StockAllocationType.Allocation;
        StockAllocationApplicationDetailPanel transfer = StockAllocationApplicationDetailPanel.instance();
        transfer.load();
        JComboBox<?> fromShop = field(transfer, "cmbOutShopId");
        fromShop.setSelectedIndex(1);
        JComboBox<?> handler = field(transfer, "cmbHandleEmployee");
        handler.setSelectedIndex(2);
        JComboBox<?> keeper = field(transfer, "cmbWarehouseKeeper");
        keeper.setSelectedIndex(1);
        add(transfer, "6900000000513", "4");
        // 表格里把数量改成 5，合计随之成 5 件 15 元
        ((JTable) field(transfer, "tbGoodsItems")).setValueAt("5", 0, 8);
        assertTotals(transfer, "5", "15");
        // 先保存，再像单据列表那样重开（面板先回到新单），显示保存时选的经手人、仓管，审核的仍是这张单所选的调拨门店
        click(transfer, "savePurchase");
        Long id = ((StockAllocationDto) field(transfer, "stockAllocation")).getId();
        // load() first, then load(id), as the list does, so the reviewed data must come from the
        // saved document rather than from the panel's current state.
        transfer.load();
        transfer.load(id);
        assertEquals("收银员", shown(handler));
        assertEquals("老板", shown(keeper));
        whenShown(ConfirmDialog.class, w -> ConfirmDialog.btnConfirm.doClick());
        click(transfer, "review");

        assertEquals(72, StandIns.STORE.first("stockAllocation", Store.equal("id", id)).getIntValue("outShopId"));
        // Shop 72 goes from 10 − 5 = 5 and shop 71 from 2 + 5 = 7.
        assertEquals(0, new BigDecimal("5").compareTo(StandIns.STORE.first("goodsStock", Store.eq("id", 523)).getBigDecimal("remainCount")));
        assertEquals(0, new BigDecimal("7").compareTo(StandIns.STORE.first("goodsStock", Store.eq("id", 513)).getBigDecimal("remainCount")));

        // 这张之后经选择申请单选来没选人保存的申请单，显示请选择
        StockAllocationDto application = new StockAllocationDto();
        application.setType(StockAllocationType.Application);
        application.setStatus(0);
        application.setInShopId(71L);
        application.setMerchantId(7L);
        application.setStockAllocationDetails(Collections.emptyList());
        // The application is chosen through the two-argument load right after a transfer with both
        // people set, so stale selections would show here.
        transfer.load(StockSynchronized.addStockAllocation(application).getObject(StockAllocationDto.class).getId(), 1);
        assertEquals("请选择", shown(handler));
        assertEquals("请选择", shown(keeper));
    }

    @Test
    public void reopenedLossAndCountShowTheirHandler() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        goods(514, 71, "6900000000514", "9");
        // 报损单（类型报损）在单据界面、盘点单直接存到云端，经手人是收银员或没选；像单据列表那样只 load(id) 重开，没选的在选了的之后显示请选择
        StockLossDetailPanel loss = StockLossDetailPanel.instance();
        // The blank loss is saved first and the one with 收银员 second, so reopening the blank one
        // after the filled one checks that the combo is cleared.
        Long blankLossId = savedLoss(loss, 0);
        loss.load(savedLoss(loss, 2));
        assertEquals("收银员", shown(field(loss, "cmbHandleEmployee")));
        loss.load(blankLossId);
        assertEquals("请选择", shown(field(loss, "cmbHandleEmployee")));

        StockInventoryDetailDto counted = new StockInventoryDetailDto();
        counted.setGoodsId(514L);
        counted.setCount(new BigDecimal("8"));
        counted.setCostPrice(new BigDecimal("3"));
        StockInventoryDto doc = new StockInventoryDto();
        doc.setStatus(0);
        doc.setShopId(71L);
        doc.setMerchantId(7L);
        doc.setHandleEmployeeId(2L);
        doc.setHandleEmployeeName("收银员");
        doc.setStockInventoryDetails(Collections.singletonList(counted));
        // The count is stored straight through the service with 收银员 as handler, then opened on the
        // panel by id alone.
        Long countId = StockInventorySynchronized.addStockInventory(doc).getObject(StockInventoryDto.class).getId();
        StockInventoryDetailPanel count = StockInventoryDetailPanel.instance();
        count.load(countId);
        assertEquals("收银员", shown(field(count, "cmbHandleEmployee")));
        // Saving the same object again with both handler fields cleared must show 请选择 once opened.
        doc.setHandleEmployeeId(null);
        doc.setHandleEmployeeName(null);
        count.load(StockInventorySynchronized.addStockInventory(doc).getObject(StockInventoryDto.class).getId());
        assertEquals("请选择", shown(field(count, "cmbHandleEmployee")));
    }

    /** 单据界面存一张报损单（类型报损，报损 2 袋），经手人选第 handler 项（0 是请选择） */
    private static Long savedLoss(StockLossDetailPanel loss, int handler) throws Exception {
        loss.load();
        ((JComboBox<?>) field(loss, "LossType")).setSelectedIndex(2);
        ((JComboBox<?>) field(loss, "cmbHandleEmployee")).setSelectedIndex(handler);
        add(loss, "6900000000514", "2");
        click(loss, "savePurchase");
        // The id comes from the panel's stockLoss field after the save button has run.
        return ((StockLossDto) field(loss, "stockLoss")).getId();
    }

    private static JSONObject stockReport() {
        // An empty Pages carries no filter; the tests read remainCount and stockAmount from its
        // amount block.
        return StockSynchronized.findGoodsStockReportSummary(new Pages<>());
    }

    /** 后台建档的商品库存（商户商品 9，成本 3，售价 8） */
    private static void goods(int id, int shopId, String barcode, String remainCount) {
        JSONObject goods = new JSONObject();
        goods.put("id", id);
        goods.put("shopId", shopId);
        goods.put("merchantId", 7);
        goods.put("merchantFoodId", 9);
        goods.put("goodsName", "面粉");
        goods.put("barcode", barcode);
        goods.put("unit", "袋");
        // Cost 3 and sales price 8 are the unit values behind the totals asserted in the tests,
        // such as 7 × 8 = 56 and 5 × 3 = 15.
        goods.put("costPrice", new BigDecimal("3"));
        goods.put("purchasePrice", new BigDecimal("3"));
        goods.put("salesPrice", new BigDecimal("8"));
        goods.put("packageQuantity", BigDecimal.ONE);
        goods.put("remainCount", new BigDecimal(remainCount));
        goods.put("status", 1);
        StandIns.STORE.insert("goodsStock", "id", goods);
    }

    /** 本店（门店 71）的员工 */
    private static void user(int id, String nickname) {
        UserEntity user = new UserEntity();
        user.setId(id);
        user.setCode("U" + id);
        user.setNickname(nickname);
        user.setShopId(71);
        user.setStatus(0);
        // Local users of shop 71 are what the handler and keeper combos list after 请选择.
        GetSqlite.getUserService().addUser(user);
    }

    private static ShopEntity shop(int id, String name) {
        ShopEntity shop = new ShopEntity();
        shop.setId(id);
        shop.setName(name);
        return shop;
    }

    /** 下拉框显示的选项 */
    private static String shown(JComboBox<?> combo) {
        // Assumes every combo item is a JOption; any other item type makes the cast fail.
        return ((JOption) combo.getSelectedItem()).getText();
    }

    /** 单据底部的数量合计和金额合计 */
    private static void assertTotals(Container panel, String count, String amount) {
        String totals = ((JLabel) field(panel, "lblTotalInfo")).getText();
        // The numbers are matched between > and < so that a count such as 5 cannot match inside 56
        // or 15.
        assertTrue(totals, totals.contains(">" + count + "<") && totals.contains(">" + amount + "<"));
    }

    /** 单据界面录一行：条码框输条码回车，数量框输数量回车 */
    private static void add(Container panel, String barcode, String quantity) throws Exception {
        JTextField code = field(panel, "txtBarcode");
        code.setText(barcode);
        // postActionEvent fires the field's action listeners as Enter would; the barcode goes
        // first, so the quantity applies to that goods.
        code.postActionEvent();
        JTextField count = field(panel, "txtQuantity");
        count.setText(quantity);
        count.postActionEvent();
    }

    /** 按下面板里名为 name 的按钮 */
    private static void click(Container panel, String name) {
        // Depth-first over child components. The return only leaves the current level, so after a
        // nested call the outer loop goes on over the remaining siblings.
        for (Component c : panel.getComponents()) {
            if (c instanceof AbstractButton && name.equals(c.getName())) {
                ((AbstractButton) c).doClick();
                return;
            }
            if (c instanceof Container) {
                click((Container) c, name);
            }
        }
    }

    /** 下一个弹出的 type 窗口出现后，在界面线程里对它做 action（弹窗是模态的，点按钮的线程会停在那里） */
    private static void whenShown(Class<? extends Window> type, Consumer<Window> action) {
        // Polls every 100 ms, up to 300 times (about 30 s); if no matching window is showing by
        // then, the thread ends without acting.
        Thread t = new Thread(() -> {
            for (int i = 0; i < 300; i++) {
                for (Window w : Window.getWindows()) {
                    if (type.isInstance(w) && w.isShowing()) {
                        // The action is posted to the event thread, because the thread that
                        // clicked is blocked inside the modal dialog and Swing components are
                        // worked on there.
                        SwingUtilities.invokeLater(() -> action.accept(w));
                        return;
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // A daemon thread, so a watcher still polling does not keep the JVM running after the
        // tests end.
        t.setDaemon(true);
        t.start();
    }
}
