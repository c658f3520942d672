/*
 * Sends an exception log record to the server: it stamps the entity with the current merchant,
 * shop and employee from Session, posts it as JSON to log/addLog and returns the reply converted
 * to a BaseDto.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.pojo.ExceptionLogEntity;
import com.nortania.acumen.utils.HttpRequestUtils;

public class LogSynchronized {
	/**
	 * 记录日志到云端
	 * 
	 * @param exceptionLogEntity
	 */
	public static BaseDto addExceLog(ExceptionLogEntity exceptionLogEntity) {
		String url = App.Server.SERVER_URL + "log/addLog";
		// The caller's entity is changed in place, and Session must already hold shop and user
		// info, because their getters are dereferenced here.
		exceptionLogEntity.setMerchantId(Session.getMerchantId());
		exceptionLogEntity.setShopId(Session.getShopId());
		exceptionLogEntity.setShopName(Session.getShopInfo().getShopName());
		exceptionLogEntity.setEmployeeId(Session.getUserInfo().getId());
		exceptionLogEntity.setEmployeeName(Session.getUserName());
		// 调用云端新增方法
		JSONObject data = (JSONObject) JSONObject.toJSON(exceptionLogEntity);
		data = HttpRequestUtils.httpPost(url, data);
		return data.toJavaObject(BaseDto.class);
	}
}
