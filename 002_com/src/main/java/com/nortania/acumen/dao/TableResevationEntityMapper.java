/*
 * Declares MyBatis operations on table reservations. Key-based insert, update, delete and lookup
 * work with entities, while the page and Map queries return ResevationInfoDto rows.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dto.ResevationInfoDto;
import com.nortania.acumen.pojo.TableResevationEntity;

import java.util.List;
import java.util.Map;

/**
* @description: 餐桌预定表
*/
public interface TableResevationEntityMapper{
    
    Integer deleteByPrimaryKey(Integer id);

    Integer insert(TableResevationEntity record);

    Integer insertSelective(TableResevationEntity record);

    TableResevationEntity selectByPrimaryKey(Integer id);

    Integer updateByPrimaryKeySelective(TableResevationEntity record);

    Integer updateByPrimaryKey(TableResevationEntity record);

    /**
     * Reads its parameters from the Pages object's properties rather than from a Map, and returns
     * DTOs, not entities.
     */
    List<ResevationInfoDto> selectByPage(Pages<?> page);

    List<ResevationInfoDto> selectByParams(Map<String,Object> param);

    List<TableResevationEntity> selectCurDay();
}
