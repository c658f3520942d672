/*
 * MyBatis mapper for CompanyInfoEntity rows keyed by an Integer id, with single-row CRUD and a
 * map-filtered list.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.CompanyInfoEntity;

import java.util.List;
import java.util.Map;

@Deprecated //已废弃
public interface CompanyInfoEntityMapper {
    Integer deleteByPrimaryKey(Integer id);

    Integer insert(CompanyInfoEntity record);

    Integer insertSelective(CompanyInfoEntity record);

    /**
     * Returns null when no row has the id.
     */
    CompanyInfoEntity selectByPrimaryKey(Integer id);

    Integer updateByPrimaryKeySelective(CompanyInfoEntity record);

    Integer updateByPrimaryKey(CompanyInfoEntity record);

    List<CompanyInfoEntity> selectDtoByPrams(Map<String,Object> params);
}
