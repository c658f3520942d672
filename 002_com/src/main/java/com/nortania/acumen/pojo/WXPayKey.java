/*
 * JPA entity for wx_pay_key, keyed by shop id, holding a sub-merchant number and an API key for
 * that shop's WeChat Pay settings.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

// 微信支付子商户配置
@Entity
@Table(name = "wx_pay_key")
public class WXPayKey implements Serializable {

    private static final long serialVersionUID = 1L;

    // 门店id
    @Id
    @Column(name = "shop_id")
    private Integer shopId;

    // 子商户号
    @Column(name = "sub_mch_id")
    private String subMchId;

    // API 密钥
    @Column(name = "api_key")
    private String apiKey;

    public Integer getShopId() {
        return shopId;
    }

    /**
     * Shop id is the primary key, so each shop has at most one row in this table.
     */
    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public String getSubMchId() {
        return subMchId;
    }

    public void setSubMchId(String subMchId) {
        this.subMchId = subMchId;
    }

    public String getApiKey() {
        return apiKey;
    }

    /**
     * The API key is stored exactly as given; this class does not encode it.
     */
    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }
}
