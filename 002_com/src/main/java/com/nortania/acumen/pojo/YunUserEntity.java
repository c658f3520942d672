/*
 * Serializable record of one cloud-side employee. It carries merchant and shop ids, staff code,
 * name, mobile, password and identity. It also carries personal details (gender, birthday,
 * address, QQ and WeChat accounts, nation, education and ID card number), plus a status and a
 * nested permissions object. There is no persistence mapping, so the record is filled through
 * setters.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;

// 云端员工信息
public class YunUserEntity implements Serializable {

    /**
     * Fixed at 1 so serialized forms stay readable after fields are added; any new field then
     * reads as null.
     */
    private static final long serialVersionUID = 1L;

    // 员工id
    private Integer id;

    // 商户id
    private Integer merchantId;

    // 门店id
    private Integer shopId;

    // 工号
    private String code;

    // 姓名
    private String nickname;

    // 手机号
    private String mobile;

    // 密码
    private String password;

    // 身份
    private Integer identity;

    // 性别
    private Integer gendar;

    // 生日
    private String birthday;

    // 地址
    private String address;

    // QQ
    private String qq;

    // 微信
    private String wechat;

    // 民族
    private String nation;

    // 学历
    private Integer eduction;

    // 身份证号
    private String idCardNo;

    // 状态
    private Integer status;

    // 员工权限
    private UserThronesEntity userThronesEntity;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getIdentity() {
        return identity;
    }

    /**
     * Identity, gender, education and status are Integer codes whose meanings are not defined
     * here, and each may be null.
     */
    public void setIdentity(Integer identity) {
        this.identity = identity;
    }

    public Integer getGendar() {
        return gendar;
    }

    /**
     * The field and accessor names keep the spellings gendar and eduction. Any bean or JSON
     * mapping that derives property names from these accessors uses those spellings, so renaming
     * them changes the property names.
     */
    public void setGendar(Integer gendar) {
        this.gendar = gendar;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * Birthday is a string, so its format is whatever the source supplied.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public Integer getEduction() {
        return eduction;
    }

    public void setEduction(Integer eduction) {
        this.eduction = eduction;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    /**
     * The ID card number is a String, so any leading zeros or letters are kept as given.
     */
    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public UserThronesEntity getUserThronesEntity() {
        return userThronesEntity;
    }

    /**
     * The permissions object is stored by reference and is null when none was attached.
     */
    public void setUserThronesEntity(UserThronesEntity userThronesEntity) {
        this.userThronesEntity = userThronesEntity;
    }
}
