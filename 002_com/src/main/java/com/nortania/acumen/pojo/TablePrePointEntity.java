/*
 * JPA entity for table_pre_point, keyed by table category id. Each row keeps an on/off flag, the
 * pre-ordered dishes as one JSON string, and creation and update time strings.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

// 桌台预点菜品表
@Entity
@Table(name = "table_pre_point")
public class TablePrePointEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // 桌台分类id
    @Id
    @Column(name = "category_id")
    private Integer categoryId;

    // 是否开启（1：开启）
    @Column(name = "is_open")
    private Integer isOpen;

    // 预点菜品（JSON）
    @Column(name = "food_item")
    private String foodItem;

    // 创建时间
    @Column(name = "create_time")
    private String createTime;

    // 修改时间
    @Column(name = "update_time")
    private String updateTime;

    public Integer getCategoryId() {
        return categoryId;
    }

    /**
     * The category id is the primary key, so each table category has at most one row.
     */
    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public Integer getIsOpen() {
        return isOpen;
    }

    /**
     * Only 1 is documented as open; null and other values have no meaning stated here.
     */
    public void setIsOpen(Integer isOpen) {
        this.isOpen = isOpen;
    }

    public String getFoodItem() {
        return foodItem;
    }

    /**
     * Food items are held as raw text, and this class neither parses nor checks the JSON.
     */
    public void setFoodItem(String foodItem) {
        this.foodItem = foodItem;
    }

    public String getCreateTime() {
        return createTime;
    }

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
