/*
 * Describes a gift that members can exchange for points: its id, name, required points, the window
 * from beginTime to expireTime, and a creation time. It is a plain serializable bean whose
 * accessors only store and return values.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

// 会员礼品
public class MemberGiftEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // 礼品id
    private Integer id;

    // 礼品名称
    private String giftName;

    // 所需积分
    private Integer integral;

    // 开始时间
    private Date beginTime;

    // 过期时间
    private Date expireTime;

    // 创建时间
    private Timestamp createTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public Integer getIntegral() {
        return integral;
    }

    public void setIntegral(Integer integral) {
        this.integral = integral;
    }

    /**
     * No check here keeps beginTime before expireTime or treats a null bound as open, so any
     * window test has to be done by the caller.
     */
    public Date getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Date beginTime) {
        this.beginTime = beginTime;
    }

    public Date getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(Date expireTime) {
        this.expireTime = expireTime;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }
}
