package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.AiliScanPayDto;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.DiscountObjDto;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.dto.TableInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.EmployeeCommissionEntity;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.SaobeiBarcodepay;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JDataTable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

@Deprecated
public class CheckoutDialogTest2 extends JBaseDialog {
	private JButton btnAiliPay;
	private JButton btnArrearsPay;
	private JButton btnCancel;
	private JButton btnCashPay;
	private JButton btnCheckout;
	private JButton btnDeductionPay;
	private JButton btnOtherPay;
	private JButton btnScanPay;
	private JButton btnUnionPay;
	private JButton btnWechatPay;
	private JDataTable<OrderItem> detailTable;
	private JLabel lblChangeAmount;
	private JLabel lblDiscountInfo;
	private JLabel lblManualDiscountValue;
	private JLabel lblManualRebateValue;
	private JLabel lblPayMethodsText;
	private JLabel lblPayMethodsValue;
	private JLabel lblRealAmount;
	private JLabel lblShouldPayAmount;
	private JTextField txtPayAmount;
	private JTextField txtSearchMember;
	private Integer orderId;
	private OrderEntity checkoutOrder;
	private TableInfoDto tableInfo;
	private List<OrderItemEntity> orderItems;
	private CheckoutInfo checkoutInfo;
	private ActionListener checkoutAction;
	private MouseListener manualDiscountListener;
	private MouseListener manualRebateListener;

	public void bindHotKey() {
		Common.bindHotKey2(btnCashPay, "Checkout-cash");
		Common.bindHotKey2(btnScanPay, "Checkout-scan");
		Common.bindHotKey2(btnUnionPay, "Checkout-union");
		Common.bindHotKey2(btnAiliPay, "Checkout-aliPay");
		Common.bindHotKey2(btnWechatPay, "Checkout-weChatPay");
		Common.bindHotKey2(btnOtherPay, "Checkout-other");
		Common.bindHotKey2(btnArrearsPay, "Checkout-arrears");
		Common.bindHotKey2(btnDeductionPay, "Checkout-free");
		Common.bindHotKey2(btnCancel, "Checkout-viewOrder");
		// Checkout by hotkey only acts while the pay amount field has focus. The event passed on
		// has btnCheckout as its source.
		Common.bindHotKey(btnCheckout, "Checkout-checkout",Session.getHotKey("Checkout-checkout"), new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(txtPayAmount.isFocusOwner()||txtPayAmount.isFocusOwner()) {
					ActionEvent event=new ActionEvent(btnCheckout, ActionEvent.ACTION_PERFORMED,e.getActionCommand());
					checkoutAction.actionPerformed(event);
				}
			}
		});
		btnCashPay.setToolTipText(btnCashPay.getText());
		btnScanPay.setToolTipText(btnScanPay.getText());
		btnUnionPay.setToolTipText(btnUnionPay.getText());
		btnAiliPay.setToolTipText(btnAiliPay.getText());
		btnWechatPay.setToolTipText(btnWechatPay.getText());
		btnOtherPay.setToolTipText(btnOtherPay.getText());
		btnArrearsPay.setToolTipText(btnArrearsPay.getText());
		btnDeductionPay.setToolTipText(btnDeductionPay.getText());
		
		//手动优惠
		Common.bindHotKey(lblManualDiscountValue, "Checkout-manualDiscount",Session.getHotKey("Checkout-manualDiscount"), new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Reuses the label's mouse handler with a synthetic event whose id, time,
				// modifiers and coordinates are all zero.
				MouseEvent mouseEvent=new MouseEvent(lblManualDiscountValue, 0, 0, 0, 0, 0, 0, true);
				manualDiscountListener.mousePressed(mouseEvent);
			}
		});
		
		//快捷键手动优惠(折扣)
		Common.bindHotKey(lblManualRebateValue, "Checkout-manualRebate",Session.getHotKey("Checkout-manualRebate"), new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Same as the discount hotkey: the rebate handler receives a zeroed synthetic
				// event.
				MouseEvent mouseEvent=new MouseEvent(lblManualRebateValue, 0, 0, 0, 0, 0, 0, true);
				manualRebateListener.mousePressed(mouseEvent);
			}
		});
		Common.bindHotKey(txtSearchMember, "Checkout-searchMember", Session.getHotKey("Checkout-searchMember"), new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Does nothing while the member search field is hidden or already focused.
				if(txtSearchMember.isVisible()) {
					if(!txtSearchMember.isFocusOwner()) {
						txtSearchMember.requestFocusInWindow();
					}
				}
			}
		});
	}
	
	private void updateOrderPanelInfo() {
		// calc must run first; every field read below comes from it.
		checkoutInfo.calc();
		//优惠信息
		StringBuffer discountInfoStr = new StringBuffer("<html><table style=\"padding:3px\">");
		discountInfoStr.append(String.format(
				I18n.t("<tr style=\"font-size:10px;\"><td style=\"width:150px\">菜品总金额:</td><td>%s</td></tr>"), checkoutInfo.orderTotalAmount));
		
		//金额减免
		if(Utils.greaterZero(checkoutInfo.manualDiscountAmount)) {
			discountInfoStr.append(String.format(I18n.t("<tr><td style=\"width:150px\">手动优惠:</td><td>- %s</td></tr>"), checkoutInfo.manualDiscountAmount));
		}
		//折扣优惠
		if(Utils.greaterZero(checkoutInfo.manualRebateAmount)) {
			discountInfoStr.append(String.format(I18n.t("<tr><td style=\"width:150px\">手动折扣:</td><td>- %s</td></tr>"), checkoutInfo.manualRebateAmount));
		}
		//菜品促销优惠
		if(Utils.greaterZero(checkoutInfo.salesPromotionAmount)) {
			discountInfoStr.append(String.format(
					I18n.t("<tr><td style=\"width:150px\">菜品促销优惠:</td><td style=\"color:blue;\">- %s</td></tr>"), checkoutInfo.salesPromotionAmount));
		}
		//会员优惠
		if(Utils.greaterZero(checkoutInfo.memberDiscountAmount)) {
			discountInfoStr.append(String.format(I18n.t("<tr><td style=\"width:150px\">会员优惠:</td><td style=\"color:green;\">- %s</td></tr>"), checkoutInfo.memberDiscountAmount));
		}
		//优惠券优惠
		if(Utils.greaterZero(checkoutInfo.couponDiscountAmount)) {
			discountInfoStr.append(String.format(I18n.t("<tr><td style=\"width:150px\">优惠券:</td><td style=\"color:magenta;\">- %s</td></tr>"), checkoutInfo.couponDiscountAmount));
		}
		//餐台服务费
		if(Utils.greaterZero(checkoutInfo.tableServiceFee)) {
			// A positive service fee needs tableInfo to be set, because its rate is read here.
			discountInfoStr.append(String.format(I18n.t("<tr><td style=\"width:150px\">桌台服务费(%s%%):</td><td>%s</td></tr>"), Utils.toString(tableInfo.getServiceFee().doubleValue()), checkoutInfo.tableServiceFee));
		}
		
		//抹零
		if(checkoutInfo.wipeZeroAmount.compareTo(BigDecimal.ZERO)!=0) {
			String removeAmountText="- "+checkoutInfo.wipeZeroAmount;
			if(!Utils.greaterZero(checkoutInfo.wipeZeroAmount)) {
				// Shows a negative wipe-off as a positive addition: w - w - w equals -w, so a
				// wipe-off of -0.30 is listed as "+ 0.30".
				removeAmountText="+ "+checkoutInfo.wipeZeroAmount.subtract(checkoutInfo.wipeZeroAmount).subtract(checkoutInfo.wipeZeroAmount);
			}
			discountInfoStr.append(String.format(I18n.t("<tr><td style=\"width:150px\">抹零:</td><td>%s</td></tr>"), removeAmountText));
		}
		
		//应付金额
		discountInfoStr.append(String.format(I18n.t("<tr style=\"font-size:11px;font-weight:bold;\"><td style=\"width:150px\">应付金额:</td><td style=\"color:orange;\">%s</td></tr>"), checkoutInfo.shouldAmount));
		discountInfoStr.append("</table></html>");
		lblDiscountInfo.setText(discountInfoStr.toString());
		
		//找零
		lblChangeAmount.setText(String.format(I18n.t("<html><div>找零&nbsp;<span style=\"color:orange;font-weight:bold\">%s</span><div></html>"), Utils.toString(checkoutInfo.changeAmount.doubleValue())));
		//实收金额
		lblRealAmount.setText(String.valueOf(checkoutInfo.realPayAmount));
		//应收金额
		lblShouldPayAmount.setText(String.valueOf(checkoutInfo.shouldAmount));
		//添加支付方式
		StringBuilder paymentTextHtml=new StringBuilder("<html><div>");
		// Both builders start from the same "<html><div>" prefix.
		StringBuilder paymentValueHtml=new StringBuilder(paymentTextHtml.toString());
		for(PaymentRecordEntity entity:checkoutInfo.payMethods.values()) {
			// Method 9 shows its own name, the rate to 4 decimals and the converted amount. Other
			// methods show their standard text and the plain amount.
			if(entity.getPaymentMethod().equals(9)) {
				paymentTextHtml.append("<p style=\"padding-bottom:3px\">")
					.append(String.format(I18n.t("%s(汇率:%.4f)"), entity.getOtherMethodName(),Double.valueOf(entity.getMethodExchange().doubleValue()))).append("</p>");
				paymentValueHtml.append("<p style=\"padding-bottom:3px\">").append(entity.getMethodExchangeAmount()).append("</p>");
			}else {
				paymentTextHtml.append("<p style=\"padding-bottom:3px\">").append(Common.PAY_MOTHOD_TEXT.get(entity.getPaymentMethod().intValue())).append("</p>");
				paymentValueHtml.append("<p style=\"padding-bottom:3px\">").append(entity.getPaymentAmount()).append("</p>");
			}
		}
		lblPayMethodsText.setText(paymentTextHtml.toString());
		lblPayMethodsValue.setText(paymentValueHtml.toString());
		detailTable.search();
	}
	
	
	public String getKey(OrderItemEntity entity) {
		// A size id gives "_<sizeId>", otherwise "<foodId>_". Food 12 without a size and size 12
		// therefore give "12_" and "_12", which never clash.
		return entity.getFoodSizeId()!=null&&entity.getFoodSizeId()!=0?"_"+entity.getFoodSizeId():entity.getFoodId()+"_";
	}
	
	/**
	 * 自定义优惠处理
	 */
	public void discountHandle(DiscountObjDto d,BigDecimal originalPrice, BigDecimal price) {
		BigDecimal totalAmount = null;
		switch (d.getType()) {
		case 0:
			// Type 0 keeps quantity times the charged price, truncated to 2 places.
			totalAmount = d.getQuantity().multiply(price).setScale(2, RoundingMode.DOWN);
			break;
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			// Types 2 to 6 keep quantity times the original price, minus the entry's previous
			// total.
			totalAmount = d.getQuantity().multiply(originalPrice).subtract(d.getTotalAmount());
			break;
		default:
			break;
		}
		// Every processed entry ends as type 8. For types other than 0 and 2 to 6, totalAmount
		// becomes null.
		d.setType(8);
		d.setTotalAmount(totalAmount);
	}
	
	/**
	 * 员工提成计算
	 */
	public List<EmployeeCommissionEntity> calcEmployeeCommission(Map<Integer, List<DiscountObjDto>> finalDiscountObjVal, Date now) {
		List<EmployeeCommissionEntity> employeeCommissions=new ArrayList<>();
		Map<String, Object> params = new HashMap<String, Object>();
		List<Integer> itemFoodIds = Utils.toList(orderItems,OrderItemEntity::getFoodId);
		params.put("foodIds", itemFoodIds);
		params.put("commissionFood","commissionFood");
		List<FoodDto> foods=GetSqlite.getFoodService().selectByParams(params);
		// On duplicate food ids the first value is kept, so toMap does not throw on repeated rows.
		Map<Integer, BigDecimal> deductFood = foods.stream().filter(f->Utils.greaterZero(f.getDeduct())).collect(Collectors.toMap(FoodEntity::getId, FoodEntity::getDeduct, (o,o2)->o));
		// Ratios go through doubleValue, so their BigDecimal scale comes from the double form.
		Map<Integer, BigDecimal> ratioFood = foods.stream().filter(f->Utils.greaterZero(f.getRatio())).collect(Collectors.toMap(FoodEntity::getId, f->BigDecimal.valueOf(f.getRatio().doubleValue()), (o,o2)->o));
		if(foods.size()>0) {
			List<Integer> foodIds = Utils.toList(foods,FoodEntity::getId);
			// Only items with a positive calcFreeNum whose food came back from the commission
			// query earn commission.
			orderItems.stream().filter(i->Utils.greaterZero(i.getCalcFreeNum())&&foodIds.contains(i.getFoodId())).forEach(i->{
				boolean isRatio=ratioFood.containsKey(i.getFoodId());
				boolean isDeduct=deductFood.containsKey(i.getFoodId());
				List<DiscountObjDto> discountObjs = finalDiscountObjVal.get(i.getId());
				// With no discount data, a food with both settings is paid by ratio, since this
				// test runs before the fixed one. In the discount loop below, a fixed amount wins
				// instead.
				if(Utils.isEmpty(discountObjs)&&Utils.isEmpty(i.getDiscountObj())&&isRatio) {//无优惠的按比例
					EmployeeCommissionEntity commission = createCommission(1, ratioFood.get(i.getFoodId()),i.getCalcFreeNum(),i.getAmount(),i.getId(), now);
					employeeCommissions.add(commission);
					return;
				}else if(Utils.isEmpty(discountObjs)&&Utils.isEmpty(i.getDiscountObj())&&isDeduct) {//无优惠的按定额
					EmployeeCommissionEntity commission = createCommission(0, deductFood.get(i.getFoodId()),i.getCalcFreeNum(),i.getAmount(),i.getId(), now);
					employeeCommissions.add(commission);
					return;
				}else if(Utils.isEmpty(discountObjs)&&Utils.isNotEmpty(i.getDiscountObj())) {
					String discountObjCopy = i.getDiscountObj();
			    	// Discount data is stored either as one JSON object or as an array. A lone
			    	// object is wrapped in brackets so parseArray always gets an array.
			    	if(discountObjCopy.startsWith("{")) {
			    		discountObjCopy=String.format("[%s]", discountObjCopy);
			    	}
					discountObjs = JSON.parseArray(discountObjCopy, DiscountObjDto.class);
				}
				// An item with no discount data and no matching commission setting yields no
				// commission.
				if(Utils.isEmpty(discountObjs))return ;
				BigDecimal effectiveQuantity = i.getCalcFreeNum();
				for(DiscountObjDto d:discountObjs) {
					switch (d.getType()) {
						case 2:
						case 3:
						case 4:
						case 5:
						case 6:
							int type = isDeduct?0:1;
							BigDecimal typeValue=isDeduct?deductFood.get(i.getFoodId()):ratioFood.get(i.getFoodId());
							// Sales amount is (originalPrice + addCost) * quantity -
							// d.totalAmount, cut to 2 places. For example, (20 + 2) * 2 - 4 =
							// 40.00.
							EmployeeCommissionEntity commission = createCommission(type, typeValue,d.getQuantity(),i.getOriginalPrice().add(i.getAddCost()).multiply(d.getQuantity())
								.subtract(d.getTotalAmount()).setScale(2, RoundingMode.DOWN),i.getId(), now);
							effectiveQuantity=effectiveQuantity.subtract(d.getQuantity());
							employeeCommissions.add(commission);
							break;
						case 0:
							type = isDeduct?0:1;
							typeValue=isDeduct?deductFood.get(i.getFoodId()):ratioFood.get(i.getFoodId());
							// With a fixed commission the discount total is not subtracted. The
							// commission then depends only on quantity.
							BigDecimal salesAmount=isDeduct?
								i.getPrice().add(i.getAddCost()).multiply(d.getQuantity()):
								i.getPrice().add(i.getAddCost()).multiply(d.getQuantity()).subtract(d.getTotalAmount());
							commission = createCommission(type, typeValue,d.getQuantity(),salesAmount.setScale(2, RoundingMode.DOWN), i.getId(), now);
							effectiveQuantity=effectiveQuantity.subtract(d.getQuantity());
							employeeCommissions.add(commission);
						default:
							break;
					}
				}
			});
		}
		return employeeCommissions;
	}
	
	/**
	 * 员工计提生成
	 */
	public EmployeeCommissionEntity createCommission(int type,BigDecimal typeValue,BigDecimal quantity,BigDecimal amount,Integer itemId, Date now) {
		EmployeeCommissionEntity commission=new EmployeeCommissionEntity();
		commission.setType(type);
		// The commission goes to the order's waiter. Statistics time follows the store setting for
		// the current time.
		commission.setEmployeeId(checkoutOrder.getWaiterEmployeeId());
		commission.setSalesAmount(amount);
		commission.setSalesQuantity(quantity);
		commission.setOrderItemId(itemId);
		commission.setOrderId(orderId);
		commission.setCreateTime(now);
		commission.setStatisticsTime(Session.getStoreSetting().handleTimeToStatisticsTime(now));
		commission.setMerchantId(Session.getMerchantId());
		commission.setShopId(Session.getShopId());
		if(type==0) {
			commission.setFixedCommission(typeValue);
			// Fixed commission is quantity times the fixed value, cut to 2 places. For example, 3
			// * 1.50 = 4.50.
			commission.setCommissionAmount(commission.getSalesQuantity().multiply(commission.getFixedCommission()).setScale(2, RoundingMode.DOWN));
		}else {
			commission.setRatioCommission(typeValue);
			// Ratio commission treats the ratio as a percentage and truncates. For example, 88.00
			// * 5 / 100 = 4.40.
			commission.setCommissionAmount(commission.getSalesAmount().multiply(commission.getRatioCommission().divide(Utils.HUNDRED)).setScale(2, RoundingMode.DOWN));
		}
		return commission;
	}
	
	//扫呗扫码支付
	private void saobeiPaymentHandle(String payCode) {
		// Scanning only starts while an amount is still owed. The record is keyed by its method
		// code, so a later payment with the same method replaces it.
		BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount("");
		if(Utils.greaterZero(surplusPayAmount)){
			// Method 4. A successful dialog records the whole remaining amount, then triggers
			// checkout.
			BaseDto result = SaoBeiScanPayDialog.loadDialog(surplusPayAmount,payCode,true);
			if(result.isSuccess()) {
				SaobeiBarcodepay saoBeiEntity = result.getObject(SaobeiBarcodepay.class);
				PaymentRecordEntity paymentRecord=new PaymentRecordEntity();
				paymentRecord.setIsScanPay(1);
				paymentRecord.setScanPayCode(saoBeiEntity.getOut_trade_no());
				paymentRecord.setPaymentAmount(surplusPayAmount);
				paymentRecord.setPaymentMethod(4);
				paymentRecord.setUnionJsonObj(JSON.toJSONString(saoBeiEntity));
				checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
				btnCheckout.doClick();//结账
			}
		}
	}
	
	//微信扫码支付
	private void wechatPaymentHandle(String payCode) {
		BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount("");
		if(Utils.greaterZero(surplusPayAmount)){
			// Method 2. The scanned auth_code is stored as the scan code.
			BaseDto result = WechatScanPayDialog.loadDialog(surplusPayAmount,payCode);
			if(result.isSuccess()) {
				JSONObject payRes=result.getJSONObject();
				PaymentRecordEntity paymentRecord=new PaymentRecordEntity();
				paymentRecord.setIsScanPay(1);
				paymentRecord.setScanPayCode(payRes.getString("auth_code"));
				paymentRecord.setPaymentAmount(surplusPayAmount);
				paymentRecord.setPaymentMethod(2);
				paymentRecord.setUnionJsonObj(payRes.toJSONString());
				checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
				btnCheckout.doClick();//结账
			}
		}
	}
	//阿里扫码支付
	private void aliPaymentHandle(String payCode) {
		BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount("");
		if(Utils.greaterZero(surplusPayAmount)){
			// Method 3. The payment data is stored as JSON alongside the auth code.
			BaseDto result = AiliScanPayDialog.loadDialog(surplusPayAmount,payCode);
			if(result.isSuccess()) {
				AiliScanPayDto aliPayDto = result.getObject(AiliScanPayDto.class);
				PaymentRecordEntity paymentRecord=new PaymentRecordEntity();
				paymentRecord.setIsScanPay(1);
				paymentRecord.setScanPayCode(aliPayDto.getAuthCode());
				paymentRecord.setPaymentAmount(surplusPayAmount);
				paymentRecord.setPaymentMethod(3);
				paymentRecord.setUnionJsonObj(JSON.toJSONString(aliPayDto));
				checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
				btnCheckout.doClick();//结账
			}
		}
	}
}
