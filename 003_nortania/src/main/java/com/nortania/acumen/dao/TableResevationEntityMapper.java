/*
 * Table reservations are handled here: insert, select, update and delete by Integer id, paged and
 * parameter-map queries returning ResevationInfoDto, and selectCurDay.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dto.ResevationInfoDto;
import com.nortania.acumen.pojo.TableResevationEntity;

import java.util.List;
import java.util.Map;

public interface TableResevationEntityMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(TableResevationEntity record);

    int insertSelective(TableResevationEntity record);

    TableResevationEntity selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(TableResevationEntity record);

    int updateByPrimaryKey(TableResevationEntity record);

	List<ResevationInfoDto> selectByPage(Pages<?> pages);

	List<ResevationInfoDto> selectByParams(Map<String, Object> param);

	/**
	 * Takes no argument, so any date condition is set inside the mapped SQL.
	 */
	List<TableResevationEntity> selectCurDay();

}
