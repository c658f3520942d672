package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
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
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.utils.VoiceTools;
import com.nortania.base.panel.FoodNewChoosePanel;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JButton;
import com.nortania.swing.event.DocumentListener;
import java.awt.Color;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SettlementDialog extends JBaseDialog {

	private JTextField txtPayAmount;
	/**
	 * 支付方式按钮
	 */
	private JButton btnCatererPay, btnFacePay, btnScanPay, btnCashPay, btnAiliPay, btnWechatPay, btnOtherPay,
			btnMemberPay, btnUnionPay;

	private Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * 订单id
	 */
	private Integer orderId;

	/**
	 * 会员信息
	 */
	private MemberInfoDto memberInfo;
	/**
	 * 助餐补贴金额
	 */
	private BigDecimal totalBtAmount = BigDecimal.ZERO;
	/**
	 * 存储支付方式选前的，已经选择的其他支付方式
	 */
	private OtherPaymentDto beforeOtherPayment;

	/**
	 * 结账信息
	 */
	private CheckoutInfo checkoutInfo;

	/**
	 * 支付方式监听器
	 */
	private PayButtonActionListener payButtonAction;

	private List<PaymentRecordEntity> hasPaymentRecordEntities = new ArrayList<>();

	private Map<String, BigDecimal> paymentRecordCreate(OrderEntity updateOrder) {
		// 构建支付详细
		Map<String, BigDecimal> paymentInfo = new LinkedHashMap<>();
		StringBuilder paymentSpeak = new StringBuilder();

		// With no cash method but change due, a separate recordType 2 cash record carries the
		// change amount.
		if (!checkoutInfo.payMethods.containsKey("0") && Utils.greaterZero(checkoutInfo.changeAmount)) {
			PaymentRecordEntity paymentRecord = Common.createPaymentRecord();
			paymentRecord.setRecordType(2);
			paymentRecord.setSourceId(this.orderId);
			paymentRecord.setSourceType(0);
			paymentRecord.setPaymentMethod(0);
			paymentRecord.setPaymentAmount(checkoutInfo.changeAmount);
			GetSqlite.getPaymentRecordService().insertSelective(paymentRecord);
		}

		for (Integer orderIdx : checkoutInfo.cashPledgeMethods.keySet()) {
			PaymentRecordEntity paymentRecordEntity = checkoutInfo.cashPledgeMethods.get(orderIdx);
			PaymentRecordEntity entity = new PaymentRecordEntity();
			entity.setSourceId(orderIdx);
			entity.setRecordId(paymentRecordEntity.getRecordId());
			entity.setStatus(Utils.ZERO);
			entity.setSourceType(Utils.ZERO);
			GetSqlite.getPaymentRecordService().updateByPrimaryKeySelective(entity);
		}

		// 保存支付方式
		if (Utils.isEmpty(checkoutInfo.payMethods.values())) {
			// 支付信息为空: 添加一条现金零金额的记录
			PaymentRecordEntity paymentRecord = Common.createPaymentRecord();
			paymentRecord.setRecordType(0);
			paymentRecord.setSourceId(this.orderId);
			paymentRecord.setSourceType(0);
			paymentRecord.setPaymentMethod(0);
			paymentRecord.setPaymentAmount(BigDecimal.ZERO);
			paymentRecord.setRecordType(0);
			paymentRecord.setSourceId(this.orderId);
			paymentRecord.setSourceType(0);
			GetSqlite.getPaymentRecordService().insertSelective(paymentRecord);
			paymentInfo.put(Common.PAY_MOTHOD_TEXT.get(paymentRecord.getPaymentMethod()),
					paymentRecord.getPaymentAmount());
			paymentSpeak.append(Common.PAY_MOTHOD_TEXT.get(paymentRecord.getPaymentMethod())
					+ "支付收款" + paymentRecord.getPaymentAmount().stripTrailingZeros().toPlainString() + I18n.t("元"));
        } else {
			checkoutInfo.payMethods.values().forEach(r -> {
				Integer paymentMethod = r.getPaymentMethod();
				BigDecimal paymentAmount = r.getPaymentAmount();
				// Cash is stored net of change: tendered 100 with change 12.5 saves 87.5. Cash
				// equal to the change is dropped entirely, with no record, receipt line or speech.
				// Cash below the change is left as is. The local paymentAmount keeps the tendered
				// figure for the receipt and speech.
				if (paymentMethod.equals(0) && Utils.greaterZero(checkoutInfo.changeAmount)) {
					int compareTo = paymentAmount.compareTo(checkoutInfo.changeAmount);
					if (0 == compareTo) {
						// 付款金额等于找零金额时，不保存这条支付方式
						logger.info(String.format(I18n.t("现金支付金额: %s"), "支付金额=找零金额"));
						return;
					}
					if (1 == compareTo) {
						r.setPaymentAmount(paymentAmount.subtract(checkoutInfo.changeAmount));
					}
				}
				// Deposit (15) and already-paid (-1) entries are not inserted here. Deposit only
				// appears on the receipt.
				if ("15".equals(paymentMethod.toString())) {
					paymentInfo.put(String.format(I18n.t("押金(%s)"), r.getOtherMethodName()), r.getPaymentAmount());
				} else if (!"-1".equals(paymentMethod.toString())) {
					r.setRecordType(0);
					r.setSourceId(this.orderId);
					r.setSourceType(0);
					r.setCreateTime(updateOrder.getCheckoutTime());
					r.setStatisticsTime(updateOrder.getStatisticsTime());
					r.setUpdateTime(r.getCreateTime());
					r.setShopId(Session.getShopId());
					r.setMerchantId(Session.getMerchantId());
					r.setLastOperateId(Session.getUserId());
					// Method 9 shows the amount in the other currency, not the converted one.
					if (paymentMethod == 9) {
						paymentInfo.put(r.getOtherMethodName(), r.getMethodExchangeAmount());
					} else if (paymentMethod == 0) {
						paymentInfo.put(Common.PAY_MOTHOD_TEXT.get(paymentMethod), paymentAmount);
					} else if (paymentMethod == 11) {
						CompanyInfoEntity companyInfoEntity = CompanyInfoSychronized.findCompanyInfo(checkoutInfo.companyId);
						String companyName = companyInfoEntity.getCompanyName();
						paymentInfo.put(Common.PAY_MOTHOD_TEXT.get(r.getPaymentMethod()).concat("(").concat(companyName).concat(")"), r.getPaymentAmount());
					} else if (paymentMethod != 17 && paymentMethod != 18 && paymentMethod != 19) {
						paymentInfo.put(Common.PAY_MOTHOD_TEXT.get(paymentMethod), paymentAmount);
					}
					// Zero amounts are never inserted.
					if (paymentAmount.compareTo(BigDecimal.ZERO) != 0) {
						Integer recordId = 0;
						// 保存失败时最多重试三次
						for (int i = 0; i < 3; i++) {
							try {
								recordId = GetSqlite.getPaymentRecordService().insertSelective(r);
								logger.info("recordId=" + recordId);
								if (recordId == null || recordId <= 0) {
									Thread.sleep(300L);
								} else {
									break;
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						if (recordId == null || recordId == 0) {
							List<PaymentRecordEntity> paymentRecordEntities = new ArrayList<>();
							paymentRecordEntities.add(r);
							ConfigProperties.setProperty("paymentRecordSave", JSON.toJSONString(paymentRecordEntities));
						}
						logger.info(Common.PAY_MOTHOD_TEXT.get(paymentMethod) + "=" + paymentAmount);
					}
				}
				// Method 4 and 17–19 are left out of the spoken summary.
				if (paymentMethod == 9) {
					paymentSpeak.append(r.getOtherMethodName()).append("支付收款")
							.append(r.getMethodExchangeAmount().stripTrailingZeros().toPlainString())
							.append(I18n.t("元"));
				} else if (paymentMethod != 4 && paymentMethod != 17 && paymentMethod != 18 && paymentMethod != 19) {
					paymentSpeak.append(Common.PAY_MOTHOD_TEXT.get(paymentMethod)).append("支付收款")
							.append(paymentAmount.stripTrailingZeros().toPlainString()).append(I18n.t("元"));
				}
			});
			// Subsidy lines are added only when the subsidy total is positive. Method 19 also
			// needs a positive amount of its own.
			if (totalBtAmount.compareTo(BigDecimal.ZERO) == 1) {
				PaymentRecordEntity paymentRecordEntity1 = checkoutInfo.payMethods.get("17");
				PaymentRecordEntity paymentRecordEntity2 = checkoutInfo.payMethods.get("18");
				PaymentRecordEntity paymentRecordEntity3 = checkoutInfo.payMethods.get("19");
				paymentInfo.put("助餐补贴", totalBtAmount);
				if (null != paymentRecordEntity1) {
					paymentInfo.put("其中" + Common.PAY_MOTHOD_TEXT.get(paymentRecordEntity1.getPaymentMethod()),
							paymentRecordEntity1.getPaymentAmount());
				}
				if (null != paymentRecordEntity2) {
					paymentInfo.put("其中" + Common.PAY_MOTHOD_TEXT.get(paymentRecordEntity2.getPaymentMethod()),
							paymentRecordEntity2.getPaymentAmount());
				}
				if (null != paymentRecordEntity3 && paymentRecordEntity3.getPaymentAmount().compareTo(BigDecimal.ZERO) == 1) {
					paymentInfo.put("其中" + Common.PAY_MOTHOD_TEXT.get(paymentRecordEntity3.getPaymentMethod()),
							paymentRecordEntity3.getPaymentAmount());
				}
			}
		}
		VoiceTools.speakingAmount(paymentSpeak.toString());
		logger.info(String.format(I18n.t("支付记录完成: %s"), DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
		return paymentInfo;
	}

	/**
	 * 修改付款金额
	 */
	class PaymentDocumentListener extends DocumentListener {
		@Override
		public void changeValue(DocumentEvent e) {
			BigDecimal value = Utils.parseBigDecimal(txtPayAmount.getText());
			JButton selectPayButton = payButtonAction.getSelected();
			String paymentCode = selectPayButton.getName();
			// For method 9 with a positive amount, the typed value is in the other currency. The
			// amount needed is the remainder divided by the rate, rounded down to cents, then
			// raised by 0.01 if converting back falls short. Example: remainder 10.00 at rate 3
			// gives 3.33, and 3.33 × 3 = 9.99, so 3.34 is needed.
			if ("9".equals(paymentCode) && Utils.greaterZero(value)) {
				// 其他币种支付: 处理汇率
				PaymentRecordEntity otherPayment = checkoutInfo.payMethods.get(paymentCode);
				// The first entry for method 9 takes its rate and name from beforeOtherPayment, so
				// that field must be set before this branch runs.
				if (otherPayment == null) {
					otherPayment = new PaymentRecordEntity();
					otherPayment.setMethodExchange(beforeOtherPayment.getExchange());
					otherPayment.setOtherMethodName(beforeOtherPayment.getPayName());
					otherPayment.setIsScanPay(0);
					otherPayment.setPaymentMethod(9);
				}
				// A zero or negative amount for method 9 skips the conversion and is stored
				// unconverted in the else branch.
				BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount(paymentCode);
				BigDecimal exchangeAmount = surplusPayAmount.divide(otherPayment.getMethodExchange(), 2,
						RoundingMode.DOWN);
				BigDecimal paymentAmount = exchangeAmount.multiply(otherPayment.getMethodExchange()).setScale(2,
						RoundingMode.DOWN);
				if (paymentAmount.compareTo(surplusPayAmount) == -1) {
					exchangeAmount = exchangeAmount.add(BigDecimal.valueOf(0.01));
				}
				// Typing exactly the needed amount (3.34 above) records the full remainder, 10.00,
				// rather than 10.02. Any other value is converted as value × rate, rounded down,
				// so 2 records 6.00.
				if (exchangeAmount.compareTo(value) == 0) {
					// 输入的币种应该支付的金额等于输入的金额
					otherPayment.setPaymentAmount(surplusPayAmount);
				} else {
					BigDecimal methodExchangeAmount = otherPayment.getMethodExchange().multiply(value)
							.setScale(2, RoundingMode.DOWN);
					otherPayment.setPaymentAmount(methodExchangeAmount);
				}
				otherPayment.setMethodExchangeAmount(value);
				checkoutInfo.payMethods.put(otherPayment.getPaymentMethod().toString(), otherPayment);
			} else {
				if ("0".equals(paymentCode)) {
					// Cash is forced to zero when the other methods already cover a positive
					// shouldAmount outside anti-checkout. Cash is never capped at the remainder,
					// because it may exceed it and produce change.
					BigDecimal paymentAmount = checkoutInfo.getPayTotalAmount()
							.subtract(checkoutInfo.getPayValue("0"));
					if (paymentAmount.compareTo(checkoutInfo.shouldAmount) > -1
							&& BigDecimal.ZERO.compareTo(checkoutInfo.shouldAmount) == -1
							&& !FoodNewChoosePanel.isAntiCheckout) {
						value = BigDecimal.ZERO;
					}
				} else {
					BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount(paymentCode);
					// 如果说应该支付的金额小于0, 那么新输入的金额为零, 可以修改金额,金额不能比实际支付的大
					if (surplusPayAmount.compareTo(BigDecimal.ZERO) == -1
							&& BigDecimal.ZERO.compareTo(checkoutInfo.shouldAmount) == -1
							&& !FoodNewChoosePanel.isAntiCheckout) {
						value = BigDecimal.ZERO;
					} else if (value.compareTo(surplusPayAmount) == 1) {
						value = surplusPayAmount;
					}
				}
				// Method 16 is never written from this field.
				if (!"16".equals(paymentCode)) {
					checkoutInfo.putPayValue(paymentCode, value);
					// 设置付款按钮的显示文本
					selectPayButton.setText(
							BigDecimal.ZERO.compareTo(value) != 0 ? Utils.toString(value) : selectPayButton.getToolTipText());
				}
			}
			updateOrderPanelInfo();
		}

	}

	/**
	 * 重置已选择的支付方式
	 */
	private void setPaySelect() {
		// Everything is cleared only when nothing remains to pay, exactly one method is chosen and
		// this is not anti-checkout. In anti-checkout with several methods, only "-1" and "4"
		// survive. In any other case nothing changes.
		BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount("");
		int methodsSize = checkoutInfo.payMethods.size();
		if (surplusPayAmount.compareTo(BigDecimal.ZERO) == 0 && methodsSize == 1 && !FoodNewChoosePanel.isAntiCheckout) {
			// 说明要清除的支付方式剩余框的金额是零,直接去除选择的支付方式
			checkoutInfo.payMethods.clear();
			// btnScanPay is not reset here.
			Stream.of(btnCashPay, btnUnionPay, btnAiliPay, btnWechatPay, btnMemberPay, btnFacePay, btnCatererPay, btnOtherPay).forEach(c -> {
				c.setText(c.getToolTipText());
				c.setBackground(Color.WHITE);
			});
		} else if (FoodNewChoosePanel.isAntiCheckout && methodsSize > 1) {
			// 说明要清除支付方式与输入的金额不为零,只清除未输入,未选择的
			PaymentRecordEntity recordEntity = checkoutInfo.payMethods.get("-1");
			PaymentRecordEntity paymentRecordEntity = checkoutInfo.payMethods.get("4");
			checkoutInfo.payMethods.clear();
			if (paymentRecordEntity != null) {
				checkoutInfo.payMethods.put("4", paymentRecordEntity);
			}
			if (recordEntity != null) {
				checkoutInfo.payMethods.put("-1", recordEntity);
			}
			Stream.of(btnCashPay, btnUnionPay, btnAiliPay, btnWechatPay, btnMemberPay, btnFacePay, btnCatererPay, btnOtherPay).forEach(c -> {
				c.setText(c.getToolTipText());
				c.setBackground(Color.WHITE);
			});
		}
	}

	/**
	 * 重置已选择的支付方式, 保留指定的支付方式
	 */
	private void setFacePaySelect(String payMethod) {
		BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount("");
		int methodsSize = checkoutInfo.payMethods.size();
		if (surplusPayAmount.compareTo(BigDecimal.ZERO) == 0 && methodsSize == 1 && !FoodNewChoosePanel.isAntiCheckout) {
			// 说明要清除的支付方式剩余框的金额是零,直接去除选择的支付方式
			checkoutInfo.payMethods.clear();
			// Same as setPaySelect, but the kept method is payMethod and btnFacePay is not reset.
			Stream.of(btnCashPay, btnUnionPay, btnAiliPay, btnWechatPay, btnMemberPay, btnScanPay, btnCatererPay, btnOtherPay).forEach(c -> {
				c.setText(c.getToolTipText());
				c.setBackground(Color.WHITE);
			});
		} else if (FoodNewChoosePanel.isAntiCheckout && methodsSize > 1) {
			// 说明要清除支付方式与输入的金额不为零,只清除未输入,未选择的
			PaymentRecordEntity recordEntity = checkoutInfo.payMethods.get("-1");
			PaymentRecordEntity paymentRecordEntity = checkoutInfo.payMethods.get(payMethod);
			checkoutInfo.payMethods.clear();
			if (paymentRecordEntity != null) {
				checkoutInfo.payMethods.put(payMethod, paymentRecordEntity);
			}
			if (recordEntity != null) {
				checkoutInfo.payMethods.put("-1", recordEntity);
			}
			Stream.of(btnCashPay, btnUnionPay, btnAiliPay, btnWechatPay, btnMemberPay, btnScanPay, btnCatererPay, btnOtherPay).forEach(c -> {
				c.setText(c.getToolTipText());
				c.setBackground(Color.WHITE);
			});
		}
	}

	/**
	 * 添加原来已付金额
	 */
	private void addHasPayMethod() {
		// In anti-checkout, earlier payments are merged into one "-1" entry at rate 1. Its label
		// joins their names, and substring(1) drops the leading comma.
		if (FoodNewChoosePanel.isAntiCheckout && Utils.isNotEmpty(hasPaymentRecordEntities)) {
			BigDecimal totalAmount = BigDecimal.ZERO;
			StringBuilder sb = new StringBuilder();
			for (PaymentRecordEntity paymentRecordEntity : hasPaymentRecordEntities) {
				BigDecimal paymentAmount = paymentRecordEntity.getPaymentAmount();
				totalAmount = totalAmount.add(paymentAmount);
				sb.append(',').append(Common.PAY_MOTHOD_TEXT.get(paymentRecordEntity.getPaymentMethod()));
			}
			PaymentRecordEntity paymentRecordEntity = new PaymentRecordEntity();
			paymentRecordEntity.setPaymentMethod(Utils.parseInteger("-1"));
			paymentRecordEntity.setPaymentAmount(totalAmount);
			paymentRecordEntity.setIsScanPay(0);
			paymentRecordEntity.setMethodExchangeAmount(totalAmount);
			paymentRecordEntity.setMethodExchange(BigDecimal.ONE);
			paymentRecordEntity.setOtherMethodName(String.format(I18n.t("已付（%s）"), sb.substring(1)));
			checkoutInfo.payMethods.put("-1", paymentRecordEntity);
		}
	}

	/**
	 * 去除 不是补贴支付的支付方式
	 */
	private void removeNotCatererPayment() {
		// The loop runs over a copy so that removing keys does not disturb the iteration. Every
		// key must parse as an integer, and "-1" is removed.
		Map<String, PaymentRecordEntity> recordEntityMap = Utils.deepCopy(checkoutInfo.payMethods);
		for (String s : recordEntityMap.keySet()) {
			if (!(Utils.parseInteger(s) >= Utils.parseInteger("17") && Utils.parseInteger(s) <= Utils.parseInteger("19"))) {
				checkoutInfo.payMethods.remove(s);
			}
		}
	}

	/**
	 * 去除 是补贴支付的支付方式
	 */
	private void removeCatererPayment() {
		Map<String, PaymentRecordEntity> recordEntityMap = Utils.deepCopy(checkoutInfo.payMethods);
		for (String s : recordEntityMap.keySet()) {
			if (Utils.parseInteger(s) >= Utils.parseInteger("17") && Utils.parseInteger(s) <= Utils.parseInteger("19")) {
				checkoutInfo.payMethods.remove(s);
			}
		}
	}

	public BigDecimal getOrderAmount() {
		// The coupon and full-reduction amounts are added back after the total discount. Example:
		// 100 − 30 + 10 + 5 = 85.
		return checkoutInfo.orderTotalAmount.subtract(checkoutInfo.getDiscountTotalAmount())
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
