/*
 * Plain record of one returned-item slip, keyed by merchant, shop, order and slip index, with its
 * creation time. Accessors read and write the fields directly, and the boxed Integers allow null.
 */
package com.nortania.acumen.dto;

import java.util.Date;

/**
 * 退菜单记录
 */
public class BackItemDto {

	/**
	 * 商户编号
	 */
	private Integer merchantId;

	/**
	 * 门店编号
	 */
	private Integer shopId;

	/**
	 * 订单编号
	 */
	private Integer orderId;

	/**
	 * 退菜单序号
	 */
	private Integer backOrderIndex;

	/**
	 * 创建时间
	 */
	private Date createTime;

	public Integer getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(Integer merchantId) {
		this.merchantId = merchantId;
	}

	public Integer getShopId() {
		return shopId;
	}

	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}

	public Integer getOrderId() {
		return orderId;
	}

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

	public Integer getBackOrderIndex() {
		return backOrderIndex;
	}

	public void setBackOrderIndex(Integer backOrderIndex) {
		this.backOrderIndex = backOrderIndex;
	}

	/**
	 * Returns the stored Date itself, which is mutable, so a change made through this reference
	 * changes the record.
	 */
	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
