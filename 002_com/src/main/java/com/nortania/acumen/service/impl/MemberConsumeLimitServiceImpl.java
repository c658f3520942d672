/*
 * Tracks and enforces how many times a member may consume within a daily time window set by the
 * member's level discount config, and computes the fixed discount that window grants.
 * checkConsumeLimit reads the level config, checks the current HH:mm time against the window and
 * compares today's recorded count with the limit, without changing anything. recordConsume and
 * recordPeriodConsume raise the per-day, per-window count through an update-then-insert on the
 * consume-limit mapper, and refundMemberConsumeLimit finds the window holding a checkout time and
 * lowers or deletes that row. The "start-end" key from buildPeriodKey links recording and
 * refunding, because refunds split it back into its two times. New and updated rows are stamped
 * with the merchant and shop taken from Session.
 */
package com.nortania.acumen.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dao.MemberConsumeLimitMapper;
import com.nortania.acumen.dao.MemberLevelDiscountMapper;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MemberConsumeLimitEntity;
import com.nortania.acumen.pojo.MemberLevelDiscount;
import com.nortania.acumen.service.IMemberConsumeLimitService;
import com.nortania.acumen.service.IMemberLevelDiscountService;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.ThreadSafeSimpleDateFormat;
import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 会员消费限次服务实现
 * </p>
 *
 */
@Service
public class MemberConsumeLimitServiceImpl implements IMemberConsumeLimitService {

    /**
     * Level discount config mapper, used here only for the merchant-wide list queries;
     * single-level lookups go through memberLevelDiscountService instead.
     */
    @Resource
    private MemberLevelDiscountMapper memberLevelDiscountMapper;

    /**
     * Mapper for the per-member, per-day, per-window count rows that the record, count and refund
     * methods read or write.
     */
    @Resource
    private MemberConsumeLimitMapper memberConsumeLimitMapper;

    @Resource
    private IMemberLevelDiscountService memberLevelDiscountService;

    private static final Logger logger = LoggerFactory.getLogger(MemberConsumeLimitServiceImpl.class);
    /**
     * Shared HH:mm formatter used by the refund path to parse the stored window bounds and the
     * checkout time, so all three compare as times on one base day.
     */
    private static final SimpleDateFormat TIME_FORMAT = new ThreadSafeSimpleDateFormat("HH:mm");

    /**
     * Read-only check that never writes a count. The checks run in order, and a missing config, a
     * status other than 1, a current time outside the window or an unset limit all allow
     * consumption. Example: limit 3 with 1 recorded today for the window gives remainCount 2 and a
     * success carrying the counts and key; 3 recorded gives 0 and an error.
     */
    @Override
    public BaseDto checkConsumeLimit(Integer memberId, Integer levelId) {
        try {
            if (memberId == null || levelId == null) {
                return new BaseDto(BaseDto.ERROR_CODE, I18n.t("会员信息不完整"));
            }
            //获取等级优惠配置
            MemberLevelDiscount discountConfig = getDiscountConfigByLevelId(levelId);
            if(discountConfig == null){
                return new BaseDto(BaseDto.SUCCESS_CODE, I18n.t("未配置限次优惠，可正常消费"));
            }
            // Integer.valueOf(1).equals also covers a null status, which is handled like a
            // disabled config.
            if (!Integer.valueOf(1).equals(discountConfig.getStatus())) {
                return new BaseDto(BaseDto.SUCCESS_CODE, I18n.t("优惠配置已停用，可正常消费"));
            }

            // The key can be null when either time is empty, but isInConsumePeriod then returns
            // false and the method returns before the count is read.
            String periodKey = buildPeriodKey(discountConfig.getPeriodStartTime(), discountConfig.getPeriodEndTime());
            boolean inPeriod = isInConsumePeriod(discountConfig.getPeriodStartTime(), discountConfig.getPeriodEndTime());
            if(!inPeriod) {
                return new BaseDto(BaseDto.SUCCESS_CODE, I18n.t("当前不在优惠时段内，不限次"));
            }
            // 获取该时段已消费次数
            int periodCount = getPeriodConsumeCount(memberId, periodKey);
            Integer limitCount = discountConfig.getLimitCount();
            // A zero or negative limit means no limit at all, not that consumption is blocked.
            if (limitCount == null || limitCount <= 0) {
                return new BaseDto(BaseDto.SUCCESS_CODE, I18n.t("未设置限次次数，可正常消费"));
            }
            int remainCount = limitCount - periodCount;
            if (remainCount <= 0) {
                return new BaseDto(BaseDto.ERROR_CODE, I18n.t("该时段已消费完成，无法再次消费"));
            }
            JSONObject result = new JSONObject();
            result.put("remainCount", remainCount);
            result.put("periodCount", periodCount);
            result.put("limitCount", limitCount);
            result.put("periodKey", periodKey);
            return new BaseDto(BaseDto.SUCCESS_CODE, result);
        } catch (Exception e) {
            // Any exception, including one from a mapper, becomes an error result with the
            // exception message appended, so nothing propagates to the caller.
            logger.error("校验会员消费限次异常, memberId={}, levelId={}", memberId, levelId, e);
            return new BaseDto(BaseDto.ERROR_CODE, I18n.t("校验消费限次异常：") + e.getMessage());
        }
    }

    /**
     * Synchronized on this bean, so reading the current count and writing count plus one cannot
     * interleave with another recordConsume or recordPeriodConsume call on the same instance,
     * since both methods share one monitor. It records without checking the limit, status or
     * window; checkConsumeLimit is a separate call.
     */
    @Override
    public synchronized BaseDto recordConsume(Integer memberId, Integer levelId) {
        try {
            if (memberId == null || levelId == null) {
                return new BaseDto(BaseDto.ERROR_CODE, I18n.t("会员信息不完整"));
            }
            // 获取等级优惠配置
            MemberLevelDiscount discountConfig = getDiscountConfigByLevelId(levelId);
            // With no level config the key stays null, so the count is read and written under a
            // null key; the stored period name is set to the same key.
            String periodKey = null;
            if(discountConfig != null){
                periodKey = buildPeriodKey(discountConfig.getPeriodStartTime(), discountConfig.getPeriodEndTime());
            }
            String todayStr = DateUtils.nowDate("yyyy-MM-dd");
            int periodCount = getPeriodConsumeCount(memberId, periodKey);
            // The entity carries the new total, not an increment: 2 recorded today gives 3.
            int newCount = periodCount + 1;
            MemberConsumeLimitEntity entity = new MemberConsumeLimitEntity();
            entity.setMemberId(memberId);
            entity.setLevelId(levelId);
            entity.setConsumeDate(todayStr);
            entity.setPeriodKey(periodKey);
            entity.setPeriodName(periodKey);
            entity.setConsumeCount(newCount);
            // Merchant and shop come from the current Session, not from the parameters.
            entity.setMerchantId(Session.getMerchantId());
            entity.setShopId(Session.getShopId());
            entity.setCreateTime(DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));

            // 尝试更新，如果不存在则插入
            int updateRows = memberConsumeLimitMapper.updateIfExists(entity);
            if (updateRows == 0) {              
                memberConsumeLimitMapper.insertIfNotExists(entity);
            }
            
            logger.info("记录会员消费成功, memberId={}, levelId={}, periodKey={}, 时段消费次数={}", memberId, levelId, periodKey, newCount);
            JSONObject resultData = new JSONObject();
            resultData.put("periodCount", newCount);
            resultData.put("periodKey", periodKey);
            return new BaseDto(BaseDto.SUCCESS_CODE, resultData);
        } catch (Exception e) {
            logger.error("记录会员消费异常, memberId={}, levelId={}", memberId, levelId, e);
            return new BaseDto(BaseDto.ERROR_CODE, I18n.t("记录消费异常：") + e.getMessage());
        }
    }

    @Override
    public synchronized BaseDto recordPeriodConsume(Integer memberId, Integer levelId, String periodKey, String periodName) {
        long startTime = System.currentTimeMillis();
        logger.info("开始记录时段消费次数: memberId={}, levelId={}, periodKey={}, periodName={}",
                memberId, levelId, periodKey, periodName);

        try {
            // 1. 参数校验
            if (memberId == null || levelId == null) {
                logger.warn("参数校验失败: memberId或levelId为空");
                return new BaseDto(BaseDto.ERROR_CODE, I18n.t("会员信息不完整"));
            }

            if (Utils.isEmpty(periodKey)) {
                logger.warn("参数校验失败: periodKey为空");
                return new BaseDto(BaseDto.ERROR_CODE, I18n.t("时段标识不能为空"));
            }

            // 2. 生成当前日期
            String todayStr = DateUtils.nowDate("yyyy-MM-dd");

            // 3. 查询当前时段已消费次数
            int currentCount = getPeriodConsumeCount(memberId, periodKey);
            int newCount = currentCount + 1;
            logger.debug("时段消费次数统计: memberId={}, periodKey={}, 当前次数={}, 新次数={}",
                    memberId, periodKey, currentCount, newCount);

            // 4. 构建消费记录实体
            MemberConsumeLimitEntity entity = new MemberConsumeLimitEntity();
            entity.setMemberId(memberId);
            entity.setLevelId(levelId);
            entity.setConsumeDate(todayStr);
            entity.setPeriodKey(periodKey);
            entity.setPeriodName(periodName);
            entity.setConsumeCount(newCount);
            entity.setMerchantId(Session.getMerchantId());
            entity.setShopId(Session.getShopId());
            entity.setCreateTime(DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));

            // 5. 尝试更新，如果不存在则插入
            int updateRows = memberConsumeLimitMapper.updateIfExists(entity);
            if (updateRows == 0) {
                logger.debug("未找到已有记录，执行插入操作: memberId={}, periodKey={}",  memberId, periodKey);
                memberConsumeLimitMapper.insertIfNotExists(entity);
            } else {
                logger.debug("成功更新已有记录: memberId={}, periodKey={}, 影响行数={}",
                        memberId, periodKey, updateRows);
            }

            // Elapsed time covers validation, the count query and the write.
            long costTime = System.currentTimeMillis() - startTime;
            logger.info("✅ 时段消费次数记录成功: memberId={}, periodKey={}, periodName={}, 新次数={}, 耗时={}ms",
                    memberId, periodKey, periodName, newCount, costTime);

            // 6. 构建返回结果
            JSONObject resultData = new JSONObject();
            resultData.put("memberId", memberId);
            resultData.put("levelId", levelId);
            resultData.put("periodKey", periodKey);
            resultData.put("periodName", periodName);
            resultData.put("periodCount", newCount);
            resultData.put("previousCount", currentCount);
            resultData.put("costTime", costTime);

            return new BaseDto(BaseDto.SUCCESS_CODE, resultData);

        } catch (Exception e) {
            long costTime = System.currentTimeMillis() - startTime;
            logger.error("❌ 记录时段消费次数异常: memberId={}, periodKey={}, periodName={}, 耗时={}ms",
                    memberId, periodKey, periodName, costTime, e);
            return new BaseDto(BaseDto.ERROR_CODE, I18n.t("记录时段消费异常：") + e.getMessage());
        }
    }

    @Override
    public int getTodayConsumeCount(Integer memberId) {
        // Delegates with a null key, the same key recordConsume writes when a level has no config.
        return getPeriodConsumeCount(memberId, null);
    }

    @Override
    public int getPeriodConsumeCount(Integer memberId, String periodKey) {
        if (memberId == null) {
            return 0;
        }
        try {
            String todayStr = DateUtils.dateToDateStr(new Date(), "yyyy-MM-dd");
            Integer count = memberConsumeLimitMapper.selectTodayCount(memberId, todayStr, periodKey);
            return count == null ? 0 : count;
        } catch (Exception e) {
            logger.error("查询时段消费次数异常, memberId={}, periodKey={}", memberId, periodKey, e);
            return 0;
        }
    }

    /**
     * Example: "08:00" and "10:30" give "08:00-10:30"; an empty time on either side gives null.
     * The refund path splits this key on "-" and uses the first two parts as start and end.
     */
    public String buildPeriodKey(String startTime, String endTime) {
        if(Utils.isEmpty(startTime) || Utils.isEmpty(endTime)) {
            return null;
        }
        return startTime + "-" + endTime;
    }

    @Override
    public BigDecimal[] calculateDiscount(MemberInfoDto memberInfo, BigDecimal shouldAmount) {
        BigDecimal actualAmount = shouldAmount;
        BigDecimal discountAmount = BigDecimal.ZERO;
        
        if (memberInfo == null || shouldAmount == null || shouldAmount.compareTo(BigDecimal.ZERO) <= 0) {
            return new BigDecimal[]{actualAmount, discountAmount};
        }

        try {
            Integer levelId = memberInfo.getLevelId();
            if (levelId == null) {
                return new BigDecimal[]{actualAmount, discountAmount};
            }
            
            // 获取等级优惠配置
            MemberLevelDiscount discountConfig = getDiscountConfigByLevelId(levelId);
            if (discountConfig == null) {
                return new BigDecimal[]{actualAmount, discountAmount};
            }
            if (!Integer.valueOf(1).equals(discountConfig.getStatus())) {
                return new BigDecimal[]{actualAmount, discountAmount};
            }
            boolean inPeriod = isInConsumePeriod(discountConfig.getPeriodStartTime(), discountConfig.getPeriodEndTime());
            if(!inPeriod) {
                return new BigDecimal[]{actualAmount, discountAmount};
            }
            BigDecimal configDiscountAmount = discountConfig.getDiscountAmount();
            if (configDiscountAmount == null || configDiscountAmount.compareTo(BigDecimal.ZERO) <= 0) {
                return new BigDecimal[]{actualAmount, discountAmount};
            }
            discountAmount = configDiscountAmount;
            actualAmount = shouldAmount.subtract(discountAmount);
            // Clamp example: amount 20 and configured discount 30 give actual 0 and discount 20,
            // so the discount is never larger than the amount due.
            if (actualAmount.compareTo(BigDecimal.ZERO) < 0) {
                actualAmount = BigDecimal.ZERO;
                discountAmount = shouldAmount;
            }
        } catch (Exception e) {
            // A failure is only logged, and the values assigned before it are returned.
            logger.error("计算会员优惠金额异常", e);
        }

        return new BigDecimal[]{actualAmount, discountAmount};
    }

    @Override
    public boolean isInConsumePeriod() {
        String startStr = ConfigProperties.getConsumePeriodStart();
        String endStr = ConfigProperties.getConsumePeriodEnd();
        return isInConsumePeriod(startStr, endStr);
    }

    @Override
    public boolean isInConsumePeriod(String startTime, String endTime) {
        if (Utils.isEmpty(startTime) || Utils.isEmpty(endTime)) {
            return false;
        }
        try {
            // A new formatter per call, since SimpleDateFormat keeps mutable state and this method
            // is not synchronized.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date start = sdf.parse(startTime);
            Date end = sdf.parse(endTime);
            // Formatting then reparsing drops the date and seconds, so the current time lands on
            // the same base day as start and end; 10:00:59 becomes 10:00.
            Date now = sdf.parse(sdf.format(new Date()));
            // Both ends are inclusive: for 08:00-10:00, 10:00 is inside and 10:01 is not. A window
            // whose start is later than its end, such as 22:00-02:00, never matches.
            return !now.before(start) && !now.after(end);
        } catch (Exception e) {
            logger.error("判断时段异常, startTime={}, endTime={}", startTime, endTime, e);
            return false;
        }
    }

    @Override
    public MemberLevelDiscount getDiscountConfigByLevelId(Integer levelId) {
        if (levelId == null) {
            return null;
        }
        try {
            return memberLevelDiscountService.selectByLevelId(levelId);
        } catch (Exception e) {
            logger.error("查询等级优惠配置异常, levelId={}", levelId, e);
            return null;
        }
    }

    @Override
    public List<MemberLevelDiscount> getAllActiveDiscountConfigs() {
        try {
            return memberLevelDiscountMapper.selectList(Session.getMerchantId(), 1);
        } catch (Exception e) {
            logger.error("查询所有有效优惠配置异常", e);
            return new ArrayList<>();
        }
    }

    @Override
    public List<MemberLevelDiscount> selectList(Map<String, Object> params) {
        try {
            return memberLevelDiscountMapper.selectList(Session.getMerchantId(), 1);
        } catch (Exception e) {
            logger.error("查询所有有效优惠配置异常", e);
            return new ArrayList<>();
        }
    }

    @Override
    public Integer selectTodayCount(Map<String, Object> params) {
        return 0;
    }

    @Override
    public BaseDto refundMemberConsumeLimit(Integer memberId, Date checkoutTime) {
        long startTime = System.currentTimeMillis();
        logger.info("开始执行退款扣减时段消费次数: memberId={}, checkoutTime={}", memberId, checkoutTime);

        try {
            // 1. 参数校验
            if (memberId == null) {
                logger.warn("参数校验失败: memberId为空");
                return new BaseDto(BaseDto.ERROR_CODE, I18n.t("会员ID不能为空"));
            }

            if (checkoutTime == null) {
                logger.warn("参数校验失败: checkoutTime为空");
                return new BaseDto(BaseDto.ERROR_CODE, I18n.t("结账时间不能为空"));
            }

            // 2. 计算消费日期和退款订单时间字符串
            String consumeDate = DateUtils.dateToDateStr(checkoutTime, "yyyy-MM-dd");
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
            // Formatting to HH:mm drops seconds, so a checkout at 10:30:45 still matches a window
            // ending at 10:30.
            String checkoutTimeStr = timeFormat.format(checkoutTime);

            logger.debug("退款订单时间信息: consumeDate={}, checkoutTimeStr={}", consumeDate, checkoutTimeStr);

            // 3. 查询用户当天的消费记录
            List<MemberConsumeLimitEntity> memberConsumeLimitList = memberConsumeLimitMapper.getMemberConsumeLimit(memberId, consumeDate);

            if (memberConsumeLimitList != null && !memberConsumeLimitList.isEmpty()) {
                MemberConsumeLimitEntity limitEntity = null;
                // The first matching row wins; with overlapping windows the row that comes first
                // in the mapper's list is used.
                for (MemberConsumeLimitEntity memberConsumeLimitEntity : memberConsumeLimitList) {
                    String periodKey = memberConsumeLimitEntity.getPeriodKey();
                    // Each row is parsed in its own try, so a null key, a key without "-" or an
                    // unparsable time skips only that row with a warning.
                    try {
                        String[] split = periodKey.split("-");
                        Date periodStart = TIME_FORMAT.parse(split[0]);
                        Date periodEnd = TIME_FORMAT.parse(split[1]);
                        Date checkoutTimeParsed = TIME_FORMAT.parse(checkoutTimeStr);
                        if((checkoutTimeParsed.equals(periodStart) || checkoutTimeParsed.after(periodStart))
                                &&
                                (checkoutTimeParsed.equals(periodEnd) || checkoutTimeParsed.before(periodEnd))
                        ){
                            limitEntity = memberConsumeLimitEntity;
                            logger.info("匹配到目标时段: periodName={}, 时间范围={}", memberConsumeLimitEntity.getPeriodName(), periodKey);
                            break;
                        }
                    } catch (Exception e) {
                        logger.warn("解析时段时间异常: periodKey={}", periodKey, e);
                    }
                }
                // Rows exist for the day, but none of their windows contains the checkout time.
                if(limitEntity == null) {
                    return new BaseDto(BaseDto.ERROR_CODE, I18n.t("未找到匹配的时段"));
                }

                // 5. 当前时段消费次数扣减1
                Integer currentCount = limitEntity.getConsumeCount();
                logger.info("当前时段消费次数: memberId={}, periodKey={}, periodName={}, 当前次数={}",
                        memberId, limitEntity.getPeriodKey(), limitEntity.getPeriodName(), currentCount);

                // The count is an Integer; a null value fails on unboxing here and is reported
                // through the outer catch as an error.
                if (currentCount <= 0) {
                    logger.warn("该时段消费次数已为0，无法继续扣减: memberId={}, periodKey={}",
                            memberId, limitEntity.getPeriodKey());
                    return new BaseDto(BaseDto.ERROR_CODE, I18n.t("该时段消费次数已为0，无法继续扣减"));
                }

                // 6. 计算新的消费次数
                int newCount = currentCount - 1;

                // Example: count 1 becomes 0 and the row is deleted rather than stored as zero;
                // count 3 becomes 2 and the row is updated.
                if (newCount <= 0) {
                    // 次数为0时，删除记录
                    logger.info("次数扣减至{}，将删除该记录: memberId={}, periodKey={}",
                            newCount, memberId, limitEntity.getPeriodKey());

                    // 构建删除实体
                    MemberConsumeLimitEntity deleteEntity = new MemberConsumeLimitEntity();
                    deleteEntity.setMemberId(memberId);
                    deleteEntity.setConsumeDate(consumeDate);
                    // The delete entity carries only member, date and row id, with no window key.
                    deleteEntity.setId(limitEntity.getId());

                    int deletedRows = memberConsumeLimitMapper.deleteByMemberAndDateAndPeriod(deleteEntity);
                    if (deletedRows > 0) {
                        logger.info("✅ 成功删除时段消费记录: memberId={}, periodKey={}, 删除行数={}",
                                memberId, limitEntity.getPeriodKey(), deletedRows);
                    } else {
                        logger.warn("⚠️ 未找到可删除的记录: memberId={}, periodKey={}",
                                memberId, limitEntity.getPeriodKey());
                    }

                } else {
                    // 7. 更新消费次数
                    logger.info("次数扣减至{}，将更新记录: memberId={}, periodKey={}",
                            newCount, memberId, limitEntity.getPeriodKey());

                    // 构建更新实体
                    MemberConsumeLimitEntity updateEntity = new MemberConsumeLimitEntity();
                    // Copies the stored row's fields so that only the count changes, though
                    // merchant and shop are taken from the current Session.
                    updateEntity.setMemberId(memberId);
                    updateEntity.setLevelId(limitEntity.getLevelId());
                    updateEntity.setConsumeDate(limitEntity.getConsumeDate());
                    updateEntity.setPeriodKey(limitEntity.getPeriodKey());
                    updateEntity.setPeriodName(limitEntity.getPeriodName());
                    updateEntity.setCreateTime(limitEntity.getCreateTime());
                    updateEntity.setConsumeCount(newCount);
                    updateEntity.setMerchantId(Session.getMerchantId());
                    updateEntity.setShopId(Session.getShopId());
                    updateEntity.setId(limitEntity.getId());

                    int updatedRows = memberConsumeLimitMapper.updateIfExists(updateEntity);
                    // An update that changes no rows is only logged, and the method still returns
                    // success.
                    if (updatedRows > 0) {
                        logger.info("✅ 成功更新时段消费记录: memberId={}, periodKey={}, 新次数={}, 影响行数={}",
                                memberId, limitEntity.getPeriodKey(), newCount, updatedRows);
                    } else {
                        logger.warn("⚠️ 更新失败（记录可能不存在）: memberId={}, periodKey={}",
                                memberId, limitEntity.getPeriodKey());
                    }
                }

                long costTime = System.currentTimeMillis() - startTime;
                logger.info("✅ 退款扣减时段消费次数成功: memberId={}, periodKey={}, periodName={}, 原次数={}, 新次数={}, 耗时={}ms",
                        memberId, limitEntity.getPeriodKey(), limitEntity.getPeriodName(),
                        currentCount, Math.max(0, newCount), costTime);

                // 8. 构建返回结果
                JSONObject resultData = new JSONObject();
                resultData.put("memberId", memberId);
                resultData.put("levelId", limitEntity.getLevelId());
                resultData.put("periodKey", limitEntity.getPeriodKey());
                resultData.put("periodName", limitEntity.getPeriodName());
                resultData.put("previousCount", currentCount);
                resultData.put("newCount", Math.max(0, newCount));
                resultData.put("consumeDate", consumeDate);
                resultData.put("costTime", costTime);

                return new BaseDto(BaseDto.SUCCESS_CODE, resultData);

            } else {
                // A null or empty list means nothing was recorded that day, so the refund succeeds
                // without any change.
                logger.info("用户无消费记录，跳过退款扣减: memberId={}", memberId);
                return new BaseDto(BaseDto.SUCCESS_CODE, I18n.t("用户无消费记录，无需扣减"));
            }

        } catch (Exception e) {
            long costTime = System.currentTimeMillis() - startTime;
            logger.error("❌ 退款扣减时段消费次数异常: memberId={}, checkoutTime={}, 耗时={}ms",
                    memberId, checkoutTime, costTime, e);
            return new BaseDto(BaseDto.ERROR_CODE, I18n.t("退款扣减消费次数异常：") + e.getMessage());
        }
    }
}
