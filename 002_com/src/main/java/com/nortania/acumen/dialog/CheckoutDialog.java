package com.nortania.acumen.dialog;

import com.nortania.acumen.i18n.I18n;
import com.nortania.swing.JBaseDialog;
import java.awt.Dimension;

/**
 * Checkout dialog for one order, identified by the orderId passed in; the constructor does not
 * check it for null.
 */
public class CheckoutDialog extends JBaseDialog {

    /**
     * Boxed Integer, so it can hold null as well as an id.
     */
    private Integer orderId;

    /**
     * 构建结账Dialog
     */
    public CheckoutDialog(Integer orderId) {
        // The superclass call must come first in a Java constructor; the title goes through
        // I18n.t, so it shows in the current language.
        super(I18n.t("结帐"), 868, 800);
        // Assigned before initComponents() runs, so the order id is already set if component setup
        // reads it.
        this.orderId = orderId;
        // Maximum size hint of 1024 wide by 800 high, set after the superclass has applied its own
        // sizes.
        setMaximumSize(new Dimension(1024, 800));
        // Runs last, after the title, order id and size limit are in place.
        initComponents();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel basicPayBtnPanel;
    /**
     * These fields sit between the form generator's markers, so they are expected to be
     * regenerated rather than edited by hand.
     */
    private javax.swing.JButton btnAiliPay;
    private javax.swing.JButton btnArrearsPay;
    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnCashPay;
    private javax.swing.JButton btnMemberPay;
    private javax.swing.JButton btnCatererPay;
    private javax.swing.JButton btnMemberPointPay;
    private javax.swing.JButton btnCheckout;
    private javax.swing.JButton btnCouponClear;
    private javax.swing.JButton btnCouponClear2;
    private javax.swing.JButton btnCouponSearch;
    private javax.swing.JButton btnDeductionPay;
    private javax.swing.JButton btnFacePay;
    /**
     * Member, caterer and delivery each have the same set of controls: search panel, text field,
     * search label, search, clear and face buttons, info panel and three info labels.
     */
    private javax.swing.JButton btnMemberClear;
    private javax.swing.JButton btnCatererClear;
    private javax.swing.JButton btnDeliveryClear;
    private javax.swing.JButton btnMemberSearch;
    private javax.swing.JButton btnCatererSearch;
    private javax.swing.JButton btnDeliverySearch;
    private javax.swing.JButton btnMemberFace;
    private javax.swing.JButton btnCatererFace;
    private javax.swing.JButton btnDeliveryFace;
    private javax.swing.JButton btnNext;
    private javax.swing.JButton btnOtherPay;
    private javax.swing.JButton btnPrev;
    private javax.swing.JButton btnReadyOrder;
    private javax.swing.JButton btnScanPay;
    private javax.swing.JButton btnUnionPay;
    private javax.swing.JButton btnWechatPay;
    private javax.swing.JPanel checkoutBtnPanel;
    private javax.swing.JPanel checkoutPanel;
    private javax.swing.JPanel contentPanel;
    private javax.swing.JPanel couponInfoPanel;
    private javax.swing.JPanel couponPanel;
    private javax.swing.JPanel couponSearchPanel;
    private javax.swing.JPanel couponsButtonPanel;
    /**
     * Each row of the detail table is a CheckoutOrderItem.
     */
    private com.nortania.swing.JDataTable<com.nortania.acumen.dto.CheckoutOrderItem> detailTable;
    private javax.swing.JRadioButton jRadioButton1;
    private javax.swing.JRadioButton jRadioButton2;
    private javax.swing.JRadioButton jRadioButton3;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JLabel lblChangeAmount;
    private javax.swing.JLabel lblClearTableText;
    private javax.swing.JLabel lblPackText;
    private javax.swing.JLabel lblCouponInfo;
    private javax.swing.JLabel lblDiscountInfo;
    private javax.swing.JLabel lblManualDiscountText;
    private javax.swing.JLabel lblManualDiscountValue;
    private javax.swing.JLabel lblManualRebateText;
    private javax.swing.JLabel lblManualRebateValue;
    private javax.swing.JLabel lblMemberInfo1;
    private javax.swing.JLabel lblMemberInfo2;
    private javax.swing.JLabel lblMemberInfo3;
    private javax.swing.JLabel lblCatererInfo1;
    private javax.swing.JLabel lblCatererInfo2;
    private javax.swing.JLabel lblCatererInfo3;
    private javax.swing.JLabel lblDeliveryInfo1;
    private javax.swing.JLabel lblDeliveryInfo2;
    private javax.swing.JLabel lblDeliveryInfo3;
    private javax.swing.JLabel lblOrderInfo;
    private javax.swing.JLabel lblPayMethodsText;
    private javax.swing.JLabel lblPayMethodsValue;
    private javax.swing.JLabel lblPayText;
    private javax.swing.JLabel lblPrintOrderText;
    private javax.swing.JLabel lblRealAmount;
    private javax.swing.JLabel lblRealText;
    private javax.swing.JLabel lblSearchCouponText;
    private javax.swing.JLabel lblCouponAmountValue;
    private javax.swing.JLabel lblSearchMemberText;
    private javax.swing.JLabel lblSearchCatererText;
    private javax.swing.JLabel lblSearchDeliveryText;
    private javax.swing.JLabel lblShouldPayAmount;
    private javax.swing.JLabel lblShouldPayText;
    private javax.swing.JPanel leftPanel;
    private javax.swing.JPanel memberCouponsPanel;
    private javax.swing.JPanel memberInfoPanel;
    private javax.swing.JPanel catererInfoPanel;
    private javax.swing.JPanel deliveryInfoPanel;
    private javax.swing.JPanel memberPanel;
    private javax.swing.JPanel catererPanel;
    private javax.swing.JPanel deliveryPanel;
    private javax.swing.JPanel memberSearchPanel;
    private javax.swing.JPanel catererSearchPanel;
    private javax.swing.JPanel deliverySearchPanel;
    private javax.swing.JPanel numberPanel;
    private javax.swing.JPanel payBtnPanel;
    private javax.swing.JPanel payInfoPanel;
    private javax.swing.JPanel payTextPanel;
    private javax.swing.JPanel rightPanel;
    private javax.swing.JScrollPane scrollCouponButtonPane;
    private javax.swing.JScrollPane scrollDetailTable;
    private com.nortania.swing.JToggleButton switchClearTable;
    private com.nortania.swing.JToggleButton switchPack;
    private com.nortania.swing.JToggleButton switchPrintOrder;
    private javax.swing.JTextField txtPayAmount;
    private javax.swing.JTextField txtSearchCoupon;
    private javax.swing.JTextField txtSearchMember;
    private javax.swing.JTextField txtSearchCaterer;
    private javax.swing.JTextField txtSearchDelivery;

    // End of variables declaration//GEN-END:variables
}
