/*
 * Manages member-level discount configs and the time periods attached to them, storing both
 * through two mappers. Reads fetch a config row, then loadPeriodsForConfig attaches its period
 * rows by discount id, and the level lookup picks the config that covers the current HH:mm. Writes
 * stamp timestamps and save the config row first. Only when that row is written and has an id do
 * they call savePeriods, which deletes every period for that id and reinserts the submitted list
 * in order. Delete removes periods before the config. Insert, full update and delete wrap failures
 * in RuntimeException, while the id and level lookups log the failure and return null.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.common.Session;
import com.nortania.acumen.dao.MemberLevelDiscountMapper;
import com.nortania.acumen.dao.MemberLevelPeriodMapper;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MemberLevelDiscount;
import com.nortania.acumen.pojo.MemberLevelPeriod;
import com.nortania.acumen.service.IMemberLevelDiscountService;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.ThreadSafeSimpleDateFormat;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 会员等级优惠配置服务实现类
 * 负责优惠配置的增删改查及时段管理
 */
@Service
public class MemberLevelDiscountServiceImpl implements IMemberLevelDiscountService {

    /** 日志记录器 */
    private static final Logger logger = LoggerFactory.getLogger(MemberLevelDiscountServiceImpl.class);

    /** HH:mm 格式化器 */
    private static final java.text.SimpleDateFormat TIME_FORMAT = 
        new ThreadSafeSimpleDateFormat("HH:mm");

    /**
     * Holds the config rows themselves; period rows are kept separately through the mapper below.
     */
    @Resource
    private MemberLevelDiscountMapper memberLevelDiscountMapper;

    /**
     * Period rows keyed by discount id, used for every load, rebuild and cascade delete in this
     * class.
     */
    @Resource
    private MemberLevelPeriodMapper memberLevelPeriodMapper;

    /* ==================== 查询方法 ==================== */

    /**
     * 根据商户id查询会员等级优惠列表（不含时段）
     * 
     * @param merchantId 商户id
     * @param status 状态
     * @return 优惠配置列表
     */
    @Override
    public List<MemberLevelDiscount> selectList(Integer merchantId, Integer status) {
        // No periods are attached here, unlike the id and level lookups.
        return memberLevelDiscountMapper.selectList(merchantId, status);
    }

    /**
     * 根据会员等级查询优惠配置
     * 查询该等级当前时间有效的优惠配置
     * 
     * @param levelId 会员等级ID
     * @return 优惠配置对象（包含时段数据），未找到返回null
     */
    @Override
    public MemberLevelDiscount selectByLevelId(Integer levelId) {
        // A null level returns before any query, so callers get null rather than an exception.
        if (levelId == null) {
            return null;
        }

        try {
            // The current wall-clock time as HH:mm, for example 14:05, is passed as the time the
            // config must cover, together with the fixed third argument 1.
            String nowTime = DateUtils.nowDate("HH:mm");

            MemberLevelDiscount config = memberLevelDiscountMapper
                    .selectActiveConfigByTime(levelId, nowTime, 1);

            // Periods are loaded only when a row came back with an id, because
            // loadPeriodsForConfig keys on that id.
            if (config != null && config.getId() != null) {
                loadPeriodsForConfig(config);
            }

            return config;
        } catch (Exception e) {
            // Any failure, including a rethrown period-load error, ends here, so a null result
            // covers both no match and a failed query.
            logger.error("根据等级ID查询优惠配置异常, levelId={}", levelId, e);
            return null;
        }
    }

    /**
     * 根据id查询优惠配置（包含关联时段）
     * 
     * @param id 优惠配置id
     * @return 优惠配置对象（包含时段数据），未找到返回null
     */
    public MemberLevelDiscount selectByIdWithPeriods(Integer id) {
        if (id == null) {
            return null;
        }

        try {
            // Loads by primary key whatever the status or time, then attaches periods.
            MemberLevelDiscount config = memberLevelDiscountMapper.selectByPrimaryKey(id);

            if (config != null) {
                loadPeriodsForConfig(config);
            }

            return config;
        } catch (Exception e) {
            logger.error("根据ID查询优惠配置异常, id={}", id, e);
            return null;
        }
    }

    /**
     * 根据会员等级查询当前时间有效的优惠配置
     * 
     * @param levelId 会员等级ID
     * @return 优惠配置对象（包含时段数据），未找到或未启用返回null
     */
    public MemberLevelDiscount getActiveConfigByCurrentTime(Integer levelId) {
        if (levelId == null) {
            return null;
        }

        try {
            // Reuses the time-based level lookup, which already attaches periods; the config is
            // then kept only when its status equals 1.
            MemberLevelDiscount config = selectByLevelId(levelId);

            // Integer.valueOf(1).equals avoids unboxing a null status, so both a null status and
            // any value other than 1 give null.
            if (config == null || !Integer.valueOf(1).equals(config.getStatus())) {
                return null;
            }

            // Fetches the periods again, replacing the list that selectByLevelId set with a fresh
            // read.
            loadPeriodsForConfig(config);

            // 查询当前生效的时段
            config.getCurrentPeriod();

            return config;
        } catch (Exception e) {
            logger.error("获取当前时间活跃配置异常, levelId={}", levelId, e);
            return null;
        }
    }

    /* ==================== 新增/修改方法 ==================== */

    /**
     * 新增优惠配置
     * 负责保存基础数据和时段数据
     * 
     * @param record 优惠配置数据
     * @return 影响行数
     */
    @Override
    public int insertSelective(MemberLevelDiscount record) {
        try {
            // 1. 自动补充业务字段
            if (record.getMerchantId() == null) {
                // Merchant and shop fall back to the current Session only when the caller left
                // them null, so explicit values are kept.
                record.setMerchantId(Session.getMerchantId());
            }
            if (record.getShopId() == null) {
                record.setShopId(Session.getShopId());
            }
            // createTime is always overwritten with the current yyyy-MM-dd HH:mm:ss string, and
            // isDeleted is forced to 0.
            record.setCreateTime(DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
            record.setIsDeleted(0);

            // 2. 调用Mapper插入基础数据
            int rows = memberLevelDiscountMapper.insertSelective(record);

            // 3. 如果基础数据插入成功，处理时段数据
            if (rows > 0 && record.getId() != null) {
                // 保存时段数据
                savePeriods(record.getId(), record.getPeriods());

                logger.info("新增优惠配置成功, id={}, levelId={}, 时段数={}",
                        record.getId(), record.getLevelId(), 
                        (record.getPeriods() != null ? record.getPeriods().size() : 0));
            }

            // This is the config insert count only; inserted periods are not added to it.
            return rows;
        } catch (Exception e) {
            logger.error("新增优惠配置异常", e);
            // A failure in the config insert or in savePeriods is rethrown with the localized
            // template, whose %s takes the cause's message.
            throw new RuntimeException(String.format(I18n.t("新增优惠配置失败：%s"), e.getMessage()), e);
        }
    }

    /**
     * 修改优惠配置
     * 负责更新基础数据和重建时段数据
     * 
     * @param record 优惠配置数据
     * @return 影响行数
     */
    @Override
    public int updateByPrimaryKeySelective(MemberLevelDiscount record) {
        // Because savePeriods deletes before it inserts, a null or empty periods list on the
        // record clears every stored period for this id, so send the full list on each update.
        try {
            // 1. 设置更新时间
            record.setUpdateTime(DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));

            // 2. 调用Mapper更新基础数据
            int rows = memberLevelDiscountMapper.updateByPrimaryKeySelective(record);

            // 3. 如果基础数据更新成功，重建时段数据
            if (rows > 0 && record.getId() != null) {
                // 重建时段数据（先删除后插入）
                savePeriods(record.getId(), record.getPeriods());

                logger.info("更新优惠配置成功, id={}, levelId={}, 时段数={}",
                        record.getId(), record.getLevelId(),
                        (record.getPeriods() != null ? record.getPeriods().size() : 0));
            }

            // When no row matched the id, rows is 0 and the stored periods are left untouched.
            return rows;
        } catch (Exception e) {
            logger.error("更新优惠配置异常", e);
            throw new RuntimeException(String.format(I18n.t("更新优惠配置失败：%s"), e.getMessage()), e);
        }
    }

    /**
     * 修改优惠配置（简单更新，不处理时段）
     * 
     * @param record 优惠配置数据
     * @return 影响行数
     */
    @Override
    public int updateByPrimaryKey(MemberLevelDiscount record) {
        // Calls the same selective mapper update as the full update but skips savePeriods, so
        // stored periods stay as they are.
        record.setUpdateTime(DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
        return memberLevelDiscountMapper.updateByPrimaryKeySelective(record);
    }

    /**
     * 删除优惠配置
     * 同时删除关联的时段数据
     * 
     * @param id 优惠配置id
     * @return 影响行数
     */
    @Override
    public int deleteByPrimaryKey(Integer id) {
        try {
            // 1. 先删除关联的时段数据
            if (id != null) {
                // Periods go first so that none stay linked to a removed config; a null id skips
                // this step and is passed to the config delete unchanged.
                memberLevelPeriodMapper.deleteByDiscountId(id);
            }

            // 2. 再删除优惠配置
            int rows = memberLevelDiscountMapper.deleteByPrimaryKey(id);

            // This is logged even when rows is 0 because nothing matched.
            logger.info("删除优惠配置成功, id={}", id);
            return rows;
        } catch (Exception e) {
            logger.error("删除优惠配置异常, id={}", id, e);
            throw new RuntimeException(String.format(I18n.t("删除优惠配置失败：%s"), e.getMessage()), e);
        }
    }

    /* ==================== 私有辅助方法 ==================== */

    /**
     * 加载配置关联的时段数据
     * 
     * @param config 优惠配置对象
     */
    private void loadPeriodsForConfig(MemberLevelDiscount config) {
        // Configs without an id are skipped silently, and their period list is left unchanged.
        if (config == null || config.getId() == null) {
            return;
        }

        try {
            List<MemberLevelPeriod> periods = memberLevelPeriodMapper
                    .selectByDiscountId(config.getId());
            // The mapper's list replaces any periods already on the config, even when it is empty
            // or null.
            config.setPeriods(periods);

            if (logger.isDebugEnabled()) {
                logger.debug("加载时段数据成功, discountId={}, 时段数={}",
                        config.getId(), (periods != null ? periods.size() : 0));
            }
        } catch (Exception e) {
            logger.error("加载时段数据异常, discountId={}", config.getId(), e);
            // A failed read is rethrown so it is not mistaken for a config without periods.
            throw new RuntimeException("加载时段数据失败, discountId=" + config.getId(), e);
        }
    }

    /**
     * 保存时段数据（先删除后插入）
     * 
     * @param discountId 优惠配置id
     * @param periods 时段数据列表
     */
    private void savePeriods(Integer discountId, List<MemberLevelPeriod> periods) {
        // Without a discount id there is nothing to key rows on, so nothing is deleted or written.
        if (discountId == null) {
            return;
        }

        try {
            // The delete always runs first, so saving the same list twice leaves one copy, and an
            // empty list clears all periods for the id.
            memberLevelPeriodMapper.deleteByDiscountId(discountId);

            if (periods == null || periods.isEmpty()) {
                logger.info("清空时段数据, discountId={}", discountId);
                return;
            }

            // Each period is rewritten before insert: bound to this discount, level id cleared,
            // and sortOrder set from its list position starting at 1, so the third entry gets 3.
            // Merchant and shop come from Session rather than the caller, both timestamps are set
            // to now, and a null status defaults to 1.
            for (int i = 0; i < periods.size(); i++) {
                MemberLevelPeriod period = periods.get(i);
                period.setDiscountId(discountId);
                period.setLevelId(null);
                period.setSortOrder(i + 1);
                period.setMerchantId(Session.getMerchantId());
                period.setShopId(Session.getShopId());
                period.setCreateTime(DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
                period.setUpdateTime(DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
                if (period.getStatus() == null) {
                    period.setStatus(1);
                }
                memberLevelPeriodMapper.insert(period);
            }

            logger.info("保存时段数据成功, discountId={}, 时段数={}",
                    discountId, periods.size());
        } catch (Exception e) {
            logger.error("保存时段数据异常, discountId={}", discountId, e);
            // Rethrown so that the calling insert or update fails too, rather than returning its
            // row count.
            throw new RuntimeException(String.format(I18n.t("保存时段数据失败：%s"), e.getMessage()), e);
        }
    }
}
