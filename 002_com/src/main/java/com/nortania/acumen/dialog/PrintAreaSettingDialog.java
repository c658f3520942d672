/*
 * Shows a dialog for creating or editing a print area: a name, a remark and a table of chosen
 * dishes. loadDialog stores the mode and the edited entity in static fields and fills the category
 * cache before building the dialog, because the constructor reads type to pick its title. The
 * chosen foods live in a static list that the table rows mirror by index; it is filled by
 * SelectFoodsDialog or, in edit mode, from the stored JSON of food ids, and dispose empties it.
 * Confirm sends the area through PrintAreaSychronized.editPrintArea and writes to the local SQLite
 * store only when the reply's returnCode is "ok".
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.PrintAreaSychronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodCategoryEntity;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.pojo.PrintAreaEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.PrintAreaSettingPanel;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JButton;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JDataTable;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * 打印区域设置弹窗
 */
public class PrintAreaSettingDialog extends JBaseDialog2 {

	private static final long serialVersionUID = 1L;
	private JPanel contentPanel;
	private JScrollPane jScrollPane1;
	private JTable jtbSelectFood;
	/**
	 * Static, so it is shared across openings; row i of the table always shows element i, which
	 * the delete button relies on to remove the same index from both.
	 */
	private static List<FoodEntity> selectFoods = new ArrayList<>();

	static String[] COLUMN_NAMES = { I18n.t("菜品编号"), I18n.t("菜品名称"), I18n.t("分类"), I18n.t("单位") };

	/**
	 * Indexed by type, so type must be 0 or 1; it chooses the add or the edit title.
	 */
	static String[] SETTING_NAMES = { I18n.t("新增打印区域设置"), I18n.t("编辑打印区域设置") };

	/**
	 * Read only in edit mode (type equal to Utils.ONE), for prefilling the fields and supplying
	 * the id to update.
	 */
	private static PrintAreaEntity printAreaEntity;

	private static Integer type;

	/**
	 * Category id to name, built on the first loadDialog call and never reloaded; a food whose
	 * category id is missing shows null in the category column.
	 */
	private static Map<Integer, String> categoryMap;

	/**
	 * The statics must be set before construction; a null Type fails when the constructor unboxes
	 * it to index SETTING_NAMES.
	 */
	public static void loadDialog(Integer Type, PrintAreaEntity printAreaEntity) {
		type = Type;
		PrintAreaSettingDialog.printAreaEntity = printAreaEntity;
		if (categoryMap == null) {
			categoryMap = new HashMap<>();
			List<FoodCategoryEntity> selectAllCategory = GetSqlite.getFoodCategoryService().selectAllCategory();
			for (FoodCategoryEntity foodCategoryEntity : selectAllCategory) {
				categoryMap.put(foodCategoryEntity.getId(), foodCategoryEntity.getName());
			}
		}
		new PrintAreaSettingDialog();
	}

	protected PrintAreaSettingDialog() {
		super(SETTING_NAMES[type]);
		initComponents();
	}

	@Override
	protected Component contentPanel() {

		contentPanel = new JPanel();
		JLabel jlbPrePoint = new JLabel();
		JButton btnSelectFood = new JButton();
		JButton btnClear = new JButton();
		JTextField jtfPrintAreaName = new JTextField();
		JLabel jlbRemark = new JLabel();
		JTextField jtfRemark = new JTextField();
		jScrollPane1 = new JScrollPane();
		jtbSelectFood = new JTable();
		jlbPrePoint.setFont(FontConfig.baseFont_24);
		jlbPrePoint.setText(I18n.t("打印区域名称："));

		jlbRemark.setFont(FontConfig.baseFont_24);
		jlbRemark.setText(I18n.t("区域说明："));

		btnSelectFood.setFont(FontConfig.baseFont_18);
		btnSelectFood.setBackground(App.Swing.COMMON_GREEN);
		btnSelectFood.setText(I18n.t("选择菜品"));

		btnClear.setFont(FontConfig.baseFont_18);
		btnClear.setBackground(App.Swing.COMMON_GRAY);
		btnClear.setText(I18n.t("删除"));

		jtfPrintAreaName.setFont(FontConfig.baseFont_24);

		jtfRemark.setFont(FontConfig.baseFont_14);

		// Starts with no rows and four read-only Object columns: code, name, category, unit title.
		DefaultTableModel tableModel = new DefaultTableModel(new Object[][] {

		}, COLUMN_NAMES) {

			private static final long serialVersionUID = 1L;

			Class[] types = { Object.class, Object.class, Object.class, Object.class };

			boolean[] canEdit = new boolean[] { false, false, false, false };

			@Override
			public Class getColumnClass(int columnIndex) {
				return types[columnIndex];
			}

			@Override
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit[columnIndex];
			}
		};

		jtbSelectFood.setModel(tableModel);
		jtbSelectFood.setColumnSelectionAllowed(true);
		jtbSelectFood.setRequestFocusEnabled(false);
		jtbSelectFood.setRowHeight(30);
		jtbSelectFood.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jtbSelectFood.getTableHeader().setResizingAllowed(false);
		jtbSelectFood.getTableHeader().setReorderingAllowed(false);
		// setTableColumnCenter below installs a fresh header renderer of the same kind, replacing
		// this one.
		jtbSelectFood.getTableHeader().setDefaultRenderer(new HeaderTableCellRenderer());
		jtbSelectFood.setGridColor(App.Swing.BORDER_COLOR);
		jtbSelectFood.setSelectionBackground(JDataTable.ROW_SELECTED_BACKGROUND);
		jScrollPane1.setViewportView(jtbSelectFood);
		setTableColumnCenter(jtbSelectFood);

		btnSelectFood.addActionListener(e -> {

			// The current list is passed in as the starting selection; a null result counts as
			// cancel and leaves both list and table untouched.
			Collection<FoodEntity> selectEntity = SelectFoodsDialog.loadDialog(selectFoods);
			if (selectEntity != null) {
				selectFoods = selectEntity.stream().collect(Collectors.toList());
				DefaultTableModel dataModel = (DefaultTableModel) jtbSelectFood.getModel();
				// Rows are cleared first, so an empty selection leaves an empty table because
				// setDataVector is skipped.
				dataModel.setRowCount(0);
				if (selectFoods.size() > 0) {
					// Each food becomes one row: code, name, category name looked up in
					// categoryMap, and title; the edit-mode prefill uses the same mapping.
					Object[][] data = selectFoods.stream()
							.map(f -> new Object[] { f.getCode(), f.getName(), categoryMap.get(f.getCategory()),
									f.getTitle() })
							.toArray(Object[][]::new);
					dataModel.setDataVector(data, COLUMN_NAMES);
				}
			}
		});

		btnClear.addActionListener(e -> {
			int selectedRow = jtbSelectFood.getSelectedRow();
			// getSelectedRow is -1 when nothing is selected, in which case the click does nothing.
			if (selectedRow > -1) {
				selectFoods.remove(selectedRow);
				DefaultTableModel dataModel = (DefaultTableModel) jtbSelectFood.getModel();
				dataModel.removeRow(selectedRow);
				if (jtbSelectFood.getRowCount() > 0) {
					// With the table in SINGLE_SELECTION mode the selection model keeps only the
					// second index, so this selects the last remaining row.
					jtbSelectFood.setRowSelectionInterval(0, jtbSelectFood.getRowCount() - 1);
				}
			}

		});

		btnConfirm.addActionListener(e -> {
			// Commits any active cell edit before the fields are read.
			if (jtbSelectFood.getEditingRow() > -1) {
				jtbSelectFood.getCellEditor().stopCellEditing();
			}

			String printAreaName = jtfPrintAreaName.getText();
			// An empty name shows a message and returns, leaving the dialog open and nothing sent.
			if (Utils.isEmpty(printAreaName)) {
				MessageDialog.show(I18n.t("请填写打印区域名称！"));
				return;
			}

			// Food ids are stored as a JSON array string, e.g. foods with ids 3 and 7 give
			// "[3,7]"; no foods gives "[]".
			JSONArray jsonArray = new JSONArray();

			if (Utils.isNotEmpty(selectFoods)) {
				for (FoodEntity foodEntity : selectFoods) {
					jsonArray.add(foodEntity.getFoodid());
				}
			}

			PrintAreaEntity areaEntity = new PrintAreaEntity();
			areaEntity.setPrintAreaName(printAreaName);
			areaEntity.setFoodItem(jsonArray.toJSONString());
			areaEntity.setRemark(jtfRemark.getText());

			// Create path: the server's reply carries the new id in data.id, which is set on the
			// entity before the local insert so both stores hold the same id.
			if (Utils.ZERO.equals(type)) {
				JSONObject editPrintArea = PrintAreaSychronized.editPrintArea(areaEntity);
				if ("ok".equals(editPrintArea.getString("returnCode"))) {
					JSONObject jsonObject = editPrintArea.getJSONObject("data");
					areaEntity.setId(jsonObject.getInteger("id"));
					GetSqlite.getPrintAreaService().insertPrintArea(areaEntity);
				}else {
					// On failure the server's message is shown and nothing is written locally; the
					// dialog stays open for another try.
					MessageDialog.show(editPrintArea.getString("message"));
					return;
				}
			} else {
				// Edit path: reuses the edited entity's id, and the local row is updated only
				// after the server accepts the change.
				areaEntity.setId(printAreaEntity.getId());
				JSONObject editPrintArea = PrintAreaSychronized.editPrintArea(areaEntity);
				if ("ok".equals(editPrintArea.getString("returnCode"))) {
					GetSqlite.getPrintAreaService().updatePrintArea(areaEntity);
				}else {
					MessageDialog.show(editPrintArea.getString("message"));
					return;
				}
			}

			// After a successful save the settings panel reloads its list, then dispose closes the
			// dialog and empties selectFoods.
			MessageDialog.show(I18n.t("执行成功！"));
			PrintAreaSettingPanel.instance().loadPrinter();
			dispose();
		});

		// Edit mode prefills name, remark and dishes from the stored entity.
		if (Utils.ONE.equals(type)) {
			jtfPrintAreaName.setText(printAreaEntity.getPrintAreaName());
			jtfRemark.setText(printAreaEntity.getRemark());

			if (Utils.isNotEmpty(printAreaEntity.getFoodItem()) && Utils.isJsonValue(printAreaEntity.getFoodItem())) {
				// Each stored id is looked up in the local food table; ids with no match are
				// skipped, so saving again drops them from the area.
				List<Integer> parseArray = JSON.parseArray(printAreaEntity.getFoodItem(), Integer.class);
				for (Integer integer : parseArray) {
					
					Map<String, Object> params = Utils.getMap("foodId", integer);
					
					List<FoodDto> selectByParams = GetSqlite.getFoodService().selectByParams(params);
					
					if(Utils.isNotEmpty(selectByParams)) {
						// Appends to the shared list, which is expected to be empty here because
						// dispose cleared it after the previous opening.
						selectFoods.add(selectByParams.get(0));
					}
				}
				if (Utils.isNotEmpty(selectFoods)) {
					DefaultTableModel dataModel = (DefaultTableModel) jtbSelectFood.getModel();
					dataModel.setRowCount(0);
					Object[][] data = selectFoods.stream()
							.map(f -> new Object[] { f.getCode(), f.getName(), categoryMap.get(f.getCategory()),
									f.getTitle() })
							.toArray(Object[][]::new);
					dataModel.setDataVector(data, COLUMN_NAMES);
				}
			}
		}

		// Name row, remark row and button row stacked above a table that takes the remaining width
		// and height.
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(contentPanelLayout.createSequentialGroup()
										.addComponent(jlbPrePoint).addGap(18, 18, 18)
										.addComponent(jtfPrintAreaName, GroupLayout.PREFERRED_SIZE, 245,
												GroupLayout.PREFERRED_SIZE))
								.addGroup(contentPanelLayout.createSequentialGroup()
										.addComponent(jlbRemark).addGap(65, 65, 65)
										.addComponent(jtfRemark, GroupLayout.PREFERRED_SIZE, 375,
												GroupLayout.PREFERRED_SIZE))
								.addGroup(contentPanelLayout.createSequentialGroup()
										.addComponent(btnSelectFood, GroupLayout.PREFERRED_SIZE, 120,
												GroupLayout.PREFERRED_SIZE)
										.addGap(18, 18, 18).addComponent(btnClear, GroupLayout.PREFERRED_SIZE, 80,
												GroupLayout.PREFERRED_SIZE)))
						.addContainerGap(
								GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE))
				.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 576, Short.MAX_VALUE));

		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
								.addComponent(jlbPrePoint)
								.addComponent(jtfPrintAreaName))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
								.addComponent(jlbRemark)
								.addComponent(jtfRemark))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(btnSelectFood, GroupLayout.PREFERRED_SIZE, 35,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(btnClear, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 310, Short.MAX_VALUE)));

		return contentPanel;
	}

	/**
	 * Clearing the static list here keeps one opening's choices from carrying into the next;
	 * without it an edit prefill would append to leftover foods.
	 */
	@Override
	public void dispose() {
		super.dispose();
		selectFoods.clear();
	}

	/**
	 * Header cells are centered gray labels with 9-pixel top and bottom padding; each header value
	 * is passed through I18n.t before display.
	 */
	class HeaderTableCellRenderer extends JLabel implements TableCellRenderer {

		private static final long serialVersionUID = 1L;

		public HeaderTableCellRenderer() {
			setHorizontalAlignment(SwingConstants.CENTER);
			setForeground(Color.GRAY);
			setBorder(BorderFactory.createEmptyBorder(9, 0, 9, 0));
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			setText(I18n.t(Utils.toString(value)));
			return this;
		}

	}

	/**
	 * Striped body renderer: even rows (0, 2, 4…) get COMMON_GRAY and odd rows white, set before
	 * the superclass call applies value and selection styling.
	 */
	class MyTableCellRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			if (row % 2 == 0) {
				setBackground(App.Swing.COMMON_GRAY);
			} else {
				setBackground(Color.WHITE);
			}

			setHorizontalAlignment(SwingConstants.CENTER);
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	/**
	 * JTable列内容居中显示
	 **/
	public void setTableColumnCenter(JTable table) {
		// One centered renderer is shared by several value classes; since the model reports
		// Object.class for every column, the Object entry is the one this table uses.
		DefaultTableCellRenderer r = new DefaultTableCellRenderer();
		r.setHorizontalAlignment(JLabel.CENTER);
		table.setDefaultRenderer(Object.class, r);
		table.setDefaultRenderer(Double.class, r);
		table.setDefaultRenderer(Boolean.class, r);
		table.setDefaultRenderer(Integer.class, r);
		table.setDefaultRenderer(JCheckBox.class, r);
		table.setDefaultRenderer(javax.swing.JCheckBox.class, r);
		HeaderTableCellRenderer hr = new HeaderTableCellRenderer();
		hr.setHorizontalAlignment(JLabel.CENTER);
		table.getTableHeader().setDefaultRenderer(hr);
	}

}
