/*
 * Wraps this store's calls to the cloud server's shop endpoints. Most methods build a JSON body
 * from their arguments and from Session (shop, merchant and user ids), sign it with WXPayUtil or
 * Utils, send it to App.Server.SERVER_URL and log the reply. Some return the raw reply, while
 * others reduce it to a simpler result: onlineQty to a yes/no gate, register to "success" or a
 * message, and checkDevice to a ResponseDto. updateShop instead fetches shop data by login token
 * and writes it into the local database, throwing when the exchange yields no shop. The class
 * keeps no state besides the logger, so methods that read Session rely on it being filled first.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.pojo.ShopEntity;
import com.nortania.acumen.pojo.SortIndexEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.HardwareUtils;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.wxpay.WXPayUtil;

import java.net.InetAddress;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.nortania.acumen.utils.HttpRequestUtils.FORM_DATA;
import static com.nortania.acumen.utils.Utils.TWO;
import static com.nortania.acumen.utils.Utils.ZERO;

public class ShopSynchronized {
    private static Logger logger = LoggerFactory.getLogger(ShopSynchronized.class);

    /**
     * 登录信息
     */
    public static JSONObject sendLocalHostName(Integer online){
        JSONObject jsonObject = new JSONObject();
        try {
            String url = App.Server.SERVER_URL + "shop/updateShopLocalMsg";
            String hostName = InetAddress.getLocalHost().getHostName();
            // The address defaults to HardwareUtils.IPV4. Only when the configured server IP index
            // equals that value is it replaced by the address InetAddress reports for the local
            // host.
            String hostAddress = HardwareUtils.IPV4;
            if(App.Server.SERVER_IP_INDEX.equals(HardwareUtils.IPV4)){
                hostAddress = InetAddress.getLocalHost().getHostAddress();
            }
            String diskSerialNumber = HardwareUtils.getListSerialNumber();
            jsonObject.put("hostName", hostName);
            jsonObject.put("diskSerialNumber",diskSerialNumber);
            jsonObject.put("shopId",Session.getShopId());
            jsonObject.put("online",online);
            jsonObject.put("hostAddress",hostAddress);
            // The type is fixed to TWO, the same value onlineQty sends with the same disk serial
            // number.
            jsonObject.put("type",TWO);
            jsonObject.put("userId",Session.getUserId());
            jsonObject.put("userName",Session.getUserName());
            String signature = WXPayUtil.generateSignature(jsonObject);
            JSONObject jsonObject1 = HttpRequestUtils.httpPost(url,signature, FORM_DATA,0);
            logger.info("登录信息："+jsonObject1.toJSONString());
            return jsonObject1;
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("登录信息："+e.getMessage());
        }
        return null;
    }

    /**
     * 修改店铺在线状态信息
     */
    public static void updateOnlineMsg(Integer id,Integer isCheck,Integer online) {
        JSONObject jsonObject = new JSONObject();
        String url = App.Server.SERVER_URL + "shop/updateOnlineMsg";
        jsonObject.put("id",id);
        jsonObject.put("isCheck",isCheck);
        jsonObject.put("online",online);
        String signature = WXPayUtil.generateSignature(jsonObject);
        JSONObject jsonObject1 = HttpRequestUtils.httpPost(url,signature, FORM_DATA,0);
        logger.info("变更在线信息："+jsonObject1.toJSONString());
    }

    /**
     * 门店需要配置信息：
     *  shopId 门店ID
     *  payConfig 支付方式
     */
    public static JSONObject setShopPayConfig(Integer payConfig) {
        JSONObject jsonObject = new JSONObject();
        // The shop id and pay config go into the query string of a GET rather than a signed body.
        // Session.getShopId() is dereferenced here and must be non-null.
        String url = String.format(App.Server.SERVER_URL + "shop/pcSetShopPayConfig?shopId=%s&payConfig=%d",
                Session.getShopId().toString(),payConfig);
        String doGet = HttpRequestUtils.doGet(url);
        // For example, an empty or non-JSON body yields {"returnCode":"error","message":"error"},
        // so callers can test returnCode in every case.
        if(Utils.isNotEmpty(doGet) && Utils.isJSON(doGet) == 0){
            jsonObject = JSON.parseObject(doGet);
        }else{
            jsonObject.put("returnCode","error");
            jsonObject.put("message","error");
        }
        return jsonObject;
    }

    /**
     * 检查门店在线站点数量是否已满，满时返回 false
     */
    public static Boolean onlineQty(){
        JSONObject jsonObject = new JSONObject();
        try {
            String url = App.Server.SERVER_URL + "shop/onlineQty";
            jsonObject.put("shopId",Session.getShopId());
            jsonObject.put("type",TWO);
            String diskSerialNumber = HardwareUtils.getListSerialNumber();
            jsonObject.put("diskSerialNumber",diskSerialNumber);
            String signature = WXPayUtil.generateSignature(jsonObject);
            JSONObject jsonObject1 = HttpRequestUtils.httpPost(url,signature, FORM_DATA,0);
            logger.info("门店在线数量："+jsonObject1.toJSONString());
            Integer code = jsonObject1.getInteger("code");
            // Only code 0 is examined. Any other code falls through to the final return true, just
            // as a thrown exception does below.
            if(ZERO.equals(code)){
                JSONObject data = jsonObject1.getJSONObject("data");
                Integer onlineQty = data.getInteger("onlineQty");
                // 未配置站点数量时默认 100
                Integer shopOnlineNumber = data.getInteger("shopOnlineNumber").compareTo(ZERO) <= 0 ? 100 : data.getInteger("shopOnlineNumber");
                if(onlineQty >= shopOnlineNumber){
                    ConfirmDialog.prompt(String.format("门店在线数量: %d ,站点数量已满",onlineQty));
                    return false;
                }
                return true;
            }
        } catch (Exception e) {
            // Any failure, such as a network error or a missing data field, reports not-full, so a
            // failed check never blocks.
            return true;
        }
        return true;
    }

    /**
     * 预定短信：type 25 预定成功通知，26 预定提醒（到店前半小时）。
     * 参数为短信模板内容：预定人、人数、桌台名称、座位数、预定时间，发给 phone。
     */
    public static JSONObject sendTableReserve(Integer reservationId, String name, String properNumber, String tableTitle,
            String seatNum, String phone, String reservationTime, int type) {
        String url = App.Server.SERVER_URL + "shop/sendTableReserve";
        JSONObject jsonObject = tableReserveParams(reservationId, name, properNumber, tableTitle, seatNum, phone,
                reservationTime, type);
        // Signs with Utils.generateSignature, unlike the first methods of this class, which use
        // WXPayUtil.
        String signature = Utils.generateSignature(jsonObject);
        JSONObject httpPost = HttpRequestUtils.httpPost(url, signature, FORM_DATA, 0);
        logger.info("预定短信：" + httpPost.toJSONString());
        return httpPost;
    }

    /**
     * 预定短信的请求参数（当前门店、商户 + 预定信息）
     */
    static JSONObject tableReserveParams(Integer reservationId, String name, String properNumber, String tableTitle,
            String seatNum, String phone, String reservationTime, int type) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("shopId", Session.getShopId());
        jsonObject.put("merchantId", Session.getMerchantId());
        jsonObject.put("reservationId", reservationId);
        jsonObject.put("name", name);
        jsonObject.put("properNumber", properNumber);
        jsonObject.put("tableName", tableTitle);
        jsonObject.put("seatNum", seatNum);
        jsonObject.put("phone", phone);
        jsonObject.put("reservationTime", reservationTime);
        jsonObject.put("type", type);
        return jsonObject;
    }

    /**
     * 发送短信验证码。type：0 注册，1 清除数据，2 修改密码。
     * 成功时 returnCode 为 "OK"，code 为验证码；失败时 message 为提示信息。
     */
    public static JSONObject sendVerificationCode(String phone, Integer type) {
        String url = App.Server.SERVER_URL + "shop/sendVerificationCode";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", phone);
        jsonObject.put("type", type);
        String signature = Utils.generateSignature(jsonObject);
        JSONObject httpPost = HttpRequestUtils.httpPost(url, signature, FORM_DATA, 0);
        // Only returnCode is logged, so the code field of a successful reply does not reach the
        // log.
        logger.info("发送验证码：" + httpPost.getString("returnCode"));
        if (!httpPost.containsKey("returnCode")) {
            // 连不上云端时只有 code/msg，转成调用方读取的 returnCode/message
            httpPost.put("returnCode", "error");
            httpPost.put("message", httpPost.getString("msg"));
        }
        return httpPost;
    }

    /**
     * 注册门店账号，成功返回 "success"，否则返回提示信息
     */
    public static String register(String mobile, String password, String shopName, String invitationCode) {
        String url = App.Server.SERVER_URL + "shop/register";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mobile", mobile);
        jsonObject.put("password", password);
        jsonObject.put("shopName", shopName);
        jsonObject.put("invitationCode", invitationCode);
        String signature = Utils.generateSignature(jsonObject);
        // The last argument is 1 here and 0 in the other form-data posts of this class.
        JSONObject httpPost = HttpRequestUtils.httpPost(url, signature, FORM_DATA, 1);
        logger.info("注册门店：" + httpPost.toJSONString());
        // Success is accepted in either reply shape: returnCode "ok" in any letter case, or an
        // integer code of 0.
        if ("ok".equalsIgnoreCase(httpPost.getString("returnCode")) || ZERO.equals(httpPost.getInteger("code"))) {
            return "success";
        }
        // The failure text falls back from message to msg, then to the fixed text "注册失败" when both
        // are empty.
        String message = httpPost.getString("message");
        if (Utils.isEmpty(message)) {
            message = httpPost.getString("msg");
        }
        return Utils.isEmpty(message) ? "注册失败" : message;
    }

    /**
     * 与云端交换门店信息：按当前登录用户的令牌取门店资料并写入本地。
     * 云端没有返回门店资料（连不上或拒绝）时抛出异常，由调用方提示联网后再登录。
     */
    public static void updateShop() {
        // The token comes from the Session user. It is empty when nobody is logged in, and the
        // method then stops before any request.
        String token = Common.createLoginToken(Session.getUserInfo());
        if (Utils.isEmpty(token)) {
            throw new IllegalStateException("no login user");
        }
        String doGet = HttpRequestUtils.doGet(Config.SHOP_DATA_EXCHANGE + "/" + token);
        if (Utils.isEmpty(doGet) || !Utils.isJSONObject(doGet)) {
            throw new IllegalStateException("shop data exchange failed: " + doGet);
        }
        ResponseDto responseDto = JSON.parseObject(doGet, ResponseDto.class);
        if (responseDto == null || !responseDto.isSuccess() || responseDto.getData() == null) {
            throw new IllegalStateException("shop data exchange refused: " + doGet);
        }
        // data and shopList are round-tripped through JSON text so that the result is a JSONObject
        // and a typed ShopEntity list, whatever object type getData holds.
        JSONObject data = JSON.parseObject(JSON.toJSONString(responseDto.getData()));
        JSONArray shopList = data.getJSONArray("shopList");
        List<ShopEntity> shopEntities = JSON.parseArray(JSON.toJSONString(shopList), ShopEntity.class);
        // An empty list throws, so upDateShop is only ever called with at least one shop.
        if (Utils.isEmpty(shopEntities)) {
            throw new IllegalStateException("shop data exchange returned no shop");
        }
        GetSqlite.getIShopService().upDateShop(shopEntities);
        logger.info("门店数据交换完成");
    }

    /**
     * 检查服务铃/桌号牌设备（按设备号）是否属于本门店
     */
    public static ResponseDto checkDevice(String deviceId) {
        // An empty device id returns an error ResponseDto without contacting the server.
        if (Utils.isEmpty(deviceId)) {
            return ResponseDto.error("未读取到设备信息");
        }
        String url = App.Server.SERVER_URL + "shop/checkDevice";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("shopId", Session.getShopId());
        jsonObject.put("merchantId", Session.getMerchantId());
        jsonObject.put("deviceId", deviceId);
        String signature = Utils.generateSignature(jsonObject);
        JSONObject httpPost = HttpRequestUtils.httpPost(url, signature, FORM_DATA, 0);
        logger.info("设备检查：" + httpPost.toJSONString());
        ResponseDto responseDto = httpPost.toJavaObject(ResponseDto.class);
        // As in sendVerificationCode, a reply carrying msg instead of message has its text copied
        // into the message field.
        if (responseDto.getMessage() == null) {
            responseDto.setMessage(httpPost.getString("msg"));
        }
        return responseDto;
    }

    /**
     * 上传菜品/桌台排序（当前门店）；空列表不上传
     */
    public static JSONObject uploadSortIndex(List<SortIndexEntity> sortIndexEntities) {
        // An empty list returns null and sends no request.
        if (Utils.isEmpty(sortIndexEntities)) {
            return null;
        }
        String url = App.Server.SERVER_URL + "shop/uploadSortIndex";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("shopId", Session.getShopId());
        jsonObject.put("merchantId", Session.getMerchantId());
        jsonObject.put("list", JSON.toJSON(sortIndexEntities));
        // Posts the body through the two-argument httpPost, with no signature step, unlike the
        // other requests in this class.
        JSONObject httpPost = HttpRequestUtils.httpPost(url, jsonObject);
        logger.info("上传排序：" + httpPost.toJSONString());
        return httpPost;
    }
}
