/*
 * Carries one meal-assistance user record as plain fields with getters and setters, with no
 * validation or derived values. Every numeric field is a boxed Integer and may be null, so code
 * that unboxes it or uses it as an array index must check it first. Dates without a time
 * (birthday, ID card validity) are LocalDate, while the creation and update times are
 * LocalDateTime.
 */
package com.nortania.acumen.dao;

import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * 助餐用户（云端助餐用户档案）
 */
public class MemberCatererDto {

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
	 * 机构编号
	 */
	private String orgId;

	/**
	 * 操作员
	 */
	private Integer operatorId;

	/**
	 * 姓名
	 */
	private String userName;

	/**
	 * 卡号
	 */
	private String cardNo;

	/**
	 * 身份证号
	 */
	private String idCard;

	/**
	 * 身份证有效期开始
	 */
	private LocalDate idCardStartDate;

	/**
	 * 身份证有效期结束
	 */
	private LocalDate idCardEndDate;

	/**
	 * 手机号
	 */
	private String mobile;

	/**
	 * 性别 0男 1女
	 */
	private Integer gender;

	/**
	 * 出生日期
	 */
	private LocalDate birthday;

	/**
	 * 等级编号
	 */
	private Integer levelId;

	/**
	 * 状态 0正常 1停用
	 */
	private Integer status;

	/**
	 * 用户标签 0本人 1代理
	 */
	private Integer userLabel;

	/**
	 * 用户类型
	 */
	private Integer userType;

	/**
	 * 支付密码
	 */
	private String password;

	/**
	 * 省
	 */
	private String province;

	/**
	 * 市
	 */
	private String city;

	/**
	 * 区县
	 */
	private String county;

	/**
	 * 街道
	 */
	private String street;

	/**
	 * 社区
	 */
	private String community;

	/**
	 * 详细地址
	 */
	private String address;

	/**
	 * 头像
	 */
	private String avatarUrl;

	/**
	 * 人脸特征
	 */
	private String feature;

	/**
	 * 预留字段
	 */
	private String reservedField;

	/**
	 * 备注
	 */
	private String remark;

	/**
	 * 创建时间
	 */
	private LocalDateTime createTime;

	/**
	 * 更新时间
	 */
	private LocalDateTime updateTime;

	/**
	 * Null on a newly constructed object until setId is called.
	 */
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * Merchant, shop and operator IDs are independent numbers; this object does not check that
	 * they belong together.
	 */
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

	/**
	 * Unlike the other IDs, the organisation ID is a String.
	 */
	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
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

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	/**
	 * The start and end of ID card validity are separate fields; nothing here checks that the
	 * start comes before the end.
	 */
	public LocalDate getIdCardStartDate() {
		return idCardStartDate;
	}

	public void setIdCardStartDate(LocalDate idCardStartDate) {
		this.idCardStartDate = idCardStartDate;
	}

	public LocalDate getIdCardEndDate() {
		return idCardEndDate;
	}

	public void setIdCardEndDate(LocalDate idCardEndDate) {
		this.idCardEndDate = idCardEndDate;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * 0 male, 1 female, matching the indices of App.Values.SEX and SEX_CALL; a null gender cannot
	 * be used as an index.
	 */
	public Integer getGender() {
		return gender;
	}

	public void setGender(Integer gender) {
		this.gender = gender;
	}

	public LocalDate getBirthday() {
		return birthday;
	}

	public void setBirthday(LocalDate birthday) {
		this.birthday = birthday;
	}

	public Integer getLevelId() {
		return levelId;
	}

	public void setLevelId(Integer levelId) {
		this.levelId = levelId;
	}

	/**
	 * 0 normal, 1 disabled, which lines up with the first two entries of App.Values.STATUS_STR.
	 */
	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	/**
	 * 0 the user themself, 1 an agent acting for them.
	 */
	public Integer getUserLabel() {
		return userLabel;
	}

	public void setUserLabel(Integer userLabel) {
		this.userLabel = userLabel;
	}

	public Integer getUserType() {
		return userType;
	}

	public void setUserType(Integer userType) {
		this.userType = userType;
	}

	/**
	 * The payment password is stored and returned exactly as set; this class does no hashing or
	 * comparison.
	 */
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Avatar location kept as a string, with no format check here.
	 */
	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	/**
	 * Face feature data kept as text; this class does not parse it or check its format.
	 */
	public String getFeature() {
		return feature;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}

	public String getReservedField() {
		return reservedField;
	}

	public void setReservedField(String reservedField) {
		this.reservedField = reservedField;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Creation and update times are set only through their setters; nothing here fills them in.
	 */
	public LocalDateTime getCreateTime() {
		return createTime;
	}

	public void setCreateTime(LocalDateTime createTime) {
		this.createTime = createTime;
	}

	public LocalDateTime getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(LocalDateTime updateTime) {
		this.updateTime = updateTime;
	}
}
