/*
 * Identifies a business partner by id and name, and marks whether it is a supplier or a customer.
 */
package com.nortania.acumen.dto;

/**
 * 往来单位（供应商/客户）
 */
public class CompanyInfoDto {

	/**
	 * 单位编号
	 */
	private Long id;

	/**
	 * 单位名称
	 */
	private String companyName;

	/**
	 * 往来类型 0供应商 1客户
	 */
	private Integer contactType;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	/**
	 * contactType is not restricted to 0 or 1 here; any Integer, including null, is stored.
	 */
	public Integer getContactType() {
		return contactType;
	}

	public void setContactType(Integer contactType) {
		this.contactType = contactType;
	}
}
