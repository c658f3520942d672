/*
 * Shows one order's current items and, for each back-order index recorded for that order, a
 * separate table of the items saved in that round. The single panel is built once through
 * instance(), with a navigation bar and a scrolling grid that starts with the current-items table.
 * loadOrderInfo must run before that table is searched, because it stores the orderId its getData
 * query reads. It then rebuilds the grid as the current-items panel followed by one TablePanel per
 * index from 1 to the highest index found.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderBackItemEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JDataTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class BackOrderDetailPanel extends JPanel {

	public static final String COMPONENT_NAME = "BackOrderDetailPanel";
	/**
	 * Holds the one shared panel that instance() creates on first use.
	 */
	private static BackOrderDetailPanel BackOrderDetailPanel;

	/**
	 * Both tables share these six headers, and each getRowData returns six strings in the same
	 * order.
	 */
	String[] columnNames = new String[] { I18n.t("菜品"), I18n.t("下单时间"), I18n.t("数量"), I18n.t("单价"),
			I18n.t("口味成本"), I18n.t("小计") };

	private JPanel contentPanel;
	private JDataTable<OrderItemEntity> itemDateTable;

	/**
	 * Read by the current-items table's getData on every search, and null until loadOrderInfo sets
	 * it.
	 */
	Integer orderId;

	public BackOrderDetailPanel() {
		setName(COMPONENT_NAME);
		setLayout(new BorderLayout());
		initComponents();
	}

	private void initComponents() {
		add(BackNavigationBarPanel.load("ReportFormPanel", "反结账详情"), BorderLayout.NORTH);
		add(getContentPanel(), BorderLayout.CENTER);
	}

	/**
	 * Kept as a field because loadOrderInfo clears the grid and must put this same panel back as
	 * its first row.
	 */
	private JPanel tablePanel;

	private Component getContentPanel() {
		contentPanel = new JPanel();
		contentPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		// This three-row grid is only the starting layout, since loadOrderInfo replaces it with
		// one sized to the rounds found.
		contentPanel.setLayout(new GridLayout(3, 1, 20, 20));

		tablePanel = new JPanel();
		tablePanel.setLayout(new BorderLayout());

		JLabel lblOne = new JLabel();
		lblOne.setText(I18n.t("当前订单项"));
		lblOne.setBorder(App.Swing.LABEL_INTERVAL_BORDER);
		lblOne.setFont(FontConfig.baseFont_14);
		tablePanel.add(lblOne, BorderLayout.NORTH);

		// The counter i numbers the rows; getData resets it to 1 and each getRowData call takes
		// the next value, so the numbering relies on rows being built right after getData.
		itemDateTable = new JDataTable<OrderItemEntity>() {
			int i;

			@Override
			public List<OrderItemEntity> getData(final Map<String, Object> params) {
				i = 1;
				return GetSqlite.getOrderItemService().selectByOrderId(orderId);
			}

			@Override
			public String[] getRowData(OrderItemEntity item) {
				String foodName = String.format("%d.%s", i++, item.getFoodName());
				// Extra markup is added only when given plus returned is above zero; for example,
				// given 1 and returned 2 on the third row gives the number and name followed by
				// two red tags holding 1 and 2, all wrapped in html.
				if (Utils.greaterZero(item.getReturnfoodnumber().add(item.getGivefoodnumber()))) {
					StringBuilder foodNameText = new StringBuilder();
					foodNameText.append("<html>").append(foodName);
					if (Utils.greaterZero(item.getGivefoodnumber()))
						foodNameText.append("<span style=\"color:red\">[赠").append(item.getGivefoodnumber())
								.append("]</span>");
					if (Utils.greaterZero(item.getReturnfoodnumber()))
						foodNameText.append("<span style=\"color:red\">[退").append(item.getReturnfoodnumber())
								.append("]</span>");
					foodNameText.append("</html>");
					foodName = foodNameText.toString();
				}
				// The quantity column shows the ordered quantity minus the returned quantity,
				// joined to the unit with "*"; for example, 5 ordered and 2 returned with unit u
				// shows "3*u".
				return new String[] { foodName, DateUtils.dateToDateStr(item.getCreateTime(), "MM-dd HH:mm"),
						item.getQty().subtract(item.getReturnfoodnumber()) + "*" + item.getUnit(),
						item.getPrice().toString(), Utils.toString(item.getAddCost()), item.getAmount().toString() };
			}

			@Override
			public String[] getColumnNames() {
				return columnNames;
			}

			@Override
			protected int[] getColumnPosition() {
				return new int[] { 0, 2 };
			}

			@Override
			protected int[] getColumnWidth() {
				return new int[] { 360 };
			}

		};

		itemDateTable.setRowSelectionAllowed(false);

		tablePanel.add(itemDateTable.getJScrollPane(), BorderLayout.CENTER);

		contentPanel.add(tablePanel);

		JScrollPane mainScrollPanel = new JScrollPane();
		// With horizontal scrolling turned off, the grid is sized to the viewport's width and only
		// scrolls vertically.
		mainScrollPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		mainScrollPanel.setViewportView(contentPanel);
		return mainScrollPanel;
	}

	public void loadOrderInfo(Integer orderId) {
		List<OrderBackItemEntity> orderBackItems = GetSqlite.getOrderBackItemService().selectByOrderId(orderId);

		// The order needs at least one back-order item, because max() on an empty stream gives an
		// empty OptionalInt and getAsInt then throws NoSuchElementException.
		int maxIndex = orderBackItems.stream().mapToInt(OrderBackItemEntity::getBackOrderIndex).max().getAsInt();

		// Must be set before search() below, since the current-items query reads this field.
		this.orderId = orderId;
		contentPanel.removeAll();
		// The grid has one row for current items plus one per index; for example, a highest index
		// of 2 gives 3 rows.
		contentPanel.setLayout(new GridLayout(maxIndex + 1, 1, 0, 20));
		itemDateTable.search();
		contentPanel.add(tablePanel);
		// Every index from 1 up to the highest gets its own table, even one with no items, and
		// items whose index is below 1 appear in none of these tables.
		for (int i = 1; i <= maxIndex; i++) {
			int finalI = i;
			List<OrderBackItemEntity> items = orderBackItems.stream().filter(o -> o.getBackOrderIndex() == finalI)
					.collect(Collectors.toList());
			contentPanel.add(new TablePanel(String.format(I18n.t("第%d次订单项"), i), items));
		}

	}

	/**
	 * A titled table over a list it is given; it runs no query and uses the outer class's column
	 * headers.
	 */
	class TablePanel extends JPanel {

		public TablePanel(String title, List<OrderBackItemEntity> items) {
			setLayout(new BorderLayout());

			JLabel lblOne = new JLabel();
			lblOne.setText(title);
			lblOne.setBorder(App.Swing.LABEL_INTERVAL_BORDER);
			lblOne.setFont(FontConfig.baseFont_14);
			add(lblOne, BorderLayout.NORTH);

			JDataTable<OrderBackItemEntity> itemDateTable = new JDataTable<OrderBackItemEntity>() {
				int i;

				@Override
				protected List<OrderBackItemEntity> getData(Map<String, Object> params) {
					i = 1;
					// Returns the round's own list every time and resets the row counter, just as
					// the current-items table does.
					return items;
				}

				@Override
				protected String[] getRowData(OrderBackItemEntity item) {
					String foodName = String.format("%d.%s", i++, item.getFoodName());
					if (Utils.greaterZero(item.getReturnQuantity().add(item.getGiveQuantity()))) {
						StringBuilder foodNameText = new StringBuilder();
						foodNameText.append("<html>").append(foodName);
						if (Utils.greaterZero(item.getGiveQuantity()))
							foodNameText.append("<span style=\"color:red\">[赠").append(item.getGiveQuantity())
									.append("]</span>");
						if (Utils.greaterZero(item.getReturnQuantity()))
							foodNameText.append("<span style=\"color:red\">[退").append(item.getReturnQuantity())
									.append("]</span>");

						foodNameText.append("</html>");
						foodName = foodNameText.toString();
					}
					// Same column layout as the current-items table, but flavor cost and total are
					// formatted through Utils.toString.
					return new String[] { foodName, DateUtils.dateToDateStr(item.getCreateTime(), "MM-dd HH:mm"),
							item.getQuantity().subtract(item.getReturnQuantity()) + "*" + item.getFoodUnit(),
							item.getPrice().toString(), Utils.toString(item.getFlavorCost()),
							Utils.toString(item.getTotalAmount()) };
				}

				@Override
				protected String[] getColumnNames() {
					return columnNames;
				}

			};

			JScrollPane tableScrollPanel = itemDateTable.getJScrollPane();

			add(tableScrollPanel, BorderLayout.CENTER);

		}
	}

	/**
	 * Created on the first call and reused afterwards, so each loadOrderInfo call replaces the
	 * contents of this one panel.
	 */
	public static BackOrderDetailPanel instance() {
		if (BackOrderDetailPanel == null) {
			BackOrderDetailPanel = new BackOrderDetailPanel();
		}
		return BackOrderDetailPanel;
	}
}
