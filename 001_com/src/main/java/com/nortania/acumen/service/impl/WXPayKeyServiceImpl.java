/*
 * Replaces the stored payment key for the current shop and sets the store's wechatPay flag to
 * match, inside a transaction begun by hand on the injected manager. A non-null key is stamped
 * with the Session shop id, inserted, and turns the flag to 1. Null only deletes the key and sets
 * the flag to 0.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.common.Session;
import com.nortania.acumen.dao.WXPayKeyMapper;
import com.nortania.acumen.pojo.StoreSettingEntity;
import com.nortania.acumen.pojo.WXPayKey;
import com.nortania.acumen.service.WXPayKeyService;
import com.nortania.acumen.ui.GetSqlite;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

@Service
public class WXPayKeyServiceImpl implements WXPayKeyService{

	@Autowired
	private WXPayKeyMapper wxPayKeyMapper;
	
	@Autowired
	private DataSourceTransactionManager txManager;
	
	@Override
	public WXPayKey getKeyByShopId(Integer shopId) {
		return wxPayKeyMapper.getKeyByShopId(shopId);
	}

	@Override
	public void updateKeyByShopId(WXPayKey wxPayKey) {
		DefaultTransactionDefinition definition = new DefaultTransactionDefinition();
	    //传播行为：REQUIRED
	    definition.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
	    //获取事务状态
	    TransactionStatus status = txManager.getTransaction(definition);
	    try {
	    	// The existing key is deleted first whether or not a new one is given, so passing null
	    	// clears it.
	    	wxPayKeyMapper.deleteKey();
	    	StoreSettingEntity store = new StoreSettingEntity();
	    	if(wxPayKey != null) {
	    	 wxPayKey.setShopId(Session.getShopId());
	    	 wxPayKeyMapper.insertKey(wxPayKey);
	    	 store.setWechatPay(1);
	    	 GetSqlite.getStoreSettingService().updateBySelective(store);
	    	}else {
	    		store.setWechatPay(0);
	    		GetSqlite.getStoreSettingService().updateBySelective(store);
	    	}
		}catch (Exception e) {
			// On failure the delete and insert are rolled back, and the method returns without
			// rethrowing, so the caller sees a normal return.
			txManager.rollback(status);
			e.printStackTrace();
			return;
		}
	    //提交事务
	    txManager.commit(status);
	}

}
