/*
 * Carries a status update for one order: an identifier string, an order key `chce1001`, and a
 * single `chce1022` status code. It has only getters and setters.
 */
package com.nortania.acumen.dto;

public class CatererOrderStatusSyncRequest {

    private String axbe9999;

    private String chce1001;

    /**
     * This holds a single status String, unlike the String array of the same name in
     * `CatererOrderPushRequest`.
     */
    private String chce1022;

    public String getAxbe9999() {
        return axbe9999;
    }

    public void setAxbe9999(String axbe9999) {
        this.axbe9999 = axbe9999;
    }

    public String getChce1001() {
        return chce1001;
    }

    public void setChce1001(String chce1001) {
        this.chce1001 = chce1001;
    }

    public String getChce1022() {
        return chce1022;
    }

    public void setChce1022(String chce1022) {
        this.chce1022 = chce1022;
    }
}
