/*
 * Passes table category reads and writes straight to TableCategoryEntityMapper, except
 * batchUpdateTimeCharge. That method pushes each category's time charge links through
 * TableCategorySynchonized before saving them locally. The local batch update runs only after the
 * remote side answers "ok", so a failed remote call leaves the local rows unchanged.
 */
package com.nortania.acumen.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.TableCategorySynchonized;
import com.nortania.acumen.dao.TableCategoryEntityMapper;
import com.nortania.acumen.pojo.ShopTableCategoryEntity;
import com.nortania.acumen.service.ITableCategoryService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TableCategoryServiceImpl implements ITableCategoryService {

	@Autowired
	private TableCategoryEntityMapper tableCategoryEntityMapper;

	@Override
	public void deleteAll() {
		tableCategoryEntityMapper.deleteAll();
	}

	@Override
	public void insertTableCategory(ShopTableCategoryEntity tableCategoryEntity) {
		tableCategoryEntityMapper.insertTableCategory(tableCategoryEntity);
	}

	@Override
	public List<ShopTableCategoryEntity> selectByParams(Map<String, Object> params) {
		return tableCategoryEntityMapper.selectByParams(params);
	}

	@Override
	public ShopTableCategoryEntity selectByPrimaryKey(Integer categoryId) {
		return tableCategoryEntityMapper.selectByPrimaryKey(categoryId);
	}

	@Override
	public Integer updateCategoryById(ShopTableCategoryEntity shopTableCategoryEntity) {
		return tableCategoryEntityMapper.updateCategoryById(shopTableCategoryEntity);
	}

	@Override
	public Integer deleteCategoryById(Integer id) {
		return tableCategoryEntityMapper.deleteCategoryById(id);
	}

	@Override
	public Integer insertCategory(ShopTableCategoryEntity shopTableCategoryEntity) {
		return tableCategoryEntityMapper.insertCategory(shopTableCategoryEntity);
	}

	@Override
	public JSONObject batchUpdateTimeCharge(List<ShopTableCategoryEntity> shopTableCategoryEntities) {
		// Builds a map from each category id, as a string, to its timeChargeIds: ids 3 and 7 give
		// keys "3" and "7". A repeated id overwrites the earlier entry, while the local update
		// below still gets the full list.
		JSONObject jsonObject = new JSONObject();
		for (ShopTableCategoryEntity shopTableCategoryEntity : shopTableCategoryEntities) {
			jsonObject.put(shopTableCategoryEntity.getId().toString(), shopTableCategoryEntity.getTimeChargeIds());
		}
		JSONObject batchUpdateTimeCharge = TableCategorySynchonized.batchUpdateTimeCharge(jsonObject);
		String code = batchUpdateTimeCharge.getString("returnCode");
		// On any other returnCode nothing is written locally, and the remote reply is returned as
		// it is.
		if ("ok".equals(code)) {
			tableCategoryEntityMapper.batchUpdateTimeCharge(shopTableCategoryEntities);
		}
		return batchUpdateTimeCharge;
	}
}
