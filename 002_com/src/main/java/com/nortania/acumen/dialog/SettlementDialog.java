package com.nortania.acumen.dialog;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.CheckoutOrderItem;
import com.nortania.acumen.i18n.I18n;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JButton;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JRadioButton;
import com.nortania.swing.JToggleButton;
import java.awt.Dimension;
import java.awt.Font;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/**
 * Checkout dialog for one order, fixed at 860 x 800 and placed at (65, 65). Sizes, fonts and
 * widths are static, so each new dialog overwrites the values every instance shares.
 */
public class SettlementDialog extends JBaseDialog {

	private Integer orderId;

	private static int screenWidth = 860;
	private static int screenHeight = 800;
	private static int locationX = 65;
	private static int locationY = 65;
	private static int panelWidth;
	private static int btnHeight = 80;
	private static int btnPayHeight = 141;

	private static Font LBL_FONT;
	private static Font TXT_FONT;
	private static Font yaheiBoldFont_20;
	private static String payamountFootSize;

	private static int memberInfo1;
	private static int memberInfo2;
	private static int memberInfo3;

	private static Dimension memberDimension;

	public SettlementDialog(Integer orderId) {
		super(I18n.t("结帐"), screenWidth, screenHeight);
		this.orderId = orderId;
		setLocation(locationX, locationY);
		// One third of the dialog width less 16: 860 / 3 = 286 by integer division, so 270.
		panelWidth = screenWidth / 3 - 16;
		// Smaller buttons and fonts for low screen heights
		if (screenHeight < 768) {
			btnHeight = 70;
			// On low screens the pay button is no taller than the other buttons.
			btnPayHeight = btnHeight;
			memberDimension = new Dimension(80,45);
			memberInfo1 = 130;
			memberInfo2 = 90;
			memberInfo3 = 100;
			// A CSS style fragment rather than a number, so it must keep the "font-size:Npx" form.
			payamountFootSize="font-size:14px";
			// Despite its name, yaheiBoldFont_20 holds the size-18 bold font here.
			yaheiBoldFont_20 = FontConfig.yaheiBoldFont_18;
			LBL_FONT = FontConfig.yaheiFont_18;
			TXT_FONT = FontConfig.baseFont_18;
		}else {
			memberDimension = new Dimension(100,50);
			memberInfo1 = 220;
			memberInfo2 = 115;
			memberInfo3 = 135;
			payamountFootSize="font-size:20px";
			yaheiBoldFont_20 = FontConfig.yaheiBoldFont_20;
			LBL_FONT = FontConfig.yaheiFont_24;
			TXT_FONT = FontConfig.baseFont_24;
		}
		// Called after every static size and font above is assigned, so the components it builds
		// see this screen's values.
		initComponents();
	}

	private JButton btnAiliPay;
	private JButton btnArrearsPay;
	private JButton btnCancel;
	private JButton btnCashPay;
	private JButton btnMemberPay;
	private JButton btnCatererPay;
	private JButton btnMemberPointPay;

	private JButton btnCheckout;
	private JButton btnCouponClear;
	private JButton btnCouponClear2;
	private JButton btnCouponSearch;

	private JButton btnDeductionPay;
	private JButton btnFacePay;
	private JButton btnMemberClear;
	private JButton btnCatererClear;
	private JButton btnDeliveryClear;
	private JButton btnMemberSearch;
	private JButton btnCatererSearch;
	private JButton btnDeliverySearch;
	private JButton btnMemberFace;
	private JButton btnCatererFace;
	private JButton btnDeliveryFace;
	private JButton btnCatererCard;
	private JButton btnNext;
	private JButton btnOtherPay;
	private JButton btnPrev;
	private JButton btnReadyOrder;
	private JButton btnScanPay;
	private JButton btnUnionPay;
	private JButton btnWechatPay;
	private JPanel checkoutBtnPanel;
	private JPanel checkoutPanel;
	private JPanel contentPanel;
	private JPanel couponInfoPanel;
	private JPanel couponPanel;
	private JPanel couponSearchPanel;
	private JPanel couponsButtonPanel;
	private JDataTable<CheckoutOrderItem> detailTable;
	private JRadioButton jRadioButton1;
	private JRadioButton jRadioButton2;
	private JRadioButton jRadioButton3;
	private JSeparator jSeparator4;
	private JSeparator jSeparator5;
	private JSeparator jSeparator6;
	private JLabel lblChangeAmount;
	private JLabel lblClearTableText;
	private JLabel lblPackText;
	private JLabel lblCouponInfo;
	private JLabel lblDiscountInfo;
	private JLabel lblManualDiscountText;
	private JLabel lblManualDiscountValue;
	private JLabel lblManualRebateText;
	private JLabel lblManualRebateValue;
	private JLabel lblMemberInfo1;
	private JLabel lblMemberInfo2;
	private JLabel lblMemberInfo3;
	private JLabel lblCatererInfo1;
	private JLabel lblCatererInfo2;
	private JLabel lblCatererInfo3;
	private JLabel lblDeliveryInfo1;
	private JLabel lblDeliveryInfo2;
	private JLabel lblDeliveryInfo3;
	private JLabel lblOrderInfo;
	private JLabel lblPayMethodsText;
	private JLabel lblPayMethodsValue;
	private JLabel lblPayText;
	private JLabel lblPrintOrderText;
	private JLabel lblRealAmount;
	private JLabel lblRealText;
	private JLabel lblSearchCouponText;
	private JLabel lblCouponAmountValue;
	private JLabel lblSearchMemberText;
	private JLabel lblSearchCatererText;
	private JLabel lblSearchDeliveryText;
	private JLabel lblShouldPayAmount;
	private JLabel lblShouldPayText;
	private JPanel leftPanel;
	private JPanel memberCouponsPanel;
	private JPanel memberInfoPanel;
	private JPanel catererInfoPanel;
	private JPanel deliveryInfoPanel;
	private JPanel memberPanel;
	private JPanel catererPanel;
	private JPanel deliveryPanel;
	private JPanel memberSearchPanel;
	private JPanel catererSearchPanel;
	private JPanel deliverySearchPanel;
	private JPanel numberPanel;
	private JPanel payBtnPanel;
	private JPanel payInfoPanel;
	private JPanel payTextPanel;
	private JPanel rightPanel;
	private JPanel midPanel;
	private JScrollPane scrollCouponButtonPane;
	private JScrollPane scrollDetailTable;
	private JToggleButton switchClearTable;
	private JToggleButton switchPack;
	private JToggleButton switchPrintOrder;
	private JTextField txtPayAmount;
	private JTextField txtSearchCoupon;
	private JTextField txtSearchMember;
	private JTextField txtSearchCaterer;
	private JTextField txtSearchDelivery;

}
