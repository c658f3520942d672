/*
 * Stores sort-order records through SortIndexMapper and pushes them out with
 * ShopSynchronized.uploadSortIndex. dataChange reconciles local and incoming data by emptiness
 * alone. insertList writes in batches of at most 40 rows and, when asked, uploads each batch right
 * after inserting it.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.changedata.ShopSynchronized;
import com.nortania.acumen.dao.SortIndexMapper;
import com.nortania.acumen.pojo.SortIndexEntity;
import com.nortania.acumen.service.ISortIndexService;
import com.nortania.acumen.utils.Utils;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SortIndexServiceImpl implements ISortIndexService{

    @Autowired
    private SortIndexMapper sortIndexMapper;

    @Override
    public void dataChange(List<SortIndexEntity> sortIndexEntities) {
        // Something happens only when exactly one side has data. If local is empty, the incoming
        // rows are inserted without upload; if the incoming list is empty, the local rows are
        // uploaded. When both sides have data, or both are empty, nothing changes.
        List<SortIndexEntity> entities = sortIndexMapper.selectAll();
        if(Utils.isEmpty(entities) && Utils.isNotEmpty(sortIndexEntities)){
            insertList(sortIndexEntities,Boolean.FALSE);
        }else if(Utils.isEmpty(sortIndexEntities) && Utils.isNotEmpty(entities)){
            ShopSynchronized.uploadSortIndex(entities);
        }
    }

    @Override
    public Integer insertList(List<SortIndexEntity> list) {
        // Defaults to uploading each inserted batch.
        return insertList(list,Boolean.TRUE);
    }

    @Override
    public Integer insertList(List<SortIndexEntity> list,Boolean isUpload) {
        // An empty list returns 0 before any insert. isUpload is unboxed below, so passing null
        // would throw NullPointerException.
        if(Utils.isEmpty(list)){
            return 0;
        }
        int batchSize=40;
        int count=0;
        int b,e;
        int maxSize=list.size();
        // Lists longer than 40 are split. With 100 entries the subLists are [0,40), [40,80) and
        // [80,100), with the last end clamped by Math.min. A list of exactly 40 takes the
        // single-insert branch.
        if(maxSize>batchSize){
            b=0;
            e=batchSize;
            // 分批插入，每批最多 batchSize 条
            while (b<maxSize){
                List<SortIndexEntity> entities =list.subList(b,e);
                // count adds up the mapper's return values across all batches.
                count+=sortIndexMapper.insertList(entities);
                if(isUpload){
                    ShopSynchronized.uploadSortIndex(entities);
                }

                b=e;
                e=Math.min(e+batchSize, maxSize);
            }
        }else {
            count =sortIndexMapper.insertList(list);
            if(isUpload){
                ShopSynchronized.uploadSortIndex(list);
            }
        }

        return count;
    }

    /**
     * 删除菜品的排序数据
     */
    @Override
    public Integer deleteFood() {
        return sortIndexMapper.deleteFood();
    }

    /**
     * 删除台位的排序数据
     */
    @Override
    public Integer deleteTable() {
        return sortIndexMapper.deleteTable();
    }

    /**
     * 按类型和分类删除排序数据
     */
    @Override
    public Integer deleteByType(Integer type,Integer categoryId) {
        return sortIndexMapper.deleteByType(type,categoryId);
    }

}
