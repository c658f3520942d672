/*
 * Declares String-keyed insert, select, update and delete calls for BrokerQueueRecordEntity, plus
 * a paged list query.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.pojo.BrokerQueueRecordEntity;

import java.util.List;

public interface IBrokerQueueRecordService {
    int deleteByPrimaryKey(String id);

    int insert(BrokerQueueRecordEntity record);

    int insertSelective(BrokerQueueRecordEntity record);

    BrokerQueueRecordEntity selectByPrimaryKey(String id);

    int updateByPrimaryKeySelective(BrokerQueueRecordEntity record);

    int updateByPrimaryKey(BrokerQueueRecordEntity record);

    /**
     * The Pages object carries the paging and filter criteria, and the wildcard accepts any Pages
     * type argument.
     */
    List<BrokerQueueRecordEntity> selectByPages(Pages<?> pages);
}
