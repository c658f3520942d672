// Stand-in for the Alipay face-to-face payment demo library (com.alipay.demo.trade, not served by any package
// registry). Requests go through the served alipay-sdk-java AlipayClient to the gateway from setting
// alipay.gatewayUrl (default http://127.0.0.1:8097/gateway.do).
package com.alipay.demo.trade.model.builder;

import com.alibaba.fastjson.JSONObject;

/**
 * 交易查询请求参数（alipay.trade.query 的 biz_content）
 */
public class AlipayTradeQueryRequestBuilder {

    private final JSONObject biz = new JSONObject(true);

    public AlipayTradeQueryRequestBuilder setOutTradeNo(String outTradeNo) {
        biz.put("out_trade_no", outTradeNo);
        return this;
    }

    /** biz_content JSON 文本 */
    public String toBizContent() {
        return biz.toJSONString();
    }
}
