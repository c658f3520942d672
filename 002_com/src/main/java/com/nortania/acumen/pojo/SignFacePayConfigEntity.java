/*
 * Holds three string settings (device brand, merchant number and terminal number) as a
 * Serializable bean with a fixed serialVersionUID; there is no validation or table mapping, so any
 * value, including null, is stored as given.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;

public class SignFacePayConfigEntity implements Serializable {

    private static final long serialVersionUID = 5961439389539577071L;

    // 设备品牌
    private String devBrand;

    // 商户号
    private String merchantNo;

    // 终端号
    private String deviceNo;

    public String getDevBrand() {
        return devBrand;
    }

    public void setDevBrand(String devBrand) {
        this.devBrand = devBrand;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }
}
