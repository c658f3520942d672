/*
 * Spring service for payment records that passes CRUD calls to PaymentRecordMapper and builds
 * filter maps for the common lookups, all of which go through selectByParams. Both update paths
 * default a missing isUpload flag to 0 and stamp updateTime before writing, so an edited record
 * counts as not uploaded unless the caller says otherwise.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dao.PaymentRecordMapper;
import com.nortania.acumen.dialog.IPaymentRecordService;
import com.nortania.acumen.dto.PaymentRecordDto;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.utils.Utils;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PaymentRecordServiceImpl implements IPaymentRecordService {
    @Autowired
    private PaymentRecordMapper paymentRecordMapper;


    @Override
    public int deleteByPrimaryKey(Integer recordId) {
        return paymentRecordMapper.deleteByPrimaryKey(recordId);
    }

    @Override
    public int insert(PaymentRecordEntity record) {
        return paymentRecordMapper.insert(record);
    }

    @Override
    public int insertSelective(PaymentRecordEntity record) {
        return paymentRecordMapper.insertSelective(record);
    }

    @Override
    public PaymentRecordEntity selectByPrimaryKey(Integer recordId) {
        return paymentRecordMapper.selectByPrimaryKey(recordId);
    }

    @Override
    public int updateByPrimaryKeySelective(PaymentRecordEntity record) {
        // Only a null flag triggers the default; when the caller supplies isUpload, updateTime is
        // left exactly as the caller set it.
        if(record.getIsUpload()==null){
            record.setIsUpload(0);
            record.setUpdateTime(new Date());
        }
        return paymentRecordMapper.updateByPrimaryKeySelective(record);
    }

    @Override
    public int updateByPrimaryKey(PaymentRecordEntity record) {
        if(record.getIsUpload()==null){
            record.setIsUpload(0);
            record.setUpdateTime(new Date());
        }
        return paymentRecordMapper.updateByPrimaryKey(record);
    }

    @Override
    public List<PaymentRecordEntity> selectByParams(Map<String, Object> params) {
        return paymentRecordMapper.selectByParams(params);
    }

    @Override
    public List<PaymentRecordEntity> selectAll() {
        // Passes an empty filter map, so the result is whatever the mapper's query returns with no
        // conditions applied.
        return selectByParams(Utils.EMPTY_MAP);
    }

    @Override
    public List<PaymentRecordEntity> selectByOrderId(Integer orderId) {
        // Filters by sourceId with sourceType, status and recardType all 0; these keys, spelling
        // included, must match the names the mapper's query reads.
        Map<String, Object> params = Utils.getMap("sourceId", orderId);
        params.put("sourceType", 0);
        params.put("status",0);
        params.put("recardType",0);
        return selectByParams(params);
    }

    @Override
    public List<PaymentRecordEntity> selectByCompanyId(Integer companyId) {
        Map<String, Object> params = Utils.getMap("sourceId", companyId);
        // Unlike the order lookup, only sourceType 2 is added, with no status or record-type
        // condition.
        params.put("sourceType", 2);
        return selectByParams(params);
    }

    @Override
    public List<PaymentRecordEntity> selectNotUpload() {
        Map<String, Object> params = Utils.getMap("isUpload", 0);
        // isDeleted is given a non-null string value; what it filters rests entirely on how the
        // mapper's query tests that key.
        params.put("isDeleted","isDeleted");
        return selectByParams(params);
    }

    @Override
    public List<PaymentRecordDto> selectDtoByPage(Pages<?> page) {
        return paymentRecordMapper.selectDtoByPage(page);
    }
}
