/*
 * Payment-record data operations: key-based insert, update and delete in full and selective forms,
 * lookups by order, company, arbitrary parameters or page, refund calls that return JSON, and
 * upload-status bookkeeping with an error counter.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dto.PaymentRecordDto;
import com.nortania.acumen.pojo.PaymentRecordEntity;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public interface IPaymentRecordService {
    Integer deleteByPrimaryKey(Integer id);

    Integer insert(PaymentRecordEntity record);

    Integer insertSelective(PaymentRecordEntity record);

    PaymentRecordEntity selectByPrimaryKey(Integer id);

    Integer updateByPrimaryKeySelective(PaymentRecordEntity record);

    Integer updateByPrimaryKey(PaymentRecordEntity record);

    List<PaymentRecordEntity> selectByParams(Map<String,Object> params);

    List<PaymentRecordEntity> selectAll();

    List<PaymentRecordEntity> selectByOrderId(Integer orderId);

    PaymentRecordEntity selectCashPledge(Integer orderId, BigDecimal shouldMoney, Integer sign);

    List<PaymentRecordEntity> selectByCompanyId(Integer companyId);

    List<PaymentRecordEntity> selectNotUpload();

    List<PaymentRecordDto> selectDtoByPage(Pages<?> pageParam);

    /**
     * The two refund methods order their arguments differently: tradeNo is second here but last in
     * paymentMemberRefund, and the password is last here but first there, so each caller must
     * follow its own signature.
     */
    JSONObject paymentOnlineRefund(String outTradeNo, String tradeNo, BigDecimal totalFee, String payPwd);

    JSONObject paymentMemberRefund(String password, Integer orderId, BigDecimal totalFee, String tradeNo);

    void updateUploadStatus(Map<String, Object> params, Integer status);

    void addUploadErrorCount(Integer id);

    void resetUploadErrorCount();

    void abcPaySyncMethod();
}
