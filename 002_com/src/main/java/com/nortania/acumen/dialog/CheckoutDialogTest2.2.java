package com.nortania.acumen.dialog;
import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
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
import java.util.List;
import java.util.Map;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

@Deprecated
public class CheckoutDialogTest2 extends JBaseDialog {

	/** 常用组件属性 */
	interface ComponentProp{
		/** 标签文本 */
		Font LBL_FONT = FontConfig.yaheiFont_16;
		/** 输入框文本 */
		Font TXT_FONT = FontConfig.baseFont_17;
	}
	
	/**
	 * contentPanel reads this field for the order code and creation time, and reads checkoutInfo
	 * for the title and the table rows. Both must be non-null before contentPanel runs, or
	 * building the header label throws a NullPointerException.
	 */
	private OrderEntity checkoutOrder;
	
	/**
	 * 加载数据
	 */
	private CheckoutInfo checkoutInfo;

	/**
	 * Builds the whole dialog body and returns contentPanel. It creates every component, assigns
	 * it to its field and lays it out. Each call makes new components and replaces the field
	 * values, so anything holding the old components no longer sees the live ones.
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
		// A NumberPanel is stored in a JPanel field, so only JPanel methods are reachable through
		// numberPanel without a cast.
		numberPanel = new NumberPanel();

		// Leaves a 10 px vertical gap between the order header, the item table and the label at
		// the bottom.
		leftPanel.setLayout(new BorderLayout(0, 10));

		detailTable = new JDataTable<OrderItem>() {

			@Override
			public List<OrderItem> getData(Map<String, Object> params) {
				// Returns the checkoutInfo.items list itself, not a copy, so the table shows
				// whatever that list holds when data is loaded. checkoutInfo must be non-null when
				// this runs.
				return checkoutInfo.items;
			}

			@Override
			public String[] getRowData(OrderItem item) {
				String foodName = item.getFoodName();
				// The null check must stay first, because && stops before getType() when there is
				// no plan. Only a plan whose type equals 16 gets the orange prefix; any other
				// type, or no plan, shows the bare name.
				if (item.getOptimumPlan() != null && item.getOptimumPlan().getType() == 16) {
					// String.format runs on the string that I18n.t returns, so that result must
					// keep exactly one %s, which receives the food name.
					foodName = String.format(I18n.t("<html><span style=\"color:orange;padding-left:5px;\">兑-&nbsp;</span>%s</html>"),
							foodName);
				}
				// Builds four cells in the order given by getColumnNames. The amount passes
				// through double and %.2f, so 12.5 shows as "12.50" and 3.456 as "3.46". The
				// decimal separator follows the default locale, and getAmount must not return
				// null.
				return new String[] { foodName, Utils.toString(item.getQuantity()), item.getPriceText(),
						String.format("%.2f", item.getAmount().doubleValue())
				};
			}
			
			/**
			 * "名称","数量","单价","金额"
			 */
			@Override
			public String[] getColumnNames() {
				// The column order must match the cells built by getRowData.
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
			
			// Only delegates to JDataTable.setData; it adds no behaviour of its own.
			@Override
			public void setData(List<OrderItem> data) {
				super.setData(data);
			}
		};

		detailTable.setFont(App.Swing.COMMON_FONT);
		detailTable.setRowSelectionAllowed(false);
		detailTable.getTableHeader().setBackground(Color.WHITE);
		detailTable.getTableHeader().setBorder(App.Swing.BOMMON_BORDER);
		// Caps the maximum size at the preferred size measured at this moment. Later growth of the
		// table does not raise this cap.
		detailTable.setMaximumSize(detailTable.getPreferredSize());
		// The scroll pane returned by the table is what goes into leftPanel, not the table itself.
		scrollDetailTable = detailTable.getJScrollPane();

		leftPanel.add(scrollDetailTable, BorderLayout.CENTER);

		lblOrderInfo.setBackground(Color.white);
		lblOrderInfo.setFont(FontConfig.baseFont_13);
		// I18n.t receives the whole markup and String.format fills in its result. That result must
		// keep three %s in this order: print title, order code, then the creation time formatted
		// as yyyy-MM-dd HH:mm.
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
		// This table text is fixed and passed whole to I18n.t. Nothing in this method fills it
		// from checkoutOrder or checkoutInfo.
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

		// Lays the panel out in two columns divided by the vertical jSeparator1, with 18 px on
		// each side. The left column has the lblShouldPayText row, then the manual discount and
		// rebate rows. The right column has the lblRealText row, then the payment-method labels.
		// Each text and value label in the top rows is 110 px wide.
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
		// jSeparator2 and jSeparator3 are held at 2 px high under the top row. The manual discount
		// row keeps 33 px, and a growable gap pushes the rebate row below it toward the bottom.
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

		// Cards are keyed by component name, so each panel's setName must run before the panel is
		// added with getName(). CardLayout shows the first card added, here memberSearchPanel.
		// Switching to memberInfoPanel needs CardLayout.show with that same name, so renaming a
		// panel changes its card key.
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

		// Uses the same name-keyed cards as memberPanel. couponSearchPanel shows first, and
		// couponInfoPanel and memberCouponsPanel are reached by their names.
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

		// The same white as the Color.white used by the other panels.
		couponInfoPanel.setBackground(new Color(255, 255, 255));
		couponInfoPanel.setName("couponInfoPanel");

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

		// Neither scroll bar is ever shown, so coupon buttons beyond the viewport's width stay out
		// of view unless the viewport is moved. btnPrev and btnNext sit on either side of it.
		scrollCouponButtonPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollCouponButtonPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

		couponsButtonPanel.setBackground(Color.white);
		// Left-aligned flow with 10 px between buttons and 6 px above and below each row.
		couponsButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 6));

		jRadioButton1.setFont(FontConfig.baseFont_11);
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

		// One row with any number of equal-width columns and 10 px gaps between them. At the 518
		// px width set in rightPanel, three buttons get (518 - 2 × 10) / 3 = 166 px each, the same
		// width as payBtnPanel below.
		basicPayBtnPanel.setLayout(new GridLayout(1, 0, 10, 0));

		btnCashPay.setBackground(new Color(249, 160, 15));
		btnCashPay.setFont(ComponentProp.LBL_FONT);
		btnCashPay.setForeground(Color.white);
		btnCashPay.setIcon(getBtnIcon("现金.png"));
		btnCashPay.setText(I18n.t("现金"));
		btnCashPay.setHorizontalAlignment(SwingConstants.LEFT);
		btnCashPay.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnCashPay.setIconTextGap(30);
		// The payment buttons carry numeric string names: 0, 4 and 1 on this row, and 2, 3 and 9
		// on btnAiliPay, btnWechatPay and btnOtherPay. btnArrearsPay, btnDeductionPay and
		// btnCancel get no name. Keep each name distinct from the others.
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
		btnOtherPay.setName("9");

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

		// In the horizontal parallel group the order of addComponent does not affect placement.
		// The vertical sequential group sets the top-to-bottom order: btnAiliPay, btnWechatPay,
		// btnOtherPay, btnArrearsPay, btnDeductionPay, btnCancel, then the two switch rows. Every
		// component here must appear in both groups.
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
		// Each payment button is 40 px high with an UNRELATED gap after it. The label and switch
		// rows are 22 px high and aligned on their baselines.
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

		// Leaves 10 px between the amount row, numberPanel and the button row.
		checkoutPanel.setLayout(new BorderLayout(0, 10));

		payTextPanel.setBackground(Color.white);
		payTextPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		// 342 px wide to match checkoutPanel's width in rightPanel, and 50 px high.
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
		// The leading gap grows from 0 without limit, which pushes both 45 px buttons to the
		// bottom edge.
		checkoutBtnPanelLayout.setVerticalGroup(checkoutBtnPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, checkoutBtnPanelLayout.createSequentialGroup()
						.addGap(0, 0, Short.MAX_VALUE)
						.addGroup(checkoutBtnPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(btnReadyOrder, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE)
								.addComponent(btnCheckout, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE))));

		checkoutPanel.add(checkoutBtnPanel, BorderLayout.PAGE_END);

		// This layout holds only a gap, which gives the panel a preferred size of 342 × 239 that
		// can grow without limit.
		GroupLayout numberPanelLayout = new GroupLayout(numberPanel);
		numberPanel.setLayout(numberPanelLayout);
		numberPanelLayout.setHorizontalGroup(numberPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 342, Short.MAX_VALUE));
		numberPanelLayout.setVerticalGroup(numberPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 239, Short.MAX_VALUE));

		checkoutPanel.add(numberPanel, BorderLayout.CENTER);

		// Every full-width row in the right column spans 518 px. The first row puts payBtnPanel
		// (166) beside checkoutPanel (342), and 166 + 342 = 508 leaves 10 px of the 518 for the
		// gap between them.
		GroupLayout rightPanelLayout = new GroupLayout(rightPanel);
		rightPanel.setLayout(rightPanelLayout);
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
		// From top to bottom: payInfoPanel at its preferred height, memberPanel and couponPanel at
		// 60 px, basicPayBtnPanel at 40 px, then the last row. In that row checkoutPanel may
		// shrink to 0 and stretches to fill the space. payBtnPanel keeps its preferred height,
		// with a growable gap below it.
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

		// The leading container gap may grow without limit, so extra width pushes both panels to
		// the right edge. leftPanel stays 310 px and rightPanel keeps its preferred width.
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(leftPanel, GroupLayout.PREFERRED_SIZE, 310, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(rightPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()));
		// Both columns stretch vertically to the container's height.
		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(contentPanelLayout
				.createSequentialGroup().addContainerGap()
				.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(rightPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(leftPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap()));
		return contentPanel;
	}

	// Variables declaration - do not modify                     
	private JPanel basicPayBtnPanel;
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
	private JPanel checkoutBtnPanel;
	private JPanel checkoutPanel;
	private JPanel contentPanel;
	private JPanel couponInfoPanel;
	private JPanel couponPanel;
	private JPanel couponSearchPanel;
	private JPanel couponsButtonPanel;
	private JDataTable<OrderItem> detailTable;
	private JRadioButton jRadioButton1;
	private JRadioButton jRadioButton2;
	private JRadioButton jRadioButton3;
	private JSeparator jSeparator4;
	private JLabel lblChangeAmount;
	private JLabel lblClearTableText;
	private JLabel lblCouponInfo;
	private JLabel lblDiscountInfo;
	private JLabel lblManualDiscountText;
	private JLabel lblManualDiscountValue;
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
	private JPanel leftPanel;
	private JPanel memberCouponsPanel;
	private JPanel memberInfoPanel;
	private JPanel memberPanel;
	private JPanel memberSearchPanel;
	private JPanel numberPanel;
	private JPanel payBtnPanel;
	private JPanel payInfoPanel;
	private JPanel payTextPanel;
	private JPanel rightPanel;
	private JScrollPane scrollCouponButtonPane;
	private JScrollPane scrollDetailTable;
	private JToggleButton switchClearTable;
	private JToggleButton switchPrintOrder;
	private JTextField txtPayAmount;
	private JTextField txtSearchCoupon;
	private JTextField txtSearchMember;
	// End of variables declaration                   

}
