/*
 * Declares pre-point setting storage: insert, update, lookup by category, parameter queries,
 * clearing and a list data exchange.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.TablePrePointEntity;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 定金设置
 */
public interface ITablePrePointService {
    void insertTablePrePoint(TablePrePointEntity tablePrePointEntity);

    void updateTablePrePoint(TablePrePointEntity tablePrePointEntity);

    TablePrePointEntity selectTablePrePointId(@Param("categoryId") Integer categoryId);

    List<TablePrePointEntity> selectTablePrePointParams(Map<String, Object> params);

    void deleteAll();

    /**
     * Takes the whole list of pre-point entities in one call.
     */
    void dataExchange(List<TablePrePointEntity> prePoints);
}
