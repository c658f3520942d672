/*
 * Serializable message for the backup link, holding a type and an optional byte payload; the
 * heartbeat in UploadDBHandler sets only the type.
 */
package com.nortania.netty;

import java.io.Serializable;

/**
 * 数据库备份上传报文
 */
public class DataBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 文件内容
	 */
	private byte[] data;

	/**
	 * 报文类型
	 */
	private NettyEnum nettyEnum;

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public NettyEnum getNettyEnum() {
		return nettyEnum;
	}

	public void setNettyEnum(NettyEnum nettyEnum) {
		this.nettyEnum = nettyEnum;
	}
}
