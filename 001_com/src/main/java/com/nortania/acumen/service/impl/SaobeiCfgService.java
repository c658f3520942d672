/*
 * Stores and maintains the Saobei scan-payment configuration records through the mapper.
 * updateSaobeiCfg replaces the stored config inside a transaction it opens and closes by hand, and
 * switches the store setting's scanPay flag on. updateSweep inserts or updates the record by shop
 * id, uploads it, and reports the outcome in a message dialog. The remaining methods pass straight
 * through to the mapper.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.changedata.SweepSynchronized;
import com.nortania.acumen.changedata.SysApiSweep;
import com.nortania.acumen.dao.SaobeiCfgMapper;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.pojo.StoreSettingEntity;
import com.nortania.acumen.service.ISaobeiCfgService;
import com.nortania.acumen.ui.GetSqlite;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

@Service
public class SaobeiCfgService implements ISaobeiCfgService{

    /*扫呗的配置*/
    @Autowired
    private SaobeiCfgMapper SaobeiCfgMapper;

    /**
     * Used only by updateSaobeiCfg to open, commit and roll back its transaction by hand.
     */
    @Autowired
    private DataSourceTransactionManager txManager;
    @Override
    public void updateSaobeiCfg(SysApiSweep sweep) {
        DefaultTransactionDefinition def = new DefaultTransactionDefinition();
        def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
        TransactionStatus status = txManager.getTransaction(def);
        try {
            // The delete runs before the null check, so a null sweep just clears the stored config
            // and then commits.
            GetSqlite.getSaobeiService().deleteSweep();
            // 添加
            if(sweep!=null){
                StoreSettingEntity store = new StoreSettingEntity();
                // Only scanPay is set on this entity before it is passed to updateBySelective.
                store.setScanPay(1);
                GetSqlite.getStoreSettingService().updateBySelective(store);
                SaobeiCfgMapper.addSweep(sweep);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception is printed and swallowed, so the caller gets no error; rolling back
            // and returning skips the commit below.
            txManager.rollback(status);
            return ;
        }
        txManager.commit(status);
    }

    @Override
    public void updateSweep(SysApiSweep sweep) {
        Integer shopId = sweep.getShopId();
        // sweep must not be null, since its shop id is read first. If a row already exists for
        // that shop the record is updated, otherwise it is inserted.
        SysApiSweep sweepes = SaobeiCfgMapper.getSweepByParam(shopId);
        if(sweepes!=null){
            SaobeiCfgMapper.updateSweep(sweep);
            // The local update stays in place whatever the upload returns; only the dialog text
            // depends on isSuccess.
            BaseDto baseDto = SweepSynchronized.sweepUpload(sweep);
            if(baseDto.isSuccess()) {
                MessageDialog.show("修改成功");
            }else{
                MessageDialog.show("修改失败");
            }
        }else {
            SaobeiCfgMapper.addSweep(sweep);
            BaseDto baseDto = SweepSynchronized.sweepUpload(sweep);
            if(baseDto.isSuccess()) {
                MessageDialog.show("添加成功");
            }else{
                MessageDialog.show("添加失败");
            }
        }
    }

    @Override
    public SysApiSweep getSweep() {
        SysApiSweep sweep = SaobeiCfgMapper.getSweep();
        return sweep;
    }

    @Override
    public void deleteSweep() {
        SaobeiCfgMapper.deleteSweep();
    }

    @Override
    public void addSweep(SysApiSweep sweep){
        SaobeiCfgMapper.addSweep(sweep);
    }

    @Override
    public SysApiSweep getSweepByParam(Integer shopId){
        SysApiSweep sweepByParam = SaobeiCfgMapper.getSweepByParam(shopId);
        return sweepByParam;
    }

}
