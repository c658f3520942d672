/*
 * Describes a stock item and its current figures. It holds the item's identity and codes, unit,
 * big and small category, cost, purchase and sale prices, the quantities remaining, used and in
 * total, the stock amount and the quantity in one package. All figures are plain nullable
 * BigDecimal values that callers fill in; the class computes none of them from the others.
 */
package com.nortania.acumen.dto;

import java.math.BigDecimal;

/**
 * 商品库存
 */
public class GoodsStockDto {

	/**
	 * 库存商品编号
	 */
	private Long id;

	/**
	 * 商户商品编号
	 */
	private Long merchantFoodId;

	/**
	 * 商品名称
	 */
	private String goodsName;

	/**
	 * 编码
	 */
	private String code;

	/**
	 * 条码
	 */
	private String barcode;

	/**
	 * 拼音
	 */
	private String pinyin;

	/**
	 * 单位
	 */
	private String unit;

	/**
	 * 大类编号
	 */
	private Long bigCategoryId;

	/**
	 * 大类名称
	 */
	private String bigCategoryName;

	/**
	 * 小类编号
	 */
	private Long categoryId;

	/**
	 * 小类名称
	 */
	private String categoryName;

	/**
	 * 成本价
	 */
	private BigDecimal costPrice;

	/**
	 * 进货价
	 */
	private BigDecimal purchasePrice;

	/**
	 * 销售价
	 */
	private BigDecimal salesPrice;

	/**
	 * 剩余数量
	 */
	private BigDecimal remainCount;

	/**
	 * 库存金额
	 */
	private BigDecimal stockAmount;

	/**
	 * 使用数量
	 */
	private BigDecimal useCount;

	/**
	 * 总数量
	 */
	private BigDecimal totalCount;

	/**
	 * 包装内数量
	 */
	private BigDecimal packageQuantity;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * A stock item carries two ids: id for the stock record and merchantFoodId for the merchant
	 * product, so lookups must use the right one.
	 */
	public Long getMerchantFoodId() {
		return merchantFoodId;
	}

	public void setMerchantFoodId(Long merchantFoodId) {
		this.merchantFoodId = merchantFoodId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * code and barcode are separate strings; neither is checked for format or uniqueness here.
	 */
	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	/**
	 * pinyin is stored as given and is not derived from goodsName by this class.
	 */
	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * Both category levels carry an id and a name, and nothing here keeps each name in step with
	 * its id.
	 */
	public Long getBigCategoryId() {
		return bigCategoryId;
	}

	public void setBigCategoryId(Long bigCategoryId) {
		this.bigCategoryId = bigCategoryId;
	}

	public String getBigCategoryName() {
		return bigCategoryName;
	}

	public void setBigCategoryName(String bigCategoryName) {
		this.bigCategoryName = bigCategoryName;
	}

	public Long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Long categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public BigDecimal getCostPrice() {
		return costPrice;
	}

	public void setCostPrice(BigDecimal costPrice) {
		this.costPrice = costPrice;
	}

	public BigDecimal getPurchasePrice() {
		return purchasePrice;
	}

	public void setPurchasePrice(BigDecimal purchasePrice) {
		this.purchasePrice = purchasePrice;
	}

	public BigDecimal getSalesPrice() {
		return salesPrice;
	}

	public void setSalesPrice(BigDecimal salesPrice) {
		this.salesPrice = salesPrice;
	}

	/**
	 * remainCount, useCount and totalCount are set independently. With 10 in total and 3 used,
	 * remainCount still holds whatever the caller last set.
	 */
	public BigDecimal getRemainCount() {
		return remainCount;
	}

	public void setRemainCount(BigDecimal remainCount) {
		this.remainCount = remainCount;
	}

	/**
	 * stockAmount is stored as supplied and is not recalculated when counts or prices change.
	 */
	public BigDecimal getStockAmount() {
		return stockAmount;
	}

	public void setStockAmount(BigDecimal stockAmount) {
		this.stockAmount = stockAmount;
	}

	public BigDecimal getUseCount() {
		return useCount;
	}

	public void setUseCount(BigDecimal useCount) {
		this.useCount = useCount;
	}

	public BigDecimal getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(BigDecimal totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * packageQuantity is a BigDecimal like the counts, so a package may hold a fractional number
	 * of units.
	 */
	public BigDecimal getPackageQuantity() {
		return packageQuantity;
	}

	public void setPackageQuantity(BigDecimal packageQuantity) {
		this.packageQuantity = packageQuantity;
	}
}
