/*
 * Declares void delete and insert calls for CommodityEntity plus two searches, one filtered by a
 * parameter map and one driven by a Pages object.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.pojo.CommodityEntity;

import java.util.List;
import java.util.Map;

public interface CommodityMapper {
   
	void deleteAll();
	
	void insertSelect(CommodityEntity CommodityEntity);

	List<CommodityEntity> search(Map<String, Object> map);
	
	
	List<CommodityEntity> searchPage(Pages pages);
	
	

	
	
	
}
