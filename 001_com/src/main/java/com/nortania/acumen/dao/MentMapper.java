/*
 * Declares one insert of a MenuEntity that returns an int.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.MenuEntity;

public interface MentMapper {

	int addMenu(MenuEntity menu);
}
