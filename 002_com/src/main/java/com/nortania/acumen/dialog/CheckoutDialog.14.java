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
import com.nortania.swing.JNumberDialog;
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
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class CheckoutDialog extends JBaseDialog {

	private JButton btnAiliPay;

	private JButton btnCashPay;

	/**
	 * 会员支付
	 */
	private JButton btnMemberPay;

	private JButton btnCatererPay;

	/**
	 * 搜索会员按钮
	 */
	private JButton btnMemberSearch;

	private JButton btnUnionPay;

	private JButton btnWechatPay;
	
	/**
	 * 本次支付金额输入框
	 */
	private JTextField txtPayAmount;
	
	/**
	 * 搜索会员输入框
	 */
	private JTextField txtSearchMember;
	
	private List<OrderItemEntity> orderItems;
	
	private OtherPaymentDto beforeOtherPayment;
	
	private CheckoutInfo checkoutInfo;

	/**
	 * 用户可用优惠券
	 */
	private List<WechatCouponUserDto> userCoupons;
	
	/**
	 * 用户选中优惠券
	 */
	private List<WechatCouponUserDto> selectedList = new ArrayList<>();

	/** 主要做标签上更换支付方式 */
	private PayButtonActionListener payButtonAction;

	/**
	 * 结账信息
	 */
	class CheckoutInfo {

		/**
		 * 当前结账订单总额
		 */
		BigDecimal orderTotalAmount = BigDecimal.ZERO;

		/**
		 * 微信优惠券抵扣金额
		 */
		BigDecimal couponDiscountAmount = BigDecimal.ZERO;

		/**
		 * 适用全部菜品，现金优惠券抵扣金额
		 */
		BigDecimal couponForAllFoodDeductionAmount = BigDecimal.ZERO;

		/**
		 * 适用品类，现金优惠券抵扣金额
		 */
		BigDecimal couponForCategoryDeductionAmount = BigDecimal.ZERO;
		
		/**
		 * 现金优惠券-适用于全店
		 */
		CheckoutCoupon allFoodCashCoupons;
		
		/**
		 * 现金优惠券-适用品类
		 */
		CheckoutCoupon categoryCashCoupons;

		/**
		 * 现金优惠券-适用于具体菜品
		 */
		Map<Integer, CheckoutCoupon> foodCashCoupons;
		
		/**
		 * 折扣券-适用于全店
		 */
		CheckoutCoupon allFoodDiscountCoupons;
		
		/**
		 * 折扣券-适用于品类
		 */
		Map<Integer, CheckoutCoupon> categoryDiscountCoupons;
		
		/**
		 * 折扣券-适用于指定商品重
		 */
		Map<Integer, CheckoutCoupon> foodDiscountCoupons;
		
		/**
		 * 商品(单个商品)优惠券-适用于商品
		 * key:优惠券code
		 */
		Map<String, CheckoutCoupon> foodExchangeCouponsKey;

		/**
		 * 商品(单个商品)优惠券-统计商品已使用的优惠券数
		 * key:foodId
		 */
		Map<String, BigDecimal> foodExchangeCouponsQtyKey;

		public void handleWechatCoupon() {
			// Every call starts from empty holders and zero deduction totals, so coupons from an
			// earlier order state never carry over.
			clearCoupons();
			if (Utils.isNotEmpty(userCoupons)) {
				List<Integer> foodIds = Utils.toList(orderItems, OrderItemEntity::getFoodId);
				// Only foods in this order are loaded, so the maps below cover only ordered foods.
				// If two rows share a getFoodid value, the first id is kept.
				List<FoodDto> allFood = GetSqlite.getFoodService().selectByParams(Utils.getMap("foodIds", foodIds));
				// 微信商品和商户商品关联
				Map<Integer, Integer> merchantFoodIdMap = allFood.stream()
						.collect(Collectors.toMap(FoodEntity::getFoodid, FoodEntity::getId, (integer, integer2) -> integer));
				// 商户该商品是否禁止打折
				List<Integer> enableDiscountFoodIds = allFood.stream().filter(f -> Utils.ZERO.equals(f.getForbiddiscount()))
						.map(FoodEntity::getId).collect(Collectors.toList());
				// 大类和商品的关联map
				Map<Integer, List<Integer>> bigCategoryIdMap = allFood.stream().collect(Collectors.groupingBy(FoodDto::getBigCategory,
						Collectors.mapping(FoodEntity::getId, Collectors.toList())));
				for (WechatCouponUserDto userDto : userCoupons) {
					WechatCouponDto wechatCoupon = userDto.getWechatCoupon();
					CheckoutCoupon coupon = new CheckoutCoupon();
					// 优惠券
					coupon.setValue(wechatCoupon.getPreferential());
					// Each user coupon counts as a single use.
					coupon.setRemainderQuantity(1);
					// Coupon types 1 to 7 become 10 to 16 here to match the switch below; any
					// other type falls to default and the coupon is not kept.
					coupon.setType(wechatCoupon.getCouponType() + 9);
					coupon.setCouponId(wechatCoupon.getId());
					coupon.setUserCouponId(userDto.getId()); //用户优惠券关联
					coupon.setCode(userDto.getWechatCode());
					coupon.setName(wechatCoupon.getCouponName());
					/*
					 * 10: 适用于全店现金抵扣券. 需判断: orderTotalAmount 是否满足 coupon.preferentialCondition， 需选择金额优惠最大的一张
					 * 11: 适用于特定品类现金抵扣券. 需判断: 订单中是否有符合优惠券的商品品类且满足coupon.preferentialCondition的金额， 需选择金额优惠最大的一张
					 * 12: 适用于特定商品现金抵扣券. 需判断: 订单中是否有符合商品且满足coupon.preferentialCondition的金额， 需选择金额优惠最大的一张
					 * 13: 适用于全店折扣券. 需选择折扣最大的一张
					 * 14: 适用于特定品类折扣券. 需判断: 适用于订单中的哪些商品
					 * 15: 适用于特定商品折扣券. 需判断: 适用于订单中的哪些商品
					 * 16: 商品兑换券
					 */
					switch (coupon.getType()) {
					case 10:
						// compareTo > -1 means the order total is at least the threshold. Only a
						// strictly larger face value replaces the held coupon, so on a tie the
						// earlier coupon stays.
						if (orderTotalAmount.compareTo(wechatCoupon.getPreferentialCondition()) > -1
							&& (allFoodCashCoupons == null || wechatCoupon.getPreferential().compareTo(allFoodCashCoupons.getValue()) == 1)){
							allFoodCashCoupons = coupon;
						}
						break;
					case 11:
						if (orderTotalAmount.compareTo(wechatCoupon.getPreferentialCondition()) > -1 && 
								(categoryCashCoupons == null || wechatCoupon.getPreferential().compareTo(categoryCashCoupons.getValue()) == 1)) {
							// categoryIds is split on commas and each part is parsed as an
							// Integer; a non-numeric part throws NumberFormatException.
							Integer[] wechatCouponCategoryIds = Stream.of(wechatCoupon.getCategoryIds().split(","))
									.map(Integer::valueOf).toArray(Integer[]::new);
							// foodIds is set again for each category that matches, so after the
							// loop it holds the foods of the last matching category.
							for (Integer wechatCouponCategoryId : wechatCouponCategoryIds) {
								Optional<List<Integer>> integers = Optional.ofNullable(bigCategoryIdMap.get(wechatCouponCategoryId));
								if(integers.isPresent()){
									List<Integer> list = integers.get();
									// 过滤出该商户可以打折的商品
									List<Integer> categoryFoodIds = list.stream().filter(s -> enableDiscountFoodIds.contains(s))
											.distinct().collect(Collectors.toList());
									// 该优惠券所能适用的菜品id
									coupon.setFoodIds(categoryFoodIds);
									categoryCashCoupons = coupon;
								}else{
									MessageDialog.show(I18n.t("已点菜品不满足品类优惠券条件"));
								}
							}
						}
						break;
					case 12:
						// A positive food id on the coupon is used as is; otherwise the product id
						// is looked up, which gives null when that product is not in the order.
						if (Utils.greaterZero(wechatCoupon.getFoodId())) {
							coupon.setFoodId(wechatCoupon.getFoodId());
						} else {
							coupon.setFoodId(merchantFoodIdMap.get(wechatCoupon.getProductId()));
						}
						// 满足使用条件且优惠券面额大于上次的
						if (orderTotalAmount.compareTo(wechatCoupon.getPreferentialCondition()) > -1
								&& (!foodCashCoupons.containsKey(coupon.getFoodId()) || wechatCoupon.getPreferential()
										.compareTo(foodCashCoupons.get(coupon.getFoodId()).getValue()) == 1)) {
							foodCashCoupons.put(coupon.getFoodId(), coupon);
						}
						break;
					case 13:
						// Only a smaller value replaces the held coupon; going by the type list
						// above, the smaller value is the larger discount. Equal values keep the
						// earlier coupon.
						if (allFoodDiscountCoupons == null || wechatCoupon.getPreferential().compareTo(allFoodDiscountCoupons.getValue()) == -1){
							allFoodDiscountCoupons = coupon;
						}
						break;
					case 14:
						Stream.of(wechatCoupon.getCategoryIds().split(",")).map(Integer::valueOf)
								.flatMap(s -> bigCategoryIdMap.get(s).stream()).filter(s -> enableDiscountFoodIds.contains(s)).distinct()
								.forEach(s -> {
									CheckoutCoupon coupon2 = categoryDiscountCoupons.put(s, coupon);
								});
						break;
					case 15:
						if (Utils.greaterZero(wechatCoupon.getFoodId())) {
							coupon.setFoodId(wechatCoupon.getFoodId());
						} else {
							coupon.setFoodId(merchantFoodIdMap.get(wechatCoupon.getProductId()));
						}
						// 能打折且优惠券折扣力度大于上次的
						if (enableDiscountFoodIds.contains(coupon.getFoodId()) && (!foodDiscountCoupons.containsKey(coupon.getFoodId())
								|| wechatCoupon.getPreferential().compareTo(foodDiscountCoupons.get(coupon.getFoodId()).getValue()) == -1)) {
							foodCashCoupons.put(coupon.getFoodId(), coupon);
						}
						break;
					case 16:
						coupon.setFoodId(merchantFoodIdMap.get(wechatCoupon.getProductId()));
						// Exchange coupons are keyed by code, so all of them are kept rather than
						// only the best one.
						foodExchangeCouponsKey.put(coupon.getCode(), coupon);
						break;
					default:
						break;
					}
				}
			}
			// 设置选中优惠券使用量
			if(foodExchangeCouponsQtyKey!=null) foodExchangeCouponsQtyKey.clear();
			if (Utils.isNotEmpty(selectedList)) {
				selectedList.forEach(c->{
					if(c.getWechatCoupon().isExchange()) {
						if(foodExchangeCouponsQtyKey==null) foodExchangeCouponsQtyKey = new HashMap<>();
						BigDecimal qty = foodExchangeCouponsQtyKey.get(c.getWechatCoupon().getFoodId().toString());
						if(qty==null) qty = BigDecimal.ZERO;
						foodExchangeCouponsQtyKey.put(c.getWechatCoupon().getFoodId().toString(), qty.add(BigDecimal.ONE));
					}
				});
			}
		}
		
		public List<CheckoutCoupon> getUseCoupon(){
			List<CheckoutCoupon> coupons = Stream.of(allFoodCashCoupons,categoryCashCoupons,allFoodDiscountCoupons)
					.filter(Objects::nonNull).collect(Collectors.toList());
			coupons.addAll(foodCashCoupons.values());
			coupons.addAll(categoryDiscountCoupons.values());
			coupons.addAll(foodDiscountCoupons.values());
			coupons.addAll(foodExchangeCouponsKey.values());
			return coupons;
		}

		/**
		 * The maps are cleared in place, so they must already exist before the first call. The
		 * per-food exchange counts are reset in handleWechatCoupon instead.
		 */
		public void clearCoupons(){
			allFoodDiscountCoupons = null;
			categoryCashCoupons = null;
			allFoodCashCoupons = null;
			Stream.of(foodCashCoupons, categoryDiscountCoupons, foodDiscountCoupons, foodExchangeCouponsKey).forEach(Map::clear);
			couponForCategoryDeductionAmount = couponForAllFoodDeductionAmount = couponDiscountAmount = BigDecimal.ZERO;
		}

	}

	public void addMember(Integer memberId) {
		// Empty input shows a message and returns false. Otherwise the number is put in the search
		// box and the search button is clicked from code, so its listeners run as if it were
		// pressed.
		JNumberDialog.loadDialog(MainFrame.instance(), I18n.t("请输入会员卡号/手机号/微信卡号"), (memberNo) -> {
			if (Utils.isEmpty(memberNo)) {
				MessageDialog.show(I18n.t("请输入会员卡号!"));
				return false;
			}
			txtSearchMember.setText(memberNo);
			btnMemberSearch.doClick();
			return true;
		});
	}
	
	/**
	 * 支付其他.
	 */
	class PayOtherButtonAction implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e) {
			// A size above 3 means four methods are already in use, so a fifth is refused.
			if(checkoutInfo.payMethods.size()>3) {
				MessageDialog.show(I18n.t("最多使用四种混合支付方式!"));
				return;
			}
			JButton curBtn = (JButton) e.getSource();	// 当前选中的支付方式按钮
			String moneyId = curBtn.getName();	// 用户选中的支付id
			String paymentType = "9";// 支付方式. 当前固定为其他支付
			JButton otherSelectBtn = new JButton(curBtn.getText());
			otherSelectBtn.setName(paymentType);
			payButtonAction.setSelectButton(otherSelectBtn);	//设置其选中的按钮是其他
			String amount = "";
			BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount(paymentType);	//当前需要付款的实际金额
			int methodsSize=checkoutInfo.payMethods.size();	//当前已经有多少种支付方式了
			// With a negative amount due, all methods are dropped, button labels go back to their
			// tooltip text, and the whole amount goes on this method.
			if(BigDecimal.ZERO.compareTo(checkoutInfo.shouldAmount) == 1){	// 应付金额小于零
				checkoutInfo.payMethods.clear();
				Stream.of(btnCashPay,btnUnionPay,btnAiliPay,btnWechatPay,btnMemberPay,btnCatererPay)
					.forEach(c->c.setText(c.getToolTipText()));
				amount = checkoutInfo.shouldAmount.toString();
			} else if(FoodNewChoosePanel.isAntiCheckout){
				checkoutInfo.payMethods.clear();
				addHasPayMethod();
				Stream.of(btnCashPay,btnUnionPay,btnAiliPay,btnWechatPay,btnMemberPay,btnCatererPay)
				.forEach(c->c.setText(c.getToolTipText()));
				amount = checkoutInfo.getSurplusPayAmount(paymentType).toString();
			} else if(Utils.greaterZero(checkoutInfo.getSurplusPayAmount(""))) {	// 还有剩余需要支付的金额
				amount = checkoutInfo.getSurplusPayAmount("").toString();
			} else if(BigDecimal.ZERO.compareTo(surplusPayAmount)<0&&!"9".equals(paymentType)){
				return;
			} else if(Utils.ONE.equals(methodsSize)) {
				checkoutInfo.payMethods.clear();
				Stream.of(btnCashPay,btnUnionPay,btnAiliPay,btnWechatPay,btnMemberPay,btnCatererPay)
					.forEach(c->c.setText(c.getToolTipText()));
				amount = checkoutInfo.shouldAmount.toString();
			} else {
				return;
			}
			surplusPayAmount = new BigDecimal(amount);
			
			// 获取所选支付和转换金额
			MoneyCategoryEntity value = GetSqlite.getMoneyCategoryService().selectById(Utils.parseInteger(moneyId));
			if(value==null){
				MessageDialog.show(I18n.t("该支付方式已不存在，请重新设置！"));
				return;
			}
			OtherPaymentDto otherDto = new OtherPaymentDto();
			// A missing exchange rate counts as zero, and the zero check below then avoids a
			// divide by zero.
			BigDecimal exchange = value.getExchange()==null?BigDecimal.ZERO:value.getExchange();
			otherDto.setPayId(value.getId());
			otherDto.setPayName(value.getName());
			otherDto.setExchange(exchange);
			// 计算次数
			BigDecimal actualAmount = BigDecimal.ZERO.compareTo(exchange)==0?BigDecimal.ZERO:surplusPayAmount.divide(exchange, 2,RoundingMode.DOWN);
			// 因精度问题导致展示结账金额和其它支付金额不一致，取上浮后其实际金额
			BigDecimal paymentAmount = actualAmount.multiply(exchange).setScale(2, RoundingMode.DOWN);
			int compareTo = paymentAmount.compareTo(surplusPayAmount);
			if(compareTo==-1) {
				// Since 9.99 is less than 10.00, the count becomes 3.34, so count × exchange
				// covers the amount.
				actualAmount = actualAmount.add(BigDecimal.valueOf(0.01));
			}
			otherDto.setActualAmount(actualAmount);
			
			PaymentRecordEntity paymentRecord = new PaymentRecordEntity();	// 当前支付点的记录
			paymentRecord.setIsScanPay(0);	//非扫码支付
			paymentRecord.setPaymentAmount(surplusPayAmount);
			paymentRecord.setPaymentMethod(9);
			paymentRecord.setUnionJsonObj(JSON.toJSONString(otherDto));
			paymentRecord.setOtherMethodName(value.getName());	// 支付方式名称
			paymentRecord.setMethodExchange(otherDto.getExchange());
			paymentRecord.setMethodExchangeAmount(otherDto.getActualAmount());
			
			// Keyed by "9", so there is at most one other-payment record; picking another one
			// replaces it.
			checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);	//将新的支付方式添加到已选支付Map中
			beforeOtherPayment = otherDto;
			curBtn.setSelected(true);
			txtPayAmount.setText(amount);
			// Deferred until the current event finishes so the focus request takes effect.
			// Selecting the text lets the next input replace it.
			SwingUtilities.invokeLater(()->{
				txtPayAmount.requestFocusInWindow();
				txtPayAmount.selectAll();
			});
		}
		
	}
	
}
