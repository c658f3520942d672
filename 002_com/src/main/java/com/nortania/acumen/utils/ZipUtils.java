/*
 * Extracts a zip archive into a directory and builds a flat zip from a list of files, wrapping
 * every IOException in UncheckedIOException. The public unZip normalizes separators and then runs
 * the charset-specific pass, repeating the whole archive with GBK when UTF-8 name decoding fails.
 */
package com.nortania.acumen.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * zip 压缩与解压。出错时抛出 UncheckedIOException。
 */
public class ZipUtils {

	/**
	 * 解压到 destDir（覆盖同名文件）。先按 UTF-8 读文件名，不行再按 GBK（Windows 压缩的中文名）。
	 * 不会写到 destDir 以外。
	 */
	public static void unZip(File zip, String destDir) {
		// Only where the separator is not a backslash; on Windows the paths stay unchanged.
		if (File.separatorChar != '\\') {
			// 调用方用 "\\" 拼的路径在其他平台上换成 "/"
			zip = new File(zip.getPath().replace('\\', '/'));
			destDir = destDir.replace('\\', '/');
		}
		try {
			unZip(zip, destDir, Charset.forName("UTF-8"));
		} catch (IllegalArgumentException e) {
			// ZipFile throws IllegalArgumentException for names it cannot decode; this pass
			// reopens the archive, and files the UTF-8 pass already wrote are replaced.
			unZip(zip, destDir, Charset.forName("GBK"));
		}
	}

	private static void unZip(File zip, String destDir, Charset charset) {
		File dest = new File(destDir);
		try (ZipFile zipFile = new ZipFile(zip, charset)) {
			// The trailing separator makes the prefix test exact: with dest /tmp/out,
			// /tmp/outside/x is rejected and /tmp/out/a/x passes. Canonical paths resolve ..
			// segments, so ../x is caught too.
			String root = dest.getCanonicalPath() + File.separator;
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File out = new File(dest, entry.getName().replace('\\', '/'));
				if (!out.getCanonicalPath().startsWith(root)) {
					throw new IOException("zip entry outside target dir: " + entry.getName());
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				if (out.getParentFile() != null) {
					out.getParentFile().mkdirs();
				}
				try (InputStream in = zipFile.getInputStream(entry)) {
					Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException("unzip " + zip + " failed", e);
		}
	}

	/** 把文件（只取文件名，不含目录）压缩成 zipFile */
	public static void zipFiles(File[] files, File zipFile) {
		zipFile = FileUtils.file(zipFile);
		if (zipFile.getParentFile() != null) {
			zipFile.getParentFile().mkdirs();
		}
		try (OutputStream os = Files.newOutputStream(zipFile.toPath()); ZipOutputStream zos = new ZipOutputStream(os)) {
			for (File f : files) {
				File file = FileUtils.file(f);
				// Only the base name is stored, so two files with the same name make putNextEntry
				// throw ZipException for the duplicate entry.
				zos.putNextEntry(new ZipEntry(file.getName()));
				Files.copy(file.toPath(), zos);
				zos.closeEntry();
			}
		} catch (IOException e) {
			throw new UncheckedIOException("zip to " + zipFile + " failed", e);
		}
	}
}
