package com.nortania.acumen.dialog;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.common.callback.ICall;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.FontConfig;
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
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JToggleButton;
import java.awt.CardLayout;
import java.awt.Container;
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
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CheckoutDialog extends JBaseDialog {
	private JToggleButton switchClearTable;
	private JToggleButton switchPrintOrder;

	private JButton btnCheckout;
	private JButton btnCashPay;
	private JButton btnAiliPay;
	private JButton btnWechatPay;
	private JButton btnUnionPay;
	private JButton btnMemberPay;
	private JButton btnCatererPay;

	private JLabel lblCouponInfo;
	private JLabel lblDeliveryInfo1;
	private JLabel lblDeliveryInfo2;

	private JTextField txtPayAmount;

	private JPanel couponsButtonPanel;

	private void setLblDeliveryInfo(CatererDeliveryDto member) {
		// Names longer than 10 characters are cut to 10 on the label. The full name is kept in the
		// tooltip.
		lblDeliveryInfo1.setText(String.format(
				(I18n
						.t("<html><p>姓名：%s</p><p style=\"margin-top:5px;\">证件：%s</p></html>")),
				member.getUserName().length() > 10 ? member.getUserName()
						.substring(0, 10) : member.getUserName(), member
						.getIdCard()));
		lblDeliveryInfo1.setToolTipText(member.getUserName());
		lblDeliveryInfo2
				.setText(String.format(
						(I18n
								.t("<html><p>号码：%s</p><p></p></html>")),
						member.getMobile()));
	}

	// 设置优惠券信息
	private void setLblCouponInfo(WechatCouponUserDto userCoupon) {
		WechatCouponDto wechatCoupon = userCoupon.getWechatCoupon();
		String amountText = "";
		// Types 0 to 3 show the preferential as an amount. Types 4 and 5 show it times 100 as a
		// percent, e.g. 0.85 shows as 85 with the product's scale. Other types show no amount.
		if (Utils.between(Utils.ZERO, wechatCoupon.getCouponType(), 3)) {
			amountText = wechatCoupon.getPreferential().toString();
		} else if (Utils.between(4, wechatCoupon.getCouponType(), 5)) {
			amountText = wechatCoupon.getPreferential()
					.multiply(Utils.HUNDRED) + "%";
		}
		lblCouponInfo
				.setText(String
						.format((I18n
								.t("<html><table><tr><td style=\"width:150px\">优惠卷名称：%s</td><td>优惠卷类型：%s</td></tr><tr><td style=\"width:150px\">优惠金额：%s</td><td>过期时间：%s</td></tr></table></html>")),
								wechatCoupon.getCouponName(),
								DiscountObjDto.TYPE_TEXT[wechatCoupon
										.getCouponType() + 9], amountText,
								DateUtils.dateToDateStr(
										userCoupon.getExpireTime(),
										"yyyy-MM-dd")));
	}

	// 设置优惠券选择项
	private void setCouponsButton(List<WechatCouponUserDto> userCoupons) {
		couponsButtonPanel.removeAll();
		for (WechatCouponUserDto userCoupon : userCoupons) {
			WechatCouponDto wechatCoupon = userCoupon.getWechatCoupon();
			String amountText = "";
			if (Utils.between(Utils.ZERO, wechatCoupon.getCouponType(), 3)) {
				amountText = wechatCoupon.getPreferential().toString();
			} else if (Utils.between(4, wechatCoupon.getCouponType(), 5)) {
				amountText = wechatCoupon.getPreferential()
						.multiply(Utils.HUNDRED) + "%";
			}
			String txt = String
					.format((I18n
							.t("<html><table><tr><td>优惠卷名称：%s</td><td>优惠卷类型：%s</td></tr><tr><td>优惠金额：%s</td><td>过期时间：%s</td></tr></table></html>")),
							wechatCoupon.getCouponName(), DiscountObjDto.TYPE_TEXT[wechatCoupon.getCouponType() + 9], amountText,
							DateUtils.dateToDateStr(userCoupon.getExpireTime(), "yyyy-MM-dd"));
			com.nortania.swing.JRadioButton btn = new com.nortania.swing.JRadioButton();
			btn.setName(userCoupon.getId().toString());
			btn.setFont(FontConfig.baseFont_11);
			btn.setText(txt);
			btn.setOpaque(true);
			btn.setBorder(BorderFactory.createLineBorder(App.Swing.BORDER_COLOR));
			btn.setHorizontalTextPosition(SwingConstants.LEFT);
			btn.addActionListener(e -> {
				// 如果不存在则添加, 已经存在就移除
				if (!this.userCoupons.remove(userCoupon)) {
					// 不能叠加使用 的优惠券只能选中一张
					this.userCoupons.removeIf(c -> Utils.ZERO.equals(c.getWechatCoupon().getIsCommon()));
					this.userCoupons.add(userCoupon);
				}
				// Coupon handling, item recalculation and coupon amount must run in this order.
				// Payments are then cleared because amounts entered earlier were based on the old
				// total.
				checkoutInfo.handleWechatCoupon();
				checkoutInfo.handleOrderItem(orderItems);
				checkoutInfo.calcCouponAmount();
				clearAllPayment();
				// 延迟更新优惠券选择的UI
				SwingUtilities.invokeLater(() -> {
					List<String> userCouponIds = this.userCoupons.stream()
							.map(u -> u.getId().toString()).collect(Collectors.toList());
					Stream.of(couponsButtonPanel.getComponents())
							.forEach(c -> ((com.nortania.swing.JRadioButton) c).setSelected(userCouponIds.contains(c.getName())));
				});
			});
			couponsButtonPanel.add(btn);
		}
	}

	private void changeShowPanel(JPanel panel) {
		Container parent = panel.getParent();
		((CardLayout) parent.getLayout()).show(parent, panel.getName());
	}

	/**
	 * 清空所有支付方式并重新加入已有支付记录
	 */
	private void clearAllPayment() {
		// 先把押金支付方式保存起来
		PaymentRecordEntity paymentRecordEntity = checkoutInfo.payMethods.get("15");
		checkoutInfo.payMethods.clear();
		addHasPayMethod();
		if (checkoutInfo.cashPledgeAmount.compareTo(BigDecimal.ZERO) > 0) {
			checkoutInfo.payMethods.put("15", paymentRecordEntity);
		}
		// The tooltip holds each button's plain label, so this removes any amount shown on it.
		Stream.of(btnCashPay, btnUnionPay, btnAiliPay, btnWechatPay, btnMemberPay, btnCatererPay)
				.forEach(c -> c.setText(c.getToolTipText()));
		txtPayAmount.setText("");
		updateOrderPanelInfo();
	}

	private CheckoutCouponResult checkCoupon(WechatCouponUserDto userCoupon) {
		WechatCouponDto wechatCoupon = userCoupon.getWechatCoupon();
		// Expiry is taken at the end of the expire day, so the coupon works through that whole
		// day.
		Date expireTime = DateUtils.dateEnd(userCoupon.getExpireTime());
		if (Utils.ONE.equals(userCoupon.getState()))
			return new CheckoutCouponResult(-1, (I18n.t("该优惠券已使用!")), userCoupon);
		if (new Date().after(expireTime)) {
			return new CheckoutCouponResult(-1, (I18n.t("该优惠券已过期!")), userCoupon);
		} else if (userCoupon.getMemberId() != null && memberInfo != null
				&& !userCoupon.getMemberId().equals(memberInfo.getMemberId())) {
			return new CheckoutCouponResult(-1, (I18n.t("错误! 当前优惠券不属于该会员!")), userCoupon);
		} else if (Utils.TWO.equals(userCoupon.getState()) && userCoupon.getMemberId() != null && memberInfo != null
				&& userCoupon.getMemberId().equals(memberInfo.getMemberId())) {
			return new CheckoutCouponResult(-1, (I18n.t("该优惠券已送出，无法继续使用!")), userCoupon);
		} else if (Integer.valueOf(3).equals(userCoupon.getState()) && userCoupon.getMemberId() != null && memberInfo != null
				&& userCoupon.getMemberId().equals(memberInfo.getMemberId())) {
			return new CheckoutCouponResult(-1, (I18n.t("该优惠券已赠送给好友，无法继续使用!")), userCoupon);
		}

		/* 判断当前时段是否可用 */
		int curTimeVal = Integer.parseInt(DateUtils.nowDate("HHmm"));

		// Each comma-separated range is reduced to its digits, e.g. "08:30-14:00" gives [830,
		// 1400], compared with the current HHmm. Both ends are inclusive, and a range that wraps
		// past midnight never matches.
		boolean usableTime = Stream.of(wechatCoupon.getUsableTime().split(","))
				.map(a -> Stream.of(a.split("-")).mapToInt(b -> Integer.parseInt(b.replaceAll("\\D", ""))).toArray())
				.anyMatch(c -> c[0] <= curTimeVal && curTimeVal <= c[1]);
		if (!usableTime)
			return new CheckoutCouponResult(-1, (I18n.t("该优惠券当前时段不可用!")), userCoupon);

		Calendar calendar = Calendar.getInstance();
		// Calendar counts Sunday as 1, so this maps Monday..Sunday to 1..7. The surrounding commas
		// keep ",1," from matching inside ",11,".
		String week = calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? ",7," : String.format(",%d,", calendar.get(Calendar.DAY_OF_WEEK) - 1);
		String day = String.format(",%d,", calendar.get(Calendar.DAY_OF_MONTH));
		// Passes when the weekly cycle (1) or monthly cycle (2) matches, or when today is not in
		// the unusable dates.
		if ((Utils.ONE.equals(wechatCoupon.getUsableCycle()) && String.format(",%s,", wechatCoupon.getUsableDate()).contains(week))
				|| (Utils.TWO.equals(wechatCoupon.getUsableCycle()) && String.format(",%s,", wechatCoupon.getUsableDate()).contains(day))
				|| !Utils.contains(wechatCoupon.getUnUsableDate(), DateUtils.nowDate())) {
			if (Utils.ONE.equals(wechatCoupon.getIsVip()) && memberInfo == null)
				return new CheckoutCouponResult(-1, (I18n.t("该优惠券只允许会员使用!")), userCoupon);
			if (Utils.ZERO.equals(wechatCoupon.getIsPhysical()))
				return new CheckoutCouponResult(-1, (I18n.t("该优惠券只允许在线使用!")), userCoupon);
			// 满减类优惠券需订单金额达到使用条件
			if (IntStream.rangeClosed(1, 4).anyMatch(t -> t == wechatCoupon.getCouponType())
					&& wechatCoupon.getPreferentialCondition().compareTo(checkoutInfo.orderTotalAmount) == 1)
				return new CheckoutCouponResult(-1,
						String.format((I18n.t("该优惠券未满足使用条件, 订单满【%s】可用!")), wechatCoupon.getPreferentialCondition().toString()), userCoupon);
			return new CheckoutCouponResult(0, "", userCoupon);
		}
		return new CheckoutCouponResult(-1, (I18n.t("非可用日期!")), userCoupon);
	}

	private Logger logger = LoggerFactory.getLogger(getClass());
	private Integer orderId;
	private OrderEntity checkoutOrder;
	private List<OrderEntity> unionOrders;
	private TableInfoDto tableInfo;
	private MealBrandEntity brandInfo;
	private List<OrderItemEntity> orderItems;
	private MemberInfoDto memberInfo;
	private CatererDto catererDto;
	private BigDecimal totalBtAmount = BigDecimal.ZERO;
	private CatererElderMealQueryResponse queryResponse;
	private CatererDeliveryDto catererDeliveryDto;
	private Map<Integer, MemberdayPromotionEntity> memberdayMap = new HashMap<>();
	private OtherPaymentDto beforeOtherPayment;
	private ICall fun;
	private CheckoutInfo checkoutInfo;
	private Map<BigDecimal, FullReductionPromotionEntity> fullDiscountMap;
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
	private String memberPhone;
	private int couponConfig = 1;
	private boolean isFlag;
	private boolean isPointCredit = false;
	private final String IS_SCAN_PAY = "isScanPay";

	private List<PaymentRecordEntity> hasPaymentRecordEntities = new ArrayList<>();  // 已有支付记录

	/**
	 * Each load replaces the shared instance.
	 */
	private static CheckoutDialog instance;
	private static boolean isPrint = true;
	/**
	 * Read once when the class loads.
	 */
	private static boolean isClearTable = Session.getStoreSetting().isClearTable();

	public static void loadDialog(Integer orderId) {
		instance = new CheckoutDialog(orderId);
		instance.setVisible(true);
	}

	public static void quickPayment(Integer orderId, String payText) {
		quickPayment(orderId, payText, null);
	}

	// 使用指定会员直接结账
	public void quickPaymentMember(MemberInfoDto memberInfo) {
		this.memberInfo = memberInfo;
		checkoutInfo.handleOrderItem(orderItems);
		checkoutInfo.calc();
		// The password is cleared before paying.
		memberInfo.setPassword(null);
		btnMemberPay.doClick();
		// A fresh button that is not on the dialog runs the checkout action with no user
		// interaction. The switches take the static print and clear-table defaults.
		btnCheckout = new JButton();
		switchClearTable = new JToggleButton(isClearTable);
		switchPrintOrder = new JToggleButton(isPrint);
		btnCheckout.addActionListener(checkoutAction);
		btnCheckout.doClick();
	}

	public static void quickPaymentMember(Integer orderId, MemberInfoDto memberInfoDto) {
		instance = new CheckoutDialog(orderId);
		if (instance.loadOrderInfo(orderId)) {
			// Quick member payment applies no wipe-zero amount.
			instance.checkoutInfo.wipeZeroAmount = BigDecimal.ZERO;
			instance.memberInfo = memberInfoDto;
			instance.checkoutInfo.handleOrderItem(instance.orderItems);
			instance.checkoutInfo.calc();
			instance.btnMemberPay.doClick();
			instance.btnCheckout = new JButton();
			instance.switchClearTable = new JToggleButton(isClearTable);
			instance.switchPrintOrder = new JToggleButton(isPrint);
			instance.btnCheckout.addActionListener(instance.checkoutAction);
			instance.btnCheckout.doClick();
		}
	}

	public static void quickPaymentMember(Integer orderId, String cardNo, ICallback<Boolean> fun) {
		instance = new CheckoutDialog(orderId);
		if (instance.loadOrderInfo(orderId)) {
			instance.checkoutInfo.wipeZeroAmount = BigDecimal.ZERO;
			// When the member cannot pay, the callback gets false and checkout is skipped.
			boolean memberPay = memberPay(cardNo);
			if (!memberPay) {
				fun.confirm(false);
				return;
			}
			instance.btnMemberPay.doClick();
			instance.btnCheckout = new JButton();
			instance.switchClearTable = new JToggleButton(isClearTable);
			instance.switchPrintOrder = new JToggleButton(isPrint);
			instance.btnCheckout.addActionListener(instance.checkoutAction);
			instance.btnCheckout.doClick();
		}
		fun.confirm(true);
	}

	// 按卡号查询会员并校验余额/密码, 可以支付时返回 true
	private static boolean memberPay(String cardNo) {
		MemberInfoDto findMember = MemberSynchronized.selectMember(cardNo);
		if (findMember == null) {
			return false;
		}
		instance.memberInfo = findMember;
		instance.checkoutInfo.handleOrderItem(instance.orderItems);
		instance.checkoutInfo.calc();
		BigDecimal balanceAmount = findMember.getBalanceAmount();
		// The balance is compared with what remains to be paid after member pricing has been
		// recalculated.
		BigDecimal surplusPayAmount = instance.checkoutInfo.getSurplusPayAmount("");
		if (ConfigProperties.getQuickTipShow()) {
			String btnName = I18n.t("支付");
			// A balance below the remaining amount turns the dialog button into recharge.
			if (balanceAmount.compareTo(surplusPayAmount) == -1) {
				btnName = I18n.t("充值");
			}
			boolean dialog = MemberShowDialog.loadDialog(findMember, btnName);
			// The labels are compared in their translated form, so both sides go through I18n.t.
			if (dialog && I18n.t("充值").equals(btnName)) {
				boolean dialogReturn = MemberRechargeDialog.loadDialogReturn(findMember);
				// After a successful recharge the member is reloaded so pricing uses the new
				// balance. No password is asked on this path.
				if (dialogReturn) {
					MemberInfoDto memberInfoDto = MemberSynchronized.findMemberById(findMember.getMemberId());
					instance.memberInfo = memberInfoDto;
					instance.checkoutInfo.handleOrderItem(instance.orderItems);
					instance.checkoutInfo.calc();
					return true;
				}
				return false;
			}
			if (dialog && I18n.t("支付").equals(btnName)) {
				// Paying from the dialog requires the member password.
				if (!PasswordCheckDialog.checkMemberPassword(instance.memberInfo)) {
					MessageDialog.show(I18n.t("会员未验证密码!"));
					return false;
				}
				instance.memberInfo.setPassword(null);
				return true;
			}
			return false;
		}
		// With the quick tip off, too low a balance is refused and no password is asked.
		if (balanceAmount.compareTo(surplusPayAmount) == -1) {
			MessageDialog.show(I18n.t("会员余额不足，请及时充值"));
			return false;
		}
		instance.memberInfo.setPassword(null);
		return true;
	}
}
