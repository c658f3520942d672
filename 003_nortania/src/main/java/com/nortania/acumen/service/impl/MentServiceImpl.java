/*
 * Adds a menu through the mapper and returns the id found on the menu afterwards, which relies on
 * the mapper filling in the generated key.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.MentMapper;
import com.nortania.acumen.pojo.MenuEntity;
import com.nortania.acumen.service.IMentService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MentServiceImpl implements IMentService {

	@Autowired
	private MentMapper mentMapper;

	@Override
	public Integer addMenu(MenuEntity menu) {
		mentMapper.addMenu(menu);
		return menu.getId();
	}

}
