/*
 * Holds one item line keyed by `itemId`, with two String codes, an Integer, and two `BigDecimal`
 * values under upper-case `CHCE11xx` names. It has only getters and setters.
 */
package com.nortania.acumen.dto;

import java.math.BigDecimal;

public class CatererHce11s {

    private Integer itemId;

    /**
     * Fields 1107, 1111, 1108 and 1110 have lower-case counterparts of the same types in
     * `CatererHceDetail`.
     */
    private String CHCE1107;

    private String CHCE1111;

    private Integer CHCE1108;

    /**
     * `CHCE1109` has no counterpart in `CatererHceDetail`, which carries `chce1106` instead, so
     * copying between the two classes cannot map this field one to one.
     */
    private BigDecimal CHCE1109;

    private BigDecimal CHCE1110;


    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public Integer getItemId() {
        return itemId;
    }

    public String getCHCE1107() {
        return CHCE1107;
    }

    public void setCHCE1107(String CHCE1107) {
        this.CHCE1107 = CHCE1107;
    }

    public String getCHCE1111() {
        return CHCE1111;
    }

    public void setCHCE1111(String CHCE1111) {
        this.CHCE1111 = CHCE1111;
    }

    public Integer getCHCE1108() {
        return CHCE1108;
    }

    public void setCHCE1108(Integer CHCE1108) {
        this.CHCE1108 = CHCE1108;
    }

    public BigDecimal getCHCE1109() {
        return CHCE1109;
    }

    public void setCHCE1109(BigDecimal CHCE1109) {
        this.CHCE1109 = CHCE1109;
    }

    public BigDecimal getCHCE1110() {
        return CHCE1110;
    }

    public void setCHCE1110(BigDecimal CHCE1110) {
        this.CHCE1110 = CHCE1110;
    }
}
