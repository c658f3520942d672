/*
 * Maps one row of the food_sales_promotion table to a JPA entity for a price promotion on one food
 * in one shop: its promotional prices, any quantity limit, the dates and daily hours it runs, and
 * its state. The annotations are on the fields, so the provider uses field access and the
 * accessors pass values through without checks. Several values are stored twice in different
 * forms, and nothing in this class keeps the copies consistent.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

// 菜品促销表
@Entity
@Table(name = "food_sales_promotion")
public class FoodSalesPromotionEntity implements Serializable {

    /**
     * The serialization id is fixed, so field changes do not alter it.
     */
    private static final long serialVersionUID = 1L;

    // 促销id
    @Id
    @Column(name = "promotion_id")
    private Integer promotionId;

    // 商户id
    @Column(name = "merchant_id")
    private Integer merchantId;

    // 门店id
    @Column(name = "shop_id")
    private Integer shopId;

    // 菜品id
    @Column(name = "food_id")
    private Integer foodId;

    // 促销标题
    @Column(name = "promotion_title")
    private String promotionTitle;

    // 促销价
    @Column(name = "sales_price")
    private BigDecimal salesPrice;

    // 会员促销价
    @Column(name = "vip_sales_price")
    private BigDecimal vipSalesPrice;

    // 扫码促销价
    @Column(name = "scan_sales_price")
    private BigDecimal scanSalesPrice;

    // 是否限量
    @Column(name = "is_limited")
    private Integer isLimited;

    // 限量数量
    @Column(name = "limited_quantity")
    private BigDecimal limitedQuantity;

    // 周期类型（0:按星期  1：按日期   2:按周期）
    @Column(name = "loop_type")
    private Integer loopType;

    // 指定日期
    @Column(name = "day_values")
    private String dayValues;

    // 开始日期
    @Column(name = "begin_date")
    private String beginDate;

    // 结束日期
    @Column(name = "end_date")
    private String endDate;

    // 开始时间
    @Column(name = "begin_time")
    private String beginTime;

    // 结束时间
    @Column(name = "end_time")
    private String endTime;

    // 开始时间（HHmm 形式的整数）
    @Column(name = "begin_time_int_val")
    private Integer beginTimeIntVal;

    // 结束时间（HHmm 形式的整数）
    @Column(name = "end_time_int_val")
    private Integer endTimeIntVal;

    // 状态（0:未开始 1:已停用  2：进行中 3：已结束）
    @Column(name = "status")
    private Integer status;

    // 唯一索引（门店_促销_菜品）
    @Column(name = "unique_index")
    private String uniqueIndex;

    // 是否上传
    @Column(name = "is_upload")
    private Integer isUpload;

    // 是否删除
    @Column(name = "is_deleted")
    private Integer isDeleted;

    // 最后操作人
    @Column(name = "last_operate_id")
    private Integer lastOperateId;

    // 创建时间
    @Column(name = "create_time")
    private String createTime;

    /**
     * promotionId alone is the mapped key, so within this entity each row needs its own
     * promotionId even when shop and food differ.
     */
    public Integer getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(Integer promotionId) {
        this.promotionId = promotionId;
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

    public Integer getFoodId() {
        return foodId;
    }

    public void setFoodId(Integer foodId) {
        this.foodId = foodId;
    }

    public String getPromotionTitle() {
        return promotionTitle;
    }

    public void setPromotionTitle(String promotionTitle) {
        this.promotionTitle = promotionTitle;
    }

    /**
     * The three promotional prices are separate columns, and none is derived from another or from
     * the food's own prices. They are BigDecimal, so compare with compareTo: 8.0 and 8.00 differ
     * under equals.
     */
    public BigDecimal getSalesPrice() {
        return salesPrice;
    }

    public void setSalesPrice(BigDecimal salesPrice) {
        this.salesPrice = salesPrice;
    }

    public BigDecimal getVipSalesPrice() {
        return vipSalesPrice;
    }

    public void setVipSalesPrice(BigDecimal vipSalesPrice) {
        this.vipSalesPrice = vipSalesPrice;
    }

    public BigDecimal getScanSalesPrice() {
        return scanSalesPrice;
    }

    public void setScanSalesPrice(BigDecimal scanSalesPrice) {
        this.scanSalesPrice = scanSalesPrice;
    }

    public Integer getIsLimited() {
        return isLimited;
    }

    /**
     * The isLimited flag and limitedQuantity are separate fields, and setting one does not touch
     * the other, so callers set both together.
     */
    public void setIsLimited(Integer isLimited) {
        this.isLimited = isLimited;
    }

    public BigDecimal getLimitedQuantity() {
        return limitedQuantity;
    }

    public void setLimitedQuantity(BigDecimal limitedQuantity) {
        this.limitedQuantity = limitedQuantity;
    }

    public Integer getLoopType() {
        return loopType;
    }

    public void setLoopType(Integer loopType) {
        this.loopType = loopType;
    }

    public String getDayValues() {
        return dayValues;
    }

    public void setDayValues(String dayValues) {
        this.dayValues = dayValues;
    }

    /**
     * Dates are Strings, so range checks on them compare text, which orders correctly only when
     * every value uses the same zero-padded, year-first layout.
     */
    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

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

    public Integer getBeginTimeIntVal() {
        return beginTimeIntVal;
    }

    /**
     * The integer form lets times compare numerically: 09:30 becomes 930 and 14:15 becomes 1415,
     * and 930 < 1415 matches clock order. This setter does not derive the value from beginTime, so
     * both must be set together to stay in agreement.
     */
    public void setBeginTimeIntVal(Integer beginTimeIntVal) {
        this.beginTimeIntVal = beginTimeIntVal;
    }

    public Integer getEndTimeIntVal() {
        return endTimeIntVal;
    }

    /**
     * The end uses the same encoding, so 22:00 is 2200. A window crossing midnight, such as 2200
     * to 200, has an end below its begin, so a simple begin <= t <= end test does not match it.
     */
    public void setEndTimeIntVal(Integer endTimeIntVal) {
        this.endTimeIntVal = endTimeIntVal;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getUniqueIndex() {
        return uniqueIndex;
    }

    /**
     * Stores the given string as-is and does not build it from shopId, promotionId and foodId, so
     * changing any of those does not update it.
     */
    public void setUniqueIndex(String uniqueIndex) {
        this.uniqueIndex = uniqueIndex;
    }

    public Integer getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
    }

    public Integer getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Integer isDeleted) {
        this.isDeleted = isDeleted;
    }

    public Integer getLastOperateId() {
        return lastOperateId;
    }

    public void setLastOperateId(Integer lastOperateId) {
        this.lastOperateId = lastOperateId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
