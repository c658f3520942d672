package com.nortania.acumen.dialog;
import com.nortania.acumen.i18n.I18n;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JToggleButton;
import java.awt.Dimension;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/**
 * Checkout dialog for a single order, identified by orderId. It is marked deprecated, so the
 * compiler warns wherever it is used.
 */
@Deprecated
public class CheckoutDialogTest2 extends JBaseDialog {

	/**
	 * Boxed, so null is accepted; the constructor stores it without any check.
	 */
	private Integer orderId;

	private JPanel contentPanel;
	private JPanel numberPanel;

	public CheckoutDialogTest2(Integer orderId) {
		super(I18n.t("结帐"), 891, 783);
		// Stored before initComponents() so the id is already set while the components are being
		// built.
		this.orderId = orderId;
		// Caps the dialog at 1024 by 768. The requested height of 783 is larger than this cap, so
		// the two limits do not agree.
		setMaximumSize(new Dimension(1024, 768));
		initComponents();
	}

	private JDataTable<OrderItem> detailTable;

	// Start of variables declaration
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
	private JButton btnReadyOrder;
	private JButton btnScanPay;
	private JButton btnUnionPay;
	private JButton btnWechatPay;

	private JPanel basicPayBtnPanel;
	private JPanel checkoutBtnPanel;
	private JPanel couponInfoPanel;
	private JPanel couponPanel;
	private JPanel couponSearchPanel;
	private JPanel couponsButtonPanel;
	private JPanel leftPanel;
	private JPanel memberCouponsPanel;
	private JPanel memberInfoPanel;
	private JPanel memberPanel;
	private JPanel memberSearchPanel;
	private JPanel payBtnPanel;
	private JPanel payInfoPanel;
	private JPanel payTextPanel;
	private JPanel rightPanel;
	private JPanel checkoutPanel;

	private JScrollPane scrollCouponButtonPane;
	private JScrollPane scrollDetailTable;
	private JSeparator jSeparator4;

	private JLabel lblChangeAmount;
	private JLabel lblClearTableText;
	private JLabel lblCouponInfo;
	private JLabel lblDiscountInfo;
	private JLabel lblManualDiscountValue;
	private JLabel lblManualDiscountText;
	private JLabel lblManualRebateText;
	private JLabel lblManualRebateValue;
	private JLabel lblMemberInfo1;
	private JLabel lblMemberInfo2;
	private JLabel lblMemberInfo3;
	private JLabel lblOrderInfo;
	private JLabel lblPayMethodsText;
	private JLabel lblPayMethodsValue;
	private JLabel lblPayText;
	private JLabel lblPrintOrderText;
	private JLabel lblRealAmount;
	private JLabel lblRealText;
	private JLabel lblSearchCouponText;
	private JLabel lblSearchMemberText;
	private JLabel lblShouldPayAmount;
	private JLabel lblShouldPayText;

	private JRadioButton jRadioButton1;
	private JRadioButton jRadioButton2;
	private JRadioButton jRadioButton3;

	private JToggleButton switchClearTable;
	private JToggleButton switchPrintOrder;

	private JTextField txtPayAmount;
	private JTextField txtSearchCoupon;
	private JTextField txtSearchMember;
	// End of variables declaration

}
