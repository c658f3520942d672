/*
 * Lets the user build a reservation's dish list: a food picker on the right feeds items into a
 * list on the left, where rows can be selected, deleted, cleared or given tastes. The static load
 * methods reset the shared selectItem, construct the dialog and return the list that selectItem
 * refers to afterwards, while the confirm button points selectItem at the working orderItems list.
 * Clicking a food goes through FoodMouseListener to addOrderItem, which may open a set-meal or
 * size/taste dialog before appending the item. Each add, delete, clear or taste change to
 * orderItems is followed by CustomTable.refresh, which rebuilds every row and moves the selection
 * to the last one.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.dto.ReservationItemDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodCategoryEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.TasteEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.SelectFastFoodsPanel;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JButton;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JFoodButton;
import com.nortania.swing.event.PressedMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;

/**
 * 预定点菜
 */
public class ReservationOrderDialog extends JBaseDialog2 {

    /**
     * Preferred width for the item table and the Clear/Delete buttons, and the maximum width of
     * each item row.
     */
    protected static Integer foodDetailsPanelWidth = 350;
    /**
     * Static result slot shared by all instances: load sets it to a fresh list, the constructor
     * replaces it with a non-empty input list, and the confirm button replaces it with orderItems.
     */
    private static List<ReservationItemDto> selectItem;

    /**
     * Working list that the table renders; addOrderItem, the Clear and Delete buttons and
     * FlavorActionListener all change this list directly.
     */
    protected List<ReservationItemDto> orderItems;

    /**
     * Returns the new empty list unless confirm replaced selectItem with the dialog's list before
     * the constructor returned.
     */
    public static List<ReservationItemDto> load() {
        selectItem = new ArrayList<>();
        new ReservationOrderDialog(null);
        return selectItem;
    }

    /**
     * With a non-empty input the returned object is that same input list, because the constructor
     * stores it in selectItem.
     */
    public static List<ReservationItemDto> load(List<ReservationItemDto> orderItems) {
        selectItem = new ArrayList<>();
        new ReservationOrderDialog(orderItems);
        return selectItem;
    }

    /**
     * 口味动作监听
     */
    protected ActionListener flavorAction = new FlavorActionListener();

    /**
     * Creates new form ReservationOrderDialog
     */
    protected ReservationOrderDialog(List<ReservationItemDto> orderItems) {
        super(I18n.t("预定点菜"));

        // A non-empty list is used in place and also becomes selectItem, so added, removed or
        // re-flavored rows change the caller's list; otherwise a new list is used and selectItem
        // keeps what load gave it until confirm.
        if (Utils.isNotEmpty(orderItems)) {
            this.orderItems = orderItems;
            selectItem = orderItems;
        } else {
            this.orderItems = new ArrayList<>();
        }
        initComponents();
    }

    /**
     * 点菜 食品事件回调
     */
    FoodMouseListener foodCallback = new FoodMouseListener();

    /**
     * Attached to each clickable food button in contentPanel; the chosen FoodDto goes straight to
     * addOrderItem.
     */
    class FoodMouseListener implements ICallback<FoodDto> {
        @Override
        public void confirm(FoodDto foodDto) {
            addOrderItem(foodDto);
        }
    }

    /**
     * Starts from the food's defaults: price and original price are the retail price, qty 1, unit
     * from the title, type 0, zero added cost and number1 from forbiddiscount. Set meals and foods
     * with sizes, tastes or weighing then go through a sub-dialog that can overwrite these.
     */
    private void addOrderItem(FoodDto foodDto) {
        ReservationItemDto itemDto = new ReservationItemDto();
        itemDto.setFoodId(foodDto.getId());
        itemDto.setFoodName(foodDto.getName());
        itemDto.setPrice(foodDto.getRetailPrice());
        itemDto.setOriginalPrice(foodDto.getRetailPrice());
        itemDto.setQty(BigDecimal.ONE);
        itemDto.setUnit(foodDto.getTitle());
        itemDto.setItemType(0);
        itemDto.setAddCost(BigDecimal.ZERO);
        itemDto.setNumber1(foodDto.getForbiddiscount());
        // One-element array so the dialog callbacks can change it from inside a lambda; it starts
        // true because a plain food opens no dialog and is added at once.
        boolean[] confirmed = {true};
        // 套餐
        if (Utils.ONE.equals(foodDto.getIsgroup())) {
            confirmed[0] = false;
            SetMealDialog.loadDialog(foodDto.getId(),
                    setMealItems -> {
                        confirmed[0] = true;
                        // Created once so every child of the same set meal gets an identical
                        // create time.
                        Date nowDate = new Date();
                        List<OrderItemEntity> groupItems = setMealItems.stream().map(s -> {
                            OrderItemEntity groupItem = new OrderItemEntity();
                            groupItem.setFoodId(s.getFoodId());
                            groupItem.setFoodName(s.getFoodName());
                            groupItem.setOriginalPrice(s.getDefaultItemPrice());
                            groupItem.setPrice(groupItem.getOriginalPrice());
                            groupItem.setAddCost(s.getIncreasePrice());
                            groupItem.setQty(s.getFoodQty());
                            // Children carry zero amount; the set's value is the parent's amount
                            // computed below from its own qty and price.
                            groupItem.setAmount(BigDecimal.ZERO);
                            groupItem.setUnit(s.getUnit());
                            groupItem.setCreateTime(nowDate);
                            // 套餐子品都为固定
                            groupItem.setItemType(5);
                            return groupItem;
                        }).collect(Collectors.toList());
                        itemDto.setItemType(4);
                        itemDto.setFoodName(foodDto.getName().concat("(套)"));
                        itemDto.setGroupItems(groupItems);
                    });
        } else {
            // Foods with sizes, tastes or weighing go through FoodUnitTasteChooseDialog, which
            // supplies the final quantity, price, unit and taste cost.
            if (Utils.greaterZero(foodDto.getFoodSizeCount())
                    || foodDto.getFoodTasteCount() > 0
                    || Utils.ONE.equals(foodDto.getIsweigh())) {

                // The name is built in two stages: the flag suffix is appended now, and the flavor
                // text and food name are inserted in front inside the callback.
                StringBuilder nameConcat = new StringBuilder();
                List<String> otherText = new ArrayList<>();

                // Flag encoding: current price gives 1, weighing adds 2, so a weighed
                // current-price food gets 3 and a weighed-only food gets 2.
                Integer itemType = 0;

                // 是否为时价
                if (Utils.ONE.equals(foodDto.getIscurrentPrices())) {
                    otherText.add("时");
                    itemType = 1;
                }
                //是否称重
                if (Utils.ONE.equals(foodDto.getIsweigh())) {
                    otherText.add("称");
                    itemType += 2;
                }

                // The type is changed only when a flag applied; otherwise it stays 0 from the
                // defaults.
                if (Utils.isNotEmpty(otherText)) {
                    nameConcat.append("(" + String.join(",", otherText) + ")");
                    itemDto.setItemType(itemType);
                }

                confirmed[0] = false;
                // Receives the current qty of 1 as its starting quantity; the callback overwrites
                // qty, both prices, added cost, unit, size id and remark.
                FoodUnitTasteChooseDialog.loadDialog(foodDto, itemDto.getQty(),
                        (num, price, totalAmount, flavorCost, flavorInfo, unit, foodSizeId, remark) -> {
                            confirmed[0] = true;
                            itemDto.setQty(num);
                            itemDto.setPrice(price);
                            itemDto.setOriginalPrice(price);
                            itemDto.setAddCost(flavorCost);
                            itemDto.setUnit(unit);
                            itemDto.setFoodSizeId(foodSizeId);
                            itemDto.setRemark(remark);

                            // Both inserts go to position 0, so the flavor is placed first and the
                            // name ends up in front of it: a weighed food "Fish" with flavor
                            // "Spicy" becomes "Fish[Spicy](称)".
                            if (Utils.isNotEmpty(flavorInfo)) {
                                nameConcat.insert(0, "[" + flavorInfo + "]");
                            }
                            nameConcat.insert(0, foodDto.getName());
                            itemDto.setFoodName(nameConcat.toString());
                        });
            } else {
                // 是否时价
                boolean lastIsCurrentPrice = Utils.ONE.equals(foodDto.getIscurrentPrices());
                if (lastIsCurrentPrice) {
                    itemDto.setItemType(1);
                    itemDto.setFoodName(foodDto.getName().concat("(时)"));
                }
            }
        }
        // Amount is qty × price as they stand at this point, for example 2 × 12.50 = 25.00.
        // addCost is not included. The item is not added if an opened dialog was not confirmed.
        if (!confirmed[0]) {
            return;
        }
        itemDto.setAmount(itemDto.getQty().multiply(itemDto.getPrice()));
        orderItems.add(itemDto);
        // The refresh also selects the last row, which is the item just added.
        dateTable.refresh();
    }

    /**
     * Left side holds the item table with Clear and Delete beneath it; right side holds the food
     * picker. The defaultParams map is captured by the picker's overrides and reused for every
     * food query.
     */
    @Override
    protected Component contentPanel() {

        JPanel contentPanel = new JPanel();

        // status 0 and ordering by sortIndex stay fixed; isHot, bigCategory and category are
        // rewritten by setParams before each query.
        Map<String, Object> defaultParams = Utils.getMap("status", 0);
        defaultParams.put("orderBy", "sortIndex");

        //所有按钮大小统一,没有必要创建单个
        Dimension dimension = new Dimension(Integer.valueOf(0), Integer.valueOf(0));

        selectPanel = new SelectFastFoodsPanel(Utils.ONE) {
            @Override
            public List<FoodDto> getPageData() {
                // Maps the category selection to filters: big category -1 means recommended (isHot
                // only), positive big and small ids filter by both, a positive big id alone
                // filters by big category, and anything else clears all three.
                if (bigCategoryAction != null) {
                    //推荐
                    if (bigCategoryAction.getSelectButtonValueId() == -1) {
                        setParams(null, null, Utils.ONE);
                    } else if (Utils.greaterZero(bigCategoryAction.getSelectButtonValueId()) && Utils.greaterZero(smallCategoryAction.getSelectButtonValueId())) {
                        setParams(bigCategoryAction.getSelectButtonValueId(), smallCategoryAction.getSelectButtonValueId(), null);
                    } else if (Utils.greaterZero(bigCategoryAction.getSelectButtonValueId()) && !Utils.greaterZero(smallCategoryAction.getSelectButtonValueId())) {
                        setParams(bigCategoryAction.getSelectButtonValueId(), null, null);
                    } else {
                        setParams(null, null, null);
                    }
                } else {
                    setParams(null, null, null);
                }

                return GetSqlite
                        .getFoodService()
                        .selectByParams(defaultParams);
            }

            // Writes all three keys every time, nulls included, so filters from a previous
            // selection do not carry over into the next query.
            private void setParams(Integer bigCategory, Integer subCategory, Integer isHot) {
                defaultParams.put("isHot", isHot);
                defaultParams.put("bigCategory", bigCategory);
                defaultParams.put("category", subCategory);
            }

            @Override
            protected int[] getDistance() {
                // Zero spacing, also passed to every JFoodButton created below.
                return new int[]{0, 0, 0, 0};
            }

            @Override
            protected void doCheckout() {
            }

            @Override
            protected Dimension getBtnSize() {
                // The same zero-sized Dimension object is returned for every button.
                return dimension;
            }

            @Override
            public JComponent getButton(FoodDto entity) {
                JFoodButton<FoodDto> btn = new JFoodButton<>(entity, getDistance());
                // 绑定事件
                if (!Utils.ZERO.equals(entity.getSurplus())) {
                    btn.addClickListener(foodCallback);
                }
                return btn;
            }

            @Override
            public List<FoodCategoryEntity> getBinCategoryData() {
                return filter(super.getBinCategoryData());
            }

            @Override
            public List<FoodCategoryEntity> getCategoryDataByParentId(Integer bigCategoryId) {
                return filter(super.getCategoryDataByParentId(bigCategoryId));
            }

            // Runs only when defaultParams has an applyRange key. Both sides are wrapped in commas
            // so only a whole list element matches: applyRange 2 matches "1,2,3" because ",1,2,3,"
            // contains ",2,", but does not match "12".
            private List<FoodCategoryEntity> filter(List<FoodCategoryEntity> categoryData) {
                if (defaultParams.containsKey("applyRange") && Utils.isNotEmpty(categoryData)) {

                    String applyRange = String.format(",%s,", defaultParams.get("applyRange").toString());

                    return categoryData
                            .stream()
                            .filter(s -> String.format(",%s,", s.getApplyRange()).contains(applyRange))
                            .collect(Collectors.toList());
                }
                return categoryData;
            }
        };

        selectPanel.setBackground(App.Swing.COMMON_DEE9FF);
        // Taste buttons in the picker toggle tastes on the selected row through
        // FlavorActionListener.
        selectPanel.setFlavorAction(flavorAction);
        // Deferred to the event queue so resizing and focusing run after the dialog's components
        // are built.
        SwingUtilities.invokeLater(() -> {
            selectPanel.resize();
            selectPanel.keyboardFieldRequestFocusInWindow();
        });

        btnClear = new JButton();
        btnDel = new JButton();

        btnClear.setText(I18n.t("清除"));
        btnClear.setForeground(Color.WHITE);
        btnClear.setBackground(App.Swing.COMMON_ORANGE);
        btnClear.setFont(FontConfig.baseBoldFont_18);

        btnDel.setText(I18n.t("删除"));
        btnDel.setForeground(Color.WHITE);
        btnDel.setBackground(App.Swing.COMMON_ORANGE);
        btnDel.setFont(FontConfig.baseBoldFont_18);
        // Created before the layout below refers to it, and before any callback can call refresh.
        dateTable = new CustomTable();

        JPanel foodDetailsPanel = new JPanel();

        foodDetailsPanel.setBackground(Color.WHITE);

        GroupLayout foodDetailsPanelLayout = new GroupLayout(foodDetailsPanel);
        foodDetailsPanel.setBorder(BorderFactory
                .createMatteBorder(1, 1, 1, 1, App.Swing.BORDER_COLOR));
        foodDetailsPanel.setLayout(foodDetailsPanelLayout);
        // The table spans the panel width; Clear and Delete sit side by side with a 2-pixel gap,
        // each preferring foodDetailsPanelWidth.
        foodDetailsPanelLayout.setHorizontalGroup(
                foodDetailsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(dateTable, GroupLayout.Alignment.TRAILING,
                                GroupLayout.DEFAULT_SIZE,
                                foodDetailsPanelWidth, Short.MAX_VALUE)
                        .addGroup(foodDetailsPanelLayout
                                .createSequentialGroup()
                                .addComponent(btnClear,
                                        GroupLayout.DEFAULT_SIZE,
                                        foodDetailsPanelWidth,
                                        Short.MAX_VALUE)
                                .addGap(2)
                                .addComponent(btnDel,
                                        GroupLayout.DEFAULT_SIZE,
                                        foodDetailsPanelWidth,
                                        Short.MAX_VALUE)));

        // The table has a fixed height of 635 pixels, with the two 35-pixel buttons below it.
        foodDetailsPanelLayout.setVerticalGroup(
                foodDetailsPanelLayout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(
                                foodDetailsPanelLayout
                                        .createSequentialGroup()
                                        .addComponent(dateTable, GroupLayout.PREFERRED_SIZE, 635,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(foodDetailsPanelLayout
                                                .createParallelGroup(
                                                        GroupLayout.Alignment.LEADING)
                                                .addComponent(btnClear,
                                                        GroupLayout.PREFERRED_SIZE, 35,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addComponent(btnDel,
                                                        GroupLayout.PREFERRED_SIZE, 35,
                                                        GroupLayout.PREFERRED_SIZE))));

        // The component placed on the right of the layout is the one getExample returns, not
        // selectPanel itself.
        selectPanelExamplePanel = selectPanel.getExample();

        // Empties the whole list, but only when the table reports a selected row.
        btnClear.addActionListener(e -> {
            if (dateTable.hasSelectedRow()) {
                orderItems.clear();
                dateTable.refresh();
            }
        });
        btnDel.addActionListener(e -> {
            // Removes the selected item with List.remove(Object); the refresh then moves the
            // selection to the new last row.
            if (dateTable.hasSelectedRow() && orderItems.size() > 0) {
                ReservationItemDto selectedEntity = dateTable.getSelectedEntity();
                orderItems.remove(selectedEntity);
                dateTable.refresh();
            }
        });
        // btnConfirm comes from the base dialog; only this path publishes orderItems through
        // selectItem before closing.
        btnConfirm.addActionListener(e -> {
            selectItem = orderItems;
            dispose();
        });

        // Left panel prefers 300 pixels wide and the picker 690, with a 6-pixel left margin and no
        // gap between them.
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout
                .setHorizontalGroup(contentPanelLayout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(
                                GroupLayout.Alignment.TRAILING,
                                contentPanelLayout.createSequentialGroup()
                                        .addGap(6, 6, 6)
                                        .addGroup(contentPanelLayout
                                                .createParallelGroup(
                                                        GroupLayout.Alignment.LEADING, false)
                                                .addComponent(foodDetailsPanel,
                                                        GroupLayout.DEFAULT_SIZE, 300,
                                                        Short.MAX_VALUE))
                                        .addPreferredGap(
                                                LayoutStyle.ComponentPlacement.RELATED)
                                        .addGap(0, 0, 0)
                                        .addGroup(contentPanelLayout
                                                .createParallelGroup(
                                                        GroupLayout.Alignment.LEADING, true)
                                                .addComponent(selectPanelExamplePanel, GroupLayout.DEFAULT_SIZE, 690,
                                                        Short.MAX_VALUE))));
        contentPanelLayout
                .setVerticalGroup(contentPanelLayout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(
                                contentPanelLayout.createSequentialGroup()
                                        .addComponent(foodDetailsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                                Short.MAX_VALUE)
                                        .addContainerGap())
                        .addGroup(
                                contentPanelLayout.createSequentialGroup()
                                        .addComponent(selectPanelExamplePanel,
                                                GroupLayout.DEFAULT_SIZE, 675,
                                                Short.MAX_VALUE)
                                        .addContainerGap()));
        // Renders any items passed to the constructor before the dialog is shown.
        dateTable.refresh();
        return contentPanel;
    }

    /**
     * Item list panel: a fixed HTML header over a scroll pane whose rows are one JLabel per item.
     * selectedIndex tracks the highlighted row and each row's name holds its index.
     */
    class CustomTable extends JPanel {
        /**
         * A value above -1 means a row is selected; Clear, Delete and FlavorActionListener act
         * only then.
         */
        private int selectedIndex;

        public CustomTable() {
            setLayout(new BorderLayout());
            initComponents();
        }

        private void initComponents() {
            lblThead = new JLabel();
            scrollPane = new JScrollPane();
            rowPanel = new JPanel();

            lblThead.setBackground(new Color(249, 249, 249));
            lblThead.setFont(FontConfig.baseFont_14);
            lblThead.setForeground(new Color(128, 128, 128));
            // Header column widths are 200, 70 and 60 pixels, while createRow uses 150, 90 and
            // 100.
            lblThead.setText(I18n.t("<html><table><tr><td style=\"width:200px;padding-left:5px\">名称</td><td style=\"width:70px\">数量</td><td style=\"width:60px\">金额</td></tr></table></html>"));
            lblThead.setOpaque(true);
            lblThead.setPreferredSize(new Dimension(42, 35));
            add(lblThead, BorderLayout.PAGE_START);

            rowPanel.setBackground(Color.WHITE);

            scrollPane.setViewportView(rowPanel);
            scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

            add(scrollPane, BorderLayout.CENTER);
        }

        /**
         * Shows name, quantity with "/unit" when a unit exists, and amount; e.g. qty 2.000 and
         * unit "bowl" show "2.000/bowl". Any taste keys in the remark follow as a small gray line.
         */
        private JComponent createRow(ReservationItemDto i) {
            StringBuffer foodText = new StringBuffer();
            foodText.append("<html><table><tr><td style=\"width:150px\"><strong style=\"font-size:13px\">");
            foodText.append(i.getFoodName())
                    .append("</strong></td><td style=\"width:90px;\">")
                    .append(i.getQty());

            if (Utils.isNotEmpty(i.getUnit())) {
                foodText.append("/")
                        .append(i.getUnit());
            }

            foodText.append("</td><td style=\"width:100px;\">")
                    .append(i.getAmount())
                    .append("</td></tr></table>");

            // The remark is parsed as a JSON object, the format FlavorActionListener writes, and
            // only its keys, the taste titles, are shown; a remark with keys Spicy and Less salt
            // shows both joined by a comma.
            boolean isExistsFlavor = Utils.isNotEmpty(i.getRemark());
            if (isExistsFlavor) {
                String remark = i.getRemark();
                JSONObject remarkJson = JSON.parseObject(remark);
                Set<String> keySet = remarkJson.keySet();
                if (Utils.isNotEmpty(keySet)) {
                    String join = StringUtils.join(keySet, ",");
                    foodText.append("<p style=\"color:gray;font-size:10px;padding:0 0 5px 5px;\">")
                            .append(join).append("</p>");
                }
            }

            foodText.append("</html>");

            JLabel lblRow = new JLabel(foodText.toString());
            lblRow.setFont(App.Swing.COMMON_FONT.deriveFont(14f));
            lblRow.setVerticalAlignment(SwingConstants.TOP);
            lblRow.setBorder(App.Swing.BOMMON_BORDER);
            lblRow.setOpaque(true);
            // Matches rowPanel's white so unselected rows blend in; refresh and the mouse listener
            // change this color for the selected row.
            lblRow.setBackground(rowPanel.getBackground());
            return lblRow;
        }

        /**
         * Rebuilds every row from orderItems under a new GroupLayout, stacking rows at their
         * preferred heights and capping their width at foodDetailsPanelWidth. The selection is
         * reset to the last item on each call, so a taste change also moves the selection to the
         * last row.
         */
        private void refresh() {
            rowPanel.removeAll();

            GroupLayout rowPanelLayout = new GroupLayout(rowPanel);

            rowPanel.setLayout(rowPanelLayout);

            GroupLayout.ParallelGroup horizontalGroup = rowPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING);

            GroupLayout.SequentialGroup verticalGroup = rowPanelLayout.createSequentialGroup();

            int itemSize = orderItems.size();

            // 默认选中最后一个
            selectedIndex = itemSize - 1;

            // 设置选中
            setSelectedIndex(selectedIndex);

            for (int i = 0; i < itemSize; i++) {
                ReservationItemDto orderItemEntity = orderItems.get(i);
                // Quantity is truncated to 3 decimals and written back into the item, e.g. 1.23456
                // becomes 1.234; the amount is not recomputed here.
                orderItemEntity.setQty(orderItemEntity.getQty().setScale(3, RoundingMode.DOWN));
                ReservationItemDto itemEntity = orderItemEntity;
                JComponent row = createRow(itemEntity);
                // The index stored as the row's name is how RowMouseListener learns which item was
                // clicked.
                row.setName(Integer.toString(i));
                row.addMouseListener(rowMouse);
                if (i == selectedIndex) {
                    row.setBackground(JDataTable.ROW_SELECTED_BACKGROUND);
                }
                horizontalGroup.addComponent(row, GroupLayout.DEFAULT_SIZE, foodDetailsPanelWidth, foodDetailsPanelWidth);
                verticalGroup.addComponent(row, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
            }
            rowPanelLayout.setHorizontalGroup(horizontalGroup);
            rowPanelLayout.setVerticalGroup(rowPanelLayout
                    .createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(verticalGroup)
            );

            // 只有在选中的索引为最后一项才会自动把竖向滚动条滚动到底部
            // 这样不影响获取已选择的食品
            if (selectedIndex == orderItems.size() - 1 && scrollPane.getVerticalScrollBar() != null) {
                // Scrolling runs later on the event queue so it happens after the new rows are
                // laid out; the large value brings the bottom row into view.
                SwingUtilities.invokeLater(() -> scrollPane.getVerticalScrollBar().setValue(9999));
            }
        }

        MouseListener rowMouse = new RowMouseListener();

        /**
         * Un-highlights the previous row by using selectedIndex as a component index, which works
         * because rowPanel holds only the rows, added in list order.
         */
        class RowMouseListener extends PressedMouseListener {
            @Override
            public void mousePressed(MouseEvent e) {
                if (hasSelectedRow()) {
                    JLabel beforeSelectedRow = (JLabel) rowPanel.getComponent(selectedIndex);
                    beforeSelectedRow.setBackground(Color.WHITE);
                }

                JLabel curSelectedRow = (JLabel) e.getComponent();

                curSelectedRow.setBackground(JDataTable.ROW_SELECTED_BACKGROUND);

                // The clicked row's name is parsed back to the index that refresh assigned.
                setSelectedIndex(Integer.parseInt(curSelectedRow.getName()));
            }
        }

        private boolean hasSelectedRow() {
            return selectedIndex > -1;
        }

        public int getSelectedRow() {
            return this.selectedIndex;
        }

        public JScrollPane getScrollPane() {
            return this.scrollPane;
        }

        /**
         * Callers check hasSelectedRow first, since the index is used directly on orderItems.
         */
        public ReservationItemDto getSelectedEntity() {
            return orderItems.get(selectedIndex);
        }

        /**
         * Bounds the index with Utils.rangeVal between 0 and the last index of orderItems.
         */
        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = Utils.rangeVal(selectedIndex, 0, orderItems.size() - 1);
        }

        private JScrollPane scrollPane;
        private JLabel lblThead;
        private JPanel rowPanel;
    }

    /**
     * Toggles a taste on the selected item: the button's name is the taste's primary key, and the
     * remark JSON maps taste titles to the cost fee applied. With added cost 0 and a fee of 2, the
     * first click gives cost 2 with the Spicy key present, and a second click removes the key and
     * returns the cost to 0.
     */
    protected class FlavorActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            javax.swing.JButton curBtn = (javax.swing.JButton) e.getSource();
            TasteEntity tasteEntity = GetSqlite.getTasteService().selectByPrimaryKey(Utils.parseInteger(curBtn.getName()));

            // A taste with no cost fee counts as zero, so the toggle changes only the remark.
            BigDecimal costFee = tasteEntity.getCostFee() == null ? BigDecimal.ZERO : tasteEntity.getCostFee();

            int selectedRow = dateTable.getSelectedRow();

            // Does nothing when the list is empty or no row is selected.
            if (Utils.isNotEmpty(orderItems) && selectedRow > -1) {

                ReservationItemDto itemEntity = orderItems
                        .get(selectedRow);

                JSONObject remarkJson = new JSONObject();
                // A remark that Utils.isJSONObject rejects is dropped, and the toggle starts from
                // an empty object.
                if (Utils.isJSONObject(itemEntity.getRemark())) {
                    remarkJson = JSON.parseObject(itemEntity.getRemark());
                }

                if (remarkJson.containsKey(tasteEntity.getTitle())) {
                    remarkJson.remove(tasteEntity.getTitle());
                    itemEntity.setAddCost(itemEntity.getAddCost().subtract(costFee));
                } else {
                    remarkJson.put(tasteEntity.getTitle(), costFee);
                    itemEntity.setAddCost(itemEntity.getAddCost().add(costFee));
                }

                // Written back as JSON text, which createRow parses to show the taste titles.
                itemEntity.setRemark(remarkJson.toJSONString());

                dateTable.refresh();
            }
        }
    }

    /**
     * These components are created in contentPanel; dateTable must exist before addOrderItem, the
     * buttons or FlavorActionListener run.
     */
    private SelectFastFoodsPanel selectPanel;
    private JPanel selectPanelExamplePanel;
    private CustomTable dateTable;
    private JButton btnClear;
    private JButton btnDel;
}
