/*
 * Declares taste operations: lookups and shortcuts by type, clearing, adding and editing tastes,
 * and food-to-taste links. It also declares taste type lists and a type data change.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.changedata.ShopFoodTasteEntity;
import com.nortania.acumen.pojo.TasteEntity;
import com.nortania.acumen.pojo.TasteTypeEntity;

import java.util.List;

/**
 * 口味设置
 */
public interface ITasteService {

	/**
	 * 根据typeId查询口味快捷编辑
	 * @return 口味信息集合
	 */
	List<TasteEntity> getTasteShortcut(Integer typeId);

	/**
	 * 查询所有口味
	 * @return 口味信息集合
	 */
	List<TasteEntity> getTasteAll();

	/**
	 * 删除所有口味
	 */
	void deleteTasteAll();

	/**
	 * Fully qualified because TasteEntity already names the imported pojo class; add and edit both
	 * take the changedata form.
	 */
	void addTaste(com.nortania.acumen.changedata.TasteEntity taste);

	TasteEntity selectByPrimaryKey(Integer foodTasteId);

	void deleteFoodTasteAll();

	void insertFoodTaste(ShopFoodTasteEntity tasteEntity);

	List<ShopFoodTasteEntity> selectByFoodId(Integer foodId);

	void editTaste(com.nortania.acumen.changedata.TasteEntity tasteEntity);

	/**
	 * getTypeList and getTypeListTure both return TasteTypeEntity lists and take no arguments.
	 */
	List<TasteTypeEntity> getTypeList();

	List<TasteTypeEntity> getTypeListTure();

	void insertType(TasteTypeEntity tasteTypeEntity);

	void deleteType();

	void typeDataChange(List<TasteTypeEntity> tasteTypeEntities);
}
