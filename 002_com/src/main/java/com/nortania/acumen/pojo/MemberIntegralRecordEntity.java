/*
 * Records one change to a member's points: its direction and category, the balance before the
 * change, the amount changed, the source document and the operator. It is a plain serializable
 * bean without persistence mapping or id, and its accessors only store and return fields.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.sql.Timestamp;

// 会员积分记录
public class MemberIntegralRecordEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // 商户id
    private Integer merchantId;

    // 门店id
    private Integer shopId;

    // 会员id
    private Integer memberId;

    // 记录类型（0：增加 1：扣减）
    private Integer recordType;

    // 记录分类
    private Integer recordCategory;

    // 变动前积分
    private Integer beforeIntegral;

    // 变动积分
    private Integer integral;

    // 来源单号
    private String sourceId;

    // 状态
    private Integer statuc;

    // 备注
    private String remarks;

    // 操作人
    private Integer lastOperateId;

    // 创建时间
    private Timestamp createTime;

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

    /**
     * Per the field comment, recordType is 0 for an increase and 1 for a deduction. No field
     * stores the balance after the change and nothing here computes it. For example,
     * beforeIntegral 500 with type 1 and integral 200 leaves the after-balance of 300 to be worked
     * out by whoever reads the record, and whether integral is ever signed is left to the writers.
     */
    public Integer getRecordType() {
        return recordType;
    }

    public void setRecordType(Integer recordType) {
        this.recordType = recordType;
    }

    public Integer getRecordCategory() {
        return recordCategory;
    }

    public void setRecordCategory(Integer recordCategory) {
        this.recordCategory = recordCategory;
    }

    public Integer getBeforeIntegral() {
        return beforeIntegral;
    }

    public void setBeforeIntegral(Integer beforeIntegral) {
        this.beforeIntegral = beforeIntegral;
    }

    public Integer getIntegral() {
        return integral;
    }

    public void setIntegral(Integer integral) {
        this.integral = integral;
    }

    /**
     * The source reference is a String, unlike the integer ids, so non-numeric order numbers fit;
     * nothing here checks it against any table.
     */
    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * No codes for this value are defined or checked in this class.
     */
    public Integer getStatuc() {
        return statuc;
    }

    public void setStatuc(Integer statuc) {
        this.statuc = statuc;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public Integer getLastOperateId() {
        return lastOperateId;
    }

    public void setLastOperateId(Integer lastOperateId) {
        this.lastOperateId = lastOperateId;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }
}
