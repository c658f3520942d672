package com.nortania.acumen.socket;

/**
 * 局域网 socket 请求报文：model 为请求类型，obj 为请求参数
 */
public class DateBean {

	/**
	 * 请求类型，如 ping、login、getTable
	 */
	private String model;

	/**
	 * 请求参数
	 */
	private Object obj;

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}
}
