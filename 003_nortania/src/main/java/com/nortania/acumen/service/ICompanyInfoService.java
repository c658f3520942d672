/*
 * Declares the contract for company information records keyed by Integer id, with single-record
 * writes, reads and deletes plus one map-filtered list query.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.CompanyInfoEntity;

import java.util.List;
import java.util.Map;

/**
 * 系统公司表
 */
public interface ICompanyInfoService {

    /**
     * The record-level methods each take or return a single CompanyInfoEntity; only the last
     * method returns a list.
     */
    Integer deleteByPrimaryKey(Integer id);

    Integer insert(CompanyInfoEntity record);

    Integer insertSelective(CompanyInfoEntity record);

    CompanyInfoEntity selectByPrimaryKey(Integer id);

    Integer updateByPrimaryKeySelective(CompanyInfoEntity record);

    Integer updateByPrimaryKey(CompanyInfoEntity record);

    /**
     * 按条件查询公司信息列表
     * @param map
     * @return
     */
    List<CompanyInfoEntity> selectDtoByPrams(Map<String,Object> map);
}
