/*
 * Uploads one record that is already JSON to the server endpoint chosen by fun, and on a "1" reply
 * flags the local row keyed by id as uploaded. This lets callers hand many records to an executor
 * and read each result from its Future. call returns true only when a send got "1" and the local
 * update ran without throwing; any exception is printed and yields false.
 */
package com.nortania.acumen.upload;

import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.pojo.OperateLogEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.ui.GetSqlite;

import java.util.concurrent.Callable;

/**
 * 上传数据线程
 */
public class UploadThread implements Callable<Boolean> {

	public UploadEnum fun;
	public String data;
	public Integer id;
	
	public UploadThread(UploadEnum fun,String data,Integer id) {
		this.fun = fun;
		this.data = data;
		this.id = id;
	} 
	
	@Override
	public Boolean call() {
		try {
			switch (fun) {
				case order:
					//上传订单
					String send = Snippet.send(Config.absoluteIP+"/date/order", "json", data);
					if("1".equals(send)) {
						GetSqlite.getOrderService().updateIsUpload(id);
						return true;
					}
					break;
				case orderitem:
					//上传订单商品
					send = Snippet.send(Config.absoluteIP+"/date/orderitem", "json", data);
					 if("1".equals(send)) {
					    	//修改对应订单商品为已经上传
					    	GetSqlite.getOrderItemService().updateIsUpload(id);
					    	return true;
						}
					break;
				case orderpay:
					//上传订单支付方式
					String send2 = Snippet.send(Config.absoluteIP+"/date/orderpay", "json", data);
					if("1".equals(send2)) {
						
					}
					break;
				case paymentRecord:
					// This assigns the send declared in the order case, because all cases of a
					// switch body share one scope; a case that declares its own variable, as
					// orderpay does, needs a new name.
					send = Snippet.send(Config.absoluteIP+"/date/paymentRecord", "json", data);
					if("1".equals(send)) {
						PaymentRecordEntity updateRecord = new PaymentRecordEntity();
						updateRecord.setRecordId(id);
						updateRecord.setIsUpload(1);
						GetSqlite.getPaymentRecordService().updateByPrimaryKeySelective(updateRecord);
						return true;
					}
					break;
				case operateLog:
					//上传操作记录
					send = Snippet.send(Config.absoluteIP + "/date/operateLog", "json", data);
					if("1".equals(send)) {
						OperateLogEntity operateLog = new OperateLogEntity();
						operateLog.setIsUpload(1);
						operateLog.setLogId(id);
						GetSqlite.getOperateLogService().updateByPrimaryKeySelective(operateLog);
						return true;
					}
					break;
				default:
					break;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
