/*
 * Deprecated, self-contained paged table: a JScrollPane around its own read-only JTable, placed
 * with a pager row inside contentPanel, which getExample returns for adding to a window. An
 * IJScrollTableCallback supplies everything about the data: select fetches a page, resultsHandle
 * receives the rows first, getRowData turns each row into an array, and mouseClicked receives
 * table clicks. A Pages object carries the page number, size and params. showData is the single
 * path that queries the callback and refills the model; true restarts at page one and false stays
 * on the current page.
 */
package com.nortania.swing;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.callback.IJScrollTableCallback;
import com.nortania.acumen.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

@Deprecated
public class JScrollTable<E> extends JScrollPane {
    Pages<E> page;
    IJScrollTableCallback<E> callback;
    JTable table;
    DefaultTableModel tableModel;
    JTableHeader tableHeader;
    TableCellRenderer tableCellRenderer;
    DefaultTableCellRenderer defaultTableRenderer;
    JPanel contentPanel;
    JLabel pageInfoLabel;
    JLabel pageOperateInfoLabel;
    JPanel pageInfoPanel;

    public JScrollTable(IJScrollTableCallback<E> callback, String[] columnNames) {
        this(callback, columnNames, new JPanel());
    }

    /**
     * Order matters here: initialization must create table and tableHeader before setRowHeight,
     * contentPanel must exist before setBackgrounds, and callback must be set before showData
     * queries it, so construction itself runs the first query.
     */
    public JScrollTable(IJScrollTableCallback<E> callback, String[] columnNames,
            JComponent conentOperate, Map<String, Object> params) {
        initialization(columnNames, params);
        this.contentPanel = new JPanel(new BorderLayout());
        // Three equal cells: the record count on the left, prev, page number and next in the
        // middle, and the caller's conentOperate on the right.
        this.pageInfoPanel = new JPanel(new GridLayout(1, 3));
        pageInfoPanel.setOpaque(false);
        this.pageInfoLabel = new JLabel();
        pageInfoLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
        this.pageOperateInfoLabel = new JLabel();
        pageOperateInfoLabel.setFont(new Font("圆体", Font.PLAIN, 24));
        pageOperateInfoLabel.setForeground(Utils.RGB(123, 139, 148));

        JPanel pageOperatePanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
        pageOperatePanel.setOpaque(false);
        String[] operateButton = new String[] { "prev", "next" };
        ButtonActionListener btnAction = new ButtonActionListener();
        for (String btnVal : operateButton) {
            javax.swing.JButton btn = new javax.swing.JButton();
            btn.setFocusPainted(false);
            btn.setBorderPainted(false);
            btn.setPreferredSize(new Dimension(35, 35));
            btn.setContentAreaFilled(false);
            btn.setName(btnVal);
            btn.setIcon(new ImageIcon(getClass()
                    .getResource("/images/page_operate_button_logo/".concat(btnVal)
                            .concat(".png"))));
            btn.setPressedIcon(new ImageIcon(getClass()
                    .getResource("/images/page_operate_button_logo/".concat(btnVal)
                            .concat("_clicked.png"))));
            btn.setFocusable(false);
            btn.addActionListener(btnAction);
            pageOperatePanel.add(btn);
            // Puts the page-number label straight after the prev button, so it sits between prev
            // and next.
            if (btn.getName().equals(operateButton[0])) {
                pageOperatePanel.add(this.pageOperateInfoLabel);
            }
        }
        conentOperate.setOpaque(false);
        pageInfoPanel.add(pageInfoLabel);
        pageInfoPanel.add(pageOperatePanel);
        pageInfoPanel.add(conentOperate);

        setViewportView(table);
        // The scroll pane adds itself to contentPanel, so contentPanel, not this, is what goes
        // into a window.
        this.contentPanel.add(this, BorderLayout.CENTER);
        this.contentPanel.add(pageInfoPanel, BorderLayout.SOUTH);
        this.callback = callback;
        setRowHeight(40);
        setBackgrounds(Color.WHITE);
        setHorizontalAlignment(SwingConstants.CENTER);
        showData(true);
    }

    /**
     * Drops every border set through the normal setter; setEmptyBorder reaches the real one
     * through super.setBorder.
     */
    @Override
    public void setBorder(Border border) {}
    
    /**
     * 设置透明边框
     */
    public void setEmptyBorder() {
        // A line border of thickness 0 draws nothing.
        super.setBorder(BorderFactory.createLineBorder(App.Swing.BORDER_COLOR, 0));
        pageInfoPanel.setBorder(BorderFactory.createLineBorder(App.Swing.BORDER_COLOR, 0));
    }

    public JScrollTable(IJScrollTableCallback<E> callback, String[] columnNames,
            JComponent conentOperate) {
        this(callback, columnNames, conentOperate, null);
    }

    private void initialization(String[] columnNames, Map<String, Object> params) {
        page = new Pages<>();

        // Only a non-null, non-empty map replaces the params; otherwise the new Pages keeps its
        // own.
        if (params != null && !params.isEmpty()) {
            page.setParams(params);
        }

        defaultTableRenderer = new DefaultTableCellRenderer();
        tableModel = new DefaultTableModel(columnNames, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                // DefaultTableModel reports every cell as editable, so negating that makes every
                // cell read-only.
                return !super.isCellEditable(row, column);
            }
        };
        table = new JTable(tableModel);
        table.setFocusable(false);
        table.setShowVerticalLines(false);
        table.setSelectionBackground(Utils.RGB(253, 235, 223));
        table.setGridColor(App.Swing.BORDER_COLOR);
        table.setIntercellSpacing(new Dimension(0, 1));
        // One renderer serves all Object columns, so the alignment setters below change this
        // shared instance and with it every such column.
        table.setDefaultRenderer(Object.class, defaultTableRenderer);
        table.addMouseListener(new TableMouseListener());
        tableHeader = table.getTableHeader();
        tableHeader.setReorderingAllowed(false);
        tableHeader.setDefaultRenderer(new HeaderTableCellRenderer());
    }

    public void setVisibleColumn(int indexColumn, boolean b) {
        DefaultTableColumnModel columnModel = (DefaultTableColumnModel) table.getColumnModel();
        TableColumn column = columnModel.getColumn(indexColumn);
        // Pinning max, min, current and preferred width to one value fixes the column: true shows
        // it 100 wide, and false shrinks it to 0, hiding it while its data stays in the model.
        int width = b ? 100 : 0;
        column.setMaxWidth(width);
        column.setMinWidth(width);
        column.setWidth(width);
        column.setPreferredWidth(width);
    }

    public void setRowHeight(int rowHeight) {
        table.setRowHeight(rowHeight);
        // The header is 5 shorter than a row: the constructor's 40 gives a 35-high header.
        tableHeader.setPreferredSize(new Dimension(tableHeader.getWidth(), rowHeight - 5));
    }

    public void setBackgrounds(Color bg) {
        contentPanel.setBackground(bg);
        getViewport().setBackground(bg);
    }

    public void setVerticalAlignment(int alignment) {
        defaultTableRenderer.setVerticalAlignment(alignment);
    }

    public void setVerticalTextPosition(int textPosition) {
        defaultTableRenderer.setVerticalTextPosition(textPosition);
    }

    public void setHorizontalAlignment(int alignment) {
        defaultTableRenderer.setHorizontalAlignment(alignment);
    }

    public void setHorizontalTextPosition(int textPosition) {
        defaultTableRenderer.setHorizontalTextPosition(textPosition);
    }

    private void setPageInfoText() {
        String text = "总共 " + page.getTotalCount() + " 条记录。";
        pageInfoLabel.setText(text);
    }

    private void setPageOperateInfo() {
        String text = page.getCurPage() + "/" + page.getTotalPage();
        pageOperateInfoLabel.setText(text);
    }

    private void showData(boolean isNewQuery) {

        // A new query always starts from page one; paging and reloadData pass false to keep the
        // current page.
        if (isNewQuery)
            page.first();

        List<E> results = callback.select(page);
        // Rows are cleared before the empty check, so an empty result leaves an empty table, skips
        // page.setResults and leaves page's earlier totals in place.
        tableModel.setRowCount(0);
        if (!Utils.isEmpty(results)) {
            // resultsHandle runs before page stores the list and before rows are built from
            // page.getResults().
            callback.resultsHandle(results);
            page.setResults(results);

            for (E value : page.getResults())
                tableModel.addRow(callback.getRowData(value));
        }

        // The record-count text changes only on new queries; the page-number text is refreshed on
        // every call, after setResults, so it shows the new totals.
        if (isNewQuery) {
            setPageInfoText();
        }

        // 最后设置操作信息
        setPageOperateInfo();
    }

    class HeaderTableCellRenderer implements TableCellRenderer {
        /**
         * One label is reused for every header cell and only its text is reset, so all headers
         * share colour, font and centring.
         */
        JLabel lbl = new JLabel();

        public HeaderTableCellRenderer() {
            lbl.setForeground(Color.GRAY);
            lbl.setBackground(Utils.RGB(249));
            lbl.setFont(new Font("新宋体", Font.PLAIN, 14));
            lbl.setHorizontalAlignment(SwingConstants.CENTER);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            lbl.setText(value.toString());
            return lbl;
        }
    }

    class ButtonActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            javax.swing.JButton curBtn = (javax.swing.JButton) e.getSource();
            // Buttons are told apart by the names set in the constructor; any name other than prev
            // moves forward.
            if (curBtn.getName().equals("prev")) {
                page.prev();
            } else {
                page.next();
            }
            // With one page or none, the table is not reloaded after the page moves.
            if (page.getTotalPage() > 1) {
                showData(false);
            }
        }
    }

    class TableMouseListener implements MouseListener {

        @Override
        public void mouseClicked(MouseEvent e) {
            callback.mouseClicked(e);
        }

        @Override
        public void mousePressed(MouseEvent e) {

        }

        @Override
        public void mouseReleased(MouseEvent e) {

        }

        @Override
        public void mouseEntered(MouseEvent e) {

        }

        @Override
        public void mouseExited(MouseEvent e) {

        }

    }

    public JPanel getExample() {
        return this.contentPanel;
    }

    /**
     * Replaces the params and restarts at page one; reloadData instead re-queries the current page
     * with the same params.
     */
    public void search(Map<String, Object> params) {
        page.setParams(params);
        showData(true);
    }

    public void reloadData() {
        showData(false);
    }

    /**
     * Takes effect on the next search or reload; it does not refresh the table itself.
     */
    public void setPageSize(int pageSize) {
        page.setPageSize(pageSize);
    }

    public JTable getTable() {
        return table;
    }

    public Pages<E> getPage() {
        return page;
    }
}
