/*
 * Declares read, insert, update and delete of the shop model record; only getModel takes a shop
 * id.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.ShopModelEntity;

public interface ShopModelService {

	ShopModelEntity getModel(Integer shopId);

	void updateModel(Integer model);
	
	void insertModel(ShopModelEntity shopModelEntity);
	
	void deleteModel();

	void updateModelByData(Integer model);
}
