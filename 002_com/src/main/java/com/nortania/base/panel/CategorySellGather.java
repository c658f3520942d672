/*
 * Builds a category sales summary panel. A date range and a category-name box at the top feed a
 * paged table that shows each category's quantity and amount with their shares, and a totals line
 * sits under the table. findOrderInfo turns the inputs into a parameter map and asks the table to
 * search and reload the totals in the background; construction does the same using only today's
 * start. Totals, export and print reuse the table's current page parameters or results, so they
 * follow the last search. Export fetches every matching row, not just the shown page.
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
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.ExportExecl;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButtonBuilder;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JPageTable;
import com.nortania.swing.JText;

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
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 大类销售汇总
 */
public class CategorySellGather extends JPanel implements ILoad {
	private static final long serialVersionUID = -5682763426745826496L;
	// 单例模式
	private static CategorySellGather categorySellGather;
	// 组件名称
	public static final String COMPONENT_NAME = "CategorySellGather";
	// 顶部panel
	private JPanel topContentTwoPanel;
	/**
	 * Paged table whose content panel fills the center of this panel; its page parameters are the
	 * ones the last search set.
	 */
	DataTable rigthContentPanel;
	private JDatePicker txtBeginTime;
	private JDatePicker txtEndTime;
	
	public CategorySellGather() {
		this.setName(COMPONENT_NAME);
		this.setLayout(new BorderLayout());
		init();
	}
	
	public void init() {
		Dimension comboBoxSize = new Dimension(150, 30);

		// 顶部Panel
		JPanel topPanel = new JPanel(new GridLayout(1, 1));
		topPanel.setBackground(Color.WHITE);

		topContentTwoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
		topContentTwoPanel.setOpaque(false);
		
		//开始时间
		txtBeginTime=new JDatePicker();
		txtEndTime= new JDatePicker();
		JLabel jlbTime=new JLabel();
		jlbTime.setText(I18n.t("时间："));
		jlbTime.setFont(FontConfig.baseFont_14);
		JLabel jlbSeparate=new JLabel();
		jlbSeparate.setText("-");
		
		// Both pickers start on today and show only the date; findOrderInfo turns them into a
		// day-start stamp and a day-end stamp.
		txtEndTime.setFormats("yyyy-MM-dd");
		txtEndTime.setDateToToday();
		txtBeginTime.setFormats("yyyy-MM-dd");
		txtBeginTime.setDateToToday();
		txtEndTime.setPreferredSize(new Dimension(160, 30));
		txtBeginTime.setPreferredSize(new Dimension(160, 30));
		
		topContentTwoPanel.add(jlbTime);
		topContentTwoPanel.add(txtBeginTime);
		topContentTwoPanel.add(jlbSeparate);
		topContentTwoPanel.add(txtEndTime);
		
		JText txtSearch = new JText("", I18n.t("搜索：大类名称"));
		// The name doubles as the parameter key that findOrderInfo sends, so renaming the
		// component changes the query key.
		txtSearch.setName("categoryName");
		txtSearch.setPreferredSize(comboBoxSize);// 统一设置大小
		topContentTwoPanel.add(txtSearch);
		
		//综合查询按钮
		JButton btnSearch = JButtonBuilder.orangeButton(I18n.t("查 询"), 20);
		btnSearch.setPreferredSize(new Dimension(80, (int) comboBoxSize.getHeight()));
		btnSearch.addActionListener(e->findOrderInfo());

		topContentTwoPanel.add(btnSearch);
		// 顶部panel
		topPanel.add(topContentTwoPanel);

		// The first load filters only by today's start stamp and sets no end time, unlike a search
		// from the button.
		Map<String, Object> initParams = new HashMap<>();
		initParams.put("beginTime", DateUtils.todayStamp());
		rigthContentPanel = new DataTable();
		rigthContentPanel.searchInBackground(initParams);
		rigthContentPanel.loadStatisticsInBackground();
		
		JPanel example = rigthContentPanel.getConentPanel();
		example.setBorder(App.Swing.TOP_BORDER);
		add(topPanel, BorderLayout.NORTH);
		add(example, BorderLayout.CENTER);
	}
	
	class DataTable extends JPageTable<FoodAmountCount>{

		protected JLabel lblStatisticsInfo;
		
		@Override
		protected void initComponents() {
			super.initComponents();
			//去除底部按钮面板(移到操作面板中)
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
			operatePanel.add(lblStatisticsInfo,BorderLayout.NORTH);
			conentPanel.add(operatePanel,BorderLayout.SOUTH);
		}
		
		@Override
		protected String buildStatisticsText(){
			// Totals use the same parameters as the shown page. A null result gives an empty
			// label, and null sums count as zero.
			FoodAmountCount total = GetSqlite.getMoneyForAmoutService().getTotalData(page.getParams());
			if(total==null) {
				return "";
			}
			BigDecimal sunQty = total.getTotalQty() ==null ? BigDecimal.ZERO :total.getTotalQty();
			BigDecimal sunAmout = total.getTotalAmount() == null? BigDecimal.ZERO : total.getTotalAmount();
			// For BigDecimal, %.0f and %.2f round half up, so a quantity of 12.5 shows as 13 and
			// an amount of 3.456 shows as 3.46元.
			return String.format("<html><div style=\"padding-left:15px;\"><span>总数量:<span style=\"color:red\">%.0f</span>&nbsp;&nbsp;&nbsp;&nbsp;</span><span style=\"margin-left:15px;\">总金额:<span style=\"color:red\">%.2f元</span></span></div></html>", sunQty,sunAmout);
		}
		
		@Override
		protected void applyStatisticsText(String text){
			lblStatisticsInfo.setText(text);
		}
		
		public void loadStatistics() {
			applyStatisticsText(buildStatisticsText());
		}
		
		/**
		 * Reads all rows for the current parameters in one request by using a page size of 999999;
		 * export relies on this.
		 */
		public List<FoodAmountCount> getAllData() {
			Pages<FoodAmountCount> allPageData = new Pages<FoodAmountCount>();
			allPageData.setPageSize(999999);
			allPageData.setParams(page.getParams());
			List<FoodAmountCount>data=getData(allPageData);
			return data;
		}
		
		@Override
		public List<FoodAmountCount> getData(Pages<?> page) {
			return GetSqlite.getMoneyForAmoutService().queryByTimeOfCategory(page);
		}
		
		@Override
		public String[] getRowData(FoodAmountCount e) {
			// Column order must match getColumnNames. The amount is rounded to two places with
			// rounding mode 4 (half up), so 3.456 becomes 3.46.
			String[] value = {
					e.getCategoryName(),
					Utils.toString(e.getSumQty()),
					Utils.toString(e.getQtyRatio()),
					Utils.toString(e.getSumAmount().setScale(2, 4)),
					Utils.toString(e.getAmountRatio()),
			};
			return value;
		}

		@Override
		public String[] getColumnNames() {
			return new String[] {
					I18n.t("大类名称"),
					I18n.t("菜品数量"),
					I18n.t("数量占比"),
					I18n.t("金额"),
					I18n.t("金额占比")
			};
		}
		@Override
		public JPanel getOperateButtonPanel() {
			JPanel operateButtonPanel = super.getOperateButtonPanel();
			operateButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,10,10));
			List<ButtonEntityDto> btnValues = new ArrayList<>();
			btnValues.add(new ButtonEntityDto(I18n.t("导出"), "export", App.Swing.COMMON_ORANGE, Color.WHITE));
			btnValues.add(new ButtonEntityDto(I18n.t("打印"), "print", App.Swing.COMMON_ORANGE, Color.WHITE));
			for (ButtonEntityDto enitty : btnValues) {
				JButton btn = JButtonBuilder.createBgButton(enitty.getText(), enitty.getBackgroundColor(), enitty.getColor(),20);
				btn.setText(enitty.getText());
				btn.setName(enitty.getName());
				// 按钮大小固定
				btn.setPreferredSize(new Dimension(80, 35));
				btn.setBorder(App.Swing.BUTTON_BORDER);
				btn.addActionListener(e -> {
					JButton source = (JButton) e.getSource();
					String name = source.getName();
					switch (name) {
					case "export":
						// Export runs only when the current page shows rows; otherwise a message
						// says there is nothing to export.
						if (getRowCount() > 0) {
							String defautlName = "大类销售明细数据";
							FileDialog fileDialog = new FileDialog(MainFrame.instance(), "保存文件", FileDialog.SAVE);
							fileDialog.setFile(defautlName+".xls");
							fileDialog.setVisible(true);
							// A cancelled dialog leaves the directory empty, so no file is
							// written.
							if(Utils.isNotEmpty(fileDialog.getDirectory())) {
								ExportExecl<FoodAmountCount> countExportExecl = new ExportExecl<FoodAmountCount>() {
									
									@Override
									public String[] getRowData(FoodAmountCount foodAmountCount) {
										return rigthContentPanel.getRowData(foodAmountCount);
									}
								};
								String fileName = fileDialog.getFile();
								// The .xls suffix is stripped without regard to case before the
								// name is passed on, so data.XLS becomes data.
								if (fileName.toLowerCase().endsWith(".xls")) {
									fileName = fileName.substring(0, fileName.length() - 4);
								}
								countExportExecl.export(fileName,fileDialog.getDirectory(),getColumnNames(),getAllData());
							}
						} else {
							MessageDialog.show(I18n.t("暂无数据导出!"));
						}
						break;
					case "print":
						// Prints only the rows of the page now shown, not all matching rows.
						Printer.foodBigCategorySummay(rigthContentPanel.getPage().getResults(),null);
						break;
					}
				});
				// Captions longer than three characters get tighter side margins; 导出 has two
				// characters, so it keeps the default margins.
				if(btn.getText().length()>3) {
					btn.setMargin(new Insets(2, 10, 2, 10));
				}
				operateButtonPanel.add(btn);
			}
			return operateButtonPanel;
		}
		
	}
	
	/**
	 * 单例模式
	 */
	public static CategorySellGather instance() {
		// Creates the panel on the first call and returns that same object on later calls.
		if (categorySellGather == null) {
			categorySellGather = new CategorySellGather();
		}
		return categorySellGather;
	}
	
	private void findOrderInfo() {
		Map<String, Object> params = new HashMap<>();
		Date beginTime = txtBeginTime.getDates();
		if (beginTime != null) {
			params.put("beginTime", DateUtils.stampToDay(beginTime));
		}
		Date endTime = txtEndTime.getDates();
		if (endTime != null) {
			params.put("endTime", DateUtils.stampToDayEnd(endTime));
		}
		Component[] components = topContentTwoPanel.getComponents();
		// Each text field in the top panel adds its non-empty text under its component name, which
		// gives categoryName for the search box. The date pickers are handled above.
		Stream.of(components).filter(c -> c instanceof JTextField).forEach(c -> {
			JTextField textField = (JTextField) c;
			String text = textField.getText();
			if (Utils.isNotEmpty(text)) {
				params.put(c.getName(), text);
			}
		});
		// The search and the totals reload both run in the background with the same map.
		rigthContentPanel.searchInBackground(params);
		rigthContentPanel.loadStatisticsInBackground();
	}
	
	/**
	 * Does nothing; data is loaded when the panel is built and again on each search.
	 */
	@Override
	public void load() {
		
	}

}
