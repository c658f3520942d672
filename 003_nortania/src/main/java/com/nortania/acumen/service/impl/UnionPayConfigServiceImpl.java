/*
 * Keeps the UnionPay configuration as one stored row through UnionPayConfigMapper. dataChange
 * replaces it, and the other methods pass straight through.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.UnionPayConfigMapper;
import com.nortania.acumen.pojo.UnionPayConfigEntity;
import com.nortania.acumen.service.IUnionPayConfigService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UnionPayConfigServiceImpl implements IUnionPayConfigService {

	@Autowired
	private UnionPayConfigMapper unionPayConfigMapper;

	@Override
	public void dataChange(UnionPayConfigEntity unionPayConfigEntity){
		// A null entity is ignored and the current config is kept. Otherwise all rows are deleted
		// before the insert, so only the new config remains after each replace.
		if(unionPayConfigEntity!=null){
			unionPayConfigMapper.deleteAll();
			unionPayConfigMapper.insertConfig(unionPayConfigEntity);
		}
	}
	@Override
	public UnionPayConfigEntity selectConfig() {
		return unionPayConfigMapper.selectConfig();
	}

	@Override
	public void deleteAll() {
		unionPayConfigMapper.deleteAll();
	}

	@Override
	public void insertConfig(UnionPayConfigEntity unionPayConfigEntity) {
		unionPayConfigMapper.insertConfig(unionPayConfigEntity);
	}

	@Override
	public void updateConfig(UnionPayConfigEntity unionPayConfigEntity) {
		unionPayConfigMapper.updateConfig(unionPayConfigEntity);
	}
}
