/*
 * Generic tk.mybatis CRUD with CatererABCPayConfigDto mapped directly as the table entity.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.dto.CatererABCPayConfigDto;

import tk.mybatis.mapper.common.Mapper;

public interface CatererABCPayConfigMapper extends Mapper<CatererABCPayConfigDto> {
}
