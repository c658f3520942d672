/*
 * Implements the site contract as a Spring service that passes each single-record call unchanged
 * to the injected BusinessSiteMapper and returns its result. The two convenience queries build on
 * selectByParams: selectAll passes Utils.EMPTY_MAP, and the equipment lookup passes a one-entry
 * map and keeps only the first match.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.BusinessSiteMapper;
import com.nortania.acumen.pojo.BusinessSiteEntity;
import com.nortania.acumen.service.BusinessSiteService;
import com.nortania.acumen.utils.Utils;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BusinessSiteServiceImpl implements BusinessSiteService {

    @Autowired
    private BusinessSiteMapper businessSiteMapper;


    @Override
    public Integer deleteByPrimaryKey(Integer siteId) {
        return businessSiteMapper.deleteByPrimaryKey(siteId);
    }

    @Override
    public Integer insert(BusinessSiteEntity record) {
        return businessSiteMapper.insert(record);
    }

    @Override
    public Integer insertSelective(BusinessSiteEntity record) {
        return businessSiteMapper.insertSelective(record);
    }

    @Override
    public BusinessSiteEntity selectByPrimaryKey(Integer siteId) {
        return businessSiteMapper.selectByPrimaryKey(siteId);
    }

    @Override
    public Integer updateByPrimaryKeySelective(BusinessSiteEntity record) {
        return businessSiteMapper.updateByPrimaryKeySelective(record);
    }

    @Override
    public Integer updateByPrimaryKey(BusinessSiteEntity record) {
        return businessSiteMapper.updateByPrimaryKey(record);
    }


    @Override
    public List<BusinessSiteEntity> selectByParams(Map<String, Object> record) {
        return businessSiteMapper.selectByParams(record);
    }

    @Override
    public List<BusinessSiteEntity> selectAll() {
        // Calling selectByParams instead of the mapper directly means any change made to that
        // method also applies here.
        return selectByParams(Utils.EMPTY_MAP);
    }

    @Override
    public BusinessSiteEntity selectOneByEquipmentID(String EquipmentID) {
        // The key equipmentId must match the parameter name the mapper's query reads.
        List<BusinessSiteEntity> businessSites = selectByParams(Utils.getMap("equipmentId", EquipmentID));
        // When Utils.isEmpty reports no rows, null is returned; with several matches, only the
        // first in the mapper's order comes back, so two sites sharing one equipment id yield just
        // the first.
        return Utils.isEmpty(businessSites) ? null : businessSites.get(0);
    }
}
