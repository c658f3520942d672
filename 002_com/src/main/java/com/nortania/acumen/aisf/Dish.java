/*
 * Plain JavaBean for a dish exchanged with the recognition plugin, carried as code, name,
 * BigDecimal price and category name; fastjson maps it through these getters and setters, so
 * renaming them changes the JSON keys.
 */
package com.nortania.acumen.aisf;

import java.math.BigDecimal;

/**
 * AI 社餐菜品：同步给识别插件的菜品，也是插件识别结果中的一项
 */
public class Dish {

    /** 菜品编码 */
    private String code;
    /** 菜品名称 */
    private String name;
    /** 价格 */
    private BigDecimal price;
    /** 分类名称 */
    private String type;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
