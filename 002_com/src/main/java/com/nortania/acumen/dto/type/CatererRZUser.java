package com.nortania.acumen.dto.type;

import java.util.HashMap;
import java.util.Map;

/**
 * 区域白名单（困难对象），以身份证号为键
 */
public class CatererRZUser {

	/**
	 * 困难对象白名单
	 */
	public static Map<String, CatererRZUser> discountRun1 = new HashMap<>();
}
