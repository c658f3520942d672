/*
 * Lists orders whose back-order count is above zero, with a date range and text filters, a footer
 * of summed amounts, export to xls, and a double-click route to order details. init builds the
 * toolbar, starts a background search for orders from today, and adds the table and footer.
 * findOrderInfo builds query parameters from the two date pickers and from every text field in the
 * toolbar, keyed by that field's component name, then reloads the table and footer. A double-click
 * opens BackOrderDetailPanel when the order has back-order items, and otherwise hands the order id
 * to OrderDetailPanel2.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.OrderInfoDto;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderBackItemEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.ExportExecl;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButtonBuilder;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JText;
import com.nortania.swing.event.DoubleMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class BackOrderGather extends JPanel implements ILoad {

	private static final long serialVersionUID = -5682763426745826496L;

	/**
	 * Holds the one panel that instance() creates lazily.
	 */
	private static BackOrderGather backOrderGather;

	public static final String COMPONENT_NAME = "BackOrderGather";

	/**
	 * findOrderInfo scans this toolbar's direct children, so any JTextField placed here sends its
	 * text under its component name as a query key.
	 */
	private JPanel topContentTwoPanel;

	/**
	 * 右边主内容
	 */
	private DataTable rigthContentPanel;

	/**
	 * Both pickers use the yyyy-MM-dd format and start on today's date.
	 */
	private JDatePicker txtBeginTime, txtEndTime;

	private JLabel lblStatisticsInfo;

	private JText txtSearch;

	private JButton btnSearch;

	public BackOrderGather() {
		setName(COMPONENT_NAME);
		setLayout(new BorderLayout());
		init();
	}

	public void init() {
		Dimension comboBoxSize = new Dimension(150, 30);

		JPanel topPanel = new JPanel(new GridLayout(1, 1));
		topPanel.setBackground(Color.WHITE);
		topContentTwoPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 10, 5));
		topContentTwoPanel.setOpaque(false);
		txtBeginTime = new JDatePicker();
		txtEndTime = new JDatePicker();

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
		topContentTwoPanel.add(jlbTime);
		topContentTwoPanel.add(txtBeginTime);
		topContentTwoPanel.add(jlbSeparate);
		topContentTwoPanel.add(txtEndTime);

		/**
		 * 搜索框
		 */
		txtSearch = new JText("", I18n.t("搜索：订单流水"));
		// This name is the parameter key that findOrderInfo uses for this box's text.
		txtSearch.setName("orderCode");
		txtSearch.setPreferredSize(comboBoxSize);
		// Enter runs the same path as the search button; btnSearch is assigned later in init, but
		// it is only read when a key is pressed.
		txtSearch.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER)
					btnSearch.doClick();
			}
		});
		topContentTwoPanel.add(txtSearch);

		/**
		 * 查询按钮
		 */
		btnSearch = JButtonBuilder.orangeButton(I18n.t("查 询"), 20);
		btnSearch.setPreferredSize(new Dimension(80, comboBoxSize.height));
		btnSearch.addActionListener((e) -> {
			findOrderInfo();
		});
		topContentTwoPanel.add(btnSearch);

		JButton btnExportExecl = JButtonBuilder.orangeButton(I18n.t("导 出"), 20);
		btnExportExecl.setText(I18n.t("导 出"));
		btnExportExecl.setPreferredSize(new Dimension(80, comboBoxSize.height));
		btnExportExecl.addActionListener((e) -> {
			// Export runs only when the table has rows, and otherwise a message is shown.
			if (rigthContentPanel.getRowCount() > 0) {
				String defautlName = "反结账订单数据";
				FileDialog fileDialog = new FileDialog(MainFrame.instance(), "保存文件", FileDialog.SAVE);
				fileDialog.setFile(defautlName + ".xls");
				fileDialog.setVisible(true);
				// A cancelled save dialog leaves no directory, and then nothing is exported.
				if (Utils.isNotEmpty(fileDialog.getDirectory())) {
					// The exporter reuses the table's own row formatting, so exported columns
					// match the on-screen headers passed below.
					ExportExecl<OrderInfoDto> countExportExecl = new ExportExecl<OrderInfoDto>() {
						public String[] getRowData(OrderInfoDto foodAmountCount) {
							return rigthContentPanel.getRowData(foodAmountCount);
						}
					};
					String fileName = fileDialog.getFile();
					// Strips an ".xls" ending in any letter case before passing the base name; for
					// example, "Report.XLS" becomes "Report".
					if (fileName.toLowerCase().endsWith(".xls"))
						fileName = fileName.substring(0, fileName.length() - 4);
					countExportExecl.export(fileName, fileDialog.getDirectory(), rigthContentPanel.getColumnNames(),
							rigthContentPanel.getResult());
				}
			} else {
				MessageDialog.show(I18n.t("暂无数据导出!"));
			}
		});
		topContentTwoPanel.add(btnExportExecl);

		topPanel.add(topContentTwoPanel);

		// 获取数据
		Map<String, Object> initParams = new HashMap<String, Object>();
		// The first load sends only a start time of today's stamp and no end time, unlike
		// findOrderInfo, which also sends the end picker's date.
		initParams.put("beginTime", DateUtils.todayStamp());
		rigthContentPanel = new DataTable();
		rigthContentPanel.searchInBackground(initParams);
		rigthContentPanel.addMouseListener(new DoubleMouseListener() {
			@Override
			public void doubleClicked(MouseEvent e) {
				// Takes the entity behind the selected row; the back-item lookup below decides
				// which detail view opens.
				Integer orderId = rigthContentPanel.getSelectedEntity().getId();
				List<OrderBackItemEntity> orderBackItems = GetSqlite.getOrderBackItemService()
						.selectByOrderId(orderId);

				// BackOrderDetailPanel.loadOrderInfo needs a non-empty item list, so it is used
				// only when such items exist.
				if (Utils.isNotEmpty(orderBackItems)) {
					BackOrderDetailPanel.instance().loadOrderInfo(orderId);
					MainPanel.changePanel(BackOrderDetailPanel.COMPONENT_NAME);
				} else {
					OrderDetailPanel2.loadOrder(orderId);
				}
			}

		});

		add(topPanel, BorderLayout.NORTH);
		add(rigthContentPanel.getJScrollPane(), BorderLayout.CENTER);
		lblStatisticsInfo = new JLabel();
		lblStatisticsInfo.setOpaque(true);
		lblStatisticsInfo.setBackground(Color.WHITE);
		lblStatisticsInfo.setPreferredSize(new Dimension(100, 30));
		lblStatisticsInfo.setFont(FontConfig.roundBoldFont_15);
		add(lblStatisticsInfo, BorderLayout.SOUTH);
		rigthContentPanel.loadStatistics();
		txtSearch.requestFocusInWindow();
	}

	class DataTable extends JDataTable<OrderInfoDto> {
		@Override
		protected void initComponents() {
			super.initComponents();
		}

		/**
		 * Sums the should-pay and actually-paid amounts over the current results as doubles and
		 * prints each with two decimals; for example, 10.50 and 20.00 give 30.50. An empty result
		 * clears the footer.
		 */
		public void loadStatistics() {
			List<OrderInfoDto> allData = getResult();
			if (Utils.isNotEmpty(allData)) {
				double sumRealityAmount = allData.stream()
						.mapToDouble(value -> value.getRealitymoney().doubleValue()).sum();
				double sumShouldAmount = allData.stream().mapToDouble(value -> value.getShouldmoney().doubleValue())
						.sum();
				lblStatisticsInfo
						.setText(String.format(I18n.t("<html><div style=\"padding-left:15px;\"><span style=\"margin-left:15px;\">总消费金额:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>")
								+ "<span style=\"margin-left:15px;\">总实收金额:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span></div></html>",
								sumShouldAmount, sumRealityAmount));
			} else {
				lblStatisticsInfo.setText("");
			}
		}

		@Override
		protected List<OrderInfoDto> getData(Map<String, Object> params) {
			// 仅反结账过的订单
			params.put("gtBackOrderCount", 0);
			return GetSqlite.getOrderService().selectDtoByParmas(params);
		}

		@Override
		protected String[] getRowData(OrderInfoDto e) {
			// Nine values, matching the nine headers from getColumnNames in order.
			return new String[] { DateUtils.dateToDateTimeStr(e.getCheckoutTime()), e.getOrderCode(),
					e.getOrderTypeText(), e.getOrderSourceText(), e.getOrderStatusText(), e.getTableTitle(),
					e.getShouldmoney().toString(), e.getRealitymoney().toString(),
					DateUtils.dateToDateTimeStr(e.getCreateTime()), };
		}

		@Override
		protected String[] getColumnNames() {
			return new String[] { I18n.t("结账时间"), I18n.t("单号"), I18n.t("订单类型"), I18n.t("订单来源"), I18n.t("订单状态"), I18n.t("桌台牌号"), I18n.t("消费金额"),
					I18n.t("实付金额"), I18n.t("下单时间"), };
		}

		@Override
		protected int[] getColumnWidth() {
			return new int[] { 150, 150 };
		}

		/**
		 * Exposes the inherited results field so the outer class can total it and export it.
		 */
		private List<OrderInfoDto> getResult() {
			return results;
		}

	}

	public static BackOrderGather instance() {
		if (backOrderGather == null) {
			backOrderGather = new BackOrderGather();
		}
		return backOrderGather;
	}

	/**
	 * 查询订单
	 */
	@SuppressWarnings("deprecation")
	private void findOrderInfo() {
		Map<String, Object> params = new HashMap<>();
		Component[] components = topContentTwoPanel.getComponents();
		// Each date is added only when its picker holds one, so leaving a picker empty removes
		// that bound from the query.
		Date beginTime = txtBeginTime.getDates();
		if (beginTime != null)
			params.put("beginTime", DateUtils.stampToDay(beginTime));
		Date endTime = txtEndTime.getDates();
		if (endTime != null)
			params.put("endTime", DateUtils.stampToDayEnd(endTime));
		// 过滤输入框
		Stream.of(components).filter(c -> c instanceof JTextField).forEach(c -> {
			JTextField textField = (JTextField) c;
			String text = textField.getText();
			if (Utils.isNotEmpty(text)) {
				params.put(c.getName(), text);
			}
		});
		rigthContentPanel.search(params);
		// Runs after search so the footer totals are taken from the table's newly loaded results.
		rigthContentPanel.loadStatistics();
	}

	@Override
	public void load() {
		// Puts the cursor back in the search box each time load() is called.
		txtSearch.requestFocusInWindow();
	}
}
