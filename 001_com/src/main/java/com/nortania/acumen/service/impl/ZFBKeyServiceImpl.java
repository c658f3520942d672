/*
 * Replaces the stored ZFBKey and sets the store's ailiPay flag to match, inside a transaction
 * begun by hand on the injected manager. The remaining methods pass straight through to
 * ZFBKeyMapper. A null key deletes the stored one and sets the flag to 0.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.changedata.ZFBKey;
import com.nortania.acumen.dao.ZFBKeyMapper;
import com.nortania.acumen.pojo.StoreSettingEntity;
import com.nortania.acumen.service.IZFBKeyService;
import com.nortania.acumen.ui.GetSqlite;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

@Service
public class ZFBKeyServiceImpl implements IZFBKeyService {
	@Autowired
	private DataSourceTransactionManager txManager;
	
	@Autowired
	private ZFBKeyMapper zfbKeyMapper;
	
	@Override
	public void updateZFBKey(ZFBKey key) {
		DefaultTransactionDefinition def = new DefaultTransactionDefinition();

        //传播行为：REQUIRED
        def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);

        //获取事务状态
        TransactionStatus status = txManager.getTransaction(def);
        try {
        	zfbKeyMapper.deleteKey();
			StoreSettingEntity store = new StoreSettingEntity();
        	if(key != null) {
        		// The insert goes through the service obtained from GetSqlite rather than through
        		// the mapper directly. Unlike the WXPayKey path, the key's shop id is left as the
        		// caller set it.
        		GetSqlite.getZFBKeyService().addkey(key);
        		store.setAiliPay(1);
        		GetSqlite. getStoreSettingService().updateBySelective(store);
        	}else {
        		store.setAiliPay(0);	
        		GetSqlite. getStoreSettingService().updateBySelective(store);
        	}
		}catch (Exception e) {
			// Errors roll back the delete and are swallowed, so the caller sees a normal return.
			e.printStackTrace();
			txManager.rollback(status);
			return;
		}
        txManager.commit(status);
	}

	@Override
	public ZFBKey getKey(Integer shopId) {
		return zfbKeyMapper.getKey(shopId);
	}

	@Override
	public void deleteKey() {
		zfbKeyMapper.deleteKey();
		
	}

	@Override
	public void addkey(ZFBKey key) {
		
		zfbKeyMapper.addkey(key);
	}

}
