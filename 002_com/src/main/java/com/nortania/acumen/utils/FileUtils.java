/*
 * Collects file, directory, image, Base64 and PID-file helpers for the program directory. Most
 * methods first pass their path through file(), so callers can give Windows-style relative paths
 * on any platform. Failures are mostly logged and reported as false, null or an empty string;
 * copy(File, File, int) and copyFile instead throw UncheckedIOException. The PID helpers share
 * pidFile. createPidFile records the file it wrote, killPid deletes that file only if it still
 * holds this process's id, and checkMainApplicationIsRunning reads the default PID path.
 */
package com.nortania.acumen.utils;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Base64;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.conifg.Config;

/**
 * 文件工具：复制、删除、目录、图片读写、Base64 图片、PID 文件。
 * 相对路径都以程序目录（Config.absolutePath）为准；路径里的 "\\" 按平台分隔符处理。
 */
public class FileUtils {

	private static final Logger logger = LoggerFactory.getLogger(FileUtils.class);

	/** 门店 logo、登录背景等图片所在目录（相对程序目录） */
	public static String logoPath = "images/logo";

	/** 自定义登录背景文件名 */
	private static final String CUSTOMIZE_BACKGROUND_NAME = "customize_background.png";
	/** 默认登录背景文件名 */
	private static final String DEFAULT_BACKGROUND_NAME = "background.png";
	/** 当前进程写的 PID 文件 */
	private static final String PID_FILE = "db/app.pid";
	/**
	 * Set only after createPidFile succeeds and cleared by killPid; volatile so that a value
	 * written on one thread is seen by killPid on another.
	 */
	private static volatile File pidFile;

	/** Windows 写法的路径在其他平台上换成 "/" */
	private static File file(String path) {
		String p = File.separatorChar == '\\' ? path : path.replace('\\', '/');
		File f = new File(p);
		// For example, "images\\logo\\a.png" on Linux becomes <absolutePath>/images/logo/a.png.
		if (!f.isAbsolute()) {
			f = new File(Config.absolutePath, p);
		}
		return f;
	}

	/** 调用方用 "\\" 拼出的 File 在其他平台上换成 "/" */
	static File file(File f) {
		// Null passes through unchanged, and on Windows the File is returned as given. Unlike
		// file(String), a relative File is not anchored at the program directory.
		return f == null || File.separatorChar == '\\' ? f : new File(f.getPath().replace('\\', '/'));
	}

	public static String getRootPath() {
		return Config.absolutePath;
	}

	// ---------------------------------------------------------------- 判断 / 目录

	public static boolean existFile(String path) {
		// Gives true for directories as well as files, and false for a null path instead of
		// throwing.
		return path != null && file(path).exists();
	}

	public static boolean isFileExist(String path) {
		// Unlike existFile, a directory at this path gives false.
		return path != null && file(path).isFile();
	}

	/** 建目录；clean 为 true 时先清空已有内容 */
	public static void mkdir(String path, boolean clean) {
		File dir = file(path);
		// Only an existing directory is cleared; mkdirs' result is not checked, so a directory
		// that cannot be created goes unreported.
		if (clean && dir.isDirectory()) {
			emptyDirectory(dir);
		}
		dir.mkdirs();
	}

	/** 程序目录下建图片目录 */
	public static void createImageFile(String dirName) {
		file(dirName).mkdirs();
	}

	/** 目录下的文件和子目录（目录不存在时为 null） */
	public static File[] listAll(String path) {
		// listFiles also returns null when the path is a regular file or cannot be read.
		return file(path).listFiles();
	}

	/** 文件扩展名（不含点），没有扩展名时为 "" */
	public static String getFileType(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		// Uses the last dot, so "a.tar.gz" gives "gz", ".bashrc" gives "bashrc" and "a." gives "".
		return dot < 0 ? "" : name.substring(dot + 1);
	}

	/** 删除文件或目录（含内容） */
	public static boolean deleteFile(String path) {
		File f = file(path);
		// File.delete removes only empty directories, so the contents go first; the result is
		// false if anything inside could not be deleted.
		if (f.isDirectory()) {
			emptyDirectory(f);
		}
		return f.delete();
	}

	/** 清空目录里的内容，保留目录本身 */
	public static void emptyDirectory(String path) {
		emptyDirectory(file(path));
	}

	public static void emptyDirectory(File dir) {
		// Apart from the separator rewrite, dir is used as given: a relative File resolves against
		// the working directory.
		File[] files = dir == null ? null : file(dir).listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				// Depth-first, so each subdirectory is empty before its own delete runs; failures
				// are logged and the loop moves on.
				emptyDirectory(f);
			}
			if (!f.delete()) {
				logger.warn("delete failed: {}", f);
			}
		}
	}

	// ---------------------------------------------------------------- 复制 / 读取

	/** 复制文件；overwrite 为 false 且目标已存在时不复制。成功返回 true */
	public static boolean copy(String from, String to, boolean overwrite) {
		File src = file(from);
		File dest = file(to);
		// A missing source, a directory as source, or an existing target with overwrite false
		// returns false without touching anything.
		if (!src.isFile() || (!overwrite && dest.exists())) {
			return false;
		}
		try {
			if (dest.getParentFile() != null) {
				dest.getParentFile().mkdirs();
			}
			// REPLACE_EXISTING is needed for the overwrite case; without it Files.copy would throw
			// FileAlreadyExistsException.
			Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			logger.error("copy {} -> {}", src, dest, e);
			return false;
		}
	}

	/** 按 bufferSize 字节一块复制文件 */
	public static void copy(File from, File to, int bufferSize) {
		from = file(from);
		to = file(to);
		if (to.getParentFile() != null) {
			to.getParentFile().mkdirs();
		}
		// newOutputStream creates or truncates the target, so existing content is replaced.
		try (InputStream in = Files.newInputStream(from.toPath()); OutputStream out = Files.newOutputStream(to.toPath())) {
			// Math.max keeps a zero or negative bufferSize from making an empty buffer, on which
			// read would return 0 and the loop would never end.
			byte[] buffer = new byte[Math.max(1, bufferSize)];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} catch (IOException e) {
			logger.error("copy {} -> {}", from, to, e);
			// Unlike copy(String, String, boolean), the failure is rethrown after logging, so
			// callers see it.
			throw new UncheckedIOException(e);
		}
	}

	/** 复制文件（覆盖目标） */
	public static void copyFile(File from, File to) {
		copy(from, to, 8192);
	}

	/** 读取文本文件（UTF-8），读不到时返回 "" */
	public static String txt2String(File file) {
		try {
			// trim removes surrounding whitespace, including a final newline, so a PID written
			// with or without one compares the same.
			return new String(Files.readAllBytes(file(file).toPath()), StandardCharsets.UTF_8).trim();
		} catch (IOException e) {
			logger.error("read {}", file, e);
			return "";
		}
	}

	// ---------------------------------------------------------------- 图片

	/** logo 目录里的图片；没有时用类路径 /images/ 下的同名图片 */
	public static ImageIcon getIcoImage(String name) {
		// A null name gives an empty ImageIcon rather than an exception.
		if (name == null) {
			return new ImageIcon();
		}
		File f = file(logoPath + "/" + name);
		if (f.isFile()) {
			return new ImageIcon(f.getPath());
		}
		// For example, name "a.png" tries <absolutePath>/images/logo/a.png first, then
		// Utils.getImageIcon("/images/a.png").
		return Utils.getImageIcon("/images/" + name);
	}

	/** logo 目录里是否有这张图片 */
	public static Boolean getIcoImageExist(String name) {
		return name != null && file(logoPath + "/" + name).isFile();
	}

	/**
	 * 登录背景：customizeBackgroundExist（是否启用自定义背景）、isBackgroundExist（自定义背景图是否存在）、
	 * backgroundPathName（要显示的背景文件名）。
	 */
	public static JSONObject getLoginPng() {
		// Boolean.parseBoolean is true only for "true" in any letter case, so an unset or odd
		// value means the custom background is off.
		boolean customize = Boolean.parseBoolean(ConfigProperties.getProperty(ConfigProperties.CUSTOMIZE_BACKGROUND,
				String.valueOf(Boolean.FALSE)));
		boolean exist = getIcoImageExist(CUSTOMIZE_BACKGROUND_NAME);
		JSONObject json = new JSONObject();
		json.put("customizeBackgroundExist", customize);
		json.put("isBackgroundExist", exist);
		// The custom file is used only when it is both enabled and present; enabled but missing
		// gives background.png.
		json.put("backgroundPathName", customize && exist ? CUSTOMIZE_BACKGROUND_NAME : DEFAULT_BACKGROUND_NAME);
		return json;
	}

	/** 读取图片（类路径或程序目录）并缩放到 width x height */
	public static ImageIcon getImages(String path, int width, int height) {
		ImageIcon icon = Utils.getImageIcon(path);
		// ImageIcon reports a width of -1 when its image did not load, so a non-positive width
		// means not found and the program-directory path is tried next.
		if (icon.getIconWidth() <= 0) {
			icon = new ImageIcon(file(path).getPath());
		}
		if (icon.getIconWidth() <= 0) {
			// If neither source loaded, the unloaded icon is returned unscaled, not null.
			return icon;
		}
		// If width or height is negative, AWT picks that side to keep the aspect ratio.
		return new ImageIcon(icon.getImage().getScaledInstance(width, height, Image.SCALE_SMOOTH));
	}

	/** 生成一张白底图片文件 */
	public static void createImg(String path, int width, int height, String format, String suffix) {
		// TYPE_INT_RGB has no alpha, so the white fill yields an opaque image in any format.
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(java.awt.Color.WHITE);
		g.fillRect(0, 0, width, height);
		g.dispose();
		File f = file(path);
		// The suffix is appended only when missing, ignoring letter case: "a.PNG" with "png" stays
		// as it is, and "a" becomes "a.png". The suffix does not choose the format; the format
		// argument does.
		if (suffix != null && !f.getName().toLowerCase().endsWith("." + suffix.toLowerCase())) {
			f = new File(f.getPath() + "." + suffix);
		}
		write(image, format, f);
	}

	public static void saveBufferedImage(BufferedImage image, String path) {
		String name = path.toLowerCase();
		// The format follows the extension: .jpg and .jpeg give jpg, .bmp gives bmp, and anything
		// else gives png, so "x.gif" receives PNG data.
		String format = name.endsWith(".jpg") || name.endsWith(".jpeg") ? "jpg" : name.endsWith(".bmp") ? "bmp" : "png";
		write(image, format, file(path));
	}

	private static boolean write(BufferedImage image, String format, File f) {
		try {
			if (f.getParentFile() != null) {
				f.getParentFile().mkdirs();
			}
			// ImageIO.write returns false when no writer supports the format for this image.
			return ImageIO.write(image, format, f);
		} catch (IOException e) {
			logger.error("write image {}", f, e);
			return false;
		}
	}

	public static byte[] toByteArray(BufferedImage image, String format) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, format, out);
		} catch (IOException e) {
			logger.error("encode image", e);
		}
		// On failure the partly filled or empty array is returned, not null.
		return out.toByteArray();
	}

	/** 图片文件转 Base64（不带 data: 前缀），读不到时返回 null */
	public static String imageToBase64(String path) {
		try {
			// Encodes the raw file bytes, so any file type works, not just images.
			return Base64.getEncoder().encodeToString(Files.readAllBytes(file(path).toPath()));
		} catch (IOException e) {
			logger.error("read image {}", path, e);
			return null;
		}
	}

	/** Base64 图片原样写成文件 */
	public static boolean saveBase64ImageToFile(String base64, String path) {
		if (Utils.isEmpty(base64)) {
			return false;
		}
		try {
			File f = file(path);
			if (f.getParentFile() != null) {
				f.getParentFile().mkdirs();
			}
			// The decoded bytes are written without checking that they form an image; Files.write
			// creates or truncates the target.
			Files.write(f.toPath(), decodeBase64(base64));
			return true;
		} catch (IOException | IllegalArgumentException e) {
			logger.error("save base64 image {}", path, e);
			return false;
		}
	}

	/** Base64 图片缩放到 width x height 后写成文件（格式按扩展名） */
	public static boolean saveBase64ImageAsFile(String base64, String path, int width, int height) {
		if (Utils.isEmpty(base64)) {
			return false;
		}
		try {
			BufferedImage src = ImageIO.read(new ByteArrayInputStream(decodeBase64(base64)));
			// Null means the decoded bytes are not an image that ImageIO can read.
			if (src == null) {
				return false;
			}
			// The destination has no alpha channel, so transparent areas of the source come out
			// black.
			BufferedImage dest = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = dest.createGraphics();
			g.drawImage(src.getScaledInstance(width, height, Image.SCALE_SMOOTH), 0, 0, null);
			g.dispose();
			String name = path.toLowerCase();
			// The default differs from saveBufferedImage: anything other than .png or .bmp is
			// written as jpg.
			String format = name.endsWith(".png") ? "png" : name.endsWith(".bmp") ? "bmp" : "jpg";
			return write(dest, format, file(path));
		} catch (IOException | IllegalArgumentException e) {
			logger.error("save base64 image {}", path, e);
			return false;
		}
	}

	private static byte[] decodeBase64(String base64) {
		String data = base64.trim();
		// Strips a data-URI header: in "data:image/png;base64,AAAA" the index of "base64," plus
		// its 7 characters lands on the first payload character.
		int comma = data.indexOf("base64,");
		if (comma >= 0) {
			data = data.substring(comma + 7);
		}
		// The MIME decoder skips line breaks and other characters outside the Base64 alphabet, so
		// wrapped text decodes; a bad length or padding still throws IllegalArgumentException,
		// which both callers catch.
		return Base64.getMimeDecoder().decode(data);
	}

	// ---------------------------------------------------------------- PID 文件

	/** 写入当前进程号 */
	public static void createPidFile(String path) {
		File f = file(path);
		try {
			if (f.getParentFile() != null) {
				f.getParentFile().mkdirs();
			}
			// Writes the decimal process id with no newline.
			Files.write(f.toPath(), String.valueOf(ProcessHandle.current().pid()).getBytes(StandardCharsets.UTF_8));
			// Recorded only after a successful write; otherwise killPid falls back to the default
			// path.
			pidFile = f;
		} catch (IOException e) {
			logger.error("create pid file {}", f, e);
		}
	}

	/** 删除本进程写的 PID 文件 */
	public static void killPid() {
		// Falls back to db/app.pid when nothing was recorded, and deletes the file only if it
		// holds this process's id, so a file written by another instance stays.
		File f = pidFile != null ? pidFile : file(PID_FILE);
		String pid = f.isFile() ? txt2String(f) : "";
		if (String.valueOf(ProcessHandle.current().pid()).equals(pid)) {
			f.delete();
		}
		// Cleared even when nothing was deleted, so a second call goes back to the default path.
		pidFile = null;
	}

	/** PID 文件里记的是另一个仍在运行的进程时为 true */
	public static boolean checkMainApplicationIsRunning() {
		File f = file(PID_FILE);
		if (!f.isFile()) {
			return false;
		}
		try {
			// Non-numeric content, including "" from an unreadable file, throws
			// NumberFormatException and counts as not running.
			long pid = Long.parseLong(txt2String(f));
			if (pid == ProcessHandle.current().pid()) {
				return false;
			}
			// ProcessHandle.of is empty when no process has that id, which gives false.
			return ProcessHandle.of(pid).map(ProcessHandle::isAlive).orElse(false);
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
