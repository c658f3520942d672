/*
 * Declares time periods for a member discount configuration: list or find the current one by
 * discount id, save or update one, delete by id, and batch save a list under a discount id.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.MemberLevelPeriod;

import java.util.List;

public interface IMemberLevelPeriodService {

    /**
     * 根据会员优惠配置ID查询时段列表
     */
    List<MemberLevelPeriod> getByDiscountId(Integer memberDiscountId);

    /**
     * 查询当前可用的时段
     */
    MemberLevelPeriod getCurrentActivePeriod(Integer memberDiscountId);

    /**
     * 保存或更新时段
     */
    MemberLevelPeriod saveOrUpdate(MemberLevelPeriod period);

    /**
     * 删除时段
     */
    boolean delete(Integer id);

    /**
     * 批量保存时段
     */
    boolean batchSave(List<MemberLevelPeriod> periods, Integer memberDiscountId);
}
