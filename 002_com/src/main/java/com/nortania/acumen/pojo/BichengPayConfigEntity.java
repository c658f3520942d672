/*
 * Maps one row of bicheng_pay_config through JPA: user, application and terminal identifiers, a
 * private key, and an enable flag where 0 means enabled and 1 disabled. It holds no logic and
 * stores values exactly as given.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

// 必成支付配置表
@Entity
@Table(name = "bicheng_pay_config")
public class BichengPayConfigEntity implements Serializable {

    /**
     * Fixed serial version. Changing it breaks deserialization of instances serialized earlier.
     */
    private static final long serialVersionUID = 1L;

    // 主键
    @Id
    @Column(name = "id")
    private Integer id;

    // 用户id
    @Column(name = "user_id")
    private String userId;

    // 应用id
    @Column(name = "app_id")
    private String appId;

    // 私钥
    @Column(name = "private_key")
    private String privateKey;

    // 终端号
    @Column(name = "terminal_id")
    private String terminalId;

    // 状态（0：启用 1：停用）
    @Column(name = "status")
    private Integer status;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Returns the private key text as stored in the column. Any code that logs or serializes this
     * entity carries the key along with it.
     */
    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
