/*
 * Declares the contract for company payment records keyed by an Integer id, with single-record
 * writes, reads and deletes and a map-filtered list query.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.CompanyPaymentRecordEntity;

import java.util.List;
import java.util.Map;

/**
 * Marked deprecated, so the compiler warns at every use of this type; new callers should know this
 * before depending on it.
 */
@Deprecated
/**
 * 公司家的缴费记录管理
 */
public interface CompanyPaymentRecordService {

    Integer deleteByPrimaryKey(Integer id);

    Integer insert(CompanyPaymentRecordEntity record);

    Integer insertSelective(CompanyPaymentRecordEntity record);

    CompanyPaymentRecordEntity selectByPrimaryKey(Integer id);

    Integer updateByPrimaryKeySelective(CompanyPaymentRecordEntity record);

    Integer updateByPrimaryKey(CompanyPaymentRecordEntity record);

    List<CompanyPaymentRecordEntity> selectByParmas(Map<String, Object> map);
}
