/*
 * Declares member-info data operations: clearing all rows, insert-or-replace, selective update by
 * key, and lookups by primary key, parameter map or merchant id.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.dto.MemberInfoDto;

import java.util.List;
import java.util.Map;

public interface IMemberInfoService {
	Integer deleteAll();
	Integer insertOrReplace(MemberInfoDto entity);
	Integer updateByPrimaryKeySelective(MemberInfoDto entity);
	MemberInfoDto selectByPrimaryKey(Integer id);
	List<MemberInfoDto> selectDtoByPrams(Map<String,Object> paras);
	List<MemberInfoDto> selectLevelsByMerchant(Integer merchantid);
}
