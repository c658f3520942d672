/*
 * Holds the result of a meal query: the organisation, five per-source amounts, a control flag, two
 * sets of district, street and community codes, an address, and two id cards. It also carries a
 * remaining count, a condition code and a remaining time. It is a plain value holder with a getter
 * and setter per field and no logic.
 */
package com.nortania.acumen.dto;

import java.math.BigDecimal;

public class CatererElderMealQueryResponse {
    //养老服务点控制中心 query返回变量
    private String orgname;
    /**
     * `orgid` is a String, in line with `CatererElderMealQueryRequest.orgid`, so the two can be
     * compared directly.
     */
    private String orgid;
    //机构补贴
    private BigDecimal orgbt;
    //区县补贴
    private BigDecimal qxbt;
    //街道补贴
    private BigDecimal jdbt;
    //社区补贴
    private BigDecimal sqbt;
    //其他补贴
    private BigDecimal qtbt;
    //控制
    private String qebt;
    //区县
    private String sqqx ;
    //街道
    private String sqjd ;
    //社区
    private String sqsq ;
    //区县
    private String hjqx;
    //街道
    private String hjjd;
    //社区
    private String hjsq;
    //居住地址
    private String address;
    //养老服务点身份证号
    private String dcidcard;
    //老人身份证
    private String idcard;
    //剩余补贴次数
    private Integer sybtcs;
    //0-限时,1-禁止
    private Integer condition;
    //剩余限时
    private Integer xftime;

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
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

    public String getQebt() {
        return qebt;
    }

    public void setQebt(String qebt) {
        this.qebt = qebt;
    }

    public String getSqqx() {
        return sqqx;
    }

    public void setSqqx(String sqqx) {
        this.sqqx = sqqx;
    }

    public String getSqjd() {
        return sqjd;
    }

    public void setSqjd(String sqjd) {
        this.sqjd = sqjd;
    }

    public String getSqsq() {
        return sqsq;
    }

    public void setSqsq(String sqsq) {
        this.sqsq = sqsq;
    }

    public String getHjqx() {
        return hjqx;
    }

    public void setHjqx(String hjqx) {
        this.hjqx = hjqx;
    }

    public String getHjjd() {
        return hjjd;
    }

    public void setHjjd(String hjjd) {
        this.hjjd = hjjd;
    }

    public String getHjsq() {
        return hjsq;
    }

    public void setHjsq(String hjsq) {
        this.hjsq = hjsq;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDcidcard() {
        return dcidcard;
    }

    public void setDcidcard(String dcidcard) {
        this.dcidcard = dcidcard;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public Integer getSybtcs() {
        return sybtcs;
    }

    public void setSybtcs(Integer sybtcs) {
        this.sybtcs = sybtcs;
    }

    /**
     * Comparing the result with 0 or 1 through unboxing throws a `NullPointerException` when the
     * field was never set, so check for null first.
     */
    public Integer getCondition() {
        return condition;
    }

    public void setCondition(Integer condition) {
        this.condition = condition;
    }

    /**
     * Returns null when unset; the unit of the remaining time is not fixed by this class.
     */
    public Integer getXftime() {
        return xftime;
    }

    public void setXftime(Integer xftime) {
        this.xftime = xftime;
    }
}
