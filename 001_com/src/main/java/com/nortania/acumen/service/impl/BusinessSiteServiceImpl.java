/*
 * Spring service for business sites: the CRUD calls pass straight to BusinessSiteMapper, while the
 * lookup helpers build a parameter map and reuse selectByParams. selectAll sends an empty map and
 * selectOneByEquipmentID filters on the equipmentId key, so both rely on how the mapper's query
 * treats keys that are absent or present.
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
public class BusinessSiteServiceImpl implements BusinessSiteService{
   @Autowired
    private BusinessSiteMapper businessSiteMapper;

    @Override
    public int deleteByPrimaryKey(Integer siteId) {
        return businessSiteMapper.deleteByPrimaryKey(siteId);
    }

    @Override
    public int insert(BusinessSiteEntity record) {
        return businessSiteMapper.insert(record);
    }

    @Override
    public int insertSelective(BusinessSiteEntity record) {
        return businessSiteMapper.insertSelective(record);
    }

    @Override
    public BusinessSiteEntity selectByPrimaryKey(Integer siteId) {
         return businessSiteMapper.selectByPrimaryKey(siteId);
    }

    @Override
    public int updateByPrimaryKeySelective(BusinessSiteEntity record) {
        return businessSiteMapper.updateByPrimaryKeySelective(record);
    }

    @Override
    public int updateByPrimaryKey(BusinessSiteEntity record) {
        return businessSiteMapper.updateByPrimaryKey(record);
    }

	@Override
	public List<BusinessSiteEntity> selectByParams(Map<String, Object> params) {
		return businessSiteMapper.selectByParams(params);
	}

	@Override
	public List<BusinessSiteEntity> selectAll() {
		// Utils.EMPTY_MAP carries no filter keys, so no condition reaches the query.
		return selectByParams(Utils.EMPTY_MAP);
	}

	@Override
	public BusinessSiteEntity selectOneByEquipmentID(String EquipmentID) {
		 List<BusinessSiteEntity> businessSites = selectByParams(Utils.getMap("equipmentId", EquipmentID));
		 // When several sites share one equipment id, only the first row the mapper returns is
		 // used; an empty list yields null rather than an exception, so callers must null-check.
		 return businessSites.isEmpty() ? null : businessSites.get(0);
	}

}
