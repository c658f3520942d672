/*
 * Sends one signed form POST to an open-platform gateway and returns the JSON reply as text. The
 * common parameters and data go into a sorted map. That same order is used first to build the MD5
 * signature string and then to build the URL-encoded form body, so both always list keys in the
 * same order.
 */
package com.nortania.acumen.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import com.alibaba.fastjson.JSONObject;

/**
 * 开放平台接口调用（银联条码支付网关）：公共参数 + 业务数据 data，按表单 POST，返回回复正文。
 * 签名：公共参数与 data 按名称升序拼成 secretkey + k1v1k2v2... + secretkey，取 MD5 大写。
 * 密钥、会话由调用方（门店的支付配置）传入。
 */
public class ApiUtil {

	public static String methodInvoke(String url, String appid, String session, String secretkey, String method,
			String data) {
		// TreeMap keeps keys in ascending order: appid, data, format, method, session, timestamp,
		// v, and later sign.
		Map<String, String> params = new TreeMap<>();
		params.put("appid", appid);
		params.put("method", method);
		params.put("format", "json");
		params.put("v", "2.0");
		params.put("session", session);
		params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		params.put("data", data);
		// A null secretkey is treated as an empty string at both ends of the signature string.
		StringBuilder plain = new StringBuilder(secretkey == null ? "" : secretkey);
		params.forEach((k, v) -> {
			// Null values are left out of the signature here and of the form body below.
			if (v != null) {
				plain.append(k).append(v);
			}
		});
		plain.append(secretkey == null ? "" : secretkey);
		// The sign entry is added only after the signature string has been built, so it never
		// signs itself.
		params.put("sign", MD5.sign(plain.toString(), "UTF-8").toUpperCase());
		StringBuilder body = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (e.getValue() != null) {
					body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=')
							.append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		JSONObject reply = HttpRequestUtils.httpPost(url, body.toString(), HttpRequestUtils.FORM_DATA, 0);
		return reply.toJSONString();
	}
}
