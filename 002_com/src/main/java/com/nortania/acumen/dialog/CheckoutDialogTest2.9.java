package com.nortania.acumen.dialog;

import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.callback.INumberCallback;
import com.nortania.acumen.dto.WechatCouponUserDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.UserThronesEntity;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.event.HoverMouseListener;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * 结账操作对话框
 */
@Deprecated
public class CheckoutDialogTest2 extends JBaseDialog{
	private JLabel lblManualDiscountValue;
	private JLabel lblManualRebateValue;
	private JTextField txtPayAmount;
	private Integer orderId;
	private OrderEntity checkoutOrder;
	private CheckoutInfo checkoutInfo;
			 
	/**
	 * Holds every discount offered for one item and tracks the one with the lowest preferential
	 * price as the optimal plan.
	 */
	class OrderItem {
		private Integer itemId;
		
		private String foodName;
		private BigDecimal price;
		private BigDecimal originalPrice;
		private BigDecimal quantity;

		private BigDecimal amount;
		private BigDecimal flavorCost;
		
		List<DiscountType> discountList = new ArrayList<>();		
		private DiscountType optimumPlan;
		
		private String priceText;

		public String getFoodName() {
			return foodName;
		}

		public void setFoodName(String foodName) {
			this.foodName = foodName;
		}

		public BigDecimal getOriginalPrice() {
			return originalPrice;
		}

		public void setOriginalPrice(BigDecimal originalPrice) {
			this.originalPrice = originalPrice;
		}

		public BigDecimal getQuantity() {
			return quantity;
		}

		public void setQuantity(BigDecimal quantity) {
			this.quantity = quantity;
		}

		public List<DiscountType> getDiscountList() {
			return discountList;
		}

		public BigDecimal getAmount() {
			return amount;
		}

		public void setAmount(BigDecimal amount) {
			this.amount = amount;
		}
		
		//添加折扣--最优方案
		public boolean addDiscountType(DiscountType discountType) {
			//优惠单价比当前最优方案更低时，替换为最优方案
			boolean result = false;
			// Replaces the plan only when the new preferential price is strictly lower, so on a
			// tie the plan added first stays optimal. The first plan added is always accepted.
			// Every discount goes into discountList whether or not it wins, and the method returns
			// true only when the optimal plan changed.
			if(this.optimumPlan == null || this.optimumPlan.getPreferentialPrice().compareTo(discountType.getPreferentialPrice()) == 1) {
				this.setOptimumPlan(discountType);
				result = true;
			}
			this.discountList.add(discountType);
			return result;
		}
		
		public void setOptimumPlan(DiscountType optimumPlan) {
			this.optimumPlan = optimumPlan;
		}

		public String getPriceText() {
			return priceText;
		}

		public void setPriceText(String priceText) {
			this.priceText = priceText;
		}

		public BigDecimal getPrice() {
			return price;
		}

		public void setPrice(BigDecimal price) {
			this.price = price;
		}

		public DiscountType getOptimumPlan() {
			return optimumPlan;
		}

		public BigDecimal getFlavorCost() {
			return flavorCost;
		}

		public void setFlavorCost(BigDecimal flavorCost) {
			this.flavorCost = flavorCost;
		}

		public Integer getItemId() {
			return itemId;
		}

		public void setItemId(Integer itemId) {
			this.itemId = itemId;
		}
		
		
	}
	
	class DiscountType {
		private int type;
		private BigDecimal preferentialPrice;
		private BigDecimal preferentialQuantity;
		private BigDecimal preferentialAmount;
		private BigDecimal totalPreferentialAmount;
		
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		public BigDecimal getPreferentialPrice() {
			return preferentialPrice;
		}
		public void setPreferentialPrice(BigDecimal preferentialPrice) {
			this.preferentialPrice = preferentialPrice;
		}
		public BigDecimal getPreferentialQuantity() {
			return preferentialQuantity;
		}
		public void setPreferentialQuantity(BigDecimal preferentialQuantity) {
			this.preferentialQuantity = preferentialQuantity;
		}
		public BigDecimal getPreferentialAmount() {
			return preferentialAmount;
		}
		public void setPreferentialAmount(BigDecimal preferentialAmount) {
			this.preferentialAmount = preferentialAmount;
		}
		public BigDecimal getTotalPreferentialAmount() {
			return totalPreferentialAmount;
		}
		public void setTotalPreferentialAmount(BigDecimal totalPreferentialAmount) {
			this.totalPreferentialAmount = totalPreferentialAmount;
		}
		
	}	

	class CouponResult {
		private int code;
		private String message ;
		private WechatCouponUserDto userCoupon;
		
		public CouponResult(int code,String message,WechatCouponUserDto userCoupon) {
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

	class Coupon {
		private Integer userCouponId;
		private Integer couponId;
		private Integer foodId;
		private int type;
		private BigDecimal value;
		private int remainderQuantity;
		private List<Integer> foodIds;
		private String code;
		private String name;
		
		public Integer getUserCouponId() {
			return userCouponId;
		}
		public void setUserCouponId(Integer userCouponId) {
			this.userCouponId = userCouponId;
		}
		public Integer getCouponId() {
			return couponId;
		}
		public void setCouponId(Integer couponId) {
			this.couponId = couponId;
		}
		public Integer getFoodId() {
			return foodId;
		}
		public void setFoodId(Integer foodId) {
			this.foodId = foodId;
		}
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		public BigDecimal getValue() {
			return value;
		}
		public void setValue(BigDecimal value) {
			this.value = value;
		}
		public int getRemainderQuantity() {
			return remainderQuantity;
		}
		public void setRemainderQuantity(int remainderQuantity) {
			this.remainderQuantity = remainderQuantity;
		}
		public List<Integer> getFoodIds() {
			return foodIds;
		}
		public void setFoodIds(List<Integer> foodIds) {
			this.foodIds = foodIds;
		}
		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		
	}

	/**
	 * Keeps the last clicked button and a count of consecutive clicks on it. The count decides
	 * which amount is pre-filled.
	 */
	class PayButtonActionListener implements ActionListener{
		private JButton selected;
		private int count;

		@Override
		public void actionPerformed(ActionEvent e) {
			// With four methods already in use, every pay button is rejected, including one
			// already in the mix.
			if(checkoutInfo.payMethods.size()>3) {
				MessageDialog.show(I18n.t("最多使用四种混合支付方式!"));
				return;
			}
			JButton curBtn = (JButton) e.getSource();
			String paymentType = curBtn.getName();
			//支付方式"9"的可用额度不大于0时，不进行支付
			if("9".equals(paymentType) && checkoutInfo.getPayValue("9").compareTo(BigDecimal.ZERO) < 1) {
				return;
			}
			//切换按钮时计数重置为1，重复点击同一按钮时计数加1
			if(selected != curBtn) {
				count = 1;
			}else {
				count++;
			}
			//第一次点击显示该支付方式原有金额,再次点击显示剩余应付金额
			String value = "";
			// On the first click, an existing method shows its own amount. On repeat clicks it
			// shows the remaining amount due. A new method shows the remaining amount only when it
			// is above zero; otherwise the field is emptied.
			if(checkoutInfo.payMethods.containsKey(paymentType) && count == 1) {
				value = checkoutInfo.payMethods.get(paymentType).getPaymentAmount().toString();
			}else if(checkoutInfo.payMethods.containsKey(paymentType) && count > 1) {
				BigDecimal curPaymentAmount = checkoutInfo.payMethods.get(paymentType).getPaymentAmount();
				BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount(paymentType);
				//剩余应付金额与该支付方式原有金额相同时，不在输入框中填入
				if(surplusPayAmount.compareTo(curPaymentAmount)!=0) {
					value = surplusPayAmount.toString();
				}
			}else if(Utils.greaterZero(checkoutInfo.getSurplusPayAmount(""))) {
				value = checkoutInfo.getSurplusPayAmount("").toString();
			}
			
			setSelectButton(curBtn);
			txtPayAmount.setText(value);
			// Deferred so that focus and selection happen after this event and setText have been
			// processed.
			SwingUtilities.invokeLater(() -> {
				txtPayAmount.requestFocusInWindow();
				txtPayAmount.selectAll();
			});
		}
		
		public void setSelectButton(JButton btn) {
			this.selected = btn;
		}
		
		public JButton getSelected() {
			return selected;
		}
	}

	// 手动优惠监听
	class ManualDiscountListener extends HoverMouseListener {
		INumberCallback callback = new ConfirmCallback();	
			
		@Override
		public void mousePressed(MouseEvent e) {
			NumberDialog.loadDialong(callback, e.getComponent(),3);
			// 手动优惠金额上限为订单总金额减去除手动优惠外的其他优惠
			BigDecimal maxDiscountAmount = checkoutInfo.orderTotalAmount
					.subtract(checkoutInfo.getDiscountTotalAmount()
							.subtract(checkoutInfo.manualDiscountAmount));
			NumberDialog.setMaxValue(maxDiscountAmount);
		}

		class ConfirmCallback implements INumberCallback {

			@Override
			public void confirm(double value) {
				boolean checkResult = PermissionCheckDialog.loadDialog(UserThronesEntity::getIsprivilege);
				double maxDiscountAmount = ((Integer)PermissionCheckDialog.getThronesValue(UserThronesEntity::getPrivilege)).doubleValue();
				// The limit is enforced only when the permission check passed. When it fails,
				// nothing is applied.
				if (checkResult && value > maxDiscountAmount) {
					MessageDialog.show(String.format(I18n.t("优惠金额上限为【%.2f】"), maxDiscountAmount));
					return;
				}
				if (checkResult ) {
					// A zero or negative value shows the "..." placeholder instead of an amount.
					lblManualDiscountValue.setText(value>0.00?String.valueOf(value):"...");
					checkoutInfo.manualDiscountAmount = BigDecimal.valueOf(value);
					//权限验证后将焦点交回内容面板
					CheckoutDialogTest2.this.getContentPane().requestFocus();
					clearAllPayment();
					Common.addOperateLog(1, "订单-手动优惠", orderId, 
							String.format(I18n.t("订单流水号【%s】,本次操作金额【%.2f】"),checkoutOrder.getOrderCode(),value));
				}
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			CheckoutDialogTest2.this.setCursor(new Cursor(Cursor.HAND_CURSOR));
		}

		@Override
		public void mouseExited(MouseEvent e) {
			CheckoutDialogTest2.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		
	}

	// 手动折扣监听
	class ManualRebateListener extends HoverMouseListener {
		INumberCallback callback = new ConfirmCallback();	
			
		@Override
		public void mousePressed(MouseEvent e) {
			NumberDialog.loadDialong(callback, e.getComponent(),3,false);
			// 手动折扣下限由除手动折扣外的其他优惠决定
			BigDecimal maxDiscount = checkoutInfo.orderTotalAmount.subtract(checkoutInfo.getDiscountTotalAmount()
					.subtract(checkoutInfo.manualRebateAmount));
			BigDecimal multiply = maxDiscount.divide(checkoutInfo.orderTotalAmount,2,BigDecimal.ROUND_DOWN).multiply(Utils.HUNDRED);
			BigDecimal maxRebate = Utils.HUNDRED.subtract(multiply);
			// intValue truncates any fraction of the lower limit.
			NumberDialog.setLimitValue(maxRebate.intValue(), 100);
		}

		class ConfirmCallback implements INumberCallback {

			@Override
			public void confirm(double value) {
				// 0 and 100 both mean no rebate. The rebate is reset to 100 without any permission
				// check.
				if(value==0 || value==100){
					checkoutInfo.manualRebate = Utils.HUNDRED;
					lblManualRebateValue.setText("...");
				}else {
					boolean checkResult = PermissionCheckDialog.loadDialog(UserThronesEntity::getIsdiscount);
					// If the permission holds no minimum value, Utils.ONE is used instead.
					Integer minDiscount = Utils.ifNull(
							PermissionCheckDialog.getThronesValue(UserThronesEntity::getDiscount),Utils.ONE);
					if(!checkResult) {
						return;
					}
					if (checkResult && value < minDiscount) {
						MessageDialog.show(String.format(I18n.t("最低折扣为【%d】"), minDiscount));
						return;
					}
					checkoutInfo.manualRebate = BigDecimal.valueOf(value);
					// The label shows only the integer part of the rebate.
					lblManualRebateValue.setText((checkoutInfo.manualRebate.intValue())+" %");
				}
				//权限验证后将焦点交回内容面板
				CheckoutDialogTest2.this.getContentPane().requestFocus();
				// This must run after manualRebate is set, in both branches, so the rebate amount
				// matches the new percentage.
				checkoutInfo.calcManualRebateAmount();
				clearAllPayment();
				Common.addOperateLog(1, "订单-手动折扣", orderId, 
						String.format(I18n.t("订单流水号【%s】,本次操作折扣【%.0f%%】"),checkoutOrder.getOrderCode(),value));
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			CheckoutDialogTest2.this.setCursor(new Cursor(Cursor.HAND_CURSOR));
		}

		@Override
		public void mouseExited(MouseEvent e) {
			CheckoutDialogTest2.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

}
