/*
 * Shows a dialog of table buttons in a paged panel, with two rows of filter labels above them
 * (seat count, then category) and confirm and cancel buttons. The ASelectTable `operate` supplies
 * the table list, styles each button, decides single or multiple selection and handles
 * confirmation. Clicking a filter label runs tableFilter, which builds a predicate from both label
 * rows and hands it to the button panel. Clicking a table button updates `selectButtons`. A
 * confirm button turns those buttons' names back into table ids and passes them to
 * `operate.confirm`, closing the dialog when it returns true.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.ASelectTable;
import com.nortania.acumen.common.App;
import com.nortania.acumen.dto.TableInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.ShopTableCategoryEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.PageButtonPanel;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JCancelButton;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JTableButton;
import com.nortania.swing.event.JLabelMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * 选择桌台
 *
 */
public class SelectTableDialog extends JBaseDialog {
    /**
     * Panel of table buttons, created in contentPanel; tableFilter and the confirm handlers reach
     * its filter and its selection through this field.
     */
    SelectTableButton selectTableButton;
    /**
     * One listener shared by every seat-count label; its getSelect gives the chosen label, whose
     * name is a seat number or "-1" for the all option.
     */
    JLabelMouseListener tableProperMouse = new TableOptionMouseListener();
    /**
     * One listener shared by every category label; the chosen label's name is a category id or
     * "-1" for the all option.
     */
    JLabelMouseListener tablePositionMouse = new TableOptionMouseListener();
    /**
     * Supplies the data, button styling, selection mode and confirm handling; the constructors
     * reject null, so it is never null once the dialog is built.
     */
    ASelectTable operate;
    /**
     * Text of the optional left action button; an empty value means getLeftOperatePanel adds no
     * left panel.
     */
    String leftOperateName;

    /**
     * constructor
     *
     * @param operate 操作
     */
    public SelectTableDialog(ASelectTable operate) {
        super(I18n.t("\u9009\u62e9\u684c\u53f0"), 662, 580);
        // Checked after the title is set but before any component is built, so no panel is ever
        // created around a null operate.
        if (operate == null) {
            throw new NullPointerException("operate is null");
        }
        this.operate = operate;
        this.leftOperateName = "";
        // Both fields are assigned before this call, so contentPanel and the button panel's hooks
        // see them set if the components are built here.
        super.initComponents();
        // loadDialog only constructs the dialog, so showing it is the constructor's last step.
        setVisible(true);
    }

    /**
     * constructor
     *
     * @param operate         操作
     * @param selectTableName 选择桌台名称
     */
    public SelectTableDialog(ASelectTable operate, String selectTableName) {
        // The table name is put into the localized title pattern through its %s placeholder.
        super(String.format(I18n.t("\u6b63\u5728\u64cd\u4f5c\u3010%s\u3011\u684c\u53f0"), selectTableName), 662, 580);
        if (operate == null) {
            throw new NullPointerException("operate is null");
        }
        this.operate = operate;
        this.leftOperateName = "";
        super.initComponents();
        setVisible(true);
    }

    /**
     * constructor
     *
     * @param operate         操作
     * @param selectTableName 选择桌台名称
     * @param leftOperateName 左侧操作名称
     */
    public SelectTableDialog(ASelectTable operate, String selectTableName, String leftOperateName) {
        super(String.format(I18n.t("\u6b63\u5728\u64cd\u4f5c\u3010%s\u3011\u684c\u53f0"), selectTableName), 662, 580);
        if (operate == null) {
            throw new NullPointerException("operate is null");
        }
        this.operate = operate;
        // A non-empty value here is the only way the left action button appears.
        this.leftOperateName = leftOperateName;
        super.initComponents();
        setVisible(true);
    }

    @Override
    protected Component contentPanel() {
        // Created before the filter rows because they are derived from its getPageData, and the
        // filter labels later call its filter method.
        selectTableButton = new SelectTableButton();
        selectTableButton.setBackground(Color.WHITE);
        //弹出框主界面
        JPanel contentPanel = new JPanel(new BorderLayout());

        //桌台数据
        List<TableInfoDto> pageData = selectTableButton.getPageData();

        //选择面板
        JPanel ccTopPanel = new JPanel(new GridLayout(2, 1));
        ccTopPanel.setBackground(Color.WHITE);

        //label 尺寸
        Dimension lblSize = new Dimension(75, 25);
        //按人数筛选
        JPanel cctOnePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 8));
        cctOnePanel.setOpaque(false);
        cctOnePanel.setBorder(App.Swing.BOMMON_BORDER);

        // Collects distinct non-null seat counts in the order they first appear, e.g. tables with
        // seats 4, 2, 4 and null give [4, 2].
        List<Integer> seatNums = pageData.stream().map(ShopTableEntity::getSeatNum).filter(s -> s != null).distinct().collect(Collectors.toList());
        // Adds -1 in front as the all option, so [4, 2] becomes [-1, 4, 2].
        seatNums.add(0, -1);

        for (Integer seat : seatNums) {
            // A negative value shows the all text; any other value shows the number followed by a
            // localized suffix.
            JLabel lbl = new JLabel(seat < 0 ? I18n.t("\u5168\u90e8") : seat + I18n.t("\u4eba\u684c"));
            // The seat number travels in the label name as a string; tableFilter parses it back
            // with Integer.valueOf, so names must stay numeric.
            lbl.setName(seat.toString());
            lbl.setPreferredSize(lblSize);
            lbl.setForeground(Color.GRAY);
            lbl.setHorizontalAlignment(SwingConstants.CENTER);
            lbl.addMouseListener(tableProperMouse);
            if (seat == -1) {
                // Pre-selects the all label in this listener, so tableFilter finds a selection in
                // the seat row.
                tableProperMouse.clicked(lbl);
            }
            cctOnePanel.add(lbl);
        }
        //按位置分类
        JPanel cctTwoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 8));
        cctTwoPanel.setOpaque(false);
        cctTwoPanel.setBorder(App.Swing.BOMMON_BORDER);

        // An empty parameter map passes no criteria to the category query.
        List<ShopTableCategoryEntity> shopTableCategorys = GetSqlite.getTableCategoryService()
                .selectByParams(new HashMap<>());
        // An extra category with id -1 is placed first to act as the all option, mirroring the -1
        // seat entry.
        ShopTableCategoryEntity tableCategoryEntity = new ShopTableCategoryEntity();
        tableCategoryEntity.setId(-1);
        tableCategoryEntity.setTitle(I18n.t("\u5168\u90e8"));
        shopTableCategorys.add(0, tableCategoryEntity);
        for (ShopTableCategoryEntity tableCategory : shopTableCategorys) {
            JLabel lbl = new JLabel(tableCategory.getTitle());
            // The category id travels in the label name; tableFilter parses it back as an Integer.
            lbl.setName(Utils.toString(tableCategory.getId()));
            lbl.setPreferredSize(lblSize);
            lbl.setForeground(Color.GRAY);
            lbl.setHorizontalAlignment(SwingConstants.CENTER);
            lbl.addMouseListener(tablePositionMouse);
            // Identity check against the inserted all entry, so it is the label pre-selected in
            // the category listener.
            if (tableCategory == shopTableCategorys.get(0)) {
                tablePositionMouse.clicked(lbl);
            }
            cctTwoPanel.add(lbl);
        }

        // The 2-by-1 grid puts the seat row above the category row.
        ccTopPanel.add(cctOnePanel);
        ccTopPanel.add(cctTwoPanel);

        contentPanel.add(ccTopPanel, BorderLayout.NORTH);
        contentPanel.add(selectTableButton, BorderLayout.CENTER);
        return contentPanel;
    }

    /**
     * 桌台
     *
     */
    class SelectTableButton extends PageButtonPanel<TableInfoDto> {
        /**
         * Buttons currently marked as selected. They are matched to tables by name, which holds
         * the table id, so a selection still applies after the buttons are rebuilt.
         */
        private List<JButton> selectButtons;

        public SelectTableButton() {
            this.selectButtons = new ArrayList<>();
            // The list exists before initButtons runs, so any hook that reads it during
            // initialization finds it ready.
            super.initButtons();
        }

        @Override
        public List<TableInfoDto> getPageData() {
            // Delegates to operate; contentPanel also builds its seat labels from this same list.
            return operate.getPageData();
        }

        @Override
        public int getPageSize() {
            // Fits as many buttons as the current panel size allows. E.g. a 500×600 panel with
            // 120×85 buttons and gaps of 10 gives 500/95 = 5 rows and 600/130 = 4 columns, so 20
            // per page. Before layout the size is 0, so the product is 0 and the fallback of 10
            // applies.
            row = (int) (contentPanel.getHeight() / (btnSize.getHeight() + vgap));
            column = (int) (contentPanel.getWidth() / (btnSize.getWidth() + hgap));
            int pageSize = row * column;
            if (pageSize < 1) {
                pageSize = 10;
            }
            return pageSize;
        }

        /**
         * One 17-point font is shared by every table button.
         */
        Font btnFont = App.Swing.COMMON_FONT.deriveFont(17.0F);
        /**
         * One listener instance is shared by all table buttons; it finds the clicked button
         * through the event source.
         */
        ActionListener btnActiot = new ButtonActionListener();

        @Override
        public JComponent getButton(TableInfoDto tableInfoDto) {
            JButton btn = new JButton(tableInfoDto.getTitle());
            // The table id is stored as the button name; the confirm handlers parse it with
            // Integer.valueOf and loadButtonAfter matches selections by it.
            btn.setName(Utils.toString(tableInfoDto.getId()));
            btn.setPreferredSize(btnSize);
            btn.setBackground(Color.WHITE);
            //非选中状态，灰色
            btn.setBorder(JTableButton.DEFAULT_BORDER);
            btn.setFocusable(false);
            btn.setFont(btnFont);
            btn.addActionListener(btnActiot);
            // Runs after the default styling, so operate can override the border, colours and
            // other settings per table.
            operate.setButtonStyle(tableInfoDto, btn);
            return btn;
        }

        @Override
        protected Dimension getBtnSize() {
            return new Dimension(120, 85);
        }

        @Override
        protected JPanel getLeftOperatePanel() {
            // Without a left action name no left panel is returned.
            if (Utils.isEmpty(leftOperateName)) {
                return null;
            }
            JPanel operatePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));

            JButton btnSaveMerge = new JConfirmButton(leftOperateName);
            btnSaveMerge.setPreferredSize(new Dimension(120, 35));
            btnSaveMerge.addActionListener((e) -> {
                // Stays null when nothing is selected, so operate.confirm receives null rather
                // than an empty list.
                List<Integer> val = null;
                if (!Utils.isEmpty(selectTableButton.selectButtons)) {
                    val = selectTableButton.selectButtons.stream().map(b -> Integer.valueOf(b.getName())).collect(Collectors.toList());
                }
                // Utils.ONE marks the left action. The dialog closes only when confirm returns
                // true; otherwise it stays open with its selection intact.
                if (operate.confirm(val, Utils.ONE)) {
                    SelectTableDialog.this.dispose();
                }
            });
            operatePanel.add(btnSaveMerge);
            return operatePanel;
        }

        @Override
        protected JPanel getRightOperatePanel() {
            JPanel operatePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
            JButton btnConfirm = new JConfirmButton();
            btnConfirm.addActionListener((e) -> {
                List<Integer> val = null;
                if (!Utils.isEmpty(selectTableButton.selectButtons)) {
                    val = selectTableButton.selectButtons.stream().map(b -> Integer.valueOf(b.getName())).collect(Collectors.toList());
                }
                // Utils.ZERO marks the standard confirm, in contrast to Utils.ONE for the left
                // action.
                if (operate.confirm(val, Utils.ZERO)) {
                    SelectTableDialog.this.dispose();
                }
            });
            btnConfirm.setPreferredSize(new Dimension(70, 35));
            operatePanel.add(btnConfirm);
            JCancelButton btnCancel = new JCancelButton();
            btnCancel.setPreferredSize(new Dimension(70, 35));
            // The cancel button is given this dialog as the window it closes.
            btnCancel.setCloseWindow(SelectTableDialog.this);
            operatePanel.add(btnCancel);
            return operatePanel;
        }

        @Override
        protected void loadButtonAfter() {
            // Re-applies the selected border after a page is rebuilt. The new buttons are
            // different objects from those in selectButtons, so they are matched by name. This
            // assumes every component in contentPanel is a JButton built by getButton, given the
            // cast below.
            Component[] components = contentPanel.getComponents();
            if (!Utils.isEmpty(components) && Utils.isNotEmpty(selectButtons)) {
                List<String> selectButtonName = selectButtons.stream().map(Component::getName).collect(Collectors.toList());
                Arrays.stream(components).forEach(c -> {
                    if (selectButtonName.contains(c.getName())) {
                        ((JButton) c).setBorder(JTableButton.SELECT_BORDER);
                    }
                });
            }
        }

        /**
         * 按钮监听
         *
         */
        class ButtonActionListener implements ActionListener {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The source is always one of the JButtons built by getButton, since only they
                // carry this listener.
                JButton curBtn = (JButton) e.getSource();
                String btnName = curBtn.getName();
                // Selection is compared by name, so a stored button from an earlier page still
                // counts for the same table.
                List<String> selectButtonName = selectButtons.stream().map(Component::getName).collect(Collectors.toList());
                //多选
                if (operate.getIsMultiple()) {
                    // Multiple mode toggles the clicked table. removeIf drops every stored button
                    // with that id, including older instances from a previous page.
                    if (selectButtonName.contains(btnName)) {
                        curBtn.setBorder(JTableButton.DEFAULT_BORDER);
                        selectButtons.removeIf(b -> b.getName().equals(btnName));
                    } else {
                        curBtn.setBorder(JTableButton.SELECT_BORDER);
                        selectButtons.add(curBtn);
                    }
                } else {//单选
                    // Single mode ignores a click on the table that is already selected, so it
                    // cannot be deselected. Any other click resets the old borders and leaves the
                    // clicked button as the only entry.
                    if (!selectButtonName.contains(btnName)) {
                        //恢复所有
                        selectButtons.forEach(b -> b.setBorder(JTableButton.DEFAULT_BORDER));
                        selectButtons.clear();
                        selectButtons.add(curBtn);
                        curBtn.setBorder(JTableButton.SELECT_BORDER);
                    }
                }
            }

        }
    }

    /**
     * 筛选桌台
     *
     */
    private void tableFilter() {
        // A null predicate is passed on unchanged, meaning no condition applies.
        Predicate<TableInfoDto> predicate = null;

        JLabel selectProper = tableProperMouse.getSelect();
        Integer proper = Integer.valueOf(selectProper.getName());
        // Integer.compareTo returns 1 here only when the seat value is above -1, so the all label
        // (-1) adds no seat condition. E.g. label "4" keeps tables whose seat number equals 4.
        if (proper.compareTo(-1) == 1) {
            predicate = e -> proper.equals(e.getSeatNum());
        }

        JLabel selectPosition = tablePositionMouse.getSelect();
        Integer category = Integer.valueOf(selectPosition.getName());
        // Utils.greaterZero decides whether the category condition is added.
        if (Utils.greaterZero(category)) {
            Predicate<TableInfoDto> categoryPredicate = e -> e.getCategory().equals(category);
            // When both conditions apply they are joined with and, e.g. seats 4 in category 3
            // keeps only 4-seat tables of category 3.
            predicate = predicate == null ? categoryPredicate : predicate.and(categoryPredicate);
        }
        selectTableButton.filter(predicate);
    }

    /**
     * 桌台筛选鼠标监听器
     *
     */
    class TableOptionMouseListener extends JLabelMouseListener {

        /**
         * Both filter rows use this class, so a click in either row re-filters with the current
         * choices of both rows.
         */
        @Override
        protected void trigger() {
            tableFilter();
        }

    }

    /**
     * 加载弹出框
     *
     * @param operate 操作
     */
    public static void loadDialog(ASelectTable operate) {
        // The constructor builds and shows the dialog, so no reference needs to be kept.
        new SelectTableDialog(operate);
    }

    /**
     * 加载弹出框
     *
     * @param operate         操作
     * @param selectTableName 选择桌台名称
     */
    public static void loadDialog(ASelectTable operate, String selectTableName) {
        new SelectTableDialog(operate, selectTableName);
    }

    /**
     * 加载弹出框
     *
     * @param operate         操作
     * @param selectTableName 选择桌台名称
     * @param leftOperateName 左侧操作名称
     */
    public static void loadDialog(ASelectTable operate, String selectTableName, String leftOperateName) {
        new SelectTableDialog(operate, selectTableName, leftOperateName);
    }
}
