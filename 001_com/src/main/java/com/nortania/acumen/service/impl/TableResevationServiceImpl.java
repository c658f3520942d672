/*
 * Passes table reservation operations to TableResevationEntityMapper one to one; the service adds
 * no checks or transformations, so ids, nulls and counts behave exactly as the mapper does.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dao.TableResevationEntityMapper;
import com.nortania.acumen.dto.ResevationInfoDto;
import com.nortania.acumen.pojo.TableResevationEntity;
import com.nortania.acumen.service.ITableResevationService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TableResevationServiceImpl implements ITableResevationService {

	@Autowired
	private TableResevationEntityMapper tableResevationMapper;
	
	@Override
	public int deleteByPrimaryKey(Integer reservationId) {
		return tableResevationMapper.deleteByPrimaryKey(reservationId);
	}

	@Override
	public int insert(TableResevationEntity record) {
		return tableResevationMapper.insert(record);
	}

	@Override
	public int insertSelective(TableResevationEntity record) {
		// insertSelective and updateByPrimaryKeySelective are separate mapper calls from insert
		// and updateByPrimaryKey; which fields each writes is decided by the mapper.
		return tableResevationMapper.insertSelective(record);
	}

	@Override
	public TableResevationEntity selectByPrimaryKey(Integer reservationId) {
		return tableResevationMapper.selectByPrimaryKey(reservationId);
	}

	@Override
	public int updateByPrimaryKeySelective(TableResevationEntity record) {
		return tableResevationMapper.updateByPrimaryKeySelective(record);
	}

	@Override
	public int updateByPrimaryKey(TableResevationEntity record) {
		return tableResevationMapper.updateByPrimaryKey(record);
	}

	/**
	 * Paging values travel in the Pages object; results are ResevationInfoDto rows rather than
	 * TableResevationEntity.
	 */
	@Override
	public List<ResevationInfoDto> selectByPage(Pages<?> page) {
		return tableResevationMapper.selectByPage(page);
	}

	@Override
	public List<ResevationInfoDto> selectByParams(Map<String, Object> map) {
		// The list from the mapper is returned as is, with no filtering or copying here.
		List<ResevationInfoDto> tableResevationEntities = tableResevationMapper.selectByParams(map);
		return tableResevationEntities;
	}

}
