package com.nortania.acumen.service;

/**
 * 事后流水数据清理服务接口
 * 
 */
public interface FlowDataCleanService {
    
    /**
     * 清理过期的事后流水相关数据
     * 
     * @return 删除的记录总数
     */
    int cleanExpiredFlowData();
}
