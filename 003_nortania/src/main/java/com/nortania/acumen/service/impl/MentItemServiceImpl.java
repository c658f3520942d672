/*
 * Adds a menu item through the mapper; addMenuItem always reports 0, whatever the mapper did, so
 * its return value carries no id or row count.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.MentItemMapper;
import com.nortania.acumen.pojo.MentItemEntity;
import com.nortania.acumen.service.IMentItemService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MentItemServiceImpl implements IMentItemService {

	@Autowired
	private MentItemMapper mentItemMapper;

	@Override
	public Integer addMenuItem(MentItemEntity mentItem) {
		mentItemMapper.addMenuItem(mentItem);
		return 0;
	}

}
