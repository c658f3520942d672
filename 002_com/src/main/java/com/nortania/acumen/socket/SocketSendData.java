/*
 * A plain mutable holder for one remote service call: a class name, a method name, the parameter
 * types and values, and a paging flag. Nothing here checks that paramTypes and params have the
 * same length. The setters keep the array references they are given, so later changes to those
 * arrays are seen through the getters.
 */
package com.nortania.acumen.socket;

/**
 * 局域网 socket 远程调用报文：副机把服务方法调用（类名、方法名、参数类型、参数）发给主机执行，
 * 主机按 className 找到 GetSqlite 中对应的服务，按 methodName + paramTypes 反射调用
 */
public class SocketSendData {

	/**
	 * 服务实现类的全名
	 */
	private String className;

	/**
	 * 方法名
	 */
	private String methodName;

	/**
	 * 方法参数类型
	 */
	private Class<?>[] paramTypes;

	/**
	 * 方法参数
	 */
	private Object[] params;

	/**
	 * 是否分页查询：唯一参数为 Pages 时为 true，主机把结果写回 Pages 后整体返回
	 */
	private boolean pagesSearch;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public Class<?>[] getParamTypes() {
		return paramTypes;
	}

	public void setParamTypes(Class<?>[] paramTypes) {
		this.paramTypes = paramTypes;
	}

	public Object[] getParams() {
		return params;
	}

	public void setParams(Object[] params) {
		this.params = params;
	}

	public boolean isPagesSearch() {
		return pagesSearch;
	}

	public void setPagesSearch(boolean pagesSearch) {
		this.pagesSearch = pagesSearch;
	}
}
