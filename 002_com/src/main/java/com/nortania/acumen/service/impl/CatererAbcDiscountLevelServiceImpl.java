/*
 * Keeps the local discount levels in step with a remote source. dataChange replaces the stored
 * levels with a given list, and the two selectLevelAll variants read them back, either all of them
 * or filtered by status. editLevel sends a change to the remote side first and stores only the
 * version that side returns.
 */
package com.nortania.acumen.service.impl;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.changedata.MemberCatererSynchronized;
import com.nortania.acumen.dao.CatererAbcDiscountLevelMapper;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.pojo.CatererAbcDiscountLevel;
import com.nortania.acumen.service.ICatererAbcDiscountLevelService;
import com.nortania.acumen.utils.Utils;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CatererAbcDiscountLevelServiceImpl implements ICatererAbcDiscountLevelService {

    @Resource
    private CatererAbcDiscountLevelMapper mapper;

    @Override
    @Transactional
    public void dataChange(List<CatererAbcDiscountLevel> catererAbcDiscountLevels) {
        // A blank entity is used as the delete filter, so the stored levels are cleared before the
        // list is written. Because of @Transactional, a runtime failure in any insert also rolls
        // back the clearing.
        mapper.delete(new CatererAbcDiscountLevel());
        if(Utils.isNotEmpty(catererAbcDiscountLevels)){
            for (CatererAbcDiscountLevel catererAbcDiscountLevel: catererAbcDiscountLevels) {
                mapper.insertSelective(catererAbcDiscountLevel);
            }
        }
    }

    @Override
    public List<CatererAbcDiscountLevel> selectLevelAll() {
        return mapper.selectAll();
    }

    @Override
    public List<CatererAbcDiscountLevel> selectLevelAll(Integer status) {
        CatererAbcDiscountLevel catererAbcDiscountLevel = new CatererAbcDiscountLevel();
        catererAbcDiscountLevel.setStatus(status);
        return mapper.select(catererAbcDiscountLevel);
    }

    @Override
    @Transactional
    public ResponseDto editLevel(CatererAbcDiscountLevel catererAbcDiscountLevel) {
        //数据同步
        ResponseDto responseDto = MemberCatererSynchronized.abcDiscountLevelEdit(catererAbcDiscountLevel);
        if (responseDto.isError()) {
            //同步失败返回错误
            return responseDto;
        }
        // The sync data becomes an entity through a JSON round trip. The row with that id is then
        // deleted and the returned one inserted, so the local copy takes the remote values.
        CatererAbcDiscountLevel entity = JSON.parseObject(JSON.toJSONString(responseDto.getData()), CatererAbcDiscountLevel.class);
        mapper.deleteByPrimaryKey(entity.getId());
        mapper.insertSelective(entity);
        return ResponseDto.success(entity);
    }

}
