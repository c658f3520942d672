/*
 * Spring service that replaces two food group tables from lists, each inside its own programmatic
 * transaction, and looks up food groups by food id. updateFoodGroup and updateFoodGroupList follow
 * the same steps: open a transaction on the injected DataSourceTransactionManager, delete all
 * rows, insert every entity, then commit. If any step throws, they roll back, print the exception
 * and do not rethrow it, so callers cannot tell success from failure.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.changedata.MerchantFoodGroupEntity;
import com.nortania.acumen.changedata.MerchantFoodGroupListEntity;
import com.nortania.acumen.dao.FoodGroupMapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

@Service
public class FoodGroupService {
    @Autowired
    private FoodGroupMapper foodGroupMapper;
    @Autowired
    private DataSourceTransactionManager txManager;

    public void updateFoodGroup(List<MerchantFoodGroupEntity> foodgroup) {
        //开启事务
        DefaultTransactionDefinition def = new DefaultTransactionDefinition();
        // PROPAGATION_REQUIRED joins a transaction already open on this thread; in that case
        // commit here does not commit, and rollback marks the outer transaction rollback-only.
        def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
        TransactionStatus status = txManager.getTransaction(def);
        try {
            foodGroupMapper.deleteAll();
            for(MerchantFoodGroupEntity m : foodgroup) {
                foodGroupMapper.insert(m);
            }
            // Commits only after every insert has succeeded, so the delete and the inserts take
            // effect together.
            txManager.commit(status);
        }catch (Exception ex) {
            ex.printStackTrace();
            // Undoes the deleteAll as well, so a failed refresh keeps the old rows.
            txManager.rollback(status);
        }


    }

    public void updateFoodGroupList(List<MerchantFoodGroupListEntity> foodCategoryEntityList) {
        //开启事务
        DefaultTransactionDefinition def = new DefaultTransactionDefinition();
        def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
        TransactionStatus status = txManager.getTransaction(def);
        try {
            foodGroupMapper.deletefoodCategoryListAll();
            for(MerchantFoodGroupListEntity m : foodCategoryEntityList) {
                // insertList is called once per entity, not once with the whole list.
                foodGroupMapper.insertList(m);
            }
            txManager.commit(status);
        }catch (Exception ex) {
            ex.printStackTrace();
            txManager.rollback(status);
        }

    }

    public List<MerchantFoodGroupEntity> selectByFoodId(Integer foodId){
        return foodGroupMapper.selectByFoodId(foodId);
    }
}
