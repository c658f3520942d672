/*
 * Adds a condition query and a matching count to the generic tk.mybatis methods for
 * CatererDeliveryOrderExport.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.dto.CatererDeliveryOrderExport;

import java.util.List;
import java.util.Map;

import tk.mybatis.mapper.common.Mapper;

public interface CatererDeliveryOrderExportMapper extends Mapper<CatererDeliveryOrderExport> {

    List<CatererDeliveryOrderExport> selectByCondition(Map<String,Object> map);

    /**
     * Counts over the same condition map that selectByCondition takes.
     */
    Integer selectCountByCondition(Map<String,Object> map);
}
