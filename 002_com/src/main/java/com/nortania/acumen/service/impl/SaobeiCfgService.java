/*
 * Keeps one scan-payment configuration record (a SysApiSweep) in the local store through
 * SaobeiCfgMapper. updateSaobeiCfg replaces the stored record inside a programmatic transaction.
 * updateSweep saves a record keyed by shop id, uploads it through SweepSynchronized, and shows the
 * outcome in a message dialog. The remaining methods pass straight through to the mapper.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.changedata.SweepSynchronized;
import com.nortania.acumen.changedata.SysApiSweep;
import com.nortania.acumen.dao.SaobeiCfgMapper;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.service.ISaobeiCfgService;
import com.nortania.acumen.ui.GetSqlite;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

@Service
public class SaobeiCfgService implements ISaobeiCfgService {
    @Autowired
    private SaobeiCfgMapper SaobeiCfgMapper;
    @Autowired
    private DataSourceTransactionManager txManager;

    @Override
    public void updateSaobeiCfg(SysApiSweep sweep) {
        // The transaction is started by hand through txManager, so the commit and rollback below
        // decide the outcome rather than an annotation.
        DefaultTransactionDefinition def = new DefaultTransactionDefinition();
        // 设置事务的传播行为为PROPAGATION_REQUIRED
        def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
        // 获取事务状态
        TransactionStatus status = txManager.getTransaction(def);
        try {
            // The old record is cleared before anything is inserted, so a null sweep simply leaves
            // the configuration empty.
            GetSqlite.getSaobeiService().deleteSweep();
            if(sweep != null){
                SaobeiCfgMapper.addSweep(sweep);
            }
        } catch (Exception e) {
            // The failure is printed and swallowed. The caller gets no exception, and the rollback
            // undoes whatever writes joined this transaction.
            e.printStackTrace();
            // 出现异常则事务回滚
            txManager.rollback(status);
            return;
        }
        // 事务提交
        txManager.commit(status);
    }

    @Override
    public void updateSweep(SysApiSweep sweep) {
        // sweep must be non-null, since its shop id is read first to choose between update and
        // insert.
        Integer shopId = sweep.getShopId();
        SysApiSweep sweepes = SaobeiCfgMapper.getSweepByParam(shopId);
        if(sweepes!=null){
            SaobeiCfgMapper.updateSweep(sweep);
            // The upload runs after the local write in both branches, so a failed upload still
            // leaves the local row changed and only the dialog reports the failure.
            BaseDto baseDto = SweepSynchronized.sweepUpload(sweep);
            if(baseDto.isSuccess()){
                MessageDialog.show(I18n.t("修改成功"));
            }else {
                MessageDialog.show(I18n.t("修改失败"));
            }
        }else {
            SaobeiCfgMapper.addSweep(sweep);
            BaseDto baseDto = SweepSynchronized.sweepUpload(sweep);
            if(baseDto.isSuccess()){
                MessageDialog.show(I18n.t("添加成功"));
            }else {
                MessageDialog.show(I18n.t("添加失败"));
            }
        }
    }

    @Override
    public SysApiSweep getSweep() {
        return SaobeiCfgMapper.getSweep();
    }

    @Override
    public void deleteSweep() {
        SaobeiCfgMapper.deleteSweep();
    }

    @Override
    public void addSweep(SysApiSweep sweep) {
        SaobeiCfgMapper.addSweep(sweep);
    }

    @Override
    public SysApiSweep getSweepByParam(Integer shopId){
        return SaobeiCfgMapper.getSweepByParam(shopId);
    }



}
