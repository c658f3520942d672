package com.nortania.acumen.utils;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 订单号(流水号)生成器：秒级时间戳 + 随机数字。
 * <p>
 * 随机源使用 {@link SecureRandom}；启动时加 {@code -Dorder.no.dedup=true} 可开启同秒去重，
 * 同一秒内最多对 899 个取值做确定性去重。
 */
public final class OrderNoGenerator {

    private static final Logger LOGGER = LoggerFactory.getLogger(OrderNoGenerator.class);

    /** JVM 启动参数开关：key。为 true 时，同秒内流水号确定性去重。 */
    public static final String DEDUP_PROPERTY = "order.no.dedup";

    /** 随机后缀最小值。 */
    private static final int SUFFIX_MIN = 100;

    /** 随机数取值个数。 */
    private static final int RANDOM_BOUND = 899;

    /** 同秒可去重的取值个数。 */
    private static final int RANGE = 899;

    /** {@link #nextLegacy(String)} 流水号的固定尾数字。 */
    private static final String LEGACY_TAIL = "100";

    /** 后缀去重 key 的标记。 */
    private static final String TAG_SUFFIX = "|suffix";

    /** 尾数字去重 key 的标记。 */
    private static final String TAG_LEGACY = "|legacy";

    /** 随机数源。 */
    private static final SecureRandom RANDOM = new SecureRandom();

    /** 用于串行化"同秒窗口切换 + 已用集合修改"的锁。 */
    private static final Object DEDUP_LOCK = new Object();

    /** 同秒去重的单调递增序号，用于碰撞回退时确定性推进。 */
    private static final AtomicInteger SEQ = new AtomicInteger(0);

    /** 上一次去重使用的 key，切换新 key 时清空已用集合。 */
    private static String lastKey = "";

    /** 当前同秒窗口内已发出的后缀/尾数字，用于确定性去重。 */
    private static final Set<Integer> USED = new HashSet<>();

    /** {@link #nextLegacy(String)} 上一次去重使用的 key。 */
    private static String lastLegacyKey = "";

    /** {@link #nextLegacy(String)} 当前同秒窗口内已发出的尾数字。 */
    private static final Set<Integer> USED_LEGACY = new HashSet<>();

    /**
     * 同秒去重开关：默认关闭(false)；-Dorder.no.dedup=true 才开启去重。
     */
    private static final boolean DEDUP_ENABLED = Boolean.getBoolean(DEDUP_PROPERTY);

    static {
        // 启动时记录当前流水号生成状态，便于查日志
        LOGGER.info("订单号生成器初始化：随机源=SecureRandom，同秒去重 -D{}={}"
                + "（false 表示与改造前行为完全一致）", DEDUP_PROPERTY, DEDUP_ENABLED);
    }

    private OrderNoGenerator() {
    }

    /**
     * 生成流水号：时间戳(秒) + 3 位随机后缀。
     *
     * @param timestamp 时间戳(秒粒度)，格式 yyyyMMddHHmmss；为 null 时取当前时间
     * @return 订单流水号
     */
    public static String next(String timestamp) {
        String ts = resolveTimestamp(timestamp);
        // nextInt(899) gives 0..898, so 999 never appears. For example, a 14-digit timestamp plus
        // 537 gives a 17-character number.
        int suffix = SUFFIX_MIN + RANDOM.nextInt(RANDOM_BOUND); // 100~998
        if (DEDUP_ENABLED) {
            // next and nextLegacy keep separate keys and used sets, so alternating between them
            // within a second does not clear each other's values.
            suffix = deduplicate(ts + TAG_SUFFIX, suffix, SUFFIX_MIN);
        }
        return ts + suffix;
    }

    /**
     * 生成尾数字流水号：时间戳 + (0~898) + 字面量 "100"。
     */
    public static String nextLegacy(String timestamp) {
        String ts = resolveTimestamp(timestamp);
        int number = RANDOM.nextInt(RANGE); // 0~898
        if (DEDUP_ENABLED) {
            number = deduplicate(ts + TAG_LEGACY, number, 0);
        }
        // The number is not zero-padded, so the length varies: 0 gives ts + "0100" and 898 gives
        // ts + "898100".
        return ts + number + LEGACY_TAIL;
    }

    private static String resolveTimestamp(String timestamp) {
        // A supplied timestamp is used as-is, with no format check.
        return timestamp == null ? DateUtils.nowDate("yyyyMMddHHmmss") : timestamp;
    }

    /**
     * 确定性同秒去重。
     * <p>
     * 同一秒窗口由 key 区分；切换窗口即清空已用集合。
     * 碰撞回退取值为 min + (seqIncrement mod RANGE)，每个窗口最多 RANGE 个互不相同的输出。
     */
    private static int deduplicate(String key, int candidate, int min) {
        // lastKey, lastLegacyKey, USED and USED_LEGACY are read and written only under this lock.
        synchronized (DEDUP_LOCK) {
            boolean legacy = key.endsWith(TAG_LEGACY);
            Set<Integer> used = legacy ? USED_LEGACY : USED;
            if (!key.equals(legacy ? lastLegacyKey : lastKey)) {
                if (legacy) {
                    lastLegacyKey = key;
                } else {
                    lastKey = key;
                }
                used.clear();
            }
            // 本秒取值已用满，无法去重，直接返回原候选值
            if (used.size() >= RANGE) {
                LOGGER.warn("同一秒内流水号后缀已用尽({} 个)，本次流水号无法保证唯一（key={}）",
                        RANGE, key);
                // The candidate may already have been issued in this window.
                return candidate;
            }
            int value = candidate;
            while (used.contains(value)) {
                // SEQ is global and never reset, and floorMod keeps the result non-negative after
                // int overflow. The loop always ends because fewer than 899 values are used and
                // the sequence cycles through all 899 values. Example: min 100 with seq 5 gives
                // 105.
                value = min + Math.floorMod(SEQ.incrementAndGet(), RANGE);
            }
            used.add(value);
            return value;
        }
    }

    /** 是否开启了同秒去重。 */
    public static boolean isDedupEnabled() {
        return DEDUP_ENABLED;
    }
}
