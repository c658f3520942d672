/*
 * Carries the details of one gift exchange by a member: which gift and how many, the points
 * deducted and left, how it is redeemed and with what code, when the code lapses, and audit times.
 * It is a plain serializable bean with no persistence mapping and no id of its own, and its
 * accessors store and return values with no checks and no derived fields.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

// 会员礼品兑换明细
public class MemberGiftDetailEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // 商户id
    private Integer merchantId;

    // 门店id
    private Integer shopId;

    // 会员id
    private Integer memberId;

    // 礼品id
    private Integer giftId;

    // 礼品名称
    private String goods;

    // 兑换数量
    private Integer giftNumber;

    // 扣除积分
    private Integer integral;

    // 剩余积分
    private Integer balanceIntegral;

    // 兑换方式
    private Integer exchangeType;

    // 兑换状态
    private Integer exchangeStatus;

    // 兑换码
    private String exchangeCode;

    // 兑换过期时间
    private Date exchangeOvertime;

    // 备注
    private String remark;

    // 创建时间
    private Timestamp createTime;

    // 修改时间
    private Timestamp updateTime;

    public Integer getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public Integer getMemberId() {
        return memberId;
    }

    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }

    public Integer getGiftId() {
        return giftId;
    }

    public void setGiftId(Integer giftId) {
        this.giftId = giftId;
    }

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public Integer getGiftNumber() {
        return giftNumber;
    }

    public void setGiftNumber(Integer giftNumber) {
        this.giftNumber = giftNumber;
    }

    /**
     * Nothing ties the deducted points to the remaining balance: with integral 300 and
     * balanceIntegral 1200 both are stored as given, and no method here computes one from the
     * other or rejects a negative value.
     */
    public Integer getIntegral() {
        return integral;
    }

    public void setIntegral(Integer integral) {
        this.integral = integral;
    }

    public Integer getBalanceIntegral() {
        return balanceIntegral;
    }

    public void setBalanceIntegral(Integer balanceIntegral) {
        this.balanceIntegral = balanceIntegral;
    }

    /**
     * Exchange type and status are bare integer codes; no constants or checks in this class limit
     * their values.
     */
    public Integer getExchangeType() {
        return exchangeType;
    }

    public void setExchangeType(Integer exchangeType) {
        this.exchangeType = exchangeType;
    }

    public Integer getExchangeStatus() {
        return exchangeStatus;
    }

    public void setExchangeStatus(Integer exchangeStatus) {
        this.exchangeStatus = exchangeStatus;
    }

    public String getExchangeCode() {
        return exchangeCode;
    }

    public void setExchangeCode(String exchangeCode) {
        this.exchangeCode = exchangeCode;
    }

    /**
     * Returns the stored Date object itself, not a copy, so a caller that changes it also changes
     * this record's expiry.
     */
    public Date getExchangeOvertime() {
        return exchangeOvertime;
    }

    public void setExchangeOvertime(Date exchangeOvertime) {
        this.exchangeOvertime = exchangeOvertime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Create and update times use java.sql.Timestamp, a subclass of Date, while the expiry uses
     * plain Date; these getters also hand back the stored instance rather than a copy.
     */
    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public Timestamp getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Timestamp updateTime) {
        this.updateTime = updateTime;
    }
}
