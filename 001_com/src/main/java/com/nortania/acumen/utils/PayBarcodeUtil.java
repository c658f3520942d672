/*
 * Sorts a scanned payment code into a BarcodePayType by its length and its first two characters. A
 * code shorter than 15 characters gives BARCODE_NULL. Any other input gets one of the listed
 * types, and BARCODE_UNION is the result whenever no earlier rule matches.
 */
package com.nortania.acumen.utils;

import com.nortania.acumen.dto.type.BarcodePayType;

import java.util.Arrays;
import java.util.List;

public class PayBarcodeUtil {

    public static BarcodePayType barcodeCheck(String payCode) {
        // payCode must not be null, because its length is read with no check.
        int payCodeLength = payCode.length();
        if(payCodeLength<15){//二维码不正确
            return BarcodePayType.BARCODE_NULL;
        }
        String payCodePrefix = payCode.substring(0,2);
        List<String> wechatPayCodePrefix = Arrays.asList("10", "11", "12", "13", "14", "15", "16", "17", "19");
        List<String> ailiPayCodePrefix = Arrays.asList("25", "26", "27", "28", "29", "30");
        List<String> qqPayCodePrefix = Arrays.asList("91", "92", "93", "94", "95");
        // The tests run in order and the first match wins. For example, an 18-character code
        // starting with "13" gives BARCODE_WX. A 20-character code starting with "28" passes only
        // the second test and gives BARCODE_ZFB.
        if(((payCodeLength == 18)||(payCodeLength == 19))&&(wechatPayCodePrefix.contains(payCodePrefix))){
        	//微信支付条码
            return BarcodePayType.BARCODE_WX;
        }else if ((payCodeLength > 15)&&(payCodeLength < 25)&&ailiPayCodePrefix.contains(payCodePrefix)) {
        	//支付宝支付条码
            return BarcodePayType.BARCODE_ZFB;
        } else if ((payCodeLength == 18)&&qqPayCodePrefix.contains(payCodePrefix)) {
        	//QQ支付条码
            return BarcodePayType.BARCODE_QQ;
        }else if ((payCodeLength == 18)&&payCodePrefix.equals("18")) {
        	//京东支付条码
            return BarcodePayType.BARCODE_JD;
        }else if ((payCodeLength == 18)&&payCodePrefix.equals("81")) {
        	//和包支付条码
            return BarcodePayType.BARCODE_MOBILE;
        }else if ((payCodeLength == 19)&&payCodePrefix.equals("62")) {
        	//银联支付条码
            return BarcodePayType.BARCODE_UNION;
        }else if (payCodePrefix.equals("01")) {
        	//银联二维码
        	return BarcodePayType.BARCODE_UNION; 
        }else {
        	//无法识别时默认按银联处理
        	return BarcodePayType.BARCODE_UNION;
		}
    }

}
