/*
 * Maps rows of operate_reason to a JPA entity naming one selectable reason, with a type code, a
 * creation time and a deletion flag. Persistence uses field access because @Id is on a field. The
 * four-argument constructor builds a new row before its id is assigned.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

// 操作原因表
@Entity
@Table(name = "operate_reason")
public class OperateReasonEntity implements Serializable {

    /**
     * Fixed serial version; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    // 主键
    @Id
    @Column(name = "id")
    private Integer id;

    // 原因名称
    @Column(name = "reason_name")
    private String reasonName;

    // 原因类型
    @Column(name = "type")
    private Integer type;

    // 创建时间
    @Column(name = "create_time")
    private Date createTime;

    // 是否删除
    @Column(name = "is_deleted")
    private Integer isDeleted;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getReasonName() {
        return reasonName;
    }

    public void setReasonName(String reasonName) {
        this.reasonName = reasonName;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Returns the stored Date object itself, not a copy.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Integer getIsDeleted() {
        return isDeleted;
    }

    /**
     * Deletion is only recorded as a column value; this class removes nothing.
     */
    public void setIsDeleted(Integer isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * JPA needs a no-argument constructor, and declaring the other constructor stops Java from
     * generating one, so it must stay.
     */
    public OperateReasonEntity() {
    }

    /**
     * Leaves id null; it must be assigned by the caller or the database before the row can be
     * identified.
     */
    public OperateReasonEntity(String reasonName, Integer type, Date createTime, Integer isDeleted) {
        this.reasonName = reasonName;
        this.type = type;
        this.createTime = createTime;
        this.isDeleted = isDeleted;
    }
}
