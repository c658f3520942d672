/*
 * Carries one invoicing request: merchant, shop, invoice order number, invoicing way, total amount
 * and goods lines. It has no persistence annotations and is a plain serializable value holder.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

// 开票记录
public class InvoiceRecordEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // 商户id
    private Integer merchantId;

    // 门店id
    private Integer shopId;

    // 开票订单号
    private String invoiceOrderNo;

    // 开票方式
    private String invoiceWay;

    // 开票金额
    private BigDecimal invoiceAmt;

    // 开票商品列表
    private List<GoodsInfoEntity> goodsInfoList;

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

    public String getInvoiceOrderNo() {
        return invoiceOrderNo;
    }

    public void setInvoiceOrderNo(String invoiceOrderNo) {
        this.invoiceOrderNo = invoiceOrderNo;
    }

    public String getInvoiceWay() {
        return invoiceWay;
    }

    public void setInvoiceWay(String invoiceWay) {
        this.invoiceWay = invoiceWay;
    }

    public BigDecimal getInvoiceAmt() {
        return invoiceAmt;
    }

    /**
     * The total is stored on its own, not summed from goodsInfoList: lines of 2 × 10.00 and 1 ×
     * 5.50 add to 25.50, but nothing here checks that invoiceAmt matches.
     */
    public void setInvoiceAmt(BigDecimal invoiceAmt) {
        this.invoiceAmt = invoiceAmt;
    }

    /**
     * Returns the held list itself, so adding to it changes this record, and it is null until
     * setGoodsInfoList is called.
     */
    public List<GoodsInfoEntity> getGoodsInfoList() {
        return goodsInfoList;
    }

    public void setGoodsInfoList(List<GoodsInfoEntity> goodsInfoList) {
        this.goodsInfoList = goodsInfoList;
    }
}
