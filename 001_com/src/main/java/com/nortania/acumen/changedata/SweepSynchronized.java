/*
 * Sends payment-configuration ("SaoBei") requests to the main server: it looks up merchant details
 * by terminal number, adds a signed configuration and uploads a sweep configuration. Every
 * endpoint is built from one base URL held in a static field. addSaoBeiCfg first adds the
 * session's shop and merchant ids and then signs the whole map with WXPayUtil. The other two calls
 * post plain JSON. Each returns the server's JSON reply, either raw or mapped to BaseDto.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.wxpay.WXPayUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SweepSynchronized {
    /**
     * Computed once when the class loads, so each endpoint name is just appended to this fixed
     * prefix.
     */
    private static String url= App.Server.SERVER_URL+"/SaoBeiPay/";
    private static Logger logger = LoggerFactory.getLogger(SweepSynchronized.class);
    /**
     * 根据终端号查询商户信息接口
     */
    public static JSONObject getMerchantTokenByNo(String terminalId){
        String t_url= url+"getMsgByTerminalId";
        
        // Sends the terminal number as the only parameter, and the reply is logged and returned
        // unchanged.
        JSONObject httpPost = HttpRequestUtils.httpPost(t_url,"terminalId",terminalId);
        logger.info("获取终端："+httpPost.toJSONString());
        return httpPost;
    }
    /**
     * 添加扫呗配置接口
     */
	public static JSONObject addSaoBeiCfg(JSONObject map	){
		String t_url= url+"addSaoBeiCfg";
        // Writes the ids into the caller's map before signing, so the signature covers them and
        // any shopId or merchantId already in the map is replaced.
        map.put("shopId", Session.getShopId().toString());
        map.put("merchantId", Session.getMerchantId().toString());
        String generateSignature = WXPayUtil.generateSignature(map);
		 // Posts the signed string as form data rather than the JSONObject itself.
		 JSONObject httpPost = HttpRequestUtils.httpPost(t_url, 
				 												generateSignature,
				 												HttpRequestUtils.FORM_DATA,
																1);
		 logger.info("添加扫呗配置:"+httpPost.toJSONString());
		 return httpPost;
	}

	/**
     * @description 数据上传到扫呗
     * @params [sweep]
     * @return com.nortania.acumen.dto.BaseDto
     */
    public static BaseDto sweepUpload(SysApiSweep sweep){ 
    	String t_url= url+"uploadSweepCfg";
        JSONObject data = new JSONObject();
        // Putting the bean into a JSONObject and reading it back with getJSONObject converts it
        // into a JSONObject body for httpPost.
        data.put("sweep",sweep);
        data = data.getJSONObject("sweep");
        data = HttpRequestUtils.httpPost(t_url, data);
        return data.toJavaObject(BaseDto.class);
    }
}
