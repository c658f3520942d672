/*
 * Stores and reads payment records through PaymentRecordMapper, building the parameter maps for
 * common lookups, and runs refunds. paymentOnlineRefund picks an online provider from the store's
 * scanPay setting, and paymentMemberRefund credits a member's balance. Both return a JSONObject
 * with code (Utils.ZERO on success, Utils.ONE on failure) and message; on success it also holds an
 * unsaved PaymentRecordEntity describing the refund, for the caller to store. selectCashPledge
 * finds or creates the deposit record for an order, filling its fields from the Session's user,
 * merchant, shop and store setting.
 */
package com.nortania.acumen.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dao.PaymentRecordMapper;
import com.nortania.acumen.dialog.IPaymentRecordService;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.PaymentRecordDto;
import com.nortania.acumen.pojo.MemberAccountRecordEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.SaobeiBarcodepay;
import com.nortania.acumen.service.UnionPayService;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PaymentRecordServiceImpl implements IPaymentRecordService {
    @Autowired
    private PaymentRecordMapper paymentRecordMapper;

    @Override
    public int deleteByPrimaryKey(Integer recordId) {
        return paymentRecordMapper.deleteByPrimaryKey(recordId);
    }

    @Override
    public int insert(PaymentRecordEntity record) {
        return paymentRecordMapper.insert(record);
    }

    @Override
    public Integer insertSelective(PaymentRecordEntity record) {
        // The returned value is whatever id the entity holds after the insert, so the caller sees
        // a generated id only if the mapper writes it back into record.
        paymentRecordMapper.insertSelective(record);
        return record.getRecordId();
    }

    @Override
    public PaymentRecordEntity selectByPrimaryKey(Integer recordId) {
        return paymentRecordMapper.selectByPrimaryKey(recordId);
    }

    @Override
    public int updateByPrimaryKeySelective(PaymentRecordEntity record) {
        // A null isUpload marks the record as not uploaded (0) and refreshes updateTime; when the
        // caller sets isUpload, updateTime is left as the caller gave it.
        if(record.getIsUpload()==null){
            record.setIsUpload(0);
            record.setUpdateTime(new Date());
        }

        return paymentRecordMapper.updateByPrimaryKeySelective(record);
    }

    @Override
    public int updateByPrimaryKey(PaymentRecordEntity record) {
        // Same rule as updateByPrimaryKeySelective, applied before a full-row update.
        if(record.getIsUpload()==null){
            record.setIsUpload(0);
            record.setUpdateTime(new Date());
        }
        return paymentRecordMapper.updateByPrimaryKey(record);
    }

    @Override
    public List<PaymentRecordEntity> selectByParams(Map<String, Object> params) {
        return paymentRecordMapper.selectByParams(params);
    }

    @Override
    public List<PaymentRecordEntity> selectAll() {
        // Utils.EMPTY_MAP passes no filters to selectByParams.
        return selectByParams(Utils.EMPTY_MAP);
    }

    @Override
    public List<PaymentRecordEntity> selectByOrderId(Integer orderId) {
        // Matches records for this order whose sourceType, status and recordType are all 0.
        Map<String, Object> params = Utils.getMap("sourceId", orderId);
        params.put("sourceType", 0);
        params.put("status", 0);
        params.put("recordType", 0);
        return selectByParams(params);
    }

    @Override
    public PaymentRecordEntity selectCashPledge(Integer orderId, BigDecimal cashPledge, Integer status) {
        // The lookup uses only status and sourceId, so any record for the order in that status is
        // returned, whatever its type or amount; cashPledge is used only when nothing matches.
        Map<String, Object> params = Utils.getMap("status", status);
        params.put("sourceId", orderId);
        List<PaymentRecordEntity> paymentRecordEntities = selectByParams(params);
        if (Utils.isNotEmpty(paymentRecordEntities)) {
            // With several matches, the first in mapper order is returned.
            return paymentRecordEntities.get(0);
        }
        // No match: a new deposit record is built. createTime and updateTime share one Date, and
        // statisticsTime is derived from it by the store setting.
        PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
        paymentRecord.setCreateTime(new Date());
        paymentRecord.setUpdateTime(paymentRecord.getCreateTime());
        paymentRecord.setStatisticsTime(Session.getStoreSetting().handleTimeToStatisticsTime(paymentRecord.getCreateTime()));
        paymentRecord.setLastOperateId(Session.getUserId());
        paymentRecord.setMerchantId(Session.getMerchantId());
        paymentRecord.setShopId(Session.getShopId());
        paymentRecord.setRecordType(0);
        paymentRecord.setSourceId(orderId);
        paymentRecord.setRemarks("押金");
        paymentRecord.setIsScanPay(0);
        paymentRecord.setPaymentMethod(0);
        paymentRecord.setSourceType(0);
        paymentRecord.setStatus(status);
        paymentRecord.setPaymentAmount(cashPledge);
        // The insert goes through the service returned by GetSqlite rather than this instance, and
        // the same entity object is returned to the caller.
        GetSqlite.getPaymentRecordService().insertSelective(paymentRecord);
        return paymentRecord;
    }

    @Override
    public List<PaymentRecordEntity> selectByCompanyId(Integer companyId) {
        // Company records are those with sourceType 2 whose sourceId is the company id.
        Map<String, Object> params = Utils.getMap("sourceId", companyId);
        params.put("sourceType", 2);
        return selectByParams(params);
    }

    @Override
    public List<PaymentRecordEntity> selectNotUpload() {
        // Passes isUpload 0, lessStatus 3 and an isDeleted key; the mapper decides how each key
        // filters.
        Map<String, Object> params = Utils.getMap("isUpload", 0);
        params.put("lessStatus", 3);
        params.put("isDeleted", "isDeleted");
        return selectByParams(params);
    }

    @Override
    public List<PaymentRecordDto> selectDtoByPage(Pages<?> page) {
        return paymentRecordMapper.selectDtoByPage(page);
    }

    /**
     * 在线退款
     *
     * @param rightCode 退款密钥/支付宝appAuthToken/扫呗的token/银联商务的密钥
     * @param scanCode 订单号
     * @param surplusPayAmount 退款金额
     * @param unionJsonObj 其他参数
     */
    @Override
    public JSONObject paymentOnlineRefund(String rightCode, String scanCode, BigDecimal surplusPayAmount, String unionJsonObj) {
        /* 返回退款支付记录实体类和退款结果（code,message） */
        JSONObject jsonObject = new JSONObject();
        //判断是否开启扫呗支付
        if (Utils.ZERO.equals(Session.getStoreSetting().getScanPay())) {
            // This branch runs only when scanPay equals Utils.ZERO. The amount is multiplied by
            // Utils.HUNDRED and truncated to a whole number with ROUND_DOWN, so a fraction is
            // dropped, not rounded: a product of 1234.5 sends 1234.
            BigDecimal refundFee = surplusPayAmount.multiply(Utils.HUNDRED).setScale(0, BigDecimal.ROUND_DOWN);
            // A new SaoBeiPayService is created for each refund, and the request carries only the
            // original order number and the fee.
            SaoBeiPayService saoBeiPayService = new SaoBeiPayService();
            SaobeiBarcodepay saobeiBarcodepay = new SaobeiBarcodepay();
            saobeiBarcodepay.setOut_trade_no(scanCode);
            saobeiBarcodepay.setRefund_fee(String.valueOf(refundFee.intValue()));
            SaobeiBarcodepay refund = saoBeiPayService.getRefund(saobeiBarcodepay);
            String returnCode = refund.getReturn_code();
            String resultCode = refund.getResult_code();
            // Both the return code and the result code must equal "01"; otherwise the provider's
            // return_msg is passed back with code Utils.ONE.
            if (!"01".equals(returnCode) || !"01".equals(resultCode)) {
                jsonObject.put("code", Utils.ONE);
                jsonObject.put("message", refund.getReturn_msg());
                return jsonObject;
            }
            // Each success branch builds the same kind of record: isScanPay 1, payment method 4,
            // the full requested amount, the provider's order or refund number, and the raw
            // response serialized as JSON in unionJsonObj.
            PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
            paymentRecord.setIsScanPay(1);
            paymentRecord.setScanPayCode(refund.getOut_trade_no());
            paymentRecord.setPaymentAmount(surplusPayAmount);
            paymentRecord.setPaymentMethod(4);
            paymentRecord.setUnionJsonObj(JSON.toJSONString(refund));
            jsonObject.put("paymentRecord", paymentRecord);

        } else if (Integer.valueOf(3).equals(Session.getStoreSetting().getScanPay())) {//判断是否开启银联商务支付
            // scanPay 3: the refund call receives the amount, order number, extra JSON and key.
            // Only a returnCode of "ok" counts as success, so a missing code is a failure.
            JSONObject unionPayRefund = UnionPayService.unionPayRefund(surplusPayAmount, scanCode, unionJsonObj, rightCode);
            String returnCode = unionPayRefund.getString("returnCode");
            if (!"ok".equals(returnCode)) {
                jsonObject.put("code", Utils.ONE);
                jsonObject.put("message", unionPayRefund.getString("message"));
                return jsonObject;
            }
            JSONObject data = unionPayRefund.getJSONObject("data");
            PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
            paymentRecord.setIsScanPay(1);
            // The refund order number from the response data becomes the record's scanPayCode.
            paymentRecord.setScanPayCode(data.getString("refundordernumber"));
            paymentRecord.setPaymentAmount(surplusPayAmount);
            paymentRecord.setPaymentMethod(4);
            paymentRecord.setUnionJsonObj(JSON.toJSONString(data));
            jsonObject.put("paymentRecord", paymentRecord);

        } else if (Integer.valueOf(4).equals(Session.getStoreSetting().getScanPay())) {//判断是否开启设备支付
            // scanPay 4: the device pay service refunds by order number and key, and success is a
            // return_code equal to DevicePayConfigServiceImpl.RETURN_CODE[0].
            JSONObject alipayRefund = GetSqlite.getDevicePayConfigService().devicePayRefund(scanCode, rightCode, surplusPayAmount);
            String returnCode = alipayRefund.getString("return_code");
            if (!DevicePayConfigServiceImpl.RETURN_CODE[0].equals(returnCode)) {
                jsonObject.put("code", Utils.ONE);
                jsonObject.put("message", alipayRefund.getString("return_msg"));
                return jsonObject;
            }
            PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
            paymentRecord.setIsScanPay(1);
            paymentRecord.setScanPayCode(alipayRefund.getString("out_trade_no"));
            paymentRecord.setPaymentAmount(surplusPayAmount);
            paymentRecord.setPaymentMethod(4);
            paymentRecord.setUnionJsonObj(JSON.toJSONString(alipayRefund));
            jsonObject.put("paymentRecord", paymentRecord);

        } else if (Integer.valueOf(5).equals(Session.getStoreSetting().getScanPay())) { //判断是否开启随行付支付
            // scanPay 5: the amount is truncated toward zero to two decimals and made positive, so
            // -12.345 becomes 12.34, which is sent as a string. This provider receives the key but
            // not the order number.
            double abs = Math.abs(surplusPayAmount.setScale(2, BigDecimal.ROUND_DOWN).doubleValue());
            JSONObject refundExecute = GetSqlite.getSuixingPayService().refundExecute(String.valueOf(abs), rightCode);
            Integer code = refundExecute.getInteger("code");
            // A missing code makes Utils.ZERO.equals return false, which counts as a failure.
            if (!Utils.ZERO.equals(code)) {
                jsonObject.put("code", Utils.ONE);
                jsonObject.put("message", refundExecute.getString("message"));
                return jsonObject;
            }
            JSONObject respData = refundExecute.getJSONObject("respData");
            PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
            paymentRecord.setIsScanPay(1);
            paymentRecord.setScanPayCode(respData.getString("ordNo"));
            paymentRecord.setPaymentAmount(surplusPayAmount);
            paymentRecord.setPaymentMethod(4);
            paymentRecord.setUnionJsonObj(JSON.toJSONString(respData));
            jsonObject.put("paymentRecord", paymentRecord);

        } else if (Integer.valueOf(6).equals(Session.getStoreSetting().getScanPay())) { //判断是否开启Bicheng支付
            // scanPay 6: the refund is sent with only the key and amount, and success requires a
            // returnCode of "SUCCESS". The record's scanPayCode comes from outRefundNo in the
            // content object.
            JSONObject refundExecute = GetSqlite.getBichengPayService().refund(rightCode, surplusPayAmount);
            String code = refundExecute.getString("returnCode");
            if (!"SUCCESS".equals(code)) {
                jsonObject.put("code", Utils.ONE);
                jsonObject.put("message", refundExecute.getString("message"));
                return jsonObject;
            }
            JSONObject respData = refundExecute.getJSONObject("content");
            PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
            paymentRecord.setIsScanPay(1);
            paymentRecord.setScanPayCode(respData.getString("outRefundNo"));
            paymentRecord.setPaymentAmount(surplusPayAmount);
            paymentRecord.setPaymentMethod(4);
            paymentRecord.setUnionJsonObj(JSON.toJSONString(respData));
            jsonObject.put("paymentRecord", paymentRecord);

        } else {
            // Any other scanPay value, including null, means no online payment is enabled, so no
            // refund is attempted.
            jsonObject.put("code", Utils.ONE);
            jsonObject.put("message", "未开启在线支付，无法退款");
            return jsonObject;
        }
        // Only a successful refund from one of the branches reaches here, with code 0.
        jsonObject.put("code", Utils.ZERO);
        jsonObject.put("message", "退款成功");
        return jsonObject;
    }

    /**
     * 会员支付退款
     *
     * @param orderId 原订单号
     * @param memberId 会员的memberId
     * @param amount 支付金额
     * @param remarks 备注
     */
    @Override
    public JSONObject paymentMemberRefund(String orderId, Integer memberId, BigDecimal amount, String remarks) {
        //退回会员余额
        MemberAccountRecordEntity recordEntity = new MemberAccountRecordEntity();
        // The whole refund is credited as recharge balance with nothing to gift balance, and pay
        // amount equals amount.
        recordEntity.setOrderId(orderId);
        recordEntity.setMemberId(memberId);
        recordEntity.setRemarks(remarks);
        recordEntity.setAmount(amount);
        recordEntity.setPayAmount(recordEntity.getAmount());
        recordEntity.setGiveBalancePay(BigDecimal.ZERO);
        recordEntity.setRechargeBalancePay(recordEntity.getAmount());
        recordEntity.setPayType(Utils.ONE);
        // MemberSynchronized.memberRecharge performs the credit and reports success or failure
        // through the returned BaseDto.
        BaseDto baseDto = MemberSynchronized.memberRecharge(recordEntity, BigDecimal.ZERO, Utils.ZERO, BigDecimal.ZERO, null);
        JSONObject jsonObject = new JSONObject();
        if (baseDto.isSuccess()) {
            // On success a record with payment method 12, no scan pay and an empty scan code is
            // returned unsaved, with the call's message string kept in unionJsonObj.
            PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
            paymentRecord.setIsScanPay(0);
            paymentRecord.setScanPayCode("");
            paymentRecord.setPaymentAmount(amount);
            paymentRecord.setPaymentMethod(12);
            paymentRecord.setUnionJsonObj(baseDto.getMsgString());
            jsonObject.put("paymentRecord", paymentRecord);
            jsonObject.put("code", Utils.ZERO);
            jsonObject.put("message", "成功");
        } else {
            // On failure the BaseDto message is passed back with code Utils.ONE and no
            // paymentRecord key.
            jsonObject.put("code", Utils.ONE);
            jsonObject.put("message", baseDto.getMsg());
        }
        return jsonObject;
    }

    @Override
    public void updateUploadStatus(Map<String, Object> map, Integer uploaded) {
        // The caller's map is changed in place: the uploaded flag is added before the mapper
        // update, replacing any existing uploaded entry.
        map.put("uploaded", uploaded);
        paymentRecordMapper.updateUploadStatus(map);
    }
}
