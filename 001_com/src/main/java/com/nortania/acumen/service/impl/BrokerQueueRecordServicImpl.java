/*
 * Thin Spring service that forwards each broker queue record operation, keyed by a String id,
 * straight to BrokerQueueRecordMapper and returns the mapper's result unchanged. It holds no state
 * besides the injected mapper and adds no checks or transaction of its own, so null handling and
 * row counts are whatever the mapper's SQL produces.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dao.BrokerQueueRecordMapper;
import com.nortania.acumen.pojo.BrokerQueueRecordEntity;
import com.nortania.acumen.service.IBrokerQueueRecordService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BrokerQueueRecordServicImpl implements IBrokerQueueRecordService{
      
   @Autowired
   private BrokerQueueRecordMapper brokerQueueRecordMapper;

   @Override
   public Integer deleteByPrimaryKey(String Id) {
       return brokerQueueRecordMapper.deleteByPrimaryKey(Id);
   }

   @Override
   public Integer insert(BrokerQueueRecordEntity record) {
       return brokerQueueRecordMapper.insert(record);
   }

   @Override
   public Integer insertSelective(BrokerQueueRecordEntity record) {
       return brokerQueueRecordMapper.insertSelective(record);
   }

   @Override
   public BrokerQueueRecordEntity selectByPrimaryKey(String Id) {
       return brokerQueueRecordMapper.selectByPrimaryKey(Id);
   }

   @Override
   public Integer updateByPrimaryKeySelective(BrokerQueueRecordEntity record) {
       return brokerQueueRecordMapper.updateByPrimaryKeySelective(record);
   }

   @Override
   public Integer updateByPrimaryKey(BrokerQueueRecordEntity record) {
       return brokerQueueRecordMapper.updateByPrimaryKey(record);
      }

   @Override
   public List<BrokerQueueRecordEntity> selectByPages(Pages<?> pages) {
        // Paging, filtering and ordering are all carried by the Pages object, which reaches the
        // mapper untouched.
        return brokerQueueRecordMapper.selectByPages(pages);
   }

}
