/*
 * Carries three String request values with no checks or defaults, so any of them reaches its
 * reader as null if never set.
 */
package com.nortania.acumen.dto;

public class CatererBalanceQueryRequest {
	private String cnname;
	private String idcard;
	private String orgid;
	
	public String getCnname() {
		return cnname;
	}
	public void setCnname(String cnname) {
		this.cnname = cnname;
	}
	public String getIdcard() {
		return idcard;
	}
	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}
	public String getOrgid() {
		return orgid;
	}
	public void setOrgid(String orgid) {
		this.orgid = orgid;
	}
	
}
