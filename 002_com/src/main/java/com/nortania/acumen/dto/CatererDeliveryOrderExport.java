/*
 * Defines a JPA entity for the `delivery_order_export` table, one row per exported delivery order
 * line. Each row carries the merchant, shop, organisation and operator ids, the caterer and
 * community, and the meal, its amount and quantity. It also holds the five per-source amounts,
 * `btAmount`, `payAmount`, the delivery and accept parties, and a remark. Every column is a plain
 * field with a getter and setter, except `getDiningPeriod`, which fills in a default. Because the
 * mapping annotations sit on the fields, the JPA provider reads and writes the fields directly
 * rather than going through the accessors.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The table name must match the database schema exactly; renaming the class does not change the
 * table it maps to.
 */
@Entity
@Table(name = "delivery_order_export")
public class CatererDeliveryOrderExport {

    /**
     * Primary key for the row; the column is declared not nullable, so a row can only be inserted
     * with an id already set or generated elsewhere.
     */
    @Id
    @Column(name = "id", nullable = false, length = 1)
    private Integer id;

    /**
     * Merchant, shop and operator ids are boxed Integers, so an absent database value reads back
     * as null rather than zero.
     */
    @Column(name = "merchant_id")
    private Integer merchantId;

    @Column(name = "shop_id")
    private Integer shopId;

    /**
     * Unlike the other ids, `orgId` is a String, matching the `orgid` String fields on the request
     * and response classes in this package.
     */
    @Column(name = "org_id")
    private String orgId;

    @Column(name = "operator_id")
    private Integer operatorId;

    @Column(name = "status")
    private String status;

    @Column(name = "dining_period")
    private String diningPeriod;

    /**
     * Times and the day are stored as Strings, so no date format or range is checked here;
     * whatever text is set is written as is.
     */
    @Column(name = "create_time")
    private String createTime;

    @Column(name = "update_time")
    private String updateTime;

    @Column(name = "order_index")
    private Integer orderIndex;

    @Column(name = "day")
    private String day;

    @Column(name = "caterer_name")
    private String catererName;

    @Column(name = "caterer_id_card")
    private String catererIdCard;

    @Column(name = "caterer_mobile")
    private String catererMobile;

    @Column(name = "community_name")
    private String communityName;

    @Column(name = "shipping_address")
    private String shippingAddress;

    @Column(name = "meal_name")
    private String mealName;

    /**
     * Amount and quantity use `BigDecimal`, so a fractional quantity such as 0.5 is kept exactly
     * rather than rounded.
     */
    @Column(name = "meal_amount")
    private BigDecimal mealAmount;

    @Column(name = "meal_qty")
    private BigDecimal mealQty;

    //机构补贴
    @Column(name = "orgbt")
    private BigDecimal orgbt;

    //区县补贴
    @Column(name = "qxbt")
    private BigDecimal qxbt;
    //街道补贴
    @Column(name = "jdbt")
    private BigDecimal jdbt;
    //社区补贴
    @Column(name = "sqbt")
    private BigDecimal sqbt;

    //其他补贴
    @Column(name = "qtbt")
    private BigDecimal qtbt;

    /**
     * `btAmount` is stored as its own column; nothing in this class computes it from the five
     * per-source fields above, so keeping it consistent is up to the caller.
     */
    @Column(name = "bt_amount")
    private BigDecimal btAmount;

    /**
     * `payAmount` is likewise stored independently of `mealAmount` and `btAmount`, with no
     * arithmetic link enforced here.
     */
    @Column(name = "pay_amount")
    private BigDecimal payAmount;

    @Column(name = "delivery_name")
    private String deliveryName;

    @Column(name = "delivery_id_card")
    private String deliveryIdCard;

    @Column(name = "accept_name")
    private String acceptName;

    @Column(name = "accept_id_card")
    private String acceptIdCard;

    @Column(name = "remark")
    private String remark;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public Integer getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(Integer operatorId) {
        this.operatorId = operatorId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * When `Utils.isEmpty` reports the field empty, the getter assigns "02" to the field itself
     * before returning it. For example, a row loaded with a null period returns "02", and the
     * field now holds "02". On a managed entity this write can be seen as a change when the
     * session flushes.
     */
    public String getDiningPeriod() {
        if (Utils.isEmpty(diningPeriod))
            diningPeriod = "02";
        return diningPeriod;
    }

    /**
     * A null or empty value set here is stored, but the next call to `getDiningPeriod` replaces it
     * with the default, so reading it back never yields empty.
     */
    public void setDiningPeriod(String diningPeriod) {
        this.diningPeriod = diningPeriod;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public Integer getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(Integer orderIndex) {
        this.orderIndex = orderIndex;
    }

    public String getCatererName() {
        return catererName;
    }

    public void setCatererName(String catererName) {
        this.catererName = catererName;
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

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getShippingAddress() {
        return shippingAddress;
    }

    public void setShippingAddress(String shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public String getMealName() {
        return mealName;
    }

    public void setMealName(String mealName) {
        this.mealName = mealName;
    }

    public BigDecimal getMealAmount() {
        return mealAmount;
    }

    public void setMealAmount(BigDecimal mealAmount) {
        this.mealAmount = mealAmount;
    }

    public BigDecimal getMealQty() {
        return mealQty;
    }

    public void setMealQty(BigDecimal mealQty) {
        this.mealQty = mealQty;
    }

    public String getDeliveryName() {
        return deliveryName;
    }

    public void setDeliveryName(String deliveryName) {
        this.deliveryName = deliveryName;
    }

    public String getDeliveryIdCard() {
        return deliveryIdCard;
    }

    public void setDeliveryIdCard(String deliveryIdCard) {
        this.deliveryIdCard = deliveryIdCard;
    }

    public String getAcceptName() {
        return acceptName;
    }

    public void setAcceptName(String acceptName) {
        this.acceptName = acceptName;
    }

    public String getAcceptIdCard() {
        return acceptIdCard;
    }

    public void setAcceptIdCard(String acceptIdCard) {
        this.acceptIdCard = acceptIdCard;
    }

    public BigDecimal getOrgbt() {
        return orgbt;
    }

    public void setOrgbt(BigDecimal orgbt) {
        this.orgbt = orgbt;
    }

    public BigDecimal getQxbt() {
        return qxbt;
    }

    public void setQxbt(BigDecimal qxbt) {
        this.qxbt = qxbt;
    }

    public BigDecimal getJdbt() {
        return jdbt;
    }

    public void setJdbt(BigDecimal jdbt) {
        this.jdbt = jdbt;
    }

    public BigDecimal getSqbt() {
        return sqbt;
    }

    public void setSqbt(BigDecimal sqbt) {
        this.sqbt = sqbt;
    }

    public BigDecimal getQtbt() {
        return qtbt;
    }

    public void setQtbt(BigDecimal qtbt) {
        this.qtbt = qtbt;
    }

    /**
     * Unlike `getDiningPeriod`, the money getters apply no default and return null when the column
     * was null, so callers adding them must check for null first.
     */
    public BigDecimal getBtAmount() {
        return btAmount;
    }

    public void setBtAmount(BigDecimal btAmount) {
        this.btAmount = btAmount;
    }

    public BigDecimal getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(BigDecimal payAmount) {
        this.payAmount = payAmount;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * The remark is free text with no length check here; any limit comes from the database column.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }
}
