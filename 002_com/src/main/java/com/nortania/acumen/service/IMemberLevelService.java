/*
 * Declares member-level data operations: clear all, insert-or-replace, mark one level deleted by
 * id, and list levels per merchant.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.MemberLevelEntity;

import java.util.List;

public interface IMemberLevelService {
	Integer deleteAll();
	Integer insertOrReplace(MemberLevelEntity entity);
	Integer markDeleted(Integer id);
	List<MemberLevelEntity> selectByMerchant(Integer merchantid);
}
