/*
 * Maps one row of the caterer_meal_config table through JPA. The row holds the merchant and shop a
 * meal-assistance setup belongs to, its organisation and zone, the zone service address, an
 * application id and key, and a public and private key pair. The JPA annotations sit on the
 * fields, so the provider reads and writes the fields directly, and the accessors below serve
 * application code. Every column maps to a nullable wrapper or a string, so a missing column value
 * comes back as null rather than zero.
 */
package com.nortania.acumen.dto;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 助餐机构配置（单行）
 */
@Entity
@Table(name = "caterer_meal_config")
public class CatererMealConfigDto {

	/**
	 * 编号
	 */
	@Id
	@Column(name = "id")
	private Integer id;

	/**
	 * 商户编号
	 */
	@Column(name = "merchant_id")
	private Integer merchantId;

	/**
	 * 门店编号
	 */
	@Column(name = "shop_id")
	private Integer shopId;

	/**
	 * 状态
	 */
	@Column(name = "status")
	private Integer status;

	/**
	 * 机构编号
	 */
	@Column(name = "org_id")
	private String orgId;

	/**
	 * 区域编码
	 */
	@Column(name = "zone_code")
	private String zoneCode;

	/**
	 * 区域名称
	 */
	@Column(name = "zone_name")
	private String zoneName;

	/**
	 * 是否定制
	 */
	@Column(name = "is_customized")
	private Integer isCustomized;

	/**
	 * 区域服务地址
	 */
	@Column(name = "server_url")
	private String serverUrl;

	/**
	 * 应用编号
	 */
	@Column(name = "app_id")
	private String appId;

	/**
	 * 应用密钥
	 */
	@Column(name = "app_key")
	private String appKey;

	/**
	 * 公钥
	 */
	@Column(name = "public_key")
	private String publicKey;

	/**
	 * 私钥
	 */
	@Column(name = "private_key")
	private String privateKey;

	/**
	 * 创建时间
	 */
	@Column(name = "create_time")
	private String createTime;

	/**
	 * 更新时间
	 */
	@Column(name = "update_time")
	private String updateTime;

	/**
	 * The id is the primary key and has no generation strategy, so it must be set before the
	 * entity is persisted.
	 */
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

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getZoneCode() {
		return zoneCode;
	}

	public void setZoneCode(String zoneCode) {
		this.zoneCode = zoneCode;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	/**
	 * isCustomized is an Integer flag rather than a boolean. Its accessors use the get and set
	 * prefixes, so JavaBean tools see a property named isCustomized.
	 */
	public Integer getIsCustomized() {
		return isCustomized;
	}

	public void setIsCustomized(Integer isCustomized) {
		this.isCustomized = isCustomized;
	}

	/**
	 * serverUrl is stored as plain text and is not validated or normalised here.
	 */
	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	public String getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	/**
	 * Create and update times are string columns, so their format is whatever the writer stored.
	 */
	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
