/*
 * Manages discount plans through DiscountPlanMapper and pushes the stored plans to
 * DiscountPlanSynchronized. replaceAll deletes every plan, batch-inserts the new list, then
 * re-reads plans on ThreadPool and syncs them asynchronously. dataChange instead upserts plan by
 * plan, deciding between insert and update from the plan ids already stored. Both reads use the
 * filter isDeleted=99.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.changedata.DiscountPlanSynchronized;
import com.nortania.acumen.dao.DiscountPlanMapper;
import com.nortania.acumen.pojo.DiscountPlanEntity;
import com.nortania.acumen.service.IDiscountPlanService;
import com.nortania.acumen.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import main.ThreadPool;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DiscountPlanServiceImpl implements IDiscountPlanService {

    @Autowired
    private DiscountPlanMapper discountPlanMapper;

    @Override
    public Integer deleteByPrimaryKey(Integer planId) {
        return discountPlanMapper.deleteByPrimaryKey(planId);
    }

    @Override
    public Integer insert(DiscountPlanEntity record) {
        return discountPlanMapper.insert(record);
    }

    @Override
    public Integer insertSelective(DiscountPlanEntity record) {
        return discountPlanMapper.insertSelective(record);
    }

    @Override
    public DiscountPlanEntity selectByPrimaryKey(Integer planId) {
        return discountPlanMapper.selectByPrimaryKey(planId);
    }

    @Override
    public Integer updateByPrimaryKeySelective(DiscountPlanEntity record) {
        return discountPlanMapper.updateByPrimaryKeySelective(record);
    }

    @Override
    public Integer updateByPrimaryKey(DiscountPlanEntity record) {
        return discountPlanMapper.updateByPrimaryKey(record);
    }

    @Override
    public Integer deleteAll() {
        return discountPlanMapper.deleteAll();
    }

    @Override
    public Integer insertList(List<DiscountPlanEntity> recordList) {
        return discountPlanMapper.insertList(recordList);
    }

    @Override
    public List<DiscountPlanEntity> selectByParams(Map<String, Object> params) {
        return discountPlanMapper.selectByParams(params);
    }

    @Override
    public Integer replaceAll(List<DiscountPlanEntity> recordList) {
        // The delete runs even for an empty list, so an empty list clears the table and returns 0
        // without calling insertList.
        deleteAll();
        int i = recordList.size() < 1 ? 0 : discountPlanMapper.insertList(recordList);

        // Runs after the insert on another thread, and replaceAll returns without waiting for the
        // sync.
        ThreadPool.execute(() -> {
            List<DiscountPlanEntity> discountPlanEntities = selectByParams(Utils.getMap("isDeleted", 99));
            // An empty re-read skips the sync call.
            if (Utils.isNotEmpty(discountPlanEntities)) {
                //同步折扣方案
                DiscountPlanSynchronized.editDiscountPlan(discountPlanEntities);
            }
        });

        return i;
    }

    @Override
    public void dataChange(List<DiscountPlanEntity> discountPlanEntities) {
        if (Utils.isNotEmpty(discountPlanEntities)) {
            // Loads the existing plans once so each incoming plan needs only a map lookup, not a
            // query.
            List<DiscountPlanEntity> discountPlanEntityList = selectByParams(Utils.getMap("isDeleted", 99));
            Map<Integer, Integer> map = new HashMap<>();
            if (Utils.isNotEmpty(discountPlanEntityList)) {
                // Keys and values are both the plan id, so the map works as a set of known ids.
                // Duplicate ids in the stored list make Collectors.toMap throw
                // IllegalStateException.
                map = discountPlanEntityList.stream().collect(Collectors.toMap(DiscountPlanEntity::getPlanId, DiscountPlanEntity::getPlanId));
            }

            for (DiscountPlanEntity discountPlanEntity : discountPlanEntities) {
                Integer planId = discountPlanEntity.getPlanId();
                // A plan with a null id is never found, so it is inserted.
                Integer i = map.get(planId);
                if (i == null) {//不存在插入
                    insertSelective(discountPlanEntity);
                } else {//存在更新
                    updateByPrimaryKeySelective(discountPlanEntity);
                }
            }
        }
    }
}
