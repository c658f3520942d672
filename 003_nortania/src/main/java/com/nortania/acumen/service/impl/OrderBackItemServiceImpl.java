/*
 * Spring service for back-item (returned dish) records. It offers pass-through CRUD on the mapper,
 * an insert driven by a BackItemDto, and lookups by parameter map. selectByOrderId is the one
 * composed method: it narrows selectByParams to a single order.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.OrderBackItemMapper;
import com.nortania.acumen.dto.BackItemDto;
import com.nortania.acumen.pojo.OrderBackItemEntity;
import com.nortania.acumen.service.IOrderBackItemService;
import com.nortania.acumen.utils.Utils;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OrderBackItemServiceImpl implements IOrderBackItemService {

	@Autowired
	private OrderBackItemMapper orderBackItemMapper;

	@Override
	public Integer deleteByPrimaryKey(Integer id) {
		return orderBackItemMapper.deleteByPrimaryKey(id);
	}

	@Override
	public Integer insert(OrderBackItemEntity record) {
		return orderBackItemMapper.insert(record);
	}

	@Override
	public Integer insertSelective(OrderBackItemEntity record) {
		return orderBackItemMapper.insertSelective(record);
	}

	@Override
	public OrderBackItemEntity selectByPrimaryKey(Integer id) {
		return orderBackItemMapper.selectByPrimaryKey(id);
	}

	@Override
	public Integer updateByPrimaryKeySelective(OrderBackItemEntity record) {
		return orderBackItemMapper.updateByPrimaryKeySelective(record);
	}

	@Override
	public Integer updateByPrimaryKey(OrderBackItemEntity record) {
		return orderBackItemMapper.updateByPrimaryKey(record);
	}

	/**
	 * Insert built from a BackItemDto instead of an entity; the mapper's count is returned as is.
	 */
	@Override
	public Integer insertByOrderId(BackItemDto dto) {
		return orderBackItemMapper.insertByOrderId(dto);
	}

	@Override
	public List<OrderBackItemEntity> selectByParams(Map<String, Object> params) {
		return orderBackItemMapper.selectByParams(params);
	}

	//根据订单编辑查看退菜
	@Override
	public List<OrderBackItemEntity> selectByOrderId(Integer orderId) {
		// Uses a single orderId key, so any other filter that selectByParams supports stays unset.
		return selectByParams(Utils.getMap("orderId", orderId));
	}

}
