/*
 * Walks the network interfaces once, skips any that are down or loopback, and collects each IPv4
 * address in its text form.
 */
package com.search.webservice;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 列出本机的 IPv4 地址，供局域网主机搜索逐个尝试
 */
public class GetIps {

	/**
	 * 本机所有已启用网卡上的 IPv4 地址（不含回环地址），按网卡顺序、去重。
	 * 读取网卡失败时返回空列表。
	 */
	public static List<String> getIPs() {
		List<String> ips = new ArrayList<>();
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!ni.isUp() || ni.isLoopback()) {
					continue;
				}
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
						String ip = address.getHostAddress();
						// An address that appears on two interfaces is kept once, at its first
						// position.
						if (!ips.contains(ip)) {
							ips.add(ip);
						}
					}
				}
			}
		} catch (SocketException e) {
			// A failure partway through the walk returns the addresses gathered before it.
			e.printStackTrace();
		}
		return ips;
	}
}
