package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.dto.CheckoutCoupon;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.dto.OtherPaymentDto;
import com.nortania.acumen.dto.WechatCouponDto;
import com.nortania.acumen.dto.WechatCouponUserDto;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.pojo.MoneyCategoryEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.FoodNewChoosePanel;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JButton;
import com.nortania.swing.JNumberDialog;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class SettlementDialog extends JBaseDialog {

	private JButton btnAiliPay;//支付宝
	private JButton btnCashPay;//现金
	private JButton btnMemberPay;//会员
	private JButton btnCatererPay;//外卖平台
	private JButton btnMemberSearch;// 会员查找
	private JButton btnOtherPay;//其它

	private JButton btnUnionPay;//银联
	private JButton btnWechatPay;//微信


	private JTextField txtPayAmount;//支付金额

	private JTextField txtSearchMember;//会员查找

	private List<OrderItemEntity> orderItems;
	private OtherPaymentDto beforeOtherPayment;

	private CheckoutInfo checkoutInfo;

	private List<WechatCouponUserDto> userCoupons;

	private List<WechatCouponUserDto> selectedList = new ArrayList<>();

	private PayButtonActionListener payButtonAction;



	/**
	 * 结账信息
	 */
	class CheckoutInfo {
		BigDecimal orderTotalAmount = BigDecimal.ZERO;
		BigDecimal couponDiscountAmount = BigDecimal.ZERO;//折扣金额
		BigDecimal couponForAllFoodDeductionAmount = BigDecimal.ZERO;
		BigDecimal couponForCategoryDeductionAmount = BigDecimal.ZERO;
		CheckoutCoupon allFoodCashCoupons;
		CheckoutCoupon categoryCashCoupons;
		Map<Integer,CheckoutCoupon> foodCashCoupons;
		CheckoutCoupon allFoodDiscountCoupons;
		Map<Integer,CheckoutCoupon>  categoryDiscountCoupons;
		Map<Integer,CheckoutCoupon> foodDiscountCoupons;
		Map<String,CheckoutCoupon> foodExchangeCouponsKey;
		Map<String,BigDecimal> foodExchangeCouponsQtyKey;

		/**
		 *@Description 处理所有可用微信优惠券
		 *@return void
		 **/
		public void handleWechatCoupon(){

			// Results from an earlier pass are dropped first, so only the current coupons are
			// recalculated. The four maps must already exist, because clearCoupons calls clear on
			// each one.
			this.clearCoupons();
			if (Utils.isNotEmpty(userCoupons)){
				List<Integer> foodIds = Utils.toList(orderItems, OrderItemEntity::getFoodId);
				List<FoodDto> allFood = GetSqlite.getFoodService().selectByParams(Utils.getMap("foodIds", foodIds));
				// Maps foodid to id. If two foods share a foodid, the merge function keeps the
				// first id.
				Map<Integer, Integer> merchantFoodIdMap = allFood.stream().collect(Collectors.toMap(FoodEntity::getFoodid, FoodEntity::getId,(integer, integer2) -> integer));
				// Only foods whose forbiddiscount equals Utils.ZERO can take category or
				// single-item coupons.
				List<Integer> enableDiscountFoodIds = allFood.stream().filter(f -> Utils.ZERO.equals(f.getForbiddiscount())).map(FoodEntity::getId).collect(Collectors.toList());
				Map<Integer, List<Integer>> bigCategoryIdMap = allFood.stream().collect(Collectors.groupingBy(FoodDto::getBigCategory, Collectors.mapping(FoodEntity::getId, Collectors.toList())));
				for (WechatCouponUserDto userDto : userCoupons) {
					WechatCouponDto wechatCoupon = userDto.getWechatCoupon();
					CheckoutCoupon coupon = new CheckoutCoupon();
					coupon.setValue(wechatCoupon.getPreferential());//优惠券优惠值
					coupon.setRemainderQuantity(1);//设置优惠券剩余使用数量
					// The coupon type is shifted by 9, so the cases below cover coupon types 1 to
					// 7. For example, couponType 1 becomes case 10.
					coupon.setType(wechatCoupon.getCouponType() + 9);//设置优惠券的类型
					coupon.setCouponId(wechatCoupon.getId());//优惠券id
					coupon.setUserCouponId(userDto.getId());//设置优惠券使用时的id
					coupon.setCode(userDto.getWechatCode());//设置优惠券使用时的code
					coupon.setName(wechatCoupon.getCouponName());//设置优惠券的名字

					switch (coupon.getType()){
						case 10: {//满赠现金券

							if (this.orderTotalAmount.compareTo(wechatCoupon.getPreferentialCondition())>-1){
								// Keeps the whole-order cash coupon with the highest value. The
								// comparison is strict, so on a tie the coupon seen first stays.
								if (allFoodCashCoupons == null || wechatCoupon.getPreferential().compareTo(allFoodCashCoupons.getValue()) == 1) {
									allFoodCashCoupons = coupon;
								}
							}
							break;
						}
						case 11: {//品类现金券
							if (this.orderTotalAmount.compareTo(wechatCoupon.getPreferentialCondition())>-1){
								if (this.categoryCashCoupons == null || wechatCoupon.getPreferential().compareTo(categoryCashCoupons.getValue())==1){
									// Category ids come as a comma-separated list. An entry that
									// is not a number makes Integer.valueOf throw.
									Integer[] wechatCouponCategoryIds = Stream.of(wechatCoupon.getCategoryIds().split(",")).map(Integer::valueOf).toArray(Integer[]::new);
									for (Integer wechatCouponCategoryId : wechatCouponCategoryIds) {
										Optional<List<Integer>> integers = Optional.ofNullable(bigCategoryIdMap.get(wechatCouponCategoryId));
										if (integers.isPresent()) {
											List<Integer> list = integers.get();
											List<Integer> categoryFoodIds = list.stream().filter(s -> enableDiscountFoodIds.contains(s)).distinct().collect(Collectors.toList());
											// Each listed category that has ordered food
											// overwrites the food ids, so the last such category
											// decides them. A message appears once for every
											// listed category that has no ordered food.
											coupon.setFoodIds(categoryFoodIds);
											categoryCashCoupons = coupon;
										}else{
											MessageDialog.show(I18n.t("已点菜品不满足品类优惠券条件"));
										}
									}
								}
							}
							break;
						}
						case 12: {//单品现金券
							if (Utils.greaterZero(wechatCoupon.getFoodId())){
								coupon.setFoodId(wechatCoupon.getFoodId());
							}else {
								coupon.setFoodId(merchantFoodIdMap.get(wechatCoupon.getProductId()));
							}
							if (this.orderTotalAmount.compareTo(wechatCoupon.getPreferentialCondition())>-1){
								// One cash coupon is kept per food, and the highest value wins.
								if (!foodCashCoupons.containsKey(coupon.getFoodId()) || wechatCoupon.getPreferential().compareTo(foodCashCoupons.get(coupon.getFoodId()).getValue())==1) {
									foodCashCoupons.put(coupon.getFoodId(), coupon);
								}

							}
							break;
						}
						case 13: {//满折券
							// Unlike the cash coupons, this keeps the coupon with the lowest
							// value. A tie keeps the earlier coupon.
							if (allFoodDiscountCoupons == null || wechatCoupon.getPreferential().compareTo(allFoodDiscountCoupons.getValue()) == -1)
								allFoodDiscountCoupons = coupon;
							break;
						}
						case 14: {//品类券
							// 品类下没有已点菜品时跳过该品类
							Stream.of(wechatCoupon.getCategoryIds().split(","))
									.map(Integer::valueOf)
									.flatMap(s -> bigCategoryIdMap.getOrDefault(s, new ArrayList<>()).stream())
									.filter(s -> enableDiscountFoodIds.contains(s))
									.distinct()
									.forEach(s -> {
										// No values are compared here, so a later coupon replaces
										// an earlier one for the same food.
										categoryDiscountCoupons.put(s, coupon);
									});
							break;
						}
						case 15: {//单品券
							if (Utils.greaterZero(wechatCoupon.getFoodId())){
								coupon.setFoodId(wechatCoupon.getFoodId());
							}else {
								coupon.setFoodId(merchantFoodIdMap.get(wechatCoupon.getProductId()));
							}
							if (enableDiscountFoodIds.contains(coupon.getFoodId())) {
								if (!foodDiscountCoupons.containsKey(coupon.getFoodId()) || wechatCoupon.getPreferential().compareTo(foodDiscountCoupons.get(coupon.getFoodId()).getValue()) == -1) {
									foodDiscountCoupons.put(coupon.getFoodId(), coupon);
								}
							}
							break;
						}
						case 16: {//单品兑换券
							coupon.setFoodId(merchantFoodIdMap.get(wechatCoupon.getProductId()));
							// Exchange coupons are keyed by code, so each distinct code is kept as
							// a separate entry.
							foodExchangeCouponsKey.put(coupon.getCode(), coupon);
							break;
						}
					}
				}
			}
			// Rebuilt on every call from the selected exchange coupons, counting them per food id
			// as a string. For example, two selected coupons for food 7 give "7" → 2.
			if (foodExchangeCouponsQtyKey != null)
				foodExchangeCouponsQtyKey.clear();
			if (Utils.isNotEmpty(selectedList)){
				selectedList.forEach(c ->{
					if (c.getWechatCoupon().isExchange()){
						if (foodExchangeCouponsQtyKey == null)
							foodExchangeCouponsQtyKey = new HashMap<>();
						BigDecimal qty = foodExchangeCouponsQtyKey.get(c.getWechatCoupon().getFoodId().toString());
						if (qty == null){
							qty = BigDecimal.ZERO;
						}
						foodExchangeCouponsQtyKey.put(c.getWechatCoupon().getFoodId().toString(),qty.add(BigDecimal.ONE));
					}
				});
			}


		}

		/**
		 *@Description 获取可以使用的微信优惠券对象
		 *@return List<CheckoutCoupon>
		 **/
		public List<com.nortania.acumen.dto.CheckoutCoupon> getUseCoupon(){
			// Order: whole-order cash, category cash, whole-order discount, then the per-food
			// cash, category discount, food discount and exchange entries.
			List<com.nortania.acumen.dto.CheckoutCoupon> collect = Stream.of(allFoodCashCoupons, categoryCashCoupons, allFoodDiscountCoupons).filter(Objects::nonNull).collect(Collectors.toList());
			collect.addAll(foodCashCoupons.values());
			collect.addAll(categoryDiscountCoupons.values());
			collect.addAll(foodDiscountCoupons.values());
			collect.addAll(foodExchangeCouponsKey.values());
			return collect;
		}
		/**
		 *@Description 清空已选微信优惠券
		 *@return void
		 **/
		public void clearCoupons(){
			allFoodDiscountCoupons = null;
			categoryCashCoupons = null;
			allFoodCashCoupons = null;
			Stream.of(foodCashCoupons, categoryDiscountCoupons, foodDiscountCoupons,foodExchangeCouponsKey).forEach(Map::clear);
			BigDecimal decimal = BigDecimal.ZERO;
			couponForCategoryDeductionAmount = decimal;
			couponForAllFoodDeductionAmount = decimal;
			couponDiscountAmount = decimal;
		}
	}

	/**
	 * 会员卡号/手机号/微信卡号查找会员
	 */
	public void addMember(Integer memberId) {
		// An empty entry keeps the dialog open by returning false. Otherwise the number fills the
		// search box and runs the member search.
		JNumberDialog.loadDialog(MainFrame.instance(), I18n.t("请输入会员卡号/手机号/微信卡号"), (memberNo) -> {
			if (Utils.isEmpty(memberNo)){
				MessageDialog.show(I18n.t("请输入会员卡号!"));
				return false;
			}
			this.txtSearchMember.setText(memberNo);
			this.btnMemberSearch.doClick();
			return true;
		});
	}


	/**
	 * @ClassName PayOtherButtonAction
	 * @Description 其他支付方式按钮监听器
	 */
	class PayOtherButtonAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Four entries already mean the limit of four payment methods is reached.
			if (checkoutInfo.payMethods.size() > 3) {
				MessageDialog.show(I18n.t("最多使用四种混合支付方式!"));
				return;
			}
			JButton curBtn = (JButton) e.getSource();
			String moneyId = curBtn.getName() ;
			String paymentType = "9";
			// A substitute button carries the payment type "9" as its name. curBtn's own name
			// holds the money category id looked up below.
			JButton otherSelectBtn = new JButton(curBtn.getText());
			otherSelectBtn.setName(paymentType);
			payButtonAction.setSelectButton(otherSelectBtn);
			String amount = "";
			BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount(paymentType);
			int methodsSize = checkoutInfo.payMethods.size();
			// A negative amount due clears every method and resets the buttons, and the whole
			// amount due is used.
			if (BigDecimal.ZERO.compareTo(checkoutInfo.shouldAmount) == +1) {
				checkoutInfo.payMethods.clear();
				Stream.of(btnCashPay, btnUnionPay, btnAiliPay, btnWechatPay, btnMemberPay, btnCatererPay, btnOtherPay).forEach(c -> {
					c.setText(c.getToolTipText());
					c.setBackground(Color.WHITE);
				});
				amount = checkoutInfo.shouldAmount.toString();
			} else if (FoodNewChoosePanel.isAntiCheckout) {
				checkoutInfo.payMethods.clear();
				addHasPayMethod();
				Stream.of(btnCashPay, btnUnionPay, btnAiliPay, btnWechatPay, btnMemberPay, btnCatererPay, btnOtherPay).forEach(c->{
					c.setText(c.getToolTipText());
					c.setBackground(Color.WHITE);
				});
				amount = checkoutInfo.getSurplusPayAmount(paymentType).toString();
			} else if (Utils.greaterZero(checkoutInfo.getSurplusPayAmount(""))) {

				amount = checkoutInfo.getSurplusPayAmount("").toString();
			} else {
				// paymentType is always "9" here, so the method returns unless exactly one method
				// is already selected.
				if (BigDecimal.ZERO.compareTo(surplusPayAmount) < 0 && !"9".equals(paymentType) || !Utils.ONE.equals(methodsSize)) {
					return;
				}
				checkoutInfo.payMethods.clear();
				Stream.of(btnCashPay, btnUnionPay, btnAiliPay, btnWechatPay, btnMemberPay, btnCatererPay, btnOtherPay).forEach(c->{
					c.setText(c.getToolTipText());
					c.setBackground(Color.WHITE);
				});
				amount = checkoutInfo.shouldAmount.toString();
			}
			surplusPayAmount = new BigDecimal(amount);
			MoneyCategoryEntity value = GetSqlite.getMoneyCategoryService().selectById(Utils.parseInteger(moneyId));
			// By this point the methods may already have been cleared and the buttons reset.
			if (value == null) {
				MessageDialog.show(I18n.t("该支付方式已不存在，请重新设置！"));
				return;
			}
			OtherPaymentDto otherDto = new OtherPaymentDto();
			BigDecimal exchange = value.getExchange() == null ? BigDecimal.ZERO : value.getExchange();
			otherDto.setPayId(value.getId());
			otherDto.setPayName(value.getName());
			otherDto.setExchange(exchange);
			// Converts the amount with the exchange rate, truncating to 2 decimals. A null or zero
			// rate gives an actual amount of 0.
			BigDecimal actualAmount = BigDecimal.ZERO.compareTo(exchange) == 0 ? BigDecimal.ZERO : surplusPayAmount.divide(exchange, 2, BigDecimal.ROUND_DOWN);
			BigDecimal paymentAmount = actualAmount.multiply(exchange).setScale(2, RoundingMode.DOWN);
			int compareTo = paymentAmount.compareTo(surplusPayAmount);
			// Adds 0.01 when the truncated value falls short. For example, 10.00 at rate 3 gives
			// 3.33, and 3.33×3=9.99 is below 10, so it becomes 3.34.
			if (compareTo == -1) {
				actualAmount = actualAmount.add(BigDecimal.valueOf(0.01));
			}
			otherDto.setActualAmount(actualAmount);
			PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
			paymentRecord.setIsScanPay(0);
			paymentRecord.setPaymentAmount(surplusPayAmount);
			paymentRecord.setPaymentMethod(9);
			paymentRecord.setUnionJsonObj(JSON.toJSONString(otherDto));
			paymentRecord.setOtherMethodName(value.getName());
			paymentRecord.setMethodExchange(otherDto.getExchange());
			paymentRecord.setMethodExchangeAmount(otherDto.getActualAmount());
			// Every other-payment record uses key "9", so choosing another one replaces the
			// previous entry.
			checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
			beforeOtherPayment = otherDto;
			curBtn.setSelected(true);
			txtPayAmount.setText(amount);
			// This is deferred so that focus and select-all run after the current event has
			// finished.
			SwingUtilities.invokeLater(() ->{
				txtPayAmount.requestFocusInWindow();
				txtPayAmount.selectAll();
			});

		}

	}

}
