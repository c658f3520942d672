/*
 * Collects the parameters for querying meal-assistance transaction records: organisation, ID card
 * number, page number and page size, a date range and a query type. The properties are named
 * orgid, idcard, startdate and enddate, all in lower case, so any mapping by name must use those
 * exact spellings.
 */
package com.nortania.acumen.dto;

/**
 * 助餐交易记录查询请求
 */
public class CatererTransactionQueryRequest {

	/**
	 * 机构编号
	 */
	private String orgid;

	/**
	 * 身份证号
	 */
	private String idcard;

	/**
	 * 当前页
	 */
	private Integer current;

	/**
	 * 每页条数
	 */
	private Integer size;

	/**
	 * 开始日期
	 */
	private String startdate;

	/**
	 * 结束日期
	 */
	private String enddate;

	/**
	 * 查询类型
	 */
	private Integer type;

	public String getOrgid() {
		return orgid;
	}

	public void setOrgid(String orgid) {
		this.orgid = orgid;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	/**
	 * Paging values are Integers and are not checked, so null, zero or negative values pass
	 * through unchanged.
	 */
	public Integer getCurrent() {
		return current;
	}

	public void setCurrent(Integer current) {
		this.current = current;
	}

	public Integer getSize() {
		return size;
	}

	public void setSize(Integer size) {
		this.size = size;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}
}
