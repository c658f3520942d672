/*
 * Maps rows of money_category to a JPA entity describing one currency with its exchange rate,
 * default flag and sort order. Persistence uses field access because @Id is on a field.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

// 外币类别表
@Entity
@Table(name = "money_category")
public class MoneyCategoryEntity implements Serializable {

    /**
     * Fixed serial version; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    // 主键
    @Id
    @Column(name = "id")
    private Integer id;

    // 币种名称
    @Column(name = "name")
    private String name;

    // 汇率
    @Column(name = "exchange")
    private BigDecimal exchange;

    // 是否默认（0：是 1：否）
    @Column(name = "isdefault")
    private Integer isdefault;

    // 排序
    @Column(name = "sort")
    private Integer sort;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getExchange() {
        return exchange;
    }

    /**
     * Stores the BigDecimal reference as given; scale and precision are not adjusted here.
     */
    public void setExchange(BigDecimal exchange) {
        this.exchange = exchange;
    }

    public Integer getIsdefault() {
        return isdefault;
    }

    /**
     * Nothing here keeps a single default row, so several rows can carry the default value at
     * once.
     */
    public void setIsdefault(Integer isdefault) {
        this.isdefault = isdefault;
    }

    public Integer getSort() {
        return sort;
    }

    /**
     * Raw ordering key; no uniqueness is enforced, so ties keep whatever order the query returns.
     */
    public void setSort(Integer sort) {
        this.sort = sort;
    }
}
