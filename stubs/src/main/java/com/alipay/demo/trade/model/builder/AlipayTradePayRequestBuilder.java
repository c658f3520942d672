// Stand-in for the Alipay face-to-face payment demo library (com.alipay.demo.trade, not served by any package
// registry). Requests go through the served alipay-sdk-java AlipayClient to the gateway from setting
// alipay.gatewayUrl (default http://127.0.0.1:8097/gateway.do).
package com.alipay.demo.trade.model.builder;

import com.alibaba.fastjson.JSONObject;
import com.alipay.demo.trade.model.ExtendParams;

/**
 * 条码支付请求参数（alipay.trade.pay 的 biz_content）
 */
public class AlipayTradePayRequestBuilder {

    private final JSONObject biz = new JSONObject(true);

    public AlipayTradePayRequestBuilder setOutTradeNo(String outTradeNo) {
        biz.put("out_trade_no", outTradeNo);
        return this;
    }

    public AlipayTradePayRequestBuilder setScene(String scene) {
        biz.put("scene", scene);
        return this;
    }

    public AlipayTradePayRequestBuilder setAuthCode(String authCode) {
        biz.put("auth_code", authCode);
        return this;
    }

    public AlipayTradePayRequestBuilder setSubject(String subject) {
        biz.put("subject", subject);
        return this;
    }

    public AlipayTradePayRequestBuilder setTotalAmount(String totalAmount) {
        biz.put("total_amount", totalAmount);
        return this;
    }

    public AlipayTradePayRequestBuilder setBody(String body) {
        biz.put("body", body);
        return this;
    }

    public AlipayTradePayRequestBuilder setStoreId(String storeId) {
        biz.put("store_id", storeId);
        return this;
    }

    public AlipayTradePayRequestBuilder setExtendParams(ExtendParams extendParams) {
        biz.put("extend_params", extendParams);
        return this;
    }

    public String getOutTradeNo() {
        return biz.getString("out_trade_no");
    }

    /** biz_content JSON 文本 */
    public String toBizContent() {
        return biz.toJSONString();
    }
}
