package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.changedata.MemberCatererSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.common.callback.ICall;
import com.nortania.acumen.conifg.Config;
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Settlement dialog. loadOrderInfo fills checkoutInfo, orderItems and the finish callback fun for
 * one order, choosing dine-in, snack or takeaway handling by order type.
 */
public class SettlementDialog extends JBaseDialog {

    private Logger logger = LoggerFactory.getLogger(getClass());

    // 当前结账订单
    private OrderEntity checkoutOrder;
    // 拼桌订单列表
    private List<OrderEntity> unionOrders;
    // 当前台位
    private TableInfoDto tableInfo;
    // 当前牌号
    private MealBrandEntity brandInfo;
    // 结账订单明细
    private List<OrderItemEntity> orderItems;
    //择优中心
    private CatererDto catererDto;
    private CatererElderMealQueryResponse queryResponse;
    // 结账结束调用方法
    private ICall fun;
    // 结账面板显示信息
    private CheckoutInfo checkoutInfo;
    // 满减活动
    private Map<BigDecimal, FullReductionPromotionEntity> fullDiscountMap;
    // 会员手机号
    private String memberPhone;

    /**
     * Replaced on every load, so records from an earlier order never remain.
     */
    private List<PaymentRecordEntity> hasPaymentRecordEntities = new ArrayList<PaymentRecordEntity>();

    private static SettlementDialog instance;

    /**
     * 加载订单信息,并判断处理订单类型
     *
     * @param orderId
     * @return true:成功 false:失败
     */
    private boolean loadOrderInfo(Integer orderId) {
        // This log and the one at the end bracket the load time.
        logger.debug(String.format("loadDiscount order start: %s", DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
        // 查询可用的满减活动
        fullDiscountMap = new HashMap<BigDecimal, FullReductionPromotionEntity>();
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
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                // 星期一为1,星期日为7
                String week = calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? String.valueOf(7)
                        : String.valueOf(calendar.get(Calendar.DAY_OF_WEEK) - 1);
                String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
                BigDecimal meetAmount = fullReductionPromotionEntity.getMeetAmount();
                BigDecimal discountAmount = fullReductionPromotionEntity.getDiscountAmount();
                // 过滤可用的满减使用日期
                if (Utils.ZERO.equals(dateType) && dateValues.contains(week)
                        || Utils.ONE.equals(dateType) && dateValues.contains(day)) {
                    // Only one promotion is kept per meetAmount: the one with the larger
                    // discountAmount. On a tie the first one read stays. BigDecimal keys compare
                    // with equals, so 100 and 100.00 are separate thresholds.
                    FullReductionPromotionEntity promotionEntity = fullDiscountMap.get(meetAmount);
                    if (promotionEntity == null) {
                        fullDiscountMap.put(meetAmount, fullReductionPromotionEntity);
                    } else {
                        BigDecimal discount = promotionEntity.getDiscountAmount();
                        if (discountAmount.compareTo(discount) == 1) {
                            // 金额取优惠折扣最大值
                            fullDiscountMap.put(meetAmount, fullReductionPromotionEntity);
                        }
                    }
                }
            }
        }

        // 结账单
        checkoutOrder = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
        if (checkoutOrder == null) {
            MessageDialog.show(I18n.t("请确认订单是否存在"));
            return false;
        }
        // This local type may be switched to 1 below, while checkoutOrder.getOrderType() keeps the
        // stored type.
        Integer orderType = checkoutOrder.getOrderType();
        this.checkoutInfo = new CheckoutInfo();
        // 查询已有的支付记录
        Integer payOrderId = checkoutOrder.getPayOrderId();
        // A positive payOrderId means payments are stored under that order; otherwise they are
        // looked up by this order's own id.
        if (payOrderId != null && payOrderId.compareTo(Utils.ZERO) == 1) {
            hasPaymentRecordEntities = GetSqlite.getPaymentRecordService().selectByOrderId(payOrderId);
        } else {
            hasPaymentRecordEntities = GetSqlite.getPaymentRecordService().selectByOrderId(orderId);
        }
        // In anti-checkout with payments already recorded, the old payments are loaded and the
        // order is settled through the snack branch. That is why case 1 checks checkoutOrder's own
        // type for 0.
        if (Utils.isNotEmpty(hasPaymentRecordEntities) && FoodNewChoosePanel.isAntiCheckout) {
            addHasPayMethod();
            // 切换结账界面修改为快餐订单
            orderType = Utils.ONE;
        }
        // Only the takeaway branch sets memberPhone, so it is cleared first and no earlier order's
        // phone carries over.
        memberPhone = null;
        // 订单类型(0:堂食1:快餐2:外卖)
        switch (orderType) {
            // 堂食
            case 0:
                // 台位+处理拼台
                tableInfo = GetSqlite.getShopTableService().selectDtoByPrimaryKey(checkoutOrder.getTableId());
                orderItems = GetSqlite.getOrderItemService().selectByOrderId(orderId);
                checkoutInfo.title = "堂食结账 - " + tableInfo.getTitle();
                checkoutInfo.printTitle = "桌台:".concat(tableInfo.getTitle());
                checkoutInfo.tableName = tableInfo.getTitle() + " / " + checkoutOrder.getMealsNumber() + I18n.t("人");
                checkoutInfo.checkoutType = checkoutOrder.getOrderType();
                // 查询结账订单的押金订单,根据系统设置决定是否需要抵扣
                Boolean cashPledgeDeductionOrder = ConfigProperties.getCashPledgeDeductionOrder();
                // 结账总额:应付金额 - 订单抵扣金额
                checkoutInfo.orderTotalAmount = checkoutOrder.getShouldmoney()
                        .subtract(Utils.initValue(checkoutOrder.getDiscountAmount()));
                // The table's service fee ratio. It is set to zero below if a minimum-spend item
                // is added.
                checkoutInfo.serviceFeeRatio = tableInfo.getServiceFee();
                if (checkoutOrder.getCashPledge() != null && checkoutOrder.getCashPledge().compareTo(BigDecimal.ZERO) > 0
                        && cashPledgeDeductionOrder) {
                    // The deposit record is relabelled as method 15, and its real method's name is
                    // kept in otherMethodName. It is stored under "15" in payMethods and under the
                    // order id in cashPledgeMethods.
                    PaymentRecordEntity paymentRecord = GetSqlite.getPaymentRecordService()
                            .selectCashPledge(orderId, checkoutOrder.getCashPledge(), 10);
                    paymentRecord.setOtherMethodName(Common.PAY_MOTHOD_TEXT.get(paymentRecord.getPaymentMethod()));
                    paymentRecord.setPaymentMethod(Integer.valueOf("15"));
                    paymentRecord.setStatus(Utils.ZERO);
                    paymentRecord.setSourceId(orderId);
                    // 订单抵扣押金,将订单中的押金合并
                    checkoutInfo.cashPledgeMethods.put(orderId, paymentRecord);
                    checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
                    checkoutInfo.cashPledgeAmount = paymentRecord.getPaymentAmount();
                }
                // 台位最低消费
                BigDecimal leastConsumptionAmount = tableInfo.getLeastConsumptionAmount();
                // 是否拼台订单(包含当前订单)
                if (Utils.TWO.equals(tableInfo.getOperateStatus())) {
                    // 被拼桌
                    checkoutInfo.title = checkoutInfo.title + "（拆）";
                    checkoutInfo.checkoutType = 4;
                } else if (Utils.ONE.equals(tableInfo.getOperateStatus())) {
                    // 拼桌
                    Map<String, Object> params = Utils.getMap("operateStatus", 1);
                    params.put("joinTableId", tableInfo.getJoinTableId());
                    params.put("notTableId", tableInfo.getId());
                    List<TableInfoDto> shopTables = GetSqlite.getShopTableService().selectDtoByParam(params);
                    // 最低消费合计
                    leastConsumptionAmount = leastConsumptionAmount
                            .add(Utils.bigSum(shopTables, TableInfoDto::getLeastConsumptionAmount)).setScale(2,
                            BigDecimal.ROUND_DOWN);
                    // 台位合并
                    StringBuilder tableNames = new StringBuilder();
                    shopTables.forEach(t -> tableNames.append(" / " + t.getTitle()));
                    // 合并订单
                    List<Integer> unionTableIds = Utils.toList(shopTables, ShopTableEntity::getId);
                    params.clear();
                    params.put("tableIds", unionTableIds);
                    params.put("status", 1);
                    // Only orders with status 1 on the joined tables are merged.
                    unionOrders = GetSqlite.getOrderService().selectByParam(params);
                    // 合并订单明细
                    params.clear();
                    List<OrderItemEntity> unionOrderItems = new ArrayList<>();
                    // Without other tables the item query is skipped and nothing is added. Merged
                    // items exclude itemType 5.
                    if (Utils.isNotEmpty(unionTableIds)) {
                        List<Integer> unionOrderIds = Utils.toList(unionOrders, OrderEntity::getId);
                        params.put("orderIds", unionOrderIds);
                        params.put("status", 1);
                        params.put("notItemType", 5);
                        unionOrderItems = GetSqlite.getOrderItemService().selectByParam(params);
                    }
                    // 合并后的应付金额
                    BigDecimal unionOrderAmount = Utils.bigSum(unionOrders,
                            o -> o.getShouldmoney().subtract(Utils.initValue(o.getDiscountAmount())));
                    // 拼台类型
                    checkoutInfo.checkoutType = 3;
                    // 台位号
                    checkoutInfo.title = checkoutInfo.title + tableNames.toString();
                    // 合并后应付金额
                    checkoutInfo.orderTotalAmount = checkoutInfo.orderTotalAmount.add(unionOrderAmount);
                    // 合并单订单明细
                    orderItems.addAll(unionOrderItems);
                    // 判断拼台订单是否有押金
                    for (OrderEntity orderEntity : unionOrders) {
                        // 当前单结账订单的押金，如果存在判断订单总额的押金是否存在，存在将当前单结账订单的押金加到订单总额
                        if (orderEntity.getCashPledge() != null && orderEntity.getCashPledge().compareTo(BigDecimal.ZERO) > 0
                                && checkoutInfo.cashPledgeAmount.compareTo(BigDecimal.ZERO) > 0
                                && cashPledgeDeductionOrder) {
                            PaymentRecordEntity paymentRecord = GetSqlite.getPaymentRecordService()
                                    .selectCashPledge(orderEntity.getId(), orderEntity.getCashPledge(), 10);
                            paymentRecord.setStatus(Utils.ZERO);
                            paymentRecord.setSourceId(orderEntity.getId());
                            // 订单抵扣押金,将订单中的押金合并
                            checkoutInfo.cashPledgeMethods.put(orderEntity.getId(), paymentRecord);
                            PaymentRecordEntity paymentRecordEntity = checkoutInfo.payMethods.get("15");
                            if (Common.PAY_MOTHOD_TEXT.get(paymentRecord.getPaymentMethod())
                                    .equals(paymentRecordEntity.getOtherMethodName())) {
                                paymentRecordEntity.setOtherMethodName(Common.PAY_MOTHOD_TEXT.get(paymentRecord.getPaymentMethod())
                                        .concat(",").concat(paymentRecordEntity.getOtherMethodName()));
                            }
                            checkoutInfo.cashPledgeAmount = checkoutInfo.cashPledgeAmount.add(orderEntity.getCashPledge());
                            paymentRecordEntity.setPaymentAmount(checkoutInfo.cashPledgeAmount);
                            checkoutInfo.payMethods.put(paymentRecordEntity.getPaymentMethod().toString(), paymentRecordEntity);
                        } else if (orderEntity.getCashPledge() != null && orderEntity.getCashPledge().compareTo(BigDecimal.ZERO) > 0
                                && checkoutInfo.cashPledgeAmount.compareTo(BigDecimal.ZERO) <= 0
                                && cashPledgeDeductionOrder) {
                            PaymentRecordEntity paymentRecord = GetSqlite.getPaymentRecordService()
                                    .selectCashPledge(orderEntity.getId(), orderEntity.getCashPledge(), 10);
                            paymentRecord.setOtherMethodName(Common.PAY_MOTHOD_TEXT.get(paymentRecord.getPaymentMethod()));
                            paymentRecord.setPaymentMethod(Integer.valueOf("15"));
                            paymentRecord.setStatus(Utils.ZERO);
                            paymentRecord.setSourceId(orderEntity.getId());
                            // 订单抵扣押金,将订单中的押金合并
                            checkoutInfo.cashPledgeMethods.put(orderEntity.getId(), paymentRecord);
                            checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
                            checkoutInfo.cashPledgeAmount = paymentRecord.getPaymentAmount();
                        }
                    }
                }
                // 最低消费
                // 若结账总额小于最低消费,则在结账时提示最低消费金额
                BigDecimal consumptionDifference = leastConsumptionAmount.subtract(checkoutInfo.orderTotalAmount);
                String mesText = String.format(
                        I18n.t("<p>当前订单未满足最低消费!</p>") + "<p>桌台最低消费总额：%.2f</p><p>低消差额：%.2f</p><p>是否继续结账?</p>",
                        leastConsumptionAmount, consumptionDifference);
                if (Utils.greaterZero(consumptionDifference)) {
                    // If the user declines the prompt, loading stops and the dialog reports
                    // failure.
                    if (!ConfirmDialog.show(mesText)) {
                        return false;
                    } else {
                        // 将低消差额作为一道菜，默认为一份加到结账项目
                        List<FoodCategoryEntity> foodCategoryBig = GetSqlite.getFoodCategoryService().getFoodCategoryBig();
                        // The first big category is used, with 2 as the fallback when none exist.
                        Integer bigCategory = 2;
                        if (Utils.isNotEmpty(foodCategoryBig)) {
                            bigCategory = foodCategoryBig.get(0).getId();
                        }
                        Boolean orderLowConsumption = ConfigProperties.getOrderLowConsumption();
                        // 是否启动低消差额加入订单项目中
                        if (orderLowConsumption) {
                            OrderItemEntity orderItem = Common.createOrderItem();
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
                            orderItem.setAmount(orderItem.getPrice().multiply(orderItem.getQty()).setScale(2, 4));
                            orderItem.setBigCategoryId(bigCategory);
                            orderItem.setOrderId(orderId);
                            orderItem.setCreator(Session.getUserId());
                            orderItem.setSalesmanId(Session.getUserId());
                            orderItems.add(orderItem);
                            // 将服务费清零
                            checkoutInfo.serviceFeeRatio = BigDecimal.ZERO;
                            // 结账总额增加为最低消费
                            checkoutInfo.orderTotalAmount = checkoutInfo.orderTotalAmount.add(orderItem.getAmount());
                        }
                    }
                }
                // Called after checkout, and also when the order turns out to be settled already.
                fun = () -> {
                    MainPanel.changePanel("TableInfoPanel");
                };
                break;
            // 快餐
            case 1:
                // 反结账堂食订单
                if (FoodNewChoosePanel.isAntiCheckout && Utils.ZERO.equals(checkoutOrder.getOrderType())) {
                    String payUnionOrderIds = checkoutOrder.getPayUnionOrderIds();
                    List<Integer> orderIds = new ArrayList<>();
                    if (Utils.isNotEmpty(payUnionOrderIds) && payUnionOrderIds.contains(",")) {
                        orderIds = Arrays.stream(payUnionOrderIds.split(",")).map(value -> {
                            return Utils.parseInteger(value);
                        }).collect(Collectors.toList());
                    } else if (Utils.isNotEmpty(payUnionOrderIds)) {
                        orderIds.add(Utils.parseInteger(payUnionOrderIds));
                    }
                    orderIds.add(checkoutOrder.getId());
                    Map<String, Object> map = Utils.getMap("orderIds", orderIds);
                    //获取合并订单交易所有明细
                    orderItems = GetSqlite.getOrderItemService()
                            .selectByParam(map);
                    //获取合并订单台桌
                    ShopTableEntity shopTableEntity = GetSqlite.getShopTableService().selectByPrimaryKey(checkoutOrder.getTableId());
                    checkoutInfo.checkoutType = checkoutOrder.getOrderType();
                    checkoutInfo.printTitle = String.format(I18n.t("%s:桌号"), shopTableEntity.getTitle());
                    checkoutInfo.tableName = String.format(I18n.t("桌号（%s）"), shopTableEntity.getTitle());
                } else {
                    String brandCode = checkoutOrder.getAutoBrandCode();
                    String prefixText = I18n.t("牌号");
                    // 有牌号时使用牌号名称
                    if (Utils.greaterZero(checkoutOrder.getTableId())) {
                        brandInfo = GetSqlite.getMealBrandService().selectByPrimaryKey(checkoutOrder.getTableId());
                        brandCode = brandInfo.getTitleName();
                    }
                    orderItems = GetSqlite.getOrderItemService().selectByOrderId(orderId);
                    checkoutInfo.checkoutType = checkoutOrder.getOrderType();
                    checkoutInfo.printTitle = String.format("%s:%s", prefixText, brandCode);
                    checkoutInfo.tableName = String.format("%s（%s）", brandCode, prefixText);
                }
                // Anti-checkout takes precedence over partial return for the title and for the
                // caterer recalculation.
                if (FoodNewChoosePanel.isAntiCheckout) {
                    checkoutInfo.title = "反结账 - " + checkoutOrder.getOrderCode();
                } else if (FoodNewChoosePanel.isPartReturnFood) {
                    //如果为部分退菜重新择优中心
                    Integer returnRelatedId = checkoutOrder.getReturnRelatedId();
                    OrderEntity returnOrderEntity = GetSqlite.getOrderService().selectByPrimaryKey(returnRelatedId);
                    // With caterer mode on, queryResponse always starts with every subsidy at
                    // zero, so a partial return without a matching reservation still carries a
                    // zeroed response.
                    if (ConfigProperties.checkCatererModel()) {
                        queryResponse = new CatererElderMealQueryResponse();
                        queryResponse.setOrgname(Session.getShopInfo().getShopName());
                        queryResponse.setOrgid(Session.getShopInfo().getOrgId());
                        queryResponse.setOrgbt(BigDecimal.ZERO);
                        queryResponse.setQtbt(BigDecimal.ZERO);
                        queryResponse.setJdbt(BigDecimal.ZERO);
                        queryResponse.setSqbt(BigDecimal.ZERO);
                        queryResponse.setQxbt(BigDecimal.ZERO);
                        // 当前退款金额
                        BigDecimal itemAmount = orderItems.stream().filter(o -> (Utils.ZERO.equals(o.getNumber1())))
                                .map(OrderItemEntity::getAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
                        itemAmount = itemAmount.abs();
                        //获取退款之前的订单
                        List<CatererReservationOrderDto> catererReservationOrderDtos = GetSqlite.getCatererReservationOrderService().selectByCondition(Utils.getMap("orderCode", returnOrderEntity.getOrderCode()));
                        if (Utils.isNotEmpty(catererReservationOrderDtos) && itemAmount.compareTo(BigDecimal.ZERO) == 1) {
                            CatererReservationOrderDto reservationOrderDto = catererReservationOrderDtos.get(0);
                            List<OrderItemEntity> orderItemEntities = GetSqlite.getOrderItemService().selectOrderItemByOrderId(returnRelatedId);
                            BigDecimal realitymoney = orderItemEntities.stream().filter(o -> (Utils.ZERO.equals(o.getNumber1())))
                                    .map(OrderItemEntity::getAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
                            realitymoney = realitymoney.abs();
                            // The refund ratio is rounded half-up to 2 places before it is used.
                            // For example, 30 refunded of 120 gives 0.25, and 1 of 3 gives 0.33,
                            // not a third.
                            BigDecimal itemRio = itemAmount.divide(realitymoney, 2, 4);
                            //根据身份证号查询
                            Pages<?> pages = new Pages<>();
                            pages.setCurPage(1);
                            // Only one caterer record is requested, and only the first result is
                            // used.
                            pages.setPageSize(1);
                            pages.getParams().put("idCard", reservationOrderDto.getChcp0123());
                            // syncBalance is 1 only when Config.isWuxi is set.
                            pages.getParams().put("syncBalance", Config.isWuxi ? 1 : 0);
                            pages.getParams().put("status", 0);
                            List<CatererDto> catererDtos = MemberCatererSynchronized.catererFind(pages);
                            if (Utils.isNotEmpty(catererDtos)) {
                                catererDto = catererDtos.get(0);
                                queryResponse.setDcidcard(reservationOrderDto.getChce1001());
                                queryResponse.setOrgname(Session.getShopInfo().getShopName());
                                queryResponse.setOrgid(Session.getShopInfo().getOrgId());
                                // Each subsidy from the original reservation is negated and scaled
                                // by the ratio, e.g. 40 × -1 × 0.25 = -10.00. These values replace
                                // the zeros set above only when a reservation, a positive refund
                                // and a caterer are all found.
                                queryResponse.setOrgbt(reservationOrderDto.getChce1028().
                                        multiply(BigDecimal.valueOf(-1)).multiply(itemRio).setScale(2, 4));
                                queryResponse.setQtbt(BigDecimal.ZERO);
                                queryResponse.setJdbt(reservationOrderDto.getChce1018().
                                        multiply(BigDecimal.valueOf(-1)).multiply(itemRio).setScale(2, 4));
                                queryResponse.setSqbt(reservationOrderDto.getChce1019().
                                        multiply(BigDecimal.valueOf(-1)).multiply(itemRio).setScale(2, 4));
                                queryResponse.setQxbt(reservationOrderDto.getChce1017().
                                        multiply(BigDecimal.valueOf(-1)).multiply(itemRio).setScale(2, 4));

                            }
                        }
                    }
                    checkoutInfo.title = "部分退菜 - " + checkoutOrder.getOrderCode();
                } else {
                    checkoutInfo.title = "快餐结账 - " + checkoutOrder.getOrderCode();
                }
                // Every snack path uses the payable amount minus the order discount as the total.
                checkoutInfo.orderTotalAmount = checkoutOrder.getShouldmoney()
                        .subtract(Utils.initValue(checkoutOrder.getDiscountAmount()));
                fun = () -> {
                    SnackTablePanel.instance().clearOrder();
                };
                break;
            // 外卖
            case 2:
                OrderAddressEntity orderAddress = GetSqlite.getOrderAddressService().selectByPrimaryKey(orderId);
                memberPhone = orderAddress.getPhone();
                orderItems = GetSqlite.getOrderItemService().selectByOrderId(orderId);
                String[] takeawayTexts = new String[]{I18n.t("美团"), I18n.t("饿了么"), I18n.t("口碑"), I18n.t("自营")};
                // orderSource must be 3 to 6 to pick one of the four labels; any other value is
                // outside the array.
                checkoutInfo.title = "外卖结账-" + takeawayTexts[checkoutOrder.getOrderSource() - 3];
                checkoutInfo.tableName = " - ";
                checkoutInfo.checkoutType = checkoutOrder.getOrderType();
                checkoutInfo.orderTotalAmount = checkoutOrder.getShouldmoney()
                        .subtract(Utils.initValue(checkoutOrder.getDiscountAmount()));
                if (Utils.greaterZero(checkoutOrder.getPrettyCash())) {
                    checkoutInfo.orderTotalAmount = checkoutOrder.getShouldmoney()
                            .subtract(Utils.initValue(checkoutOrder.getDiscountAmount()));
                }
                fun = () -> {
                    TakeawayOrderPanel.instance().clearOrder();
                };
                break;
        }

        // 结账
        if (checkoutOrder.getStatus().compareTo(Utils.ONE) == 1 && !FoodNewChoosePanel.isAntiCheckout) {
            ConfirmDialog.prompt(I18n.t(
                    "错误! 订单已结账,或则已经被其他管理员操作<br>请在[报表]→[清单]中查看该订单的最终状态!"));
            fun.call();
            return false;
        }
        // Each discountObj may be one JSON object or a JSON array. A leading "[" and the last
        // character are stripped so all entries join into one array, e.g. "[{a},{b}]" and "{c}"
        // become "[{a},{b},{c}]".
        String[] discountObjs = orderItems.stream().filter(i -> Utils.isNotEmpty(i.getDiscountObj()))
                .map(i -> i.getDiscountObj()).toArray(String[]::new);
        if (discountObjs.length > 0) {
            // 去掉每个优惠对象外层的方括号后合并为一个数组
            for (int i = 0; i < discountObjs.length; i++) {
                if (discountObjs[i].startsWith("[")) {
                    discountObjs[i] = discountObjs[i].substring(1, discountObjs[i].length() - 1);
                }
            }
            String discountArr = "[" + String.join(",", discountObjs) + "]";
            List<DiscountObjDto> discount = JSON.parseArray(discountArr, DiscountObjDto.class);
            // 有退菜或部分退菜时,计算活动金额包含类型4
            if (checkoutOrder.getBackOrderCount() != null && checkoutOrder.getBackOrderCount() > 0
                    || FoodNewChoosePanel.isPartReturnFood) {
                checkoutInfo.discountPlanAmount = Utils.bigSum(discount.stream()
                        .filter(d -> d.getType() > 0 && d.getType() <= 4).map(DiscountObjDto::getTotalAmount));
            } else {
                checkoutInfo.discountPlanAmount = Utils.bigSum(discount.stream()
                        .filter(d -> d.getType() > 0 && d.getType() < 4).map(DiscountObjDto::getTotalAmount));
            }
        }
        // 加载优惠,并将优惠金额和抹零金额加回结账总额
        checkoutInfo.loadDiscount();
        // The discount total and the wipe-zero amount are added back and the sum is rounded down
        // to cents. For example, total 95.50, discount 4.00 and wipe-zero 0.50 give 100.00.
        BigDecimal restoredDiscount = checkoutInfo.getDiscountTotalAmount().add(checkoutInfo.wipeZeroAmount);
        checkoutInfo.orderTotalAmount = checkoutInfo.orderTotalAmount.add(restoredDiscount).setScale(2,
                BigDecimal.ROUND_DOWN);
        logger.debug(String.format("loadDiscount order end: %s", DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
        return true;
    }

}
