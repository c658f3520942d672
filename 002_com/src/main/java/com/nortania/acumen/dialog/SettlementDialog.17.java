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
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.SystemInfo;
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

/**
 * Dialog that settles a loaded order, covering member, caterer, coupon, arrears, table and
 * delivery handling.
 */
@SuppressWarnings("serial")
public class SettlementDialog extends JBaseDialog {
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
    /**
     * Only coupons whose selected flag is true are recorded on the order and written off.
     */
    private List<WechatCouponUserDto> selectedList = new ArrayList<>();
    private String displayCheck;
    // 是否启动钱箱
    private boolean checkBox;
    /**
     * When true, the cash box opens even if no cash payment was made.
     */
    private boolean unCashCheckout;
    /**
     * Holds the SMS verification result for the member balance payment.
     */
    private boolean isFlag;
    private static SettlementDialog instance;

    /**
     * Runs the whole checkout. Every check that fails returns before the order row is written.
     */
    class CheckoutActionListener implements ActionListener {
        @Override
        @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
        public void actionPerformed(ActionEvent e) {
            // Permission is checked first, so a refused user changes nothing.
            if (!PermissionCheckDialog.loadDialog(UserThronesEntity::getIsSettleAccounts)) {
                logger.info(String.format(I18n.t("无结算权限: %s"), Session.getUserName()));
                return;
            }
            // An approval by another user is recorded as the authorizer and logged.
            if (PermissionCheckDialog.getAuthUserId() != null && !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
                checkoutOrder.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
                Common.addOperateLog(1, "订单-结账", orderId, String.format(I18n.t("订单流水号【%s】"), checkoutOrder.getOrderCode()));
            }
            // A missing limit counts as zero, which turns the check off. Change equal to the limit
            // is refused too: with a limit of 100, a change of 100 is refused and 99.99 is
            // allowed.
            BigDecimal changeMaxAmount = Utils.ifNull(Session.getStoreSetting().getChangeMaxAmount(), BigDecimal.ZERO);
            if (changeMaxAmount.compareTo(BigDecimal.ZERO) == 1 && checkoutInfo.changeAmount.compareTo(changeMaxAmount) > -1) {
                MessageDialog.show(I18n.t("最大找零金额为【") + changeMaxAmount + "】元");
                logger.info(String.format(I18n.t("找零金额限制: %s"), "【" + changeMaxAmount + "】"));
                return;
            }
            BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount("");
            // An unpaid remainder is allowed only with company arrears or a deduction amount.
            if (Utils.greaterZero(surplusPayAmount) && checkoutInfo.companyId == null && checkoutInfo.deductionAmount.compareTo(BigDecimal.ZERO) == 0) {
                MessageDialog.show(I18n.t("还需要支付【") + surplusPayAmount + "】元");
                logger.info(String.format(I18n.t("结算金额不足: %s"), "【" + surplusPayAmount + "】"));
                return;
            } else if (FoodNewChoosePanel.isPartReturnFood && surplusPayAmount.compareTo(BigDecimal.ZERO) == -1) {
                MessageDialog.show(I18n.t("还需要支付【") + surplusPayAmount + "】元");
                logger.info(String.format(I18n.t("部分退菜金额不足: %s"), "【" + surplusPayAmount + "】"));
                return;
            }
            // Item quantities are only checked for fast-food checkout.
            if (checkoutInfo.checkoutType == 1) {
                BaseDto result = Common.checkItemFoodNum(orderItems, true);
                if (result.isError()) {
                    MessageDialog.show(result.getMsgString());
                    logger.info(String.format(I18n.t("结算估清提示: %s"), result.getMsgString()));
                    return;
                }
            }

            // The order is read again so that a checkout done from elsewhere is caught. With
            // anti-checkout on, a status above 1 is allowed.
            OrderEntity orderInfo = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
            if (orderInfo == null) {
                MessageDialog.show(I18n.t("未找到该订单"));
                logger.info(String.format(I18n.t("结账订单未找到: %s"), orderId));
                return;
            } else if (orderInfo.getStatus().compareTo(Utils.ONE) == 1 && !FoodNewChoosePanel.isAntiCheckout) {
                ConfirmDialog.prompt(I18n.t("错误! 订单已结账,或则已经被其他管理员操作<br>请在[报表]→[清单]中查看该订单的最终状态!"));
                fun.call();
                logger.info(String.format(I18n.t("订单已结账: %s"), orderId));
                dispose();
                return;
            } else
                try {
                    // Upload stays paused for the whole checkout. The finally block turns it back
                    // on for every return.
                    WorkTask.stopUpload();
                    logger.info(String.format("Checkout begins: %s", DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                    Date nowDate = new Date();
                    // The display runs in the pool so that the two-second wait does not block the
                    // dialog.
                    ThreadPool.execute(() -> {
                        ClientDisplay.sendData(String.valueOf(checkoutInfo.realPayAmount), "3", displayCheck);
                        try {
                            // 2秒后显示找零金额
                            Thread.sleep(2000L);
                            ClientDisplay.sendData(String.valueOf(checkoutInfo.changeAmount), "4", displayCheck);
                        } catch (InterruptedException e1) {
                            // The interrupt flag is set again so the pool thread can see it.
                            Thread.currentThread().interrupt();
                        }
                    });
                    // updateOrder carries only the fields to change and is written once, at the
                    // end. Any return before that write leaves the order row unsettled.
                    OrderEntity updateOrder = new OrderEntity();
                    updateOrder.setId(orderId);
                    updateOrder.setPayOrderId(orderId);
                    // shouldmoney includes the table service fee: 200 + 10 = 210.
                    updateOrder.setShouldmoney(checkoutInfo.orderTotalAmount.add(checkoutInfo.tableServiceFee));
                    updateOrder.setSmallchange(checkoutInfo.changeAmount);
                    updateOrder.setRealitymoney(checkoutInfo.getPayTotalAmount());
                    updateOrder.setTableServiceFee(checkoutInfo.tableServiceFee);
                    // The stored discount includes the wipe-zero amount: 15 + 0.6 = 15.6.
                    updateOrder.setDiscountAmount(checkoutInfo.getDiscountTotalAmount().add(checkoutInfo.wipeZeroAmount));
                    updateOrder.setDiscountInfoStr(checkoutInfo.getDiscountTotalAmountText());
                    updateOrder.setStatus(2);
                    updateOrder.setEmployeeId(Session.getUserId());
                    updateOrder.setSiteId(Session.getSiteId());
                    updateOrder.setCheckoutTime(nowDate);
                    updateOrder.setAuthorizerId(checkoutOrder.getAuthorizerId());
                    updateOrder.setStatisticsTime(Session.getStoreSetting().handleTimeToStatisticsTime(nowDate));
                    updateOrder.setRemarks(orderInfo.getRemarks());

                    // A negative should amount or a part return makes this order type 4. It takes
                    // the table and remark of the order named by returnRelatedId.
                    if (BigDecimal.ZERO.compareTo(checkoutInfo.shouldAmount) == 1 || FoodNewChoosePanel.isPartReturnFood) {
                        Integer returnRelatedId = checkoutOrder.getReturnRelatedId();
                        OrderEntity returnOrderEntity = GetSqlite.getOrderService().selectByPrimaryKey(returnRelatedId);
                        updateOrder.setOrderType(4);
                        updateOrder.setTableId(returnOrderEntity.getTableId());
                        updateOrder.setRemarks(String.format(I18n.t("部分退菜来源订单【%s】"), returnOrderEntity.getOrderCode()));
                    }

                    // These snapshots are taken before a union split rewrites updateOrder's
                    // amounts. The receipt prints the whole-bill figures from them.
                    BigDecimal finalOrderRealitymoney = updateOrder.getRealitymoney();
                    BigDecimal finalOrderTableServiceFee = updateOrder.getTableServiceFee();
                    BigDecimal finalOrderSmallchange = updateOrder.getSmallchange();
                    BigDecimal finalOrderDiscountAmount = updateOrder.getDiscountAmount();
                    String finalOrderDiscountInfoStr = updateOrder.getDiscountInfoStr();
                    // 汇总本单使用的优惠券ID
                    Optional<List<CheckoutCoupon>> infoUseCoupon = Optional.ofNullable(checkoutInfo.getUseCoupon());
                    List<String> couponList = new ArrayList<>();
                    if (infoUseCoupon.isPresent()) {
                        List<String> cList = infoUseCoupon.get().stream().map(c -> String.valueOf(Utils.initValue(c.getCouponId()))).collect(Collectors.toList());
                        couponList.addAll(cList);
                    }
                    if (Utils.isNotEmpty(selectedList)) {
                        couponList.addAll(selectedList.stream().filter(c -> Utils.initValue(c.getSelected())).map(c -> c.getWechatCoupon().getId().toString()).collect(Collectors.toList()));
                    }
                    // One id is stored as is, several are joined with commas, and an empty list
                    // leaves the field unset.
                    if (Utils.isNotEmpty(couponList) && couponList.size() > 1) {
                        String userCouponIds = couponList.stream().collect(Collectors.joining(","));
                        updateOrder.setUserCouponIds(userCouponIds);
                    } else if (Utils.isNotEmpty(couponList) && couponList.size() == 1) {
                        updateOrder.setUserCouponIds((couponList.get(0) + ""));
                    }
                    MemberOrderDto memberOrderDto = null;
                    if (memberInfo != null) {
                        updateOrder.setMemberId(memberInfo.getMemberId());
                        // Payment keys "12" and "16" need member verification: an SMS code when
                        // the setting is on and a phone number exists, otherwise the password.
                        if (checkoutInfo.payMethods.containsKey("12") || checkoutInfo.payMethods.containsKey("16")) {
                            isFlag = true;
                            if (Utils.ONE.equals(Session.getMemberSetting().getIsSendVerificationCode()) && Utils.isNotEmpty(memberInfo.getMemberPhone())) {
                                isFlag = false;
                                // isFlag stays false until the SMS dialog calls back. Only the key
                                // "12" path checks it below.
                                SendSmsVerifyDialog.loadDialog(flag -> {
                                    isFlag = flag;
                                }, memberInfo);
                            } else if (!PasswordCheckDialog.checkMemberPassword(memberInfo)) {
                                logger.info(String.format(I18n.t("会员验证密码错误: %s"), DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                                return;
                            }
                            if (checkoutInfo.payMethods.containsKey("16")) {
                                PaymentRecordEntity paymentRecordEntity = checkoutInfo.payMethods.get("16");
                                MemberIntegralRecordEntity integralRecord = new MemberIntegralRecordEntity();
                                integralRecord.setMemberId(memberInfo.getMemberId());
                                integralRecord.setLastOperateId(1);
                                integralRecord.setSourceId(orderId.toString());
                                integralRecord.setRecordCategory(13);
                                Integer integral = Utils.ZERO;
                                // Points are the exchange amount rounded up to whole points. A
                                // positive 12.3 gives 13 with record type 1; a negative −4.2 is
                                // negated to 5 with record type 0.
                                if (paymentRecordEntity.getMethodExchangeAmount().compareTo(BigDecimal.ZERO) == 1) {
                                    integral = paymentRecordEntity.getMethodExchangeAmount().setScale(0, BigDecimal.ROUND_UP).intValue();
                                    integralRecord.setRecordType(1);
                                } else {
                                    integral = paymentRecordEntity.getMethodExchangeAmount().multiply(BigDecimal.valueOf(-1)).setScale(0, BigDecimal.ROUND_UP).intValue();
                                    integralRecord.setRecordType(0);
                                }
                                integralRecord.setIntegral(integral);
                                if (FoodNewChoosePanel.isAntiCheckout) {
                                    integralRecord.setRemarks(String.format(I18n.t("反结账【%s】"), checkoutOrder.getOrderCode()));
                                } else {
                                    integralRecord.setRemarks("消费来源订单【" + checkoutOrder.getOrderCode() + "】");
                                }
                                BaseDto result = MemberSynchronized.memberIntegralAdjustment(integralRecord);
                                memberOrderDto = result.getObject(MemberOrderDto.class);
                                // Surplus points are worked out here as the member's loaded
                                // surplus minus the points used, e.g. 500 − 13 = 487, not taken
                                // from the response.
                                memberOrderDto.setSurplusIntegral(memberInfo.getSurplusIntegral().intValue() - integralRecord.getIntegral().intValue());
                                memberOrderDto.setTotalIntegral(memberOrderDto.getSurplusIntegral());
                                memberOrderDto.setCashingIntegral(integralRecord.getIntegral());
                                memberOrderDto.setBalanceAmount(memberInfo.getBalanceAmount());
                                memberOrderDto.setMemberName(memberInfo.getMemberName());
                                memberOrderDto.setCardNo(memberInfo.getCardNo());
                            }
                            if (checkoutInfo.payMethods.containsKey("12")) {
                                BigDecimal payAmount = checkoutInfo.getPayValue("12");
                                // A zero balance payment is also refused, with the same message.
                                if (!isFlag || payAmount.compareTo(BigDecimal.ZERO) == 0) {
                                    MessageDialog.show(I18n.t("会员结账，请发送验证码！"));
                                    logger.info(String.format(I18n.t("会员结账未发送验证码: %s"), DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                                    return;
                                }
                                MemberAccountRecordEntity accountRecord = new MemberAccountRecordEntity();
                                accountRecord.setMemberId(memberInfo.getMemberId());
                                accountRecord.setOrderId(orderId.toString());
                                accountRecord.setAmount(payAmount);
                                accountRecord.setWaterCode(checkoutOrder.getOrderCode());
                                accountRecord.setLastOperateId(Session.getUserId());
                                MemberSettingEntity memberSetting = Session.getMemberSetting();
                                Integer memberConsumeDeductType = memberSetting.getMemberConsumeDeductType();
                                // A member with a pay openid always uses deduct type 0, whatever
                                // the member setting says.
                                if (Utils.isNotEmpty(memberInfo.getPayOpenid())) {
                                    memberConsumeDeductType = 0;
                                }
                                BigDecimal memberConsumeDeductValue = memberSetting.getMemberConsumeDeductValue();
                                BigDecimal giveBalanceAmount = memberInfo.getGiveBalanceAmount();
                                // Recharge balance is the total balance minus the give balance. A
                                // total of 300 with 100 give leaves 200 recharge.
                                BigDecimal rechargeBalanceAmount = memberInfo.getBalanceAmount().subtract(giveBalanceAmount);
                                // The split is only worked out when the balance covers the
                                // payment. Otherwise the full recharge and give balances are
                                // recorded.
                                if (memberInfo.getBalanceAmount().compareTo(payAmount) >= 0) {
                                    switch (memberConsumeDeductType) {
                                        case 0:
                                            // Deduct type 0 splits by proportion: give balance ÷
                                            // total balance, rounded to 2 places, times
                                            // checkoutInfo.shouldAmount. The rest of payAmount
                                            // comes from the recharge balance. Example: give 100
                                            // and recharge 200 give 0.33; a should amount of 90
                                            // gives 29.70 from give, and a pay of 90 leaves 60.30
                                            // from recharge.
                                            accountRecord.setGiveBalancePay(BigDecimal.ZERO.compareTo(giveBalanceAmount) < 0 ? giveBalanceAmount.divide(rechargeBalanceAmount.add(giveBalanceAmount), 2, BigDecimal.ROUND_HALF_UP)
                                                    .multiply(checkoutInfo.shouldAmount) : BigDecimal.ZERO);
                                            accountRecord.setRechargeBalancePay(payAmount.subtract(accountRecord.getGiveBalancePay()));
                                            break;
                                        case 1:
                                            // Both parts must be set by the dialog callback before
                                            // the null check below. If either is still null,
                                            // checkout stops.
                                            OneselfSetMemberAmountDialog.loadDialog(callback -> {
                                                BigDecimal rechargeAmount = callback.getBigDecimal("rechargeBalance");
                                                BigDecimal giveAmount = callback.getBigDecimal("giveBalance");
                                                accountRecord.setRechargeBalancePay(rechargeAmount);
                                                accountRecord.setGiveBalancePay(giveAmount);
                                            }, memberInfo.getMemberName(), rechargeBalanceAmount, giveBalanceAmount, payAmount);
                                            if (accountRecord.getRechargeBalancePay() == null || accountRecord.getGiveBalancePay() == null) {
                                                MessageDialog.show(I18n.t("请先设置会员扣款金额！"));
                                                logger.info(String.format(I18n.t("会员结算未输入扣款金额: %s"), DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                                                return;
                                            }
                                            break;
                                        case 2:
                                            // With deduct value 1 the recharge balance is used
                                            // first, otherwise the give balance first. A pay of
                                            // 250 against a recharge balance of 200 takes 200 from
                                            // recharge and 50 from give.
                                            if (BigDecimal.ONE.compareTo(memberConsumeDeductValue) == 0) {
                                                if (payAmount.compareTo(rechargeBalanceAmount) > 0) {
                                                    accountRecord.setRechargeBalancePay(rechargeBalanceAmount);
                                                    accountRecord.setGiveBalancePay(payAmount.subtract(rechargeBalanceAmount));
                                                } else {
                                                    accountRecord.setRechargeBalancePay(payAmount);
                                                    accountRecord.setGiveBalancePay(BigDecimal.ZERO);
                                                }
                                            } else if (payAmount.compareTo(giveBalanceAmount) > 0) {
                                                accountRecord.setGiveBalancePay(giveBalanceAmount);
                                                accountRecord.setRechargeBalancePay(payAmount.subtract(giveBalanceAmount));
                                            } else {
                                                accountRecord.setGiveBalancePay(payAmount);
                                                accountRecord.setRechargeBalancePay(BigDecimal.ZERO);
                                            }
                                            break;
                                        case 3: // 设置会员设置减款比例
                                            BigDecimal consumeAmountRatio = memberSetting.getConsumeAmountRatio();
                                            // The give part is payAmount × ratio ÷ 100, half-up to
                                            // 2 places: 80 at 25 gives 20.00. Checkout stops if
                                            // the give part exceeds the give balance or the rest
                                            // exceeds the recharge balance.
                                            BigDecimal giveBalancePay = payAmount.multiply(consumeAmountRatio).divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_HALF_UP);
                                            accountRecord.setGiveBalancePay(giveBalancePay);
                                            if (giveBalancePay.compareTo(giveBalanceAmount) == 1) {
                                                MessageDialog.show(I18n.t("赠送金额按消费金额的比例扣款，赠送余额不足"));
                                                logger.info(String.format(I18n.t("赠送余额不足: %s"), DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                                                return;
                                            }
                                            BigDecimal rechargeBalancePay = payAmount.subtract(accountRecord.getGiveBalancePay());
                                            if (rechargeBalancePay.compareTo(rechargeBalanceAmount) == 1) {
                                                MessageDialog.show(I18n.t("赠送金额按消费金额的比例扣款，充值余额不足"));
                                                logger.info(String.format(I18n.t("充值余额不足: %s"), DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                                                return;
                                            }
                                            accountRecord.setRechargeBalancePay(rechargeBalancePay);
                                            break;
                                        // Any other deduct type leaves both parts unset.
                                        default:
                                            break;
                                    }
                                } else {
                                    accountRecord.setRechargeBalancePay(rechargeBalanceAmount);
                                    accountRecord.setGiveBalancePay(giveBalanceAmount);
                                }
                                accountRecord.setBeforeAmount(payAmount);
                                accountRecord.setPayOpenid(memberInfo.getPayOpenid());
                                accountRecord.setRemarks("消费来源订单【" + checkoutOrder.getOrderCode() + "】");
                                accountRecord.setSourceId(checkoutOrder.getOrderCode());
                                BaseDto result = MemberSynchronized.memberConsumption(accountRecord);
                                if (result.isError()) {
                                    VoiceTools.speakingText("会员储值扣款错误");
                                    ConfirmDialog.prompt(String.format(I18n.t("<html><p>会员扣款错误: 错误信息如下</p>%s<p></html>"), result.getMsgString()));
                                    logger.info(String.format(I18n.t("<html><p>会员扣款错误: 错误信息如下</p>%s<p></html>"), result.getMsgString()));
                                    return;
                                }
                                // The balance-payment response replaces memberOrderDto, so the
                                // points cashed by the "16" payment are carried over by hand.
                                Integer cashingIntegral = memberOrderDto == null ? null : memberOrderDto.getCashingIntegral();
                                memberOrderDto = result.getObject(MemberOrderDto.class);
                                memberOrderDto.setCashingIntegral(cashingIntegral);
                            }
                        }
                        HashMap<String, MemberOrderDto> hashMap = new HashMap<>();
                        checkoutInfo.payMethods.values().forEach(r -> {
                            // Every other payment with a non-zero amount, except key "12" and
                            // method −1, is also recorded against the member. payType is the
                            // method number plus one.
                            if (!Utils.parseInteger("12").equals(r.getPaymentMethod()) && !Integer.valueOf(-1).equals(r.getPaymentMethod()) && r.getPaymentAmount().compareTo(BigDecimal.ZERO) != 0) {
                                MemberAccountRecordEntity record = new MemberAccountRecordEntity();
                                record.setMemberId(memberInfo.getMemberId());
                                BigDecimal payAmount1 = r.getPaymentAmount();
                                // For methods 15 and 0 the change is taken off, so 100 paid with
                                // 12 change records 88.
                                if ((Utils.parseInteger("15").equals(r.getPaymentMethod()) || Utils.ZERO.equals(r.getPaymentMethod())) && Utils.greaterZero(checkoutInfo.changeAmount)) {
                                    payAmount1 = r.getPaymentAmount().subtract(checkoutInfo.changeAmount);
                                }
                                record.setPayType(r.getPaymentMethod() + 1);
                                record.setAmount(payAmount1);
                                record.setPayAmount(record.getAmount());
                                record.setRemarks("消费来源订单【" + checkoutOrder.getOrderCode() + "】");
                                record.setSourceId(checkoutOrder.getOrderCode());
                                record.setLastOperateId(Session.getUserId());
                                record.setWaterType(1);
                                record.setOrderId(orderId.toString());
                                record.setWaterCode(checkoutOrder.getOrderCode());
                                record.setBeforeAmount(record.getAmount());
                                record.setWaterCategory(13);
                                record.setPayOpenid(memberInfo.getPayOpenid());
                                if (("16").equals(String.valueOf(r.getPaymentMethod()))) {
                                    record.setIntegralAmount(BigDecimal.ZERO);
                                }
                                BaseDto result1 = MemberSynchronized.memberConsumptionModel(record);

                                MemberOrderDto memberOrder = result1.getObject(MemberOrderDto.class);
                                // Only one "memberOrder" entry is kept. The latest response is
                                // stored, with currentIntegral added up over all the methods
                                // recorded so far.
                                MemberOrderDto memberOrderMap = hashMap.get("memberOrder");
                                if(memberOrderMap!=null){
                                    Integer currentIntegral1 = memberOrder.getCurrentIntegral();
                                    memberOrder.setCurrentIntegral((memberOrderMap.getCurrentIntegral()+currentIntegral1));
                                }
                                hashMap.put("memberOrder",memberOrder);
                            }
                        });

                        // When a balance or points result also exists, the latest response is
                        // kept. Its cashing points and balance are restored from the earlier
                        // result, and its current points are added in, with null counting as 0.
                        if(hashMap.get("memberOrder")!=null && memberOrderDto!=null){
                            Integer cashingIntegral = memberOrderDto.getCashingIntegral();
                            BigDecimal balanceAmount = memberOrderDto.getBalanceAmount();
                            Integer currentIntegral = memberOrderDto.getCurrentIntegral()==null?0:memberOrderDto.getCurrentIntegral();
                            memberOrderDto = hashMap.get("memberOrder");
                            memberOrderDto.setCurrentIntegral((memberOrderDto.getCurrentIntegral()+currentIntegral));
                            memberOrderDto.setCashingIntegral(cashingIntegral);
                            memberOrderDto.setBalanceAmount(balanceAmount);
                        }else if(hashMap.get("memberOrder")!=null && memberOrderDto==null){
                            memberOrderDto = hashMap.get("memberOrder");
                            memberOrderDto.setBalanceAmount(memberInfo.getBalanceAmount());
                        }
                    }
                    if (catererDto != null) {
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
                        // The five subsidy amounts are taken as absolute values, so refunds and
                        // purchases add them the same way.
                        BigDecimal orgbt = queryResponse.getOrgbt().abs();
                        BigDecimal jdbt = queryResponse.getJdbt().abs();
                        BigDecimal sqbt = queryResponse.getSqbt().abs();
                        BigDecimal qtbt = queryResponse.getQtbt().abs();
                        BigDecimal qxbt = queryResponse.getQxbt().abs();
                        BigDecimal totalBt = jdbt.add(sqbt).add(qtbt).add(qxbt).add(orgbt);
                        if (BigDecimal.ZERO.compareTo(checkoutInfo.shouldAmount) == 1 || FoodNewChoosePanel.isPartReturnFood) {//退菜
                            if (queryResponse != null) {
                                request.setOldseq(queryResponse.getDcidcard());
                            }
                            request.setIsrefund(1);
                            request.setMoney1(payAmount.abs());
                            request.setMoney3(cashAmount.abs());
                            // On a refund every amount is an absolute value. Money2 is what is
                            // left of the payment after subsidies, Money1 (key "7") and Money3
                            // (cash).
                            request.setMoney2(checkoutInfo.realPayAmount.abs().subtract(totalBt.abs()).subtract(request.getMoney1()).subtract(request.getMoney3()));
                            request.setTotalbill(checkoutInfo.realPayAmount.abs());
                        } else {//下单
                            // The key "7" amount may not exceed the caterer account balance.
                            if (payAmount.compareTo(catererDto.getAccountBalance()) == 1) {
                                MessageDialog.show(I18n.t("助餐储值余额不足"));
                                logger.info(String.format(I18n.t("助餐储值余额不足: %s"), DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                                return;
                            }
                            request.setIsrefund(0);
                            // The merchant number is only sent when key "1" carries an amount and
                            // a MisPos config exists.
                            if (unitAmount.compareTo(BigDecimal.ZERO) == 1) {
                                MisPosConfigEntity misPosConfigEntity = GetSqlite.getMisPosConfigService().getConfig();
                                if (misPosConfigEntity != null) {
                                    request.setShh(misPosConfigEntity.getMno());
                                }
                            }
                            // totalbill is the payment less change, e.g. 65 − 5 = 60. Cash is
                            // counted without change, and Money2 is the rest. A totalbill of 60
                            // with subsidies 10, key "7" 20 and cash 15 gives Money2 = 15.
                            BigDecimal totalbill = checkoutInfo.realPayAmount.subtract(checkoutInfo.changeAmount);
                            request.setMoney1(payAmount);
                            request.setMoney3(cashAmount.subtract(checkoutInfo.changeAmount));
                            request.setMoney2(totalbill.subtract(totalBt).subtract(request.getMoney1()).subtract(request.getMoney3()));
                            request.setTotalbill(totalbill);
                        }
                        List<CatererHceDetail> catererHceDetails = new ArrayList<>();
                        // 跳过类型为5的项目，类型4记为"2"
                        for (CheckoutOrderItem orderItem : checkoutInfo.items) {
                            Integer itemType = orderItem.getItemType();
                            if (5 == itemType.intValue()) {
                                continue;
                            }
                            CatererHceDetail hceDetail = new CatererHceDetail();
                            hceDetail.setChce1107("1");
                            if (4 == itemType.intValue()) {
                                hceDetail.setChce1107("2");
                            }
                            hceDetail.setChce1106(orderItem.getPrice());
                            hceDetail.setChce1108(orderItem.getQuantity().abs().intValue());
                            // Line amounts use the absolute quantity, so a refund row of price 12
                            // and quantity −2 gives 24 with quantity 2.
                            hceDetail.setChce1110(orderItem.getPrice().multiply(orderItem.getQuantity().abs()));
                            hceDetail.setChce1111(orderItem.getFoodName());
                            catererHceDetails.add(hceDetail);
                        }
                        request.setHceDetail(catererHceDetails);
                        ResponseDto responseDto = null;
                        // With Config.isZhenjiang no remote consume call is made. A locally issued
                        // seq is used and the request itself is returned as the success data.
                        if (!Config.isZhenjiang) {
                            responseDto = MemberCatererSynchronized.consumeMember(request);
                        } else {
                            request.setSeq(MemberCatererSynchronized.findNextSeq());
                            responseDto = ResponseDto.success(request);
                        }
                        // A failure with no message is shown as a network error.
                        if (!responseDto.isSuccess()) {
                            String message = responseDto.getMessage();
                            if (Utils.isEmpty(message)) {
                                MessageDialog.show(I18n.t("网络连接异常"));
                                logger.info(String.format(I18n.t("助餐消费失败: %s"), I18n.t("网络连接异常")));
                                return;
                            }
                            MessageDialog.show(responseDto.getMessage());
                            logger.info(String.format(I18n.t("助餐消费失败: %s"), responseDto.getMessage()));
                            return;
                        }
                        // Every payment record is tied to the caterer id, and the order's siteId
                        // is replaced by it as well.
                        checkoutInfo.payMethods.values().forEach(r -> r.setPartyId(catererDto.getId()));
                        updateOrder.setSiteId(catererDto.getId());
                        CatererConsumeRequest consumeRequest = JSON.parseObject(JSON.toJSONString(responseDto.getData()), CatererConsumeRequest.class);
                        // The status stored here is read again when the receipt is built.
                        if (Config.isZhenjiang) {
                            catererDto.setStatus(5);
                        } else {
                            catererDto.setStatus(consumeRequest.getIsrefund());
                        }
                        // The reservation record starts as a JSON copy of the request; the fields
                        // below override it. Chce1020 is totalbill minus the subsidies, so 60 − 10
                        // = 50.
                        CatererReservationOrderDto reservationOrderDto = JSON.parseObject(JSON.toJSONString(request), CatererReservationOrderDto.class);
                        reservationOrderDto.setType(0);
                        reservationOrderDto.setIsrefund(request.getIsrefund());
                        reservationOrderDto.setOrderCode(orderInfo.getOrderCode());
                        reservationOrderDto.setChce1001(consumeRequest.getSeq());
                        reservationOrderDto.setChce1002(request.getCnname());
                        reservationOrderDto.setLevelId(catererDto.getLevelId());
                        reservationOrderDto.setChcp0123(request.getIdcard());
                        reservationOrderDto.setChcp0124(catererDto.getMobile());
                        reservationOrderDto.setChcp0125("11");
                        reservationOrderDto.setAxbe9999(selectConfig.getZoneCode());
                        reservationOrderDto.setAxbe9999Name(selectConfig.getZoneName());
                        reservationOrderDto.setHcx04axbe9999(queryResponse.getOrgid());
                        reservationOrderDto.setHcx04axbe9999Name(queryResponse.getOrgname());
                        reservationOrderDto.setChce1003("2");
                        reservationOrderDto.setChce1004(Utils.getMealTime());
                        reservationOrderDto.setChce1014(request.getTotalbill());
                        reservationOrderDto.setChce1015(totalBt);
                        reservationOrderDto.setChce1017(qxbt);
                        reservationOrderDto.setChce1018(jdbt);
                        reservationOrderDto.setChce1019(sqbt);
                        reservationOrderDto.setChce1020(request.getTotalbill().subtract(reservationOrderDto.getChce1015()));
                        reservationOrderDto.setChce1021(BigDecimal.ZERO);
                        reservationOrderDto.setChce1022("20");
                        reservationOrderDto.setChce1023(DateUtils.nowDate("yyyy-MM-dd"));
                        reservationOrderDto.setChce1028(orgbt);
                        reservationOrderDto.setAaae1030(request.getBz());
                        // The key "4" amount is credited to Alipay or WeChat by the method name.
                        // Any other name records neither.
                        if (scan.compareTo(BigDecimal.ZERO) == 1) {
                            String otherMethodName = scanPay.getOtherMethodName();
                            if ("支付宝".equalsIgnoreCase(otherMethodName)) {
                                reservationOrderDto.setZfbmoney(scan);
                            } else if ("微信".equalsIgnoreCase(otherMethodName)) {
                                reservationOrderDto.setWxmoney(scan);
                            }
                        }
                        List<CatererFoodDetailDto> catererFoodDetailDtos = new ArrayList<>();
                        String nowDateTime = DateUtils.nowDateTime();
                        reservationOrderDto.setCreateTime(nowDateTime);
                        reservationOrderDto.setUpdateTime(nowDateTime);
                        // Detail rows follow the same skip rule as above and link to the
                        // reservation through its seq.
                        for (CheckoutOrderItem orderItem : checkoutInfo.items) {
                            Integer itemType = orderItem.getItemType();
                            if (5 == itemType.intValue()) {
                                continue;
                            }
                            CatererFoodDetailDto detailDto = new CatererFoodDetailDto();
                            detailDto.setType("1");
                            if (4 == itemType.intValue()) {
                                detailDto.setType("2");
                            }
                            detailDto.setNumber(orderItem.getQuantity());
                            detailDto.setPrice(orderItem.getPrice());
                            detailDto.setAmount(orderItem.getAmount());
                            detailDto.setName(orderItem.getFoodName());
                            detailDto.setOrderId(reservationOrderDto.getChce1001());
                            detailDto.setItemId(orderItem.getItemId());
                            detailDto.setOrderType("0");
                            detailDto.setStatus(0);
                            detailDto.setCreateTime(nowDateTime);
                            detailDto.setUpdateTime(nowDateTime);
                            catererFoodDetailDtos.add(detailDto);
                        }
                        GetSqlite.getCatererReservationOrderService().batchInsertDetail(catererFoodDetailDtos);
                        GetSqlite.getCatererReservationOrderService().insert(reservationOrderDto);
                        logger.info(String.format(I18n.t("助餐消费完成: %s"), DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                    }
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
                    // Unselected WeChat coupons are skipped, because return only ends the lambda
                    // for that element.
                    if (Utils.isNotEmpty(selectedList)) {
                        selectedList.forEach(c -> {
                            if (!Utils.initValue(c.getSelected())) {
                                logger.info(String.format(I18n.t("优惠券未选择: %s"), DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                                return;
                            }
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
                    // 核销优惠券
                    if (Utils.isNotEmpty(witeOffList)) {
                        // All coupons are written off in one call. A failure stops checkout before
                        // the order is updated.
                        ServiceResult result = MemberCouponSynchronized.witeOffCoupon(witeOffList);
                        if (result.isFailure()) {
                            StringBuilder msgTxt = new StringBuilder("<html>");
                            msgTxt.append(result.getMsg());
                            msgTxt.append("</html>");
                            ConfirmDialog.prompt(msgTxt.toString());
                            logger.info(String.format(I18n.t("优惠券核销失败: %s"), result.getMsg()));
                            return;
                        }
                    }
                    // Company arrears sets status 5 and posts realitymoney to the company. If that
                    // fails, checkout stops.
                    if (checkoutInfo.companyId != null) {
                        updateOrder.setArrearsCompanyId(checkoutInfo.companyId);
                        updateOrder.setStatus(5);
                        BaseDto restDto = CompanyInfoSychronized.addOrderArrears(checkoutInfo.companyId, updateOrder.getRealitymoney());
                        if (restDto.isError()) {
                            ConfirmDialog.prompt(String.format(I18n.t("<html><p>添加单位挂账信息错误: 错误信息如下</p>%s<p></html>"), restDto.getMsgString()));
                            logger.info(String.format(I18n.t("单位挂账信息: %s"), restDto.getMsgString()));
                            return;
                        }
                    }
                    // This runs after the arrears step, so status 4 replaces 5 when both apply.
                    if (Utils.greaterZero(checkoutInfo.deductionAmount)) {
                        updateOrder.setStatus(4);
                    }
                    // Types 0, 3 and 4 settle a table, type 1 is fast food, and any other type
                    // goes the delivery way.
                    List<Integer> checkoutTypes = Arrays.asList(0, 3, 4);
                    JSONObject printOrderAddress = null;
                    if (checkoutTypes.contains(checkoutInfo.checkoutType)) {
                        // 更改桌台状态
                        int updateStatus = switchClearTable.isON() ? 0 : 5;
                        Integer clearTableId = checkoutOrder.getTableId();
                        if (checkoutInfo.checkoutType == 3) {
                            // For a union checkout (type 3), the main order and each union order
                            // share the payment. Each union order's share is the sum of its own
                            // item amounts divided by the sum of all items, kept to 4 places and
                            // rounded down. For example, 300 of 1000 gives 0.3000 and 1 of 3 gives
                            // 0.3333. If the item total is zero, divide throws
                            // ArithmeticException.
                            BigDecimal totalShouldAmount = orderItems.stream().map(OrderItemEntity::getAmount)
                                    .collect(Collectors.reducing(BigDecimal.ZERO, BigDecimal::add));
                            List<String> unionIds = new ArrayList<>();
                            for (OrderEntity unionOrder : unionOrders) {
                                Integer id = unionOrder.getId();
                                unionIds.add(String.valueOf(id));
                            }
                            // The main order's payUnionOrderIds lists only the union orders. The
                            // main id is added afterwards, so each union order's list names every
                            // other order, the main one included.
                            updateOrder.setPayUnionOrderIds(String.join(",", unionIds));
                            unionIds.add(Utils.toString(orderId));
                            Map<String, BigDecimal> statisticsMap = new HashMap<>();
                            Map<Integer, BigDecimal> percentageMap = new HashMap<>();
                            Map<Integer, Map<Integer, BigDecimal>> caleMap = new HashMap<>();
                            BigDecimal totalPercent = BigDecimal.ZERO;
                            for (OrderEntity unionOrder : unionOrders) {
                                BigDecimal shouldMoney = BigDecimal.ZERO;
                                BigDecimal discountAmount = BigDecimal.ZERO;
                                for (OrderItemEntity orderItem : orderItems) {
                                    Integer orderId = orderItem.getOrderId();
                                    if(unionOrder.getId().equals(orderId)){
                                        BigDecimal amount = orderItem.getAmount();
                                        shouldMoney = shouldMoney.add(amount);
                                        // Only items whose number1 equals 0 count toward the
                                        // discountable amount used by the whole-order rebate.
                                        boolean allowDiscount = Utils.ZERO.equals(orderItem.getNumber1());
                                        if(allowDiscount){
                                            discountAmount = discountAmount.add(amount);
                                        }
                                    }
                                }

                                List<CheckoutOrderItem> orderItemEntityList = new ArrayList<>();
                                for (CheckoutOrderItem item : checkoutInfo.items) {
                                    orderItemEntityList.add(item);
                                }
                                // The map is keyed by discount type number. It is read below with
                                // keys 0, 1, 2, 3, 5, 10–16 and 22; a missing key counts as zero.
                                Map<Integer, BigDecimal>calcGetDiscountAmountMap = checkoutInfo.calcGetDiscountAmount(orderItemEntityList);

                                BigDecimal percentage = shouldMoney.divide(totalShouldAmount, 4, BigDecimal.ROUND_DOWN);
                                percentageMap.put(unionOrder.getId(),percentage);
                                statisticsMap.put(String.valueOf(unionOrder.getId()),shouldMoney);
                                statisticsMap.put(unionOrder.getId() + "-discountAmount",discountAmount);
                                caleMap.put(unionOrder.getId(), calcGetDiscountAmountMap);
                                totalPercent.add(percentage);
                            }
                            // realitymoney starts at the whole payment, and each union order's
                            // real amount is taken off it. The main order keeps what is left: a
                            // payment of 500 with union orders at 120 and 80 leaves 300 for the
                            // main order.
                            BigDecimal realitymoney = finalOrderRealitymoney;
                            BigDecimal orderSmallchange = finalOrderSmallchange;
                            BigDecimal tableServiceFee = finalOrderTableServiceFee;
                            List<RowDataDto> discountTotalAmountJSON = checkoutInfo.getDiscountTotalAmountJSON();
                            OrderEntity unionOrder = null;
                            for (OrderEntity order : unionOrders) {
                                unionOrder = new OrderEntity();
                                unionOrder.setTableServiceFee(BigDecimal.ZERO);
                                unionOrder.setSmallchange(BigDecimal.ZERO);
                                Integer unionId = order.getId();
                                BigDecimal shouldAmount = statisticsMap.get(String.valueOf(unionId));
                                BigDecimal discountAmount = statisticsMap.get(unionId + "-discountAmount");//打折金额
                                Map<Integer, BigDecimal> decimalMap = caleMap.get(unionId);
                                BigDecimal realAmount = shouldAmount;
                                BigDecimal percentage = percentageMap.get(unionId);
                                if(Utils.isNotEmpty(discountTotalAmountJSON)){
                                    BigDecimal totalDiscountAmount = BigDecimal.ZERO;
                                    List<String> discontInfo = new ArrayList<>();
                                    for (RowDataDto rowDataDto : discountTotalAmountJSON) {
                                        String text = rowDataDto.getText();
                                        BigDecimal value = rowDataDto.getValue();
                                        BigDecimal finalValue = BigDecimal.ZERO;
                                        Boolean isAddDiscount = true;
                                        // Manual discount, whole-goods cash coupon, wipe-zero and
                                        // full-reduction texts are split by share, rounded down to
                                        // 2 places. A value of 20 at 0.3000 gives 6.00.
                                        if(text.contains("手动优惠:") || text.contains("全商品现金券:")||text.contains("抹零:")||text.contains("满减")){
                                            finalValue = value.multiply(percentage).setScale(2,BigDecimal.ROUND_DOWN);
                                        }else if(text.contains(App.DiscountName.manualRebateAmountName)){
                                            // 整单折扣,只在折扣部分上使用
                                            finalValue = discountAmount.subtract(discountAmount.multiply(checkoutInfo.manualRebate).divide(Utils.HUNDRED))
                                                    .setScale(2,BigDecimal.ROUND_DOWN);
                                        }else if(text.contains("免单:")){
                                            // A free-order share comes from the whole payment
                                            // snapshot, not from this order's own amount.
                                            finalValue = finalOrderRealitymoney.multiply(percentage).setScale(2,BigDecimal.ROUND_DOWN);
                                        }else if(text.contains("助餐等级优惠:")){
                                            BigDecimal discount22 = decimalMap.get(22) == null ? BigDecimal.ZERO : decimalMap.get(22);
                                            finalValue = discount22;
                                        }else if(text.contains("会员优惠:")){
                                            BigDecimal discount1 = decimalMap.get(2) == null ? BigDecimal.ZERO : decimalMap.get(2);
                                            BigDecimal discount2 = decimalMap.get(3) == null ? BigDecimal.ZERO : decimalMap.get(3);
                                            finalValue = discount1.add(discount2);
                                        }else if(text.contains("促销优惠:")||text.contains("销售优惠:")){
                                            BigDecimal discount1 = decimalMap.get(0) == null ? BigDecimal.ZERO : decimalMap.get(0);
                                            BigDecimal discount2 = decimalMap.get(1) == null ? BigDecimal.ZERO : decimalMap.get(1);
                                            BigDecimal discount3 = decimalMap.get(5) == null ? BigDecimal.ZERO : decimalMap.get(5);
                                            finalValue = discount1.add(discount2).add(discount3);
                                            // Promotion and sales discounts still add to
                                            // statisticsMap but stay out of this order's discount
                                            // text and discount total.
                                            isAddDiscount = false;
                                        }else{
                                            BigDecimal discount1 = decimalMap.get(10) == null ? BigDecimal.ZERO : decimalMap.get(10);
                                            BigDecimal discount2 = decimalMap.get(11) == null ? BigDecimal.ZERO : decimalMap.get(11);
                                            BigDecimal discount3 = decimalMap.get(12) == null ? BigDecimal.ZERO : decimalMap.get(12);
                                            BigDecimal discount4 = decimalMap.get(13) == null ? BigDecimal.ZERO : decimalMap.get(13);
                                            BigDecimal discount5 = decimalMap.get(14) == null ? BigDecimal.ZERO : decimalMap.get(14);
                                            BigDecimal discount6 = decimalMap.get(15) == null ? BigDecimal.ZERO : decimalMap.get(15);
                                            BigDecimal discount7 = decimalMap.get(16) == null ? BigDecimal.ZERO : decimalMap.get(16);
                                            finalValue = discount1.add(discount2).add(discount3).add(discount4).add(discount5).add(discount6).add(discount7);
                                        }
                                        // statisticsMap adds up the share of each discount text
                                        // handed to the union orders. The main order later gets
                                        // the full value minus that sum: 20 split as 6 and 4
                                        // leaves 10 for the main order.
                                        BigDecimal decimal = statisticsMap.get(text) == null?BigDecimal.ZERO:statisticsMap.get(text);
                                        decimal = decimal.add(finalValue);
                                        statisticsMap.put(text,decimal);
                                        if(isAddDiscount){
                                            discontInfo.add(text.concat(finalValue.toString()));
                                            totalDiscountAmount = totalDiscountAmount.add(finalValue);
                                        }
                                    }
                                    if(Utils.isNotEmpty(discontInfo)){
                                        unionOrder.setDiscountInfoStr(String.join(",",discontInfo));
                                    }
                                    unionOrder.setDiscountAmount(totalDiscountAmount);
                                    realAmount = realAmount.subtract(totalDiscountAmount);
                                }else{
                                    unionOrder.setDiscountAmount(BigDecimal.ZERO);
                                }
                                // Service fee and change shares are rounded down per union order,
                                // and the main order keeps the remainder. A fee of 10 at 0.3333
                                // gives 3.33 here.
                                if(tableServiceFee.compareTo(BigDecimal.ZERO)==1){
                                    BigDecimal serviceFee = tableServiceFee.multiply(percentage).setScale(2, BigDecimal.ROUND_DOWN);
                                    unionOrder.setTableServiceFee(serviceFee);
                                    BigDecimal decimal = statisticsMap.get("serviceFee") == null?BigDecimal.ZERO:statisticsMap.get("serviceFee");
                                    decimal = decimal.add(serviceFee);
                                    statisticsMap.put("serviceFee",decimal);
                                    realAmount = realAmount.add(serviceFee);
                                }
                                if(orderSmallchange.compareTo(BigDecimal.ZERO)==1){
                                    BigDecimal change = orderSmallchange.multiply(percentage).setScale(2, BigDecimal.ROUND_DOWN);
                                    unionOrder.setSmallchange(change);
                                    BigDecimal decimal = statisticsMap.get("smallchange") == null?BigDecimal.ZERO:statisticsMap.get("smallchange");
                                    decimal = decimal.add(change);
                                    statisticsMap.put("smallchange",decimal);
                                    // Change given back lowers the real amount charged to this
                                    // union order.
                                    realAmount = realAmount.subtract(change);
                                }
                                String payUnionOrderIds = String.join(",", unionIds.stream().filter(id -> !id.equals(order.getId().toString())).collect(Collectors.toList()));
                                unionOrder.setId(unionId);
                                unionOrder.setStatus(2);
                                // shouldmoney for a union order is its item sum plus its service
                                // fee share.
                                unionOrder.setShouldmoney(shouldAmount.add(unionOrder.getTableServiceFee()));
                                realitymoney = realitymoney.subtract(realAmount);
                                unionOrder.setRealitymoney(realAmount);
                                unionOrder.setPayUnionOrderIds(payUnionOrderIds);
                                unionOrder.setPayOrderId(orderId);
                                unionOrder.setCheckoutTime(updateOrder.getCheckoutTime());
                                unionOrder.setStatisticsTime(updateOrder.getStatisticsTime());
                                unionOrder.setEmployeeId(updateOrder.getEmployeeId());
                                unionOrder.setSiteId(updateOrder.getSiteId());
                                // A deduction amount sets status 4 before company arrears is
                                // checked, so 4 wins when both apply, the same as on the main
                                // order.
                                if (Utils.greaterZero(checkoutInfo.deductionAmount)) {
                                    unionOrder.setStatus(4);
                                } else if (checkoutInfo.companyId != null) {
                                    unionOrder.setArrearsCompanyId(checkoutInfo.companyId);
                                    unionOrder.setStatus(5);
                                }
                                // The main order's amounts are worked out again on every pass.
                                // Only the values after the last union order are final, because
                                // statisticsMap holds the running totals by then.
                                BigDecimal updateShouldAmount = BigDecimal.ZERO;
                                for (OrderItemEntity orderItem : orderItems) {
                                    if(updateOrder.getId().equals(orderItem.getOrderId())){
                                        BigDecimal amount = orderItem.getAmount();
                                        updateShouldAmount = updateShouldAmount.add(amount);
                                    }
                                }
                                if(Utils.isNotEmpty(discountTotalAmountJSON)){
                                    BigDecimal totalDiscountAmount = BigDecimal.ZERO;
                                    List<String> discontInfo = new ArrayList<>();
                                    for (RowDataDto rowDataDto : discountTotalAmountJSON) {
                                        String text = rowDataDto.getText();
                                        BigDecimal value = rowDataDto.getValue();
                                        BigDecimal decimal = statisticsMap.get(text);
                                        BigDecimal finalValue = value.subtract(decimal);
                                        // Promotion and sales texts are left out of the main
                                        // order's discount text and total. An empty list writes
                                        // "", replacing the text set earlier.
                                        if (!(text.contains("促销优惠:")||text.contains("销售优惠:"))) {
                                            totalDiscountAmount = totalDiscountAmount.add(finalValue);
                                            discontInfo.add(text.concat(finalValue.toString()));
                                        }
                                    }
                                    if(Utils.isNotEmpty(discontInfo)){
                                        updateOrder.setDiscountInfoStr(String.join(",",discontInfo));
                                    }else{
                                        updateOrder.setDiscountInfoStr("");
                                    }
                                    updateOrder.setDiscountAmount(totalDiscountAmount);
                                }
                                if(tableServiceFee.compareTo(BigDecimal.ZERO)==1){
                                    // The "serviceFee" and "smallchange" entries exist here
                                    // because they were filled above under the same
                                    // greater-than-zero condition.
                                    BigDecimal decimal = statisticsMap.get("serviceFee");
                                    updateOrder.setTableServiceFee(tableServiceFee.subtract(decimal));
                                }
                                if(orderSmallchange.compareTo(BigDecimal.ZERO)==1){
                                    BigDecimal decimal = statisticsMap.get("smallchange");
                                    updateOrder.setSmallchange(orderSmallchange.subtract(decimal));
                                }
                                updateOrder.setShouldmoney(updateShouldAmount.add(updateOrder.getTableServiceFee()));
                                updateOrder.setRealitymoney(realitymoney);
                                // Each union order is written and its items set to status 3 as
                                // soon as its share is known.
                                GetSqlite.getOrderService().updateByPrimaryKey(unionOrder);
                                GetSqlite.getOrderItemService().changeOrderItemStatus(unionOrder.getId(),3);
                            }
                            //并台主桌状态
                            GetSqlite.getShopTableService().updateJoinTableAndStatus(tableInfo.getJoinTableId(),updateStatus);
                            JSONArray jsonArray = new JSONArray();
                            jsonArray.add(tableInfo.getJoinTableId());
                            ScanCodeOrder.pcMergeTable(jsonArray,1);
                            clearTableId = null;
                        } else if (checkoutInfo.checkoutType == 4) {
                            // If the table is its own join table, only its status changes.
                            // Otherwise the order moves to the join table. With clearing on and
                            // bar mode off, this table is deleted; if exactly one table with
                            // operateStatus 2 remains in the group, the main table is reset.
                            if (tableInfo.getId().equals(tableInfo.getJoinTableId())) {
                                GetSqlite.getShopTableService().changeTableStauts(checkoutOrder.getTableId(), updateStatus);
                            } else {
                                updateOrder.setTableId(tableInfo.getJoinTableId());
                                if (switchClearTable.isON() && Utils.ZERO.equals(Session.getStoreSetting().getIsBarMode())) {
                                    // 删除当前台位
                                    GetSqlite.getShopTableService().deleted(tableInfo.getId());
                                    Map<String, Object> params = Utils.getMap("operateStatus", 2);
                                    params.put("joinTableId", tableInfo.getJoinTableId());
                                    List<ShopTableEntity> untionTables = GetSqlite.getShopTableService().selectByParams(params);
                                    Integer mainTable = null;
                                    if (untionTables.size() == 1) {
                                        // 主台位还原
                                        ShopTableEntity updateTable = new ShopTableEntity();
                                        updateTable.setId(tableInfo.getJoinTableId());
                                        updateTable.setOperateStatus(0);
                                        // joinTableId −999 together with operateStatus 0 is what
                                        // marks the main table as no longer joined.
                                        updateTable.setJoinTableId(-999);
                                        GetSqlite.getShopTableService().updateByPrimaryKey(updateTable);
                                        mainTable = 1;
                                    }
                                    ScanCodeOrder.pcBreakUpTable(tableInfo.getJoinTableId(), tableInfo.getTitle(), 1, mainTable);
                                    clearTableId = null;
                                }
                            }
                        }
                        if (clearTableId != null) {
                            GetSqlite.getShopTableService().changeTableStauts(checkoutOrder.getTableId(), updateStatus);
                        }
                        // The table is always reported to scan-code ordering after a table
                        // checkout.
                        ScanCodeOrder.DineInScanCodeOrder(Session.getShopId(), checkoutOrder.getTableId());
                        if (Utils.isNotEmpty(checkoutOrder.getExternalId())) {
                            // Anti-checkout reports 1 with no state; a normal checkout reports 2
                            // with "3".
                            ScanCodeOrder.orderCallBack(checkoutOrder.getExternalId(), FoodNewChoosePanel.isAntiCheckout ? 1 : 2,
                                    FoodNewChoosePanel.isAntiCheckout ? null : "3", null);
                        }
                        // 快餐
                    } else if (checkoutInfo.checkoutType == 1) {
                        // 反结账、部分退菜时不打印
                        if (!FoodNewChoosePanel.isAntiCheckout && !FoodNewChoosePanel.isPartReturnFood) {
                            // 快餐堂食下,加标记为打包
                            if (switchPack.isON()) {
                                // Each item's JSON remark gets "打包": "0", keeping key order. A
                                // remark that is not JSON is replaced by the new object.
                                for (OrderItemEntity orderItem : orderItems) {
                                    String itemRemark = orderItem.getRemark();
                                    JSONObject remarkObj = new JSONObject();
                                    if (Utils.isJSONObject(itemRemark)) {
                                        remarkObj = JSON.parseObject(itemRemark, Feature.OrderedField);
                                    }
                                    remarkObj.put("打包", "0");
                                    orderItem.setRemark(JSON.toJSONString(remarkObj));
                                }
                                updateOrder.setRemarks((Utils.isNotEmpty(updateOrder.getRemarks()) ? updateOrder.getRemarks() + "，" : "") + "打包");
                            }
                            // The kitchen print gets the same orderItems, with the pack marks
                            // added.
                            Print.printKitchen("快餐点单", checkoutInfo.printTitle, orderInfo, orderItems);
                        }
                        // 外卖
                    } else {
                        // The address row is read by order id.
                        OrderAddressEntity orderAddress = GetSqlite.getOrderAddressService().selectByPrimaryKey(orderId);
                        // A non-empty addressId is checked out on Meituan first. If that fails,
                        // checkout stops.
                        if (Utils.isNotEmpty(orderAddress.getAddressId())) {
                            // 美团外卖直接结账
                            BaseDto result = MeituanSynchronized.OrderCheckout(orderAddress.getAddressId());
                            if (result.isError()) {
                                ConfirmDialog.prompt(I18n.t(  result.getMsg()+",结算失败-"+  result.getMsgString()));
                                logger.info(String.format(I18n.t("外卖结算失败: %s"), result.getMsgString()));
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
                        // The delivery receipt title becomes the recipient's name.
                        checkoutInfo.printTitle = orderAddress.getName();
                        printOrderAddress = new JSONObject();
                        printOrderAddress.put("name", orderAddress.getName());
                        printOrderAddress.put("address", orderAddress.getGiveAddress());
                        printOrderAddress.put("phone", orderAddress.getPhone());
                    }
                    // 开启钱箱
                    if (checkBox && (checkoutInfo.payMethods.containsKey("0") || unCashCheckout)) {//现金支付
                        SwingUtilities.invokeLater(() -> {
                            PrintBox.openBox();
                        });
                        logger.info(String.format(I18n.t("钱箱开启完成: %s"), DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                    }
                    if (FoodNewChoosePanel.isAntiCheckout) {
                        // 反结账
                        updateOrder.setBackOrderCount(Utils.ONE);
                        // Anti-checkout gives every order in payUnionOrderIds a back-order count
                        // of 1 and a real amount of zero. Each one points back to this order and
                        // gets the full id list. A list with a single id has no comma and is
                        // parsed on its own.
                        String payUnionOrderIds = checkoutOrder.getPayUnionOrderIds();
                        if (Utils.isNotEmpty(payUnionOrderIds)) {
                            List<Integer> orderIds = new ArrayList<>();
                            if (Utils.isNotEmpty(payUnionOrderIds) && payUnionOrderIds.contains(",")) orderIds = Arrays.stream(payUnionOrderIds.split(",")).map(v -> Utils.parseInteger(v)).collect(Collectors.toList());
                            else if (Utils.isNotEmpty(payUnionOrderIds)) orderIds.add(Utils.parseInteger(payUnionOrderIds));

                            String join = StringUtils.join(orderIds, ",");
                            for (Integer id : orderIds) {
                                OrderEntity orderEntity = new OrderEntity();
                                orderEntity.setId(id);
                                orderEntity.setBackOrderCount(Utils.ONE);
                                orderEntity.setPayOrderId(orderId);
                                orderEntity.setPayUnionOrderIds(join);
                                orderEntity.setRealitymoney(BigDecimal.ZERO);
                                GetSqlite.getOrderService().updateByPrimaryKey(orderEntity);
                            }
                        }
                        logger.info(String.format(I18n.t("反结账完成: %s"), DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                    }
                    // 异步发送优惠券
                    ThreadPool.execute(() -> MemberCouponSynchronized.couponSend(updateOrder));
                    // The taste-discount setting defaults to true when the property is absent.
                    boolean isTasteDiscount = Boolean.valueOf(ConfigProperties.getProperty(ConfigPropertiesType.OPEN_TASTE_DISCOUNT.toString(), Boolean.TRUE.toString()));
                    // toMap throws IllegalStateException if two order items share an id.
                    Map<Integer, OrderItemEntity> orderItemsMap = orderItems.stream().collect(Collectors.toMap(OrderItemEntity::getId, item -> item));
                    Map<Integer, CheckoutOrderItem> itemsMap = new HashMap<>();
                    Map<Integer, List<CheckoutOrderItem>> itemListMap = new HashMap<>();
                    checkoutInfo.items.forEach(item -> {
                        OrderItemEntity itemEntity = new OrderItemEntity();
                        CheckoutDiscountType optimumPlan = item.getOptimumPlan();
                        OrderItemEntity orderItemEntity = orderItemsMap.get(item.getItemId());
                        if (optimumPlan != null) {
                            BigDecimal addCost = BigDecimal.ZERO;
                            if (orderItemEntity != null) {
                                addCost = orderItemEntity.getAddCost();
                            }
                            // The add cost is taken off the preferential price when taste discount
                            // is on, or when the plan type is 3: 30 − 5 = 25. Otherwise the
                            // preferential price is kept as is.
                            if (isTasteDiscount) {
                                itemEntity.setPrice(optimumPlan.getPreferentialPrice().subtract(addCost));
                            } else if (3 == optimumPlan.getType()) {
                                itemEntity.setPrice(optimumPlan.getPreferentialPrice().subtract(addCost));
                            } else {
                                itemEntity.setPrice(optimumPlan.getPreferentialPrice());
                            }
                        }
                        itemEntity.setId(item.getItemId());
                        itemEntity.setAmount(item.getAmount());
                        itemEntity.setOrderId(item.getOrderId());
                        // Item id 0 marks an item not yet saved. Its order item is inserted as a
                        // new row with the id cleared; all other items get a partial update.
                        if(Utils.ZERO.equals(item.getItemId())){
                            orderItemEntity.setId(null);
                            GetSqlite.getOrderItemService().saveOrderItem(orderItemEntity);
                        }else{
                            GetSqlite.getOrderItemService().updateByOrderId(itemEntity);
                        }
                        // One order item can be split over several checkout rows with different
                        // plans, so the rows are grouped by item id.
                        itemsMap.put(item.getItemId(), item);
                        List<CheckoutOrderItem> list = itemListMap.get(item.getItemId());
                        if (list == null) {
                            list = new ArrayList<>();
                            itemListMap.put(item.getItemId(), list);
                        }
                        list.add(item);
                    });
                    // Only items without a discount plan or union are handled here. A null
                    // discountObj counts as "[]", and for duplicate ids the first is kept.
                    Map<Integer, String> discountObjVal = orderItems.stream()
                            .filter(i -> i.getDiscountPlanId() == null && i.getDiscountUnionId() == null)
                            .collect(Collectors.toMap(OrderItemEntity::getId, i -> Utils.ifNull(i.getDiscountObj(), "[]"), (s, s2) -> s));
                    Map<Integer, List<DiscountObjDto>> finalDiscountObjVal = new HashMap<>();
                    // 需要移除的折扣类型
                    List<Integer> removeDiscountType = Arrays.asList(0, 4, 5, 6, 9, 21);
                    for (Integer itemId : discountObjVal.keySet()) {
                        String itemDiscountObjCopy = discountObjVal.getOrDefault(itemId, "[]");
                        // 有些项目不是标准json格式化
                        if (itemDiscountObjCopy.startsWith("{")) itemDiscountObjCopy = String.format("[%s]", itemDiscountObjCopy);
                        List<DiscountObjDto> discountObjs = JSON.parseArray(itemDiscountObjCopy, DiscountObjDto.class) == null ? new ArrayList<>()
                                : JSON.parseArray(itemDiscountObjCopy, DiscountObjDto.class);
                        // The removed types are rebuilt from the optimum plans below, so they are
                        // not counted twice.
                        if (Utils.isNotEmpty(discountObjs)) discountObjs.removeIf(d -> removeDiscountType.contains(d.getType()));
                        List<CheckoutOrderItem> items = itemListMap.get(itemId);
                        if (items != null) {
                            Map<Integer, DiscountObjDto> discountObjDtoMap = new HashMap<>();
                            for (CheckoutOrderItem item : items) {
                                // Plans of the same type are added together. Rows of type 3 with
                                // quantities 1 and 2 and amounts 4.00 and 8.00 become one entry: 3
                                // and 12.00.
                                CheckoutDiscountType plan = item.getOptimumPlan();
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
                                if (Utils.greaterZero(item.getCouponAmount())) {
                                    // 现金券类型140
                                    Integer couponType = 140;
                                    DiscountObjDto disObj = discountObjDtoMap.get(couponType);
                                    if (disObj == null) {
                                        disObj = new DiscountObjDto();
                                        disObj.setType(couponType);
                                        disObj.setQuantity(BigDecimal.ZERO);
                                        disObj.setTotalAmount(BigDecimal.ZERO);
                                        discountObjDtoMap.put(couponType, disObj);
                                    }
                                    disObj.setQuantity(disObj.getQuantity().add(item.getQuantity()));
                                    disObj.setTotalAmount(disObj.getTotalAmount().add(item.getCouponAmount()));
                                }
                            }
                            discountObjs.addAll(discountObjDtoMap.values());
                        }
                        // Items left with no discount entries are not written, so their stored
                        // discountObj is kept.
                        if(Utils.isNotEmpty(discountObjs)){
                            finalDiscountObjVal.put(itemId, discountObjs);
                        }
                    }
                    logger.info(String.format(I18n.t("折扣计算完成: %s"), DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                    // When a deduction amount exists, every entry is run through discountHandle
                    // with the item's original and current price. An entry whose order item cannot
                    // be found is skipped.
                    if (Utils.greaterZero(checkoutInfo.deductionAmount)) {
                        finalDiscountObjVal.forEach((itemId, discountObjs) -> {
                            Optional<OrderItemEntity> findItem = orderItems.stream().filter(i -> i.getId().equals(itemId)).findFirst();
                            if (!findItem.isPresent()) {
                                logger.info(String.format(I18n.t("免单校验失败: %s"), "未找到对应订单"));
                                return;
                            }
                            discountObjs.stream().forEach(d -> discountHandle(d, findItem.get().getOriginalPrice(), findItem.get()
                                    .getPrice()));
                        });
                        orderItems.forEach(i -> {
                            if (i.getDiscountPlanId() != null || i.getDiscountUnionId() != null) {
                                String discountObjCopy = i.getDiscountObj();
                                // 有些项目不是标准json格式化
                                if (discountObjCopy.startsWith("{")) discountObjCopy = String.format("[%s]", discountObjCopy);
                                List<DiscountObjDto> discountObjs = JSON.parseArray(discountObjCopy, DiscountObjDto.class);
                                if (discountObjs.size() > 0) {
                                    discountObjs.stream().forEach(d -> discountHandle(d, i.getOriginalPrice(), i.getPrice()));
                                    // 将计算好的结果赋值给finalDiscountObjVal
                                    finalDiscountObjVal.put(i.getId(),discountObjs);
                                }
                            }
                        });
                        logger.info(String.format(I18n.t("免单记录完成: %s"), DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                    }
                    // 计算点单员的提成
                    if (checkoutOrder.getWaiterEmployeeId() != null && updateOrder.getStatus()
                            .intValue() != 4) {
                        List<EmployeeCommissionEntity> employeeCommissionList = calcEmployeeCommission(
                                finalDiscountObjVal, nowDate);
                        if (employeeCommissionList.size() > 0) {
                            GetSqlite.getEmployeeCommissionService()
                                    .insertList(employeeCommissionList);
                        }
                    }
                    // Discount objects are stored as JSON per item, then every item of this order
                    // is set to status 3.
                    finalDiscountObjVal.forEach((k, v) -> GetSqlite.getOrderItemService().updateItemDiscountObj(k, JSON.toJSONString(v)));
                    GetSqlite.getOrderItemService().changeOrderItemStatus(orderId,3);
                    logger.info(String.format(I18n.t("订单项状态更新完成: %s"), DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                    // A normal checkout records sales as type 0 here. A part return records type 1
                    // further down.
                    if (!FoodNewChoosePanel.isPartReturnFood)
                        ThreadPool.execute(() -> {
                            List<GoodsSalesEntity> goodsSalesList = Common.createGoodsSalesList(0, orderItems, checkoutOrder.getOrderCode());
                            GetSqlite.getGoodsSalesService().insertList(goodsSalesList);
                        });
                    // Payment records are built from updateOrder after all splits, so they see its
                    // final amounts.
                    Map<String, BigDecimal> paymentInfo = paymentRecordCreate(updateOrder);
                    if (switchPrintOrder.isON()) {
                        if (catererDto != null) {
                            BigDecimal balanceAmount = BigDecimal.ZERO;
                            if (memberOrderDto != null) {
                                balanceAmount = memberOrderDto.getBalanceAmount();
                            }
                            // For a caterer, memberOrderDto is replaced. Name and card are masked,
                            // and the masked id card goes into the phone field.
                            memberOrderDto = new MemberOrderDto();
                            memberOrderDto.setMemberName(Utils.desensitizeName(catererDto.getUserName()));
                            memberOrderDto.setCardNo(Utils.desensitizeName(catererDto.getCardNo()));
                            BigDecimal payValue = checkoutInfo.getPayValue("7");
                            // A part return adds the absolute key "7" amount back to the balance.
                            // Wuxi subtracts it, and other setups keep the member result's balance
                            // or zero.
                            if(FoodNewChoosePanel.isPartReturnFood){
                                memberOrderDto.setBalanceAmount(catererDto.getAccountBalance().add(payValue.abs()));
                            }else{
                                if(Config.isWuxi){
                                    memberOrderDto.setBalanceAmount(catererDto.getAccountBalance().subtract(payValue));
                                }else{
                                    memberOrderDto.setBalanceAmount(balanceAmount);
                                }
                            }
                            memberOrderDto.setMemberPhone(Utils.desensitizeIDCard(catererDto.getIdCard()));
                            if(catererDto.getStatus().intValue() > 0){
                                memberOrderDto.setTotalIntegral(catererDto.getStatus());
                                memberOrderDto.setCurrentIntegral(5);
                            }
                            memberOrderDto.setType(1);
                            if(Config.isWuxi){
                                MemberCatererSynchronized.catererFind(catererDto.getId());
                            }
                        }
                        // The print thread gets the copy, not memberOrderDto itself.
                        MemberOrderDto memberOrderDtoCopy = Utils.deepCopy(memberOrderDto, MemberOrderDto.class);
                        ThreadPool.execute(() -> {
                            logger.info(String.format(I18n.t("小票打印开始: %s"), DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                            try {
                                // Items are read again from the database. The amounts come from
                                // the snapshots taken before any union split.
                                Print.accountsPanel(memberOrderDtoCopy, Common.getDicountInfoMap(finalOrderDiscountInfoStr), checkoutOrder.getOrderCode(), AccountsEnum.checkout, finalOrderRealitymoney.doubleValue(), updateOrder.getCheckoutTime(), checkoutInfo.printTitle + "/" + checkoutOrder.getMealsNumber(), finalOrderSmallchange.doubleValue(), finalOrderRealitymoney.doubleValue(), GetSqlite.getOrderItemService().selectByOrderId(orderId), paymentInfo, updateOrder.getRemarks(), Utils.toString(finalOrderTableServiceFee), null, checkoutOrder.getCreateTime());
                                logger.info(String.format("小票打印完成: %s", DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                            } catch (Exception e1) {
                                Common.outputErrorLog(e1);
                                ConfirmDialog.prompt(I18n.t("<html>订单打印结算单发生了错误!<br/>如需重新打印请转至<br/>[报表]→[清单]→补打小票</html>"));
                            }
                        });
                    }
                    logger.debug(String.format(I18n.t("订单更新前检查: orderId=%s, checkoutTime=%s, discountAmount=%s, status=%s, isServer=%s"),
                            updateOrder.getId(), updateOrder.getCheckoutTime(), updateOrder.getDiscountAmount(), updateOrder.getStatus(), SystemInfo.getisServer()));
                    // This is the single write that settles the main order.
                    GetSqlite.getOrderService().updateByPrimaryKey(updateOrder);
                    logger.info(String.format(I18n.t("结账成功: %s"), DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                    MessageDialog.show(I18n.t("结账成功！"));
                    if (checkoutInfo.checkoutType == 1) {
                        ThreadPool.execute(() -> CheckoutPromptDialog.loadDialog(updateOrder));
                    }
                    // 会员的零钱包 充值
                    if (memberInfo != null && Utils.ONE.equals(Session.getMemberSetting().getIsOpenCoinPurse()) && checkoutInfo.changeAmount.compareTo(BigDecimal.ZERO) > 0) {
                        boolean show = ConfirmDialog.show(I18n.t("零钱包提示"), "是否启用零钱包功能，把找零金额充值到会员卡中？");
                        if (show) {
                            ThreadPool.execute(() -> {
                                MemberAccountRecordEntity recordEntity = new MemberAccountRecordEntity();
                                recordEntity.setOrderId(orderId.toString());
                                recordEntity.setMemberId(memberInfo.getMemberId());
                                recordEntity.setRemarks("会员零钱包");
                                recordEntity.setAmount(checkoutInfo.changeAmount);
                                recordEntity.setPayAmount(recordEntity.getAmount());
                                recordEntity.setGiveBalancePay(BigDecimal.ZERO);
                                recordEntity.setRechargeBalancePay(recordEntity.getAmount());
                                recordEntity.setPayType(Utils.ONE);
                                BaseDto baseDto = MemberSynchronized.memberRecharge(recordEntity, BigDecimal.ZERO, Utils.ZERO, BigDecimal.ZERO, null);
                                if (baseDto.isSuccess()) {
                                    MessageDialog.show(I18n.t("会员零钱包充值成功"));
                                    Printer.memberRecharge(memberInfo.getCardNo(), memberInfo.getMemberName(),
                                            BigDecimal.ZERO, recordEntity.getAmount(),
                                            BigDecimal.ZERO, BigDecimal.ZERO, recordEntity.getAmount(),
                                            new Date(), Common.PAY_MOTHOD_TEXT.get(0), recordEntity.getRemarks());
                                } else {
                                    MessageDialog.show(baseDto.getMsg().toString());
                                }
                            });

                        }
                    }
                    if (FoodNewChoosePanel.isPartReturnFood) {
                        ThreadPool.execute(() -> {
                            List<GoodsSalesEntity> goodsSalesList = Common.createGoodsSalesList(1, orderItems, checkoutOrder.getOrderCode());
                            GetSqlite.getGoodsSalesService().insertList(goodsSalesList);
                            // 退菜时原订单已经开发票的逻辑
                            if (Utils.ONE.equals(orderInfo.getInvoiceStatus())) {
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
                    // Early returns above leave these flags set, so a retried checkout runs in the
                    // same mode.
                    FoodNewChoosePanel.isPartReturnFood = false;
                    FoodNewChoosePanel.isAntiCheckout = false;
                    // FoodChoosePanel's flag is only cleared for order type 0.
                    if(Utils.ZERO.equals(orderInfo.getOrderType())){
                        FoodChoosePanel.isAntiCheckout = false;
                    }
                    // The dialog closes before the callback refreshes the caller.
                    dispose();
                    fun.call();
                    logger.info(String.format("Checkout end: %s", DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                    // In bar mode a type 0 order reopens a fresh order at the same table.
                    // autoBrandCode falls back to the order id.
                    if(Utils.ONE.equals(Session.getStoreSetting().getIsBarMode()) && Utils.ZERO.equals(orderInfo.getOrderType())){
                        OrderEntity openOrder = new OrderEntity();
                        openOrder.setTableId(orderInfo.getTableId());
                        openOrder.setMealsNumber(orderInfo.getMealsNumber());
                        openOrder.setRemarks(orderInfo.getRemarks());
                        openOrder.setPeriodId(orderInfo.getPeriodId());
                        openOrder.setBackOrderCount(Utils.ZERO);
                        openOrder.setCashPledge(BigDecimal.ZERO);
                        openOrder.setWaiterEmployeeId(checkoutOrder.getWaiterEmployeeId());
                        openOrder.setCreateTime(orderInfo.getCreateTime());
                        openOrder.setAutoBrandCode(Utils.isEmpty(orderInfo.getAutoBrandCode()) ? orderInfo.getId().toString() :orderInfo.getAutoBrandCode());
                        OrderService.createRoomDownOrder(openOrder,true);
                        // Union orders are read again to get their tables; each one reopens, and
                        // all of them are merged again with the main table as join table.
                        if(checkoutInfo.checkoutType == 3){
                            List<String> unionIds = unionOrders.stream().map(OrderEntity::getId).map(String::valueOf).collect(Collectors.toList());
                            List<Integer> tableIds  =new ArrayList<>();
                            for(String unionId:unionIds){
                                OrderEntity orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(Utils.parseInteger(unionId));
                                tableIds.add(orderEntity.getTableId());
                                openOrder = new OrderEntity();
                                openOrder.setTableId(orderEntity.getTableId());
                                openOrder.setMealsNumber(orderEntity.getMealsNumber());
                                openOrder.setRemarks(orderEntity.getRemarks());
                                openOrder.setPeriodId(orderEntity.getPeriodId());
                                openOrder.setBackOrderCount(Utils.ZERO);
                                openOrder.setCashPledge(BigDecimal.ZERO);
                                openOrder.setWaiterEmployeeId(checkoutOrder.getWaiterEmployeeId());
                                openOrder.setCreateTime(orderEntity.getCreateTime());
                                openOrder.setAutoBrandCode(Utils.isEmpty(orderEntity.getAutoBrandCode()) ? orderEntity.getId().toString() : orderEntity.getAutoBrandCode());
                                OrderService.createRoomDownOrder(openOrder,true);
                            }
                            ShopTableEntity mainTable = new ShopTableEntity();
                            mainTable.setId(orderInfo.getTableId());
                            mainTable.setJoinTableId(orderInfo.getTableId());
                            mainTable.setOperateStatus(1);
                            GetSqlite.getShopTableService().updateByPrimaryKey(mainTable);
                            JSONArray jsonArray = new JSONArray();
                            jsonArray.add(orderInfo.getTableId());
                            for(Integer tableId:tableIds){
                                jsonArray.add(tableId);
                                // The same entity is reused with only the id changed, so every
                                // union table is joined to the main table with operateStatus 1.
                                mainTable.setId(tableId);
                                GetSqlite.getShopTableService().updateByPrimaryKey(mainTable);
                            }
                            ScanCodeOrder.pcMergeTable(jsonArray,0);
                        }
                        TableInfoPanel.instance().load();
                    }
                } finally {
                    WorkTask.allowUpload();
                }
        }

    }

}
