package com.nortania.acumen.service;

import com.alibaba.fastjson.JSONObject;

/**
 * Most calls take and return fastjson JSONObject, so request and response fields are not checked
 * at compile time.
 */
public interface ISuixingPayService {
	
    /**
    * @Description 当面付系列（手机条码支付）
    * @param outTradeNo：订单号
    *        authCode：　手机条码（wxid）
    *        subject：商品名称
    *        amount:　总价
    * @return JSONObject
	 */
    JSONObject payExecute(String outTradeNo, String authCode, String subject, Integer amount);
    /**
     * Overload that also carries attach and a terminal id; amount is an Integer, so callers pass a
     * whole number, not a decimal.
     */
    JSONObject payExecute(String outTradeNo, String authCode, String subject, Integer amount, String attach, Integer terminalId);

    /**
     * @Title refundExecute
     * @Description 当面付系列（通用退款请求）
     * @param outTradeNo 原支付流水号
     * @param refundNo 退款流水号
     * @return  退款成功/退款失败
     */
    JSONObject refundExecute(String outTradeNo, String refundNo);

    /**
     *
     *（扫码点餐用）
     *支付
     */
    JSONObject reverseScan(JSONObject jsonObject);

    /**
     *
     *（微信公众号退款用）
     *退款
     */
    JSONObject refund(JSONObject jsonObject);

    /**
     *
     *（扫码点餐用）
     * 交易查询
     */
    JSONObject tradeQuery(JSONObject jsonObject);

    /**
     *
     *（微信公众号退款用）
     * 退款查询
     */
    JSONObject refundQuery(JSONObject jsonObject);

    /**
     *
     * （微信公众号退款用）
     * 交易取消
     */
    JSONObject orderCancel(JSONObject jsonObject);
    
    /**
     * 刷脸支付
     */
    JSONObject getFaceInfo(JSONObject jsonObject);

    /**
     *
     * （扫码点餐用）
     *（微信公众号取用户openID）
     * 认证码接口
     */
    String getSubOpenid(String jsonString);

    /**
     *
     * （扫码点餐用）
     *（实体店门店列表查询）
     * 门店列表接口接口
     */
    JSONObject doMerchantInfoQuery(String deviceNo);
}
