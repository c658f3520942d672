package com.nortania.acumen.dialog;
import com.nortania.acumen.changedata.WechatCouponSynchronized;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.CatererDeliveryDto;
import com.nortania.acumen.dto.CatererDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.dto.WechatCouponUserDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MemberdayPromotionEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.FoodNewChoosePanel;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JButton;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SettlementDialog extends JBaseDialog {
	private JButton btnMemberPay;
	private JButton btnCatererPay;	
	private JButton btnMemberPointPay;
	private JButton btnDeliveryClear;
	private JPanel memberCouponsPanel;
	private JPanel memberInfoPanel;
	private JPanel catererInfoPanel;
	private JPanel deliveryInfoPanel;
	private JTextField txtPayAmount;
	private JTextField txtSearchMember;
	private JTextField txtSearchCaterer;
	private JTextField txtSearchDelivery;
	private List<OrderItemEntity> orderItems;
	
	private MemberInfoDto memberInfo;
	private CatererDto catererDto;
	private CatererDeliveryDto catererDeliveryDto;
	private Map<Integer, MemberdayPromotionEntity> memberdayMap = new HashMap<>();
	private CheckoutInfo checkoutInfo;
	private List<WechatCouponUserDto> userCoupons;
	private PayButtonActionListener payButtonAction;
	
	private int couponConfig = 1;
	private boolean isPointCredit = false;
	private List<PaymentRecordEntity> hasPaymentRecordEntities = new ArrayList<>();
	
	public void memberShow(MemberInfoDto findMember) {
		this.memberInfo = findMember;

		List<MemberdayPromotionEntity> memberdayPromotionEntities = GetSqlite.getMemberdayPromotionService().selectCurrent();
		// When two current promotions share a level id, the merge keeps the one with the smaller
		// discount, and toMap does not throw on the duplicate key.
		memberdayMap = memberdayPromotionEntities.stream()
				.collect(Collectors.toMap(MemberdayPromotionEntity::getLevelId, memberdayPromotionEntity -> memberdayPromotionEntity, (t, t2) -> {
					if (t.getDiscount().compareTo(t2.getDiscount()) == 1) {
						return t2;
					}
					return t;
				}));

		setLblMemberInfo(memberInfo);
		changeShowPanel(memberInfoPanel);

		
		// couponConfig starts at 1, so the WeChat coupon lookup runs only after it is set to zero
		// or below.
		if (!Utils.greaterZero(couponConfig)) {
			BaseDto wechatCoupon = WechatCouponSynchronized.findWechatCoupon(findMember.getMemberId());

			userCoupons.clear();
			checkoutInfo.clearCoupons();
			if (wechatCoupon.isSuccess()) {
				List<WechatCouponUserDto> wechatCouponList = wechatCoupon.getList(WechatCouponUserDto.class);
				List<WechatCouponUserDto> userCoupons = wechatCouponList.stream().filter(s -> checkCoupon(s).getCode() == 0).collect(Collectors.toList());
				setCouponsButton(userCoupons);
			} else {
				setCouponsButton(new ArrayList<>());
			}
			changeShowPanel(memberCouponsPanel);
		}

		txtSearchMember.setText("");
		checkoutInfo.handleOrderItem(orderItems);
		clearAllPayment();
		
		boolean isMember = false;
		// In anti-checkout, an existing point-credit record on the order means points are
		// re-applied instead of selecting member balance.
		if (FoodNewChoosePanel.isAntiCheckout) {
			Optional<PaymentRecordEntity> optional = hasPaymentRecordEntities.stream().filter(i -> {
				return i.getPaymentMethod().equals(Utils.parseInteger(PaymentCode.POINTCREDIT));
			}).findFirst();
			if (optional.isPresent()) {
				// memberPointCredit only acts while isPointCredit is true. The flag is reset
				// afterwards so later shows do not deduct points unless it is set again.
				isPointCredit = true;
				memberPointCredit();
				isPointCredit = false;
			} else {
				isMember = true;
			}
		} else if (isPointCredit ) {// 判断是否手动进行积分抵现
			if(Utils.ONE.equals(Session.getMemberSetting().getIsOpenPointCredit())) {
				memberPointCredit();
			}else {
				isMember = true;
			}
		} else {
			isMember = true;
		}
		
		if (isMember) {// 在普通模式下
			// Wipe-zero is cleared before the remaining amount is read, so the prefill covers the
			// full unpaid sum.
			checkoutInfo.wipeZeroAmount = BigDecimal.ZERO;
			payButtonAction.setSelectButton(btnMemberPay);

			BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount(PaymentCode.MEMBER);
			// Prefills the smaller of balance and remaining amount. For example, balance 30 and
			// remaining 50 gives 30, while balance 80 gives 50.
			BigDecimal memberPayAmount = memberInfo.getBalanceAmount().compareTo(surplusPayAmount) < 1 ? 
								memberInfo.getBalanceAmount() : surplusPayAmount;
			txtPayAmount.setText(memberPayAmount.toString());
			updateOrderPanelInfo();
		}
	}
	
	public void catererShow(CatererDto catererDto) {
		Integer status = catererDto.getStatus();
		if (1 == status) {
			MessageDialog.show(I18n.t("该用户已经停用"));
			return;
		}
		
		// The permission check runs in both directions, so it applies whether the caterer or the
		// delivery person is chosen first.
		if (catererDeliveryDto != null) {
			//判断是否有为老人带餐的权限
			String deliveryIds = catererDto.getDeliveryIds();
			if(!Utils.isNotEmpty(deliveryIds)) {
				MessageDialog.show(I18n.t("该带餐员无权限为该老人带餐，请重试"));
				// In Nantong mode a rejected pairing also clears the chosen delivery person.
				if(Config.isNantong) {
					btnDeliveryClear.doClick();
				}
				return;
			}else {
				if(!deliveryIds.contains(String.valueOf(catererDeliveryDto.getId()))) {
					MessageDialog.show(I18n.t("该带餐员无权限为该老人带餐，请重试"));
					if(Config.isNantong) {
						btnDeliveryClear.doClick();
					}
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
		
		// Only in Wuxi mode is the caterer balance preselected and prefilled. Otherwise the amount
		// field stays as clearAllPayment left it.
		if (Config.isWuxi) {// 无锡定制
			payButtonAction.setSelectButton(btnCatererPay);
			BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount(PaymentCode.CATERER);
			BigDecimal memberPayAmount = catererDto.getAccountBalance().compareTo(surplusPayAmount) < 1 ? 
								catererDto.getAccountBalance() : surplusPayAmount;
			txtPayAmount.setText(memberPayAmount.toString());
		}
		updateOrderPanelInfo();
	}
	
	public void catererDeliveryShow(CatererDeliveryDto deliveryDto) {
		Integer status = deliveryDto.getStatus();
		if (1 == status) {
			MessageDialog.show(I18n.t("该用户已经停用"));
			return;
		}
		
		if (catererDto != null) {
			//判断是否有为老人带餐的权限
			String deliveryIds = catererDto.getDeliveryIds();
			if(!Utils.isNotEmpty(deliveryIds)) {
				MessageDialog.show(I18n.t("该带餐员无权限为该老人带餐，请重试"));
				return;
			}else {
				if(!deliveryIds.contains(String.valueOf(deliveryDto.getId()))) {
					MessageDialog.show(I18n.t("该带餐员无权限为该老人带餐，请重试"));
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
	 * 会员积分抵现
	 */
	private void memberPointCredit() {
		if (isPointCredit && Utils.ONE.equals(Session.getMemberSetting().getIsOpenPointCredit())) {//当前支付方式是否可用
			Integer surplusIntegral = memberInfo.getSurplusIntegral();//会员积分
			BigDecimal pointCredit = Session.getMemberSetting().getPointCredit();//兑换比例 1：多少
			// In anti-checkout a member with zero points still gets a point-credit record, with an
			// amount of zero.
			if (Utils.ZERO.equals(surplusIntegral) && !FoodNewChoosePanel.isAntiCheckout) {
				MessageDialog.show(I18n.t("该会员还没有积分！"));
			} else {
				BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount(PaymentCode.POINTCREDIT);
				// Points convert to whole money units, rounded down. For example, 250 points at a
				// ratio of 100 give 2.
				BigDecimal deduction = BigDecimal.valueOf(surplusIntegral).divide(pointCredit, 0, BigDecimal.ROUND_DOWN);//积分数额度
				// 组装支付数据
				PaymentRecordEntity paymentRecordEntity = new PaymentRecordEntity();
				paymentRecordEntity.setIsScanPay(0);
				paymentRecordEntity.setMethodExchange(pointCredit);
				paymentRecordEntity.setPartyId(memberInfo.getMemberId());
				// The deduction is capped at the remaining amount, so points never overpay the
				// order.
				paymentRecordEntity.setPaymentAmount(surplusPayAmount.compareTo(deduction) >= 0 ? deduction : surplusPayAmount);
				// Records the points consumed. For example, a payment of 2 at a ratio of 100 uses
				// 200 points.
				paymentRecordEntity.setMethodExchangeAmount(paymentRecordEntity.getPaymentAmount().multiply(pointCredit));
				paymentRecordEntity.setPaymentMethod(Utils.parseInteger(PaymentCode.POINTCREDIT));
				
				// Keyed by method code, so this replaces any earlier point-credit record rather
				// than adding a second one.
				checkoutInfo.payMethods.put(paymentRecordEntity.getPaymentMethod().toString(), paymentRecordEntity);
				
				payButtonAction.setSelectButton(btnMemberPointPay);
				txtPayAmount.setText(paymentRecordEntity.getPaymentAmount().toString());
				updateOrderPanelInfo();
			}
		}
	}
	
	/**
	 * 支付类型
	 */
	interface PaymentCode {
		String CASH = "0";
		String UNION = "1";
		String WECHAT = "2";
		String ALIPAY = "3";
		String SCAN = "4";
		String FACE = "6";
		String CATERER = "7";
		String CONSUMEMACHINE = "8";
		String OTHER = "9";
		String MEMBER = "12";
		String CASH_PLEDGE = "15";
		String POINTCREDIT = "16";
		String CATERERORG = "17";
		String CATERERBT = "18";
		String CATERERABC = "19";
	}

}
