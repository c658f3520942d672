/*
 * Fetches a short text resource over HTTP GET and returns its body as a trimmed UTF-8 string,
 * disconnecting on every path.
 */
package com.nortania.acumen.version;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 版本查询：对升级服务器发 GET，返回回复正文（版本号、更新日志等纯文本或 JSON）
 */
public class GetVersion {

	/**
	 * 连接与读取超时（毫秒）
	 */
	private static final int TIMEOUT = 5000;

	/**
	 * GET 请求 url，返回去掉首尾空白的回复正文（UTF-8）。
	 * 连接失败或 HTTP 状态不是 2xx 时抛出 IOException，不返回错误文本，
	 * 以免调用方把错误内容当成版本号。
	 */
	public static String SendGET(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestProperty("Accept-Charset", "UTF-8");
		try {
			int status = conn.getResponseCode();
			// Checked before getInputStream, which would itself throw for 4xx and 5xx; 1xx and 3xx
			// codes end here too, e.g. 304 gives an IOException.
			if (status < 200 || status >= 300) {
				throw new IOException("GET " + url + " -> HTTP " + status);
			}
			try (InputStream in = conn.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
				// Bytes are collected first and decoded once, so a multibyte character split
				// across two 4096-byte reads is not corrupted.
				return new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
			}
		} finally {
			conn.disconnect();
		}
	}
}
