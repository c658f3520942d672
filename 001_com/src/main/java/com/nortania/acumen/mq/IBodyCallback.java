/*
 * Callback that receives one message body; the nested interfaces fix the body type to String or
 * fastjson JSONObject.
 */
package com.nortania.acumen.mq;

import com.alibaba.fastjson.JSONObject;

/**
 *
 * 消息处理的回调
 *
 */
public interface IBodyCallback<T> {

	/**
	 * 消息内容 各种交换的 body 内容转换方法
	 *
	 */
	void delivery(T body);

	interface StringBodyCallback extends IBodyCallback<String> {
	}

	interface JSONBodyCallback extends IBodyCallback<JSONObject> {
	}
}
