/*
 * Records one stock movement of a product for a merchant and shop. It holds whether the record is
 * outbound or inbound, its category, a unique detail key, the source id and document serial it
 * came from, the quantity, and when the movement happened.
 */
package com.nortania.acumen.dto;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 商品库存变动记录（上传云端）
 */
public class GoodsStockDetailDto {

	/**
	 * 编号
	 */
	private Long id;

	/**
	 * 商户编号
	 */
	private Long merchantId;

	/**
	 * 门店编号
	 */
	private Long shopId;

	/**
	 * 商品编号
	 */
	private Long goodsId;

	/**
	 * 记录类型 0出库 1入库
	 */
	private Integer recordType;

	/**
	 * 记录分类
	 */
	private Integer recordCategory;

	/**
	 * 明细唯一标识
	 */
	private String detailUUID;

	/**
	 * 来源编号
	 */
	private Long sourceId;

	/**
	 * 单据流水号
	 */
	private String waterCode;

	/**
	 * 数量
	 */
	private BigDecimal count;

	/**
	 * 记录时间
	 */
	private Date recordTime;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	public Long getShopId() {
		return shopId;
	}

	public void setShopId(Long shopId) {
		this.shopId = shopId;
	}

	public Long getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(Long goodsId) {
		this.goodsId = goodsId;
	}

	/**
	 * recordType is not checked against 0 and 1; any Integer, including null, is stored.
	 */
	public Integer getRecordType() {
		return recordType;
	}

	public void setRecordType(Integer recordType) {
		this.recordType = recordType;
	}

	public Integer getRecordCategory() {
		return recordCategory;
	}

	public void setRecordCategory(Integer recordCategory) {
		this.recordCategory = recordCategory;
	}

	/**
	 * detailUUID is a free string; nothing here generates it or checks that it is unique.
	 */
	public String getDetailUUID() {
		return detailUUID;
	}

	public void setDetailUUID(String detailUUID) {
		this.detailUUID = detailUUID;
	}

	public Long getSourceId() {
		return sourceId;
	}

	public void setSourceId(Long sourceId) {
		this.sourceId = sourceId;
	}

	public String getWaterCode() {
		return waterCode;
	}

	public void setWaterCode(String waterCode) {
		this.waterCode = waterCode;
	}

	/**
	 * count is a BigDecimal, so fractional quantities are kept exactly.
	 */
	public BigDecimal getCount() {
		return count;
	}

	public void setCount(BigDecimal count) {
		this.count = count;
	}

	/**
	 * recordTime is a java.util.Date, unlike the string times used by the caterer DTOs.
	 */
	public Date getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(Date recordTime) {
		this.recordTime = recordTime;
	}
}
