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

	/**
	 * Appends the receipt footer to cmds. Entries in list say which items to print, and map holds
	 * their values. Keys must match exactly: some carry a leading space (" 抹零", " 手动折扣") and some
	 * don't ("服务费", "会员折扣").
	 */
	protected static void yunKeyAndValueEndFor(List<byte[]> cmds,TPosCmd tpc,List<String> list,Map<String,String> map,Boolean isPrintOriginalPrice) throws IOException {
		byte[] splitLine = tpc.GetString("--------------------------------");
		// Working copy: entries are removed from it further down, while list is still read later
		// for "找零" and "备注".
		List<String> mapKeyString = Utils.deepCopy(list);
		// The price-adjustment block runs only if at least one adjustment is present, so a plain
		// order prints none of these lines.
		if ((Utils.isNotEmpty(map.get("服务费"))&&Utils.parseBigDecimal(map.get("服务费")).compareTo(BigDecimal.ZERO)>0)
				|| (Utils.isNotEmpty(map.get("会员折扣"))&&Utils.parseBigDecimal(map.get("会员折扣")).compareTo(BigDecimal.ZERO)>0)
				|| (Utils.isNotEmpty(map.get(" 抹零"))&&Utils.parseBigDecimal(map.get(" 抹零")).compareTo(BigDecimal.ZERO)>0)
				|| (mapKeyString.contains(" 手动折扣")&&Utils.isNotEmpty(map.get(" 手动折扣")))
				|| (mapKeyString.contains(" 手动优惠")&&Utils.isNotEmpty(map.get(" 手动优惠")))) {
			//原价
			String orderOriginalPrice = map.get("原价");
			if(Utils.isNotEmpty(orderOriginalPrice)&&isPrintOriginalPrice){
				yunKeyValue(cmds, tpc,I18n.t("原价"),orderOriginalPrice,Utils.ONE);
			}
			//服务费
			if (Utils.isNotEmpty(map.get("服务费"))&&Utils.parseBigDecimal(map.get("服务费")).compareTo(BigDecimal.ZERO)>0) {
				yunKeyValue(cmds, tpc,I18n.t("服务费"),Utils.parseBigDecimal(map.get("服务费")).toString(),Utils.ONE);
			}
			//抹零
			if (Utils.isNotEmpty(map.get(" 抹零"))
					&& Utils.parseBigDecimal(map.get(" 抹零")).compareTo(BigDecimal.ZERO) > 0 && containsItem(list, "抹零")) {
				yunKeyValue(cmds, tpc,"抹零",Utils.parseBigDecimal(map.get(" 抹零")).toString(),Utils.ONE);
			}
			//会员折扣
			if (Utils.isNotEmpty(map.get("会员折扣"))&&Utils.parseBigDecimal(map.get("会员折扣")).compareTo(BigDecimal.ZERO)>0) {
				// Discounts are shown negated, e.g. a stored 5.00 prints as -5.00.
				yunKeyValue(cmds, tpc,I18n.t("会员折扣"),Utils.parseBigDecimal(map.get("会员折扣")).multiply(BigDecimal.valueOf(-1)).toString(),Utils.ONE);
			}
			//手动折扣
			if (mapKeyString.contains(" 手动折扣")&&Utils.isNotEmpty(map.get(" 手动折扣"))) {
				yunKeyValue(cmds, tpc,I18n.t("手动折扣"),Utils.parseBigDecimal(map.get(" 手动折扣")).multiply(BigDecimal.valueOf(-1)).toString(),Utils.ONE);
			}
			//手动优惠
			if (mapKeyString.contains(" 手动优惠")&&Utils.isNotEmpty(map.get(" 手动优惠"))) {
				String str = map.get(" 手动优惠");
				if (Utils.isJSONObject(str)) {
					JSONObject jsonObject = JSON.parseObject(str, Feature.OrderedField);
					yunKeyValue(cmds, tpc,String.format("%s",jsonObject.getString("name")),jsonObject.getBigDecimal("payMoney").multiply(BigDecimal.valueOf(-1)).toString(),Utils.ONE);
				}else if (Utils.isJSONArray(str)) {
					JSONArray objects = JSON.parseArray(str);
					for (int i = 0; i < objects.size(); i++) {
						JSONObject jsonObject = objects.getJSONObject(i);
						String name = jsonObject.getString("name");
						boolean isPrint = true;
						// A "抹零" entry inside the manual-offer array is dropped unless "抹零" is
						// itself in list.
						if (name.trim().equals("抹零") && !list.contains(name.trim())){
							isPrint = false;
						}
						if (isPrint){
							yunKeyValue(cmds, tpc,String.format("%s",jsonObject.getString("name")),jsonObject.getBigDecimal("payMoney").multiply(BigDecimal.valueOf(-1)).toString(),Utils.ONE);
						}
					}

				}else {
					yunKeyValue(cmds, tpc,I18n.t("手动优惠"),Utils.parseBigDecimal(str).multiply(BigDecimal.valueOf(-1)).toString(),Utils.ONE);
				}
			}

			// This condition differs from the one above: a manual offer alone adds no separator,
			// and the original price only adds one when "合计" is in list.
			if ((Utils.isNotEmpty(map.get("服务费"))&&Utils.parseBigDecimal(map.get("服务费")).compareTo(BigDecimal.ZERO)>0)
					|| (Utils.isNotEmpty(orderOriginalPrice)&&isPrintOriginalPrice && list.contains("合计"))
					|| (Utils.isNotEmpty(map.get(" 抹零"))&&Utils.parseBigDecimal(map.get(" 抹零")).compareTo(BigDecimal.ZERO)>0 && containsItem(list, "抹零"))
					|| (Utils.isNotEmpty(map.get("会员折扣"))&&Utils.parseBigDecimal(map.get("会员折扣")).compareTo(BigDecimal.ZERO)>0)
					|| (mapKeyString.contains(" 手动折扣")&&Utils.isNotEmpty(map.get(" 手动折扣")))) {
				cmds.add(splitLine);
				cmds.add(tpc.GetCrLf(1));
			}
		}
		if (mapKeyString.contains("送货地址")&&Utils.isNotEmpty(map.get("送货地址"))) {
			cmds.add(tpc.GetString(I18n.t("用户信息")));
			if (mapKeyString.contains("联系人")) {
				yunKeyValue(cmds, tpc,I18n.t("联系人"),map.getOrDefault("联系人", ""),Utils.ONE);
			}
			String phone = map.get("联系电话");
			if (Utils.isNotEmpty(phone)) {
				if (mapKeyString.contains("隐藏联系电话")) {
					// Masking: longer than 8 chars keeps the first 4 and everything from index 8,
					// so "13812345678" becomes "1381****678". Lengths 2–8 keep only the first and
					// last char, so "123456" becomes "1****6".
					if (phone.length()>8) {
						phone = phone.substring(0,4).concat("****").concat(phone.substring(8));
					}else if(phone.length()>1) {
						phone = phone.substring(0,1).concat("****").concat(phone.substring(phone.length()-1));
					}else {
						phone = phone.substring(0,1).concat("*****");
					}
				}
				yunKeyValue(cmds, tpc,I18n.t("联系电话"),phone,Utils.ONE);
			}
			if (mapKeyString.contains("送货地址")) {
				yunKeyValue(cmds, tpc,"送货地址",map.getOrDefault("送货地址", ""),Utils.ONE);
			}
			if (mapKeyString.contains("支付方式")) {
				yunKeyValue(cmds, tpc,I18n.t("支付方式"),map.getOrDefault("支付方式", ""),Utils.ONE);
			}
		}

		if (mapKeyString.contains("应收金额")) {
			yunKeyValue(cmds, tpc,I18n.t("应收金额"),map.getOrDefault("应收金额", ""),Utils.ONE);
		}
		if (Utils.isNotEmpty(map.get(" 支付宝"))&&Utils.isJSONArray(map.get(" 支付宝"))) {
			JSONArray jsonArray = JSON.parseArray(map.get(" 支付宝"));
			List<Payment> payments = jsonArray.toJavaList(Payment.class);
			for (Payment p : payments) {
				yunKeyValue(cmds, tpc,p.getName(),p.getPayMoney(),Utils.ONE);
			}
		}
		// Keys printed above, or in the sections below, are removed so the generic loop doesn't
		// print them twice. List.remove drops only the first match, so a duplicated key would
		// still reach the loop.
		mapKeyString.remove("数量");mapKeyString.remove("金额");mapKeyString.remove("原价");mapKeyString.remove("服务费");
		mapKeyString.remove(" 抹零");mapKeyString.remove("会员折扣");mapKeyString.remove(" 会员折扣");
		mapKeyString.remove(" 手动折扣");mapKeyString.remove(" 手动优惠");mapKeyString.remove(" 支付宝");
		mapKeyString.remove("应收金额");mapKeyString.remove("实收金额");mapKeyString.remove("找零");
		mapKeyString.remove("备注");mapKeyString.remove("送货地址");mapKeyString.remove("支付方式");
		mapKeyString.remove("联系电话");mapKeyString.remove("联系人");
		for (String str : mapKeyString) {
			// Member fields are skipped here; they are printed in the member section below.
			if(!str.contains("本次积分")&&!str.contains("隐藏会员卡号")&&!str.contains("会员姓名")&&!str.contains("储卡余额")&&
					!str.contains("会员卡号") && !str.contains("剩余积分") && !str.contains("抵现积分")){
				if (Utils.isNotEmpty(map.get(str))) {
					String trim = str.trim();
					// The label is printed trimmed, but the value is looked up with the untrimmed
					// key.
					yunKeyValue(cmds,tpc,trim,map.get(str),Utils.ONE);
				}
			}
		}
		if (list.contains("找零")) {
			// Change is printed only when it is nonzero.
			if (Utils.parseBigDecimal(map.get("找零")).compareTo(BigDecimal.ZERO)!=0) {
				yunKeyValue(cmds, tpc,I18n.t("找零"),map.getOrDefault("找零", ""),Utils.ONE);
			}
		}
		//助餐员、消费会员
		if ("1".equals(map.getOrDefault("memberType", "0"))){
			if (Utils.isNotEmpty(map.getOrDefault(" 助餐姓名",""))){
				if (Utils.isNotEmpty(map.getOrDefault(" 账户编号",""))){
					yunKeyValue(cmds, tpc," 账户编号",map.getOrDefault(" 账户编号",""),Utils.ONE);
				}
				yunKeyValue(cmds, tpc," 助餐姓名",map.getOrDefault(" 助餐姓名",""),Utils.ONE);
				if (Utils.isNotEmpty(map.getOrDefault(" 身份证",""))){
					yunKeyValue(cmds, tpc," 身份证",map.getOrDefault(" 身份证",""),Utils.ONE);
				}
				yunKeyValue(cmds, tpc," 助餐余额",map.getOrDefault(" 助餐余额",""),Utils.ONE);
				//助餐优惠
				if (Utils.isNotEmpty(map.getOrDefault(" 本月农行优惠剩余次数",""))){
					yunKeyValue(cmds, tpc," 本月农行优惠总次数",map.getOrDefault(" 本月农行优惠总次数",""),Utils.ONE);
					yunKeyValue(cmds, tpc," 本月农行优惠剩余次数",map.getOrDefault(" 本月农行优惠剩余次数",""),Utils.ONE);
				}
			}
		}else if (isMemberInfoPrint(mapKeyString, map)){
			//会员卡号
			String num = map.get("会员卡号");
			if (containsItem(mapKeyString, "隐藏会员卡号")&& Utils.isNotEmpty(num)) {
				if (num.length()>8) {
					num = num.substring(0,4).concat("****").concat(num.substring(8));
				}else if(num.length()>1) {
					num = num.substring(0,1).concat("****").concat(num.substring(num.length()-1));
				}else {
					num = num.substring(0,1).concat("*****");
				}
			}
			if (Utils.isNotEmpty(num)){
				yunKeyValue(cmds, tpc," 会员卡号:",num,Utils.ONE);
			}

			if (containsItem(mapKeyString, "会员姓名")&&Utils.isNotEmpty(map.get(" 会员姓名"))) {
				yunKeyValue(cmds, tpc," 会员姓名",map.getOrDefault(" 会员姓名",""),Utils.ONE);
			}
			if (containsItem(mapKeyString, "储卡余额")&&Utils.isNotEmpty(map.get(" 储卡余额"))) {
				yunKeyValue(cmds, tpc," 储卡余额",map.getOrDefault(" 储卡余额",""),Utils.ONE);
			}
			if (containsItem(mapKeyString, "本次积分")) {
				if (Utils.isNotEmpty(map.get(" 抵现积分"))) {
					yunKeyValue(cmds, tpc," 抵现积分",map.getOrDefault(" 抵现积分",""),Utils.ONE);
				}
				if (Utils.isNotEmpty(map.get(" 本次积分"))) {
					yunKeyValue(cmds, tpc," 本次积分",map.getOrDefault(" 本次积分",""),Utils.ONE);
				}
			}
			if (containsItem(mapKeyString, "剩余积分")&&Utils.isNotEmpty(map.get(" 剩余积分"))) {
				yunKeyValue(cmds, tpc," 剩余积分",map.getOrDefault(" 剩余积分",""),Utils.ONE);
			}
			// The member section always ends with a separator, even if no member line was printed.
			cmds.add(splitLine);
			cmds.add(tpc.GetCrLf(1));
		}

		String remark = map.get("备注");
		// The remark always comes last on the footer.
		if (list.contains("备注") && Utils.isNotEmpty(remark)) {
			remark =  "备注: "+remark;
			cmds.add(tpc.GetString(remark));
		}
	}

}
