package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.changedata.ScanCodeOrder;
import com.nortania.acumen.changedata.WechatCouponSynchronized;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.dto.OtherPaymentDto;
import com.nortania.acumen.dto.TableInfoDto;
import com.nortania.acumen.dto.WechatCouponUserDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MoneyCategoryEntity;
import com.nortania.acumen.pojo.OrderAddressEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.pojo.UserThronesEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.MainPanel;
import com.nortania.base.panel.SnackTablePanel;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JToggleButton;
import com.nortania.swing.MoneyDocumentFilter;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

@Deprecated
public class CheckoutDialogTest2 extends JBaseDialog {

	private JButton btnAiliPay;
	private JButton btnArrearsPay;
	private JButton btnCancel;
	private JButton btnCashPay;
	private JButton btnCheckout;
	private JButton btnCouponClear;
	private JButton btnCouponSearch;
	private JButton btnDeductionPay;
	private JButton btnMemberClear;
	private JButton btnMemberSearch;
	private JButton btnNext;
	private JButton btnOtherPay;
	private JButton btnPrev;
	private JButton btnScanPay;
	private JButton btnUnionPay;
	private JButton btnWechatPay;
	private JPanel couponInfoPanel;
	private JPanel couponSearchPanel;
	private JPanel couponsButtonPanel;
	private JLabel lblManualDiscountValue;
	private JLabel lblManualRebateValue;
	private JPanel memberCouponsPanel;
	private JPanel memberInfoPanel;
	private JPanel memberSearchPanel;
	private JScrollPane scrollCouponButtonPane;
	private JToggleButton switchClearTable;
	private JTextField txtPayAmount;
	private JTextField txtSearchCoupon;
	private JTextField txtSearchMember;
	
	/**订单ID*/
	private Integer orderId;
	/**需要结算的订单*/
	private OrderEntity checkoutOrder;
	/**合并订单*/
	private List<OrderEntity> unionOrders;
	/**桌台信息*/
	private TableInfoDto tableInfo;
	
	/**所有的订单菜品*/
	private List<OrderItemEntity> orderItems;
	/**会员信息*/
	private MemberInfoDto memberInfo;
	/**上一笔自定义支付*/
	private OtherPaymentDto beforeOtherPayment;
	/**计算数据*/
	private CheckoutInfo checkoutInfo;
	/**[会员]优惠券*/
	private List<WechatCouponUserDto> userCoupons;
	/**支付按钮事件*/
	private PayButtonActionListener payButtonAction;
	/**结算事件*/
	private ActionListener checkoutAction;
	/**手动折扣*/
	private MouseListener manualDiscountListener;
	/**手动抹零*/
	private MouseListener manualRebateListener;
	
	
	
	/**
	 * Result of a coupon check. Member search keeps only code 0, and coupon search rejects any
	 * negative code and shows its message.
	 */
	class CouponResult{
		
		public CouponResult(int code, String message, WechatCouponUserDto userCoupon) {
			this.code = code;
			this.message = message;
			this.userCoupon = userCoupon;
		}

		/**状态*/
		private int code;
		private String message;
		private WechatCouponUserDto userCoupon;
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

	
	/**
	 * Wires every button, field and label of the dialog to its handler. It needs checkoutInfo,
	 * payButtonAction and the listeners to be set before it runs.
	 */
	private void bindListener() {
		// ==============bind listener=======================
		List<AbstractButton> payBtnValue  = new ArrayList<>();
		payBtnValue.add(btnCashPay);
		payBtnValue.add(btnUnionPay);
		
		// When this setting is on, the button starts the online payment. Otherwise it joins the
		// plain payment buttons handled by payButtonAction.
		if(Utils.ONE.equals(Session.getStoreSetting().getAiliPay())) {
			btnAiliPay.addActionListener(e->{
				// A fifth method is refused once four are recorded. The same limit is checked on
				// the scan, other-pay, Alipay and WeChat buttons.
				if(checkoutInfo.payMethods.size() > 3) {
					MessageDialog.show(I18n.t("最多使用四种混合支付方式!"));
					return;
				}
				aliPaymentHandle("");
			});
		}else {
			payBtnValue.add(btnAiliPay);
		}
		if(Utils.ONE.equals(Session.getStoreSetting().getWechatPay())) {
			btnWechatPay.addActionListener(e->{
				if(checkoutInfo.payMethods.size() > 3) {
					MessageDialog.show(I18n.t("最多使用四种混合支付方式!"));
					return;
				}
				wechatPaymentHandle("");
			});
		}else {
			payBtnValue.add(btnWechatPay);
		}
		List<MoneyCategoryEntity> moneyCategoryEntities = GetSqlite.getMoneyCategoryService().selectAll();
		// The other-pay button shares payButtonAction only when money categories exist. It keeps
		// its own listener below either way.
		if(Utils.isNotEmpty(moneyCategoryEntities)) {
			payBtnValue.add(btnOtherPay);
		}
		payBtnValue.forEach(b->{
			b.addActionListener(payButtonAction);
		});
		// Cash is the selected payment when the dialog opens.
		payButtonAction.setSelectButton(btnCashPay);
		
		// 扫呗支付
		btnScanPay.addActionListener(e->{
			if(checkoutInfo.payMethods.size() > 3) {
				MessageDialog.show(I18n.t("最多使用四种混合支付方式!"));
				return;
			}
			// A scan pay setting of -1 blocks scan payment until online payment is configured.
			if(Integer.valueOf(-1).equals(Session.getStoreSetting().getScanPay())) {
				MessageDialog.show(I18n.t("请先配置在线支付参数!, 【设置】→【扫呗设置】||【银联设置】"));
				return;
			}
			saobeiPaymentHandle("");
		});
		
		// 他付
		btnOtherPay.addActionListener(e->{
			if(checkoutInfo.payMethods.size() > 3) {
				MessageDialog.show(I18n.t("最多使用四种混合支付方式!"));
				return;
			}
			BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount("");
			if(Utils.greaterZero(surplusPayAmount)) {
				OtherPaymentDialog.loadDialog(value->{
					OtherPaymentDto otherDto = new OtherPaymentDto();
					otherDto.setPayId(value.getId());
					otherDto.setPayName(value.getName());
					otherDto.setExchange(value.getExchange());
					// The foreign amount is the remaining balance divided by the exchange rate,
					// cut down to two decimals. If that amount times the rate falls short of the
					// balance, one cent is added so the payment still covers it. Example: balance
					// 10.00 at rate 3 gives 3.33, and 3.33 × 3 = 9.99 is short, so 3.34 is used.
					BigDecimal actualAmount = surplusPayAmount.divide(otherDto.getExchange(), 2, BigDecimal.ROUND_DOWN);
					BigDecimal paymentAmount = actualAmount.multiply(otherDto.getExchange())
							.setScale(2, RoundingMode.DOWN);
					int compareTo = paymentAmount.compareTo(surplusPayAmount);
					if(compareTo == -1) {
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
					// Records are keyed by payment method, so a second custom payment replaces the
					// first (key "9") rather than adding to it.
					checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
					beforeOtherPayment = otherDto;
				});
			}
		});
		
		// 手动抹零 手动折扣
		lblManualDiscountValue.addMouseListener(manualDiscountListener);
		lblManualRebateValue.addMouseListener(manualRebateListener);
		
		
		// 会员搜索
		txtSearchMember.addActionListener(e->btnMemberSearch.doClick());
		btnMemberSearch.addActionListener(e->{
			String value = txtSearchMember.getText();
			if(Utils.isNotEmpty(value)) {
				MemberInfoDto findMember = MemberSynchronized.findMemberOne(value);
				if(findMember == null) {
					MessageDialog.show(I18n.t("未找到会员！请检查会员搜索信息！"));
				}else if(findMember.isDisabled()) {
					ConfirmDialog.prompt(I18n.t("该会员已经停用!"));
				}else if(findMember.isReturnCard()) {
					ConfirmDialog.prompt(I18n.t("该会员已经退卡!"));
				}else if(findMember.isOverdue()) {
					ConfirmDialog.prompt(I18n.t("该会员已经过期!"));
				}else {
					memberInfo = findMember;
					setLblMemberInfo(memberInfo);
					// 切换面板
					changeShowPanel(memberInfoPanel);
					
					// 查询会员优惠券
					BaseDto wechatCoupon = WechatCouponSynchronized.findWechatCoupon(findMember.getMemberId());
					userCoupons.clear();
					checkoutInfo.clearCoupons();
					if(wechatCoupon.isSuccess()) {
						List<WechatCouponUserDto> wechatCouponList = wechatCoupon.getList(WechatCouponUserDto.class);
						// This local list hides the field, so the field userCoupons stays empty
						// after a member search. Only the coupon buttons get the coupons whose
						// check code is 0.
						List<WechatCouponUserDto> userCoupons = wechatCouponList.stream()
							.filter(s->checkCoupon(s).getCode() == 0)
							.collect(Collectors.toList());
						
						setCouponsButton(userCoupons);
						
					}else {
						MessageDialog.show(wechatCoupon.getMsgString());
					}
					// 切换优惠券面板
					changeShowPanel(memberCouponsPanel);
					txtSearchMember.setText("");
					// 重新计算结算信息
					checkoutInfo.handleOrderItem(Utils.deepCopy(orderItems));
					clearAllPayment();
					
					
					// Returning skips the refocus below, which runs only when no member was
					// accepted.
					return;
				}
				txtSearchMember.requestFocus();
				txtSearchMember.selectAll();
			}
		});
		btnMemberClear.addActionListener(e->{
			memberInfo = null;
			changeShowPanel(memberSearchPanel);
			// Clearing the member zeroes the payment under key "12" before the coupons are
			// cleared.
			checkoutInfo.putPayValue("12", BigDecimal.ZERO);
			btnCouponClear.doClick(); //清空优惠券
		});
		btnCancel.addActionListener(e->{
			if(PermissionCheckDialog.loadDialog(UserThronesEntity::getIscancel)) {
				Map<String, Object> map = Utils.getMap("reason", I18n.t("无理由"));
				RefuseOrderDialog.loadDialog(reasonVal->{
					String remarks = checkoutOrder.getRemarks();
					if(Utils.isNotEmpty(remarks)) {
						checkoutOrder.setRemarks("作废理由：".concat(reasonVal).concat("-").concat(remarks));
					}else {
						checkoutOrder.setRemarks("作废理由：" + reasonVal);
					}
					map.put("reason", reasonVal);
					
					if(checkoutInfo.checkoutType == 2) {
						OrderAddressEntity orderAddress = GetSqlite.getOrderAddressService().selectByPrimaryKey(checkoutOrder.getId());
						// An accepted takeaway order (address status > 0) can only be voided when
						// its order source is 6.
						if(orderAddress.getStatus() > 0 
								&& Integer.valueOf(6).compareTo(checkoutOrder.getOrderSource()) != 0) {
							ConfirmDialog.prompt(I18n.t("该外卖(非自营外卖)订单已接单无法作废！请联系买家取消订单。"));
							return;
						}
						OrderAddressEntity updateAddress = new OrderAddressEntity();
						updateAddress.setOrderId(checkoutOrder.getId());
						updateAddress.setStatus(9);
						GetSqlite.getOrderAddressService().updateByPrimaryKeySelective(updateAddress);
					}
					
					// The current order is appended to the merged orders, so every one of them
					// gets status 9. This changes the unionOrders field itself.
					if(Utils.isEmpty(unionOrders)) {
						unionOrders = new ArrayList<>();
					}
					unionOrders.add(checkoutOrder);
					// One entity is reused for all updates. Only the id changes between calls.
					OrderEntity updateOrder = new OrderEntity();
					updateOrder.setStatus(9);
					for(OrderEntity o1 : unionOrders) {
						updateOrder.setId(o1.getId());
						GetSqlite.getOrderService().updateByPrimaryKey(updateOrder);
					}
					List<Integer> itemsIds = Utils.toList(orderItems, OrderItemEntity::getId);
					GetSqlite.getOrderItemService().bacthCancelOrder(itemsIds);
					if(checkoutInfo.checkoutType == 0) {
						// 释放桌台
						GetSqlite.getShopTableService().changeTableStauts(tableInfo.getId(), switchClearTable.isON()?0:5);
					}else if(checkoutInfo.checkoutType == 3) {
						//合并桌台的分表
						// 释放合并桌台的其它主桌
						GetSqlite.getShopTableService().updateJoinTableAndStatus(tableInfo.getJoinTableId(), switchClearTable.isON()?0:5);
						// 通知 pc 更改桌台状态 
						JSONArray jsonArray = new JSONArray();
						jsonArray.add(tableInfo.getJoinTableId());
						ScanCodeOrder.pcMergeTable(jsonArray, 1);
					}else if(checkoutInfo.checkoutType == 4) {
						// The ordering table is the main table when its id equals its joinTableId.
						// Only that case takes the plain release.
						if(tableInfo.getId().equals(tableInfo.getJoinTableId())) {
							// 点单桌台是主桌释放
							GetSqlite.getShopTableService().changeTableStauts(tableInfo.getId(), switchClearTable.isON()?0:5);
						}else {
							if(switchClearTable.isON()) {
								GetSqlite.getShopTableService().deleted(tableInfo.getId());
								// 该组桌台是否只有主桌存在
								Map<String, Object> params = Utils.getMap("operateStatus", 2);
								params.put("joinTableId", tableInfo.getJoinTableId());
								List<ShopTableEntity> untionTables = GetSqlite.getShopTableService().selectByParams(params);
								Integer mainTable = null;
								// Only one table with operateStatus 2 remains in the group, so the
								// main table returns to operateStatus 0 with joinTableId -999.
								// mainTable = 1 is then sent with the break-up notice.
								if(untionTables.size()==1) {
									// 分桌的桌台是最后一个桌台，讲主桌改回普通状态
									ShopTableEntity updateTable = new ShopTableEntity();
									updateTable.setId(tableInfo.getJoinTableId());
									updateTable.setOperateStatus(0);
									updateTable.setJoinTableId(-999);
									GetSqlite.getShopTableService().updateByPrimaryKey(updateTable);
									mainTable = 1;
								}
								ScanCodeOrder.pcBreakUpTable(
											tableInfo.getJoinTableId(), 
											tableInfo.getTitle(), 
											1, 
											mainTable);
							}else {
								// With the clear switch off, the split table is kept and set to
								// status 5 instead of being deleted.
								GetSqlite.getShopTableService().changeTableStauts(tableInfo.getId(), 5);
							}
						}
					}
					Common.addOperateLog(1, "订单-作废",orderId 
							, String.format(I18n.t("订单流水号【%s】"), checkoutOrder.getOrderCode())
							, String.valueOf(map.get("reason")));
					// The dialog is disposed before switching panels. Only types 0 and 1 navigate
					// anywhere.
					dispose();
					switch (checkoutInfo.checkoutType) {
					case 0:
						// 本地桌台订单
						MainPanel.changePanel("TableInfoPanel");
						break;
					case 1:
						// 小吃模式
						SnackTablePanel.instance().clearOrder();
						break;
					default:
						break;
					}
				}, I18n.t("作废理由"), 1);
			}
		});
		// 免单
		btnDeductionPay.addActionListener(e->{
			if(ConfirmDialog.show(I18n.t("你确定要将该笔订单免单！"))) {
				if(PermissionCheckDialog.loadDialog(UserThronesEntity::getIsfree)) {
					checkoutInfo.initCheckoutInfo();
					// Totals are reset first, so the whole order total becomes the deduction. The
					// checkout runs before the log entry is written.
					checkoutInfo.deductionAmount = checkoutInfo.orderTotalAmount;
					btnCheckout.doClick();
					Common.addOperateLog(1, "订单-免单", orderId
							, String.format(I18n.t("订单流水号【%s】"), checkoutOrder.getOrderCode()));
					
				}
			}
		});
		// 挂账
		btnArrearsPay.addActionListener(e->{
			OrderArrearsDialog.loadDialog(companyId->{
				// Charging to account drops any payments already entered. One method-11 record
				// then carries the full amount due for the chosen company.
				checkoutInfo.payMethods.clear();
				checkoutInfo.calc();
				checkoutInfo.companyId = companyId;
				PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
				paymentRecord.setPaymentMethod(11);
				paymentRecord.setPaymentAmount(checkoutInfo.shouldAmount);
				paymentRecord.setPartyId(checkoutInfo.companyId);
				paymentRecord.setIsScanPay(0); //是否是在线支付
				checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
				btnCheckout.doClick();
			});
		});
		
		// 文本输入监听
		txtPayAmount.getDocument().addDocumentListener(new PaymentDocumentListener());
		
		// add enter listener
		txtPayAmount.addActionListener(e->{
			JTextField source = (JTextField) e.getSource();
			String payAmount = source.getText();
			// -2 checks out as cash and -1 does nothing. Any other result is treated as a pay
			// code: scan pay wins when it is open, WeChat takes only 0 and Alipay only 2.
			int checkResult = Common.checkPaycode(payAmount);
			switch(checkResult) {
			case -2: //现金收款
				btnCheckout.doClick();
				break;
			case -1: //验证失败 不作动作
				break;
			default:
				if(Session.getStoreSetting().isOpenSaobeiPay()) {
					// 扫呗支付
					saobeiPaymentHandle(payAmount);
				}else if(Session.getStoreSetting().isOpenWechatPay() && checkResult == 0) {
					// 微信支付
					wechatPaymentHandle(payAmount);
				}else if(Session.getStoreSetting().isOpenAliPay() && checkResult == 2) {
					// 支付宝支付
					aliPaymentHandle(payAmount);
				}
				break;
			}
		});
		
		MoneyDocumentFilter.setDocumentFilter(txtPayAmount);
		
		
		// submit checkout
		btnCheckout.addActionListener(checkoutAction);
		// 查询优惠券并检查
		btnCouponSearch.addActionListener(e->{
			if(Utils.isEmpty(txtSearchCoupon.getText())) {
				return; //优惠券为空不处理
			}
			BaseDto couponResult = WechatCouponSynchronized.findWechatCoupon(txtSearchCoupon.getText());
			if(couponResult.isSuccess()) {
				WechatCouponUserDto wechatCouponUser = couponResult.getObject(WechatCouponUserDto.class);
				CouponResult checkResult = checkCoupon(wechatCouponUser);
				if(checkResult.getCode() < 0) {
					MessageDialog.show(checkResult.getMessage());
					return;
				}
				// A searched coupon replaces any coupon chosen before. Coupons are applied first,
				// then items are recalculated from a fresh copy, then the coupon amount is
				// computed.
				userCoupons.clear();
				userCoupons.add(wechatCouponUser);
				// 重算优惠券
				checkoutInfo.handleWechatCoupon();
				
				
				// 重新计算结算信息
				checkoutInfo.handleOrderItem(Utils.deepCopy(orderItems));
				checkoutInfo.calcCouponAmount();
				
				// 显示优惠券信息
				setLblCouponInfo(wechatCouponUser);
				// 切换优惠券面板
				changeShowPanel(couponInfoPanel);
				clearAllPayment();
				
			}else {
				MessageDialog.show(couponResult.getMsgString());
			}
		});
		
		txtSearchCoupon.addActionListener(e->btnCouponSearch.doClick());
		// 清空优惠券
		btnCouponClear.addActionListener(e->{
			txtSearchCoupon.setText("");
			changeShowPanel(couponSearchPanel);
			userCoupons.clear();
			checkoutInfo.clearCoupons();
			// 重新计算结算信息
			checkoutInfo.handleOrderItem(Utils.deepCopy(orderItems, OrderItemEntity.class));
			updateOrderPanelInfo();
		});
		
		btnPrev.addActionListener(e -> {
			JScrollBar scrollBar = scrollCouponButtonPane.getHorizontalScrollBar();
			if (scrollBar != null) {
				// Each click scrolls by one visible panel width. The scroll bar's model keeps the
				// value inside its range.
				scrollBar.setValue(scrollBar.getValue() - couponsButtonPanel.getWidth());
			}
		});
		
		btnNext.addActionListener(e -> {
			JScrollBar scrollBar = scrollCouponButtonPane.getHorizontalScrollBar();
			if (scrollBar != null) {
				scrollBar.setValue(scrollBar.getValue() + couponsButtonPanel.getWidth());
			}
		});
	}
	
	

	

}
