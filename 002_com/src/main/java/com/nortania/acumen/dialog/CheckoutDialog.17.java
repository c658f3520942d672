package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.nortania.acumen.SerialPort.ClientDisplay;
import com.nortania.acumen.changedata.CompanyInfoSychronized;
import com.nortania.acumen.changedata.MeituanSynchronized;
import com.nortania.acumen.changedata.MemberCatererSynchronized;
import com.nortania.acumen.changedata.MemberCouponSynchronized;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.changedata.OrderSynchronized;
import com.nortania.acumen.changedata.ScanCodeOrder;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.ServiceResult;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.common.callback.ICall;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.CatererConsumeRequest;
import com.nortania.acumen.dto.CatererDeliveryDto;
import com.nortania.acumen.dto.CatererDto;
import com.nortania.acumen.dto.CatererElderMealQueryResponse;
import com.nortania.acumen.dto.CatererFoodDetailDto;
import com.nortania.acumen.dto.CatererHceDetail;
import com.nortania.acumen.dto.CatererMealConfigDto;
import com.nortania.acumen.dto.CatererReservationOrderDto;
import com.nortania.acumen.dto.CheckoutCoupon;
import com.nortania.acumen.dto.CheckoutDiscountType;
import com.nortania.acumen.dto.CheckoutOrderItem;
import com.nortania.acumen.dto.CouponWriteOffDto;
import com.nortania.acumen.dto.DiscountObjDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.dto.MemberOrderDto;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.dto.RowDataDto;
import com.nortania.acumen.dto.TableInfoDto;
import com.nortania.acumen.dto.WechatCouponUserDto;
import com.nortania.acumen.dto.type.ConfigPropertiesType;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.EmployeeCommissionEntity;
import com.nortania.acumen.pojo.GoodsSalesEntity;
import com.nortania.acumen.pojo.MemberAccountRecordEntity;
import com.nortania.acumen.pojo.MemberIntegralRecordEntity;
import com.nortania.acumen.pojo.MemberSettingEntity;
import com.nortania.acumen.pojo.MisPosConfigEntity;
import com.nortania.acumen.pojo.OrderAddressEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.pojo.UserThronesEntity;
import com.nortania.acumen.print.AccountsEnum;
import com.nortania.acumen.print.Print;
import com.nortania.acumen.print.PrintBox;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.service.impl.OrderService;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.utils.VoiceTools;
import com.nortania.base.panel.FoodChoosePanel;
import com.nortania.base.panel.FoodNewChoosePanel;
import com.nortania.base.panel.TableInfoPanel;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JToggleButton;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import javax.swing.SwingUtilities;

import main.ThreadPool;
import main.WorkTask;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class CheckoutDialog extends JBaseDialog {

    private JToggleButton switchClearTable;
    private JToggleButton switchPack;
    private JToggleButton switchPrintOrder;

    private Logger logger = LoggerFactory.getLogger(getClass());

    private Integer orderId;
    private OrderEntity checkoutOrder;
    private List<OrderEntity> unionOrders;
    private TableInfoDto tableInfo;
    private List<OrderItemEntity> orderItems;
    private MemberInfoDto memberInfo;
    private CatererDto catererDto;
    private CatererElderMealQueryResponse queryResponse;
    private CatererDeliveryDto catererDeliveryDto;
    private ICall fun;
    private CheckoutInfo checkoutInfo;
    private List<WechatCouponUserDto> selectedList = new ArrayList<>();
    private String displayCheck;
    private boolean checkBox;
    private boolean unCashCheckout;

    /**
     * Kept as a field so the SMS dialog callback can set it.
     */
    private boolean isFlag;

    private static CheckoutDialog instance;

    class CheckoutActionListener implements ActionListener {
        @Override
        @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
        public void actionPerformed(ActionEvent e) {
            if (!PermissionCheckDialog.loadDialog(UserThronesEntity::getIsSettleAccounts))
                return;
            // When another user authorized the checkout, that user is kept as authorizer and the
            // action is logged.
            if (PermissionCheckDialog.getAuthUserId() != null
                    && !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
                checkoutOrder.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
                Common.addOperateLog(1, "订单-结账", orderId, String.format(I18n.t("订单流水号【%s】"), checkoutOrder.getOrderCode()));
            }
            BigDecimal changeMaxAmount = Utils.ifNull(Session.getStoreSetting().getChangeMaxAmount(), BigDecimal.ZERO);
            // A limit of zero or less means no limit. Change equal to the limit is already
            // refused: with a limit of 100, change of 100 stops checkout.
            if (changeMaxAmount.compareTo(BigDecimal.ZERO) == 1
                    && checkoutInfo.changeAmount.compareTo(changeMaxAmount) > -1) {
                MessageDialog.show(I18n.t("最大找零金额为【") + changeMaxAmount + "】元");
                return;
            }
            BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount("");
            // An unpaid remainder is allowed only for company credit or when a deduction amount is
            // set.
            if (Utils.greaterZero(surplusPayAmount) && checkoutInfo.companyId == null
                    && checkoutInfo.deductionAmount.compareTo(BigDecimal.ZERO) == 0) {
                MessageDialog.show(I18n.t("还需要支付【") + surplusPayAmount + "】元");
                return;
            }
            // A partial return cannot leave a negative remainder.
            if (FoodNewChoosePanel.isPartReturnFood && surplusPayAmount.compareTo(BigDecimal.ZERO) == -1) {
                MessageDialog.show(I18n.t("还需要支付【") + surplusPayAmount + "】元");
                return;
            }
            if (checkoutInfo.checkoutType == 1) {
                BaseDto result = Common.checkItemFoodNum(orderItems, true);
                if (result.isError()) {
                    MessageDialog.show(result.getMsgString());
                    return;
                }
            }
            OrderEntity orderInfo = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
            if (orderInfo == null) {
                MessageDialog.show(I18n.t("未找到该订单"));
                return;
            }
            // A status above 1 means the order was already settled elsewhere. Only a reverse
            // checkout may go on.
            if (orderInfo.getStatus().compareTo(Utils.ONE) == 1 && !FoodNewChoosePanel.isAntiCheckout) {
                ConfirmDialog.prompt(I18n.t("错误! 订单已结账,或则已经被其他管理员操作<br>请在[报表]→[清单]中查看该订单的最终状态!"));
                fun.call();
                dispose();
                return;
            }
            try {
                // Uploads stay paused for the whole checkout; the finally block resumes them on
                // every return inside this try.
                WorkTask.stopUpload();
                logger.info(String.format("Checkout begins: %s", DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                Date nowDate = new Date();
                // Runs on the pool thread so the 2 second pause does not block the dialog. It
                // shows the amount paid, then the change.
                ThreadPool.execute(() -> {
                    ClientDisplay.sendData(checkoutInfo.realPayAmount + "", "3", displayCheck);
                    try {
                        Thread.sleep(2000);
                        ClientDisplay.sendData(checkoutInfo.changeAmount + "", "4", displayCheck);
                    } catch (InterruptedException e1) {
                        // Restores the interrupt flag so the pool thread still sees the interrupt.
                        Thread.currentThread().interrupt();
                    }
                });
                //订单结账信息填充
                OrderEntity updateOrder = new OrderEntity();
                updateOrder.setId(orderId);
                updateOrder.setPayOrderId(orderId);
                // Amount due includes the table fee. Example: 100 + 10 = 110.
                updateOrder.setShouldmoney(checkoutInfo.orderTotalAmount.add(checkoutInfo.tableServiceFee));
                updateOrder.setSmallchange(checkoutInfo.changeAmount); // 找零金额
                updateOrder.setRealitymoney(checkoutInfo.getPayTotalAmount());
                updateOrder.setTableServiceFee(checkoutInfo.tableServiceFee);
                // Recorded discount includes the wipe-zero amount.
                updateOrder.setDiscountAmount(checkoutInfo.getDiscountTotalAmount().add(checkoutInfo.wipeZeroAmount)); // 获取优惠金额
                updateOrder.setDiscountInfoStr(checkoutInfo.getDiscountTotalAmountText());
                updateOrder.setStatus(2); // 订单结账
                updateOrder.setEmployeeId(Session.getUserId()); // 用户id
                updateOrder.setSiteId(Session.getSiteId()); // 站点id
                updateOrder.setCheckoutTime(nowDate); // 订单结账时间
                updateOrder.setAuthorizerId(checkoutOrder.getAuthorizerId());// 如果是权限校验这里需要带上授权用户的id
                updateOrder.setStatisticsTime(Session.getStoreSetting().handleTimeToStatisticsTime(nowDate));// 订单统计时间
                updateOrder.setRemarks(orderInfo.getRemarks());
                // A negative amount due or a partial return saves this as order type 4. The table
                // comes from the source order, and the remark is replaced.
                if (BigDecimal.ZERO.compareTo(checkoutInfo.shouldAmount) == 1||FoodNewChoosePanel.isPartReturnFood) {
                    Integer returnRelatedId = checkoutOrder.getReturnRelatedId();
                    OrderEntity returnOrderEntity = GetSqlite.getOrderService().selectByPrimaryKey(returnRelatedId);
                    updateOrder.setOrderType(4);// 该订单实际上是退菜订单
                    updateOrder.setTableId(returnOrderEntity.getTableId());
                    updateOrder.setRemarks(String.format(I18n.t("部分退菜来源订单【%s】"), returnOrderEntity.getOrderCode()));
                }
                //点餐结账信息快照
                BigDecimal finalOrderRealitymoney = updateOrder.getRealitymoney();
                BigDecimal finalOrderTableServiceFee = updateOrder.getTableServiceFee();
                BigDecimal finalOrderSmallchange = updateOrder.getSmallchange();
                updateOrder.getDiscountAmount();
                String finalOrderDiscountInfoStr = updateOrder.getDiscountInfoStr();
                // 订单使用的优惠券id
                Optional<List<CheckoutCoupon>> infoUseCoupon = Optional.ofNullable(checkoutInfo.getUseCoupon());
                // Coupon ids from both coupon sources, joined with commas. Example: "5" and "9"
                // give "5,9". With none, the field is left unset.
                List<String> couponList = new ArrayList<>();
                if (infoUseCoupon.isPresent()) {
                    List<String> cList = infoUseCoupon.get().stream()
                            .map(c -> Utils.initValue(c.getCouponId()) + "").collect(Collectors.toList());
                    couponList.addAll(cList);
                }
                if (Utils.isNotEmpty(selectedList)) {
                    couponList.addAll(selectedList.stream().filter(c -> Utils.initValue(c.getSelected()))
                            .map(c -> c.getWechatCoupon().getId().toString()).collect(Collectors.toList()));
                }
                if (Utils.isNotEmpty(couponList) && couponList.size() > 1) {
                    String userCouponIds = couponList.stream().collect(Collectors.joining(","));
                    updateOrder.setUserCouponIds(userCouponIds);
                } else if (Utils.isNotEmpty(couponList) && couponList.size() == 1) {
                    updateOrder.setUserCouponIds(couponList.get(0) + "");
                }

                MemberOrderDto memberOrderDto = null;//定义变量 赋值List<payMethod>集合里的会员扣费支付方式
                if (memberInfo != null) {
                    // 那此订单就是会员的单了
                    updateOrder.setMemberId(memberInfo.getMemberId());
                    // 如果存在会员扣费 或者积分抵扣 查出会员扣除 充值款,赠送款 积分情况
                    if (checkoutInfo.payMethods.containsKey("12") || checkoutInfo.payMethods.containsKey("16")) {
                        //会员验证码校验
                        isFlag = true;
                        if(Utils.ONE.equals(Session.getMemberSetting().getIsSendVerificationCode()) && Utils.isNotEmpty(memberInfo.getMemberPhone())){
                            isFlag = false;
                            SendSmsVerifyDialog.loadDialog(flag -> {
                                isFlag = flag;
                            }, memberInfo);
                        } else if (!PasswordCheckDialog.checkMemberPassword(memberInfo)) {
                            return;
                        }
                        if (checkoutInfo.payMethods.containsKey("16")) {
                            PaymentRecordEntity paymentRecordEntity = checkoutInfo.payMethods.get("16");
                            MemberIntegralRecordEntity integralRecord = new MemberIntegralRecordEntity();
                            integralRecord.setMemberId(memberInfo.getMemberId());
                            integralRecord.setLastOperateId(1);
                            integralRecord.setSourceId(orderId.toString());
                            integralRecord.setRecordCategory(13);
                            // 积分抵扣是进 出哪一种
                            Integer integral = Utils.ZERO;
                            // Positive exchange amounts give record type 1, negative ones give
                            // record type 0. Both are rounded up to whole points: 12.3 becomes 13
                            // and -12.3 becomes 13.
                            if (paymentRecordEntity.getMethodExchangeAmount().compareTo(BigDecimal.ZERO) == 1) {
                                // 支付记录的积分是正数 那就是抵扣了多少东西
                                integral = paymentRecordEntity.getMethodExchangeAmount().setScale(0, BigDecimal.ROUND_UP)
                                        .intValue();
                                integralRecord.setRecordType(1);
                            } else {
                                integral = paymentRecordEntity.getMethodExchangeAmount().multiply(BigDecimal.valueOf(-1))
                                        .setScale(0, BigDecimal.ROUND_UP).intValue();
                                integralRecord.setRecordType(0);
                            }
                            integralRecord.setIntegral(integral);
                            if (FoodNewChoosePanel.isAntiCheckout) {
                                integralRecord.setRemarks(String.format(I18n.t("反结账【%s】"), checkoutOrder.getOrderCode()));
                            } else {
                                integralRecord.setRemarks("消费来源订单【" + checkoutOrder.getOrderCode() + "】");
                            }
                            BaseDto result = MemberSynchronized.memberIntegralAdjustment(integralRecord);
                            // 取积分调整结果
                            memberOrderDto = result.getObject(MemberOrderDto.class);
                            // 没返回的话 先这样计算
                            memberOrderDto.setSurplusIntegral(
                                    memberInfo.getSurplusIntegral().intValue() - integralRecord.getIntegral().intValue());
                            memberOrderDto.setTotalIntegral(memberOrderDto.getSurplusIntegral());
                            memberOrderDto.setCashingIntegral(integralRecord.getIntegral());
                            // 补全收据上的会员信息
                            memberOrderDto.setBalanceAmount(memberInfo.getBalanceAmount());
                            memberOrderDto.setMemberName(memberInfo.getMemberName());
                            memberOrderDto.setCardNo(memberInfo.getCardNo());
                        }
                        if (checkoutInfo.payMethods.containsKey("12")) {
                            //消费金额
                            BigDecimal payAmount = checkoutInfo.getPayValue("12");
                            //会员结账，点击验证码
                            if(!isFlag || payAmount.compareTo(BigDecimal.ZERO) == 0){
                                MessageDialog.show(I18n.t("会员结账，请发送验证码！"));
                                return;
                            }
                            //定义并赋值消费流水
                            MemberAccountRecordEntity accountRecord = new MemberAccountRecordEntity();
                            accountRecord.setMemberId(memberInfo.getMemberId());
                            accountRecord.setOrderId(orderId.toString());
                            accountRecord.setAmount(payAmount);
                            accountRecord.setWaterCode(checkoutOrder.getOrderCode());
                            accountRecord.setLastOperateId(Session.getUserId());
                            //获取会员设置
                            MemberSettingEntity memberSetting = Session.getMemberSetting();
                            //会员消费扣款方式(0：按赠送余额占比扣款 1：手动设置金额 2：按设置优先扣充值款或赠送款 3：按消费比例扣除赠送款)
                            Integer memberConsumeDeductType = memberSetting.getMemberConsumeDeductType();
                            //当第三方会员微信绑定存在 按方式0扣款
                            if(Utils.isNotEmpty(memberInfo.getPayOpenid())){
                                memberConsumeDeductType = 0;
                            }
                            //会员充值赠送比例
                            BigDecimal memberConsumeDeductValue = memberSetting.getMemberConsumeDeductValue();
                            //赠送余额
                            BigDecimal giveBalanceAmount = memberInfo.getGiveBalanceAmount();
                            //充值余额
                            BigDecimal rechargeBalanceAmount = memberInfo.getBalanceAmount().subtract(giveBalanceAmount);
                            if(memberInfo.getBalanceAmount().compareTo(payAmount) >= 0){
                                switch(memberConsumeDeductType){
                                    case 0: //按赠送余额占总余额的比例扣款
                                        // Gift share = gift / (recharge + gift), rounded to 2
                                        // decimals half-up, then times the payment. Example: gift
                                        // 50, recharge 150, pay 40 gives 0.25 * 40 = 10.00 from
                                        // gift and 30.00 from recharge. The ratio is rounded
                                        // before multiplying, so 1/3 becomes 0.33.
                                        accountRecord.setGiveBalancePay(BigDecimal.ZERO.compareTo(giveBalanceAmount) < 0
                                                ? giveBalanceAmount.divide(rechargeBalanceAmount.add(giveBalanceAmount), 2, 4)
                                                        .multiply(payAmount)
                                                : BigDecimal.ZERO);
                                        accountRecord.setRechargeBalancePay(payAmount.subtract(accountRecord.getGiveBalancePay()));
                                        break;
                                    case 1: //手动设置扣款金额
                                        OneselfSetMemberAmountDialog.loadDialog(callback -> {
                                            //手写充值金额
                                            BigDecimal rechargeAmount = callback.getBigDecimal("rechargeBalance");
                                            //手写赠送金额
                                            BigDecimal giveAmount = callback.getBigDecimal("giveBalance");
                                            accountRecord.setRechargeBalancePay(rechargeAmount);
                                            accountRecord.setGiveBalancePay(giveAmount);
                                        }, memberInfo.getMemberName(), rechargeBalanceAmount, giveBalanceAmount, payAmount);
                                        //未设置扣款金额则中止结账
                                        if(accountRecord.getRechargeBalancePay() == null || accountRecord.getGiveBalancePay() == null){
                                            MessageDialog.show(I18n.t("请先设置会员扣款金额！"));
                                            return;
                                        }
                                        break;
                                    case 2: //充值赠送比例
                                        // A deduct value of exactly 1 takes recharge money first;
                                        // any other value takes gift money first. Example:
                                        // recharge 30 and pay 40 gives recharge 30 and gift 10.
                                        if(BigDecimal.ONE.compareTo(memberConsumeDeductValue) == 0){ //优先扣除充值款
                                            if(payAmount.compareTo(rechargeBalanceAmount) > 0){
                                                accountRecord.setRechargeBalancePay(rechargeBalanceAmount);
                                                accountRecord.setGiveBalancePay(payAmount.subtract(rechargeBalanceAmount));
                                            } else {
                                                accountRecord.setRechargeBalancePay(payAmount);
                                                accountRecord.setGiveBalancePay(BigDecimal.ZERO);
                                            }
                                        } else { //优先扣除赠送款
                                            if(payAmount.compareTo(giveBalanceAmount) > 0){
                                                accountRecord.setGiveBalancePay(giveBalanceAmount);
                                                accountRecord.setRechargeBalancePay(payAmount.subtract(giveBalanceAmount));
                                            } else {
                                                accountRecord.setGiveBalancePay(payAmount);
                                                accountRecord.setRechargeBalancePay(BigDecimal.ZERO);
                                            }
                                        }
                                        break;
                                    case 3: { //按消费比例扣除赠送款
                                        BigDecimal consumeAmountRatio = memberSetting.getConsumeAmountRatio(); //消费比例
                                        //赠送金额
                                        BigDecimal giveBalancePay = payAmount.multiply(consumeAmountRatio).divide(BigDecimal.valueOf(100), 2, 4);
                                        accountRecord.setGiveBalancePay(giveBalancePay);
                                        if(giveBalancePay.compareTo(giveBalanceAmount) == 1){
                                            MessageDialog.show(I18n.t("赠送金额按消费金额的比例扣款，赠送余额不足"));
                                            return;
                                        }
                                        BigDecimal rechargeBalancePay = payAmount.subtract(accountRecord.getGiveBalancePay()); //充值金额
                                        if(rechargeBalancePay.compareTo(rechargeBalanceAmount) == 1){
                                            MessageDialog.show(I18n.t("赠送金额按消费金额的比例扣款，充值余额不足"));
                                            return;
                                        }
                                        accountRecord.setRechargeBalancePay(rechargeBalancePay);
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            } else { //余额不足支付
                                //充值余额扣款默认为充值余额，赠送余额扣款默认为赠送余额
                                accountRecord.setRechargeBalancePay(rechargeBalanceAmount);
                                accountRecord.setGiveBalancePay(giveBalanceAmount);
                            }
                            //消费前金额字段记录本次扣款金额
                            accountRecord.setBeforeAmount(payAmount);
                            //第三方会员支付openid
                            accountRecord.setPayOpenid(memberInfo.getPayOpenid());
                            accountRecord.setRemarks("消费来源订单【" + checkoutOrder.getOrderCode() + "】");
                            BaseDto result = MemberSynchronized.memberConsumption(accountRecord);
                            if (result.isError()) {
                                VoiceTools.speakingText("会员储值扣款错误");
                                ConfirmDialog.prompt(String.format(I18n
                                        .t("<html><p>会员扣款错误: 错误信息如下</p>%s<p></html>"), result.getMsgString()));
                                return;
                            }
                            // The points result is kept because the stored-value result replaces
                            // memberOrderDto; the saved value is put back on the new object.
                            final Integer cashingIntegral = memberOrderDto == null ? null : memberOrderDto.getCashingIntegral();
                            memberOrderDto = result.getObject(MemberOrderDto.class);
                            if(memberOrderDto == null){
                                memberOrderDto = new MemberOrderDto();
                            }
                            //兑换积分
                            memberOrderDto.setCashingIntegral(cashingIntegral);
                            memberOrderDto = fillMemberInfo(memberOrderDto, memberInfo, payAmount);
                        }
                    }
                    //除会员储值外，其他金额大于零的支付方式都按对应金额做消费入库
                    HashMap<String,MemberOrderDto> hashMap = new HashMap<>();
                    // Every other payment method with a positive amount is booked as member
                    // consumption. Stored value (12) and -1 are left out.
                    checkoutInfo.payMethods.values().forEach(r->{
                        if(!(Utils.parseInteger("12").equals(r.getPaymentMethod()) || Integer.valueOf(-1).equals(r.getPaymentMethod())) &&
                                r.getPaymentAmount().compareTo(BigDecimal.ZERO)==1){
                            MemberAccountRecordEntity record = new MemberAccountRecordEntity();
                            record.setMemberId(memberInfo.getMemberId());
                            BigDecimal payAmount = r.getPaymentAmount();
                            // For method 15 and method 0, the change is taken off. Example: 100
                            // paid with 12 change is booked as 88.
                            if((Utils.parseInteger("15").equals(r.getPaymentMethod())||Utils.ZERO.equals(r.getPaymentMethod())) && Utils.greaterZero(checkoutInfo.changeAmount)){
                                payAmount = r.getPaymentAmount().subtract(checkoutInfo.changeAmount);
                            }
                            record.setPayType(r.getPaymentMethod() + 1);
                            record.setAmount(payAmount);
                            record.setPayAmount(record.getAmount());
                            record.setRemarks("消费来源订单【" + checkoutOrder.getOrderCode() + "】");
                            record.setLastOperateId(Session.getUserId());
                            record.setWaterType(1);
                            record.setOrderId(orderId.toString());
                            record.setWaterCode(checkoutOrder.getOrderCode());
                            record.setBeforeAmount(record.getAmount());
                            record.setWaterCategory(13);
                            //第三方会员支付openid
                            record.setPayOpenid(memberInfo.getPayOpenid());
                            if ("16".equals(String.valueOf(r.getPaymentMethod()))) {
                                record.setIntegralAmount(BigDecimal.ZERO);
                            }
                            BaseDto result = MemberSynchronized.memberConsumptionModel(record);
                            MemberOrderDto memberOrder = result.getObject(MemberOrderDto.class);
                            // Current points from every booked method add up under one map key.
                            // Example: 3 + 5 = 8.
                            MemberOrderDto memberOrderMap = hashMap.get("memberOrder");
                            if(memberOrderMap != null){
                                Integer currentIntegral1 = memberOrder.getCurrentIntegral();
                                memberOrder.setCurrentIntegral(memberOrderMap.getCurrentIntegral() + currentIntegral1);
                            }
                            hashMap.put("memberOrder",memberOrder);
                        }
                    });
                    // When both the stored-value/points result and the consumption results exist,
                    // the consumption object is kept. It takes over the points used, the balance
                    // and the current points from the first result.
                    if(hashMap.get("memberOrder") != null && memberOrderDto != null ){
                        Integer cashingIntegral = memberOrderDto.getCashingIntegral();
                        BigDecimal balanceAmount = memberOrderDto.getBalanceAmount();
                        Integer currentIntegral = memberOrderDto.getCurrentIntegral() == null?0:memberOrderDto.getCurrentIntegral();
                        memberOrderDto = hashMap.get("memberOrder");
                        memberOrderDto.setCurrentIntegral((memberOrderDto.getCurrentIntegral() == null?0:memberOrderDto.getCurrentIntegral()) + currentIntegral);
                        memberOrderDto.setCashingIntegral(cashingIntegral);
                        memberOrderDto.setBalanceAmount(balanceAmount);
                        memberOrderDto = fillMemberInfo(memberOrderDto,memberInfo, null);
                    }else if(hashMap.get("memberOrder") != null && memberOrderDto == null){
                        memberOrderDto = hashMap.get("memberOrder");
                        memberOrderDto.setBalanceAmount(memberInfo.getBalanceAmount());
                        memberOrderDto = fillMemberInfo(memberOrderDto,memberInfo, null);
                    }

                }

                if (catererDto != null) { // 助餐点餐的话
                    CatererMealConfigDto selectConfig = GetSqlite.getCatererMealConfigService().selectConfig();
                    CatererConsumeRequest request = new CatererConsumeRequest();
                    request.setCnname(catererDto.getUserName());
                    request.setIdcard(catererDto.getIdCard());
                    request.setOrgid(selectConfig.getOrgId());
                    if (catererDeliveryDto != null) {
                        request.setDcidcard(catererDeliveryDto.getIdCard());
                    }
                    BigDecimal payAmount = checkoutInfo.getPayValue("7");
                    BigDecimal cashAmount = checkoutInfo.getPayValue("0");
                    BigDecimal unitAmount = checkoutInfo.getPayValue("1");
                    BigDecimal scan = checkoutInfo.getPayValue("4");
                    PaymentRecordEntity scanPay = checkoutInfo.getPayMethod("4");
                    BigDecimal other = checkoutInfo.getPayValue("9");
                    // 消费时不允许超出助餐余额
                    if (BigDecimal.ZERO.compareTo(checkoutInfo.shouldAmount) != 1&&!FoodNewChoosePanel.isPartReturnFood) {
                        // 如果支付的金额大于助餐余额
                        if (payAmount.compareTo(catererDto.getAccountBalance()) == 1) {
                            MessageDialog.show(I18n.t("助餐储值余额不足"));
                            return;
                        }
                        // 助餐密码校验
                        if (!CatererPasswordCheckDialog.checkMemberPassword(catererDto)) {
                            return;
                        }
                        request.setIsrefund(0);
                        if (unitAmount.compareTo(BigDecimal.ZERO) == 1) {
                            MisPosConfigEntity misPosConfigEntity = GetSqlite.getMisPosConfigService().getConfig();
                            if (misPosConfigEntity != null) {
                                request.setShh(misPosConfigEntity.getMno());
                            }
                        }
                        request.setMoney1(payAmount);
                        // Cash is sent net of change. Example: 50 cash with 8 change sends 42.
                        // Methods 1, 4 and 9 are summed into money2.
                        request.setMoney3(cashAmount.subtract(checkoutInfo.changeAmount));
                        request.setMoney2(unitAmount.add(scan).add(other));
                        request.setTotalbill(checkoutInfo.realPayAmount.subtract(checkoutInfo.changeAmount));
                    } else {
                        // 退款，带上原订单的流水信息
                        if (queryResponse != null) {
                            request.setOldseq(queryResponse.getDcidcard());
                        }
                        request.setIsrefund(1);
                        // 退款金额取绝对值
                        request.setMoney1(payAmount.compareTo(BigDecimal.ZERO)>=0 ? payAmount
                                :payAmount.multiply(BigDecimal.valueOf(-1)));
                        request.setMoney3(cashAmount.compareTo(BigDecimal.ZERO)>=0 ? cashAmount
                                :cashAmount.multiply(BigDecimal.valueOf(-1)));
                        BigDecimal money2 = unitAmount.add(scan).add(other);
                        request.setMoney2(money2.compareTo(BigDecimal.ZERO)>=0 ? money2
                                :money2.multiply(BigDecimal.valueOf(-1)));
                        request.setTotalbill(checkoutInfo.realPayAmount.compareTo(BigDecimal.ZERO)>=0 ? checkoutInfo.realPayAmount
                                :checkoutInfo.realPayAmount.multiply(BigDecimal.valueOf(-1)));
                    }
                    List<CatererHceDetail> catererHceDetails = new ArrayList<>();
                    for (CheckoutOrderItem orderItem : checkoutInfo.items) {
                        Integer itemType = orderItem.getItemType();
                        // Items of type 5 are not sent. Type 4 goes as category "2" and all others
                        // as "1".
                        if(5==itemType) continue; // 跳过类型5的项目
                        CatererHceDetail hceDetail = new CatererHceDetail();
                        hceDetail.setChce1107("1"); // 默认1类，类型4为2类
                        if (4 == itemType) {
                            hceDetail.setChce1107("2");
                        }
                        hceDetail.setChce1106(orderItem.getPrice()); // 单价
                        // Quantity is sent as an absolute int, so a fractional 1.5 becomes 1. The
                        // line total keeps the exact product: 12.50 * |-2| = 25.00.
                        hceDetail.setChce1108(orderItem.getQuantity().abs().intValue()); // 数量
                        hceDetail.setChce1110(orderItem.getPrice().multiply(orderItem.getQuantity().abs())); // 总价(传给助餐的总价是数量乘以单价的结果)
                        hceDetail.setChce1111(orderItem.getFoodName()); // 菜品名称
                        catererHceDetails.add(hceDetail);
                    }
                    request.setHceDetail(catererHceDetails);
                    ResponseDto responseDto = MemberCatererSynchronized.consumeMember(request);
                    if (!responseDto.isSuccess()) {
                        String message = responseDto.getMessage();
                        // A failed call with an empty message is shown as a network error;
                        // otherwise the returned message is shown.
                        if (Utils.isEmpty(message)) {
                            MessageDialog.show(I18n.t("网络连接异常"));
                            return;
                        }
                        MessageDialog.show(responseDto.getMessage());
                        return;
                    }
                    //设置所有的助餐id
                    checkoutInfo.payMethods.values().forEach(r->{
                        r.setPartyId(catererDto.getId());
                    });
                    // The untyped response data is turned into a typed request by a JSON round
                    // trip. Its refund flag is kept on catererDto and used again when the receipt
                    // is built.
                    CatererConsumeRequest consumeRequest = JSON.parseObject(JSON.toJSONString(responseDto.getData()),
                            CatererConsumeRequest.class);
                    //储存助餐退款全部标志
                    catererDto.setStatus(consumeRequest.getIsrefund());
                    // Copied from the sent request through JSON, so fields with matching names
                    // carry over before the settlement fields are set.
                    CatererReservationOrderDto reservationOrderDto = JSON.parseObject(JSON.toJSONString(request),
                            CatererReservationOrderDto.class);
                    reservationOrderDto.setType(0); // 设置助餐为点餐
                    reservationOrderDto.setOrderCode(orderInfo.getOrderCode()); // 设置订单号
                    reservationOrderDto.setChce1001(consumeRequest.getSeq()); // 设置结算流水号
                    reservationOrderDto.setChce1002(request.getCnname()); // 设置结算人员名称
                    reservationOrderDto.setLevelId(catererDto.getLevelId()); // 设置人员等级
                    reservationOrderDto.setChcp0123(request.getIdcard()); // 设置人员身份证号
                    reservationOrderDto.setChcp0124(catererDto.getMobile()); // 设置助餐卡对应人员的手机号
                    reservationOrderDto.setChcp0125("11"); // 代码类别 11 居民身份证
                    reservationOrderDto.setAxbe9999(selectConfig.getZoneCode()); // 乡镇编码
                    reservationOrderDto.setAxbe9999Name(selectConfig.getZoneName()); // 乡镇名称
                    reservationOrderDto.setHcx04axbe9999(queryResponse.getOrgid()); // 执行点编号
                    reservationOrderDto.setHcx04axbe9999Name(queryResponse.getOrgname()); // 执行点名称
                    reservationOrderDto.setChce1003("2"); // 订餐渠道2表示店内点餐3为送餐
                    reservationOrderDto.setChce1004(Utils.getMealTime()); // 订餐时间
                    reservationOrderDto.setChce1014(request.getTotalbill());// 结算总费用
                    // 各项补贴费用
                    BigDecimal orgbt = queryResponse.getOrgbt();
                    BigDecimal jdbt = queryResponse.getJdbt();
                    BigDecimal sqbt = queryResponse.getSqbt();
                    BigDecimal qtbt = queryResponse.getQtbt();
                    BigDecimal qxbt = queryResponse.getQxbt();
                    //可报销总费用
                    reservationOrderDto.setChce1015(jdbt.add(sqbt).add(qtbt).add(qxbt).add(orgbt));
                    reservationOrderDto.setChce1017(qxbt);
                    reservationOrderDto.setChce1018(jdbt);
                    reservationOrderDto.setChce1019(sqbt);
                    reservationOrderDto.setChce1020(request.getTotalbill().subtract(reservationOrderDto.getChce1015())); // 自费
                    reservationOrderDto.setChce1021(BigDecimal.ZERO);
                    reservationOrderDto.setChce1022("20");
                    reservationOrderDto.setChce1023(DateUtils.nowDate("yyyy-MM-dd"));
                    reservationOrderDto.setChce1028(orgbt); // 设置机构补贴费用
                    reservationOrderDto.setAaae1030(request.getBz()); // 结算备注 就是刚才传给助餐的备注
                    // The scan amount is recorded only when the method name is Alipay or WeChat;
                    // any other name leaves both fields unset.
                    if(scan.compareTo(BigDecimal.ZERO)==1) {
                        String otherMethodName = scanPay.getOtherMethodName();
                        if("支付宝".equalsIgnoreCase(otherMethodName)) {
                            reservationOrderDto.setZfbmoney(scan);
                        }else if("微信".equalsIgnoreCase(otherMethodName)) {
                            reservationOrderDto.setWxmoney(scan);
                        }
                    }
                    List<CatererFoodDetailDto> catererFoodDetailDtos = new ArrayList<>();
                    String nowDateTime = DateUtils.nowDateTime();
                    reservationOrderDto.setCreateTime(nowDateTime);
                    reservationOrderDto.setUpdateTime(nowDateTime);
                    for (CheckoutOrderItem orderItem : checkoutInfo.items) {
                        Integer itemType = orderItem.getItemType();
                        if(5==itemType) continue; // 跳过类型5的项目
                        CatererFoodDetailDto detailDto = new CatererFoodDetailDto();
                        detailDto.setType("1");  // 默认1类，类型4为2类
                        if (4 == itemType) {
                            detailDto.setType("2");
                        }
                        detailDto.setNumber(orderItem.getQuantity());
                        detailDto.setPrice(orderItem.getPrice());
                        detailDto.setAmount(orderItem.getAmount());
                        detailDto.setName(orderItem.getFoodName());
                        // Detail rows are linked to the reservation by the settlement sequence
                        // returned from the consume call.
                        detailDto.setOrderId(reservationOrderDto.getChce1001());
                        detailDto.setItemId(orderItem.getItemId());
                        detailDto.setOrderType("0");
                        detailDto.setStatus(0);
                        detailDto.setCreateTime(nowDateTime);
                        detailDto.setUpdateTime(nowDateTime);
                        catererFoodDetailDtos.add(detailDto);
                    }
                    GetSqlite.getCatererReservationOrderService().batchInsertDetail(catererFoodDetailDtos); // 插入专门做关联的表
                    GetSqlite.getCatererReservationOrderService().insert(reservationOrderDto); // 记录订单记录
                }

                // 优惠券核销
                List<CheckoutCoupon> useCoupon = checkoutInfo.getUseCoupon();
                List<CouponWriteOffDto> witeOffList = new ArrayList<>();
                if (Utils.isNotEmpty(useCoupon)) {
                    useCoupon.forEach(c -> {
                        CouponWriteOffDto dto = new CouponWriteOffDto();
                        dto.setShopId(Session.getShopId());
                        dto.setMerchantId(Session.getMerchantId());
                        dto.setMemberCouponId(c.getUserCouponId());
                        dto.setDiscountAmount(c.getValue());
                        dto.setOrderId(orderInfo.getOrderCode());
                        dto.setRealityMoney(checkoutInfo.getPayTotalAmount());
                        dto.setShouldMoney(orderInfo.getShouldmoney());
                        witeOffList.add(dto);
                    });
                }
                if (Utils.isNotEmpty(selectedList)) {
                    selectedList.forEach(c -> {
                        if (!Utils.initValue(c.getSelected()))
                            return;
                        CouponWriteOffDto dto = new CouponWriteOffDto();
                        dto.setShopId(Session.getShopId());
                        dto.setMerchantId(Session.getMerchantId());
                        dto.setMemberCouponId(c.getId());
                        dto.setDiscountAmount(Utils.initValue(c.getTempDiscountAmount()));
                        dto.setOrderId(orderInfo.getOrderCode());
                        dto.setRealityMoney(checkoutInfo.getPayTotalAmount());
                        dto.setShouldMoney(orderInfo.getShouldmoney());
                        witeOffList.add(dto);
                    });
                }
                // On write-off failure checkout stops, and the order row is left as it was.
                if (Utils.isNotEmpty(witeOffList)) {
                    ServiceResult result = MemberCouponSynchronized.witeOffCoupon(witeOffList);
                    if (result.isFailure()) {
                        StringBuilder msgTxt = new StringBuilder("<html>");
                        msgTxt.append(result.getMsg());
                        msgTxt.append("</html>");
                        ConfirmDialog.prompt(msgTxt.toString());
                        return;
                    }
                }
                // Full company credit: status 5, with the real amount booked as arrears. A failure
                // stops checkout.
                if (checkoutInfo.companyId != null) {// 表示全部挂帐
                    updateOrder.setArrearsCompanyId(checkoutInfo.companyId);
                    updateOrder.setStatus(5);// 带上挂账标志
                    BaseDto restDto = CompanyInfoSychronized.addOrderArrears(checkoutInfo.companyId,
                            updateOrder.getRealitymoney());
                    if (restDto.isError()) {
                        ConfirmDialog.prompt(String.format(
                                I18n.t("<html><p>添加单位挂账信息错误: 错误信息如下</p>%s<p></html>"), restDto.getMsgString()));
                        return;
                    }
                }
                // The status check runs after the company branch, so status 4 replaces status 5
                // when both apply.
                if (Utils.greaterZero(checkoutInfo.deductionAmount)) {
                    updateOrder.setStatus(4);// 订单转为冲账
                }

                // Types 0, 3 and 4 are dine-in: 3 is a merged checkout and 4 is a shared table.
                // Type 1 is fast food. Any other type goes to the delivery branch.
                List<Integer> checkoutTypes = Arrays.asList(0, 3, 4);
                JSONObject printOrderAddress = null;

                if (checkoutTypes.contains(checkoutInfo.checkoutType)) {// 堂吃订单结账
                    // With the clear-table switch on, the table goes to status 0; otherwise it
                    // goes to 5.
                    int updateStatus = switchClearTable.isON() ? 0 : 5;
                    Integer clearTableId = checkoutOrder.getTableId();
                    if (checkoutInfo.checkoutType == 3) {//合单结账
                        // Sum over every item of the main and merged orders; each merged order's
                        // share is taken against it.
                        BigDecimal totalShouldAmount = orderItems.stream().map(OrderItemEntity::getAmount)
                                .collect(Collectors.reducing(BigDecimal.ZERO, BigDecimal::add));
                        List<String> unionIds = new ArrayList<>();
                        for (OrderEntity unionOrder : unionOrders) {// 有哪些订单需要合单
                            Integer id = unionOrder.getId();
                            unionIds.add(String.valueOf(id));
                        }
                        // The main order lists only the merged order ids. The main id is then
                        // added so that each child's list, after removing itself, names the main
                        // order and its siblings. Example: main 7 with merged 8 and 9 gives the
                        // main order "8,9" and order 8 gets "9,7".
                        updateOrder.setPayUnionOrderIds(String.join(",", unionIds));
                        unionIds.add(Utils.toString(orderId));

                        Map<String, BigDecimal> statisticsMap = new HashMap<>();
                        Map<Integer, BigDecimal> percentageMap = new HashMap<>();// 存订单对应的比例
                        Map<Integer, Map<Integer, BigDecimal>> caleMap = new HashMap<>();
                        BigDecimal totalPercent = BigDecimal.ZERO;

                        for (OrderEntity unionOrder : unionOrders) {
                            BigDecimal shouldMoney = BigDecimal.ZERO;
                            BigDecimal discountAmount = BigDecimal.ZERO;
                            for (OrderItemEntity orderItem : orderItems) {
                                Integer orderId = orderItem.getOrderId();
                                if (unionOrder.getId().equals(orderId)) {
                                    BigDecimal amount = orderItem.getAmount();// 条品价格=单价*数量
                                    shouldMoney = shouldMoney.add(amount);
                                    // Only items whose number1 is 0 count toward the discountable
                                    // amount.
                                    boolean allowDiscount = Utils.ZERO.equals(orderItem.getNumber1());
                                    if (allowDiscount) {// 计算可打折金额
                                        discountAmount = discountAmount.add(amount);
                                    }
                                }
                            }

                            List<CheckoutOrderItem> orderItemEntityList = new ArrayList<>();

                            for (CheckoutOrderItem item : checkoutInfo.items) {
                                orderItemEntityList.add(item);
                            }

                            Map<Integer, BigDecimal> calcGetDiscountAmountMap = checkoutInfo.calcGetDiscountAmount(orderItemEntityList);
                            // Each merged order's share of the total item amount, cut to 4
                            // decimals with ROUND_DOWN. Example: 30 / 90 = 0.3333.
                            BigDecimal percentage = shouldMoney.divide(totalShouldAmount, 4, 1);// 计算比例
                            percentageMap.put(unionOrder.getId(), percentage);//设置比例
                            statisticsMap.put(String.valueOf(unionOrder.getId()), shouldMoney);//统计应收金额
                            statisticsMap.put(unionOrder.getId() + "-discountAmount", discountAmount);//统计可打折金额
                            caleMap.put(unionOrder.getId(), calcGetDiscountAmountMap);
                            totalPercent.add(percentage);
                        }

                        BigDecimal realitymoney = finalOrderRealitymoney;
                        BigDecimal orderSmallchange = finalOrderSmallchange;
                        BigDecimal tableServiceFee = finalOrderTableServiceFee;
                        List<RowDataDto> discountTotalAmountJSON = checkoutInfo.getDiscountTotalAmountJSON();
                        // 订单实收金额,桌台费,找零,优惠金额数据分摊到每个合单的子订单中
                        OrderEntity unionOrder = null;
                        for (OrderEntity order : unionOrders) {// 对各个子订单进行计算
                            unionOrder = new OrderEntity();
                            unionOrder.setTableServiceFee(BigDecimal.ZERO);
                            unionOrder.setSmallchange(BigDecimal.ZERO);
                            Integer unionId = order.getId();// 合单订单id
                            BigDecimal shouldAmount = statisticsMap.get(String.valueOf(unionId));// 应收金额
                            BigDecimal discountAmount = statisticsMap.get(unionId + "-discountAmount");// 可打折金额
                            Map<Integer, BigDecimal> decimalMap = caleMap.get(unionId);
                            BigDecimal realAmount = shouldAmount;
                            BigDecimal percentage = percentageMap.get(unionId);// 百分比
                            if (Utils.isNotEmpty(discountTotalAmountJSON)) {// 优惠信息
                                BigDecimal totalDiscountAmount = BigDecimal.ZERO;// 优惠总金额
                                List<String> discontInfo = new ArrayList<>();
                                for (RowDataDto rowDataDto : discountTotalAmountJSON) {// 拆分优惠信息
                                    String text = rowDataDto.getText();// 优惠类别
                                    BigDecimal value = rowDataDto.getValue();// 该优惠类别金额
                                    BigDecimal finalValue = BigDecimal.ZERO;
                                    Boolean isAddDiscount = true;
                                    if (text.contains("手动优惠:") || text.contains("全商品现金券:") || text.contains("抹零:") || text.contains("满减")) {
                                        //计算公式:优惠类别值 *百分比
                                        finalValue = value.multiply(percentage).setScale(2, BigDecimal.ROUND_DOWN);// 计算比例
                                    } else if (text.contains(App.DiscountName.manualRebateAmountName)) {
                                        // Manual rebate share is the discountable amount minus the
                                        // rebated amount. Example: 60 discountable at rebate 90
                                        // gives 60 - 54 = 6.00.
                                        finalValue = discountAmount.subtract(discountAmount.multiply(checkoutInfo.manualRebate).divide(Utils.HUNDRED)).setScale(2, BigDecimal.ROUND_DOWN);
                                    } else if (text.contains("免单:")) {
                                        finalValue = finalOrderRealitymoney.multiply(percentage).setScale(2, BigDecimal.ROUND_DOWN);
                                    } else if (text.contains("助餐等级优惠:")) {
                                        // Per-item discounts are read from the checkout
                                        // calculation by key. A missing key counts as zero.
                                        BigDecimal discount22 = decimalMap.get(22) == null ? BigDecimal.ZERO : decimalMap.get(22);
                                        finalValue = discount22;
                                    } else if (text.contains("会员优惠:")) {
                                        BigDecimal discount1 = decimalMap.get(2) == null ? BigDecimal.ZERO : decimalMap.get(2);
                                        BigDecimal discount2 = decimalMap.get(3) == null ? BigDecimal.ZERO : decimalMap.get(3);
                                        finalValue = discount1.add(discount2);
                                    }else if (text.contains("促销优惠:") || text.contains("销售优惠:")) {
                                        BigDecimal discount1 = decimalMap.get(0) == null ? BigDecimal.ZERO : decimalMap.get(0);
                                        BigDecimal discount2 = decimalMap.get(1) == null ? BigDecimal.ZERO : decimalMap.get(1);
                                        BigDecimal discount3 = decimalMap.get(5) == null ? BigDecimal.ZERO : decimalMap.get(5);
                                        finalValue = discount1.add(discount2).add(discount3);
                                        isAddDiscount = false;
                                    } else {
                                        BigDecimal discount1 = decimalMap.get(10) == null ? BigDecimal.ZERO : decimalMap.get(10);
                                        BigDecimal discount2 = decimalMap.get(11) == null ? BigDecimal.ZERO : decimalMap.get(11);
                                        BigDecimal discount3 = decimalMap.get(12) == null ? BigDecimal.ZERO : decimalMap.get(12);
                                        BigDecimal discount4 = decimalMap.get(13) == null ? BigDecimal.ZERO : decimalMap.get(13);
                                        BigDecimal discount5 = decimalMap.get(14) == null ? BigDecimal.ZERO : decimalMap.get(14);
                                        BigDecimal discount6 = decimalMap.get(15) == null ? BigDecimal.ZERO : decimalMap.get(15);
                                        BigDecimal discount7 = decimalMap.get(16) == null ? BigDecimal.ZERO : decimalMap.get(16);

                                        finalValue = discount1.add(discount2).add(discount3).add(discount4).add(discount5).add(discount6).add(discount7);
                                    }

                                    // Running total per discount category across the children; the
                                    // main-order remainder below is taken from this map.
                                    BigDecimal decimal = statisticsMap.get(text) == null ? BigDecimal.ZERO : statisticsMap.get(text);
                                    decimal = decimal.add(finalValue);
                                    statisticsMap.put(text, decimal);// 优惠类别
                                    if (isAddDiscount) {
                                        discontInfo.add(text.concat(finalValue.toString()));// 优惠信息
                                        totalDiscountAmount = totalDiscountAmount.add(finalValue);// 优惠总金额
                                    }
                                }
                                if (Utils.isNotEmpty(discontInfo)) {
                                    unionOrder.setDiscountInfoStr(String.join(",", discontInfo));
                                }
                                unionOrder.setDiscountAmount(totalDiscountAmount);
                                realAmount = realAmount.subtract(totalDiscountAmount);// 设置优惠金额

                            } else {
                                unionOrder.setDiscountAmount(BigDecimal.ZERO);
                            }
                            // Table fee and change are split by share, cut to 2 decimals. The main
                            // order keeps the remainder.
                            if (tableServiceFee.compareTo(BigDecimal.ZERO) == 1) {// 桌台费
                                BigDecimal serviceFee = tableServiceFee.multiply(percentage).setScale(2, BigDecimal.ROUND_DOWN);// 计算比例
                                unionOrder.setTableServiceFee(serviceFee);
                                BigDecimal decimal = statisticsMap.get("serviceFee") == null ? BigDecimal.ZERO
                                        : statisticsMap.get("serviceFee");
                                decimal = decimal.add(serviceFee);
                                statisticsMap.put("serviceFee", decimal);// 桌台费
                                realAmount = realAmount.add(serviceFee);// 设置桌台费用
                            }
                            if (orderSmallchange.compareTo(BigDecimal.ZERO) == 1) {// 找零按比例分摊
                                BigDecimal change = orderSmallchange.multiply(percentage).setScale(2,
                                        BigDecimal.ROUND_DOWN);
                                unionOrder.setSmallchange(change);
                                BigDecimal decimal = statisticsMap.get("smallchange") == null ? BigDecimal.ZERO
                                        : statisticsMap.get("smallchange");
                                decimal = decimal.add(change);
                                statisticsMap.put("smallchange",decimal);// 找零
                                realAmount = realAmount.subtract(change);
                            }
                            String payUnionOrderIds = String.join(",",
                                    unionIds.stream().filter(id -> !id.equals(order.getId().toString()))
                                            .collect(Collectors.toList()));// 实际被合单的订单ids
                            unionOrder.setId(unionId);
                            unionOrder.setStatus(2);
                            unionOrder.setShouldmoney(shouldAmount.add(unionOrder.getTableServiceFee()));
                            // Whatever real amount the children take is subtracted here, so the
                            // main order ends with the total paid minus all child real amounts.
                            realitymoney = realitymoney.subtract(realAmount);
                            unionOrder.setRealitymoney(realAmount);
                            unionOrder.setPayUnionOrderIds(payUnionOrderIds);
                            unionOrder.setPayOrderId(orderId);
                            unionOrder.setCheckoutTime(updateOrder.getCheckoutTime());
                            unionOrder.setStatisticsTime(updateOrder.getStatisticsTime());
                            unionOrder.setEmployeeId(updateOrder.getEmployeeId());
                            unionOrder.setSiteId(updateOrder.getSiteId());
                            if (Utils.greaterZero(checkoutInfo.deductionAmount)) {
                                unionOrder.setStatus(4);
                            } else if (checkoutInfo.companyId != null) {
                                unionOrder.setArrearsCompanyId(checkoutInfo.companyId);
                                unionOrder.setStatus(5);
                            }
                            // Recomputed on every pass over the merged orders, so once the loop
                            // ends the main order holds whatever the children did not take.
                            // Example: a manual discount of 10 with children at 3.33 and 3.33
                            // leaves 3.34 for the main order.
                            BigDecimal updateShouldAmount = BigDecimal.ZERO;
                            for (OrderItemEntity orderItem : orderItems) {
                                if (updateOrder.getId().equals(orderItem.getOrderId())) {
                                    BigDecimal amount = orderItem.getAmount();// 条品价格=单价*数量
                                    updateShouldAmount = updateShouldAmount.add(amount);
                                }
                            }
                            if (Utils.isNotEmpty(discountTotalAmountJSON)) {// 优惠信息
                                BigDecimal totalDiscountAmount = BigDecimal.ZERO;// 优惠总金额
                                List<String> discontInfo = new ArrayList<>();
                                for (RowDataDto rowDataDto : discountTotalAmountJSON) {// 拆分优惠信息
                                    String text = rowDataDto.getText();// 优惠类别
                                    BigDecimal value = rowDataDto.getValue();// 该优惠类别金额
                                    BigDecimal decimal = statisticsMap.get(text);
                                    // The main order's share of each discount is the full value
                                    // minus what was already given to the children. Because of
                                    // this, the rounded-down child shares never lose a cent in
                                    // total.
                                    BigDecimal finalValue = value.subtract(decimal);
                                    if (!text.contains("促销优惠:") && !text.contains("销售优惠:")) {
                                        totalDiscountAmount = totalDiscountAmount.add(finalValue);// 优惠总金额
                                        discontInfo.add(text.concat(finalValue.toString()));// 优惠信息
                                    }
                                }
                                if (Utils.isNotEmpty(discontInfo)) {// 主订单的优惠信息为分摊后的剩余部分
                                    updateOrder.setDiscountInfoStr(String.join(",", discontInfo));
                                } else {
                                    updateOrder.setDiscountInfoStr("");
                                }
                                updateOrder.setDiscountAmount(totalDiscountAmount);
                            }
                            if (tableServiceFee.compareTo(BigDecimal.ZERO) == 1) {// 桌台费
                                // Main-order table fee and change are what the children did not
                                // take.
                                BigDecimal decimal = statisticsMap.get("serviceFee");
                                updateOrder.setTableServiceFee(tableServiceFee.subtract(decimal));
                            }
                            if (orderSmallchange.compareTo(BigDecimal.ZERO) == 1) {// 主订单的剩余找零
                                BigDecimal decimal = statisticsMap.get("smallchange");
                                updateOrder.setSmallchange(orderSmallchange.subtract(decimal));
                            }
                            // Main-order amount due is only its own items plus its remaining table
                            // fee.
                            updateOrder.setShouldmoney(updateShouldAmount.add(updateOrder.getTableServiceFee()));
                            updateOrder.setRealitymoney(realitymoney);
                            // Each child row and its items (status 3) are written inside the loop;
                            // the main order is written at the end of checkout.
                            GetSqlite.getOrderService().updateByPrimaryKey(unionOrder);
                            GetSqlite.getOrderItemService().changeOrderItemStatus(unionOrder.getId(), 3);
                        }

                        // Merged tables are freed as a group. clearTableId is set to null so the
                        // single-table update below does not run again.
                        GetSqlite.getShopTableService().updateJoinTableAndStatus(tableInfo.getJoinTableId(),
                                updateStatus);// 改变桌台状态
                        JSONArray jsonArray = new JSONArray();
                        jsonArray.add(tableInfo.getJoinTableId());
                        ScanCodeOrder.pcMergeTable(jsonArray, Integer.valueOf(1));
                        clearTableId = null;
                    } else if (checkoutInfo.checkoutType == 4) {// 拼单结账
                        // The main table of a shared group changes only its own status. A
                        // secondary table instead moves the order onto the main table.
                        if (tableInfo.getId().equals(tableInfo.getJoinTableId())) {
                            GetSqlite.getShopTableService().changeTableStauts(checkoutOrder.getTableId(), updateStatus);// 改变桌台状态。注意：这里的桌台id指本身订单绑定桌台非拼单合并桌台
                        } else {// 结账的是拼单中的副桌
                            updateOrder.setTableId(tableInfo.getJoinTableId());
                            // The secondary table row is deleted only when clearing is on and bar
                            // mode is off.
                            if (switchClearTable.isON() && Utils.ZERO.equals(Session.getStoreSetting().getIsBarMode())) {
                                GetSqlite.getShopTableService().deleted(tableInfo.getId());
                                Map<String, Object> params = Utils.getMap("operateStatus", 2);
                                params.put("joinTableId", tableInfo.getJoinTableId());
                                List<ShopTableEntity> untionTables = GetSqlite.getShopTableService().selectByParams(params);
                                Integer mainTable = null;
                                // If just one table is left in the group, the main table is reset
                                // to operateStatus 0 and joinTableId -999, and the call below is
                                // told with mainTable = 1.
                                if (untionTables.size() == 1) {
                                    ShopTableEntity updateTable = new ShopTableEntity();
                                    updateTable.setId(tableInfo.getJoinTableId());
                                    updateTable.setOperateStatus(0);
                                    updateTable.setJoinTableId(-999);
                                    GetSqlite.getShopTableService().updateByPrimaryKey(updateTable);
                                    mainTable = 1;
                                }
                                ScanCodeOrder.pcBreakUpTable(tableInfo.getJoinTableId(), tableInfo.getTitle(), Integer.valueOf(1), mainTable);
                                clearTableId = null;
                            }
                        }
                    }
                    // Only plain dine-in and main shared-table checkouts reach this update.
                    if (clearTableId != null) {
                        GetSqlite.getShopTableService().changeTableStauts(checkoutOrder.getTableId(), updateStatus);// 改变桌台状态。注意：这里的桌台id指本身订单绑定桌台非拼单合并桌台
                    }
                    ScanCodeOrder.DineInScanCodeOrder(Session.getShopId(), checkoutOrder.getTableId());// 扫码点餐商品信息同步
                    if (Utils.isNotEmpty(checkoutOrder.getExternalId())) {// 外部订单回调
                        // A reverse checkout reports status 1 with no code; a normal checkout
                        // reports status 2 with "3".
                        ScanCodeOrder.orderCallBack(checkoutOrder.getExternalId(),
                                Integer.valueOf(FoodNewChoosePanel.isAntiCheckout ? 1 : 2),
                                FoodNewChoosePanel.isAntiCheckout ? null : "3", null);

                    }
                } else if (checkoutInfo.checkoutType == 1) {// 快餐订单结账

                    // Reverse checkout and partial return skip the kitchen ticket and the packing
                    // flag.
                    if (!FoodNewChoosePanel.isAntiCheckout&&!FoodNewChoosePanel.isPartReturnFood) {// 反结和部分退菜情况下不打印点单
                        if (switchPack.isON()) {// 记录标识打包
                            for (OrderItemEntity orderItem : orderItems) {
                                String itemRemark = orderItem.getRemark();// 记录标识
                                JSONObject remarkObj = new JSONObject();
                                // A remark that is not a JSON object is replaced. OrderedField
                                // keeps existing keys in their order when "打包" is added.
                                if (Utils.isJSONObject(itemRemark)) {
                                    remarkObj = JSON.parseObject(itemRemark, Feature.OrderedField);
                                }
                                remarkObj.put("打包", "0");
                                orderItem.setRemark(JSON.toJSONString(remarkObj));
                            }
                            // "打包" is added to the order remark, after a Chinese comma when a
                            // remark already exists.
                            updateOrder.setRemarks(
                                    (Utils.isNotEmpty(updateOrder.getRemarks()) ? updateOrder.getRemarks() + "，" : "")
                                            + "打包");
                        }

                        Print.printKitchen("快餐点单", checkoutInfo.printTitle, orderInfo, orderItems);
                    }

                } else {
                    OrderAddressEntity orderAddress = GetSqlite.getOrderAddressService().selectByPrimaryKey(orderId);
                    // An order with an address id is settled with Meituan first. A failure stops
                    // checkout before the address status changes.
                    if (Utils.isNotEmpty(orderAddress.getAddressId())) {// 如果是美团外卖的话
                        BaseDto result = MeituanSynchronized.OrderCheckout(orderAddress.getAddressId());
                        if (result.isError()) {
                            ConfirmDialog.prompt(I18n.t(result.getMsg() + ",结算失败-" + result.getMsgString()));
                            return;
                        }
                    }
                    OrderAddressEntity updateOrderAddress = new OrderAddressEntity();
                    updateOrderAddress.setOrderId(orderId);
                    updateOrderAddress.setStatus(3);// 状态改为已送达
                    updateOrderAddress.setArriveTime(DateUtils.nowDateTime());
                    GetSqlite.getOrderAddressService().updateByPrimaryKeySelective(updateOrderAddress);

                    if (Utils.isNotEmpty(orderInfo.getExternalId())) {// 外部订单回调
                        ScanCodeOrder.orderCallBack(orderInfo.getExternalId(), Integer.valueOf(2), "3", null);
                    }
                    // Delivery receipts are titled with the recipient name and carry name, address
                    // and phone.
                    checkoutInfo.printTitle = orderAddress.getName();
                    printOrderAddress = new JSONObject();
                    printOrderAddress.put("name", orderAddress.getName());
                    printOrderAddress.put("address", orderAddress.getGiveAddress());
                    printOrderAddress.put("phone", orderAddress.getPhone());
                }

                // The cash drawer opens when its switch is on and cash was used, or when
                // unCashCheckout forces it. It is opened on the event thread.
                if (checkBox && (checkoutInfo.payMethods.containsKey("0") || unCashCheckout)) {//存在现金结账
                    SwingUtilities.invokeLater(PrintBox::openBox);
                    logger.info(String.format(I18n.t("钱箱开启完成: %s"), DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                }
                // 反结账时，标记本订单及其合单支付的子订单已被反结，子订单实收为0
                if (FoodNewChoosePanel.isAntiCheckout) {
                    updateOrder.setBackOrderCount(Utils.ONE);// 设置反结款一次
                    String payUnionOrderIds = checkoutOrder.getPayUnionOrderIds();
                    if (Utils.isNotEmpty(payUnionOrderIds)) {
                        List<Integer> orderIds = new ArrayList<>();
                        // With no comma the list holds one id; otherwise it is split on commas.
                        if (Utils.isNotEmpty(payUnionOrderIds) && payUnionOrderIds.contains(",")) {
                            orderIds = Arrays.stream(payUnionOrderIds.split(",")).map(v -> Utils.parseInteger(v))
                                    .collect(Collectors.toList());
                        } else if (Utils.isNotEmpty(payUnionOrderIds)) {
                            orderIds.add(Utils.parseInteger(payUnionOrderIds));
                        }
                        String join = StringUtils.join(orderIds, ",");
                        for (Integer id : orderIds) {
                            OrderEntity orderEntity = new OrderEntity();
                            orderEntity.setId(id);
                            orderEntity.setBackOrderCount(Utils.ONE);// 设置反结款一次
                            orderEntity.setPayOrderId(orderId);
                            orderEntity.setPayUnionOrderIds(join);
                            orderEntity.setRealitymoney(BigDecimal.ZERO);
                            GetSqlite.getOrderService().updateByPrimaryKey(orderEntity);
                        }
                    }
                }
                //根据订单信息发放优惠券
                ThreadPool.execute(() -> {
                    MemberCouponSynchronized.couponSend(updateOrder);
                });
                // 更新详细的点餐信息
                boolean isTasteDiscount = Boolean
                        .valueOf(ConfigProperties.getProperty(ConfigPropertiesType.OPEN_TASTE_DISCOUNT.toString(),
                                Boolean.TRUE.toString()));
                // Item ids must be unique here, because toMap throws on a duplicate key.
                Map<Integer, OrderItemEntity> orderItemsMap = orderItems.stream()
                        .collect(Collectors.toMap(OrderItemEntity::getId, item -> item));
                Map<Integer, CheckoutOrderItem> itemsMap = new HashMap<>();
                Map<Integer, List<CheckoutOrderItem>> itemListMap = new HashMap<>();
                checkoutInfo.items.forEach(item -> {
                    OrderItemEntity itemEntity = new OrderItemEntity();

                    CheckoutDiscountType optimumPlan = item.getOptimumPlan();// 启用结账最优方案

                    OrderItemEntity orderItemEntity = orderItemsMap.get(item.getItemId());

                    // A price is written only when an optimum plan exists. With taste discount on,
                    // the taste surcharge is taken off. Example: 28 - 3 = 25.
                    if (optimumPlan != null) {
                        // 默认加价为0
                        BigDecimal addCost = BigDecimal.ZERO;
                        // 在计算优惠之前如果有加价
                        if (orderItemEntity != null) {
                            addCost = orderItemEntity.getAddCost();
                        }

                        // 开启口味优惠时，单价为最优方案优惠价减去口味加价
                        if (isTasteDiscount) {
                            itemEntity.setPrice(optimumPlan.getPreferentialPrice().subtract(addCost));
                        }
                        // 否则直接使用最优方案优惠价
                        else {
                            itemEntity.setPrice(optimumPlan.getPreferentialPrice());
                        }
                    }

                    itemEntity.setId(item.getItemId());
                    itemEntity.setAmount(item.getAmount());
                    itemEntity.setOrderId(item.getOrderId());

                    // itemId为0的结算项目新增保存,其余更新
                    if (Utils.ZERO.equals(item.getItemId())) {
                        orderItemEntity.setId(null);
                        GetSqlite.getOrderItemService().saveOrderItem(orderItemEntity);
                    } else {
                        GetSqlite.getOrderItemService().updateByOrderId(itemEntity);
                    }
                    itemsMap.put(item.getItemId(), item);
                    // 同款分开计算的,将itemId相同的结算项目集中到一起
                    List<CheckoutOrderItem> list = itemListMap.get(item.getItemId());
                    if (list == null) {
                        list = new ArrayList<>();
                        itemListMap.put(item.getItemId(), list);
                    }
                    list.add(item);
                });

                // Only items without a plan or union discount are rebuilt here. For duplicate ids
                // the first value is kept.
                Map<Integer, String> discountObjVal = orderItems.stream()
                        .filter(i -> i.getDiscountPlanId() == null && i.getDiscountUnionId() == null)// 排除带优惠方案或优惠活动的项目
                        .collect(Collectors.toMap(OrderItemEntity::getId, i -> Utils.ifNull(i.getDiscountObj(), "[]"), (s, s2) -> s));
                Map<Integer, List<DiscountObjDto>> finalDiscountObjVal = new HashMap<>();

                // These types are dropped from the stored discounts and rebuilt from this
                // checkout's results.
                List<Integer> removeDiscountType = Arrays.asList(0, 4, 5, 6, 9, 21);// 这些优惠类型按结账结果重新统计
                for (Integer itemId : discountObjVal.keySet()) {
                    String itemDiscountObjCopy = discountObjVal.getOrDefault(itemId, "[]");
                    // A single stored object is wrapped so it parses as a list.
                    if (itemDiscountObjCopy.startsWith("{")) {// 某个商品项目的优惠对象
                        itemDiscountObjCopy = String.format("[%s]", itemDiscountObjCopy);
                    }
                    List<DiscountObjDto> discountObjs = JSON.parseArray(itemDiscountObjCopy,
                            DiscountObjDto.class) == null ? new ArrayList<>()
                            : JSON.parseArray(itemDiscountObjCopy, DiscountObjDto.class);

                    if (Utils.isNotEmpty(discountObjs)) {
                        discountObjs.removeIf(d -> removeDiscountType.contains(d.getType()));
                    }
                    // 一个商品项目可能对应多个结算项目,按优惠类型汇总
                    List<CheckoutOrderItem> items = itemListMap.get(itemId);
                    if (items != null) {
                        Map<Integer, DiscountObjDto> discountObjDtoMap = new HashMap<>();
                        for (CheckoutOrderItem item : items) {
                            // 有最优方案子项信息,要按优惠类型合并
                            CheckoutDiscountType plan = item.getOptimumPlan();
                            // Plan discounts on the same item add up by type, summing quantity and
                            // amount.
                            if (plan != null) {
                                DiscountObjDto disObj = discountObjDtoMap.get(plan.getType());
                                if (disObj == null) {
                                    disObj = new DiscountObjDto();
                                    disObj.setType(plan.getType());
                                    disObj.setQuantity(BigDecimal.ZERO);
                                    disObj.setTotalAmount(BigDecimal.ZERO);
                                    discountObjDtoMap.put(plan.getType(), disObj);
                                }
                                disObj.setQuantity(disObj.getQuantity().add(plan.getPreferentialQuantity()));
                                disObj.setTotalAmount(disObj.getTotalAmount().add(plan.getTotalPreferentialAmount()));
                            }
                            // 优惠券继续累加
                            if (Utils.greaterZero(item.getCouponAmount())) {
                                // Coupon amounts add up under type 140.
                                Integer couponType = 140;//优惠券为140类型
                                DiscountObjDto disObj = discountObjDtoMap.get(couponType);
                                if (disObj == null) {
                                    disObj = new DiscountObjDto();
                                    disObj.setType(couponType);
                                    disObj.setQuantity(BigDecimal.ZERO);
                                    disObj.setTotalAmount(BigDecimal.ZERO);
                                    discountObjDtoMap.put(couponType, disObj);
                                }
                                disObj.setQuantity(disObj.getQuantity().add(item.getQuantity()));
                                disObj.setTotalAmount(disObj.getTotalAmount().add(item.getCouponAmount()));// 累加优惠券金额
                            }
                        }
                        discountObjs.addAll(discountObjDtoMap.values());
                    }

                    // Items left with no discount are not written back.
                    if (Utils.isNotEmpty(discountObjs)) {
                        finalDiscountObjVal.put(itemId, discountObjs);// 只考虑有优惠时
                    }
                }
                // 存在冲账抵扣时,对所有优惠再做处理
                if (Utils.greaterZero(checkoutInfo.deductionAmount)) {
                    finalDiscountObjVal.forEach((itemId, discountObjs) -> {
                        Optional<OrderItemEntity> findItem = orderItems.stream()
                                .filter(i -> i.getId().equals(itemId)).findFirst();
                        if (!findItem.isPresent()) {
                            return;
                        }
                        discountObjs.stream().forEach(
                                d -> discountHandle(d, findItem.get().getOriginalPrice(), findItem.get().getPrice()));
                    });

                    orderItems.forEach(i -> {
                        if (i.getDiscountPlanId() != null || i.getDiscountUnionId() != null) {
                            String discountObjCopy = i.getDiscountObj();

                            if (discountObjCopy.startsWith("{")) {// 某个商品项目的优惠对象
                                discountObjCopy = String.format("[%s]", discountObjCopy);
                            }
                            List<DiscountObjDto> discountObjs = JSON.parseArray(discountObjCopy, DiscountObjDto.class);

                            if (discountObjs.size() > 0) {
                                discountObjs.stream().forEach(d -> discountHandle(d, i.getOriginalPrice(), i.getPrice()));
                                finalDiscountObjVal.put(i.getId(), discountObjs);
                            }
                        }
                    });
                    logger.info(String.format(I18n.t("免单记录完成: %s"), DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                }

                // Commission is skipped for orders that ended in status 4.
                if (checkoutOrder.getWaiterEmployeeId() != null && updateOrder.getStatus().intValue() != 4) {
                    List<EmployeeCommissionEntity> employeeCommissionList = calcEmployeeCommission(finalDiscountObjVal, nowDate);
                    if (employeeCommissionList.size() > 0) {
                        GetSqlite.getEmployeeCommissionService().insertList(employeeCommissionList);
                    }
                }

                // 保存各商品项目的优惠信息
                finalDiscountObjVal.forEach((item, discountObjs) -> GetSqlite.getOrderItemService().updateItemDiscountObj(item, JSON.toJSONString(discountObjs)));

                // 订单结账后，更新所有菜品状态
                GetSqlite.getOrderItemService().changeOrderItemStatus(orderId, 3);
                // Sales are recorded as type 0 here only for normal checkouts; partial returns are
                // recorded as type 1 after the dialog closes.
                if (!FoodNewChoosePanel.isPartReturnFood) {
                    // 记录菜品明细单
                    ThreadPool.execute(() -> {
                        //统计的销售信息
                        List<GoodsSalesEntity> goodsSalesList = Common.createGoodsSalesList(0, orderItems,
                                checkoutOrder.getOrderCode());
                        GetSqlite.getGoodsSalesService().insertList(goodsSalesList);
                    });
                }
                // Payment records are built from updateOrder before printing, because the receipt
                // needs the payment breakdown.
                Map<String, BigDecimal> paymentInfo = paymentRecordCreate(updateOrder);
                if (switchPrintOrder.isON() && !FoodNewChoosePanel.isPartReturnFood) {
                    // 打印结账单
                    if (catererDto != null) {
                        // The caterer payment is the one under key "7", the same amount sent as
                        // money1.
                        BigDecimal payValue = checkoutInfo.getPayValue("7");
                        memberOrderDto = new MemberOrderDto();
                        memberOrderDto.setMemberName(Utils.desensitizeName(catererDto.getUserName()));
                        memberOrderDto.setCardNo(Utils.desensitizeName(catererDto.getCardNo()));
                        memberOrderDto.setBalanceAmount(catererDto.getAccountBalance().subtract(payValue));
                        memberOrderDto.setMemberPhone(Utils.desensitizeIDCard(catererDto.getIdCard()));
                        // A positive refund flag from the consume response is put on the receipt,
                        // together with current points set to 5.
                        if (catererDto.getStatus() > 0) {
                            memberOrderDto.setTotalIntegral(catererDto.getStatus());
                            memberOrderDto.setCurrentIntegral(5);
                        }
                        memberOrderDto.setType(1);
                    }
                    // A copy goes to the print thread so later changes to memberOrderDto do not
                    // reach the receipt.
                    MemberOrderDto memberOrderDtoCopy = Utils.deepCopy(memberOrderDto, MemberOrderDto.class);

                    // 更改为新线程打印
                    ThreadPool.execute(() -> {
                        try {
                            // The receipt uses the snapshot totals and items reloaded from
                            // storage. Print errors are logged and shown without undoing the
                            // checkout.
                            Print.accountsPanel(memberOrderDtoCopy, Common.getDicountInfoMap(finalOrderDiscountInfoStr), checkoutOrder.getOrderCode(), AccountsEnum.checkout,
                                    finalOrderRealitymoney.doubleValue(), updateOrder.getCheckoutTime(), checkoutInfo.printTitle + "/" + checkoutOrder.getMealsNumber(), finalOrderSmallchange.doubleValue(), finalOrderRealitymoney.doubleValue(),
                                    GetSqlite.getOrderItemService().selectByOrderId(orderId), paymentInfo, updateOrder.getRemarks(), Utils.toString(finalOrderTableServiceFee), null, checkoutOrder.getCreateTime());
                        } catch (Exception e1) {
                            Common.outputErrorLog(e1);
                            ConfirmDialog.prompt(I18n.t("<html>订单打印结算单发生了错误!<br/>如需重新打印请转至<br/>[报表]→[清单]→补打小票</html>"));
                        }
                    });
                }
                // The main order row is written last, after child orders, items, discounts and
                // payment records.
                GetSqlite.getOrderService().updateByPrimaryKey(updateOrder);
                MessageDialog.show(I18n.t("结账成功！"));

                if (checkoutInfo.checkoutType == 1) {
                    ThreadPool.execute(() -> CheckoutPromptDialog.loadDialog(updateOrder));
                }

                // The coin-purse offer needs a member, the setting on and change above zero. The
                // change is booked as recharge money with pay type 1.
                if (memberInfo != null && Utils.ONE.equals((Session.getMemberSetting().getIsOpenCoinPurse())) && checkoutInfo.changeAmount.compareTo(BigDecimal.ZERO) > 0) {
                    boolean show = ConfirmDialog.show(I18n.t("零钱包提示"), "是否启用零钱包功能，把找零金额充值到会员卡中？");
                    if (show) {
                        ThreadPool.execute(() -> {
                            MemberAccountRecordEntity recordEntity = new MemberAccountRecordEntity();
                            recordEntity.setOrderId(orderId.toString());// 订单id
                            recordEntity.setMemberId(memberInfo.getMemberId());// 会员id
                            recordEntity.setRemarks("会员零钱包");
                            recordEntity.setAmount(checkoutInfo.changeAmount); // 充值金额
                            recordEntity.setPayAmount(recordEntity.getAmount()); // 充值金额
                            recordEntity.setGiveBalancePay(BigDecimal.ZERO);
                            recordEntity.setRechargeBalancePay(recordEntity.getAmount());
                            recordEntity.setPayType(Utils.ONE);
                            BaseDto baseDto = MemberSynchronized.memberRecharge(recordEntity, BigDecimal.ZERO, Utils.ZERO, BigDecimal.ZERO, null);
                            if (baseDto.isSuccess()) {
                                MessageDialog.show(I18n.t("会员零钱包充值成功"));
                                Printer.memberRecharge(memberInfo.getCardNo(), memberInfo.getMemberName(), BigDecimal.ZERO, recordEntity.getAmount(), BigDecimal.ZERO, BigDecimal.ZERO, recordEntity.getAmount(), new Date(), Common.PAY_MOTHOD_TEXT.get(0), recordEntity.getRemarks());
                            } else {
                                MessageDialog.show(baseDto.getMsg().toString());
                            }
                        });
                    }
                }
                // The dialog closes before the callback, so the callback runs with the dialog
                // already gone.
                dispose();
                fun.call();
                logger.info(String.format("Checkout end: %s", DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                // A partial return records refund sales as type 1. If an invoice was issued
                // (status 1) it is refunded, and the order is set to invoice status 2.
                if (FoodNewChoosePanel.isPartReturnFood) {
                    // 部分退菜记录菜品明细单
                    ThreadPool.execute(() -> {
                        //统计退款的销售信息
                        List<GoodsSalesEntity> goodsSalesList = Common.createGoodsSalesList(1, orderItems,
                                checkoutOrder.getOrderCode());
                        GetSqlite.getGoodsSalesService().insertList(goodsSalesList);
                        //有发票则退票
                        if (Utils.ONE.equals(orderInfo.getInvoiceStatus())) {
                            // The invoice status changes only when the refund call succeeds.
                            ResponseDto<String> responseDto = OrderSynchronized.refundInvoice(orderInfo.getOrderCode());
                            if (responseDto.isSuccess()) {
                                OrderEntity orderEntity = new OrderEntity();
                                orderEntity.setId(orderId);
                                orderEntity.setInvoiceStatus(Utils.TWO);
                                GetSqlite.getOrderService().updateByPrimaryKey(orderEntity);
                            }
                        }
                    });
                }
                // These static flags are reset only on success; any earlier return leaves them as
                // they were.
                FoodNewChoosePanel.isPartReturnFood = false;
                FoodNewChoosePanel.isAntiCheckout = false;
                if (Utils.ZERO.equals(orderInfo.getOrderType())) {
                    FoodChoosePanel.isAntiCheckout = false;
                }
                // In bar mode a dine-in order is reopened on the same table. When the order has no
                // brand code, its id is used.
                if (Utils.ONE.equals(Session.getStoreSetting().getIsBarMode())&&Utils.ZERO.equals(orderInfo.getOrderType())) {// 酒吧模式下结账后重新开单
                    OrderEntity openOrder = new OrderEntity();
                    openOrder.setTableId(orderInfo.getTableId());
                    openOrder.setMealsNumber(orderInfo.getMealsNumber());
                    openOrder.setRemarks(orderInfo.getRemarks());
                    openOrder.setPeriodId(orderInfo.getPeriodId());
                    openOrder.setBackOrderCount(Utils.ZERO);
                    openOrder.setCashPledge(BigDecimal.ZERO);
                    openOrder.setWaiterEmployeeId(checkoutOrder.getWaiterEmployeeId());
                    openOrder.setCreateTime(orderInfo.getCreateTime());
                    openOrder.setAutoBrandCode(Utils.isEmpty(orderInfo.getAutoBrandCode()) ? orderInfo.getId().toString() : orderInfo.getAutoBrandCode());
                    OrderService.createRoomDownOrder(openOrder, Boolean.TRUE);
                    //如果是合单结账的，也要把合单的订单重开一次
                    if (checkoutInfo.checkoutType == 3) {
                        List<String> unionIds = unionOrders.stream().map(OrderEntity::getId).map(String::valueOf).collect(Collectors.toList());
                        List<Integer> tableIds = new ArrayList<>();
                        for (String unionId : unionIds) {
                            OrderEntity orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(Utils.parseInteger(unionId));//查询合单订单
                            tableIds.add(orderEntity.getTableId());//合单台桌
                            openOrder = new OrderEntity();//每次new一个,保证不替换前一个订单
                            openOrder.setTableId(orderEntity.getTableId());
                            openOrder.setMealsNumber(orderEntity.getMealsNumber());
                            openOrder.setRemarks(orderEntity.getRemarks());
                            openOrder.setPeriodId(orderEntity.getPeriodId());
                            openOrder.setBackOrderCount(Utils.ZERO);
                            openOrder.setCashPledge(BigDecimal.ZERO);
                            openOrder.setWaiterEmployeeId(checkoutOrder.getWaiterEmployeeId());
                            openOrder.setCreateTime(orderEntity.getCreateTime());
                            openOrder.setAutoBrandCode(Utils.isEmpty(orderEntity.getAutoBrandCode()) ? orderEntity.getId().toString() : orderEntity.getAutoBrandCode());
                            OrderService.createRoomDownOrder(openOrder, true);
                        }
                        //恢复合单桌台关系
                        ShopTableEntity mainTable = new ShopTableEntity();
                        mainTable.setId(orderInfo.getTableId());
                        mainTable.setJoinTableId(orderInfo.getTableId());
                        mainTable.setOperateStatus(1);
                        GetSqlite.getShopTableService().updateByPrimaryKey(mainTable);
                        JSONArray jsonArray = new JSONArray();
                        jsonArray.add(orderInfo.getTableId());
                        for (Integer tableId : tableIds) {
                            jsonArray.add(tableId);
                            mainTable.setId(tableId);
                            GetSqlite.getShopTableService().updateByPrimaryKey(mainTable);
                        }
                        ScanCodeOrder.pcMergeTable(jsonArray, Integer.valueOf(0));
                    }
                    TableInfoPanel.instance().load();
                }
            } finally {
                WorkTask.allowUpload();
            }
        }

    }

}
