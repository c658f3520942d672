package com.nortania.acumen.dialog;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.common.callback.ICall;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.DiscountObjDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.dto.OtherPaymentDto;
import com.nortania.acumen.dto.TableInfoDto;
import com.nortania.acumen.dto.WechatCouponDto;
import com.nortania.acumen.dto.WechatCouponUserDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MealBrandEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JToggleButton;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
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
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public class CheckoutDialogTest2 extends JBaseDialog {
	
	private JToggleButton switchClearTable;
	private JToggleButton switchPrintOrder;
	private JButton btnCashPay;
	private JButton btnUnionPay;
	private JButton btnAiliPay;
	private JButton btnWechatPay;
	private JButton btnCheckout;
	private JLabel lblMemberInfo1;
	private JLabel lblMemberInfo2;
	private JLabel lblMemberInfo3;
	private JLabel lblCouponInfo;
	private JPanel couponsButtonPanel;
	private JTextField txtPayAmount;
	
	private void setLblMemberInfo(MemberInfoDto member) {
		lblMemberInfo1.setText(String.format(I18n.t("<html><p>会员：%s</p><p style=\"margin-top:5px;\">余额：%s</p></html>"), 
				member.getMemberName(), member.getBalanceAmount().toString()));
		lblMemberInfo2.setText(String.format(I18n.t("<html><p>卡号：%s</p><p style=\"margin-top:5px;\">积分：%d</p></html>"), 
				member.getCardNo(), member.getSurplusIntegral()));
		String discoutText = member.getDiscoutText();
		// The number and its "%%" suffix are passed separately, so the number can get the larger
		// font span.
		String endsStr = "%%";
		if(discoutText.endsWith(endsStr)) {
			discoutText = discoutText.replaceFirst(endsStr, "");
		}else {
			endsStr = "";
		}
		lblMemberInfo3.setText(String.format(I18n.t("<html><p style=\"margin:3px 0\">会员折扣&nbsp;<span style=\"font-size:16px\">%s</span><span>%s</span></p></html>"), 
				discoutText, endsStr));
	}
	
	private void setLblCouponInfo(WechatCouponUserDto userCoupon) {
		WechatCouponDto wechatCoupon = userCoupon.getWechatCoupon();
		String amountText = "";
		// For the first type range the preferential value is shown as an amount. For the second
		// range it is a fraction shown as a percentage after multiplying by HUNDRED.
		if(Utils.between(Utils.ZERO, wechatCoupon.getCouponType(), 2)) {
			amountText = wechatCoupon.getPreferential().toString();
		}else if(Utils.between(3, wechatCoupon.getCouponType(), 5)) {
			amountText = wechatCoupon.getPreferential().multiply(Utils.HUNDRED)+"%";
		}
		lblCouponInfo.setText(String.format(I18n.t("<html><table><tr><td style=\"width:150px\">优惠卷名称：%s</td><td>优惠卷类型：%s</td></tr><tr><td style=\"width:150px\">优惠金额：%s</td><td>过期时间：%s</td></tr></table></html>"), 
				wechatCoupon.getCouponName(), DiscountObjDto.TYPE_TEXT[wechatCoupon.getCouponType()+9], 
				amountText, DateUtils.dateToDateStr(userCoupon.getExpireTime(), "yyyy-MM-dd")));
	}
	
	private void setCouponsButton(List<WechatCouponUserDto> userCoupons) {
		couponsButtonPanel.removeAll();
		for (WechatCouponUserDto userCoupon : userCoupons) {
			WechatCouponDto wechatCoupon = userCoupon.getWechatCoupon();
			String amountText = "";
			if(Utils.between(Utils.ZERO, wechatCoupon.getCouponType(), 2)) {
				amountText = wechatCoupon.getPreferential().toString();
			}else if(Utils.between(3, wechatCoupon.getCouponType(), 5)) {
				amountText = wechatCoupon.getPreferential().multiply(Utils.HUNDRED)+"%";
			}
			String txt = String.format(I18n.t("<html><table><tr><td>优惠卷名称：%s</td><td>优惠卷类型：%s</td></tr><tr><td>优惠金额：%s</td><td>过期时间：%s</td></tr></table></html>"), 
					wechatCoupon.getCouponName(), DiscountObjDto.TYPE_TEXT[wechatCoupon.getCouponType()+9], 
					amountText, DateUtils.dateToDateStr(userCoupon.getExpireTime(), "yyyy-MM-dd"));
			JRadioButton btn = new com.nortania.swing.JRadioButton();
			// The coupon id is stored as the component name. It is matched against userCoupons
			// when the selection is resynced.
			btn.setName(userCoupon.getId().toString());
			btn.setFont(FontConfig.baseFont_11);
			btn.setText(txt);
			btn.setOpaque(true);
			btn.setBorder(BorderFactory.createLineBorder(App.Swing.BORDER_COLOR));
			btn.setHorizontalTextPosition(SwingUtilities.LEFT);
			// Clicking a coupon that is already chosen removes it. Otherwise every non-stackable
			// coupon (isCommon 0) is dropped before the new one is added, even when the new one is
			// stackable.
			btn.addActionListener(e->{
				// 优惠卷使用逻辑
				if(!this.userCoupons.remove(userCoupon)){
					// 剔除不可叠加的优惠卷
					this.userCoupons.removeIf(c -> Utils.ZERO.equals(c.getWechatCoupon().getIsCommon()));
					this.userCoupons.add(userCoupon);
				}
				// The items are recomputed from a fresh deep copy so earlier coupon effects are
				// not applied twice. The coupon amount is calculated only after that.
				this.checkoutInfo.handleWechatCoupon();
				this.checkoutInfo.handleOrderItem(Utils.deepCopy(this.orderItems, OrderItemEntity.class));
				this.checkoutInfo.calcCouponAmount();
				// Any entered payments are cleared because they were based on the amount due
				// before the coupon change.
				this.clearAllPayment();
				// Runs after the click's own toggle has taken effect, so every button ends up
				// showing membership in userCoupons. A non-stackable coupon removed above is
				// unselected here.
				SwingUtilities.invokeLater(()->{
					List<String> userCouponIds = this.userCoupons.stream().map(u->u.getId().toString()).collect(Collectors.toList());
					Stream.of(couponsButtonPanel.getComponents()).forEach(c->{
						((JRadioButton)c).setSelected(userCouponIds.contains(c.getName()));
					});
				});
			});
			couponsButtonPanel.add(btn);
		}
	}
	
	/** cardLayout 修改当前显示的卡片 **/
	private void changeShowPanel(JPanel panel) {
		// The panel's name must equal the constraint it was added under in the CardLayout parent.
		Container parent = panel.getParent();
		((CardLayout) parent.getLayout()).show(parent, panel.getName());
	}
	
	private void clearAllPayment() {
		checkoutInfo.payMethods.clear();
		Stream.of(btnCashPay,btnUnionPay,btnAiliPay,btnWechatPay).forEach(c->{
			// Each pay button's tooltip holds its resting text. Copying it back wipes any amount
			// shown on the button.
			c.setText(c.getToolTipText());
		});
		txtPayAmount.setText("");
		updateOrderPanelInfo();
	}
	
	private CouponResult checkCoupon(WechatCouponUserDto userCoupon) {
		WechatCouponDto wechatCoupon = userCoupon.getWechatCoupon();
		Date expireTime = DateUtils.dateEnd(userCoupon.getExpireTime());
		if(Utils.ONE.equals(userCoupon.getState())) {
			return new CouponResult(-1, I18n.t("该优惠券已使用!"), userCoupon);
		}
		if(new Date().after(expireTime)) {
			return new CouponResult(-1, I18n.t("该优惠券已过期!"), userCoupon);
		}
		// The ownership check is skipped when the coupon has no member id or no member is loaded.
		if(userCoupon.getMemberId()!=null && memberInfo != null
				&& !userCoupon.getMemberId().equals(memberInfo.getMemberId())
				) {
			// 有会员id的优惠卷与当前不符 优惠卷不能用
			return new CouponResult(-1, I18n.t("错误! 当前优惠券不属于该会员!"), userCoupon);
		}
		// 已送出的优惠券无法继续使用
		if(Utils.TWO.equals(userCoupon.getState()) && userCoupon.getMemberId()!=null && memberInfo != null
				&& userCoupon.getMemberId().equals(memberInfo.getMemberId())) {
			return new CouponResult(-1, I18n.t("该优惠券已送出，无法继续使用!"), userCoupon);
		}
		// 已赠送给好友的优惠券无法继续使用
		if(Integer.valueOf(3).equals(userCoupon.getState()) && userCoupon.getMemberId()!=null && memberInfo != null
				&& userCoupon.getMemberId().equals(memberInfo.getMemberId())) {
			return new CouponResult(-1, I18n.t("该优惠券已赠送给好友，无法继续使用!"), userCoupon);
		}
		// 校验优惠券可用日期
		// 使用时间判断
		int curTimeVal = Integer.parseInt(DateUtils.nowDate("HHmm"));
		boolean usableTime = Stream.of(wechatCoupon.getUsableTime().split(",")).map(a -> {
			// 每个时段拆成起止时间
			int[] a1 = Stream.of(a.split("-")).mapToInt(b -> {
				// Non-digits are stripped, so "09:30-14:00" gives 930 and 1400. A piece with no
				// digits left makes parseInt throw.
				return Integer.parseInt(b.replaceAll("\\D", ""));
			}).toArray();
			return a1;
		}).anyMatch(c->{
			// 当前时间在某个时间段中
			return c[0]<=curTimeVal && curTimeVal<=c[1];
		});
		if(!usableTime) {
			return new CouponResult(-1, I18n.t("该优惠券当前时段不可用!"), userCoupon);
		}
		// 使用周期判断
		// 当前日历 用来判断当前周几 几号
		Calendar calendar = Calendar.getInstance();
		// Calendar counts Sunday as 1, so this maps the week to Monday=1 … Sunday=7. On a
		// Wednesday DAY_OF_WEEK is 4 and week becomes ",3,".
		String week = calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? ",7," : String.format(",%d,", calendar.get(Calendar.DAY_OF_WEEK)-1);
		String day = String.format(",%d,", calendar.get(Calendar.DATE));
		// The coupon is rejected only when all three tests fail. Whenever today is not listed in
		// getUnUsableDate(), it passes regardless of the cycle settings.
		if(!(
			// 优惠券配置后缀都加","  ","区分确保数字比较精准
			(Utils.ONE.equals(wechatCoupon.getUsableCycle())
			&& String.format(",%s,", wechatCoupon.getUsableDate()).contains(week))
			|| 
			(Utils.TWO.equals(wechatCoupon.getUsableCycle())
			&& String.format(",%s,", wechatCoupon.getUsableDate()).contains(day)
			)
			// 固定不可用日期未匹配到当前日期
			|| !Utils.contains(wechatCoupon.getUnUsableDate(), DateUtils.nowDate())
			)){
			return new CouponResult(-1, I18n.t("非可用日期!"), userCoupon);
		}

		if(Utils.ONE.equals(wechatCoupon.getIsVip()) && memberInfo==null) {
			return new CouponResult(-1, I18n.t("该优惠券只允许会员使用!"), userCoupon);
		}
		if(Utils.ZERO.equals(wechatCoupon.getIsPhysical())) {
			return new CouponResult(-1, I18n.t("该优惠券只允许在线使用!"), userCoupon);
		}
		// 条件满减 折扣券类型1-4检测
		if(IntStream.rangeClosed(1, 4).anyMatch(t->t==wechatCoupon.getCouponType().intValue())) {
			if(wechatCoupon.getPreferentialCondition().compareTo(checkoutInfo.orderTotalAmount)==1) {
				return new CouponResult(-1, String.format(I18n.t("该优惠券未满足使用条件, 订单满【%s】可用!"), 
						wechatCoupon.getPreferentialCondition().toString()), userCoupon);
			}
		}
		return new CouponResult(0, "", userCoupon);
	}
	
	class CouponResult {
		private int code;
		private String message;
		private WechatCouponUserDto userCoupon;
		public CouponResult (int code, String message, WechatCouponUserDto userCoupon) {
			this.code = code;
			this.message = message;
			this.userCoupon = userCoupon;
		}
		public int getCode() {
			return code;
		}
		public void setCode(int code) {
			this.code = code;
		}
		public String getMessage() {
			return message;
		}
		public void setMessage(String message) {
			this.message = message;
		}
		public WechatCouponUserDto getUserCoupon() {
			return userCoupon;
		}
		public void setUserCoupon(WechatCouponUserDto userCoupon) {
			this.userCoupon = userCoupon;
		}
	}
	
	private Logger logger = LoggerFactory.getLogger(getClass());
	private Integer orderId;
	private OrderEntity checkoutOrder;
	private List<OrderEntity> unionOrders;
	private TableInfoDto tableInfo;
	private MealBrandEntity brandInfo;
	private List<OrderItemEntity> orderItems;
	private MemberInfoDto memberInfo;
	private OtherPaymentDto beforeOtherPayment;
	private ICall fun;
	private CheckoutInfo checkoutInfo;
	private List<WechatCouponUserDto> userCoupons;
	private String displayCheck;
	private boolean checkBox;
	private boolean unCashCheckout;
	private PayButtonActionListener payButtonAction;
	private ActionListener checkoutAction;
	private MouseListener manualDiscountListener;
	private MouseListener manualRebateListener;
	
	class CheckoutInfo {
		String title;
		String printTitle;
		String tableName;
		BigDecimal orderTotalAmount = BigDecimal.ZERO;
		BigDecimal shouldAmount = BigDecimal.ZERO;
		BigDecimal realPayAmount = BigDecimal.ZERO;
		BigDecimal changeAmount = BigDecimal.ZERO;
		BigDecimal serviceFeeRatio = BigDecimal.ZERO;
		BigDecimal tableServiceFee = BigDecimal.ZERO;
		// 手动改价
		BigDecimal manualDiscountAmount = BigDecimal.ZERO;
		// 会员支付抵扣
		BigDecimal deductionAmount = BigDecimal.ZERO;
		// 会员支付折扣
		BigDecimal memberDiscountAmount = BigDecimal.ZERO;
		// 抹零金额
		BigDecimal wipeZeroAmount = BigDecimal.ZERO;
		// 手动折扣
		BigDecimal manualRebate = BigDecimal.ONE;
		BigDecimal manualRebateAmount = BigDecimal.ZERO;
		BigDecimal salesPromotionAmount = BigDecimal.ZERO;
		// 优惠方案折扣金额
		BigDecimal discountPlanAmount = BigDecimal.ZERO;
		// 优惠券优惠金额
		BigDecimal couponDiscountAmount = BigDecimal.ZERO;
		BigDecimal couponForAllFoodDeductionAmount = BigDecimal.ZERO;
		BigDecimal couponForCategoryDeductionAmount = BigDecimal.ZERO;
		BigDecimal couponForSingleFoodDeductionAmount = BigDecimal.ZERO;
		BigDecimal couponForAllFoodDiscountAmount = BigDecimal.ZERO;
		BigDecimal couponForCategoryDiscountAmount = BigDecimal.ZERO;
		BigDecimal couponForSingleFoodDiscountAmount = BigDecimal.ZERO;
		// 优惠卷特定菜品兑换
		BigDecimal couponForSingleFoodExchangeAmount = BigDecimal.ZERO;
		// 公司号
		Integer companyId;
		int checkoutType = 0;
		
		Map<String, PaymentRecordEntity> payMethods = new HashMap<>();
		
		/**
		 * A zero amount removes an existing entry and is ignored for a missing one. A non-zero
		 * amount updates the entry in place or creates it. The code must parse as an Integer.
		 */
		public void putPayValue(String payMethodCode, BigDecimal payAmount) {
			if(payMethods.containsKey(payMethodCode) && BigDecimal.ZERO.compareTo(payAmount)==0) {
				payMethods.remove(payMethodCode);
			}else if(BigDecimal.ZERO.compareTo(payAmount)!=0){
				if(payMethods.containsKey(payMethodCode)) {
					payMethods.get(payMethodCode).setPaymentAmount(payAmount);
				}else {
					PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
					paymentRecord.setPaymentMethod(Integer.valueOf(payMethodCode));
					paymentRecord.setPaymentAmount(payAmount);
					// 默认不是扫码支付
					paymentRecord.setIsScanPay(0);
					payMethods.put(payMethodCode, paymentRecord);
				}
			}
		}
		
		public PaymentRecordEntity getPayMethod(String key) {
			return payMethods.get(key);
		}
		
		public BigDecimal getPayValue(String key) {
			return payMethods.containsKey(key)? getPayMethod(key).getPaymentAmount() : BigDecimal.ZERO;
		}
		
		/**
		 * Side effect: couponDiscountAmount is rebuilt from its seven parts before being summed.
		 * wipeZeroAmount and discountPlanAmount are not part of this total.
		 */
		public BigDecimal getDiscountTotalAmount() {
			this.couponDiscountAmount = Utils.bigSum(Stream.of(couponForAllFoodDeductionAmount,couponForCategoryDeductionAmount,
					couponForSingleFoodDeductionAmount,couponForAllFoodDiscountAmount,couponForCategoryDiscountAmount,
					couponForSingleFoodDiscountAmount,couponForSingleFoodExchangeAmount
					));
			return (Utils.bigSum(Stream.of(manualDiscountAmount,
					deductionAmount,memberDiscountAmount,
					manualRebateAmount,
					salesPromotionAmount, couponDiscountAmount)));
		}
	}
	
	
	
	// 是否打印订单
	private static boolean isPrint = true;
	// 是否清台
	private static boolean isClearTable = Session.getStoreSetting().isClearTable();
	/**
	 * Holds the dialog created by the most recent quick payment call.
	 */
	private static CheckoutDialogTest2 instance;
	
	public static void loadDialog(Integer orderId) {
		new CheckoutDialogTest2(orderId);
	}
	
	public static void quickPayment(Integer orderId, String payText) {
		quickPayment(orderId, payText, null);
	}
	
	public static void quickPaymentMember(Integer orderId, String cardNo, ICallback<Boolean> fun) {
		instance = new CheckoutDialogTest2(orderId);
		if(instance.loadOrderInfo(orderId)) {
			// Quick paths never carry a wipe-zero amount.
			instance.checkoutInfo.wipeZeroAmount = BigDecimal.ZERO;
			MemberInfoDto findMember = MemberSynchronized.findMemberOne(cardNo);
			if(findMember == null) {
				MessageDialog.show(I18n.t("未找到会员！请检查会员搜索信息！"));
				fun.confirm(false);
				return;
			}else if(findMember.isDisabled()) {
				MessageDialog.show(I18n.t("该会员已经停用!"));
				fun.confirm(false);
				return;
			}else if(findMember.isReturnCard()) {
				MessageDialog.show(I18n.t("该会员已经退卡!"));
				fun.confirm(false);
				return;
			}else if(findMember.isOverdue()) {
				MessageDialog.show(I18n.t("该会员已经过期!"));
				fun.confirm(false);
				return;
			}else {
				instance.memberInfo = findMember;
				// 计算会员折扣
				instance.checkoutInfo.handleOrderItem(Utils.deepCopy(instance.orderItems));
				instance.checkoutInfo.calc();
				// Any amount still unpaid after member payment means the card balance cannot cover
				// the order.
				if(Utils.greaterZero(instance.checkoutInfo.getSurplusPayAmount(""))) {
					MessageDialog.show(I18n.t("会员卡余额不足!"));
					fun.confirm(false);
					return;
				}
				if(!PasswordCheckDialog.checkMemberPassword(instance.memberInfo)) {
					MessageDialog.show(I18n.t("会员未验证密码!"));
					fun.confirm(false);
					return;
				}else {
					// The password is cleared from the member once it has been verified, before
					// checkout runs.
					instance.memberInfo.setPassword(null);
					fun.confirm(true);
				}
			}
			
			// A button and toggles are built without showing the dialog, so clicking it runs the
			// same checkoutAction the dialog uses.
			instance.btnCheckout = new JButton();
			instance.switchClearTable = new JToggleButton(isClearTable);
			instance.switchPrintOrder = new JToggleButton(isPrint);
			
			instance.btnCheckout.addActionListener(instance.checkoutAction);
			instance.btnCheckout.doClick();
		}
		fun.confirm(false);
	}
	
	public static void quickPayment(Integer orderId, String payText, PaymentRecordEntity paymentRecord) {
		instance = new CheckoutDialogTest2(orderId);
		if(instance.loadOrderInfo(orderId)) {
			instance.checkoutInfo.wipeZeroAmount = BigDecimal.ZERO;
			if(paymentRecord == null) {
				// The method code is the index of payText in PAY_MOTHOD_TEXT, and it is charged
				// the whole order total. Text that is not found gives the code "-1".
				instance.checkoutInfo.putPayValue(String.valueOf(Common.PAY_MOTHOD_TEXT.indexOf(payText)), instance.checkoutInfo.orderTotalAmount);
			}else {
				// The given record is used as-is, keyed by its own payment method.
				instance.checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
			}
			instance.btnCheckout = new JButton();
			// This path always clears the table, unlike the member path, which follows
			// isClearTable.
			instance.switchClearTable = new JToggleButton(true);
			instance.switchPrintOrder = new JToggleButton(isPrint);
			
			instance.btnCheckout.addActionListener(instance.checkoutAction);
			instance.btnCheckout.doClick();
		}
	}
	
}
