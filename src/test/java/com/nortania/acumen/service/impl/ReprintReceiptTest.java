/*
 * Checked-out orders are built directly through the order and payment services.
 * OrderService.printOrder is then run, and the content recorded under the receipt title is read
 * back to check the real amount, the change and the paylist map. The cloud server started in init
 * supplies company names for credit payments until one test stops it. The helpers checkedOut and
 * joinedPaid shape the orders, and reprint and reprinted match the title that printOrder writes.
 */
package com.nortania.acumen.service.impl;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.CompanyInfoSychronized;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.pojo.CompanyInfoEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.ui.GetSqlite;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInTestSupport;
import standin.http.StandInServer;

/**
 * 补打小票（OrderService.printOrder 补打 → Print.accountsPanel，单据记入 print_job）：
 * 与结账小票（SettlementDialog）给的数相同——实收金额、其他币种的名称和外币金额、现金的收款金额（含找零）；
 * 标题带“/人数”，挂账带单位名称（云端替身；云端不应答时不带），抵扣的押金为“押金(…)”，助餐补贴合计及其中各项在最后。
 */
public class ReprintReceiptTest {

    /**
     * Started once for the class and stopped partway through
     * reprintNamesThePaymentsAsTheCheckoutDoes, and nothing restarts it.
     */
    private static StandInServer cloud;

    @BeforeClass
    public static void init() throws Exception {
        cloud = StandInTestSupport.startCloud();
        DataLayerTestSupport.openShop("INSERT INTO store_setting (MERCHANT_ID, SHOP_ID, SHOP_NAME, day_start_minute) VALUES (1, 1, 'shop', 0)");
    }

    @Test
    public void reprintShowsTheCheckoutFigures() throws Exception {
        // 如 SettlementDialog 结账：应收 60，付美元 5（汇率 7，折 35）和现金 100，找零 75
        String brand = "B" + DataLayerTestSupport.nextId();
        // The real amount 135 is the tendered 35 + 100 and the change is 75, so the receipt shows
        // foodTotalAmount 135 and double1 75.
        Integer orderId = checkedOut(brand, "60.00", "135.00", "75.00");
        PaymentRecordEntity dollar = new PaymentRecordEntity();
        dollar.setRecordId(DataLayerTestSupport.savePayment(orderId, 9, 0, "35.00", "美元"));
        // The foreign amount 5.00 is what the receipt prints for dollars, not the 35.00 booked in
        // local money.
        dollar.setMethodExchangeAmount(new BigDecimal("5.00"));
        GetSqlite.getPaymentRecordService().updateByPrimaryKeySelective(dollar);
        // 现金记录减去找零：100 - 75
        DataLayerTestSupport.savePayment(orderId, 0, 0, "25.00", null);

        JSONObject content = reprint(orderId, brand);
        assertEquals(135.0, content.getDoubleValue("foodTotalAmount"), 0.001);
        assertEquals(75.0, content.getDoubleValue("double1"), 0.001);
        JSONObject paylist = content.getJSONObject("paylist");
        // Exactly two entries: the change does not get a line of its own.
        assertEquals(2, paylist.size());
        assertEquals(0, new BigDecimal("5").compareTo(paylist.getBigDecimal("美元")));
        assertEquals(0, new BigDecimal("100").compareTo(paylist.getBigDecimal("现金")));
    }

    @Test
    public void reprintNamesThePaymentsAsTheCheckoutDoes() throws Exception {
        // 挂账（OrderArrearsDialog 选的单位，记录的 party_id）
        CompanyInfoEntity company = new CompanyInfoEntity();
        company.setCompanyName("华东机械厂");
        // The company id comes from the cloud's reply and is stored as the record's party id
        // below.
        Integer companyId = CompanyInfoSychronized.addOrUpdateCompany(company).getObject(CompanyInfoEntity.class).getCompanyId();
        String brand = "C" + DataLayerTestSupport.nextId();
        Integer credit = checkedOut(brand, "33.00", "33.00", "0");
        PaymentRecordEntity party = new PaymentRecordEntity();
        // updateByPrimaryKeySelective is used with only the id and party id set, so the amount
        // saved here stays on the record.
        party.setRecordId(DataLayerTestSupport.savePayment(credit, 11, 0, "33.00", null));
        party.setPartyId(companyId);
        GetSqlite.getPaymentRecordService().updateByPrimaryKeySelective(party);
        assertEquals("{\"挂账(华东机械厂)\":33}", reprint(credit, brand).getString("paylist"));

        // 开台押金现金 100（订单的 payid）抵扣 50 的单，找零 50 另记找零记录
        brand = "D" + DataLayerTestSupport.nextId();
        Integer pledged = checkedOut(brand, "50.00", "100.00", "50.00");
        OrderEntity pledge = new OrderEntity();
        pledge.setId(pledged);
        // payid points the order at its 100.00 cash record, which is what turns that record into
        // "押金(现金)" on the receipt.
        pledge.setPayid(DataLayerTestSupport.savePayment(pledged, 0, 0, "100.00", null));
        GetSqlite.getOrderService().updateByPrimaryKey(pledge);
        // The 50 change record is not listed, and the pledge still shows its full 100.
        DataLayerTestSupport.savePayment(pledged, 0, 2, "50.00", null);
        assertEquals("{\"押金(现金)\":100}", reprint(pledged, brand).getString("paylist"));

        // 助餐：助餐储值 20，机构补贴 3，政府补贴 2
        brand = "E" + DataLayerTestSupport.nextId();
        Integer subsidized = checkedOut(brand, "25.00", "25.00", "0");
        DataLayerTestSupport.savePayment(subsidized, 17, 0, "3.00", null);
        DataLayerTestSupport.savePayment(subsidized, 7, 0, "20.00", null);
        DataLayerTestSupport.savePayment(subsidized, 18, 0, "2.00", null);
        // The stored amounts are kept, but the order is not: the 20 storage line comes first, then
        // the subsidy total 3 + 2 = 5, then each part, even though the 3.00 record was saved
        // first.
        assertEquals("{\"助餐储值\":20,\"助餐补贴\":5,\"其中机构补贴\":3,\"其中政府补贴\":2}", reprint(subsidized, brand).getString("paylist"));

        // 云端不应答时补打照样出，挂账不带单位名称
        cloud.stop();
        brand = "F" + DataLayerTestSupport.nextId();
        Integer offline = checkedOut(brand, "33.00", "33.00", "0");
        // The same party object gets a new record id but keeps the company id, so the only change
        // from the first credit case is the missing cloud.
        party.setRecordId(DataLayerTestSupport.savePayment(offline, 11, 0, "33.00", null));
        GetSqlite.getPaymentRecordService().updateByPrimaryKeySelective(party);
        // With the name lookup unanswered, the label falls back to plain "挂账".
        assertEquals("{\"挂账\":33}", reprint(offline, brand).getString("paylist"));
    }

    @Test
    public void reprintOfJoinedTablesShowsTheWholeCheckout() throws Exception {
        // 如 SettlementDialog 并台结账：两桌各 50，手动优惠 10，现金 100 找零 10。并入单按菜额比例（0.5）分去优惠 5、找零 5，
        // 实收 50 - 5 - 5 = 40；主单记下其余（实收 60，找零 5，优惠 5）和现金记录 90。两单分去的手动折扣不等（3.30、3.40）
        Integer main = DataLayerTestSupport.roomOrderOfTwoDishes("A");
        Integer union = DataLayerTestSupport.roomOrderOfTwoDishes("B");
        // The main order keeps 60 (100 - 40) with change 5, and the joined order keeps 40; each
        // names the other as joined and main as the main order.
        joinedPaid(main, union, main, "60.00", "5.00", "手动优惠:5.00,手动折扣:3.30");
        joinedPaid(union, main, main, "40.00", "5.00", "手动优惠:5.00,手动折扣:3.40");
        // The single cash record of 90 (100 - 10 change) sits on the main order only.
        DataLayerTestSupport.savePayment(main, 0, 0, "90.00", null);
        OrderEntity order = GetSqlite.getOrderService().selectByPrimaryKey(main);
        // The title is built the same way printOrder builds it for a table order, because
        // reprinted looks up the job by this exact text.
        String title = GetSqlite.getShopTableService().selectByPrimaryKey(order.getTableId()).getTitle() + "/" + order.getMealsNumber();
        // 从并入单或主单的行补打，都是结账小票：实收 100，找零 10，现金 100，手动优惠 10，手动折扣 6.7
        for (Integer orderId : Arrays.asList(union, main)) {
            JSONObject content = reprinted(orderId, title);
            assertEquals(100.0, content.getDoubleValue("foodTotalAmount"), 0.001);
            assertEquals(10.0, content.getDoubleValue("double1"), 0.001);
            assertEquals(0, new BigDecimal("100").compareTo(content.getJSONObject("paylist").getBigDecimal("现金")));
            assertEquals(10.0, content.getJSONObject("discountInfo").getDoubleValue("手动优惠"), 0.001);
            // Read as text: 3.30 + 3.40 must print as "6.7", with no trailing zero.
            assertEquals("6.7", content.getJSONObject("discountInfo").getString("手动折扣"));
        }
        // 主单反结账再结完：并入单记下反结账、实收 0，这次的找零 10 全在主单上
        OrderEntity reversed = new OrderEntity();
        reversed.setId(union);
        reversed.setBackOrderCount(1);
        reversed.setRealitymoney(BigDecimal.ZERO);
        // Marked reversed with a real amount of 0, so its earlier share must no longer count.
        GetSqlite.getOrderService().updateByPrimaryKey(reversed);
        joinedPaid(main, union, main, "100.00", "10.00", "手动优惠:10.00");
        // The change is 10, not 10 + 5: the joined order's old 5 is dropped once it is marked
        // reversed.
        assertEquals(10.0, reprinted(union, title).getDoubleValue("double1"), 0.001);
    }

    @Test
    public void reprintAfterReverseOfAJoinedOrderShowsThePayments() throws Exception {
        // 如 SettlementDialog 并台结账（两桌各 50，现金 120 找零 20，主单记着现金记录 100），再从清单反结账并入单、无需再付：
        // 并入单成了主单（实收 100，找零 0），原主单记下反结账、实收 0，现金记录仍在原主单上
        Integer main = DataLayerTestSupport.roomOrderOfTwoDishes("A");
        Integer union = DataLayerTestSupport.roomOrderOfTwoDishes("B");
        // The cash record is saved on the original main order before the roles swap.
        DataLayerTestSupport.savePayment(main, 0, 0, "100.00", null);
        // The original main order now names the joined order as its main order, with 0 real amount
        // and 10 change, while the joined order takes the full 100.
        joinedPaid(main, main, union, "0", "10.00", null);
        joinedPaid(union, main, union, "100.00", "0", null);
        // Both orders end up marked reversed, so the reprint cannot pick the current checkout by
        // that mark alone.
        for (Integer orderId : Arrays.asList(main, union)) {
            OrderEntity reversed = new OrderEntity();
            reversed.setId(orderId);
            reversed.setBackOrderCount(1);
            GetSqlite.getOrderService().updateByPrimaryKey(reversed);
        }
        OrderEntity order = GetSqlite.getOrderService().selectByPrimaryKey(union);
        String title = GetSqlite.getShopTableService().selectByPrimaryKey(order.getTableId()).getTitle() + "/" + order.getMealsNumber();
        // 从两行补打都是这次结账的现金 100，而不是免单
        for (Integer orderId : Arrays.asList(main, union)) {
            JSONObject content = reprinted(orderId, title);
            assertEquals(100.0, content.getDoubleValue("foodTotalAmount"), 0.001);
            // Only cash 100 is listed, found on the original main order, so neither row prints as
            // a free order.
            assertEquals("{\"现金\":100}", content.getString("paylist"));
        }
    }

    @Test
    public void reprintOfAScanOrderPaidOnTheTabletShowsNoPledge() throws Exception {
        // 扫码点餐的单在平板端付了微信 30（ORDER_MODE_CHECKOUT），补打时这笔不是押金
        String brand = "G" + DataLayerTestSupport.nextId();
        // Real amount 0: the tablet payment supplies the money afterwards.
        Integer orderId = checkedOut(brand, "30.00", "0", "0");
        OrderEntity scan = new OrderEntity();
        scan.setId(orderId);
        scan.setStatus(1);
        scan.setExternalId("EX" + brand);
        // Status 1 and the external id let modelTypePay find this order by externalId.
        GetSqlite.getOrderService().updateByPrimaryKey(scan);
        JSONObject pay = new JSONObject();
        pay.put("externalId", "EX" + brand);
        pay.put("payAmount", new BigDecimal("30.00"));
        pay.put("paymentMethod", 2);
        // The payment written here appears as "微信" 30 in paylist and not as a pledge.
        OrderService.modelTypePay(pay);
        assertEquals("{\"微信\":30}", reprint(orderId, brand).getString("paylist"));
    }

    /** 如 SettlementDialog 并台结账后的一单：已结账，记着同结的单、主单和分到的实收、找零、优惠 */
    private static void joinedPaid(Integer orderId, Integer joinedId, Integer mainId, String realitymoney, String smallchange, String discountInfo) {
        OrderEntity paid = new OrderEntity();
        paid.setId(orderId);
        paid.setStatus(2);
        // A single id is stored as text in the joined-order list.
        paid.setPayUnionOrderIds(joinedId.toString());
        paid.setPayOrderId(mainId);
        paid.setRealitymoney(new BigDecimal(realitymoney));
        paid.setSmallchange(new BigDecimal(smallchange));
        paid.setDiscountInfoStr(discountInfo);
        paid.setCheckoutTime(new Date());
        GetSqlite.getOrderService().updateByPrimaryKey(paid);
    }

    /** 已结账的快餐单（牌号 brand，2 人） */
    private static Integer checkedOut(String brand, String shouldmoney, String realitymoney, String smallchange) {
        OrderEntity order = new OrderEntity();
        // Table 0 with a brand code gives the title "牌号:brand/2", which reprint rebuilds from the
        // brand and the 2 diners.
        order.setTableId(0);
        order.setStatus(2);
        order.setOrderType(1);
        order.setOrderSource(0);
        order.setIsDeleted(0);
        order.setMealsNumber(2);
        order.setOrderCode("RP" + brand);
        order.setAutoBrandCode(brand);
        order.setShouldmoney(new BigDecimal(shouldmoney));
        order.setRealitymoney(new BigDecimal(realitymoney));
        order.setSmallchange(new BigDecimal(smallchange));
        order.setCheckoutTime(new Date());
        return GetSqlite.getOrderService().saveOrder(order);
    }

    /** 补打，读回记下的单据内容（标题与结账小票相同：牌号/人数） */
    private static JSONObject reprint(Integer orderId, String brand) throws Exception {
        // The title must match what printOrder writes, or printed cannot find the recorded
        // content.
        return reprinted(orderId, "牌号:" + brand + "/2");
    }

    /** 补打，读回这次记下的、标题为 title 的单据内容 */
    private static JSONObject reprinted(Integer orderId, String title) throws Exception {
        // printed runs the print call and returns the content recorded under this title.
        return DataLayerTestSupport.printed(title, () -> OrderService.printOrder(orderId, 0));
    }
}
