/*
 * Carries the string parameters of a barcode payment request and the fields of its reply in one
 * serializable object. Every value, including amounts, is a String, so no numeric checks happen
 * here. It has no JPA annotations and is not persisted. Field names mix camelCase and underscores,
 * and the accessors follow each name, so bean property names such as refund_fee and out_trade_no
 * keep those exact spellings.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;

// 扫呗付款码支付请求及返回参数
public class SaobeiBarcodepay implements Serializable {

    /**
     * Fixed serial version; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    // 版本号
    private String payVer;

    // 支付方式
    private String payType;

    // 接口类型
    private String serviceId;

    // 终端流水号
    private String terminalTrace;

    // 终端交易时间
    private String terminalTime;

    // 授权码
    private String authNo;

    // 金额（分）
    private String totalFee;

    // 退款金额（分）
    private String refund_fee;

    // 平台唯一订单号
    private String out_trade_no;

    // 响应码
    private String return_code;

    // 返回信息
    private String return_msg;

    // 业务结果
    private String result_code;

    public String getPayVer() {
        return payVer;
    }

    public void setPayVer(String payVer) {
        this.payVer = payVer;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getTerminalTrace() {
        return terminalTrace;
    }

    public void setTerminalTrace(String terminalTrace) {
        this.terminalTrace = terminalTrace;
    }

    public String getTerminalTime() {
        return terminalTime;
    }

    public void setTerminalTime(String terminalTime) {
        this.terminalTime = terminalTime;
    }

    public String getAuthNo() {
        return authNo;
    }

    public void setAuthNo(String authNo) {
        this.authNo = authNo;
    }

    public String getTotalFee() {
        return totalFee;
    }

    /**
     * No conversion is done here; for example, an amount of 12.34 must already be given as "1234".
     */
    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getRefund_fee() {
        return refund_fee;
    }

    /**
     * Kept as text like totalFee; nothing checks it is numeric or does not exceed totalFee.
     */
    public void setRefund_fee(String refund_fee) {
        this.refund_fee = refund_fee;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getReturn_code() {
        return return_code;
    }

    /**
     * Stored as received; callers compare it and result_code themselves to decide success.
     */
    public void setReturn_code(String return_code) {
        this.return_code = return_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }

    public String getResult_code() {
        return result_code;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }
}
