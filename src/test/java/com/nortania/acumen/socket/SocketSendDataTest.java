/*
 * Reproduces the master/slave message path without sockets. A SocketSendData is turned into one
 * line of fastjson text and parsed back. Its method is then looked up by methodName and
 * paramTypes, and parameters are converted where parsing changed their type. Target provides a
 * method with Integer, Map and String parameters to cover each case.
 */
package com.nortania.acumen.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.TypeUtils;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;

/**
 * 副机把服务调用转给主机时的报文规则：NewClient 以一行 JSON 发出 SocketSendData，
 * NewServer 解析后按 methodName + paramTypes 找到方法，参数类型不符的按 paramTypes 转换后调用。
 */
public class SocketSendDataTest {

	/** 代替 GetSqlite 里的服务 */
	public static class Target {
		public String describe(Integer id, Map<String, Object> params, String remark) {
			return id + ":" + params.get("k") + ":" + remark;
		}
	}

	@Test
	public void forwardedCallSurvivesOneLineOfJsonAndFindsTheMethod() throws Exception {
		Method method = Target.class.getMethod("describe", Integer.class, Map.class, String.class);
		SocketSendData sent = new SocketSendData();
		sent.setClassName(Target.class.getName());
		sent.setMethodName(method.getName());
		sent.setParamTypes(method.getParameterTypes());
		// "a\nb" holds a newline so the test can show that JSON escaping keeps the message on one
		// line.
		sent.setParams(new Object[] { 7, Collections.singletonMap("k", "v"), "a\nb" });
		sent.setPagesSearch(false);

		// NewClient: pw.println(JSON.toJSONString(sendData))；NewServer 按行读取
		String line = JSON.toJSONString(sent);
		// A raw newline would split the message, since the server reads one line per request.
		assertFalse(line.contains("\n"));

		// NewServer.exec
		SocketSendData received = JSON.parseObject(line, SocketSendData.class);
		assertEquals(Target.class.getName(), received.getClassName());
		assertArrayEquals(method.getParameterTypes(), received.getParamTypes());
		assertFalse(received.isPagesSearch());
		// The lookup uses the declared paramTypes, not the runtime classes of params.
		Method found = Class.forName(received.getClassName()).getMethod(received.getMethodName(), received.getParamTypes());
		Object[] params = received.getParams();
		for (int j = 0; j < params.length; j++) {
			// JSON parsing can yield values of other classes than the declared ones. Each non-null
			// value that is not assignable to its declared type is converted with
			// TypeUtils.castToJavaBean, and nulls are left as they are.
			if (params[j] != null && !received.getParamTypes()[j].isAssignableFrom(params[j].getClass())) {
				params[j] = TypeUtils.castToJavaBean(params[j], received.getParamTypes()[j]);
			}
		}
		// The result "7:v:a\nb" shows that all three arguments arrived intact, newline included.
		assertEquals("7:v:a\nb", found.invoke(new Target(), params));
	}

	@Test
	public void pagesSearchFlagTravels() {
		// Only the flag is set and the rest stays null; the flag must still survive the round
		// trip.
		SocketSendData sent = new SocketSendData();
		sent.setPagesSearch(true);
		assertTrue(JSON.parseObject(JSON.toJSONString(sent), SocketSendData.class).isPagesSearch());
	}
}
