/*
 * Builds the operation-log settings screen: a back-navigation bar on top and, below it, a filter
 * row above a paged table of log entries. The search button's handler reads the date range,
 * operator and text filters, puts only the ones that are set into a parameter map, and passes that
 * map to the table's search. It then writes the table's row count into the count label. The
 * content panel clicks that button once while it is built, so the table is already filled when the
 * panel is first shown. instance() hands out one shared panel, and load() re-runs the table
 * search.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.OperateLogDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.UserEntity;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * @description 操作日志
 */
public class OperateLogPanel extends JPanel implements ILoad {

    /**
     * Shared panel returned by instance(); it is set on the first call and never cleared in this
     * class.
     */
    static OperateLogPanel operateLogPanel;

    /**
     * Name given to the panel through setName in the constructor.
     */
    final static String COMPONENT_NAME = "OperateLogPanel";

    public OperateLogPanel() {
        setName(COMPONENT_NAME);
        setLayout(new BorderLayout());
        // Building the content also runs the first search, so the table field is set and filled
        // before the constructor returns.
        initComponents();
    }

    private void initComponents() {
        add(getContentPanel(), BorderLayout.CENTER);
        // The bar receives the name of the settings screen plus the translated title for this
        // page.
        add(BackNavigationBarPanel.load("SettingPanel", I18n.t("操作日志")), BorderLayout.NORTH);
    }

    JLabel lblItemsCount;
    /**
     * Assigned inside getContentPanel; load() relies on that method having run, which the
     * constructor guarantees.
     */
    JPageTable<OperateLogDto> table;

    private JPanel operatePanel;

    private JButton btnSearch;

    private JButton btnDel;

    private JDatePicker txtBeginTime;

    private JDatePicker txtEndTime;

    private JComboBox<JOption> comEmployee;

    private JTextField txtLike;

    /**
     * 内容面板
     */
    public JPanel getContentPanel() {
        JPanel contentPanel = new JPanel(new BorderLayout());

        JLabel lblTitle = new JLabel(I18n.t("操作日志"));
        // Placeholder count text; the forced click at the end of getContentPanel overwrites it
        // before the panel is shown.
        lblItemsCount = new JLabel(I18n.t("共 50项"));

        JPanel cTopPanel = new JPanel();
        cTopPanel.setBorder(App.Swing.BOMMON_BORDER);
        cTopPanel.setBackground(Color.WHITE);
        GroupLayout ctopLayout = new GroupLayout(cTopPanel);
        cTopPanel.setLayout(ctopLayout);
        ctopLayout.setHorizontalGroup(
                ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(ctopLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 700, Short.MAX_VALUE)
                                .addComponent(lblItemsCount, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .addGap(30, 30, 30))
        );

        ctopLayout.setVerticalGroup(
                ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(lblTitle, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
                        .addComponent(lblItemsCount, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
        );

        JPanel cContentPanel = new JPanel(new BorderLayout());

        operatePanel = new JPanel();
        btnDel = new JButton();
        btnSearch = new JButton();
        comEmployee = new JComboBox<>();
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
        btnDel.setVisible(false);
        btnSearch.setText(I18n.t("查 询"));
        btnSearch.setBackground(App.Swing.COMMON_ORANGE);
        btnSearch.setForeground(Color.WHITE);
        // Each filter goes into the map only when it has a value, so an unset filter adds no
        // condition to the query.
        btnSearch.addActionListener(e -> {
            Map<String, Object> params = new HashMap<>();

            // The begin date passes through DateUtils.stampToDay and the end date through
            // stampToDayEnd, so both bounds come from the picked days rather than the raw picker
            // times.
            Date beginTime = txtBeginTime.getDates();
            if (beginTime != null) {
                params.put("beginTime", DateUtils.stampToDay(beginTime));
            }
            Date endTime = txtEndTime.getDates();
            if (endTime != null) {
                params.put("endTime", DateUtils.stampToDayEnd(endTime));
            }
            // The first option is the "全部" entry with id -1, which fails greaterZero and so adds
            // no employeeId; picking a user with id 7 would put employeeId=7.
            Integer employeeId = comEmployee.getSelectedItem().getIntValue();
            if (Utils.greaterZero(employeeId)) {
                params.put("employeeId", employeeId);
            }

            // The typed text goes under the key likeVal, and only when Utils.isNotEmpty accepts
            // it.
            String likeText = txtLike.getText();
            if (Utils.isNotEmpty(likeText)) {
                params.put("likeVal", likeText);
            }

            table.search(params);
            // The count shows table.getRowCount() read after the search, not a separate total
            // query.
            lblItemsCount.setText(I18n.t("共 ") + Integer.toString(table.getRowCount()) + I18n.t("项"));
        });

        // A placeholder user with id -1 is inserted at index 0 so "all operators" is the first
        // choice. This needs selectAll to return a list that can be modified.
        List<UserEntity> userEntities = GetSqlite.getUserService().selectAll();
        UserEntity allUser = new UserEntity();
        allUser.setId(-1);
        allUser.setNickname(I18n.t("全部"));
        userEntities.add(0, allUser);

        // Each user becomes a JOption holding its nickname and id, keeping the list order, so the
        // placeholder stays first.
        JOption[] options = userEntities.stream()
                .map(u -> new JOption(u.getNickname(), u.getId()))
                .toArray(JOption[]::new);
        comEmployee.setModel(options);
        jLabel1.setFont(FontConfig.baseFont_14);
        jLabel1.setText(I18n.t("操作员:"));
        // Both pickers use the yyyy-MM-dd format and start at today, so the first search is
        // bounded by today on both ends.
        txtEndTime.setFormats("yyyy-MM-dd");
        txtEndTime.setDateToToday();
        txtBeginTime.setFormats("yyyy-MM-dd");
        txtBeginTime.setDateToToday();
        jLabel2.setText(I18n.t("至"));
        jLabel3.setFont(FontConfig.baseFont_14);
        jLabel3.setText(I18n.t("操作时间:"));
        jLabel4.setFont(FontConfig.baseFont_14);
        jLabel4.setText(I18n.t("内容:"));

        // Filter row, left to right: the delete button, a stretchable gap that takes the extra
        // width, then the time range, operator, content text and search button.
        GroupLayout btnDelLayout = new GroupLayout(operatePanel);
        operatePanel.setLayout(btnDelLayout);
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
                                .addComponent(comEmployee, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jLabel4)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(txtLike, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(btnSearch, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );
        // Every control sits in one parallel group, so the row shares a single height. The delete
        // button and the date pickers ask for 35 pixels.
        btnDelLayout.setVerticalGroup(
                btnDelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(btnDelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(btnDelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(btnDel, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
                                        .addComponent(btnSearch, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(txtLike)
                                        .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(comEmployee)
                                        .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(txtEndTime, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
                                        .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(txtBeginTime, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
                                        .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );

        //表单
        table = new JPageTable<OperateLogDto>() {
            @Override
            public List<OperateLogDto> getData(Pages<?> page) {
                // Every page request carries sort=sort in its parameters before the service query
                // runs.
                page.getParams().put("sort", "sort");
                return GetSqlite.getOperateLogService().selectDtoByPages(page);
            }

            @Override
            public String[] getRowData(OperateLogDto e) {
                // Values follow the same order as getColumnNames: type, time, operator,
                // authorizing employee, remarks, reason, which makes six cells in all.
                return new String[]{e.getTypeName(), DateUtils.dateToDateTimeStr(e.getCreateTime()), e.getEmployeeName(),
                e.getAuthEmployeeName(),e.getReamrks(),e.getReason()};
            }

            @Override
            public String[] getColumnNames() {
                return new String[]{I18n.t("操作类型"), I18n.t("操作时间"), I18n.t("操作员工"), I18n.t("授权员工"), I18n.t("备注"), I18n.t("理由")};
            }

            @Override
            protected int[] getColumnWidth() {
                // Widths are given only for the first four columns.
                return new int[]{150, 150, 130, 130};
            }

            @Override
            protected int[] getColumnPosition() {
                // With six columns this gives {5, 2}; JPageTable decides what the pair means.
                return new int[]{getColumnCount() - 1, 2};
            }
        };

        cContentPanel.add(operatePanel, BorderLayout.NORTH);
        cContentPanel.add(table.getConentPanel(), BorderLayout.CENTER);

        contentPanel.add(cTopPanel, BorderLayout.NORTH);
        contentPanel.add(cContentPanel, BorderLayout.CENTER);

        //查询一次
        btnSearch.doClick();

        // The forced click has already run the first search with today's dates and all operators,
        // so the table and the count are filled on return.
        return contentPanel;
    }

    /**
     * Creates the panel on the first call and returns that same object on every later call.
     */
    public static OperateLogPanel instance() {
        if (operateLogPanel == null) {
            operateLogPanel = new OperateLogPanel();
        }
        return operateLogPanel;
    }

    @Override
    public void load() {
        table.search();
    }

}
