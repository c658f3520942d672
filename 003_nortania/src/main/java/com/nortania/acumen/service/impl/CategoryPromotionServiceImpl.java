/*
 * Keeps the table of category promotions: most methods pass straight to CategoryPromotionMapper,
 * while dataExchange replaces the whole table and selectCurrent builds a time filter and narrows
 * the mapper's result. The class-level @Transactional runs each public method in a Spring
 * transaction. In dataExchange, that makes the deleteAll and the inserts that follow it commit
 * together, or roll back together on a runtime exception. selectCurrent depends on
 * selectDtoByParams, which filters by the current instant and time of day.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.CategoryPromotionMapper;
import com.nortania.acumen.dto.CategoryPromotionDto;
import com.nortania.acumen.pojo.CategoryPromotionEntity;
import com.nortania.acumen.service.ICategoryPromotionService;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * (CategoryPromotion)表服务实现类
 *
 */
@Service
@Transactional
public class CategoryPromotionServiceImpl implements ICategoryPromotionService {

    @Autowired
    private CategoryPromotionMapper categoryPromotionMapper;

    @Override
    public Integer deleteByPrimaryKey(Integer id) {
        return categoryPromotionMapper.deleteByPrimaryKey(id);
    }

    @Override
    public Integer insert(CategoryPromotionEntity record) {
        return categoryPromotionMapper.insert(record);
    }

    @Override
    public Integer insertSelective(CategoryPromotionEntity record) {
        return categoryPromotionMapper.insertSelective(record);
    }

    @Override
    public CategoryPromotionEntity selectByPrimaryKey(Integer id) {
        return categoryPromotionMapper.selectByPrimaryKey(id);
    }

    @Override
    public Integer updateByPrimaryKeySelective(CategoryPromotionEntity record) {
        return categoryPromotionMapper.updateByPrimaryKeySelective(record);
    }

    @Override
    public Integer updateByPrimaryKey(CategoryPromotionEntity record) {
        return categoryPromotionMapper.updateByPrimaryKey(record);
    }

    @Override
    public Integer deleteAll() {
        return categoryPromotionMapper.deleteAll();
    }

    /**
     * Full replacement: every row is deleted first, even when models is null or empty, so an empty
     * list leaves the table empty and returns 0.
     */
    @Override
    public Integer dataExchange(List<CategoryPromotionEntity> models) {
        deleteAll();
        if(Utils.isNotEmpty(models)){
            //结束时间加上多一天的时间
            long addTime=1000*60*60*24-1000;
            models.forEach(m->{
                // Mutates the caller's Date objects in place, and each model must have a non-null
                // end date.
                m.getEndDate().setTime(m.getEndDate().getTime()+addTime);
                categoryPromotionMapper.insert(m);
            });
            // Reports the input size, not the row counts returned by insert.
            return models.size();
        }
        return 0;
    }

    @Override
    public List<CategoryPromotionDto> selectCurrent() {
        Map<String, Object> params = new HashMap<>();
        // nowDate is epoch milliseconds, while nowTime is the clock time as an HHmm integer, e.g.
        // 14:05 gives 1405.
        params.put("nowDate", System.currentTimeMillis());
        params.put("nowTime", Integer.parseInt(DateUtils.nowDate("HHmm")));
        List<CategoryPromotionDto> categoryPromotionDtos = selectDtoByParams(params);
        if (Utils.isNotEmpty(categoryPromotionDtos)) {
            // Keeps only rows whose status text contains STATUS_TEXT[2]. A null or empty query
            // result is returned unchanged below.
            List<CategoryPromotionDto> promotionDtos = categoryPromotionDtos.stream()
                    .filter(categoryPromotionDto -> categoryPromotionDto.getStatusText().contains(CategoryPromotionDto.STATUS_TEXT[2]))
                    .collect(Collectors.toList());
            return promotionDtos;
        }
        return categoryPromotionDtos;
    }

    @Override
    public List<CategoryPromotionDto> selectDtoByParams(Map<String, Object> params) {
        return categoryPromotionMapper.selectDtoByParams(params);
    }
}
