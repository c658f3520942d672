/*
 * Client for a barcode payment gateway covering four operations, pay, query, refund and cancel,
 * each built the same way. A method loads merchant number, terminal id and access token from the
 * stored SysApiSweep. It then stamps the caller's request object with version 100, a per-operation
 * service id and a fresh terminal time and trace. It builds a JSON body, signs a fixed-order
 * key=value string ending with the access token, posts it through tojson and parses the reply into
 * a new SaobeiBarcodepay. Failures after the credential read come back as a result object carrying
 * an error code and message instead of an exception.
 */
package com.nortania.acumen.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.SysApiSweep;
import com.nortania.acumen.pojo.SaobeiBarcodepay;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.HardwareUtils;
import com.nortania.acumen.utils.MD5;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class SaoBeiPayService {


    // 综合服务平台地址

    private static String prePay_url = "https://pay.lcsw.cn";

    private static String inst_no = "YOUR_INST_NO";
    private static String test_prePay_url = "http://test.lcsw.cn:8024/lcsw";
    private static String test_access_token = "YOUR_TEST_ACCESS_TOKEN";
    private static Logger logger = LoggerFactory.getLogger(SaoBeiPayService.class);

    /**
     * Return code placed on failed query results; it is kept apart from the "02" that the pay,
     * refund and cancel methods use on failure.
     */
    public static final String CUSTOM_REQUEST_CODE_ERROR = "-99";

    /**
     * Called once per operation, so each request uses whatever record getSweep returns at that
     * moment.
     */
    public SysApiSweep getToken() {
        SysApiSweep sweep = GetSqlite.getSaobeiService().getSweep();
        return sweep;
    }

    /**
     * 条码支付
     */
    public SaobeiBarcodepay getBarcodepay(SaobeiBarcodepay barcodepay) {

        // Credential fields are read before the try block, so a failure here reaches the caller as
        // an exception rather than as an error result.
        SysApiSweep sweep = getToken();
        String token = sweep.getAccessToken();
        String merchantNo = sweep.getMerchantNo();
        String terminalId = sweep.getTerminalId();
        String barcodepay_url = prePay_url + "/lcsw/pay/100/barcodepay";
        // Terminal time is local time formatted as yyyyMMddHHmmss, 14 digits, and the same value
        // is reused as the prefix of the trace.
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
        Random random = new Random();
        // nextInt(899) gives 0 to 898, so code is 100 to 998 and always three digits; appended to
        // the 14-digit timestamp it forms a 17-character terminal trace.
        Integer code = random.nextInt(899) + 100;
        String terminal_trace = time + code;
        // These setters write onto the caller's object, so after the call it holds the version,
        // service id, time and trace that were sent.
        barcodepay.setPayVer("100");
        barcodepay.setServiceId("010");
        barcodepay.setTerminalTime(time);
        barcodepay.setTerminalTrace(terminal_trace);

        SaobeiBarcodepay barcodepayre = new SaobeiBarcodepay();
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("pay_ver", barcodepay.getPayVer());
            jsonParam.put("pay_type", barcodepay.getPayType());
            jsonParam.put("service_id", barcodepay.getServiceId());
            jsonParam.put("merchant_no", merchantNo);
            jsonParam.put("terminal_id", terminalId);
            jsonParam.put("terminal_trace", barcodepay.getTerminalTrace());
            jsonParam.put("terminal_time", barcodepay.getTerminalTime());
            jsonParam.put("total_fee", barcodepay.getTotalFee());
            jsonParam.put("auth_no", barcodepay.getAuthNo());
            jsonParam.put("terminal_ip", HardwareUtils.IPV4);

            //签名
            String sign_src = "pay_ver=" + barcodepay.getPayVer() + "&pay_type=" + barcodepay.getPayType() + "&service_id=" + barcodepay.getServiceId() + "&merchant_no=" + merchantNo + "&terminal_id=" + terminalId + "&terminal_trace=" + barcodepay.getTerminalTrace() + "&terminal_time=" + barcodepay.getTerminalTime() + "&auth_no=" + barcodepay.getAuthNo() + "&total_fee=" + barcodepay.getTotalFee() + "" + "&access_token=" + token;
            // The string built above lists fields in a fixed order that differs from the JSON body
            // and ends with access_token, which is never sent in the body itself. Null fields are
            // concatenated as the text null, and MD5.sign's result travels as key_sign.
            String sign = MD5.sign(sign_src, "utf-8");
            jsonParam.put("key_sign", sign);
            String xmlText = tojson(barcodepay_url, jsonParam.toJSONString());
            //解析通道返回的参数
            barcodepayre = JSON.parseObject(xmlText, SaobeiBarcodepay.class);
            logger.info("条码支付:" + barcodepayre.toString());
        } catch (Exception e) {
            // If parsing yields null, the toString in the log line throws and lands here with
            // barcodepayre null, so this check supplies a fresh object before the error code is
            // set.
            if (barcodepayre == null) barcodepayre = new SaobeiBarcodepay();
            // A local failure is reported as return code 02 with the exception message, on the
            // initially created empty object when the request or parse itself threw.
            barcodepayre.setReturn_code("02");
            barcodepayre.setReturn_msg("异常错误:" + e.getMessage());
        }
        return barcodepayre;
    }

    /**
     * Same flow as getBarcodepay with service id 020, identifying the payment by out_trade_no
     * instead of sending an amount and auth code.
     */
    public SaobeiBarcodepay getQuery(SaobeiBarcodepay barcodepay) {
        SysApiSweep sweep = getToken();
        String token = sweep.getAccessToken();
        String merchantNo = sweep.getMerchantNo();
        String terminalId = sweep.getTerminalId();

        String query_url = prePay_url + "/lcsw/pay/100/query";
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
        Random random = new Random();

        Integer code = random.nextInt(899) + 100;
        String terminal_trace = time + code;

        barcodepay.setPayVer("100");
        barcodepay.setServiceId("020");
        barcodepay.setTerminalTime(time);
        barcodepay.setTerminalTrace(terminal_trace);
        SaobeiBarcodepay barcodepayre = new SaobeiBarcodepay();
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("pay_ver", barcodepay.getPayVer());
            jsonParam.put("pay_type", barcodepay.getPayType());
            jsonParam.put("service_id", barcodepay.getServiceId());
            jsonParam.put("merchant_no", merchantNo);
            jsonParam.put("terminal_id", terminalId);
            jsonParam.put("terminal_trace", barcodepay.getTerminalTrace());
            jsonParam.put("terminal_time", barcodepay.getTerminalTime());
            jsonParam.put("out_trade_no", barcodepay.getOut_trade_no());

            //签名
            String sign_src = "pay_ver=" + barcodepay.getPayVer() + "&pay_type=" + barcodepay.getPayType() + "&service_id=" + barcodepay.getServiceId() + "&merchant_no=" + merchantNo + "&terminal_id=" + terminalId + "&terminal_trace=" + barcodepay.getTerminalTrace() + "" + "&terminal_time=" + barcodepay.getTerminalTime() + "&out_trade_no=" + barcodepay.getOut_trade_no() + "&access_token=" + token;
            // The signed fields here are pay_ver through terminal_time plus out_trade_no, in that
            // order, followed by access_token.
            String sign = MD5.sign(sign_src, "utf-8");
            jsonParam.put("key_sign", sign);
            String xmlText = tojson(query_url, jsonParam.toJSONString());

            //解析通道返回的参数
            barcodepayre = JSON.parseObject(xmlText, SaobeiBarcodepay.class);
            logger.info("支付查询:" + barcodepayre.toString());
        } catch (Exception e) {
            if (barcodepayre == null) barcodepayre = new SaobeiBarcodepay();
            // Query failures use CUSTOM_REQUEST_CODE_ERROR rather than 02, so callers of this
            // method must test for that constant.
            barcodepayre.setReturn_code(CUSTOM_REQUEST_CODE_ERROR);
            barcodepayre.setReturn_msg("异常错误:" + e.getMessage());
        }
        return barcodepayre;
    }

    /**
     * Refund flow with service id 030, sending refund_fee and the out_trade_no of the original
     * payment.
     */
    public SaobeiBarcodepay getRefund(SaobeiBarcodepay barcodepay) {
        SysApiSweep sweep = getToken();
        String merchantNo = sweep.getMerchantNo();
        String terminalId = sweep.getTerminalId();
        String token = sweep.getAccessToken();
        String refund_url = prePay_url + "/lcsw/pay/100/refund";
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
        Random random = new Random();

        Integer code = random.nextInt(899) + 100;
        String terminal_trace = time + code;


        barcodepay.setPayVer("100");
        barcodepay.setServiceId("030");
        barcodepay.setTerminalTime(time);
        barcodepay.setTerminalTrace(terminal_trace);
        SaobeiBarcodepay barcodepayre = new SaobeiBarcodepay();
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("pay_ver", barcodepay.getPayVer());
            jsonParam.put("pay_type", barcodepay.getPayType());
            jsonParam.put("service_id", barcodepay.getServiceId());
            jsonParam.put("merchant_no", merchantNo);
            jsonParam.put("terminal_id", terminalId);
            jsonParam.put("terminal_trace", barcodepay.getTerminalTrace());
            jsonParam.put("terminal_time", barcodepay.getTerminalTime());
            // refund_fee is taken from the caller's object as given; no total fee is sent.
            jsonParam.put("refund_fee", barcodepay.getRefund_fee());
            jsonParam.put("out_trade_no", barcodepay.getOut_trade_no());

            //签名
            String sign_src = "pay_ver=" + barcodepay.getPayVer() + "&pay_type=" + barcodepay.getPayType() + "&service_id=" + barcodepay.getServiceId() + "&merchant_no=" + merchantNo + "&terminal_id=" + terminalId + "&terminal_trace=" + barcodepay.getTerminalTrace() + "&terminal_time=" + barcodepay.getTerminalTime() + "&refund_fee=" + barcodepay.getRefund_fee() + "&out_trade_no=" + barcodepay.getOut_trade_no() + "&access_token=" + token;
            // In the signed string, refund_fee precedes out_trade_no, and access_token again comes
            // last.
            String sign = MD5.sign(sign_src, "utf-8");
            jsonParam.put("key_sign", sign);
            String xmlText = tojson(refund_url, jsonParam.toJSONString());

            //解析通道返回的参数
            barcodepayre = JSON.parseObject(xmlText, SaobeiBarcodepay.class);
            logger.info("退款申请:" + barcodepayre.toString());
        } catch (Exception e) {
            if (barcodepayre == null) barcodepayre = new SaobeiBarcodepay();
            // Failure handling matches getBarcodepay, using return code 02.
            barcodepayre.setReturn_code("02");
            barcodepayre.setReturn_msg("异常错误:" + e.getMessage());
        }
        return barcodepayre;
    }

    /**
     * Posts a JSON body to the given URL with a new HTTP client on each call and returns the reply
     * body as text. Exceptions propagate, and every caller turns them into error results.
     */
    public static String tojson(String gateway, String jsonParam) throws Exception {
        String xmlText = "";
        CloseableHttpClient httpclient = HttpClients.custom().build();
        try {
            // Waits up to 1000 ms for a pooled connection, 5000 ms to connect and 5000 ms of
            // socket inactivity; a slower gateway raises a timeout that the callers report as a
            // failed request.
            RequestConfig requestConfig = RequestConfig.custom().setConnectionRequestTimeout(1000).setConnectTimeout(5000).setSocketTimeout(5000).build();
            logger.info("扫呗参数：" + jsonParam);
            HttpPost httpPost = new HttpPost(gateway);
            httpPost.addHeader("charset", "UTF-8");
            StringEntity stentity = new StringEntity(jsonParam, "utf-8");
            stentity.setContentEncoding("UTF-8");
            stentity.setContentType("application/json");
            httpPost.setEntity(stentity);
            httpPost.setConfig(requestConfig);
            CloseableHttpResponse response = httpclient.execute(httpPost);


            try {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    // Lines are joined without separators, so line breaks in the reply are
                    // dropped; a reply with no entity leaves the result as the empty string.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent(), "UTF-8"));
                    String text;
                    while ((text = reader.readLine()) != null) {
                        xmlText += text;
                    }
                }
                // Drains anything left unread in the entity before the response is closed.
                EntityUtils.consume(entity);
                logger.info("扫呗返回：" + xmlText);
            } finally {
                // The response is closed here and the client in the outer finally, so both are
                // released even when reading fails.
                response.close();
            }
        } finally {
            httpclient.close();
        }
        return xmlText;
    }


    /**
     * Cancel flow with service id 040, identifying the payment by out_trade_no.
     */
    public SaobeiBarcodepay getCancel(SaobeiBarcodepay barcodepay) {
        SysApiSweep sweep = getToken();
        String token = sweep.getAccessToken();
        String merchantNo = sweep.getMerchantNo();
        String terminalId = sweep.getTerminalId();
        String cancel_url = prePay_url + "/lcsw/pay/100/cancel";
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
        Random random = new Random();
        Integer code = random.nextInt(899) + 100;
        String terminal_trace = time + code;
        barcodepay.setPayVer("100");

        barcodepay.setServiceId("040");
        barcodepay.setTerminalTime(time);
        barcodepay.setTerminalTrace(terminal_trace);
        SaobeiBarcodepay barcodepayre = new SaobeiBarcodepay();
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("pay_ver", barcodepay.getPayVer());
            jsonParam.put("pay_type", barcodepay.getPayType());
            jsonParam.put("service_id", barcodepay.getServiceId());
            jsonParam.put("merchant_no", merchantNo);
            jsonParam.put("terminal_id", terminalId);
            jsonParam.put("terminal_trace", barcodepay.getTerminalTrace());
            jsonParam.put("terminal_time", barcodepay.getTerminalTime());
            jsonParam.put("out_trade_no", barcodepay.getOut_trade_no());
            //签名
            String sign_src = "pay_ver=" + barcodepay.getPayVer() + "&pay_type=" + barcodepay.getPayType() + "&service_id=" + barcodepay.getServiceId() + "&merchant_no=" + merchantNo + "&terminal_id=" + terminalId + "&terminal_trace=" + barcodepay.getTerminalTrace() + "&terminal_time=" + barcodepay.getTerminalTime() + "&access_token=" + token;
            String sign = MD5.sign(sign_src, "utf-8");
            jsonParam.put("key_sign", sign);
            System.out.println(cancel_url + "");
            // The cancel endpoint is printed to standard output, and the body is also logged
            // inside tojson.
            String xmlText = tojson(cancel_url, jsonParam.toJSONString());

            //解析通道返回的参数
            barcodepayre = JSON.parseObject(xmlText, SaobeiBarcodepay.class);
            logger.info("撤销支付:" + barcodepayre.toString());
        } catch (Exception e) {
            if (barcodepayre == null) barcodepayre = new SaobeiBarcodepay();
            // Failure handling matches the pay and refund methods, with return code 02.
            barcodepayre.setReturn_code("02");
            barcodepayre.setReturn_msg("异常错误:" + e.getMessage());
        }
        return barcodepayre;
    }

}
