package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.CatererDto;
import com.nortania.acumen.dto.CatererElderMealQueryResponse;
import com.nortania.acumen.dto.CheckoutOrderItem;
import com.nortania.acumen.dto.TableInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FullReductionPromotionEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JDataTable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class CheckoutDialog extends JBaseDialog {

    private TableInfoDto tableInfo;
    private Map<BigDecimal, FullReductionPromotionEntity> fullDiscountMap;
    private CatererDto catererDto;
    private BigDecimal totalBtAmount = BigDecimal.ZERO;
    private CatererElderMealQueryResponse queryResponse;
    private JButton btnWechatPay;
    private JButton btnMemberPay;
    private JButton btnCatererPay;
    private JButton btnCashPay;
    private JButton btnScanPay;
    private JButton btnArrearsPay;
    private JButton btnOtherPay;
    private JButton btnCouponClear2;
    private JButton btnAiliPay;
    private JButton btnUnionPay;
    private JButton btnFacePay;
    private JButton btnDeductionPay;

    private CheckoutInfo checkoutInfo;
    private JButton btnCancel;
    private JLabel lblPayMethodsText;
    private JLabel lblPayMethodsValue;
    private JLabel lblCouponAmountValue;
    private JDataTable<CheckoutOrderItem> detailTable;
    private JLabel lblDiscountInfo;
    private JTextField txtPayAmount;
    private JLabel lblRealAmount;
    private JLabel lblManualDiscountValue;
    private JLabel lblManualRebateValue;
    private JTextField txtSearchMember;
    private JLabel lblShouldPayAmount;
    private JLabel lblChangeAmount;
    private ActionListener checkoutAction;
    private JButton btnCheckout;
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
        Common.bindHotKey2(btnFacePay, "Checkout-free");
        Common.bindHotKey2(btnCancel, "Checkout-viewOrder");
        Common.bindHotKey(btnCheckout, "Checkout-checkout", Session.getHotKey("Checkout-checkout"), new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                //不是焦点在收款框的时候不触发
                if (!txtPayAmount.isFocusOwner()) return;
                // 1001 is ActionEvent.ACTION_PERFORMED. The checkout hotkey reuses the checkout
                // button's listener as if the button had been clicked.
                ActionEvent event = new ActionEvent(btnCheckout, 1001, e.getActionCommand());
                checkoutAction.actionPerformed(event);
            }
        });
        // Tooltips repeat each button's text, which keeps it readable when the label is cut off.
        btnCashPay.setToolTipText(btnCashPay.getText());
        btnMemberPay.setToolTipText(btnMemberPay.getText());
        btnCatererPay.setToolTipText(btnCatererPay.getText());
        btnScanPay.setToolTipText(btnScanPay.getText());
        btnUnionPay.setToolTipText(btnUnionPay.getText());
        btnAiliPay.setToolTipText(btnAiliPay.getText());
        btnWechatPay.setToolTipText(btnWechatPay.getText());
        btnOtherPay.setToolTipText(btnOtherPay.getText());
        btnDeductionPay.setToolTipText(btnDeductionPay.getText());
        btnFacePay.setToolTipText(btnFacePay.getText());

        Common.bindHotKey(lblManualDiscountValue, "Checkout-manualDiscount", Session.getHotKey("Checkout-manualDiscount"), new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // A synthetic press is passed straight to the label's listener, so the hotkey
                // opens the same manual discount flow as clicking the label.
                MouseEvent mouseEvent = new MouseEvent(lblManualDiscountValue, 0, 0L, 0, 0, 0, 0, true);
                manualDiscountListener.mousePressed(mouseEvent);
            }
        });

        Common.bindHotKey(lblManualRebateValue, "Checkout-manualRebate", Session.getHotKey("Checkout-manualRebate"), new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Same as the manual discount hotkey: the manual rebate listener handles a
                // synthetic press on its label.
                MouseEvent mouseEvent = new MouseEvent(lblManualRebateValue, 0, 0L, 0, 0, 0, 0, true);
                manualRebateListener.mousePressed(mouseEvent);
            }
        });

        Common.bindHotKey(txtSearchMember, "Checkout-searchMember", Session.getHotKey("Checkout-searchMember"), new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Focus moves only when the field is visible and not already focused, so pressing
                // the hotkey again does nothing.
                if(txtSearchMember.isVisible() && !txtSearchMember.isFocusOwner())
                    txtSearchMember.requestFocusInWindow();
            }
        });

    }

    /**
     * 更新页面桌台，金额信息等
     */
    private void updateOrderPanelInfo() {
        // This branch runs only with a caterer, a positive shouldAmount and a query response.
        // Records are put under their method code string, so each refresh replaces them instead of
        // adding duplicates.
        if (catererDto != null && checkoutInfo.shouldAmount.compareTo(BigDecimal.ZERO) > 0) {
            if (queryResponse != null) {
                BigDecimal orgbt = queryResponse.getOrgbt();
                BigDecimal jdbt = queryResponse.getJdbt();
                BigDecimal sqbt = queryResponse.getSqbt();
                BigDecimal qtbt = queryResponse.getQtbt();
                BigDecimal qxbt = queryResponse.getQxbt();

                // totalBtAmount sums all five amounts, while the payment records split them: orgbt
                // goes under 17, jdbt + sqbt + qxbt under 18, and qtbt under 19.
                totalBtAmount = orgbt.add(jdbt).add(sqbt).add(qtbt).add(qxbt);

                if (orgbt.compareTo(BigDecimal.ZERO) == 1) {
                }

                // Within this branch, records 17 and 18 are put even when their amount is zero,
                // but record 19 is put only when qtbt is above zero.
                PaymentRecordEntity orgRecord = new PaymentRecordEntity();
                orgRecord.setIsScanPay(0);
                orgRecord.setPaymentAmount(orgbt);
                orgRecord.setPaymentMethod(Utils.parseInteger("17"));
                orgRecord.setUnionJsonObj(JSON.toJSONString(queryResponse));
                checkoutInfo.payMethods.put(orgRecord.getPaymentMethod().toString(), orgRecord);

                BigDecimal totalBt = jdbt.add(sqbt).add(qxbt);
                if (totalBt.compareTo(BigDecimal.ZERO) == 1) {
                }

                PaymentRecordEntity catererRecord = new PaymentRecordEntity();
                catererRecord.setIsScanPay(0);
                catererRecord.setPaymentAmount(totalBt);
                catererRecord.setPaymentMethod(Utils.parseInteger("18"));
                catererRecord.setUnionJsonObj(JSON.toJSONString(queryResponse));
                checkoutInfo.payMethods.put(catererRecord.getPaymentMethod().toString(), catererRecord);

                if(qtbt.compareTo(BigDecimal.ZERO) == 1){
                    PaymentRecordEntity abcRecord = new PaymentRecordEntity();
                    abcRecord.setIsScanPay(0);
                    abcRecord.setPaymentAmount(qtbt);
                    abcRecord.setPaymentMethod(Utils.parseInteger("19"));
                    abcRecord.setUnionJsonObj(JSON.toJSONString(queryResponse));
                    checkoutInfo.payMethods.put(abcRecord.getPaymentMethod().toString(), abcRecord);
                }

            }
        }

        //满减表更新
        checkoutInfo.fullReductionAmount = BigDecimal.ZERO;
        checkoutInfo.fullReductionName = "";
        checkoutInfo.calc();
        // With no full reduction tiers, the amounts from the first calc stand.
        if (fullDiscountMap.keySet().size() > 0) {
            // The threshold is tested against the amount with the coupon added back, so a coupon
            // does not push the order under a tier it reached before the coupon.
            BigDecimal shouldMoney = checkoutInfo.shouldAmount.add(Utils.initValue(checkoutInfo.couponAmount));
            // When a coupon is applied, a tier also needs the shouldAmount left to cover that
            // tier's own discount. Example: tiers 100 → 10 and 200 → 30, shouldAmount 190, coupon
            // 15: shouldMoney is 205, both thresholds pass, and 190 ≥ 30, so the 200 tier
            // qualifies.
            List<BigDecimal> collect = Utils.greaterZero(checkoutInfo.couponAmount) ? fullDiscountMap.keySet().stream().filter(b -> shouldMoney.compareTo(b) >= 0 && checkoutInfo.shouldAmount.compareTo(fullDiscountMap.get(b).getDiscountAmount()) >= 0).collect(Collectors.toList())
                    : fullDiscountMap.keySet().stream().filter(b -> shouldMoney.compareTo(b) >= 0).collect(Collectors.toList());
            if (Utils.isNotEmpty(collect)) {
                // Only one tier applies: the largest threshold that qualifies.
                BigDecimal max = Collections.max(collect);
                FullReductionPromotionEntity fullReductionPromotionEntity = fullDiscountMap.get(max);
                checkoutInfo.fullReductionAmount = fullReductionPromotionEntity.getDiscountAmount();
                checkoutInfo.fullReductionName = fullReductionPromotionEntity.getPromotionName();
                // Recalculate so the chosen reduction is reflected in shouldAmount, changeAmount
                // and realPayAmount.
                checkoutInfo.calc();
            }
        }
        StringBuffer discountInfoStr = new StringBuffer("<html><table style=\"padding:3px\">");
        discountInfoStr.append(String.format(I18n.t("<tr style=\"font-size:10px;\">" +
                "<td style=\"width:150px\">菜品总金额:</td><td>%s</td></tr>"), checkoutInfo.orderTotalAmount));
        // Each discount row is shown only when non-zero. A positive amount is prefixed with "- ",
        // and a negative one is shown as its absolute value with no sign.
        if (Utils.notToZero(checkoutInfo.salesPromotionAmount)) {
            discountInfoStr.append(String.format(I18n.t("<tr>" +
                            "<td style=\"width:150px\">菜品促销优惠:</td><td style=\"color:blue;\">%s</td></tr>"),
                    Utils.greaterZero(checkoutInfo.salesPromotionAmount)
                            ? "- " + checkoutInfo.salesPromotionAmount : checkoutInfo.salesPromotionAmount.abs()));
        }
        if (Utils.notToZero(checkoutInfo.manualFoodRebateAmount)) {
            discountInfoStr.append(String.format(I18n.t("<tr>" +
                            "<td style=\"width:150px\">菜品销售优惠:</td><td style=\"color:blue;\">%s</td></tr>"),
                    Utils.greaterZero(checkoutInfo.manualFoodRebateAmount)
                            ? "- " + checkoutInfo.manualFoodRebateAmount : checkoutInfo.manualFoodRebateAmount.abs()));
        }
        if (Utils.notToZero(checkoutInfo.manualDiscountAmount)) {
            discountInfoStr.append(String.format(I18n.t("<tr>" +
                            "<td style=\"width:150px\">手动优惠:</td><td>%s</td></tr>"),
                    Utils.greaterZero(checkoutInfo.manualDiscountAmount)
                            ? "- " + checkoutInfo.manualDiscountAmount : checkoutInfo.manualDiscountAmount.abs()));
        }
        if (Utils.notToZero(checkoutInfo.manualRebateAmount)) {
            discountInfoStr.append(String.format(I18n.t("<tr>" +
                            "<td style=\"width:150px\">手动折扣:</td><td>%s</td></tr>"),
                    Utils.greaterZero(checkoutInfo.manualRebateAmount)
                            ? "- " + checkoutInfo.manualRebateAmount : checkoutInfo.manualRebateAmount.abs()));
        }
        if (Utils.notToZero(checkoutInfo.memberDiscountAmount)) {
            discountInfoStr.append(String.format(I18n.t("<tr>" +
                            "<td style=\"width:150px\">会员优惠:</td><td style=\"color:green;\">%s</td></tr>"),
                    Utils.greaterZero(checkoutInfo.memberDiscountAmount)
                            ? "- " + checkoutInfo.memberDiscountAmount : checkoutInfo.memberDiscountAmount.abs()));
        }
        if (Utils.notToZero(checkoutInfo.catererLevelAmount)) {
            discountInfoStr.append(String.format("<tr>" +
                            "<td style=\"width:150px\">助餐等级优惠::</td><td style=\"color:green;\">%s</td></tr>",
                    Utils.greaterZero(checkoutInfo.catererLevelAmount)
                            ? "- " + checkoutInfo.catererLevelAmount : checkoutInfo.catererLevelAmount.abs()));
        }
        if (Utils.notToZero(checkoutInfo.couponDiscountAmount)) {
            discountInfoStr.append(String.format(I18n.t("<tr>" +
                            "<td style=\"width:150px\">优惠券:</td><td style=\"color:magenta;\">%s</td></tr>"),
                    Utils.greaterZero(checkoutInfo.couponDiscountAmount)
                            ? "- " + checkoutInfo.couponDiscountAmount : checkoutInfo.couponDiscountAmount.abs()));
        }
        // Hide the coupon value and its clear button first, so they disappear on a refresh once
        // couponAmount is no longer above zero.
        lblCouponAmountValue.setVisible(false);
        btnCouponClear2.setVisible(false);
        if (Utils.greaterZero(checkoutInfo.couponAmount)) {
            lblCouponAmountValue.setVisible(true);
            lblCouponAmountValue.setText(checkoutInfo.couponAmount.toString());
            btnCouponClear2.setVisible(true);
        }
        // "%%" prints a literal percent sign after the table's service fee rate.
        if (Utils.notToZero(checkoutInfo.tableServiceFee)) {
            discountInfoStr.append(String.format(I18n.t("<tr>" +
                            "<td style=\"width:150px\">桌台服务费(%s%%):</td><td>%s</td></tr>"),
                    Utils.toString(tableInfo.getServiceFee().doubleValue()),
                    checkoutInfo.tableServiceFee));
        }
        if (Utils.notToZero(checkoutInfo.wipeZeroAmount)) {
            // For a negative amount, w - w - w equals -w, so -0.3 is shown as "+ 0.3".
            String removeAmountText = Utils.greaterZero(checkoutInfo.wipeZeroAmount)
                    ? "- " + checkoutInfo.wipeZeroAmount
                    : "+ " + checkoutInfo.wipeZeroAmount.subtract(checkoutInfo.wipeZeroAmount).subtract(checkoutInfo.wipeZeroAmount);
            discountInfoStr.append(String.format(I18n.t("<tr>" +
                            "<td style=\"width:150px\">抹零:</td><td>%s</td></tr>"),
                    removeAmountText));
        }
        if (Utils.notToZero(checkoutInfo.fullReductionAmount)) {
            discountInfoStr.append(String.format("<tr>" +
                            "<td style=\"width:150px\">%s:</td><td>- %s</td></tr>",
                    checkoutInfo.fullReductionName,
                    checkoutInfo.fullReductionAmount));
        }

        discountInfoStr.append(String.format(I18n.t("<tr style=\"font-size:11px;font-weight:bold;\">" +
                "<td style=\"width:150px\">应付金额:</td><td style=\"color:orange;\">%s</td></tr>"), checkoutInfo.shouldAmount));
        discountInfoStr.append("</table></html>");
        lblDiscountInfo.setText(discountInfoStr.toString());
        lblChangeAmount.setText(String.format(I18n.t("<html>" +
                "<div>找零&nbsp;<span style=\"color:orange;font-weight:bold\">%s</span><div></html>"),
                Utils.toString(checkoutInfo.changeAmount)));
        lblRealAmount.setText(String.valueOf(checkoutInfo.realPayAmount));
        lblShouldPayAmount.setText(String.valueOf(checkoutInfo.shouldAmount));

        StringBuilder paymentTextHtml = new StringBuilder("<html><div>");
        // Both columns start with the same "<html><div>" prefix, so their rows line up one for
        // one.
        StringBuilder paymentValueHtml = new StringBuilder(paymentTextHtml.toString());
        // First pass: one row per payment method in the text and value columns. Codes 17, 18 and
        // 19 are skipped here so that they appear after every other method.
        for (PaymentRecordEntity entity : checkoutInfo.payMethods.values()) {
            // Code 9 shows its name with the exchange rate and the exchange amount instead of
            // paymentAmount.
            if (entity.getPaymentMethod().equals(9)) {
                paymentTextHtml.append("<p style=\"padding-bottom:1px\">").append(String.format(I18n.t("%s(汇率:%s)"),
                        entity.getOtherMethodName(),
                        entity.getMethodExchange().stripTrailingZeros().toPlainString())).append("</p>");
                paymentValueHtml.append("<p style=\"padding-bottom:1px\">").append(entity.getMethodExchangeAmount()).append("</p>");
                continue;
            }
            if (entity.getPaymentMethod().equals(15)) {//定金抵扣
                paymentTextHtml.append("<p style=\"padding-bottom:1px\">").append(String.format(I18n.t("押金(%s)"), entity.getOtherMethodName())).append("</p>");
                paymentValueHtml.append("<p style=\"padding-bottom:1px\">").append(entity.getPaymentAmount()).append("</p>");
                continue;
            }
            // Code 16 shows the points count in the label and the paid amount in the value column.
            if (entity.getPaymentMethod().equals(Utils.parseInteger("16"))) {//积分
                paymentTextHtml.append("<p style=\"padding-bottom:1px\">").append(String.format(I18n.t("%s(积分:%s)"), Common.PAY_MOTHOD_TEXT.get(entity.getPaymentMethod()), entity.getMethodExchangeAmount().stripTrailingZeros().toPlainString())).append("</p>");
                paymentValueHtml.append("<p style=\"padding-bottom:1px\">").append(entity.getPaymentAmount()).append("</p>");
                continue;
            }

            // Code -1 uses its own custom name instead of the shared method text.
            if (entity.getPaymentMethod().equals(Utils.parseInteger("-1"))) {
                paymentTextHtml.append("<p style=\"padding-bottom:1px\">").append(entity.getOtherMethodName()).append("</p>");
                paymentValueHtml.append("<p style=\"padding-bottom:1px\">").append(entity.getPaymentAmount()).append("</p>");
                continue;
            }
            if (entity.getPaymentMethod().equals(Utils.parseInteger("17"))) {
                continue;
            }
            if (entity.getPaymentMethod().equals(Utils.parseInteger("18"))) {
                continue;
            }

            if(entity.getPaymentMethod().equals(Utils.parseInteger("19"))){
                continue;
            }

            paymentTextHtml.append("<p style=\"padding-bottom:1px\">").append(Common.PAY_MOTHOD_TEXT.get(entity.getPaymentMethod())).append("</p>");
            paymentValueHtml.append("<p style=\"padding-bottom:1px\">").append(entity.getPaymentAmount()).append("</p>");
        }

        // Second pass adds codes 17, 18 and 19 as small "name:amount" lines. Codes 17 and 19 go
        // into the text column and 18 into the value column, so these lines do not pair up as
        // rows.
        for (PaymentRecordEntity entity : checkoutInfo.payMethods.values()) {
            if (entity.getPaymentMethod().equals(Utils.parseInteger("17"))) {
                paymentTextHtml.append("<p style=\"padding-bottom:0;font-size:10px\">").append(Common.PAY_MOTHOD_TEXT.get(entity.getPaymentMethod()) + ":" + entity.getPaymentAmount()).append("</p>");
                continue;
            }
            if (entity.getPaymentMethod().equals(Utils.parseInteger("18"))) {
                paymentValueHtml.append("<p style=\"padding-bottom:0;font-size:10px\">").append(Common.PAY_MOTHOD_TEXT.get(entity.getPaymentMethod()) + ":" + entity.getPaymentAmount()).append("</p>");
                continue;
            }
            if(entity.getPaymentMethod().equals(Utils.parseInteger("19"))){
                paymentTextHtml.append("<p style=\"padding-bottom:0;font-size:10px\">").append(Common.PAY_MOTHOD_TEXT.get(entity.getPaymentMethod()) + ":" + entity.getPaymentAmount()).append("</p>");
            }
        }
        lblPayMethodsText.setText(paymentTextHtml.toString());
        lblPayMethodsValue.setText(paymentValueHtml.toString());
        // Refresh the detail table after the labels, once all amounts are recalculated.
        detailTable.search();
    }

}
