/*
 * Shows and settles one order at the till. It loads a dine-in, quick-meal or takeaway order
 * (merged and split tables included) and works out the best discount for each item from
 * promotions, member pricing, manual discounts and customer coupons. It then collects up to four
 * payment methods and, on checkout, writes the order, payment records, commissions and table
 * state, calls the member and coupon services and prints a receipt. CheckoutInfo holds every
 * running amount plus the payMethods map, and the listeners read and change it; the normal path is
 * loadOrderInfo, initialization, the Swing build, bindListener, bindHotKey and
 * updateOrderPanelInfo. Each later change rebuilds the item rows, reruns calc() and redraws, while
 * the static quickPayment entry points skip the window and drive the same checkout listener
 * directly.
 */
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
import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.NumberPanel;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.List;
import java.util.Map;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import com.alibaba.fastjson.JSON;
import com.nortania.acumen.common.callback.ICall;
import com.nortania.acumen.dto.DiscountObjDto;
import com.nortania.acumen.dto.TableInfoDto;
import com.nortania.acumen.dto.WechatCouponUserDto;
import com.nortania.acumen.dto.type.ConfigPropertiesType;
import com.nortania.acumen.pojo.MealBrandEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.base.panel.MainPanel;
import com.nortania.base.panel.SnackTablePanel;
import com.nortania.base.panel.TakeawayOrderPanel;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.alibaba.fastjson.JSONArray;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.changedata.ScanCodeOrder;
import com.nortania.acumen.changedata.WechatCouponSynchronized;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.dto.OtherPaymentDto;
import com.nortania.acumen.pojo.MoneyCategoryEntity;
import com.nortania.acumen.pojo.OrderAddressEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.UserThronesEntity;
import com.nortania.swing.MoneyDocumentFilter;
import java.math.RoundingMode;
import java.util.stream.Collectors;
import javax.swing.AbstractButton;
import javax.swing.JScrollBar;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.dto.AiliScanPayDto;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.pojo.EmployeeCommissionEntity;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.pojo.SaobeiBarcodepay;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.HashMap;
import javax.swing.AbstractAction;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.dto.WechatCouponDto;
import java.awt.Container;
import java.util.Calendar;
import java.util.stream.IntStream;
import java.util.stream.Stream;
import com.nortania.acumen.SerialPort.ClientDisplay;
import com.nortania.acumen.changedata.ShopfoodSizeEntity;
import com.nortania.acumen.dto.CategoryPromotionDto;
import com.nortania.acumen.dto.FoodSalesPromotionDto;
import com.nortania.acumen.dto.RowDataDto;
import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;
import com.nortania.acumen.common.callback.INumberCallback;
import com.nortania.swing.event.HoverMouseListener;
import java.awt.Cursor;
import com.nortania.acumen.changedata.CompanyInfoSychronized;
import com.nortania.acumen.changedata.MeituanSynchronized;
import com.nortania.acumen.dto.MemberOrderDto;
import com.nortania.acumen.pojo.GoodsSalesEntity;
import com.nortania.acumen.pojo.MemberAccountRecordEntity;
import com.nortania.acumen.pojo.MemberIntegralRecordEntity;
import com.nortania.acumen.print.AccountsEnum;
import com.nortania.acumen.print.Print;
import com.nortania.acumen.print.PrintBox;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import com.nortania.swing.event.DocumentListener;
import javax.swing.event.DocumentEvent;

/**
 * orderId, checkoutOrder and orderItems are loaded once by loadOrderInfo. memberInfo, userCoupons
 * and checkoutInfo change as the cashier works, and the inner listener classes read all of them
 * through the enclosing instance, so one instance serves exactly one order.
 */
@Deprecated
public class CheckoutDialogTest2 extends JBaseDialog {

	/**
	 * Key of the order being settled: used to load it, to read its status again just before
	 * settling, and as the source id on every payment, commission, account and log record written
	 * at checkout.
	 */
	private Integer orderId;

	private JPanel contentPanel;
	private JPanel numberPanel;

	/**
	 * Opening constructor. initComponents loads the order and builds, fills and shows the window
	 * only when loadOrderInfo succeeds. When the order is already settled, or the cashier declines
	 * the minimum-spend warning, the object is created but never displayed.
	 */
	public CheckoutDialogTest2(Integer orderId) {
		super(I18n.t("结帐"), 891, 783);
		this.orderId = orderId;
		setMaximumSize(new Dimension(1024, 768));
		initComponents();
	}

	/**
	 * 快速结账用：只备好结账的监听，不加载订单也不显示窗口，订单由调用方加载一次。
	 */
	private CheckoutDialogTest2(Integer orderId, boolean quickPayment) {
		super(I18n.t("结帐"), 891, 783);
		this.orderId = orderId;
		// Only the config flags and listener objects are set up here and no Swing component is
		// created. btnCheckout, switchClearTable and switchPrintOrder therefore stay null until
		// quickPayment or quickPaymentMember assigns fresh ones just before clicking checkout.
		initialization();
	}

	/**
	 * Shows checkoutInfo.items, the rows derived by handleOrderItem, not orderItems. A row can be
	 * only one part of an order line that was split by gifts, promotions or coupons.
	 */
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

	/**
	 * At checkout and at cancellation isON() picks the new table status: 0 when the switch is on,
	 * 5 when it is off.
	 */
	private JToggleButton switchClearTable;
	private JToggleButton switchPrintOrder;

	/**
	 * Typed amounts go, through PaymentDocumentListener, to the method of whichever pay button
	 * PayButtonActionListener last selected. Enter passes the text to Common.checkPaycode, which
	 * tells a cash amount from a scanned pay code.
	 */
	private JTextField txtPayAmount;
	private JTextField txtSearchCoupon;
	private JTextField txtSearchMember;

	/** 常用组件属性 */
	interface ComponentProp{
		/** 标签文本 */
		Font LBL_FONT = FontConfig.yaheiFont_16;
		/** 输入框文本 */
		Font TXT_FONT = FontConfig.baseFont_17;
	}
	
	/**
	 * Loaded once in loadOrderInfo. The checkout listener does not rely on its status and reads
	 * the order again into a separate object before settling.
	 */
	private OrderEntity checkoutOrder;
	
	/**
	 * 加载数据
	 */
	private CheckoutInfo checkoutInfo;

	@Override
	protected Component contentPanel() {
		// Builds the whole layout. The header reads checkoutInfo.printTitle and checkoutOrder, so
		// this must run only after loadOrderInfo. The amount, payment and discount labels get
		// their real text from updateOrderPanelInfo, which initComponents calls before the window
		// is shown.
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
		memberSearchPanel = new JPanel();
		lblSearchMemberText = new JLabel();
		txtSearchMember = new JTextField();
		btnMemberSearch = new JButton();
		memberInfoPanel = new JPanel();
		btnMemberClear = new JButton();
		lblMemberInfo1 = new JLabel();
		lblMemberInfo2 = new JLabel();
		jSeparator4 = new JSeparator();
		lblMemberInfo3 = new JLabel();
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
		// The fields are typed javax.swing.JRadioButton, so com.nortania.swing.JRadioButton must
		// extend it for these assignments to compile. Code that reads the fields sees only the
		// Swing type.
		jRadioButton1 = new com.nortania.swing.JRadioButton();
		jRadioButton2 = new com.nortania.swing.JRadioButton();
		jRadioButton3 = new com.nortania.swing.JRadioButton();
		basicPayBtnPanel = new JPanel();
		btnCashPay = new JButton();
		btnScanPay = new JButton();
		btnUnionPay = new JButton();
		payBtnPanel = new JPanel();
		btnAiliPay = new JButton();
		btnWechatPay = new JButton();
		btnOtherPay = new JButton();
		btnArrearsPay = new JButton();
		btnDeductionPay = new JButton();
		btnCancel = new JButton();
		lblClearTableText = new JLabel();
		lblPrintOrderText = new JLabel();
		switchClearTable = new JToggleButton();
		switchPrintOrder = new JToggleButton();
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

		// getData returns checkoutInfo.items itself, so detailTable.search(), which
		// updateOrderPanelInfo calls at its end, always shows the rows of the latest
		// handleOrderItem pass.
		detailTable = new JDataTable<OrderItem>() {

			@Override
			public List<OrderItem> getData(Map<String, Object> params) {
				return checkoutInfo.items;
			}

			@Override
			public String[] getRowData(OrderItem item) {
				String foodName = item.getFoodName();
				// A row whose best plan has type 16 comes from a single-food exchange coupon
				// (coupon type plus nine, see handleWechatCoupon), and its name gets a coloured
				// prefix. The amount column always shows two decimals, e.g. 18 as 18.00.
				if (item.getOptimumPlan() != null && item.getOptimumPlan().getType() == 16) {
					foodName = String.format(I18n.t("<html><span style=\"color:orange;padding-left:5px;\">兑-&nbsp;</span>%s</html>"),
							foodName);
				}
				return new String[] { foodName, Utils.toString(item.getQuantity()), item.getPriceText(),
						String.format("%.2f", item.getAmount().doubleValue())
				};
			}
			
			/**
			 * "名称","数量","单价","金额"
			 */
			@Override
			public String[] getColumnNames() {
				return new String[] { " 名称", I18n.t("数量"), I18n.t("单价"), I18n.t("金额") };
			}

			@Override
			protected int[] getColumnWidth(){
				return new int[] { 125, 45, 85 };
			}
			
			@Override
			protected int[] getColumnPosition() {
				return new int[] {0,2};
			}
			
			@Override
			public void setData(List<OrderItem> data) {
				super.setData(data);
			}
		};

		detailTable.setFont(App.Swing.COMMON_FONT);
		detailTable.setRowSelectionAllowed(false);
		detailTable.getTableHeader().setBackground(Color.WHITE);
		detailTable.getTableHeader().setBorder(App.Swing.BOMMON_BORDER);
		detailTable.setMaximumSize(detailTable.getPreferredSize());
		// The table's own scroll pane is added to the panel rather than the bare table, so the
		// column header stays in place while the rows scroll.
		scrollDetailTable = detailTable.getJScrollPane();

		leftPanel.add(scrollDetailTable, BorderLayout.CENTER);

		lblOrderInfo.setBackground(Color.white);
		lblOrderInfo.setFont(FontConfig.baseFont_13);
		lblOrderInfo.setText(
				String.format(I18n.t("<html>" + "<div style=\"padding-left:10px;\">" + "<h2>%s</h2>"
						+ "<p>单&nbsp;&nbsp;号: %s</p>"
						+ "<p style=\"margin:7px 0\">开始时间: %s</p>" + "</div>" + "</html>"),
						checkoutInfo.printTitle, checkoutOrder.getOrderCode(),
						DateUtils.dateToDateStr(checkoutOrder.getCreateTime(), "yyyy-MM-dd HH:mm")));
		lblOrderInfo.setVerticalAlignment(SwingConstants.TOP);
		lblOrderInfo.setOpaque(true);

		leftPanel.add(lblOrderInfo, BorderLayout.PAGE_START);

		lblDiscountInfo.setBackground(Color.white);
		lblDiscountInfo.setFont(FontConfig.baseFont_13);
		// This markup is overwritten by updateOrderPanelInfo with the real breakdown before the
		// dialog becomes visible.
		lblDiscountInfo.setText(I18n.t("<html>"
				+ "<table style=\"padding:3px\">"
				+ "<tr><td style=\"width:150px\">现金</td><td>150.00</td></tr>"
				+ "<tr><td style=\"width:150px\">支付宝</td><td>100.00</td></tr>"
				+ "<tr><td style=\"width:150px\">会员储值</td><td>100.00</td></tr>"
				+ "<tr><td style=\"width:150px\">现金</td><td>100.00</td></tr>"
				+ "</table>" + "</html>"));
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
		lblRealText.setText("实收金额:");

		lblRealAmount.setFont(FontConfig.yaheiBoldFont_16);
		lblRealAmount.setForeground(App.Swing.COMMON_ORANGE);
		lblRealAmount.setText("0.0");

		// Both payment-method labels are rewritten by updateOrderPanelInfo with one paragraph per
		// entry in checkoutInfo.payMethods: names in the text label and amounts in the value
		// label, in the same order, so the two columns line up.
		lblPayMethodsText.setText(I18n.t("<html><div>"
				+ "<p style=\"padding-bottom:3px\">现金</p>"
				+ "<p style=\"padding-bottom:3px\">现金</p>"
				+ "<p style=\"padding-bottom:3px\">现金</p>"
				+ "<p style=\"padding-bottom:5px\">现金</p>"
				+ "</div></html>"));
		lblPayMethodsText.setVerticalAlignment(SwingConstants.TOP);
		lblPayMethodsValue.setText("<html><div>" + "<p style=\"padding-bottom:3px\">0.0</p>"
				+ "<p style=\"padding-bottom:3px\">0.0</p>" + "<p style=\"padding-bottom:3px\">0.0</p>"
				+ "<p style=\"padding-bottom:5px\">0.0</p>" + "</div></html>");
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
			payInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(payInfoPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(payInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(payInfoPanelLayout.createSequentialGroup()
						.addGroup(payInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
							.addComponent(lblManualDiscountText, GroupLayout.DEFAULT_SIZE, 114, Short.MAX_VALUE)
							.addComponent(lblManualRebateText, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(payInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
							.addComponent(lblManualDiscountValue, GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE)
							.addComponent(lblManualRebateValue, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
					.addGroup(payInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addGroup(payInfoPanelLayout.createSequentialGroup()
							.addComponent(lblShouldPayText, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
							.addComponent(lblShouldPayAmount, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))
						.addComponent(jSeparator2)))
				.addGap(18, 18, 18)
				.addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addGap(18, 18, 18)
				.addGroup(payInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(payInfoPanelLayout.createSequentialGroup()
						.addComponent(lblRealText, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(lblRealAmount, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))
					.addComponent(jSeparator3)
					.addGroup(payInfoPanelLayout.createSequentialGroup()
						.addComponent(lblPayMethodsText, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(lblPayMethodsValue, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)))
				.addContainerGap())
		);
		payInfoPanelLayout.setVerticalGroup(
			payInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(payInfoPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(payInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jSeparator1)
					.addGroup(payInfoPanelLayout.createSequentialGroup()
						.addGroup(payInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
							.addComponent(lblShouldPayText, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
							.addComponent(lblShouldPayAmount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(lblRealText, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(lblRealAmount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(payInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
							.addComponent(jSeparator3, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(payInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(lblPayMethodsText)
							.addComponent(lblPayMethodsValue)
							.addGroup(GroupLayout.Alignment.TRAILING, payInfoPanelLayout.createSequentialGroup()
								.addGroup(payInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(lblManualDiscountText, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
									.addComponent(lblManualDiscountValue, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addGroup(payInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
									.addComponent(lblManualRebateValue, GroupLayout.DEFAULT_SIZE, 33, Short.MAX_VALUE)
									.addComponent(lblManualRebateText, GroupLayout.DEFAULT_SIZE, 33, Short.MAX_VALUE))))))
				.addContainerGap())
		);

		// Card panel. CardLayout shows the first card added, memberSearchPanel, at the start. Each
		// card is added under its component name, which changeShowPanel later passes to show(), so
		// a card's setName value must not change.
		memberPanel.setLayout(new CardLayout());

		memberSearchPanel.setBackground(Color.white);
		memberSearchPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		memberSearchPanel.setName("memberSearchPanel");
		memberSearchPanel.setLayout(new BorderLayout(10, 0));

		lblSearchMemberText.setFont(ComponentProp.LBL_FONT);
		lblSearchMemberText.setText(I18n.t("会员卡/微信会员F4"));
		memberSearchPanel.add(lblSearchMemberText, BorderLayout.WEST);

		txtSearchMember.setFont(ComponentProp.TXT_FONT);
		txtSearchMember.setBorder(App.Swing.EMPTY_BORDER);
		memberSearchPanel.add(txtSearchMember, BorderLayout.CENTER);

		btnMemberSearch.setBackground(App.Swing.COMMON_ORANGE);
		btnMemberSearch.setForeground(Color.white);
		btnMemberSearch.setText(I18n.t("查询"));
		btnMemberSearch.setHorizontalTextPosition(SwingConstants.CENTER);
		btnMemberSearch.setMargin(new Insets(2, 8, 2, 6));
		memberSearchPanel.add(btnMemberSearch, BorderLayout.EAST);

		memberPanel.add(memberSearchPanel, memberSearchPanel.getName());

		memberInfoPanel.setBackground(Color.white);
		memberInfoPanel.setName("memberInfoPanel");

		btnMemberClear.setBackground(App.Swing.COMMON_ORANGE);
		btnMemberClear.setForeground(Color.white);
		btnMemberClear.setText(I18n.t("清除"));
		btnMemberClear.setMargin(new Insets(2, 8, 2, 6));

		lblMemberInfo1.setFont(FontConfig.baseFont_13);
		// Rewritten by setLblMemberInfo when a member is found; this card stays hidden until the
		// search succeeds.
		lblMemberInfo1.setText(I18n.t("<html>" + "<p>会员：Wei Zhang</p>"
				+ "<p style=\"margin-top:5px;\">余额：999999.00</p>" + "</html>"));

		lblMemberInfo2.setText(I18n.t("<html>" + "<p>卡号：10000000000000</p>"
				+ "<p style=\"margin-top:5px;\">积分：99999999</p>" + "</html>"));
		lblMemberInfo2.getAccessibleContext().setAccessibleName("");

		jSeparator4.setOrientation(SwingConstants.VERTICAL);

		lblMemberInfo3.setHorizontalAlignment(SwingConstants.CENTER);
		lblMemberInfo3.setText(I18n.t("<html>" + "<p style=\"margin:3px 0\">"
				+ "会员折扣&nbsp;<span style=\"font-size:16px\">95</span><span>%</span>" + "</p>" + "</html>"));
		lblMemberInfo3.setVerticalAlignment(SwingConstants.TOP);

		GroupLayout memberInfoPanelLayout = new GroupLayout(memberInfoPanel);
		memberInfoPanel.setLayout(memberInfoPanelLayout);
		memberInfoPanelLayout.setHorizontalGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, memberInfoPanelLayout.createSequentialGroup().addContainerGap()
						.addComponent(lblMemberInfo1, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
						.addGap(10).addComponent(lblMemberInfo2, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE).addGap(10)
						.addComponent(jSeparator4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(10)
						.addComponent(lblMemberInfo3, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE).addGap(10).addComponent(btnMemberClear)
						.addContainerGap()));
		memberInfoPanelLayout.setVerticalGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(memberInfoPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(btnMemberClear, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(lblMemberInfo1, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblMemberInfo2, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
								.addComponent(jSeparator4).addComponent(lblMemberInfo3, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
						.addContainerGap()));

		memberPanel.add(memberInfoPanel, memberInfoPanel.getName());

		// Three cards share this slot: the code search card, shown first; couponInfoPanel after a
		// single code is accepted; and memberCouponsPanel listing a found member's coupons as
		// toggle buttons.
		couponPanel.setLayout(new CardLayout());

		couponSearchPanel.setBackground(Color.white);
		couponSearchPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		couponSearchPanel.setName("couponSearchPanel");
		couponSearchPanel.setLayout(new BorderLayout(10, 0));

		lblSearchCouponText.setFont(ComponentProp.LBL_FONT);
		lblSearchCouponText.setText(I18n.t("优惠券码End"));
		couponSearchPanel.add(lblSearchCouponText, BorderLayout.WEST);

		txtSearchCoupon.setFont(ComponentProp.TXT_FONT);
		txtSearchCoupon.setBorder(App.Swing.EMPTY_BORDER);
		couponSearchPanel.add(txtSearchCoupon, BorderLayout.CENTER);

		btnCouponSearch.setBackground(App.Swing.COMMON_ORANGE);
		btnCouponSearch.setForeground(Color.white);
		btnCouponSearch.setText(I18n.t("查询"));
		btnCouponSearch.setMargin(new Insets(2, 8, 2, 6));
		couponSearchPanel.add(btnCouponSearch, BorderLayout.EAST);

		couponPanel.add(couponSearchPanel, couponSearchPanel.getName());

		couponInfoPanel.setBackground(new Color(255, 255, 255));
		couponInfoPanel.setName("couponInfoPanel");

		// Rewritten by setLblCouponInfo once a searched code passes checkCoupon; the card is
		// hidden before that.
		lblCouponInfo.setText(I18n.t("<html>\n"
				+ "<table>\n"
				+ "<tr>\n"
				+ "<td style=\"width:150px\">优惠卷名称：六周年活动</td>\n"
				+ "<td>优惠卷类型：全部商品现金券</td>\n"
				+ "</tr>\n"
				+ "<tr>\n"
				+ "<td style=\"width:150px\">优惠金额：900</td>\n"
				+ "<td>过期时间：2018-08-06</td>\n"
				+ "</tr>\n"
				+ "</table>"
				+ "</html>"));

		btnCouponClear.setBackground(App.Swing.COMMON_ORANGE);
		btnCouponClear.setForeground(Color.white);
		btnCouponClear.setText(I18n.t("清除"));
		btnCouponClear.setMargin(new Insets(2, 8, 2, 6));

		GroupLayout couponInfoPanelLayout = new GroupLayout(couponInfoPanel);
		couponInfoPanel.setLayout(couponInfoPanelLayout);
		couponInfoPanelLayout
				.setHorizontalGroup(couponInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(couponInfoPanelLayout.createSequentialGroup()
								.addComponent(lblCouponInfo, GroupLayout.PREFERRED_SIZE, 455, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(btnCouponClear).addContainerGap()));
		couponInfoPanelLayout.setVerticalGroup(couponInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(couponInfoPanelLayout.createSequentialGroup().addComponent(lblCouponInfo, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
						.addGap(0, 0, Short.MAX_VALUE))
				.addGroup(GroupLayout.Alignment.TRAILING, couponInfoPanelLayout.createSequentialGroup()
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(btnCouponClear, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
						.addContainerGap()));

		couponPanel.add(couponInfoPanel, couponInfoPanel.getName());

		memberCouponsPanel.setBackground(Color.white);
		memberCouponsPanel.setName("memberCouponsPanel");
		memberCouponsPanel.setLayout(new BorderLayout(10, 0));

		btnPrev.setText("<");
		memberCouponsPanel.add(btnPrev, BorderLayout.LINE_START);

		btnNext.setText(">");
		memberCouponsPanel.add(btnNext, BorderLayout.LINE_END);

		// Both scroll bars are hidden. btnPrev and btnNext move the horizontal bar by the width of
		// couponsButtonPanel instead, and the bar's model keeps the value inside its range at
		// either end.
		scrollCouponButtonPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollCouponButtonPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

		couponsButtonPanel.setBackground(Color.white);
		couponsButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 6));

		jRadioButton1.setFont(FontConfig.baseFont_11);
		// These three buttons are removed by setCouponsButton, which clears couponsButtonPanel and
		// adds one button per usable member coupon.
		jRadioButton1.setText(I18n.t("<html>"
				+ "<table><tr><td>名称：六周年活动</td><td>类型：全部商品现金券</td></tr><tr><td>优惠金额：900</td><td>过期时间：2018-08-06</td></tr></table>"
				+ "<html>"));
		jRadioButton1.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		jRadioButton1.setHorizontalTextPosition(SwingConstants.LEFT);
		couponsButtonPanel.add(jRadioButton1);

		jRadioButton2.setFont(FontConfig.baseFont_11);
		jRadioButton2.setText(I18n.t("<html>"
				+ "<table><tr><td>名称：六周年活动</td><td>类型：全部商品现金券</td></tr><tr><td>优惠金额：900</td><td>过期时间：2018-08-06</td></tr></table>"
				+ "<html>"));
		jRadioButton2.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		jRadioButton2.setHorizontalTextPosition(SwingConstants.LEFT);
		couponsButtonPanel.add(jRadioButton2);

		jRadioButton3.setFont(FontConfig.baseFont_11);
		jRadioButton3.setText(I18n.t("<html>"
				+ "<table><tr><td>名称：六周年活动</td><td>类型：全部商品现金券</td></tr><tr><td>优惠金额：900</td><td>过期时间：2018-08-06</td></tr></table>"
				+ "<html>"));
		jRadioButton3.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		jRadioButton3.setHorizontalTextPosition(SwingConstants.LEFT);
		couponsButtonPanel.add(jRadioButton3);

		scrollCouponButtonPane.setViewportView(couponsButtonPanel);

		memberCouponsPanel.add(scrollCouponButtonPane, BorderLayout.CENTER);

		couponPanel.add(memberCouponsPanel, memberCouponsPanel.getName());

		// GridLayout with one row and any number of columns gives the three basic pay buttons
		// equal widths with a 10-pixel gap.
		basicPayBtnPanel.setLayout(new GridLayout(1, 0, 10, 0));

		btnCashPay.setBackground(new Color(249, 160, 15));
		btnCashPay.setFont(ComponentProp.LBL_FONT);
		btnCashPay.setForeground(Color.white);
		btnCashPay.setIcon(getBtnIcon("现金.png"));
		btnCashPay.setText(I18n.t("现金"));
		btnCashPay.setHorizontalAlignment(SwingConstants.LEFT);
		btnCashPay.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnCashPay.setIconTextGap(30);
		// The component name is the payment method code. PayButtonActionListener and
		// PaymentDocumentListener use getName() as the key into checkoutInfo.payMethods, so
		// renaming a button moves its amounts to another method.
		btnCashPay.setName("0");
		basicPayBtnPanel.add(btnCashPay);

		btnScanPay.setBackground(new Color(229, 121, 153));
		btnScanPay.setFont(ComponentProp.LBL_FONT);
		btnScanPay.setForeground(Color.white);
		btnScanPay.setIcon(getBtnIcon("二维码.png"));
		btnScanPay.setText(I18n.t("扫码付"));
		btnScanPay.setHorizontalAlignment(SwingConstants.LEFT);
		btnScanPay.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnScanPay.setIconTextGap(30);
		btnScanPay.setName("4");
		basicPayBtnPanel.add(btnScanPay);

		btnUnionPay.setBackground(new Color(34, 186, 241));
		btnUnionPay.setFont(ComponentProp.LBL_FONT);
		btnUnionPay.setForeground(Color.white);
		btnUnionPay.setIcon(getBtnIcon("储值卡.png"));
		btnUnionPay.setText(I18n.t("银联"));
		btnUnionPay.setHorizontalAlignment(SwingConstants.LEFT);
		btnUnionPay.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnUnionPay.setIconTextGap(30);
		btnUnionPay.setName("1");
		basicPayBtnPanel.add(btnUnionPay);

		btnAiliPay.setBackground(new Color(26, 172, 235));
		btnAiliPay.setFont(ComponentProp.LBL_FONT);
		btnAiliPay.setForeground(Color.white);
		btnAiliPay.setIcon(getBtnIcon("支付宝.png"));
		btnAiliPay.setText("支付宝");
		btnAiliPay.setHorizontalAlignment(SwingConstants.LEFT);
		btnAiliPay.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnAiliPay.setIconTextGap(21);
		btnAiliPay.setName("2");
		
		btnWechatPay.setBackground(new Color(108, 174, 44));
		btnWechatPay.setFont(ComponentProp.LBL_FONT);
		btnWechatPay.setForeground(Color.white);
		btnWechatPay.setIcon(getBtnIcon("微信.png"));
		btnWechatPay.setText("微信");
		btnWechatPay.setHorizontalAlignment(SwingConstants.LEFT);
		btnWechatPay.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnWechatPay.setIconTextGap(30);
		btnWechatPay.setName("3");
		

		btnOtherPay.setBackground(Color.white);
		btnOtherPay.setFont(ComponentProp.LBL_FONT);
		btnOtherPay.setText(I18n.t("其他"));
		// Code 9 takes a separate branch in both payment listeners, which convert the typed amount
		// with the exchange rate chosen in OtherPaymentDialog.
		btnOtherPay.setName("9");

		// Arrears, free order and cancel get no code name. They are never added to the manual
		// pay-button group, and each runs its own listener set up in bindListener.
		btnArrearsPay.setBackground(Color.white);
		btnArrearsPay.setFont(ComponentProp.LBL_FONT);
		btnArrearsPay.setText(I18n.t("挂账"));

		btnDeductionPay.setBackground(Color.white);
		btnDeductionPay.setFont(ComponentProp.LBL_FONT);
		btnDeductionPay.setText(I18n.t("免单"));

		btnCancel.setBackground(Color.white);
		btnCancel.setFont(ComponentProp.LBL_FONT);
		btnCancel.setText(I18n.t("作废"));

		lblClearTableText.setFont(FontConfig.baseFont_14);
		lblClearTableText.setForeground(App.Swing.COMMON_GRAY);
		lblClearTableText.setText(I18n.t("清台:"));

		lblPrintOrderText.setFont(FontConfig.baseFont_14);
		lblPrintOrderText.setForeground(App.Swing.COMMON_GRAY);
		lblPrintOrderText.setText(I18n.t("打印:"));

		switchClearTable.setText("jButton12");
		
		switchPrintOrder.setText("jButton13");

		GroupLayout payBtnPanelLayout = new GroupLayout(payBtnPanel);
		payBtnPanel.setLayout(payBtnPanelLayout);
		payBtnPanelLayout.setHorizontalGroup(
			payBtnPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(btnAiliPay, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
			.addComponent(btnWechatPay, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
			.addComponent(btnArrearsPay, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
			.addComponent(btnDeductionPay, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
			.addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
			.addGroup(payBtnPanelLayout.createSequentialGroup()
				.addGroup(payBtnPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(lblClearTableText, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
					.addComponent(lblPrintOrderText, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(payBtnPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(switchClearTable, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
					.addComponent(switchPrintOrder, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
					))
			.addComponent(btnOtherPay, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
		);
		payBtnPanelLayout.setVerticalGroup(
			payBtnPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(payBtnPanelLayout.createSequentialGroup()
				.addComponent(btnAiliPay, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(btnWechatPay, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(btnOtherPay, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(btnArrearsPay, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(btnDeductionPay, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(payBtnPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(lblClearTableText, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
					.addComponent(switchClearTable, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(payBtnPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(lblPrintOrderText, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
					.addComponent(switchPrintOrder, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
				)
		);

		// Amount field on top, the number panel in the middle and the pre-print and checkout
		// buttons at the bottom; the BorderLayout gives the centre all leftover height.
		checkoutPanel.setLayout(new BorderLayout(0, 10));

		payTextPanel.setBackground(Color.white);
		payTextPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		payTextPanel.setPreferredSize(new Dimension(342, 50));
		payTextPanel.setLayout(new BorderLayout(10, 0));

		lblPayText.setFont(FontConfig.yaheiFont_18);
		lblPayText.setText(I18n.t("实收"));
		payTextPanel.add(lblPayText, BorderLayout.WEST);

		txtPayAmount.setFont(ComponentProp.TXT_FONT);
		txtPayAmount.setBorder(App.Swing.EMPTY_BORDER);
		payTextPanel.add(txtPayAmount, BorderLayout.CENTER);

		lblChangeAmount.setFont(ComponentProp.LBL_FONT);
		lblChangeAmount.setText(
				I18n.t("<html><div>"
				+ "找零&nbsp;<span style=\"color:orange;font-weight:bold\">0</span>"
				+ "<div></html>"));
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
		checkoutBtnPanelLayout.setHorizontalGroup(checkoutBtnPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(checkoutBtnPanelLayout.createSequentialGroup()
						.addComponent(btnReadyOrder, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(btnCheckout, GroupLayout.PREFERRED_SIZE, 212, GroupLayout.PREFERRED_SIZE)));
		checkoutBtnPanelLayout.setVerticalGroup(checkoutBtnPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, checkoutBtnPanelLayout.createSequentialGroup()
						.addGap(0, 0, Short.MAX_VALUE)
						.addGroup(checkoutBtnPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(btnReadyOrder, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE)
								.addComponent(btnCheckout, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE))));

		checkoutPanel.add(checkoutBtnPanel, BorderLayout.PAGE_END);

		GroupLayout numberPanelLayout = new GroupLayout(numberPanel);
		numberPanel.setLayout(numberPanelLayout);
		// The layout holds only a gap, so the number panel's preferred size comes out as 342 by
		// 239, and it can still stretch beyond that.
		numberPanelLayout.setHorizontalGroup(numberPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 342, Short.MAX_VALUE));
		numberPanelLayout.setVerticalGroup(numberPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 239, Short.MAX_VALUE));

		checkoutPanel.add(numberPanel, BorderLayout.CENTER);

		GroupLayout rightPanelLayout = new GroupLayout(rightPanel);
		rightPanel.setLayout(rightPanelLayout);
		// payBtnPanel (166 wide) and checkoutPanel (342 wide) share the bottom row. The four
		// full-width panels above are set to 518, about that row plus the gap between its two
		// panels.
		rightPanelLayout.setHorizontalGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(rightPanelLayout.createSequentialGroup().addGap(0, 0, 0).addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(rightPanelLayout.createSequentialGroup()
								.addComponent(payBtnPanel, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE).addPreferredGap(
										LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(checkoutPanel, GroupLayout.PREFERRED_SIZE, 342, GroupLayout.PREFERRED_SIZE))
						.addComponent(basicPayBtnPanel, GroupLayout.PREFERRED_SIZE, 518, GroupLayout.PREFERRED_SIZE)
						.addComponent(couponPanel, GroupLayout.PREFERRED_SIZE, 518, GroupLayout.PREFERRED_SIZE)
						.addComponent(memberPanel, GroupLayout.PREFERRED_SIZE, 518, GroupLayout.PREFERRED_SIZE)
						.addComponent(payInfoPanel, GroupLayout.PREFERRED_SIZE, 518, GroupLayout.PREFERRED_SIZE))));
		rightPanelLayout.setVerticalGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING,
				rightPanelLayout.createSequentialGroup()
						.addComponent(payInfoPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(memberPanel, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(couponPanel, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(basicPayBtnPanel, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(checkoutPanel, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
								.addGroup(rightPanelLayout.createSequentialGroup().addComponent(payBtnPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE)))));

		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		// The left panel is fixed at 310 wide and the leading container gap stretches, so any
		// extra dialog width appears at the left edge.
		contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(leftPanel, GroupLayout.PREFERRED_SIZE, 310, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(rightPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()));
		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(contentPanelLayout
				.createSequentialGroup().addContainerGap()
				.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(rightPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(leftPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap()));
		return contentPanel;
	}

	private Logger logger = LoggerFactory.getLogger(getClass());
	/**
	 * Filled only for a merged table (operateStatus 1), with the open orders of the other tables
	 * in the group. It stays null otherwise, which the cancel listener handles by creating a list;
	 * the checkout listener iterates it only for checkout type 3.
	 */
	private List<OrderEntity> unionOrders;
	/**
	 * Loaded only for dine-in orders. The code that reads it runs only for checkout types 0, 3 and
	 * 4, or when the service fee ratio is positive, which only dine-in sets.
	 */
	private TableInfoDto tableInfo;
	private MealBrandEntity brandInfo;
	private List<OrderItemEntity> orderItems;
	/**
	 * Refreshes the view that opened the checkout. It is set per order type in loadOrderInfo and
	 * called after a successful checkout, or when the order turns out to be settled already.
	 */
	private ICall fun;
	/**
	 * Coupons the cashier has applied. handleWechatCoupon turns this list into the coupon maps of
	 * checkoutInfo, so the list must be updated before that call.
	 */
	private List<WechatCouponUserDto> userCoupons;
	private String displayCheck;
	/**
	 * checkBox and unCashCheckout decide whether the cash drawer opens at checkout: only when
	 * checkBox is set, and then when a cash entry exists or unCashCheckout is set.
	 */
	private boolean checkBox;
	private boolean unCashCheckout;
	/**
	 * payButtonAction remembers the selected pay button, which PaymentDocumentListener reads to
	 * know where a typed amount belongs.
	 */
	private PayButtonActionListener payButtonAction;
	private ActionListener checkoutAction;
	private MouseListener manualDiscountListener;
	private MouseListener manualRebateListener;
	/**
	 * Holds the dialog created by the quick payment entry points, which never becomes visible;
	 * each call replaces it.
	 */
	private static CheckoutDialogTest2 instance;

	/**
	 * Loads a pay-button icon by file name from the classpath folder of payment logos.
	 */
	private ImageIcon getBtnIcon(String iconName){
		return Utils.getImageIcon("/images/payment_button_logo/".concat(iconName));
	}

	@Override
	protected void initComponents() {
		// Order matters. loadOrderInfo fills checkoutInfo and checkoutOrder, which the content
		// build reads, and initialization creates the listener objects that bindListener attaches.
		// bindHotKey copies each pay button's caption into its tooltip, which later resets use to
		// restore captions, and updateOrderPanelInfo then runs the first calculation. When
		// loadOrderInfo returns false none of this happens.
		logger.debug(String.format("Initialize control begin: %s",DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
		if(loadOrderInfo(orderId)) {
			initialization();
			super.initComponents();
			setTitle(checkoutInfo.title);
			bindListener();
			bindHotKey();
			updateOrderPanelInfo();
			// Focus is requested later on the event queue so that it lands after pack() and
			// setVisible() have shown the window.
			SwingUtilities.invokeLater(() -> txtPayAmount.requestFocusInWindow());
			logger.debug(String.format("Initialize control end: %s",DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
			pack();
			setVisible(true);
		}
	}

	/**
	 * Returns false when the order must not be settled here: the cashier declined the
	 * minimum-spend warning, or the order status is above 1. On success orderTotalAmount holds the
	 * pre-discount total, the title fields are set and loadDiscount has built the first item rows.
	 */
	private boolean loadOrderInfo(Integer orderId) {
		logger.debug(String.format("loadDiscount order start: %s",DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
		checkoutOrder = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
		this.checkoutInfo = new CheckoutInfo();
		// Order type 0 is dine-in, 1 quick meal and 2 takeaway, as the case comments state. Any
		// other type leaves fun, orderItems and the titles unset.
		switch (checkoutOrder.getOrderType()) {
		case 0://堂食

			tableInfo = GetSqlite.getShopTableService().selectDtoByPrimaryKey(checkoutOrder.getTableId());
			orderItems = GetSqlite.getOrderItemService().selectByOrderId(orderId);
			this.checkoutInfo.title = "堂食结账 - "+tableInfo.getTitle();
			this.checkoutInfo.printTitle = "桌台:".concat(tableInfo.getTitle());
			this.checkoutInfo.tableName = tableInfo.getTitle()+" / "+checkoutOrder.getMealsNumber()+I18n.t("人");
			this.checkoutInfo.checkoutType = checkoutOrder.getOrderType();
			this.checkoutInfo.orderTotalAmount = checkoutOrder.getShouldmoney();
			this.checkoutInfo.serviceFeeRatio = tableInfo.getServiceFee();

			BigDecimal leastConsumptionAmount = tableInfo.getLeastConsumptionAmount();
			// A split table (operateStatus 2) becomes checkout type 4 with a marked title; a
			// merged table (operateStatus 1) becomes type 3 and pulls in the rest of its group.
			if(Utils.TWO.equals(tableInfo.getOperateStatus())){
				this.checkoutInfo.title += "（拆）";
				this.checkoutInfo.checkoutType = 4;
			}else if(Utils.ONE.equals(tableInfo.getOperateStatus())){
				// The other tables of the merged group share joinTableId and are found by
				// excluding this table's id. Their minimum spends are added to this one's, e.g.
				// 200 here plus 150 and 100 gives 450, and their open orders (status 1) and those
				// orders' items join this checkout.
				Map<String, Object> params = Utils.getMap("operateStatus",1);
				params.put("joinTableId",tableInfo.getJoinTableId());
				params.put("notTableId",tableInfo.getId());
				List<TableInfoDto> shopTables = GetSqlite.getShopTableService().selectDtoByParam(params);

				leastConsumptionAmount = leastConsumptionAmount.add(Utils.bigSum(shopTables,TableInfoDto::getLeastConsumptionAmount)).setScale(2,BigDecimal.ROUND_DOWN);

				StringBuilder tableNames = new StringBuilder();
				shopTables.forEach(t->{tableNames.append(" / "+t.getTitle());});
				List<Integer> unionTableIds = Utils.toList(shopTables,ShopTableEntity::getId);

				params.clear();
				params.put("tableIds",unionTableIds);
				params.put("status",1);
				unionOrders = GetSqlite.getOrderService().selectByParam(params);
				params.clear();
				List<Integer> unionOrderIds = Utils.toList(unionOrders,OrderEntity::getId);
				params.put("orderIds",unionOrderIds);
				params.put("status",1);
				List<OrderItemEntity> unionOrderItems = GetSqlite.getOrderItemService().selectByParam(params);

				BigDecimal unionOrderAmount = Utils.bigSum(unionOrders,OrderEntity::getShouldmoney);

				this.checkoutInfo.checkoutType = 3;
				this.checkoutInfo.title += tableNames.toString();
				this.checkoutInfo.orderTotalAmount = this.checkoutInfo.orderTotalAmount.add(unionOrderAmount);
				// orderItems now mixes lines of several orders; the checkout and cancel listeners
				// update the other orders of the group separately through unionOrders.
				orderItems.addAll(unionOrderItems);
			}

			//最低消费计算
			BigDecimal consumptionDifference = leastConsumptionAmount.subtract(this.checkoutInfo.orderTotalAmount);
			String mesText = String.format(I18n.t("<p>当前订单未满足最低消费!</p><p>桌台最低消费总额：%.2f</p><p>低消差额：%.2f</p><p>是否继续结账?</p>"),leastConsumptionAmount,consumptionDifference);
			if(Utils.greaterZero(consumptionDifference) && !ConfirmDialog.show(mesText)){
				return false;
			}
			fun = ()->MainPanel.changePanel("TableInfoPanel");
			break;
		case 1://快餐
			String brandCode = checkoutOrder.getAutoBrandCode();
			String prefixText = I18n.t("牌号");
			// A table id above zero means a meal brand was assigned, and its title replaces the
			// order's auto brand code in the titles.
			if(Utils.greaterZero(checkoutOrder.getTableId())) {
				brandInfo = GetSqlite.getMealBrandService().selectByPrimaryKey(checkoutOrder.getTableId());
				brandCode = brandInfo.getTitleName();
			}
			orderItems = GetSqlite.getOrderItemService().selectByOrderId(orderId);
			this.checkoutInfo.title = "快餐结账 - " + brandCode;
			this.checkoutInfo.checkoutType = checkoutOrder.getOrderType();
			this.checkoutInfo.printTitle = String.format("%s:%s",prefixText,brandCode);
			this.checkoutInfo.tableName = String.format("%s（%s）",brandCode,prefixText);
			this.checkoutInfo.orderTotalAmount = checkoutOrder.getShouldmoney();
			// Quick-meal refresh clears the snack table view's order and reloads it.
			fun = () -> {
				SnackTablePanel.instance().clearOrder();
				SnackTablePanel.instance().load();
			};
			break;
		case 2://外卖
			orderItems = GetSqlite.getOrderItemService().selectByOrderId(orderId);
			String[] takeawayTexts = {I18n.t("美团"),I18n.t("饿了吗"),I18n.t("口碑"),I18n.t("自营")};
			// The source indexes the label array after subtracting 3, so sources 3 to 6 map to its
			// four entries; any other source throws ArrayIndexOutOfBoundsException before a title
			// is set.
			this.checkoutInfo.title = "外卖结账-" + takeawayTexts[checkoutOrder.getOrderSource()-3];
			this.checkoutInfo.tableName = " - ";
			this.checkoutInfo.checkoutType = checkoutOrder.getOrderType();
			this.checkoutInfo.orderTotalAmount = checkoutOrder.getShouldmoney();
			if(Utils.greaterZero(checkoutOrder.getPrettyCash())) {
				this.checkoutInfo.orderTotalAmount = checkoutOrder.getShouldmoney();
			}
			// Takeaway refresh clears and reloads the takeaway order view.
			fun = () -> {
				TakeawayOrderPanel.instance().clearOrder();
				TakeawayOrderPanel.instance().load();
			};
			break;
		default:
			break;
		}

		// Status 1 is the only one accepted. A higher status means the order was settled or
		// changed elsewhere, so the prompt is shown, fun refreshes the calling view and nothing is
		// built.
		if (checkoutOrder.getStatus().compareTo(Utils.ONE) == 1) {//订单已结账或已被操作
			ConfirmDialog.prompt(I18n.t("错误! 订单已结账,或则已经被其他管理员操作<br>请在[报表]→[清单]中查看该订单的最终状态!"));
			fun.call();
			return false;
		}

		BigDecimal oldPrice = BigDecimal.ZERO;
		// Stored discount objects are JSON arrays or single objects. Outer brackets are stripped
		// before joining, so "[{a},{b}]" and "{c}" become "[{a},{b},{c}]" rather than nested
		// arrays.
		String[] discountObjs = orderItems.stream().filter(i -> Utils.isNotEmpty(i.getDiscountObj())).map(i -> i.getDiscountObj()).toArray(String[]::new);
		if(discountObjs.length > 0) {
			//去掉每个元素开头和结尾的方括号，避免合并的数据类似：[[XXXX][XXXX]]
			for(int i=0; i<discountObjs.length; i++) {
				if(discountObjs[i].startsWith("[")) {
					discountObjs[i] = discountObjs[i].substring(1,discountObjs[i].length()-1);
				}
			}
			String discountArr = "["+String.join(",", discountObjs)+"]";
			List<DiscountObjDto> discount = JSON.parseArray(discountArr, DiscountObjDto.class);
			// Types 1 to 3 are plan discounts and type 4 price changes; both totals are added back
			// below, so orderTotalAmount ends up as the amount before those earlier discounts.
			// E.g. shouldmoney 90 with a type-4 total of 4 and a type-2 total of 6 gives 100, and
			// discountPlanAmount 6 later reappears in salesPromotionAmount.
			this.checkoutInfo.discountPlanAmount = Utils.bigSum(discount.stream().filter(d -> d.getType() > 0 && d.getType() < 4).map(DiscountObjDto::getTotalAmount));//方案折扣
			oldPrice = Utils.bigSum(discount.stream().filter(i -> i.getType().equals(4)).map(DiscountObjDto::getTotalAmount));//改价比重
			oldPrice = oldPrice.add(checkoutInfo.discountPlanAmount);
		}
		// tableServiceFee is still zero on the fresh CheckoutInfo here, so this step only adds the
		// discounts back and truncates to two decimals. calc() works out the fee later.
		this.checkoutInfo.orderTotalAmount = this.checkoutInfo.orderTotalAmount.add(oldPrice).add(this.checkoutInfo.tableServiceFee).setScale(2,BigDecimal.ROUND_DOWN);

		// Must follow the loading above: it queries promotions and prices for the food ids in
		// orderItems and ends with a handleOrderItem pass over a copy of them.
		this.checkoutInfo.loadDiscount();

		logger.debug(String.format("loadDiscount order end: %s",DateUtils.nowDate("MM  -dd HH:mm:ss:SSS")));
		return true;
	}

	/**
	 * Shared by both constructors. It reads the client-display and cash-drawer settings and
	 * creates the listener objects before anything binds them; the inner listeners read
	 * checkoutInfo only when they fire, so creating them before it exists is fine.
	 */
	private void initialization() {
		displayCheck = ConfigProperties.getProperty(ConfigPropertiesType.displayCheck.toString());
		checkBox = ConfigProperties.getCheckBox();
		unCashCheckout = ConfigProperties.getUnCashCheckout();
		payButtonAction = new PayButtonActionListener();
		checkoutAction = new CheckoutActionListener();
		manualDiscountListener = new ManualDiscountListener();
		manualRebateListener = new ManualRebateListener();
		userCoupons = new ArrayList<>();
	}
	/**会员信息*/
	private MemberInfoDto memberInfo;
	/**上一笔自定义支付*/
	private OtherPaymentDto beforeOtherPayment;
	
	
	
	/**
	 * Result of checkCoupon. Code 0 with an empty message means usable, and -1 carries the reason
	 * shown to the cashier; callers test only the code.
	 */
	class CouponResult{
		
		public CouponResult(int code, String message, WechatCouponUserDto userCoupon) {
			this.code = code;
			this.message = message;
			this.userCoupon = userCoupon;
		}

		/**状态*/
		private int code;
		private String message;
		private WechatCouponUserDto userCoupon;
		public int getCode() {
			return code;
		}
		public void setCode(int code) {
			this.code = code;
		}
		public String getMessage() {
			return message;
		}
		public void setMessage(String message) {
			this.message = message;
		}
		public WechatCouponUserDto getUserCoupon() {
			return userCoupon;
		}
		public void setUserCoupon(WechatCouponUserDto userCoupon) {
			this.userCoupon = userCoupon;
		}
	}

	
	/**
	 * Wires every control. Buttons in payBtnValue share payButtonAction and take a typed amount;
	 * the Alipay and WeChat buttons join that group only when their online payment setting is off,
	 * and otherwise open a scan dialog. Every payment path refuses a fifth method once payMethods
	 * holds four entries.
	 */
	private void bindListener() {
		// ==============bind listener=======================
		List<AbstractButton> payBtnValue  = new ArrayList<>();
		payBtnValue.add(btnCashPay);
		payBtnValue.add(btnUnionPay);
		
		if(Utils.ONE.equals(Session.getStoreSetting().getAiliPay())) {
			btnAiliPay.addActionListener(e->{
				if(checkoutInfo.payMethods.size() > 3) {
					MessageDialog.show(I18n.t("最多使用四种混合支付方式!"));
					return;
				}
				aliPaymentHandle("");
			});
		}else {
			payBtnValue.add(btnAiliPay);
		}
		if(Utils.ONE.equals(Session.getStoreSetting().getWechatPay())) {
			btnWechatPay.addActionListener(e->{
				if(checkoutInfo.payMethods.size() > 3) {
					MessageDialog.show(I18n.t("最多使用四种混合支付方式!"));
					return;
				}
				wechatPaymentHandle("");
			});
		}else {
			payBtnValue.add(btnWechatPay);
		}
		// The other-payment button takes typed amounts only when payment categories exist. Its
		// separate listener below, which picks a category and charges the whole remaining amount,
		// is bound either way.
		List<MoneyCategoryEntity> moneyCategoryEntities = GetSqlite.getMoneyCategoryService().selectAll();
		if(Utils.isNotEmpty(moneyCategoryEntities)) {
			payBtnValue.add(btnOtherPay);
		}
		payBtnValue.forEach(b->{
			b.addActionListener(payButtonAction);
		});
		// Cash starts selected, so an amount typed before any button is clicked is booked as cash.
		payButtonAction.setSelectButton(btnCashPay);
		
		// 扫呗支付
		btnScanPay.addActionListener(e->{
			if(checkoutInfo.payMethods.size() > 3) {
				MessageDialog.show(I18n.t("最多使用四种混合支付方式!"));
				return;
			}
			// A scan-pay setting of -1 means the online payment parameters are missing, and the
			// cashier is sent to settings instead.
			if(Integer.valueOf(-1).equals(Session.getStoreSetting().getScanPay())) {
				MessageDialog.show(I18n.t("请先配置在线支付参数!, 【设置】→【扫呗设置】||【银联设置】"));
				return;
			}
			saobeiPaymentHandle("");
		});
		
		// 他付
		btnOtherPay.addActionListener(e->{
			if(checkoutInfo.payMethods.size() > 3) {
				MessageDialog.show(I18n.t("最多使用四种混合支付方式!"));
				return;
			}
			// The whole remaining amount is charged in the chosen currency. With 100 remaining at
			// rate 6.5: 100 / 6.5 = 15.38 rounded down, and 15.38 × 6.5 = 99.97 falls short of
			// 100, so 0.01 is added and 15.39 is recorded while the payment amount stays 100.
			BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount("");
			if(Utils.greaterZero(surplusPayAmount)) {
				OtherPaymentDialog.loadDialog(value->{
					OtherPaymentDto otherDto = new OtherPaymentDto();
					otherDto.setPayId(value.getId());
					otherDto.setPayName(value.getName());
					otherDto.setExchange(value.getExchange());
					BigDecimal actualAmount = surplusPayAmount.divide(otherDto.getExchange(), 2, BigDecimal.ROUND_DOWN);
					BigDecimal paymentAmount = actualAmount.multiply(otherDto.getExchange())
							.setScale(2, RoundingMode.DOWN);
					int compareTo = paymentAmount.compareTo(surplusPayAmount);
					if(compareTo == -1) {
						actualAmount = actualAmount.add(BigDecimal.valueOf(0.01));
					}
					otherDto.setActualAmount(actualAmount);
					PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
					paymentRecord.setIsScanPay(0);
					paymentRecord.setPaymentAmount(surplusPayAmount);
					paymentRecord.setPaymentMethod(9);
					paymentRecord.setUnionJsonObj(JSON.toJSONString(otherDto));
					paymentRecord.setOtherMethodName(value.getName());
					paymentRecord.setMethodExchange(otherDto.getExchange());
					paymentRecord.setMethodExchangeAmount(otherDto.getActualAmount());
					checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
					// Kept so that PaymentDocumentListener can create a code-9 entry with this
					// rate and name when the cashier later types an amount for it.
					beforeOtherPayment = otherDto;
				});
			}
		});
		
		// 手动抹零 手动折扣
		lblManualDiscountValue.addMouseListener(manualDiscountListener);
		lblManualRebateValue.addMouseListener(manualRebateListener);
		
		
		// 会员搜索
		txtSearchMember.addActionListener(e->btnMemberSearch.doClick());
		btnMemberSearch.addActionListener(e->{
			String value = txtSearchMember.getText();
			// An empty search does nothing. A missing, disabled, returned or expired member leaves
			// memberInfo unchanged and reselects the search text for another try.
			if(Utils.isNotEmpty(value)) {
				MemberInfoDto findMember = MemberSynchronized.findMemberOne(value);
				if(findMember == null) {
					MessageDialog.show(I18n.t("未找到会员！请检查会员搜索信息！"));
				}else if(findMember.isDisabled()) {
					ConfirmDialog.prompt(I18n.t("该会员已经停用!"));
				}else if(findMember.isReturnCard()) {
					ConfirmDialog.prompt(I18n.t("该会员已经退卡!"));
				}else if(findMember.isOverdue()) {
					ConfirmDialog.prompt(I18n.t("该会员已经过期!"));
				}else {
					memberInfo = findMember;
					setLblMemberInfo(memberInfo);
					// 切换面板
					changeShowPanel(memberInfoPanel);
					
					// 查询会员优惠券
					BaseDto wechatCoupon = WechatCouponSynchronized.findWechatCoupon(findMember.getMemberId());
					userCoupons.clear();
					checkoutInfo.clearCoupons();
					if(wechatCoupon.isSuccess()) {
						List<WechatCouponUserDto> wechatCouponList = wechatCoupon.getList(WechatCouponUserDto.class);
						List<WechatCouponUserDto> userCoupons = wechatCouponList.stream()
							.filter(s->checkCoupon(s).getCode() == 0)
							.collect(Collectors.toList());
						
						setCouponsButton(userCoupons);
						
					}else {
						MessageDialog.show(wechatCoupon.getMsgString());
					}
					// 切换优惠券面板
					changeShowPanel(memberCouponsPanel);
					txtSearchMember.setText("");
					// 重新计算结算信息
					checkoutInfo.handleOrderItem(Utils.deepCopy(orderItems));
					// Earlier amounts were entered against the old total, so they are dropped and
					// the panel redrawn; calc() then adds a member-balance entry if the member has
					// a balance.
					clearAllPayment();
					
					
					return;
				}
				txtSearchMember.requestFocus();
				txtSearchMember.selectAll();
			}
		});
		// putPayValue with zero deletes the member-balance entry "12". Clicking btnCouponClear
		// then drops the coupons and rebuilds rows without member prices, since memberInfo is
		// already null.
		btnMemberClear.addActionListener(e->{
			memberInfo = null;
			changeShowPanel(memberSearchPanel);
			checkoutInfo.putPayValue("12", BigDecimal.ZERO);
			btnCouponClear.doClick(); //清空优惠券
		});
		btnCancel.addActionListener(e->{
			// Needs the cancel permission, then a reason. The reason is put in front of any
			// existing remark and written to the operation log.
			if(PermissionCheckDialog.loadDialog(UserThronesEntity::getIscancel)) {
				Map<String, Object> map = Utils.getMap("reason", I18n.t("无理由"));
				RefuseOrderDialog.loadDialog(reasonVal->{
					String remarks = checkoutOrder.getRemarks();
					if(Utils.isNotEmpty(remarks)) {
						checkoutOrder.setRemarks("作废理由：".concat(reasonVal).concat("-").concat(remarks));
					}else {
						checkoutOrder.setRemarks("作废理由：" + reasonVal);
					}
					map.put("reason", reasonVal);
					
					if(checkoutInfo.checkoutType == 2) {
						// A takeaway order whose address status is above 0 can only be cancelled
						// when its source is 6; otherwise the cashier is told to ask the buyer to
						// cancel. A cancellable takeaway gets address status 9.
						OrderAddressEntity orderAddress = GetSqlite.getOrderAddressService().selectByPrimaryKey(checkoutOrder.getId());
						if(orderAddress.getStatus() > 0 
								&& Integer.valueOf(6).compareTo(checkoutOrder.getOrderSource()) != 0) {
							ConfirmDialog.prompt(I18n.t("该外卖(非自营外卖)订单已接单无法作废！请联系买家取消订单。"));
							return;
						}
						OrderAddressEntity updateAddress = new OrderAddressEntity();
						updateAddress.setOrderId(checkoutOrder.getId());
						updateAddress.setStatus(9);
						GetSqlite.getOrderAddressService().updateByPrimaryKeySelective(updateAddress);
					}
					
					if(Utils.isEmpty(unionOrders)) {
						unionOrders = new ArrayList<>();
					}
					// Adds this order to the group list so the loop sets status 9 on every order
					// of the group. One update object is reused, and only its id changes between
					// calls.
					unionOrders.add(checkoutOrder);
					OrderEntity updateOrder = new OrderEntity();
					updateOrder.setStatus(9);
					for(OrderEntity o1 : unionOrders) {
						updateOrder.setId(o1.getId());
						GetSqlite.getOrderService().updateByPrimaryKey(updateOrder);
					}
					List<Integer> itemsIds = Utils.toList(orderItems, OrderItemEntity::getId);
					GetSqlite.getOrderItemService().bacthCancelOrder(itemsIds);
					// Table release depends on the checkout type. A plain table gets status 0 or 5
					// from the clear switch, and a merged group is updated through its joinTableId
					// and announced; a split table is handled below.
					if(checkoutInfo.checkoutType == 0) {
						// 释放桌台
						GetSqlite.getShopTableService().changeTableStauts(tableInfo.getId(), switchClearTable.isON()?0:5);
					}else if(checkoutInfo.checkoutType == 3) {
						//合并桌台的分表
						// 释放合并桌台的其它主桌
						GetSqlite.getShopTableService().updateJoinTableAndStatus(tableInfo.getJoinTableId(), switchClearTable.isON()?0:5);
						// 通知 pc 更改桌台状态 
						JSONArray jsonArray = new JSONArray();
						jsonArray.add(tableInfo.getJoinTableId());
						ScanCodeOrder.pcMergeTable(jsonArray, 1);
					}else if(checkoutInfo.checkoutType == 4) {
						// In a split group, the table whose id equals joinTableId is the main one
						// and is simply released. For another table with the clear switch on, that
						// table row is deleted; if only one operateStatus-2 table then remains for
						// the group, the main table is reset to operateStatus 0 and joinTableId
						// -999, and mainTable 1 is sent with the break-up notice.
						if(tableInfo.getId().equals(tableInfo.getJoinTableId())) {
							// 点单桌台是主桌释放
							GetSqlite.getShopTableService().changeTableStauts(tableInfo.getId(), switchClearTable.isON()?0:5);
						}else {
							if(switchClearTable.isON()) {
								GetSqlite.getShopTableService().deleted(tableInfo.getId());
								// 该组桌台是否只有主桌存在
								Map<String, Object> params = Utils.getMap("operateStatus", 2);
								params.put("joinTableId", tableInfo.getJoinTableId());
								List<ShopTableEntity> untionTables = GetSqlite.getShopTableService().selectByParams(params);
								Integer mainTable = null;
								if(untionTables.size()==1) {
									// 分桌的桌台是最后一个桌台，讲主桌改回普通状态
									ShopTableEntity updateTable = new ShopTableEntity();
									updateTable.setId(tableInfo.getJoinTableId());
									updateTable.setOperateStatus(0);
									updateTable.setJoinTableId(-999);
									GetSqlite.getShopTableService().updateByPrimaryKey(updateTable);
									mainTable = 1;
								}
								ScanCodeOrder.pcBreakUpTable(
											tableInfo.getJoinTableId(), 
											tableInfo.getTitle(), 
											1, 
											mainTable);
							}else {
								GetSqlite.getShopTableService().changeTableStauts(tableInfo.getId(), 5);
							}
						}
					}
					Common.addOperateLog(1, "订单-作废",orderId 
							, String.format(I18n.t("订单流水号【%s】"), checkoutOrder.getOrderCode())
							, String.valueOf(map.get("reason")));
					// After disposing, dine-in returns to the table view and quick meal clears its
					// order; takeaway needs no step here.
					dispose();
					switch (checkoutInfo.checkoutType) {
					case 0:
						// 本地桌台订单
						MainPanel.changePanel("TableInfoPanel");
						break;
					case 1:
						// 小吃模式
						SnackTablePanel.instance().clearOrder();
						break;
					default:
						break;
					}
				}, I18n.t("作废理由"), 1);
			}
		});
		// 免单
		btnDeductionPay.addActionListener(e->{
			// A free order needs confirmation and permission. initCheckoutInfo resets every amount
			// and payment, and deductionAmount becomes the full total. The checkout listener
			// accepts the unpaid balance because deductionAmount is not zero, and the settled
			// order gets status 4.
			if(ConfirmDialog.show(I18n.t("你确定要将该笔订单免单！"))) {
				if(PermissionCheckDialog.loadDialog(UserThronesEntity::getIsfree)) {
					checkoutInfo.initCheckoutInfo();
					checkoutInfo.deductionAmount = checkoutInfo.orderTotalAmount;
					btnCheckout.doClick();
					Common.addOperateLog(1, "订单-免单", orderId
							, String.format(I18n.t("订单流水号【%s】"), checkoutOrder.getOrderCode()));
					
				}
			}
		});
		// 挂账
		btnArrearsPay.addActionListener(e->{
			// After a company is chosen, all payments are cleared and one method-11 entry carries
			// the whole amount due, with the company as party. A non-null companyId lets checkout
			// pass with nothing else paid and gives the order status 5.
			OrderArrearsDialog.loadDialog(companyId->{
				checkoutInfo.payMethods.clear();
				checkoutInfo.calc();
				checkoutInfo.companyId = companyId;
				PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
				paymentRecord.setPaymentMethod(11);
				paymentRecord.setPaymentAmount(checkoutInfo.shouldAmount);
				paymentRecord.setPartyId(checkoutInfo.companyId);
				paymentRecord.setIsScanPay(0); //是否是在线支付
				checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
				btnCheckout.doClick();
			});
		});
		
		// 文本输入监听
		txtPayAmount.getDocument().addDocumentListener(new PaymentDocumentListener());
		
		// add enter listener
		txtPayAmount.addActionListener(e->{
			JTextField source = (JTextField) e.getSource();
			String payAmount = source.getText();
			// checkPaycode returns -2 for a cash amount, which checks out straight away, and -1
			// for input it rejects; any other result is a code type. A scanned code goes to the
			// scan-pay service when it is on, otherwise to WeChat only for result 0 and to Alipay
			// only for result 2.
			int checkResult = Common.checkPaycode(payAmount);
			switch(checkResult) {
			case -2: //现金收款
				btnCheckout.doClick();
				break;
			case -1: //验证失败 不作动作
				break;
			default:
				if(Session.getStoreSetting().isOpenSaobeiPay()) {
					// 扫呗支付
					saobeiPaymentHandle(payAmount);
				}else if(Session.getStoreSetting().isOpenWechatPay() && checkResult == 0) {
					// 微信支付
					wechatPaymentHandle(payAmount);
				}else if(Session.getStoreSetting().isOpenAliPay() && checkResult == 2) {
					// 支付宝支付
					aliPaymentHandle(payAmount);
				}
				break;
			}
		});
		
		MoneyDocumentFilter.setDocumentFilter(txtPayAmount);
		
		
		// submit checkout
		btnCheckout.addActionListener(checkoutAction);
		// 查询优惠券并检查
		btnCouponSearch.addActionListener(e->{
			// An empty code does nothing. A code that passes checkCoupon replaces every coupon
			// chosen before, so only this one applies.
			if(Utils.isEmpty(txtSearchCoupon.getText())) {
				return; //优惠券为空不处理
			}
			BaseDto couponResult = WechatCouponSynchronized.findWechatCoupon(txtSearchCoupon.getText());
			if(couponResult.isSuccess()) {
				WechatCouponUserDto wechatCouponUser = couponResult.getObject(WechatCouponUserDto.class);
				CouponResult checkResult = checkCoupon(wechatCouponUser);
				if(checkResult.getCode() < 0) {
					MessageDialog.show(checkResult.getMessage());
					return;
				}
				userCoupons.clear();
				userCoupons.add(wechatCouponUser);
				// 重算优惠券
				checkoutInfo.handleWechatCoupon();
				
				
				// 重新计算结算信息
				checkoutInfo.handleOrderItem(Utils.deepCopy(orderItems));
				checkoutInfo.calcCouponAmount();
				
				// 显示优惠券信息
				setLblCouponInfo(wechatCouponUser);
				// 切换优惠券面板
				changeShowPanel(couponInfoPanel);
				clearAllPayment();
				
			}else {
				MessageDialog.show(couponResult.getMsgString());
			}
		});
		
		txtSearchCoupon.addActionListener(e->btnCouponSearch.doClick());
		// 清空优惠券
		btnCouponClear.addActionListener(e->{
			// Resets to the search card, empties the coupon list and maps, rebuilds rows from a
			// copy of orderItems and redraws. Entered payments are kept, unlike after applying a
			// coupon.
			txtSearchCoupon.setText("");
			changeShowPanel(couponSearchPanel);
			userCoupons.clear();
			checkoutInfo.clearCoupons();
			// 重新计算结算信息
			checkoutInfo.handleOrderItem(Utils.deepCopy(orderItems, OrderItemEntity.class));
			updateOrderPanelInfo();
		});
		
		btnPrev.addActionListener(e -> {
			JScrollBar scrollBar = scrollCouponButtonPane.getHorizontalScrollBar();
			if (scrollBar != null) {
				scrollBar.setValue(scrollBar.getValue() - couponsButtonPanel.getWidth());
			}
		});
		
		btnNext.addActionListener(e -> {
			JScrollBar scrollBar = scrollCouponButtonPane.getHorizontalScrollBar();
			if (scrollBar != null) {
				scrollBar.setValue(scrollBar.getValue() + couponsButtonPanel.getWidth());
			}
		});
	}

	/**
	 * Binds the configured shortcuts and sets each pay button's tooltip to its caption. Those
	 * tooltips serve as the stored captions: clearAllPayment, calc() and PaymentDocumentListener
	 * put them back after a button has shown an amount, so this must run before any amount is
	 * entered.
	 */
	public void bindHotKey() {
		Common.bindHotKey2(btnCashPay, "Checkout-cash");
		Common.bindHotKey2(btnScanPay, "Checkout-scan");
		Common.bindHotKey2(btnUnionPay, "Checkout-union");
		Common.bindHotKey2(btnAiliPay, "Checkout-aliPay");
		Common.bindHotKey2(btnWechatPay, "Checkout-weChatPay");
		Common.bindHotKey2(btnOtherPay, "Checkout-other");
		Common.bindHotKey2(btnArrearsPay, "Checkout-arrears");
		Common.bindHotKey2(btnDeductionPay, "Checkout-free");
		Common.bindHotKey2(btnCancel, "Checkout-viewOrder");
		Common.bindHotKey(btnCheckout, "Checkout-checkout",Session.getHotKey("Checkout-checkout"), new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The checkout shortcut works only while the amount field has focus. It calls the
				// listener directly, with btnCheckout as the event source.
				if(txtPayAmount.isFocusOwner()||txtPayAmount.isFocusOwner()) {
					ActionEvent event=new ActionEvent(btnCheckout, ActionEvent.ACTION_PERFORMED,e.getActionCommand());
					checkoutAction.actionPerformed(event);
				}
			}
		});
		btnCashPay.setToolTipText(btnCashPay.getText());
		btnScanPay.setToolTipText(btnScanPay.getText());
		btnUnionPay.setToolTipText(btnUnionPay.getText());
		btnAiliPay.setToolTipText(btnAiliPay.getText());
		btnWechatPay.setToolTipText(btnWechatPay.getText());
		btnOtherPay.setToolTipText(btnOtherPay.getText());
		btnArrearsPay.setToolTipText(btnArrearsPay.getText());
		btnDeductionPay.setToolTipText(btnDeductionPay.getText());
		
		//手动优惠
		Common.bindHotKey(lblManualDiscountValue, "Checkout-manualDiscount",Session.getHotKey("Checkout-manualDiscount"), new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// A synthetic MouseEvent is built because mousePressed passes e.getComponent() on
				// to NumberDialog, so the label must be its source.
				MouseEvent mouseEvent=new MouseEvent(lblManualDiscountValue, 0, 0, 0, 0, 0, 0, true);
				manualDiscountListener.mousePressed(mouseEvent);
			}
		});
		
		//快捷键手动优惠(折扣)
		Common.bindHotKey(lblManualRebateValue, "Checkout-manualRebate",Session.getHotKey("Checkout-manualRebate"), new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				MouseEvent mouseEvent=new MouseEvent(lblManualRebateValue, 0, 0, 0, 0, 0, 0, true);
				manualRebateListener.mousePressed(mouseEvent);
			}
		});
		Common.bindHotKey(txtSearchMember, "Checkout-searchMember", Session.getHotKey("Checkout-searchMember"), new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(txtSearchMember.isVisible()) {
					if(!txtSearchMember.isFocusOwner()) {
						txtSearchMember.requestFocusInWindow();
					}
				}
			}
		});
	}
	
	private void updateOrderPanelInfo() {
		// Runs calc() first, so every redraw also recomputes the fee, wipe-zero, member-balance
		// entry and change. Each discount row appears only when its amount is above zero.
		checkoutInfo.calc();
		//优惠信息
		StringBuffer discountInfoStr = new StringBuffer("<html><table style=\"padding:3px\">");
		discountInfoStr.append(String.format(
				I18n.t("<tr style=\"font-size:10px;\"><td style=\"width:150px\">菜品总金额:</td><td>%s</td></tr>"), checkoutInfo.orderTotalAmount));
		
		//金额减免
		if(Utils.greaterZero(checkoutInfo.manualDiscountAmount)) {
			discountInfoStr.append(String.format(I18n.t("<tr><td style=\"width:150px\">手动优惠:</td><td>- %s</td></tr>"), checkoutInfo.manualDiscountAmount));
		}
		//折扣优惠
		if(Utils.greaterZero(checkoutInfo.manualRebateAmount)) {
			discountInfoStr.append(String.format(I18n.t("<tr><td style=\"width:150px\">手动折扣:</td><td>- %s</td></tr>"), checkoutInfo.manualRebateAmount));
		}
		//菜品促销优惠
		if(Utils.greaterZero(checkoutInfo.salesPromotionAmount)) {
			discountInfoStr.append(String.format(
					I18n.t("<tr><td style=\"width:150px\">菜品促销优惠:</td><td style=\"color:blue;\">- %s</td></tr>"), checkoutInfo.salesPromotionAmount));
		}
		//会员优惠
		if(Utils.greaterZero(checkoutInfo.memberDiscountAmount)) {
			discountInfoStr.append(String.format(I18n.t("<tr><td style=\"width:150px\">会员优惠:</td><td style=\"color:green;\">- %s</td></tr>"), checkoutInfo.memberDiscountAmount));
		}
		//优惠券优惠
		if(Utils.greaterZero(checkoutInfo.couponDiscountAmount)) {
			discountInfoStr.append(String.format(I18n.t("<tr><td style=\"width:150px\">优惠券:</td><td style=\"color:magenta;\">- %s</td></tr>"), checkoutInfo.couponDiscountAmount));
		}
		//餐台服务费
		if(Utils.greaterZero(checkoutInfo.tableServiceFee)) {
			// A service fee exists only when serviceFeeRatio is positive, which only dine-in
			// orders set, so tableInfo is loaded whenever this row is built.
			discountInfoStr.append(String.format(I18n.t("<tr><td style=\"width:150px\">桌台服务费(%s%%):</td><td>%s</td></tr>"), Utils.toString(tableInfo.getServiceFee().doubleValue()), checkoutInfo.tableServiceFee));
		}
		
		//抹零
		if(checkoutInfo.wipeZeroAmount.compareTo(BigDecimal.ZERO)!=0) {
			String removeAmountText="- "+checkoutInfo.wipeZeroAmount;
			if(!Utils.greaterZero(checkoutInfo.wipeZeroAmount)) {
				removeAmountText="+ "+checkoutInfo.wipeZeroAmount.subtract(checkoutInfo.wipeZeroAmount).subtract(checkoutInfo.wipeZeroAmount);
			}
			discountInfoStr.append(String.format(I18n.t("<tr><td style=\"width:150px\">抹零:</td><td>%s</td></tr>"), removeAmountText));
		}
		
		//应付金额
		discountInfoStr.append(String.format(I18n.t("<tr style=\"font-size:11px;font-weight:bold;\"><td style=\"width:150px\">应付金额:</td><td style=\"color:orange;\">%s</td></tr>"), checkoutInfo.shouldAmount));
		discountInfoStr.append("</table></html>");
		lblDiscountInfo.setText(discountInfoStr.toString());
		
		//找零
		lblChangeAmount.setText(String.format(I18n.t("<html><div>找零&nbsp;<span style=\"color:orange;font-weight:bold\">%s</span><div></html>"), Utils.toString(checkoutInfo.changeAmount.doubleValue())));
		//实收金额
		lblRealAmount.setText(String.valueOf(checkoutInfo.realPayAmount));
		//应收金额
		lblShouldPayAmount.setText(String.valueOf(checkoutInfo.shouldAmount));
		//添加支付方式
		StringBuilder paymentTextHtml=new StringBuilder("<html><div>");
		StringBuilder paymentValueHtml=new StringBuilder(paymentTextHtml.toString());
		// One line per payment entry in the map's iteration order. Code 9 shows its name with the
		// rate and the amount in the other currency; other codes index Common.PAY_MOTHOD_TEXT and
		// show the amount booked.
		for(PaymentRecordEntity entity:checkoutInfo.payMethods.values()) {
			if(entity.getPaymentMethod().equals(9)) {
				paymentTextHtml.append("<p style=\"padding-bottom:3px\">")
					.append(String.format(I18n.t("%s(汇率:%.4f)"), entity.getOtherMethodName(),Double.valueOf(entity.getMethodExchange().doubleValue()))).append("</p>");
				paymentValueHtml.append("<p style=\"padding-bottom:3px\">").append(entity.getMethodExchangeAmount()).append("</p>");
			}else {
				paymentTextHtml.append("<p style=\"padding-bottom:3px\">").append(Common.PAY_MOTHOD_TEXT.get(entity.getPaymentMethod().intValue())).append("</p>");
				paymentValueHtml.append("<p style=\"padding-bottom:3px\">").append(entity.getPaymentAmount()).append("</p>");
			}
		}
		lblPayMethodsText.setText(paymentTextHtml.toString());
		lblPayMethodsValue.setText(paymentValueHtml.toString());
		detailTable.search();
	}
	
	
	/**
	 * Key into discountFoodPrice: "_" plus the size id when the line has a non-zero size,
	 * otherwise the food id plus "_". E.g. size 7 gives "_7", and food 12 without a size gives
	 * "12_"; loadDiscount builds its keys the same way.
	 */
	public String getKey(OrderItemEntity entity) {
		return entity.getFoodSizeId()!=null&&entity.getFoodSizeId()!=0?"_"+entity.getFoodSizeId():entity.getFoodId()+"_";
	}
	
	/**
	 * 自定义优惠处理
	 */
	public void discountHandle(DiscountObjDto d,BigDecimal originalPrice, BigDecimal price) {
		// Rewrites a discount object for a free order. Type 0 becomes quantity × current price,
		// rounded down to cents; types 2 to 6 become quantity × original price minus the old
		// discount, e.g. 2 × 10 − 3 = 17. Every object ends as type 8, and any other type gets a
		// null total.
		BigDecimal totalAmount = null;
		switch (d.getType()) {
		case 0:
			totalAmount = d.getQuantity().multiply(price).setScale(2, RoundingMode.DOWN);
			break;
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			totalAmount = d.getQuantity().multiply(originalPrice).subtract(d.getTotalAmount());
			break;
		default:
			break;
		}
		d.setType(8);
		d.setTotalAmount(totalAmount);
	}
	
	/**
	 * 员工提成计算
	 */
	public List<EmployeeCommissionEntity> calcEmployeeCommission(Map<Integer, List<DiscountObjDto>> finalDiscountObjVal, Date now) {
		// Builds commission records for lines whose food has a fixed (deduct) or percentage
		// (ratio) commission; only lines with a positive calcFreeNum count. A line with no
		// discount objects gets one record on its full amount, ratio first when both are set. A
		// line with discounts gets one record per object of type 0 or 2 to 6, fixed first when
		// both are set.
		List<EmployeeCommissionEntity> employeeCommissions=new ArrayList<>();
		Map<String, Object> params = new HashMap<String, Object>();
		List<Integer> itemFoodIds = Utils.toList(orderItems,OrderItemEntity::getFoodId);
		params.put("foodIds", itemFoodIds);
		params.put("commissionFood","commissionFood");
		List<FoodDto> foods=GetSqlite.getFoodService().selectByParams(params);
		// When the query returns a food twice, the merge function keeps the first value instead of
		// throwing on the duplicate key.
		Map<Integer, BigDecimal> deductFood = foods.stream().filter(f->Utils.greaterZero(f.getDeduct())).collect(Collectors.toMap(FoodEntity::getId, FoodEntity::getDeduct, (o,o2)->o));
		Map<Integer, BigDecimal> ratioFood = foods.stream().filter(f->Utils.greaterZero(f.getRatio())).collect(Collectors.toMap(FoodEntity::getId, f->BigDecimal.valueOf(f.getRatio().doubleValue()), (o,o2)->o));
		if(foods.size()>0) {
			List<Integer> foodIds = Utils.toList(foods,FoodEntity::getId);
			orderItems.stream().filter(i->Utils.greaterZero(i.getCalcFreeNum())&&foodIds.contains(i.getFoodId())).forEach(i->{
				boolean isRatio=ratioFood.containsKey(i.getFoodId());
				boolean isDeduct=deductFood.containsKey(i.getFoodId());
				List<DiscountObjDto> discountObjs = finalDiscountObjVal.get(i.getId());
				if(Utils.isEmpty(discountObjs)&&Utils.isEmpty(i.getDiscountObj())&&isRatio) {//无优惠的按比例
					EmployeeCommissionEntity commission = createCommission(1, ratioFood.get(i.getFoodId()),i.getCalcFreeNum(),i.getAmount(),i.getId(), now);
					employeeCommissions.add(commission);
					return;
				}else if(Utils.isEmpty(discountObjs)&&Utils.isEmpty(i.getDiscountObj())&&isDeduct) {//无优惠的按定额
					EmployeeCommissionEntity commission = createCommission(0, deductFood.get(i.getFoodId()),i.getCalcFreeNum(),i.getAmount(),i.getId(), now);
					employeeCommissions.add(commission);
					return;
				}else if(Utils.isEmpty(discountObjs)&&Utils.isNotEmpty(i.getDiscountObj())) {
					String discountObjCopy = i.getDiscountObj();
			    	if(discountObjCopy.startsWith("{")) {
			    		discountObjCopy=String.format("[%s]", discountObjCopy);
			    	}
					discountObjs = JSON.parseArray(discountObjCopy, DiscountObjDto.class);
				}
				if(Utils.isEmpty(discountObjs))return ;
				BigDecimal effectiveQuantity = i.getCalcFreeNum();
				for(DiscountObjDto d:discountObjs) {
					switch (d.getType()) {
						case 2:
						case 3:
						case 4:
						case 5:
						case 6:
							int type = isDeduct?0:1;
							BigDecimal typeValue=isDeduct?deductFood.get(i.getFoodId()):ratioFood.get(i.getFoodId());
							// For types 2 to 6 the sales amount is (original price + add cost) ×
							// quantity − the object's total, rounded down, e.g. (20 + 2) × 2 − 4 =
							// 40.00. For type 0, a fixed commission uses the full (price + add
							// cost) × quantity, and a percentage commission subtracts the total
							// first.
							EmployeeCommissionEntity commission = createCommission(type, typeValue,d.getQuantity(),i.getOriginalPrice().add(i.getAddCost()).multiply(d.getQuantity())
								.subtract(d.getTotalAmount()).setScale(2, RoundingMode.DOWN),i.getId(), now);
							effectiveQuantity=effectiveQuantity.subtract(d.getQuantity());
							employeeCommissions.add(commission);
							break;
						case 0:
							type = isDeduct?0:1;
							typeValue=isDeduct?deductFood.get(i.getFoodId()):ratioFood.get(i.getFoodId());
							BigDecimal salesAmount=isDeduct?
								i.getPrice().add(i.getAddCost()).multiply(d.getQuantity()):
								i.getPrice().add(i.getAddCost()).multiply(d.getQuantity()).subtract(d.getTotalAmount());
							commission = createCommission(type, typeValue,d.getQuantity(),salesAmount.setScale(2, RoundingMode.DOWN), i.getId(), now);
							effectiveQuantity=effectiveQuantity.subtract(d.getQuantity());
							employeeCommissions.add(commission);
						default:
							break;
					}
				}
			});
		}
		return employeeCommissions;
	}
	
	/**
	 * 员工计提生成
	 */
	public EmployeeCommissionEntity createCommission(int type,BigDecimal typeValue,BigDecimal quantity,BigDecimal amount,Integer itemId, Date now) {
		// Fixed type 0 pays quantity × fixed amount, e.g. 3 × 2.00 = 6.00. The percentage type
		// pays sales amount × ratio ÷ 100, e.g. 50 × 5 / 100 = 2.50; both are rounded down to
		// cents. The employee is the waiter of the loaded order.
		EmployeeCommissionEntity commission=new EmployeeCommissionEntity();
		commission.setType(type);
		commission.setEmployeeId(checkoutOrder.getWaiterEmployeeId());
		commission.setSalesAmount(amount);
		commission.setSalesQuantity(quantity);
		commission.setOrderItemId(itemId);
		commission.setOrderId(orderId);
		commission.setCreateTime(now);
		commission.setStatisticsTime(Session.getStoreSetting().handleTimeToStatisticsTime(now));
		commission.setMerchantId(Session.getMerchantId());
		commission.setShopId(Session.getShopId());
		if(type==0) {
			commission.setFixedCommission(typeValue);
			commission.setCommissionAmount(commission.getSalesQuantity().multiply(commission.getFixedCommission()).setScale(2, RoundingMode.DOWN));
		}else {
			commission.setRatioCommission(typeValue);
			commission.setCommissionAmount(commission.getSalesAmount().multiply(commission.getRatioCommission().divide(Utils.HUNDRED)).setScale(2, RoundingMode.DOWN));
		}
		return commission;
	}
	
	//扫呗扫码支付
	private void saobeiPaymentHandle(String payCode) {
		// Charges the whole remaining amount through the scan-pay dialog, passing the scanned code
		// or an empty one. On success it books method 4 with the trade number and the raw reply as
		// JSON, then clicks checkout straight away; nothing happens when nothing remains due.
		BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount("");
		if(Utils.greaterZero(surplusPayAmount)){
			BaseDto result = SaoBeiScanPayDialog.loadDialog(surplusPayAmount,payCode,true);
			if(result.isSuccess()) {
				SaobeiBarcodepay saoBeiEntity = result.getObject(SaobeiBarcodepay.class);
				PaymentRecordEntity paymentRecord=new PaymentRecordEntity();
				paymentRecord.setIsScanPay(1);
				paymentRecord.setScanPayCode(saoBeiEntity.getOut_trade_no());
				paymentRecord.setPaymentAmount(surplusPayAmount);
				paymentRecord.setPaymentMethod(4);
				paymentRecord.setUnionJsonObj(JSON.toJSONString(saoBeiEntity));
				checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
				btnCheckout.doClick();//结账
			}
		}
	}
	
	//微信扫码支付
	private void wechatPaymentHandle(String payCode) {
		// Same flow as the scan-pay handler, booked as method 2 with the auth code from the reply.
		BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount("");
		if(Utils.greaterZero(surplusPayAmount)){
			BaseDto result = WechatScanPayDialog.loadDialog(surplusPayAmount,payCode);
			if(result.isSuccess()) {
				JSONObject payRes=result.getJSONObject();
				PaymentRecordEntity paymentRecord=new PaymentRecordEntity();
				paymentRecord.setIsScanPay(1);
				paymentRecord.setScanPayCode(payRes.getString("auth_code"));
				paymentRecord.setPaymentAmount(surplusPayAmount);
				paymentRecord.setPaymentMethod(2);
				paymentRecord.setUnionJsonObj(payRes.toJSONString());
				checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
				btnCheckout.doClick();//结账
			}
		}
	}
	//阿里扫码支付
	private void aliPaymentHandle(String payCode) {
		// Same flow again, booked as method 3 with the auth code from the reply object.
		BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount("");
		if(Utils.greaterZero(surplusPayAmount)){
			BaseDto result = AiliScanPayDialog.loadDialog(surplusPayAmount,payCode);
			if(result.isSuccess()) {
				AiliScanPayDto aliPayDto = result.getObject(AiliScanPayDto.class);
				PaymentRecordEntity paymentRecord=new PaymentRecordEntity();
				paymentRecord.setIsScanPay(1);
				paymentRecord.setScanPayCode(aliPayDto.getAuthCode());
				paymentRecord.setPaymentAmount(surplusPayAmount);
				paymentRecord.setPaymentMethod(3);
				paymentRecord.setUnionJsonObj(JSON.toJSONString(aliPayDto));
				checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
				btnCheckout.doClick();//结账
			}
		}
	}
	
	private void setLblMemberInfo(MemberInfoDto member) {
		// Fills the member card. A discount text ending in "%%" has that pair moved out of the
		// number into a separate span, and any other text gets no suffix.
		lblMemberInfo1.setText(String.format(I18n.t("<html><p>会员：%s</p><p style=\"margin-top:5px;\">余额：%s</p></html>"), 
				member.getMemberName(), member.getBalanceAmount().toString()));
		lblMemberInfo2.setText(String.format(I18n.t("<html><p>卡号：%s</p><p style=\"margin-top:5px;\">积分：%d</p></html>"), 
				member.getCardNo(), member.getSurplusIntegral()));
		String discoutText = member.getDiscoutText();
		String endsStr = "%%";
		if(discoutText.endsWith(endsStr)) {
			discoutText = discoutText.replaceFirst(endsStr, "");
		}else {
			endsStr = "";
		}
		lblMemberInfo3.setText(String.format(I18n.t("<html><p style=\"margin:3px 0\">会员折扣&nbsp;<span style=\"font-size:16px\">%s</span><span>%s</span></p></html>"), 
				discoutText, endsStr));
	}
	
	private void setLblCouponInfo(WechatCouponUserDto userCoupon) {
		// Coupon types 0 to 2 show their value as an amount, and types 3 to 5 as value × 100
		// followed by a percent sign, e.g. 0.85 as 85. The type label is DiscountObjDto.TYPE_TEXT
		// at coupon type + 9, the same offset handleWechatCoupon uses.
		WechatCouponDto wechatCoupon = userCoupon.getWechatCoupon();
		String amountText = "";
		if(Utils.between(Utils.ZERO, wechatCoupon.getCouponType(), 2)) {
			amountText = wechatCoupon.getPreferential().toString();
		}else if(Utils.between(3, wechatCoupon.getCouponType(), 5)) {
			amountText = wechatCoupon.getPreferential().multiply(Utils.HUNDRED)+"%";
		}
		lblCouponInfo.setText(String.format(I18n.t("<html><table><tr><td style=\"width:150px\">优惠卷名称：%s</td><td>优惠卷类型：%s</td></tr><tr><td style=\"width:150px\">优惠金额：%s</td><td>过期时间：%s</td></tr></table></html>"), 
				wechatCoupon.getCouponName(), DiscountObjDto.TYPE_TEXT[wechatCoupon.getCouponType()+9], 
				amountText, DateUtils.dateToDateStr(userCoupon.getExpireTime(), "yyyy-MM-dd")));
	}
	
	private void setCouponsButton(List<WechatCouponUserDto> userCoupons) {
		// Replaces the button row with one toggle per usable coupon. Each button's name is its
		// user-coupon id, which the selection refresh below compares.
		couponsButtonPanel.removeAll();
		for (WechatCouponUserDto userCoupon : userCoupons) {
			WechatCouponDto wechatCoupon = userCoupon.getWechatCoupon();
			String amountText = "";
			if(Utils.between(Utils.ZERO, wechatCoupon.getCouponType(), 2)) {
				amountText = wechatCoupon.getPreferential().toString();
			}else if(Utils.between(3, wechatCoupon.getCouponType(), 5)) {
				amountText = wechatCoupon.getPreferential().multiply(Utils.HUNDRED)+"%";
			}
			String txt = String.format(I18n.t("<html><table><tr><td>优惠卷名称：%s</td><td>优惠卷类型：%s</td></tr><tr><td>优惠金额：%s</td><td>过期时间：%s</td></tr></table></html>"), 
					wechatCoupon.getCouponName(), DiscountObjDto.TYPE_TEXT[wechatCoupon.getCouponType()+9], 
					amountText, DateUtils.dateToDateStr(userCoupon.getExpireTime(), "yyyy-MM-dd"));
			JRadioButton btn = new com.nortania.swing.JRadioButton();
			btn.setName(userCoupon.getId().toString());
			btn.setFont(FontConfig.baseFont_11);
			btn.setText(txt);
			btn.setOpaque(true);
			btn.setBorder(BorderFactory.createLineBorder(App.Swing.BORDER_COLOR));
			btn.setHorizontalTextPosition(SwingUtilities.LEFT);
			btn.addActionListener(e->{
				// 优惠卷使用逻辑
				if(!this.userCoupons.remove(userCoupon)){
					// 剔除不可叠加的优惠卷
					this.userCoupons.removeIf(c -> Utils.ZERO.equals(c.getWechatCoupon().getIsCommon()));
					this.userCoupons.add(userCoupon);
				}
				this.checkoutInfo.handleWechatCoupon();
				this.checkoutInfo.handleOrderItem(Utils.deepCopy(this.orderItems, OrderItemEntity.class));
				this.checkoutInfo.calcCouponAmount();
				this.clearAllPayment();
				// Runs after the click has toggled the button, so every button's selected state is
				// reset to match userCoupons, including coupons just dropped as not stackable.
				SwingUtilities.invokeLater(()->{
					List<String> userCouponIds = this.userCoupons.stream().map(u->u.getId().toString()).collect(Collectors.toList());
					Stream.of(couponsButtonPanel.getComponents()).forEach(c->{
						((JRadioButton)c).setSelected(userCouponIds.contains(c.getName()));
					});
				});
			});
			couponsButtonPanel.add(btn);
		}
	}
	
	/** cardLayout 修改当前显示的卡片 **/
	private void changeShowPanel(JPanel panel) {
		// The panel's name is its card key, since each card was added under getName(); this works
		// only for panels added to a CardLayout parent that way.
		Container parent = panel.getParent();
		((CardLayout) parent.getLayout()).show(parent, panel.getName());
	}
	
	private void clearAllPayment() {
		// Entered amounts are dropped, and the four pay buttons that can show an amount get their
		// caption back from the tooltip set in bindHotKey. The field is emptied and the panel
		// redrawn, which may add a member-balance entry again.
		checkoutInfo.payMethods.clear();
		Stream.of(btnCashPay,btnUnionPay,btnAiliPay,btnWechatPay).forEach(c->{
			c.setText(c.getToolTipText());
		});
		txtPayAmount.setText("");
		updateOrderPanelInfo();
	}
	
	private CouponResult checkCoupon(WechatCouponUserDto userCoupon) {
		// Checks run in order: used, past dateEnd of the expiry time, owned by another member,
		// given away or sent (states 2 and 3) by this member, outside its hours, outside its days,
		// member-only without a member, online-only, and below the threshold for types 1 to 4. The
		// first failure is returned.
		WechatCouponDto wechatCoupon = userCoupon.getWechatCoupon();
		Date expireTime = DateUtils.dateEnd(userCoupon.getExpireTime());
		if(Utils.ONE.equals(userCoupon.getState())) {
			return new CouponResult(-1, I18n.t("该优惠券已使用!"), userCoupon);
		}
		if(new Date().after(expireTime)) {
			return new CouponResult(-1, I18n.t("该优惠券已过期!"), userCoupon);
		}
		if(userCoupon.getMemberId()!=null && memberInfo != null
				&& !userCoupon.getMemberId().equals(memberInfo.getMemberId())
				) {
			// 有会员id的优惠卷与当前不符 优惠卷不能用
			return new CouponResult(-1, I18n.t("错误! 当前优惠券不属于该会员!"), userCoupon);
		}
		// 已送出的优惠券无法继续使用
		if(Utils.TWO.equals(userCoupon.getState()) && userCoupon.getMemberId()!=null && memberInfo != null
				&& userCoupon.getMemberId().equals(memberInfo.getMemberId())) {
			return new CouponResult(-1, I18n.t("该优惠券已送出，无法继续使用!"), userCoupon);
		}
		// 已赠送给好友的优惠券无法继续使用
		if(Integer.valueOf(3).equals(userCoupon.getState()) && userCoupon.getMemberId()!=null && memberInfo != null
				&& userCoupon.getMemberId().equals(memberInfo.getMemberId())) {
			return new CouponResult(-1, I18n.t("该优惠券已赠送给好友，无法继续使用!"), userCoupon);
		}
		// 校验优惠券可用日期
		// 使用时间判断
		int curTimeVal = Integer.parseInt(DateUtils.nowDate("HHmm"));
		// usableTime lists ranges such as "0900-1130,1700-2100". Non-digits are dropped, so each
		// range becomes a pair like [900, 1130], and at 10:15 the value 1015 falls in the first;
		// the coupon passes when any range contains the current HHmm value.
		boolean usableTime = Stream.of(wechatCoupon.getUsableTime().split(",")).map(a -> {
			// 每个时段拆成起止时间
			return Stream.of(a.split("-")).mapToInt(b -> {
				return Integer.parseInt(b.replaceAll("\\D", ""));
			}).toArray();
		}).anyMatch(c->{
			// 当前时间在某个时间段中
			return c[0]<=curTimeVal && curTimeVal<=c[1];
		});
		if(!usableTime) {
			return new CouponResult(-1, I18n.t("该优惠券当前时段不可用!"), userCoupon);
		}
		// 使用周期判断
		// 当前日历 用来判断当前周几 几号
		Calendar calendar = Calendar.getInstance();
		// Calendar counts Sunday as 1, so Sunday becomes 7 and other days DAY_OF_WEEK − 1 (Monday
		// 1). Both values are wrapped in commas like the configured list, so "1" cannot match
		// inside "11".
		String week = calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? ",7," : String.format(",%d,", calendar.get(Calendar.DAY_OF_WEEK)-1);
		String day = String.format(",%d,", calendar.get(Calendar.DATE));
		// A weekly cycle (1) needs today's weekday and a monthly cycle (2) today's date in
		// getUsableDate(); any other cycle limits no day. Today must also not be listed in
		// getUnUsableDate().
		if(!(
			// 优惠券配置后缀都加","  ","区分确保数字比较精准
			(!Utils.ONE.equals(wechatCoupon.getUsableCycle())
			|| String.format(",%s,", wechatCoupon.getUsableDate()).contains(week))
			&& 
			(!Utils.TWO.equals(wechatCoupon.getUsableCycle())
			|| String.format(",%s,", wechatCoupon.getUsableDate()).contains(day)
			)
			// 固定不可用日期未匹配到当前日期
			&& !Utils.contains(wechatCoupon.getUnUsableDate(), DateUtils.nowDate())
			)){
			return new CouponResult(-1, I18n.t("非可用日期!"), userCoupon);
		}

		// isPhysical 0 rejects the coupon at the till. For coupon types 1 to 4 the order total
		// must reach the condition, e.g. condition 100 with total 99.50 is rejected.
		if(Utils.ONE.equals(wechatCoupon.getIsVip()) && memberInfo==null) {
			return new CouponResult(-1, I18n.t("该优惠券只允许会员使用!"), userCoupon);
		}
		if(Utils.ZERO.equals(wechatCoupon.getIsPhysical())) {
			return new CouponResult(-1, I18n.t("该优惠券只允许在线使用!"), userCoupon);
		}
		// 条件满减 折扣券类型1-4检测
		if(IntStream.rangeClosed(1, 4).anyMatch(t->t==wechatCoupon.getCouponType().intValue())) {
			if(wechatCoupon.getPreferentialCondition().compareTo(checkoutInfo.orderTotalAmount)==1) {
				return new CouponResult(-1, String.format(I18n.t("该优惠券未满足使用条件, 订单满【%s】可用!"), 
						wechatCoupon.getPreferentialCondition().toString()), userCoupon);
			}
		}
		return new CouponResult(0, "", userCoupon);
	}
	
	/**
	 * Running calculation for one checkout. orderTotalAmount is the total before discounts;
	 * shouldAmount is what is due after discounts, service fee and wipe-zero; realPayAmount sums
	 * payMethods; changeAmount is the excess over shouldAmount. handleOrderItem and
	 * calcDiscountAmount fill the per-item discount totals, calcCouponAmount the capped cash
	 * coupons, and calc() combines them.
	 */
	class CheckoutInfo {
		String title;
		String printTitle;
		String tableName;
		BigDecimal orderTotalAmount = BigDecimal.ZERO;
		BigDecimal shouldAmount = BigDecimal.ZERO;
		BigDecimal realPayAmount = BigDecimal.ZERO;
		BigDecimal changeAmount = BigDecimal.ZERO;
		BigDecimal serviceFeeRatio = BigDecimal.ZERO;
		BigDecimal tableServiceFee = BigDecimal.ZERO;
		// 手动改价
		BigDecimal manualDiscountAmount = BigDecimal.ZERO;
		// 会员支付抵扣
		BigDecimal deductionAmount = BigDecimal.ZERO;
		// 会员支付折扣
		BigDecimal memberDiscountAmount = BigDecimal.ZERO;
		// 抹零金额
		BigDecimal wipeZeroAmount = BigDecimal.ZERO;
		// 手动折扣
		BigDecimal manualRebate = BigDecimal.ONE;
		BigDecimal manualRebateAmount = BigDecimal.ZERO;
		BigDecimal salesPromotionAmount = BigDecimal.ZERO;
		// 优惠方案折扣金额
		BigDecimal discountPlanAmount = BigDecimal.ZERO;
		// 优惠券优惠金额
		BigDecimal couponDiscountAmount = BigDecimal.ZERO;
		BigDecimal couponForAllFoodDeductionAmount = BigDecimal.ZERO;
		BigDecimal couponForCategoryDeductionAmount = BigDecimal.ZERO;
		BigDecimal couponForSingleFoodDeductionAmount = BigDecimal.ZERO;
		BigDecimal couponForAllFoodDiscountAmount = BigDecimal.ZERO;
		BigDecimal couponForCategoryDiscountAmount = BigDecimal.ZERO;
		BigDecimal couponForSingleFoodDiscountAmount = BigDecimal.ZERO;
		// 优惠卷特定菜品兑换
		BigDecimal couponForSingleFoodExchangeAmount = BigDecimal.ZERO;
		// 公司号
		Integer companyId;
		/**
		 * 0 dine-in, 1 quick meal, 2 takeaway, 3 merged table, 4 split table, as set in
		 * loadOrderInfo; checkout and cancellation branch on it.
		 */
		int checkoutType = 0;
		
		/**
		 * Keyed by payment method code as a string. The UI refuses a fifth entry, and
		 * calcMemberPayAmount adds "12" only while fewer than four exist.
		 */
		Map<String, PaymentRecordEntity> payMethods = new HashMap<>();
		
		public void putPayValue(String payMethodCode, BigDecimal payAmount) {
			// A zero amount removes an existing entry and is ignored otherwise; a non-zero amount
			// updates the existing record or creates one marked as not scanned. E.g. typing 0 for
			// cash deletes the cash line.
			if(payMethods.containsKey(payMethodCode) && BigDecimal.ZERO.compareTo(payAmount)==0) {
				payMethods.remove(payMethodCode);
			}else if(BigDecimal.ZERO.compareTo(payAmount)!=0){
				if(payMethods.containsKey(payMethodCode)) {
					payMethods.get(payMethodCode).setPaymentAmount(payAmount);
				}else {
					PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
					paymentRecord.setPaymentMethod(Integer.valueOf(payMethodCode));
					paymentRecord.setPaymentAmount(payAmount);
					// 默认不是扫码支付
					paymentRecord.setIsScanPay(0);
					payMethods.put(payMethodCode, paymentRecord);
				}
			}
		}
		
		public PaymentRecordEntity getPayMethod(String key) {
			return payMethods.get(key);
		}
		
		public BigDecimal getPayValue(String key) {
			return payMethods.containsKey(key)? getPayMethod(key).getPaymentAmount() : BigDecimal.ZERO;
		}
		
		public BigDecimal getDiscountTotalAmount() {
			// Also refreshes couponDiscountAmount as the sum of the seven coupon totals, so that
			// field is current only after this call. Wipe-zero and the service fee are not part of
			// the result.
			this.couponDiscountAmount = Utils.bigSum(Stream.of(couponForAllFoodDeductionAmount,couponForCategoryDeductionAmount,
					couponForSingleFoodDeductionAmount,couponForAllFoodDiscountAmount,couponForCategoryDiscountAmount,
					couponForSingleFoodDiscountAmount,couponForSingleFoodExchangeAmount
					));
			return (Utils.bigSum(Stream.of(manualDiscountAmount,
					deductionAmount,memberDiscountAmount,
					manualRebateAmount,
					salesPromotionAmount, couponDiscountAmount)));
		}

		/** 优惠金额文字描述 */
		public String getDiscountTotalAmountText() {
			// Lists only entries above zero, each as its label followed directly by the amount,
			// joined with commas; a negative wipe-zero is left out. The text is stored on the
			// order and passed through Common.getDicountInfoMap for the receipt.
			return Stream.of(
					new RowDataDto("手动优惠:", manualDiscountAmount),
					new RowDataDto(String.format(I18n.t("手动折扣(%d)%%:"), manualRebate.intValue()), manualRebateAmount),
					new RowDataDto("免单:", deductionAmount),
					new RowDataDto("会员优惠:", memberDiscountAmount),
					new RowDataDto("抹零:", wipeZeroAmount),
					new RowDataDto("促销优惠:", salesPromotionAmount),
					new RowDataDto("全商品现金券", couponForAllFoodDeductionAmount),
					new RowDataDto(I18n.t("品类商品现金券"), couponForCategoryDeductionAmount),
					new RowDataDto("单个商品现金券", couponForSingleFoodDeductionAmount),
					new RowDataDto(I18n.t("全商品折扣券"), couponForAllFoodDiscountAmount),
					new RowDataDto(I18n.t("品类商品折扣券"), couponForCategoryDiscountAmount),
					new RowDataDto(I18n.t("单品折扣券"), couponForSingleFoodDiscountAmount),
					new RowDataDto(I18n.t("单品兑换券"), couponForSingleFoodExchangeAmount)
			).filter(c -> Utils.greaterZero(c.getValue())).map(s -> s.getText() + s.getValue()).collect(Collectors.joining(","));
		}

		/** 获取已支付总金额 */
		public BigDecimal getPayTotalAmount() {
			// Besides returning the sum, this overwrites realPayAmount, which calc() and the
			// checkout listener then read.
			realPayAmount = Utils.bigSum(payMethods.values().stream().map(PaymentRecordEntity::getPaymentAmount));
			realPayAmount.setScale(2, BigDecimal.ROUND_DOWN);
			return realPayAmount;
		}

		/** 剩余支付金额，不计指定支付方式已付的金额 */
		public BigDecimal getSurplusPayAmount(String payKey) {
			// Remaining due with method payKey left out; "" leaves nothing out. With 100 due, cash
			// 30 and card 50: key "" gives 20, and key "0" gives 50.
			BigDecimal payTotalAmount = getPayTotalAmount().subtract(getPayValue(payKey));
			return shouldAmount.subtract(payTotalAmount);
		}

		/** 本单计算 */
		public void calc() {
			// Discounts come off the total first, then the service fee is added on what is left,
			// e.g. 100 − 10 = 90 plus 10 % = 9.00 gives 99.00; wipe-zero, the member balance and
			// change follow. If the change reaches the cash amount, e.g. 100 due, card 100 and
			// cash 20, the cash is dropped and calc() runs again, ending with change 0.
			shouldAmount = orderTotalAmount.subtract(getDiscountTotalAmount());
			if (Utils.greaterZero(serviceFeeRatio)) {
				tableServiceFee = shouldAmount.multiply(serviceFeeRatio.divide(Utils.HUNDRED)).setScale(2, RoundingMode.DOWN);
				shouldAmount = shouldAmount.add(tableServiceFee);
			}
			calcWipeZeroAmount();
			calcMemberPayAmount();
			if (getPayTotalAmount().compareTo(shouldAmount) == 1) {
				changeAmount = realPayAmount.subtract(shouldAmount);
				//找零金额不小于现金支付金额时，清除现金支付后重新计算
				if (Utils.greaterZero(getPayValue("0")) && changeAmount.compareTo(getPayValue("0")) > -1) {
					putPayValue("0", BigDecimal.ZERO);
					btnCashPay.setText(btnCashPay.getToolTipText());
					calc();
				}
			}else {
				changeAmount = BigDecimal.ZERO;
			}

			// Sends the due amount to the customer display on every calculation.
			ClientDisplay.sendData(String.valueOf(shouldAmount), "2", displayCheck);
		}

		/** 会员余额付款 */
		public void calcMemberPayAmount() {
			// Adds or updates the member-balance entry "12" only while a member with a balance is
			// set, fewer than four methods exist and something is still due. The amount is the
			// smaller of the balance and what is due ignoring "12", e.g. balance 30, due 100, cash
			// 20 gives min(30, 80) = 30.
			if (payMethods.size() < 4 && null != memberInfo
					&& Utils.greaterZero(memberInfo.getBalanceAmount())
					&& Utils.greaterZero(this.getSurplusPayAmount(""))) {
				BigDecimal surplusPayAmount = this.getSurplusPayAmount("12");
				BigDecimal memberPayAmount = memberInfo.getBalanceAmount().compareTo(surplusPayAmount) < 1
						? memberInfo.getBalanceAmount()
								: surplusPayAmount;
				PaymentRecordEntity paymentRecord = getPayMethod("12");
				if (paymentRecord == null) {
					paymentRecord = new PaymentRecordEntity();
					paymentRecord.setIsScanPay(0);
					paymentRecord.setPartyId(memberInfo.getMemberId());
					paymentRecord.setPaymentAmount(memberPayAmount);
					paymentRecord.setPaymentMethod(12);
					checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
				} else {
					paymentRecord.setPaymentAmount(memberPayAmount);
				}
			}
		}

		//计算抹零金额
		public void calcWipeZeroAmount() {
			// wipeZeroAmount is the part of shouldAmount that the store setting removes, and it is
			// then taken off. E.g. if getWipeZero turned 99.46 into 99.40, 0.06 is wiped; a
			// negative result raises shouldAmount instead.
			wipeZeroAmount = shouldAmount.subtract(Session.getStoreSetting().getWipeZero(shouldAmount));
			shouldAmount = shouldAmount.subtract(wipeZeroAmount);
		}

		//计算手动整单折扣金额
		public void calcManualRebateAmount() {
			// A rebate of 100 means none. Otherwise only discountable foods count: a total of 80
			// at rebate 90 gives 80 − 72 = 8.00, rounded down. It reads the amounts in orderItems,
			// not the rebuilt rows.
			if (Utils.HUNDRED.equals(manualRebate) ) {
				checkoutInfo.manualRebateAmount = BigDecimal.ZERO;
			}else {
				BigDecimal totalAmount = Utils.bigSum(orderItems.stream().filter(i-> checkoutInfo.discountFoodIds.contains(i.getFoodId())).map(OrderItemEntity::getAmount));
				checkoutInfo.manualRebateAmount = totalAmount.subtract(totalAmount.multiply(manualRebate.divide(Utils.HUNDRED))).setScale(2, RoundingMode.DOWN);
			}
		}

		//计算优惠券金额
		public void calcCouponAmount() {
			//其他优惠金额合计
			BigDecimal totalDiscountAmount = Utils.bigSum(Stream.of(manualDiscountAmount, deductionAmount, memberDiscountAmount, manualRebateAmount, salesPromotionAmount));

			//全商品现金券抵扣
			if (allFoodCashCoupons != null ) {
				// Cash coupons are applied in a fixed order, each capped by what is left after the
				// other discounts and the coupons before it. E.g. total 100 with other discounts
				// 20: an all-food coupon of 30 takes 30, then a category coupon of 50 on foods
				// worth 40 takes min(50, 40, 50) = 40.
				couponForAllFoodDeductionAmount = Utils.min(orderTotalAmount.subtract(totalDiscountAmount), allFoodCashCoupons.getValue());
				totalDiscountAmount = totalDiscountAmount.add(couponForAllFoodDeductionAmount);
			}

			//品类商品现金券抵扣
			if (categoryCashCoupons != null ) {
				BigDecimal categoryTotalAmount = Utils.bigSum(orderItems.stream()
						.filter(f -> categoryCashCoupons.getFoodIds().contains(f.getFoodId()))
						.map(OrderItemEntity::getAmount));
				couponForCategoryDeductionAmount = Utils.min(categoryCashCoupons.getValue(), Utils.min(categoryTotalAmount, orderTotalAmount.subtract(totalDiscountAmount)));
				totalDiscountAmount = totalDiscountAmount.add(couponForCategoryDeductionAmount);
			}

			//单个商品现金券抵扣
			for (Coupon foodCashCoupon : foodCashCoupons.values()) {
				BigDecimal foodTotalAmount = Utils.bigSum(orderItems.stream()
						.filter(f -> foodCashCoupon.getFoodId().equals(f.getFoodId()))
						.map(OrderItemEntity::getAmount));
				// Capped by the coupon value, the total of that food and the remaining order
				// amount. calcDiscountAmount resets this total before each recalculation.
				BigDecimal foodDeductionAmount = Utils.min(foodCashCoupon.getValue(), Utils.min(foodTotalAmount, orderTotalAmount.subtract(totalDiscountAmount)));
				couponForSingleFoodDeductionAmount = couponForSingleFoodDeductionAmount.add(foodDeductionAmount);
				totalDiscountAmount = totalDiscountAmount.add(foodDeductionAmount);
			}
		}

		/** 按各产品的最优方案累计各项优惠并设置价格显示 */
		public void calcDiscountAmount() {

			// Starts from discountPlanAmount because loadOrderInfo added those plan discounts back
			// into orderTotalAmount. The all-food and category cash coupon totals are not reset
			// here; calcCouponAmount and clearCoupons handle them.
			salesPromotionAmount = discountPlanAmount;
			memberDiscountAmount = BigDecimal.ZERO;

			//各种优惠券产品金额累计
			couponForSingleFoodDeductionAmount = BigDecimal.ZERO;
			couponForAllFoodDiscountAmount = BigDecimal.ZERO;
			couponForCategoryDiscountAmount = BigDecimal.ZERO;
			couponForSingleFoodDiscountAmount = BigDecimal.ZERO;
			couponForSingleFoodExchangeAmount = BigDecimal.ZERO;

			// Each row is examined once. Rows with a best plan are repriced or relabelled; the
			// rest only get a price text that shows any add cost as a small coloured suffix.
			items.forEach(i -> {
				DiscountType optimumPlan = i.getOptimumPlan();
				if (optimumPlan != null) {

					String flavorText = Utils.greaterZero(i.getFlavorCost())
							? "+" + Utils.toString(i.getFlavorCost().doubleValue()) : "";
							// Types 0, 1 and 5 (all-discount, promotion, category discount) and 2
							// and 3 (member discount, member price) reprice the row as quantity ×
							// (add cost + preferential price), e.g. 2 × (1 + 8) = 18, and add
							// their savings to salesPromotionAmount or memberDiscountAmount. Types
							// 4 and 10 to 16 keep the row amount and change only the price text;
							// 12 to 16 add their savings to a coupon total.
							switch (optimumPlan.getType()) {
								case 0:
								case 1:
								case 5:
									i.setAmount(i.getQuantity()
											.multiply(i.getFlavorCost().add(optimumPlan.getPreferentialPrice())));
									i.setFoodName(String.format("<html>&nbsp;%s<em style=\"color:blue\">[促]</em></html>",
											i.getFoodName()));
									i.setPriceText(String.format(
											"<html><span style=\"text-decoration:line-through\">%.2f</span>/<span style=\"color:blue\">%.2f</span><small style=\"color:rgb(245, 113, 29)\">%s</small></html>",
											i.getOriginalPrice().doubleValue(), optimumPlan.getPreferentialPrice().doubleValue(),
											flavorText));
									salesPromotionAmount = salesPromotionAmount.add(optimumPlan.getTotalPreferentialAmount());
									break;
								case 2:
								case 3:
									i.setAmount(i.getQuantity()
											.multiply(i.getFlavorCost().add(optimumPlan.getPreferentialPrice())));
									i.setPriceText(String.format(
											"<html><span style=\"text-decoration:line-through\">%.2f</span>/<span style=\"color:green\">%.2f</span><small style=\"color:rgb(245, 113, 29)\">%s</small></html>",
											i.getOriginalPrice().doubleValue(), optimumPlan.getPreferentialPrice().doubleValue(),
											flavorText));
									memberDiscountAmount = memberDiscountAmount.add(optimumPlan.getTotalPreferentialAmount());
									break;
								case 4:
									i.setPriceText(i.getPrice().toString());
									break;
								case 10:
									i.setPriceText(i.getPrice().toString());
									break;
								case 11:
									i.setPriceText(i.getPrice().toString());
									break;
								case 12:
									i.setPriceText(i.getPrice().toString());
									couponForSingleFoodDeductionAmount = couponForSingleFoodDeductionAmount.add(optimumPlan.getTotalPreferentialAmount());
									break;
								case 13:
									i.setPriceText(i.getPrice().toString());
									couponForAllFoodDiscountAmount = couponForAllFoodDiscountAmount.add(optimumPlan.getTotalPreferentialAmount());
									break;
								case 14:
									i.setPriceText(i.getPrice().toString());
									couponForCategoryDiscountAmount = couponForCategoryDiscountAmount.add(optimumPlan.getTotalPreferentialAmount());
									break;
								case 15:
									i.setPriceText(i.getPrice().toString());
									couponForSingleFoodDiscountAmount = couponForSingleFoodDiscountAmount.add(optimumPlan.getTotalPreferentialAmount());
									break;
								case 16:
									i.setPriceText(String.format(
											"<html><p style=\"text-decoration:line-through\">%s</p></html>",
											i.getPrice().toString()));
									couponForSingleFoodExchangeAmount = couponForSingleFoodExchangeAmount.add(optimumPlan.getTotalPreferentialAmount());
									break;
								default:
									break;
							}
							// A row with a plan is finished; the plain price text below is only
							// for rows without one.
							return;
				}

				if (Utils.greaterZero(i.getFlavorCost())) {
					i.setPriceText(String.format(
							"<html>%.2f<small style=\"color:rgb(245, 113, 29)\">+%s</small></html>",
							i.getPrice().doubleValue(), Utils.toString(i.getFlavorCost().doubleValue())));
				}else {
					i.setPriceText(i.getPrice().toString());
				}
			});
			// Both totals are cut to two decimals only after summing, so fractions of each row are
			// kept until here.
			salesPromotionAmount = salesPromotionAmount.setScale(2, BigDecimal.ROUND_DOWN);
			memberDiscountAmount = memberDiscountAmount.setScale(2, BigDecimal.ROUND_DOWN);
		}

		//初始化金额
		public void initCheckoutInfo() {
			// Used for a free order. Every amount, the manual rebate and the payments are cleared
			// and shouldAmount is set back to orderTotalAmount, so deductionAmount, set right
			// after, is the only discount left.
			changeAmount = BigDecimal.ZERO;
			realPayAmount = BigDecimal.ZERO;

			wipeZeroAmount = BigDecimal.ZERO;

			memberDiscountAmount = BigDecimal.ZERO;
			manualDiscountAmount = BigDecimal.ZERO;
			manualRebateAmount = BigDecimal.ZERO;
			manualRebate = BigDecimal.ZERO;
			salesPromotionAmount = BigDecimal.ZERO;

			discountPlanAmount = BigDecimal.ZERO;
			tableServiceFee = BigDecimal.ZERO;

			couponDiscountAmount = BigDecimal.ZERO;

			shouldAmount = orderTotalAmount;
			payMethods.clear();

			//各种优惠券产品金额累计
			couponDiscountAmount = BigDecimal.ZERO;
			couponForAllFoodDeductionAmount = BigDecimal.ZERO;
			couponForCategoryDeductionAmount = BigDecimal.ZERO;
			couponForSingleFoodDeductionAmount = BigDecimal.ZERO;

			couponForAllFoodDiscountAmount = BigDecimal.ZERO;
			couponForCategoryDiscountAmount = BigDecimal.ZERO;
			couponForSingleFoodDiscountAmount = BigDecimal.ZERO;

			couponForSingleFoodExchangeAmount = BigDecimal.ZERO;
		}

		/** 可折扣产品id 用于过滤非优惠产品 */
		List<Integer> discountFoodIds = new ArrayList<>();

		/** 会员价 键为“产品id_”或“_规格id” */
		Map<String, BigDecimal> discountFoodPrice = new HashMap<>();

		/** 产品促销价 */
		Map<Integer, FoodSalesPromotionDto> salesPromotionPrice = new HashMap<>();

		/** 产品适用的分类折扣 */
		Map<Integer, CategoryPromotionDto> categoryPromotionDiscount = new HashMap<>();

		/** 全商品现金券 */
		Coupon allFoodCashCoupons;
		/** 品类商品现金券 */
		Coupon categoryCashCoupons;
		/** 单个商品现金券 */
		Map<Integer, Coupon> foodCashCoupons;

		/** 全商品折扣券 */
		Coupon allFoodDiscountCoupons;
		/** 品类商品折扣券 */
		Map<Integer, Coupon> categoryDiscountCoupons;
		/** 单个商品折扣券 */
		Map<Integer, Coupon> foodDiscountCoupons;

		/** 单品兑换券 */
		Map<Integer, Coupon> foodExchangeCoupons;
		/** 同一商品的其余单品兑换券，随第一张核销 */
		List<Coupon> moreFoodExchangeCoupons = new ArrayList<>();

		/** 加载促销、分类折扣、可折扣产品及会员价 */
		public void loadDiscount() {

			//各种优惠券初始化
			foodCashCoupons = new HashMap<>();

			// The coupon maps are created empty here because the final handleOrderItem pass calls
			// containsKey on them; the single-coupon fields stay null.
			categoryDiscountCoupons = new HashMap<>();
			foodDiscountCoupons = new HashMap<>();

			foodExchangeCoupons = new HashMap<>();

			List<Integer> foodIds = Utils.toList(orderItems, OrderItemEntity::getFoodId);
			Map<String, Object> params = new HashMap<>();
			//获取有效的促销遍历计算
			params.put("status", 0);

			// 判断参入的促销时间是否在有效时间段
			params.put("nowDate", DateUtils.nowDateTime());
			// Promotions are filtered by the query on status, current date, HHmm time and food
			// ids. The loop below then checks the weekday or day of month against dayValues.
			params.put("nowTime", Integer.parseInt(DateUtils.nowDate("HHmm")));
			params.put("foodIds", foodIds);
			Calendar calendar = Calendar.getInstance();
			String week = calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? "7" : String.valueOf(calendar.get(Calendar.DAY_OF_WEEK) - 1);
			String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
			List<FoodSalesPromotionDto> salesPromotionInfo = GetSqlite.getFoodSalesPromotionService().selectDtoByParams(params);
			for (FoodSalesPromotionDto l : salesPromotionInfo) {
				// Loop type 0 lists weekdays (Sunday as 7) and type 1 days of the month. When two
				// promotions match one food, the earlier-created one is kept: a stored promotion
				// is replaced only if it was created after the new one.
				if ((Utils.ZERO.equals(l.getLoopType())
						&& Arrays.asList(l.getDayValues().split(",")).contains(week))
						|| (Utils.ONE.equals(l.getLoopType())
								&& Arrays.asList(l.getDayValues().split(",")).contains(day))) {
					if (!salesPromotionPrice.containsKey(l.getFoodId())
							|| DateUtils.dateStrToDate(salesPromotionPrice.get(l.getFoodId()).getCreateTime(),
									"yyyy-MM-dd HH:mm:ss").after(DateUtils.dateStrToDate(l.getCreateTime(),
											"yyyy-MM-dd HH:mm:ss"))) {
						salesPromotionPrice.put(l.getFoodId(), l);
					}
				}
			}
			//获取有效的分类折扣遍历计算
			params.clear();
			params.put("status", Utils.ZERO);
			// 判断参入的促销时间是否在有效时间段
			params.put("nowDate", Session.getStoreSetting().handleTimeToStatisticsTime(new Date()).getTime());
			params.put("nowTime", Integer.parseInt(DateUtils.nowDate("HHmm")));
			List<CategoryPromotionDto> categoryPromotionInfos = GetSqlite.getCategoryPromotionService()
					.selectDtoByParams(params);
			Map<Integer, CategoryPromotionDto> categoryPromotionMaps = new HashMap<>();
			for (CategoryPromotionDto l : categoryPromotionInfos) {
				if ((Utils.ZERO.equals(l.getLoopType())
						&& Arrays.asList(l.getDayValues().split(",")).contains(week))
						|| (Utils.ONE.equals(l.getLoopType())
								&& Arrays.asList(l.getDayValues().split(",")).contains(day))) {
					// For category promotions the opposite holds: the one created later replaces
					// the stored one.
					if (!categoryPromotionMaps.containsKey(l.getCategoryId())
							|| l.getCreateTime().after(categoryPromotionMaps.get(l.getCategoryId()).getCreateTime())) {
						categoryPromotionMaps.put(l.getCategoryId(), l);
					}
				}
			}
			//按产品大分类拆分产品适用的折扣
			params.clear();
			params.put("foodIds", foodIds);
			List<FoodDto> allFoods = GetSqlite.getFoodService().selectByParams(params);
			Map<Integer, Integer> foodIdsMap = allFoods.stream()
					.collect(Collectors.toMap(FoodEntity::getId, FoodDto::getBigCategory, (u, v) -> u));
			// Each food takes the category promotion of its big category, when there is one.
			for (Integer foodId : foodIdsMap.keySet()) {
				if (categoryPromotionMaps.containsKey(foodIdsMap.get(foodId))) {
					categoryPromotionDiscount.put(foodId, categoryPromotionMaps.get(foodIdsMap.get(foodId)));
				}
			}
			//获取可折扣产品
			params.clear();
			params.put("foodIds", foodIds);
			params.put("forbiddiscount", 0);
			List<FoodDto> foods = GetSqlite.getFoodService().selectByParams(params);
			// Foods not forbidden from discounts, plus id 0, count as discountable; member
			// discounts and the manual rebate touch only these.
			discountFoodIds = Utils.toList(foods, FoodEntity::getId);
			discountFoodIds.add(Utils.ZERO);

			//获取有会员价的产品及规格
			params.clear();
			params.put("foodIds", foodIds);
			params.put("gtVipPrice", 0);
			List<FoodDto> vipFood = GetSqlite.getFoodService().selectByParams(params);
			// Food-level member prices are keyed "foodId_" and size-level ones "_sizeId", as
			// getKey expects.
			discountFoodPrice = vipFood.stream().collect(Collectors.toMap(f -> f.getId() + "_",
					FoodEntity::getVipPrice, (u, v) -> u));

			// The lines' size ids are looked up so that each size's member price can be stored
			// under its "_sizeId" key.
			List<Integer> foodSizeIds = Utils.toList(orderItems, OrderItemEntity::getFoodSizeId);
			if (foodSizeIds.size() > 0) {
				params.clear();
				params.put("ids", foodSizeIds);
				List<ShopfoodSizeEntity> foodSizes =
						GetSqlite.getFoodService().selectFoodSizeByParams(params);
				foodSizes.forEach(f -> {
					discountFoodPrice.put("_" + f.getId(), f.getVipPrice());
				});
			}

			handleOrderItem(Utils.deepCopy(orderItems));
		}

		//产品附加业务属性
		List<OrderItem> items = new ArrayList<>();
		
		public void handleOrderItem(List<OrderItemEntity> orderItems) {
			this.handleOrderItem(orderItems, true);
		}
		
		/**
		 * isClear is true only on the first pass: it empties items and refills each promotion's
		 * quantity. Later passes for the split-off remainders keep both, so promotion quantity
		 * used in one pass stays used in the next.
		 */
		public void handleOrderItem(List<OrderItemEntity> orderItems, boolean isClear) {
			if(isClear) {
				this.items.clear();
				this.salesPromotionPrice.values().forEach(FoodSalesPromotionDto::fillQuantity);
			}
			List<OrderItemEntity> itemCopys = new ArrayList<>();
			for (OrderItemEntity i : orderItems) {
				// Lines tied to a discount plan or union, and lines with nothing left to charge,
				// are copied as they are, with quantity minus returned quantity and no discount
				// plans.
				if(i.getDiscountUnionId() != null || i.getCalcFreeNum().compareTo(BigDecimal.ZERO) < 1 || i.getDiscountPlanId() != null) {
					OrderItem item = new OrderItem();
					item.setItemId(i.getId());
					item.setFoodName(i.getFoodName());
					item.setOriginalPrice(i.getOriginalPrice());
					item.setQuantity(i.getQty().subtract(i.getReturnfoodnumber()));
					item.setPrice(i.getPrice());
					item.setAmount(i.getAmount());
					item.setFlavorCost(i.getAddCost());
					this.items.add(item);
					continue;
				}
				
				// Gifted units become their own zero-amount row and are taken out of the entity's
				// quantity, so the discounts below see only paid units.
				if(Utils.greaterZero(i.getGivefoodnumber())) {
					OrderItem item = new OrderItem();
					item.setItemId(i.getId());
					item.setFoodName(i.getFoodName());
					item.setOriginalPrice(i.getOriginalPrice());
					item.setQuantity(i.getGivefoodnumber());
					item.setPrice(i.getPrice());
					item.setAmount(BigDecimal.ZERO);
					item.setFlavorCost(i.getAddCost());
					this.items.add(item);
					i.setQty(i.getQty().subtract(i.getGivefoodnumber()));
					i.setGivefoodnumber(BigDecimal.ZERO);
				}
				Integer foodId = i.getFoodId();
				//剩余要价实际金额
				OrderItem item = new OrderItem();
				item.setItemId(i.getId());
				item.setFoodName(i.getFoodName());
				item.setPrice(i.getPrice());
				item.setOriginalPrice(i.getOriginalPrice());
				item.setQuantity(i.getCalcFreeNum());
				item.setFlavorCost(i.getAddCost());
				
				// A stored type-0 discount object with a positive quantity becomes a type-4 plan
				// at the current price, saving original − price per unit.
				if(Utils.isNotEmpty(i.getDiscountObj())) {
					String itemDiscountObj = i.getDiscountObj();
					//单个对象包装为数组
					if(itemDiscountObj.startsWith("{")) {
						itemDiscountObj = String.format("[%s]", itemDiscountObj);
					}
					List<DiscountObjDto> discountObjs = JSON.parseArray(itemDiscountObj, DiscountObjDto.class);
					Optional<DiscountObjDto> findDiscountObj = discountObjs.stream().filter(d -> d.getType() == 0).findFirst();
					if(findDiscountObj.isPresent() && Utils.greaterZero(findDiscountObj.get().getQuantity())) {
						DiscountType discountType = new DiscountType();
						discountType.setType(4);
						discountType.setPreferentialPrice(i.getPrice());
						discountType.setPreferentialQuantity(i.getCalcFreeNum());
						discountType.setPreferentialAmount(i.getOriginalPrice().subtract(i.getPrice()));
						discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
						item.addDiscountType(discountType);
					}
				}
				
				// An all-discount line gets a type-0 plan at its current price.
				if(Utils.ONE.equals(i.getIsAllDiscount())) {
					DiscountType discountType = new DiscountType();
					discountType.setType(0);
					discountType.setPreferentialPrice(i.getPrice());
					discountType.setPreferentialQuantity(i.getCalcFreeNum());
					discountType.setPreferentialAmount(i.getOriginalPrice().subtract(i.getPrice()));
					discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
					item.addDiscountType(discountType);
				}
				
				//自动分摊 指定商品数量换购
				if(this.foodExchangeCoupons.containsKey(foodId)) {
					Coupon coupon = this.foodExchangeCoupons.get(foodId);
					if(coupon.getRemainderQuantity() > 0){
						DiscountType discountType = new DiscountType();
						discountType.setType(coupon.getType());
						discountType.setPreferentialPrice(BigDecimal.ZERO);
						discountType.setPreferentialAmount(i.getOriginalPrice());
						BigDecimal remainderQuantity = BigDecimal.valueOf(coupon.getRemainderQuantity());
						if(remainderQuantity.compareTo(i.getCalcFreeNum()) > -1) {
							discountType.setPreferentialQuantity(i.getCalcFreeNum());
						}else {
							discountType.setPreferentialQuantity(remainderQuantity);
							OrderItemEntity itemCopy = Utils.deepCopy(i, OrderItemEntity.class);
							itemCopy.setQty(i.getQty().subtract(remainderQuantity));
							itemCopys.add(itemCopy);
							i.setQty(remainderQuantity);
							item.setQuantity(remainderQuantity);
						}
						discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
						item.addDiscountType(discountType);
						coupon.setRemainderQuantity(coupon.getRemainderQuantity() - discountType.getPreferentialQuantity().setScale(0, BigDecimal.ROUND_UP).intValue());
					}
				}
				
				if(this.salesPromotionPrice.containsKey(foodId)) {
					FoodSalesPromotionDto promotionEntity = this.salesPromotionPrice.get(foodId);
					// A promotion covers at most its effective quantity, and members with discount
					// type 1 get the VIP promotion price. If fewer units are covered than the line
					// has, e.g. 2 of 5, this row keeps 2 and a copy with the other 3 goes to the
					// next pass.
					if(promotionEntity.checkQuantity()) {
						BigDecimal effectiveQuantity = Utils.min(promotionEntity.getEffectiveQuantity(), i.getCalcFreeNum());
						
						BigDecimal salesPrice = promotionEntity.getSalesPrice();
						//会员促销价
						if(CheckoutDialogTest2.this.memberInfo != null && Utils.ONE.equals(CheckoutDialogTest2.this.memberInfo.getDiscountType())) {
							salesPrice = promotionEntity.getVipSalesPrice();
						}
						DiscountType discountType = new DiscountType();
						discountType.setType(1);
						discountType.setPreferentialPrice(salesPrice);
						discountType.setPreferentialQuantity(effectiveQuantity);
						discountType.setPreferentialAmount(i.getOriginalPrice().subtract(salesPrice));
						discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
						if (promotionEntity.getEffectiveQuantity().compareTo(i.getCalcFreeNum()) == -1) {
							OrderItemEntity itemCopy = Utils.deepCopy(i);
							itemCopy.setQty(i.getQty().subtract(effectiveQuantity));
							itemCopys.add(itemCopy);
							i.setQty(effectiveQuantity);
						}
						item.addDiscountType(discountType);
						item.setQuantity(effectiveQuantity);
						promotionEntity.consumeQuantity(effectiveQuantity);
					}
				}
				
				//会员折扣
				if(CheckoutDialogTest2.this.memberInfo != null && Utils.ZERO.equals(CheckoutDialogTest2.this.memberInfo.getDiscountType()) && CheckoutDialogTest2.this.memberInfo.getDiscount().compareTo(BigDecimal.ONE) == -1) {
					if(this.discountFoodIds.contains(foodId)) {
						DiscountType discountType = new DiscountType();
						discountType.setType(2);
						if(Utils.ONE.equals(i.getIsAllDiscount())) {
							//原价 × 会员折扣
							discountType.setPreferentialPrice(CheckoutDialogTest2.this.memberInfo.getDiscount().multiply(i.getOriginalPrice()));
							discountType.setPreferentialAmount(i.getOriginalPrice().subtract(discountType.getPreferentialPrice()));
						}else {
							//商品价格（不包括做法费用）
							discountType.setPreferentialPrice(CheckoutDialogTest2.this.memberInfo.getDiscount().multiply(i.getPrice()));
							discountType.setPreferentialAmount(i.getPrice().subtract(discountType.getPreferentialPrice()));
						}
						discountType.setPreferentialQuantity(i.getCalcFreeNum());
						discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
						item.addDiscountType(discountType);
					}
				}
				//会员价
				if(CheckoutDialogTest2.this.memberInfo != null && Utils.ONE.equals(CheckoutDialogTest2.this.memberInfo.getDiscountType())) {
					// Members with discount type 1 get the stored member price for the line's size
					// or food key.
					if(this.discountFoodPrice.containsKey(getKey(i))) {
						BigDecimal vipPrice = this.discountFoodPrice.get(getKey(i));
						DiscountType discountType = new DiscountType();
						discountType.setType(3);
						discountType.setPreferentialPrice(vipPrice);
						discountType.setPreferentialQuantity(i.getCalcFreeNum());
						discountType.setPreferentialAmount(i.getOriginalPrice().subtract(vipPrice));
						discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
						item.addDiscountType(discountType);
					}
				}
				
				//分类折扣
				if(this.categoryPromotionDiscount.containsKey(foodId)) {
					CategoryPromotionDto categoryPromotion = this.categoryPromotionDiscount.get(foodId);
					DiscountType discountType = new DiscountType();
					discountType.setType(5);
					if(CheckoutDialogTest2.this.memberInfo != null) {
						// The category rate uses its member value whenever a member is set, else
						// its basic value, in both cases times the original price.
						discountType.setPreferentialPrice(categoryPromotion.getVipDiscountVal().multiply(i.getOriginalPrice()));
					}else {
						discountType.setPreferentialPrice(categoryPromotion.getBasicDiscountVal().multiply(i.getOriginalPrice()));
					}
					discountType.setPreferentialAmount(i.getOriginalPrice().subtract(discountType.getPreferentialPrice()));
					discountType.setPreferentialQuantity(i.getCalcFreeNum());
					discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
					item.addDiscountType(discountType);
				}
				
				//全单折扣分摊
				if(this.allFoodDiscountCoupons != null) {
					DiscountType discountType = new DiscountType();
					discountType.setType(this.allFoodDiscountCoupons.getType());
					discountType.setPreferentialPrice(this.allFoodDiscountCoupons.getValue().multiply(i.getOriginalPrice()));
					discountType.setPreferentialQuantity(i.getCalcFreeNum());
					discountType.setPreferentialAmount(i.getOriginalPrice().subtract(discountType.getPreferentialPrice()));
					discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
					item.addDiscountType(discountType);
				}
				
				//指定类别折扣分摊
				if(this.categoryDiscountCoupons.containsKey(foodId)) {
					Coupon coupon = this.categoryDiscountCoupons.get(foodId);
					DiscountType discountType = new DiscountType();
					discountType.setType(coupon.getType());
					discountType.setPreferentialPrice(coupon.getValue().multiply(i.getOriginalPrice()));
					discountType.setPreferentialQuantity(i.getCalcFreeNum());
					discountType.setPreferentialAmount(i.getOriginalPrice().subtract(discountType.getPreferentialPrice()));
					discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
					item.addDiscountType(discountType);
				}
				
				//自动分摊 指定商品数量折扣
				if(this.foodDiscountCoupons.containsKey(foodId)) {
					Coupon coupon = this.foodDiscountCoupons.get(foodId);
					if(coupon.getRemainderQuantity() > 0){
						BigDecimal effectiveQuantity = BigDecimal.ONE;
						DiscountType discountType = new DiscountType();
						discountType.setType(coupon.getType());
						discountType.setPreferentialPrice(coupon.getValue().multiply(i.getOriginalPrice()));
						discountType.setPreferentialQuantity(effectiveQuantity);
						discountType.setPreferentialAmount(i.getOriginalPrice().subtract(discountType.getPreferentialPrice()));
						discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
						boolean isAdd = item.addDiscountType(discountType);
						if (isAdd && i.getCalcFreeNum().compareTo(BigDecimal.ONE) == 1) {
							OrderItemEntity itemCopy = Utils.deepCopy(i);
							itemCopy.setQty(i.getQty().subtract(effectiveQuantity));
							itemCopys.add(itemCopy);
							i.setQty(effectiveQuantity);
						}
						item.addDiscountType(discountType);
						item.setQuantity(effectiveQuantity);
						coupon.setRemainderQuantity(coupon.getRemainderQuantity() - 1);
					}
				}
				
				// The row amount starts as (price + add cost) × quantity; calcDiscountAmount
				// overwrites it for plans that reprice the row.
				item.setAmount(item.getPrice().add(item.getFlavorCost()).multiply(item.getQuantity()));
				this.items.add(item);
			}
			//调用执行如果itemCopys不为空需要增加一个OrderItem
			if(itemCopys.size() > 0) {
				this.handleOrderItem(itemCopys, false);
			} else {
				calcDiscountAmount();
			}
		}
		
		/**
		 * Rebuilds the coupon maps from userCoupons. Coupon product ids refer to
		 * FoodEntity.getFoodid, so they are mapped to local food ids through the order's foods,
		 * and category coupons reach only foods allowed discounts.
		 */
		public void handleWechatCoupon() {
			this.clearCoupons();
			if(Utils.isNotEmpty(CheckoutDialogTest2.this.userCoupons)) {
				List<Integer> foodIds = Utils.toList(CheckoutDialogTest2.this.orderItems, OrderItemEntity::getFoodId);
				List<FoodDto> allFood = GetSqlite.getFoodService().selectByParams(Utils.getMap("foodIds", foodIds));
				Map<Integer, Integer> merchantFoodIdMap = allFood.stream().collect(Collectors.toMap(FoodEntity::getFoodid, FoodEntity::getId, (integer, integer2) -> integer));
				List<Integer> enableDiscountFoodIds = allFood.stream().filter(f -> Utils.ZERO.equals(f.getForbiddiscount())).map(FoodEntity::getId).collect(Collectors.toList());
				Map<Integer, List<Integer>> bigCategoryIdMap = allFood.stream().collect(Collectors.groupingBy(FoodDto::getBigCategory, Collectors.mapping(FoodEntity::getId, Collectors.toList())));
				for(WechatCouponUserDto userDto : CheckoutDialogTest2.this.userCoupons) {
					WechatCouponDto wechatCoupon = userDto.getWechatCoupon();
					Coupon coupon = new Coupon();
					coupon.setValue(wechatCoupon.getPreferential());
					coupon.setRemainderQuantity(1);
					// Each coupon covers one unit, and its type is the coupon type plus 9, the
					// range 10 to 16 that the switch below and calcDiscountAmount use.
					coupon.setType(wechatCoupon.getCouponType() + 9);
					coupon.setCouponId(wechatCoupon.getId());
					coupon.setUserCouponId(userDto.getId());
					coupon.setCode(userDto.getWechatCode());
					//分摊名称
					coupon.setName(wechatCoupon.getCouponName());
					switch (coupon.getType()) {
						//微信单品代金券
						case 12:
							coupon.setFoodId(merchantFoodIdMap.get(wechatCoupon.getProductId()));
							if(coupon.getFoodId() != null && this.orderTotalAmount.compareTo(wechatCoupon.getPreferentialCondition()) > -1) {
								// Cash coupons keep the higher value for each food. The food must
								// be in the order and the order total must reach the coupon's
								// threshold.
								if(!this.foodCashCoupons.containsKey(coupon.getFoodId()) || wechatCoupon.getPreferential().compareTo(this.foodCashCoupons.get(coupon.getFoodId()).getValue()) == 1) {
									this.foodCashCoupons.put(coupon.getFoodId(), coupon);
								}
							}
							break;
						//微信根据分类代金券
						case 11:
							if(this.orderTotalAmount.compareTo(wechatCoupon.getPreferentialCondition()) > -1) {
								// Between category cash coupons the higher value wins. Its food
								// list is the discountable foods of the listed big categories,
								// without duplicates.
								if(this.categoryCashCoupons == null || wechatCoupon.getPreferential().compareTo(this.categoryCashCoupons.getValue()) == 1) {
									List<Integer> categoryFoodIds = Stream.of(wechatCoupon.getCategoryIds().split(","))
											.map(Integer::valueOf).flatMap(s -> bigCategoryIdMap.getOrDefault(s, new ArrayList<>()).stream())
											.filter(s -> enableDiscountFoodIds.contains(s)).distinct().collect(Collectors.toList());
									coupon.setFoodIds(categoryFoodIds);
									this.categoryCashCoupons = coupon;
								}
							}
							break;
						//微信全单代金券
						case 10:
							// The all-food cash coupon also needs the order total to reach its
							// condition, and the higher value wins.
							if(this.orderTotalAmount.compareTo(wechatCoupon.getPreferentialCondition()) > -1) {
								if(this.allFoodCashCoupons == null || wechatCoupon.getPreferential().compareTo(this.allFoodCashCoupons.getValue()) == 1) {
									this.allFoodCashCoupons = coupon;
								}
							}
							break;
						//微信根据分类折扣
						case 14:
							// Category discount coupons are stored per food; a later coupon for
							// the same food replaces an earlier one.
							Stream.of(wechatCoupon.getCategoryIds().split(","))
									.map(Integer::valueOf).flatMap(s -> bigCategoryIdMap.getOrDefault(s, new ArrayList<>()).stream())
									.filter(s -> enableDiscountFoodIds.contains(s)).distinct()
									.forEach(s -> this.categoryDiscountCoupons.put(s, coupon));
							break;
						//微信全单折扣
						case 13:
							// For discount coupons the value is a multiplier, so the lower one
							// wins, e.g. 0.8 beats 0.9.
							if(this.allFoodDiscountCoupons == null || wechatCoupon.getPreferential().compareTo(this.allFoodDiscountCoupons.getValue()) == -1) {
								this.allFoodDiscountCoupons = coupon;
							}
							break;
						//微信单品折扣
						case 15:
							coupon.setFoodId(merchantFoodIdMap.get(wechatCoupon.getProductId()));
							// Single-food discount coupons apply only to discountable foods, and
							// the lower multiplier wins.
							if(enableDiscountFoodIds.contains(coupon.getFoodId())) {
								if(!this.foodDiscountCoupons.containsKey(coupon.getFoodId()) || wechatCoupon.getPreferential().compareTo(this.foodDiscountCoupons.get(coupon.getFoodId()).getValue()) == -1) {
									this.foodDiscountCoupons.put(coupon.getFoodId(), coupon);
								}
							}
							break;
						//微信单品换购
						case 16:
							coupon.setFoodId(merchantFoodIdMap.get(wechatCoupon.getProductId()));
							// A second exchange coupon for the same food adds no entry. It raises
							// the stored coupon's quantity by one and is written off with it. A
							// coupon for a food not in the order is not kept.
							if(this.foodExchangeCoupons.containsKey(coupon.getFoodId())) {
								Coupon foodCoupon = this.foodExchangeCoupons.get(coupon.getFoodId());
								foodCoupon.setRemainderQuantity(foodCoupon.getRemainderQuantity() + 1);
								this.moreFoodExchangeCoupons.add(coupon);
							} else if(coupon.getFoodId() != null) {
								this.foodExchangeCoupons.put(coupon.getFoodId(), coupon);
							}
							break;
						default:
							break;
					}
				}
			}
		}
		
		public List<Coupon> getUseCoupon(){
			// Lists the coupons that take effect, including extra exchange coupons for the same
			// food. Coupons that lost to a better one of the same kind are not listed, so they are
			// neither recorded on the order nor written off.
			List<Coupon> coupons = Stream.of(this.allFoodCashCoupons, this.categoryCashCoupons, this.allFoodDiscountCoupons).filter(Objects::nonNull).collect(Collectors.toList());
			coupons.addAll(this.foodCashCoupons.values());
			coupons.addAll(this.categoryDiscountCoupons.values());
			coupons.addAll(this.foodDiscountCoupons.values());
			coupons.addAll(this.foodExchangeCoupons.values());
			coupons.addAll(this.moreFoodExchangeCoupons);
			return coupons;
		}
		
		public void clearCoupons() {
			// Resets the coupon maps and fields. Only three coupon totals are zeroed here; the
			// per-item coupon totals are reset by the next calcDiscountAmount.
			this.allFoodDiscountCoupons = this.categoryCashCoupons = this.allFoodCashCoupons = null;
			Stream.of(this.foodCashCoupons, this.categoryDiscountCoupons, this.foodDiscountCoupons, this.foodExchangeCoupons).forEach(Map::clear);
			this.moreFoodExchangeCoupons.clear();
			this.couponForCategoryDeductionAmount = this.couponForAllFoodDeductionAmount = this.couponDiscountAmount = BigDecimal.ZERO;
		}
	}
	
	
	
	// 是否打印订单
	private static boolean isPrint = true;
	// 是否清台
	private static boolean isClearTable = Session.getStoreSetting().isClearTable();
	
	public static void loadDialog(Integer orderId) {
		// The constructor does the whole job, and the reference is not kept.
		new CheckoutDialogTest2(orderId);
	}
	
	public static void quickPayment(Integer orderId, String payText) {
		// Quick payment with the method named by payText and no prepared payment record.
		quickPayment(orderId, payText, null);
	}
	
	public static void quickPaymentMember(Integer orderId, String cardNo, ICallback<Boolean> fun) {
		// Checkout without a window, paid in full from a member's balance. Each failure calls
		// fun.confirm(false) and stops, so a member whose balance does not cover the amount due,
		// or who fails the password check, is refused before anything is written.
		instance = new CheckoutDialogTest2(orderId, true);
		if(instance.loadOrderInfo(orderId)) {
			// Starts without a wipe-zero amount; calc() below applies the store's wipe-zero rule.
			instance.checkoutInfo.wipeZeroAmount = BigDecimal.ZERO;
			MemberInfoDto findMember = MemberSynchronized.findMemberOne(cardNo);
			if(findMember == null) {
				MessageDialog.show(I18n.t("未找到会员！请检查会员搜索信息！"));
				fun.confirm(false);
				return;
			}else if(findMember.isDisabled()) {
				MessageDialog.show(I18n.t("该会员已经停用!"));
				fun.confirm(false);
				return;
			}else if(findMember.isReturnCard()) {
				MessageDialog.show(I18n.t("该会员已经退卡!"));
				fun.confirm(false);
				return;
			}else if(findMember.isOverdue()) {
				MessageDialog.show(I18n.t("该会员已经过期!"));
				fun.confirm(false);
				return;
			}else {
				instance.memberInfo = findMember;
				// 计算会员折扣
				instance.checkoutInfo.handleOrderItem(Utils.deepCopy(instance.orderItems));
				instance.checkoutInfo.calc();
				if(Utils.greaterZero(instance.checkoutInfo.getSurplusPayAmount(""))) {
					MessageDialog.show(I18n.t("会员卡余额不足!"));
					fun.confirm(false);
					return;
				}
				if(!PasswordCheckDialog.checkMemberPassword(instance.memberInfo)) {
					MessageDialog.show(I18n.t("会员未验证密码!"));
					fun.confirm(false);
					return;
				}else {
					instance.memberInfo.setPassword(null);
					// fun.confirm(true) reports success before the checkout itself has run.
					fun.confirm(true);
				}
			}
			
			// The private constructor created no components, so a button and the two switches are
			// made here: the clear-table switch follows the store setting and printing follows
			// isPrint.
			instance.btnCheckout = new JButton();
			instance.switchClearTable = new JToggleButton(isClearTable);
			instance.switchPrintOrder = new JToggleButton(isPrint);
			
			instance.btnCheckout.addActionListener(instance.checkoutAction);
			instance.btnCheckout.doClick();
			return;
		}
		fun.confirm(false);
	}
	
	public static void quickPayment(Integer orderId, String payText, PaymentRecordEntity paymentRecord) {
		instance = new CheckoutDialogTest2(orderId, true);
		// Pays the whole amount due with one method and settles without a window; nothing is
		// written when loadOrderInfo returns false.
		if(instance.loadOrderInfo(orderId)) {
			instance.checkoutInfo.wipeZeroAmount = BigDecimal.ZERO;
			// 按各项优惠算出应付金额
			instance.checkoutInfo.calc();
			if(paymentRecord == null) {
				// The method code is the index of payText in PAY_MOTHOD_TEXT, and it is charged
				// the amount due. Text that is not found gives the code "-1".
				instance.checkoutInfo.putPayValue(String.valueOf(Common.PAY_MOTHOD_TEXT.indexOf(payText)), instance.checkoutInfo.shouldAmount);
			}else {
				// A prepared record is stored under its own method code.
				instance.checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
			}
			instance.btnCheckout = new JButton();
			// Unlike the member path, the table is always cleared here.
			instance.switchClearTable = new JToggleButton(true);
			instance.switchPrintOrder = new JToggleButton(isPrint);
			
			instance.btnCheckout.addActionListener(instance.checkoutAction);
			instance.btnCheckout.doClick();
		}
	}
			 
	/**
	 * One row of the detail table. Several rows can come from one order line when gifts,
	 * promotions or coupons split it; itemId links each row back to its entity, and the checkout
	 * listener uses it to rebuild discount objects.
	 */
	class OrderItem {
		private Integer itemId;
		
		private String foodName;
		private BigDecimal price;
		private BigDecimal originalPrice;
		private BigDecimal quantity;

		private BigDecimal amount;
		private BigDecimal flavorCost;
		
		List<DiscountType> discountList = new ArrayList<>();		
		private DiscountType optimumPlan;
		
		private String priceText;

		public String getFoodName() {
			return foodName;
		}

		public void setFoodName(String foodName) {
			this.foodName = foodName;
		}

		public BigDecimal getOriginalPrice() {
			return originalPrice;
		}

		public void setOriginalPrice(BigDecimal originalPrice) {
			this.originalPrice = originalPrice;
		}

		public BigDecimal getQuantity() {
			return quantity;
		}

		public void setQuantity(BigDecimal quantity) {
			this.quantity = quantity;
		}

		public List<DiscountType> getDiscountList() {
			return discountList;
		}

		public BigDecimal getAmount() {
			return amount;
		}

		public void setAmount(BigDecimal amount) {
			this.amount = amount;
		}
		
		//添加折扣--最优方案
		public boolean addDiscountType(DiscountType discountType) {
			//优惠单价比当前最优方案更低时，替换为最优方案
			boolean result = false;
			// Equal prices keep the earlier plan. Every plan is kept in discountList whether or
			// not it wins, and the return value reports whether it became the best.
			if(this.optimumPlan == null || this.optimumPlan.getPreferentialPrice().compareTo(discountType.getPreferentialPrice()) == 1) {
				this.setOptimumPlan(discountType);
				result = true;
			}
			this.discountList.add(discountType);
			return result;
		}
		
		public void setOptimumPlan(DiscountType optimumPlan) {
			this.optimumPlan = optimumPlan;
		}

		public String getPriceText() {
			return priceText;
		}

		public void setPriceText(String priceText) {
			this.priceText = priceText;
		}

		public BigDecimal getPrice() {
			return price;
		}

		public void setPrice(BigDecimal price) {
			this.price = price;
		}

		public DiscountType getOptimumPlan() {
			return optimumPlan;
		}

		public BigDecimal getFlavorCost() {
			return flavorCost;
		}

		public void setFlavorCost(BigDecimal flavorCost) {
			this.flavorCost = flavorCost;
		}

		public Integer getItemId() {
			return itemId;
		}

		public void setItemId(Integer itemId) {
			this.itemId = itemId;
		}
		
		
	}
	
	/**
	 * One discount option for a row: the unit price after it, the quantity it covers, the saving
	 * per unit and the total saving, which callers set to quantity × saving per unit.
	 */
	class DiscountType {
		private int type;
		private BigDecimal preferentialPrice;
		private BigDecimal preferentialQuantity;
		private BigDecimal preferentialAmount;
		private BigDecimal totalPreferentialAmount;
		
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		public BigDecimal getPreferentialPrice() {
			return preferentialPrice;
		}
		public void setPreferentialPrice(BigDecimal preferentialPrice) {
			this.preferentialPrice = preferentialPrice;
		}
		public BigDecimal getPreferentialQuantity() {
			return preferentialQuantity;
		}
		public void setPreferentialQuantity(BigDecimal preferentialQuantity) {
			this.preferentialQuantity = preferentialQuantity;
		}
		public BigDecimal getPreferentialAmount() {
			return preferentialAmount;
		}
		public void setPreferentialAmount(BigDecimal preferentialAmount) {
			this.preferentialAmount = preferentialAmount;
		}
		public BigDecimal getTotalPreferentialAmount() {
			return totalPreferentialAmount;
		}
		public void setTotalPreferentialAmount(BigDecimal totalPreferentialAmount) {
			this.totalPreferentialAmount = totalPreferentialAmount;
		}
		
	}	

	/**
	 * A coupon in the working form used by CheckoutInfo. type is the coupon type plus 9, value is
	 * an amount or a multiplier depending on the type, remainderQuantity is how many units it
	 * still covers, code is what the write-off sends and name is what error messages show.
	 */
	class Coupon {
		private Integer userCouponId;
		private Integer couponId;
		private Integer foodId;
		private int type;
		private BigDecimal value;
		private int remainderQuantity;
		private List<Integer> foodIds;
		private String code;
		private String name;
		
		public Integer getUserCouponId() {
			return userCouponId;
		}
		public void setUserCouponId(Integer userCouponId) {
			this.userCouponId = userCouponId;
		}
		public Integer getCouponId() {
			return couponId;
		}
		public void setCouponId(Integer couponId) {
			this.couponId = couponId;
		}
		public Integer getFoodId() {
			return foodId;
		}
		public void setFoodId(Integer foodId) {
			this.foodId = foodId;
		}
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		public BigDecimal getValue() {
			return value;
		}
		public void setValue(BigDecimal value) {
			this.value = value;
		}
		public int getRemainderQuantity() {
			return remainderQuantity;
		}
		public void setRemainderQuantity(int remainderQuantity) {
			this.remainderQuantity = remainderQuantity;
		}
		public List<Integer> getFoodIds() {
			return foodIds;
		}
		public void setFoodIds(List<Integer> foodIds) {
			this.foodIds = foodIds;
		}
		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		
	}

	/**
	 * Handles clicks on the manual pay buttons: it fills the amount field with a suggested amount
	 * and marks the button as the target for typing.
	 */
	class PayButtonActionListener implements ActionListener{
		private JButton selected;
		private int count;

		@Override
		public void actionPerformed(ActionEvent e) {
			if(checkoutInfo.payMethods.size()>3) {
				MessageDialog.show(I18n.t("最多使用四种混合支付方式!"));
				return;
			}
			JButton curBtn = (JButton) e.getSource();
			String paymentType = curBtn.getName();
			//支付方式"9"的可用额度不大于0时，不进行支付
			if("9".equals(paymentType) && checkoutInfo.getPayValue("9").compareTo(BigDecimal.ZERO) < 1) {
				return;
			}
			//切换按钮时计数重置为1，重复点击同一按钮时计数加1
			if(selected != curBtn) {
				count = 1;
			}else {
				count++;
			}
			//第一次点击显示该支付方式原有金额,再次点击显示剩余应付金额
			String value = "";
			// E.g. with 100 due and cash 30 already entered, the first click on cash shows 30 and
			// the next shows 100 minus the amount paid without cash; if that also equals 30, the
			// field is left empty.
			if(checkoutInfo.payMethods.containsKey(paymentType) && count == 1) {
				value = checkoutInfo.payMethods.get(paymentType).getPaymentAmount().toString();
			}else if(checkoutInfo.payMethods.containsKey(paymentType) && count > 1) {
				BigDecimal curPaymentAmount = checkoutInfo.payMethods.get(paymentType).getPaymentAmount();
				BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount(paymentType);
				//剩余应付金额与该支付方式原有金额相同时，不在输入框中填入
				if(surplusPayAmount.compareTo(curPaymentAmount)!=0) {
					value = surplusPayAmount.toString();
				}
			}else if(Utils.greaterZero(checkoutInfo.getSurplusPayAmount(""))) {
				value = checkoutInfo.getSurplusPayAmount("").toString();
			}
			
			setSelectButton(curBtn);
			txtPayAmount.setText(value);
			SwingUtilities.invokeLater(() -> {
				txtPayAmount.requestFocusInWindow();
				txtPayAmount.selectAll();
			});
		}
		
		public void setSelectButton(JButton btn) {
			this.selected = btn;
		}
		
		public JButton getSelected() {
			return selected;
		}
	}

	// 手动优惠监听
	class ManualDiscountListener extends HoverMouseListener {
		INumberCallback callback = new ConfirmCallback();	
			
		@Override
		public void mousePressed(MouseEvent e) {
			// The upper limit is the total minus all other discounts, e.g. a total of 200 with 50
			// of other discounts allows up to 150.
			NumberDialog.loadDialong(callback, e.getComponent(),3);
			// 手动优惠金额上限为订单总金额减去除手动优惠外的其他优惠
			BigDecimal maxDiscountAmount = checkoutInfo.orderTotalAmount
					.subtract(checkoutInfo.getDiscountTotalAmount()
							.subtract(checkoutInfo.manualDiscountAmount));
			NumberDialog.setMaxValue(maxDiscountAmount);
		}

		class ConfirmCallback implements INumberCallback {

			@Override
			public void confirm(double value) {
				// Without permission nothing changes; with it, a value above the user's privilege
				// amount is refused. An accepted value replaces the manual discount and clears
				// entered payments.
				boolean checkResult = PermissionCheckDialog.loadDialog(UserThronesEntity::getIsprivilege);
				double maxDiscountAmount = PermissionCheckDialog.getThronesValue(UserThronesEntity::getPrivilege).doubleValue();
				if (checkResult && value > maxDiscountAmount) {
					MessageDialog.show(String.format(I18n.t("优惠金额上限为【%.2f】"), maxDiscountAmount));
					return;
				}
				if (checkResult ) {
					lblManualDiscountValue.setText(value>0.00?String.valueOf(value):"...");
					checkoutInfo.manualDiscountAmount = BigDecimal.valueOf(value);
					//权限验证后将焦点交回内容面板
					CheckoutDialogTest2.this.getContentPane().requestFocus();
					clearAllPayment();
					Common.addOperateLog(1, "订单-手动优惠", orderId, 
							String.format(I18n.t("订单流水号【%s】,本次操作金额【%.2f】"),checkoutOrder.getOrderCode(),value));
				}
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			CheckoutDialogTest2.this.setCursor(new Cursor(Cursor.HAND_CURSOR));
		}

		@Override
		public void mouseExited(MouseEvent e) {
			CheckoutDialogTest2.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		
	}

	// 手动折扣监听
	class ManualRebateListener extends HoverMouseListener {
		INumberCallback callback = new ConfirmCallback();	
			
		@Override
		public void mousePressed(MouseEvent e) {
			// The lower limit is the share of the total that other discounts already take. E.g.
			// total 200 with 50 of other discounts: 150 / 200 = 0.75, times 100 is 75, so the
			// limit is 25 and values run from 25 to 100.
			NumberDialog.loadDialong(callback, e.getComponent(),3,false);
			// 手动折扣下限由除手动折扣外的其他优惠决定
			BigDecimal maxDiscount = checkoutInfo.orderTotalAmount.subtract(checkoutInfo.getDiscountTotalAmount()
					.subtract(checkoutInfo.manualRebateAmount));
			BigDecimal multiply = maxDiscount.divide(checkoutInfo.orderTotalAmount,2,BigDecimal.ROUND_DOWN).multiply(Utils.HUNDRED);
			BigDecimal maxRebate = Utils.HUNDRED.subtract(multiply);
			NumberDialog.setLimitValue(maxRebate.intValue(), 100);
		}

		class ConfirmCallback implements INumberCallback {

			@Override
			public void confirm(double value) {
				// 0 and 100 both mean no rebate and need no permission. Other values need the
				// discount permission and must not be below the user's minimum discount, which
				// falls back to 1 when unset.
				if(value==0 || value==100){
					checkoutInfo.manualRebate = Utils.HUNDRED;
					lblManualRebateValue.setText("...");
				}else {
					boolean checkResult = PermissionCheckDialog.loadDialog(UserThronesEntity::getIsdiscount);
					Integer minDiscount = Utils.ifNull(
							PermissionCheckDialog.getThronesValue(UserThronesEntity::getDiscount),Utils.ONE);
					if(!checkResult) {
						return;
					}
					if (checkResult && value < minDiscount) {
						MessageDialog.show(String.format(I18n.t("最低折扣为【%d】"), minDiscount));
						return;
					}
					checkoutInfo.manualRebate = BigDecimal.valueOf(value);
					lblManualRebateValue.setText((checkoutInfo.manualRebate.intValue())+" %");
				}
				//权限验证后将焦点交回内容面板
				CheckoutDialogTest2.this.getContentPane().requestFocus();
				// The rebate amount is recomputed from the new rate before payments are cleared
				// and the panel redrawn.
				checkoutInfo.calcManualRebateAmount();
				clearAllPayment();
				Common.addOperateLog(1, "订单-手动折扣", orderId, 
						String.format(I18n.t("订单流水号【%s】,本次操作折扣【%.0f%%】"),checkoutOrder.getOrderCode(),value));
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			CheckoutDialogTest2.this.setCursor(new Cursor(Cursor.HAND_CURSOR));
		}

		@Override
		public void mouseExited(MouseEvent e) {
			CheckoutDialogTest2.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

    /**
     * Settles the order, and each failed check returns before anything is written. The member
     * charge, coupon write-off and company arrears calls come before any local record is written,
     * and a failure among them returns early.
     */
    class CheckoutActionListener implements ActionListener {
        @Override
        @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
        public void actionPerformed(ActionEvent e) {
            if (!PermissionCheckDialog.loadDialog(UserThronesEntity::getIsSettleAccounts)) {
                return;
            }
            //授权人与当前用户不同时记录操作日志
            if (PermissionCheckDialog.getAuthUserId() != null && !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
                Common.addOperateLog(1, "订单-结账", orderId, java.lang.String.format(I18n.t("订单流水号【%s】"), checkoutOrder.getOrderCode()));
            }
            // 判断最大找零金额
            BigDecimal changeMaxAmount = Utils.ifNull(Session.getStoreSetting().getChangeMaxAmount(), BigDecimal.ZERO);
            // A positive maximum blocks change at or above it, e.g. a maximum of 100 refuses
            // change of 100.
            if (changeMaxAmount.compareTo(BigDecimal.ZERO) == 1 && checkoutInfo.changeAmount.compareTo(changeMaxAmount) > -1) {
                MessageDialog.show(I18n.t("最大找零金额为【") + changeMaxAmount + "】元");
                return;
            }
            // 判断应付金额
            BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount("");
            // An amount still due is accepted only for arrears (companyId set) or a free order
            // (deductionAmount not zero).
            if (Utils.greaterZero(surplusPayAmount) && checkoutInfo.companyId == null
                    && checkoutInfo.deductionAmount.compareTo(BigDecimal.ZERO) == 0) {
                MessageDialog.show(I18n.t("还需要支付【") + surplusPayAmount + "】元");
                return;
            }

            // 快餐校验菜品数量
            if (checkoutInfo.checkoutType == 1) {
                BaseDto result = Common.checkItemFoodNum(orderItems, true);
                if (result.isError()) {
                    MessageDialog.show(result.getMsgString());
                    return;
                }
            }

            //重新查询订单状态，已结账则不再结算
            OrderEntity orderInfo = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
            if (orderInfo.getStatus().compareTo(Utils.ONE) == 1) {
                ConfirmDialog.prompt(I18n.t("错误! 订单已结账,或则已经被其他管理员操作<br>请在[报表]→[清单]中查看该订单的最终状态!"));
                fun.call();
                dispose();
                return;
            }
            //记录开始结账时间
            logger.info(String.format("Checkout begins: %s", com.nortania.acumen.utils.DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
            //结账时间
            Date nowDate = new Date();

            //向客显发送结束数据
            ClientDisplay.sendData(String.valueOf(checkoutInfo.realPayAmount), "3", displayCheck);
            ClientDisplay.sendData(String.valueOf(checkoutInfo.changeAmount), "4", displayCheck);

            //主订单结算
            OrderEntity updateOrder = new OrderEntity();
            updateOrder.setId(orderId);
            updateOrder.setPayOrderId(orderId);
            // The stored total is the pre-discount total plus the service fee. discountAmount adds
            // wipe-zero to the other discounts, and realitymoney is the sum of all entries, change
            // included.
            updateOrder.setShouldmoney(checkoutInfo.orderTotalAmount.add(checkoutInfo.tableServiceFee));
            updateOrder.setSmallchange(checkoutInfo.changeAmount);//找零金额
            updateOrder.setRealitymoney(checkoutInfo.getPayTotalAmount());
            updateOrder.setTableServiceFee(checkoutInfo.tableServiceFee);//就餐费
            updateOrder.setDiscountAmount(checkoutInfo.getDiscountTotalAmount().add(checkoutInfo.wipeZeroAmount));
            updateOrder.setDiscountInfoStr(checkoutInfo.getDiscountTotalAmountText());
            // Status 2 marks the order settled; arrears and free orders change it to 5 or 4 before
            // it is saved.
            updateOrder.setStatus(2);//结帐后订单变成已结算
            updateOrder.setEmployeeId(Session.getUserId());
            updateOrder.setSiteId(Session.getSiteId());
            updateOrder.setCheckoutTime(nowDate);

            // 统计时间
            updateOrder.setStatisticsTime(Session.getStoreSetting().handleTimeToStatisticsTime(nowDate));

            // 优惠卷使用
            String userCouponIds = checkoutInfo.getUseCoupon()
                    .stream().map(c -> c.getUserCouponId().toString()).collect(Collectors.joining(","));
            if (Utils.isNotEmpty(userCouponIds)) {
                updateOrder.setUserCouponIds(userCouponIds);
            }
            //通知云端会员消费
            MemberOrderDto memberOrderDto = null;
            if (memberInfo != null) {
                updateOrder.setMemberId(memberInfo.getMemberId());
                //会员卡付款
                if (checkoutInfo.payMethods.containsKey("12")) {

                    if (!PasswordCheckDialog.checkMemberPassword(memberInfo)) {
                        return;
                    }
                    BigDecimal payAmount = checkoutInfo.getPayValue("12");
                    MemberAccountRecordEntity accountRecord = new MemberAccountRecordEntity();
                    accountRecord.setMemberId(memberInfo.getMemberId());
                    accountRecord.setOrderId(orderId.toString());
                    accountRecord.setAmount(payAmount);
                    accountRecord.setWaterCode(checkoutOrder.getOrderCode());
                    accountRecord.setLastOperateId(Session.getUserId());
                    accountRecord.setBeforeAmount(checkoutInfo.realPayAmount);
                    accountRecord.setRemarks("消费来源订单【" + checkoutOrder.getOrderCode() + "】");

                    BaseDto result = MemberSynchronized.memberConsumption(accountRecord);
                    if (result.isError()) {

                        ConfirmDialog.prompt(String.format(I18n.t("<html><p>会员扣款错误: 错误信息如下</p>%s<p></html>"), result.getMsgString()));
                        return;
                    }
                    memberOrderDto = result.getObject(MemberOrderDto.class);

                } else {
                    MemberIntegralRecordEntity integralRecord = new MemberIntegralRecordEntity();
                    integralRecord.setLastOperateId(Session.getUserId());
                    integralRecord.setBeforeIntegral(checkoutInfo.realPayAmount.intValue());
                    integralRecord.setMemberId(memberInfo.getMemberId());
                    integralRecord.setSourceId(orderId.toString());
                    integralRecord.setRemarks("消费来源订单【" + checkoutOrder.getOrderCode() + "】");

                    BaseDto result = MemberSynchronized.memberConsumption(integralRecord);
                    if (result.isError()) {

                        ConfirmDialog.prompt(String.format(I18n.t("<html><p>会员消费错误: 错误信息如下</p>%s<p></html>"), result.getMsgString()));
                        return;
                    }
                    memberOrderDto = result.getObject(MemberOrderDto.class);

                }

            }

            // 优惠卷核销
            List<Coupon> useCoupon = checkoutInfo.getUseCoupon();
            if (Utils.isNotEmpty(useCoupon)) {
                // The codes of every applied coupon are written off in one call. A general error
                // or error -9 undoes the balance charge made above; -9 carries an error per code,
                // shown next to each coupon's name.
                List<String> couponCodes = useCoupon.stream().map(Coupon::getCode).collect(Collectors.toList());
                BaseDto result = WechatCouponSynchronized.writeOffWechat(
                        orderInfo.getOrderCode(), memberInfo == null ? null : memberInfo.getMemberId(),
                        couponCodes);
                // 核销失败时退回上面已扣的会员余额，订单留待重新结账
                if ((result.isError() || result.isError(-9)) && memberInfo != null && checkoutInfo.payMethods.containsKey("12")) {
                    MemberSynchronized.memberConsumptionCancel(orderId, memberInfo.getMemberId(), true);
                }
                if (result.isError()) {
                    MessageDialog.show(result.getMsgString());
                    return;
                }
                if (result.isError(-9)) {
                    JSONObject errorMsg = result.getJSONObject();
                    Map<String, String> couponNameMap = useCoupon
                            .stream().collect(Collectors.toMap(Coupon::getCode,
                                    Coupon::getName, (s, s2) -> s));
                    StringBuilder msgTxt = new StringBuilder("<html>");
                    errorMsg.forEach((code, msg) -> msgTxt.append(String.format(I18n.t("<p>优惠券【%s】-【%s】</p>"), couponNameMap
                            .get(code), msg.toString())));
                    msgTxt.append("</html>");

                    ConfirmDialog.prompt(msgTxt.toString());
                    return;
                }

            }

            //单位挂账功能
            if (checkoutInfo.companyId != null) {
                updateOrder.setArrearsCompanyId(checkoutInfo.companyId);  //单位账户
                updateOrder.setStatus(5);
                //新增挂账信息
                BaseDto restDto = CompanyInfoSychronized.addOrderArrears(checkoutInfo.companyId, updateOrder.getRealitymoney());

                if (restDto.isError()) {
                    ConfirmDialog.prompt(String.format(I18n.t("<html><p>添加单位挂账信息错误: 错误信息如下</p>%s<p></html>"), restDto.getMsgString()));
                    return;
                }
            }

            //桌台处理
            List<Integer> checkoutTypes = Arrays.asList(0, 3, 4);
            // Types 0, 3 and 4 release tables, and the clear switch picks status 0 or 5.
            if (checkoutTypes.contains(checkoutInfo.checkoutType)) {
                int updateStatus = switchClearTable.isON() ? 0 : 5;
                Integer clearTableId = checkoutOrder.getTableId();
                if (checkoutInfo.checkoutType == 3) {
                    List<String> unionIds = unionOrders.stream().map(OrderEntity::getId).map(String::valueOf)
                            .collect(Collectors.toList());
                    // In a merged group each other order is marked settled with zero real money
                    // and linked to the paying order. With this order 10 and others 11 and 12,
                    // order 10 stores "11,12" and order 11 stores "12,10"; free and arrears
                    // checkouts give them status 4 or 5 as well.
                    updateOrder.setPayUnionOrderIds(String.join(",", unionIds));
                    unionIds.add(Utils.toString(orderId));

                    OrderEntity unionOrder = null;
                    for (OrderEntity order : unionOrders) {
                        unionOrder = new OrderEntity();
                        String payUnionOrderIds = String.join(",", unionIds
                                .stream().filter(id -> !id.equals(order.getId().toString()))
                                .collect(Collectors.toList()));
                        unionOrder.setId(order.getId());
                        unionOrder.setStatus(2);//结帐后订单变成已结算
                        unionOrder.setRealitymoney(BigDecimal.ZERO);
                        unionOrder.setPayUnionOrderIds(payUnionOrderIds);
                        unionOrder.setPayOrderId(orderId);
                        unionOrder.setCheckoutTime(updateOrder.getCheckoutTime());
                        unionOrder.setStatisticsTime(updateOrder.getStatisticsTime());
                        if (Utils.greaterZero(checkoutInfo.deductionAmount)) {
                            unionOrder.setStatus(4);
                        } else if (checkoutInfo.companyId != null) {
                            unionOrder.setArrearsCompanyId(checkoutInfo.companyId);  //单位账户
                            unionOrder.setStatus(5);
                        }
                        GetSqlite.getOrderService().updateByPrimaryKey(unionOrder);
                        GetSqlite.getOrderItemService().changeOrderItemStatus(unionOrder.getId(), 3);
                    }
                    GetSqlite.getShopTableService().updateJoinTableAndStatus(tableInfo.getJoinTableId(), updateStatus);

                    JSONArray jsonArray = new JSONArray();
                    jsonArray.add(tableInfo.getJoinTableId());
                    ScanCodeOrder.pcMergeTable(jsonArray, 1);

                    // The whole group was updated through joinTableId, so the single-table update
                    // below is skipped.
                    clearTableId = null;
                } else if (checkoutInfo.checkoutType == 4) {
                    //联台清台
                    if (tableInfo.getId().equals(tableInfo.getJoinTableId())) {
                        GetSqlite.getShopTableService().changeTableStauts(checkoutOrder.getTableId(), updateStatus);
                    } else {
                        //非主台清台
                        updateOrder.setTableId(tableInfo.getJoinTableId());
                        if (switchClearTable.isON()) {
                            GetSqlite.getShopTableService().deleted(tableInfo.getId());

                            Map<String, Object> params = Utils.getMap("operateStatus", 2);
                            params.put("joinTableId", tableInfo.getJoinTableId());
                            List<ShopTableEntity> untionTables = GetSqlite.getShopTableService().selectByParams(params);
                            Integer mainTable = null;
                            if (untionTables.size() == 1) {
                                ShopTableEntity updateTable = new ShopTableEntity();
                                updateTable.setId(tableInfo.getJoinTableId());
                                updateTable.setOperateStatus(0);
                                updateTable.setJoinTableId(-999);
                                GetSqlite.getShopTableService().updateByPrimaryKey(updateTable);
                                mainTable = 1;
                            }
                            ScanCodeOrder.pcBreakUpTable(tableInfo.getJoinTableId(), tableInfo.getTitle(), 1, mainTable);
                            clearTableId = null;
                        }
                    }
                }
                if (clearTableId != null) {
                    GetSqlite.getShopTableService().changeTableStauts(checkoutOrder.getTableId(), updateStatus);
                }
                // Dine-in tables are also reported through ScanCodeOrder for this shop and table.
                ScanCodeOrder.DineInScanCodeOrder(Session.getShopId(), checkoutOrder.getTableId());
            } else if (checkoutInfo.checkoutType == 1) {
                // Quick-meal orders print a kitchen ticket at checkout.
                Print.printKitchen("快餐点单", checkoutInfo.printTitle, orderInfo, orderItems);
            } else {
                // Takeaway: an order with an external address id must first be confirmed through
                // MeituanSynchronized. The local address record then gets status 3 and an arrival
                // time, the external order is called back, the receipt title becomes the address
                // name and receipt printing is switched off.
                OrderAddressEntity orderAddress = GetSqlite.getOrderAddressService().selectByPrimaryKey(orderId);
                if (Utils.isNotEmpty(orderAddress.getAddressId())) {
                    BaseDto result = MeituanSynchronized.OrderCheckout(orderAddress.getAddressId());
                    if (result.isError()) {
                        ConfirmDialog.prompt(result.getMsg() + ",结算失败-" + result.getMsgString());
                        return;
                    }
                }
                OrderAddressEntity updateOrderAddress = new OrderAddressEntity();
                updateOrderAddress.setOrderId(orderId);
                updateOrderAddress.setStatus(3);
                updateOrderAddress.setArriveTime(DateUtils.nowDateTime());
                GetSqlite.getOrderAddressService().updateByPrimaryKeySelective(updateOrderAddress);
                if (Utils.isNotEmpty(orderInfo.getExternalId())) {
                    ScanCodeOrder.orderCallBack(orderInfo.getExternalId(), 2, "3", null);
                }
                checkoutInfo.printTitle = orderAddress.getName();

                switchPrintOrder = new JToggleButton(false);
            }

            //保存支付记录
            Map<String, BigDecimal> paymentInfo = new HashMap<>();
            // Cash is stored net of change: cash 120 with change 20 is saved as 100. Cash equal to
            // the change is skipped entirely and left out of the receipt list, and cash below the
            // change is saved unchanged.
            checkoutInfo.payMethods.values().forEach(r -> {
                if (r.getPaymentMethod().equals(0) && Utils.greaterZero(checkoutInfo.changeAmount)) {
                    int compareTo = r.getPaymentAmount().compareTo(checkoutInfo.changeAmount);
                    if (0 == compareTo) {
                        return;
                    }
                    if (1 == compareTo) {
                        r.setPaymentAmount(r.getPaymentAmount().subtract(checkoutInfo.changeAmount));
                    }

                }
                r.setRecordType(0);
                r.setSourceId(orderId);
                r.setSourceType(0);
                r.setCreateTime(updateOrder.getCheckoutTime());
                r.setStatisticsTime(updateOrder.getStatisticsTime());
                r.setUpdateTime(r.getCreateTime());
                r.setShopId(Session.getShopId());
                r.setMerchantId(Session.getMerchantId());
                r.setLastOperateId(Session.getUserId());
                GetSqlite.getPaymentRecordService().insertSelective(r);
                if (r.getPaymentMethod().intValue() == 9) {
                    paymentInfo.put(r.getOtherMethodName(), r.getMethodExchangeAmount());
                } else {
                    paymentInfo.put(Common.PAY_MOTHOD_TEXT.get(r.getPaymentMethod()), r.getPaymentAmount());
                }
            });
            //判断是否开钱箱
            if (checkBox && (checkoutInfo.payMethods.containsKey("0") || unCashCheckout)) {
                PrintBox.openBox();
            }
            // When change exists but no cash was taken, a separate cash record of type 2 stores
            // the change.
            if (!checkoutInfo.payMethods.containsKey("0") && Utils.greaterZero(checkoutInfo.changeAmount)) {
                PaymentRecordEntity paymentRecord = Common.createPaymentRecord();
                paymentRecord.setRecordType(2);
                paymentRecord.setSourceId(orderId);
                paymentRecord.setSourceType(0);
                paymentRecord.setPaymentMethod(0);
                paymentRecord.setPaymentAmount(checkoutInfo.changeAmount);
                GetSqlite.getPaymentRecordService().insertSelective(paymentRecord);
            }
            // A deduction above zero sets status 4 before the order row is saved. This also keeps
            // employee commission from being calculated further down.
            if (Utils.greaterZero(checkoutInfo.deductionAmount)) {
                updateOrder.setStatus(4);
            }
            GetSqlite.getOrderService().updateByPrimaryKey(updateOrder);

            // Only lines outside discount plans and unions get rebuilt discount objects, and a
            // line without any starts from "[]". Stored types 0, 4, 5 and 6 are dropped and
            // replaced by the best plan of each row from this checkout.
            Map<Integer, String> discountObjVal = orderItems.stream()
                    .filter(i -> i.getDiscountPlanId() == null && i.getDiscountUnionId() == null)
                    .collect(Collectors.toMap(OrderItemEntity::getId,
                            i -> Utils.ifNull(i.getDiscountObj(), "[]"), (s, s2) -> s));

            Map<Integer, List<DiscountObjDto>> finalDiscountObjVal = new HashMap<>();
            //需要移除的折扣类型
            List<Integer> removeDiscountType = Arrays.asList(0, 4, 5, 6);
            // Maps the optimum plan's type, used as an index, to the stored discount type: 0→4,
            // 1→5, 2→6, 3→6, 4→0, 5→5. Coupon plans (types 10 to 16) keep their own type, which
            // is the coupon's entry in DiscountObjDto.TYPE_TEXT.
            int[] discountType = {4, 5, 6, 6, 0, 5};
            for (Integer itemId : discountObjVal.keySet()) {
                String itemDiscountObjCopy = discountObjVal.getOrDefault(itemId, "[]");
                if (itemDiscountObjCopy.startsWith("{")) {
                    itemDiscountObjCopy = String.format("[%s]", itemDiscountObjCopy);
                }

                List<DiscountObjDto> discountObjs = JSON.parseArray(itemDiscountObjCopy, DiscountObjDto.class);
                discountObjs.removeIf(d -> removeDiscountType.contains(d.getType()));
                List<OrderItem> items = checkoutInfo.items.stream()
                        .filter(i -> i.getItemId().equals(itemId)).collect(Collectors.toList());
                DiscountObjDto disObj;
                // Several rows can share one itemId after splitting; each contributes its own plan
                // as a new object with the quantity and saving it covers.
                for (OrderItem item : items) {
                    DiscountType plan = item.getOptimumPlan();
                    if (plan != null) {
                        disObj = new DiscountObjDto();
                        disObj.setQuantity(plan.getPreferentialQuantity());
                        disObj.setTotalAmount(plan.getTotalPreferentialAmount());
                        disObj.setType(plan.getType() < discountType.length ? discountType[plan.getType()] : plan.getType());
                        discountObjs.add(disObj);
                    }
                }
                // Lines left with no objects get no entry in finalDiscountObjVal and keep their
                // stored discount JSON.
                if (discountObjs.size() > 0) {
                    finalDiscountObjVal.put(itemId, discountObjs);
                }
            }

            //抵扣金额大于0时处理折扣信息
            if (Utils.greaterZero(checkoutInfo.deductionAmount)) {
                finalDiscountObjVal.forEach((itemId, discountObjs) -> {
                    Optional<OrderItemEntity> findItem = orderItems.stream()
                            .filter(i -> i.getId().equals(itemId)).findFirst();
                    if (!findItem.isPresent()) {
                        return;
                    }
                    discountObjs.stream().forEach(d -> discountHandle(d, findItem.get().getOriginalPrice(),
                            findItem.get().getPrice()));
                });
                orderItems.forEach(i -> {
                    if (i.getDiscountPlanId() == null && i.getDiscountUnionId() == null) {
                        return;
                    }
                    String discountObjCopy = i.getDiscountObj();
                    if (discountObjCopy.startsWith("{")) {
                        discountObjCopy = String.format("[%s]", discountObjCopy);
                    }
                    List<DiscountObjDto> discountObjs = JSON.parseArray(discountObjCopy, DiscountObjDto.class);
                    if (discountObjs.size() > 0) {
                        discountObjs.stream().forEach(d -> discountHandle(d, i.getOriginalPrice(), i.getPrice()));
                        finalDiscountObjVal.put(i.getId(), discountObjs);
                    }
                });
            }

            //员工提成（订单状态为4时不计算）
            if (checkoutOrder.getWaiterEmployeeId() != null && updateOrder.getStatus() != 4) {
                List<EmployeeCommissionEntity> employeeCommissionList = calcEmployeeCommission(finalDiscountObjVal, nowDate);
                if (employeeCommissionList.size() > 0) {
                    GetSqlite.getEmployeeCommissionService().insertList(employeeCommissionList);
                }
            }

            // Discount objects are saved per line, every line of this order is set to status 3,
            // and sales rows are created from orderItems.
            finalDiscountObjVal.forEach((item, discountObjs) -> GetSqlite.getOrderItemService()
                    .updateItemDiscountObj(item, JSON.toJSONString(discountObjs)));
            GetSqlite.getOrderItemService().changeOrderItemStatus(orderId, 3);

            List<GoodsSalesEntity> goodsSalesList = Common.createGoodsSalesList(0, orderItems, orderInfo.getOrderCode());
            GetSqlite.getGoodsSalesService().insertList(goodsSalesList);

            //打印结账小票

            if (switchPrintOrder.isON()) {
                try {
                    Print.accountsPanel(
                            memberOrderDto,
                            Common.getDicountInfoMap(updateOrder.getDiscountInfoStr()),
                            checkoutOrder.getOrderCode(), AccountsEnum.checkout,
                            checkoutInfo.orderTotalAmount.doubleValue(), updateOrder.getCheckoutTime(),
                            checkoutInfo.printTitle + "/" + checkoutOrder.getMealsNumber(),
                            updateOrder.getSmallchange().doubleValue(),
                            updateOrder.getRealitymoney().doubleValue(),
                            GetSqlite.getOrderItemService().selectByOrderId(orderId),
                            paymentInfo, updateOrder.getRemarks(),
                            Utils.toString(updateOrder.getTableServiceFee()),
                            null,
                            updateOrder.getCreateTime());

                } catch (Exception e1) {
                    Common.outputErrorLog(e1);
                    ConfirmDialog.prompt(I18n.t("<html>订单打印结账单发生了错误!<br/>如需重新打印请转至<br/>[报表]→[清单]→补打小票</html>"));
                }
            }
            //调用回调函数
            fun.call();
            MessageDialog.show(I18n.t("结账成功！"));
            dispose();
            if (checkoutInfo.checkoutType == 1) {
                CheckoutPromptDialog.loadDialog(orderId);
            }
            //记录结束结账时间
            logger.info(String.format("Checkout end: %s", com.nortania.acumen.utils.DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
        }
    }

    /**
     * Method codes used as payMethods keys and as pay-button names in the listeners below.
     */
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

    /**
     * Books the typed amount under the selected button's method on every change of the field, then
     * redraws.
     */
    class PaymentDocumentListener extends DocumentListener {
        @Override
        public void changeValue(DocumentEvent e) {
            BigDecimal value = Utils.parseBigDecimal(txtPayAmount.getText());
            JButton selectPayButton = payButtonAction.getSelected();
            String paymentCode = selectPayButton.getName();
            // Code 9 with a positive amount: the value is in the other currency and is converted
            // with the rate. When no entry exists, one is created from beforeOtherPayment.
            if (PaymentCode.OTHER.equals(paymentCode) && Utils.greaterZero(value)) {
                PaymentRecordEntity otherPayment = checkoutInfo.payMethods.get(paymentCode);
                if (otherPayment == null) {
                    otherPayment = new PaymentRecordEntity();
                    otherPayment.setMethodExchange(beforeOtherPayment.getExchange());
                    otherPayment.setOtherMethodName(beforeOtherPayment.getPayName());
                    otherPayment.setIsScanPay(0);
                    otherPayment.setPaymentMethod(9);
                }
                BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount(paymentCode);
                // 按汇率折算剩余应付，折回后不足剩余时补一分
                BigDecimal exchangeAmount = surplusPayAmount.divide(otherPayment.getMethodExchange(), 2, RoundingMode.DOWN);

                BigDecimal paymentAmount = exchangeAmount.multiply(otherPayment.getMethodExchange()).setScale(2, RoundingMode.DOWN);
                if (paymentAmount.compareTo(surplusPayAmount) == -1) {
                    exchangeAmount = exchangeAmount.add(BigDecimal.valueOf(0.01));
                }
                // Typing exactly the suggested foreign amount books the exact remainder, e.g.
                // 15.39 books 100 rather than 15.39 × 6.5 = 100.03; any other value books rate ×
                // value, rounded down.
                if (exchangeAmount.compareTo(value) == 0) {
                    otherPayment.setPaymentAmount(surplusPayAmount);
                } else {
                    BigDecimal methodExchangeAmount = otherPayment.getMethodExchange().multiply(value).setScale(2, RoundingMode.DOWN);
                    otherPayment.setPaymentAmount(methodExchangeAmount);
                }
                otherPayment.setMethodExchangeAmount(value);
                checkoutInfo.payMethods.put(otherPayment.getPaymentMethod().toString(), otherPayment);
            } else {
                // Cash may exceed what is due, the excess becoming change, but once the other
                // methods alone cover the due amount, typed cash is booked as 0.
                if (PaymentCode.CASH.equals(paymentCode)) {
                    // 现金可以超出应收部分，超出部分为找零
                    BigDecimal paymentAmount = checkoutInfo.getPayTotalAmount().subtract(checkoutInfo.getPayValue(PaymentCode.CASH));
                    if (paymentAmount.compareTo(checkoutInfo.shouldAmount) > -1) {
                        // 现金已收足 ,实收现金为0
                        value = BigDecimal.ZERO;
                    }
                } else {
                    // Other methods are capped at what remains without them, e.g. 50 typed against
                    // 40 remaining books 40; when the order is already overpaid they book 0.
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
                // The button shows the booked amount as its caption. The tooltip holds its name
                // and is put back when the amount is zero.
                selectPayButton.setText(Utils.greaterZero(value) ? Utils.toString(value) : selectPayButton.getToolTipText());
            }
            updateOrderPanelInfo();
        }
    }
}

