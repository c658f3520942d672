/*
 * Holds one product line for printing: category id, name and sort rank, product code and name, and
 * quantity, unit, prices, amount, discount and taste as ready-formatted strings. A list of Payment
 * objects sits beside the single taste string. The bean is Serializable so it can travel inside
 * FPrintBean's commodity list. No value is computed here.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.util.List;

// 打印商品行
public class FCommodity implements Serializable {

    private static final long serialVersionUID = 1L;

    // 分类id
    private Integer categoryId;

    // 分类名称
    private String categoryName;

    // 分类排序
    private Integer categoryRank;

    // 编号
    private String code;

    // 菜品名称
    private String dishName;

    // 数量
    private String dNum;

    // 单位
    private String unit;

    // 单价
    private String price;

    // 原价
    private String oldPrice;

    // 金额
    private String money;

    // 优惠
    private String discounts;

    // 口味
    private String taste;

    // 口味列表
    private List<Payment> tastes;

    // 销售员
    private String salesman;

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Integer getCategoryRank() {
        return categoryRank;
    }

    /**
     * Integer rank that stays null until set; any sorting by it must handle null before unboxing.
     */
    public void setCategoryRank(Integer categoryRank) {
        this.categoryRank = categoryRank;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDishName() {
        return dishName;
    }

    public void setDishName(String dishName) {
        this.dishName = dishName;
    }

    /**
     * Accessor names with a lower-case d keep the JavaBeans property name dNum; if renamed to
     * getDNum, Introspector would report the property as DNum instead.
     */
    public String getdNum() {
        return dNum;
    }

    public void setdNum(String dNum) {
        this.dNum = dNum;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getMoney() {
        return money;
    }

    /**
     * The amount is text, so nothing checks that it equals price times dNum; price "12.00" and
     * dNum "3" give money "36.00" only if the caller sets it.
     */
    public void setMoney(String money) {
        this.money = money;
    }

    public String getDiscounts() {
        return discounts;
    }

    public void setDiscounts(String discounts) {
        this.discounts = discounts;
    }

    public String getTaste() {
        return taste;
    }

    public void setTaste(String taste) {
        this.taste = taste;
    }

    public List<Payment> getTastes() {
        return tastes;
    }

    /**
     * Stores the list reference itself, so adding to that list later also changes this line's
     * tastes.
     */
    public void setTastes(List<Payment> tastes) {
        this.tastes = tastes;
    }

    public String getSalesman() {
        return salesman;
    }

    public void setSalesman(String salesman) {
        this.salesman = salesman;
    }
}
