/*
 * Swing screen for managing restaurant tables. The left side pages through the shop's tables as
 * buttons, filtered by seat count, area, a status radio and search text. The right side shows the
 * chosen table's order, its items and total, under a grid of twelve operation buttons.
 * load(boolean) reloads the grid on a ThreadPool thread; setTableOrderInfo then fills the right
 * side, and showTableOperate sets which buttons are enabled, on the EDT. A press on a table button
 * goes through the same two methods, or on a double click into TableOperateActionListener, which
 * dispatches every operation by the source button's component name after checking selection,
 * broken status and lock. Shared state is the selected button, the status filter and a static 500
 * ms reload throttle, and every change is read and written through GetSqlite services.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSONArray;
import com.nortania.acumen.DoublePlayer.OpenMaxOrMinDoubleScreen;
import com.nortania.acumen.DoublePlayer.ShowFoodFrame;
import com.nortania.acumen.changedata.ScanCodeOrder;
import com.nortania.acumen.changedata.TableCategorySynchonized;
import com.nortania.acumen.common.ASelectTable;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.acumen.dialog.CheckoutDialog;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.FoodSelectDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.OpenTableDialog;
import com.nortania.acumen.dialog.PermissionCheckDialog;
import com.nortania.acumen.dialog.SelectTableDialog;
import com.nortania.acumen.dialog.SettlementDialog;
import com.nortania.acumen.dto.TableInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.ShopTableCategoryEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.pojo.TableResevationEntity;
import com.nortania.acumen.pojo.UserThronesEntity;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.service.TableOperateService;
import com.nortania.acumen.service.impl.OrderService;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JButtonPanel;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JKeyboardTextField;
import com.nortania.swing.JRadioButton;
import com.nortania.swing.JTableButton;
import com.nortania.swing.event.DocumentListener;
import com.nortania.swing.event.JLabelMouseListener;
import com.nortania.swing.event.PressedMouseListener;
import com.nortania.swing.ui.RoundedButtonUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;

import main.ThreadPool;

/**
 * Panel registered under COMPONENT_NAME and shared through instance(). As an ILoad, its load() is
 * the full refresh: it clears the search box, reloads the grid and the right column, and maximises
 * the customer screen.
 */
@SuppressWarnings("serial")
public class TableInfoPanel extends JPanel implements ILoad {

	/**
	 * Lazily filled by instance(). The constructor never sets it, so a panel built with new is a
	 * separate copy and not the one instance() returns.
	 */
	static TableInfoPanel tableInfoPanel;

	/**
	 * Used three ways: as this panel's component name, as the prefix of every operate-button
	 * hotkey key, and as the ThreadPool task key of the delayed search-box clear, so
	 * removeTask(COMPONENT_NAME) cancels that clear.
	 */
	public static final String COMPONENT_NAME="TableInfoPanel";
	

	/**
	 * Component names of the operate buttons. TableOperateActionListener switches on the source
	 * button's name, so these strings are the only link between a button, its hotkey key and its
	 * branch. ButtonActionListener builds a throwaway button named BTN_OPEN or BTN_TABLE_ORDER to
	 * reach the same branches.
	 */
	private static final String BTN_REFRESH = "refresh";
	private static final String BTN_OPEN = "open";
	private static final String BTN_TABLE_ORDER = "tableOrder";
	private static final String BTN_CHANGE = "change";
	private static final String BTN_MERGE = "merge";
	private static final String BTN_SPLIT = "split";
	private static final String BTN_CLEAR = "clear";
	private static final String BTN_READY_ORDER = "readyOrder";
	private static final String BTN_CHECKOUT = "checkout";
	private static final String BTN_LOCK = "lock";
	private static final String BTN_TURN_FOOD = "turnFood";
	private static final String BTN_COPY = "copy";

	/**
	 * btnCopy carries one of these three texts. showTableOperate picks the start text for
	 * roomFeeStatus 2, the stop text for 1 and the copy text otherwise, matching how the BTN_COPY
	 * branch toggles the timer.
	 */
	private static final String BTN_COPY_NAME = I18n.t("复制F12");
	private static final String BTN_STOP_WATCH_NAME= I18n.t("停表F12");
	private static final String BTN_START_WATCH_NAME= I18n.t("启动F12");
	/**
	 * Static, so the 500 ms throttle in load(boolean) is shared by every instance. It holds the
	 * time of the last call that was let through; skipped calls are dropped, not queued.
	 */
	private static long lastUpdateTime=0L;

	/**
	 * Field initializers (operateAction, both filter listeners, tableStatusListener) run before
	 * this body, so initComponents can already attach them.
	 */
	public TableInfoPanel() {
		this.setName(COMPONENT_NAME);
		this.setBackground(Color.WHITE);
		this.setBorder(App.Swing.TOP_BORDER);
		this.setLayout(new BorderLayout());
		initComponents();
	}

	/**
	 * Builds a 270-wide right column (operate buttons, table header, item list, amount row) placed
	 * at EAST. It also builds a left column at CENTER holding the seat-count filter row, the area
	 * filter row and the paged table grid. tableFilter reads selTableStatus and searchTxt, which
	 * only getTableStatusButtonPanel assigns, so that must have run by the time the filter rows
	 * are loaded at the end.
	 */
	private void initComponents() {
		JPanel cRightPanel = new JPanel();
		orderInfoPanel = new JPanel();
		JLabel jLabel1 = new JLabel();
		JLabel jLabel2 = new JLabel();
		JLabel jLabel3 = new JLabel();
		lblTableTitle = new JLabel();
		lblOrderCode = new JLabel();
		lblOrderTime = new JLabel();
		JPanel tableOperatePanel = new JPanel();
		JPanel orderAmountPanel = new JPanel();
		JLabel jLabel7 = new JLabel();
		JLabel jLabel8 = new JLabel();
		lblFoodAmount = new JLabel();
		lblShouldAmount = new JLabel();
		JPanel cLeftPanel = new JPanel();
		tableTypeButtonPanel = new JButtonPanel();
		tablePositionButtonPanel = new JButtonPanel();
		// Created before the filter rows are loaded at the end of this method, because loading
		// them selects the All labels and filtering goes through selectTablePanel.filter.
		selectTablePanel = new SelectTablePanel();
		this.selectTablePanel.setBackground(App.Swing.COMMON_DEE9FF);
		cRightPanel.setOpaque(false);
		cRightPanel.setBorder(App.Swing.LEFT_BORDER);
		cRightPanel.setPreferredSize(new Dimension(270, 688));

		jLabel1.setFont(FontConfig.yaheiBoldFont_18); // NOI18N
		jLabel1.setText(I18n.t("桌台:"));

		jLabel2.setFont(FontConfig.baseFont_13); // NOI18N
		jLabel2.setForeground(new java.awt.Color(123, 139, 148));
		jLabel2.setText(I18n.t("单    号:"));
		

		jLabel3.setFont(FontConfig.baseFont_13); // NOI18N
		jLabel3.setForeground(new java.awt.Color(123, 139, 148));
		jLabel3.setText(I18n.t("开台时间:"));

		lblTableTitle.setFont(FontConfig.yaheiBoldFont_18);

		lblOrderCode.setFont(FontConfig.baseFont_13); // NOI18N
		lblOrderCode.setForeground(new java.awt.Color(123, 139, 148));

		lblOrderTime.setFont(FontConfig.baseFont_13); // NOI18N
		lblOrderTime.setForeground(new java.awt.Color(123, 139, 148));

		orderInfoPanel.setOpaque(false);
		orderInfoPanel.setBorder(App.Swing.TOP_BORDER);

		// Header row: caption, table title and opening time side by side with 20 px margins.
		// Vertically it has a 5 px top gap and a row whose preferred height is 31.
		GroupLayout orderInfoPanelLayout = new GroupLayout(orderInfoPanel);
		orderInfoPanel.setLayout(orderInfoPanelLayout);
		orderInfoPanelLayout.setHorizontalGroup(orderInfoPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						orderInfoPanelLayout
								.createSequentialGroup()
								.addGap(20, 20, 20)
								.addGroup(
										orderInfoPanelLayout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING,
														false)
												.addComponent(jLabel1,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE))
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										orderInfoPanelLayout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING)
												.addComponent(
														lblTableTitle,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE))
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										orderInfoPanelLayout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING)
												.addComponent(
														lblOrderTime,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE))
								.addGap(20, 20, 20)));
		orderInfoPanelLayout
				.setVerticalGroup(orderInfoPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								orderInfoPanelLayout
										.createSequentialGroup()
										.addGap(5, 5, 5)
										.addGroup(
												orderInfoPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING,
																false)
														.addComponent(
																lblTableTitle,
																GroupLayout.DEFAULT_SIZE,
																31,
																Short.MAX_VALUE)
														.addComponent(
																lblOrderTime,
																GroupLayout.DEFAULT_SIZE,
																31,
																Short.MAX_VALUE)
														.addComponent(jLabel1,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)));
		// Item list for the selected order. setTableOrderInfo fills it with setData, passing null
		// when the table has no order.
		dataTable = new JDataTable<OrderItemEntity>(){
			@Override
			public List<OrderItemEntity> getData(Map<String, Object> params) {
				// An empty parameter map yields null instead of querying every order item.
				return params.isEmpty()?null
						:GetSqlite.getOrderItemService().selectByParam(params);
			}
			// Dot colour per item status, indexed directly by getStatus(). Index 0 is gray, 9 is
			// red and 1 to 8 are green, so the array covers statuses 0 through 9.
			String[] statusColor= new String[]{"gray","green","green","green","green","green","green","green","green","red"};
			@Override
			public String[] getRowData(OrderItemEntity item) {
				// The first cell is HTML: a small dot in the status colour, a non-breaking space,
				// then the food name. For status 9 and the name Tea it shows a red dot followed by
				// Tea. Quantity and amount go through Utils.toString.
				String[] rowData= new String[]{String.format("<html><small style=\"color:%s;\">●</small>&nbsp;%s</html>",
						statusColor[item.getStatus()],item.getFoodName()),Utils.toString(item.getQty()),Utils.toString(item.getAmount())};
				return rowData;
			}

			@Override
			public String[] getColumnNames() {
				return new String[] { " 名称", I18n.t("数量"), I18n.t("金额") };
			}

			@Override
			public int[] getColumnWidth() {
				// Widths 150 and 50; getColumnPosition below names columns 0 and 2.
				return new int[] { 150, 50 };
			}
			@Override
			protected int[] getColumnPosition() {
				return new int[]{0,2};
			}
		}; 
		// The list is display-only: clicks do not request focus and rows cannot be selected.
		dataTable.setRequestFocusEnabled(false);
		dataTable.setRowSelectionAllowed(false);
		// The table's own scroll pane, not the table, is what the right-column layout places.
		scrollPane = dataTable.getJScrollPane();
		scrollPane.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, App.Swing.BORDER_COLOR));
		// FlowLayout 0 is LEFT. With hgap 10, two 120-wide buttons fill the 270 width exactly (10
		// + 2 × 130 = 270), so the twelve buttons form six rows. At vgap 5 that is 5 + 6 × 45 =
		// 275 px, the height the right-column layout gives this panel.
		tableOperatePanel.setLayout(new FlowLayout(0, 10, 5));
		tableOperatePanel.setPreferredSize(new Dimension(270, 230));
		tableOperatePanel.setMaximumSize(tableOperatePanel.getPreferredSize());
		tableOperatePanel.setBackground(Color.WHITE);
		// Each row is {label, component name, icon file}. Row order is the order the buttons flow
		// into the panel, two per row.
		String[][] operateButtons= new String[][] {{"刷新",BTN_REFRESH,"refresh.png"},{I18n.t("开台"),BTN_OPEN,"open.png"},{I18n.t("点餐"),BTN_TABLE_ORDER,"order.png"},
			{I18n.t("转台"),BTN_CHANGE,"change.png"},
			{"并台",BTN_MERGE,"merge.png"},{"拆台",BTN_SPLIT,"split.png"},{I18n.t("清台"),BTN_CLEAR,"clear.png"},
			{"预结",BTN_READY_ORDER,"readyOrder.png"},{I18n.t("结账"),BTN_CHECKOUT,"checkout.png"},{"解锁",BTN_LOCK,"lock.png"},
			{"转菜",BTN_TURN_FOOD,"turnFood.png"},
			{I18n.t("复制"),BTN_COPY,"copy.png"}};
		// Kept in fields so showTableOperate can enable and disable each one after every
		// selection.
		btnRefresh = new JButton();
		btnOpen = new JButton();
		btnTableOrder = new JButton();
		btnChange = new JButton();
		btnMerge = new JButton();
		btnSplit = new JButton();
		btnClear = new JButton();
		btnReadyOrder = new JButton();
		btnCheckout = new JButton();
		btnLock = new JButton();
		btnTurnFood = new JButton();
		btnCopy = new JButton();
		btnRefresh.setName(BTN_REFRESH);
		btnOpen.setName(BTN_OPEN);
		btnTableOrder.setName(BTN_TABLE_ORDER);
		btnChange.setName(BTN_CHANGE);
		btnMerge.setName(BTN_MERGE);
		btnSplit.setName(BTN_SPLIT);
		btnClear.setName(BTN_CLEAR);
		btnReadyOrder.setName(BTN_READY_ORDER);
		btnCheckout.setName(BTN_CHECKOUT);
		btnLock.setName(BTN_LOCK);
		btnTurnFood.setName(BTN_TURN_FOOD);
		btnCopy.setName(BTN_COPY);
		Font operateFont=FontConfig.roundFont_15;
		Dimension operateSize=new Dimension(120, 40);
		// Every name in operateButtons has a case, so each row styles and adds its field button.
		// The default would keep the fresh JButton, adding it without storing it in a field.
		for (String[] btnVal:operateButtons) {
			// Key handed to Common.bindHotKey below, for example "TableInfoPanel-open" for the
			// open button.
			String actionKey= String.format("%s-%s", COMPONENT_NAME,btnVal[1]);
			JButton btn= new JButton();
			switch (btnVal[1]) {
			case BTN_REFRESH:
				btn=btnRefresh;
				break;
			case BTN_OPEN:
				btn=btnOpen;
				break;
			case BTN_TABLE_ORDER:
				btn=btnTableOrder;
				break;
			case BTN_CHANGE:
				btn=btnChange;
				break;
			case BTN_MERGE:
				btn=btnMerge;
				break;
			case BTN_SPLIT:
				btn=btnSplit;
				break;
			case BTN_CLEAR:
				btn=btnClear;
				break;
			case BTN_READY_ORDER:
				btn=btnReadyOrder;
				break;
			case BTN_CHECKOUT:
				btn=btnCheckout;
				break;
			case BTN_LOCK:
				btn=btnLock;
				break;
			case BTN_TURN_FOOD:
				btn=btnTurnFood;
				break;
			case BTN_COPY:
				btn=btnCopy;
				break;
				default:
					break;
					
			}
			btn.setText(btnVal[0]);
			btn.setName(btnVal[1]);
			btn.setFocusable(false);
			btn.setPreferredSize(operateSize);
			// Icon path is the images folder plus the row's file, for example
			// /images/table_operate_button_logo/open.png.
			btn.setIcon(Utils.getImageIcon("/images/table_operate_button_logo/".concat(btnVal[2])));
			btn.setBorder(JTableButton.DEFAULT_BORDER);
			RoundedButtonUtils.applyRoundedBorder(btn, App.Swing.BORDER_COLOR, RoundedButtonUtils.RadiusRatio.RECOMMENDED);
			btn.setBackground(Color.WHITE);
			// All twelve buttons share one TableOperateActionListener, which tells them apart by
			// getName().
			btn.addActionListener(operateAction);
			btn.setIconTextGap(10);
			btn.setFont(operateFont);
			tableOperatePanel.add(btn);
			Common.bindHotKey(btn,actionKey);
		}
		
		
		orderAmountPanel.setOpaque(false);
		orderAmountPanel.setBorder(App.Swing.TOP_BORDER);

		jLabel7.setFont(FontConfig.yaheiBoldFont_18);
		jLabel7.setForeground(App.Swing.COMMON_261D56);
		jLabel7.setText(I18n.t("菜品金额:"));

		jLabel8.setFont(FontConfig.yaheiBoldFont_18);
		jLabel8.setForeground(App.Swing.COMMON_261D56);
		jLabel8.setText(I18n.t("应付金额:"));

		lblFoodAmount.setFont(FontConfig.yaheiBoldFont_18);
		lblFoodAmount.setHorizontalAlignment(SwingConstants.RIGHT);

		lblShouldAmount.setFont(FontConfig.yaheiBoldFont_18);
		lblShouldAmount.setHorizontalAlignment(SwingConstants.RIGHT);
		lblShouldAmount.setForeground(App.Swing.COMMON_ORANGE);

		// The amount row lays out only the food-amount caption and value, 20 px from the left,
		// with a preferred height of 30.
		GroupLayout orderAmountPanelLayout = new GroupLayout(orderAmountPanel);
		orderAmountPanel.setLayout(orderAmountPanelLayout);
		orderAmountPanelLayout
				.setHorizontalGroup(orderAmountPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								orderAmountPanelLayout
										.createSequentialGroup()
										.addGap(20, 20, 20)
										.addGroup(
												orderAmountPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																jLabel7,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												orderAmountPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING,
																false)
														.addComponent(
																lblFoodAmount,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE))
										.addContainerGap()));
		orderAmountPanelLayout
				.setVerticalGroup(orderAmountPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								orderAmountPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												orderAmountPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING,
																false)
														.addComponent(
																lblFoodAmount,
																GroupLayout.DEFAULT_SIZE,
																30,
																Short.MAX_VALUE)

														.addComponent(
																jLabel7,
																GroupLayout.DEFAULT_SIZE,
																30,
																Short.MAX_VALUE))
										.addContainerGap()));

		cRightPanel.setOpaque(false);

		GroupLayout cRightPanelLayout = new GroupLayout(cRightPanel);
		cRightPanel.setLayout(cRightPanelLayout);
		cRightPanelLayout.setHorizontalGroup(cRightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(orderInfoPanel, GroupLayout.DEFAULT_SIZE, 270, 270).addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, 270, 270).addComponent(orderAmountPanel, GroupLayout.DEFAULT_SIZE, 270, 270).addComponent(tableOperatePanel, 270, 270, 270));
		// Vertical order is operate buttons (fixed at 275), header, item list, amount row. Only
		// the item list has Short.MAX_VALUE, so it takes all leftover height.
		cRightPanelLayout.setVerticalGroup(cRightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(cRightPanelLayout.createSequentialGroup().addComponent(tableOperatePanel, GroupLayout.PREFERRED_SIZE, 275, GroupLayout.PREFERRED_SIZE).addGap(0,0, 0).addComponent(orderInfoPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(orderAmountPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));

		// The JButtonPanel's content panel, not the JButtonPanel itself, goes into the layout. The
		// seat-count row tops the whole left column and the area row tops the table grid.
		JPanel tableTypeButtonPanelContentPanel= tableTypeButtonPanel.getContentPanel();
		tableTypeButtonPanelContentPanel.setBorder(App.Swing.BOMMON_BORDER);
		tableTypeButtonPanel.setBackground(Color.WHITE);
		tableTypeButtonPanel.setLayout(new FlowLayout(0, 5, 10));
		
		tablePositionButtonPanel.setOpaque(false);
		tablePositionButtonPanel.setLayout(new FlowLayout(0, 5, 10));

		cLeftPanel.setOpaque(false);
		cLeftPanel.setLayout(new BorderLayout());
		JPanel tablePositionButtonContentPanel= tablePositionButtonPanel.getContentPanel();
		tablePositionButtonContentPanel.setBorder(App.Swing.BOMMON_BORDER);
		tablePositionButtonPanel.setBackground(Color.WHITE);
		cLeftPanel.add(tablePositionButtonContentPanel, BorderLayout.NORTH);
		cLeftPanel.add(selectTablePanel, BorderLayout.CENTER);
		JPanel leftPanel=new JPanel();
		leftPanel.setOpaque(false);
		leftPanel.setLayout(new BorderLayout());
		leftPanel.add(tableTypeButtonPanelContentPanel, BorderLayout.NORTH);
		leftPanel.add(cLeftPanel, BorderLayout.CENTER);
		// Loading the filter rows selects their All labels. setTableOrderInfo(null, null) then
		// shows the empty state: a "-" title, ¥0.0 amounts and an empty list.
		loadTableTypeButton();
		loadTablePositionButton();
		setTableOrderInfo(null, null);
		this.add(cRightPanel, BorderLayout.EAST);
		this.add(leftPanel, BorderLayout.CENTER);
	}
	/**
	 * Shared 80×40 size for every seat-count and area label.
	 */
	Dimension tableTypeSize=new Dimension(80,40);
	/*类型监听*/
	JLabelMouseListener tableTypeListener=new JLabelMouseListener() {
		// Any click on a seat-count label re-runs the combined filter, which reads the chosen
		// label through getSelect().
		@Override
		protected void trigger() {
			tableFilter();
		}
	};
	Font typeFont=FontConfig.yaheiBoldFont_16;
	/*载入桌台类型按钮*/
	private void loadTableTypeButton() {
		// Rebuilds the seat-count row. From all tables it takes distinct non-null seat numbers,
		// sorts them and puts -1 first for All; seats 4, 2, null, 4, 6 give -1, 2, 4, 6. Each
		// label's name is the number as text, which tableFilter parses back.
		tableTypeButtonPanel.removeAll();
		List<Integer> seatNums = GetSqlite.getShopTableService().getTable().stream().map(ShopTableEntity::getSeatNum).filter(s->s!=null).distinct().collect(Collectors.toList());
		Collections.sort(seatNums);
		seatNums.add(0,-1);
		for (Integer seat : seatNums) {
			JLabel lbl = new JLabel(seat<0?I18n.t("全部"):seat + I18n.t("人桌"));
			lbl.setFont(typeFont);
			lbl.setName(seat.toString());
			lbl.setPreferredSize(tableTypeSize);
			lbl.setForeground(Color.GRAY);
			lbl.setHorizontalAlignment(SwingConstants.CENTER);
			lbl.addMouseListener(tableTypeListener);
			// The -1 label is passed to clicked(), so All starts as the selected seat filter after
			// every rebuild.
			if(seat==-1) {
				tableTypeListener.clicked(lbl);
			}
			tableTypeButtonPanel.add(lbl);
		}
	}
	/*桌台区域监听*/
	JLabelMouseListener tablePositionListener=new JLabelMouseListener() {
		// Same as the seat-count listener: an area click re-runs the combined filter.
		@Override
		protected void trigger() {
			tableFilter();
		}
	};
	/**
	 * Currently chosen status radio; its name (-1, 0 or 3) is the status filter. It is set to the
	 * All radio when the strip is built and replaced on each radio click.
	 */
	AbstractButton selTableStatus;
	/*载入桌台区域按钮*/
	private void loadTablePositionButton() {
		// Rebuilds the area row from every table category (empty parameter map) plus a synthetic
		// entry with id -1 titled All at index 0. Label names hold the category id as text for
		// tableFilter.
		tablePositionButtonPanel.removeAll();
		List<ShopTableCategoryEntity> shopTableCategorys = GetSqlite.getTableCategoryService()
				.selectByParams(new HashMap<String, Object>());
		ShopTableCategoryEntity tableCategoryEntity= new ShopTableCategoryEntity();
		tableCategoryEntity.setId(-1);
		tableCategoryEntity.setTitle(I18n.t("全部"));
		shopTableCategorys.add(0,tableCategoryEntity);
		for (ShopTableCategoryEntity tableCategory : shopTableCategorys) {
			JLabel lbl = new JLabel(tableCategory.getTitle());
			lbl.setName(Utils.toString(tableCategory.getId()));
			lbl.setPreferredSize(tableTypeSize);
			lbl.setForeground(Color.GRAY);
			lbl.setFont(typeFont);
			lbl.setHorizontalAlignment(SwingConstants.CENTER);
			lbl.addMouseListener(tablePositionListener);
			// The identity test against index 0 picks the synthetic All entry, making it the
			// starting selection.
			if(tableCategory==shopTableCategorys.get(0)) {
				tablePositionListener.clicked(lbl);
			}
			tablePositionButtonPanel.add(lbl);
		}
	}
	
	/*桌台条件过滤*/
	private void tableFilter() {
		// Starts from an always-true predicate and ANDs one clause per active filter; a -1 filter
		// or empty search text adds nothing. Area 2, seats -1, status 3 and text "A" give category
		// == 2 and status == 3 and title containing "A", which selectTablePanel.filter then
		// applies.
		Predicate<TableInfoDto> predicate=e->true;
		Integer tablePosition = Utils.parseInteger(tablePositionListener.getSelect().getName());
		Integer tableType = Utils.parseInteger(tableTypeListener.getSelect().getName());
		Integer tableStatus = Utils.parseInteger(selTableStatus.getName());
		String text = searchTxt.getText();
		if(tablePosition>-1) {
			predicate=predicate.and(e->e.getCategory().equals(tablePosition));
		}
		if(tableType>-1) {
			// Written as tableType.equals(...) so a table with no seat number simply fails this
			// clause.
			predicate=predicate.and(e->tableType.equals(e.getSeatNum()));
		}
		if(tableStatus>-1) {
			predicate=predicate.and(e->e.getStatus().equals(tableStatus));
		}
		if(Utils.isNotEmpty(text)) {
			// Plain String.contains, so the match is case-sensitive and can be anywhere in the
			// title.
			predicate=predicate.and(e->e.getTitle().contains(text));
		}
		selectTablePanel.filter(predicate);
		
	}
	

	/**
	 * Builds the strip beside the grid's pager: All (-1), idle (0) and dining (3) radios plus the
	 * search box. Each call makes new components and reassigns keyboardTextField, searchTxt and
	 * selTableStatus, so those fields point at the last strip built.
	 */
	public JPanel getTableStatusButtonPanel() {
		JPanel tableStatusPanel = new JPanel();
		tableStatusPanel.setLayout(new FlowLayout(0, 10, 10));
		
		String[][] radioValues = new String[][] { { I18n.t("全部"), "-1" }, { I18n.t("空闲"), "0" }, { I18n.t("就餐"), "3" } };
		
		ButtonGroup radioGroup = new ButtonGroup();
		
		for (String[] radVal : radioValues) {
			JRadioButton rad = new JRadioButton(radVal[0]);
			rad.setName(radVal[1]);
			rad.setOpaque(false);
			rad.setFocusable(false);
			rad.addActionListener(tableStatusListener);
			// The first row's array is compared by identity, so only All starts selected and
			// becomes selTableStatus, giving tableFilter a status before any click.
			if(radVal==radioValues[0]) {
				rad.setSelected(true);
				selTableStatus=rad;
			}
			radioGroup.add(rad);
			tableStatusPanel.add(rad);
		}
		keyboardTextField = new JKeyboardTextField(I18n.t("搜索桌台名称"));
		keyboardTextField.setMode(JKeyboardTextField.Mode.FULL_KEYBOARD);
		keyboardTextField.setPreferredSize(new Dimension(210,35));
		searchTxt = keyboardTextField.getTextField();
		// Every edit re-filters. While text is present, any pending clear under COMPONENT_NAME is
		// removed and a new one is queued for 10 s later, so the box empties 10 s after the last
		// edit. That clear runs on the EDT, and its own edit re-filters with no text and queues
		// nothing.
		searchTxt.getDocument().addDocumentListener(new DocumentListener() {
			
			@Override
			public void changeValue(DocumentEvent e) {
				tableFilter();
				if(Utils.isNotEmpty(searchTxt.getText())) {
					ThreadPool.removeTask(COMPONENT_NAME);
					ThreadPool.addTask(()->SwingUtilities.invokeLater(()->searchTxt.setText("")), 10, TimeUnit.SECONDS, COMPONENT_NAME);
				}
			
			}
		});
		/*随着输入*/
		searchTxt.addKeyListener(new KeyAdapter() {
            // After each key release, resetSearch clears text that matches no table.
            @Override
            public void keyReleased(KeyEvent e) {
            	resetSearch();
            }
        });
		
		tableStatusPanel.add(keyboardTextField);
		return tableStatusPanel;
	}
    /**
     * If the grid's current page is empty while search text exists, clears the box. Through the
     * document listener that restores the unfiltered list, so a search with no hit does not stay
     * on screen.
     */
    private void	resetSearch() {
		String text=searchTxt.getText();
		List<TableInfoDto> pageResults = this.selectTablePanel.getPageResults();
		if(Utils.isEmpty(pageResults)&&Utils.isNotEmpty(text)) {
			searchTxt.setText("");
		}
	}
	/*状态筛选触发事件*/
	ActionListener tableStatusListener=e->{
		// The radio that fired becomes the status filter; its name holds the status value.
		selTableStatus=(AbstractButton) e.getSource();
		tableFilter();
	};
	
    /**
     * Fills the right column for tableId and returns TRUE only when it has just switched the table
     * to status 3. A null tableId shows an empty DTO titled "-". An id with no row returns FALSE
     * and leaves the labels as they were. A table without an order shows ¥0.0, "-" and an empty
     * list.
     */
    public Boolean setTableOrderInfo(Integer tableId,Integer status) {
    	Boolean flag=Boolean.FALSE;
    	TableInfoDto tableInfoDto=tableId==null?new TableInfoDto():GetSqlite.getShopTableService().selectDtoByPrimaryKey(tableId);
    	if(tableInfoDto==null) {
    		return flag;
    	}
    	if(tableId==null) {
    		tableInfoDto.setTitle("-");
    	}
        if (tableInfoDto.getOrderId() == null) {
            lblFoodAmount.setText("\u00a50.0");
            lblShouldAmount.setText("\u00a50.0");
            lblOrderCode.setText("-");
            lblOrderTime.setText("-");
            dataTable.setData(null);
        } else {
            OrderEntity orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(tableInfoDto.getOrderId());
            List<OrderItemEntity> orderItems = GetSqlite.getOrderItemService().selectByOrderId(orderEntity.getId());
            // timeOrder runs with Utils.ONE over the loaded items for the table's category. Items
            // of type 7 or 8 in its result are written back, and any such write also stores the
            // new sum as the order's shouldmoney.
            List<OrderItemEntity> orderItemEntities = TableCategorySynchonized.timeOrder(orderItems, tableInfoDto.getCategory(), Utils.ONE, orderEntity.getId());
            Boolean isChange=false;
            for (OrderItemEntity orderItemEntity : orderItemEntities) {
				Integer itemType = orderItemEntity.getItemType();
				if(Integer.valueOf(7).equals(itemType)||Integer.valueOf(8).equals(itemType)) {
					GetSqlite.getOrderItemService().updateByPrimaryKey(orderItemEntity);
					isChange=true;
				}
			}
            // Quantity nets out returned food, treating a null return count as zero; amounts are
            // summed as stored. Items of qty 2 with 1 returned at 20 and qty 1 at 8 give quantity
            // 2 and amount 28, shown as ¥28 in both amount labels.
            BigDecimal sumAmount = BigDecimal.ZERO;
            BigDecimal sumQty = BigDecimal.ZERO;
            for (OrderItemEntity orderItemEntity : orderItemEntities) {
                BigDecimal qty = orderItemEntity.getQty();
                BigDecimal returnfoodnumber = orderItemEntity.getReturnfoodnumber() == null?BigDecimal.ZERO:orderItemEntity.getReturnfoodnumber();;
                sumQty = sumQty.add(qty).subtract(returnfoodnumber);
                sumAmount = sumAmount.add(orderItemEntity.getAmount());
            }
            
            if(isChange) {
            	orderEntity.setShouldmoney(sumAmount);
            	GetSqlite.getOrderService().updateByPrimaryKey(orderEntity);
            }
            lblOrderTime.setText(DateUtils.dateToMonthDayTimeStr(orderEntity.getCreateTime()));
            lblFoodAmount.setText("\u00a5" + sumAmount);
            lblShouldAmount.setText("\u00a5" + sumAmount);
            lblOrderCode.setText(orderEntity.getOrderCode());
            // With a second screen, the customer view is minimised and loaded with the title,
            // quantity, trimmed amount (28.00 shows as 28) and the item list.
            if (SystemInfo.isDoubleScreen()) {
                /**  显示购物车数据  **/
            	OpenMaxOrMinDoubleScreen.openMIN();
            	ShowFoodFrame.Instance().loadInfo("OrderTablePanel",
            			tableInfoDto.getTitle(),
						sumQty + "",
						sumAmount.stripTrailingZeros().toPlainString(),
						orderItems);
            }
            // The list and the customer screen get orderItems as loaded, while the totals come
            // from the list timeOrder returned.
            dataTable.setData(orderItems);
            Integer tableInfoDtoStatus = tableInfoDto.getStatus();
            // When the caller's status is not 3 (null included) and items exist, the table is
            // stored and shown as status 3 and the result is TRUE. showTableOperate then disables
            // every button for this pass.
            if(!Integer.valueOf(3).equals(status)&&Utils.isNotEmpty(orderItems)){
            	flag=Boolean.TRUE;
    			GetSqlite.getShopTableService().changeTableStauts(tableId, 3);
    			tableInfoDto.setStatus(3);
    		}
            // tableInfoDtoStatus was read before the change above, so this compares the caller's
            // status with the stored one, and a mismatch reloads the whole panel. Inside
            // load(true), this nested load is dropped by the throttle unless more than 500 ms have
            // passed since the outer call was let through.
            if(status!=null&&!status.equals(tableInfoDtoStatus)) {
    			load();
            } 
            
        }
        lblTableTitle.setText(tableInfoDto.getTitle());
        return flag;
    }
    /*
     * 重载桌台类型或者区域
     */
	public void reloadTableCategory() {
		// Rebuilds both filter rows, which resets them to All, then reloads the grid and right
		// column; that reload can still be dropped by the 500 ms throttle.
		loadTableTypeButton();
		loadTablePositionButton();
		load(true);
	}

	/**
	 * Single dispatcher shared by the operate buttons and by double-clicks on table buttons.
	 */
	ActionListener operateAction=new TableOperateActionListener();
	public static TableInfoPanel instance() {
		// Created on first call; later calls return the same panel.
		if (tableInfoPanel == null) tableInfoPanel = new TableInfoPanel();
		return tableInfoPanel;
	}
	
	
	@Override
	public void load() {
		// Clears the search text on the EDT: directly when already there, otherwise via
		// invokeLater.
		Runnable clearSearch=()->{
			if(searchTxt!=null&&Utils.isNotEmpty(searchTxt.getText())) {
				searchTxt.setText("");
			}
		};
		if(SwingUtilities.isEventDispatchThread()) {
			clearSearch.run();
		}else {
			SwingUtilities.invokeLater(clearSearch);
		}
		
		// Cancels the pending 10 s clear, reloads with the right column, then maximises the
		// customer screen on a pool thread.
		ThreadPool.removeTask(COMPONENT_NAME);
		load(true);
		ThreadPool.execute(()->OpenMaxOrMinDoubleScreen.openMAX());
		
	}

	public void load(boolean isRefreshTable) {
		/*重复加载取消*/
		long timeMillis = System.currentTimeMillis();
		// Throttle: a call runs only if more than 500 ms have passed since the last call let
		// through. With lastUpdateTime 1000, a call at 1400 is dropped, while one at 1501 runs and
		// stores 1501.
		long newTime = lastUpdateTime + 500;
		if(timeMillis>newTime) {
			lastUpdateTime = timeMillis;
			// Grid reload and database reads run on a pool thread; button states and focus are
			// handed back to the EDT. With isRefreshTable false only the grid is reloaded and the
			// right column keeps its old content.
			ThreadPool.execute(()->{
				selectTablePanel.reload();
				if(isRefreshTable) {
					ShopTableEntity selectEntity= selectTablePanel.getSelectEntity();
					// With no selection, tableId and status are null, so setTableOrderInfo shows
					// the empty state and showTableOperate leaves the buttons alone.
					Integer tableId=selectEntity==null?null:selectEntity.getId();
					Integer status=selectEntity==null?null:selectEntity.getStatus();
					Boolean flag = setTableOrderInfo(tableId,status);
					SwingUtilities.invokeLater(()->showTableOperate(selectEntity,flag));
				}
				SwingUtilities.invokeLater(()->searchTxt.requestFocusInWindow());
			});
		}
		
	}
	/*
	 * 展示可操作项
	 */
	private void showTableOperate(ShopTableEntity selectEntity,Boolean flag) {
		// No selection leaves every button as it was.
		if(selectEntity==null) {
			return;
		}
		if(!flag) { //如果加载数据不为空，就不自动更改
			// Null operate and lock statuses count as 0. roomFeeStatus may stay null, which picks
			// the copy text.
			Integer status= selectEntity.getStatus(),//0.空闲 1.预定 2.等位
			operateStatus=selectEntity.getOperateStatus()==null?0:selectEntity.getOperateStatus(),//0.无/  1.主 2.分
					lockStatus= selectEntity.getLockStatus()==null?0:selectEntity.getLockStatus(),
					roomFeeStatus = selectEntity.getRoomFeeStatus();//计时
			//计时按钮文本
			if(Utils.TWO.equals(roomFeeStatus)) {
				btnCopy.setText(BTN_START_WATCH_NAME);
			}else if(Utils.ONE.equals(roomFeeStatus)) {
				btnCopy.setText(BTN_STOP_WATCH_NAME);
			}else {
				btnCopy.setText(BTN_COPY_NAME);
			}
			// Only an unlocked table (lock 0) gets status-based buttons. Any other lock value
			// disables everything except lock, which is enabled after either path.
			if(Utils.ZERO.equals(lockStatus)) {
				// Per status: 0–2 allow opening, with split and clear depending on operateStatus;
				// 3 enables the order operations; 4 and 6 disable all; 5 allows open, clear and
				// split. Any other status keeps the buttons from the previous selection.
				switch (status) {
				case 0:
				case 1:
				case 2:
					
					btnOpen.setEnabled(true);
					btnTableOrder.setEnabled(false);
					btnChange.setEnabled(false);
					btnMerge.setEnabled(false);
					// operateStatus 1 blocks split and clear, 2 enables both, and anything else
					// enables split only.
					if(Utils.ONE.equals(operateStatus)) {
						btnSplit.setEnabled(false);
						btnClear.setEnabled(false);
					}else if(Utils.TWO.equals(operateStatus)) {
						btnClear.setEnabled(true);
						btnSplit.setEnabled(true);
					}else {
						btnClear.setEnabled(false);
						btnSplit.setEnabled(true);
					}
					btnReadyOrder.setEnabled(false);
					btnCheckout.setEnabled(false);
					btnTurnFood.setEnabled(false);
					btnCopy.setEnabled(false);
					break;
				case 3:
					btnOpen.setEnabled(true);
					btnTableOrder.setEnabled(true);
					btnChange.setEnabled(true);
					if(Utils.ONE.equals(operateStatus)) {
						btnMerge.setEnabled(true);
						btnSplit.setEnabled(false);
					}else if(Utils.TWO.equals(operateStatus)) {
						Integer joinTableId = selectEntity.getJoinTableId();
						// A split table (2) at status 3 can split again only if it is its own join
						// target.
						if(selectEntity.getId().equals(joinTableId)) {
							btnSplit.setEnabled(true);
						}else {
							btnSplit.setEnabled(false);
						}
						btnMerge.setEnabled(false);
					}else {
						btnMerge.setEnabled(true);
						btnSplit.setEnabled(true);
					}
					
					btnClear.setEnabled(true);
					btnReadyOrder.setEnabled(true);
					btnCheckout.setEnabled(true);
					btnTurnFood.setEnabled(true);
					btnCopy.setEnabled(true);
					
					break;
				case 4:
				case 6:
					btnOpen.setEnabled(false);
					btnTableOrder.setEnabled(false);
					btnChange.setEnabled(false);
					btnMerge.setEnabled(false);
					btnSplit.setEnabled(false);
					btnClear.setEnabled(false);
					btnReadyOrder.setEnabled(false);
					btnCheckout.setEnabled(false);
					btnTurnFood.setEnabled(false);
					btnCopy.setEnabled(false);
					break;
				case 5:
					btnOpen.setEnabled(true);
					btnTableOrder.setEnabled(false);
					btnChange.setEnabled(false);
					btnMerge.setEnabled(false);
					// A dirty table (5) can be split only when operateStatus is 0.
					if(operateStatus>0) {
						btnSplit.setEnabled(false);
					}else {
						btnSplit.setEnabled(true);
					}
					btnClear.setEnabled(true);
					btnReadyOrder.setEnabled(false);
					btnCheckout.setEnabled(false);
					btnTurnFood.setEnabled(false);
					btnCopy.setEnabled(false);
					break;

				default:
					break;
				}
			}else {
				btnOpen.setEnabled(false);
				btnTableOrder.setEnabled(false);
				btnChange.setEnabled(false);
				btnMerge.setEnabled(false);
				btnSplit.setEnabled(false);
				btnClear.setEnabled(false);
				btnReadyOrder.setEnabled(false);
				btnCheckout.setEnabled(false);
				btnTurnFood.setEnabled(false);
				btnCopy.setEnabled(false);
			}
			btnLock.setEnabled(true);
		}else {
			// setTableOrderInfo returned TRUE, so every button, lock included, stays disabled
			// until the next selection or reload decides again.
			btnLock.setEnabled(false);
			btnOpen.setEnabled(false);
			btnTableOrder.setEnabled(false);
			btnChange.setEnabled(false);
			btnMerge.setEnabled(false);
			btnSplit.setEnabled(false);
			btnClear.setEnabled(false);
			btnReadyOrder.setEnabled(false);
			btnCheckout.setEnabled(false);
			btnTurnFood.setEnabled(false);
			btnCopy.setEnabled(false);
		}
	}
	
	/**
	 * Paged grid of table buttons. It remembers the highlighted button in selected across reloads
	 * and keeps today's reservations in resevaMap for getButton to decorate reserved tables.
	 */
	class SelectTablePanel extends PageButtonPanel<TableInfoDto>{
		
		/**
		 * Highlighted button. Each getButton call builds a new button, so getButton rebinds this
		 * to the new button with the same table id, and loadButtonBefore clears it when that table
		 * is gone. The outer listener also sets it to null around deleting or clearing a split
		 * table.
		 */
		private JTableButton	selected;
		/**
		 * Today's reservations keyed by table id, looked up with the id as a String; rebuilt by
		 * every getPageData.
		 */
		private Map<String, TableResevationEntity> resevaMap;
		public SelectTablePanel() {
			super.initButtons();
			bindMoveHotKey();
		}
		@Override
		public List<TableInfoDto> getPageData() {
			// Loads every table and today's reservations; duplicate reservations for one table
			// keep the first. Tables are de-duplicated by id in first-seen order, so ids 3, 5, 3
			// give 3, 5, and null entries or null ids are skipped.
			Map<String, Object> param = new HashMap<>();
			List<TableInfoDto> tableInfoDtos = GetSqlite.getShopTableService().selectDtoByParam(param);
			List<TableResevationEntity> tableResevationEntities = GetSqlite.getTableResevationService().selectCurDay();
			if(Utils.isNotEmpty(tableResevationEntities)){
				resevaMap = tableResevationEntities.stream()
				.collect(Collectors.toMap(TableResevationEntity::getTableId, 
						reservation -> reservation, // 映射为 TableResevationEntity 对象
						(existing, duplicate) -> existing)); // 处理重复键（tableId）
			}else{
				resevaMap = new HashMap<>();
			}
			if(Utils.isNotEmpty(tableInfoDtos)) {
				// 使用 LinkedHashMap 保留原始顺序并以 id 去重
				Map<Integer, TableInfoDto> uniqueById = new LinkedHashMap<>();
				for (TableInfoDto e : tableInfoDtos) {
					if (e == null || e.getId() == null) continue;
					if (!uniqueById.containsKey(e.getId())) {
						uniqueById.put(e.getId(), e);
					}
				}
				for(TableInfoDto e : uniqueById.values()){
					if (resevaMap != null && resevaMap.size() > 0) {
						// 先通过 ID 查找预约时间
						TableResevationEntity resevaTime = null;
							resevaTime = resevaMap.get(String.valueOf(e.getId()));

						// 如果找到预约时间，并且当前状态为 0，则进行判断
						if (resevaTime != null && Utils.ZERO.equals(e.getStatus())) {
							// 检查操作状态，确保其在有效范围内
							if (Utils.ZERO.equals(e.getOperateStatus()) || Integer.valueOf(6).equals(e.getOperateStatus())) {
								// An idle (status 0) table that has a reservation and
								// operateStatus 0 or 6 is marked 6 with the reservation id.
								// getButton and the open branch both key off that pair.
								e.setOperateStatus(6); // 设置状态为 6
								e.setReservationId(resevaTime.getReservationId());
							}

						}

					}

				}
				return new ArrayList<>(uniqueById.values());
			}
			return new ArrayList<>();
		}
		
		@Override
		public int getPageSize() {
			// Rows and columns are how many buttons plus gaps fit the content panel, truncated. A
			// 560×440 panel with 130×100 buttons and 10 px gaps gives 4 rows (440/110) and 4
			// columns (560/140), so 16 per page. Before layout the size is 0, the product is 0 and
			// 10 is used; column is also the step of the up and down keys.
			row=(int) (contentPanel.getHeight()/(btnSize.getHeight()+vgap));
			column=(int) (contentPanel.getWidth()/(btnSize.getWidth()+hgap));
			int pageSize = row*column;
			if(pageSize<1) {
				pageSize=10;
			}
			return pageSize;
		}
		@Override
		public JComponent getButton(TableInfoDto tableInfoDto) {
			// Reserved tables (operateStatus 6 with a reservation id) get their child label named
			// lblOtherInfo rewritten in orange. It shows the reservation time minus its first five
			// characters (the year and dash of yyyy-MM-dd HH:mm), the party size or a late notice,
			// then name and phone.
			JTableButton btn=new JTableButton(tableInfoDto);
			if(tableInfoDto.getOperateStatus()!=null&& tableInfoDto.getOperateStatus() == 6&&tableInfoDto.getReservationId()!=null){
				TableResevationEntity tableResevationEntity = resevaMap.get(tableInfoDto.getId().toString());
				Component[] components = btn.getComponents();
				for (Component component : components) {
					if (component instanceof JLabel) {
						JLabel lbl = (JLabel) component;
						if ("lblOtherInfo".equals(lbl.getName())){
							Date reservationTime = DateUtils.dateStrToDate(tableResevationEntity.getReservationTime(),"yyyy-MM-dd HH:mm");
							String tips = tableResevationEntity.getProperNumber() + I18n.t("人");
							// Once the current time is past the reservation time, the party size
							// is replaced by the late text.
							if(new Date().after(reservationTime)){
								tips = I18n.t("已迟到");
							}
							String newText = String.format("<html><p>%s（%s）</p><p>%s-%s</p></html>",
									tableResevationEntity.getReservationTime().substring(5),
									tips,
									tableResevationEntity.getName(),
									tableResevationEntity.getPhone()
									);
							lbl.setText(newText);
							lbl.setFont(FontConfig.yaheiFont_14);
							lbl.setForeground(App.Swing.COMMON_ORANGE);
						}

					}
				}
			}
			btn.addMouseListener(mouseListener);
			// Re-highlights the selection on the freshly built button with the same table id,
			// keeping the highlight across reloads.
			if(selected!=null&&btn.getTableId().equals(selected.getTableId())) {
				selected=btn;
				selected.setBorder(JTableButton.SELECT_BORDER);
			}
			return btn;
		}

		@Override
		protected Dimension getBtnSize() {
			return JTableButton.BUTTON_SIZE;
		}
		@Override
		protected void loadButtonBefore(List<TableInfoDto> list) {
			// Drops the selection when its table is not in the new list, so getSelectEntity cannot
			// return a table that is no longer listed.
			if(selected!=null) {
				long findCount= list.stream().filter(t->t.getId().equals(selected.getTableId())).count();
				if(findCount==0) {
					selected=null;
				}
			}
		}
		@Override
		protected JPanel getLeftOperatePanel() {
			// The status radios and search box come from the outer panel.
			return TableInfoPanel.this.getTableStatusButtonPanel();
		}
		ButtonActionListener mouseListener=new ButtonActionListener();
		class ButtonActionListener extends PressedMouseListener{

			@Override
			public void mousePressed(MouseEvent e) {
				// Real mouse presses pass their click count. Keyboard moves call the two-argument
				// form with 0, so they only select.
				mousePressed(e.getComponent(),e.getClickCount());
			}
			
			public void mousePressed(Component component,int clickCount) {
				// Moves the highlight to the pressed button. A double click on an idle (0) or
				// dirty (5) table runs the open branch, and on a dining (3) table the order
				// branch, each through a throwaway button carrying the right name and
				// ACTION_PERFORMED (1001). Anything else refreshes the right column; buttons are
				// then set from the result, which stays FALSE on both double-click paths.
				Boolean flag=Boolean.FALSE;
				if(selected!=null) {
					selected.setBorder(JTableButton.DEFAULT_BORDER);
				}
				selected=(JTableButton) component;
				selected.setBorder(JTableButton.SELECT_BORDER);
				ShopTableEntity selectEntity=getSelectEntity();
				Integer status = selectEntity.getStatus();
				if(clickCount==2&&(status.equals(0)||status.equals(5))) {
					JButton optBtn=new JButton();
					optBtn.setName(BTN_OPEN);
					operateAction.actionPerformed(new ActionEvent(optBtn, 1001, optBtn.getActionCommand()));
				}else if(clickCount==2&&status.equals(3)) {
					JButton optBtn=new JButton();
					optBtn.setName(BTN_TABLE_ORDER);
					operateAction.actionPerformed(new ActionEvent(optBtn, 1001, optBtn.getActionCommand()));
				}else{
					flag = TableInfoPanel.this.setTableOrderInfo(selected.getTableId(), selectEntity.getStatus());
				}
				showTableOperate(selectEntity,flag);
			}
		}
		
		public TableInfoDto getSelectEntity() {
			// Entity of the highlighted button, or null when none is highlighted.
			return selected==null?null:selected.getEntity();
		}
		
		private void bindMoveHotKey() {
			//选择面板对应的动作表
			ActionMap actionMap= contentPanel.getActionMap();
			// Up and down move by the column count from getPageSize; left and right move by one.
			// The keys are bound WHEN_IN_FOCUSED_WINDOW, so they fire while the window is focused
			// unless the focused component handles the key itself.
			actionMap.put("move-up", new AbstractAction() {

				@Override
				public void actionPerformed(ActionEvent e) {
					moveButton(-column);
				}
			});
			actionMap.put("move-down", new AbstractAction() {

				@Override
				public void actionPerformed(ActionEvent e) {
					moveButton(column);
				}
			});
			actionMap.put("move-left", new AbstractAction() {

				@Override
				public void actionPerformed(ActionEvent e) {
					moveButton(-1);
				}
			});
			actionMap.put("move-right", new AbstractAction() {

				@Override
				public void actionPerformed(ActionEvent e) {
					moveButton(1);
				}
			});
			//绑定到面板
			InputMap inputMap=contentPanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "move-up");
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "move-down");
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "move-left");
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "move-right");
		}
		
		private void moveButton(int moveIndex) {
			// Works on the content panel's children in order. With nothing selected the first
			// child is picked; otherwise the index moves by the step and is clamped. With 4
			// columns, up from index 1 gives -3, clamped to 0, and down from 14 of 16 gives 18,
			// clamped to 15. A selection not among the children has index -1, so right lands on 0.
			List<Component> components= Arrays.asList(contentPanel.getComponents());
			
			if(selected==null&&components.size()>0) {
				mouseListener.mousePressed(components.get(0),0);
				return;
			}
			if(components.size()>0) {
				int index=components.indexOf(selected);
				index = index+moveIndex;
				if(index<0) {
					index=0;
				}else if(index>=components.size()){
					index=components.size()-1;
				}
				mouseListener.mousePressed(components.get(index),0);
			}
		}
	}
	
	/*桌台操作监听*/
	class TableOperateActionListener implements ActionListener{

		@Override
		public void actionPerformed(ActionEvent e) {
			// The source must be a JButton; its component name picks the branch.
			String btnName = ((JButton) e.getSource()).getName();
			// Refresh needs no selection. The success message shows even if the throttle dropped
			// the reload.
			if(BTN_REFRESH.equals(btnName)) {
				load(true);
				MessageDialog.show(I18n.t("刷新成功"));
				return;
			}
			if (selectTablePanel.getSelectEntity()==null) {
				MessageDialog.show(I18n.t("请选择一个座位！"));
				return;
			}
			TableInfoDto selectEntity = selectTablePanel.getSelectEntity();
			Integer tableId = selectEntity.getId();
			if (selectEntity == null) {
				MessageDialog.show(I18n.t("选中桌台不存在！"));
				return;
			}
			// Status 3 without an order is treated as broken data. On confirmation the row goes
			// back to status 0 with stopwatch and room-fee status 0, the change is sent to
			// ScanCodeOrder and the grid reloads. Either way, the button's own action is skipped.
			if(Integer.valueOf(3).equals(selectEntity.getStatus())&&selectEntity.getOrderId()==null) {
				if(ConfirmDialog.show(I18n.t("该桌台数据存在异常! 是否修正?"))) {
					ShopTableEntity updateTable= new ShopTableEntity();
					updateTable.setId(tableId);
					updateTable.setStatus(0);
					updateTable.setStopWatchTime(Long.valueOf(0));
					updateTable.setRoomFeeStatus(Utils.ZERO);
					GetSqlite.getShopTableService().updateByPrimaryKey(updateTable);
					ScanCodeOrder.DineInScanCodeOrder(Session.getShopId(), tableId);
					TableInfoPanel.this.load(false);
				}
				return;
			}
			
			// A null operateStatus becomes 0 on the in-memory DTO, so the checks below can compare
			// with equals.
			if(selectEntity.getOperateStatus()==null) {
				selectEntity.setOperateStatus(0);
			}
			if (BTN_LOCK.equals(btnName)) { // 桌台解锁锁定

				// Lock toggles 0 to 1 and 1 to 0 in the database and on the DTO; other values
				// change nothing. load(false) does not touch the buttons, so showTableOperate is
				// called here with the updated DTO.
				ShopTableEntity entity = new ShopTableEntity();
				if (Utils.ZERO.equals(selectEntity.getLockStatus())) {
					entity.setId(selectEntity.getId());
					entity.setLockStatus(1);
					GetSqlite.getShopTableService().updateByPrimaryKey(entity);
					MessageDialog.show(I18n.t("桌台已锁定!"));
					selectEntity.setLockStatus(1);
				} else if (Utils.ONE.equals(selectEntity.getLockStatus())) {
					entity.setId(selectEntity.getId());
					entity.setLockStatus(0);
					GetSqlite.getShopTableService().updateByPrimaryKey(entity);
					MessageDialog.show(I18n.t("桌台已解锁!"));
					selectEntity.setLockStatus(0);
				}
				TableInfoPanel.this.load(false);
				showTableOperate(selectEntity,Boolean.FALSE);
				return;
			} else if (Utils.ONE.equals(selectEntity.getLockStatus())) {
				// While a table is locked (1), every button except lock stops here.
				MessageDialog.show(I18n.t("桌台锁定中,无法操作!"));
				return;
			}
			
			switch (btnName) {
			case BTN_OPEN: // 开台
				// Needs the open-table permission. Tables below status 3 open, and a dirty table
				// (5) offers clear-then-open. Other statuses do nothing here but may still reach
				// the log below.
				if (PermissionCheckDialog.loadDialog(UserThronesEntity::getIsOpenTable)) { /*权限验证*/
					if (selectEntity.getStatus().intValue()<3){
						boolean isOpen = true;
						TableResevationEntity tableResevationEntity = null;
						// For a reserved table, the reservation is read and the minute difference
						// from DateUtils.lessMinuteNow is tested. With keepTime 30, a difference
						// of 10 passes (30 > 10 > -30) and asks whether the guest has arrived; -40
						// or 35 skip the question and open normally.
						if(selectEntity.getOperateStatus()!=null&&selectEntity.getOperateStatus() == 6&&selectEntity.getReservationId()!=null){
							tableResevationEntity = GetSqlite.getTableResevationService().selectByPrimaryKey(selectEntity.getReservationId());
							String reservationTime = tableResevationEntity.getReservationTime();
							Integer keepTime = tableResevationEntity.getKeepTime();
							// 预约时间
							Date reservationTimeTemp = DateUtils.dateStrToDate(reservationTime,"yyyy-MM-dd HH:mm");
							// 计算相差的分钟
							Long minute_now = DateUtils.lessMinuteNow(reservationTimeTemp);
							if(keepTime>minute_now &&minute_now>-30){
								boolean b = ConfirmDialog.show(String.format(I18n.t("该桌台%s分已经被预定，是否为顾客到店点餐？"),reservationTime));
								isOpen = !b;
							}

						}
						// Answering yes takes the else path. The reservation is marked status 1,
						// and the order panel gets an order prefilled from it (guests, deposit,
						// pay id, external id as order code, current user as waiter) instead of
						// the open dialog.
						if(isOpen){
							OpenTableDialog.loadDialog(selectEntity);
						}else{
							TableResevationEntity entity = new TableResevationEntity();
							entity.setReservationId(tableResevationEntity.getReservationId());
							entity.setStatus(1);// 将状态更新为1  已开台
							GetSqlite.getTableResevationService().updateByPrimaryKeySelective(entity);
							OrderEntity updateOrder = new OrderEntity();
							updateOrder.setTableId(tableId);
							updateOrder.setMealsNumber(tableResevationEntity.getProperNumber());
							updateOrder.setPeriodId(0);
							updateOrder.setOrderSource(Utils.ONE);
							updateOrder.setBackOrderCount(0);
							updateOrder.setCashPledge(tableResevationEntity.getDeposit());
							updateOrder.setWaiterEmployeeId(Session.getUserId());
							updateOrder.setPayid(tableResevationEntity.getPayOrderId());
							updateOrder.setOrderCode(tableResevationEntity.getExternalId());
							OrderTablePanel.instance().loadOrderByOrderId(updateOrder,selectEntity,Boolean.TRUE,Boolean.FALSE);
						}

					} else if (selectEntity.getStatus().equals(5))/*如果是脏台，就提示点击清台*/ {
						// Clears the dirty table in the database, notifies ScanCodeOrder and
						// reloads. It then copies the same fields onto the DTO so the open dialog
						// sees an idle table.
						if(ConfirmDialog.show(I18n.t("该桌台为脏台!<br>是否清台并开台"))) {
							ShopTableEntity tableEntity = new ShopTableEntity();
							tableEntity.setId(selectEntity.getId());
							tableEntity.setStatus(0);
							tableEntity.setRoomFeeStatus(Utils.ZERO);
							tableEntity.setStopWatchTime(Long.valueOf(0));
							GetSqlite.getShopTableService().updateByPrimaryKey(tableEntity);
							ScanCodeOrder.DineInScanCodeOrder(Session.getShopId(), tableId);
							TableInfoPanel.this.load(true);
							selectEntity.setStatus(0);
							selectEntity.setRoomFeeStatus(Utils.ZERO);
							selectEntity.setStopWatchTime(Long.valueOf(0));
							OpenTableDialog.loadDialog(selectEntity);
						}
					}
					Integer authUserId = PermissionCheckDialog.getAuthUserId();
					// An operation log is written only when the permission was granted by a user
					// other than the logged-in one.
					if(authUserId!=null&&(!Session.getUserId().equals(authUserId))) {
						Common.addOperateLog(Integer.valueOf(9),"桌台-开台", selectEntity.getId(),String.format(I18n.t("桌台名称：【%s】开台"),selectEntity.getTitle()));
					}
				}
				break;

			case BTN_TABLE_ORDER: // 点餐
					// Needs the order permission and status 3. If another user authorised it, the
					// order is looked up through a fresh table DTO for the log before the order
					// panel opens.
					if (PermissionCheckDialog.loadDialog(UserThronesEntity::getIsOrderFood)) { /*权限验证*/
						if (Integer.valueOf(3).equals(selectEntity.getStatus())) {
							if(PermissionCheckDialog.getAuthUserId()!=null&&(!Session.getUserId().equals(PermissionCheckDialog.getAuthUserId()))) {
								TableInfoDto tableInfo=GetSqlite.getShopTableService().selectDtoByPrimaryKey(selectEntity.getId());
								OrderEntity orderInfo=GetSqlite.getOrderService().selectByPrimaryKey(tableInfo.getOrderId());
								Common.addOperateLog(Integer.valueOf(1),"订单-点餐", orderInfo.getId(),String.format(I18n.t("订单流水号【%s】"),orderInfo.getOrderCode()));
							}
							OrderTablePanel.instance().loadOrderByTableId(selectEntity.getId());
						}
					}

				break;
			case BTN_CHANGE: // 转台
					// A merged (1) dining table is refused. The dialog opens only for a dining
					// table that is not its own join target; other cases do nothing.
					if (Integer.valueOf(3).equals(selectEntity.getStatus())&&Utils.ONE.equals(selectEntity.getOperateStatus())) {
						MessageDialog.show(I18n.t("并台桌台不允许转台,如需转台请先解除并台关系"));
					}else if(selectEntity.getStatus().equals(3)&&(!selectEntity.getId().equals(selectEntity.getJoinTableId()))){
						SelectTableDialog.loadDialog(new ASelectTable() {
							@Override
							public boolean confirm(List<Integer> val,Integer type) {
								// Only the first chosen table is used. The source's order with
								// status 1 is required; without one the method returns false and
								// nothing moves.
								if (!Utils.isEmpty(val)) {
									/*
									 * 判断桌台是否有计费，那么转台也有计费
									 */
									Map<String, Object> params = new HashMap<>();
									params.put("tableid", selectEntity.getId());
									params.put("status", 1);
									List<OrderEntity> orderEntities =GetSqlite.getOrderService().selectByParam(params);
									if (Utils.isNotEmpty(orderEntities)) {
										OrderEntity orderInfo = orderEntities.get(0);
										/** 查询换台的计费 **/
										Map<String, Object> objectMap = Utils.getMap("tableId", val.get(0));
										List<TableInfoDto> tableInfoDtos = GetSqlite.getShopTableService().selectDtoByParam(objectMap);
										String valTimeChargeIds = tableInfoDtos.get(0).getTimeChargeIds();
										// Time-charge ids of the target table. isRoomFee becomes
										// true when any type-7 item's orderItemId is not among
										// them: target ids 11 and 12 with an item id of 13 set it,
										// while an item id of 11 leaves it false.
										List<Long> valIds = Utils.strToList(valTimeChargeIds);
										List<OrderItemEntity> orderItemEntities = GetSqlite.getOrderItemService().selectByOrderId(orderInfo.getId());
										Boolean isRoomFee=false;/*没有时间计费*/
										Date createTime = orderInfo.getCreateTime();
										for (OrderItemEntity orderItem : orderItemEntities) {
											Integer itemType = orderItem.getItemType();
											Long orderItemId = Utils.parseLong(orderItem.getOrderItemId());
											if(Integer.valueOf(7).equals(itemType)&&(!valIds.contains(orderItemId))) {
												isRoomFee=true;
												break;
											}
										}
										if(isRoomFee) {
											/*需判断转台是否有时间计费，且语源桌台与目标桌台计费规则是否一致*/
											boolean show=ConfirmDialog.show(I18n.t("<html><p>新桌台房台费与原桌台不一致，是否先结算原房台费？</p>")+"<p>确定：结算原房费</p><p>取消：保留时间重新计算</p><html>");
											boolean isTransfer=false;
											if(!show&&!Utils.isEmpty(valIds)) {
												isTransfer=true;
												for (OrderItemEntity orderItem : orderItemEntities) {
													Integer itemType = orderItem.getItemType();
													if(Integer.valueOf(7).equals(itemType)||Integer.valueOf(8).equals(itemType)) {
														orderItem.setStatus(9);
														orderItem.setIsDeleted(1);
														GetSqlite.getOrderItemService().updateByPrimaryKey(orderItem);
													}
												}
											}else {
												for (OrderItemEntity orderItemEntity : orderItemEntities) {
													Integer itemType = orderItemEntity.getItemType();
													if(Integer.valueOf(7).equals(itemType)||Integer.valueOf(8).equals(itemType)) {
														orderItemEntity.setFoodName(orderItemEntity.getFoodName().concat("[结]"));
														orderItemEntity.setItemType(0);
														GetSqlite.getOrderItemService().updateByPrimaryKey(orderItemEntity);
													}
												}
												createTime=new Date();
											}
											// timeOrder runs with Utils.ZERO for the target
											// category, and its live type-7 items are saved with
											// the chosen start time and status 1. A transfer then
											// runs timeOrder again with Utils.ONE. A settlement
											// instead moves the order's room-fee and create times
											// to now, clears stopTimeStr and saves.
											List<OrderItemEntity> orderItemEntityList =TableCategorySynchonized.
													timeOrder(orderItemEntities,tableInfoDtos.get(0).getCategory(), Utils.ZERO, orderInfo.getId());
											for (OrderItemEntity orderItemEntity : orderItemEntityList) {
												Integer itemType = orderItemEntity.getItemType();
												Integer isDeleted = orderItemEntity.getIsDeleted();
												if(Integer.valueOf(7).equals(itemType)&&Utils.ZERO.equals(isDeleted)) {
													orderItemEntity.setCreateTime(createTime);
													orderItemEntity.setStatus(Utils.ONE);
													GetSqlite.getOrderItemService().saveOrderItem(orderItemEntity);
												}
											}
											if(isTransfer) {
												TableCategorySynchonized.timeOrder(orderItemEntityList,tableInfoDtos.get(0).getCategory(), Utils.ONE, orderInfo.getId());
											}else {
												orderInfo.setRoomFeeTime(createTime);
												orderInfo.setCreateTime(createTime);
												orderInfo.setStopTimeStr("");
												GetSqlite.getOrderService().updateByPrimaryKey(orderInfo);
											}
											Common.addOperateLog(Utils.ONE,"订单-房台费转移",orderInfo.getId(),String.format(I18n.t("桌台%s -> 桌台%s， %s"), selectEntity.getTitle(),tableInfoDtos.get(0).getTitle(),isTransfer?"保留时间重新计算":"结算原房费"));
										}else {
											// No conflicting fee: timeOrder runs with Utils.ZERO
											// for the target category. If it changed the list
											// size, the order's fee and create times restart now
											// and are saved with the table change below.
											int size = orderItemEntities.size();
											orderItemEntities =TableCategorySynchonized.
													timeOrder(orderItemEntities,tableInfoDtos.get(0).getCategory(), Utils.ZERO, orderInfo.getId());
											int size2 = orderItemEntities.size();
											if(size!=size2) {
												Date date=new Date();
												orderInfo.setRoomFeeTime(date);
												orderInfo.setCreateTime(date);
												orderInfo.setStopTimeStr("");
											}
										}
										
										// Common tail for both paths: the order moves to the first
										// chosen table, the source is set to 0 and the target to
										// 3, then the panel reloads, prints, notifies and logs.
										orderInfo.setTableId(val.get(0));
										GetSqlite.getOrderService().updateByPrimaryKey(orderInfo);
										GetSqlite.getShopTableService().changeTableStauts(selectEntity.getId(),0);
										GetSqlite.getShopTableService().changeTableStauts(val.get(0),3);
										TableInfoPanel.this.load(true);
										Printer.orderChangeTable(orderInfo.getId(), selectEntity.getId(), val.get(0));
										ScanCodeOrder.pcChangeTable(selectEntity.getId(), val.get(0));
										Common.addOperateLog(Integer.valueOf(9),"桌台-转台", selectEntity.getId(),String.format(I18n.t("桌台%s -> 桌台%s"),selectEntity.getTitle(),tableInfoDtos.get(0).getTitle()));
										return true;
									}
								}
								return false;
							}

							@Override
							public List<TableInfoDto> getPageData() {
								// Candidate targets are idle tables (status 0) other than the
								// source.
								Map<String, Object> params = Utils.getMap("status", 0);
								params.put("notTableId", selectEntity.getId());
								if(Utils.ONE.equals(selectEntity.getOperateStatus())) {
									params.put("operateStatus", Utils.ZERO);
								}
								return GetSqlite.getShopTableService().selectDtoByParam(params);
							}
						}, selectEntity.getTitle());
					}
				break;
			case BTN_SPLIT: // 拆台
				// A merged (1) table is refused. A table with operateStatus 0, or one that is its
				// own join target, gets a new split table. A split (2) table that is not its own
				// join target is removed instead.
				if(Utils.ONE.equals(selectEntity.getOperateStatus())){
					MessageDialog.show(I18n.t("该桌台并台中，无法拆台！"));
				}else if(Utils.ZERO.equals(selectEntity.getOperateStatus())||(selectEntity.getId().equals(selectEntity.getJoinTableId()))
						||(Integer.valueOf(3).equals(selectEntity.getStatus())&&Utils.ZERO.equals(selectEntity.getOperateStatus()))) {
					Map<String, Object> params = new HashMap<>();
					params.put("notTableId",selectEntity.getId());
					params.put("joinTableId", selectEntity.getId());
					params.put("operateStatus", Utils.TWO);
					List<ShopTableEntity> joinTables= GetSqlite.getShopTableService().selectByParams(params);
					// The next suffix is one more than the largest number after the last "-" in
					// the titles of split tables already joined to this one, or 1 if there are
					// none. For example, "A1-1" and "A1-3" lead to "A1-4".
					int maxNum =Utils.isEmpty(joinTables)?1:
						joinTables.stream()
						.mapToInt(t->Utils.parseInteger(t.getTitle().substring(t.getTitle().lastIndexOf("-")+1)))
						.max().getAsInt()+1;
					// The new row copies floor, table number, category and seat count. It starts
					// idle with timers at 0, is marked split (2), joins this table and uses
					// BREAKUP_TABLE_SHOP_ID.
					ShopTableEntity newShopTable= new ShopTableEntity();
					newShopTable.setShopId(App.Constant.BREAKUP_TABLE_SHOP_ID);
					newShopTable.setTitle(selectEntity.getTitle()+"-"+maxNum);
					newShopTable.setStatus(0);
					newShopTable.setStopWatchTime(Long.valueOf(0));
					newShopTable.setRoomFeeStatus(Utils.ZERO);
					newShopTable.setOperateStatus(Utils.TWO);
					newShopTable.setFloor(selectEntity.getFloor());
					newShopTable.setTableNo(selectEntity.getTableNo());
					newShopTable.setJoinTableId(selectEntity.getId());
					newShopTable.setCreateTime(Long.toString(DateUtils.nowDateStamp()));
					newShopTable.setCategory(selectEntity.getCategory());
					newShopTable.setSeatNum(selectEntity.getSeatNum());
					GetSqlite.getShopTableService().insertBySelective(newShopTable);
					// A table that was not yet split becomes split (2) itself, with its own id as
					// join target, which is how later steps recognise the group's first table.
					if(Utils.ZERO.equals(selectEntity.getOperateStatus())) {
						ShopTableEntity updateTable = new ShopTableEntity();
						updateTable.setId(selectEntity.getId());
						updateTable.setJoinTableId(updateTable.getId());
						updateTable.setOperateStatus(Utils.TWO);
						GetSqlite.getShopTableService().updateByPrimaryKey(updateTable);
					}
					ScanCodeOrder.pcBreakUpTable(selectEntity.getId(),newShopTable.getTitle(),Integer.valueOf(0),newShopTable.getId());
					Common.addOperateLog(Integer.valueOf(9),"桌台-拆台",selectEntity.getId(),String.format(I18n.t("桌台%s：拆台"),selectEntity.getTitle()));
					TableInfoPanel.this.load(false);
				}else if(Utils.TWO.equals(selectEntity.getOperateStatus())) {
					// A split table can be removed only while idle. It is deleted first, so the
					// query then sees only the rest of its group. Because the first table is split
					// (2) with its own id as join target, a count of 1 means only that table
					// remains; it is reset to operateStatus 0 with joinTableId -999, and mainTable
					// 1 goes to ScanCodeOrder.
					if(Utils.ZERO.equals(selectEntity.getStatus())) {
						GetSqlite.getShopTableService().deleted(selectEntity.getId());
						/*查询该台是否是最后一个分台*/
						Map<String, Object> params = Utils.getMap("operateStatus",Utils.TWO);
						params.put("joinTableId", selectEntity.getJoinTableId());
						List<ShopTableEntity> untionTables= GetSqlite.getShopTableService().selectByParams(params);
						Integer mainTable=null;
						if(untionTables.size()==1) {
							ShopTableEntity updateTable = new ShopTableEntity();
							updateTable.setId(selectEntity.getJoinTableId());
							updateTable.setOperateStatus(0);
							updateTable.setJoinTableId(-999);
							GetSqlite.getShopTableService().updateByPrimaryKey(updateTable);
							mainTable=1;
						}
						ScanCodeOrder.pcBreakUpTable(selectEntity.getId(),selectEntity.getTitle(),Utils.ONE,mainTable);
						Common.addOperateLog(Integer.valueOf(9),"桌台-拆台",selectEntity.getId(),String.format(I18n.t("桌台%s：撤销拆台"),selectEntity.getTitle()));
						// The selected table was just deleted, so the selection is dropped before
						// reloading.
						selectTablePanel.selected=null;
						TableInfoPanel.this.load(true);
					}else {
						MessageDialog.show(I18n.t("无法拆台,请先保存桌台为空闲状态"));
					}
				}
				break;
			case  BTN_MERGE: //并台
				// For a merged table (1) that is its own join target, the group is read first.
				// updateJoinTableAndStatus is then called on this id, ScanCodeOrder gets mode ONE,
				// and the log lists the group read beforehand.
				if(Utils.ONE.equals(selectEntity.getOperateStatus())&&selectEntity.getId().equals(selectEntity.getJoinTableId())) {
					/*获取剩下的分台置空*/
					Map<String, Object> params = Utils.getMap("operateStatus",Utils.ONE);
					params.put("joinTableId", selectEntity.getJoinTableId());
					List<ShopTableEntity> unionTables= GetSqlite.getShopTableService().selectByParams(params);
					GetSqlite.getShopTableService().updateJoinTableAndStatus(selectEntity.getId(),3);
					JSONArray jsonArray= new JSONArray();
					jsonArray.add(selectEntity.getId());
					ScanCodeOrder.pcMergeTable(jsonArray,Utils.ONE);
					TableInfoPanel.this.load(false);
					StringJoiner join= new StringJoiner("-");
					for (ShopTableEntity unionTable: unionTables) {
						Integer id=unionTable.getId();
						String title=unionTable.getTitle();
						if(id.equals(selectEntity.getId())) {
							join.add("选中桌台"+title);
						}else if(id.equals(selectEntity.getJoinTableId())){
							join.add("主桌台"+title);
						}else {
							join.add("子桌台"+title);
						}
					}
					Common.addOperateLog(Integer.valueOf(9),"桌台-并台",selectEntity.getId(),String.format(I18n.t("%s：主解绑"),join.toString()));
				}else if(Utils.ONE.equals(selectEntity.getOperateStatus())) {
					/*撤销分台*/
					Map<String, Object> params = Utils.getMap("operateStatus",Utils.ONE);
					// For another merged member: with only two rows in the group, the call goes to
					// the join target; otherwise only this table is detached (operateStatus 0,
					// joinTableId -999). ScanCodeOrder gets mode TWO.
					params.put("joinTableId", selectEntity.getJoinTableId());
					List<ShopTableEntity> unionTables= GetSqlite.getShopTableService().selectByParams(params);
					if(unionTables.size()==2) {
						/*只剩一个*/
						GetSqlite.getShopTableService().updateJoinTableAndStatus(selectEntity.getJoinTableId(),3);
					}else {
						ShopTableEntity updated= new ShopTableEntity();
						updated.setId(selectEntity.getId());
						updated.setOperateStatus(0);
						updated.setJoinTableId(-999);
						GetSqlite.getShopTableService().updateByPrimaryKey(updated);
					}
					
					StringJoiner join= new StringJoiner("-");
					for (ShopTableEntity unionTable: unionTables) {
						Integer id=unionTable.getId();
						String title=unionTable.getTitle();
						if(id.equals(selectEntity.getId())) {
							join.add("选中桌台"+title);
						}else if(id.equals(selectEntity.getJoinTableId())){
							join.add("主桌台"+title);
						}else {
							join.add("子桌台"+title);
						}
					}
					JSONArray jsonArray= new JSONArray();
					jsonArray.add(selectEntity.getId());
					ScanCodeOrder.pcMergeTable(jsonArray,Utils.TWO);
					TableInfoPanel.this.load(false);
					Common.addOperateLog(Integer.valueOf(9),"桌台-并台",selectEntity.getId(),String.format(I18n.t("%s：子解绑"),join.toString()));
				}else if(Utils.ZERO.equals(selectEntity.getOperateStatus())) {
					// An unmerged dining table can pick several other dining, unmerged, unlocked
					// tables to merge with.
					if(Integer.valueOf(3).equals(selectEntity.getStatus())) {
						SelectTableDialog.loadDialog(new ASelectTable() {
							
							@Override
							public boolean confirm(List<Integer> val,Integer type) {
								JSONArray jsonArray= new JSONArray();
								if (!Utils.isEmpty(val)) {
									// This table becomes merged (1) with itself as join target.
									// The same object is then reused with only the id changed, so
									// each chosen table gets the same join target and status.
									// ScanCodeOrder receives this id first, then the chosen ids,
									// with mode ZERO.
									ShopTableEntity mainTable= new ShopTableEntity();
									mainTable.setId(selectEntity.getId());
									mainTable.setJoinTableId(selectEntity.getId());
									mainTable.setOperateStatus(Utils.ONE);
									GetSqlite.getShopTableService().updateByPrimaryKey(mainTable);
									jsonArray.add(selectEntity.getId());
									StringJoiner joiner= new StringJoiner("-");
									for (Integer tableId : val) {
										jsonArray.add(tableId);
										mainTable.setId(tableId);
										GetSqlite.getShopTableService().updateByPrimaryKey(mainTable);
										ShopTableEntity tableEntity= GetSqlite.getShopTableService().selectByPrimaryKey(tableId);
										String title=tableEntity.getTitle();
										joiner.add(title);
									}
									ScanCodeOrder.pcMergeTable(jsonArray,Utils.ZERO);
									TableInfoPanel.this.load(false);
									Common.addOperateLog(Integer.valueOf(9),"桌台-并台",selectEntity.getId(),String.format(I18n.t("桌台%s - %s：合并"),selectEntity.getTitle(),joiner.toString()));
									return true;
								}
								return false;
							}
							
							@Override
							public List<TableInfoDto> getPageData() {
								Map<String, Object> params = Utils.getMap("status", 3);
								params.put("notTableId", selectEntity.getId());
								params.put("operateStatus", Utils.ZERO);
								params.put("lockStatus", Utils.ZERO);
								return GetSqlite.getShopTableService().selectDtoByParam(params);
							}
							
							@Override
							public boolean getIsMultiple() {
								return true;
							}
						}, selectEntity.getTitle());
					}
				}
				break;
			case BTN_CLEAR: // 清台
				if (PermissionCheckDialog.loadDialog(UserThronesEntity::getIsCleanTable)) {
					// For a split (2) table that is not dining and not its own join target, the
					// selection is dropped before cleanTable.
					if(!Integer.valueOf(3).equals(selectEntity.getStatus())&&Utils.TWO.equals(selectEntity.getOperateStatus())) {
						if(!selectEntity.getId().equals(selectEntity.getJoinTableId())) {
							selectTablePanel.selected=null;
						}
					}
					TableOperateService.cleanTable(selectEntity,Boolean.FALSE);
				}
				break;
			case BTN_TURN_FOOD: // 转菜
				// Moving dishes requires a dining table with at least one item. FoodSelectDialog
				// gets the filter orderId, status 1 and notItemType 5, and its chosen items are
				// handed to the table dialog below.
				if (Integer.valueOf(3).equals(selectEntity.getStatus())) {
					//转菜
					//菜品多选框
					List<OrderItemEntity> orderItem = GetSqlite.getOrderItemService().selectByOrderId(selectEntity.getOrderId());
					if(Utils.isEmpty(orderItem)) {
						MessageDialog.show(I18n.t("该桌台未点餐不能转菜品"));
						return;
					}
					Map<String, Object> params = Utils.getMap("orderId", selectEntity.getOrderId());
					params.put("status", Utils.ONE);
					params.put("notItemType", 5);
					FoodSelectDialog.loadDialog(value->{
						SelectTableDialog.loadDialog(new ASelectTable() {
							@Override
							public boolean confirm(List<Integer> val,Integer type) {
								if (!Utils.isEmpty(val)) {
									try {
										//判断是否包含菜品价格，结账并转移
										for (OrderItemEntity orderItemEntity : value) {
											Integer itemType1 = orderItemEntity.getItemType();
											// Chosen items of type 7 or 8 become type 1 with a
											// "[结]" suffix before tableTurnFood moves them to the
											// first chosen table.
											if(Integer.valueOf(7).equals(itemType1)||Integer.valueOf(8).equals(itemType1)) {
												orderItemEntity.setItemType(1);
												orderItemEntity.setFoodName(orderItemEntity.getFoodName().concat("[结]"));
											}
										}
										TableOperateService.tableTurnFood(val.get(0), value, selectEntity, null, Session.getUserId(),Boolean.TRUE);
									} catch (Exception e) {
										// Any failure prints the trace, shows a message and
										// returns false.
										e.printStackTrace();
										MessageDialog.show(I18n.t("转菜失败"));
										return false;
									}
								} else {
									return false;
								}
								
								return true;
							}
							@Override
							public List<TableInfoDto> getPageData() {
								// Targets are all tables except this one; a merged (1) table also
								// excludes its group by join id.
								Map params = Utils.getMap("notTableId", selectEntity.getId());
								if(Utils.ONE.equals(selectEntity.getOperateStatus())) {
									params.put("noJoinTableId", selectEntity.getJoinTableId());
								}
								return GetSqlite.getShopTableService().selectDtoByParam(params);
							}
						}, selectEntity.getTitle());
					}, params);
					
				} else {
					MessageDialog.show(I18n.t("未开台不能转菜品"));
				}
				break;
			case BTN_COPY:
					// btnCopy doubles as a timer switch: roomFeeStatus 1 asks to pause and stores
					// 2, and roomFeeStatus 2 asks to start and stores 1. Only other values reach
					// the copy paths.
					Integer roomFeeStatus = selectEntity.getRoomFeeStatus();
					if(Utils.ONE.equals(roomFeeStatus)||Utils.TWO.equals(roomFeeStatus)) {
						String remark=I18n.t("启动");
						Integer status=Utils.ONE;
						if(Utils.ONE.equals(roomFeeStatus)) {						
							remark=I18n.t("暂停");
							status=Utils.TWO;
						}
						boolean show = ConfirmDialog.show(String.format(I18n.t("您确定%s【%s】计时吗？"),remark,selectEntity.getTitle()));
						if(show) {
							TableOperateService.updateRoomStatus(selectEntity.getId(),status);
							Common.addOperateLog(Integer.valueOf(9),String.format(I18n.t("桌台-%s"),remark),selectEntity.getId(),String.format(I18n.t("桌台%s：%s计时"),selectEntity.getTitle(),remark));
							MessageDialog.show(String.format(I18n.t("%s成功"),remark));
							TableInfoPanel.this.load(true);
						}
					}else if(Integer.valueOf(3).equals(selectEntity.getStatus()) && Utils.ONE.equals(selectEntity.getOperateStatus())) {
						MessageDialog.show(I18n.t("并台桌台不允许复制,如需复制请先解除并台关系"));
					}else if(selectEntity.getStatus().equals(3)&&(!selectEntity.getId().equals(selectEntity.getJoinTableId()))){
						SelectTableDialog.loadDialog(new ASelectTable() {
							@Override
							public boolean confirm(List<Integer> val,Integer type) {
								if (!Utils.isEmpty(val)) {
									TableOperateService.tableCopyOperate(val, null, selectEntity, Boolean.TRUE, Session.getUserId(),type);
									TableInfoPanel.this.load(true);
									return true;
								}
								return false;
							}
							@Override
							public List<TableInfoDto> getPageData() {
								Map<String, Object> params = Utils.getMap("status", 0);
								params.put("notTableId", selectEntity.getId());
								if(Utils.ONE.equals(selectEntity.getOperateStatus())) {
									params.put("operateStatus", Utils.ZERO);
								}
								return GetSqlite.getShopTableService().selectDtoByParam(params);
							}
							
							@Override
							public boolean getIsMultiple() {
								return Boolean.TRUE;
							}
							
						}, selectEntity.getTitle(),"复制后并台");
					}
					break;
			case BTN_READY_ORDER: // 预结
				if (Integer.valueOf(3).equals(selectEntity.getStatus())) {
						// Only a dining table's order is printed, with mode 1.
						OrderService.printOrder(selectEntity.getOrderId(), 1);
				} 
				break;
			case BTN_CHECKOUT: // 结账
				if (Integer.valueOf(3).equals(selectEntity.getStatus())){
					// Checkout needs a dining table whose items include none at status 0 and at
					// least one at status 1. Items with statuses 1, 1, 0 are refused; 1 and 9
					// pass.
					List<OrderItemEntity> orderItemList = GetSqlite.getOrderItemService().selectByOrderId(selectEntity.getOrderId());
					if(Utils.isEmpty(orderItemList)) {
						MessageDialog.show(I18n.t("该餐台未点餐，无菜品!"));
						return;
					}
					long count= orderItemList.stream().filter(i->Utils.ZERO.equals(i.getStatus())).count();
					//加入未下单时判断
					if(count>0){
						MessageDialog.show(I18n.t("桌台含有未下单的菜品!"));
						return;
					}
					count= orderItemList.stream().filter(i->Utils.ONE.equals(i.getStatus())).count();
					if (count<1) {
						MessageDialog.show(I18n.t("该餐台未点餐！"));
						return;
					}
					// 桌台结账是普通结账，窗口关上后还回快餐界面自己的反结账标记
					boolean snackAntiCheckout = FoodNewChoosePanel.isAntiCheckout;
					FoodNewChoosePanel.isAntiCheckout = false;
					Dimension screenSize = Common.getScreenSize();
					// Screens narrower than 1360 px get CheckoutDialog and wider ones
					// SettlementDialog, so 1280 picks the first and 1920 the second.
					if (screenSize.width < 1360) {
						CheckoutDialog.loadDialog(selectEntity.getOrderId());
					} else {
						SettlementDialog.loadDialog(selectEntity.getOrderId());
					}
					FoodNewChoosePanel.isAntiCheckout = snackAntiCheckout;
				}
				break;
			case "more":
			default:
				break;
			}
		}

	}
	
	/**
	 * The JDataTable's own scroll pane, placed in the right column instead of the table.
	 */
	private JScrollPane scrollPane;
	private JDataTable<OrderItemEntity> dataTable;
	private JLabel lblFoodAmount;
	private JLabel lblOrderCode;
	private JLabel lblOrderTime;
	private JLabel lblShouldAmount;
	private JLabel lblTableTitle;
	private JPanel orderInfoPanel;
	/**
	 * Grid of table buttons; it also holds the current selection read by every operation.
	 */
	private SelectTablePanel selectTablePanel;
	private JButtonPanel tablePositionButtonPanel;
	private JButtonPanel tableTypeButtonPanel;
	private JKeyboardTextField keyboardTextField;
	/**
	 * Text field inside keyboardTextField. It is reassigned whenever the status strip is rebuilt
	 * and read by tableFilter, resetSearch and load().
	 */
	private JTextField searchTxt;
	private JButton btnRefresh;
	private JButton btnOpen;
	private JButton btnTableOrder;
	private JButton btnChange;

	private JButton btnMerge;
	private JButton btnSplit;
	private JButton btnClear;
	private JButton btnReadyOrder;
	private JButton btnCheckout;
	private JButton btnLock;
	private JButton btnTurnFood;
	/**
	 * Copy button whose text also shows the timer start or stop action.
	 */
	private JButton btnCopy;
}
