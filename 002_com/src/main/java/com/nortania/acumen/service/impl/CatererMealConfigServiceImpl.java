/*
 * Keeps one meal configuration record locally. insert clears the stored configs, gives create and
 * update time the same moment and saves the new record. selectConfig returns the first stored row,
 * or null when there is none. edit saves locally only after the remote sync succeeds.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.changedata.MemberCatererSynchronized;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dao.CatererMealConfigMapper;
import com.nortania.acumen.dto.CatererMealConfigDto;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.service.ICatererMealConfigService;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CatererMealConfigServiceImpl implements ICatererMealConfigService {

    @Resource
    private CatererMealConfigMapper mapper;

    @Override
    @Transactional
    public void insert(CatererMealConfigDto catererMealConfig) {
        // Clearing with a blank filter before inserting is what lets selectConfig treat row 0 as
        // the config.
        mapper.delete(new CatererMealConfigDto());
        catererMealConfig.setCreateTime(DateUtils.nowDateTime());
        catererMealConfig.setUpdateTime(catererMealConfig.getCreateTime());
        if (Utils.isNotEmpty(catererMealConfig.getOrgId())) {
            // A non-empty orgId is also copied into the session's shop info. An empty one leaves
            // the session unchanged.
            Session.getShopInfo().setOrgId(catererMealConfig.getOrgId());
        }
        mapper.insertSelective(catererMealConfig);
    }

    @Override
    public CatererMealConfigDto selectConfig() {
        List<CatererMealConfigDto> catererMealConfigDtos = mapper.selectAll();
        if (Utils.isNotEmpty(catererMealConfigDtos)) {
            return catererMealConfigDtos.get(0);
        }
        return null;
    }

    @Override
    @Transactional
    public ResponseDto edit(CatererMealConfigDto catererMealConfigDto) {
        ResponseDto responseDto = MemberCatererSynchronized.catererMealEdit(catererMealConfigDto);
        if (responseDto.isSuccess()) {
            // insert is called on this, inside edit's transaction. When the sync fails, its
            // response is returned and nothing local changes.
            insert(catererMealConfigDto);
            return ResponseDto.success(catererMealConfigDto);
        }
        return responseDto;
    }
}
