package com.nortania.acumen.conifg;

import com.nortania.acumen.i18n.I18n;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Every font below is built once, when this class initializes, from the resolved FONT_NAMES and
 * FONT_SIZES; later edits to either array do not change these fonts.
 */
public class FontConfig {

    // Font family table; the index picks the family used by each group of fonts below.
    // At boot, any family that cannot render the current UI language's script is swapped for an installed
    // substitute (resolveFamily below).
    public static String[] FONT_NAMES = {"微软雅黑", "微软雅黑", "楷体", "微软雅黑", "Microsoft YaHei UI", "微软雅黑", "微软雅黑", "新宋体"};
    /**
     * Fonts pick a size by index, not by value: index 0 is 8, index 8 is 16, index 12 is 20, index
     * 22 is 40. Inserting a size shifts every index after it and breaks the _N field names.
     */
    public static Integer[] FONT_SIZES = {8, 9, 10,11, 12, 13, 14, 15, 16, 17, 18, 19,20,22,24,26,28,30,32,34,36,38,40};

    static {
        // Resolve each family before the fonts below are built from the table.
        for (int i = 0; i < FONT_NAMES.length; i++) {
            // This block must stay above the font fields, because static initializers run in text
            // order. It works only while "installed" has no initializer, which would otherwise
            // reset the set loaded here to its own value.
            FONT_NAMES[i] = resolveFamily(FONT_NAMES[i]);
        }
    }

    //基本字体
    public static final Font baseFont = new Font(FONT_NAMES[0], Font.PLAIN, FONT_SIZES[8]);
    //14号字体
    public static final Font baseFont_14 = new Font(FONT_NAMES[0], Font.PLAIN, FONT_SIZES[6]);
    //15号字体
    public static final Font baseFont_15 = new Font(FONT_NAMES[0], Font.PLAIN, FONT_SIZES[7]);
    //16号字体
    public static final Font baseFont_16 = new Font(FONT_NAMES[0], Font.PLAIN, FONT_SIZES[8]);
    //17号字体
    public static final Font baseFont_17 = new Font(FONT_NAMES[0], Font.PLAIN, FONT_SIZES[9]);
    //18号字体
    public static final Font baseFont_18 = new Font(FONT_NAMES[0], Font.PLAIN, FONT_SIZES[10]);
    //11号字体
    public static final Font baseFont_11 = new Font(FONT_NAMES[0], Font.PLAIN, FONT_SIZES[3]);
    //12号字体
    public static final Font baseFont_12 = new Font(FONT_NAMES[0], Font.PLAIN, FONT_SIZES[4]);
    //13号字体
    public static final Font baseFont_13 = new Font(FONT_NAMES[0], Font.PLAIN, FONT_SIZES[5]);
    //9号字体
    public static final Font baseFont_9 = new Font(FONT_NAMES[0], Font.PLAIN, FONT_SIZES[1]);
    //10号字体
    public static final Font baseFont_10 = new Font(FONT_NAMES[0], Font.PLAIN, FONT_SIZES[2]);
    //8号字体
    public static final Font baseFont_8 = new Font(FONT_NAMES[0], Font.PLAIN, FONT_SIZES[0]);

    //20号字体
    public static final Font baseFont_20 = new Font(FONT_NAMES[0], Font.PLAIN, FONT_SIZES[12]);
    //22号字体
    public static final Font baseFont_22 = new Font(FONT_NAMES[0], Font.PLAIN, FONT_SIZES[13]);
    //24号字体
    public static final Font baseFont_24 = new Font(FONT_NAMES[0], Font.PLAIN, FONT_SIZES[14]);
    //28号字体
    public static final Font baseFont_28 = new Font(FONT_NAMES[0], Font.PLAIN, FONT_SIZES[16]);
    //36号字体
    public static final Font baseFont_36 = new Font(FONT_NAMES[0], Font.PLAIN, FONT_SIZES[20]);
    //40号字体
    public static final Font baseFont_40 = new Font(FONT_NAMES[0], Font.PLAIN, FONT_SIZES[22]);


    //8号字体
    public static final Font baseBoldFont_8 = new Font(FONT_NAMES[0], Font.BOLD, FONT_SIZES[0]);
    //9号字体
    public static final Font baseBoldFont_9 = new Font(FONT_NAMES[0], Font.BOLD, FONT_SIZES[1]);
    //10号字体
    public static final Font baseBoldFont_10 = new Font(FONT_NAMES[0], Font.BOLD, FONT_SIZES[2]);
    //11号字体
    public static final Font baseBoldFont_11 = new Font(FONT_NAMES[0], Font.BOLD, FONT_SIZES[3]);
    //12号字体
    public static final Font baseBoldFont_12 = new Font(FONT_NAMES[0], Font.BOLD, FONT_SIZES[4]);
    //13号字体
    public static final Font baseBoldFont_13 = new Font(FONT_NAMES[0], Font.BOLD, FONT_SIZES[5]);
    //14号字体
    public static final Font baseBoldFont_14 = new Font(FONT_NAMES[0], Font.BOLD, FONT_SIZES[6]);
    //15号字体
    public static final Font baseBoldFont_15 = new Font(FONT_NAMES[0], Font.BOLD, FONT_SIZES[7]);
    //18号字体
    public static final Font baseBoldFont_18 = new Font(FONT_NAMES[0], Font.BOLD, FONT_SIZES[10]);
    //20号字体
    public static final Font baseBoldFont_20 = new Font(FONT_NAMES[0], Font.BOLD, FONT_SIZES[12]);
    //22号字体
    public static final Font baseBoldFont_22 = new Font(FONT_NAMES[0], Font.BOLD, FONT_SIZES[13]);
    //24号字体
    public static final Font baseBoldFont_24 = new Font(FONT_NAMES[0], Font.BOLD, FONT_SIZES[14]);
    //30号字体
    public static final Font baseBoldFont_30 = new Font(FONT_NAMES[0], Font.BOLD, FONT_SIZES[17]);

    //微软雅黑字体
    public static final Font yaheiFont_14 = new Font(FONT_NAMES[4], Font.PLAIN, FONT_SIZES[6]);
    //微软雅黑字体
    public static final Font yaheiFont_15 = new Font(FONT_NAMES[4], Font.PLAIN, FONT_SIZES[7]);
    //微软雅黑字体
    public static final Font yaheiFont_16 = new Font(FONT_NAMES[4], Font.PLAIN, FONT_SIZES[8]);
    //微软雅黑字体
    public static final Font yaheiFont_17 = new Font(FONT_NAMES[4], Font.PLAIN, FONT_SIZES[9]);
    //微软雅黑字体
    public static final Font yaheiFont_18 = new Font(FONT_NAMES[4], Font.PLAIN, FONT_SIZES[10]);
    //微软雅黑字体
    public static final Font yaheiFont_8 = new Font(FONT_NAMES[4], Font.PLAIN, FONT_SIZES[0]);
    //微软雅黑字体
    public static final Font yaheiFont_10 = new Font(FONT_NAMES[4], Font.PLAIN, FONT_SIZES[2]);
    //微软雅黑字体
    public static final Font yaheiFont_11 = new Font(FONT_NAMES[4], Font.PLAIN, FONT_SIZES[3]);
    //微软雅黑字体
    public static final Font yaheiFont_12 = new Font(FONT_NAMES[4], Font.PLAIN, FONT_SIZES[4]);
    //微软雅黑字体(加粗）
    public static final Font yaheiBoldFont_16 = new Font(FONT_NAMES[4], Font.BOLD, FONT_SIZES[8]);
    //微软雅黑字体(加粗）
    public static final Font yaheiBoldFont_17 = new Font(FONT_NAMES[4], Font.BOLD, FONT_SIZES[9]);
    //微软雅黑字体(加粗）
    public static final Font yaheiBoldFont_12 = new Font(FONT_NAMES[4], Font.BOLD, FONT_SIZES[4]);
    //微软雅黑字体(加粗）
    public static final Font yaheiBoldFont_10 = new Font(FONT_NAMES[4], Font.BOLD, FONT_SIZES[2]);
    //微软雅黑字体(加粗）
    public static final Font yaheiBoldFont_13 = new Font(FONT_NAMES[4], Font.BOLD, FONT_SIZES[5]);
    //微软雅黑字体(加粗）
    public static final Font yaheiBoldFont_14 = new Font(FONT_NAMES[4], Font.BOLD, FONT_SIZES[6]);
    //微软雅黑字体(加粗）
    public static final Font yaheiBoldFont_15 = new Font(FONT_NAMES[4], Font.BOLD, FONT_SIZES[7]);
    //微软雅黑字体(加粗）
    public static final Font yaheiBoldFont_18 = new Font(FONT_NAMES[4], Font.BOLD, FONT_SIZES[10]);
    //微软雅黑字体
    public static final Font yaheiFont_20 = new Font(FONT_NAMES[4], Font.PLAIN, FONT_SIZES[12]);
    //微软雅黑字体
    public static final Font yaheiFont_22 = new Font(FONT_NAMES[4], Font.PLAIN, FONT_SIZES[13]);
    //微软雅黑字体
    public static final Font yaheiFont_24 = new Font(FONT_NAMES[4], Font.PLAIN, FONT_SIZES[14]);
    //微软雅黑字体(加粗）
    public static final Font yaheiBoldFont_20 = new Font(FONT_NAMES[4], Font.BOLD, FONT_SIZES[12]);
    //微软雅黑字体(加粗）
    public static final Font yaheiBoldFont_22 = new Font(FONT_NAMES[4], Font.BOLD, FONT_SIZES[13]);
    //微软雅黑字体(加粗）
    public static final Font yaheiBoldFont_24 = new Font(FONT_NAMES[4], Font.BOLD, FONT_SIZES[14]);
    //微软雅黑字体(加粗）
    public static final Font yaheiBoldFont_30 = new Font(FONT_NAMES[4], Font.BOLD, FONT_SIZES[17]);
    //微软雅黑字体(加粗）
    public static final Font yaheiBoldFont_32 = new Font(FONT_NAMES[4], Font.BOLD, FONT_SIZES[18]);
    //微软雅黑字体(加粗）
    public static final Font yaheiBoldFont_36 = new Font(FONT_NAMES[4], Font.BOLD, FONT_SIZES[20]);


    //楷体字体
    public static final Font italicsFont_14 = new Font(FONT_NAMES[2], Font.PLAIN, FONT_SIZES[6]);
    //楷体字体
    public static final Font italicsFont_16 = new Font(FONT_NAMES[2], Font.PLAIN, FONT_SIZES[8]);
    //楷体字体
    public static final Font italicsFont_18 = new Font(FONT_NAMES[2], Font.PLAIN, FONT_SIZES[10]);
    //楷体字体
    public static final Font italicsFont_20 = new Font(FONT_NAMES[2], Font.PLAIN, FONT_SIZES[12]);
    /**
     * Same family as the italics fonts (index 2), but bold.
     */
    public static final Font italicsBoldFont_20 = new Font(FONT_NAMES[2], Font.BOLD, FONT_SIZES[12]);
    //楷体字体
    public static final Font italicsFont_22 = new Font(FONT_NAMES[2], Font.PLAIN, FONT_SIZES[13]);
    //楷体字体
    public static final Font italicsFont_24 = new Font(FONT_NAMES[2], Font.PLAIN, FONT_SIZES[14]);

    /**
     * The "black" fonts take family index 3.
     */
    public static final Font blackBoldFont_9 = new Font(FONT_NAMES[3], Font.BOLD, FONT_SIZES[1]);
    public static final Font blackBoldFont_10 = new Font(FONT_NAMES[3], Font.BOLD, FONT_SIZES[2]);
    public static final Font blackBoldFont_11 = new Font(FONT_NAMES[3], Font.BOLD, FONT_SIZES[3]);
    public static final Font blackBoldFont_13 = new Font(FONT_NAMES[3], Font.BOLD, FONT_SIZES[5]);
    public static final Font blackBoldFont_15 = new Font(FONT_NAMES[3], Font.BOLD, FONT_SIZES[7]);
    public static final Font blackFont_8 = new Font(FONT_NAMES[3], Font.PLAIN, FONT_SIZES[0]);
    public static final Font blackFont_14 = new Font(FONT_NAMES[3], Font.PLAIN, FONT_SIZES[6]);
    public static final Font blackFont_16 = new Font(FONT_NAMES[3], Font.PLAIN, FONT_SIZES[8]);
    public static final Font blackFont_18 = new Font(FONT_NAMES[3], Font.PLAIN, FONT_SIZES[10]);
    public static final Font blackFont_20 = new Font(FONT_NAMES[3], Font.PLAIN, FONT_SIZES[12]);


    /**
     * The "round" fonts take family index 5.
     */
    public static final Font roundFont_15 = new Font(FONT_NAMES[5], Font.PLAIN, FONT_SIZES[7]);
    public static final Font roundFont_16 = new Font(FONT_NAMES[5], Font.PLAIN, FONT_SIZES[8]);
    public static final Font roundFont_17 = new Font(FONT_NAMES[5], Font.PLAIN, FONT_SIZES[9]);
    public static final Font roundFont_20 = new Font(FONT_NAMES[5], Font.PLAIN, FONT_SIZES[12]);
    public static final Font roundFont_24 = new Font(FONT_NAMES[5], Font.PLAIN, FONT_SIZES[14]);
    public static final Font roundFont_26 = new Font(FONT_NAMES[5], Font.PLAIN, FONT_SIZES[15]);

    public static final Font roundBoldFont_15 = new Font(FONT_NAMES[5], Font.BOLD, FONT_SIZES[7]);
    public static final Font roundBoldFont_16 = new Font(FONT_NAMES[5], Font.BOLD, FONT_SIZES[8]);

    /**
     * The "contour" fonts take family index 6.
     */
    public static final Font contourBoldFont_15 = new Font(FONT_NAMES[6], Font.BOLD, FONT_SIZES[7]);
    public static final Font contourBoldFont_16 = new Font(FONT_NAMES[6], Font.BOLD, FONT_SIZES[8]);
    public static final Font contourBoldFont_17 = new Font(FONT_NAMES[6], Font.BOLD, FONT_SIZES[9]);
    public static final Font contourBoldFont_18 = new Font(FONT_NAMES[6], Font.BOLD, FONT_SIZES[10]);
    public static final Font contourBoldFont_20 = new Font(FONT_NAMES[6], Font.BOLD, FONT_SIZES[12]);
    public static final Font contourBoldFont_22 = new Font(FONT_NAMES[6], Font.BOLD, FONT_SIZES[13]);
    public static final Font contourBoldFont_24 = new Font(FONT_NAMES[6], Font.BOLD, FONT_SIZES[14]);

    //新宋体
    public static final Font imitationBoldFont_16 = new Font(FONT_NAMES[7], Font.BOLD, FONT_SIZES[8]);
    //新宋体
    public static final Font imitationBoldFont_18 = new Font(FONT_NAMES[7], Font.BOLD, FONT_SIZES[10]);

    // ===== Script-fallback resolution =====
    //
    // Each family in FONT_NAMES is checked once, when this class initializes, against a sample string in the
    // current UI language's script. A family that is installed and can draw the sample is kept; otherwise the
    // first installed candidate for that script that can draw it is used instead. Languages without a sample
    // leave the table unchanged.
    private static Set<String> installed;

    /** Returns {@code preferred} unchanged if it can draw the active UI language's script, otherwise the first
     *  installed candidate that can; {@code preferred} if none can. */
    public static String resolveFamily(String preferred) {
        // The language is read again on every call, but the fonts above only see the language
        // active at class initialization.
        String code = uiLang();
        String sample = sampleOf(code);
        // Any code without a sample, including the zh_CN default, keeps the preferred family even
        // if it is not installed.
        if (sample == null) return preferred; // no sample for this language: no action
        if (canDisplay(preferred, sample)) return preferred;
        // The candidate order is the priority order: the first installed candidate that draws the
        // whole sample wins.
        for (String candidate : candidatesOf(code)) {
            if (canDisplay(candidate, sample)) return candidate;
        }
        return preferred; // no installed candidate: leave untouched
    }

    private static String uiLang() {
        try {
            String code = I18n.currentCode();
            // A null code is treated as zh_CN, which has no sample, so the table is left
            // unchanged.
            return code == null ? "zh_CN" : code;
        } catch (Throwable ignore) {
            // Throwable also covers errors raised while I18n itself is still initializing.
            return "zh_CN"; // I18n not ready yet: assume default
        }
    }

    /** A representative string in the script of {@code lang}; {@code null} for other languages (no action). */
    private static String sampleOf(String lang) {
        // Matching is on the exact code, so "ko_KR" does not match "ko". This is never null,
        // because uiLang always returns a value.
        switch (lang) {
            case "ko": return "테이블";
            case "ar": return "العربية";
            case "he": return "שולחן";
            case "ug": return "ئۇستەل";
            case "th": return "โต๊ะ";
            case "km": return "តុ";
            case "my": return "စားပွဲ";
            case "lo": return "ໂຕະ";
            default:   return null;
        }
    }

    /** Substitutes to try, in order, per script. */
    private static String[] candidatesOf(String lang) {
        // Keep these codes in step with sampleOf. Candidates for a code with no sample are never
        // tried, and a sample with no candidates only tests the preferred family.
        switch (lang) {
            case "ko": return new String[]{"Malgun Gothic", "Microsoft YaHei UI"};
            case "ar": case "he": case "ug":
                return new String[]{"Segoe UI", "Tahoma", "Arial"};
            case "th": return new String[]{"Leelawadee UI", "Tahoma", "Segoe UI"};
            case "km": return new String[]{"Leelawadee UI", "Khmer UI", "Tahoma"};
            case "my": return new String[]{"Myanmar Text", "Leelawadee UI", "Tahoma"};
            case "lo": return new String[]{"Leelawadee UI", "DokChampa", "Tahoma"};
            default:   return new String[0];
        }
    }

    /** Usable = family installed AND can draw the sample string. */
    private static boolean canDisplay(String family, String sample) {
        // A null or blank family is never usable.
        if (family == null || family.trim().isEmpty()) return false;
        // The family list is loaded on first use and then reused, so fonts installed later are not
        // seen.
        if (installed == null) installed = loadInstalled();
        // The lookup is trimmed and case-insensitive. Locale.ROOT keeps the lowercasing
        // independent of the default locale.
        if (!installed.contains(family.trim().toLowerCase(Locale.ROOT))) return false;
        // The installed check has to come first, because a Font made with an unknown family falls
        // back to a logical font that may still draw the sample. canDisplayUpTo returns -1 only
        // when every character can be drawn. The size does not affect glyph coverage.
        return new Font(family, Font.PLAIN, 14).canDisplayUpTo(sample) < 0;
    }

    private static Set<String> loadInstalled() {
        Set<String> set = new HashSet<>();
        try {
            // The names are stored lowercased to match the lookup in canDisplay.
            for (String f : GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()) {
                set.add(f.toLowerCase(Locale.ROOT));
            }
        } catch (Throwable ignore) {
            // no font list available: treat nothing as installed (resolver then leaves families unchanged)
        }
        // If the list failed to load, this set is empty, so canDisplay is always false and every
        // family stays as preferred.
        return set;
    }

}
