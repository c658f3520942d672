/*
 * Wraps three payment calls sent to the cloud server's mobilePay endpoints: pay by customer code,
 * order query and refund. Each public method starts from shopParams(), adds its own fields and
 * passes them to send(). send() signs them, posts them as form data and fills gmpay_remark from
 * msg or message when the reply lacks it. cloudOrder and cloudRefund need the snid returned in an
 * earlier cloudPay reply.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.Utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 扫码支付-和包支付，经云端转发：付款、查单、退款。
 * 云端原样返回支付平台的应答（fun_id、err_no、gmpay_remark、snid、ordsts 等），由 MobilePayDialog 判断结果。
 */
public class MobilePaySynchronized {

    /**
     * Built once when the class initialises, so a later change to SERVER_URL is not picked up.
     */
    private static String url = App.Server.SERVER_URL + "mobilePay/";

    private static Logger logger = LoggerFactory.getLogger(MobilePaySynchronized.class);

    /**
     * 付款码支付
     *
     * @param payAmount 金额（分）
     * @param authCode  顾客付款码
     */
    public static JSONObject cloudPay(String payAmount, String authCode) {
        JSONObject jsonObject = shopParams();
        jsonObject.put("payAmount", payAmount);
        jsonObject.put("authCode", authCode);
        return send("cloudPay", jsonObject);
    }

    /**
     * 查询订单状态
     *
     * @param snid 支付平台订单号（上一次应答中的 snid）
     */
    public static JSONObject cloudOrder(String snid) {
        JSONObject jsonObject = shopParams();
        jsonObject.put("snid", snid);
        return send("cloudOrder", jsonObject);
    }

    /**
     * 退款
     *
     * @param snid      支付平台订单号
     * @param payAmount 退款金额（分）
     */
    public static JSONObject cloudRefund(String snid, String payAmount) {
        JSONObject jsonObject = shopParams();
        jsonObject.put("snid", snid);
        jsonObject.put("payAmount", payAmount);
        return send("cloudRefund", jsonObject);
    }

    /**
     * Builds a new object on each call, so parameters from one request cannot carry over into the
     * next.
     */
    private static JSONObject shopParams() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("shopId", Session.getShopId());
        jsonObject.put("merchantId", Session.getMerchantId());
        return jsonObject;
    }

    /**
     * 签名后以表单提交。连不上云端时应答里没有 gmpay_remark，把错误信息放进去，供对话框显示
     */
    private static JSONObject send(String method, JSONObject params) {
        // The whole parameter set, shop ids included, goes through generateSignature, and the
        // resulting string is posted as the body.
        String signature = Utils.generateSignature(params);
        JSONObject httpPost = HttpRequestUtils.httpPost(url + method, signature, HttpRequestUtils.FORM_DATA, 1);
        logger.info("和包支付 " + method + "：" + httpPost);
        // Example: a reply {"msg":"timeout"} gains gmpay_remark "timeout". If neither msg nor
        // message is present, the key is set to null.
        if (!httpPost.containsKey("gmpay_remark")) {
            String msg = httpPost.getString("msg");
            httpPost.put("gmpay_remark", msg != null ? msg : httpPost.getString("message"));
        }
        return httpPost;
    }
}
