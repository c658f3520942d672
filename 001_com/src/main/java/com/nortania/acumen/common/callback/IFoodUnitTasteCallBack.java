package com.nortania.acumen.common.callback;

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
    void confirm(double unitPrice, double tMemberPrice, double qty,
            double amount, String foodUnitName, String taste, Integer foodUnitId,String remark);
}
