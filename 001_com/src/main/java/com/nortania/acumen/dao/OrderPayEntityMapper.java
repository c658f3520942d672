/*
 * Declares a void save, an int-returning update and a map-filtered select for OrderPayEntity,
 * which OrderPayMapper also handles.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.OrderPayEntity;

import java.util.List;
import java.util.Map;

public interface OrderPayEntityMapper {

	void SaveorderPay(OrderPayEntity payEntity);
	
	int updateByEnitey(OrderPayEntity payEntity);
	
	List<OrderPayEntity> selectByParams(Map<String, Object> params);

}
