/*
 * Maps one row of the zfb_key table through JPA annotations, keyed by the appid column, and holds
 * the partner number, the merchant key pair and the Alipay public key for face-to-face payment;
 * every field is a plain string with a getter and setter and no checks.
 */
package com.nortania.acumen.changedata;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 支付宝当面付密钥
 */
@Entity
@Table(name = "zfb_key")
public class ZFBKey implements Serializable {

	/**
	 * Fixed serialization version, so instances serialized before a field change still deserialize
	 * instead of failing on a computed-ID mismatch.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 应用编号
	 */
	@Id
	@Column(name = "appid")
	private String appid;

	/**
	 * 合作伙伴编号
	 */
	@Column(name = "pid")
	private String pid;

	/**
	 * 商户私钥
	 */
	@Column(name = "private_key")
	private String privateKey;

	/**
	 * 商户公钥
	 */
	@Column(name = "public_key")
	private String publicKey;

	/**
	 * 支付宝公钥
	 */
	@Column(name = "alipay_public_key")
	private String alipayPublicKey;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	public String getAlipayPublicKey() {
		return alipayPublicKey;
	}

	public void setAlipayPublicKey(String alipayPublicKey) {
		this.alipayPublicKey = alipayPublicKey;
	}
}
