/*
 * Builds a Swing panel that lists broker queue records in a paged table, filters them by date
 * range, status and text, and lets the user re-run the handler for a chosen record.
 * getContentPanel builds a title bar, a filter bar and an anonymous JPageTable subclass. The
 * search button collects the filter values into a map and passes it to table.search, and getData
 * fetches each page through GetSqlite's broker queue record service. Reprocessing sends the stored
 * payload to the business type's body callback, writes status Utils.TWO for that record and
 * reloads through load. instance keeps one shared panel in a static field.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.mq.IBodyCallback;
import com.nortania.acumen.mq.MQBusinessType;
import com.nortania.acumen.pojo.BrokerQueueRecordEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JOption;
import com.nortania.swing.JPageTable;
import com.nortania.swing.JText;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

/**
 * 消息队列日志
 *
 */
public class MQQueueLogPanel extends JPanel implements ILoad {

    /**
     * Holds the single panel that instance creates lazily and returns on every later call.
     */
    static MQQueueLogPanel mqQueueLogPanel;

    /**
     * Set as the Swing component name in the constructor, so the panel can be found by name.
     */
    static final String COMPONENT_NAME = "MQQueueLogPanel";

    /**
     * Starts with a fixed placeholder count and is rewritten after each search with the table's
     * current row count.
     */
    JLabel lblItemsCount;

    /**
     * Assigned inside getContentPanel, so it is null until the constructor has run initComponents;
     * load and the search listener both depend on it.
     */
    JPageTable<BrokerQueueRecordEntity> table;

    private JPanel operatePanel;
    private JButton btnSearch;
    private JButton btnDel;
    private JDatePicker txtBeginTime;
    private JDatePicker txtEndTime;
    private JComboBox<JOption> cmbStatus;
    private JTextField txtLike;


    public MQQueueLogPanel() {
        setName(COMPONENT_NAME);
        setLayout(new BorderLayout());
        initComponents();
    }

    private void initComponents() {
        add(getContentPanel(), BorderLayout.CENTER);
        // The navigation bar goes NORTH and the content goes CENTER, so the bar stays above the
        // table and filters.
        add(BackNavigationBarPanel.load("SettingPanel", I18n.t("队列日志")), BorderLayout.NORTH);
    }


    public JPanel getContentPanel() {
        JPanel contentPanel = new JPanel(new BorderLayout());

        JLabel lblTitle = new JLabel(I18n.t("队列日志"));
        lblItemsCount = new JLabel(I18n.t("共 50项"));
        // 顶部工具栏
        JPanel cTopPanel = new JPanel();
        cTopPanel.setBorder(App.Swing.BOMMON_BORDER);
        cTopPanel.setBackground(Color.WHITE);
        GroupLayout ctopLayout = new GroupLayout(cTopPanel);
        cTopPanel.setLayout(ctopLayout);

        // The flexible gap of at least 700 takes up the extra width, which keeps the title on the
        // left and pushes the item count to the right edge.
        ctopLayout.setHorizontalGroup(
                ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(ctopLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 700, Short.MAX_VALUE)
                                .addComponent(lblItemsCount, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .addGap(30, 30, 30)
                        )
        );

        ctopLayout.setVerticalGroup(
                ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(lblTitle, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
                        .addComponent(lblItemsCount, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
        );

        // 顶部操作栏
        JPanel cContentPanel = new JPanel(new BorderLayout());
        operatePanel = new JPanel();

        btnDel = new JButton();
        btnSearch = new JButton();
        cmbStatus = new JComboBox<>();
        txtLike = new JText("", I18n.t("备注、操作类型"));
        JLabel jLabel1 = new JLabel();
        txtEndTime = new JDatePicker();
        JLabel jLabel2 = new JLabel();
        txtBeginTime = new JDatePicker();
        JLabel jLabel3 = new JLabel();
        JLabel jLabel4 = new JLabel();


        btnDel.setText(I18n.t("删 除"));
        btnDel.setIcon(Utils.getImageIcon("/images/".concat("删除.png")));
        btnDel.setBackground(Color.WHITE);
        btnDel.setBorder(App.Swing.BUTTON_BORDER);
        // The delete button is still placed in the layout but starts hidden, so it keeps no
        // visible slot in the filter bar.
        btnDel.setVisible(false);

        btnSearch.setText(I18n.t("查 询"));
        btnSearch.setBackground(App.Swing.COMMON_ORANGE);
        btnSearch.setForeground(Color.WHITE);
        // Each click builds a new parameter map, so filters left empty by the user are absent
        // rather than carried over from the last search.
        btnSearch.addActionListener(e -> {
            Map<String, Object> params = new HashMap<>();
            Date beginTime = txtBeginTime.getDates();
            if (beginTime != null) {
                // The lower bound goes through stampToDay and the upper bound through
                // stampToDayEnd, so the two pickers are converted by different helpers.
                params.put("beginTime", DateUtils.stampToDay(beginTime));
            }
            Date endTime = txtEndTime.getDates();
            if (endTime != null) {
                params.put("endTime", DateUtils.stampToDayEnd(endTime));
            }
            // compareTo(status) < 1 means Utils.ZERO is less than or equal to status, so a status
            // filter is sent only for option values at least Utils.ZERO; the "全部" option carries
            // -1.
            Integer status = cmbStatus.getSelectedItem().getIntValue();
            if (Utils.ZERO.compareTo(status) < 1) {
                params.put("status", status);
            }
            String likeText = txtLike.getText();
            // The search field is hidden (see below), so in normal use its text stays empty and
            // likeVal is left out.
            if (Utils.isNotEmpty(likeText)) {
                params.put("likeVal", likeText);
            }
            table.search(params);
            // getRowCount is read after search returns, so the label shows the rows the table
            // holds after the new query.
            lblItemsCount.setText(I18n.t("共 ") + Integer.toString(table.getRowCount()) + I18n.t("项"));
        });

        // The option values line up with the stored status codes: Utils.ZERO for processed and
        // Utils.ONE for failed and unhandled. -1 stands for no status filter.
        JOption[] options = new JOption[]{
                new JOption(I18n.t("全部"), -1),
                new JOption(I18n.t("已处理"), Utils.ZERO),
                new JOption(I18n.t("异常-未处理"), Utils.ONE),
        };
        cmbStatus.setModel(options);

        jLabel1.setFont(FontConfig.baseFont_14);
        jLabel1.setText(I18n.t("状态:"));

        // Both pickers start at today and use a date-only format, so the first automatic search
        // covers today's records.
        txtEndTime.setFormats("yyyy-MM-dd");
        txtEndTime.setDateToToday();

        txtBeginTime.setFormats("yyyy-MM-dd");
        txtBeginTime.setDateToToday();

        jLabel2.setText(I18n.t("至"));

        jLabel3.setFont(FontConfig.baseFont_14);
        jLabel3.setText(I18n.t("时间:"));

        jLabel4.setFont(FontConfig.baseFont_14);
        jLabel4.setText(I18n.t("内容:"));
        jLabel4.setVisible(false);

        // The text filter copies its label's visibility, so hiding jLabel4 also hides the field.
        // Showing both again needs only the jLabel4 change.
        txtLike.setVisible(jLabel4.isVisible());

        GroupLayout btnDelLayout = new GroupLayout(operatePanel);
        operatePanel.setLayout(btnDelLayout);
        // The flexible 131-pixel gap after the delete button pushes the date, status, text and
        // search controls to the right.
        btnDelLayout.setHorizontalGroup(
                btnDelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(btnDelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(btnDel, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 131, Short.MAX_VALUE)
                                .addComponent(jLabel3)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(txtBeginTime, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jLabel2)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(txtEndTime, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(jLabel1)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(cmbStatus, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jLabel4)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(txtLike, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(btnSearch, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap()
                        )
        );
        btnDelLayout.setVerticalGroup(
                btnDelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(btnDelLayout.createSequentialGroup()
                                .addGap(6)
                                .addGroup(btnDelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(btnDel, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                        .addComponent(btnSearch, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(txtLike)
                                        .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(cmbStatus)
                                        .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(txtEndTime, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                        .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(txtBeginTime, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                        .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                ).addGap(6)
                        ));


        table = new JPageTable<BrokerQueueRecordEntity>() {
            @Override
            public List<BrokerQueueRecordEntity> getData(Pages<?> page) {
                // orderBy is written into the page parameters on every fetch, so any order key
                // passed in the search map is replaced by id.
                page.getParams().put("orderBy", "id");
                return GetSqlite.getBrokerQueueRecordService().selectByPages(page);
            }

            // The array is indexed directly by the record's status, so the stored status must be
            // 0, 1 or 2. Index 1 is the failed state, and index 2 is the orange "processed" label
            // for records that were reprocessed by hand.
            private String[] statusText = new String[]{
                    "<html><div style=\"color:green;\">已处理</div></html>",
                    "<html><div style=\"color:red;\">异常-未处理</div></html>",
                    "<html><div style=\"color:orange;\">已处理</div></html>",
            };

            @Override
            public String[] getRowData(BrokerQueueRecordEntity e) {
                // The array order must match getColumnNames, because each position fills the
                // column with the same index.
                return new String[]{
                        e.getId(),
                        Utils.toString(e.getDeliveryTag()),
                        e.getBusinessType(),
                        statusText[e.getStatus()],
                        e.getContentType(),
                        DateUtils.dateToDateStr(e.getCreateTime(), "yyyy-MM-dd HH:mm:ss"),
                };
            }

            @Override
            public String[] getColumnNames() {
                return new String[]{
                        I18n.t("消息ID"), I18n.t("交货标签"), I18n.t("业务类型")
                        , I18n.t("状态"), I18n.t("数据类型"), I18n.t("创建时间")
                };
            }

            @Override
            public JPanel getOperateButtonPanel() {
                JPanel operateButtonPanel = super.getOperateButtonPanel();
                // Replaces the inherited layout with a right-aligned flow that has 10-pixel gaps,
                // so the reprocess button sits at the right edge.
                operateButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 10));

                JButton reHandle = new JButton();
                reHandle.setForeground(Color.WHITE);
                reHandle.setBackground(App.Swing.COMMON_GREEN);
                reHandle.setBorder(App.Swing.BUTTON_BORDER);
                reHandle.setPreferredSize(new Dimension(110, 35));
                reHandle.setText(I18n.t("尝试重新处理"));
                reHandle.addActionListener(e -> {
                    // Without a selected row, only a prompt is shown and nothing is reprocessed.
                    if (hasSelectedRow()) {
                        BrokerQueueRecordEntity selectedEntity = getSelectedEntity();
                        // The || short-circuits: a record whose status equals Utils.ONE is
                        // reprocessed at once, and any other status first asks for confirmation.
                        // Cancelling skips the whole block.
                        if (Utils.ONE.equals(selectedEntity.getStatus()) || ConfirmDialog.show(I18n.t("改消息已处理,你确定要重复处理"))) {
                            try {
                                // The stored business type string is resolved by
                                // MQBusinessType.valueOf. Failures in that lookup, in the callback
                                // or in the update all end in the catch below.
                                MQBusinessType businessType = MQBusinessType.valueOf(selectedEntity.getBusinessType());
                                IBodyCallback bodyCallback = businessType.getBodyCallback();
                                // The callback type decides the payload form: a JSON callback gets
                                // the payload parsed by fastjson, and a string callback gets the
                                // raw text. A callback of neither type is not called, yet the
                                // status update below still runs.
                                if (bodyCallback instanceof IBodyCallback.JSONBodyCallback) {
                                    bodyCallback.delivery(JSON.parseObject(selectedEntity.getPayload()));
                                } else if (bodyCallback instanceof IBodyCallback.StringBodyCallback) {
                                    bodyCallback.delivery(selectedEntity.getPayload());
                                }

                                // A new entity with only the id and the new status is sent to
                                // updateByPrimaryKeySelective. The selected row object is left
                                // unchanged until the reload.
                                BrokerQueueRecordEntity updateEntity = new BrokerQueueRecordEntity();
                                updateEntity.setId(selectedEntity.getId());
                                updateEntity.setStatus(Utils.TWO);
                                GetSqlite.getBrokerQueueRecordService().updateByPrimaryKeySelective(updateEntity);
                                // The success dialog and the reload are queued as separate tasks
                                // on the event thread and run in the order they were queued.
                                SwingUtilities.invokeLater(() -> {
                                    MessageDialog.show(I18n.t("已处理"));
                                });
                                SwingUtilities.invokeLater(() -> {
                                    // The outer panel's load re-runs the table search, so the
                                    // updated status label shows up.
                                    MQQueueLogPanel.this.load();
                                });
                            } catch (Exception e1) {
                                // The error is logged, and its message is put into the HTML prompt
                                // text through String.format.
                                Common.outputErrorLog(e1);
                                SwingUtilities.invokeLater(() -> {
                                    ConfirmDialog.prompt(String.format(I18n.t("处理失败, 原因如下:<br/><p style=\"color:red\">%s</p>"), e1.getMessage()));
                                });
                            }
                        }
                    } else {
                        SwingUtilities.invokeLater(() -> {
                            MessageDialog.show(I18n.t("请选择操作行"));
                        });
                    }
                });
                operateButtonPanel.add(reHandle);

                return operateButtonPanel;
            }
        };

        cContentPanel.add(operatePanel, BorderLayout.NORTH);
        // The table's own content panel, not the table itself, is added, so its paging and
        // operate-button areas come with it.
        cContentPanel.add(table.getConentPanel(), BorderLayout.CENTER);

        contentPanel.add(cTopPanel, BorderLayout.NORTH);
        contentPanel.add(cContentPanel, BorderLayout.CENTER);

        // 初始化数据
        SwingUtilities.invokeLater(() -> {
            // The first search is deferred until the current event-thread work has finished. By
            // then the constructor has returned and the filter defaults are set, and the initial
            // listing and count label come from the same code path as a manual search.
            btnSearch.doClick();
        });

        return contentPanel;
    }

    /**
     * Creates the panel on the first call and returns the same object afterwards. There is no
     * locking, so it assumes callers run on a single thread.
     */
    public static MQQueueLogPanel instance() {
        if (mqQueueLogPanel == null) {
            mqQueueLogPanel = new MQQueueLogPanel();
        }
        return mqQueueLogPanel;
    }

    @Override
    public void load() {
        // Calls search with no arguments rather than the parameter map built by the search button,
        // so what the reload uses as filters depends on how JPageTable handles a search without
        // arguments.
        table.search();
    }
}
