/*
 * JPA mapping of the payment-channel settings in sys_api_sweep. It holds the local shop and
 * merchant ids plus the channel-side merchant number, terminal id, access token and two display
 * names. The class only carries data. Its Integer id has no declared generator, so callers assign
 * it.
 */
package com.nortania.acumen.changedata;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 扫呗支付配置（本地 sys_api_sweep 表，修改后经 SweepSynchronized 上传云端）
 */
@Entity
@Table(name = "sys_api_sweep")
public class SysApiSweep implements Serializable {

	/**
	 * Keeping the version at 1L lets instances serialised before a compatible field change still
	 * deserialise afterwards.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 编号
	 */
	@Id
	@Column(name = "id")
	private Integer id;

	/**
	 * 门店编号
	 */
	@Column(name = "shop_id")
	private Integer shopId;

	/**
	 * 商户编号
	 */
	@Column(name = "merchant_id")
	private Integer merchantId;

	/**
	 * 扫呗商户号
	 */
	@Column(name = "merchant_no")
	private String merchantNo;

	/**
	 * 扫呗终端号
	 */
	@Column(name = "terminal_id")
	private String terminalId;

	/**
	 * 扫呗令牌
	 */
	@Column(name = "access_token")
	private String accessToken;

	/**
	 * 扫呗商户名称
	 */
	@Column(name = "saobei_merchant_name")
	private String saobeiMerchantName;

	/**
	 * 扫呗门店名称
	 */
	@Column(name = "saobei_shop_name")
	private String saobeiShopName;

	/**
	 * The ids are Integer here, not Long as in some other entities. A NULL shopId or merchantId
	 * reads back as null, not 0.
	 */
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getShopId() {
		return shopId;
	}

	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}

	public Integer getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(Integer merchantId) {
		this.merchantId = merchantId;
	}

	public String getMerchantNo() {
		return merchantNo;
	}

	public void setMerchantNo(String merchantNo) {
		this.merchantNo = merchantNo;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	/**
	 * accessToken is a plain String column, returned exactly as stored.
	 */
	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * Both display-name fields are free strings, and this class enforces no link between them and
	 * shopId or merchantId.
	 */
	public String getSaobeiMerchantName() {
		return saobeiMerchantName;
	}

	public void setSaobeiMerchantName(String saobeiMerchantName) {
		this.saobeiMerchantName = saobeiMerchantName;
	}

	public String getSaobeiShopName() {
		return saobeiShopName;
	}

	public void setSaobeiShopName(String saobeiShopName) {
		this.saobeiShopName = saobeiShopName;
	}
}
