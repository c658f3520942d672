/*
 * Inserts sort-index rows in batches of at most 40 per mapper call, and clears the table through
 * the mapper.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.SortIndexMapper;
import com.nortania.acumen.pojo.SortIndexEntity;
import com.nortania.acumen.service.ISortIndexService;
import com.nortania.acumen.utils.Utils;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SortIndexServiceImpl implements ISortIndexService {

    @Autowired
    private SortIndexMapper sortIndexMapper;

    @Override
    public int insertList(List<SortIndexEntity> list) {
        // An empty list makes no mapper call and returns 0.
        if (Utils.isEmpty(list)) {
            return 0;
        }
        // 分批插入，每批最多 batchSize 条
        int batchSize = 40;
        int count = 0;
        int maxSize = list.size();
        if (maxSize > batchSize) {
            // The window [b, e) slides by 40: with 95 rows the calls cover 0–40, 40–80 and 80–95,
            // and the counts they return are summed.
            int b = 0, e = batchSize;
            while (b < maxSize) {
                count += sortIndexMapper.insertList(list.subList(b, e));
                b = e;
                e = Math.min(e + batchSize, maxSize);
            }
        } else {
            // Lists of 40 rows or fewer go in a single call.
            return sortIndexMapper.insertList(list);
        }
        return count;
    }

    @Override
    public int deleteAll() {
        return sortIndexMapper.deleteAll();
    }

}
