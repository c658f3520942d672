/*
 * Maps one row of the caterer_pay_config table through JPA, tying a merchant and shop to their
 * payment identifiers, bank names, certificate text and item codes. Because @Id sits on a field,
 * the provider reads and writes the fields directly, so the getters and setters serve only
 * application code, and logic added to them would not run during loading or saving. Every column
 * is declared nullable = false, which a generated schema turns into NOT NULL, so each field must
 * be set before the row is stored.
 */
package com.nortania.acumen.dto;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "caterer_pay_config")
public class CatererABCPayConfigDto {
	
	@Id
	@Column(name = "id", nullable = false, length = 1)
	private Integer id;
	
	/**
	 * merchantId and shopId are plain Integer columns, not entity relations, so loading this row
	 * never loads a merchant or shop along with it.
	 */
	@Column(name = "merchant_id", nullable = false, length = 1)
	private Integer merchantId;
	
	@Column(name = "shop_id", nullable = false, length = 1)
	private Integer shopId;
	
	@Column(name = "status", nullable = false, length = 1)
	private Integer status;
	
	@Column(name = "mno", nullable = false, length = 1)
	private String mno;
	
	@Column(name = "org_id", nullable = false, length = 1)
	private String orgId;
	
	@Column(name = "supervision_bank_name", nullable = false, length = 1)
	private String supervisionBankName;
	
	@Column(name = "supervision_bank_account_name", nullable = false, length = 1)
	private String supervisionBankAccountName;
	
	@Column(name = "settlement_bank_name", nullable = false, length = 1)
	private String settlementBankName;
	
	@Column(name = "settlement_bank_account_name", nullable = false, length = 1)
	private String settlementBankAccountName;
	
	@Column(name = "settlement_Bank_Type", nullable = false, length = 1)
	private String settlementBankType;
	
	/**
	 * The certificate and key columns are plain Strings; whatever encoding they carry is produced
	 * and read elsewhere, and this class passes them through untouched.
	 */
	@Column(name = "cer_Cert", nullable = false, length = 1)
	private String cerCert;
	
	@Column(name = "pfx_Cert", nullable = false, length = 1)
	private String pfxCert;
	
	@Column(name = "pfx_Key", nullable = false, length = 1)
	private String pfxKey;
	
	@Column(name = "item_Code", nullable = false, length = 1)
	private String itemCode;
	
	/**
	 * Kept apart from itemCode, so the two codes can differ on the same row.
	 */
	@Column(name = "recharge_item_code", nullable = false, length = 1)
	private String rechargeItemCode;
	
	/**
	 * createTime and updateTime are mapped as Strings, not temporal types, so the text format is
	 * whatever the writer supplies, and sorting by them compares text, not instants.
	 */
	@Column(name = "create_Time", nullable = false, length = 1)
	private String createTime;
	
	@Column(name = "update_Time", nullable = false, length = 1)
	private String updateTime;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(Integer merchantId) {
		this.merchantId = merchantId;
	}

	public Integer getShopId() {
		return shopId;
	}

	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getMno() {
		return mno;
	}

	public void setMno(String mno) {
		this.mno = mno;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getSupervisionBankName() {
		return supervisionBankName;
	}

	public void setSupervisionBankName(String supervisionBankName) {
		this.supervisionBankName = supervisionBankName;
	}

	public String getSupervisionBankAccountName() {
		return supervisionBankAccountName;
	}

	public void setSupervisionBankAccountName(String supervisionBankAccountName) {
		this.supervisionBankAccountName = supervisionBankAccountName;
	}

	public String getSettlementBankName() {
		return settlementBankName;
	}

	public void setSettlementBankName(String settlementBankName) {
		this.settlementBankName = settlementBankName;
	}

	public String getSettlementBankAccountName() {
		return settlementBankAccountName;
	}

	public void setSettlementBankAccountName(String settlementBankAccountName) {
		this.settlementBankAccountName = settlementBankAccountName;
	}

	public String getSettlementBankType() {
		return settlementBankType;
	}

	public void setSettlementBankType(String settlementBankType) {
		this.settlementBankType = settlementBankType;
	}

	public String getCerCert() {
		return cerCert;
	}

	public void setCerCert(String cerCert) {
		this.cerCert = cerCert;
	}

	public String getPfxCert() {
		return pfxCert;
	}

	public void setPfxCert(String pfxCert) {
		this.pfxCert = pfxCert;
	}

	public String getPfxKey() {
		return pfxKey;
	}

	public void setPfxKey(String pfxKey) {
		this.pfxKey = pfxKey;
	}

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public String getRechargeItemCode() {
		return rechargeItemCode;
	}

	public void setRechargeItemCode(String rechargeItemCode) {
		this.rechargeItemCode = rechargeItemCode;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

}
