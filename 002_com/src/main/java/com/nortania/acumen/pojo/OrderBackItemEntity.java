/*
 * Maps rows of order_back_item to a JPA entity describing one returned dish line. It holds the
 * dish name, unit, unit price, ordered, returned and given quantities, the flavor surcharge and a
 * total. Persistence uses field access because @Id is on a field. All money and quantity values
 * are BigDecimal and are only stored; no arithmetic links them inside this class.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

// 退菜明细表
@Entity
@Table(name = "order_back_item")
public class OrderBackItemEntity implements Serializable {

    /**
     * Fixed serial version; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    // 主键
    @Id
    @Column(name = "id")
    private Integer id;

    // 退单序号
    @Column(name = "back_order_index")
    private Integer backOrderIndex;

    // 菜品名称
    @Column(name = "food_name")
    private String foodName;

    // 单位
    @Column(name = "food_unit")
    private String foodUnit;

    // 单价
    @Column(name = "price")
    private BigDecimal price;

    // 数量
    @Column(name = "quantity")
    private BigDecimal quantity;

    // 退菜数量
    @Column(name = "return_quantity")
    private BigDecimal returnQuantity;

    // 赠送数量
    @Column(name = "give_quantity")
    private BigDecimal giveQuantity;

    // 口味加价
    @Column(name = "flavor_cost")
    private BigDecimal flavorCost;

    // 金额
    @Column(name = "total_amount")
    private BigDecimal totalAmount;

    // 创建时间
    @Column(name = "create_time")
    private Date createTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getBackOrderIndex() {
        return backOrderIndex;
    }

    /**
     * A plain integer; nothing here checks it is unique or sequential within a return.
     */
    public void setBackOrderIndex(Integer backOrderIndex) {
        this.backOrderIndex = backOrderIndex;
    }

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public String getFoodUnit() {
        return foodUnit;
    }

    public void setFoodUnit(String foodUnit) {
        this.foodUnit = foodUnit;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    /**
     * Independent of returnQuantity and giveQuantity; no check here keeps those at or below this
     * value.
     */
    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getReturnQuantity() {
        return returnQuantity;
    }

    public void setReturnQuantity(BigDecimal returnQuantity) {
        this.returnQuantity = returnQuantity;
    }

    public BigDecimal getGiveQuantity() {
        return giveQuantity;
    }

    public void setGiveQuantity(BigDecimal giveQuantity) {
        this.giveQuantity = giveQuantity;
    }

    public BigDecimal getFlavorCost() {
        return flavorCost;
    }

    /**
     * Kept apart from price; whether it is added per unit or per line is decided by callers.
     */
    public void setFlavorCost(BigDecimal flavorCost) {
        this.flavorCost = flavorCost;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    /**
     * Not derived here. For example, price 10 and quantity 2 do not yield 20 automatically:
     * totalAmount stays null until set.
     */
    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Date getCreateTime() {
        return createTime;
    }

    /**
     * Keeps the caller's Date reference rather than a copy.
     */
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
