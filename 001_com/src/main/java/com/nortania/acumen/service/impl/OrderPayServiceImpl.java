/*
 * Service over OrderPayMapper for order payment records keyed by an Integer id, marked @Deprecated
 * so that the compiler warns any code that references the class. Nearly every method forwards to
 * the mapper unchanged. selectByOrderId builds a fixed filter and reuses selectByParams.
 * getOrderPayUpload and updateUpload expose the mapper's upload query and its per-record upload
 * update. No locking or transaction handling is added.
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
public class OrderPayServiceImpl implements IOrderPayService {

    @Autowired
    private OrderPayMapper orderPayMapper;

    @Override
    public void insertSelective(OrderPayEntity orderPayEntity) {
         // The mapper's result is dropped, so callers get no row count from this insert.
         orderPayMapper.insertSelective(orderPayEntity);
    }

    @Override
    public int updateByPrimaryKeySelective(OrderPayEntity orderPayEntity) {
        return orderPayMapper.updateByPrimaryKeySelective(orderPayEntity);
    }

    @Override
    public List<OrderPayEntity> selectByParams(Map<String, Object> params) {
        return orderPayMapper.selectByParams(params);
    }

    @Override
    public List<OrderPayEntity> selectByOrderId(Integer orderId) {
        // Narrows the order's payments with status 0 and type 0; how these values filter rows is
        // defined in the mapper's query.
        Map<String,Object> params = Utils.getMap("orderId",orderId);
        params.put("status",0);
        params.put("type",0);
        return selectByParams(params);
    }

    @Override
    public int deleteByPrimaryKey(Integer id) {
        return orderPayMapper.deleteByPrimaryKey(id);
    }

    @Override
    public int insert(OrderPayEntity record) {
        return orderPayMapper.insert(record);
    }

    @Override
    public OrderPayEntity selectByPrimaryKey(Integer id) {
        return orderPayMapper.selectByPrimaryKey(id);
    }

    @Override
    public int updateByPrimaryKey(OrderPayEntity record) {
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

	@Override
	public int updateByOrderId(OrderPayEntity orderPayEntity) {
		return orderPayMapper.updateByOrderId(orderPayEntity);
	}
}
