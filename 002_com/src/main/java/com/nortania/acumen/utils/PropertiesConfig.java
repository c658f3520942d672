/*
 * Resolves a relative file name against Config.absolutePath, keeps an absolute one as given, and
 * passes the path, key and value to CeShi.updatePro.
 */
package com.nortania.acumen.utils;

import java.io.File;

import com.nortania.acumen.conifg.Config;

/**
 * 写程序目录下的 properties 文件（支付宝配置 zfbinfo.properties 等）。
 */
public class PropertiesConfig {

	public static void writeData(String fileName, String key, String value) {
		File file = new File(fileName);
		if (!file.isAbsolute()) {
			file = new File(Config.absolutePath, fileName);
		}
		CeShi.updatePro(file.getPath(), key, value);
	}
}
