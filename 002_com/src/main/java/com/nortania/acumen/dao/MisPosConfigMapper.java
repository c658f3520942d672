package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.MisPosConfigEntity;

import tk.mybatis.mapper.common.Mapper;

/**
 * All CRUD is inherited from the generic tk.mybatis Mapper for this entity.
 */
public interface MisPosConfigMapper extends Mapper<MisPosConfigEntity> {
}
