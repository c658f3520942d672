package com.nortania.acumen.dialog;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.common.callback.INumberCallbackSelect;
import com.nortania.acumen.dto.MemberOrderDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.pojo.UserThronesEntity;
import com.nortania.acumen.print.AccountsEnum;
import com.nortania.acumen.print.Print;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.event.HoverMouseListener;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import javax.swing.JLabel;

/**
 * 结账
 *
 */
public class SettlementDialog extends JBaseDialog {
	private JLabel lblManualRebateValue;
	private Integer orderId;
	private OrderEntity checkoutOrder;
	private List<OrderItemEntity> orderItems;
	private CheckoutInfo checkoutInfo;

	/**
	 * 手动打折
	 *
	 */
	class ManualRebateListener extends HoverMouseListener {
		INumberCallbackSelect callback = new ConfirmCallback();

		@Override
		public void mousePressed(MouseEvent e) {
			NumberDiscountDialog.loadDialong(callback, e.getComponent(), 3, false, true, true);
			// 除手动折扣外其他优惠后的金额
			BigDecimal hasBeenDiscountAmount = checkoutInfo.orderTotalAmount
					.subtract(checkoutInfo.getDiscountTotalAmount().subtract(checkoutInfo.manualRebateAmount));
			// Percent of the order total still payable after every discount but the manual one,
			// cut to two decimals and scaled by 100. For a total of 200 with 30 off elsewhere:
			// 170/200 = 0.85 → 85. A zero total gives 0.
			BigDecimal hasBeenDiscount = checkoutInfo.orderTotalAmount.compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO
					: hasBeenDiscountAmount.divide(checkoutInfo.orderTotalAmount, 2, BigDecimal.ROUND_DOWN)
							.multiply(Utils.HUNDRED);
			// The other discounts already take 15 in that example, so 15 is passed as the limit
			// value beside 100.
			BigDecimal discount = Utils.HUNDRED.subtract(hasBeenDiscount);
			NumberDiscountDialog.setLimitValue(discount.intValue(), 100);
		}

		/**
		 * 折扣确认
		 *
		 */
		class ConfirmCallback implements INumberCallbackSelect {

			@Override
			public void confirm(BigDecimal value, boolean selectAll) {
				// Both 0 and 100 mean no manual discount: the rate resets to 100 and the
				// whole-order discount to zero.
				if (value.compareTo(BigDecimal.ZERO) == 0 || value.compareTo(BigDecimal.valueOf(100)) == 0) {
					checkoutInfo.manualRebate = Utils.HUNDRED;
					checkoutOrder.setWholeOrderDiscount(Utils.ZERO);
					lblManualRebateValue.setText("...");
				} else {
					// 折扣权限
					boolean checkResult = PermissionCheckDialog
							.loadDialog(UserThronesEntity::getIsdiscount);
					// 权限中最低折扣值
					Integer minDiscount = Utils.ifNull(
						PermissionCheckDialog.getThronesValue(UserThronesEntity::getDiscount), Utils.ONE);
					// 没有折扣权限
					if (!checkResult) {
						// Without permission the earlier rebate stays as it was, and nothing below
						// is recalculated or logged.
						return;
					}
					// 有折扣权限但设置的折扣值低于最低折扣值
					if (checkResult && value.compareTo(BigDecimal.valueOf(minDiscount)) == -1) {
						MessageDialog.show(String.format(I18n.t("最低折扣为【%d】"), minDiscount));
						return;
					}
					checkoutInfo.manualRebate = value;
					checkoutOrder.setWholeOrderDiscount(value.intValue());
					lblManualRebateValue.setText(checkoutInfo.manualRebate.intValue() + " %");
					// Any wiped-off change is cleared because the payable amount has changed.
					checkoutInfo.wipeZeroAmount = BigDecimal.ZERO;
				}
				// 让主界面拿到鼠标焦点，数字框失去焦点
				getContentPane().requestFocus();
				// Items are recalculated first; coupon amounts and cleared payments depend on the
				// new totals.
				checkoutInfo.handleOrderItem(orderItems);
				checkoutInfo.updateCouponAmount(); // 刷新优惠券金额
				clearAllPayment();
				// 授权
				if (PermissionCheckDialog.getAuthUserId() != null && !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
					checkoutOrder.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
				}
				Common.addOperateLog(1, "订单-手动折扣", orderId, String.format(I18n.t("订单流水号【%s】,本次操作折扣【%s%%】,折扣金额【%.2f】"), checkoutOrder.getOrderCode(), Utils.toString(value), checkoutInfo.manualRebateAmount.doubleValue()));
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			SettlementDialog.this.setCursor(new Cursor(Cursor.HAND_CURSOR));
		}

		@Override
		public void mouseExited(MouseEvent e) {
			SettlementDialog.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * 预结单
	 */
	class PreorderActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			OrderEntity updateOrder = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
			updateOrder.setPayOrderId(orderId);
			// The amount due includes the table service fee.
			updateOrder.setShouldmoney(checkoutInfo.orderTotalAmount.add(checkoutInfo.tableServiceFee));
			updateOrder.setSmallchange(checkoutInfo.changeAmount);
			updateOrder.setRealitymoney(checkoutInfo.getPayTotalAmount());
			updateOrder.setTableServiceFee(checkoutInfo.tableServiceFee);
			// The discount total includes the wiped-off change.
			updateOrder.setDiscountAmount(checkoutInfo.getDiscountTotalAmount().add(checkoutInfo.wipeZeroAmount));
			updateOrder.setDiscountInfoStr(checkoutInfo.getDiscountTotalAmountText());
			updateOrder.setStatus(2);
			updateOrder.setEmployeeId(Session.getUserId());
			updateOrder.setSiteId(Session.getSiteId());
			String userCouponIds = checkoutInfo.getUseCoupon().stream().map(c -> c.getUserCouponId().toString())
					.collect(Collectors.joining(","));
			// With no coupons in use, the stored coupon ids are left unchanged.
			if (Utils.isNotEmpty(userCouponIds)) {
				updateOrder.setUserCouponIds(userCouponIds);
			}

			MemberOrderDto memberOrderDto = null;
			Map<String, Double> discountInfo = new HashMap<>();
			String discountTotalAmountText = updateOrder.getDiscountInfoStr();
			// The text holds "name:amount" parts separated by commas, and every part needs a
			// colon.
			if (Utils.isNotEmpty(discountTotalAmountText)) {
				if (discountTotalAmountText.contains(",")) {
					String[] discountTextes = discountTotalAmountText.split(",");
					for (String string : discountTextes) {
						discountInfo.put(string.split(":")[0], Utils.parseDouble(string.split(":")[1]));
					}
				} else {
					discountInfo.put(discountTotalAmountText.split(":")[0],
							Utils.parseDouble(discountTotalAmountText.split(":")[1]));
				}
			}
			ShopTableEntity shopTableEntity = GetSqlite.getShopTableService()
					.selectByPrimaryKey(updateOrder.getTableId());
			// Truncated, not rounded: 12.349 prints as 12.34.
			BigDecimal shouldAmount = checkoutInfo.shouldAmount.setScale(2,RoundingMode.DOWN);
			Print.accountsPanel(memberOrderDto, discountInfo, updateOrder.getOrderCode(), AccountsEnum.inventory,
					shouldAmount.doubleValue(), new Date(), shopTableEntity.getTitle(), 0.00d, shouldAmount.doubleValue(),
					orderItems, null, updateOrder.getRemarks(),updateOrder.getTableServiceFee().toString(), null,updateOrder.getCreateTime());
		}
	}

}
