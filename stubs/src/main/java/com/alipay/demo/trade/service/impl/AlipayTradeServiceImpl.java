// Stand-in for the Alipay face-to-face payment demo library (com.alipay.demo.trade, not served by any package
// registry). Requests go through the served alipay-sdk-java AlipayClient to the gateway from setting
// alipay.gatewayUrl (default http://127.0.0.1:8097/gateway.do).
// Pay: code 10000 is SUCCESS; 10003 (buyer still confirming) is followed by up to 6 queries 5 s apart and
// is SUCCESS only when the query reports TRADE_SUCCESS or TRADE_FINISHED, else UNKNOWN; other codes are
// FAILED. A request that could not connect is FAILED (nothing was sent); any other exception is UNKNOWN.
package com.alipay.demo.trade.service.impl;

import com.alipay.api.AlipayApiException;
import com.alipay.api.AlipayClient;
import com.alipay.api.DefaultAlipayClient;
import com.alipay.api.request.AlipayTradePayRequest;
import com.alipay.api.request.AlipayTradeQueryRequest;
import com.alipay.api.request.AlipayTradeRefundRequest;
import com.alipay.api.response.AlipayTradePayResponse;
import com.alipay.api.response.AlipayTradeQueryResponse;
import com.alipay.api.response.AlipayTradeRefundResponse;
import com.alipay.demo.trade.config.Configs;
import com.alipay.demo.trade.model.TradeStatus;
import com.alipay.demo.trade.model.builder.AlipayTradePayRequestBuilder;
import com.alipay.demo.trade.model.builder.AlipayTradeQueryRequestBuilder;
import com.alipay.demo.trade.model.builder.AlipayTradeRefundRequestBuilder;
import com.alipay.demo.trade.model.result.AlipayF2FPayResult;
import com.alipay.demo.trade.model.result.AlipayF2FQueryResult;
import com.alipay.demo.trade.model.result.AlipayF2FRefundResult;
import com.alipay.demo.trade.service.AlipayTradeService;

import java.net.ConnectException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 当面付实现：经 AlipayClient 调用网关
 */
public class AlipayTradeServiceImpl implements AlipayTradeService {

    private static final Logger logger = LoggerFactory.getLogger(AlipayTradeServiceImpl.class);

    static final String CODE_SUCCESS = "10000";
    static final String CODE_PAYING = "10003";

    private static final int QUERY_TIMES = 6;
    private static final long QUERY_INTERVAL_MS = 5000;

    private final AlipayClient client;

    /** 按 Configs 当前的配置建客户端 */
    public static class ClientBuilder {
        public AlipayTradeServiceImpl build() {
            return new AlipayTradeServiceImpl(new DefaultAlipayClient(Configs.getOpenApiDomain(), Configs.getAppid(),
                    Configs.getPrivateKey(), "json", "utf-8", Configs.getAlipayPublicKey(), Configs.getSignType()));
        }
    }

    AlipayTradeServiceImpl(AlipayClient client) {
        this.client = client;
    }

    @Override
    public AlipayF2FPayResult tradePay(AlipayTradePayRequestBuilder builder) {
        AlipayTradePayRequest request = new AlipayTradePayRequest();
        request.setBizContent(builder.toBizContent());
        AlipayTradePayResponse response;
        try {
            response = client.execute(request);
        } catch (AlipayApiException e) {
            logger.warn("支付宝条码支付请求失败: " + e);
            return new AlipayF2FPayResult(notSent(e) ? TradeStatus.FAILED : TradeStatus.UNKNOWN, new AlipayTradePayResponse());
        }
        if (CODE_SUCCESS.equals(response.getCode())) {
            return new AlipayF2FPayResult(TradeStatus.SUCCESS, response);
        }
        if (CODE_PAYING.equals(response.getCode())) {
            AlipayTradeQueryRequestBuilder query = new AlipayTradeQueryRequestBuilder().setOutTradeNo(builder.getOutTradeNo());
            for (int i = 0; i < QUERY_TIMES; i++) {
                try {
                    Thread.sleep(QUERY_INTERVAL_MS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
                AlipayF2FQueryResult result = queryTradeResult(query);
                if (result.getTradeStatus() == TradeStatus.SUCCESS) {
                    return new AlipayF2FPayResult(TradeStatus.SUCCESS, response);
                }
            }
            return new AlipayF2FPayResult(TradeStatus.UNKNOWN, response);
        }
        return new AlipayF2FPayResult(TradeStatus.FAILED, response);
    }

    /**
     * 查询：网关确认已支付（TRADE_SUCCESS、TRADE_FINISHED）为 SUCCESS，确认未支付为 FAILED，其余为 UNKNOWN
     */
    @Override
    public AlipayF2FQueryResult queryTradeResult(AlipayTradeQueryRequestBuilder builder) {
        AlipayTradeQueryRequest request = new AlipayTradeQueryRequest();
        request.setBizContent(builder.toBizContent());
        AlipayTradeQueryResponse response;
        try {
            response = client.execute(request);
        } catch (AlipayApiException e) {
            logger.warn("支付宝交易查询失败: " + e);
            return new AlipayF2FQueryResult(TradeStatus.UNKNOWN, new AlipayTradeQueryResponse());
        }
        if (!CODE_SUCCESS.equals(response.getCode())) {
            return new AlipayF2FQueryResult(TradeStatus.UNKNOWN, response);
        }
        String tradeStatus = response.getTradeStatus();
        if ("TRADE_SUCCESS".equals(tradeStatus) || "TRADE_FINISHED".equals(tradeStatus)) {
            return new AlipayF2FQueryResult(TradeStatus.SUCCESS, response);
        }
        return new AlipayF2FQueryResult(TradeStatus.FAILED, response);
    }

    /**
     * 退款：code 10000 为 SUCCESS，其他 code 为 FAILED；未连上网关为 FAILED，其他异常为 UNKNOWN
     */
    @Override
    public AlipayF2FRefundResult tradeRefund(AlipayTradeRefundRequestBuilder builder) {
        AlipayTradeRefundRequest request = new AlipayTradeRefundRequest();
        request.setBizContent(builder.toBizContent());
        AlipayTradeRefundResponse response;
        try {
            response = client.execute(request);
        } catch (AlipayApiException e) {
            logger.warn("支付宝退款请求失败: " + e);
            return new AlipayF2FRefundResult(notSent(e) ? TradeStatus.FAILED : TradeStatus.UNKNOWN,
                    new AlipayTradeRefundResponse());
        }
        return new AlipayF2FRefundResult(CODE_SUCCESS.equals(response.getCode()) ? TradeStatus.SUCCESS : TradeStatus.FAILED,
                response);
    }

    /** 连接未建立：请求没有发出 */
    private static boolean notSent(Throwable e) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof ConnectException) {
                return true;
            }
        }
        return false;
    }
}
