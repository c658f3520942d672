/*
 * Wraps a remote payment gateway's barcode pay, payment query, order close, refund and refund
 * query calls as static methods. Each method reads the single config entity from the local store
 * and, when none exists, returns a local object with returnCode "error" and a message. Otherwise
 * it builds a JSON request and passes it to ApiUtil.methodInvoke with the config's appid, session
 * and secret key and one of the method-name constants. It then parses the reply text as JSON.
 * unionPayRefund chains refundPay and refundQuery: it checks the stored payment record, issues the
 * refund, then polls until the refund settles or the retry limit is reached.
 */
package com.nortania.acumen.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.type.BarcodePayType;
import com.nortania.acumen.pojo.UnionPayConfigEntity;
import com.nortania.acumen.service.impl.UnionPayConfigServiceImpl;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ApiUtil;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.PayBarcodeUtil;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.wxpay.WXPayUtil;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UnionPayService {


    /**
     * Read once when the class loads, with a fallback when the property is absent, so changing the
     * property later has no effect until restart.
     */
    private static final String OPEN_API_URL = ConfigProperties.getProperty("unionPay.url", "https://api.cnnpe.com:7373/openapi/rest");
    /**
     * 前置支付
     */
    private static final String FRONT_ORDER_PAYMENT_METHOD = "masget.pay.compay.router.front.pay";
    /**
     * 后置支付
     */
    private static final String BACK_ORDER_PAYMENT_METHOD = "masget.pay.compay.router.back.pay";
    /**
     * 查询交易订单
     */
    private static final String QUERY_TRANSACTION_ORDER = "masget.pay.compay.router.paymentjournal.get";
    /**
     * 关闭订单接口
     */
    private static final String CLOSE_TRANSACTION_ORDER = "masget.pay.compay.router.close";

    /**
     * 退款接口
     */
    private static final String REFUND_TRANSACTION_ORDER = "masget.pay.compay.router.refund";
    /**
     * 退款查询接口
     */
    private static final String REFUND_QUERY_TRANSACTION_ORDER = "masget.pay.compay.router.refund.get";
	
    private static Logger logger = LoggerFactory.getLogger(UnionPayConfigServiceImpl.class);

    /**
	 * 条码支付
	 *
	 * @param amount 支付金额
	 * @param barcode 付款码
	 */
	public static JSONObject scanPay(Integer amount, String barcode) {
		// Amounts are passed to the gateway unchanged; unionPayRefund scales a BigDecimal by
		// Utils.HUNDRED before calling refundPay, so callers pass amounts already scaled the same
		// way.
		JSONObject jsonObject = new JSONObject();
        // The config is looked up on every call. A null result yields the same error shape that
        // every method here uses, instead of a gateway reply.
        UnionPayConfigEntity unionPayConfigEntity = GetSqlite.getUnionPayConfigService().selectConfig();
        if (unionPayConfigEntity == null) {
            jsonObject.put("returnCode", "error");
            jsonObject.put("message", "未配置银联支付");
            return jsonObject;
        }
        // The barcode's detected type decides which pair of gateway ids is sent. Type 0 and any
        // type outside 1–4 are rejected before anything is sent.
        BarcodePayType barcodePayType = PayBarcodeUtil.barcodeCheck(barcode);
        Integer paymentTypeId;
        Integer subPaymentTypeId;
        // 按条码类型选择支付方式
        switch (barcodePayType.getType()) {
            case 0:
                jsonObject.put("returnCode", "error");
                jsonObject.put("message", "条码类型错误");
                return jsonObject;
            case 1:
                paymentTypeId = 12;
                subPaymentTypeId = 16;
                break;
            case 2:
                paymentTypeId = 13;
                subPaymentTypeId = 17;
                break;
            case 3:
                paymentTypeId = 30;
                subPaymentTypeId = 34;
                break;
            case 4:
                paymentTypeId = 31;
                subPaymentTypeId = 32;
                break;
            default:
                jsonObject.put("returnCode", "error");
                jsonObject.put("message", "不支持的支付类型");
                return jsonObject;
        }
        JSONObject requestObj = new JSONObject();
        // A new order number is generated on every call, so retrying with the same barcode creates
        // a separate order rather than repeating one.
        requestObj.put("ordernumber", WXPayUtil.generateUUID());
        // The order body is the shop name of the current session.
        requestObj.put("body", Session.getShopInfo().getShopName());
        requestObj.put("paymenttypeid", paymentTypeId);
        requestObj.put("subpaymenttypeid", subPaymentTypeId);
        requestObj.put("amount", amount);
        requestObj.put("businesstype", "1001");
        requestObj.put("backurl", "");
        JSONObject payextraparams = new JSONObject();
        payextraparams.put("authcode", barcode);
        // The auth code is nested as a serialized JSON string inside the outer request, not as an
        // object.
        requestObj.put("payextraparams", payextraparams.toJSONString());
        logger.info("银联条码支付-params:" + requestObj.toJSONString());
        // Barcode pay always goes through the BACK_ORDER_PAYMENT_METHOD call.
        String result = ApiUtil.methodInvoke(OPEN_API_URL,
                unionPayConfigEntity.getAppid(),
                unionPayConfigEntity.getSession(),
                unionPayConfigEntity.getSecretkey(),
                BACK_ORDER_PAYMENT_METHOD, requestObj.toJSONString());
        logger.info("银联条码支付："+result);
        // The parsed reply is returned as is, so callers see the gateway's own fields (ret, data,
        // message) rather than the returnCode/message pair used by the local error replies.
        return JSON.parseObject(result);
	}

	/**
	 * 支付查询
	 *
	 */
    public static JSONObject queryPay(String orderNumber) {
        JSONObject jsonObject = new JSONObject();
        UnionPayConfigEntity unionPayConfigEntity = GetSqlite.getUnionPayConfigService().selectConfig();
        if (unionPayConfigEntity == null) {
            jsonObject.put("returnCode", "error");
            jsonObject.put("message", "未配置银联支付");
            return jsonObject;
        }
        JSONObject requestObj = new JSONObject();
        requestObj.put("ordernumber", orderNumber);
        // The company id sent is the configured appid.
        requestObj.put("companyid", unionPayConfigEntity.getAppid());
        logger.info("银联查询-params:" + requestObj.toJSONString());
        String result = ApiUtil.methodInvoke(OPEN_API_URL,
                unionPayConfigEntity.getAppid(),
                unionPayConfigEntity.getSession(),
                unionPayConfigEntity.getSecretkey(),
                QUERY_TRANSACTION_ORDER, requestObj.toJSONString());
        logger.info("银联查询："+result);
        return JSON.parseObject(result);
	}

	/**
	 * 支付关闭
	 *
	 */
    public static JSONObject closePay(String orderNumber,Integer type) {
        JSONObject jsonObject = new JSONObject();
        UnionPayConfigEntity unionPayConfigEntity = GetSqlite.getUnionPayConfigService().selectConfig();
        if (unionPayConfigEntity == null) {
            jsonObject.put("returnCode", "error");
            jsonObject.put("message", "未配置银联支付");
            return jsonObject;
        }
        JSONObject requestObj = new JSONObject();
        requestObj.put("ordernumber", orderNumber);
        // The type value is passed through to the gateway unchanged.
        requestObj.put("type", type);
        logger.info("银联撤销-params:" + requestObj.toJSONString());
        String result = ApiUtil.methodInvoke(OPEN_API_URL,
                unionPayConfigEntity.getAppid(),
                unionPayConfigEntity.getSession(),
                unionPayConfigEntity.getSecretkey(),
                CLOSE_TRANSACTION_ORDER, requestObj.toJSONString());
        logger.info("银联撤销："+result);
        return JSON.parseObject(result);
	}

	/**
	 * 支付退款
	 *
	 * @param orderNumber 原订单号
     * @param refundAmount 退款金额
     * @param allAmountFlag 全额退款标识位
	 */
    public static JSONObject refundPay(String orderNumber, Integer refundAmount, Integer allAmountFlag) {
        JSONObject jsonObject = new JSONObject();
        UnionPayConfigEntity unionPayConfigEntity = GetSqlite.getUnionPayConfigService().selectConfig();
        if (unionPayConfigEntity == null) {
            jsonObject.put("returnCode", "error");
            jsonObject.put("message", "未配置银联支付");
            return jsonObject;
        }
        JSONObject requestObj = new JSONObject();
        requestObj.put("ordernumber", orderNumber);
        // The refund number is generated here and copied into the reply below, so a later
        // refundQuery can name the same refund.
        String refundOrderNumber = WXPayUtil.generateUUID();
        requestObj.put("refundordernumber", refundOrderNumber);
        requestObj.put("refundamount", refundAmount);
        // unionPayRefund passes null for this flag; fastjson drops null values when serializing by
        // default, so in that case the field is absent from the request.
        requestObj.put("allamountflag", allAmountFlag);
        logger.info("银联退款-params:" + requestObj.toJSONString());
        String result = ApiUtil.methodInvoke(OPEN_API_URL,
                unionPayConfigEntity.getAppid(),
                unionPayConfigEntity.getSession(),
                unionPayConfigEntity.getSecretkey(),
                REFUND_TRANSACTION_ORDER, requestObj.toJSONString());
        logger.info("银联退款："+result);
        JSONObject reply = JSON.parseObject(result);
        // Parsing a null or empty reply yields null, hence the guard before adding the refund
        // number.
        if (reply != null) {
            reply.put("refundordernumber", refundOrderNumber);
        }
        return reply;
	}

	/**
	 * 退款查询
	 *
	 * @param orderNumber 原订单号
	 * @param refundOrderNumber 退款之前 自己生成的订单号
	 */
    public static JSONObject refundQuery(String orderNumber, String refundOrderNumber) {
        JSONObject jsonObject = new JSONObject();
        UnionPayConfigEntity unionPayConfigEntity = GetSqlite.getUnionPayConfigService().selectConfig();
        if (unionPayConfigEntity == null) {
            jsonObject.put("returnCode", "error");
            jsonObject.put("message", "未配置银联支付");
            return jsonObject;
        }
        JSONObject requestObj = new JSONObject();
        requestObj.put("ordernumber", orderNumber);//原订单号
        requestObj.put("refundordernumber", refundOrderNumber);//退款之前 自己生成的订单号
        logger.info("银联退款查询-params:" + requestObj.toJSONString());
        String result = ApiUtil.methodInvoke(OPEN_API_URL,
                unionPayConfigEntity.getAppid(),
                unionPayConfigEntity.getSession(),
                unionPayConfigEntity.getSecretkey(),
                REFUND_QUERY_TRANSACTION_ORDER, requestObj.toJSONString());
        logger.info("银联退款查询："+result);
        JSONObject reply = JSON.parseObject(result);
        if (reply != null) {
            // Echoing the refund number into this reply lets unionPayRefundQuery issue its next
            // query from this reply alone.
            reply.put("refundordernumber", refundOrderNumber);
        }
        return reply;
	}

    /**
     * Refunds a gateway payment. The amount is scaled by Utils.HUNDRED, made positive by abs(),
     * and truncated by intValue(), so a negative stored amount such as −8.50 refunds the same
     * magnitude as 8.50. unionJsonObj is the stored JSON of the original payment; its payorderid
     * must be non-empty.
     */
    public static JSONObject unionPayRefund(BigDecimal paymentAmount, String scanPayCode, String unionJsonObj, String orderNumber) {
        Integer payment = paymentAmount.multiply(Utils.HUNDRED).abs().intValue();
        JSONObject jsonObject = JSON.parseObject(unionJsonObj);
        JSONObject object = new JSONObject();
        String payorderid = jsonObject.getString("payorderid");
        if (Utils.isEmpty(payorderid)) {
            object.put("returnCode", "error");
            object.put("message", "该订单不是银联配置支付");
            return object;
        }
        // An empty scanPayCode skips the match check. A non-empty one must equal the stored
        // payorderid, or nothing is refunded.
        if (Utils.isEmpty(scanPayCode) || payorderid.equals(scanPayCode)) {
            JSONObject refundPay = UnionPayService.refundPay(orderNumber, payment, null);
            // Polling starts with the attempt counter at Utils.ZERO; each call of
            // unionPayRefundQuery adds one.
            return unionPayRefundQuery(refundPay, orderNumber,Utils.ZERO);
        } else {
            object.put("returnCode", "error");
            object.put("message", "退款码不一致");
            return object;
        }
    }

    /**
     * Each call handles one reply. ret equal to Utils.ZERO means the gateway accepted the request,
     * and data.respcode then decides the outcome: Utils.TWO is success, 3 is failure, and anything
     * else means pending. A pending refund waits three seconds, queries again and recurses.
     * Starting from 0, the counter reaches 1, 2 and 3 on pending replies, each followed by a
     * query. The fourth pending reply, at 4, ends with an error, so there are at most three
     * queries after the refund.
     */
    private static JSONObject unionPayRefundQuery(JSONObject refundPay, String orderNumber, Integer times) {
        JSONObject object = new JSONObject();
//			尝试次数
        times = times + 1;
        Integer ret = refundPay.getInteger("ret");
        // A ret other than Utils.ZERO, or a missing ret, skips to the failure reply at the end
        // using the top-level message.
        if (Utils.ZERO.equals(ret)) {
            JSONObject data = refundPay.getJSONObject("data");
            // When ret equals Utils.ZERO, the data object is expected to be present; its respcode
            // and respmsg drive the branches below.
            Integer respcode = data.getInteger("respcode");
            String respmsg = data.getString("respmsg");
            if (Utils.TWO.equals(respcode)) {
//			退款成功
                object.put("returnCode", "ok");
                object.put("message", respmsg);
                object.put("data", data);
                return object;
            } else if (Integer.valueOf(3).equals(respcode)) {
//			退款失败
                object.put("returnCode", "error");
                object.put("message", refundPay.getString("message"));
                return object;
            } else {
                if (times > 3) {
//			超过重试次数
                    object.put("returnCode", "error");
                    // The gateway message gets a note asking staff to confirm the refund with the
                    // customer, because the outcome is still unknown.
                    object.put("message", refundPay.getString("message").concat("请与客户确认退款结果"));
                    return object;
                }
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The number comes from the top level of the previous reply. refundPay and
                // refundQuery place it there, so the next query matches the refund.
                String refundOrderNumber = refundPay.getString("refundordernumber");
                JSONObject refundQuery = UnionPayService.refundQuery(orderNumber, refundOrderNumber);
                // The recursion depth is bounded by the counter check above, not by the replies.
                return unionPayRefundQuery(refundQuery, orderNumber, times);
            }
        }
//			退款失败
        object.put("returnCode", "error");
        object.put("message", refundPay.getString("message"));
        return object;
    }
}
