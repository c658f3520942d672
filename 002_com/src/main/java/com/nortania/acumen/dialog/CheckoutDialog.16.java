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

public class CheckoutDialog extends JBaseDialog {

	private JLabel lblManualRebateValue;
	private Integer orderId;

	private OrderEntity checkoutOrder;
	private List<OrderItemEntity> orderItems;

	private CheckoutInfo checkoutInfo;
	class PreorderActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {

			OrderEntity updateOrder = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
			updateOrder.setPayOrderId(orderId);
			updateOrder.setShouldmoney(checkoutInfo.orderTotalAmount.add(checkoutInfo.tableServiceFee));
			updateOrder.setSmallchange(checkoutInfo.changeAmount);
			updateOrder.setRealitymoney(checkoutInfo.getPayTotalAmount());
			updateOrder.setTableServiceFee(checkoutInfo.tableServiceFee);
			// The stored discount amount includes the wipe-zero amount.
			updateOrder.setDiscountAmount(checkoutInfo.getDiscountTotalAmount().add(checkoutInfo.wipeZeroAmount));
			updateOrder.setDiscountInfoStr(checkoutInfo.getDiscountTotalAmountText());
			updateOrder.setStatus(2);
			updateOrder.setEmployeeId(Session.getUserId());
			updateOrder.setSiteId(Session.getSiteId());
			
			String userCouponIds = checkoutInfo.getUseCoupon().stream().map(c -> c.getUserCouponId().toString())
					.collect(Collectors.joining(","));
			if (Utils.isNotEmpty(userCouponIds)) {
				updateOrder.setUserCouponIds(userCouponIds);
			}

			MemberOrderDto memberOrderDto = null;
			
			
			// The discount text is read as comma-separated "name:amount" pairs and turned into a
			// map for the printout.
			Map<String, Double> discountInfo = new HashMap<>();
			String discountTotalAmountText = updateOrder.getDiscountInfoStr();
			if(Utils.isNotEmpty(discountTotalAmountText)) {
				if(discountTotalAmountText.contains(",")) {
					String[] discountTextes = discountTotalAmountText.split(",");
					for (String string : discountTextes) {
						discountInfo.put(string.split(":")[0], Utils.parseDouble(string.split(":")[1]));
					}
				}else {
					discountInfo.put(discountTotalAmountText.split(":")[0], Utils.parseDouble(discountTotalAmountText.split(":")[1]));
				}
			}
			ShopTableEntity shopTableEntity = GetSqlite.getShopTableService().selectByPrimaryKey(updateOrder.getTableId());
			
			// RoundingMode.DOWN cuts the amount to 2 decimals, so 12.349 prints as 12.34.
			BigDecimal shouldAmount = checkoutInfo.shouldAmount.setScale(2, RoundingMode.DOWN);
			Print.accountsPanel(memberOrderDto, discountInfo, updateOrder.getOrderCode(), AccountsEnum.inventory, shouldAmount.doubleValue(), new Date(), shopTableEntity.getTitle(), 0.0, shouldAmount.doubleValue(), orderItems, null,updateOrder.getRemarks(),updateOrder.getTableServiceFee().toString(),null,updateOrder.getCreateTime());
		}
	}
	class ManualRebateListener extends HoverMouseListener {
		INumberCallbackSelect callback = new ConfirmCallback();

		@Override
		public void mouseEntered(MouseEvent e) {
			setCursor(new Cursor(Cursor.HAND_CURSOR));
		}

		@Override
		public void mouseExited(MouseEvent e) {
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}

		@Override
		public void mousePressed(MouseEvent e) {
			NumberDiscountDialog.loadDialong(callback, e.getComponent(), 3, false, true, true);
			BigDecimal maxDiscount = checkoutInfo.orderTotalAmount.subtract(checkoutInfo.getDiscountTotalAmount().subtract(checkoutInfo.manualRebateAmount));
			// maxDiscount is the order total minus every discount except the manual rebate, so the
			// current rebate doesn't limit itself. For example, a total of 100 with 20 in other
			// discounts gives 80/100 = 0.80, which becomes 80, so the lowest allowed value is 20.
			// The ratio is cut to 2 decimals (0.806 becomes 0.80). A zero total skips the division
			// and allows 0 to 100.
			BigDecimal multiply = checkoutInfo.orderTotalAmount.compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO: maxDiscount.divide(checkoutInfo.orderTotalAmount, 2, RoundingMode.DOWN).multiply(Utils.HUNDRED);
			BigDecimal maxRebate = Utils.HUNDRED.subtract(multiply);
			NumberDiscountDialog.setLimitValue(maxRebate.intValue(), 100);
		}

		class ConfirmCallback implements INumberCallbackSelect {
			@Override
			public void confirm(BigDecimal value, boolean selectAll) {
				// Both 0 and 100 mean no manual discount, so the rebate is reset and no permission
				// check is asked for.
				if (value.compareTo(BigDecimal.ZERO) == 0 || value.compareTo(BigDecimal.valueOf(100)) == 0) {
					checkoutInfo.manualRebate = Utils.HUNDRED;
					checkoutOrder.setWholeOrderDiscount(Utils.ZERO);
					lblManualRebateValue.setText("...");
				} else {
					boolean checkResult = PermissionCheckDialog.loadDialog(UserThronesEntity::getIsdiscount);
					// When the permission gives no minimum value, a minimum of 1 is used.
					Integer minDiscount = Utils.ifNull(PermissionCheckDialog.getThronesValue(UserThronesEntity::getDiscount),Utils.ONE);
					//没有权限或者为空
					if (!checkResult) {   
						return;
					} else if (checkResult && value.compareTo(BigDecimal.valueOf(minDiscount)) == -1) {  //有权限，但权限值不够
						MessageDialog.show(String.format(I18n.t("最低折扣为【%d】"), minDiscount));
						return;
					}
					checkoutInfo.manualRebate = value;
					checkoutOrder.setWholeOrderDiscount(value.intValue());
					lblManualRebateValue.setText(checkoutInfo.manualRebate.intValue() + " %");
					// An accepted rebate changes the amount due, so any wipe-zero amount is
					// cleared.
					checkoutInfo.wipeZeroAmount = BigDecimal.ZERO;
				}
				getContentPane().requestFocus();
				// Item amounts are recomputed before coupons are, and payments already entered are
				// cleared because they no longer match the new amount due.
				checkoutInfo.handleOrderItem(orderItems);
				checkoutInfo.updateCouponAmount();
				clearAllPayment();
				// The authorizer is recorded only when someone other than the logged-in user
				// granted the permission.
				if(PermissionCheckDialog.getAuthUserId() != null && !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {   //操作者与授权者不是同一人
					checkoutOrder.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
				}
				//添加操作日志
				Common.addOperateLog(1,
						"订单-手动折扣",
						orderId, 
						String.format(I18n.t("订单流水号【%s】,本次操作折扣【%s%%】,折扣金额【%.2f】"), 
								checkoutOrder.getOrderCode(),
								Utils.toString(value),
								checkoutInfo.manualRebateAmount.doubleValue()
					));
			}
		}
	}

}
