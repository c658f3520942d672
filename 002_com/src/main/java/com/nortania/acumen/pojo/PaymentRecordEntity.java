/*
 * Maps rows of payment_record to a JPA entity holding one payment event for a merchant and shop.
 * The event is tied to a source record through sourceId and sourceType, and optionally to a third
 * party through partyId. Each row carries the method, amount, exchange data, scan-pay details and
 * a status. Upload bookkeeping, a deletion flag, the last operator and three timestamps complete
 * the record. Persistence uses field access because @Id is on recordId. Each accessor only copies
 * its value, so code that reads or writes these records keeps the fields consistent, such as
 * amount against exchange or upload flag against error count.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

// 支付记录表
@Entity
@Table(name = "payment_record")
public class PaymentRecordEntity implements Serializable {

    /**
     * Fixed serial version; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    // 记录id
    @Id
    @Column(name = "record_id")
    private Integer recordId;

    // 商户id
    @Column(name = "merchant_id")
    private Integer merchantId;

    // 门店id
    @Column(name = "shop_id")
    private Integer shopId;

    // 来源id（订单id等）
    @Column(name = "source_id")
    private Integer sourceId;

    // 来源类型
    @Column(name = "source_type")
    private Integer sourceType;

    // 相关方id（挂账单位、会员等）
    @Column(name = "party_id")
    private Integer partyId;

    // 记录类型
    @Column(name = "record_type")
    private Integer recordType;

    // 支付方式
    @Column(name = "payment_method")
    private Integer paymentMethod;

    // 其他支付方式名称
    @Column(name = "other_method_name")
    private String otherMethodName;

    // 支付金额
    @Column(name = "payment_amount")
    private BigDecimal paymentAmount;

    // 汇率
    @Column(name = "method_exchange")
    private BigDecimal methodExchange;

    // 外币金额
    @Column(name = "method_exchange_amount")
    private BigDecimal methodExchangeAmount;

    // 是否扫码支付
    @Column(name = "is_scan_pay")
    private Integer isScanPay;

    // 扫码支付单号
    @Column(name = "scan_pay_code")
    private String scanPayCode;

    // 扫码支付返回信息
    @Column(name = "union_json_obj")
    private String unionJsonObj;

    // 状态
    @Column(name = "status")
    private Integer status;

    // 备注
    @Column(name = "remarks")
    private String remarks;

    // 是否上传
    @Column(name = "is_upload")
    private Integer isUpload;

    // 上传失败次数
    @Column(name = "upload_error_count")
    private Integer uploadErrorCount;

    // 是否删除
    @Column(name = "is_deleted")
    private Integer isDeleted;

    // 最后操作人
    @Column(name = "last_operate_id")
    private Integer lastOperateId;

    // 统计时间
    @Column(name = "statistics_time")
    private Date statisticsTime;

    // 创建时间
    @Column(name = "create_time")
    private Date createTime;

    // 修改时间
    @Column(name = "update_time")
    private Date updateTime;

    public Integer getRecordId() {
        return recordId;
    }

    /**
     * The key column is record_id; null until assigned by the caller or the database.
     */
    public void setRecordId(Integer recordId) {
        this.recordId = recordId;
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

    public Integer getSourceId() {
        return sourceId;
    }

    public void setSourceId(Integer sourceId) {
        this.sourceId = sourceId;
    }

    public Integer getSourceType() {
        return sourceType;
    }

    /**
     * Tells callers how to interpret sourceId; the two must be set together, as nothing here links
     * them.
     */
    public void setSourceType(Integer sourceType) {
        this.sourceType = sourceType;
    }

    public Integer getPartyId() {
        return partyId;
    }

    /**
     * May stay null when no third party applies; no check ties it to sourceType.
     */
    public void setPartyId(Integer partyId) {
        this.partyId = partyId;
    }

    public Integer getRecordType() {
        return recordType;
    }

    public void setRecordType(Integer recordType) {
        this.recordType = recordType;
    }

    public Integer getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(Integer paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getOtherMethodName() {
        return otherMethodName;
    }

    /**
     * Free text kept beside paymentMethod; nothing here requires it to be set only for a
     * particular method code.
     */
    public void setOtherMethodName(String otherMethodName) {
        this.otherMethodName = otherMethodName;
    }

    public BigDecimal getPaymentAmount() {
        return paymentAmount;
    }

    /**
     * Stored as given, with no rounding or sign check, so callers decide how refunds or reversals
     * are represented.
     */
    public void setPaymentAmount(BigDecimal paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public BigDecimal getMethodExchange() {
        return methodExchange;
    }

    /**
     * Stored without validation; a zero or null rate is accepted here.
     */
    public void setMethodExchange(BigDecimal methodExchange) {
        this.methodExchange = methodExchange;
    }

    public BigDecimal getMethodExchangeAmount() {
        return methodExchangeAmount;
    }

    /**
     * Not derived from paymentAmount and methodExchange; nothing here multiplies or divides them,
     * so callers must set all three consistently.
     */
    public void setMethodExchangeAmount(BigDecimal methodExchangeAmount) {
        this.methodExchangeAmount = methodExchangeAmount;
    }

    public Integer getIsScanPay() {
        return isScanPay;
    }

    /**
     * Integer flag; scanPayCode and unionJsonObj are only meaningful when callers set this
     * accordingly.
     */
    public void setIsScanPay(Integer isScanPay) {
        this.isScanPay = isScanPay;
    }

    public String getScanPayCode() {
        return scanPayCode;
    }

    public void setScanPayCode(String scanPayCode) {
        this.scanPayCode = scanPayCode;
    }

    public String getUnionJsonObj() {
        return unionJsonObj;
    }

    /**
     * Holds the response as raw text; nothing here parses or validates it.
     */
    public void setUnionJsonObj(String unionJsonObj) {
        this.unionJsonObj = unionJsonObj;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public Integer getIsUpload() {
        return isUpload;
    }

    /**
     * Independent of uploadErrorCount; setting one leaves the other unchanged.
     */
    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
    }

    public Integer getUploadErrorCount() {
        return uploadErrorCount;
    }

    /**
     * Not incremented here. A caller must read it, add one and set it back, treating null as zero,
     * or the addition throws NullPointerException on unboxing.
     */
    public void setUploadErrorCount(Integer uploadErrorCount) {
        this.uploadErrorCount = uploadErrorCount;
    }

    public Integer getIsDeleted() {
        return isDeleted;
    }

    /**
     * Deletion is only recorded as a column value; this class removes nothing.
     */
    public void setIsDeleted(Integer isDeleted) {
        this.isDeleted = isDeleted;
    }

    public Integer getLastOperateId() {
        return lastOperateId;
    }

    /**
     * Holds an employee id as a plain integer; no relation mapping loads the employee.
     */
    public void setLastOperateId(Integer lastOperateId) {
        this.lastOperateId = lastOperateId;
    }

    public Date getStatisticsTime() {
        return statisticsTime;
    }

    /**
     * Kept apart from createTime, so a payment can be counted in a different period from when the
     * row was created.
     */
    public void setStatisticsTime(Date statisticsTime) {
        this.statisticsTime = statisticsTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    /**
     * Keeps the caller's Date reference; mutating that object later changes this entity.
     */
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    /**
     * Not refreshed automatically; callers that modify the record must set it.
     */
    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
