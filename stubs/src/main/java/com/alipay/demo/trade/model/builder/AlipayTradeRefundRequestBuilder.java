// Stand-in for the Alipay face-to-face payment demo library (com.alipay.demo.trade, not served by any package
// registry). Requests go through the served alipay-sdk-java AlipayClient to the gateway from setting
// alipay.gatewayUrl (default http://127.0.0.1:8097/gateway.do).
package com.alipay.demo.trade.model.builder;

import com.alibaba.fastjson.JSONObject;

/**
 * 退款请求参数（alipay.trade.refund 的 biz_content）
 */
public class AlipayTradeRefundRequestBuilder {

    private final JSONObject biz = new JSONObject(true);

    public AlipayTradeRefundRequestBuilder setOutTradeNo(String outTradeNo) {
        biz.put("out_trade_no", outTradeNo);
        return this;
    }

    public AlipayTradeRefundRequestBuilder setRefundAmount(String refundAmount) {
        biz.put("refund_amount", refundAmount);
        return this;
    }

    public AlipayTradeRefundRequestBuilder setRefundReason(String refundReason) {
        biz.put("refund_reason", refundReason);
        return this;
    }

    public AlipayTradeRefundRequestBuilder setOutRequestNo(String outRequestNo) {
        biz.put("out_request_no", outRequestNo);
        return this;
    }

    public AlipayTradeRefundRequestBuilder setStoreId(String storeId) {
        biz.put("store_id", storeId);
        return this;
    }

    /** biz_content JSON 文本 */
    public String toBizContent() {
        return biz.toJSONString();
    }
}
