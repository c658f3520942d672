/*
 * Reads JSON values stored in config.properties in the working directory and parses them with
 * fastjson. The "print" key becomes a list of PrintFoodCategory, and the "ipInfo" key becomes a
 * single IpInfo. Each call builds the file path again from the current working directory.
 */
package com.nortania.acumen.utils;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.pojo.IpInfo;
import com.nortania.acumen.pojo.PrintFoodCategory;

import java.io.File;
import java.util.List;

public class getPrintInfo {

	public static List<PrintFoodCategory> getPrintinfo() {
		String filePath = new File("").getAbsolutePath().toString();
		String printlist = CeShi.getPro(filePath + "/" + "config.properties", "print");
		List<PrintFoodCategory> array = JSON.parseArray(printlist, PrintFoodCategory.class);
		return array;

	}
	
	public static IpInfo getipInfo() {
		String filePath = new File("").getAbsolutePath().toString();
		String printlist = CeShi.getPro(filePath + "/" + "config.properties", "ipInfo");
		IpInfo array = JSON.parseObject(printlist, IpInfo.class);
		return array;
	}

}
