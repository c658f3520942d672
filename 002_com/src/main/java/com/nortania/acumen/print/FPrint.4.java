package com.nortania.acumen.print;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.Payment;
import com.nortania.acumen.utils.Utils;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class FPrint extends Printer {
	protected static int dottedLineType;

	/**
	 * Prints the receipt footer in a fixed order: price adjustments, delivery contact, amount due,
	 * payments, the remaining selected keys, change, member or meal-assistance info, then the
	 * remark. Only keys selected in list are printed.
	 */
	protected static void ipKeyAndValueEndFor(List<String> list, Map<String, String> map, Boolean isPrintOriginalPrice) throws IOException {
		// Checks on list below (原价 with 合计, 抹零 entries, 找零, 备注) must still see keys that are later
		// removed from mapKeyString, so removals go only to mapKeyString.
		List<String> mapKeyString = Utils.deepCopy(list);
		// Map keys with a leading space (" 抹零", " 手动折扣") must match exactly. The price-adjustment
		// block, with its closing dotted line, prints only when at least one adjustment is
		// present.
		if (Utils.isNotEmpty(map.get("服务费")) && Utils.parseBigDecimal(map.get("服务费")).compareTo(BigDecimal.ZERO) > 0
				|| Utils.isNotEmpty(map.get("会员折扣")) && Utils.parseBigDecimal(map.get("会员折扣")).compareTo(BigDecimal.ZERO) > 0
				|| Utils.isNotEmpty(map.get(" 抹零")) && Utils.parseBigDecimal(map.get(" 抹零")).compareTo(BigDecimal.ZERO) > 0
				|| (mapKeyString.contains(" 手动折扣") && Utils.isNotEmpty(map.get(" 手动折扣")))
				|| (mapKeyString.contains(" 手动优惠") && Utils.isNotEmpty(map.get(" 手动优惠")))) {
			String orderOriginalPrice = map.get("原价");
			if (Utils.isNotEmpty(orderOriginalPrice) && isPrintOriginalPrice && list.contains("合计")) {
				escposKeyValue(I18n.t("原价"), orderOriginalPrice, Utils.ONE);
			}
			if (Utils.isNotEmpty(map.get("服务费")) && Utils.parseBigDecimal(map.get("服务费")).compareTo(BigDecimal.ZERO) > 0) {
				escposKeyValue(I18n.t("服务费"), Utils.parseBigDecimal(map.get("服务费")).toString(), Utils.ONE);
			}
			if (Utils.isNotEmpty(map.get(" 抹零")) && Utils.parseBigDecimal(map.get(" 抹零")).compareTo(BigDecimal.ZERO) > 0 && containsItem(list, "抹零")) {
				escposKeyValue("抹零", Utils.parseBigDecimal(map.get(" 抹零")).toString(), Utils.ONE);
			}
			if (Utils.isNotEmpty(map.get("会员折扣")) && Utils.parseBigDecimal(map.get("会员折扣")).compareTo(BigDecimal.ZERO) > 0) {
				// Discounts are stored positive and printed negated, so 5.00 prints as -5.00. The
				// service fee keeps its sign.
				escposKeyValue(I18n.t("会员折扣"), Utils.parseBigDecimal(map.get("会员折扣")).multiply(BigDecimal.valueOf(-1L)).toString(), Utils.ONE);
			}
			if (mapKeyString.contains(" 手动折扣") && Utils.isNotEmpty(map.get(" 手动折扣"))) {
				escposKeyValue(I18n.t("手动折扣"), Utils.parseBigDecimal(map.get(" 手动折扣")).multiply(BigDecimal.valueOf(-1L)).toString(), Utils.ONE);
			}
			if (mapKeyString.contains(" 手动优惠") && Utils.isNotEmpty(map.get(" 手动优惠"))) {
				String str = map.get(" 手动优惠");
				// 手动优惠 may be one JSON object, a JSON array of named amounts, or a plain number. A
				// plain zero prints nothing.
				if (Utils.isJSONObject(str)) {
					JSONObject jsonObject = JSON.parseObject(str, Feature.OrderedField);
					escposKeyValue(String.format("%s", jsonObject.getString("name")), jsonObject.getBigDecimal("payMoney").multiply(BigDecimal.valueOf(-1L)).toString(), Utils.ONE);
				} else if (Utils.isJSONArray(str)) {
					JSONArray objects = JSON.parseArray(str);
					for (int i = 0; i < objects.size(); ++i) {
						boolean isPrint = true;
						JSONObject jsonObject = objects.getJSONObject(i);
						String name = jsonObject.getString("name");
						// An array entry named 抹零 prints only when list holds the item 抹零 itself.
						if (name != null && name.trim().equals("抹零") && !list.contains(name.trim())) {
							isPrint = false;
						}
						if (isPrint) {
							escposKeyValue(String.format("%s", jsonObject.getString("name")), jsonObject.getBigDecimal("payMoney").multiply(BigDecimal.valueOf(-1L)).toString(), Utils.ONE);
						}
					}
				} else if (Utils.parseBigDecimal(str).compareTo(BigDecimal.ZERO) != 0) {
					escposKeyValue(I18n.t("手动优惠"), Utils.parseBigDecimal(str).multiply(BigDecimal.valueOf(-1L)).toString(), Utils.ONE);
				}
			}
			PrintEscPos.printDottedLine(dottedLineType);
		}
		if (mapKeyString.contains("送货地址") && Utils.isNotEmpty(map.get("送货地址"))) {
			PrintText userText = PrintEscPos.getFormalText(I18n.t("用户信息"), 1, Utils.ZERO, Utils.ONE);
			PrintEscPos.printText(userText);
			if (mapKeyString.contains("联系人")) {
				escposKeyValue(I18n.t("联系人"), map.getOrDefault("联系人", ""), Utils.ONE);
			}
			String phone = map.get("联系电话");
			if (Utils.isNotEmpty(phone)) {
				// mask the middle of the phone number
				if (mapKeyString.contains("隐藏联系电话")) {
					// A number longer than 8 keeps its first 4 characters and everything from
					// index 8, so "13812345678" becomes "1381****678". A number of 2 to 8
					// characters keeps its first and last, so "123456" becomes "1****6". A single
					// character c becomes "c*****".
					if (phone.length() > 8) {
						phone = phone.substring(0, 4) + "****" + phone.substring(8);
					} else if (phone.length() > 1) {
						phone = phone.substring(0, 1).concat("****").concat(phone.substring(phone.length() - 1));
					} else {
						phone = phone.substring(0, 1).concat("*****");
					}
				}
				escposKeyValue(I18n.t("联系电话"), phone, Utils.ONE);
			}
			if (mapKeyString.contains("送货地址")) {
				escposKeyValue("送货地址", map.getOrDefault("送货地址", ""), Utils.ONE);
			}
			if (mapKeyString.contains("支付方式")) {
				escposKeyValue(I18n.t("支付方式"), map.getOrDefault("支付方式", ""), Utils.ONE);
			}
		}
		if (mapKeyString.contains("应收金额")) {
			escposKeyValue(I18n.t("应收金额"), map.getOrDefault("应收金额", ""), Utils.ONE);
			PrintEscPos.printDottedLine(dottedLineType);
		}
		if (Utils.isNotEmpty(map.get(" 支付宝")) && Utils.isJSONArray(map.get(" 支付宝"))) {
			JSONArray jsonArray = JSON.parseArray(map.get(" 支付宝"));
			List<Payment> payments = jsonArray.toJavaList(Payment.class);
			for (Payment p : payments) {
				escposKeyValue(p.getName(), p.getPayMoney(), Utils.ONE);
			}
		}
		// keys already printed above or handled below are not printed again
		mapKeyString.remove("数量");
		mapKeyString.remove("金额");
		mapKeyString.remove("原价");
		mapKeyString.remove("服务费");
		mapKeyString.remove(" 抹零");
		mapKeyString.remove("会员折扣");
		mapKeyString.remove(" 会员折扣");
		mapKeyString.remove(" 手动折扣");
		mapKeyString.remove(" 手动优惠");
		mapKeyString.remove(" 支付宝");
		mapKeyString.remove("应收金额");
		mapKeyString.remove("实收金额");
		mapKeyString.remove("找零");
		mapKeyString.remove("备注");
		mapKeyString.remove("送货地址");
		mapKeyString.remove("支付方式");
		mapKeyString.remove("联系电话");
		mapKeyString.remove("联系人");
		for (String str : mapKeyString) {
			// Member fields are skipped here because the member section below prints them.
			if (!str.contains("本次积分") && !str.contains("隐藏会员卡号") && !str.contains("会员姓名") && !str.contains("储卡余额") && !str.contains("会员卡号") && !str.contains("剩余积分") && !str.contains("抵现积分") && Utils.isNotEmpty(map.get(str))) {
				String s = str.trim();
				escposKeyValue(s, map.get(str), Utils.ONE);
			}
		}
		// Change prints only when it is nonzero.
		if (list.contains("找零") && Utils.parseBigDecimal(map.get("找零")).compareTo(BigDecimal.ZERO) != 0) {
			escposKeyValue(I18n.t("找零"), map.getOrDefault("找零", ""), Utils.ONE);
		}
		// A memberType of "1" prints the meal-assistance block instead of member info. A missing
		// memberType counts as "0".
		if ("1".equals(map.getOrDefault("memberType", "0"))) {
			if (Utils.isNotEmpty(map.getOrDefault(" 助餐姓名", ""))) {
				if (Utils.isNotEmpty(map.getOrDefault(" 账户编号", ""))) {
					escposKeyValue(" 账户编号", map.getOrDefault(" 账户编号", ""), Utils.ONE);
				}
				escposKeyValue(" 助餐姓名", map.getOrDefault(" 助餐姓名", ""), Utils.ONE);
				if (Utils.isNotEmpty(map.getOrDefault(" 身份证", ""))) {
					escposKeyValue(" 身份证", map.getOrDefault(" 身份证", ""), Utils.ONE);
				}
				escposKeyValue(" 助餐余额", map.getOrDefault(" 助餐余额", ""), Utils.ONE);
				if (Utils.isNotEmpty(map.getOrDefault(" 本月农行优惠剩余次数", ""))) {
					// The total count prints only when the remaining count is present.
					escposKeyValue(" 本月农行优惠总次数", map.getOrDefault(" 本月农行优惠总次数", ""), Utils.ONE);
					escposKeyValue(" 本月农行优惠剩余次数", map.getOrDefault(" 本月农行优惠剩余次数", ""), Utils.ONE);
				}
			}
		} else if (isMemberInfoPrint(mapKeyString, map)) {
			String num = map.get("会员卡号");
			// mask the middle of the member card number
			if (containsItem(mapKeyString, "隐藏会员卡号") && Utils.isNotEmpty(num)) {
				// Same masking rule as the phone number above.
				if (num.length() > 8) {
					num = num.substring(0, 4) + "****" + num.substring(8);
				} else if (num.length() > 1) {
					num = num.substring(0, 1).concat("****").concat(num.substring(num.length() - 1));
				} else {
					num = num.substring(0, 1).concat("*****");
				}
			}
			if (Utils.isNotEmpty(num)) {
				escposKeyValue(" 会员卡号:", num, Utils.ONE);
			}
			if (containsItem(mapKeyString, "会员姓名") && Utils.isNotEmpty(map.get(" 会员姓名"))) {
				escposKeyValue(" 会员姓名", map.getOrDefault(" 会员姓名", ""), Utils.ONE);
			}
			if (containsItem(mapKeyString, "储卡余额") && Utils.isNotEmpty(map.get(" 储卡余额"))) {
				escposKeyValue(" 储卡余额", map.getOrDefault(" 储卡余额", ""), Utils.ONE);
			}
			if (containsItem(mapKeyString, "本次积分")) {
				// 抵现积分 prints only when the 本次积分 item is selected.
				if (Utils.isNotEmpty(map.get(" 抵现积分"))) {
					escposKeyValue(" 抵现积分", map.getOrDefault(" 抵现积分", ""), Utils.ONE);
				}
				if (Utils.isNotEmpty(map.get(" 本次积分"))) {
					escposKeyValue(" 本次积分", map.getOrDefault(" 本次积分", ""), Utils.ONE);
				}
			}
			if (containsItem(mapKeyString, "剩余积分") && Utils.isNotEmpty(map.get(" 剩余积分"))) {
				escposKeyValue(" 剩余积分", map.getOrDefault(" 剩余积分", ""), Utils.ONE);
			}
			PrintEscPos.printDottedLine(dottedLineType);
		}
		// The remark always comes last on the receipt, prefixed with "备注: ".
		String remark = map.get("备注");
		if (list.contains("备注") && Utils.isNotEmpty(remark)) {
			remark = "备注: " + remark;
			PrintText keyText = PrintEscPos.getFormalText(remark, 1, Utils.ZERO, Utils.ZERO);
			PrintEscPos.printText(keyText);
		}
	}

}
