/*
 * Service over MealBrandEntityMapper for meal brands keyed by an Integer brandId. Every method
 * delegates one-to-one to the mapper and returns its result as is. No checks, locking or
 * transaction are added here, so a caller sees exactly what the mapper reports, including its
 * exceptions.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.MealBrandEntityMapper;
import com.nortania.acumen.pojo.MealBrandEntity;
import com.nortania.acumen.service.IMealBrandService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MealBrandServiceImpl implements IMealBrandService {

    @Autowired
    private MealBrandEntityMapper mealBrandEntityMapper;

    @Override
    public int deleteByPrimaryKey(Integer brandId) {
        return mealBrandEntityMapper.deleteByPrimaryKey(brandId);
    }

    @Override
    public int insert(MealBrandEntity record) {
        return mealBrandEntityMapper.insert(record);
    }

    @Override
    public int insertSelective(MealBrandEntity record) {
        return mealBrandEntityMapper.insertSelective(record);
    }

    @Override
    public MealBrandEntity selectByPrimaryKey(Integer brandId) {
        return mealBrandEntityMapper.selectByPrimaryKey(brandId);
    }

    @Override
    public int updateByPrimaryKeySelective(MealBrandEntity record) {
        return mealBrandEntityMapper.updateByPrimaryKeySelective(record);
    }

    @Override
    public int updateByPrimaryKey(MealBrandEntity record) {
        return mealBrandEntityMapper.updateByPrimaryKey(record);
    }

    /**
     * The status is forwarded as given; filtering by it happens in the mapper's query.
     */
    @Override
    public List<MealBrandEntity> selectByStatus(Integer status) {
        return mealBrandEntityMapper.selectByStatus(status);
    }

    /**
     * Forwards the whole list in a single mapper call and returns the count the mapper reports.
     */
    @Override
    public int insertList(List<MealBrandEntity> records) {
        return mealBrandEntityMapper.insertList(records);
    }
}
