/*
 * Declares void writes for MerchantFoodGroupEntity and MerchantFoodGroupListEntity, two deletes
 * that take no argument, and a lookup of group entities by an Integer food id.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.changedata.MerchantFoodGroupEntity;
import com.nortania.acumen.changedata.MerchantFoodGroupListEntity;

import java.util.List;

public interface FoodGroupMapper {
    
	
	/**
	 * 套餐（set_meal）大类相关数据表
	 */
	
	void deleteAll();

	void insert(MerchantFoodGroupEntity merchantFoodGroupEntity);

	void deletefoodCategoryListAll();

	/**
	 * Despite its name, this takes a single MerchantFoodGroupListEntity, not a list.
	 */
	void insertList(MerchantFoodGroupListEntity merchantFoodGroupListEntity);

	List<MerchantFoodGroupEntity> selectByFoodId(Integer foodId);

	
}
