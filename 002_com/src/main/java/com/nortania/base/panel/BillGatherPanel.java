/*
 * Shows orders with orderStatus 2 in a paged table with a date range, a table filter, an
 * order-code filter, a totals line and an Excel export. The constructor builds the filter bar and
 * an inner DataTable, then starts a background search and a background statistics load for today.
 * Pressing Search, or Enter in the order-code field, rebuilds the parameters from the pickers and
 * from every non-empty text field in the bar, keyed by component name, and reruns both loads.
 * Double-clicking a row opens that order through OrderDetailPanel2, and instance() hands out one
 * shared panel.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.ButtonEntityDto;
import com.nortania.acumen.dto.OrderInfoDto;
import com.nortania.acumen.dto.OrderQueryInfoDto;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.ui.DesignTokens;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.ExportExecl;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButtonBuilder;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JOption;
import com.nortania.swing.JPageTable;
import com.nortania.swing.JText;
import com.nortania.swing.event.DoubleMouseListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.commons.lang.StringUtils;

/**
 * 账单汇总面板
 *
 */
public class BillGatherPanel extends JPanel implements ILoad{
	private static final long serialVersionUID = -5682763426745826496L;
	/**
	 * Shared panel returned by instance(); it stays null until the first call creates it.
	 */
	private static BillGatherPanel billGatherPanel;
	public static final String COMPONENT_NAME = "BillGatherPanel";

	private JPanel topContentTwoPanel;
	DataTable rigthContentPanel;
	private JDatePicker txtBeginTime;
	private JDatePicker txtEndTime;
	private JText txtSearch;
	private JButton btnSearch;

	public BillGatherPanel() {
		this.setName(COMPONENT_NAME);
		setLayout(new BorderLayout());
		init();
	}

	/**
	 * 初始化
	 */
	public void init() {
		// One size is shared by both search fields, and its height is reused for the Search
		// button.
		Dimension comboBoxSize = new Dimension(150, 30);
		JPanel topPanel = new JPanel(new GridLayout(1, 1));
		topPanel.setBackground(DesignTokens.CARD);
		topContentTwoPanel= new JPanel(new FlowLayout(FlowLayout.LEFT,10,5));
		topContentTwoPanel.setOpaque(false);

		txtBeginTime = new JDatePicker();

		txtEndTime = new JDatePicker();

		JLabel jlbTime = new JLabel();
		jlbTime.setText(I18n.t("时间："));
		jlbTime.setFont(FontConfig.baseFont_14);
		JLabel jlbSeparate = new JLabel();
		jlbSeparate.setText("-");

		// Both pickers start on today, so the first manual search covers the whole current day.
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
		topPanel.add(topContentTwoPanel);
		JText txtTableSearch= new JText("",I18n.t("搜索：订单桌台"));
		// The component name doubles as the query key: findOrderInfo sends this field's text under
		// "tableTitle", so renaming the component changes the filter sent.
		txtTableSearch.setName("tableTitle");
		txtTableSearch.setPreferredSize(comboBoxSize);
		topContentTwoPanel.add(txtTableSearch);
		txtSearch= new JText("",I18n.t("搜索：订单流水号"));
		// Sent as the "orderCode" parameter by findOrderInfo, for the same reason as the table
		// field.
		txtSearch.setName("orderCode");
		txtSearch.setPreferredSize(comboBoxSize);
		// Enter reuses the button's action through doClick; btnSearch is assigned further down,
		// but the listener only runs after init has finished.
		txtSearch.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if(e.getKeyCode()==KeyEvent.VK_ENTER){
					btnSearch.doClick();
				}
			}
		});
		topContentTwoPanel.add(txtSearch);
		btnSearch = JButtonBuilder.orangeButton(I18n.t("查 询"), 20);
		btnSearch.setPreferredSize(new Dimension(80, comboBoxSize.height));
		btnSearch.addActionListener(e->findOrderInfo());
		topContentTwoPanel.add(btnSearch);
		// The first load sends only orderStatus 2 and a beginTime from todayStamp, with no
		// endTime, unlike findOrderInfo, which also sends the end of the picked day.
		Map<String, Object> initParams = Utils.getMap("orderStatus", 2);
		initParams.put("beginTime",DateUtils.todayStamp());
		rigthContentPanel= new DataTable();
		rigthContentPanel.searchInBackground(initParams);
		// The row search and the totals are loaded separately, so the totals label can update at a
		// different moment from the rows.
		rigthContentPanel.loadStatisticsInBackground();
		rigthContentPanel.addMouseListener(new DoubleMouseListener() {
			@Override
			public void doubleClicked(MouseEvent e) {
				// A double-click with no selected row does nothing; otherwise the row's orderId is
				// passed on to open the order.
				if(rigthContentPanel.hasSelectedRow()){
					OrderQueryInfoDto selectedEntity = rigthContentPanel.getSelectedEntity();
					Integer orderId = selectedEntity.getOrderId();
					OrderDetailPanel2.loadOrder(orderId);
				}
			}
		});
		// The table's content panel, which holds the grid, the totals label and the bottom bar, is
		// what goes into the layout.
		JPanel example = rigthContentPanel.getConentPanel();
		example.setBorder(App.Swing.TOP_BORDER);
		add(topPanel, BorderLayout.NORTH);
		add(example, BorderLayout.CENTER);
		txtSearch.requestFocusInWindow();
	}

	/**
	 * 账单表格
	 *
	 */
	class DataTable extends JPageTable<OrderQueryInfoDto> {
		/**
		 * Totals label placed above the original bottom bar; initComponents creates it, and
		 * applyStatisticsText fills it.
		 */
		protected JLabel lblStatisticsInfo;

		@Override
		protected void initComponents() {
			// The original bottom component is taken at index 1 of conentPanel as laid out by the
			// superclass, so that layout must keep it at that index.
			super.initComponents();
			// 将原底部组件移入新面板，并在其上方放置统计信息
			Component component = conentPanel.getComponent(1);
			conentPanel.remove(component);
			JPanel operatePanel=new JPanel();
			operatePanel.setLayout(new BorderLayout());
			operatePanel.add(component,BorderLayout.SOUTH);
			lblStatisticsInfo = new JLabel();
			lblStatisticsInfo.setOpaque(true);
			lblStatisticsInfo.setBackground(DesignTokens.CARD);
			lblStatisticsInfo.setPreferredSize(new Dimension(100, 30));
			lblStatisticsInfo.setFont(FontConfig.roundBoldFont_15);
			operatePanel.add(lblStatisticsInfo,BorderLayout.NORTH);
			// Re-adding the wrapper at SOUTH puts the totals label directly above the original
			// bottom bar.
			conentPanel.add(operatePanel,BorderLayout.SOUTH);
		}

		@Override
		protected String buildStatisticsText() {
			// Totals are queried with the table's current page object; a null result clears the
			// label to an empty string.
			Map<String, Object> stat = GetSqlite.getIOrderQueryInfoService().statisticsOfBill(page);
			if (stat == null) {
				return "";
			}
			java.math.BigDecimal sumDiscountAmount = toBigDecimal(stat.get("totalDiscountAmount"));
			java.math.BigDecimal sumRealityAmount = toBigDecimal(stat.get("totalRealityAmount"));
			java.math.BigDecimal sumSmallchange = toBigDecimal(stat.get("totalSmallchange"));
			// Consumption is received minus change plus discount, e.g. received 100.00, change
			// 20.00 and discount 5.00 give 85.00.
			java.math.BigDecimal consumeAmount = sumRealityAmount.subtract(sumSmallchange).add(sumDiscountAmount);
			return String
					.format("<html><div style=\"padding-left:15px;\"><span style=\"margin-left:15px;\">总消费金额:<span style=\"color:red\">%.2f元</span></span>" + "&nbsp;&nbsp;&nbsp;&nbsp;"
									+ "</span><span style=\"margin-left:15px;\">总实收金额:<span style=\"color:red\">%.2f元</span></span>" + "&nbsp;&nbsp;&nbsp;&nbsp;"
							+ "</span><span style=\"margin-left:15px;\">总找零金额:<span style=\"color:red\">%.2f元</span></span>" + "&nbsp;&nbsp;&nbsp;&nbsp;"
							+ "</span><span style=\"margin-left:15px;\">总优惠金额:<span style=\"color:red\">%.2f元</span></span></div></html>",
					consumeAmount, sumRealityAmount, sumSmallchange, sumDiscountAmount);
		}

		/**
		 * A missing value or a string that cannot be parsed counts as zero, so one bad total never
		 * blocks the label. Other Number types go through doubleValue, so a Float may gain binary
		 * digits, which the %.2f format then rounds away.
		 */
		private java.math.BigDecimal toBigDecimal(Object value) {
			if (value == null) {
				return java.math.BigDecimal.ZERO;
			}
			if (value instanceof java.math.BigDecimal) {
				return (java.math.BigDecimal) value;
			}
			if (value instanceof Number) {
				return java.math.BigDecimal.valueOf(((Number) value).doubleValue());
			}
			try {
				return new java.math.BigDecimal(value.toString());
			} catch (NumberFormatException e) {
				return java.math.BigDecimal.ZERO;
			}
		}

		@Override
		protected void applyStatisticsText(String text) {
			lblStatisticsInfo.setText(text);
		}

		/**
		 * 加载统计信息
		 */
		public void loadStatistics() {
			// Builds and applies the text on the calling thread.
			applyStatisticsText(buildStatisticsText());
		}

		/**
		 * 获取全部数据
		 */
		public List<OrderQueryInfoDto> getAllData() {
			// Uses the same filters as the table but a page size of 999999, so export gets every
			// matching row instead of just the visible page.
			Pages<OrderQueryInfoDto> allPageData = new Pages<OrderQueryInfoDto>();
			allPageData.setPageSize(999999);
			allPageData.setParams(page.getParams());
			return getData(allPageData);
		}

		@Override
		public String[] getRowData(OrderQueryInfoDto e) {
			// orderType and orderSource are used directly as array indexes, so each must be a
			// valid index into its text array.
			String[] typeText = OrderInfoDto.ORDER_TYPE_TEXT;
			String[] sourceText = OrderInfoDto.ORDER_SOURCE_TEXT;
			List<Integer> paymentMethods = Utils.strToIntList(e.getPaymentMethods());
			List<String> names = new ArrayList<>();
			// Each payment method code is mapped to its display name; a code missing from
			// PAY_MOTHOD_TEXT yields null, which StringUtils.join renders as empty.
			for (Integer paymentMethod : paymentMethods) {
				String name = Common.PAY_MOTHOD_TEXT.get(paymentMethod);
				names.add(name);
			}
			// Discount is rounded half up to 2 places and shown negated, e.g. 3.456 becomes 3.46
			// and then "-3.46". The consumption column is shouldMoney minus this discount, so
			// 50.00 shows 46.54. A null shouldMoney shows 0 with no discount taken off.
			BigDecimal discountAount=e.getDiscountAmount()==null?BigDecimal.ZERO:e.getDiscountAmount().setScale(2, BigDecimal.ROUND_HALF_UP);
			return new String[] {
					DateUtils.dateToDateTimeStr(e.getCreateTime()),
					e.getOrderCode(),
					e.getTableTitle(),
					typeText[e.getOrderType()],
					sourceText[e.getOrderSource()],
					StringUtils.join(names, ","),
					Utils.toString(e.getFoodPrice()==null?BigDecimal.ZERO:e.getFoodPrice().setScale(2, BigDecimal.ROUND_HALF_UP)),
					Utils.toString(e.getTableServiceFee()==null?BigDecimal.ZERO:e.getTableServiceFee().setScale(2, BigDecimal.ROUND_HALF_UP)),
					discountAount.multiply(BigDecimal.valueOf(-1)).toString(),
					Utils.toString(e.getShouldMoney()==null?BigDecimal.ZERO:e.getShouldMoney().setScale(2, BigDecimal.ROUND_HALF_UP).subtract(discountAount)),
					Utils.toString(e.getRealityMoney()==null?BigDecimal.ZERO:e.getRealityMoney().setScale(2, BigDecimal.ROUND_HALF_UP)),
					Utils.toString(e.getSmallchange()==null?BigDecimal.ZERO:e.getSmallchange().setScale(2, BigDecimal.ROUND_HALF_UP)),
					e.getUserName() };
		}

		@Override
		public String[] getColumnNames() {
			// Thirteen headers, in the same order as the values built by getRowData; the two lists
			// must stay aligned.
			return new String[] { I18n.t("结账时间"), I18n.t("单号"), I18n.t("桌台牌号"), I18n.t("订单类型"), I18n.t("订单来源"), I18n.t("支付方式"), I18n.t("应收金额"), I18n.t("服务费"),
					I18n.t("优惠金额"), I18n.t("消费金额"), I18n.t("实收金额"), I18n.t("找零金额"), I18n.t("收银员") };
		}
		
		@Override
		protected int[] getColumnWidth() {
			// Widths are given only for the first two columns, time and order number.
			return  new int[] {150,150};
		}
		
		@Override
		public List<OrderQueryInfoDto> getData(Pages<?> page) {
			// Queries with the page passed in, not the table's own page, which is how getAllData
			// fetches every row.
			return GetSqlite.getIOrderQueryInfoService().queryOfBill(page);
		}

		@Override
		public JPanel getOperateButtonPanel() {
			JPanel operateButtonPanel = super.getOperateButtonPanel();
			// The button list drives creation, and each button's name selects its branch in the
			// shared listener.
			operateButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 10));
			List<ButtonEntityDto> btnValues = new ArrayList<>();
			btnValues.add(new ButtonEntityDto(I18n.t("导出"), "export", 
					App.Swing.COMMON_ORANGE, DesignTokens.CARD));
			for (ButtonEntityDto enitty : btnValues) {
				JButton btn = JButtonBuilder.createBgButton(enitty.getText(), enitty.getBackgroundColor(), enitty.getColor(), 20);
				btn.setText(enitty.getText());
				btn.setName(enitty.getName());
				btn.setPreferredSize(new Dimension(80, 35));
				btn.setBorder(App.Swing.BUTTON_BORDER);
				btn.addActionListener((e) -> {
					JButton source = (JButton) e.getSource();
					String name = source.getName();
					switch (name) {
					case "export":
						// The emptiness check looks at the rows currently in the table, but the
						// export writes all matching rows from getAllData.
						if(getRowCount()>0) {
							String defautlName = "账单汇总数据";
							FileDialog fileDialog = new FileDialog(MainFrame.instance(), "保存文件", FileDialog.SAVE);
							fileDialog.setMultipleMode(false);
					        fileDialog.setFile(defautlName + ".xls");
					        fileDialog.setVisible(true);
							// Export runs only when the dialog returns a directory; otherwise
							// nothing is written.
							if (Utils.isNotEmpty(fileDialog.getDirectory())) {
								ExportExecl countExportExecl = new ExportExecl<OrderQueryInfoDto>() {
									@Override
									public String[] getRowData(OrderQueryInfoDto orderQueryInfoDto) {
										return rigthContentPanel.getRowData(orderQueryInfoDto);
									}
								};
								// The chosen file name is passed without its ".xls" suffix, and
								// rows are formatted exactly as the table shows them.
								countExportExecl.export(StringUtils.removeEnd(fileDialog.getFile(), ".xls"), fileDialog.getDirectory(), getColumnNames(), getAllData());
							}
						}else {
							MessageDialog.show(I18n.t("暂无数据导出!"));
						}
						break;
					default:
						break;
					}
				});
				// Labels longer than three characters get wider side margins.
				if(btn.getText().length()>3) {
					btn.setMargin(new Insets(2, 10, 2, 10));
				}
				operateButtonPanel.add(btn);
			}
			return operateButtonPanel;
		}
	}

	public static BillGatherPanel instance() {
		if (billGatherPanel == null) {
			billGatherPanel = new BillGatherPanel();
		}
		return billGatherPanel;
	}

	private Map<String, JOption[]> getOptions() {
		Map<String, JOption[]> comboValue = new LinkedHashMap<>();
		comboValue.put("orderType", new JOption[] { 
				new JOption(I18n.t("全部消费类型"),"-1"),
				new JOption(I18n.t("堂食"), "0"),
				new JOption(I18n.t("快餐"), "1"),
				new JOption(I18n.t("外卖"), "2")
		});
		comboValue.put("orderSource", new JOption[] { 
				new JOption(I18n.t("全部订单来源"),"-1"),
				new JOption(I18n.t("本地订单"), "0"), 
				new JOption(I18n.t("本地预定"), "1"),
				new JOption(I18n.t("扫码点餐"), "2"),
				new JOption(I18n.t("会员核销"), "3"),
				new JOption(I18n.t("口碑"), "4"),
				new JOption(I18n.t("饿了么"), "5"),
				new JOption(I18n.t("自营外卖"), "6")
			});
		return comboValue;
	}

	/**
	 * 查找
	 */
	private void findOrderInfo() {
		// Parameters are rebuilt on each search: the status 2 filter of the first load, the
		// current dates and non-empty text fields are sent.
		Map<String,Object> params = Utils.getMap("orderStatus", 2);
		// The begin picker is widened to the start of its day and the end picker to the end of its
		// day; an empty picker leaves that bound out of the query.
		Date beginTime = txtBeginTime.getDates();
		if (beginTime != null) {
			params.put("beginTime", DateUtils.stampToDay(beginTime));
		}
		Date endTime = txtEndTime.getDates();
		if (endTime != null) {
			params.put("endTime", DateUtils.stampToDayEnd(endTime));
		}
		// Filter fields are found by type, not by reference: each JTextField in the bar adds its
		// non-empty text under its component name, so a new field placed there becomes a filter.
		Component[] components = topContentTwoPanel.getComponents();
		Stream.of(components).filter(c->c instanceof JTextField)
			.forEach(c->{
				JTextField textField=(JTextField)c;
				String text=textField.getText();
				if (Utils.isNotEmpty(text)) {
					params.put(c.getName(), text);
				}
			});
		// Both reloads use the new parameters, so rows and totals describe the same filter.
		rigthContentPanel.searchInBackground(params);
		rigthContentPanel.loadStatisticsInBackground();
		
	}

	@Override
	public void load() {
		// Returns focus to the order-code field so a code can be typed at once.
		txtSearch.requestFocusInWindow();
	}
}
