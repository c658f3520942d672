/*
 * Wraps a service reply as a numeric status code, an untyped payload in msg and an optional data
 * string, and reads the payload back in typed form. Callers test the code with isSuccess or
 * isError, then unpack msg with getObject, getList, getJSONObject or getJSONArray. Each of these
 * depends on msg already being a fastjson JSONObject or JSONArray, or an instance of the exact
 * target class.
 */
package com.nortania.acumen.dto;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.nortania.acumen.utils.Utils;

import java.util.List;

public class BaseDto {
	public static int SUCCESS_CODE=0;
	public static int ERROR_CODE=-1;
	public static int MEMBER_CODE=12;
	
	private int code;
	private Object msg;
	private String data;
	
	/**
	 * A new reply defaults to SUCCESS_CODE with the message "success", so isSuccess is true until
	 * setCode changes it.
	 */
	public BaseDto() {
		this(SUCCESS_CODE,"success");
	}
	
	public BaseDto(int code,Object msg) {
		this.code=code;
		this.msg=msg;
	}
	
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public Object getMsg() {
		return msg;
	}
	public void setMsg(Object msg) {
		this.msg = msg;
	}
	
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	
	public String toJsonString() {
		return JSON.toJSONString(this);
	}
	
	public boolean isSuccess(){
		return code==SUCCESS_CODE;
	}
	
	public boolean isError(){
		return code==ERROR_CODE;
	}
	
	public boolean isError(int errorCode){
		return code==errorCode;
	}
	
	/**
	 * Returns null when msg is null or of another type; an instance of a subclass of clazz also
	 * gives null, because the check compares the runtime class exactly.
	 */
	public <T> T getObject(Class<T> clazz){
		if(msg==null){
			return null;
		}
		if(msg instanceof JSONObject){
			return getJSONObject().toJavaObject(clazz);
		}
		if(msg.getClass().equals(clazz)){
			return TypeUtils.cast(msg,clazz,ParserConfig.getGlobalInstance());
		}
		return null;
	}
	
	/**
	 * msg must be a JSONArray; otherwise getJSONArray returns null and toJavaList is called on
	 * null, throwing NullPointerException.
	 */
	public <T> List<T> getList(Class<T> clazz){
		return getJSONArray().toJavaList(clazz);
	}
	
	public JSONObject getJSONObject(){
		JSONObject obj=null;
		if(msg instanceof JSONObject){
			obj=(JSONObject)msg;
		}
		return obj;
	}
	
	public JSONArray getJSONArray(){
		JSONArray arr=null;
		if(msg instanceof JSONArray){
			arr=(JSONArray)msg;
		}
		return arr;
	}
	
	public String getMsgString() {
		return Utils.toString(this.msg);
	}
	
}
