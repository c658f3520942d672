/*
 * Builds a dialog for adding or editing one member level's discount record and its time periods,
 * each with a name, HH:mm start and end, an optional discount amount and an optional use limit.
 * The period rows live in a table model whose amount and limit columns hold text rather than
 * numbers. Per-column editors check input as it is typed, and syncPeriodListFromTable turns the
 * rows into MemberLevelPeriod objects in periodList. A new record, or one without an id, starts
 * with the three DEFAULT_PERIODS rows, while a stored record loads its periods by discount id. On
 * confirm, saveData commits any open edit and validates every row in order. It then saves the
 * header record through MemberSynchronized, batch-saves the periods under its id and reloads
 * MemberDiscountConfigPanel.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MemberLevelDiscount;
import com.nortania.acumen.pojo.MemberLevelEntity;
import com.nortania.acumen.pojo.MemberLevelPeriod;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.MemberDiscountConfigPanel;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JButton;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JOption;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

/**
 * 会员优惠配置弹窗（表格式）
 * <p>
 * 功能：
 * 1. 支持表格内直接编辑时间、金额、限次
 * 2. 自动初始化三个标准时段（早餐/午餐/晚餐）
 * 3. 时间格式校验，结束时间须大于开始时间
 * 4. 优惠金额、限次支持空值
 * <p>
 * 数据模型：
 * - levelId: 会员等级ID（显示名称 + 隐藏ID）
 * - MemberLevelDiscount: levelId + levelName + status（主表）
 * - MemberLevelPeriod: periodName + startTime + endTime + discountAmount + limitCount（时段表）
 */
public class MemberDiscountConfigDialog extends JBaseDialog2 {
    private static final long serialVersionUID = 1L;

    // ================= 默认时段配置 =================
    public static final String[][] DEFAULT_PERIODS = {
            {I18n.t("早餐时段"), "06:00", "09:30"},
            {I18n.t("午餐时段"), "10:30", "14:00"},
            {I18n.t("晚餐时段"), "16:30", "20:00"}
    };

    // ================= UI 组件 =================
    private JLabel jlbLevelName;
    private JLabel jlbStatus;
    /**
     * Each option carries the level's category name as its text and the level id as its value;
     * saveData reads both back into the saved record.
     */
    private JComboBox<JOption> cmbLevel;
    private JComboBox<JOption> cmbStatus;

    // 时段表格管理面板
    private JPanel periodPanel;
    private JTable periodTable;
    /**
     * Column indexes are fixed throughout the class: 0 name, 1 start, 2 end, 3 amount, 4 limit;
     * every reader and editor below uses these numbers directly.
     */
    private EditableTableModel periodTableModel;
    private JButton btnAddPeriod;
    private JButton btnDeletePeriod;
    private JButton btnResetDefault;

    // ================= 数据缓存 =================
    private List<MemberLevelPeriod> periodList;
    /**
     * Null when adding. Its id decides whether stored periods are loaded, and that id is copied
     * onto the record passed to saveMemberLevelDiscount.
     */
    private MemberLevelDiscount entity;

    /**
     * The entity is assigned before initComponents is called; createBasicInfoPanel and
     * loadPeriodData both read it.
     */
    protected MemberDiscountConfigDialog(MemberLevelDiscount entity, String title) {
        super(title);
        this.entity = entity;
        initComponents();
    }

    /**
     * 初始化内容面板
     */
    @Override
    protected Component contentPanel() {
        // Order matters here: the period panel must exist before loadPeriodData fills
        // periodTableModel. The confirm listener is attached on each run of this method, so
        // saveData runs on every confirm click.
        JPanel contentPanel = new JPanel(new BorderLayout());

        // 1. 基础信息区（上部）
        JPanel basicPanel = createBasicInfoPanel();

        // 2. 时段配置表格区（中部）
        periodPanel = createPeriodManagementPanel();

        contentPanel.add(basicPanel, BorderLayout.NORTH);
        contentPanel.add(periodPanel, BorderLayout.CENTER);

        // 加载数据
        loadPeriodData();

        // 绑定保存事件
        btnConfirm.addActionListener(e -> saveData());

        return contentPanel;
    }

    /**
     * 创建基础信息面板（会员等级、状态）
     */
    private JPanel createBasicInfoPanel() {
        // Builds the level and status pickers; in edit mode it preselects the options whose int
        // value equals the entity's level id and status.
        JPanel panel = new JPanel();
        jlbLevelName = new JLabel(I18n.t("会员等级："));
        jlbStatus = new JLabel(I18n.t("状态："));
        jlbLevelName.setFont(FontConfig.baseFont_18);
        jlbStatus.setFont(FontConfig.baseFont_18);
        cmbLevel = new JComboBox<>();
        // The level list is read once, so the options stay fixed for the life of this dialog.
        List<MemberLevelEntity> memberLevels = MemberSynchronized.getMemberLevels();
        JOption[] levelOptions = memberLevels.stream()
                .map(level -> new JOption(level.getCategoryName(), level.getLevelId()))
                .toArray(JOption[]::new);
        cmbLevel.setModel(levelOptions);
        cmbLevel.setFont(FontConfig.baseFont_14);
        cmbLevel.setPreferredSize(new Dimension(200, 30));

        // 状态
        cmbStatus = new JComboBox<>();
        // Status value 1 means normal and 0 means disabled; saveData stores the selected value as
        // the record's status.
        cmbStatus.setModel(new JOption(I18n.t("正常"), 1), new JOption(I18n.t("停用"), 0));
        cmbStatus.setFont(FontConfig.baseFont_14);
        cmbStatus.setPreferredSize(new Dimension(200, 30));

        if (entity != null) {
            // Each loop stops at the first option whose value equals the stored one via
            // Integer.equals. If no option matches, for example because the level is gone, the
            // selection is left untouched.
            for (int i = 0; i < cmbLevel.getItemCount(); i++) {
                JOption option = cmbLevel.getItemAt(i);
                if (option != null && entity.getLevelId().equals(option.getIntValue())) {
                    cmbLevel.setSelectedIndex(i);
                    break;
                }
            }
            for (int i = 0; i < cmbStatus.getItemCount(); i++) {
                JOption option = cmbStatus.getItemAt(i);
                if (option != null && entity.getStatus().equals(option.getIntValue())) {
                    cmbStatus.setSelectedIndex(i);
                    break;
                }
            }
        } else {
            // 新增默认正常状态
            cmbStatus.setSelectedIndex(0);
        }

        // Lays out two rows, with labels in the first column and pickers in the second; each
        // picker is held at 200 by 30.
        GroupLayout layout = new GroupLayout(panel);
        panel.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGap(25, 25, 25)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jlbLevelName)
                                .addComponent(jlbStatus))
                        .addGap(15, 15, 15)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(cmbLevel, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                                .addComponent(cmbStatus, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(45, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGap(20, 20, 20)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jlbLevelName)
                                .addComponent(cmbLevel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jlbStatus)
                                .addComponent(cmbStatus, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                        .addGap(10, 10, 10))
        );

        return panel;
    }

    /**
     * 创建时段配置面板（表格式）
     */
    private JPanel createPeriodManagementPanel() {
        // setupCellEditors needs periodTable to be built already, and bindButtonEvents needs the
        // three buttons, so both are called only after those are created.
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createTitledBorder(
                I18n.t("<html><b>时段配置</b> <font color='gray' size=2'>（直接在表格中编辑时间、优惠金额和限次）</font></html>")
        ));

        // 顶部按钮区
        JPanel buttonPanel = new JPanel();
        btnAddPeriod = new JButton(I18n.t("新增时段"));
        btnDeletePeriod = new JButton(I18n.t("删除选中行"));
        btnResetDefault = new JButton(I18n.t("重置默认"));

        btnAddPeriod.setFont(FontConfig.yaheiFont_12);
        btnDeletePeriod.setFont(FontConfig.yaheiFont_12);
        btnResetDefault.setFont(FontConfig.yaheiFont_12);
        btnResetDefault.setForeground(new Color(0, 102, 204));

        // 表格区
        String[] columns = {I18n.t("时段名称"), I18n.t("开始时间"), I18n.t("结束时间"), I18n.t("优惠金额(元)"), I18n.t("限次(次)")};
        // Starts with zero rows; rows come from loadPeriodData, the add button or the reset
        // button.
        periodTableModel = new EditableTableModel(columns, 0);
        periodTable = new JTable(periodTableModel);
        periodTable.setRowHeight(28);
        // Single selection lets the delete handler act on getSelectedRow alone.
        periodTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        periodTable.setGridColor(new Color(220, 220, 220));

        // 设置列编辑器
        setupCellEditors();

        JScrollPane scrollPane = new JScrollPane(periodTable);
        scrollPane.setPreferredSize(new Dimension(620, 180));

        // 提示标签
        JLabel tipLabel = new JLabel(I18n.t("<html><font color='#2e7d32'>✅ 已自动配置三个标准时段：</font> "
                + "<font color='gray'>早餐(06:00-09:30)、午餐(10:30-14:00)、晚餐(16:30-20:00)</font> | "
                + "<font color='#1565c0'>💡 直接点击单元格即可修改参数</font></html>"));
        tipLabel.setBorder(BorderFactory.createEmptyBorder(8, 10, 5, 10));

        panel.add(buttonPanel, BorderLayout.NORTH);
        panel.add(scrollPane, BorderLayout.CENTER);
        panel.add(tipLabel, BorderLayout.SOUTH);

        // 绑定按钮事件
        bindButtonEvents();

        return panel;
    }

    /** 设置表格单元格编辑器 */
    private void setupCellEditors() {
        // 时间列编辑器（文本框，带格式校验）
        periodTable.getColumnModel().getColumn(1).setCellEditor(new TimeCellEditor());
        // Each time column gets its own TimeCellEditor instance, which normalises short input and
        // refuses text that is not valid HH:mm.
        periodTable.getColumnModel().getColumn(2).setCellEditor(new TimeCellEditor());
        // 金额列编辑器
        periodTable.getColumnModel().getColumn(3).setCellEditor(new MoneyCellEditor());
        // 限次列编辑器
        periodTable.getColumnModel().getColumn(4).setCellEditor(new IntegerCellEditor());

        // 设置列对齐方式
        DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
        centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        // Column renderers take precedence over the class-based defaults, so this one centered
        // renderer draws every column, including the amount and limit text.
        for (int i = 0; i < periodTable.getColumnCount(); i++) {
            periodTable.getColumnModel().getColumn(i).setCellRenderer(centerRenderer);
        }
    }

    /**
     * 绑定按钮事件
     */
    private void bindButtonEvents() {
        // 新增时段
        btnAddPeriod.addActionListener(e -> addNewPeriodRow());

        // 删除选中行
        btnDeletePeriod.addActionListener(e -> {
            // getSelectedRow returns -1 when nothing is selected; in that case the handler shows a
            // message and leaves the table unchanged.
            int selectedRow = periodTable.getSelectedRow();
            if (selectedRow < 0) {
                MessageDialog.show(I18n.t("请先选择要删除的行"));
                return;
            }
            if (ConfirmDialog.show(I18n.t("确定删除选中的时段配置吗？"))) {
                // periodList is rebuilt after the removal so it matches the table; the removal is
                // not stored until confirm.
                periodTableModel.removeRow(selectedRow);
                syncPeriodListFromTable();
            }
        });

        // 重置默认
        btnResetDefault.addActionListener(e -> {
            // Reset replaces every row, custom or loaded, with the three defaults and empty
            // amounts and limits; stored data changes only when confirm saves.
            if (ConfirmDialog.show(I18n.t("确定要重置为默认的三个标准时段吗？\n\n这将清除当前所有配置。"))) {
                loadDefaultPeriodsToTable();
            }
        });
    }

    /**
     * 加载时段数据到表格
     */
    private void loadPeriodData() {
        // An entity without an id gets the defaults like a new record. Otherwise the stored
        // periods are fetched by discount id, and a null result leaves the table empty.
        if (entity == null || entity.getId() == null) {
            // 新增模式：自动加载默认时段
            loadDefaultPeriodsToTable();
        } else {
            // 编辑模式：加载已配置时段
            periodList = GetSqlite.getMemberLevelPeriodService().getByDiscountId(entity.getId());
            loadPeriodListToTable();
        }
    }

    /**
     * 加载默认三个时段到表格
     */
    private void loadDefaultPeriodsToTable() {
        // Clearing the rows first means repeated resets always end with exactly three rows.
        periodTableModel.setRowCount(0);
        for (String[] periodData : DEFAULT_PERIODS) {
            Vector<Object> row = new Vector<>();
            row.add(periodData[0]); // 时段名称
            row.add(periodData[1]); // 开始时间
            row.add(periodData[2]); // 结束时间
            row.add(""); // 优惠金额（默认空）
            row.add(""); // 限次（默认空）
            periodTableModel.addRow(row);
        }
        // Keeps periodList in step with the freshly filled rows.
        syncPeriodListFromTable();
    }

    /**
     * 从时段列表加载到表格（编辑模式）
     */
    private void loadPeriodListToTable() {
        // Clears the rows before the null check, so a null list shows an empty table instead of
        // stale rows.
        periodTableModel.setRowCount(0);
        if (periodList == null) return;

        for (MemberLevelPeriod period : periodList) {
            Vector<Object> row = new Vector<>();
            row.add(period.getPeriodName());
            row.add(period.getStartTime());
            // Amounts become plain text without trailing zeros. For example, 12.50 shows as 12.5,
            // and 10.00 becomes 1E+1 after stripTrailingZeros and then 10 through toPlainString.
            row.add(period.getEndTime());
            // 优惠金额：使用 stripTrailingZeros 去除多余的 0
            row.add(period.getDiscountAmount() == null ? "" : period.getDiscountAmount().stripTrailingZeros().toPlainString());
            // 限次：null → 空字符串
            row.add(period.getLimitCount() == null ? "" : period.getLimitCount().toString());
            periodTableModel.addRow(row);
        }
    }

    /**
     * 从表格同步数据到 periodList（核心保存逻辑）
     */
    private void syncPeriodListFromTable() {
        // Rebuilds periodList from scratch on every call, one MemberLevelPeriod per row in table
        // order with each cell trimmed; the level and discount ids are filled in later by
        // saveData.
        periodList = new ArrayList<>();
        for (int i = 0; i < periodTableModel.getRowCount(); i++) {
            MemberLevelPeriod period = new MemberLevelPeriod();

            // 时段名称
            period.setPeriodName(getSafeString(i, 0));
            // 开始时间
            period.setStartTime(getSafeString(i, 1));
            // 结束时间
            period.setEndTime(getSafeString(i, 2));

            // 优惠金额处理：空 → null，非空 → 解析的 BigDecimal
            String discountStr = getSafeString(i, 3);
            // Empty text maps to null; new BigDecimal throws NumberFormatException on text it
            // cannot read, and text committed through MoneyCellEditor has already passed that same
            // parse.
            period.setDiscountAmount(Utils.isEmpty(discountStr) ? null : new BigDecimal(discountStr));

            // 限次处理：空 → null，非空 → 整数
            String limitStr = getSafeString(i, 4);
            // Empty gives null, and " 3 " is trimmed to "3" and parsed as 3; in saveData this call
            // comes after the row loop has checked the same parse.
            period.setLimitCount(Utils.isEmpty(limitStr) ? null : Integer.parseInt(limitStr));

            // Every period is marked enabled because the table has no status column.
            period.setStatus(1); // 默认启用
            periodList.add(period);
        }
    }

    /** 安全获取表格单元格字符串值 */
    private String getSafeString(int row, int col) {
        // A null cell reads as "" and text is trimmed, so a cell holding only spaces reads as ""
        // for every check that uses it.
        Object val = periodTableModel.getValueAt(row, col);
        return val == null ? "" : val.toString().trim();
    }

    /**
     * 新增一行时段
     */
    private void addNewPeriodRow() {
        // 自动命名：自定义时段1/2/3...
        int nextIndex = getNextCustomPeriodIndex();
        // getNextCustomPeriodIndex never returns less than 1, so a number is always appended; with
        // two custom rows present, the new row's name ends in 3.
        String defaultName = I18n.t("自定义时段") + (nextIndex > 0 ? nextIndex : "");

        Vector<Object> row = new Vector<>();
        row.add(defaultName);
        // New rows start at 08:00 to 10:00. That range overlaps the default breakfast row (08:00
        // falls strictly between 06:00 and 09:30), so saving reports an overlap until one of the
        // rows is changed.
        row.add("08:00");
        row.add("10:00");
        row.add(""); // 优惠金额默认空
        row.add(""); // 限次默认空
        periodTableModel.addRow(row);

        // 选中新增行
        int newRow = periodTableModel.getRowCount() - 1;
        // Selects the new last row and opens its name cell for editing; the model row index equals
        // the view index because no sorter is set on the table.
        periodTable.setRowSelectionInterval(newRow, newRow);
        periodTable.editCellAt(newRow, 0); // 自动聚焦到名称列编辑
    }

    /** 获取下一个自定义时段序号 */
    private int getNextCustomPeriodIndex() {
        // Counts rows whose name contains the label rather than reading the largest suffix. After
        // rows ending 1 and 2 exist and row 1 is deleted, the next name ends in 2 again; names are
        // not required to be unique.
        int count = 0;
        for (int i = 0; i < periodTableModel.getRowCount(); i++) {
            String name = getSafeString(i, 0);
            // This matches the same I18n.t result used when naming the row.
            if (name.contains(I18n.t("自定义时段"))) count++;
        }
        return count + 1;
    }

    /**
     * 构建默认时段列表
     */
    private List<MemberLevelPeriod> initDefaultPeriods() {
        List<MemberLevelPeriod> defaultList = new ArrayList<>();
        for (String[] periodData : DEFAULT_PERIODS) {
            MemberLevelPeriod period = new MemberLevelPeriod();
            period.setPeriodName(periodData[0]);
            period.setStartTime(periodData[1]);
            period.setEndTime(periodData[2]);
            period.setStatus(1);
            defaultList.add(period);
        }
        return defaultList;
    }

    /**
     * 校验时间格式是否符合 HH:mm
     */
    private boolean isValidTimeFormat(String timeStr) {
        // The length and colon checks reject forms like 9:30 or 09:30am that SimpleDateFormat
        // could still parse. Non-lenient parsing then rejects out-of-range fields such as 25:00 or
        // 09:61.
        if (timeStr == null || timeStr.length() != 5 || timeStr.charAt(2) != ':') {
            return false;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            sdf.setLenient(false);
            sdf.parse(timeStr);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * 比较时间先后，解析失败时返回 0
     * @return 负数：t1 < t2；0：相等；正数：t1 > t2
     */
    private int compareTime(String t1, String t2) {
        // Both strings parse to times on the same default date, so Date.compareTo orders them by
        // clock time; 09:30 against 14:00 gives a negative result. A parse failure gives 0, which
        // saveData treats as start not before end.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            return sdf.parse(t1).compareTo(sdf.parse(t2));
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 检查时段是否重叠（简单重叠检测）
     * @param excludeRow 排除当前编辑行（避免与自己比较）
     */
    private boolean checkTimeOverlap(String start, String end, int excludeRow) {
        // Checks the candidate against every other row that has both times filled. The first two
        // tests use strict before and after, so periods that only touch, like 06:00 to 09:30 and
        // 09:30 to 10:30, are not overlaps. Identical ranges are caught by the third test.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date newStart = sdf.parse(start);
            Date newEnd = sdf.parse(end);

            for (int i = 0; i < periodTableModel.getRowCount(); i++) {
                if (i == excludeRow) continue;

                String existStart = getSafeString(i, 1);
                String existEnd = getSafeString(i, 2);
                if (Utils.isEmpty(existStart) || Utils.isEmpty(existEnd)) continue;

                // A candidate that wholly covers another row passes all three tests, but when
                // saveData checks that other row, the candidate contains it and the third test
                // fires, naming the inner row.
                Date es = sdf.parse(existStart);
                Date ee = sdf.parse(existEnd);

                // 重叠判断：新时段开始在已有区间内 OR 结束在区间内 OR 被已有区间完全包含
                if ((newStart.after(es) && newStart.before(ee)) ||
                        (newEnd.after(es) && newEnd.before(ee)) ||
                        (!newStart.before(es) && !newEnd.after(ee))) {
                    return true; // 发现重叠
                }
            }
        } catch (Exception ignored) {}
        // A parse failure in the candidate or in any other row jumps here and reports no overlap
        // for the rest of the scan.
        return false;
    }

    /**
     * 保存数据（完整校验流程）
     */
    private void saveData() {
        // Checks run in a fixed order and stop at the first failure, which shows a message and,
        // for row errors, selects that row; nothing is saved unless every check passes.
        JOption selectedLevel = cmbLevel.getSelectedItem();
        if (selectedLevel == null || Utils.isEmpty(selectedLevel.getStringValue())) {
            MessageDialog.show(I18n.t("请选择会员等级"));
            return;
        }

        // 校验时段配置
        if (periodTableModel.getRowCount() == 0) {
            MessageDialog.show(I18n.t("请至少配置一个时段"));
            return;
        }

        // 停止当前编辑状态（确保最后修改的值被提交）
        if (periodTable.getEditingRow() > -1) {
            // This commits the text still open in an editor into the model so the row checks below
            // read it. If the editor rejects the text, it stays open, the model keeps its
            // previous value and the save stops.
            if (!periodTable.getCellEditor().stopCellEditing()) return;
        }

        // 逐行校验
        for (int i = 0; i < periodTableModel.getRowCount(); i++) {
            // Messages give 1-based row numbers. Because the checks below run in sequence, an
            // empty name is reported before the row's times are examined.
            String name = getSafeString(i, 0);
            String start = getSafeString(i, 1);
            String end = getSafeString(i, 2);

            // 1. 名称非空
            if (Utils.isEmpty(name)) {
                MessageDialog.show(String.format(I18n.t("第%d行：时段名称不能为空"), i + 1));
                periodTable.setRowSelectionInterval(i, i);
                return;
            }
            // 2. 时间非空
            if (Utils.isEmpty(start) || Utils.isEmpty(end)) {
                MessageDialog.show(String.format(I18n.t("第%d行【%s】：时段时间不能为空"), i + 1, name));
                periodTable.setRowSelectionInterval(i, i);
                return;
            }
            // 3. 时间格式校验
            if (!isValidTimeFormat(start)) {
                MessageDialog.show(String.format(I18n.t("第%d行【%s】：开始时间格式错误，应为HH:mm"), i + 1, name));
                periodTable.setRowSelectionInterval(i, i);
                return;
            }
            if (!isValidTimeFormat(end)) {
                MessageDialog.show(String.format(I18n.t("第%d行【%s】：结束时间格式错误，应为HH:mm"), i + 1, name));
                periodTable.setRowSelectionInterval(i, i);
                return;
            }
            // 4. 结束时间 > 开始时间
            if (compareTime(start, end) >= 0) {
                // A result of zero or more covers equal times such as 10:00 to 10:00 and ranges
                // that run past midnight such as 22:00 to 02:00; both are rejected.
                MessageDialog.show(String.format(I18n.t("第%d行【%s】：开始时间必须早于结束时间"), i + 1, name));
                periodTable.setRowSelectionInterval(i, i);
                return;
            }

            // 5. 时段重叠检测
            if (checkTimeOverlap(start, end, i)) {
                MessageDialog.show(String.format(I18n.t("第%d行【%s】：与其它时段存在时间重叠"), i + 1, name));
                periodTable.setRowSelectionInterval(i, i);
                return;
            }
            // 6. 限次校验（如果填写了必须是正整数）
            String limitStr = getSafeString(i, 4);
            if (!Utils.isEmpty(limitStr)) {
                try {
                    // Applies the same rule as IntegerCellEditor: empty is allowed, otherwise the
                    // text must be a whole number above 0, so "0" and "2.5" both fail.
                    int limit = Integer.parseInt(limitStr);
                    if (limit <= 0) {
                        MessageDialog.show(String.format(I18n.t("第%d行【%s】：限次必须大于0"), i + 1, name));
                        periodTable.setRowSelectionInterval(i, i);
                        return;
                    }
                } catch (NumberFormatException e) {
                    MessageDialog.show(String.format(I18n.t("第%d行【%s】：限次必须是整数"), i + 1, name));
                    periodTable.setRowSelectionInterval(i, i);
                    return;
                }
            }
        }

        // 同步表格到列表
        syncPeriodListFromTable();

        // 构建主表对象
        MemberLevelDiscount discountEntity = new MemberLevelDiscount();
        // The id is copied only when an entity exists; for a new record it stays null here.
        if (this.entity != null) {
            discountEntity.setId(this.entity.getId());
        }
        discountEntity.setLevelId(selectedLevel.getIntValue());
        discountEntity.setLevelName(selectedLevel.getText());
        discountEntity.setStatus(cmbStatus.getSelectedItem().getIntValue());

        // 保存主表
        BaseDto baseDto = MemberSynchronized.saveMemberLevelDiscount(discountEntity);
        // On failure the returned message is shown and the dialog stays open with its rows intact.
        if (!baseDto.isSuccess()) {
            MessageDialog.show(baseDto.getMsg().toString());
            return;
        }

        // 保存时段配置
        Integer discountId = discountEntity.getId();
        // For a new record the id is read back from discountEntity after saveMemberLevelDiscount,
        // so periods are stored only if that call left an id on it.
        if (discountId != null && !periodList.isEmpty()) {
            // 设置时段的关联字段
            for (MemberLevelPeriod period : periodList) {
                // Each period gets the chosen level id and the header's id; batchSave also
                // receives the discount id.
                period.setLevelId(selectedLevel.getIntValue());
                period.setDiscountId(discountId);
            }
            GetSqlite.getMemberLevelPeriodService().batchSave(periodList, discountId);
        } else if (discountId != null) {
            // 时段列表为空时传入空列表
            GetSqlite.getMemberLevelPeriodService().batchSave(new ArrayList<>(), discountId);
        }

        // The count is periodList.size(), which equals the table's row count because the list was
        // rebuilt just above.
        MessageDialog.show(String.format(I18n.t("✅ 保存成功！共保存 %d 个时段配置"), periodList.size()));
        // Asks the shared panel to reload before this dialog is disposed.
        MemberDiscountConfigPanel.instance().load();
        dispose();
    }

    /** 加载会员等级优惠配置弹窗 */
    public static void loadDialog(MemberLevelDiscount entity) {
        // Null opens add mode and any entity opens edit mode, though loadPeriodData still loads
        // the default rows when the entity's id is null.
        if (entity == null) {
            new MemberDiscountConfigDialog(null, I18n.t("新增优惠配置"));
        } else {
            new MemberDiscountConfigDialog(entity, I18n.t("编辑优惠配置"));
        }
    }

    // ================= 内部类：可编辑的表格模型 =================
    class EditableTableModel extends DefaultTableModel {
        public EditableTableModel(Object[] columnNames, int rowCount) {
            super(columnNames, rowCount);
        }

        /**
         * Every column, the name column included, can be edited.
         */
        @Override
        public boolean isCellEditable(int row, int column) {
            // 所有列都可编辑
            return true;
        }

        /**
         * Cells in columns 3 and 4 hold strings. Because each column has its own editor and
         * renderer, these classes do not decide how those cells are edited or drawn.
         */
        @Override
        public Class<?> getColumnClass(int columnIndex) {
            // 优惠金额列返回 BigDecimal 类型
            if (columnIndex == 3) return BigDecimal.class;
            // 限次列返回 Integer 类型
            if (columnIndex == 4) return Integer.class;
            // 其它列返回 String
            return String.class;
        }
    }

    // ================= 内部类：时间编辑器 =================
    class TimeCellEditor extends AbstractCellEditor implements TableCellEditor {
        /**
         * A single text field is reused for every cell this editor opens.
         */
        private JTextField textField = new JTextField();

        public TimeCellEditor() {
            textField.setBorder(null);
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value,
                                                     boolean isSelected, int row, int column) {
            // Loads the cell's current text and selects all of it, so typing replaces the old
            // time.
            textField.setText(value == null ? "" : value.toString());
            textField.selectAll();
            return textField;
        }

        @Override
        public Object getCellEditorValue() {
            String text = textField.getText().trim();
            if (text.isEmpty()) return "";

            // 无冒号的 3/4 位输入自动补全为 HH:mm（如 930 → 09:30、0600 → 06:00）
            if (!text.contains(":") && text.length() <= 4) {
                // The three-digit case takes the first digit as the hour, so 130 becomes 01:30.
                // Other lengths pass through unchanged, such as 12 or 12345, and then fail the
                // format check.
                if (text.length() == 3) text = "0" + text.substring(0, 1) + ":" + text.substring(1);
                else if (text.length() == 4) text = text.substring(0, 2) + ":" + text.substring(2);
            }
            return text;
        }

        @Override
        public boolean stopCellEditing() {
            // Reads through getCellEditorValue, so the check sees the normalised text. An empty
            // cell passes here and is caught by saveData instead.
            String value = (String) getCellEditorValue();
            if (!value.isEmpty() && !isValidTimeFormat(value)) {
                MessageDialog.show(I18n.t("⚠️ 时间格式错误，应为 HH:mm（如 06:00）"));
                return false; // 阻止停止编辑
            }
            // super.stopCellEditing notifies the table, which then writes getCellEditorValue into
            // the model.
            return super.stopCellEditing();
        }
    }

    // ================= 内部类：金额编辑器 =================
    class MoneyCellEditor extends AbstractCellEditor implements TableCellEditor {
        private JTextField textField = new JTextField();

        public MoneyCellEditor() {
            textField.setBorder(null);
            textField.setHorizontalAlignment(SwingConstants.RIGHT); // 右对齐，像数字
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value,
                                                     boolean isSelected, int row, int column) {
            // A null cell and an empty string both open as an empty field.
            textField.setText(value == null || "".equals(value.toString()) ? "" : value.toString());
            textField.selectAll();
            return textField;
        }

        @Override
        public Object getCellEditorValue() {
            String text = textField.getText().trim();
            return text; // 返回字符串，在 syncPeriodListFromTable 中解析
        }

        @Override
        public boolean stopCellEditing() {
            String value = (String) getCellEditorValue();
            if (!value.isEmpty()) {
                try {
                    // Any text BigDecimal accepts passes and is kept exactly as typed, including
                    // exponent forms such as 1e2; text it cannot parse keeps the editor open.
                    new BigDecimal(value);
                } catch (NumberFormatException e) {
                    MessageDialog.show(I18n.t("⚠️ 金额必须是数字"));
                    return false;
                }
            }
            return super.stopCellEditing();
        }
    }

    // ================= 内部类：整数编辑器（限次） =================
    class IntegerCellEditor extends AbstractCellEditor implements TableCellEditor {
        private JTextField textField = new JTextField();

        public IntegerCellEditor() {
            textField.setBorder(null);
            textField.setHorizontalAlignment(SwingConstants.RIGHT);
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value,
                                                     boolean isSelected, int row, int column) {
            textField.setText(value == null || "".equals(value.toString()) ? "" : value.toString());
            textField.selectAll();
            return textField;
        }

        @Override
        public Object getCellEditorValue() {
            // Returns trimmed text rather than an Integer; syncPeriodListFromTable does the
            // conversion.
            return textField.getText().trim();
        }

        @Override
        public boolean stopCellEditing() {
            String value = (String) getCellEditorValue();
            if (!value.isEmpty()) {
                try {
                    // Rejects 0, negatives and anything parseInt refuses, such as 2.5 or
                    // 3000000000, which is beyond int range; each rejection keeps the cell in edit
                    // mode.
                    int num = Integer.parseInt(value);
                    if (num <= 0) {
                        MessageDialog.show(I18n.t("⚠️ 限次必须大于0"));
                        return false;
                    }
                } catch (NumberFormatException e) {
                    MessageDialog.show(I18n.t("⚠️ 限次必须是整数"));
                    return false;
                }
            }
            return super.stopCellEditing();
        }
    }
}
