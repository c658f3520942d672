/*
 * JPA entity for company_payment_record that maps only its Integer primary key; the getter and
 * setter read and write that key and nothing else.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

// 挂账单位还款记录表
@Entity
@Table(name = "company_payment_record")
public class CompanyPaymentRecordEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // 主键
    @Id
    @Column(name = "id")
    private Integer id;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
