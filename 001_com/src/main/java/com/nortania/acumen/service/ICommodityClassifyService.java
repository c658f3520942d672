/*
 * Declares a bulk change that takes a CommodityClassifyEntity list, and a lookup filtered by a
 * Long brandSign.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.CommodityClassifyEntity;

import java.util.List;

public interface ICommodityClassifyService {
    //更新
    public void changeData(List<CommodityClassifyEntity> commodityClassifies);
    //查询
    public List<CommodityClassifyEntity> search(Long brandSign);
}
