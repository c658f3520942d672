/*
 * Imitates the electronic-invoice routes: issuing checks the shop and the lines and stores one
 * invoice per shop and order, and query, refund and the HTML preview look that record up again;
 * refund sets status 1, so later queries for that order no longer find it.
 */
package standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import standin.http.Req;
import standin.http.StandInServer;
import standin.http.Store;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import static standin.cloud.CoreEndpoints.code;
import static standin.cloud.CoreEndpoints.of;

/**
 * 替身（不是产品代码）：厂家云端的电子发票接口（invoice/pcSet/*），写自 OrderSynchronized 的
 * invoiceOpen、queryInvoice、refundInvoice。开票先查请求：门店在册、有订单号、有明细、金额为正且等于明细合计
 * （数量 × 单价，两位小数）；通过后记下一张发票（表 invoice，自己的发票号，金额按明细算），回答程序解析的
 * {code 0, data: {code "0000", respData: {bizCode "0000", invoiceInfoList: [{invoiceNo, invoiceAmt, previewInvoiceUrl}]}}}；
 * 预览地址 invoice/preview/{发票号} 由本替身给出一页发票。同一订单已开的发票再开时回那张；冲红把它标为已冲红。
 */
class CoreInvoices {

    static final String INVOICE = "invoice";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(StandInServer s, Store store) {
        s.route("invoice/pcSet/invoiceOpen", r -> {
            JSONObject p = r.params();
            String orderNo = p.getString("invoiceOrderNo");
            if (store.first("pcshop", Store.eq("id", p.get("shopId") == null ? "-" : p.get("shopId"))
                    .and(of(p.get("merchantId"), null))) == null) {
                return code(-1, "门店不存在", null);
            }
            if (orderNo == null || orderNo.isEmpty()) {
                return code(-1, "缺少开票订单号", null);
            }
            JSONObject kept = issued(store, p.get("shopId"), orderNo);
            if (kept != null) {
                return code(0, "success", answer(r, kept));
            }
            JSONArray lines = p.getJSONArray("goodsInfoList");
            if (lines == null || lines.isEmpty()) {
                return code(-1, "没有开票明细", null);
            }
            BigDecimal total = BigDecimal.ZERO;
            for (int i = 0; i < lines.size(); i++) {
                JSONObject line = lines.getJSONObject(i);
                BigDecimal num = line.getBigDecimal("goodsNum");
                BigDecimal price = line.getBigDecimal("goodsPrice");
                if (line.getString("goodsName") == null || num == null || num.signum() <= 0 || price == null || price.signum() < 0) {
                    return code(-1, "第" + (i + 1) + "行明细不完整", null);
                }
                total = total.add(num.multiply(price).setScale(2, RoundingMode.HALF_UP));
            }
            BigDecimal amount = p.getBigDecimal("invoiceAmt");
            if (amount == null || amount.signum() <= 0 || total.signum() <= 0) {
                return code(-1, "开票金额必须大于0", null);
            }
            if (amount.compareTo(total) != 0) {
                return code(-1, "开票金额" + amount.toPlainString() + "与明细合计" + total.toPlainString() + "不符", null);
            }
            JSONObject invoice = new JSONObject(true);
            invoice.put("merchantId", p.get("merchantId"));
            invoice.put("shopId", p.get("shopId"));
            invoice.put("invoiceOrderNo", orderNo);
            invoice.put("invoiceWay", p.get("invoiceWay"));
            invoice.put("invoiceNo", String.format("%08d", store.nextId() % 100000000));
            invoice.put("invoiceAmt", total);
            invoice.put("goodsInfoList", lines);
            invoice.put("status", 0);
            invoice.put("invoiceTime", LocalDateTime.now().format(TIME));
            store.insert(INVOICE, "id", invoice);
            return code(0, "success", answer(r, invoice));
        });
        s.route("invoice/pcSet/queryInvoice", r -> {
            JSONObject kept = issued(store, r.p("shopId"), r.p("invoiceOrderNo"));
            return kept == null ? code(-1, "没有这笔开票记录", null) : code(0, "success", answer(r, kept));
        });
        s.route("invoice/pcSet/refundInvoice", r -> {
            JSONObject kept = issued(store, r.p("shopId"), r.p("origInvoiceOrderNo"));
            if (kept == null) {
                return code(-1, "没有这笔开票记录", null);
            }
            kept.put("status", 1);
            kept.put("refundInvoiceOrderNo", r.p("refundInvoiceOrderNo"));
            JSONObject data = answer(r, kept);
            data.getJSONObject("respData").put("status", "03");
            return code(0, "success", data);
        });
        s.route("invoice/preview/*", r -> {
            JSONObject kept = store.first(INVOICE, Store.equal("invoiceNo", CoreEndpoints.last(r)));
            return kept == null ? null : page(store, kept);
        });
    }

    /** 这个门店这张订单开出且未冲红的发票，没有时为 null */
    private static JSONObject issued(Store store, Object shopId, String orderNo) {
        return orderNo == null || orderNo.isEmpty() ? null : store.first(INVOICE, Store.eq("invoiceOrderNo", orderNo)
                .and(of(null, shopId)).and(Store.eq("status", 0)));
    }

    /** 开票平台的回答：data 里的 code、respData 和发票列表 */
    private static JSONObject answer(Req r, JSONObject invoice) {
        JSONObject info = new JSONObject(true);
        info.put("invoiceNo", invoice.get("invoiceNo"));
        info.put("invoiceAmt", invoice.get("invoiceAmt"));
        info.put("invoiceTime", invoice.get("invoiceTime"));
        info.put("previewInvoiceUrl", "http://" + r.header("Host") + "/invoice/preview/" + invoice.get("invoiceNo"));
        JSONObject resp = new JSONObject(true);
        resp.put("bizCode", "0000");
        resp.put("bizMsg", "开票成功");
        resp.put("invoiceInfoList", new JSONArray().fluentAdd(info));
        JSONObject data = new JSONObject(true);
        data.put("code", "0000");
        data.put("msg", "success");
        data.put("respData", resp);
        return data;
    }

    /** 发票预览页：门店、订单、明细和金额 */
    private static String page(Store store, JSONObject invoice) {
        JSONObject shop = store.first("pcshop", Store.eq("id", invoice.get("shopId")));
        StringBuilder rows = new StringBuilder();
        JSONArray lines = invoice.getJSONArray("goodsInfoList");
        for (int i = 0; i < lines.size(); i++) {
            JSONObject l = lines.getJSONObject(i);
            rows.append("<tr><td>").append(l.getString("goodsName")).append("</td><td>").append(l.getString("goodsClassify"))
                    .append("</td><td>").append(l.getBigDecimal("goodsNum").stripTrailingZeros().toPlainString())
                    .append("</td><td>").append(l.getBigDecimal("goodsPrice").toPlainString()).append("</td></tr>");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>电子发票 " + invoice.get("invoiceNo")
                + "</title></head><body><h3>电子发票" + (invoice.getIntValue("status") == 1 ? "（已冲红）" : "") + "</h3>"
                + "<p>发票号码 " + invoice.get("invoiceNo") + "<br>开票日期 " + invoice.get("invoiceTime")
                + "<br>销售方 " + (shop == null ? "" : shop.getString("name")) + "<br>订单号 " + invoice.get("invoiceOrderNo") + "</p>"
                + "<table border=\"1\"><tr><th>项目</th><th>分类</th><th>数量</th><th>单价</th></tr>" + rows + "</table>"
                + "<p>价税合计 " + invoice.getBigDecimal("invoiceAmt").toPlainString() + "</p></body></html>";
    }
}
