/*
 * Immutable result of a service call: success() with or without data, or failure(msg) with a
 * message and null data.
 */
package com.nortania.acumen.common;

/**
 * 服务调用结果：成功时带结果数据，失败时带提示信息
 *
 * @param <T> 结果数据类型
 */
public class ServiceResult<T> {

	private final boolean success;

	private final String msg;

	private final T result;

	/**
	 * Private so results come only from the factories; a success always has a null message and a
	 * failure always has null data.
	 */
	private ServiceResult(boolean success, String msg, T result) {
		this.success = success;
		this.msg = msg;
		this.result = result;
	}

	public static <T> ServiceResult<T> success() {
		return new ServiceResult<>(true, null, null);
	}

	public static <T> ServiceResult<T> success(T result) {
		return new ServiceResult<>(true, null, result);
	}

	public static <T> ServiceResult<T> failure(String msg) {
		return new ServiceResult<>(false, msg, null);
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean isFailure() {
		return !success;
	}

	public String getMsg() {
		return msg;
	}

	public T getResult() {
		return result;
	}
}
