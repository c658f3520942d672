/*
 * Maps rows of set_meal_item to a JPA entity describing one slot of a set meal for a merchant.
 * Each slot has a default dish, optional dishes with their quantities and surcharges, and a price.
 * Persistence uses field access because @Id is on a field. The three optional values are single
 * text columns, so their inner layout is produced and read by callers.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

// 套餐明细表
@Entity
@Table(name = "set_meal_item")
public class SetMealItemEntity implements Serializable {

    /**
     * Fixed serial version; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    // 主键
    @Id
    @Column(name = "id")
    private Integer id;

    // 商户id
    @Column(name = "merchant_id")
    private Integer merchantId;

    // 套餐菜品id
    @Column(name = "food_id")
    private Integer foodId;

    // 默认菜品id
    @Column(name = "default_food_id")
    private Integer defaultFoodId;

    // 可选菜品id
    @Column(name = "optional_food_id")
    private String optionalFoodId;

    // 可选菜品数量
    @Column(name = "optional_food_qty")
    private String optionalFoodQty;

    // 可选菜品加价
    @Column(name = "optional_food_increase_price")
    private String optionalFoodIncreasePrice;

    // 价格
    @Column(name = "price")
    private BigDecimal price;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public Integer getFoodId() {
        return foodId;
    }

    /**
     * Refers to the set-meal dish itself, distinct from defaultFoodId, which names the dish chosen
     * when no option is picked.
     */
    public void setFoodId(Integer foodId) {
        this.foodId = foodId;
    }

    public Integer getDefaultFoodId() {
        return defaultFoodId;
    }

    public void setDefaultFoodId(Integer defaultFoodId) {
        this.defaultFoodId = defaultFoodId;
    }

    public String getOptionalFoodId() {
        return optionalFoodId;
    }

    /**
     * Stored as one string; nothing here splits it or checks its entries.
     */
    public void setOptionalFoodId(String optionalFoodId) {
        this.optionalFoodId = optionalFoodId;
    }

    public String getOptionalFoodQty() {
        return optionalFoodQty;
    }

    /**
     * Kept as text beside optionalFoodId; nothing here keeps the two consistent.
     */
    public void setOptionalFoodQty(String optionalFoodQty) {
        this.optionalFoodQty = optionalFoodQty;
    }

    public String getOptionalFoodIncreasePrice() {
        return optionalFoodIncreasePrice;
    }

    /**
     * Text, not a number; no parsing happens here, so any malformed value surfaces only when a
     * caller parses it.
     */
    public void setOptionalFoodIncreasePrice(String optionalFoodIncreasePrice) {
        this.optionalFoodIncreasePrice = optionalFoodIncreasePrice;
    }

    public BigDecimal getPrice() {
        return price;
    }

    /**
     * Stored as given; nothing here adds option surcharges to it.
     */
    public void setPrice(BigDecimal price) {
        this.price = price;
    }
}
