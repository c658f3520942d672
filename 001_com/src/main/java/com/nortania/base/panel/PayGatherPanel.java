/*
 * Shows a payment summary screen: a top bar with a date range, an order-code search box, a search
 * button and an export button, above a paged table of payment records with a net total underneath.
 * A search builds a parameter map with orderStatus 2, the start of the begin day, the end of the
 * end day and the text of each non-empty text field placed directly in the top bar. That map goes
 * to the inner table, which queries the order query service from GetSqlite and then recomputes the
 * total label. init sets the top panel, date pickers and table fields that the listeners and
 * findOrderInfo use, so it must run before any search or load. Both the total and the export
 * re-query every matching row, not just the visible page.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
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
import java.awt.Font;
import java.awt.GridLayout;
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
 * 支付汇总
 * 
 */
public class PayGatherPanel extends JPanel implements ILoad {

	private static final long serialVersionUID = -5682763426745826496L;

	public static final String COMPONENT_NAME = "PayGatherPanel";

	/**
	 * Created on the first instance() call; the constructor stays public, so code can still build
	 * other panels that are not this shared one.
	 */
	private static PayGatherPanel payGatherPanel;

	public PayGatherPanel() {
		setName(COMPONENT_NAME);
		setLayout(new BorderLayout());
		// init builds every child and runs the first query, so constructing the panel already
		// reads payment data.
		init();
	}

	public static PayGatherPanel instance() {
		if (payGatherPanel == null) {
			payGatherPanel = new PayGatherPanel();
		}
		return payGatherPanel;
	}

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
		jlbTime.setFont(new java.awt.Font("宋体", Font.PLAIN, 14));
		JLabel jlbSeparate = new JLabel();
		jlbSeparate.setText("-");
		txtEndTime.setFormats("yyyy-MM-dd");
		// Both pickers start on today, so the default range covers a single day.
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

		JText txtSearch = new JText("", "搜索：订单流水号");
		// findOrderInfo uses this component name as the parameter key, so renaming it changes the
		// filter sent to the query.
		txtSearch.setName("orderCode");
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

		JButton btnExportExecl = new JButton();
		btnExportExecl.setText("导出Execl");
		btnExportExecl.setPreferredSize(new Dimension(100, comboBoxSize.height));
		btnExportExecl.setBackground(App.Swing.COMMON_GREEN);
		btnExportExecl.setForeground(Color.WHITE);
		btnExportExecl.addActionListener((e) -> {
			// With no rows, a message is shown and the save dialog never opens.
			if (rigthContentPanel.getRowCount() > 0) {
				// 文件名
				final String defautlName = "支付明细数据";
				FileDialog fileDialog = new FileDialog(MainFrame.instance(), "保存文件", FileDialog.SAVE);
				fileDialog.setFile("*.xlsx;*.xls;");
				fileDialog.setVisible(true);
				// A cancelled dialog leaves no directory, so nothing is exported.
				if (Utils.isNotEmpty(fileDialog.getDirectory())) {
					// Rows go through the table's own getRowData, so the exported cells match the
					// screen, including the negative change rows, and getAllData supplies every
					// matching row rather than the current page.
					ExportExecl countExportExecl = new ExportExecl<OrderQueryInfoDto>() {
						@Override
						public String[] getRowData(OrderQueryInfoDto e) {
							return rigthContentPanel.getRowData(e);
						}
					};
					countExportExecl.export(defautlName, fileDialog.getDirectory(), rigthContentPanel.getColumnNames(),
							rigthContentPanel.getAllData());
				}
			} else {
				MessageDialog.show("暂无数据导出!");
			}
		});
		topContentTwoPanel.add(btnExportExecl);

		// The first load filters on orderStatus 2 from today's start with no end time, while later
		// searches also cap by the end picker's day end.
		Map<String, Object> initParams = Utils.getMap("orderStatus", 2);
		initParams.put("beginTime", DateUtils.todayStamp());
		rigthContentPanel = new DataTable();
		rigthContentPanel.search(initParams);
		// loadStatistics re-queries with the table's current page parameters, so it must follow
		// search.
		rigthContentPanel.loadStatistics();
		JPanel example = rigthContentPanel.getConentPanel();
		example.setBorder(App.Swing.TOP_BORDER);
		add(topPanel, BorderLayout.NORTH);
		add(example, BorderLayout.CENTER);
	}

	// topContentTwoPanel是顶部的综合查询条件pannel
	private JPanel topContentTwoPanel;

	private JDatePicker txtBeginTime;

	private JDatePicker txtEndTime;

	DataTable rigthContentPanel;

	/**
	 * Maps the "payMode" key to options whose values are payment mode codes, with "-1" for all
	 * types; the linked map keeps the insertion order.
	 */
	private Map<String, JOption[]> getOptions() {
		Map<String, JOption[]> comboValue = new LinkedHashMap<>();
		comboValue.put("payMode", new JOption[] { new JOption("全部支付类型", "-1"), new JOption("现金", "0"), new JOption("银联", "1"),
				new JOption("微信", "2"), new JOption("扫码支付", "4"), new JOption("支付宝", "3"), new JOption("会员储值", "12"),
				new JOption("挂账", "11"), new JOption("其他", "9"), });
		return comboValue;
	}

	private void findOrderInfo() {

		// A fresh map on each search means a cleared field drops its filter instead of keeping the
		// old value.
		Map<String, Object> params = new HashMap<>();
		params.put("orderStatus", 2);
		Date beginTime = txtBeginTime.getDates();
		if (beginTime != null) {
			params.put("beginTime", DateUtils.stampToDay(beginTime));
		}
		Date endTime = txtEndTime.getDates();
		if (endTime != null) {
			// Using the day end keeps the whole end day: begin and end both set to today query
			// from the start of today to the end of today.
			params.put("endTime", DateUtils.stampToDayEnd(endTime));
		}
		Component[] components = topContentTwoPanel.getComponents();
		// Only direct children of the top bar are checked, and each non-empty text field adds its
		// text under its component name.
		Stream.of(components).filter(c -> c instanceof JTextField).forEach(c -> {
			JTextField testField = ((JTextField) c);
			String text = testField.getText();
			if (Utils.isNotEmpty(text)) {
				params.put(c.getName(), text);
			}
		});

		rigthContentPanel.search(params);
		rigthContentPanel.loadStatistics();
	}

	@Override
	public void load() {
		findOrderInfo();
	}

	/**
	 * Paged table whose rows come from queryOfPay and whose footer shows the net payment total
	 * above the pager.
	 */
	class DataTable extends JPageTable<OrderQueryInfoDto> {
		protected JLabel lblStatisticsInfo;

		@Override
		protected void initComponents() {
			// The parent builds conentPanel; the component at index 1 is moved into a new south
			// panel with the statistics label placed above it.
			super.initComponents();
			// 获取分页组件
			Component component = conentPanel.getComponent(1);
			// 移除
			conentPanel.remove(component);
			// 新增底部面板
			JPanel operatePanel = new JPanel();
			operatePanel.setLayout(new BorderLayout());
			// 分页组件放置到底部
			operatePanel.add(component, BorderLayout.SOUTH);
			lblStatisticsInfo = new JLabel();
			lblStatisticsInfo.setOpaque(true);
			lblStatisticsInfo.setBackground(Color.WHITE);
			lblStatisticsInfo.setPreferredSize(new Dimension(100, 30));
			lblStatisticsInfo.setFont(new Font("圆体", Font.BOLD, 15));
			operatePanel.add(lblStatisticsInfo, BorderLayout.NORTH);
			conentPanel.add(operatePanel, BorderLayout.SOUTH);
		}

		public void loadStatistics() {
			List<OrderQueryInfoDto> allData = getAllData();
			// Rows with recordType 0 count as payments and every other type as change, so the
			// label shows payments minus change: payments of 100 and 20 with one change record of
			// 15 give 105.00.
			double sumPayAmount = allData.stream()
					.filter(i -> i.getPayAmount() != null && i.getRecordType().intValue() == 0)
					.mapToDouble(OrderQueryInfoDto::getPayAmount).sum();
			double sumChangeAmout = allData.stream()
					.filter(i -> i.getPayAmount() != null && i.getRecordType().intValue() != 0)
					.mapToDouble(OrderQueryInfoDto::getPayAmount).sum();

			// 统计
			lblStatisticsInfo.setText(String.format(
					"<html><div style=\"padding-left:15px;\"><span style=\"margin-left:15px;\">总支付金额:<span style=\"color:red\">%.2f元</span></span></div></html>",
					sumPayAmount - sumChangeAmout));
		}

		/**
		 * 获取所有数据
		 */
		public List<OrderQueryInfoDto> getAllData() {
			Pages<OrderQueryInfoDto> allPageData = new Pages<>();
			// A page size of 999999 makes one query return all matching rows up to that count,
			// with the same filters as the visible page.
			allPageData.setPageSize(999999);
			allPageData.setParams(page.getParams());
			List<OrderQueryInfoDto> data = getData(allPageData);
			return data;
		}

		@Override
		public String[] getRowData(OrderQueryInfoDto e) {
			Integer payMode2 = e.getPayMode();
			Integer recordType = e.getRecordType();
			Double payAmount = e.getPayAmount();
			String payMode = Common.PAY_MOTHOD_TEXT.get(payMode2);
			// Mode 9 shows the record's own method name and its exchanged amount instead of the
			// mapped text and pay amount.
			if (payMode2.intValue() == 9) {
				payMode = e.getOtherMethodName();
				payAmount = e.getMethodExchangeAmount();
			}

			if (recordType.intValue() == 0) {
				String[] value = { e.getOrderCode(), payMode, Utils.toString(payAmount), e.getUserName(),
						DateUtils.dateToDateTimeStr(e.getCreateTime()) };
				return value;
			}
			// Any non-zero record type is shown as change with a minus prefix, so an amount of 15
			// appears as "-15".
			String[] value = { e.getOrderCode(), "找零", "-" + Utils.toString(payAmount), e.getUserName(),
					DateUtils.dateToDateTimeStr(e.getCreateTime()) };
			return value;
		}

		@Override
		public String[] getColumnNames() {
			// Column order matches the arrays built in getRowData.
			return new String[] { "单号", "支付方式", "订单金额", "收银员", "结账时间" };
		}

		@Override
		public List<OrderQueryInfoDto> getData(Pages<?> page) {
			List<OrderQueryInfoDto> orderInfoDto = GetSqlite.getIOrderQueryInfoService().queryOfPay(page);
			return orderInfoDto;
		}

	}

}
