/*
 * Sends payment requests to the Suixing Pay open API for the current shop: barcode payment, order
 * and refund queries, refunds, cancellation, face-info lookup, WeChat sub-openid lookup and
 * merchant info. payExecute reads the shop's stored config, builds a reqData object for the chosen
 * operation and passes it to one endpoint method. Each endpoint method wraps reqData in an
 * envelope from commonBean and calls connectPost, which signs and posts it and returns the parsed
 * JSON. Only a top-level "code" of "0000" is treated as success by the callers here. refundExecute
 * chains a refund with polling of the refund status.
 */
package com.nortania.acumen.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dto.ApiRequestBean;
import com.nortania.acumen.dto.type.BarcodePayType;
import com.nortania.acumen.pojo.SuixingPayConfigEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.wxpay.WXPayUtil;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 随行付
 */
public class SuixingPayUtils {

    private static Logger logger = LoggerFactory.getLogger(SuixingPayUtils.class);

    /**
     * Base URL for every endpoint, read from configuration with a built-in default.
     */
    private static final String OPEN_API = ConfigProperties.getProperty("suixing.url", "https://openapi.tianquetech.com");

    private static final String ORG_ID = "YOUR_ORG_ID";

    private static final String WX_SUB_APP_ID = "YOUR_WX_SUB_APP_ID";

    /**
     * RSA key read from configuration; connectPost uses it to sign every outgoing request.
     */
    private static final String PRIVATE_KEY = ConfigProperties.getProperty("suixing.privateKey", "YOUR_RSA_PRIVATE_KEY");

    /**
     * Builds the request envelope shared by all endpoints; reqData is attached later by the
     * caller.
     */
    private static ApiRequestBean commonBean(String orgId) {
        ApiRequestBean<JSONObject> reqBean = new ApiRequestBean<>();
        // An empty or null orgId falls back to the class constant, so getSubOpenid and
        // doMerchantInfoQuery always use ORG_ID.
        reqBean.setOrgId(Utils.isNotEmpty(orgId) ? orgId : ORG_ID);
        // A fresh request id is generated for every call, so two calls never share a reqId.
        reqBean.setReqId(WXPayUtil.generateUUID());
        reqBean.setSignType("RSA");
        reqBean.setTimestamp(DateUtils.nowDate("yyyyMMddHHmmss"));
        reqBean.setVersion("1.0");
        return reqBean;
    }

    /**
     * 交易执行
     * @param amt 交易金额
     * @param authCode 付款码
     * @param ordNo 退款调 orderId，原交易 orderId，
     * @param type 交易类型 0:付款码 1:查询订单 2:退款 3:查询退款订单 4:订单撤销 5:获取脸部信息
     */
    public static JSONObject payExecute(String amt, String authCode, String ordNo, Integer type) {
        return payExecute(amt, authCode, ordNo, type, null, Utils.ONE);
    }

    public static JSONObject payExecute(String amt, String authCode, String ordNo, Integer type, JSONObject couponDetail) {
        return payExecute(amt, authCode, ordNo, type, null, Utils.ONE, couponDetail);
    }

    public static JSONObject payExecute(String amt, String authCode, String ordNo, Integer type, String rawData, Integer scene) {
        return payExecute(amt, authCode, ordNo, type, rawData, scene, null);
    }

    /**
     * Central dispatcher behind the shorter overloads. Those overloads pass null rawData, scene
     * Utils.ONE and a null couponDetail. The result is either a local error object or whatever the
     * chosen endpoint method returns.
     */
    public static JSONObject payExecute(String amt, String authCode, String ordNo, Integer type, String rawData, Integer scene, JSONObject couponDetail) {
        JSONObject jsonObject = new JSONObject();

        SuixingPayConfigEntity suixingPayConfigEntity = GetSqlite.getSuixingPayConfigService().selectConfig(Session.getShopId());
        // A missing config row or a status equal to Utils.ONE stops here with code "0099", and no
        // request is sent.
        if(suixingPayConfigEntity == null || Utils.ONE.equals(suixingPayConfigEntity.getStatus())) {
            jsonObject.put("code","0099");
            jsonObject.put("msg","未配置随行付或未启用");
            return jsonObject;
        }
        JSONObject reqData = new JSONObject();
        reqData.put("mno",suixingPayConfigEntity.getMno());
        reqData.put("orgId",suixingPayConfigEntity.getOrgId());
        switch (type) {
            case 0: //付款码
                BarcodePayType barcodePayType = PayBarcodeUtil.barcodeCheck(authCode);
                reqData.put("amt",amt);
                // Barcode type Utils.ONE maps to ALIPAY and Utils.TWO to WECHAT; any other type
                // falls through to UNIONPAY.
                reqData.put("payType",Utils.ONE.equals(barcodePayType.getType()) ? "ALIPAY" : Utils.TWO.equals(barcodePayType.getType()) ? "WECHAT" : "UNIONPAY");
                reqData.put("authCode",authCode);
                reqData.put("subject", Session.getShopInfo().getShopName());
                // scene is sent as a string; with the short overloads it is
                // String.valueOf(Utils.ONE).
                reqData.put("scene",String.valueOf(scene));
                String deviceNo = ConfigProperties.getSuixingpayDeviceNo();
                if (Utils.isNotEmpty(deviceNo))
                    reqData.put("deviceNo", deviceNo); //终端号
                if (Utils.isNotEmpty(suixingPayConfigEntity.getStoreNum()))
                    reqData.put("storeNum",suixingPayConfigEntity.getStoreNum()); //商户侧门店号
                // The coupon details are serialized to a JSON string and sent with goodsTag "00";
                // when couponDetail is null, neither field is sent.
                if (couponDetail != null) {
                    //备注该笔交易是否包含优惠券
                    reqData.put("goodsTag", "00");
                    reqData.put("couponDetail", JSON.toJSONString(couponDetail));
                }
                // reverseScan adds its own generated ordNo, so the order number of the payment is
                // taken from its response, not from this method's ordNo argument.
                jsonObject = reverseScan(reqData);
                break;
            case 1: //查询订单
                reqData.put("ordNo",ordNo);
                jsonObject = tradeQuery(reqData);
                break;
            case 2: //退款
                // For refunds the authCode argument carries the new refund order number;
                // refundExecute relies on this. When it is empty, a number is generated here.
                reqData.put("ordNo",Utils.isNotEmpty(authCode) ? authCode : Utils.orderCode());//订单号
                reqData.put("origOrderNo",ordNo);//原订单号
                reqData.put("amt",amt);
                jsonObject = refund(reqData);
                break;
            case 3: //查询退款订单
                reqData.put("ordNo",ordNo);//退款订单号
                jsonObject = refundQuery(reqData);
                break;
            case 4: //订单撤销
                reqData.put("origOrderNo",ordNo);//原订单号
                jsonObject = orderCancel(reqData);
                break;
            case 5: //获取脸部信息
                reqData.put("rawdata",rawData);
                jsonObject = getFaceInfo(reqData);
                break;
            // An unknown type sends nothing and returns the empty object created above.
            default:
        }
        return jsonObject;
    }

    /**
     * Issues a refund under a newly generated refund order number, then polls its status. The
     * result holds code Utils.ZERO on confirmed success and Utils.ONE otherwise.
     */
    public static JSONObject refundExecute(String amt,String ordNo) {
        JSONObject jsonObject = new JSONObject();
        String orderCode = Utils.orderCode();//退款订单号
        // orderCode goes in the authCode slot, which case 2 of payExecute uses as the refund order
        // number.
        JSONObject payExecute = SuixingPayUtils.payExecute(amt,orderCode,ordNo,Utils.TWO);
        String code = payExecute.getString("code");
        String msg = payExecute.getString("msg");
        if ( "0000".equals(code)) {
            JSONObject respData = payExecute.getJSONObject("respData");
            String bizCode = respData.getString("bizCode");
            String bizMsg = respData.getString("bizMsg");
            // Once the refund request itself returns "0000", the result comes entirely from
            // polling refundQuery under the same orderCode. The first call passes 0 attempts.
            return SuixingPayUtils.refundQuery(orderCode,Utils.ZERO);
        } else {
            ConfirmDialog.prompt(msg);
            jsonObject.put("code",Utils.ONE);
            return jsonObject;
        }
    }

    //查询退款订单，处理中时延时重试
    private static JSONObject refundQuery(String ordNo,Integer times) {
        // Defaults to code Utils.ONE at the end unless a success or retry branch returns earlier.
        JSONObject jsonObject = new JSONObject();
        try {
            // Each attempt counts itself first and then waits 1.5 s before querying. Starting from
            // 0, attempts are numbered 1 to 4, so at most four queries and about 6 s of waiting.
            ++times;
            Thread.sleep(1500);
            JSONObject payExecute = SuixingPayUtils.payExecute(null,null,ordNo, 3);
            String code = payExecute.getString("code");
            String msg = payExecute.getString("msg");
            if ("0000".equals(code)) {
                JSONObject respData = payExecute.getJSONObject("respData");
                String bizCode = respData.getString("bizCode");
                String bizMsg = respData.getString("bizMsg");
                if ("0000".equals(bizCode)) {
                    String tranSts = respData.getString("tranSts");
                    String tradeMsg = respData.getString("tradeMsg");
                    if (App.SuiXingPay.RE_TRAN_STS[0].equals(tranSts)) { //成功
                        jsonObject.put("code", Utils.ZERO);
                        jsonObject.put("message", bizMsg);
                        jsonObject.put("respData", respData);
                        return jsonObject;
                    } else if (App.SuiXingPay.RE_TRAN_STS[2].equals(tranSts)) { //交易中
                        // "In progress" retries by recursion until the fourth attempt. Trace:
                        // attempts 1, 2 and 3 recurse, and attempt 4 returns code Utils.ONE with
                        // the last tradeMsg.
                        if(times >= 4){
                            jsonObject.put("code", Utils.ONE);
                            jsonObject.put("message", tradeMsg);
                            jsonObject.put("respData", respData);
                            return jsonObject;
                        } else {
                            return SuixingPayUtils.refundQuery(ordNo,times);
                        }
                    } else {
                        jsonObject.put("code", Utils.ONE);
                        jsonObject.put("message", tradeMsg);
                        jsonObject.put("respData", respData);
                        return jsonObject;
                    }
                } else if ("2002".equals(bizCode)) { //支付中
                    // The "2002" business code gets the same four-attempt limit as the in-progress
                    // transaction state above.
                    if(times >= 4 ) {
                        jsonObject.put("code", Utils.ONE);
                        jsonObject.put("message", bizMsg);
                        jsonObject.put("respData", respData);
                        return jsonObject;
                    } else {
                        return SuixingPayUtils.refundQuery(ordNo,times);
                    }
                } else {
                    // Any other business code shows its message in a dialog and falls through to
                    // the failure code below.
                    jsonObject.put("message", bizMsg);
                    ConfirmDialog.prompt(bizMsg);
                }
            } else {
                jsonObject.put("message", msg);
                ConfirmDialog.prompt(msg);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Also reached after an interrupted sleep, in which case the result carries no message.
        jsonObject.put("code", Utils.ONE);
        return jsonObject;
    }

    //付款码支付
    public static JSONObject reverseScan( JSONObject reqData ) {
        // Each endpoint method moves orgId from reqData into the envelope and removes it from
        // reqData, so it is sent only once. The caller's reqData object is modified in place.
        try {
            String url = OPEN_API + "/order/reverseScan";
            ApiRequestBean apiRequestBean = commonBean(reqData.getString("orgId"));
            reqData.remove("orgId");
            // A new order number is generated on each call, so every barcode payment attempt is
            // sent as a distinct order.
            reqData.put("ordNo",Utils.orderCode());
            reqData.put("tradeSource","01");
            reqData.put("trmIp", App.Server.SERVER_IP_INDEX);
            apiRequestBean.setReqData(reqData);
            // Passing ordNo makes connectPost copy it into respData, so the caller can later query
            // this payment.
            return connectPost(apiRequestBean, url, reqData.getString("ordNo"));
        } catch (Exception e) {
            // Any exception, including a network failure, is returned as code "0001" with the
            // exception message instead of being thrown.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", "0001");
            jsonObject.put("msg", e.getMessage());
            return jsonObject;
        }
    }

    //退款
    public static JSONObject refund( JSONObject reqData ) {
        try {
            String url = OPEN_API + "/order/refund";
            ApiRequestBean apiRequestBean = commonBean(reqData.getString("orgId"));
            reqData.remove("orgId");
            apiRequestBean.setReqData(reqData);
            // The refund order number is passed on so it appears in respData of a successful
            // response.
            return connectPost(apiRequestBean, url, reqData.getString("ordNo"));
        } catch (Exception e) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", "0001");
            jsonObject.put("msg", e.getMessage());
            return jsonObject;
        }
    }

    //查询
    public static JSONObject tradeQuery( JSONObject reqData ) {
        try {
            String url = OPEN_API + "/query/tradeQuery";
            ApiRequestBean apiRequestBean = commonBean(reqData.getString("orgId"));
            reqData.remove("orgId");
            apiRequestBean.setReqData(reqData);
            // Queries send no ordNo to connectPost, so respData is returned without an added
            // ordNo.
            return connectPost(apiRequestBean, url);
        } catch (Exception e) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", "0001");
            jsonObject.put("msg", e.getMessage());
            return jsonObject;
        }
    }

    //退款查询
    public static JSONObject refundQuery( JSONObject reqData ) {
        try {
            String url = OPEN_API + "/query/refundQuery";
            ApiRequestBean apiRequestBean = commonBean(reqData.getString("orgId"));
            reqData.remove("orgId");
            apiRequestBean.setReqData(reqData);
            return connectPost(apiRequestBean, url);
        } catch (Exception e) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", "0001");
            jsonObject.put("msg", e.getMessage());
            return jsonObject;
        }
    }

    //订单撤销
    public static JSONObject orderCancel( JSONObject reqData ) {
        try {
            String url = OPEN_API + "/query/cancel";
            ApiRequestBean apiRequestBean = commonBean(reqData.getString("orgId"));
            reqData.remove("orgId");
            apiRequestBean.setReqData(reqData);
            return connectPost(apiRequestBean, url);
        } catch (Exception e) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", "0001");
            jsonObject.put("msg", e.getMessage());
            return jsonObject;
        }
    }

    //获取脸部信息
    public static JSONObject getFaceInfo( JSONObject reqData ) {
        try {
            String url = OPEN_API + "/query/wechatLoseFace";
            ApiRequestBean apiRequestBean = commonBean(reqData.getString("orgId"));
            reqData.remove("orgId");
            // The order number is generated here, and the store number comes from the current
            // shop, not from the caller.
            reqData.put("orderNo",Utils.orderCode());
            reqData.put("storeNo", Session.getShopInfo().getShopCode());
            // The device id is the contents of a fixed local file; if reading it throws, the catch
            // below returns code "0001".
            File file = new File("C:\\serial.txt");
            String snCode = FileUtils.txt2String(file);
            reqData.put("deviceId", snCode);
            apiRequestBean.setReqData(reqData);
            JSONObject jsonObject = connectPost(apiRequestBean, url);
            // mno is attached to both the success and failure results, so callers can always tell
            // which merchant was used.
            jsonObject.put("mno",reqData.getString("mno"));
            return jsonObject;
        } catch (Exception e) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", "0001");
            jsonObject.put("msg", e.getMessage());
            jsonObject.put("mno",reqData.getString("mno"));
            return jsonObject;
        }
    }


    public static String getSubOpenid(String authCode) {
        // Returns the WeChat sub-openid for a payment code. Every failure path, including a
        // missing config or an exception, returns the empty string.
        String openId = "";
        try {
            SuixingPayConfigEntity suixingPayConfigEntity = GetSqlite.getSuixingPayConfigService().selectConfig(Session.getShopId());
            if(suixingPayConfigEntity == null || Utils.ONE.equals(suixingPayConfigEntity.getStatus())) {
                return openId;
            }
            JSONObject reqData = new JSONObject();
            reqData.put("mno",suixingPayConfigEntity.getMno());
            // A cached WeChat sub-merchant number is used when present; otherwise it is looked up
            // once and saved to the config.
            if(Utils.isNotEmpty(suixingPayConfigEntity.getWxSubMch())) {
                reqData.put("subMchId",suixingPayConfigEntity.getWxSubMch());
            } else {
                JSONObject doMerchantInfoQuery = SuixingPayUtils.doMerchantInfoQuery(suixingPayConfigEntity.getMno());
                if(doMerchantInfoQuery != null) {
                    String repoInfo = doMerchantInfoQuery.getString("repoInfo");
                    if( Utils.isJSONArray(repoInfo) ) {
                        JSONArray array = JSON.parseArray(repoInfo);
                        // Scans the merchant's child numbers. "WX" sets subMchId and the cached
                        // WeChat number; with several "WX" entries the last one wins. "ZFB" only
                        // caches the Alipay number.
                        for(int i=0;i<array.size();i++) {
                            JSONObject object = array.getJSONObject(i);
                            String childNoType = object.getString("childNoType"); //"WX" 或 "ZFB"
                            if("WX".equals(childNoType)) {
                                String childNo = object.getString("childNo");
                                reqData.put("subMchId",childNo);
                                suixingPayConfigEntity.setWxSubMch(childNo);
                            } else if("ZFB".equals(childNoType)) {
                                String childNo = object.getString("childNo");
                                suixingPayConfigEntity.setZfbSubMch(childNo);
                            }
                        }
                        // The config is saved and uploaded only when repoInfo parsed as an array,
                        // even if no "WX" entry was found. In that case subMchId stays unset for
                        // this request.
                        GetSqlite.getSuixingPayConfigService().editConfigAndUpload(suixingPayConfigEntity, true);
                    }
                }
            }
            reqData.put("subAppId",WX_SUB_APP_ID);
            reqData.put("authCode",authCode);
            reqData.put("orgId",ORG_ID);
            String url = OPEN_API + "/query/getSubOPenid";
            // The envelope always uses the class ORG_ID, not the shop config's orgId.
            ApiRequestBean apiRequestBean = commonBean(ORG_ID);
            reqData.remove("orgId");
            apiRequestBean.setReqData(reqData);
            JSONObject connectPost = connectPost(apiRequestBean, url);
            String code = connectPost.getString("code");
            // Both the top-level code and the business code in respData must be "0000" before
            // subOpenid is read.
            if(!"0000".equals(code)) {
                return openId;
            }
            JSONObject respData = connectPost.getJSONObject("respData");
            String bizCode = respData.getString("bizCode");
            if( !"0000".equals(bizCode) ) {
                return openId;
            }
            openId = respData.getString("subOpenid");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return openId;
    }

    //商户信息查询
    public static JSONObject doMerchantInfoQuery(String mno) {
        // Uses the class ORG_ID. Unlike the other endpoint methods, failures here return code
        // "0099" instead of "0001".
        ApiRequestBean apiRequestBean = commonBean(ORG_ID);
        String url = OPEN_API + "/merchant/merchantInfoQuery";
        JSONObject reqDataJson = new JSONObject();
        reqDataJson.put("mno", mno);
        apiRequestBean.setReqData(reqDataJson);
        try {
            return connectPost(apiRequestBean,url);
        } catch (Exception e) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", "0099");
            jsonObject.put("msg", e.getMessage());
            return jsonObject;
        }
    }

    /**
     * Delegates with an empty ordNo, so nothing is added to respData.
     */
    private static synchronized JSONObject connectPost(ApiRequestBean apiRequestBean, String url) throws Exception {
        return connectPost(apiRequestBean, url, "");
    }

    /**
     * Synchronized on the class, so only one signed request is in flight at a time across all
     * callers.
     */
    private static synchronized JSONObject connectPost(ApiRequestBean apiRequestBean, String url, String ordNo) throws Exception {
        String req = JSONObject.toJSONString(apiRequestBean);
        // Re-parsing into a LinkedHashMap with OrderedField keeps the serialized field order for
        // building the signature content.
        HashMap reqMap = JSON.parseObject(req, LinkedHashMap.class, Feature.OrderedField);
        String signContent = RSASignature.getOrderContent(reqMap);
        String sign = RSASignature.encryptBASE64(RSASignature
                .sign(signContent, PRIVATE_KEY));
        // sign is added only after the content has been signed, so it is not part of the signed
        // data.
        reqMap.put("sign", sign);

        String reqStr = JSON.toJSONString(reqMap);

        logger.info("请求参数:" + reqStr);
        String resultJson = HttpRequestUtils.connectPostUrl(url, reqStr);
        logger.info("返回信息：" + resultJson);
        JSONObject jsonObject = JSON.parseObject(resultJson);
        // On success, respData is replaced by its JSON string form. The ordNo, when given, is
        // injected first so the caller gets back the number it generated.
        if("0000".equals(jsonObject.getString("code"))) {
            JSONObject respData = jsonObject.getJSONObject("respData");
            if(Utils.isNotEmpty(ordNo)) {
                respData.put("ordNo",ordNo);
            }
            jsonObject.put("respData", JSON.toJSONString(respData));
        }
        return jsonObject;
    }

}
