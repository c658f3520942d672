/*
 * Sends table-category and timed-charge plan edits to the server, and computes room-fee (item type
 * 7) and overtime-fee (item type 8) order items for timed tables. Each HTTP method builds a body
 * (plain JSON, or a signed form string from WXPayUtil.generateSignature), posts it under the
 * tableCategory/ base URL and logs the reply. timeOrder is the billing entry point. On opening a
 * table it picks today's plan and saves a room-fee item. On closing it rebuilds the running
 * segments from the order's pause list and hands them to a same-day, cross-day or monthly
 * calculator chosen by the plan's span type. Existing fee items are matched through keys built
 * from plan name, slot, date and item type, and reminders queued by addOrderItemRoomFee and
 * initTipTime go into the shared tipTimeList, which TipExpireTiming drains.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dto.OrderInfoDto;
import com.nortania.acumen.dto.PeriodDto;
import com.nortania.acumen.dto.TableCategoryChargeDto;
import com.nortania.acumen.dto.TableInfoDto;
import com.nortania.acumen.dto.TimeContentDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.ShopTableCategoryEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.pojo.TableCategoryChargeEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.wxpay.WXPayUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import main.ThreadPool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All members are static; tipTimeList is the only mutable state, and every reminder task shares
 * it.
 */
public class TableCategorySynchonized {

	private static Logger logger = LoggerFactory.getLogger(TableCategorySynchonized.class);
	
	/**
	 * Built once when the class loads, by concatenating App.Server.SERVER_URL with the category
	 * path; every remote call appends its own endpoint to it.
	 */
	private static String url = App.Server.SERVER_URL + "tableCategory/";
	
	public static JSONObject insertTableCategory(ShopTableCategoryEntity tableCategoryEntity) {
		// Posts a new or edited category as JSON. fastjson serializes the entity, then "title" is
		// copied to "name" so the server receives both keys. createTime is added only when the
		// entity has no id (an insert), while updateTime is always now. The caller's entity is
		// changed in place, because its shopId is overwritten with the session shop.
		String t_url = url.concat("insertTableCategory");
		tableCategoryEntity.setShopId(Session.getShopId());
		JSONObject parseObject = JSONObject.parseObject(JSON.toJSONString(tableCategoryEntity));
		parseObject.put("name", parseObject.getString("title"));
		String now = DateUtils.nowDateTime();
		if (tableCategoryEntity.getId() == null) {
			parseObject.put("createTime", now);
		}
		parseObject.put("updateTime", now);
		JSONObject httpPost = HttpRequestUtils.httpPost(t_url, parseObject);
		logger.info("新增编辑桌台分类:" + httpPost);
		return httpPost;
	}
	/**
	 * 删除桌台分类
	 * @param id
	 * @return
	 */
	public static JSONObject deleteTableCategy(Integer id) {
		// Unlike insertTableCategory, this sends only the id and the session shop id, turned into
		// a signed string and posted as form data.
		String t_url = url.concat("deleteTableCategory");
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("id", id);
		jsonObject.put("shopId", Session.getShopId());
		String generateSignature = WXPayUtil.generateSignature(jsonObject);
		JSONObject httpPost = HttpRequestUtils.httpPost(t_url, generateSignature, HttpRequestUtils.FORM_DATA, 1);
		logger.info("删除桌台分类:" + httpPost);
		return httpPost;
	}
	
	/**
	 * 新增编辑计时收费
	 * 
	 * @param tableCategoryChargeEntity
	 * @return
	 */
	public static JSONObject editTimeCharge(TableCategoryChargeEntity tableCategoryChargeEntity) {
		// The timestamps are nulled before serialization; fastjson leaves null fields out by
		// default, so they are not part of the signed body. Operator and merchant always come from
		// the session, replacing anything the caller set.
		tableCategoryChargeEntity.setCreateTime(null);
		tableCategoryChargeEntity.setUpdateTime(null);
		tableCategoryChargeEntity.setOperateId(Session.getUserId());
		tableCategoryChargeEntity.setMerchantId(Session.getMerchantId());
		JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(tableCategoryChargeEntity));
		String generateSignature = WXPayUtil.generateSignature(jsonObject);
		String t_url = url.concat("pcSet/editTimeCharge");
		JSONObject httpPost = HttpRequestUtils.httpPost(t_url, generateSignature, HttpRequestUtils.FORM_DATA, 1);
		logger.info("新增编辑计时收费:" + httpPost);
		return httpPost;
	}

	/**
	 * 更新计时收费状态
	 * 
	 * @param id
	 * @param status
	 * @return
	 */
	public static JSONObject updateTimeStatus(Integer id, Integer status) {
		// Only id, operator and status are signed and sent; the last post argument here is
		// Utils.ZERO, where the other signed posts pass 1.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("id", id);
		jsonObject.put("operateId", Session.getUserId());
		jsonObject.put("status", status);
		String signature = WXPayUtil.generateSignature(jsonObject);

		String t_url = url.concat("pcSet/updateTimeStatus");
		JSONObject httpPost = HttpRequestUtils.httpPost(t_url, signature, HttpRequestUtils.FORM_DATA, Utils.ZERO);
		logger.info("更新计时收费状态:" + httpPost);
		return httpPost;
	}
	/**
	 * 删除编辑计时收费
	 * @param id
	 * @return
	 */
	public static JSONObject delTimeCharge(Integer id) {
		// Marks a plan as deleted by sending its id with isDeleted set to Utils.ONE; no shop or
		// operator field is included.
		JSONObject object = new JSONObject();
		object.put("id", id);
		object.put("isDeleted", Utils.ONE);
		String generateSignature = WXPayUtil.generateSignature(object);
		String t_url = url.concat("pcSet/delTimeStatus");
		JSONObject httpPost = HttpRequestUtils.httpPost(t_url, generateSignature, HttpRequestUtils.FORM_DATA, 1);
		logger.info("删除编辑计时收费:" + httpPost);
		return httpPost;
	}
	
	/**
	 * 批量更新桌台分类计时方案
	 * @param jsonObject
	 */
	public static JSONObject batchUpdateTimeCharge(JSONObject jsonObject) {
		// The caller's object is posted unchanged as JSON, with no signature and no session fields
		// added.
		String t_url = url.concat("pcSet/batchUpdateTimeCharge");
		JSONObject httpPost = HttpRequestUtils.httpPost(t_url, jsonObject);
		logger.info("批量更新桌台分类计时方案:" + httpPost.toJSONString());
		return httpPost;
	}
	
	/**
	 * 计算订单的计时费用项
	 * 
	 * @param orderItems
	 * @param id
	 * @param type
	 * @param createOrderId
	 * @return
	 */
	public static List<OrderItemEntity> timeOrder(List<OrderItemEntity> orderItems, Integer id, Integer type, Integer createOrderId) {
		// Type 0 (opening) may save one room-fee item for the slot the charge start falls in. Type
		// 1 (closing) recomputes every type 7 and type 8 item and returns a new list. Any other
		// type returns orderItems as passed. id is the table category used to pick the day's plan,
		// and createOrderId is the order the items belong to. The date, weekday and month day are
		// read first, before instance is moved below.
		String nowDate = DateUtils.nowDate();
		Calendar instance = Calendar.getInstance();
		Date nowDateTime = instance.getTime();
		int dayOfWeek = instance.get(Calendar.DAY_OF_WEEK);
		int dayOfMonth = instance.get(Calendar.DAY_OF_MONTH);
		if (Utils.ZERO.equals(type)) {//开台
			// 查询支持的方案，判断是否符合参加方案条件
			TableCategoryChargeDto tableCategoryChargeEntity = getCategoryChargeByDay(id, dayOfWeek, dayOfMonth);
			if (tableCategoryChargeEntity != null) {
				Integer chargeId = tableCategoryChargeEntity.getId();
				String content = tableCategoryChargeEntity.getContent();
				Integer startChargeTime = tableCategoryChargeEntity.getStartChargeTime();
				Integer overTimeRemind = tableCategoryChargeEntity.getOverTimeRemind();
				Integer isContainStartTime = tableCategoryChargeEntity.getIsContainStartTime();
				Integer spanTimeType = tableCategoryChargeEntity.getSpanTimeType();
				Date createTime;
				// With isContainStartTime 0, charging starts now. Otherwise it starts
				// startChargeTime minutes later (opened 14:00 with 15 gives 14:15), and that
				// shifted time also becomes the item's createTime.
				if (Utils.ZERO.equals(isContainStartTime)) {
					createTime = nowDateTime;
				}else {
					instance.add(Calendar.MINUTE, startChargeTime);
					createTime = instance.getTime();
				}
				
				List<TimeContentDto> timeContentDtos = JSON.parseArray(content, TimeContentDto.class);
				OrderItemEntity orderItem = null;
				boolean cutTime = false;
				boolean isAddFee = false;
				for (TimeContentDto timeContentDto : timeContentDtos) {
					// Slot times are HH:mm strings placed on today's date, and the start is tested
					// inclusively at both ends.
					Date beginTime = DateUtils.dateStrToDate(nowDate.concat(" ").concat(timeContentDto.getBeginTime()), "yyyy-MM-dd HH:mm");
					Date endTime = DateUtils.dateStrToDate(nowDate.concat(" ").concat(timeContentDto.getEndTime()), "yyyy-MM-dd HH:mm");
					BigDecimal qty = BigDecimal.ONE;
					if (createTime.compareTo(beginTime) >= 0 && createTime.compareTo(endTime) <= 0) {
						// A slot containing the start gets qty 1, or qty 0 when startChargeTime is
						// positive; slots not containing it get qty 0.
						if (startChargeTime.compareTo(Utils.ZERO) == 1) {
							qty = BigDecimal.ZERO;
						}
						cutTime = true;
					}else {
						qty = BigDecimal.ZERO;
						cutTime = false;
					}
					Integer periodUnit = timeContentDto.getPeriodUnit() == null ? Utils.ZERO : timeContentDto.getPeriodUnit();
					// An item is built for every slot, with reminder scheduling whenever span type
					// is not 2, but only items whose slot contains the start are saved to SQLite
					// and appended.
					OrderItemEntity itemEntity = addOrderItemRoomFee(tableCategoryChargeEntity.getPlanName(), timeContentDto, qty,
									tableCategoryChargeEntity.getTimeTypeStr(periodUnit), chargeId, createOrderId, createTime, overTimeRemind,!Utils.TWO.equals(spanTimeType),spanTimeType);
					orderItem = itemEntity;
					if (cutTime) {
						GetSqlite.getOrderItemService().saveOrderItem(itemEntity);
						orderItems.add(itemEntity);
						isAddFee = true;
					}
				}
				// isAddFee stays true once any slot matched. So this appends the last built,
				// unsaved qty-0 item only when no slot contained the start. With no plan for
				// today, nothing is added.
				if (!cutTime && !isAddFee) {
					orderItems.add(orderItem);
				}
			}
		} else if (Utils.ONE.equals(type)) {//关台
			// 获取该周期天复合方案
			List<OrderItemEntity> arrayList = new ArrayList<OrderItemEntity>();
			// arrayList collects the rebuilt result, planTimeMap indexes existing fee items by key
			// in first-seen order, and copyOrderItem keeps every non-fee item for the monthly
			// branch.
			Map<String,OrderItemEntity> planTimeMap = new LinkedHashMap<String,OrderItemEntity>();
			List<OrderItemEntity> copyOrderItem = new ArrayList<OrderItemEntity>();
			Integer categoryChargeId = 0;
			for (int i = 0; i < orderItems.size(); i++) {
				OrderItemEntity orderItem = orderItems.get(i);
				Integer itemType = orderItem.getItemType();
				String remark = orderItem.getRemark();
				Date createTime = orderItem.getCreateTime();
				// Types 7 and 8 are the room-fee and overtime items this class creates; all other
				// items are passed through untouched.
				if(!Integer.valueOf(7).equals(itemType) && !Integer.valueOf(8).equals(itemType)) {
					copyOrderItem.add(orderItem);
				}else {
					String dateStr = DateUtils.dateToDateStr(createTime, "yyyy-MM-dd");
					// The remark holds two keys: the plan name and the slot "begin-end". The slot
					// key is recognised by its '-', so the plan name goes first and the slot
					// second whatever order the parsed JSON yields. The map key then reads like
					// "Plan A-08:00-12:00-<yyyy-MM-dd>-7". If a key is absent, the placeholder "0"
					// or "1" stays in its place.
					if(Utils.isNotEmpty(remark) && Utils.isJSONObject(remark)) {
						JSONObject jsonObject = JSONObject.parseObject(remark);
						Set<String> strings = jsonObject.keySet();
						List<String> rankList = new LinkedList<String>();
						rankList.add("0");
						rankList.add("1");
						for (String string : strings) {
							if (string.contains("-")) {
								rankList.set(1, string);
							}else {
								rankList.set(0, string);
							}
						}
						StringJoiner joiner = new StringJoiner("-");
						for (String string : rankList) {
							joiner.add(string);
						}
						joiner.add(dateStr);
						joiner.add(itemType.toString());
						// A later item with the same plan, slot, day and type is marked deleted in
						// SQLite and kept out of planTimeMap, so each key maps to its first item
						// only.
						OrderItemEntity orderItemEntity = planTimeMap.get(joiner.toString());
						if (orderItemEntity != null) {
							orderItem.setIsDeleted(Utils.ONE);
							GetSqlite.getOrderItemService().updateByPrimaryKey(orderItem);
						}else {
							planTimeMap.put(joiner.toString(), orderItem);
						}
					}
					// The first room-fee item's orderItemId carries the charge plan id, because
					// addOrderItemRoomFee stores chargeId there; 0 means no room-fee item was
					// present.
					if(Integer.valueOf(7).equals(itemType) && categoryChargeId == 0) {
						categoryChargeId = orderItem.getOrderItemId();
					}
				}
			} 
			Map<String,Object> objectMap = Utils.getMap("id", categoryChargeId);
			List<TableCategoryChargeDto> tableCategoryChargeEntities = GetSqlite.getTableCategoryChargeService().findTableCategoryChargeByCondition(objectMap);
			OrderEntity orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(createOrderId);
			ShopTableEntity tableEntity = GetSqlite.getShopTableService().selectByPrimaryKey(orderEntity.getTableId());
			Integer roomFeeStatus = tableEntity.getRoomFeeStatus();
			// Room fee status 2 on the table skips recalculation and returns the items as passed
			// in.
			if (Utils.TWO.equals(roomFeeStatus)) {
				return orderItems;
			}
			
			// Running time becomes two parallel lists, segment start and segment length in
			// minutes, with the pauses recorded in stopTimeStr left out.
			String stopTimeStr = orderEntity.getStopTimeStr();
			List<Date>  dateLinkedList = new LinkedList<Date>();
			List<Long>  longLinkedList = new LinkedList<Long>();
			
			Date createTime = orderEntity.getCreateTime();
			// Total minutes from order creation to now, pauses included. The same-day and monthly
			// calculators use it against startChargeTime.
			Long lessMinuteNow = DateUtils.lessMinuteNow(createTime);
			
			if (Utils.isNotEmpty(tableCategoryChargeEntities)) {
				TableCategoryChargeDto tableCategoryChargeDto = tableCategoryChargeEntities.get(0);
				Integer spanTimeType = tableCategoryChargeDto.getSpanTimeType();//时间短类型（0按小时  1按时段 2按月）
					
				if (Utils.isNotEmpty(stopTimeStr) && Utils.isJSONArray(stopTimeStr)) {
					List<PeriodDto> periodDtoList = JSON.parseArray(stopTimeStr, PeriodDto.class);
					// With pauses, the segments run from opening to the first pause, from each
					// resume to the next pause, and from the last resume to now. For example,
					// opened 10:00, paused 11:00–11:30 and now 12:00 gives (10:00, 60) and (11:30,
					// 30). Integer division drops seconds.
					for (int i = 0; i <= periodDtoList.size(); i++) {
						long sub = 0L;
						Date dateTime = new Date();
						if(i == periodDtoList.size()) {
							PeriodDto dto = periodDtoList.get(i - 1);
							String endTime = dto.getEndTime();
							Date endDate = DateUtils.dateStrToDate(endTime, "yyyy-MM-dd HH:mm:ss");
							sub = (nowDateTime.getTime() - endDate.getTime() ) / (60*1000);
							dateTime = endDate;
						}else if (i == 0) {
							PeriodDto periodDto = periodDtoList.get(i);
							String beginTime = periodDto.getBeginTime();
							Date beginDate = DateUtils.dateStrToDate(beginTime, "yyyy-MM-dd HH:mm:ss");
							sub = (beginDate.getTime() - createTime.getTime()) / (60*1000);
							dateTime = createTime;
						}else {
							PeriodDto periodDto = periodDtoList.get(i - 1);
							PeriodDto dto = periodDtoList.get(i );
							String beginTime = dto.getBeginTime();
							String endTime = periodDto.getEndTime();
							Date beginDate = DateUtils.dateStrToDate(beginTime, "yyyy-MM-dd HH:mm:ss");
							Date endDate = DateUtils.dateStrToDate(endTime, "yyyy-MM-dd HH:mm:ss");
							sub = (beginDate.getTime() - endDate.getTime() ) / (60*1000);
							dateTime = endDate;
						}
						dateLinkedList.add(dateTime);
						longLinkedList.add(sub);
					}
				}else {
					// Without a valid pause array, the whole span from order creation to now forms
					// one segment.
					dateLinkedList.add(createTime);
					longLinkedList.add(lessMinuteNow);
				}
				
				if (Utils.TWO.equals(spanTimeType)) {//按月计时的走另外逻辑
					// Monthly plans ignore the segments and bill on total elapsed minutes only;
					// their items are inserted at the front of the pass-through items, in
					// planTimeMap order.
					List<OrderItemEntity> orderItemEntityList = oneTimeOrderItems(tableCategoryChargeDto,planTimeMap,createOrderId,lessMinuteNow);
					int i = 0;
					for (OrderItemEntity orderItemEntity : orderItemEntityList) {
						copyOrderItem.add(i,orderItemEntity);
						i++;
					}
					return copyOrderItem;
				}
				
				// betweenDays counts calendar days from creation to now. In the same year it
				// subtracts day-of-year; otherwise it adds the rest of the start year, so day 364
				// of a 365-day year to day 2 gives 365 − 364 + 2 = 3.
				instance.setTime(createTime);
				Calendar instanceNow = Calendar.getInstance();
				int dayOfYear = instance.get(Calendar.DAY_OF_YEAR);
				int dayOfYearNow = instanceNow.get(Calendar.DAY_OF_YEAR);
				
				int year = instance.get(Calendar.YEAR);
				int yearNow = instanceNow.get(Calendar.YEAR);
				
				int betweenDays;
				
				if (year == yearNow) {//同一年
					betweenDays = dayOfYearNow - dayOfYear;
				}else {
					betweenDays = instance.getActualMaximum(Calendar.DAY_OF_YEAR) - dayOfYear + dayOfYearNow;
				}
				
				// Only span types 0 (hourly) and 1 (by period) reach a calculator here. Any other
				// value leaves all four flags false, and the input list is returned unchanged at
				// the end.
				boolean spanTimeCrossDays = Utils.ONE.equals(spanTimeType) && betweenDays > 0;
				boolean spanTimeNowDays = Utils.ONE.equals(spanTimeType) && betweenDays == 0;
				boolean timeoutCrossDays = Utils.ZERO.equals(spanTimeType) && betweenDays > 0;
				boolean timeoutNowDays = Utils.ZERO.equals(spanTimeType) && betweenDays == 0;
				if (spanTimeCrossDays || timeoutCrossDays || spanTimeNowDays || timeoutNowDays) {//有过跨天或当天
					if(spanTimeCrossDays || timeoutCrossDays) {//按时段或按小时计时 并且有过跨天
						// Each calendar day from creation to now is billed separately, using the
						// plan that applies to that weekday or month day. judgmentType is 1 for
						// the first day, 0 for today and 2 for days in between. The calculators
						// use it to subtract the start allowance only on day one, and
						// addNextTimeItem uses it to queue a reminder only on the last day.
						for (int i = 0; i <= betweenDays; i++) {
							Integer judgmentType = Utils.TWO;
							if (i == 0) {
								instance.setTime(createTime);
								judgmentType = Utils.ONE;
							}else if (i == betweenDays) {
								instance.setTime(nowDateTime);
								judgmentType = Utils.ZERO;
							}else{
								instance.setTime(createTime);
								instance.add(Calendar.DAY_OF_YEAR, i);
								judgmentType = Utils.TWO;
							}
							int dayWeek = instance.get(Calendar.DAY_OF_WEEK);
							int dayMonth = instance.get(Calendar.DAY_OF_MONTH);
							String orderTime = DateUtils.dateToDateStr(instance.getTime(), "yyyy-MM-dd");
							TableCategoryChargeDto categoryChargeByDay = getCategoryChargeByDay(id, dayWeek, dayMonth);
							// A day with no matching plan contributes no items.
							if (categoryChargeByDay != null) {
								if (spanTimeCrossDays) {
									List<OrderItemEntity> orderItemEntity = addNextTimeItem(categoryChargeByDay, createTime, planTimeMap, createOrderId, orderTime, judgmentType, dateLinkedList, longLinkedList);
									if (Utils.isNotEmpty(orderItemEntity)) {
										arrayList.addAll(orderItemEntity);
									}
								}else if (timeoutCrossDays) {
									List<OrderItemEntity> orderItemEntityList = addTimeoutCrossDaysItem(categoryChargeByDay, planTimeMap, orderTime, createOrderId,dateLinkedList,longLinkedList,judgmentType, createTime);
									if (Utils.isNotEmpty(orderItemEntityList)) {
										arrayList.addAll(orderItemEntityList);
									}
								}
							}
						}
					}else if (spanTimeNowDays) {
						List<OrderItemEntity> orderItemEntityList = addNowDayNextTimeItem(tableCategoryChargeDto,planTimeMap, createTime, createOrderId,lessMinuteNow,dateLinkedList,longLinkedList);
						if (Utils.isNotEmpty(orderItemEntityList)) {
							arrayList.addAll(orderItemEntityList);
						}
					}else if (timeoutNowDays) {
						List<OrderItemEntity> orderItemEntityList = addTimeoutNowDaysItem(tableCategoryChargeDto,planTimeMap,createTime,createOrderId,lessMinuteNow,dateLinkedList,longLinkedList);
						if (Utils.isNotEmpty(orderItemEntityList)) {
							arrayList.addAll(orderItemEntityList);
						}
					}
					// Rebuilt fee items come first, then every non-fee input item. Input fee items
					// that no calculator returned are dropped from the result.
					for (OrderItemEntity orderItem : orderItems) {
						Integer itemType = orderItem.getItemType();
						if(!Integer.valueOf(7).equals(itemType) && !Integer.valueOf(8).equals(itemType)) {
							arrayList.add(orderItem);
						}
					}
					return arrayList;
				}
				
			}
		}
		// Reached for types other than 0 and 1, for type 1 when no plan is found, and when the
		// span type is not 0, 1 or 2.
		return orderItems;
	}
	
	/**
	 * 新增超时费
	 * 
	 * @param foodName
	 * @param contentDto
	 * @param qty
	 * @return
	 */
	public static OrderItemEntity addOrderItemTimeout(String foodName, TimeContentDto contentDto, BigDecimal qty, String unit, Integer orderItemId, Integer orderId,Date createTime) {
		// Builds and saves an overtime item (type 8) priced at the slot's timeOutPrice, so amount
		// = timeOutPrice × qty. foodName becomes the first remark key and the slot "begin-end" the
		// second, in insertion order, which timeOrder parses back into the planTimeMap key. The
		// item's own name is the translated overtime label, and orderItemId holds the plan id.
		OrderItemEntity itemEntity = Common.createOrderItem();
		itemEntity.setFoodId(0);
		JSONObject remarkJson = new JSONObject(new LinkedHashMap());
		remarkJson.put(foodName, BigDecimal.ZERO);
		remarkJson.put(contentDto.getBeginTime().concat("-").concat(contentDto.getEndTime()), BigDecimal.ZERO);
		itemEntity.setFoodName(I18n.t("超时费"));
		itemEntity.setRemark(remarkJson.toJSONString());
		itemEntity.setOriginalPrice(contentDto.getTimeOutPrice());
		itemEntity.setPrice(itemEntity.getOriginalPrice());
		itemEntity.setQty(qty);
		itemEntity.setAmount(itemEntity.getPrice().multiply(qty));
		itemEntity.setItemType(8);
		itemEntity.setUnit(unit);
		itemEntity.setCreator(Session.getUserId());
		itemEntity.setSalesmanId(Utils.ZERO);
		itemEntity.setOrderItemId(orderItemId);
		itemEntity.setOrderId(orderId);
		itemEntity.setStatus(Utils.ONE);
		itemEntity.setNumber1(Utils.ONE);
		itemEntity.setCreateTime(createTime);
		GetSqlite.getOrderItemService().saveOrderItem(itemEntity);
		return itemEntity;
	}

	/**
	 * 新增时间项
	 * 
	 * @param planName
	 * @param timeContentDto
	 * @param qty
	 * @return
	 */
	public static OrderItemEntity addOrderItemRoomFee(String planName, TimeContentDto timeContentDto, BigDecimal qty, String unit, Integer orderItemId, Integer orderId,Date createTime,Integer overTimeRemind,Boolean isTip,Integer spanTimeType) {
		// Builds a room-fee item (type 7) at the slot price × qty but does not save it; callers
		// save it themselves. orderItemId stores the charge plan id, and createTime marks when
		// charging in this slot began.
		OrderItemEntity itemEntity = Common.createOrderItem();
		itemEntity.setFoodId(0);
		itemEntity.setFoodName("房台费");
		JSONObject remarkJson = new JSONObject(new LinkedHashMap());
		remarkJson.put(planName, BigDecimal.ZERO);
		remarkJson.put(timeContentDto.getBeginTime().concat("-").concat(timeContentDto.getEndTime()), BigDecimal.ZERO);
		itemEntity.setRemark(remarkJson.toJSONString());
		itemEntity.setOriginalPrice(timeContentDto.getPrice());
		itemEntity.setPrice(itemEntity.getOriginalPrice());
		itemEntity.setOrderId(orderId);
		itemEntity.setQty(qty);
		itemEntity.setAmount(itemEntity.getPrice().multiply(qty));
		itemEntity.setItemType(7);
		// Period plans (span type 1) always show the unit 时段, whatever unit was passed.
		if (spanTimeType == 1) {
			unit = "时段";
		}
		itemEntity.setUnit(unit);
		itemEntity.setCreator(Session.getUserId());
		itemEntity.setSalesmanId(Utils.ZERO);
		itemEntity.setOrderItemId(orderItemId);
		itemEntity.setCreateTime(createTime);
		itemEntity.setStatus(Utils.ONE);
		itemEntity.setNumber1(Utils.ONE);
		
		// For hourly plans the reminder fires overTimeRemind minutes before hour × 60 minutes from
		// now, or hour × 30 with timeout unit 1. For example, hour 2 and remind 10 give 110
		// minutes. Period plans fire overTimeRemind minutes before today's slot end. For any other
		// span type the time stays at now, so nothing is queued.
		if (isTip) {
			Calendar instance = Calendar.getInstance();
			Date overTimeDate;
			Date nowDateTime = instance.getTime();
			if (Utils.ZERO.equals(spanTimeType)) {
				BigDecimal hour = timeContentDto.getHour() == null ? BigDecimal.ONE : timeContentDto.getHour() ;
				Integer timeoutUnit = timeContentDto.getTimeoutUnit() == null ? Utils.ZERO : timeContentDto.getTimeoutUnit();
				Integer addTime = hour.multiply(BigDecimal.valueOf(60)).intValue();
				if (Utils.ONE.equals(timeoutUnit)) {
					addTime = hour.multiply(BigDecimal.valueOf(30)).intValue();
				}
				instance.add(Calendar.MINUTE, addTime - overTimeRemind);
			}else if (Utils.ONE.equals(spanTimeType)) {
				String endDateTime = DateUtils.nowDate().concat(" ").concat(timeContentDto.getEndTime());
				Date endDate = DateUtils.dateStrToDate(endDateTime, "yyyy-MM-dd HH:mm");
				instance.setTime(endDate);
				instance.add(Calendar.MINUTE, -1 * overTimeRemind);
			}
			overTimeDate = instance.getTime();
			// delay is whole minutes; reminders one minute or less ahead, or already past, are not
			// queued.
			long delay = (overTimeDate.getTime() - nowDateTime.getTime()) / (60*1000);
			if (delay > 1) {
				ThreadPool.addTask(new TipExpireTiming(orderId, overTimeDate, overTimeRemind), delay, TimeUnit.MINUTES,orderId.toString());
			}
		}
		return itemEntity;
	}
	
	/**
	 * Returns the first plan, among the category's timeChargeIds with status 0, whose day list
	 * covers the given day. Returns null for a missing category, an empty id list, or no match.
	 */
	public static TableCategoryChargeDto getCategoryChargeByDay(Integer categoryId, int dayOfWeek, int dayOfMonth) {
		ShopTableCategoryEntity shopTableCategoryEntity = GetSqlite.getTableCategoryService().selectByPrimaryKey(categoryId);
		if (shopTableCategoryEntity == null) {
			return null;
		}
		String timeChargeIds = shopTableCategoryEntity.getTimeChargeIds();
		List<Long> longList = Utils.strToList(timeChargeIds);
		if (Utils.isEmpty(longList)) {
			return null;
		}
		Map<String, Object> map = Utils.getMap("ids", longList);
		map.put("status", Utils.ZERO);
		// Calendar numbers Sunday 1 through Saturday 7, while plans use Monday 1 through Sunday 7.
		// So Sunday maps to "7" and Monday (2) maps to "1".
		String weekDay = dayOfWeek == 1 ? "7" : String.valueOf(dayOfWeek - 1);
		List<TableCategoryChargeDto> tableCategoryChargeByCondition = GetSqlite.getTableCategoryChargeService().findTableCategoryChargeByCondition(map);
		if (Utils.isNotEmpty(tableCategoryChargeByCondition)) {
			for (TableCategoryChargeDto tableCategoryChargeDto : tableCategoryChargeByCondition) {
				Integer dayType = tableCategoryChargeDto.getDayType();
				String days = tableCategoryChargeDto.getDays();
				List<Long> longs = Utils.strToList(days);
				// dayType 0 lists weekdays; any other dayType lists days of the month, so "1,15"
				// matches the 1st and the 15th.
				if (Utils.ZERO.equals(dayType)) {
					if (longs.contains(Long.valueOf(weekDay))) {
						return tableCategoryChargeDto;
					}
				}else {
					if (longs.contains((long)dayOfMonth)) {
						return tableCategoryChargeDto;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * 新增超时费 计时次数就关台当天计时
	 */
	public static List<OrderItemEntity> addTimeoutNowDaysItem(TableCategoryChargeDto tableCategoryChargeDto, Map<String,OrderItemEntity> planTimeMap,Date createTime,Integer createOrderId,Long lessMinuteNow,List<Date> dateLinkedList,List<Long> longLinkedList) {
		// Bills an hourly plan for a session opened and closed on the same day. The first slots
		// touched form the base period, billed as one room-fee unit, and minutes beyond the
		// included periods become overtime. Time in later slots is billed as overtime only. The
		// returned list holds the updated room-fee item from planTimeMap plus reused or newly
		// saved overtime items.
		List<OrderItemEntity> orderItemEntities = new ArrayList<OrderItemEntity>();
		String nowDate = DateUtils.nowDate();
		Integer simulateHour = tableCategoryChargeDto.getSimulateHour();
		Integer simulateHalfHour = tableCategoryChargeDto.getSimulateHalfHour();
		String contentStr = tableCategoryChargeDto.getContent();
		
		Integer startChargeTime = tableCategoryChargeDto.getStartChargeTime();
		// containStartTime is the start allowance taken off billable minutes; it is 0, so nothing
		// is taken off, when isContainStartTime is 0.
		Integer containStartTime = startChargeTime;
		Integer isContainStartTime = tableCategoryChargeDto.getIsContainStartTime();
		if (Utils.ZERO.equals(isContainStartTime)) {
			containStartTime = 0;
		}
		
		List<Long> subLongTimes = new LinkedList<Long>();
		List<TimeContentDto> timeContentList = new LinkedList<TimeContentDto>();
		List<Date> timeOutOrderTimes = new LinkedList<Date>();
		
		Long sub1 = 0L;
		TimeContentDto timeOutContentDto = null;
		
		OrderItemEntity periodOrderItemEntity = null;
		// Picks the first entry keyed with type 7. If there is none, the last entry visited is
		// kept; an empty map leaves it null.
		Set<String> stringSet = planTimeMap.keySet();
		for (String string : stringSet) {
			periodOrderItemEntity = planTimeMap.get(string);
			String itemType = string.substring(string.lastIndexOf("-")+1);
			if ("7".equals(itemType)) {
				periodOrderItemEntity = planTimeMap.get(string);
				break;
			}
		}
		
		// Until startChargeTime minutes have elapsed, the room-fee item is zeroed and no overtime
		// is billed.
		if (lessMinuteNow >= startChargeTime) {
			List<TimeContentDto> timeContentDtos = JSON.parseArray(contentStr, TimeContentDto.class);
			// Slots are sorted by begin time of day, so the earliest touched slot forms the base.
			List<TimeContentDto> contentDtos = timeContentDtos.stream()
				.sorted((o1,o2) -> DateUtils.dateStrToDate(nowDate.concat(" ").concat(o1.getBeginTime()), "yyyy-MM-dd HH:mm").compareTo(DateUtils.dateStrToDate(nowDate.concat(" ").concat(o2.getBeginTime()), "yyyy-MM-dd HH:mm"))).collect(Collectors.toList());
			for (TimeContentDto contentDto : contentDtos) {
				
				Date beginTime = DateUtils.dateStrToDate(nowDate.concat(" ").concat(contentDto.getBeginTime()), "yyyy-MM-dd HH:mm");
				Date endTime = DateUtils.dateStrToDate(nowDate.concat(" ").concat(contentDto.getEndTime()), "yyyy-MM-dd HH:mm");
				Long subTime = 0L;
				Date timeOutOrderTime = beginTime;
				
				for (int i = 0;i < dateLinkedList.size();i++) {
					Date date = dateLinkedList.get(i);
					int intValue = longLinkedList.get(i).intValue();
					Date date1 = DateUtils.addMinute(intValue, date);
					// Overlap in minutes of segment [date, date1] with slot [begin, end]. A
					// segment inside the slot counts whole; one crossing the end counts end −
					// date; one crossing the begin counts date1 − begin; one covering the slot
					// counts the slot length. For example, segment 11:30–13:00 against slot
					// 12:00–18:00 adds 60.
					if (date.compareTo(beginTime) >=0 && date1.compareTo(beginTime) >=0 && date1.compareTo(endTime) <= 0) {
						subTime += longLinkedList.get(i);
						timeOutOrderTime = date;
					}else if (date.compareTo(beginTime) >= 0 && date.compareTo(endTime) <= 0 && date1.compareTo(endTime) >=0 ) {
						subTime += ((endTime.getTime() - date.getTime())/(1000*60));
						timeOutOrderTime = date;
					}else if (date.compareTo(beginTime) <= 0 && date1.compareTo(beginTime) >= 0 && date1.compareTo(endTime) <= 0) {
						subTime += (date1.getTime()-beginTime.getTime())/(1000*60);
						timeOutOrderTime = beginTime;
					}else if (date.compareTo(beginTime) <= 0 && date.compareTo(endTime) <= 0 && date1.compareTo(endTime) >= 0) {
						subTime = subTime + ((endTime.getTime()-beginTime.getTime())/(1000*60));
						timeOutOrderTime = beginTime;
					}
				}
				// Slots join the base total sub1 while it has not exceeded startChargeTime; with
				// startChargeTime 0, only the first touched slot joins. Later slots are kept for
				// separate overtime billing, together with the time their overlap began.
				if (subTime > 0) {
					if (sub1 <= startChargeTime) {
						sub1 = sub1 + subTime;
						timeOutContentDto = contentDto;
					}else {
						subLongTimes.add(subTime);
						timeContentList.add(contentDto);
						timeOutOrderTimes.add(timeOutOrderTime);
					}
				}
			}
			// The base total minus the allowance goes in at index 0, with the order creation time
			// and the base slot, so index 0 is the base period. Entries equal to 0 are skipped
			// below.
			long effectiveSub = sub1 - containStartTime;
			subLongTimes.add(Utils.ZERO.intValue(),effectiveSub);
			timeOutOrderTimes.add(Utils.ZERO.intValue(),createTime);
			timeContentList.add(Utils.ZERO.intValue(),timeOutContentDto);
				
			for (int i = 0; i < subLongTimes.size();i++) {
				Long sub = subLongTimes.get(i);
				if (sub == 0) {
					continue;
				}
				TimeContentDto contentDto = timeContentList.get(i);
				// hour is the number of periods the price includes; it defaults to 0 here, unlike
				// the other calculators, which default to 1.
				BigDecimal hour = contentDto.getHour() == null ? BigDecimal.ZERO : contentDto.getHour() ;
				Integer timeTypeUnit = 60;
				Integer simulateTime = simulateHour;
				Integer timeType = contentDto.getTimeoutUnit() == null ? Utils.ZERO : contentDto.getTimeoutUnit();
				
				if (Utils.ONE.equals(timeType)) {//半小时
					timeTypeUnit = 30;
					simulateTime = simulateHalfHour;
				}
				Integer periodUnit = contentDto.getPeriodUnit() == null ? Utils.ZERO : contentDto.getPeriodUnit();
				int periodTime = 60;
				if (Utils.ONE.equals(periodUnit)) {
					periodTime = 30;
				}
				long hourDef = 0;
				// For the base, one period is taken off and then added back as +1, so hourDef
				// counts the periods used. For example, 150 minutes at 60 gives sub 90, hourDef 2,
				// remainder 30. Because Java truncates toward zero, 40 minutes gives sub −20,
				// hourDef 1, remainder −20. Later slots just divide.
				if (i == 0) {
					sub = sub - periodTime; 
					hourDef = sub / (periodTime) + 1;
				}else {
					hourDef = sub / (periodTime);
				}
				long remainder = sub % (periodTime);
				StringJoiner stringJoinerTimeout = new StringJoiner("-");
				stringJoinerTimeout.add(tableCategoryChargeDto.getPlanName());//方案名
				stringJoinerTimeout.add(contentDto.getBeginTime());
				stringJoinerTimeout.add(contentDto.getEndTime());
				stringJoinerTimeout.add(nowDate);
				stringJoinerTimeout.add("8");
				// Existing overtime items are found by plan, slot, today's date and type 8, so
				// repeated closings update them rather than add new ones.
				OrderItemEntity timeoutItemEntity = planTimeMap.get(stringJoinerTimeout.toString());
				// Base overtime applies when more periods were used than included, or exactly as
				// many with leftover minutes above the grace value. For example, hour 1, 150
				// minutes and simulateHour 10 give 2 − 1 = 1, plus 1 because 30 > 10, so qty 2.
				// When the overtime unit differs from the period unit, qty is recomputed in
				// overtime units: (150 − 60) / 30 = 3, remainder 0.
				if (i == 0 && (BigDecimal.valueOf(hourDef).compareTo(hour) == 1 || (BigDecimal.valueOf(hourDef).compareTo(hour) == 0 && remainder > simulateTime))) {
					BigDecimal qty = BigDecimal.valueOf(hourDef).subtract(hour);
					if (periodUnit.equals(timeType)) {
						if (remainder > simulateTime) {
							qty = qty.add(BigDecimal.ONE);
						}
					}else{
						int timeout = BigDecimal.valueOf(effectiveSub).subtract(hour.multiply(BigDecimal.valueOf(periodTime))).intValue();
						qty = BigDecimal.valueOf(timeout / timeTypeUnit);
						int timeRemaining = timeout % timeTypeUnit;
						if (timeRemaining > simulateTime) {
							qty = qty.add(BigDecimal.ONE);
						}
					}
					OrderItemEntity orderItemEntity = timeoutUpdate(timeoutItemEntity, qty, tableCategoryChargeDto, contentDto, createOrderId, timeOutOrderTimes.get(i));
					orderItemEntities.add(orderItemEntity);
				}else if (i != 0 && ((hourDef > 0 || remainder > simulateTime))) {
					BigDecimal qty = BigDecimal.valueOf(hourDef);
					if (remainder > simulateTime) {
						qty = qty.add(BigDecimal.ONE);
					}
					OrderItemEntity orderItemEntity = timeoutUpdate(timeoutItemEntity, qty, tableCategoryChargeDto, contentDto, createOrderId, timeOutOrderTimes.get(i));
					orderItemEntities.add(orderItemEntity);
				}
				// The base room-fee item is always billed as exactly one unit and relabelled with
				// the base slot and its period unit.
				if (i == 0) {
					periodOrderItemEntity.setQty(BigDecimal.ONE);
					periodOrderItemEntity.setAmount(periodOrderItemEntity.getPrice());
					JSONObject remarkJson = new JSONObject(new LinkedHashMap());
					remarkJson.put(tableCategoryChargeDto.getPlanName(), BigDecimal.ZERO);
					remarkJson.put(contentDto.getBeginTime().concat("-").concat(contentDto.getEndTime()), BigDecimal.ZERO);
					periodOrderItemEntity.setRemark(remarkJson.toJSONString());
					periodOrderItemEntity.setUnit(tableCategoryChargeDto.getTimeTypeStr(periodUnit));
					orderItemEntities.add(periodOrderItemEntity);
				}
			}
		}else {
			periodOrderItemEntity.setQty(BigDecimal.ZERO);
			periodOrderItemEntity.setAmount(BigDecimal.ZERO);
			orderItemEntities.add(periodOrderItemEntity);
		}
		return orderItemEntities;
	}

	
	/**
	 * 按月计时
	 */
	private static List<OrderItemEntity> oneTimeOrderItems(TableCategoryChargeDto tableCategoryChargeDto,Map<String, OrderItemEntity> planTimeMap, Integer createOrderId, Long lessMinuteNow) {
		// Bills a monthly plan from total elapsed minutes, using only the first content slot. The
		// first 60 minutes past startChargeTime add nothing to the stored items, and later time
		// becomes a single overtime amount.
		Set<String> strings = planTimeMap.keySet();
		List<OrderItemEntity> orderItemEntities = new ArrayList<OrderItemEntity>();
		Integer startChargeTime = tableCategoryChargeDto.getStartChargeTime();
		Integer containStartTime = startChargeTime;
		Integer isContainStartTime = tableCategoryChargeDto.getIsContainStartTime();
		if (Utils.ZERO.equals(isContainStartTime)) {
			containStartTime = 0;
		}
		if (lessMinuteNow >= startChargeTime) {
			Integer simulateHour = tableCategoryChargeDto.getSimulateHour();
			Integer simulateHalfHour = tableCategoryChargeDto.getSimulateHalfHour();
			String contentStr = tableCategoryChargeDto.getContent();
			List<TimeContentDto> timeContentDtos = JSON.parseArray(contentStr, TimeContentDto.class);
			TimeContentDto timeContentDto = timeContentDtos.get(0);
			Integer periodUnit = timeContentDto.getPeriodUnit();
			Integer timeoutUnit = timeContentDto.getTimeoutUnit();
			BigDecimal price = timeContentDto.getPrice();
			BigDecimal dtoTimeOutPrice = timeContentDto.getTimeOutPrice();
			
			// Up to 60 minutes past the allowance, the stored items are returned as they are.
			if ((lessMinuteNow - startChargeTime) <= 60) {
				for (String string : strings) {
					OrderItemEntity orderItemEntity = planTimeMap.get(string);
					orderItemEntities.add(orderItemEntity);
				}
				return orderItemEntities;
			}else {
				// Beyond that, whole extra hours and leftover minutes set the amount. For example,
				// elapsed 200 with start 0 gives sub 140: 2 hours, remainder 20. With
				// simulateHalfHour 15 and simulateHour 40, 20 lies strictly between them, so
				// amount = 2 × price + timeOutPrice. A remainder under 15 bills 2 × price, and one
				// of exactly 15 or of 40 or more bills 3 × price.
				long sub = (lessMinuteNow - startChargeTime) - 60;
				long oneSub = sub / 60;
				long remainder = sub % 60;
				
				BigDecimal qty = BigDecimal.valueOf(oneSub);
				BigDecimal amount = BigDecimal.ZERO;
				if (remainder < simulateHalfHour) {
					amount = qty.multiply(price);
				}else if (remainder > simulateHalfHour && remainder < simulateHour) {
					amount = qty.multiply(price).add(dtoTimeOutPrice);
				}else {
					qty = BigDecimal.valueOf(oneSub).add(BigDecimal.ONE);
					amount = qty.multiply(price);
				}
				
				Boolean isHas = false;
				Date createTime = new Date();
				
				// Existing type 8 items are overwritten as one unit carrying the whole amount; the
				// room-fee item's createTime is reused for a new overtime item.
				for (String string : strings) {
					OrderItemEntity orderItemEntity = planTimeMap.get(string);
					Integer itemType = orderItemEntity.getItemType();
					if(Integer.valueOf(7).equals(itemType)) {
						createTime = orderItemEntity.getCreateTime();
						orderItemEntities.add(orderItemEntity);
					}else if (Integer.valueOf(8).equals(itemType)) {
						orderItemEntity.setOriginalPrice(amount);
						orderItemEntity.setQty(BigDecimal.ONE);
						orderItemEntity.setPrice(amount);
						orderItemEntity.setAmount(amount);
						orderItemEntities.add(orderItemEntity);
						isHas = true;
					}
				}
				
				// A new overtime item is created and saved only when none existed and the amount
				// is positive; its orderItemId is the plan id.
				if (!isHas && amount.compareTo(BigDecimal.ZERO) == 1) {
					OrderItemEntity itemEntity = Common.createOrderItem();
					itemEntity.setFoodId(0);
					JSONObject remarkJson = new JSONObject(new LinkedHashMap());
					remarkJson.put(tableCategoryChargeDto.getPlanName(), BigDecimal.ZERO);
					remarkJson.put(timeContentDto.getBeginTime().concat("-").concat(timeContentDto.getEndTime()), BigDecimal.ZERO);
					itemEntity.setFoodName(I18n.t("超时费"));
					itemEntity.setRemark(remarkJson.toJSONString());
					itemEntity.setOriginalPrice(amount);
					itemEntity.setPrice(itemEntity.getOriginalPrice());
					itemEntity.setQty(qty);
					itemEntity.setAmount(itemEntity.getPrice().multiply(qty));
					itemEntity.setItemType(8);
					itemEntity.setUnit("");
					itemEntity.setCreator(Session.getUserId());
					itemEntity.setSalesmanId(Utils.ZERO);
					itemEntity.setOrderItemId(tableCategoryChargeDto.getId());
					itemEntity.setOrderId(createOrderId);
					itemEntity.setStatus(Utils.ONE);
					itemEntity.setNumber1(Utils.ONE);
					itemEntity.setCreateTime(createTime);
					GetSqlite.getOrderItemService().saveOrderItem(itemEntity);
					orderItemEntities.add(itemEntity);
				}
			}
		}else {
			for (String string : strings) {
				OrderItemEntity orderItemEntity = planTimeMap.get(string);
				orderItemEntities.add(orderItemEntity);
			}
		}
		return orderItemEntities;
	}

	private static OrderItemEntity timeoutUpdate(OrderItemEntity timeoutItemEntity, BigDecimal qty, TableCategoryChargeDto tableCategoryChargeDto, TimeContentDto contentDto, Integer createOrderId,Date createTime) {
		// Reuses an existing overtime item by resetting its qty, createTime and amount at its
		// stored price, without saving it here. Otherwise it creates and saves one through
		// addOrderItemTimeout, with the unit named by the slot's timeout unit.
		if (timeoutItemEntity != null) {
			timeoutItemEntity.setQty(qty);
			timeoutItemEntity.setCreateTime(createTime);
			timeoutItemEntity.setAmount(timeoutItemEntity.getPrice().multiply(qty));
			return timeoutItemEntity;
		}else {
			Integer timeoutUnit = contentDto.getTimeoutUnit() == null ? Utils.ZERO : contentDto.getTimeoutUnit();
			return addOrderItemTimeout(tableCategoryChargeDto.getPlanName(), contentDto, qty, tableCategoryChargeDto.getTimeTypeStr(timeoutUnit), tableCategoryChargeDto.getId(), createOrderId, createTime);
		}
	}
	
	/**
	 * 新增超时费 计时次数超过一天
	 */
	public static List<OrderItemEntity> addTimeoutCrossDaysItem(TableCategoryChargeDto tableCategoryChargeDto, Map<String,OrderItemEntity> planTimeMap, String orderTime,Integer createOrderId,List<Date> dateLinkedList,List<Long> longLinkedList,Integer judgmentType,Date createTime) {
		// Bills an hourly plan for one calendar day, orderTime, of a multi-day session, with slots
		// placed on that day. On the first day (judgmentType 1) the earliest touched slots form
		// the base, billed as one room-fee unit plus overtime beyond it. On other days every
		// touched slot is billed as overtime only, and the room-fee item is left alone.
		List<OrderItemEntity> orderItemEntities = new ArrayList<OrderItemEntity>();
		String nowDate = DateUtils.nowDate();
		Integer simulateHour = tableCategoryChargeDto.getSimulateHour();
		Integer simulateHalfHour = tableCategoryChargeDto.getSimulateHalfHour();
		String contentStr = tableCategoryChargeDto.getContent();
		Integer startChargeTime = tableCategoryChargeDto.getStartChargeTime();
		Integer containStartTime = startChargeTime;
		Integer isContainStartTime = tableCategoryChargeDto.getIsContainStartTime();
		if (Utils.ZERO.equals(isContainStartTime)) {
			containStartTime = 0;
		}
		List<TimeContentDto> timeContentDtos = JSON.parseArray(contentStr, TimeContentDto.class);
		List<Long> subLongTimes = new LinkedList<Long>();
		List<TimeContentDto> timeContentList = new LinkedList<TimeContentDto>();
		List<Date> timeOutOrderTimes = new LinkedList<Date>();
		
		List<String> planDays = new LinkedList<String>();
		// fistCreateTime keeps the order creation time, because createTime is reassigned to the
		// base slot's entry time while slots are scanned.
		Date fistCreateTime = createTime;
		
		Long sub1 = 0L;
		TimeContentDto timeOutContentDto = null;
		OrderItemEntity periodOrderItemEntity = null;
		if (Utils.ONE.equals(judgmentType)){
			Set<String> stringSet = planTimeMap.keySet();
			for (String string : stringSet) {
				periodOrderItemEntity = planTimeMap.get(string);
				String itemType = string.substring(string.lastIndexOf("-")+1);
				if ("7".equals(itemType)) {
					periodOrderItemEntity = planTimeMap.get(string);
					break;
				}
			}
		} 
		// Sorting uses today's date only as a carrier for comparing times of day.
		List<TimeContentDto> contentDtos = timeContentDtos.stream()
			.sorted((o1,o2) -> DateUtils.dateStrToDate(nowDate.concat(" ").concat(o1.getBeginTime()), "yyyy-MM-dd HH:mm").compareTo(DateUtils.dateStrToDate(nowDate.concat(" ").concat(o2.getBeginTime()), "yyyy-MM-dd HH:mm"))).collect(Collectors.toList());
		
		for (TimeContentDto contentDto : contentDtos) {
			String beginTime = contentDto.getBeginTime();
			String endTime = contentDto.getEndTime();
			Date beginDate = DateUtils.dateStrToDate(orderTime.concat(" ").concat(beginTime), "yyyy-MM-dd HH:mm");
			Date endDate = DateUtils.dateStrToDate(orderTime.concat(" ").concat(endTime), "yyyy-MM-dd HH:mm");
			Long subTime = 0L;
				
			Date startCreateTime = beginDate;
				
			for (int i = 0;i < dateLinkedList.size();i++) {
				Date date = dateLinkedList.get(i);
				int intValue = longLinkedList.get(i).intValue();
				Date date1 = DateUtils.addMinute(intValue, date);
					
				if (date.compareTo(beginDate) >=0 && date1.compareTo(beginDate) >=0 && date1.compareTo(endDate) <= 0) {
					subTime += longLinkedList.get(i);
					startCreateTime = date;
				}else if (date.compareTo(beginDate) >= 0 && date.compareTo(endDate) <= 0 && date1.compareTo(endDate) >=0 ) {
					subTime += ((endDate.getTime() - date.getTime())/(1000*60));
					startCreateTime = date;
				}else if (date.compareTo(beginDate) <= 0 && date1.compareTo(beginDate) >= 0 && date1.compareTo(endDate) <= 0) {
					subTime += (date1.getTime() - beginDate.getTime())/(1000*60);
					startCreateTime = beginDate;
						
					// For a single-slot plan on the opening day, time already covered by the
					// existing room-fee item is removed. With hour 2 at 60-minute periods, 120
					// minutes from createTime are covered. The overlap then becomes date1 minus
					// (createTime + 120), or 0 if it was no longer than 120.
					if (contentDtos.size() == 1 && orderTime.equals(DateUtils.dateToDateStr(fistCreateTime, "yyyy-MM-dd"))) {
						StringJoiner stringJoinerTimeout = new StringJoiner("-");
						stringJoinerTimeout.add(tableCategoryChargeDto.getPlanName());
						stringJoinerTimeout.add(contentDto.getBeginTime());
						stringJoinerTimeout.add(contentDto.getEndTime());
						stringJoinerTimeout.add(DateUtils.dateToDateStr(createTime, "yyyy-MM-dd"));
						stringJoinerTimeout.add("7");
						OrderItemEntity timeoutItemEntity = planTimeMap.get(stringJoinerTimeout.toString());
						if (timeoutItemEntity != null) {
							BigDecimal hour = contentDto.getHour() == null ? BigDecimal.ONE : contentDto.getHour();
							Integer periodUnit = contentDto.getPeriodUnit() == null ? Utils.ZERO : contentDto.getPeriodUnit();
							Long periodMinute = hour.multiply(BigDecimal.valueOf(Utils.ZERO.equals(periodUnit) ? 60 : 30)).longValue();
							if (periodMinute < subTime) {
								startCreateTime = DateUtils.addMinute(periodMinute.intValue(), createTime);
								subTime = (date1.getTime() - startCreateTime.getTime()) / (1000*60);
							}else{
								startCreateTime = DateUtils.addMinute(periodMinute.intValue(), createTime);
								subTime = 0L;
							}
						}
					}
				}else if (date.compareTo(beginDate) <= 0 && date.compareTo(endDate) <= 0 && date1.compareTo(endDate) >= 0) {
					subTime = subTime + ((endDate.getTime()-beginDate.getTime())/(1000*60));
					startCreateTime = beginDate;
				}
			}
			if (subTime > 0) {
				if (sub1 <= startChargeTime) {
					sub1 = sub1 + subTime;
					timeOutContentDto = contentDto;
					createTime = startCreateTime;
				}else {
					subLongTimes.add(subTime);
					timeContentList.add(contentDto);
					timeOutOrderTimes.add(startCreateTime);
					planDays.add(orderTime);
				}
			}
		}
		// Only the first day subtracts the start allowance and dates its base at order creation;
		// later days date it where their first slot was entered.
		long effectiveSub = sub1;
		if (Utils.ONE.equals(judgmentType)) {
			effectiveSub = sub1 - containStartTime;
			createTime = fistCreateTime;
		}
		subLongTimes.add(Utils.ZERO.intValue(),effectiveSub);
		timeOutOrderTimes.add(Utils.ZERO.intValue(),createTime);
		timeContentList.add(Utils.ZERO.intValue(),timeOutContentDto);
		planDays.add(Utils.ZERO.intValue(), orderTime);
		
		for (int i = 0; i < subLongTimes.size();i++) {
			Long sub = subLongTimes.get(i);
			if (sub == 0) {
				continue;
			}
			Integer timeTypeUnit = 60;
			Integer simulateTime = simulateHour;
			TimeContentDto contentDto = timeContentList.get(i);
			BigDecimal hour = contentDto.getHour() == null ? BigDecimal.ONE : contentDto.getHour() ;
			Integer periodUnit = contentDto.getPeriodUnit() == null ? Utils.ZERO : contentDto.getPeriodUnit();
			// Without a timeout unit the units stay hourly, because Utils.ONE.equals(null) is
			// false.
			Integer timeType = contentDto.getTimeoutUnit();
				
			if (Utils.ONE.equals(timeType)) {
				timeTypeUnit = 30;
				simulateTime = simulateHalfHour;
			}
			// Unlike the same-day calculator, minutes are divided by the overtime unit, not the
			// period unit; 150 minutes at 60 gives hourDef 2, remainder 30.
			long hourDef = sub / timeTypeUnit;
			long remainder = sub % timeTypeUnit;
				
			StringJoiner stringJoinerTimeout = new StringJoiner("-");
			stringJoinerTimeout.add(tableCategoryChargeDto.getPlanName());
			stringJoinerTimeout.add(contentDto.getBeginTime());
			stringJoinerTimeout.add(contentDto.getEndTime());
			// Keys use the day each entry was billed for, so every day's overtime items are found
			// separately.
			stringJoinerTimeout.add(planDays.get(i));
			stringJoinerTimeout.add("8");
			OrderItemEntity timeoutItemEntity = planTimeMap.get(stringJoinerTimeout.toString());
				
			// On the first day the base bills hourDef − hour, plus one for leftover minutes above
			// the grace value; hour 1, 150 minutes and grace 10 give 2 − 1 + 1 = 2. Later entries,
			// and every entry on other days, bill hourDef plus one for such leftovers.
			if (Utils.ONE.equals(judgmentType) && i == 0 && (BigDecimal.valueOf(hourDef).compareTo(hour) == 1 || (BigDecimal.valueOf(hourDef).compareTo(hour) == 0 && remainder > simulateTime))) {
				BigDecimal qty = BigDecimal.valueOf(hourDef).subtract(hour);
				if (remainder > simulateTime) {
					qty = qty.add(BigDecimal.ONE);
				}
				OrderItemEntity orderItemEntity = timeoutUpdate(timeoutItemEntity, qty, tableCategoryChargeDto, contentDto, createOrderId, timeOutOrderTimes.get(i));
				orderItemEntities.add(orderItemEntity);
			}else if ((Utils.ONE.equals(judgmentType) && i != 0 || (!Utils.ONE.equals(judgmentType))) && (hourDef > 0 || remainder > simulateTime)) {
				BigDecimal qty = BigDecimal.valueOf(hourDef);
				if (remainder > simulateTime) {
					qty = qty.add(BigDecimal.ONE);
				}
				OrderItemEntity orderItemEntity = timeoutUpdate(timeoutItemEntity, qty, tableCategoryChargeDto, contentDto, createOrderId, timeOutOrderTimes.get(i));
				orderItemEntities.add(orderItemEntity);
			}
			if (Utils.ONE.equals(judgmentType) && i == 0) {
				periodOrderItemEntity.setQty(BigDecimal.ONE);
				periodOrderItemEntity.setAmount(periodOrderItemEntity.getPrice());
				JSONObject remarkJson = new JSONObject(new LinkedHashMap());
				remarkJson.put(tableCategoryChargeDto.getPlanName(), BigDecimal.ZERO);
				remarkJson.put(contentDto.getBeginTime().concat("-").concat(contentDto.getEndTime()), BigDecimal.ZERO);
				periodOrderItemEntity.setRemark(remarkJson.toJSONString());
				periodOrderItemEntity.setUnit(tableCategoryChargeDto.getTimeTypeStr(periodUnit));
				orderItemEntities.add(periodOrderItemEntity);
			}
		}
		return orderItemEntities;
	}
	
	/**
	 * 新增时间费  当天计时
	 * 
	 * @param tableCategoryChargeDto
	 * @param planTimeMap
	 * @param createTime
	 * @param createOrderId
	 * @param lessMinuteNow
	 * @param dateLinkedList
	 * @param longLinkedList
	 * @return
	 */
	public static List<OrderItemEntity> addNowDayNextTimeItem(TableCategoryChargeDto tableCategoryChargeDto,Map<String, OrderItemEntity> planTimeMap,Date createTime,Integer createOrderId,Long lessMinuteNow,List<Date> dateLinkedList,List<Long> longLinkedList) {
		// Bills a period plan (span type 1) for a same-day session. Each touched slot becomes a
		// room-fee item whose qty is the number of units used, as getQty counts them. Items keyed
		// by plan, slot, today and type 7 are updated; missing ones are created and saved, and the
		// new item for the last slot queues a reminder.
		Set<String> strings = planTimeMap.keySet();
		List<OrderItemEntity> orderItemEntities = new ArrayList<OrderItemEntity>();
		
		Integer startChargeTime = tableCategoryChargeDto.getStartChargeTime();
		Integer containStartTime = startChargeTime;
		Integer isContainStartTime = tableCategoryChargeDto.getIsContainStartTime();
		if (Utils.ZERO.equals(isContainStartTime)) {
			containStartTime = 0;
		}
		
		// Before startChargeTime minutes elapse, the stored items are returned unchanged.
		if (lessMinuteNow >= startChargeTime) {
			Date nowDateTime = new Date();
			String nowDate = DateUtils.nowDate();
			Integer simulateHour = tableCategoryChargeDto.getSimulateHour();
			Integer simulateHalfHour = tableCategoryChargeDto.getSimulateHalfHour();
			
			String contentStr = tableCategoryChargeDto.getContent();
			List<TimeContentDto> timeContentDtos = JSON.parseArray(contentStr, TimeContentDto.class);
			List<Long> subLongTimes = new LinkedList<Long>();
				
			List<Date> dateTimes = new LinkedList<Date>();
			List<TimeContentDto> contentTimes = new LinkedList<TimeContentDto>();
			List<TimeContentDto> contentDtos = timeContentDtos.stream()
					.sorted((o1,o2) -> DateUtils.dateStrToDate(nowDate.concat(" ").concat(o1.getBeginTime()), "yyyy-MM-dd HH:mm").compareTo(DateUtils.dateStrToDate(nowDate.concat(" ").concat(o2.getBeginTime()), "yyyy-MM-dd HH:mm"))).collect(Collectors.toList());
			for (TimeContentDto contentDto : contentDtos) {
				String beginTime = contentDto.getBeginTime();
				String endTime = contentDto.getEndTime();
					
				Date beginDate = DateUtils.dateStrToDate(nowDate.concat(" ").concat(beginTime), "yyyy-MM-dd HH:mm");
				Date endDate = DateUtils.dateStrToDate(nowDate.concat(" ").concat(endTime), "yyyy-MM-dd HH:mm");
				Long subTime = 0L;
				Date dateTime = beginDate;
				for (int i = 0;i < dateLinkedList.size();i++) {
					Date date = dateLinkedList.get(i);
					int intValue = longLinkedList.get(i).intValue();
					Date date1 = DateUtils.addMinute(intValue, date);
					
					if (date.compareTo(beginDate) >=0 && date1.compareTo(beginDate) >=0 && date1.compareTo(endDate) <= 0) {
						subTime += longLinkedList.get(i);
						dateTime = date;
					}else if (date.compareTo(beginDate) >= 0 && date.compareTo(endDate) <= 0 && date1.compareTo(endDate) >=0 ) {
						subTime += ((endDate.getTime() - date.getTime())/(1000*60));
						dateTime = date;
					}else if (date.compareTo(beginDate) <= 0 && date1.compareTo(beginDate) >= 0 && date1.compareTo(endDate) <= 0) {
						subTime += (date1.getTime()-beginDate.getTime())/(1000*60);
						dateTime = beginDate;
					}else if (date.compareTo(beginDate) <= 0 && date.compareTo(endDate) <= 0 && date1.compareTo(endDate) >= 0) {
						subTime = subTime + ((endDate.getTime()-beginDate.getTime())/(1000*60));
						dateTime = beginDate;
					}
				}
				if (subTime > 0) {
					dateTimes.add(dateTime);
					subLongTimes.add(subTime);
					contentTimes.add(contentDto);
				}
			}
			// If the first slot used no more than startChargeTime minutes and another slot
			// follows, its minutes move into the next slot. For example, 10 minutes in slot A with
			// startChargeTime 15, plus 50 in slot B, leaves one entry of 60 in B.
			if (Utils.isNotEmpty(subLongTimes)) {
				Long aLong = subLongTimes.get(0);
				if (aLong <= startChargeTime && subLongTimes.size() > 1) {
					subLongTimes.remove(0);
					dateTimes.remove(0);
					contentTimes.remove(0);
					subLongTimes.set(0, subLongTimes.get(0) + aLong);
				}
				for (int i = 0;i < subLongTimes.size();i++) {
					Long subLongTime = subLongTimes.get(i);
					Long effectiveSub = subLongTimes.get(i);
					// The allowance is subtracted from the first entry only, and minutes are
					// converted to milliseconds for getQty.
					if (i == 0) {
						subLongTime = effectiveSub - containStartTime;
					}
					Long sub = subLongTime * (60 * 1000); //時长
					Date beginDate = dateTimes.get(i);
					
					TimeContentDto timeContentDto = contentTimes.get(i);
					
					StringJoiner stringJoiner = new StringJoiner("-");
					stringJoiner.add(tableCategoryChargeDto.getPlanName());
					stringJoiner.add(timeContentDto.getBeginTime());
					stringJoiner.add(timeContentDto.getEndTime());
					stringJoiner.add(nowDate);
					stringJoiner.add("7");
					OrderItemEntity itemEntity = planTimeMap.get(stringJoiner.toString());
					BigDecimal hour = timeContentDto.getHour();
					Integer timeType = timeContentDto.getPeriodUnit() == null ? Utils.ZERO : timeContentDto.getPeriodUnit();
					BigDecimal qty = getQty(simulateHalfHour, simulateHour, sub, timeType, hour);
					boolean isTip = false;
					if (i == subLongTimes.size() - 1) {
						isTip = true;
					}
					// When planTimeMap holds exactly one item and the count is 0, one unit is
					// still billed; otherwise a zero count leaves the slot out of the result.
					if (qty.compareTo(BigDecimal.ZERO) == 0 && strings.size() == 1) {
						qty = qty.add(BigDecimal.ONE);
					}
					if (qty.compareTo(BigDecimal.ZERO) == 1) {
						if (itemEntity != null) {
							itemEntity.setQty(qty);
							itemEntity.setAmount(itemEntity.getPrice().multiply(qty));
							orderItemEntities.add(itemEntity);
						}else if (itemEntity == null) {
							Integer periodUnit = timeContentDto.getPeriodUnit() == null ? Utils.ZERO : timeContentDto.getPeriodUnit();
							Integer spanTimeType = tableCategoryChargeDto.getSpanTimeType();//时间短类型（0按小时  1按时段 2按月）
							// isTip is forced off for monthly plans, and the new item's createTime
							// is where charging in that slot began.
							OrderItemEntity orderItemEntity = addOrderItemRoomFee(tableCategoryChargeDto.getPlanName(), timeContentDto, qty, tableCategoryChargeDto.getTimeTypeStr(periodUnit), tableCategoryChargeDto.getId(), createOrderId, beginDate, tableCategoryChargeDto.getOverTimeRemind(),Utils.TWO.equals(spanTimeType)?false:isTip,spanTimeType);
							GetSqlite.getOrderItemService().saveOrderItem(orderItemEntity);
							orderItemEntities.add(orderItemEntity);
						}
					}
				}
			}
		}else {
			for (String string : strings) {
				OrderItemEntity orderItemEntity = planTimeMap.get(string);
				orderItemEntities.add(orderItemEntity);
			}
		}
		return orderItemEntities;
	}
	
	/**
	 * 新增时间费 计时次数超过一天
	 * 
	 * @param tableCategoryChargeDto
	 * @param planTimeMap
	 * @param orderId
	 * @param orderTime
	 * @param judgmentType
	 * @return
	 */
	public static List<OrderItemEntity> addNextTimeItem(TableCategoryChargeDto tableCategoryChargeDto, Date createTime, Map<String, OrderItemEntity> planTimeMap, Integer orderId, String orderTime, 
			Integer judgmentType,List<Date> dateLinkedList,List<Long> longLinkedList) {
		// Bills a period plan for one day of a multi-day session, like addNowDayNextTimeItem but
		// with slots placed on orderTime. The allowance is removed only on the first day, and a
		// reminder is queued only for today's last slot (judgmentType 0). getQty here assumes hour
		// 1. Items are updated or created even when qty is 0.
		String nowDate = DateUtils.nowDate();
		
		Integer simulateHour = tableCategoryChargeDto.getSimulateHour();
		Integer simulateHalfHour = tableCategoryChargeDto.getSimulateHalfHour();
		String contentStr = tableCategoryChargeDto.getContent();
		List<OrderItemEntity> orderItemEntities = new ArrayList<OrderItemEntity>();
		List<TimeContentDto> timeContentDtoList = JSON.parseArray(contentStr, TimeContentDto.class);
		List<Long> subLongTimes = new LinkedList<Long>();
		
		List<Date> dateTimes = new LinkedList<Date>();
		List<TimeContentDto> contentTimes = new LinkedList<TimeContentDto>();
		
		Integer startChargeTime = tableCategoryChargeDto.getStartChargeTime();
		Integer containStartTime = startChargeTime;
		Integer isContainStartTime = tableCategoryChargeDto.getIsContainStartTime();
		// containStartTime is cleared when isContainStartTime is 0.
		if (Utils.ZERO.equals(isContainStartTime)) {
			containStartTime = 0;
		}
		List<TimeContentDto> contentDtos = timeContentDtoList.stream()
			.sorted((o1,o2) -> DateUtils.dateStrToDate(nowDate.concat(" ").concat(o1.getBeginTime()), "yyyy-MM-dd HH:mm").compareTo(DateUtils.dateStrToDate(nowDate.concat(" ").concat(o2.getBeginTime()), "yyyy-MM-dd HH:mm"))).collect(Collectors.toList());
		for (TimeContentDto contentDto : contentDtos) {
			String beginTime = contentDto.getBeginTime();
			String endTime = contentDto.getEndTime();
			
			Date beginDate = DateUtils.dateStrToDate(orderTime.concat(" ").concat(beginTime), "yyyy-MM-dd HH:mm");
			Date endDate = DateUtils.dateStrToDate(orderTime.concat(" ").concat(endTime), "yyyy-MM-dd HH:mm");
			Long subTime = 0L;
			Long effectiveSub = 0L;
			Date dateTime = beginDate;
			
			for (int i = 0;i < dateLinkedList.size();i++) {
				Date date = dateLinkedList.get(i);
				int intValue = longLinkedList.get(i).intValue();
				Date date1 = DateUtils.addMinute(intValue, date);
					
				if (date.compareTo(beginDate) >=0 && date1.compareTo(beginDate) >=0 && date1.compareTo(endDate) <= 0) {
					subTime += longLinkedList.get(i);
					dateTime = date;
				}else if (date.compareTo(beginDate) >= 0 && date.compareTo(endDate) <= 0 && date1.compareTo(endDate) >=0 ) {
					subTime += ((endDate.getTime() - date.getTime())/(1000*60));
					dateTime = date;
				}else if (date.compareTo(beginDate) <= 0 && date1.compareTo(beginDate) >= 0 && date1.compareTo(endDate) <= 0) {
					subTime += (date1.getTime() - beginDate.getTime())/(1000*60);
					dateTime = beginDate;
					
					// Same opening-day adjustment as in addTimeoutCrossDaysItem: minutes already
					// covered by the existing single-slot room-fee item are taken off the overlap.
					if (contentDtos.size() == 1 && orderTime.equals(DateUtils.dateToDateStr(createTime, "yyyy-MM-dd"))) {
						StringJoiner stringJoinerTimeout = new StringJoiner("-");
						stringJoinerTimeout.add(tableCategoryChargeDto.getPlanName());
						stringJoinerTimeout.add(contentDto.getBeginTime());
						stringJoinerTimeout.add(contentDto.getEndTime());
						stringJoinerTimeout.add(DateUtils.dateToDateStr(createTime, "yyyy-MM-dd"));
						stringJoinerTimeout.add("7");
						OrderItemEntity timeoutItemEntity = planTimeMap.get(stringJoinerTimeout.toString());
						if (timeoutItemEntity != null) {
							BigDecimal hour = contentDto.getHour() == null ? BigDecimal.ONE : contentDto.getHour();
							Integer periodUnit = contentDto.getPeriodUnit() == null ? Utils.ZERO : contentDto.getPeriodUnit();
							Long periodMinute = hour.multiply(BigDecimal.valueOf(Utils.ZERO.equals(periodUnit) ? 60 : 30)).longValue();
							if (periodMinute < subTime) {
								dateTime = DateUtils.addMinute(periodMinute.intValue(), createTime);
								subTime = (date1.getTime() - dateTime.getTime()) / (1000*60);
							}else{
								dateTime = DateUtils.addMinute(periodMinute.intValue(), createTime);
								subTime = 0L;
							}
						}
					}
				}else if (date.compareTo(beginDate) <= 0 && date.compareTo(endDate) <= 0 && date1.compareTo(endDate) >= 0) {
					subTime = subTime + ((endDate.getTime()-beginDate.getTime())/(1000*60));
					dateTime = beginDate;
				}
			}
			if (subTime > 0) {
				dateTimes.add(dateTime);
				subLongTimes.add(subTime);
				contentTimes.add(contentDto);
			}
		}
		
		if (Utils.isNotEmpty(subLongTimes)) {
			Long aLong = subLongTimes.get(0);
			if (aLong <= startChargeTime && subLongTimes.size() > 1) {
				subLongTimes.remove(0);
				dateTimes.remove(0);
				contentTimes.remove(0);
				subLongTimes.set(0, subLongTimes.get(0) + aLong);
			}
			
			for (int i = 0;i < subLongTimes.size();i++) {
				Long subLongTime = subLongTimes.get(i);
				Long effectiveSub = subLongTimes.get(i);
				if (i == 0 && Utils.ONE.equals(judgmentType)) {
					subLongTime = effectiveSub - containStartTime;
				}
				Long sub = subLongTime * (60 * 1000); //時长
				Date beginDate = dateTimes.get(i);
				
				TimeContentDto timeContentDto = contentTimes.get(i);
				
				StringJoiner stringJoiner = new StringJoiner("-");
				stringJoiner.add(tableCategoryChargeDto.getPlanName());
				stringJoiner.add(timeContentDto.getBeginTime());
				stringJoiner.add(timeContentDto.getEndTime());
				stringJoiner.add(orderTime);
				stringJoiner.add("7");
				OrderItemEntity itemEntity = planTimeMap.get(stringJoiner.toString());
				Integer timeType = timeContentDto.getPeriodUnit() == null ? Utils.ZERO : timeContentDto.getPeriodUnit();
				BigDecimal qty = getQty(simulateHalfHour, simulateHour, sub, timeType);
				boolean isTip = false;
				if (Utils.ZERO.equals(judgmentType) && i == subLongTimes.size()-1) {
					isTip = true;
				}
				if (itemEntity != null) {
					itemEntity.setQty(qty);
					itemEntity.setAmount(itemEntity.getPrice().multiply(qty));
					orderItemEntities.add(itemEntity);
				}else if (itemEntity == null) {
					Integer periodUnit = timeContentDto.getPeriodUnit() == null ? Utils.ZERO : timeContentDto.getPeriodUnit();
					Integer spanTimeType = tableCategoryChargeDto.getSpanTimeType();//时间短类型（0按小时  1按时段 2按月）
					OrderItemEntity orderItemEntity = addOrderItemRoomFee(tableCategoryChargeDto.getPlanName(), timeContentDto, qty, tableCategoryChargeDto.getTimeTypeStr(periodUnit), tableCategoryChargeDto.getId(), orderId, beginDate, tableCategoryChargeDto.getOverTimeRemind(),Utils.TWO.equals(spanTimeType)?false:isTip,spanTimeType);
					// New items are also registered in planTimeMap under their key, so a later
					// lookup with that key during this closing finds them.
					planTimeMap.put(stringJoiner.toString(), orderItemEntity);
					GetSqlite.getOrderItemService().saveOrderItem(orderItemEntity);
					orderItemEntities.add(orderItemEntity);
				}
			}
		}
		return orderItemEntities;
	}

	/**
	 * 获取复合方案计时时间数量
	 * 
	 * @param simulateHalfHour
	 * @param simulateHour
	 * @param subInterval
	 * @param timeType
	 * @return
	 */
	public static BigDecimal getQty(Integer simulateHalfHour, Integer simulateHour, long subInterval,Integer timeType) {
		// Same count with hour 1, so the division leaves it unchanged.
		return getQty(simulateHalfHour, simulateHour, subInterval, timeType, BigDecimal.ONE);
	}
	
	public static BigDecimal getQty(Integer simulateHalfHour, Integer simulateHour, long subInterval,Integer timeType,BigDecimal hour) {
		// Counts billing units in subInterval milliseconds: 30-minute units with the half-hour
		// grace, or 60-minute units with the hour grace when timeType is 0. A leftover above the
		// grace adds one unit. The count is then divided by hour using rounding mode 0 (ROUND_UP)
		// at scale 0. For example, 150 minutes hourly with grace 10 gives 2 units, plus 1 because
		// 30 > 10, so 3; with hour 2, 3/2 rounds up to 2.
		BigDecimal hourNow = hour == null ? BigDecimal.ONE : hour ;
		Long time = 1800000l;
		Long simulateTime = (long) (simulateHalfHour * 1000 * 60);
		if (Utils.ZERO.equals(timeType)) {
			time = 1000 * 60 * 60l;
			simulateTime = (long) (simulateHour * 1000 * 60);
		}
		long subTime = subInterval / time;
		long remainder = subInterval % time;
		BigDecimal timing = BigDecimal.valueOf(subTime);
		if (remainder > simulateTime) {
			timing = timing.add(BigDecimal.ONE);
		}
		return timing.divide(hourNow, 0, 0);
	}

	/**
	 * Pending reminders shared by all TipExpireTiming tasks, ordered by reminder time; each access
	 * synchronizes on the list itself.
	 */
	static LinkedList<Map<String, String>> tipTimeList = new LinkedList<>();
	
	
	/**
	 * Reminder task queued by addOrderItemRoomFee and initTipTime. Constructing one enqueues its
	 * reminder data, and running one consumes the earliest queued entry.
	 */
	static class TipExpireTiming implements Runnable {

		public TipExpireTiming() {}
		
		public TipExpireTiming(Integer orderId, Date overTimeDate, Integer overTime) {
			Map<String, String> hashMap = new HashMap<>();
			hashMap.put("orderId", orderId.toString());
			hashMap.put("overTime", overTime.toString());
			hashMap.put("overTimeDate", String.valueOf(overTimeDate.getTime()));
			// The list is kept ordered by reminder time. A reminder goes after every reminder
			// that is earlier than or equal to it.
			synchronized (tipTimeList) {
				int index = 0;
				while (index < tipTimeList.size() && Long.parseLong(tipTimeList.get(index).get("overTimeDate")) <= overTimeDate.getTime()) {
					index++;
				}
				tipTimeList.add(index, hashMap);
			}
		}
		
		@Override
		public void run() {
			
			// Each run removes the head entry, the earliest reminder time, which another task may
			// have enqueued; an empty list makes the run do nothing. A dialog appears only if that
			// order still has status 1. It says the table's time is up when overTime is 0, and
			// otherwise shows the minutes left.
			Map<String, String> map;
			synchronized (tipTimeList) {
				if (Utils.isEmpty(tipTimeList)) {
					return;
				}
				map = tipTimeList.removeFirst();
			}
			Integer orderId = Integer.valueOf(map.get("orderId"));
			Integer overTime = Integer.valueOf(map.get("overTime"));
			 
			OrderInfoDto orderInfoDto = GetSqlite.getOrderService().selectDtoByPrimaryKey(orderId);
			Integer status = orderInfoDto.getStatus();
			if (Utils.ONE.equals(status)) {
				String tableTitle = orderInfoDto.getTableTitle();
				if (Utils.ZERO.equals(overTime)) {
					ConfirmDialog.show(I18n.t(String.format("[%s]桌台已经到点", tableTitle)));
				}else {
					ConfirmDialog.show(I18n.t(String.format("[%s]桌台还有%d分钟到点", tableTitle,overTime)));
				}
			}
		}
		
	}
	
	public static void initTipTime() {
		// Rebuilds reminders for tables with status 3 from stored orders, and sets tables whose
		// order is missing back to status 0. For each room-fee item it loads the plan and finds
		// the slot containing the item's start. At most one reminder is queued per table, and any
		// exception is printed and ends the scan.
		try {
			String nowDateTime = DateUtils.nowDate();
			List<TableInfoDto> tableInfoDtos = GetSqlite.getShopTableService().selectDtoByParam(new HashMap<>());
			tableLoop:
			for (TableInfoDto tableInfoDto : tableInfoDtos) {
				Integer status = tableInfoDto.getStatus();
				if (Integer.valueOf(3).equals(status)) {
					Integer orderId = tableInfoDto.getOrderId();
					OrderEntity orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
					if (orderEntity == null) {
						GetSqlite.getShopTableService().changeTableStauts(tableInfoDto.getId(), Utils.ZERO);
						continue;
					}
					// Elapsed minutes count from roomFeeTime when it is set, and otherwise from
					// order creation.
					Date roomFeeTime = orderEntity.getRoomFeeTime() == null ? orderEntity.getCreateTime() : orderEntity.getRoomFeeTime();
					Long subMinuteTime = DateUtils.lessMinuteNow(roomFeeTime);
					
					List<OrderItemEntity> orderItemEntities = GetSqlite.getOrderItemService().selectByOrderId(orderId);
					Calendar instance = Calendar.getInstance();
					Date nowDate = instance.getTime();
					
					for (OrderItemEntity orderItemEntity : orderItemEntities) {
						Integer itemType = orderItemEntity.getItemType();
						if (Integer.valueOf(7).equals(itemType)) {
							Date createTime = orderItemEntity.getCreateTime();
							
							Integer orderItemId = orderItemEntity.getOrderItemId();
							Map<String,Object> objectMap = Utils.getMap("id", orderItemId);
							List<TableCategoryChargeDto> tableCategoryChargeEntities = GetSqlite.getTableCategoryChargeService().findTableCategoryChargeByCondition(objectMap);
							if (Utils.isNotEmpty(tableCategoryChargeEntities)) {
								TableCategoryChargeDto tableCategoryChargeDto = tableCategoryChargeEntities.get(0);
								String content = tableCategoryChargeDto.getContent();
								Integer spanTimeType = tableCategoryChargeDto.getSpanTimeType();//时间短类型（0按小时  1按时段 2按月）
									
								// Hourly plans compare only the start's time of day, moved onto
								// today's date, against today's slots; period plans compare the
								// full start time.
								if (Utils.ZERO.equals(spanTimeType)) {
									String createHhMm = DateUtils.dateToDateStr(createTime, "HH:mm");
									createTime = DateUtils.dateStrToDate(nowDateTime.concat(" ").concat(createHhMm), "yyyy-MM-dd HH:mm");
								}
								
								List<TimeContentDto> timeContentDtos = JSON.parseArray(content, TimeContentDto.class);
								for (TimeContentDto timeContentDto : timeContentDtos) {
									Date beginTime = DateUtils.dateStrToDate(nowDateTime.concat(" ").concat(timeContentDto.getBeginTime()),"yyyy-MM-dd HH:mm");
									Date endTime = DateUtils.dateStrToDate(nowDateTime.concat(" ").concat(timeContentDto.getEndTime()), "yyyy-MM-dd HH:mm");
									
									if (createTime.compareTo(endTime) <= 0 && createTime.compareTo(beginTime) >= 0) {
										Integer overTimeRemind = tableCategoryChargeDto.getOverTimeRemind();
										if (Utils.ZERO.equals(spanTimeType)) {
											BigDecimal hour = timeContentDto.getHour() == null ? BigDecimal.ONE : timeContentDto.getHour() ;
											Integer timeoutUnit = timeContentDto.getTimeoutUnit();
											// For example, hour 2 at 60-minute periods, remind 10
											// and 50 minutes elapsed give a reminder in 120 − 10 −
											// 50 = 60 minutes.
											Integer addTime = hour.multiply(BigDecimal.valueOf(60)).intValue();
											if (Utils.ONE.equals(timeoutUnit)) {
												addTime = hour.multiply(BigDecimal.valueOf(30)).intValue();
											}
											// The reminder falls addTime minus overTimeRemind
											// minutes after the room fee start, and only while
											// elapsed time is below that. Otherwise instance stays
											// at now and nothing is queued.
											int i = addTime - overTimeRemind;
											if (subMinuteTime < i) {
												instance.add(Calendar.MINUTE, i - subMinuteTime.intValue());
											}
										}else {
											// Period plans remind overTimeRemind minutes before
											// the slot's end today.
											String endDateTime = DateUtils.nowDate().concat(" ").concat(timeContentDto.getEndTime());
											Date endDate = DateUtils.dateStrToDate(endDateTime, "yyyy-MM-dd HH:mm");
											instance.setTime(endDate);
											instance.add(Calendar.MINUTE, -1 * overTimeRemind);
										}
										Date overTimeDate = instance.getTime();
										// Reminders no more than one minute ahead are not queued,
										// and the slot search for this item stops either way.
										if (nowDate.before(overTimeDate)) {
											long delay = (overTimeDate.getTime() - nowDate.getTime()) / (60*1000);
											if (delay > 1) {
												ThreadPool.addTask(new TipExpireTiming(orderItemEntity.getOrderId(), overTimeDate, overTimeRemind), delay, TimeUnit.MINUTES,orderId.toString());
												// 已为该桌台安排提醒，处理下一个桌台
												continue tableLoop;
											}
										}
										break;
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
