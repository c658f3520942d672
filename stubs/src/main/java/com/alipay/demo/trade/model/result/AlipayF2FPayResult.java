// Stand-in for the Alipay face-to-face payment demo library (com.alipay.demo.trade, not served by any package
// registry). Requests go through the served alipay-sdk-java AlipayClient to the gateway from setting
// alipay.gatewayUrl (default http://127.0.0.1:8097/gateway.do).
package com.alipay.demo.trade.model.result;

import com.alipay.api.response.AlipayTradePayResponse;
import com.alipay.demo.trade.model.TradeStatus;

/**
 * 结果：交易状态与网关回复（未得到回复时为空的回复对象）
 */
public class AlipayF2FPayResult {

    private final TradeStatus tradeStatus;
    private final AlipayTradePayResponse response;

    public AlipayF2FPayResult(TradeStatus tradeStatus, AlipayTradePayResponse response) {
        this.tradeStatus = tradeStatus;
        this.response = response;
    }

    public TradeStatus getTradeStatus() {
        return tradeStatus;
    }

    public AlipayTradePayResponse getResponse() {
        return response;
    }
}
