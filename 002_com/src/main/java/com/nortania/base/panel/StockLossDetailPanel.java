/*
 * A single panel for filling in, saving, reviewing and printing a stock loss or consume order.
 * `load` must run first: it caches the goods list in three lookup maps and a sales map, then
 * either fetches an order by id or starts an empty one. It then redraws the table and fills the
 * header fields. Rows come from the barcode-and-quantity fields, the goods dialog or the scan
 * dialog, and every path converts the goods to a detail and passes it to `addApplicationDetail`.
 * That method merges it into `stockLoss`'s detail list and rebuilds the table. Table edits write
 * back into the same list by row index, and the named buttons validate the list, send it to
 * `StockLossSynchronized` or print it.
 */
package com.nortania.base.panel;

import com.nortania.acumen.changedata.StockLossSynchronized;
import com.nortania.acumen.changedata.StockSynchronized;
import com.nortania.acumen.common.App;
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
import com.nortania.acumen.dto.StockLossDetailDto;
import com.nortania.acumen.dto.StockLossDto;
import com.nortania.acumen.dto.type.StockLossType;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.print.PrintInvoice;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JCopyLabel;
import com.nortania.swing.JOption;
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
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import lombok.Getter;
import lombok.Setter;

public class StockLossDetailPanel extends JPanel {

	public static final String COMPONENT_NAME = "StockLossDetailPanel";

	/**
	 * Holder for the shared panel, filled on the first call to `instance()` and handed back on
	 * every later call.
	 */
	private static StockLossDetailPanel stockLossDetailPanel;

	// 报损单数据缓存
	private StockLossDto stockLoss;

	// 商品数据缓存
	private Map<Long, GoodsStockDto> goodsIdMap;
	/**
	 * Goods keyed by barcode, built in `load`; the scan dialog looks up scanned text here and is
	 * given its key set as the accepted values.
	 */
	private Map<String, GoodsStockDto> goodsDataKey;
	/**
	 * Goods keyed by "code,barcode,pinyin" joined with commas, so a substring search on the key
	 * matches any of the three.
	 */
	private Map<String, GoodsStockDto> goodsContentKey;
	/**
	 * Sales figures per goods id, rebuilt on every `load` from the last days of sales data.
	 */
	private Map<Long, SalesVolume> goodsSalesData;

	/**
	 * Both employee boxes hold the same options: a placeholder at index 0 with value zero, then
	 * the users of the current shop.
	 */
	private JComboBox cmbHandleEmployee;
	private JComboBox cmbWarehouseKeeper;
	private JPanel contentPanel;
	private JPanel operateButtonPanel;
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
	 * Typing text and pressing Enter here searches the goods; a single hit becomes the pending
	 * goods for the quantity field.
	 */
	private JTextField txtBarcode;
	private JTextField txtPrice;
	/**
	 * Pressing Enter here turns the pending goods plus this quantity into a detail row.
	 */
	private JTextField txtQuantity;
	/**
	 * Entries in index order: "all" (-1), consume (1), loss (0); code that checks
	 * `getSelectedIndex() > 0` relies on index 0 being "all".
	 */
	private JComboBox LossType;

	/**
	 * Builds the widgets only; the goods maps and `stockLoss` stay null until `load` is called,
	 * and the listeners read them.
	 */
	public StockLossDetailPanel() {
		setName(COMPONENT_NAME);
		setLayout(new BorderLayout());
		initComponents();
	}

	/**
	 * Lazily creates the panel on the first call and returns that same object afterwards, so its
	 * state carries over between visits.
	 */
	public static StockLossDetailPanel instance() {
		if (Objects.isNull(stockLossDetailPanel)) {
			stockLossDetailPanel = new StockLossDetailPanel();
		}
		return stockLossDetailPanel;
	}

	/**
	 * Creates and lays out every widget, fills the loss type and employee boxes, and wires the
	 * buttons and input listeners.
	 */
	private void initComponents() {

		contentPanel = new JPanel();
		operateButtonPanel = new JPanel();
		JLabel lossJLabel = new JLabel();
		LossType = new JComboBox();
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
		cmbHandleEmployee = new JComboBox();
		JLabel jLabel7 = new JLabel();
		cmbWarehouseKeeper = new JComboBox();
		jLabel1 = new JLabel();
		txtBarcode = new JTextField();
		jLabel4 = new JLabel();
		txtQuantity = new JTextField();
		jLabel9 = new JLabel();
		jSeparator1 = new JSeparator();
		txtPrice = new JTextField();
		lblTotalInfo = new JLabel();

		operateButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));

		// Each row is the button text, then the component name that `OperateActionListener`
		// switches on; the row order also fixes the button positions that `setStockLossInfo`
		// enables by index.
		String[][] operateProp = new String[][] { { I18n.t("新单"), "newOrder", ""}, { I18n.t("商品"), "commodity", ""},
				{ I18n.t("保存"), "savePurchase", ""}, { I18n.t("审核"), "review", ""}, { I18n.t("扫描"), "scanGoods", ""},
				{ I18n.t("打印"), "printOrder", ""}};

		ActionListener operateListener = new OperateActionListener();
		int propIndex = 0;
		for (String[] btnVal : operateProp) {
			// Reset per row so each button reads its own text first and its name second.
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

		lossJLabel.setText(I18n.t("报损类型:"));
		JOption jOption1 = new JOption(I18n.t("全部"), -1);
		JOption jOption3 = new JOption(I18n.t("报损"), 0);
		JOption jOption2 = new JOption(I18n.t("领取"), 1);
		// The model order puts consume at index 1 and loss at index 2, so the selected index and
		// the option value differ.
		LossType.setModel(jOption1, jOption2, jOption3);
		// Keeps the order's type in step with the box: value 0 sets Loss, 1 sets Consume, and
		// "all" (-1) clears it. The save path relies on that cleared type to reject the order, and
		// `stockLoss` must already exist when a selection change fires.
		LossType.addItemListener(e -> {
			Integer selectInt = LossType.getSelectedItem().getIntValue();
			if (Utils.ZERO.equals(selectInt)) {
				stockLoss.setType(StockLossType.Loss);
			} else if (Utils.ONE.equals(selectInt)) {
				stockLoss.setType(StockLossType.Consume);
			} else {
				stockLoss.setType(null);
			}
		});
		jLabel3.setText(I18n.t("报损单号："));
		jLabel6.setText(I18n.t("审核时间："));
		jScrollPane1.setViewportView(tbGoodsItems);
		jScrollPane1.setBorder(App.Swing.BUTTON_BORDER);

		jLabel8.setText(I18n.t("审核："));
		jLabel10.setText(I18n.t("制单："));
		jLabel5.setText(I18n.t("经手人："));
		jLabel7.setText(I18n.t("仓管："));

		// The placeholder goes first so index 0 means "nobody chosen"; users are kept only when
		// their shop id equals the session's shop id.
		JOption[] options = Stream
				.concat(Stream.of(new JOption(I18n.t("请选择"), Utils.ZERO)), GetSqlite.getUserService()
						.selectAll().stream().filter(s -> Session.getShopId().equals(s.getShopid())).map(s -> {
							return new JOption(s.getNickname(), s.getId());
						}))
				.toArray(JOption[]::new);
		Stream.of(cmbHandleEmployee, cmbWarehouseKeeper).forEach(c -> c.setModel(options));

		Stream.of(lblPurchaseEmployee, lblReviewEmployee, lblReviewTime, lblWaterCode).forEach(c -> {
			c.setBorder(App.Swing.BOMMON_BORDER);
			c.setHorizontalAlignment(SwingConstants.CENTER);
		});

		jLabel1.setText(I18n.t("商品条码/编号/简码:"));

		jLabel4.setText(I18n.t("数量:"));

		jLabel9.setText(I18n.t("单价:"));
		// The price field and its label are laid out but hidden; prices come from the goods cost
		// and from edits in the table's cost column.
		jLabel9.setVisible(false);
		txtPrice.setVisible(false);

		lblTotalInfo.setFont(FontConfig.yaheiFont_14);

		// Rows from top to bottom: button bar, type/number/review time, goods table, entry fields
		// with the totals label pushed right, separator, then the reviewer/creator/handler/keeper
		// row.
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(
				contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(operateButtonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)
						.addGroup(contentPanelLayout.createSequentialGroup().addContainerGap()
								.addGroup(contentPanelLayout
										.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(jSeparator1)
										.addGroup(contentPanelLayout.createSequentialGroup()
												.addGroup(contentPanelLayout
														.createParallelGroup(GroupLayout.Alignment.LEADING)
														.addComponent(jScrollPane1)
														.addGroup(contentPanelLayout.createSequentialGroup()
																.addGroup(
																		contentPanelLayout
																				.createParallelGroup(
																						GroupLayout.Alignment.LEADING)
																				.addGroup(
																						contentPanelLayout
																								.createSequentialGroup()
																								.addComponent(lossJLabel)
																								.addPreferredGap(
																										LayoutStyle.ComponentPlacement.UNRELATED)
																								.addComponent(LossType,
																										GroupLayout.PREFERRED_SIZE,
																										160,
																										GroupLayout.PREFERRED_SIZE)
																								.addGap(18, 18, 18)
																								.addComponent(jLabel3)
																								.addPreferredGap(
																										LayoutStyle.ComponentPlacement.UNRELATED)
																								.addComponent(lblWaterCode,
																										GroupLayout.PREFERRED_SIZE,
																										160,
																										GroupLayout.PREFERRED_SIZE)
																								.addGap(18, 18, 18)
																								.addComponent(jLabel6)
																								.addPreferredGap(
																										LayoutStyle.ComponentPlacement.UNRELATED)
																								.addComponent(
																										lblReviewTime,
																										GroupLayout.PREFERRED_SIZE,
																										160,
																										GroupLayout.PREFERRED_SIZE))
																				.addGroup(contentPanelLayout
																						.createSequentialGroup()
																						.addComponent(jLabel8)
																						.addPreferredGap(
																								LayoutStyle.ComponentPlacement.UNRELATED)
																						.addComponent(
																								lblReviewEmployee,
																								GroupLayout.PREFERRED_SIZE,
																								100,
																								GroupLayout.PREFERRED_SIZE)
																						.addGap(18, 18, 18)
																						.addComponent(jLabel10)
																						.addPreferredGap(
																								LayoutStyle.ComponentPlacement.UNRELATED)
																						.addComponent(
																								lblPurchaseEmployee,
																								GroupLayout.PREFERRED_SIZE,
																								100,
																								GroupLayout.PREFERRED_SIZE)
																						.addGap(18, 18, 18)
																						.addComponent(jLabel5)
																						.addPreferredGap(
																								LayoutStyle.ComponentPlacement.UNRELATED)
																						.addComponent(
																								cmbHandleEmployee,
																								GroupLayout.PREFERRED_SIZE,
																								100,
																								GroupLayout.PREFERRED_SIZE)
																						.addGap(18, 18, 18)
																						.addComponent(jLabel7)
																						.addPreferredGap(
																								LayoutStyle.ComponentPlacement.UNRELATED)
																						.addComponent(
																								cmbWarehouseKeeper,
																								GroupLayout.PREFERRED_SIZE,
																								100,
																								GroupLayout.PREFERRED_SIZE))
																				.addGroup(contentPanelLayout
																						.createSequentialGroup()
																						.addComponent(jLabel1)
																						.addPreferredGap(
																								LayoutStyle.ComponentPlacement.UNRELATED)
																						.addComponent(txtBarcode,
																								GroupLayout.PREFERRED_SIZE,
																								180,
																								GroupLayout.PREFERRED_SIZE)
																						.addGap(18, 18, 18)
																						.addComponent(jLabel4)
																						.addPreferredGap(
																								LayoutStyle.ComponentPlacement.UNRELATED)
																						.addComponent(txtQuantity,
																								GroupLayout.PREFERRED_SIZE,
																								60,
																								GroupLayout.PREFERRED_SIZE)
																						.addGap(18, 18, 18)
																						.addComponent(jLabel9)
																						.addPreferredGap(
																								LayoutStyle.ComponentPlacement.UNRELATED)
																						.addComponent(txtPrice,
																								GroupLayout.PREFERRED_SIZE,
																								120,
																								GroupLayout.PREFERRED_SIZE)))
																.addGap(0, 0, Short.MAX_VALUE))
														.addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout
																.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE)
																.addComponent(lblTotalInfo,
																		GroupLayout.PREFERRED_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.PREFERRED_SIZE)))
												.addContainerGap()))));
		contentPanelLayout.setVerticalGroup(
				contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(contentPanelLayout.createSequentialGroup()
								.addComponent(operateButtonPanel, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
										.addComponent(lossJLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addComponent(LossType, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
										.addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addComponent(lblWaterCode).addComponent(lblReviewTime))
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 346, Short.MAX_VALUE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
										.addComponent(txtBarcode, GroupLayout.PREFERRED_SIZE, 30,
												GroupLayout.PREFERRED_SIZE)
										.addGroup(
												contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
														.addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 30,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(txtQuantity, GroupLayout.PREFERRED_SIZE, 30,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 30,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(txtPrice, GroupLayout.PREFERRED_SIZE, 30,
																GroupLayout.PREFERRED_SIZE))
										.addComponent(lblTotalInfo, GroupLayout.PREFERRED_SIZE, 30,
												GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(contentPanelLayout
										.createParallelGroup(GroupLayout.Alignment.LEADING, false)
										.addComponent(jLabel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addComponent(jLabel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addComponent(lblReviewEmployee, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
										.addComponent(lblPurchaseEmployee).addComponent(jLabel5, GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(cmbHandleEmployee).addComponent(jLabel7,
												GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(cmbWarehouseKeeper))
								.addContainerGap()));

		// The navigation bar at the top points back to "StockPanel".
		add(BackNavigationBarPanel.load("StockPanel", I18n.t("新增报损单")), BorderLayout.NORTH);
		add(contentPanel, BorderLayout.CENTER);

		bindListener();

	}

	/**
	 * 界面初始化
	 */
	public void load() {
		// Starts a fresh, unsaved order.
		load(null);
	}

	/**
	 * Reloads all cached data before touching the order. With an id, the order is fetched; without
	 * one, an empty order with an empty detail list is created so that redraws and merges can work
	 * on it.
	 */
	public void load(Long id) {

		// 初始化申请内容
		txtQuantity.setText(Utils.ONE.toString());
		// 缓存商品资料
		List<GoodsStockDto> goodsStockList = StockSynchronized.findGoodsStockList();
		// Goods by id; when two goods share an id the later one wins, as in the two maps below.
		goodsIdMap = goodsStockList.stream().collect(Collectors.toMap(GoodsStockDto::getId, e -> e, (goodsStockDto, goodsStockDto2) -> goodsStockDto2));
		goodsDataKey = goodsStockList.stream().collect(Collectors.toMap(GoodsStockDto::getBarcode, e -> e, (goodsStockDto, goodsStockDto2) -> goodsStockDto2));
		goodsContentKey = goodsStockList.stream().collect(Collectors.toMap(e -> {
			return Stream.of(e.getCode(), e.getBarcode(), e.getPinyin()).collect(Collectors.joining(","));
		}, e -> e, (first, second) -> second));

		// 计算销量数据
		Calendar now = Calendar.getInstance();
		// Moves back one day for yesterday's key, then six more for the key of the same weekday
		// one week earlier (seven days before today).
		now.add(Calendar.DATE, -1);
		String yesterday = DateUtils.dateToDateStr(now.getTime(), "yyyy-MM-dd");
		now.add(Calendar.DATE, -6);
		String upWeek = DateUtils.dateToDateStr(now.getTime(), "yyyy-MM-dd");

		// Sales are requested only for the ids of the cached goods.
		List<FoodSalesVolumeDto> foodSalesVolume = StockSynchronized.findFoodSalesVolume(goodsIdMap.keySet());
		// One `SalesVolume` per goods id, keeping the first entry if an id repeats; both day
		// figures default to zero when the date key is missing.
		goodsSalesData = foodSalesVolume.stream().collect(Collectors.toMap(f -> f.getFoodId().longValue(), e -> {
			SalesVolume sales = new SalesVolume();
			sales.setFoodId(e.getFoodId().longValue());
			sales.setYesterdaySalesCount(e.getSalesData().getOrDefault(yesterday, BigDecimal.ZERO));
			sales.setWeekSameDaySalesCount(e.getSalesData().getOrDefault(upWeek, BigDecimal.ZERO));

			// 移除昨日销售量,计算建议补货
			e.getSalesData().remove(yesterday);
			// Yesterday's figure has just been removed from the sales map, so the sum below covers
			// only the remaining days.
			BigDecimal remainCount = goodsIdMap.get(sales.getFoodId()).getRemainCount();
			// Suggested quantity = the remaining days' sales divided by 4, rounded half up to a
			// whole number, minus the stock when `Utils.greaterZero` accepts it. Example: sales
			// totalling 10 give 2.5, which rounds to 3; with 1 in stock the suggestion is 2.
			BigDecimal proposalQuantity = Utils.bigSum(e.getSalesData().values())//
					.divide(BigDecimal.valueOf(4.0)).setScale(0, RoundingMode.HALF_UP)// 小数点后四舍五入
					.subtract(Utils.greaterZero(remainCount) ? remainCount : BigDecimal.ZERO); // 减去库存

			sales.setProposalQuantity(proposalQuantity);
			return sales;
		}, (first, second) -> first));

		// With an id the order comes back from `StockLossSynchronized` and keeps its saved details
		// and status.
		if (Objects.nonNull(id)) {
			stockLoss = StockLossSynchronized.findStockLoss(id);
		} else {
			stockLoss = new StockLossDto();
			// A new order needs a mutable list because `addApplicationDetail` appends to it and
			// delete removes from it.
			stockLoss.setStockLossDetails(new ArrayList<>());
		}

		// 清空商品缓存 , 重刷新表格
		clearGoodsCache();
		// The table reads `stockLoss`, so this must follow the assignment above.
		// `setStockLossInfo` runs after it, so the type box's listener writes into the current
		// order.
		tbGoodsItems.rerender();

		// 初始化报损单基础信息
		setStockLossInfo();

	}

	/**
	 * 绑定监听事件
	 */
	private void bindListener() {
		// 条码回车确定事件
		txtBarcode.addActionListener(e -> {
			// Blank input does nothing. Otherwise the text is matched as a substring of the
			// combined keys.
			JTextField src = (JTextField) e.getSource();

			if (Utils.isNotEmpty(src.getText())) {
				// Example: "123" matches key "A01,6901234,ks" through its barcode, and also any
				// other key that contains "123".
				List<String> findGoodsKey = goodsContentKey.keySet().stream().filter(k -> k.contains(src.getText()))
						.collect(Collectors.toList());

				// No match shows a message and selects the text so the next typing replaces it.
				if (Utils.isEmpty(findGoodsKey)) {
					MessageDialog.show(I18n.t("暂未查到商品信息!"));
					txtBarcode.selectAll();
				} else if (findGoodsKey.size() == 1) {
					// Exactly one match appends the goods name after a slash, moves focus on to
					// the quantity field and keeps the goods as pending; several matches leave
					// everything unchanged.
					GoodsStockDto goodsStock = goodsContentKey.get(findGoodsKey.get(0));
					src.setText(String.format("%s/%s", src.getText(), goodsStock.getGoodsName()));
					src.transferFocus();
					goodsCache = goodsStock;
				}
			}
		});

		// 数量确认事件 , 有关联商品则添加到申请明细中
		txtQuantity.addActionListener(e -> {
			// Without pending goods, Enter only sends focus back to the barcode field.
			JTextField src = (JTextField) e.getSource();
			if (Objects.nonNull(goodsCache)) {
				// The new detail starts with the goods cost and no count. An empty quantity field
				// leaves the count null, and `addApplicationDetail` treats that as one only when
				// the goods is already listed.
				StockLossDetailDto detail = conveToDeleteDto(goodsCache);
				if (Utils.isNotEmpty(src.getText())) {
					detail.setTotalCount(Utils.parseBigDecimal(txtQuantity.getText()));
				}
				// After merging, the pending goods is dropped and the fields are reset for the
				// next entry.
				addApplicationDetail(detail);
				clearGoodsCache();
			} else {
				txtBarcode.requestFocusInWindow();
			}
		});

	}

	/**
	 * Goods table whose row i always shows detail i of `stockLoss`. Column 0 is the delete icon
	 * and column 1 the row number, both drawn by the renderer. Columns 5 and 6 (count, cost) are
	 * editable and column 7 holds the amount.
	 */
	class OperateTable extends JTable {

		DefaultTableModel tableModel;

		/**
		 * The header labels, also passed back to `setDataVector` on every redraw.
		 */
		String[] COLUMN_NAMES = { I18n.t("商品管理"), I18n.t("序号"), I18n.t("商品条码"), I18n.t("商品名称"), I18n.t("单位"), I18n.t("数量"),
				I18n.t("成本"), I18n.t("金额")};

		public OperateTable() {
			setColumnSelectionAllowed(true);
			setRowHeight(40);
			setShowVerticalLines(false);
			setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
			getTableHeader().setResizingAllowed(false);
			getTableHeader().setReorderingAllowed(false);
			getTableHeader().setDefaultRenderer(new HeaderTableCellRenderer());
			new HeaderTableCellRenderer();
			setGridColor(App.Swing.BORDER_COLOR);
			tableModel = new DefaultTableModel(COLUMN_NAMES, 0) {
				Class[] types = new Class[] { String.class, String.class, String.class, String.class, String.class,
						Double.class, Double.class, Double.class};
				// Only the delete cell, the count and the cost can be edited; column 0 is editable
				// so that a click reaches `OperateCallEditor`.
				boolean[] canEdit = new boolean[] { true, false, false, false, false, true, true, false};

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

			// One renderer draws both plain and numeric cells, centred.
			TableModelRenderer tableModelRenderer = new TableModelRenderer();
			tableModelRenderer.setHorizontalAlignment(SwingConstants.CENTER);
			setDefaultRenderer(Object.class, tableModelRenderer);
			setDefaultRenderer(Double.class, tableModelRenderer);

			// Copies edited count or cost back into the detail at the same index, recomputes the
			// amount and shows it in column 7.
			getModel().addTableModelListener(e -> {
				// `setDataVector` fires a structure change whose first row is -1, and whole-row
				// events use column -1, so both are skipped here. The write to column 7 fires an
				// event for column 7, which this check also ignores, so there is no loop.
				if (e.getFirstRow() > -1 && e.getColumn() > -1 && (e.getColumn() == 5 || e.getColumn() == 6)) {
					Object val = getValueAt(e.getFirstRow(), e.getColumn());
					// Relies on table rows and detail list sharing the same order, which
					// `rerender` sets up.
					StockLossDetailDto detail = stockLoss.getStockLossDetails().get(e.getFirstRow());
					if (e.getColumn() == 5) {
						detail.setTotalCount(Objects.isNull(val) ? null : Utils.parseBigDecimal(val.toString()));
						// After the count is committed, editing moves to the cost cell of the same
						// row once the current event has finished.
						SwingUtilities.invokeLater(() -> {
							editCellAt(e.getFirstRow(), e.getColumn() + 1);
						});
					} else if (e.getColumn() == 6) {
						detail.setCostPrice(Objects.isNull(val) ? null : Utils.parseBigDecimal(val.toString()));
					}
					// Nulls count as zero here, so a row with no cost shows an amount of 0.
					// Example: count 3 and cost 2.5 give 7.5.
					detail.setTotalAmount(Utils.ifNull(detail.getTotalCount(), BigDecimal.ZERO)//
							.multiply(Utils.ifNull(detail.getCostPrice(), BigDecimal.ZERO)));
					SwingUtilities.invokeLater(() -> {
						setValueAt(detail.getTotalAmount(), e.getFirstRow(), 7);
					});
				}
			});

			// 设置编辑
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
		 * 表头渲染
		 */
		class HeaderTableCellRenderer extends JLabel implements TableCellRenderer {
			/**
			 * Grey, centred header text with vertical padding.
			 */
			public HeaderTableCellRenderer() {
				setHorizontalAlignment(CENTER);
				setForeground(Color.GRAY);
				setBorder(BorderFactory.createEmptyBorder(9, 0, 9, 0));
			}

			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {
				// The header value passes through `I18n.t` again before it is shown.
				setText(I18n.t(Utils.toString(value)));
				return this;
			}
		}

		/**
		 * 表格内容渲染
		 */
		class TableModelRenderer extends DefaultTableCellRenderer {
			/**
			 * One shared icon label is returned for every column 0 cell.
			 */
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

				// Column 0 always shows the delete icon, and column 1 shows the 1-based row
				// number, since `rerender` leaves both cells null.
				switch (column) {
					case 0:
						return lblRemoveRow;
					case 1:
						lbl.setText(String.valueOf(row + 1));
						break;
				}

				return lbl;
			}
		}

		/**
		 * 编辑单元,进行图标替换
		 */
		class OperateCallEditor extends DefaultCellEditor {

			JLabel lblRemoveRow = new JLabel();

			/**
			 * Editor for column 0 that shows the delete icon; pressing it removes that row's
			 * detail and redraws.
			 */
			public OperateCallEditor() {
				super(new JTextField());
				lblRemoveRow.setIcon(Utils.getImageIcon("/images/".concat("row_del.png")));
				lblRemoveRow.setHorizontalAlignment(SwingConstants.CENTER);

				lblRemoveRow.addMouseListener(new PressedMouseListener() {
					@Override
					public void mousePressed(MouseEvent e) {
						// The row index comes from the label's name, set when editing started;
						// removing from the list shifts later rows up, and the redraw renumbers
						// them.
						int index = Integer.parseInt(e.getComponent().getName());
						stockLoss.getStockLossDetails().remove(index);
						OperateTable.this.rerender();
					}
				});

			}

			@Override
			public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
					int column) {
				// Records which row is being edited so that the press handler knows what to
				// remove.
				lblRemoveRow.setName(String.valueOf(row));
				return lblRemoveRow;
			}
		}

		/**
		 * Rebuilds the whole model from the detail list, leaving columns 0 and 1 empty for the
		 * renderer to fill.
		 */
		public void rerender() {

			int length = stockLoss.getStockLossDetails().size();
			Object data[][] = new Object[length][];
			for (int i = 0; i < length; i++) {
				StockLossDetailDto e = stockLoss.getStockLossDetails().get(i);
				data[i] = new Object[] { null, null, //
						e.getBarcode(), //
						e.getGoodsName(), //
						e.getUnit(), //
						e.getTotalCount(), //
						e.getCostPrice(), //
						e.getTotalAmount()//
				};
			}

			tableModel.setDataVector(data, COLUMN_NAMES);
			// `setDataVector` recreates the columns, so the delete editor and the widths must be
			// set again after it on every redraw.
			getColumnModel().getColumn(0).setCellEditor(new OperateCallEditor());

			getColumnModel().getColumn(0).setPreferredWidth(60);
			getColumnModel().getColumn(1).setPreferredWidth(30);

			// The totals label is refreshed on every redraw, so any change that ends in `rerender`
			// also updates the sums.
			refreshTotal();
		}

	}

	/**
	 * 按钮操作事件
	 */
	class OperateActionListener implements ActionListener {
		/**
		 * Dispatches on the clicked button's component name.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			String componentName = ((JComponent) e.getSource()).getName();

			switch (componentName) {
				// Discards the current entry and starts a fresh order.
				case "newOrder": {
					load();
					break;
				}
				case "commodity": {
					// Each goods picked in the dialog is converted and merged one by one, so
					// picking goods already on the order raises their counts.
					Collection<FoodEntity> selectFood = SelectGoodsDialog.loadDialog();
					if (Utils.isNotEmpty(selectFood)) {
						selectFood.stream().map(food -> {
							return StockLossDetailPanel.this.conveToDeleteDto(food);
						}).forEach(detail -> {
							StockLossDetailPanel.this.addApplicationDetail(detail);
						});
					}
					break;
				}
				// Needs confirmation; on cancel it stops, and on confirm it falls through into the
				// save case with status 1.
				case "review": {
					if (!ConfirmDialog.show(I18n.t("你确定要审核该笔报损单"))) {
						break;
					}
				}
				case "savePurchase": {

					// Status 0 means saved and 1 means reviewed. This and the shop fields are
					// written before the checks below, so a rejected attempt still leaves them on
					// the order.
					stockLoss.setStatus(("savePurchase".equals(componentName) ? Utils.ZERO : Utils.ONE));
					stockLoss.setShopId(Session.getShopId().longValue());
					stockLoss.setShopName(Session.getShopInfo().getShopName());
					stockLoss.setMerchantId(Session.getMerchantId().longValue());

					// The type is null when "all" is selected, because the type box's listener
					// clears it.
					if (Objects.isNull(stockLoss.getType())) {
						MessageDialog.show(I18n.t("请选择报损类型!"));
						return;
					}

					// Only rows that carry a goods id are validated and saved.
					List<StockLossDetailDto> filterDetails = stockLoss.getStockLossDetails().stream()
							.filter(s -> Objects.nonNull(s.getGoodsId())).collect(Collectors.toList());

					if (Utils.isEmpty(filterDetails)) {
						MessageDialog.show(I18n.t("至少存在一个商品!"));
						return;
					}

					// 参数检测
					for (int i = 0; i < filterDetails.size(); i++) {
						StockLossDetailDto detail = filterDetails.get(i);
						// Rejects a null or zero count; a negative count passes and is made
						// positive below.
						if (Objects.isNull(detail.getTotalCount())
								|| detail.getTotalCount().compareTo(BigDecimal.ZERO) == 0) {
							MessageDialog.show(String.format(I18n.t("第【%d】行,【%s】数量不能小于零!"), i + 1, detail.getGoodsName()));
							return;
						}

						// Rejects a missing cost or a cost that is not above zero.
						if (Objects.isNull(detail.getCostPrice())
								|| detail.getCostPrice().compareTo(BigDecimal.ZERO) < 1) {
							MessageDialog.show(String.format(I18n.t("第【%d】行,【%s】价格不能小于零!"), i + 1, detail.getGoodsName()));
							return;
						}

						// Example: count -2 at cost 3 is stored as count 2 with amount 6.
						detail.setTotalCount(detail.getTotalCount().abs());
						detail.setTotalAmount(detail.getTotalCount().multiply(detail.getCostPrice()));
					}

					// Index 0 is the placeholder, so a handler is recorded only for a real choice.
					if (cmbHandleEmployee.getSelectedIndex() > 0) {
						stockLoss.setHandleEmployeeId(cmbHandleEmployee.getSelectedItem().getIntValue().longValue());
						stockLoss.setHandleEmployeeName(cmbHandleEmployee.getSelectedItem().getText());
					}

					// Index 1 holds value 1 (Consume) and index 2 holds value 0 (Loss), so the
					// type is taken from the option value, not the index.
					if (LossType.getSelectedIndex() > 0) {
						StockLossType stockLossType = null;
						if (LossType.getSelectedItem().getIntValue().equals(1)) { // 为1代表消耗
							stockLossType = StockLossType.Consume; // 领取 -> Consume
						} else if (LossType.getSelectedItem().getIntValue().equals(0)) {
							stockLossType = StockLossType.Loss; // 报损 -> Loss
						}
						stockLoss.setType(stockLossType); // 设置报损/领取类型
					}

					// 如果是审核状态,保存审核时间,用户
					if (Utils.ONE.equals(stockLoss.getStatus())) {
						// A review stamps the current user and the current time as reviewer.
						stockLoss.setReviewEmployeeId(Session.getUserId().longValue());
						stockLoss.setReviewEmployeeName(Session.getUserName());
						stockLoss.setReviewTime(DateUtils.nowDateTime());
					}

					// Only an order that was never saved gets creator fields.
					if (Objects.isNull(stockLoss.getId())) {
						stockLoss.setCreateEmployeeId(Session.getUserId().longValue());
						stockLoss.setCreateEmployeeName(Session.getUserName());
						stockLoss.setCreateTime(DateUtils.nowDateTime());
					}

					// Rows without a goods id are dropped from the order before sending.
					stockLoss.setStockLossDetails(filterDetails);
					BaseDto result = StockLossSynchronized.addStockLoss(stockLoss);
					if (result.isSuccess()) {
						// The returned order replaces the cached one, so it keeps the id and
						// number that later saves and prints need.
						stockLoss = result.getObject(StockLossDto.class);
						// The status picks the message: 0 shows the save text and 1 shows the
						// review text.
						MessageDialog.show(new String[] { I18n.t("保存成功!"), I18n.t("审核成功")}[stockLoss.getStatus()]);
						setStockLossInfo();
					}
					break;
				}
				case "importGoods": {
					GoodsDataImportDialog.loadDialog();
					break;
				}
				// Each scan is looked up by barcode and merged with the scanned value as its
				// count.
				case "scanGoods": {
					GoodsScanDialog.loadDialog(content -> {
						StockLossDetailDto detail = conveToDeleteDto(goodsDataKey.get(content.getText()));
						detail.setTotalCount(content.getValue());
						addApplicationDetail(detail);
					}, goodsDataKey.keySet());
					break;
				}
				case "printOrder": {
					// Printing needs a saved order. It repeats the save checks and totals on the
					// cached order but does not send it anywhere.
					if (Objects.isNull(stockLoss.getId())) {
						MessageDialog.show(I18n.t("请先保存单据再进行打印"));
						return;
					}
					List<StockLossDetailDto> stockLossDetailDtos = stockLoss.getStockLossDetails().stream()
							.filter(s -> Objects.nonNull(s.getGoodsId())).collect(Collectors.toList());

					if (Utils.isEmpty(stockLossDetailDtos)) {
						MessageDialog.show(I18n.t("至少存在一个商品!"));
						return;
					}

					// 参数检测
					for (int i = 0; i < stockLossDetailDtos.size(); i++) {
						StockLossDetailDto detail = stockLossDetailDtos.get(i);
						if (Objects.isNull(detail.getTotalCount())
								|| detail.getTotalCount().compareTo(BigDecimal.ZERO) == 0) {
							MessageDialog.show(String.format(I18n.t("第【%d】行,【%s】数量不能小于零!"), i + 1, detail.getGoodsName()));
							return;
						}

						if (Objects.isNull(detail.getCostPrice())
								|| detail.getCostPrice().compareTo(BigDecimal.ZERO) < 1) {
							MessageDialog.show(String.format(I18n.t("第【%d】行,【%s】价格不能小于零!"), i + 1, detail.getGoodsName()));
							return;
						}

						detail.setTotalCount(detail.getTotalCount().abs());
						detail.setTotalAmount(detail.getTotalCount().multiply(detail.getCostPrice()));
					}

					if (cmbHandleEmployee.getSelectedIndex() > 0) {
						stockLoss.setHandleEmployeeId(cmbHandleEmployee.getSelectedItem().getIntValue().longValue());
						stockLoss.setHandleEmployeeName(cmbHandleEmployee.getSelectedItem().getText());
					}

					// Unlike saving, printing asks for a type whenever "all" is selected.
					if (LossType.getSelectedIndex() > 0) {
						StockLossType stockLossType = null;
						if (LossType.getSelectedItem().getIntValue().equals(1)) { // 为1代表消耗
							stockLossType = StockLossType.Consume; // 领取 -> Consume
						} else if (LossType.getSelectedItem().getIntValue().equals(0)) {
							stockLossType = StockLossType.Loss; // 报损 -> Loss
						}
						stockLoss.setType(stockLossType); // 设置报损/领取类型
					}else {
						MessageDialog.show(I18n.t("请选择单据类型"));
						return;
					}

					// 如果是审核状态,保存审核时间,用户
					if (Utils.ONE.equals(stockLoss.getStatus()) && Objects.isNull(stockLoss.getReviewTime())) {
						stockLoss.setReviewEmployeeId(Session.getUserId().longValue());
						stockLoss.setReviewEmployeeName(Session.getUserName());
						stockLoss.setReviewTime(DateUtils.nowDateTime());
					}

					if (Objects.isNull(stockLoss.getId())) {
						stockLoss.setCreateEmployeeId(Session.getUserId().longValue());
						stockLoss.setCreateEmployeeName(Session.getUserName());
						stockLoss.setCreateTime(DateUtils.nowDateTime());
					}

					// The printed order contains only rows with a goods id, and the cached list is
					// replaced by that filtered list.
					stockLoss.setStockLossDetails(stockLossDetailDtos);
					PrintInvoice.printStockLoss(I18n.t("报损单"), stockLoss);
					break;
				}
				case "replenishment": {
					List<SalesVolume> proposalGoods = goodsSalesData.values().stream()
							.filter(s -> Utils.greaterZero(s.getProposalQuantity())).collect(Collectors.toList());

					// 没有商品需要补货
					if (Utils.isEmpty(proposalGoods)) {
						MessageDialog.show(I18n.t("系统暂无补货商品建议!"));
						break;
					}

					// 如果已经存在商品调拨信息,提示覆盖
					if (stockLoss.getStockLossDetails().size() > 0) {
						if (!ConfirmDialog.show(I18n.t("<html>当前已经录入商品调拨信息<br/>如需一键补货则需清空当前信息<br/>=按确认键继续 </html>"))) {
							return;
						}
					}

					stockLoss.getStockLossDetails().clear();
					proposalGoods.forEach((g) -> {
						StockLossDetailDto detail = conveToDeleteDto(goodsIdMap.get(g.getFoodId()));
						detail.setTotalCount(g.getProposalQuantity());
						addApplicationDetail(detail);
					});
					tbGoodsItems.rerender();
					break;
				}
			}
		}
	}

	/**
	 * Per-goods sales figures and the suggested quantity computed in `load`; Lombok generates the
	 * getters and setters.
	 */
	@Getter
	@Setter
	class SalesVolume {
		/** 商品编号 */
		private Long foodId;
		/** 昨日销售量 */
		private BigDecimal yesterdaySalesCount;
		/** 上周这一天销售量 */
		private BigDecimal weekSameDaySalesCount;
		/** 建议补货数量 */
		private BigDecimal proposalQuantity;
	}

	/**
	 * 刷新合计数据
	 */
	private void refreshTotal() {

		// Both sums run over every detail, including rows with null values, through
		// `Utils.bigSum`.
		BigDecimal totalEffectiveCount = Utils.bigSum(stockLoss.getStockLossDetails(), StockLossDetailDto::getTotalCount);
		BigDecimal totalPrice = Utils.bigSum(stockLoss.getStockLossDetails(), StockLossDetailDto::getTotalAmount);

		lblTotalInfo.setText(String.format(
				I18n.t("<html>数量合计：<span style=\"color:red\">%s</span>&nbsp;&nbsp;&nbsp;&nbsp;金额合计：<span style=\"color:red\">%s</span></html>"),
				totalEffectiveCount.toString(), totalPrice.toString()));
	}

	/**
	 * Pending goods from the barcode search. It is static, so it is shared across instances, and
	 * it is cleared by `clearGoodsCache`.
	 */
	private static GoodsStockDto goodsCache;
	/**
	 * Looks the picked goods up by id among the goods cached in `load`, then converts it.
	 */
	private StockLossDetailDto conveToDeleteDto(FoodEntity entity) {
		GoodsStockDto goods = goodsIdMap.get(entity.getId().longValue());
		return conveToDeleteDto(goods);
	}

	/**
	 * Copies barcode, name, id, unit and cost into a new detail; count and amount stay null for
	 * the caller to fill.
	 */
	private StockLossDetailDto conveToDeleteDto(GoodsStockDto goods) {
		StockLossDetailDto detail = new StockLossDetailDto();
		detail.setBarcode(goods.getBarcode());
		detail.setGoodsName(goods.getGoodsName());
		detail.setGoodsId(goods.getId());
		detail.setUnit(goods.getUnit());
		detail.setCostPrice(goods.getCostPrice());
		return detail;
	}

	/**
	 * 添加申请商品明细
	 * 
	 * @param details 添加申请商品明细
	 */
	private void addApplicationDetail(StockLossDetailDto... details) {
		// An empty argument list leaves the order and table untouched.
		if (Utils.isEmpty(details)) {
			return;
		}
		// Existing details keyed by goods id, keeping the first on duplicates. The map is built
		// once before the loop, so two new details with the same id in one call are both appended.
		Map<Long, StockLossDetailDto> allocationDetails = stockLoss.getStockLossDetails().stream()
				.filter(Objects::nonNull).collect(Collectors.toMap(StockLossDetailDto::getGoodsId, e -> e, (first, second) -> first));
		for (StockLossDetailDto d : details) {
			// A goods already listed is merged into its existing row instead of adding a second
			// one.
			if (allocationDetails.containsKey(d.getGoodsId())) {

				// 如果无数量数据,则按一个单位进行添加
				if (Objects.isNull(d.getTotalCount())) {
					// A detail with no count adds one unit.
					d.setTotalCount(BigDecimal.ONE);
				}

				StockLossDetailDto sourceDetail = allocationDetails.get(d.getGoodsId());

				// Example: existing count 2 and cost 3.5, plus a new count of 1, give count 3.
				sourceDetail.setTotalCount(Utils.bigSum(Stream.of(sourceDetail.getTotalCount(), d.getTotalCount())));
				// The new cost replaces the old one when present, so with cost 3.5 kept the amount
				// below becomes 10.5.
				sourceDetail.setCostPrice(Utils.ifNull(d.getCostPrice(), sourceDetail.getCostPrice()));

				// 如果无单价则不进行合计 , 防止空指针 , 默认为无金额
				if (sourceDetail.getTotalCount() != null && sourceDetail.getCostPrice() != null) {
					sourceDetail.setTotalAmount(sourceDetail.getTotalCount().multiply(sourceDetail.getCostPrice()));
				}
			} else {
				// New rows get an amount only when both count and cost are known; otherwise it
				// stays null until edited.
				if (d.getTotalCount() != null && d.getCostPrice() != null) {
					d.setTotalAmount(d.getTotalCount().multiply(d.getCostPrice()));
				}
				stockLoss.getStockLossDetails().add(d);
			}
		}
		// Redrawing also refreshes the totals.
		tbGoodsItems.rerender();
	}

	/**
	 * 给界面的报损单赋值
	 */
	private void setStockLossInfo() {
		// Both employee boxes start at their first, nothing-chosen entry, and a new order resets
		// the type too.
		this.cmbHandleEmployee.setSelectedIndex(0);
		// The warehouse keeper is reset too but never read back from the order.
		this.cmbWarehouseKeeper.setSelectedIndex(0);
		// A new order shows "all" at index 0.
		if (Objects.isNull(stockLoss.getId())) {
			this.LossType.setSelectedIndex(0);
		} else { // 反显
			if (StockLossType.Consume.equals(stockLoss.getType())) {
				this.LossType.setSelectedItem(I18n.t("领取"));
			} else {
				this.LossType.setSelectedItem(I18n.t("报损"));
			}
			this.LossType.setSelectedItem(stockLoss.getType());
			cmbHandleEmployee.setSelectedItem(stockLoss.getHandleEmployeeName());
		}

		// 如果已经不是新单,判断当前报损单状态,则禁止修改 (审核状态)
		cmbHandleEmployee.setEnabled((Objects.isNull(stockLoss.getId()) || Utils.ZERO.equals(stockLoss.getStatus())));
		// Editing is allowed for an unsaved order or one still at status 0; a reviewed order is
		// locked.
		cmbWarehouseKeeper.setEnabled((Objects.isNull(stockLoss.getId()) || Utils.ZERO.equals(stockLoss.getStatus())));
		// After the labels are filled, the handler box's state is read back to enable buttons 1–4
		// (goods, save, review, scan); new order and print remain usable.
		LossType.setEnabled((Objects.isNull(stockLoss.getId()) || Utils.ZERO.equals(stockLoss.getStatus())));

		// The header labels show the order number, review time, creator and reviewer straight from
		// the cached order.
		lblWaterCode.setText(stockLoss.getWaterCode());
		lblReviewTime.setText(stockLoss.getReviewTime());
		lblPurchaseEmployee.setText(stockLoss.getCreateEmployeeName());
		lblReviewEmployee.setText(stockLoss.getReviewEmployeeName());

		// 当前报损单状态,则禁止使用按钮
		Stream.of(operateButtonPanel.getComponents()).skip(1).limit(4)
				.forEach(c -> c.setEnabled(cmbHandleEmployee.isEnabled()));

	}

	/**
	 * 清空商品缓存,复位界面录入基础数据
	 */
	private void clearGoodsCache() {
		// Drops the pending goods and resets quantity to 1, so the next Enter in the quantity
		// field needs a new barcode search.
		goodsCache = null;
		txtQuantity.setText(Utils.ONE.toString());
		txtPrice.setText("");
		txtBarcode.setText("");
		// Focus is requested after the current event finishes, so it lands on the barcode field
		// after any focus moves in progress.
		SwingUtilities.invokeLater(() -> {
			this.txtBarcode.requestFocusInWindow();
		});
	}

}
