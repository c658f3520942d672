/*
 * Statements for tastes and food-taste links: clears, inserts and updates, lookups by type, id or
 * food id, and a full read.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.changedata.ShopFoodTasteEntity;
import com.nortania.acumen.pojo.TasteEntity;

import java.util.List;

public interface TasteEntityMapper {
	
	List<TasteEntity> getTasteShortcut(Integer type);

	void deleteTasteAll();

	/**
	 * Written fully qualified because the imported TasteEntity is a different class; writes take
	 * the changedata type, reads return the pojo one.
	 */
	void addTaste(com.nortania.acumen.changedata.TasteEntity listT);

	TasteEntity selectByPrimaryKey(Integer tasteid);

	void deleteFoodTasteAll();

	void insertFoodTaste(ShopFoodTasteEntity listT);

	List<ShopFoodTasteEntity> selectByFoodId(Integer id);

	void updateTaste(com.nortania.acumen.changedata.TasteEntity listT);

	List<TasteEntity> getTasteAll();

}
