/*
 * Translates Chinese UI strings at runtime into the language named by the app.language setting,
 * using the Chinese text itself as the lookup key and returning it unchanged when no translation
 * exists. Static initialization reads the setting and calls reload(), which loads
 * messages_<code>.properties from an i18n folder on disk, or else from the classpath. setCurrent()
 * saves a new code and reloads the same way. t() tries an exact key, then a full-width colon
 * variant, then splits HTML into text nodes that translateTextNode() and lookupNode() translate
 * piece by piece; zhKey() and lookupKeys() map shown text back to keys, and the rest supplies
 * layout direction and fonts per language.
 */
package com.nortania.acumen.i18n;

import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.utils.ConfigProperties;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 轻量级运行时国际化工具。
 *
 * 思路：以中文 UI 作为源文本（no key），便于新功能零改造即可使用；
 *   切换到非中文语言时，按 字符串→译文 的映射替换；缺失则回退到中文原文。
 *   这样既能保持“打开源码所见即所得”，也能在没有 .properties 翻译资源时
 *   完整有意义地运行。
 *
 * 配置项：app.language。
 */
public class I18n {

    /**
     * Read once during static initialization and written back by setCurrent().
     */
    public static final String LANG_CONFIG_KEY = "app.language";

    /** 支持的语言：代码 -> (显示名, 是否右到左) */
	public static class Language {
		public final String code;
		public final String displayName;
		/**
		 * Drives isRTL() and through it the orientation that applyOrientation() writes.
		 */
		public final boolean rtl;
		public Language(String code, String displayName, boolean rtl) {
			this.code = code;
			this.displayName = displayName;
			this.rtl = rtl;
		}
	}
    /**
     * Insertion order is kept, so iteration lists languages as registered; the keys also act as
     * the set of codes loadCurrentCode() and setCurrent() accept.
     */
    public static final Map<String, Language> LANGUAGES = new LinkedHashMap<>();
    static {
        LANGUAGES.put("zh_CN", new Language("zh_CN", "简体中文", false));
        LANGUAGES.put("zh_TW", new Language("zh_TW", "繁體中文", false));
        LANGUAGES.put("en", new Language("en", "English", false));
        LANGUAGES.put("es", new Language("es", "Español", false));
        LANGUAGES.put("pt", new Language("pt", "Português", false));
        LANGUAGES.put("id", new Language("id", "Bahasa Indonesia", false));
        LANGUAGES.put("vi", new Language("vi", "Ti\u1ebfng Vi\u1ec7t", false));
        LANGUAGES.put("my", new Language("my", "\u1019\u103c\u1014\u103a\u1019\u102c", false));
        LANGUAGES.put("lo", new Language("lo", "ພາສາລາວ", false));
        LANGUAGES.put("ko", new Language("ko", "한국어", false));
        LANGUAGES.put("ug", new Language("ug", "ئۇيغۇرچە", true));
        LANGUAGES.put("ar", new Language("ar", "العربية", true));
    }

    /**
     * Holds a key of LANGUAGES, because loadCurrentCode() falls back to zh_CN and setCurrent()
     * ignores unknown codes.
     */
    private static String currentCode;
    /**
     * Swapped for a new object by reload(); in zh_CN mode it stays empty, so the reverse lookups
     * find nothing.
     */
    private static java.util.Properties messages = new java.util.Properties();
    /** zhKey() 的缓存：displayText（未译文/译文）→ 中文原文 key，未命中也缓存（"" 表示未命中，避免反复线性扫描） */
    private static final java.util.Map<String, String> ZH_KEY_CACHE = new java.util.HashMap<>();

    static {
        // currentCode must be set before reload() so that the right file is chosen; this block
        // runs before HTML_NODE_CACHE is assigned, since that field is declared later in the
        // class.
        currentCode = loadCurrentCode();
        reload();
    }

    private static String loadCurrentCode() {
        try {
            String v = ConfigProperties.getProperty(LANG_CONFIG_KEY, "zh_CN");
            // Surrounding whitespace is tolerated, e.g. " en " yields "en"; a code not in
            // LANGUAGES, such as "fr", falls back to zh_CN.
            if (v == null || !LANGUAGES.containsKey(v.trim())) return "zh_CN";
            return v.trim();
        } catch (Exception e) {
            return "zh_CN";
        }
    }

    /** 加载 properties 到内存 */
    public static synchronized void reload() {
        // Both caches hold results derived from the previous messages, so they are cleared here;
        // without this a language switch would keep returning old translations.
        messages = new java.util.Properties();
        ZH_KEY_CACHE.clear();
        // 静态初始化首次调用时 HTML_NODE_CACHE 尚未创建
        if (HTML_NODE_CACHE != null) HTML_NODE_CACHE.clear();
        String code = currentCode == null ? "zh_CN" : currentCode;
        if ("zh_CN".equals(code)) return; // 中文即源文，无需资源
        // A file under the working directory's i18n folder takes precedence over the bundled
        // resource, so translations can be replaced without rebuilding.
        java.io.File external = new java.io.File("i18n/messages_" + code + ".properties");
        java.io.InputStream in = null;
        try {
            if (external.isFile()) {
                in = new java.io.FileInputStream(external);
            } else {
                in = I18n.class.getResourceAsStream("/i18n/messages_" + code + ".properties");
            }
            if (in != null) {
                // A UTF-8 reader is used because Properties.load(InputStream) assumes ISO-8859-1,
                // which would garble Chinese keys and translated text.
                messages.load(new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            // On a load failure messages stays empty or partly filled, and t() returns the Chinese
            // source for any missing keys.
            e.printStackTrace();
        } finally {
            try { if (in != null) in.close(); } catch (Exception ignore) {}
        }
    }

    /** 翻译中文原文。没有翻译时返回中文原文（源文本方案保证可运行）。
     *  零分配快速路径：简体中文直接返回原串、无需 trim。 */
    public static String t(String zhText) {
        if (zhText == null || zhText.isEmpty()) return zhText;
        if ("zh_CN".equals(currentCode)) return zhText;
        String v = messages.getProperty(zhText);
        // A blank translation counts as missing, so an empty value in the file never blanks out a
        // label.
        if (v != null && !v.trim().isEmpty()) return v;
        // 兼容中英文冒号差异：源文用半角「:」而 properties key 用全角「：」
        if (zhText.indexOf(':') >= 0) {
            // e.g. "名称:" is retried as "名称：".
            String alt = zhText.replace(':', '：');
            String v2 = messages.getProperty(alt);
            if (v2 != null && !v2.trim().isEmpty()) return v2;
        }
        // 兜底：含 HTML 标记的按标签分节点逐段查表（中文保留在标签之间时自动限定到该文本节点，
        // 不改译文其他位置）。无任何可译段原样返回。
        if (zhText.indexOf('<') >= 0) {
            // translateHtmlNodes() returns null when no node changed, so control falls through to
            // returning the source.
            String html = translateHtmlNodes(zhText);
            if (html != null) return html;
        }
        return zhText;
    }

    /** 把显示中的文本反查回中文 key（仅非简体中文模式下做反向匹配）。
     *  简体中文/零翻译命中/命中不唯一时返回 null（调用方把文本本身当 key 处理）。 */
    public static String zhKey(String displayText) {
        if (displayText == null || displayText.isEmpty()) return null;
        if ("zh_CN".equals(currentCode)) return null;
        String cached = ZH_KEY_CACHE.get(displayText);
        // Misses are stored as "", which lets a cached miss be told apart from an uncached text.
        if (cached != null) return cached.isEmpty() ? null : cached;
        String found = null;
        String target = displayText.trim();
        for (String key : messages.stringPropertyNames()) {
            String v = messages.getProperty(key);
            // A value matches exactly or after trimming both sides, e.g. value "Name " matches
            // displayText "Name"; a second match makes the result ambiguous.
            if (v != null && (v.equals(displayText) || v.trim().equals(target))) {
                if (found == null) found = key;
                else { ZH_KEY_CACHE.put(displayText, ""); return null; } // 不唯一则放弃
            }
        }
        // Caching misses as well spares repeat calls the linear scan over every key.
        ZH_KEY_CACHE.put(displayText, found == null ? "" : found);
        return found;
    }

    /** 按译文反查中文 key：优先完全匹配（忽略大小写、可忽略空格）；
     *  没有完全匹配时退而返回最多 20 个包含该文本的模糊候选。 */
    public static List<String> lookupKeys(String text) {
        List<String> exact = new ArrayList<>();
        List<String> fuzzy = new ArrayList<>();
        if (text == null || "zh_CN".equals(currentCode)) return exact;
        String t = text.trim().toLowerCase();
        // One-character queries return nothing, since nearly every value would contain them as a
        // substring.
        if (t.length() < 2) return exact;
        // Only ASCII spaces are removed, so "Save All" and "saveall" count as an exact match.
        String tCompact = t.replace(" ", "");
        for (String key : messages.stringPropertyNames()) {
            String v = messages.getProperty(key);
            if (v == null || v.isEmpty()) continue;
            String lv = v.toLowerCase();
            String lvCompact = lv.replace(" ", "");
            // 精确：全等、或去空格后相等（整句对整句），保证确定正确
            if (lv.equals(t) || lvCompact.equals(tCompact)) { exact.add(key); continue; }
            // 模糊：子串包含，最多收集 20 个候选
            if (fuzzy.size() < 20 && (lv.contains(t) || lvCompact.contains(tCompact))) fuzzy.add(key);
        }
        // 有精确命中就只用精确（不带模糊，杜绝子串误翻）；完全没命中才降级用模糊候选
        return exact.isEmpty() ? fuzzy : exact;
    }

    /** HTML 内嵌文本节点翻译。按 <...> 标签切分，逐段查表（整段命中优先，
     *  否则对段内仍为中文的子串做词典查表再原样拼回），避免把整段 HTML 当 key 而错配成短译文。
     *  **逐文本节点限定**：只有含中文且命中译文的段才被替换，标签/英文/URL 等一律逐字保留，
     *  避免整段替换把未被词典命中的中文（如品牌词）连带改成英文。全程无译文返回 null。 */
    /** HTML 节点翻译结果缓存。
     *  存最终替换结果（未命中存 ""）；语言切换 reload() 时一并清空。 */
    private static final java.util.HashMap<String, String> HTML_NODE_CACHE = new java.util.HashMap<>();

    private static String translateHtmlNodes(String src) {
        String cached = HTML_NODE_CACHE.get(src);
        if (cached != null) return cached.isEmpty() ? null : cached;
        StringBuilder out = new StringBuilder(src.length() + 16);
        boolean changed = false;
        int i = 0, n = src.length();
        while (i < n) {
            char c = src.charAt(i);
            if (c == '<') {
                // 标签：原样保留到 '>'
                int j = src.indexOf('>', i);
                // An unclosed '<' ends the scan and the remainder is copied verbatim.
                if (j < 0) { out.append(src, i, n); break; }
                out.append(src, i, j + 1);
                i = j + 1;
            } else {
                // 文本段：到下一个 '<' 为止，逐节点翻译
                int j = src.indexOf('<', i);
                if (j < 0) j = n;
                String node = src.substring(i, j);
                // e.g. "<b>保存</b>" splits into "<b>", "保存" and "</b>"; only the middle node is
                // looked up.
                String replaced = translateTextNode(node);
                if (replaced != null) { out.append(replaced); changed = true; }
                else out.append(node);
                i = j;
            }
        }
        String res = changed ? out.toString() : "";
        // Clearing the whole map past 2000 entries bounds memory; dropped results are simply
        // recomputed on next use.
        if (HTML_NODE_CACHE.size() > 2000) HTML_NODE_CACHE.clear(); // 防无界增长兜底
        HTML_NODE_CACHE.put(src, res);
        return changed ? res : null;
    }

    /** 文本节点翻译。把节点拆成「空白/&nbsp;」前缀、中间可译核心、「空白/&nbsp;」后缀：
     *  前后缀逐字保留，核心查表命中即整块替换；否则依次尝试只译首末中文字符之间的部分、
     *  以及「标签:值」拼接回退。核心无中文或全都查不到时返回 null。 */
    private static String translateTextNode(String text) {
        int a = 0, b = text.length();
        // 只吃空白与 &nbsp;（视为空白），其他符号进核心查表
        while (a < b) {
            // e.g. "&nbsp; 保存 " gives prefix "&nbsp; ", core "保存" and suffix " ".
            if (Character.isWhitespace(text.charAt(a))) { a++; continue; }
            if (!text.startsWith("&nbsp;", a)) break;
            a += "&nbsp;".length();
        }
        while (b > a) {
            if (Character.isWhitespace(text.charAt(b - 1))) { b--; continue; }
            // The b - 6 < a guard stops a trailing &nbsp; from overlapping text already consumed
            // as prefix. For example, "&nbsp;" alone is eaten by the prefix loop, giving a == b
            // and a null return.
            if (b - 6 < a || !text.startsWith("&nbsp;", b - 6)) break;
            b -= "&nbsp;".length();
        }
        if (a >= b) return null;
        String core = text.substring(a, b);
        // Cores without a CJK ideograph are left alone, so English words and URLs between tags are
        // never looked up.
        if (!hasChinese(core)) return null;
        String v = lookupNode(core);
        if (v != null) return text.substring(0, a) + v + text.substring(b);
        // 整段核心查不到时，只对首个到末个中文字符之间的部分查表，
        // 两端的非中文字符逐字保留。
        {
            int first = -1, last = -1;
            for (int i2 = 0; i2 < core.length(); i2++) {
                if (hasChinese(String.valueOf(core.charAt(i2)))) {
                    if (first < 0) first = i2;
                    last = i2;
                }
            }
            // The retry only runs when non-Chinese characters surround the Chinese run, otherwise
            // bare equals core; e.g. core "(保存)" gives first 1, last 2, bare "保存", and the result
            // keeps the parentheses around the translation.
            if (first > 0 || (last >= 0 && last < core.length() - 1)) {
                String bare = core.substring(first, last + 1);
                String bv = lookupNode(bare);
                if (bv != null) {
                    return text.substring(0, a) + core.substring(0, first)
                            + bv + core.substring(last + 1) + text.substring(b);
                }
            }
        }
        // 标签:值 拼接：整段查不到时，只把第一个冒号左侧的标签译掉、保留右侧原值，
        // 并统一冒号与值前空格。左侧为空（冒号在开头）时不处理。查不到返回 null。
        int ci = firstColon(core);
        // ci > 0 skips cores without a colon (-1) and cores that start with one.
        if (ci > 0) {
            String head = core.substring(0, ci + 1);        // 含第一个冒号（:或：）
            String tail = core.substring(ci + 1);           // 其后原文（含前导空白）
            // 1) 带冒号的标签整体查表（两种冒号都试）
            String hv = lookupNode(head);
            // e.g. core "名称: abc" with head "名称:" translated as "Name:" yields "Name:" plus " abc"
            // via joinValue().
            if (hv != null) return text.substring(0, a) + hv + joinValue(hv, tail) + text.substring(b);
            // 2) 只译标签部分并规范冒号
            String hv2 = lookupNode(core.substring(0, ci));
            if (hv2 != null) {
                boolean colon = hv2.endsWith(":") || hv2.endsWith("：");
                // e.g. core "名称:abc" with label "Name" gives "Name: abc"; with an empty tail the
                // result is "Name:", and a label already ending in a colon gets only a space.
                String sep = tail.length() == 0 ? (colon ? "" : ":") : (colon ? " " : ": ");
                return text.substring(0, a) + hv2 + sep + tail + text.substring(b);
            }
        }
        return null;
    }

    /** 单个节点查表：精确 → 双向冒号兼容；key 以冒号结尾而译文没有时补回冒号。 */
    private static String lookupNode(String key) {
        // Lookup order is exact key, then half-width colons replaced by full-width, then the
        // reverse.
        String v = messages.getProperty(key);
        if (v == null || v.trim().isEmpty()) {
            if (key.indexOf(':') >= 0) v = messages.getProperty(key.replace(':', '：'));
        }
        if (v == null || v.trim().isEmpty()) {
            if (key.indexOf('：') >= 0) v = messages.getProperty(key.replace('：', ':'));
        }
        if (v != null && !v.trim().isEmpty()) {
            // 源文保留尾随冒号时译文也要保留，否则标题与后续内容粘连。
            char lastKey = key.charAt(key.length() - 1);
            if (lastKey == ':' || lastKey == '：') {
                String t = v.trim();
                if (!t.endsWith(":") && !t.endsWith("：")) {
                    v = v + (lastKey == '：' ? "：" : ":");
                }
            }
            return v;
        }
        return null;
    }

    /** 拼接标签译文与右侧原始值：标签以半角冒号结尾则值前补空格，全角冒号结尾直接接值，否则「: 值」。 */
    private static String joinValue(String label, String value) {
        // An empty value adds nothing, not even a colon.
        if (value.isEmpty()) return "";
        boolean colon = label.endsWith(":") || label.endsWith("：");
        if (!colon) return ": " + value;
        char last = label.charAt(label.length() - 1);
        // A label ending in a full-width colon is followed by the value directly, with no second colon.
        if (last == '：') return value;        // 全角冒号结尾：直接接值
        // A half-width colon gets one separating space, e.g. "Name:" with "abc" gives " abc"; a
        // value already starting with a space is kept as is.
        return value.startsWith(" ") ? value : " " + value;
    }

    /** 首个冒号（半角或全角）的位置；无冒号返回 -1。 */
    private static int firstColon(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == ':' || c == '：') return i;
        }
        return -1;
    }

    private static boolean hasChinese(String s) {
        // Counts only the basic CJK Unified Ideographs block U+4E00 to U+9FFF; Chinese punctuation
        // and extension blocks are not counted.
        for (int i = 0; i < s.length(); i++) if (s.charAt(i) >= 0x4E00 && s.charAt(i) <= 0x9FFF) return true;
        return false;
    }

    /** 当前语言代码 */
    public static String currentCode() { return currentCode; }
    /**
     * Returns the entry for currentCode, which LANGUAGES contains under the invariant above.
     */
    public static Language currentLanguage() { return LANGUAGES.get(currentCode); }

    /** 切换语言：写入配置 + 重载 */
    public static void setCurrent(String code) {
        // Unknown codes are ignored, leaving the language, the stored setting and messages
        // unchanged.
        if (!LANGUAGES.containsKey(code)) return;
        currentCode = code;
        // A failed config write is only printed; the in-memory switch and reload still happen.
        try { ConfigProperties.setProperty(LANG_CONFIG_KEY, code); } catch (Exception e) { e.printStackTrace(); }
        reload();
    }

    /** 当前语言是否为右到左（Arabic / Uyghur） */
    public static boolean isRTL() {
        Language l = LANGUAGES.get(currentCode);
        return l != null && l.rtl;
    }

    /** 同步窗口的 ComponentOrientation 到当前语言方向。已创建的窗口不会自动更新，
     *  需调用此方法把新方向写回去。 */
    public static void applyOrientation(java.awt.Window window) {
        if (window == null) return;
        // applyComponentOrientation sets the orientation on the window and recursively on its
        // children.
        try { window.applyComponentOrientation(isRTL()
                ? java.awt.ComponentOrientation.RIGHT_TO_LEFT
                : java.awt.ComponentOrientation.LEFT_TO_RIGHT); } catch (Exception ignore) {}
    }

    public static void applyOrientation(java.awt.Component component) {
        if (component == null) return;
        try { component.applyComponentOrientation(isRTL()
                ? java.awt.ComponentOrientation.RIGHT_TO_LEFT
                : java.awt.ComponentOrientation.LEFT_TO_RIGHT); } catch (Exception ignore) {}
    }

    /** 按语言返回合适的字体：需要特定字体族的语言换用该族（字号沿用 UI 基准字体），
     *  其余或系统缺该族时返回 UI 基准字体。 */
    public static Font fontForLang(String code) {
        // The UI base font's size is reused for every family chosen below.
        Font uiFont = FontConfig.baseFont_12;
        // 部分语言（缅/老/韩）需要明确字体族
        String family = null;
        if ("my".equals(code)) family = "Myanmar Text";
        else if ("lo".equals(code)) family = "Leelawadee UI";
        else if ("ko".equals(code)) family = "Malgun Gothic";
        else if ("ug".equals(code) || "ar".equals(code)) family = "Dialog"; // 由系统字体兜底
        if (family == null) return uiFont;
        // 若系统字体集合里没有该族，自动降级
        if (!"Dialog".equals(family)) {            List<String> all = java.util.Arrays.asList(GraphicsEnvironment
                    .getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
            // When the named family is not installed, the base UI font is returned instead.
            if (!all.contains(family)) return uiFont;
        }
        // The result is always plain style, whatever style the base font has.
        return new Font(family, Font.PLAIN, uiFont.getSize());
    }
}
