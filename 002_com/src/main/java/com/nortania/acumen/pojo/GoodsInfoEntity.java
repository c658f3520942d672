/*
 * Holds one goods line for an invoice: id, name, tax classification, tax rate, quantity and unit
 * price. It has no persistence annotations, so it is a plain serializable value holder, and
 * InvoiceRecordEntity keeps a list of these.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.math.BigDecimal;

// 开票商品信息
public class GoodsInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // 商品id
    private String goodsId;

    // 商品名称
    private String goodsName;

    // 商品税收分类
    private String goodsClassify;

    // 税率
    private String goodsTaxRate;

    // 数量
    private BigDecimal goodsNum;

    // 单价
    private BigDecimal goodsPrice;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsClassify() {
        return goodsClassify;
    }

    public void setGoodsClassify(String goodsClassify) {
        this.goodsClassify = goodsClassify;
    }

    /**
     * The tax rate is text, not a number, so any calculation has to parse it first.
     */
    public String getGoodsTaxRate() {
        return goodsTaxRate;
    }

    public void setGoodsTaxRate(String goodsTaxRate) {
        this.goodsTaxRate = goodsTaxRate;
    }

    /**
     * No line total is kept or computed here; it would be quantity times unit price, e.g. 3 × 2.50
     * = 7.50.
     */
    public BigDecimal getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(BigDecimal goodsNum) {
        this.goodsNum = goodsNum;
    }

    public BigDecimal getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(BigDecimal goodsPrice) {
        this.goodsPrice = goodsPrice;
    }
}
