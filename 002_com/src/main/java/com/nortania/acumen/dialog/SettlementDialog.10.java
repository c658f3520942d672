package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.common.callback.ICall;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.AiliScanPayDto;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.CatererDeliveryDto;
import com.nortania.acumen.dto.CatererDto;
import com.nortania.acumen.dto.CatererElderMealQueryResponse;
import com.nortania.acumen.dto.CheckoutCouponResult;
import com.nortania.acumen.dto.DiscountObjDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.dto.OtherPaymentDto;
import com.nortania.acumen.dto.TableInfoDto;
import com.nortania.acumen.dto.WechatCouponDto;
import com.nortania.acumen.dto.WechatCouponUserDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FullReductionPromotionEntity;
import com.nortania.acumen.pojo.MealBrandEntity;
import com.nortania.acumen.pojo.MemberdayPromotionEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.DoubleUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JButton;
import com.nortania.swing.JRadioButton;
import com.nortania.swing.JToggleButton;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SettlementDialog extends JBaseDialog  {

    private static int screenWidth = 860;
    private static int screenHeight = 800;

    private JButton btnAiliPay;     //支付宝支付
    private JButton btnCashPay;     //现金支付
    private JButton btnMemberPay;   //会员卡
    private JButton btnCatererPay;  //送餐卡
    private JButton btnCheckout;    //结账

    private JButton btnOtherPay;      //其他支付
    private JButton btnUnionPay;      //银行卡支付
    private JButton btnWechatPay;     //微信支付

    private JPanel couponsButtonPanel;
    private JLabel lblCouponInfo;

    private JLabel lblMemberInfo1;
    private JLabel lblMemberInfo2;
    private JLabel lblMemberInfo3;

    private JLabel lblCatererInfo1;
    private JLabel lblCatererInfo2;
    private JLabel lblCatererInfo3;

    private JLabel lblDeliveryInfo1;
    private JLabel lblDeliveryInfo2;

    private JToggleButton switchClearTable;     //结账后清台
    private JToggleButton switchPrintOrder;     //结账后商用小票的开关

    // 支付金额
    private JTextField txtPayAmount;

private void wechatPaymentHandle(String payCode) {
    // Only the remaining amount is charged. Nothing happens if it is not above zero or if the scan
    // dialog fails.
    BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount(IS_SCAN_PAY);
    if(Utils.greaterZero(surplusPayAmount)) {
        BaseDto result = WechatScanPayDialog.loadDialog(surplusPayAmount, payCode);
        if(result.isSuccess()) {
            JSONObject payRes = result.getJSONObject();

            PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
            paymentRecord.setIsScanPay(1);
            // The auth code is read from the returned JSON, while the whole response is kept as
            // the record's JSON.
            paymentRecord.setScanPayCode(payRes.getString("auth_code"));
            paymentRecord.setPaymentAmount(surplusPayAmount);
            paymentRecord.setPaymentMethod(2);
            paymentRecord.setUnionJsonObj(payRes.toJSONString());

            // Keyed by payment method, so a second scan of the same method replaces the earlier
            // record. The checkout click then settles immediately.
            checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
            btnCheckout.doClick();
        }
    }
}

    private void aliPaymentHandle(String payCode) {
        BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount(IS_SCAN_PAY);
        if(Utils.greaterZero(surplusPayAmount)) {
            BaseDto result = AiliScanPayDialog.loadDialog(surplusPayAmount, payCode);
            if(result.isSuccess()) {
                AiliScanPayDto aliPayDto = result.getObject(AiliScanPayDto.class);

                PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
                paymentRecord.setIsScanPay(1);
                paymentRecord.setScanPayCode(aliPayDto.getAuthCode());
                paymentRecord.setPaymentAmount(surplusPayAmount);
                paymentRecord.setPaymentMethod(3);
                paymentRecord.setUnionJsonObj(JSON.toJSONString(aliPayDto));

                checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
                btnCheckout.doClick();
            }
        }
    }

    private void setLblMemberInfo(MemberInfoDto member) {
        // Names longer than 10 characters are cut for the label. The tooltip keeps the full name.
        lblMemberInfo1.setText(String.format(I18n.t("<html><p>会员：%s</p><p style=\"margin-top:10px;\">卡号：%s</p></html>"),
                member.getMemberName().length()>10?member.getMemberName().substring(0, 10):member.getMemberName(), member.getCardNo()));
        lblMemberInfo1.setToolTipText(member.getMemberName());
        lblMemberInfo2.setText(String.format(I18n.t("<html><p>余额：%s</p><p style=\"margin-top:10px;\">积分：%d</p></html>"),
                member.getBalanceAmount().stripTrailingZeros().toPlainString(), member.getSurplusIntegral()));

        MemberdayPromotionEntity memberdayPromotionEntity = memberdayMap.get(member.getLevelId());
        if(memberdayPromotionEntity != null) {
            // A member-day promotion for the member's level takes precedence over the member's own
            // discount text.
            lblMemberInfo3.setText(String.format(I18n.t("<html><p style=\"margin:10px 0\">会员日:&nbsp;<span>%s</span><span>%s</span></p></html>"), memberdayPromotionEntity.getDiscount().toString(), "%"));
        } else {
            String discountText = member.getDiscoutText();
            String endsStr = "%";
            // The percent sign is moved into its own span. Text without one is shown with no
            // suffix.
            if (discountText.endsWith(endsStr)) {
                discountText = discountText.replaceFirst(endsStr, "");
            } else {
                endsStr = "";
            }
            lblMemberInfo3.setText(String.format(I18n.t("<html><p style=\"margin:5px 0\">折扣:&nbsp;<span>%s</span><span>%s</span></p></html>"), discountText, endsStr));
        }
    }

    private void setLblCatererInfo(CatererDto member) {
        lblCatererInfo1.setText(String.format(I18n.t("<html><p>姓名：%s</p><p style=\"margin-top:10px;\">证件：%s</p></html>"),
                Utils.desensitizeName(member.getUserName()), Utils.desensitizeIDCard(member.getIdCard())));
        lblCatererInfo1.setToolTipText(member.getUserName());

        lblCatererInfo2.setText(String.format(I18n.t("<html><p>%s</p><p style=\"margin-top:10px;\">余额：%s</p></html>"),
                member.getCardNo(), member.getAccountBalance().stripTrailingZeros().toPlainString()));

        // A discount type of ZERO shows the global discount as a percentage. Any other type shows
        // a fixed amount in yuan.
        if(Utils.ZERO.equals(member.getDiscountType())) {
            String discountText = member.getGlobalDiscount().stripTrailingZeros().toPlainString();
            String endsStr = "%";
            lblCatererInfo3.setText(String.format(I18n.t("<html><p style=\"margin:10px 0\">折扣:&nbsp;<span>%s</span><span>%s</span></p></html>"), discountText, endsStr));
        } else {
            String discountText = member.getDiscountAmount().stripTrailingZeros().toPlainString();
            lblCatererInfo3.setText(String.format(I18n.t("<html><p style=\"margin:10px 0\">优惠:&nbsp;<span>%s</span><span>元</span></p></html>"), discountText));
        }
    }

    private void setLblDeliveryInfo(CatererDeliveryDto member) {
        lblDeliveryInfo1.setText(String.format(I18n.t("<html><p>姓名：%s</p><p style=\"margin-top:10px;\">证件：%s</p></html>"),
                member.getUserName().length()>10?member.getUserName().substring(0, 10):member.getUserName(),
                Utils.desensitizeIDCard(member.getIdCard())));
        lblDeliveryInfo1.setToolTipText(member.getUserName());
        lblDeliveryInfo2.setText(String.format(I18n.t("<html><p style=\"margin-top:27px;\">号码：%s</p><p></p></html>"), member.getMobile()));
    }

    private void setLblCouponInfo(WechatCouponUserDto userCoupon) {
        WechatCouponDto wechatCoupon = userCoupon.getWechatCoupon();

        // 优惠金额
        String amountText = "";
        // Types 0 to 3 show the preferential value as-is. Types 4 and 5 show it times a hundred
        // with a percent sign, so 0.8 shows as 80 plus any scale digits. Other types leave the
        // amount blank.
        if (Utils.between(Utils.ZERO, wechatCoupon.getCouponType(), 3)) {
            amountText = wechatCoupon.getPreferential().toString();
        } else if (Utils.between(4, wechatCoupon.getCouponType(), 5)) {
            amountText = wechatCoupon.getPreferential().multiply(Utils.HUNDRED) + "%";
        }

        // Coupon type labels start at index 9 of TYPE_TEXT, so type 0 reads index 9.
        lblCouponInfo.setText(String.format(I18n.t("<html><table><tr><td style=\"width:150px\">优惠卷名称：%s</td><td>优惠卷类型：%s</td></tr><tr><td style=\"width:150px\">优惠金额：%s</td><td>过期时间：%s</td></tr></table></html>"),
                wechatCoupon.getCouponName(), I18n.t(DiscountObjDto.TYPE_TEXT[wechatCoupon.getCouponType() + 9]), amountText, DateUtils.dateToDateStr(userCoupon.getExpireTime(), "yyyy-MM-dd")));

    }

    private void setCouponsButton(List<WechatCouponUserDto> userCoupons) {
        // Cleared first so repeated calls don't stack duplicate buttons.
        couponsButtonPanel.removeAll();

        for (WechatCouponUserDto userCoupon : userCoupons) {
            WechatCouponDto wechatCoupon = userCoupon.getWechatCoupon();

            // 优惠金额
            String amountText = "";
            if (Utils.between(Utils.ZERO, wechatCoupon.getCouponType(), 3)) {
                amountText = wechatCoupon.getPreferential().toString();
            } else if (Utils.between(4, wechatCoupon.getCouponType(), 5)) {
                amountText = wechatCoupon.getPreferential().multiply(Utils.HUNDRED) + "%";
            }
            String txt = String.format(I18n.t("<html><table><tr><td>优惠卷名称：%s</td><td>优惠卷类型：%s</td></tr><tr><td>优惠金额：%s</td><td>过期时间：%s</td></tr></table></html>"),
                    wechatCoupon.getCouponName(), I18n.t(DiscountObjDto.TYPE_TEXT[wechatCoupon.getCouponType() + 9]), amountText, DateUtils.dateToDateStr(userCoupon.getExpireTime(), "yyyy-MM-dd"));

            JRadioButton btn = new JRadioButton();
            btn.setName(userCoupon.getId().toString());
            btn.setFont(FontConfig.baseFont);
            btn.setText(txt);
            btn.setOpaque(true);
            btn.setBorder(BorderFactory.createLineBorder(App.Swing.BORDER_COLOR));
            btn.setHorizontalTextPosition(SwingConstants.LEFT);
            btn.addActionListener(e -> {
                // Clicking a selected coupon deselects it. Otherwise every selected coupon whose
                // isCommon is ZERO is dropped first, so such a coupon is never kept alongside a
                // newly picked one.
                if (!this.userCoupons.remove(userCoupon)) {
                    this.userCoupons.removeIf(c -> Utils.ZERO.equals(c.getWechatCoupon().getIsCommon()));
                    this.userCoupons.add(userCoupon);
                }
                // Order matters: coupons are applied, then items are re-priced, then coupon
                // amounts are recalculated. All payments are cleared afterwards because the amount
                // due has changed.
                checkoutInfo.handleWechatCoupon();
                checkoutInfo.handleOrderItem(orderItems);
                checkoutInfo.calcCouponAmount();
                clearAllPayment();

                // Runs after the click's own toggle, so each radio's checked state always follows
                // userCoupons, matched by the coupon id stored as the button name.
                SwingUtilities.invokeLater(() -> {
                    List<String> userCouponIds = this.userCoupons.stream().map(u -> u.getId().toString()).collect(Collectors.toList());
                    // Assumes the panel holds only JRadioButtons, since anything else fails the
                    // cast.
                    Stream.of(couponsButtonPanel.getComponents())
                            .forEach(c -> ((JRadioButton) c).setSelected(userCouponIds.contains(c.getName())));
                });

            });

            couponsButtonPanel.add(btn);
        }
    }

    /**
     * The parent must use CardLayout, and the panel's name must be the card name it was added
     * under.
     */
    private void changeShowPanel(JPanel panel) {
        Container parent = panel.getParent();
        ((CardLayout) parent.getLayout()).show(parent, panel.getName());
    }

    private void clearAllPayment() {
        //暂存定金
        PaymentRecordEntity paymentRecordEntity = checkoutInfo.payMethods.get("15");
        //清空所有支付信息
        checkoutInfo.payMethods.clear();

        addHasPayMethod();

        //还原定金为已支付
        if (checkoutInfo.cashPledgeAmount.compareTo(BigDecimal.ZERO) > 0){
            checkoutInfo.payMethods.put("15",paymentRecordEntity);
        }

        JButton[] otherPayBtns = {this.btnCashPay, this.btnUnionPay, this.btnAiliPay, this.btnWechatPay, this.btnMemberPay, this.btnCatererPay, this.btnOtherPay};
        Stream.of(otherPayBtns).forEach(c -> {
            // The tooltip holds each button's plain label, so this drops any amount text written
            // onto the button.
            c.setText(c.getToolTipText());
            c.setBackground(Color.WHITE);
        });
        txtPayAmount.setText("");
        updateOrderPanelInfo();
    }

    private CheckoutCouponResult checkCoupon(WechatCouponUserDto userCoupon) {
        WechatCouponDto wechatCoupon = userCoupon.getWechatCoupon();
        // Expiry is compared against the DateUtils.dateEnd result, not the raw expire time.
        Date expireTime = DateUtils.dateEnd(userCoupon.getExpireTime());
        // Checks run in this order and the first failure wins. The owner mismatch is only tested
        // when both the coupon and the dialog have a member. States 2 and 3 are rejected only when
        // the coupon belongs to the current member, so with no member loaded they pass.
        if (Utils.ONE.equals(userCoupon.getState())) {
            return new CheckoutCouponResult(-1, I18n.t("该优惠券已使用!"), userCoupon);
        } else if (new Date().after(expireTime)) {
            return new CheckoutCouponResult(-1, I18n.t("该优惠券已过期!"), userCoupon);
        } else if (userCoupon.getMemberId() != null && memberInfo != null && !userCoupon.getMemberId().equals(memberInfo.getMemberId())) {
            return new CheckoutCouponResult(-1, I18n.t("错误! 当前优惠券不属于该会员!"), userCoupon);
        } else if (Utils.TWO.equals(userCoupon.getState()) && userCoupon.getMemberId() != null && memberInfo != null && userCoupon.getMemberId().equals(memberInfo.getMemberId())) {
            return new CheckoutCouponResult(-1, I18n.t("该优惠券已送出，无法继续使用!"), userCoupon);
        } else if (Integer.valueOf(3).equals(userCoupon.getState()) && userCoupon.getMemberId() != null && memberInfo != null && userCoupon.getMemberId().equals(memberInfo.getMemberId())) {
            return new CheckoutCouponResult(-1, I18n.t("该优惠券已赠送给好友，无法继续使用!"), userCoupon);
        }

        final int curTimeVal = Integer.parseInt(DateUtils.nowDate("HHmm"));
        // Times compare as HHmm integers with both ends inclusive. For example, 09:30 is 930, and
        // "09:00-14:00,17:00-21:00" becomes [900,1400] and [1700,2100]. A range whose start is
        // later than its end, such as 2200-0200, never matches. An empty or digit-less piece
        // throws NumberFormatException.
        boolean usableTime = Stream.of(wechatCoupon.getUsableTime().split(","))
                .map(a -> Stream.of(a.split("-")).mapToInt(b -> Integer.parseInt(b.replaceAll("\\D", ""))).toArray())
                .anyMatch(c -> c[0] <= curTimeVal && curTimeVal <= c[1]);
        if (!usableTime) {
            return new CheckoutCouponResult(-1, I18n.t("该优惠券当前时段不可用!"), userCoupon);
        }

        Calendar calendar = Calendar.getInstance();
        // 周日记为7, 其余为1-6
        String week = calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? ",7," : String.format(",%d,", calendar.get(Calendar.DAY_OF_WEEK) - 1);
        String day = String.format(",%d,", calendar.get(Calendar.DAY_OF_MONTH));
        // Passes if the weekly or monthly cycle matches, or if today is not listed in
        // unUsableDate. Rejection happens only when today is listed and neither cycle matches.
        if ((Utils.ONE.equals(wechatCoupon.getUsableCycle()) && String.format(",%s,", wechatCoupon.getUsableDate()).contains(week))
                || (Utils.TWO.equals(wechatCoupon.getUsableCycle()) && String.format(",%s,", wechatCoupon.getUsableDate()).contains(day))
                || !Utils.contains(wechatCoupon.getUnUsableDate(), DateUtils.nowDate())) {

        } else {
            return new CheckoutCouponResult(-1, I18n.t("非可用日期!"), userCoupon);
        }

        if (Utils.ONE.equals(wechatCoupon.getIsVip()) && memberInfo == null) {
            return new CheckoutCouponResult(-1, I18n.t("该优惠券只允许会员使用!"), userCoupon);
        }

        if (Utils.ZERO.equals(wechatCoupon.getIsPhysical())) {
            return new CheckoutCouponResult(-1, I18n.t("该优惠券只允许在线使用!"), userCoupon);
        }

        // 优惠券未满足使用条件
        if (IntStream.rangeClosed(1, 4).anyMatch(t -> t == wechatCoupon.getCouponType())
                && wechatCoupon.getPreferentialCondition().compareTo(checkoutInfo.orderTotalAmount) == 1) {
            return new CheckoutCouponResult(-1, String.format(I18n.t("该优惠券未满足使用条件, 订单满【%s】可用!"), wechatCoupon.getPreferentialCondition().toString()), userCoupon);
        }

        // Code 0 means usable. Every rejection returns -1 with a translated message.
        return new CheckoutCouponResult(0, "", userCoupon);
    }
    private Logger logger = LoggerFactory.getLogger(this.getClass());

    private Logger loggerFace = LoggerFactory.getLogger("FaceRecognitionLogOutput");

    private Integer orderId;

    //当前结账的主订单
    private OrderEntity checkoutOrder;

    //当前包桌下所有订单
    private List<OrderEntity> unionOrders;

    //台位信息
    private TableInfoDto tableInfo;

    //品牌信息
    private MealBrandEntity brandInfo;

    private List<OrderItemEntity> orderItems;

    private MemberInfoDto memberInfo;
    private CatererDto catererDto;
    private BigDecimal totalBtAmount = BigDecimal.ZERO;

    private CatererElderMealQueryResponse queryResponse;  //点餐查询
    private CatererDeliveryDto catererDeliveryDto;        //送餐信息

    private Map<Integer, MemberdayPromotionEntity> memberdayMap = new HashMap<>();

    private OtherPaymentDto beforeOtherPayment;

    private ICall fun;

    private CheckoutInfo checkoutInfo;

    //满减
    private Map<BigDecimal, FullReductionPromotionEntity> fullDiscountMap;

    // 优惠券信息
    private List<WechatCouponUserDto> userCoupons;
    private List<WechatCouponUserDto> selectedList = new ArrayList<>();

    private String displayCheck;

    private boolean checkBox;

    private boolean unCashCheckout;

    private PayButtonActionListener payButtonAction;

    private PayOtherButtonAction payOtherButtonAction;

    private ActionListener checkoutAction;
    private ActionListener preOrderAction;
    private MouseListener manualDiscountListener;
    private MouseListener manualRebateListener;

    // 会员手机号
    private String memberPhone;

    private int couponConfig = 1;

    private boolean isFlag;
    private boolean isPointCredit = false; // 积分抵扣,true为已选中

    private final String IS_SCAN_PAY = "isScanPay";

    private List<PaymentRecordEntity> hasPaymentRecordEntities = new ArrayList<>();

    private static SettlementDialog instance;

    private static boolean isPrint = true;

    /**
     * Read once when the class loads, so later changes to the store setting are not seen here.
     */
    private static boolean isClearTable = Session.getStoreSetting().isClearTable();

    public static void loadDialog(Integer orderId) {
        Dimension screenSize = Common.getScreenSize();
        // The dialog is 65 px narrower than the screen and 125 px shorter.
        SettlementDialog.screenWidth = (DoubleUtils.getInt(screenSize.getWidth()) - 65);
        SettlementDialog.screenHeight = (DoubleUtils.getInt(screenSize.getHeight()) - 65 - 60);
        // Each load replaces the shared instance.
        instance = new SettlementDialog(orderId);
        instance.setVisible(true);
    }

    public static void quickPayment(Integer orderId, String payText) {
        quickPayment(orderId, payText, null);
    }

    /**
     * 会员快捷支付
     */
    public void quickPaymentMember(MemberInfoDto memberInfoDto){
        this.memberInfo = memberInfoDto;
        checkoutInfo.handleOrderItem(orderItems);
        checkoutInfo.calc();
        // The password is cleared on the same object now held in memberInfo, before member pay
        // runs.
        memberInfoDto.setPassword(null);
        btnMemberPay.doClick();
        // A fresh checkout button and fresh switches, built from the static defaults, replace the
        // fields. Checkout can then be fired programmatically with checkoutAction.
        btnCheckout = new JButton();
        switchClearTable = new JToggleButton(isClearTable, 80, 50);
        switchPrintOrder = new JToggleButton(isPrint, 80, 50);
        btnCheckout.addActionListener(checkoutAction);
        btnCheckout.doClick();
    }

    /**
     * 会员快捷支付
     */
    public static void quickPaymentMember(Integer orderId, MemberInfoDto memberInfoDto) {
        instance = new SettlementDialog(orderId);
        if (instance.loadOrderInfo(orderId)) {
            // Only runs when the order loads. The wipe-zero amount is forced to zero so no
            // rounding-off applies on this path.
            instance.checkoutInfo.wipeZeroAmount = BigDecimal.ZERO;
            instance.memberInfo = memberInfoDto;
            instance.checkoutInfo.handleOrderItem(instance.orderItems);
            instance.checkoutInfo.calc();
            instance.btnMemberPay.doClick();
            instance.btnCheckout = new JButton();
            instance.switchClearTable = new JToggleButton(isClearTable, 80, 50);
            instance.switchPrintOrder = new JToggleButton(isPrint, 80, 50);
            instance.btnCheckout.addActionListener(instance.checkoutAction);
            instance.btnCheckout.doClick();
        }
    }

}
