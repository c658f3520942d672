/*
 * Holds fixed labels used in printed output; three go through I18n.t, the rest stay literal text.
 */
package com.nortania.acumen.conifg;

import com.nortania.acumen.i18n.I18n;

public class PrintFieldNameConfig {
    public static final String SET_MEAL_NAME = "套菜名称";

    /**
     * I18n.t runs once, when this class initializes, so later language switches leave these labels
     * unchanged.
     */
    public static final String GIVE_NAME = I18n.t("赠送");

    public static final String DEFAULT_NAME = I18n.t("默认");

    public static final String GIVE_FOOD_NAME = "赠菜";

    public static final String RETURN_FOOD_NAME = I18n.t("退菜");

    public static final String PRINT_MEAL_TIP_NAME = "(套)";
    public static final String PRINT_MEAL_PREFIX_NAME = "  -";

}
