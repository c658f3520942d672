package com.nortania.acumen.dialog;

import com.nortania.acumen.dto.OtherPaymentDto;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.event.DocumentListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

/**
 * Checkout dialog. A listener reacts to changes in the amount field and
 * updates the selected payment method's record and button text.
 */
@Deprecated
public class CheckoutDialogTest2 extends JBaseDialog {

    private JTextField txtPayAmount;

    private OtherPaymentDto beforeOtherPayment;

    private CheckoutInfo checkoutInfo;
    private PayButtonActionListener payButtonAction;

    interface PaymentCode {
        /**
         * 现金
         */
        String CASH = "0";
        /**
         * 银联刷卡
         */
        String UNION = "1";
        /**
         * 微信
         */
        String WECHAT = "2";
        /**
         * 支付宝
         */
        String ALIPAY = "3";
        /**
         * 扫码
         */
        String SCAN = "4";
        /**
         * 其他
         */
        String OTHER = "9";
    }

    class PaymentDocumentListener extends DocumentListener {
        @Override
        public void changeValue(DocumentEvent e) {
            BigDecimal value = Utils.parseBigDecimal(txtPayAmount.getText());
            JButton selectPayButton = payButtonAction.getSelected();
            String paymentCode = selectPayButton.getName();
            // The other payment branch runs only for an amount above zero; zero or less goes
            // through the generic branch below.
            if (PaymentCode.OTHER.equals(paymentCode) && Utils.greaterZero(value)) {
                PaymentRecordEntity otherPayment = checkoutInfo.payMethods.get(paymentCode);
                if (otherPayment == null) {
                    otherPayment = new PaymentRecordEntity();
                    // beforeOtherPayment must be set before the first other payment amount is
                    // typed.
                    otherPayment.setMethodExchange(beforeOtherPayment.getExchange());
                    otherPayment.setOtherMethodName(beforeOtherPayment.getPayName());
                    otherPayment.setIsScanPay(0);
                    otherPayment.setPaymentMethod(9);
                }
                BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount(paymentCode);
                // 按汇率折算剩余应付，折回后不足剩余时补一分
                BigDecimal exchangeAmount = surplusPayAmount.divide(otherPayment.getMethodExchange(), 2, RoundingMode.DOWN);

                BigDecimal paymentAmount = exchangeAmount.multiply(otherPayment.getMethodExchange()).setScale(2, RoundingMode.DOWN);
                // Worked example: surplus 10.00 at rate 3 gives 3.33, which converts back to only
                // 9.99, so the amount is raised to 3.34.
                if (paymentAmount.compareTo(surplusPayAmount) == -1) {
                    exchangeAmount = exchangeAmount.add(BigDecimal.valueOf(0.01));
                }
                // Entering exactly the rounded-up amount settles the whole surplus, so the 0.01
                // rounding gap is not left unpaid.
                if (exchangeAmount.compareTo(value) == 0) {
                    otherPayment.setPaymentAmount(surplusPayAmount);
                } else {
                    BigDecimal methodExchangeAmount = otherPayment.getMethodExchange().multiply(value).setScale(2, RoundingMode.DOWN);
                    otherPayment.setPaymentAmount(methodExchangeAmount);
                }
                otherPayment.setMethodExchangeAmount(value);
                // The key is "9" from setPaymentMethod(9), the same code as OTHER, so the lookup
                // above finds this record on the next change.
                checkoutInfo.payMethods.put(otherPayment.getPaymentMethod().toString(), otherPayment);
            } else {
                if (PaymentCode.CASH.equals(paymentCode)) {
                    // 现金可以超出应收部分，超出部分为找零
                    BigDecimal paymentAmount = checkoutInfo.getPayTotalAmount().subtract(checkoutInfo.getPayValue(PaymentCode.CASH));
                    // Cash is zeroed once the non-cash payments reach or exceed shouldAmount.
                    if (paymentAmount.compareTo(checkoutInfo.shouldAmount) > -1) {
                        // 现金已收足 ,实收现金为0
                        value = BigDecimal.ZERO;
                    }
                } else {
                    BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount(paymentCode);
                    if (surplusPayAmount.compareTo(BigDecimal.ZERO) == -1) {
                        // 超出已收，实收 0
                        value = BigDecimal.ZERO;
                    } else if (value.compareTo(surplusPayAmount) == 1) {
                        // 超出剩余，实收最大为剩余金额
                        value = surplusPayAmount;
                    }
                }
                checkoutInfo.putPayValue(paymentCode, value);
                // When the amount is zero, the button shows its tooltip text in place of an
                // amount.
                selectPayButton.setText(Utils.greaterZero(value) ? Utils.toString(value) : selectPayButton.getToolTipText());
            }
            updateOrderPanelInfo();
        }
    }

}
