/*
 * Computes a one-byte checksum over a hex string by summing the unsigned byte values and taking
 * the negative of the sum modulo 256.
 */
package com.nortania.acumen.utils;

/**
 * LRC 纵向冗余校验：十六进制数据按字节求和，取和的补码低 8 位。
 */
public class LRCUtil {

	public static Integer getlrc(String hexData) {
		byte[] bytes = Utils.hexToByteArr(hexData);
		int sum = 0;
		for (byte b : bytes) {
			sum += b & 0xFF;
		}
		// Example: bytes 01 02 sum to 3, and -3 & 0xFF is 0xFD (253), so the sum plus the checksum
		// is 0 modulo 256.
		return (-sum) & 0xFF;
	}
}
