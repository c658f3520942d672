/*
 * Serializable view of one pre-order for goods. The header fields are the order number, status
 * code, pay type, order and paid amounts, customer name and phone, and the pickup code, place and
 * time, plus the order time. The order's lines are held as a list of TBookOrderItem. There is no
 * persistence mapping, so the object is assembled through setters.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

// 预定商品订单
public class TBookOrderEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // 订单id
    private Long id;

    // 订单号
    private String orderNo;

    // 订单状态（0：待支付 1：待取货 2：已取货 3：已退款 4：取消订单）
    private Integer orderStatus;

    // 支付方式
    private Integer payType;

    // 订单金额
    private BigDecimal totalAmount;

    // 支付金额
    private BigDecimal payAmount;

    // 用户名称
    private String userName;

    // 用户手机号
    private String userPhone;

    // 取货码
    private String pickCode;

    // 提货地点
    private String pickPlace;

    // 提货时间
    private LocalDateTime pickTime;

    // 下单时间
    private LocalDateTime createTime;

    // 订单商品
    private List<TBookOrderItem> items;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public Integer getOrderStatus() {
        return orderStatus;
    }

    /**
     * Status is a raw Integer code. The field comment lists 0 to 4, but the setter accepts any
     * value, including null.
     */
    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    /**
     * Amounts use BigDecimal so money keeps exact decimal values. Compare them with compareTo,
     * because equals also checks scale and treats 5.0 and 5.00 as different.
     */
    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public BigDecimal getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(BigDecimal payAmount) {
        this.payAmount = payAmount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getPickCode() {
        return pickCode;
    }

    public void setPickCode(String pickCode) {
        this.pickCode = pickCode;
    }

    public String getPickPlace() {
        return pickPlace;
    }

    public void setPickPlace(String pickPlace) {
        this.pickPlace = pickPlace;
    }

    public LocalDateTime getPickTime() {
        return pickTime;
    }

    /**
     * Pickup and order times are LocalDateTime values with no zone, so they read as local
     * wall-clock times.
     */
    public void setPickTime(LocalDateTime pickTime) {
        this.pickTime = pickTime;
    }

    public LocalDateTime getCreateTime() {
        return createTime;
    }

    public void setCreateTime(LocalDateTime createTime) {
        this.createTime = createTime;
    }

    public List<TBookOrderItem> getItems() {
        return items;
    }

    /**
     * The list is stored by reference, so later changes the caller makes to it show through this
     * order. It is null when no items were set.
     */
    public void setItems(List<TBookOrderItem> items) {
        this.items = items;
    }
}
