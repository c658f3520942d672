/*
 * Gathers host identifiers. IPV4 is a public field that getIpV4 overwrites, while the machine
 * serial is worked out once and then served from serialNumber. Serial sources are tried in order,
 * disk serial (Windows only), then machine-id, then MAC, and the first non-empty one wins.
 * Failures inside each lookup are swallowed and yield "" or the previous value, so none of these
 * methods throws.
 */
package com.nortania.acumen.utils;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import com.nortania.acumen.common.App;

/**
 * 本机硬件信息：局域网 IPv4、机器序列号、ping。
 * 注意：Windows 上的硬盘序列号（wmic diskdrive）在其他系统上取不到，
 * 这时依次用 /etc/machine-id（或 /var/lib/dbus/machine-id）和第一块物理网卡的 MAC 地址代替；
 * ping 用系统的 ping 命令，命令不可用时退回 InetAddress.isReachable。
 */
public class HardwareUtils {

	/** 本机局域网 IPv4；未取到前为 App.Server.SERVER_IP_INDEX */
	public static volatile String IPV4 = App.Server.SERVER_IP_INDEX;

	/**
	 * Cache for getListSerialNumber; an empty result is cached too, so a failed lookup is not
	 * retried.
	 */
	private static volatile String serialNumber;

	private static final boolean WINDOWS = System.getProperty("os.name", "").toLowerCase().startsWith("windows");

	/** 取本机第一个启用的非回环 IPv4（优先局域网地址），写入 IPV4 并返回；取不到时 IPV4 不变 */
	public static String getIpV4() {
		String found = null;
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				// Interfaces that are down, loopback or virtual are skipped.
				if (!ni.isUp() || ni.isLoopback() || ni.isVirtual()) {
					continue;
				}
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
						if (address.isSiteLocalAddress()) {
							IPV4 = address.getHostAddress();
							return IPV4;
						}
						if (found == null) {
							found = address.getHostAddress();
						}
					}
				}
			}
		} catch (Exception e) {
			// 取不到网卡信息时保留原值
		}
		if (found != null) {
			IPV4 = found;
		}
		return IPV4;
	}

	/** 机器序列号（硬盘序列号 / machine-id / MAC），都取不到时为 "" */
	public static String getListSerialNumber() {
		String sn = serialNumber;
		if (sn != null) {
			return sn;
		}
		sn = WINDOWS ? windowsDiskSerial() : "";
		if (sn.isEmpty()) {
			sn = machineId();
		}
		if (sn.isEmpty()) {
			sn = macAddress();
		}
		serialNumber = sn;
		return sn;
	}

	private static String windowsDiskSerial() {
		try {
			Process p = new ProcessBuilder("wmic", "diskdrive", "get", "serialnumber").redirectErrorStream(true).start();
			// The output is read to the end before waiting, so the child cannot stall on a full
			// pipe; waitFor's result is not checked because the output is already in.
			String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			p.waitFor(10, TimeUnit.SECONDS);
			for (String line : out.split("\\R")) {
				String s = line.trim();
				// Takes the first non-blank line other than the "SerialNumber" header, so with
				// several disks the first one listed is used.
				if (!s.isEmpty() && !s.equalsIgnoreCase("SerialNumber")) {
					return s;
				}
			}
		} catch (Exception e) {
			// 没有 wmic 时用其他标识
		}
		return "";
	}

	private static String machineId() {
		for (String path : new String[] { "/etc/machine-id", "/var/lib/dbus/machine-id" }) {
			try {
				File f = new File(path);
				if (f.isFile()) {
					String id = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim();
					if (!id.isEmpty()) {
						return id;
					}
				}
			} catch (Exception e) {
				// 读不到时试下一个
			}
		}
		return "";
	}

	private static String macAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = ni.getHardwareAddress();
				// getHardwareAddress is null for interfaces without a MAC; the first one left in
				// enumeration order wins, whether it is up or not.
				if (ni.isLoopback() || ni.isVirtual() || mac == null || mac.length == 0) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : mac) {
					// Each byte becomes two uppercase hex digits with no separators, so
					// 00-1A-2B-3C-4D-5E gives "001A2B3C4D5E"; negative bytes print as 80 to FF.
					sb.append(String.format("%02X", b));
				}
				return sb.toString();
			}
		} catch (Exception e) {
			// 没有网卡信息
		}
		return "";
	}

	/** ping 一次（2 秒超时），通返回 true */
	public static Boolean isPingRight(String ip) {
		if (Utils.isEmpty(ip)) {
			return false;
		}
		try {
			ProcessBuilder pb = WINDOWS ? new ProcessBuilder("ping", "-n", "1", "-w", "2000", ip)
					: new ProcessBuilder("ping", "-c", "1", "-W", "2", ip);
			Process p = pb.redirectErrorStream(true).start();
			// The output is drained before waiting, and exit code 0 means a reply came back; a
			// ping still running after 5 seconds is killed and counts as unreachable.
			p.getInputStream().readAllBytes();
			if (p.waitFor(5, TimeUnit.SECONDS)) {
				return p.exitValue() == 0;
			}
			p.destroyForcibly();
			return false;
		} catch (Exception e) {
			try {
				// Reached only when the ping command fails to start or throws; isReachable may use
				// ICMP or a TCP echo attempt, depending on privileges.
				return InetAddress.getByName(ip).isReachable(2000);
			} catch (Exception e2) {
				return false;
			}
		}
	}
}
