/*
 * Maps rows of order_pay to a JPA entity linking a payment row to an order by integer id.
 * Persistence uses field access because @Id is on a field.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

// 订单支付表
@Entity
@Table(name = "order_pay")
public class OrderPayEntity implements Serializable {

    /**
     * Fixed serial version; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    // 主键
    @Id
    @Column(name = "id")
    private Integer id;

    // 订单id
    @Column(name = "order_id")
    private Integer orderId;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getOrderId() {
        return orderId;
    }

    /**
     * Stores the order id only; no relation mapping loads the order itself.
     */
    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }
}
