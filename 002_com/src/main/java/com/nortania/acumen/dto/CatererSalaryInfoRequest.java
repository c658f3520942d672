/*
 * Request bean with five String fields (orgid, totalbill, cnname, idcard, sumbt), each reached
 * through a plain getter and setter, with no parsing or validation.
 */
package com.nortania.acumen.dto;

public class CatererSalaryInfoRequest {
    //发卡机构编码
    private String orgid;
    //个人负担部分（自费+自付+自负）
    private String totalbill;

    private String cnname;

    private String idcard;

    /**
     * Kept as a String like totalbill, so any number it holds must be parsed by the caller before
     * arithmetic.
     */
    private String sumbt;

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getTotalbill() {
        return totalbill;
    }

    public void setTotalbill(String totalbill) {
        this.totalbill = totalbill;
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

    public String getSumbt() {
        return sumbt;
    }

    public void setSumbt(String sumbt) {
        this.sumbt = sumbt;
    }
}
