/*
 * Declares reads and edits for two payment configurations, one exchanged as CatererABCPayConfigDto
 * and one as BMPPayConfigEntity, plus payment calls that take amounts as BigDecimal and return
 * ResponseDto results.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.dto.CatererABCPayConfigDto;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.pojo.BMPPayConfigEntity;

import java.math.BigDecimal;

public interface ICatererABCPayConfigService {

    CatererABCPayConfigDto selectConfig();

    ResponseDto edit(CatererABCPayConfigDto catererABCPayConfig);

    void insert(CatererABCPayConfigDto catererABCPayConfig);

    BMPPayConfigEntity selectBMPConfig();

    ResponseDto editBMP(BMPPayConfigEntity bmpPayConfigEntity);

    void insertBMP(BMPPayConfigEntity bmpPayConfigEntity);

    ResponseDto bmpSearch(String resultCode, String HCode);

    ResponseDto bmpPay(BigDecimal orderPrice, String HCode);

    ResponseDto bmpCancel(String payIdentify);

    ResponseDto bmpClose(String tradeNo);

    ResponseDto bmpRefund(BigDecimal orderPrice, String payIdentify, String remark);

    ResponseDto bmpRefundSearch(String payIdentify);

    /**
     * A second set of payment calls that take bill numbers or an auth number instead of a pay
     * identifier; the pay call here also takes a POS number.
     */
    ResponseDto suZhouBmpSearch(String authNo);
    ResponseDto suZhouBmpPay(String Hcode, BigDecimal orderPrice,String posNo);
    ResponseDto suZhouBmpClose(String billNo);
    ResponseDto suZhouBmpRefund(BigDecimal orderPrice, String billNo);
    ResponseDto suZhouBmpRefundSearch(String billNo);


}
