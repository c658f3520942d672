/*
 * Table model whose column 0 holds the checkboxes. It reports each column's type from the first
 * row, so a Boolean there renders as a checkbox. It also offers select all or none and an
 * all-checked test, which the header renderer uses.
 */
package com.nortania.swing;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * 首列为勾选框的表格数据模型。直接使用传入的数据 Vector，单元格修改会反映到该 Vector 中。
 */
public class CheckTableModle extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	/** 勾选列 */
	public static final int CHECK_COLUMN = 0;

	@SuppressWarnings("rawtypes")
	public CheckTableModle(Vector data, Vector columnNames) {
		super(data, columnNames);
	}

	/**
	 * 列类型取首行该列的值的类型，勾选列为 Boolean 时以勾选框显示
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		if (getRowCount() > 0) {
			// Only row 0 decides: if it holds a String in a column, that column is treated as
			// String even when later rows hold Booleans.
			Object value = getValueAt(0, columnIndex);
			if (value != null) {
				return value.getClass();
			}
		}
		// With no rows, or a null in the first row, the check column is Boolean and every other
		// column is Object.
		return columnIndex == CHECK_COLUMN ? Boolean.class : Object.class;
	}

	/**
	 * 全选或全不选
	 *
	 * @param selectAll true 全部勾选，false 全部取消
	 */
	public void selectAllOrNull(boolean selectAll) {
		for (int row = 0; row < getRowCount(); row++) {
			// DefaultTableModel fires an update event for each row set here, so listeners such as
			// the header repaint on every change.
			setValueAt(selectAll, row, CHECK_COLUMN);
		}
	}

	/**
	 * 是否每一行都已勾选（无数据时为 false）
	 */
	public boolean isAllSelected() {
		if (getRowCount() == 0) {
			return false;
		}
		for (int row = 0; row < getRowCount(); row++) {
			// A null or non-Boolean cell counts as unchecked.
			if (!Boolean.TRUE.equals(getValueAt(row, CHECK_COLUMN))) {
				return false;
			}
		}
		return true;
	}
}
