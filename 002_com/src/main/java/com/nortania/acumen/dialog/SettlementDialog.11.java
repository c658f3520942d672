package com.nortania.acumen.dialog;

import com.nortania.acumen.SerialPort.ClientDisplay;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.common.callback.ICall;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.dto.RowDataDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.FoodNewChoosePanel;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JButton;
import com.nortania.swing.JToggleButton;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.swing.SwingUtilities;

public class SettlementDialog extends JBaseDialog {

	private JButton btnCashPay;
	private JButton btnMemberPay;
	private JButton btnCheckout;
	private JToggleButton switchClearTable;
	private JToggleButton switchPrintOrder;

	private List<OrderItemEntity> orderItems;
	private MemberInfoDto memberInfo;
	private BigDecimal totalBtAmount =BigDecimal.ZERO;
	private ICall fun;
    private CheckoutInfo checkoutInfo;
    private String displayCheck;
    private PayButtonActionListener payButtonAction;
    private ActionListener checkoutAction;
    private boolean isPointCredit = false;
    /**
     * Each quick-payment call replaces this shared instance.
     */
    private static SettlementDialog instance;
    private static	boolean  isPrint = true;
    /**
     * Read once when the class loads, so later changes to the store setting are not seen.
     */
    private static boolean isClearTable = Session.getStoreSetting().isClearTable();
    
    public static void quickPaymentMember(Integer orderId,String cardNo,ICallback<Boolean> fun){
    	instance = new SettlementDialog(orderId);
    	boolean loadOrderInfo = instance.loadOrderInfo(orderId);
    	if(loadOrderInfo) {
    		// Wipe-zero is reset so a quick payment settles the amount without rounding off.
    		instance.checkoutInfo.wipeZeroAmount = BigDecimal.ZERO;
    		boolean memberPay = memberPay(cardNo);
    		if(!memberPay) {
    			fun.confirm(false);
    			return;
    		}
    		// Simulating the member button adds the member payment before checkout.
    		instance.btnMemberPay.doClick();
    		// Fresh headless components replace the dialog's own, so checkoutAction reads these
    		// switch states when clicked programmatically.
    		instance.btnCheckout = new JButton();
    		instance.switchClearTable = new JToggleButton(isClearTable,80,50);
    		instance.switchPrintOrder = new JToggleButton(isPrint,80,50);
    		instance.btnCheckout.addActionListener(instance.checkoutAction);
    		instance.btnCheckout.doClick();
    	}
    	// Also reached when loadOrderInfo returns false, so the callback then receives true.
    	fun.confirm(true);
    }

    
    private static boolean memberPay(String cardNo) {
    	 MemberInfoDto findMember = MemberSynchronized.selectMember(cardNo);
    	if(findMember==null) {
    		return false;
    	}
    	instance.memberInfo = findMember;
    	instance.checkoutInfo.handleOrderItem(instance.orderItems);
    	instance.checkoutInfo.calc();
    	BigDecimal balanceAmount = findMember.getBalanceAmount();
		BigDecimal surplusPayAmount = instance.checkoutInfo.getSurplusPayAmount("");
    	if(ConfigProperties.getQuickTipShow()) {
    		String btnName = I18n.t("支付");
    		// compareTo == -1 means the balance is below the remaining amount, which switches the
    		// prompt to recharge.
    		if(balanceAmount.compareTo(surplusPayAmount)==-1) {
    			btnName = I18n.t("充值");
    		}
    		boolean dialog = MemberShowDialog.loadDialog(findMember,btnName);
    		if(dialog && I18n.t("充值").equals(btnName)) {
    			boolean dialogReturn = MemberRechargeDialog.loadDialogReturn(findMember);
    			if(dialogReturn) {
    				// The member is reloaded after a recharge so the new balance is used, and the
    				// totals are recalculated with it.
    				MemberInfoDto memberInfoDto = MemberSynchronized.findMemberById(findMember.getMemberId());
            		instance.memberInfo = memberInfoDto;
            		instance.checkoutInfo.handleOrderItem(instance.orderItems);
    				instance.checkoutInfo.calc();
    				return true;
    			}
    		}else if(dialog && I18n.t("支付").equals(btnName)) {
    			if(!PasswordCheckDialog.checkMemberPassword(instance.memberInfo)){
    				MessageDialog.show(I18n.t("会员未验证密码!"));
    				return false;
    			}
    			instance.memberInfo.setPassword(null);
    			return true;
    		}else {
    			return false;
    		}
    	}else {
    		if(balanceAmount.compareTo(surplusPayAmount)==-1) {
    			MessageDialog.show(I18n.t("会员余额不足，请及时充值"));
    			return false;
    		}else {
    			instance.memberInfo.setPassword(null);
    			return true;
    		}
    	}
    	return false;
    }
    
    /**
     * <p>任务描述 : 快捷付款</p>
     * @param orderId
     * @param payText
     */
    public static void quickPayment(Integer orderId,String payText,PaymentRecordEntity paymentRecord) {
    	instance = new SettlementDialog(orderId);
    	boolean loadOrderInfo = instance.loadOrderInfo(orderId);
    	if(loadOrderInfo) {
    		instance.checkoutInfo.wipeZeroAmount = BigDecimal.ZERO;
    		if(paymentRecord==null) {
    			instance.checkoutInfo.putPayValue(String.valueOf(Common.PAY_MOTHOD_TEXT.indexOf(payText)), instance.checkoutInfo.orderTotalAmount);
    		}else {
    			instance.checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
    		}
    		instance.btnCheckout = new JButton();
    		// Quick payments always clear the table, whatever the store setting says.
    		instance.switchClearTable = new JToggleButton(true,80,50);
    		instance.switchPrintOrder = new JToggleButton(isPrint,80,50);
    		instance.btnCheckout.addActionListener(instance.checkoutAction);
    		OrderEntity orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
    		// The stored should-pay amount replaces the value from loadOrderInfo just before
    		// checkout. The pay entry above, however, used orderTotalAmount.
    		instance.checkoutInfo.shouldAmount = orderEntity.getShouldmoney();
    		instance.btnCheckout.doClick();
    	}
    }
    
    /**
     * <p>任务描述 : 根据订单快捷付款</p>
     * @param orderEntity
     * @param payText
     */
    public static void quickPayment(OrderEntity orderEntity,String payText,PaymentRecordEntity paymentRecord) {
    	instance = new SettlementDialog(orderEntity.getId());
    	boolean loadOrderInfo = instance.loadOrderInfo(orderEntity.getId());
    	if(loadOrderInfo) {
    		instance.checkoutInfo.wipeZeroAmount = BigDecimal.ZERO;
    		if(paymentRecord==null) {
    			instance.checkoutInfo.putPayValue(String.valueOf(Common.PAY_MOTHOD_TEXT.indexOf(payText)), orderEntity.getShouldmoney());
    		}else {
    			instance.checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
    		}
    		instance.btnCheckout = new JButton();
    		instance.switchClearTable = new JToggleButton(true,80,50);
    		instance.switchPrintOrder = new JToggleButton(isPrint,80,50);
    		instance.btnCheckout.addActionListener(instance.checkoutAction);
    		// Both the pay entry and the amount due come from the passed order, so they agree.
    		instance.checkoutInfo.shouldAmount = orderEntity.getShouldmoney();
    		instance.btnCheckout.doClick();
    	}
    
    }

    public static boolean getClearTable() {
		return isClearTable;
	}
    class CheckoutInfo {
		String title;
    	String printTitle;
    	String tableName;
    	
    	BigDecimal orderTotalAmount = BigDecimal.ZERO;     //订单总金额

        BigDecimal shouldAmount = BigDecimal.ZERO;         //应付金额

        BigDecimal realPayAmount = BigDecimal.ZERO;        //实付金额

        BigDecimal changeAmount = BigDecimal.ZERO;         //找零金额

        BigDecimal serviceFeeRatio = BigDecimal.ZERO;      //台位费比例

        BigDecimal tableServiceFee = BigDecimal.ZERO;      //台位费金额

        BigDecimal manualDiscountAmount = BigDecimal.ZERO; //手动优惠

        BigDecimal deductionAmount = BigDecimal.ZERO;      //免单金额

        BigDecimal memberDiscountAmount = BigDecimal.ZERO; //会员优惠

        BigDecimal wipeZeroAmount = BigDecimal.ZERO;        //抹零金额

        BigDecimal manualRebate = Utils.HUNDRED;            //手动折扣比例

        BigDecimal manualFoodRebateAmount = BigDecimal.ZERO;//销售优惠

        BigDecimal catererLevelAmount = BigDecimal.ZERO;    //助餐等级优惠

        BigDecimal manualRebateAmount = BigDecimal.ZERO;    //手动折扣金额

        BigDecimal salesPromotionAmount = BigDecimal.ZERO;  //促销优惠

        BigDecimal discountPlanAmount = BigDecimal.ZERO;    //折扣方案优惠

        BigDecimal cashPledgeAmount = BigDecimal.ZERO;      //押金优惠

        BigDecimal fullReductionAmount = BigDecimal.ZERO;   //满减优惠

        String fullReductionName;                           //满减优惠名称;

        BigDecimal couponDiscountAmount = BigDecimal.ZERO;  //优惠卷优惠金额总和
        BigDecimal couponAmount = BigDecimal.ZERO;
        //全商品现金券
        BigDecimal couponForAllFoodDeductionAmount = BigDecimal.ZERO;

        //品类商品现金券
        BigDecimal couponForCategoryDeductionAmount = BigDecimal.ZERO;

        //单个商品现金券
        BigDecimal couponForSingleFoodDeductionAmount = BigDecimal.ZERO;

        //全商品折扣券 打几折
        BigDecimal couponForAllFoodDiscountAmount = BigDecimal.ZERO;

        //分类商品折扣券
        BigDecimal couponForCategoryDiscountAmount = BigDecimal.ZERO;

        //单个商品折扣券
        BigDecimal couponForSingleFoodDiscountAmount = BigDecimal.ZERO;

        //单品兑换券
        BigDecimal couponForSingleFoodExchangeAmount = BigDecimal.ZERO;
        Integer companyId;

        /**
         * 当前操作的支付方式
         */
        int checkoutType = 0;

        /**
         * 存在支付方式，且不为0
         */
        final String HAS_PAYMENT_METHODS = "-1";
        
        /**
         * 所有的支付方式
         */
        Map<String, PaymentRecordEntity> payMethods = new HashMap<>();

        /**
         * 所有押金方式
         */
        Map<Integer, PaymentRecordEntity> cashPledgeMethods = new HashMap<>();

        /**
         * 添加付款金额，金额为0时取消该支付方式
         * @param payMethodCode 支付类型 0 1 2
         * @param payAmount
         */
        public void putPayValue(String payMethodCode, BigDecimal payAmount) {
            // A zero amount removes an existing entry, and on an absent key it does nothing. Any
            // non-zero amount, including a negative one, updates the entry or creates it. Codes
            // must parse as integers.
            if (payMethods.containsKey(payMethodCode)
                    && BigDecimal.ZERO.compareTo(payAmount) == 0) {
                payMethods.remove(payMethodCode);
            } else if (BigDecimal.ZERO.compareTo(payAmount) != 0) {
                if (payMethods.containsKey(payMethodCode)) {
                    payMethods.get(payMethodCode).setPaymentAmount(payAmount);
                }else{
                    PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
                    paymentRecord.setPaymentMethod(Integer.valueOf(payMethodCode));
                    paymentRecord.setPaymentAmount(payAmount);
					paymentRecord.setIsScanPay(0);
					payMethods.put(payMethodCode, paymentRecord);
                }
            }
        }

        public PaymentRecordEntity getPayMethod(String key) {
            return payMethods.get(key);
        }

        /**
         * 获取指定支付方式的金额
         */
        public BigDecimal getPayValue(String key) {
        	return payMethods.containsKey(key)? getPayMethod(key).getPaymentAmount(): BigDecimal.ZERO;
        }
        
        /**
         * 获取整单所有优惠 (包含组合).
         */
        public BigDecimal getDiscountTotalAmount() {
        	// This overwrites couponDiscountAmount on every call, so the field is only current
        	// after this method has run.
        	couponDiscountAmount = Utils.bigSum(Stream.of(couponForAllFoodDeductionAmount,
        			couponForCategoryDeductionAmount,
        			couponForSingleFoodDeductionAmount,
        			couponForAllFoodDiscountAmount,
        			couponForCategoryDiscountAmount,
        			couponForSingleFoodDiscountAmount,
        			couponForSingleFoodExchangeAmount,
        			couponAmount));
        	// Wipe-zero and the table fee are left out here because calc applies them separately.
        	// Listing them here would count them twice.
        	return Utils.bigSum(Stream.of(manualDiscountAmount, deductionAmount, memberDiscountAmount,
        			manualRebateAmount,salesPromotionAmount, manualFoodRebateAmount, couponDiscountAmount, 
        			fullReductionAmount,catererLevelAmount));
        }
        
        public String getDiscountTotalAmountText() {
        	// Zero amounts are filtered out, so only discounts actually applied are listed, joined
        	// by commas.
        	String discountInfo = getDiscountTotalAmountList().filter(c -> 
        		BigDecimal.ZERO.compareTo(c.getValue()) != 0
        	).map(s -> {
        		return s.getText() + s.getValue();
        	}).collect(Collectors.joining(","));
        	return discountInfo;
        }

		public List<RowDataDto> getDiscountTotalAmountJSON() {
			List<RowDataDto> collect = getDiscountTotalAmountList().filter(c -> BigDecimal.ZERO.compareTo(c.getValue()) != 0).collect(Collectors.toList());
			return collect;
		}

		private Stream<RowDataDto> getDiscountTotalAmountList() {
			Stream<RowDataDto> rowDataDtoStream = Stream.of(new RowDataDto("手动优惠:", manualDiscountAmount),
					new RowDataDto(String.format("手动折扣(%d%%):", manualRebate.intValue()), manualRebateAmount),
					new RowDataDto("免单:", deductionAmount), new RowDataDto("会员优惠:", memberDiscountAmount),
					new RowDataDto("助餐等级优惠:", catererLevelAmount), new RowDataDto("抹零:", wipeZeroAmount),
					new RowDataDto("促销优惠:", salesPromotionAmount), new RowDataDto("销售优惠:", manualFoodRebateAmount),
					new RowDataDto("优惠券:", couponAmount),
					new RowDataDto("全商品现金券:", couponForAllFoodDeductionAmount),
					new RowDataDto("品类商品现金券:", couponForCategoryDeductionAmount),
					new RowDataDto("单个商品现金券:", couponForSingleFoodDeductionAmount),
					new RowDataDto("全商品折扣券:", couponForAllFoodDiscountAmount),
					new RowDataDto("品类商品折扣券:", couponForCategoryDiscountAmount),
					new RowDataDto("单品折扣券:", couponForSingleFoodDiscountAmount),
					new RowDataDto("单品兑换券:", couponForSingleFoodExchangeAmount),
					new RowDataDto(String.format("满减-%s:", checkoutInfo.fullReductionName), fullReductionAmount));
			return rowDataDtoStream;
		}

		/**
         * 获取所有用户输入的金额之和
         */
        public BigDecimal getPayTotalAmount() {
        	Stream<BigDecimal> bigDecimalStream = payMethods.values().stream().map(PaymentRecordEntity::getPaymentAmount);
        	// This has a side effect: realPayAmount is overwritten and truncated to two decimals,
        	// so 10.999 becomes 10.99. calc relies on this value right after the comparison.
        	this.realPayAmount = Utils.bigSum(bigDecimalStream);
        	this.realPayAmount = this.realPayAmount.setScale(2, RoundingMode.DOWN);
            return this.realPayAmount;
        }

        /**
         * 获取剩余应付金额（不计指定支付方式的金额）
         */
        public BigDecimal getSurplusPayAmount(String payKey) {
            BigDecimal payTotalAmount = BigDecimal.ZERO;
            // The given key's own amount is left out. A key absent from payMethods contributes
            // zero, so the full remainder is returned.
            payTotalAmount = getPayTotalAmount().subtract(getPayValue(payKey));
            return this.shouldAmount.subtract(payTotalAmount);
        }

        /**
         * 金额计算
         */
        public void calc() {
            // Recomputed from orderTotalAmount on every call, so repeated calls do not stack
            // discounts, fees or wipe-zero. The table fee is charged on the already discounted
            // amount: total 100, discounts 10 and ratio 10 give a fee of 9.00 and 99.00 before
            // wipe-zero.
            this.shouldAmount = this.orderTotalAmount.subtract(this.getDiscountTotalAmount());
            //台位费计算
			if (Utils.greaterZero(this.serviceFeeRatio)) {
				// Dividing by one hundred always terminates, so the exact divide cannot throw. The
				// fee is truncated to two decimals.
				this.tableServiceFee = this.shouldAmount.multiply(this.serviceFeeRatio.divide(Utils.HUNDRED)).setScale(2, RoundingMode.DOWN);
				this.shouldAmount = this.shouldAmount.add(this.tableServiceFee);
			}
            calcWipeZeroAmount();
            // Change is only given on a normal checkout. Anti-checkout and partial returns always
            // leave changeAmount at zero.
            if (getPayTotalAmount().compareTo(this.shouldAmount) == 1 && !FoodNewChoosePanel.isAntiCheckout && !FoodNewChoosePanel.isPartReturnFood) {
                this.changeAmount = this.realPayAmount.subtract(shouldAmount);
                // 判断是否使用过现金
                if (Utils.greaterZero(getPayValue("0")) && (changeAmount.compareTo(getPayValue("0")) > -1)) {
                    putPayValue("0", BigDecimal.ZERO);
                    btnCashPay.setText(btnCashPay.getToolTipText());
                    calc();
                }
            } else {
                this.changeAmount = BigDecimal.ZERO;
            }
            
            // The customer display is updated on the event thread after the calculation finishes.
            SwingUtilities.invokeLater(() -> {
            	ClientDisplay.sendData(String.valueOf(this.shouldAmount), "2",displayCheck);
            });
            
        }

        /**
         * 会员支付计算
         */
		public void calcMemberPayAmount() {
			// Runs only with a member and fewer than four payment entries. Something must also be
			// owed, or the amount due must be negative, or the order must be in anti-checkout.
			if ((payMethods.size() < 4 && memberInfo != null) && (Utils.greaterZero(getSurplusPayAmount("")) || BigDecimal.ZERO.compareTo(checkoutInfo.shouldAmount) == 1 || FoodNewChoosePanel.isAntiCheckout)) {
				if (isPointCredit && Utils.ONE.equals(Session.getMemberSetting().getIsOpenPointCredit())) {
                    Integer surplusIntegral = memberInfo.getSurplusIntegral();
                    BigDecimal pointCredit = Session.getMemberSetting().getPointCredit();
                    if (Utils.ZERO.equals(surplusIntegral)) {
                        MessageDialog.show(I18n.t("该会员还没有积分！"));
                    } else {
                        BigDecimal surplusPayAmount = getSurplusPayAmount("16");
                        
                        // The whole units of money the points can buy, rounded down. For example,
                        // 250 points at a credit of 100 give 2. A zero credit gives zero instead
                        // of dividing by zero.
                        BigDecimal deduction = BigDecimal.ZERO.compareTo(pointCredit) == 0 ? BigDecimal.ZERO:BigDecimal.valueOf(surplusIntegral).divide(pointCredit, 0, BigDecimal.ROUND_DOWN);
                        PaymentRecordEntity paymentRecordEntity = new PaymentRecordEntity();
                        paymentRecordEntity.setIsScanPay(0);
                        paymentRecordEntity.setMethodExchange(pointCredit);
						paymentRecordEntity.setPartyId(memberInfo.getMemberId());
						// The point payment is capped at what is still owed, ignoring any earlier
						// point entry. The exchange amount then records points spent, for example
						// 2 × 100 = 200.
						paymentRecordEntity.setPaymentAmount(surplusPayAmount.compareTo(deduction) >= 0 ? deduction : surplusPayAmount);
                        paymentRecordEntity.setMethodExchangeAmount(paymentRecordEntity.getPaymentAmount().multiply(pointCredit));
                        paymentRecordEntity.setPaymentMethod(Utils.parseInteger("16"));
                        checkoutInfo.payMethods.put(paymentRecordEntity.getPaymentMethod().toString(), paymentRecordEntity);
                    }
                }
                // 判断余额
                BigDecimal surplusPayAmount = getSurplusPayAmount("12");
                if ((Utils.greaterZero(memberInfo.getBalanceAmount()) && Utils.greaterZero(surplusPayAmount)) || BigDecimal.ZERO.compareTo(checkoutInfo.shouldAmount) == 1 || FoodNewChoosePanel.isAntiCheckout) {
                    // compareTo < 1 means the balance is at most the amount owed, so the member
                    // pays min(balance, owed).
                    BigDecimal memberPayAmount = memberInfo.getBalanceAmount().compareTo(surplusPayAmount) < 1 ? memberInfo.getBalanceAmount() : surplusPayAmount;
                    PaymentRecordEntity paymentRecord = getPayMethod("12");
                    // An existing "12" entry is never updated here. A new one is only added when
                    // something is still owed apart from it.
                    if (paymentRecord == null && !(surplusPayAmount.compareTo(BigDecimal.ZERO) == 0)) {
                        paymentRecord = new PaymentRecordEntity();
                        paymentRecord.setIsScanPay(0);
                        paymentRecord.setPartyId(memberInfo.getMemberId());
                        paymentRecord.setPaymentAmount(memberPayAmount);
                        paymentRecord.setPaymentMethod(12);
                        checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
                        btnMemberPay.setText(memberPayAmount.toString());
                        payButtonAction.setSelectButton(btnMemberPay);
                    }
                }
            }
        }
        
        /**
         * 计算抹零金额并修改应付金额
         */
        public void calcWipeZeroAmount() {
			Integer wipeZeroStyle = ConfigProperties.getWipeZeroStyle();
			if (Utils.ONE.equals(wipeZeroStyle)) {
				BigDecimal val = shouldAmount.subtract(totalBtAmount);
				if(FoodNewChoosePanel.isPartReturnFood) {
					BigDecimal wipeZero = val.abs().subtract(Session.getStoreSetting().getWipeZero(val.abs()));
					wipeZeroAmount = wipeZero.multiply(BigDecimal.valueOf(-1));
				}else {
					// Only style 1 recomputes the amount. For any other style, the stored
					// wipeZeroAmount is still subtracted at the end. For a partial return, the
					// rounding works on the absolute value and then restores the negative sign.
					wipeZeroAmount = val.subtract(Session.getStoreSetting().getWipeZero(val));
				}
			}
            shouldAmount = shouldAmount.subtract(wipeZeroAmount);
        }
        
        /**
         * <p>方法描述 : 计算手动折扣金额</p>
         */
        public void calcManualRebateAmount() {
			if (Utils.HUNDRED.equals(manualRebate)) {
				checkoutInfo.manualRebateAmount = BigDecimal.ZERO;
			} else {
				BigDecimal totalAmount = Utils.bigSum(orderItems.stream().filter(i -> Utils.ZERO.equals(i.getNumber1())).map(OrderItemEntity::getAmount));
				// manualRebate is a percentage and applies only to items whose number1 is zero.
				// For example, 200 at 85 gives 200 − 170 = 30.00, truncated to cents.
				checkoutInfo.manualRebateAmount = totalAmount.subtract(totalAmount.multiply(manualRebate.divide(Utils.HUNDRED))).setScale(2, RoundingMode.DOWN);
			}
		}
    }
}
