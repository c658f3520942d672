package com.nortania.acumen.pojo;

/**
 * Plain holder, with no persistence annotations, for a version number together with its shopid,
 * merchaneid and versiontype. versiontype 1 means self-service ordering with cashier, and 2 means
 * fast-food cashier.
 */
public class VersionEntity {
	
	/**版本号**/
	private Integer versionnumber;
	
	/**门店id**/
	private Integer  shopid;
	/**商户id**/
	private Integer merchaneid;
	
	/**1 自助点餐收银 2 快餐收银**/
	private Integer versiontype;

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

	public Integer getVersiontype() {
		return versiontype;
	}

	public void setVersiontype(Integer versiontype) {
		this.versiontype = versiontype;
	}
	

}
