/*
 * Classifies a scanned payment code into a BarcodePayType from its length and first two
 * characters, testing the rules in a fixed order so that the first match wins.
 */
package com.nortania.acumen.utils;

import com.nortania.acumen.dto.type.BarcodePayType;

import java.util.Arrays;
import java.util.List;

public class PayBarcodeUtil {

    public static BarcodePayType barcodeCheck(String code) {

        int codeLen = code.length();

        // Only codes 15 to 25 characters long go on; every other length yields BARCODE_NULL.
        if (codeLen < 15 || codeLen > 25) { //判断条码长度
            return BarcodePayType.BARCODE_NULL;
        }

        String barcodeStart2 = code.substring(0,2);

        List<String> wechatCodeStart = Arrays.asList("10","11","12","13","14","15","16","17","19");

        List<String> ailipayCodeStart = Arrays.asList("25","26","27","28","29","30");

        List<String> qqpayCodeStart = Arrays.asList("91","92","93","94","95");

        // For example, an 18-character code starting "13" matches here and returns BARCODE_WX
        // before any later rule is tried.
        if (codeLen == 18 && wechatCodeStart.contains(barcodeStart2)) { //判断是否是微信条码
            return BarcodePayType.BARCODE_WX;
        }else if(codeLen > 15 && codeLen < 25 && ailipayCodeStart.contains(barcodeStart2)){ //判断是否是支付宝条码
            return BarcodePayType.BARCODE_ZFB;
        }else if(codeLen == 18 && qqpayCodeStart.contains(barcodeStart2)){ //判断是否是QQ钱包条码
            return BarcodePayType.BARCODE_QQ;
        }else if(codeLen == 18 && barcodeStart2.equals("18")){
            return BarcodePayType.BARCODE_JD; //判断是否是京东条码
        }else if(codeLen == 18 && barcodeStart2.equals("81")) {
            return BarcodePayType.BARCODE_MOBILE; //判断是否是与移动支付码
        }else if(codeLen == 19  && barcodeStart2.equals("62")) { // 银联码统一处理
            return BarcodePayType.BARCODE_UNION;
        }else if(barcodeStart2.equals("01"))  //判断是否是银联一卡通
        {
            return BarcodePayType.BARCODE_UNION;
        }else{
            return BarcodePayType.BARCODE_UNION; //其他支付码按银联处理
        }
    }

}
