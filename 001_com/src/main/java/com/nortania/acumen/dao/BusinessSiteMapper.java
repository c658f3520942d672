/*
 * Declares data access for BusinessSiteEntity rows keyed by an Integer id, with selective and full
 * variants of insert and update, and a list query filtered by a string-keyed parameter map.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.BusinessSiteEntity;

import java.util.List;
import java.util.Map;

public interface BusinessSiteMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(BusinessSiteEntity record);

    int insertSelective(BusinessSiteEntity record);

    BusinessSiteEntity selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(BusinessSiteEntity record);

    int updateByPrimaryKey(BusinessSiteEntity record);

	List<BusinessSiteEntity> selectByParams(Map<String, Object> params);
}
