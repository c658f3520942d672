/*
 * Runs a screen for building, saving, reviewing and printing a stock count sheet whose rows
 * compare counted quantities against a chosen backup snapshot. load() fetches the goods stock list
 * and indexes it by id and by barcode. It also works out a suggested quantity per goods from
 * recent sales, then either fetches an existing sheet by id or starts an empty one. Goods reach
 * the sheet from the goods picker, the scan dialog or the suggestions, always through
 * conveToDeleteDto and then addApplicationDetail, which merges rows by goods id and redraws the
 * table. A backup picked in SelectApplicationDialog is stored in stockBackups, and each redraw
 * fills backup count, difference, cost price and difference amount from it. Save and review share
 * one path that checks the rows, stamps shop, employee and time fields and sends the sheet to
 * StockInventorySynchronized.addStockInventory.
 */
package com.nortania.base.panel;

import com.nortania.acumen.changedata.StockInventorySynchronized;
import com.nortania.acumen.changedata.StockSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.GoodsDataImportDialog;
import com.nortania.acumen.dialog.GoodsScanDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.SelectGoodsDialog;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.FoodSalesVolumeDto;
import com.nortania.acumen.dto.GoodsStockDto;
import com.nortania.acumen.dto.StockBackupsDetailDto;
import com.nortania.acumen.dto.StockBackupsDto;
import com.nortania.acumen.dto.StockInventoryDetailDto;
import com.nortania.acumen.dto.StockInventoryDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.print.PrintInvoice;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JButton;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JCopyLabel;
import com.nortania.swing.JOption;
import com.nortania.swing.JPageTable;
import com.nortania.swing.event.DoubleMouseListener;
import com.nortania.swing.event.PressedMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Reached through instance(), which keeps one shared panel. The fields below are shared state read
 * and written by the inner table, button listener and dialog classes, so they must be set by
 * load() before any button is used.
 */
public class StockInventoryDetailPanel extends JPanel {
	/**
	 * 界面组件名称
	 */
	public static final String COMPONENT_NAME = "StockInventoryDetailPanel";
	/**
	 * 当前对象
	 */
	private static StockInventoryDetailPanel stockInventoryDetailPanel;

	/**
	 * 盘点单详细
	 */
	private StockInventoryDto stockInventory;
	/**
	 * 商品数据KEY 商品id
	 */
	private Map<Long, GoodsStockDto> goodsIdMap;
	/**
	 * 商品数据KEY 商品条码
	 */
	private Map<String, GoodsStockDto> goodsDataKey;
	/**
	 * Suggested-quantity data keyed by goods id, built in load(); only the "replenishment" action
	 * reads it.
	 */
	private Map<Long, SalesVolume> goodsSalesData;

	/**
	 * Both employee combos hold a "please choose" option at index 0 followed by the users of the
	 * current shop; index 0 means nothing was picked.
	 */
	private JComboBox cmbHandleEmployee;
	private JComboBox cmbWarehouseKeeper;
	private JPanel contentPanel;
	private JPanel operateButtonPanel;
	/**
	 * Row i of this table always stands for element i of stockInventory's detail list; the model
	 * listener and the delete editor both rely on that index match.
	 */
	private OperateTable tbGoodsItems;
	private JLabel jLabel1;
	private JLabel jLabel4;
	private JLabel jLabel9;
	private JScrollPane jScrollPane1;
	private JSeparator jSeparator1;
	private JCopyLabel lblPurchaseEmployee;
	private JCopyLabel lblReviewEmployee;
	private JCopyLabel lblReviewTime;
	private JLabel lblTotalInfo;
	private JCopyLabel lblWaterCode;
	/**
	 * These three input fields are reset by clearGoodsCache; the price field and its label are
	 * kept hidden.
	 */
	private JTextField txtBarcode;
	private JTextField txtPrice;
	private JTextField txtQuantity;
	/**
	 * 备份单详情
	 */
	private StockBackupsDto stockBackups;
	/**
	 * Opens the backup selection dialog; the chosen backup drives the backup and difference
	 * columns.
	 */
	private JButton stockBackupBtn;

	/**
	 * 当前缓存商品
	 */
	private static GoodsStockDto goodsCache;

	/**
	 * Until load() runs, stockInventory is null, so load() must be called before the buttons or
	 * the table model listener are used.
	 */
	public StockInventoryDetailPanel() {
		setName(COMPONENT_NAME);
		setLayout(new java.awt.BorderLayout());
		initComponents();
	}

	/**
	 * Creates the panel on the first call and returns that same panel on every later call; there
	 * is no locking, so calls are expected to come from one thread.
	 */
	public static StockInventoryDetailPanel instance() {
		if (null == stockInventoryDetailPanel) {
			stockInventoryDetailPanel = new StockInventoryDetailPanel();
		}
		return stockInventoryDetailPanel;
	}

	/**
	 * Builds the button bar, header labels, employee combos, goods table and input row, and lays
	 * them out with a GroupLayout.
	 */
	private void initComponents() {
		contentPanel = new JPanel();
		operateButtonPanel = new JPanel();
		JLabel jLabel3 = new JLabel();
		JLabel jLabel6 = new JLabel();
		jScrollPane1 = new JScrollPane();
		tbGoodsItems = new OperateTable();
		JLabel jLabel8 = new JLabel();
		JLabel jLabel10 = new JLabel();
		lblWaterCode = new JCopyLabel();
		lblReviewTime = new JCopyLabel();
		lblReviewEmployee = new JCopyLabel();
		lblPurchaseEmployee = new JCopyLabel();
		JLabel jLabel5 = new JLabel();
		cmbHandleEmployee = new JComboBox<>();
		JLabel jLabel7 = new JLabel();
		cmbWarehouseKeeper = new JComboBox<>();
		jLabel1 = new JLabel();
		txtBarcode = new JTextField();
		jLabel4 = new JLabel();
		txtQuantity = new JTextField();
		jLabel9 = new JLabel();
		jSeparator1 = new JSeparator();
		txtPrice = new JTextField();
		lblTotalInfo = new JLabel();
		stockBackupBtn = new JButton();

		stockBackupBtn.setText(I18n.t("选择备份单"));
		stockBackupBtn.setForeground(Color.WHITE);
		stockBackupBtn.setBackground(App.Swing.COMMON_ORANGE);
		operateButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));
		// Each row gives the button text and the name that OperateActionListener switches on.
		// Order matters because setStockInventoryInfo enables components 1 to 4 by position. With
		// this order those are commodity, save, review and scan, while "new" at 0 and "print" at 5
		// stay enabled.
		String[][] operateProp = { { I18n.t("新单"), "newOrder", "" }, { I18n.t("商品"), "commodity", "" },
				{ I18n.t("保存"), "savePurchase", "" }, { I18n.t("审核"), "review", "" }, { I18n.t("扫描"), "scanGoods", "" },
				{ I18n.t("打印"), "printOrder", "" } };
		ActionListener operateListener = new OperateActionListener();
		int propIndex = 0;
		for (String[] btnVal : operateProp) {
			// Reset per button so index 0 is read as the text and index 1 as the component name.
			propIndex = 0;
			JButton btn = new JButton();
			btn.setText(btnVal[propIndex++]);
			btn.setName(btnVal[propIndex++]);
			btn.setBorder(App.Swing.BUTTON_BORDER);
			btn.setBackground(Color.WHITE);
			btn.setPreferredSize(new Dimension(80, 35));
			btn.addActionListener(operateListener);
			operateButtonPanel.add(btn);
		}
		jLabel3.setText(I18n.t("盘点单号："));
		jLabel6.setText(I18n.t("审核时间："));
		jScrollPane1.setViewportView(tbGoodsItems);
		jScrollPane1.setBorder(App.Swing.BUTTON_BORDER);
		jLabel8.setText(I18n.t("审核："));
		jLabel10.setText(I18n.t("制单："));
		jLabel5.setText(I18n.t("经手人："));
		jLabel7.setText(I18n.t("仓管："));
		// One shared option array: a placeholder whose value is Utils.ZERO, then one option per
		// user whose shop id equals the session shop id, showing the nickname with the user id as
		// value.
		JOption[] options = Stream
				.concat(Stream.of(new JOption(I18n.t("请选择"), Utils.ZERO)),
						GetSqlite.getUserService()
								.selectAll().stream().filter(s -> Session.getShopId().equals(s.getShopid()))
								.map(s -> new JOption(s.getNickname(), s.getId())))
				.toArray(JOption[]::new);
		// Both combos get the same options, so index 0 is the placeholder in each.
		Stream.of(new JComboBox[] { cmbHandleEmployee, cmbWarehouseKeeper }).forEach(c -> {
			c.setModel(options);
		});

		Stream.of(new JCopyLabel[] { lblPurchaseEmployee, lblReviewEmployee, lblReviewTime, lblWaterCode }).forEach(c -> {
			c.setBorder(App.Swing.BOMMON_BORDER);
			c.setHorizontalAlignment(SwingConstants.CENTER);
		});
		jLabel1.setText(I18n.t("商品条码/编号/简码:"));
		jLabel4.setText(I18n.t("数量:"));
		jLabel9.setText(I18n.t("单价:"));
		// Price entry stays hidden; cost prices come from the goods data in conveToDeleteDto or
		// from the backup detail in rerender.
		jLabel9.setVisible(false);
		txtPrice.setVisible(false);
		lblTotalInfo.setFont(FontConfig.yaheiFont_14);

		// Vertical order is: button bar, sheet number with backup button and review time, goods
		// table, barcode and quantity inputs with the total label on the right, separator, then
		// reviewer, creator and the two employee combos.
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(operateButtonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE)
				.addGroup(contentPanelLayout.createSequentialGroup().addContainerGap().addGroup(contentPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(jSeparator1).addGroup(contentPanelLayout.createSequentialGroup()
								.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(jScrollPane1)
										.addGroup(contentPanelLayout.createSequentialGroup()
												.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
														.addGroup(contentPanelLayout.createSequentialGroup()
																.addComponent(jLabel3).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
																.addComponent(lblWaterCode, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
																.addGap(18, 18, 18).addGap(7, 7, 7).addComponent(stockBackupBtn).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jLabel6)
																.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(
																		lblReviewTime,
																		GroupLayout.PREFERRED_SIZE, 160,
																		GroupLayout.PREFERRED_SIZE))
														.addGroup(contentPanelLayout.createSequentialGroup()
																.addComponent(jLabel8)
																.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
																.addComponent(
																		lblReviewEmployee,
																		GroupLayout.PREFERRED_SIZE, 100,
																		GroupLayout.PREFERRED_SIZE)
																.addGap(18, 18, 18).addComponent(jLabel10)
																.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
																.addComponent(
																		lblPurchaseEmployee,
																		GroupLayout.PREFERRED_SIZE, 100,
																		GroupLayout.PREFERRED_SIZE)
																.addGap(18, 18, 18).addComponent(jLabel5)
																.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
																.addComponent(
																		cmbHandleEmployee,
																		GroupLayout.PREFERRED_SIZE, 100,
																		GroupLayout.PREFERRED_SIZE)
																.addGap(18, 18, 18).addComponent(jLabel7)
																.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
																.addComponent(
																		cmbWarehouseKeeper,
																		GroupLayout.PREFERRED_SIZE,
																		100,
																		GroupLayout.PREFERRED_SIZE))
														.addGroup(contentPanelLayout.createSequentialGroup()
																.addComponent(jLabel1)
																.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
																.addComponent(txtBarcode, GroupLayout.PREFERRED_SIZE,
																		180, GroupLayout.PREFERRED_SIZE)
																.addGap(18, 18, 18).addComponent(jLabel4)
																.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
																.addComponent(txtQuantity,
																		GroupLayout.PREFERRED_SIZE, 60,
																		GroupLayout.PREFERRED_SIZE)
																.addGap(18, 18, 18).addComponent(jLabel9)
																.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
																.addComponent(txtPrice, GroupLayout.PREFERRED_SIZE,
																		120, GroupLayout.PREFERRED_SIZE)))
												.addGap(0, 0, Short.MAX_VALUE))
										.addGroup(GroupLayout.Alignment.TRAILING,
												contentPanelLayout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE)
														.addComponent(lblTotalInfo, GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
								.addContainerGap()))));
		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup()
						.addComponent(operateButtonPanel, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
								.addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(lblWaterCode).addComponent(lblReviewTime).addComponent(stockBackupBtn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 346, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(
								contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 30,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(txtBarcode, GroupLayout.PREFERRED_SIZE, 30,
												GroupLayout.PREFERRED_SIZE)
										.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
												.addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(txtQuantity, GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(txtPrice, GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE))

										.addComponent(lblTotalInfo, GroupLayout.PREFERRED_SIZE,
												30, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE,
								2, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
								.addComponent(jLabel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(jLabel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(lblReviewEmployee, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
								.addComponent(lblPurchaseEmployee).addComponent(jLabel5, GroupLayout.DEFAULT_SIZE,
										GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(cmbHandleEmployee).addComponent(jLabel7, GroupLayout.DEFAULT_SIZE,
										GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(cmbWarehouseKeeper))
						.addContainerGap()));

		// Puts a back navigation bar above the content, passing it the "StockPanel" name and the
		// translated title.
		add(BackNavigationBarPanel.load("StockPanel", I18n.t("新增盘点单")), BorderLayout.NORTH);
		add(contentPanel, BorderLayout.CENTER);

		// The dialog's confirm handler only stores the chosen backup in stockBackups and closes.
		// The table is not redrawn here, so the backup columns fill on the next rerender, such as
		// after goods are added.
		stockBackupBtn.addActionListener(e -> {
			new SelectApplicationDialog();
		});
	}

	/**
	 * Starts a blank, unsaved sheet.
	 */
	public void load() {
		load(null);
	}

	/**
	 * Reloads all goods data and sales suggestions, then shows either the sheet with this id or a
	 * new empty sheet when id is null.
	 */
	public void load(Long id) {
		txtQuantity.setText(Utils.ONE.toString());
		// Clearing the backup means the "commodity" action refuses to add goods until a backup is
		// chosen again for this sheet.
		stockBackups = null;
		List<GoodsStockDto> goodsStockList = StockSynchronized.findGoodsStockList();
		// When two stock entries share an id, the later one wins.
		goodsIdMap = goodsStockList.stream()
				.collect(Collectors.toMap(GoodsStockDto::getId, e -> e, (goodsStockDto, goodsStockDto2) -> goodsStockDto2));
		// Same lookup keyed by barcode, used by the scan dialog; a later entry with the same
		// barcode replaces an earlier one.
		goodsDataKey = goodsStockList.stream().collect(Collectors.toMap(GoodsStockDto::getBarcode, e -> e,
				(goodsStockDto, goodsStockDto2) -> goodsStockDto2));
		// Run on day D, yesterday is D-1, and after the further six-day step upWeek is D-7, the
		// same weekday one week earlier.
		Calendar now = Calendar.getInstance();
		now.add(Calendar.DATE, -1);
		String yesterday = DateUtils.dateToDateStr(now.getTime(), "yyyy-MM-dd");
		now.add(Calendar.DATE, -6);
		String upWeek = DateUtils.dateToDateStr(now.getTime(), "yyyy-MM-dd");
		// Fetches per-goods daily sales for every goods id currently in stock data.
		List<FoodSalesVolumeDto> foodSalesVolume = StockSynchronized.findFoodSalesVolume(goodsIdMap.keySet());
		// For each goods, records yesterday's and D-7 sales, defaulting to zero when absent. It
		// removes yesterday from the sales map and divides the sum of the remaining days by 4,
		// rounding half up to a whole number. Positive remaining stock is then subtracted.
		// Example: remaining days 10, 7 and 5 sum to 22, and 22 / 4.0 = 5.5 rounds to 6. With
		// stock 2 the suggestion is 4; with stock -3 it stays 6.
		goodsSalesData = foodSalesVolume.stream().collect(Collectors.toMap(f -> f.getFoodId().longValue(), e -> {
			SalesVolume sales = new SalesVolume();
			sales.setFoodId(e.getFoodId().longValue());
			sales.setYesterdaySalesCount(e.getSalesData().getOrDefault(yesterday, BigDecimal.ZERO));
			sales.setWeekSameDaySalesCount(e.getSalesData().getOrDefault(upWeek, BigDecimal.ZERO));
			// This removes the entry from the DTO's own sales map, so later readers of that map no
			// longer see yesterday.
			e.getSalesData().remove(yesterday);
			BigDecimal remainCount = goodsIdMap.get(sales.getFoodId()).getRemainCount();
			// Dividing by 4 always gives a terminating decimal, so this BigDecimal divide without
			// a scale cannot throw for non-terminating results.
			BigDecimal proposalQuantity = Utils.bigSum(e.getSalesData().values()).divide(BigDecimal.valueOf(4.0))
					.setScale(0, RoundingMode.HALF_UP)
					.subtract(Utils.greaterZero(remainCount) ? remainCount : BigDecimal.ZERO);
			sales.setProposalQuantity(proposalQuantity);
			return sales;
		}, (first, second) -> first));
		if (null != id) {
			stockInventory = StockInventorySynchronized.findStockInventory(id);
		} else {
			// A new sheet has no id, which the save path uses to stamp creator data, and an empty
			// detail list so rows can be added.
			stockInventory = new StockInventoryDto();
			stockInventory.setStockInventoryDetails(new ArrayList<>());
		}
		// Order matters: stockInventory must be set before rerender reads its details and before
		// setStockInventoryInfo reads its status.
		clearGoodsCache();
		tbGoodsItems.rerender();
		setStockInventoryInfo();
	}

	/**
	 * 盘点单商品表格
	 */
	class OperateTable extends JTable {
		/**
		 * Columns are 0 delete icon, 1 row number, 2 barcode, 3 name, 4 unit, 5 backup count, 6
		 * difference count, 7 counted quantity, 8 cost price and 9 difference amount; rerender
		 * replaces all rows at once through setDataVector.
		 */
		DefaultTableModel tableModel;

		/**
		 * 主表头
		 */
		String[] COLUMN_NAMES = new String[] { I18n.t("商品管理"), I18n.t("序号"), I18n.t("商品条码"), I18n.t("商品名称"),
				I18n.t("单位"), I18n.t("备份数量"), I18n.t("盈亏数量"), I18n.t("盘点数量"), I18n.t("成本单价"), I18n.t("盈亏金额"), };

		public OperateTable() {
			setColumnSelectionAllowed(true);
			setRowHeight(40);
			setShowVerticalLines(false);
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);// 设置表格单选

			getTableHeader().setResizingAllowed(false);
			getTableHeader().setReorderingAllowed(false);
			getTableHeader().setDefaultRenderer(new HeaderTableCellRenderer());
			new HeaderTableCellRenderer();
			setGridColor(App.Swing.BORDER_COLOR);
			// Starts with no rows; rows come only from rerender.
			tableModel = new DefaultTableModel(COLUMN_NAMES, 0) {
				Class[] types = new Class[] { String.class, String.class, String.class, String.class, String.class,
						Double.class, Double.class, Double.class, Double.class, Double.class, };
				// Only column 0, the delete icon, and column 7, the counted quantity, accept
				// editing.
				boolean[] canEdit = new boolean[] { true, false, false, false, false, false, false, true, false,
						false, };

				@Override
				public Class getColumnClass(int columnIndex) {
					return types[columnIndex];
				}

				@Override
				public boolean isCellEditable(int rowIndex, int columnIndex) {
					return canEdit[columnIndex];
				}
			};
			setModel(tableModel);
			TableModelRenderer tableModelRenderer = new TableModelRenderer();
			tableModelRenderer.setHorizontalAlignment(SwingConstants.CENTER);
			// The same centred renderer serves the Object and Double columns, so numeric columns
			// also get the delete icon and row number handling by column index.
			setDefaultRenderer(Object.class, tableModelRenderer);
			setDefaultRenderer(Double.class, tableModelRenderer);
			// Reacts only to an edit of column 7. A structure change from setDataVector reports
			// row -1 and is skipped by the first check. The new value becomes the row's count, the
			// difference becomes count minus backup count and the amount becomes cost times
			// difference, with nulls taken as zero. Example: count 12, backup 10, cost 3.5 gives
			// difference 2 and amount 7.0.
			getModel().addTableModelListener(e -> {
				// 编辑数量状态，列改变时，自动跳转下一单元格
				if (e.getFirstRow() > -1 && e.getColumn() > -1 && e.getColumn() == 7) {
					Object val = getValueAt(e.getFirstRow(), e.getColumn());
					StockInventoryDetailDto detail = stockInventory.getStockInventoryDetails()
							.get(e.getFirstRow());
					// 如果为盘点数量单元格
					if (e.getColumn() == 7) {
						// An empty cell clears the count instead of parsing.
						detail.setCount(null == val ? null : Utils.parseBigDecimal(val.toString()));
						// Deferred so editing moves to the next cell only after the current model
						// event finishes.
						SwingUtilities.invokeLater(() -> editCellAt(e.getFirstRow(), e.getColumn() + 1));
					}

					detail.setDifferenceCount(Utils.ifNull(detail.getCount(), BigDecimal.ZERO)
							.subtract(Utils.ifNull(detail.getBackupsCount(), BigDecimal.ZERO)));
					detail.setDifferenceAmount(Utils.ifNull(detail.getCostPrice(), BigDecimal.ZERO)
							.multiply(Utils.ifNull(detail.getDifferenceCount(), BigDecimal.ZERO)));
					// Written later, not inside this notification, to avoid nested model events;
					// these writes hit columns 6 and 9, so the column 7 check keeps them from
					// looping back here.
					SwingUtilities.invokeLater(() -> {
						setValueAt(detail.getDifferenceCount(), e.getFirstRow(), 6);
						setValueAt(detail.getDifferenceAmount(), e.getFirstRow(), 9);
					});
				}
			});

			setCellEditor(new TableCellEditor() {
				@Override
				public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
						int column) {
					return null;
				}

				@Override
				public Object getCellEditorValue() {
					return null;
				}

				@Override
				public boolean isCellEditable(EventObject anEvent) {
					return false;
				}

				@Override
				public boolean shouldSelectCell(EventObject anEvent) {
					return false;
				}

				@Override
				public boolean stopCellEditing() {
					return false;
				}

				@Override
				public void cancelCellEditing() {
				}

				@Override
				public void addCellEditorListener(CellEditorListener l) {
				}

				@Override
				public void removeCellEditorListener(CellEditorListener l) {
				}
			});
		}

		/**
		 * Header cells show each column name passed through I18n.t, centred in gray with vertical
		 * padding.
		 */
		class HeaderTableCellRenderer extends JLabel implements TableCellRenderer {

			public HeaderTableCellRenderer() {
				setHorizontalAlignment(SwingConstants.CENTER);
				setForeground(Color.gray);
				setBorder(BorderFactory.createEmptyBorder(9, 0, 9, 0));
			}

			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {
				setText(I18n.t(Utils.toString(value)));
				return this;
			}
		}

		/**
		 * Column 0 returns one shared delete-icon label for every row. Column 1 shows the 1-based
		 * view row, so row 0 shows "1", because the model holds null in both columns.
		 */
		class TableModelRenderer extends DefaultTableCellRenderer {

			JLabel lblRemoveRow = new JLabel();

			public TableModelRenderer() {
				lblRemoveRow.setIcon(Utils.getImageIcon("/images/".concat("row_del.png")));
				lblRemoveRow.setHorizontalAlignment(SwingConstants.CENTER);
			}

			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {
				JLabel lbl = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
						column);
				switch (column) {
				case 0: // 删除
					return lblRemoveRow;
				case 1:
					lbl.setText(String.valueOf(row + 1));
					break;
				default:
					break;
				}
				return lbl;
			}
		}

		/**
		 * Editor for column 0: pressing the icon removes that row's detail from the sheet and
		 * redraws the table.
		 */
		class OperateCallEditor extends DefaultCellEditor {
			JLabel lblRemoveRow = new JLabel();

			public OperateCallEditor() {
				super(new JTextField());
				lblRemoveRow.setIcon(Utils.getImageIcon("/images/".concat("row_del.png")));
				lblRemoveRow.setHorizontalAlignment(SwingConstants.CENTER);
				lblRemoveRow.addMouseListener(new PressedMouseListener() {
					@Override
					public void mousePressed(MouseEvent e) {
						// The label's name holds the row index set in getTableCellEditorComponent;
						// with no sorter set here, that index is also the detail list index.
						int index = Integer.parseInt(e.getComponent().getName());
						stockInventory.getStockInventoryDetails().remove(index);
						rerender();
					}
				});
			}

			@Override
			public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
					int column) {
				// The row is stored on the shared label just before it is shown, so the mouse
				// handler removes the row currently being edited.
				lblRemoveRow.setName(String.valueOf(row));
				return lblRemoveRow;
			}

		}

		/**
		 * Rebuilds every table row from the sheet's detail list, first refreshing backup-based
		 * values when a backup is chosen.
		 */
		public void rerender() {
			int length = stockInventory.getStockInventoryDetails().size();
			Object[][] data = new Object[length][];
			for (int i = 0; i < length; i++) {
				StockInventoryDetailDto e = stockInventory.getStockInventoryDetails().get(i);
				// 查找对应的备份明细
				StockBackupsDetailDto stockBackupsDetail = null;
				if (null != stockBackups) {
					List<StockBackupsDetailDto> stockBackupsDetails = stockBackups.getStockBackupsDetails();
					// The loop does not stop at a match, so if the backup lists the same goods id
					// twice the last entry is used.
					for (StockBackupsDetailDto backupDetail : stockBackupsDetails) {
						// 根据商品id进行匹配
						if (backupDetail.getGoodsId().equals(e.getGoodsId())) {
							stockBackupsDetail = backupDetail;
						}
					}
				}

				// Rows with no matching backup detail keep whatever backup, difference and price
				// values they already had.
				if (null != stockBackupsDetail) {
					// A matched row with no count is set to zero so the difference can be
					// computed; this count then shows in the table and passes the save check.
					if (null == e.getCount()) {
						e.setCount(BigDecimal.ZERO);
					}

					e.setBackupsCount(stockBackupsDetail.getCount());
					// Example: count 8, backup count 10 and cost 2 give difference -2 and amount
					// -4; the backup's cost price overwrites the goods cost price.
					e.setDifferenceCount(e.getCount().subtract(stockBackupsDetail.getCount()));
					e.setCostPrice(stockBackupsDetail.getCostPrice());
					e.setDifferenceAmount(e.getDifferenceCount().multiply(stockBackupsDetail.getCostPrice()));
				}

				// Columns 0 and 1 stay null because the renderer draws the delete icon and row
				// number; numbers are stored as text.
				data[i] = new Object[] { null,
						null,
						e.getBarcode(),
						e.getGoodsName(),
						e.getUnit(),
						Utils.toString(e.getBackupsCount()),
						Utils.toString(e.getDifferenceCount()),
						Utils.toString(e.getCount()),
						Utils.toString(e.getCostPrice()),
						Utils.toString(e.getDifferenceAmount()),
				};
			}
			// setDataVector recreates the columns, so the delete editor and widths must be set
			// again after each call.
			tableModel.setDataVector(data, COLUMN_NAMES);
			getColumnModel().getColumn(0).setCellEditor(new OperateCallEditor());
			getColumnModel().getColumn(0).setPreferredWidth(60);
			getColumnModel().getColumn(1).setPreferredWidth(30);
		}
	}

	/**
	 * 动态绑定操作按钮点击事件
	 */
	class OperateActionListener implements ActionListener {

		/**
		 * Switches on the clicked component's name, as set from operateProp in initComponents.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			String componentName = ((JComponent) e.getSource()).getName();
			switch (componentName) {
			case "newOrder": // 新单
				// Reloads as a new sheet, dropping unsaved rows and the chosen backup.
				load();
				break;
			case "commodity": // 商品
				// Adding goods from the picker requires a backup first; scanning does not have
				// this check.
				if(null == stockBackups) {
					MessageDialog.show(String.format(I18n.t("请先选择备份单!")));
					return;
				}
				Collection<FoodEntity> selectFood = SelectGoodsDialog.loadDialog();
				if (Utils.isNotEmpty(selectFood)) {
					// Each picked goods is looked up in goodsIdMap by id and merged into the
					// sheet.
					selectFood.stream().map(food -> conveToDeleteDto(food)).forEach(detail -> addApplicationDetail(detail));
				}
				break;
			case "review": // 审核
				// After confirmation there is no break, so control falls into the save case below
				// with componentName still "review", which sets status to one.
				if (!ConfirmDialog.show(I18n.t("你确定要审核该笔盘点单"))) {
					return;
				}
			case "savePurchase": // 保存
				// Status zero marks a saved sheet and one a reviewed sheet; setStockInventoryInfo
				// locks editing once the status is not zero.
				stockInventory.setStatus("savePurchase".equals(componentName) ? Utils.ZERO : Utils.ONE);
				stockInventory.setShopId(Session.getShopId().longValue());
				stockInventory.setShopName(Session.getShopInfo().getShopName());
				stockInventory.setMerchantId(Session.getMerchantId().longValue());
				// 过滤
				List<StockInventoryDetailDto> filterDetails = stockInventory.getStockInventoryDetails().stream()
						.filter(s -> s.getGoodsId() != null).collect(Collectors.toList());
				if (Utils.isEmpty(filterDetails)) {
					MessageDialog.show(I18n.t("至少存在一个商品!"));
					return;
				}
				for (int i = 0; i < filterDetails.size(); i++) {
					StockInventoryDetailDto detail = filterDetails.get(i);
					if (null == detail.getCount()) {
						// Row numbers count from 1 over the kept rows, so if a row was dropped
						// above the numbers can differ from the table's.
						MessageDialog.show(String.format(I18n.t("第【%d】行,【%s】数量不能为空!"),
								i + 1, detail.getGoodsName()));
						return;
					}
					if (null == detail.getCostPrice()) {
						MessageDialog.show(String.format(I18n.t("第【%d】行,【%s】价格不能为空!"),
								i + 1, detail.getGoodsName()));
						return;
					}
				}

				// The handle employee is only written when a real user is picked; leaving the
				// placeholder keeps whatever the sheet already had.
				if(cmbHandleEmployee.getSelectedIndex() > 0) {
					stockInventory.setHandleEmployeeId(cmbHandleEmployee.getSelectedItem().getIntValue().longValue());
					stockInventory.setHandleEmployeeName(cmbHandleEmployee.getSelectedItem().getText());
				}

				if (null != stockBackups) {
					stockInventory.setUnionBackupsId(stockBackups.getId());
				}

				// A review stamps the current user and time as reviewer.
				if (Utils.ONE.equals(stockInventory.getStatus())) {
					stockInventory.setReviewEmployeeId(Session.getUserId().longValue());
					stockInventory.setReviewEmployeeName(Session.getUserName());
					stockInventory.setReviewTime(DateUtils.nowDateTime());
				}
				// Creator fields are stamped only for a sheet that has never been saved.
				if (stockInventory.getId() == null) {
					stockInventory.setCreateEmployeeId(Session.getUserId().longValue());
					stockInventory.setCreateEmployeeName(Session.getUserName());
					stockInventory.setCreateTime(DateUtils.nowDateTime());
				}
				// The filtered list replaces the sheet's details before sending, so dropped rows
				// are gone even if the save does not succeed.
				stockInventory.setStockInventoryDetails(filterDetails);
				BaseDto result = StockInventorySynchronized.addStockInventory(stockInventory);
				if (result.isSuccess()) {
					// 保存成功/审核成功
					stockInventory = result.getObject(StockInventoryDto.class);
					MessageDialog.show(new String[] { I18n.t("保存成功!"), I18n.t("审核成功") }[(stockInventory.getStatus())]);
					// 刷新单据信息
					setStockInventoryInfo();
				}
				break;
			case "importGoods": // 导入商品
				GoodsDataImportDialog.loadDialog();
				break;
			case "scanGoods": // 扫描
				GoodsScanDialog.loadDialog(content -> {
					// The callback's text is looked up as a barcode in goodsDataKey, and its value
					// becomes the counted quantity before the row is merged.
					StockInventoryDetailDto detail = conveToDeleteDto(goodsDataKey.get(content.getText()));
					detail.setCount(content.getValue());
					addApplicationDetail(detail);
				}, goodsDataKey.keySet());
				break;
			case "printOrder": // 打印单据
				// Printing needs a saved sheet; the same row checks as in saving follow, and the
				// fields are filled in on the in-memory sheet without sending it.
				if (stockInventory.getId() == null) {
					MessageDialog.show(I18n.t("请先保存单据再进行打印"));
					return;
				}
				List<StockInventoryDetailDto> stockInventoryDetailDtos = stockInventory.getStockInventoryDetails().stream()
						.filter(s -> s.getGoodsId() != null).collect(Collectors.toList());
				if (Utils.isEmpty(stockInventoryDetailDtos)) {
					MessageDialog.show(I18n.t("至少存在一个商品!"));
					return;
				}
				for (int i = 0; i < stockInventoryDetailDtos.size(); i++) {
					StockInventoryDetailDto detail = stockInventoryDetailDtos.get(i);
					if (null == detail.getCount()) {
						MessageDialog.show(String.format(I18n.t("第【%d】行,【%s】数量不能为空!"),
								i + 1, detail.getGoodsName()));
						return;
					}
					if (null == detail.getCostPrice()) {
						MessageDialog.show(String.format(I18n.t("第【%d】行,【%s】价格不能为空!"),
								i + 1, detail.getGoodsName()));
						return;
					}
				}
				if(cmbHandleEmployee.getSelectedIndex() > 0) {
					stockInventory.setHandleEmployeeId(cmbHandleEmployee.getSelectedItem().getIntValue().longValue());
					stockInventory.setHandleEmployeeName(cmbHandleEmployee.getSelectedItem().getText());
				}
				if (null != stockBackups) {
					stockInventory.setUnionBackupsId(stockBackups.getId());
				}

				// A reviewed sheet gets reviewer data only when it has no review time yet, so an
				// existing review stamp is kept.
				if (Utils.ONE.equals(stockInventory.getStatus()) && null == stockInventory.getReviewTime()) {
					stockInventory.setReviewEmployeeId(Session.getUserId().longValue());
					stockInventory.setReviewEmployeeName(Session.getUserName());
					stockInventory.setReviewTime(DateUtils.nowDateTime());
				}
				if (stockInventory.getId() == null) {
					stockInventory.setCreateEmployeeId(Session.getUserId().longValue());
					stockInventory.setCreateEmployeeName(Session.getUserName());
					stockInventory.setCreateTime(DateUtils.nowDateTime());
				}
				stockInventory.setStockInventoryDetails(stockInventoryDetailDtos);
				PrintInvoice.printStockInventory(I18n.t("盘点单"), stockInventory);
				break;
			case "replenishment": // 一键补货
				// Only goods with a positive suggested quantity are offered; the rows are rebuilt
				// from scratch after confirmation.
				List<SalesVolume> proposalGoods = goodsSalesData.values().stream()
						.filter(s -> Utils.greaterZero(s.getProposalQuantity())).collect(Collectors.toList());
				if (Utils.isEmpty(proposalGoods)) {
					MessageDialog.show(I18n.t("系统暂无补货商品建议!"));
					break;
				}
				if (stockInventory.getStockInventoryDetails().size() > 0) {
					if (!ConfirmDialog.show(I18n.t("<html>当前已经录入商品调拨信息<br/>如需一键补货则需清空当前信息<br/>=按确认键继续 </html>"))) {
						return;
					}
				}
				// Existing rows are cleared so each suggestion becomes a fresh row with the
				// suggested quantity as its count.
				stockInventory.getStockInventoryDetails().clear();
				proposalGoods.forEach(g -> {
					StockInventoryDetailDto detail = conveToDeleteDto(goodsIdMap.get(g.getFoodId()));
					detail.setCount(g.getProposalQuantity());
					addApplicationDetail(detail);
				});
				// 刷新
				tbGoodsItems.rerender();
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Sales figures and the derived suggested quantity for one goods, filled in load().
	 */
	class SalesVolume {
		private Long foodId;
		/**
		 * 昨日销量
		 */
		private BigDecimal yesterdaySalesCount;
		/**
		 * 上周同一天
		 */
		private BigDecimal weekSameDaySalesCount;
		/**
		 * 建议采购量
		 */
		private BigDecimal proposalQuantity;

		public Long getFoodId() {
			return foodId;
		}

		public void setFoodId(Long foodId) {
			this.foodId = foodId;
		}

		public BigDecimal getYesterdaySalesCount() {
			return yesterdaySalesCount;
		}

		public void setYesterdaySalesCount(BigDecimal yesterdaySalesCount) {
			this.yesterdaySalesCount = yesterdaySalesCount;
		}

		public BigDecimal getWeekSameDaySalesCount() {
			return weekSameDaySalesCount;
		}

		public void setWeekSameDaySalesCount(BigDecimal weekSameDaySalesCount) {
			this.weekSameDaySalesCount = weekSameDaySalesCount;
		}

		public BigDecimal getProposalQuantity() {
			return proposalQuantity;
		}

		public void setProposalQuantity(BigDecimal proposalQuantity) {
			this.proposalQuantity = proposalQuantity;
		}
	}

	/**
	 * <p>
	 * 将商品转为盘点单商品信息
	 * </p>
	 */
	private StockInventoryDetailDto conveToDeleteDto(FoodEntity entity) {
		// The entity id is widened to long to match goodsIdMap's keys; load() must have filled the
		// map first.
		GoodsStockDto goods = goodsIdMap.get((long) entity.getId());
		return conveToDeleteDto(goods);
	}

	/**
	 * Copies barcode, name, id, unit and cost price from stock data; count is left null for the
	 * caller to set, and goods must not be null.
	 */
	private StockInventoryDetailDto conveToDeleteDto(GoodsStockDto goods) {
		StockInventoryDetailDto detail = new StockInventoryDetailDto();
		detail.setBarcode(goods.getBarcode());
		detail.setGoodsName(goods.getGoodsName());
		detail.setGoodsId(goods.getId());
		detail.setUnit(goods.getUnit());
		detail.setCostPrice(goods.getCostPrice());
		return detail;
	}

	/**
	 * Merges incoming rows into the sheet by goods id and redraws the table. A known id adds the
	 * incoming count to the existing one, prefers the incoming cost price and recomputes the
	 * total. Example: existing count 3 at price 2 plus incoming count 5 with no price gives count
	 * 8, price 2, total 16. Unknown ids are appended.
	 */
	private void addApplicationDetail(StockInventoryDetailDto... details) {
		if (Utils.isEmpty(details)) {
			return;
		}
		// When the sheet already repeats a goods id, the first row is the one that receives
		// merges.
		Map<Long, StockInventoryDetailDto> allocationDetails = stockInventory.getStockInventoryDetails().stream()
				.filter(Objects::nonNull)
				.collect(Collectors.toMap(StockInventoryDetailDto::getGoodsId, e -> e, (f, s) -> f));
		// The lookup map is built once, so two incoming rows with the same new id in one call are
		// appended as two rows.
		for (StockInventoryDetailDto d : details) {
			if (allocationDetails.containsKey(d.getGoodsId())) {
				if (null == d.getCount()) {
					d.setCount(BigDecimal.ZERO);
				}
				StockInventoryDetailDto sourceDetail = allocationDetails.get(d.getGoodsId());
				sourceDetail.setCount(Utils.bigSum(Stream.of(sourceDetail.getCount(), d.getCount())));
				sourceDetail.setCostPrice(Utils.ifNull(d.getCostPrice(), sourceDetail.getCostPrice()));
				if (null != sourceDetail.getCount() && sourceDetail.getCostPrice() != null) {
					sourceDetail.setTotalAmount(sourceDetail.getCount().multiply(sourceDetail.getCostPrice()));
				}
			} else {
				if (null != d.getCount() && d.getCostPrice() != null) {
					d.setTotalAmount(d.getCount().multiply(d.getCostPrice()));
				}
				stockInventory.getStockInventoryDetails().add(d);
			}
		}
		tbGoodsItems.rerender();
	}

	/**
	 * Resets both combos to the placeholder, then reflects the sheet's number, review time,
	 * creator and reviewer. Combos and buttons 1 to 4 stay enabled only for a new sheet or one
	 * whose status is zero.
	 */
	private void setStockInventoryInfo() {
		cmbHandleEmployee.setSelectedIndex(0);
		cmbWarehouseKeeper.setSelectedIndex(0);
		if (stockInventory.getId() != null) {
			// For a saved sheet, the stored handle employee name is passed to setSelectedItem.
			cmbHandleEmployee.setSelectedItem(stockInventory.getHandleEmployeeName());
		}
		cmbHandleEmployee.setEnabled(null == stockInventory.getId() || Utils.ZERO.equals(stockInventory.getStatus()));
		cmbWarehouseKeeper.setEnabled(null == stockInventory.getId() || Utils.ZERO.equals(stockInventory.getStatus()));
		// 制单信息
		lblWaterCode.setText(stockInventory.getWaterCode());
		lblReviewTime.setText(stockInventory.getReviewTime());
		lblPurchaseEmployee.setText(stockInventory.getCreateEmployeeName());
		lblReviewEmployee.setText(stockInventory.getReviewEmployeeName());
		// skip(1).limit(4) covers commodity, save, review and scan in operateProp order.
		Stream.of(operateButtonPanel.getComponents()).skip(1).limit(4).forEach(c -> c.setEnabled(cmbHandleEmployee.isEnabled()));
	}

	/**
	 * <p>
	 * 初始化缓存数据
	 * </p>
	 */
	private void clearGoodsCache() {
		// Also resets the input fields, with quantity back to one and price and barcode empty.
		goodsCache = null;
		txtQuantity.setText(Utils.ONE.toString());
		txtPrice.setText("");
		txtBarcode.setText("");
		// Focus is requested later so it happens after the current event and any pending layout.
		SwingUtilities.invokeLater(() -> txtBarcode.requestFocusInWindow());
	}

	/**
	 * 选择备份单
	 */
	private class SelectApplicationDialog extends JBaseDialog2 {

		private javax.swing.JButton btnSearch;
		private JPanel contentPanel;
		private JPanel spDetails;
		private JPageTable<StockBackupsDto> tbDetail;
		private JTextField txtSearch;

		/**
		 * A dialog listing backups in pages; confirming stores the selected one in the outer
		 * panel's stockBackups.
		 */
		public SelectApplicationDialog() {
			super("选择申请订货单");
			initComponents();
		}

		@Override
		protected void initComponents() {
			super.initComponents();
		}

		@Override
		protected Component contentPanel() {
			contentPanel = new JPanel();
			JLabel jLabel1 = new JLabel();
			txtSearch = new JTextField();
			btnSearch = new javax.swing.JButton();

			jLabel1.setText(I18n.t("销售订货单"));
			btnSearch.setBackground(App.Swing.COMMON_ORANGE);
			btnSearch.setForeground(Color.WHITE);
			btnSearch.setText(I18n.t("查询"));
			// Each page of backups comes from StockInventorySynchronized.findBeifenList and shows
			// number, shop name and backup time.
			tbDetail = new JPageTable<StockBackupsDto>() {

				@Override
				public List<StockBackupsDto> getData(Pages<?> page) {
					return StockInventorySynchronized.findBeifenList(page);
				}

				@Override
				protected String[] getRowData(StockBackupsDto e) {
					return new String[] { e.getWaterCode(), e.getShopName(), e.getCreateTime() };
				}

				@Override
				protected String[] getColumnNames() {
					return new String[] { I18n.t("业务单号"), I18n.t("门店名称"), I18n.t("备份时间") };
				}
			};
			tbDetail.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// A double-click acts like pressing the inherited confirm button.
			tbDetail.addMouseListener(new DoubleMouseListener() {

				@Override
				public void doubleClicked(MouseEvent e) {
					btnConfirm.doClick();
				}
			});
			// First search runs without filters so the list is filled when the dialog opens.
			tbDetail.search();
			spDetails = tbDetail.getConentPanel();
			GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
			contentPanel.setLayout(contentPanelLayout);
			contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(contentPanelLayout.createSequentialGroup().addContainerGap().addGroup(contentPanelLayout
							.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(spDetails, GroupLayout.DEFAULT_SIZE, 829, Short.MAX_VALUE)
							.addGroup(contentPanelLayout.createSequentialGroup().addComponent(jLabel1)
									.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
									.addComponent(txtSearch, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
									.addComponent(btnSearch).addGap(0, 0, Short.MAX_VALUE)))
							.addContainerGap()));
			contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(contentPanelLayout.createSequentialGroup().addContainerGap()
							.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
									.addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
											Short.MAX_VALUE)
									.addComponent(txtSearch).addComponent(btnSearch, GroupLayout.DEFAULT_SIZE, 30,
											Short.MAX_VALUE))
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
							.addComponent(spDetails, GroupLayout.DEFAULT_SIZE, 492, Short.MAX_VALUE)
							.addContainerGap()));
			// The field's name is used as the search parameter key in bindListener.
			txtSearch.setName("waterCode");

			bindListener();

			return contentPanel;
		}

		private void bindListener() {
			// The number filter is sent only when text is entered; otherwise the search runs with
			// an empty parameter map.
			btnSearch.addActionListener(e -> {
				Map<String, Object> params = new HashMap<>();
				if (Utils.isNotEmpty(txtSearch.getText())) {
					params.put(txtSearch.getName(), txtSearch.getText());
				}
				tbDetail.search(params);
			});

			// Without a selected row a message is shown and the dialog stays open; on success the
			// table is not redrawn here.
			btnConfirm.addActionListener(e -> {
				if (tbDetail.hasSelectedRow()) {
					stockBackups = tbDetail.getSelectedEntity();

					dispose();
				} else {
					MessageDialog.show(I18n.t("请选择行!"));
				}
			});

		}

	}
}
