/*
 * Declares one call that adds a MentItemEntity and returns an int result.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.MentItemEntity;

/**
 * 菜单项Service层接口
 */
public interface IMentItemService {

    int addMenuItem(MentItemEntity mentItem);

}
