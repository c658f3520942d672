package com.nortania.acumen.dialog;
import com.nortania.acumen.changedata.WechatCouponSynchronized;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.CatererDeliveryDto;
import com.nortania.acumen.dto.CatererDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.dto.MemberOrderDto;
import com.nortania.acumen.dto.WechatCouponUserDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MemberdayPromotionEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.FoodNewChoosePanel;
import com.nortania.swing.JBaseDialog;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 结账Dialog
 */
public class CheckoutDialog extends JBaseDialog {

	private JButton btnMemberPay;
	private JButton btnCatererPay;
	private JButton btnMemberPointPay;
	private JPanel memberCouponsPanel;
	private JPanel memberInfoPanel;
	private JPanel catererInfoPanel;
	private JPanel deliveryInfoPanel;
	private JTextField txtPayAmount;
	private JTextField txtSearchMember;
	private JTextField txtSearchCaterer;
	private JTextField txtSearchDelivery;

	//结账商品数据
	private List<OrderItemEntity> orderItems;
	private MemberInfoDto memberInfo;
	private CatererDto catererDto;
	private CatererDeliveryDto catererDeliveryDto;
	//key levelId 一个会员可能有多个会员日，取折扣最小的会员日
	private Map<Integer,MemberdayPromotionEntity> memberdayMap = new HashMap<>();
	private CheckoutInfo checkoutInfo;

	private List<WechatCouponUserDto> userCoupons;

    private PayButtonActionListener payButtonAction;

    private int couponConfig = 1;
	private boolean isPointCredit = false;
	//扫码已支付
	private List<PaymentRecordEntity> hasPaymentRecordEntities = new ArrayList<>();

	/**
	 * Fills only fields the order DTO lacks; values already present win. Returns the DTO unchanged
	 * when memberInfo is null. The balance becomes the balance after payment, floored at zero: 30
	 * − 50 gives 0.
	 */
	private static MemberOrderDto fillMemberInfo(MemberOrderDto memberOrderDto, MemberInfoDto memberInfo, BigDecimal payAmount) {
		if (memberInfo == null) {
			return memberOrderDto;
		}
		if (memberOrderDto == null) {
			memberOrderDto = new MemberOrderDto();
		}
		if (Utils.isEmpty(memberOrderDto.getMemberName())) {
			memberOrderDto.setMemberName(memberInfo.getMemberName());
		}
		if (Utils.isEmpty(memberOrderDto.getCardNo())) {
			memberOrderDto.setCardNo(memberInfo.getCardNo());
		}
		if (Utils.isEmpty(memberOrderDto.getMemberPhone())) {
			memberOrderDto.setMemberPhone(memberInfo.getMemberPhone());
		}
		if (memberOrderDto.getBalanceAmount() == null) {
			BigDecimal balance = memberInfo.getBalanceAmount();
			if (balance != null && payAmount != null) {
				balance = balance.subtract(payAmount);
				if (balance.compareTo(BigDecimal.ZERO) < 0){
					balance = BigDecimal.ZERO;
				}
			}
			memberOrderDto.setBalanceAmount(balance);
		}
		if (memberOrderDto.getSurplusIntegral() == null && memberInfo.getSurplusIntegral() != null) {
			memberOrderDto.setSurplusIntegral(memberInfo.getSurplusIntegral());
		}
		if (memberOrderDto.getTotalIntegral() == null && memberInfo.getTotalIntegral() != null) {
			memberOrderDto.setTotalIntegral(memberInfo.getTotalIntegral());
		}
		return memberOrderDto;
	}

    /**
     * 刷新会员相关信息
     * @param findMember
     */
	@SuppressWarnings("unchecked")
    public void memberShow(MemberInfoDto findMember) {
		//初始化会员相关信息
		memberInfo = findMember;
		List<MemberdayPromotionEntity> memberdayPromotionEntities = GetSqlite.getMemberdayPromotionService().selectCurrent();
		// Several promotions can share a levelId. Without the merge function, toMap would throw on
		// the duplicate key. The higher discount is dropped, and a tie keeps the first.
		memberdayMap = memberdayPromotionEntities.stream().collect(Collectors.toMap(MemberdayPromotionEntity::getLevelId,memberdayPromotionEntity -> memberdayPromotionEntity,(t,t2)->{
			//取折扣小的一个
			if (t.getDiscount().compareTo(t2.getDiscount())==1){
				return t2;
			}
			return t;
		}));

		setLblMemberInfo(memberInfo);

        changeShowPanel(memberInfoPanel);

		// Coupons load only when couponConfig is not above zero. With the default of 1, this block
		// is skipped.
		if (!Utils.greaterZero(couponConfig)) {
			BaseDto wechatCoupon = WechatCouponSynchronized.findWechatCoupon(findMember.getMemberId());
			// Cleared first so coupons from the previously shown member never remain.
			userCoupons.clear();
			checkoutInfo.clearCoupons();
			if (wechatCoupon.isSuccess()) {
				List<WechatCouponUserDto> wechatCouponList = wechatCoupon.getList(WechatCouponUserDto.class);
				// Only coupons whose check returns code 0 are offered.
				List<WechatCouponUserDto> userCoupons = wechatCouponList.stream().filter(s -> this.checkCoupon(s).getCode() == 0).collect(Collectors.toList());
				setCouponsButton(userCoupons);
			} else {
				setCouponsButton(new ArrayList<>());
			}

			changeShowPanel(memberCouponsPanel);
		}

		txtSearchMember.setText("");
		//刷新当前结账信息
		checkoutInfo.handleOrderItem(orderItems);
		clearAllPayment();
		boolean isMember = false;
		if(FoodNewChoosePanel.isAntiCheckout){
			// When re-checking out, an existing point-credit payment (code 16) is applied again.
			// The flag is raised only for this call, because memberPointCredit checks it.
			Optional<PaymentRecordEntity> optional = hasPaymentRecordEntities.stream().filter(i ->i.getPaymentMethod().equals(Utils.parseInteger("16"))).findFirst();
			if(optional.isPresent()){
				isPointCredit = true;
				memberPointCredit();
				isPointCredit = false;
			}else{
				isMember = true;
			}
		}else{
			//当积分抵现支付存在是自动积分抵现
			if(isPointCredit && Utils.ONE.equals(Session.getMemberSetting().getIsOpenPointCredit())){
				memberPointCredit();
			}else{
				isMember = true;
			}
		}
		if(isMember){
			// The wipe-zero amount is reset before the remaining amount is read, so it is not
			// counted twice.
			checkoutInfo.wipeZeroAmount = BigDecimal.ZERO;
			payButtonAction.setSelectButton(btnMemberPay);
			BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount(PaymentCode.MEMBER);
			// The member pays min(balance, remaining), since compareTo < 1 means ≤. A balance of
			// 20 against 35 remaining fills in 20.
			BigDecimal memberPayAmount = memberInfo.getBalanceAmount().compareTo(surplusPayAmount) < 1 ? memberInfo.getBalanceAmount() : surplusPayAmount;
			txtPayAmount.setText(memberPayAmount.toString());
			updateOrderPanelInfo();
		}
	}

	/**
	 * 助餐用户展示
	 */
	public void catererShow(CatererDto catererDto) {

		Integer status = catererDto.getStatus();
		if(1 == status) {
			MessageDialog.show(I18n.t("该用户已经停用"));
			return;
		}

		// The caterer–delivery binding is checked whichever of the two is chosen second.
		if(this.catererDeliveryDto != null) {

			String deliveryIds = catererDto.getDeliveryIds();
			if(!Utils.isNotEmpty(deliveryIds)) {
				MessageDialog.show(I18n.t("该助餐用户未绑定带餐人"));
				return;
			}else {
				if(!deliveryIds.contains(String.valueOf(catererDeliveryDto.getId()))) {
					MessageDialog.show(I18n.t("带餐人未绑定该助餐用户"));
					return;
				}
			}
		}

		this.catererDto = catererDto;

		setLblCatererInfo(catererDto);

		changeShowPanel(catererInfoPanel);

		txtSearchCaterer.setText("");

		checkoutInfo.handleOrderItem(orderItems);
		clearAllPayment();
		checkoutInfo.wipeZeroAmount = BigDecimal.ZERO;
		payButtonAction.setSelectButton(btnCatererPay);
		BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount(PaymentCode.CATERER);
		// Same min rule for the caterer account balance.
		BigDecimal catererPayAmount = catererDto.getAccountBalance().compareTo(surplusPayAmount) < 1 ? catererDto.getAccountBalance() : surplusPayAmount;
		txtPayAmount.setText(catererPayAmount.toString());
		updateOrderPanelInfo();
	}

	/**
	 * 带餐人展示
	 */
	public void catererDeliveryShow(CatererDeliveryDto deliveryDto) {

		Integer status = deliveryDto.getStatus();
		if(1 == status) {
			MessageDialog.show(I18n.t("该用户已经停用"));
			return;
		}

		if(this.catererDto != null) {

			String deliveryIds = catererDto.getDeliveryIds();
			if(!Utils.isNotEmpty(deliveryIds)) {
				MessageDialog.show(I18n.t("该助餐用户未绑定带餐人"));
				return;
			}else {
				if(!deliveryIds.contains(String.valueOf(deliveryDto.getId()))) {
					MessageDialog.show(I18n.t("带餐人未绑定该助餐用户"));
					return;
				}
			}
		}

		this.catererDeliveryDto = deliveryDto;

		setLblDeliveryInfo(deliveryDto);

		changeShowPanel(deliveryInfoPanel);

		txtSearchDelivery.setText("");
	}

	/**
	 * 积分抵现
	 */
	private void memberPointCredit() {
		// Does nothing unless the caller has set isPointCredit and point credit is enabled.
		if(isPointCredit && Utils.ONE.equals(Session.getMemberSetting().getIsOpenPointCredit())) {
			Integer surplusIntegral = memberInfo.getSurplusIntegral();
			BigDecimal pointCredit = Session.getMemberSetting().getPointCredit();
			// The no-points message only appears outside anti-checkout. In anti-checkout, zero
			// points still produces a record.
			if(Utils.ZERO.equals(surplusIntegral)&& !FoodNewChoosePanel.isAntiCheckout) {
				MessageDialog.show(I18n.t("该会员还没有积分！"));
			}else{
				BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount(PaymentCode.POINTCREDIT);
				//公式 积分/比率大小 = 金额， 如果小数点会向下抹零，并满足会员有的积分数
				BigDecimal deduction=BigDecimal.valueOf(surplusIntegral).divide(pointCredit,0,BigDecimal.ROUND_DOWN);
				PaymentRecordEntity paymentRecordEntity = new PaymentRecordEntity();
				paymentRecordEntity.setIsScanPay(0);
				paymentRecordEntity.setMethodExchange(pointCredit);
				paymentRecordEntity.setPartyId(memberInfo.getMemberId());
				//剩余应付和最大抵现比较，取最小...
				paymentRecordEntity.setPaymentAmount(surplusPayAmount.compareTo(deduction)>=0?deduction:surplusPayAmount);
				// Records the points consumed, not the money: 1.5 × 100 = 150 points.
				paymentRecordEntity.setMethodExchangeAmount(paymentRecordEntity.getPaymentAmount().multiply(pointCredit));
				paymentRecordEntity.setPaymentMethod(Utils.parseInteger(PaymentCode.POINTCREDIT));
				// Keyed by the method code, so a repeat replaces the earlier point-credit record
				// instead of adding a second one.
				checkoutInfo.payMethods.put(paymentRecordEntity.getPaymentMethod().toString(), paymentRecordEntity);
				payButtonAction.setSelectButton(btnMemberPointPay);
				txtPayAmount.setText(paymentRecordEntity.getPaymentAmount().toString());
				updateOrderPanelInfo();
			}
		}
	}




	/**
	 * 支付代码集合
	 *
	 */
	interface PaymentCode{
		/* 现金 */
		String CASH = "0";
		/* 银联 */
		String UNION = "1";
		/* 微信 */
		String WECHAT = "2";
		/* 支付宝 */
		String ALIPAY = "3";
		/* 扫一扫 */
		String SCAN = "4";
		/* 人脸支付 */
		String FACE = "6";
		/* 助餐用户 */
		String CATERER = "7";
		/* 消费机支付 */
		String CONSUMEMACHINE = "8";
		/* 其他 */
		String OTHER = "9";
		/* 会员账户余额 */
		String MEMBER = "12";
		/* 押金支付 */
		String CASH_PLEDGE = "15";
		/* 积分抵现 */
		String POINTCREDIT = "16";
		/* 助餐机构 */
		String CATERERORG = "17";
		/* 助餐余额宝余额支付 */
		String CATERERBT = "18";
		/* 助餐无现金扣款（系统余额） */
		String CATERERABC = "19";
	}
}
