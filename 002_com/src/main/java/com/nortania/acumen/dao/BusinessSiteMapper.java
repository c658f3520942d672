/*
 * MyBatis mapper for BusinessSiteEntity rows keyed by an Integer id, with single-row CRUD and a
 * filtered list.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.BusinessSiteEntity;

import java.util.List;
import java.util.Map;

public interface BusinessSiteMapper {
    Integer deleteByPrimaryKey(Integer id);

    Integer insert(BusinessSiteEntity record);

    Integer insertSelective(BusinessSiteEntity record);

    BusinessSiteEntity selectByPrimaryKey(Integer id);

    Integer updateByPrimaryKeySelective(BusinessSiteEntity record);

    Integer updateByPrimaryKey(BusinessSiteEntity record);

    /**
     * The mapped SQL reads map keys by name, and the list comes back empty, not null, when nothing
     * matches.
     */
    List<BusinessSiteEntity> selectByParams(Map<String, Object> params);
}
