/*
 * Stores table pre-point records through TablePrePointMapper, stamping their times and rejecting
 * records whose foodItem is empty or not JSON. dataExchange wipes the table and feeds each
 * incoming record through insertTablePrePoint. Imported rows therefore get the same check and
 * fresh times as single inserts.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.TablePrePointMapper;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.pojo.TablePrePointEntity;
import com.nortania.acumen.service.ITablePrePointService;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TablePrePointServiceImpl implements ITablePrePointService {

	@Autowired
	private TablePrePointMapper tablePrePointMapper;

	@Override
	public void insertTablePrePoint(TablePrePointEntity tablePrePointEntity) {
		// Both times are stamped before the check, so a rejected entity is still changed in the
		// caller's hands.
		tablePrePointEntity.setCreateTime(DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
		tablePrePointEntity.setUpdateTime(DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
		if (Utils.isNotEmpty(tablePrePointEntity.getFoodItem()) && Utils.isJsonValue(tablePrePointEntity.getFoodItem())) {
			tablePrePointMapper.insertTablePrePoint(tablePrePointEntity);
		} else {
			// Invalid input only shows a dialog. Nothing is written and no exception reaches the
			// caller, so the caller cannot tell the insert was skipped.
			MessageDialog.show("参数格式不正确！");
		}

	}

	@Override
	public void updateTablePrePoint(TablePrePointEntity tablePrePointEntity) {
		tablePrePointEntity.setUpdateTime(DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
		if (Utils.isNotEmpty(tablePrePointEntity.getFoodItem()) && Utils.isJsonValue(tablePrePointEntity.getFoodItem())) {
			tablePrePointMapper.updateTablePrePoint(tablePrePointEntity);
		} else {
			MessageDialog.show("参数格式不正确！");
		}
	}

	@Override
	public TablePrePointEntity selectTablePrePointId(Integer categoryId) {
		return tablePrePointMapper.selectTablePrePointId(categoryId);
	}

	@Override
	public List<TablePrePointEntity> selectTablePrePointParams(Map<String, Object> map) {
		return tablePrePointMapper.selectTablePrePointParams(map);
	}

	@Override
	public void deleteAll() {
		tablePrePointMapper.deleteAll();
	}

	@Override
	public void dataExchange(List<TablePrePointEntity> tablePrePointEntityList) {
		/* 清空已有数据 */
		tablePrePointMapper.deleteAll();
		/* 插入 */
		for (TablePrePointEntity tablePrePointEntity : tablePrePointEntityList) {
			// Each row's incoming times are replaced with now, and a row with a bad foodItem is
			// skipped with one dialog per row. The delete above has already run by the time the
			// list is read, so the list must be non-null.
			this.insertTablePrePoint(tablePrePointEntity);
		}
	}
}
