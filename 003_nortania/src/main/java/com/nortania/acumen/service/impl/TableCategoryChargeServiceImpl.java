/*
 * Keeps a local table of category charge rows in step with outside data, mostly by passing calls
 * straight to TableCategoryChargeMapper. changeData replaces the whole table in one transaction.
 * Before each row reaches insertTableCategoryCharge, it turns the row's create and update times
 * from millisecond text into formatted date strings. deleteSelect asks TableCategorySynchonized to
 * remove a charge first and deletes the local row only after that removal is confirmed.
 */
package com.nortania.acumen.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.TableCategorySynchonized;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dao.TableCategoryChargeMapper;
import com.nortania.acumen.dto.TableCategoryChargeDto;
import com.nortania.acumen.pojo.TableCategoryChargeEntity;
import com.nortania.acumen.service.ITableCategoryChargeService;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TableCategoryChargeServiceImpl implements ITableCategoryChargeService {

	@Autowired
	private TableCategoryChargeMapper tableCategoryChargeMapper;

	/**
	 * Replaces the whole table with the given list. The delete runs first, so a null or empty list
	 * leaves the table empty. Any exception is printed and rethrown, and the delete and the rows
	 * inserted before it are rolled back.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public void changeData(List<TableCategoryChargeEntity> tableCategoryChargeEntities) {
		try {
			deleteAll();
			if (Utils.isNotEmpty(tableCategoryChargeEntities)) {
				for (TableCategoryChargeEntity tableCategoryChargeEntity : tableCategoryChargeEntities) {
					// The time strings are read as epoch milliseconds, which is what new
					// Timestamp(long) takes, and written back as yyyy-MM-dd HH:mm:ss text. Both
					// setters run after both conversions, so a row gets either both converted
					// times or neither.
					try {
						String createTime = tableCategoryChargeEntity.getCreateTime();
						String updateTime = tableCategoryChargeEntity.getUpdateTime();
						String createDateTime = DateUtils.stampToDateStr(
								new Timestamp(Utils.parseLong(createTime)), "yyyy-MM-dd HH:mm:ss");
						String updateDateTime = DateUtils.stampToDateStr(
								new Timestamp(Utils.parseLong(updateTime)), "yyyy-MM-dd HH:mm:ss");
						tableCategoryChargeEntity.setCreateTime(createDateTime);
						tableCategoryChargeEntity.setUpdateTime(updateDateTime);
					} catch (Exception e) {
						// A conversion failure is only printed. The row keeps its original time
						// strings and is still inserted below, and nothing is rolled back.
						e.printStackTrace();
					}
					insertTableCategoryCharge(tableCategoryChargeEntity);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}



	@Override
	public void deleteAll() {
		tableCategoryChargeMapper.deleteAll();
	}

	@Override
	public void deleteTableCategoryChargeById(Integer id) {
		tableCategoryChargeMapper.deleteTableCategoryChargeById(id);
	}

	@Override
	public void insertTableCategoryCharge(TableCategoryChargeEntity tableCategoryChargeEntity) {
		tableCategoryChargeMapper.insertTableCategoryCharge(tableCategoryChargeEntity);
	}

	@Override
	public void updateTableCategoryCharge(TableCategoryChargeEntity tableCategoryChargeEntity) {
		tableCategoryChargeMapper.updateTableCategoryCharge(tableCategoryChargeEntity);
	}

	@Override
	public List<TableCategoryChargeDto> findTableCategoryChargeByCondition(Map<String, Object> map) {
		return tableCategoryChargeMapper.findTableCategoryChargeByCondition(map);
	}

	@Override
	public List<TableCategoryChargeDto> findTableCategoryChargeByPages(Pages pages) {
		return tableCategoryChargeMapper.findTableCategoryChargeByPages(pages);
	}

	@Override
	public List<TableCategoryChargeDto> findTableCategoryChargeAll() {
		return tableCategoryChargeMapper.findTableCategoryChargeAll();
	}

	@Override
	public JSONObject deleteSelect(Integer id) {
		// The remote removal runs first. The local row is deleted only when returnCode is "ok",
		// and the remote response is returned either way, so the caller can read why a delete was
		// skipped.
		JSONObject jsonObject = TableCategorySynchonized.delTimeCharge(id);
		String code = jsonObject.getString("returnCode");
		if ("ok".equals(code)) {
			this.deleteTableCategoryChargeById(id);
		}
		return jsonObject;
	}
}
