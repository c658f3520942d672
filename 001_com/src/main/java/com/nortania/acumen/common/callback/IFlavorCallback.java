package com.nortania.acumen.common.callback;

/**
 * 规格回调
 */
public interface IFlavorCallback {

    /**
     * 接收数据
     *
     * @param flavorName
     *            口味名称
     * @param flavorPrice
     *            口味加价
     */
    void comfirm(String flavorName, double flavorPrice);
}
