/*
 * Bundles the parameters for a payment, a refund or a query: payment code, amounts, description,
 * attached data, payment limit, order and refund ids, and a query type. All fields are Strings
 * with no persistence mapping, so values are held as text and none is checked here.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;

// 乐刷支付请求参数
public class LeshuaPayEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // 付款码
    private String authCode;

    // 支付金额（分）
    private String amount;

    // 商品描述
    private String body;

    // 附加数据
    private String attach;

    // 限制支付方式
    private String limitPay;

    // 乐刷订单号
    private String leshuaOrderId;

    // 乐刷退款单号
    private String leshuaRefundId;

    // 退款金额（分）
    private String refundAmount;

    // 查询类型（1：退款查询）
    private String queryType;

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * The amount is text in fen, so 12.34 yuan must be given as "1234"; nothing here converts a
     * value such as "12.34".
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getLimitPay() {
        return limitPay;
    }

    public void setLimitPay(String limitPay) {
        this.limitPay = limitPay;
    }

    public String getLeshuaOrderId() {
        return leshuaOrderId;
    }

    public void setLeshuaOrderId(String leshuaOrderId) {
        this.leshuaOrderId = leshuaOrderId;
    }

    public String getLeshuaRefundId() {
        return leshuaRefundId;
    }

    public void setLeshuaRefundId(String leshuaRefundId) {
        this.leshuaRefundId = leshuaRefundId;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    /**
     * The refund amount uses the same fen text form, so a 5.00 refund is "500".
     */
    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
    }

    public String getQueryType() {
        return queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }
}
