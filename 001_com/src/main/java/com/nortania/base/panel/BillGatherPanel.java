/*
 * Lists orders with orderStatus 2 in a paged table, filtered by a date range and an order code,
 * with a totals line under the table and an Excel export. findOrderInfo builds the query map from
 * the two date pickers and every non-empty text field on the toolbar. It passes that map to
 * DataTable.search and then recomputes the totals, and load() runs the same path. DataTable
 * fetches through the order query service's queryOfBill. Its totals and its export refetch every
 * matching row with the current params, rather than using only the page on screen.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.OrderInfoDto;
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
import java.awt.Font;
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

/**
 * 账单汇总面板
 */
public class BillGatherPanel extends JPanel implements ILoad{

	private static final long serialVersionUID = -5682763426745826496L;
	
	private static BillGatherPanel billGatherPanel;
	
	public static final String COMPONENT_NAME = "BillGatherPanel";

	private JPanel topContentTwoPanel;
	
	/**
	 * The paged order table; both the export button and findOrderInfo work through it.
	 */
	DataTable rigthContentPanel;

	private JDatePicker txtBeginTime;

	private JDatePicker txtEndTime;

	public BillGatherPanel() {
		this.setName(COMPONENT_NAME);
		this.setLayout(new BorderLayout());
		init();
	}

	/**
	 * Builds the toolbar first and the table last. The table runs its first search here, so orders
	 * from today's stamp onward appear as soon as the panel is created.
	 */
	public void init() {
		final Dimension comboBoxSize = new Dimension(150, 30);

		JPanel topPanel = new JPanel(new GridLayout(1, 1));
		topPanel.setBackground(Color.WHITE);
		//顶部面板第二排
		topContentTwoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
		topContentTwoPanel.setOpaque(false);

		txtBeginTime = new JDatePicker();
		txtEndTime = new JDatePicker();
		JLabel jlbTime = new JLabel();
		jlbTime.setText("时间：");
		jlbTime.setFont(new Font("宋体", 0, 14));

		JLabel jlbSeparate = new JLabel();
		jlbSeparate.setText("-");

		// Both pickers default to today, so a search with untouched pickers covers today alone.
		this.txtEndTime.setFormats("yyyy-MM-dd");
		this.txtEndTime.setDateToToday();
		this.txtBeginTime.setFormats("yyyy-MM-dd");
		this.txtBeginTime.setDateToToday();

		this.txtEndTime.setPreferredSize(new Dimension(150, 30));
		this.txtBeginTime.setPreferredSize(new Dimension(150, 30));
		//顶部面板第二排
		topContentTwoPanel.add(jlbTime);
		topContentTwoPanel.add(txtBeginTime);
		topContentTwoPanel.add(jlbSeparate);
		topContentTwoPanel.add(txtEndTime);
		topPanel.add(topContentTwoPanel);
		//顶部面板第二排
		JText txtSearch = new JText("", "搜索：订单流水号");
		// The component name becomes the query key, so findOrderInfo puts this field's text under
		// orderCode.
		txtSearch.setName("orderCode");
		txtSearch.setPreferredSize(comboBoxSize);
		topContentTwoPanel.add(txtSearch);
		//顶部面板第二排
		JButton btnSearch = new JButton();
		btnSearch.setText("查 询");
		btnSearch.setPreferredSize(new Dimension(80, comboBoxSize.height));
		btnSearch.setBackground(App.Swing.COMMON_ORANGE);
		btnSearch.setForeground(Color.WHITE);
		btnSearch.addActionListener(e -> findOrderInfo());
		topContentTwoPanel.add(btnSearch);

		//顶部面板第二排
		JButton btnExportExecl = new JButton();
		btnExportExecl.setText("导出Execl");
		btnExportExecl.setPreferredSize(new Dimension(100, comboBoxSize.height));
		btnExportExecl.setBackground(App.Swing.COMMON_GREEN);
		btnExportExecl.setForeground(Color.WHITE);
		btnExportExecl.addActionListener(e -> {
			// The guard uses getRowCount, but the export writes getAllData, which is every row
			// matching the current params.
			if (rigthContentPanel.getRowCount() > 0) {
				String defautlName = "账单汇总数据";
				FileDialog fileDialog = new FileDialog(MainFrame.instance(), "保存文件",
						FileDialog.SAVE);
				fileDialog.setMultipleMode(false);
				fileDialog.setFile(defautlName + ".xls");
				fileDialog.setVisible(true);
				// A cancelled dialog yields no directory, and nothing is exported.
				if (Utils.isNotEmpty(fileDialog.getDirectory())) {
					ExportExecl exportExecl = new ExportExecl<OrderQueryInfoDto>() {
						@Override
						public String[] getRowData(OrderQueryInfoDto orderQueryInfoDto) {
							return rigthContentPanel.getRowData(orderQueryInfoDto);
						}
					};
					// A trailing .xls in any letter case is stripped from the chosen name before
					// it is passed on, so bills.XLS becomes bills. The header and cells come from
					// getColumnNames and getRowData.
					exportExecl.export(fileDialog.getFile().replaceFirst("(?i)\\.xls$", ""), fileDialog.getDirectory(), rigthContentPanel.getColumnNames(), rigthContentPanel.getAllData());
				}
			} else {
				MessageDialog.show("暂无数据导出!");
			}
		});
		topContentTwoPanel.add(btnExportExecl);

		// The first query asks for orderStatus 2 with a beginTime of today's stamp and no endTime.
		// findOrderInfo, by contrast, also sets an endTime from the end picker.
		Map<String, Object> initParams = Utils.getMap("orderStatus", 2);
		initParams.put("beginTime", DateUtils.todayStamp());
		rigthContentPanel = new DataTable();
		rigthContentPanel.search(initParams);
		// The totals are computed after search, from whatever params page holds at that point.
		rigthContentPanel.loadStatistics();
		
		JPanel example = rigthContentPanel.getConentPanel();
		example.setBorder(App.Swing.TOP_BORDER);
		
		this.add(topPanel, BorderLayout.NORTH);
		this.add(example, BorderLayout.CENTER);
		
	}

	class DataTable extends JPageTable<OrderQueryInfoDto>{
		
		protected JLabel lblStatisticsInfo;
		
		/**
		 * Moves the component at index 1 of conentPanel into the SOUTH of a new panel, with the
		 * totals label above it, and puts that panel back at conentPanel's SOUTH.
		 */
		@Override
		protected void initComponents() {
			super.initComponents();
			Component component = conentPanel.getComponent(1);
			conentPanel.remove(component);
			JPanel operatePanel = new JPanel();
			operatePanel.setLayout(new BorderLayout());
			operatePanel.add(component, BorderLayout.SOUTH);
			//合计面板
			lblStatisticsInfo = new JLabel();
			lblStatisticsInfo.setOpaque(true);
			lblStatisticsInfo.setBackground(Color.WHITE);
			lblStatisticsInfo.setPreferredSize(new Dimension(100, 30));
			lblStatisticsInfo.setFont(new java.awt.Font("圆体", 1, 15));
			operatePanel.add(lblStatisticsInfo, BorderLayout.NORTH);
			
			conentPanel.add(operatePanel, BorderLayout.SOUTH);
		}
		
		//账单汇总数据展示
		public void loadStatistics() {
			// Each total sums one amount over all matching rows, counting null as 0. Consumption
			// is total receivable minus total discount, for example 120.50 minus 20.00 gives
			// 100.50, and every figure prints with two decimals.
			List<OrderQueryInfoDto> allData = getAllData();
			//总优惠
			double sumDiscountAmount = allData.stream().mapToDouble(o -> o.getDiscountAmount() == null ? 0 : o.getDiscountAmount().doubleValue()).sum();
			//总应收
			double sumShouldAmount = allData.stream().mapToDouble(o -> o.getShouldMoney() == null ? 0 : o.getShouldMoney().doubleValue()).sum();
			//总收款
			double sumRealityAmount = allData.stream().mapToDouble(o -> o.getRealityMoney() == null ? 0 : o.getRealityMoney().doubleValue()).sum();
			//总找零
			double sumSmallchange = allData.stream().mapToDouble(o -> o.getSmallchange() == null ? 0 : o.getSmallchange().doubleValue()).sum();
			//总消费
			double consumeAmount = BigDecimal.valueOf(sumShouldAmount).subtract(BigDecimal.valueOf(sumDiscountAmount)).doubleValue();
			
			lblStatisticsInfo.setText(String.format("<html><div style=\"padding-left:15px;\">" + 
					"<span style=\"margin-left:15px;\">总消费金额:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>" + 
					"<span style=\"margin-left:15px;\">总实收金额:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>" + 
					"<span style=\"margin-left:15px;\">总找零金额:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>" + 
					"<span style=\"margin-left:15px;\">总优惠金额:<span style=\"color:red\">%.2f元</span></span></div></html>", consumeAmount,sumRealityAmount,sumSmallchange,sumDiscountAmount));
		}
		
		public List<OrderQueryInfoDto> getAllData(){
			Pages<OrderQueryInfoDto> allPageData = new Pages<>();
			//获取全部数据
			allPageData.setPageSize(999999);
			allPageData.setParams(page.getParams());
			List<OrderQueryInfoDto> data = getData(allPageData);
			return data;
		}
		
		@Override
		public String[] getRowData(OrderQueryInfoDto e) {
			// orderType and orderSource index these text arrays directly, so each must be a valid
			// index into them. Every amount is read as a double with null as 0 and rounded half-up
			// to two places.
			String[] typeText = OrderInfoDto.ORDER_TYPE_TEXT;
			String[] sourceText = OrderInfoDto.ORDER_SOURCE_TEXT;
			//优惠金额
			BigDecimal discountAount = BigDecimal
					.valueOf(e.getDiscountAmount() == null ? 0 : e.getDiscountAmount().doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);

			// The values follow the eleven columns of getColumnNames. Discount carries a leading
			// minus, and consumption is receivable minus discount: a receivable of 58.00 with a
			// discount of 8.00 gives -8.00 and 50.00.
			String[] value = {e.getOrderCode(),typeText[e.getOrderType()],sourceText[e.getOrderSource()],
							Utils.toString(BigDecimal
							.valueOf(e.getFoodPrice() == null ? 0 : e.getFoodPrice().doubleValue())
							.setScale(2, BigDecimal.ROUND_HALF_UP)),
					Utils.toString(BigDecimal.valueOf(e.getTableServiceFee() == null ? 0 : e.getTableServiceFee().doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP)), 
					"-".concat(Utils.toString(discountAount)),
					Utils.toString(BigDecimal.valueOf(e.getShouldMoney() == null ? 0 : e.getShouldMoney().doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP).subtract(discountAount)),
					Utils.toString(BigDecimal.valueOf(e.getRealityMoney() == null ? 0 : e.getRealityMoney().doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP)), 
					Utils.toString(
							BigDecimal.valueOf(e.getSmallchange() == null ? 0 : e.getSmallchange().doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP)),
					e.getUserName(),DateUtils.dateToDateTimeStr(e.getCreateTime())};
			return value;
		}
		
		@Override
		public String[] getColumnNames() {
			String[] columnNames = {"单号","订单类型","订单来源","菜品金额","服务费","优惠金额","消费金额","实收金额","找零金额","收银员","结账时间"};
			return columnNames;
		}
		
		/**
		 * Every fetch, whether a table page or the all-rows page, goes through queryOfBill with
		 * the given page. The table, the totals and the export therefore share one query.
		 */
		@Override
		public List<OrderQueryInfoDto> getData(Pages<?> page) {
			List<OrderQueryInfoDto> orderInfoDto = GetSqlite.getIOrderQueryInfoService().queryOfBill(page);
			return orderInfoDto;
		}
		
	}

	/**
	 * Creates the shared panel on the first call; later calls return the same one.
	 */
	public static BillGatherPanel instance() {
		if(billGatherPanel == null) {
			billGatherPanel = new BillGatherPanel();
		}
		return billGatherPanel;
	}

	/**
	 * Builds option lists keyed by query field name, each led by an entry whose value is -1.
	 * LinkedHashMap keeps orderType ahead of orderSource when iterated.
	 */
	private Map<String, JOption[]> getOptions() {
		Map<String, JOption[]> comboValue = new LinkedHashMap<String, JOption[]>();
		// 0 桌台点餐 1 一键点餐 2 外卖
		comboValue.put("orderType", new JOption[] {
				new JOption("全部消费类型","-1"),
				new JOption("堂食","0"),
				new JOption("快餐","1"),
				new JOption("外卖","2"),
		});
		// 0 本地订单 1 本地预定 2 扫码点餐 3 美团外卖 4 口碑 5饿了么 6自营外卖
		comboValue.put("orderSource", new JOption[] {
				new JOption("全部订单来源","-1"),
				new JOption("本地订单","0"),
				new JOption("本地预定","1"),
				new JOption("扫码点餐","2"),
				new JOption("美团外卖","3"),
				new JOption("口碑","4"),
				new JOption("饿了么","5"),
				new JOption("自营外卖","6"),
		});
		return comboValue;
	}

	private void findOrderInfo() {
		//查询参数
		Map<String, Object> params = Utils.getMap("orderStatus", 2);
		// Starts from orderStatus 2, like the initial query. An empty picker adds no time bound;
		// otherwise the begin and end dates are converted by DateUtils.stampToDay and
		// stampToDayEnd respectively.
		Date beginTime = txtBeginTime.getDates();
		if(beginTime != null){
			params.put("beginTime", DateUtils.stampToDay(beginTime));
		}
		Date endTime = txtEndTime.getDates();
		if(endTime != null){
			params.put("endTime", DateUtils.stampToDayEnd(endTime));
		}
		
		// Every JTextField on the toolbar with non-empty text adds that text under its component
		// name. A new text filter therefore needs only a component name that matches a query key.
		Component[] components = topContentTwoPanel.getComponents();
		Stream.of(components).filter(c -> c instanceof JTextField).forEach(c -> {
			JTextField testField = (JTextField) c;
			String text = testField.getText();
			if (Utils.isNotEmpty(text)) {
				params.put(c.getName(), text);
			}
		});
		// The table searches first and the totals follow, so both use these params.
		rigthContentPanel.search(params);
		//加载汇总面板
		rigthContentPanel.loadStatistics();
	}

	@Override
	public void load() {
		
		// Reruns the query from the current pickers and search field, so a reload keeps the
		// filters already entered.
		findOrderInfo();
	}
}
