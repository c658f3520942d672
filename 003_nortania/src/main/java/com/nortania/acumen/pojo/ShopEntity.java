/*
 * Holds one shop's basic record: id, name, shop code, logo, a payment configuration code,
 * organisation id, a free-registration flag and several time values. It has no persistence
 * annotations and no logic, and each getter returns exactly what its setter stored, including
 * null.
 */
package com.nortania.acumen.pojo;

public class ShopEntity {
    private Integer id;
    private String name;
    /**
     * The time values lastchangetime, overduetime and updatetime are kept as strings, so nothing
     * here parses, compares or checks their format.
     */
    private String lastchangetime;
    private String overduetime;
    private String shopCode;
    /**
     * Any Integer is accepted here, including null; the class gives its values no meaning.
     */
    private Integer payConfig;
    private String logo;

    private String updatetime;

    //机构id
    private String orgId;

    //是否免费注册
    private Integer freeRegister;

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public String getLastchangetime() {
        return lastchangetime;
    }

    public void setLastchangetime(String lastchangetime) {
        this.lastchangetime = lastchangetime;
    }

    public String getOverduetime() {
        return overduetime;
    }

    public void setOverduetime(String overduetime) {
        this.overduetime = overduetime;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPayConfig() {
        return payConfig;
    }

    public void setPayConfig(Integer payConfig) {
        this.payConfig = payConfig;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public Integer getFreeRegister() {
        return freeRegister;
    }

    public void setFreeRegister(Integer freeRegister) {
        this.freeRegister = freeRegister;
    }
}
