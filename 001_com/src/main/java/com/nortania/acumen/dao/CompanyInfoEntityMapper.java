/*
 * Declares Integer-keyed insert, update, select and delete calls for CompanyInfoEntity plus a
 * map-filtered list query; the interface is marked @Deprecated, so code that uses it gets
 * deprecation warnings.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.CompanyInfoEntity;

import java.util.List;
import java.util.Map;

@Deprecated
public interface CompanyInfoEntityMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(CompanyInfoEntity record);

    int insertSelective(CompanyInfoEntity record);

    CompanyInfoEntity selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(CompanyInfoEntity record);

    int updateByPrimaryKey(CompanyInfoEntity record);

	List<CompanyInfoEntity> selectDtoByPrams(Map<String, Object> params);
}
