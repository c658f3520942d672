/*
 * Stores the shop's device payment configuration and sends signed payment requests to a remote
 * payment API over HTTP. orderPay reads the current shop's config, fills common and per-operation
 * fields, signs them with the store key via MD5 and posts them to DOMAIN_URL plus a path from
 * REQUEST_URL. devicePayRefund builds a refund trace number, issues a refund through orderPay and
 * hands the reply to devicePayRefundQuery. That method polls the refund-query operation every
 * three seconds while the result stays pending. Replies are JSON objects keyed by return_code and
 * return_msg.
 */
package com.nortania.acumen.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dao.DevicePayConfigMapper;
import com.nortania.acumen.pojo.DevicePayConfigEntity;
import com.nortania.acumen.service.IDevicePayConfigService;
import com.nortania.acumen.utils.ConfigProperties;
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

@Service
public class DevicePayConfigServiceImpl implements IDevicePayConfigService {

    /**
     * Base address comes from configuration, with a built-in default. orderPay appends a
     * REQUEST_URL entry to it, so those entries are path suffixes, not full URLs.
     */
    private static String DOMAIN_URL = ConfigProperties.getProperty("devicePay.url", "http://u.ft361.com/api/ypos/");
    private static String STORE_ID = "YOUR_STORE_ID";
    private static String KEY = "YOUR_KEY";
    private static String MERCHANT_ID = "YOUR_MERCHANT_ID";
    private static String DEVICE_TYPE = "ypos";
    private static Logger logger = LoggerFactory.getLogger(DevicePayConfigServiceImpl.class);
    /**
     * Index order matches the orderPay type codes: 0 scan pay, 1 order query, 2 cancel, 3 refund,
     * 4 refund query. Callers pass the matching entry as payUrl.
     */
    public static String[] REQUEST_URL = {"scan_pay", "order_query", "pay_cancel", "refund", "refund_query"};
    /**
     * Index 0 marks success and index 1 a payment still in progress. Index 2 is the failure code
     * put into replies built locally.
     */
    public static String[] RETURN_CODE = {"SUCCESS", "USERPAYING", "FALL"};

    @Autowired
    private DevicePayConfigMapper devicePayConfigMapper;

    /**
     * Replaces the stored config: delete() takes no arguments and runs before the insert, so the
     * new entity does not sit beside an old one. A null entity leaves the stored config untouched.
     */
    @Override
    public void dataExchange(DevicePayConfigEntity devicePayConfigEntity) {
        if (devicePayConfigEntity != null) {
            devicePayConfigMapper.delete();
            devicePayConfigMapper.insertSelective(devicePayConfigEntity);
        }
    }

    /**
     * Looks up the config by the shop id held in Session, so the result depends on which shop is
     * current. It is null when none is stored.
     */
    @Override
    public DevicePayConfigEntity getDeviceConfig() {
        return devicePayConfigMapper.selectByPrimaryKey(Session.getShopId());
    }

    @Override
    public void updateByPrimaryKeySelective(DevicePayConfigEntity devicePayConfigEntity) {
        devicePayConfigMapper.updateByPrimaryKeySelective(devicePayConfigEntity);
    }

    @Override
    public void insertSelective(DevicePayConfigEntity devicePayConfigEntity) {
        devicePayConfigMapper.insertSelective(devicePayConfigEntity);
    }

    /**
     * Sends one operation selected by type and returns the parsed reply. Only the fields the
     * chosen type needs are set and the other arguments are ignored. A type outside 0..4 sends
     * just the common fields, and a null type fails on unboxing in the switch.
     */
    @Override
    public JSONObject orderPay(Integer type, String payUrl, String scanCode, String payAmount, String outTradeNo, String refundAmount, String refundNo) {
        DevicePayConfigEntity deviceConfig = getDeviceConfig();
        // Without config nothing is sent. The failure reply carries both camelCase and snake_case
        // keys, so callers reading either style see the failure.
        if (deviceConfig == null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("returnCode", RETURN_CODE[2]);
            jsonObject.put("returnMsg", "请先配置小草支付");
            jsonObject.put("return_code", RETURN_CODE[2]);
            jsonObject.put("return_msg", "请先配置小草支付");
            return jsonObject;
        }
        JSONObject payObject = new JSONObject();
        payObject.put("store_id", deviceConfig.getStoreId());
        payObject.put("merchant_id", deviceConfig.getCashierId());
        // The device id sent to the API is the shop code.
        payObject.put("device_id", Session.getShopInfo().getShopCode());
        payObject.put("device_type", DEVICE_TYPE);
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
        }
        // The sign field must be added only after every other field is in place, since it is
        // computed over them. The generated string gets "&key=" and the store key appended, then
        // is MD5-hashed.
        String signature = WXPayUtil.generateSignature(payObject);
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
     * 小草支付退款
     *
     * @param returnCode  原交易流水号 如果传递该参数则退款该流水号的交易，不能再退款其它
     * @param scanPayCode 订单号
     * @param amount      退款金额
     */
    @Override
    public JSONObject devicePayRefund(String returnCode, String scanPayCode, BigDecimal amount) {
        // Refund amounts are sent as positive numbers with two decimals, e.g. -12.5 becomes
        // "12.50". setScale(2) with no rounding mode throws ArithmeticException when the amount
        // has more than two decimals.
        String paymentAmount = amount.compareTo(BigDecimal.ZERO) == -1 ? amount.multiply(BigDecimal.valueOf(-1L)).setScale(2).toString() : amount.setScale(2).toString();
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
        Random random = new Random();
        // nextInt(899) gives 0..898, so the suffix is 100..998. After the 14-digit yyyyMMddHHmmss
        // stamp, the trace is 17 digits in all.
        Integer code = random.nextInt(899) + 100;
        String terminalTrace = time + code;
        // The refund goes ahead when no original trade code is given or when it equals the order
        // code; any other code is rejected without contacting the API. The trace doubles as
        // refund_no so later queries can find this refund.
        if (Utils.isEmpty(returnCode) || scanPayCode.equals(returnCode)) {
            //发起退款
            JSONObject refundPay = orderPay(3, REQUEST_URL[3], null, null, scanPayCode, paymentAmount, terminalTrace);

            //退款结果查询，递归
            return devicePayRefundQuery(refundPay, terminalTrace, Utils.ZERO);
        } else {
            //退款码与原流水号不一致
            JSONObject object = new JSONObject();
            object.put("return_code", RETURN_CODE[2]);
            object.put("return_msg", "退款码不一致");
            return object;
        }
    }

    /**
     * 小草支付退款结果查询 递归
     */
    private JSONObject devicePayRefundQuery(JSONObject refundPay, String orderCode, Integer times) {
        // The counter grows by one per reply examined. Counting from 0, the fourth pending reply
        // stops polling, so at most three refund queries follow the refund request, with about
        // nine seconds of waiting.
        times++;
        JSONObject object = new JSONObject();
        String returnCode = refundPay.getString("return_code");
        String returnMsg = refundPay.getString("return_msg");
        String resultCode = refundPay.getString("result_code");
        if (RETURN_CODE[0].equals(returnCode) && RETURN_CODE[0].equals(resultCode)) {
            //退款成功
            return refundPay;
        } else if (RETURN_CODE[0].equals(returnCode) && RETURN_CODE[1].equals(resultCode)) {
            //退款中
            if (times > 3) {
                object.put("return_code", RETURN_CODE[2]);
                // The give-up message is the reply's message field, or empty when absent, followed
                // by a prompt to confirm the refund with the customer.
                object.put("return_msg", (refundPay.getString("message") == null ? "" : refundPay.getString("message")).concat("请与客户确认退款结果"));
                return object;
            }
            try {
                // On interrupt the interrupt flag is restored and no further query runs.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                object.put("return_code", RETURN_CODE[2]);
                object.put("return_msg", (refundPay.getString("message") == null ? "" : refundPay.getString("message")).concat("请与客户确认退款结果"));
                return object;
            }
            // A query sends only refund_no, so orderCode must be the trace used as refund_no in
            // the refund request.
            JSONObject refundQuery = orderPay(4, REQUEST_URL[4], null, null, null, null, orderCode);
            return devicePayRefundQuery(refundQuery, orderCode, times);
        } else {
            //退款失败
            object.put("return_code", RETURN_CODE[2]);
            object.put("return_msg", returnMsg);
            return object;
        }
    }
}
