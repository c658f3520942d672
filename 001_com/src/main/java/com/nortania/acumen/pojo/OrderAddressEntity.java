/*
 * Holds the delivery details of a single order as a JPA entity on ORDER_ADDRESS, keyed by orderId,
 * so each order has at most one address row. Alongside the recipient's name, phone and address, it
 * records the shipper, the delivery type and status codes, and time strings for ordering,
 * receiving, delivering and arriving. All accessors are plain field reads and writes, with no
 * validation or conversion.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * orderId is the primary key and is marked unique and not null. No generation strategy is
 * declared, so the caller must set the order ID before saving.
 */
@Entity
@Table(name = "ORDER_ADDRESS")
public class OrderAddressEntity implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances compatible when fields are added; fields
	 * absent from an older stream deserialize as null.
	 */
	private static final long serialVersionUID = -4998625834822464438L;
	@Id
	@Column(name = "ORDER_ID", unique = true, nullable = false, length = 10)
	private Integer orderId;
	/** 员工ID */
	@Column(name = "EMPLOYEE_ID", nullable = true, length = 10)
	private Integer employeeId;
	/** 地址id */
	@Column(name = "address_id", nullable = true, length = 30)
	private String addressId;
	/** 姓名 */
	@Column(name = "NAME", nullable = true, length = 55)
	private String name;
	/** 电话 */
	@Column(name = "PHONE", nullable = true, length = 11)
	private String phone;
	/** 送货地址 */
	@Column(name = "GIVE_ADDRESS", nullable = true, length = 255)
	private String giveAddress;
	/** 配送员姓名 */
	@Column(name = "shipper_name", nullable = true, length = 255)
	private String shipperName;
	/** 配送员电话 */
	@Column(name = "shipper_phone", nullable = true, length = 255)
	private String shipperPhone;
	/** 下单时间 */
	@Column(name = "DOWN_ORDER_TIME", nullable = true, length = 55)
	private String downOrderTime;
	/** 配送时间 */
	@Column(name = "DELIVERY_TIME", nullable = true, length = 55)
	private String deliveryTime;
	/** 送达时间 */
	@Column(name = "ARRIVE_TIME", nullable = true, length = 55)
	private String arriveTime;
	/** 限时分钟数 */
	@Column(name = "LIMIT_MINUTE", nullable = true, length = 10)
	private Integer limitMinute;
	/** 状态 */
	@Column(name = "STATUS", nullable = true, length = 10)
	private Integer status;
	/** 配送方式 */
	@Column(name = "delivery_type", nullable = true, length = 10)
	private Integer deliveryType;
	/** 接单时间 */
	@Column(name = "receive_order_time", nullable = true, length = 55)
	private String receiveOrderTime;

	/**
	 * All time values, including this one, are Strings of up to 55 characters. No format is parsed
	 * or checked here, so sorting or comparing them depends on the text the caller stored.
	 */
	public String getReceiveOrderTime() {
		return receiveOrderTime;
	}

	public void setReceiveOrderTime(String receiveOrderTime) {
		this.receiveOrderTime = receiveOrderTime;
	}

	public String getShipperName() {
		return shipperName;
	}

	public void setShipperName(String shipperName) {
		this.shipperName = shipperName;
	}

	public String getShipperPhone() {
		return shipperPhone;
	}

	public void setShipperPhone(String shipperPhone) {
		this.shipperPhone = shipperPhone;
	}

	/**
	 * deliveryType, like status, is an Integer code whose meanings are not defined in this class,
	 * and the mapping allows null.
	 */
	public Integer getDeliveryType() {
		return deliveryType;
	}

	public void setDeliveryType(Integer deliveryType) {
		this.deliveryType = deliveryType;
	}

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public Integer getOrderId() {
		return orderId;
	}

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

	public Integer getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(Integer employeeId) {
		this.employeeId = employeeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	/**
	 * The PHONE column is 11 characters long, but the setter neither trims nor checks length; any
	 * limit is enforced, if at all, by the database when the row is written.
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getGiveAddress() {
		return giveAddress;
	}

	public void setGiveAddress(String giveAddress) {
		this.giveAddress = giveAddress;
	}

	public String getDownOrderTime() {
		return downOrderTime;
	}

	public void setDownOrderTime(String downOrderTime) {
		this.downOrderTime = downOrderTime;
	}

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public String getArriveTime() {
		return arriveTime;
	}

	public void setArriveTime(String arriveTime) {
		this.arriveTime = arriveTime;
	}

	/**
	 * limitMinute is a count of minutes. Nothing here relates it to the time strings, so any
	 * deadline has to be worked out by callers.
	 */
	public Integer getLimitMinute() {
		return limitMinute;
	}

	public void setLimitMinute(Integer limitMinute) {
		this.limitMinute = limitMinute;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

}
