/*
 * Searches for servers. getisIp loads candidate addresses, then runs one PingTask per address
 * through TimeoutTaskUtils with timeout argument 2. Each address that answers goes into the
 * returned list and into SelectServerDialog.
 */
package com.search.webservice;

import com.nortania.acumen.dialog.SelectServerDialog;

import java.util.ArrayList;
import java.util.List;

public class TestMain {

	static String s;
	static List<String> iPs;
	public static List<String> getisIp() {
		iPs = GetIps.getIPs();
		// 每次搜索都从第一个地址开始尝试
		i = 0;
		List<String> arrayList = new ArrayList<>();
		// This loop's own i only counts attempts; each PingTask takes its address from the static
		// i through getIp.
		for (int i = 0; i < iPs.size(); i++) {
			String string = TimeoutTaskUtils.execute(new PingTask(), 2);
			if(!TimeoutTaskUtils.ERROR.equals(string)) {
				System.out.println("添加了...");
				arrayList.add(string);
				SelectServerDialog.instance().addServer(string);
			}
		}
		SelectServerDialog.instance().setConntionInfo("搜索完成");
		
		return arrayList;
	}
	static int i=0;
	/**
	 * Returns iPs[i] and then advances i, so successive PingTasks use the addresses in order.
	 * getisIp must load iPs and reset i first.
	 */
	public static String getIp() {
		String string = iPs.get(i);
		SelectServerDialog.instance().setConntionInfo("try:".concat(string));
		i++;
		return string;
	}
	
}
