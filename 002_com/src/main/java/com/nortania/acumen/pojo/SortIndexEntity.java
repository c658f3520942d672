/*
 * JPA entity for one row of the sort_index table, holding a primary key, an integer type, a
 * category id and an ordering number, each with a getter and setter pair.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

// 排序表
@Entity
@Table(name = "sort_index")
public class SortIndexEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // 主键
    @Id
    @Column(name = "id")
    private Integer id;

    // 类型
    @Column(name = "type")
    private Integer type;

    // 分类id
    @Column(name = "category_id")
    private Integer categoryId;

    // 排序号
    @Column(name = "index")
    private Integer index;

    public Integer getId() {
        return id;
    }

    /**
     * No generation strategy is declared on the id, so the caller must set it before the entity is
     * persisted.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public Integer getIndex() {
        return index;
    }

    /**
     * The index is stored as an Integer, so an unset index stays null rather than 0.
     */
    public void setIndex(Integer index) {
        this.index = index;
    }
}
