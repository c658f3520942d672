/*
 * Holds one line of the `hceDetail` list sent in `CatererElderMealQueryRequest`, using lower-case
 * `chce11xx` fields. Each field has a plain getter and setter.
 */
package com.nortania.acumen.dto;

import java.math.BigDecimal;

public class CatererHceDetail {
    private String chce1107;
    private String chce1111;
    /**
     * `chce1106` is a `BigDecimal` with no counterpart in `CatererHce11s`.
     */
    private BigDecimal chce1106;
    /**
     * `chce1108` is a boxed Integer and stays null when not supplied.
     */
    private Integer chce1108 ;
    private BigDecimal chce1110;

    public String getChce1107() {
        return chce1107;
    }

    public void setChce1107(String chce1107) {
        this.chce1107 = chce1107;
    }

    public String getChce1111() {
        return chce1111;
    }

    public void setChce1111(String chce1111) {
        this.chce1111 = chce1111;
    }

    public BigDecimal getChce1106() {
        return chce1106;
    }

    public void setChce1106(BigDecimal chce1106) {
        this.chce1106 = chce1106;
    }

    public Integer getChce1108() {
        return chce1108;
    }

    public void setChce1108(Integer chce1108) {
        this.chce1108 = chce1108;
    }

    public BigDecimal getChce1110() {
        return chce1110;
    }

    public void setChce1110(BigDecimal chce1110) {
        this.chce1110 = chce1110;
    }
}
