/*
 * Maps one row of the leshua_pay_config table to a JPA entity holding the payment provider's
 * merchant, terminal and shop numbers and two keys, one for notifications and one for
 * transactions. The accessors pass the annotated fields through without checks.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

// 乐刷支付配置表
@Entity
@Table(name = "leshua_pay_config")
public class LeshuaPayConfigEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // 主键
    @Id
    @Column(name = "id")
    private Integer id;

    // 乐刷商户号
    @Column(name = "leshua_merchant_id")
    private String leshuaMerchantId;

    // 乐刷终端号
    @Column(name = "leshua_pos_no")
    private String leshuaPosNo;

    // 乐刷门店号
    @Column(name = "leshua_shop_no")
    private String leshuaShopNo;

    // 异步通知密钥
    @Column(name = "notification_key")
    private String notificationKey;

    // 交易密钥
    @Column(name = "transaction_key")
    private String transactionKey;

    /**
     * The table key is a separate integer id, independent of the provider's merchant number.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * The merchant, terminal and shop numbers are Strings, so leading zeros are kept exactly as
     * stored.
     */
    public String getLeshuaMerchantId() {
        return leshuaMerchantId;
    }

    public void setLeshuaMerchantId(String leshuaMerchantId) {
        this.leshuaMerchantId = leshuaMerchantId;
    }

    public String getLeshuaPosNo() {
        return leshuaPosNo;
    }

    public void setLeshuaPosNo(String leshuaPosNo) {
        this.leshuaPosNo = leshuaPosNo;
    }

    public String getLeshuaShopNo() {
        return leshuaShopNo;
    }

    public void setLeshuaShopNo(String leshuaShopNo) {
        this.leshuaShopNo = leshuaShopNo;
    }

    /**
     * Returns the stored key text as-is; this class does no encoding or decoding of it.
     */
    public String getNotificationKey() {
        return notificationKey;
    }

    public void setNotificationKey(String notificationKey) {
        this.notificationKey = notificationKey;
    }

    public String getTransactionKey() {
        return transactionKey;
    }

    public void setTransactionKey(String transactionKey) {
        this.transactionKey = transactionKey;
    }
}
