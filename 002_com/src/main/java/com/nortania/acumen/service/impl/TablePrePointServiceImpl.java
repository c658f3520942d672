/*
 * Stores per-category table pre-point records, whose foodItem field holds JSON, through
 * TablePrePointMapper. Insert and update stamp the current time and write only when foodItem is
 * non-empty and valid JSON. Otherwise they show a message dialog instead of writing. dataExchange
 * replaces all records by deleting them and re-inserting a given list through the same checked
 * insert.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.TablePrePointMapper;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.i18n.I18n;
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
        // The create and update times are overwritten with the current time, whatever the caller
        // set.
        tablePrePointEntity.setCreateTime(DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
        tablePrePointEntity.setUpdateTime(DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
        // Invalid input is reported only through the dialog. Nothing is thrown, so the caller
        // cannot tell the row was skipped.
        if (Utils.isNotEmpty(tablePrePointEntity.getFoodItem()) && Utils.isJsonValue(tablePrePointEntity.getFoodItem())) {
            tablePrePointMapper.insertTablePrePoint(tablePrePointEntity);
        } else {
            MessageDialog.show(I18n.t("参数格式不正确！"));
        }
    }

    @Override
    public void updateTablePrePoint(TablePrePointEntity tablePrePointEntity) {
        // Only the update time is refreshed; the creation time is left as the caller supplied it.
        tablePrePointEntity.setUpdateTime(DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
        if (Utils.isNotEmpty(tablePrePointEntity.getFoodItem()) && Utils.isJsonValue(tablePrePointEntity.getFoodItem())) {
            tablePrePointMapper.updateTablePrePoint(tablePrePointEntity);
        } else {
            MessageDialog.show(I18n.t("参数格式不正确！"));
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
        // Everything is deleted first. Each entry then goes through insertTablePrePoint, so
        // entries with a bad foodItem are dropped one by one, each with its own dialog, and all
        // timestamps become the current time.
        tablePrePointMapper.deleteAll();
        for (TablePrePointEntity tablePrePointEntity : tablePrePointEntityList) {
            insertTablePrePoint(tablePrePointEntity);
        }
    }

}
