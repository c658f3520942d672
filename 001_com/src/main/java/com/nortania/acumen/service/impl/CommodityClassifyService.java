/*
 * Spring service that replaces the whole commodity classification table with a given list and
 * looks up classifications by id through CommodityClassifyMapper.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.CommodityClassifyMapper;
import com.nortania.acumen.pojo.CommodityClassifyEntity;
import com.nortania.acumen.service.ICommodityClassifyService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CommodityClassifyService implements ICommodityClassifyService{

	@Autowired
	private CommodityClassifyMapper commodityClassifyMapper;

	@Override
	public void changeData(List<CommodityClassifyEntity> commodityClassifyEntities) {
		//删除分类表旧有记录
		commodityClassifyMapper.deleteAll();
		//向分类表插入新记录
		for(CommodityClassifyEntity commodityClassifyEntity : commodityClassifyEntities){
			// Entities are inserted one at a time in list order; a null list throws here after the
			// delete has already run.
			commodityClassifyMapper.insertSelect(commodityClassifyEntity);
		}
	}

	@Override
	public List<CommodityClassifyEntity> search(Long classificationId) {
		return commodityClassifyMapper.search(classificationId);
	}
}
