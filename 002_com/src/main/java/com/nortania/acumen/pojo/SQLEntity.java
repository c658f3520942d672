/*
 * Holds one column name read from a table-info query; it carries no JPA annotations, so it maps to
 * no table.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;

// 表字段信息（PRAGMA table_info）
public class SQLEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // 字段名
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
