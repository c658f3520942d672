package com.nortania.acumen.common.callback;

/**
 * 回调函数
 */
public interface ICall {

    /**
     * 调用并执行自定义方法
     */
    void call();
}
