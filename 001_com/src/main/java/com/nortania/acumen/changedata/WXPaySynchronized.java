/*
 * Builds a payment notice from the fields of a WeChat payment result, adds the current shop's name
 * from the local database and the session ids, and posts it to the main server's "wx/accessToken"
 * endpoint. The reply is mapped to BaseDto.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.pojo.ShopEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.HttpRequestUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Map;

public class WXPaySynchronized {
    
    /**
     * @description 发送微信支付消息
     * @params [map]
     * @return com.nortania.acumen.dto.BaseDto
     */
    public static BaseDto sendMsg(Map<String, String> map){
        String url= App.Server.SERVER_URL+"wx/accessToken";
        //店铺id
        Integer shopId = Session.getShopId();
        //商家id
        Integer merchantId = Session.getMerchantId();
        //店铺信息
        ShopEntity shop = GetSqlite.getIShopService().getShopById(shopId);
        String shopName = shop.getName();
        String openid = map.get("openid");
        String time_end = map.get("time_end");
        String out_trade_no = map.get("out_trade_no");
        String cash_fee = map.get("cash_fee");
        long time = 0;
        String date = null;
        try {
            // Converts time_end from the compact yyyyMMddHHmmss form to yyyy-MM-dd HH:mm:ss. On a
            // ParseException the trace is printed and date stays null, so time_end is sent as
            // null.
            time = new SimpleDateFormat("yyyyMMddHHmmss").parse(time_end).getTime();
            date = DateUtils.stampToDateTimeStr(time, "yyyy-MM-dd HH:mm:ss");
          } catch (ParseException e) {
            e.printStackTrace();
          } 
        JSONObject data = new JSONObject();
        data.put("shopId",shopId);
        data.put("openid",openid);
        data.put("shopName", shopName);
        data.put("time_end", date);
        data.put("out_trade_no", out_trade_no);
        data.put("cash_fee", cash_fee);
        data.put("merchantId", merchantId);
  
        data = HttpRequestUtils.httpPost(url, data);
        return data.toJavaObject(BaseDto.class);
    }
}
