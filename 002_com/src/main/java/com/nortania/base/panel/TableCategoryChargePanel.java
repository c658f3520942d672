/*
 * Shows the shop's table-category time-charge plans in a paged Swing table and lets the user add,
 * edit, delete, apply a plan to categories, or switch it between its two statuses. A static list
 * of table categories is loaded before any row is built, because each row lists the categories
 * whose timeChargeIds contain that plan's id. Every button goes through one listener that
 * dispatches on the button's component name. After each dialog or status change, load() reloads
 * the categories and re-queries the table. Status changes are sent through
 * TableCategorySynchonized first, and the local sqlite row is written only when that call returns
 * "ok".
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.TableCategorySynchonized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.TableCategoryApplyDialog;
import com.nortania.acumen.dialog.TimeChargeDialog;
import com.nortania.acumen.dto.TableCategoryChargeDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.ShopTableCategoryEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JOption;
import com.nortania.swing.JPageTable;
import com.nortania.swing.JToggleButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.table.TableCellRenderer;

/**
 * Implements ILoad so callers can refresh it through load(); one shared instance is meant to be
 * obtained through instance().
 */
public class TableCategoryChargePanel extends JPanel implements ILoad {

	/**
	 * Holds the instance built lazily by instance(); it stays null until the first call.
	 */
	static TableCategoryChargePanel tableCategoryChargePanel;

	static final String COMPONENT_NAME = "TableCategoryChargePanel";

	/**
	 * Item-count label; every search and every load() rewrites it from the table's current row
	 * count.
	 */
	JLabel lblItemsCount;
	/* 信息显示表格 */
	JPageTable<TableCategoryChargeDto> table;

	// 操作面板
	private JPanel operatePanel;
	private JButton btnSearch;
	private JButton btnDel;
	private JButton btnAdd;
	private JButton btnEdit;
	private JButton btnApply;
	private JButton btnUpStatus;
	private JComboBox<JOption> dateOption;
	private
	JTextField txtLike;

	/**
	 * The category list must be loaded before initComponents, because getContentPanel ends with an
	 * initial search whose getRowData loop iterates tableCategoryEntityList and would fail on
	 * null.
	 */
	public TableCategoryChargePanel() {
		loadTableCategoryList();
		setName(COMPONENT_NAME);
		setLayout(new BorderLayout());
		initComponents();
	}

	private void initComponents() {
		this.add(getContentPanel(), BorderLayout.CENTER);
		this.add(BackNavigationBarPanel.load("SettingPanel", "台桌计时收费方案"), BorderLayout.NORTH);
	}

	/** 设置内容面板 **/
	public JPanel getContentPanel() {
		// 初始化组件
		JPanel contentPanel = new JPanel(new BorderLayout());
		JLabel lblTitle = new JLabel(I18n.t("计时方案"));
		// This starting text is overwritten by the btnSearch.doClick() at the end of this method.
		lblItemsCount = new JLabel(I18n.t("共 50项"));

		// 顶部面板
		JPanel cTopPanel = new JPanel();
		cTopPanel.setBorder(App.Swing.BOMMON_BORDER);
		cTopPanel.setBackground(Color.WHITE);
		GroupLayout ctopLayout = new GroupLayout(cTopPanel);
		cTopPanel.setLayout(ctopLayout);
		ctopLayout.setHorizontalGroup(ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(ctopLayout.createSequentialGroup().addContainerGap()
						.addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 700, Short.MAX_VALUE)
						.addComponent(lblItemsCount, GroupLayout.PREFERRED_SIZE, 100,
								GroupLayout.PREFERRED_SIZE)
						.addGap(30, 30, 30)));
		ctopLayout.setVerticalGroup(ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(lblTitle, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
				.addComponent(lblItemsCount, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE));

		// 中部面板
		JPanel cContentPanel = new JPanel(new BorderLayout());

		operatePanel = new JPanel();
		btnDel = new JButton();
		btnAdd = new JButton();
		btnEdit = new JButton();
		btnApply = new JButton();
		btnUpStatus = new JButton();
		btnSearch = new JButton();
		dateOption = new JComboBox<>();
		txtLike =  new JTextField();
		JLabel jLabel1 = new JLabel();
		JLabel jLabel4 = new JLabel();

		// 删除按钮
		btnDel.setText(I18n.t("删 除"));
		btnDel.setIcon(Utils.getImageIcon("/images/".concat("删除.png")));
		btnDel.setBackground(Color.WHITE);
		btnDel.setBorder(App.Swing.BUTTON_BORDER);
		// The five action buttons share btnListener, which is already non-null here because field
		// initializers run before the constructor body; the name set just below is the switch key
		// it dispatches on.
		btnDel.addActionListener(btnListener);
		btnDel.setName("del");

		// 添加按钮
		btnAdd.setText(I18n.t("新 增"));
		btnAdd.setIcon(Utils.getImageIcon("/images/".concat("新增.png")));
		btnAdd.setBackground(Color.WHITE);
		btnAdd.setBorder(App.Swing.BUTTON_BORDER);
		btnAdd.addActionListener(btnListener);
		btnAdd.setName("add");

		// 编辑按钮
		btnEdit.setText(I18n.t("编 辑"));
		btnEdit.setIcon(Utils.getImageIcon("/images/".concat("编辑.png")));
		btnEdit.setBackground(Color.WHITE);
		btnEdit.setBorder(App.Swing.BUTTON_BORDER);
		btnEdit.addActionListener(btnListener);
		btnEdit.setName("edit");

		// 分类应用
		btnApply.setText(I18n.t("分类应用"));
		btnApply.setIcon(Utils.getImageIcon("/images/".concat("选中.png")));
		btnApply.setBackground(Color.WHITE);
		btnApply.setBorder(App.Swing.BUTTON_BORDER);
		btnApply.addActionListener(btnListener);
		btnApply.setName("apply");

		// 停用/启用按钮
		btnUpStatus.setText(I18n.t("停用/启用"));
		btnUpStatus.setIcon(Utils.getImageIcon("/images/".concat("编辑.png")));
		btnUpStatus.setBackground(Color.WHITE);
		btnUpStatus.setBorder(App.Swing.BUTTON_BORDER);
		btnUpStatus.addActionListener(btnListener);
		btnUpStatus.setName("upStatus");

		// 查询按钮
		btnSearch.setText(I18n.t("查 询"));
		btnSearch.setBackground(App.Swing.COMMON_ORANGE);
		btnSearch.setForeground(Color.WHITE);
		/* 查询表格数据 */
		btnSearch.addActionListener((e) -> {
			// Both filters are optional: dayType is put only when the chosen option is not below
			// Utils.ZERO, and planName only when the text field is non-empty, so an empty map asks
			// for every plan.
			Map<String, Object> params = new HashMap<>();
			Integer dayType = dateOption.getSelectedItem().getIntValue();
			if(dayType.compareTo(Utils.ZERO) >= 0) {
				params.put("dayType", dayType);
			}
			String planName = txtLike.getText();
			if(Utils.isNotEmpty(planName)) {
				params.put("planName", planName);
			}
			// The count is read after the search, so it reflects the filtered rows that search
			// produced.
			table.search(params);
			lblItemsCount.setText(I18n.t("共 ") + Integer.toString(table.getRowCount()) + I18n.t("项"));
		});

		/* 查询下拉框数据 */
		dateOption.setModel(new JOption(I18n.t("全部"), -1), new JOption(I18n.t("星期"), 0), new JOption(I18n.t("日期"), 1));
		jLabel1.setFont(FontConfig.baseFont_14);
		jLabel1.setText(I18n.t("日期:"));
		/* 查询名称 */
		jLabel4.setFont(FontConfig.baseFont_14);
		jLabel4.setText(I18n.t("名称:"));
		
		GroupLayout btnDelLayout = new GroupLayout(operatePanel);
		operatePanel.setLayout(btnDelLayout);
		btnDelLayout.setHorizontalGroup(
				btnDelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(btnDelLayout.createSequentialGroup().addContainerGap()
								.addComponent(btnAdd, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
								.addGap(5, 5, 5)
								.addComponent(btnEdit, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
								.addGap(5, 5, 5)
								.addComponent(btnDel, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
								.addGap(5, 5, 5)
								.addComponent(btnApply, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
								.addGap(5, 5, 5)
								.addComponent(btnUpStatus, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 131, Short.MAX_VALUE)
								.addGap(18, 18, 18)
								.addComponent(jLabel1)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(dateOption, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(jLabel4)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(txtLike, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(btnSearch, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
								.addContainerGap()));
		btnDelLayout.setVerticalGroup(
				btnDelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(btnDelLayout.createSequentialGroup().addContainerGap()
								.addGroup(btnDelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(btnAdd, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
										.addComponent(btnEdit, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
										.addComponent(btnDel, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
										.addComponent(btnApply, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
										.addComponent(btnUpStatus, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
										.addComponent(btnSearch, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(txtLike)
										.addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(dateOption)
										.addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addContainerGap()));

		// 列表面板
		table = new JPageTable<TableCategoryChargeDto>() {

			// JPageTable calls this with its current page; the service applies the paging and
			// returns only that page's plans.
			@Override
			public List<TableCategoryChargeDto> getData(Pages<?> page) {
				return GetSqlite.getTableCategoryChargeService().findTableCategoryChargeByPages(page);
			}

			// Renderer for the status column: instead of showing text, it draws a toggle button
			// whose look depends on the row's status and selection.
			private TableCellRenderer tableCellRenderer = new TableCellRenderer() {

				// The four possible panels are built once and reused for every cell, so rendering
				// allocates nothing; each cell just returns one of these shared components.
				private JPanel unselectedPanelUnCheck = initJpanel(false, false);
				private JPanel selectedPanelUnCheck = initJpanel(true, false);
				private JPanel unSelectedPanelCheck = initJpanel(false, true);
				private JPanel selectedPanelCheck = initJpanel(true, true);

				private JPanel initJpanel(boolean isSelected, boolean isCheck) {
					JToggleButton toggleButton = new JToggleButton(isCheck);
					// A checked button is labelled STATUS_ARRAY[0] and an unchecked one
					// STATUS_ARRAY[1], matching the status text getRowData puts in the last
					// column.
					toggleButton.setText(isCheck ? TableCategoryChargeDto.STATUS_ARRAY[0] : TableCategoryChargeDto.STATUS_ARRAY[1]);
					JPanel panel = new JPanel();
					panel.add(toggleButton);
					// 如果为选中行，设置选中颜色
					panel.setBackground(isSelected ? JDataTable.ROW_SELECTED_BACKGROUND : Color.WHITE);
					return panel;
				}

				@Override
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
						boolean hasFocus, int row, int column) {
					int columnCount = getColumnCount();
					// Status is read from the row's last column through the outer table, not from
					// the value argument; contains is used because that cell holds STATUS_ARRAY
					// text wrapped in an HTML paragraph.
					String valueAt = String.valueOf(getValueAt(row, columnCount - 1));
					boolean isCheck = valueAt.contains(TableCategoryChargeDto.STATUS_ARRAY[0]);
					// 如果为选中行
					if (isSelected && isCheck) {
						return selectedPanelCheck;

					} else if (isSelected && !isCheck) {
						return selectedPanelUnCheck;

					} else if (!isSelected && isCheck) {
						return unSelectedPanelCheck;
					}
					return unselectedPanelUnCheck;
				}

			};

			@Override
			public TableCellRenderer getCellRenderer(int row, int column) {
				// Only the last (status) column uses the toggle renderer; every other column keeps
				// the default renderer.
				if (column == getColumnCount() - 1) {
					return tableCellRenderer;
				}
				return super.getCellRenderer(row, column);
			}

			/** 设置单元格内容 **/
			@Override
			public String[] getRowData(TableCategoryChargeDto e) {
				// Builds the applied-category column by scanning every cached category for this
				// plan's id.
				Integer id = e.getId();
				StringBuilder sb = new StringBuilder();
				for (ShopTableCategoryEntity shopTableCategoryEntity : tableCategoryEntityList) {
					String timeChargeIds = shopTableCategoryEntity.getTimeChargeIds();
					if(Utils.isNotEmpty(timeChargeIds)) {
						List<Long> longList = Utils.strToList(timeChargeIds);
						// Compared as a Long because strToList yields List<Long>; a boxed Integer
						// id would never equal a Long element.
						boolean contains = longList.contains(id.longValue());
						if(contains) {
							// Each match is prefixed with a comma and the text is later cut from
							// Utils.ONE, so matches A and B give ",A,B" and then "A,B"; with no
							// match the cell is empty.
							sb.append(",").append(shopTableCategoryEntity.getTitle());
						}
					}
				}
				// Every cell is HTML coloured by STATUS_COLOR[status], so status must be 0 (black)
				// or 1 (red); any other value overruns the two-entry array. The order must match
				// getColumnNames.
				return new String[] { 
						String.format("<html><p style='color:%s'>",STATUS_COLOR[e.getStatus()]) + e.getPlanName()+"</p></html>",
						String.format("<html><p style='color:%s'>",STATUS_COLOR[e.getStatus()]) + (Utils.isNotEmpty(sb.toString())?
								sb.substring(Utils.ONE):"") +"</p></html>",
						String.format("<html><p style='color:%s'>",STATUS_COLOR[e.getStatus()]) + e.getDayTypeStr()+"</p></html>",
						String.format("<html><p style='color:%s'>",STATUS_COLOR[e.getStatus()]) + e.getSpanTimeTypeStr()+"</p></html>",
						String.format("<html><p style='color:%s'>",STATUS_COLOR[e.getStatus()]) + e.getDayStr() +"</p></html>",
						String.format("<html><p style='color:%s'>",STATUS_COLOR[e.getStatus()]) + e.getStartChargeTime().toString() +"</p></html>",
						String.format("<html><p style='color:%s'>",STATUS_COLOR[e.getStatus()]) + e.getOverTimeRemind().toString() +"</p></html>",
						String.format("<html><p style='color:%s'>",STATUS_COLOR[e.getStatus()]) + e.getContentStr() +"</p></html>",
						String.format("<html><p style='color:%s'>",STATUS_COLOR[e.getStatus()]) + e.getCreateTime() +"</p></html>",
						String.format("<html><p style='color:%s'>",STATUS_COLOR[e.getStatus()])
							+ TableCategoryChargeDto.STATUS_ARRAY[e.getStatus()] +"</p></html>"};
			}

			/** 设置列名 **/
			@Override
			public String[] getColumnNames() {
				return new String[] { I18n.t("方案名称"), I18n.t("应用分类"), I18n.t("日期类型"), I18n.t("跨时间段"), I18n.t("应用日期"), I18n.t("起始计时时间(分钟)"),
						I18n.t("到时提醒时间(分钟)"), I18n.t("方案内容"), I18n.t("创建时间"), I18n.t("状态")};
			}

			@Override
			protected int getTableRowHeight() {
				return 60;
			}
		};

		cContentPanel.add(operatePanel, BorderLayout.NORTH);
		cContentPanel.add(table.getConentPanel(), BorderLayout.CENTER);
		contentPanel.add(cTopPanel, BorderLayout.NORTH);
		contentPanel.add(cContentPanel, BorderLayout.CENTER);
		// The mouse listener, also set by a field initializer, makes double-click edit and a click
		// on the status column toggle status.
		table.addMouseListener(mouseListener);
		// Runs the search listener once to fill the first page and the count label; it must come
		// after table is created, because the listener uses it.
		btnSearch.doClick();
		return contentPanel;
	}

	// 表格鼠标监听器
	private MouseListener mouseListener = new MouseAdapter() {
		@Override
		public void mouseClicked(MouseEvent e) {
			// 双击事件为打开编辑表格
			if (e.getClickCount() == 2 && table.hasSelectedRow()) {
				// Reloads once the edit dialog call returns, so changes made in the dialog show up
				// in the table.
				if (table.hasSelectedRow()) {
					TableCategoryChargeDto tableSelectedEntity = table.getSelectedEntity();
					TimeChargeDialog.loadDialog(tableSelectedEntity);
					load();
				}
			} else {
				table.getSelectedRow();
				// Any click that is not a double-click on a selected row comes here; only a click
				// landing in the last (status) column acts, sending the selected plan through the
				// same confirm-and-toggle path as the 停用/启用 button.
				int columnIndex = table.getSelectedColumn();
				// 单击状态列切换停用/启用
				if(columnIndex == table.getColumnCount() - 1) {
					TableCategoryChargeDto tableSelectedEntity = table.getSelectedEntity();
					Boolean aBoolean = updateTimeStatus(tableSelectedEntity);
					if(aBoolean) {
						load();
					}
				}
			}
		};
	};

	/**
	 * Single shared dispatcher for all toolbar buttons except search, which has its own lambda.
	 */
	private BtnListener btnListener = new BtnListener();

	// 按钮的单击事件监听器
	class BtnListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			JButton source = (JButton) e.getSource();
			String name = source.getName();
			// The selection is read once before dispatch; "add" ignores it, and every other case
			// shows a prompt when nothing is selected.
			TableCategoryChargeDto tableSelectedEntity = table.getSelectedEntity();
			// Case labels must equal the names given with setName in getContentPanel; an unknown
			// name falls to default and does nothing.
			switch (name) {
			case "add":
				TimeChargeDialog.loadDialog();
				load();
				break;
			case "del":
				if(tableSelectedEntity != null) {
					boolean show = ConfirmDialog.show(String.format(I18n.t("确定删除【%s】方案吗"), tableSelectedEntity.getPlanName()));
					if(show) {
						// Deletion goes only through the local service; a "returnCode" of "ok"
						// triggers a reload, and any other code shows that result's message.
						JSONObject jsonObject = GetSqlite.getTableCategoryChargeService().deleteSelect(tableSelectedEntity.getId());
						String code = jsonObject.getString("returnCode");
						if("ok".equals(code)) {
							MessageDialog.show(I18n.t("删除成功"));
							load();
						}else {
							MessageDialog.show(jsonObject.getString("message"));
						}
					}
				}else {
					MessageDialog.show(I18n.t("请选中其中一条方案"));
				}
				break;
			case "edit":
				if(tableSelectedEntity != null) {
					TimeChargeDialog.loadDialog(tableSelectedEntity);
					load();
				}else {
					MessageDialog.show(I18n.t("请选中其中一条方案"));
				}
				break;
			case "apply":
				if(tableSelectedEntity != null) {
					// Applying may change categories' timeChargeIds, so load() also refreshes the
					// cached category list that the applied-category column reads.
					TableCategoryApplyDialog.loadDialog(tableSelectedEntity);
					load();
				}else {
					MessageDialog.show(I18n.t("请选中其中一条方案"));
				}
				break;
			case "upStatus":
				if( tableSelectedEntity != null) {
					Boolean aBoolean = updateTimeStatus(tableSelectedEntity);
					if(aBoolean) {
						load();
					}
				}else {
					MessageDialog.show(I18n.t("请选中其中一条方案"));
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Asks for confirmation, then flips status: Utils.ZERO becomes Utils.ONE, and any other value
	 * becomes Utils.ZERO. For example, status 0 shows the 停用 prompt and sends Utils.ONE. Returns
	 * true only when the user confirms and the sync call returns "ok".
	 */
	private static Boolean updateTimeStatus(TableCategoryChargeDto tableSelectedEntity) {
		Integer status = tableSelectedEntity.getStatus();
		boolean b = ConfirmDialog.show(I18n.t("修改状态"),
				String.format(I18n.t("确定%s[%s]该计时方案吗？"), (Utils.ZERO.equals(status)? I18n.t("停用"):I18n.t("启用")) ,
						tableSelectedEntity.getPlanName()));
		if(b) {
			tableSelectedEntity.setStatus(Utils.ZERO.equals(status)?Utils.ONE:Utils.ZERO);
			// The remote sync call comes first; the local sqlite update at the next step runs only
			// if it succeeds, so a failed sync leaves the local record unchanged.
			JSONObject jsonObject = TableCategorySynchonized.updateTimeStatus(tableSelectedEntity.getId(), tableSelectedEntity.getStatus());
			String returnCode = jsonObject.getString("returnCode");
			if("ok".equals(returnCode)) {
				GetSqlite.getTableCategoryChargeService().updateTableCategoryCharge(tableSelectedEntity);
				return true;
			}else {
				// On failure the old status is restored on the dto, so the in-memory row keeps
				// matching what is stored.
				tableSelectedEntity.setStatus(status);
				MessageDialog.show(jsonObject.getString("message"));
			}
		}
		return false;
	}

	// 单例模式
	public static TableCategoryChargePanel instance() {
		// Builds the panel on first call, which also runs its category query and initial search,
		// and returns that same instance afterwards.
		return tableCategoryChargePanel == null ? (tableCategoryChargePanel = new TableCategoryChargePanel()) : tableCategoryChargePanel;
	}

	/** 加载该面板数据 **/
	@Override
	public void load() {
		// Categories are reloaded before searching, so rows built by the search see the current
		// category assignments.
		loadTableCategoryList();
		// Searches with no new parameters, then refreshes the count label from the resulting rows.
		table.search();
		lblItemsCount.setText(I18n.t("共 ") + Integer.toString(table.getRowCount()) + I18n.t("项"));
	}

	/**
	 * Static cache read by getRowData; it is replaced on construction and on every load().
	 */
	private static List<ShopTableCategoryEntity> tableCategoryEntityList;
	/**
	 * Indexed by plan status: 0 renders black and 1 renders red.
	 */
	private static final String[] STATUS_COLOR = new String[]{
			"black",
			"red"
		};

	public void loadTableCategoryList() {
		// Replaces the whole cached list with the result of a query using Utils.EMPTY_MAP as its
		// parameters.
		tableCategoryEntityList = GetSqlite.getTableCategoryService().selectByParams(Utils.EMPTY_MAP);
	}

}
