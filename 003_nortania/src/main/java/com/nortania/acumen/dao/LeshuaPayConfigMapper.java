package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.LeshuaPayConfigEntity;

import java.util.List;
import java.util.Map;

/**
* 乐刷支付信息配置
*/
public interface LeshuaPayConfigMapper {
    /**查询所有*/
    LeshuaPayConfigEntity findLeshuaPayConfigAll();

    /**通过条件查询*/
    List<LeshuaPayConfigEntity> findLeshuaPayConfigByCondition(Map<String, Object> param);

    /**通过id条件查询*/
    List<LeshuaPayConfigEntity> findLeshuaPayConfigByIds(List ids);

    /**插入乐刷支付信息*/
    void insertLeshuaPayConfig(Map<String, Object> param);

    /**插入乐刷支付信息*/
    void insertLeshuaPayConfigs(List param);

    /**更新乐刷支付信息*/
    void updateLeshuaPayConfig(Map<String, Object> param);

    /**更新乐刷支付信息*/
    void updateLeshuaPayConfigs(List param);

    /**删除乐刷支付信息*/
    void deleteLeshuaPayConfig();
}
