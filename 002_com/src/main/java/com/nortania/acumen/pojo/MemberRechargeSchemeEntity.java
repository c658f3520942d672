/*
 * Describes a member top-up scheme: the amount paid, the bonus money and points granted, a date
 * range and a status. It is a plain serializable bean whose accessors only store and return
 * values.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.math.BigDecimal;

// 会员充值方案
public class MemberRechargeSchemeEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // 方案id
    private Integer id;

    // 方案名称
    private String name;

    // 充值金额
    private BigDecimal rechargeMoney;

    // 赠送金额
    private BigDecimal giveMoney;

    // 赠送积分
    private Integer giveIntegral;

    // 开始日期
    private String beginTime;

    // 结束日期
    private String endTime;

    // 状态
    private Integer status;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Amounts are BigDecimal; compare them with compareTo, since equals treats 100 and 100.00 as
     * different.
     */
    public BigDecimal getRechargeMoney() {
        return rechargeMoney;
    }

    public void setRechargeMoney(BigDecimal rechargeMoney) {
        this.rechargeMoney = rechargeMoney;
    }

    public BigDecimal getGiveMoney() {
        return giveMoney;
    }

    public void setGiveMoney(BigDecimal giveMoney) {
        this.giveMoney = giveMoney;
    }

    public Integer getGiveIntegral() {
        return giveIntegral;
    }

    public void setGiveIntegral(Integer giveIntegral) {
        this.giveIntegral = giveIntegral;
    }

    /**
     * Begin and end dates are free-form strings with no parsing or ordering check here, so a range
     * test depends on the format that callers store.
     */
    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * No status codes are defined here, and the setter takes any integer.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
