/*
 * Builds a dialog that lists recorded print jobs in tabs, each filtered by print source within a
 * date range, and prints a selected job again, either to its default target or to a printer the
 * user picks. contentPanel first sets the range to the current day, then creates one JPageTable
 * per tab. Each table's getData adds the shared range and a printSource value before querying
 * GetSqlite's print service. doQuery checks the date pickers, rewrites the range and refreshes the
 * tables. The buttons on every tab share one listener, which maps the button name to a table,
 * parses the job's stored JSON printContent and dispatches on printType to a Print or Printer
 * method with the rebuilt arguments.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.ChangeShiftPrintDto;
import com.nortania.acumen.dto.MemberOrderDto;
import com.nortania.acumen.dto.OrderQueryInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodAmountCount;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PrintFoodCategory;
import com.nortania.acumen.pojo.PrintJobEntity;
import com.nortania.acumen.pojo.ShiftRecordEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.pojo.TBookOrderEntity;
import com.nortania.acumen.print.AccountsEnum;
import com.nortania.acumen.print.Print;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButtonBuilder;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JDialog;
import com.nortania.swing.JPageTable;
import com.nortania.swing.ui.CustomTabbedPaneUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Dialog whose body comes from contentPanel(); the table fields and the two query strings are
 * shared by the tab builders, doQuery and Printlitener.
 */
public class PrintJobDialog extends JDialog{

	/**
	 * Each table is created by its tab builder. Printlitener picks one by the numeric suffix of
	 * the clicked button's name: no suffix for allJobTable, then 1 to 5 in the field order that
	 * follows it.
	 */
	JPageTable<PrintJobEntity> allJobTable;//全部
	JPageTable<PrintJobEntity> defaultJobTable;//默认
	JPageTable<PrintJobEntity> kitchenJobTable;//厨打/标签
	/**
	 * Assigned only in labelJob(), whose query uses printSource 1; Printlitener reads it for the
	 * print3 and turnPrint3 buttons.
	 */
	JPageTable<PrintJobEntity> labelJobTable;//标签
	JPageTable<PrintJobEntity> posJobTable;//小票
	JPageTable<PrintJobEntity> totalJobTable;//总单

	/**
	 * Builds the query bar above a tabbed pane of job tables. The range is set first because each
	 * tab's getData copies queryBeginTime and queryEndTime into its query parameters, and each
	 * builder calls search() on its table as soon as it is created.
	 */
	@Override
	protected Component contentPanel() {
		// 当日开始时间
		queryBeginTime = DateUtils.dateToDateStr(DateUtils.getStartOfDate(0), "yyyy-MM-dd HH:mm:ss");
		// 当日结束时间
		queryEndTime = DateUtils.dateToDateStr(DateUtils.getEndOfDate(new Date()), "yyyy-MM-dd HH:mm:ss");

		JPanel rootPanel = new JPanel(new BorderLayout());
		rootPanel.setBackground(Color.WHITE);

		rootPanel.add(buildQueryPanel(), BorderLayout.NORTH);

		JTabbedPane contentPanel = new JTabbedPane(JTabbedPane.TOP);/** 定义选项卡面板 */
		contentPanel.setPreferredSize(new Dimension(768, 560));
		contentPanel.setFocusable(false);
		contentPanel.setUI(new CustomTabbedPaneUI());

		// Each builder assigns its table field, so these calls must run before doQuery or
		// Printlitener use the tables.
		contentPanel.addTab(I18n.t("全部"), allJob());
		contentPanel.addTab(I18n.t("默认"), defaultJob());
		contentPanel.addTab(I18n.t("厨打/标签"), kitchenJob());
		contentPanel.addTab(I18n.t("小票"), posJob());
		contentPanel.addTab(I18n.t("总单"), totalJob());

		rootPanel.add(contentPanel, BorderLayout.CENTER);

		return rootPanel;
	}

	/**
	 * Query bounds held as yyyy-MM-dd HH:mm:ss strings. contentPanel and doQuery write them, and
	 * every table's getData reads them at query time, so each refresh sees the latest values.
	 */
	private String queryBeginTime;
	private String queryEndTime;

	private JDatePicker txtBeginTime;
	private JDatePicker txtEndTime;

	/**
	 * Lays out the time filter row. Both pickers start on today's date, but the query strings keep
	 * the values set in contentPanel until the search button runs doQuery.
	 */
	private Component buildQueryPanel() {
		JPanel queryPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));/** 定义查询面板 */
		queryPanel.setBackground(Color.WHITE);
		/*******************进行查询，查询条件的设置***********************/
		JLabel lblTime = new JLabel(I18n.t("时间："));/** 查询时间 */
		lblTime.setFont(FontConfig.baseFont_14);
		
		txtBeginTime = new JDatePicker();//获取起始时间
		txtBeginTime.setDates(new Date());
		txtBeginTime.setPreferredSize((new Dimension(160, 32)));
		
		JLabel lblSeparate = new JLabel("~");
		lblSeparate.setFont(FontConfig.baseFont_14);
		txtEndTime = new JDatePicker();//获取结束时间
		txtEndTime.setDates(new Date());
		txtEndTime.setPreferredSize((new Dimension(160, 32)));
		JButton btnSearch = JButtonBuilder.orangeButton(I18n.t("查 询"), 20);/** 查询按钮 */
		btnSearch.setPreferredSize(new Dimension(80, 32));
		// Clicking search is the only path that copies the picker values into the query strings.
		btnSearch.addActionListener(e -> doQuery());
		/************为了进行查询,所以设置了对应的查询按钮*************/
		queryPanel.add(lblTime);
		queryPanel.add(txtBeginTime);
		queryPanel.add(lblSeparate);
		queryPanel.add(txtEndTime);
		queryPanel.add(btnSearch);

		return queryPanel;
	}

	/**
	 * Turns the picker dates into the shared query strings and refreshes the tables. A null picker
	 * date leaves its bound unchanged. The order check runs only when both dates are set, so a
	 * begin after end stops the method before either bound changes.
	 */
	private void doQuery() {
		Date beginTime = txtBeginTime.getDates();
		Date endTime = txtEndTime.getDates();

		// Example: begin set to today and end to yesterday makes after() true, so the message is
		// shown and both query strings stay as they were.
		if(beginTime != null && endTime != null) {
			if(beginTime.after(endTime)) {
				MessageDialog.show(I18n.t("开始时间不能大于结束时间"));
				return;
			}
		}
		if(beginTime != null) {
			queryBeginTime = DateUtils.dateToDateStr(beginTime, "yyyy-MM-dd HH:mm:ss");
		}
		if(endTime != null) {
			// Only the end is passed through DateUtils.dateEnd before formatting; the begin is
			// formatted exactly as the picker returns it.
			queryEndTime = DateUtils.dateToDateStr(DateUtils.dateEnd(endTime), "yyyy-MM-dd HH:mm:ss");
		}
		// Each call passes a fresh empty map. The filters come from getData, which adds the range
		// and printSource again on every query.
		allJobTable.searchInBackground(new HashMap<String, Object>());
		defaultJobTable.searchInBackground(new HashMap<String, Object>());
		kitchenJobTable.searchInBackground(new HashMap<String, Object>());
		posJobTable.searchInBackground(new HashMap<String, Object>());
		totalJobTable.searchInBackground(new HashMap<String, Object>());
	}

	/**
	 * 全部
	 */
	private Component allJob() {
		// Builds the 全部 tab. Unlike the other builders, its query sets no printSource, and its
		// buttons are named print and turnPrint with no suffix.
		JPanel jPanel = new JPanel(new BorderLayout());
		jPanel.setBackground(Color.WHITE);
		// 打印任务列表
		allJobTable = new JPageTable<PrintJobEntity>() {

			@Override
			public List<PrintJobEntity> getData(Pages<?> page) {
				// The parameters go into the page's own map on every call, so for these keys a new
				// query overwrites the earlier values instead of adding to them.
				page.getParams().put("beginTime", queryBeginTime);
				page.getParams().put("endTime", queryEndTime);
				// The createTime key carries the literal string createTime as its value; every
				// builder puts the same pair.
				page.getParams().put("createTime", "createTime");
				return GetSqlite.getPrintService().selectPrintJobPages(page);
			}

			@Override
			protected String[] getRowData(PrintJobEntity e) {
				// The type column looks up PrintJobEntity.orderType by printType, so printType has
				// to be a valid index into that array.
				String[] rowData = new String[] {
						e.getKeyword(),
						PrintJobEntity.orderType[e.getPrintType()],
						e.getNickname(),
						e.getCreateTime()
				};
				return rowData;
			}

			@Override
			protected String[] getColumnNames() {
				return new String[] {
						I18n.t("关键字"),
						I18n.t("单据类型"),
						I18n.t("员工"),
						I18n.t("打印时间")
				};
			}
			// Adds 打印 and 转打 buttons to the base panel. The second string of each pair becomes the
			// button name, which Printlitener switches on; startsWith("turnPrint") only chooses
			// the colour.
			@Override
			public JPanel getOperateButtonPanel() {
				// 面板底部:功能按扭面板
				JPanel buttonPanel = super.getOperateButtonPanel();
				buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 10));

				String[][] btnVlaues = new String[][] {
						{ I18n.t("打 印"), "print" },
						{ I18n.t("转 打"), "turnPrint"}
				};
				for (String[] btnVal : btnVlaues) {
					JButton btn = null;
					if (btnVal[1].startsWith("turnPrint")) {
						btn = JButtonBuilder.greenButton(btnVal[0], 20);
					} else {
						btn = JButtonBuilder.orangeButton(btnVal[0], 20);
					}
					btn.setName(btnVal[1]);
					btn.setPreferredSize(new Dimension(80, 35));
					// Every button on every tab shares the single printlitener instance. The name
					// set above is the only thing that tells it which table and mode to use.
					btn.addActionListener(printlitener);
					buttonPanel.add(btn);
				}
				return buttonPanel;
			}
		};
		// Loads the first page straight away, using the range set at the top of contentPanel.
		allJobTable.search();
		jPanel.add(allJobTable.getConentPanel(), BorderLayout.CENTER);
		return jPanel;
	}

	/**
	 * 默认
	 */
	private Component defaultJob() {
		// Same layout as allJob, but the query adds printSource 4 and the button names end in 1.
		JPanel jPanel = new JPanel(new BorderLayout());
		jPanel.setBackground(Color.WHITE);
		// 打印任务列表
		defaultJobTable = new JPageTable<PrintJobEntity>() {

			@Override
			public List<PrintJobEntity> getData(Pages<?> page) {
				page.getParams().put("beginTime", queryBeginTime);
				page.getParams().put("endTime", queryEndTime);
				page.getParams().put("printSource", 4);
				page.getParams().put("createTime", "createTime");
				return GetSqlite.getPrintService().selectPrintJobPages(page);
			}

			@Override
			protected String[] getRowData(PrintJobEntity e) {
				String[] rowData = new String[] {
						e.getKeyword(),
						PrintJobEntity.orderType[e.getPrintType()],
						e.getNickname(),
						e.getCreateTime()
				};
				return rowData;
			}

			@Override
			protected String[] getColumnNames() {
				return new String[] {
						I18n.t("关键字"),
						I18n.t("单据类型"),
						I18n.t("员工"),
						I18n.t("打印时间")
				};
			}

			@Override
			public JPanel getOperateButtonPanel() {
				// 面板底部:功能按扭面板
				JPanel buttonPanel = super.getOperateButtonPanel();
				buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 10));

				String[][] btnVlaues = new String[][] {
						{ I18n.t("打 印"), "print1" },
						{ I18n.t("转 打"), "turnPrint1"}
				};
				for (String[] btnVal : btnVlaues) {
					JButton btn = null;
					if (btnVal[1].startsWith("turnPrint")) {
						btn = JButtonBuilder.greenButton(btnVal[0], 20);
					} else {
						btn = JButtonBuilder.orangeButton(btnVal[0], 20);
					}
					btn.setName(btnVal[1]);
					btn.setPreferredSize(new Dimension(80, 35));
					btn.addActionListener(printlitener);
					buttonPanel.add(btn);

				}
				return buttonPanel;
			}
		};
		defaultJobTable.search();
		jPanel.add(defaultJobTable.getConentPanel(), BorderLayout.CENTER);
		return jPanel;
	}

	/**
	 * 厨打/标签
	 */
	private Component kitchenJob() {
		// Same layout as allJob, but the query adds printSource 0 and the button names end in 2.
		JPanel jPanel = new JPanel(new BorderLayout());
		jPanel.setBackground(Color.WHITE);
		// 打印任务列表
		kitchenJobTable = new JPageTable<PrintJobEntity>() {

			@Override
			public List<PrintJobEntity> getData(Pages<?> page) {
				page.getParams().put("beginTime", queryBeginTime);
				page.getParams().put("endTime", queryEndTime);
				page.getParams().put("createTime", "createTime");
				page.getParams().put("printSource", 0);
				return GetSqlite.getPrintService().selectPrintJobPages(page);
			}

			@Override
			protected String[] getRowData(PrintJobEntity e) {
				String[] rowData = new String[] {
						e.getKeyword(),
						PrintJobEntity.orderType[e.getPrintType()],
						e.getNickname(),
						e.getCreateTime()
				};
				return rowData;
			}

			@Override
			protected String[] getColumnNames() {
				return new String[] {
						I18n.t("关键字"),
						I18n.t("单据类型"),
						I18n.t("员工"),
						I18n.t("打印时间")
				};
			}

			@Override
			public JPanel getOperateButtonPanel() {
				// 面板底部:功能按扭面板
				JPanel buttonPanel = super.getOperateButtonPanel();
				buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 10));

				String[][] btnVlaues = new String[][] {
						{ I18n.t("打 印"), "print2" },
						{ I18n.t("转 打"), "turnPrint2"}
				};
				for (String[] btnVal : btnVlaues) {
					JButton btn = null;
					if (btnVal[1].startsWith("turnPrint")) {
						btn = JButtonBuilder.greenButton(btnVal[0], 20);
					} else {
						btn = JButtonBuilder.orangeButton(btnVal[0], 20);
					}
					btn.setName(btnVal[1]);
					btn.setPreferredSize(new Dimension(80, 35));
					btn.addActionListener(printlitener);
					buttonPanel.add(btn);
				}
				return buttonPanel;
			}
		};
		kitchenJobTable.search();
		jPanel.add(kitchenJobTable.getConentPanel(), BorderLayout.CENTER);
		return jPanel;
	}

	/**
	 * 标签
	 */
	private Component labelJob() {
		// Same layout as allJob, but the query adds printSource 1 and the button names end in 3.
		JPanel jPanel = new JPanel(new BorderLayout());
		jPanel.setBackground(Color.WHITE);
		// 打印任务列表
		labelJobTable = new JPageTable<PrintJobEntity>() {

			@Override
			public List<PrintJobEntity> getData(Pages<?> page) {
				page.getParams().put("beginTime", queryBeginTime);
				page.getParams().put("endTime", queryEndTime);
				page.getParams().put("createTime", "createTime");
				page.getParams().put("printSource", 1);
				return GetSqlite.getPrintService().selectPrintJobPages(page);
			}

			@Override
			protected String[] getRowData(PrintJobEntity e) {
				String[] rowData = new String[] {
						e.getKeyword(),
						PrintJobEntity.orderType[e.getPrintType()],
						e.getNickname(),
						e.getCreateTime()
				};
				return rowData;
			}

			@Override
			protected String[] getColumnNames() {
				return new String[] {
						I18n.t("关键字"),
						I18n.t("单据类型"),
						I18n.t("员工"),
						I18n.t("打印时间")
				};
			}

			@Override
			public JPanel getOperateButtonPanel() {
				// 面板底部:功能按扭面板
				JPanel buttonPanel = super.getOperateButtonPanel();
				buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 10));

				String[][] btnVlaues = new String[][] {
						{ I18n.t("打 印"), "print3" },
						{ I18n.t("转 打"), "turnPrint3"}
				};
				for (String[] btnVal : btnVlaues) {
					JButton btn = null;
					if (btnVal[1].startsWith("turnPrint")) {
						btn = JButtonBuilder.greenButton(btnVal[0], 20);
					} else {
						btn = JButtonBuilder.orangeButton(btnVal[0], 20);
					}
					btn.setName(btnVal[1]);
					btn.setPreferredSize(new Dimension(80, 35));
					btn.addActionListener(printlitener);
					buttonPanel.add(btn);
				}
				return buttonPanel;
			}
		};
		labelJobTable.search();
		jPanel.add(labelJobTable.getConentPanel(), BorderLayout.CENTER);
		return jPanel;
	}

	/**
	 * 小票
	 */
	private Component posJob() {
		// Same layout as allJob, but the query adds printSource 2 and the button names end in 4.
		JPanel jPanel = new JPanel(new BorderLayout());
		jPanel.setBackground(Color.WHITE);
		// 打印任务列表
		posJobTable = new JPageTable<PrintJobEntity>() {

			@Override
			public List<PrintJobEntity> getData(Pages<?> page) {
				page.getParams().put("beginTime", queryBeginTime);
				page.getParams().put("endTime", queryEndTime);
				page.getParams().put("createTime", "createTime");
				page.getParams().put("printSource", 2);
				return GetSqlite.getPrintService().selectPrintJobPages(page);
			}

			@Override
			protected String[] getRowData(PrintJobEntity e) {
				String[] rowData = new String[] {
						e.getKeyword(),
						PrintJobEntity.orderType[e.getPrintType()],
						e.getNickname(),
						e.getCreateTime()
				};
				return rowData;
			}

			@Override
			protected String[] getColumnNames() {
				return new String[] {
						I18n.t("关键字"),
						I18n.t("单据类型"),
						I18n.t("员工"),
						I18n.t("打印时间")
				};
			}

			@Override
			public JPanel getOperateButtonPanel() {
				// 面板底部:功能按扭面板
				JPanel buttonPanel = super.getOperateButtonPanel();
				buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 10));

				String[][] btnVlaues = new String[][] {
						{ I18n.t("打 印"), "print4" },
						{ I18n.t("转 打"), "turnPrint4" }
				};
				for (String[] btnVal : btnVlaues) {
					JButton btn = null;
					if (btnVal[1].startsWith("turnPrint")) {
						btn = JButtonBuilder.greenButton(btnVal[0], 20);
					} else {
						btn = JButtonBuilder.orangeButton(btnVal[0], 20);
					}
					btn.setName(btnVal[1]);
					btn.setPreferredSize(new Dimension(80, 35));
					btn.addActionListener(printlitener);
					buttonPanel.add(btn);
				}
				return buttonPanel;
			}
		};
		posJobTable.search();
		jPanel.add(posJobTable.getConentPanel(), BorderLayout.CENTER);
		return jPanel;
	}

	/**
	 * 总单
	 */
	private Component totalJob() {
		// Same layout as allJob, but the query adds printSource 3 and the button names end in 5.
		JPanel jPanel = new JPanel(new BorderLayout());
		jPanel.setBackground(Color.WHITE);
		// 打印任务列表
		totalJobTable = new JPageTable<PrintJobEntity>() {

			@Override
			public List<PrintJobEntity> getData(Pages<?> page) {
				page.getParams().put("beginTime", queryBeginTime);
				page.getParams().put("endTime", queryEndTime);
				page.getParams().put("createTime", "createTime");
				page.getParams().put("printSource", 3);
				return GetSqlite.getPrintService().selectPrintJobPages(page);
			}

			@Override
			protected String[] getRowData(PrintJobEntity e) {
				String[] rowData = new String[] {
						e.getKeyword(),
						PrintJobEntity.orderType[e.getPrintType()],
						e.getNickname(),
						e.getCreateTime()
				};
				return rowData;
			}

			@Override
			protected String[] getColumnNames() {
				return new String[] {
						I18n.t("关键字"),
						I18n.t("单据类型"),
						I18n.t("员工"),
						I18n.t("打印时间")
				};
			}

			@Override
			public JPanel getOperateButtonPanel() {
				// 面板底部:功能按扭面板
				JPanel buttonPanel = super.getOperateButtonPanel();
				buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 10));

				String[][] btnVlaues = new String[][] {
						{ I18n.t("打 印"), "print5" },
						{ I18n.t("转 打"), "turnPrint5"}
				};
				for (String[] btnVal : btnVlaues) {
					JButton btn = null;
					if (btnVal[1].startsWith("turnPrint")) {
						btn = JButtonBuilder.greenButton(btnVal[0], 20);
					} else {
						btn = JButtonBuilder.orangeButton(btnVal[0], 20);
					}
					btn.setName(btnVal[1]);
					btn.setPreferredSize(new Dimension(80, 35));
					btn.addActionListener(printlitener);
					buttonPanel.add(btn);
				}
				return buttonPanel;
			}
		};
		totalJobTable.search();
		jPanel.add(totalJobTable.getConentPanel(), BorderLayout.CENTER);
		return jPanel;
	}

	/**
	 * A field initializer, which Java runs after super(...) returns and before the constructor
	 * body's initComponents() call.
	 */
	Printlitener printlitener = new Printlitener();

	/**
	 * Prints the selected job of the table named by the clicked button once more. It works out the
	 * table and the 转打 flag, asks for a target printer in 转打 mode, parses printContent, derives
	 * the settle type and the default receipt printer, and then dispatches on printType.
	 */
	class Printlitener implements ActionListener{

		@Override
		public void actionPerformed(ActionEvent e) {
			//是否转打
			boolean flag=false;
			JButton curBtn = (JButton) e.getSource();
			//当前的打印任务对象
			PrintJobEntity selectedEntity= allJobTable.getSelectedEntity();
			// A name with no suffix picks the 全部 table, and suffixes 1 to 5 pick the default,
			// kitchen, label, receipt and total tables; names starting with turnPrint set flag to
			// true.
			switch (curBtn.getName()) {
				case "print":
					// 点击的是打印按钮
					selectedEntity = allJobTable.getSelectedEntity();
					flag=false;
					break;
				case "turnPrint":
					// 点击的是转打印按钮
					flag=true;
					selectedEntity = allJobTable.getSelectedEntity();
					break;
				case "print1":
					// 点击的是打印按钮
					flag=false;
					selectedEntity = defaultJobTable.getSelectedEntity();
					break;
				case "turnPrint1":
					// 点击的是转打印按钮
					flag=true;
					selectedEntity = defaultJobTable.getSelectedEntity();
					break;
				case "print2":
					// 点击的是打印按钮
					flag=false;
					selectedEntity = kitchenJobTable.getSelectedEntity();
					break;
				case "turnPrint2":
					// 点击的是转打印按钮
					flag=true;
					selectedEntity = kitchenJobTable.getSelectedEntity();
					break;
				case "print3":
					// 点击的是打印按钮
					flag=false;
					selectedEntity = labelJobTable.getSelectedEntity();
					break;
				case "turnPrint3":
					// 点击的是转打印按钮
					flag=true;
					selectedEntity = labelJobTable.getSelectedEntity();
					break;
				case "print4":
					// 点击的是打印按钮
					flag=false;
					selectedEntity = posJobTable.getSelectedEntity();
					break;
				case "turnPrint4":
					// 点击的是转打印按钮
					flag=true;
					selectedEntity = posJobTable.getSelectedEntity();
					break;
				case "print5":
					// 点击的是打印按钮
					flag=false;
					selectedEntity = totalJobTable.getSelectedEntity();
					break;
				case "turnPrint5":
					// 点击的是转打印按钮
					flag=true;
					selectedEntity = totalJobTable.getSelectedEntity();
					break;
			}
			// Nothing is printed when getSelectedEntity gives null for the chosen table.
			if(selectedEntity == null) {
				return;
			}
			//收款小票
			PrintFoodCategory	receiptPrinter=null;
			Integer printType =selectedEntity.getPrintType();
			//转打选中的打印机
			List<PrintFoodCategory> printList =new ArrayList<PrintFoodCategory>();
			if(flag) {
				//转打单独处理
				SelectPrinterDialog.loadDialog(er ->{
					if (er != null) {
						int labelortext1 = er.getLabelortext();
						//判断状态是否为标签
						if (Utils.ONE.equals(labelortext1)) {
							//判断类型是否为非厨打/标签 如果是就提示 不执行下面转开逻辑
							if(printType != 0 && printType != 1&& printType != 2 && printType != 3 && printType != 27){
								MessageDialog.show(I18n.t("非厨打或标签不能转标签打印机打印"));
								return;
							}
						}
						// add(0, …) puts the choice at the head, which is the only index the print
						// cases read.
						printList.add(0,er);
					}else {
						MessageDialog.show(I18n.t("请选择打印机"));
					}
				});
				// A null choice or a rejected label printer leaves the list empty, which ends a 转打
				// here.
				if(Utils.isEmpty(printList)) {
					return;
				}
			}
			//公共的json解析
			JSONObject printContent=JSON.parseObject(selectedEntity.getPrintContent());
			//单据的结账类型，默认 checkout
			String accountsEnum = printContent.getString("accountsEnum");
			// Defaults to checkout. A non-empty accountsEnum equal to checkout, weixin or
			// inventory selects that constant, and any other constant leaves checkout.
			// AccountsEnum.valueOf throws IllegalArgumentException for a name that is not a
			// constant. Example: a stored weixin fails the first test, matches the second and
			// gives weixin.
			AccountsEnum checkout = AccountsEnum.checkout;
			if(Utils.isNotEmpty(accountsEnum) && AccountsEnum.valueOf(accountsEnum).compareTo(checkout) == 0){
				checkout = AccountsEnum.checkout;
			}else if(Utils.isNotEmpty(accountsEnum) && AccountsEnum.valueOf(accountsEnum).compareTo(AccountsEnum.weixin) == 0){
				checkout = AccountsEnum.weixin;
			}
			else if(Utils.isNotEmpty(accountsEnum) && AccountsEnum.valueOf(accountsEnum).compareTo(AccountsEnum.inventory) == 0){
				checkout = AccountsEnum.inventory;
			}
			//已配置的打印机列表
			List<PrintFoodCategory> printerList = ConfigProperties.getPrinterList();
			// Scans the configured printers in order and stops at the first with labelortext 2.
			for (PrintFoodCategory printFoodCategory : printerList) {
				int labelortext = printFoodCategory.getLabelortext();
				if (labelortext == 2) {
					receiptPrinter=printFoodCategory;
					break;
				}
			}
			// Each case rebuilds its arguments from keys stored in printContent. Receipt-style
			// cases fall back to receiptPrinter when no 转打 printer was chosen, while the kitchen
			// cases and cases 7, 18 and 19 pass null instead. A printType with no case, such as
			// 28, prints nothing and shows no message.
			switch (printType) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 27:
					// Kitchen and label jobs (types 0 to 3 and 27, the same set the 转打 check
					// allows on label printers) rebuild the order and its items from orderInfo and
					// orderItems.
					Print.printKitchen(printContent.getString("title"),printContent.getString("tableTitle"),printContent.getString("remarks"),printContent.getInteger("orderSource"),printContent.getJSONObject("orderInfo").toJavaObject(OrderEntity.class),
							printContent.getJSONArray("orderItems").toJavaList(OrderItemEntity.class), Utils.isEmpty(printList)?null:printList.get(0),printContent.getString("downOrderName"));
					break;
				case 4:
				case 5:
				case 6:
					// memberOrderDto is converted only when its string form is non-empty, so a
					// missing key gives null instead of a failed conversion.
					MemberOrderDto memberOrderDto = Utils.isEmpty(printContent.getString("memberOrderDto")) ? null :
							printContent.getJSONObject("memberOrderDto").toJavaObject(MemberOrderDto.class);
					// discountInfo becomes null when the key is empty. Otherwise it is a copy of
					// the stored object, with each value read as a Double.
					Map<String, Double> discountInfo = new HashMap<>();
					if(Utils.isEmpty(printContent.getString("discountInfo"))){
						discountInfo = null;
					}else{
						JSONObject diijson = printContent.getJSONObject("discountInfo");
						Set<String> keySet = diijson.keySet();
						for(String string:keySet) {
							discountInfo.put(string, diijson.getDouble(string));
						}
					}

					// Unlike discountInfo, the payment map stays empty rather than null when
					// paylist is missing or is not JSON object text; amounts are read as
					// BigDecimal.
					Map<String,BigDecimal> doubleHashMap = new HashMap<>();
					String paylist = printContent.getString("paylist");
					if(Utils.isNotEmpty(paylist) && Utils.isJSONObject(paylist)){
						JSONObject poslistJson = printContent.getJSONObject("paylist");
						Set<String> stringSet = poslistJson.keySet();
						for(String s : stringSet){
							doubleHashMap.put(s, poslistJson.getBigDecimal(s));
						}
					}
					JSONArray itemEntitylist = printContent.getJSONArray("orderItemEntitylist");
					// A missing or empty item array stops with a message before
					// Print.accountsPanel is reached.
					if(Utils.isEmpty(itemEntitylist)){
						MessageDialog.show(I18n.t("没有需要打印的菜品"));
						return;
					}
					List<OrderItemEntity> orderItemEntitylist = itemEntitylist.toJavaList(OrderItemEntity.class);
					// createTime is converted to a Date only when its string is non-empty;
					// otherwise null is passed.
					Print.accountsPanel(memberOrderDto,discountInfo,printContent.getString("ordercode"),checkout,printContent.getDouble("foodTotalAmount"),printContent.getDate("checkoutData"),
							printContent.getString("tablename"),printContent.getDouble("double1"),printContent.getDouble("shouldPrice"),orderItemEntitylist,doubleHashMap,
							printContent.getString("remark"),printContent.getString("serviceFee"),Utils.isEmpty(printList)?receiptPrinter:printList.get(0),
							printContent.getJSONObject("orderAddress"),Utils.isNotEmpty(printContent.getString("createTime"))?printContent.getDate("createTime"):null,printContent.getInteger("orderType"));
					break;
				case 7:
					// Type 7 uses downOrderTime when present and falls back to the order entity's
					// own createTime.
					OrderEntity orderEntity = printContent.getJSONObject("orderEntity").toJavaObject(OrderEntity.class);
					Print.totalPrintPanel(orderEntity, printContent.getJSONArray("orderItemEntities").toJavaList(OrderItemEntity.class),
							printContent.getJSONObject("shopTableEntity").toJavaObject(ShopTableEntity.class),checkout,
							Utils.isEmpty(printList)?null:printList.get(0), Utils.isNotEmpty(printContent.getString("downOrderTime")) ? printContent.getDate("downOrderTime") :orderEntity.getCreateTime(),
							printContent.getString("remark"));
					break;
				case 8:
					Print.takeoutPrint(printContent.getString("orderNO"),
							printContent.getString("ordertime"),printContent.getString("sendName"),printContent.getJSONArray("orderitemlist").toJavaList(OrderItemEntity.class), printContent.getString("payfashion"),printContent.getString("payPrice"),
							printContent.getString("contacts"),printContent.getString("contactsNumber"), printContent.getString("contactsAddress"), printContent.getString("source"),
							printContent.getString("remark"),printContent.getString("memberDiscountStr"), Utils.isEmpty(printList)?receiptPrinter:printList.get(0));
					break;
				case 9:
					Printer.memberRecharge(printContent.getString("CardNo"),printContent.getString("memberName"),
							printContent.getBigDecimal("balanceAmount"),printContent.getBigDecimal("rechargeAmount"),
							printContent.getBigDecimal("cashPledge"),printContent.getBigDecimal("giveAmount"),
							printContent.getBigDecimal("afterBalanceAmount"),printContent.getDate("rechargeTime"),
							printContent.getString("paymentName"),printContent.getString("remarks"),
							Utils.isEmpty(printList)?receiptPrinter:printList.get(0));
					break;
				case 10:
					Printer.memberConsume(printContent.getString("CardNo"),printContent.getString("memberName"),
							printContent.getBigDecimal("balanceAmount"),printContent.getBigDecimal("consumeAmount"),
							printContent.getInteger("theIntegral"),printContent.getDate("rechargeTime"),
							printContent.getString("remarks"),printContent.getString("payType"),
							Utils.isEmpty(printList)?receiptPrinter:printList.get(0));
					break;
				case 11:
					Printer.memberOnceCardSell(printContent.getString("CardNo"),printContent.getString("memberName"),
							printContent.getString("onceCardName"),printContent.getBigDecimal("onceCardAmount"),
							printContent.getString("payType"),printContent.getJSONArray("projectContent"),
							printContent.getDate("payTime"),
							Utils.isEmpty(printList)?receiptPrinter:printList.get(0));
					break;
				case 12:
					Printer.memberOnceCardProjectConsume(printContent.getString("CardNo"),printContent.getString("memberName"),
							printContent.getString("projectName"),printContent.getInteger("balanceNumber"),
							printContent.getInteger("useNumber"),printContent.getDate("useTime"),
							Utils.isEmpty(printList)?receiptPrinter:printList.get(0));
					break;
				case 13:
					// shiftRecord and shiftPrintDto are converted to typed objects, while
					// depositJson is passed on as a raw JSONObject.
					Printer.changeShift(printContent.getJSONObject("shiftRecord").toJavaObject(ShiftRecordEntity.class),printContent.getJSONObject("shiftPrintDto").toJavaObject(ChangeShiftPrintDto.class),printContent.getJSONObject("depositJson"),
							Utils.isEmpty(printList)?receiptPrinter:printList.get(0));
					break;
				case 14:
					// Types 14, 15 and 17 convert dataVal to typed lists, whereas type 16 below
					// passes plain maps.
					Printer.orderSummary(printContent.getJSONArray("dataVal").toJavaList(OrderQueryInfoDto.class),
							Utils.isEmpty(printList)?receiptPrinter:printList.get(0));
					break;
				case 15:
					Printer.foodBigCategorySummay(printContent.getJSONArray("dataVal").toJavaList(FoodAmountCount.class),
							Utils.isEmpty(printList)?receiptPrinter:printList.get(0));
					break;
				case 16:
					// Each element of dataVal is a fastjson JSONObject, which implements
					// Map<String, Object>, so it is added to the list as is.
					List<Map<String, Object>> arrayList = new ArrayList<>();
					JSONArray jsonArray = printContent.getJSONArray("dataVal");
					for(int i = 0; i< jsonArray.size(); i++){
						Map<String, Object>  jsonObject = jsonArray.getJSONObject(i);
						arrayList.add(jsonObject);
					}
					Printer.privacydemotion(arrayList,
							Utils.isEmpty(printList)?receiptPrinter:printList.get(0));
					break;
				case 17:
					Printer.foodSaleSummay(printContent.getJSONArray("dataVal").toJavaList(FoodAmountCount.class),
							Utils.isEmpty(printList)?receiptPrinter:printList.get(0));
					break;
				case 18:
					Printer.orderChangeTable(printContent.getInteger("orderId"),printContent.getInteger("oldTableId"),
							printContent.getInteger("newTableId"),Utils.isEmpty(printList)?null:printList.get(0));
					break;
				case 19:
					Printer.turnFoodPrint(printContent.getJSONArray("orderItemEntities").toJavaList(OrderItemEntity.class),
							printContent.getInteger("newTableId"),printContent.getInteger("oldTableId"),Utils.isEmpty(printList)?null:printList.get(0));
					break;
				case 20:
					Printer.shiftChange(printContent.getJSONObject("jsonObject"),Utils.isEmpty(printList)?receiptPrinter:printList.get(0));
					break;
				case 21:
					Printer.memberGiftPrint(printContent.getJSONObject("jsonObject"),Utils.isEmpty(printList)?receiptPrinter:printList.get(0));
					break;
				case 22:
					// The locals declared in this case stay in scope for the rest of the switch
					// block, but their initializers run only when case 22 is taken.
					String cardNo = printContent.getString("cardNo");
					String memberName = printContent.getString("memberName");
					BigDecimal balanceAmount = printContent.getBigDecimal("balanceAmount");
					String depositTime = printContent.getString("depositTime");
					String remarks = printContent.getString("remarks");
					Integer type = printContent.getInteger("type");
					String depositNumber = printContent.getString("depositNumber");
					String balanceNumber = printContent.getString("balanceNumber");
					String depositName = printContent.getString("depositName");
					String effectiveDate = printContent.getString("effectiveDate");
					Printer.memberDepositReceipt(cardNo, memberName, balanceAmount, depositTime,remarks,type, depositNumber, balanceNumber, depositName, effectiveDate,Utils.isEmpty(printList)?receiptPrinter:printList.get(0));
					break;
				case 23:
					Printer.companyCheckout(printContent.getJSONObject("jsonObject"),Utils.isEmpty(printList)?receiptPrinter:printList.get(0));
					break;
				case 24:
					Printer.memberIntegral(printContent.getJSONObject("jsonObject"),Utils.isEmpty(printList)?receiptPrinter:printList.get(0));
					break;
				case 25:
					Printer.invoiceOpenPrint(printContent.getJSONObject("jsonObject"),Utils.isEmpty(printList)?receiptPrinter:printList.get(0));
					break;
				case 26:
					String orderCode = printContent.getString("orderCode");
					String tableName = printContent.getString("tableName");
					BigDecimal paymentAmount = printContent.getBigDecimal("paymentAmount");
					Integer paymentMethod = printContent.getInteger("paymentMethod");
					// Reuses the remarks variable declared under case 22. The assignment is
					// required on this path because only the declaration, not its initializer, is
					// shared across cases.
					remarks = printContent.getString("remarks");
					Printer.cashPledgePayPrint(orderCode, tableName, paymentAmount, paymentMethod, remarks,Utils.isEmpty(printList)?receiptPrinter:printList.get(0));
					break;
                case 29:
                    String userName = printContent.getString("userName");
                    String idCard = printContent.getString("idCard");
                    String nowDate = printContent.getString("nowDate");
                    BigDecimal accountBalance = printContent.getBigDecimal("accountBalance");
                    BigDecimal rechargeAmount = printContent.getBigDecimal("rechargeAmount");
                    BigDecimal giveAmount = printContent.getBigDecimal("giveAmount");
                    BigDecimal totalAmount = printContent.getBigDecimal("totalAmount");
                    // The card number is read directly from printContent; the cardNo local from
                    // case 22 is in scope but unassigned on this path.
                    Printer.memberCatererRecharge(userName, printContent.getString("cardNo"), idCard, accountBalance, rechargeAmount, giveAmount, totalAmount, nowDate, printContent.getString("paymentName"), printContent.getString("remark"),Utils.isEmpty(printList)?receiptPrinter:printList.get(0));
                    break;
				case 30:
					// The stored jsonObject is serialized back to text and parsed again to obtain
					// a TBookOrderEntity.
					Printer.bookOrderCheckCode(JSON.parseObject(JSON.toJSONString(printContent.getJSONObject("jsonObject")), TBookOrderEntity.class),Utils.isEmpty(printList)?receiptPrinter:printList.get(0));
					break;
			}
		}
	}

	/**
	 * 打开打印任务对话框
	 */
	public static void loadDialog() {
		// Construction does all the work; the new instance is not kept.
		new PrintJobDialog();
	}

	/**
	 * Passes the translated title to the base dialog and then calls initComponents(); by that
	 * point the printlitener field initializer has run.
	 */
	public PrintJobDialog() {
		super(I18n.t("打印任务"));
		initComponents();
	}
}
