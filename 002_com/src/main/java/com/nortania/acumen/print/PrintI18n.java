/*
 * Translates print text through I18n.t, with a static HashMap cache that belongs to one language.
 * Each lookup compares I18n.currentCode() with the cached language and clears the map when they
 * differ, then returns a hit or stores the new translation. Null or empty input comes back as is,
 * and the varargs form formats the translated pattern.
 */
package com.nortania.acumen.print;

import com.nortania.acumen.i18n.I18n;

import java.util.HashMap;
import java.util.Map;

/**
 * 打印管线专用的国际化助手：带简单缓存，避免每次打印都调用 I18n.t。
 *
 * 规则：
 *  1. 一旦检测到 I18n.currentCode() 与缓存时的语言不一致，立刻清空缓存，保证下一次打印跟随新语言。
 *  2. 缓存超过上限时直接清空重建。
 */
public final class PrintI18n {

    /** 缓存条数上限，超过即清空重建 */
    private static final int MAX_CACHE = 4096;

    private static final Map<String, String> CACHE = new HashMap<String, String>();
    private static String cacheLang = I18n.currentCode();

    private PrintI18n() {}

    /** 单参版: 不经过 String.format。 */
    public static String t(String zh) {
        if (zh == null || zh.isEmpty()) return zh;
        String lang = I18n.currentCode();
        if (!lang.equals(cacheLang)) {
            CACHE.clear();
            cacheLang = lang;
        }
        String hit = CACHE.get(zh);
        if (hit != null) return hit;
        String out = I18n.t(zh);
        // Clears only once the size exceeds 4096, before the put, so the map holds at most 4097
        // entries.
        if (CACHE.size() > MAX_CACHE) CACHE.clear();
        CACHE.put(zh, out);
        return out;
    }

    public static String t(String zh, Object... args) {
        return String.format(t(zh), args);
    }
}
