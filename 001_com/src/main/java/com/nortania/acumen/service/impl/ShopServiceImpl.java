/*
 * Reads shop records and replaces the local shop table with a supplied list. upDateShop runs in
 * one transaction it manages by hand. It deletes all shops and re-inserts each given shop. For the
 * shop whose id matches the shop id in the version record, it also copies the name and code into
 * the store settings and writes the name to config.properties.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.dao.ShopMapper;
import com.nortania.acumen.dao.StoreSettingEntityMapper;
import com.nortania.acumen.dao.UserMapper;
import com.nortania.acumen.pojo.ShopEntity;
import com.nortania.acumen.pojo.StoreSettingEntity;
import com.nortania.acumen.pojo.VersionEntity;
import com.nortania.acumen.service.IShopService;
import com.nortania.acumen.utils.CeShi;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

@Service
public class ShopServiceImpl implements IShopService{
	
	@Autowired
	private ShopMapper shopMapper;

	@Autowired
	private UserMapper userMapper;

	@Autowired
	private DataSourceTransactionManager txManager;

	@Autowired
	private StoreSettingEntityMapper storeSettingEntityMapper;

	@Override
	public ShopEntity getShopById(Integer id){
		ShopEntity shop = shopMapper.getShopById(id);
		return shop;
	}

	@Override
	public void upDateShop(List<ShopEntity> pcshop) {
		DefaultTransactionDefinition def = new DefaultTransactionDefinition();
		def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
		TransactionStatus status = txManager.getTransaction(def);
		try {
			// Deleting before the loop makes the list a full replacement; an empty list leaves the
			// table empty.
			shopMapper.deleteAll();
			for (ShopEntity d : pcshop){
				shopMapper.insertShop(d);

				/*修改门店*/

				VersionEntity version = userMapper.getVersion();

				// The version record is read again for every shop in the list, and only the
				// matching shop updates the settings and the properties file.
				if(d.getId().equals(version.getShopid())){

					StoreSettingEntity storeSettingEntity = new StoreSettingEntity();
					storeSettingEntity.setShopName(d.getName());
					storeSettingEntity.setShopCode(d.getShopCode());
					/*云端编码*/

					storeSettingEntityMapper.updateBySelective(storeSettingEntity);
					/*修改配置文件*/
					CeShi.updatePro(Config.absolutePath+"/"+"config.properties","shop",d.getName());
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// Exceptions are printed and not rethrown. The rollback undoes the database steps, but
			// a properties file that was already written stays changed.
			txManager.rollback(status);
			return;
		}
		txManager.commit(status);
	}

	@Override
	public ShopEntity getlastChangeTime() {
		return shopMapper.getgetlastChangeTime();
	}

	@Override
    public List<ShopEntity> getShopAll(){
        List<ShopEntity> list = shopMapper.getShopAll();
        return list;
    }
	
}
