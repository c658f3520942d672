/*
 * JPA entity for usual_address, a contact name, phone and address saved for a merchant's shop.
 * Each row also has a string id for a remote copy of the address, an upload flag and a creation
 * time string.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

// 常用地址表
@Entity
@Table(name = "usual_address")
public class UsualAddressEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // 主键
    @Id
    @Column(name = "id")
    private Integer id;

    // 商户id
    @Column(name = "merchant_id")
    private Integer merchantId;

    // 门店id
    @Column(name = "shop_id")
    private Integer shopId;

    // 云端地址id
    @Column(name = "shop_address_id")
    private String shopAddressId;

    // 联系人
    @Column(name = "name")
    private String name;

    // 联系电话
    @Column(name = "phone")
    private String phone;

    // 地址
    @Column(name = "address")
    private String address;

    // 是否上传
    @Column(name = "isupload")
    private Integer isupload;

    // 创建时间
    @Column(name = "create_time")
    private String createTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getMerchantId() {
        return merchantId;
    }

    /**
     * Merchant and shop ids are plain columns with no relationship mapping, so JPA neither loads
     * nor checks the rows they refer to.
     */
    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public String getShopAddressId() {
        return shopAddressId;
    }

    /**
     * The remote address id is a String while the local id is an Integer, so the two keys are not
     * interchangeable. The remote id may be null.
     */
    public void setShopAddressId(String shopAddressId) {
        this.shopAddressId = shopAddressId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getIsupload() {
        return isupload;
    }

    /**
     * The upload flag is an Integer whose values are not defined here, and it may be null.
     */
    public void setIsupload(Integer isupload) {
        this.isupload = isupload;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * The creation time is a string whose format is set by whoever writes it.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
