/*
 * Pushes locally stored records to the server in an endless polling loop run by the constructor.
 * Each pass reads the unsent rows of orders, order items, payment records, operate logs, employee
 * commissions and shift records, posts them one by one, and flags a row as uploaded only when the
 * server replies exactly "1", so any other reply leaves it for the next pass. Goods sales then go
 * out as one batch, the loop sleeps three seconds and records lastUploadTime. Each table sits in
 * its own try block, so a failure in one does not stop the others in that pass.
 */
package com.nortania.acumen.upload;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.dto.GoodsStockDetailDto;
import com.nortania.acumen.pojo.EmployeeCommissionEntity;
import com.nortania.acumen.pojo.GoodsSalesEntity;
import com.nortania.acumen.pojo.OperateLogEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.ShiftRecordEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.Utils;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Upload {

	/**
	 * 上次上传完成的时间
	 */
	public static String lastUploadTime;

	private static Logger log = LoggerFactory.getLogger("UploadLogOutput");

	public Upload() {
		// There is no break, so the thread that constructs an Upload stays inside this loop.
		while (true) {
			log.debug("Requery to upload");
			try {
				List<OrderEntity> orders=GetSqlite.getOrderService().getOrderUpload();
				if(orders.size()>0) {
					log.debug(String.format("OrderData not upload[%d]", orders.size()));
				}
				if(Utils.isNotEmpty(orders)) {
					for(OrderEntity orderEntity:orders){
						// Shop and merchant ids come from the current session at send time, not
						// from the stored row.
						orderEntity.setShopid(Session.getShopId());
						orderEntity.setMerchantId(Session.getMerchantId()); //添加商家ID
						String send = Snippet.send(Config.absoluteIP + "/date/order", "json",
								JSON.toJSONString(orderEntity));
						// Snippet returns "0" on errors, so a failed send leaves the order
						// unflagged and it is sent again next pass.
						if("1".equals(send)) {
							GetSqlite.getOrderService().updateIsUpload(orderEntity.getId());
							System.out.println(("orders--"+send));
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				log.debug("orders 表数据上传失败", e);
			}

			try {
				//查询未上传
				List<OrderItemEntity> item = GetSqlite.getOrderItemService().getOrderItemUpload();
                if(item.size()>0) {
                	log.debug(String.format("ItemData not upload[%d]", item.size()));
                }
				if(Utils.isNotEmpty(item)) {
					for(OrderItemEntity orderItemEntity:item) {
						orderItemEntity.setShopid(Session.getShopId());
						//上传到服务端
						String send = Snippet.send(Config.absoluteIP + "/date/orderitem", "json",
								JSON.toJSONString(orderItemEntity));
						if("1".equals(send)) {
							GetSqlite.getOrderItemService().updateIsUpload(orderItemEntity.getId());
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				log.debug("orderItems 表数据上传失败", e);
			}
			
		try {
			//未上传的支付记录
			List<PaymentRecordEntity> paymentRecords = GetSqlite.getPaymentRecordService().selectNotUpload();
			if(paymentRecords.size()>0) {
				log.debug(String.format("PaymentData not upload[%d]", paymentRecords.size()));
			}
			if (Utils.isNotEmpty(paymentRecords)) {
				for(PaymentRecordEntity paymentRecord : paymentRecords) {
					//和服务器通讯，上传数据
					String send = Snippet.send(Config.absoluteIP + "/date/paymentRecord", "json",
							JSON.toJSONString(paymentRecord));
					if("1".equals(send)) {
						//上传成功后，更新数据
						PaymentRecordEntity updateRecord = new PaymentRecordEntity();
						// The update entity carries only the key and the upload flag, not the
						// fields of the record that was sent.
						updateRecord.setRecordId(paymentRecord.getRecordId());
						updateRecord.setIsUpload(1);
						GetSqlite.getPaymentRecordService().updateByPrimaryKeySelective(updateRecord);
						
						System.out.println("paymentRecord--"+send);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.debug("payment_record 表数据上传失败", e);
		}
			
			try {
				//未上传的操作记录
				List<OperateLogEntity> operateLogs = GetSqlite.getOperateLogService().selectNotUpload();
				if(operateLogs.size()>0) {
					log.debug(String.format("OperateData not upload[%d]", operateLogs.size()));
				}
				if (Utils.isNotEmpty(operateLogs)) {
					for(OperateLogEntity operateLog : operateLogs) {
						//设置商户id
						operateLog.setShopId(Session.getShopId());
						operateLog.setMerchantId(Session.getMerchantId());
						//和服务器通讯，上传数据
						String send = Snippet.send(Config.absoluteIP + "/date/operateLog", "json",
								JSON.toJSONString(operateLog));
						if("1".equals(send)) {
							//上传成功后，更新数据
							OperateLogEntity operateLogEntity = new OperateLogEntity();
							operateLogEntity.setIsUpload(1);
							operateLogEntity.setLogId(operateLog.getLogId());
							GetSqlite.getOperateLogService().updateByPrimaryKeySelective(operateLogEntity);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				log.debug("operate_log 表数据上传失败", e);
			}
		try {
			//未上传的员工提成记录
			List<EmployeeCommissionEntity> employeeCommissions = GetSqlite.getEmployeeCommissionService().selectNotUpload();
			if (Utils.isNotEmpty(employeeCommissions)) {
				for (EmployeeCommissionEntity entity : employeeCommissions) {
					//和服务器通讯，上传数据
					String send = Snippet.send(Config.absoluteIP + "/date/employeeCommission", "json",
							JSON.toJSONString(entity));
					if ("1".equals(send)) {
						//上传成功后，更新数据
						EmployeeCommissionEntity updateEntity = new EmployeeCommissionEntity();
						updateEntity.setId(entity.getId());
						updateEntity.setIsUpload(1);
						GetSqlite.getEmployeeCommissionService().updateByPrimaryKeySelective(updateEntity);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.debug("employee_commission 表数据上传失败");
		}
		try {
			//未上传的交班记录
			List<ShiftRecordEntity> shiftRecords = GetSqlite.getShiftRecordService().selectNotUpload();
			if (Utils.isNotEmpty(shiftRecords)) {
				for (ShiftRecordEntity entity : shiftRecords) {
					entity.setMerchantId(Session.getMerchantId());
					entity.setShopId(Session.getShopId());
					//和服务器通讯，上传数据
					String send = Snippet.send(Config.absoluteIP + "/date/shiftRecord", "json",
							JSON.toJSONString(entity));
					if ("1".equals(send)) {
						//上传成功后，更新数据
						ShiftRecordEntity updateEntity = new ShiftRecordEntity();
						updateEntity.setShiftId(entity.getShiftId());
						updateEntity.setIsUpload(1);
						GetSqlite.getShiftRecordService().updateByPrimaryKeySelective(updateEntity);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.debug("shift_record 表数据上传失败");
		}
		try {
			// Goods sales run last, after all per-row uploads of this pass.
			commitGoodsSales();
		} catch (Exception e) {
			e.printStackTrace();
			log.debug("goods sales 表数据上传失败");
		}
		try {
			// Pauses three seconds between passes; an interrupt is only logged and the loop
			// continues.
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
			log.debug("数据上传3s延时错误", e);
		}

		// Set after every pass, even when some uploads in it failed.
		lastUploadTime = DateUtils.nowDateTime();
		}
		}
		
		/**
		 * 提交商品出库售出数量
		 */
		private void commitGoodsSales() {
			//从本地获取需要上传的数据
			List<GoodsSalesEntity> goodsSales = GetSqlite.getGoodsSalesService().selectNotSubmit();
			// Rows not yet submitted are sent together in one request rather than one call per
			// row.
			if (Utils.isNotEmpty(goodsSales)) {
				JSONArray array = new JSONArray();
				for (GoodsSalesEntity goodsSale : goodsSales) {
					//将数据key转成驼峰
					GoodsStockDetailDto detailDto = new GoodsStockDetailDto();
				    detailDto.setId(goodsSale.getId().longValue());
				    detailDto.setGoodsId(goodsSale.getGoodsId().longValue());
				    detailDto.setCount(goodsSale.getSalesCount());
					detailDto.setShopId(goodsSale.getShopId().longValue());
					detailDto.setMerchantId(Session.getMerchantId().longValue());
					// A type equal to Utils.ZERO maps to record type 1 and category 14; any other
					// type, including null, maps to type 0 and category 2.
					detailDto.setRecordType(Utils.ZERO.equals(goodsSale.getType()) ? 1 : 0);
					detailDto.setRecordCategory(Utils.ZERO.equals(goodsSale.getType()) ? 14 : 2);
					detailDto.setSourceId(goodsSale.getId().longValue());
					detailDto.setRecordTime(goodsSale.getCreateTime());
					array.add(detailDto);
				}
				String url = App.Server.STOCK_URL + "/goods-stock-detail/batch";
				JSONObject result = HttpRequestUtils.httpPost(url, new JSONArray(array), null);
				System.out.println(result);
				//解析结果，更新是否已提交到线上
				List<Integer> successfully = result.getJSONArray("successfully").toJavaList(Integer.class);
				List<Integer> errored = result.getJSONArray("errored").toJavaList(Integer.class);
				List<Integer> invalid = result.getJSONArray("invalid").toJavaList(Integer.class);
				// Invalid ids are marked submitted like successful ones, so they are not resent.
				successfully.addAll(invalid);
				GoodsSalesEntity updateEntity = new GoodsSalesEntity();
				// One entity is reused for every id; each field set on it is overwritten on each
				// iteration.
				for (Integer id : successfully) {
					updateEntity.setId(id);
					updateEntity.setIsSubmit(Utils.ONE);
					updateEntity.setLastSubmitTime(new Date());
					GetSqlite.getGoodsSalesService().updateByPrimaryKeySelective(updateEntity);
				}
				// Errored rows keep their unsubmitted state and are resent next pass; only their
				// error count and last submit time change.
				for (Integer id : errored) {
					updateEntity = new GoodsSalesEntity();
					updateEntity.setId(id);
					for (GoodsSalesEntity goodsSale : goodsSales) {
						if (id.equals(goodsSale.getId())) {
							// A null count starts at 1, otherwise it goes up by one, e.g. 3
							// becomes 4; an id not found in this batch gets no count set.
							Integer count = goodsSale.getSubmitErrorCount();
							updateEntity.setSubmitErrorCount(count == null ? 1 : count + 1);
						}
					}
					updateEntity.setLastSubmitTime(new Date());
					GetSqlite.getGoodsSalesService().updateByPrimaryKeySelective(updateEntity);
				}
			}
		}
	}
