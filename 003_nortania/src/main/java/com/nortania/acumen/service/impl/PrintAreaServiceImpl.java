/*
 * Manages locally stored print areas through PrintAreaMapper. Single inserts and updates stamp
 * formatted time strings, and lookups pass ids or parameter maps straight through. exchangerDate
 * replaces the whole table with a given list: it deletes every row and then batch inserts, both
 * through the service from GetSqlite. On any exception it marks the current Spring transaction for
 * rollback.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.PrintAreaMapper;
import com.nortania.acumen.pojo.PrintAreaEntity;
import com.nortania.acumen.service.IPrintAreaService;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class PrintAreaServiceImpl implements IPrintAreaService {

    @Autowired
    private PrintAreaMapper printAreaMapper;

    @Override
    public Integer insertPrintArea(PrintAreaEntity printAreaEntity) {
        // Create and update times are formatted by separate calls, so they can differ if the clock
        // passes a second boundary between them. The returned id is whatever the entity holds
        // after the insert.
        printAreaEntity.setCreateTime(DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
        printAreaEntity.setUpdateTime(DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
        printAreaMapper.insertPrintArea(printAreaEntity);
        return printAreaEntity.getId();
    }

    @Override
    public void updatePrintArea(PrintAreaEntity printAreaEntity) {
        printAreaEntity.setUpdateTime(DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
        printAreaMapper.updatePrintArea(printAreaEntity);
    }

    @Override
    public PrintAreaEntity selectPrintAreaId(Integer id) {
        return printAreaMapper.selectPrintAreaId(id);
    }

    @Override
    public List<PrintAreaEntity> selectPrintAreaParams(Map<String, Object> map) {
        return printAreaMapper.selectPrintAreaParams(map);
    }

    /**
     * 删除所有打印区域信息
     */
    @Override
    public void deletePrintAreaAll() {
        printAreaMapper.deletePrintAreaAll();
    }

    /**
     * 插入打印区域信息
     *
     * @param printAreaEntity 打印区域信息
     */
    @Override
    public void insertPrintAreaBach(List<PrintAreaEntity> printAreaEntity) {
        printAreaMapper.insertPrintAreaBach(printAreaEntity);
    }

    /**
     * 数据变更
     *
     * @param printAreaEntities 变更的打印区域信息
     */
    @Override
    public void exchangerDate(List<PrintAreaEntity> printAreaEntities) {
        // Delete first, then insert; a null or empty list leaves the table empty.
        try {
            GetSqlite.getPrintAreaService().deletePrintAreaAll();
            if (Utils.isNotEmpty(printAreaEntities) && Utils.isNotEmpty(printAreaEntities)) {
                //批量插入打印区域信息
                GetSqlite.getPrintAreaService().insertPrintAreaBach(printAreaEntities);
            }
        } catch (Exception e) {
            // The exception is printed and not rethrown, so the caller never sees it.
            // setRollbackOnly needs an active Spring transaction, since currentTransactionStatus
            // throws when none exists.
            e.printStackTrace();
            //事务回滚
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }
    }
}
