/*
 * Checks a remote version string against the locally recorded one and, when they differ, brings
 * the install up to date. The constructor fetches the version into the shared sendGET field and
 * calls down(), which first syncs missing library jars from a remote name list and then downloads
 * the upgrade package into an update folder. The libsSynced flag links the two steps: the new
 * version is written to the local properties only when the library sync finished without a
 * download error, so a failed sync leaves the old version recorded and the next check still sees a
 * difference.
 */
package com.nortania.acumen.update;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.dialog.MessageDialog;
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
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Update {
	private static Logger logger = LoggerFactory.getLogger(Update.class);
	private static String sendGET = null;
	private static boolean libsSynced = false;

	public Update() {
		try {
			// Any failure fetching the version is treated like an empty reply, so no upgrade is
			// attempted.
			sendGET = GetVersion.SendGET(Config.getVresionUrl);
		} catch (Exception e) {
			sendGET = null;
		}
		if (sendGET != null && !sendGET.isEmpty()) {
			String curVersion = ConfigProperties.getCurVersion();
			// Any difference triggers the upgrade; no ordering of versions is compared.
			if (!curVersion.equals(sendGET)) {
				String[] split =null;
				String[] blog = null;
				try {
					// Fetches the upgrade notes for the new version; an exception here is
					// swallowed so it does not block the download below.
					String sendGET1 = GetVersion.SendGET(Config.getBlog+sendGET); //获取升级的内容
					 split = sendGET1.split("_");
					 blog = split[0].split("&");
				} 
				catch (Exception e) {}
				down();
			}
		}
	}

	public static void down() {
		// Runs first because it sets libsSynced, which decides below whether the new version is
		// recorded.
		synchronizationLibs();
		String filePath = new File("").getAbsolutePath().toString();
		String filepathANDName = filePath + "/update/hdMember.zip";
		String download = "";
		File file = new File(filePath + "/update");
		try {
			// Leftovers from an earlier download are removed so the folder holds only the new
			// package.
			if (file.isDirectory()) {
				FileUtils.emptyDirectory(filePath + "/update");
			} else {
				file.mkdir();
			}
			download = HttpUtil.download(Config.DownloadUrl, filepathANDName);
			// Reached only when the package download returned without throwing; a library download
			// failure still leaves the old version recorded.
			if (libsSynced)
				ConfigProperties.setProperty(ConfigProperties.CUR_VERSION, sendGET);
			logger.info("升级包下载完成");
		} catch (Exception e) {
			Common.outputErrorLog(e);
			// A failed download clears the update folder so no partial package is left behind.
			FileUtils.emptyDirectory(filePath + "/update");
			logger.error(filePath + "需要管理员权限才能运行");
			
		}
	}

	/**
	 * Downloads each jar named in the remote list that is missing from the local lib folder.
	 * libsSynced starts false and becomes true only once the name list was fetched; a download
	 * failure sets it back to false and deletes every file of this batch, including ones already
	 * downloaded.
	 */
	private static void synchronizationLibs() {
		libsSynced = false;
		File file = new File(Config.absolutePath + "\\lib");
		String[] nameArr = file.list();
		// A missing lib folder lists as null and is treated as empty, so every remote name counts
		// as missing.
		List<String> fileName = file.list() == null ? new ArrayList<String>() : Arrays.asList(nameArr);
		List<String> yumLibNames = null;
		InputStream is;
		try {
			URL url = new URL(Config.getlibNames);
			is = url.openStream();
			try (BufferedReader rd = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")))) {
				String jsonText = readAll(rd);
				yumLibNames = JSON.parseArray(jsonText, String.class);
			}
		} catch (Exception e) {
			logger.error("synchronizationLibs : 升级失败,网络异常");
			Common.outputErrorLog(e);
		}
		if (yumLibNames != null) {
			List<String> differences = new ArrayList<String>();
			// Leaves only names not present locally, e.g. remote [a.jar, b.jar] with local [a.jar]
			// gives [b.jar].
			yumLibNames.removeAll(fileName);
			differences = yumLibNames;
			File libDir = new File(Config.absolutePath + "/lib");
			for (Iterator<String> it = differences.iterator(); it.hasNext();) {
				String name = it.next();
				// Names that are empty or resolve outside the lib folder, such as ../x.jar, are
				// logged and dropped instead of downloaded.
				if (!isInsideDir(libDir, name)) {
					logger.error("synchronizationLibs : 忽略无效的库文件名 " + name);
					it.remove();
				}
			}
			libsSynced = true;
			if (differences.size() != 0) {
				try {
					for (String name : differences)
						HttpUtil.download(Config.DownloadlibNames + name, Config.absolutePath + "/lib/" + name);
				} catch (Exception e) {
					libsSynced = false;
					Common.outputErrorLog(e);
					for (String name : differences)
						FileUtils.deleteFile(Config.absolutePath + "/lib/" + name);
					MessageDialog.show("升级失败,网络异常。");
				}
			}
		}
	}

	/**
	 * Resolves both paths canonically so .. segments are followed before comparing. The separator
	 * appended to base keeps a sibling such as lib2/x from matching the prefix of lib.
	 */
	private static boolean isInsideDir(File dir, String name) {
		if (name == null || name.isEmpty()) {
			return false;
		}
		try {
			String base = dir.getCanonicalPath() + File.separator;
			return new File(dir, name).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Reads one char at a time until the reader reports end of stream (-1), returning the whole
	 * text.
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
