/*
 * Declares the contract for broker queue records keyed by String ids rather than integers, with
 * single-record writes, reads and deletes and a paged list query.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.pojo.BrokerQueueRecordEntity;

import java.util.List;

/**
 * 代客排队记录管理
 */
public interface IBrokerQueueRecordService {

    Integer deleteByPrimaryKey(String id);

    Integer insert(BrokerQueueRecordEntity record);

    Integer insertSelective(BrokerQueueRecordEntity record);

    BrokerQueueRecordEntity selectByPrimaryKey(String id);

    Integer updateByPrimaryKeySelective(BrokerQueueRecordEntity record);

    Integer updateByPrimaryKey(BrokerQueueRecordEntity record);

    /**
     * Takes a Pages object with an unspecified type parameter, so any Pages instance can be passed
     * in as the query.
     */
    List<BrokerQueueRecordEntity> selectByPages(Pages<?> pages);
}
