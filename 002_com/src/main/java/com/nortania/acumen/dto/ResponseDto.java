/*
 * Wraps a cloud call result as code, message and data. The static success and error methods build
 * the two shapes, and isSuccess and isError read the code back.
 */
package com.nortania.acumen.dto;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 云端接口的统一应答：code 为 0 表示成功，message 为提示信息，data 为业务数据
 */
public class ResponseDto<T> {

	/**
	 * 应答码，0 成功，其他失败
	 */
	private Integer code;

	/**
	 * 提示信息
	 */
	private String message;

	/**
	 * 业务数据
	 */
	private T data;

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	/**
	 * 应答码为 0 时成功
	 */
	@JSONField(serialize = false)
	public boolean isSuccess() {
		// The null check comes first because intValue on a null code would throw. A reply with no
		// code therefore counts as failed, so isSuccess is false and isError is true.
		return code != null && code.intValue() == BaseDto.SUCCESS_CODE;
	}

	/**
	 * 应答码不为 0（或没有应答码）时失败
	 */
	@JSONField(serialize = false)
	public boolean isError() {
		return !isSuccess();
	}

	/**
	 * 成功应答，携带业务数据
	 */
	public static <T> ResponseDto<T> success(T data) {
		// success leaves message null and error leaves data null, so callers should read data only
		// after isSuccess returns true.
		ResponseDto<T> responseDto = new ResponseDto<>();
		responseDto.setCode(BaseDto.SUCCESS_CODE);
		responseDto.setData(data);
		return responseDto;
	}

	/**
	 * 失败应答，携带提示信息
	 */
	public static <T> ResponseDto<T> error(String message) {
		ResponseDto<T> responseDto = new ResponseDto<>();
		responseDto.setCode(BaseDto.ERROR_CODE);
		responseDto.setMessage(message);
		return responseDto;
	}
}
