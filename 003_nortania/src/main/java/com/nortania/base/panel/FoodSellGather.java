/*
 * Builds a food sales summary screen. A filter bar holds two date pickers, a category combo seeded
 * with an all-categories entry and a name search field. Under it sits a paged DataTable that loads
 * FoodAmountCount rows from the SQLite money service. The query button and load() both go through
 * findOrderInfo, which turns the filter widgets into a parameter map, runs the table search and
 * then refreshes the totals label. DataTable.getAllData reruns the current query as one oversized
 * page, which feeds both the totals and the Excel export, while printing sends only the page on
 * screen.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.pojo.FoodAmountCount;
import com.nortania.acumen.pojo.FoodCategoryEntity;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.ExportExecl;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JOption;
import com.nortania.swing.JPageTable;
import com.nortania.swing.JText;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FoodSellGather extends JPanel implements ILoad {
	private static final long serialVersionUID = -5682763426745826496L;

	/**
	 * Shared instance, created on the first instance() call and returned unchanged afterwards.
	 */
	private static FoodSellGather  foodSellGather;
	public static final String COMPONENT_NAME = "FoodSellGather";
	
	/**
	 * findOrderInfo scans this bar's direct children for text fields, so a search field must be
	 * added here to become a query parameter.
	 */
	private JPanel topContentTwoPanel;
	/**
	 * Assigned near the end of init, after the button listeners that use it are registered; those
	 * listeners read it only when clicked.
	 */
	private DataTable rigthContentPanel;
	
	private JDatePicker txtBeginTime;
	private JDatePicker txtEndTime;
	private JComboBox<JOption> cmbCategory;
	
	public FoodSellGather() {
		this.setName(COMPONENT_NAME);
		this.setLayout(new BorderLayout());
		this.init();
	}
	
	public void init() {
		Dimension comboBoxSize = new Dimension(150, 30);

		JPanel topPanel = new JPanel(new GridLayout(1,1));
		topPanel.setBackground(Color.WHITE);
		topContentTwoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,10,5));
		topContentTwoPanel.setOpaque(false);
		
		txtBeginTime=new JDatePicker();
		txtEndTime=new JDatePicker();
		JLabel lblCategory=new JLabel();
		lblCategory.setText("大类：");
		lblCategory.setFont(FontConfig.baseFont_14);
		JLabel jlbTime = new JLabel();
		jlbTime.setText("时间：");
		jlbTime.setFont(FontConfig.baseFont_14);
		JLabel jlbSeparate = new JLabel();
		jlbSeparate.setText("-");
		txtEndTime.setFormats("yyyy-MM-dd");
		txtEndTime.setDateToToday();
		txtBeginTime.setFormats("yyyy-MM-dd");
		txtBeginTime.setDateToToday();
		txtEndTime.setPreferredSize(new Dimension(150,30));
		txtBeginTime.setPreferredSize(new Dimension(150,30));
		cmbCategory=new JComboBox<JOption>();
		List<FoodCategoryEntity> foodCategoryBig = GetSqlite.getFoodCategoryService().getFoodCategoryBig();
		// The service list gets a synthetic first entry with id 0 named 全部; findOrderInfo adds
		// categoryId only for ids above 0, so picking it drops the category filter.
		FoodCategoryEntity foodCategoryEntity = new FoodCategoryEntity();
		foodCategoryEntity.setId(0);
		foodCategoryEntity.setName("全部");
		foodCategoryBig.add(0, foodCategoryEntity);
		// Each option shows the category name and carries its id as a string, which findOrderInfo
		// reads back through getIntValue.
		JOption[] jOptions =  foodCategoryBig.stream().map(e -> new JOption(e.getName(), Utils.toString(e.getId()))).toArray(JOption[]::new);
		cmbCategory.setModel(jOptions);
		cmbCategory.setPreferredSize(new Dimension(150,30));
		
		topContentTwoPanel.add(jlbTime);
		topContentTwoPanel.add(txtBeginTime);
		topContentTwoPanel.add(jlbSeparate);
		topContentTwoPanel.add(txtEndTime);
		topContentTwoPanel.add(lblCategory);
		topContentTwoPanel.add(cmbCategory);
		
		JText txtSearch = new JText("","搜索：菜品名称");
		// The component name is the parameter key: findOrderInfo puts non-empty text from text
		// fields in this bar under their names, here foodName.
		txtSearch.setName("foodName");
		txtSearch.setPreferredSize(comboBoxSize);
		topContentTwoPanel.add(txtSearch);
		
		JButton btnSearch = new JButton();
		btnSearch.setText("查 询");
		btnSearch.setPreferredSize(new Dimension(80, comboBoxSize.height));
		btnSearch.setBackground(App.Swing.COMMON_ORANGE);
		btnSearch.setForeground(Color.WHITE);
		btnSearch.addActionListener((e) -> {
			findOrderInfo();
		});
		topContentTwoPanel.add(btnSearch);
		
		JButton printButton = new JButton("打印");
		printButton.setPreferredSize(comboBoxSize);
		printButton.setForeground(Color.WHITE);
		printButton.setBackground(App.Swing.COMMON_GREEN);
		printButton.setBorderPainted(false);
		printButton.setFocusable(false);
		printButton.addActionListener((e) -> {
			// Prints only getPage().getResults(), the rows of the page on screen, unlike the
			// export, which queries every matching row.
			Printer.foodSaleSummay(rigthContentPanel.getPage().getResults(),null);
		});
		topContentTwoPanel.add(printButton);
		
		JButton btnExportExecl = new JButton();
		btnExportExecl.setText("导出Excel");
		btnExportExecl.setPreferredSize(new Dimension(100, comboBoxSize.height));
		btnExportExecl.setBackground(App.Swing.COMMON_GREEN);
		btnExportExecl.setForeground(Color.WHITE);
		btnExportExecl.addActionListener(e ->{
			// Export needs at least one row in the table; otherwise a message is shown and no save
			// dialog opens.
			if(rigthContentPanel.getRowCount()>0) {
				String defautlName="菜品统计数据";
				FileDialog fileDialog=new FileDialog(MainFrame.instance(), "保存文件", FileDialog.SAVE);
				fileDialog.setFile("*.xlsx;*.xls;");
				fileDialog.setVisible(true);
				// A cancelled FileDialog returns no directory, so nothing is written; only the
				// directory is passed on, and the file is named from defautlName rather than the
				// name typed in the dialog.
				if(Utils.isNotEmpty(fileDialog.getDirectory())) {
					ExportExecl<FoodAmountCount> countExportExecl = new ExportExecl<FoodAmountCount>() {
						@Override
						public String[] getRowData(FoodAmountCount foodAmountCount) {
							// Reuses the table's row formatting, so exported cells match the
							// on-screen columns in getColumnNames order.
							return rigthContentPanel.getRowData(foodAmountCount);
						}
					};
					countExportExecl.export(defautlName, fileDialog.getDirectory(), rigthContentPanel.getColumnNames(), rigthContentPanel.getAllData());
				}
			}else {
				MessageDialog.show("暂无数据导出!");
			}
		});
		topContentTwoPanel.add(btnExportExecl);
		
		topPanel.add(topContentTwoPanel);
		
		// The first load filters by today's begin stamp only, with no endTime or category;
		// loadStatistics copies the parameters of the table's current page, so it runs after
		// search.
		Map<String, Object> initParams = new HashMap<String, Object>();
		initParams.put("beginTime", DateUtils.todayStamp());
		rigthContentPanel = new DataTable();
		rigthContentPanel.search(initParams);
		rigthContentPanel.loadStatistics();
		JPanel example = rigthContentPanel.getConentPanel();
		example.setBorder(App.Swing.TOP_BORDER);
		
		this.add(topPanel,BorderLayout.NORTH);
		this.add(example,BorderLayout.CENTER);
	}
		
	/**
	 * JPageTable subclass that fetches FoodAmountCount pages, formats them into six columns and
	 * shows totals in a label placed above the paging bar.
	 */
	class DataTable extends JPageTable<FoodAmountCount> {

		protected JLabel lblStatisticsInfo;

		@Override
		protected void initComponents() {
			super.initComponents();
			// move the paging bar below a new statistics label
			Component component = conentPanel.getComponent(1);
			conentPanel.remove(component);
			JPanel operatePanel = new JPanel();
			operatePanel.setLayout(new BorderLayout());
			operatePanel.add(component, BorderLayout.SOUTH);
			lblStatisticsInfo = new JLabel();
			lblStatisticsInfo.setOpaque(true);
			lblStatisticsInfo.setBackground(Color.WHITE);
			lblStatisticsInfo.setPreferredSize(new Dimension(100,30));
			lblStatisticsInfo.setFont(FontConfig.roundBoldFont_15);
			operatePanel.add(lblStatisticsInfo, BorderLayout.NORTH);
			conentPanel.add(operatePanel, BorderLayout.SOUTH);
		}
		@Override
		public List<FoodAmountCount> getData(Pages<?> page) {
			// The Pages argument carries the page size and filter parameters to the service;
			// getAllData relies on this to fetch every row in one call.
			List<FoodAmountCount> orderInfos = GetSqlite.getMoneyForAmoutService().queryByTimeOfFood(page);
			return orderInfos;
		}
		@Override
		public String[] getRowData(FoodAmountCount e) {
			// The name column appends return and gift counts only when positive, so a dish with 2
			// returned and none given shows as name[退 2]. The amount is rounded to two places with
			// mode 4 (ROUND_HALF_UP), so 12.345 becomes 12.35. The order must match
			// getColumnNames.
			String[] value = new String[] {
					e.getFoodName()+(e.getReturnfoodnumber().intValue()>0?"[退 "+e.getReturnfoodnumber()+"]":"")+(e.getGivefoodnumber().intValue()>0?"[赠 "+e.getGivefoodnumber()+"]":""),
					e.getCategoryName(),
					Utils.toString(e.getSumQty()),
					Utils.toString(e.getQtyRatio()),
					Utils.toString(e.getSumAmount().setScale(2, 4).doubleValue()),
					Utils.toString(e.getAmountRatio()),
			};
			return value;
		}
		@Override
		public String[] getColumnNames() {
			return new String[] {"菜品名称","大类","菜品数量","数量占比","金额","金额占比"};
		}
		
		public void loadStatistics() {
			List<FoodAmountCount> allData = this.getAllData();
			// Totals skip null rows and start from BigDecimal.ZERO, so an empty result shows 0 and
			// 0.00元. For example, amounts 10.5 and 4.25 give 14.75元, and %.0f rounds a quantity
			// sum of 5.5 to 6.
			BigDecimal sunQty = allData.stream().filter(Objects::nonNull).map(FoodAmountCount::getSumQty).collect(Collectors.reducing(BigDecimal.ZERO, BigDecimal::add));
			BigDecimal sunAmount = allData.stream().filter(Objects::nonNull).map(FoodAmountCount::getSumAmount).collect(Collectors.reducing(BigDecimal.ZERO, BigDecimal::add));
			lblStatisticsInfo.setText(
				String.format("<html><div style=\"padding-left:15px;\"><span>总数量:<span style=\"color:red\">%.0f</span>&nbsp;&nbsp;&nbsp;&nbsp;</span><span style=\"margin-left:15px;\">总金额:<span style=\"color:red\">%.2f元</span></span></div></html>", sunQty,sunAmount)
			);
		}
		
		public List<FoodAmountCount> getAllData(){
			// Uses a separate Pages with page size 999999 and the current page's parameters, so
			// one getData call returns the whole filtered result, up to that size, without moving
			// the visible page.
			final Pages<FoodAmountCount> allPageData = new Pages<FoodAmountCount>();
			allPageData.setPageSize(999999);
			allPageData.setParams(this.page.getParams());
			List<FoodAmountCount> data = this.getData(allPageData);
			return data;
		}
	}

	/**
	 * Creates the panel on the first call and returns the same one afterwards; later calls do not
	 * rerun the query.
	 */
	public static FoodSellGather instance() {
		if(foodSellGather == null) foodSellGather = new FoodSellGather();
		return foodSellGather;
	}
	
	/**
	 * Rebuilds the filter map from scratch on each call, so a cleared widget removes its key; an
	 * empty date picker or the 全部 category leaves that key out.
	 */
	private void findOrderInfo() {
		Map<String,Object> params=new HashMap<>();
		Date beginTime = txtBeginTime.getDates();
		if(beginTime != null) params.put("beginTime",DateUtils.stampToDay(beginTime));
		Date endTime = txtEndTime.getDates();
		if(endTime != null) params.put("endTime",DateUtils.stampToDayEnd(endTime));
		JOption selectedItem = cmbCategory.getSelectedItem();
		Integer intValue = selectedItem.getIntValue();
		if(intValue.intValue() > 0) params.put("categoryId", intValue);
		Component[] components = topContentTwoPanel.getComponents();
		// Only direct children of the bar are checked; each non-empty text field adds its text
		// under its component name.
		Stream.of(components).filter(c -> c instanceof JTextField).forEach(c -> {
			JTextField testField = (JTextField) c;
			String text = testField.getText();
			if(Utils.isNotEmpty(text)) params.put(c.getName(), text);
		});
		rigthContentPanel.search(params);
		rigthContentPanel.loadStatistics();
	}

	/**
	 * ILoad hook: reruns the query with whatever the filter bar currently holds.
	 */
	@Override
	public void load() {
		findOrderInfo();
	}
}
