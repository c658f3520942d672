package com.nortania.acumen.service;

import com.nortania.acumen.pojo.MentItemEntity;

/**
 * Single-method interface that adds a MentItemEntity and returns an Integer.
 */
public interface IMentItemService {

    /**
     * 添加会员菜单
     * @param menu {MentItemEntity}
     * @return
     */
    Integer addMenuItem(MentItemEntity menu);
}
