/*
 * A thin pass-through from the member level service interface to MemberLevelMapper: every method
 * forwards its argument and returns the mapper's result unchanged, with no validation, defaults or
 * transaction handling of its own.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.MemberLevelMapper;
import com.nortania.acumen.pojo.MemberLevelEntity;
import com.nortania.acumen.service.IMemberLevelService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 会员等级服务实现
 */
@Service
public class MemberLevelServiceImpl implements IMemberLevelService {

    /**
     * The only dependency; all behaviour of this service lives in the mapper.
     */
    @Autowired
    private MemberLevelMapper memberLevelMapper;

    @Override
    public Integer deleteAll() {
        return memberLevelMapper.deleteAll();
    }

    @Override
    public Integer insertOrReplace(MemberLevelEntity record) {
        return memberLevelMapper.insertOrReplace(record);
    }

    @Override
    public Integer markDeleted(Integer levelId) {
        return memberLevelMapper.markDeleted(levelId);
    }

    @Override
    public List<MemberLevelEntity> selectByMerchant(Integer merchantId) {
        return memberLevelMapper.selectByMerchant(merchantId);
    }
}
