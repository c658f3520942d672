/*
 * Mutable static flags for this instance: server role, IP, dual-screen mode and video-or-image
 * mode, with plain getters and setters. isServer and getisServer read the same field. The other
 * three fields are public and can also be set directly.
 */
package com.nortania.acumen.conifg;

public class SystemInfo {

	private static boolean isServer = false;
	public static String ip = null;
	public static boolean isDoubleScreen = false;
	public static boolean isVedioOrImage = false;

	public static boolean isDoubleScreen() {
		return isDoubleScreen;
	}

	public static void setDoubleScreen(boolean isDoubleScreen) {
		SystemInfo.isDoubleScreen = isDoubleScreen;
	}

	public static boolean isVedioOrImage() {
		return isVedioOrImage;
	}

	public static void setVedioOrImage(boolean isVedioOrImage) {
		SystemInfo.isVedioOrImage = isVedioOrImage;
	}

	public static boolean isServer() {
		return isServer;
	}

	public static String getIp() {
		return ip;
	}

	public static void setIp(String ip) {
		SystemInfo.ip = ip;
	}

	public static boolean getisServer() {
		return isServer;
	}

	public static void setServer(boolean bool) {
		isServer = bool;
	}

}
