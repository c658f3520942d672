/*
 * JPA entity mapping the commodity table row by row, keyed by an Integer id; the setters store the
 * name and bar code columns exactly as given.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

// 商品表
@Entity
@Table(name = "commodity")
public class CommodityEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // 商品id
    @Id
    @Column(name = "id")
    private Integer id;

    // 商品名称
    @Column(name = "name")
    private String name;

    // 条码
    @Column(name = "bar_code")
    private String barCode;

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

    public String getBarCode() {
        return barCode;
    }

    /**
     * Stores the code as text, so leading zeros such as "0012" are kept exactly; nothing here
     * checks its format or uniqueness.
     */
    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }
}
