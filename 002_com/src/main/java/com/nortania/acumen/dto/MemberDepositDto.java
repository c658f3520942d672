/*
 * Extends the deposit entity with two display strings, a shop name and an operator name. They sit
 * beside the inherited fields and are set separately from them.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.pojo.MemberDepositEntity;

/**
 * 会员寄存记录（含门店与操作员名称）
 */
public class MemberDepositDto extends MemberDepositEntity {

	/**
	 * 门店名称
	 */
	private String shopName;

	/**
	 * 操作员
	 */
	private String operatorName;

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}
}
