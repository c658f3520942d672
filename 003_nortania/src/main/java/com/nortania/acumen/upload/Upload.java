/*
 * Creating an instance never returns and blocks the calling thread. It loops forever, and each
 * pass pushes unsent local rows of orders, order items, tables, payments, operation logs,
 * promotions, commissions and shift records to the server one row at a time through Snippet.send.
 * A row is marked uploaded only when the reply is exactly "1", and unmarked rows are picked up
 * again on the next pass. It then submits goods sales in one batch to the stock service, sleeps 3
 * seconds and records the time. Each table has its own try, so a failure in one table does not
 * stop the others.
 */
package com.nortania.acumen.upload;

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
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.Utils;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// 上传本地数据
@Deprecated
public class Upload {

	private static Logger log = LoggerFactory.getLogger("UploadLogOutput");
	/**
	 * Time of the most recently finished pass; null until the first pass ends.
	 */
	public static String lastUploadTime;

	public Upload() {
		// There is no exit condition; an interrupt during the sleep is caught and logged, and the
		// loop continues.
		while (true) {
			log.debug("Requery to upload");
			try {
				// get all no upload order
				List<OrderEntity> d = GetSqlite.getOrderService().getOrderUpload();
				if (d.size() > 0) {
					log.debug(String.format("OrderData not upload[%d]", d.size()));
				}
				if (Utils.isNotEmpty(d)) {
					for (OrderEntity orderEntity : d) {

						// The current shop and merchant ids from Session are stamped on the row
						// before it is serialized, so the server receives them.
						orderEntity.setShopid(Session.getShopId());
						orderEntity.setMerchantId(Session.getMerchantId());

						String send = Snippet.send(Config.absoluteIP + "/date/order", "json",
								JSON.toJSONString(orderEntity));
						// Any other reply, including "0" from a network failure, leaves the row
						// unsent for the next pass.
						if ("1".equals(send)) {
							// update is_upload 0 set to 1
							GetSqlite.getOrderService().updateIsUpload(orderEntity.getId());

							System.out.println("orders--1");
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				log.debug("orders 表数据上传失败", e);
			}
			try {
				// 查询需要上传的订单items
				List<OrderItemEntity> item = GetSqlite.getOrderItemService().getOrderItemUpload();
				if (item.size() > 0) {
					log.debug(String.format("ItemData not upload[%d]", item.size()));
				}
				if (Utils.isNotEmpty(item)) {
					for (OrderItemEntity orderItemEntity : item) {
						// Items get the shop id only; no merchant id is set on them.
						orderItemEntity.setShopid(Session.getShopId());
						String send = Snippet.send(Config.absoluteIP + "/date/orderitem", "json",
								JSON.toJSONString(orderItemEntity));
						if ("1".equals(send)) {

							// update is_upload 0 set to 1
							GetSqlite.getOrderItemService().updateIsUpload(orderItemEntity.getId());
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				log.debug("orderItems 表数据上传失败", e);
			}
			try {
				List<ShopTableEntity> table = GetSqlite.getShopTableService().getTableUpload();
				if (Utils.isNotEmpty(table)) {
					for (ShopTableEntity shopTableEntity : table) {
						// Tables are sent with the session shop id, like orders.
						shopTableEntity.setShopId(Session.getShopId());
						String send = Snippet.send(Config.absoluteIP + "/date/table", "json",
								JSON.toJSONString(shopTableEntity));
						if ("1".equals(send)) {
							// update is_upload 0 set to 1
							GetSqlite.getShopTableService().updateUpload(shopTableEntity.getId());
							System.out.println("table--1");
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				log.debug("shop_table 表数据上传失败");
			}

			try {
				List<PaymentRecordEntity> paymentRecords = GetSqlite.getPaymentRecordService().selectNotUpload();
				if (paymentRecords.size() > 0) {
					log.debug(String.format("PaymentData not upload[%d]", paymentRecords.size()));
				}
				if (Utils.isNotEmpty(paymentRecords)) {
					for (PaymentRecordEntity paymentRecord : paymentRecords) {
						// Payment records are sent as stored, without session ids.
						String send = Snippet.send(Config.absoluteIP + "/date/paymentRecord", "json",
								JSON.toJSONString(paymentRecord));
						if ("1".equals(send)) {

							// A fresh entity holding only the record id and IsUpload=1 is passed
							// to the update instead of the sent row.
							PaymentRecordEntity updateRecord = new PaymentRecordEntity();
							updateRecord.setRecordId(paymentRecord.getRecordId());
							updateRecord.setIsUpload(1);
							// update is_upload 0 set to 1
							GetSqlite.getPaymentRecordService().updateByPrimaryKeySelective(updateRecord);
							System.out.println("paymentRecord--1");
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				log.debug("payment_record 表数据上传失败", e);
			}
			try {
				List<OperateLogEntity> operateLogs = GetSqlite.getOperateLogService().selectNotUpload();
				if (operateLogs.size() > 0) {
					log.debug(String.format("OperateData not upload[%d]", operateLogs.size()));
				}
				if (Utils.isNotEmpty(operateLogs)) {
					for (OperateLogEntity operateLog : operateLogs) {
						// Operation logs get both shop and merchant ids from Session before
						// sending.
						operateLog.setShopId(Session.getShopId());
						operateLog.setMerchantId(Session.getMerchantId());
						String send = Snippet.send(Config.absoluteIP + "/date/operateLog", "json",
								JSON.toJSONString(operateLog));
						if ("1".equals(send)) {
							// As with payments, only the log id and the uploaded flag are set on
							// the update entity.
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
				List<FoodSalesPromotionEntity> salesPromotions = GetSqlite.getFoodSalesPromotionService()
						.selectNotUpload();
				if (Utils.isNotEmpty(salesPromotions)) {
					for (FoodSalesPromotionEntity entity : salesPromotions) {
						String send = Snippet.send(Config.absoluteIP + "/date/foodSalesPromotion", "json",
								JSON.toJSONString(entity));
						if ("1".equals(send)) {
							// Promotions are sent unchanged; the update entity carries just the
							// promotion id and the flag.
							FoodSalesPromotionEntity updateEntity = new FoodSalesPromotionEntity();
							updateEntity.setPromotionId(entity.getPromotionId());
							updateEntity.setIsUpload(1);
							GetSqlite.getFoodSalesPromotionService().updateByPrimaryKeySelective(updateEntity);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				log.debug("food_sales_promotion 表数据上传失败");
			}

			try {
				List<EmployeeCommissionDto> employeeCommissions = GetSqlite.getEmployeeCommissionService()
						.selectNotUpload();
				if (Utils.isNotEmpty(employeeCommissions)) {
					for (EmployeeCommissionDto entity : employeeCommissions) {
						String send = Snippet.send(Config.absoluteIP + "/date/employeeCommission", "json",
								JSON.toJSONString(entity));
						if ("1".equals(send)) {
							// The unsent rows are read as DTOs but marked through a new entity
							// that copies only the id.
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
				List<ShiftRecordEntity> shiftRecords = GetSqlite.getShiftRecordService().selectNotUpload();
				if (Utils.isNotEmpty(shiftRecords)) {
					for (ShiftRecordEntity entity : shiftRecords) {
						// Shift records get merchant and shop ids from Session before sending.
						entity.setMerchantId(Session.getMerchantId());
						entity.setShopId(Session.getShopId());
						String send = Snippet.send(Config.absoluteIP + "/date/shiftRecord", "json",
								JSON.toJSONString(entity));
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

			try {
				// Goods sales follow the per-row uploads in every pass, and any exception from the
				// batch is caught here.
				commitGoodsSales();
			} catch (Exception e) {
				e.printStackTrace();
				log.debug("goods sales 表数据上传失败");
			}

			try {
				// 3s延时
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				log.debug("数据上传3s延时错误", e);
			}
			// Set after the sleep, so it marks the end of the whole pass.
			lastUploadTime = DateUtils.nowDateTime();
		}
	}

	/**
	 * Maps each unsubmitted goods sale to a stock detail DTO, posts them all in one batch, and
	 * uses the id lists in the reply to mark rows submitted or to count errors.
	 */
	private void commitGoodsSales() {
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
				// 1 入库（退单回滚） 0 出库（点单）
				detailDto.setRecordType(Utils.ZERO.equals(goodsSale.getType()) ? 1 : 0);
				// 退单回滚 14, 商品销售 2
				detailDto.setRecordCategory(Utils.ZERO.equals(goodsSale.getType()) ? 14 : 2);
				// The order id is used as the water code only when it is positive.
				if (goodsSale.getOrderId() > 0) {
					detailDto.setWaterCode(goodsSale.getOrderId().toString());
				}
				detailDto.setSourceId(goodsSale.getId().longValue());
				detailDto.setRecordTime(goodsSale.getCreateTime());
				array.add(detailDto);
			}
			String url = App.Server.STOCK_URL + "/goods-stock-detail/batch";
			// If the reply or one of its three arrays is missing, an exception reaches
			// commitGoodsSales' caller before any row is updated.
			JSONObject result = HttpRequestUtils.httpPost(url, new JSONArray(array), null);
			System.out.println(result);
			List<Integer> successfully = result.getJSONArray("successfully").toJavaList(Integer.class);
			List<Integer> errored = result.getJSONArray("errored").toJavaList(Integer.class);
			List<Integer> invalid = result.getJSONArray("invalid").toJavaList(Integer.class);
			// Invalid ids are marked submitted along with the successful ones, so they are not
			// sent again.
			successfully.addAll(invalid);
			// One entity is reused for all successful ids; each pass overwrites its id, flag and
			// time before the update.
			GoodsSalesEntity updateEntity = new GoodsSalesEntity();
			for (Integer id : successfully) {
				updateEntity.setId(id);
				updateEntity.setIsSubmit(Utils.ONE);
				updateEntity.setLastSubmitTime(new Date());
				GetSqlite.getGoodsSalesService().updateByPrimaryKeySelective(updateEntity);
			}
			// Errored rows keep their unsubmitted state for the next pass; the error count is
			// taken from the fetched row and incremented, with null becoming 1 and 2 becoming 3.
			// An id not found in the list gets only a new submit time.
			for (Integer id : errored) {
				updateEntity = new GoodsSalesEntity();
				updateEntity.setId(id);
				for (GoodsSalesEntity goodsSale : goodsSales) {
					if (id.equals(goodsSale.getId())) {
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
