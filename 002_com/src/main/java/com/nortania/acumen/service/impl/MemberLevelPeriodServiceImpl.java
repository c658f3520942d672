/*
 * Stores and looks up time-slot entries that belong to a discount (by discountId) or apply to a
 * member level, all through MemberLevelPeriodMapper. Lookups give back an empty list or null when
 * the input is missing or the database call fails, and never throw. saveOrUpdate rethrows failures
 * as RuntimeException. New rows get the merchant and shop ids from Session and the current
 * timestamps. batchSave replaces every entry of one discount in a single transaction and numbers
 * the entries by their list position.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.common.Session;
import com.nortania.acumen.dao.MemberLevelPeriodMapper;
import com.nortania.acumen.pojo.MemberLevelPeriod;
import com.nortania.acumen.service.IMemberLevelPeriodService;
import com.nortania.acumen.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 时段配置 Service 实现类
 * 
 * 功能说明：
 * - 管理时段配置的具体子项（多个时段）
 * - 每个配置可以有多个时段
 * - 支持按时间匹配当前应该使用的时段配置
 *
 * @Description 时段配置 Service 实现
 */
@Service
public class MemberLevelPeriodServiceImpl implements IMemberLevelPeriodService {

    @Resource
    private MemberLevelPeriodMapper memberLevelPeriodMapper;

    private static final Logger logger = LoggerFactory.getLogger(MemberLevelPeriodServiceImpl.class);

    /**
     * {@inheritDoc}
     */
    @Override
    public List<MemberLevelPeriod> getByDiscountId(Integer discountId) {
        // A null id gets a new empty list back, so callers can always iterate over the result.
        if (discountId == null) {
            return new ArrayList<>();
        }
        
        try {
            return memberLevelPeriodMapper.selectByDiscountId(discountId);
        } catch (Exception e) {
            // The error is logged and swallowed, so an empty result can mean either that no rows
            // exist or that the query failed.
            logger.error("查询时段配置异常, discountId={}", discountId, e);
            return new ArrayList<>();
        }
    }

    /**
     * {@inheritDoc}
     * 
     * <p>在数据库层面根据等级和当前时间过滤时段，取第一条结果。</p>
     */
    @Override
    public MemberLevelPeriod getCurrentActivePeriod(Integer levelId) {
        if (levelId == null) {
            return null;
        }
        
        try {
            // Only hours and minutes of the current time are kept, e.g. "14:05". Matching against
            // the slots happens inside the mapper's query, and a new formatter is created on each
            // call.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String currentTime = sdf.format(new Date());
            
            // 直接在数据库层面查询当前激活的时段
            List<MemberLevelPeriod> periods = memberLevelPeriodMapper.selectActivePeriodsByTime(
                levelId,
                currentTime, 
                1
            );
            
            // 如果没有找到激活的时段，返回null（表示没有优惠）
            if (periods == null || periods.isEmpty()) {
                // Null here means no slot is active. The same null is returned for a null levelId
                // and for a failed query.
                return null;
            }
            
            // Only the first returned row is used, in the order the mapper returns them.
            return periods.get(0);
        } catch (Exception e) {
            logger.error("查询当前活跃时段异常, levelId={}", levelId, e);
            return null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MemberLevelPeriod saveOrUpdate(MemberLevelPeriod period) {
        try {
            // A null id means insert; any other id means update.
            if (period.getId() == null) {
                // 新增
                period.setMerchantId(Session.getMerchantId());
                // Merchant and shop come from Session only on insert. An update keeps whatever the
                // caller put on the object.
                period.setShopId(Session.getShopId());
                period.setCreateTime(DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
                period.setUpdateTime(DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
                memberLevelPeriodMapper.insert(period);
            } else {
                // 更新
                period.setUpdateTime(DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
                memberLevelPeriodMapper.updateByPrimaryKey(period);
            }
            
            logger.info("保存时段配置成功, id={}, periodName={}", period.getId(), period.getPeriodName());
            return period;
        } catch (Exception e) {
            logger.error("保存时段配置异常", e);
            // The failure is rethrown with the original exception as cause, so callers see it,
            // unlike the lookup methods.
            throw new RuntimeException("保存时段配置失败：" + e.getMessage(), e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean delete(Integer id) {
        // True is returned whenever the delete call does not throw, including when no row has that
        // id.
        try {
            memberLevelPeriodMapper.deleteByPrimaryKey(id);
            logger.info("删除时段配置成功, id={}", id);
            return true;
        } catch (Exception e) {
            logger.error("删除时段配置异常, id={}", id, e);
            return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean batchSave(List<MemberLevelPeriod> periods, Integer discountId) {
        // A null or empty list returns true and leaves the existing rows alone, so this method
        // cannot clear a discount's slots.
        if (periods == null || periods.isEmpty()) {
            return true;
        }
        
        // The old rows are deleted before the inserts, so the list fully replaces what was stored
        // for this discount.
        try {
            // 先删除旧的时段配置
            memberLevelPeriodMapper.deleteByDiscountId(discountId);
            
            // 批量插入新的时段配置
            for (int i = 0; i < periods.size(); i++) {
                MemberLevelPeriod period = periods.get(i);
                period.setDiscountId(discountId);
                // sortOrder is one-based, following list order: the third element gets 3.
                period.setSortOrder(i + 1);
                period.setMerchantId(Session.getMerchantId());
                period.setShopId(Session.getShopId());
                period.setCreateTime(DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
                period.setUpdateTime(DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
                
                memberLevelPeriodMapper.insert(period);
            }
            
            logger.info("批量保存时段配置成功, discountId={}, count={}", discountId, periods.size());
            return true;
        } catch (Exception e) {
            logger.error("批量保存时段配置异常, discountId={}", discountId, e);
            // The exception is caught, so the transaction would not roll back by itself. Marking
            // it rollback-only undoes the delete and any inserts already done, while the method
            // still returns false.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }
}
