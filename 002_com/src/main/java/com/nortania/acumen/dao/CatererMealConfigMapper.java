/*
 * Generic tk.mybatis CRUD with CatererMealConfigDto mapped directly as the table entity.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.dto.CatererMealConfigDto;

import tk.mybatis.mapper.common.Mapper;

public interface CatererMealConfigMapper extends Mapper<CatererMealConfigDto> {
}
