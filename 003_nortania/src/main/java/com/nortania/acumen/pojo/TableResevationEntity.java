/*
 * Maps one row of the TABLE_RESEVATION table to a JPA entity holding a table reservation: who
 * booked (name, phone, sex), which table, when, its confirmation and SMS states, the deposit and
 * an optional linked pre-order. The JPA provider reads and fills the private fields directly
 * because the mapping annotations sit on the fields. The getter and setter pairs give application
 * code plain access to those fields. No method checks or converts a value, so any rule on ranges
 * or formats has to be kept by the calling code.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 预定
 *
 */
@Entity
@Table(name = "TABLE_RESEVATION")
public class TableResevationEntity implements Serializable {

	/**
	 * Kept fixed so serialized instances stay readable after the class is recompiled; change it
	 * only when old serialized copies should no longer load.
	 */
	private static final long serialVersionUID = 7231082611455770260L;
	/**
	 * 预定ID
	 */
	@Id
	@Column(name = "RESERVATION_ID", unique = true, nullable = false, length = 10)
	private Integer reservationId;
	/**
	 * 餐桌ID
	 */
	@Column(name = "TABLE_ID", nullable = true,length = 10)
	private String tableId;
	
	/**姓名*/
	@Column(name = "NAME", nullable = true,length = 55)
	private String name;
	
	/**电话*/
	@Column(name = "PHONE", nullable = true,length = 55)
	private String phone;
	
	/**性别*/
	@Column(name = "SEX", nullable = true,length = 10)
	private Integer sex;
	
	/**预定时间*/
	@Column(name = "RESERVATION_TIME", nullable = true,length = 17)
	private String reservationTime;
	
	/**预定时间段*/
	@Column(name = "RESERVATION_TIME_PERIOD", nullable = true,length = 10)
	private Integer reservationTimePeriod;
	
	/**状态:1已确定,0未确定*/
	@Column(name = "STATUS", nullable = true,length = 10)
	private Integer status;
	
	/**短信状态*/
	@Column(name = "SMS_STATUS", nullable = true,length = 10)
	private Integer smsStatus;
	
	/**客源*/
	@Column(name = "SOURCE", nullable = true,length = 10)
	private Integer source;
	
	/**定金*/
	@Column(name = "DEPOSIT", nullable = true)
	private BigDecimal deposit;
	
	/**预点单id,有值时存在*/
	@Column(name = "pay_order_id", nullable = true)
	private Integer payOrderId;
	
	/**备注*/
	@Column(name = "REMARKS", nullable = true,length = 65535)
	private String remarks;
	
	/**预定信息*/
	@Column(name = "ORDER_INFO", nullable = true,length = 65535)
	private String orderInfo;
	
	/**创建时间*/
	@Column(name = "CREATE_TIME", nullable = true,length = 19)
	private String createTime;
	
	/**最后操作人id*/
	@Column(name = "LAST_OPERATE_ID", nullable = true,length = 10)
	private Integer lastOperateId;
	
	/**合适人数*/
	private Integer properNumber;
	
	/**保留时间*/
	private Integer keepTime;
	
	/**第三方标识**/
	@Column(name="external_id", nullable = true)
	private String externalId;
	
	/**微信标识**/
	@Column(name="openid", nullable = true)
	private String openid;
	

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getExternalId() {
		return externalId;
	}

	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	/**
	 * reservationId is the primary key and has no generated-value annotation, so JPA expects it to
	 * be assigned through this setter before the entity is persisted.
	 */
	public Integer getReservationId() {
		return reservationId;
	}

	public void setReservationId(Integer reservationId) {
		this.reservationId = reservationId;
	}

	public String getTableId() {
		return tableId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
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

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	/**
	 * The reservation time is stored as text of at most 17 characters, and createTime as text of
	 * at most 19, so nothing here parses or validates a date; callers must agree on the string
	 * layout.
	 */
	public String getReservationTime() {
		return reservationTime;
	}

	public void setReservationTime(String reservationTime) {
		this.reservationTime = reservationTime;
	}

	public Integer getReservationTimePeriod() {
		return reservationTimePeriod;
	}

	public void setReservationTimePeriod(Integer reservationTimePeriod) {
		this.reservationTimePeriod = reservationTimePeriod;
	}

	/**
	 * Per the field comment, 1 means confirmed and 0 unconfirmed; the column is nullable, so
	 * callers must also handle a null status.
	 */
	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getSmsStatus() {
		return smsStatus;
	}

	public void setSmsStatus(Integer smsStatus) {
		this.smsStatus = smsStatus;
	}

	public Integer getSource() {
		return source;
	}

	public void setSource(Integer source) {
		this.source = source;
	}

	/**
	 * The deposit column sets no precision or scale, so the stored decimal places follow the
	 * schema or provider default rather than anything chosen here.
	 */
	public BigDecimal getDeposit() {
		return deposit;
	}

	public void setDeposit(BigDecimal deposit) {
		this.deposit = deposit;
	}

	/**
	 * payOrderId is nullable and holds a value only when a pre-order was placed along with the
	 * reservation.
	 */
	public Integer getPayOrderId() {
		return payOrderId;
	}

	public void setPayOrderId(Integer payOrderId) {
		this.payOrderId = payOrderId;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public Integer getLastOperateId() {
		return lastOperateId;
	}

	public void setLastOperateId(Integer lastOperateId) {
		this.lastOperateId = lastOperateId;
	}

	public Integer getProperNumber() {
		return properNumber;
	}

	public void setProperNumber(Integer properNumber) {
		this.properNumber = properNumber;
	}

	public Integer getKeepTime() {
		return keepTime;
	}

	public void setKeepTime(Integer keepTime) {
		this.keepTime = keepTime;
	}

}
