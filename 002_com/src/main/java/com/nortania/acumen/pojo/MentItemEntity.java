/*
 * Maps rows of the menu_item table to a JPA entity that holds only the integer primary key. The
 * @Id annotation sits on the field, so the JPA provider reads and writes the field directly rather
 * than going through the accessors.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

// 菜单明细表
@Entity
@Table(name = "menu_item")
public class MentItemEntity implements Serializable {

    /**
     * Fixed serial version; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    // 主键
    @Id
    @Column(name = "id")
    private Integer id;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
