/*
 * Forwards company payment record create, read, update and delete calls one-to-one to
 * CompanyPaymentRecordMapper. No logic sits between the caller and the mapper; each method returns
 * the mapper's result unchanged. The class is marked @Deprecated but is still registered as a
 * Spring service.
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
public class CompanyPaymentRecordServiceImpl implements CompanyPaymentRecordService {

    @Autowired
    private CompanyPaymentRecordMapper companyPaymentRecordMapper;

    @Override
    public Integer deleteByPrimaryKey(Integer recordId) {
        // Returns the affected-row count from the mapper.
        return companyPaymentRecordMapper.deleteByPrimaryKey(recordId);
    }

    @Override
    public Integer insert(CompanyPaymentRecordEntity record) {
        return companyPaymentRecordMapper.insert(record);
    }

    @Override
    public Integer insertSelective(CompanyPaymentRecordEntity record) {
        return companyPaymentRecordMapper.insertSelective(record);
    }

    @Override
    public CompanyPaymentRecordEntity selectByPrimaryKey(Integer recordId) {
        // Returns whatever the mapper yields for the id, including null when no row matches.
        return companyPaymentRecordMapper.selectByPrimaryKey(recordId);
    }

    @Override
    public Integer updateByPrimaryKeySelective(CompanyPaymentRecordEntity record) {
        return companyPaymentRecordMapper.updateByPrimaryKeySelective(record);
    }

    @Override
    public Integer updateByPrimaryKey(CompanyPaymentRecordEntity record) {
        return companyPaymentRecordMapper.updateByPrimaryKey(record);
    }

    @Override
    public List<CompanyPaymentRecordEntity> selectByParmas(Map<String, Object> params) {
        // Params are passed untouched; the filter keys are interpreted only by the mapper query.
        return companyPaymentRecordMapper.selectByParmas(params);
    }
}
