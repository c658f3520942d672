/*
 * Holds one meal-assistance delivery person as a flat set of nullable fields: owner ids, identity
 * and contact data, coded gender, type and status, an avatar, a face feature string, a remark and
 * a creation time. Every accessor reads or writes its field directly, with no checks or
 * conversion, so values arrive exactly as a caller or mapper set them.
 */
package com.nortania.acumen.dto;

import java.time.LocalDateTime;

/**
 * 助餐配送员
 */
public class MemberCatererDeliveryDto {

	/**
	 * 编号
	 */
	private Integer id;

	/**
	 * 商户编号
	 */
	private Integer merchantId;

	/**
	 * 门店编号
	 */
	private Integer shopId;

	/**
	 * 操作员
	 */
	private Integer operatorId;

	/**
	 * 姓名
	 */
	private String userName;

	/**
	 * 编码/卡号
	 */
	private String userCode;

	/**
	 * 身份证号
	 */
	private String idCard;

	/**
	 * 手机号
	 */
	private String mobile;

	/**
	 * 性别 0男 1女
	 */
	private Integer gender;

	/**
	 * 类型
	 */
	private Integer type;

	/**
	 * 状态 0正常 1停用
	 */
	private Integer status;

	/**
	 * 头像
	 */
	private String avatarUrl;

	/**
	 * 人脸特征
	 */
	private String feature;

	/**
	 * 备注
	 */
	private String remark;

	/**
	 * 创建时间
	 */
	private LocalDateTime createTime;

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

	public Integer getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(Integer operatorId) {
		this.operatorId = operatorId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public Integer getGender() {
		return gender;
	}

	public void setGender(Integer gender) {
		// Stores any Integer as given. The 0 male / 1 female coding is not enforced, so other
		// values or null pass through unchanged.
		this.gender = gender;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getStatus() {
		// An unset status stays null and gets no default of 0 here. Check it before unboxing,
		// because unboxing null throws NullPointerException.
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getFeature() {
		return feature;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public LocalDateTime getCreateTime() {
		// LocalDateTime is immutable, so handing out this reference lets no caller change the
		// stored time.
		return createTime;
	}

	public void setCreateTime(LocalDateTime createTime) {
		this.createTime = createTime;
	}
}
