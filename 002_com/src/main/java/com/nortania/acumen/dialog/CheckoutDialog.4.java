package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.DoublePlayer.MemberCatererDeliveryShowFrame;
import com.nortania.acumen.DoublePlayer.SearchFaceFrame;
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
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JNumberDialog;
import com.nortania.swing.JToggleButton;
import com.nortania.swing.MoneyDocumentFilter;
import com.nortania.swing.event.SwitchListener;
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
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import main.ThreadPool;

public class CheckoutDialog extends JBaseDialog {
	
	private JButton btnArrearsPay;
	private JButton btnCancel;
	private JButton btnCashPay;
	
	private JButton btnMemberPay;
	private JButton btnCatererPay;
	private JButton btnCheckout;
	private JButton btnCouponClear;
	private JButton btnCouponClear2;
	private JButton btnCouponSearch;
	private JButton btnDeductionPay;
	private JButton btnMemberClear;
	private JButton btnCatererClear;
	private JButton btnDeliveryClear;
	private JButton btnMemberSearch;
	private JButton btnCatererSearch;
	private JButton btnDeliverySearch;
	private JButton btnCatererFace;
	private JButton btnDeliveryFace;
	private JButton btnNext;
	private JButton btnOtherPay;
	private JButton btnPrev;
	private JButton btnReadyOrder;
	private JButton btnScanPay;
	private JPanel couponInfoPanel;
	private JPanel couponSearchPanel;
	private JPanel couponsButtonPanel;
	private JLabel lblManualDiscountValue;
	private JLabel lblManualRebateValue;
	private JPanel memberSearchPanel;
	private JPanel catererSearchPanel;
	private JPanel deliverySearchPanel;
	private JScrollPane scrollCouponButtonPane;
	private JToggleButton switchClearTable;
	private JToggleButton switchPrintOrder;
	private JTextField txtPayAmount;
	private JTextField txtSearchCoupon;
	private JTextField txtSearchMember;
	private JTextField txtSearchCaterer;
	private JTextField txtSearchDelivery;
	
	private Integer orderId;
	private OrderEntity checkoutOrder;
	private List<OrderEntity> unionOrders;
	private TableInfoDto tableInfo;
	private List<OrderItemEntity> orderItems;
	private MemberInfoDto memberInfo;
	private CatererDto catererDto;
	private BigDecimal totalBtAmount = BigDecimal.ZERO;
	private CatererElderMealQueryResponse queryResponse;
	private CatererDeliveryDto catererDeliveryDto;
	private OtherPaymentDto beforeOtherPayment;
	
	private ICall fun;
	private CheckoutInfo checkoutInfo;
	
	private List<WechatCouponUserDto> userCoupons;
	private List<WechatCouponUserDto> selectedList = new ArrayList<>();//会员已选择的优惠券列表
	private String displayCheck;//显示对账
	private boolean checkBox;
	private boolean unCashCheckout;//开台之后是否保留现金结账
	private PayButtonActionListener payButtonAction;
	private PayOtherButtonAction payOtherButtonAction;
	private ActionListener checkoutAction;
	private ActionListener preOrderAction;
	
	private MouseListener manualDiscountListener;
	private MouseListener manualRebateListener;
	/**
	 * Greater than 0 selects coupons in a dialog; otherwise coupons are applied by scanning a
	 * code.
	 */
	private int couponConfig = 1;//优惠券的使用方式(大于0:弹窗选择,否则:扫码使用)
	private boolean isPointCredit = false;//积分抵现标记
	
	private static CheckoutDialog instance;
	/**
	 * Static, so the print choice carries over to later dialogs.
	 */
	private static boolean isPrint = true;
	/**
	 * Static, read from the store setting once when the class loads. Later switch changes carry
	 * over to later dialogs.
	 */
	private static boolean isClearTable = Session.getStoreSetting().isClearTable();
	
	//初始化配置和监听器
	private void initialization() {
		//界面属性配置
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
	
	private void bindListener() {
		List<AbstractButton> payBtnValue = new ArrayList<>();
		payBtnValue.add(btnCashPay);
		payBtnValue.add(btnScanPay);
		payBtnValue.add(btnMemberPay);
		payBtnValue.add(btnCatererPay);
		List<MoneyCategoryEntity> moneyCategoryEntities = GetSqlite.getMoneyCategoryService().selectAll();
		if (Utils.isNotEmpty(moneyCategoryEntities))
			payBtnValue.add(btnOtherPay);
		// Other-payment joins the shared pay-button group only when money categories exist. Its
		// own listener above is attached in either case.
		payBtnValue.forEach(b -> b.addActionListener(payButtonAction));
		// Cash is the selected method by default.
		payButtonAction.setSelectButton(btnCashPay);
		
		btnOtherPay.addActionListener(e->{
			// Four entries already means the four-method mix limit is reached.
			if(checkoutInfo.payMethods.size() > 3) {//最多选4支付方式
				MessageDialog.show(I18n.t("最多使用四种混合支付方式!"));
				return;
			}
			setPaySelect();
			BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount("");
			// With nothing left to pay, the other-payment dialog is not opened at all.
			if(surplusPayAmount.compareTo(BigDecimal.ZERO) != 0)//剩余支付金额为0时不弹出其他支付方式
				OtherPaymentDialog.loadDialog(value->{
					//开启了积分抵现并且选择了积分抵现,但是没有会员信息
					if(I18n.t("积分抵现").equals(value.getName()) && memberInfo == null && Utils.ONE.equals(Session.getMemberSetting().getIsOpenPointCredit()))
						JNumberDialog.loadDialog(MainFrame.instance(),I18n.t("请输入会员卡号/手机号/微信卡号"),memberNo->{
							if(Utils.isEmpty(memberNo)) {
								memberNo = CardReaderOperation.cardNumber();
								if(Utils.isEmpty(memberNo))
									return false;
							}
							// doClick runs the search listener synchronously. The point-credit
							// flag is therefore true only while that member lookup runs, and is
							// reset right after.
							isPointCredit = true;
							txtSearchMember.setText(memberNo);
							btnMemberSearch.doClick();
							isPointCredit = false;
							return true;
						});
					else if(I18n.t("积分抵现").equals(value.getName()) && memberInfo != null && Utils.ONE.equals(Session.getMemberSetting().getIsOpenPointCredit())){
						// A member is already loaded, so point credit applies directly with the
						// flag raised for that one call.
						isPointCredit = true;
						memberPointCredit();
						isPointCredit = false;;
					}else{
						if (I18n.t("积分抵现").equals(value.getName()) && Utils.ZERO.equals(Session.getMemberSetting().getIsOpenPointCredit())) {
							MessageDialog.show(I18n.t("会员设置还未开启积分抵现，请登录后台进行会员设置"));
							return;
						}
						OtherPaymentDto otherDto = new OtherPaymentDto();
						otherDto.setPayId(value.getId());
						otherDto.setPayName(value.getName());
						otherDto.setExchange(value.getExchange());
						// Converts the remaining amount into units of the other payment method,
						// rounded down to cents. A zero exchange rate skips the division. Example:
						// 10.00 remaining at rate 3 gives 3.33.
						BigDecimal actualAmount = BigDecimal.ZERO.compareTo(otherDto.getExchange()) == 0
								? BigDecimal.ZERO : surplusPayAmount.divide(otherDto.getExchange(),2, RoundingMode.DOWN);
						BigDecimal paymentAmount = actualAmount.multiply(otherDto.getExchange()).setScale(2, RoundingMode.DOWN);
						int compareTo = paymentAmount.compareTo(surplusPayAmount);
						// If rounding down leaves the converted amount short, add one cent so it
						// covers the remainder. Example: 3.33 × 3 = 9.99 is less than 10.00, so
						// 3.34 is recorded.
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
						// Payments are keyed by method code, so every other-payment uses key "9".
						// Picking a second one replaces the first entry rather than adding to it.
						checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
						beforeOtherPayment = otherDto;
					}
				});
		});
		lblManualDiscountValue.addMouseListener(manualDiscountListener);
		lblManualRebateValue.addMouseListener(manualRebateListener);
		txtSearchMember.addActionListener(e->btnMemberSearch.doClick());
		txtSearchCaterer.addActionListener(e->btnCatererSearch.doClick());
		txtSearchDelivery.addActionListener(e->btnDeliverySearch.doClick());
		
		//搜索会员信息
		btnMemberSearch.addActionListener(e->{
			String value = txtSearchMember.getText();
			boolean rightSearch = false;
			if (Utils.isNotEmpty(value)) {
				Boolean checkoutMemberSearch = ConfigProperties.getCheckoutMemberSearch();
				if(checkoutMemberSearch) {
					// In last-four-digits mode a typed value must be exactly 4 characters. An
					// empty field skips this check and falls through to the card reader.
					if (value.length() != 4){
						MessageDialog.show(I18n.t("请输入会员后4位查询号码"));
						return;
					}
					rightSearch = true;
				}
			}
			if(Utils.isEmpty(value)) {
				value = CardReaderOperation.cardNumber();
			}
			
			if(Utils.isNotEmpty(value)){
				MemberInfoDto findMember = MemberSynchronized.selectMember(value,rightSearch);
				if(findMember != null){
					if(findMember.isDisabled()){
						ConfirmDialog.prompt(I18n.t("该会员已经停用!"));
					}else if(findMember.isReturnCard()){
						ConfirmDialog.prompt(I18n.t("该会员已经退卡!"));
					}else{
						// Only a member who is not disabled, not returned and not overdue is
						// shown. Every other outcome falls through to refocus the search field.
						if(!findMember.isOverdue()){
							memberShow(findMember);
							return;
						}
						ConfirmDialog.prompt(I18n.t("该会员已经过期!"));
					}
				}
			}
			txtSearchMember.requestFocus();
			txtSearchMember.selectAll();
		});
		
		//搜索助餐人员信息
		btnCatererSearch.addActionListener(e->{
			VoiceTools.speakingText(I18n.t("请放置证件"));
			String value = txtSearchCaterer.getText();
			if (Utils.isEmpty(value))
				value = IDCardRead.getIdCardNumber();
			if (Utils.isEmpty(value) && Config.isWuxi) {
				Boolean open = ConfigProperties.cardReaderOpen();
				if (open) {
					Integer readerModel = ConfigProperties.cardReaderModel();
					JSONObject cardRead = new JSONObject();
					if (Utils.ONE.equals(readerModel)) {
						cardRead = CardReaderOperation.cardReadR500(6);
					} else {
						cardRead = CardReaderOperation.cardRead(6);
					}
					// A read that does not return "ok" leaves the value empty, so no lookup is
					// made.
					String returnCode = cardRead.getString("returnCode");
					if ("ok".equals(returnCode)) {
						String memberCode = cardRead.getString("memberCode");
						// The card code is read as "merchantId,value". Cards whose first part
						// differs from the current merchant are rejected before split[1] is used.
						String[] split = memberCode.split(",");
						if (!Session.getMerchantId().equals(Utils.parseInteger(split[0]))) {
							MessageDialog.show(I18n.t("非本商户助餐卡，请确认卡信息"));
							return;
						}
						value = split[1];
					}
				}
			}
			if(Utils.isNotEmpty(value)) {
	        	Pages<?> pages = new Pages<>();
	        	pages.setCurPage(1);
	        	pages.setPageSize(1);
	        	pages.getParams().put("search", value);
	        	// Wuxi lookups ask for a balance sync; all others pass 0.
	        	pages.getParams().put("syncBalance", Config.isWuxi ? 1 : 0);
	        	pages.getParams().put("status", 0);
	            List<CatererDto> catererDtos = MemberCatererSynchronized.catererFind(pages);
	            if(Utils.isNotEmpty(catererDtos)) {
	            	// The caterer dialog reports its choice through the callback. A null response
	            	// afterwards is treated as cancelled and clears the search field.
	            	MemberCatererShowDialog.loadDialog(catererDtos.get(0),checkoutInfo.items,response->{
	            		queryResponse = response;
	            	});
	            	if(queryResponse == null) {
    					txtSearchCaterer.setText("");
    					txtSearchCaterer.requestFocus();
    					return;
    				}
	            	catererShow(catererDtos.get(0));
	            }
			}
			txtSearchCaterer.requestFocus();
			txtSearchCaterer.selectAll();
		});
		
		//搜索带餐员信息
		btnDeliverySearch.addActionListener(e->{
			VoiceTools.speakingText(I18n.t("请放置证件"));
			String value = txtSearchDelivery.getText();
			if (Utils.isEmpty(value))
				value = IDCardRead.getIdCardNumber();
			if(Utils.isNotEmpty(value)) {
	        	Pages<?> pages = new Pages<>();
	        	pages.setCurPage(1);
	        	pages.setPageSize(1);
	        	pages.getParams().put("idCard", value);
	        	pages.getParams().put("levelType", 0);
	            List<CatererDeliveryDto> catererDeliveryDtos = MemberCatererSynchronized.catererDeliveryFind(pages);
	            if(Utils.isNotEmpty(catererDeliveryDtos)) {
	            	// Only a single match is accepted. Several matches ask the user for a narrower
	            	// search.
	            	if(1 == catererDeliveryDtos.size()) {
	            		// One-element array so the lambda can write the flag.
	            		Boolean[] isTrue = new Boolean[] {false};
	            		if(SystemInfo.isDoubleScreen()) {
	            			ThreadPool.execute(()->MemberCatererDeliveryShowFrame.loadFrame("带餐员信息", catererDeliveryDtos.get(0)));
	            		}
	            		MemberCatererDeliveryShowDialog.loadDialog("带餐员信息", catererDeliveryDtos.get(0),flag->{
	            			isTrue[0] = flag;
	            		},catererId->{
	            			if(catererId != null) {
	            				CatererDto catererDto = MemberCatererSynchronized.catererFind(catererId);
	            				MemberCatererShowDialog.loadDialog(catererDto,checkoutInfo.items,response->{
			                		queryResponse = response;
			                	});
			                	if(queryResponse == null) {
			    					txtSearchCaterer.setText("");
			    					txtSearchCaterer.requestFocus();
			    					return;
			    				}
	    						catererShow(catererDto);
	    						catererDeliveryShow(catererDeliveryDtos.get(0));
	            			}
	            		});
	            	}else {
	            		MessageDialog.show(I18n.t("存在多个带餐用户，请输入详细查询条件"));
	            	}
	            }
			}
			txtSearchDelivery.requestFocus();
			txtSearchDelivery.selectAll();
		});
		
		//刷脸搜索助餐人员信息
		btnCatererFace.addActionListener(e->{
			VoiceTools.speakingText(I18n.t("请对准摄像头"));
			SearchFaceFrame.load(0,catererDto->{
				MemberCatererShowDialog.loadDialog(catererDto,checkoutInfo.items,response->{
            		queryResponse = response;
            	});
            	if(queryResponse == null) {
					txtSearchCaterer.setText("");
					txtSearchCaterer.requestFocus();
					return;
				}
            	catererShow(catererDto);
			},null);
		});
		
		//刷脸搜索带餐员信息
		btnDeliveryFace.addActionListener(e->{
			VoiceTools.speakingText(I18n.t("请对准摄像头"));
			Boolean[] isTrue = new Boolean[] {false};
			SearchFaceFrame.load(1,null,deliveryDto->{
				Integer type = deliveryDto.getType();
				// Only face results of type 0 are treated as a delivery person.
				if(0 == type) {
					if(SystemInfo.isDoubleScreen()) {
            			ThreadPool.execute(()->MemberCatererDeliveryShowFrame.loadFrame("带餐员信息", deliveryDto));
            		}
            		MemberCatererDeliveryShowDialog.loadDialog("带餐员信息", deliveryDto,flag->{
            			isTrue[0] = flag;
            		},catererId->{
            			if(catererId != null) {
            				CatererDto catererDto = MemberCatererSynchronized.catererFind(catererId);
    						MemberCatererShowDialog.loadDialog(catererDto,checkoutInfo.items,response->{
		                		queryResponse = response;
		                	});
		                	if(queryResponse == null) {
		    					txtSearchCaterer.setText("");
		    					txtSearchCaterer.requestFocus();
		    					return;
		    				}
    						catererShow(catererDto);
    						catererDeliveryShow(deliveryDto);
            			}
            		});
            	}else {
            		MessageDialog.show(I18n.t("未查询到带餐员信息"));
            	}
			});
		});
		
		//清除当前选中的会员
		btnMemberClear.addActionListener(e->{
			memberInfo = null;
			changeShowPanel(memberSearchPanel);
			// Zero the member payment ("12") and the "16" entry, drop any coupons, and fall back
			// to cash. This stops no stale member amounts from being checked out.
			checkoutInfo.putPayValue("12", BigDecimal.ZERO);
			btnMemberPay.setText(btnMemberPay.getToolTipText());
			checkoutInfo.putPayValue("16", BigDecimal.ZERO);
			btnCouponClear.doClick();
			isPointCredit = false;
			btnCashPay.doClick();
		});
		
		//清除当前的助餐人员信息
		btnCatererClear.addActionListener(e->{
			catererDto = null;
			totalBtAmount = BigDecimal.ZERO;
			queryResponse = null;
			changeShowPanel(catererSearchPanel);
			// Zero the caterer payment ("7") and reset every payment, since subsidy amounts no
			// longer apply.
			checkoutInfo.putPayValue("7", BigDecimal.ZERO);
			btnCatererPay.setText(btnCatererPay.getToolTipText());
			btnCashPay.doClick();
			clearAllPayment();
		});
		
		//清除当前的带餐员信息
		btnDeliveryClear.addActionListener(e->{
			catererDeliveryDto = null;
			changeShowPanel(deliverySearchPanel);
		});
		//免单/作废订单
		btnCancel.addActionListener(e->{
			ConfirmDialog.SelectBtn selectBtn = ConfirmDialog.selectPrompt(null, I18n.t("您确定免单/作废该订单吗?"), I18n.t("免 单"),I18n.t("作 废"));
			// ONE is the free-of-charge choice; TWO voids the order.
			if(ConfirmDialog.SelectBtn.ONE.equals(selectBtn)){
				if(PermissionCheckDialog.loadDialog(UserThronesEntity::getIsfree)) {
					//免单原因
					Map<String,String> map = new HashMap<>();
					RefuseOrderDialog.loadDialog(reason -> {
						map.put("reason", reason);
					},I18n.t("免单理由"),5);
					String reason = map.get("reason");
					if(Utils.isNotEmpty(reason)) {
						// Reset the checkout, then make the deduction equal the full order total,
						// so the checkout click settles the whole amount as a deduction.
						this.checkoutInfo.initCheckoutInfo();
						this.checkoutInfo.deductionAmount = checkoutInfo.orderTotalAmount;
						this.btnCheckout.doClick();
						if(PermissionCheckDialog.getAuthUserId() != null) {
							if(!Session.getUserId().equals(PermissionCheckDialog.getAuthUserId()))
								checkoutOrder.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
						}
						Common.addOperateLog(1, "订单-免单", orderId
								, String.format(I18n.t("订单流水号【%s】"), checkoutOrder.getOrderCode()), reason);
					}
				}
			}else if(ConfirmDialog.SelectBtn.TWO.equals(selectBtn)) {
				if(PermissionCheckDialog.loadDialog(UserThronesEntity::getIscancel)) {
					//作废理由
					Map<String,Object> map = Utils.getMap("reason", I18n.t("无理由"));
					RefuseOrderDialog.loadDialog(reason -> {
						String remarks = checkoutOrder.getRemarks();
						if(Utils.isNotEmpty(remarks))
							remarks = "作废理由：".concat(reason).concat("-").concat(remarks);
						else
							remarks = "作废理由："+reason;
						map.put("reason", reason);
						if (checkoutInfo.checkoutType == 2) {// 外卖
							OrderAddressEntity orderAddress = GetSqlite.getOrderAddressService().selectByPrimaryKey(checkoutOrder.getId());
							// Delivery orders already accepted (status above 0) can only be voided
							// when the order source is 6. Otherwise the void stops here.
							if(orderAddress.getStatus() > 0 && Integer.valueOf(6).compareTo(checkoutOrder.getOrderSource()) != 0){
								ConfirmDialog.prompt(I18n.t("该外卖(非自营外卖)订单已接单无法作废！请联系买家取消订单。"));
								return ;
							}
							OrderAddressEntity updateAddress = new OrderAddressEntity();
							updateAddress.setOrderId(checkoutOrder.getId());
							updateAddress.setStatus(9);
							GetSqlite.getOrderAddressService().updateByPrimaryKeySelective(updateAddress);
						}
						// The current order is appended to the union list, so the loop below voids
						// it together with any joined orders. The field itself is changed by this.
						if(Utils.isEmpty(unionOrders)) {
							unionOrders = new ArrayList<>();
						}
						unionOrders.add(checkoutOrder);
						// One update object is reused for every order. Only the id changes per
						// iteration; status 9 and the zeroed amounts are shared.
						OrderEntity updateOrder = new OrderEntity();
						updateOrder.setStatus(9);
						Date date = new Date();
						for (OrderEntity o3 : unionOrders) {
							updateOrder.setId(o3.getId());
							updateOrder.setCheckoutTime(date);
							// Statistics time follows the store's business day, not the calendar
							// date.
							updateOrder.setStatisticsTime(Session.getStoreSetting().handleTimeToStatisticsTime(date));//按营业日计算统计时间
							updateOrder.setTableServiceFee(BigDecimal.ZERO);
							updateOrder.setEmployeeId(Session.getUserId());
							updateOrder.setCashPledge(BigDecimal.ZERO);
							updateOrder.setRealitymoney(BigDecimal.ZERO);
							updateOrder.setSmallchange(BigDecimal.ZERO);
							updateOrder.setRemarks(remarks);
							GetSqlite.getOrderService().updateByPrimaryKey(updateOrder);
							ScanCodeOrder.DineInScanCodeOrder(Session.getShopId(), o3.getTableId());//作废释放桌台
						};
						List<Integer> itemsIds = Utils.toList(orderItems, OrderItemEntity::getId);
						GetSqlite.getOrderItemService().bacthCancelOrder(itemsIds);
						if (checkoutInfo.checkoutType == 0) {
							// Switch on releases the table (0); off leaves it at 5.
							GetSqlite.getShopTableService().changeTableStauts(tableInfo.getId(), switchClearTable.isON() ? 0 : 5);
						}else if (checkoutInfo.checkoutType == 3) {//合台
							GetSqlite.getShopTableService().updateJoinTableAndStatus(tableInfo.getJoinTableId(), switchClearTable.isON() ? 0 : 5);
							JSONArray jsonArray = new JSONArray();
							jsonArray.add(tableInfo.getJoinTableId());
							ScanCodeOrder.pcMergeTable(jsonArray,1);
						}else if (checkoutInfo.checkoutType == 4) {//拆单结账
							// A table whose id equals its join id is the main table of the split.
							if (tableInfo.getId().equals(tableInfo.getJoinTableId())) {//主桌子
								GetSqlite.getShopTableService().changeTableStauts(tableInfo.getId(), switchClearTable.isON() ? 0 : 5);//改成主台可用或者已结账
							} else {//拆开的子桌
								if (switchClearTable.isON()) {// 选择是 -> 删除拆分的桌台
									GetSqlite.getShopTableService().deleted(tableInfo.getId());
									Map<String, Object> params = Utils.getMap("operateStatus", 2);
									params.put("joinTableId", tableInfo.getJoinTableId());// 查询拆单桌台
									List<ShopTableEntity> untionTables = GetSqlite.getShopTableService().selectByParams(params);
					            	Integer mainTable = null;
									// When only one split table remains, the main table is
									// restored to free with join id -999, and the sync call is
									// told so via mainTable = 1.
									if(untionTables.size() == 1) {// 只剩一个桌台时恢复主桌台状态
										ShopTableEntity updateTable = new ShopTableEntity();
										updateTable.setId(tableInfo.getJoinTableId());//主桌
										updateTable.setOperateStatus(0);
										updateTable.setJoinTableId(-999);
										GetSqlite.getShopTableService().updateByPrimaryKey(updateTable);
										mainTable = 1;
									}
									ScanCodeOrder.pcBreakUpTable(tableInfo.getJoinTableId(), tableInfo.getTitle(), 1, mainTable);// 同步小程序 然后释放
								} else {//如果是不释放拆单桌台，并主台不改变
									// Without release only this split table changes to 5; the main
									// table is untouched.
									GetSqlite.getShopTableService().changeTableStauts(tableInfo.getId(), 5);
								}
							}
						}
						
						//打印作废单
						if (Utils.isNotEmpty(orderItems)) {
							//出品状态小于6的菜品
							List<OrderItemEntity> cancelOrderItem = new ArrayList<>();
							for (OrderItemEntity orderItem : orderItems) {
								Integer canteenStatus = orderItem.getCanteenStatus();
								// Only items whose kitchen status is below 6 go on the void slip.
								if (canteenStatus < 6) {
									cancelOrderItem.add(orderItem);
								}
							}
							if (Utils.isNotEmpty(cancelOrderItem)) {
								// The kitchen void slip is printed only for dine-in checkouts.
								if (checkoutInfo.checkoutType == 0) {
									Print.printKitchen("作废单", tableInfo.getTitle(), checkoutOrder, cancelOrderItem);// 打印已选菜品
								}
							}
						}
						Common.addOperateLog(1, "订单-作废", orderId
								, String.format(I18n.t("订单流水号【%s】"), checkoutOrder.getOrderCode()), String.valueOf(map.get("reason")));
						dispose();
						fun.call();
					}, I18n.t("作废理由"),1);
				}
			}
		});
		
		//免单
		btnDeductionPay.addActionListener(e->{
			if(ConfirmDialog.show(I18n.t("你确定要将该笔订单免单！"))) {
				if(PermissionCheckDialog.loadDialog(UserThronesEntity::getIsfree)) {
					this.checkoutInfo.initCheckoutInfo();
					this.checkoutInfo.deductionAmount = checkoutInfo.orderTotalAmount;
					this.btnCheckout.doClick();
					if(PermissionCheckDialog.getAuthUserId() != null) {
						if(!Session.getUserId().equals(PermissionCheckDialog.getAuthUserId()))
							checkoutOrder.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
					}
					Common.addOperateLog(1, "订单-免单", orderId
							, String.format(I18n.t("订单流水号【%s】"), checkoutOrder.getOrderCode()));
				}
			}
		});
		
		//挂账并结算
		btnArrearsPay.addActionListener(e->OrderArrearsDialog.loadDialog(companyId->{
			// Arrears replaces every other payment. The payment list is cleared and recalculated,
			// then a single method-11 record covers the full amount due for the chosen company.
			this.checkoutInfo.payMethods.clear();
			this.checkoutInfo.calc();
			this.checkoutInfo.companyId = companyId;
			PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
			paymentRecord.setPaymentMethod(11);
			paymentRecord.setPaymentAmount(checkoutInfo.shouldAmount);
			paymentRecord.setPartyId(checkoutInfo.companyId);
			paymentRecord.setIsScanPay(0);
			this.checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
			this.btnCheckout.doClick();
		}));
		
		//监听金额输入
		txtPayAmount.getDocument().addDocumentListener(new PaymentDocumentListener());
		//监听客户出示的付款码
		txtPayAmount.addActionListener(e->{
			JTextField source = (JTextField) e.getSource();
			String payAmount = source.getText();
			//判断是否为现金或付款码
			int checkResult = Common.checkPaycode(payAmount);
			// -2 means the input is cash, so check out directly. -1 is an invalid code and is
			// ignored. Other results are payment codes.
			switch(checkResult){
				case -2:
					this.btnCheckout.doClick();
					break;
				case -1:break;//无效支付码不做任何操作
				default:
					//扫呗支付、微信、支付宝
					StoreSettingDto storeSetting = Session.getStoreSetting();
					// Saobei takes precedence for any code when enabled. Otherwise WeChat needs
					// result 0 and Alipay result 2; any other combination does nothing.
					if (storeSetting.isOpenSaobeiPay()) {
						//扫呗支付
						saobeiPaymentHandle(payAmount);
					}else if(Session.getStoreSetting().isOpenWechatPay() && checkResult == 0){
						//微信支付
						wechatPaymentHandle(payAmount);
					}else if(Session.getStoreSetting().isOpenAliPay() && checkResult == 2){
						//支付宝支付
						aliPaymentHandle(payAmount);
					}
					break;
			}
		});
		// Restricts the field to money input; scanned codes still arrive through the action
		// listener above.
		MoneyDocumentFilter.setDocumentFilter(txtPayAmount);
		
		//结账
		btnCheckout.addActionListener(checkoutAction);
		//预结账
		btnReadyOrder.addActionListener(preOrderAction);
		
		//查询或选择优惠券
		btnCouponSearch.addActionListener(e->{
			String text = txtSearchCoupon.getText();
			// The field is cleared before branching; the captured text is still passed on to the
			// dialog or coupon lookup.
			txtSearchCoupon.setText("");//清空输入框
			//优惠券的使用方式(大于0:弹窗选择,否则:扫码使用)
			if(Utils.greaterZero(couponConfig)) {
				// Without a member, 0 is passed as the member id.
				Integer memberId = memberInfo != null ? memberInfo.getMemberId() : 0;
				MemberCouponDialog.loadDialog(memberId,getOrderAmount(),checkoutInfo.items, sumFullDiscountAmount(),selectedList,couponList->{
					// The selection is replaced, not merged. Coupon amounts, item prices and
					// payments are then recomputed in that order.
					selectedList.clear();
					selectedList.addAll(couponList);
					checkoutInfo.handleWechatCoupon();
					checkoutInfo.handleOrderItem(orderItems);
					checkoutInfo.calcCouponAmount();
					clearAllPayment();
				},this,text);
			}else {
				if(Utils.isEmpty(text))
					return;
				//扫码查询微信券
				BaseDto couponResult = WechatCouponSynchronized.findWechatCoupon(text);
				if(couponResult.isSuccess()) {
					WechatCouponUserDto wechatCouponUser = couponResult.getObject(WechatCouponUserDto.class);
					// A coupon failing the check (negative code) is reported and not applied.
					CheckoutCouponResult checkResult = checkCoupon(wechatCouponUser);
					if(checkResult.getCode() < 0) {
						MessageDialog.show(checkResult.getMessage());
						return;
					}
					// Scan mode holds at most one coupon; a new scan replaces the previous one.
					userCoupons.clear();
					userCoupons.add(wechatCouponUser);
					checkoutInfo.handleWechatCoupon();
					checkoutInfo.handleOrderItem(orderItems);
					checkoutInfo.calcCouponAmount();
					setLblCouponInfo(wechatCouponUser);
					changeShowPanel(couponInfoPanel);
					clearAllPayment();
				}else {
					MessageDialog.show(couponResult.getMsgString());
				}
			}
		});
		txtSearchCoupon.addActionListener(e->btnCouponSearch.doClick());
		//手动使用时可清除
		btnCouponClear.addActionListener(e->{
			txtSearchCoupon.setText("");
			changeShowPanel(couponSearchPanel);
			userCoupons.clear();
			checkoutInfo.clearCoupons();
			checkoutInfo.handleOrderItem(orderItems);
			updateOrderPanelInfo();
		});
		//手动选择优惠券时可清除
		btnCouponClear2.addActionListener(e->{
			selectedList.clear();
			checkoutInfo.handleWechatCoupon();
			checkoutInfo.handleOrderItem(orderItems);
			checkoutInfo.calcCouponAmount();
			clearAllPayment();
		});
		
		//上一个图标
		btnPrev.addActionListener(e->{
			JScrollBar scrollBar = scrollCouponButtonPane.getHorizontalScrollBar();
			// Scrolls by one visible panel width; JScrollBar keeps the value within its range.
			if(scrollBar != null)
				scrollBar.setValue(scrollBar.getValue() - couponsButtonPanel.getWidth());
		});
		//下一个图标
		btnNext.addActionListener(e->{
			JScrollBar scrollBar = scrollCouponButtonPane.getHorizontalScrollBar();
			if(scrollBar != null)
				scrollBar.setValue(scrollBar.getValue() + couponsButtonPanel.getWidth());
		});
		

		switchPrintOrder.addSwitchListener(new SwitchListener() {

			@Override
			public void on(ActionEvent e) {
				isPrint = true;			}

			@Override
			public void off(ActionEvent e) {
				isPrint = false;
			}
		});
		switchClearTable.addSwitchListener(new SwitchListener() {

			@Override
			public void on(ActionEvent e) {
				isClearTable = true;			}

			@Override
			public void off(ActionEvent e) {
				isClearTable = false;
			}
		});
	}
	
}
