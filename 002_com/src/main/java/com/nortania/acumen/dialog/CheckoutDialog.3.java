package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.changedata.MemberCatererSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.common.callback.ICall;
import com.nortania.acumen.dto.CatererDto;
import com.nortania.acumen.dto.CatererElderMealQueryResponse;
import com.nortania.acumen.dto.CatererReservationOrderDto;
import com.nortania.acumen.dto.DiscountObjDto;
import com.nortania.acumen.dto.TableInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodCategoryEntity;
import com.nortania.acumen.pojo.FullReductionPromotionEntity;
import com.nortania.acumen.pojo.MealBrandEntity;
import com.nortania.acumen.pojo.OrderAddressEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.FoodNewChoosePanel;
import com.nortania.base.panel.MainPanel;
import com.nortania.base.panel.SnackTablePanel;
import com.nortania.base.panel.TakeawayOrderPanel;
import com.nortania.swing.JBaseDialog;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("serial")
public class CheckoutDialog extends JBaseDialog {
	private Logger logger = LoggerFactory.getLogger(getClass());

	private OrderEntity checkoutOrder;

	private List<OrderEntity> unionOrders;

	private TableInfoDto tableInfo;

	private MealBrandEntity brandInfo;

	private List<OrderItemEntity> orderItems;

	private CatererDto catererDto;

	private CatererElderMealQueryResponse queryResponse;

	private ICall fun;

	private CheckoutInfo checkoutInfo;

	private Map<BigDecimal, FullReductionPromotionEntity> fullDiscountMap;

	private String memberPhone;// 送餐地址电话

	private List<PaymentRecordEntity> hasPaymentRecordEntities = new ArrayList<>();

	private static CheckoutDialog instance;

	/**
	 * Loads the order, its payments, items, promotions and amounts into checkoutInfo. Returns
	 * false when the order is missing, when the cashier declines the minimum-consumption prompt,
	 * or when the order is already settled.
	 */
	private boolean loadOrderInfo(Integer orderId) {
		logger.debug(String.format("loadDiscount order start: %s", DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
		// The map is rebuilt on every load so that promotions from a previous order never carry
		// over.
		fullDiscountMap = new HashMap<>();
		// 加载所有有效的满减
		Map<String, Object> fullMap = Utils.getMap("beginDate", DateUtils.nowDate());
		fullMap.put("endDate", DateUtils.nowDate());
		fullMap.put("beginTime", DateUtils.nowDate("HH:mm:ss"));
		fullMap.put("endTime", DateUtils.nowDate("HH:mm:ss"));
		fullMap.put("status", Utils.TWO);
		List<FullReductionPromotionEntity> fullReductionPromotionEntities = GetSqlite.getFullReductionPromotionService()
				.selectFullReductionByParams(fullMap);
		if (Utils.isNotEmpty(fullReductionPromotionEntities)) {
			for (FullReductionPromotionEntity fullReductionPromotionEntity : fullReductionPromotionEntities) {
				Integer dateType = fullReductionPromotionEntity.getDateType();
				String dateValues = fullReductionPromotionEntity.getDateValues();
				// 获取当前时间的星期和天数
				java.util.Calendar calendar = java.util.Calendar.getInstance();
				calendar.setTime(new java.util.Date());
				String week = calendar.get(java.util.Calendar.DAY_OF_WEEK) == 0 ? String.valueOf(7)
						: String.valueOf(calendar.get(java.util.Calendar.DAY_OF_WEEK) - 1);
				String day = String.valueOf(calendar.get(java.util.Calendar.DAY_OF_MONTH));
				BigDecimal meetAmount = fullReductionPromotionEntity.getMeetAmount();
				BigDecimal discountAmount = fullReductionPromotionEntity.getDiscountAmount();
				// dateType 0 means dateValues lists weekdays, and 1 means it lists days of the
				// month. The match is a substring test on dateValues.
				if ((Utils.ZERO.equals(dateType) && dateValues.contains(week)) || (Utils.ONE.equals(dateType) && dateValues.contains(day))) {
					// One promotion is kept per threshold amount, and the larger discountAmount
					// wins. With two at threshold 100 giving 10 and 15, the 15 is kept; on a tie
					// the first one read stays.
					FullReductionPromotionEntity promotionEntity = fullDiscountMap.get(meetAmount);
					if (promotionEntity == null) {
						fullDiscountMap.put(meetAmount, fullReductionPromotionEntity);
					} else {
						BigDecimal discount = promotionEntity.getDiscountAmount();
						if (discountAmount.compareTo(discount) == 1) {
							fullDiscountMap.put(meetAmount, fullReductionPromotionEntity);
						}
					}
				}
			}
		}
		checkoutOrder = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
		if (checkoutOrder == null) {
			MessageDialog.show(I18n.t("请确认订单是否存在"));
			return false;
		}
		Integer orderType = checkoutOrder.getOrderType();
		this.checkoutInfo = new CheckoutInfo();
		Integer payOrderId = checkoutOrder.getPayOrderId();
		// A positive payOrderId means the payments were recorded under the paying order, so those
		// are loaded instead of this order's own.
		if (payOrderId != null && payOrderId.compareTo(Utils.ZERO) == 1) {
			this.hasPaymentRecordEntities = GetSqlite.getPaymentRecordService().selectByOrderId(payOrderId);
		} else {
			this.hasPaymentRecordEntities = GetSqlite.getPaymentRecordService().selectByOrderId(orderId);
		}
		// 将反结账信息添加到 仲裁中的已付子表中
		if (Utils.isNotEmpty(this.hasPaymentRecordEntities) && FoodNewChoosePanel.isAntiCheckout) {
			this.addHasPayMethod();
			// 将反结账的订单转为已付
			orderType = Utils.ONE;
		}
		// Only the takeaway branch sets the phone, so it is cleared here to keep a value from an
		// earlier load out of other order types.
		memberPhone = null;
		switch (orderType) {
		case 0:// 选中的订单为堂食，加载当前订单和所有合并订单
			this.tableInfo = GetSqlite.getShopTableService().selectDtoByPrimaryKey(checkoutOrder.getTableId());
			this.orderItems = GetSqlite.getOrderItemService().selectByOrderId(orderId);
			this.checkoutInfo.title = "堂食结账 - " + this.tableInfo.getTitle();
			this.checkoutInfo.printTitle = "桌台:".concat(this.tableInfo.getTitle());// 桌台:906（5）
			this.checkoutInfo.tableName = this.tableInfo.getTitle() + " / " + checkoutOrder.getMealsNumber() + I18n.t("人");
			this.checkoutInfo.checkoutType = checkoutOrder.getOrderType();
			Boolean cashPledgeDeduction = ConfigProperties.getCashPledgeDeductionOrder();
			this.checkoutInfo.orderTotalAmount = checkoutOrder.getShouldmoney().subtract(Utils.initValue(checkoutOrder.getDiscountAmount()));
			this.checkoutInfo.serviceFeeRatio = tableInfo.getServiceFee();
			// 押金大于0且开启押金抵扣时，将押金作为支付方式
			if (checkoutOrder.getCashPledge() != null && checkoutOrder.getCashPledge().compareTo(BigDecimal.ZERO) > 0 && cashPledgeDeduction) {
				PaymentRecordEntity paymentRecord = GetSqlite.getPaymentRecordService().selectCashPledge(orderId, checkoutOrder.getCashPledge(), 10);
				paymentRecord.setOtherMethodName(Common.PAY_MOTHOD_TEXT.get(paymentRecord.getPaymentMethod()));
				paymentRecord.setPaymentMethod(Integer.valueOf("15"));
				paymentRecord.setStatus(Utils.ZERO);// 标记未收的押金
				paymentRecord.setSourceId(orderId);
				this.checkoutInfo.cashPledgeMethods.put(orderId, paymentRecord);
				this.checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
				this.checkoutInfo.cashPledgeAmount = paymentRecord.getPaymentAmount();
			}
			BigDecimal leastConsumptionAmount = tableInfo.getLeastConsumptionAmount();
			// Operate status 2, a split table, sets checkoutType 4. Status 1, a joined table, sets
			// checkoutType 3 and pulls in the unpaid orders of the other tables.
			if (Utils.TWO.equals(tableInfo.getOperateStatus())) {// 拆台
				this.checkoutInfo.title += "（拆）";
				this.checkoutInfo.checkoutType = 4;
			} else if (Utils.ONE.equals(tableInfo.getOperateStatus())) {
				// 桌台是并台状态，拼接台号，加载未结账的订单的消费
				Map<String, Object> params = Utils.getMap("operateStatus", 1);
				params.put("joinTableId", tableInfo.getJoinTableId());
				params.put("notTableId", tableInfo.getId());
				List<TableInfoDto> shopTables = GetSqlite.getShopTableService().selectDtoByParam(params);
				// The minimum consumption is summed over all joined tables and truncated to two
				// places, so 100.00 plus 50.005 gives 150.00.
				leastConsumptionAmount = leastConsumptionAmount.add(Utils.bigSum(shopTables, TableInfoDto::getLeastConsumptionAmount)).setScale(2,
						BigDecimal.ROUND_DOWN);
				StringBuilder tableNames = new StringBuilder();
				shopTables.forEach((t) -> tableNames.append(" / " + t.getTitle()));
				List<Integer> unionTableIds = Utils.toList(shopTables, ShopTableEntity::getId);
				params.clear();
				params.put("tableIds", unionTableIds);
				params.put("status", 1);
				this.unionOrders = GetSqlite.getOrderService().selectByParam(params);
				params.clear();
				List<OrderItemEntity> unionOrderItems=new ArrayList<>();
				// The item query is skipped when no other table is joined, leaving unionOrderItems
				// empty.
				if (Utils.isNotEmpty(unionTableIds)) {
					List<Integer> unionOrderIds = Utils.toList(this.unionOrders, OrderEntity::getId);
					params.put("orderIds", unionOrderIds);
					params.put("status", 1);
					params.put("notItemType", 5);
					unionOrderItems = GetSqlite.getOrderItemService().selectByParam(params);
				}
				BigDecimal unionOrderAmount = Utils.bigSum(this.unionOrders, (o) -> o.getShouldmoney().subtract(Utils.initValue(o.getDiscountAmount())));
				this.checkoutInfo.checkoutType = 3;
				this.checkoutInfo.title += tableNames.toString();
				this.checkoutInfo.orderTotalAmount = this.checkoutInfo.orderTotalAmount.add(unionOrderAmount);
				this.orderItems.addAll(unionOrderItems);
				// 处理要补扣押金
				for (OrderEntity orderEntity : this.unionOrders) {
					if (orderEntity.getCashPledge() != null && orderEntity.getCashPledge().compareTo(BigDecimal.ZERO) > 0
							&& this.checkoutInfo.cashPledgeAmount.compareTo(BigDecimal.ZERO) > 0 && cashPledgeDeduction) {
						// 补扣押金
						PaymentRecordEntity paymentRecord = GetSqlite.getPaymentRecordService()
								.selectCashPledge(orderEntity.getId(), orderEntity.getCashPledge(), 10);
						paymentRecord.setStatus(Utils.ZERO);// 标记未收的押金
						paymentRecord.setSourceId(orderEntity.getId());
						this.checkoutInfo.cashPledgeMethods.put(orderEntity.getId(), paymentRecord);
						PaymentRecordEntity paymentRecordEntity = this.checkoutInfo.payMethods.get("15");
						// 合并押金原支付方式名称
						if (Common.PAY_MOTHOD_TEXT.get(paymentRecord.getPaymentMethod()).equals(paymentRecordEntity.getOtherMethodName())) {
							paymentRecordEntity
									.setOtherMethodName(Common.PAY_MOTHOD_TEXT.get(paymentRecord.getPaymentMethod()).concat(",").concat(paymentRecordEntity.getOtherMethodName()));
						}
						this.checkoutInfo.cashPledgeAmount = this.checkoutInfo.cashPledgeAmount.add(orderEntity.getCashPledge());
						paymentRecordEntity.setPaymentAmount(this.checkoutInfo.cashPledgeAmount);
						this.checkoutInfo.payMethods.put(paymentRecordEntity.getPaymentMethod().toString(), paymentRecordEntity);
						continue;
					}
					if (orderEntity.getCashPledge() != null && orderEntity.getCashPledge().compareTo(BigDecimal.ZERO) > 0
							&& this.checkoutInfo.cashPledgeAmount.compareTo(BigDecimal.ZERO) <= 0 && cashPledgeDeduction) {
						PaymentRecordEntity paymentRecord = GetSqlite.getPaymentRecordService()
								.selectCashPledge(orderEntity.getId(), orderEntity.getCashPledge(), 10);
						paymentRecord.setOtherMethodName(Common.PAY_MOTHOD_TEXT.get(paymentRecord.getPaymentMethod()));
						paymentRecord.setPaymentMethod(Integer.valueOf("15"));
						paymentRecord.setStatus(Utils.ZERO);// 标记未收的押金
						paymentRecord.setSourceId(orderEntity.getId());
						this.checkoutInfo.cashPledgeMethods.put(orderEntity.getId(), paymentRecord);
						this.checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
						// 补扣押金
						this.checkoutInfo.cashPledgeAmount = paymentRecord.getPaymentAmount();
					}
				}
			}
			// 校验 未入账的消费是否大于桌台最低消费
			BigDecimal consumptionDifference = leastConsumptionAmount.subtract(this.checkoutInfo.orderTotalAmount);
			String mesText = String.format(I18n.t("<p>当前订单未满足最低消费!</p>") + "<p>桌台最低消费总额：%.2f</p><p>低消差额：%.2f</p><p>是否继续结账?</p>",
					leastConsumptionAmount, consumptionDifference);
			if (Utils.greaterZero(consumptionDifference)) {
				// 消费未在最低消费提示
				if (!ConfirmDialog.show(mesText)) {
					return false;
				}
				// 获取当前 菜品分类 取出第一个进行关联添加
				List<FoodCategoryEntity> foodCategoryBig = GetSqlite.getFoodCategoryService().getFoodCategoryBig();
				Integer bigCategory = 2;
				if (Utils.isNotEmpty(foodCategoryBig)) {
					bigCategory = foodCategoryBig.get(0).getId();
				}
				Boolean orderLowConsumption = ConfigProperties.getOrderLowConsumption();
				if (orderLowConsumption) {
					// 构建当前订单菜品加入进结算中
					OrderItemEntity orderItem = Common.createOrderItem();
					// Zero ids, because this item is built here and not loaded; item type 6 marks
					// it.
					orderItem.setId(Utils.ZERO);
					orderItem.setFoodId(Utils.ZERO);
					orderItem.setFoodName("低消差额[临]");
					orderItem.setUnit(App.Constant.FOOD_UNIT[0]);
					orderItem.setPrice(consumptionDifference);
					orderItem.setOriginalPrice(consumptionDifference);
					orderItem.setNumber1(Utils.ZERO);
					orderItem.setDeductProportion(BigDecimal.ZERO);
					orderItem.setItemType(6);
					orderItem.setQty(BigDecimal.ONE);
					orderItem.setAmount(orderItem.getPrice().multiply(orderItem.getQty()).setScale(2, BigDecimal.ROUND_HALF_UP));
					orderItem.setBigCategoryId(bigCategory);
					orderItem.setOrderId(orderId);
					orderItem.setCreator(Session.getUserId());
					orderItem.setSalesmanId(Session.getUserId());
					this.orderItems.add(orderItem);
					// 订单含加点后进行计算
					this.checkoutInfo.serviceFeeRatio = BigDecimal.ZERO;
					this.checkoutInfo.orderTotalAmount = this.checkoutInfo.orderTotalAmount.add(orderItem.getAmount());
				}
			}
			this.fun = () -> MainPanel.changePanel("TableInfoPanel");
			break;
		case 1:// 快餐或反结账
			// A stored type of 0 can reach this branch only through the anti-checkout switch
			// above. Items are loaded for every id in payUnionOrderIds plus this order, so "12,15"
			// on order 20 loads items of orders 12, 15 and 20.
			if (FoodNewChoosePanel.isAntiCheckout && Utils.ZERO.equals(checkoutOrder.getOrderType())) {// 堂食的建立反结账
				String payUnionOrderIds = this.checkoutOrder.getPayUnionOrderIds();
				List<Integer> orderIds = new ArrayList<>();
				if (Utils.isNotEmpty(payUnionOrderIds) && payUnionOrderIds.contains(",")) {
					orderIds = Arrays.stream(payUnionOrderIds.split(",")).map((value) -> Utils.parseInteger(value)).collect(Collectors.toList());
				} else if (Utils.isNotEmpty(payUnionOrderIds)) {
					orderIds.add(Utils.parseInteger(payUnionOrderIds));
				}
				orderIds.add(this.checkoutOrder.getId());
				Map<String, Object> map = Utils.getMap("orderIds", orderIds);
				this.orderItems = GetSqlite.getOrderItemService().selectByParam(map);
				ShopTableEntity shopTableEntity = GetSqlite.getShopTableService().selectByPrimaryKey(this.checkoutOrder.getTableId());
				this.checkoutInfo.checkoutType = this.checkoutOrder.getOrderType();
				this.checkoutInfo.printTitle = String.format(I18n.t("%s:桌号"), shopTableEntity.getTitle());
				this.checkoutInfo.tableName = String.format(I18n.t("桌号（%s）"), shopTableEntity.getTitle());
			} else {
				String brandCode = this.checkoutOrder.getAutoBrandCode();
				String prefixText =I18n.t("牌号");
				// For a quick meal, a positive tableId is a meal brand id, and its title replaces
				// autoBrandCode.
				if (Utils.greaterZero(this.checkoutOrder.getTableId())) {
					brandInfo = GetSqlite.getMealBrandService().selectByPrimaryKey(this.checkoutOrder.getTableId());
					brandCode = brandInfo.getTitleName();
				}
				this.orderItems = GetSqlite.getOrderItemService().selectByOrderId(orderId);
				this.checkoutInfo.checkoutType = this.checkoutOrder.getOrderType();
				this.checkoutInfo.printTitle = String.format("%s:%s", prefixText, brandCode);
				this.checkoutInfo.tableName = String.format("%s（%s）", brandCode, prefixText);
			}
			if (FoodNewChoosePanel.isAntiCheckout) {
				this.checkoutInfo.title = "反结账 - " + this.checkoutOrder.getOrderCode();
			} else if (FoodNewChoosePanel.isPartReturnFood) {
				// Only in caterer mode is the original order looked up through returnRelatedId.
				// All subsidy fields start at zero.
				if (ConfigProperties.checkCatererModel()) {// 开启部分退菜查询养老信息
					// 养老用餐人员查询
					Integer returnRelatedId = this.checkoutOrder.getReturnRelatedId();
					OrderEntity returnOrderEntity = GetSqlite.getOrderService().selectByPrimaryKey(returnRelatedId);
					List<CatererReservationOrderDto> catererReservationOrderDtos = GetSqlite.getCatererReservationOrderService()
							.selectByCondition(Utils.getMap("orderCode", returnOrderEntity.getOrderCode()));
					if (Utils.isNotEmpty(catererReservationOrderDtos)) {
						CatererReservationOrderDto reservationOrderDto = catererReservationOrderDtos.get(0);
						Pages<?> pages = new Pages<>();
						pages.setCurPage(1);
						pages.setPageSize(1);
						pages.getParams().put("idCard", reservationOrderDto.getChcp0123());
						pages.getParams().put("status", 0);
						List<CatererDto> catererDtos = MemberCatererSynchronized.catererFind(pages);
						if (Utils.isNotEmpty(catererDtos)) {
							catererDto = catererDtos.get(0);
							queryResponse = new CatererElderMealQueryResponse();
							queryResponse.setDcidcard(reservationOrderDto.getChce1001());// 账户号码
							queryResponse.setOrgname(Session.getShopInfo().getShopName());// 投保单位名称
							queryResponse.setOrgid(Session.getShopInfo().getOrgId());// 投保单位代码
							queryResponse.setOrgbt(BigDecimal.ZERO);// 机构补贴
							queryResponse.setQtbt(BigDecimal.ZERO);// 区镇补贴
							queryResponse.setJdbt(BigDecimal.ZERO);// 街道补贴
							queryResponse.setSqbt(BigDecimal.ZERO);// 社区补贴
							queryResponse.setQxbt(BigDecimal.ZERO);// 区县补贴
						}
					}
				}
				this.checkoutInfo.title = "部分退菜 - " + this.checkoutOrder.getOrderCode();
			} else {
				this.checkoutInfo.title = "快餐结账 - " + this.checkoutOrder.getOrderCode();
			}
			this.checkoutInfo.orderTotalAmount = this.checkoutOrder.getShouldmoney().subtract(Utils.initValue(this.checkoutOrder.getDiscountAmount()));
			this.fun = () -> SnackTablePanel.instance().clearOrder();
			break;
		case 2:// 外卖订单
			OrderAddressEntity orderAddress = GetSqlite.getOrderAddressService().selectByPrimaryKey(orderId);
			memberPhone = orderAddress.getPhone();// 送餐地址电话
			this.orderItems = GetSqlite.getOrderItemService().selectByOrderId(orderId);
			String[] takeawayTexts = {I18n.t("美团"), I18n.t("饿了吗"), I18n.t("口碑"), I18n.t("自营")};
			// Order sources 3 to 6 map to the four texts in order. Any other source throws
			// ArrayIndexOutOfBoundsException.
			this.checkoutInfo.title = "外卖结账-" + takeawayTexts[this.checkoutOrder.getOrderSource() - 3];// 外卖的订单从3开始
			this.checkoutInfo.tableName = " - ";
			this.checkoutInfo.checkoutType = this.checkoutOrder.getOrderType();
			this.checkoutInfo.orderTotalAmount = this.checkoutOrder.getShouldmoney().subtract(Utils.initValue(this.checkoutOrder.getDiscountAmount()));
			if (Utils.greaterZero(this.checkoutOrder.getPrettyCash())) {
				this.checkoutInfo.orderTotalAmount = this.checkoutOrder.getShouldmoney().subtract(Utils.initValue(this.checkoutOrder.getDiscountAmount()));
			}
			this.fun = () -> TakeawayOrderPanel.instance().clearOrder();
			break;
		}
		// A status above one means the order is already settled, and it is refused unless this is
		// an anti-checkout. fun restores the owning panel before returning.
		if (checkoutOrder.getStatus().compareTo(Utils.ONE) == 1 && !FoodNewChoosePanel.isAntiCheckout) {
			ConfirmDialog.prompt(I18n.t("错误! 订单已结账,或则已经被其他管理员操作<br>请在[报表]→[清单]中查看该订单的最终状态!"));
			this.fun.call();// 保存过结账 还原Panel
			return false;
		}
		// Each discountObj may hold a JSON array or a single object. Outer brackets are stripped
		// and the parts are joined into one array, so "[{a},{b}]" and "{c}" become
		// "[{a},{b},{c}]".
		String[] discountObjs = this.orderItems.stream().filter((i) -> Utils.isNotEmpty(i.getDiscountObj())).map((i) -> i.getDiscountObj()).toArray(String[]::new);
		if (discountObjs.length > 0) {
			for (int i = 0; i < discountObjs.length; i++) {
				if (discountObjs[i].startsWith("[")) {
					discountObjs[i] = discountObjs[i].substring(1, discountObjs[i].length() - 1);
				}
			}
			String discountArr = "[" + String.join(",", discountObjs) + "]";
			List<DiscountObjDto> discount = JSON.parseArray(discountArr, DiscountObjDto.class);
			// 退过菜或部分退菜时 计算类型1至4的折扣
			if ((checkoutOrder.getBackOrderCount() != null && checkoutOrder.getBackOrderCount() > 0) || FoodNewChoosePanel.isPartReturnFood) {
				this.checkoutInfo.discountPlanAmount = Utils
						.bigSum(discount.stream().filter((d) -> d.getType() > 0 && d.getType() <= 4)
								.map(DiscountObjDto::getTotalAmount));
			} else {
				// 计算类型1至3的折扣
				this.checkoutInfo.discountPlanAmount = Utils
						.bigSum(discount.stream().filter((d) -> d.getType() > 0 && d.getType() < 4)
								.map(DiscountObjDto::getTotalAmount));
			}
		}
		this.checkoutInfo.loadDiscount();
		// Discounts and wipe-zero are added back and the result is truncated to two places. A net
		// of 90.00 with 10.00 discount and 0.509 wipe-zero gives 100.50.
		this.checkoutInfo.orderTotalAmount = this.checkoutInfo.orderTotalAmount.add(checkoutInfo.getDiscountTotalAmount().add(this.checkoutInfo.wipeZeroAmount)).setScale(2,
				BigDecimal.ROUND_DOWN);// 应收金额计算
		logger.debug(String.format("loadDiscount order end: %s", DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
		return true;
	}

}
