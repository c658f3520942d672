/*
 * Thin service over the shift record mapper: each method hands its arguments to the matching
 * mapper call and returns the result unchanged. It adds no transaction handling or validation of
 * its own.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.ShiftRecordMapper;
import com.nortania.acumen.dto.ShiftRecordDto;
import com.nortania.acumen.pojo.ShiftRecordEntity;
import com.nortania.acumen.service.ShiftRecordService;
import com.nortania.acumen.utils.Utils;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ShiftRecordServiceImpl implements ShiftRecordService {

    @Autowired
    private ShiftRecordMapper shiftRecordMapper;

    @Override
    public Integer deleteByPrimaryKey(Integer shiftId) {
        return this.shiftRecordMapper.deleteByPrimaryKey(shiftId);
    }

    @Override
    public Integer insert(ShiftRecordEntity record) {
        return this.shiftRecordMapper.insert(record);
    }

    @Override
    public Integer insertSelective(ShiftRecordEntity record) {
        return this.shiftRecordMapper.insertSelective(record);
    }

    @Override
    public ShiftRecordEntity selectByPrimaryKey(Integer shiftId) {
        // Returns the mapper's result as is; no null handling happens here, so a missing shift
        // comes back as whatever the mapper returns.
        return this.shiftRecordMapper.selectByPrimaryKey(shiftId);
    }

    @Override
    public Integer updateByPrimaryKeySelective(ShiftRecordEntity record) {
        return this.shiftRecordMapper.updateByPrimaryKeySelective(record);
    }

    @Override
    public Integer updateByPrimaryKey(ShiftRecordEntity record) {
        return this.shiftRecordMapper.updateByPrimaryKey(record);
    }

    @Override
    public List<ShiftRecordEntity> selectByParams(Map<String, Object> params) {
        return this.shiftRecordMapper.selectByParams(params);
    }

    @Override
    public List<ShiftRecordDto> selectDtoByParams(Map<String, Object> params) {
        // Takes the same parameter map as selectByParams, but the mapper returns the rows as
        // ShiftRecordDto instead of entities.
        return this.shiftRecordMapper.selectDtoByParams(params);
    }

    @Override
    public List<ShiftRecordEntity> selectNotUpload(){
        // Reuses selectByParams with a single filter, isUpload equal to Utils.ZERO, so the result
        // holds only rows carrying that flag value.
        return this.shiftRecordMapper.selectByParams(Utils.getMap("isUpload",Utils.ZERO));
    }

}
