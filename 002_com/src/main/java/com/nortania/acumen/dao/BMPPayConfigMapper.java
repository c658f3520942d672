/*
 * Generic tk.mybatis CRUD for BMPPayConfigEntity, with no methods of its own.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.BMPPayConfigEntity;

import tk.mybatis.mapper.common.Mapper;

public interface BMPPayConfigMapper extends Mapper<BMPPayConfigEntity> {

}
