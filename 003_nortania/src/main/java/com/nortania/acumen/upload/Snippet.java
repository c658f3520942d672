/*
 * Posts a single form field, named by fun and holding data, to the given URL through one shared
 * HttpClient with fixed timeouts, and returns the response body as UTF-8 text. Calls to execute
 * are serialized by locking the client. On failure it returns "0" and logs the exception only when
 * its message differs from the last one logged.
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
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Snippet {
	private static Logger log = LoggerFactory.getLogger("UploadLogOutput");
	/**
	 * Message of the last logged exception; read and written only under ERROR_LOCK.
	 */
	private static String beforeErrorStr = "";
	private static final Object ERROR_LOCK = new Object();

	private static CloseableHttpClient httpClient = HttpClients.createDefault();

	/**
	 * Timeouts in milliseconds: 6 s to get a pooled connection, 6 s to connect, 12 s between data
	 * packets.
	 */
	private static RequestConfig REQUEST_CONFIG = RequestConfig.custom().setConnectionRequestTimeout(6000)
			.setConnectTimeout(6000).setSocketTimeout(12000).build();

	/**
	 * HTTP 请求提交数据服务 客户端请求
	 *
	 * @param fun
	 *            业务功能 方法 function
	 * @param data
	 *            业务参数
	 * @return STRING 服务端返回数据
	 */
	@SuppressWarnings("deprecation")
	public static String send(String url, String fun, String data) {
		// Default reply, returned when the request throws or the response has no entity.
		String body = "0";
		CloseableHttpResponse response = null;
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair(fun, data));
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
			httpPost.setHeader("Content-type", "application/x-www-form-urlencoded");
			httpPost.setHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
			httpPost.setConfig(REQUEST_CONFIG);
			// Only execute is locked; reading the body happens outside the lock.
			synchronized (httpClient) {
				response = httpClient.execute(httpPost);
			}
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				body = EntityUtils.toString(entity, "utf-8");
			}
			return body;
		} catch (Exception e)
		{
			synchronized (ERROR_LOCK) {
				// A repeated failure such as the same connection error is logged once until a
				// different message appears; Objects.equals also covers null messages.
				if (!Objects.equals(beforeErrorStr, e.getMessage())) {
					log.error("Different Exception:", e);
					log.error("Request Parameters: " + data);
					beforeErrorStr = e.getMessage();
				}
			}

		} finally {
			// Closes the response after both success and failure.
			HttpClientUtils.closeQuietly(response);
		}
		return body;
	}

}
