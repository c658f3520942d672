/*
 * Intercepts service method calls and, when SystemInfo.getisServer() is true, sends the call over
 * a socket through NewClient instead of running it, then converts the reply to the method's return
 * type; otherwise the real method runs. A List method with no reply gets an empty list, a paged
 * search copies totals into the caller's Pages argument, other List replies are cast to the
 * generic return type, and bean replies are cast to the return class. For listed insert methods
 * the returned key is written back into the argument. An empty reply for a non-List method gives
 * null.
 */
package com.nortania.acumen.aop;

import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.acumen.service.impl.FoodSalesPromotionServiceImpl;
import com.nortania.acumen.service.impl.MealBrandServiceImpl;
import com.nortania.acumen.service.impl.PaymentRecordServiceImpl;
import com.nortania.acumen.service.impl.PrintAreaServiceImpl;
import com.nortania.acumen.service.impl.ShopServiceImpl;
import com.nortania.acumen.service.impl.ShopTableServiceImpl;
import com.nortania.acumen.service.impl.TableResevationServiceImpl;
import com.nortania.acumen.socket.NewClient;
import com.nortania.acumen.socket.SocketSendData;
import com.nortania.acumen.utils.Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * Service 方法拦截，副机时通过 socket 转发调用
 *
 */
public class ServiceAdvice implements MethodInterceptor {
	private static Logger logger=LoggerFactory.getLogger(ServiceAdvice.class);
	@Override
	public Object invoke(MethodInvocation invocation) throws Throwable {
		try {
			Method method = invocation.getMethod();
			// className is the declaring class of the reflected Method, so the checks against the
			// ServiceImpl names below match only when that Method comes from the implementation
			// class itself.
			Class<?> clazz = method.getDeclaringClass();
			String className = clazz.getName();
			String methodName = method.getName();
			if (SystemInfo.getisServer()) {
				Class<ShopServiceImpl> shopServiceClass = ShopServiceImpl.class;
				// If ShopServiceImpl loses upDateShop(List), getMethod throws, and every forwarded
				// call throws through the outer catch.
				Method upDateShopMethod = shopServiceClass.getMethod("upDateShop", List.class);
				// Calls to ShopServiceImpl.upDateShop are dropped and return null; they are never
				// forwarded.
				if (shopServiceClass.getName().equals(className) && upDateShopMethod.getName().equals(methodName)) {
					return null;
				}

				SocketSendData sendData = new SocketSendData();
				// The target's runtime class is sent, not the declaring class, together with the
				// parameter types and the argument values.
				sendData.setClassName(invocation.getThis().getClass().getName());
				sendData.setMethodName(method.getName());
				sendData.setParamTypes(method.getParameterTypes());
				sendData.setParams(invocation.getArguments());
				// A call counts as a paged search only with exactly one parameter of type Pages;
				// the length check runs first, so a method with no parameters never indexes an
				// empty array.
				sendData.setPagesSearch(sendData.getParams().length == 1 && sendData.getParamTypes()[0] == Pages.class);
				Object responseData = NewClient.intsance().start(sendData);
				// A List method whose forwarded call returned null yields an empty list, so
				// callers can iterate without a null check.
				if (method.getReturnType().equals(List.class) && responseData == null) {
					return new ArrayList<>();
				}

				if (sendData.isPagesSearch() && Utils.isNotEmpty(Utils.toString(responseData))) {
					// The caller's own Pages object takes totalCount and pageSize from the reply,
					// while the result list becomes the return value, cast to the method's generic
					// return type.
					Pages<?> pages = (Pages<?>) invocation.getArguments()[0];
					Pages<?> pagesResult = (Pages<?>) TypeUtils.castToJavaBean(responseData, Pages.class);
					pages.setTotalCount(pagesResult.getTotalCount());
					pages.setPageSize(pagesResult.getPageSize());
					return TypeUtils.cast(pagesResult.getResults(), method.getGenericReturnType(),
							ParserConfig.getGlobalInstance());
				}

				if (method.getReturnType().equals(List.class) && Utils.isNotEmpty(Utils.toString(responseData))) {
					return TypeUtils.cast(responseData, method.getGenericReturnType(), ParserConfig.getGlobalInstance());
				} else if (Utils.isNotEmpty(Utils.toString(responseData))) {
					try {
						responseData = TypeUtils.castToJavaBean(responseData, method.getReturnType());
						// A forwarded insert leaves the caller's argument without its generated
						// key; the key comes back as the reply and is written into the argument
						// through a setter taking one Integer. For example,
						// PaymentRecordServiceImpl.insertSelective calls setRecordId on its first
						// argument, while saveOrder and saveOrderItem use setId.
						if (methodName.equals("saveOrder")
								|| methodName.equals("saveOrderItem")
								|| (methodName.equals("insertSelective")
									&& PaymentRecordServiceImpl.class.getName().equals(className))
								|| (methodName.equals("insertSelective")
									&& TableResevationServiceImpl.class.getName().equals(className))
								|| (methodName.equals("insertSelective")
									&& FoodSalesPromotionServiceImpl.class.getName().equals(className))
								|| (methodName.equals("insertPrintArea")
									&& PrintAreaServiceImpl.class.getName().equals(className))
								|| (methodName.equals("insertBySelective")
									&& ShopTableServiceImpl.class.getName().equals(className))
								|| (methodName.equals("insert")
									&& MealBrandServiceImpl.class.getName().equals(className))) {//处理新增主键返回问题
							Object param = invocation.getArguments()[0];
							Class<?> paramClazz = param.getClass();
							String name = "setId";
							if (PaymentRecordServiceImpl.class.getName().equals(className)) {
								name = "setRecordId";
							} else if (TableResevationServiceImpl.class.getName().equals(className)) {
								name = "setReservationId";
							} else if (FoodSalesPromotionServiceImpl.class.getName().equals(className)) {
								name = "setPromotionId";
							}else if (MealBrandServiceImpl.class.getName().equals(className)) {
								name = "setBrandId";
							}
							// getMethod finds only a public setter whose parameter is exactly
							// Integer; if none exists, the exception is logged and control falls
							// to the final return, which still gives back the cast reply.
							Method setMethod = paramClazz.getMethod(name, Integer.class);
							setMethod.invoke(param, responseData);

						}
						return responseData;
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
						logger.error("NoSuchMethodException:"+e.getMessage());
					} catch (SecurityException e) {
						e.printStackTrace();
						logger.error("SecurityException:"+e.getMessage());
					} catch (IllegalAccessException e) {
						e.printStackTrace();
						logger.error("IllegalAccessException:"+e.getMessage());
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						logger.error("IllegalArgumentException:"+e.getMessage());
					} catch (InvocationTargetException e) {
						e.printStackTrace();
						logger.error("InvocationTargetException:"+e.getMessage());
					}
				} else {
					// An empty or null reply for a method that does not return a List gives null.
					return null;
				}
				return responseData;
			}else {
				// When the flag is false, the interceptor only runs the real method.
				return invocation.proceed();
			}
		} catch (Throwable throwable) {
			// Every failure, including one from the real method, is printed and rethrown
			// unchanged.
			throwable.printStackTrace();
			throw throwable;
		}
	}
}
