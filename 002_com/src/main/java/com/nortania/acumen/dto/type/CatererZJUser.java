package com.nortania.acumen.dto.type;

import java.util.HashMap;
import java.util.Map;

/**
 * 区域白名单（助餐补贴档次），以身份证号为键
 */
public class CatererZJUser {

	/**
	 * 补贴档次一白名单
	 */
	public static Map<String, CatererZJUser> discount1 = new HashMap<>();

	/**
	 * 补贴档次二白名单
	 */
	public static Map<String, CatererZJUser> discount2 = new HashMap<>();

	/**
	 * 困难对象白名单
	 */
	public static Map<String, CatererZJUser> discount3 = new HashMap<>();
}
