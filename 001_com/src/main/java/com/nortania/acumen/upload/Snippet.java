/*
 * Posts a single form field to a URL and returns the response body as text, or "0" when the
 * request throws or the response has no body. All calls share one HTTP client, and an error is
 * logged with its stack trace only when its message differs from the previous error, so a run of
 * identical failures logs one trace followed by short warnings.
 */
package com.nortania.acumen.upload;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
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
	private static String beforeErrorStr = "";
	private static CloseableHttpClient httpClient = HttpClients.createDefault();
	
	/**
	 * fun is the form field name and data its value, URL-encoded as UTF-8; callers compare the
	 * returned body against the server's reply string.
	 */
	public static String send(String url, String fun, String data) {
		String body = "0";
		CloseableHttpResponse response = null;
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair(fun, data));
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
			httpPost.setHeader("Content-type", "application/x-www-form-urlencoded");
			httpPost.setHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
			// Requests through the shared client run one at a time.
			synchronized(httpClient) {
				response = httpClient.execute(httpPost);
			}
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				body = EntityUtils.toString(entity, "utf-8");
			}
		} catch (Exception e) {
			log.error("Request Parameters: " + data);
			synchronized(Snippet.class) {
				// Objects.equals lets two null messages count as the same; the class lock keeps
				// the read and update of beforeErrorStr together across threads.
				if(!Objects.equals(beforeErrorStr, e.getMessage())) {
					log.error("Different Exception:", e);
					beforeErrorStr = e.getMessage();
				} else {
					log.warn("Same exception, ignored");
				}
			}
		} finally {
			// Releases the response even when reading the body failed; a null response is
			// accepted.
			HttpClientUtils.closeQuietly(response);
		}
		return body;
	}
}
