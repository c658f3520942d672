/*
 * Spring service over CommodityMapper that rebuilds the commodity table from a list, deleting
 * everything and then inserting each entity, and runs map-filtered or paged searches.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dao.CommodityMapper;
import com.nortania.acumen.pojo.CommodityEntity;
import com.nortania.acumen.service.ICommodityService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CommodityService implements ICommodityService{

	@Autowired
	private CommodityMapper commodityMapper;

	@Override
	public void changeData(List<CommodityEntity> commodityEntities) {
		//删除商品表旧有记录
		commodityMapper.deleteAll();
		//向商品表插入新记录
		for(CommodityEntity commodityEntity : commodityEntities){
			// An empty list leaves the table empty; a null list throws after the delete has run.
			commodityMapper.insertSelect(commodityEntity);
		}
	}

	@Override
	public List<CommodityEntity> search(Map<String, Object> map) {
		return commodityMapper.search(map);
	}

	@Override
	public List<CommodityEntity> searchPage(Pages pages) {
		// Pages is used as a raw type here, so paging details pass to the mapper without type
		// checks.
		return commodityMapper.searchPage(pages);
	}

	@Override
	public void deleteAll() {
		 commodityMapper.deleteAll();
	}
}
