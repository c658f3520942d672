/*
 * Implements ShopModelService by delegating to ShopModelMapper, and four methods pass their
 * argument through unchanged. updateModelByData is the one composite operation: it clears the
 * existing model rows, then inserts a new row built from the given model value and the session's
 * current shop id.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.common.Session;
import com.nortania.acumen.dao.ShopModelMapper;
import com.nortania.acumen.pojo.ShopModelEntity;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ShopModelServiceImpl implements ShopModelService {
	
	@Autowired
	private ShopModelMapper shopModelMapper;

	@Override
	public ShopModelEntity getModel(Integer shopId) {
		ShopModelEntity model = shopModelMapper.getModel(shopId);
		return model;
	}

	@Override
	public void updateModel(Integer model) {
		shopModelMapper.updateModel(model);
	}

	@Override
	public void insertModel(ShopModelEntity shopModelEntity) {
		shopModelMapper.insertModel(shopModelEntity);
	}

	@Override
	public void deleteModel() {
		shopModelMapper.deleteModel();
		
	}

	@Override
	@Transactional
	public void updateModelByData(Integer model) {
		// The delete runs before the insert inside one transaction, so a runtime failure in the
		// insert rolls the delete back instead of leaving no model row.
		shopModelMapper.deleteModel();
		ShopModelEntity shopModelEntity = new ShopModelEntity();
		shopModelEntity.setModel(model);
		shopModelEntity.setShopId(Session.getShopId());
		shopModelMapper.insertModel(shopModelEntity);
	}

}
