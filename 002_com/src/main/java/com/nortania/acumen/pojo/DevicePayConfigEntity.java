/*
 * JPA entity for device_pay_config, keyed by shop_id, so each shop id has at most one row holding
 * a store number, cashier number, store key and status. Timestamps are kept as plain strings, and
 * every setter stores its argument without parsing or checking it.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

// 设备支付配置表
@Entity
@Table(name = "device_pay_config")
public class DevicePayConfigEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // 门店id
    @Id
    @Column(name = "shop_id")
    private Integer shopId;

    // 门店编号
    @Column(name = "store_id")
    private String storeId;

    // 收银员编号
    @Column(name = "cashier_id")
    private String cashierId;

    // 门店密钥
    @Column(name = "store_key")
    private String storeKey;

    // 状态（0：启用 1：停用）
    @Column(name = "status")
    private Integer status;

    // 创建时间
    @Column(name = "create_time")
    private String createTime;

    // 修改时间
    @Column(name = "update_time")
    private String updateTime;

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getCashierId() {
        return cashierId;
    }

    public void setCashierId(String cashierId) {
        this.cashierId = cashierId;
    }

    public String getStoreKey() {
        return storeKey;
    }

    public void setStoreKey(String storeKey) {
        this.storeKey = storeKey;
    }

    /**
     * Status is an Integer that stays null until set, so callers comparing it with 0 or 1 should
     * use equals or check for null first; unboxing null throws NullPointerException.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Stored as text with no parsing, so whatever format is set is what gets persisted; no
     * ordering against updateTime is enforced.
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
