package com.nortania.acumen.dialog;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.CheckoutOrderItem;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MoneyCategoryEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.FoodNewChoosePanel;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JButton;
import com.nortania.swing.JButtonBuilder;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JRadioButton;
import com.nortania.swing.JToggleButton;
import com.nortania.swing.NumberPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * This file is one section of the settlement dialog class. It builds the
 * content panels and payment buttons, and runs the startup routine. The
 * members below are declared in the other sections and are used here:
 *
 *   private boolean loadOrderInfo(Integer orderId)
 *   private void initialization()
 *   private void bindListener()
 *   public void bindHotKey()
 *   private void updateOrderPanelInfo()
 *   class CheckoutInfo
 *   class PayOtherButtonAction implements ActionListener
 *   class PayButtonActionListener implements ActionListener
 *   public void memberShow(MemberInfoDto findMember)
 */
public class SettlementDialog extends JBaseDialog {

	/** icon directory */
	private static final String ICON_DIR = "/images/payment_button_logo/";
	/** screen height */
	private static int screenHeight = 800;
	/** width of each column panel */
	private static int panelWidth;
	/** standard button and row height */
	private static int btnHeight = 80;
	/** pay button height in caterer mode */
	private static int btnPayHeight = 141;
	private static Font LBL_FONT;
	private static Font TXT_FONT;
	private static Font yaheiBoldFont_20;

	/** column widths of the member information row */
	private static int memberInfo1;
	private static int memberInfo2;
	private static int memberInfo3;
	/**
	 * Size of the small search and clear buttons. Its width and height also size those columns in
	 * the info rows, so it must be set before contentPanel() runs; a null value throws where
	 * .width is first read.
	 */
	private static Dimension memberDimension;

	/** member search */
	private JButton btnMemberSearch;
	/** caterer search */
	private JButton btnCatererSearch;
	/** delivery search */
	private JButton btnDeliverySearch;
	private JButton btnMemberFace;
	private JButton btnCatererFace;
	private JButton btnDeliveryFace;
	private JButton btnCatererCard;

	/** face pay */
	private JButton btnFacePay;
	private JPanel contentPanel;
	/** left panel */
	private JPanel leftPanel;
	/** mid panel */
	private JPanel midPanel;
	/** payment button panel */
	private JPanel payBtnPanel;
	/** coupon panel */
	private JPanel couponPanel;
	/** member info panel */
	private JPanel memberPanel;
	/** caterer panel */
	private JPanel catererPanel;
	/** delivery panel */
	private JPanel deliveryPanel;

	/** member search panel */
	private JPanel memberSearchPanel;
	/** caterer search panel */
	private JPanel catererSearchPanel;
	/** delivery search panel */
	private JPanel deliverySearchPanel;

	/** member coupon panel */
	private JPanel memberCouponsPanel;

	/** checkout panel */
	private JPanel checkoutPanel;
	/** member search field */
	private JTextField txtSearchMember;
	/** caterer search field */
	private JTextField txtSearchCaterer;
	/** delivery search field */
	private JTextField txtSearchDelivery;

	/** number keypad */
	private JPanel numberPanel;
	private JLabel lblChangeAmount;
	/** paid amount input panel */
	private JPanel payTextPanel;
	/** payment summary panel */
	private JPanel payInfoPanel;
	private JTextField txtPayAmount;
	private JLabel lblRealAmount;
	private JLabel lblRealText;
	private JLabel lblShouldPayAmount;
	private JLabel lblShouldPayText;
	/** right panel */
	private JPanel rightPanel;
	/** buttons at the bottom of the panel */
	private JPanel checkoutBtnPanel;
	private JLabel lblPayMethodsText;
	private JLabel lblPayMethodsValue;
	private JLabel lblManualDiscountText;
	private JLabel lblManualDiscountValue;
	private JLabel lblManualRebateText;
	private JLabel lblManualRebateValue;
	/** Member information panel */
	private JPanel memberInfoPanel;
	/** caterer information panel */
	private JPanel catererInfoPanel;
	/** delivery information panel */
	private JPanel deliveryInfoPanel;
	private JButton btnMemberClear;
	private JButton btnCatererClear;
	private JButton btnDeliveryClear;
	private JLabel lblMemberInfo1;
	private JLabel lblMemberInfo2;
	private JLabel lblMemberInfo3;

	private JSeparator jSeparator4;

	private JLabel lblCatererInfo1;
	private JLabel lblCatererInfo2;
	private JLabel lblCatererInfo3;

	private JSeparator jSeparator5;

	private JLabel lblDeliveryInfo1;
	private JLabel lblDeliveryInfo2;
	private JLabel lblDeliveryInfo3;
	private JSeparator jSeparator6;

	/** coupon search panel */
	private JPanel couponSearchPanel;
	private JLabel lblSearchCouponText;
	private JLabel lblSearchMemberText;
	private JLabel lblSearchCatererText;
	private JLabel lblSearchDeliveryText;
	private JTextField txtSearchCoupon;
	private JButton btnCouponSearch;
	private JPanel couponInfoPanel;
	private JLabel lblCouponInfo;
	private JButton btnCouponClear;

	private JLabel lblCouponAmountValue;
	private JButton btnCouponClear2;
	/** member coupon previous page button */
	private JButton btnPrev;
	/** member coupon next page button */
	private JButton btnNext;

	private JScrollPane scrollCouponButtonPane;
	private JPanel couponsButtonPanel;
	private JRadioButton jRadioButton1;
	private JRadioButton jRadioButton2;
	private JRadioButton jRadioButton3;

	private JScrollPane scrollDetailTable;
	private JDataTable<CheckoutOrderItem> detailTable;
	/** Order information label */
	private JLabel lblOrderInfo;
	private JLabel lblDiscountInfo;
	private JLabel lblPayText;

	private JLabel lblClearTableText;
	private JLabel lblPackText;
	private JLabel lblPrintOrderText;
	private JToggleButton switchClearTable;
	private JToggleButton switchPrintOrder;
	private JToggleButton switchPack;
	private JButton btnCashPay;
	private JButton btnMemberPay;
	private JButton btnCatererPay;
	private JButton btnMemberPointPay;

	private JButton btnScanPay;
	private JButton btnUnionPay;
	private JButton btnAiliPay;
	private JButton btnWechatPay;
	private JButton btnOtherPay;
	private JButton btnCancel;
	private JButton btnReadyOrder;
	/** in arrears */
	private JButton btnArrearsPay;
	private JButton btnDeductionPay;
	private JButton btnCheckout;

	private Logger logger = LoggerFactory.getLogger(this.getClass());
	/**
	 * Id of the order to load; initComponents() passes it to loadOrderInfo().
	 */
	private Integer orderId;
	/** The order being checked out */
	private OrderEntity checkoutOrder;
	/** Checkout the item list data */
	private CheckoutInfo checkoutInfo;
	/** Pay button ActionListener */
	private PayButtonActionListener payButtonAction;
	/** Other pay button ActionListener */
	private PayOtherButtonAction payOtherButtonAction;

	/** Member phone number to search when the dialog opens */
	private String memberPhone;
	/** Whether to print the order */
	private static boolean isPrint = true;
	/**
	 * Evaluated once, when the class is initialized, so Session.getStoreSetting() must already be
	 * usable then. Being static, the value is shared by every dialog instance.
	 */
	private static boolean isClearTable = Session.getStoreSetting().isClearTable();

	// Swing - BEGIN

	@Override
	protected Component contentPanel() {
		// Builds the three columns: order details on the left, totals and pay buttons in the
		// middle, and the member, caterer, delivery and coupon rows above the amount field and
		// keypad on the right. checkCatererModel decides the pay button layout and which rows
		// show. checkoutInfo and checkoutOrder must be non-null here.
		contentPanel = new javax.swing.JPanel();
		leftPanel = new javax.swing.JPanel();
		lblOrderInfo = new JLabel();
		lblDiscountInfo = new JLabel();
		rightPanel = new javax.swing.JPanel();
		midPanel = new javax.swing.JPanel();
		payInfoPanel = new javax.swing.JPanel();
		JSeparator jSeparator1 = new javax.swing.JSeparator();
		lblShouldPayText = new javax.swing.JLabel();
		lblShouldPayAmount = new javax.swing.JLabel();
		lblRealText = new javax.swing.JLabel();
		lblRealAmount = new javax.swing.JLabel();
		JSeparator jSeparator2 = new javax.swing.JSeparator();
		JSeparator jSeparator3 = new javax.swing.JSeparator();
		lblPayMethodsText = new javax.swing.JLabel();
		lblPayMethodsValue = new javax.swing.JLabel();
		lblManualDiscountText = new javax.swing.JLabel();
		lblManualDiscountValue = new javax.swing.JLabel();
		lblManualRebateText = new javax.swing.JLabel();
		lblManualRebateValue = new javax.swing.JLabel();
		memberPanel = new javax.swing.JPanel();
		catererPanel = new javax.swing.JPanel();
		deliveryPanel = new JPanel();
		memberSearchPanel = new javax.swing.JPanel();
		catererSearchPanel = new javax.swing.JPanel();
		deliverySearchPanel = new javax.swing.JPanel();
		lblSearchMemberText = new javax.swing.JLabel();
		lblSearchCatererText = new javax.swing.JLabel();
		lblSearchDeliveryText = new javax.swing.JLabel();
		txtSearchMember = new javax.swing.JTextField();
		txtSearchCaterer = new javax.swing.JTextField();
		txtSearchDelivery = new javax.swing.JTextField();
		btnMemberSearch = new JButton();
		btnMemberFace = new JButton();
		btnCatererFace = new JButton();
		btnCatererCard = new JButton();
		btnCatererSearch = new JButton();
		btnDeliveryFace = new JButton();
		btnDeliverySearch = new JButton();
		memberInfoPanel = new javax.swing.JPanel();
		catererInfoPanel = new javax.swing.JPanel();
		deliveryInfoPanel = new javax.swing.JPanel();
		btnMemberClear = new JButton();
		btnCatererClear = new JButton();
		btnDeliveryClear = new JButton();
		lblMemberInfo1 = new javax.swing.JLabel();
		lblMemberInfo2 = new javax.swing.JLabel();
		lblMemberInfo3 = new javax.swing.JLabel();
		lblCatererInfo1 = new javax.swing.JLabel();
		lblCatererInfo2 = new javax.swing.JLabel();
		lblCatererInfo3 = new javax.swing.JLabel();
		lblDeliveryInfo1 = new javax.swing.JLabel();
		lblDeliveryInfo2 = new javax.swing.JLabel();
		lblDeliveryInfo3 = new javax.swing.JLabel();
		jSeparator4 = new javax.swing.JSeparator();
		jSeparator5 = new javax.swing.JSeparator();
		jSeparator6 = new javax.swing.JSeparator();
		couponPanel = new javax.swing.JPanel();
		couponSearchPanel = new javax.swing.JPanel();
		txtSearchCoupon = new javax.swing.JTextField();
		btnCouponSearch = new JButton();
		lblSearchCouponText = new javax.swing.JLabel();
		couponInfoPanel = new javax.swing.JPanel();
		lblCouponInfo = new javax.swing.JLabel();
		btnCouponClear = new JButton();

		memberCouponsPanel = new javax.swing.JPanel();
		btnPrev = new JButton();
		btnNext = new JButton();
		scrollCouponButtonPane = new javax.swing.JScrollPane();
		couponsButtonPanel = new javax.swing.JPanel();

		jRadioButton1 = new JRadioButton();
		jRadioButton2 = new JRadioButton();
		jRadioButton3 = new JRadioButton();
		btnMemberPointPay = new JButton();

		payBtnPanel = new javax.swing.JPanel();
		btnArrearsPay = new JButton();
		btnDeductionPay = new JButton();
		btnFacePay = new JButton();
		btnCancel = new JButton();
		lblClearTableText = new JLabel();
		lblPackText = new JLabel();
		lblPrintOrderText = new JLabel();
		switchClearTable = new JToggleButton(isClearTable, 80, 50);
		switchPrintOrder = new JToggleButton(isPrint, 80, 50);
		switchPack = new JToggleButton(false, 80, 50);
		checkoutPanel = new javax.swing.JPanel();
		payTextPanel = new javax.swing.JPanel();
		lblPayText = new javax.swing.JLabel();
		txtPayAmount = new javax.swing.JTextField();
		lblChangeAmount = new javax.swing.JLabel();
		checkoutBtnPanel = new javax.swing.JPanel();
		btnReadyOrder = new JButton();
		btnCheckout = new JButton();
		numberPanel = new NumberPanel(FontConfig.yaheiBoldFont_30);

		leftPanel.setLayout(new BorderLayout(0, 10));

		// The table's rows are checkoutInfo.items itself, so checkoutInfo must be loaded before
		// the table fetches data.
		detailTable = new JDataTable<CheckoutOrderItem>() {

			@Override
			public List<CheckoutOrderItem> getData(Map<String, Object> params) {
				return checkoutInfo.items;
			}

			@Override
			public String[] getRowData(CheckoutOrderItem item) {
				String foodName = item.getFoodName();
				// Rows whose optimum plan has type 16, or that carry a positive exchange quantity,
				// get an orange prefix before the food name. A null optimum plan falls through to
				// the exchange check only.
				if ((item.getOptimumPlan() != null && item.getOptimumPlan().getType() == 16)
						|| Utils.greaterZero(item.getExchangeQty())) {
					foodName = String.format(
							I18n.t("<html><span style=\"color:orange;padding-left:5px;\">兑-&nbsp;</span>%s</html>"),
							foodName);
				}
				// The amount column is the line amount minus its coupon amount, to two decimals.
				// For example, 25.00 with a 5.00 coupon shows "20.00". The coupon amount passes
				// through Utils.initValue first; getAmount() is used as is.
				return new String[] { foodName,
						Utils.toString(item.getQuantity()),
						item.getPriceText(),
						String.format(
								"%.2f",
								item.getAmount()
										.subtract(
												Utils.initValue(item
														.getCouponAmount()))
										.doubleValue()) };
			}

			@Override
			public String[] getColumnNames() {
				return new String[] { " 名称",
						I18n.t("数量"), I18n.t("单价"), I18n.t("金额") };
			}

			@Override
			protected int[] getColumnWidth() {
				// Only two widths are given, in the same order as getColumnPosition(): 165 for
				// column 0 and 65 for column 2.
				return new int[] { 165, 65 };
			}

			@Override
			protected int[] getColumnPosition() {
				return new int[] { 0, 2 };
			}

			@Override
			public void setData(List<CheckoutOrderItem> data) {
				super.setData(data);
			}

		};

		detailTable.setFont(FontConfig.baseFont_20);
		detailTable.setRowSelectionAllowed(false);
		detailTable.getTableHeader().setBackground(Color.WHITE);
		detailTable.getTableHeader().setBorder(App.Swing.BOMMON_BORDER);
		// The header height is btnHeight - 40, which is 40 with the default btnHeight of 80.
		detailTable.getTableHeader().setPreferredSize(
				new Dimension(panelWidth, btnHeight - 40));
		scrollDetailTable = detailTable.getJScrollPane();
		leftPanel.add(scrollDetailTable, BorderLayout.CENTER);

		lblOrderInfo.setBackground(Color.white);
		lblOrderInfo.setFont(yaheiBoldFont_20);
		// An empty print title falls back to a heading with a dash in place of the table name.
		String tableInfo = Utils.isEmpty(checkoutInfo.printTitle) ? "<h2>桌台:&nbsp;-</h2>"
				: String.format("<h2>%s</h2>", checkoutInfo.printTitle);
		// Header block with the table heading, the order code and the creation time formatted as
		// yyyy-MM-dd HH:mm.
		lblOrderInfo
				.setText(String
						.format(I18n.t("<html><div style=\"padding-left:5px;\">%s<p>单&nbsp;&nbsp;号: %s</p>") +
								"<p style=\"margin:5px 0\">开始时间: %s</p></div></html>",
								tableInfo,
								checkoutOrder.getOrderCode(),
								DateUtils.dateToDateStr(
										checkoutOrder.getCreateTime(),
										"yyyy-MM-dd HH:mm")));
		lblOrderInfo.setVerticalAlignment(SwingConstants.TOP);
		lblOrderInfo.setOpaque(true);
		// Height is btnHeight + 30, which is 110 with the default btnHeight.
		lblOrderInfo.setPreferredSize(new Dimension(panelWidth,
				btnHeight + 30));
		leftPanel.add(lblOrderInfo, BorderLayout.PAGE_START);

		lblDiscountInfo.setBackground(Color.white);
		lblDiscountInfo.setFont(yaheiBoldFont_20);
		lblDiscountInfo
				.setText(I18n.t("<html><table style=\"padding:3px\"><tr><td style=\"width:150px\">现金</td>") +
						I18n.t("<td>150.00</td></tr><tr><td style=\"width:150px\">支付宝</td>") +
						I18n.t("<td>100.00</td></tr><tr><td style=\"width:150px\">会员储值</td>") +
						I18n.t("<td>100.00</td></tr><tr><td style=\"width:150px\">现金</td>") +
						"<td>100.00</td></tr></table></html>");
		lblDiscountInfo.setOpaque(true);
		leftPanel.add(lblDiscountInfo, BorderLayout.PAGE_END);

		payInfoPanel.setBackground(Color.white);

		jSeparator1.setOrientation(SwingConstants.VERTICAL);
		lblShouldPayText.setFont(LBL_FONT);
		lblShouldPayText.setText(I18n.t("应付金额:"));
		lblShouldPayAmount.setFont(yaheiBoldFont_20);
		lblShouldPayAmount.setForeground(App.Swing.COMMON_ORANGE);
		lblShouldPayAmount.setText("0.0");
		lblRealText.setFont(LBL_FONT);
		lblRealText.setText(I18n.t("实收金额:"));
		lblRealAmount.setFont(yaheiBoldFont_20);
		lblRealAmount.setForeground(App.Swing.COMMON_ORANGE);
		lblRealAmount.setText("0.0");

		lblPayMethodsText
				.setText(I18n.t("<html><div><p style=\"padding-bottom:3px\">现金</p><p style=\"padding-bottom:3px\">现金</p>"
						+ "<p style=\"padding-bottom:3px\">现金</p><p style=\"padding-bottom:5px\">现金</p></div></html>"));
		lblPayMethodsText.setVerticalAlignment(SwingConstants.TOP);
		lblPayMethodsValue
				.setText("<html><div><p style=\"padding-bottom:3px\">0.0</p><p style=\"padding-bottom:3px\">0.0</p>"
						+ "<p style=\"padding-bottom:3px\">0.0</p><p style=\"padding-bottom:5px\">0.0</p></div></html>");
		lblPayMethodsValue.setVerticalAlignment(SwingConstants.TOP);

		lblManualDiscountText.setFont(LBL_FONT);
		lblManualDiscountText.setText(I18n.t("手动优惠:"));
		lblManualDiscountValue.setFont(yaheiBoldFont_20);
		lblManualDiscountValue.setForeground(App.Swing.COMMON_ORANGE);
		lblManualDiscountValue.setText("...");

		lblManualRebateText.setFont(LBL_FONT);
		lblManualRebateText.setText(I18n.t("手动折扣:"));
		lblManualRebateValue.setFont(yaheiBoldFont_20);
		lblManualRebateValue.setForeground(App.Swing.COMMON_ORANGE);
		lblManualRebateValue.setText("...");

		GroupLayout payInfoPanelLayout = new GroupLayout(payInfoPanel);
		payInfoPanel.setLayout(payInfoPanelLayout);
		// Each label and value column is panelWidth / 4 - 20 wide; with panelWidth 400 that is 80
		// px. Due amount and manual discount and rebate sit left of the vertical separator, and
		// received amount and pay methods sit right of it, with 18 px on both sides.
		payInfoPanelLayout.setHorizontalGroup(payInfoPanelLayout
				.createParallelGroup(Alignment.LEADING)
				.addGroup(
						payInfoPanelLayout
								.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										payInfoPanelLayout
												.createParallelGroup(
														Alignment.LEADING)
												.addGroup(
														payInfoPanelLayout
																.createSequentialGroup()
																.addGroup(
																		payInfoPanelLayout
																				.createParallelGroup(
																						Alignment.LEADING,
																						false)
																				.addComponent(
																						lblManualDiscountText,
																						GroupLayout.PREFERRED_SIZE,
																						panelWidth / 4 - 20,
																						GroupLayout.PREFERRED_SIZE)
																				.addComponent(
																						lblManualRebateText,
																						GroupLayout.PREFERRED_SIZE,
																						panelWidth / 4 - 20,
																						GroupLayout.PREFERRED_SIZE))
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addGroup(
																		payInfoPanelLayout
																				.createParallelGroup(
																						Alignment.LEADING,
																						false)
																				.addComponent(
																						lblManualDiscountValue,
																						GroupLayout.PREFERRED_SIZE,
																						panelWidth / 4 - 20,
																						GroupLayout.PREFERRED_SIZE)
																				.addComponent(
																						lblManualRebateValue,
																						GroupLayout.PREFERRED_SIZE,
																						panelWidth / 4 - 20,
																						GroupLayout.PREFERRED_SIZE)))
												.addGroup(
														payInfoPanelLayout
																.createParallelGroup(
																		Alignment.LEADING,
																		false)
																.addGroup(
																		payInfoPanelLayout
																				.createSequentialGroup()
																				.addComponent(
																						lblShouldPayText,
																						GroupLayout.PREFERRED_SIZE,
																						panelWidth / 4 - 20,
																						GroupLayout.PREFERRED_SIZE)
																				.addPreferredGap(
																						LayoutStyle.ComponentPlacement.UNRELATED)
																				.addComponent(
																						lblShouldPayAmount,
																						GroupLayout.PREFERRED_SIZE,
																						panelWidth / 4 - 20,
																						GroupLayout.PREFERRED_SIZE))
																.addComponent(
																		jSeparator2)))
								.addGap(18, 18, 18)
								.addComponent(jSeparator1,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addGap(18, 18, 18)
								.addGroup(
										payInfoPanelLayout
												.createParallelGroup(
														Alignment.LEADING)
												.addGroup(
														payInfoPanelLayout
																.createSequentialGroup()
																.addComponent(
																		lblRealText,
																		GroupLayout.PREFERRED_SIZE,
																		panelWidth / 4 - 20,
																		GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.UNRELATED)
																.addComponent(
																		lblRealAmount,
																		GroupLayout.PREFERRED_SIZE,
																		panelWidth / 4 - 20,
																		GroupLayout.PREFERRED_SIZE))
												.addComponent(jSeparator3)
												.addGroup(
														payInfoPanelLayout
																.createSequentialGroup()
																.addComponent(
																		lblPayMethodsText,
																		GroupLayout.PREFERRED_SIZE,
																		panelWidth / 4 - 20,
																		GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.UNRELATED)
																.addComponent(
																		lblPayMethodsValue,
																		GroupLayout.PREFERRED_SIZE,
																		panelWidth / 4 - 20,
																		GroupLayout.PREFERRED_SIZE)))
								.addContainerGap()));

		// The due and received rows are btnHeight tall, followed by 2 px separators. The pay
		// method list then runs beside the manual discount and rebate rows.
		payInfoPanelLayout
				.setVerticalGroup(payInfoPanelLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								payInfoPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												payInfoPanelLayout
														.createParallelGroup(
																Alignment.LEADING)
														.addComponent(
																jSeparator1)
														.addGroup(
																payInfoPanelLayout
																		.createSequentialGroup()
																		.addGroup(
																				payInfoPanelLayout
																						.createParallelGroup(
																								Alignment.LEADING,
																								false)
																						.addComponent(
																								lblShouldPayText,
																								GroupLayout.PREFERRED_SIZE,
																								btnHeight,
																								GroupLayout.PREFERRED_SIZE)
																						.addComponent(
																								lblShouldPayAmount,
																								GroupLayout.PREFERRED_SIZE,
																								btnHeight,
																								GroupLayout.PREFERRED_SIZE)
																						.addComponent(
																								lblRealText,
																								GroupLayout.PREFERRED_SIZE,
																								btnHeight,
																								GroupLayout.PREFERRED_SIZE)
																						.addComponent(
																								lblRealAmount,
																								GroupLayout.PREFERRED_SIZE,
																								btnHeight,
																								GroupLayout.PREFERRED_SIZE))
																		.addGroup(
																				payInfoPanelLayout
																						.createParallelGroup(
																								Alignment.LEADING)
																						.addComponent(
																								jSeparator2,
																								GroupLayout.PREFERRED_SIZE,
																								2,
																								GroupLayout.PREFERRED_SIZE)
																						.addComponent(
																								jSeparator3,
																								GroupLayout.PREFERRED_SIZE,
																								2,
																								GroupLayout.PREFERRED_SIZE))
																		.addGroup(
																				payInfoPanelLayout
																						.createParallelGroup(
																								Alignment.LEADING)
																						.addComponent(
																								lblPayMethodsText)
																						.addComponent(
																								lblPayMethodsValue)
																						.addGroup(
																								Alignment.TRAILING,
																								payInfoPanelLayout
																										.createSequentialGroup()
																										.addGroup(
																												payInfoPanelLayout
																														.createParallelGroup(
																																Alignment.BASELINE)
																														.addComponent(
																																lblManualDiscountText,
																																GroupLayout.PREFERRED_SIZE,
																																btnHeight,
																																GroupLayout.PREFERRED_SIZE)
																														.addComponent(
																																lblManualDiscountValue,
																																GroupLayout.PREFERRED_SIZE,
																																btnHeight,
																																GroupLayout.PREFERRED_SIZE))
																										.addGroup(
																												payInfoPanelLayout
																														.createParallelGroup(
																																Alignment.LEADING,
																																false)
																														.addComponent(
																																lblManualRebateValue,
																																GroupLayout.PREFERRED_SIZE,
																																btnHeight,
																																GroupLayout.PREFERRED_SIZE)
																														.addComponent(
																																lblManualRebateText,
																																GroupLayout.PREFERRED_SIZE,
																																btnHeight,
																																GroupLayout.PREFERRED_SIZE))))))
										.addContainerGap()));

		// Each of these three panels is a CardLayout, so only one card shows at a time.
		memberPanel.setLayout(new CardLayout());

		catererPanel.setLayout(new CardLayout());

		deliveryPanel.setLayout(new CardLayout());

		memberSearchPanel.setBackground(Color.white);
		memberSearchPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10,
				10));
		memberSearchPanel.setName("memberSearchPanel");
		memberSearchPanel.setLayout(new BorderLayout(10, 0));

		catererSearchPanel.setBackground(Color.white);
		catererSearchPanel.setBorder(BorderFactory.createEmptyBorder(10, 10,
				10, 10));
		catererSearchPanel.setName("catererSearchPanel");
		catererSearchPanel.setLayout(new BorderLayout(10, 0));

		deliverySearchPanel.setBackground(Color.white);
		deliverySearchPanel.setBorder(BorderFactory.createEmptyBorder(10, 10,
				10, 10));
		deliverySearchPanel.setName("deliverySearchPanel");
		deliverySearchPanel.setLayout(new BorderLayout(10, 0));

		lblSearchMemberText.setFont(LBL_FONT);
		lblSearchMemberText.setText(I18n.t("会员结算："));
		memberSearchPanel.add(lblSearchMemberText, BorderLayout.WEST);

		lblSearchCatererText.setFont(LBL_FONT);
		lblSearchCatererText.setText(I18n.t("养老助餐结算："));
		catererSearchPanel.add(lblSearchCatererText, BorderLayout.WEST);

		lblSearchDeliveryText.setFont(LBL_FONT);
		lblSearchDeliveryText.setText(I18n.t("带餐员信息："));
		deliverySearchPanel.add(lblSearchDeliveryText, BorderLayout.WEST);

		txtSearchMember.setFont(TXT_FONT);
		txtSearchMember.setBorder(App.Swing.EMPTY_BORDER);
		memberSearchPanel.add(txtSearchMember, BorderLayout.CENTER);

		txtSearchCaterer.setFont(TXT_FONT);
		txtSearchCaterer.setBorder(App.Swing.EMPTY_BORDER);
		catererSearchPanel.add(txtSearchCaterer, BorderLayout.CENTER);
		txtSearchCaterer.setEnabled(false);

		txtSearchDelivery.setFont(TXT_FONT);
		txtSearchDelivery.setBorder(App.Swing.EMPTY_BORDER);
		deliverySearchPanel.add(txtSearchDelivery, BorderLayout.CENTER);
		txtSearchDelivery.setEnabled(false);

		JPanel memberSearchBtnPanel = new JPanel();
		memberSearchBtnPanel.setBackground(Color.white);

		JPanel catererSearchBtnPanel = new JPanel();
		catererSearchBtnPanel.setBackground(Color.white);

		JPanel deliverySearchBtnPanel = new JPanel();
		deliverySearchBtnPanel.setBackground(Color.white);

		boolean checkCatererModel = ConfigProperties.checkCatererModel();

		Font memberFont = FontConfig.baseFont;
		Font memberBtnFont = FontConfig.baseFont_20;

		btnMemberSearch = JButtonBuilder.orangeButton2(I18n.t("查询"));
		btnMemberSearch.setFont(memberBtnFont);
		btnMemberSearch.setFocusable(false);
		btnMemberSearch.setHorizontalTextPosition(SwingConstants.CENTER);
		btnMemberSearch.setMargin(new Insets(2, 8, 2, 6));
		btnMemberSearch.setPreferredSize(memberDimension);
		memberSearchBtnPanel.add(btnMemberSearch);

		btnCatererSearch = JButtonBuilder.orangeButton2(I18n.t("身份证"));
		btnCatererSearch.setFont(memberBtnFont);
		btnCatererSearch.setFocusable(false);
		btnCatererSearch.setHorizontalTextPosition(SwingConstants.CENTER);
		btnCatererSearch.setMargin(new Insets(2, 8, 2, 6));
		btnCatererSearch.setPreferredSize(memberDimension);
		catererSearchBtnPanel.add(btnCatererSearch);

		btnDeliverySearch = JButtonBuilder.orangeButton2(I18n.t("身份证"));
		btnDeliverySearch.setFont(memberBtnFont);
		btnDeliverySearch.setFocusable(false);
		btnDeliverySearch.setHorizontalTextPosition(SwingConstants.CENTER);
		btnDeliverySearch.setMargin(new Insets(2, 8, 2, 6));
		btnDeliverySearch.setPreferredSize(memberDimension);
		deliverySearchBtnPanel.add(btnDeliverySearch);

		btnMemberFace = JButtonBuilder.orangeButton2(I18n.t("刷脸"));
		btnMemberFace.setFont(memberBtnFont);
		btnMemberFace.setFocusable(false);
		btnMemberFace.setHorizontalTextPosition(SwingConstants.CENTER);
		btnMemberFace.setMargin(new Insets(2, 8, 2, 6));
		btnMemberFace.setPreferredSize(memberDimension);
		// The member face button shows only when both the checkout member face setting and the
		// caterer local face setting are on.
		btnMemberFace.setVisible(ConfigProperties.getCheckoutMemberFace()
				&& ConfigProperties.getCatererLocalFace());
		memberSearchBtnPanel.add(btnMemberFace);
		memberSearchPanel.add(memberSearchBtnPanel, BorderLayout.EAST);

		btnCatererCard = JButtonBuilder.orangeButton2(I18n.t("刷卡"));
		btnCatererCard.setFont(memberBtnFont);
		btnCatererCard.setFocusable(false);
		btnCatererCard.setHorizontalTextPosition(SwingConstants.CENTER);
		btnCatererCard.setMargin(new Insets(2, 8, 2, 6));
		btnCatererCard.setPreferredSize(memberDimension);
		catererSearchBtnPanel.add(btnCatererCard);
		btnCatererCard.setVisible(false);

		btnCatererFace = JButtonBuilder.orangeButton2(I18n.t("刷脸"));
		btnCatererFace.setFont(memberBtnFont);
		btnCatererFace.setFocusable(false);
		btnCatererFace.setHorizontalTextPosition(SwingConstants.CENTER);
		btnCatererFace.setMargin(new Insets(2, 8, 2, 6));
		btnCatererFace.setPreferredSize(memberDimension);
		catererSearchBtnPanel.add(btnCatererFace);
		catererSearchPanel.add(catererSearchBtnPanel, BorderLayout.EAST);

		btnDeliveryFace = JButtonBuilder.orangeButton2(I18n.t("刷脸"));
		btnDeliveryFace.setFont(memberBtnFont);
		btnDeliveryFace.setFocusable(false);
		btnDeliveryFace.setHorizontalTextPosition(SwingConstants.CENTER);
		btnDeliveryFace.setMargin(new Insets(2, 8, 2, 6));
		btnDeliveryFace.setPreferredSize(memberDimension);
		deliverySearchBtnPanel.add(btnDeliveryFace);
		deliverySearchPanel.add(deliverySearchBtnPanel, BorderLayout.EAST);

		// CardLayout finds a card only by the key given here, which is the child's name. The names
		// set above must stay unique within each panel. The search card is added first, so it is
		// the one shown when the dialog opens.
		memberPanel.add(memberSearchPanel, memberSearchPanel.getName());
		catererPanel.add(catererSearchPanel, catererSearchPanel.getName());
		deliveryPanel.add(deliverySearchPanel, deliverySearchPanel.getName());

		memberInfoPanel.setBackground(Color.white);
		memberInfoPanel.setName("memberInfoPanel");
		catererInfoPanel.setBackground(Color.white);
		catererInfoPanel.setName("catererInfoPanel");
		deliveryInfoPanel.setBackground(Color.white);
		deliveryInfoPanel.setName("deliveryInfoPanel");

		btnMemberClear = JButtonBuilder.orangeButton2(I18n.t("清除"));
		btnMemberClear.setFont(memberBtnFont);
		btnMemberClear.setFocusPainted(false);
		btnMemberClear.setMargin(new Insets(2, 8, 2, 6));

		btnCatererClear = JButtonBuilder.orangeButton2(I18n.t("清除"));
		btnCatererClear.setFont(memberBtnFont);
		btnCatererClear.setFocusPainted(false);
		btnCatererClear.setMargin(new Insets(2, 8, 2, 6));

		btnDeliveryClear = JButtonBuilder.orangeButton2(I18n.t("清除"));
		btnDeliveryClear.setFont(memberBtnFont);
		btnDeliveryClear.setFocusPainted(false);
		btnDeliveryClear.setMargin(new Insets(2, 8, 2, 6));

		lblMemberInfo1.setFont(memberFont);
		// 会员账户信息
		lblMemberInfo1
				.setText(I18n.t("<html><p>会员：Zhang</p><p style=\"margin-top:5px;\">余额：999999.00</p></html>"));

		lblMemberInfo2.setFont(memberFont);
		lblMemberInfo2
				.setText(I18n.t("<html><p>卡号：1001</p><p style=\"margin-top:5px;\">积分：99999999</p></html>"));

		jSeparator4.setOrientation(SwingConstants.VERTICAL);

		lblMemberInfo3.setFont(memberFont);
		lblMemberInfo3.setHorizontalAlignment(SwingConstants.CENTER);
		lblMemberInfo3
				.setText(I18n.t("<html><p style=\"margin:3px 0\">会员折扣&nbsp;<span>95</span><span>%</span></p></html>"));
		lblMemberInfo3.setVerticalAlignment(SwingConstants.TOP);

		// 助餐账户信息
		lblCatererInfo1.setFont(memberFont);
		lblCatererInfo1
				.setText(I18n.t("<html><p>姓名：Zhang</p><p style=\"margin-top:5px;\">编号：1001</p></html>"));

		lblCatererInfo2.setFont(memberFont);
		lblCatererInfo2
				.setText(I18n.t("<html><p>证件：4403****234</p><p style=\"margin-top:5px;\">余额：99999</p></html>"));

		jSeparator5.setOrientation(SwingConstants.VERTICAL);

		lblCatererInfo3.setFont(memberFont);
		lblCatererInfo3.setHorizontalAlignment(SwingConstants.CENTER);
		lblCatererInfo3
				.setText(I18n.t("<html><p style=\"margin:3px 0\">折扣&nbsp;<span>95</span><span>%</span></p></html>"));
		lblCatererInfo3.setVerticalAlignment(SwingConstants.TOP);

		// 带餐员信息
		lblDeliveryInfo1.setFont(memberFont);
		lblDeliveryInfo1
				.setText(I18n.t("<html><p>姓名：Zhang</p><p style=\"margin-top:5px;\">编号：1001</p></html>"));

		lblDeliveryInfo2.setFont(memberFont);
		lblDeliveryInfo2
				.setText(I18n.t("<html><p>绑定助餐人：440305195001011234</p></html>"));

		jSeparator6.setOrientation(SwingConstants.VERTICAL);

		lblDeliveryInfo3.setFont(memberFont);
		lblDeliveryInfo3.setHorizontalAlignment(SwingConstants.CENTER);
		lblDeliveryInfo3
				.setText(I18n.t("<html><p style=\"margin:3px 0\">折扣&nbsp;<span>95</span><span>%</span></p></html>"));
		lblDeliveryInfo3.setVerticalAlignment(SwingConstants.TOP);

		GroupLayout memberInfoPanelLayout = new GroupLayout(memberInfoPanel);
		memberInfoPanel.setLayout(memberInfoPanelLayout);
		// -1 is GroupLayout.DEFAULT_SIZE: the separator keeps its own preferred width, fixed by
		// PREFERRED_SIZE on both sides.
		memberInfoPanelLayout.setHorizontalGroup(memberInfoPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						GroupLayout.Alignment.TRAILING,
						memberInfoPanelLayout
								.createSequentialGroup()
								.addContainerGap()
								.addComponent(lblMemberInfo1,
										GroupLayout.PREFERRED_SIZE,
										memberInfo1, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblMemberInfo2,
										GroupLayout.PREFERRED_SIZE,
										memberInfo2, GroupLayout.PREFERRED_SIZE)
								.addComponent(jSeparator4,
										GroupLayout.PREFERRED_SIZE, -1,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(lblMemberInfo3,
										GroupLayout.PREFERRED_SIZE,
										memberInfo3, GroupLayout.PREFERRED_SIZE)
								.addComponent(btnMemberClear,
										GroupLayout.PREFERRED_SIZE,
										memberDimension.width,
										GroupLayout.PREFERRED_SIZE)
								.addContainerGap()));
		memberInfoPanelLayout
				.setVerticalGroup(memberInfoPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								memberInfoPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												memberInfoPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																btnMemberClear,
																GroupLayout.PREFERRED_SIZE,
																memberDimension.height,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																lblMemberInfo1,
																GroupLayout.PREFERRED_SIZE,
																btnHeight,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																lblMemberInfo2,
																GroupLayout.PREFERRED_SIZE,
																btnHeight,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																jSeparator4)
														.addComponent(
																lblMemberInfo3,
																GroupLayout.PREFERRED_SIZE,
																btnHeight,
																GroupLayout.PREFERRED_SIZE))
										.addContainerGap()));

		// caterer - start

		GroupLayout catererInfoPanelLayout = new GroupLayout(catererInfoPanel);
		catererInfoPanel.setLayout(catererInfoPanelLayout);
		catererInfoPanelLayout.setHorizontalGroup(catererInfoPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						GroupLayout.Alignment.TRAILING,
						catererInfoPanelLayout
								.createSequentialGroup()
								.addContainerGap()
								.addComponent(lblCatererInfo1,
										GroupLayout.PREFERRED_SIZE,
										memberInfo1, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblCatererInfo2,
										GroupLayout.PREFERRED_SIZE,
										memberInfo2, GroupLayout.PREFERRED_SIZE)
								.addComponent(jSeparator5,
										GroupLayout.PREFERRED_SIZE, -1,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(lblCatererInfo3,
										GroupLayout.PREFERRED_SIZE,
										memberInfo3, GroupLayout.PREFERRED_SIZE)
								.addComponent(btnCatererClear,
										GroupLayout.PREFERRED_SIZE,
										memberDimension.width,
										GroupLayout.PREFERRED_SIZE)
								.addContainerGap()));
		catererInfoPanelLayout
				.setVerticalGroup(catererInfoPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								catererInfoPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												catererInfoPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																btnCatererClear,
																GroupLayout.PREFERRED_SIZE,
																memberDimension.height,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																lblCatererInfo1,
																GroupLayout.PREFERRED_SIZE,
																btnHeight,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																lblCatererInfo2,
																GroupLayout.PREFERRED_SIZE,
																btnHeight,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																jSeparator5)
														.addComponent(
																lblCatererInfo3,
																GroupLayout.PREFERRED_SIZE,
																btnHeight,
																GroupLayout.PREFERRED_SIZE))
										.addContainerGap()));

		// caterer - end

		// delivery - start

		GroupLayout deliveryInfoPanelLayout = new GroupLayout(deliveryInfoPanel);
		deliveryInfoPanel.setLayout(deliveryInfoPanelLayout);
		// The delivery row has no separator or third label, so its second label takes memberInfo2
		// + memberInfo3. That keeps the clear button close to where it sits in the member and
		// caterer rows.
		deliveryInfoPanelLayout.setHorizontalGroup(deliveryInfoPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						GroupLayout.Alignment.TRAILING,
						deliveryInfoPanelLayout
								.createSequentialGroup()
								.addContainerGap()
								.addComponent(lblDeliveryInfo1,
										GroupLayout.PREFERRED_SIZE,
										memberInfo1, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblDeliveryInfo2,
										GroupLayout.PREFERRED_SIZE,
										memberInfo2 + memberInfo3,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(btnDeliveryClear,
										GroupLayout.PREFERRED_SIZE,
										memberDimension.width,
										GroupLayout.PREFERRED_SIZE)
								.addContainerGap()));
		deliveryInfoPanelLayout.setVerticalGroup(deliveryInfoPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						deliveryInfoPanelLayout
								.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										deliveryInfoPanelLayout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING)
												.addComponent(
														btnDeliveryClear,
														GroupLayout.PREFERRED_SIZE,
														memberDimension.height,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(
														lblDeliveryInfo1,
														GroupLayout.PREFERRED_SIZE,
														btnHeight,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(
														lblDeliveryInfo2,
														GroupLayout.PREFERRED_SIZE,
														btnHeight,
														GroupLayout.PREFERRED_SIZE))
								.addContainerGap()));

		// delivery - end

		lblMemberInfo2.getAccessibleContext().setAccessibleName("");
		lblCatererInfo2.getAccessibleContext().setAccessibleName("");
		lblDeliveryInfo2.getAccessibleContext().setAccessibleName("");

		// The info cards come second, so each stays hidden until its panel is switched to it by
		// name.
		memberPanel.add(memberInfoPanel, memberInfoPanel.getName());
		catererPanel.add(catererInfoPanel, catererInfoPanel.getName());
		deliveryPanel.add(deliveryInfoPanel, deliveryInfoPanel.getName());

		// Three cards share this panel: coupon search (added first, so shown first), coupon info
		// and the member coupon list.
		couponPanel.setLayout(new CardLayout());

		couponSearchPanel.setBackground(Color.white);
		couponSearchPanel.setBorder(BorderFactory.createEmptyBorder(15, 10, 10,
				15));
		couponSearchPanel.setName("couponSearchPanel");
		couponSearchPanel.setLayout(new BorderLayout(10, 0));

		lblSearchCouponText.setFont(LBL_FONT);
		lblSearchCouponText.setText(I18n.t("优惠券码End: "));

		JPanel lblCouponPanel = new JPanel(new BorderLayout());
		lblCouponPanel.setBackground(Color.white);
		lblCouponPanel.add(lblSearchCouponText, BorderLayout.WEST);
		lblCouponAmountValue = new javax.swing.JLabel();
		lblCouponAmountValue.setFont(yaheiBoldFont_20);
		lblCouponAmountValue.setForeground(App.Swing.COMMON_ORANGE);
		lblCouponAmountValue.setText("...");
		lblCouponAmountValue.setVisible(false);
		lblCouponPanel.add(lblCouponAmountValue, BorderLayout.CENTER);

		btnCouponClear2 = JButtonBuilder.orangeButton2(I18n.t("清除"));
		btnCouponClear2.setVisible(false);
		btnCouponClear2.setFocusPainted(false);
		btnCouponClear2.setPreferredSize(memberDimension);
		btnCouponClear2.setMargin(new Insets(2, 8, 2, 6));
		lblCouponPanel.add(btnCouponClear2, BorderLayout.EAST);

		couponSearchPanel.add(lblCouponPanel, BorderLayout.WEST);

		txtSearchCoupon.setFont(TXT_FONT);
		txtSearchCoupon.setBorder(App.Swing.EMPTY_BORDER);
		couponSearchPanel.add(txtSearchCoupon, BorderLayout.CENTER);

		btnCouponSearch = JButtonBuilder.orangeButton2(I18n.t("查询"));
		btnCouponSearch.setFont(memberBtnFont);
		btnCouponSearch.setFocusable(false);
		btnCouponSearch.setMargin(new Insets(2, 8, 2, 6));
		btnCouponSearch.setPreferredSize(memberDimension);
		couponSearchPanel.add(btnCouponSearch, BorderLayout.EAST);

		couponPanel.add(couponSearchPanel, couponSearchPanel.getName());

		couponInfoPanel.setBackground(new Color(255, 255, 255));
		couponInfoPanel.setName("couponInfoPanel");

		lblCouponInfo
				.setText(I18n.t("<html>\n<table>\n<tr>\n<td style=\"width:150px\">优惠卷名称：六周年活动</td>\n<td>优惠卷类型：全部商品现金券</td>\n</tr>\n<tr>\n<td style=\"width:150px\">优惠金额：900</td>\n<td>过期时间：2018-08-06</td>\n</tr>\n</table></html>"));

		btnCouponClear = JButtonBuilder.orangeButton2(I18n.t("清除"));
		btnCouponClear.setFocusPainted(false);
		btnCouponClear.setPreferredSize(memberDimension);
		btnCouponClear.setMargin(new Insets(2, 8, 2, 6));

		GroupLayout couponInfoPanelLayout = new GroupLayout(couponInfoPanel);
		couponInfoPanel.setLayout(couponInfoPanelLayout);
		// The coupon text takes memberInfo1 + memberInfo2, the width of the first two member info
		// columns.
		couponInfoPanelLayout
				.setHorizontalGroup(couponInfoPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								couponInfoPanelLayout
										.createSequentialGroup()
										.addComponent(
												lblCouponInfo,
												GroupLayout.PREFERRED_SIZE,
												memberInfo1 + memberInfo2,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(
												btnCouponClear,
												GroupLayout.PREFERRED_SIZE,
												memberDimension.width,
												GroupLayout.PREFERRED_SIZE)
										.addContainerGap()));
		couponInfoPanelLayout
				.setVerticalGroup(couponInfoPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								couponInfoPanelLayout
										.createSequentialGroup()
										.addComponent(
												lblCouponInfo,
												GroupLayout.PREFERRED_SIZE,
												btnHeight,
												GroupLayout.PREFERRED_SIZE)
										.addGap(0, 0, Short.MAX_VALUE))
						.addGroup(
								GroupLayout.Alignment.TRAILING,
								couponInfoPanelLayout
										.createSequentialGroup()
										.addContainerGap(-1, Short.MAX_VALUE)
										.addComponent(
												btnCouponClear,
												GroupLayout.PREFERRED_SIZE,
												memberDimension.height,
												GroupLayout.PREFERRED_SIZE)
										.addContainerGap()));

		couponPanel.add(couponInfoPanel, couponInfoPanel.getName());

		memberCouponsPanel.setBackground(Color.white);
		memberCouponsPanel.setName("memberCouponsPanel");
		memberCouponsPanel.setLayout(new BorderLayout(10, 0));

		btnPrev = JButtonBuilder.whiteButton2("<", 15);
		memberCouponsPanel.add(btnPrev, BorderLayout.BEFORE_LINE_BEGINS);

		btnNext = JButtonBuilder.whiteButton2(">", 15);
		memberCouponsPanel.add(btnNext, BorderLayout.AFTER_LINE_ENDS);

		// 31 is ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER. With the vertical policy below,
		// this pane never shows a scroll bar.
		scrollCouponButtonPane.setHorizontalScrollBarPolicy(31);
		scrollCouponButtonPane
				.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

		couponsButtonPanel.setBackground(Color.white);
		// 0 is FlowLayout.LEFT: coupons line up from the left with 10 px horizontal and 6 px
		// vertical gaps.
		couponsButtonPanel.setLayout(new FlowLayout(0, 10, 6));

		jRadioButton1.setFont(memberFont);
		jRadioButton1
				.setText(I18n.t("<html><table><tr><td>名称：六周年活动</td><td>类型：全部商品现金券</td></tr>" +
						"<tr><td>优惠金额：900</td><td>过期时间：2018-08-06</td></tr></table><html>"));
		jRadioButton1.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		jRadioButton1.setHorizontalTextPosition(SwingConstants.LEFT);
		couponsButtonPanel.add(jRadioButton1);

		jRadioButton2.setFont(memberFont);
		jRadioButton2
				.setText(I18n.t("<html><table><tr><td>名称：六周年活动</td><td>类型：全部商品现金券</td></tr>" +
						"<tr><td>优惠金额：900</td><td>过期时间：2018-08-06</td></tr></table><html>"));
		jRadioButton2.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		jRadioButton2.setHorizontalTextPosition(SwingConstants.LEFT);
		couponsButtonPanel.add(jRadioButton2);

		jRadioButton3.setFont(memberFont);
		jRadioButton3
				.setText(I18n.t("<html><table><tr><td>名称：六周年活动</td><td>类型：全部商品现金券</td></tr>" +
						"<tr><td>优惠金额：900</td><td>过期时间：2018-08-06</td></tr></table><html>"));
		jRadioButton3.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		jRadioButton3.setHorizontalTextPosition(SwingConstants.LEFT);
		couponsButtonPanel.add(jRadioButton3);

		scrollCouponButtonPane.setViewportView(couponsButtonPanel);

		memberCouponsPanel.add(scrollCouponButtonPane, BorderLayout.CENTER);

		couponPanel.add(memberCouponsPanel, memberCouponsPanel.getName());

		btnCashPay = JButtonBuilder.whiteButton2(I18n.t("现金"), 15);
		btnCashPay.setFont(LBL_FONT);
		btnCashPay.setBackground(Color.WHITE);
		btnCashPay.setIcon(getBtnIcon("cash-32.png"));
		btnCashPay.setHorizontalAlignment(SwingConstants.LEFT);
		btnCashPay.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnCashPay.setIconTextGap(25);
		// The button name carries a payment id as text. Every pay button gets one, either fixed
		// here or taken from a configured money category id.
		btnCashPay.setName("0");

		btnMemberPay = JButtonBuilder.whiteButton2(I18n.t("会员F4"), 15);
		btnMemberPay.setBackground(Color.WHITE);
		btnMemberPay.setFont(LBL_FONT);
		btnMemberPay.setIcon(getBtnIcon("member-32.png"));
		btnMemberPay.setName("12");
		btnMemberPay.setIconTextGap(25);
		btnMemberPay.setHorizontalAlignment(SwingConstants.LEFT);
		btnMemberPay.setHorizontalTextPosition(SwingConstants.RIGHT);

		btnCatererPay = JButtonBuilder.whiteButton2(I18n.t("助餐储值"), 15);
		btnCatererPay.setBackground(Color.WHITE);
		btnCatererPay.setFont(LBL_FONT);
		btnCatererPay.setIcon(getBtnIcon("caterer-32.png"));
		btnCatererPay.setName("7");
		btnCatererPay.setIconTextGap(25);
		btnCatererPay.setHorizontalAlignment(SwingConstants.LEFT);
		btnCatererPay.setHorizontalTextPosition(SwingConstants.RIGHT);

		// The caterer stored-value button is visible only when Config.isWuxi and caterer mode are
		// both on.
		if (Config.isWuxi && checkCatererModel) {
			btnCatererPay.setVisible(true);
			btnFacePay.setVisible(false);
		} else {
			btnCatererPay.setVisible(false);
		}

		btnMemberPointPay.setText(I18n.t("积分"));
		btnMemberPointPay.setName("16");

		btnScanPay = JButtonBuilder.whiteButton2(I18n.t("扫码付"), 15);
		btnScanPay.setFont(LBL_FONT);
		btnScanPay.setBackground(Color.WHITE);
		btnScanPay.setIcon(getBtnIcon("scan-32.png"));
		btnScanPay.setHorizontalAlignment(SwingConstants.LEFT);
		btnScanPay.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnScanPay.setIconTextGap(25);
		btnScanPay.setName("4");

		btnUnionPay = JButtonBuilder.whiteButton2("", 15);
		btnUnionPay.setFont(LBL_FONT);
		btnUnionPay.setBackground(Color.WHITE);
		btnUnionPay.setHorizontalAlignment(SwingConstants.LEFT);
		btnUnionPay.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnUnionPay.setIconTextGap(25);

		// An F7 id above zero that resolves to a money category, outside caterer mode, turns this
		// button into that category: the id becomes its name, the category name its label, and
		// clicks go to payOtherButtonAction. Otherwise it keeps the fixed union pay name, icon and
		// payButtonAction, with a different label in caterer mode. selectById also runs for ids of
		// zero or less, but then its result is not used.
		Integer paymentF7 = ConfigProperties.getCheckoutPaymentF7();
		MoneyCategoryEntity moneyCategoryEntity7 = GetSqlite.getMoneyCategoryService()
				.selectById(paymentF7);
		if (paymentF7 > 0 && moneyCategoryEntity7 != null && !checkCatererModel) {

			btnUnionPay.setName(paymentF7.toString());
			btnUnionPay.setIcon(getBtnIcon("other-32.png"));
			btnUnionPay.setText(moneyCategoryEntity7.getName());
			// Each pay button gets exactly one of the two listeners, chosen by which branch ran.
			// Swing silently ignores a null listener, so payButtonAction and payOtherButtonAction
			// must already exist when the panels are built, or the button does nothing on click.
			btnUnionPay.addActionListener(payOtherButtonAction);

		} else {
			btnUnionPay.setName("1");
			btnUnionPay.setIcon(getBtnIcon("union-32.png"));
			btnUnionPay.setText(I18n.t("银联"));
			if (checkCatererModel) {
				btnUnionPay.setText(I18n.t("银行卡"));
			}
			btnUnionPay.addActionListener(payButtonAction);
		}

		btnAiliPay = JButtonBuilder.whiteButton2("", 15);
		btnAiliPay.setBackground(Color.WHITE);
		btnAiliPay.setFont(LBL_FONT);
		btnAiliPay.setHorizontalAlignment(SwingConstants.LEFT);
		btnAiliPay.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnAiliPay.setIconTextGap(25);

		// Same rule for F8, without the caterer-mode condition. In caterer mode this button is
		// hidden further down.
		Integer paymentF8 = ConfigProperties.getCheckoutPaymentF8();
		MoneyCategoryEntity moneyCategoryEntityF8 = GetSqlite.getMoneyCategoryService()
				.selectById(paymentF8);
		if (paymentF8 > 0 && moneyCategoryEntityF8 != null) {

			btnAiliPay.setName(paymentF8.toString());
			btnAiliPay.setIcon(getBtnIcon("other-32.png"));
			btnAiliPay.setText(moneyCategoryEntityF8.getName());
			btnAiliPay.addActionListener(payOtherButtonAction);

		} else {
			btnAiliPay.setIcon(getBtnIcon("aili-32.png"));
			btnAiliPay.setText("支付宝");
			btnAiliPay.setName("3");
			btnAiliPay.addActionListener(payButtonAction);
		}

		btnWechatPay = JButtonBuilder.whiteButton2("", 15);
		btnWechatPay.setBackground(Color.white);
		btnWechatPay.setFont(LBL_FONT);
		btnWechatPay.setHorizontalAlignment(SwingConstants.LEFT);
		btnWechatPay.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnWechatPay.setIconTextGap(25);

		// Same rule for F9 as for F8.
		Integer paymentF9 = ConfigProperties.getCheckoutPaymentF9();
		MoneyCategoryEntity moneyCategoryEntityF9 = GetSqlite.getMoneyCategoryService()
				.selectById(paymentF9);
		if (paymentF9 > 0 && moneyCategoryEntityF9 != null) {

			btnWechatPay.setName(paymentF9.toString());
			btnWechatPay.setIcon(getBtnIcon("other-32.png"));
			btnWechatPay.setText(moneyCategoryEntityF9.getName());
			btnWechatPay.addActionListener(payOtherButtonAction);

		} else {
			btnWechatPay.setIcon(getBtnIcon("weixin-32.png"));
			btnWechatPay.setText("微信");
			btnWechatPay.setName("2");
			btnWechatPay.addActionListener(payButtonAction);
		}

		btnOtherPay = JButtonBuilder.whiteButton2(I18n.t("其他"), 15);
		btnOtherPay.setBackground(Color.white);
		btnOtherPay.setIcon(getBtnIcon("other-32.png"));
		btnOtherPay.setFont(LBL_FONT);
		btnOtherPay.setHorizontalAlignment(SwingConstants.LEFT);
		btnOtherPay.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnOtherPay.setIconTextGap(25);
		btnOtherPay.setName("9");

		btnDeductionPay = JButtonBuilder.whiteButton2(I18n.t("免单"), 15);
		btnDeductionPay.setBackground(Color.white);
		btnDeductionPay.setFont(LBL_FONT);
		{
			btnFacePay = JButtonBuilder.whiteButton2("", 15);
			btnFacePay.setBackground(Color.white);
			btnFacePay.setFont(LBL_FONT);
			btnFacePay.setHorizontalAlignment(SwingConstants.LEFT);
			btnFacePay.setHorizontalTextPosition(SwingConstants.RIGHT);
			btnFacePay.setIconTextGap(25);
		}

		// Same rule for F12. With no usable F12 category, the button becomes the consume machine
		// button when that is open and caterer mode is off, and the face pay button otherwise.
		// Both of those use payButtonAction.
		Integer paymentF12 = ConfigProperties.getCheckoutPaymentF12();
		MoneyCategoryEntity moneyCategoryEntityF12 = GetSqlite.getMoneyCategoryService()
				.selectById(paymentF12);
		if (paymentF12 > 0 && moneyCategoryEntityF12 != null) {

			btnFacePay.setName(paymentF12.toString());
			btnFacePay.setIcon(getBtnIcon("other-pay.png"));
			btnFacePay.setText(moneyCategoryEntityF12.getName());
			btnFacePay.addActionListener(payOtherButtonAction);

		} else {
			Boolean machineOpen = ConfigProperties.consumeMachineOpen();
			if (machineOpen && !checkCatererModel) {
				btnFacePay.setText(I18n.t("消费机"));
				btnFacePay.setName("8");
				btnFacePay.setIcon(getBtnIcon("consume-32.png"));
			} else {
				btnFacePay.setText(I18n.t("刷脸付"));
				btnFacePay.setName("6");
				btnFacePay.setIcon(getBtnIcon("刷脸.png"));
			}

			btnFacePay.addActionListener(payButtonAction);
		}

		btnCancel = JButtonBuilder.whiteButton2(I18n.t("免单/作废"), 15);
		btnCancel.setBackground(Color.white);
		btnCancel.setFont(LBL_FONT);
		btnReadyOrder = JButtonBuilder.whiteButton2(I18n.t("预打单"), 15);
		btnReadyOrder.setBackground(Color.white);
		btnReadyOrder.setFont(LBL_FONT);
		lblClearTableText.setFont(LBL_FONT);
		lblClearTableText.setForeground(App.Swing.COMMON_GRAY);
		lblClearTableText.setText(I18n.t("清台:"));
		lblPackText.setFont(LBL_FONT);
		lblPackText.setForeground(App.Swing.COMMON_GRAY);
		lblPackText.setText(I18n.t("打包:"));
		lblPrintOrderText.setFont(LBL_FONT);
		lblPrintOrderText.setForeground(App.Swing.COMMON_GRAY);
		lblPrintOrderText.setText(I18n.t("打印:"));

		// Caterer mode hides the Alipay and WeChat buttons and the coupon row and shows the
		// caterer row; the delivery row keeps its visibility. Outside caterer mode the caterer and
		// delivery rows are hidden.
		if (checkCatererModel) {
			btnAiliPay.setVisible(false);
			btnWechatPay.setVisible(false);
			btnMemberPointPay.setVisible(false);
			btnArrearsPay.setVisible(false);
			couponPanel.setVisible(false);
			catererPanel.setVisible(true);
			// With Config.isNantong both ID card search buttons are hidden. Otherwise delivery
			// search always shows and caterer search follows the caterer ID card setting.
			if (Config.isNantong) {
				btnCatererSearch.setVisible(false);
				btnDeliverySearch.setVisible(false);
			} else {
				btnDeliverySearch.setVisible(true);
				btnCatererSearch.setVisible(ConfigProperties
						.getCatererCheckoutIdCard());
			}
		} else {
			catererPanel.setVisible(false);
			deliveryPanel.setVisible(false);
		}
		if (checkCatererModel) {
			GroupLayout payBtnPanelLayout = new GroupLayout(payBtnPanel);
			payBtnPanel.setLayout(payBtnPanelLayout);
			// Caterer layout: rows of btnPayHeight (141) for cash/scan, face or caterer stored
			// value/union, member/other and cancel/pre-print, then the switches row. btnFacePay
			// and btnCatererPay share one cell. btnCancel is half width for order type 0 and full
			// width otherwise, where btnReadyOrder is hidden; with panelWidth 400 that is 200 or
			// 400 px. Switch labels are 60 px wide and switches panelWidth / 4.
			payBtnPanelLayout
					.setHorizontalGroup(payBtnPanelLayout
							.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(
									payBtnPanelLayout
											.createSequentialGroup()
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	btnCashPay,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 2,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	btnScanPay,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 2,
																	GroupLayout.PREFERRED_SIZE)))
							.addGroup(
									payBtnPanelLayout
											.createSequentialGroup()
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	btnFacePay,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 2,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	btnCatererPay,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 2,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	btnUnionPay,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 2,
																	GroupLayout.PREFERRED_SIZE)))
							.addGroup(
									payBtnPanelLayout
											.createSequentialGroup()
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	btnMemberPay,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 2,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	btnOtherPay,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 2,
																	GroupLayout.PREFERRED_SIZE)))
							.addGroup(
									payBtnPanelLayout
											.createSequentialGroup()
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	btnCancel,
																	GroupLayout.PREFERRED_SIZE,
																	Utils.ZERO
																			.equals(checkoutOrder
																					.getOrderType()) ? panelWidth / 2
																			: panelWidth,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	btnReadyOrder,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 2,
																	GroupLayout.PREFERRED_SIZE)))
							.addGroup(
									payBtnPanelLayout
											.createSequentialGroup()
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	lblClearTableText,
																	GroupLayout.PREFERRED_SIZE,
																	60,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	switchClearTable,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 4,
																	GroupLayout.PREFERRED_SIZE))
											.addGap(5, 5, 5)
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	lblPrintOrderText,
																	GroupLayout.PREFERRED_SIZE,
																	60,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	switchPrintOrder,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 4,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	lblPackText,
																	GroupLayout.PREFERRED_SIZE,
																	60,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	switchPack,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 4,
																	GroupLayout.PREFERRED_SIZE))));

			payBtnPanelLayout
					.setVerticalGroup(payBtnPanelLayout
							.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(
									payBtnPanelLayout
											.createSequentialGroup()
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.BASELINE)
															.addComponent(
																	btnCashPay,
																	GroupLayout.PREFERRED_SIZE,
																	btnPayHeight,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	btnScanPay,
																	GroupLayout.PREFERRED_SIZE,
																	btnPayHeight,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.BASELINE)
															.addComponent(
																	btnFacePay,
																	GroupLayout.PREFERRED_SIZE,
																	btnPayHeight,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	btnCatererPay,
																	GroupLayout.PREFERRED_SIZE,
																	btnPayHeight,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	btnUnionPay,
																	GroupLayout.PREFERRED_SIZE,
																	btnPayHeight,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.BASELINE)
															.addComponent(
																	btnMemberPay,
																	GroupLayout.PREFERRED_SIZE,
																	btnPayHeight,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	btnOtherPay,
																	GroupLayout.PREFERRED_SIZE,
																	btnPayHeight,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.BASELINE)
															.addComponent(
																	btnCancel,
																	GroupLayout.PREFERRED_SIZE,
																	btnPayHeight,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	btnReadyOrder,
																	GroupLayout.PREFERRED_SIZE,
																	btnPayHeight,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.BASELINE)
															.addComponent(
																	lblClearTableText,
																	GroupLayout.PREFERRED_SIZE,
																	60,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	switchClearTable,
																	GroupLayout.PREFERRED_SIZE,
																	60,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	lblPackText,
																	GroupLayout.PREFERRED_SIZE,
																	60,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	switchPack,
																	GroupLayout.PREFERRED_SIZE,
																	60,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	lblPrintOrderText,
																	GroupLayout.PREFERRED_SIZE,
																	60,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	switchPrintOrder,
																	GroupLayout.PREFERRED_SIZE,
																	60,
																	GroupLayout.PREFERRED_SIZE))
											.addPreferredGap(
													LayoutStyle.ComponentPlacement.UNRELATED)));
		} else {
			GroupLayout payBtnPanelLayout = new GroupLayout(payBtnPanel);
			payBtnPanel.setLayout(payBtnPanelLayout);

			// Non-caterer layout: rows of btnHeight (80) for cash/scan, member/union,
			// WeChat/Alipay, face/other and pre-print/cancel, then the switches row. btnCancel
			// width follows the same order type rule as in the caterer layout.
			payBtnPanelLayout
					.setHorizontalGroup(payBtnPanelLayout
							.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(
									payBtnPanelLayout
											.createSequentialGroup()
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	btnCashPay,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 2,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	btnScanPay,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 2,
																	GroupLayout.PREFERRED_SIZE)))
							.addGroup(
									payBtnPanelLayout
											.createSequentialGroup()
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	btnMemberPay,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 2,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	btnUnionPay,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 2,
																	GroupLayout.PREFERRED_SIZE)))
							.addGroup(
									payBtnPanelLayout
											.createSequentialGroup()
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	btnWechatPay,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 2,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	btnAiliPay,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 2,
																	GroupLayout.PREFERRED_SIZE)))
							.addGroup(
									payBtnPanelLayout
											.createSequentialGroup()
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	btnFacePay,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 2,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	btnOtherPay,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 2,
																	GroupLayout.PREFERRED_SIZE)))
							.addGroup(
									payBtnPanelLayout
											.createSequentialGroup()
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	btnCancel,
																	GroupLayout.PREFERRED_SIZE,
																	Utils.ZERO
																			.equals(checkoutOrder
																					.getOrderType()) ? panelWidth / 2
																			: panelWidth,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	btnReadyOrder,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 2,
																	GroupLayout.PREFERRED_SIZE)))
							.addGroup(
									payBtnPanelLayout
											.createSequentialGroup()
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	lblClearTableText,
																	GroupLayout.PREFERRED_SIZE,
																	60,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	switchClearTable,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 4,
																	GroupLayout.PREFERRED_SIZE))
											.addGap(5, 5, 5)
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	lblPrintOrderText,
																	GroupLayout.PREFERRED_SIZE,
																	60,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	switchPrintOrder,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 4,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	lblPackText,
																	GroupLayout.PREFERRED_SIZE,
																	60,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	switchPack,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 4,
																	GroupLayout.PREFERRED_SIZE))));

			payBtnPanelLayout
					.setVerticalGroup(payBtnPanelLayout
							.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(
									payBtnPanelLayout
											.createSequentialGroup()
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.BASELINE)
															.addComponent(
																	btnCashPay,
																	GroupLayout.PREFERRED_SIZE,
																	btnHeight,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	btnScanPay,
																	GroupLayout.PREFERRED_SIZE,
																	btnHeight,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.BASELINE)
															.addComponent(
																	btnMemberPay,
																	GroupLayout.PREFERRED_SIZE,
																	btnHeight,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	btnUnionPay,
																	GroupLayout.PREFERRED_SIZE,
																	btnHeight,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.BASELINE)
															.addComponent(
																	btnAiliPay,
																	GroupLayout.PREFERRED_SIZE,
																	btnHeight,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	btnWechatPay,
																	GroupLayout.PREFERRED_SIZE,
																	btnHeight,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.BASELINE)
															.addComponent(
																	btnFacePay,
																	GroupLayout.PREFERRED_SIZE,
																	btnHeight,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	btnOtherPay,
																	GroupLayout.PREFERRED_SIZE,
																	btnHeight,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.BASELINE)
															.addComponent(
																	btnReadyOrder,
																	GroupLayout.PREFERRED_SIZE,
																	btnHeight,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	btnCancel,
																	GroupLayout.PREFERRED_SIZE,
																	btnHeight,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.BASELINE)
															.addComponent(
																	lblClearTableText,
																	GroupLayout.PREFERRED_SIZE,
																	60,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	switchClearTable,
																	GroupLayout.PREFERRED_SIZE,
																	60,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	lblPackText,
																	GroupLayout.PREFERRED_SIZE,
																	60,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	switchPack,
																	GroupLayout.PREFERRED_SIZE,
																	60,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	lblPrintOrderText,
																	GroupLayout.PREFERRED_SIZE,
																	60,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	switchPrintOrder,
																	GroupLayout.PREFERRED_SIZE,
																	60,
																	GroupLayout.PREFERRED_SIZE))
											.addPreferredGap(
													LayoutStyle.ComponentPlacement.UNRELATED)));
		}

		checkoutPanel.setLayout(new BorderLayout(0, 10));

		payTextPanel.setBackground(Color.white);
		payTextPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		// The amount row is btnHeight tall and spans the full column width.
		payTextPanel.setPreferredSize(new Dimension(panelWidth, btnHeight));
		payTextPanel.setLayout(new BorderLayout(10, 0));

		lblPayText.setFont(LBL_FONT);
		lblPayText.setText(I18n.t("实收"));
		payTextPanel.add(lblPayText, BorderLayout.WEST);
		txtPayAmount.setFont(TXT_FONT);
		txtPayAmount.setBorder(App.Swing.EMPTY_BORDER);
		payTextPanel.add(txtPayAmount, BorderLayout.CENTER);

		lblChangeAmount.setFont(LBL_FONT);
		lblChangeAmount
				.setText(I18n.t("<html><div>找零&nbsp;<span style=\"color:orange;font-weight:bold\">0</span><div></html>"));
		payTextPanel.add(lblChangeAmount, BorderLayout.EAST);
		checkoutPanel.add(payTextPanel, BorderLayout.PAGE_START);

		btnArrearsPay = JButtonBuilder.orangeButton2(I18n.t("挂账"));
		btnArrearsPay.setFont(FontConfig.yaheiBoldFont_30);

		btnCheckout = JButtonBuilder.greenButton2(I18n.t("结账Enter"));
		btnCheckout.setFont(FontConfig.yaheiBoldFont_30);

		GroupLayout checkoutBtnPanelLayout = new GroupLayout(checkoutBtnPanel);
		checkoutBtnPanel.setLayout(checkoutBtnPanelLayout);
		// btnArrearsPay is fixed at panelWidth / 2. btnCheckout may stretch, so it takes the rest
		// of the row, and all of it when btnArrearsPay is hidden.
		checkoutBtnPanelLayout.setHorizontalGroup(checkoutBtnPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
						checkoutBtnPanelLayout
								.createSequentialGroup()
								.addComponent(btnArrearsPay,
										GroupLayout.PREFERRED_SIZE,
										panelWidth / 2,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(btnCheckout,
										GroupLayout.DEFAULT_SIZE,
										panelWidth / 2,
										Short.MAX_VALUE)));
		// The flexible leading gap pushes both buttons to the bottom. Each is btnHeight + 20 tall,
		// which is 100 with the defaults.
		checkoutBtnPanelLayout.setVerticalGroup(checkoutBtnPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
						GroupLayout.Alignment.TRAILING,
						checkoutBtnPanelLayout
								.createSequentialGroup()
								.addGap(0, 0, Short.MAX_VALUE)
								.addGroup(
										checkoutBtnPanelLayout
												.createParallelGroup(
														GroupLayout.Alignment.BASELINE)
												.addComponent(
														btnCheckout,
														GroupLayout.PREFERRED_SIZE,
														btnHeight + 20,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(
														btnArrearsPay,
														GroupLayout.PREFERRED_SIZE,
														btnHeight + 20,
														GroupLayout.PREFERRED_SIZE))));

		checkoutPanel.add(checkoutBtnPanel, BorderLayout.PAGE_END);
		// The keypad takes the center, so it gets whatever height is left between the amount row
		// and the buttons.
		checkoutPanel.add(numberPanel, BorderLayout.CENTER);

		GroupLayout midPanelLayout = new GroupLayout(midPanel);
		midPanel.setLayout(midPanelLayout);
		// The totals panel and the pay button panel are both panelWidth wide.
		midPanelLayout.setHorizontalGroup(midPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						midPanelLayout
								.createSequentialGroup()
								.addGap(0, 0, 0)
								.addGroup(
										midPanelLayout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING)
												.addGroup(
														midPanelLayout
																.createSequentialGroup()
																.addComponent(
																		payBtnPanel,
																		GroupLayout.PREFERRED_SIZE,
																		panelWidth,
																		GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED))
												.addComponent(
														payInfoPanel,
														GroupLayout.PREFERRED_SIZE,
														panelWidth,
														GroupLayout.PREFERRED_SIZE))));

		// Totals sit above the pay buttons with an 8 px gap, and any spare height goes below them.
		midPanelLayout
				.setVerticalGroup(midPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								GroupLayout.Alignment.TRAILING,
								midPanelLayout
										.createSequentialGroup()
										.addComponent(
												payInfoPanel,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addGap(8, 8, 8)
										.addGroup(
												midPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																payBtnPanel,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addGap(0, 0, Short.MAX_VALUE)));

		GroupLayout rightPanelLayout = new GroupLayout(rightPanel);
		rightPanel.setLayout(rightPanelLayout);
		rightPanelLayout.setHorizontalGroup(rightPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						rightPanelLayout
								.createSequentialGroup()
								.addGap(0, 0, 0)
								.addGroup(
										rightPanelLayout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING)
												.addComponent(
														couponPanel,
														GroupLayout.PREFERRED_SIZE,
														panelWidth,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(
														memberPanel,
														GroupLayout.PREFERRED_SIZE,
														panelWidth,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(
														catererPanel,
														GroupLayout.PREFERRED_SIZE,
														panelWidth,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(
														deliveryPanel,
														GroupLayout.PREFERRED_SIZE,
														panelWidth,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(
														checkoutPanel,
														GroupLayout.PREFERRED_SIZE,
														panelWidth,
														GroupLayout.PREFERRED_SIZE))));
		// checkoutPanel's height is screenHeight minus the rows above it minus 40. Caterer mode
		// shows three btnHeight rows (member, caterer, delivery). Normal mode shows two (member,
		// coupon). That matches the 240 and 160 here: with screenHeight 800 the panel gets 800 -
		// 240 - 40 = 520 or 800 - 160 - 40 = 600. GroupLayout gives hidden panels no space.
		rightPanelLayout
				.setVerticalGroup(rightPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								GroupLayout.Alignment.TRAILING,
								rightPanelLayout
										.createSequentialGroup()
										.addComponent(memberPanel,
												GroupLayout.PREFERRED_SIZE,
												btnHeight,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(catererPanel,
												GroupLayout.PREFERRED_SIZE,
												btnHeight,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(deliveryPanel,
												GroupLayout.PREFERRED_SIZE,
												btnHeight,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(couponPanel,
												GroupLayout.PREFERRED_SIZE,
												btnHeight,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(
												checkoutPanel,
												GroupLayout.PREFERRED_SIZE,
												screenHeight
														- (checkCatererModel ? 240
																: 160) - 40,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addGap(0, 0, Short.MAX_VALUE)));

		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		// The flexible leading gap takes any extra width, so the three columns sit against the
		// right edge.
		contentPanelLayout
				.setHorizontalGroup(contentPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								contentPanelLayout
										.createSequentialGroup()
										.addContainerGap(-1, Short.MAX_VALUE)
										.addComponent(leftPanel,
												GroupLayout.PREFERRED_SIZE,
												panelWidth,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(midPanel,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(rightPanel,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addContainerGap()));

		// All three columns prefer screenHeight and may grow, so they always stay the same height.
		contentPanelLayout
				.setVerticalGroup(contentPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								contentPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												contentPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																rightPanel,
																GroupLayout.DEFAULT_SIZE,
																screenHeight,
																Short.MAX_VALUE)
														.addComponent(
																midPanel,
																GroupLayout.DEFAULT_SIZE,
																screenHeight,
																Short.MAX_VALUE)
														.addComponent(
																leftPanel,
																GroupLayout.DEFAULT_SIZE,
																screenHeight,
																Short.MAX_VALUE))
										.addContainerGap()));
		return contentPanel;
	}

	/**
	 * iconName is a bare file name, appended to ICON_DIR to form the resource path.
	 */
	private ImageIcon getBtnIcon(String iconName) {
		return Utils.getImageIcon(ICON_DIR.concat(iconName));
	}

	// Swing - END

	@Override
	protected void initComponents() {
		// Start and end of setup are logged at debug level to the millisecond, which times the
		// whole routine.
		logger.debug(String.format("Initialize control begin: %s",	DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
		// Everything below reads checkoutOrder and checkoutInfo, so the order is loaded first.
		// When loading fails, none of the setup runs and the dialog is closed instead.
		if (loadOrderInfo(orderId)) {
			// Runs before super.initComponents(). contentPanel() reads checkoutInfo,
			// checkoutOrder, panelWidth and memberDimension, and adds payButtonAction and
			// payOtherButtonAction to the pay buttons. Anything those need must be in place before
			// the panels are built.
			initialization();
			super.initComponents();
			setTitle(checkoutInfo.title);
			// 清台、挂账和预打单只对订单类型为 0 的订单显示，打包只对其他类型显示
			boolean isShow = Utils.ZERO.equals(checkoutOrder.getOrderType());
			switchClearTable.setVisible(isShow);
			lblClearTableText.setVisible(isShow);
			lblPackText.setVisible(!isShow);
			switchPack.setVisible(!isShow);
			btnArrearsPay.setVisible(isShow);
			btnReadyOrder.setVisible(isShow);
			// Listeners and hot keys are bound before the pre-filled member search below, because
			// doClick() only reaches listeners that are already attached.
			bindListener();
			bindHotKey();
			updateOrderPanelInfo();
			// Amount still owed is shouldAmount minus what is already paid; a null realPayAmount
			// counts as zero. Example: 120.00 due with 50.00 paid gives 70.00. shouldAmount itself
			// must not be null.
			BigDecimal payAmount = checkoutInfo.shouldAmount.subtract(checkoutInfo.realPayAmount == null ? BigDecimal.ZERO
									: checkoutInfo.realPayAmount);
			// A negative remainder (overpaid) leaves the field empty. Zero or more is shown as the
			// BigDecimal text, e.g. 70.00.
			txtPayAmount.setText(payAmount.compareTo(BigDecimal.ZERO) == -1 ? ""
					: String.valueOf(payAmount));
			// Selecting the prefilled amount lets the first keystroke replace it.
			txtPayAmount.selectAll();
			// A phone number handed in before opening is searched at once, through the same button
			// click the cashier would use.
			if (Utils.isNotEmpty(memberPhone)) {
				txtSearchMember.setText(memberPhone);
				btnMemberSearch.doClick();
			}
			if (FoodNewChoosePanel.isAntiCheckout) {// 反结账的事后要显示会员信息
				// A null member id counts as zero, and only ids above zero are looked up, so
				// orders without a member skip the lookup.
				Integer memberId = checkoutOrder.getMemberId() == null ? Utils.ZERO
						: checkoutOrder.getMemberId();
				if (memberId.compareTo(Utils.ZERO) == 1) {// 有会员
					MemberInfoDto memberById = MemberSynchronized
							.findMemberById(memberId);
					memberShow(memberById);
				}
			}
			// Focus is requested later on the event thread, after pack() below has run. A
			// component that is not yet displayable cannot take focus.
			SwingUtilities.invokeLater(() -> txtPayAmount.requestFocusInWindow());
			logger.debug(String.format("Initialize control end: %s", DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
			pack();
		} else {
			// Disposal is queued on the event thread rather than done here, so it runs after this
			// method and its caller have returned.
			SwingUtilities.invokeLater(() -> dispose());
		}
	}

	@Override
	public void pack() {
		super.pack();
	}

}
