package com.nortania.acumen.common.callback;

import com.nortania.acumen.common.Pages;

import java.awt.event.MouseEvent;
import java.util.List;

/**
 * JScrollTable回调函数
 */
public interface IJScrollTableCallback<E> {
    /**
     * 查询数据
     * 
     * @param pages数据总量
     */
    List<E> select(Pages<?> pages);

    /**
     * 获取值
     * 
     * @param e数据行
     */
    String[] getRowData(E e);

    /**
     * 结果处理
     * 
     * @param resultData查询结果
     */
    void resultsHandle(List<E> resultData);

    /**
     * 处理鼠标点击事件
     * 
     * @param event事件
     */
    void mouseClicked(MouseEvent event);
}
