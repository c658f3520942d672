/*
 * Declares a void delete with no argument, a void insert of one entity, and a search keyed by one
 * Long bound under the parameter name i.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.CommodityClassifyEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface CommodityClassifyMapper {

	void  deleteAll();
	
	void insertSelect(CommodityClassifyEntity commodityClassifyEntity);

	List<CommodityClassifyEntity> search(@Param("i")Long i);
	
	
	
}
