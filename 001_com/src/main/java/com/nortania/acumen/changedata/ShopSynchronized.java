package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.utils.HardwareUtils;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.wxpay.WXPayUtil;

import java.net.InetAddress;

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
        String url = String.format(App.Server.SERVER_URL + "shop/pcSetShopPayConfig?shopId=%s&payConfig=%d",
                Session.getShopId().toString(),payConfig);
        String doGet = HttpRequestUtils.doGet(url);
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
            return true;
        }
        return true;
    }
}
