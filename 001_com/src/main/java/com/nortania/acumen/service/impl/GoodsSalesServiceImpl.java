/*
 * Service layer for goods-sales rows that forwards each call to the injected GoodsSalesMapper.
 * Every write method (delete, insert, selective insert, both updates and the batch insert) holds
 * the mapper object's monitor while the mapper call runs, so writes made through this service run
 * one at a time. The two read methods take no lock and can run alongside a write. selectNotSubmit
 * builds a fixed parameter map and reuses selectByParams to fetch one page of rows still marked as
 * not submitted.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.GoodsSalesMapper;
import com.nortania.acumen.pojo.GoodsSalesEntity;
import com.nortania.acumen.service.IGoodsSalesService;
import com.nortania.acumen.utils.Utils;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GoodsSalesServiceImpl implements IGoodsSalesService {

    @Autowired
    private GoodsSalesMapper goodsSalesMapper;

    @Override
    public int deleteByPrimaryKey(Integer itemId) {
        synchronized (goodsSalesMapper) {
            return goodsSalesMapper.deleteByPrimaryKey(itemId);
        }
    }

    @Override
    public int insert(GoodsSalesEntity record) {
        synchronized (goodsSalesMapper) {
            return goodsSalesMapper.insert(record);
        }
    }

    @Override
    public int insertSelective(GoodsSalesEntity record) {
        synchronized (goodsSalesMapper) {
            return goodsSalesMapper.insertSelective(record);
        }
    }

    @Override
    public GoodsSalesEntity selectByPrimaryKey(Integer itemId) {
        return goodsSalesMapper.selectByPrimaryKey(itemId);
    }

    @Override
    public int updateByPrimaryKeySelective(GoodsSalesEntity record) {
        synchronized (goodsSalesMapper) {
            return goodsSalesMapper.updateByPrimaryKeySelective(record);
        }
    }

    @Override
    public int updateByPrimaryKey(GoodsSalesEntity record) {
        synchronized (goodsSalesMapper) {
            return goodsSalesMapper.updateByPrimaryKey(record);
        }
    }

    @Override
    public List<GoodsSalesEntity> selectByParams(Map<String, Object> params) {
        return goodsSalesMapper.selectByParams(params);
    }

    @Override
    public int insertList(List<GoodsSalesEntity> records) {
        // An empty batch returns 0 before taking the lock, so no mapper call is made.
        if (Utils.isEmpty(records)) return 0;
        synchronized (goodsSalesMapper) {
            return goodsSalesMapper.insertList(records);
        }
    }

    @Override
    public List<GoodsSalesEntity> selectNotSubmit() {
        // Filters on isSubmit 0 and ltErrorCount 10 and requests the page from limitBegin to
        // limitEnd; how these keys turn into SQL is decided by the mapper's query.
        Map<String, Object> params = Utils.getMap("isSubmit",0);
        params.put("limit", "limit"); //是否有分页
        params.put("limitBegin", Utils.ZERO); //页面开始
        params.put("limitEnd", 100); //页面结束,每次上报100行
        params.put("ltErrorCount", 10); //失败上报次数
        return selectByParams(params);
    }
}
