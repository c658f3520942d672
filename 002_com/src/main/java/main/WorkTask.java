/*
 * Scheduled jobs that push locally stored records (orders, order items, payment records, operate
 * logs, commissions, shift records, promotions, goods sales and tables) to remote endpoints, plus
 * housekeeping jobs for logs, flow data, memory, re-login and host info. Every upload job first
 * asks canUpload, which combines the network offline mode, the static allowUpload switch and the
 * SystemInfo.getisServer() flag. allowUpload() and stopUpload() flip that switch under a lock and,
 * when getisServer() is true, pass the change on through NewClient. Most record uploads send JSON
 * through Snippet.send and treat "1" as success, which marks the local row uploaded. Static
 * volatile flags limit the offline and blocked log lines to one per state change.
 */
package main;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MemberCatererSynchronized;
import com.nortania.acumen.changedata.MerchantFoodSynchronized;
import com.nortania.acumen.changedata.ShopSynchronized;
import com.nortania.acumen.changedata.UserSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.acumen.dto.EmployeeCommissionDto;
import com.nortania.acumen.dto.GoodsStockDetailDto;
import com.nortania.acumen.dto.NantongOrderUploadRequest;
import com.nortania.acumen.dto.OrderQueryInfoDto;
import com.nortania.acumen.mq.RabbitService;
import com.nortania.acumen.pojo.EmployeeCommissionEntity;
import com.nortania.acumen.pojo.FoodSalesPromotionEntity;
import com.nortania.acumen.pojo.GoodsSalesEntity;
import com.nortania.acumen.pojo.OperateLogEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.ShiftRecordEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.socket.DateBean;
import com.nortania.acumen.socket.NewClient;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.upload.Snippet;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.HardwareUtils;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.LogDir;
import com.nortania.acumen.utils.NetworkSwitchManager;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.TableInfoPanel;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
@Lazy
public class WorkTask {
	/**
	 * Shared by every instance and every scheduler thread. It starts false, so nothing uploads
	 * until allowUpload() is called. Writes happen under UPLOAD_SWITCH_LOCK, while canUpload reads
	 * it without the lock, relying on volatile.
	 */
	private static volatile Boolean allowUpload = false;//是否允许上传数据
	/** 上传开关的修改锁 */
	private static final Object UPLOAD_SWITCH_LOCK = new Object();
	/**
	 * Uses the same logger name as UPLOAD_LOG, so instance and static messages go to one output.
	 */
	private Logger log = LoggerFactory.getLogger("UploadLogOutput");

	/** 网络状态、上传状态变化日志 */
	private static final Logger UPLOAD_LOG = LoggerFactory.getLogger("UploadLogOutput");
	/** 离线暂停日志只打印一次 */
	private static volatile boolean offlineLogged = false;
	/** 开关拦截日志只打印一次 */
	private static volatile boolean gateLogged = false;


	/**
	 * First run is 60 s after start, then 3 s after each run finishes. Orders, order items and
	 * payment records each sit in their own try block, so an exception in one does not skip the
	 * next. The canUpload return, however, exits the whole method, so none of the three runs while
	 * uploads are blocked.
	 */
	@Scheduled(initialDelay=60*1000, fixedDelay=3*1000)
	public void uploadBusinessData(){
		try {
			// Read once per round and reused for every order in the loop.
			boolean checkCatererModel= ConfigProperties.checkCatererModel();
			if (!canUpload()){
				return;
			}
			//上传订单
			List<OrderEntity> data=GetSqlite.getOrderService().getOrderUpload();
			// The same loop shape repeats for items and payments: stamp, serialize, send, then
			// mark the row uploaded, stop the round, or count an error, depending on the reply.
			if(Utils.isNotEmpty(data)){
				int count = 0;
				log.debug(String.format("OrderData not upload[%d]", data.size()));
				for(OrderEntity e : data){
					e.setShopid(Session.getShopId());
					e.setMerchantId(Session.getMerchantId());
					Date createTime = e.getCreateTime();
					// A non-positive epoch time, such as 0, is replaced with the current time
					// before sending.
					if (createTime.getTime() <= 0){
						Date date = new Date();
						e.setCreateTime(date);
					}
					// The entity goes through a JSONObject round trip so fields can be
					// overwritten. Here the local integer id is replaced by the order code, so the
					// server keys the record on the code.
					JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(e));
					jsonObject.put("id", e.getOrderCode());
					//特殊处理老订单虚拟id，需要查询对应订单编号发送
					Integer payOrderId = e.getPayOrderId();
					// When payOrderId equals the order's own id, the order's own code is sent. A
					// different positive id is looked up and its code is sent instead. If that
					// lookup finds nothing, or the id is zero or negative, the serialized integer
					// stays in the JSON.
					if (payOrderId != null){
						if(e.getId().equals(payOrderId)){
							jsonObject.put("payOrderId", e.getOrderCode());
						}else if(payOrderId>0){
							OrderEntity orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(payOrderId);
							if (orderEntity != null){
								jsonObject.put("payOrderId", orderEntity.getOrderCode());
							}
						}
					}
					try{
						// This block has its own try, so any failure in the extra upload is
						// printed and the order's main upload below still happens.
						if(checkCatererModel&&Config.isNantong){//是否开启营养餐开关,南通获取结算单号上传订单
							Pages<Object> page = new Pages<>();
							page.setCurPage(1);
							page.setTotalCount(1);
							// The bill is queried by payOrderId with a one-row page, and only the
							// first result is used.
							page.getParams().put("id", payOrderId);
							List<OrderQueryInfoDto> orderInfoDtos = GetSqlite.getIOrderQueryInfoService().queryOfBill(page);
							if(Utils.isNotEmpty(orderInfoDtos)){
								OrderQueryInfoDto infoDto = orderInfoDtos.get(0);
								//营养餐
								if(infoDto.getSiteId()==null||infoDto.getSiteId()<=1) {
									// The 14-character yyyyMMddHHmmss value is split: substring(8)
									// keeps the 6-character HHmmss time, and substring(0, 8) keeps
									// the yyyyMMdd date.
									String checkoutTime = DateUtils.stampToDateStr(infoDto.getCreateTime(), "yyyyMMddHHmmss");
									String paymentMethods = infoDto.getPaymentMethods(); //支付方式
									String paymentAmounts = infoDto.getPaymentAmounts(); //支付金额
									NantongOrderUploadRequest uploadRequest = new NantongOrderUploadRequest();
									uploadRequest.setOrdercode(infoDto.getOrderCode());    //  订单号：
									uploadRequest.setCheckouttime(checkoutTime.substring(8));        //  结算时间：
									uploadRequest.setCreatetime(checkoutTime.substring(8)); //  创建时间
									uploadRequest.setPaydate(checkoutTime.substring(0, 8));        //  就餐时间：
									uploadRequest.setOrgid(Session.getShopInfo().getOrgId());               //  食品供应点代码
									uploadRequest.setShopname(Session.getShopInfo().getShopName());          //  店面名称
									uploadRequest.setDiscountamount(infoDto.getDiscountAmount());   //  折扣优惠金额
									// Example: reality 100, small change 5 and discount 10 give
									// realitymoney 95 and amount 105.
									uploadRequest.setRealitymoney(infoDto.getRealityMoney().subtract(infoDto.getSmallchange()));//  实收金额（扣除找零）
									uploadRequest.setAmount(uploadRequest.getRealitymoney().add(uploadRequest.getDiscountamount())); //  总订单金额：实收+折扣
									uploadRequest.setIdcard("");             //  就餐人员身份证
									uploadRequest.setUsername("");           //  就餐人员姓名
									// 营养餐支付金额单独填写，其余支付方式先置零，再按支付明细累加
									{
										uploadRequest.setGovpay(infoDto.getPaymentCatererBt());  //政府统筹营养餐支付
										uploadRequest.setOrgpay(infoDto.getPaymentCatererOrg());      //  加盟商营养餐
										uploadRequest.setCashpay(BigDecimal.ZERO);       //  现金
										uploadRequest.setUnionpay(BigDecimal.ZERO);      //  银联
										uploadRequest.setMemberpay(BigDecimal.ZERO);     //  会员支付
										uploadRequest.setOtherpay(BigDecimal.ZERO);      //  其余各项综合、挂账等
										uploadRequest.setScanpay(BigDecimal.ZERO);       //  扫码支付
									}
									// The two lists are matched by index. For example, methods [0,
									// 99, 98] with amounts [10, 5, 3] give cashpay 10 and otherpay
									// 8. If the amount list is shorter, get(i) throws, and the
									// inner catch skips this extra upload.
									List<String> paymentMethodList = Utils.strToStrList(paymentMethods);
									List<String> paymentAmountList = Utils.strToStrList(paymentAmounts);
									//	增加支付方式
									for(int i=0;i<paymentMethodList.size();i++){
										String method = paymentMethodList.get(i);
										BigDecimal amount = new BigDecimal(paymentAmountList.get(i));
										// Codes 0, 2, 4 and 12 set their own field, so a repeated
										// code keeps only its last amount. Every other code is
										// added into otherpay.
										if ("0".equals(method)){//  现金
											uploadRequest.setCashpay(amount);
										}else if ("2".equals(method)){// 银行卡（刷卡）
											//  银联
											uploadRequest.setUnionpay(amount);
										}else if ("4".equals(method)){// 扫码支付
											//  扫码支付
											uploadRequest.setScanpay(amount);
										}else if ("12".equals(method)){
											//  会员支付
											uploadRequest.setMemberpay(amount);
										}else{
											// 除以上以外的支付方式
											BigDecimal otherpay = uploadRequest.getOtherpay()==null?BigDecimal.ZERO:uploadRequest.getOtherpay();
											uploadRequest.setOtherpay(otherpay.add(amount)); //  其余各项综合、挂账等
										}
									}
									//上传平台
									MemberCatererSynchronized.nantongOrderUpload(uploadRequest);
								}
							}
						}
					}catch (Exception exception){
						exception.printStackTrace();
					}
					// The reply "1" means success, "-1" means a network failure, and anything else
					// is counted as an error for this record.
					String send = Snippet.send(Config.absoluteIP + "/date/order","json",jsonObject.toJSONString());
					if("1".equals(send)){
						// count sums the row counts returned by updateIsUpload, and only feeds the
						// summary log line.
						count += GetSqlite.getOrderService().updateIsUpload(e.getId());
					} else if("-1".equals(send)){//  -1: 网络异常
						log.debug("网络异常，本轮停止上传订单数据，待网络恢复后自动续传");
						// Breaking leaves the remaining orders unflagged, so the next
						// getOrderUpload call returns them again.
						break;
					}else{
						// This counter is cleared by resetUploadErrorCount when uploading resumes
						// after a block.
						GetSqlite.getOrderService().addUploadErrorCount(e.getId());
						log.warn("Upload Error Order Entity: " + JSON.toJSONString(e));
					}
				}
				log.debug(String.format("OrderData upload success[%d]", count));
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.error("orders 表数据上传失败",e);
		}

		try {
			//上传订单明细
			List<OrderItemEntity> data=GetSqlite.getOrderItemService().getOrderItemUpload();
			if(Utils.isNotEmpty(data)){
				int count = 0;
				log.debug(String.format("ItemData not upload[%d]", data.size()));
				for(OrderItemEntity e : data){
					e.setShopid(Session.getShopId());
					// intValue drops the fraction, so 2.7 is sent as 2.
					e.setGivefoodnumber(BigDecimal.valueOf(e.getGivefoodnumber().intValue()));
					Date createTime = e.getCreateTime();
					if (createTime.getTime() <= 0){
						Date date = new Date();
						e.setCreateTime(date);
					}
					Integer orderId = e.getOrderId();
					// The parent order is looked up so its order code can replace the local
					// orderId. A missing parent sends an empty string.
					OrderEntity orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
					JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(e));
					jsonObject.put("orderId", orderEntity==null?"":orderEntity.getOrderCode());
					String send = Snippet.send(Config.absoluteIP + "/date/orderitem","json",jsonObject.toJSONString());
					if("1".equals(send)){
						count += GetSqlite.getOrderItemService().updateIsUpload(e.getId());
					}else if("-1".equals(send)){//  -1: 网络异常
						log.debug("网络异常，本轮停止上传订单明细数据，待网络恢复后自动续传");
						break;
					}else{
						GetSqlite.getOrderItemService().addUploadErrorCount(e.getId());
						log.warn("Upload Error OrderItem Entity: " + JSON.toJSONString(e));
					}
				}
				log.debug(String.format("ItemData upload success[%d]", count));
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.error("orderItems 表数据上传失败",e);
		}

		try {
			//上传支付记录表数据
			List<PaymentRecordEntity> data=GetSqlite.getPaymentRecordService().selectNotUpload();
			if(Utils.isNotEmpty(data)){
				int count = 0;
				log.debug(String.format("PaymentData not upload[%d]", data.size()));
				for(PaymentRecordEntity e : data){
					Date createTime = e.getCreateTime();
					// Unlike orders and items, a null createTime is tolerated here, and updateTime
					// is set to the same moment.
					if (createTime == null || createTime.getTime() <= 0){
						Date date = new Date();
						e.setCreateTime(date);
						e.setUpdateTime(date);
					}
					JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(e));
					Integer sourceId = e.getSourceId();
					//更改进销存订单号格式
					Integer sourceType = e.getSourceType()==null?0:e.getSourceType();
					if(0==sourceType&&sourceId!=null){
						OrderEntity orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(sourceId);
						if (orderEntity!=null){
							jsonObject.put("sourceId",orderEntity.getOrderCode());
						}
					}
					String send = Snippet.send(Config.absoluteIP + "/date/paymentRecord","json",jsonObject.toJSONString());
					if("1".equals(send)){
						// A selective update with a fresh entity writes only the flag, the reset
						// error count and createTime. createTime is included so a time replaced
						// above is saved to the row.
						PaymentRecordEntity updateRecord = new PaymentRecordEntity();
						updateRecord.setRecordId(e.getRecordId());
						updateRecord.setIsUpload(1);
						updateRecord.setUploadErrorCount(Utils.ZERO);
						updateRecord.setCreateTime(e.getCreateTime());
						count += GetSqlite.getPaymentRecordService().updateByPrimaryKeySelective(updateRecord);
					}else if("-1".equals(send)){//  -1: 网络异常
						log.debug("网络异常，本轮停止上传支付记录数据，待网络恢复后自动续传");
						break;
					}else{
						GetSqlite.getPaymentRecordService().addUploadErrorCount(e.getRecordId());
						log.warn("Upload Error Payment Entity: " + JSON.toJSONString(e));
					}
				}
				log.debug(String.format("PaymentData upload success[%d]", count));
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.error("payment_record 表数据上传失败",e);
		}
	}
	
	/**
	 * First run is 10 s after start, then 15 s after each run.
	 */
	@Scheduled(initialDelay=10*1000,fixedDelay=15*1000)
	public void uploadCatererOrder(){
		if (!canUpload()){
			return;
		}
		boolean checkCatererModel = ConfigProperties.checkCatererModel();
		if(checkCatererModel){
		}
	}

	//其他辅助数据/表
	@Scheduled(initialDelay=62*1000,fixedDelay=13*1000)
	public void uploadBasicData(){
		//上传日志表数据
		try {
			// This return exits the whole method, so commissions, shift records and promotions are
			// skipped along with the logs.
			if (!canUpload()){
				return;
			}
			List<OperateLogEntity> data=GetSqlite.getOperateLogService().selectNotUpload();
			if(Utils.isNotEmpty(data)){
				log.debug(String.format("OperateData not upload[%d]", data.size()));
				for(OperateLogEntity e : data){
					e.setShopId(Session.getShopId());
					e.setMerchantId(Session.getMerchantId());
					Date createTime = e.getCreateTime();
					if (createTime.getTime() <= 0){
						e.setCreateTime(new Date());
					}
					// There is no "-1" break and no error counter here. Any reply other than "1"
					// is logged and the loop moves to the next record.
					String send = Snippet.send(Config.absoluteIP + "/date/operateLog","json",JSON.toJSONString(e));
					if("1".equals(send)){
						OperateLogEntity operateLogEntity = new OperateLogEntity();
						operateLogEntity.setIsUpload(1);
						operateLogEntity.setLogId(e.getLogId());
						// The possibly replaced createTime is carried into the update so it is
						// saved to the row.
						operateLogEntity.setCreateTime(e.getCreateTime());
						GetSqlite.getOperateLogService().updateByPrimaryKeySelective(operateLogEntity);
					}else{
						log.debug("Upload Error Operate Entity: " + JSON.toJSONString(e));
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			log.debug("operate_log 表数据上传失败",e);
		}

		try {
			// Rows arrive as DTOs, but the flag is written through an entity that sets only the id
			// and isUpload.
			List<EmployeeCommissionDto> data=GetSqlite.getEmployeeCommissionService().selectNotUpload();
			if(Utils.isNotEmpty(data)){
				log.debug(String.format("employeeCommissions not upload[%d]", data.size()));
				for(EmployeeCommissionDto e : data){
					Date createTime = e.getCreateTime();
					if (createTime.getTime() <= 0){
						Date date = new Date();
						e.setCreateTime(date);
					}
					String send = Snippet.send(Config.absoluteIP + "/date/employeeCommission","json",JSON.toJSONString(e));
					if("1".equals(send)){
						EmployeeCommissionEntity updateEntity = new EmployeeCommissionEntity();
						updateEntity.setId(e.getId());
						updateEntity.setIsUpload(1);
						GetSqlite.getEmployeeCommissionService().updateByPrimaryKeySelective(updateEntity);
					}else{
						log.debug("Upload Error Commission Entity: " + JSON.toJSONString(e));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.debug("employee_commission 表数据上传失败");
		}

		//上传交接班记录
		try {
			List<ShiftRecordEntity> shiftRecords=GetSqlite.getShiftRecordService().selectNotUpload();
			if(Utils.isNotEmpty(shiftRecords)){
				for(ShiftRecordEntity entity : shiftRecords){
					entity.setMerchantId(Session.getMerchantId());
					entity.setShopId(Session.getShopId());
					Date createTime = entity.getCreateTime();
					if (createTime.getTime() <= 0){
						Date date = new Date();
						entity.setCreateTime(date);
					}
					// A failed send is neither logged nor counted; the row stays unflagged and is
					// retried on the next run.
					String send = Snippet.send(Config.absoluteIP + "/date/shiftRecord","json",JSON.toJSONString(entity));
					if("1".equals(send)){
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
            // The whole pending list goes to one call, so handling of an empty result and marking
            // are left to sysFoodSalesPromotion.
            List<FoodSalesPromotionEntity> data = GetSqlite.getFoodSalesPromotionService().selectNotUpload();
            MerchantFoodSynchronized.sysFoodSalesPromotion(data);
        }catch (Exception e){
            e.printStackTrace();
            log.debug("food_sales_promotion 表数据上传失败");
        }

	}

	/**
	 * Sends pending goods-sales rows to the stock service as one batch. Rows with a
	 * submitErrorCount of 10 or more are left out, so they are neither sent nor counted again.
	 * salesEntityHashMap holds the rows actually sent, keyed by id, and every row still in it
	 * after the reply is processed counts as failed.
	 */
	private void commitGoodsSales() throws Exception {
		List<GoodsSalesEntity> goodsSales = GetSqlite.getGoodsSalesService().selectNotSubmit();
		if (Utils.isNotEmpty(goodsSales)){
			// 提交之后如果 还有商品没有提交成功 需要更新
			Map<Integer, GoodsSalesEntity> salesEntityHashMap = new HashMap<>();
			JSONArray array = new JSONArray();

			for (GoodsSalesEntity goodsSale : goodsSales) {
				if (goodsSale.getSubmitErrorCount() == null || goodsSale.getSubmitErrorCount() < 10){
					salesEntityHashMap.put(goodsSale.getId(),goodsSale);
					GoodsStockDetailDto detailDto = new GoodsStockDetailDto();
					detailDto.setId(goodsSale.getId().longValue());
					detailDto.setGoodsId(goodsSale.getGoodsId().longValue());
					// The quantity is sent as an absolute value. Type ZERO maps to recordType 1
					// and category 14; any other type maps to 0 and 2.
					detailDto.setCount(goodsSale.getSalesCount().abs());
					detailDto.setShopId(goodsSale.getShopId().longValue());
					detailDto.setMerchantId(Session.getMerchantId().longValue());
					detailDto.setRecordType(Utils.ZERO.equals(goodsSale.getType()) ? 1: 0);
					detailDto.setRecordCategory(Utils.ZERO.equals(goodsSale.getType()) ? 14: 2);
					if (goodsSale.getOrderId() > 0){
						detailDto.setWaterCode(goodsSale.getOrderId().toString());
					}
					detailDto.setSourceId(goodsSale.getId().longValue());
					detailDto.setRecordTime(goodsSale.getCreateTime());
					// The reply is matched back by the part before the first "_", so the id must
					// come first. Example: id 7, goods 3, order 12, item 5 and shop 2 give
					// "7_3125_2", which splits to 7.
					detailDto.setDetailUUID(detailDto.getId() + "_" + detailDto.getGoodsId() + goodsSale.getOrderId() + goodsSale.getItemId() + "_" + detailDto.getShopId());
					array.add(detailDto);
				}
			}

			String url = App.Server.STOCK_URL + "/goods-stock-detail/batch/add";
			JSONObject result = HttpRequestUtils.httpPost(url, array,null);
			String resultCode = result.getString("code");
			// On "-1" the method returns before any counter changes, so every row in the batch is
			// sent again next run with its error count unchanged.
			if ("-1".equals(resultCode)){
				log.debug(String.format("commitGoodsSales %s",result.getString("msg")));
				return;
			}
			JSONArray resultJSONArray = result.getJSONArray("returnMessage");
			// Each entry with code 0 marks its row submitted. Removing the row from the map keeps
			// it out of the failure pass below.
			for (int i = 0; i < resultJSONArray.size(); i++) {
				JSONObject jsonObject = resultJSONArray.getJSONObject(i);
				Integer code = jsonObject.getInteger("code");//0表示提交成功
				if (Utils.ZERO.equals(code)){
					String detailUUID = jsonObject.getString("detailUUID");
					String[] split = detailUUID.split("_");
					Integer id = Utils.parseInteger(split[0]);
					GoodsSalesEntity updateEntity = salesEntityHashMap.remove(id);
					if (updateEntity != null){
						updateEntity.setIsSubmit(Utils.ONE);
						updateEntity.setLastSubmitTime(new Date());
						GetSqlite.getGoodsSalesService().updateByPrimaryKeySelective(updateEntity);
					}
				}
			}
			// 剩余未提交成功的记录累加失败次数
			Set<Integer> integers = salesEntityHashMap.keySet();
			// Rows with no successful entry get their error count incremented, with null counted
			// as 0. After ten failures they drop out of the batch filter above.
			for (Integer integer : integers) {
				GoodsSalesEntity goodsSalesEntity = salesEntityHashMap.get(integer);
				goodsSalesEntity.setSubmitErrorCount((goodsSalesEntity.getSubmitErrorCount()==null?0:goodsSalesEntity.getSubmitErrorCount())+1);
				goodsSalesEntity.setLastSubmitTime(new Date());
				GetSqlite.getGoodsSalesService().updateByPrimaryKeySelective(goodsSalesEntity);
			}
		}
	}

	/**
	 * 是否允许上传数据：网络开关、主机禁止自身上传、以及 allowUpload 开关
	 */
	private static boolean canUpload() {
		// Offline mode is checked first, so while offline only the offline message is logged,
		// never the gate message.
		if (NetworkSwitchManager.getInstance().isOfflineMode()) {
			logOfflinePaused();
			return false;
		}
		// Uploading is allowed only when the switch is on and getisServer() is false.
		boolean allowed = allowUpload && !SystemInfo.getisServer();
		if (!allowed) {
			logGateBlocked();
		} else if (offlineLogged || gateLogged) {
			// 恢复并允许上传：只打印一次，并重置离线/拦截标记，避免后续重复打印
			synchronized (WorkTask.class) {
				// This is re-checked under the lock, so when several scheduler threads pass the
				// outer check together, only one logs the recovery and resets the counters.
				if (offlineLogged || gateLogged) {
					offlineLogged = false;
					gateLogged = false;
					UPLOAD_LOG.info("网络已恢复，恢复数据上传，开始续传本地未上传数据");
					// 重置上传失败计数
					resetUploadErrorCount();
				}
			}
		}
		return allowed;
	}

	/**
	 * 开关/主机拦截：只打印一次
	 */
	private static void logGateBlocked() {
		synchronized (WorkTask.class) {
			if (!gateLogged) {
				gateLogged = true;
				// The message is chosen by the getisServer() flag. It is logged once until
				// canUpload clears gateLogged.
				if (SystemInfo.getisServer()) {
					UPLOAD_LOG.warn("当前为副机模式，自动上传由主机执行；若本机数据需上传云端，请检查主机状态或断开局域网主机模式");
				} else {
					UPLOAD_LOG.warn("数据上传开关处于停止状态（allowUpload=false），自动上传暂停；结算/重传流程结束后会自动恢复，若长时间未恢复请检查断网收银开关");
				}
			}
		}
	}

	/**
	 * 网络恢复时重置未上传的订单、订单明细、支付记录的上传失败计数
	 */
	private static void resetUploadErrorCount() {
		// Only orders, order items and payment records have their counters reset. A failure is
		// printed and does not change the return of canUpload.
		try {
			GetSqlite.getOrderService().resetUploadErrorCount();
			GetSqlite.getOrderItemService().resetUploadErrorCount();
			GetSqlite.getPaymentRecordService().resetUploadErrorCount();
			UPLOAD_LOG.info("已重置未上传数据的上传失败计数");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 离线暂停上传：只打印一次
	 */
	private static void logOfflinePaused() {
		synchronized (WorkTask.class) {
			if (!offlineLogged) {
				offlineLogged = true;
				UPLOAD_LOG.info("网络断开，暂停数据上传，本地未上传数据将在网络恢复后自动上传");
			}
		}
	}

	// 开启数据上传开关
	public static void allowUpload() {
		// While offline, the switch is left unchanged, so it stays false until this method is
		// called again after the network returns.
		synchronized (UPLOAD_SWITCH_LOCK) {
			if (NetworkSwitchManager.getInstance().isOfflineMode()) {
				logOfflinePaused();
				return;
			}
			allowUpload = true;
			if (SystemInfo.getisServer()) {
				DateBean dateBean = new DateBean();
				dateBean.setModel("allowUpload");
				NewClient.intsance().start(dateBean);
			}
		}
	}

	//停止数据上传开关
	public static void stopUpload(){
		// Unlike allowUpload(), the switch is turned off even in offline mode, and the change is
		// passed on in the same way.
		synchronized (UPLOAD_SWITCH_LOCK){
			allowUpload = false;
			if(SystemInfo.getisServer()){
				DateBean dateBean = new DateBean();
				dateBean.setModel("stopUpload");
				NewClient.intsance().start(dateBean);
			}
		}
	}


	@Scheduled(initialDelay=63*1000,fixedDelay=18*1000)
	public void uploadStock(){
		try {
			//上传商品流水
			if (!canUpload()){
				return;
			}
			// It may throw, and the catch below only logs the failure; the next run retries.
			commitGoodsSales();
		} catch (Exception e) {
			e.printStackTrace();
			log.error("goods sales 表数据上传失败");
		}
	}

	@Scheduled(initialDelay=21*1000,fixedDelay=4300)
	public void uploadSlaveTable(){
		try {
			//主机刷新桌台面板
			if (SystemInfo.getisServer()){
				TableInfoPanel.instance().load();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}


    @Scheduled(initialDelay=11*1000,fixedDelay=5*1000)
    public void uploadTable(){
		//特殊状态的桌台单独上传，并更新状态
        try {
            if (!canUpload()){
				return;
			}
            List<ShopTableEntity> table = GetSqlite.getShopTableService().getTableUpload();
            if(Utils.isNotEmpty(table)){
            	for(ShopTableEntity shopTableEntity : table){
            		shopTableEntity.setShopId(Session.getShopId());
            		// A null operateStatus or joinTableId is sent as zero. Failed sends are not
            		// logged and are retried on the next run.
            		shopTableEntity.setOperateStatus(shopTableEntity.getOperateStatus()==null?Utils.ZERO:shopTableEntity.getOperateStatus());
            		shopTableEntity.setJoinTableId(shopTableEntity.getJoinTableId()==null?Utils.ZERO:shopTableEntity.getJoinTableId());
            		String send = Snippet.send(Config.absoluteIP + "/date/table","json",JSON.toJSONString(shopTableEntity));
            		if("1".equals(send)){
            			GetSqlite.getShopTableService().updateUpload(shopTableEntity.getId());
					}
				}
			}
        }catch (Exception e){
            e.printStackTrace();
        }
    }

	/**
	 * 刷新上线(IP、机器名等信息),每15分钟执行一次
	 */
	@Scheduled(fixedDelay = 1000 * 60 * 15,initialDelay = 1000 * 60 * 14)
	private void refreshOnline(){
		try {
			boolean checkCatererModel = ConfigProperties.checkCatererModel();
			if(!checkCatererModel){//营养餐不执行本地信息
				if(App.Server.SERVER_IP_INDEX.equals(HardwareUtils.IPV4)){
					HardwareUtils.getIpV4();
				}
				ShopSynchronized.sendLocalHostName(Utils.ONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//重新登陆 每5小时执行一次
	@Scheduled(fixedDelay = 1000*60*60*5,initialDelay = 1000*60*60*5)
	public void doLogin(){
		try {
			UserSynchronized.doLogin();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 垃圾回收,每30秒检查一次,已用内存超过512MB时触发。
	 */
	@Scheduled(initialDelay=70*1000,fixedDelay=30*1000)
	public void uploadGC() {
		try {
			// Used memory is the total heap minus free heap, in MB. For example, a total of 800
			// and free of 200 give 600, which is over 512, so System.gc() is requested.
			long usedMB = (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / (1024 * 1024);
			if (usedMB > 512) {
				log.debug("GC 当前内存: || " + usedMB);
				System.gc();
			}
		} catch (Exception e) {
			log.error("GC 回收异常", e);
		}
	}

	/**
	 * 清理过期日志(.log),保留 N 天内的文件。
	 * 每24小时执行一次,启动后10分钟首次执行。
	 * 保留天数来自配置,默认30。
	 */
	@Scheduled(initialDelay = 10 * 60 * 1000, fixedDelay = 24 * 60 * 60 * 1000)
	public void cleanExpiredLogs() {
		try {
			// Parse errors and values of zero or less fall back to 30 days.
			int keepDays = 30;
			try {
				keepDays = Integer.parseInt(ConfigProperties.getProperty(ConfigProperties.LOG_KEEP_DAYS, "30"));
			} catch (Throwable ignore) {
			}
			if (keepDays <= 0) keepDays = 30;

			File root = new File(LogDir.get());
			int removed = cleanLogsBefore(root, keepDays, 0);
			if (removed > 0) {
				log.info("清理过期日志文件: " + removed + " 个");
			}
            // 同步清理已完成的线程池任务
            ThreadPool.cleanFinishedTasks();
		} catch (Throwable e) {
			log.error("日志清理任务异常", e);
		}
	}

	/**
	 * Deletes only files ending in ".log" whose lastModified is before the cutoff, and never
	 * removes directories. It recurses at most four levels below the root, which is depth 0, and
	 * returns the number of files removed.
	 */
	private int cleanLogsBefore(File dir, int keepDays, int depth) {
		if (dir == null || !dir.isDirectory() || depth > 4) return 0;
		int removed = 0;
		// The long cast prevents int overflow: 30 days is 2,592,000,000 ms, which is above
		// Integer.MAX_VALUE.
		long expireAt = System.currentTimeMillis() - (long) keepDays * 24L * 60L * 60L * 1000L;
		File[] files = dir.listFiles();
		if (files == null) return 0;
		for (File f : files) {
			if (f.isDirectory()) {
				removed += cleanLogsBefore(f, keepDays, depth + 1);
			} else if (f.getName().endsWith(".log") && f.lastModified() < expireAt) {
				try {
					if (f.delete()) removed++;
				} catch (Throwable ignore) {}
			}
		}
		return removed;
	}

	/**
	 * Runs 5 min after start, then once a day, and only when retention is enabled.
	 */
	@Scheduled(initialDelay=300*1000,fixedDelay=24*60*60*1000L)
	public void cleanFlowData(){
		try {
			if (!ConfigProperties.flowDataRetentionEnabled()){
				return;
			}
			Integer count = GetSqlite.getFlowDataCleanService().cleanExpiredFlowData();
			if (count != null && count > 0){
				log.info(String.format("流水数据清理完成,保留%d天,共清理%d条", ConfigProperties.getFlowDataRetentionDays(), count));
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.error("流水数据清理失败", e);
		}
	}

	//重新保存退单支付方式,
	@Scheduled(initialDelay=100*1000,fixedDelay=70*1000)
	public void reSavePayment(){
		try {
			if(SystemInfo.getisServer()){
				String payMothodText = ConfigProperties.getProperty("paymentRecordSave");
				if(Utils.isNotEmpty(payMothodText)){
					if(Utils.isJSONArray(payMothodText)){
						log.info("paymentRecordSave:" + payMothodText);
						List<PaymentRecordEntity> paymentRecordEntities = JSON.parseArray(payMothodText, PaymentRecordEntity.class);
						List<PaymentRecordEntity> entities = new ArrayList<>();
						for (PaymentRecordEntity paymentRecordEntity : paymentRecordEntities) {
							paymentRecordEntity.setIsDeleted(Utils.ZERO);
							paymentRecordEntity.setIsUpload(Utils.ZERO);
							paymentRecordEntity.setStatus(Utils.ZERO);
							Integer recordId = GetSqlite.getPaymentRecordService().insertSelective(paymentRecordEntity);
							if (recordId == null){
								entities.add(paymentRecordEntity);
							}
						}
						if (Utils.isEmpty(entities)){
							ConfigProperties.setProperty("paymentRecordSave","");
						}else{
							// 只保留保存失败的记录，下次重试
							ConfigProperties.setProperty("paymentRecordSave", JSON.toJSONString(entities));
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resolves the host of a fixed URL and logs whether it answers within 3 s. Errors are only
	 * printed.
	 */
	public void checkNetwork(){
		try {
			InetAddress address = InetAddress.getByName(new URL("https://www.baidu.com/").getHost());
			log.info("Network reachable: " + address.isReachable(3000));
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Deprecated
	public void checkMQService(){
			if (allowUpload && !SystemInfo.getisServer()){
				log.info("Check if the MQ service is normal");
				RabbitService instance = RabbitService.getInstance();
				if (instance.isConnectionClosed()){

					try {
						InetAddress address = InetAddress.getByName("www.baidu.com");
						if (!address.isReachable(1000)){
							return;
						}
						address = InetAddress.getByName("cloud.example");
						if (address.isReachable(1000)){
							instance.start();
						}else{
							// 外网可达，云服务器不可达
							log.warn("baidu can arrive, cloud server can't");
						}
					} catch (UnknownHostException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}else if(instance.isChannelClosed()){
					instance.passiveCreateChannel();
				}
			}

	}

}
