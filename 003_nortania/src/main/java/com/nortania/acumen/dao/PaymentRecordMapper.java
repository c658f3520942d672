/*
 * Payment records are handled here: insert, select, update and delete by Integer id, a
 * parameter-map query, a paged DTO query and a batch upload-status update.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dto.PaymentRecordDto;
import com.nortania.acumen.pojo.PaymentRecordEntity;

import java.util.List;
import java.util.Map;

public interface PaymentRecordMapper {
	
	int deleteByPrimaryKey(Integer id);


	int insert(PaymentRecordEntity record);

	
	/**
	 * If this is bound to an insert, the Integer is the affected-row count, not a generated key.
	 */
	Integer insertSelective(PaymentRecordEntity record);

	
	PaymentRecordEntity selectByPrimaryKey(Integer id);

	
	int updateByPrimaryKeySelective(PaymentRecordEntity record);


	int updateByPrimaryKey(PaymentRecordEntity record);
	
	List<PaymentRecordEntity>selectByParams(Map<String, Object> m);

	List<PaymentRecordDto>selectDtoByPage(Pages<?> pages);
	
	/**
	 * 批量更新状态不上传
	 */
	void updateUploadStatus(Map<String, Object> paramMap);
}
