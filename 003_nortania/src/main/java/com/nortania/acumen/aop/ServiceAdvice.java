/*
 * Intercepts service calls and chooses where they run: when SystemInfo.getisServer() is true, the
 * call is packed into a SocketSendData and sent through NewClient, and the reply is cast back to
 * the method's return type; otherwise the real method runs locally through proceed(). On the
 * remote path, insert-style methods have the returned id written back onto their first argument,
 * and paged queries copy the total count and page size back into the caller's Pages object. Table
 * panel reloads are triggered around ShopTableServiceImpl calls, and a static timestamp limits one
 * of them to once per ten seconds.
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
import com.nortania.acumen.service.impl.ShopTableServiceImpl;
import com.nortania.acumen.service.impl.TableResevationServiceImpl;
import com.nortania.acumen.socket.NewClient;
import com.nortania.acumen.socket.SocketSendData;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.TableInfoPanel;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceAdvice implements MethodInterceptor {
	private static Logger logger=LoggerFactory.getLogger(ServiceAdvice.class);
	/**
	 * Shared by every interceptor instance and thread; it only ever holds the single updateTimeKey
	 * entry, the time in milliseconds of the last throttled panel reload.
	 */
	private static Map<String, Long> updateTimeMap = new ConcurrentHashMap<>();
	private static final String updateTimeKey ="updateTime";
    @Override
    public Object invoke(MethodInvocation invocation) throws Throwable {
        try{
        	Method method = invocation.getMethod();
            Class<?> declaringClass = method.getDeclaringClass();
            // className comes from the method's declaring class, so the name checks below match
            // where the method is declared, not the runtime class of the target.
            String className = declaringClass.getName();
            String methodName = method.getName();
            //打印桌位的方法
            Class<ShopTableServiceImpl> shopTableServiceClass = ShopTableServiceImpl.class;
            // Looked up on every call. If either signature on ShopTableServiceImpl changes,
            // getMethod throws, the outer catch passes it on, and every intercepted call fails
            // that way.
            Method selectDtoByPrimaryKey = shopTableServiceClass.getMethod("selectDtoByPrimaryKey", Integer.class);
            Method updateUpload=shopTableServiceClass.getMethod("updateUpload", Integer.class);
            //打印桌位同步显示
        	// Reloaded after the call itself, on both sides.
        	boolean tableUpload = shopTableServiceClass.getName().equals(className)&&updateUpload.getName().equals(methodName);
    		//服务端的客户端处理
        	if(SystemInfo.getisServer()){
            	//打印桌位同步显示，10秒内不重复
        		if(shopTableServiceClass.getName().equals(className)&&selectDtoByPrimaryKey.getName().equals(methodName)){
            		long timeMillis = System.currentTimeMillis();
            		Long updateTime = updateTimeMap.get(updateTimeKey);
            		// Example: last reload stored at 1000 ms; a call at 9000 ms gives 8000, which
            		// is not above 10000, so there is no reload; a call at 11001 ms gives 10001,
            		// reloads and stores 11001.
            		if(updateTime==null || timeMillis - updateTime>10 * 1000L){
            			TableInfoPanel.instance().load();
            			updateTimeMap.put(updateTimeKey, timeMillis);
            		}
            	}
            	SocketSendData sendData = new SocketSendData();
            	// Unlike className, this sends the runtime class of the target object, which can
            	// differ from the declaring class.
            	sendData.setClassName(invocation.getThis().getClass().getName());
            	sendData.setMethodName(method.getName());
            	sendData.setParamTypes(method.getParameterTypes());
            	sendData.setParams(invocation.getArguments());
            	// True only for a single-argument method whose declared parameter type is exactly
            	// Pages; the length check runs first, so a method with no arguments never indexes
            	// the empty type array.
            	sendData.setPagesSearch(sendData.getParams().length==1 && sendData.getParamTypes()[0]==Pages.class);
            	//socket将执行方法发送给服务端，服务端invoke方法后，返回总数，json
            	Object responseData= NewClient.intsance().start(sendData);//responseData是json
            	if(tableUpload){
            		TableInfoPanel.instance().load();
            	}
        		/** 对于 List<Domain> select() 无返回时，返回 [] */
        		if (method.getReturnType().equals(List.class) && responseData == null) {
        			return new ArrayList<>();
        		}
        		//分页查询
        		else if(sendData.isPagesSearch() && Utils.isNotEmpty(Utils.toString(responseData))){
        			@SuppressWarnings("unchecked")
					Pages<Object> pages = (Pages<Object>) invocation.getArguments()[0];
        			Pages<Object> responseDataPages = TypeUtils.castToJavaBean(responseData, Pages.class);//解析json
        			pages.setTotalCount(responseDataPages.getTotalCount());	//设置客户端之前的分页
        			pages.setPageSize(responseDataPages.getPageSize());
        			return TypeUtils.cast(responseDataPages.getResults(), method.getGenericReturnType(), ParserConfig.getGlobalInstance());		//解析成方法的泛型返回类型
        		}
        		/** 对于 List<Domain> select() */
        		else if(method.getReturnType().equals(List.class) && Utils.isNotEmpty(Utils.toString(responseData))){
                	return TypeUtils.cast(responseData, method.getGenericReturnType(), ParserConfig.getGlobalInstance());		//解析List并泛型
        		}
                else if(Utils.isNotEmpty(Utils.toString(responseData))){
                	try {
                		// The reply is cast to the method's raw return type and kept in
                		// responseData, so the value returned later is this cast bean and not the
                		// raw reply.
                		responseData=TypeUtils.castToJavaBean(responseData,method.getReturnType());		//解析返回的JavaBean
                		//当批量添加、添加时，将方法的参数的id对ID属性置为返回值
                		if ((methodName.equals("saveOrder") 
                				|| methodName.equals("saveOrderItem") 
                				|| (methodName.equals("insertSelective") && PaymentRecordServiceImpl.class.getName().equals(className)) 
                				|| (methodName.equals("insertSelective") && TableResevationServiceImpl.class.getName().equals(className)) 
                				|| (methodName.equals("insertSelective") && FoodSalesPromotionServiceImpl.class.getName().equals(className))
                				|| (methodName.equals("insertPrintArea") && PrintAreaServiceImpl.class.getName().equals(className)) 
                				|| (methodName.equals("insertBySelective") && ShopTableServiceImpl.class.getName().equals(className)) 
                				|| (methodName.equals("insert") && MealBrandServiceImpl.class.getName().equals(className))
                			) ) {
                			// Example: PaymentRecordServiceImpl.insertSelective returning 42 calls
                			// setRecordId(42) on the first argument; saveOrder and saveOrderItem
                			// match on any class and use setId. The argument's class must have a
                			// public setter of that name taking Integer.
                			Object param = invocation.getArguments()[0];
                			Class<?> paramClazz = param.getClass();
                			String name ="setId";
                			if (PaymentRecordServiceImpl.class.getName().equals(className)) name = "setRecordId";
                			else if (TableResevationServiceImpl.class.getName().equals(className)) name = "setReservationId";
                			else if (FoodSalesPromotionServiceImpl.class.getName().equals(className)) name = "setPromotionId";
                			else if (MealBrandServiceImpl.class.getName().equals(className)) name ="setBrandId";
                			Method setMethod = paramClazz.getMethod(name, Integer.class);
                			setMethod.invoke(param, responseData);
                			return responseData;
                		}
                		return responseData;
                	}catch(NoSuchMethodException e){
                		// Reflection failures while writing back the id are only logged; control
                		// then falls through to the final return with the cast value.
                		e.printStackTrace();
                		logger.error("NoSuchMethodException:"+e.getMessage());
                	}catch(SecurityException e){
                		e.printStackTrace();
                		logger.error("SecurityException:"+e.getMessage());
                	}catch(IllegalAccessException e){
                		e.printStackTrace();
                		logger.error("IllegalAccessException:"+e.getMessage());
                	}catch(IllegalArgumentException e){
                		e.printStackTrace();
                		logger.error("IllegalArgumentException:"+e.getMessage());
                	}catch(InvocationTargetException e){
                		e.printStackTrace();
                		logger.error("InvocationTargetException:"+e.getMessage());
                	}
                }else{
                	// A null or empty reply, judged by Utils.isNotEmpty on its string form,
                	// returns null for methods that do not return List.
                	return null;
                }
                return responseData;
            /**
             *服务端的处理
             *主机，直接调用方法，此方法被被代理的方法
             *invocation.proceed调用自己
             */
        	}else{
        		// proceed() runs the real service method locally; any exception it throws reaches
        		// the outer catch.
        		Object result = invocation.proceed();
        		if(tableUpload){
        			TableInfoPanel.instance().load();
        		}
        		return result;
        	}
        }catch (Throwable e) {
            // Any failure, remote or local, is printed and passed on to the caller.
            e.printStackTrace();
            throw e;
        }
    }
	
}
