/*
 * Header renderer that draws the model's check column as a select-all checkbox and every other
 * column as a centred label. One checkbox and one label are reused for all header cells. The
 * constructor wires the header so that a click on the check column toggles all rows through the
 * model, and any model change repaints the header. The box therefore shows checked only while the
 * model reports every row checked. Column indexes are converted from view to model, so the box
 * follows the check column if columns are moved.
 */
package com.nortania.swing;

import com.nortania.acumen.common.App;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * 表头渲染：首列表头为“全选”勾选框，点击勾选/取消全部行；其余列为居中文字。
 * 表格须使用 {@link CheckTableModle}。
 */
public class CheckHeaderCellRenderer implements TableCellRenderer {

	private final JTable table;
	private final JCheckBox checkBox = new JCheckBox();
	private final JLabel label = new JLabel();

	public CheckHeaderCellRenderer(JTable table) {
		this.table = table;
		checkBox.setHorizontalAlignment(SwingConstants.CENTER);
		checkBox.setBorderPainted(true);
		checkBox.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, App.Swing.BORDER_COLOR));
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setOpaque(true);
		label.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, App.Swing.BORDER_COLOR));

		JTableHeader header = table.getTableHeader();
		header.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// columnAtPoint gives -1 outside any column; such clicks, and clicks on other
				// columns, are ignored.
				int viewColumn = header.columnAtPoint(e.getPoint());
				if (viewColumn < 0 || table.convertColumnIndexToModel(viewColumn) != CheckTableModle.CHECK_COLUMN) {
					return;
				}
				if (table.getModel() instanceof CheckTableModle) {
					CheckTableModle model = (CheckTableModle) table.getModel();
					// An editor still open could commit its own value after the toggle; stopping
					// it first keeps the new values.
					if (table.isEditing()) {
						table.getCellEditor().stopCellEditing();
					}
					// If every row is checked, all are cleared; otherwise all are checked. With no
					// rows nothing changes, since there are no rows to set.
					model.selectAllOrNull(!model.isAllSelected());
				}
			}
		});
		// 勾选状态随行数据变化刷新
		table.getModel().addTableModelListener(e -> header.repaint());
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		JTableHeader header = table.getTableHeader();
		String text = value == null ? "" : value.toString();
		if (table.convertColumnIndexToModel(column) == CheckTableModle.CHECK_COLUMN) {
			checkBox.setText(text);
			checkBox.setFont(header.getFont());
			checkBox.setBackground(header.getBackground());
			checkBox.setForeground(header.getForeground());
			// The checked state is read from the constructor's table, while header styling and
			// column conversion use the table passed in.
			checkBox.setSelected(this.table.getModel() instanceof CheckTableModle
					&& ((CheckTableModle) this.table.getModel()).isAllSelected());
			return checkBox;
		}
		label.setText(text);
		label.setFont(header.getFont());
		label.setBackground(header.getBackground());
		label.setForeground(header.getForeground());
		return label;
	}
}
