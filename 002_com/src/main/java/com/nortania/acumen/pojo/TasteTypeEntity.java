/*
 * JPA entity for taste_type, a named category belonging to a merchant, with an integer type code,
 * a sort value and a display flag.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

// 口味类型表
@Entity
@Table(name = "taste_type")
public class TasteTypeEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // 主键
    @Id
    @Column(name = "id")
    private Integer id;

    // 商户id
    @Column(name = "merchant_id")
    private Integer merchantId;

    // 类型名称
    @Column(name = "name")
    private String name;

    // 类型
    @Column(name = "type")
    private Integer type;

    // 排序
    @Column(name = "sort")
    private Integer sort;

    // 是否显示
    @Column(name = "ishow")
    private Integer ishow;

    public Integer getId() {
        return id;
    }

    /**
     * The id has no generation strategy, so it must be set before persisting.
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getSort() {
        return sort;
    }

    /**
     * Sort is an Integer that may be null, so any ordering by it needs a rule for nulls.
     */
    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Integer getIshow() {
        return ishow;
    }

    /**
     * The display flag is an Integer code whose values are not defined here.
     */
    public void setIshow(Integer ishow) {
        this.ishow = ishow;
    }
}
