/*
 * Declares data-access calls for member records, exchanging MemberInfoDto objects; lookups take an
 * Integer id, a search map, or a type id.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.dto.MemberInfoDto;

import java.util.List;
import java.util.Map;

public interface MemberInfoEntityMapper {

	Integer deleteAll();

	Integer insertOrReplace(MemberInfoDto memberInfo);

	Integer updateByPrimaryKeySelective(MemberInfoDto memberInfoDto);

	MemberInfoDto selectByPrimaryKey(Integer id);

	List<MemberInfoDto> selectDtoByPrams(Map<String, Object> searchParams);

	List<MemberInfoDto> selectLevelsByMerchant(Integer typeId);

}
