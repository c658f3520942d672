/*
 * JPA entity for one row of company_info, keyed by company_id and tied to a merchant id and a shop
 * id. Alongside contact text it holds an arrears count, two BigDecimal arrears amounts and the id
 * of the last operator. Every setter stores its value unchanged, so the count, the total and the
 * remaining amount agree only if the code that fills them keeps them in step.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

// 挂账单位表
@Entity
@Table(name = "company_info")
public class CompanyInfoEntity implements Serializable {

    /**
     * Kept fixed so instances serialized earlier still deserialize after recompiling; changing it
     * makes those older streams fail to load.
     */
    private static final long serialVersionUID = 1L;

    // 单位id
    @Id
    @Column(name = "company_id")
    private Integer companyId;

    // 商户id
    @Column(name = "merchant_id")
    private Integer merchantId;

    // 门店id
    @Column(name = "shop_id")
    private Integer shopId;

    // 单位名称
    @Column(name = "company_name")
    private String companyName;

    // 联系人手机
    @Column(name = "phone")
    private String phone;

    // 联系电话
    @Column(name = "tel")
    private String tel;

    // 备注
    @Column(name = "remarks")
    private String remarks;

    // 挂账单数
    @Column(name = "arrears_order_count")
    private Integer arrearsOrderCount;

    // 挂账总金额
    @Column(name = "arrears_total_amount")
    private BigDecimal arrearsTotalAmount;

    // 剩余欠款金额
    @Column(name = "surplus_payment_amount")
    private BigDecimal surplusPaymentAmount;

    // 最后操作人
    @Column(name = "last_operate_id")
    private Integer lastOperateId;

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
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

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public Integer getArrearsOrderCount() {
        return arrearsOrderCount;
    }

    /**
     * Takes an Integer, so null is accepted; unboxing a null count into an int throws
     * NullPointerException.
     */
    public void setArrearsOrderCount(Integer arrearsOrderCount) {
        this.arrearsOrderCount = arrearsOrderCount;
    }

    public BigDecimal getArrearsTotalAmount() {
        return arrearsTotalAmount;
    }

    /**
     * Compare amounts with compareTo, not equals: BigDecimal equals also compares scale, so 100.0
     * and 100.00 count as unequal.
     */
    public void setArrearsTotalAmount(BigDecimal arrearsTotalAmount) {
        this.arrearsTotalAmount = arrearsTotalAmount;
    }

    public BigDecimal getSurplusPaymentAmount() {
        return surplusPaymentAmount;
    }

    /**
     * Nothing here bounds this amount by the arrears total or by zero; a value larger than the
     * total is stored as is.
     */
    public void setSurplusPaymentAmount(BigDecimal surplusPaymentAmount) {
        this.surplusPaymentAmount = surplusPaymentAmount;
    }

    public Integer getLastOperateId() {
        return lastOperateId;
    }

    /**
     * Holds only an id; the operator's name is not stored on this entity.
     */
    public void setLastOperateId(Integer lastOperateId) {
        this.lastOperateId = lastOperateId;
    }
}
