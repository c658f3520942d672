/*
 * Stores merchant account settings for the Leshua payment gateway and sends signed requests to it
 * for barcode payment, status or refund queries, order close and refunds. Config reads and writes
 * go straight to the mapper, while exchangeConfigMsg replaces the stored settings as a whole. Each
 * gateway call reads the merchant id from the stored config and fills a JSONObject of request
 * fields. It then derives an uppercase MD5 sign over those fields with the transaction key
 * appended and adds the sign. Finally it posts the fields as form data to LESHUA_URL, then logs
 * and returns the JSON reply.
 */
package com.nortania.acumen.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.dao.LeshuaPayConfigMapper;
import com.nortania.acumen.pojo.LeshuaPayConfigEntity;
import com.nortania.acumen.pojo.LeshuaPayEntity;
import com.nortania.acumen.service.ILeshuaPayService;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.MD5;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.wxpay.WXPayUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 乐刷支付接口 Service
 */
@Service
public class LeshuaPayService implements ILeshuaPayService {

    @Autowired
    private LeshuaPayConfigMapper leshuaPayConfigMapper;

    /**
     * Read once when the class loads, from the leshua.payUrl property, falling back to the
     * built-in gateway address when no value is configured.
     */
    public final static String LESHUA_URL = ConfigProperties.getProperty("leshua.payUrl", "https://paygate.leshuazf.com/cgi-bin/lepos_pay_gateway.cgi"); // 乐刷支付URL

    /**
     * Appended as "&key=" plus this value to the field string before hashing, in each of the four
     * gateway calls.
     */
    private static final String TRANSACTION_KEY = "YOUR_TRANSACTION_KEY";// 交易秘钥

    private static final String NOTIFICATION_KEY = "YOUR_NOTIFICATION_KEY";// 通知秘钥

    private static Logger logger = LoggerFactory.getLogger(LeshuaPayService.class);


    /**
     * 查询乐刷支付账户配置
     *
     * @return
     */
    @Override
    public LeshuaPayConfigEntity findLeshuaPayConfigAll() {
        // Returns a single config entity; the gateway calls below read the merchant id from it
        // with no null check, so a config must be stored before any of them runs.
        return leshuaPayConfigMapper.findLeshuaPayConfigAll();
    }

    /**
     * 根据条件查询乐刷配置
     * @param params
     * @return
     */
    @Override
    public List<LeshuaPayConfigEntity> findLeshuaPayConfigByCondition(Map<String, Object> params) {
        return leshuaPayConfigMapper.findLeshuaPayConfigByCondition(params);
    }
    
    /**
     * 根据id集合查询乐刷对象
     */
    @Override
    public List<LeshuaPayConfigEntity> findLeshuaPayConfigByIds(List<Integer> ids){
    	return leshuaPayConfigMapper.findLeshuaPayConfigByIds(ids);
    }

    /**
     * 设置乐刷支付配置
     * @param params
     */
    @Override
    public void insertLeshuaPayConfig(Map<String, Object> params) {
        leshuaPayConfigMapper.insertLeshuaPayConfig(params);
    }

    @Override
    public void insertLeshuaPayConfigs(List<LeshuaPayConfigEntity> payConfigEntities) {
        leshuaPayConfigMapper.insertLeshuaPayConfigs(payConfigEntities);
    }

    /**
     * 修改乐刷账户配置信息
     *@param params
     */
    @Override
    public void updateLeshuaPayConfig(Map<String, Object> params) {
        leshuaPayConfigMapper.updateLeshuaPayConfig(params);
    }

    @Override
    public void updateLeshuaPayConfigs(List<LeshuaPayConfigEntity> payConfigEntities) {
        leshuaPayConfigMapper.updateLeshuaPayConfigs(payConfigEntities);
    }

    /**
     * 删除乐刷账户配置
     */
    @Override
    public void deleteLeshuaPayConfig() {
        leshuaPayConfigMapper.deleteLeshuaPayConfig();
    }

    @Override
    public void exchangeConfigMsg(LeshuaPayConfigEntity leshuaPayConfigEntity) {
        try {
            // Existing settings are cleared first, so a null entity just leaves the config empty.
            deleteLeshuaPayConfig();
            if (leshuaPayConfigEntity != null) {
                // Copies the five account fields into the key names the insert statement reads.
                Map<String,Object> objectMap= Utils.getMap("leshuaMerchantId",leshuaPayConfigEntity.getLeshuaMerchantId());
                objectMap.put("leshuaPosNo",leshuaPayConfigEntity.getLeshuaPosNo());
                objectMap.put("leshuaShopNo",leshuaPayConfigEntity.getLeshuaShopNo());
                objectMap.put("notificationKey",leshuaPayConfigEntity.getNotificationKey());
                objectMap.put("transactionKey",leshuaPayConfigEntity.getTransactionKey());
                insertLeshuaPayConfig(objectMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is printed and swallowed, so the caller sees a normal return. Marking
            // the current transaction rollback-only is what undoes the delete, and this call needs
            // an active transaction to succeed.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();//异常回滚
        }
    }

    /**
     * 乐刷支付（付款码支付）
     */
    @Override
    public JSONObject authcodePay(LeshuaPayEntity leshuaPayEntity) {
        String service = "upload_authcode";//扫码付（付款码）
        Random random = new Random();
        // nextInt(899) yields 0 to 898, so the suffix is always three digits from 100 to 998.
        int info = random.nextInt(899) + 100;
        // A 14-digit second-precision timestamp plus that three-digit suffix gives a 17-character
        // order number.
        String third_order_id = DateUtils.nowDate("yyyyMMddHHmmss") + info;//第三方订单号

        LeshuaPayConfigEntity leshuaPayConfigAll = findLeshuaPayConfigAll();//获取乐刷账户注册信息

        JSONObject payJson = new JSONObject();
        payJson.put("service", service);
        payJson.put("auth_code", leshuaPayEntity.getAuthCode());
        payJson.put("merchant_id", leshuaPayConfigAll.getLeshuaMerchantId());
        payJson.put("third_order_id", third_order_id);
        payJson.put("amount", leshuaPayEntity.getAmount());
        payJson.put("body", leshuaPayEntity.getBody());
        payJson.put("attach", leshuaPayEntity.getAttach());
        payJson.put("limit_pay", leshuaPayEntity.getLimitPay());
        // Uses the current time in milliseconds as the nonce, while the other calls use
        // WXPayUtil.generateNonceStr.
        payJson.put("nonce_str", String.valueOf((new Date()).getTime()));
        //sign签名处理
        String payJsonSign = WXPayUtil.generateSignature(payJson);

        // The transaction key is appended to the field string built from payJson, and its
        // uppercase MD5 becomes the sign. This must happen before sign is put into payJson, or the
        // sign would be hashed into itself.
        payJsonSign += "&key=" + TRANSACTION_KEY;
        String sign = MD5.sign(payJsonSign, "utf-8").toUpperCase();

        payJson.put("sign", sign);
        // Rebuilt after sign is added, so the posted form body carries every request field plus
        // sign.
        String payJsonStr = WXPayUtil.generateSignature(payJson);
        // The reply comes back as parsed JSON, and the caller reads the result from it.
        JSONObject httpPost = HttpRequestUtils.httpPost(LESHUA_URL, payJsonStr, HttpRequestUtils.FORM_DATA, 0);

        logger.info("乐刷条码支付：" + httpPost.toJSONString());
        return httpPost;
    }

    /**
     * 查询接口:(正扫||普通交易查询)
     */
    @Override
    public JSONObject queryPay(LeshuaPayEntity leshuaPayEntity) {
        String service = "query_status";//查询接口
        String nonceStr = WXPayUtil.generateNonceStr();

        LeshuaPayConfigEntity leshuaPayConfigAll = findLeshuaPayConfigAll();//获取乐刷账户注册信息

        JSONObject payJson = new JSONObject();
        payJson.put("service", service);
        payJson.put("merchant_id", leshuaPayConfigAll.getLeshuaMerchantId());
        payJson.put("leshua_order_id", leshuaPayEntity.getLeshuaOrderId());
        payJson.put("nonce_str", nonceStr);

        // Query type "1" turns this into a refund query: the service field is overwritten and the
        // refund id is added, both before signing so the sign covers them.
        if ("1".equals(leshuaPayEntity.getQueryType())) {//退款查询
            payJson.put("service", "unified_query_refund");
            payJson.put("leshua_refund_id", leshuaPayEntity.getLeshuaRefundId());
        }

        //sign签名处理
        String paySign = WXPayUtil.generateSignature(payJson);

        paySign += "&key=" + TRANSACTION_KEY;
        String sign = MD5.sign(paySign, "utf-8").toUpperCase();

        payJson.put("sign", sign);
        String payJsonStr = WXPayUtil.generateSignature(payJson);
        JSONObject httpPost = HttpRequestUtils.httpPost(LESHUA_URL, payJsonStr, HttpRequestUtils.FORM_DATA, 0);

        logger.info("乐刷交易查询：" + httpPost.toJSONString());
        return httpPost;
    }

    /**
     * 订单关闭：关闭后交易无法被支付
     */
    @Override
    public JSONObject orderClosePay(LeshuaPayEntity leshuaPayEntity) {
        String service = "close_order";//关闭订单
        String nonceStr = WXPayUtil.generateNonceStr();

        LeshuaPayConfigEntity leshuaPayConfigAll = findLeshuaPayConfigAll();//获取乐刷账户注册信息

        JSONObject payJson = new JSONObject();
        payJson.put("service", service);
        payJson.put("merchant_id", leshuaPayConfigAll.getLeshuaMerchantId());
        payJson.put("leshua_order_id", leshuaPayEntity.getLeshuaOrderId());
        payJson.put("nonce_str", nonceStr);

        //sign签名处理
        String paySign = WXPayUtil.generateSignature(payJson);

        // Signed the same way as the other calls, over service, merchant_id, leshua_order_id and
        // nonce_str only.
        paySign += "&key=" + TRANSACTION_KEY;
        String sign = MD5.sign(paySign, "utf-8").toUpperCase();

        payJson.put("sign", sign);
        String payJsonStr = WXPayUtil.generateSignature(payJson);
        JSONObject httpPost = HttpRequestUtils.httpPost(LESHUA_URL, payJsonStr, HttpRequestUtils.FORM_DATA, 0);

        logger.info("乐刷订单关闭：" + httpPost.toJSONString());
        return httpPost;
    }

    /**
     * 统一支付退款
     */
    @Override
    public JSONObject refundPay(LeshuaPayEntity leshuaPayEntity) {
        String service = "unified_refund";//退款申请
        Random random = new Random();
        int info = random.nextInt(899) + 100;
        // The merchant refund number is built like the order number in authcodePay: timestamp plus
        // a three-digit random suffix.
        String third_order_id = DateUtils.nowDate("yyyyMMddHHmmss") + info;//商户退款单号
        String nonceStr = WXPayUtil.generateNonceStr();

        LeshuaPayConfigEntity leshuaPayConfigAll = findLeshuaPayConfigAll();//获取乐刷账户注册信息

        JSONObject payJson = new JSONObject();
        payJson.put("service", service);
        payJson.put("auth_code", leshuaPayEntity.getAuthCode());
        payJson.put("merchant_id", leshuaPayConfigAll.getLeshuaMerchantId());
        payJson.put("leshua_order_id", leshuaPayEntity.getLeshuaOrderId());
        payJson.put("merchant_refund_id", third_order_id);
        payJson.put("refund_amount", leshuaPayEntity.getRefundAmount());
        payJson.put("nonce_str", nonceStr);

        //sign签名处理
        String paySign = WXPayUtil.generateSignature(payJson);

        paySign += "&key=" + TRANSACTION_KEY;
        String sign = MD5.sign(paySign, "utf-8").toUpperCase();

        payJson.put("sign", sign);
        String payJsonStr = WXPayUtil.generateSignature(payJson);
        // The gateway's answer is logged in full before being returned.
        JSONObject httpPost = HttpRequestUtils.httpPost(LESHUA_URL, payJsonStr, HttpRequestUtils.FORM_DATA, 0);

        logger.info("乐刷退款申请：" + httpPost.toJSONString());
        return httpPost;
    }
}
