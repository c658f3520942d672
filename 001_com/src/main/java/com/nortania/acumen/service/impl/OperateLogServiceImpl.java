/*
 * Service over OperateLogMapper for operation-log records keyed by an Integer logId. Most methods
 * forward to the mapper unchanged. selectDtoByPages returns paged DTOs that the mapper builds from
 * a Pages object. selectNotUpload assembles a fixed parameter map and reuses selectByParams to
 * fetch logs that are not yet uploaded. No method adds locking or transaction handling, so results
 * and exceptions come from the mapper.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dao.OperateLogMapper;
import com.nortania.acumen.dto.OperateLogDto;
import com.nortania.acumen.pojo.OperateLogEntity;
import com.nortania.acumen.service.IOperateLogService;
import com.nortania.acumen.utils.Utils;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OperateLogServiceImpl implements IOperateLogService {

    @Autowired
    private OperateLogMapper operateLogMapper;

    @Override
    public int deleteByPrimaryKey(Integer logId) {
        return operateLogMapper.deleteByPrimaryKey(logId);
    }

    @Override
    public int insert(OperateLogEntity record) {
        return operateLogMapper.insert(record);
    }

    @Override
    public int insertSelective(OperateLogEntity record) {
        return operateLogMapper.insertSelective(record);
    }

    @Override
    public OperateLogEntity selectByPrimaryKey(Integer logId) {
        return operateLogMapper.selectByPrimaryKey(logId);
    }

    @Override
    public int updateByPrimaryKeySelective(OperateLogEntity record) {
        return operateLogMapper.updateByPrimaryKeySelective(record);
    }

    @Override
    public int updateByPrimaryKey(OperateLogEntity record) {
        return operateLogMapper.updateByPrimaryKey(record);
    }

    @Override
    public List<OperateLogDto> selectDtoByPages(Pages<?> page) {
        return operateLogMapper.selectDtoByPages(page);
    }

    @Override
    public List<OperateLogEntity> selectByParams(Map<String, Object> params) {
        return operateLogMapper.selectByParams(params);
    }

    @Override
    public List<OperateLogEntity> selectNotUpload() {
        // Starts the filter with isUpload 0 and adds an isDeleted key; which rows these keys
        // select is defined by the mapper's query. Going through selectByParams keeps a single
        // query path for both methods.
        Map<String,Object> params = Utils.getMap("isUpload",0);
        params.put("isDeleted","");
        return selectByParams(params);
    }
}
