/*
 * Stores member-day promotions through MemberdayPromotionMapper, mostly by direct forwarding.
 * selectCurrent queries with a status key and the current epoch millis, then keeps only entries
 * whose status text contains the localized third status label. dataExchange replaces the whole
 * table in one transaction, moving each end date to the last second of its day before insert.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.MemberdayPromotionMapper;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MemberdayPromotionEntity;
import com.nortania.acumen.service.IMemberdayPromotionService;
import com.nortania.acumen.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MemberdayPromotionServiceImpl implements IMemberdayPromotionService {

    @Resource
    private MemberdayPromotionMapper mapper;

    @Override
    public Integer deleteByPrimaryKey(Integer id){
        return mapper.deleteByPrimaryKey(id);
    }

    @Override
    public Integer insert(MemberdayPromotionEntity record){
        return mapper.insert(record);
    }

    @Override
    public Integer insertSelective(MemberdayPromotionEntity record){
        return mapper.insertSelective(record);
    }

    @Override
    public MemberdayPromotionEntity selectByPrimaryKey(Integer id){
        return mapper.selectByPrimaryKey(id);
    }

    @Override
    public List<MemberdayPromotionEntity> selectByPrams(Map<String, Object> params){
        return mapper.selectByPrams(params);
    }

    @Override
    public List<MemberdayPromotionEntity> selectCurrent(){
        Map<String,Object> params = new HashMap<>();

        // The mapper receives statusKey "ing" and the current time in milliseconds as statusValue;
        // how these filter rows is decided in the mapper.
        params.put("statusKey", "ing");
        params.put("statusValue", System.currentTimeMillis());

        List<MemberdayPromotionEntity> memberdayPromotionEntities = selectByPrams(params);
        if (Utils.isNotEmpty(memberdayPromotionEntities)){
            // A second, in-memory pass keeps only rows whose getStatusText contains the localized
            // STATUS_TEXT[2]; otherwise the query result is returned unchanged.
            return memberdayPromotionEntities.stream()
                    .filter(memberdayPromotionEntity -> memberdayPromotionEntity.getStatusText().contains(I18n.t(MemberdayPromotionEntity.STATUS_TEXT[2])))
                    .collect(Collectors.toList());
        }
        return memberdayPromotionEntities;
    }

    @Override
    public Integer updateByPrimaryKeySelective(MemberdayPromotionEntity record){
        return mapper.updateByPrimaryKeySelective(record);
    }

    @Override
    public Integer updateByPrimaryKey(MemberdayPromotionEntity record){
        return mapper.updateByPrimaryKey(record);
    }

    @Override
    public Integer deleteAll() {
        return mapper.deleteAll();
    }

    @Override
    @Transactional
    public Integer dataExchange(List<MemberdayPromotionEntity> models) {
        // Because the delete and the inserts share this transaction, a runtime failure during
        // insert rolls the table back to its earlier rows instead of leaving it empty.
        deleteAll();
        if (Utils.isNotEmpty(models)) {
            // 结束日期延至当天 23:59:59
            long addTime = TimeUnit.DAYS.toMillis(1) - 1000;
            models.forEach(m -> {
                m.getEndDate().setTime(m.getEndDate().getTime() + addTime);
                insertSelective(m);
            });
            return models.size();
        }
        return models.size();
    }
}
