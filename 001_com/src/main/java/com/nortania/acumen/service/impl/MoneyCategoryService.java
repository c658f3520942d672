/*
 * Service for money categories over MoneyCategoryMapper, with one method that replaces the whole
 * table inside a programmatic transaction. updatamoneyCategory opens a transaction through the
 * injected DataSourceTransactionManager, deletes every row, inserts the given list and commits.
 * After a failure it rolls back, so the old rows remain and the new list is not half-written. The
 * remaining methods each forward a single call to the mapper without a transaction of their own.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dao.MoneyCategoryMapper;
import com.nortania.acumen.pojo.MoneyCategoryEntity;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

@Service
public class MoneyCategoryService {

    @Autowired
    private MoneyCategoryMapper moneyCategoryMapper;

    @Autowired
    private DataSourceTransactionManager txManager;

    public void updatamoneyCategory(List<MoneyCategoryEntity> moneyCategory) {
        DataSourceTransactionManager dstManager = txManager;
        DefaultTransactionDefinition def = new DefaultTransactionDefinition();
        // If a transaction is already active on the calling thread, REQUIRED joins it rather than
        // opening a new one.
        def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
        TransactionStatus status = dstManager.getTransaction(def);
        try {

            // The delete must run before the insert so that the new list does not sit beside the
            // old rows.
            moneyCategoryMapper.deleteAll();

            moneyCategoryMapper.insertMoneyCategory(moneyCategory);

            dstManager.commit(status);
        }
        catch (Exception ex) {
            // Any exception rolls back both the delete and the insert and is logged; the data
            // exchange goes on with its next step.
            ex.printStackTrace();
            dstManager.rollback(status);
        }
    }

    public List<MoneyCategoryEntity> selectAll(){
        return this.moneyCategoryMapper.selectAll();
    }

    public void insertMoneyCategory(List<MoneyCategoryEntity> emps){
        this.moneyCategoryMapper.insertMoneyCategory(emps);
    }


    public void UpdateMoneyCategoryByParams(MoneyCategoryEntity moneyCategoryEntity){
        this.moneyCategoryMapper.updateCategoryByParams(moneyCategoryEntity);
    }

    public int deleteMoneyCategory(Integer id){
        // A null id skips the mapper and returns -1, which can be told apart from a row count.
        int i =-1;
        if (id!=null)
            i = this.moneyCategoryMapper.deleteMoneyCategory(id);

        return i;
    }

    public List<MoneyCategoryEntity> selectMoneyCategoryByPage(Pages<?> pages){
        List<MoneyCategoryEntity> moneyCategoryEntities = this.moneyCategoryMapper.selectMoneyCategoryByPage(pages);
        return  moneyCategoryEntities;
    }


}
