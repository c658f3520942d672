/*
 * Wraps a result as an integer code plus a payload of any type, and turns that payload back into
 * typed objects with fastjson. A new instance starts with code SUCCESS_CODE and the text
 * "success". isSuccess and both isError checks compare code by value. The payload readers all work
 * the same way: they test the runtime type of msg and return null when it does not match, so
 * callers must handle null.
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

    public static int SUCCESS_CODE = 0;
    public static int ERROR_CODE = -1;

    private int code;
    private Object msg;

    public BaseDto() {
        this(SUCCESS_CODE, "success");
    }

    public BaseDto(int code, Object msg) {
        this.code = code;
        this.msg = msg;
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

    public String toJsonString() {
        return JSON.toJSONString(this);
    }

    public boolean isSuccess() {
        return code == SUCCESS_CODE;
    }

    public boolean isError() {
        return code == ERROR_CODE;
    }

    public boolean isError(int errorCode) {
        return code == errorCode;
    }

    /**
     * A JSONObject payload is converted field by field. Any other payload is returned only when
     * its class equals clazz exactly, so an instance of a subclass also gives null.
     */
    public <T> T getObject(Class<T> clazz) {
        if (msg == null) {
            return null;
        }
        if (msg instanceof JSONObject) {
            return getJSONObject().toJavaObject(clazz);
        } else if (msg.getClass().equals(clazz)) {
            return TypeUtils.cast(msg, clazz, ParserConfig.getGlobalInstance());
        }
        return null;
    }

    /**
     * Needs msg to hold a JSONArray, because getJSONArray returns null for anything else and no
     * check is made here.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getList(Class<T> clazz) {
        List<T> l = getJSONArray().toJavaList(clazz);
        return l;
    }

    public JSONObject getJSONObject() {
        JSONObject obj = null;
        if (msg instanceof JSONObject) {
            obj = (JSONObject) msg;
        }
        return obj;
    }

    public JSONArray getJSONArray() {
        JSONArray arr = null;
        if (msg instanceof JSONArray) {
            arr = (JSONArray) msg;
        }
        return arr;
    }
    
    public String getMsgString() {
        return Utils.toString(msg);
    }
}
