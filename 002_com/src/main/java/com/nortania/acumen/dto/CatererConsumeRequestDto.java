/*
 * Extends CatererConsumeRequest with a caterer id and card number, btAmount and five further
 * BigDecimal amounts, a balance, address and mobile, a level id and a list of order items, so one
 * object carries the request fields and these together.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.pojo.OrderItemEntity;

import java.math.BigDecimal;
import java.util.List;

public class CatererConsumeRequestDto extends CatererConsumeRequest {

	private Integer catererId;
	private String cardNo;
	
	/**
	 * btAmount is a separate field; nothing here sums orgbt, qxbt, jdbt, sqbt and qtbt into it, so
	 * callers must keep them in step.
	 */
	private BigDecimal btAmount;
	
	private BigDecimal orgbt;
	private BigDecimal qxbt;
	private BigDecimal jdbt;
	private BigDecimal sqbt;
	private BigDecimal qtbt;

	/**
	 * Held as given; this class never subtracts any amount from balance.
	 */
	private BigDecimal balance;
	
	private String address;
	private String mobile;
	
	private Integer levelId;
	
	/**
	 * Because the parent is Serializable, serializing this object also walks this list, so each
	 * OrderItemEntity must be serializable too; the setter stores the caller's list, not a copy.
	 */
	private List<OrderItemEntity> orderItemEntities;

	public Integer getCatererId() {
		return catererId;
	}

	public void setCatererId(Integer catererId) {
		this.catererId = catererId;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public BigDecimal getBtAmount() {
		return btAmount;
	}

	public void setBtAmount(BigDecimal btAmount) {
		this.btAmount = btAmount;
	}

	public BigDecimal getOrgbt() {
		return orgbt;
	}

	public void setOrgbt(BigDecimal orgbt) {
		this.orgbt = orgbt;
	}

	public BigDecimal getQxbt() {
		return qxbt;
	}

	public void setQxbt(BigDecimal qxbt) {
		this.qxbt = qxbt;
	}

	public BigDecimal getJdbt() {
		return jdbt;
	}

	public void setJdbt(BigDecimal jdbt) {
		this.jdbt = jdbt;
	}

	public BigDecimal getSqbt() {
		return sqbt;
	}

	public void setSqbt(BigDecimal sqbt) {
		this.sqbt = sqbt;
	}

	public BigDecimal getQtbt() {
		return qtbt;
	}

	public void setQtbt(BigDecimal qtbt) {
		this.qtbt = qtbt;
	}

	public BigDecimal getBalance() {
		return balance;
	}

	public void setBalance(BigDecimal balance) {
		this.balance = balance;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public Integer getLevelId() {
		return levelId;
	}

	public void setLevelId(Integer levelId) {
		this.levelId = levelId;
	}

	public List<OrderItemEntity> getOrderItemEntities() {
		return orderItemEntities;
	}

	public void setOrderItemEntities(List<OrderItemEntity> orderItemEntities) {
		this.orderItemEntities = orderItemEntities;
	}
	
}
