package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.DoublePlayer.MemberCatererDeliveryShowFrame;
import com.nortania.acumen.DoublePlayer.SearchFaceFrame;
import com.nortania.acumen.DoublePlayer.ShowFoodFrame;
import com.nortania.acumen.changedata.MemberCatererSynchronized;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.changedata.ScanCodeOrder;
import com.nortania.acumen.changedata.WechatCouponSynchronized;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.common.callback.ICall;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.acumen.dll.CardReaderOperation;
import com.nortania.acumen.dll.IDCardRead;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.CatererDeliveryDto;
import com.nortania.acumen.dto.CatererDto;
import com.nortania.acumen.dto.CatererElderMealQueryResponse;
import com.nortania.acumen.dto.CheckoutCouponResult;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.dto.OtherPaymentDto;
import com.nortania.acumen.dto.StoreSettingDto;
import com.nortania.acumen.dto.TableInfoDto;
import com.nortania.acumen.dto.WechatCouponUserDto;
import com.nortania.acumen.dto.type.ConfigPropertiesType;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MoneyCategoryEntity;
import com.nortania.acumen.pojo.OrderAddressEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.pojo.UserThronesEntity;
import com.nortania.acumen.print.Print;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.utils.VoiceTools;
import com.nortania.base.panel.FoodNewChoosePanel;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JButton;
import com.nortania.swing.JNumberDialog;
import com.nortania.swing.JToggleButton;
import com.nortania.swing.MoneyDocumentFilter;
import com.nortania.swing.event.SwitchListener;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import main.ThreadPool;

/**
 * 结账框
 */
public class SettlementDialog extends JBaseDialog{
	private String displayCheck;
 	private boolean checkBox;
	private boolean unCashCheckout;
	private ICall fun;
	private ActionListener checkoutAction;
	private ActionListener preOrderAction;
	private MouseListener manualDiscountListener;
	private MouseListener manualRebateListener;
	/**
	 * Static and shared across instances; the print switch changes it for later checkouts too.
	 */
	private static boolean isPrint=true;//是否打印
	/**
	 * Static, so the value is read from the store setting once per class load, and switch changes
	 * are shared by every instance of this dialog.
	 */
	private static boolean isClearTable = Session.getStoreSetting().isClearTable();
	private static SettlementDialog instance;

	private JButton btnCancel;//作废/免单按钮
	private JButton btnDeductionPay;//免单按钮
	private JButton btnArrearsPay;
	private JButton btnCheckout;//结账按钮
	private JButton btnReadyOrder;//备单按钮
	private JButton btnPrev;
	private JButton btnNext;
	private JButton btnCashPay;
	private JButton btnScanPay;
	private JPanel couponInfoPanel;
	private JScrollPane scrollCouponButtonPane;
	private JPanel couponsButtonPanel;
	private JTextField txtPayAmount;
	private JLabel lblManualDiscountValue;//手工打折
	private JLabel lblManualRebateValue;//手工抹零
	private JTextField txtSearchMember;
	private JPanel memberSearchPanel;
	private JButton btnMemberPay;
	private JPanel catererSearchPanel;
	private JTextField txtSearchCaterer;
	private JButton btnCatererPay;
	private JPanel deliverySearchPanel;
	private JTextField txtSearchDelivery;
	private JButton btnCouponClear;
	private JButton btnMemberSearch;
	private JButton btnCatererSearch;
	private JButton btnDeliverySearch;
	private JButton btnMemberFace;
	private JButton btnCatererFace;
	private JButton btnDeliveryFace;
	private JButton btnMemberClear;
	private JButton btnCatererClear;
	private JButton btnDeliveryClear;
	private JButton btnCouponClear2;
	private JPanel couponSearchPanel;
	private JTextField txtSearchCoupon;//优惠券搜索文本框
	private JButton btnCouponSearch;//优惠券搜索按钮
	private JButton btnOtherPay;//其他方式按钮
	private JToggleButton switchPrintOrder;//单据打印开关
	private JToggleButton switchClearTable;//清台开关
	private JButton btnCatererCard;
	
	private Integer orderId;
	private OrderEntity checkoutOrder;//当前订单
	private TableInfoDto tableInfo;//当前餐桌
	private List<OrderItemEntity> orderItems;
	private MemberInfoDto memberInfo;
	private CheckoutInfo checkoutInfo;
	/**
	 * Any positive value selects the coupon dialog mode; see the coupon search handler.
	 */
	private int couponConfig = 1;
	private List<OrderEntity> unionOrders;//一起联动的订单
	private BigDecimal totalBtAmount = BigDecimal.ZERO;
	private CatererElderMealQueryResponse queryResponse;
	private CatererDto catererDto;
	private CatererDeliveryDto catererDeliveryDto;//当前带餐员
	private OtherPaymentDto beforeOtherPayment;//上一次使用的其他支付方式
	private List<WechatCouponUserDto> userCoupons;
	private List<WechatCouponUserDto> selectedList = new ArrayList<>();
	private PayButtonActionListener payButtonAction;//支付方式切换事件
	private PayOtherButtonAction payOtherButtonAction;//自定义支付方式切换事件
	private boolean isPointCredit=false;

	private void initialization() {
		displayCheck = ConfigProperties.getProperty(ConfigPropertiesType.displayCheck.toString());
		checkBox = ConfigProperties.getCheckBox();
		unCashCheckout = ConfigProperties.getUnCashCheckout();
		payButtonAction = new PayButtonActionListener();
		payOtherButtonAction = new PayOtherButtonAction();
		checkoutAction = new CheckoutActionListener();
		preOrderAction = new PreorderActionListener();
		manualDiscountListener = new ManualDiscountListener();
		manualRebateListener = new ManualRebateListener();
		userCoupons = new ArrayList<>();
	}

	/**
	 * Wires every button, field and switch of the dialog. Several handlers trigger one another
	 * through doClick.
	 */
	private void bindListener() {
		List<AbstractButton> payButtons = new ArrayList<>();
		payButtons.add(btnCashPay);
		payButtons.add(btnScanPay);
		payButtons.add(btnMemberPay);
		payButtons.add(btnCatererPay);
		// The other-method button joins the payment button group only when money categories exist.
		List<MoneyCategoryEntity> moneyCategoryEntities = GetSqlite.getMoneyCategoryService().selectAll();
		if (Utils.isNotEmpty(moneyCategoryEntities)) {
			payButtons.add(btnOtherPay);
		}
		payButtons.forEach(b -> b.addActionListener(payButtonAction));
		// Cash is the default selected method.
		payButtonAction.setSelectButton(btnCashPay);
		btnOtherPay.addActionListener(e -> {
			// More than three entries means four methods are already in use, which is the
			// mixed-payment limit.
			if (checkoutInfo.payMethods.size() > 3) {
				MessageDialog.show(I18n.t("最多使用四种混合支付方式!"));
				return;
			}
			setPaySelect();
			BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount("");
			// The other-method chooser opens only while some amount is still owed.
			if (surplusPayAmount.compareTo(BigDecimal.ZERO) != 0) {
				OtherPaymentDialog.loadDialog(value -> {
					if (value == null) {
						return;
					}
					if (I18n.t("积分抵现").equals(value.getName()) && memberInfo == null
							&& Utils.ONE.equals(Session.getMemberSetting().getIsOpenPointCredit())) {
						//未选会员时先输入会员号再积分抵现
						JNumberDialog.loadDialog(MainFrame.instance(), I18n.t("请输入会员卡号/手机号/微信卡号"), memberNo -> {
							// Empty input falls back to the card reader. If both are empty, FALSE
							// is returned and no search runs.
							if (Utils.isEmpty(memberNo)) {
								memberNo = CardReaderOperation.cardNumber();
								if (Utils.isEmpty(memberNo)) {
									return Boolean.FALSE;
								}
							}
							// The flag is raised only for the synchronous doClick below, so the
							// member search runs in point-credit mode and the flag is back to
							// false afterwards.
							isPointCredit = true;
							txtSearchMember.setText(memberNo);
							btnMemberSearch.doClick();
							isPointCredit = false;
							return Boolean.TRUE;
						});
					} else if (I18n.t("积分抵现").equals(value.getName()) && memberInfo != null
							&& Utils.ONE.equals(Session.getMemberSetting().getIsOpenPointCredit())) {
						isPointCredit = true;
						memberPointCredit();
						isPointCredit = false;
					} else {
						// Point credit is refused while the member setting has it switched off.
						// The other branches only run when it is on.
						if (I18n.t("积分抵现").equals(value.getName())
								&& Utils.ZERO.equals(Session.getMemberSetting().getIsOpenPointCredit())) {
							MessageDialog.show(I18n.t("会员设置还未开启积分抵现，请登录后台进行会员设置"));
							return;
						}
						OtherPaymentDto otherDto = new OtherPaymentDto();
						otherDto.setPayId(value.getId());
						otherDto.setPayName(value.getName());
						otherDto.setExchange(value.getExchange());
						// Converts the owed amount into the chosen method's units, rounded down to
						// cents. An exchange of zero gives zero units. For example, 10.00 owed at
						// exchange 3 gives 3.33.
						BigDecimal actualAmount = BigDecimal.ZERO.compareTo(otherDto.getExchange())==0?BigDecimal.ZERO:surplusPayAmount.divide(otherDto.getExchange(), 2, BigDecimal.ROUND_DOWN);
						BigDecimal paymentAmount = actualAmount.multiply(otherDto.getExchange()).setScale(2, RoundingMode.DOWN);
						int compareTo = paymentAmount.compareTo(surplusPayAmount);
						// Rounding down can leave the converted amount short. In the example, 3.33
						// × 3 = 9.99 < 10.00, so one cent is added and 3.34 units are charged.
						if (compareTo==-1) {//换算后不足应付金额时补0.01
							actualAmount = actualAmount.add(BigDecimal.valueOf(0.01));
						}
						otherDto.setActualAmount(actualAmount);
						PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
						paymentRecord.setIsScanPay(0);
						// The record carries the full owed amount in the order's currency, while
						// the exchange amount holds the converted units.
						paymentRecord.setPaymentAmount(surplusPayAmount);
						paymentRecord.setPaymentMethod(9);
						paymentRecord.setUnionJsonObj(JSON.toJSONString(otherDto));
						paymentRecord.setOtherMethodName(value.getName());
						paymentRecord.setMethodExchange(otherDto.getExchange());
						paymentRecord.setMethodExchangeAmount(otherDto.getActualAmount());
						checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
						beforeOtherPayment = otherDto;
					}
				});
			}
		});
		lblManualDiscountValue.addMouseListener(manualDiscountListener);
		lblManualRebateValue.addMouseListener(manualRebateListener);
		txtSearchMember.addActionListener(e -> btnMemberSearch.doClick());
		txtSearchCaterer.addActionListener(e -> btnCatererSearch.doClick());
		txtSearchDelivery.addActionListener(e -> btnDeliverySearch.doClick());
		btnMemberSearch.addActionListener(e -> {
			String value = txtSearchMember.getText();
			boolean rightSearch = false;
			if (Utils.isNotEmpty(value)) {
				Boolean checkoutMemberSearch = ConfigProperties.getCheckoutMemberSearch();
				// In last-four mode the input must be exactly 4 characters, and rightSearch tells
				// the lookup to match on the number's tail.
				if (checkoutMemberSearch) {
					//只按会员号后4位查询
					if (value.length() != 4) {
						MessageDialog.show(I18n.t("请输入会员后4位查询号码"));
						return;
					}
					rightSearch = true;
				}
			}
			// An empty field is filled from the card reader. This also happens in last-four mode,
			// because the length check only applies to non-empty input.
			if (Utils.isEmpty(value)) {
				value = CardReaderOperation.cardNumber();
			}
			if (Utils.isNotEmpty(value)) {
				MemberInfoDto findMember = MemberSynchronized.selectMember(value, rightSearch);
				if (findMember != null) {
					if (findMember.isDisabled()) {
						ConfirmDialog.prompt(I18n.t("该会员已经停用!"));
					} else if (findMember.isReturnCard()) {
						ConfirmDialog.prompt(I18n.t("该会员已经退卡!"));
					} else {
						// Only an active, non-returned, non-overdue member is shown. That path
						// returns early, while every other outcome falls through to refocus the
						// field.
						if (!findMember.isOverdue()) {
							memberShow(findMember);
							return;
						}
						ConfirmDialog.prompt(I18n.t("该会员已经过期!"));
					}
				}
			}
			// Queued on the event thread, so focus and selection are applied after the current
			// event and any prompt it opened.
			SwingUtilities.invokeLater(() -> {
				txtSearchMember.requestFocusInWindow();
				txtSearchMember.selectAll();
			});
		});
		btnMemberFace.addActionListener(e -> {
			VoiceTools.speakingText(I18n.t("请对准摄像头"));
			SearchFaceFrame.load(2, null, null, memberInfoDto -> memberShow(memberInfoDto));
		});
		btnCatererCard.addActionListener(e -> {
			if (FoodNewChoosePanel.isPartReturnFood) {
				MessageDialog.show(I18n.t("部分退菜中无需刷卡"));
				return;
			}
			VoiceTools.speakingText("请放置IC卡");
			String value = txtSearchCaterer.getText();
			if (Utils.isEmpty(value)) {
				Boolean open = ConfigProperties.cardReaderOpen();
				if (open) {
					Integer readerModel = ConfigProperties.cardReaderModel();
					JSONObject cardRead = new JSONObject();
					if (Utils.ONE.equals(readerModel)) {
						cardRead = CardReaderOperation.cardReadR500(6);
					} else {
						cardRead = CardReaderOperation.cardRead(6);
					}
					String returnCode = cardRead.getString("returnCode");
					if ("ok".equals(returnCode)) {
						//卡内容为"商户id,卡号"
						String memberCode = cardRead.getString("memberCode");
						// The card text is "merchantId,cardNo". A card from another merchant is
						// rejected. If the read does not return "ok", the value stays empty and is
						// passed on as is.
						String[] split = memberCode.split(",");
						if (!Session.getMerchantId().equals(Utils.parseInteger(split[0]))) {
							MessageDialog.show(I18n.t("非本商户助餐卡，请确认卡信息"));
							return;
						}
						value = split[1];
					}
				} else {
					MessageDialog.show(I18n.t("未启用读卡器"));
				}
			}
			// Mode 1 is an IC card lookup; the ID-card search below uses mode 0.
			catererCardExec(1, value);
		});
		btnCatererSearch.addActionListener(e -> {
			if (FoodNewChoosePanel.isPartReturnFood) {
				MessageDialog.show(I18n.t("部分退菜中无需刷卡"));
				return;
			}
			VoiceTools.speakingText(I18n.t("请放置证件"));
			String value = txtSearchCaterer.getText();
			if (Utils.isEmpty(value)) {
				value = IDCardRead.getIdCardNumber();
			}
			catererCardExec(0, value);
		});
		btnDeliverySearch.addActionListener(e -> {
			VoiceTools.speakingText(I18n.t("请放置证件"));
			String value = txtSearchDelivery.getText();
			if (Utils.isEmpty(value)) {
				value = IDCardRead.getIdCardNumber();
			}
			if (Utils.isNotEmpty(value)) {
				Pages<?> pages = new Pages<>();
				pages.setCurPage(1);
				pages.setPageSize(1);
				pages.getParams().put("idCard", value);
				// levelType 0 limits the lookup to delivery persons, looked up by ID card.
				pages.getParams().put("levelType", 0);
				List<CatererDeliveryDto> catererDeliveryDtos = MemberCatererSynchronized.catererDeliveryFind(pages);
				if (Utils.isNotEmpty(catererDeliveryDtos)) {
					if (1 == catererDeliveryDtos.size()) {
						Boolean[] isTrue = {false};
						if (SystemInfo.isDoubleScreen()) {
							ThreadPool.execute(() -> MemberCatererDeliveryShowFrame.loadFrame("带餐员信息", catererDeliveryDtos.get(0)));
						}
						MemberCatererDeliveryShowDialog.loadDialog("带餐员信息", catererDeliveryDtos.get(0), flag -> {
							isTrue[0] = flag;
							if (flag) {
								catererDeliveryShow(catererDeliveryDtos.get(0));
								// With this flag set, confirming a delivery person immediately
								// starts the caterer ID-card search.
								if (Config.isNantong) {
									btnCatererSearch.doClick();
								}
							}
						}, catererId -> {
							if (catererId != null) {
								CatererDto catererDto = MemberCatererSynchronized.catererFind(catererId);
								MemberCatererShowDialog.loadDialog(catererDto, checkoutInfo.items, response -> queryResponse = response);
								// queryResponse is set only through the dialog callback. When it
								// stays null, the caterer field is reset and the caterer is not
								// shown.
								if (queryResponse == null) {
									txtSearchCaterer.setText("");
									txtSearchCaterer.requestFocus();
									return;
								}
								catererShow(catererDto);
							}
						});
					} else {
						MessageDialog.show(I18n.t("存在多个带餐用户，请输入详细查询条件"));
					}
				} else {
					MessageDialog.show(I18n.t("未找到用户！请检查搜索信息！"));
				}
			}
			txtSearchDelivery.requestFocus();
			txtSearchDelivery.selectAll();
		});
		btnCatererFace.addActionListener(e -> catererFaceExec());
		btnDeliveryFace.addActionListener(e -> {
			VoiceTools.speakingText(I18n.t("请对准摄像头"));
			Boolean[] isTrue = {false};
			SearchFaceFrame.load(1, null, deliveryDto -> {
				Integer type = deliveryDto.getType();
				// Only type 0 counts as a delivery person; any other face match is rejected.
				if (0 != type.intValue()) {
					MessageDialog.show(I18n.t("未查询到带餐员信息"));
					return;
				}
				ThreadPool.execute(() -> MemberCatererDeliveryShowFrame.loadFrame("带餐员信息", deliveryDto));
				MemberCatererDeliveryShowDialog.loadDialog("带餐员信息", deliveryDto, flag -> {
					isTrue[0] = flag;
					if (flag) {
						catererDeliveryShow(deliveryDto);
						if (Config.isNantong) {
							btnCatererSearch.doClick();
						}
					}
				}, catererId -> {
					if (catererId != null) {
						CatererDto catererDto = MemberCatererSynchronized.catererFind(catererId);
						MemberCatererShowDialog.loadDialog(catererDto, checkoutInfo.items, response -> queryResponse = response);
						if (queryResponse == null) {
							txtSearchCaterer.setText("");
							txtSearchCaterer.requestFocus();
							return;
						}
						catererShow(catererDto);
					}
				});
			});
		});
		btnMemberClear.addActionListener(e -> {
			memberInfo = null;
			changeShowPanel(memberSearchPanel);
			// Pay entries "12" and "16" are zeroed along with the member. Coupons are cleared and
			// cash is then selected, so no member-based amount survives.
			checkoutInfo.putPayValue("12", BigDecimal.ZERO);
			btnMemberPay.setText(btnMemberPay.getToolTipText());
			btnMemberPay.setBackground(Color.WHITE);
			checkoutInfo.putPayValue("16", BigDecimal.ZERO);
			btnCouponClear.doClick();
			isPointCredit = false;
			btnCashPay.doClick();
		});
		btnCatererClear.addActionListener(e -> {
			catererDto = null;
			// The caterer subsidy total and query result are reset before the payments are
			// recalculated. The second screen is then refreshed with no caterer data.
			totalBtAmount = BigDecimal.ZERO;
			queryResponse = null;
			changeShowPanel(catererSearchPanel);
			checkoutInfo.putPayValue("7", BigDecimal.ZERO);
			btnCatererPay.setText(btnCatererPay.getToolTipText());
			btnCatererPay.setBackground(Color.WHITE);
			btnCashPay.doClick();
			clearAllPayment();
			if (SystemInfo.isDoubleScreen()) {
				SwingUtilities.invokeLater(() -> ShowFoodFrame.Instance().loadInfo(
						checkoutInfo.shouldAmount.stripTrailingZeros().toPlainString(),
						checkoutInfo.shouldAmount.stripTrailingZeros().toPlainString(), queryResponse));
			}
		});
		btnDeliveryClear.addActionListener(e -> {
			catererDeliveryDto = null;
			changeShowPanel(deliverySearchPanel);
		});
		btnCancel.addActionListener(e -> {
			ConfirmDialog.SelectBtn selectBtn = ConfirmDialog.selectPrompt(null, I18n.t("您确定免单/作废该订单吗?"),
					I18n.t("免 单"), I18n.t("作 废"));
			if (ConfirmDialog.SelectBtn.ONE.equals(selectBtn)) {//免单
				if (PermissionCheckDialog.loadDialog(UserThronesEntity::getIsfree)) {
					Map<String, String> map = new HashMap<>();
					// The map carries the reason out of the callback. An empty reason cancels the
					// free order.
					RefuseOrderDialog.loadDialog(reasonVal1 -> map.put("reason", reasonVal1), I18n.t("免单理由"), 5);
					String reasonVal = map.get("reason");
					if (Utils.isNotEmpty(reasonVal)) {
						// A free order resets the checkout state, deducts the whole order total,
						// and then runs the normal checkout synchronously.
						checkoutInfo.initCheckoutInfo();
						checkoutInfo.deductionAmount = checkoutInfo.orderTotalAmount;
						btnCheckout.doClick();
						if (PermissionCheckDialog.getAuthUserId() != null
								&& !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
							checkoutOrder.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
						}
						Common.addOperateLog(1, "订单-免单", orderId,
								String.format(I18n.t("订单流水号【%s】"), checkoutOrder.getOrderCode()), reasonVal);
					}
				}
			} else if (ConfirmDialog.SelectBtn.TWO.equals(selectBtn)
					&& PermissionCheckDialog.loadDialog(UserThronesEntity::getIscancel)) {//作废
				Map<String, Object> map = Utils.getMap("reason", I18n.t("无理由"));
				RefuseOrderDialog.loadDialog(reasonVal1 -> {
					String remarks = checkoutOrder.getRemarks();
					if (Utils.isNotEmpty(remarks)) {
						remarks = "作废理由：".concat(reasonVal1).concat("-").concat(remarks);
					} else {
						remarks = "作废理由：" + reasonVal1;
					}
					map.put("reason", reasonVal1);
					// For delivery orders (checkoutType 2), one that has been accepted cannot be
					// voided unless its source is 6. Otherwise its address status is set to 9.
					if (checkoutInfo.checkoutType == 2) {
						OrderAddressEntity orderAddress = GetSqlite.getOrderAddressService().selectByPrimaryKey(checkoutOrder.getId());
						if (orderAddress.getStatus().intValue() > 0
								&& Integer.valueOf(6).compareTo(checkoutOrder.getOrderSource()) != 0) {
							ConfirmDialog.prompt(I18n.t("该外卖(非自营外卖)订单已接单无法作废！请联系买家取消订单。"));
							return;
						}
						OrderAddressEntity updateAddress = new OrderAddressEntity();
						updateAddress.setOrderId(checkoutOrder.getId());
						updateAddress.setStatus(9);
						GetSqlite.getOrderAddressService().updateByPrimaryKeySelective(updateAddress);
					}
					if (Utils.isEmpty(unionOrders)) {
						unionOrders = new ArrayList<>();
					}
					checkoutOrder.setRemarks(remarks);
					// The current order is added to the linked orders so the loop below voids the
					// whole group in one pass.
					unionOrders.add(checkoutOrder);
					// One update object is reused for every order, with only the id and time-based
					// fields rewritten per pass. Status 9 marks the order as void.
					OrderEntity updateOrder = new OrderEntity();
					updateOrder.setStatus(9);
					Date date = new Date();
					for (OrderEntity unionOrder : unionOrders) {
						updateOrder.setId(unionOrder.getId());
						updateOrder.setCheckoutTime(date);
						updateOrder.setStatisticsTime(Session.getStoreSetting().handleTimeToStatisticsTime(date));
						updateOrder.setTableServiceFee(BigDecimal.ZERO);
						updateOrder.setEmployeeId(Session.getUserId());
						updateOrder.setCashPledge(BigDecimal.ZERO);
						updateOrder.setRealitymoney(BigDecimal.ZERO);
						updateOrder.setSmallchange(BigDecimal.ZERO);
						updateOrder.setRemarks(remarks);
						GetSqlite.getOrderService().updateByPrimaryKey(updateOrder);
						ScanCodeOrder.DineInScanCodeOrder(Session.getShopId(), unionOrder.getTableId());
					}
					List<Integer> itemsIds = Utils.toList(orderItems, OrderItemEntity::getId);
					GetSqlite.getOrderItemService().bacthCancelOrder(itemsIds);
					if (checkoutInfo.checkoutType == 0) {
						// The table becomes status 0 when the clear switch is on, and 5 otherwise.
						GetSqlite.getShopTableService().changeTableStauts(tableInfo.getId(), switchClearTable.isON() ? 0 : 5);
					} else if (checkoutInfo.checkoutType == 3) {
						// Joined tables (checkoutType 3) are updated through the join id and the
						// merge change is pushed out.
						GetSqlite.getShopTableService().updateJoinTableAndStatus(tableInfo.getJoinTableId(), switchClearTable.isON() ? 0 : 5);
						JSONArray jsonArray = new JSONArray();
						jsonArray.add(tableInfo.getJoinTableId());
						ScanCodeOrder.pcMergeTable(jsonArray, 1);
					} else if (checkoutInfo.checkoutType == 4) {
						// For checkoutType 4, the main table (id equal to join id) only changes
						// status. A sub-table is deleted only when clearing is on.
						if (tableInfo.getId().equals(tableInfo.getJoinTableId())) {
							GetSqlite.getShopTableService().changeTableStauts(tableInfo.getId(), switchClearTable.isON() ? 0 : 5);
						} else if (switchClearTable.isON()) {
							GetSqlite.getShopTableService().deleted(tableInfo.getId());
							Map<String, Object> params = Utils.getMap("operateStatus", 2);
							params.put("joinTableId", tableInfo.getJoinTableId());
							List<ShopTableEntity> untionTables = GetSqlite.getShopTableService().selectByParams(params);
							Integer mainTable = null;
							// When a single table with operateStatus 2 remains under the join, the
							// join is dissolved by setting join id -999 and status 0 on the main
							// table.
							if (untionTables.size() == 1) {//只剩主桌时解除拼桌
								ShopTableEntity updateTable = new ShopTableEntity();
								updateTable.setId(tableInfo.getJoinTableId());
								updateTable.setOperateStatus(0);
								updateTable.setJoinTableId(-999);
								GetSqlite.getShopTableService().updateByPrimaryKey(updateTable);
								mainTable = 1;
							}
							ScanCodeOrder.pcBreakUpTable(tableInfo.getJoinTableId(), tableInfo.getTitle(), 1, mainTable);
						} else {
							GetSqlite.getShopTableService().changeTableStauts(tableInfo.getId(), 5);
						}
					}
					if (Utils.isNotEmpty(orderItems)) {
						List<OrderItemEntity> cancelOrderItem = new ArrayList<>();
						for (OrderItemEntity orderItem : orderItems) {
							Integer canteenStatus = orderItem.getCanteenStatus();
							// Only items with canteen status below 6 go on the kitchen void
							// ticket, which is printed only for checkoutType 0.
							if (canteenStatus.intValue() < 6) {
								cancelOrderItem.add(orderItem);
							}
						}
						if (Utils.isNotEmpty(cancelOrderItem) && checkoutInfo.checkoutType == 0) {
							Print.printKitchen("作废单", tableInfo.getTitle(), checkoutOrder, cancelOrderItem);
						}
					}
					FoodNewChoosePanel.isAntiCheckout = false;
					Common.addOperateLog(1, "订单-作废", orderId,
							String.format(I18n.t("订单流水号【%s】"), checkoutOrder.getOrderCode()),
							String.valueOf(map.get("reason")));
					// The dialog is disposed before the caller's callback runs.
					dispose();
					fun.call();
				}, I18n.t("作废理由"), 1);
			}
		});
		btnDeductionPay.addActionListener(e -> {
			if (ConfirmDialog.show(I18n.t("你确定要将该笔订单免单！"))
					&& PermissionCheckDialog.loadDialog(UserThronesEntity::getIsfree)) {
				checkoutInfo.initCheckoutInfo();
				checkoutInfo.deductionAmount = checkoutInfo.orderTotalAmount;
				btnCheckout.doClick();
				if (PermissionCheckDialog.getAuthUserId() != null
						&& !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
					checkoutOrder.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
				}
				Common.addOperateLog(1, "订单-免单", orderId,
						String.format(I18n.t("订单流水号【%s】"), checkoutOrder.getOrderCode()));
			}
		});
		btnArrearsPay.addActionListener(e -> OrderArrearsDialog.loadDialog(companyId -> {
			// Arrears replaces any mixed payment with a single method-11 record. That record
			// covers the full should-amount and is charged to the chosen company.
			checkoutInfo.payMethods.clear();
			checkoutInfo.calc();
			checkoutInfo.companyId = companyId;
			PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
			paymentRecord.setPaymentMethod(11);
			paymentRecord.setPaymentAmount(checkoutInfo.shouldAmount);
			paymentRecord.setPartyId(checkoutInfo.companyId);
			paymentRecord.setIsScanPay(0);
			checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
			btnCheckout.doClick();
		}));
		txtPayAmount.getDocument().addDocumentListener(new PaymentDocumentListener());
		txtPayAmount.addActionListener(e -> {
			JTextField source = (JTextField) e.getSource();
			String payAmount = source.getText();
			int checkResult = Common.checkPaycode(payAmount);
			// -2 runs checkout, -1 is ignored, and any other result is treated as a payment code.
			switch (checkResult) {
				case -2:
					btnCheckout.doClick();
					break;
				case -1:
					break;
				default:
					//输入的是付款码
					StoreSettingDto storeSetting = Session.getStoreSetting();
					// Saobei, when enabled, handles every code type before the WeChat (0) and
					// Alipay (2) checks.
					if (storeSetting.isOpenSaobeiPay()) {
						saobeiPaymentHandle(payAmount);
						break;
					}
					if (Session.getStoreSetting().isOpenWechatPay() && checkResult == 0) {
						wechatPaymentHandle(payAmount);
						break;
					}
					if (Session.getStoreSetting().isOpenAliPay() && checkResult == 2) {
						aliPaymentHandle(payAmount);
					}
					break;
			}
		});
		MoneyDocumentFilter.setDocumentFilter(txtPayAmount);
		btnCheckout.addActionListener(checkoutAction);
		btnReadyOrder.addActionListener(preOrderAction);
		btnCouponSearch.addActionListener(e -> {
			String text = txtSearchCoupon.getText();
			// The field is cleared before the search, so the typed text is only held in the local.
			txtSearchCoupon.setText("");
			// A positive couponConfig uses the multi-select coupon dialog, with member id 0 when
			// no member is chosen. Otherwise a single typed code is looked up.
			if (Utils.greaterZero(couponConfig)) {
				Integer memberId = memberInfo != null ? memberInfo.getMemberId().intValue() : 0;
				MemberCouponDialog.loadDialog(memberId, getOrderAmount(), checkoutInfo.items, sumFullDiscountAmount(),
						selectedList, couponList -> {
					// The dialog result replaces the whole selection. Coupons are applied to items
					// before the coupon amount is computed and the payments are reset.
					selectedList.clear();
					selectedList.addAll(couponList);
					checkoutInfo.handleWechatCoupon();
					checkoutInfo.handleOrderItem(orderItems);
					checkoutInfo.calcCouponAmount();
					clearAllPayment();
				}, this, text);
			} else {
				if (Utils.isEmpty(text)) {
					return;
				}
				BaseDto couponResult = WechatCouponSynchronized.findWechatCoupon(text);
				if (couponResult.isSuccess()) {
					WechatCouponUserDto wechatCouponUser = couponResult.getObject(WechatCouponUserDto.class);
					CheckoutCouponResult checkResult = checkCoupon(wechatCouponUser);
					if (checkResult.getCode() < 0) {
						MessageDialog.show(checkResult.getMessage());
						return;
					}
					// Only one typed coupon is held at a time.
					userCoupons.clear();
					userCoupons.add(wechatCouponUser);
					checkoutInfo.handleWechatCoupon();
					checkoutInfo.handleOrderItem(orderItems);
					checkoutInfo.calcCouponAmount();
					setLblCouponInfo(wechatCouponUser);
					changeShowPanel(couponInfoPanel);
					clearAllPayment();
				} else {
					MessageDialog.show(couponResult.getMsgString());
				}
			}
		});
		txtSearchCoupon.addActionListener(e -> btnCouponSearch.doClick());
		btnCouponClear.addActionListener(e -> {
			txtSearchCoupon.setText("");
			changeShowPanel(couponSearchPanel);
			userCoupons.clear();
			checkoutInfo.clearCoupons();
			checkoutInfo.handleOrderItem(orderItems);
			updateOrderPanelInfo();
		});
		btnCouponClear2.addActionListener(e -> {
			selectedList.clear();
			checkoutInfo.handleWechatCoupon();
			checkoutInfo.handleOrderItem(orderItems);
			checkoutInfo.calcCouponAmount();
			clearAllPayment();
		});
		btnPrev.addActionListener(e -> {
			JScrollBar scrollBar = scrollCouponButtonPane.getHorizontalScrollBar();
			if (scrollBar != null) {
				// Scrolls by one visible panel width.
				scrollBar.setValue(scrollBar.getValue() - couponsButtonPanel.getWidth());
			}
		});
		btnNext.addActionListener(e -> {
			JScrollBar scrollBar = scrollCouponButtonPane.getHorizontalScrollBar();
			if (scrollBar != null) {
				scrollBar.setValue(scrollBar.getValue() + couponsButtonPanel.getWidth());
			}
		});
		switchPrintOrder.addSwitchListener(new SwitchListener() {
			@Override
			public void on(ActionEvent e) {
				isPrint = true;
			}

			@Override
			public void off(ActionEvent e) {
				isPrint = false;
			}
		});
		switchClearTable.addSwitchListener(new SwitchListener() {
			@Override
			public void on(ActionEvent e) {
				isClearTable = true;
			}

			@Override
			public void off(ActionEvent e) {
				isClearTable = false;
			}
		});
	}
}
