/*
 * Lists the timed charge plans for table categories in a paged table and lets the user filter them
 * by date type and name, add, edit, delete, apply a plan to categories, and switch a plan between
 * its two statuses. All table categories are loaded into a static list, and getRowData scans it
 * for every row to fill the applied-categories column, so that list is reloaded before each
 * refresh. Every toolbar button except search shares one listener, which dispatches on the
 * component name set when the toolbar is built. After a dialog or status change, load() reloads
 * the categories and re-runs the table search. Status changes go through updateTimeStatus, which
 * writes the new status to the local service only after the sync call replies "ok".
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.TableCategorySynchonized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.TableCategoryApplyDialog;
import com.nortania.acumen.dialog.TimeChargeDialog;
import com.nortania.acumen.dto.TableCategoryChargeDto;
import com.nortania.acumen.pojo.ShopTableCategoryEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JOption;
import com.nortania.swing.JPageTable;
import com.nortania.swing.JToggleButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.table.TableCellRenderer;

public class TableCategoryChargePanel extends JPanel implements ILoad {
    /**
     * Holds the panel returned by instance(); it stays null until the first call to instance().
     */
    static TableCategoryChargePanel tableCategoryChargePanel;
    /**
     * Set as this panel's component name in the constructor.
     */
    static final String COMPONENT_NAME = "TableCategoryChargePanel";
    /**
     * Shows the row count as "共 N项"; it is rewritten after every search and every load().
     */
    JLabel lblItemsCount;
    /**
     * Created in getContentPanel, so it stays null until the constructor has run initComponents.
     */
    JPageTable<TableCategoryChargeDto> table;
    private JPanel operatePanel;
    //查询按钮
    private JButton btnSearch;
    //删除按钮
    private JButton btnDel;
    //添加按钮
    private JButton btnAdd;
    //编辑按钮
    private JButton btnEdit;
    //应用按钮
    private JButton btnApply;
    //状态设置 - 启用 / 停用按钮
    private JButton btnUpStatus;
    //日期类型下拉框
    private JComboBox<JOption> dateOption;
    //名称模糊输入框
    private JTextField txtLike;
    /**
     * Shared by the add, edit, delete, apply and status buttons. It tells them apart by getName(),
     * so each button's setName value must match a case label in BtnListener.
     */
    private BtnListener btnListener = new BtnListener();
    /**
     * Static list of all table categories, replaced by loadTableCategoryList(). getRowData reads
     * it for every row, so it must be filled before any search runs.
     */
    private static List<ShopTableCategoryEntity> tableCategoryEntityList;
    /**
     * Colour of a row's text, indexed directly by the plan status: status 0 gives black and status
     * 1 gives red. A status outside 0..1 has no entry.
     */
    private static final String[] STATUS_COLOR = new String[]{"black", "red"};

    public TableCategoryChargePanel() {
        // Must come before initComponents: getContentPanel ends with btnSearch.doClick(), and the
        // rows built by that search read tableCategoryEntityList.
        loadTableCategoryList();
        this.setName(COMPONENT_NAME);
        this.setLayout(new BorderLayout());
        this.initComponents();
    }

    private void initComponents() {
        add(this.getContentPanel(), BorderLayout.CENTER);
        // The back bar returns to "SettingPanel" and shows the page title.
        this.add(BackNavigationBarPanel.load("SettingPanel", "桌台计时收费方案"), BorderLayout.NORTH);
    }

    /**
     * Builds the header (title and row count), the toolbar with its filters, and the paged table.
     * It then wires the row mouse listener and runs the first search. Calling it again would
     * rebuild the table and replace the button and table fields.
     */
    public JPanel getContentPanel() {
        JPanel contentPanel = new JPanel(new BorderLayout());
        JLabel lblTitle = new JLabel("计时方案");
        // This starting text is replaced by the real count when the initial btnSearch.doClick() at
        // the end of this method runs.
        lblItemsCount = new JLabel("共 50项");
        JPanel cTopPanel = new JPanel();
        cTopPanel.setBorder(App.Swing.BOMMON_BORDER);
        cTopPanel.setBackground(Color.WHITE);
        GroupLayout ctopLayout = new GroupLayout(cTopPanel);
        cTopPanel.setLayout(ctopLayout);
        ctopLayout.setHorizontalGroup(
                ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(ctopLayout.createSequentialGroup()
                        .addContainerGap().addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 700, 32767)
                        .addComponent(lblItemsCount, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addGap(30, 30, 30)));
        ctopLayout.setVerticalGroup(
                ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(lblTitle, GroupLayout.DEFAULT_SIZE, 35, 32767)
                        .addComponent(lblItemsCount, GroupLayout.DEFAULT_SIZE, 35, 32767));
        JPanel cContentPanel = new JPanel(new BorderLayout());
        operatePanel = new JPanel();
        btnDel = new JButton();
        btnAdd = new JButton();
        btnEdit = new JButton();
        btnApply = new JButton();
        btnUpStatus = new JButton();
        btnSearch = new JButton();
        dateOption = new JComboBox<>();
        txtLike = new JTextField();
        JLabel jLabel1 = new JLabel();
        JLabel jLabel4 = new JLabel();
        btnDel.setText("删 除");
        btnDel.setIcon(Utils.getImageIcon("/images/".concat("删除.png")));
        btnDel.setBackground(Color.WHITE);
        btnDel.setBorder(App.Swing.BUTTON_BORDER);
        btnDel.addActionListener(btnListener);
        // "del" is the key BtnListener switches on; renaming it without changing the case label
        // would leave the button doing nothing.
        btnDel.setName("del");
        btnAdd.setText("新 增");
        btnAdd.setIcon(Utils.getImageIcon("/images/".concat("新增.png")));
        btnAdd.setBackground(Color.WHITE);
        btnAdd.setBorder(App.Swing.BUTTON_BORDER);
        btnAdd.addActionListener(btnListener);
        btnAdd.setName("add");
        btnEdit.setText("编 辑");
        btnEdit.setIcon(Utils.getImageIcon("/images/".concat("编辑.png")));
        btnEdit.setBackground(Color.WHITE);
        btnEdit.setBorder(App.Swing.BUTTON_BORDER);
        btnEdit.addActionListener(btnListener);
        btnEdit.setName("edit");
        btnApply.setText("分类应用");
        btnApply.setIcon(Utils.getImageIcon("/images/".concat("选中.png")));
        btnApply.setBackground(Color.WHITE);
        btnApply.setBorder(App.Swing.BUTTON_BORDER);
        btnApply.addActionListener(btnListener);
        btnApply.setName("apply");
        btnUpStatus.setText("停用/启用");
        btnUpStatus.setIcon(Utils.getImageIcon("/images/".concat("编辑.png")));
        btnUpStatus.setBackground(Color.WHITE);
        btnUpStatus.setBorder(App.Swing.BUTTON_BORDER);
        btnUpStatus.addActionListener(btnListener);
        btnUpStatus.setName("upStatus");
        btnSearch.setText("查 询");
        btnSearch.setBackground(App.Swing.COMMON_ORANGE);
        btnSearch.setForeground(Color.WHITE);
        // Builds a fresh filter map on every click, so a filter cleared by the user is also
        // dropped from the query.
        btnSearch.addActionListener(e -> {
            Map<String, Object> params = new HashMap<>();
            // Each option carries its own int: 全部 → -1, 星期 → 0, 日期 → 1. The value is added as
            // dayType only when it compares at or above Utils.ZERO, so choosing 全部 leaves out the
            // date-type filter.
            Integer dayType = dateOption.getSelectedItem().getIntValue();
            if (dayType.compareTo(Utils.ZERO) >= 0) {
                params.put("dayType", dayType);
            }
            // Empty name text adds no planName, so no name filter is sent.
            String planName = txtLike.getText();
            if (Utils.isNotEmpty(planName)) {
                params.put("planName", planName);
            }
            table.search(params);
            // The count is read from the table after the search, so it follows the rows the table
            // now holds.
            lblItemsCount.setText("共 " + Integer.toString(table.getRowCount()) + "项");
        });
        // 全部 is listed first, so the initial search runs with no date-type filter.
        dateOption.setModel(new JOption("全部", Integer.valueOf(-1)), new JOption("星期", Integer.valueOf(0)), new JOption("日期", Integer.valueOf(1)));
        jLabel1.setFont(FontConfig.baseFont_14);
        jLabel1.setText("日期:");
        jLabel4.setFont(FontConfig.baseFont_14);
        jLabel4.setText("名称:");
        GroupLayout btnDelLayout = new GroupLayout(operatePanel);
        operatePanel.setLayout(btnDelLayout);
        btnDelLayout.setHorizontalGroup(
                btnDelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(btnDelLayout.createSequentialGroup()
                        .addContainerGap().addComponent(btnAdd, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addGap(5, 5, 5).addComponent(btnEdit, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addGap(5, 5, 5).addComponent(btnDel, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addGap(5, 5, 5).addComponent(btnApply, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addGap(5, 5, 5).addComponent(btnUpStatus, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 131, 32767)
                        .addGap(18, 18, 18).addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(dateOption, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jLabel4)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(txtLike, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(btnSearch, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE).addContainerGap()));
        btnDelLayout.setVerticalGroup(
                btnDelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(btnDelLayout.createSequentialGroup()
                        .addContainerGap().addGroup(btnDelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(btnAdd, GroupLayout.DEFAULT_SIZE, 35, 32767)
                                .addComponent(btnEdit, GroupLayout.DEFAULT_SIZE, 35, 32767)
                                .addComponent(btnDel, GroupLayout.DEFAULT_SIZE, 35, 32767)
                                .addComponent(btnApply, GroupLayout.DEFAULT_SIZE, 35, 32767)
                                .addComponent(btnUpStatus, GroupLayout.DEFAULT_SIZE, 35, 32767)
                                .addComponent(btnSearch, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
                                .addComponent(txtLike)
                                .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
                                .addComponent(dateOption).addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)).addContainerGap()));
        // Anonymous paged table. It supplies the data query, the ten cell strings per plan, the
        // column names, the row height and a custom renderer for the status column.
        table = new JPageTable<TableCategoryChargeDto>() {
            @Override
            public List<TableCategoryChargeDto> getData(Pages<?> page) {
                // Paging is handed to the service: it receives the Pages object and returns only
                // the plans for that page.
                List<TableCategoryChargeDto> tableCategoryChargeDtos = GetSqlite.getTableCategoryChargeService().findTableCategoryChargeByPages(page);
                return tableCategoryChargeDtos;
            }

            // Only one renderer instance is used. Its four panels are built once, one for each
            // selected/checked combination, and are returned again for every status cell instead
            // of building new components per paint.
            private TableCellRenderer tableCellRenderer = new TableCellRenderer() {
                JPanel unselectedPanelUnCheck = initJpanel(false, false);
                JPanel selectedPanelUnCheck = initJpanel(true, false);
                JPanel unSelectedPanelCheck = initJpanel(false, true);
                JPanel selectedPanelCheck = initJpanel(true, true);

                private JPanel initJpanel(boolean isSelected, boolean isCheck) {
                    // A checked button is labelled STATUS_ARRAY[0] and an unchecked one
                    // STATUS_ARRAY[1], matching the text that getRowData puts in the status
                    // column.
                    JToggleButton toggleButton = new JToggleButton(isCheck);
                    toggleButton.setText(isCheck ? TableCategoryChargeDto.STATUS_ARRAY[0] : TableCategoryChargeDto.STATUS_ARRAY[1]);
                    JPanel panel = new JPanel();
                    panel.add(toggleButton);
                    // Selected rows use the data table's selection colour; other rows use white.
                    panel.setBackground(isSelected ? JDataTable.ROW_SELECTED_BACKGROUND : Color.WHITE);
                    return panel;
                }

                @Override
                public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                    // getColumnCount and getValueAt resolve to the enclosing paged table, not the
                    // JTable parameter. The status is read from the row's last column.
                    int columnCount = getColumnCount();
                    String valueAt = String.valueOf(getValueAt(row, columnCount - 1));
                    // contains is used rather than equals because the cell text is wrapped in
                    // HTML. For status 0 the cell is "<html><p style='color:black'>" +
                    // STATUS_ARRAY[0] + "</p></html>", which contains STATUS_ARRAY[0].
                    boolean isCheck = valueAt.contains(TableCategoryChargeDto.STATUS_ARRAY[0]);
                    if(isSelected && isCheck){
                        return selectedPanelCheck;
                    }
                    if(isSelected && !isCheck){
                        return selectedPanelUnCheck;
                    }
                    if(!isSelected && isCheck){
                        return unSelectedPanelCheck;
                    }
                    return unselectedPanelUnCheck;
                }
            };

            @Override
            public TableCellRenderer getCellRenderer(int row, int column) {
                // Only the last column (状态) gets the toggle renderer; every other column keeps the
                // table's default renderer.
                if(column == getColumnCount() - 1){
                    return tableCellRenderer;
                }
                return super.getCellRenderer(row, column);
            }

            @Override
            public String[] getRowData(TableCategoryChargeDto e) {
                Integer id = e.getId();
                StringBuilder sb = new StringBuilder();
                // Collects, as comma-separated text, the titles of the categories whose
                // timeChargeIds list this plan's id. Categories with empty timeChargeIds are
                // skipped.
                for(ShopTableCategoryEntity shopTableCategoryEntity : tableCategoryEntityList){
                    String timeChargeIds = shopTableCategoryEntity.getTimeChargeIds();
                    if(Utils.isNotEmpty(timeChargeIds)){
                        List<Long> longList = Utils.strToList(timeChargeIds);
                        // longValue() is needed because the parsed list holds Long values.
                        // Integer.equals never matches a Long, so passing the Integer id would
                        // always give false.
                        boolean contains = longList.contains(id.longValue());
                        if(contains){
                            // Each title is added with a leading comma. For matches A and B, sb
                            // becomes ",A,B", and substring(Utils.ONE) below drops the first
                            // separator to give "A,B".
                            sb.append(",").append(shopTableCategoryEntity.getTitle());
                        }
                    }
                }
                // The ten cells are in the same order as getColumnNames, and each is HTML coloured
                // by STATUS_COLOR. The last cell holds the status text that the toggle renderer
                // reads back to choose its checked state.
                return new String[]{
                        String.format("<html><p style='color:%s'>", STATUS_COLOR[e.getStatus()]) + e.getPlanName() + "</p></html>",
                        String.format("<html><p style='color:%s'>", STATUS_COLOR[e.getStatus()]) + (Utils.isNotEmpty(sb.toString()) ? sb.substring(Utils.ONE.intValue()) : "") + "</p></html>",
                        String.format("<html><p style='color:%s'>", STATUS_COLOR[e.getStatus()]) + e.getDayTypeStr() + "</p></html>",
                        String.format("<html><p style='color:%s'>", STATUS_COLOR[e.getStatus()]) + e.getSpanTimeTypeStr() + "</p></html>",
                        String.format("<html><p style='color:%s'>", STATUS_COLOR[e.getStatus()]) + e.getDayStr() + "</p></html>",
                        String.format("<html><p style='color:%s'>", STATUS_COLOR[e.getStatus()]) + e.getStartChargeTime().toString() + "</p></html>",
                        String.format("<html><p style='color:%s'>", STATUS_COLOR[e.getStatus()]) + e.getOverTimeRemind().toString() + "</p></html>",
                        String.format("<html><p style='color:%s'>", STATUS_COLOR[e.getStatus()]) + e.getContentStr() + "</p></html>",
                        String.format("<html><p style='color:%s'>", STATUS_COLOR[e.getStatus()]) + e.getCreateTime() + "</p></html>",
                        String.format("<html><p style='color:%s'>", STATUS_COLOR[e.getStatus()]) + TableCategoryChargeDto.STATUS_ARRAY[e.getStatus()] + "</p></html>",
                };
            }

            @Override
            public String[] getColumnNames() {
                // Ten headers, one for each cell produced by getRowData; the two arrays must stay
                // the same length and order.
                return new String[]{"方案名称", "应用分类", "日期类型", "跨时间段", "应用日期", "起始计时时间(分钟)", "到时提醒时间(分钟)", "方案内容", "创建时间", "状态"};
            }

            @Override
            protected int getTableRowHeight() {
                // Fixed height in pixels for every row of this table.
                return 60;
            }
        };
        cContentPanel.add(operatePanel, BorderLayout.NORTH);
        cContentPanel.add(table.getConentPanel(), BorderLayout.CENTER);
        contentPanel.add(cTopPanel, BorderLayout.NORTH);
        contentPanel.add(cContentPanel, BorderLayout.CENTER);
        // mouseListener is an instance field whose initializer has already run before the
        // constructor body, so it is non-null here.
        table.addMouseListener(mouseListener);
        // Runs the first query through the same path as a user search, which fills the rows and
        // the count label.
        btnSearch.doClick();
        return contentPanel;
    }

    //列表行点击事件: 双击编辑方案, 单击状态列切换状态
    private MouseListener mouseListener = new MouseAdapter() {
        @Override
        public void mouseClicked(MouseEvent e) {
            // The inner hasSelectedRow check repeats the outer condition and is always true when
            // reached.
            if (e.getClickCount() == 2 && table.hasSelectedRow()) {
                if (table.hasSelectedRow()) {
                    TableCategoryChargeDto tableSelectedEntity = table.getSelectedEntity();
                    TimeChargeDialog.loadDialog(tableSelectedEntity);
                    // Reloads both categories and rows, so edits made in the dialog show in the
                    // table.
                    load();
                }
            } else {
                table.getSelectedRow();
                int columnIndex = table.getSelectedColumn();
                // Only the status column reacts to a single click; clicks on other columns just
                // select the row.
                if(columnIndex == table.getColumnCount() - 1){
                    TableCategoryChargeDto tableSelectedEntity = table.getSelectedEntity();
                    Boolean aBoolean = updateTimeStatus(tableSelectedEntity);
                    // The table is reloaded only when the status change was confirmed and synced.
                    if(aBoolean){
                        load();
                    }
                }
            }
        }
    };

    /**
     * Inner (non-static) class, so it can read the table and call the enclosing panel's load().
     */
    class BtnListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            JButton source = (JButton) e.getSource();
            String name = source.getName();//事件指向的名字
            // Read once before the switch; it is null when no row is selected. Every case except
            // "add" checks it before use.
            TableCategoryChargeDto tableSelectedEntity = table.getSelectedEntity();//列表中选中的方案实体
            switch (name) {
                case "add":
                    //执行新增逻辑
                    //弹出新增/编辑的dialog
                    TimeChargeDialog.loadDialog();
                    // Reloads after the add dialog returns, so a new plan appears in the table.
                    TableCategoryChargePanel.this.load();
                    break;
                case "del":
                    //执行删除逻辑
                    if (tableSelectedEntity != null) {
                        //确认执行删除操作
                        boolean show = ConfirmDialog.show(String.format("确定删除【%s】方案吗", tableSelectedEntity.getPlanName()));
                        if (show) {
                            // The service answers with JSON. A returnCode of "ok" means the plan
                            // was deleted. Any other code shows the returned message and leaves
                            // the table as it is.
                            JSONObject jsonObject = GetSqlite.getTableCategoryChargeService().deleteSelect(tableSelectedEntity.getId());
                            String code = jsonObject.getString("returnCode");
                            if ("ok".equals(code)) {
                                MessageDialog.show("删除成功");
                                load();
                            } else {
                                MessageDialog.show(jsonObject.getString("message"));
                            }
                        }
                    } else {
                        MessageDialog.show("请选中其中一条方案");
                    }
                    break;
                case "edit":
                    //执行编辑逻辑
                    //弹出新增/编辑的dialog
                    if (tableSelectedEntity != null) {
                        //弹出dialog，则为修改
                        TimeChargeDialog.loadDialog(tableSelectedEntity);
                        load();
                    } else {
                        MessageDialog.show("请选中其中一条方案");
                    }
                    break;
                case "apply":
                    //执行应用逻辑
                    //弹出应用的dialog
                    if (tableSelectedEntity != null) {
                        // Opens the dialog that applies this plan to table categories. The load()
                        // that follows reloads the category list, so the 应用分类 column shows the new
                        // links.
                        TableCategoryApplyDialog.loadDialog(tableSelectedEntity);
                        load();
                    } else {
                        MessageDialog.show("请选中其中一条方案");
                    }
                    break;
                case "upStatus":
                    //点击停用/启用,改变该计时方案的状态
                    if (tableSelectedEntity != null) {
                        Boolean aBoolean = updateTimeStatus(tableSelectedEntity);
                        if(aBoolean){
                            load();
                        }
                    } else {
                        MessageDialog.show("请选中其中一条方案");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * <p>更新计时方案的状态</p>
     * @param selectedEntity 方案实体
     * @return 状态是否修改成功
     */
    private static Boolean updateTimeStatus(TableCategoryChargeDto selectedEntity){
        //点击更改状态,修改状态
        Integer status = selectedEntity.getStatus();
        // The prompt wording follows the current status: a status equal to Utils.ZERO asks to 停用,
        // and any other value asks to 启用.
        boolean b = ConfirmDialog.show("修改状态", String.format("确定%s[%s]该计时方案吗？", (Utils.ZERO.equals(status) ? "停用" : "启用"), selectedEntity.getPlanName()));
        if (b) {
            //本地状态修改为相反
            selectedEntity.setStatus(Utils.ZERO.equals(status) ? Utils.ONE : Utils.ZERO);
            JSONObject jsonObject = TableCategorySynchonized.updateTimeStatus(selectedEntity.getId(), selectedEntity.getStatus());
            String returnCode = jsonObject.getString("returnCode");
            if ("ok".equals(returnCode)) {
                // The local record is written only after the sync reply is "ok", so the local
                // store is not changed when the sync fails.
                GetSqlite.getTableCategoryChargeService().updateTableCategoryCharge(selectedEntity);
                return true;
            } else {
                // On failure the previous status is put back, so the entity matches what the table
                // shows.
                selectedEntity.setStatus(status);
                MessageDialog.show(jsonObject.getString("message"));
            }
        }
        // Returns false both when the user cancels and when the sync fails; callers reload only on
        // true.
        return false;
    }

    /**
     * Creates the panel on the first call; that construction loads the categories, builds the UI
     * and runs the first search.
     */
    public static TableCategoryChargePanel instance() {
        if (tableCategoryChargePanel == null) {
            tableCategoryChargePanel = new TableCategoryChargePanel();
        }
        return tableCategoryChargePanel;
    }

    @Override
    public void load() {
        // The categories are reloaded before the search, so the applied-categories column built by
        // getRowData uses current data.
        loadTableCategoryList();
        table.search();
        lblItemsCount.setText("共 " + Integer.toString(table.getRowCount()) + "项");
    }

    public void loadTableCategoryList() {
        // Replaces the whole static list with the service result for Utils.EMPTY_MAP; the next
        // rows built will use this new list.
        tableCategoryEntityList = GetSqlite.getTableCategoryService().selectByParams(Utils.EMPTY_MAP);
    }
}
