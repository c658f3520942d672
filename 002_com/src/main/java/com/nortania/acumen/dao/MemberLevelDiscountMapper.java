/*
 * Member-level discount plans: a list filtered by merchant and status, single lookups by level or
 * id, a lookup of the plan in force at a time given as a String, and insert, update and delete by
 * id. Each single-row lookup returns null when nothing matches, and MyBatis throws if more than
 * one row comes back.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.MemberLevelDiscount;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface MemberLevelDiscountMapper {

    // 查询优惠方案列表（支持商家筛选和状态筛选）
    List<MemberLevelDiscount> selectList(@Param("merchantId") Integer merchantId,
                                        @Param("status") Integer status);

    // 根据等级ID查询优惠配置
    MemberLevelDiscount selectByLevelId(@Param("levelId") Integer levelId);

    // 根据优惠方案ID查询详情
    MemberLevelDiscount selectByPrimaryKey(@Param("id") Integer id);

    // 根据当前时间查询有效的优惠配置（通过等级ID）
    MemberLevelDiscount selectActiveConfigByTime(@Param("levelId") Integer levelId,
                                                  @Param("currentTime") String currentTime,
                                                  @Param("status") Integer status);

    // 新增优惠方案
    int insertSelective(MemberLevelDiscount discount);

    // 根据主键更新优惠方案
    int updateByPrimaryKeySelective(MemberLevelDiscount discount);

    // 根据ID删除优惠方案
    int deleteByPrimaryKey(Integer id);
}
