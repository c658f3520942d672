/*
 * Manages category promotion records through CategoryPromotionMapper, with most methods delegating
 * directly. dataExchange replaces the whole table with a given list, first extending each end date
 * to the last second of its day. selectCurrent asks the mapper for rows matching the current time
 * in milliseconds and the current HHmm time, then keeps only DTOs whose status text contains the
 * localized third STATUS_TEXT entry. The class is @Transactional, so each public call runs in a
 * Spring transaction.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.CategoryPromotionMapper;
import com.nortania.acumen.dto.CategoryPromotionDto;
import com.nortania.acumen.i18n.I18n;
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

@Service
@Transactional
public class CategoryPromotionServiceImpl implements ICategoryPromotionService{
	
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

	@Override
	public Integer dataExchange(List<CategoryPromotionEntity> models) {
		// The table is cleared first, even for a null or empty list, so passing nothing wipes all
		// promotions and returns 0.
		deleteAll();
        if(Utils.isNotEmpty(models)){
            // 86,399,000 ms is 23 h 59 min 59 s, one second short of a full day.
            final long addTime = 86399000L;//23 小时 59 分  59 秒
            models.forEach(m->{
                // The entity's own Date is changed in place, so an end date at midnight becomes
                // 23:59:59 that same day, and the caller's list sees the shifted values.
                m.getEndDate().setTime(m.getEndDate().getTime()+addTime);//将当前结束时间转换为结束的最后一秒
                // Each row is inserted with the mapper directly; the returned count is the list
                // size, not the sum of insert results.
                categoryPromotionMapper.insert(m);
            });
            return models.size();
        }
		return 0;
	}

    @Override
    public List<CategoryPromotionDto> selectCurrent() {
        Map<String, Object> params = new HashMap<>();
        params.put("nowDate",System.currentTimeMillis());
        // Current time as an integer in HHmm form, so 09:05 is passed as 905.
        params.put("nowTime",Integer.parseInt(DateUtils.nowDate("HHmm")));
        List<CategoryPromotionDto> categoryPromotionDtos= selectDtoByParams(params);
        if (Utils.isNotEmpty(categoryPromotionDtos)){
            // The filter compares against the translated text, so it depends on getStatusText
            // using the same I18n output.
            return categoryPromotionDtos.stream().filter(categoryPromotionDto ->
                 categoryPromotionDto.getStatusText().contains(I18n.t(CategoryPromotionDto.STATUS_TEXT[2]))
            ).collect(Collectors.toList());
        }
        // A null or empty mapper result is returned unchanged.
        return categoryPromotionDtos;
    }

    @Override
    public List<CategoryPromotionDto> selectDtoByParams(Map<String, Object> params) {
       return categoryPromotionMapper.selectDtoByParams(params);
    }
}
