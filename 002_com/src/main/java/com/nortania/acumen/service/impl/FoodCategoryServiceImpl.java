/*
 * Manages food categories in the local database, mostly by handing calls to FoodCategoryMapper.
 * upDateAll rebuilds the category table from incoming entities of the activemq FoodCategoryEntity
 * type. It first reads the current categories to keep each one's isShow flag, then deletes all
 * categories and the type-ONE sort-index rows. It then reinserts each category with a matching
 * sort-index row ranked by categoryRank. The mapper work runs in a transaction from txManager that
 * is committed only when every step succeeds. insertFoodCategory fixes applyRange before
 * inserting.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.FoodCategoryMapper;
import com.nortania.acumen.pojo.FoodCategoryEntity;
import com.nortania.acumen.pojo.SortIndexEntity;
import com.nortania.acumen.service.IFoodCategoryService;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

@Service
public class FoodCategoryServiceImpl implements IFoodCategoryService {
    @Resource
    private FoodCategoryMapper foodCategoryMapper;

    /**
     * Used by upDateAll to open, commit and roll back its transaction by hand rather than through
     * annotations.
     */
    @Resource
    private DataSourceTransactionManager txManager;

    @Override
    public List<FoodCategoryEntity> getFoodCategoryBig() {
        return foodCategoryMapper.getFoodCategoryBig();
    }

    @Override
    public List<FoodCategoryEntity> getFoodByCategory(Integer id) {
        return foodCategoryMapper.getFoodByCategory(id);
    }

    @Override
    public void upDateAll(List<com.nortania.acumen.activemq.FoodCategoryEntity> foodCategoryEntityList) {
        // Deleting and re-inserting categories happens in one programmatic transaction. Any
        // exception rolls back and is logged; the data exchange goes on with its next step.
        DefaultTransactionDefinition def = new DefaultTransactionDefinition();
        def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
        TransactionStatus status = txManager.getTransaction(def);
        // Old categories must be read before deleteAll runs; afterwards this map is the only
        // source of the isShow values to carry over.
        Map<Integer, FoodCategoryEntity> map = new HashMap<>();
        List<FoodCategoryEntity> foodCategoryBig = foodCategoryMapper.getFoodCategoryBig();
        if (Utils.isNotEmpty(foodCategoryBig)) {
            for (FoodCategoryEntity foodCategoryEntity : foodCategoryBig) {
                map.put(foodCategoryEntity.getId(), foodCategoryEntity);
            }
        }
        try {
            foodCategoryMapper.deleteAll();
            // Clears the sort-index entries of type ONE so the list built below replaces them; the
            // new rows use type 1.
            GetSqlite.getSortIndexService().deleteByType(Utils.ONE, null);
            List<SortIndexEntity> sortList = new ArrayList<>();
            for (com.nortania.acumen.activemq.FoodCategoryEntity f : foodCategoryEntityList) {
                FoodCategoryEntity foodCategoryEntity = new FoodCategoryEntity();
                foodCategoryEntity.setId(f.getId());
                foodCategoryEntity.setCategoryId(f.getCategoryId());
                foodCategoryEntity.setName(f.getName());
                foodCategoryEntity.setRemark(f.getRemark());
                foodCategoryEntity.setApplyRange(f.getApplyRange());
                // A category with no earlier row starts with isShow 0. E.g. an id 5 that existed
                // keeps its stored value while a new id 9 gets 0. A null categoryRank becomes 0.
                foodCategoryEntity.setIsShow(map.get(f.getId()) == null ? 0 : map.get(f.getId()).getIsShow().intValue());
                foodCategoryEntity.setCategoryRank(f.getCategoryRank() == null ? 0 : f.getCategoryRank().intValue());
                foodCategoryMapper.insert(foodCategoryEntity);

                SortIndexEntity sort = new SortIndexEntity();
                // Each sort-index row reuses the category id, takes the rank as its index and has
                // category id ZERO.
                sort.setId(foodCategoryEntity.getId());
                sort.setIndex(foodCategoryEntity.getCategoryRank());
                sort.setType(1);
                sort.setCategoryId(Utils.ZERO);
                sortList.add(sort);
            }
            // All sort-index rows go in one batch after the loop, so a failure on any category
            // stops the batch from being written.
            GetSqlite.getSortIndexService().insertList(sortList);
        } catch (Exception e) {
            e.printStackTrace();
            txManager.rollback(status);
            // Returning here skips the commit, and the caller gets no sign of the failure.
            return;
        }
        txManager.commit(status);

    }

    @Override
    public Integer getBigCatrgoryByFoodId(Integer foodId) {
        return foodCategoryMapper.getBigCatrgoryByFoodId(foodId);
    }

    @Override
    public List<FoodCategoryEntity> selectAllCategory() {
        return foodCategoryMapper.selectAllCategory();
    }

    @Override
    public FoodCategoryEntity selectCategoryById(Integer id) {
        return foodCategoryMapper.selectCategoryById(id);
    }

    @Override
    public Integer deleteFoodCategory(Integer id) {
        return foodCategoryMapper.deleteFoodCategory(id);
    }

    @Override
    public void insertFoodCategory(FoodCategoryEntity categoryEntity) {
        // Any applyRange supplied by the caller is overwritten with this fixed list before the
        // insert.
        categoryEntity.setApplyRange("TS,KC,WM,WX");
        foodCategoryMapper.insertFoodCategory(categoryEntity);
    }

    @Override
    public void updateFoodCategory(FoodCategoryEntity categoryEntity) {
        foodCategoryMapper.updateFoodCategory(categoryEntity);
    }

    @Override
    public List<FoodCategoryEntity> selectFoodCategoryByParams(Map<String, Object> map) {
        return foodCategoryMapper.selectFoodCategoryByParams(map);
    }

    @Override
    public List<FoodCategoryEntity> getBigCategoryHaveFood() {
        return foodCategoryMapper.getBigCategoryHaveFood();
    }
}
