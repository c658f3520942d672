package standin.cloud;

import com.alibaba.fastjson.JSONObject;
import standin.http.Req;
import standin.http.StandInServer;
import standin.http.Store;

import java.security.SecureRandom;
import java.util.List;

import static standin.cloud.CoreArchives.md5;
import static standin.cloud.CoreEndpoints.code;
import static standin.cloud.CoreEndpoints.of;
import static standin.cloud.CoreEndpoints.rc;

/**
 * 替身（不是产品代码）：厂家云端的门店接口（注册、验证码、本机名与在线上报、营业日、扫码模式、排序、餐盘盒子检查）、
 * 找回密码页、异常上报、清除数据、扫码点餐端的桌台通知与短链接；发票接口在 CoreInvoices。收到的都存下，读时从存下的回答。
 * 验证码和预定短信不真的发短信：验证码生成后存下、印在控制台上，并按调用方读取的方式（回复里的 code）交回；
 * 预定短信存下，要发的内容印在控制台上。
 */
class CoreShop {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StandInServer s, Store store) {
        // 注册：验证码 type 0 注册，1 清除数据，2 修改密码
        s.route("shop/sendVerificationCode", r -> {
            String phone = r.p("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return rc(false, "手机号不正确", null, null);
            }
            JSONObject sms = new JSONObject(true);
            sms.put("phone", phone);
            sms.put("type", r.p("type"));
            // %06d pads the random number to six digits, so 42 becomes 000042. Any earlier code
            // for the same phone and type is deleted first, so the password page accepts only the
            // newest one.
            sms.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
            store.delete("smsCode", Store.eq("phone", phone).and(Store.eq("type", r.p("type"))));
            store.insert("smsCode", null, sms);
            // 短信不发出：验证码印在替身的控制台上
            System.out.println("cloud SMS to " + phone + ": " + sms.get("code"));
            JSONObject out = rc(true, "ok", "code", sms.get("code"));
            out.put("returnCode", "OK");
            return out;
        });
        // 预定短信：type 25 预定成功通知，26 到店提醒；短信不发出，记下并把要发的内容印在替身的控制台上
        s.route("shop/sendTableReserve", r -> {
            String phone = r.p("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return code(-1, "手机号不正确", null);
            }
            String text = "25".equals(r.p("type"))
                    ? String.format("%s，您已预定%s（%s座）%s人，时间%s", r.p("name"), r.p("tableName"), r.p("seatNum"),
                            r.p("properNumber"), r.p("reservationTime"))
                    : String.format("%s，您预定的%s将于%s开始，请准时到店", r.p("name"), r.p("tableName"), r.p("reservationTime"));
            JSONObject sms = store.insert("tableReserveSms", "id", r.params().fluentPut("text", text));
            System.out.println("cloud SMS to " + phone + ": " + text);
            return code(0, "success", sms);
        });
        s.route("shop/register", r -> {
            String mobile = r.p("mobile");
            if (store.first("merchant", Store.eq("mobile", mobile)) != null) {
                return rc(false, "该手机号已注册", null, null);
            }
            JSONObject m = new JSONObject(true);
            m.put("mobile", mobile);
            m.put("password", md5(r.p("password")));
            m.put("shopName", r.p("shopName"));
            m.put("invitationCode", r.p("invitationCode"));
            return rc(true, "注册成功", "merchant", store.insert("merchant", "id", m).get("id"));
        });
        // 忘记密码：登录页在浏览器里打开的找回密码页；GET 给表单，POST 核对手机验证码（type 2 修改密码）后改掉该手机号员工的密码
        s.route("forgetPassword1.html", r -> {
            if (!"POST".equals(r.method())) {
                return page("");
            }
            String mobile = r.p("mobile");
            JSONObject sms = store.first("smsCode", Store.eq("phone", mobile).and(Store.eq("type", "2")));
            if (sms == null || !sms.getString("code").equals(r.p("code"))) {
                return page("验证码不正确");
            }
            String password = r.p("password");
            if (password == null || !password.matches("\\d{1,9}")) {
                return page("密码只能为九位以内的数字");
            }
            List<JSONObject> users = store.find("userAll", Store.eq("mobile", mobile));
            if (users.isEmpty()) {
                return page("该手机号没有员工");
            }
            // Every employee record with this mobile gets the MD5 of the new password. The code is
            // then deleted, so a second submit with the same code fails.
            users.forEach(u -> u.put("password", md5(password)));
            store.delete("smsCode", Store.eq("phone", mobile).and(Store.eq("type", "2")));
            return page("密码已修改，请用新密码登录");
        });
        // 本机名、在线
        s.route("shop/updateShopLocalMsg", r -> {
            JSONObject t = r.params();
            store.delete("terminal", Store.eq("shopId", t.get("shopId")).and(Store.eq("diskSerialNumber", t.get("diskSerialNumber"))));
            return code(0, "success", store.insert("terminal", "id", t));
        });
        s.route("shop/updateOnlineMsg", r -> {
            JSONObject kept = store.first("terminal", Store.equal("id", r.p("id")));
            if (kept == null) {
                return code(-1, "no such terminal", null);
            }
            kept.putAll(r.params());
            return code(0, "success", kept);
        });
        s.route("shop/updateShopDayTime", r -> shopFields(store, r, "shopId"));
        // 扫码点餐模式：改门店记录（getshopmodel 读它），也记进数据交换带回的 shopModelEntity；调用方读 returnMessage
        s.route("shop/updateShopmodel", r -> {
            JSONObject out = shopFields(store, r, "shopid");
            if (out.get("data") != null) {
                JSONObject model = r.params().clone();
                // The clone keeps the request params untouched. The shopid key is moved to shopId
                // before the entity is stored.
                CoreArchives.single(store, "shopModelEntity", model.fluentPut("shopId", model.remove("shopid")));
            }
            return out.fluentPut("returnMessage", out.get("data") != null ? "success" : "error");
        });
        s.route("shop/getshopmodel", r -> {
            JSONObject shop = store.first("pcshop", Store.equal("id", r.p("id")));
            return shop == null ? code(-1, "no such shop", null) : code(0, "success", shop);
        });
        s.route("shop/pcSetShopPayConfig", r -> {
            JSONObject shop = store.first("pcshop", Store.eq("id", r.p("shopId")));
            if (shop == null) {
                return rc(false, "no such shop", null, null);
            }
            shop.put("payConfig", r.intP("payConfig", 0));
            return rc(true, "ok", "result", shop);
        });
        // 电子餐盘盒子：盒子由后台绑在门店上（起步数据的 device 表），不在本门店的拒绝
        s.route("shop/checkDevice", r -> {
            String id = r.p("deviceId");
            return id != null && store.first("device", of(r.p("merchantId"), r.p("shopId"))
                    .and(d -> id.equalsIgnoreCase(d.getString("deviceId")))) != null
                    ? code(0, "success", id) : code(-1, "设备不属于本门店", null);
        });
        s.route("shop/uploadSortIndex", r -> {
            int n = 0;
            for (JSONObject row : CoreEndpoints.rows(r.params().getJSONArray("list"))) {
                row.put("shopId", r.p("shopId"));
                row.put("merchantId", r.p("merchantId"));
                store.delete("shopSortIndexEntities", of(r.p("merchantId"), r.p("shopId"))
                        .and(Store.eq("type", row.get("type"))).and(Store.eq("sourceId", row.get("sourceId"))));
                store.insert("shopSortIndexEntities", null, row);
                n++;
            }
            return code(0, "success", n);
        });
        // 开发票
        CoreInvoices.register(s, store);
        // 异常上报
        s.route("log/addLog", r -> code(0, "success", store.insert("exceptionLog", "id", r.params()).get("id")));
        // 清除数据：清掉本门店在云端的那类记录
        s.route("clearData/*", r -> clear(store, r));
        // 扫码点餐端的桌台通知和短链接
        s.route("removeTableMsg", r -> code(0, "success", store.delete("scanTable",
                Store.eq("shopId", r.p("shopId")).and(Store.eq("tableId", r.p("tableId"))))));
        s.route("updateStatus", r -> code(0, "success", scanTable(store, r.p("shopId"), r.p("tableId")).fluentPut("status", 1)));
        s.route("shopTable/pcChangeTable", r -> {
            JSONObject t = store.first("scanTable", Store.eq("shopId", r.p("shopId")).and(Store.eq("tableId", r.p("oldTableId"))));
            if (t != null) {
                t.put("tableId", r.p("newTableId"));
            }
            return code(0, "success", t);
        });
        s.route("shopTable/pcMergeTable", r -> {
            Object ids = r.params().get("tableIds");
            for (Object id : r.params().getJSONArray("tableIds")) {
                scanTable(store, r.p("shopId"), String.valueOf(id)).fluentPut("mergeType", r.p("type")).fluentPut("mergedWith", ids);
            }
            return code(0, "success", ids);
        });
        s.route("shopTable/pcBreakUpTable", r -> code(0, "success", scanTable(store, r.p("shopId"), r.p("tableId"))
                .fluentPut("title", r.p("title")).fluentPut("breakType", r.p("type")).fluentPut("mainTable", r.p("mainTable"))));
        s.route("longToShort/generateShortUrl", r -> {
            String longUrl = r.p("longUrl");
            if (longUrl == null || longUrl.isEmpty()) {
                return rc(false, "longUrl is empty", null, null);
            }
            JSONObject link = store.first("shortUrl", Store.eq("longUrl", longUrl));
            if (link == null) {
                link = store.insert("shortUrl", "id", new JSONObject().fluentPut("longUrl", longUrl));
            }
            String base = "http://" + r.header("Host") + "/s/";
            // The short link is the record id in base 36, so id 100 becomes /s/2s, after the
            // request's Host header.
            return rc(true, "ok", "shortUrl", base + Long.toString(link.getLongValue("id"), 36));
        });
    }

    /** 改门店记录上送来的字段（id 取自参数 idKey） */
    static JSONObject shopFields(Store store, Req r, String idKey) {
        JSONObject shop = store.first("pcshop", Store.equal("id", r.p(idKey)));
        if (shop == null) {
            return code(-1, "no such shop", null);
        }
        for (String k : r.params().keySet()) {
            if (!idKey.equals(k)) {
                shop.put(k, r.params().get(k));
            }
        }
        return code(0, "success", shop);
    }

    static JSONObject scanTable(Store store, String shopId, String tableId) {
        JSONObject t = store.first("scanTable", Store.eq("shopId", shopId).and(Store.eq("tableId", tableId)));
        return t != null ? t : store.insert("scanTable", null, new JSONObject(true).fluentPut("shopId", shopId).fluentPut("tableId", tableId));
    }

    /** 清除数据：clearSalesData、clearTableRecord、clearEmployeeRecord、clearFoodFileData … */
    /** 找回密码页：手机号取验证码（shop/sendVerificationCode，验证码印在替身控制台上），填验证码和新密码提交 */
    static String page(String note) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>忘记密码</title></head><body>"
                + "<p>" + note + "</p><form method=\"post\">"
                + "手机号 <input name=\"mobile\" id=\"mobile\"> <button type=\"button\" onclick=\"fetch('shop/sendVerificationCode',"
                + "{method:'POST',body:new URLSearchParams({phone:mobile.value,type:2})})\">获取验证码</button><br>"
                + "验证码 <input name=\"code\"><br>新密码 <input name=\"password\" type=\"password\"><br>"
                + "<button type=\"submit\">确定</button></form></body></html>";
    }

    static JSONObject clear(Store store, Req r) {
        String what = CoreEndpoints.last(r);
        String[] tables;
        switch (what) {
            case "clearSalesData":
                tables = new String[]{"order", "orderitem", "orderpay", "paymentRecord", "shiftRecord", "operateLog", "employeeCommission"};
                break;
            case "clearTableRecord":
                tables = new String[]{"table", "tableCategoryAll"};
                break;
            case "clearEmployeeRecord":
                tables = new String[]{"employeeCommission", "shiftRecord"};
                break;
            case "clearFoodFileData":
                tables = new String[]{"justFoodByShopId", "foodCategoryEntityList", "tasteall", "sizeall", "setMealItemList"};
                break;
            case "clearGoodsRecordData":
                tables = new String[]{"orderitem"};
                break;
            default:
                // 会员、库存的记录归各自的替身（它们登记这条路径时先于这里）
                return code(-1, "not kept by the core stand-in: " + what, null).fluentPut("returnCode", "error");
        }
        int n = 0;
        for (String t : tables) {
            // Only rows selected by of(merchantId, shopId) are removed. The reply's data is the
            // count summed over all listed tables.
            n += store.delete(t, of(r.p("merchantId"), r.p("shopId")));
        }
        JSONObject out = code(0, "success", n);
        out.put("returnCode", "ok");
        return out;
    }
}
