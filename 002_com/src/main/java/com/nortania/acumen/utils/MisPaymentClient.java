/*
 * Builds MIS POS payment requests and sends them either to a native bank library through JNA or as
 * JSON over HTTP. The transaction helpers (consume, reverse, refund, sign-in, settle, card read)
 * fill a request DTO and pad amounts and order numbers to fixed-width digit strings. Every one of
 * them goes through executeDll. execute is a separate HTTP path that posts any BaseRequest to the
 * configured endpoint and maps the reply to CommonResponse. No state is shared between calls apart
 * from the endpoint and the Jackson mapper.
 */
package com.nortania.acumen.utils;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.dll.MisPosLibrary;
import com.nortania.acumen.dto.mispos.BaseRequest;
import com.nortania.acumen.dto.mispos.CommonResponse;
import com.nortania.acumen.dto.mispos.ConsumeRequest;
import com.nortania.acumen.dto.mispos.RedBankCardRequest;
import com.nortania.acumen.dto.mispos.RefundRequest;
import com.nortania.acumen.dto.mispos.ResultResponse;
import com.nortania.acumen.dto.mispos.ReverseRequest;
import com.nortania.acumen.dto.mispos.SettleRequest;
import com.nortania.acumen.dto.mispos.SignInRequest;
import com.nortania.acumen.i18n.I18n;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.jna.Memory;
import com.sun.jna.Pointer;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MisPaymentClient {

    /**
     * Read once at class load from the misPos.url property, with a local default; later changes to
     * the property do not affect this class.
     */
    private static final String URL = ConfigProperties.getProperty("misPos.url", "http://127.0.0.1:5000/");
    private static final ObjectMapper mapper = new ObjectMapper();

    private static Logger logger = LoggerFactory.getLogger(MisPaymentClient.class);

    /**
     * Serializes the request with fastjson and passes it to BankTrans as a pointer produced by
     * GBKUtils. The reply is read from a 1024-byte native buffer that the library fills. A
     * non-zero return code is raised as a RuntimeException carrying that code; otherwise the
     * buffer text is logged and parsed into ResultResponse.
     */
    public static ResultResponse executeDll(BaseRequest reqDTO) {
        String inputJson = JSON.toJSONString(reqDTO);
        // 准备输出缓冲区
        Pointer outputData = new Memory(1024);
        // 调用动态库函数
        Pointer inputPtr = GBKUtils.stringToGBKPointer(inputJson);
        int result = MisPosLibrary.INSTANCE.BankTrans(inputPtr, outputData);
        // 处理结果
        if (result != 0) {
            throw new RuntimeException("动态库调用失败，错误码: " + result);
        }

        // 获取并打印输出结果
        String responseJson = GBKUtils.pointerToGBKString(outputData);
        logger.info("MisPaymentClient responseJson:"+responseJson);
        return  JSON.parseObject(responseJson, ResultResponse.class);
    }

    /**
     * Opens a new HTTP client per call and closes both client and response via try-with-resources.
     * Any failure, including serialization, I/O or an unparseable body, is rethrown as a
     * RuntimeException with a translated message and the original cause.
     */
    public static CommonResponse execute(BaseRequest reqDTO) {
        try (CloseableHttpClient httpClient = HttpClients.createDefault()) {
            // 构建请求
            HttpPost httpPost = new HttpPost(URL);
            String json = mapper.writeValueAsString(reqDTO);
            httpPost.setEntity(new StringEntity(json, "UTF-8"));
            httpPost.setHeader("Content-Type", "application/json; charset=UTF-8");

            // 执行请求并获取响应
            try (CloseableHttpResponse response = httpClient.execute(httpPost)) {
                String responseBody = EntityUtils.toString(response.getEntity(), "UTF-8");
                return mapper.readValue(responseBody, CommonResponse.class);
            }
        } catch (Exception e) {
            throw new RuntimeException(I18n.t("支付接口调用失败"), e);
        }

    }

    public static ResultResponse consumeRequest(long amout, String orderCode) {
        ConsumeRequest consumeRequest = new ConsumeRequest();
        // The amount is zero-padded to 12 digits, e.g. 1234 becomes "000000001234"; the order code
        // is parsed to a long and padded to 32 digits.
        consumeRequest.setAmt(String.format("%012d", amout));
        consumeRequest.setTransOrderNo(String.format("%032d",Utils.parseLong(orderCode)));
        return executeDll(consumeRequest);
    }
    public static ResultResponse reverseRequest(String orgTraceNo, String orderCode) {
        ReverseRequest consumeRequest = new ReverseRequest();
        consumeRequest.setOrgTraceNo(orgTraceNo);
        consumeRequest.setTransOrderNo(String.format("%032d",Utils.parseLong(orderCode)));
        return executeDll(consumeRequest);
    }
    public static ResultResponse refundRequest(long amout, String orderCode,String refNo) {
        RefundRequest refundRequest = new RefundRequest();
        refundRequest.setAmt(String.format("%012d", amout));
        refundRequest.setTransOrderNo(String.format("%032d",Utils.parseLong(orderCode)));
        refundRequest.setOrgRefNo(refNo);
        return executeDll(refundRequest);
    }

    public static ResultResponse signInRequest(String userName, String password) {
        SignInRequest signInRequest = new SignInRequest();
        signInRequest.setUserName(userName);
        signInRequest.setPassword(password);
        return executeDll(signInRequest);
    }
    public static ResultResponse settleRequest() {
        SettleRequest settleRequest = new SettleRequest();
        return executeDll(settleRequest);
    }
    /**
     * The card-read request carries a fixed timeout value of 10 before it is sent through the
     * native library.
     */
    public static ResultResponse RedBankCardRequest() {
        RedBankCardRequest request = new RedBankCardRequest();
        request.setTimeOut(10);
        return executeDll(request);
    }
}
