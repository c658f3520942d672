/*
 * Shows totals per payment method for orders in a date range, optionally narrowed to one order
 * code, and can print them. init builds the filter row and a DataTable, and loads today's summary
 * at once. The search button and load() go through findOrderInfo, which rebuilds the filters and
 * runs the table search. Each summary row is a payment name with its amount, fetched by
 * queryOfPaySummary with the filter map as built. The print button queues the loaded rows and the
 * picker dates to the printer.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.OrderQueryInfoDto;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JOption;
import com.nortania.swing.JText;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class PaySummaryPanel extends JPanel implements ILoad{

	public final static String COMPONENT_NAME = "PaySummaryPanel";

	private static final long serialVersionUID = -5682763426745826496L;

	/**
	 * Cached panel from instance(); it is made on the first request and reused afterwards.
	 */
	private static PaySummaryPanel paySummaryPanel;
	
	DataTable rigthContentPanel;
	
	/**
	 * Filter row; findOrderInfo reads its JTextField children as query filters.
	 */
	private JPanel topContentTwoPanel;

	private JDatePicker txtBeginTime;

	private JDatePicker txtEndTime;
	
	public PaySummaryPanel() {
		setName(COMPONENT_NAME);
		setLayout(new BorderLayout());
		init();
	}

	public static PaySummaryPanel instance() {
		if (paySummaryPanel == null) {
			paySummaryPanel = new PaySummaryPanel();
		}
		return paySummaryPanel;
	}

	public void init(){
		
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

		
		//订单流水号
		JText txtSearch = new JText("","搜索：订单流水号");
		// The name is the key findOrderInfo sends the typed code under.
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
		
		JButton btnPrint = new JButton();
		btnPrint.setText("打印");
		btnPrint.setPreferredSize(new Dimension(100, comboBoxSize.height));
		btnPrint.setBackground(App.Swing.COMMON_GREEN);
		btnPrint.setForeground(Color.WHITE);
		btnPrint.addActionListener(e ->{
			// Printing needs rows on screen, and an empty table shows a message instead.
			// getAllEntitys is checked again so an empty list is never sent.
			if (rigthContentPanel.getRowCount() > 0) {
				List<OrderQueryInfoDto> allEntitys = rigthContentPanel.getAllEntitys();
				if (Utils.isNotEmpty(allEntitys)) {
					JSONObject jsonObject = new JSONObject();
					// The printed dates are read from the pickers when the button is pressed, not
					// from the last search. A cleared picker leaves its key out of the JSON.
					Date beginTime = txtBeginTime.getDates();
					if (beginTime != null) {	
						jsonObject.put("beginTime", DateUtils.dateToDateStr(beginTime, "yyyy-MM-dd"));
					}
					Date endTime = txtEndTime.getDates();
					if (endTime != null) {
						jsonObject.put("endTime", DateUtils.dateToDateStr(endTime, "yyyy-MM-dd"));
					}
					jsonObject.put("data", allEntitys);
					// invokeLater queues the print on the event dispatch thread, so it runs after
					// this listener returns rather than inside it.
					SwingUtilities.invokeLater(()->Printer.printPaySummary(jsonObject));
				}
			}else {
				MessageDialog.show("暂无数据打印!");
			}
		});
		topContentTwoPanel.add(btnPrint);

		//加载数据面板
		Map<String, Object> initParams = Utils.getMap("orderStatus", 2);
		initParams.put("beginTime", DateUtils.todayStamp());
		rigthContentPanel = new DataTable();
		rigthContentPanel.search(initParams);
		// Only the table's scroll pane is placed in the panel, with no total label below it.
		JScrollPane jScrollPane = rigthContentPanel.getJScrollPane();
		add(topPanel, BorderLayout.NORTH);
		add(jScrollPane, BorderLayout.CENTER);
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
			new JOption("扫码支付", "4"),
			new JOption("支付宝", "3"),   
			new JOption("会员储值", "12"),
			new JOption("挂账", "11"),
			new JOption("其他", "9"),
		});
		return comboValue;
	}
	private void findOrderInfo() {
		// A fresh map is built each time; empty pickers and blank boxes drop their filter, and
		// orderStatus is always set to the same value as on the initial load.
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
		// Each JTextField child with text is added under its component name. With only the order
		// code box here, typing A001 adds orderCode=A001.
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
	}

	@Override
	public void load() {
		// Re-runs the search with the current picker dates and code box.
		findOrderInfo();
	}
	
	/**
	 * Table of one row per payment method; its rows come from the service, which is given the
	 * filter map unchanged.
	 */
	class DataTable extends JDataTable<OrderQueryInfoDto>{
		
		@Override
		protected void initComponents() {
			super.initComponents();
		}

		@Override
		public String[] getRowData(OrderQueryInfoDto e) {
			// Two cells per row, matching the two headers: the payment name and its amount as
			// text.
			String[] value = {e.getPaymentName(), Utils.toString(e.getPaymentAmount())};	
			return value;
		}

		@Override
		public String[] getColumnNames() {
			return new String[] { "支付方式", "支付金额"};
		}

		@Override
		protected List<OrderQueryInfoDto> getData(Map<String, Object> params) {
			// The map built in init or findOrderInfo is passed on unchanged, so renaming a key
			// there changes what the summary query receives.
			List<OrderQueryInfoDto> orderInfoDto = GetSqlite.getIOrderQueryInfoService().queryOfPaySummary(params);
			return orderInfoDto;
		}


	}

}
