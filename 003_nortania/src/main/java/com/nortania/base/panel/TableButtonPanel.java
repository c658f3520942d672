/*
 * Holds a left-aligned, transparent FlowLayout panel (20 px horizontal and 10 px vertical gaps) as
 * one lazily created shared instance. Its static helpers read the current table and open the order
 * view through that instance. Choosing foods switches the main panel to the card named
 * OrderTablePanel.
 */
package com.nortania.base.panel;

import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.ShopTableEntity;

import java.awt.FlowLayout;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JPanel;

/**
 * 桌台按钮
 */
public class TableButtonPanel extends JPanel {

    /**
     * Shared instance used by the static helpers, which rely on instance() having run first.
     */
    private static TableButtonPanel tableButton;
    private static final long serialVersionUID = 1L;

    private ShopTableEntity curSelBtn;

    private int i = 99;

    public static List<Integer> bingButtonIds;
    public static List<Integer> caiButtonIds;

    public TableButtonPanel() {
        this.setLayout(new FlowLayout(FlowLayout.LEFT, 20, 10));
        this.setOpaque(false);
    }

    public void changeTableButton(List<ShopTableEntity> table, int i) {
    }

    public int geti(){
        return this.i;
    }

    public static TableButtonPanel instance() {
        if (tableButton == null) {
            tableButton = new TableButtonPanel();
        }
        return tableButton;
    }

    public void showChooseFoods(ShopTableEntity shopTableEntity) {
        List<OrderItemEntity> orderItemEntityList = getOrderItemByTableId(shopTableEntity.getId());
        String title = shopTableEntity.getTitle() + " ---- " + shopTableEntity.getSeatNum();
        MainPanel.changePanel("OrderTablePanel");
    }
    
    private List<OrderItemEntity> getOrderItemByTableId(Integer shopTableId){
    	return null;
    }

    /**
     * Forwards to the shared instance, so instance() must have been called before this.
     */
    public static void showChooseFoods(ShopTableEntity shopTableEntity,String phone) {
        tableButton.showChooseFoods(shopTableEntity);
    }

    public static ShopTableEntity getCurShopTableEntity() {
        return tableButton.curSelBtn;
    }

    private String setButtonStyle(ShopTableEntity button) {
        return null;
    }


    /**
     * Rebuilds both lists on every call: operate status 1 feeds bingButtonIds and status 2 feeds
     * caiButtonIds, each keeping only distinct join-table ids. Integer.valueOf(n).equals skips
     * tables with a null status. For example, statuses 1, 1 and 2 with join ids 5, 5 and 7 give
     * [5] and [7].
     */
    private void recordButtonStatus(List<ShopTableEntity> buttons) {
        bingButtonIds = buttons.stream().filter(b -> Integer.valueOf(1).equals(b.getOperateStatus())).map(ShopTableEntity::getJoinTableId).distinct().collect(Collectors.toList());
        caiButtonIds = buttons.stream().filter(b -> Integer.valueOf(2).equals(b.getOperateStatus())).map(ShopTableEntity::getJoinTableId).distinct().collect(Collectors.toList());
    }

}
