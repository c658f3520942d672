/*
 * Spring service, marked deprecated, that forwards order-payment reads and writes to its mapper.
 * Only selectByOrderId adds logic: it pins status and type filters onto the order id before going
 * through selectByParams. Upload handling lists payments with getOrderPayUpload and marks one by
 * id with updateUpload.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.OrderPayMapper;
import com.nortania.acumen.pojo.OrderPayEntity;
import com.nortania.acumen.service.IOrderPayService;
import com.nortania.acumen.utils.Utils;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Deprecated
public class OrderPayServiceImpl implements IOrderPayService{
	@Autowired
	private OrderPayMapper orderPayMapper;

	/**
	 * Returns nothing, unlike insert, so callers get no affected-row count.
	 */
	@Override
	public void insertSelective(OrderPayEntity orderPayEntity) {
		orderPayMapper.insertSelective(orderPayEntity);
	}

	@Override
	public Integer updateByPrimaryKeySelective(OrderPayEntity orderPayEntity) {

		return orderPayMapper.updateByPrimaryKeySelective(orderPayEntity);
	}

	@Override
	public List<OrderPayEntity> selectByParams(Map<String, Object> params) {
		return orderPayMapper.selectByParams(params);
	}

	@Override
	public List<OrderPayEntity> selectByOrderId(Integer orderId) {
		// Filters on orderId plus status 0 and type 0; rows with any other status or type are left
		// out.
		Map<String, Object> params = Utils.getMap("orderId", orderId);
		params.put("status", 0);
		params.put("type", 0);
		return selectByParams(params);
	}

	@Override
	public Integer deleteByPrimaryKey(Integer id) {
		return orderPayMapper.deleteByPrimaryKey(id);
	}

	@Override
	public Integer insert(OrderPayEntity record) {
		return orderPayMapper.insert(record);
	}

	@Override
	public OrderPayEntity selectByPrimaryKey(Integer id) {
		return orderPayMapper.selectByPrimaryKey(id);
	}

	@Override
	public Integer updateByPrimaryKey(OrderPayEntity record) {
		return orderPayMapper.updateByPrimaryKey(record);
	}

	@Override
	public List<OrderPayEntity> getOrderPayUpload() {
		return orderPayMapper.getOrderPayUpload();
	}

	@Override
	public void updateUpload(Integer id) {
		orderPayMapper.updateUpload(id);
	}

	/**
	 * Update keyed by order id instead of the primary key; returns the mapper's count.
	 */
	@Override
	public Integer updateByOrderId(OrderPayEntity orderPayEntity) {
		return orderPayMapper.updateByOrderId(orderPayEntity);
	}

}
