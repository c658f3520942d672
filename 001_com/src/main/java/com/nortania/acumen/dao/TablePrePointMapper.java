/*
 * Declares insert and update of table pre-point records, plus reading one and querying a list by
 * parameter map.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.TablePrePointEntity;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface TablePrePointMapper {
    public  void insertTablePrePoint(TablePrePointEntity po);

    public void updateTablePrePoint(TablePrePointEntity po);

    /**
     * The Java argument is named shopId but is bound as categoryId, which is the name the mapped
     * query sees.
     */
    public TablePrePointEntity selectTablePrePointId(@Param("categoryId") Integer shopId);

    List<TablePrePointEntity> selectTablePrePointParams(Map<String, Object> params);
}
