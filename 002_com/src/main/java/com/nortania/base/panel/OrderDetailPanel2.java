/*
 * Shows one order's details in a scrollable panel and lets the user resend that order to the
 * server. A caller first runs loadOrder with an order id. It reads the order, the union orders
 * listed in its payUnionOrderIds and a map from user id to nickname into static fields, then
 * switches the main panel to this component. The single instance lays out its sections once.
 * setOrderInfoPanel fills the labels and shows or hides the takeaway, member and company sections.
 * load() refreshes those labels and re-runs three data tables, whose getData methods read the same
 * static state. The resend button posts the order, its items and its payment records to three
 * endpoints and marks each accepted row as uploaded in SQLite.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.CompanyInfoSychronized;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.dto.OrderInfoDto;
import com.nortania.acumen.dto.PaymentRecordDto;
import com.nortania.acumen.dto.RowDataDto;
import com.nortania.acumen.pojo.BusinessSiteEntity;
import com.nortania.acumen.pojo.CompanyInfoEntity;
import com.nortania.acumen.pojo.OrderAddressEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.TimePeriodEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.upload.Snippet;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JDataTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

import main.WorkTask;

/**
 * Singleton detail view: one instance is reused, and each order is shown by replacing the static
 * order state and refreshing through load(), which this class provides as its ILoad
 * implementation.
 */
public class OrderDetailPanel2 extends JPanel implements ILoad {
	
	/**
	 * The lazily created shared instance returned by instance().
	 */
	static OrderDetailPanel2 orderDetailPanel;
	/**
	 * The order currently displayed. loadOrder sets it, and setOrderInfoPanel, every table's
	 * getData and the resend button all read it, so it must be set before the panel is built or
	 * refreshed.
	 */
	static OrderInfoDto orderInfo;
	/**
	 * Orders whose ids appear in the current order's payUnionOrderIds. Their amounts, discounts,
	 * service fees, codes and items are merged into this view. loadOrder replaces the list with a
	 * new one on every call.
	 */
	static List<OrderInfoDto> unionOrders=new ArrayList<>();
	/**
	 * Maps a user id to that user's nickname. It is filled from every user row in loadOrder and is
	 * used to resolve cashier, waiter, authorizer and item creator ids to display names.
	 */
	static Map<Integer, String> userMap;

	/**
	 * Used both as this panel's component name and as the key loadOrder passes to
	 * MainPanel.changePanel, so the two stay in step.
	 */
	final static String COMPONENT_NAME = "OrderDetailPanel2";

	/**
	 * Builds the whole view once. Because the content builder ends by calling setOrderInfoPanel,
	 * the static order state must already be loaded when the first instance is created.
	 */
	public OrderDetailPanel2() {
		this.setName(COMPONENT_NAME);
		this.setLayout(new BorderLayout());

		// 初始化组件
		initComponents();
	}

	/**
	 * 初始化组件
	 */
	private void initComponents() {
		// Puts the shared back-navigation bar at the top, titled "order details"; the scrollable
		// content fills the centre.
		add(BackNavigationBarPanel.load("ReportFormPanel", "订单详情"), BorderLayout.NORTH);
		add(contentPanel(), BorderLayout.CENTER);
	}

	/**
	 * 初始化内容面板
	 */
	private JComponent contentPanel() {
		// Creates every component first, then styles and lays them out. Labels stored in fields
		// are the ones setOrderInfoPanel and the tables write later, while local labels carry
		// fixed captions that never change.
		JPanel contentPanel = new JPanel();
		JLabel lblUploadStr = new JLabel();
		// Kept in fields because both the resend listener and setOrderInfoPanel update the
		// sync-status text.
		txtUploadStr = new JLabel();
		btnReUpload = new JButton();
		checkInfoPanel = new JPanel();
		JLabel lblOrderCode1 = new JLabel();
		JLabel lblOrderType1 = new JLabel();
		JLabel lblTableTitle1 = new JLabel();
		JLabel lblOrderStatus1 = new JLabel();
		lblOrderCode = new JLabel();
		lblOrderType = new JLabel();
		lblTableTitle = new JLabel();
		lblOrderStatus = new JLabel();
		JSeparator jSeparator1 = new JSeparator();
		lblOrderSource = new JLabel();
		lblWaiter = new JLabel();
		JLabel lblWaiter1 = new JLabel();
		lblOpenSite = new JLabel();
		JLabel lblOpenTime = new JLabel();
		lblCreateTime = new JLabel();
		JLabel lblOpenSite1 = new JLabel();
		JLabel lblOrderSource1 = new JLabel();
		JSeparator jSeparator2 = new JSeparator();
		lblTImePeriod = new JLabel();
		JLabel lblCashier1 = new JLabel();
		JLabel lblInvoice1 = new JLabel();
		JLabel lblCheckoutTime1 = new JLabel();
		lblCashier = new JLabel();
		lblCheckoutTime = new JLabel();
		JLabel lblTImePeriod1 = new JLabel();
		lblInvoice = new JLabel();
		takeawayInfoPanel = new JPanel();
		JLabel lblTakeoutTitle = new JLabel();
		JLabel lblContacts1 = new JLabel();
		JLabel lblAddress1 = new JLabel();
		lblAddress = new JLabel();
		lblContacts = new JLabel();
		JLabel lblPhone1 = new JLabel();
		lblPhone = new JLabel();
		JLabel lblCourier1 = new JLabel();
		lblDeliveryEmployee = new JLabel();
		JLabel lblReceiveTime1 = new JLabel();
		lblDeliveryTime = new JLabel();
		memberInfoPanel = new JPanel();
		JLabel lblMemberTitle = new JLabel();
		JLabel lblMemberName1 = new JLabel();
		lblMemberName = new JLabel();
		JLabel lblMemberCard1 = new JLabel();
		lblMemberCardNo = new JLabel();
		JLabel lblMemberType1 = new JLabel();
		lblMemberLevel = new JLabel();
		JLabel lblMemberDiscount1 = new JLabel();
		lblMemberDiscount = new JLabel();
		orderAmountPanel = new JPanel();
		JLabel lblTotalNumber1 = new JLabel();
		lblFoodCount = new JLabel();
		JSeparator jSeparator3 = new JSeparator();
		JSeparator jSeparator4 = new JSeparator();
		JLabel lblTotalAmount1 = new JLabel();
		lblShouldAmount = new JLabel();
		lblDiscountTotalAmout = new JLabel();
		JLabel lblDiscountTotalAmount1 = new JLabel();
		JSeparator jSeparator5 = new JSeparator();
		JLabel lblPayAmount1 = new JLabel();
		lblRealAmout = new JLabel();
		JLabel lblChange1 = new JLabel();
		JSeparator jSeparator7 = new JSeparator();
		lblChange = new JLabel();
		orderItemPanel = new JPanel();
		JLabel lblOrderItemTitle = new JLabel();
		itemTableScrollPane = new JScrollPane();
		JLabel lblOrderProduct = new JLabel();
		JLabel lblPayment = new JLabel();
		JSeparator jSeparator8 = new JSeparator();
		orderRemarksPanel = new JPanel();
		JLabel lblRemarks1 = new JLabel();
		lblRemarks = new JLabel();
		paymentInfoPanel = new JPanel();
		companyInfoPanel = new JPanel();
		JLabel deliveryTitleLabel = new JLabel();
		JLabel checkAccountNameLabel = new JLabel();
		lblCompanyName = new JLabel();
		JLabel telephoneLabel = new JLabel();
		lblTel = new JLabel();
		JLabel jLabel2 = new JLabel();
		lblArrarsAmount = new JLabel();

		// Only the outer panel uses the pane background; each section below is white, so the gaps
		// between sections show as separators.
		contentPanel.setBackground(App.Swing.PANE_BACKGROUND_COLOR);

		// Header section: order code, type, table, status, source, waiter, site, times, cashier,
		// shift and authorizer.
		checkInfoPanel.setBackground(Color.WHITE);

		lblOrderCode1.setFont(FontConfig.baseFont_14); // NOI18N
		lblOrderCode1.setText("消费单号:");

		lblOrderType1.setFont(FontConfig.baseFont_14); // NOI18N
		lblOrderType1.setText("消费类型:");

		lblTableTitle1.setFont(FontConfig.baseFont_14); // NOI18N
		lblTableTitle1.setText("桌台牌号:");

		lblOrderStatus1.setFont(FontConfig.baseFont_14); // NOI18N
		lblOrderStatus1.setText("订单状态:");

		lblOrderCode.setFont(FontConfig.baseFont_14); // NOI18N

		lblOrderType.setFont(FontConfig.baseFont_14); // NOI18N

		lblTableTitle.setFont(FontConfig.baseFont_14); // NOI18N

		lblOrderStatus.setFont(FontConfig.baseFont_14); // NOI18N

		jSeparator1.setOrientation(SwingConstants.VERTICAL);

		lblOrderSource.setFont(FontConfig.baseFont_14); // NOI18N

		lblWaiter.setFont(FontConfig.baseFont_14); // NOI18N

		lblWaiter1.setFont(FontConfig.baseFont_14); // NOI18N
		lblWaiter1.setText("开 台 员:");

		lblOpenSite.setFont(FontConfig.baseFont_14); // NOI18N

		lblOpenTime.setFont(FontConfig.baseFont_14); // NOI18N
		lblOpenTime.setText("开台时间:");

		lblCreateTime.setFont(FontConfig.baseFont_14); // NOI18N

		lblOpenSite1.setFont(FontConfig.baseFont_14); // NOI18N
		lblOpenSite1.setText("收银站点:");

		lblOrderSource1.setFont(FontConfig.baseFont_14); // NOI18N
		lblOrderSource1.setText("订单来源:");

		jSeparator2.setOrientation(SwingConstants.VERTICAL);

		lblTImePeriod.setFont(FontConfig.baseFont_14); // NOI18N

		lblCashier1.setFont(FontConfig.baseFont_14); // NOI18N
		lblCashier1.setText("收 银 员:");

		lblInvoice1.setFont(FontConfig.baseFont_14); // NOI18N
		lblInvoice1.setText("授 权 人:");

		lblCheckoutTime1.setFont(FontConfig.baseFont_14); // NOI18N
		lblCheckoutTime1.setText("结账时间:");

		lblCashier.setFont(FontConfig.baseFont_14); // NOI18N

		lblCheckoutTime.setFont(FontConfig.baseFont_14); // NOI18N

		lblTImePeriod1.setFont(FontConfig.baseFont_14); // NOI18N
		lblTImePeriod1.setText("所属班次:");

		lblInvoice.setFont(FontConfig.baseFont_14); // NOI18N

		// Three caption/value column pairs, separated by vertical separators with 18-pixel gaps.
		// Caption columns are right-aligned (TRAILING), and value columns prefer 150 pixels, so
		// values line up after their captions.
		GroupLayout checkInfoPanelLayout = new GroupLayout(checkInfoPanel);
		checkInfoPanel.setLayout(checkInfoPanelLayout);
		checkInfoPanelLayout.setHorizontalGroup(
				checkInfoPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(checkInfoPanelLayout
						.createSequentialGroup().addGap(18, 18, 18)
						.addGroup(checkInfoPanelLayout.createParallelGroup(Alignment.TRAILING, false)
								.addComponent(lblOrderStatus1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(lblTableTitle1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(lblOrderCode1, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 100,
										Short.MAX_VALUE)
								.addComponent(lblOrderType1, Alignment.LEADING, GroupLayout.DEFAULT_SIZE,
										GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(checkInfoPanelLayout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(lblOrderCode, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
								.addComponent(lblOrderType, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(lblTableTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(lblOrderStatus, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE))
						.addGap(18, 18, 18).addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addGroup(checkInfoPanelLayout.createParallelGroup(Alignment.TRAILING, false)
								.addComponent(lblOrderSource1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(lblWaiter1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(lblOpenTime, Alignment.LEADING, GroupLayout.DEFAULT_SIZE,
										GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(lblOpenSite1, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 100,
										GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(checkInfoPanelLayout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(lblCreateTime, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(lblOpenSite, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(lblWaiter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(lblOrderSource, GroupLayout.PREFERRED_SIZE, 150,
										GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18).addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addGroup(checkInfoPanelLayout.createParallelGroup(Alignment.TRAILING, false)
								.addComponent(lblInvoice1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(lblCashier1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(lblCheckoutTime1, Alignment.LEADING, GroupLayout.DEFAULT_SIZE,
										GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(lblTImePeriod1, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 100,
										GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(checkInfoPanelLayout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(lblCheckoutTime, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(lblTImePeriod, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(lblCashier, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(lblInvoice, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		// Each column is a stack of four rows about 30 pixels tall with unrelated gaps between
		// them; each separator stretches to the height of the column stack beside it.
		checkInfoPanelLayout.setVerticalGroup(checkInfoPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(checkInfoPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(checkInfoPanelLayout.createParallelGroup(Alignment.TRAILING)
								.addGroup(checkInfoPanelLayout.createSequentialGroup()
										.addGroup(checkInfoPanelLayout.createParallelGroup(Alignment.LEADING, false)
												.addComponent(lblCheckoutTime, GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(lblCheckoutTime1, GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(ComponentPlacement.UNRELATED)
										.addGroup(checkInfoPanelLayout.createParallelGroup(Alignment.LEADING, false)
												.addComponent(lblTImePeriod, GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(lblTImePeriod1, GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(ComponentPlacement.UNRELATED)
										.addGroup(checkInfoPanelLayout.createParallelGroup(Alignment.LEADING, false)
												.addComponent(lblCashier, GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(lblCashier1, GroupLayout.PREFERRED_SIZE, 29,
														GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(ComponentPlacement.UNRELATED)
										.addGroup(checkInfoPanelLayout.createParallelGroup(Alignment.LEADING, false)
												.addComponent(lblInvoice1, GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(lblInvoice, GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE)))
								.addGroup(checkInfoPanelLayout.createParallelGroup(Alignment.TRAILING, false)
										.addComponent(jSeparator2).addGroup(Alignment.LEADING,
												checkInfoPanelLayout.createParallelGroup(Alignment.TRAILING)
														.addGroup(checkInfoPanelLayout.createSequentialGroup()
																.addGroup(checkInfoPanelLayout
																		.createParallelGroup(Alignment.LEADING, false)
																		.addComponent(lblCreateTime,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				Short.MAX_VALUE)
																		.addComponent(lblOpenTime,
																				GroupLayout.PREFERRED_SIZE, 30,
																				GroupLayout.PREFERRED_SIZE))
																.addPreferredGap(ComponentPlacement.UNRELATED)
																.addGroup(checkInfoPanelLayout
																		.createParallelGroup(Alignment.LEADING, false)
																		.addComponent(lblOpenSite,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				Short.MAX_VALUE)
																		.addComponent(lblOpenSite1,
																				GroupLayout.PREFERRED_SIZE, 30,
																				GroupLayout.PREFERRED_SIZE))
																.addPreferredGap(ComponentPlacement.UNRELATED)
																.addGroup(checkInfoPanelLayout
																		.createParallelGroup(Alignment.LEADING, false)
																		.addComponent(lblWaiter, GroupLayout.DEFAULT_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				Short.MAX_VALUE)
																		.addComponent(lblWaiter1,
																				GroupLayout.PREFERRED_SIZE, 29,
																				GroupLayout.PREFERRED_SIZE))
																.addPreferredGap(ComponentPlacement.UNRELATED)
																.addGroup(checkInfoPanelLayout
																		.createParallelGroup(Alignment.LEADING, false)
																		.addComponent(lblOrderSource1,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				Short.MAX_VALUE)
																		.addComponent(lblOrderSource,
																				GroupLayout.PREFERRED_SIZE, 30,
																				GroupLayout.PREFERRED_SIZE)))
														.addGroup(checkInfoPanelLayout
																.createParallelGroup(Alignment.LEADING, false)
																.addGroup(checkInfoPanelLayout.createSequentialGroup()
																		.addGroup(checkInfoPanelLayout
																				.createParallelGroup(Alignment.LEADING,
																						false)
																				.addComponent(lblOrderCode,
																						GroupLayout.DEFAULT_SIZE, 30,
																						Short.MAX_VALUE)
																				.addComponent(lblOrderCode1,
																						GroupLayout.DEFAULT_SIZE,
																						GroupLayout.DEFAULT_SIZE,
																						Short.MAX_VALUE))
																		.addPreferredGap(ComponentPlacement.UNRELATED)
																		.addGroup(checkInfoPanelLayout
																				.createParallelGroup(Alignment.LEADING,
																						false)
																				.addComponent(lblOrderType,
																						GroupLayout.DEFAULT_SIZE, 30,
																						Short.MAX_VALUE)
																				.addComponent(lblOrderType1,
																						GroupLayout.DEFAULT_SIZE,
																						GroupLayout.DEFAULT_SIZE,
																						Short.MAX_VALUE))
																		.addPreferredGap(ComponentPlacement.UNRELATED)
																		.addGroup(checkInfoPanelLayout
																				.createParallelGroup(Alignment.LEADING,
																						false)
																				.addComponent(lblTableTitle,
																						GroupLayout.DEFAULT_SIZE, 29,
																						Short.MAX_VALUE)
																				.addComponent(lblTableTitle1,
																						GroupLayout.DEFAULT_SIZE,
																						GroupLayout.DEFAULT_SIZE,
																						Short.MAX_VALUE))
																		.addPreferredGap(ComponentPlacement.UNRELATED)
																		.addGroup(checkInfoPanelLayout
																				.createParallelGroup(Alignment.LEADING,
																						false)
																				.addComponent(lblOrderStatus1,
																						GroupLayout.DEFAULT_SIZE, 30,
																						Short.MAX_VALUE)
																				.addComponent(lblOrderStatus,
																						GroupLayout.DEFAULT_SIZE,
																						GroupLayout.DEFAULT_SIZE,
																						Short.MAX_VALUE)))
																.addComponent(jSeparator1)))))
								.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		// Takeaway section; setOrderInfoPanel shows it only for orders whose type is 2.
		takeawayInfoPanel.setBackground(Color.WHITE);

		lblTakeoutTitle.setFont(FontConfig.baseFont_14); // NOI18N
		lblTakeoutTitle.setText("外卖信息");
		lblTakeoutTitle.setOpaque(true);
		// The title label is opaque with the shared interval border so it paints as a full-width
		// header strip; the same pattern is reused for every section title.
		lblTakeoutTitle.setBorder(App.Swing.LABEL_INTERVAL_BORDER);

		lblContacts1.setFont(FontConfig.baseFont_14); // NOI18N
		lblContacts1.setText("联系人:");

		lblAddress1.setFont(FontConfig.baseFont_14); // NOI18N
		lblAddress1.setText("地  址:");

		lblAddress.setFont(FontConfig.baseFont_14); // NOI18N

		lblContacts.setFont(FontConfig.baseFont_14); // NOI18N

		lblPhone1.setFont(FontConfig.baseFont_14); // NOI18N
		lblPhone1.setText("手机号:");

		lblPhone.setFont(FontConfig.baseFont_14); // NOI18N

		lblCourier1.setFont(FontConfig.baseFont_14); // NOI18N
		lblCourier1.setText("派送员:");

		lblDeliveryEmployee.setFont(FontConfig.baseFont_14); // NOI18N

		lblReceiveTime1.setFont(FontConfig.baseFont_14); // NOI18N
		lblReceiveTime1.setText("派送时间:");

		lblDeliveryTime.setFont(FontConfig.baseFont_14); // NOI18N

		// Layout for the takeaway section: a full-width title, then one row holding contact,
		// phone, courier and delivery time (80-pixel captions, 120-pixel values, the last value
		// stretching), then the address on its own row.
		GroupLayout lblCourierLayout = new GroupLayout(takeawayInfoPanel);
		takeawayInfoPanel.setLayout(lblCourierLayout);
		lblCourierLayout.setHorizontalGroup(
				lblCourierLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(lblTakeoutTitle, GroupLayout.DEFAULT_SIZE,
								GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGroup(lblCourierLayout.createSequentialGroup().addGap(18, 18, 18)
								.addGroup(lblCourierLayout.createParallelGroup(Alignment.LEADING, false)
										.addComponent(lblContacts1, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
										.addComponent(lblAddress1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(lblCourierLayout.createParallelGroup(Alignment.LEADING)
										.addGroup(lblCourierLayout.createSequentialGroup()
												.addComponent(lblContacts, GroupLayout.PREFERRED_SIZE, 120,
														GroupLayout.PREFERRED_SIZE)
												.addGap(18, 18, 18)
												.addComponent(lblPhone1, GroupLayout.PREFERRED_SIZE, 80,
														GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(ComponentPlacement.RELATED)
												.addComponent(lblPhone, GroupLayout.PREFERRED_SIZE, 120,
														GroupLayout.PREFERRED_SIZE)
												.addGap(18, 18, 18)
												.addComponent(lblCourier1, GroupLayout.PREFERRED_SIZE, 80,
														GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(ComponentPlacement.RELATED)
												.addComponent(lblDeliveryEmployee, GroupLayout.PREFERRED_SIZE, 120,
														GroupLayout.PREFERRED_SIZE)
												.addGap(18, 18, 18).addComponent(lblReceiveTime1,
														GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(ComponentPlacement.RELATED)
												.addComponent(lblDeliveryTime, GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
										.addComponent(lblAddress, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE))));
		// Vertical order: a 25-pixel title, then the contact row with every label sharing one
		// parallel group, then the address row.
		lblCourierLayout.setVerticalGroup(lblCourierLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(lblCourierLayout.createSequentialGroup()
						.addComponent(lblTakeoutTitle, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addGroup(lblCourierLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(lblContacts1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
								.addComponent(lblCourier1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(lblPhone, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(lblDeliveryEmployee, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(lblReceiveTime1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(lblDeliveryTime, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(lblPhone1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(lblContacts, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE))
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addGroup(lblCourierLayout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(lblAddress, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
								.addComponent(lblAddress1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE))
						.addContainerGap()));

		// Member section; it is visible only when the order has a member id and that member is
		// found.
		memberInfoPanel.setBackground(Color.WHITE);

		lblMemberTitle.setFont(FontConfig.baseFont_14); // NOI18N
		lblMemberTitle.setText("会员信息");
		lblMemberTitle.setOpaque(true);
		lblMemberTitle.setBorder(App.Swing.LABEL_INTERVAL_BORDER);

		lblMemberName1.setFont(FontConfig.baseFont_14); // NOI18N
		lblMemberName1.setText("会员名称:");

		lblMemberName.setFont(FontConfig.baseFont_14); // NOI18N

		lblMemberCard1.setFont(FontConfig.baseFont_14); // NOI18N
		lblMemberCard1.setText("会员卡号:");

		lblMemberCardNo.setFont(FontConfig.baseFont_14); // NOI18N

		lblMemberType1.setFont(FontConfig.baseFont_14); // NOI18N
		lblMemberType1.setText("会员等级:");

		lblMemberLevel.setFont(FontConfig.baseFont_14); // NOI18N

		lblMemberDiscount1.setFont(FontConfig.baseFont_14); // NOI18N
		lblMemberDiscount1.setText("会员折扣");

		lblMemberDiscount.setFont(FontConfig.baseFont_14); // NOI18N

		// 同步状态及重新上传
		JPanel uploadPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 18, 0));
		uploadPanel.setBackground(Color.WHITE);
		// Caption and status value share an 82x30 size, so the status text keeps a fixed slot
		// before the button.
		Dimension dimension = new Dimension(82, 30);
		lblUploadStr.setText("同步状态:");
		lblUploadStr.setFont(FontConfig.baseFont_14);
		lblUploadStr.setPreferredSize(dimension);
		txtUploadStr.setFont(FontConfig.baseFont_14);
		txtUploadStr.setPreferredSize(dimension);
		btnReUpload.setText("重新上传");
		btnReUpload.setFont(FontConfig.baseFont_14);
		btnReUpload.setBackground(App.Swing.COMMON_GRAY);
		btnReUpload.setForeground(Color.WHITE);
		btnReUpload.setPreferredSize(new Dimension(100, 30));
		// Resend handler, which runs on the event thread. It reloads the order from SQLite, posts
		// it, then each item and each payment record, and reports a per-part result in one HTML
		// dialog.
		btnReUpload.addActionListener(e -> {
			// Background uploads are paused before sending and resumed in the finally block, so a
			// failure part way through still re-enables them.
			WorkTask.stopUpload();
			try {
				StringBuilder builder = new StringBuilder();
				builder.append("<html>");
				// Uses the id of the order shown on screen; the items, payments and entity below
				// are all read fresh from SQLite by this id.
				Integer id = orderInfo.getId();
				List<OrderItemEntity> orderItemEntities = GetSqlite.getOrderItemService().selectByOrderId(id);
				List<PaymentRecordEntity> paymentRecordEntities = GetSqlite.getPaymentRecordService()
						.selectByOrderId(id);
				OrderEntity orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(id);
				// Shop and merchant come from the current session rather than the stored row, so
				// the server receives the logged-in shop's identity.
				orderEntity.setShopid(Session.getShopId());
				orderEntity.setMerchantId(Session.getMerchantId());
				Date createTime = orderEntity.getCreateTime();
				// A creation time at or before the epoch is replaced by the current time before
				// sending; for example, a stored 0 is sent as the moment of the resend. The same
				// rule is applied to items and payment records below.
				if (createTime.getTime() <= 0L) {
					orderEntity.setCreateTime(new Date());
				}
				// Round-trips the entity through JSON to get a mutable JSONObject, whose keys can
				// then be overwritten without changing the entity.
				JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(orderEntity));
				// The server keys orders by order code, so the local integer id is replaced with
				// the code, and items and payments below refer to this same code.
				jsonObject.put("id", orderEntity.getOrderCode());
				Integer payOrderId = orderEntity.getPayOrderId();
				// The payOrderId is rewritten as an order code. If it points to this order, its
				// own code is used. If it points to another positive id, that order is loaded for
				// its code. A zero or negative value keeps its serialized number.
				if (payOrderId != null) {
					if (orderEntity.getId().equals(payOrderId)) {
						jsonObject.put("payOrderId", orderEntity.getOrderCode());
					} else if (payOrderId > 0) {
						OrderEntity payOrderEntity = GetSqlite.getOrderService().selectByPrimaryKey(payOrderId);
						jsonObject.put("payOrderId", payOrderEntity.getOrderCode());
					}
				}
				// The endpoint answers "1" on acceptance; any other reply counts as a failure, and
				// the order row stays unmarked.
				String orderSend = Snippet.send(Config.absoluteIP + "/date/order", "json", jsonObject.toJSONString());
				if ("1".equals(orderSend)) {
					// Only an accepted order is flagged as uploaded in SQLite, so a rejected one
					// remains eligible for later uploads.
					GetSqlite.getOrderService().updateIsUpload(orderEntity.getId());
					builder.append("<p>订单信息上传成功</p>");
				} else {
					builder.append("<p>订单信息上传失败</p>");
				}
				// 以最后一条明细的上传结果为准
				boolean itemFlag = false;
				// Sends each item of this order only, not the union orders' items, each tagged
				// with the order code; accepted items are flagged one by one.
				for (OrderItemEntity orderItem : orderItemEntities) {
					orderItem.setShopid(Session.getShopId());
					// Truncates the gift quantity to a whole number before sending; for example,
					// 2.5 becomes 2 and 3.0 stays 3.
					orderItem.setGivefoodnumber(BigDecimal.valueOf(orderItem.getGivefoodnumber().intValue()));
					Date itemCreateTime = orderItem.getCreateTime();
					if (itemCreateTime.getTime() <= 0L) {
						orderItem.setCreateTime(new Date());
					}
					JSONObject itemJsonObject = JSON.parseObject(JSON.toJSONString(orderItem));
					itemJsonObject.put("orderId", orderEntity.getOrderCode());
					String itemSend = Snippet.send(Config.absoluteIP + "/date/orderitem", "json",
							itemJsonObject.toJSONString());
					if ("1".equals(itemSend)) {
						itemFlag = true;
						GetSqlite.getOrderItemService().updateIsUpload(orderItem.getId());
						continue;
					}
					itemFlag = false;
				}
				if (itemFlag) {
					builder.append("<p>订单明细上传成功</p>");
				} else {
					builder.append("<p>订单明细上传失败</p>");
				}
				// Starts true, so an order with no payment records reports the payment part as
				// successful; after that, as with items, the last record's result decides the
				// message.
				boolean paymentFlag = true;
				for (PaymentRecordEntity recordEntity : paymentRecordEntities) {
					Date paymentCreateTime = recordEntity.getCreateTime();
					if (paymentCreateTime.getTime() <= 0L) {
						Date date = new Date();
						recordEntity.setCreateTime(date);
						recordEntity.setUpdateTime(date);
					}
					JSONObject payJson = JSON.parseObject(JSON.toJSONString(recordEntity));
					payJson.put("sourceId", orderEntity.getOrderCode());
					String paymentSend = Snippet.send(Config.absoluteIP + "/date/paymentRecord", "json",
							payJson.toJSONString());
					if ("1".equals(paymentSend)) {
						// Builds a record holding only the key and the upload flag, so the
						// selective update changes just that flag and leaves the other stored
						// columns alone.
						PaymentRecordEntity updateRecord = new PaymentRecordEntity();
						updateRecord.setRecordId(recordEntity.getRecordId());
						updateRecord.setIsUpload(1);
						GetSqlite.getPaymentRecordService().updateByPrimaryKeySelective(updateRecord);
						paymentFlag = true;
						continue;
					}
					paymentFlag = false;
				}
				if (paymentFlag) {
					builder.append("<p>支付信息上传成功</p>");
				} else {
					builder.append("<p>支付信息上传失败</p>");
				}
				builder.append("</html>");
				// The status label follows only the order post, not the items or payments: "已上传"
				// (uploaded) if the order was accepted, otherwise "未上传" (not uploaded).
				txtUploadStr.setText("1".equals(orderSend) ? "已上传" : "未上传");
				ConfirmDialog.show(builder.toString());
			} catch (Exception exception) {
				exception.printStackTrace();
				MessageDialog.show("上传失败," + exception.getMessage());
			} finally {
				WorkTask.allowUpload();
			}
		});
		uploadPanel.add(lblUploadStr);
		uploadPanel.add(txtUploadStr);
		uploadPanel.add(btnReUpload);

		// Member layout: full-width title, then one row of four caption/value pairs (80-pixel
		// captions, 120-pixel values), with the discount value stretching to the right edge.
		GroupLayout memberInfoPanelLayout = new GroupLayout(memberInfoPanel);
		memberInfoPanel.setLayout(memberInfoPanelLayout);
		memberInfoPanelLayout.setHorizontalGroup(
				memberInfoPanelLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(lblMemberTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)
						.addGroup(memberInfoPanelLayout.createSequentialGroup().addGap(18, 18, 18)
								.addComponent(lblMemberName1, GroupLayout.PREFERRED_SIZE, 80,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(lblMemberName, GroupLayout.PREFERRED_SIZE, 120,
										GroupLayout.PREFERRED_SIZE)
								.addGap(18, 18, 18)
								.addComponent(lblMemberCard1, GroupLayout.PREFERRED_SIZE, 80,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(lblMemberCardNo, GroupLayout.PREFERRED_SIZE, 120,
										GroupLayout.PREFERRED_SIZE)
								.addGap(18, 18, 18)
								.addComponent(lblMemberType1, GroupLayout.PREFERRED_SIZE, 80,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(lblMemberLevel, GroupLayout.PREFERRED_SIZE, 120,
										GroupLayout.PREFERRED_SIZE)
								.addGap(18, 18, 18)
								.addComponent(lblMemberDiscount1, GroupLayout.PREFERRED_SIZE, 80,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(lblMemberDiscount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)));
		memberInfoPanelLayout.setVerticalGroup(memberInfoPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(memberInfoPanelLayout.createSequentialGroup()
						.addComponent(lblMemberTitle, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addGroup(memberInfoPanelLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(lblMemberName1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
								.addComponent(lblMemberType1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(lblMemberCardNo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(lblMemberLevel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(lblMemberDiscount1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(lblMemberDiscount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(lblMemberName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(lblMemberCard1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE))
						.addContainerGap()));

		// Totals strip: item count, amount due, total discount, amount paid and change, each shown
		// in large orange digits.
		orderAmountPanel.setBackground(Color.WHITE);

		lblTotalNumber1.setFont(FontConfig.baseFont_14); // NOI18N
		lblTotalNumber1.setText("菜品数量");

		lblFoodCount.setFont(FontConfig.contourBoldFont_24); // NOI18N
		lblFoodCount.setForeground(new Color(255, 153, 51));
		// Shows "0.0" until the item table's getData replaces it with the real count.
		lblFoodCount.setText("0.0");

		jSeparator3.setOrientation(SwingConstants.VERTICAL);

		jSeparator4.setOrientation(SwingConstants.VERTICAL);

		lblTotalAmount1.setFont(FontConfig.baseFont_14); // NOI18N
		lblTotalAmount1.setText("消费金额(元)");

		lblShouldAmount.setFont(FontConfig.contourBoldFont_24); // NOI18N
		lblShouldAmount.setForeground(new Color(255, 153, 51));

		lblDiscountTotalAmout.setFont(FontConfig.contourBoldFont_24); // NOI18N
		lblDiscountTotalAmout.setForeground(new Color(255, 153, 51));

		lblDiscountTotalAmount1.setFont(FontConfig.baseFont_14); // NOI18N
		lblDiscountTotalAmount1.setText("优惠总金额(元)");

		jSeparator5.setOrientation(SwingConstants.VERTICAL);

		lblPayAmount1.setFont(FontConfig.baseFont_14); // NOI18N
		lblPayAmount1.setText("实付金额(元)");

		lblRealAmout.setFont(FontConfig.contourBoldFont_24); // NOI18N
		lblRealAmout.setForeground(new Color(255, 153, 51));

		lblChange1.setFont(FontConfig.baseFont_14); // NOI18N
		lblChange1.setText("找零金额(元)");

		jSeparator7.setOrientation(SwingConstants.VERTICAL);

		lblChange.setFont(FontConfig.contourBoldFont_24); // NOI18N
		lblChange.setForeground(new Color(255, 153, 51));

		// Five caption-over-value columns separated by vertical separators; most value columns
		// prefer 150 pixels, and the container gap on the right absorbs extra width.
		GroupLayout orderAmountPanelLayout = new GroupLayout(orderAmountPanel);
		orderAmountPanel.setLayout(orderAmountPanelLayout);
		orderAmountPanelLayout
				.setHorizontalGroup(orderAmountPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
						orderAmountPanelLayout.createSequentialGroup().addGap(18, 18, 18)
								.addGroup(orderAmountPanelLayout.createParallelGroup(Alignment.LEADING, false)
										.addComponent(lblTotalNumber1, GroupLayout.DEFAULT_SIZE, 150,
												Short.MAX_VALUE)
										.addComponent(lblFoodCount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE))
								.addPreferredGap(ComponentPlacement.RELATED).addComponent(jSeparator3,
										GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addGap(18, 18, 18)
								.addGroup(orderAmountPanelLayout.createParallelGroup(Alignment.LEADING, false)
										.addComponent(lblTotalAmount1, GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(lblShouldAmount, GroupLayout.PREFERRED_SIZE, 150,
												GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(ComponentPlacement.RELATED).addComponent(jSeparator4,
										GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addGap(18, 18, 18)
								.addGroup(orderAmountPanelLayout.createParallelGroup(Alignment.LEADING, false)
										.addComponent(lblDiscountTotalAmount1, GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(lblDiscountTotalAmout, GroupLayout.PREFERRED_SIZE, 150,
												GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(ComponentPlacement.RELATED).addComponent(jSeparator5,
										GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addGap(18, 18, 18)
								.addGroup(orderAmountPanelLayout.createParallelGroup(Alignment.LEADING, false)
										.addComponent(lblPayAmount1, GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(lblRealAmout, GroupLayout.PREFERRED_SIZE, 150,
												GroupLayout.PREFERRED_SIZE))
								.addGap(18, 18, 18).addComponent(jSeparator7, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addGap(18, 18, 18)
								.addGroup(orderAmountPanelLayout.createParallelGroup(Alignment.LEADING, false)
										.addComponent(lblChange, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addComponent(lblChange1, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE))
								.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		// In each column a 30-pixel caption sits above its value, which grows vertically (the
		// change value prefers 45 pixels), and the separators span the full strip height.
		orderAmountPanelLayout.setVerticalGroup(orderAmountPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
				Alignment.TRAILING,
				orderAmountPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(orderAmountPanelLayout.createParallelGroup(Alignment.TRAILING)
								.addComponent(jSeparator7).addGroup(orderAmountPanelLayout.createSequentialGroup()
										.addComponent(lblChange1, GroupLayout.PREFERRED_SIZE, 30,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(lblChange, GroupLayout.DEFAULT_SIZE, 45, Short.MAX_VALUE))
								.addComponent(jSeparator5)
								.addGroup(orderAmountPanelLayout.createSequentialGroup()
										.addComponent(lblDiscountTotalAmount1, GroupLayout.PREFERRED_SIZE, 30,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(lblDiscountTotalAmout, GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addComponent(jSeparator4)
								.addGroup(orderAmountPanelLayout.createSequentialGroup()
										.addComponent(lblTotalAmount1, GroupLayout.PREFERRED_SIZE, 30,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(lblShouldAmount, GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addComponent(jSeparator3)
								.addGroup(orderAmountPanelLayout.createSequentialGroup()
										.addComponent(lblTotalNumber1, GroupLayout.PREFERRED_SIZE, 30,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(lblFoodCount, GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addGroup(orderAmountPanelLayout.createSequentialGroup()
										.addComponent(lblPayAmount1, GroupLayout.PREFERRED_SIZE, 30,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(lblRealAmout, GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
						.addContainerGap()));

		// Item section: a title strip above the item table's scroll pane.
		orderItemPanel.setBackground(Color.WHITE);

		lblOrderItemTitle.setFont(FontConfig.baseFont_14); // NOI18N
		lblOrderItemTitle.setText("菜品详情");
		lblOrderItemTitle.setBorder(App.Swing.LABEL_INTERVAL_BORDER);
		lblOrderItemTitle.setOpaque(true);

		// Item table over this order and all its union orders. Rows are numbered, with set-meal
		// headers, gift/return tags and voided items marked.
		itemDateTable = new JDataTable<OrderItemEntity>() {
			// 菜品序号
			int i;

			@Override
			public List<OrderItemEntity> getData(Map<String, Object> params) {
				// Resets the row counter on each load, so numbering restarts at 1 each time the
				// table is refreshed.
				i = 0;
				String payUnionOrderIds = orderInfo.getPayUnionOrderIds();
				// Union order ids come first and this order's id is appended last, so union items
				// are listed before this order's own items. The list returned by strToList must
				// accept additions.
				List<Long> longList = Utils.strToList(payUnionOrderIds);
				longList.add(Long.valueOf(orderInfo.getId()));
				List<OrderItemEntity> orderItems = new ArrayList<>();
				for (Long itemOrderId : longList) {
					Map<String, Object> map = Utils.getMap("orderId", itemOrderId);
					// Queries items by orderId one order at a time and concatenates the results in
					// id-list order.
					List<OrderItemEntity> orderItemEntityList = GetSqlite.getOrderItemService().selectByParam(map);
					orderItems.addAll(orderItemEntityList);
				}
				// Counts quantity minus returned quantity over all rows; for example, rows with
				// qty 3 and 1 returned plus qty 2 and 0 returned give 4. The label is updated here
				// as a side effect of loading.
				BigDecimal totalSum = Utils.bigSum(orderItems.stream().map(item -> item.getQty().subtract(item.getReturnfoodnumber())));
				lblFoodCount.setText(Utils.toString(totalSum));
				return orderItems;
			}

			@Override
			public String[] getRowData(OrderItemEntity items) {
				// Turns one item into the nine display cells, in the order of getColumnNames.
				String foodName = items.getFoodName();
				String amount = String.valueOf(items.getAmount());
				String price = String.valueOf(items.getPrice());
				String addCost = String.valueOf(items.getAddCost());
				// Tags are added only when the gift or returned quantity is positive; for example,
				// "Rice" with 1 given and 2 returned becomes "Rice[赠1][退2]", gift tag first.
				if (Utils.greaterZero(items.getReturnfoodnumber().add(items.getGivefoodnumber()))) {
					StringBuilder foodNameText = new StringBuilder();
					foodNameText.append(foodName);
					if (Utils.greaterZero(items.getGivefoodnumber())) {
						foodNameText.append("[赠").append(items.getGivefoodnumber()).append("]");
					}
					if (Utils.greaterZero(items.getReturnfoodnumber())) {
						foodNameText.append("[退").append(items.getReturnfoodnumber()).append("]");
					}
					foodName = foodNameText.toString();
				}
				// Item type 5 rows are shown as set-meal headers: prefixed "[套]", not numbered,
				// with price, surcharge and subtotal shown as "-". Every other row takes the next
				// number.
				if (5 == items.getItemType()) {
					StringBuilder foodNameText = new StringBuilder();
					foodNameText.append("[套]").append(foodName);
					foodName = foodNameText.toString();
					amount = "-";
					price = "-";
					addCost = "-";
				}else {
					// The counter advances only for non-header rows, so the first regular item
					// reads "1.Rice" even if a header row came before it.
					foodName = String.format("%d.%s", ++i,foodName);
				}
				String tasteName = "";
				// The remark is read as JSON when it holds a JSON object, and its keys, joined
				// with commas, become the taste text; any other remark leaves the taste cell
				// empty.
				if (Utils.isJSONObject(items.getRemark())) {
					JSONObject parseObject = JSON.parseObject(items.getRemark());
					tasteName = parseObject.keySet().stream().collect(Collectors.joining(","));
				}
				Integer status = items.getStatus();
				// Status 9 marks the row as voided: the numbered and tagged name is wrapped in red
				// HTML with a "[作废]" suffix.
				if (9==status) {
					foodName="<html><p style='color:RED'>"+foodName+"[作废]</p></html>";
				}
				// The quantity cell shows the net quantity and unit, such as "2*份". The last two
				// cells fall back to empty text when the salesman name is missing or the creator
				// id is null or has no nickname in userMap.
				return new String[]{foodName,
						DateUtils.dateToDateStr(items.getCreateTime(), "MM-dd HH:mm"),
						items.getQty().subtract(items.getReturnfoodnumber()) + "*" + items.getUnit(), price, addCost,
						tasteName, amount, (items.getSalesmanName() == null) ? "" : items.getSalesmanName(),
						items.getCreator() == null  ? "":(userMap.get(items.getCreator())==null?"":userMap.get(items.getCreator()))};
			}

			@Override
			public String[] getColumnNames() {

				// Nine captions, matching the nine cells getRowData returns.
				return new String[]{"菜品", "下单时间", "数量", "单价", "口味加价", "口味信息", "小计", "业务员", "服务员"};
			}

			@Override
			protected int[] getColumnPosition() {
				return new int[]{0, 2};
			}

			@Override
			protected int[] getColumnWidth() {
				return new int[]{360};
			}

		};
		// Rows cannot be selected; the table is for display only.
		itemDateTable.setRowSelectionAllowed(false);
		// Replaces the placeholder scroll pane with the table's own, so the layout below places
		// the table's real scroll pane.
		itemTableScrollPane = itemDateTable.getJScrollPane();
		itemTableScrollPane.setBorder(BorderFactory.createLineBorder(App.Swing.PANE_BACKGROUND_COLOR, 0));
		GroupLayout orderItemPanelLayout = new GroupLayout(orderItemPanel);
		orderItemPanel.setLayout(orderItemPanelLayout);
		orderItemPanelLayout.setHorizontalGroup(orderItemPanelLayout.createParallelGroup(Alignment.LEADING)
				.addComponent(lblOrderItemTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(itemTableScrollPane));
		// The zero-to-unbounded gap between the title and the table takes up any extra height,
		// keeping the table at its preferred size.
		orderItemPanelLayout.setVerticalGroup(orderItemPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
				orderItemPanelLayout.createSequentialGroup()
						.addComponent(lblOrderItemTitle, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
						.addGap(0, 0, Short.MAX_VALUE)
						.addComponent(itemTableScrollPane, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addGap(0, 0, 0)));

		// Section with the discount breakdown on the left and the payment breakdown on the right.
		paymentInfoPanel.setBackground(Color.WHITE);

		lblOrderProduct.setFont(FontConfig.baseFont_14); // NOI18N
		lblOrderProduct.setText("优惠详情");
		lblOrderProduct.setBorder(App.Swing.LABEL_INTERVAL_BORDER);
		lblOrderProduct.setOpaque(true);

		lblPayment.setFont(FontConfig.baseFont_14); // NOI18N
		lblPayment.setText("支付详情");
		lblPayment.setBorder(App.Swing.LABEL_INTERVAL_BORDER);

		lblPayment.setOpaque(true);
		// 优惠
		discountsTable = new JDataTable<RowDataDto>() {
			// Merges the discount strings of this order and its union orders into one row per
			// discount name, plus a total row; returns null when no entry parses.
			@Override
			public List<RowDataDto> getData(Map<String, Object> params) {
				String infoDiscountInfoStr = orderInfo.getDiscountInfoStr();
				StringBuilder builder = new StringBuilder();
				if (Utils.isNotEmpty(infoDiscountInfoStr)) {
					// Each part is prefixed with a comma, and the leading comma is dropped by
					// substring(1) before splitting.
					builder.append(",").append(infoDiscountInfoStr);
				}
				if (Utils.isNotEmpty(unionOrders)) {
					for (OrderInfoDto unionOrder : unionOrders) {
						String discountInfoStr = unionOrder.getDiscountInfoStr();
						if (Utils.isNotEmpty(discountInfoStr)) {
							builder.append(",").append(discountInfoStr);
						}
					}
				}
				if (Utils.isNotEmpty(builder.toString())) {

					// Each "name:value" entry becomes a row with the value negated. Entries
					// without a colon, with an empty value, or with a non-numeric value become
					// null and are filtered out.
					List<RowDataDto> tableData = Arrays.stream(builder.substring(1).split(",")).map(d -> {
						String[] discountValue = d.split(":");
						if (discountValue.length >= 2 && Utils.isNotEmpty(discountValue[1])) {
							try {
								return new RowDataDto(discountValue[0],
										new BigDecimal(discountValue[1]).multiply(BigDecimal.valueOf(-1)));
							} catch (NumberFormatException e) {
								return null;
							}
						}
						return null;
					}).filter(item -> item != null).collect(Collectors.toList());

					if (!Utils.isEmpty(tableData)) {
						// Rows sharing a name are summed; for example, "A:5,B:3" from this order
						// and "A:2" from a union order give A -7 and B -3.
						Map<String, BigDecimal> collect = tableData.stream()
								.collect(Collectors.groupingBy(RowDataDto::getText, Collectors
										.reducing(BigDecimal.ZERO, RowDataDto::getValue, BigDecimal::add)));
						// The list is cleared and refilled with the merged rows, in the map's
						// iteration order rather than input order, followed by a "合计" (total) row;
						// the example above ends with a total of -10.
						tableData.clear();
						BigDecimal	sumAmount = BigDecimal.ZERO;
						for (String s : collect.keySet()) {
							RowDataDto rowDataDto = new RowDataDto(s, collect.get(s));
							tableData.add(rowDataDto);
							sumAmount=sumAmount.add(rowDataDto.getValue());
						}
						tableData.add(new RowDataDto("合计", sumAmount));
						return tableData;
					}
				}
				return null;
			}

			@Override
			public String[] getRowData(RowDataDto rowDataDto) {
				// Two cells: the name, and the amount formatted by Utils.toString.
				return new String[]{rowDataDto.getText(), Utils.toString(rowDataDto.getValue())};
			}

			@Override
			public String[] getColumnNames() {
				return new String[2];
			}

			@Override
			protected int[] getColumnWidth() {
				// Discount and payment tables both use a single 350 width entry and column
				// positions 0 and 2, so the two panes look alike.
				return new int[]{350};
			}

			@Override
			protected int[] getColumnPosition() {
				return new int[]{0, 2};
			}
		};
		discountsTable.setRowSelectionAllowed(false);

		// 添加支付类型
		payTypeTable = new JDataTable<RowDataDto>() {
			@Override
			public List<RowDataDto> getData(Map<String, Object> params) {
				// Lists this order's payment records. If it has none, the union orders are tried
				// in order, and the first one with records supplies the list.
				List<PaymentRecordEntity> orderPays = GetSqlite.getPaymentRecordService().selectByOrderId(orderInfo.getId());
				if (Utils.isEmpty(orderPays)) {
					for (OrderInfoDto unionOrder : unionOrders) {
						orderPays=GetSqlite.getPaymentRecordService().selectByOrderId(unionOrder.getId());
						if (Utils.isNotEmpty(orderPays)) {
							break;
						}
					}
				}
				// Each record becomes one labelled row, and the label and amount depend on the
				// payment method and record type.
				List<RowDataDto> tableData = orderPays.stream().map(p -> {
					// Method 9 rows show the custom method name with its exchange rate to four
					// decimals, and the exchange amount instead of the payment amount; for
					// example, a rate of 7.1 shows as "(汇率:7.1000)".
					if (p.getPaymentMethod().equals(9)) {
						return new RowDataDto(String.format("%s(汇率:%.4f)", p.getOtherMethodName(), p
								.getMethodExchange().doubleValue()), p.getMethodExchangeAmount());
					}
					// Record type 2 rows append that type's text to the method name and show the
					// amount negated, so 20.00 is listed as -20.00.
					if (p.getRecordType().equals(2)) {
						return new RowDataDto(String.format("%s(%s)", Common.PAY_MOTHOD_TEXT
								.get(p.getPaymentMethod().intValue()), PaymentRecordDto.RECORD_TYPE_TEXT[p.getRecordType()]),
								BigDecimal.ZERO.subtract(p.getPaymentAmount()));
					}
					return new RowDataDto(Common.PAY_MOTHOD_TEXT.get(p.getPaymentMethod().intValue()), p.getPaymentAmount());
				}).collect(Collectors.toList());
				if (!Utils.isEmpty(tableData)) {

					// Each union order contributes its real money minus its small change.
					BigDecimal decimal = unionOrders.stream().map(s->s.getRealitymoney().subtract(s.getSmallchange())
							).collect(Collectors.reducing(BigDecimal.ZERO, BigDecimal::add));
								
					// The total is not the sum of the rows above. It is this order's real money
					// minus its change plus the union contribution; for example, 100 real and 5
					// change, with one union order of 50 and 0, give 145.
					tableData.add(new RowDataDto("合计",
							orderInfo.getRealitymoney().subtract(orderInfo.getSmallchange()).add(
									decimal)));
				}
				return tableData;
			}

			@Override
			public String[] getRowData(RowDataDto rowDataDto) {
				// Two cells: label and formatted amount.
				return new String[]{rowDataDto.getText(), Utils.toString(rowDataDto.getValue())};
			}

			@Override
			public String[] getColumnNames() {
				return new String[2];
			}

			@Override
			protected int[] getColumnWidth() {
				return new int[]{350};
			}

			@Override
			protected int[] getColumnPosition() {
				return new int[]{0, 2};
			}

		};
		// Display-only, like the other tables; the separator between the two tables is vertical.
		payTypeTable.setRowSelectionAllowed(false);
		jSeparator8.setOrientation(SwingConstants.VERTICAL);

		GroupLayout paymentInfoPanelLayout = new GroupLayout(paymentInfoPanel);
		paymentInfoPanel.setLayout(paymentInfoPanelLayout);
		// Horizontally, the discount title spans 450 pixels above a 426-pixel discount table. The
		// payment title stretches above a separator and a payment table capped at 426 pixels.
		paymentInfoPanelLayout.setHorizontalGroup(paymentInfoPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
				paymentInfoPanelLayout.createSequentialGroup().addGroup(
						paymentInfoPanelLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(lblOrderProduct, GroupLayout.PREFERRED_SIZE, 450,
										GroupLayout.PREFERRED_SIZE)
								.addGroup(paymentInfoPanelLayout.createSequentialGroup().addContainerGap()
										.addComponent(discountsTable, GroupLayout.PREFERRED_SIZE, 426,
												GroupLayout.PREFERRED_SIZE)))
						.addGroup(paymentInfoPanelLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(lblPayment, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addGroup(paymentInfoPanelLayout.createSequentialGroup()
										.addComponent(jSeparator8, GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(ComponentPlacement.UNRELATED)
										.addComponent(payTypeTable, GroupLayout.DEFAULT_SIZE, 426, 426)
										.addContainerGap()))));
		// Both titles share one 25-pixel row, and the two tables and the separator below grow
		// together to fill the rest.
		paymentInfoPanelLayout
				.setVerticalGroup(
						paymentInfoPanelLayout.createParallelGroup(Alignment.LEADING)
								.addGroup(
										paymentInfoPanelLayout.createSequentialGroup()
												.addGroup(paymentInfoPanelLayout
														.createParallelGroup(Alignment.BASELINE)
														.addComponent(lblOrderProduct, GroupLayout.PREFERRED_SIZE, 25,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(lblPayment, GroupLayout.PREFERRED_SIZE, 25,
																GroupLayout.PREFERRED_SIZE))
												.addPreferredGap(ComponentPlacement.UNRELATED)
												.addGroup(paymentInfoPanelLayout.createParallelGroup(Alignment.LEADING)
														.addComponent(discountsTable, GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addComponent(jSeparator8).addComponent(payTypeTable,
																GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE))
												.addContainerGap()));

		// Remarks section; it uses the base font rather than the 14-point font used by the other
		// sections.
		orderRemarksPanel.setBackground(Color.WHITE);

		lblRemarks1.setFont(FontConfig.baseFont); // NOI18N
		lblRemarks1.setText("整单备注:");

		lblRemarks.setFont(FontConfig.baseFont); // NOI18N

		GroupLayout orderRemarksPanelLayout = new GroupLayout(orderRemarksPanel);
		orderRemarksPanel.setLayout(orderRemarksPanelLayout);
		// A 110-pixel caption and a value label that stretches across the remaining width.
		orderRemarksPanelLayout.setHorizontalGroup(
				orderRemarksPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(orderRemarksPanelLayout
						.createSequentialGroup().addGap(18, 18, 18)
						.addComponent(lblRemarks1, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED).addComponent(lblRemarks,
								GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		orderRemarksPanelLayout
				.setVerticalGroup(
						orderRemarksPanelLayout.createParallelGroup(Alignment.LEADING)
								.addGroup(orderRemarksPanelLayout
										.createSequentialGroup().addContainerGap()
										.addGroup(orderRemarksPanelLayout
												.createParallelGroup(Alignment.LEADING, false)
												.addComponent(lblRemarks1, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
												.addComponent(lblRemarks, GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
										.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		// Title of the charge-account company section, which is visible only when the order names
		// a company that is found.
		deliveryTitleLabel.setFont(FontConfig.baseFont_14); // NOI18N
		deliveryTitleLabel.setText("挂账单位");
		deliveryTitleLabel.setBorder(App.Swing.LABEL_INTERVAL_BORDER);
		deliveryTitleLabel.setOpaque(true);

		checkAccountNameLabel.setFont(FontConfig.baseFont_14); // NOI18N
		checkAccountNameLabel.setText("单位名称:");

		lblCompanyName.setFont(FontConfig.baseFont_14); // NOI18N

		telephoneLabel.setFont(FontConfig.baseFont_14); // NOI18N
		telephoneLabel.setText("联系电话");

		lblTel.setFont(FontConfig.baseFont_14); // NOI18N

		jLabel2.setFont(FontConfig.baseFont_14); // NOI18N
		// Caption for the company's outstanding amount, which setOrderInfoPanel fills from the
		// company's surplusPaymentAmount.
		jLabel2.setText("未付款金额:");

		lblArrarsAmount.setFont(FontConfig.baseFont_14); // NOI18N

		companyInfoPanel.setBackground(Color.WHITE);

		GroupLayout companyInfoPanelLayout = new GroupLayout(companyInfoPanel);
		companyInfoPanel.setLayout(companyInfoPanelLayout);
		// One row of three caption/value pairs (80/120 pixels), with a trailing zero-to-unbounded
		// gap so the row stays left-aligned.
		companyInfoPanelLayout
				.setHorizontalGroup(
						companyInfoPanelLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(deliveryTitleLabel, GroupLayout.DEFAULT_SIZE,
										GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addGroup(
										companyInfoPanelLayout
												.createSequentialGroup().addGap(18, 18, 18)
												.addComponent(checkAccountNameLabel, GroupLayout.PREFERRED_SIZE, 80,
														GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(ComponentPlacement.RELATED)
												.addComponent(lblCompanyName, GroupLayout.PREFERRED_SIZE, 120,
														GroupLayout.PREFERRED_SIZE)
												.addGap(18, 18, 18).addComponent(telephoneLabel,
														GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(ComponentPlacement.RELATED)
												.addComponent(lblTel, GroupLayout.PREFERRED_SIZE, 120,
														GroupLayout.PREFERRED_SIZE)
												.addGap(18, 18, 18)
												.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 80,
														GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(ComponentPlacement.RELATED)
												.addComponent(lblArrarsAmount, GroupLayout.PREFERRED_SIZE, 120,
														GroupLayout.PREFERRED_SIZE)
												.addGap(0, 0, Short.MAX_VALUE)));
		companyInfoPanelLayout.setVerticalGroup(companyInfoPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(companyInfoPanelLayout.createSequentialGroup()
						.addComponent(deliveryTitleLabel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addGroup(companyInfoPanelLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(checkAccountNameLabel, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
								.addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(lblTel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(lblArrarsAmount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(lblCompanyName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(telephoneLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE))
						.addContainerGap()));

		// Sections are stacked in one column with 18-pixel margins on both sides, and all stretch
		// to the same width.
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(
				contentPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(contentPanelLayout
						.createSequentialGroup().addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(paymentInfoPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(uploadPanel, GroupLayout.DEFAULT_SIZE,
										GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(orderItemPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(orderAmountPanel, GroupLayout.DEFAULT_SIZE,
										GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(companyInfoPanel, GroupLayout.DEFAULT_SIZE,
										GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(memberInfoPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(takeawayInfoPanel, GroupLayout.DEFAULT_SIZE,
										GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(checkInfoPanel, GroupLayout.DEFAULT_SIZE,
										GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(orderRemarksPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE))
						.addGap(18, 18, 18)));
		// Top-to-bottom order: header, sync row, takeaway, member, company, totals, items,
		// discounts and payments, remarks. GroupLayout honours visibility by default, so hidden
		// sections take no height, and the zero-minimum gaps around them can shrink.
		contentPanelLayout.setVerticalGroup(
				contentPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
						contentPanelLayout
								.createSequentialGroup().addGap(18, 18, 18).addComponent(checkInfoPanel,
										GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addGap(0, 18, 18)
								.addComponent(uploadPanel, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addGap(0, 18, 18)
								.addComponent(takeawayInfoPanel, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addGap(0, 18, 18)
								.addComponent(memberInfoPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addGap(0, 18, 18).addComponent(companyInfoPanel, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addGap(18, 18, 18)
								.addComponent(orderAmountPanel, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addGap(18, 18, 18)
								.addComponent(orderItemPanel, GroupLayout.DEFAULT_SIZE,
										GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addGap(18, 18, 18)
								.addComponent(paymentInfoPanel, GroupLayout.DEFAULT_SIZE,
										GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addGap(18, 18, 18)
								.addComponent(orderRemarksPanel, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addGap(18, 18, 18)));
		// The content scrolls vertically only; the horizontal scrollbar is never shown.
		contentScrollPanel = new JScrollPane();
		JScrollBar verticalScrollBar = contentScrollPanel.getVerticalScrollBar();
		// Makes mouse-wheel scrolling five times faster than the scrollbar's default unit
		// increment.
		verticalScrollBar.setUnitIncrement(verticalScrollBar.getUnitIncrement() * 5);
		contentScrollPanel.setBorder(null);
		contentScrollPanel.setViewportView(contentPanel);
		contentScrollPanel.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		// Fills the labels during construction, which is why orderInfo and userMap must be set
		// before the panel is first built.
		setOrderInfoPanel();
		return contentScrollPanel;
	}

	/**
	 * Creates the panel on the first call and returns the same one afterwards; later orders are
	 * shown by updating the static state, not by building a new panel.
	 */
	public static OrderDetailPanel2 instance() {
		if (orderDetailPanel == null) {
			orderDetailPanel = new OrderDetailPanel2();
		}
		return orderDetailPanel;
	}
	
	/**
	 * Status text colours indexed directly by the order's status value; the ten entries cover
	 * statuses 0 to 9.
	 */
	static Color[] statusColors = new Color[] { Color.WHITE, App.Swing.COMMON_ORANGE, App.Swing.COMMON_GREEN,
			Color.RED, App.Swing.COMMON_ORANGE, App.Swing.COMMON_ORANGE, Color.WHITE, Color.WHITE, Color.WHITE,
			Color.RED };

	private JLabel txtUploadStr = null;
	private JButton btnReUpload = null;

	/**
	 * Copies the current order's fields into the labels. It adds union order amounts, builds the
	 * remarks line, and shows or hides the optional sections. It reads only the static state and
	 * SQLite, never the tables.
	 */
	public void setOrderInfoPanel() {

		lblOrderCode.setText(orderInfo.getOrderCode());

		lblTableTitle.setText(orderInfo.getTableTitle());
		lblOrderSource.setText(orderInfo.getOrderSourceText());
		lblOrderStatus.setText(orderInfo.getOrderStatusText());
		// The status value is used as an index into statusColors, so it must lie between 0 and 9.
		lblOrderStatus.setForeground(statusColors[orderInfo.getStatus()]);

		lblOrderStatus.setText(orderInfo.getOrderStatusText());
		lblOrderType.setText(orderInfo.getOrderTypeText());
		lblCreateTime.setText(DateUtils.dateToDateTimeStr(orderInfo.getCreateTime()));
		lblCheckoutTime.setText(DateUtils.dateToDateTimeStr(orderInfo.getCheckoutTime()));
		// Change shows only this order's small change; union orders are not added here.
		lblChange.setText(Utils.toString(orderInfo.getSmallchange()));
		BigDecimal shouldmoney = orderInfo.getShouldmoney();
		BigDecimal realitymoney = orderInfo.getRealitymoney();
		// A missing discount is treated as zero. Union amounts below are also null-guarded, each
		// missing value counting as zero.
		BigDecimal discountAmount = orderInfo.getDiscountAmount() == null ? BigDecimal.ZERO
				: orderInfo.getDiscountAmount();

		// 并台结算，订单费用相加
		if (Utils.isNotEmpty(unionOrders)) {
			// For example, this order due 80 and paid 80, plus a union order due 40 and paid 40,
			// shows 120 due and 120 paid.
			for (OrderInfoDto unionOrder : unionOrders) {
				shouldmoney = shouldmoney
						.add(unionOrder.getShouldmoney() == null ? BigDecimal.ZERO : unionOrder.getShouldmoney());
				realitymoney = realitymoney
						.add(unionOrder.getRealitymoney() == null ? BigDecimal.ZERO : unionOrder.getRealitymoney());
				discountAmount = discountAmount
						.add(unionOrder.getDiscountAmount() == null ? BigDecimal.ZERO : unionOrder.getDiscountAmount());
			}
		}

		lblShouldAmount.setText(Utils.toString(shouldmoney));
		lblRealAmout.setText(Utils.toString(realitymoney));
		// Discounts are shown negated, so a discount total of 10 displays as -10.
		lblDiscountTotalAmout.setText(Utils.toString(discountAmount.multiply(BigDecimal.valueOf(-1))));
		// The order counts as not uploaded only when its flag equals Utils.ZERO; any other value,
		// including null, shows as uploaded.
		txtUploadStr.setText(Utils.ZERO.equals(orderInfo.getIsupload()) == true ? "未上传" : "已上传");
		// Each optional part after the order's own remark is appended with a " | " separator, so
		// when the order has no remark the text starts with that separator.
		StringBuilder remarks = new StringBuilder();
		if (Utils.isNotEmpty(orderInfo.getRemarks())) {
			remarks.append(orderInfo.getRemarks());
		}
		// 外卖备用金
		if (Utils.greaterZero(orderInfo.getPrettyCash())) {
			remarks.append(" | 外卖备用金【").append(orderInfo.getPrettyCash()).append("】");
		}
		// The order's flavour info is read as JSON, and its keys become the whole-order flavour
		// list; the null and size checks skip an absent or empty object.
		JSONObject flavorJson = JSON.parseObject(orderInfo.getFlavorInfo());
		if (flavorJson != null && flavorJson.size() > 0) {
			String flavorStr = String.join(",", flavorJson.keySet());
			remarks.append(" | 整单口味【").append(flavorStr).append("】");
		}
		// The service fee is listed only when this order's own fee is positive. In that case union
		// fees are added, skipping nulls; for example, 10 plus union fees 5 and null shows 15.
		if (Utils.greaterZero(orderInfo.getTableServiceFee())) {
			BigDecimal tableServiceFee = orderInfo.getTableServiceFee();
			if (Utils.isNotEmpty(unionOrders)) {
				tableServiceFee = tableServiceFee.add(unionOrders.stream().map(OrderEntity::getTableServiceFee)
						.filter(fee -> fee != null)
						.collect(Collectors.reducing(BigDecimal.ZERO, BigDecimal::add)));
			}
			remarks.append(" | 服务费【").append(tableServiceFee).append("】");
		}

		// Lists the union orders' codes so the remark shows which orders were settled together.
		if (Utils.isNotEmpty(unionOrders)) {
			
			String orderCodes = unionOrders.stream().map(OrderEntity::getOrderCode
					).collect(Collectors.joining(","));
			remarks.append(" | 并台结算【").append(orderCodes).append("】");
		}
		lblRemarks.setText(remarks.toString());
		// Order type 2 loads the delivery address by the order's own id and shows the takeaway
		// section; any other type hides it.
		if (orderInfo.getOrderType().equals(2)) {
			OrderAddressEntity orderAddress = GetSqlite.getOrderAddressService().selectByPrimaryKey(orderInfo.getId());
			lblPhone.setText(orderAddress.getPhone());
			lblAddress.setText(orderAddress.getGiveAddress());
			lblContacts.setText(orderAddress.getName());
			lblDeliveryTime.setText(orderAddress.getDeliveryTime());
			lblDeliveryEmployee.setText(orderAddress.getShipperName());
			takeawayInfoPanel.setVisible(true);
		} else {
			takeawayInfoPanel.setVisible(false);

		}
		// 显示会员账户
		if (orderInfo.getMemberId() != null) {
			MemberInfoDto memberInfo = MemberSynchronized.findMemberById(orderInfo.getMemberId());
			if (memberInfo != null) {
				lblMemberName.setText(memberInfo.getMemberName());
				lblMemberCardNo.setText(memberInfo.getCardNo());
				lblMemberLevel.setText(memberInfo.getCategoryName());
				lblMemberDiscount.setText(memberInfo.getDiscoutText());
				memberInfoPanel.setVisible(true);
			} else {
				memberInfoPanel.setVisible(false);
			}
		} else {
			memberInfoPanel.setVisible(false);
		}
		// 挂账单位显示
		if (orderInfo.getArrearsCompanyId() != null) {
			CompanyInfoEntity companyInfo = CompanyInfoSychronized.findCompanyInfo(orderInfo.getArrearsCompanyId());
			if (companyInfo != null) {
				lblCompanyName.setText(companyInfo.getCompanyName());
				lblTel.setText(companyInfo.getTel());
				lblArrarsAmount.setText(Utils.toString(companyInfo.getSurplusPaymentAmount()));
				companyInfoPanel.setVisible(true);
			} else {
				companyInfoPanel.setVisible(false);
			}
		} else {
			companyInfoPanel.setVisible(false);
		}

		// The shift name is set only when the order has a period id and that period is found.
		if (orderInfo.getPeriodId() != null) {
			TimePeriodEntity timePeriod = GetSqlite.getTimePeriodServier().selectByPrimaryKey(orderInfo.getPeriodId());
			if (timePeriod != null) {
				lblTImePeriod.setText(timePeriod.getPeriodName());
			}
		}

		// When the order was made at the current session's site, the session's site name is used
		// without a database lookup; other site ids are looked up, and missing sites leave the
		// label unchanged.
		if (orderInfo.getSiteId() != null && orderInfo.getSiteId().equals(Session.getSiteId())) {
			lblOpenSite.setText(Session.getSiteInfo().getSiteName());
		} else if (orderInfo.getSiteId() != null) {
			BusinessSiteEntity siteInfo = GetSqlite.getBusinessSiteService().selectByPrimaryKey(orderInfo.getSiteId());
			if (siteInfo != null)
				lblOpenSite.setText(siteInfo.getSiteName());
		}
		// 显示收银员
		if (orderInfo.getEmployeeId() != null) {
			lblCashier.setText(userMap.get(orderInfo.getEmployeeId()) == null? "":userMap.get(orderInfo.getEmployeeId()));
		} else {
			lblCashier.setText("");
		}
		// 显示服务员（开台员）
		if (orderInfo.getWaiterEmployeeId() != null && (orderInfo.getWaiterEmployeeId().equals(orderInfo.getEmployeeId()))) {
			lblWaiter.setText(lblCashier.getText());
		} else if (orderInfo.getWaiterEmployeeId() != null) {
			lblWaiter.setText(userMap.get(orderInfo.getWaiterEmployeeId()) == null? "":userMap.get(orderInfo.getWaiterEmployeeId()));
		} else {
			lblWaiter.setText("");
		}
		// 显示授权人
		if (orderInfo.getAuthorizerId() != null) {
			lblInvoice.setText(userMap.get(orderInfo.getAuthorizerId()) == null? "":userMap.get(orderInfo.getAuthorizerId()));
		} else {
			lblInvoice.setText("");
		}
	}

	/**
	 * Refreshes the panel for the current static order: labels first, then the item, discount and
	 * payment tables, whose getData methods read orderInfo, unionOrders and userMap.
	 */
	@Override
	public void load() {

		setOrderInfoPanel();
		itemDateTable.search();
		discountsTable.search();
		payTypeTable.search();
	}

	/**
	 * Loads the order with this id and its union orders into the static fields, rebuilds the user
	 * map, then switches the main panel here. Everything else in the class reads this state.
	 */
	public static void loadOrder(Integer orderId) {
		orderInfo = GetSqlite.getOrderService().selectDtoByPrimaryKey(orderId);
		String payUnionOrderIds = orderInfo.getPayUnionOrderIds();
		// A fresh list on each call, so union orders from the previously shown order never leak
		// into this one.
		unionOrders = new ArrayList<>();
		// Each listed union id is read as an order DTO, narrowing the long id to int, and added in
		// list order; a repeated id is added again.
		List<Long> longList = Utils.strToList(payUnionOrderIds);
		if (Utils.isNotEmpty(longList)) {
			for (Long unionOrderId : longList) {
				unionOrders.add(GetSqlite.getOrderService().selectDtoByPrimaryKey(unionOrderId.intValue()));
			}
		}
		// Maps every user id to its nickname; later ids overwrite earlier ones if an id repeats.
		List<UserEntity> userEntities = GetSqlite.getUserService().selectAll();
		userMap = new HashMap<>();
		for (UserEntity userEntity : userEntities) {
			userMap.put(userEntity.getId(), userEntity.getNickname());
		}
		// Switching happens last, after all static state is ready for the panel to read.
		MainPanel.changePanel(COMPONENT_NAME);
	}

	/**
	 * Placeholder replaced during construction by the item table's own scroll pane.
	 */
	private JScrollPane itemTableScrollPane = new JScrollPane();
	/**
	 * Item table; its getData also updates the item count label.
	 */
	private JDataTable<OrderItemEntity> itemDateTable;
	// 优惠详情
	private JDataTable<RowDataDto> discountsTable;
	// 支付
	private JDataTable<RowDataDto> payTypeTable;
	/**
	 * Optional sections, shown or hidden by setOrderInfoPanel.
	 */
	private JPanel takeawayInfoPanel;
	private JPanel checkInfoPanel;
	/**
	 * Scroll pane wrapping all sections; it is the component placed in the centre of this panel.
	 */
	private JScrollPane contentScrollPanel;
	private JPanel memberInfoPanel;
	private JPanel orderAmountPanel;
	private JPanel orderItemPanel;
	private JPanel orderRemarksPanel;
	private JPanel paymentInfoPanel;
	private JPanel companyInfoPanel;

	/**
	 * Value labels written by setOrderInfoPanel and, for the item count, by the item table; their
	 * captions are local labels created in the content builder.
	 */
	private JLabel lblAddress;
	private JLabel lblContacts;
	private JLabel lblCashier;
	private JLabel lblCheckoutTime;
	private JLabel lblCreateTime;
	private JLabel lblDeliveryEmployee;
	private JLabel lblDeliveryTime;
	private JLabel lblFoodCount;
	private JLabel lblInvoice;
	private JLabel lblMemberCardNo;
	private JLabel lblMemberLevel;
	private JLabel lblMemberName;
	private JLabel lblOpenSite;
	private JLabel lblOrderCode;
	private JLabel lblOrderSource;
	private JLabel lblOrderStatus;
	private JLabel lblOrderType;
	private JLabel lblPhone;
	private JLabel lblRealAmout;
	private JLabel lblChange;
	private JLabel lblRemarks;
	private JLabel lblDiscountTotalAmout;
	private JLabel lblShouldAmount;
	private JLabel lblTImePeriod;
	private JLabel lblTableTitle;
	private JLabel lblWaiter;
	private JLabel lblMemberDiscount;
	private JLabel lblCompanyName;
	private JLabel lblTel;
	private JLabel lblArrarsAmount;

}
