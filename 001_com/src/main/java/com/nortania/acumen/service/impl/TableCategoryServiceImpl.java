/*
 * Forwards table-category reads and writes to TableCategoryEntityMapper without adding logic, so
 * every behaviour, including what an empty params map or an unknown id returns, is decided by the
 * mapper.
 */
package com.nortania.acumen.service.impl;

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
		// deleteAll takes no filter and passes straight to the mapper's deleteAll.
		tableCategoryEntityMapper.deleteAll();
	}

	@Override
	public void insertTableCategory(ShopTableCategoryEntity tableCategoryEntity) {
		// Two insert paths exist: this one returns nothing, while insertCategory returns the
		// mapper's int result.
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
	public int updateCategoryById(ShopTableCategoryEntity shopTableCategoryEntity) {
		// The int results of update, delete and insertCategory come from the mapper unchanged.
		return tableCategoryEntityMapper.updateCategoryById(shopTableCategoryEntity);
	}

	@Override
	public int deleteCategoryById(Integer id) {
		return tableCategoryEntityMapper.deleteCategoryById(id);
	}

	@Override
	public int insertCategory(ShopTableCategoryEntity shopTableCategoryEntity) {
		return tableCategoryEntityMapper.insertCategory(shopTableCategoryEntity);
	}

}
