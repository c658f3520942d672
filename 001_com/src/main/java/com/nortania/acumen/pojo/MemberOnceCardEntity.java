/*
 * Maps one row of MEMBER_ONCE_CARD: a card a merchant defines, with its name, code, amount,
 * content text, commission ratio, validity, cross-store and cash-exchange flags, and status. One
 * extra field, content, is marked transient, so it exists only on the in-memory object for callers
 * to fill in and is never read from or written to the table. toString lists only some columns and
 * leaves out content, onceCardContent, isChangeMoney and shopId, so log lines built from it do not
 * show those values.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

//次卡
@Entity
@Table(name = "MEMBER_ONCE_CARD")
public class MemberOnceCardEntity implements Serializable {

    private static final long serialVersionUID = -8262512671177478375L;

    @Transient
    private String content;
    //次卡ID
    @Id
    @Column(name = "ID", unique = true, nullable = false, length = 10)
    private Integer id;

    //所属商家
    @Column(name = "MERCHANT_ID", nullable = true, length = 10)
    private Integer merchantId;

    //次卡名称
    @Column(name = "ONCE_CARD_NAME", nullable = true, length = 255)
    private String onceCardName;

    //次卡编码
    @Column(name = "ONCE_CARD_CODE", nullable = true, length = 255)
    private String onceCardCode;

    //次卡日期数量
    @Column(name = "ONCE_CARD_AMOUNT", nullable = true)
    private BigDecimal onceCardAmount;

    //次卡内容
    @Column(name = "ONCE_CARD_CONTENT", nullable = true, length = 1000)
    private String onceCardContent;

    //提成比例
    @Column(name = "PUSH_MONEY_RATIO", nullable = true)
    private BigDecimal pushMoneyRatio;

    //有效时间
    @Column(name = "VALID_TIME", nullable = true, length = 10)
    private Integer validTime;

    //是否支持跨店使用
    @Column(name = "IS_ACROSS_STORE", nullable = true, length = 10)
    private Integer isAcrossStore;

    //是否兑换现金
    @Column(name = "is_change_money", nullable = true, length = 10)
    private Integer isChangeMoney;

    //状态
    @Column(name = "STATUS", nullable = true, length = 2)
    private Integer status;

    //是否删除 0未删除 1删除
    @Column(name = "IS_DELETE", nullable = true, length = 10)
    private Integer isDelete;

    //创建时间
    @Column(name = "CREATE_TIME", nullable = true)
    private Timestamp createTime;

    //更新时间
    @Column(name = "UPDATE_TIME", nullable = true)
    private Timestamp updateTime;

    //门店id
    @Column(name = "SHOP_ID", nullable = true, length = 10)
    private Integer shopId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getIsChangeMoney() {
        return isChangeMoney;
    }

    public void setIsChangeMoney(Integer isChangeMoney) {
        this.isChangeMoney = isChangeMoney;
    }

    public String getOnceCardContent() {
        return onceCardContent;
    }

    public void setOnceCardContent(String onceCardContent) {
        this.onceCardContent = onceCardContent;
    }

    /**
     * No generation strategy is annotated on id, so code that creates a card must assign it.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public String getOnceCardName() {
        return onceCardName;
    }

    public void setOnceCardName(String onceCardName) {
        this.onceCardName = onceCardName;
    }

    public String getOnceCardCode() {
        return onceCardCode;
    }

    public void setOnceCardCode(String onceCardCode) {
        this.onceCardCode = onceCardCode;
    }

    /**
     * onceCardAmount is a BigDecimal, so compare it with compareTo, because equals treats 5 and
     * 5.0 as different.
     */
    public BigDecimal getOnceCardAmount() {
        return onceCardAmount;
    }

    public void setOnceCardAmount(BigDecimal onceCardAmount) {
        this.onceCardAmount = onceCardAmount;
    }

    public BigDecimal getPushMoneyRatio() {
        return pushMoneyRatio;
    }

    public void setPushMoneyRatio(BigDecimal pushMoneyRatio) {
        this.pushMoneyRatio = pushMoneyRatio;
    }

    /**
     * validTime here is an Integer column, not a date, so any end date must be computed by the
     * caller from it.
     */
    public Integer getValidTime() {
        return validTime;
    }

    public void setValidTime(Integer validTime) {
        this.validTime = validTime;
    }

    /**
     * isAcrossStore and isChangeMoney are nullable Integer flags, so null can appear alongside
     * whatever codes callers write.
     */
    public Integer getIsAcrossStore() {
        return isAcrossStore;
    }

    public void setIsAcrossStore(Integer isAcrossStore) {
        this.isAcrossStore = isAcrossStore;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * isDelete is nullable, so besides 0 and 1 it may read back null, and code that tests it must
     * decide how null counts.
     */
    public Integer getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(Integer isDelete) {
        this.isDelete = isDelete;
    }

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

    /**
     * The string is built by concatenating each listed field, so null fields print as "null" and
     * Timestamps print in their own toString format.
     */
    @Override
    public String toString() {
        return "MemberOnceCardEntity{" +
                "id=" + id +
                ", merchantId=" + merchantId +
                ", onceCardName='" + onceCardName + '\'' +
                ", onceCardCode='" + onceCardCode + '\'' +
                ", onceCardAmount=" + onceCardAmount +
                ", pushMoneyRatio=" + pushMoneyRatio +
                ", validTime=" + validTime +
                ", isAcrossStore=" + isAcrossStore +
                ", status=" + status +
                ", isDelete=" + isDelete +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                '}';
    }

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }
}
