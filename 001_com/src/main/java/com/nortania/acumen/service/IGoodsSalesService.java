/*
 * Declares Integer-keyed insert, select, update and delete calls for GoodsSalesEntity, a
 * map-filtered query, a batch insert of a list, and a query for entries not yet submitted.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.GoodsSalesEntity;

import java.util.List;
import java.util.Map;

/**
 * 抢购销售记录服务接口
 *
 */
public interface IGoodsSalesService {

    int deleteByPrimaryKey(Integer id);

    int insert(GoodsSalesEntity record);

    int insertSelective(GoodsSalesEntity record);

    GoodsSalesEntity selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(GoodsSalesEntity record);

    int updateByPrimaryKey(GoodsSalesEntity record);

    List<GoodsSalesEntity> selectByParams(Map<String, Object> params);

    /**
     * Takes no filter, so the rule for which rows count as not submitted lives entirely in the
     * implementation.
     */
    List<GoodsSalesEntity> selectNotSubmit();

    int insertList(List<GoodsSalesEntity> entities);
}
