package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.CatererDto;
import com.nortania.acumen.dto.CatererElderMealQueryResponse;
import com.nortania.acumen.dto.CheckoutOrderItem;
import com.nortania.acumen.dto.DiscountObjDto;
import com.nortania.acumen.dto.TableInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FullReductionPromotionEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JButton;
import com.nortania.swing.JDataTable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 *  收银
 */
public class SettlementDialog extends JBaseDialog {

    /**
     * This is static, so it is shared by every instance. The CSS text is inserted into each
     * payment row's style attribute.
     */
    private static String payamountFootSize;

    private CheckoutInfo checkoutInfo;
    /** 满减列表 */
    private Map<BigDecimal, FullReductionPromotionEntity> fullDiscountMap;

    private TableInfoDto tableInfo;
    private CatererDto catererDto;
    /**
     * Starts at zero and is replaced only when subsidies are applied in updateOrderPanelInfo.
     */
    private BigDecimal totalBtAmount = BigDecimal.ZERO;
    private CatererElderMealQueryResponse queryResponse;

    private JButton btnCheckout;
    private JButton btnCancel;
    private ActionListener checkoutAction;
    private JButton btnCashPay;
    private JButton btnScanPay;
    private JButton btnUnionPay;
    private JButton btnAiliPay;
    private JButton btnWechatPay;
    private JButton btnMemberPay;
    private JButton btnCatererPay;
    private JButton btnOtherPay;
    private JButton btnArrearsPay;
    private JButton btnFacePay;
    private JButton btnDeductionPay;
    private JButton btnCouponClear2;

    private JDataTable<CheckoutOrderItem> detailTable;

    private JLabel lblChangeAmount;
    private JLabel lblRealAmount;
    private JLabel lblShouldPayAmount;
    private JLabel lblDiscountInfo;
    private JLabel lblPayMethodsText, lblPayMethodsValue;
    private JLabel lblCouponAmountValue;
    private JLabel lblManualDiscountValue;
    private JTextField txtPayAmount;
    private MouseListener manualDiscountListener;
    private JTextField txtSearchMember;
    private JLabel lblManualRebateValue;
    private MouseListener manualRebateListener;


    /**
     * Binds the payment buttons and the input shortcuts. It reads the fields directly, so every
     * field must be created before this runs.
     */
    public void bindHotKey() {

        Common.bindHotKey(this.btnCashPay, "Checkout-cash");
        Common.bindHotKey(this.btnScanPay, "Checkout-scan");
        Common.bindHotKey(this.btnUnionPay, "Checkout-union");
        Common.bindHotKey(this.btnAiliPay, "Checkout-aliPay");
        Common.bindHotKey(this.btnWechatPay, "Checkout-weChatPay");
        Common.bindHotKey(this.btnOtherPay, "Checkout-other");
        Common.bindHotKey(this.btnArrearsPay, "Checkout-arrears");
        Common.bindHotKey(this.btnFacePay, "Checkout-free");
        Common.bindHotKey(this.btnCancel, "Checkout-viewOrder");

        Common.bindHotKey(this.btnCheckout, "Checkout-checkout", Session.getHotKey("Checkout-checkout"), new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The shortcut only acts while the pay-amount field has focus. The event is
                // rebuilt with btnCheckout as its source, so checkoutAction handles it as if the
                // button had been clicked.
                if (txtPayAmount.isFocusOwner()) {
                    ActionEvent event = new ActionEvent(btnCheckout, ActionEvent.ACTION_PERFORMED, e.getActionCommand());
                    checkoutAction.actionPerformed(event);
                }

            }
        });

        this.btnCashPay.setToolTipText(this.btnCashPay.getText());
        this.btnMemberPay.setToolTipText(this.btnMemberPay.getText());
        this.btnCatererPay.setToolTipText(this.btnCatererPay.getText());
        this.btnScanPay.setToolTipText(this.btnScanPay.getText());
        this.btnUnionPay.setToolTipText(this.btnUnionPay.getText());
        this.btnAiliPay.setToolTipText(this.btnAiliPay.getText());
        this.btnWechatPay.setToolTipText(this.btnWechatPay.getText());
        this.btnOtherPay.setToolTipText(this.btnOtherPay.getText());
        this.btnDeductionPay.setToolTipText(this.btnDeductionPay.getText());
        this.btnFacePay.setToolTipText(this.btnFacePay.getText());
        this.btnOtherPay.setToolTipText(this.btnOtherPay.getText());

        //手动优惠提交快捷键
        Common.bindHotKey(this.lblManualDiscountValue, "Checkout-manualDiscount", Session.getHotKey("Checkout-manualDiscount"), new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Pressing the shortcut runs the same listener as clicking the label. It passes a
                // synthetic press event whose source is the label.
                MouseEvent mouseEvent = new MouseEvent(lblManualDiscountValue, 0, 0, 0, 0, 0, 0, true);
                manualDiscountListener.mousePressed(mouseEvent);
            }
        });

        //手动折扣提交快捷键
        Common.bindHotKey(this.lblManualRebateValue, "Checkout-manualRebate", Session.getHotKey("Checkout-manualRebate"), new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                MouseEvent mouseEvent = new MouseEvent(lblManualRebateValue, 0, 0, 0, 0, 0, 0, true);
                manualRebateListener.mousePressed(mouseEvent);
            }
        });

        Common.bindHotKey(this.txtSearchMember, "Checkout-searchMember", Session.getHotKey("Checkout-searchMember"), new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (txtSearchMember.isVisible() && !txtSearchMember.isFocusOwner()) {
                    // Focus and select-all are deferred to the event queue, so they run after the
                    // key event that triggered them has finished.
                    SwingUtilities.invokeLater(() -> {
                        txtSearchMember.requestFocusInWindow();
                        txtSearchMember.selectAll();
                    });
                }
            }
        });
    }

    //更新订单面板信息
    private void updateOrderPanelInfo() {
        // The previous full-reduction result is cleared before calc(). Thresholds are then checked
        // against an amount that has not already been reduced by an earlier pass.
        this.checkoutInfo.fullReductionAmount = BigDecimal.ZERO;
        this.checkoutInfo.fullReductionName = "";
        this.checkoutInfo.calc();

        // Subsidies are added only when a caterer is set, there is something left to pay and a
        // query response exists.
        if (this.catererDto != null && checkoutInfo.shouldAmount.compareTo(BigDecimal.ZERO) != 0&&queryResponse != null) {

            BigDecimal orgbt = queryResponse.getOrgbt();
            BigDecimal jdbt = queryResponse.getJdbt();
            BigDecimal sqbt = queryResponse.getSqbt();
            BigDecimal qtbt = queryResponse.getQtbt();
            BigDecimal qxbt = queryResponse.getQxbt();
            //补贴总额
            this.totalBtAmount = orgbt.add(jdbt).add(sqbt).add(qtbt).add(qxbt);

            // payMethods is keyed by the method code as a string. Each pass replaces the earlier
            // record for that code instead of adding a second one.
            if (orgbt != null) {
                PaymentRecordEntity orgRecord = new PaymentRecordEntity();
                orgRecord.setIsScanPay(0);
                orgRecord.setPaymentAmount(orgbt);
                orgRecord.setPaymentMethod(Utils.parseInteger("17"));
                orgRecord.setUnionJsonObj(JSON.toJSONString(queryResponse));
                this.checkoutInfo.payMethods.put(orgRecord.getPaymentMethod().toString(), orgRecord);
            }
            // These three parts are combined into one record, e.g. 2 + 1 + 1 = 4. qtbt gets its
            // own record below and orgbt has the one above.
            BigDecimal totalBt = jdbt.add(sqbt).add(qxbt);
            if (totalBt != null) {
                PaymentRecordEntity catererRecord = new PaymentRecordEntity();
                catererRecord.setIsScanPay(0);
                catererRecord.setPaymentAmount(totalBt);
                catererRecord.setPaymentMethod(Utils.parseInteger("18"));
                catererRecord.setUnionJsonObj(JSON.toJSONString(queryResponse));
                this.checkoutInfo.payMethods.put(catererRecord.getPaymentMethod().toString(), catererRecord);
            }
            // The qtbt record is added only when qtbt is strictly greater than zero. A zero or
            // negative amount adds no record.
            if (qtbt.compareTo(BigDecimal.ZERO) == 1) {
                PaymentRecordEntity abcRecord = new PaymentRecordEntity();
                abcRecord.setIsScanPay(0);
                abcRecord.setPaymentAmount(qtbt);
                abcRecord.setPaymentMethod(Utils.parseInteger("19"));
                abcRecord.setUnionJsonObj(JSON.toJSONString(queryResponse));
                this.checkoutInfo.payMethods.put(abcRecord.getPaymentMethod().toString(), abcRecord);
            }
            // Recalculated so shouldAmount reflects the subsidy records just added.
            this.checkoutInfo.calc();
        }


        //满减金额
        if (this.fullDiscountMap.keySet().size() > 0) {
            // The threshold is tested on the amount before the coupon. For example, should-pay 80
            // plus coupon 20 gives 100, which meets a threshold of 100.
            BigDecimal shouldMoney = checkoutInfo.shouldAmount.add(Utils.initValue(checkoutInfo.couponAmount));

            // When a coupon is used, a tier also needs the remaining should-pay to cover its
            // discount. With should-pay 15, a tier that takes off 20 is skipped even if its
            // threshold is met.
            List<BigDecimal> collect = Utils.greaterZero(checkoutInfo.couponAmount)
                    ? this.fullDiscountMap.keySet().stream().filter(b -> shouldMoney.compareTo(b) >= 0 && checkoutInfo.shouldAmount.compareTo(this.fullDiscountMap.get(b).getDiscountAmount()) >= 0).collect(Collectors.toList())
                    : this.fullDiscountMap.keySet().stream().filter(b -> shouldMoney.compareTo(b) >= 0).collect(Collectors.toList());

            if (Utils.isNotEmpty(collect)) {
                // Only one promotion is applied: the one with the highest threshold that
                // qualifies.
                BigDecimal max = Collections.max(collect);
                FullReductionPromotionEntity fullReductionPromotionEntity = this.fullDiscountMap.get(max);
                this.checkoutInfo.fullReductionAmount = fullReductionPromotionEntity.getDiscountAmount();
                this.checkoutInfo.fullReductionName = fullReductionPromotionEntity.getPromotionName();
                // Recalculated so the totals include the chosen reduction.
                this.checkoutInfo.calc();
            }


        }

        // The breakdown is rendered as an HTML table in a label. Each adjustment adds a row only
        // when it is non-zero.
        StringBuffer discountInfoStr = new StringBuffer("<html><table style=\"padding:3px\">");
        discountInfoStr.append(String.format(I18n.t("<tr><td style=\"width:150px\">菜品总金额:</td><td>%s</td></tr>")
                , this.checkoutInfo.orderTotalAmount));

        //菜品促销优惠
        if (Utils.notToZero(this.checkoutInfo.salesPromotionAmount)) {

            // A positive amount is shown with a leading "- ". A negative amount is shown as its
            // absolute value with no sign.
            discountInfoStr.append(String.format(I18n.t("<tr><td style=\"width:150px\">菜品促销优惠:</td><td style=\"color:blue;\">%s</td></tr>")
                    , Utils.greaterZero(this.checkoutInfo.salesPromotionAmount)
                            ? "- " + this.checkoutInfo.salesPromotionAmount
                            : this.checkoutInfo.salesPromotionAmount.abs()));
        }

        //销售减免
        if (Utils.notToZero(this.checkoutInfo.manualFoodRebateAmount)) {

            discountInfoStr.append(String.format(I18n.t("<tr><td style=\"width:150px\">菜品销售优惠:</td><td style=\"color:blue;\">%s</td></tr>")
                    , Utils.greaterZero(this.checkoutInfo.manualFoodRebateAmount)
                            ? "- " + this.checkoutInfo.manualFoodRebateAmount
                            : this.checkoutInfo.manualFoodRebateAmount.abs()));
        }

        if (Utils.notToZero(this.checkoutInfo.manualDiscountAmount)) {

            discountInfoStr.append(String.format(I18n.t("<tr><td style=\"width:150px\">手动优惠:</td><td>%s</td></tr>")
                    , Utils.greaterZero(this.checkoutInfo.manualDiscountAmount)
                            ? "- " + this.checkoutInfo.manualDiscountAmount
                            : this.checkoutInfo.manualDiscountAmount.abs()));
        }

        if (Utils.notToZero(this.checkoutInfo.manualRebateAmount)) {

            discountInfoStr.append(String.format(I18n.t("<tr><td style=\"width:150px\">手动折扣:</td><td>%s</td></tr>")
                    , Utils.greaterZero(this.checkoutInfo.manualRebateAmount)
                            ? "- " + this.checkoutInfo.manualRebateAmount
                            : this.checkoutInfo.manualRebateAmount.abs()));
        }


        if (Utils.notToZero(this.checkoutInfo.memberDiscountAmount)) {

            discountInfoStr.append(String.format(I18n.t("<tr><td style=\"width:150px\">会员优惠:</td><td style=\"color:green;\">%s</td></tr>")
                    , Utils.greaterZero(this.checkoutInfo.memberDiscountAmount)
                            ? "- " + this.checkoutInfo.memberDiscountAmount
                            : this.checkoutInfo.memberDiscountAmount.abs()));
        }

        //助餐等级优惠
        if (Utils.notToZero(this.checkoutInfo.catererLevelAmount)) {

            discountInfoStr.append(String.format("<tr><td style=\"width:150px\">助餐等级优惠::</td><td style=\"color:green;\">%s</td></tr>"
                    , Utils.greaterZero(this.checkoutInfo.catererLevelAmount)
                            ? "- " + this.checkoutInfo.catererLevelAmount
                            : this.checkoutInfo.catererLevelAmount.abs()));
        }

        //优惠券
        if (Utils.notToZero(this.checkoutInfo.couponDiscountAmount)) {

            discountInfoStr.append(String.format(I18n.t("<tr><td style=\"width:150px\">优惠券:</td><td style=\"color:magenta;\">%s</td></tr>")
                    , Utils.greaterZero(this.checkoutInfo.couponDiscountAmount)
                            ? "- " + this.checkoutInfo.couponDiscountAmount
                            : this.checkoutInfo.couponDiscountAmount.abs()));
        }

        // The coupon widgets are hidden first and shown again only when the coupon amount is
        // positive. A stale value from an earlier pass is not left on screen.
        this.lblCouponAmountValue.setVisible(false);
        this.btnCouponClear2.setVisible(false);

        if (Utils.greaterZero(this.checkoutInfo.couponAmount)) {
            this.lblCouponAmountValue.setVisible(true);
            this.lblCouponAmountValue.setText(this.checkoutInfo.couponAmount.toString());
            this.btnCouponClear2.setVisible(true);
        }

        if (Utils.notToZero(this.checkoutInfo.tableServiceFee)) {
            // The rate comes from the table's service fee, and "%%" prints a literal percent sign.
            // For example, fee 10 gives "(10%)".
            discountInfoStr.append(String.format(I18n.t("<tr><td style=\"width:150px\">桌台服务费(%s%%):</td><td>%s</td></tr>")
                    , Utils.toString(this.tableInfo.getServiceFee().doubleValue()), this.checkoutInfo.tableServiceFee));
        }

        //抹零
        if (Utils.notToZero(this.checkoutInfo.wipeZeroAmount)) {
            // For a negative value, x - x - x equals -x. So -0.30 is shown as "+ 0.30".
            String removeAmountText = Utils.greaterZero(this.checkoutInfo.wipeZeroAmount) ?
                    "- " +
                            this.checkoutInfo.wipeZeroAmount
                    :
                    "+ " + this.checkoutInfo.wipeZeroAmount.subtract(this.checkoutInfo.wipeZeroAmount).subtract(this.checkoutInfo.wipeZeroAmount);

            discountInfoStr.append(String.format(I18n.t("<tr><td style=\"width:150px\">抹零:</td><td>%s</td></tr>"), removeAmountText));
        }

        if (Utils.notToZero(this.checkoutInfo.fullReductionAmount)) {
            discountInfoStr.append(String.format("<tr><td style=\"width:150px\">%s:</td><td>- %s</td></tr>"
                    , this.checkoutInfo.fullReductionName, this.checkoutInfo.fullReductionAmount));
        }


        discountInfoStr.append(String.format(I18n.t("<tr><td style=\"width:150px\">应付金额:</td><td style=\"color:orange;\">%s</td></tr>")
                , this.checkoutInfo.shouldAmount));
        discountInfoStr.append("</table></html>");
        this.lblDiscountInfo.setText(discountInfoStr.toString());

        //找零
        this.lblChangeAmount.setText(String.format(I18n.t("<html><div>找零&nbsp;<span style=\"color:orange;font-weight:bold\">%s</span><div></html>")
                , Utils.toString(this.checkoutInfo.changeAmount)));

        this.lblRealAmount.setText(String.valueOf(this.checkoutInfo.realPayAmount));
        this.lblShouldPayAmount.setText(String.valueOf(this.checkoutInfo.shouldAmount));

        StringBuilder paymentTextHtml = new StringBuilder("<html><div>");
        // The value column starts with the same HTML prefix as the text column.
        StringBuilder paymentValueHtml = new StringBuilder(paymentTextHtml.toString());

        // Every payment record adds exactly one paragraph to each label. This keeps names and
        // amounts on matching rows.
        for (PaymentRecordEntity entity : this.checkoutInfo.payMethods.values()) {

            //其他方式
            if (entity.getPaymentMethod().equals(9) && Utils.isNotEmpty(entity.getOtherMethodName())) {

                paymentTextHtml.append(String.format("<p style=\"padding-bottom:1px;padding-bottom:0;%s\">"
                        , payamountFootSize))
                        .append(String.format(I18n.t("%s(汇率:%s)"), entity.getOtherMethodName()
                                , entity.getMethodExchange().stripTrailingZeros().toPlainString()))
                        .append("</p>");

                paymentValueHtml.append(String.format("<p style=\"padding-bottom:1px;padding-bottom:0;%s\">"
                        , payamountFootSize))
                        .append(entity.getMethodExchangeAmount())
                        .append("</p>");

                //押金
            } else if (entity.getPaymentMethod().equals(15)) {

                paymentTextHtml.append(String.format("<p style=\"padding-bottom:1px;padding-bottom:0;%s\">"
                        , payamountFootSize))
                        .append(
                                String.format(I18n.t("押金(%s)"), entity.getOtherMethodName())
                        )
                        .append("</p>");

                paymentValueHtml.append(String.format("<p style=\"padding-bottom:1px;padding-bottom:0;%s\">"
                        , payamountFootSize))
                        .append(entity.getPaymentAmount())
                        .append("</p>");

                //积分
            } else if (entity.getPaymentMethod().equals(Utils.parseInteger("16"))) {


                paymentTextHtml.append(String.format("<p style=\"padding-bottom:1px;padding-bottom:0;%s\">"
                        , payamountFootSize))
                        .append(String.format(I18n.t("%s(积分:%s)")
                                , Common.PAY_MOTHOD_TEXT.get(entity.getPaymentMethod())
                                , entity.getMethodExchangeAmount().stripTrailingZeros().toPlainString()))
                        .append("</p>");

                paymentValueHtml.append(String.format("<p style=\"padding-bottom:1px;padding-bottom:0;%s\">"
                        , payamountFootSize))
                        .append(entity.getPaymentAmount())
                        .append("</p>");

            } else if (entity.getPaymentMethod().equals(Utils.parseInteger("-1"))) {

                paymentTextHtml.append(String.format("<p style=\"padding-bottom:1px;padding-bottom:0;%s\">", payamountFootSize));

                paymentTextHtml.append(entity.getOtherMethodName()).append("</p>");
                paymentValueHtml.append(String.format("<p style=\"padding-bottom:1px;padding-bottom:0;%s\">", payamountFootSize))
                        .append(entity.getPaymentAmount())
                        .append("</p>");

            } else {

                paymentTextHtml.append(String.format("<p style=\"padding-bottom:1px;padding-bottom:0;%s\">"
                        , payamountFootSize))
                        .append(Common.PAY_MOTHOD_TEXT.get(entity.getPaymentMethod()))
                        .append("</p>");

                paymentValueHtml.append(String.format("<p style=\"padding-bottom:1px;padding-bottom:0;%s\">"
                        , payamountFootSize))
                        .append(entity.getPaymentAmount())
                        .append("</p>");
            }
        }

        this.lblPayMethodsText.setText(paymentTextHtml.toString());
        this.lblPayMethodsValue.setText(paymentValueHtml.toString());

        // The detail table is refreshed last, after all totals are final.
        this.detailTable.search();

    }


    /**
     * Builds the lookup key for an order item. If the size id is null, 0 or equal to the food id,
     * the key is the food id plus "_". Food 12 with size 0 gives "12_", and food 12 with size 34
     * gives "_34". foodId must not be null, because equals is called on it first.
     */
    public String getKey(OrderItemEntity entity) {

        Integer foodId = entity.getFoodId();
        Integer foodSizeId = entity.getFoodSizeId();
        if (foodId.equals(foodSizeId)) {
            return entity.getFoodId() + "_";
        } else if (entity.getFoodSizeId() == null||entity.getFoodSizeId() == 0) {
            return  entity.getFoodId() + "_";
        } else {
            return  "_" +entity.getFoodSizeId();
        }
    }



    //按优惠类型重算金额，并统一标记为类型 8
    public void discountHandle(DiscountObjDto d, BigDecimal originalPrice, BigDecimal price) {

        BigDecimal totalAmount = null;
        switch (d.getType()) {
            case 0:
            case 20:
                // Quantity times price is truncated to two decimals, never rounded up. For
                // example, 3 × 3.335 = 10.005 becomes 10.00.
                totalAmount = d.getQuantity().multiply(price).setScale(2, RoundingMode.DOWN);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                // The result is the original amount minus the current total, so it holds the
                // discount rather than the amount due. For example, 2 × 10 - 16 = 4.
                totalAmount = d.getQuantity().multiply(originalPrice).subtract(d.getTotalAmount());
                break;
            // Any other type leaves totalAmount null, and that null is stored below.
            default:
                break;
        }

        d.setType(8);
        d.setTotalAmount(totalAmount);
    }


}
