/*
 * Abstract Swing table that shows one row per entity in a read-only, single-selection model:
 * subclasses supply the header through getColumnNames, fetch entities through getData and turn
 * each one into cell strings through getRowData. Data arrives on the calling thread through search
 * or on a SwingWorker through searchInBackground, and both paths end in setData. With a positive
 * page size, setData keeps the whole list in fullData and renders only the current page, so
 * results then holds just the visible rows. Selection and row-edit methods index results by table
 * row, so model rows and results must stay aligned.
 */
package com.nortania.swing;

import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.Utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * 公用数据表格
 */
public abstract class JDataTable<T> extends JTable {

	/** 表格行选中颜色 */
	public static final Color ROW_SELECTED_BACKGROUND = App.Swing.COMMON_E9ECFB;

	/** 表格数据模型 */
	protected DefaultTableModel tableModel;

	/** 滚动面板 */
	protected JScrollPane scrollPane;

	/** 查询结果 */
	protected List<T> results;

	/** 本地分页：完整数据集合（分页关闭时为空，直接使用 results） */
	private List<T> fullData = new ArrayList<T>();

	/** 本地分页：每页条数，0 表示不分页 */
	private int pageSize = 0;

	/** 本地分页：当前页码（从 1 开始） */
	private int curPage = 1;

	/** 数据或页码变化后的回调，用于刷新分页条 */
	private Runnable onPageChanged;

	/** 数据查询异步任务工具类 */
	protected SwingWorker<List<T>, Void> currentWorker;

	/**
	 * 构造函数
	 */
	public JDataTable() {

		// 设置表格表头行列
		tableModel = new DefaultTableModel(getColumnNames(), 0) {

			/** 禁止编辑 */
			@Override
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				// Cells are never editable in place; contents change only through setData, addRow,
				// setRow and removeRow.
				return false;
			}
		};
		// The model must be installed before columnWidthAdjustment, because the column model's
		// columns come from the model's column names.
		setModel(tableModel);

		// 基础配置
		setFocusable(false);
		// getTableRowHeight, like getColumnNames and getColumnWidth, is called during
		// construction, before any subclass field initializers have run, so overrides must not
		// read subclass instance fields.
		setRowHeight(getTableRowHeight());
		// A vertical spacing of 1 leaves a grid line between rows, while vertical lines are
		// switched off below.
		setIntercellSpacing(new Dimension(0, 1));
		setGridColor(App.Swing.BORDER_COLOR);
		setBackground(Color.WHITE);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setSelectionBackground(ROW_SELECTED_BACKGROUND);
		setShowVerticalLines(false);
		// Stretching the table to the viewport height paints the empty area under the last row in
		// the white background.
		setFillsViewportHeight(true);

		// 设置表内容渲染器
		setDefaultRenderer(Object.class, new TableModelRenderer());

		// 设置表头渲染
		JTableHeader tableHeader = getTableHeader();
		// Fixed widths and column order keep view indices equal to model indices, which
		// getColumnAlignment and getColumnWidth rely on.
		tableHeader.setResizingAllowed(false);
		tableHeader.setReorderingAllowed(false);
		tableHeader.setDefaultRenderer(new HeaderTableCellRenderer());
		tableHeader.setBackground(Utils.RGB(249));

		// 调整每列宽度
		columnWidthAdjustment();

		// 其他组件
		initComponents();
	}

	/**
	 * 其他组件
	 */
	protected void initComponents() {
	}

	/**
	 * 调整每列宽度
	 */
	private void columnWidthAdjustment() {
		// Entry i pins column i to one width by setting min, max and preferred alike; for example
		// {80, 200} fixes the first two columns and leaves the rest free. An array longer than the
		// column count makes getColumn throw.
		int[] columnWidth = getColumnWidth();
		if (columnWidth == null || columnWidth.length <= 0) {
			return;
		}
		TableColumnModel columnModel = getColumnModel();
		for (int i = 0; i < columnWidth.length; i++) {
			TableColumn column = columnModel.getColumn(i);
			column.setMaxWidth(columnWidth[i]);
			column.setMinWidth(columnWidth[i]);
			column.setWidth(columnWidth[i]);
			column.setPreferredWidth(columnWidth[i]);
		}
	}

	/**
	 * 设置滚动面板，四周都带边框
	 * 
	 */
	public JScrollPane getJScrollPane() {
		// Each call builds a new scroll pane and replaces the scrollPane field; setViewportView
		// moves the table into it.
		scrollPane = new JScrollPane();
		scrollPane.setViewportView(this);
		scrollPane.setBorder(App.Swing.BOMMON_BORDER);
		return scrollPane;
	}

	/**
	 * 设置滚动面板，使用右下边框
	 * 
	 */
	public JScrollPane getJScrollPaneOrange() {
		scrollPane = new JScrollPane();
		scrollPane.setViewportView(this);
		scrollPane.setBorder(App.Swing.BOTTOM_RIGHT_BORDER);
		return scrollPane;
	}

	/**
	 * 搜索
	 */
	public void search() {
		search(new HashMap<>());
	}

	/**
	 * 搜索
	 */
	public void search(Map<String, Object> params) {
		// Runs getData on the calling thread, so a slow query blocks the caller; the page is reset
		// before setData clamps it.
		curPage = 1;
		setData(getData(params));
	}

	/**
	 * 获取数据
	 */
	public void searchInBackground(Map<String, Object> params) {
		searchInBackground(params, false);
	}

	/**
	 * 获取数据（keepPage 为 true 时保留当前页码，用于翻页等场景）
	 */
	public void searchInBackground(Map<String, Object> params, boolean keepPage) {
		// An unfinished earlier query is cancelled with interruption; its done() also finds that
		// currentWorker no longer points to it and drops its result.
		if (currentWorker != null && !currentWorker.isDone()) {
			currentWorker.cancel(true);
		}
		// With keepPage the old page number stays and setData clamps it to the new page count.
		if (!keepPage) {
			curPage = 1;
		}
		SwingWorker<List<T>, Void> worker = newWorker(params);
		// currentWorker must be assigned before execute so the worker's done() recognises itself
		// as current.
		currentWorker = worker;

		worker.execute();
	}

	/**
	 * 获取数据（默认不带参数）
	 */
	public void searchInBackground() {
		searchInBackground(new HashMap<>());
	}

	/**
	 * 新建查询异步任务
	 */
	private SwingWorker<List<T>, Void> newWorker(Map<String, Object> params) {
		SwingWorker<List<T>, Void> worker = new SwingWorker<List<T>, Void>() {

			@Override
			protected List<T> doInBackground() throws Exception {
				return getData(params);
			}

			@Override
			protected void done() {
				// 非当前 worker 或已取消，直接丢弃（不刷新界面）
				if (currentWorker != this) {
					return;
				}
				if (isCancelled()) {
					return;
				}
				try {
					// get() rethrows a failure from getData wrapped in an exception; its cause is
					// printed and the table keeps its old rows.
					List<T> data = get();
					setData(data);
				} catch (CancellationException e) {
					// ignore
				} catch (Exception e) {
					Throwable cause = (e.getCause() == null ? e : e.getCause());
					cause.printStackTrace();
				}
			}
		};
		return worker;
	}

	/**
	 * 设置数据
	 */
	public void setData(List<T> data) {
		// 分页关闭：全量写入 results 并渲染
		if (pageSize <= 0) {
			// Without paging, results holds the given list itself; a null list leaves the table
			// empty.
			results = data;
			renderRows(data);
			return;
		}
		// 分页开启：保存完整数据，渲染当前页切片
		fullData = (data == null ? new ArrayList<T>() : data);
		if (curPage > getTotalPage()) {
			curPage = getTotalPage();
		}
		if (curPage < 1) {
			curPage = 1;
		}
		renderCurrentPage();
	}

	/**
	 * 渲染行
	 */
	private void renderRows(List<T> rows) {
		// results always points at the rows now rendered, so row indices map straight into it.
		results = rows;
		if (Utils.greaterZero(tableModel.getRowCount())) {
			tableModel.setRowCount(0);
		}
		if (!Utils.isEmpty(rows)) {
			for (T entity : rows) {
				tableModel.addRow(getRowData(entity));
			}
		}
		// The callback fires after every render, in paged and unpaged mode alike, so a pager bar
		// stays in step.
		if (onPageChanged != null) {
			onPageChanged.run();
		}
	}

	/**
	 * 渲染当前页（从 fullData 中切片）
	 */
	private void renderCurrentPage() {
		int total = fullData.size();
		// Example: page size 10, page 3, 25 items gives from 20 and to 25, so 5 rows. The slice is
		// copied, so addRow and removeRow change the page copy rather than fullData.
		int from = (curPage - 1) * pageSize;
		int to = Math.min(from + pageSize, total);
		List<T> slice = (from < total && from >= 0) ? new ArrayList<T>(fullData.subList(from, to)) : new ArrayList<T>();
		renderRows(slice);
	}

	// ================== 本地分页 ==================

	/**
	 * 设置每页条数，0 表示不分页(显示全部)
	 */
	public void setPageSize(int pageSize) {
		// Negative sizes become 0 (no paging). Nothing is re-rendered here, so the size should be
		// set before data is loaded.
		this.pageSize = Math.max(pageSize, 0);
		this.curPage = 1;
	}

	/**
	 * 总条数
	 */
	public int getTotalCount() {
		// In paged mode the count is that of the whole data set, not just of the visible page.
		return pageSize > 0 ? fullData.size() : (results == null ? 0 : results.size());
	}

	/**
	 * 总页数
	 */
	public int getTotalPage() {
		if (pageSize <= 0) {
			return 1;
		}
		int total = fullData.size();
		// Ceiling division: 25 items at size 10 gives (25 + 9) / 10 = 3. An empty list still
		// counts as one page.
		return total == 0 ? 1 : (total + pageSize - 1) / pageSize;
	}

	public int getCurPage() {
		return curPage;
	}

	/**
	 * 是否首页
	 */
	public boolean isFirstPage() {
		return curPage <= 1;
	}

	/**
	 * 是否末页
	 */
	public boolean isLastPage() {
		return curPage >= getTotalPage();
	}

	/**
	 * 设置页码变化回调（数据/页码变化后触发，用于刷新分页条）
	 */
	public void setOnPageChanged(Runnable listener) {
		this.onPageChanged = listener;
	}

	/**
	 * 首页
	 */
	public void firstPage() {
		// The paging navigation methods do nothing when paging is off or when the page is already
		// at its limit.
		if (pageSize <= 0 || curPage == 1) {
			return;
		}
		curPage = 1;
		renderCurrentPage();
	}

	/**
	 * 上一页
	 */
	public void prevPage() {
		if (pageSize <= 0 || curPage <= 1) {
			return;
		}
		curPage--;
		renderCurrentPage();
	}

	/**
	 * 下一页
	 */
	public void nextPage() {
		if (pageSize <= 0 || curPage >= getTotalPage()) {
			return;
		}
		curPage++;
		renderCurrentPage();
	}

	/**
	 * 分页条左侧计数文案（如：共 16 项），无记录时为 0
	 */
	public String getCountSummaryText() {
		// Only the fixed text fragments go through I18n; the count is appended as a plain number.
		return I18n.t("共 ") + getTotalCount() + I18n.t("项");
	}

	/**
	 * 分页条：页码信息 + 上一页/下一页（不含首/末页）
	 */
	public JComponent createPagerBar() {
		JPanel bar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 8, 3));
		bar.setBackground(Color.WHITE);
		JLabel pageInfo = new JLabel();
		pageInfo.setFont(FontConfig.baseFont_14);
		pageInfo.setForeground(Color.GRAY);
		JButton prev = new JButton(I18n.t("上一页"));
		JButton next = new JButton(I18n.t("下一页"));
		for (JButton btn : new JButton[] { prev, next }) {
			btn.setFont(FontConfig.baseFont_14);
			btn.setFocusable(false);
			btn.setBorder(App.Swing.BUTTON_BORDER);
			btn.setBackground(Color.WHITE);
			btn.setPreferredSize(new Dimension(72, 26));
		}
		prev.addActionListener(e -> prevPage());
		next.addActionListener(e -> nextPage());
		// The label and button states are read fresh each time the table renders.
		Runnable refresh = () -> {
			pageInfo.setText(I18n.t("第 ") + getCurPage() + I18n.t("/") + getTotalPage() + I18n.t(" 页"));
			prev.setEnabled(!isFirstPage());
			next.setEnabled(!isLastPage());
		};
		// Only one callback is held, so only the most recently created bar is refreshed. Running
		// it once fills in the initial state.
		setOnPageChanged(refresh);
		refresh.run();
		bar.add(pageInfo);

		bar.add(prev);
		bar.add(next);
		return bar;
	}

	/**
	 * 是否有选中行
	 */
	public boolean hasSelectedRow() {
		return getSelectedRow() > -1;
	}

	/**
	 * 获取选中的对象
	 */
	public T getSelectedEntity() {
		// The selected row indexes into results, which under paging is the current page, so the
		// entity comes from that page.
		return (hasSelectedRow() ? results.get(getSelectedRow()) : null);
	}

	/**
	 * 获取选中的多个对象
	 */
	public List<T> getSelectedEntitys() {
		if (hasSelectedRow()) {
			// Each selected row index is mapped to its entity; the single-selection mode set in
			// the constructor limits this to one entry unless a subclass changes the mode.
			return Arrays.stream(getSelectedRows()).mapToObj(results::get).collect(Collectors.toList());
		}
		return new ArrayList<>();
	}

	/**
	 * 获取全部对象
	 */
	public List<T> getAllEntitys() {
		return results;
	}

	/**
	 * 添加表格内容(final,防止子类重写)
	 */
	public final void addRow(T t) {
		// Null entities are ignored. The model row and the results entry are appended together so
		// indices stay aligned. Under paging, the row only reaches the page copy and disappears on
		// the next page render.
		if (t == null) {
			return;
		}
		if (results == null) {
			results = new ArrayList<T>();
		}
		tableModel.addRow(getRowData(t));
		results.add(t);
	}

	/**
	 * 设置某行的表格内容(final,防止子类重写)
	 */
	public final void setRow(int index, T t) {
		// Indices at or beyond the row count are ignored. getRowData must return at least one
		// string per column.
		if (t == null || index >= getRowCount()) {
			return;
		}
		String[] rowData = getRowData(t);
		for (int i = 0; i < getColumnCount(); i++) {
			tableModel.setValueAt(rowData[i], index, i);
		}
		results.set(index, t);
	}

	/**
	 * 删除表格内容(final,防止子类重写)
	 */
	public final void removeRow(int index) {
		// The same index is removed from the model and from results to keep them aligned.
		tableModel.removeRow(index);
		results.remove(index);
	}

	/**
	 * 删除当前选中的行
	 */
	public void removeSelectRow() {
		if (hasSelectedRow()) {
			removeRow(getSelectedRow());
		}
	}

	/**
	 * Disabled so that cell values can only change through setRow, which writes to the model
	 * directly.
	 */
	@Override
	@Deprecated
	public void setValueAt(Object aValue, int row, int column) {
		// 防止使用该方法
	}

	/**
	 * 获取数据
	 */
	protected abstract List<T> getData(Map<String, Object> params);

	/**
	 * 获取表格行内容
	 */
	protected abstract String[] getRowData(T t);

	/**
	 * 获取表头行
	 */
	protected abstract String[] getColumnNames();

	/**
	 * 获取表格行高
	 */
	protected int getTableRowHeight() {
		// Default row height in pixels; subclasses override it to change it.
		return 50;
	}

	/**
	 * 重写方法，防止数组越界异常
	 */
	@Override
	public Object getValueAt(int row, int column) {
		// Coordinates outside the model give an empty string instead of an exception.
		int rowCount = getRowCount();
		int columnCount = getColumnCount();
		if (rowCount <= row || columnCount <= column) {
			return "";
		}
		return super.getValueAt(row, column);
	}

	/**
	 * 获取每列宽度
	 */
	protected int[] getColumnWidth() {
		return null;
	}

	/**
	 * 自定义单元格样式
	 */
	protected Component customCellStyle(JLabel lbl, int row, int column) {
		return lbl;
	}

	/**
	 * 获取关键列位置和目标列文字位置
	 */
	protected int[] getColumnPosition() {
		// The first element is the one column index that gets the alignment in the second element.
		// Every other column is centered. For example, {0, SwingConstants.LEFT} left-aligns the
		// first column.
		return new int[] { 99, SwingConstants.CENTER };
	}

	private int[] alignFallback;

	/**
	 * 获取某列文字的显示位置，默认都是居中
	 */
	protected int getColumnAlignment(int column) {
		// The pair is read once and cached, so getColumnPosition must return a fixed result.
		if (alignFallback == null) {
			alignFallback = getColumnPosition();
		}
		return (column == alignFallback[0] ? alignFallback[1] : SwingConstants.CENTER);
	}

	/** 单元格内文字横向左右内边距 */
	protected int getCellPaddingX() {
		// Padding in pixels applied to both the left and right of header and body cells; the
		// default is none.
		return 0;
	}

	/** 默认字体 */
	protected Font columnDefaultFont = FontConfig.baseFont_18;

	/**
	 * 修改全局字体
	 */
	@Override
	public void setFont(Font font) {
		// The font is stored only as the column font and is not passed to JTable, so the table's
		// own font stays as it was.
		this.columnDefaultFont = font;
	}

	/**
	 * 获取列的字体
	 */
	protected Font getColumnFont() {
		// The larger of the stored column font and the table font wins. For example, with 18
		// against 12, the 18 font is used.
		Font f = columnDefaultFont != null ? columnDefaultFont : getFont();
		Font tf = getFont();
		if (tf != null && (f == null || tf.getSize() > f.getSize())) {
			f = tf;
		}
		return f;
	}

	/**
	 * 表格头单元格渲染器
	 */
	class HeaderTableCellRenderer extends JLabel implements TableCellRenderer {

		public HeaderTableCellRenderer() {
			setForeground(Color.GRAY);
			int padX = getCellPaddingX();
			// Header padding is 9 pixels above and below, and getCellPaddingX at the sides, read
			// once when the renderer is created.
			setBorder(BorderFactory.createEmptyBorder(9, padX, 9, padX));
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			this.setHorizontalAlignment(getColumnAlignment(column));
			// Header text is translated each time it is painted, and the tooltip repeats it for
			// headers too narrow to show it.
			setText(I18n.t(Utils.toString(value)));
			setToolTipText(getText());
			return this;
		}
	}

	/**
	 * 表格内容的渲染器
	 */
	class TableModelRenderer extends DefaultTableCellRenderer {

		/**
		 * The padding border is built once when the renderer is created, so getCellPaddingX must
		 * not vary afterwards.
		 */
		private final Border cellPad = BorderFactory.createEmptyBorder(0, getCellPaddingX(), 0,
				getCellPaddingX());

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			// The default renderer sets the text and the selection colors first; alignment,
			// padding and subclass styling then adjust the same label.
			JLabel lbl = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			lbl.setHorizontalAlignment(getColumnAlignment(column));
			// With no padding, the border chosen by the default renderer is kept.
			if (getCellPaddingX() > 0) {
				lbl.setBorder(cellPad);
			}
			return customCellStyle(lbl, row, column);
		}
	}

}
