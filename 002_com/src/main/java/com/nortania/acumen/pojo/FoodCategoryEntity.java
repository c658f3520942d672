/*
 * Maps one row of the food_category table to a JPA entity, with every column held in a nullable
 * wrapper or String field behind plain getter and setter pairs. The mapping annotations sit on the
 * fields, so the persistence provider reads and writes the fields directly, and the accessors
 * carry no checks or defaults.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

// 菜品分类表
@Entity
@Table(name = "food_category")
public class FoodCategoryEntity implements Serializable {

    /**
     * The serialization id is fixed, so adding or removing fields does not by itself change it.
     */
    private static final long serialVersionUID = 1L;

    // 分类id
    @Id
    @Column(name = "id")
    private Integer id;

    // 上级分类id
    @Column(name = "category_id")
    private Integer categoryId;

    // 分类名称
    @Column(name = "name")
    private String name;

    // 分类排序
    @Column(name = "category_rank")
    private Integer categoryRank;

    // 是否显示（0：显示 1：隐藏）
    @Column(name = "is_show")
    private Integer isShow;

    // 适用范围
    @Column(name = "apply_range")
    private String applyRange;

    // 备注
    @Column(name = "remark")
    private String remark;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * The parent is a bare integer with no mapped association, so any category tree has to be
     * assembled by matching it against other rows' id values.
     */
    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCategoryRank() {
        return categoryRank;
    }

    public void setCategoryRank(Integer categoryRank) {
        this.categoryRank = categoryRank;
    }

    public Integer getIsShow() {
        return isShow;
    }

    public void setIsShow(Integer isShow) {
        this.isShow = isShow;
    }

    public String getApplyRange() {
        return applyRange;
    }

    public void setApplyRange(String applyRange) {
        this.applyRange = applyRange;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
