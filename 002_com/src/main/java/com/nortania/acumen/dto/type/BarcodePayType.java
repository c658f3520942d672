/*
 * Lists the barcode payment kinds, each pairing a fixed integer code from 0 to 6 with a display
 * label; code 0 is the no-payment entry, and some labels pass through I18n.t when the enum loads.
 */
package com.nortania.acumen.dto.type;

import com.nortania.acumen.i18n.I18n;

public enum BarcodePayType {
    
    BARCODE_NULL(0, I18n.t("无")),
    BARCODE_ZFB(1, "支付宝"),
    BARCODE_WX(2, "微信"),
    BARCODE_UNION(3, I18n.t("银联")),
    BARCODE_QQ(4, "QQ"),
    BARCODE_JD(5, "京东"),
    BARCODE_MOBILE(6, "和包"),
    ;
    private Integer type;
    private String name;

    private BarcodePayType(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public String getName() {
        return name;
    }

}
