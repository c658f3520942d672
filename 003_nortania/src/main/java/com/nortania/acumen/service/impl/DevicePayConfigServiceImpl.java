/*
 * Sends pay, order query, cancel, refund and refund query requests for the current shop to an
 * aggregated payment HTTP API, and stores the shop's device pay configuration locally. orderPay is
 * the single request path: it loads the config for Session.getShopId(), fills common and per-type
 * fields, signs them with the store key and posts them. devicePayRefund builds a refund number,
 * calls orderPay with type 3, then hands the reply to devicePayRefundQuery. That method
 * recursively polls orderPay with type 4 while the refund is still pending. Session must hold the
 * shop id and shop info before any request.
 */
package com.nortania.acumen.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dao.DevicePayConfigMapper;
import com.nortania.acumen.pojo.DevicePayConfigEntity;
import com.nortania.acumen.service.IDevicePayConfigService;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.MD5;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.wxpay.WXPayUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 聚合支付
 *
 */
@Service
public class DevicePayConfigServiceImpl implements IDevicePayConfigService {

    /**
     * 域名
     */
    private static String DOMAIN_URL = "https://u.ft361.com/api/ypos/";
    /**
     * 商户号
     */
    private static String STORE_ID = "YOUR_STORE_ID";
    /**
     * 秘钥
     */
    private static String KEY = "YOUR_KEY";
    /**
     * 商家标识
     */
    private static String MERCHANT_ID = "YOUR_MERCHANT_ID";

    /**
     * 设备类型
     */
    private static String DEVICE_TYPE = "ypos";
    /**
     * REQUEST_URL indices match orderPay's type values: type 3 uses REQUEST_URL[3] and type 4 uses
     * REQUEST_URL[4].
     */
    private static Logger logger = LoggerFactory.getLogger(DevicePayConfigServiceImpl.class);

    public static String[] REQUEST_URL={
            "scan_pay",//扫码支付
            "order_query",//查询订单
            "pay_cancel",
            "refund",
            "refund_query",
    };
    /**
     * Index 0 means success, index 1 means still in progress, and index 2 is the failure code this
     * class writes into its own replies.
     */
    public static String[] RETURN_CODE={
            "SUCCESS",
            "USERPAYING",
            "FALL"
    };

    @Autowired
    private DevicePayConfigMapper devicePayConfigMapper;


    /**
     * 本地数据交换（全量）
     *
     * @param devicePayConfigEntity
     */
    @Override
    public void dataExchange(DevicePayConfigEntity devicePayConfigEntity) {
        // A null entity keeps the old config, while a non-null one replaces all stored rows with
        // this single row.
        if (devicePayConfigEntity != null) {
            devicePayConfigMapper.delete();
            devicePayConfigMapper.insertSelective(devicePayConfigEntity);
        }
    }

    /**
     * 获取设备配置
     * @return
     */
    @Override
    public DevicePayConfigEntity getDeviceConfig() {
        // Looks the config up by the session's shop id, so each shop has at most one config row
        // keyed by its id.
        return devicePayConfigMapper.selectByPrimaryKey(Session.getShopId());
    }

    /**
     * 更新配置数据
     * @param devicePayConfigEntity
     */
    @Override
    public void updateByPrimaryKeySelective(DevicePayConfigEntity devicePayConfigEntity){
        devicePayConfigMapper.updateByPrimaryKeySelective(devicePayConfigEntity);
    }

    /**
     * 插入配置数据
     * @param devicePayConfigEntity
     */
    @Override
    public void insertSelective(DevicePayConfigEntity devicePayConfigEntity){
        devicePayConfigMapper.insertSelective(devicePayConfigEntity);
    }

    /**
     * @param type
     * @param payUrl
     * @param scanCode
     * @param payAmount
     * @param outTradeNo
     * @param refundAmount
     * @param refundNo
     * @return
     * @Description: 支付
     */
    @Override
    public JSONObject orderPay(Integer type, String payUrl, String scanCode, String payAmount, String outTradeNo, String refundAmount, String refundNo) {
        //获取设备配置
        DevicePayConfigEntity deviceConfig = getDeviceConfig();
        // Without a config no request is sent, and the failure is written under both camelCase and
        // snake_case keys so callers reading either form see it.
        if(deviceConfig==null){
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("returnCode", RETURN_CODE[2]);
            jsonObject.put("returnMsg", "请先配置小草支付");
            jsonObject.put("return_code", RETURN_CODE[2]);
            jsonObject.put("return_msg", "请先配置小草支付");
            return jsonObject;
        }
        JSONObject payObject = new JSONObject();
        // These four fields go into every request type before signing.
        payObject.put("store_id", deviceConfig.getStoreId());
        payObject.put("merchant_id", deviceConfig.getCashierId());
        payObject.put("device_id", Session.getShopInfo().getShopCode());
        payObject.put("device_type", DEVICE_TYPE);
        // type 0 pays by scanned code, types 1 and 2 send only the order number, type 3 refunds,
        // and type 4 queries by refund number. Any other value sends only the common fields.
        switch (type) {
            case 0:
                payObject.put("code", scanCode);
                payObject.put("total_amount", payAmount);
                payObject.put("shop_name", Session.getShopInfo().getShopName());
                break;
            case 1:
            case 2:
                payObject.put("out_trade_no", outTradeNo);
                break;
            case 3:
                payObject.put("out_trade_no", outTradeNo);
                payObject.put("refund_no", refundNo);
                payObject.put("refund_amount", refundAmount);
                break;
            case 4:
                payObject.put("refund_no", refundNo);
                break;
            default:
                break;
        }
        // The sign is computed over the fields collected so far, so any field added after this
        // line would not be covered.
        String signature = WXPayUtil.generateSignature(payObject);
        // The signature string is joined with "&key=" and the store key from the config, then
        // MD5-hashed in the default encoding.
        String StringA = signature.concat("&key=").concat(deviceConfig.getStoreKey());
        String sign = MD5.sign(StringA, HttpRequestUtils.DEFAULT_ENCODING);
        payObject.put("sign", sign);
        String url = DOMAIN_URL.concat(payUrl);
        logger.info(url + " params:" + payObject.toJSONString());
        JSONObject jsonObject = HttpRequestUtils.httpPost(url, payObject);
        logger.info(url + " return:" + jsonObject.toJSONString());
        return jsonObject;
    }

    /**
     * 请求退款
     *
     * @param returnCode   退款码。不为空时需与支付码一致
     * @param scanPayCode  支付码
     * @param refundAmount 退款金额
     * @return
     */
    @Override
    public JSONObject devicePayRefund(String returnCode, String scanPayCode, BigDecimal refundAmount) {
        // Negative amounts are made positive, then scaled to two decimals, e.g. -12.5 gives
        // "12.50". setScale(2) without a rounding mode throws ArithmeticException when more than
        // two decimals are present.
        String paymentAmount = refundAmount.compareTo(BigDecimal.ZERO) == -1 ?
                refundAmount.multiply(BigDecimal.valueOf(-1)).setScale(2).toString() :
                refundAmount.setScale(2).toString();
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
        Random rand = new Random();
        // nextInt(899) gives 0 to 898, so code is 100 to 998, always three digits.
        Integer code = rand.nextInt(899) + 100;
        // 14 timestamp digits plus 3 random digits make a 17-character refund number, later reused
        // to query this refund.
        String terminalTrace = time + code;
        // A blank returnCode skips the check. Otherwise it must equal scanPayCode exactly, or no
        // refund request is sent.
        if (!Utils.isEmpty(returnCode)) {
            if (!scanPayCode.equals(returnCode)) {
                JSONObject object = new JSONObject();
                object.put("return_code", RETURN_CODE[2]);
                object.put("return_msg", "退款码不一致");
                return object;
            }
        }
        // scanPayCode is sent as out_trade_no, and terminalTrace as refund_no.
        JSONObject refundPay = orderPay(3, REQUEST_URL[3], null, null, scanPayCode, paymentAmount, terminalTrace);
        // Polling starts from zero attempts.
        JSONObject paymentRecordServiceResult = devicePayRefundQuery(refundPay, terminalTrace, Utils.ZERO);
        return paymentRecordServiceResult;
    }

    /**
     * 聚合退款查询.
     *
     * @param refundPay    退款结果
     * @param outTradeNo   退款单号
     * @param times 尝试次数
     * @return
     */
    private JSONObject devicePayRefundQuery(JSONObject refundPay, String outTradeNo, Integer times) {
        // The first call counts as attempt 1.
        times += 1;
        JSONObject object = new JSONObject();
        String returnCode = refundPay.getString("return_code");
        String returnMsg = refundPay.getString("return_msg");
        String resultCode = refundPay.getString("result_code");
        // A reply is accepted only when both return_code and result_code are SUCCESS; any other
        // outcome becomes a failure reply, except a pending one.
        if (RETURN_CODE[0].equals(returnCode)) {
            if (RETURN_CODE[0].equals(resultCode)) {
                return refundPay;
            } else if (RETURN_CODE[1].equals(resultCode)) {
                // The attempt count reaches 4 after three queries, so there are at most three
                // follow-up queries with 3 s waits, about 9 s in total, before the refund is
                // reported as unconfirmed.
                if(times > 3){
                    object.put("return_code", RETURN_CODE[2]);
                    object.put("return_msg", (refundPay.getString("message") == null ? "" : refundPay.getString("message")).concat("请与客户确认退款结果"));
                    return object;
                }else{
                    try {
                        //3秒查询一次结果
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        // On interrupt the wait is cut short, the interrupt flag is restored and
                        // no further query runs.
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                        object.put("return_code", RETURN_CODE[2]);
                        object.put("return_msg", (refundPay.getString("message") == null ? "" : refundPay.getString("message")).concat("请与客户确认退款结果"));
                        return object;
                    }
                    // Queries by the refund number created in devicePayRefund.
                    JSONObject refundQuery = orderPay(4, REQUEST_URL[4], null, null, null, null, outTradeNo);
                    JSONObject paymentRecordServiceResult = devicePayRefundQuery(refundQuery, outTradeNo, times);
                    return paymentRecordServiceResult;
                }
            } else {
                // The provider's return_msg is passed on, while return_code is replaced by this
                // class's failure code.
                object.put("return_code", RETURN_CODE[2]);
                object.put("return_msg", returnMsg);
                return object;
            }
        } else {
            object.put("return_code", RETURN_CODE[2]);
            object.put("return_msg", returnMsg);
            return object;
        }
    }

}
