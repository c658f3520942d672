/*
 * Saved payment settings are checked only for non-empty required fields and a shopId, then
 * upserted with shopId as the key; the Suixing save first needs the mno in the gateway's
 * suixingMerchant table and then reads the stored row back to add orgId.
 */
package standin.gateway;

import com.alibaba.fastjson.JSONObject;
import standin.http.Req;
import standin.http.StandInServer;
import standin.http.Store;

/**
 * 替身（不是产品代码）：云端里与扫码支付设置有关的接口，登记在云端替身上（StandIns.startCloud）。
 * 扫呗终端查询 SaoBeiPay/getMsgByTerminalId（云端向扫呗查，这里读网关的商户表 saobeiMerchant）、
 * 保存 SaoBeiPay/addSaoBeiCfg；payConfig/editUnionPay、editDevicePayConfig；suixingPay/pcSet/editConfig
 * （回复里带机构号）。保存的配置按 shopId 记在云端记录表 sweep、unionPayConfigEntity、devicePayConfig、
 * suixingPayConfigEntity，数据交换 date/getDate 用同名的键带回；门店选用的通道（shop/pcSetShopPayConfig）见 CoreShop。
 * 和包支付的转发接口见 MobilePay。
 */
public class PayCloudEndpoints {

    public static void register(StandInServer cloud, Store store) {
        cloud.route("SaoBeiPay/getMsgByTerminalId", PayCloudEndpoints::saobeiTerminal);
        cloud.route("SaoBeiPay/addSaoBeiCfg", r -> save(r, store, "sweep", "merchant_no", "terminal_id", "access_token"));
        cloud.route("payConfig/editUnionPay", r -> save(r, store, "unionPayConfigEntity", "appid"));
        cloud.route("payConfig/editDevicePayConfig", r -> save(r, store, "devicePayConfig", "storeId", "storeKey"));
        cloud.route("suixingPay/pcSet/editConfig", r -> suixing(r, store));
        MobilePay.register(cloud);
    }

    private static JSONObject saobeiTerminal(Req r) {
        JSONObject m = Gateways.merchant("saobeiMerchant", "terminal_id", r.p("terminalId"));
        JSONObject a = new JSONObject();
        a.put("return_code", "01");
        if (m == null) {
            a.put("result_code", "02");
            a.put("return_msg", "终端号不存在");
            return a;
        }
        a.put("result_code", "01");
        a.put("return_msg", "成功");
        a.put("merchant_no", m.getString("merchant_no"));
        a.put("merchant_name", m.getString("merchant_name"));
        a.put("store_name", m.getString("store_name"));
        a.put("access_token", m.getString("access_token"));
        return a;
    }

    /** 门店编号和必填项齐全时按门店记下这一行 */
    private static JSONObject save(Req r, Store store, String table, String... required) {
        JSONObject row = new JSONObject(r.params());
        JSONObject a = new JSONObject();
        for (String k : required) {
            if (row.getString(k) == null || row.getString(k).isEmpty()) {
                a.put("returnCode", "error");
                a.put("returnMessage", "error");
                a.put("message", "缺少 " + k);
                return a;
            }
        }
        if (row.getString("shopId") == null) {
            a.put("returnCode", "error");
            a.put("returnMessage", "error");
            a.put("message", "缺少门店");
            return a;
        }
        store.upsert(table, "shopId", row);
        a.put("returnCode", "ok");
        a.put("returnMessage", "success");
        a.put("message", "保存成功");
        return a;
    }

    /** 随行付配置：商户号须在网关登记过，回复带机构号 */
    private static JSONObject suixing(Req r, Store store) {
        JSONObject m = Gateways.merchant("suixingMerchant", "mno", r.p("mno"));
        if (m == null) {
            JSONObject a = new JSONObject();
            a.put("returnCode", "error");
            a.put("message", "随行付商户号不存在");
            return a;
        }
        JSONObject a = save(r, store, "suixingPayConfigEntity", "mno");
        if (!"ok".equals(a.getString("returnCode"))) {
            return a;
        }
        JSONObject saved = store.first("suixingPayConfigEntity", Store.eq("shopId", r.p("shopId")));
        saved.put("orgId", m.getString("orgId"));
        a.put("result", saved.toJSONString());
        return a;
    }
}
