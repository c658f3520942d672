/*
 * Lets the user reorder shop tables and table categories by selecting a label and moving it with
 * four buttons or the arrow keys, then saving the order. loadData fetches both lists through
 * GetSqlite and wraps each row in a ValueLabel in foodButtonList or categoryButtonList;
 * loadFoodButton and loadCategoryButton then rebuild the two panels from those lists and rename
 * each label to its index. The move methods read the selected label's name as its index, reorder
 * the list and rebuild the panel. Saving turns the on-screen order into SortIndexEntity rows and
 * refreshes TableInfoPanel, while cancelling reloads from the services. One panel is shared
 * through instance().
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.pojo.ShopTableCategoryEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.pojo.SortIndexEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JCancelButton;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.event.SelectLabelListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * @description 桌台顺序界面
 */
public class TablePositionPanel extends JPanel {

    /**
     * Set as this panel's component name in the constructor.
     */
    static final String COMPONENT_NAME = "TablePositionPanel";
    /**
     * Shared panel, created on the first call to instance().
     */
    static TablePositionPanel tablePositionPanel;
    /**
     * Replaced on every loadData call; getContentPanel reads its size once to work out the height
     * of the table panel.
     */
    static List<ShopTableEntity> shopTableEntities;
    /**
     * Replaced on every loadData call; its size at construction fixes the height of the category
     * panel.
     */
    static List<ShopTableCategoryEntity> tableCategoryEntityList;
    static {
        shopTableEntities = new ArrayList<ShopTableEntity>();
        tableCategoryEntityList = new ArrayList<ShopTableCategoryEntity>();
    }

    private static Integer hgap = 10; // 间距
    private static Integer vgap = 10; // 间距
    private static Integer lblWidth = 160; // 标签图片宽度
    private static Integer lblHeight = 100; // 标签图片高度

    private static Integer lblCategoryWidth = 160; // 标签图片宽度
    private static Integer lblCategoryHeight = 50; // 标签图片高度

    public TablePositionPanel() {
        this.setName(COMPONENT_NAME);
        this.setLayout(new BorderLayout());
        initComponents();
    }

    private void initComponents() {
        this.add(getContentPanel(), BorderLayout.CENTER);
        this.add(BackNavigationBarPanel.load("SettingPanel", "桌台顺序"), BorderLayout.NORTH);
    }

    private Component getContentPanel() {
        // Every panel must exist before loadData runs below, because loadData ends by filling
        // positionPanel and categoryButtonPanel.
        contentPanel = new JPanel();
        categoryButtonPanel = new JPanel();
        positionPanel = new JPanel();
        buttonPanel = new JPanel();
        btnCancel = new JCancelButton();
        btnConfirm = new JConfirmButton("保 存");
        btnUp = new com.nortania.swing.JButton();
        btnDown = new com.nortania.swing.JButton();
        btnLeft = new com.nortania.swing.JButton();
        btnRight = new com.nortania.swing.JButton();

        contentPanel.setLayout(new BorderLayout());

        // Must run before the size calculations that follow, since they depend on how many tables
        // and categories were loaded.
        loadData();

        categoryButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, hgap, vgap));
        // Reserves one extra 60px row beyond the category count; for example, 4 categories give a
        // height of 300.
        Dimension dimensionCategory = new Dimension(lblCategoryWidth + 30,
                (tableCategoryEntityList.size() + 1) * (lblCategoryHeight + vgap));
        // The height is fixed here, so categories added later and shown by cancel are not
        // reflected in it.
        categoryButtonPanel.setPreferredSize(dimensionCategory);
        categoryScrollPanel = new JScrollPane(categoryButtonPanel);
        categoryScrollPanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        categoryScrollPanel.getVerticalScrollBar().setUnitIncrement(20); // 滚动速度

        // The categories form a single column on the right; the tables take the centre.
        contentPanel.add(categoryScrollPanel, BorderLayout.LINE_END);

        btnUp.setText("上移");
        // The names "up", "down", "left" and "right" are what OperateActionListener matches to
        // pick the step.
        btnUp.setName("up");
        btnUp.setForeground(Color.WHITE);
        btnUp.addActionListener(operateAction);
        btnUp.setBorder(App.Swing.BUTTON_BORDER);
        btnUp.setBackground(App.Swing.COMMON_GREEN);

        btnDown.setText("下移");
        btnDown.setName("down");
        btnDown.setForeground(Color.WHITE);
        btnDown.addActionListener(operateAction);
        btnDown.setBorder(App.Swing.BUTTON_BORDER);
        btnDown.setBackground(App.Swing.COMMON_GREEN);

        btnLeft.setText("左移");
        btnLeft.setName("left");
        btnLeft.setForeground(Color.WHITE);
        btnLeft.addActionListener(operateAction);
        btnLeft.setBorder(App.Swing.BUTTON_BORDER);
        btnLeft.setBackground(App.Swing.COMMON_GREEN);

        btnRight.setText("右移");
        btnRight.setName("right");
        btnRight.setForeground(Color.WHITE);
        btnRight.addActionListener(operateAction);
        btnRight.setBorder(App.Swing.BUTTON_BORDER);
        btnRight.setBackground(App.Swing.COMMON_GREEN);

        positionPanel.setLayout(new FlowLayout(FlowLayout.LEFT, hgap, vgap));
        // Uses the frame's size when the panel is first built, not when it is shown.
        Dimension preferredSize = MainFrame.instance().getSize();
        // For example, a 1366 wide frame gives 1366 - 2 * 190 = 986.
        int panelWidth = preferredSize.width - 2 * dimensionCategory.width; // 宽度减去分类，以便计算空间最大容纳
        // Each row holds panelWidth / 170 labels, so 986 gives 5 per row and 12 tables need 12 / 5
        // + 1 = 3 rows of 120, which is 360. A panelWidth below 170 makes the divisor zero and
        // throws.
        positionPanel.setPreferredSize(new Dimension(panelWidth,
                (shopTableEntities.size() / (panelWidth / (lblWidth + hgap)) + 1) * (lblHeight + 2 * vgap)));
        jScrollPane1 = new JScrollPane(positionPanel);
        jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane1.getVerticalScrollBar().setUnitIncrement(20); // 滚动速度

        contentPanel.add(jScrollPane1, BorderLayout.CENTER);

        // Throws away unsaved moves and clears both selections by rebuilding every label from the
        // services.
        btnCancel.addActionListener(e -> {
            loadData();
        });
        // Index i is each label's position in its panel, counted from 0 separately for tables
        // (type 2) and categories (type 3). So 12 tables and 4 categories give 16 rows, with table
        // indexes 0 to 11 and category indexes 0 to 3. The casts hold because both panels are
        // filled only with ValueLabels by loadFoodButton and loadCategoryButton.
        btnConfirm.addActionListener(e -> {
            List<SortIndexEntity> sortList = new ArrayList<>();

            Component[] foodButton = positionPanel.getComponents();
            for (int i = 0; i < foodButton.length; i++) {
                SortIndexEntity sort = new SortIndexEntity();
                sort.setId(((ValueLabel) foodButton[i]).getValueId());
                sort.setIndex(i);
                sort.setType(2);
                sortList.add(sort);
            }

            Component[] categoryButton = categoryButtonPanel.getComponents();
            for (int i = 0; i < categoryButton.length; i++) {
                SortIndexEntity sort = new SortIndexEntity();
                sort.setId(((ValueLabel) categoryButton[i]).getValueId());
                sort.setIndex(i);
                sort.setType(3);
                sortList.add(sort);
            }

            // deleteTable runs before insertList, so the list just built is written after the
            // delete step.
            GetSqlite.getSortIndexService().deleteTable();

            GetSqlite.getSortIndexService().insertList(sortList);

            MessageDialog.show("保存成功!");

            // Both reloads run after the write so that TableInfoPanel reads the new order.
            TableInfoPanel.instance().load(); // 刷新桌台顺序
            TableInfoPanel.instance().reloadTableCategory(); // 刷新分类顺序
        });

        // The four move buttons sit at the left and the save and cancel buttons at the right, 80
        // wide each. The gap between them prefers 552 and can grow without limit, so extra width
        // goes to that gap.
        GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
        buttonPanel.setLayout(buttonPanelLayout);
        buttonPanelLayout.setHorizontalGroup(
            buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, buttonPanelLayout.createSequentialGroup()
                .addGap(30, 30, 30)
                .addComponent(btnUp, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(btnDown, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(btnLeft, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(btnRight, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 552, Short.MAX_VALUE)
                .addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addGap(30, 30, 30)
            )
        );
        buttonPanelLayout.setVerticalGroup(
            buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(buttonPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(btnCancel, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
                    .addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(btnUp, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
                    .addComponent(btnDown, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
                    .addComponent(btnLeft, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
                    .addComponent(btnRight, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
                )
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            )
        );

        categoryButtonPanel.setBorder(App.Swing.LEFT_BORDER);
        contentPanel.add(buttonPanel, BorderLayout.PAGE_END);

        return contentPanel;
    }

    /**
     * Carries the entity id of the table or category that it shows; saving reads it back through
     * getValueId.
     */
    class ValueLabel extends JLabel {
        Integer valueId;

        public Integer getValueId() {
            return valueId;
        }

        public void setValueId(Integer valueId) {
            this.valueId = valueId;
        }
    }

    /**
     * Table labels register this as their mouse listener.
     */
    SelectLabelListener foodSelect = new FoodSelectListener();

    class FoodSelectListener extends SelectLabelListener {
        /**
         * Clearing the category selection first keeps at most one label selected across both
         * panels. Every move action calls both move methods, so only the panel that holds the
         * selection changes.
         */
        public void selectedStyle(JLabel lbl) {
            categorySelect.clearSelected();
            lbl.setBorder(BorderFactory.createLineBorder(App.Swing.COMMON_ORANGE, 2));
            curSelected = lbl;
        }

        public void basicStyle(JLabel lbl) {
            lbl.setBorder(App.Swing.BUTTON_BORDER);
        }
    }

    SelectLabelListener categorySelect = new CategorySelectListener();

    class CategorySelectListener extends SelectLabelListener {
        /**
         * Clears the table selection for the same reason FoodSelectListener clears this one.
         */
        public void selectedStyle(JLabel lbl) {
            foodSelect.clearSelected();
            lbl.setBorder(BorderFactory.createLineBorder(App.Swing.COMMON_ORANGE, 2));
            curSelected = lbl;
        }

        public void basicStyle(JLabel lbl) {
            lbl.setBorder(App.Swing.BUTTON_BORDER);
        }
    }

    ActionListener operateAction = new OperateActionListener();

    /**
     * Shared by the four move buttons. Up and down step a table by one full row. With a
     * positionPanel width of 986, the step is 986 / 170 = 5, so up moves the selection 5 places
     * back, to the same column one row higher. Categories always step by one. A button name that
     * matches none of the four leaves both steps at -1.
     */
    class OperateActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            com.nortania.swing.JButton curBtn = (com.nortania.swing.JButton) e.getSource();
            String name = curBtn.getName();

            // Uses the panel's current width, which can differ from the preferred width set at
            // construction.
            int width = positionPanel.getWidth();
            int movePosition = -1;
            int categoryMovePosition = -1;

            if ("up".equals(name)) {
                int i = (width / (lblWidth + hgap));
                movePosition = -i;
                categoryMovePosition = -1;
            } else if ("down".equals(name)) {
                int i = (width / (lblWidth + hgap));
                movePosition = i;
                categoryMovePosition = 1;
            } else if ("left".equals(name)) {
                movePosition = -1;
                categoryMovePosition = -1;
            } else if ("right".equals(name)) {
                movePosition = 1;
                categoryMovePosition = 1;
            }

            moveFoodPosition(movePosition);
            categoryMovePosition(categoryMovePosition);
        }
    }

    /**
     * Bound to the up arrow on every label with WHEN_IN_FOCUSED_WINDOW, so the key works without
     * any label holding focus.
     */
    ActionListener keyUpOperateAction = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            int width = positionPanel.getWidth();
            JLabel source = (JLabel) e.getSource();
            // The step uses the width of the label that fired the binding. All table and category
            // labels share the 160 preferred width.
            int i = (width / (source.getWidth() + hgap));
            int movePosition = -i;

            moveFoodPosition(movePosition);
            categoryMovePosition(-1);
        }
    };

    /**
     * Mirror of keyUpOperateAction: the table moves one row forward and the category one place
     * down.
     */
    ActionListener keyDownOperateAction = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            int width = positionPanel.getWidth();
            JLabel source = (JLabel) e.getSource();
            int i = (width / (source.getWidth() + hgap));
            int movePosition = i;

            moveFoodPosition(movePosition);
            categoryMovePosition(1);
        }
    };

    /**
     * Left moves the selection one place back in whichever panel holds it.
     */
    ActionListener keyLeftOperateAction = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            int movePosition = -1;

            moveFoodPosition(movePosition);
            categoryMovePosition(movePosition);
        }
    };

    /**
     * Right moves the selection one place forward in whichever panel holds it.
     */
    ActionListener keyRightOperateAction = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            int movePosition = 1;

            moveFoodPosition(movePosition);
            categoryMovePosition(movePosition);
        }
    };

    /**
     * Does nothing when no table is selected. The label's name holds its index because
     * loadFoodButton sets it. The label is removed before the range check, so a target past either
     * end is clamped to the first or last place rather than rejected. For example, with 12 tables
     * and index 10, a down step of 5 gives 15. After removal the list has 11 entries, 15 is above
     * 10, and the label is appended at 11, the end.
     */
    private void moveFoodPosition(Integer movePosition) {
        if (foodSelect.hasSelected()) {
            int index = Integer.parseInt(foodSelect.getSelected().getName());
            int newIndex = index + movePosition;

            JLabel foodLabel = foodButtonList.remove(index);

            if (!(newIndex < 0 || newIndex > foodButtonList.size() - 1)) {
                foodButtonList.add(newIndex, foodLabel);
            } else {
                if (newIndex < 0)
                    foodButtonList.add(0, foodLabel);
                if (newIndex > (foodButtonList.size() - 1))
                    foodButtonList.add(foodButtonList.size(), foodLabel);
            }

            // Rebuilding renames every label, so the moved label's name becomes its new index for
            // the next move.
            loadFoodButton();
        }
    }

    /**
     * Unlike moveFoodPosition, a move past either end is ignored, not clamped. The check runs
     * before removal against the full size, so with 4 categories, moving index 3 down gives 4 and
     * nothing happens.
     */
    private void categoryMovePosition(Integer categoryMovePosition) {
        if (categorySelect.hasSelected()) {
            int index = Integer.parseInt(categorySelect.getSelected().getName());
            int newIndex = index + categoryMovePosition;

            if (newIndex < 0 || newIndex > categoryButtonList.size() - 1)
                return;

            JLabel foodLabel = categoryButtonList.remove(index);

            categoryButtonList.add(newIndex, foodLabel);
            
            loadCategoryButton();
        }
    }

    // 界面组件变量
    List<JLabel> foodButtonList = new ArrayList<>();
    /**
     * The order of these two lists is the on-screen order and, through the panels, the order that
     * is saved.
     */
    List<JLabel> categoryButtonList = new ArrayList<>();
    private JButton btnCancel;
    private JButton btnConfirm;
    private JButton btnDown;
    private JButton btnUp;
    private JButton btnLeft;
    private JButton btnRight;
    private JPanel buttonPanel;
    private JPanel categoryButtonPanel;
    private JPanel contentPanel;
    private JScrollPane jScrollPane1;
    private JScrollPane categoryScrollPanel;
    private JPanel positionPanel;

    /**
     * Renumbers the names to match list positions; the move methods depend on this. updateUI
     * repaints the rebuilt panel.
     */
    private void loadFoodButton() {
        positionPanel.removeAll();

        for (int i = 0; i < foodButtonList.size(); i++) {
            foodButtonList.get(i).setName(String.valueOf(i));
            positionPanel.add(foodButtonList.get(i));
        }

        positionPanel.updateUI();
    }

    /**
     * Same rebuild as loadFoodButton, applied to the category column.
     */
    private void loadCategoryButton() {
        categoryButtonPanel.removeAll();

        for (int i = 0; i < categoryButtonList.size(); i++) {
            categoryButtonList.get(i).setName(String.valueOf(i));
            categoryButtonPanel.add(categoryButtonList.get(i));
        }

        categoryButtonPanel.updateUI();
    }

    /**
     * Both selections are cleared before the lists are rebuilt, so no selection is left pointing
     * at a label from the previous load. Tables are requested ordered by sortIndex; categories are
     * requested with an empty parameter map.
     */
    private void loadData() {
        foodSelect.clearSelected();
        categorySelect.clearSelected();
        foodButtonList.clear();
        shopTableEntities = GetSqlite.getShopTableService().selectByParams(Utils.getMap("orderBy", "sortIndex"));

        for (ShopTableEntity shopTableEntity : shopTableEntities) {
            ValueLabel lblTableName = new ValueLabel();
            lblTableName.setValueId(shopTableEntity.getId());
            lblTableName.setOpaque(true);
            lblTableName.setHorizontalAlignment(SwingConstants.CENTER);

            // Two centred lines: the table title, and below it the seat count followed by "人桌".
            String text = "<html><p style=\"text-align:center;font-size=20px;color:rgb(245, 113, 29);\">"
                    + shopTableEntity.getTitle()
                    + "</p><p style=\"text-align:center;font-size=12px;color:rgb(148, 164, 174);\">"
                    + shopTableEntity.getSeatNum() + "人桌</p></html>";
            lblTableName.setText(text);
            lblTableName.setBackground(Color.WHITE);
            lblTableName.setFont(FontConfig.baseFont_20);
            lblTableName.setPreferredSize(new Dimension(lblWidth, lblHeight));
            // Starts each label with the unselected border.
            foodSelect.basicStyle(lblTableName);
            lblTableName.addMouseListener(foodSelect);

            // Each table label registers all four arrow keys at the window level.
            lblTableName.registerKeyboardAction(keyLeftOperateAction, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0),
                    JComponent.WHEN_IN_FOCUSED_WINDOW);
            lblTableName.registerKeyboardAction(keyUpOperateAction, KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                    JComponent.WHEN_IN_FOCUSED_WINDOW);
            lblTableName.registerKeyboardAction(keyRightOperateAction, KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0),
                    JComponent.WHEN_IN_FOCUSED_WINDOW);
            lblTableName.registerKeyboardAction(keyDownOperateAction, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                    JComponent.WHEN_IN_FOCUSED_WINDOW);

            foodButtonList.add(lblTableName);
        }

        categoryButtonList.clear();
        // The category list comes from the service in the order it returns.
        tableCategoryEntityList = GetSqlite.getTableCategoryService().selectByParams(Utils.EMPTY_MAP);

        for (ShopTableCategoryEntity shopTableCategoryEntity : tableCategoryEntityList) {
            ValueLabel lbl = new ValueLabel();
            lbl.setValueId(shopTableCategoryEntity.getId());
            lbl.setOpaque(true);
            lbl.setText(shopTableCategoryEntity.getTitle());
            lbl.setBackground(Color.WHITE);
            lbl.setHorizontalAlignment(SwingConstants.CENTER);
            lbl.setPreferredSize(new Dimension(lblCategoryWidth, lblCategoryHeight));
            categorySelect.basicStyle(lbl);
            lbl.addMouseListener(categorySelect);

            lbl.registerKeyboardAction(keyLeftOperateAction, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0),
                    JComponent.WHEN_IN_FOCUSED_WINDOW);
            // Category labels bind up and down to the same actions as table labels; in the single
            // column every arrow moves a category by one place.
            lbl.registerKeyboardAction(keyUpOperateAction, KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                    JComponent.WHEN_IN_FOCUSED_WINDOW);
            lbl.registerKeyboardAction(keyRightOperateAction, KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0),
                    JComponent.WHEN_IN_FOCUSED_WINDOW);
            lbl.registerKeyboardAction(keyDownOperateAction, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                    JComponent.WHEN_IN_FOCUSED_WINDOW);

            categoryButtonList.add(lbl);
        }

        // Both panels are filled only after both lists are complete.
        loadFoodButton();
        loadCategoryButton();
    }

    /**
     * 获取默认单例桌台顺序界面
     */
    public static TablePositionPanel instance() {
        // Built lazily on the first call; later calls return the same panel, so its sizes stay
        // those computed at that first construction.
        if (tablePositionPanel == null) {
            tablePositionPanel = new TablePositionPanel();
        }
        return tablePositionPanel;
    }
}
