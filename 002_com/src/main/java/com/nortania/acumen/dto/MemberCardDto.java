/*
 * Holds a member card write result: card number, add flag and category id. Each value is nullable
 * and passes through plain accessors.
 */
package com.nortania.acumen.dto;

/**
 * 会员写卡结果
 */
public class MemberCardDto {

	/**
	 * 卡号
	 */
	private String cardNo;

	/**
	 * 是否同步新增会员
	 */
	private Boolean add;

	/**
	 * 会员类别
	 */
	private Integer categoryId;

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public Boolean getAdd() {
		// May be null when never set, and unboxing it in a condition then throws
		// NullPointerException.
		return add;
	}

	public void setAdd(Boolean add) {
		this.add = add;
	}

	public Integer getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}
}
