/*
 * Plain serializable holder for one shop's identity: numeric merchant and shop ids, plus the shop
 * name, shop code and organisation id as strings. It has no persistence mapping, so it is a value
 * object filled through its setters rather than a table row.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;

// 店铺信息
public class ShopInfoEntity implements Serializable {

    /**
     * Fixed at 1 so serialized instances still deserialize after fields are added; any new field
     * then reads as null.
     */
    private static final long serialVersionUID = 1L;

    // 商户id
    private Integer merchantId;

    // 门店id
    private Integer shopId;

    // 门店名称
    private String shopName;

    // 门店编号
    private String shopCode;

    // 机构id
    private String orgId;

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

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
