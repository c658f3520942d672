/*
 * Lets the user switch whether one food category is shown for ordering, and optionally switch
 * every dish in it to match. loadDialog puts the category in a static field before building the
 * dialog, because contentPanel reads it. contentPanel builds a label and toggle and attaches the
 * confirm handler. The handler writes the new flag, may push the dishes' status to the cloud and
 * then the local database, saves the category and reloads the food selection panel.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.pojo.FoodCategoryEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.yun.YunUtils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JToggleButton;

import java.awt.Component;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * 设置大类点餐展示弹窗
 */
public class OrderScopeShowDialog extends JBaseDialog2 {

    private JPanel contentPanel;

    /**
     * Static, so every instance shares it and the latest loadDialog call decides which category is
     * edited; the confirm handler changes this same object.
     */
    private static FoodCategoryEntity foodCategoryEntity;

    /**
     * The assignment must come before the constructor, since building the content reads the
     * category.
     */
    public static void loadDialog(FoodCategoryEntity foodCategoryEntity) {
        OrderScopeShowDialog.foodCategoryEntity = foodCategoryEntity;
        new OrderScopeShowDialog();
    }

    protected OrderScopeShowDialog() {
        super("大类点餐展示");
        initComponents();
    }

    @Override
    protected Component contentPanel() {
        contentPanel = new JPanel();
        JLabel showJlb = new JLabel();
        JToggleButton showJcb = new JToggleButton();
        showJlb.setFont(FontConfig.baseFont_24);
        showJlb.setText("大类展示：");

        showJcb.setFont(FontConfig.baseFont_18);
        // The toggle starts ON when isShow equals Utils.ZERO, which matches the confirm handler
        // writing 0 for ON and 1 for OFF.
        showJcb.setStatus(Utils.ZERO.equals(foodCategoryEntity.getIsShow()));

        btnConfirm.addActionListener(e -> {
            // The category's flag is set before any question, so it is saved even if the dish
            // update below is declined or fails.
            foodCategoryEntity.setIsShow(showJcb.isON()?0:1);
            boolean flag = false;
            // Turning ON asks whether all dishes should be shown too, and declining changes only
            // the category. Turning OFF skips the question, so its dishes are always hidden with
            // it.
            if(showJcb.isON()){
                // 设置当前大类的所有的菜品信息
                flag = ConfirmDialog.show("该大类下菜品是否全部展示？");
            }else if(showJcb.isOFF()) {
                flag = true;
            }
            if(flag) {
                Integer id = foodCategoryEntity.getId();
                Map<String, Object> categoryMap = Utils.getMap("bigCategory", id);
                List<FoodDto> foodDtos = GetSqlite.getFoodService().selectByParams(categoryMap);
                // With no dishes in the category, no remote call is made.
                if (Utils.isNotEmpty(foodDtos)){
                    Integer[] ids = foodDtos.stream().map(foodDto -> foodDto.getId()).toArray(Integer[]::new);
                    // The cloud is updated first, and the local batch runs only when returnMessage
                    // is "success", so local dishes change only after the cloud accepted the
                    // change.
                    JSONObject jsonObject = YunUtils.updateFoodStatus(ids, showJcb.isON()?0:1);
                    String returnCode = jsonObject.getString("returnMessage");
                    if("success".equals(returnCode)){
                        GetSqlite.getFoodService().updateFoodStatusBatch(ids, showJcb.isON()?0:1);
                    }else{
                        MessageDialog.show("更新菜品失败！");
                    }
                }
            }

            // Reached whatever the dish branch did, so the category is saved and "设置成功" is shown
            // even after "更新菜品失败！".
            GetSqlite.getFoodCategoryService().updateFoodCategory(foodCategoryEntity);
            // The panel reload is queued on the event thread and runs after this handler returns.
            SwingUtilities.invokeLater(()->  Session.loadSelectFoodsPanel());
            MessageDialog.show("设置成功");
            dispose();
        });

        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contentPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(showJlb)
                        .addGap(18, 18, 18)
                        .addComponent(showJcb)
                        .addContainerGap(36, Short.MAX_VALUE)));
        contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contentPanelLayout.createSequentialGroup()
                        .addGap(22, 22, 22)
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(showJlb)
                                .addComponent(showJcb))
                        .addContainerGap(19, Short.MAX_VALUE)));
        return contentPanel;
    }
}
