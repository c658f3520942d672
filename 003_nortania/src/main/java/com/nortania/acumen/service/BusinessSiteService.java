/*
 * Declares the service contract for business-site records keyed by an Integer id: single-record
 * writes, reads and deletes, a map-filtered list, a full list, and a one-record lookup by an
 * equipment id string.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.BusinessSiteEntity;

import java.util.List;
import java.util.Map;

public interface BusinessSiteService {

    /**
     * Returns a primitive int rather than Integer, so an implementation cannot hand back null
     * here.
     */
    int deleteByPrimaryKey(Integer id);

    Integer insert(BusinessSiteEntity record);

    Integer insertSelective(BusinessSiteEntity record);

    BusinessSiteEntity selectByPrimaryKey(Integer id);

    Integer updateByPrimaryKeySelective(BusinessSiteEntity record);

    Integer updateByPrimaryKey(BusinessSiteEntity record);

    List<BusinessSiteEntity> selectByParams(Map<String, Object> map);

    List<BusinessSiteEntity> selectAll();

    BusinessSiteEntity selectOneByEquipmentID(String id);

}
