/*
 * JPA entity for the taste table, where each row is one flavour option for a merchant. A row has a
 * title, a type, an extra charge, a description, a shortcut flag, a deletion flag, a sort value
 * and an update time. Deletion is recorded in the deleted column of the row itself, and the entity
 * does not hide deleted rows on its own.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

// 口味表
@Entity
@Table(name = "taste")
public class TasteEntity implements Serializable {

    /**
     * Fixed at 1 so serialized forms stay readable after fields are added; any new field then
     * reads as null.
     */
    private static final long serialVersionUID = 1L;

    // 主键
    @Id
    @Column(name = "id")
    private Integer id;

    // 商户id
    @Column(name = "merchant_id")
    private Integer merchantId;

    // 口味名称
    @Column(name = "title")
    private String title;

    // 口味类型
    @Column(name = "type")
    private Integer type;

    // 加价
    @Column(name = "cost_fee")
    private BigDecimal costFee;

    // 描述
    @Column(name = "description")
    private String description;

    // 是否快捷口味
    @Column(name = "isshortcut")
    private Integer isshortcut;

    // 是否删除
    @Column(name = "deleted")
    private Integer deleted;

    // 排序
    @Column(name = "sort")
    private Integer sort;

    // 修改时间
    @Column(name = "update_time")
    private Date updateTime;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public BigDecimal getCostFee() {
        return costFee;
    }

    /**
     * The cost fee is a BigDecimal for exact money values. A null fee is not the same as zero, so
     * any sum over tastes must handle null explicitly.
     */
    public void setCostFee(BigDecimal costFee) {
        this.costFee = costFee;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getIsshortcut() {
        return isshortcut;
    }

    /**
     * The shortcut flag is an Integer code whose values are not defined here, and it may be null.
     */
    public void setIsshortcut(Integer isshortcut) {
        this.isshortcut = isshortcut;
    }

    public Integer getDeleted() {
        return deleted;
    }

    /**
     * The deleted flag is likewise an Integer that may be null, so a check for "not deleted" must
     * decide how to treat null.
     */
    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    /**
     * Unlike the string times in the other entities here, the update time is a java.util.Date.
     * Date is mutable and is stored by reference, so changing the passed Date afterwards also
     * changes this entity.
     */
    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
