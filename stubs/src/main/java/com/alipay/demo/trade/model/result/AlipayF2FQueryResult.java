// Stand-in for the Alipay face-to-face payment demo library (com.alipay.demo.trade, not served by any package
// registry). Requests go through the served alipay-sdk-java AlipayClient to the gateway from setting
// alipay.gatewayUrl (default http://127.0.0.1:8097/gateway.do).
package com.alipay.demo.trade.model.result;

import com.alipay.api.response.AlipayTradeQueryResponse;
import com.alipay.demo.trade.model.TradeStatus;

/**
 * 结果：交易状态与网关回复（未得到回复时为空的回复对象）
 */
public class AlipayF2FQueryResult {

    private final TradeStatus tradeStatus;
    private final AlipayTradeQueryResponse response;

    public AlipayF2FQueryResult(TradeStatus tradeStatus, AlipayTradeQueryResponse response) {
        this.tradeStatus = tradeStatus;
        this.response = response;
    }

    public TradeStatus getTradeStatus() {
        return tradeStatus;
    }

    public AlipayTradeQueryResponse getResponse() {
        return response;
    }
}
