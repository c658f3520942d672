/*
 * Shows a paged, filterable table of per-dish quantities for exception records, with a
 * total-quantity line and export and print buttons. The filter bar holds a date range, a top-level
 * category and a status. The search button turns these into a fresh parameter map and hands it to
 * the inner DataTable. The table checks which flag key is present in its current page parameters
 * (isReturn, isGive, isCancel) to choose the quantity shown per row, the quantity summed into the
 * total and the print type. instance() creates one shared panel on first use and returns it
 * afterwards.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.ButtonEntityDto;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodAmountCount;
import com.nortania.acumen.pojo.FoodCategoryEntity;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.ExportExecl;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButtonBuilder;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JOption;
import com.nortania.swing.JPageTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FoodWarnGather extends JPanel implements ILoad {

	private static final long serialVersionUID = -5682763426745826496L;

	/**
	 * Created on the first call to instance() and returned by every later call.
	 */
	private static FoodWarnGather foodWarnGather;

	public static final String COMPONENT_NAME = "FoodWarnGather";

	/**
	 * File name offered by the export save dialog, before the .xls extension is added.
	 */
	private static final String defautlName = "菜品异常数据";

	private JPanel topContentTwoPanel;

	/**
	 * Owned by this panel; the export action calls back into it to format rows the same way the
	 * table does.
	 */
	private DataTable rigthContentPanel;

	private JDatePicker txtBeginTime;

	private JDatePicker txtEndTime;

	private JComboBox<JOption> cmbCategory;
	
	private JComboBox<JOption> cmbStatus;

	public FoodWarnGather() {
		setName(COMPONENT_NAME);
		setLayout(new BorderLayout());
		init();
	}

	public void init() {
		// Only the height is used, to size the search button.
		Dimension comboBoxSize = new Dimension(150, 30);

		JPanel topPanel = new JPanel(new GridLayout(1, 1));
		topPanel.setBackground(Color.WHITE);

		this.topContentTwoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
		topContentTwoPanel.setOpaque(false);

		this.txtBeginTime = new JDatePicker();
		this.txtEndTime = new JDatePicker();

		JLabel jlbTime = new JLabel();
		jlbTime.setText(I18n.t("时间："));
		jlbTime.setFont(FontConfig.baseFont_14);
		JLabel jlbSeparate = new JLabel();
		jlbSeparate.setText("-");

		txtEndTime.setFormats("yyyy-MM-dd");
		txtEndTime.setDateToToday();
		txtBeginTime.setFormats("yyyy-MM-dd");
		txtBeginTime.setDateToToday();
		txtEndTime.setPreferredSize(new Dimension(160, 30));
		txtBeginTime.setPreferredSize(new Dimension(160, 30));

		this.cmbCategory = new JComboBox<>();
		// A pseudo-category with id 0 is placed first. findOrderInfo adds no category filter for
		// ids not above 0, so choosing it means all categories. The list returned by the service
		// must therefore accept add.
		List<FoodCategoryEntity> foodCategoryBig = GetSqlite.getFoodCategoryService().getFoodCategoryBig();
		FoodCategoryEntity foodCategoryEntity = new FoodCategoryEntity();
		foodCategoryEntity.setId(0);
		foodCategoryEntity.setName("全部大类");
		foodCategoryBig.add(0, foodCategoryEntity);
		JOption[] jOptions = foodCategoryBig.stream()
				.map(e -> new JOption(e.getName(), Utils.toString(e.getId())))
				.toArray(JOption[]::new);
		cmbCategory.setModel(jOptions);
		cmbCategory.setPreferredSize(new Dimension(150, 30));

		topContentTwoPanel.add(jlbTime);
		topContentTwoPanel.add(txtBeginTime);
		topContentTwoPanel.add(jlbSeparate);
		topContentTwoPanel.add(txtEndTime);
		topContentTwoPanel.add(cmbCategory);
		
		this.cmbStatus = new JComboBox<>();
		// The status values 0 to 3 become the flags isReturn, isGive, isCancel and isPartReturn in
		// findOrderInfo.
		JOption[] statusOption = {
				new JOption(I18n.t("销售退菜"), 0),
				new JOption(I18n.t("销售赠菜"), 1),
				new JOption(I18n.t("结算作废"), 2),
				new JOption(I18n.t("部分退菜"), 3)
		};
		cmbStatus.setModel(statusOption);
		cmbStatus.setPreferredSize(new Dimension(150, 30));
		
		topContentTwoPanel.add(cmbStatus);
		
		JButton btnSearch = JButtonBuilder.orangeButton(I18n.t("查 询"), 20);
		btnSearch.setPreferredSize(new Dimension(80, comboBoxSize.height));
		btnSearch.addActionListener(e -> findOrderInfo());
		topContentTwoPanel.add(btnSearch);
		
		topPanel.add(topContentTwoPanel);
		
		// The first load starts at today's begin stamp with no end time, and with the isReturn
		// flag that matches status option 0.
		Map<String, Object> initParams = new HashMap<>();
		initParams.put("beginTime", DateUtils.todayStamp());
		initParams.put("isReturn", true);
		rigthContentPanel = new DataTable();
		rigthContentPanel.searchInBackground(initParams);
		rigthContentPanel.loadStatisticsInBackground();
		JPanel example = rigthContentPanel.getConentPanel();
		example.setBorder(App.Swing.TOP_BORDER);
		add(topPanel, BorderLayout.NORTH);
		add(example, BorderLayout.CENTER);
	}

	class DataTable extends JPageTable<FoodAmountCount> {

		protected JLabel lblStatisticsInfo;

		@Override
		protected void initComponents() {
			super.initComponents();
			// Takes the component at index 1 of the parent's content panel, so it relies on the
			// parent layout's order. It moves that component below the new statistics label inside
			// operatePanel, which becomes the content panel's south area.
			Component component = conentPanel.getComponent(1);
			conentPanel.remove(component);

			JPanel operatePanel = new JPanel();
			operatePanel.setLayout(new BorderLayout());
			operatePanel.add(component, BorderLayout.SOUTH);
			lblStatisticsInfo = new JLabel();
			lblStatisticsInfo.setOpaque(true);
			lblStatisticsInfo.setBackground(Color.WHITE);
			lblStatisticsInfo.setPreferredSize(new Dimension(100, 30));
			lblStatisticsInfo.setFont(FontConfig.roundBoldFont_15);
			operatePanel.add(lblStatisticsInfo, BorderLayout.NORTH);
			conentPanel.add(operatePanel, BorderLayout.SOUTH);
		}

		@Override
		public List<FoodAmountCount> getData(Pages<?> page) {
			return GetSqlite.getMoneyForAmoutService().queryByTimeOfFood(page);
		}

		@Override
		public String[] getRowData(FoodAmountCount e) {
			// Only the presence of a key counts, not its value. isReturn shows the returned
			// quantity, isGive shows the given quantity, and anything else (isCancel,
			// isPartReturn, no flag) shows getSumQty.
			Map<String, Object> params = page.getParams();
			boolean isReturn = params.containsKey("isReturn");
			boolean isGive = params.containsKey("isGive");
			
			BigDecimal foodNumber = e.getSumQty();
			if (isReturn) {
				foodNumber = e.getReturnfoodnumber();
			} else if (isGive) {
				foodNumber = e.getGivefoodnumber();
			}
			
			String[] value = {
					e.getFoodName(),
					e.getCategoryName(),
					Utils.toString(foodNumber)
			};
			return value;
		}

		@Override
		public String[] getColumnNames() {
			return new String[] { I18n.t("菜品名称"), I18n.t("大类"), I18n.t("菜品数量") };
		}

		@Override
		protected String buildStatisticsText() {
			// Runs a separate query for every matching row, not just the current page, and sums
			// the same column that getRowData shows. For quantities 2 and 3.5 the sum 5.5 is
			// printed with %.0f as 6.
			List<FoodAmountCount> allData = getAllData();
			Map<String, Object> params = page.getParams();
			boolean isReturn = params.containsKey("isReturn");
			boolean isGive = params.containsKey("isGive");
			// The sumQty total is the default. It is replaced below when a return or give flag is
			// present.
			BigDecimal sunQty = allData.stream()
					.filter(Objects::nonNull)
					.map(FoodAmountCount::getSumQty)
					.collect(Collectors.reducing(BigDecimal.ZERO, BigDecimal::add));
			if (isReturn) {
				sunQty = allData.stream()
						.filter(Objects::nonNull)
						.map(FoodAmountCount::getReturnfoodnumber)
						.collect(Collectors.reducing(BigDecimal.ZERO, BigDecimal::add));
			} else if (isGive) {
				sunQty = allData.stream()
						.filter(Objects::nonNull)
						.map(FoodAmountCount::getGivefoodnumber)
						.collect(Collectors.reducing(BigDecimal.ZERO, BigDecimal::add));
			}
			return String.format("<html><div style=\"padding-left:15px;\"><span>总数量:<span style=\"color:red\">%.0f</span>&nbsp;&nbsp;&nbsp;&nbsp;</span></div></html>",
					sunQty);
		}

		@Override
		protected void applyStatisticsText(String text) {
			lblStatisticsInfo.setText(text);
		}

		public void loadStatistics() {
			applyStatisticsText(buildStatisticsText());
		}

		/**
		 * Fetches all rows as one page of 999999 under the table's current parameters. More
		 * matching rows than that would be cut off.
		 */
		public List<FoodAmountCount> getAllData() {
			Pages<FoodAmountCount> allPageData = new Pages<>();
			allPageData.setPageSize(999999);
			allPageData.setParams(page.getParams());
			return getData(allPageData);
		}

		@Override
		public JPanel getOperateButtonPanel() {
			// Adds export and print buttons. The shared listener tells them apart by component
			// name.
			JPanel operateButtonPanel = super.getOperateButtonPanel();
			operateButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 10));
			List<ButtonEntityDto> btnValues = new ArrayList<>();
			btnValues.add(new ButtonEntityDto(I18n.t("导出"), "export", App.Swing.COMMON_ORANGE, Color.WHITE));
			btnValues.add(new ButtonEntityDto(I18n.t("打印"), "print", App.Swing.COMMON_ORANGE, Color.WHITE));
			for (ButtonEntityDto enitty : btnValues) {
				JButton btn = JButtonBuilder.createBgButton(enitty.getText(), enitty.getBackgroundColor(), enitty.getColor(), 20);
				btn.setText(enitty.getText());
				btn.setName(enitty.getName());
				btn.setPreferredSize(new Dimension(80, 35));
				btn.setBorder(App.Swing.BUTTON_BORDER);
				btn.addActionListener(e -> {
					JButton source = (JButton) e.getSource();
					String name = source.getName();
					switch (name) {
						case "export":
							// Export runs only if the table currently shows rows; otherwise a
							// message is shown.
							if (getRowCount() > 0) {
								FileDialog fileDialog = new FileDialog(MainFrame.instance(), "保存文件", FileDialog.SAVE);
								fileDialog.setFile(defautlName + ".xls");
								fileDialog.setVisible(true);
								// Goes on only when the dialog returned a directory. A cancelled
								// FileDialog returns null.
								if (Utils.isNotEmpty(fileDialog.getDirectory())) {
									ExportExecl<FoodAmountCount> countExportExecl = new ExportExecl<FoodAmountCount>() {
										@Override
										public String[] getRowData(FoodAmountCount foodAmountCount) {
											return rigthContentPanel.getRowData(foodAmountCount);
										}
									};
									// Removes one trailing .xls of any case, so "report.XLS"
									// becomes "report". The exporter adds its own extension. It
									// writes every matching row via getAllData, not only the
									// visible page.
									countExportExecl.export(fileDialog.getFile().replaceFirst("(?i)\\.xls$", ""), fileDialog.getDirectory(), getColumnNames(), getAllData());
								}
							} else {
								MessageDialog.show(I18n.t("暂无数据导出!"));
							}
							break;
						case "print":
							Map<String, Object> params = page.getParams();
							boolean isReturn = params.containsKey("isReturn");
							boolean isGive = params.containsKey("isGive");
							boolean isCancel = params.containsKey("isCancel");
							// Type 3 is the fallback when none of the three flags is set, which
							// covers the isPartReturn search. Printing uses only the current
							// page's results, unlike export.
							int warnType = 3;
							if (isReturn) {
								warnType = 0;
							} else if (isGive) {
								warnType = 1;
							} else if (isCancel) {
								warnType = 2;
							}
							Printer.foodWarnSummary(getPage().getResults(), warnType,null);
							break;
						default:
							break;
					}
				});
				// Button texts longer than three characters get wider side margins.
				if (btn.getText().length() > 3) {
					btn.setMargin(new Insets(2, 10, 2, 10));
				}
				operateButtonPanel.add(btn);
			}
			return operateButtonPanel;
		}


	}

	/**
	 * Lazily creates the single panel.
	 */
	public static FoodWarnGather instance() {
		if (foodWarnGather == null) {
			foodWarnGather = new FoodWarnGather();
		}
		return foodWarnGather;
	}

	/**
	 * Builds a new map on each search, so flags from an earlier status choice do not carry over.
	 * The begin date is set to the start of its day and the end date to the end of its day.
	 */
	private void findOrderInfo() {
		Map<String, Object> params = new HashMap<>();
		Date beginTime = this.txtBeginTime.getDates();
		if (beginTime != null) {
			params.put("beginTime", DateUtils.stampToDay(beginTime));
		}
		Date endTime = this.txtEndTime.getDates();
		if (endTime != null) {
			params.put("endTime", DateUtils.stampToDayEnd(endTime));
		}
		JOption selectedItem = cmbCategory.getSelectedItem();
		Integer intValue = selectedItem.getIntValue();
		// Unboxes the selected id; ids of 0 or below add no categoryId.
		if (intValue > 0) {
			params.put("categoryId", intValue);
		}
		Integer statusInt = cmbStatus.getSelectedItem().getIntValue();
		if (Utils.ZERO.equals(statusInt)) {
			params.put("isReturn", true);
		}else if (Utils.ONE.equals(statusInt)) {
			params.put("isGive", true);
		} else if (Utils.TWO.equals(statusInt)) {
			params.put("isCancel", true);
		} else if (3 == statusInt) {
			params.put("isPartReturn", true);
		}
		// Any JTextField placed directly in the filter bar adds its non-empty text under its
		// component name as an extra parameter.
		Component[] components = topContentTwoPanel.getComponents();
		Stream.of(components).filter(c -> c instanceof JTextField).forEach(c -> {
			JTextField textField = (JTextField) c;
			String text = textField.getText();
			if (Utils.isNotEmpty(text)) {
				params.put(c.getName(), text);
			}
		});
		// Statistics read the table's page parameters, so they run after search. Here they run on
		// the calling thread, unlike the background load at startup.
		this.rigthContentPanel.search(params);
		this.rigthContentPanel.loadStatistics();
	}

	/**
	 * Nothing to refresh when the panel is shown again.
	 */
	@Override
	public void load() {
	}

}
