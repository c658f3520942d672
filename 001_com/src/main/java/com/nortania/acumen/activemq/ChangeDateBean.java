/*
 * Holds many lists of shop, food, taste, money category, user, address, time period, print area
 * and commodity entities, plus a few single key, config and scalar values, in one object with no
 * logic of its own. Every field has a getter that returns the stored reference and a setter that
 * replaces it, so nothing is copied or checked and any field may be null until it is set. Callers
 * may fill and read the fields in any order.
 */
package com.nortania.acumen.activemq;

import com.nortania.acumen.changedata.MerchantFoodGroupEntity;
import com.nortania.acumen.changedata.MerchantFoodGroupListEntity;
import com.nortania.acumen.changedata.SysApiSweep;
import com.nortania.acumen.changedata.UserEntity;
import com.nortania.acumen.changedata.User_ShopEntity;
import com.nortania.acumen.changedata.ZFBKey;
import com.nortania.acumen.pojo.CategoryPromotionEntity;
import com.nortania.acumen.pojo.CommodityClassifyEntity;
import com.nortania.acumen.pojo.CommodityEntity;
import com.nortania.acumen.pojo.MoneyCategoryEntity;
import com.nortania.acumen.pojo.PrintAreaEntity;
import com.nortania.acumen.pojo.SetMealItemEntity;
import com.nortania.acumen.pojo.ShopEntity;
import com.nortania.acumen.pojo.SuixingPayConfigEntity;
import com.nortania.acumen.pojo.TasteEntity;
import com.nortania.acumen.pojo.TimePeriodEntity;
import com.nortania.acumen.pojo.UserThronesEntity;
import com.nortania.acumen.pojo.UsualAddressEntity;
import com.nortania.acumen.pojo.WXPayKey;

import java.util.List;

/**
 * There is no explicit constructor, so the default no-argument one leaves every field null.
 */
public class ChangeDateBean
{
    /**
     * Like every field here it has no access modifier, so code in this package can read or assign
     * it directly, bypassing the accessors.
     */
    List<ShopEntity> pcshop;
    List<MerchantFoodGroupEntity> foodgroup;
    List<MerchantFoodGroupListEntity> foodgrouplist;
    /**
     * ShopFoodEntity is not imported, so it resolves to a class in this same package, as
     * FoodCategoryEntity below does.
     */
    List<ShopFoodEntity> justFoodByShopId;
    /**
     * 菜品分类
     */
    List<FoodCategoryEntity> foodCategoryEntityList;
    List<TasteEntity> taste;
    List<MoneyCategoryEntity> moneyCategory;
    /**
     * A single object rather than a list; its property name in the accessors is key.
     */
    ZFBKey key;
    /**
     * Also a single object, exposed as getSweep and setSweep.
     */
    SysApiSweep sweep;
    List<UserEntity> userAll;
    List<User_ShopEntity> user_shop;
    List<UsualAddressEntity> usualAddressEntities;
    /**
     * 微信支付接口秘钥
     */
    WXPayKey wxkey;
    List<UserThronesEntity> userThronesList;
    List<SetMealItemEntity> setMealItemList;
    /**
     * Boxed Integer, so it stays null when never set, and unboxing that null into an int throws
     * NullPointerException.
     */
    Integer model;
    List<TimePeriodEntity> timePeriodEntities;
    List<CategoryPromotionEntity> categoryPromotionEntitys;
    /**
     * Stored as a String while dayStartMinute is an Integer; the bean neither parses this value
     * nor relates the two.
     */
    String dayStartTime;
    /**
     * Boxed and unchecked, so null or any int value is accepted.
     */
    Integer dayStartMinute;
    /**
     * Holds PrintAreaEntity items even though the name ends in ModelEntity; the accessors keep
     * that name.
     */
    List<PrintAreaEntity> printAreaModelEntity;
    List<CommodityEntity> commodityEntities;
    List<CommodityClassifyEntity> commodityClassifyEntities;
    /**
     * 随行付参数配置
     */
    SuixingPayConfigEntity suixingPayConfigEntity;

    /**
     * Returns the stored list itself, so a caller that changes it changes what every other holder
     * of this bean sees.
     */
    public List<UserThronesEntity> getUserThronesList() {
        return userThronesList;
    }

    /**
     * Keeps the given reference without copying; passing null clears the field.
     */
    public void setUserThronesList(List<UserThronesEntity> userThronesList) {
        this.userThronesList = userThronesList;
    }

    public List<ShopEntity> getPcshop() {
        return pcshop;
    }

    public void setPcshop(List<ShopEntity> pcshop) {
        this.pcshop = pcshop;
    }

    public List<MerchantFoodGroupEntity> getFoodgroup() {
        return foodgroup;
    }

    public void setFoodgroup(List<MerchantFoodGroupEntity> foodgroup) {
        this.foodgroup = foodgroup;
    }

    /**
     * Accessors for the field that carries the existing comment about food categories.
     */
    public List<FoodCategoryEntity> getFoodCategoryEntityList() {
        return foodCategoryEntityList;
    }

    public void setFoodCategoryEntityList(List<FoodCategoryEntity> foodCategoryEntityList) {
        this.foodCategoryEntityList = foodCategoryEntityList;
    }

    public List<MerchantFoodGroupListEntity> getFoodgrouplist() {
        return foodgrouplist;
    }

    public void setFoodgrouplist(List<MerchantFoodGroupListEntity> foodgrouplist) {
        this.foodgrouplist = foodgrouplist;
    }
    public List<MoneyCategoryEntity> getMoneyCategory() {
        return moneyCategory;
    }

    public void setMoneyCategory(List<MoneyCategoryEntity> moneyCategory) {
        this.moneyCategory = moneyCategory;
    }
    public List<UserEntity> getUserAll() {
        return userAll;
    }

    public void setUserAll(List<UserEntity> userAll) {
        this.userAll = userAll;
    }
    /**
     * The underscore stays in the accessor names because they follow the field name as it stands.
     */
    public List<User_ShopEntity> getUser_shop() {
        return user_shop;
    }

    public void setUser_shop(List<User_ShopEntity> user_shop) {
        this.user_shop = user_shop;
    }

    public List<TasteEntity> getTaste() {
        return taste;
    }

    public void setTaste(List<TasteEntity> taste) {
        this.taste = taste;
    }

    public List<ShopFoodEntity> getJustFoodByShopId() {
        return justFoodByShopId;
    }

    public void setJustFoodByShopId(List<ShopFoodEntity> justFoodByShopId) {
        this.justFoodByShopId = justFoodByShopId;
    }

    /**
     * Returns the ZFBKey object under the property name key.
     */
    public ZFBKey getKey() {
        return key;
    }

    public void setKey(ZFBKey key) {
        this.key = key;
    }

    public SysApiSweep getSweep() {
        return sweep;
    }

    public void setSweep(SysApiSweep sweep) {
        this.sweep = sweep;
    }

    public List<UsualAddressEntity> getUsualAddressEntities() {
        return usualAddressEntities;
    }

    public void setUsualAddressEntities(List<UsualAddressEntity> usualAddressEntities) {
        this.usualAddressEntities = usualAddressEntities;
    }

    public WXPayKey getWxkey() {
        return wxkey;
    }

    public void setWxkey(WXPayKey wxkey) {
        this.wxkey = wxkey;
    }

    public List<SetMealItemEntity> getSetMealItemList() {
        return setMealItemList;
    }

    public void setSetMealItemList(List<SetMealItemEntity> setMealItemList) {
        this.setMealItemList = setMealItemList;
    }

    /**
     * Callers that unbox this result must handle null.
     */
    public Integer getModel() {
        return model;
    }

    public void setModel(Integer model) {
        this.model = model;
    }

    public List<TimePeriodEntity> getTimePeriodEntities() {
        return timePeriodEntities;
    }

    public void setTimePeriodEntities(List<TimePeriodEntity> timePeriodEntities) {
        this.timePeriodEntities = timePeriodEntities;
    }

    /**
     * The accessor names keep the field's Entitys spelling.
     */
    public List<CategoryPromotionEntity> getCategoryPromotionEntitys() {
        return categoryPromotionEntitys;
    }

    public void setCategoryPromotionEntitys(List<CategoryPromotionEntity> categoryPromotionEntitys) {
        this.categoryPromotionEntitys = categoryPromotionEntitys;
    }

    public String getDayStartTime() {
        return dayStartTime;
    }

    public void setDayStartTime(String dayStartTime) {
        this.dayStartTime = dayStartTime;
    }

    /**
     * Returns null when no minute value has been set.
     */
    public Integer getDayStartMinute() {
        return dayStartMinute;
    }

    public void setDayStartMinute(Integer dayStartMinute) {
        this.dayStartMinute = dayStartMinute;
    }

    public List<PrintAreaEntity> getPrintAreaModelEntity() {
        return printAreaModelEntity;
    }

    public void setPrintAreaModelEntity(List<PrintAreaEntity> printAreaModelEntity) {
        this.printAreaModelEntity = printAreaModelEntity;
    }

    public List<CommodityEntity> getCommodityEntities() {
        return commodityEntities;
    }

    public void setCommodityEntities(List<CommodityEntity> commodityEntities) {
        this.commodityEntities = commodityEntities;
    }

    public List<CommodityClassifyEntity> getCommodityClassifyEntities() {
        return commodityClassifyEntities;
    }

    public void setCommodityClassifyEntities(List<CommodityClassifyEntity> commodityClassifyEntities) {
        this.commodityClassifyEntities = commodityClassifyEntities;
    }

    /**
     * Single config object, not a list, returned by reference like the others.
     */
    public SuixingPayConfigEntity getSuixingPayConfigEntity() {
        return suixingPayConfigEntity;
    }

    public void setSuixingPayConfigEntity(SuixingPayConfigEntity suixingPayConfigEntity) {
        this.suixingPayConfigEntity = suixingPayConfigEntity;
    }
}
