/*
 * MyBatis mapper for CompanyPaymentRecordEntity rows keyed by an Integer id, with single-row CRUD
 * and a list filtered by a parameter map.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.CompanyPaymentRecordEntity;

import java.util.List;
import java.util.Map;

public interface CompanyPaymentRecordMapper {
    Integer deleteByPrimaryKey(Integer id);

    Integer insert(CompanyPaymentRecordEntity record);

    Integer insertSelective(CompanyPaymentRecordEntity record);

    /**
     * Returns null when no row has the id.
     */
    CompanyPaymentRecordEntity selectByPrimaryKey(Integer id);

    Integer updateByPrimaryKeySelective(CompanyPaymentRecordEntity record);

    Integer updateByPrimaryKey(CompanyPaymentRecordEntity record);
    
    List<CompanyPaymentRecordEntity> selectByParmas(Map<String, Object> params);
}
