/*
 * Declares sales-amount reports by category and by food, either paged or by parameters, plus a
 * totals query.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.pojo.FoodAmountCount;

import java.util.List;
import java.util.Map;

public interface MoneyForAmountService {

    List<FoodAmountCount> queryByTimeOfCategory(Pages<?> pages);

    List<FoodAmountCount> queryByTimeOfFood(Pages<?> pages);

    List<FoodAmountCount> getCategoryByParams(Map<String, Object> params);

    List<FoodAmountCount> getFoodByParams(Map<String, Object> params);

    /**
     * Returns one FoodAmountCount holding the totals, rather than a list.
     */
    FoodAmountCount getTotalData(Map<String, Object> params);
}
