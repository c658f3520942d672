/*
 * Time periods attached to discount plans, queried by plan, by level and status, or by level,
 * status and a String time. Periods are inserted, updated and deleted one by one, or all periods
 * of a plan are deleted together. The list queries return empty lists, not null, when nothing
 * matches.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.MemberLevelPeriod;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Lookups by primary key return null for an unknown id.
 */
public interface MemberLevelPeriodMapper {

    // 根据优惠方案ID查询所有时段
    List<MemberLevelPeriod> selectByDiscountId(@Param("discountId") Integer discountId);

    // 根据等级ID查询时段配置
    List<MemberLevelPeriod> selectByLevelId(@Param("levelId") Integer levelId,
                                            @Param("status") Integer status);

    // 根据当前时间查询适用的时段配置
    List<MemberLevelPeriod> selectActivePeriodsByTime(@Param("levelId") Integer levelId,
                                                       @Param("currentTime") String currentTime,
                                                       @Param("status") Integer status);

    // 根据ID查询时段详情
    MemberLevelPeriod selectByPrimaryKey(Integer id);

    // 新增时段配置
    int insert(MemberLevelPeriod period);

    // 更新时段配置
    int updateByPrimaryKey(MemberLevelPeriod period);

    // 根据ID删除时段
    int deleteByPrimaryKey(Integer id);

    // 根据优惠方案ID删除所有时段
    int deleteByDiscountId(@Param("discountId") Integer discountId);
}
