/*
 * Maps each row of message_list to a JPA entity describing one message tied to an order or table.
 * Persistence uses field access because @Id is on a field. The getters and setters only copy
 * values, so meanings such as the type codes or the read flag are applied by callers. The
 * timestamp is held as plain text.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

// 消息列表
@Entity
@Table(name = "message_list")
public class MessageListEntity implements Serializable {

    /**
     * Fixed serial version; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    // 主键
    @Id
    @Column(name = "id")
    private Integer id;

    // 消息类型
    @Column(name = "type")
    private Integer type;

    // 订单类型
    @Column(name = "order_type")
    private Integer orderType;

    // 订单id
    @Column(name = "order_id")
    private Integer orderId;

    // 桌台/订单编号
    @Column(name = "code")
    private String code;

    // 桌台类型
    @Column(name = "table_type")
    private Integer tableType;

    // 标题
    @Column(name = "title")
    private String title;

    // 内容类型
    @Column(name = "content_type")
    private Integer contentType;

    // 是否已读（0：未读 1：已读）
    @Column(name = "is_read")
    private Integer isRead;

    // 创建时间
    @Column(name = "create_time")
    private String createTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    /**
     * Returns whichever table or order number the caller stored; nothing here says which of the
     * two the value is.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Holds a raw integer code; no mapping to named table types happens here.
     */
    public Integer getTableType() {
        return tableType;
    }

    public void setTableType(Integer tableType) {
        this.tableType = tableType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getContentType() {
        return contentType;
    }

    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    public Integer getIsRead() {
        return isRead;
    }

    /**
     * Accepts any Integer, including null or values other than 0 and 1; callers must keep the flag
     * within its documented values.
     */
    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Stores the text exactly as given; no parsing or format check is done, so the caller must
     * ensure the ordering and format match what queries on create_time expect.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
