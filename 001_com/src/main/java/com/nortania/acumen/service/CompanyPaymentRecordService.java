/*
 * Declares Integer-keyed insert, select, update and delete calls for CompanyPaymentRecordEntity,
 * plus a list query filtered by map.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.CompanyPaymentRecordEntity;

import java.util.List;
import java.util.Map;

/**
 * Because the type is marked deprecated, the compiler warns wherever it is referenced.
 */
@Deprecated
public interface CompanyPaymentRecordService {
    int deleteByPrimaryKey(Integer id);

    int insert(CompanyPaymentRecordEntity record);

    int insertSelective(CompanyPaymentRecordEntity record);

    CompanyPaymentRecordEntity selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(CompanyPaymentRecordEntity record);

    int updateByPrimaryKey(CompanyPaymentRecordEntity record);

    List<CompanyPaymentRecordEntity> selectByParmas(Map<String, Object> hashMap);
}
