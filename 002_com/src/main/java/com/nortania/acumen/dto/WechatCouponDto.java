/*
 * Holds one coupon's settings as a serializable bean and builds display text from its numeric
 * couponType. Codes 1–3 are cash coupons, 4–6 percentage discounts, 7 a single-product exchange
 * and 8 a gift. getCouponTypeName and the is* predicates each read the same field with their own
 * hard-coded ranges, so changing a code means updating both. getDiscountText combines the type,
 * the preferential amount and a caller-supplied current price into one label. Most other members
 * are plain getters and setters.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.Utils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;

public class WechatCouponDto implements Serializable {
	/**
	 * Fixed so that serialized instances stay readable; changing it makes earlier serialized forms
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = -3682221608151507905L;

	/**
	 * 编号
	 */
	private Integer id;
	/**
	 * 优惠券类型
	 */
	private Integer couponType;
	/**
	 * 优惠券名称
	 */
	private String couponName;
	private Integer isPhysical;// 是否实体
	private Integer isOnline;// 是否线上
	private Integer isVip;// 是否会员专属
	private Integer vipState;// 状态
	/**
	 * 开始时间
	 */
	private Date beginTime;
	/**
	 * 结束时间
	 */
	private Date endTime;
	/**
	 * 可使用时间
	 */
	private String usableTime;
	/**
	 * 领取后使用周期
	 */
	private Integer usableCycle;
	/**
	 * 可使用日期
	 */
	private String usableDate;
	/**
	 * 不可使用日期
	 */
	private String unUsableDate;
	/**
	 * 优惠金额或折扣
	 */
	private BigDecimal preferential;
	/**
	 * 优惠条件
	 */
	private BigDecimal preferentialCondition;
	/**
	 * 优惠券是否可以叠加
	 */
	private Integer superposition;
	/**
	 * 商品分类编号
	 */
	private String categoryIds;
	/**
	 * 商品编号
	 */
	private Integer productId;

	private Integer foodId;// 商品编号
	private Integer couponTerm;// 适用门店
	private Integer autoVoucher;// 是否自动送券
	private Integer memberVoucher;// 是否会员领取
	private Integer setValueVoucher;// 是否设定储值领取

	@Column(name = "PRODUCT_NAME", nullable = true, length = 10)
	private String productName;
	@Column(name = "VOUCHER_MONEY", nullable = true)
	private BigDecimal voucherMoney;
	private Integer isSale;// 是否可售卖
	private BigDecimal saleMoney;// 售价
	private Integer isReceive;
	/**
	 * 每单限领
	 */
	private Integer singleQuantity;
	/**
	 * 库存
	 */
	private Integer couponStock;
	/**
	 * 卡券显示颜色
	 */
	private String couponColor;
	/**
	 * 使用说明
	 */
	private String couponExplain;
	/**
	 * 优惠券状态
	 */
	private Integer couponState;
	/**
	 * 微信卡券id
	 */
	private String wechatCardId;

	/**
	 * 商家编号
	 */
	private Integer merchantId;
	/**
	 * 创建时间
	 */
	private Date createTime;
	/**
	 * 卡券logo
	 */
	private String logoImage;
	/**
	 * 分发方式
	 */
	private Integer distributionType;
	/**
	 * 微信卡券logo
	 */
	private String logoWechatImage;
	private Integer isCommon;
	/**
	 * A primitive boolean, so it starts as false, unlike the Integer flags above, which start as
	 * null.
	 */
	private boolean memberCanHave;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getCouponType() {
		return couponType;
	}

	/**
	 * A null type and any code outside 1–7, including gift type 8, get the generic coupon label.
	 * Every label goes through I18n.t so it can be translated.
	 */
	public String getCouponTypeName() {
		if (couponType == null) {
			return I18n.t("优惠券");
		}
		switch (couponType) {
		case 1:
			return I18n.t("全部商品现金券");
		case 2:
			return I18n.t("品类商品现金券");
		case 3:
			return I18n.t("单品现金券");
		case 4:
			return I18n.t("全部商品折扣券");
		case 5:
			return I18n.t("品类商品折扣券");
		case 6:
			return I18n.t("单品商品折扣券");
		case 7:
			return I18n.t("单品兑换券");

		default:
			return I18n.t("优惠券");
		}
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

	public Date getBeginTime() {
		return beginTime;
	}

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

	/**
	 * For a discount type, preferential is scaled by Utils.HUNDRED before display. For the other
	 * types it is used as a money amount. cur is a current price that, when lower, is shown
	 * against that amount. Both the type predicates and preferential pass through Utils.initValue
	 * before use.
	 */
	public String getDiscountText(BigDecimal cur) {
		BigDecimal value = isDiscount() ? Utils.initValue(getPreferential()).multiply(Utils.HUNDRED)
				: Utils.initValue(getPreferential());
		String valueText = "";
		// intValue truncates, and compareTo ignores scale, so 20.00 prints as "20". A fractional
		// 12.5 fails the comparison and prints through floatValue as "12.5".
		BigDecimal wholeValue = new BigDecimal(value.intValue());
		if (wholeValue.compareTo(value) == 0) {
			valueText = wholeValue + "";
		} else {
			valueText = value.floatValue() + "";
		}

		// Discount is checked first, so a discount coupon always gets a percentage label whatever
		// cur is.
		if (isDiscount()) {
			return valueText + "%";
		} else if (isExchange()) {
			// Exchange coupons show the product name instead of any amount, so valueText is not
			// used here.
			return I18n.t("兑：") + getProductName();
		} else if (Utils.greaterZero(cur) && cur.compareTo(value) < 0) {
			return String.format(
					"<html><span style=\"color:rgb(245, 113, 29)\" >￥%.2f</span> <small style=\"text-decoration:line-through;color:rgb(171, 184, 192);\">￥%.2f</small></html>",
					cur.doubleValue(), value.doubleValue());
		} else {
			// Reached for cash types when cur is null, not positive or not below value, e.g.
			// preferential 20 gives "￥20".
			return "￥" + (valueText);
		}
	}

	public boolean isGiftCoupon() {
		// Gift type 8 lies outside the preferential, discount and exchange ranges, so
		// getDiscountText treats it as a plain amount.
		return Utils.initValue(getCouponType()) == 8;
	}

	public boolean isPreferential() {
		// Codes 1–3; the ranges used by isPreferential, isDiscount and isExchange do not overlap,
		// so at most one of them is true.
		return Utils.initValue(getCouponType()) >= 1 && Utils.initValue(getCouponType()) <= 3;
	}

	public boolean isDiscount() {
		// Codes 4–6; getDiscountText relies on this to choose percentage formatting.
		return Utils.initValue(getCouponType()) >= 4 && Utils.initValue(getCouponType()) <= 6;
	}

	public boolean isExchange() {
		return Utils.initValue(getCouponType()) == 7;
	}

	public boolean isMemberCanHave() {
		return memberCanHave;
	}

	public void setMemberCanHave(boolean memberCanHave) {
		this.memberCanHave = memberCanHave;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public Integer getFoodId() {
		return foodId;
	}

	public void setFoodId(Integer foodId) {
		this.foodId = foodId;
	}

}
