/*
 * Shows a form that creates food sales promotions, or shows one saved promotion read-only. A
 * static loadDialog overload first sets the static mode and DTO, then builds the dialog.
 * contentPanel builds the form from that DTO, and bindListener attaches handlers only in add mode.
 * The day grid keeps its selection only in cell background colours: the type-switch and click
 * listeners change them, and the confirm handler reads them back as a comma-separated list. On
 * confirm, each table row, matched by index to the selected foods, becomes one promotion entity;
 * after validation all are inserted and the promotion panel is reloaded.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.FoodSalesPromotionDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.pojo.FoodSalesPromotionEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.FoodSalesPromotionPanel;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JButton;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JRadioButton;
import com.nortania.swing.JTimePicker;
import com.nortania.swing.event.PressedMouseListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * 添加新增促销菜品
 */
public class FoodAddPromotionDialog extends JBaseDialog2 {
	
	/**0-新增  1-查看*/
	private static int operateType;
	
	/**
	 * Foods chosen in add mode, static so it outlives a single dialog; its index i always matches
	 * table row i, which the delete handler keeps by removing from both, and dispose empties it
	 * for the next dialog.
	 */
	private static List<FoodEntity> selectFoods = new ArrayList<FoodEntity>();
	
	/**
	 * In add mode a blank DTO with loop type ZERO and empty day values, so contentPanel can split
	 * and match without special cases; in view mode the promotion being shown.
	 */
	private static FoodSalesPromotionDto entity;
	
	/**
	 * Indexed by operateType, so index 0 is the add title and index 1 the view title.
	 */
	private static String [] titles = {I18n.t("添加促销菜品"), I18n.t("查看促销菜品")};
	
	/**
	 * A grid cell's background is its state: this grey means disabled, white means enabled but not
	 * chosen, and the orange below means chosen.
	 */
	private static Color DISABLE_BACKGROUND = Utils.RGB(238);
	private static Color DEFAULT_SELECT_BACKGROUND = App.Swing.COMMON_ORANGE;
	
	private static String[] COLUMN_NAMES = new String [] {
		I18n.t("菜品编号"),I18n.t("菜品名称"),I18n.t("销售价"),I18n.t("促销价"),I18n.t("会员价"),
				I18n.t("会员促销价"),I18n.t("扫码价"),I18n.t("扫码促销价"),I18n.t("限制数量")
	};
	
	/**
	 * Private because operateType and entity must be set first by loadDialog: the title lookup and
	 * contentPanel both read them.
	 */
	private FoodAddPromotionDialog() {
		super(titles[operateType]);
		initComponents();
	}
	
	/**
	 * 界面元素
	 */
	@Override
	protected Component contentPanel() {
		buttonGroup1 = new ButtonGroup();
		JPanel contentPanel = new JPanel();
		JLabel jLabel1 = new JLabel();
		dpBeginData = new JDatePicker();
		dpEndData = new JDatePicker();
		btnAdd = new JButton();
		btnDel = new JButton();
		jScrollPane1 = new JScrollPane();
		contentTable = new JTable();
		JLabel jLabel4 = new JLabel();
		radTypeWeek = new JRadioButton();
		radTypeDay = new JRadioButton();
		JLabel jLabel2 = new JLabel();
		txtPromotionName = new JTextField();
		timeValuePanel = new JPanel();
		JLabel jLabel5 = new JLabel();
		dpEndTime = new JTimePicker(Common.createTimePickerSettings());
		JLabel jLabel3 = new JLabel();
		dpBeginTime = new JTimePicker(Common.createTimePickerSettings());
		JLabel jLabel6 = new JLabel();

		jLabel1.setText(I18n.t("促销日期:"));

		btnAdd.setText(I18n.t("快速选择菜品"));
		btnAdd.setBackground(App.Swing.COMMON_GREEN);
		btnAdd.setForeground(Color.WHITE);

		btnDel.setText(I18n.t("删 除"));
		btnDel.setBackground(App.Swing.COMMON_GRAY);
		btnDel.setForeground(Color.WHITE);

		// Column types and editability follow COLUMN_NAMES by index; the price columns are Double
		// so the table edits them as numbers, and the limit column is Integer.
		DefaultTableModel dataModel = new DefaultTableModel(new Object [][] {}, COLUMN_NAMES) {
			Class[] types = new Class [] {
				Object.class, Object.class, Double.class, Double.class, Double.class, Double.class, Double.class, Double.class
				, Integer.class
			};
			// Only the three promotion-price columns (3, 5, 7) and the limit column (8) can be
			// edited; the original prices stay fixed.
			boolean[] canEdit = new boolean [] {
				false, false, false, true, false, true, false, true, true
			};
			@Override
			public Class getColumnClass(int columnIndex) {
				return types[columnIndex];
			}
			@Override
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				// In view mode no cell is editable, whatever canEdit says.
				return operateType == 1 ? false : canEdit[columnIndex];
			}
		};
		contentTable.setModel(dataModel);
		contentTable.setColumnSelectionAllowed(true);
		contentTable.setRequestFocusEnabled(false);
		contentTable.setRowHeight(30);
		// 0 is single selection, which the delete handler relies on since it removes just one
		// selected row.
		contentTable.setSelectionMode(0);
		contentTable.getTableHeader().setResizingAllowed(false);
		contentTable.getTableHeader().setReorderingAllowed(false);
		contentTable.getTableHeader().setDefaultRenderer(new HeaderTableCellRenderer());
		contentTable.setGridColor(App.Swing.BORDER_COLOR);
		contentTable.setSelectionBackground(JDataTable.ROW_SELECTED_BACKGROUND);
		jScrollPane1.setViewportView(contentTable);

		jLabel1.setText(I18n.t("促销开始时间:"));

		jLabel2.setText(I18n.t("促销名称:"));

		jLabel3.setText(I18n.t("促销结束时间:"));

		jLabel4.setText(I18n.t("促销类型:"));

		jLabel5.setText("-");

		jLabel3.setText(I18n.t("促销时间:"));

		jLabel6.setText("-");

		buttonGroup1.add(radTypeWeek);
		// Loop type ZERO means by weekday; any other value selects by day of month, and the button
		// group keeps the two radios exclusive.
		radTypeWeek.setSelected(Utils.ZERO.equals(entity.getLoopType()));
		radTypeWeek.setText(I18n.t("按星期"));

		buttonGroup1.add(radTypeDay);
		radTypeDay.setText(I18n.t("按日期"));
		radTypeDay.setSelected(!radTypeWeek.isSelected());

		// Six rows of seven hold the 7 weekday cells first and then the 31 day cells, so
		// components 0 to 6 are weekdays and 7 to 37 are days, which the type-switch listener
		// depends on.
		timeValuePanel.setLayout(new GridLayout(6, 7, 1, 1));
		timeValuePanel.setBackground(Color.WHITE);
		timeValuePanel.setBorder(App.Swing.BUTTON_BORDER);
		// Empty entries are dropped, so an empty string gives an empty list and every enabled cell
		// starts white.
		List<String> dayValues = Stream.of(entity.getDayValues().split(",")).filter(Utils::isNotEmpty).collect(Collectors.toList());
		String[] weekText = {I18n.t("一"),I18n.t("二"),I18n.t("三"),I18n.t("四"),I18n.t("五"),I18n.t("六"),I18n.t("日")};
		for (int i = 0; i < 7; i++) {
			JLabel lbl = new JLabel();
			// Weekday cells are named "1" to "7" (Monday to Sunday); the name, not the shown text,
			// is what gets saved and matched against the stored day values.
			lbl.setName(String.valueOf(i + 1));
			lbl.setHorizontalAlignment(0);
			lbl.setText(weekText[i]);
			lbl.setBorder(App.Swing.BOMMON_BORDER);
			lbl.setOpaque(true);
			// Only the group matching the chosen loop type is enabled; a cell in it starts orange
			// when its name is in the stored day values, e.g. "1,3" highlights Monday and
			// Wednesday.
			lbl.setBackground(radTypeWeek.isSelected() ? (dayValues.contains(lbl.getName()) ? DEFAULT_SELECT_BACKGROUND : Color.WHITE) : DISABLE_BACKGROUND);
			lbl.addMouseListener(timeValueMouse);
			timeValuePanel.add(lbl);
		}
		// Day cells are named "1" to "31", the same names as the weekday cells for 1 to 7, so the
		// saved loop type tells which group a value belongs to.
		for (int i = 1; i < 32; i++) {
			JLabel lbl = new JLabel();
			lbl.setName(String.valueOf(i));
			lbl.setHorizontalAlignment(0);
			lbl.setText(String.valueOf(i));
			lbl.setOpaque(true);
			lbl.setBackground(radTypeDay.isSelected() ? (dayValues.contains(lbl.getName()) ? DEFAULT_SELECT_BACKGROUND : Color.WHITE) : DISABLE_BACKGROUND);
			// Day cells get no click listener here; the type-switch listener adds it when the
			// by-date radio is chosen.
			timeValuePanel.add(lbl);
		}
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(
			contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(contentPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 763, GroupLayout.PREFERRED_SIZE)
					.addGroup(contentPanelLayout.createSequentialGroup()
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(contentPanelLayout.createSequentialGroup()
								.addComponent(btnAdd, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
								.addGap(18, 18, 18)
								.addComponent(btnDel, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
							.addGroup(contentPanelLayout.createSequentialGroup()
								.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
									.addComponent(jLabel2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(jLabel4, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(jLabel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(jLabel3, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
									.addGroup(contentPanelLayout.createSequentialGroup()
										.addComponent(radTypeWeek)
										.addGap(18, 18, 18)
										.addComponent(radTypeDay))
									.addGroup(contentPanelLayout.createSequentialGroup()
										.addComponent(dpBeginData, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(jLabel5)
										.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(dpEndData, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE))
									.addGroup(contentPanelLayout.createSequentialGroup()
										.addComponent(dpBeginTime, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(jLabel6)
										.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(dpEndTime, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE))
									.addComponent(txtPromotionName))))
						.addGap(18, 18, 18)
						.addComponent(timeValuePanel, GroupLayout.PREFERRED_SIZE, 270, GroupLayout.PREFERRED_SIZE)))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		contentPanelLayout.setVerticalGroup(
			contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(contentPanelLayout.createSequentialGroup()
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(txtPromotionName, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
							.addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(dpBeginData, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
								.addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(dpEndData, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
							.addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(dpBeginTime, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
								.addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(dpEndTime, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(radTypeWeek, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(radTypeDay, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
							.addComponent(btnAdd, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
							.addComponent(btnDel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
					.addComponent(timeValuePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 366, GroupLayout.PREFERRED_SIZE)
				.addContainerGap())
		);
		// View mode fills every control from the DTO and locks it; dates are read with the same
		// pattern the confirm handler saves them with.
		if (operateType == 1) {
			dpBeginData.setDates(DateUtils.dateStrToDate(entity.getBeginDate(), "yyyy-MM-dd HH:mm:ss"));
			dpEndData.setDates(DateUtils.dateStrToDate(entity.getEndDate(), "yyyy-MM-dd HH:mm:ss"));
			dpBeginTime.setText(entity.getBeginTime());
			dpEndTime.setText(entity.getEndTime());
			txtPromotionName.setText(entity.getPromotionTitle());
			txtPromotionName.setEditable(false);
			btnConfirm.setVisible(false);
			Stream.of(new JComponent [] {radTypeDay, radTypeWeek, dpBeginTime, dpEndTime, dpBeginData , dpEndData})
				.forEach(c -> c.setEnabled(false));
			// View mode shows exactly one row, built from the DTO fields.
			dataModel.setDataVector(new Object[][] {{entity.getFoodName(), entity.getFoodName(), entity.getPrice(), entity.getSalesPrice(), entity.getVipPrice(),
				entity.getVipSalesPrice(), entity.getScanPrice(), entity.getScanSalesPrice(), entity.getLimitedQuantity()}}, COLUMN_NAMES);
			// Removing the click listener keeps the highlighted days fixed while the promotion is
			// viewed.
			Stream.of(timeValuePanel.getComponents()).forEach(c -> c.removeMouseListener(timeValueMouse));
		}
		bindListener();
		return contentPanel;
	}
	
	/**
	 * 事件绑定
	 */
	public void bindListener() {
		// Nothing is bound in view mode, so the radios, buttons and grid stay inert.
		if (operateType == 1) return;
		radTypeDay.addActionListener(timeValueAction);
		radTypeWeek.addActionListener(timeValueAction);
		btnAdd.addActionListener(e -> {
			// The current selection is passed in as the starting point; a null result leaves the
			// table and list as they were.
			Collection<FoodEntity> selectEntity = SelectFoodsDialog.loadDialog(selectFoods);
			if (selectEntity != null) {
		    	// The new selection replaces the whole table, so promotion prices already typed
		    	// into earlier rows are discarded and the new rows start with null promotion
		    	// cells.
		    	selectFoods = selectEntity.stream().collect(Collectors.toList());
				DefaultTableModel dataModel = (DefaultTableModel) contentTable.getModel();
		    	dataModel.setRowCount(0);
		    	if (selectFoods.size() > 0) {
					Object [][] data = selectFoods.stream().map(f -> new Object [] {
							f.getCode(), f.getName(), f.getRetailPrice(), null, f.getVipPrice(), null, f.getWeixin(), null, null
							}).toArray(Object[][] :: new);
					dataModel.setDataVector(data, COLUMN_NAMES);
				}
			}
		});
		btnDel.addActionListener(e -> {
			int selectedRow = contentTable.getSelectedRow();
			if (selectedRow > -1) {
				((DefaultTableModel) contentTable.getModel()).removeRow(selectedRow);
				// Removing the same index from selectFoods keeps rows and foods aligned for the
				// confirm handler.
				selectFoods.remove(selectedRow);
				if (contentTable.getRowCount() > 0) {
					// After deleting the last row the old index is past the end, e.g. with 3 rows
					// deleting index 2 leaves 2 rows and selects index 1.
					if (contentTable.getRowCount() == selectedRow) selectedRow--;
					contentTable.setRowSelectionInterval(selectedRow, selectedRow);
				}
			}
		});
		btnConfirm.addActionListener(e -> {
			// An open cell editor still holds its value; stopping it first commits the typed price
			// so getValueAt sees it.
			if (contentTable.getEditingRow() > -1) contentTable.getCellEditor().stopCellEditing();
			if (Utils.isEmpty(txtPromotionName.getText())) {
				MessageDialog.show(I18n.t("促销名称不能为空"));
				return;
			}
			Date beginDate = dpBeginData.getDates();
			Date endDate = dpEndData.getDates();
			if (beginDate != null && endDate != null) {
				Calendar endDateHandel = Calendar.getInstance();
				endDateHandel.setTime(endDate);
				// The end date is pushed to 23:59:59, so the promotion covers the whole last day.
				endDateHandel.set(Calendar.HOUR_OF_DAY, 23);
				endDateHandel.set(Calendar.MINUTE, 59);
				endDateHandel.set(Calendar.SECOND, 59);
				// A negative result selects its message by absolute value, e.g. -2 shows the
				// end-date-empty text; index 0 is never shown.
				int validateCode = Common.dateValidate(beginDate, endDateHandel.getTime());
				if (validateCode < 0) {
					String[] messageText = {"", I18n.t("开始日期不能为空"), I18n.t("结束日期不能为空"), I18n.t("开始日期必须大于结束日期")
						};
					MessageDialog.show(messageText[Math.abs(validateCode)]);
					return;
				}
			    // Same pattern for times: codes -1 to -5 map to the five messages after the empty
			    // first entry.
			    validateCode = Common.timeValidate(dpBeginTime.getText(), dpEndTime.getText());
				if (validateCode < 0) {
					String[] messageText = {"", I18n.t("开始时间不能为空"), I18n.t("结束时间不能为空"),
							I18n.t("开始时间格式不正确"), I18n.t("结束时间格式不正确"), I18n.t("开始时间必须大于结束时间")
						};
					MessageDialog.show(messageText[Math.abs(validateCode)]);
					return;
				}
				// Only chosen cells are orange, and switching type resets all cells, so this joins
				// names from the active group only, e.g. "1,5,7".
				String dayValues = Stream.of(timeValuePanel.getComponents()).filter(c -> c.getBackground().equals(DEFAULT_SELECT_BACKGROUND))
					.map(Component::getName).collect(Collectors.joining(","));
				if (Utils.isEmpty(dayValues)) {
					MessageDialog.show(I18n.t("至少选择一个促销日期!"));
					return;
				}
				if (Utils.isEmpty(selectFoods)) {
					MessageDialog.show(I18n.t("至少选择一个促销菜品!"));
					return;
				}
				int loopType = radTypeWeek.isSelected() ? 0 : 1;
				List<FoodSalesPromotionEntity> salesPromotion = new ArrayList<FoodSalesPromotionEntity>();
				// Positions of the promotion, member promotion and scan promotion price columns;
				// the limit column is the one after the last.
				int columnIndex [] = { 3, 5, 7 };
				Object vipSalesPriceStr = null;
				for (int i = 0; i < contentTable.getRowCount(); i++) {
					// Only the promotion price column is required here; the other two promotion
					// prices have fallbacks below.
					for (int j = 0; j < 1; j++) {
						Object val = contentTable.getValueAt(i, columnIndex[j]);
						if (val == null) {
							MessageDialog.show(String.format(I18n.t("第【%d】行【%s】,【%s】不能为空!"), i + 1, contentTable.getValueAt(i, 1).toString(), COLUMN_NAMES[columnIndex[j]]));
							return;
						}
					}
					FoodSalesPromotionEntity promotion = new FoodSalesPromotionEntity();
					promotion.setPromotionTitle(txtPromotionName.getText());
					// Row i is tied to selectFoods.get(i), which holds only because add and delete
					// keep both in step.
					promotion.setFoodId(selectFoods.get(i).getId());
					promotion.setMerchantId(Session.getMerchantId());
					promotion.setShopId(Session.getShopId());
					promotion.setLastOperateId(Session.getUserId());
					promotion.setBeginDate(DateUtils.dateToDateStr(beginDate, "yyyy-MM-dd HH:mm:ss"));
					promotion.setEndDate(DateUtils.dateToDateStr(endDateHandel.getTime(), "yyyy-MM-dd HH:mm:ss"));
					promotion.setBeginTime(dpBeginTime.getText());
					promotion.setEndTime(dpEndTime.getText());
					// Removing the first non-digit turns text like "08:30" into "0830", which
					// parses to 830, giving an integer that orders times within a day.
					promotion.setBeginTimeIntVal(Integer.parseInt(promotion.getBeginTime().replaceFirst("\\D", "")));
					promotion.setEndTimeIntVal(Integer.parseInt(promotion.getEndTime().replaceFirst("\\D", "")));
					promotion.setLoopType(loopType);
					promotion.setDayValues(dayValues);
					promotion.setCreateTime(DateUtils.nowDateTime());
					// ROUND_DOWN truncates to two decimals, e.g. 12.349 becomes 12.34.
					promotion.setSalesPrice(Utils.parseBigDecimal(contentTable.getValueAt(i, columnIndex[0]).toString()).setScale(2, BigDecimal.ROUND_DOWN));
					vipSalesPriceStr = contentTable.getValueAt(i, columnIndex[1]);
					// An empty member promotion price falls back to the lower of the member price
					// and the promotion price, e.g. member 18 and promotion 15 gives 15.
					BigDecimal vipSalesPrice = (vipSalesPriceStr == null ? Utils.min(selectFoods.get(i).getVipPrice(), promotion.getSalesPrice()) : Utils.parseBigDecimal(vipSalesPriceStr.toString()))
							.setScale(2, BigDecimal.ROUND_DOWN);
					promotion.setVipSalesPrice(vipSalesPrice);
					Object scanSalesPriceVal = contentTable.getValueAt(i, columnIndex[2]);
					// An empty scan promotion price falls back to the food's scan price, shown in
					// the scan price column.
					BigDecimal scanSalesPrice = (scanSalesPriceVal == null ? selectFoods.get(i).getWeixin() : Utils.parseBigDecimal(scanSalesPriceVal.toString())).setScale(2, BigDecimal.ROUND_DOWN);
					promotion.setScanSalesPrice(scanSalesPrice);
					// Only a positive limit marks the promotion as limited; zero or empty leaves
					// the limit fields unset.
					Object val = contentTable.getValueAt(i, columnIndex[columnIndex.length - 1] + 1);
					if (val != null && Utils.greaterZero(Utils.parseBigDecimal(val.toString()))) {
						promotion.setIsLimited(1);
						promotion.setLimitedQuantity(Utils.parseBigDecimal(val.toString()));
					}
					salesPromotion.add(promotion);
					// compareTo returns 1 when the promotion price exceeds the original; the
					// return abandons the whole list, so no row is saved when any row fails.
					if (promotion.getSalesPrice().compareTo(selectFoods.get(i).getRetailPrice()) == 1) {
						MessageDialog.show(String.format(I18n.t("第【%d】行【%s】,促销价不能大于,销售价!"), i + 1, selectFoods.get(i).getName()));
						return;
					}
					if (promotion.getVipSalesPrice().compareTo(selectFoods.get(i).getVipPrice()) == 1) {
						MessageDialog.show(String.format(I18n.t("第【%d】行【%s】,会员促销价不能大于, 会员价!"), i + 1, selectFoods.get(i).getName()));
						return;
					}
					if (promotion.getScanSalesPrice().compareTo(selectFoods.get(i).getWeixin()) == 1) {
						MessageDialog.show(String.format(I18n.t("第【%d】行【%s】,扫码促销价不能大于, 扫码价!"), i + 1, selectFoods.get(i).getName()));
						return;
					}
				}
				// Checked as a whole batch only after every row passed the per-row checks.
				Common.checkSalePromotion(salesPromotion);
				salesPromotion.stream().forEach(GetSqlite.getFoodSalesPromotionService()::insertSelective);
				// Disposing also clears selectFoods before the promotion panel reloads its list.
				this.dispose();
				FoodSalesPromotionPanel.instance().load();
			} else {
				// Only reached when either date is missing; the time checks run only after both
				// dates are present.
				MessageDialog.show(I18n.t("开始时间和结束时间不能为空"));
				return;
			}
		});
	}
	
	@Override
	public void dispose() {
		super.dispose();
		// Clearing here keeps the next add dialog from starting with this dialog's foods.
		selectFoods.clear();
	}
	
	/**
	 * 表头居中处理，前景色，边距
	 */
	class HeaderTableCellRenderer extends JLabel implements TableCellRenderer {
		/**
		 * 表头居中处理，前景色，边距
		 */
		public HeaderTableCellRenderer() {
			setHorizontalAlignment(SwingConstants.CENTER);
			setForeground(Color.GRAY);
			// Nine pixels above and below give header cells extra height; no side padding.
			setBorder(BorderFactory.createEmptyBorder(9, 0, 9, 0));
		}
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			setText(I18n.t(Utils.toString(value)));
			return this;
		}
	}
	
	/**
	 * Shared by both radios; the event source tells which type was chosen.
	 */
	ActionListener timeValueAction = new TimeValueActionListener();
	
	/**
	 * 促销类型切换
	 */
	class TimeValueActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// This listener changes the cells only when the clicked type's cells are currently
			// disabled. It clears and disables every cell, then enables the group for the
			// chosen type.
			if (timeValuePanel.getComponent(e.getSource() == radTypeDay ? 7 : 0).getBackground().equals(DISABLE_BACKGROUND)) {
				Stream.of(timeValuePanel.getComponents()).forEach(c -> {
					c.removeMouseListener(timeValueMouse);
					c.setBackground(DISABLE_BACKGROUND);
				});
				AbstractButton curBtn = (AbstractButton) e.getSource();
				if (curBtn == radTypeDay) {
					// Skipping the 7 weekday cells enables all 31 day cells.
					Stream.of(timeValuePanel.getComponents()).skip(7).forEach(c -> {
						c.addMouseListener(timeValueMouse);
						c.setBackground(Color.WHITE);
					});
				} else {
					// The first 7 components are the weekday cells.
					Stream.of(timeValuePanel.getComponents()).limit(7).forEach(c -> {
						c.addMouseListener(timeValueMouse);
						c.setBackground(Color.WHITE);
					});
				}
			}
		}
	};
	
	/**
	 * One listener instance is added and removed everywhere, so removeMouseListener finds the same
	 * object that was added.
	 */
	MouseListener timeValueMouse = new TimeValueMouseListener();
	
	/**
	 * 日期选择
	 */
	class TimeValueMouseListener extends PressedMouseListener {

		@Override
		public void mousePressed(MouseEvent e) {
			// Toggles a cell between white and orange; disabled grey cells have no listener, so
			// they never become chosen.
			e.getComponent().setBackground(e.getComponent().getBackground().equals(Color.WHITE) ?
					DEFAULT_SELECT_BACKGROUND : Color.WHITE);
		}
	}
	
	private ButtonGroup buttonGroup1;
	private JButton btnAdd;
	private JButton btnDel;
	/**
	 * Row i of this table always corresponds to selectFoods.get(i).
	 */
	private JTable contentTable;
	private JDatePicker dpBeginData;
	private JTimePicker dpBeginTime;
	private JDatePicker dpEndData;
	private JTimePicker dpEndTime;
	private JScrollPane jScrollPane1;
	private JRadioButton radTypeDay;
	private JRadioButton radTypeWeek;
	private JPanel timeValuePanel;
	private JTextField txtPromotionName;
	
	/**
	 * 新增操作
	 */
	public static void loadDialog() {
		// Add mode with a blank DTO whose loop type and day values give the empty weekday grid.
		operateType = 0;
		entity = new FoodSalesPromotionDto();
		entity.setLoopType(Utils.ZERO);
		entity.setDayValues("");
		new FoodAddPromotionDialog();
	}
	
	/**
	 * 查看操作
	 */
	public static void loadDialog(FoodSalesPromotionDto entity) {
		// View mode shows the given DTO; the static field is overwritten, so only one dialog's
		// data is held at a time.
		operateType = 1;
		FoodAddPromotionDialog.entity = entity;
		new FoodAddPromotionDialog();
	}
	
}
