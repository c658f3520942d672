package com.nortania.acumen.common.callback;

/**
 * 回调函数 val->应答
 */
public interface ICallback<V> {

    /**
     * 接收数据
     * 
     * @param val数据
     */
    void confirm(V val);
}
