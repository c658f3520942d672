package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.SerialPort.ClientDisplay;
import com.nortania.acumen.changedata.CompanyInfoSychronized;
import com.nortania.acumen.changedata.MeituanSynchronized;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.changedata.ScanCodeOrder;
import com.nortania.acumen.changedata.WechatCouponSynchronized;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.common.callback.ICall;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.DiscountObjDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.dto.MemberOrderDto;
import com.nortania.acumen.dto.TableInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.EmployeeCommissionEntity;
import com.nortania.acumen.pojo.GoodsSalesEntity;
import com.nortania.acumen.pojo.MemberAccountRecordEntity;
import com.nortania.acumen.pojo.MemberIntegralRecordEntity;
import com.nortania.acumen.pojo.OrderAddressEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.pojo.UserThronesEntity;
import com.nortania.acumen.print.AccountsEnum;
import com.nortania.acumen.print.Print;
import com.nortania.acumen.print.PrintBox;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JToggleButton;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Deprecated
public class CheckoutDialogTest2 extends JBaseDialog {

    private JToggleButton switchClearTable;
    /**
     * 打印小票
     */
    private JToggleButton switchPrintOrder;


    private Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * 主订单ID
     */
    private Integer orderId;

    private OrderEntity checkoutOrder;

    private List<OrderEntity> unionOrders;

    private TableInfoDto tableInfo;

    private List<OrderItemEntity> orderItems;

    /**
     * 会员信息
     */
    private MemberInfoDto memberInfo;
    /**
     * 回调函数
     */
    private ICall fun;

    /**
     * 结账信息
     */
    private CheckoutInfo checkoutInfo;
    /**
     * 客显参数
     */
    private String displayCheck;
    /**
     * 是否打开收款箱
     */
    private boolean checkBox;
    /**
     * 是否是非现金结账 true：门店打开收款箱
     */
    private boolean unCashCheckout;

    /**
     * Runs the whole checkout on the confirm button. Every check and remote call that can refuse
     * (permission, change limit, unpaid balance, item counts, order status, member charge, coupon
     * write-off, company charge, third-party checkout) returns before the local order and payment
     * records are written.
     */
    class CheckoutActionListener implements ActionListener {
        @Override
        @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
        public void actionPerformed(ActionEvent e) {
            if (!PermissionCheckDialog.loadDialog(UserThronesEntity::getIsSettleAccounts)) {
                return;
            }
            //授权人与当前用户不同时记录操作日志
            if (PermissionCheckDialog.getAuthUserId() != null && !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
                Common.addOperateLog(1, "订单-结账", orderId, java.lang.String.format(I18n.t("订单流水号【%s】"), checkoutOrder.getOrderCode()));
            }
            // 判断最大找零金额
            BigDecimal changeMaxAmount = Utils.ifNull(Session.getStoreSetting().getChangeMaxAmount(), BigDecimal.ZERO);
            // A limit of zero or less turns the check off. Otherwise change equal to the limit is
            // refused as well as change above it. With a limit of 100, change of 100 is rejected.
            if (changeMaxAmount.compareTo(BigDecimal.ZERO) == 1 && checkoutInfo.changeAmount.compareTo(changeMaxAmount) > -1) {
                MessageDialog.show(I18n.t("最大找零金额为【") + changeMaxAmount + "】元");
                return;
            }
            // 判断应付金额
            BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount("");
            // An unpaid balance only blocks checkout when the order is neither charged to a
            // company account nor covered by a deduction.
            if (Utils.greaterZero(surplusPayAmount) && checkoutInfo.companyId == null
                    && checkoutInfo.deductionAmount.compareTo(BigDecimal.ZERO) == 0) {
                MessageDialog.show(I18n.t("还需要支付【") + surplusPayAmount + "】元");
                return;
            }


            // 快餐校验菜品数量
            if (checkoutInfo.checkoutType == 1) {
                BaseDto result = Common.checkItemFoodNum(orderItems, true);
                if (result.isError()) {
                    MessageDialog.show(result.getMsgString());
                    return;
                }
            }

            //重新查询订单状态，已结账则不再结算
            OrderEntity orderInfo = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
            // A status above 1 means the order was already settled or handled elsewhere. The
            // callback still runs so the caller refreshes before the dialog closes.
            if (orderInfo.getStatus().compareTo(Utils.ONE) == 1) {
                ConfirmDialog.prompt(I18n.t("错误! 订单已结账,或则已经被其他管理员操作<br>请在[报表]→[清单]中查看该订单的最终状态!"));
                fun.call();
                dispose();
                return;
            }
            //记录开始结账时间
            logger.info(String.format("Checkout begins: %s", com.nortania.acumen.utils.DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
            //结账时间
            Date nowDate = new Date();

            //向客显发送结束数据
            ClientDisplay.sendData(String.valueOf(checkoutInfo.realPayAmount), "3", displayCheck);
            ClientDisplay.sendData(String.valueOf(checkoutInfo.changeAmount), "4", displayCheck);


            //主订单结算
            OrderEntity updateOrder = new OrderEntity();
            updateOrder.setId(orderId);
            updateOrder.setPayOrderId(orderId);
            // The amount due includes the table service fee. A 200 order with a 10 fee stores 210.
            updateOrder.setShouldmoney(checkoutInfo.orderTotalAmount.add(checkoutInfo.tableServiceFee));
            updateOrder.setSmallchange(checkoutInfo.changeAmount);//找零金额
            updateOrder.setRealitymoney(checkoutInfo.getPayTotalAmount());
            updateOrder.setTableServiceFee(checkoutInfo.tableServiceFee);//就餐费
            // The stored discount includes the wipe-zero amount. A 15 discount plus 0.60 wiped off
            // stores 15.60.
            updateOrder.setDiscountAmount(checkoutInfo.getDiscountTotalAmount().add(checkoutInfo.wipeZeroAmount));
            updateOrder.setDiscountInfoStr(checkoutInfo.getDiscountTotalAmountText());
            // Status 2 can later become 5 for a company charge or 4 for a deduction.
            updateOrder.setStatus(2);//结帐后订单变成已结算
            updateOrder.setEmployeeId(Session.getUserId());
            updateOrder.setSiteId(Session.getSiteId());
            updateOrder.setCheckoutTime(nowDate);

            // 统计时间
            updateOrder.setStatisticsTime(Session.getStoreSetting().handleTimeToStatisticsTime(nowDate));

            // 优惠卷使用
            String userCouponIds = checkoutInfo.getUseCoupon()
                    .stream().map(c -> c.getUserCouponId().toString()).collect(Collectors.joining(","));
            // Coupon ids are stored only when at least one coupon is used, so an empty string is
            // never written.
            if (Utils.isNotEmpty(userCouponIds)) {
                updateOrder.setUserCouponIds(userCouponIds);
            }
            //通知云端会员消费
            MemberOrderDto memberOrderDto = null;
            if (memberInfo != null) {
                updateOrder.setMemberId(memberInfo.getMemberId());
                //会员卡付款
                if (checkoutInfo.payMethods.containsKey("12")) {

                    // Payment key "12" charges the member balance. The member password must pass
                    // before the remote deduction is requested.
                    if (!PasswordCheckDialog.checkMemberPassword(memberInfo)) {
                        return;
                    }
                    BigDecimal payAmount = checkoutInfo.getPayValue("12");
                    MemberAccountRecordEntity accountRecord = new MemberAccountRecordEntity();
                    accountRecord.setMemberId(memberInfo.getMemberId());
                    accountRecord.setOrderId(orderId.toString());
                    accountRecord.setAmount(payAmount);
                    accountRecord.setWaterCode(checkoutOrder.getOrderCode());
                    accountRecord.setLastOperateId(Session.getUserId());
                    accountRecord.setBeforeAmount(checkoutInfo.realPayAmount);
                    accountRecord.setRemarks("消费来源订单【" + checkoutOrder.getOrderCode() + "】");


                    BaseDto result = MemberSynchronized.memberConsumption(accountRecord);
                    if (result.isError()) {

                        ConfirmDialog.prompt(String.format(I18n.t("<html><p>会员扣款错误: 错误信息如下</p>%s<p></html>"), result.getMsgString()));
                        return;
                    }
                    memberOrderDto = result.getObject(MemberOrderDto.class);


                } else {
                    MemberIntegralRecordEntity integralRecord = new MemberIntegralRecordEntity();
                    integralRecord.setLastOperateId(Session.getUserId());
                    // intValue drops the fraction, so a real payment of 35.80 records 35.
                    integralRecord.setBeforeIntegral(checkoutInfo.realPayAmount.intValue());
                    integralRecord.setMemberId(memberInfo.getMemberId());
                    integralRecord.setSourceId(orderId.toString());
                    integralRecord.setRemarks("消费来源订单【" + checkoutOrder.getOrderCode() + "】");


                    BaseDto result = MemberSynchronized.memberConsumption(integralRecord);
                    if (result.isError()) {

                        ConfirmDialog.prompt(String.format(I18n.t("<html><p>会员消费错误: 错误信息如下</p>%s<p></html>"), result.getMsgString()));
                        return;
                    }
                    memberOrderDto = result.getObject(MemberOrderDto.class);

                }

            }


            // 优惠卷核销
            List<Coupon> useCoupon = checkoutInfo.getUseCoupon();
            if (Utils.isNotEmpty(useCoupon)) {
                List<String> couponCodes = useCoupon.stream().map(Coupon::getCode).collect(Collectors.toList());
                BaseDto result = WechatCouponSynchronized.writeOffWechat(
                        orderInfo.getOrderCode(), memberInfo == null ? null : memberInfo.getMemberId(),
                        couponCodes);
                if (result.isError()) {
                    MessageDialog.show(result.getMsgString());
                    return;
                }
                // A -9 result carries one message per coupon code. Each message is shown next to
                // the coupon name, and when a code repeats the first name is kept.
                if (result.isError(-9)) {
                    JSONObject errorMsg = result.getJSONObject();
                    Map<String, String> couponNameMap = useCoupon
                            .stream().collect(Collectors.toMap(Coupon::getCode,
                                    Coupon::getName, (s, s2) -> s));
                    StringBuilder msgTxt = new StringBuilder("<html>");
                    errorMsg.forEach((code, msg) -> msgTxt.append(String.format(I18n.t("<p>优惠券【%s】-【%s】</p>"), couponNameMap
                            .get(code), msg.toString())));
                    msgTxt.append("</html>");

                    ConfirmDialog.prompt(msgTxt.toString());
                    return;
                }

            }

            //单位挂账功能
            if (checkoutInfo.companyId != null) {
                updateOrder.setArrearsCompanyId(checkoutInfo.companyId);  //单位账户
                // A company charge sets status 5 and registers the arrears remotely for the amount
                // actually paid.
                updateOrder.setStatus(5);
                //新增挂账信息
                BaseDto restDto = CompanyInfoSychronized.addOrderArrears(checkoutInfo.companyId, updateOrder.getRealitymoney());

                if (restDto.isError()) {
                    ConfirmDialog.prompt(String.format(I18n.t("<html><p>添加单位挂账信息错误: 错误信息如下</p>%s<p></html>"), restDto.getMsgString()));
                    return;
                }
            }

            //桌台处理
            List<Integer> checkoutTypes = Arrays.asList(0, 3, 4);
            if (checkoutTypes.contains(checkoutInfo.checkoutType)) {
                // The clear-table switch decides the table status written below. On gives 0, off
                // gives 5.
                int updateStatus = switchClearTable.isON() ? 0 : 5;
                Integer clearTableId = checkoutOrder.getTableId();
                if (checkoutInfo.checkoutType == 3) {
                    List<String> unionIds = unionOrders.stream().map(OrderEntity::getId).map(String::valueOf)
                            .collect(Collectors.toList());
                    // The main order lists only the joined orders. The main id is added
                    // afterwards, so each joined order lists everyone except itself. With main 10
                    // and joined 11 and 12, the main order gets "11,12" and order 11 gets "12,10".
                    updateOrder.setPayUnionOrderIds(String.join(",", unionIds));
                    unionIds.add(Utils.toString(orderId));

                    OrderEntity unionOrder = null;
                    for (OrderEntity order : unionOrders) {
                        unionOrder = new OrderEntity();
                        String payUnionOrderIds = String.join(",", unionIds
                                .stream().filter(id -> !id.equals(order.getId().toString()))
                                .collect(Collectors.toList()));
                        unionOrder.setId(order.getId());
                        unionOrder.setStatus(2);//结帐后订单变成已结算
                        // Joined orders carry no payment of their own. The main order holds the
                        // money and is referenced through payOrderId.
                        unionOrder.setRealitymoney(BigDecimal.ZERO);
                        unionOrder.setPayUnionOrderIds(payUnionOrderIds);
                        unionOrder.setPayOrderId(orderId);
                        unionOrder.setCheckoutTime(updateOrder.getCheckoutTime());
                        unionOrder.setStatisticsTime(updateOrder.getStatisticsTime());
                        // A deduction takes priority over a company charge when setting a joined
                        // order's status.
                        if (Utils.greaterZero(checkoutInfo.deductionAmount)) {
                            unionOrder.setStatus(4);
                        } else if (checkoutInfo.companyId != null) {
                            unionOrder.setArrearsCompanyId(checkoutInfo.companyId);  //单位账户
                            unionOrder.setStatus(5);
                        }
                        GetSqlite.getOrderService().updateByPrimaryKey(unionOrder);
                        GetSqlite.getOrderItemService().changeOrderItemStatus(unionOrder.getId(), 3);
                    }
                    GetSqlite.getShopTableService().updateJoinTableAndStatus(tableInfo.getJoinTableId(), updateStatus);

                    JSONArray jsonArray = new JSONArray();
                    jsonArray.add(tableInfo.getJoinTableId());
                    ScanCodeOrder.pcMergeTable(jsonArray, 1);


                    // The whole joined group is updated above, so the single-table status change
                    // below is skipped.
                    clearTableId = null;
                } else if (checkoutInfo.checkoutType == 4) {
                    //联台清台
                    if (tableInfo.getId().equals(tableInfo.getJoinTableId())) {
                        GetSqlite.getShopTableService().changeTableStauts(checkoutOrder.getTableId(), updateStatus);
                    } else {
                        //非主台清台
                        updateOrder.setTableId(tableInfo.getJoinTableId());
                        if (switchClearTable.isON()) {
                            GetSqlite.getShopTableService().deleted(tableInfo.getId());

                            Map<String, Object> params = Utils.getMap("operateStatus", 2);
                            params.put("joinTableId", tableInfo.getJoinTableId());
                            List<ShopTableEntity> untionTables = GetSqlite.getShopTableService().selectByParams(params);
                            Integer mainTable = null;
                            // When only one table of the join is still operating, the join is
                            // dissolved: the main table is reset and its joinTableId becomes -999.
                            // The value mainTable=1 is passed on to the scan-code service.
                            if (untionTables.size() == 1) {
                                ShopTableEntity updateTable = new ShopTableEntity();
                                updateTable.setId(tableInfo.getJoinTableId());
                                updateTable.setOperateStatus(0);
                                updateTable.setJoinTableId(-999);
                                GetSqlite.getShopTableService().updateByPrimaryKey(updateTable);
                                mainTable = 1;
                            }
                            ScanCodeOrder.pcBreakUpTable(tableInfo.getJoinTableId(), tableInfo.getTitle(), 1, mainTable);
                            clearTableId = null;
                        }
                    }
                }
                // clearTableId is null once the table change was already handled by the join
                // logic.
                if (clearTableId != null) {
                    GetSqlite.getShopTableService().changeTableStauts(checkoutOrder.getTableId(), updateStatus);
                }
                ScanCodeOrder.DineInScanCodeOrder(Session.getShopId(), checkoutOrder.getTableId());
            } else if (checkoutInfo.checkoutType == 1) {
                Print.printKitchen("快餐点单", checkoutInfo.printTitle, orderInfo, orderItems);
            } else {
                // Any other checkout type goes through the order address. When it has an address
                // id, the remote checkout must succeed before the address is marked status 3.
                OrderAddressEntity orderAddress = GetSqlite.getOrderAddressService().selectByPrimaryKey(orderId);
                if (Utils.isNotEmpty(orderAddress.getAddressId())) {
                    BaseDto result = MeituanSynchronized.OrderCheckout(orderAddress.getAddressId());
                    if (result.isError()) {
                        ConfirmDialog.prompt(result.getMsg() + ",结算失败-" + result.getMsgString());
                        return;
                    }
                }
                OrderAddressEntity updateOrderAddress = new OrderAddressEntity();
                updateOrderAddress.setOrderId(orderId);
                updateOrderAddress.setStatus(3);
                updateOrderAddress.setArriveTime(DateUtils.nowDateTime());
                GetSqlite.getOrderAddressService().updateByPrimaryKeySelective(updateOrderAddress);
                if (Utils.isNotEmpty(orderInfo.getExternalId())) {
                    ScanCodeOrder.orderCallBack(orderInfo.getExternalId(), 2, "3", null);
                }
                checkoutInfo.printTitle = orderAddress.getName();

                // The user's print choice is replaced by a fresh switch created with false, so the
                // print step below reads that switch instead.
                switchPrintOrder = new JToggleButton(false);
            }

            //保存支付记录
            Map<String, BigDecimal> paymentInfo = new HashMap<>();
            checkoutInfo.payMethods.values().forEach(r -> {
                // For a cash payment when change is due, a cash amount equal to the change is not
                // recorded at all; return only skips this entry. A larger amount is stored net of
                // change, so 100 cash with 20 change records 80. A smaller amount is stored
                // unchanged.
                if (r.getPaymentMethod().equals(0) && Utils.greaterZero(checkoutInfo.changeAmount)) {
                    int compareTo = r.getPaymentAmount().compareTo(checkoutInfo.changeAmount);
                    if (0 == compareTo) {
                        return;
                    }
                    if (1 == compareTo) {
                        r.setPaymentAmount(r.getPaymentAmount().subtract(checkoutInfo.changeAmount));
                    }

                }
                r.setRecordType(0);
                r.setSourceId(orderId);
                r.setSourceType(0);
                r.setCreateTime(updateOrder.getCheckoutTime());
                r.setStatisticsTime(updateOrder.getStatisticsTime());
                r.setUpdateTime(r.getCreateTime());
                r.setShopId(Session.getShopId());
                r.setMerchantId(Session.getMerchantId());
                r.setLastOperateId(Session.getUserId());
                GetSqlite.getPaymentRecordService().insertSelective(r);
                // Method 9 is listed on the receipt under its own name with the exchanged amount.
                // Every other method uses the fixed method text.
                if (r.getPaymentMethod().intValue() == 9) {
                    paymentInfo.put(r.getOtherMethodName(), r.getMethodExchangeAmount());
                } else {
                    paymentInfo.put(Common.PAY_MOTHOD_TEXT.get(r.getPaymentMethod()), r.getPaymentAmount());
                }
            });
            //判断是否开钱箱
            if (checkBox && (checkoutInfo.payMethods.containsKey("0") || unCashCheckout)) {
                PrintBox.openBox();
            }
            // Change given without any cash payment is still recorded, as a type 2 cash record for
            // the change amount.
            if (!checkoutInfo.payMethods.containsKey("0") && Utils.greaterZero(checkoutInfo.changeAmount)) {
                PaymentRecordEntity paymentRecord = Common.createPaymentRecord();
                paymentRecord.setRecordType(2);
                paymentRecord.setSourceId(orderId);
                paymentRecord.setSourceType(0);
                paymentRecord.setPaymentMethod(0);
                paymentRecord.setPaymentAmount(checkoutInfo.changeAmount);
                GetSqlite.getPaymentRecordService().insertSelective(paymentRecord);
            }
            GetSqlite.getOrderService().updateByPrimaryKey(updateOrder);

            // Only items without a discount plan or union are collected here. A missing discount
            // object counts as "[]", and a repeated item id keeps its first value.
            Map<Integer, String> discountObjVal = orderItems.stream()
                    .filter(i -> i.getDiscountPlanId() == null && i.getDiscountUnionId() == null)
                    .collect(Collectors.toMap(OrderItemEntity::getId,
                            i -> Utils.ifNull(i.getDiscountObj(), "[]"), (s, s2) -> s));

            Map<Integer, List<DiscountObjDto>> finalDiscountObjVal = new HashMap<>();
            //需要移除的折扣类型
            List<Integer> removeDiscountType = Arrays.asList(0, 4, 5, 6);
            // Maps the optimum plan's type, used as an index, to the stored discount type: 0→4,
            // 1→5, 2→6, 3→6, 4→0, 5→5. Plan types must stay in 0..5.
            int[] discountType = {4, 5, 6, 6, 0, 5};
            for (Integer itemId : discountObjVal.keySet()) {
                String itemDiscountObjCopy = discountObjVal.getOrDefault(itemId, "[]");
                // A single stored object is wrapped so it parses as an array.
                if (itemDiscountObjCopy.startsWith("{")) {
                    itemDiscountObjCopy = String.format("[%s]", itemDiscountObjCopy);
                }

                List<DiscountObjDto> discountObjs = JSON.parseArray(itemDiscountObjCopy, DiscountObjDto.class);
                // Discount types 0, 4, 5 and 6 are dropped and then rebuilt from each item's
                // optimum plan, so they are never counted twice.
                discountObjs.removeIf(d -> removeDiscountType.contains(d.getType()));
                List<OrderItem> items = checkoutInfo.items.stream()
                        .filter(i -> i.getItemId().equals(itemId)).collect(Collectors.toList());
                DiscountObjDto disObj;
                for (OrderItem item : items) {
                    DiscountType plan = item.getOptimumPlan();
                    if (plan != null) {
                        disObj = new DiscountObjDto();
                        disObj.setQuantity(plan.getPreferentialQuantity());
                        disObj.setTotalAmount(plan.getTotalPreferentialAmount());
                        disObj.setType(discountType[plan.getType()]);
                        discountObjs.add(disObj);
                    }
                }
                // Items left with no discount entries are not put in the map, so their stored
                // discount object is not rewritten below.
                if (discountObjs.size() > 0) {
                    finalDiscountObjVal.put(itemId, discountObjs);
                }
            }

            //抵扣金额大于0时处理折扣信息
            if (Utils.greaterZero(checkoutInfo.deductionAmount)) {
                // A deduction above zero sets status 4. This also keeps employee commission from
                // being calculated further down.
                updateOrder.setStatus(4);
                finalDiscountObjVal.forEach((itemId, discountObjs) -> {
                    Optional<OrderItemEntity> findItem = orderItems.stream()
                            .filter(i -> i.getId().equals(itemId)).findFirst();
                    if (!findItem.isPresent()) {
                        return;
                    }
                    discountObjs.stream().forEach(d -> discountHandle(d, findItem.get().getOriginalPrice(),
                            findItem.get().getPrice()));
                });
                // Items on a discount plan or union keep their stored entries, which are
                // recalculated against the original and current price and written back.
                orderItems.forEach(i -> {
                    if (i.getDiscountPlanId() == null && i.getDiscountUnionId() == null) {
                        return;
                    }
                    String discountObjCopy = i.getDiscountObj();
                    if (discountObjCopy.startsWith("{")) {
                        discountObjCopy = String.format("[%s]", discountObjCopy);
                    }
                    List<DiscountObjDto> discountObjs = JSON.parseArray(discountObjCopy, DiscountObjDto.class);
                    if (discountObjs.size() > 0) {
                        discountObjs.stream().forEach(d -> discountHandle(d, i.getOriginalPrice(), i.getPrice()));
                        finalDiscountObjVal.put(i.getId(), discountObjs);
                    }
                });
            }

            //员工提成（订单状态为4时不计算）
            if (checkoutOrder.getWaiterEmployeeId() != null && updateOrder.getStatus() != 4) {
                List<EmployeeCommissionEntity> employeeCommissionList = calcEmployeeCommission(finalDiscountObjVal, nowDate);
                if (employeeCommissionList.size() > 0) {
                    GetSqlite.getEmployeeCommissionService().insertList(employeeCommissionList);
                }
            }

            // Discount objects are written after commission is calculated from the same map.
            finalDiscountObjVal.forEach((item, discountObjs) -> GetSqlite.getOrderItemService()
                    .updateItemDiscountObj(item, JSON.toJSONString(discountObjs)));
            // Status 3 is applied to every item of the main order. Joined orders were updated in
            // the loop above.
            GetSqlite.getOrderItemService().changeOrderItemStatus(orderId, 3);

            List<GoodsSalesEntity> goodsSalesList = Common.createGoodsSalesList(0, orderItems, orderInfo.getOrderCode());
            GetSqlite.getGoodsSalesService().insertList(goodsSalesList);

            //打印结账小票

            if (switchPrintOrder.isON()) {
                // A printing failure does not undo the checkout. The order stays settled and only
                // a reprint hint is shown.
                try {
                    Print.accountsPanel(
                            memberOrderDto,
                            Common.getDicountInfoMap(updateOrder.getDiscountInfoStr()),
                            checkoutOrder.getOrderCode(), AccountsEnum.checkout,
                            checkoutInfo.orderTotalAmount.doubleValue(), updateOrder.getCheckoutTime(),
                            checkoutInfo.printTitle + "/" + checkoutOrder.getMealsNumber(),
                            updateOrder.getSmallchange().doubleValue(),
                            updateOrder.getRealitymoney().doubleValue(),
                            GetSqlite.getOrderItemService().selectByOrderId(orderId),
                            paymentInfo, updateOrder.getRemarks(),
                            Utils.toString(updateOrder.getTableServiceFee()),
                            null,
                            updateOrder.getCreateTime());

                } catch (Exception e1) {
                    Common.outputErrorLog(e1);
                    ConfirmDialog.prompt(I18n.t("<html>订单打印结账单发生了错误!<br/>如需重新打印请转至<br/>[报表]→[清单]→补打小票</html>"));
                }
            }
            //调用回调函数
            fun.call();
            MessageDialog.show(I18n.t("结账成功！"));
            dispose();
            // Quick-service checkouts open a follow-up prompt for the order after this dialog is
            // closed.
            if (checkoutInfo.checkoutType == 1) {
                CheckoutPromptDialog.loadDialog(orderId);
            }
            //记录结束结账时间
            logger.info(String.format("Checkout end: %s", com.nortania.acumen.utils.DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
        }
    }
}
