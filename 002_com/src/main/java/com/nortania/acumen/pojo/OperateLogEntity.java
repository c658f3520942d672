/*
 * Maps rows of operate_log to a JPA entity that records one staff action. Each row records the
 * merchant and shop, the acting and authorizing employees, a source id, a type code with its name,
 * a reason and remarks. An upload flag and a creation time complete the record. Persistence uses
 * field access because @Id is on logId. Every accessor copies a value as-is, so any relation
 * between type and typeName is kept by callers.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

// 操作日志表
@Entity
@Table(name = "operate_log")
public class OperateLogEntity implements Serializable {

    /**
     * Fixed serial version; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    // 日志id
    @Id
    @Column(name = "log_id")
    private Integer logId;

    // 商户id
    @Column(name = "merchant_id")
    private Integer merchantId;

    // 门店id
    @Column(name = "shop_id")
    private Integer shopId;

    // 操作员工id
    @Column(name = "employee_id")
    private Integer employeeId;

    // 授权员工id
    @Column(name = "authorization_employee_id")
    private Integer authorizationEmployeeId;

    // 来源id
    @Column(name = "source_id")
    private Integer sourceId;

    // 操作类型
    @Column(name = "type")
    private Integer type;

    // 操作类型名称
    @Column(name = "type_name")
    private String typeName;

    // 操作原因
    @Column(name = "reason")
    private String reason;

    // 备注
    @Column(name = "reamrks")
    private String reamrks;

    // 是否上传
    @Column(name = "is_upload")
    private Integer isUpload;

    // 创建时间
    @Column(name = "create_time")
    private Date createTime;

    /**
     * The key column is log_id, not id, so queries and callers must use this name.
     */
    public Integer getLogId() {
        return logId;
    }

    public void setLogId(Integer logId) {
        this.logId = logId;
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

    public Integer getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Integer employeeId) {
        this.employeeId = employeeId;
    }

    public Integer getAuthorizationEmployeeId() {
        return authorizationEmployeeId;
    }

    /**
     * Independent of employeeId; either may be null, and they may hold the same id.
     */
    public void setAuthorizationEmployeeId(Integer authorizationEmployeeId) {
        this.authorizationEmployeeId = authorizationEmployeeId;
    }

    public Integer getSourceId() {
        return sourceId;
    }

    public void setSourceId(Integer sourceId) {
        this.sourceId = sourceId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * Stored separately from type; setting one does not update the other.
     */
    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReamrks() {
        return reamrks;
    }

    public void setReamrks(String reamrks) {
        this.reamrks = reamrks;
    }

    public Integer getIsUpload() {
        return isUpload;
    }

    /**
     * An integer flag with no validation here; callers set and read it to track upload state.
     */
    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
    }

    /**
     * Returns the held Date object itself, so a caller that mutates it changes this entity's
     * value.
     */
    public Date getCreateTime() {
        return createTime;
    }

    /**
     * Keeps the caller's Date reference; later changes to that object show through this entity.
     */
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
