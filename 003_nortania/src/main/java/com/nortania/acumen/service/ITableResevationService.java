/*
 * Declares reservation storage: single-row CRUD and paged and parameter queries that return
 * ResevationInfoDto. It also declares selectCurDay, SMS status updates and a timed SMS send.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dto.ResevationInfoDto;
import com.nortania.acumen.pojo.TableResevationEntity;

import java.util.List;
import java.util.Map;

public interface ITableResevationService {
    Integer deleteByPrimaryKey(Integer id);

    Integer insert(TableResevationEntity record);

    Integer insertSelective(TableResevationEntity record);

    TableResevationEntity selectByPrimaryKey(Integer id);

    Integer updateByPrimaryKeySelective(TableResevationEntity record);

    Integer updateByPrimaryKey(TableResevationEntity record);

    List<ResevationInfoDto> selectByPage(Pages<?> page);

    List<ResevationInfoDto> selectByParams(Map<String, Object> params);

    List<TableResevationEntity> selectCurDay();

    /**
     * The send status is a primitive int, so it cannot be null, unlike the boxed id.
     */
    void updateSmsStatus(Integer id, int sendStatus);

    /**
     * Takes no arguments and returns nothing.
     */
    void timingSendSms();
}
