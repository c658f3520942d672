/*
 * Adds a menu through MentMapper and returns the menu's id.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.MentMapper;
import com.nortania.acumen.pojo.MenuEntity;
import com.nortania.acumen.service.IMentService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 菜单服务类
 */
@Service
public class MentServiceImpl implements IMentService {

    @Autowired
    private MentMapper mentMapper;

    /**
     * 添加菜单
     */
    @Override
    public int addMenu(MenuEntity menu) {
        mentMapper.addMenu(menu);
        // The id is read back from the same entity after the mapper call, so it is whatever value
        // the insert left in that object.
        return menu.getId();
    }


}
