/*
 * Adds paging to a data table. A Pages object holds the query parameters, current page and page
 * size, and a footer shows the record count, a page-size field, prev and next buttons, and a page
 * indicator. Page changes and page-size edits update page and call searchInBackground. That method
 * cancels an unfinished SwingWorker, disables the paging controls, and runs the subclass's
 * getData(Pages) off the event thread. When the latest worker finishes, setData stores its rows in
 * page and refreshes the labels, while results from superseded workers are dropped.
 */
package com.nortania.swing;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.event.DocumentListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.DocumentEvent;

public abstract class JPageTable<T> extends JDataTable<T> {

    /**
     * Shared paging state. The same object is passed to getData, and the identity of its params
     * map is used to tell a new query from a page change.
     */
    protected Pages<T> page;
    protected JPanel conentPanel;
    private JPanel pagePanel;
    private boolean pagingEnabled = true;
    private volatile boolean loading;
    /**
     * The most recent worker. done() compares itself against this field so that only the latest
     * request updates the table.
     */
    private javax.swing.SwingWorker<List<T>, Void> currentWorker;

    private javax.swing.JButton btnNextPage;
    private javax.swing.JButton btnPrevPage;
    private JLabel lblDateCount;
    private JLabel lblPageNo;
    private JTextField txtPageSize;

    public JPageTable() {
        initComponents();
    }

    /**
     * Rows per page come from the main frame height. For example, 768 gives (768-265)/50 = 10,
     * 1080 gives 16, and 600 gives 6, which is raised to the minimum of 8. A non-positive height
     * is treated as 768, and any exception falls back to 10.
     */
    private int calcPageSize() {
        try {
            int frameHeight = com.nortania.acumen.frame.MainFrame.instance().getHeight();
            if (frameHeight <= 0) frameHeight = 768;
            return Math.max(8, (frameHeight - 265) / 50);
        } catch (Exception e) {
            return 10;
        }
    }

    @Override
    protected void initComponents() {
        // page must exist before the page-size field below, which takes its initial text from it.
        page = new Pages<>();
        page.setPageSize(calcPageSize());

        conentPanel = new JPanel();
        conentPanel.setLayout(new BorderLayout());
        getJScrollPane();
        scrollPane.setBorder(App.Swing.EMPTY_BORDER);
        conentPanel.add(scrollPane , BorderLayout.CENTER);

        pagePanel = new JPanel();
        JPanel pageOperatePanel = new JPanel();
        lblDateCount = new JLabel();
        btnPrevPage = new javax.swing.JButton();
        lblPageNo = new JLabel();
        btnNextPage = new javax.swing.JButton();

        pagePanel.setOpaque(false);
        pagePanel.setLayout(new BorderLayout());
        pagePanel.setPreferredSize(new Dimension(getWidth() , 55));
        // Called during construction, before subclass field initialisers run, so an override must
        // not rely on its own fields.
        pagePanel.add(getOperateButtonPanel() , BorderLayout.CENTER);

        pageOperatePanel.setOpaque(false);

        lblDateCount.setFont(FontConfig.baseFont_14);

        txtPageSize = new JText("", String.valueOf(page.getPageSize()));
        txtPageSize.setFont(App.Swing.COMMON_FONT.deriveFont(14f));
        txtPageSize.setHorizontalAlignment(JTextField.CENTER);
        // Each change the listener reports resets to the first page, applies the new size (10 when
        // the field is empty), and queries again.
        txtPageSize.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changeValue(DocumentEvent e) {
                page.first();
                page.setPageSize(Utils.isEmpty(txtPageSize.getText()) ? 10 : Integer.valueOf(txtPageSize.getText()));
                searchInBackground();
            }
        });
        NumberDocumentFilter.setDocumentFilter(txtPageSize, 3);

        btnPrevPage.setContentAreaFilled(false);
        btnPrevPage.setIcon(loadOperateIcon("prev.png"));
        btnPrevPage.setPressedIcon(this.loadOperateIcon("prev_clicked.png"));
        btnPrevPage.setBorder(App.Swing.EMPTY_BORDER);
        // Because of the bounds check, a click on the first or last page sends no query.
        btnPrevPage.addActionListener(e -> {
            if (page.hasPrev()) {
                page.prev();    // 更新参数
                searchInBackground();    // 后台查询
            }
        });

        lblPageNo.setForeground(com.nortania.acumen.ui.DesignTokens.INK_3);
        lblPageNo.setFont(FontConfig.roundFont_24);


        btnNextPage.setContentAreaFilled(false);
        btnNextPage.setBorder(App.Swing.EMPTY_BORDER);
        btnNextPage.setIcon(loadOperateIcon("next.png"));
        btnNextPage.setPressedIcon(this.loadOperateIcon("next_clicked.png"));
        btnNextPage.addActionListener(e -> {
            if (page.hasNext()) {
                page.next();    // 更新参数
                searchInBackground();    // 后台查询
            }
        });

        GroupLayout pageOperatePanelLayout = new GroupLayout(pageOperatePanel);
        pageOperatePanel.setLayout(pageOperatePanelLayout);
        pageOperatePanelLayout.setHorizontalGroup(
            pageOperatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(
                    pageOperatePanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(lblDateCount)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(txtPageSize, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(btnPrevPage , GroupLayout.PREFERRED_SIZE , 35 , GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(lblPageNo)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(btnNextPage , GroupLayout.PREFERRED_SIZE , 35 , GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                )
        );
        pageOperatePanelLayout.setVerticalGroup(
            pageOperatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(
                    pageOperatePanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(
                            pageOperatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(lblDateCount , GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
                                .addComponent(txtPageSize, GroupLayout.DEFAULT_SIZE,35 , 35)
                                .addComponent(btnPrevPage , GroupLayout.DEFAULT_SIZE , 35 , Short.MAX_VALUE)
                                .addComponent(lblPageNo, GroupLayout.DEFAULT_SIZE ,35 , Short.MAX_VALUE)
                                .addComponent(btnNextPage , GroupLayout.DEFAULT_SIZE , 35 , Short.MAX_VALUE)
                        )
                        .addContainerGap()
                )
        );

        pagePanel.add(pageOperatePanel, BorderLayout.WEST);
        conentPanel.add(pagePanel, BorderLayout.SOUTH);
    }

    public JPanel getConentPanel(){
        return conentPanel;
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
        if (pagePanel != null) {
            pagePanel.setVisible(enabled);
        }
    }

    public JPanel getOperateButtonPanel(){
        JPanel operateButtonPanel = new JPanel();
        operateButtonPanel.setOpaque(false);
        return operateButtonPanel;
    }

    private ImageIcon loadOperateIcon(String name){
        // Loaded from the classpath. A missing image gives a null icon, so the button is drawn
        // without an image instead of failing.
        URL url = getClass().getResource("/images/page_operate_button_logo/".concat(name));
        return url == null ? null : new ImageIcon(url);
    }

    @Override
    public void search() {
        // Passes the current page's params to the inherited search, bypassing the worker and
        // control disabling that searchInBackground uses.
        super.search(page.getParams());
    }

    @Override
    public void searchInBackground(Map<String, Object> params) {
        // cancel(true) interrupts the old query if it is still running. Its done() is then ignored
        // by the currentWorker check.
        if (currentWorker != null && !currentWorker.isDone()) {
            currentWorker.cancel(true);
        }
        // Compares by reference. Passing page.getParams() keeps the current page for paging and
        // page-size reloads, while any other map, even with equal contents, starts the new query
        // at page 1.
        if (params != page.getParams()) {
            page.setCurPage(Utils.ONE);
            page.setParams(params);
        }
        // The controls stay disabled until this worker's done() runs, so paging cannot start
        // overlapping requests.
        loading = true;
        setPaginateControlsEnabled(false);
        showLoadingText();
        javax.swing.SwingWorker<List<T>, Void> worker = newWorker();
        currentWorker = worker;
        worker.execute();
    }

    private javax.swing.SwingWorker<List<T>, Void> newWorker() {
        return new javax.swing.SwingWorker<List<T>, Void>() {
            @Override
            protected List<T> doInBackground() throws Exception {
                return getData(page);
            }

            @Override
            protected void done() {
                // A superseded worker returns here without touching the table or re-enabling the
                // controls; the newer worker does that.
                if (currentWorker != this) return;
                try {
                    // get() rethrows a getData failure wrapped in another exception. The cause's
                    // message is what the count label shows.
                    List<T> data = get();
                    setData(data);
                } catch (Exception e) {
                    Throwable cause = e.getCause() == null ? e : e.getCause();
                    lblDateCount.setText(com.nortania.acumen.i18n.I18n.t("\u67e5\u8be2\u5931\u8d25\uff1a") + cause.getMessage());
                } finally {
                    // Re-enables paging after success or error, so a failed query can be retried.
                    loading = false;
                    setPaginateControlsEnabled(true);
                }
            }
        };
    }

    @Override
    public void searchInBackground() {
        // Reuses the current params object, so the current page is kept.
        searchInBackground(page.getParams());
    }

    public void loadStatisticsInBackground() {
        // An independent worker: searchInBackground neither tracks nor cancels it, and its errors
        // are only printed.
        new javax.swing.SwingWorker<String, Void>() {
            @Override
            protected String doInBackground() throws Exception {
                return buildStatisticsText();
            }

            @Override
            protected void done() {
                try {
                    applyStatisticsText(get());
                } catch (Exception e) {
                    Throwable cause = e.getCause() == null ? e : e.getCause();
                    cause.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Hook run on the worker thread; the default returns an empty string.
     */
    protected String buildStatisticsText() {
        return "";
    }

    /**
     * Hook run on the event thread with the result of buildStatisticsText; the default does
     * nothing.
     */
    protected void applyStatisticsText(String text) {
    }

    @Override
    protected List<T> getData(Map<String, Object> params) {
        // Same reference rule as searchInBackground: a different params object resets to page 1.
        if (params != page.getParams()) {
            page.setCurPage(Utils.ONE);
            page.setParams(params);
        }
        return getData(page);
    }

    @Override
    public void setData(List<T> data) {
        super.setData(data);
        // page is updated before the labels are refreshed, so the count and page indicator read
        // its new state.
        page.setResults(results);
        refreshPageLabels();
    }

    protected void refreshPageLabels() {
        lblDateCount.setText(String.format(com.nortania.acumen.i18n.I18n.t("\u5171\u8ba1 %d \u6761\u8bb0\u5f55, \u6bcf\u9875\u663e\u793a(\u6761)"), page.getTotalCount()));
        // Shown as current/total, for example "3/12".
        lblPageNo.setText(String.format("%d/%d", page.getCurPage(), page.getTotalPage()));
    }

    protected void showLoadingText() {
        lblDateCount.setText(com.nortania.acumen.i18n.I18n.t("\u6b63\u5728\u67e5\u8be2\uff0c\u8bf7\u7a0d\u5019..."));
        // While loading, the page indicator keeps showing the current numbers.
        lblPageNo.setText(String.format("%d/%d", page.getCurPage(), page.getTotalPage()));
    }

    protected void setPaginateControlsEnabled(boolean enabled) {
        btnPrevPage.setEnabled(enabled);
        btnNextPage.setEnabled(enabled);
        txtPageSize.setEnabled(enabled);
    }

    /**
     * Subclasses return one page of rows for page's params, page number and size. It is called
     * from the worker's doInBackground, off the event thread, so it must not touch Swing
     * components there.
     */
    public abstract List<T> getData(Pages<?> param);

    public Pages<T> getPage() {
        return page;
    }
}
