package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.CatererAbcDiscountLevel;

import tk.mybatis.mapper.common.Mapper;

/**
 * 餐饮娱乐离线abc优惠等级 mapper
 */
public interface CatererAbcDiscountLevelMapper extends Mapper<CatererAbcDiscountLevel> {


}
