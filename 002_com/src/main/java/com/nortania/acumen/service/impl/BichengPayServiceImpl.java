/*
 * Sends signed requests to a payment gateway for barcode scan payments, refunds, trade queries and
 * refund queries. Each public call builds a content object with appId, userId, signType and a
 * bizContent map. It signs the JSON text of content with SHA-256 RSA using the configured private
 * key, adds the Base64 signature as "sign" and POSTs the result. A reply without a "content"
 * member, one that parses to null, or any exception becomes a uniform {content:{returnCode:FAIL,
 * returnMsg}} object from getFailCode, so callers can always read content. The two-argument refund
 * sends the refund and then polls refundQuery until the status settles, reporting every
 * non-success outcome as CLOSED.
 */
package com.nortania.acumen.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.BichengPayConfigEntity;
import com.nortania.acumen.service.IBichengPayConfigService;
import com.nortania.acumen.service.IBichengPayService;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.RSASignature;
import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BichengPayServiceImpl implements IBichengPayService {
    /**
     * Codes compared against the returnCode and status fields of gateway replies; FAIL is also
     * produced locally by getFailCode, and reRefundQuery returns CLOSED for every outcome other
     * than success.
     */
    public final static String SUCCESS_CODE="SUCCESS";
    public final static String FAIL_CODE = "FAIL";
    public final static String CLOSED_CODE="CLOSED";
    public final static String USERPAYING_CODE="USERPAYING";
    public final static String WAITING_CODE="WAITING";//待处理

    private static Logger logger = LoggerFactory.getLogger(BichengPayServiceImpl.class);
    /**
     * Base endpoint read from the "bicheng.url" property with a built-in default; each operation
     * appends its own path segment to it.
     */
    private static final String TRADES_URL = ConfigProperties.getProperty("bicheng.url", "https://rpc.bichengbituo.com/institution-api/trades");
    /**
     * 机构号
     */
    static String appId = "YOUR_APP_ID";
    /**
     * 默认终端号
     */
    static String userId = "YOUR_USER_ID";
    /**
     * 签名方式
     */
    static String signType = "RSA2";
    /**
     * 平台公钥
     */
    static String BICHENG_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA3QbgOwjKGqy1w67TZSjq08aEHAKXI2jW5ZnWHz8qnNRWa/5T9ITkBKPDrW9/NcQFSNljarM9DSuzno25jn0j/rOO7HUFn7UP9OhtpwVEqqzn+R7IQW1KYxQ+3ckPBy/ykgMUsae0UhyQOhaABhjQlp5XFHWoYqU2RaCBqtL7w/SwqlI2EGPJ1NS02lrwQ3FoqAYFOVbA/8/2rkLRBTGBE3LJ2EKkX1KIrlF6KWWn0KkD/K4r05dHJzV9QeZ1HFHBY++OTnMlTjW/Taa0muXpjivR1GUuZf2frI/dedxQEFj2jfYy1JCBuP1eRw7rhlYxqXdr7CQA7hMG353xbTbGUwIDAQAB";
    /**
     * 公钥
     */
    static String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAglwc6W5PmCHhZT2Z1vcCNl3V5rwd99HBPCdw/hyRZLPpWhPkciz0QQl5KYlJU+j2YK8gcLHmPwxJ8Fq5ktH/CS0QT/p9L4gbjCueVA0BjsSMKtjnsVgIpQrtIrspt/woGSiNhmPEKkcDYYe04FrBfmZhmIqoXz0whZYPWKu9bYRC9MQZ7u08IewzU29ldT7S328hitQEdKOUu7s9/Q0KkpboPhderqPx8taFy5BnSkAqdrDaOcKgP/XPfK6ubZnYMb7AMltCYWwPRfc7LVxBGITkRKCXI/VbTHAySbkDOR7YXGAgA7k7ojBmSD5H3E3jbvGohnNDr59UQW+1jdKrWwIDAQAB";
    /**
     * 私钥
     */
    static String PRIVATE_KEY = ConfigProperties.getProperty("bicheng.privateKey", "YOUR_PRIVATE_KEY");

    /**
     * Supplies the stored gateway configuration that getConfig starts from.
     */
    @Autowired
    private IBichengPayConfigService bichengPayConfigService;

    /**
     * When no configuration is stored, a fresh entity with the default userId is used. Either way
     * appId and privateKey are overwritten with the class values, so stored values for those two
     * are never sent, while userId and terminalId come from the stored record when it exists.
     */
    private BichengPayConfigEntity getConfig(){
        BichengPayConfigEntity config = bichengPayConfigService.getConfig();
        if (config==null){
            config = new BichengPayConfigEntity();
            config.setUserId(userId);
        }
        config.setAppId(appId);
        config.setPrivateKey(PRIVATE_KEY);
        return config;
    }

    @Override
    public JSONObject reverseScan(BigDecimal amt,String authCode){
        // The amount is multiplied by Utils.HUNDRED and truncated toward zero to a whole number;
        // with a factor of 100, 12.345 becomes 1234.5 and then 1234.
        BigDecimal totalFee = amt.multiply(Utils.HUNDRED).setScale(0, BigDecimal.ROUND_DOWN);
        String url = TRADES_URL + "/AopF2F";
        JSONObject content =new JSONObject();
        Map<String,String> bizContent =new LinkedHashMap();
        bizContent.put("authCode",authCode);
        // A new trade number is generated on each call, so retrying with the same authCode submits
        // a different outTradeNo.
        bizContent.put("outTradeNo",Utils.orderCode());
        BichengPayConfigEntity config = getConfig();
        // terminalId is only sent when the configuration has a non-empty one.
        if (Utils.isNotEmpty(config.getTerminalId())){
            bizContent.put("terminalId",config.getTerminalId());
        }
        // The trade title is the name of the shop in the current session.
        bizContent.put("title",Session.getShopInfo().getShopName());
        bizContent.put("totalFee",totalFee.toString());//金额单位为分

        content.put("appId",config.getAppId());
        content.put("userId",config.getUserId());
        content.put("signType",signType);
        content.put("bizContent",bizContent);

        try {
            System.out.println(JSON.toJSONString(content));
            // reqMap is an ordered copy of the same fields, so "sign" can be appended last. The
            // signature itself is computed over JSON.toJSONString(content), which does not contain
            // sign.
            HashMap reqMap = JSON.parseObject(JSON.toJSONString(content), LinkedHashMap.class, Feature.OrderedField);

            String sign = RSASignature.encryptBASE64(RSASignature.signSha256(JSON.toJSONString(content), config.getPrivateKey()));
            reqMap.put("sign", sign);
            String reqStr = JSON.toJSONString(reqMap);
            logger.info("请求参数 reverseScan:"+reqStr);
            String resultJson = HttpRequestUtils.connectPostUrl(url, reqStr);
            logger.info("响应参数 reverseScan:"+resultJson);
            // 连不上网关或被断网开关拦截时回复只有 code/msg，没有 content：也转成失败回复
            JSONObject result = JSON.parseObject(resultJson);
            // The gateway reply is passed through only when it has "content"; otherwise its "msg"
            // (or null when nothing parsed) becomes the returnMsg of a FAIL result.
            return result != null && result.containsKey("content") ? result : getFailCode(result == null ? null : result.getString("msg"));
        } catch (Exception e) {
             // Signing, network and JSON parsing errors all end here, with the exception message
             // as returnMsg.
             return getFailCode(e.getMessage());
        }
    }

    /**
     * 退款
     * @param outTradeNo
     * @param amt
     * @return
     */

    @Override
    public JSONObject refund(String outTradeNo,BigDecimal amt) {
        // The refund is sent under a freshly generated refund number, and its direct reply is
        // ignored; the outcome is judged only by querying that same number.
        String code = Utils.orderCode();
        refund(outTradeNo,code,amt);
        // Short pause before the first query. On interrupt the flag is restored and the query
        // still runs.
        try {Thread.sleep(200);}  catch (InterruptedException e) { e.printStackTrace(); Thread.currentThread().interrupt();}
        // Polling starts with times at Utils.ONE.
        return reRefundQuery(outTradeNo, code,Utils.ONE);
    }

    /**
     * Recursive poll of refundQuery. Success returns SUCCESS with the gateway content, and a
     * pending status (USERPAYING or WAITING) retries after one second. Everything else returns
     * CLOSED with the query's returnMsg. Starting from 1, times goes to 2, 3 and 4 with a retry
     * each, and reaches 5 on the fourth pending reply, so at most four queries run.
     */
    private JSONObject reRefundQuery(String outTradeNo,String outRefundNo,Integer times){
        JSONObject refundQuery = refundQuery(outTradeNo, outRefundNo);
        JSONObject returnJson=new JSONObject();
        // content is always present here, since refundQuery returns it even on exceptions and on
        // replies without it. That failure path lands in the last else branch.
        JSONObject content = refundQuery.getJSONObject("content");
        // On the FAIL path these are FAIL and the exception or gateway message built by
        // getFailCode.
        String returnCode = content.getString("returnCode");
        String returnMsg = content.getString("returnMsg");
        if(SUCCESS_CODE.equals(returnCode)){
            String payStatus = content.getString("status");
            if(SUCCESS_CODE.equals(payStatus)){
                returnJson.put("returnCode", SUCCESS_CODE);
                returnJson.put("returnMsg", I18n.t("退款成功"));
                returnJson.put("content",content);
            }else if(USERPAYING_CODE.equals(payStatus)||WAITING_CODE.equals(payStatus)){
                //未关闭继续调接口
                times++;
                // Limit reached: the refund is reported as CLOSED even though the gateway still
                // shows it pending.
                if(times>4){
                    returnJson.put("returnCode", CLOSED_CODE);
                    returnJson.put("returnMsg", returnMsg);
                }else {
                    try {
                        // Wait between polls, so a fully pending refund blocks the caller for
                        // about three seconds plus the initial 200 ms.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                        // An interrupt ends polling at once with CLOSED instead of querying again.
                        returnJson.put("returnCode", CLOSED_CODE);
                        returnJson.put("returnMsg", returnMsg);
                        return returnJson;
                    }
                    // The incremented counter is passed on, which bounds the recursion depth.
                    return reRefundQuery(outTradeNo,outRefundNo,times);
                }
            }else if(CLOSED_CODE.equals(payStatus)){
                //已关闭
                returnJson.put("returnCode", CLOSED_CODE);
                // Only the success branch includes "content"; CLOSED results carry just the code
                // and message.
                returnJson.put("returnMsg", returnMsg);
            }else{
                //其他退款状态
                returnJson.put("returnCode", CLOSED_CODE);
                // Any status other than success, pending or closed is treated as CLOSED.
                returnJson.put("returnMsg", returnMsg);
            }
        }else{
            //退款查询失败
            returnJson.put("returnCode", CLOSED_CODE);
            // Reached when the query itself did not return SUCCESS, including local FAIL results
            // from network or signing errors.
            returnJson.put("returnMsg", returnMsg);
        }
        return returnJson;
    }

    /**
     * 退款
     * @param outTradeNo
     * @param outRefundNo
     * @param amt
     * @return
     */
    @Override
    public JSONObject refund(String outTradeNo,String outRefundNo, BigDecimal amt) {
        // The refund amount is converted the same way as in reverseScan: scaled by Utils.HUNDRED
        // and truncated, so 5.999 with a factor of 100 is sent as 599.
        String url = TRADES_URL + "/refund";
        BigDecimal refundFee = amt.multiply(Utils.HUNDRED).setScale(0, BigDecimal.ROUND_DOWN);
        JSONObject content =new JSONObject();
        Map<String,String> bizContent =new LinkedHashMap();
        bizContent.put("outRefundNo",outRefundNo);
        bizContent.put("outTradeNo",outTradeNo);
        bizContent.put("refundFee",refundFee.toString());//金额单位为分

        BichengPayConfigEntity config = getConfig();
        content.put("appId",config.getAppId());
        content.put("userId",config.getUserId());
        content.put("signType",signType);
        content.put("bizContent",bizContent);

        try {
            System.out.println(JSON.toJSONString(content));
            HashMap reqMap = JSON.parseObject(JSON.toJSONString(content), LinkedHashMap.class,Feature.OrderedField);
            String sign = RSASignature.encryptBASE64(RSASignature.signSha256(JSON.toJSONString(content), config.getPrivateKey()));
            reqMap.put("sign", sign);
            String reqStr = JSON.toJSONString(reqMap);
            logger.info("请求参数 refund:"+reqStr);
            String resultJson = HttpRequestUtils.connectPostUrl(url, reqStr);
            logger.info("响应参数 refund:"+resultJson);
            JSONObject result = JSON.parseObject(resultJson);
            // The reply is returned as-is when it has content. The two-argument refund does not
            // read this result.
            return result != null && result.containsKey("content") ? result : getFailCode(result == null ? null : result.getString("msg"));
        } catch (Exception e) {
            return getFailCode(e.getMessage());
        }
    }

    /**
     * 交易查询
     * @param outTradeNo
     * @return
     */
    @Override
    public JSONObject tradeQuery(String outTradeNo) {
        // Looks up a trade by its outTradeNo and returns the gateway reply or a FAIL result, built
        // and signed the same way as the other calls.
        String url = TRADES_URL + "/query";
        JSONObject content =new JSONObject();
        // A plain JSONObject is used here; with a single key, field order does not affect the
        // signed text.
        JSONObject bizContent =new JSONObject();
        bizContent.put("outTradeNo",outTradeNo);

        BichengPayConfigEntity config = getConfig();
        content.put("appId",config.getAppId());
        content.put("userId",config.getUserId());
        content.put("signType",signType);
        content.put("bizContent",bizContent);
        try {
            System.out.println(JSON.toJSONString(content));
            HashMap reqMap = JSON.parseObject(JSON.toJSONString(content), LinkedHashMap.class,Feature.OrderedField);
            String sign = RSASignature.encryptBASE64(RSASignature.signSha256(JSON.toJSONString(content), config.getPrivateKey()));
            reqMap.put("sign", sign);
            String reqStr = JSON.toJSONString(reqMap);
            logger.info("请求参数 tradeQuery:"+reqStr);
            String resultJson = HttpRequestUtils.connectPostUrl(url, reqStr);
            logger.info("响应参数 tradeQuery:"+resultJson);
            JSONObject result = JSON.parseObject(resultJson);
            return result != null && result.containsKey("content") ? result : getFailCode(result == null ? null : result.getString("msg"));
        } catch (Exception e) {
            return getFailCode(e.getMessage());
        }
    }

    /**
     * 退款查询
     * @param outTradeNo
     * @param outRefundNo
     * @return
     */
    @Override
    public JSONObject refundQuery(String outTradeNo,String outRefundNo) {
        // The bizContent key order (outRefundNo, then outTradeNo) is kept by the LinkedHashMap in
        // the signed text.
        String url = TRADES_URL + "/refundQuery";
        JSONObject content =new JSONObject();
        Map<String,String> bizContent =new LinkedHashMap();
        bizContent.put("outRefundNo",outRefundNo);
        bizContent.put("outTradeNo",outTradeNo);
        BichengPayConfigEntity config = getConfig();
        content.put("appId",config.getAppId());
        content.put("userId",config.getUserId());
        content.put("signType",signType);
        content.put("bizContent",bizContent);
        try {
            System.out.println(JSON.toJSONString(content));
            HashMap reqMap = JSON.parseObject(JSON.toJSONString(content), LinkedHashMap.class,Feature.OrderedField);
            String sign = RSASignature.encryptBASE64(RSASignature.signSha256(JSON.toJSONString(content), config.getPrivateKey()));
            reqMap.put("sign", sign);
            String reqStr = JSON.toJSONString(reqMap);
            logger.info("请求参数 refundQuery:"+reqStr);
            String resultJson = HttpRequestUtils.connectPostUrl(url, reqStr);
            logger.info("响应参数 refundQuery:"+resultJson);
            JSONObject result = JSON.parseObject(resultJson);
            // reRefundQuery depends on this line always returning an object with "content".
            return result != null && result.containsKey("content") ? result : getFailCode(result == null ? null : result.getString("msg"));
        } catch (Exception e) {
            return getFailCode(e.getMessage());
        }
    }

    /**
     * Builds the same shape as a gateway reply so callers can read content.returnCode uniformly;
     * message may be null when neither an exception message nor a gateway "msg" exists.
     */
    private JSONObject getFailCode(String message) {
        JSONObject object=new JSONObject();
        JSONObject content=new JSONObject();
        content.put("returnCode",FAIL_CODE);
        content.put("returnMsg",message);
        object.put("content",content);
        return object;
    }
}
