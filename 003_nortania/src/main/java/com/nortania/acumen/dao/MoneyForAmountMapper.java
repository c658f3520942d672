/*
 * Report queries that return FoodAmountCount rows per category or per food, driven by either a
 * Pages object or a parameter map, plus one row of totals.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.pojo.FoodAmountCount;

import java.util.List;
import java.util.Map;

public interface MoneyForAmountMapper {
	//分类金额
	List<FoodAmountCount> queryByTimeOfCategory(Pages<?> pages);
	
	//菜品金额
	List<FoodAmountCount> queryByTimeOfFood(Pages<?> pages);

	List<FoodAmountCount> getCategoryByParams(Map<String, Object> m);

	List<FoodAmountCount> getFoodByParams(Map<String, Object> m);

	FoodAmountCount getTotalData(Map<String, Object> m);

}
