/*
 * Small serializable pair of a user id and a phone number, with no persistence mapping.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;

// 短信验证用户手机
public class UserPhoneEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // 用户id
    private Integer id;

    // 手机号
    private String phone;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
