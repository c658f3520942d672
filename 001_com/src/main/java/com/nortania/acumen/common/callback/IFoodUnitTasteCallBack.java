package com.nortania.acumen.common.callback;

import java.math.BigDecimal;

/**
 * 菜品多单位口味选定回调
 */
public interface IFoodUnitTasteCallBack {
    /**
     * 菜品录点单
     *
     * @param foodUnitId
     *            单位
     */
    void confirm(BigDecimal qty, BigDecimal unitPrice, BigDecimal amount,
            BigDecimal tasteCost, String taste, String foodUnitName, Integer foodUnitId,String remark);
}
