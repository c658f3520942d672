package com.nortania.acumen.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

/**
 * 读写指定 properties 文件中的一项（打印机列表等）。
 */
public class CeShi {

	/** 读取 key 的值，文件或 key 不存在时为 null */
	public static String getPro(String filePath, String key) {
		// A missing file gives an empty Properties, so the result is null rather than an
		// exception.
		return load(new File(filePath)).getProperty(key);
	}

	/** 写入 key 的值（其他项保留），value 为 null 时删除该项 */
	public static void updatePro(String filePath, String key, String value) {
		File file = new File(filePath);
		Properties prop = load(file);
		if (value == null) {
			prop.remove(key);
		} else {
			prop.setProperty(key, value);
		}
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try (OutputStream out = Files.newOutputStream(file.toPath())) {
			// With a null comment, store writes only its timestamp line ahead of the entries.
			prop.store(out, null);
		} catch (IOException e) {
			throw new IllegalStateException("write " + filePath + " failed", e);
		}
	}

	/**
	 * Returns an empty set when the path is missing or is a directory; read errors become
	 * IllegalStateException.
	 */
	static Properties load(File file) {
		Properties prop = new Properties();
		if (file.isFile()) {
			try (InputStream in = Files.newInputStream(file.toPath());
					InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
				prop.load(reader);
			} catch (IOException e) {
				throw new IllegalStateException("read " + file + " failed", e);
			}
		}
		return prop;
	}
}
