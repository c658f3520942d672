/*
 * A plain holder that pairs a version number with a shop id and a merchaneid through getters and
 * setters; it has no persistence annotations or logic.
 */
package com.nortania.acumen.pojo;

public class VersionEntity {
	private Integer versionnumber;
	private Integer shopid;
	private Integer merchaneid;

	public Integer getVersionnumber() {
		return versionnumber;
	}

	public void setVersionnumber(Integer versionnumber) {
		this.versionnumber = versionnumber;
	}

	public Integer getShopid() {
		return shopid;
	}

	public void setShopid(Integer shopid) {
		this.shopid = shopid;
	}

	public Integer getMerchaneid() {
		return merchaneid;
	}

	public void setMerchaneid(Integer merchaneid) {
		this.merchaneid = merchaneid;
	}

}
