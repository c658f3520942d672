/*
 * Abstract read-only table that a subclass fills by supplying column names, a query method that
 * returns a list of entities, and a conversion of each entity into one row of strings. The
 * constructor builds a non-editable model, styles the grid and header, fixes column widths and
 * then runs initComponents, which by default searches once with empty parameters. The results list
 * runs parallel to the model rows, so a row index names the same entity in both. addRow, setRow
 * and removeRow update the two together, and the selection getters look up entities in results by
 * row index.
 */
package com.nortania.swing;

import com.nortania.acumen.common.App;
import com.nortania.acumen.utils.Utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * 自定义表格
 *
 * @param <T> 任意类型
 */
public abstract class JDataTable<T> extends JTable {

	public static final Color ROW_SELECTED_BACKGROUND = Utils.RGB(253, 235, 223);
	
	protected DefaultTableModel tableModel;
	
	protected JScrollPane scrollPane;

	protected List<T> results;
	
	public JDataTable() {
		// getColumnNames runs here, inside the superclass constructor, so a subclass version must
		// not depend on its own instance fields, which are not yet assigned.
		tableModel = new DefaultTableModel(getColumnNames(), 0) {

			@Override
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				// Every cell is read-only, whatever its row or column.
				return false;
			}
		};
		setModel(tableModel);
		setFocusable(false);
		setRowHeight(40);
		setIntercellSpacing(new Dimension(0, 1));
		setGridColor(App.Swing.BORDER_COLOR);
		setBackground(Color.WHITE);
		setSelectionBackground(ROW_SELECTED_BACKGROUND);
		setShowVerticalLines(false);
		setDefaultRenderer(Object.class, new TableModelRenderer());
		JTableHeader tableHeader = getTableHeader();
		tableHeader.setResizingAllowed(false);
		tableHeader.setReorderingAllowed(false);
		tableHeader.setDefaultRenderer(new HeaderTableCellRenderer());
		tableHeader.setBackground(Utils.RGB(249));
		columnWidthAdjustment();
		// Calls into the subclass's getData during construction, under the same restriction on
		// subclass fields.
		initComponents();
	}
	
	protected void initComponents(){
		search(new HashMap<>());
	}

	private void columnWidthAdjustment() {
		int[] columnWidth = getColumnWidth();
		// Min, max and preferred width are all set equal, so each listed column has a fixed width.
		// The array must not have more entries than there are columns, or getColumn throws.
		if (columnWidth != null && columnWidth.length > 0) {
			TableColumnModel columnModel = getColumnModel();
			for (int i = 0; i < columnWidth.length; i++) {
				TableColumn column = columnModel.getColumn(i);
				column.setMaxWidth(columnWidth[i]);
				column.setMinWidth(columnWidth[i]);
				column.setWidth(columnWidth[i]);
				column.setPreferredWidth(columnWidth[i]);
			}
		}
	}
	
	public JScrollPane getJScrollPane() {
		// Every call builds a new scroll pane and moves the table into it, so call it once per
		// placement.
		scrollPane = new JScrollPane();
		scrollPane.setViewportView(this);
		scrollPane.setBorder(App.Swing.BOMMON_BORDER);
		return scrollPane;
	}
	
	/**
	 * 重新搜索.
	 */
	public void search() {
		this.search(new HashMap<String,Object>());
	}
	

	/**
	 * 根据查询参数搜索数据
	 * @param params 查询参数
	 */
	public void search(Map<String,Object> params){
		setData(getData(params));
	}

	/**
	 * 设置数据.
	 * @param data 需要展示的数据
	 */
	public void setData(List<T> data) {
		// The given list itself is kept, so later addRow, setRow and removeRow change it in place
		// and it must be modifiable.
		this.results = data;
		if (Utils.greaterZero(tableModel.getRowCount())) {
			tableModel.setRowCount(0);
		}
		// Null or empty data leaves the table with no rows.
		if (!Utils.isEmpty(results)) {
			for (T entity : results) {
				tableModel.addRow(getRowData(entity));
			}
		}
	}

	/** 判断表格是否有行选中. */
	public boolean hasSelectedRow() {
		return getSelectedRow() > -1;
	}

	/**
	 * 获取当前选中行的数据.
	 * @return 选中行的数据，如果没有选中则为null
	 */
	public T getSelectedEntity() {
		// The table's selected row index is used directly as an index into results, which relies
		// on the two staying in the same order.
		return hasSelectedRow() ? results.get(getSelectedRow()) : null;
	}

	/**
	 * 获取所有选中行的数据.
	 * @return 选中行的数据，如果没有选中行则集合内没有元素数据。
	 */
	public List<T> getSelectedEntitys() {
		if (hasSelectedRow()) {
			// Selected rows {0, 2} give results.get(0) and results.get(2), in that order.
			return Arrays.stream(getSelectedRows()).mapToObj(results::get).collect(Collectors.toList());
		}
		return new ArrayList<>();
	}
	
	public final void addRow(T t) {
		if(t != null) {
			// Creates results on first use, for example when setData was given null.
			if (results == null) {
				results = new ArrayList<T>();
			}
			tableModel.addRow(getRowData(t));
			results.add(t);
		}
	}
	
	public final void setRow(int index, T t) {
		// Indexes at or past the current row count are ignored; rowData must have at least one
		// entry per column.
		if(t != null && index < getRowCount()) {
			String[] rowData = getRowData(t);
			for (int i = 0; i < getColumnCount(); i++) {
				// Writes through the model, because this table's own setValueAt does nothing.
				tableModel.setValueAt(rowData[i], index, i);
			}
			results.set(index, t);
		}
	}
	
	public final void removeRow(int index) {
		// Removes from the model and from results at the same index, keeping both aligned.
		tableModel.removeRow(index);
		results.remove(index);
	}
	
	public void removeSelectRow() {
		if(hasSelectedRow()) {
			removeRow(getSelectedRow());
		}
	}
	
	/**
	 * Writes made through the table itself are dropped; cell contents change only through the
	 * model via setData, addRow, setRow and removeRow.
	 */
	@Deprecated
	public void setValueAt(Object aValue, int row, int column) {
	}

	
	/**
	 * 根据查询参数，获取需要展示的数据.
	 * @param params 查询参数
	 * @return 数据
	 */
	protected abstract List<T> getData(Map<String,Object> params);
	
	/**
	 * Returns one cell text per column, in column-name order.
	 */
	protected abstract String[] getRowData(T t);
	
	/**  列名 */
	protected abstract String[] getColumnNames();
	
	/**
	 * 自定义列宽，默认无。<br>
	 * @return 如果自定义列宽需要重写这个方法
	 */
	protected int[] getColumnWidth() {
		return null;
	}

	/**
	 * 表格单元格样式，默认无特殊设置，使用默认渲染器。如需需要自定义样式需重写此方法。<br>
	 * @param lbl 需要自定义的cell标签
	 * @param row row
	 * @param column column
	 */
	protected Component customCellStyle(JLabel lbl, int row, int column) {
		return lbl;
	}

	/**
	 * 表头位置，默认全部居中.
	 * @return  "第几个单元格":自定义显示位置 <br>
	 *     0 居中<br>
	 *     2 居左<br>
	 *     4 居右
	 */
	protected int[] getColumnPosition() {
		// The pair is {column, alignment}. Column 99 matches none of the usual columns, so every
		// column falls back to JLabel.CENTER. Returning {1, 2} would left-align column 1 only
		// (SwingConstants.LEFT is 2).
		return new int[] {99,0};
	}
	
	class TableModelRenderer extends DefaultTableCellRenderer {

		/**
		 * Read once when the renderer is created during the constructor, so an override must not
		 * depend on subclass fields.
		 */
		int[] positions = getColumnPosition();

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			JLabel lbl = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// Only the one column named in positions[0] gets the alignment in positions[1]; every
			// other column is centered.
			lbl.setHorizontalAlignment(column == positions[0] ? positions[1] : JLabel.CENTER);
			return customCellStyle(lbl,row,column);
		}
	}
	
	class HeaderTableCellRenderer extends JLabel implements TableCellRenderer {

		int[] positions = getColumnPosition();

		public HeaderTableCellRenderer() {
			setForeground(Color.GRAY);
			// Adds 9 pixels of padding above and below each header cell.
			setBorder(BorderFactory.createEmptyBorder(9, 0, 9, 0));
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			setHorizontalAlignment(column == positions[0] ? positions[1] : JLabel.CENTER);
			setText(Utils.toString(value));
			return this;
		}
	}
	
	/** 表格全局字体 */
	protected Font columnDefaultFont = new Font("新宋体", Font.PLAIN, 14);
	
	@Override
	public void setFont(Font font) {
		// Only stores the font in columnDefaultFont; the font JTable itself paints with is not
		// changed here.
		columnDefaultFont = font;
	}

}
