package com.nortania.base.dao;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

/**
 *
 * {Mapper接口}
 * {Mybatis mapper封装}
 *
 */
public interface IBaseMapper<T> extends Mapper<T>,MySqlMapper<T> {
	 
	
}
