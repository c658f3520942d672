package standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import standin.http.Req;
import standin.http.StandInServer;
import standin.http.Store;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * 替身（不是产品代码）：厂家云端的库存服务接口（stockUrl 前缀 /stock），照程序的调用方
 * （changedata 下 MaterialPurchase/PurchaseReservation/Stock/StockLoss/StockInventorySynchronized，
 * main.WorkTask/UploadData 的商品销量上传）写成。
 * <p>
 * 单据（采购订货、采购入库/退货、批发销售/退货、调拨申请/调拨、报损、盘点）按送来的样子保存，
 * 审核（status 1）时按明细移动商品库存（表 goodsStock）；已审核的单据不能再改。
 * 列表和报表回平铺的 {code, total, items, amount}（StockSafeParse 读的样子），amount 是全部符合条件记录的合计。
 * 商品库存由后台建档：起步数据文件的 goodsStock 表（每行 id、shopId、merchantFoodId、goodsName、barcode、unit、
 * costPrice、remainCount …，status 1）。盘点用的库存备份由后台生成：门店查未用的备份而没有时，替身按当时的库存做一份。
 */
public class StockEndpoints {

    /** 路径 → 单据表、明细键、商品键、数量键 */
    static final Map<String, String[]> DOCS = new LinkedHashMap<>();

    static {
        DOCS.put("material-purchase", new String[]{"materialPurchase", "materialPurchaseDetails", "goodsId", "totalCount"});
        DOCS.put("purchase-reservation", new String[]{"purchaseReservation", "purchaseReservationDetails", "goodsId", "totalCount"});
        DOCS.put("stock-allocation", new String[]{"stockAllocation", "stockAllocationDetails", "inGoodsId", "effectiveCount"});
        DOCS.put("stock-loss", new String[]{"stockLoss", "stockLossDetails", "goodsId", "totalCount"});
        DOCS.put("stock-inventory", new String[]{"stockInventory", "stockInventoryDetails", "goodsId", "count"});
    }

    /** 不作为记录字段比较的查询参数 */
    static final Set<String> NOT_FIELDS = new HashSet<>(Arrays.asList("page", "count", "limit", "purchaseBeginTime",
            "purchaseEndTime", "beginTime", "endTime", "profitType", "params", "nameOrCodeOrBarcode"));

    /** 报表合计的数量、金额字段 */
    static final String[] SUMS = {"totalCount", "totalAmount", "giveCount", "giveAmount", "effectiveCount", "effectiveAmount",
            "backupsCount", "count", "differenceCount", "differenceAmount"};

    public static void register(StandInServer s, Store store) {
        s.route("stock/*", req -> handle(store, req));
    }

    static Object handle(Store store, Req req) {
        String[] p = req.path().split("/");
        if (p.length < 2) {
            return null;
        }
        String what = p[1];
        String sub = p.length > 2 ? p[2] : "";
        String[] doc = DOCS.get(what);
        if (doc != null) {
            switch (sub) {
                case "":
                    return "POST".equals(req.method()) ? save(store, what, doc, req.params(), null) : null;
                case "search":
                    return list(store.find(doc[0], match(req.params())), req, new String[]{"totalCount", "totalAmount"});
                case "reportSummarySearch":
                    return list(summary(lines(store, doc, req)), req, SUMS);
                case "reportDetailedSearch":
                    return list(lines(store, doc, req), req, SUMS);
                default:
                    JSONObject kept = store.first(doc[0], Store.equal("id", sub));
                    if ("PUT".equals(req.method())) {
                        return kept == null ? error("单据不存在") : save(store, what, doc, req.params(), kept);
                    }
                    return kept;
            }
        }
        switch (req.path().substring("stock/".length())) {
            case "goods-stock/search":
            case "goods-stock/reportSummarySearch":
                return list(goods(store, req), req, new String[]{"remainCount", "stockAmount", "useCount", "totalCount"});
            case "goods-stock/search-total":
                return sum(goods(store, req), new String[]{"remainCount", "stockAmount", "useCount", "totalCount"});
            case "goods-stock-detail/batch":
                return saleBatch(store, req.array(), false);
            case "goods-stock-detail/batch/add":
                return saleBatch(store, req.array(), true);
            case "stock-backups/search":
                return list(backups(store, req.params()), req, new String[0]);
            case "company-info/search":
                return list(companies(store, req.params()), req, new String[0]);
            case "company-info":
                return addCompany(store, req.params());
            case "company-bill/search":
                return list(store.find("companyBill", match(req.params())), req, new String[]{"billAmount", "amount"});
            case "company-settlement":
                return settle(store, req.params());
            default:
                return null;
        }
    }

    /** 新建或修改一张单据；审核时移动库存 */
    static Object save(Store store, String what, String[] doc, JSONObject sent, JSONObject kept) {
        if (kept != null && one(kept.get("status"))) {
            return error("单据已审核，不能修改");
        }
        // 调拨审核：有一行的调出商品找不到，整单不审核，库存不动
        if (one(sent.get("status")) && "stock-allocation".equals(what) && "Allocation".equals(sent.getString("type"))) {
            JSONArray lines = sent.getJSONArray(doc[1]);
            for (int i = 0; lines != null && i < lines.size(); i++) {
                if (store.first("goodsStock", Store.equal("id", lines.getJSONObject(i).get("outGoodsId"))) == null) {
                    return error("调出门店没有商品：" + lines.getJSONObject(i).getString("goodsName"));
                }
            }
        }
        JSONObject row = sent.clone();
        row.remove("id");
        if (kept == null) {
            row = store.insert(doc[0], "id", row);
            row.put("waterCode", waterCode(what, row.getLongValue("id")));
        } else {
            kept.putAll(row);
            row = kept;
        }
        JSONArray details = row.getJSONArray(doc[1]);
        BigDecimal count = BigDecimal.ZERO;
        for (int i = 0; details != null && i < details.size(); i++) {
            JSONObject d = details.getJSONObject(i);
            if (d.get(doc[3]) == null) {
                d.put(doc[3], qty(doc, d));
            }
            count = count.add(qty(doc, d));
        }
        row.put("totalCount", count);
        row.put("totalAmount", sumOf(details, "totalAmount"));
        if (one(row.get("status"))) {
            review(store, what, doc, row);
        }
        return row;
    }

    /** 审核：按单据类型移动商品库存，批发销售记往来账单，盘点用掉所选备份 */
    static void review(Store store, String what, String[] doc, JSONObject row) {
        JSONArray details = row.getJSONArray(doc[1]);
        String type = row.getString("type");
        for (int i = 0; details != null && i < details.size(); i++) {
            JSONObject d = details.getJSONObject(i);
            BigDecimal n = qty(doc, d);
            if ("material-purchase".equals(what)) {
                boolean in = "Purchase".equals(type) || "Sales_Refund".equals(type);
                move(store, store.first("goodsStock", Store.equal("id", d.get("goodsId"))), in ? n : n.negate());
            } else if ("stock-allocation".equals(what) && "Allocation".equals(type)) {
                move(store, store.first("goodsStock", Store.equal("id", d.get("outGoodsId"))), n.negate());
                move(store, store.first("goodsStock", Store.equal("id", d.get("inGoodsId"))), n);
                row.put("purchaseStatus", 2);
            } else if ("stock-loss".equals(what)) {
                move(store, store.first("goodsStock", Store.equal("id", d.get("goodsId"))), n.negate());
            } else if ("stock-inventory".equals(what)) {
                JSONObject g = store.first("goodsStock", Store.equal("id", d.get("goodsId")));
                if (g != null) {
                    move(store, g, n.subtract(num(g.get("remainCount"))));
                }
            }
        }
        if ("material-purchase".equals(what) && row.get("companyId") != null) {
            JSONObject bill = new JSONObject(true);
            bill.put("shopId", row.get("shopId"));
            bill.put("companyId", row.get("companyId"));
            bill.put("companyName", row.get("companyName"));
            bill.put("instrType", type);
            bill.put("waterCode", row.get("waterCode"));
            bill.put("billId", row.get("id"));
            bill.put("billAmount", row.get("totalAmount"));
            bill.put("amount", BigDecimal.ZERO);
            bill.put("freeAmount", BigDecimal.ZERO);
            bill.put("settlementStatus", 0);
            store.insert("companyBill", "id", bill);
        }
        if ("stock-inventory".equals(what) && row.get("unionBackupsId") != null) {
            JSONObject backup = store.first("stockBackups", Store.equal("id", row.get("unionBackupsId")));
            if (backup != null) {
                backup.put("status", 1);
            }
        }
    }

    /** 一条明细的数量：有数量小计取小计，没有时（只填了数量）取有效数量加赠送数量；调拨取有效数量，盘点取盘点数 */
    static BigDecimal qty(String[] doc, JSONObject d) {
        BigDecimal n = num(d.get(doc[3]));
        if (n.signum() == 0 && "totalCount".equals(doc[3])) {
            n = num(d.get("effectiveCount")).add(num(d.get("giveCount")));
        }
        return n;
    }

    /** 商品库存增减：入库加总数，出库加用量；余量金额按成本价 */
    static void move(Store store, JSONObject goods, BigDecimal n) {
        if (goods == null || n.signum() == 0) {
            return;
        }
        synchronized (store) {
            goods.put("remainCount", num(goods.get("remainCount")).add(n));
            String key = n.signum() > 0 ? "totalCount" : "useCount";
            goods.put(key, num(goods.get(key)).add(n.abs()));
            goods.put("stockAmount", num(goods.get("remainCount")).multiply(num(goods.get("costPrice"))));
        }
    }

    /** 收银的商品销量（recordType 1 出库，0 退回入库），按 merchantFoodId 找门店商品；同一 sourceId 只记一次 */
    static Object saleBatch(Store store, JSONArray details, boolean add) {
        JSONArray ok = new JSONArray(), invalid = new JSONArray(), messages = new JSONArray();
        for (int i = 0; details != null && i < details.size(); i++) {
            JSONObject d = details.getJSONObject(i);
            JSONObject goods = d.get("goodsId") == null ? null : store.first("goodsStock", Store.eq("merchantFoodId", d.get("goodsId")).and(Store.eq("shopId", d.get("shopId"))));
            JSONObject message = new JSONObject(true);
            message.put("detailUUID", d.get("detailUUID"));
            if (goods == null) {
                invalid.add(d.get("id"));
                message.put("code", 1);
            } else {
                if (store.first("goodsStockDetail", Store.eq("sourceId", d.get("sourceId")).and(Store.eq("shopId", d.get("shopId")))) == null) {
                    store.insert("goodsStockDetail", null, d);
                    BigDecimal n = num(d.get("count")).abs();
                    move(store, goods, Integer.valueOf(1).equals(d.getInteger("recordType")) ? n.negate() : n);
                }
                ok.add(d.get("id"));
                message.put("code", 0);
            }
            messages.add(message);
        }
        JSONObject answer = new JSONObject(true);
        if (add) {
            answer.put("code", "0");
            answer.put("returnMessage", messages);
        } else {
            answer.put("successfully", ok);
            answer.put("errored", new JSONArray());
            answer.put("invalid", invalid);
        }
        return answer;
    }

    /** 报表明细行：每张符合条件单据的每条明细，带上单据的表头字段（状态取单据的）；明细没有总数量时取它的数量（调拨只填有效数量） */
    static List<JSONObject> lines(Store store, String[] doc, Req req) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : store.find(doc[0], match(req.params()))) {
            JSONArray details = row.getJSONArray(doc[1]);
            for (int i = 0; details != null && i < details.size(); i++) {
                JSONObject line = new JSONObject(true);
                line.putAll(details.getJSONObject(i));
                line.putIfAbsent("totalCount", qty(doc, line));
                for (String k : row.keySet()) {
                    if (!k.equals(doc[1]) && !k.equals("id") && !k.equals("totalCount") && !k.equals("totalAmount")) {
                        line.put(k, row.get(k));
                    }
                }
                out.add(line);
            }
        }
        return out;
    }

    /** 报表汇总行：同门店、同商品、同状态、同调拨状态的明细行相加 */
    static List<JSONObject> summary(List<JSONObject> lines) {
        Map<String, JSONObject> groups = new LinkedHashMap<>();
        for (JSONObject line : lines) {
            String key = line.get("shopId") + "/" + line.get("inShopId") + "/" + line.get("outShopId") + "/"
                    + line.get("goodsId") + "/" + line.get("inGoodsId") + "/" + line.get("status") + "/" + line.get("purchaseStatus");
            JSONObject g = groups.get(key);
            if (g == null) {
                g = new JSONObject(true);
                for (String k : new String[]{"shopId", "shopName", "inShopId", "inShopName", "outShopId", "outShopName", "goodsId",
                        "inGoodsId", "goodsName", "barcode", "unit", "price", "costPrice", "status", "purchaseStatus", "type"}) {
                    if (line.containsKey(k)) {
                        g.put(k, line.get(k));
                    }
                }
                groups.put(key, g);
            }
            for (String k : SUMS) {
                if (line.get(k) != null) {
                    g.put(k, num(g.get(k)).add(num(line.get(k))));
                }
            }
        }
        return new ArrayList<>(groups.values());
    }

    /** 门店商品库存（status 1），可按名称/编码/条码、大类、小类找 */
    static List<JSONObject> goods(Store store, Req req) {
        JSONObject q = req.params();
        String text = q.getString("nameOrCodeOrBarcode");
        return store.find("goodsStock", match(q).and(r -> text == null || text.isEmpty()
                || String.valueOf(r.get("goodsName")).contains(text) || text.equals(r.getString("code")) || text.equals(r.getString("barcode"))));
    }

    /** 未用的库存备份；门店一份都没有时按当前库存生成一份（后台的备份） */
    static List<JSONObject> backups(Store store, JSONObject q) {
        synchronized (store) {
            if (store.find("stockBackups", match(q)).isEmpty() && q.get("shopId") != null) {
                JSONArray details = new JSONArray();
                for (JSONObject g : store.find("goodsStock", Store.eq("shopId", q.get("shopId")))) {
                    JSONObject d = new JSONObject(true);
                    d.put("goodsId", g.get("id"));
                    d.put("count", num(g.get("remainCount")));
                    d.put("costPrice", num(g.get("costPrice")));
                    details.add(d);
                }
                JSONObject backup = new JSONObject(true);
                backup.put("shopId", q.get("shopId"));
                backup.put("merchantId", q.get("merchantId"));
                backup.put("status", 0);
                backup.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                backup.put("stockBackupsDetails", details);
                store.insert("stockBackups", "id", backup);
                backup.put("waterCode", waterCode("stock-backups", backup.getLongValue("id")));
            }
        }
        return store.find("stockBackups", match(q));
    }

    static List<JSONObject> companies(Store store, JSONObject q) {
        String text = q.getString("params");
        return store.find("companyInfo", match(q).and(r -> text == null || String.valueOf(r.get("companyName")).contains(text)
                || text.equals(r.getString("linkManTel"))));
    }

    static Object addCompany(Store store, JSONObject sent) {
        String name = sent.getString("companyName");
        if (name == null || name.trim().isEmpty()) {
            return error("单位名称不能为空");
        }
        if (store.first("companyInfo", Store.eq("shopId", sent.get("shopId")).and(Store.eq("companyName", name))) != null) {
            return error("单位名称已存在");
        }
        return store.insert("companyInfo", "id", sent.clone());
    }

    /** 往来结算：每条明细的付款记到账单上，付清时账单结清 */
    static Object settle(Store store, JSONObject sent) {
        JSONArray details = sent.getJSONArray("companySettlementDetails");
        for (int i = 0; details != null && i < details.size(); i++) {
            JSONObject d = details.getJSONObject(i);
            JSONObject bill = store.first("companyBill", Store.equal("id", d.get("billId")));
            if (bill == null) {
                return error("账单不存在");
            }
            synchronized (store) {
                bill.put("amount", num(bill.get("amount")).add(num(d.get("payAmount"))));
                bill.put("freightCharge", num(d.get("freightCharge")));
                bill.put("otherCharge", num(d.get("otherCharge")));
                BigDecimal due = num(bill.get("billAmount")).add(num(d.get("freightCharge"))).add(num(d.get("otherCharge")));
                bill.put("settlementStatus", num(bill.get("amount")).compareTo(due) >= 0 ? 1 : 0);
            }
        }
        JSONObject row = store.insert("companySettlement", "id", sent.clone());
        row.put("status", 1);
        return row;
    }

    /** 记录与查询参数比较：记录带有的字段须相等；日期参数比较制单/建单日期 */
    static Predicate<JSONObject> match(JSONObject q) {
        return r -> {
            for (String k : q.keySet()) {
                Object v = q.get(k);
                if (NOT_FIELDS.contains(k) || v == null || "".equals(v) || !r.containsKey(k)) {
                    continue;
                }
                if (!String.valueOf(v).equals(String.valueOf(r.get(k)))) {
                    return false;
                }
            }
            String day = r.getString(r.containsKey("purchaseTime") ? "purchaseTime" : "createTime");
            day = day == null || day.length() < 10 ? "" : day.substring(0, 10);
            String from = q.getString(q.containsKey("purchaseBeginTime") ? "purchaseBeginTime" : "beginTime");
            String to = q.getString(q.containsKey("purchaseEndTime") ? "purchaseEndTime" : "endTime");
            return (from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0);
        };
    }

    /** 平铺回复：当前页、总条数和全部符合记录的合计 */
    static JSONObject list(List<JSONObject> rows, Req req, String[] sums) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", 0);
        answer.put("total", rows.size());
        int size = req.intP("count", req.intP("limit", 0));
        answer.put("items", Store.page(rows, req.intP("page", 0), size));
        answer.put("amount", sum(rows, sums));
        return answer;
    }

    static JSONObject sum(List<JSONObject> rows, String[] keys) {
        JSONObject amount = new JSONObject(true);
        for (String k : keys) {
            BigDecimal t = BigDecimal.ZERO;
            for (JSONObject r : rows) {
                t = t.add(num(r.get(k)));
            }
            amount.put(k, t);
        }
        return amount;
    }

    static BigDecimal sumOf(JSONArray details, String key) {
        BigDecimal t = BigDecimal.ZERO;
        for (int i = 0; details != null && i < details.size(); i++) {
            t = t.add(num(details.getJSONObject(i).get(key)));
        }
        return t;
    }

    static BigDecimal num(Object v) {
        try {
            return v == null || "".equals(v) ? BigDecimal.ZERO : new BigDecimal(String.valueOf(v));
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    static boolean one(Object status) {
        return status != null && "1".equals(String.valueOf(status));
    }

    static String waterCode(String what, long id) {
        String prefix = what.replaceAll("(^|-)(.)[a-z]*", "$2").toUpperCase();
        return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id;
    }

    /** 出错回复（BaseDto 的 ERROR_CODE） */
    static JSONObject error(String msg) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", -1);
        answer.put("msg", msg);
        return answer;
    }
}
