/*
 * Maps one row of the meal_brand table to a JPA entity holding a brand number, its display name, a
 * status, a deletion flag and a creation time. The annotations are on the fields, so the accessors
 * pass values through without checks.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

// 餐牌表
@Entity
@Table(name = "meal_brand")
public class MealBrandEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // 餐牌号
    @Id
    @Column(name = "brand_id")
    private Integer brandId;

    // 餐牌名称
    @Column(name = "title_name")
    private String titleName;

    // 状态
    @Column(name = "status")
    private Integer status;

    // 是否删除
    @Column(name = "is_deleted")
    private Integer isDeleted;

    // 创建时间
    @Column(name = "create_time")
    private String createTime;

    /**
     * The brand number is itself the primary key, so two rows cannot share one number.
     */
    public Integer getBrandId() {
        return brandId;
    }

    public void setBrandId(Integer brandId) {
        this.brandId = brandId;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Deletion is only an Integer column here, and setting it does not remove anything by itself.
     */
    public Integer getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Integer isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
