/*
 * Maps one row of broker_queue_record through JPA, recording one received queue message: its id,
 * business and content type, delivery tag, raw payload, an outcome status where 0 means success
 * and 1 failure, and creation and update times. The message id is the string primary key, so
 * storing the same message twice collides on that key.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

// 消息队列接收记录表
@Entity
@Table(name = "broker_queue_record")
public class BrokerQueueRecordEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // 消息id
    @Id
    @Column(name = "id")
    private String id;

    // 业务类型
    @Column(name = "business_type")
    private String businessType;

    // 内容类型
    @Column(name = "content_type")
    private String contentType;

    // 投递标签
    @Column(name = "delivery_tag")
    private Long deliveryTag;

    // 消息体
    @Column(name = "payload")
    private String payload;

    // 状态（0：成功 1：失败）
    @Column(name = "status")
    private Integer status;

    // 推送时间
    @Column(name = "create_time")
    private Date createTime;

    // 修改时间
    @Column(name = "update_time")
    private Date updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * A boxed Long, so an unset tag is null rather than 0.
     */
    public Long getDeliveryTag() {
        return deliveryTag;
    }

    public void setDeliveryTag(Long deliveryTag) {
        this.deliveryTag = deliveryTag;
    }

    /**
     * The whole body is kept as one string. Its format follows contentType and is not checked
     * here.
     */
    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * The status is set by the caller after processing. Nothing here changes it or touches
     * updateTime.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
