/*
 * Declares data access for BrokerQueueRecordEntity rows keyed by a String id: insert, update,
 * select and delete of one row by that key, plus a list query driven by a Pages object.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.pojo.BrokerQueueRecordEntity;

import java.util.List;

public interface BrokerQueueRecordMapper {
    int deleteByPrimaryKey(String id);

    int insert(BrokerQueueRecordEntity record);

    int insertSelective(BrokerQueueRecordEntity record);

    BrokerQueueRecordEntity selectByPrimaryKey(String id);

    int updateByPrimaryKeySelective(BrokerQueueRecordEntity record);

    int updateByPrimaryKey(BrokerQueueRecordEntity record);

	List<BrokerQueueRecordEntity> selectByPages(Pages<?> pages);
}
