/*
 * Spring service for print-area rows that stamps timestamps on writes and passes queries to
 * PrintAreaMapper. exchangerDate replaces the whole table with a supplied list: it deletes every
 * row and then batch-inserts the new ones. On failure it asks the current transaction to roll back
 * instead of rethrowing.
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
    public void insertPrintArea(PrintAreaEntity printAreaEntity) {
        // Create and update times come from two separate clock reads, so they can differ when a
        // second boundary falls between the calls.
        printAreaEntity.setCreateTime(DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
        printAreaEntity.setUpdateTime(DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
        printAreaMapper.insertPrintArea(printAreaEntity);
    }

    @Override
    public void updatePrintArea(PrintAreaEntity printAreaEntity) {
        // Only updateTime is stamped on update.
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

    @Override
    public void deletePrintAreaAll() {
        printAreaMapper.deletePrintAreaAll();
    }

    @Override
    public void insertPrintAreaBach(List<PrintAreaEntity> printAreaEntity) {
        printAreaMapper.insertPrintAreaBach(printAreaEntity);
    }

    @Override
    public void exchangerDate(List<PrintAreaEntity> printAreaEntities) {
        try {
            //先清空
            GetSqlite.getPrintAreaService().deletePrintAreaAll();
            if (Utils.isNotEmpty(printAreaEntities)) {
                if (Utils.isNotEmpty(printAreaEntities)) {
                    //在重新同步
                    GetSqlite.getPrintAreaService().insertPrintAreaBach(printAreaEntities);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is swallowed after printing, so callers see no error.
            // currentTransactionStatus needs an active Spring transaction and throws when there is
            // none.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }
    }

}
