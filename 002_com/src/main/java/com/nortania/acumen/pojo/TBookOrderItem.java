/*
 * One line of a pre-order, holding the goods name, the quantity bought and the line subtotal;
 * TBookOrderEntity keeps a list of these.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.math.BigDecimal;

// 预定商品订单明细
public class TBookOrderItem implements Serializable {

    private static final long serialVersionUID = 1L;

    // 商品名称
    private String goodsName;

    // 购买数量
    private Integer buyNum;

    // 小计金额
    private BigDecimal subAmount;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public Integer getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(Integer buyNum) {
        this.buyNum = buyNum;
    }

    public BigDecimal getSubAmount() {
        return subAmount;
    }

    /**
     * The subtotal is stored as given; nothing here derives it from the quantity.
     */
    public void setSubAmount(BigDecimal subAmount) {
        this.subAmount = subAmount;
    }
}
