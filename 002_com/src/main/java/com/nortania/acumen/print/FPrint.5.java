package com.nortania.acumen.print;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.Payment;
import com.nortania.acumen.utils.Utils;

import java.awt.Font;
import java.awt.Graphics2D;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lays out the amount, discount, payment, member and remark lines
 * of an order on the graphics context.
 */
public class FPrint extends Printer {


	/**
	 * Must be set before keyAndValueEndFor runs, because equals is called on it.
	 */
	protected static Integer pagerSize;
	/**
	 * 字体大小
	 */
	protected static Integer foodSizet = 8;

	/***
	 * 印刷字体显示填充中文语言
	 * print region key value print
	 * 
	 * @param list                 待显示的map 中key的集合
	 * @param map                  待显示的map
	 * @param isPrintOriginalPrice 是否打印原价
	 * @param y                    打印开始的高度
	 * @param g2d
	 * @return
	 */
	protected static Integer keyAndValueEndFor(List<String> list, Map<String, String> map, Boolean isPrintOriginalPrice, Integer y, Graphics2D g2d) {

		Font maxFont = yaHei11Food;
		Font minFont = basicBoldFont;
		// 80 mm and 76 mm paper use the larger font pair.
		if (pagerSize.equals(pager80Size) || pagerSize.equals(pager76Size)) {
			maxFont = max58Food;
			minFont = yaHei11Food;
		}
		g2d.setFont(maxFont);
		// Works on a copy because the removals further down must not change the caller's list. The
		// original list is still read later for 合计, 找零 and 备注.
		List<String> mapKeyString = Utils.deepCopy(list);

		// The discount section runs only if some amount is positive or a manual entry is present.
		// Map keys such as " 抹零" and " 手动折扣" carry a leading space, while list entries such as
		// "抹零" and "合计" do not, so both spellings must be kept.
		if (Utils.isNotEmpty(map.get("服务费")) && Utils.parseBigDecimal(map.get("服务费")).compareTo(BigDecimal.ZERO) > 0 ||
				Utils.isNotEmpty(map.get("会员折扣")) && Utils.parseBigDecimal(map.get("会员折扣")).compareTo(BigDecimal.ZERO) > 0 ||
				Utils.isNotEmpty(map.get(" 抹零")) && Utils.parseBigDecimal(map.get(" 抹零")).compareTo(BigDecimal.ZERO) > 0 ||
				mapKeyString.contains(" 手动折扣") && Utils.isNotEmpty(map.get(" 手动折扣")) ||
				mapKeyString.contains(" 手动优惠") && Utils.isNotEmpty(map.get(" 手动优惠"))) {
			g2d.setFont(minFont);

			// 打印优惠
			String orderOriginalPrice = map.get("原价");

			if (Utils.isNotEmpty(orderOriginalPrice) && isPrintOriginalPrice && list.contains("合计")) {//合计下原价打印
				printOneLine(I18n.t("原价"), startX, y, g2d);
				y = printendLine(orderOriginalPrice, y, g2d);
			}
			if (Utils.isNotEmpty(map.get("服务费")) && Utils.parseBigDecimal(map.get("服务费")).compareTo(BigDecimal.ZERO) > 0) {
				printOneLine(I18n.t("服务费"), startX, y, g2d);
				y = printendLine(Utils.parseBigDecimal(map.get("服务费")).toString(), y, g2d);
			}
			
			if(Utils.isNotEmpty(map.get(" 抹零")) && Utils.parseBigDecimal(map.get(" 抹零")).compareTo(BigDecimal.ZERO) > 0
					&& containsItem(list, "抹零")){
				printOneLine("抹零", startX, y, g2d);
				y = printendLine(Utils.parseBigDecimal(map.get(" 抹零")).toString(), y, g2d);
			}
			if (Utils.isNotEmpty(map.get("会员折扣")) && Utils.parseBigDecimal(map.get("会员折扣")).compareTo(BigDecimal.ZERO) > 0) {
				printOneLine(I18n.t("会员折扣"), startX, y, g2d);
				// Discounts are stored positive and printed negated, so "5.00" prints as "-5.00".
				y = printendLine(Utils.parseBigDecimal(map.get("会员折扣")).multiply(BigDecimal.valueOf(-1)).toString(), y, g2d);
			}
			if (mapKeyString.contains(" 手动折扣") && Utils.isNotEmpty(map.get(" 手动折扣"))) {
				printOneLine(I18n.t("手动折扣"), startX, y, g2d);
				y = printendLine(Utils.parseBigDecimal(map.get(" 手动折扣")).multiply(BigDecimal.valueOf(-1)).toString(), y, g2d);
			}
			if (mapKeyString.contains(" 手动优惠") && Utils.isNotEmpty(map.get(" 手动优惠"))) {
				String str = map.get(" 手动优惠");
				if (Utils.isJSONObject(str)) {
					JSONObject jsonObject = JSON.parseObject(str, Feature.OrderedField);
					printOneLine(String.format("%s", jsonObject.getString("name")), startX, y, g2d);
					y = printendLine(jsonObject.getBigDecimal("payMoney").multiply(BigDecimal.valueOf(-1)).toString(), y, g2d);
				} else if (Utils.isJSONArray(str)) {
					JSONArray objects = JSON.parseArray(str);
					JSONObject jsonObject;
					for (int i = 0; i < objects.size(); i++) {
						jsonObject = objects.getJSONObject(i);
						String name = jsonObject.getString("name");
						boolean isPrint = true;
						// A 抹零 entry inside the manual-offer array prints only when the unspaced
						// "抹零" is selected in the list.
						if (name.trim().equals("抹零") && !list.contains(name.trim())) {
							isPrint = false;
						}
						if (isPrint) {
							printOneLine(String.format("%s", jsonObject.getString("name")), startX, y, g2d);
							y = printendLine(jsonObject.getBigDecimal("payMoney").multiply(BigDecimal.valueOf(-1)).toString(), y, g2d);
						}
					}
				} else {
					// A plain value prints only when it is non-zero, and it is shown negated, so
					// "3" prints as "-3".
					if (Utils.parseBigDecimal(str).compareTo(BigDecimal.ZERO) != 0) {
						printOneLine(I18n.t("手动优惠"), startX, y, g2d);
						y = printendLine(Utils.parseBigDecimal(str).multiply(BigDecimal.valueOf(-1)).toString(), y, g2d);
					}
				}
			}
			// The separator follows only the rows tested here. Manual-offer rows (手动优惠) do not add
			// one by themselves.
			if (
				(Utils.isNotEmpty(map.get("服务费")) && Utils.parseBigDecimal(map.get("服务费")).compareTo(BigDecimal.ZERO) > 0)
				|| (Utils.isNotEmpty(orderOriginalPrice) && isPrintOriginalPrice && list.contains("合计"))
				|| (Utils.isNotEmpty(map.get(" 抹零")) && Utils.parseBigDecimal(map.get(" 抹零")).compareTo(BigDecimal.ZERO) > 0 && containsItem(list, "抹零"))
				|| (Utils.isNotEmpty(map.get("会员折扣")) && Utils.parseBigDecimal(map.get("会员折扣")).compareTo(BigDecimal.ZERO) > 0)
				|| (mapKeyString.contains(" 手动折扣") && Utils.isNotEmpty(map.get(" 手动折扣")))
			) {
				getPrinter();
				y = drawDottedLine(y, g2d);
			}

			y = y + 5;
		}

		if (mapKeyString.contains("送货地址") && Utils.isNotEmpty(map.get("送货地址"))) {
			g2d.setFont(maxFont);
			y = printOneLine(I18n.t("用户信息"), startX, y, g2d);
			g2d.setFont(minFont);
			if (mapKeyString.contains("联系人")) {
				printOneLine(I18n.t("联系人"), startX, y, g2d);
				y = printendLine(map.getOrDefault("联系人", ""), y, g2d);
			}
			String phone = map.get("联系电话");
			if(Utils.isNotEmpty(phone)) {				
				printOneLine(I18n.t("联系电话"), startX, y, g2d);
				
				if(mapKeyString.contains("隐藏联系电话")) {
					
					if(phone.length()>8) {
						// A number longer than 8 characters keeps its first 4 characters and
						// everything from index 8 on: "13812345678" prints as "1381****678". For 2
						// to 8 characters only the first and last are kept: "12345" prints as
						// "1****5". A single character gets five stars. Empty values never reach
						// here.
						phone = phone.substring(0,4)+"****"+phone.substring(8);
						y = printendLine(phone, y, g2d);
					}else if(phone.length()>1) {
						phone = phone.substring(0,1).concat("****").concat(phone.substring(phone.length()-1));
						y = printendLine(phone, y, g2d);
					}else {
						phone = phone.substring(0,1).concat("*****");
						y = printendLine(phone, y, g2d);
					}
					
				}else {					
					y = printendLine(phone, y, g2d);
				}
			}
			
			if (mapKeyString.contains("送货地址")) {

				getPrinter();
				// Wraps the address to the width left after five placeholder characters, which
				// leaves room for the label. The label is drawn after the address at the row
				// preLine returns.
				List<String> strs = strOverflowHandle(maxWidth - g2d.getFontMetrics().stringWidth("口口口口口"),
						map.getOrDefault("送货地址", ""), g2d.getFontMetrics());
				for (String s : strs) {
					y = printendLine(s, y, g2d);
				}
				y = preLine(y, g2d);
				printOneLine("送货地址", startX, y, g2d);
				y = printendLine("", y, g2d);
			}

			if (mapKeyString.contains("支付方式")) {
				printOneLine(I18n.t("支付方式"), startX, y, g2d);
				y = printendLine(map.getOrDefault("支付方式", ""), y, g2d);
			}

		}

		if (mapKeyString.contains("应收金额")) {
			printOneLine(I18n.t("应收金额"), startX, y, g2d);
			y = printendLine(map.getOrDefault("应收金额", ""), y, g2d);
			getPrinter();
			y = drawDottedLine(y, g2d);
		}
		if (Utils.isNotEmpty(map.get(" 支付宝")) && Utils.isJSONArray(map.get(" 支付宝"))) {
			JSONArray jsonArray = JSON.parseArray(map.get(" 支付宝"));
			List<Payment> payments = jsonArray.toJavaList(Payment.class);
			for (Payment p : payments) {
				printOneLine(p.getName(), startX, y, g2d);
				y = printendLine(p.getPayMoney(), y, g2d);
			}
		}
		// 去除默认的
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

		String trim;
		// Prints whatever keys remain after the removals above, with the label trimmed. Member
		// fields are skipped here because the member section below prints them.
		for (String str : mapKeyString) {
			if (!str.contains("本次积分") && !str.contains("隐藏会员卡号")
					&& !str.contains("会员姓名") && !str.contains("储卡余额") 
					&& !str.contains("会员卡号") && !str.contains("剩余积分")
					&& !str.contains("抵现积分") && Utils.isNotEmpty(map.get(str))) {
				trim = str.trim();
				printOneLine(trim, startX, y, g2d);
				y = printendLine(map.get(str), y, g2d);
			}
		}

		if (list.contains("找零") && Utils.parseBigDecimal(map.get("找零")).compareTo(BigDecimal.ZERO) != 0) {// 找零下分割线打印
			printOneLine("找零:", startX, y, g2d);
			y = printendLine(map.getOrDefault("找零", ""), y, g2d);
			getPrinter();
			y = drawDottedLine(y, g2d);
		}
		
		//print member info
		if("1".equals(map.getOrDefault("memberType","0"))) {
			if(Utils.isNotEmpty(map.getOrDefault(" 助餐姓名",""))) {
				if(Utils.isNotEmpty(map.getOrDefault(" 账户编号",""))) {
					printOneLine(" 账户编号", startX, y, g2d);
					y = printendLine(map.getOrDefault(" 账户编号", ""), y, g2d);
				}
			
			printOneLine(" 助餐姓名", startX, y, g2d);
			y = printendLine(map.getOrDefault(" 助餐姓名", ""), y, g2d);
			if(Utils.isNotEmpty(map.getOrDefault(" 身份证",""))) {
				printOneLine(" 身份证", startX, y, g2d);
				y = printendLine(map.getOrDefault(" 身份证", ""), y, g2d);
			}
			String balanceAmount = map.getOrDefault(" 助餐余额", "");
			
			// The value comes from " 助餐余额" but is printed under the " 储卡余额" label.
			printOneLine(" 储卡余额", startX, y, g2d);
			y = printendLine(balanceAmount, y, g2d);
			// The total count is printed only when a remaining count is present.
			if(Utils.isNotEmpty(map.getOrDefault(" 本月农行优惠剩余次数",""))) {
				printOneLine(" 本月农行优惠总次数", startX, y, g2d);
				y = printendLine(map.getOrDefault(" 本月农行优惠总次数", ""), y, g2d);
				printOneLine(" 本月农行优惠剩余次数", startX, y, g2d);
				y = printendLine(map.getOrDefault(" 本月农行优惠剩余次数", ""), y, g2d);
			}
			}
		}else { 
			if (isMemberInfoPrint(mapKeyString, map)) { // 打印会员信息
				g2d.setFont(minFont);
				String num = map.get("会员卡号");
				// Masks the card number with the same rule as the phone number above.
				if(Utils.isNotEmpty(num)) {
					printOneLine(" 会员卡号:", startX, y, g2d);
					if(containsItem(mapKeyString, "隐藏会员卡号")){
						if(num.length()>8) {
							num = num.substring(0,4)+"****"+num.substring(8);
							y = printendLine(num, y, g2d);
						}else if(num.length()>1) {
							num = num.substring(0,1).concat("****").concat(num.substring(num.length()-1));
							y = printendLine(num, y, g2d);
						}else {
							num = num.substring(0,1).concat("*****");
							y = printendLine(num, y, g2d);
						}
						
					}else {					
						y = printendLine(num, y, g2d);
					}
				}
				 
				// 会员姓名
				if(containsItem(mapKeyString, "会员姓名") && Utils.isNotEmpty(map.get(" 会员姓名"))) {
					printOneLine(" 会员姓名", startX, y, g2d);
					y = printendLine(map.getOrDefault(" 会员姓名", ""), y, g2d);
				}
				//储卡余额
				if(containsItem(mapKeyString, "储卡余额") && Utils.isNotEmpty(map.get(" 储卡余额"))) {	
					printOneLine(" 储卡余额", startX, y, g2d);
					y = printendLine(map.getOrDefault(" 储卡余额", ""), y, g2d);
				}
				//抵现积分 本次积分
				if(containsItem(mapKeyString, "本次积分")) {
					if(Utils.isNotEmpty(map.get(" 抵现积分"))) {
						printOneLine(" 抵现积分", startX, y, g2d);
						y = printendLine(map.get(" 抵现积分"), y, g2d);
					}
					if(Utils.isNotEmpty(map.get(" 本次积分"))) {
						printOneLine(" 本次积分", startX, y, g2d);
						y = printendLine(map.getOrDefault(" 本次积分", ""), y, g2d);
					}
				}
				//剩余积分
				if(containsItem(mapKeyString, "剩余积分") && Utils.isNotEmpty(map.get(" 剩余积分"))) {
					printOneLine(" 剩余积分", startX, y, g2d);
					y = printendLine(map.getOrDefault(" 剩余积分", ""), y, g2d);
				}
				getPrinter();
				y = drawDottedLine(y, g2d);
				y = y + 5;
			}
		}

		g2d.setFont(minFont);
		// 备注
		String remark = map.get("备注");
		if (list.contains("备注") && Utils.isNotEmpty(remark)) {
			y = y + 3;
			int fontSize = foodSizet+3;
			g2d.setFont(minFont);
			remark="备注: "+remark;
			// Wrapping is by character count, not measured width. It allows maxWidth / 11
			// characters per line, since 11 is foodSizet + 3. For example, a maxWidth of 220 gives
			// 20 characters on the first line and 19 on each continuation line, with continuation
			// lines indented by fontSize.
			if(remark.length() <= (maxWidth / fontSize)) {
				y = printOneLine( remark, startX, y, g2d);
			} else {
				y = printOneLine(remark.substring(0, (maxWidth / fontSize)),startX, y, g2d);
				int length = ((remark.length()- (maxWidth / fontSize)) / ((maxWidth / fontSize) - 1));
				List<String> arrayList = new ArrayList<>();
				for (int i = 0; i <= length; i++) {
					String sub = "";
					if(i == length) {
						sub =remark.substring((i+1) * ((maxWidth / fontSize) - 1), remark.length());
					}else {
						sub +=remark.substring((i + 1) * ((maxWidth / fontSize) - 1), (i + 2) * ((maxWidth / fontSize) - 1));
					}
					arrayList.add(sub);
				}
				y = printFor(arrayList, startX +fontSize , y, g2d);
			} 
			getPrinter();
			y = drawDottedLine(y, g2d);
		}

		return y;
	}

	/***
	 * 打印备注
	 * 
	 * @param list 待显示的map 中key的集合
	 * @param map  待显示的map
	 * @param y    打印开始的高度
	 * @param g2d
	 * @return
	 */
	protected static Integer keyAndValueEndForBefore(List<String> list, Map<String, String> map, Integer y, Graphics2D g2d) {
		list = ListSort(list);
		for (String s : list) {}

		// Prints the whole remark on one unwrapped line whenever it is present, regardless of the
		// key list.
		if (Utils.isNotEmpty(map.get("备注"))) {
			String remark = "备注" + ":" + map.get("备注");
			y = printOneLine(remark, startX, y, g2d);
		}

		return y;
	}

	/***
	 * 顺数排序
	 * 
	 * @param list
	 * @return
	 */
	private static List<String> ListSort(List<String> list) {

		// Keeps only the five known keys, in a fixed order, returned as translated labels. Input
		// keys are matched untranslated, and the " 手动优惠" key keeps its leading space.
		List<String> arrayList = new ArrayList<>();
		int i = 0;
		if (list.contains("数量")) {
			arrayList.add(i++, I18n.t("数量"));
		}
		if (list.contains("金额")) {
			arrayList.add(i++, I18n.t("金额"));
		}
		if (list.contains("服务费")) {
			arrayList.add(i++, I18n.t("服务费"));
		}
		if (list.contains(" 手动优惠")) {
			arrayList.add(i++, " 手动优惠");
		}
		if (list.contains("应收金额")) {
			arrayList.add(i++, I18n.t("应收金额"));
		}

		return arrayList;
	}

}
