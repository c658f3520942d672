/*
 * Makes server calls for user, table and food-status operations. editUser, addUser, deleteTable
 * and batchAddTable each create a new HTTP client and POST a UTF-8 JSON body to a URL from Config.
 * They read the body only when the status is 200, and they close the client in finally through
 * closeQuietly. getUserMaxCode and updateFoodStatus go through HttpRequestUtils instead, using
 * URLs built from SERVER_URL.
 */
package com.nortania.acumen.yun;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.pojo.YunUserEntity;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.wxpay.WXPayUtil;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

public class YunUtils {

	/*
	 * ============================================= 编辑员工
	 * =====================================
	 */
	public static String editUser(YunUserEntity userEntity) {
		// Stays null for a non-200 status or an exception, so callers must treat null as failure.
		// A 200 returns the raw response text.
		String result = null;

		// 实例化httpclient
		org.apache.http.impl.client.CloseableHttpClient client = org.apache.http.impl.client.HttpClients
				.createDefault();

		// 实例化post方法
		HttpPost httpPost = new HttpPost(Config.editUserURL);

		StringEntity stringEntity = new StringEntity(JSON.toJSONString(userEntity), "UTF-8");
		stringEntity.setContentType("application/json;charset=UTF-8");
		httpPost.setEntity(stringEntity);

		try {
			// 执行request请求
			org.apache.http.HttpResponse resp = client.execute(httpPost);

			// A return inside try still runs finally, so the client is closed on this path as
			// well.
			if (resp.getStatusLine().getStatusCode() != 200) {
				return result;
			}

			// 获取result实体
			org.apache.http.HttpEntity he = resp.getEntity();

			result = EntityUtils.toString(he, "UTF-8");
		} catch (Exception t) {
			t.printStackTrace();
		} finally {
			closeQuietly(client);
		}
		return result;
	}
	
	/*
	 * ============================================= 新增员工
	 * =====================================
	 */
	public static BaseDto addUser(YunUserEntity userEntity) {
		String result = null;

		// 实例化httpclient
		org.apache.http.impl.client.CloseableHttpClient client = org.apache.http.impl.client.HttpClients
				.createDefault();

		// 实例化post方法
		HttpPost httpPost = new HttpPost(Config.addUserURL);

		StringEntity stringEntity = new StringEntity(JSON.toJSONString(userEntity), "UTF-8");
		stringEntity.setContentType("application/json;charset=UTF-8");
		httpPost.setEntity(stringEntity);

		try {
			// 执行request请求
			org.apache.http.HttpResponse resp = client.execute(httpPost);

			if (resp.getStatusLine().getStatusCode() != 200) {
				// result has not been read yet at this point, so a non-200 status yields
				// ERROR_CODE with a null message.
				return new BaseDto(BaseDto.ERROR_CODE, result);
			}

			// 获取result实体
			org.apache.http.HttpEntity he = resp.getEntity();

			result = EntityUtils.toString(he, "UTF-8");
			
			// A 200 body that is JSON is mapped onto BaseDto. Any other text is returned as the
			// message of an ERROR_CODE BaseDto.
			Boolean value = Utils.isJsonValue(result);
			if(value) {
				return JSON.parseObject(result).toJavaObject(BaseDto.class);
			}else {
				
				return new BaseDto(BaseDto.ERROR_CODE, result);
			}
			
		} catch (Exception t) {
			t.printStackTrace();
			// Unlike the String-returning calls, this one reports an exception as a BaseDto
			// holding its message rather than as null.
			return new BaseDto(BaseDto.ERROR_CODE, t.getMessage());
		} finally {
			closeQuietly(client);
			
		}
		
	}
	
	/*
	 * ============================================= 删除桌台
	 * =====================================
	 */
	public static String deleteTable(Integer id) {
		String result = null;

		// 实例化httpclient
		org.apache.http.impl.client.CloseableHttpClient client = org.apache.http.impl.client.HttpClients
				.createDefault();

		// 实例化post方法
		HttpPost httpPost = new HttpPost(Config.deletetableURL);

		// The body is only the id as decimal text, sent with a JSON content type, so 42 goes out
		// as "42". id must not be null.
		StringEntity stringEntity = new StringEntity(id.toString(), "UTF-8");
		stringEntity.setContentType("application/json;charset=UTF-8");
		httpPost.setEntity(stringEntity);

		try {
			// 执行request请求
			org.apache.http.HttpResponse resp = client.execute(httpPost);

			if (resp.getStatusLine().getStatusCode() != 200) {
				return result;
			}

			// 获取result实体
			org.apache.http.HttpEntity he = resp.getEntity();

			result = EntityUtils.toString(he, "UTF-8");
		} catch (Exception t) {
			t.printStackTrace();
		} finally {
			closeQuietly(client);
		}
		return result;
	}
	
	/*
	 * ============================================= 批量新增桌台
	 * =====================================
	 */
	public static String batchAddTable(BatchAddTableBean batchAddTableBean) {
		String result = null;

		// 实例化httpclient
		org.apache.http.impl.client.CloseableHttpClient client = org.apache.http.impl.client.HttpClients
				.createDefault();

		// 实例化post方法
		HttpPost httpPost = new HttpPost(Config.batchAddTableURL);

		// Same contract as editUser: the response text on status 200, and null otherwise.
		StringEntity stringEntity = new StringEntity(JSON.toJSONString(batchAddTableBean), "UTF-8");
		stringEntity.setContentType("application/json;charset=UTF-8");
		httpPost.setEntity(stringEntity);

		try {
			// 执行request请求
			org.apache.http.HttpResponse resp = client.execute(httpPost);

			if (resp.getStatusLine().getStatusCode() != 200) {
				return result;
			}

			// 获取result实体
			org.apache.http.HttpEntity he = resp.getEntity();

			result = EntityUtils.toString(he, "UTF-8");
		} catch (Exception t) {
			t.printStackTrace();
		} finally {
			closeQuietly(client);
		}
		return result;
	}

	/**
	 * Close errors are printed rather than thrown, so they cannot replace the return value or
	 * exception of the caller's try block.
	 */
	private static void closeQuietly(org.apache.http.impl.client.CloseableHttpClient client) {
		try {
			client.close();
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}
	}

	public static String getUserMaxCode() {
		String url = App.Server.SERVER_URL + "yun/getUserMaxCode";
		// Sends the Session merchantId as a form field. The code comes from the "message" field
		// and is returned only when returnCode is "ok", otherwise null.
		JSONObject jsonObject = HttpRequestUtils.httpPost(url,"merchantId", Session.getMerchantId());
		String returnCode = jsonObject.getString("returnCode");
		if("ok".equals(returnCode)) {
			return jsonObject.getString("message");
		}
		return null;
	}

	public static JSONObject updateFoodStatus(Integer [] ids,Integer status) {
		String url = App.Server.SERVER_URL + "/shopfood/update";
		StringBuilder builder = new StringBuilder();
		// When Utils.isEmpty rejects ids, no request is sent and a local object in the same
		// returnCode/message shape as a server reply is returned.
		if(Utils.isEmpty(ids)) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("returnCode","error");
			jsonObject.put("message","ids is NULL");
			return jsonObject;
		}
		// Each id is followed by a comma, and the substring below drops the final one, so {3, 7}
		// builds "3,7," and sends "3,7".
		for (Integer id : ids) {
			builder.append(id).append(",");
		}
		JSONObject json = new JSONObject();
		json.put("ids",builder.toString().substring(0,builder.toString().length()-1));
		json.put("status",status);

		//生成签名
		String signature = WXPayUtil.generateSignature(json);
		// The string from generateSignature, not the json object itself, is what goes to httpPost
		// with FORM_DATA.
		JSONObject jsonObject = HttpRequestUtils.httpPost(url,signature,HttpRequestUtils.FORM_DATA,1);
		return jsonObject;
	}

}
