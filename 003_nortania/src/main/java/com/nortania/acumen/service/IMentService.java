package com.nortania.acumen.service;

import com.nortania.acumen.pojo.MenuEntity;

/**
 * Parallels IMentItemService, but works on MenuEntity.
 */
public interface IMentService {

    /**
     * 添加会员菜单
     * @param menu {MenuEntity}
     * @return
     */
    Integer addMenu(MenuEntity menu);
}
