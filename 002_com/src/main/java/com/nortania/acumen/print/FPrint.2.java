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
     * Shared by all printers of this class and passed to every splitLine call here.
     */
    protected static int dottedLineType = 0;

    /**
     * Returns false on null inputs. Item names are matched by substring, but the value keys carry
     * a leading space except "会员卡号", so both spellings must stay as they are.
     */
    protected static boolean isMemberInfoPrint(List<String> mapKeyString,Map<String, String> map){
        if(mapKeyString==null || map ==null) return false;
        for(String str:mapKeyString) {
            if(str == null) continue;
            if (str.contains("会员卡号") && Utils.isNotEmpty(map.get("会员卡号")))
                return true;
            if (str.contains("会员姓名") && Utils.isNotEmpty(map.get(" 会员姓名")))
                return true;
            if (str.contains("储卡余额") && Utils.isNotEmpty(map.get(" 储卡余额")))
                return true;
            if (str.contains("本次积分") && Utils.isNotEmpty(map.get(" 本次积分")))
                return true;
            if (str.contains("剩余积分") && Utils.isNotEmpty(map.get(" 剩余积分")))
                return true;
        }
        return false;
    }

    /**
     * Substring match, so "抹零" also finds an entry stored as " 抹零".
     */
    protected static boolean containsItem(List<String> mapKeyString,String keyword){
        if(mapKeyString==null || keyword ==null) return false;
        for (String str : mapKeyString){
            if(str!=null && str.contains(keyword))
                return true;
        }
        return false;
    }

    // 商品Item后面部分
    protected static void yiKeyAndValueEndFor(StringBuilder content, List<String> list,Map<String, String> map,Boolean isPrintOriginalPrice) throws IOException {
        // Work on a copy because the removals below would otherwise shrink the caller's list;
        // later checks for 找零, 合计, 抹零 and 备注 read the original list.
        List<String> mapKeyString = Utils.deepCopy(list);
        // The adjustment section prints only when a service fee, member discount or rounding is
        // positive, or a manual discount or offer is configured and has a value. 原价 therefore
        // never prints without one of these.
        if (
            (Utils.isNotEmpty(map.get("服务费")) && Utils.parseBigDecimal(map.get("服务费")).compareTo(BigDecimal.ZERO)>0)
                ||
            (Utils.isNotEmpty(map.get("会员折扣")) && Utils.parseBigDecimal(map.get("会员折扣")).compareTo(BigDecimal.ZERO)>0)
                ||
            (Utils.isNotEmpty(map.get(" 抹零")) && Utils.parseBigDecimal(map.get(" 抹零")).compareTo(BigDecimal.ZERO)>0)
                ||
            (
                // 手动折扣打印
                mapKeyString.contains(" 手动折扣") && Utils.isNotEmpty(map.get(" 手动折扣"))
                    ||
                // 手动优惠打印
                mapKeyString.contains(" 手动优惠") && Utils.isNotEmpty(map.get(" 手动优惠"))
            )
        ) {
            String orderOriginalPrice = map.get("原价");
            if (Utils.isNotEmpty(orderOriginalPrice) && isPrintOriginalPrice) {
                content.append(YiLianYunService.fontLR(I18n.t("原价"),orderOriginalPrice));
            }
            if (Utils.isNotEmpty(map.get("服务费")) && Utils.parseBigDecimal(map.get("服务费")).compareTo(BigDecimal.ZERO)>0) {
                content.append(YiLianYunService.fontLR(I18n.t("服务费"),Utils.parseBigDecimal(map.get("服务费")).toString()));
            }
            if (Utils.isNotEmpty(map.get(" 抹零")) && Utils.parseBigDecimal(map.get(" 抹零")).compareTo(BigDecimal.ZERO)>0 && containsItem(list,"抹零")) {
                content.append(YiLianYunService.fontLR("抹零",Utils.parseBigDecimal(map.get(" 抹零")).toString()));
            }
            if (Utils.isNotEmpty(map.get("会员折扣")) && Utils.parseBigDecimal(map.get("会员折扣")).compareTo(BigDecimal.ZERO)>0) {
                // Discounts are negated so they print as deductions, e.g. 5.00 becomes -5.00.
                content.append(YiLianYunService.fontLR(I18n.t("会员折扣"),Utils.parseBigDecimal(map.get("会员折扣")).multiply(BigDecimal.valueOf( -1)).toString()));
            }
            // 手动折扣打印
            if (mapKeyString.contains(" 手动折扣") && Utils.isNotEmpty(map.get(" 手动折扣"))) {
                content.append(YiLianYunService.fontLR(I18n.t("手动折扣"),Utils.parseBigDecimal(map.get(" 手动折扣")).multiply(BigDecimal.valueOf( -1)).toString()));
            }
            // 手动优惠打印
            if (mapKeyString.contains(" 手动优惠") && Utils.isNotEmpty(map.get(" 手动优惠"))) {
                String str = map.get(" 手动优惠");
                // The manual offer may be a single JSON object, a JSON array of name/payMoney
                // entries, or a plain number. Each form prints its amounts negated.
                if(Utils.isJSONObject(str)){
                    JSONObject jsonObject = JSON.parseObject(str, Feature.OrderedField);
                    content.append(YiLianYunService.fontLR(String.format("%s",jsonObject.getString("name")),
                        jsonObject.getBigDecimal("payMoney").multiply(BigDecimal.valueOf(-1)).toString())
                    );
                }else if(Utils.isJSONArray(str)) {
                    JSONArray objects = JSON.parseArray(str);
                    for (int i = 0; i < objects.size(); i++) {
                        JSONObject jsonObject = objects.getJSONObject(i);
                        String name = jsonObject.getString("name");
                        boolean isPrint = true;
                        // A 抹零 entry inside the array is suppressed unless 抹零 is a configured item
                        // in the caller's list.
                        if (name.trim().equals("抹零") && !list.contains(name.trim())){
                            isPrint = false;
                        }
                        if(isPrint){
                            content.append(YiLianYunService.fontLR(String.format("%s",jsonObject.getString("name")),
                                jsonObject.getBigDecimal("payMoney").multiply(BigDecimal.valueOf( -1)).toString())
                            );
                        }
                    }
                }else{
                    content.append(YiLianYunService.fontLR(I18n.t("手动优惠"),Utils.parseBigDecimal(str).multiply(BigDecimal.valueOf( -1)).toString()));
                }
            }

            // The dotted separator follows the adjustment lines only when one of these conditions
            // held. For 原价 this additionally needs 合计 configured.
            if (
               (Utils.isNotEmpty(map.get("服务费")) && Utils.parseBigDecimal(map.get("服务费")).compareTo(BigDecimal.ZERO)>0)
               ||
               (Utils.isNotEmpty(orderOriginalPrice) && isPrintOriginalPrice && list.contains("合计"))
                ||
               (Utils.isNotEmpty(map.get(" 抹零")) && Utils.parseBigDecimal(map.get(" 抹零")).compareTo(BigDecimal.ZERO)>0 && containsItem(list,"抹零"))
                ||
               (Utils.isNotEmpty(map.get("会员折扣")) && Utils.parseBigDecimal(map.get("会员折扣")).compareTo(BigDecimal.ZERO)>0)
                ||
                // 手动折扣打印
               (mapKeyString.contains(" 手动折扣") && Utils.isNotEmpty(map.get(" 手动折扣")))

            ) {
                content.append(YiLianYunService.splitLine(dottedLineType));
            }
        }

        // 配送地址打印
        if (mapKeyString.contains("送货地址") && Utils.isNotEmpty(map.get("送货地址"))) {
            content.append(I18n.t("用户信息"));
            if (mapKeyString.contains("联系人"))
                content.append( YiLianYunService.fontLR(I18n.t("联系人"),map.getOrDefault("联系人","")));
            String phone = map.get("联系电话");
            if (Utils.isNotEmpty(phone)){
                if (mapKeyString.contains("隐藏联系电话")) {
                    // Over 8 characters, keep the first 4 and the tail from index 8, e.g.
                    // 13812345678 becomes 1381****678. With 2 to 8 characters keep only the first
                    // and last around four stars, e.g. 12345 becomes 1****5. A single character
                    // gets five stars.
                    if(phone.length() > 8)
                        phone = phone.substring(0,4)+"****"+phone.substring(8);
                    else if (phone.length() > 1)
                        phone = phone.substring(0,1).concat("****").concat(phone.substring(phone.length() - 1));
                    else
                        phone = phone.substring(0,1).concat("*****");
                }
                content.append( YiLianYunService.fontLR(I18n.t("联系电话"),phone));
            }

            if (mapKeyString.contains("送货地址"))
                content.append( YiLianYunService.fontLR("送货地址",map.getOrDefault("送货地址","")));
            if (mapKeyString.contains("支付方式")) {
                content.append(YiLianYunService.fontLR(I18n.t("支付方式"),map.getOrDefault("支付方式","")));
            }
        }

        // 支付信息打印
        if (mapKeyString.contains("应收金额"))
            content.append( YiLianYunService.fontLR(I18n.t("应收金额"),map.getOrDefault("应收金额","")));

        // The payment breakdown prints whenever the value is a JSON array, regardless of whether
        // it is a configured item.
        if (Utils.isNotEmpty(map.get(" 支付宝")) && Utils.isJSONArray(map.get(" 支付宝"))) {
            JSONArray jsonArray = JSON.parseArray(map.get(" 支付宝"));
            List<Payment> payments = jsonArray.toJavaList(Payment.class);
            for(Payment p:payments){
                content.append(YiLianYunService.fontSLR(p.getName(),p.getPayMoney()));
            }
        }

        // These keys are printed by dedicated blocks above or below, so they come out of the copy
        // to keep the generic loop from printing them twice. List.remove drops only the first
        // match, so a duplicated key would still reach the loop.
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

        //普通打印项
        for (String str : mapKeyString) {
            // Member fields are skipped here because the member block further down prints them in
            // a fixed order.
            if (str.contains("本次积分") || str.contains("隐藏会员卡号") || str.contains("会员姓名") || str.contains("储卡余额") || str.contains("会员卡号")|| str.contains("剩余积分")||str.contains("抵现积分")) continue;
            if (Utils.isNotEmpty(map.get(str))) {
                String trim = str.trim();
                content.append( YiLianYunService.fontLR(trim,map.get(str)));
            }
        }

        // 找零打印
        if (list.contains("找零") && Utils.parseBigDecimal(map.get("找零")).compareTo(BigDecimal.ZERO)!=0) {
            content.append(YiLianYunService.fontSLR(I18n.t("找零"),map.getOrDefault("找零","")));
        }

        //助餐项目打印
        if ("1".equals(map.getOrDefault("memberType","0"))){
            // 会员或助餐卡
            if (Utils.isNotEmpty(map.getOrDefault(" 助餐姓名", ""))) {
                if (Utils.isNotEmpty(map.getOrDefault(" 账户编号", "")))
                    content.append( YiLianYunService.fontLR(" 账户编号",map.getOrDefault(" 账户编号", "")));
                content.append( YiLianYunService.fontLR(" 助餐姓名",map.getOrDefault(" 助餐姓名", "")));
                if (Utils.isNotEmpty(map.getOrDefault(" 身份证", "")))
                    content.append( YiLianYunService.fontLR(" 身份证",map.getOrDefault(" 身份证", "")));
                content.append( YiLianYunService.fontLR(" 助餐余额",map.getOrDefault(" 助餐余额","")));
                // The monthly total is printed only alongside a non-empty remaining count.
                if (Utils.isNotEmpty(map.getOrDefault(" 本月农行优惠剩余次数", ""))) {
                    content.append( YiLianYunService.fontLR(" 本月农行优惠总次数",map.getOrDefault(" 本月农行优惠总次数", "")));
                    content.append( YiLianYunService.fontLR(" 本月农行优惠剩余次数",map.getOrDefault(" 本月农行优惠剩余次数", "")));
                }
            }
        }else{
        // 增值会员项目打印
            if (isMemberInfoPrint(mapKeyString,map)) {
                String num = map.get("会员卡号");
                // Masked with the same rules as the phone number above.
                if (mapKeyString.contains("隐藏会员卡号") && Utils.isNotEmpty(num)) {
                    if(num.length() > 8)
                        num = num.substring(0,4)+"****"+num.substring(8);
                    else if (num.length() > 1)
                        num = num.substring(0,1).concat("****").concat(num.substring(num.length() - 1));
                    else
                        num = num.substring(0,1).concat("*****");
                }
                if (Utils.isNotEmpty(num))
                    content.append( YiLianYunService.fontLR(" 会员卡号:", num));

                if(containsItem(mapKeyString,"会员姓名") && Utils.isNotEmpty(map.get(" 会员姓名")))
                    content.append( YiLianYunService.fontLR(" 会员姓名",map.getOrDefault(" 会员姓名","")));
                if(containsItem(mapKeyString,"储卡余额") && Utils.isNotEmpty(map.get(" 储卡余额")))
                    content.append( YiLianYunService.fontLR(" 储卡余额",map.getOrDefault(" 储卡余额","")));
                // 抵现积分 has no switch of its own and prints under the 本次积分 switch.
                if(containsItem(mapKeyString,"本次积分")){
                    if(Utils.isNotEmpty(map.get(" 抵现积分")))
                        content.append( YiLianYunService.fontLR(" 抵现积分",map.getOrDefault(" 抵现积分","")));
                    if(Utils.isNotEmpty(map.get(" 本次积分")))
                        content.append( YiLianYunService.fontLR(" 本次积分",map.getOrDefault(" 本次积分","")));
                }
                if(containsItem(mapKeyString,"剩余积分") && Utils.isNotEmpty(map.get(" 剩余积分")))
                    content.append( YiLianYunService.fontLR(" 剩余积分",map.getOrDefault(" 剩余积分","")));
                // Closes the member block with the same separator style as the adjustments.
                content.append( YiLianYunService.splitLine(dottedLineType));
            }
        }
        // 备注打印
        String remark = map.get("备注");
        // Checks the original list, because 备注 was removed from the copy.
        if(list.contains("备注") && Utils.isNotEmpty(remark)){
            remark = "备注: "+ remark;
            content.append(remark);
        }
    }
}
