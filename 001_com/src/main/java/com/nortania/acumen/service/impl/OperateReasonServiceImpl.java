/*
 * Service over OperateReasonMapper for operation reasons keyed by an Integer id. Each method
 * passes its argument directly to the mapper method of the same name and returns that method's
 * result unchanged. No checks, locking or transaction handling are added here.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.OperateReasonMapper;
import com.nortania.acumen.pojo.OperateReasonEntity;
import com.nortania.acumen.service.IOperateReasonService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OperateReasonServiceImpl implements IOperateReasonService {

    @Autowired
    private OperateReasonMapper operateReasonMapper;

    @Override
    public int deleteByPrimaryKey(Integer id) {
        return operateReasonMapper.deleteByPrimaryKey(id);
    }

    @Override
    public int insert(OperateReasonEntity record) {
        return operateReasonMapper.insert(record);
    }

    @Override
    public int insertSelective(OperateReasonEntity record) {
        return operateReasonMapper.insertSelective(record);
    }

    @Override
    public OperateReasonEntity selectByPrimaryKey(Integer id) {
        return operateReasonMapper.selectByPrimaryKey(id);
    }

    @Override
    public int updateByPrimaryKeySelective(OperateReasonEntity record) {
        return operateReasonMapper.updateByPrimaryKeySelective(record);
    }

    @Override
    public int updateByPrimaryKey(OperateReasonEntity record) {
        return operateReasonMapper.updateByPrimaryKey(record);
    }
    /**
     * The params map is forwarded as given; the keys it may hold are defined by the mapper's
     * query.
     */
    @Override
    public List<OperateReasonEntity> selectByParams(Map<String, Object> params){
        return this.operateReasonMapper.selectByParams(params);
    }

    /**
     * Inserts the whole list in one mapper call; the mapper's result is not returned, so callers
     * get no row count.
     */
    @Override
    public void insertBachReason(List<OperateReasonEntity> list){
        this.operateReasonMapper.insertBachReason(list);
    }
}
