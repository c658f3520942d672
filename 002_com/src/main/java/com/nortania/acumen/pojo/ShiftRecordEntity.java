/*
 * Maps rows of shift_record to a JPA entity describing one employee's shift handover. It holds the
 * start and end times, the amount carried in, the cash counted, the amounts handed in and left
 * over, and text breakdowns of cash and payments. Upload and deletion flags and a creation time
 * complete the record. Persistence uses field access because @Id is on shiftId. Every accessor
 * only copies its value, so the arithmetic between the amounts is done entirely by callers.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

// 交班记录表
@Entity
@Table(name = "shift_record")
public class ShiftRecordEntity implements Serializable {

    /**
     * Fixed serial version; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    // 交班id
    @Id
    @Column(name = "shift_id")
    private Integer shiftId;

    // 商户id
    @Column(name = "merchant_id")
    private Integer merchantId;

    // 门店id
    @Column(name = "shop_id")
    private Integer shopId;

    // 交班员工id
    @Column(name = "employee_id")
    private Integer employeeId;

    // 开始时间
    @Column(name = "shift_start_time")
    private Date shiftStartTime;

    // 交班时间
    @Column(name = "shift_end_time")
    private Date shiftEndTime;

    // 上班留存
    @Column(name = "before_shift_surplus")
    private BigDecimal beforeShiftSurplus;

    // 现金金额
    @Column(name = "shift_cash_amount")
    private BigDecimal shiftCashAmount;

    // 上交金额
    @Column(name = "commit_amount")
    private BigDecimal commitAmount;

    // 留存金额
    @Column(name = "surplus_amount")
    private BigDecimal surplusAmount;

    // 现金明细
    @Column(name = "cash_detail_text")
    private String cashDetailText;

    // 支付明细
    @Column(name = "payment_detail_text")
    private String paymentDetailText;

    // 备注
    @Column(name = "remarks")
    private String remarks;

    // 是否上传
    @Column(name = "is_upload")
    private Integer isUpload;

    // 是否删除
    @Column(name = "is_deleted")
    private Integer isDeleted;

    // 创建时间
    @Column(name = "create_time")
    private Date createTime;

    public Integer getShiftId() {
        return shiftId;
    }

    /**
     * The key column is shift_id; null until assigned by the caller or the database.
     */
    public void setShiftId(Integer shiftId) {
        this.shiftId = shiftId;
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

    public Integer getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Integer employeeId) {
        this.employeeId = employeeId;
    }

    public Date getShiftStartTime() {
        return shiftStartTime;
    }

    /**
     * Keeps the caller's Date reference; mutating that object later changes this entity.
     */
    public void setShiftStartTime(Date shiftStartTime) {
        this.shiftStartTime = shiftStartTime;
    }

    public Date getShiftEndTime() {
        return shiftEndTime;
    }

    /**
     * No check orders it against shiftStartTime, so an end before the start is accepted.
     */
    public void setShiftEndTime(Date shiftEndTime) {
        this.shiftEndTime = shiftEndTime;
    }

    public BigDecimal getBeforeShiftSurplus() {
        return beforeShiftSurplus;
    }

    /**
     * Stored independently; it is not copied from any previous shift record here.
     */
    public void setBeforeShiftSurplus(BigDecimal beforeShiftSurplus) {
        this.beforeShiftSurplus = beforeShiftSurplus;
    }

    public BigDecimal getShiftCashAmount() {
        return shiftCashAmount;
    }

    /**
     * Stored as given, with no rounding applied here.
     */
    public void setShiftCashAmount(BigDecimal shiftCashAmount) {
        this.shiftCashAmount = shiftCashAmount;
    }

    public BigDecimal getCommitAmount() {
        return commitAmount;
    }

    /**
     * Not checked against shiftCashAmount; a hand-in larger than the cash counted is accepted.
     */
    public void setCommitAmount(BigDecimal commitAmount) {
        this.commitAmount = commitAmount;
    }

    public BigDecimal getSurplusAmount() {
        return surplusAmount;
    }

    /**
     * Not derived here. With shiftCashAmount 500 and commitAmount 300, surplusAmount does not
     * become 200; it stays null until a caller sets it.
     */
    public void setSurplusAmount(BigDecimal surplusAmount) {
        this.surplusAmount = surplusAmount;
    }

    public String getCashDetailText() {
        return cashDetailText;
    }

    /**
     * Raw text; nothing here parses it or checks it matches shiftCashAmount.
     */
    public void setCashDetailText(String cashDetailText) {
        this.cashDetailText = cashDetailText;
    }

    public String getPaymentDetailText() {
        return paymentDetailText;
    }

    /**
     * Raw text with no parsing; its totals are not compared with the amount fields.
     */
    public void setPaymentDetailText(String paymentDetailText) {
        this.paymentDetailText = paymentDetailText;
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
     * Integer flag with no validation; callers set it after an upload succeeds.
     */
    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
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

    /**
     * Returns the held Date object itself, not a copy.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
