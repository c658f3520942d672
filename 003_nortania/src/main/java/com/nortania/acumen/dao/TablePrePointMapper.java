/*
 * Statements for TablePrePointEntity rows: insert, update, a clear, a parameter-map query and a
 * single lookup by category id.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.TablePrePointEntity;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
* 预点金额mapper
*/
public interface TablePrePointMapper {

    void insertTablePrePoint(TablePrePointEntity tablePrePointEntity);

    void updateTablePrePoint(TablePrePointEntity tablePrePointEntity);

    /**
     * Returns one entity for the category id bound under the name categoryId.
     */
    TablePrePointEntity selectTablePrePointId(@Param("categoryId") Integer categoryId);

    List<TablePrePointEntity> selectTablePrePointParams(Map<String, Object> param);

    void deleteAll();
}
