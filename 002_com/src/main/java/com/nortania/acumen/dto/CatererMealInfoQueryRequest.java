/*
 * Carries a meal-info query with three String filters: organisation id, name and id card. It only
 * stores them and does no validation.
 */
package com.nortania.acumen.dto;

public class CatererMealInfoQueryRequest {
    private String orgid;
    private String cnname;
    /**
     * It uses the field name `idcard`, as `CatererMealInfoDetail` does for its own id-card field.
     */
    private String idcard;

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getCnname() {
        return cnname;
    }

    public void setCnname(String cnname) {
        this.cnname = cnname;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }
}
