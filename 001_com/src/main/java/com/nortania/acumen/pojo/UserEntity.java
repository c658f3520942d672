/*
 * Maps one row of the USER table to a JPA entity holding login and identity data (mobile,
 * password, display name, shop and status), with accessors only.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "USER")
public class UserEntity implements Serializable {
	private static final long serialVersionUID = 5666724694401863787L;

	/**
	 * JPA needs a public or protected no-argument constructor to build entities when loading rows,
	 * so it must stay even if other constructors are added.
	 */
	public UserEntity() {
	}

	@Id
	@Column(name = "ID", unique = true, nullable = false, length = 10)
	private Integer id;
	private String code;
	/**
	 * This is a Long rather than an Integer because an 11-digit number such as 10000000000 exceeds
	 * Integer.MAX_VALUE (2147483647).
	 */
	@Column(name = "mobile", unique = true, nullable = false)
	private Long mobile;
	@Column(name = "identity", unique = true, nullable = false, length = 10)
	private Integer identity;
	/**
	 * With unique = true on both, a schema generated from these annotations lets no two users
	 * share a shopid or an identity value.
	 */
	@Column(name = "shopid", unique = true, nullable = false, length = 10)
	private Integer shopid;
	/**
	 * The field nickname maps to the USERNAME column, so JPQL uses nickname while native SQL uses
	 * USERNAME.
	 */
	@Column(name = "USERNAME", nullable = true, length = Integer.MAX_VALUE)
	private String nickname;
	@Column(name = "PASSWORD", nullable = true, length = Integer.MAX_VALUE)
	private String password;
	@Column(name = "management_store", nullable = true)
	private String managementStore;
	
	@Column(name = "id_card_no")
	private String idCardNo;

	//状态
	@Column(name = "status")
	private Integer status;

	public Long getMobile() {
		return mobile;
	}

	public void setMobile(Long mobile) {
		this.mobile = mobile;
	}

	public Integer getIdentity() {
		return identity;
	}

	public void setIdentity(Integer identity) {
		this.identity = identity;
	}

	public Integer getShopid() {
		return shopid;
	}

	public void setShopid(Integer shopid) {
		this.shopid = shopid;
	}

	public String getManagementStore() {
		return managementStore;
	}

	public void setManagementStore(String managementStore) {
		this.managementStore = managementStore;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getIdCardNo() {
		return idCardNo;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}
	
	

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
}
