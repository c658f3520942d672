/*
 * Declares payment calls keyed by an outTradeNo string: a charge, two refund forms, and status
 * queries for trades and refunds, each returning a fastjson JSONObject.
 */
package com.nortania.acumen.service;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

public interface IBichengPayService {

    JSONObject reverseScan(BigDecimal activeAmount, String outTradeNo);

    /**
     * Money amounts are BigDecimal, which keeps decimal cents exact where double would not.
     */
    JSONObject refund(String outTradeNo, BigDecimal refundAmount);

    /**
     * This overload also takes merchantNo, matching refundQuery, which needs it as well.
     */
    JSONObject refund(String outTradeNo, String merchantNo, BigDecimal refundAmount);

    JSONObject tradeQuery(String outTradeNo);

    JSONObject refundQuery(String outTradeNo, String merchantNo);
}
