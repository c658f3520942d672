/*
 * Declares Integer-keyed calls on one PaymentRecordEntity row plus two list queries: a
 * map-filtered one that returns entities and a Pages-driven one that returns PaymentRecordDto
 * objects.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dto.PaymentRecordDto;
import com.nortania.acumen.pojo.PaymentRecordEntity;

import java.util.List;
import java.util.Map;

public interface PaymentRecordMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(PaymentRecordEntity record);

    int insertSelective(PaymentRecordEntity record);

    PaymentRecordEntity selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(PaymentRecordEntity record);

    int updateByPrimaryKey(PaymentRecordEntity record);

    List<PaymentRecordEntity> selectByParams(Map<String, Object> params);

    /**
     * Returns DTOs, not entities, so its results cannot be passed straight to the entity update
     * calls.
     */
    List<PaymentRecordDto> selectDtoByPage(Pages<?>pages);
}
