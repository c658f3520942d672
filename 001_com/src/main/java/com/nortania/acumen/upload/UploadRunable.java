/*
 * Pushes locally stored records to the server one at a time, and flags each one as uploaded in the
 * local SQLite store only when the server answers "1". All five methods follow the same path:
 * serialize the entity with fastjson, post it through Snippet.send to Config.absoluteIP plus a
 * path for that record type, then update the local row by its key. Orders and order items are
 * first stamped with the session's shop id, and orders also with the merchant id, so the session
 * must be set before calling. A row whose send does not return "1" stays unflagged, so a later
 * pass can pick it up again.
 */
package com.nortania.acumen.upload;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.pojo.EmployeeCommissionEntity;
import com.nortania.acumen.pojo.OperateLogEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.ui.GetSqlite;

import java.util.List;

import org.apache.http.ParseException;

public class UploadRunable {
	/**
	 * 上传订单
	 * @param orderEntities
	 */
	public static void orderUpload(List<OrderEntity>  orderEntities) {
		Integer id;
		try {
			for (OrderEntity orderEntity : orderEntities) {
				orderEntity.setShopid(Session.getShopId());
				orderEntity.setMerchantId(Session.getMerchantId());
				// The id is read before sending so that the matching local row can be flagged
				// after a "1" reply; only the id is passed to updateIsUpload, not the stamped
				// entity.
				id = orderEntity.getId();
				String send = Snippet.send(Config.absoluteIP+"/date/order", "json", JSON.toJSONString(orderEntity));
				if("1".equals(send)) {
					GetSqlite.getOrderService().updateIsUpload(id);
				}
			}
		} catch (ParseException e) {
			
			// A ParseException from any send leaves the whole loop, so items after the failing one
			// are not sent in this call and keep their not-uploaded state.
			e.printStackTrace();
		}
	}
	
	/**
	 * 上传订单商品详情
	 * @param orderItemEntities
	 */
	public static void orderItemUpload(List<OrderItemEntity>  orderItemEntities) {
		Integer id;
		try {
			for (OrderItemEntity orderItemEntity : orderItemEntities) {
				orderItemEntity.setShopid(Session.getShopId());
				id = orderItemEntity.getId();
				String send = Snippet.send(Config.absoluteIP+"/date/orderitem", "json", JSON.toJSONString(orderItemEntity));
				if("1".equals(send)) {
					GetSqlite.getOrderItemService().updateIsUpload(id);
				}
			}
		} catch (ParseException e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	 * 上传支付记录
	 * paymentRecordEntities
	 */
	public static void paymentRecordUpload(List<PaymentRecordEntity>  paymentRecordEntities) {
		try {
			for (PaymentRecordEntity e : paymentRecordEntities) {
				Integer id = e.getRecordId();
				String send = Snippet.send(Config.absoluteIP+"/date/paymentRecord", "json", JSON.toJSONString(e));
				if("1".equals(send)) {
					// A fresh entity carrying only the record id and isUpload=1 goes to the
					// update, rather than the entity that was sent.
					PaymentRecordEntity updateRecord = new PaymentRecordEntity();
					updateRecord.setRecordId(id);
					updateRecord.setIsUpload(1);
					GetSqlite.getPaymentRecordService().updateByPrimaryKeySelective(updateRecord);
				}
			}
		} catch (ParseException e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	 * 上传操作记录
	 * operateLogEntities
	 */
	public static void operateLogUpload(List<OperateLogEntity>  operateLogEntities) {
		OperateLogEntity operateLog;
		try {
			for (OperateLogEntity e : operateLogEntities) {
				Integer id = e.getLogId();
				String send = Snippet.send(Config.absoluteIP+"/date/operateLog", "json", JSON.toJSONString(e));
				if("1".equals(send)) {
					operateLog = new OperateLogEntity();
					operateLog.setIsUpload(1);
					operateLog.setLogId(id);
					GetSqlite.getOperateLogService().updateByPrimaryKeySelective(operateLog);
				}
			}
		} catch (ParseException e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	 * Same flow as paymentRecordUpload but keyed by getId; unlike orders, no shop id is stamped
	 * onto the entity before sending.
	 */
	public static void employeeCommissionUpload(List<EmployeeCommissionEntity> employeeCommissionEntities) {
		try {
			for (EmployeeCommissionEntity e : employeeCommissionEntities) {
				Integer id = e.getId();
				String send = Snippet.send(Config.absoluteIP+"/date/employeeCommission", "json", JSON.toJSONString(e));
				if("1".equals(send)) {
					EmployeeCommissionEntity updateEntity = new EmployeeCommissionEntity();
					updateEntity.setId(id);
					updateEntity.setIsUpload(1);
					GetSqlite.getEmployeeCommissionService().updateByPrimaryKeySelective(updateEntity);
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
}
