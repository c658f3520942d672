/*
 * Converts Java strings to and from GBK-encoded, zero-terminated native memory through JNA, for
 * exchanging text with native libraries.
 */
package com.nortania.acumen.utils;

import java.nio.charset.Charset;

import com.sun.jna.Memory;
import com.sun.jna.Pointer;

/**
 * 与动态库交换 GBK 编码的 C 字符串（以 0 结尾）。
 */
public class GBKUtils {

	private static final Charset GBK = Charset.forName("GBK");

	/** 字符串按 GBK 编码写进新分配的本地内存（末尾补 0） */
	public static Pointer stringToGBKPointer(String str) {
		byte[] bytes = (str == null ? "" : str).getBytes(GBK);
		// One extra byte holds the terminator, so "AB" takes 3 bytes and null takes 1. JNA frees
		// the Memory once it is garbage collected, so callers must keep the pointer referenced
		// while native code uses it.
		Memory memory = new Memory(bytes.length + 1L);
		memory.write(0, bytes, 0, bytes.length);
		memory.setByte(bytes.length, (byte) 0);
		return memory;
	}

	/** 按 GBK 读出本地内存中以 0 结尾的字符串 */
	public static String pointerToGBKString(Pointer pointer) {
		if (pointer == null) {
			return null;
		}
		return pointer.getString(0, GBK.name());
	}
}
