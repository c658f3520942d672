/*
 * Holds one row of caterer discount record data: name, idcard and dcname, a bill total, a group of
 * per-type amounts, refund flag and amount, a pay total with four further pay amounts, a time
 * string, a serial number and a channel type. Each of the nineteen fields is a private property
 * with a plain getter and setter and no checks, so any field is null until it is set.
 */
package com.nortania.acumen.dto;

import java.math.BigDecimal;

/**
 * @description 住服优惠相关返回DTO
 */
public class CatererRecordResponse {

    private String cnname;
    private String idcard;
    private String dcname;
    /**
     * BigDecimal amount. Compare amounts with compareTo, because equals also compares scale, so
     * 1.0 and 1.00 are not equal.
     */
    private BigDecimal totalbill;
//    ---类型汇总---
    private BigDecimal orgbt;
    private BigDecimal qxbt;
    private BigDecimal jdbt;
    private BigDecimal sqbt;
    private BigDecimal qtbt;
    /**
     * Integer flag, so it may be null as well as a number. The refund amount in the next field is
     * set separately and is not checked against it.
     */
    private Integer isrefund;
    private BigDecimal refund;
    /**
     * Nothing in this class checks that xjpay, xxpay, bjpay and zspay add up to this value.
     */
    private BigDecimal pay;
    private BigDecimal xjpay;
    private BigDecimal xxpay;
    private BigDecimal bjpay;
    private BigDecimal zspay;
    /**
     * Kept as a String, so its format is whatever the caller writes; no parsing happens here.
     */
    private String time;
    // 流水号
    private String seq;
    // 渠道类型：1住服、2惠农卡
    private Integer channeltype;

    public String getCnname() {
        return cnname;
    }
    public void setCnname(String cnname) {
        this.cnname = cnname;
    }
    public String getIdcard() {
        return idcard;
    }
    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }
    public String getDcname() {
        return dcname;
    }
    public void setDcname(String dcname) {
        this.dcname = dcname;
    }
    public BigDecimal getTotalbill() {
        return totalbill;
    }
    public void setTotalbill(BigDecimal totalbill) {
        this.totalbill = totalbill;
    }
    public BigDecimal getOrgbt() {
        return orgbt;
    }
    public void setOrgbt(BigDecimal orgbt) {
        this.orgbt = orgbt;
    }
    public BigDecimal getQxbt() {
        return qxbt;
    }
    public void setQxbt(BigDecimal qxbt) {
        this.qxbt = qxbt;
    }
    public BigDecimal getJdbt() {
        return jdbt;
    }
    public void setJdbt(BigDecimal jdbt) {
        this.jdbt = jdbt;
    }
    public BigDecimal getSqbt() {
        return sqbt;
    }
    public void setSqbt(BigDecimal sqbt) {
        this.sqbt = sqbt;
    }
    public BigDecimal getQtbt() {
        return qtbt;
    }
    public void setQtbt(BigDecimal qtbt) {
        this.qtbt = qtbt;
    }
    public Integer getIsrefund() {
        return isrefund;
    }
    public void setIsrefund(Integer isrefund) {
        this.isrefund = isrefund;
    }
    public BigDecimal getRefund() {
        return refund;
    }
    public void setRefund(BigDecimal refund) {
        this.refund = refund;
    }
    public BigDecimal getPay() {
        return pay;
    }
    public void setPay(BigDecimal pay) {
        this.pay = pay;
    }
    public BigDecimal getXjpay() {
        return xjpay;
    }
    public void setXjpay(BigDecimal xjpay) {
        this.xjpay = xjpay;
    }
    public BigDecimal getXxpay() {
        return xxpay;
    }
    public void setXxpay(BigDecimal xxpay) {
        this.xxpay = xxpay;
    }
    public BigDecimal getBjpay() {
        return bjpay;
    }
    public void setBjpay(BigDecimal bjpay) {
        this.bjpay = bjpay;
    }
    public BigDecimal getZspay() {
        return zspay;
    }
    public void setZspay(BigDecimal zspay) {
        this.zspay = zspay;
    }
    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }
    public String getSeq() {
        return seq;
    }
    public void setSeq(String seq) {
        this.seq = seq;
    }
    public Integer getChanneltype() {
        return channeltype;
    }
    public void setChanneltype(Integer channeltype) {
        // Stores any Integer, including null or values outside the two listed channel types,
        // without checking.
        this.channeltype = channeltype;
    }
}
