/*
 * Carries one account operation for a person: identity, organisation, amount and action type. It
 * also holds a channel code, a serial number, a reason, a merchant number, an extra amount, the
 * original serial number and a refund flag. It is a plain holder; it performs no arithmetic or
 * checks.
 */
package com.nortania.acumen.dto;

import java.math.BigDecimal;

public class CatererRechargeRequest {
    //充值  查询，补贴扣除，补贴扣除取消
    //老人姓名 老人身份证号
    private String cnname;
    private String idcard;
    //机构ID
    private String orgid;
    //金额
    private BigDecimal money;
    //类型
    private String acttype;
    //渠道类型(1-补贴账户 2-自费账户)
    private Integer channeltype;
    //流水号
    private String seq;

    //备注,原因
    private String bz;
    //商户号
    private String shh;

    //赠送金额
    private BigDecimal zsje;
    //原流水号
    private String oldseq;
    //是否退款：0-否，1-是
    private Integer isrefund;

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

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    public String getActtype() {
        return acttype;
    }

    public void setActtype(String acttype) {
        this.acttype = acttype;
    }

    public Integer getChanneltype() {
        return channeltype;
    }

    public void setChanneltype(Integer channeltype) {
        this.channeltype = channeltype;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getShh() {
        return shh;
    }

    public void setShh(String shh) {
        this.shh = shh;
    }

    /**
     * Like `money`, this returns null rather than zero when unset, so callers adding the two
     * amounts must check for null first.
     */
    public BigDecimal getZsje() {
        return zsje;
    }

    public void setZsje(BigDecimal zsje) {
        this.zsje = zsje;
    }

    public String getOldseq() {
        return oldseq;
    }

    public void setOldseq(String oldseq) {
        this.oldseq = oldseq;
    }

    public Integer getIsrefund() {
        return isrefund;
    }

    public void setIsrefund(Integer isrefund) {
        this.isrefund = isrefund;
    }
}
