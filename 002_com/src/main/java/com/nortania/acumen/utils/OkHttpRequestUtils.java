/*
 * Sends a synchronous HTTP call through one shared OkHttp client and turns the reply body into a
 * fastjson object. doRequest first asks NetworkSwitchManager whether offline mode is on, and if so
 * returns its blocked reply without touching the network. Otherwise it picks GET, POST, PUT,
 * DELETE or a multipart file upload from the type string and runs the call on the calling thread.
 * On an I/O failure it returns an object holding BaseDto's error code and the exception message.
 */
package com.nortania.acumen.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.dto.BaseDto;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 *  描述   : 调用接口工具类
 */

public class OkHttpRequestUtils {
    /**
     * Created once in the static block and shared by every call.
     */
    private static OkHttpClient client = null;
    private static Logger logger = LoggerFactory.getLogger(OkHttpRequestUtils.class);

    /**
     * The type argument is compared against these entries; the last one also serves as the
     * multipart field name.
     */
    public static String[] REQUEST_TYPE = new String[] { "get", "post", "put", "delete", "file" };

    private static String ERROR_CODE = "error";

    static {
        client = new OkHttpClient();
    }

    /**
     * 描述:请求
     * @param url							请求地址
     * @param params						请求参数（JSON）
     * @param type							REQUEST_TYPE = new String[]{"get","post","put","delete","file"};
     * @param file							上传的文件（type为file时使用）
     * @return	返回的json对象；断网模式下返回拦截响应，请求异常时包含错误码和错误描述
     */
    public static JSONObject doRequest(String url, JSONObject params, String type, File file) {
        // 检查是否在断网模式下
        if (NetworkSwitchManager.getInstance().isOfflineMode()) {
            return NetworkSwitchManager.getInstance().createBlockedJsonResponse();
        }

        JSONObject object = new JSONObject();

        Request request = null;
        // Built for every type, but only the post and put branches send it.
        RequestBody requestBody = RequestBody.create(JSONObject.toJSONString(params),
                MediaType.parse("application/json; charset=utf-8"));
        // The headers on this builder reach only post and put; get, delete and file start from
        // fresh builders without them.
        Request.Builder builder = new Request.Builder().url(url);
        builder.addHeader("cache-control", "no-cache").addHeader("content-type", "application/json");

        if (REQUEST_TYPE[0].equals(type)) {
            request = new Request.Builder().url(url).get().build();
        } else if (REQUEST_TYPE[1].equals(type)) {
            request = builder.post(requestBody).build();
        } else if (REQUEST_TYPE[2].equals(type)) {
            request = builder.put(requestBody).build();
        } else if (REQUEST_TYPE[3].equals(type)) {
            request = new Request.Builder().url(url).delete().build();
        } else if (REQUEST_TYPE[4].equals(type)) {
            // The upload is one form part named "file", carrying the file's name and contents.
            requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart(REQUEST_TYPE[4], file.getName(),
                            RequestBody.create(file, MediaType.parse("multipart/form-data")))
                    .build();
            request = new Request.Builder().url(url).post(requestBody).build();
        }

        Call call = client.newCall(request);
        Response response = null;
        try {
            // 同步获取返回
            response = call.execute();
            // A body that fastjson parses to null is replaced with an empty object, so the caller
            // gets an empty object rather than null.
            object = JSON.parseObject(response.body().string());
            if (object == null) {
                object = new JSONObject();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // If reading failed, object is still the empty one made at the start, so it ends up
            // holding only code and msg.
            object.put("code", Integer.valueOf(BaseDto.ERROR_CODE));
            object.put("msg", e.getMessage());
        }

        System.out.println(url + " - return:" + object.toJSONString());
        return object;
    }

}
