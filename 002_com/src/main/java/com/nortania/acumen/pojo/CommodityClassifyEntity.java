/*
 * JPA entity mapping the commodity_classify table, one instance per row keyed by a Long id; the
 * getters and setters read and write the two mapped columns without any checks.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

// 商品分类表
@Entity
@Table(name = "commodity_classify")
public class CommodityClassifyEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // 分类id
    @Id
    @Column(name = "id")
    private Long id;

    // 分类名称
    @Column(name = "name")
    private String name;

    /**
     * Returns null on a new instance until the id is set, because the key is a wrapper type.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
