/*
 * Declares site record access: delete, insert, look up and update by an Integer site id, plus list
 * queries driven by a parameter map and a single lookup by an equipment id string.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.BusinessSiteEntity;

import java.util.List;
import java.util.Map;

public interface BusinessSiteService {


    Integer deleteByPrimaryKey(Integer siteId);


    Integer insert(BusinessSiteEntity record);


    Integer insertSelective(BusinessSiteEntity record);


    BusinessSiteEntity selectByPrimaryKey(Integer siteId);


    Integer updateByPrimaryKeySelective(BusinessSiteEntity record);


    Integer updateByPrimaryKey(BusinessSiteEntity record);

    List<BusinessSiteEntity> selectByParams(Map<String, Object> record);

    List<BusinessSiteEntity> selectAll();

    BusinessSiteEntity selectOneByEquipmentID(String equipmentId);
}
