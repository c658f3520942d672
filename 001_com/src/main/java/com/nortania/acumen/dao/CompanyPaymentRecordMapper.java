/*
 * Declares Integer-keyed insert, update, select and delete calls for CompanyPaymentRecordEntity,
 * with selective and full variants of insert and update, plus a list query filtered by a
 * string-keyed map.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.CompanyPaymentRecordEntity;

import java.util.List;
import java.util.Map;

public interface CompanyPaymentRecordMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(CompanyPaymentRecordEntity record);

    int insertSelective(CompanyPaymentRecordEntity record);

    CompanyPaymentRecordEntity selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(CompanyPaymentRecordEntity record);

    int updateByPrimaryKey(CompanyPaymentRecordEntity record);

	List<CompanyPaymentRecordEntity> selectByParmas(Map<String, Object> params);
}
