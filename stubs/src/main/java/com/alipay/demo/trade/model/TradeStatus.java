// Stand-in for the Alipay face-to-face payment demo library (com.alipay.demo.trade, not served by any package
// registry). Requests go through the served alipay-sdk-java AlipayClient to the gateway from setting
// alipay.gatewayUrl (default http://127.0.0.1:8097/gateway.do).
package com.alipay.demo.trade.model;

/**
 * 交易结果：SUCCESS 网关确认成功，FAILED 网关确认失败或请求未发出，UNKNOWN 结果未知（需查询）
 */
public enum TradeStatus {
    SUCCESS, FAILED, UNKNOWN
}
