/*
 * Maps one row of MEMBER_DEPOSIT: goods a member has left at a shop, with the quantities put in,
 * taken out and left over. It also holds a validity period and, when a deposit has been moved
 * between stores, the merchant and shop it came from. The annotations sit on the fields, so JPA
 * uses field access and never goes through the accessors. That matters for getInitShopId, the one
 * accessor with logic: it may give callers shopId while the stored init_shop_id column keeps its
 * own raw value.
 */
package com.nortania.acumen.pojo;

import com.nortania.acumen.utils.Utils;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * @description: 会员押金
 */
@Entity
@Table(name = "MEMBER_DEPOSIT")
public class MemberDepositEntity implements Serializable {

    /**
     * Fixing serialVersionUID keeps serialized instances readable across recompiles while the
     * fields stay compatible.
     */
    private static final long serialVersionUID = -6107948789440066202L;

    /**
     * No generation strategy is annotated on the key, so code that creates a deposit must assign
     * id itself.
     */
    @Id
    @Column(name = "ID", unique = true, nullable = false, length = 10)
    private Integer id;

    //所属总店
    @Column(name = "PARENT_MERCHANT_ID", nullable = true, length = 10)
    private Integer parentMerchantId;

    //当前转入、转出标志
    @Column(name = "consume_flag", nullable = true, length = 10)
    private Integer consumeFlag;

    //别的门店  总店转过来的记录的商家
    @Column(name = "init_merchant_id", nullable = true, length = 10)
    private Integer initMerchantId;

    //别的门店  总店转过来的记录的门店
    @Column(name = "init_shop_id", nullable = true, length = 10)
    private Integer initShopId;

    //转出门店名称
    @Column(name = "init_shop_name", nullable = true, length = 10)
    private String initShopName;

    //所属商家
    @Column(name = "MERCHANT_ID", nullable = true, length = 10)
    private Integer merchantId;

    //所属店铺
    @Column(name = "SHOP_ID", nullable = true, length = 10)
    private Integer shopId;

    //所属会员
    @Column(name = "MEMBER_ID", nullable = true, length = 10)
    private Integer memberId;

    //操作人
    @Column(name = "OPERATOR_ID", nullable = true, length = 10)
    private Integer operatorId;

    //物品
    @Column(name = "GOODS", nullable = true, length = 255)
    private String goods;

    //物品编码
    @Column(name = "GOODS_CODE", nullable = true, length = 255)
    private String goodsCode;

    //存入数量
    @Column(name = "DEPOSIT_NUMBER", nullable = true, length = 10)
    private Integer depositNumber;

    //取出数量
    @Column(name = "GET_NUMBER", nullable = true, length = 10)
    private Integer getNumber;

    //剩余数量
    @Column(name = "BALANCE_NUMBER", nullable = true, length = 10)
    private Integer balanceNumber;

    /**
     * remark is free text, capped at 255 characters in the generated schema.
     */
    @Column(name = "REMARK", nullable = true, length = 255)
    private String remark;

    //是否删除
    @Column(name = "IS_DELETE", nullable = true, length = 10)
    private Integer isDelete;

    //创建时间
    @Column(name = "CREATE_TIME", nullable = true)
    private Date createTime;

    //更新时间
    @Column(name = "UPDATE_TIME", nullable = true)
    private Date updateTime;

    //有效天数
    @Column(name = "VALID_DATE", nullable = true)
    private Integer validDate;

    //有效期至
    @Column(name = "VALID_TIME", nullable = true)
    private Date validTime;

    //商品id
    @Column(name = "COMMODITY_ID", nullable = true)
    private Integer commodityId;

    //商品规格
    @Column(name = "UNIT", nullable = true)
    private String unit;

    //商品条码
    @Column(name = "BARCODE", nullable = true)
    private String barcode;

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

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

    public Integer getMemberId() {
        return memberId;
    }

    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }

    public Integer getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(Integer operatorId) {
        this.operatorId = operatorId;
    }

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    /**
     * depositNumber, getNumber and balanceNumber are separate columns, and nothing here keeps
     * balanceNumber equal to depositNumber minus getNumber. Code that takes out 2 of 5 deposited
     * items must set getNumber to 2 and balanceNumber to 3 itself.
     */
    public Integer getDepositNumber() {
        return depositNumber;
    }

    public void setDepositNumber(Integer depositNumber) {
        this.depositNumber = depositNumber;
    }

    public Integer getGetNumber() {
        return getNumber;
    }

    public void setGetNumber(Integer getNumber) {
        this.getNumber = getNumber;
    }

    public Integer getBalanceNumber() {
        return balanceNumber;
    }

    public void setBalanceNumber(Integer balanceNumber) {
        this.balanceNumber = balanceNumber;
    }

    public Integer getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(Integer isDelete) {
        this.isDelete = isDelete;
    }

    /**
     * createTime, updateTime and validTime are java.util.Date, and the setters keep the object
     * that is passed in, so a caller that mutates that Date later changes this entity too.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * validDate holds a number of days and validTime an end date. Neither is computed from the
     * other here, so changing one leaves the other stale until the caller updates it.
     */
    public Integer getValidDate() {
        return validDate;
    }

    public void setValidDate(Integer validDate) {
        this.validDate = validDate;
    }

    public Date getValidTime() {
        return validTime;
    }

    public void setValidTime(Date validTime) {
        this.validTime = validTime;
    }

    public Integer getParentMerchantId() {
        return parentMerchantId;
    }

    public void setParentMerchantId(Integer parentMerchantId) {
        this.parentMerchantId = parentMerchantId;
    }

    public Integer getConsumeFlag() {
        return consumeFlag;
    }

    public void setConsumeFlag(Integer consumeFlag) {
        this.consumeFlag = consumeFlag;
    }

    public Integer getInitMerchantId() {
        return initMerchantId;
    }

    public void setInitMerchantId(Integer initMerchantId) {
        this.initMerchantId = initMerchantId;
    }

    //未记录转出门店时取当前店铺
    public Integer getInitShopId() {
        // When Utils.greaterZero rejects initShopId, the getter falls back to shopId, so callers
        // get a single shop id without a separate check; if shopId is also unset, they get that
        // unset value. Because the mapping uses field access, persisting stores the raw
        // initShopId, not this fallback.
        if (Utils.greaterZero(initShopId)) {
            return initShopId;
        } else {
            return shopId;
        }
    }

    /**
     * The setter writes the raw field. A value that greaterZero rejects is stored as given, but it
     * reads back through the getter as shopId.
     */
    public void setInitShopId(Integer initShopId) {
        this.initShopId = initShopId;
    }

    /**
     * initShopName is mapped with length 10, so the generated schema allows only ten characters
     * for the name of the shop a deposit was moved from.
     */
    public String getInitShopName() {
        return initShopName;
    }

    public void setInitShopName(String initShopName) {
        this.initShopName = initShopName;
    }

    public Integer getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(Integer commodityId) {
        this.commodityId = commodityId;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }
}
