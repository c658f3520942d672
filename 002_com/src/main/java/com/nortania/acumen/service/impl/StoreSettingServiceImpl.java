/*
 * Keeps a single store-settings record for the shop. Reads go through selectOnly, which creates
 * and saves a default record on first use. It takes the merchant and shop ids from the version
 * data. The selective update also refreshes the settings cached in Session.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.common.Session;
import com.nortania.acumen.dao.StoreSettingEntityMapper;
import com.nortania.acumen.dao.UserMapper;
import com.nortania.acumen.dto.StoreSettingDto;
import com.nortania.acumen.pojo.StoreSettingEntity;
import com.nortania.acumen.pojo.VersionEntity;
import com.nortania.acumen.service.IStoreSettingService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class StoreSettingServiceImpl implements IStoreSettingService {

    @Autowired
    private StoreSettingEntityMapper storeSettingEntityMapper;

    @Autowired
    private UserMapper userMapper;

    /**
     * Writes the record straight through the mapper; unlike updateBySelective, neither insert nor
     * update reloads Session, so cached settings stay stale until something else reloads them.
     */
    @Override
    public Integer insert(StoreSettingEntity record) {
        return storeSettingEntityMapper.insert(record);
    }

    @Override
    public Integer insertSelective(StoreSettingEntity record) {
        return storeSettingEntityMapper.insertSelective(record);
    }

    @Override
    public Integer update(StoreSettingEntity record) {
        return storeSettingEntityMapper.update(record);
    }

    @Override
    public Integer updateBySelective(StoreSettingEntity record) {
        // The update runs before the reload so that Session.loadSettingInfo reads the new values;
        // the count is the mapper's result, returned unchanged.
        int count = storeSettingEntityMapper.updateBySelective(record);
        Session.loadSettingInfo();
        return count;
    }

    @Override
    public StoreSettingDto selectOnly() {
        StoreSettingDto storeSettingDto = storeSettingEntityMapper.selectOnly();
        // An empty table is filled lazily: the defaults below are built, saved through
        // insertSelective, and returned in the same call, so later calls find the saved row.
        if (storeSettingDto == null) {
            VersionEntity version = userMapper.getVersion();
            storeSettingDto = new StoreSettingDto();
            storeSettingDto.setMerchantId(version.getMerchaneid());
            storeSettingDto.setShopId(version.getShopid());
            storeSettingDto.setQuickPayment("false,true,false");
            storeSettingDto.setWipeZero(0);
            storeSettingDto.setScanPay(0);
            storeSettingDto.setAiliPay(0);/*是否跳转到阿里支付*/
            storeSettingDto.setBrandType(0);
            // The DTO is passed where the entity is expected, so only the fields set above are
            // written.
            insertSelective(storeSettingDto);
        }
        return storeSettingDto;
    }
}
