/*
 * Declares calls on MoneyCategoryEntity rows: a delete and a select that take no argument, a list
 * insert, an update by entity, an Integer-keyed delete and a Pages-driven select.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.pojo.MoneyCategoryEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface MoneyCategoryMapper {

	void deleteAll();

	/**
	 * The list is bound under the name emps, which the statement must use to iterate it.
	 */
	void insertMoneyCategory(@Param("emps") List<MoneyCategoryEntity> moneyCategory);

	List<MoneyCategoryEntity> selectAll();

	void updateCategoryByParams(MoneyCategoryEntity moneyCategoryEntity);

	int deleteMoneyCategory(@Param("id")Integer id);

	List<MoneyCategoryEntity> selectMoneyCategoryByPage(Pages<?> pages);
}
