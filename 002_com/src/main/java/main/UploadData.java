/*
 * Scheduled Spring jobs copy locally stored rows to remote HTTP endpoints and then mark the
 * accepted rows in the local store. The rows are orders, order items, payments, operate logs,
 * commissions, shift records, promotions, tables and goods sales. Each upload job returns at once
 * until allowUpload() sets the shared static flag, so that call must happen before anything is
 * sent. Most tables post one JSON row at a time and mark a row only when the reply is the string
 * "1"; any other reply leaves it for the next run. Goods sales go as one batch to a stock endpoint
 * whose reply sorts ids into accepted, errored and invalid lists. A separate daily job asks for GC
 * when heap use is high.
 */
package main;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.dto.EmployeeCommissionDto;
import com.nortania.acumen.dto.GoodsStockDetailDto;
import com.nortania.acumen.pojo.EmployeeCommissionEntity;
import com.nortania.acumen.pojo.FoodSalesPromotionEntity;
import com.nortania.acumen.pojo.GoodsSalesEntity;
import com.nortania.acumen.pojo.OperateLogEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.ShiftRecordEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.upload.Snippet;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.Utils;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * 上传本地数据 到 server 端
 * 
 */
@Deprecated
@Component
public class UploadData {
	/**
	 * Gate read by every upload job; it starts FALSE, so the scheduled jobs do nothing until
	 * allowUpload() runs, and volatile makes that write visible to the scheduler threads.
	 */
	private static volatile Boolean allowUpload = Boolean.FALSE;
	/**
	 * Logs under the fixed name "UploadLogOutput" rather than the class name.
	 */
	private Logger log = LoggerFactory.getLogger("UploadLogOutput");

	/**
	 * 上传业务数据, 启动60秒后开始, 每3秒上传一次
	 */
	@Scheduled(initialDelay = 60 * 1000, fixedRate = 3 * 1000)
	public void uploadBusinessData() {
		// Until the flag is set, each 3-second run logs at info level and returns.
		if (!allowUpload) {
			log.info("Upload not started [Business data]");
			return;
		}
		
		// Each table has its own try block, so a failure on orders does not stop order items or
		// payments in the same run.
		try {
			List<OrderEntity> data = GetSqlite.getOrderService().getOrderUpload();
			if (data.size() > 0) {
				int count = 0;
				log.debug(String.format("OrderData not upload[%d]", data.size()));
				for (OrderEntity e : data) {
					// Shop and merchant ids come from Session and are written onto the entity
					// before it is serialized, so the payload carries the current shop.
					e.setShopid(Session.getShopId());
					e.setMerchantId(Session.getMerchantId());
					String send = Snippet.send(Config.absoluteIP + "/date/order", "json", JSON.toJSONString(e));
					// Only the exact reply "1" counts as accepted; "1".equals also returns false
					// for a null reply, and the row stays unmarked and is resent next run.
					if ("1".equals(send)) {
						// count adds the update's return value, so the success log reports rows
						// actually updated, not rows sent.
						count += GetSqlite.getOrderService().updateIsUpload(e.getId());
					} else {
						log.debug("Upload Error Order Entity: " + JSON.toJSONString(e));
					}
				}
				log.debug(String.format("OrderData upload success[%d]", count));
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.error("orders 表数据上传失败", e);
		}
		try {
			List<OrderItemEntity> data = GetSqlite.getOrderItemService().getOrderItemUpload();
			if (data.size() > 0) {
				int count = 0;
				log.debug(String.format("ItemData not upload[%d]", data.size()));
				for (OrderItemEntity e : data) {
					// Order items are stamped with the shop id only; no merchant id is set here.
					e.setShopid(Session.getShopId());
					String send = Snippet.send(Config.absoluteIP + "/date/orderitem", "json", JSON.toJSONString(e));
					if ("1".equals(send)) {
						count += GetSqlite.getOrderItemService().updateIsUpload(e.getId());
					} else {
						log.debug("Upload Error OrderItem Entity: " + JSON.toJSONString(e));
					}
				}
				log.debug(String.format("ItemData upload success[%d]", count));
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.error("orderItems 表数据上传失败", e);
		}
		try {
			List<PaymentRecordEntity> data = GetSqlite.getPaymentRecordService().selectNotUpload();
			if (data.size() > 0) {
				int count = 0;
				log.debug(String.format("PaymentData not upload[%d]", data.size()));
				for (PaymentRecordEntity e : data) {
					String send = Snippet.send(Config.absoluteIP + "/date/paymentRecord", "json", JSON.toJSONString(e));
					if ("1".equals(send)) {
						// The selective update gets a new entity holding just the record id and
						// the upload flag, so the fetched row's other fields are not written back.
						PaymentRecordEntity updateRecord = new PaymentRecordEntity();
						updateRecord.setRecordId(e.getRecordId());
						updateRecord.setIsUpload(1);
						count += GetSqlite.getPaymentRecordService().updateByPrimaryKeySelective(updateRecord);
					} else {
						log.debug("Upload Error Payment Entity: " + JSON.toJSONString(e));
					}
				}
				log.debug(String.format("PaymentData upload success[%d]", count));
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.error("payment_record 表数据上传失败", e);
		}
	}

	/**
	 * 上传基础数据, 延后上传一些基础数据：操作记录，员工提成，班次记录，促销记录
	 */
	@Scheduled(initialDelay = (60 + 1) * 1000, fixedRate = 5 * 1000)
	@Lazy
	public void uploadBasicData() {
		// Same gate as the business job, checked every 5 seconds starting one second after it.
		if (!allowUpload) {
			log.info("Upload not started [Basic data]");
			return;
		}
		//operate_log
		try {
			List<OperateLogEntity> data = GetSqlite.getOperateLogService().selectNotUpload();
			if (data.size() > 0) {
				log.debug(String.format("OperateData not upload[%d]", data.size()));
				for (OperateLogEntity e : data) {
					e.setShopId(Session.getShopId());
					e.setMerchantId(Session.getMerchantId());
					String send = 
							Snippet.send(Config.absoluteIP + "/date/operateLog", "json", JSON.toJSONString(e));
					if ("1".equals(send)) {
						OperateLogEntity operateLogEntity = new OperateLogEntity();
						operateLogEntity.setIsUpload(1);
						operateLogEntity.setLogId(e.getLogId());
						// The update result is not counted here, and no success total is logged
						// for this table.
						GetSqlite.getOperateLogService().updateByPrimaryKeySelective(operateLogEntity);
					}  else {
						log.debug("Upload Error Operate Entity: " + JSON.toJSONString(e));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// This failure is logged at debug level, unlike the error level used by the business
			// job.
			log.debug("operate_log 表数据上传失败", e);
		}
		//employee_commission
		try {
			// Rows arrive as DTOs, but marking uses a new entity that carries only the DTO's id.
			List<EmployeeCommissionDto> data = GetSqlite.getEmployeeCommissionService().selectNotUpload();
			if (data.size() > 0) {
				log.debug(String.format("employeeCommissions not upload[%d]", data.size()));
				for (EmployeeCommissionDto e : data) {
					String send = Snippet.send(Config.absoluteIP + "/date/employeeCommission", "json", JSON.toJSONString(e));
					if ("1".equals(send)) {
						EmployeeCommissionEntity updateEntity = new EmployeeCommissionEntity();
						updateEntity.setId(e.getId());
						updateEntity.setIsUpload(1);
						GetSqlite.getEmployeeCommissionService().updateByPrimaryKeySelective(updateEntity);
					} else {
						log.debug("Upload Error Commission Entity: " + JSON.toJSONString(e));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Only the message is logged; the stack trace goes to printStackTrace.
			log.debug("employee_commission 表数据上传失败");
		}
		//shift_record
		try {
			List<ShiftRecordEntity> shiftRecords = GetSqlite.getShiftRecordService().selectNotUpload();
			if (Utils.isNotEmpty(shiftRecords)) {
				for (ShiftRecordEntity entity : shiftRecords) {
					entity.setMerchantId(Session.getMerchantId());
					entity.setShopId(Session.getShopId());
					String send = Snippet.send(Config.absoluteIP + "/date/shiftRecord", "json", JSON.toJSONString(entity));
					// A rejected shift record is skipped without a log line and is retried next
					// run.
					if ("1".equals(send)) {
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

		//food_sales_promotion
		try {
			List<FoodSalesPromotionEntity> data = GetSqlite.getFoodSalesPromotionService().selectNotUpload();
			if (Utils.isNotEmpty(data)) {
				for (FoodSalesPromotionEntity e : data) {
					String send = Snippet.send(Config.absoluteIP + "/date/foodSalesPromotion",
							"json", JSON.toJSONString(e));
					if ("1".equals(send)) {
						FoodSalesPromotionEntity updateEntity = new FoodSalesPromotionEntity();
						updateEntity.setPromotionId(e.getPromotionId());
						updateEntity.setIsUpload(1);
						GetSqlite.getFoodSalesPromotionService().updateByPrimaryKeySelective(updateEntity);
					} else {
						log.debug("Upload Error Commission Entity: " + JSON.toJSONString(e));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.debug("food_sales_promotion 表数据上传失败");
		}
	}

	/**
	 * 从goods_sales表中上传数据给库存中心
	 */
	private void commitGoodsSales() {
		// Rows not yet submitted are mapped into stock detail DTOs and sent in a single request.
		List<GoodsSalesEntity> goodsSales = GetSqlite.getGoodsSalesService().selectNotSubmit();
		if (Utils.isNotEmpty(goodsSales)) {
			JSONArray array = new JSONArray();
			for (GoodsSalesEntity goodsSale : goodsSales) {
				GoodsStockDetailDto detailDto = new GoodsStockDetailDto();
				detailDto.setId(goodsSale.getId().longValue());
				detailDto.setGoodsId(goodsSale.getGoodsId().longValue());
				detailDto.setCount(goodsSale.getSalesCount());
				detailDto.setShopId(goodsSale.getShopId().longValue());
				detailDto.setMerchantId(Session.getMerchantId().longValue());
				// A type equal to Utils.ZERO gives record type 1 and category 14; any other type
				// gives record type 0 and category 2.
				detailDto.setRecordType(Utils.ZERO.equals(goodsSale.getType()) ? 1 : 0);
				detailDto.setRecordCategory(Utils.ZERO.equals(goodsSale.getType()) ? 14 : 2);
				// The water code is set only for a positive order id, so a row with order id 0 is
				// sent without one.
				if (goodsSale.getOrderId() > 0) {
					detailDto.setWaterCode(goodsSale.getOrderId().toString());
				}
				detailDto.setSourceId(goodsSale.getId().longValue());
				detailDto.setRecordTime(goodsSale.getCreateTime());
				array.add(detailDto);
			}
			String url = App.Server.STOCK_URL + "/goods-stock-detail/batch";
			// The reply must contain "successfully", "errored" and "invalid" arrays of ids; if one
			// is missing the call throws, and uploadStock catches it.
			JSONObject result = HttpRequestUtils.httpPost(url, new JSONArray(array), null);
			List<Integer> successfully = result.getJSONArray("successfully").toJavaList(Integer.class);
			List<Integer> errored = result.getJSONArray("errored").toJavaList(Integer.class);
			List<Integer> invalid = result.getJSONArray("invalid").toJavaList(Integer.class);
			// Invalid ids are added to the accepted list, so they are also marked submitted and
			// never resent.
			successfully.addAll(invalid);
			// One entity is reused, and its id, flag and time are overwritten before each update.
			GoodsSalesEntity updateEntity = new GoodsSalesEntity();
			for (Integer id : successfully) {
				updateEntity.setId(id);
				updateEntity.setIsSubmit(Utils.ONE);
				updateEntity.setLastSubmitTime(new Date());
				GetSqlite.getGoodsSalesService().updateByPrimaryKeySelective(updateEntity);
			}
			// Errored rows keep their submit flag; only the error count and last submit time
			// change, so they are sent again next run.
			for (Integer id : errored) {
				// 失败记录单独更新, 错误次数在原记录基础上加一
				GoodsSalesEntity errorEntity = new GoodsSalesEntity();
				// The current count comes from the batch list, and a null count is treated as 0; a
				// row at 2 errors is written as 3.
				int errorCount = 0;
				for (GoodsSalesEntity goodsSale : goodsSales) {
					if (id.equals(goodsSale.getId()) && goodsSale.getSubmitErrorCount() != null) {
						errorCount = goodsSale.getSubmitErrorCount();
					}
				}
				errorEntity.setId(id);
				errorEntity.setSubmitErrorCount(errorCount + 1);
				errorEntity.setLastSubmitTime(new Date());
				GetSqlite.getGoodsSalesService().updateByPrimaryKeySelective(errorEntity);
			}
		}
	}

	/**
	 * Sets the gate for every scheduled upload job; this class has no method that clears it again.
	 */
	public static void allowUpload() {
		synchronized (UploadData.class) {
			allowUpload = Boolean.TRUE;
		}
	}

	/**
	 * 上传库存消耗
	 */
	@Scheduled(initialDelay = (60 + 2) * 1000, fixedRate = 5 * 1000)
	@Lazy
	public void uploadStock() {
		// Unlike the other jobs, this one returns without logging while the gate is closed.
		if (!allowUpload) {
			return;
		}
		try {
			// Any exception from the batch, including a malformed reply, is caught here and logged
			// without its stack trace.
			commitGoodsSales();
		} catch (Exception e) {
			e.printStackTrace();
			log.error("goods sales 表数据上传失败");
		}
	}

	/**
	 * 上传桌位数据
	 */
	@Scheduled(initialDelay = (60 + 3) * 1000, fixedRate = 3 * 1000)
	@Lazy
	public void uploadTable() {
		// There is no try block here, so an exception from the table service or the send ends this
		// run and leaves the remaining tables unsent.
		if (!allowUpload) {
			return;
		}
		List<ShopTableEntity> table = GetSqlite.getShopTableService().getTableUpload();
		if (Utils.isNotEmpty(table)) {
			for (ShopTableEntity shopTableEntity : table) {
				String send = Snippet.send(Config.absoluteIP + "/date/table", "json", JSON.toJSONString(shopTableEntity));
				// Marking uses updateUpload with the table id, not a selective update.
				if ("1".equals(send)) {
					GetSqlite.getShopTableService().updateUpload(shopTableEntity.getId());
				}
			}
		}
	}
	
	/**
	 * 每天10点检查内存, 占用过高时尝试GC
	 */
	@Scheduled(cron = "0 0 10 * * ?")
	public void uploadGC() {
		// Prints a timestamp on every daily run, whether or not GC is requested.
		System.out.println("GC:" + DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
		// Used heap is total minus free, in whole MB; with 800 MB total and 200 MB free this gives
		// 600, which is above 500 and requests GC.
		long usedMB = (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / (1024 * 1024);
		if (usedMB > 500) {//超过500M,需尝试运行System.gc
			// System.gc only asks the JVM to collect; it does not force a collection.
			System.gc();
		}
	}
}
