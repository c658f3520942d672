/*
 * Holds one coupon's settings as a serializable bean. Every field is private with a plain getter
 * and setter, no field is derived from another, and no method checks values, so the meanings and
 * ranges rest on whoever fills it.
 */
package com.nortania.acumen.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;

/**
 * 微信优惠券实体
 */
public class WechatCouponDto implements Serializable {
	/**
	 * Fixed explicitly, so instances serialized earlier can still be read after compatible changes
	 * to the class. Changing it makes older serialized forms unreadable.
	 */
	private static final long serialVersionUID = -3682221608151507905L;

	/**
	 * Fields use wrapper types, so null stands for not set, and unboxing a null one into a
	 * primitive throws NullPointerException.
	 */
	private Integer id;
	private Integer couponType;
	private String couponName;
	// 实物代金券 0需要邮寄 1不需要邮寄
	private Integer isPhysical;
	private Integer isOnline;
	private Integer isVip;
	private Integer vipState;
	/**
	 * The validity dates are mutable Date objects held by reference.
	 */
	private Date beginTime;
	private Date endTime;
	// 可使用时段 0为 可用 1为不可用
	private String usableTime;
	// 1：周一    2：周二   3：周三   4：周四   5：周五   6：周六    7：周日
	private Integer usableCycle;
	// 可使用日期  10-31,11-01 每日循环 如果是单月一日   01-01 如果单日 03-01
	private String usableDate;
	// 不可使用日期
	private String unUsableDate;

	// 优惠金额
	private BigDecimal preferential;
	// 优惠条件
	private BigDecimal preferentialCondition;
	// 0不可叠加 1可叠加
	private Integer superposition;
	// 品类可多选 优惠品类
	private String categoryIds;
	// 产品
	private Integer productId;
	// 有效期至(券发放后 N天有效)
	private Integer couponTerm;

	// 是否自动生成代金券
	private Integer autoVoucher;
	// 优惠券用于充值会员，券面额就是会员预存本金
	private Integer memberVoucher;
	// 是否代金券设定面额
	private Integer setValueVoucher;
	// 代金券面额
	@Column(name = "VOUCHER_MONEY", nullable = true)
	private BigDecimal voucherMoney;
	// 是否允许转赠 0等于不允许 1等于允许
	private Integer isSale;
	//转赠好友价格
	private BigDecimal saleMoney;
	// 是否可重复领取 0 不可以 1可以
	private Integer isReceive;
	// 每人每日领取上限张数
	private Integer singleQuantity;
	// 卡券库存 
	private Integer couponStock;
	private String couponColor;
	// 优惠券说明
	private String couponExplain;
	// 0:失效   1:生效
	private Integer couponState;
	private String wechatCardId;
	private Integer merchantId;
	private Date createTime;
	/* 优惠券图标 */
	private String logoImage;
	// 0:微餐券    1:微信卡券
	private Integer distributionType;
	private String logoWechatImage;
	// 优惠券类型 0:平台优惠券   1:微商城自用券
	private Integer isCommon;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getCouponType() {
		return couponType;
	}

	public void setCouponType(Integer couponType) {
		this.couponType = couponType;
	}

	public String getCouponName() {
		return couponName;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	public Integer getIsPhysical() {
		return isPhysical;
	}

	public void setIsPhysical(Integer isPhysical) {
		this.isPhysical = isPhysical;
	}

	public Integer getIsOnline() {
		return isOnline;
	}

	public void setIsOnline(Integer isOnline) {
		this.isOnline = isOnline;
	}

	public Integer getIsVip() {
		return isVip;
	}

	public void setIsVip(Integer isVip) {
		this.isVip = isVip;
	}

	public Integer getVipState() {
		return vipState;
	}

	public void setVipState(Integer vipState) {
		this.vipState = vipState;
	}

	/**
	 * Returns the stored Date itself, so changing it from outside changes this coupon's start.
	 */
	public Date getBeginTime() {
		return beginTime;
	}

	/**
	 * Stores the caller's Date without copying, so later edits to it by the caller show up here.
	 */
	public void setBeginTime(Date beginTime) {
		this.beginTime = beginTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public String getUsableTime() {
		return usableTime;
	}

	public void setUsableTime(String usableTime) {
		this.usableTime = usableTime;
	}

	public Integer getUsableCycle() {
		return usableCycle;
	}

	public void setUsableCycle(Integer usableCycle) {
		this.usableCycle = usableCycle;
	}

	/**
	 * The usable-date text is kept and returned exactly as stored, with no parsing in this class.
	 */
	public String getUsableDate() {
		return usableDate;
	}

	public void setUsableDate(String usableDate) {
		this.usableDate = usableDate;
	}

	public String getUnUsableDate() {
		return unUsableDate;
	}

	public void setUnUsableDate(String unUsableDate) {
		this.unUsableDate = unUsableDate;
	}

	public BigDecimal getPreferential() {
		return preferential;
	}

	/**
	 * BigDecimal values cannot be changed after creation, so storing the caller's reference here,
	 * unlike with the dates, does not tie this coupon to later edits.
	 */
	public void setPreferential(BigDecimal preferential) {
		this.preferential = preferential;
	}

	public BigDecimal getPreferentialCondition() {
		return preferentialCondition;
	}

	public void setPreferentialCondition(BigDecimal preferentialCondition) {
		this.preferentialCondition = preferentialCondition;
	}

	public Integer getSuperposition() {
		return superposition;
	}

	public void setSuperposition(Integer superposition) {
		this.superposition = superposition;
	}

	/**
	 * The chosen categories come back as the single stored string, and this class does not split
	 * it into separate ids.
	 */
	public String getCategoryIds() {
		return categoryIds;
	}

	public void setCategoryIds(String categoryIds) {
		this.categoryIds = categoryIds;
	}

	public Integer getProductId() {
		return productId;
	}

	public void setProductId(Integer productId) {
		this.productId = productId;
	}

	public Integer getCouponTerm() {
		return couponTerm;
	}

	public void setCouponTerm(Integer couponTerm) {
		this.couponTerm = couponTerm;
	}

	public Integer getAutoVoucher() {
		return autoVoucher;
	}

	public void setAutoVoucher(Integer autoVoucher) {
		this.autoVoucher = autoVoucher;
	}

	public Integer getMemberVoucher() {
		return memberVoucher;
	}

	public void setMemberVoucher(Integer memberVoucher) {
		this.memberVoucher = memberVoucher;
	}

	public Integer getSetValueVoucher() {
		return setValueVoucher;
	}

	public void setSetValueVoucher(Integer setValueVoucher) {
		this.setValueVoucher = setValueVoucher;
	}

	public BigDecimal getVoucherMoney() {
		return voucherMoney;
	}

	public void setVoucherMoney(BigDecimal voucherMoney) {
		this.voucherMoney = voucherMoney;
	}

	public Integer getIsSale() {
		return isSale;
	}

	public void setIsSale(Integer isSale) {
		this.isSale = isSale;
	}

	public BigDecimal getSaleMoney() {
		return saleMoney;
	}

	public void setSaleMoney(BigDecimal saleMoney) {
		this.saleMoney = saleMoney;
	}

	public Integer getIsReceive() {
		return isReceive;
	}

	public void setIsReceive(Integer isReceive) {
		this.isReceive = isReceive;
	}

	public Integer getSingleQuantity() {
		return singleQuantity;
	}

	public void setSingleQuantity(Integer singleQuantity) {
		this.singleQuantity = singleQuantity;
	}

	public Integer getCouponStock() {
		return couponStock;
	}

	public void setCouponStock(Integer couponStock) {
		this.couponStock = couponStock;
	}

	public String getCouponColor() {
		return couponColor;
	}

	public void setCouponColor(String couponColor) {
		this.couponColor = couponColor;
	}

	public String getCouponExplain() {
		return couponExplain;
	}

	public void setCouponExplain(String couponExplain) {
		this.couponExplain = couponExplain;
	}

	public Integer getCouponState() {
		return couponState;
	}

	public void setCouponState(Integer couponState) {
		this.couponState = couponState;
	}

	public String getWechatCardId() {
		return wechatCardId;
	}

	public void setWechatCardId(String wechatCardId) {
		this.wechatCardId = wechatCardId;
	}

	public Integer getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(Integer merchantId) {
		this.merchantId = merchantId;
	}

	/**
	 * Returns the stored Date itself, as with the validity dates, so callers share the object
	 * rather than a copy.
	 */
	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getLogoImage() {
		return logoImage;
	}

	public void setLogoImage(String logoImage) {
		this.logoImage = logoImage;
	}

	public Integer getDistributionType() {
		return distributionType;
	}

	public void setDistributionType(Integer distributionType) {
		this.distributionType = distributionType;
	}

	public String getLogoWechatImage() {
		return logoWechatImage;
	}

	public void setLogoWechatImage(String logoWechatImage) {
		this.logoWechatImage = logoWechatImage;
	}

	public Integer getIsCommon() {
		return isCommon;
	}

	public void setIsCommon(Integer isCommon) {
		this.isCommon = isCommon;
	}

}
