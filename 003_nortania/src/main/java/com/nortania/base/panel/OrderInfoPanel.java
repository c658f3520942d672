/*
 * Shows the details of one order: a top strip of order facts, a takeaway section, and a dish table
 * with totals. The constructor first builds every label and the table model through init. It then
 * fills them from the order and order-item services through reloadData, which can be called again
 * later to show another order on the same panel. The takeaway section is hidden unless the order
 * type is 2, and rows recording returned dishes are remembered in retreatRow so the first-column
 * renderer can paint them red.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.OrderInfoDto;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * 订单详情界面
 */
@Deprecated
public class OrderInfoPanel extends JPanel {

	/**
	 * The dish table and its model are created once in detailsPanel. reloadData only swaps the
	 * rows, so the same instances stay attached to the scroll pane.
	 */
	JTable table;
	DefaultTableModel tableModel;
	JPanel takeawayInfoPanel;

	JLabel lblOrderCode;
	JLabel lblOrderType;
	JLabel lblTableTitle;
	JLabel lblOrderStatus;
	JLabel lblOrderTime;
	JLabel lblOpenSite;
	JLabel lblWaiter;
	JLabel lblOrderSource;
	JLabel lblCheckoutTime;
	JLabel lblCashier;
	JLabel lblShift;
	JLabel lblInvoice;
	JLabel lblName;
	JLabel lblPhone;
	JLabel lblDeliveryEmployee;
	JLabel lblDeliverytime;
	JLabel lblAddress;
	JLabel lblFoodCount;
	JLabel lblShouldMoney;
	JLabel lblRealMoney;
	JLabel lblSmallchange;

	Font titleFont = FontConfig.yaheiBoldFont_18;
	/**
	 * Model row indexes of the returned-dish rows added by the latest reloadData. The list is
	 * rebuilt on every reload and read by ContentTableCellRenderer.
	 */
	List<Integer> retreatRow;

	/**
	 * orderId may be null, in which case the panel is laid out with empty labels and no query is
	 * made. init must run before reloadData because reloadData writes into the labels, the
	 * takeaway panel and the table model that init creates.
	 */
	public OrderInfoPanel(Integer orderId) {
		setBackground(Color.WHITE);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		setLayout(new BorderLayout(0, 20));
		init();

		if (orderId != null) {
			reloadData(orderId);
		}

	}

	/**
	 * Creates the value labels that the section builders place into their grids. The first four
	 * start with placeholder text that reloadData overwrites.
	 */
	public void initialization() {
		lblOrderCode = new JLabel("1");
		lblOrderType = new JLabel("2");
		lblTableTitle = new JLabel("3");
		lblOrderStatus = new JLabel("4");
		lblOrderTime = new JLabel();
		lblOpenSite = new JLabel();
		lblWaiter = new JLabel();
		lblOrderSource = new JLabel();
		lblCheckoutTime = new JLabel();
		lblCashier = new JLabel();
		lblShift = new JLabel();
		lblInvoice = new JLabel();
		lblName = new JLabel();
		lblPhone = new JLabel();
		lblDeliveryEmployee = new JLabel();
		lblDeliverytime = new JLabel();
		lblAddress = new JLabel();
		lblFoodCount = new JLabel();
		lblShouldMoney = new JLabel();
		lblRealMoney = new JLabel();
		lblSmallchange = new JLabel();
	}

	public void init() {
		initialization();
		takeawayInfoPanel = takeawayInfoPanel();
		add(orderEssentialPanel(), BorderLayout.NORTH);
		add(takeawayInfoPanel, BorderLayout.CENTER);
		add(detailsPanel(), BorderLayout.SOUTH);
		// Runs after all three sections are added so the recursive pass reaches every nested label
		// and panel and gives them a transparent look on white.
		setComponent(this.getComponents());
	}

	/**
	 * 订单基本信息
	 * 
	 * @return
	 */
	private JPanel orderEssentialPanel() {
		// Five equal columns with only three filled; the two blank panels added at the end keep
		// each info column at a fifth of the width.
		JPanel essentialPanel = new JPanel(new GridLayout(1, 5));

		// 订单基本信息 P1
		JPanel eContentOnePanel = new JPanel(new GridLayout(4, 2, 5, 15));
		String[] textOneValues = { "消费单号:", "消费类型:", "桌台牌号:", "订单状态:" };
		JLabel[] lblOneValues = { lblOrderCode, lblOrderType, lblTableTitle, lblOrderStatus };
		// 标题与值交替添加
		for (int i = 0, j = 0; j < textOneValues.length;) {
			if (i == j) {
				String val = textOneValues[i];
				JLabel lbl = new JLabel(val);
				eContentOnePanel.add(lbl);
				i++;
			} else {
				eContentOnePanel.add(lblOneValues[j]);
				j++;
			}
		}

		// 订单基本信息 P2
		JPanel eContentTwoPanel = new JPanel(new GridLayout(4, 2, 5, 10));
		eContentTwoPanel.setBorder(App.Swing.LEFT_BORDER);
		String[] textTwoValues = { "开台时间:", "开台站点:", "开 台 员 :", "订单来源:" };
		JLabel[] lblTwoValues = { lblOrderTime, lblOpenSite, lblWaiter, lblOrderSource };
		for (int i = 0, j = 0; j < textTwoValues.length;) {
			if (i == j) {
				String val = textTwoValues[i];
				JLabel lbl = new JLabel(val);
				eContentTwoPanel.add(lbl);
				i++;
			} else {
				eContentTwoPanel.add(lblTwoValues[j]);
				j++;
			}
		}

		// 订单基本信息 P3
		JPanel eContentThreePanel = new JPanel(new GridLayout(4, 2, 5, 15));
		eContentThreePanel.setBorder(App.Swing.LEFT_BORDER);
		String[] textThreeValues = { "结账时间:", "收 银 员 ", "所属班次:", "发票信息:" };
		JLabel[] lblThreeValues = { lblCheckoutTime, lblCashier, lblShift, lblInvoice };

		for (int i = 0, j = 0; j < textThreeValues.length;) {
			if (i == j) {
				String val = textThreeValues[i];
				JLabel lbl = new JLabel(val);
				eContentThreePanel.add(lbl);
				i++;
			} else {
				eContentThreePanel.add(lblThreeValues[j]);
				j++;
			}
		}

		essentialPanel.add(eContentOnePanel);
		essentialPanel.add(eContentTwoPanel);
		essentialPanel.add(eContentThreePanel);
		essentialPanel.add(new JPanel());
		essentialPanel.add(new JPanel());
		return essentialPanel;
	}

	/**
	 * 外卖信息
	 * 
	 * @return
	 */
	private JPanel takeawayInfoPanel() {
		// Three stacked rows: the section title, the four contact and delivery fields, and the
		// address line.
		JPanel takeawayPanel = new JPanel(new GridLayout(3, 1));
		takeawayPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY));

		// top
		JLabel lblTitle = new JLabel("外卖信息");
		lblTitle.setFont(titleFont);

		// center
		JPanel tCenterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		String[] textValues = { "联 系 人 :", "手 机 号 :", "派 送 员:", "派送时间:" };
		JLabel[] lblValues = { lblName, lblPhone, lblDeliveryEmployee, lblDeliverytime };
		// Same alternating title/value loop as in orderEssentialPanel, but into a left-aligned
		// flow, so all eight labels share one line when there is room.
		for (int i = 0, j = 0; j < textValues.length;) {
			if (i == j) {
				String val = textValues[i];
				JLabel lbl = new JLabel(val);
				tCenterPanel.add(lbl);
				i++;
			} else {
				tCenterPanel.add(lblValues[j]);
				j++;
			}
		}

		// Bottom
		JPanel tBottomPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblTextAddress = new JLabel("送餐地址:");
		tBottomPanel.add(lblTextAddress);
		tBottomPanel.add(lblAddress);

		takeawayPanel.add(lblTitle);
		takeawayPanel.add(tCenterPanel);
		takeawayPanel.add(tBottomPanel);

		return takeawayPanel;
	}

	/**
	 * 详情
	 * 
	 * @return
	 */
	private JPanel detailsPanel() {
		// Centre alignment applies to every column except the first, which
		// ContentTableCellRenderer replaces with its own left-aligned label.
		DefaultTableCellRenderer cellRenderer = new ContentTableCellRenderer();
		cellRenderer.setHorizontalAlignment(JLabel.CENTER);

		JPanel detailPanel = new JPanel(new BorderLayout());
		detailPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY));

		// Top
		JLabel lblTitle = new JLabel("菜品详情");
		lblTitle.setFont(titleFont);

		// Center
		JScrollPane scrollPanel = new JScrollPane();
		scrollPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.WHITE));

		// Seven columns and no rows to start with. reloadData fills the second and third columns
		// with empty strings.
		tableModel = new DefaultTableModel(new String[] { "菜品", "线上", "操作员", "下单时间", "数量", "单价", "小计" }, 0);
		table = new JTable(tableModel);
		table.setShowGrid(false);
		table.setFocusable(false);
		table.setRowHeight(30);

		// DefaultTableModel reports Object for every column, so this renderer covers all cells.
		table.setDefaultRenderer(Object.class, cellRenderer);
		table.setRowSelectionAllowed(false);

		JTableHeader tableHeader = table.getTableHeader();
		tableHeader.setReorderingAllowed(false);
		tableHeader.setDefaultRenderer(new HeaderTableCellRenderer());
		// The header is 25 pixels high, five less than the 30-pixel rows.
		tableHeader.setPreferredSize(new Dimension(tableHeader.getWidth(), table.getRowHeight() - 5));
		tableHeader.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY));

		DefaultTableColumnModel columnModel = (DefaultTableColumnModel) table.getColumnModel();
		// The dish-name column prefers 900 pixels but may shrink to 290 or grow to 1000, taking
		// most of the width from the six narrower columns.
		TableColumn column = columnModel.getColumn(0);
		column.setMaxWidth(1000);
		column.setMinWidth(290);
		column.setWidth(900);
		column.setPreferredWidth(900);

		scrollPanel.setViewportView(table);
		scrollPanel.getViewport().setBackground(Color.WHITE);

		// Bottom
		JPanel eBottomPanel = new JPanel(new GridLayout(4, 2, 15, 10));
		String[] textValues = { "菜品数量:", "消费金额:", "应付金额:", "找零:" };
		JLabel[] lblValues = { lblFoodCount, lblShouldMoney, lblRealMoney, lblSmallchange };
		// Same alternating loop, filling the four-by-two totals grid.
		for (int i = 0, j = 0; j < textValues.length;) {
			if (i == j) {
				String val = textValues[i];
				JLabel lbl = new JLabel(val);
				eBottomPanel.add(lbl);
				i++;
			} else {
				eBottomPanel.add(lblValues[j]);
				j++;
			}
		}

		detailPanel.add(lblTitle, BorderLayout.NORTH);
		detailPanel.add(scrollPanel, BorderLayout.CENTER);
		detailPanel.add(eBottomPanel, BorderLayout.SOUTH);

		return detailPanel;
	}

	/**
	 * 重新加载数据
	 * 
	 * @param orderId
	 */
	public void reloadData(Integer orderId) {
		// Cleared first so red highlighting from a previously shown order does not carry over.
		retreatRow = new ArrayList<Integer>();
		// Both queries use the same orderId. The header labels come from the order and the table
		// rows from its items.
		OrderInfoDto o = GetSqlite.getOrderService().selectDtoByPrimaryKey(orderId);
		List<OrderItemEntity> orderItems = GetSqlite.getOrderItemService().selectByOrderId(orderId);
		lblOrderCode.setText(o.getOrderCode());
		lblOrderType.setText(o.getOrderTypeText() + "-" + o.getMealsNumber() + "人");
		lblTableTitle.setText(o.getTableTitle());
		lblOrderStatus.setText(o.getOrderStatusText());
		lblOrderTime.setText(DateUtils.dateToDateTimeStr(o.getCreateTime()));
		// Site, waiter, cashier, shift and invoice get fixed texts here rather than values read
		// from the order.
		lblOpenSite.setText("未知");
		lblWaiter.setText("无");
		lblOrderSource.setText(o.getOrderStatusText());
		lblCheckoutTime.setText(DateUtils.dateToDateTimeStr(o.getCheckoutTime()));
		lblCashier.setText("无");
		lblShift.setText("全天班");
		lblInvoice.setText("无");

		// Only for type 2 are the takeaway fields filled. For any other type those labels keep
		// whatever they held before, but the whole section is hidden.
		if (o.getOrderType().equals(2)) {
			lblName.setText(o.getName());
			lblPhone.setText(o.getPhone());
			lblDeliveryEmployee.setText("无员工派送");
			lblDeliverytime.setText(o.getDeliveryTime());
			lblAddress.setText(o.getGiveAddress());
			takeawayInfoPanel.setVisible(true);
		} else {
			takeawayInfoPanel.setVisible(false);
		}

		Double foodCount = 0d;
		Vector<Vector<String>> tableData = new Vector<>();
		Vector<String> rowData = null;
		OrderItemEntity items = null;
		// Each item yields one row, plus a second row when some of it was returned. For example,
		// qty 3 with 1 returned gives a row showing 2*份 followed by a row showing 1*份, and adds 2
		// to foodCount.
		for (int i = 0; i < orderItems.size(); i++) {
			items = orderItems.get(i);
			// A null returned count is set to zero on the entity itself, so the subtraction in the
			// row and in the foodCount step can use it.
			if (items.getReturnfoodnumber() == null)
				items.setReturnfoodnumber(BigDecimal.ZERO);
			// The dish name is prefixed with its 1-based position. The quantity shown is ordered
			// minus returned, while price and amount are shown as stored.
			rowData = new Vector<String>(Arrays.asList(
					(i + 1) + "." + items.getFoodName(), 
					"", 
					"", 
					DateUtils.dateToDateTimeStr(items.getCreateTime()), 
					items.getQty().subtract(items.getReturnfoodnumber())+ "*份", 
					items.getPrice().toString(),
					items.getAmount().toString()));
			tableData.add(rowData);

			if (Utils.greaterZero(items.getReturnfoodnumber())) {

				rowData = new Vector<String>(Arrays.asList("退菜 ✖ 1", "", "", "", items.getReturnfoodnumber() + "*份", "", ""));
				tableData.add(rowData);

				// The returned-dish row was just appended, so its index is size minus one; this is
				// the row the renderer paints red.
				retreatRow.add(tableData.size() - 1);
			}
			// Summed as a Double, so the count label shows a decimal form such as 2.0 even for
			// whole portions.
			foodCount += items.getQty().subtract(items.getReturnfoodnumber()).doubleValue();
		}
		// Only the rows are replaced, so the columns configured in detailsPanel keep their widths.
		tableModel.setRowCount(0);
		tableData.forEach(tableModel::addRow);
		table.setModel(tableModel);

		lblFoodCount.setText(foodCount.toString());
		// The money labels show the order's stored amounts; they are not recomputed from the rows
		// above.
		lblShouldMoney.setText(o.getShouldmoney().toString());
		lblRealMoney.setText(o.getRealitymoney().toString());
		lblSmallchange.setText(o.getSmallchange().toString());
	}

	/**
	 * Builds a panel with no order loaded; reloadData fills it later.
	 */
	public static OrderInfoPanel load() {
		return load(null);
	}

	public static OrderInfoPanel load(Integer orderId) {
		return new OrderInfoPanel(orderId);
	}

	/**
	 * Header cells are plain gray, centred labels built from the column name, with a new label
	 * created on each call.
	 */
	class HeaderTableCellRenderer implements TableCellRenderer {

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			JLabel lbl = new JLabel(value.toString());
			lbl.setForeground(Color.GRAY);
			lbl.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, Utils.RGB(249)));
			lbl.setHorizontalAlignment(JLabel.CENTER);
			return lbl;
		}
	}

	/**
	 * Columns other than the first keep the default centred rendering. The first column gets a
	 * fresh transparent, left-aligned label, painted red on returned-dish rows.
	 */
	class ContentTableCellRenderer extends DefaultTableCellRenderer {

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			if (column == 0) {
				JLabel lbl = new JLabel(value.toString());
				lbl.setOpaque(false);
				lbl.setHorizontalAlignment(JLabel.LEFT);
				if (retreatRow.contains(row)) {
					lbl.setForeground(Color.RED);
				}
				return lbl;
			}
			return component;
		}
	}

	/**
	 * Works in two passes at each level. First every component is made non-opaque when it is a
	 * JComponent and given a white background; then each container's children are processed the
	 * same way, so the whole subtree ends up transparent.
	 */
	public void setComponent(Component[] components) {
		Arrays.stream(components).forEach(s -> {
			if (s instanceof JComponent) {
				((JComponent) s).setOpaque(false);
			}
			s.setBackground(Color.WHITE);
		});
		Arrays.stream(components).forEach(s -> {
			if (s instanceof Container) {
				Component[] com = ((Container) s).getComponents();
				if (!Utils.isEmpty(com)) {
					this.setComponent(com);
				}
			}
		});
	}
}
