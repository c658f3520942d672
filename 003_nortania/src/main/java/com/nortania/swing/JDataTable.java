/*
 * A read-only JTable base class that keeps a list of row entities matched to its
 * DefaultTableModel. The constructor builds the model from getColumnNames, styles the table and
 * header, fixes column widths, and calls initComponents, which by default runs search with empty
 * params. Subclasses supply getData, getRowData and getColumnNames, and may override the hooks for
 * row height, column widths, alignment and cell styling. setData, addRow, setRow and removeRow
 * update the model and results together, so model row i matches results element i. The selection
 * getters read entities by the selected row index.
 */
package com.nortania.swing;

import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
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
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/** 数据表格:尽量配合JScrollPane使用 */
public abstract class JDataTable<T> extends JTable {

	public static final Color ROW_SELECTED_BACKGROUND = App.Swing.COMMON_E9ECFB;
	/** 模型 */
	protected DefaultTableModel tableModel;
	/** 滚轮面板 */
	protected JScrollPane scrollPane;
	/** 结果 */
	protected List<T> results;

	public JDataTable() {
		// The model starts with zero rows, and every cell reports itself as not editable.
		tableModel = new DefaultTableModel(getColumnNames(), 0) {//设置,只允许行可选
			@Override
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return false;
			}
		};  
		
		setModel(tableModel);
		setFocusable(false);
		setRowHeight(getTableRowHeight());									//行高
		// No horizontal gap and a 1-pixel vertical gap, so the grid color shows only as row
		// separators.
		setIntercellSpacing(new Dimension(0, 1));  							//表格间距,这里我们可以简单设置一下,将表格间距分为横间距和纵间距
		setGridColor(App.Swing.BORDER_COLOR);								//行分割颜色
		setBackground(Color.WHITE);											//背景色，默认设置为白色
		setSelectionBackground(ROW_SELECTED_BACKGROUND);					//已选行的颜色
		setShowVerticalLines(false);										//去掉竖表格线

		// DefaultTableModel reports Object as every column class, so this renderer applies to all
		// columns.
		setDefaultRenderer(Object.class,new TableModelRenderer());
		
		JTableHeader tableHeader = getTableHeader();
		// Resizing is disabled so the fixed widths from getColumnWidth hold.
		tableHeader.setResizingAllowed(false);								//禁止拖表头,影响排版
		tableHeader.setReorderingAllowed(false);
		tableHeader.setDefaultRenderer(new HeaderTableCellRenderer()); 		//表格头对齐方式
		tableHeader.setBackground(Utils.RGB(249));
		
		// Columns already exist here, because the model was built with column names.
		columnWidthAdjustment();
		// The first query runs inside the constructor. When getData runs, subclass field
		// initializers have not yet executed.
		initComponents();
	}
	    	
	protected void initComponents() {
		search(new HashMap<>());
	}

	/************************************* 列宽调整 ********************************** */
	private void columnWidthAdjustment() {
		int[] columnWidth = getColumnWidth();
		// Null or empty leaves the default widths. Equal min and max fix each width. The array
		// must not be longer than the column count, or getColumn throws.
		if(columnWidth!=null && columnWidth.length>0) {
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

	/************************************* 对外暴露 ********************************** */
	
	/** 获取滚轮面板 */
	public JScrollPane getJScrollPane() {
		// Each call creates a new scroll pane and replaces the stored one.
		scrollPane = new JScrollPane();
		scrollPane.setViewportView(this);
		scrollPane.setBorder(App.Swing.BOMMON_BORDER);
		return scrollPane;
	} 
	
	/** 标准查询 */
	public void search() {
		search(new HashMap<>());
	}

	/** 标准查询 */
	public void search(Map<String, Object> params) {
		// The getData result is passed through unchanged; null yields an empty table.
		setData(getData(params));
	}

	/** 设置结果数据 */
	public void setData(List<T> data) {
		// Stores the given list itself; later addRow and removeRow calls change it.
		this.results = data;
		// Rows are cleared only when some exist.
		if (Utils.greaterZero(tableModel.getRowCount())) { // 可直接调用DefaultTableModel: setRowCount(0) 进行清空
			tableModel.setRowCount(0);
		}
		if(!Utils.isEmpty(results)) {
			for (T entity : results) {
				tableModel.addRow(getRowData(entity));
			}
		}
	}

	/** 是否有行选择 */
	public boolean hasSelectedRow() {
		return getSelectedRow() > -1;
	}
 
	/** 获取选择的行实体 */
	public T getSelectedEntity() {
		// Returns null when nothing is selected. Otherwise it indexes results directly with the
		// selected row.
		return hasSelectedRow() ? results.get(getSelectedRow()) : null;
	}
	
	/** 获取选择的行实体集合 */
	public List<T> getSelectedEntitys() {
		// For example, selected rows {0, 2} give [results.get(0), results.get(2)]. With no
		// selection it returns an empty list, not null.
		return hasSelectedRow() ?  Arrays.stream(getSelectedRows()).mapToObj(results::get).collect(Collectors.toList()) :  new ArrayList<>();
	}
	
	public List<T> getAllEntitys() {
		return results;
	}
	
	/** 添加记录 */
	public final void addRow(T t) {
		if(t!=null) {
			if (results == null) {
				results = new ArrayList<T>();
			}
			tableModel.addRow(getRowData(t));
			results.add(t);
		}
	}
	
	public final void setRow(int index,T t) {
		// Only the upper bound of index is checked. rowData must have at least getColumnCount
		// entries. Writes go through tableModel, because this table's setValueAt does nothing.
		if(t!=null && index<getRowCount()) {
			String[] rowData = getRowData(t);
			for(int i=0;i<getColumnCount();i++) {
				tableModel.setValueAt(rowData[i], index, i);
			}
			results.set(index, t);
		}
	}

	/** 删除记录 */
	public final void removeRow(int index) {
		// The same index is removed from both the model and results, keeping them aligned.
		tableModel.removeRow(index);
		results.remove(index);
	}
	public void removeSelectRow() {
		if(hasSelectedRow()) {
			removeRow(getSelectedRow());
		}
	}

	/************************************* 自定义方法 ********************************** */
	/** 只读模式 */
	@Override
	@Deprecated
	public void setValueAt(Object aValue, int row, int column) {
	}


	/************************************* 在需要的地方实现即可 ********************************** */
	/** 数据查询 */
	protected abstract List<T> getData(Map<String, Object> params);

	/** 填充列 */
	protected abstract String[] getRowData(T t);

	/** 列名 */
	protected abstract String[] getColumnNames();

	/** 表行高 */
	protected int getTableRowHeight() {
		// The default row height is 50 pixels.
		return 50;
	}

	/** 列宽 */
	protected int[] getColumnWidth() {
		return null;
	}

	/** 自定义渲染 */
	protected Component customCellStyle(JLabel lbl, int row, int column) {
		return lbl;
	}

	/** 特殊对齐的列: {列号, 对齐方式},其余列居中 */
	protected int[] getColumnPosition() {
		// The default left-aligns column 99, which leaves every lower-numbered column centered.
		// Returning {1, SwingConstants.LEFT} would left-align column 1.
		return new int[] { 99, SwingConstants.LEFT };
	}

	/** 表格默认字体 */
	protected Font columnDefaultFont = FontConfig.baseFont_14;

	/**
	 * The font is stored in columnDefaultFont rather than passed on to JTable.
	 */
	@Override
	public void setFont(Font font) {
		this.columnDefaultFont = font;
	}
	
	/************************************* 立即时 CellRenderer ********************************** */
	
	/** CellRenderer */
	class TableModelRenderer extends DefaultTableCellRenderer {

		/**
		 * Read once, when the renderer is created during construction.
		 */
		int[] positions = getColumnPosition();

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			// The superclass sets the text and the selection colors before alignment and custom
			// styling are applied.
			JLabel lbl = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			lbl.setHorizontalAlignment(column == positions[0] ? positions[1] : SwingConstants.CENTER);
			return customCellStyle(lbl, row, column);
		}
	}

	/** 表格头渲染  */
	class HeaderTableCellRenderer extends JLabel implements TableCellRenderer {

		int[] positions = getColumnPosition();

		public HeaderTableCellRenderer() {
			setForeground(Color.GRAY);
			// Gray header text with 9 pixels of padding above and below.
			setBorder(BorderFactory.createEmptyBorder(9, 0, 9, 0));
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			setHorizontalAlignment(column == positions[0] ? positions[1] : SwingConstants.CENTER);
			// One label instance is reused for every header cell and only has its text and
			// alignment reset.
			setText(Utils.toString(value));
			return this;
		}
	}

}
