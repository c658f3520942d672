/*
 * Saves and reads pre-ordered table items, rejecting any entity whose foodItem is empty or not
 * JSON before it reaches the mapper; reads pass straight through.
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
		// Both timestamps are set before validation, so a rejected entity still leaves this method
		// carrying new times.
		tablePrePointEntity.setCreateTime(DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
		tablePrePointEntity.setUpdateTime(DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
		// Invalid input shows a dialog and returns without throwing, so callers cannot tell from
		// the call that nothing was saved.
		if (!Utils.isNotEmpty(tablePrePointEntity.getFoodItem()) || !Utils.isJsonValue(tablePrePointEntity.getFoodItem())) {
			MessageDialog.show("参数格式不正确！");
			return;
		}
		tablePrePointMapper.insertTablePrePoint(tablePrePointEntity);
	}

	@Override
	public void updateTablePrePoint(TablePrePointEntity tablePrePointEntity) {
		// Only updateTime is refreshed; createTime stays as the caller supplied it, and the same
		// foodItem check applies as on insert.
		tablePrePointEntity.setUpdateTime(DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
		if (!Utils.isNotEmpty(tablePrePointEntity.getFoodItem()) || !Utils.isJsonValue(tablePrePointEntity.getFoodItem())) {
			MessageDialog.show("参数格式不正确！");
			return;
		}
		tablePrePointMapper.updateTablePrePoint(tablePrePointEntity);
	}

	@Override
	public TablePrePointEntity selectTablePrePointId(Integer categoryId) {
		// Looks up by the given categoryId through the mapper's selectTablePrePointId; a miss
		// returns whatever the mapper returns.
		return tablePrePointMapper.selectTablePrePointId(categoryId);
	}

	@Override
	public List<TablePrePointEntity> selectTablePrePointParams(Map<String, Object> map) {
		return tablePrePointMapper.selectTablePrePointParams(map);
	}

}
