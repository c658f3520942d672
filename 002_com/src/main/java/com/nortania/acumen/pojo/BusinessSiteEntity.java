/*
 * Maps one row of business_site through JPA: a device registered at a site, either a cash register
 * or an ordering handheld. Each row also holds the table the device is bound to, the last employee
 * login and a deleted flag. The static EQUIPMENT_TYPE_TEXT array turns the type code into display
 * text by index. Everything else is a plain getter or setter with no checks.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

// 营业站点表
@Entity
@Table(name = "business_site")
public class BusinessSiteEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // 站点id
    @Id
    @Column(name = "site_id")
    private Integer siteId;

    // 站点名称
    @Column(name = "site_name")
    private String siteName;

    // 设备类型（0：收银机 1：点菜宝）
    @Column(name = "equipment_type")
    private Integer equipmentType;

    // 设备编号
    @Column(name = "equipment_id")
    private String equipmentId;

    // 设备名称
    @Column(name = "equipment_name")
    private String equipmentName;

    // 绑定桌台id
    @Column(name = "bind_table_id")
    private Integer bindTableId;

    // 最后登录员工id
    @Column(name = "last_login_employee_id")
    private Integer lastLoginEmployeeId;

    // 最后登录时间
    @Column(name = "last_login_time")
    private Date lastLoginTime;

    // 备注
    @Column(name = "remarks")
    private String remarks;

    // 是否删除
    @Column(name = "is_deleted")
    private Integer isDeleted;

    // 创建时间
    @Column(name = "create_time")
    private Date createTime;

    // 设备类型文本，按设备类型下标取值
    public static final String[] EQUIPMENT_TYPE_TEXT = { "收银机", "点菜宝" };

    public Integer getSiteId() {
        return siteId;
    }

    public void setSiteId(Integer siteId) {
        this.siteId = siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    /**
     * Use the value as an index into EQUIPMENT_TYPE_TEXT: 0 gives "收银机" and 1 gives "点菜宝". A null
     * value throws NullPointerException when unboxed, and any other number throws
     * ArrayIndexOutOfBoundsException.
     */
    public Integer getEquipmentType() {
        return equipmentType;
    }

    public void setEquipmentType(Integer equipmentType) {
        this.equipmentType = equipmentType;
    }

    public String getEquipmentId() {
        return equipmentId;
    }

    public void setEquipmentId(String equipmentId) {
        this.equipmentId = equipmentId;
    }

    public String getEquipmentName() {
        return equipmentName;
    }

    public void setEquipmentName(String equipmentName) {
        this.equipmentName = equipmentName;
    }

    public Integer getBindTableId() {
        return bindTableId;
    }

    public void setBindTableId(Integer bindTableId) {
        this.bindTableId = bindTableId;
    }

    /**
     * The last-login employee id and time are separate fields. Nothing here updates them together,
     * so the caller must set both on a login.
     */
    public Integer getLastLoginEmployeeId() {
        return lastLoginEmployeeId;
    }

    public void setLastLoginEmployeeId(Integer lastLoginEmployeeId) {
        this.lastLoginEmployeeId = lastLoginEmployeeId;
    }

    public Date getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(Date lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Stored as a nullable Integer flag rather than a boolean.
     */
    public Integer getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Integer isDeleted) {
        this.isDeleted = isDeleted;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
