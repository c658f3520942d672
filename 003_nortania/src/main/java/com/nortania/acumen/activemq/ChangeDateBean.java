/*
 * Holds one batch of shop data as plain fields. The fields are many entity lists (shops, foods and
 * their groups, tastes, sizes, tables, users, promotions, print settings and more), several single
 * configuration objects and a few scalar settings. The class has no logic: every getter returns
 * the stored reference and every setter replaces it. A caller that gets a list and changes it
 * therefore changes the list held here, and the same holds for a list passed to a setter. No field
 * has an initializer, so each one is null until its setter runs. The order of setter calls does
 * not matter, and setting a field twice keeps only the last value.
 */
package com.nortania.acumen.activemq;

import com.nortania.acumen.changedata.MerchantFoodGroupEntity;
import com.nortania.acumen.changedata.MerchantFoodGroupListEntity;
import com.nortania.acumen.changedata.ShopFoodTasteEntity;
import com.nortania.acumen.changedata.ShopfoodSizeEntity;
import com.nortania.acumen.changedata.SysApiSweep;
import com.nortania.acumen.changedata.TableCategoryEntity;
import com.nortania.acumen.changedata.TableEntity;
import com.nortania.acumen.changedata.TasteEntity;
import com.nortania.acumen.changedata.UserEntity;
import com.nortania.acumen.changedata.User_ShopEntity;
import com.nortania.acumen.changedata.ZFBKey;
import com.nortania.acumen.pojo.BichengPayConfigEntity;
import com.nortania.acumen.pojo.CategoryPromotionEntity;
import com.nortania.acumen.pojo.DiscountPlanEntity;
import com.nortania.acumen.pojo.FoodSalesPromotionEntity;
import com.nortania.acumen.pojo.FullReductionPromotionEntity;
import com.nortania.acumen.pojo.LeshuaPayConfigEntity;
import com.nortania.acumen.pojo.MemberdayPromotionEntity;
import com.nortania.acumen.pojo.MoneyCategoryEntity;
import com.nortania.acumen.pojo.PrintAreaEntity;
import com.nortania.acumen.pojo.PrintStyleTemplateEntity;
import com.nortania.acumen.pojo.SetMealItemEntity;
import com.nortania.acumen.pojo.ShopEntity;
import com.nortania.acumen.pojo.ShopModelEntity;
import com.nortania.acumen.pojo.SortIndexEntity;
import com.nortania.acumen.pojo.SuixingPayConfigEntity;
import com.nortania.acumen.pojo.TableCategoryChargeEntity;
import com.nortania.acumen.pojo.TablePrePointEntity;
import com.nortania.acumen.pojo.TasteTypeEntity;
import com.nortania.acumen.pojo.TimePeriodEntity;
import com.nortania.acumen.pojo.UnionPayConfigEntity;
import com.nortania.acumen.pojo.UserThronesEntity;
import com.nortania.acumen.pojo.UsualAddressEntity;
import com.nortania.acumen.pojo.WXPayKey;

import java.util.List;

/**
 * The fields have no access modifier, so classes in com.nortania.acumen.activemq can read and
 * write them directly without the accessors. Code in other packages can reach them only through
 * the get and set methods.
 */
public class ChangeDateBean {
	/**
	 * This list and every other List field keep the exact instance the setter received. No copy is
	 * made and no null check is done, so code that iterates any of them must allow for null when
	 * that part of the batch was never set.
	 */
	List<ShopEntity> pcshop;
	List<MerchantFoodGroupEntity> foodgroup;
	List<MerchantFoodGroupListEntity> foodgrouplist;
	/**
	 * The elements are ShopFoodEntity, the same type that the shopFood listener parses from each
	 * message on its topic.
	 */
	List<ShopFoodEntity> justFoodByShopId;
	List<ShopFoodTasteEntity> tasteall;
	List<ShopfoodSizeEntity> sizeall;
	List<FoodCategoryEntity> foodCategoryEntityList;
	List<TableCategoryEntity> tableCategoryAll;
	List<TableEntity> table;
	List<TasteEntity> taste;
	List<TasteTypeEntity> tasteType;
	List<MoneyCategoryEntity> moneyCategory;
	/**
	 * key, sweep and wxkey are single objects rather than lists, so a batch carries at most one of
	 * each. Any of them may be null.
	 */
	ZFBKey key;
	SysApiSweep sweep;
	List<UserEntity> userAll;
	List<User_ShopEntity> user_shop;
	List<UsualAddressEntity> usualAddressEntities;
	WXPayKey wxkey;
	List<UserThronesEntity> userThronesList;
	List<SetMealItemEntity> setMealItemList;
	/**
	 * model is a boxed Integer and may be null. Assigning getModel() to an int when the value was
	 * never set throws NullPointerException through auto-unboxing.
	 */
	Integer model;

	/**
	 * shopModelEntity is stored separately from model. Neither setter reads or changes the other
	 * field, so the two agree only if the caller sets both.
	 */
	ShopModelEntity shopModelEntity;
	
	List<TimePeriodEntity> timePeriodEntities;
	List<CategoryPromotionEntity> categoryPromotionEntitys;
	List<MemberdayPromotionEntity> memberdayPromotionEntitys;
	List<FoodSalesPromotionEntity> foodSalesPromotionEntities;
	//营业开始时间
	String dayStartTime;
	/**
	 * dayStartTime is kept as free text and dayStartMinute as a boxed number. Neither setter
	 * parses, checks or updates the other value, so they match only when callers set both to
	 * consistent values.
	 */
	Integer dayStartMinute;
	
	List<PrintAreaEntity> printAreaModelEntity;
	
	/**
	 * This field and each other field whose type ends in PayConfigEntity hold one configuration
	 * object rather than a list. A batch can therefore carry at most one configuration per type,
	 * and an absent one stays null.
	 */
	LeshuaPayConfigEntity leshuaPayConfigEntity;
	
	List<FullReductionPromotionEntity> fullReductionPromotionEntityList;
	
	UnionPayConfigEntity unionPayConfigEntity;
	//优惠类型
	List<DiscountPlanEntity> discountPlanEntities;
	
	/**
	 * Each list here is independent of tableCategoryAll. Nothing in this class links a charge
	 * entry to a table category entry, so matching them is left to the code that reads the batch.
	 */
	List<TableCategoryChargeEntity> tableCategoryChargeEntityList;
	//随行付配置
	SuixingPayConfigEntity suixingPayConfigEntity;
	//自定义打印类型
	List<PrintStyleTemplateEntity> printStyleTemplateEntityList;
	
	List<TablePrePointEntity> tablePrePointEntityList;
	
	List<SortIndexEntity> shopSortIndexEntities;
	BichengPayConfigEntity bichengPayConfigEntity;
	/**
	 * Each field has a get/set pair named after it, in the JavaBean form that reflection-based
	 * mappers such as fastjson rely on. If this bean is converted by such a mapper, renaming an
	 * accessor also renames the property it reads or writes.
	 */
	public List<UserThronesEntity> getUserThronesList() {
		return userThronesList;
	}

	/**
	 * Setters accept null and store it as given, which clears whatever the field held before.
	 */
	public void setUserThronesList(List<UserThronesEntity> userThronesList) {
		this.userThronesList = userThronesList;
	}

	/**
	 * Returns the caller-visible list itself, so adding to or removing from the result changes
	 * this bean's data.
	 */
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

	public List<ShopFoodTasteEntity> getTasteall() {
		return tasteall;
	}

	public void setTasteall(List<ShopFoodTasteEntity> tasteall) {
		this.tasteall = tasteall;
	}

	public List<ShopfoodSizeEntity> getSizeall() {
		return sizeall;
	}

	public void setSizeall(List<ShopfoodSizeEntity> sizeall) {
		this.sizeall = sizeall;
	}

	public List<UserEntity> getUserAll() {
		return userAll;
	}

	public void setUserAll(List<UserEntity> userAll) {
		this.userAll = userAll;
	}

	/**
	 * The underscore is part of the accessor name, so a JavaBean mapper derives the property name
	 * user_shop from this pair rather than a camel-case form.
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

	public List<TasteTypeEntity> getTasteType() {
		return tasteType;
	}

	public void setTasteType(List<TasteTypeEntity> tasteType) {
		this.tasteType = tasteType;
	}

	public List<TableCategoryEntity> getTableCategoryAll() {
		return tableCategoryAll;
	}

	public void setTableCategoryAll(List<TableCategoryEntity> tableCategoryAll) {
		this.tableCategoryAll = tableCategoryAll;
	}

	public List<TableEntity> getTable() {
		return table;
	}

	public void setTable(List<TableEntity> table) {
		this.table = table;
	}

	public List<ShopFoodEntity> getJustFoodByShopId() {
		return justFoodByShopId;
	}

	public void setJustFoodByShopId(List<ShopFoodEntity> justFoodByShopId) {
		this.justFoodByShopId = justFoodByShopId;
	}

	/**
	 * The property is named key, not after its ZFBKey type, so name-based mapping uses key.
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

	public Integer getModel() {
		return model;
	}

	public void setModel(Integer model) {
		this.model = model;
	}

	public ShopModelEntity getShopModelEntity() {
		return shopModelEntity;
	}

	public void setShopModelEntity(ShopModelEntity shopModelEntity) {
		this.shopModelEntity = shopModelEntity;
	}

	public List<TimePeriodEntity> getTimePeriodEntities() {
		return timePeriodEntities;
	}

	public void setTimePeriodEntities(List<TimePeriodEntity> timePeriodEntities) {
		this.timePeriodEntities = timePeriodEntities;
	}

	/**
	 * The spelling Entitys is part of both accessor names, so any code or name-based mapping must
	 * use it exactly as written.
	 */
	public List<CategoryPromotionEntity> getCategoryPromotionEntitys() {
		return categoryPromotionEntitys;
	}

	public void setCategoryPromotionEntitys(List<CategoryPromotionEntity> categoryPromotionEntitys) {
		this.categoryPromotionEntitys = categoryPromotionEntitys;
	}

	public List<MemberdayPromotionEntity> getMemberdayPromotionEntitys() {
		return memberdayPromotionEntitys;
	}

	public void setMemberdayPromotionEntitys(List<MemberdayPromotionEntity> memberdayPromotionEntitys) {
		this.memberdayPromotionEntitys = memberdayPromotionEntitys;
	}

	public List<FoodSalesPromotionEntity> getFoodSalesPromotionEntities() {
		return foodSalesPromotionEntities;
	}

	public void setFoodSalesPromotionEntities(List<FoodSalesPromotionEntity> foodSalesPromotionEntities) {
		this.foodSalesPromotionEntities = foodSalesPromotionEntities;
	}

	public String getDayStartTime() {
		return dayStartTime;
	}

	public void setDayStartTime(String dayStartTime) {
		this.dayStartTime = dayStartTime;
	}

	/**
	 * Returns the boxed value, and null if it was never set. Unboxing it into an int, for example
	 * to add minutes to a time, throws NullPointerException in that case.
	 */
	public Integer getDayStartMinute() {
		return dayStartMinute;
	}

	public void setDayStartMinute(Integer dayStartMinute) {
		this.dayStartMinute = dayStartMinute;
	}

	/**
	 * Despite its singular name, this returns a whole list of PrintAreaEntity items, or null.
	 */
	public List<PrintAreaEntity> getPrintAreaModelEntity() {
		return printAreaModelEntity;
	}

	public void setPrintAreaModelEntity(List<PrintAreaEntity> printAreaModelEntity) {
		this.printAreaModelEntity = printAreaModelEntity;
	}

	public LeshuaPayConfigEntity getLeshuaPayConfigEntity() {
		return leshuaPayConfigEntity;
	}

	public void setLeshuaPayConfigEntity(LeshuaPayConfigEntity leshuaPayConfigEntity) {
		this.leshuaPayConfigEntity = leshuaPayConfigEntity;
	}

	public List<FullReductionPromotionEntity> getFullReductionPromotionEntityList() {
		return fullReductionPromotionEntityList;
	}

	/**
	 * Replaces the whole list reference. It does not merge with the entries already held.
	 */
	public void setFullReductionPromotionEntityList(List<FullReductionPromotionEntity> fullReductionPromotionEntityList) {
		this.fullReductionPromotionEntityList = fullReductionPromotionEntityList;
	}

	public UnionPayConfigEntity getUnionPayConfigEntity() {
		return unionPayConfigEntity;
	}

	public void setUnionPayConfigEntity(UnionPayConfigEntity unionPayConfigEntity) {
		this.unionPayConfigEntity = unionPayConfigEntity;
	}

	public List<DiscountPlanEntity> getDiscountPlanEntities() {
		return discountPlanEntities;
	}

	public void setDiscountPlanEntities(List<DiscountPlanEntity> discountPlanEntities) {
		this.discountPlanEntities = discountPlanEntities;
	}

	public List<TableCategoryChargeEntity> getTableCategoryChargeEntityList() {
		return tableCategoryChargeEntityList;
	}

	public void setTableCategoryChargeEntityList(List<TableCategoryChargeEntity> tableCategoryChargeEntityList) {
		this.tableCategoryChargeEntityList = tableCategoryChargeEntityList;
	}

	public SuixingPayConfigEntity getSuixingPayConfigEntity() {
		return suixingPayConfigEntity;
	}

	public void setSuixingPayConfigEntity(SuixingPayConfigEntity suixingPayConfigEntity) {
		this.suixingPayConfigEntity = suixingPayConfigEntity;
	}

	public List<PrintStyleTemplateEntity> getPrintStyleTemplateEntityList() {
		return printStyleTemplateEntityList;
	}

	public void setPrintStyleTemplateEntityList(List<PrintStyleTemplateEntity> printStyleTemplateEntityList) {
		this.printStyleTemplateEntityList = printStyleTemplateEntityList;
	}

	public List<TablePrePointEntity> getTablePrePointEntityList() {
		return tablePrePointEntityList;
	}

	public void setTablePrePointEntityList(List<TablePrePointEntity> tablePrePointEntityList) {
		this.tablePrePointEntityList = tablePrePointEntityList;
	}

	/**
	 * The accessor pair follows the field name shopSortIndexEntities, not the SortIndexEntity
	 * element type, so mapped data uses that name.
	 */
	public List<SortIndexEntity> getShopSortIndexEntities() {
		return shopSortIndexEntities;
	}

	public void setShopSortIndexEntities(List<SortIndexEntity> shopSortIndexEntities) {
		this.shopSortIndexEntities = shopSortIndexEntities;
	}

	public BichengPayConfigEntity getBichengPayConfigEntity() {
		return bichengPayConfigEntity;
	}

	public void setBichengPayConfigEntity(BichengPayConfigEntity bichengPayConfigEntity) {
		this.bichengPayConfigEntity = bichengPayConfigEntity;
	}

}
