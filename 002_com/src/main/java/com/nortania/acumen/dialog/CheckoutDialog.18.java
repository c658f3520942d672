package com.nortania.acumen.dialog;
import com.nortania.acumen.changedata.CompanyInfoSychronized;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.dto.OtherPaymentDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.CompanyInfoEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.utils.VoiceTools;
import com.nortania.base.panel.FoodNewChoosePanel;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.event.DocumentListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CheckoutDialog extends JBaseDialog {

	private JButton btnAiliPay;
	private JButton btnCashPay;
	private JButton btnMemberPay;
	private JButton btnCatererPay;
	private JButton btnFacePay;
	private JButton btnScanPay;
	private JButton btnUnionPay;
	private JButton btnWechatPay;
	private JTextField txtPayAmount;

	private Logger logger = LoggerFactory.getLogger(getClass());
	
	private Integer orderId;
	private MemberInfoDto memberInfo;
	//助餐补贴总金额
	private BigDecimal totalBtAmount = BigDecimal.ZERO;
	private OtherPaymentDto beforeOtherPayment;
	//结算参数
	private CheckoutInfo checkoutInfo;
	private PayButtonActionListener payButtonAction;

	private List<PaymentRecordEntity> hasPaymentRecordEntities = new ArrayList<>();
	/**
	 * 构建付款方式
	 */
	private Map<String,BigDecimal> paymentRecordCreate(OrderEntity updateOrder){
		// LinkedHashMap keeps the display order equal to the order entries are added.
		Map<String,BigDecimal> paymentInfo = new LinkedHashMap<>();
		StringBuilder paymentSpeak = new StringBuilder();
		// The change must be recorded as a cash record (type 2) even when no cash was tendered.
		if(!checkoutInfo.payMethods.containsKey("0") && Utils.greaterZero(checkoutInfo.changeAmount)) {
			//有找零，但无现金付款时，创建现金付款方式
			PaymentRecordEntity paymentRecord = Common.createPaymentRecord();
			paymentRecord.setRecordType(2);
			paymentRecord.setSourceId(orderId);
			paymentRecord.setSourceType(0);
			paymentRecord.setPaymentMethod(0);
			paymentRecord.setPaymentAmount(checkoutInfo.changeAmount);
			GetSqlite.getPaymentRecordService().insertSelective(paymentRecord);
		}
		//更新押金付款记录
		for (Integer orderIdx : checkoutInfo.cashPledgeMethods.keySet()) {
			PaymentRecordEntity paymentRecordEntity = checkoutInfo.cashPledgeMethods.get(orderIdx);
			//修改状态
			PaymentRecordEntity entity  = new PaymentRecordEntity();
			entity.setSourceId(orderIdx);
			entity.setRecordId(paymentRecordEntity.getRecordId());
			entity.setStatus(Utils.ZERO);
			entity.setSourceType(Utils.ZERO);
			GetSqlite.getPaymentRecordService().updateByPrimaryKeySelective(entity);
		}
		// With no payment methods, a zero cash record is still written, so the order always has at
		// least one payment record.
		if(Utils.isEmpty(checkoutInfo.payMethods.values())) {
			PaymentRecordEntity paymentRecord = Common.createPaymentRecord();
			paymentRecord.setRecordType(0);
			paymentRecord.setSourceId(orderId);
			paymentRecord.setSourceType(0);
			paymentRecord.setPaymentMethod(0);
			paymentRecord.setPaymentAmount(BigDecimal.ZERO);
			paymentRecord.setRecordType(0);
			paymentRecord.setSourceId(orderId);
			paymentRecord.setSourceType(0);
			GetSqlite.getPaymentRecordService().insertSelective(paymentRecord);
			paymentInfo.put(Common.PAY_MOTHOD_TEXT.get(paymentRecord.getPaymentMethod()), 
					paymentRecord.getPaymentAmount());
			paymentSpeak.append(Common.PAY_MOTHOD_TEXT.get(paymentRecord.getPaymentMethod().intValue())
					+"支付收款"+paymentRecord.getPaymentAmount().stripTrailingZeros().toPlainString()+I18n.t("元"));
		} else {
			checkoutInfo.payMethods.values().forEach(r->{
				// The cash entry is reduced by the change. If cash equals the change, the lambda
				// returns early, so this entry is neither inserted, shown nor announced. If cash
				// is less than the change, it stays unchanged.
				if(r.getPaymentMethod().equals(0) && Utils.greaterZero(checkoutInfo.changeAmount)) {
					//现金支付，减去找零
					int compareTo = r.getPaymentAmount().compareTo(checkoutInfo.changeAmount);
					if(0 == compareTo) {
						logger.info(String.format(I18n.t("现金支付金额: %s"), "支付金额=找零金额"));
						return;
					}
					if(1 == compareTo) {
						r.setPaymentAmount(r.getPaymentAmount().subtract(checkoutInfo.changeAmount));
					}
				}
				// Deposits (15) are only listed. They are never inserted here, and neither is the
				// "-1" already-paid summary.
				if("15".equals(r.getPaymentMethod().toString())) {
					paymentInfo.put(String.format(I18n.t("押金(%s)"),r.getOtherMethodName()), r.getPaymentAmount());
				} else if(!"-1".equals(r.getPaymentMethod().toString())) {
					//补全支付记录
					r.setRecordType(0);
					r.setSourceId(orderId);
					r.setSourceType(0);
					r.setCreateTime(updateOrder.getCheckoutTime());
					r.setStatisticsTime(updateOrder.getStatisticsTime());
					r.setUpdateTime(r.getCreateTime());
					r.setShopId(Session.getShopId());
					r.setMerchantId(Session.getMerchantId());
					r.setLastOperateId(Session.getUserId());
					// Zero-amount records are not stored but are still listed and announced.
					if(BigDecimal.ZERO.compareTo(r.getPaymentAmount())!=0){
						GetSqlite.getPaymentRecordService().insertSelective(r);
						logger.info(Common.PAY_MOTHOD_TEXT.get(r.getPaymentMethod().intValue())+"="+r.getPaymentAmount());
					}
					if(r.getPaymentMethod().intValue() == 9) {
						paymentInfo.put(r.getOtherMethodName(), r.getMethodExchangeAmount());
					} else if(r.getPaymentMethod().intValue() == 0) {
						paymentInfo.put(Common.PAY_MOTHOD_TEXT.get(r.getPaymentMethod()), r.getPaymentAmount());
					} else if(r.getPaymentMethod().intValue() == 11) {
						CompanyInfoEntity companyInfoEntity = CompanyInfoSychronized.findCompanyInfo(checkoutInfo.companyId);
						String companyName = companyInfoEntity.getCompanyName();
						paymentInfo.put(Common.PAY_MOTHOD_TEXT.get(r.getPaymentMethod()).concat("(").concat(companyName).concat(")"), 
								r.getPaymentAmount());
					} else if(r.getPaymentMethod().intValue() == 17 ||r.getPaymentMethod().intValue() == 18||r.getPaymentMethod().intValue() == 19 ) {
						//助餐补贴相关方式在下方合计
						
					} else {
						paymentInfo.put(Common.PAY_MOTHOD_TEXT.get(r.getPaymentMethod()), r.getPaymentAmount());
					}
				}
				if(r.getPaymentMethod().intValue() == 9) {
					paymentSpeak.append(r.getOtherMethodName()).append("支付收款")
					.append(r.getMethodExchangeAmount().stripTrailingZeros().toPlainString())
					.append(I18n.t("元"));
				} else if(r.getPaymentMethod().intValue() == 4 
						|| r.getPaymentMethod().intValue() == 17 
						|| r.getPaymentMethod().intValue() == 18
						|| r.getPaymentMethod().intValue() == 19 ) {
					//这些方式不播报
				} else {
					paymentSpeak.append(Common.PAY_MOTHOD_TEXT.get(r.getPaymentMethod().intValue()))
					.append("支付收款").append(r.getPaymentAmount()
							.stripTrailingZeros().toPlainString())
					.append(I18n.t("元"));
				}
			});
			// The subsidy breakdown is listed under the total in insertion order. Methods 17 and
			// 18 appear even at zero, 19 only when positive.
			if(totalBtAmount.compareTo(BigDecimal.ZERO)==1) {
				//助餐补贴合计及明细
				PaymentRecordEntity paymentRecordEntity1 = checkoutInfo.payMethods.get("17");
				PaymentRecordEntity paymentRecordEntity2 = checkoutInfo.payMethods.get("18");
				PaymentRecordEntity paymentRecordEntity3 = checkoutInfo.payMethods.get("19");
				paymentInfo.put("助餐补贴", totalBtAmount);
				if(paymentRecordEntity1!=null) {
					paymentInfo.put("其中"+Common.PAY_MOTHOD_TEXT.get(paymentRecordEntity1.getPaymentMethod().intValue()), paymentRecordEntity1.getPaymentAmount());
				}
				if(paymentRecordEntity2!=null) {
					paymentInfo.put("其中"+Common.PAY_MOTHOD_TEXT.get(paymentRecordEntity2.getPaymentMethod().intValue()), paymentRecordEntity2.getPaymentAmount());
				}
				if(paymentRecordEntity3!=null&&paymentRecordEntity3.getPaymentAmount().compareTo(BigDecimal.ZERO)==1) {
					paymentInfo.put("其中"+Common.PAY_MOTHOD_TEXT.get(paymentRecordEntity3.getPaymentMethod().intValue()), paymentRecordEntity3.getPaymentAmount());
				}
			}
		}
		// Announces every method added above except 4 and 17–19.
		VoiceTools.speakingAmount(paymentSpeak.toString());
		//创建支付记录结束
		logger.info(String.format(I18n.t("支付记录完成: %s"), DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
		return paymentInfo;
	}

	class PaymentDocumentListener extends DocumentListener{
		@Override
		public void changeValue(DocumentEvent e) {
			BigDecimal value = Utils.parseBigDecimal(txtPayAmount.getText());
			JButton selectPayButton = payButtonAction.getSelected();
			String paymentCode = selectPayButton.getName();
			if ("9".equals(paymentCode) && Utils.greaterZero(value)) {
				PaymentRecordEntity orderOtherRecord = checkoutInfo.payMethods.get(paymentCode);//订单的其它付款记录
				if (orderOtherRecord == null) {
					orderOtherRecord = new PaymentRecordEntity();
					orderOtherRecord.setMethodExchange(beforeOtherPayment.getExchange());
					orderOtherRecord.setOtherMethodName(beforeOtherPayment.getPayName());
					orderOtherRecord.setIsScanPay(0);
					orderOtherRecord.setPaymentMethod(9);
				}
				BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount(paymentCode);
				// Rounds the foreign amount down, then adds 0.01 if that falls short. Example:
				// surplus 10.00 at rate 3 gives 3.33, and 3.33 × 3 = 9.99 < 10.00, so the
				// suggested amount becomes 3.34.
				BigDecimal exchangeAmount = surplusPayAmount.divide(orderOtherRecord.getMethodExchange(), 2,RoundingMode.DOWN);
				BigDecimal paymentAmount = exchangeAmount.multiply(orderOtherRecord.getMethodExchange()).setScale(2, RoundingMode.DOWN);
				if (paymentAmount.compareTo(surplusPayAmount) == -1) {
					exchangeAmount = exchangeAmount.add(BigDecimal.valueOf(0.01));
				}
				// When the entered amount equals the suggested amount exactly, the full surplus is
				// booked, so round-down does not leave 0.01 unpaid. Any other amount books rate ×
				// value, rounded down.
				if (exchangeAmount.compareTo(value)==0) {
					orderOtherRecord.setPaymentAmount(surplusPayAmount);
				} else {
					BigDecimal methodExchangeAmount  = orderOtherRecord.getMethodExchange().multiply(value).setScale(2,BigDecimal.ROUND_DOWN);
					orderOtherRecord.setPaymentAmount(methodExchangeAmount);
				}
				orderOtherRecord.setMethodExchangeAmount(value);
				checkoutInfo.payMethods.put(orderOtherRecord.getPaymentMethod().toString(), orderOtherRecord);
			} else {
				if("0".equals(paymentCode)) {
					//其它方式已付足应收金额时，现金不再收款
					BigDecimal paymentAmount = checkoutInfo.getPayTotalAmount().subtract(checkoutInfo.getPayValue("0"));
					if(paymentAmount.compareTo(checkoutInfo.shouldAmount) > -1 
							&& BigDecimal.ZERO.compareTo(checkoutInfo.shouldAmount) == -1
							&& !FoodNewChoosePanel.isAntiCheckout) {
						value=BigDecimal.ZERO;
					}
				} else {
					BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount(paymentCode);
					// Non-cash input is capped at the remaining amount. When the remaining amount
					// is negative and the amount due is positive, it is set to 0.
					if(surplusPayAmount.compareTo(BigDecimal.ZERO)==-1
							&& BigDecimal.ZERO.compareTo(checkoutInfo.shouldAmount) == -1
							&& !FoodNewChoosePanel.isAntiCheckout) {
						value=BigDecimal.ZERO;
					} else if (value.compareTo(surplusPayAmount)==1){
						value = surplusPayAmount;
					}
				}
				// Method 16 input is never stored or shown on its button.
				if(!"16".equals(paymentCode)) {
					checkoutInfo.putPayValue(paymentCode, value);
					// A zero value restores the button's tooltip text as its label.
					selectPayButton.setText(BigDecimal.ZERO.compareTo(value) != 0 ? Utils.toString(value)
							: selectPayButton.getToolTipText());
				}
			}
			updateOrderPanelInfo();
		}
	}
	
	/**
	 * 重置已选付款方式
	 */
	private void setPaySelect() {
		BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount("");
		int methodsSize = checkoutInfo.payMethods.size();
		// A single method that exactly settles the bill is cleared, so picking another method
		// starts over. All button labels are reset.
		if(surplusPayAmount.compareTo(BigDecimal.ZERO)==0 
				&& methodsSize==1 
				&& !FoodNewChoosePanel.isAntiCheckout) {
			checkoutInfo.payMethods.clear();
			Stream.of(btnCashPay,btnUnionPay,btnAiliPay,btnWechatPay,btnMemberPay,btnFacePay,btnCatererPay)
			.forEach(c->c.setText(c.getToolTipText()));
		} else if(FoodNewChoosePanel.isAntiCheckout && methodsSize > 1) {
			//反结账保持原选项
			PaymentRecordEntity record = checkoutInfo.payMethods.get("-1");
			PaymentRecordEntity txtPayMethod = checkoutInfo.payMethods.get("4");
			checkoutInfo.payMethods.clear();
			if(txtPayMethod != null) {
				checkoutInfo.payMethods.put("4", txtPayMethod);
			}
			checkoutInfo.payMethods.put("-1", record);
			Stream.of(btnCashPay,btnUnionPay,btnAiliPay,btnWechatPay,btnMemberPay,btnFacePay,btnCatererPay)
			.forEach(c->c.setText(c.getToolTipText()));
		}
	}

	/**
	 * Same rules as setPaySelect, but the kept method is the one passed in. The scan button is
	 * reset instead of the face-pay button.
	 */
	private void setFacePaySelect(String payMethod) {
		BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount("");
		int methodsSize = checkoutInfo.payMethods.size();
		if(surplusPayAmount.compareTo(BigDecimal.ZERO)==0 
				&& methodsSize==1 
				&& !FoodNewChoosePanel.isAntiCheckout) {
			checkoutInfo.payMethods.clear();
			Stream.of(btnCashPay,btnUnionPay,btnAiliPay,btnWechatPay,btnMemberPay,btnScanPay,btnCatererPay)
					.forEach(c->c.setText(c.getToolTipText()));
		} else if(FoodNewChoosePanel.isAntiCheckout && methodsSize > 1) {
			//反结账保持原选项
			PaymentRecordEntity record = checkoutInfo.payMethods.get("-1");
			PaymentRecordEntity txtPayMethod = checkoutInfo.payMethods.get(payMethod);
			checkoutInfo.payMethods.clear();
			if(txtPayMethod != null) {
				checkoutInfo.payMethods.put(payMethod, txtPayMethod);
			}
			checkoutInfo.payMethods.put("-1", record);
			Stream.of(btnCashPay,btnUnionPay,btnAiliPay,btnWechatPay,btnMemberPay,btnScanPay,btnCatererPay)
					.forEach(c->c.setText(c.getToolTipText()));
		}
	}

	/**
	 * 已付方式
	 */
	private void addHasPayMethod() {
		// Collapses earlier payments of an anti-checkout order into one "-1" entry. Its amount is
		// their sum, and its rate is 1, so the exchange amount equals that sum.
		if(FoodNewChoosePanel.isAntiCheckout && Utils.isNotEmpty(hasPaymentRecordEntities)) {
			BigDecimal totalAmount = BigDecimal.ZERO;
			StringBuilder sb = new StringBuilder();
			for (PaymentRecordEntity paymentRecordEntity : hasPaymentRecordEntities) {
				BigDecimal paymentAmount = paymentRecordEntity.getPaymentAmount();
				totalAmount = totalAmount.add(paymentAmount);
				sb.append(",").append(Common.PAY_MOTHOD_TEXT.get(paymentRecordEntity.getPaymentMethod().intValue()));
			}
			PaymentRecordEntity paymentRecordEntity = new PaymentRecordEntity();
			paymentRecordEntity.setPaymentMethod(Utils.parseInteger("-1"));
			paymentRecordEntity.setPaymentAmount(totalAmount);
			paymentRecordEntity.setIsScanPay(0);
			paymentRecordEntity.setMethodExchangeAmount(totalAmount);
			paymentRecordEntity.setMethodExchange(BigDecimal.ONE);
			// substring(1) drops the leading comma added before the first method name.
			paymentRecordEntity.setOtherMethodName(String.format(I18n.t("已付（%s）"),sb.substring(1)));
			checkoutInfo.payMethods.put("-1", paymentRecordEntity);
		}
	}
	/**
	 * 订单金额
	 */
	public BigDecimal getOrderAmount() {
		// Example: total 100, discounts 20, coupon 5, full reduction 10 gives 100 − 20 + 5 + 10 =
		// 95.
		return checkoutInfo.orderTotalAmount
				.subtract(checkoutInfo.getDiscountTotalAmount())
				.add(checkoutInfo.couponDiscountAmount)
				.add(checkoutInfo.fullReductionAmount);
	}

	public BigDecimal sumFullDiscountAmount() {
		return checkoutInfo.fullReductionAmount;
	}
	
	public MemberInfoDto getMemberInfo() {
		return memberInfo;
	}
}
