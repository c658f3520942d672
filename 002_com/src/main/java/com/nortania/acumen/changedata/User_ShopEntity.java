/*
 * Plain serializable pair that links a staff id to a shop id; it has no persistence annotations,
 * and both Integer fields stay null until set.
 */
package com.nortania.acumen.changedata;

import java.io.Serializable;

/**
 * 员工与门店关系
 */
public class User_ShopEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 员工编号
	 */
	private Integer userId;

	/**
	 * 门店编号
	 */
	private Integer shopId;

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public Integer getShopId() {
		return shopId;
	}

	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}
}
