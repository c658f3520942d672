/*
 * Adds a menu item by passing the entity to MentItemMapper.addMenuItem.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.MentItemMapper;
import com.nortania.acumen.pojo.MentItemEntity;
import com.nortania.acumen.service.IMentItemService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 菜单项服务类
 */
@Service
public class MentItemServiceImpl implements IMentItemService {

    @Autowired
    private MentItemMapper mentItemMapper;

    /**
     * 添加菜单项
     */
    @Override
    public int addMenuItem(MentItemEntity mentItem) {
        // The mapper's result is not used; the method returns 0 no matter what the insert
        // affected.
        mentItemMapper.addMenuItem(mentItem);
        return 0;
    }


}
