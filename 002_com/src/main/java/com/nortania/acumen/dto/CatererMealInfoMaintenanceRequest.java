/*
 * Carries one maintenance request: an organisation id, a status string, a delivery-type code, and
 * a list of `CatererMealInfoDetail` records. It is a plain holder with no logic.
 */
package com.nortania.acumen.dto;

import java.util.List;

public class CatererMealInfoMaintenanceRequest {

   //养老服务提供方
    private String orgid;
    //养老服务操作状态
    private String zt;
    //类型补贴送餐 0-无,1-自取,2-外卖
    private String zbs;

    /**
     * The list is stored by reference through the setter and returned as the same object by the
     * getter, so edits made after `setDcDetail` affect this request.
     */
    private List<CatererMealInfoDetail> dcDetail;

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getZt() {
        return zt;
    }

    public void setZt(String zt) {
        this.zt = zt;
    }

    public String getZbs() {
        return zbs;
    }

    public void setZbs(String zbs) {
        this.zbs = zbs;
    }

    public List<CatererMealInfoDetail> getDcDetail() {
        return dcDetail;
    }

    public void setDcDetail(List<CatererMealInfoDetail> dcDetail) {
        this.dcDetail = dcDetail;
    }
}
