/*
 * JPA entity for union_pay_config. It holds a shop's app id, secret key and session string for the
 * payment service, together with an enable flag and creation and update time strings.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

// 银联支付配置表
@Entity
@Table(name = "union_pay_config")
public class UnionPayConfigEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // 主键
    @Id
    @Column(name = "id")
    private Integer id;

    // 门店id
    @Column(name = "shop_id")
    private Integer shopId;

    // 应用id
    @Column(name = "appid")
    private String appid;

    // 密钥
    @Column(name = "secretkey")
    private String secretkey;

    // 会话
    @Column(name = "session")
    private String session;

    // 状态（0：启用 1：停用）
    @Column(name = "status")
    private Integer status;

    // 创建时间
    @Column(name = "create_time")
    private String createTime;

    // 修改时间
    @Column(name = "update_time")
    private String updateTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getShopId() {
        return shopId;
    }

    /**
     * Shop id is a plain column, not the key, so nothing here limits a shop to one configuration
     * row.
     */
    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getSecretkey() {
        return secretkey;
    }

    /**
     * The secret key is stored exactly as given, and this class applies no encoding to it.
     */
    public void setSecretkey(String secretkey) {
        this.secretkey = secretkey;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * The field comment gives 0 as enabled. A null status is neither enabled nor disabled, so
     * callers must check for it.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Times are strings, so comparing them is meaningful only when every writer uses one fixed
     * format.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
