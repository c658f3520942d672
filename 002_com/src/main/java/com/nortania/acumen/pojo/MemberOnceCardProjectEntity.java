/*
 * Describes one project on a member's count card: which card and project, total and remaining
 * uses, the uses taken this time, validity in days with its expiry time, the shop that sold it,
 * the operator, a remark, a soft-delete flag and audit times. It is a plain serializable bean with
 * no persistence mapping, and its accessors neither derive nor check any of these values.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.sql.Timestamp;

// 会员次卡项目
public class MemberOnceCardProjectEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // 主键
    private Integer id;

    // 商户id
    private Integer merchantId;

    // 门店id
    private Integer shopId;

    // 会员id
    private Integer memberId;

    // 次卡编号
    private String onceCardCode;

    // 项目编号
    private String projectCode;

    // 项目名称
    private String projectName;

    // 总次数
    private Integer totalCount;

    // 剩余次数
    private Integer balaceCount;

    // 本次使用次数
    private Integer userCount;

    // 有效天数（0：永久有效）
    private Integer validTime;

    // 过期时间
    private Timestamp expireTime;

    // 售卡门店id
    private Integer initShopId;

    // 售卡门店名称
    private String initShopName;

    // 操作员
    private Integer operatorId;

    // 备注
    private String remark;

    // 逻辑删除：1已删除，0未删除
    private Integer isDelete;

    // 创建时间
    private Timestamp createTime;

    // 修改时间
    private Timestamp updateTime;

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

    public Integer getMemberId() {
        return memberId;
    }

    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }

    public String getOnceCardCode() {
        return onceCardCode;
    }

    public void setOnceCardCode(String onceCardCode) {
        this.onceCardCode = onceCardCode;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * The remaining count is stored as given. With totalCount 10 and balaceCount 7, nothing here
     * prevents a later set to 12 or to a negative number, and no method subtracts getUserCount
     * from it.
     */
    public Integer getBalaceCount() {
        return balaceCount;
    }

    public void setBalaceCount(Integer balaceCount) {
        this.balaceCount = balaceCount;
    }

    public Integer getUserCount() {
        return userCount;
    }

    public void setUserCount(Integer userCount) {
        this.userCount = userCount;
    }

    /**
     * Per the field comment, a value of 0 marks a permanent card. expireTime is a separate field
     * that no code here computes from the day count, so setting 30 days does not set an expiry.
     */
    public Integer getValidTime() {
        return validTime;
    }

    public void setValidTime(Integer validTime) {
        this.validTime = validTime;
    }

    /**
     * Returns the stored Timestamp instance, not a copy, so mutating it alters this object's
     * expiry.
     */
    public Timestamp getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(Timestamp expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * initShopId and initShopName are kept apart from shopId, and nothing here keeps the selling
     * shop's id and name in step.
     */
    public Integer getInitShopId() {
        return initShopId;
    }

    public void setInitShopId(Integer initShopId) {
        this.initShopId = initShopId;
    }

    public String getInitShopName() {
        return initShopName;
    }

    public void setInitShopName(String initShopName) {
        this.initShopName = initShopName;
    }

    public Integer getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(Integer operatorId) {
        this.operatorId = operatorId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * 1 means deleted and 0 not deleted. The flag marks a record without removing it, and these
     * accessors apply no filtering.
     */
    public Integer getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(Integer isDelete) {
        this.isDelete = isDelete;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public Timestamp getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Timestamp updateTime) {
        this.updateTime = updateTime;
    }
}
