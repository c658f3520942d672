/*
 * Sends GET, POST, PUT, multipart and download requests through one pooled client and turns
 * replies into strings or JSON objects. JSON-returning calls go through postBody or straight into
 * send, which attaches the entity, runs execute and parses the reply. execute reads the whole body
 * as UTF-8 whatever the status and only logs non-2xx codes. Each request that reaches the network
 * is preceded by an isOffline check: doGet then returns null, download throws, and the rest return
 * a blocked response. Timeouts differ from the client default only when a RequestConfig is passed.
 */
package com.nortania.acumen.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.dto.BaseDto;

/**
 * 调用服务端接口（Apache HttpClient）。
 * <p>
 * 返回 JSONObject 的方法：服务端回复的 JSON 对象原样返回；断网开关打开时返回拦截响应
 * （NetworkSwitchManager），连接失败或回复不是 JSON 对象时返回 {"code":-1,"msg":...}。
 * 返回 String 的方法返回回复正文，失败时返回同样内容的 JSON 字符串。
 */
public class HttpRequestUtils {

	private static final Logger logger = LoggerFactory.getLogger(HttpRequestUtils.class);

	public static final String DEFAULT_ENCODING = "UTF-8";
	/** 表单提交的 Content-Type */
	public static final String FORM_DATA = "application/x-www-form-urlencoded";
	private static final String JSON_TYPE = "application/json";
	/** 连接失败时的提示（ScanPaymentDialog 据此判断是网络问题） */
	private static final String CONNECT_ERROR_MSG = "无法连接到服务器,请检查网络连接";

	/** 普通请求：连接 5 秒，读取 30 秒 */
	private static final RequestConfig DEFAULT_REQUEST_CONFIG = RequestConfig.custom().setConnectTimeout(5000)
			.setConnectionRequestTimeout(5000).setSocketTimeout(30000).build();
	/** 大批量数据（清理、上传）：连接 10 秒，读取 10 分钟 */
	public static final RequestConfig LONG_TIME_REQUEST_CONFIG = RequestConfig.custom().setConnectTimeout(10000)
			.setConnectionRequestTimeout(10000).setSocketTimeout(600000).build();
	/** 连不上时尽快失败，连上后允许慢回复：连接 2 秒，读取 60 秒 */
	public static final RequestConfig FAST_CONNECT_LONG_SOCKET_REQUEST_CONFIG = RequestConfig.custom()
			.setConnectTimeout(2000).setConnectionRequestTimeout(2000).setSocketTimeout(60000).build();

	/**
	 * Shared by all calls; the pool allows 50 connections in total and 20 per host, and requests
	 * without their own config use DEFAULT_REQUEST_CONFIG.
	 */
	private static final CloseableHttpClient CLIENT = HttpClients.custom().setMaxConnTotal(50).setMaxConnPerRoute(20)
			.setDefaultRequestConfig(DEFAULT_REQUEST_CONFIG).build();

	// ---------------------------------------------------------------- GET

	public static String doGet(String url) {
		return doGet(url, null);
	}

	/** GET，params 作为查询参数（值为 null 的不发） */
	public static String doGet(String url, Map<String, Object> params) {
		// 没有回复（断网收银或连不上）时返回 null：登录页的版本检查、ShopSynchronized 等调用方按空值处理
		if (isOffline()) {
			return null;
		}
		try {
			URIBuilder builder = new URIBuilder(url);
			if (params != null) {
				params.forEach((k, v) -> {
					if (v != null) {
						builder.addParameter(k, v.toString());
					}
				});
			}
			return execute(new HttpGet(builder.build()), null);
		} catch (Exception e) {
			logger.error("GET {} failed: {}", url, e.toString());
			return null;
		}
	}

	/** 用登录令牌地址登录，返回回复正文 */
	public static String doLogin(String url) {
		return doGet(url);
	}

	// ---------------------------------------------------------------- POST JSON

	public static JSONObject httpPost(String url, JSONObject json) {
		return postBody(url, JSON.toJSONString(json), JSON_TYPE, null);
	}

	public static JSONObject httpPost(String url, JSONObject json, RequestConfig config) {
		return postBody(url, JSON.toJSONString(json), JSON_TYPE, config);
	}

	public static JSONObject httpPost(String url, Map<String, Object> params) {
		return postBody(url, JSON.toJSONString(params), JSON_TYPE, null);
	}

	public static JSONObject httpPostConfig(String url, Map<String, Object> params, RequestConfig config) {
		return postBody(url, JSON.toJSONString(params), JSON_TYPE, config);
	}

	public static JSONObject httpPost(String url, JSONArray array) {
		return postBody(url, JSON.toJSONString(array), JSON_TYPE, null);
	}

	/** config 为 null 时用默认超时 */
	public static JSONObject httpPost(String url, JSONArray array, RequestConfig config) {
		return postBody(url, JSON.toJSONString(array), JSON_TYPE, config);
	}

	/** PUT JSON */
	public static JSONObject httpPut(String url, JSONObject json) {
		if (isOffline()) {
			return NetworkSwitchManager.getInstance().createBlockedJsonResponse();
		}
		HttpPut put = new HttpPut(url);
		// UTF-8 JSON body with default timeouts; the reply is parsed by send exactly as for POST.
		return send(url, put, new StringEntity(JSON.toJSONString(json), ContentType.create(JSON_TYPE, StandardCharsets.UTF_8)), null);
	}

	// ---------------------------------------------------------------- POST 表单 / 原文

	/** 只带一个参数的表单 POST：key=value */
	public static JSONObject httpPost(String url, String key, Object value) {
		if (isOffline()) {
			return NetworkSwitchManager.getInstance().createBlockedJsonResponse();
		}
		List<NameValuePair> pairs = new ArrayList<>();
		// A null value is sent as an empty string, so key "id" with null gives the body id=.
		pairs.add(new BasicNameValuePair(key, value == null ? "" : value.toString()));
		return send(url, new HttpPost(url), new UrlEncodedFormEntity(pairs, StandardCharsets.UTF_8), null);
	}

	/**
	 * 按给定 Content-Type 原样发送 body（表单时 body 已是 k=v&amp;... 形式，如 Utils.generateSignature 的结果）。
	 * longTime 为 1 时用长超时（LONG_TIME_REQUEST_CONFIG），其他值用默认超时。
	 */
	public static JSONObject httpPost(String url, String body, String contentType, Integer longTime) {
		// Any value other than 1, including null, keeps the client's default timeouts.
		return postBody(url, body, contentType, Integer.valueOf(1).equals(longTime) ? LONG_TIME_REQUEST_CONFIG : null);
	}

	/** POST JSON 字符串，返回回复正文 */
	public static String connectPostUrl(String url, String json) {
		if (isOffline()) {
			return NetworkSwitchManager.getInstance().createBlockedStringResponse();
		}
		HttpPost post = new HttpPost(url);
		// A null json is sent as an empty body.
		post.setEntity(new StringEntity(json == null ? "" : json, ContentType.create(JSON_TYPE, StandardCharsets.UTF_8)));
		try {
			return execute(post, null);
		} catch (IOException e) {
			logger.error("POST {} failed: {}", url, e.toString());
			// Unlike send, the reply is returned even when it is not JSON; only I/O failures
			// become the error string.
			return errorJson(CONNECT_ERROR_MSG).toJSONString();
		}
	}

	// ---------------------------------------------------------------- 文件

	/** 上传文件（表单字段 file） */
	public static JSONObject filePost(String url, String filePath) {
		// filePath is used as given, so a relative path resolves against the working directory,
		// not Config.absolutePath.
		return filePost(url, new File(filePath), null);
	}

	/** 上传文件（表单字段 file）并附带其他表单字段 */
	public static JSONObject filePost(String url, File file, Map<String, Object> params) {
		if (isOffline()) {
			return NetworkSwitchManager.getInstance().createBlockedJsonResponse();
		}
		// RFC6532 mode writes non-ASCII file names and field values as UTF-8 in the part headers.
		MultipartEntityBuilder builder = MultipartEntityBuilder.create().setMode(HttpMultipartMode.RFC6532)
				.setCharset(StandardCharsets.UTF_8);
		// The file is read only when the request is sent, so a missing file shows up as an
		// IOException inside send and returns the connection-error JSON.
		builder.addBinaryBody("file", file, ContentType.DEFAULT_BINARY, file.getName());
		if (params != null) {
			params.forEach((k, v) -> {
				if (v != null) {
					builder.addTextBody(k, v.toString(), ContentType.create("text/plain", StandardCharsets.UTF_8));
				}
			});
		}
		// Uses the 10-minute read timeout for the upload.
		return send(url, new HttpPost(url), builder.build(), LONG_TIME_REQUEST_CONFIG);
	}

	/** 下载文件到 path（先写临时文件，成功后替换）；失败只记日志，原文件不变 */
	public static void downloadImage(String url, String path) {
		try {
			download(url, path);
		} catch (IOException e) {
			logger.error("download {} failed: {}", url, e.toString());
		}
	}

	private static void download(String url, String path) throws IOException {
		if (isOffline()) {
			// Thrown rather than returned, so callers treat offline mode like any other failed
			// download.
			throw new IOException("offline mode");
		}
		// path is used as given, not resolved against the program directory.
		File target = new File(path);
		if (target.getParentFile() != null) {
			target.getParentFile().mkdirs();
		}
		HttpGet get = new HttpGet(url);
		get.setConfig(LONG_TIME_REQUEST_CONFIG);
		try (CloseableHttpResponse response = CLIENT.execute(get)) {
			int status = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			// A non-2xx status or a missing body writes nothing; the entity is drained first so
			// the pooled connection can be reused.
			if (status < 200 || status >= 300 || entity == null) {
				EntityUtils.consumeQuietly(entity);
				throw new IOException("download " + url + " failed, HTTP " + status);
			}
			// Writing to a ".part" sibling and then moving it means an interrupted transfer never
			// leaves a truncated file at the target; the .part file itself may remain after a
			// failed copy.
			File tmp = new File(target.getPath() + ".part");
			try (InputStream in = entity.getContent()) {
				Files.copy(in, tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			// Replaces an earlier file at the target; the move stays within one directory.
			Files.move(tmp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** 人脸识别用的 OpenCV 库（resources/opencv）；force 为 false 时已存在就不下载 */
	public static boolean downloadOpencv(boolean force) {
		return downloadAndUnzip("opencv.zip", "resources/opencv", force);
	}

	/** AI 识别秤插件（resources/aisf） */
	public static boolean downloadAISF() {
		return downloadAndUnzip("aisf.zip", "resources/aisf", true);
	}

	/** 标签模板用的浏览器（resources/browser）；force 为 false 时已存在就不下载 */
	public static boolean downloadBrowser(boolean force) {
		return downloadAndUnzip("browser.zip", "resources/browser", force);
	}

	/** 从升级服务器下载 zip 并解压到 resources 目录 */
	private static boolean downloadAndUnzip(String zipName, String targetDir, boolean force) {
		File dir = new File(Config.absolutePath, targetDir);
		String[] existing = dir.list();
		// With force false, a non-empty directory counts as installed, so downloadOpencv(false)
		// returns true at once when files are present; a missing or empty directory leads to a
		// download.
		if (!force && existing != null && existing.length > 0) {
			return true;
		}
		File zip = new File(Config.absolutePath, "update/" + zipName);
		try {
			// The URL is Config.getWXFaceUrl followed directly by the zip name, so that base must
			// end with '/'.
			download(Config.getWXFaceUrl + zipName, zip.getPath());
			// The archive is unpacked into resources, not into targetDir; targetDir only serves
			// the check above.
			ZipUtils.unZip(zip, new File(Config.absolutePath, "resources").getPath());
			return true;
		} catch (Exception e) {
			logger.error("download {} failed: {}", zipName, e.toString());
			return false;
		} finally {
			// The zip is deleted in every case, after success as well as after failure.
			zip.delete();
		}
	}

	// ---------------------------------------------------------------- 内部

	private static boolean isOffline() {
		return NetworkSwitchManager.getInstance().isOfflineMode();
	}

	private static JSONObject postBody(String url, String body, String contentType, RequestConfig config) {
		if (isOffline()) {
			return NetworkSwitchManager.getInstance().createBlockedJsonResponse();
		}
		// A null contentType falls back to JSON, and the UTF-8 charset is added, so FORM_DATA is
		// sent as application/x-www-form-urlencoded; charset=UTF-8.
		ContentType type = ContentType.create(contentType == null ? JSON_TYPE : contentType, StandardCharsets.UTF_8);
		return send(url, new HttpPost(url), new StringEntity(body == null ? "" : body, type), config);
	}

	private static JSONObject send(String url, HttpEntityEnclosingRequestBase request, HttpEntity entity,
			RequestConfig config) {
		request.setEntity(entity);
		String body;
		try {
			body = execute(request, config);
		} catch (IOException e) {
			logger.error("{} {} failed: {}", request.getMethod(), url, e.toString());
			return errorJson(CONNECT_ERROR_MSG);
		}
		try {
			JSONObject json = JSON.parseObject(body);
			// A null parse result becomes "empty response"; text that is not a JSON object throws
			// and is handled below.
			return json != null ? json : errorJson("empty response");
		} catch (Exception e) {
			logger.error("{} {} returned no JSON object: {}", request.getMethod(), url, body);
			// The raw reply, for example an HTML error page, goes into msg, so callers can still
			// show it.
			return errorJson(body);
		}
	}

	/** 执行请求，返回回复正文（UTF-8），HTTP 状态不是 2xx 时也返回正文 */
	private static String execute(HttpRequestBase request, RequestConfig config) throws IOException {
		if (config != null) {
			request.setConfig(config);
		}
		// try-with-resources closes the response after the body is fully read, which returns the
		// connection to the pool.
		try (CloseableHttpResponse response = CLIENT.execute(request)) {
			HttpEntity entity = response.getEntity();
			// The body is read before the status is checked, so error pages are returned too; a
			// reply without an entity gives "".
			String body = entity == null ? "" : EntityUtils.toString(entity, StandardCharsets.UTF_8);
			int status = response.getStatusLine().getStatusCode();
			if (status < 200 || status >= 300) {
				logger.warn("{} {} -> HTTP {}", request.getMethod(), request.getURI(), status);
			}
			return body;
		}
	}

	private static JSONObject errorJson(String msg) {
		JSONObject json = new JSONObject();
		json.put("code", BaseDto.ERROR_CODE);
		json.put("msg", msg);
		return json;
	}
}
