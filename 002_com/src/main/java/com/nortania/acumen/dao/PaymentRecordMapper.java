/*
 * Declares data-access calls for payment records. It offers CRUD by primary key, with full and
 * selective insert and update variants, filtered lists from a search map, and paged
 * PaymentRecordDto results. Upload status and error-count calls match those on the order mappers.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dto.PaymentRecordDto;
import com.nortania.acumen.pojo.PaymentRecordEntity;

import java.util.List;
import java.util.Map;

public interface PaymentRecordMapper {
	Integer deleteByPrimaryKey(Integer id);

	Integer insert(PaymentRecordEntity record);

	Integer insertSelective(PaymentRecordEntity record);

	PaymentRecordEntity selectByPrimaryKey(Integer id);

	Integer updateByPrimaryKeySelective(PaymentRecordEntity record);

	Integer updateByPrimaryKey(PaymentRecordEntity record);

	List<PaymentRecordEntity> selectByParams(Map<String, Object> searchParams);

	List<PaymentRecordDto> selectDtoByPage(Pages<?> page);

	/**
	 * 修改支付记录的上传状态
	 * @param map
	 */
	void updateUploadStatus(Map<String, Object> map);

	void addUploadErrorCount(Integer id);

	void resetUploadErrorCount();
}
