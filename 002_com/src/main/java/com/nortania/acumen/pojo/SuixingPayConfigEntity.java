/*
 * JPA entity for a row of suixing_pay_config. It ties a merchant and shop to the payment
 * provider's organisation, merchant and store numbers, and to sub-merchant numbers for WeChat and
 * Alipay. Besides these identifiers it holds an enable flag, the creating user, and creation and
 * update times. The times are kept as strings rather than date types, so their format is whatever
 * the writer supplies.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

// 随行付支付配置表
@Entity
@Table(name = "suixing_pay_config")
public class SuixingPayConfigEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // 主键
    @Id
    @Column(name = "id")
    private Integer id;

    // 商户id
    @Column(name = "merchant_id")
    private Integer merchantId;

    // 门店id
    @Column(name = "shop_id")
    private Integer shopId;

    // 机构编号
    @Column(name = "org_id")
    private String orgId;

    // 商户编号
    @Column(name = "mno")
    private String mno;

    // 门店编号
    @Column(name = "store_num")
    private String storeNum;

    // 微信子商户号
    @Column(name = "wx_sub_mch")
    private String wxSubMch;

    // 支付宝子商户号
    @Column(name = "zfb_sub_mch")
    private String zfbSubMch;

    // 状态（0：启用 1：停用）
    @Column(name = "status")
    private Integer status;

    // 创建人
    @Column(name = "create_by")
    private Integer createBy;

    // 创建时间
    @Column(name = "create_time")
    private String createTime;

    // 修改时间
    @Column(name = "update_time")
    private String updateTime;

    public Integer getId() {
        return id;
    }

    /**
     * The id has no generation strategy, so it must be assigned before persisting.
     */
    public void setId(Integer id) {
        this.id = id;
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

    /**
     * Organisation id, merchant number and store number are free-form strings, and nothing here
     * checks their format.
     */
    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getMno() {
        return mno;
    }

    public void setMno(String mno) {
        this.mno = mno;
    }

    public String getStoreNum() {
        return storeNum;
    }

    public void setStoreNum(String storeNum) {
        this.storeNum = storeNum;
    }

    public String getWxSubMch() {
        return wxSubMch;
    }

    public void setWxSubMch(String wxSubMch) {
        this.wxSubMch = wxSubMch;
    }

    public String getZfbSubMch() {
        return zfbSubMch;
    }

    public void setZfbSubMch(String zfbSubMch) {
        this.zfbSubMch = zfbSubMch;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Status is a boxed Integer, so null means unset and is distinct from 0, which the field
     * comment gives as enabled. A check against 0 should guard against null first.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getCreateBy() {
        return createBy;
    }

    public void setCreateBy(Integer createBy) {
        this.createBy = createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Times are plain strings, so sorting or comparing them works only if every writer uses the
     * same fixed-width format.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
