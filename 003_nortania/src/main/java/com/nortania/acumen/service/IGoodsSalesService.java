/*
 * Declares the contract for goods sales records keyed by Integer id, with single-record writes,
 * reads and deletes, a map-filtered list, a batch insert, and a no-argument query for records not
 * yet submitted.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.GoodsSalesEntity;

import java.util.List;
import java.util.Map;

public interface IGoodsSalesService {

    Integer deleteByPrimaryKey(Integer id);

    Integer insert(GoodsSalesEntity record);

    Integer insertSelective(GoodsSalesEntity record);

    GoodsSalesEntity selectByPrimaryKey(Integer id);

    Integer updateByPrimaryKeySelective(GoodsSalesEntity record);

    Integer updateByPrimaryKey(GoodsSalesEntity record);

    List<GoodsSalesEntity> selectByParams(Map<String, Object> params);


    /**
     * Takes no arguments; the rule for which rows count as not submitted lives in the
     * implementation.
     */
    List<GoodsSalesEntity> selectNotSubmit();

    /**
     * Returns one Integer for the whole list.
     */
    Integer insertList(List<GoodsSalesEntity> list);
}
