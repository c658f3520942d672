/*
 * Table base class that pages its rows: a shared Pages object holds the current page, the page
 * size and the query params, and initComponents wraps the inherited scroll pane in conentPanel
 * with a pager row below it. The prev and next buttons and the page-size field each change page
 * and then call search(), which passes page's own params map down to getData(Map). That method
 * resets to page one only when a different map arrives, then delegates to the abstract
 * getData(Pages) that a subclass supplies. setData stores the results in page and rewrites the
 * record-count and page-number labels.
 */
package com.nortania.swing;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.event.DocumentListener;

import java.awt.BorderLayout;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;

/**
 * 带有分页的表格
 */
public abstract class JPageTable<T> extends JDataTable<T> {

    /**
     * Created anew in initComponents; the pager listeners, search and getData all read and move
     * this one object.
     */
    protected Pages<T> page;

    // content panel
    protected JPanel conentPanel;

    // widget
    private JButton btnNextPage;
    private JButton btnPrevPage;
    private JLabel lblDateCount;
    private JLabel lblPageNo;
    private JTextField txtPageSize;

    public JPageTable() {
        initComponents();
    }

    /**
     * 初始化组件
     */
    @Override
    protected void initComponents() {

        // A fresh Pages on every call, so running initComponents again drops the current page
        // number, size and params.
        this.page = new Pages<>();

        this.conentPanel = new JPanel();
        conentPanel.setLayout(new BorderLayout());

        // scroll panel
        getJScrollPane();
        // getJScrollPane() is called first, with its return value ignored, and scrollPane is read
        // only after that call.
        scrollPane.setBorder(App.Swing.EMPTY_BORDER);
        conentPanel.add(scrollPane, BorderLayout.CENTER);

        JPanel pagePanel = new JPanel();

        JPanel pageOperatePanel = new JPanel();
        lblDateCount = new JLabel();
        btnPrevPage = new JButton();
        lblPageNo = new JLabel();
        btnNextPage = new JButton();

        pagePanel.setOpaque(false);
        pagePanel.setLayout(new java.awt.BorderLayout());
        // BorderLayout gives a SOUTH component its preferred height and stretches its width, so
        // the 55 here fixes the height of the pager row.
        pagePanel.setPreferredSize(new java.awt.Dimension(getWidth(), 55));
        // This runs during construction, so an override in a subclass runs before that subclass's
        // own field initializers.
        pagePanel.add(getOperateButtonPanel(), BorderLayout.CENTER);

        pageOperatePanel.setOpaque(false);

        lblDateCount.setFont(new java.awt.Font("宋体", 0, 14)); // NOI18N

        // Starts with empty text and shows 10 only as a placeholder, which matches the fallback
        // size used below when the field is empty.
        txtPageSize = new JText("", "10");
        txtPageSize.setFont(App.Swing.COMMON_FONT.deriveFont(14f));
        txtPageSize.setHorizontalAlignment(SwingConstants.CENTER);
        txtPageSize.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changeValue(DocumentEvent e) {
                // Returning to the first page before resizing drops the page number that belonged
                // to the old size; e.g. typing 25 sets 25 rows a page and reloads page one, and
                // clearing the field reloads page one with 10 rows.
                page.first();
                page.setPageSize(Utils.isEmpty(txtPageSize.getText()) ? 10 : Integer.valueOf(txtPageSize.getText()));
                search();
            }
        });

        NumberDocumentFilter.setDocumentFilter(txtPageSize, 3);

        btnPrevPage.setContentAreaFilled(false);
        btnPrevPage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/page_operate_button_logo/".concat("prev.png"))));
        btnPrevPage.setPressedIcon(
                new javax.swing.ImageIcon(getClass().getResource("/images/page_operate_button_logo/".concat("prev_clicked.png"))));
        btnPrevPage.setBorder(App.Swing.EMPTY_BORDER);
        btnPrevPage.addActionListener(e -> {
            // Moves and reloads only when another page exists, so a click at either end does
            // nothing.
            if (page.hasPrev()) {
                page.prev();
                search();
            }
        });

        lblPageNo.setForeground(App.Swing.COMMON_GRAY);
        lblPageNo.setFont(new java.awt.Font("等线", 1, 22)); // NOI18N

        btnNextPage.setContentAreaFilled(false);
        btnNextPage.setBorder(App.Swing.EMPTY_BORDER);
        btnNextPage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/page_operate_button_logo/".concat("next.png"))));
        btnNextPage.setPressedIcon(
                new javax.swing.ImageIcon(getClass().getResource("/images/page_operate_button_logo/".concat("next_clicked.png"))));
        btnNextPage.addActionListener(e -> {
            // Same guard as the previous button, in the forward direction.
            if (page.hasNext()) {
                page.next();
                search();
            }
        });

        javax.swing.GroupLayout pageOperatePanelLayout = new javax.swing.GroupLayout(pageOperatePanel);
        pageOperatePanel.setLayout(pageOperatePanelLayout);
        // Left to right: record-count label, page-size field 35 wide, an 18-pixel gap, previous
        // button, page-number label and next button, each held to 35 high by the vertical group
        // below.
        pageOperatePanelLayout.setHorizontalGroup(pageOperatePanelLayout
                .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(pageOperatePanelLayout
                        .createSequentialGroup().addContainerGap().addComponent(lblDateCount)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(txtPageSize, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18).addComponent(btnPrevPage, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(lblPageNo)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(btnNextPage, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        pageOperatePanelLayout
                .setVerticalGroup(pageOperatePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
                        pageOperatePanelLayout.createSequentialGroup().addContainerGap()
                                .addGroup(pageOperatePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(lblDateCount, javax.swing.GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
                                        .addComponent(txtPageSize, javax.swing.GroupLayout.DEFAULT_SIZE, 35, 35)
                                        .addComponent(btnPrevPage, javax.swing.GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
                                        .addComponent(lblPageNo, javax.swing.GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
                                        .addComponent(btnNextPage, javax.swing.GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE))
                                .addContainerGap()));

        // WEST keeps the pager at its preferred width on the left and leaves CENTER to the
        // operate-button panel.
        pagePanel.add(pageOperatePanel, BorderLayout.WEST);

        conentPanel.add(pagePanel, BorderLayout.SOUTH);
    }

    public JPanel getConentPanel() {
        return conentPanel;
    }
    /**
     * 获取操作按钮面板
     * @return JPanel
     */
    public JPanel getOperateButtonPanel() {
        // Returns a new, empty, transparent panel on every call; a subclass can override this to
        // put its own controls beside the pager.
        JPanel operateButtonPanel = new JPanel();
        operateButtonPanel.setOpaque(false);
        return operateButtonPanel;
    }

    @Override
    public void search() {
        // Passes page's own params map, so getData receives the same object and keeps the current
        // page instead of resetting it.
        super.search(page.getParams());
    }

    @Override
    protected List<T> getData(Map<String, Object> params) {
        // Compares by reference, not equals: any other map, even one with equal contents, counts
        // as a new query and restarts at page one, while search() keeps the current page.
        if (params != page.getParams()) {
            page.setCurPage(Utils.ONE);
            page.setParams(params);
        }
        return getData(page);
    }

    @Deprecated
    @Override
    public void setData(List<T> data) {
        super.setData(data);

        // results is an inherited field read after super.setData; page then supplies the totals
        // used by both labels below.
        page.setResults(results);

        // With a total of 23 on page 2 of 3, the labels read 共计 23 条记录 and 2/3; the count text
        // ends with a caption for the page-size field that sits right after it in the layout.
        lblDateCount.setText(String.format("共计 %d 条记录, 每页显示(条)", page.getTotalCount()));
        lblPageNo.setText(String.format("%d/%d", page.getCurPage(), page.getTotalPage()));
        
    }

    /**
     * A subclass fetches one page of rows here, using the current page, size and params held by
     * page.
     */
    public abstract List<T> getData(Pages<?> page);

    public Pages<T> getPage() {
        return page;
    }
}
