/*
 * Carries the parameters of one batch table-creation request in six nullable Integer fields with
 * plain accessors. Nothing is validated or defaulted, so a field that is never set stays null.
 */
package com.nortania.acumen.yun;

/**
 * 批量新增桌台请求：按起止编号 s~e 在指定桌台类型下生成桌台，JSON 原样发往云端 batchAddTable
 */
public class BatchAddTableBean {

	/**
	 * 起始编号
	 */
	private Integer s;

	/**
	 * 结束编号
	 */
	private Integer e;

	/**
	 * 人数（座位数）
	 */
	private Integer sum;

	/**
	 * 门店编号
	 */
	private Integer shopid;

	/**
	 * 商户编号
	 */
	private Integer merchantid;

	/**
	 * 桌台类型编号
	 */
	private Integer categoryid;

	/**
	 * Bean naming turns getS and getE into properties named s and e.
	 */
	public Integer getS() {
		return s;
	}

	public void setS(Integer s) {
		this.s = s;
	}

	public Integer getE() {
		return e;
	}

	public void setE(Integer e) {
		this.e = e;
	}

	public Integer getSum() {
		return sum;
	}

	public void setSum(Integer sum) {
		this.sum = sum;
	}

	public Integer getShopid() {
		return shopid;
	}

	public void setShopid(Integer shopid) {
		this.shopid = shopid;
	}

	public Integer getMerchantid() {
		return merchantid;
	}

	public void setMerchantid(Integer merchantid) {
		this.merchantid = merchantid;
	}

	public Integer getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(Integer categoryid) {
		this.categoryid = categoryid;
	}
}
