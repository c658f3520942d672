/*
 * Carries a shop id, a table name and a list of order items as one serializable object with plain
 * getters and setters.
 */
package com.nortania.acumen.activemq;

import java.io.Serializable;
import java.util.List;

public class WeixinBean implements Serializable{
    private String shopid;
    /**
     * The field starts with a capital letter, yet its accessors are getTablename and setTablename.
     */
    private String Tablename;
    private List<WeixinOrderItemEntity> order;

    public List<WeixinOrderItemEntity> getOrder() {
        return order;
    }

    public void setOrder(List<WeixinOrderItemEntity> order) {
        this.order = order;
    }

    public String getShopid() {
        return shopid;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public String getTablename() {
        return Tablename;
    }

    public void setTablename(String tablename) {
        Tablename = tablename;
    }
}
