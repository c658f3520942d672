/*
 * JPA mapping of a staff member in the USER table: login code, mobile number, identity, home shop
 * and managed shops, personal details, password and status. versionType and userThronesEntity are
 * transient, so they stay with the object in memory but are never read from or written to the
 * table. The Java property nickname maps to the USERNAME column. The names eduction and gendar
 * keep the same spelling as their columns.
 */
package com.nortania.acumen.changedata;

import com.nortania.acumen.pojo.UserThronesEntity;
import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 云端员工（同步与新增、修改员工时写入 USER 表；登录读取见 pojo.UserEntity）
 */
@Entity
@Table(name = "USER")
public class UserEntity implements Serializable {

	/**
	 * Keeping the version at 1L lets instances serialised before a compatible field change still
	 * deserialise afterwards.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 编号
	 */
	@Id
	@Column(name = "ID")
	private Integer id;

	/**
	 * 工号
	 */
	@Column(name = "code")
	private String code;

	/**
	 * 手机号
	 */
	@Column(name = "mobile")
	private String mobile;

	/**
	 * 身份 1管理员 5员工
	 */
	@Column(name = "identity")
	private Integer identity;

	/**
	 * 门店编号
	 */
	@Column(name = "shopid")
	private Integer shopId;

	/**
	 * 管理门店
	 */
	@Column(name = "management_store")
	private String managementStore;

	/**
	 * 姓名
	 */
	@Column(name = "USERNAME")
	private String nickname;

	/**
	 * 密码
	 */
	@Column(name = "PASSWORD")
	private String password;

	/**
	 * 身份证号
	 */
	@Column(name = "id_card_no")
	private String idCardNo;

	/**
	 * 地址
	 */
	@Column(name = "address")
	private String address;

	/**
	 * 生日 yyyy-MM-dd
	 */
	@Column(name = "birthday")
	private String birthday;

	/**
	 * 学历
	 */
	@Column(name = "eduction")
	private Integer eduction;

	/**
	 * 性别 1男 2女
	 */
	@Column(name = "gendar")
	private Integer gendar;

	/**
	 * 民族
	 */
	@Column(name = "nation")
	private String nation;

	/**
	 * QQ
	 */
	@Column(name = "qq")
	private String qq;

	/**
	 * 微信
	 */
	@Column(name = "wechat")
	private String wechat;

	/**
	 * 状态
	 */
	@Column(name = "status")
	private Integer status;

	/**
	 * 版本类型
	 */
	@Transient
	private Integer versionType;

	/**
	 * 员工权限
	 */
	@Transient
	private UserThronesEntity userThronesEntity;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public Integer getIdentity() {
		return identity;
	}

	public void setIdentity(Integer identity) {
		this.identity = identity;
	}

	/**
	 * shopId is a single Integer, while managementStore is a String whose format this class does
	 * not define or check.
	 */
	public Integer getShopId() {
		return shopId;
	}

	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}

	public String getManagementStore() {
		return managementStore;
	}

	public void setManagementStore(String managementStore) {
		this.managementStore = managementStore;
	}

	/**
	 * nickname reads and writes the USERNAME column, so queries on the table must use USERNAME,
	 * not nickname.
	 */
	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * Returns the PASSWORD column value as stored; this class applies no transformation to it.
	 */
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getIdCardNo() {
		return idCardNo;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * birthday is kept as a String, so this class does not reject a value that breaks the stated
	 * format.
	 */
	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public Integer getEduction() {
		return eduction;
	}

	public void setEduction(Integer eduction) {
		this.eduction = eduction;
	}

	/**
	 * gendar is a boxed Integer, so a null value must be handled before it is unboxed.
	 */
	public Integer getGendar() {
		return gendar;
	}

	public void setGendar(Integer gendar) {
		this.gendar = gendar;
	}

	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getWechat() {
		return wechat;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	/**
	 * versionType is transient and never persisted, so it is null on entities loaded from the
	 * database until set.
	 */
	public Integer getVersionType() {
		return versionType;
	}

	public void setVersionType(Integer versionType) {
		this.versionType = versionType;
	}

	/**
	 * userThronesEntity is also transient: permissions attached here exist only in memory and are
	 * absent when the entity is loaded again.
	 */
	public UserThronesEntity getUserThronesEntity() {
		return userThronesEntity;
	}

	public void setUserThronesEntity(UserThronesEntity userThronesEntity) {
		this.userThronesEntity = userThronesEntity;
	}
}
