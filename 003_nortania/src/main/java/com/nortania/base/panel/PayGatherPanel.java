/*
 * Shows a date-ranged, searchable list of payment and change records for orders, with a running
 * total and an Excel export. init builds the filter row and a DataTable, and loads today's records
 * at once. The search button and load() both go through findOrderInfo, which rebuilds the filters
 * from the pickers and text boxes, runs the table search and then recomputes the total. The total
 * and the export both call getAllData, which queries every matching row with the current page
 * parameters instead of using only the visible page. instance() hands out a single cached panel.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.OrderQueryInfoDto;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.ExportExecl;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PayGatherPanel extends JPanel implements ILoad{

	public final static String COMPONENT_NAME = "PayGatherPanel";

	private static final long serialVersionUID = -5682763426745826496L;

	/**
	 * Cached panel returned by instance(); it is created on the first request and reused after
	 * that. Panels built with the public constructor are not stored here.
	 */
	private static PayGatherPanel payGatherPanel;
	
	/**
	 * Table that owns the query, the rows and the total label; the export button and findOrderInfo
	 * both work through it.
	 */
	DataTable rigthContentPanel;
	
	/**
	 * Row holding the pickers, search boxes and buttons. findOrderInfo scans its children to
	 * collect text filters, so a search box only takes effect if it is added here.
	 */
	private JPanel topContentTwoPanel;

	private JDatePicker txtBeginTime;

	private JDatePicker txtEndTime;
	
	public PayGatherPanel() {
		setName(COMPONENT_NAME);
		setLayout(new BorderLayout());
		init();
	}

	/**
	 * Lazily creates the shared panel; later calls return the same object, with its filters and
	 * rows as they were last left.
	 */
	public static PayGatherPanel instance() {
		if (payGatherPanel == null) {
			payGatherPanel = new PayGatherPanel();
		}
		return payGatherPanel;
	}

	public void init(){
		
		// Shared size for both search boxes; the buttons reuse its height so the whole row lines
		// up at 30 pixels.
		Dimension comboBoxSize = new Dimension(150, 30);
		JPanel topPanel = new JPanel(new GridLayout(1, 1));
		topPanel.setBackground(Color.WHITE);
		//头部布局下半部分
		topContentTwoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
		topContentTwoPanel.setOpaque(false);
		txtBeginTime = new JDatePicker();
		txtEndTime = new JDatePicker();
		JLabel jlbTime = new JLabel();
		jlbTime.setText("时间：");
		jlbTime.setFont(FontConfig.baseFont_14);
		JLabel jlbSeparate = new JLabel();
		jlbSeparate.setText("-");
		txtEndTime.setFormats("yyyy-MM-dd");
		// Both pickers start on today, so the first button search covers a single day.
		txtEndTime.setDateToToday();
		txtBeginTime.setFormats("yyyy-MM-dd");
		txtBeginTime.setDateToToday();
		txtEndTime.setPreferredSize(new Dimension(150,30));
		txtBeginTime.setPreferredSize(new Dimension(150,30));
		topContentTwoPanel.add(jlbTime);
		topContentTwoPanel.add(txtBeginTime);
		topContentTwoPanel.add(jlbSeparate);
		topContentTwoPanel.add(txtEndTime);
		topPanel.add(topContentTwoPanel);

		//订单桌台名称
		JText txtTableSearch = new JText("","搜索：订单桌台");
		// The component name is the key findOrderInfo sends the typed text under.
		txtTableSearch.setName("tableTitle");
		txtTableSearch.setPreferredSize(comboBoxSize);
		topContentTwoPanel.add(txtTableSearch);
		
		//订单流水号
		JText txtSearch = new JText("","搜索：订单流水号");
		// Sent as the orderCode filter by the same name-based lookup.
		txtSearch.setName("orderCode");
		txtSearch.setPreferredSize(comboBoxSize);
		topContentTwoPanel.add(txtSearch);
		
		JButton btnSearch = new JButton();
		btnSearch.setText("查 询");
		btnSearch.setPreferredSize(new Dimension(80, comboBoxSize.height));
		btnSearch.setBackground(App.Swing.COMMON_ORANGE);
		btnSearch.setForeground(Color.WHITE);
		btnSearch.addActionListener(e -> findOrderInfo());
		topContentTwoPanel.add(btnSearch);
		
		JButton btnExportExecl = new JButton();
		btnExportExecl.setText("导出Excel");
		btnExportExecl.setPreferredSize(new Dimension(100, comboBoxSize.height));
		btnExportExecl.setBackground(App.Swing.COMMON_GREEN);
		btnExportExecl.setForeground(Color.WHITE);
		btnExportExecl.addActionListener(e ->{
			// getRowCount checks the rows loaded in the table; an empty table shows a message
			// instead of opening the save dialog.
			if (rigthContentPanel.getRowCount() > 0) {
				// 默认名称
				String defautlName = "支付明细数据";
				// 创建文件保存对话框（选择文件的路径）
				FileDialog fileDialog = new FileDialog(MainFrame.instance(), "保存文件", FileDialog.SAVE);
				// Pre-fills the file box with a pattern. Only the chosen directory is read back,
				// and the file is written under the fixed default name.
				fileDialog.setFile("*.xlsx;*.xls;");
				fileDialog.setVisible(true);
				// A cancelled dialog leaves the directory empty or null, and then nothing is
				// exported.
				if (Utils.isNotEmpty(fileDialog.getDirectory())) {
					// Row formatting is handed to the table's getRowData, so exported cells match
					// the screen, including 找零 rows with their minus sign.
					ExportExecl countExportExecl= new ExportExecl<OrderQueryInfoDto>() {
						@Override
						public String[] getRowData(OrderQueryInfoDto dataRow) {
							return rigthContentPanel.getRowData(dataRow);
						}
					};
					// getAllData queries again with the current filters, so the file holds every
					// matching row, not just the page on screen.
					countExportExecl.export(defautlName,fileDialog.getDirectory(),rigthContentPanel.getColumnNames(), rigthContentPanel.getAllData());
				}
			}else {
				MessageDialog.show("暂无数据导出!");
			}
		});
		topContentTwoPanel.add(btnExportExecl);

		//加载数据面板
		Map<String, Object> initParams = Utils.getMap("orderStatus", 2);
		initParams.put("beginTime", DateUtils.todayStamp());
		rigthContentPanel = new DataTable();
		rigthContentPanel.search(initParams);
		// Run after search so the total follows the same filters as the rows.
		rigthContentPanel.loadStatistics();
		JPanel example = rigthContentPanel.getConentPanel();
		example.setBorder(App.Swing.TOP_BORDER);
		add(topPanel, BorderLayout.NORTH);
		add(example, BorderLayout.CENTER);
	}

	/**
	 * 下拉框的枚举
	 */
	private Map<String, JOption[]> getOptions(){
		Map<String, JOption[]> comboValue = new LinkedHashMap<String, JOption[]>();
		comboValue.put("payMode", new JOption[]{
			new JOption("全部支付类型", "-1"),
			new JOption("现金", "0"),
			new JOption("银联", "1"),
			new JOption("微信", "2"),
			new JOption("支付宝", "3"),
			new JOption("扫码支付", "4"),
			new JOption("会员储值", "12"),
			new JOption("挂账", "11"),
			new JOption("其他", "9"),
		});
		return comboValue;
	}
	private void findOrderInfo() {
		// A fresh map is built each time. Empty pickers or blank boxes drop their filter rather
		// than sending empty values, and orderStatus is set as on the first load.
		Map<String, Object> params = new HashMap<>();
		params.put("orderStatus", 2);
		Date beginTime = txtBeginTime.getDates();
		if (beginTime != null) {
			params.put("beginTime", DateUtils.stampToDay(beginTime));
		}
		Date endTime = txtEndTime.getDates();
		if (endTime != null) {
			params.put("endTime", DateUtils.stampToDayEnd(endTime));
		}

		//搜索框
		Component[] components = topContentTwoPanel.getComponents();
		// Each JTextField child of the row adds its text under its own component name, and blank
		// boxes add nothing. With "A3" typed in the table box and the code box empty, only
		// tableTitle=A3 is added.
		Stream.of(components)
				.filter(c -> c instanceof JTextField)
				.forEach(c -> {
					JTextField testField = (JTextField) c;
					String text = testField.getText();
					if (Utils.isNotEmpty(text)) {
						params.put(c.getName(), text);
					}
				});
		
		rigthContentPanel.search(params);
		// The total is recomputed after every search; without this the label would keep the
		// previous filter's sum.
		rigthContentPanel.loadStatistics();
	}

	@Override
	public void load() {
		// Refreshes with whatever the pickers and boxes hold now, not the initial today-only
		// filter.
		findOrderInfo();
	}
	
	/**
	 * Paged table of payment records that adds a total label under the table and can fetch every
	 * matching row at once for the total and the export.
	 */
	class DataTable extends JPageTable<OrderQueryInfoDto>{
		
		/**
		 * Set in initComponents; loadStatistics writes to it, so initComponents has to run first.
		 */
		protected JLabel lblStatisticsInfo;
		
		@Override
		protected void initComponents() {
			super.initComponents();
			// Takes the content panel's second child (index 1) and places it at the bottom of a
			// new wrapper with the total label above it. The wrapper then goes back in at the
			// south edge. getComponent throws if conentPanel has fewer than two children.
			Component component = conentPanel.getComponent(1);
			conentPanel.remove(component);
			JPanel operatePanel = new JPanel();
			operatePanel.setLayout(new BorderLayout());
			operatePanel.add(component,BorderLayout.SOUTH);
			// 统计信息label
			lblStatisticsInfo = new JLabel();
			lblStatisticsInfo.setOpaque(true);
			lblStatisticsInfo.setBackground(Color.WHITE);
			lblStatisticsInfo.setPreferredSize(new Dimension(100, 30));
			lblStatisticsInfo.setFont(FontConfig.roundBoldFont_15);
			operatePanel.add(lblStatisticsInfo,BorderLayout.NORTH);
			conentPanel.add(operatePanel,BorderLayout.SOUTH);
		}

		public void loadStatistics() {
			List<OrderQueryInfoDto> allData = getAllData();
			BigDecimal sub = BigDecimal.ZERO;
			if (Utils.isNotEmpty(allData)) {
		         // Sums payAmount for normal records (recordType 0) and subtracts the sum for
		         // every other record type, skipping null amounts. Rows of 100 and 50 with a
		         // change row of 30 give 150 - 30 = 120, shown as 120.00元. An empty result shows
		         // 0.00元. Every row needs a non-null recordType.
		         BigDecimal sumPayAmount = allData.stream().filter(i->i.getPayAmount()!=null && i.getRecordType().intValue()==0).map(OrderQueryInfoDto::getPayAmount)
		                 .reduce(BigDecimal.ZERO, BigDecimal::add);

		         BigDecimal sumChangeAmout = allData.stream().filter(i->i.getPayAmount()!=null && i.getRecordType().intValue() != 0).map(OrderQueryInfoDto::getPayAmount)
		                 .reduce(BigDecimal.ZERO, BigDecimal::add);

				//实付减找零
		         sub = sumPayAmount.subtract(sumChangeAmout);
			}
			lblStatisticsInfo.setText(String.format("<html><div style=\"padding-left:15px;\"><span style=\"margin-left:15px;\">总支付金额:<span style=\"color:red\">%.2f元</span></span></div></html>", sub));
		}
		
		
		public List<OrderQueryInfoDto>  getAllData() {
			Pages<OrderQueryInfoDto> allPageData = new Pages<>();
			// Copies the table's current params into a fresh Pages with a page size of 999999, so
			// one getData call returns up to that many matching rows, whatever page is on screen.
			allPageData.setPageSize(999999);
			allPageData.setParams(page.getParams());
			List<OrderQueryInfoDto> data = getData(allPageData);
			return data;
		}
		
		@Override
		public String[] getRowData(OrderQueryInfoDto e) {
			// payMode is unboxed for the comparison with 9, so a null pay mode throws here.
			Integer payMode2 = e.getPayMode();
			Integer recordType = e.getRecordType();
			BigDecimal payAmount = e.getPayAmount();
			String payMode = Common.PAY_MOTHOD_TEXT.get(payMode2);
			// For pay mode 9 the label is the record's own method name and the amount is its
			// exchange amount instead of payAmount. The total in loadStatistics still sums
			// payAmount.
			if (payMode2==9) {
				payMode = e.getOtherMethodName();
				payAmount = e.getMethodExchangeAmount();
			} 
			//非找零
			if (recordType.intValue()==0) {
				String[] value = { e.getOrderCode(), e.getTableTitle(),payMode, Utils.toString(payAmount),e.getUserName(), DateUtils.dateToDateTimeStr(e.getCreateTime())};
				return value;
			} else {
				String[] value = { e.getOrderCode(), e.getTableTitle(),"找零", "-"+Utils.toString(payAmount),e.getUserName(), DateUtils.dateToDateTimeStr(e.getCreateTime())};
				return value;
			}
		}

		@Override
		public String[] getColumnNames() {
			// Six headers, in the order getRowData fills each array; the export uses the same
			// headers.
			return new String[] { "单号", "桌台牌号","支付方式","订单金额", "收银员", "结账时间" };
		}

		@Override
		public List<OrderQueryInfoDto> getData(Pages<?> page) {
			// Casts the wildcard page to the DTO type the service takes; getAllData passes its
			// all-rows page through here.
			List<OrderQueryInfoDto> orderInfoDto = GetSqlite.getIOrderQueryInfoService().queryOfPay((Pages<OrderQueryInfoDto>) page);
			return orderInfoDto;
		}

	}

}
