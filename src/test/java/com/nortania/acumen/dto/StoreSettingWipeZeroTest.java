/*
 * Checks StoreSettingDto.getWipeZero for styles 0 to 9 by building a setting with one style and
 * comparing the result by numeric value.
 */
package com.nortania.acumen.dto;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

/**
 * 结账抹零规则（店铺设置 WIPE_ZERO）：结账界面按此把应付金额抹零。
 */
public class StoreSettingWipeZeroTest {

    private static BigDecimal wipe(int style, String amount) {
        StoreSettingDto setting = new StoreSettingDto();
        setting.setWipeZero(style);
        return setting.getWipeZero(new BigDecimal(amount));
    }

    private static void assertAmount(String expected, BigDecimal actual) {
        // compareTo rather than equals, so scale is ignored: 37 matches 37.00 and 4.80 matches
        // 4.8.
        assertEquals(expected + " != " + actual, 0, new BigDecimal(expected).compareTo(actual));
    }

    @Test
    public void roundsToYuanAndJiao() {
        // Style 1 takes 36.50 to 37, style 2 drops 36.90 to 36, style 3 lifts 36.10 to 37; styles
        // 4 to 6 do the same at one decimal place, e.g. 36.35 to 36.4 under style 4.
        assertAmount("37", wipe(1, "36.50"));
        assertAmount("36", wipe(2, "36.90"));
        assertAmount("37", wipe(3, "36.10"));
        assertAmount("36.4", wipe(4, "36.35"));
        assertAmount("36.3", wipe(5, "36.39"));
        assertAmount("36.4", wipe(6, "36.31"));
    }

    @Test
    public void cutsToFivesTensAndHundreds() {
        // Style 7 cuts down to a multiple of 5 (27.80 to 25), style 8 to a multiple of 10 (37.60
        // to 30), style 9 to a multiple of 100 (256.30 to 200).
        assertAmount("20", wipe(7, "23.40"));
        assertAmount("25", wipe(7, "27.80"));
        assertAmount("30", wipe(8, "37.60"));
        assertAmount("200", wipe(9, "256.30"));
        // 低于门槛的金额不抹
        assertAmount("4.80", wipe(7, "4.80"));
    }

    @Test
    public void offOrNonPositiveKeepsAmount() {
        assertAmount("36.35", wipe(0, "36.35"));
        // Style 0 leaves the amount unchanged, and a negative amount is returned as is even under
        // style 2.
        assertAmount("-3.50", wipe(2, "-3.50"));
    }
}
