/*
 * Maps one row of MEMBER_LEVEL: a member tier defined per merchant and shop, with its name, its
 * starting and upgrade points, its discount and whether points accumulate. The accessors are plain
 * get and set pairs with no logic. Rules such as when a member qualifies for a tier, or how the
 * discount applies, live in the code that reads these values.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

//会员分类表
@Entity
@Table(name = "MEMBER_LEVEL")
public class MemberLevelEntity implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized tiers readable across recompiles while the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 8797629816711210398L;

    //等级Id
    @Id
    @Column(name = "LEVEL_ID", unique = true, nullable = false, length = 10)
    private Integer levelId;

    //所属商家
    @Column(name = "MERCHANT_ID", nullable = false, length = 10)
    private Integer merchantId;

    //所属店铺
    @Column(name = "SHOP_ID", nullable = false, length = 10)
    private Integer shopId;

    //分类名称
    @Column(name = "CATEGORY_NAME", nullable = true, length = 55)
    private String categoryName;

    //初始积分
    @Column(name = "INIT_INTEGRAL", nullable = true, length = 10)
    private Integer initIntegral;

    //升级积分
    @Column(name = "LEVEL_INTEGRAL", nullable = true, length = 10)
    private Integer levelIntegral;

    //等级折扣
    @Column(name = "DISCOUNT", nullable = true)
    private BigDecimal discount;

    //是否累计积分 1是 0否
    @Column(name = "IS_ACCUMULATE", nullable = true, length = 10)
    private BigDecimal isAccumulate;

    //创建时间
    @Column(name = "CREATE_TIME", nullable = false)
    private Timestamp createTime;

    //最后编辑人
    @Column(name = "LAST_OPERATE_ID", nullable = true, length = 10)
    private Integer lastOperateId;

    //是否删除
    @Column(name = "IS_DELETED", nullable = true, length = 10)
    private Integer isDeleted;

    //折扣类型
    @Column(name = "DISCOUNT_TYPE", nullable = true, length = 10)
    private Integer discountType;


    /**
     * levelId has no annotated generation strategy, so it must be assigned before the entity is
     * persisted.
     */
    public Integer getLevelId() {
        return levelId;
    }

    public void setLevelId(Integer levelId) {
        this.levelId = levelId;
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

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Integer getInitIntegral() {
        return initIntegral;
    }

    public void setInitIntegral(Integer initIntegral) {
        this.initIntegral = initIntegral;
    }

    /**
     * initIntegral and levelIntegral are nullable Integers, so a tier may leave either one unset.
     * Code that compares them with a member's points must handle null before unboxing.
     */
    public Integer getLevelIntegral() {
        return levelIntegral;
    }

    public void setLevelIntegral(Integer levelIntegral) {
        this.levelIntegral = levelIntegral;
    }

    /**
     * The meaning of discount depends on discountType, and no code here ties the two together, so
     * callers must set both at once.
     */
    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public Integer getLastOperateId() {
        return lastOperateId;
    }

    public void setLastOperateId(Integer lastOperateId) {
        this.lastOperateId = lastOperateId;
    }

    public Integer getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Integer isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * The 1/0 flag is a BigDecimal, so equals against an Integer 1 is always false. Compare
     * numerically after a null check.
     */
    public BigDecimal getIsAccumulate() {
        return isAccumulate;
    }

    /**
     * isAccumulate is nullable, so a tier may carry neither flag value. The setter keeps the scale
     * it is given, so a stored 1.0 still compares as 1 under compareTo.
     */
    public void setIsAccumulate(BigDecimal isAccumulate) {
        this.isAccumulate = isAccumulate;
    }

    public Integer getDiscountType() {
        return discountType;
    }

    public void setDiscountType(Integer discountType) {
        this.discountType = discountType;
    }
}
