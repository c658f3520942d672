/*
 * Spring service that forwards company info CRUD calls, keyed by an Integer company id, to
 * CompanyInfoEntityMapper and returns its row counts or entities unchanged. It holds no state
 * beyond the mapper and adds no validation or transaction of its own.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.CompanyInfoEntityMapper;
import com.nortania.acumen.pojo.CompanyInfoEntity;
import com.nortania.acumen.service.ICompanyInfoService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CompanyInfoServiceImpl implements ICompanyInfoService{
    @Autowired
    private CompanyInfoEntityMapper companyInfoEntityMapper;

    @Override
    public int deleteByPrimaryKey(Integer companyId) {
        return companyInfoEntityMapper.deleteByPrimaryKey(companyId);
    }

    @Override
    public int insert(CompanyInfoEntity record) {
        return companyInfoEntityMapper.insert(record);
    }

    @Override
    public int insertSelective(CompanyInfoEntity record) {
        // Insert, selective insert and both updates return the mapper's affected-row count as an
        // int.
        return companyInfoEntityMapper.insertSelective(record);
    }

    @Override
    public CompanyInfoEntity selectByPrimaryKey(Integer companyId) {
        return companyInfoEntityMapper.selectByPrimaryKey(companyId);
    }

    @Override
    public int updateByPrimaryKeySelective(CompanyInfoEntity record) {
        return companyInfoEntityMapper.updateByPrimaryKeySelective(record);
    }

    @Override
    public int updateByPrimaryKey(CompanyInfoEntity record) {
        return companyInfoEntityMapper.updateByPrimaryKey(record);
    }

    @Override
    public List<CompanyInfoEntity> selectDtoByPrams(Map<String, Object> prams) {
        return companyInfoEntityMapper.selectDtoByPrams(prams);
    }
}
