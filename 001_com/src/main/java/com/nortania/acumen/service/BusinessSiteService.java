/*
 * Declares the service contract for BusinessSiteEntity records: Integer-keyed insert, lookup,
 * update and delete calls, a map-filtered query, a full listing, and a single lookup by a String
 * equipment id.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.BusinessSiteEntity;

import java.util.List;
import java.util.Map;

public interface BusinessSiteService {
    int deleteByPrimaryKey(Integer id);

    int insert(BusinessSiteEntity record);

    int insertSelective(BusinessSiteEntity record);

    BusinessSiteEntity selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(BusinessSiteEntity record);

    int updateByPrimaryKey(BusinessSiteEntity record);

    /**
     * The signature does not fix the filter keys or value types, so callers must supply the keys
     * the implementation reads.
     */
    List<BusinessSiteEntity> selectByParams(Map<String,Object> hashMap);

    List<BusinessSiteEntity> selectAll();

    /**
     * 根据设备id获取播报点
     * @param equipmentId
     * @return
     */
    BusinessSiteEntity selectOneByEquipmentID(String equipmentId);
}
