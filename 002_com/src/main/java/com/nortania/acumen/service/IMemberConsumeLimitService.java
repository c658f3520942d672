package com.nortania.acumen.service;

import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.pojo.MemberLevelDiscount;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Tracks per-member consume counts by day and by period, checks them against the limit, and
 * computes level-based discounts. getPeriodConsumeCount takes merchantId as a String, while the
 * other methods take an Integer.
 */
public interface IMemberConsumeLimitService {
    /**
     * 记录会员当日消费
     *
     * @param memberId   会员ID
     * @param merchantId 商户ID
     * @return 处理结果
     */
    BaseDto recordConsume(Integer memberId, Integer merchantId);

    /**
     * 记录指定会话期间的会员消费
     *
     * @param memberId   会员ID
     * @param merchantId 商户ID
     * @param startTime  会话开始时间
     * @param endTime    会话结束时间
     * @return 处理结果
     */
    BaseDto recordPeriodConsume(Integer memberId, Integer merchantId, String startTime, String endTime);

    /**
     * 退款会员消费
     *
     * @param memberId   会员ID
     * @param refundDate 退款日期
     */
    BaseDto refundMemberConsumeLimit(Integer memberId, Date refundDate);

    /**
     * 检查会员当日消费次数限制
     *
     * @param memberId   会员ID
     * @param merchantId 商户ID
     * @return 检查结果
     */
    BaseDto checkConsumeLimit(Integer memberId, Integer merchantId);

    /**
     * 获取会员今日消费次数
     *
     * @param memberId 会员ID
     * @return 今日消费次数
     */
    int getTodayConsumeCount(Integer memberId);

    /**
     * 获取会员指定会话期间的消费次数
     *
     * @param memberId   会员ID
     * @param merchantId 商户ID
     * @return 会话期间的消费次数
     */
    int getPeriodConsumeCount(Integer memberId, String merchantId);

    /**
     * 计算会员优惠
     *
     * @param member 会员信息
     * @return 优惠金额
     */
    BigDecimal[] calculateDiscount(MemberInfoDto member, BigDecimal tranAmount);

    /**
     * 检查当前时间是否在消费时段内
     *
     * @return 是否在消费时段内
     */
    boolean isInConsumePeriod();

    /**
     * Overload that takes explicit start and end times as strings, unlike the no-argument form.
     */
    boolean isInConsumePeriod(String start, String end);

    /**
     * 根据会员等级ID获取优惠配置
     *
     * @param levelId 会员等级ID
     * @return 优惠配置
     */
    MemberLevelDiscount getDiscountConfigByLevelId(Integer levelId);

    /**
     * 获取所有启用的优惠配置
     *
     * @return 优惠配置列表
     */
    List<MemberLevelDiscount> getAllActiveDiscountConfigs();

    /**
     * Accepts a free-form parameter map. The keys that take effect depend on the query behind it.
     */
    List<MemberLevelDiscount> selectList(Map<String, Object> params);

    Integer selectTodayCount(Map<String, Object> params);

}
