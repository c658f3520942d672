/*
 * Keeps the ABC payment configuration and the BMP payment configuration in local tables, and turns
 * each BMP operation into a request for MemberCatererSynchronized. Editing a configuration first
 * pushes it through MemberCatererSynchronized. The local row is replaced only when that call
 * succeeds, so the stored copy follows the remote result. Every BMP and suZhou operation first
 * reads the stored BMP configuration with selectBMPConfig, and returns a translated error without
 * any remote call when none exists. The BMP calls send typed request objects with a fresh nonce
 * and the session shop's organization id, while the suZhou calls send small JSON objects with the
 * merchant number and order fields.
 */
package com.nortania.acumen.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MemberCatererSynchronized;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dao.BMPPayConfigMapper;
import com.nortania.acumen.dao.CatererABCPayConfigMapper;
import com.nortania.acumen.dto.CatererABCPayConfigDto;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.dto.bmp.BMPK0002Request;
import com.nortania.acumen.dto.bmp.BMPK0004Request;
import com.nortania.acumen.dto.bmp.BMPK0005Request;
import com.nortania.acumen.dto.bmp.BMPK0006Request;
import com.nortania.acumen.dto.bmp.BMPK0008Request;
import com.nortania.acumen.dto.bmp.BMPK0009Request;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.BMPPayConfigEntity;
import com.nortania.acumen.service.ICatererABCPayConfigService;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.wxpay.WXPayUtil;

import java.math.BigDecimal;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CatererABCPayConfigServiceImpl implements ICatererABCPayConfigService {

    /**
     * Table of the ABC configuration; selectConfig treats its first row as the active
     * configuration.
     */
    @Resource
    private CatererABCPayConfigMapper mapper;

    /**
     * Table of the BMP configuration, read before every BMP and suZhou call to get the merchant
     * number and, for payments, the store number.
     */
    @Resource
    private BMPPayConfigMapper bmpMapper;

    /*
     * 农行支付配置 新增（替换已有配置）
     */

    @Override
    @Transactional
    public void insert(CatererABCPayConfigDto catererPayConfigDto) {
        // The delete runs with a blank DTO as its criteria before the insert, and both statements
        // share one transaction, so a failing insert also rolls the delete back.
        mapper.delete(new CatererABCPayConfigDto());
        catererPayConfigDto.setCreateTime(DateUtils.nowDateTime());
        // updateTime is copied from createTime, so a freshly written row carries identical
        // creation and update stamps.
        catererPayConfigDto.setUpdateTime(catererPayConfigDto.getCreateTime());
        mapper.insertSelective(catererPayConfigDto);
    }

    @Override
    public CatererABCPayConfigDto selectConfig() {
        // Reads every row and keeps the first; with no rows the caller gets null, not an empty
        // DTO, and must check for it.
        List<CatererABCPayConfigDto> catererABCPayConfigDtos = mapper.selectAll();
        if (Utils.isNotEmpty(catererABCPayConfigDtos)) {
            return catererABCPayConfigDtos.get(0);
        }
        return null;
    }

    @Override
    @Transactional
    public ResponseDto edit(CatererABCPayConfigDto catererABCPayConfigDto) {
        // The remote update happens first; a failed response is returned unchanged and nothing is
        // written locally.
        ResponseDto responseDto = MemberCatererSynchronized.catererPayEdit(catererABCPayConfigDto);
        if (responseDto.isSuccess()) {
            // this.insert bypasses the Spring proxy, so insert's own @Transactional starts nothing
            // new and its delete and insert run inside edit's transaction.
            this.insert(catererABCPayConfigDto);
            return ResponseDto.success(catererABCPayConfigDto);
        }
        return responseDto;
    }
    /*
     * bmp支付配置 查询
     */
    @Override
    public BMPPayConfigEntity selectBMPConfig() {
        List<BMPPayConfigEntity> bmpPayConfigEntities = bmpMapper.selectAll();
        if (Utils.isNotEmpty(bmpPayConfigEntities)) {
            return bmpPayConfigEntities.get(0);
        }
        return null;
    }
    /*
     * bmp支付配置 编辑
     */

    @Override
    @Transactional
    public ResponseDto editBMP(BMPPayConfigEntity bmpPayConfigEntity) {
        // Same order as edit: push the BMP configuration remotely first, then replace the local
        // row only on success.
        ResponseDto responseDto = MemberCatererSynchronized.bmpPayEdit(bmpPayConfigEntity);
        if (responseDto.isSuccess()) {
            this.insertBMP(bmpPayConfigEntity);
            return ResponseDto.success(bmpPayConfigEntity);
        }
        return responseDto;
    }

    /*
     * bmp支付配置 新增（替换已有配置）
     */
    @Override
    @Transactional
    public void insertBMP(BMPPayConfigEntity bmpPayConfigEntity) {
        // The blank-entity delete and the insert run in one transaction, so a failed insert leaves
        // the previous BMP configuration in place.
        bmpMapper.delete(new BMPPayConfigEntity());
        bmpPayConfigEntity.setCreateTime(DateUtils.nowDateTime());
        bmpPayConfigEntity.setUpdateTime(bmpPayConfigEntity.getCreateTime());
        bmpMapper.insertSelective(bmpPayConfigEntity);
    }

    @Override
    public ResponseDto bmpSearch(String mchTradeNo, String outTradeNo) {
        BMPPayConfigEntity bmpPayConfigEntity = selectBMPConfig();
        // A missing BMP configuration ends the call here with a translated error; no request is
        // built and nothing is sent.
        if (bmpPayConfigEntity == null) {
            return ResponseDto.error(I18n.t("未配置农行BMP支付"));
        }
        // Queries a payment by both the merchant trade number and the out trade number from the
        // caller; unused optional fields are sent as empty strings rather than null.
        BMPK0002Request bmpk0002Request = new BMPK0002Request();
        bmpk0002Request.setApp_version("");
        bmpk0002Request.setMerchant_id(bmpPayConfigEntity.getMno());
        bmpk0002Request.setOut_trade_no(outTradeNo);
        // A new nonce is generated for each request, so repeated queries for the same order carry
        // different nonce values.
        bmpk0002Request.setNonce_str(WXPayUtil.generateUUID());
        bmpk0002Request.setMch_tradeno(mchTradeNo);
        bmpk0002Request.setPos_ga("");
        bmpk0002Request.setSerial_num("");
        bmpk0002Request.setTerminal_ip("");
        bmpk0002Request.setTerminal_transform_flag("");
        // The organization id is read from the current session's shop info, so a shop must be
        // loaded in the session before this is called.
        return MemberCatererSynchronized.bmpSearch(Session.getShopInfo().getOrgId(), bmpk0002Request);

    }

    @Override
    public ResponseDto bmpPay(BigDecimal price, String bmpAuthNo) {
        BMPPayConfigEntity bmpPayConfigEntity = selectBMPConfig();
        if (bmpPayConfigEntity == null) {
            return ResponseDto.error(I18n.t("未配置农行BMP支付"));
        }
        BMPK0004Request bmpk0004Request = new BMPK0004Request();
        bmpk0004Request.setApp_version("");
        bmpk0004Request.setMerchant_id(bmpPayConfigEntity.getMno());
        // The merchant trade number is generated here by Utils.orderCode rather than passed in, so
        // the caller gets it back only if the response carries it.
        bmpk0004Request.setMch_tradeno(Utils.orderCode());
        bmpk0004Request.setAuth_code(bmpAuthNo);
        bmpk0004Request.setNonce_str(WXPayUtil.generateUUID());
        bmpk0004Request.setTotal_amount(price);
        // The configured store number serves as the terminal id, and the session shop's name
        // becomes the goods name.
        bmpk0004Request.setTerminal_id(bmpPayConfigEntity.getStoreNum());
        // time_expire and device_type are fixed literals; every remaining optional field below is
        // sent as an empty string.
        bmpk0004Request.setTime_expire("1");
        bmpk0004Request.setGoods_name(Session.getShopInfo().getShopName());
        bmpk0004Request.setSub_appid("");
        bmpk0004Request.setName("");
        bmpk0004Request.setCert_no("");
        bmpk0004Request.setCert_type("");
        bmpk0004Request.setTxt_remarks("");
        bmpk0004Request.setPos_ga("");
        bmpk0004Request.setSerial_num("");
        bmpk0004Request.setNetwork_license("");
        bmpk0004Request.setDevice_type("11");
        bmpk0004Request.setTerminal_transform_flag("");
        bmpk0004Request.setEncrypt_rand_num("");
        bmpk0004Request.setSecret_text("");
        bmpk0004Request.setTerminal_ip("");
        bmpk0004Request.setMobile_country_cd("");
        bmpk0004Request.setMobile_net_num("");
        bmpk0004Request.setIcc_id("");
        bmpk0004Request.setLocation_cd1("");
        bmpk0004Request.setLbs_num1("");
        bmpk0004Request.setLbs_signal1("");
        bmpk0004Request.setLocation_cd2("");
        bmpk0004Request.setLbs_num2("");
        bmpk0004Request.setLbs_signal2("");
        bmpk0004Request.setLocation_cd3("");
        bmpk0004Request.setLbs_num3("");
        bmpk0004Request.setLbs_signal3("");
        bmpk0004Request.setTelecom_net_id("");
        bmpk0004Request.setTelecom_sys_id("");
        bmpk0004Request.setTelecom_lbs("");
        bmpk0004Request.setTelecom_lbs_signal("");
        return MemberCatererSynchronized.bmpPay(Session.getShopInfo().getOrgId(), bmpk0004Request);
    }

    @Override
    public ResponseDto bmpCancel(String mchTradeNo) {
        BMPPayConfigEntity bmpPayConfigEntity = selectBMPConfig();
        if (bmpPayConfigEntity == null) {
            return ResponseDto.error(I18n.t("未配置农行BMP支付"));
        }
        // The variable holds a BMPK0008Request; the caller's mchTradeNo is sent as out_trade_no,
        // while a fresh number from Utils.orderCode fills mch_tradeno.
        BMPK0008Request bmpk0002Request = new BMPK0008Request();
        bmpk0002Request.setApp_version("");
        bmpk0002Request.setMerchant_id(bmpPayConfigEntity.getMno());
        bmpk0002Request.setMch_tradeno(Utils.orderCode());
        bmpk0002Request.setOut_trade_no(mchTradeNo);
        bmpk0002Request.setNonce_str(WXPayUtil.generateUUID());
        return MemberCatererSynchronized.bmpCancel(Session.getShopInfo().getOrgId(), bmpk0002Request);
    }

    @Override
    public ResponseDto bmpClose(String mchTradeNo) {
        BMPPayConfigEntity bmpPayConfigEntity = selectBMPConfig();
        if (bmpPayConfigEntity == null) {
            return ResponseDto.error(I18n.t("未配置农行BMP支付"));
        }
        BMPK0009Request bmpk0009Request = new BMPK0009Request();
        bmpk0009Request.setApp_version("");
        bmpk0009Request.setMerchant_id(bmpPayConfigEntity.getMno());
        // Only the merchant number, the caller's trade number as out_trade_no, and a nonce are
        // sent.
        bmpk0009Request.setOut_trade_no(mchTradeNo);
        bmpk0009Request.setNonce_str(WXPayUtil.generateUUID());
        return MemberCatererSynchronized.bmpClose(Session.getShopInfo().getOrgId(), bmpk0009Request);
    }

    @Override
    public ResponseDto bmpRefund(BigDecimal price, String abcNo, String outTradeNo) {
        BMPPayConfigEntity bmpPayConfigEntity = selectBMPConfig();
        if (bmpPayConfigEntity == null) {
            return ResponseDto.error(I18n.t("未配置农行BMP支付"));
        }
        BMPK0005Request bmpk0005Request = new BMPK0005Request();
        bmpk0005Request.setMerchant_id(bmpPayConfigEntity.getMno());
        // The amount is sent as BigDecimal.toString() text, so a null price throws
        // NullPointerException before any request is made.
        bmpk0005Request.setRefunt_amount(price.toString());
        // abcNo fills out_trade_no and outTradeNo fills mch_refundno, so bmpRefundSearch must
        // later be given the value passed here as outTradeNo.
        bmpk0005Request.setOut_trade_no(abcNo);
        bmpk0005Request.setMch_refundno(outTradeNo);
        bmpk0005Request.setNonce_str(WXPayUtil.generateUUID());
        return MemberCatererSynchronized.bmpRefund(Session.getShopInfo().getOrgId(), bmpk0005Request);
    }

    @Override
    public ResponseDto bmpRefundSearch(String outTradeNo) {
        BMPPayConfigEntity bmpPayConfigEntity = selectBMPConfig();
        if (bmpPayConfigEntity == null) {
            return ResponseDto.error(I18n.t("未配置农行BMP支付"));
        }
        BMPK0006Request bmpk0006Request = new BMPK0006Request();
        bmpk0006Request.setMerchant_id(bmpPayConfigEntity.getMno());
        // Looks the refund up by mch_refundno, the field bmpRefund filled from its outTradeNo
        // argument.
        bmpk0006Request.setMch_refundno(outTradeNo);
        bmpk0006Request.setNonce_str(WXPayUtil.generateUUID());
        return MemberCatererSynchronized.bmpRefundSearch(Session.getShopInfo().getOrgId(), bmpk0006Request);
    }

    @Override
    public ResponseDto suZhouBmpSearch(String outTradeNo) {
        BMPPayConfigEntity bmpPayConfigEntity = selectBMPConfig();
        if (bmpPayConfigEntity == null) {
            return ResponseDto.error(I18n.t("未配置农行BMP支付"));
        }
        // The suZhou calls send a plain JSON object with no nonce and no session org id; this one
        // addresses the order by abc_no.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("merchant_id", bmpPayConfigEntity.getMno());
        jsonObject.put("abc_no", outTradeNo);
        return MemberCatererSynchronized.suZhouQueryOrderStatus(jsonObject);
    }

    @Override
    public ResponseDto suZhouBmpPay(String mchTradeNo, BigDecimal price, String bmpAuthNo) {
        BMPPayConfigEntity bmpPayConfigEntity = selectBMPConfig();
        if (bmpPayConfigEntity == null) {
            return ResponseDto.error(I18n.t("未配置农行BMP支付"));
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("merchant_id", bmpPayConfigEntity.getMno());
        // Unlike bmpPay, the merchant trade number comes from the caller, and the amount is stored
        // as a BigDecimal object rather than text.
        jsonObject.put("mch_tradeno", mchTradeNo);
        jsonObject.put("total_amount", price);
        jsonObject.put("auth_code", bmpAuthNo);
        jsonObject.put("terminal_id", bmpPayConfigEntity.getStoreNum());
        jsonObject.put("goods_name", Session.getShopInfo().getShopName());
        // The same fixed time_expire value, store number and shop name are used as in bmpPay.
        jsonObject.put("time_expire", "1");
        return MemberCatererSynchronized.suZhouScannedTrans(jsonObject);
    }

    @Override
    public ResponseDto suZhouBmpClose(String outTradeNo) {
        BMPPayConfigEntity bmpPayConfigEntity = selectBMPConfig();
        if (bmpPayConfigEntity == null) {
            return ResponseDto.error(I18n.t("未配置农行BMP支付"));
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("merchant_id", bmpPayConfigEntity.getMno());
        jsonObject.put("abc_no", outTradeNo);
        return MemberCatererSynchronized.suZhouCloseOrder(jsonObject);
    }

    @Override
    public ResponseDto suZhouBmpRefund(BigDecimal price, String abcNo) {
        BMPPayConfigEntity bmpPayConfigEntity = selectBMPConfig();
        if (bmpPayConfigEntity == null) {
            return ResponseDto.error(I18n.t("未配置农行BMP支付"));
        }
        JSONObject jsonObject = new JSONObject();
        // The refund amount stays a BigDecimal here, while bmpRefund converts it to a string; no
        // refund number is generated or sent.
        jsonObject.put("refunt_amount", price);
        jsonObject.put("merchant_id", bmpPayConfigEntity.getMno());
        jsonObject.put("abc_no", abcNo);
        return MemberCatererSynchronized.suZhouRefund(jsonObject);
    }

    @Override
    public ResponseDto suZhouBmpRefundSearch(String outTradeNo) {
        BMPPayConfigEntity bmpPayConfigEntity = selectBMPConfig();
        if (bmpPayConfigEntity == null) {
            return ResponseDto.error(I18n.t("未配置农行BMP支付"));
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("merchant_id", bmpPayConfigEntity.getMno());
        // The refund is queried by abc_refund_no, which is filled from the outTradeNo argument.
        jsonObject.put("abc_refund_no", outTradeNo);
        return MemberCatererSynchronized.suZhouRefundQuery(jsonObject);
    }
}
