package com.nortania.acumen.service;

import com.alibaba.fastjson.JSONObject;

/**
 * 随行付支付服务类
 *
 */
public interface ISuixingPayService {
    /**
     * 主扫
     *
     * @param authCode    扫码支付授权码，设备读取用户微信中的条码或者二维码信息
     * @param outTradeNo  订单号
     * @param subject     订单描述
     * @param greatAmount 订单总金额，单位为分
     * @return
     */
    public JSONObject payExecute(String authCode, String outTradeNo, String subject, Integer greatAmount);

    /**
     * 主扫(含优惠金额)
     *
     * @param authCode       扫码支付授权码，设备读取用户微信中的条码或者二维码信息
     * @param outTradeNo     订单号
     * @param subject        订单描述
     * @param greatAmount    订单总金额，单位为分
     * @param discountamount 减免金额，单位为分
     * @return
     */
    public JSONObject payExecute(String authCode, String outTradeNo, String subject, Integer greatAmount, Integer discountamount);

    /**
     * 退款
     *
     * @param outTradeNo 原订单号
     * @param refundNo   退款单号
     * @return
     */
    public JSONObject refundExecute(String outTradeNo, String refundNo);

    /**
     * 主扫与被扫
     *
     * @param body
     * @return
     */
    public JSONObject reverseScan(JSONObject body);

    /**
     * 退款
     *
     * @param body
     * @return
     */
    public JSONObject refund(JSONObject body);

    /**
     * 订单查询
     *
     * @param body
     * @return
     */
    public JSONObject tradeQuery(JSONObject body);

    /**
     * 退款查询
     *
     * @param body
     * @return
     */
    public JSONObject refundQuery(JSONObject body);

    /**
     * 撤销订单
     *
     * @param body
     * @return
     */
    public JSONObject orderCancel(JSONObject body);
}
