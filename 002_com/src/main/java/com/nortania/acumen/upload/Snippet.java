/*
 * Posts data to a server, either as one form field or as a JSON body, through a single shared
 * HttpClient with retries disabled and fixed timeouts. It returns the response text, or
 * NET_ERROR_FLAG when the request throws. Both send overloads share the last error message, so a
 * run of identical failures is logged once.
 */
package com.nortania.acumen.upload;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.HttpClientUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Snippet {
    /**
     * Returned in place of a body whenever a request throws, so callers can tell a network failure
     * from a server reply.
     */
    public final static String NET_ERROR_FLAG = "-1";
    private static Logger log = LoggerFactory.getLogger("UploadLogOutput");
    /**
     * Message of the last logged exception. Both send methods share it, guarded by ERROR_LOCK.
     */
    private static String beforeErrorStr = "";
    private static final Object ERROR_LOCK = new Object();

    // 不重试
    private static CloseableHttpClient httpClient = HttpClients.custom().setRetryHandler(new DefaultHttpRequestRetryHandler(0, false)).build();

    /**
     * Waiting for a pooled connection and connecting are each capped at 6 s, and waiting for data
     * at 12 s, so each call ends within bounded time.
     */
    private static RequestConfig REQUEST_CONFIG = RequestConfig.custom().
            setConnectionRequestTimeout(6000).setConnectTimeout(6000)
            .setSocketTimeout(12000).build();

    /**
     * 表单发送方法
     *
     * @param url    请求路径
     * @param fun    参数key
     * @param data   参数value
     * @return 返回数据
     */
    public static String send(String url, String fun, String data) {
        // Stays "-1" if the request throws or if the response has no entity.
        String body = NET_ERROR_FLAG;
        CloseableHttpResponse response = null;
        try {
            // 拼凑参数
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair(fun, data));

            // 创建Post请求方法
            HttpPost httpPost = new HttpPost(url);
            // The single pair fun=data is URL-encoded as UTF-8, so the server reads data under the
            // key fun.
            httpPost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            httpPost.setHeader("Content-type", "application/x-www-form-urlencoded");
            httpPost.setHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
            httpPost.setConfig(REQUEST_CONFIG);

            // 发送请求
            synchronized (httpClient) {
                // Only execute is serialized on the shared client; the body is read outside the
                // lock.
                response = httpClient.execute(httpPost);
            }

            // 获取返回数据
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                body = EntityUtils.toString(entity, "utf-8");
            }
            return body;
        } catch (Exception e) {
            synchronized (ERROR_LOCK) { // 避免日志重复输出
                // A message is written only if it differs from the last logged one, so repeats of
                // the same failure add no lines until another error appears. The request data is
                // logged alongside it.
                if (!Objects.equals(beforeErrorStr, e.getMessage())) {  // 避免日志重复输出
                    log.error("Different Exception:", e);
                    log.error("Request Parameters: " + data);
                    beforeErrorStr = e.getMessage();
                }
            }
        } finally {
            // Releases the response whether or not reading succeeded; response is still null if
            // execute threw.
            HttpClientUtils.closeQuietly(response);
        }
        return body;
    }

    /**
     * json发送方法
     *
     * @param url   请求路径
     * @param data  json参数
     * @return 返回数据
     */
    public synchronized static String send(String url, String data) {
        // 默认到服务器的请求失败标记-1
        String body = NET_ERROR_FLAG;

        // 响应对象
        CloseableHttpResponse response = null;
        // The whole method is synchronized on the class, so JSON sends run one at a time, unlike
        // the form overload, which locks only execute.
        try {
            // 以json格式抛送，并设置编码格式
            StringEntity entity = new StringEntity(data, "utf-8");
            entity.setContentEncoding("utf-8");
            entity.setContentType("application/json;charset=UTF-8");

            // 创建Post请求方法
            HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(entity);
            httpPost.setConfig(REQUEST_CONFIG);

            // 发送请求
            response = httpClient.execute(httpPost);

            // 获取返回数据
            return (EntityUtils.toString(response.getEntity()));
        } catch (Exception e) {
            synchronized (ERROR_LOCK) { // 避免日志重复输出
                if (!Objects.equals(beforeErrorStr, e.getMessage())) {  // 避免日志重复输出
                    log.error("Different Exception:", e);
                    log.error("Request Parameters: " + data);
                    beforeErrorStr = e.getMessage();
                }
            }
        } finally {
            HttpClientUtils.closeQuietly(response);
        }
        // Reached only after an exception, so this returns NET_ERROR_FLAG.
        return body;
    }
}
