package com.nortania.acumen.common;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 登记本机刚完成的订单明细变更，在 {@link #EXPIRE_MS} 内据此识别推送回来的自身变更事件。
 * 以 (orderId, orderItemId) 为键登记。
 */
public class SyncChangeHolder {

    /** 登记有效期（毫秒） */
    private static final long EXPIRE_MS = 8000;

    /** 一条登记：变更类型及过期时间 */
    private static class Change {
        final String opType;
        final long expireAt;
        Change(String opType, long expireAt) { this.opType = opType; this.expireAt = expireAt; }
    }

    /** orderId -> (orderItemId -> Change) */
    private static final Map<Integer, Map<Integer, Change>> HOLDER = new ConcurrentHashMap<>();

    private SyncChangeHolder() {}

    /**
     * 登记本机刚产生的这批明细变更。
     * @param orderId  所属订单单号
     * @param itemIds  本次变更涉及的明细 orderItemId 集合
     * @param opType   变更类型
     */
    public static void mark(Integer orderId, Set<Integer> itemIds, String opType) {
        if (orderId == null || itemIds == null || itemIds.isEmpty() || opType == null || opType.isEmpty()) {
            return;
        }
        // compute creates the inner map and registers the items atomically, so concurrent marks
        // for one order share a single map.
        // All items in one batch share an expiry. Marking an item again replaces its type and
        // restarts its 8-second window.
        long expireAt = System.currentTimeMillis() + EXPIRE_MS;
        HOLDER.compute(orderId, (k, existing) -> {
            Map<Integer, Change> items = existing != null ? existing : new ConcurrentHashMap<>();
            for (Integer itemId : itemIds) {
                if (itemId != null) {
                    items.put(itemId, new Change(opType, expireAt));
                }
            }
            return items;
        });
    }

    /**
     * 判断某明细是否为本机刚做过且未过期的变更。
     * @param orderId 订单单号
     * @param itemId  明细 orderItemId
     * @return 命中未过期登记时返回其 opType，否则 null
     */
    public static String matches(Integer orderId, Integer itemId) {
        if (orderId == null || itemId == null) return null;
        Map<Integer, Change> items = HOLDER.get(orderId);
        if (items == null) return null;
        Change change = items.get(itemId);
        if (change == null) return null;
        // An entry still matches at exactly expireAt. Expired entries are removed only when they
        // are queried here.
        if (System.currentTimeMillis() > change.expireAt) {
            // 已过期：顺手清理，避免长期残留
            items.remove(itemId, change);
            HOLDER.computeIfPresent(orderId, (k, v) -> v.isEmpty() ? null : v);
            return null;
        }
        return change.opType;
    }

    /** 清空某订单全部登记 */
    public static void clear(Integer orderId) {
        if (orderId != null) HOLDER.remove(orderId);
    }

    /**
     * 返回某订单当前未过期的本机刚变更明细 id 集合；已过期的自动跳过。无登记时返回空集。
     */
    public static Set<Integer> markedItems(Integer orderId) {
        if (orderId == null) return Collections.emptySet();
        Map<Integer, Change> items = HOLDER.get(orderId);
        if (items == null) return Collections.emptySet();
        long now = System.currentTimeMillis();
        // The result is a new set, so changing it leaves the registry untouched. Expired entries
        // are skipped but not removed.
        Set<Integer> alive = Collections.newSetFromMap(new ConcurrentHashMap<>());
        for (Map.Entry<Integer, Change> e : items.entrySet()) {
            if (e.getValue().expireAt > now) alive.add(e.getKey());
        }
        return alive;
    }
}
