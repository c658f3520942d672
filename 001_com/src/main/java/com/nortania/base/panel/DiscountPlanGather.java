/*
 * Shows a date-bounded table of per-item discount records, with a discount-type filter, a text
 * search, Excel export and a totals line. The toolbar's combo boxes and text field are named after
 * query parameters. findOrderInfo walks those components to build a parameter map, passes it to
 * the inner DataTable's search, then recomputes the totals from the table's results. DataTable
 * loads rows from the order item service obtained through GetSqlite and splits array-form discount
 * JSON into one row per discount object. It then applies the type filter in memory, and export
 * reuses the table's own row formatting and column names.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.DiscountObjDto;
import com.nortania.acumen.dto.ItemDiscountObjDto;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.ExportExecl;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JOption;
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
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 折扣方案统计
 *
 */
public class DiscountPlanGather extends JPanel implements ILoad {

	private static final long serialVersionUID = -5682763426745826496L;

	/**
	 * Filled on the first call to instance() and returned on later calls.
	 */
	private static DiscountPlanGather discountPlanGather;

	public static final String COMPONENT_NAME = "DiscountPlanGather";

	/**
	 * 头部第二个布局
	 */
	private JPanel topContentTwoPanel;
	/**
	 * Holds the current query results, which feed the grid, the totals label and the export.
	 */
	private DataTable rigthContentPanel;
	/**
	 * 统计信息显示
	 */
	private JLabel lblStatisticsInfo;

	/**
	 * 开始时间
	 */
	private JDatePicker txtBeginTime;

	/**
	 * 结束时间
	 */
	private JDatePicker txtEndTime;

	public DiscountPlanGather() {
		setName(COMPONENT_NAME);
		setLayout(new BorderLayout());
		init();
	}

	/**
	 * Order matters here: the toolbar comes first, then the table with its first search, then the
	 * totals label. loadStatistics runs last because it writes into lblStatisticsInfo, which must
	 * already exist.
	 */
	public void init() {
		Dimension comboBoxSize = new Dimension(150, 30);

		JPanel topPanel = new JPanel(new GridLayout(1, 1));
		topPanel.setBackground(Color.WHITE);
		{
			topContentTwoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
			topContentTwoPanel.setOpaque(false);

			txtBeginTime = new JDatePicker();
			txtEndTime = new JDatePicker();
			JLabel jlbTime = new JLabel();
			jlbTime.setText("时间：");
			jlbTime.setFont(new Font("宋体", Font.PLAIN, 14));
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

			// Each map key is passed to its combo box; findOrderInfo later uses each combo's
			// component name as the parameter key.
			Map<String, JOption[]> comboValue = getOptionsTwo();
			for (String key : comboValue.keySet()) {
				JComboBox<JOption> comboBox = new JComboBox<JOption>(key, comboValue.get(key));
				comboBox.setPreferredSize(comboBoxSize);
				topContentTwoPanel.add(comboBox);
			}

			JText txtSearch = new JText("", "搜索：菜品名称, 订单流水");
			// findOrderInfo uses this component name as the parameter key whenever the field is
			// not empty.
			txtSearch.setName("foodName");
			txtSearch.setPreferredSize(comboBoxSize);
			topContentTwoPanel.add(txtSearch);

			JButton btnSearch = new JButton();
			btnSearch.setText("查 询");

			btnSearch.setPreferredSize(new Dimension(80, comboBoxSize.height));
			btnSearch.setBackground(App.Swing.COMMON_ORANGE);
			btnSearch.setForeground(Color.WHITE);

			btnSearch.addActionListener(e -> {
				findOrderInfo();
			});

			topContentTwoPanel.add(btnSearch);

			JButton btnExportExecl = new JButton();
			btnExportExecl.setText("导出Execl");

			btnExportExecl.setPreferredSize(new Dimension(100, comboBoxSize.height));
			btnExportExecl.setBackground(App.Swing.COMMON_GREEN);
			btnExportExecl.setForeground(Color.WHITE);

			btnExportExecl.addActionListener(e -> {
				// The listener reads rigthContentPanel when clicked, so assigning the table after
				// this listener is registered causes no problem.
				if (rigthContentPanel.getRowCount() > 0) {
					String defautlName = "折扣方案优惠明细数据";
					FileDialog fileDialog = new FileDialog(MainFrame.instance(), "保存文件", FileDialog.SAVE);
					fileDialog.setFile(defautlName + ".xls");
					fileDialog.setVisible(true);
					// FileDialog returns a null directory when the user cancels, so nothing is
					// exported in that case.
					if (Utils.isNotEmpty(fileDialog.getDirectory())) {
						ExportExecl<ItemDiscountObjDto> countExportExecl = new ExportExecl<ItemDiscountObjDto>() {
							@Override
							public String[] getRowData(ItemDiscountObjDto foodAmountCount) {
								return rigthContentPanel.getRowData(foodAmountCount);
							}
						};
						// Strips a trailing ".xls" in any letter case before the name is passed
						// on, so "report.XLS" becomes "report".
						countExportExecl.export(fileDialog.getFile().replaceFirst("(?i)\\.xls$", ""), fileDialog.getDirectory(), rigthContentPanel.getColumnNames(), rigthContentPanel.getResult());

					}
				} else {
					MessageDialog.show("暂无数据导出!");
				}

			});

			topContentTwoPanel.add(btnExportExecl);

			topPanel.add(topContentTwoPanel);
		}

		{
			Map<String, Object> initParams = new HashMap<String, Object>();
			// The first load only bounds the start time (today); it sets no end time, type or
			// search text.
			initParams.put("beginTime", DateUtils.todayStamp());
			rigthContentPanel = new DataTable();
			rigthContentPanel.search(initParams);
		}

		add(topPanel, BorderLayout.NORTH);
		add(rigthContentPanel.getJScrollPane(), BorderLayout.CENTER);

		{
			lblStatisticsInfo = new JLabel();
			lblStatisticsInfo.setOpaque(true);
			lblStatisticsInfo.setBackground(Color.WHITE);
			lblStatisticsInfo.setPreferredSize(new Dimension(100, 30));
			lblStatisticsInfo.setFont(new java.awt.Font("圆体", 1, 15));
			add(lblStatisticsInfo, "South");
		}

		rigthContentPanel.loadStatistics();
	}

	class DataTable extends JDataTable<ItemDiscountObjDto> {

		public DataTable() {
			super();
		}

		/**
		 * 加载统计信息
		 *
		 */
		public void loadStatistics() {
			// Each total is a sum over the parsed discount entity of every result row. For
			// example, quantities 1 and 2.5 display as "3.00".
			List<ItemDiscountObjDto> result = getResult();

			double sumQuantity = Utils.bigSum(result, i -> i.getDiscountObjEntity().getQuantity()).doubleValue();
			double sumTotalAmount = Utils.bigSum(result, i -> i.getDiscountObjEntity().getTotalAmount()).doubleValue();

			lblStatisticsInfo.setText(String.format("<html><div style=\"padding-left:15px;\">" + "" //
					+ "<span style=\"margin-left:15px;\">总数量:<span style=\"color:red\">%.2f</span></span>&nbsp;&nbsp;&nbsp;&nbsp;" + ""//
					+ "<span style=\"margin-left:15px;\">总优惠金额:<span style=\"color:red\">%.2f元</span></span>" //
					+ "</div></html>", sumQuantity, sumTotalAmount));

		}

		@Override
		protected List<ItemDiscountObjDto> getData(Map<String, Object> params) {
			// Every row is parsed from its JSON discount text before the type filter runs, so the
			// filter and getRowData can rely on getDiscountObjEntity.
			List<ItemDiscountObjDto> itemDiscountObjs = GetSqlite.getOrderItemService().selectItemDiscountByParams(params);

			// 以数组形式保存的折扣方案单独处理
			List<ItemDiscountObjDto> collect = itemDiscountObjs.stream().filter(i -> i.getDiscountObj().startsWith("[")).collect(Collectors.toList());
			// The array-form rows are taken out first, so the loop below parses only single-object
			// JSON. Expanded rows are then appended to the end of the list.
			itemDiscountObjs.removeAll(collect);
			itemDiscountObjs.forEach(i -> {
				i.setDiscountObjEntity(JSON.parseObject(i.getDiscountObj(), DiscountObjDto.class));
			});

			collect.forEach(i -> {
				List<DiscountObjDto> discountObjs = JSON.parseArray(i.getDiscountObj(), DiscountObjDto.class);
				// A one-element array keeps the original row. A longer array replaces it with one
				// copy per element: three discount objects give three rows sharing the same order
				// code, food name, item id and checkout time. An empty array yields no rows.
				if (discountObjs.size() == 1) {
					i.setDiscountObjEntity(discountObjs.get(0));
					itemDiscountObjs.add(i);
				} else {
					ItemDiscountObjDto itemCopy = null; 
					for (DiscountObjDto discountObj : discountObjs) {
						itemCopy = new ItemDiscountObjDto();
						itemCopy.setFoodName(i.getFoodName());
						itemCopy.setOrderCode(i.getOrderCode());
						itemCopy.setItemId(i.getItemId());
						itemCopy.setCheckoutTime(i.getCheckoutTime());
						itemCopy.setDiscountObjEntity(discountObj);
						itemDiscountObjs.add(itemCopy);
					}
				}
			});

			// findOrderInfo only adds discountType when the selection is 0 or more, so the "-1"
			// default means no type filter.
			Integer discountType = Integer.valueOf(params.getOrDefault("discountType", "-1").toString());
			if (discountType >= 0) {
				return itemDiscountObjs.stream().filter(i -> i.getDiscountObjEntity().getType().compareTo(discountType) == 0).collect(Collectors.toList());
			}

			return itemDiscountObjs;
		}

		/**
		 * The type value indexes TYPE_TEXT directly, so it must fall within that array. The amount
		 * is rounded half-up to two places (3.456 becomes "3.46"), and a null amount gives an
		 * empty cell.
		 */
		@Override
		protected String[] getRowData(ItemDiscountObjDto e) {
			return new String[] { //
					e.getOrderCode(),
					e.getFoodName(),
					DiscountObjDto.TYPE_TEXT[e.getDiscountObjEntity().getType()],
					Utils.toString(e.getDiscountObjEntity().getQuantity()),
					e.getDiscountObjEntity().getTotalAmount() == null ? null : e.getDiscountObjEntity().getTotalAmount().setScale(2, BigDecimal.ROUND_HALF_UP).toString() //
			};
		}

		@Override
		protected String[] getColumnNames() {
			return new String[] { "单号", //
					"菜品名称", //
					"方案名称", //
					"折扣/赠送 (数量)", //
					"优惠金额" //
			};
		}

		/**
		 * Returns the results list inherited from JDataTable, which both the totals and the export
		 * read.
		 */
		private List<ItemDiscountObjDto> getResult() {
			return this.results;
		}

	}

	public static DiscountPlanGather instance() {
		if (discountPlanGather == null) {
			discountPlanGather = new DiscountPlanGather();
		}
		return discountPlanGather;
	}

	private Map<String, JOption[]> getOptionsTwo() {
		Map<String, JOption[]> comboValue = new LinkedHashMap<String, JOption[]>();

		// Option values are TYPE_TEXT indexes, matching the lookup in getRowData, with -1 placed
		// first for "all types". With three type texts, the values are -1, 0, 1 and 2.
		JOption[] discountType = new JOption[DiscountObjDto.TYPE_TEXT.length + 1];
		discountType[0] = new JOption("全部折扣类型", -1);
		for (int i = 0; i < DiscountObjDto.TYPE_TEXT.length; i++) {
			discountType[i + 1] = new JOption(DiscountObjDto.TYPE_TEXT[i], i);
		}
		comboValue.put("discountType", discountType);

		return comboValue;
	}

	/**
	 * 查询订单
	 *
	 */
	private void findOrderInfo() {
		// Parameter keys come from component names, so a newly added toolbar field joins the query
		// once it is named.
		Map<String, Object> params = new HashMap<String, Object>();

		Component[] components = topContentTwoPanel.getComponents();
		Stream.of(components).filter(c -> {
			return c instanceof JComboBox;
		}).forEach(c -> {
			JComboBox<JOption> combox = (JComboBox<JOption>) c;
			Integer value = Integer.valueOf(combox.getSelectedItem().getStringValue());
			if (value >= 0) {
				params.put(c.getName(), value);
			}
		});

		// The start date is passed through DateUtils.stampToDay and the end date through
		// stampToDayEnd. A null date is left out of the query.
		Date beginTime = (Date) txtBeginTime.getDates();
		if (beginTime != null) {
			params.put("beginTime", DateUtils.stampToDay(beginTime));
		}

		Date endTime = (Date) txtEndTime.getDates();
		if (endTime != null) {
			params.put("endTime", DateUtils.stampToDayEnd(endTime));
		}

		Stream.of(components).filter(c -> {
			return c instanceof JTextField;
		}).forEach(c -> {
			JTextField testField = (JTextField) c;
			String text = testField.getText();
			if (Utils.isNotEmpty(text)) {
				params.put(c.getName(), text);
			}
		});

		rigthContentPanel.search(params);

		// Must follow search so the totals reflect the new results.
		rigthContentPanel.loadStatistics();
	}

	/**
	 * Re-runs the query with whatever the toolbar currently holds.
	 */
	@Override
	public void load() {
		findOrderInfo();
	}

}
