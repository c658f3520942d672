/*
 * Declares Integer-keyed insert, select, update and delete calls for TableResevationEntity, while
 * both list queries, paged and map-filtered, return ResevationInfoDto objects instead of entities.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dto.ResevationInfoDto;
import com.nortania.acumen.pojo.TableResevationEntity;

import java.util.List;
import java.util.Map;

public interface ITableResevationService {
    int deleteByPrimaryKey(Integer id);

    int insert(TableResevationEntity record);

    int insertSelective(TableResevationEntity record);

    TableResevationEntity selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(TableResevationEntity record);

    int updateByPrimaryKey(TableResevationEntity record);

    /**
     * The paging and filter criteria arrive in the Pages object rather than in a map.
     */
    List<ResevationInfoDto> selectByPage(Pages<?> pages);

    List<ResevationInfoDto> selectByParams(Map<String,Object> params);
}
