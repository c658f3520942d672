/*
 * Keeps local caterer reservation orders and their food details in step with a remote service, and
 * turns accepted consumption requests into local orders. Most methods hand straight off to the
 * mapper, while updateOrder and selectByPage build an upsert and paging on top of
 * selectByCondition. batchCreateOrder splits the remote consumption reply into failures and
 * successes by the isrefund flag. It then calls catererConsumeSuccess for each success, which
 * writes the order, its items, payment records, food details and a reservation record, and prints
 * a receipt on a pool thread. queryTreatmentNantong works out the subsidy a diner may still
 * receive today, and queryOfPeopleSummary counts per day the ID cards that still hold a subsidy
 * after refunds.
 */
package com.nortania.acumen.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MemberCatererSynchronized;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dao.CatererReservationOrderMapper;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.CatererConsumeRequest;
import com.nortania.acumen.dto.CatererConsumeRequestDto;
import com.nortania.acumen.dto.CatererDaySummaryDto;
import com.nortania.acumen.dto.CatererDto;
import com.nortania.acumen.dto.CatererElderMealQueryRequest;
import com.nortania.acumen.dto.CatererElderMealQueryResponse;
import com.nortania.acumen.dto.CatererFoodDetailDto;
import com.nortania.acumen.dto.CatererHceDetail;
import com.nortania.acumen.dto.CatererMealConfigDto;
import com.nortania.acumen.dto.CatererReservationOrderDto;
import com.nortania.acumen.dto.MemberOrderDto;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.print.AccountsEnum;
import com.nortania.acumen.print.Print;
import com.nortania.acumen.service.ICatererReservationOrderService;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import main.ThreadPool;

import org.springframework.stereotype.Service;

/**
 * Spring bean whose own table access goes through the injected mapper, while order, item and
 * payment writes go through services obtained from GetSqlite.
 */
@Service
public class CatererReservationOrderServiceImpl implements ICatererReservationOrderService {

	@Resource
	private CatererReservationOrderMapper baseMapper;

	@Override
	public List<CatererReservationOrderDto> selectByCondition(Map<String, Object> params) {
		return baseMapper.selectByCondition(params);
	}

	@Override
	public Integer selectCountByCondition(Map<String, Object> params) {
		return baseMapper.selectCountByCondition(params);
	}

	@Override
	public Integer insert(CatererReservationOrderDto dto) {
		return baseMapper.insert(dto);
	}

	@Override
	public Integer batchInsert(List<CatererReservationOrderDto> dtos) {
		return baseMapper.batchInsert(dtos);
	}
	
	@Override
	public Integer batchUpdate(List<CatererReservationOrderDto> dtos) {
		return baseMapper.batchUpdate(dtos);
	}

	@Override
	public Integer updateById(CatererReservationOrderDto dto) {
		return baseMapper.updateById(dto);
	}

	@Override
	public List<CatererFoodDetailDto> selectDetailByOrderId(String orderId) {
		return baseMapper.selectDetailByOrderId(orderId);
	}

	/**
	 * Upserts by chce1001. A single selectByCondition call with the orderIds list finds which IDs
	 * are already stored. Absent IDs go into one batchInsert and the rest are updated one at a
	 * time. Example: records A, B, C where only B is stored give addList [A, C] and editList [B].
	 * Two new records with the same ID both land in addList. The method returns success whenever
	 * no exception propagates from the mapper.
	 */
	@Override
	public ResponseDto updateOrder(List<CatererReservationOrderDto> records) {
		List<String> orderIds = records.stream().map(CatererReservationOrderDto::getChce1001).collect(Collectors.toList());
		Map<String, Object> params = new HashMap<>();
		params.put("orderIds", orderIds);
		List<CatererReservationOrderDto> catererReservationOrderDtos = selectByCondition(params);
		List<String> hasOrderIds = catererReservationOrderDtos.stream().map(CatererReservationOrderDto::getChce1001).collect(Collectors.toList());
		List<CatererReservationOrderDto> addList = new ArrayList<>();
		List<CatererReservationOrderDto> editList = new ArrayList<>();
		for (CatererReservationOrderDto record : records) {
			String chce1001 = record.getChce1001();
			if(!hasOrderIds.contains(chce1001)) {
				addList.add(record);
			}else {
				editList.add(record);
			}
		}
		if(Utils.isNotEmpty(addList)) {
			batchInsert(addList);
		}
		if(Utils.isNotEmpty(editList)) {
			for (CatererReservationOrderDto orderDto : editList) {
				updateById(orderDto);
			}
		}
		return ResponseDto.success(I18n.t("同步成功"));
	}

	@Override
	public List<CatererReservationOrderDto> selectByPage(Pages<?> page) {
		Map<String, Object> params = page.getParams();
		params.put("start", (page.getCurPage() - 1) * page.getPageSize());
		params.put("limit", page.getPageSize());
		List<CatererReservationOrderDto> reservationOrderDtos = this.selectByCondition(params);
		page.setTotalCount(this.selectCountByCondition(params));
		return reservationOrderDtos;
	}

	@Override
	public Integer selectStatusCount() {
		String nowDate = DateUtils.nowDate();
		Map<String, Object> map = Utils.getMap("beginTime", nowDate);
		map.put("endTime", nowDate);
		map.put("orderType", 1);
		map.put("status", "00");
		return baseMapper.selectCount(map);
	}

	@Override
	public void batchInsertDetail(List<CatererFoodDetailDto> catererFoodDetailDtos) {
		baseMapper.batchInsertDetail(catererFoodDetailDtos);
	}

	@Override
	public void batchCancelOrder(List<Integer> itemIds) {
		baseMapper.batchCancelOrder(itemIds);
	}

	@Override
	public void updateByDetailId(CatererFoodDetailDto detailDto) {
		baseMapper.updateByDetailId(detailDto);
	}

	@Override
	public List<CatererFoodDetailDto> selectDetailByCondition(Map<String, Object> params) {
		return baseMapper.selectDetailByCondition(params);
	}

	@Override
	public List<CatererConsumeRequestDto> batchCreateOrder(ResponseDto consumeMember, Integer intValue,
			StringBuilder failRemark, List<CatererConsumeRequestDto> failCaterer,
			Map<String, CatererConsumeRequestDto> cardMap) {
		List<CatererConsumeRequestDto> successCaterer = new ArrayList<>();
		List<CatererConsumeRequest> responseConsume = JSON.parseArray(JSON.toJSONString(consumeMember.getData()), CatererConsumeRequest.class);
		//交易提交失败原因
		for (CatererConsumeRequest consumeRequest : responseConsume) {
			Integer isrefund = consumeRequest.getIsrefund();
			String idcard = consumeRequest.getIdcard();
			CatererConsumeRequestDto catererConsumeRequestDto = cardMap.get(idcard);
			catererConsumeRequestDto.setSeq(consumeRequest.getSeq());
			BigDecimal balance = catererConsumeRequestDto.getBalance();
			BigDecimal totalbill = catererConsumeRequestDto.getTotalbill();
			BigDecimal btAmount = catererConsumeRequestDto.getBtAmount();
			// isrefund 1 marks a rejected submission. With intValue 1 and a balance below the
			// unsubsidised part, the balance-short wording is used, with the stronger top-up
			// warning when the balance is under 20; otherwise a generic failure line is used.
			// Example: totalbill 15, btAmount 3, balance 10, intValue 1: 12 exceeds 10 and 10 is
			// under 20, so the first message.
			if (Utils.ONE.equals(isrefund)) {
				// compareTo returning 1 means strictly greater, so a balance exactly equal to the
				// unsubsidised part does not count as short.
				boolean checkBalance = totalbill.subtract(btAmount).compareTo(balance)==1;
				boolean isBalance = 1 == intValue;
				if(checkBalance && isBalance && balance.compareTo(BigDecimal.valueOf(20)) == -1) {
					failRemark.append("<p>").append(consumeRequest.getCnname() + "：余额不足20元, 请尽快充值").append("</p>");
				}else if(checkBalance && isBalance){
					failRemark.append("<p>").append(consumeRequest.getCnname() + "：余额不足, 提交失败").append("</p>");
				}else {
					failRemark.append("<p>").append(consumeRequest.getCnname() + "消费提交失败").append("</p>");
				}
				failCaterer.add(catererConsumeRequestDto);
			}else {
				successCaterer.add(catererConsumeRequestDto);
			}
		}
		//上传成功的订单数据后，创建本地就餐订单
		Date date = new Date();
		// The meal config is read once and one timestamp is shared, so every order created in this
		// batch gets the same checkout and statistics time.
		if(Utils.isNotEmpty(successCaterer)) {
			//对于创建成功的账单，则在本地创建对应的交易订单
			CatererMealConfigDto selectConfig = GetSqlite.getCatererMealConfigService().selectConfig();
			for (CatererConsumeRequestDto catererConsumeRequestDto : successCaterer) {
				catererConsumeSuccess(catererConsumeRequestDto, intValue, date, selectConfig);
			}
		}
		//弹窗提示创建
		ConfirmDialog.show(String.format(
				I18n.t("<html><p>其中成功%d笔，失败%d笔</p>%s"), 
				successCaterer.size(), failCaterer.size(),
				Utils.isNotEmpty(failRemark.toString())?failRemark.toString():""
				));
		return successCaterer;
	}
	
	@Override
	public void catererConsumeSuccess(CatererConsumeRequestDto catererConsumeRequestDto,
			Integer payMethod, Date currentTime, CatererMealConfigDto selectConfig) {
		List<OrderItemEntity> orderItemEntities = catererConsumeRequestDto.getOrderItemEntities();
		BigDecimal totalbill = catererConsumeRequestDto.getTotalbill();
		BigDecimal btAmount = catererConsumeRequestDto.getBtAmount();
		BigDecimal balance = catererConsumeRequestDto.getBalance();
		OrderEntity orderEntity = new OrderEntity();
		orderEntity.setStatus(2);
		orderEntity.setOrderType(1);
		orderEntity.setOrderSource(8);
		orderEntity.setShouldmoney(totalbill);
		orderEntity.setCreateTime(new Date());
		orderEntity.setTableId(0);
		orderEntity.setSiteId(catererConsumeRequestDto.getCatererId());
		orderEntity.setWholeOrderDiscount(0);
		orderEntity.setPeriodId(Common.getCurTimePeriodId());
		// No discount, change or fees are applied, so the amount actually charged equals the bill
		// total.
		orderEntity.setRealitymoney(orderEntity.getShouldmoney());
		orderEntity.setOrderCode(Utils.orderCode());
		orderEntity.setMealsNumber(1);
		orderEntity.setEmployeeId(Session.getUserId());
		orderEntity.setWaiterEmployeeId(Session.getUserId());
		orderEntity.setAutoBrandCode(GetSqlite.getBaseService().getBrandCode());
		orderEntity.setCashPledge(BigDecimal.ZERO);
		orderEntity.setFlavorCost(BigDecimal.ZERO);
		orderEntity.setDiscountAmount(BigDecimal.ZERO);
		orderEntity.setSmallchange(BigDecimal.ZERO);
		orderEntity.setTableServiceFee(BigDecimal.ZERO);
		orderEntity.setPrettyCash(BigDecimal.ZERO);
		orderEntity.setIsupload(0);
		orderEntity.setCheckoutTime(currentTime);
		orderEntity.setStatisticsTime(currentTime);
		GetSqlite.getOrderService().saveOrder(orderEntity);
		// orderId is read only after saveOrder and is then used as the link from every item and
		// payment record back to this order.
		Integer orderId = orderEntity.getId();
		
		for (OrderItemEntity orderItemEntity : orderItemEntities) {
			orderItemEntity.setOrderId(orderId);
			orderItemEntity.setReturnfoodnumber(BigDecimal.ZERO);
			orderItemEntity.setGivefoodnumber(BigDecimal.ZERO);
			orderItemEntity.setStatus(3);
			orderItemEntity.setPrintStatus(0);
			orderItemEntity.setIsDeleted(0);
			orderItemEntity.setDeductProportion(BigDecimal.ZERO);
			orderItemEntity.setPrintNum(BigDecimal.ZERO);
			orderItemEntity.setCreateTime(new Date());
			orderItemEntity.setCreator(Session.getUserId());
			orderItemEntity.setSalesmanId(Session.getUserId());
			GetSqlite.getOrderItemService().saveOrderItem(orderItemEntity);
			
			// Item type 4 carries group sub-items. They point to the parent item's id, read after
			// saveOrderItem, inherit its creator, salesman, authorizer and canteen status, and are
			// stored with one batch insert.
			if(Integer.valueOf(4).equals(orderItemEntity.getItemType())) {
				for (OrderItemEntity i : orderItemEntity.getGroupItems()) {
					i.setOrderItemId(orderItemEntity.getId());
					i.setOrderId(orderId);
					i.setCreator(orderItemEntity.getCreator());
					i.setSalesmanId(orderItemEntity.getSalesmanId());
					i.setAuthorizerId(orderItemEntity.getAuthorizerId());
					i.setCanteenStatus(orderItemEntity.getCanteenStatus());
				}
				GetSqlite.getOrderItemService().batchInsertFoodGroupItem(orderItemEntity.getGroupItems());
			}
		}
		//补贴金额统计
		BigDecimal qxbt = catererConsumeRequestDto.getQxbt();
		BigDecimal jdbt = catererConsumeRequestDto.getJdbt();
		BigDecimal sqbt = catererConsumeRequestDto.getSqbt();
		// The three subsidy parts jdbt, qxbt and sqbt are summed into a single payment line.
		BigDecimal govAmount = jdbt.add(qxbt).add(sqbt);
		BigDecimal orgAmount = catererConsumeRequestDto.getOrgbt();
		BigDecimal abcAmount = catererConsumeRequestDto.getQtbt();
		
		//按支付方式保存支付记录
		Map<String, BigDecimal> paymentInfo = new HashMap<>();
		//会员卡实收
		BigDecimal payAmount = totalbill.subtract(btAmount);
		// The member-paid share, totalbill minus btAmount, is always recorded, even when zero:
		// under method 7 when payMethod is 1 and method 0 otherwise. The other three lines are
		// written only when strictly positive. Example: totalbill 20, btAmount 8, orgbt 2, qxbt 6
		// give a 12 payment, a 2 under 17 and a 6 under 18.
		paymentInfo.put(Common.PAY_MOTHOD_TEXT.get(1 == payMethod?7:0), payAmount);
		this.savePayment(orderId, catererConsumeRequestDto.getCatererId(), 1==payMethod?7:0, payAmount);
		if(orgAmount.compareTo(BigDecimal.ZERO) == 1) {
			this.savePayment(orderId, catererConsumeRequestDto.getCatererId(), 17, orgAmount);
			paymentInfo.put(Common.PAY_MOTHOD_TEXT.get(17), orgAmount);
		}
		if(govAmount.compareTo(BigDecimal.ZERO) == 1) {
			this.savePayment(orderId, catererConsumeRequestDto.getCatererId(), 18, govAmount);
			paymentInfo.put(Common.PAY_MOTHOD_TEXT.get(18), govAmount);
		}
		if(abcAmount.compareTo(BigDecimal.ZERO) == 1) {
			this.savePayment(orderId, catererConsumeRequestDto.getCatererId(), 19, abcAmount);
			paymentInfo.put(Common.PAY_MOTHOD_TEXT.get(19), abcAmount);
		}
		
		//就餐订单记录
		CatererReservationOrderDto reservationOrderDto = JSON.parseObject(JSON.toJSONString(catererConsumeRequestDto), CatererReservationOrderDto.class);
		// Starts from a JSON copy of the request so fields with matching names carry over, then
		// sets the reservation columns. chce1001 takes the remote seq, the key updateOrder matches
		// on and the order id of the food details below. chce1020 repeats the member-paid share,
		// and the refund flag starts at 0.
		reservationOrderDto.setType(3);
		reservationOrderDto.setOrderCode(orderEntity.getOrderCode());
		reservationOrderDto.setChce1001(catererConsumeRequestDto.getSeq());
		reservationOrderDto.setChce1002(catererConsumeRequestDto.getCnname());
		reservationOrderDto.setLevelId(catererConsumeRequestDto.getLevelId());
		reservationOrderDto.setChcp0123(catererConsumeRequestDto.getIdcard());
		reservationOrderDto.setChcp0124(catererConsumeRequestDto.getMobile());
		reservationOrderDto.setChcp0125("11");
		reservationOrderDto.setAxbe9999(selectConfig.getZoneCode());
		reservationOrderDto.setAxbe9999Name(selectConfig.getZoneName());
		reservationOrderDto.setHcx04axbe9999(selectConfig.getOrgId());
		reservationOrderDto.setHcx04axbe9999Name(Session.getShopInfo().getShopName());
		reservationOrderDto.setChce1003("2");
		reservationOrderDto.setChce1004(Utils.getMealTime());
		reservationOrderDto.setChce1014(totalbill);
		reservationOrderDto.setChce1015(btAmount);
		reservationOrderDto.setChce1017(qxbt);
		reservationOrderDto.setChce1018(jdbt);
		reservationOrderDto.setChce1019(sqbt);
		reservationOrderDto.setChce1020(totalbill.subtract(btAmount));
		reservationOrderDto.setChce1021(BigDecimal.ZERO);
		reservationOrderDto.setChce1022("20");
		// queryOfPeopleSummary groups subsidy by this date string, so it must stay in the
		// yyyy-MM-dd form used for that method's day keys.
		reservationOrderDto.setChce1023(DateUtils.nowDate("yyyy-MM-dd")); //抵扣日期
		reservationOrderDto.setChce1028(orgAmount); //机构补贴
		reservationOrderDto.setAaae1030("");
		reservationOrderDto.setIsrefund(0);
		
		//食品明细插入
		List<CatererFoodDetailDto> catererFoodDetailDtos = new ArrayList<>();
		String nowDateTime = DateUtils.nowDateTime();
		reservationOrderDto.setCreateTime(nowDateTime);
		reservationOrderDto.setUpdateTime(nowDateTime);
		// Type 5 items are left out of the food details. Type 4 is stored as detail type "2" and
		// all others as "1". Each detail keeps the saved item id and the seq as its order id.
		for (OrderItemEntity orderItem : orderItemEntities) {
			Integer itemType = orderItem.getItemType();
			if(5 == itemType) {
				continue;
			}
			CatererFoodDetailDto detailDto = new CatererFoodDetailDto();
			detailDto.setType("1");
			if(4 == itemType) {
				detailDto.setType("2");
			}
			detailDto.setNumber(orderItem.getCalcFreeNum());
			detailDto.setPrice(orderItem.getPrice());
			detailDto.setAmount(orderItem.getAmount());
			detailDto.setName(orderItem.getFoodName());
			detailDto.setOrderId(reservationOrderDto.getChce1001());
			detailDto.setItemId(orderItem.getId());
			detailDto.setOrderType("0");
			detailDto.setStatus(0);
			detailDto.setCreateTime(nowDateTime);
			detailDto.setUpdateTime(nowDateTime);
			catererFoodDetailDtos.add(detailDto);
		}
		// Both inserts go through the service returned by GetSqlite; details are written before
		// the reservation record they refer to.
		GetSqlite.getCatererReservationOrderService().batchInsertDetail(catererFoodDetailDtos);
		GetSqlite.getCatererReservationOrderService().insert(reservationOrderDto);
		
		//异步打印结账小票
		ThreadPool.execute(() -> {
			// Printing runs on a pool thread, so the order, items and payments are stored before
			// the receipt. A failure is logged and a prompt tells the user where to reprint, and
			// the stored data stays as it is. Name, card number and ID card are desensitized for
			// the slip. With payMethod 1 the printed balance is the balance minus the member-paid
			// share; otherwise the balance is printed unchanged.
			try {
				MemberOrderDto memberOrderDto = new MemberOrderDto();
				memberOrderDto.setMemberName(Utils.desensitizeName(catererConsumeRequestDto.getCnname()));
				memberOrderDto.setCardNo(Utils.desensitizeName(catererConsumeRequestDto.getCardNo()));
				memberOrderDto.setBalanceAmount(payMethod == 1?balance.subtract(payAmount):balance);
				memberOrderDto.setMemberPhone(Utils.desensitizeIDCard(catererConsumeRequestDto.getIdcard()));
				memberOrderDto.setType(1);
				JSONObject addressObj = null;
				if(Utils.isNotEmpty(catererConsumeRequestDto.getAddress())) {
					addressObj = new JSONObject();
					addressObj.put("name", Utils.desensitizeName(catererConsumeRequestDto.getCnname()));
					addressObj.put("phone", catererConsumeRequestDto.getMobile());
					addressObj.put("address", catererConsumeRequestDto.getAddress());
				}
				Print.accountsPanel(memberOrderDto, null, orderEntity.getOrderCode(), AccountsEnum.checkout,
						orderEntity.getShouldmoney().doubleValue(), orderEntity.getCheckoutTime(), "牌号:" + orderEntity.getAutoBrandCode(),
						BigDecimal.ZERO.doubleValue(), orderEntity.getRealitymoney().doubleValue(),
						orderItemEntities, paymentInfo, orderEntity.getRemarks(), Utils.toString(BigDecimal.ZERO),
						null, addressObj, orderEntity.getCreateTime(), orderEntity.getOrderType());
			} catch (Exception e1) {
				Common.outputErrorLog(e1);
				ConfirmDialog.prompt(I18n.t("<html>订单打印结账单发生了错误!<br/>如需重新打印请转至<br/>[报表]→[清单]→补打小票</html>"));
			}
		});
	}

	/**
	 * Inserts one payment row with the order as sourceId and the caterer as partyId, record and
	 * source type 0. The statistics time comes from the creation time through the store setting,
	 * so it can differ from the raw creation time.
	 */
	private void savePayment(Integer orderId, Integer catererId, Integer paymentMethod, BigDecimal paymentAmount) {
		PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
		paymentRecord.setMerchantId(Session.getMerchantId());
		paymentRecord.setShopId(Session.getShopId());
		paymentRecord.setRecordType(0);
		paymentRecord.setSourceId(orderId);
		paymentRecord.setPartyId(catererId);
		paymentRecord.setSourceType(0);
		paymentRecord.setPaymentMethod(paymentMethod);
		paymentRecord.setPaymentAmount(paymentAmount);
		paymentRecord.setIsScanPay(0);
		paymentRecord.setUnionJsonObj(null);
		paymentRecord.setStatus(0);
		paymentRecord.setCreateTime(new Date());
		paymentRecord.setUpdateTime(paymentRecord.getCreateTime());
		paymentRecord.setStatisticsTime(Session.getStoreSetting().handleTimeToStatisticsTime(paymentRecord.getCreateTime()));
		paymentRecord.setIsDeleted(0);
		paymentRecord.setIsUpload(0);
		GetSqlite.getPaymentRecordService().insertSelective(paymentRecord);
	}

	@Override
	public ResponseDto queryTreatmentNantong(CatererDto catererDto, BigDecimal shouldAmount, List<CatererHceDetail> catererHceDetails) {
		CatererMealConfigDto mealConfigDto = GetSqlite.getCatererMealConfigService().selectConfig();
		CatererElderMealQueryResponse queryResponse = new CatererElderMealQueryResponse();
		queryResponse.setOrgname(Session.getShopInfo().getShopName());
		queryResponse.setOrgid(Session.getShopInfo().getOrgId());
		queryResponse.setOrgbt(BigDecimal.ZERO);
		queryResponse.setQtbt(BigDecimal.ZERO);
		queryResponse.setJdbt(BigDecimal.ZERO);
		queryResponse.setSqbt(BigDecimal.ZERO);
		queryResponse.setQxbt(BigDecimal.ZERO);
		Integer isCustomized = catererDto.getIsCustomized();
		if(Utils.ONE.equals(isCustomized)) {
			JSONObject map = new JSONObject(); //只查询今天的订单记录
			map.put("chcp0123", catererDto.getIdCard());
			map.put("zoneCode", mealConfigDto.getZoneCode());
			map.put("beginTime", DateUtils.nowDate("yyyy-MM-dd") + " 00:00:00");
			map.put("endTime", DateUtils.nowDate("yyyy-MM-dd") + " 23:59:59");
			map.put("status", "20");
			List<CatererReservationOrderDto> catererReservationOrderDtos = MemberCatererSynchronized.findOrderList(map);
			int btTotalTimes = 0;
			BigDecimal btTotalAmount = BigDecimal.ZERO;
			// An order counts as a subsidised meal only if its subsidy is positive and its amount
			// reaches payAmountGreaterOrEqual; a refund subtracts one. The amount total adds every
			// order's subsidy and subtracts it for refunds. Example: a 10 meal with 4 subsidy and
			// then its refund net to 0 meals and 0 amount.
			for (CatererReservationOrderDto orderDto : catererReservationOrderDtos) {
				BigDecimal orderAmount = orderDto.getChce1014();
				BigDecimal btAmount = orderDto.getChce1015();
				Integer isrefund = orderDto.getIsrefund();
				if(btAmount.compareTo(BigDecimal.ZERO) == 1 && orderAmount.compareTo(catererDto.getPayAmountGreaterOrEqual()) >= 0) {
					if(1 == isrefund) {
						btTotalTimes--;
					}else {
						btTotalTimes++;
					}
				}
				if(1 == isrefund) {
					btTotalAmount = btTotalAmount.subtract(btAmount);
				}else {
					btTotalAmount = btTotalAmount.add(btAmount);
				}
			}
			boolean isCel = true;
			//次数判断
			if(catererDto.getDiscountTimes().compareTo(Utils.ZERO) == 1 && btTotalTimes >= catererDto.getDiscountTimes()) {
				MessageDialog.show(String.format(I18n.t("%s当天补贴已满%d次"), catererDto.getUserName(), btTotalTimes));
				isCel = false;
			}
			//金额判断
			if(catererDto.getDiscountLimit().compareTo(BigDecimal.ZERO) == 1 && btTotalAmount.compareTo(catererDto.getDiscountLimit()) >= 0) {
				MessageDialog.show(String.format(I18n.t("%s当天补贴已达%s元"), catererDto.getUserName(), btTotalAmount.stripTrailingZeros().toPlainString()));
				isCel = false;
			}
			if(isCel) {
				Integer discountType = catererDto.getDiscountType();
				BigDecimal govBt = catererDto.getDiscountAmount();
				CatererElderMealQueryRequest queryRequest = new CatererElderMealQueryRequest();
				queryRequest.setCnname(catererDto.getUserName());
				queryRequest.setOrgid(Session.getShopInfo().getOrgId());
				queryRequest.setTotalbill(shouldAmount);
				queryRequest.setRlidcard(catererDto.getIdCard());
				queryRequest.setHceDetail(catererHceDetails);
				ResponseDto responseDto = MemberCatererSynchronized.queryTreatment(queryRequest);
				// On a remote error the subsidy falls back to discount type 1 with zero government
				// subsidy, and type 1 is also written into catererDto.
				if(responseDto.isError()) {
					MessageDialog.show(responseDto.getMessage());
					queryResponse.setQxbt(BigDecimal.ZERO);
					queryResponse.setSqbt(BigDecimal.ZERO);
					catererDto.setDiscountType(1);
					discountType = 1;
					govBt = BigDecimal.ZERO;
				}else {
					//返回数据不是合法JSON时，截去condition字段及其后内容
					String data = String.valueOf(responseDto.getData());
					if(!Utils.isJSONObject(data) && data.contains("condition")) {
						String condition = data.substring(0, data.lastIndexOf("condition")-2) + "}";
						data = condition;
					}
					try {
						CatererElderMealQueryResponse nantongQueryResponse = JSON.parseObject(data, CatererElderMealQueryResponse.class);
						BigDecimal qxbt = nantongQueryResponse.getQxbt();
						// A positive qxbt switches to percentage mode. qxbt times 100 becomes the
						// global discount, and the daily limit is set to 12 in place of
						// catererDto's own value. If parsing fails, the earlier discount type and
						// amount stay unchanged.
						if(qxbt.compareTo(BigDecimal.ZERO) == 1) {
							discountType = 0;
							catererDto.setDiscountType(discountType);
							catererDto.setGlobalDiscount(qxbt.multiply(Utils.HUNDRED));
							catererDto.setDiscountLimit(BigDecimal.valueOf(12));
						}
					}catch (Exception e) {
					}
				}
				// In percentage mode govBt is the part the discount removes. Example:
				// globalDiscount 80 on shouldAmount 15 leaves 12.00, so govBt is 3.00. The
				// division uses scale 2 with rounding mode 4, which is HALF_UP.
				if(Utils.ZERO.equals(discountType)) {
					BigDecimal globalDiscount = catererDto.getGlobalDiscount();
					BigDecimal afterAmount = globalDiscount.multiply(shouldAmount).divide(Utils.HUNDRED, 2, 4);
					govBt = shouldAmount.subtract(afterAmount);
				}
				//计算补贴额度，如果补贴额度已满，则将补贴显示为0
				BigDecimal balanceBt = catererDto.getDiscountLimit().subtract(btTotalAmount);
				if(balanceBt.compareTo(BigDecimal.ZERO) == -1) {
					MessageDialog.show(String.format(I18n.t("日优惠限额(%s)已超限制"), catererDto.getDiscountLimit().toPlainString()));
					queryResponse.setQxbt(BigDecimal.ZERO);
				}else {
					if(govBt.compareTo(balanceBt) >= 0) {
						if(balanceBt.compareTo(shouldAmount) == 1) {
							MessageDialog.show(String.format(I18n.t("就餐消费金额(%s)未满足补贴金额(%s)"), shouldAmount.stripTrailingZeros().toPlainString(), balanceBt.stripTrailingZeros().toPlainString()));
							queryResponse.setQxbt(BigDecimal.ZERO);
						}else {
							queryResponse.setQxbt(balanceBt);
						}
					}else {
						queryResponse.setQxbt(govBt);
					}
				}
			}
		}
		return ResponseDto.success(JSON.toJSONString(queryResponse));
	}

	@Override
	public List<CatererDaySummaryDto> queryOfPeopleSummary(Map<String, Object> params) {
		params.put("ofBy", 1);
		List<CatererReservationOrderDto> orderDtos = selectByCondition(params);
		String beginTime = String.valueOf(params.get("beginTime"));
		String endTime = String.valueOf(params.get("endTime"));
		Date beginDate = DateUtils.dateStrToDate(beginTime, "yyyy-MM-dd");
		Date endDate = DateUtils.dateStrToDate(endTime, "yyyy-MM-dd");
		Map<String, Map<String, BigDecimal>> dayMap = new LinkedHashMap<>();
		for (int i = 0; i < 31; i++) {
			Date date = DateUtils.dateAdd(beginDate, i);
			if(date.compareTo(endDate) == 1) {
				break;
			}
			Map<String, BigDecimal> idCardMap = new HashMap<>();
			String dateStr = DateUtils.dateToDateStr(date, "yyyy-MM-dd");
			dayMap.put(dateStr, idCardMap);
		}
		if(Utils.isNotEmpty(orderDtos)) {
			for (CatererReservationOrderDto orderDto : orderDtos) {
				String createTime = orderDto.getChce1023();
				String idCard = orderDto.getChcp0123();
				Integer isrefund = orderDto.getIsrefund();
				// The subsidy is taken as an absolute value, so a refund lowers the card's running
				// sum whatever sign it is stored with. A card is removed only when its sum returns
				// exactly to zero. Example: +4 then a refund of 4 on the same day removes the
				// card; a refund of 4 with no earlier order leaves -4 and still counts.
				BigDecimal btAmount = orderDto.getChce1015().abs();
				Map<String, BigDecimal> idCardMap = dayMap.get(createTime);
				if(idCardMap == null) {
					idCardMap = new HashMap<>();
				}
				BigDecimal amount = idCardMap.get(idCard)==null?BigDecimal.ZERO:idCardMap.get(idCard);
				if(Utils.ONE.equals(isrefund)) {
					BigDecimal subAmount = amount.subtract(btAmount);
					if(subAmount.compareTo(BigDecimal.ZERO) == 0) {
						idCardMap.remove(idCard);
					}else {
						idCardMap.put(idCard, subAmount);
					}
				}else {
					idCardMap.put(idCard, amount.add(btAmount));
				}
				dayMap.put(createTime, idCardMap);
			}
		}
		// The linked map keeps the days in insertion order, so rows come out by date with any
		// extra days after them and the total last.
		List<CatererDaySummaryDto> catererDaySummaryDtos = new LinkedList<>();
		Integer totalTimes = 0;
		for (String day : dayMap.keySet()) {
			Map<String, BigDecimal> idCarMap = dayMap.get(day);
			Integer times = Utils.ZERO;
			CatererDaySummaryDto summaryDto = new CatererDaySummaryDto();
			// The count per day equals the number of ID cards left in that day's map.
			for (BigDecimal amount : idCarMap.values()) {
				times++;
			}
			summaryDto.setDate(day);
			summaryDto.setConsumeNumber(times);
			catererDaySummaryDtos.add(summaryDto);
			totalTimes += times;
		}
		CatererDaySummaryDto summaryDto = new CatererDaySummaryDto();
		summaryDto.setDate(I18n.t("合计"));
		summaryDto.setConsumeNumber(totalTimes);
		catererDaySummaryDtos.add(summaryDto);
		return catererDaySummaryDtos;
	}

}
