/*
 * Holds a host IP as text and a flag marking whether that host is the server; the flag's getter is
 * named isIsserver.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;

// 主机连接信息
public class IpInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    // 主机IP
    private String ip;

    // 是否主机
    private boolean isserver;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public boolean isIsserver() {
        return isserver;
    }

    public void setIsserver(boolean isserver) {
        this.isserver = isserver;
    }
}
