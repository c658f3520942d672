/*
 * Sends local users, tables and foods to the server and reads back simple results. The seven
 * upload methods share one pattern: create a new HTTP client, POST the entity as UTF-8 JSON to a
 * URL from Config, keep the body only on status 200, print any exception, and close the client in
 * finally through closeQuietly. addUser wraps its outcome in a BaseDto rather than a raw string.
 * getUserMaxCode and updateFoodStatus go through HttpRequestUtils against App.Server.SERVER_URL,
 * and updateFoodStatus signs its form with WXPayUtil.generateSignature.
 */
package com.nortania.acumen.yun;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.TableEntity;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.pojo.YunUserEntity;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.wxpay.WXPayUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public class YunUtils {

	// 修改用户到云端
	public static String editUser(YunUserEntity userEntity) {
		// editUser yields the body on HTTP 200 and null otherwise, so a non-200 status and a
		// thrown exception both come back as null.
		String result = null;
		CloseableHttpClient client = HttpClients.createDefault();
		HttpPost httpPost = new HttpPost(Config.editUserURL);

		StringEntity stringEntity = new StringEntity(JSON.toJSONString(userEntity), "UTF-8");
		stringEntity.setContentType("application/json;charset=UTF-8");
		httpPost.setEntity(stringEntity);

		HttpResponse resp;

		try {
			resp = client.execute(httpPost);
			// 判断是否返回200成功
			if (resp.getStatusLine().getStatusCode() == 200) {
				HttpEntity he = resp.getEntity();
				// 获得返回的字符串
				result = EntityUtils.toString(he, "UTF-8");
			}
		} catch (Exception t) {
			t.printStackTrace();
		} finally {
			closeQuietly(client);
		}
		return result;
	}

	/**
	 * A JSON body on 200 is parsed into the returned BaseDto. A non-JSON body becomes an
	 * ERROR_CODE BaseDto carrying that text, and an exception becomes ERROR_CODE with its message.
	 * A non-200 status gives ERROR_CODE with a null message.
	 */
	public static BaseDto addUser(YunUserEntity userEntity) {
		String result = null;
		CloseableHttpClient client = HttpClients.createDefault();
		HttpPost httpPost = new HttpPost(Config.addUserURL);
		StringEntity stringEntity = new StringEntity(JSON.toJSONString(userEntity), "UTF-8");
		stringEntity.setContentType("application/json;charset=UTF-8");
		httpPost.setEntity(stringEntity);
		HttpResponse resp;
		try {
			resp = client.execute(httpPost);
			// 判断是否返回200成功
			if (resp.getStatusLine().getStatusCode() == 200) {
				HttpEntity he = resp.getEntity();
				// 获得返回的字符串
				result = EntityUtils.toString(he, "UTF-8");
				// 判断返回的是否是json 对象
				Boolean value = Utils.isJsonValue(result);
				if (value) {
					// Returning here still runs the finally block, so the client is closed on
					// every path.
					return JSON.parseObject(result).toJavaObject(BaseDto.class);
				} else {
					return new BaseDto(BaseDto.ERROR_CODE, result);
				}
			}
		} catch (Exception t) {
			t.printStackTrace();
			return new BaseDto(BaseDto.ERROR_CODE, t.getMessage());
		} finally {
			closeQuietly(client);
		}
		return new BaseDto(BaseDto.ERROR_CODE, result);
	}

	// 添加桌态到云端
	public static String addTable(TableEntity tableEntity) {
		// Same contract as editUser: the body on HTTP 200, else null.
		String result = null;
		CloseableHttpClient client = HttpClients.createDefault();
		HttpPost httpPost = new HttpPost(Config.addTableURL);

		StringEntity stringEntity = new StringEntity(JSON.toJSONString(tableEntity), "UTF-8");
		stringEntity.setContentType("application/json;charset=UTF-8");
		httpPost.setEntity(stringEntity);

		HttpResponse resp;
		try {
			resp = client.execute(httpPost);
			// 判断是否返回200成功
			if (resp.getStatusLine().getStatusCode() == 200) {
				HttpEntity he = resp.getEntity();
				// 获得返回的字符串
				result = EntityUtils.toString(he, "UTF-8");
			}
		} catch (Exception t) {
			t.printStackTrace();
		} finally {
			closeQuietly(client);
		}
		return result;
	}

	// 更新菜品到云端
	public static String editFood(YunFood yunFood) {

		// Serializes the YunFood with its size and taste lists; the return inside the catch block
		// gives null, like the other failure paths.
		String result = null;
		CloseableHttpClient client = HttpClients.createDefault();
		HttpPost httpPost = new HttpPost(Config.editFoodURL);

		StringEntity stringEntity = new StringEntity(JSON.toJSONString(yunFood), "UTF-8");
		stringEntity.setContentType("application/json;charset=UTF-8");
		httpPost.setEntity(stringEntity);

		HttpResponse resp;
		try {
			resp = client.execute(httpPost);
			// 判断是否返回200成功
			if (resp.getStatusLine().getStatusCode() == 200) {
				HttpEntity he = resp.getEntity();
				// 获得返回的字符串
				result = EntityUtils.toString(he, "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		} finally {
			closeQuietly(client);
		}

		return result;
	}

	// 更新桌态到云端
	public static String updateTable(TableEntity tableEntity) {

		String result = null;
		CloseableHttpClient client = HttpClients.createDefault();
		// Posts to Config.editTableURL where addTable uses Config.addTableURL, and otherwise has
		// the same result contract.
		HttpPost httpPost = new HttpPost(Config.editTableURL);

		StringEntity stringEntity = new StringEntity(JSON.toJSONString(tableEntity), "UTF-8");
		stringEntity.setContentType("application/json;charset=UTF-8");
		httpPost.setEntity(stringEntity);

		HttpResponse resp;
		try {
			resp = client.execute(httpPost);
			// 判断是否返回200成功
			if (resp.getStatusLine().getStatusCode() == 200) {
				HttpEntity he = resp.getEntity();
				// 获得返回的字符串
				result = EntityUtils.toString(he, "UTF-8");
			}
		} catch (Exception t) {
			t.printStackTrace();
		} finally {
			closeQuietly(client);
		}
		return result;
	}

	/**
	 * id.toString() runs before the try, so a null id throws to the caller; the body is only the
	 * id's digits, e.g. 42 becomes "42", sent with the JSON content type.
	 */
	public static String deleteTable(Integer id) {
		String result = null;
		CloseableHttpClient client = HttpClients.createDefault();
		HttpPost httpPost = new HttpPost(Config.deletetableURL);

		StringEntity stringEntity = new StringEntity(id.toString(), "UTF-8");
		stringEntity.setContentType("application/json;charset=UTF-8");
		httpPost.setEntity(stringEntity);

		HttpResponse resp;

		try {
			resp = client.execute(httpPost);
			// 判断是否返回200成功
			if (resp.getStatusLine().getStatusCode() == 200) {
				HttpEntity he = resp.getEntity();
				// 获得返回的字符串
				result = EntityUtils.toString(he, "UTF-8");
			}
		} catch (Exception t) {
			t.printStackTrace();
		} finally {
			closeQuietly(client);
		}

		return result;
	}

	/**
	 * Sends the whole BatchAddTableBean in one request and returns the body on HTTP 200, else
	 * null.
	 */
	public static String batchAddTable(BatchAddTableBean batchAddTableBean) {

		String result = null;
		CloseableHttpClient client = HttpClients.createDefault();
		HttpPost httpPost = new HttpPost(Config.batchAddTableURL);
		StringEntity stringEntity = new StringEntity(JSON.toJSONString(batchAddTableBean), "UTF-8");
		stringEntity.setContentType("application/json;charset=UTF-8");
		httpPost.setEntity(stringEntity);
		HttpResponse resp;

		try {
			resp = client.execute(httpPost);
			// 判断是否返回200成功
			if (resp.getStatusLine().getStatusCode() == 200) {
				HttpEntity he = resp.getEntity();
				// 获得返回的字符串
				result = EntityUtils.toString(he, "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		} finally {
			closeQuietly(client);
		}

		return result;
	}

	/**
	 * A failure to close is printed and swallowed, so it never replaces the result the caller
	 * returns.
	 */
	private static void closeQuietly(CloseableHttpClient client) {
		try {
			client.close();
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 	云端的用户编码
	 */
	public static String getUserMaxCode() {
		// Posts the Session merchantId as a form field and returns the "message" value only when
		// returnCode is "ok", otherwise null.
		String url = App.Server.SERVER_URL + "yun/getUserMaxCode";
		JSONObject jsonObject = HttpRequestUtils.httpPost(url, "merchantId", Session.getMerchantId());
		String returnCode = jsonObject.getString("returnCode");
		if ("ok".equals(returnCode)) {
			return jsonObject.getString("message");
		}
		return null;
	}

	public static JSONObject updateFoodStatus(Integer[] foodIds,Integer status){
		String url = App.Server.SERVER_URL + "/shopfood/update";
		StringBuilder stringBuilder =  new StringBuilder();
		// When Utils.isEmpty reports the ids empty, an error JSON is returned and no request is
		// made.
		if(Utils.isEmpty(foodIds)){
			JSONObject errorJson = new JSONObject();
			errorJson.put("returnCode","error");
			errorJson.put("message","ids is NULL");
			return errorJson;
		}
		// Joins the ids with commas, and the trailing comma is cut off below; e.g. [3, 7] becomes
		// "3,7".
		for(Integer id:foodIds){
			stringBuilder.append(id).append(",");
		}
		JSONObject json = new JSONObject();
		json.put("ids",stringBuilder.toString().substring(0,stringBuilder.toString().length()-1));
		json.put("status",status);
		// The ids and status go into WXPayUtil.generateSignature, and its string output is what
		// gets posted as the form body.
		String message = WXPayUtil.generateSignature(json);
		return HttpRequestUtils.httpPost(url, message, HttpRequestUtils.FORM_DATA,1);
	}

}
