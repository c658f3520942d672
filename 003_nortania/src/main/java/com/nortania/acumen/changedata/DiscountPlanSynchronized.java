/*
 * Pushes the current shop's discount settings and discount plans to the server under
 * "discountAll/pcSet/". The settings call fills in shop and enabled values, signs the object and
 * posts the signed string as form data, then logs the reply. The plan call stamps every plan with
 * session ids and a single timestamp and posts them as JSON under "discountPlan". Both return the
 * server's reply as is.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.pojo.DiscountPlanEntity;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.wxpay.WXPayUtil;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 折价计划对接
 */
public class DiscountPlanSynchronized {

	/**
	 * Built once when the class loads, so it uses SERVER_URL as it stood at that moment.
	 */
	private static String url = App.Server.SERVER_URL + "discountAll/pcSet/";
	private static Logger log = LoggerFactory.getLogger(DiscountPlanSynchronized.class);

	/**
	 * 编辑折价设置
	 *
	 * @param discountAllDto
	 * @return
	 */
	public static JSONObject editDiscountAll(JSONObject discountAllDto) {
		String editUrl = DiscountPlanSynchronized.url + "editDiscountAll";
		discountAllDto.put("shopId", Session.getShopId());
		// isEnabled must be present. It is replaced by Utils.ONE or Utils.ZERO before signing, so
		// the signed value matches the value sent.
		discountAllDto.put("isEnabled", discountAllDto.getBoolean("isEnabled") ? Utils.ONE : Utils.ZERO);
		// Runs after shopId and isEnabled are set, so both are covered. The returned string is the
		// body httpPost sends as FORM_DATA.
		String signature = WXPayUtil.generateSignature(discountAllDto);
		JSONObject httpPost = HttpRequestUtils.httpPost(editUrl,signature, HttpRequestUtils.FORM_DATA, Utils.ZERO);
		log.info(httpPost.toJSONString());
		return httpPost;
	}


	/**
	 * 编辑折价方案
	 *
	 * @param discountPlanEntities
	 * @return
	 */
	public static JSONObject editDiscountPlan(List<DiscountPlanEntity> discountPlanEntities) {
		String editUrl = DiscountPlanSynchronized.url + "editDiscountPlan";
		// A single Date is shared by every plan, so the whole batch carries the same update time.
		Date date = new Date();
		for (DiscountPlanEntity discountPlanEntity : discountPlanEntities) {
			discountPlanEntity.setMerchantId(Session.getMerchantId());
			discountPlanEntity.setShopId(Session.getShopId());
			discountPlanEntity.setOperateId(Session.getUserId());
			discountPlanEntity.setUpdateTime(date);
		}
		JSONObject object = new JSONObject();
		object.put("discountPlan", discountPlanEntities);
		return HttpRequestUtils.httpPost(editUrl, object);
	}
}
