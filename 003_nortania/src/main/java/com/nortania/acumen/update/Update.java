/*
 * Checks a remote version string against the locally stored one and, when they differ, fetches
 * release notes and opens the upgrade dialog. down() then fetches lib jars that are not yet
 * present, empties or creates the update folder, downloads the package into it, stores the remote
 * version as current, launches an external updater and exits the JVM. The static sendGET field
 * carries the version read by the constructor into down(), so a constructor call has to come first
 * for down() to save a real version.
 */
package com.nortania.acumen.update;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.VersionUpdateDailog;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.HttpUtil;
import com.nortania.acumen.version.GetVersion;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Update {
	private static Logger logger = LoggerFactory.getLogger(Update.class);
	/**
	 * Remote version string set by the constructor and read by down(); it stays null when the
	 * version request throws.
	 */
	private static String sendGET = null;

	public Update() {
		try {
			// 发送GET请求
			sendGET = GetVersion.SendGET(Config.getVresionUrl); //获取后台返回版本号

		} catch (Exception e) {
			// A failed version request is treated like an empty reply, so no dialog is shown.
			sendGET = null;
		}
		// 判断线上版本号是否存在
		if (sendGET != null && !sendGET.isEmpty()) {
			String curVersion = ConfigProperties.getCurVersion(); // 获取本地版本号
			// Plain string comparison: any difference triggers the upgrade, including an older
			// remote version.
			if (!curVersion.equals(sendGET)) { // 版本号不一致时才会升级
				String[] split = null;
				String[] blog = null;
				try {

					String s = GetVersion.SendGET(Config.getBlog + sendGET);

					// Only the text before the first "_" is used, split on "&" into note lines,
					// e.g. "fix a&fix b_x" gives ["fix a","fix b"]; if the request or parsing
					// fails, blog stays null and the dialog still loads.
					split = s.split("_");
					blog = split[0].split("&");
				} catch (Exception e) {

				}

				VersionUpdateDailog.loadDialog(blog, sendGET);// 加载升级View
			}
		}
	}

	/**
	 * 同步lib，下载升级包，启动升级程序后退出
	 */
	@SuppressWarnings("static-access")
	public static void down() {

		//更新lib
		synchronizationLibs();

		String filePath = Config.absolutePath;
		String filepathANDName = filePath + "/update/yuchu.zip";
		String download = "";
		File file = new File(filePath + "/update");
		try {
			// 判断目录是否存在
			if (file.isDirectory()) {

				// 清空升级目录，以便下载
				FileUtils.emptyDirectory(filePath + "/update");
			} else {
				// Creates the update folder, and any missing parents, when it does not exist.
				file.mkdirs();
			}

			// 请求下载升级包
			download = HttpUtil.download(Config.DownloadUrl, filepathANDName);
			// 存下载版本号，以便下次判断版本号
			ConfigProperties.setProperty(ConfigProperties.CUR_VERSION, sendGET);
			logger.info("升级包下载完成");
		} catch (Exception e) {
			// Any failure while clearing the folder, downloading or saving the version empties the
			// update folder, shows the administrator-rights message and returns without launching
			// the updater.
			Common.outputErrorLog(e);
			FileUtils.emptyDirectory(filePath + "/update");

			logger.error(filePath + "需要管理员权限才能运行");
			JOptionPane.showMessageDialog(null, filePath + "需要管理员权限才能运行", "提示", JOptionPane.ERROR_MESSAGE);
			return;
		}

		// 执行cmd进行升级操作
		Runtime runtime = Runtime.getRuntime();
		try {

			// The updater is started through cmd /c from the install folder; the JVM exits whether
			// or not the launch succeeds.
			runtime.exec(new String[] { "cmd", "/c", filePath + "\\" + "updateClient.exe" });
			System.exit(0); // 退出应用
		} catch (IOException e) {
			Common.outputErrorLog(e);
			System.exit(0);
		}
	}

	private static void synchronizationLibs() {
		File file = new File(Config.absolutePath + "\\lib");
		String[] nameArr = file.list();
		// list() returns null when lib is not a readable directory; an empty list then makes every
		// remote name count as missing.
		List<String> fileName = file.list() == null ? new ArrayList<>() : Arrays.asList(nameArr);
		List<String> yumLibNames = null;
		try {
			try (InputStream is = new URL(Config.getlibNames).openStream();
					BufferedReader rd = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")))) {
				String jsonText = readAll(rd);
				yumLibNames = JSON.parseArray(jsonText, String.class);
			}

		} catch (Exception e) {
			logger.error("synchronizationLibs : 升级失败,网络异常");
			JOptionPane.showMessageDialog(null, "升级失败,网络异常", "提示", JOptionPane.ERROR_MESSAGE);
			Common.outputErrorLog(e);
		}
		if (yumLibNames != null) {
			List<String> needDownName = new ArrayList<>();
			// Leaves only the names not already in lib, then drops any that resolve outside lib or
			// to lib itself, such as "../x.jar".
			yumLibNames.removeAll(fileName);
			yumLibNames.removeIf(name -> !isInLibDirectory(name));
			if (yumLibNames.size() != 0) {
				try {
					for (String name : yumLibNames) {
						HttpUtil.download(Config.DownloadlibNames + name, Config.absolutePath + "/lib/" + name);
					}
				} catch (Exception ss) {
					Common.outputErrorLog(ss);
					for (String name : yumLibNames) {
						FileUtils.deleteFile(Config.absolutePath + "/lib/" + name);
					}
					MessageDialog.show("升级失败,网络异常。");
				}
			}
		}
	}

	private static boolean isInLibDirectory(String name) {
		if (name == null || name.isEmpty()) {
			return false;
		}
		try {
			File libDir = new File(Config.absolutePath + "/lib").getCanonicalFile();
			File target = new File(libDir, name).getCanonicalFile();
			// Canonical paths resolve ".." and links; Path.startsWith compares whole name
			// elements, so "lib2/a" does not count as inside "lib".
			return !target.equals(libDir) && target.toPath().startsWith(libDir.toPath());
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Reads one char at a time until read() returns -1 and returns the whole text.
	 */
	private static String readAll(Reader rd) throws IOException {
		StringBuilder sb = new StringBuilder();
		int cp;
		while ((cp = rd.read()) != -1) {
			sb.append((char) cp);
		}
		return sb.toString();
	}


}
