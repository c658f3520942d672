/*
 * Declares data-access calls for MemberLevelEntity rows: bulk delete, insert-or-replace, marking
 * one id deleted, and listing by merchant id.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.MemberLevelEntity;

import java.util.List;

public interface MemberLevelMapper {

	Integer deleteAll();

	Integer insertOrReplace(MemberLevelEntity level);

	Integer markDeleted(Integer id);

	List<MemberLevelEntity> selectByMerchant(Integer merchantId);

}
