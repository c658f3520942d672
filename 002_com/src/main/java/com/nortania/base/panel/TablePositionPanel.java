/*
 * Lists every shop table and table category as a selectable label so that their display order can
 * be changed, then stores that order. loadData reads tables (ordered by sortIndex) and categories
 * from SQLite and wraps each in a ValueLabel that carries its id. loadFoodButton and
 * loadCategoryButton then lay the labels out and name each one after its position in its list.
 * Clicks, the four move buttons, arrow keys and drag-and-drop all reorder foodButtonList or
 * categoryButtonList and redraw them. saveOrder turns both lists into SortIndexEntity rows that
 * replace the stored order, and exit uploads the order as last loaded or saved.
 */
package com.nortania.base.panel;

import com.nortania.acumen.changedata.ShopSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.IExit;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.ShopTableCategoryEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.pojo.SortIndexEntity;
import com.nortania.acumen.ui.DesignTokens;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.DragSortSupport;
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
import javax.swing.ScrollPaneConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 桌台排序
 */
public class TablePositionPanel extends JPanel implements IExit{

    private static final Logger logger = LoggerFactory.getLogger(TablePositionPanel.class);

    static final String COMPONENT_NAME = "TablePositionPanel";

    /**
     * These are static, so they are shared by every instance of the class. loadData replaces them
     * with fresh query results, and getContentPanel reads their sizes to size the two scroll
     * areas.
     */
    static List<ShopTableEntity> shopTableEntities = new ArrayList<>();
    static List<ShopTableCategoryEntity> tableCategoryEntityList = new ArrayList<>();
    /**
     * Pixel gap between labels in both flow layouts. It is also part of the per-row step of up and
     * down moves: 160 + 10 = 170 pixels per table.
     */
    private static Integer hgap=10;
    private static Integer vgap=10;
    /**
     * Preferred size of every table label. Together with hgap it fixes how many tables fit in one
     * row.
     */
    private static Integer lblWidth = 160;
    private static Integer lblHeight = 100;

    /**
     * Preferred size of every category label. The height also drives the preferred height of the
     * category column.
     */
    private static Integer lblCategoryWidth = 160;
    private static Integer lblCategoryHeight = 50;


    /**
     * Field initializers such as foodSelect, categorySelect, operateAction and the four key
     * actions run before this body. They therefore already exist when initComponents wires them to
     * buttons and labels.
     */
    public TablePositionPanel() {
        this.setName(COMPONENT_NAME);
        this.setLayout(new BorderLayout());
        this.initComponents();
    }

    private void initComponents() {
        this.add(this.getContentPanel(),BorderLayout.CENTER);
        this.add(BackNavigationBarPanel.load("SettingPanel", "桌台顺序"), BorderLayout.NORTH);
    }

    /**
     * The panels are created before loadData is called, because loadData fills positionPanel and
     * categoryButtonPanel and would fail on null panels if the order were swapped.
     */
    private Component getContentPanel() {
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

        //读取桌台和区域，并创建标签
        this.loadData();

        //==========类别=============
        categoryButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, hgap,vgap));
        // This reads the category count that loadData just filled, so it must follow loadData. One
        // extra row of slack is added. Example: 5 categories give 6 * 60 = 360. The size is set
        // only once here and does not change on later reloads.
        Dimension dimensionCategory = new Dimension(lblCategoryWidth + 30, (tableCategoryEntityList.size()+1) * (lblCategoryHeight + vgap));
        categoryButtonPanel.setPreferredSize(dimensionCategory);
        categoryScrollPanel = new JScrollPane(categoryButtonPanel);
        categoryScrollPanel.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        // 设置滚动条滚动速率/加快滚动速度
        categoryScrollPanel.getVerticalScrollBar().setUnitIncrement(20);
        contentPanel.add(categoryScrollPanel,BorderLayout.LINE_END);
        //==========类别end=============

        //==========操作=============
        btnUp.setText(I18n.t("上移"));
        btnUp.setName("up");
        btnUp.setForeground(Color.WHITE);
        btnUp.addActionListener(operateAction);
        btnUp.setBorder(App.Swing.BUTTON_BORDER);
        btnUp.setBackground(App.Swing.COMMON_GREEN);
        //
        btnDown.setText(I18n.t("下移"));
        btnDown.setName("down");
        btnDown.setForeground(Color.WHITE);
        btnDown.addActionListener(operateAction);
        btnDown.setBorder(App.Swing.BUTTON_BORDER);
        btnDown.setBackground(App.Swing.COMMON_GREEN);
        //
        btnLeft.setText(I18n.t("左移"));
        btnLeft.setName("left");
        btnLeft.setForeground(Color.WHITE);
        btnLeft.addActionListener(operateAction);
        btnLeft.setBorder(App.Swing.BUTTON_BORDER);
        btnLeft.setBackground(App.Swing.COMMON_GREEN);
        //
        btnRight.setText(I18n.t("右移"));
        btnRight.setName("right");
        btnRight.setForeground(Color.WHITE);
        btnRight.addActionListener(operateAction);
        btnRight.setBorder(App.Swing.BUTTON_BORDER);
        btnRight.setBackground(App.Swing.COMMON_GREEN);
        //==========操作end=============

        //==========桌台=============
        positionPanel.setLayout(new FlowLayout(FlowLayout.LEFT, hgap,vgap));
        //FlowLayout中无法用滚动条是因为，没有一个纵轴或者横轴让FlowLayout知道哪里满了
        //所以要给个初始宽度或高度,让纵轴或横轴确定没按钮就有滚动条了。
        Dimension d = MainFrame.instance().getSize();
        // Leaves room for twice the category column width. Example: a frame 1380 wide and a
        // category width of 160 + 30 = 190 give 1380 - 380 = 1000 pixels.
        int panelWidth = d.width - 2 * dimensionCategory.width;
        // The row count is the number of tables divided by labels per row, plus one. With 1000
        // pixels, 1000 / 170 = 5 per row, and 12 tables give 12 / 5 + 1 = 3 rows of 100 + 20, so a
        // height of 360. Like the category size, this is computed only here.
        positionPanel.setPreferredSize(new Dimension(panelWidth, (shopTableEntities.size() / (panelWidth / (lblWidth+hgap)) + 1) * (lblHeight + 2 * vgap)));
        jScrollPane1 = new JScrollPane(positionPanel);
        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        // 设置滚动条滚动速率/加快滚动速度
        jScrollPane1.getVerticalScrollBar().setUnitIncrement(20);
        contentPanel.add(jScrollPane1,BorderLayout.CENTER);
        //==========桌台end=============

        btnCancel.addActionListener(e->{
            this.loadData();
        });

        // Save writes the on-screen order locally, then refreshes TableInfoPanel's tables and
        // categories so that it shows the new order. The cloud upload waits until exit.
        btnConfirm.addActionListener(e->{
            this.saveOrder();
            MessageDialog.show(I18n.t("保存成功!"));
            TableInfoPanel.instance().load();
            TableInfoPanel.instance().reloadTableCategory();
        });

        // The four move buttons sit at the left with fixed 80-pixel widths. The gap before Save
        // starts at 552 pixels and can stretch without limit, which pushes Save and Cancel to the
        // right edge.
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
                                .addGap(30, 30, 30))
        );
        // All six buttons share one row and prefer a height of 40 pixels, with the remaining
        // vertical space placed after them.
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
                                        .addComponent(btnRight, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        categoryButtonPanel.setBorder(App.Swing.LEFT_BORDER);
        contentPanel.add(buttonPanel,BorderLayout.PAGE_END);

        return contentPanel;
    }

    /**
     * 构建当前页面的排序数据
     * 桌台类型为 2
     * 区域类型为 3
     */
    private List<SortIndexEntity> buildOrderList() {
        // Each entry's index is the label's current position in its list, not the stored
        // sortIndex, so moves made since loading are captured. Tables and categories both count
        // from 0 and are told apart only by type. The cast holds because loadData adds only
        // ValueLabel instances to these lists.
        List<SortIndexEntity> sortList = new ArrayList<>();
        for (int i = 0; i < foodButtonList.size(); i++) {
            SortIndexEntity sort = new SortIndexEntity();
            sort.setId(((ValueLabel) foodButtonList.get(i)).getValueId());
            sort.setIndex(i);
            sort.setType(2);
            sortList.add(sort);
        }
        for (int i = 0; i < categoryButtonList.size(); i++) {
            SortIndexEntity sort = new SortIndexEntity();
            sort.setId(((ValueLabel) categoryButtonList.get(i)).getValueId());
            sort.setIndex(i);
            sort.setType(3);
            sortList.add(sort);
        }
        return sortList;
    }

    /**
     * 保存排序到本地数据库
     */
    private void saveOrder() {
        // Updating savedOrderList here is what makes exit upload this order. The stored rows are
        // deleted before the insert, so the local order is replaced as a whole rather than merged.
        savedOrderList = this.buildOrderList();
        GetSqlite.getSortIndexService().deleteTable();
        GetSqlite.getSortIndexService().insertList(savedOrderList, Boolean.FALSE);
    }

    /** The order as last loaded or saved, which exit() uploads. */
    private List<SortIndexEntity> savedOrderList;

    /**
     * 保存排序到Cloud
     */
    private void uploadOrderToCloud() {
        // Any exception is logged and swallowed here. exit therefore still returns true, and a
        // failed upload does not block leaving the panel.
        try {
            ShopSynchronized.uploadSortIndex(savedOrderList);
        } catch (Exception e) {
            logger.error("同步桌台排序到云端失败", e);
        }
    }

    /**
     * 退出页面时，将排序同步到云端
     */
    @Override
    public boolean exit(){
        // The order as last loaded or saved is uploaded, so moves not yet saved stay local.
        this.uploadOrderToCloud();
        // Leaving is allowed whatever the upload result.
        return true;
    };

    //=========================

    /**
     * ValueLabel 桌台和区域按钮
     * 通过 valueId 找到对应的桌台Id或者区域Id
     */
    class ValueLabel extends JLabel{
        //桌台或区域的id
        Integer valueId;

        public Integer getValueId() {
            return valueId;
        }

        public void setValueId(Integer valueId) {
            this.valueId = valueId;
        }
    }


    /**
     * Click selection and drag support both use these colours, so they show the same highlight.
     */
    private static final java.awt.Color SELECTED_BACKGROUND = DesignTokens.ORANGE_100;
    private static final java.awt.Color NORMAL_BACKGROUND = java.awt.Color.WHITE;

    /**
     * 选中样式（拖拽和点击共用）
     */
    private void applySelectedStyle(javax.swing.JLabel lbl) {
        lbl.setBorder(BorderFactory.createLineBorder(App.Swing.COMMON_ORANGE, 2));
        lbl.setBackground(SELECTED_BACKGROUND);
    }

    /**
     * 恢复项样式（按选中态恢复对应样式）
     */
    private void restoreItemStyle(javax.swing.JLabel lbl) {
        // The comparison is by identity, so only the exact label recorded as selected keeps the
        // highlight. The drag support calls this through the callback given in installDragSupport.
        if (foodSelect.hasSelected() && foodSelect.getSelected() == lbl) {
            applySelectedStyle(lbl);
        } else {
            foodSelect.basicStyle(lbl);
        }
    }

    /**
     * 恢复区域项样式
     */
    private void restoreCategoryStyle(javax.swing.JLabel lbl) {
        // Same rule as restoreItemStyle, checked against the category selection.
        if (categorySelect.hasSelected() && categorySelect.getSelected() == lbl) {
            applySelectedStyle(lbl);
        } else {
            categorySelect.basicStyle(lbl);
        }
    }

    /**
     * Each is created once and reused across reloads; install then rebinds it to each new set of
     * labels.
     */
    private DragSortSupport dragSupport;
    private DragSortSupport categoryDragSupport;

    /**
     * 安装桌台和区域的拖拽排序，拖拽完成后保存到本地。
     */
    private void installDragSupport() {
        // When a drag finishes, the callback saves the full order of both lists. It then renumbers
        // the table labels so that their names again match their positions, and refreshes
        // TableInfoPanel. The list passed here is cleared and refilled in place by loadData and is
        // not reassigned anywhere in this class.
        if (dragSupport == null) {
            dragSupport = new DragSortSupport(positionPanel, foodButtonList, this::restoreItemStyle, () -> {
                saveOrder();
                loadFoodButton();
                TableInfoPanel.instance().load();
                TableInfoPanel.instance().reloadTableCategory();
            });
        }
        // 每次 loadData 都会 new 出新标签，重新把监听器绑到新标签上
        dragSupport.install(foodButtonList);

        // Category drags also save both lists, but only the category labels are renumbered and
        // only TableInfoPanel's categories are reloaded.
        if (categoryDragSupport == null) {
            categoryDragSupport = new DragSortSupport(categoryButtonPanel, categoryButtonList,
                this::restoreCategoryStyle, () -> {
                saveOrder();
                loadCategoryButton();
                TableInfoPanel.instance().reloadTableCategory();
            });
        }
        categoryDragSupport.install(categoryButtonList);
    }

    /**
     * 桌台选中监听（公用）
     */
    SelectLabelListener foodSelect = new FoodSelectListener();

    /**
     * 桌台标签选中状态监听
     */
    class FoodSelectListener extends SelectLabelListener {

        /**
         * A single FoodSelectListener is added to every table label. Selecting a label calls
         * clearSelected on the category listener before recording this label in the inherited
         * curSelected field. Every move command calls both moveFoodPosition and
         * categoryMovePosition, so the two selections are kept apart.
         */
        @Override
        public void selectedStyle(JLabel lbl){
            categorySelect.clearSelected();
            TablePositionPanel.this.applySelectedStyle(lbl);
            this.curSelected = lbl;
        }

        /**
         * This is the unselected look. loadData also uses it to style each new label.
         */
        @Override
        public void basicStyle(JLabel lbl){
            lbl.setBorder(App.Swing.BUTTON_BORDER);
            lbl.setBackground(NORMAL_BACKGROUND);
        }
    }

    /**
     * 类别选中状态监听（公用）
     */
    SelectLabelListener categorySelect = new CategorySelectListener();

    /**
     * 类别标签选中状态监听
     */
    class CategorySelectListener extends SelectLabelListener {

        /**
         * Mirrors the table listener: the table selection is cleared before this category label is
         * recorded.
         */
        @Override
        public void selectedStyle(JLabel lbl){
            foodSelect.clearSelected();
            TablePositionPanel.this.applySelectedStyle(lbl);
            this.curSelected = lbl;
        }

        @Override
        public void basicStyle(JLabel lbl){
            lbl.setBorder(App.Swing.BUTTON_BORDER);
            lbl.setBackground(NORMAL_BACKGROUND);
        }
    }

    /**
     * 点击操作按钮（公用）
     */
    ActionListener operateAction = new OperateActionListener();

    /**
     * 点击操作按钮
     */
    class OperateActionListener implements ActionListener{

        /**
         * operateAction is added to all four move buttons, and the names set in getContentPanel
         * tell them apart. Tables lie in a grid, so up and down move a table by one row.
         * Categories lie in a single column, so every direction moves a category by one.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            com.nortania.swing.JButton curBtn = (com.nortania.swing.JButton)e.getSource();
            String name = curBtn.getName();

            // This is the panel's current width, not the preferred width. Example: 1000 / 170 = 5,
            // so up gives -5 and down gives +5. A panel narrower than 170 gives 0, and up or down
            // then leave tables in place.
            int width = positionPanel.getWidth();

            int movePosition = -1;
            int categoryMovePosition = -1;

            if("up".equals(name)){
                int i = width / (lblWidth+hgap);
                movePosition = -i;
                categoryMovePosition = -1;
            }else if("down".equals(name)){
                int i = width / (lblWidth+hgap);
                movePosition = i;
                categoryMovePosition = 1;
            }else if("left".equals(name)){
                movePosition = -1;
                categoryMovePosition = -1;
            }else if("right".equals(name)){
                movePosition = 1;
                categoryMovePosition = 1;
            }
            //重新按照规则排序
            TablePositionPanel.this.moveFoodPosition(movePosition);
            // Both moves are attempted, and each does nothing unless its own list has a selection.
            TablePositionPanel.this.categoryMovePosition(categoryMovePosition);
        }
    };

    /**
     * 键盘上
     */
    ActionListener keyUpOperateAction = new ActionListener() {
        // Works like the up button, but the row size uses the width of the label the key fired on
        // instead of the fixed lblWidth.
        @Override
        public void actionPerformed(ActionEvent e) {

            int width = positionPanel.getWidth();
            JLabel source = (JLabel)e.getSource();
            // Example: a 160-wide label in a 1000-wide panel gives 1000 / 170 = 5 labels per row,
            // so the step is -5.
            int i = width / (source.getWidth() + hgap);
            int movePosition = -i;
            //重新按照规则排序
            TablePositionPanel.this.moveFoodPosition(movePosition);
            TablePositionPanel.this.categoryMovePosition(-1);
        }
    };

    /**
     * 键盘下
     */
    ActionListener keyDownOperateAction = new ActionListener() {
        // Mirror of keyUpOperateAction with a positive step: the selected table moves one row down
        // and a selected category moves one place down.
        @Override
        public void actionPerformed(ActionEvent e) {

            int width = positionPanel.getWidth();
            JLabel source = (JLabel)e.getSource();
            //每行多少个
            int i = width / (source.getWidth() + hgap);

            int movePosition = i;
            //重新按照规则排序
            TablePositionPanel.this.moveFoodPosition(movePosition);
            TablePositionPanel.this.categoryMovePosition(1);
        }
    };

    /**
     * 键盘左
     */
    ActionListener keyLeftOperateAction = new ActionListener() {
        // Moves the selected table or category one place earlier.
        @Override
        public void actionPerformed(ActionEvent e) {
            int movePosition = -1;
            TablePositionPanel.this.moveFoodPosition(movePosition);
            TablePositionPanel.this.categoryMovePosition(movePosition);
        }
    };

    /**
     * 键盘右
     */
    ActionListener keyRightOperateAction = new ActionListener() {
        // Moves the selected table or category one place later.
        @Override
        public void actionPerformed(ActionEvent e) {

            int movePosition = 1;
            //重新按照规则排序
            TablePositionPanel.this.moveFoodPosition(movePosition);
            TablePositionPanel.this.categoryMovePosition(movePosition);
        }
    };

    /**
     * 位置移动
     * @param movePosition 移动位置
     */
    private void moveFoodPosition(Integer movePosition){
        //检查当前是否有中选中的标签
        if(foodSelect.hasSelected()){
            // The label's name is its index, written by loadFoodButton. loadFoodButton must run
            // after every reorder, or this parse reads a stale position.
            int index = Integer.parseInt(foodSelect.getSelected().getName());
            int newIndex = index + movePosition;
            //移除被选中的标签
            JLabel foodLabel = foodButtonList.remove(index);
            //确定新位置(是否越界)
            if(newIndex >= 0 && newIndex <= foodButtonList.size() - 1){
                //重新插入
                foodButtonList.add(newIndex, foodLabel);
            }else{
                // Out-of-range targets are clamped rather than ignored. Example with 5 tables:
                // moving index 4 right gives 5. After the removal the list holds 4, so 5 > 3 and
                // the label goes back to the end. Moving index 0 left gives -1, and the label goes
                // back to the front.
                if(newIndex < 0){
                    //添加到头部
                    foodButtonList.add(0, foodLabel);
                }
                // A target equal to the old last index fails the first check because the list is
                // now one shorter. Appending still puts the label at that same index.
                if(newIndex > foodButtonList.size() - 1){
                    //添加到尾部
                    foodButtonList.add(foodButtonList.size(), foodLabel);
                }
            }
            //刷新
            loadFoodButton();
        }
    }

    /**
     * 类别位置移动
     * @param categoryMovePosition 移动位置
     */
    private void categoryMovePosition(Integer categoryMovePosition){
        //检查当前是否有中选中的标签
        if(categorySelect.hasSelected()) {
            int index = Integer.parseInt(categorySelect.getSelected().getName());
            // Unlike tables, categories are not clamped. The check below runs on the full list
            // before removal and simply drops the move. Example with 4 categories: moving index 3
            // down gives 4 > 3, so nothing changes.
            int newIndex = index + categoryMovePosition;
            //如果越界就返回
            if (newIndex < 0 || newIndex > categoryButtonList.size() - 1) {
                return;
            }
            //移除被选中的标签
            JLabel foodLabel = categoryButtonList.remove(index);
            //重新插入
            categoryButtonList.add(newIndex, foodLabel);
            //刷新
            loadCategoryButton();
        }
    }

    /**
     * Table labels in display order. After loadFoodButton, a label's position here is both its
     * on-screen slot and its name, and buildOrderList and the drag support read this same list.
     */
    List<JLabel> foodButtonList = new ArrayList<>();

    /**
     * Category labels in display order, kept in step with categoryButtonPanel by
     * loadCategoryButton.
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
    /**
     * jScrollPane1 wraps positionPanel, which holds the tables. categoryScrollPanel wraps
     * categoryButtonPanel, which holds the categories.
     */
    private JScrollPane jScrollPane1;
    private JScrollPane categoryScrollPanel;
    private JPanel positionPanel;

    /**
     * 加载桌台按钮
     */
    private void loadFoodButton(){
        //刷新
        positionPanel.removeAll();
        // The panel is rebuilt from scratch instead of moving single components, so its child
        // order always matches foodButtonList.
        for (int i = 0; i < foodButtonList.size(); i++) {
            //设置当前标签排序
            foodButtonList.get(i).setName(String.valueOf(i));
            positionPanel.add(foodButtonList.get(i));
        }
        positionPanel.updateUI();
    }

    /**
     * 加载类别按钮
     */
    private void loadCategoryButton(){
        //刷新
        categoryButtonPanel.removeAll();
        // Same rebuild for categories. categoryMovePosition relies on the names written here.
        for (int i = 0; i < categoryButtonList.size(); i++) {
            //设置当前标签排序
            categoryButtonList.get(i).setName(String.valueOf(i));
            categoryButtonPanel.add(categoryButtonList.get(i));
        }
        categoryButtonPanel.updateUI();
    }


    /**
     * 读取数据并生成按钮
     */
    private void loadData() {
        //桌台按钮
        foodSelect.clearSelected();
        // Both selections are cleared first because the labels they refer to are about to be
        // discarded.
        categorySelect.clearSelected();
        foodButtonList.clear();
        // Tables come back ordered by sortIndex, so the stored order sets the starting layout.
        shopTableEntities = GetSqlite.getShopTableService().selectByParams(Utils.getMap("orderBy", "sortIndex"));
        for (ShopTableEntity shopTableEntity: shopTableEntities){
            ValueLabel lblTableName = new ValueLabel();
            lblTableName.setValueId(shopTableEntity.getId());
            lblTableName.setOpaque(true);
            lblTableName.setHorizontalAlignment(JLabel.CENTER);
            String text = "<html><p style=\"text-align:center;font-size=20px;color:rgb(245, 113, 29);\">"+
                shopTableEntity.getTitle()+"</p>"+
                "<p style=\"text-align:center;font-size=12px;color:rgb(148, 164, 174);\">"+shopTableEntity.getSeatNum()+"人桌</p></html>";
            lblTableName.setText(text);
            lblTableName.setBackground(java.awt.Color.white);
            lblTableName.setFont(FontConfig.baseFont_20);
            // The fixed preferred size keeps every table label at 160 by 100, which the row
            // arithmetic of the move actions assumes.
            lblTableName.setPreferredSize(new Dimension(lblWidth, lblHeight));
            foodSelect.basicStyle(lblTableName);
            lblTableName.addMouseListener(foodSelect);
            // WHEN_IN_FOCUSED_WINDOW lets the arrow keys work while the window has focus, without
            // the label itself holding focus. Each label registers the same four shared actions.
            lblTableName.registerKeyboardAction(keyLeftOperateAction, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
            lblTableName.registerKeyboardAction(keyUpOperateAction, KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
            lblTableName.registerKeyboardAction(keyRightOperateAction, KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
            lblTableName.registerKeyboardAction(keyDownOperateAction, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

            foodButtonList.add(lblTableName);
        }

        //类别按钮
        categoryButtonList.clear();
        // Unlike the table query, no orderBy is passed here.
        tableCategoryEntityList = GetSqlite.getTableCategoryService().selectByParams(Utils.EMPTY_MAP);
        for (ShopTableCategoryEntity shopTableCategoryEntity: tableCategoryEntityList){
            ValueLabel lbl = new ValueLabel();
            lbl.setValueId(shopTableCategoryEntity.getId());
            lbl.setOpaque(true);
            lbl.setText(shopTableCategoryEntity.getTitle());
            lbl.setBackground(java.awt.Color.white);
            lbl.setHorizontalAlignment(JLabel.CENTER);
            lbl.setPreferredSize(new Dimension(lblCategoryWidth, lblCategoryHeight));
            categorySelect.basicStyle(lbl);
            lbl.addMouseListener(categorySelect);
            lbl.registerKeyboardAction(keyLeftOperateAction, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
            // Category labels map Up and Down to the same actions as table labels. In the
            // vertical category column, arrow keys therefore move a selected category by one.
            // These actions move a selected table by one row.
            lbl.registerKeyboardAction(keyUpOperateAction, KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
            lbl.registerKeyboardAction(keyRightOperateAction, KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
            lbl.registerKeyboardAction(keyDownOperateAction, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

            categoryButtonList.add(lbl);
        }

        //加载
        this.loadFoodButton();
        this.loadCategoryButton();
        // The freshly loaded order becomes the one exit uploads, so a cancel also resets what will
        // be sent.
        savedOrderList = this.buildOrderList();

        // 重建桌台/区域按钮后，（重新）装载拖拽排序支持
        this.installDragSupport();
    }


    /**
     * The panel is created on the first call and reused after that. Its data is reread from SQLite
     * only at construction and on cancel, because saves and drags reorder the existing labels.
     */
    static TablePositionPanel tablePositionPanel;
    public static TablePositionPanel instance(){
        if (tablePositionPanel == null) {
            tablePositionPanel = new TablePositionPanel();
        }
        return tablePositionPanel;
    }
}
