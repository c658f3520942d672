/*
 * Per-member consumption records keyed by member, date string and period key. It reads the count
 * for a period, inserts, updates or deletes a record, and lists a member's records for one date.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.MemberConsumeLimitEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface MemberConsumeLimitMapper {

    // 查询当前时段今日消费次数
    Integer selectTodayCount(@Param("memberId") Integer memberId,
                             @Param("consumeDate") String consumeDate,
                             @Param("periodKey") String periodKey);

    // 新增不存在的记录
    int insertIfNotExists(MemberConsumeLimitEntity record);

    // 更新存在的记录
    int updateIfExists(MemberConsumeLimitEntity record);

    /**
     * Takes the whole record instead of separate arguments, so the SQL reads its fields by name.
     */
    int deleteByMemberAndDateAndPeriod(MemberConsumeLimitEntity record);

    /**
     * Returns an empty list when the member has no records for that date.
     */
    List<MemberConsumeLimitEntity> getMemberConsumeLimit(@Param("memberId") Integer memberId,
                                                         @Param("consumeDate") String consumeDate);
}
