/*
 * Maps a member's core card record to the member_info table with JPA, keyed by memberId. Only the
 * fields from merchantId to validityTime are persisted columns. Everything from birthday on is
 * marked @Transient, so JPA neither loads nor writes it, and it stays null on loaded entities
 * unless a caller sets it. The integer flags for sex, status, card type and permanence hold the
 * codes listed in the field comments, but the accessors enforce none of them and store and return
 * raw values.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

// 会员信息表
@Entity
@Table(name = "member_info")
public class MemberInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // 会员id
    @Id
    @Column(name = "member_id")
    private Integer memberId;

    // 商户id
    @Column(name = "merchant_id")
    private Integer merchantId;

    // 开卡门店id
    @Column(name = "shop_id")
    private Integer shopId;

    // 会员等级id
    @Column(name = "level_id")
    private Integer levelId;

    // 会员姓名
    @Column(name = "member_name")
    private String memberName;

    // 会员手机号
    @Column(name = "member_phone")
    private String memberPhone;

    // 会员卡号
    @Column(name = "card_no")
    private String cardNo;

    // 微信会员卡号
    @Column(name = "wechat_card_no")
    private String wechatCardNo;

    // 性别（0：男 1：女）
    @Column(name = "sex")
    private Integer sex;

    // 状态（0：正常 1：挂失 2：停用）
    @Column(name = "status")
    private Integer status;

    // 会员卡类型（0：主卡 1：副卡）
    @Column(name = "member_card_type")
    private Integer memberCardType;

    // 是否删除
    @Column(name = "is_deleted")
    private Integer isDeleted;

    // 是否设置有效期
    @Column(name = "is_validity")
    private Integer isValidity;

    // 是否永久有效（0：是 1：否）
    @Column(name = "is_permanented")
    private Integer isPermanented;

    // 有效期
    @Column(name = "validity_time")
    private Timestamp validityTime;

    // 生日
    @Transient
    private Timestamp birthday;

    // 会员密码
    @Transient
    private String password;

    // 头像
    @Transient
    private String headImage;

    // 会员标签
    @Transient
    private String memberLabel;

    // 车牌号
    @Transient
    private String numberPlate;

    // 关系
    @Transient
    private String relation;

    // 关联会员id（副卡对应的主卡）
    @Transient
    private String relationIds;

    // 推荐人id
    @Transient
    private Integer referrerId;

    // 开卡员工id
    @Transient
    private Integer employeeId;

    // 支付openid
    @Transient
    private String payOpenid;

    // 最后操作人
    @Transient
    private Integer lastOperateId;

    // 开卡时间
    @Transient
    private Timestamp createTime;

    public Integer getMemberId() {
        return memberId;
    }

    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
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

    public Integer getLevelId() {
        return levelId;
    }

    public void setLevelId(Integer levelId) {
        this.levelId = levelId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberPhone() {
        return memberPhone;
    }

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getWechatCardNo() {
        return wechatCardNo;
    }

    public void setWechatCardNo(String wechatCardNo) {
        this.wechatCardNo = wechatCardNo;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    /**
     * Values follow the field comment: 0 normal, 1 reported lost, 2 disabled. The setter accepts
     * any integer, including codes outside that set.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * 0 marks a primary card and 1 a secondary card. The field comment says relationIds names the
     * primary card for a secondary one, but that field is not persisted by this mapping.
     */
    public Integer getMemberCardType() {
        return memberCardType;
    }

    public void setMemberCardType(Integer memberCardType) {
        this.memberCardType = memberCardType;
    }

    /**
     * isDeleted is an integer flag with no coded meaning in this class, and these annotations
     * declare no filter, so loaded rows are not excluded by it.
     */
    public Integer getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Integer isDeleted) {
        this.isDeleted = isDeleted;
    }

    public Integer getIsValidity() {
        return isValidity;
    }

    public void setIsValidity(Integer isValidity) {
        this.isValidity = isValidity;
    }

    /**
     * The coding is 0 for permanent and 1 for not permanent, so a check for limited validity
     * compares against 1, not 0.
     */
    public Integer getIsPermanented() {
        return isPermanented;
    }

    public void setIsPermanented(Integer isPermanented) {
        this.isPermanented = isPermanented;
    }

    /**
     * The expiry timestamp is stored independently of isValidity and isPermanented; nothing here
     * clears it for a permanent card or requires it for a limited one.
     */
    public Timestamp getValidityTime() {
        return validityTime;
    }

    public void setValidityTime(Timestamp validityTime) {
        this.validityTime = validityTime;
    }

    public Timestamp getBirthday() {
        return birthday;
    }

    public void setBirthday(Timestamp birthday) {
        this.birthday = birthday;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getMemberLabel() {
        return memberLabel;
    }

    public void setMemberLabel(String memberLabel) {
        this.memberLabel = memberLabel;
    }

    public String getNumberPlate() {
        return numberPlate;
    }

    public void setNumberPlate(String numberPlate) {
        this.numberPlate = numberPlate;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    /**
     * It is typed as String, unlike the Integer id fields, and this class fixes no format for its
     * contents.
     */
    public String getRelationIds() {
        return relationIds;
    }

    public void setRelationIds(String relationIds) {
        this.relationIds = relationIds;
    }

    public Integer getReferrerId() {
        return referrerId;
    }

    public void setReferrerId(Integer referrerId) {
        this.referrerId = referrerId;
    }

    public Integer getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Integer employeeId) {
        this.employeeId = employeeId;
    }

    public String getPayOpenid() {
        return payOpenid;
    }

    public void setPayOpenid(String payOpenid) {
        this.payOpenid = payOpenid;
    }

    public Integer getLastOperateId() {
        return lastOperateId;
    }

    public void setLastOperateId(Integer lastOperateId) {
        this.lastOperateId = lastOperateId;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }
}
