/*
 * Forwards service calls to a remote side when SystemInfo.getisServer() is true, instead of
 * running them. The target class name, method name, parameter types and arguments go to NewClient
 * as a SocketSendData, and the reply is converted to the method's return type. In every other case
 * the intercepted method runs locally.
 */
package com.nortania.acumen.aop;

import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.acumen.socket.NewClient;
import com.nortania.acumen.socket.SocketSendData;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

public class ServiceAdvice implements MethodInterceptor {
	@Override
	public Object invoke(MethodInvocation invocation) throws Throwable {
		Method method = invocation.getMethod();
		if (SystemInfo.getisServer()) {
			SocketSendData sendData = new SocketSendData();
			sendData.setClassName(invocation.getThis().getClass().getName());
			sendData.setMethodName(method.getName());
			sendData.setParamTypes(method.getParameterTypes());
			sendData.setParams(invocation.getArguments());
			// True only for a single Pages argument. The length check runs first, so index 0 is
			// never read for a method with no arguments.
			sendData.setPagesSearch(sendData.getParams().length == 1 && sendData.getParamTypes()[0] == Pages.class);
			Object responseData = NewClient.intsance().start(sendData);
			// This check comes first, so a List-returning method with a null reply gets an empty
			// list, even when it is a paged search.
			if (method.getReturnType().equals(List.class) && responseData == null) {
				return new ArrayList<>();
			} else if (sendData.isPagesSearch() && responseData != null) {
				// totalCount and pageSize are copied into the caller's own Pages argument. The
				// caller reads paging figures from that argument and gets only the result list as
				// the return value.
				Pages<?> pages = (Pages<?>) invocation.getArguments()[0];
				Pages<?> pagesResult = TypeUtils.castToJavaBean(responseData, Pages.class);
				pages.setTotalCount(pagesResult.getTotalCount());
				pages.setPageSize(pagesResult.getPageSize());
				return TypeUtils.cast(pagesResult.getResults(), method.getGenericReturnType(), ParserConfig.getGlobalInstance());
			} else if (method.getReturnType().equals(List.class) && responseData != null) {
				return TypeUtils.cast(responseData, method.getGenericReturnType(), ParserConfig.getGlobalInstance());
			} else if (responseData != null) {
				responseData = TypeUtils.castToJavaBean(responseData, method.getReturnType());
				//根据返回报文填充原始主键值，以便对Entity进行更新
				if (method.getName().equals("saveOrder")||method.getName().equals("saveOrderItem")) {
					Object param = invocation.getArguments()[0];
					Class<?> paramClazz = param.getClass();
					Method setMethod=paramClazz.getMethod("setId",Integer.class);
					setMethod.invoke(param, responseData);
				}
				return responseData;
			}
			// Reached when the reply is null and the return type is not List, which includes void
			// methods.
			return null;
		}
		Object proceed = invocation.proceed();
		return proceed;
	}
}
