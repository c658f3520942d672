/*
 * Service over OrderBackItemMapper for order back items keyed by an Integer id. Standard CRUD
 * calls go straight to the mapper. insertByOrderId inserts from a BackItemDto. selectByOrderId
 * narrows selectByParams to a single order by building the parameter map itself. No locking or
 * transaction handling is added.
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
    public int deleteByPrimaryKey(Integer id) {
        return orderBackItemMapper.deleteByPrimaryKey(id);
    }

    @Override
    public int insert(OrderBackItemEntity record) {
        return orderBackItemMapper.insert(record);
    }

    @Override
    public int insertSelective(OrderBackItemEntity record) {
        return orderBackItemMapper.insertSelective(record);
    }

    @Override
    public OrderBackItemEntity selectByPrimaryKey(Integer id) {
        return orderBackItemMapper.selectByPrimaryKey(id);
    }

    @Override
    public int updateByPrimaryKeySelective(OrderBackItemEntity record) {
        return orderBackItemMapper.updateByPrimaryKeySelective(record);
    }

    @Override
    public int updateByPrimaryKey(OrderBackItemEntity record) {
        return orderBackItemMapper.updateByPrimaryKey(record);
    }

    @Override
    public int insertByOrderId(BackItemDto dto) {
        // Takes a BackItemDto rather than an entity, so the columns written come from the mapper's
        // statement for that DTO.
        return orderBackItemMapper.insertByOrderId(dto);
    }

    @Override
    public List<OrderBackItemEntity> selectByParams(Map<String, Object> params) {
        return orderBackItemMapper.selectByParams(params);
    }

    @Override
    public List<OrderBackItemEntity> selectByOrderId(Integer orderId) {
        // Builds a map holding only orderId (orderId 42 gives the single-key filter orderId=42)
        // and delegates to selectByParams, so both lookups share one query.
        return selectByParams(Utils.getMap("orderId",orderId));
    }
}
