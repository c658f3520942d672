/*
 * Edits the pre-ordered dishes for one table category. loadDialog fetches the stored pre-point
 * records into static fields, and contentPanel fills a four-column table from the first record's
 * JSON food list. Table rows and the static selectFoods list are kept index-aligned: the select,
 * delete and confirm handlers all read or change both by the same row index. Each row's mode combo
 * drives its quantity cell, which is zero for per-diner and at least one for fixed. Confirm writes
 * mode and quantity back into the entities, stores them as JSON by update or insert, then syncs
 * the record; dispose clears selectFoods.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.nortania.acumen.changedata.TablePrePointSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.pojo.TablePrePointEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JButton;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JToggleButton;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * @description 开台预点
 */
public class OpenPrePointDialog extends JBaseDialog2 {

	private static final long serialVersionUID = 1L;

	/**
	 * Category whose record is edited; it is static, so the confirm handler writes whichever id
	 * loadDialog set last.
	 */
	private static Integer categoryId;

	private JPanel contentPanel;
	private JScrollPane jScrollPane1;
	private JTable jtbSelectFood;

	/**
	 * Foods shown in the table, index-aligned with its rows; it is static, so it carries over
	 * between dialogs until dispose clears it.
	 */
	private static List<FoodEntity> selectFoods = new ArrayList<>();

	/**
	 * Column 2 holds the mode label and column 3 the quantity; the handlers and renderers refer to
	 * them by these indexes.
	 */
	static String[] COLUMN_NAMES = new String[] {I18n.t("菜品编号"), I18n.t("菜品名称"), I18n.t("预点方式"), I18n.t("数量") };

	/**
	 * Index 0 stands for prepareway 0 (per-diner, quantity 0) and index 1 for any other prepareway
	 * (fixed quantity).
	 */
	static String[] COMBOBOX_NAME = new String[] {I18n.t("按点餐人数"),I18n.t("按固定数量")};
	
	/**
	 * Records loaded for categoryId. Only the first is read, and a non-empty list makes confirm
	 * update instead of insert.
	 */
	static List<TablePrePointEntity> tablePrePointParams;

	/**
	 * 显示弹窗
	 */
	public static void loadDialog(Integer categoryId,String tableCategoryTitle) {
		// The statics are set before construction because building the content reads
		// tablePrePointParams and the confirm handler reads categoryId.
		OpenPrePointDialog.categoryId = categoryId;
		Map<String, Object> map = Utils.getMap("categoryId", categoryId);
		tablePrePointParams = GetSqlite.getTablePrePointService().selectTablePrePointParams(map);
		new OpenPrePointDialog(tableCategoryTitle);
	}

	protected OpenPrePointDialog(String tableCategoryTitle) {
		super(String.format(I18n.t("开台预点（%s）"), tableCategoryTitle));
		initComponents();
	}

	@Override
	protected Component contentPanel() {
		contentPanel = new JPanel();
		JLabel jlbPrePoint = new JLabel();
		JButton btnSelectFood = new JButton();
		JButton btnClear = new JButton();
		JToggleButton jcbPrePoint = new JToggleButton();
		jScrollPane1 = new JScrollPane();
		jtbSelectFood = new JTable();

		jlbPrePoint.setFont(FontConfig.baseFont_24);
		jlbPrePoint.setText(I18n.t("开启预点："));

		btnSelectFood.setFont(FontConfig.baseFont_18);
		btnSelectFood.setBackground(App.Swing.COMMON_GREEN);
		btnSelectFood.setText(I18n.t("选择菜品"));

		btnClear.setFont(FontConfig.baseFont_18);
		btnClear.setBackground(App.Swing.COMMON_GRAY);
		btnClear.setText(I18n.t("删除"));

		jcbPrePoint.setFont(FontConfig.baseFont_24);
		jcbPrePoint.setStatus(true);

		// 菜品表
		DefaultTableModel tableModel = new DefaultTableModel(new Object[][] {}, COLUMN_NAMES) {
			private static final long serialVersionUID = 1L;
			// Typing column 3 as Integer makes JTable parse quantity edits as numbers, which keeps
			// the Integer casts in the handlers valid; only mode and quantity can be edited.
			Class[] types = new Class[] { Object.class, Object.class, String.class, Integer.class };
			boolean[] canEdit = new boolean[] { false, false, true, true };

			public Class getColumnClass(int columnIndex) {
				return types[columnIndex];
			}

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit[columnIndex];
			}
		};
		jtbSelectFood.setModel(tableModel);
		// 设置允许单元格选择
		jtbSelectFood.setColumnSelectionAllowed(true);
		jtbSelectFood.setRequestFocusEnabled(false);
		jtbSelectFood.setRowHeight(30);
		// 只允许选中一行
		jtbSelectFood.setSelectionMode(0);
		jtbSelectFood.getTableHeader().setResizingAllowed(false);
		jtbSelectFood.getTableHeader().setReorderingAllowed(false);
		// 设置表头居中
		jtbSelectFood.getTableHeader().setDefaultRenderer(new HeaderTableCellRenderer());
		jtbSelectFood.setGridColor(App.Swing.BORDER_COLOR);
		jtbSelectFood.setSelectionBackground(JDataTable.ROW_SELECTED_BACKGROUND);
		jScrollPane1.setViewportView(jtbSelectFood);

		// This also replaces the header renderer installed just above with another centered one.
		setTableColumnCenter(jtbSelectFood);

		// 选择菜品
		btnSelectFood.addActionListener(e -> {
			// The current list is passed in; a null result leaves both table and list untouched.
			Collection<FoodEntity> selectEntity = SelectFoodsDialog.loadDialog(selectFoods);
			if (selectEntity != null) {
				selectFoods = selectEntity.stream().collect(Collectors.toList());
				DefaultTableModel dataModel = (DefaultTableModel) jtbSelectFood.getModel();
				// Rows are cleared first, so an empty pick leaves an empty table and an empty
				// list.
				dataModel.setRowCount(0);
				if (selectFoods.size() > 0) {
					// New picks start at quantity 0 for per-diner or 1 for fixed, not at their
					// stored prepareqty.
					Object[][] data = selectFoods.stream()
							.map(f -> new Object[] { f.getCode(), f.getName(),
									Utils.ZERO.equals(f.getPrepareway()) ? COMBOBOX_NAME[0] : COMBOBOX_NAME[1],
									Utils.ZERO.equals(f.getPrepareway()) ? 0 : 1 }
							).toArray(Object[][]::new);
					dataModel.setDataVector(data, COLUMN_NAMES);
					// setDataVector rebuilds the table's columns and drops their editors and
					// renderers, so the combo editor and quantity renderer must be attached again
					// after every refill.
					TableColumn sportColumn = jtbSelectFood.getColumnModel().getColumn(2);
					JComboBox<String> comboBox = new JComboBox<>();
					comboBox.addItem(COMBOBOX_NAME[0]);
					comboBox.addItem(COMBOBOX_NAME[1]);
					sportColumn.setCellEditor(new DefaultCellEditor(comboBox));
					// 数量列
					TableColumn numberColumn = jtbSelectFood.getColumnModel().getColumn(3);
					numberColumn.setCellRenderer(new MyTableCellRenderer());
					// 动态渲染数量栏位
					comboBox.addActionListener(f -> {
						@SuppressWarnings({ "unchecked" })
						JComboBox<String> source = (JComboBox<String>) f.getSource();
						Object selectedItem = source.getSelectedItem();
						int selectedRow = jtbSelectFood.getSelectedRow();
						if (selectedRow > -1 && COMBOBOX_NAME[1].equals(selectedItem)) {
							Integer valueAt = (Integer) jtbSelectFood.getValueAt(selectedRow, 3);
							if (Utils.ZERO.compareTo(valueAt) < 0) {
								jtbSelectFood.setValueAt(valueAt, selectedRow, 3);
							} else {
								jtbSelectFood.setValueAt(1, selectedRow, 3);
							}
						} else if (selectedRow > -1 && COMBOBOX_NAME[0].equals(selectedItem)) {
							jtbSelectFood.setValueAt(0, selectedRow, 3);
						}
					});
				}
			}
		});

		// 删除
		btnClear.addActionListener(e -> {
			int selectedRow = jtbSelectFood.getSelectedRow();
			if (selectedRow > -1) {
				// The same index is removed from the list and the model, so confirm can still pair
				// row i with selectFoods.get(i).
				selectFoods.remove(selectedRow);
				DefaultTableModel dataModel = (DefaultTableModel) jtbSelectFood.getModel();
				dataModel.removeRow(selectedRow);
				if (jtbSelectFood.getRowCount() > 0) {
					// In single-selection mode the default selection model keeps only the
					// interval's last index, so this selects the last remaining row.
					jtbSelectFood.setRowSelectionInterval(0, jtbSelectFood.getRowCount() - 1);
				}
			}
		});

		// 确认按钮
		btnConfirm.addActionListener(e -> {
			// 停止编辑
			if (jtbSelectFood.getEditingRow() > -1) {
				// Committing an open edit moves the combo or quantity value into the model before
				// it is read below; without this the last edit would be lost.
				jtbSelectFood.getCellEditor().stopCellEditing();
			}
			
			if (Utils.isNotEmpty(selectFoods)) {
				JSONArray array = new JSONArray();
				for (int i = 0; i < selectFoods.size(); i++) {
					FoodEntity foodEntity = selectFoods.get(i);
					// Row i is paired with selectFoods.get(i), which relies on the list and rows
					// staying aligned.
					String prepareway = (String) jtbSelectFood.getValueAt(i, 2);
					if (COMBOBOX_NAME[1].equals(prepareway)) {
						// Fixed mode stores the table's quantity; any other label stores mode 0
						// with quantity 0.
						Integer prepareqty = (Integer) jtbSelectFood.getValueAt(i, 3);
						foodEntity.setPrepareway(1);
						foodEntity.setPrepareqty(prepareqty);
					} else {
						foodEntity.setPrepareway(0);
						foodEntity.setPrepareqty(0);
					}
					array.add(foodEntity);
				}
				// 数据入库
				TablePrePointEntity tablePrePointEntity = new TablePrePointEntity();
				tablePrePointEntity.setCategoryId(categoryId);
				// The toggle state is saved together with the food list, which is stored as the
				// JSON string of the updated entities.
				tablePrePointEntity.setIsOpen(jcbPrePoint.isON() ? 1 : 0);
				tablePrePointEntity.setFoodItem(array.toJSONString());
				
				// Whether a record exists is judged by the list loaded when the dialog opened.
				if (Utils.isNotEmpty(tablePrePointParams)) {
					// 修改
					GetSqlite.getTablePrePointService().updateTablePrePoint(tablePrePointEntity);
				} else {
					// 新增
					GetSqlite.getTablePrePointService().insertTablePrePoint(tablePrePointEntity);
				}
				// Sync runs after the database write and receives the same entity.
				TablePrePointSynchronized.updatePrePoint(tablePrePointEntity);
				MessageDialog.show(String.format(I18n.t("%s开启预点，保存成功！"), jcbPrePoint.isON()?"已":"未" ));
				dispose();
			} else {
				// Nothing is saved, and the dialog stays open, when no food is selected.
				MessageDialog.show(String.format(I18n.t("请选择菜品!")));
			}
		});
		
		
		DefaultTableModel dataModel = (DefaultTableModel) jtbSelectFood.getModel();
		dataModel.setRowCount(0);
		if (Utils.isNotEmpty(tablePrePointParams)) {
			// Only the first record's isOpen is used, and any value other than ONE shows the
			// toggle off. Without a record the toggle stays on, as set above.
			Integer isOpen = tablePrePointParams.get(0).getIsOpen();
			jcbPrePoint.setStatus(Utils.ONE.equals(isOpen));
		}
		
		// foodItem must pass isJsonValue. Otherwise the table stays empty and selectFoods keeps
		// whatever it held before.
		if (!Utils.isEmpty(tablePrePointParams)&&Utils.isJsonValue(tablePrePointParams.get(0).getFoodItem())) {
			JSONArray foodItemArr = JSON.parseArray(tablePrePointParams.get(0).getFoodItem());
			@SuppressWarnings("all")
			List<FoodEntity> foodItem = JSON.parseArray(foodItemArr.toJSONString(), FoodEntity.class);
			// Unlike new picks, stored rows show their saved prepareqty.
			Object[][] data = foodItem.stream().map(f -> new Object[] { f.getCode(), f.getName(),
					Utils.ZERO.equals(f.getPrepareway()) ? COMBOBOX_NAME[0] : COMBOBOX_NAME[1], f.getPrepareqty() })
					.toArray(Object[][]::new);
			dataModel.setDataVector(data, COLUMN_NAMES);
			// selectFoods is replaced by the parsed entities so that the list and rows line up.
			selectFoods = foodItem;
		}
		
		// Same editor and renderer setup as after a new pick, applied here to the columns built
		// for the loaded rows.
		TableColumn sportColumn = jtbSelectFood.getColumnModel().getColumn(2);
		JComboBox<String> comboBox = new JComboBox<>();
		comboBox.addItem(COMBOBOX_NAME[0]);
		comboBox.addItem(COMBOBOX_NAME[1]);
		sportColumn.setCellEditor(new DefaultCellEditor(comboBox));
		// 数量列
		TableColumn numberColumn = jtbSelectFood.getColumnModel().getColumn(3);
		numberColumn.setCellRenderer(new MyTableCellRenderer());
		// 动态渲染数量栏位
		comboBox.addActionListener(f -> {
			@SuppressWarnings({ "unchecked" })
			JComboBox<String> source = (JComboBox<String>) f.getSource();
			Object selectedItem = source.getSelectedItem();
			int selectedRow = jtbSelectFood.getSelectedRow();
			if (selectedRow > -1 && COMBOBOX_NAME[1].equals(selectedItem)) {
				Integer valueAt = (Integer) jtbSelectFood.getValueAt(selectedRow, 3);
				if (Utils.ZERO.compareTo(valueAt) < 0) {
					jtbSelectFood.setValueAt(valueAt, selectedRow, 3);
				} else {
					jtbSelectFood.setValueAt(1, selectedRow, 3);
				}
			} else if (selectedRow > -1 && COMBOBOX_NAME[0].equals(selectedItem)) {
				jtbSelectFood.setValueAt(0, selectedRow, 3);
			}
		});
		
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(contentPanelLayout.createSequentialGroup().addContainerGap().addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(contentPanelLayout.createSequentialGroup().addComponent(jlbPrePoint).addGap(18, 18, 18).addComponent(jcbPrePoint)).addGroup(contentPanelLayout.createSequentialGroup().addComponent(btnSelectFood, -2, 120, -2).addGap(18, 18, 18).addComponent(btnClear, -2, 80, -2))).addContainerGap(-1, 32767)).addComponent(jScrollPane1, -1, 576, 32767));
		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(contentPanelLayout.createSequentialGroup().addContainerGap().addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(jlbPrePoint).addComponent(jcbPrePoint)).addGap(18, 18, 18).addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(btnSelectFood, -2, 35, -2).addComponent(btnClear, -2, 35, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane1, -1, 310, 32767)));
		return contentPanel;
	}

	@Override
	public void dispose() {
		super.dispose();
		// Clearing the shared static list keeps the next dialog from showing these foods unless a
		// stored record reloads them.
		selectFoods.clear();
	}

	/**
	 * 默认的表格头样式
	 */
	class HeaderTableCellRenderer extends JLabel implements TableCellRenderer {
		private static final long serialVersionUID = 1L;

		/**
		 * Centered gray header text with 9 pixels of padding above and below.
		 */
		public HeaderTableCellRenderer() {
			setHorizontalAlignment(SwingConstants.CENTER);

			setForeground(Color.GRAY);

			setBorder(BorderFactory.createEmptyBorder(9, 0, 9, 0));
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// Header values are passed through I18n.t before display, and the one label instance
			// is reused for every header cell.
			setText(I18n.t(Utils.toString(value)));
			return this;
		}
	}

	/**
	 * 表格渲染类
	 */
	class MyTableCellRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// The mode is read from jtbSelectFood rather than from the table argument, so this
			// renderer only fits that table.
			Object valueAt = jtbSelectFood.getValueAt(row, 2);
			if (COMBOBOX_NAME[0].equals(valueAt)) {
				// Gray marks per-diner rows, whose quantity is held at 0.
				setBackground(App.Swing.COMMON_GRAY);
			} else {
				setBackground(Color.WHITE);
			}
			setHorizontalAlignment(SwingConstants.CENTER);
			// DefaultTableCellRenderer keeps the colour set above as its unselected background.
			// That colour shows when the cell is unselected, while selected cells take the table's
			// selection colour.
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}

	}

	/**
	 * 表格居中
	 */
	public void setTableColumnCenter(JTable table) {
		DefaultTableCellRenderer r = new DefaultTableCellRenderer();
		r.setHorizontalAlignment(SwingConstants.CENTER);
		// String column 2 has no renderer of its own and falls back to the Object renderer. Column
		// 3 overrides these defaults with its column renderer.
		table.setDefaultRenderer(Object.class, r);
		table.setDefaultRenderer(Double.class, r);
		table.setDefaultRenderer(Boolean.class, r);
		table.setDefaultRenderer(Integer.class, r);
		table.setDefaultRenderer(JCheckBox.class, r);
		table.setDefaultRenderer(javax.swing.JCheckBox.class, r);

		// The header gets another centered HeaderTableCellRenderer, which replaces any header
		// renderer set earlier.
		HeaderTableCellRenderer hr = new HeaderTableCellRenderer();
		hr.setHorizontalAlignment(SwingConstants.CENTER);
		table.getTableHeader().setDefaultRenderer(hr);
	}

	/**
	 * 复选框渲染
	 */
	class CheckBoxRenderer extends JCheckBox implements TableCellRenderer {

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// The Boolean cell value becomes the check state, and this one component is reused for
			// every cell.
			Boolean b = (Boolean) value;// 判断是否选中
			setSelected(b);
			return this;
		}
	}
}
