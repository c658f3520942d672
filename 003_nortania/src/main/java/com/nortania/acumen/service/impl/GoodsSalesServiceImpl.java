/*
 * Wraps the goods-sales mapper with pass-through CRUD, a chunked bulk insert and a fetch of rows
 * still waiting to be submitted. The single-row writes lock on the one injected mapper instance,
 * so within this process only one of them runs at a time. Reads and insertList take no lock.
 * selectNotSubmit reuses the selectByParams query with a fixed filter map.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.GoodsSalesMapper;
import com.nortania.acumen.pojo.GoodsSalesEntity;
import com.nortania.acumen.service.IGoodsSalesService;
import com.nortania.acumen.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GoodsSalesServiceImpl implements IGoodsSalesService {

    @Autowired
    private GoodsSalesMapper goodsSalesMapper;


    /**
     * 根据主键删除对象
     *
     * @param itemId
     * @return
     */
    @Override
    public Integer deleteByPrimaryKey(Integer itemId) {
        // The lock object is the shared mapper bean, so deletes, inserts and updates from
        // different threads queue behind each other; the same pattern repeats in the other write
        // methods.
        synchronized (goodsSalesMapper) {
            return goodsSalesMapper.deleteByPrimaryKey(itemId);
        }
    }


    /**
     * 插入对象（所有字段）
     *
     * @param record
     * @return
     */
    @Override
    public Integer insert(GoodsSalesEntity record) {
        synchronized (goodsSalesMapper) {
            return goodsSalesMapper.insert(record);
        }
    }

    /**
     * 插入对象（选择字段）
     *
     * @param record
     * @return
     */
    @Override
    public Integer insertSelective(GoodsSalesEntity record) {
        synchronized (goodsSalesMapper) {
            return goodsSalesMapper.insertSelective(record);
        }
    }

    /**
     * 根据主键查询对象
     *
     * @param itemId
     * @return
     */
    @Override
    public GoodsSalesEntity selectByPrimaryKey(Integer itemId) {
        return goodsSalesMapper.selectByPrimaryKey(itemId);
    }

    /**
     * 根据主键更新对象（选择字段）
     *
     * @param record
     * @return
     */
    @Override
    public Integer updateByPrimaryKeySelective(GoodsSalesEntity record) {
        synchronized (goodsSalesMapper) {
            return goodsSalesMapper.updateByPrimaryKeySelective(record);
        }
    }

    /**
     * 根据主键更新对象（所有字段）
     *
     * @param record
     * @return
     */
    @Override
    public Integer updateByPrimaryKey(GoodsSalesEntity record) {
        synchronized (goodsSalesMapper) {
            return goodsSalesMapper.updateByPrimaryKey(record);
        }
    }

    @Override
    public List<GoodsSalesEntity> selectByParams(Map<String, Object> params) {
        return goodsSalesMapper.selectByParams(params);
    }

    @Override
    public Integer insertList(List<GoodsSalesEntity> records) {
        // Null or empty input inserts nothing and reports 0.
        if(Utils.isEmpty(records)){
            return 0;
        }
        // Lists of up to 10 records go in one mapper call; longer lists are flushed in chunks.
        if(records.size()>10){
            List<GoodsSalesEntity> goodsSalesEntities=new ArrayList<>();
            for (int i = 0; i < records.size(); i++) {
                goodsSalesEntities.add(records.get(i));
                // The flush fires when the index is a multiple of 10. With 25 records the batches
                // are index 0 alone, then 1 to 10, then 11 to 20, and the tail 21 to 24 is sent
                // after the loop.
                if(i%10==0){
                    goodsSalesMapper.insertList(goodsSalesEntities);
                    // The same list object is emptied and refilled for the next chunk.
                    goodsSalesEntities.clear();
                }
            }
            if(Utils.isNotEmpty(goodsSalesEntities)){
                goodsSalesMapper.insertList(goodsSalesEntities);
            }
            // The returned count is the input size, not a count reported by the mapper.
            return records.size();
        }else{
            goodsSalesMapper.insertList(records);
            return records.size();
        }
    }

    @Override
    public List<GoodsSalesEntity> selectNotSubmit() {
        // Filters for isSubmit 0, with paging keys limitBegin ZERO and limitEnd 20 and
        // ltErrorCount 10; how each key narrows the rows is set by the mapper's SQL.
        Map<String, Object> params = Utils.getMap("isSubmit", 0);
        params.put("limit", "limit");
        params.put("limitBegin", Utils.ZERO);
        params.put("limitEnd", 20);
        params.put("ltErrorCount", 10);
        return goodsSalesMapper.selectByParams(params);
    }
}
