/*
 * Deprecated Spring service that passes company payment record operations straight through to
 * CompanyPaymentRecordMapper: primary-key CRUD on an Integer record id plus a map-filtered search.
 * It is still registered with @Service and stays injectable; the deprecation only adds warnings
 * where it is used.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.CompanyPaymentRecordMapper;
import com.nortania.acumen.pojo.CompanyPaymentRecordEntity;
import com.nortania.acumen.service.CompanyPaymentRecordService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Deprecated
public class CompanyPaymentRecordServiceImpl implements CompanyPaymentRecordService{

    @Autowired
    private CompanyPaymentRecordMapper companyPaymentRecordMapper;


    @Override
    public int deleteByPrimaryKey(Integer recordId) {
        return companyPaymentRecordMapper.deleteByPrimaryKey(recordId);
    }

    @Override
    public int insert(CompanyPaymentRecordEntity record) {
        return companyPaymentRecordMapper.insert(record);
    }

    @Override
    public int insertSelective(CompanyPaymentRecordEntity record) {
        return companyPaymentRecordMapper.insertSelective(record);
    }

    @Override
    public CompanyPaymentRecordEntity selectByPrimaryKey(Integer recordId) {
        return companyPaymentRecordMapper.selectByPrimaryKey(recordId);
    }

    @Override
    public int updateByPrimaryKeySelective(CompanyPaymentRecordEntity record) {
        return companyPaymentRecordMapper.updateByPrimaryKeySelective(record);
    }

    @Override
    public int updateByPrimaryKey(CompanyPaymentRecordEntity record) {
        return companyPaymentRecordMapper.updateByPrimaryKey(record);
    }

    @Override
    public List<CompanyPaymentRecordEntity> selectByParmas(Map<String, Object> params) {
        return companyPaymentRecordMapper.selectByParmas(params);
    }
}
