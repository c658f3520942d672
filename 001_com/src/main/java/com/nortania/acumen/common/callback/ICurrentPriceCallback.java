package com.nortania.acumen.common.callback;

/**
 * 时价商品录入回调
 */
public interface ICurrentPriceCallback {
    /**
     * 菜品录点单
     *
     * @param foodUnitId
     *            单位
     */
    void confirm(double unitPrice, double tMemberPrice, double weightQty,
            double weightAmount, double preferentialWeight, String weightRemark, String weightText,
            Integer foodUnitId);
}
