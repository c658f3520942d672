/*
 * MyBatis mapper for BrokerQueueRecordEntity rows keyed by a String id, offering single-row CRUD
 * plus a paged list.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.pojo.BrokerQueueRecordEntity;

import java.util.List;

public interface BrokerQueueRecordMapper {
    Integer deleteByPrimaryKey(String id);

    Integer insert(BrokerQueueRecordEntity record);

    Integer insertSelective(BrokerQueueRecordEntity record);

    BrokerQueueRecordEntity selectByPrimaryKey(String id);

    Integer updateByPrimaryKeySelective(BrokerQueueRecordEntity record);

    Integer updateByPrimaryKey(BrokerQueueRecordEntity record);

    /**
     * The Pages object is the only parameter, so the mapped SQL reads its properties by name.
     */
    List<BrokerQueueRecordEntity> selectByPages(Pages<?> pages);
}
