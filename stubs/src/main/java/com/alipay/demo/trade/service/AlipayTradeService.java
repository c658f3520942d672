// Stand-in for the Alipay face-to-face payment demo library (com.alipay.demo.trade, not served by any package
// registry). Requests go through the served alipay-sdk-java AlipayClient to the gateway from setting
// alipay.gatewayUrl (default http://127.0.0.1:8097/gateway.do).
package com.alipay.demo.trade.service;

import com.alipay.demo.trade.model.builder.AlipayTradePayRequestBuilder;
import com.alipay.demo.trade.model.builder.AlipayTradeQueryRequestBuilder;
import com.alipay.demo.trade.model.builder.AlipayTradeRefundRequestBuilder;
import com.alipay.demo.trade.model.result.AlipayF2FPayResult;
import com.alipay.demo.trade.model.result.AlipayF2FQueryResult;
import com.alipay.demo.trade.model.result.AlipayF2FRefundResult;

/**
 * 当面付：条码支付、查询、退款
 */
public interface AlipayTradeService {

    AlipayF2FPayResult tradePay(AlipayTradePayRequestBuilder builder);

    AlipayF2FQueryResult queryTradeResult(AlipayTradeQueryRequestBuilder builder);

    AlipayF2FRefundResult tradeRefund(AlipayTradeRefundRequestBuilder builder);
}
