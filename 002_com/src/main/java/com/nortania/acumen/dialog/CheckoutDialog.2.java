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
import com.nortania.swing.JDataTable;
import com.nortania.swing.JToggleButton;
import com.nortania.swing.NumberPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CheckoutDialog extends JBaseDialog {

	private JPanel basicPayBtnPanel;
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

	private Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * This is the order id handed to loadOrderInfo when the dialog first loads.
	 */
	private Integer orderId;

	// 订单信息
	private OrderEntity checkoutOrder;
	// 结算信息
	private CheckoutInfo checkoutInfo;

	/**
	 * Used for buttons that keep a built-in code. contentPanel attaches this field as it is at
	 * that moment, so it must be assigned before contentPanel runs.
	 */
	private PayButtonActionListener payButtonAction;

	/**
	 * Used for buttons bound to a configured money category. It must be assigned before
	 * contentPanel runs, for the same reason as payButtonAction.
	 */
	private PayOtherButtonAction payOtherButtonAction;

	// 会员电话
	private String memberPhone;

	// 是否打印订单
	private static boolean isPrint = true;
	// 是否清台
	private static boolean isClearTable = Session.getStoreSetting().isClearTable();

	/**
	 * This method builds the whole dialog body and reads checkoutInfo and checkoutOrder directly,
	 * so both must be loaded before it runs. Every component field is created here, so code that
	 * touches those fields has to run after this method.
	 */
	@Override
	protected Component contentPanel() {

		contentPanel = new JPanel();
		leftPanel = new JPanel();
		lblOrderInfo = new JLabel();
		lblDiscountInfo = new JLabel();
		rightPanel = new JPanel();
		payInfoPanel = new JPanel();
		JSeparator jSeparator1 = new JSeparator();
		lblShouldPayText = new JLabel();
		lblShouldPayAmount = new JLabel();
		lblRealText = new JLabel();
		lblRealAmount = new JLabel();
		JSeparator jSeparator2 = new JSeparator();
		JSeparator jSeparator3 = new JSeparator();
		lblPayMethodsText = new JLabel();
		lblPayMethodsValue = new JLabel();
		lblManualDiscountText = new JLabel();
		lblManualDiscountValue = new JLabel();
		lblManualRebateText = new JLabel();
		lblManualRebateValue = new JLabel();
		memberPanel = new JPanel();
		catererPanel = new JPanel();
		deliveryPanel = new JPanel();
		memberSearchPanel = new JPanel();
		catererSearchPanel = new JPanel();
		deliverySearchPanel = new JPanel();
		lblSearchMemberText = new JLabel();
		lblSearchCatererText = new JLabel();
		lblSearchDeliveryText = new JLabel();
		txtSearchMember = new JTextField();
		txtSearchCaterer = new JTextField();
		txtSearchDelivery = new JTextField();
		btnMemberSearch = new JButton();
		btnCatererSearch = new JButton();
		btnDeliverySearch = new JButton();
		btnMemberFace = new JButton();
		btnCatererFace = new JButton();
		btnDeliveryFace = new JButton();
		memberInfoPanel = new JPanel();
		catererInfoPanel = new JPanel();
		deliveryInfoPanel = new JPanel();
		btnMemberClear = new JButton();
		btnCatererClear = new JButton();
		btnDeliveryClear = new JButton();
		lblMemberInfo1 = new JLabel();
		lblMemberInfo2 = new JLabel();
		lblMemberInfo3 = new JLabel();
		lblCatererInfo1 = new JLabel();
		lblCatererInfo2 = new JLabel();
		lblCatererInfo3 = new JLabel();
		lblDeliveryInfo1 = new JLabel();
		lblDeliveryInfo2 = new JLabel();
		lblDeliveryInfo3 = new JLabel();
		jSeparator4 = new JSeparator();
		jSeparator5 = new JSeparator();
		jSeparator6 = new JSeparator();
		couponPanel = new JPanel();
		couponSearchPanel = new JPanel();
		lblSearchCouponText = new JLabel();
		txtSearchCoupon = new JTextField();
		btnCouponSearch = new JButton();
		couponInfoPanel = new JPanel();
		lblCouponInfo = new JLabel();
		btnCouponClear = new JButton();
		memberCouponsPanel = new JPanel();
		btnPrev = new JButton();
		btnNext = new JButton();
		scrollCouponButtonPane = new JScrollPane();
		couponsButtonPanel = new JPanel();
		jRadioButton1 = new com.nortania.swing.JRadioButton();
		jRadioButton2 = new com.nortania.swing.JRadioButton();
		jRadioButton3 = new com.nortania.swing.JRadioButton();
		basicPayBtnPanel = new JPanel();
		btnCashPay = new JButton();
		btnMemberPay = new JButton();
		btnCatererPay = new JButton();
		btnMemberPointPay = new JButton();
		btnScanPay = new JButton();
		btnUnionPay = new JButton();
		payBtnPanel = new JPanel();
		btnAiliPay = new JButton();
		btnWechatPay = new JButton();
		btnOtherPay = new JButton();
		btnArrearsPay = new JButton();
		btnDeductionPay = new JButton();
		btnFacePay = new JButton();
		btnCancel = new JButton();
		lblClearTableText = new JLabel();
		lblPackText = new JLabel();
		lblPrintOrderText = new JLabel();
		// switchClearTable starts from the static isClearTable, which is read from the store
		// setting once, when the class is initialized. switchPrintOrder starts from the static
		// isPrint. Because both are static, every CheckoutDialog shares the same values.
		switchClearTable = new JToggleButton(isClearTable);
		switchPrintOrder = new JToggleButton(isPrint);
		switchPack = new JToggleButton();
		checkoutPanel = new JPanel();
		payTextPanel = new JPanel();
		lblPayText = new JLabel();
		txtPayAmount = new JTextField();
		lblChangeAmount = new JLabel();
		checkoutBtnPanel = new JPanel();
		btnReadyOrder = new JButton();
		btnCheckout = new JButton();
		numberPanel = new NumberPanel();

	    leftPanel.setLayout(new BorderLayout(0, 10));

		detailTable = new JDataTable<CheckoutOrderItem>() {

			@Override
			public List<CheckoutOrderItem> getData(final Map<String, Object> params) {
				// params is ignored; the table always shows checkoutInfo.items, so checkoutInfo
				// must be set before the table loads data.
				return checkoutInfo.items;
			}

			@Override
			public String[] getRowData(final CheckoutOrderItem item) {
				// A row gets the orange prefix when its optimum plan has type 16 or its exchange
				// quantity is above zero. The translated template is the format string and
				// foodName is only an argument, so a '%' inside a food name prints as is.
				String foodName = item.getFoodName();
				if ((item.getOptimumPlan() != null && item.getOptimumPlan().getType() == 16)
						|| Utils.greaterZero(item.getExchangeQty())) {
					foodName = String.format(I18n.t("<html><span style=\"color:orange;padding-left:5px;\">兑-&nbsp;</span>%s</html>"), foodName);
				}
				// The amount column is the line amount minus its coupon amount (after
				// Utils.initValue), printed with two decimals through a double. For example, 30.00
				// with a 5.00 coupon shows "25.00", and 12.5 with no coupon shows "12.50".
				// getAmount must not be null.
				return new String[] { foodName, Utils.toString(item.getQuantity()), item.getPriceText(),
						String.format("%.2f", item.getAmount().subtract(Utils.initValue(item.getCouponAmount())).doubleValue()) };
			}

			@Override
			public String[] getColumnNames() {
				return new String[] { " 名称", I18n.t("数量"), I18n.t("单价"), I18n.t("金额") };
			}

			@Override
			protected int[] getColumnWidth() {
				return new int[] { 125, 45, 85 };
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
		detailTable.setFont(App.Swing.COMMON_FONT);
		detailTable.setRowSelectionAllowed(false);
		detailTable.getTableHeader().setBackground(Color.WHITE);
		detailTable.getTableHeader().setBorder(App.Swing.BOMMON_BORDER);
		// The maximum size is capped at the table's preferred size at build time, so later rows do
		// not raise that cap.
		detailTable.setMaximumSize(detailTable.getPreferredSize());
		scrollDetailTable = detailTable.getJScrollPane();
		leftPanel.add(scrollDetailTable, BorderLayout.CENTER);

		lblOrderInfo.setBackground(Color.white);
		lblOrderInfo.setFont(FontConfig.baseFont_13);
		// An empty printTitle shows a dash after the table label. Otherwise the title itself
		// becomes the heading; for example, "A1" gives <h2>A1</h2>.
		String tableInfo = Utils.isEmpty(checkoutInfo.printTitle) ? "<h2>桌台:&nbsp;-</h2>"
				: String.format("<h2>%s</h2>", checkoutInfo.printTitle);
		// checkoutOrder must be loaded here: its code and creation time are read, and the time is
		// formatted as "yyyy-MM-dd HH:mm".
		lblOrderInfo.setText(String.format(I18n.t("<html><div style=\"padding-left:10px;\">%s<p>单号: %s</p><p style=\"margin:7px 0\">开始时间: %s</p></div></html>"), tableInfo,
				checkoutOrder.getOrderCode(), DateUtils.dateToDateStr(checkoutOrder.getCreateTime(), "yyyy-MM-dd HH:mm")));
		lblOrderInfo.setVerticalAlignment(SwingConstants.TOP);
		lblOrderInfo.setOpaque(true);
		leftPanel.add(lblOrderInfo, BorderLayout.PAGE_START);

		lblDiscountInfo.setBackground(Color.white);
		lblDiscountInfo.setFont(FontConfig.baseFont_13);
		lblDiscountInfo.setText(I18n.t("<html><table style=\"padding:3px\"><tr><td style=\"width:150px\">现金</td><td>150.00</td></tr><tr><td style=\"width:150px\">支付宝</td><td>100.00</td></tr><tr><td style=\"width:150px\">会员储值</td><td>100.00</td></tr><tr><td style=\"width:150px\">现金</td><td>100.00</td></tr></table></html>"));
		lblDiscountInfo.setOpaque(true);
		leftPanel.add(lblDiscountInfo, BorderLayout.PAGE_END);

		payInfoPanel.setBackground(Color.white);

		jSeparator1.setOrientation(SwingConstants.VERTICAL);

		lblShouldPayText.setFont(ComponentProp.LBL_FONT);
		lblShouldPayText.setText(I18n.t("应付金额:"));

		lblShouldPayAmount.setFont(FontConfig.yaheiBoldFont_16);
		lblShouldPayAmount.setForeground(App.Swing.COMMON_ORANGE);
		lblShouldPayAmount.setText("0.0");

		lblRealText.setFont(ComponentProp.LBL_FONT);
		lblRealText.setText(I18n.t("实收金额:"));

		lblRealAmount.setFont(FontConfig.yaheiBoldFont_16);
		lblRealAmount.setForeground(App.Swing.COMMON_ORANGE);
		lblRealAmount.setText("0.0");

		lblPayMethodsText.setText(I18n.t("<html><div><p style=\"padding-bottom:3px\">现金</p><p style=\"padding-bottom:3px\">现金</p><p style=\"padding-bottom:3px\">现金</p><p style=\"padding-bottom:5px\">现金</p></div></html>"));
		lblPayMethodsText.setVerticalAlignment(SwingConstants.TOP);
		lblPayMethodsValue.setText("<html><div><p style=\"padding-bottom:3px\">0.0</p><p style=\"padding-bottom:3px\">0.0</p><p style=\"padding-bottom:3px\">0.0</p><p style=\"padding-bottom:5px\">0.0</p></div></html>");
		lblPayMethodsValue.setVerticalAlignment(SwingConstants.TOP);

		lblManualDiscountText.setFont(ComponentProp.LBL_FONT);
		lblManualDiscountText.setText(I18n.t("手动优惠F2:"));

		lblManualDiscountValue.setFont(FontConfig.yaheiBoldFont_16);
		lblManualDiscountValue.setForeground(App.Swing.COMMON_ORANGE);
		lblManualDiscountValue.setText("...");

		lblManualRebateText.setFont(ComponentProp.LBL_FONT);
		lblManualRebateText.setText(I18n.t("手动折扣F3:"));

		lblManualRebateValue.setFont(FontConfig.yaheiBoldFont_16);
		lblManualRebateValue.setForeground(App.Swing.COMMON_ORANGE);
		lblManualRebateValue.setText("...");

		GroupLayout payInfoPanelLayout = new GroupLayout(payInfoPanel);
		payInfoPanel.setLayout(payInfoPanelLayout);
		payInfoPanelLayout.setHorizontalGroup(
			payInfoPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(payInfoPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(payInfoPanelLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(payInfoPanelLayout.createSequentialGroup()
							.addGroup(payInfoPanelLayout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(lblManualDiscountText, GroupLayout.DEFAULT_SIZE, 114, Short.MAX_VALUE)
								.addComponent(lblManualRebateText, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(payInfoPanelLayout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(lblManualDiscountValue, GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE)
								.addComponent(lblManualRebateValue, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)))
						.addGroup(payInfoPanelLayout.createParallelGroup(Alignment.LEADING, false)
							.addGroup(payInfoPanelLayout.createSequentialGroup()
								.addComponent(lblShouldPayText, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addComponent(lblShouldPayAmount, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))
							.addComponent(jSeparator2)))
					.addGap(18, 18, 18)
					.addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					.addGroup(payInfoPanelLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(payInfoPanelLayout.createSequentialGroup()
							.addComponent(lblRealText, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(lblRealAmount, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))
						.addComponent(jSeparator3)
						.addGroup(payInfoPanelLayout.createSequentialGroup()
							.addComponent(lblPayMethodsText, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(lblPayMethodsValue, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)))
					.addContainerGap())
		);
		payInfoPanelLayout.setVerticalGroup(
			payInfoPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(payInfoPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(payInfoPanelLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(jSeparator1)
						.addGroup(payInfoPanelLayout.createSequentialGroup()
							.addGroup(payInfoPanelLayout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(lblShouldPayText, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
								.addComponent(lblShouldPayAmount, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
								.addComponent(lblRealText, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
								.addComponent(lblRealAmount, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(payInfoPanelLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
								.addComponent(jSeparator3, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE))
							.addGroup(payInfoPanelLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(lblPayMethodsText)
								.addComponent(lblPayMethodsValue)
								.addGroup(Alignment.TRAILING, payInfoPanelLayout.createSequentialGroup()
									.addGroup(payInfoPanelLayout.createParallelGroup(Alignment.BASELINE)
										.addComponent(lblManualDiscountText, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
										.addComponent(lblManualDiscountValue, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE))
									.addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addGroup(payInfoPanelLayout.createParallelGroup(Alignment.LEADING, false)
										.addComponent(lblManualRebateValue, GroupLayout.DEFAULT_SIZE, 33, Short.MAX_VALUE)
										.addComponent(lblManualRebateText, GroupLayout.DEFAULT_SIZE, 33, Short.MAX_VALUE))))))
					.addContainerGap())
		);

		// The member, caterer and delivery rows are CardLayouts keyed by each card's component
		// name. The search card is added first, so it is the one shown at start.
		memberPanel.setLayout(new CardLayout());

		catererPanel.setLayout(new CardLayout());

		deliveryPanel.setLayout(new CardLayout());

		memberSearchPanel.setBackground(Color.white);
		memberSearchPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		memberSearchPanel.setName("memberSearchPanel");
		memberSearchPanel.setLayout(new BorderLayout(10, 0));

		catererSearchPanel.setBackground(Color.white);
		catererSearchPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		catererSearchPanel.setName("catererSearchPanel");
		catererSearchPanel.setLayout(new BorderLayout(10, 0));

		deliverySearchPanel.setBackground(Color.white);
		deliverySearchPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		deliverySearchPanel.setName("deliverySearchPanel");
		deliverySearchPanel.setLayout(new BorderLayout(10, 0));

		lblSearchMemberText.setFont(ComponentProp.LBL_FONT);
		lblSearchMemberText.setText(I18n.t("会员手机号/卡号F4："));
		memberSearchPanel.add(lblSearchMemberText, BorderLayout.WEST);

		lblSearchCatererText.setFont(ComponentProp.LBL_FONT);
		lblSearchCatererText.setText(I18n.t("养老助餐结算："));
		catererSearchPanel.add(lblSearchCatererText, BorderLayout.WEST);

		lblSearchDeliveryText.setFont(ComponentProp.LBL_FONT);
		lblSearchDeliveryText.setText(I18n.t("带餐员信息："));
		deliverySearchPanel.add(lblSearchDeliveryText, BorderLayout.WEST);

		txtSearchMember.setFont(ComponentProp.TXT_FONT);
		txtSearchMember.setBorder(App.Swing.EMPTY_BORDER);
		memberSearchPanel.add(txtSearchMember, BorderLayout.CENTER);

		txtSearchCaterer.setFont(ComponentProp.TXT_FONT);
		txtSearchCaterer.setBorder(App.Swing.EMPTY_BORDER);
		catererSearchPanel.add(txtSearchCaterer, BorderLayout.CENTER);
		// The caterer and delivery text fields start disabled, unlike txtSearchMember.
		txtSearchCaterer.setEnabled(false);

		txtSearchDelivery.setFont(ComponentProp.TXT_FONT);
		txtSearchDelivery.setBorder(App.Swing.EMPTY_BORDER);
		deliverySearchPanel.add(txtSearchDelivery, BorderLayout.CENTER);
		txtSearchDelivery.setEnabled(false);

		JPanel memberSearchBtnPanel = new JPanel();
		memberSearchBtnPanel.setBackground(Color.white);
		JPanel catererSearchBtnPanel = new JPanel();
		catererSearchBtnPanel.setBackground(Color.white);
		JPanel deliverySearchBtnPanel = new JPanel();
		deliverySearchBtnPanel.setBackground(Color.white);
		Dimension memberDimension = new Dimension(80, 40);
		Font memberFont = FontConfig.baseFont_14;
		Font memberBtnFont = FontConfig.baseFont_18;

		btnMemberSearch.setBackground(App.Swing.COMMON_ORANGE);
		btnMemberSearch.setForeground(Color.white);
		btnMemberSearch.setText(I18n.t("查询/刷卡"));
		btnMemberSearch.setFont(memberBtnFont);
		btnMemberSearch.setFocusable(false);
		btnMemberSearch.setHorizontalTextPosition(SwingConstants.CENTER);
		btnMemberSearch.setMargin(new Insets(2, 8, 2, 6));
		btnMemberSearch.setPreferredSize(new Dimension(100, 40));
		memberSearchBtnPanel.add(btnMemberSearch);

		btnCatererSearch.setBackground(App.Swing.COMMON_ORANGE);
		btnCatererSearch.setForeground(Color.white);

		// The same getCatererRechargeShow flag chooses the text for both the caterer and the
		// delivery search buttons.
		if (ConfigProperties.getCatererRechargeShow()) {
			btnCatererSearch.setText(I18n.t("查询/刷卡"));
		} else {
			btnCatererSearch.setText(I18n.t("身份证"));
		}

		btnCatererSearch.setFont(memberBtnFont);
		btnCatererSearch.setFocusable(false);
		btnCatererSearch.setHorizontalTextPosition(SwingConstants.CENTER);
		btnCatererSearch.setMargin(new Insets(2, 8, 2, 6));
		btnCatererSearch.setPreferredSize(new Dimension(100, 40));
		catererSearchBtnPanel.add(btnCatererSearch);

		btnDeliverySearch.setBackground(App.Swing.COMMON_ORANGE);
		btnDeliverySearch.setForeground(Color.white);

		if (ConfigProperties.getCatererRechargeShow()) {
			btnDeliverySearch.setText(I18n.t("查询/刷卡"));
		} else {
			btnDeliverySearch.setText(I18n.t("身份证"));
		}

		btnDeliverySearch.setFont(memberBtnFont);
		btnDeliverySearch.setFocusable(false);
		btnDeliverySearch.setHorizontalTextPosition(SwingConstants.CENTER);
		btnDeliverySearch.setMargin(new Insets(2, 8, 2, 6));
		btnDeliverySearch.setPreferredSize(new Dimension(100, 40));
		deliverySearchBtnPanel.add(btnDeliverySearch);

		btnMemberFace.setBackground(App.Swing.COMMON_ORANGE);
		btnMemberFace.setForeground(Color.white);
		btnMemberFace.setText(I18n.t("刷脸"));
		btnMemberFace.setFont(memberBtnFont);
		btnMemberFace.setFocusable(false);
		btnMemberFace.setHorizontalTextPosition(SwingConstants.CENTER);
		btnMemberFace.setMargin(new Insets(2, 8, 2, 6));
		btnMemberFace.setPreferredSize(memberDimension);
		// Only the member face button starts hidden; the caterer and delivery face buttons start
		// visible.
		btnMemberFace.setVisible(false);
		memberSearchBtnPanel.add(btnMemberFace);
		memberSearchPanel.add(memberSearchBtnPanel, BorderLayout.EAST);

		btnCatererFace.setBackground(App.Swing.COMMON_ORANGE);
		btnCatererFace.setForeground(Color.white);
		btnCatererFace.setText(I18n.t("刷脸"));
		btnCatererFace.setFont(memberBtnFont);
		btnCatererFace.setFocusable(false);
		btnCatererFace.setHorizontalTextPosition(SwingConstants.CENTER);
		btnCatererFace.setMargin(new Insets(2, 8, 2, 6));
		btnCatererFace.setPreferredSize(memberDimension);
		catererSearchBtnPanel.add(btnCatererFace);
		catererSearchPanel.add(catererSearchBtnPanel, BorderLayout.EAST);

		btnDeliveryFace.setBackground(App.Swing.COMMON_ORANGE);
		btnDeliveryFace.setForeground(Color.white);
		btnDeliveryFace.setText(I18n.t("刷脸"));
		btnDeliveryFace.setFont(memberBtnFont);
		btnDeliveryFace.setFocusable(false);
		btnDeliveryFace.setHorizontalTextPosition(SwingConstants.CENTER);
		btnDeliveryFace.setMargin(new Insets(2, 8, 2, 6));
		btnDeliveryFace.setPreferredSize(memberDimension);
		deliverySearchBtnPanel.add(btnDeliveryFace);
		deliverySearchPanel.add(deliverySearchBtnPanel, BorderLayout.EAST);

		// The card key is the name given by setName above. Renaming a panel changes the key needed
		// to show it.
		memberPanel.add(memberSearchPanel, memberSearchPanel.getName());
		catererPanel.add(catererSearchPanel, catererSearchPanel.getName());
		deliveryPanel.add(deliverySearchPanel, deliverySearchPanel.getName());

		memberInfoPanel.setBackground(Color.white);
		memberInfoPanel.setName("memberInfoPanel");

		catererInfoPanel.setBackground(Color.white);
		catererInfoPanel.setName("catererInfoPanel");

		deliveryInfoPanel.setBackground(Color.white);
		deliveryInfoPanel.setName("deliveryInfoPanel");

		btnMemberClear.setBackground(App.Swing.COMMON_ORANGE);
		btnMemberClear.setForeground(Color.white);
		btnMemberClear.setText(I18n.t("清除"));
		btnMemberClear.setFocusPainted(false);
		btnMemberClear.setMargin(new Insets(2, 8, 2, 6));

		btnCatererClear.setBackground(App.Swing.COMMON_ORANGE);
		btnCatererClear.setForeground(Color.white);
		btnCatererClear.setText(I18n.t("清除"));
		btnCatererClear.setFocusPainted(false);
		btnCatererClear.setMargin(new Insets(2, 8, 2, 6));

		btnDeliveryClear.setBackground(App.Swing.COMMON_ORANGE);
		btnDeliveryClear.setForeground(Color.white);
		btnDeliveryClear.setText(I18n.t("清除"));
		btnDeliveryClear.setFocusPainted(false);
		btnDeliveryClear.setMargin(new Insets(2, 8, 2, 6));

		lblMemberInfo1.setFont(memberFont);
		lblMemberInfo1.setText(I18n.t("<html><p>会员：Zhang</p><p style=\"margin-top:5px;\">余额：999999.00</p></html>"));

		lblMemberInfo2.setFont(memberFont);
		lblMemberInfo2.setText(I18n.t("<html><p>卡号：1001</p><p style=\"margin-top:5px;\">积分：99999999</p></html>"));

		jSeparator4.setOrientation(SwingConstants.VERTICAL);

		lblMemberInfo3.setFont(memberFont);
		lblMemberInfo3.setHorizontalAlignment(SwingConstants.CENTER);
		lblMemberInfo3.setText(I18n.t("<html><p style=\"margin:3px 0\">会员折扣&nbsp;<span style=\"font-size:16px\">95</span><span>%</span></p></html>"));
		lblMemberInfo3.setVerticalAlignment(SwingConstants.TOP);

		lblCatererInfo1.setFont(memberFont);
		lblCatererInfo1.setText(I18n.t("<html><p>姓名：Zhang</p><p style=\"margin-top:5px;\">编号：1001</p></html>"));

		lblCatererInfo2.setFont(memberFont);
		lblCatererInfo2.setText(I18n.t("<html><p>证件：440305195001011234</p><p style=\"margin-top:5px;\">余额：99999</p></html>"));

		jSeparator5.setOrientation(SwingConstants.VERTICAL);

		lblCatererInfo3.setFont(memberFont);
		lblCatererInfo3.setHorizontalAlignment(SwingConstants.CENTER);
		lblCatererInfo3.setText(I18n.t("<html><p style=\"margin:3px 0\">折扣&nbsp;<span style=\"font-size:16px\">95</span><span>%</span></p></html>"));
		lblCatererInfo3.setVerticalAlignment(SwingConstants.TOP);

		lblDeliveryInfo1.setFont(memberFont);
		lblDeliveryInfo1.setText(I18n.t("<html><p>姓名：Zhang</p><p style=\"margin-top:5px;\">编号：1001</p></html>"));

		lblDeliveryInfo2.setFont(memberFont);
		lblDeliveryInfo2.setText(I18n.t("<html><p>绑定助餐人：440305195001011234</p></html>"));

		jSeparator6.setOrientation(SwingConstants.VERTICAL);

		lblDeliveryInfo3.setFont(memberFont);
		lblDeliveryInfo3.setHorizontalAlignment(SwingConstants.CENTER);
		lblDeliveryInfo3.setText(I18n.t("<html><p style=\"margin:3px 0\">折扣&nbsp;<span style=\"font-size:16px\">95</span><span>%</span></p></html>"));
		lblDeliveryInfo3.setVerticalAlignment(SwingConstants.TOP);

		GroupLayout memberInfoPanelLayout = new GroupLayout(memberInfoPanel);
		memberInfoPanel.setLayout(memberInfoPanelLayout);
		memberInfoPanelLayout.setHorizontalGroup(
			memberInfoPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, memberInfoPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(lblMemberInfo1, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
					.addComponent(lblMemberInfo2, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
					.addComponent(jSeparator4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(10)
					.addComponent(lblMemberInfo3, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE)
					.addGap(10)
					.addComponent(btnMemberClear)
					.addContainerGap())
		);
		memberInfoPanelLayout.setVerticalGroup(
			memberInfoPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(memberInfoPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(memberInfoPanelLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(btnMemberClear, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
						.addComponent(lblMemberInfo1, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblMemberInfo2, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
						.addComponent(jSeparator4)
						.addComponent(lblMemberInfo3, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
					.addContainerGap())
		);

		GroupLayout catererInfoPanelLayout = new GroupLayout(catererInfoPanel);
		catererInfoPanel.setLayout(catererInfoPanelLayout);
		catererInfoPanelLayout.setHorizontalGroup(
			catererInfoPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, catererInfoPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(lblCatererInfo1, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
					.addComponent(lblCatererInfo2, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
					.addComponent(jSeparator5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(10)
					.addComponent(lblCatererInfo3, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE)
					.addGap(10)
					.addComponent(btnCatererClear)
					.addContainerGap())
		);
		catererInfoPanelLayout.setVerticalGroup(
			catererInfoPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(catererInfoPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(catererInfoPanelLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(btnCatererClear, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
						.addComponent(lblCatererInfo1, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblCatererInfo2, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
						.addComponent(jSeparator5)
						.addComponent(lblCatererInfo3, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
					.addContainerGap())
		);

		GroupLayout deliveryInfoPanelLayout = new GroupLayout(deliveryInfoPanel);
		deliveryInfoPanel.setLayout(deliveryInfoPanelLayout);
		deliveryInfoPanelLayout.setHorizontalGroup(
			deliveryInfoPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, deliveryInfoPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(lblDeliveryInfo1, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
					.addComponent(lblDeliveryInfo2, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
					.addComponent(btnDeliveryClear)
					.addContainerGap())
		);
		deliveryInfoPanelLayout.setVerticalGroup(
			deliveryInfoPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(deliveryInfoPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(deliveryInfoPanelLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(btnDeliveryClear, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
						.addComponent(lblDeliveryInfo1, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblDeliveryInfo2, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
					.addContainerGap())
		);

		lblMemberInfo2.getAccessibleContext().setAccessibleName("");
		lblCatererInfo2.getAccessibleContext().setAccessibleName("");
		lblDeliveryInfo2.getAccessibleContext().setAccessibleName("");
		memberPanel.add(memberInfoPanel, memberInfoPanel.getName());
		catererPanel.add(catererInfoPanel, catererInfoPanel.getName());
		deliveryPanel.add(deliveryInfoPanel, deliveryInfoPanel.getName());

		// The coupon row has three cards: the search card (shown first), the coupon info card and
		// the member coupon list.
		couponPanel.setLayout(new CardLayout());

		couponSearchPanel.setBackground(Color.white);
		couponSearchPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		couponSearchPanel.setName("couponSearchPanel");
		couponSearchPanel.setLayout(new BorderLayout(10, 0));

		lblSearchCouponText.setFont(ComponentProp.LBL_FONT);
		lblSearchCouponText.setText(I18n.t("优惠券码End: "));

		JPanel lblCouponPanel = new JPanel(new BorderLayout());
		lblCouponPanel.setBackground(Color.white);
		lblCouponPanel.add(lblSearchCouponText, BorderLayout.WEST);
		lblCouponAmountValue = new JLabel();
		lblCouponAmountValue.setFont(FontConfig.yaheiBoldFont_16);
		lblCouponAmountValue.setForeground(App.Swing.COMMON_ORANGE);
		lblCouponAmountValue.setText("...");
		// The coupon amount label and btnCouponClear2 both start hidden inside the search card.
		lblCouponAmountValue.setVisible(false);
		lblCouponPanel.add(lblCouponAmountValue, BorderLayout.CENTER);

		btnCouponClear2 = new JButton();
        btnCouponClear2.setBackground(App.Swing.COMMON_ORANGE);
        btnCouponClear2.setForeground(Color.white);
        btnCouponClear2.setText(I18n.t("清除"));
        btnCouponClear2.setVisible(false);
        btnCouponClear2.setFocusPainted(false);
        btnCouponClear2.setMargin(new Insets(2, 8, 2, 6));
        lblCouponPanel.add(btnCouponClear2, BorderLayout.EAST);

		couponSearchPanel.add(lblCouponPanel, BorderLayout.WEST);

		txtSearchCoupon.setFont(ComponentProp.TXT_FONT);
		txtSearchCoupon.setBorder(App.Swing.EMPTY_BORDER);
		couponSearchPanel.add(txtSearchCoupon, BorderLayout.CENTER);

		btnCouponSearch.setBackground(App.Swing.COMMON_ORANGE);
		btnCouponSearch.setForeground(Color.white);
		btnCouponSearch.setText(I18n.t("查询"));
		btnCouponSearch.setFocusable(false);
		btnCouponSearch.setMargin(new Insets(2, 8, 2, 6));
		btnCouponSearch.setPreferredSize(memberDimension);
		couponSearchPanel.add(btnCouponSearch, BorderLayout.EAST);

		couponPanel.add(couponSearchPanel, couponSearchPanel.getName());

		couponInfoPanel.setBackground(new Color(255, 255, 255));
		couponInfoPanel.setName("couponInfoPanel");

		lblCouponInfo.setText(I18n.t("<html>\n" +
					"<table>\n" +
					"<tr>\n" +
					"<td style=\"width:150px\">优惠卷名称：六周年活动</td>\n" +
					"<td>优惠卷类型：全部商品现金券</td>\n" +
					"</tr>\n" +
					"<tr>\n" +
					"<td style=\"width:150px\">优惠金额：900</td>\n" +
					"<td>过期时间：2018-08-06</td>\n" +
					"</tr>\n" +
					"</table>" +
					"</html>"));

		btnCouponClear.setBackground(App.Swing.COMMON_ORANGE);
		btnCouponClear.setForeground(Color.white);
		btnCouponClear.setText(I18n.t("清除"));
		btnCouponClear.setFocusPainted(false);
		btnCouponClear.setMargin(new Insets(2, 8, 2, 6));

		GroupLayout couponInfoPanelLayout = new GroupLayout(couponInfoPanel);
		couponInfoPanel.setLayout(couponInfoPanelLayout);
		couponInfoPanelLayout.setHorizontalGroup(
			couponInfoPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(couponInfoPanelLayout.createSequentialGroup()
					.addComponent(lblCouponInfo, GroupLayout.PREFERRED_SIZE, 455, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(btnCouponClear)
					.addContainerGap())
		);
		couponInfoPanelLayout.setVerticalGroup(
			couponInfoPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(couponInfoPanelLayout.createSequentialGroup()
					.addComponent(lblCouponInfo, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
					.addGap(0, 0, Short.MAX_VALUE))
				.addGroup(GroupLayout.Alignment.TRAILING, couponInfoPanelLayout.createSequentialGroup()
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(btnCouponClear, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
					.addContainerGap())
		);

		couponPanel.add(couponInfoPanel, couponInfoPanel.getName());

		memberCouponsPanel.setBackground(Color.white);
		memberCouponsPanel.setName("memberCouponsPanel");
		memberCouponsPanel.setLayout(new BorderLayout(10, 0));

		btnPrev.setText("<");
		memberCouponsPanel.add(btnPrev, BorderLayout.LINE_START);

		btnNext.setText(">");
		memberCouponsPanel.add(btnNext, BorderLayout.LINE_END);

		// Both scroll bars are suppressed, so the coupon list shows no bar. btnPrev and btnNext
		// sit on either side of it.
		scrollCouponButtonPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollCouponButtonPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

		couponsButtonPanel.setBackground(Color.white);
		// The coupon buttons flow left to right with a 10-pixel horizontal gap and a 6-pixel
		// vertical gap, wrapping when a line is full.
		couponsButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 6));

		jRadioButton1.setFont(FontConfig.baseFont_11);
		jRadioButton1.setText(I18n.t("<html><table><tr><td>名称：六周年活动</td><td>类型：全部商品现金券</td></tr><tr><td>优惠金额：900</td><td>过期时间：2018-08-06</td></tr></table><html>"));
		jRadioButton1.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		jRadioButton1.setHorizontalTextPosition(SwingConstants.LEFT);
		couponsButtonPanel.add(jRadioButton1);

		jRadioButton2.setFont(FontConfig.baseFont_11);
		jRadioButton2.setText(I18n.t("<html><table><tr><td>名称：六周年活动</td><td>类型：全部商品现金券</td></tr><tr><td>优惠金额：900</td><td>过期时间：2018-08-06</td></tr></table><html>"));
		jRadioButton2.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		jRadioButton2.setHorizontalTextPosition(SwingConstants.LEFT);
		couponsButtonPanel.add(jRadioButton2);

		jRadioButton3.setFont(FontConfig.baseFont_11);
		jRadioButton3.setText(I18n.t("<html><table><tr><td>名称：六周年活动</td><td>类型：全部商品现金券</td></tr><tr><td>优惠金额：900</td><td>过期时间：2018-08-06</td></tr></table><html>"));
		jRadioButton3.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		jRadioButton3.setHorizontalTextPosition(SwingConstants.LEFT);
		couponsButtonPanel.add(jRadioButton3);

		scrollCouponButtonPane.setViewportView(couponsButtonPanel);

		memberCouponsPanel.add(scrollCouponButtonPane, BorderLayout.CENTER);

		couponPanel.add(memberCouponsPanel, memberCouponsPanel.getName());

		basicPayBtnPanel.setLayout(new GridLayout(1, 0, 10, 0));

		btnCashPay.setBackground(new Color(249, 160, 15));
		btnCashPay.setFont(ComponentProp.LBL_FONT);
		btnCashPay.setForeground(Color.white);
		btnCashPay.setIcon(getBtnIcon("现金.png"));
		btnCashPay.setText(I18n.t("现金"));
		btnCashPay.setHorizontalAlignment(SwingConstants.LEFT);
		btnCashPay.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnCashPay.setIconTextGap(15);
		// Payment buttons hold a numeric code string as their component name; the codes set in
		// this method are 0, 1, 2, 3, 4, 6, 7, 8, 9, 12 and 16. A configured F7, F8, F9 or F12
		// category writes its own id into the same name slot, so configured ids and built-in codes
		// are read from one place.
		btnCashPay.setName("0");
		basicPayBtnPanel.add(btnCashPay);

		btnMemberPay.setBackground(new Color(113, 146, 249));
		btnMemberPay.setFont(ComponentProp.LBL_FONT);
		btnMemberPay.setForeground(Color.white);
		btnMemberPay.setIcon(getBtnIcon("储值卡.png"));
		btnMemberPay.setText(I18n.t("会员F4"));
		// btnMemberPay is never added to basicPayBtnPanel. It gets its place only through the
		// payBtnPanel layouts, in both modes.
		btnMemberPay.setName("12");
		btnMemberPay.setIconTextGap(15);
		btnMemberPay.setHorizontalAlignment(SwingConstants.LEFT);
		btnMemberPay.setHorizontalTextPosition(SwingConstants.RIGHT);

		btnCatererPay.setBackground(new Color(108, 174, 44));
		btnCatererPay.setFont(ComponentProp.LBL_FONT);
		btnCatererPay.setForeground(Color.white);
		btnCatererPay.setIcon(getBtnIcon("caterer.png"));
		btnCatererPay.setText(I18n.t("助餐储值"));
		btnCatererPay.setName("7");
		btnCatererPay.setIconTextGap(15);
		btnCatererPay.setHorizontalAlignment(SwingConstants.LEFT);
		btnCatererPay.setHorizontalTextPosition(SwingConstants.RIGHT);

		// btnCatererPay is visible only when Config.isWuxi holds. It is placed only in the
		// caterer-mode column.
		if (!Config.isWuxi) {
			btnCatererPay.setVisible(false);
		}

		btnMemberPointPay.setText(I18n.t("积分"));
		btnMemberPointPay.setName("16");

		btnScanPay.setBackground(new Color(229, 121, 153));
		btnScanPay.setFont(ComponentProp.LBL_FONT);
		btnScanPay.setForeground(Color.white);
		btnScanPay.setIcon(getBtnIcon("二维码.png"));
		btnScanPay.setText(I18n.t("扫码付"));
		btnScanPay.setHorizontalAlignment(SwingConstants.LEFT);
		btnScanPay.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnScanPay.setIconTextGap(25);
		btnScanPay.setName("4");
		basicPayBtnPanel.add(btnScanPay);

		btnUnionPay.setBackground(new Color(34, 186, 241));
		btnUnionPay.setFont(ComponentProp.LBL_FONT);
		btnUnionPay.setForeground(Color.white);
		btnUnionPay.setHorizontalAlignment(SwingConstants.LEFT);
		btnUnionPay.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnUnionPay.setIconTextGap(25);

		Integer paymentF7 = ConfigProperties.getCheckoutPaymentF7();
		// selectById runs before the positivity check, so it is also called for zero or negative
		// ids. Its result is only used when the id is positive.
		MoneyCategoryEntity moneyCategoryEntity7 = GetSqlite.getMoneyCategoryService().selectById(paymentF7);
		boolean checkCatererModel = ConfigProperties.checkCatererModel();

		// The configured F7 category replaces the built-in button only when three things hold: its
		// id is positive, a MoneyCategoryEntity exists for it, and the caterer model is off. In
		// that case the button's name becomes the category id, its text becomes the category name,
		// and clicks go to payOtherButtonAction instead of payButtonAction. For example, F7 set to
		// 21 with a matching row gives name "21". F7 set to 0, or to 21 with no matching row,
		// falls back to code "1". getCheckoutPaymentF7 must not return null, because the
		// comparison unboxes it.
		if (paymentF7 > 0 && moneyCategoryEntity7 != null && !checkCatererModel) {
			btnUnionPay.setName(paymentF7.toString());
			btnUnionPay.setIcon(getBtnIcon("other-pay.png"));
			btnUnionPay.setText(moneyCategoryEntity7.getName());
			btnUnionPay.addActionListener(payOtherButtonAction);
		} else {
			// Without a usable F7 category the button keeps code "1". The caterer model changes
			// only its text, not its code or listener.
			btnUnionPay.setName("1");
			btnUnionPay.setIcon(getBtnIcon("储值卡.png"));
			btnUnionPay.setText(I18n.t("银联"));
			if (checkCatererModel) {
				btnUnionPay.setText(I18n.t("银行卡"));
			}
			btnUnionPay.addActionListener(payButtonAction);
		}

		basicPayBtnPanel.add(btnUnionPay);

		// In caterer mode basicPayBtnPanel is left without its buttons once the caterer layout
		// below takes them, so the whole row is hidden.
		if (checkCatererModel) {
			basicPayBtnPanel.setVisible(false);
		}

		btnAiliPay.setBackground(new Color(26, 172, 235));
		btnAiliPay.setFont(ComponentProp.LBL_FONT);
		btnAiliPay.setForeground(Color.white);
		btnAiliPay.setHorizontalAlignment(SwingConstants.LEFT);
		btnAiliPay.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnAiliPay.setIconTextGap(25);

		Integer paymentF8 = ConfigProperties.getCheckoutPaymentF8();
		MoneyCategoryEntity moneyCategoryEntityF8 = GetSqlite.getMoneyCategoryService().selectById(paymentF8);

		// F8 follows the same rule as F7 but has no caterer-model exclusion. A configured category
		// wins even in caterer mode, where btnAiliPay is hidden further down.
		if (paymentF8 > 0 && moneyCategoryEntityF8 != null) {
			btnAiliPay.setName(paymentF8.toString());
			btnAiliPay.setIcon(getBtnIcon("other-pay.png"));
			btnAiliPay.setText(moneyCategoryEntityF8.getName());
			btnAiliPay.addActionListener(payOtherButtonAction);
		} else {
			btnAiliPay.setIcon(getBtnIcon("支付宝.png"));
			btnAiliPay.setText("支付宝");
			btnAiliPay.setName("3");
			btnAiliPay.addActionListener(payButtonAction);
		}

		btnWechatPay.setBackground(new Color(108, 174, 44));
		btnWechatPay.setFont(ComponentProp.LBL_FONT);
		btnWechatPay.setForeground(Color.white);
		btnWechatPay.setHorizontalAlignment(SwingConstants.LEFT);
		btnWechatPay.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnWechatPay.setIconTextGap(25);

		Integer paymentF9 = ConfigProperties.getCheckoutPaymentF9();
		MoneyCategoryEntity moneyCategoryEntityF9 = GetSqlite.getMoneyCategoryService().selectById(paymentF9);

		// F9 follows the same rule as F8. A configured category gets payOtherButtonAction;
		// otherwise the button keeps code "2" and payButtonAction.
		if (paymentF9 > 0 && moneyCategoryEntityF9 != null) {
			btnWechatPay.setName(paymentF9.toString());
			btnWechatPay.setIcon(getBtnIcon("other-pay.png"));
			btnWechatPay.setText(moneyCategoryEntityF9.getName());
			btnWechatPay.addActionListener(payOtherButtonAction);
		} else {
			btnWechatPay.setIcon(getBtnIcon("微信.png"));
			btnWechatPay.setText("微信");
			btnWechatPay.setName("2");
			btnWechatPay.addActionListener(payButtonAction);
		}

		btnOtherPay.setBackground(Color.white);
		btnOtherPay.setFont(ComponentProp.LBL_FONT);
		btnOtherPay.setText(I18n.t("其他"));
		btnOtherPay.setName("9");

		btnArrearsPay.setBackground(Color.white);
		btnArrearsPay.setFont(ComponentProp.LBL_FONT);
		btnArrearsPay.setText(I18n.t("挂账"));

		btnDeductionPay.setBackground(Color.white);
		btnDeductionPay.setFont(ComponentProp.LBL_FONT);
		btnDeductionPay.setText(I18n.t("免单"));

		btnFacePay.setBackground(new Color(47, 85, 166));
		btnFacePay.setFont(ComponentProp.LBL_FONT);
		btnFacePay.setForeground(Color.white);
		btnFacePay.setHorizontalAlignment(SwingConstants.LEFT);
		btnFacePay.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnFacePay.setIconTextGap(25);

		Integer paymentF12 = ConfigProperties.getCheckoutPaymentF12();
		MoneyCategoryEntity moneyCategoryEntityF12 = GetSqlite.getMoneyCategoryService().selectById(paymentF12);

		// F12 follows the same rule. consumeMachineOpen chooses between code "8" and code "6" only
		// when no category is configured. Its Boolean result is unboxed by the if, so it must not
		// be null.
		if (paymentF12 > 0 && moneyCategoryEntityF12 != null) {
			btnFacePay.setName(paymentF12.toString());
			btnFacePay.setIcon(getBtnIcon("other-pay.png"));
			btnFacePay.setText(moneyCategoryEntityF12.getName());
			btnFacePay.addActionListener(payOtherButtonAction);
		} else {
			Boolean machineOpen = ConfigProperties.consumeMachineOpen();
			if (machineOpen) {
				btnFacePay.setText(I18n.t("消费机"));
				btnFacePay.setName("8");
				btnFacePay.setIcon(getBtnIcon("consume_machine.png"));
			} else {
				btnFacePay.setText(I18n.t("刷脸付"));
				btnFacePay.setName("6");
				btnFacePay.setIcon(getBtnIcon("刷脸.png"));
			}
			btnFacePay.addActionListener(payButtonAction);
		}

		btnCancel.setBackground(Color.white);
		btnCancel.setFont(ComponentProp.LBL_FONT);
		btnCancel.setText(I18n.t("免单/作废"));
		Font labelButtonFont = FontConfig.baseFont_14;
		Color lableButtonColor = App.Swing.COMMON_GRAY;
		lblClearTableText.setFont(labelButtonFont);
		lblClearTableText.setForeground(lableButtonColor);
		lblClearTableText.setText(I18n.t("清台:"));
		lblPackText.setFont(labelButtonFont);
		lblPackText.setForeground(lableButtonColor);
		lblPackText.setText(I18n.t("打包:"));
		lblPrintOrderText.setFont(labelButtonFont);
		lblPrintOrderText.setForeground(lableButtonColor);
		lblPrintOrderText.setText(I18n.t("打印:"));

		// Caterer mode hides the F8, F9 and F12 slots, the points and arrears buttons and the
		// coupon card, and shows the caterer and delivery rows. The other mode hides only those
		// two rows. btnArrearsPay's visibility is set again in initComponents from the order type,
		// and that later call decides.
		if (checkCatererModel) {
			btnAiliPay.setVisible(false);
			btnWechatPay.setVisible(false);
			btnFacePay.setVisible(false);
			btnMemberPointPay.setVisible(false);
			btnArrearsPay.setVisible(false);
			couponPanel.setVisible(false);
			catererPanel.setVisible(true);
			deliveryPanel.setVisible(true);
		} else {
			catererPanel.setVisible(false);
			deliveryPanel.setVisible(false);
		}

		 // payBtnPanel gets one of two layouts. In caterer mode the column holds btnCashPay,
		 // btnCatererPay, btnScanPay, btnUnionPay and btnMemberPay. GroupLayout adds every
		 // component in a group to its host, and a component has only one parent, so the cash,
		 // scan and union buttons move out of basicPayBtnPanel into this column. In the other mode
		 // the column holds btnMemberPay, the F8, F9 and F12 slots and btnArrearsPay. Both layouts
		 // end with btnOtherPay, btnCancel and the same clear-table, print and pack switch row.
		 if (checkCatererModel) {
			 GroupLayout payBtnPanelLayout = new GroupLayout(payBtnPanel);
			 payBtnPanel.setLayout(payBtnPanelLayout);
			 payBtnPanelLayout.setHorizontalGroup(
					 payBtnPanelLayout.createParallelGroup(Alignment.LEADING)
					 .addComponent(btnCashPay, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
					 .addComponent(btnScanPay, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
					 .addComponent(btnUnionPay, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
					 .addComponent(btnCatererPay, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
					 .addComponent(btnMemberPay, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
					 .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
					 .addGroup(payBtnPanelLayout.createSequentialGroup()
							 .addGroup(payBtnPanelLayout.createParallelGroup(Alignment.LEADING)
									 .addComponent(lblClearTableText, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
									 )
							 .addGroup(payBtnPanelLayout.createParallelGroup(Alignment.LEADING)
									 .addComponent(switchClearTable, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
									 )
							 .addGap(5, 5, 5)
							 .addGroup(payBtnPanelLayout.createParallelGroup(Alignment.LEADING)
									 .addComponent(lblPrintOrderText, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
									 )
							 .addGroup(payBtnPanelLayout.createParallelGroup(Alignment.LEADING)
									 .addComponent(switchPrintOrder, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
									 )
							 .addGroup(payBtnPanelLayout.createParallelGroup(Alignment.LEADING)
									 .addComponent(lblPackText, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
									 )
							 .addGroup(payBtnPanelLayout.createParallelGroup(Alignment.LEADING)
									 .addComponent(switchPack, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
									 )
							 )
					 .addComponent(btnOtherPay, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
					 );
			 // The vertical size works out as follows: seven 40-pixel buttons with six 8-pixel
			 // gaps take 7 × 40 + 6 × 8 = 328. Adding the 7-pixel gap and the 22-pixel switch row
			 // gives 357. The other mode's layout uses the same figures.
			 payBtnPanelLayout.setVerticalGroup(
					 payBtnPanelLayout.createParallelGroup(Alignment.LEADING)
					 .addGroup(payBtnPanelLayout.createSequentialGroup()
							 .addComponent(btnCashPay, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
							 .addGap(8, 8, 8)
							 .addComponent(btnCatererPay, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
							 .addGap(8, 8, 8)
							 .addComponent(btnScanPay, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
							 .addGap(8, 8, 8)
							 .addComponent(btnUnionPay, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
							 .addGap(8, 8, 8)
							 .addComponent(btnMemberPay, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
							 .addGap(8, 8, 8)
							 .addComponent(btnOtherPay, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
							 .addGap(8, 8, 8)
							 .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
							 .addGap(7, 7, 7)
							 .addGroup(payBtnPanelLayout.createParallelGroup(Alignment.BASELINE)
									 .addComponent(lblClearTableText, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
									 .addComponent(switchClearTable, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
									 .addComponent(lblPackText, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
									 .addComponent(switchPack, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
									 .addComponent(lblPrintOrderText, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
									 .addComponent(switchPrintOrder, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
									 )
							 .addPreferredGap(ComponentPlacement.UNRELATED)
							 )
					 );
		 } else {
			 GroupLayout payBtnPanelLayout = new GroupLayout(payBtnPanel);
			 payBtnPanel.setLayout(payBtnPanelLayout);
			 payBtnPanelLayout.setHorizontalGroup(
					 payBtnPanelLayout.createParallelGroup(Alignment.LEADING)
					 .addComponent(btnMemberPay, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
					 .addComponent(btnAiliPay, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
					 .addComponent(btnWechatPay, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
					 .addComponent(btnArrearsPay, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
					 .addComponent(btnFacePay, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
					 .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
					 .addGroup(payBtnPanelLayout.createSequentialGroup()
							 .addGroup(payBtnPanelLayout.createParallelGroup(Alignment.LEADING)
									 .addComponent(lblClearTableText, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
									 )
							 .addGroup(payBtnPanelLayout.createParallelGroup(Alignment.LEADING)
									 .addComponent(switchClearTable, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
									 )
							 .addGap(5, 5, 5)
							 .addGroup(payBtnPanelLayout.createParallelGroup(Alignment.LEADING)
									 .addComponent(lblPrintOrderText, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
									 )
							 .addGroup(payBtnPanelLayout.createParallelGroup(Alignment.LEADING)
									 .addComponent(switchPrintOrder, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
									 )
							 .addGroup(payBtnPanelLayout.createParallelGroup(Alignment.LEADING)
									 .addComponent(lblPackText, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
									 )
							 .addGroup(payBtnPanelLayout.createParallelGroup(Alignment.LEADING)
									 .addComponent(switchPack, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
									 )
							 )
					 .addComponent(btnOtherPay, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
					 );
			 payBtnPanelLayout.setVerticalGroup(
					 payBtnPanelLayout.createParallelGroup(Alignment.LEADING)
					 .addGroup(payBtnPanelLayout.createSequentialGroup()
							 .addComponent(btnMemberPay, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
							 .addGap(8, 8, 8)
							 .addComponent(btnAiliPay, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
							 .addGap(8, 8, 8)
							 .addComponent(btnWechatPay, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
							 .addGap(8, 8, 8)
							 .addComponent(btnFacePay, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
							 .addGap(8, 8, 8)
							 .addComponent(btnOtherPay, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
							 .addGap(8, 8, 8)
							 .addComponent(btnArrearsPay, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
							 .addGap(8, 8, 8)
							 .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
							 .addGap(7, 7, 7)
							 .addGroup(payBtnPanelLayout.createParallelGroup(Alignment.BASELINE)
									 .addComponent(lblClearTableText, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
									 .addComponent(switchClearTable, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
									 .addComponent(lblPackText, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
									 .addComponent(switchPack, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
									 .addComponent(lblPrintOrderText, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
									 .addComponent(switchPrintOrder, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
									 )
							 .addPreferredGap(ComponentPlacement.UNRELATED)
							 )
					 );
		}

		checkoutPanel.setLayout(new BorderLayout(0, 10));

		payTextPanel.setBackground(Color.white);
		payTextPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		// The width of 342 matches the width that the rightPanel layout gives checkoutPanel.
		payTextPanel.setPreferredSize(new Dimension(342, 50));
		payTextPanel.setLayout(new BorderLayout(10, 0));

		lblPayText.setFont(FontConfig.yaheiFont_18);
		lblPayText.setText(I18n.t("实收"));
		payTextPanel.add(lblPayText, BorderLayout.WEST);

		txtPayAmount.setFont(ComponentProp.TXT_FONT);
		txtPayAmount.setBorder(App.Swing.EMPTY_BORDER);
		payTextPanel.add(txtPayAmount, BorderLayout.CENTER);

		lblChangeAmount.setFont(ComponentProp.LBL_FONT);
		lblChangeAmount.setText(I18n.t("<html><div>找零&nbsp;<span style=\"color:orange;font-weight:bold\">0</span><div></html>"));
		payTextPanel.add(lblChangeAmount, BorderLayout.EAST);

		checkoutPanel.add(payTextPanel, BorderLayout.PAGE_START);

		btnReadyOrder.setBackground(new Color(255, 153, 51));
		btnReadyOrder.setFont(FontConfig.yaheiBoldFont_17);
		btnReadyOrder.setForeground(Color.white);
		btnReadyOrder.setText(I18n.t("预打单"));

		btnCheckout.setBackground(App.Swing.COMMON_GREEN);
		btnCheckout.setFont(FontConfig.yaheiBoldFont_17);
		btnCheckout.setForeground(Color.white);
		btnCheckout.setText(I18n.t("结账(Enter)"));

		GroupLayout checkoutBtnPanelLayout = new GroupLayout(checkoutBtnPanel);
		checkoutBtnPanel.setLayout(checkoutBtnPanelLayout);
		// btnReadyOrder is fixed at 120 and btnCheckout stretches. 120 + 212 = 332, and the gap
		// brings the pair close to the 342 checkout width.
		checkoutBtnPanelLayout.setHorizontalGroup(
			checkoutBtnPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(checkoutBtnPanelLayout.createSequentialGroup()
					.addComponent(btnReadyOrder, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(btnCheckout, GroupLayout.DEFAULT_SIZE, 212, Short.MAX_VALUE))
		);
		checkoutBtnPanelLayout.setVerticalGroup(
			checkoutBtnPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, checkoutBtnPanelLayout.createSequentialGroup()
					.addGap(0, 0, Short.MAX_VALUE)
					.addGroup(checkoutBtnPanelLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(btnReadyOrder, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE)
						.addComponent(btnCheckout, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE)))
		);

		checkoutPanel.add(checkoutBtnPanel, BorderLayout.PAGE_END);

		// The keypad is allowed to shrink to 340 × 250, while its own layout prefers 342 × 250.
		numberPanel.setMinimumSize(new Dimension(340, 250));

		GroupLayout numberPanelLayout = new GroupLayout(numberPanel);
		numberPanel.setLayout(numberPanelLayout);
		numberPanelLayout.setHorizontalGroup(
			numberPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGap(0, 342, Short.MAX_VALUE)
		);
		numberPanelLayout.setVerticalGroup(
			numberPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGap(0, 250, Short.MAX_VALUE)
		);

		checkoutPanel.add(numberPanel, BorderLayout.CENTER);

		GroupLayout rightPanelLayout = new GroupLayout(rightPanel);
		rightPanel.setLayout(rightPanelLayout);
		// The rows are 518 wide. Below them sit the 166-wide button column, the UNRELATED gap and
		// the 342-wide checkoutPanel. Since 166 + 342 = 508, about 10 pixels remain for the gap so
		// the lower block lines up with 518.
		rightPanelLayout.setHorizontalGroup(
			rightPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(rightPanelLayout.createSequentialGroup()
					.addGap(0, 0, 0)
					.addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(rightPanelLayout.createSequentialGroup()
							.addComponent(payBtnPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(checkoutPanel, GroupLayout.PREFERRED_SIZE, 342, GroupLayout.PREFERRED_SIZE))
						.addComponent(basicPayBtnPanel, GroupLayout.PREFERRED_SIZE, 518, GroupLayout.PREFERRED_SIZE)
						.addComponent(couponPanel, GroupLayout.PREFERRED_SIZE, 518, GroupLayout.PREFERRED_SIZE)
						.addComponent(memberPanel, GroupLayout.PREFERRED_SIZE, 518, GroupLayout.PREFERRED_SIZE)
						.addComponent(catererPanel, GroupLayout.PREFERRED_SIZE, 518, GroupLayout.PREFERRED_SIZE)
						.addComponent(deliveryPanel, GroupLayout.PREFERRED_SIZE, 518, GroupLayout.PREFERRED_SIZE)
						.addComponent(payInfoPanel, GroupLayout.PREFERRED_SIZE, 518, GroupLayout.PREFERRED_SIZE)))
		);
		// Rows stack from the top: totals, then member, caterer, delivery and coupon at 60 each,
		// then the 40-high basic row, 8 pixels, and the button column beside the 354-high
		// checkoutPanel. GroupLayout honors visibility by default, so the rows hidden for the
		// current mode take no space.
		rightPanelLayout.setVerticalGroup(
			rightPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
					.addComponent(payInfoPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(memberPanel, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(catererPanel, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(deliveryPanel, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(couponPanel, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(basicPayBtnPanel, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
					.addGap(8, 8, 8)
					.addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(checkoutPanel, GroupLayout.PREFERRED_SIZE, 354, GroupLayout.PREFERRED_SIZE)
						.addComponent(payBtnPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(0, 0, Short.MAX_VALUE))
		);

		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		// The leading container gap can stretch, so when the dialog is wider both panels are
		// pushed toward the right edge. The left panel stays 310 wide.
		contentPanelLayout.setHorizontalGroup(
			contentPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup()
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(leftPanel, GroupLayout.PREFERRED_SIZE, 310, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(rightPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addContainerGap())
		);
		// Both columns fill the available height, from their default size up to Short.MAX_VALUE.
		contentPanelLayout.setVerticalGroup(
			contentPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(rightPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(leftPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addContainerGap())
		);

		return contentPanel;
	}

	/**
	 * Interface fields are implicitly public static final. These two fonts are shared by the
	 * labels and the text fields across the dialog.
	 */
	interface ComponentProp {
		Font LBL_FONT = FontConfig.yaheiFont_16;
		Font TXT_FONT = FontConfig.baseFont_17;
	}

	private ImageIcon getBtnIcon(String iconName) {
		// For example, "caterer.png" resolves to "/images/payment_button_logo/caterer.png".
		return Utils.getImageIcon("/images/payment_button_logo/".concat(iconName));
	}

	// 首次加载窗口的时候
	@Override
	protected void initComponents() {
		// This runs once, when the window first loads. loadOrderInfo(orderId) must succeed first;
		// on false no component is touched and the dialog is disposed. initialization and
		// super.initComponents come before the visibility settings, which use checkoutInfo.title,
		// checkoutOrder and the components built in contentPanel.
		logger.debug(String.format("Initialize control begin: %s", DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));

		if (loadOrderInfo(orderId)) {
			// 初始化
			initialization();

			super.initComponents();
			setTitle(checkoutInfo.title);
			// 打印、清台
			boolean isShow = Utils.ZERO.equals(checkoutOrder.getOrderType());
            // isShow is true only when the order type equals Utils.ZERO; a null type counts as
            // non-zero. A zero-type order shows the clear-table switch, the arrears button and the
            // pre-print button and hides the pack switch. Every other type gets the opposite.
            switchClearTable.setVisible(isShow);
            lblClearTableText.setVisible(isShow);
            lblPackText.setVisible(!isShow);
            switchPack.setVisible(!isShow);
			// This runs after contentPanel built the buttons, so it overrides the caterer-mode
			// hiding of btnArrearsPay. A type-zero order shows the arrears button even in caterer
			// mode.
			btnArrearsPay.setVisible(isShow);
			btnReadyOrder.setVisible(isShow);
			// 买单按钮单选监听
			bindListener();
			// 绑定快捷键
			bindHotKey();
			// 更新订单面板信息
			updateOrderPanelInfo();
			// 显示支付金额
			BigDecimal payAmount = checkoutInfo.shouldAmount
					.subtract(checkoutInfo.realPayAmount == null ? BigDecimal.ZERO : checkoutInfo.realPayAmount);
			// The suggested amount is shouldAmount minus realPayAmount, with a null realPayAmount
			// treated as zero. For example, 100.00 with 30.00 already paid shows "70.00". With
			// 120.00 paid the result is negative and the field stays empty, while an exact zero is
			// still shown. shouldAmount must not be null.
			txtPayAmount.setText(payAmount.compareTo(BigDecimal.ZERO) == -1 ? "" : String.valueOf(payAmount));
			// The text is selected so that the first keystroke replaces the suggested amount
			// instead of appending to it.
			txtPayAmount.selectAll();
			// doClick fires the listeners attached by bindListener above, so the phone search must
			// stay after that call. Without those listeners the click does nothing.
			if (Utils.isNotEmpty(memberPhone)) {
				txtSearchMember.setText(memberPhone);
				btnMemberSearch.doClick();
			}

			// 显示订单已关联的会员
			if (FoodNewChoosePanel.isAntiCheckout) {
				// The order's own member is reloaded only when FoodNewChoosePanel.isAntiCheckout
				// is set. A null member id becomes zero, and only an id greater than zero triggers
				// the lookup. This step runs after the phone search, so when both apply the
				// order's member is shown last.
				Integer memberId = checkoutOrder.getMemberId() == null ? Utils.ZERO : checkoutOrder.getMemberId();
				if (memberId.compareTo(Utils.ZERO) == 1) {
					MemberInfoDto memberById = MemberSynchronized.findMemberById(memberId);
					memberShow(memberById);
				}
			}

			// The focus request is queued on the event thread so it runs after the current setup
			// finishes. pack() runs at the very end so the window size reflects every visibility
			// change made above.
			SwingUtilities.invokeLater(() -> txtPayAmount.requestFocusInWindow());
			logger.debug(String.format("Initialize control end: %s", DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));

			// 自适应窗口大小
			pack();
		} else {
			// After a failed load the dialog is disposed on a later event turn, not while
			// initComponents is still running.
			SwingUtilities.invokeLater(() -> dispose());
		}
	}

	@Override
	public void pack() {
		super.pack();
	}

}
