/*
 * Forwards company info create, read, update and delete calls one-to-one to
 * CompanyInfoEntityMapper. Each returns the mapper's result unchanged, with no checks or
 * transformation.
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
public class CompanyInfoServiceImpl implements ICompanyInfoService {

    @Autowired
    private CompanyInfoEntityMapper companyInfoEntityMapper;

    @Override
    public Integer deleteByPrimaryKey(Integer companyId){
        // Returns the mapper's affected-row count.
        return companyInfoEntityMapper.deleteByPrimaryKey(companyId);
    }

    @Override
    public Integer insert(CompanyInfoEntity record){
        return companyInfoEntityMapper.insert(record);
    }

    /**
     * The selective variants leave null fields out of the statement, as in the mapper's SQL.
     */
    @Override
    public Integer insertSelective(CompanyInfoEntity record){
        return companyInfoEntityMapper.insertSelective(record);
    }

    @Override
    public CompanyInfoEntity selectByPrimaryKey(Integer companyId){
        return companyInfoEntityMapper.selectByPrimaryKey(companyId);
    }

    @Override
    public Integer updateByPrimaryKeySelective(CompanyInfoEntity record){
        return companyInfoEntityMapper.updateByPrimaryKeySelective(record);
    }

    @Override
    public Integer updateByPrimaryKey(CompanyInfoEntity record){
        return companyInfoEntityMapper.updateByPrimaryKey(record);
    }

    /**
     * The parameter map goes to the mapper as given; its keys must match the names the mapper
     * query reads.
     */
    @Override
    public List<CompanyInfoEntity> selectDtoByPrams(Map<String, Object> prams) {
        return companyInfoEntityMapper.selectDtoByPrams(prams);
    }
}
