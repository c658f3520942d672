/*
 * Carries a meal query for one person: a name, two id-card strings, an organisation id, a total
 * bill, and the line items in `hceDetail`, each a `CatererHceDetail`. The class only holds values;
 * it does no validation or arithmetic.
 */
package com.nortania.acumen.dto;

import java.math.BigDecimal;
import java.util.List;

public class CatererElderMealQueryRequest {

    private String cnname;
    private String rlidcard;
    private String kidcard;
    private String orgid;

    /**
     * The total is stored as given; it is not checked against the sum of the `hceDetail` lines.
     */
    private BigDecimal totalbill;

    /**
     * The list is kept by reference: both the setter and the getter hand over the same list
     * object, so changes made through either show up in this request.
     */
    private List<CatererHceDetail> hceDetail;

    public String getCnname() {
        return cnname;
    }

    public void setCnname(String cnname) {
        this.cnname = cnname;
    }

    public String getRlidcard() {
        return rlidcard;
    }

    public void setRlidcard(String rlidcard) {
        this.rlidcard = rlidcard;
    }

    public String getKidcard() {
        return kidcard;
    }

    public void setKidcard(String kidcard) {
        this.kidcard = kidcard;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public BigDecimal getTotalbill() {
        return totalbill;
    }

    public void setTotalbill(BigDecimal totalbill) {
        this.totalbill = totalbill;
    }

    public List<CatererHceDetail> getHceDetail() {
        return hceDetail;
    }

    public void setHceDetail(List<CatererHceDetail> hceDetail) {
        this.hceDetail = hceDetail;
    }
}
