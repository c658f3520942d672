package com.nortania.acumen.common.callback;

/**
 * 数量录入回调
 */
public interface INumberCallback {
    /**
     * 接收要显示的数据
     *
     * @param number
     *            数量
     */
    void confirm(double number);
}
