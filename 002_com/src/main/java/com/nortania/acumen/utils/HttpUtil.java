/*
 * Downloads a URL to a local path. The body is streamed into a sibling .part file, which is then
 * moved over the target. While the copy runs, received bytes are added to one static counter that
 * another thread can read through getCount to show progress.
 */
package com.nortania.acumen.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 下载文件（升级包、插件等），getCount 给出当前下载已收到的字节数（进度条用）。
 */
public class HttpUtil {

	/**
	 * Shared by all calls: download resets it at the start, so it always reflects the most
	 * recently started download.
	 */
	private static final AtomicLong COUNT = new AtomicLong();

	/** 当前（或上一次）下载已收到的字节数 */
	public static long getCount() {
		return COUNT.get();
	}

	/**
	 * 下载 url 到 path。成功返回 "1"，服务器回复非 2xx 返回 "0"（不留下文件）；网络或写文件出错时抛出异常。
	 */
	public static String download(String url, String path) throws IOException {
		// Reset before connecting, so a progress poll during the handshake shows 0 and not the
		// previous download's total.
		COUNT.set(0);
		// On Windows the path is kept as given; elsewhere backslashes become slashes, so a\b.zip
		// resolves to a/b.zip.
		File target = new File(File.separatorChar == '\\' ? path : path.replace('\\', '/'));
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(60000);
		try {
			int status = conn.getResponseCode();
			// A non-2xx reply returns before any directory or file is created.
			if (status < 200 || status >= 300) {
				return "0";
			}
			if (target.getParentFile() != null) {
				target.getParentFile().mkdirs();
			}
			// Writing to name.part leaves an existing target untouched until the whole body has
			// arrived. If reading fails, the exception propagates and the target is unchanged.
			File tmp = new File(target.getPath() + ".part");
			try (InputStream in = conn.getInputStream(); OutputStream out = Files.newOutputStream(tmp.toPath())) {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					COUNT.addAndGet(len);
				}
			}
			// REPLACE_EXISTING lets a finished download overwrite an older copy of the target.
			Files.move(tmp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return "1";
		} finally {
			conn.disconnect();
		}
	}
}
