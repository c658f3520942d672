/*
 * Declares Integer-keyed insert, select, update and delete calls for CompanyInfoEntity.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.CompanyInfoEntity;

import java.util.List;
import java.util.Map;

public interface ICompanyInfoService {
    int deleteByPrimaryKey(Integer id);

    int insert(CompanyInfoEntity record);

    int insertSelective(CompanyInfoEntity record);

    CompanyInfoEntity selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(CompanyInfoEntity record);

    int updateByPrimaryKey(CompanyInfoEntity record);

    /**
     * Returns CompanyInfoEntity objects, not DTOs, filtered by whatever keys the map holds.
     */
    List<CompanyInfoEntity> selectDtoByPrams(Map<String, Object> hashMap);
}
