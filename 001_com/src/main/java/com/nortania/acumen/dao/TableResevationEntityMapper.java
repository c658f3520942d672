/*
 * Declares reservation record access: delete, full or selective insert, and read or full or
 * selective update by primary key. Paged and parameter-map queries return ResevationInfoDto rows
 * rather than raw records.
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

    List<ResevationInfoDto> selectByParams(Map<String, Object> params);
}
