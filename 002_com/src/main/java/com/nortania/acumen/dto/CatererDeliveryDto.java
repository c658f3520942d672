/*
 * Extends MemberCatererDeliveryDto with five String fields about a caterer, each a plain getter
 * and setter pair without checks, so all stay null until set.
 */
package com.nortania.acumen.dto;

public class CatererDeliveryDto extends MemberCatererDeliveryDto {

    /**
     * A single String; any list of ids it holds is in whatever format the code setting it uses.
     */
    private String catererIds;

    private String catererName;

    private String catererCode;

    private String catererIdCard;

    private String catererMobile;

    public String getCatererIds() {
        return catererIds;
    }

    public void setCatererIds(String catererIds) {
        this.catererIds = catererIds;
    }

    public String getCatererName() {
        return catererName;
    }

    public void setCatererName(String catererName) {
        this.catererName = catererName;
    }

    public String getCatererCode() {
        return catererCode;
    }

    public void setCatererCode(String catererCode) {
        this.catererCode = catererCode;
    }

    public String getCatererIdCard() {
        return catererIdCard;
    }

    public void setCatererIdCard(String catererIdCard) {
        this.catererIdCard = catererIdCard;
    }

    public String getCatererMobile() {
        return catererMobile;
    }

    public void setCatererMobile(String catererMobile) {
        this.catererMobile = catererMobile;
    }
}
