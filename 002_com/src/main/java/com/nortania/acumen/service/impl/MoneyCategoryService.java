/*
 * Wraps MoneyCategoryMapper for the business-category table. Most methods pass straight through to
 * the mapper. updatamoneyCategory replaces the whole table with the given list. It runs deleteAll
 * and the bulk insert in one transaction that it opens, commits or rolls back itself through
 * DataSourceTransactionManager.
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

/**
    业态大类
 */
@Service
public class MoneyCategoryService {
    @Autowired
    private MoneyCategoryMapper moneyCategoryMapper;

    @Autowired
    private DataSourceTransactionManager txManager;
    /**
     * 更新业态大类
     */
    public void updatamoneyCategory(List<MoneyCategoryEntity> moneyCategory) {
        // PROPAGATION_REQUIRED joins a surrounding transaction if one exists, and otherwise starts
        // a new one.
        DefaultTransactionDefinition def = new DefaultTransactionDefinition();
        // 事物的传播行为
        def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
        // 开启事物
        TransactionStatus status = txManager.getTransaction(def);

        try {
            // Delete comes first and the insert second, in the same transaction. If the insert
            // fails, the rollback also undoes the delete, so the old rows stay.
            moneyCategoryMapper.deleteAll();
            moneyCategoryMapper.insertMoneyCategory(moneyCategory);
            // 事物提交
            txManager.commit(status);
        } catch (Exception ex) {
            // The error is printed and not rethrown, so a caller cannot tell a failed replace from
            // a successful one.
            ex.printStackTrace();
            // 事物回滚
            txManager.rollback(status);
        }
    }
    /**
     * 查询所有业态分类
     */
    public List<MoneyCategoryEntity> selectAll() {
        return moneyCategoryMapper.selectAll();
    }
    /**
     *根据id查询业态分类
     */
    public MoneyCategoryEntity selectById(Integer id){
        return moneyCategoryMapper.selectById(id);
    }
    /*
     *新增
     */
    public void insertMoneyCategory(List<MoneyCategoryEntity> emps) {
        moneyCategoryMapper.insertMoneyCategory(emps);
    }
    /*
     *修改
     */
    public void UpdateMoneyCategoryByParams(MoneyCategoryEntity moneyCategoryEntity) {
        moneyCategoryMapper.updateCategoryByParams(moneyCategoryEntity);
    }
    /*
     * 删除业态分类
     */
    public int deleteMoneyCategory(Integer id) {
        // -1 marks a null id, and no database call is made. Otherwise the mapper's return value is
        // passed through.
        int i = -1;
        if (id!=null){
            i = moneyCategoryMapper.deleteMoneyCategory(id);
        }
        return i;
    }



    /**
     * 使用分页插件进行分页查询
     * @param pages  Pages分页数据
     * @return  结果
     */
    public List<MoneyCategoryEntity> selectMoneyCategoryByPage(Pages<?> pages) {
        // The whole Pages object goes to the mapper, which decides how its paging and params are
        // used.
        return moneyCategoryMapper.selectMoneyCategoryByPage(pages);
    }
}
