/*
 * Holds one row of the member_consume_limit table through JPA annotations: for a member, level,
 * day and time period, how many consumptions were recorded, scoped by merchant and shop. Every
 * column maps to a field of its own name and the accessors only read and write those fields, so no
 * count is raised and no limit is checked in this class.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

// 会员消费次数限制记录表
@Entity
@Table(name = "member_consume_limit")
public class MemberConsumeLimitEntity implements Serializable {

    /**
     * A fixed serialization version lets earlier serialized instances still be read after
     * recompiling, as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    // 主键
    @Id
    @Column(name = "id")
    private Integer id;

    // 会员id
    @Column(name = "member_id")
    private Integer memberId;

    // 会员等级id
    @Column(name = "level_id")
    private Integer levelId;

    // 消费日期
    @Column(name = "consume_date")
    private String consumeDate;

    // 时段标识
    @Column(name = "period_key")
    private String periodKey;

    // 时段名称
    @Column(name = "period_name")
    private String periodName;

    // 消费次数
    @Column(name = "consume_count")
    private Integer consumeCount;

    // 商户id
    @Column(name = "merchant_id")
    private Integer merchantId;

    // 门店id
    @Column(name = "shop_id")
    private Integer shopId;

    // 创建时间
    @Column(name = "create_time")
    private String createTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getMemberId() {
        return memberId;
    }

    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }

    public Integer getLevelId() {
        return levelId;
    }

    public void setLevelId(Integer levelId) {
        this.levelId = levelId;
    }

    /**
     * The date is kept as free text and nothing here fixes its format, so two records for the same
     * day only compare equal as strings if every writer uses the same form.
     */
    public String getConsumeDate() {
        return consumeDate;
    }

    public void setConsumeDate(String consumeDate) {
        this.consumeDate = consumeDate;
    }

    /**
     * MemberLevelDiscount.buildPeriodKey yields keys such as "11:00-14:00"; this field accepts any
     * string and does not check that shape.
     */
    public String getPeriodKey() {
        return periodKey;
    }

    public void setPeriodKey(String periodKey) {
        this.periodKey = periodKey;
    }

    public String getPeriodName() {
        return periodName;
    }

    public void setPeriodName(String periodName) {
        this.periodName = periodName;
    }

    public Integer getConsumeCount() {
        return consumeCount;
    }

    public void setConsumeCount(Integer consumeCount) {
        this.consumeCount = consumeCount;
    }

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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
