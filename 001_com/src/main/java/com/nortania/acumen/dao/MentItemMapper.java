/*
 * Declares one void insert of a MentItemEntity.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.MentItemEntity;

public interface MentItemMapper {
    
	void addMenuItem(MentItemEntity menuItem);
}
