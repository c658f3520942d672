/*
 * Declares one call that adds a MenuEntity and returns an int result.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.MenuEntity;

/**
 * 菜单Service层接口
 */
public interface IMentService {

    int addMenu(MenuEntity menu);

}
