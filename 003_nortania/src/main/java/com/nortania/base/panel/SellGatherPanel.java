/*
 * Shows settled sales line items (orderStatus 2) for a date range in a paged table, with quantity
 * and amount totals and an Excel export. The constructor builds the toolbar and the inner
 * DataTable. The search button and load() both go through findOrderInfo, which rebuilds the filter
 * map from the date pickers and the named text fields, hands it to DataTable.search, and then
 * refreshes the totals. The totals and the export both re-query every matching row with the
 * table's current page params, so they cover all pages and not only the visible one.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.OrderQueryInfoDto;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.pojo.FoodAmountCount;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.ExportExecl;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SellGatherPanel extends JPanel implements ILoad {
	private static final long serialVersionUID = -5682763426745826496L;
	/**
	 * Shared instance, created on first call to instance() and reused after that.
	 */
	private static SellGatherPanel sellGatherPanel;
	public static final String COMPONENT_NAME = "SellGatherPanel";
	private JPanel topContentTwoPanel;
	DataTable rigthContentPanel;
	private JDatePicker txtBeginTime;
	private JDatePicker txtEndTime;

	public SellGatherPanel() {
		setName(COMPONENT_NAME);
		setLayout(new BorderLayout());
		init();
	} 

	/**
	 * The toolbar is built before the table because findOrderInfo scans topContentTwoPanel's
	 * children for search fields.
	 */
	public void init() {
		Dimension comboBoxSize = new Dimension(150, 30);
		JPanel topPanel = new JPanel(new GridLayout(1, 1));
		topPanel.setBackground(Color.WHITE);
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
		txtEndTime.setDateToToday();
		txtBeginTime.setFormats("yyyy-MM-dd");
		txtBeginTime.setDateToToday();
		txtEndTime.setPreferredSize(new Dimension(150, 30));
		txtBeginTime.setPreferredSize(new Dimension(150, 30));
		topContentTwoPanel.add(jlbTime);
		topContentTwoPanel.add(txtBeginTime);
		topContentTwoPanel.add(jlbSeparate);
		topContentTwoPanel.add(txtEndTime);
		topPanel.add(topContentTwoPanel);
		JText txtTableSearch = new JText("", "搜索：订单桌台");
		// The component name is the query key: findOrderInfo puts this field's text under
		// "tableTitle".
		txtTableSearch.setName("tableTitle");
		txtTableSearch.setPreferredSize(comboBoxSize);
		topContentTwoPanel.add(txtTableSearch);

		JText txtSearch = new JText("", "搜索：订单流水号");
		// Searches by this field go under the "orderCode" key.
		txtSearch.setName("orderCode");
		txtSearch.setPreferredSize(comboBoxSize);
		topContentTwoPanel.add(txtSearch);

		JButton btnSearch = new JButton();
		btnSearch.setText("查 询");
		btnSearch.setPreferredSize(new Dimension(80, (int) comboBoxSize.getHeight()));
		btnSearch.setBackground(App.Swing.COMMON_ORANGE);
		btnSearch.setForeground(Color.WHITE);
		btnSearch.addActionListener(e -> {
			findOrderInfo();
		});
		topContentTwoPanel.add(btnSearch);
		
		JButton btnExportExecl = new JButton();
		btnExportExecl.setText("导出Excel");
		btnExportExecl.setPreferredSize(new Dimension(100, (int) comboBoxSize.getHeight()));
		btnExportExecl.setBackground(App.Swing.COMMON_GREEN);
		btnExportExecl.setForeground(Color.WHITE);
		btnExportExecl.addActionListener(e -> {
			// Only the loaded page's row count is checked here; when it is zero, a message is
			// shown instead of the dialog.
			if (rigthContentPanel.getRowCount() > 0) {
				String defautlName = "销售明细数据";
				FileDialog fileDialog = new FileDialog(MainFrame.instance(), "保存文件", FileDialog.SAVE);
				fileDialog.setFile("*.xlsx;*.xls;");
				fileDialog.setVisible(true);
				// When the dialog is cancelled the directory comes back empty or null, so nothing
				// is written.
				if (Utils.isNotEmpty(fileDialog.getDirectory())) {
					Pages<FoodAmountCount> pages = new Pages<FoodAmountCount>();
					pages.setPageSize(999999);
					pages.setParams(rigthContentPanel.getPage().getParams());
					rigthContentPanel.getData(pages);
					ExportExecl<OrderQueryInfoDto> countExportExecl = new ExportExecl<OrderQueryInfoDto>() {
						@Override
						public String[] getRowData(OrderQueryInfoDto orderQueryInfoDto) {
							return rigthContentPanel.getRowData(orderQueryInfoDto);
						}
					};
					// Writes the fixed base name into the chosen directory, so a file name typed
					// in the dialog is not used; the rows come from getAllData with the current
					// filters.
					countExportExecl.export(defautlName, fileDialog.getDirectory(),rigthContentPanel.getColumnNames(), rigthContentPanel.getAllData());
				}
			}else {
				MessageDialog.show("暂无数据导出!");
			}
		});
		topContentTwoPanel.add(btnExportExecl);

		// The first load uses only orderStatus 2 and today's start; later searches keep orderStatus 2
		// and take the rest from the pickers and text fields.
		Map<String, Object> initParams = Utils.getMap("orderStatus", 2);
		initParams.put("beginTime",DateUtils.todayStamp());
		rigthContentPanel = new DataTable();
		// loadStatistics relies on lblStatisticsInfo, which DataTable's initComponents creates, so
		// it runs after the table exists and has searched.
		rigthContentPanel.search(initParams);
		rigthContentPanel.loadStatistics();
		JPanel example = rigthContentPanel.getConentPanel();
		example.setBorder(App.Swing.TOP_BORDER);
		add(topPanel, BorderLayout.NORTH);
		add(example, BorderLayout.CENTER);

	}

	/**
	 * Paged table of sale lines that is queried through the order query service; it also adds a
	 * totals label above the table's second content child.
	 */
	class DataTable extends JPageTable<OrderQueryInfoDto> {
		protected JLabel lblStatisticsInfo;

		@Override
		protected void initComponents() {
			super.initComponents();
			// Takes the content panel's second child out and puts it back at the bottom of a new
			// panel, with the totals label above it.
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

		/**
		 * Adds up qty and amount over all matching rows and skips null rows. For example,
		 * quantities 2 and 3.5 give 5.5, which "%.0f" prints as 6, and amounts 12.5 and 8 print as
		 * 20.50元.
		 */
		public void loadStatistics() {
			List<OrderQueryInfoDto> allData = getAllData();
			BigDecimal sunQty = allData.stream().filter(Objects::nonNull).map(o -> o.getQty()).reduce(BigDecimal.ZERO,BigDecimal::add);
			BigDecimal sunAmout = allData.stream().filter(Objects::nonNull).map(o -> o.getAmount()).reduce(BigDecimal.ZERO,BigDecimal::add);
			lblStatisticsInfo.setText(String.format(
					"<html><div style=\"padding-left:15px;\"><span>总数量:<span style=\"color:red\">%.0f</span>&nbsp;&nbsp;&nbsp;&nbsp;</span><span style=\"margin-left:15px;\">总金额:<span style=\"color:red\">%.2f元</span></span></div></html>",
					sunQty, sunAmout));
		}

		/**
		 * A page size of 999999 serves as "all rows", and it keeps the same filters because the
		 * current page's params are copied.
		 */
		public List<OrderQueryInfoDto> getAllData() {
			Pages<OrderQueryInfoDto> allPageData = new Pages<OrderQueryInfoDto>();
			allPageData.setPageSize(999999);
			allPageData.setParams(page.getParams());
			return getData(allPageData);

		}

		@Override
		public List<OrderQueryInfoDto> getData(Pages<?> page) {
			List<OrderQueryInfoDto> OrderQueryInfoDto = GetSqlite.getIOrderQueryInfoService().queryOfSell(page);
			return OrderQueryInfoDto;
		}

		@Override
		public String[] getRowData(OrderQueryInfoDto e) {
			// Returned and given counts are added after the dish name. For example, 1 returned and
			// 0 given gives "Dish【退1】". The shown quantity is qty minus the returned count (qty 3
			// with 1 returned shows 2), and a null commission shows as 0.
			String[] value = new String[] { e.getOrderCode(), // 流水号
					e.getTableTitle(), // 桌台号
					e.getFoodName()
							+ (e.getReturnfoodnumber().intValue() > 0 ? "【退" + e.getReturnfoodnumber() + "】" : "")
							+ (e.getGivefoodnumber().intValue() > 0 ? "【赠" + e.getGivefoodnumber() + "】" : ""), // 菜名
					Utils.toString(e.getUnit()), // 单位
					Utils.toString(e.getOriginalPrice()), // 菜品单价
					Utils.toString(e.getPrice()), // 实际售价
					Utils.toString(e.getQty().subtract(BigDecimal.valueOf(e.getReturnfoodnumber().intValue()))), // 数量/重量
					Utils.toString(e.getAmount()), // 总金额
					Utils.toString(
							e.getCommissionAmount() == null ? BigDecimal.ZERO : e.getCommissionAmount().setScale(2, BigDecimal.ROUND_HALF_UP)), // 提成金额
					e.getUserName(),// 业务员
					e.getWaiterName(),// 服务员
					e.getAuthorizerName(),// 授权人
					DateUtils.dateToDateTimeStr(e.getCreateTime())
			};
			return value;
		}

		@Override
		public String[] getColumnNames() {
			return new String[] { "单号", "桌台牌号", "菜品名称", "单位", "菜品价格", "实际售价", "数量/重量", "总金额", "提成金额", "业务员",
					"服务员", "授权人", "结账时间" };
		}

		@Override
		protected int[] getColumnWidth() {
			// Only the first column (order number) gets a set width of 160.
			return new int[] { 160 };
		}
	}

	public static SellGatherPanel instance() {
		// The panel is created lazily on first use, and later calls return the same panel with its
		// last filters.
		if (sellGatherPanel == null) {
			sellGatherPanel = new SellGatherPanel();
		}
		return sellGatherPanel;
	}

	class ComboBoxActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// Reruns the same search as the query button.
			findOrderInfo();

		}
	}

	private void findOrderInfo() {
		// A new map is built on every search, so a field that was cleared drops its filter instead
		// of keeping the old value.
		Map<String, Object> params = new HashMap<>();
		params.put("orderStatus", 2);
		Date beginTime = txtBeginTime.getDates();
		if (beginTime != null) {
			// The begin and end dates are widened to the start and end of their days, so a range
			// of one day covers that whole day.
			params.put("beginTime", DateUtils.stampToDay(beginTime));
		}
		Date endTime = txtEndTime.getDates();
		if (endTime != null) {
			params.put("endTime", DateUtils.stampToDayEnd(endTime));
		}

		// each search text field's component name is used as the query key
		Component[] components = topContentTwoPanel.getComponents();
		// Only JTextField children count, and blank text is skipped, so its key stays absent
		// instead of matching an empty string.
		Stream.of(components).filter(c -> c instanceof JTextField).forEach(c -> {
			JTextField testField = (JTextField) c ;
			String text = testField.getText();
			if(Utils.isNotEmpty(text)) {
				params.put(c.getName(), text);
			}
		});
		// The table is searched before the totals are recomputed, because loadStatistics reads the
		// table's new page params.
		rigthContentPanel.search(params);
		rigthContentPanel.loadStatistics();
	}

	@Override
	public void load() {
		findOrderInfo();
	}
}
