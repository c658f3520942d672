/*
 * Declares insert, update, single lookup and map-filtered listing calls for TablePrePointEntity
 * records.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.TablePrePointEntity;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 餐台预打印单存在的
 */
public interface ITablePrePointService {

    public void insertTablePrePoint(TablePrePointEntity pointEntity);

    public void updateTablePrePoint(TablePrePointEntity PointEntity);

    public TablePrePointEntity selectTablePrePointId(@Param("categoryId") Integer categoryId);

    public List<TablePrePointEntity> selectTablePrePointParams(Map<String,Object> params);

}
