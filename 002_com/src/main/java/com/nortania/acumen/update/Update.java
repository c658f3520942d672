/*
 * Checks a server for a newer program version, offers it through an update dialog, and on request
 * downloads the upgrade package and hands over to an external updater. The constructor stores the
 * latest version in the shared static sendGET and loads release notes when needUpgrade reports a
 * newer version. down syncs missing lib jars, downloads the zip and records sendGET as the current
 * version only if the lib sync succeeded, so a constructor call must have run before it.
 */
package com.nortania.acumen.update;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.VersionUpdateDailog;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.HttpUtil;
import com.nortania.acumen.utils.Utils;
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
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Update {
	private static Logger logger = LoggerFactory.getLogger(Update.class);
	/**
	 * Latest version string from the server. The constructor writes it and down reads it when it
	 * records the installed version.
	 */
	private static String sendGET = null;
	/**
	 * True only when the lib list was fetched and every missing jar was downloaded; down checks it
	 * before writing the version.
	 */
	private static boolean libsSynced = false;

	/**
	 * The version string is appended to this URL, so the caterer form ends in &version= to carry
	 * it as a query value.
	 */
	private static String blogUrl = null;

	public Update() {
		try {
			if (ConfigProperties.checkCatererModel()) {
				String zoneName = Config.isZhenjiang ? "zhenjiang" : (Config.isNantong ? "nantong" : "wuxi");
				sendGET = GetVersion.SendGET(Config.getVersionCatererUrl + "?zoneName=" + zoneName);
				blogUrl = Config.getBlogCaterer + "?zoneName=" + zoneName + "&version=";
			} else {
				sendGET = GetVersion.SendGET(Config.getVersionUrl);
				blogUrl = Config.getBlog;
			}
		} catch (Exception e) {
			// A fetch failure counts the same as an empty reply, so the check ends quietly with no
			// dialog.
			sendGET = null;
		}

		if (sendGET == null || sendGET.isEmpty()) {
			return;
		}

		String curVersion = ConfigProperties.getCurVersion();

		if (needUpgrade(curVersion, sendGET)) {
			String[] split = null;
			String blog[] = null;
			try {
				// The notes reply is split on "_" and its first part on "&", giving one entry per
				// note. Any failure leaves blog null, and the dialog still opens with the new
				// version.
				String s = GetVersion.SendGET(blogUrl + sendGET);
				split = s.split("_");
				blog = split[0].split("&");
			} catch (Exception e) {
			}
			VersionUpdateDailog.loadDialog(blog, sendGET);
		}
	}

	/**
	 * Compares numerically when both strings are plain integers, so "12" to "13" upgrades and "13"
	 * to "12" does not. Otherwise any difference counts as an upgrade, such as "1.2" versus "1.3".
	 */
	private static boolean needUpgrade(String curVersion, String newVersion) {
		Integer cur = parseVersion(curVersion);
		Integer neu = parseVersion(newVersion);
		if (cur != null && neu != null) {
			return neu > cur;
		}
		return !curVersion.equals(newVersion);
	}

	/**
	 * Returns null for empty or non-integer input so that needUpgrade falls back to string
	 * comparison; surrounding whitespace is ignored.
	 */
	private static Integer parseVersion(String version) {
		if (Utils.isEmpty(version)) {
			return null;
		}
		try {
			return Integer.valueOf(version.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public static void down() {
		// Libs are synced first because the outcome decides whether the new version is recorded
		// below.
		synchronizationLibs();
		// 下载升级包
		String filePath = Config.absolutePath; // 获取程序路径
		String filepathANDName = filePath + "/update/yuchu.zip";
		String download = "";
		File file = new File(filePath + "/update");
		try {
			if (file.isDirectory()) {
				FileUtils.emptyDirectory(filePath + "/update");
			} else {
				file.mkdirs();
			}
			if (ConfigProperties.checkCatererModel()) {
				String zoneName = Config.isZhenjiang ? "zhenjiang" : (Config.isNantong ? "nantong" : "wuxi");
				download = HttpUtil.download(Config.DownloadCatererUrl + "?zoneName=" + zoneName, filepathANDName);
			} else {
				download = HttpUtil.download(Config.DownloadUrl, filepathANDName);
			}
			// If the lib sync failed, the old version stays recorded, so the next check offers the
			// upgrade again.
			if (libsSynced) {
				ConfigProperties.setProperty(ConfigProperties.CUR_VERSION, sendGET);
			}
			logger.info("升级包下载完成");
		} catch (Exception e) {
			Common.outputErrorLog(e);
			// Any failure while clearing, creating or downloading is reported as a permissions
			// problem on the program folder, and the partial download is removed.
			FileUtils.emptyDirectory(filePath + "/update");
			logger.error(filePath + I18n.t("需要管理员权限才能运行"));
			JOptionPane.showMessageDialog(null, filePath + I18n.t("需要管理员权限才能运行"), I18n.t("提示"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		Runtime runtime = Runtime.getRuntime();
		try {
			// The JVM exits right after the launch, whether or not it succeeded, and leaves the
			// install to the external updater.
			runtime.exec(new String[] { "cmd", "/c", filePath + "\\updateClient.exe" });
			System.exit(0);
		} catch (IOException e) {
			Common.outputErrorLog(e);
			System.exit(0);
		}
	}

	private static void synchronizationLibs() {
		libsSynced = false;
		File file = new File(Config.absolutePath + "\\lib");
		String[] nameArr = file.list();
		// A missing lib folder gives an empty list, so every name from the server counts as
		// missing.
		List<String> fileName = file.list() == null ? new ArrayList<String>() : Arrays.asList(nameArr);
		List<String> yumLibNames = null;

		try {
			InputStream is = new URL(Config.getlibNames).openStream();
			try (BufferedReader rd = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")))) {
				String jsonText = readAll(rd);
				yumLibNames = JSON.parseArray(jsonText, String.class);
			}
		} catch (Exception e) {
			logger.error("synchronizationLibs : 升级失败,网络异常");
			JOptionPane.showMessageDialog(null, I18n.t("升级失败,网络异常"), I18n.t("提示"), JOptionPane.ERROR_MESSAGE);
			Common.outputErrorLog(e);
		}

		if (yumLibNames == null) {
			return;
		}

		List<String> arrList = new ArrayList<String>();
		// After this, only names that the server lists and that are not present locally remain.
		yumLibNames.removeAll(fileName);
		File libDir = new File(Config.absolutePath + "/lib");
		Iterator<String> it = yumLibNames.iterator();
		while (it.hasNext()) {
			String name = it.next();
			// Names that resolve outside the lib folder, such as "../x.jar", are dropped rather
			// than downloaded.
			if (!isInsideDir(libDir, name)) {
				logger.error("synchronizationLibs : invalid lib name " + name);
				it.remove();
			}
		}
		libsSynced = true;
		if (yumLibNames.size() == 0) {
			return;
		}
		try {
			for (String name : yumLibNames) {
				HttpUtil.download(Config.DownloadlibNames + name, Config.absolutePath + "/lib/" + name);
			}
		} catch (Exception e) {
			// On a download failure every name in the missing list is deleted, including names not
			// yet fetched, so no partial set of jars stays behind.
			libsSynced = false;
			Common.outputErrorLog(e);
			for (String name : yumLibNames) {
				FileUtils.deleteFile(Config.absolutePath + "/lib/" + name);
			}
			MessageDialog.show(I18n.t("升级失败,网络异常。"));
		}
	}

	/**
	 * Resolves name against dir canonically and accepts it only if the result lies strictly below
	 * dir. Empty names, the folder itself and IO errors all give false.
	 */
	private static boolean isInsideDir(File dir, String name) {
		if (name == null || name.isEmpty()) {
			return false;
		}
		try {
			File base = dir.getCanonicalFile();
			File target = new File(dir, name).getCanonicalFile();
			return !target.equals(base) && target.toPath().startsWith(base.toPath());
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Reads one char at a time until end of stream.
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
