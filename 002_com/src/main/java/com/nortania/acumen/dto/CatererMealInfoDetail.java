/*
 * Holds one person's record in the `dcDetail` list of `CatererMealInfoMaintenanceRequest`. It
 * carries the name and id card, the application and household-registration district, street and
 * community, an address, a count, and up to three id-card and name pairs. All fields are Strings
 * with plain accessors and no checks.
 */
package com.nortania.acumen.dto;

public class CatererMealInfoDetail {

    //老人姓名 居家情况维护/查询
    private String cnname;
    //身份证号
    private String idcard;
    //申请 区县
    private String sqqx;
    //申请 街道
    private String sqjd;
    //申请 社区
    private String sqsq;
    //户籍 区县
    private String hjqx;
    //户籍 街道
    private String hjjd;
    //户籍 社区
    private String hjsq;
    //居住地址
    private String address;

    /**
     * `btcs` is a String here, while the similar remaining count in
     * `CatererElderMealQueryResponse` is an Integer, so moving a value between the two needs an
     * explicit parse or format.
     */
    private String btcs;

    /**
     * The `dcidcard` and `dcname` fields form three fixed slots, each holding one id card and one
     * name at the same index. There is no list behind them, so a fourth pair cannot be carried,
     * and an unused slot is simply left null.
     */
    private String dcidcard1;
    private String dcname1;
    /**
     * Slot 2 is independent of slot 1; nothing here prevents filling slot 2 while leaving slot 1
     * empty.
     */
    private String dcidcard2;
    private String dcname2;
    /**
     * Slot 3 is the last slot available.
     */
    private String dcidcard3;
    private String dcname3;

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

    public String getSqqx() {
        return sqqx;
    }

    public void setSqqx(String sqqx) {
        this.sqqx = sqqx;
    }

    public String getSqjd() {
        return sqjd;
    }

    public void setSqjd(String sqjd) {
        this.sqjd = sqjd;
    }

    public String getSqsq() {
        return sqsq;
    }

    public void setSqsq(String sqsq) {
        this.sqsq = sqsq;
    }

    public String getHjqx() {
        return hjqx;
    }

    public void setHjqx(String hjqx) {
        this.hjqx = hjqx;
    }

    public String getHjjd() {
        return hjjd;
    }

    public void setHjjd(String hjjd) {
        this.hjjd = hjjd;
    }

    public String getHjsq() {
        return hjsq;
    }

    public void setHjsq(String hjsq) {
        this.hjsq = hjsq;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBtcs() {
        return btcs;
    }

    public void setBtcs(String btcs) {
        this.btcs = btcs;
    }

    public String getDcidcard1() {
        return dcidcard1;
    }

    public void setDcidcard1(String dcidcard1) {
        this.dcidcard1 = dcidcard1;
    }

    public String getDcname1() {
        return dcname1;
    }

    public void setDcname1(String dcname1) {
        this.dcname1 = dcname1;
    }

    public String getDcidcard2() {
        return dcidcard2;
    }

    public void setDcidcard2(String dcidcard2) {
        this.dcidcard2 = dcidcard2;
    }

    public String getDcname2() {
        return dcname2;
    }

    public void setDcname2(String dcname2) {
        this.dcname2 = dcname2;
    }

    public String getDcidcard3() {
        return dcidcard3;
    }

    public void setDcidcard3(String dcidcard3) {
        this.dcidcard3 = dcidcard3;
    }

    /**
     * As with the other slot getters, this returns null when the slot was never set.
     */
    public String getDcname3() {
        return dcname3;
    }

    public void setDcname3(String dcname3) {
        this.dcname3 = dcname3;
    }
}
