/*
 * Declares commodity data access: a bulk change from a list, a map-filtered search, a paged search
 * and a call that clears the whole table.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.pojo.CommodityEntity;

import java.util.List;
import java.util.Map;

public interface ICommodityService {
    //更新
    public void changeData(List<CommodityEntity> commodityS);
    //根据参数查询
    public List<CommodityEntity> search(Map<String, Object> params);
    //分页查询
    public List<CommodityEntity> searchPage(Pages pages);
    //清空表
    public void deleteAll();

}
