/*
 * Gets the current time as yyyyMMddHHmmss from a web server's HTTP Date header, using a HEAD
 * request with 3-second timeouts. Any failure, or a reply without the header, falls back to the
 * local clock.
 */
package com.nortania.acumen.utils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 取网站服务器的时间（HTTP 回复头 Date），取不到时用本机时间。格式 yyyyMMddHHmmss。
 */
public class GetTime {

	public static String getWebsiteDatetime(String webUrl) {
		long time = 0;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(webUrl).openConnection();
			conn.setRequestMethod("HEAD");
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			try {
				conn.connect();
				// getDate returns 0 when the reply has no Date header, and the last line treats
				// that like a failure.
				time = conn.getDate();
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			time = 0;
		}
		// Formatted in the JVM's default time zone.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(time > 0 ? time : System.currentTimeMillis()));
	}
}
