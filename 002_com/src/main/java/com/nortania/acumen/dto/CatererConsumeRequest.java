/*
 * Carries one consume request: identity strings, three separate amounts plus totalbill, a refund
 * flag, reference strings and a nested list of detail entries. It is Serializable and is extended
 * by CatererConsumeRequestDto, which adds caterer-side fields on top of these.
 */
package com.nortania.acumen.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class CatererConsumeRequest implements Serializable{
	private String cnname;
	private String idcard;
	private String orgid;
	/**
	 * money1, money2 and money3 are independent; no code here adds them up or checks them against
	 * totalbill.
	 */
	private BigDecimal money1;
	private BigDecimal money2;
	private BigDecimal money3;
	private String seq;
	private String bz;
	/**
	 * An Integer, so null is possible as well as whatever codes callers use; readers comparing it
	 * must handle null before unboxing.
	 */
	private Integer isrefund;
	private String dcidcard;
	private String oldseq;
	private String shh;
	private BigDecimal totalbill;


	/**
	 * Serializing a request also serializes this list, which needs every CatererHceDetail in it to
	 * be serializable; the setter keeps the given list reference, so later changes to that list
	 * show through.
	 */
	private List<CatererHceDetail> hceDetail;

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

	public BigDecimal getMoney1() {
		return money1;
	}

	public void setMoney1(BigDecimal money1) {
		this.money1 = money1;
	}

	public BigDecimal getMoney2() {
		return money2;
	}

	public void setMoney2(BigDecimal money2) {
		this.money2 = money2;
	}

	public BigDecimal getMoney3() {
		return money3;
	}

	public void setMoney3(BigDecimal money3) {
		this.money3 = money3;
	}

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public String getBz() {
		return bz;
	}

	public void setBz(String bz) {
		this.bz = bz;
	}

	public Integer getIsrefund() {
		return isrefund;
	}

	public void setIsrefund(Integer isrefund) {
		this.isrefund = isrefund;
	}

	public String getDcidcard() {
		return dcidcard;
	}

	public void setDcidcard(String dcidcard) {
		this.dcidcard = dcidcard;
	}

	public String getOldseq() {
		return oldseq;
	}

	public void setOldseq(String oldseq) {
		this.oldseq = oldseq;
	}

	public String getShh() {
		return shh;
	}

	public void setShh(String shh) {
		this.shh = shh;
	}

	public BigDecimal getTotalbill() {
		return totalbill;
	}

	public void setTotalbill(BigDecimal totalbill) {
		this.totalbill = totalbill;
	}

	public List<CatererHceDetail> getHceDetail() {
		return hceDetail;
	}

	public void setHceDetail(List<CatererHceDetail> hceDetail) {
		this.hceDetail = hceDetail;
	}
	
	
}
