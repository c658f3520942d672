/*
 * Spring service that hands each member-info operation straight to MemberInfoEntityMapper and
 * returns the mapper's result unchanged. It adds no checks, transactions or error handling, so
 * every behavior, including what an empty parameter map or a missing key returns, comes from the
 * mapper.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.MemberInfoEntityMapper;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.service.IMemberInfoService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MemberInfoServiceImpl implements IMemberInfoService {

	/**
	 * The only collaborator; all six methods delegate to it one-to-one.
	 */
	@Autowired
	private MemberInfoEntityMapper memberInfoEntityMapper;

	/**
	 * Returns the mapper's count as it stands and does not clear any related data itself.
	 */
	@Override
	public Integer deleteAll() {
		return memberInfoEntityMapper.deleteAll();
	}

	@Override
	public Integer insertOrReplace(MemberInfoDto record) {
		return memberInfoEntityMapper.insertOrReplace(record);
	}

	/**
	 * 选择更新会员信息
	 */
	@Override
	public Integer updateByPrimaryKeySelective(MemberInfoDto record) {
		return memberInfoEntityMapper.updateByPrimaryKeySelective(record);
	}

	/**
	 * 根据主键查询
	 */
	@Override
	public MemberInfoDto selectByPrimaryKey(Integer memberId) {
		return memberInfoEntityMapper.selectByPrimaryKey(memberId);
	}

	/**
	 * 查询会员列表
	 */
	@Override
	public List<MemberInfoDto> selectDtoByPrams(Map<String, Object> prams) {
		return memberInfoEntityMapper.selectDtoByPrams(prams);
	}

	/**
	 * 会员等级查询
	 */
	@Override
	public List<MemberInfoDto> selectLevelsByMerchant(Integer merchantId) {
		return memberInfoEntityMapper.selectLevelsByMerchant(merchantId);
	}

}
