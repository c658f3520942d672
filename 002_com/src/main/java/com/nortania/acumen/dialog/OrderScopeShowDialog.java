/*
 * Shows a small dialog with one toggle that decides whether a food category is displayed for
 * ordering. On confirm it saves that choice to the category and can push the same visibility to
 * every food in it. The static loadDialog stores the category in a shared static field and then
 * builds the dialog. The content panel reads that field to set the toggle, and the confirm
 * listener writes back to it, so loadDialog is the entry point.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.i18n.I18n;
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

public class OrderScopeShowDialog extends JBaseDialog2 {

    private JPanel contentPanel;
    /**
     * 大类信息
     */
    private static FoodCategoryEntity foodCategoryEntity;

    /**
     * Assigns the shared field before construction, because contentPanel reads it when it builds
     * the toggle and its listener.
     */
    public static void loadDialog(FoodCategoryEntity foodCategoryEntity) {
        OrderScopeShowDialog.foodCategoryEntity = foodCategoryEntity;
        new OrderScopeShowDialog();
    }

    protected OrderScopeShowDialog() {
        super(I18n.t("大类点餐展示"));
        initComponents();
    }

    @Override
    protected Component contentPanel() {
        contentPanel = new JPanel();

        JLabel showJlb = new JLabel();
        JToggleButton showJcb = new JToggleButton();

        showJlb.setFont(FontConfig.baseFont_24);
        showJlb.setText(I18n.t("大类展示："));
        showJcb.setFont(FontConfig.baseFont_18);
        // The category stores shown as Utils.ZERO and hidden as 1, matching the write in the
        // confirm listener; any other value, including null, starts the toggle off.
        showJcb.setStatus(Utils.ZERO.equals(foodCategoryEntity.getIsShow()));
        btnConfirm.addActionListener(e -> {
            // Set before the food update, so the category is saved with the new flag even when the
            // user declines the food prompt or the cloud update fails.
            foodCategoryEntity.setIsShow(showJcb.isON() ? 0 : 1);
            boolean flag = false;
            // Turning the toggle on asks whether all foods should be shown as well; declining
            // still saves the category but leaves its foods untouched. Turning it off always hides
            // the foods without asking.
            if (showJcb.isON() && ConfirmDialog.show(I18n.t("该大类下菜品是否全部展示？"))) {
                flag = true;
            } else if (showJcb.isOFF()) {
                flag = true;
            }
            if (flag) {
                Integer id = foodCategoryEntity.getId();
                Map<String, Object> categoryMap = Utils.getMap("bigCategory", id);
                // Foods are looked up by the bigCategory key with this category's id; an empty
                // result skips the cloud call entirely.
                List<FoodDto> foodDtos = GetSqlite.getFoodService().selectByParams(categoryMap);
                if (Utils.isNotEmpty(foodDtos)) {
                    Integer[] ids = foodDtos.stream().map(foodDto -> foodDto.getId()).toArray(Integer[]::new);
                    // The cloud is updated first, with 0 for shown and 1 for hidden. Local food
                    // rows change only when the reply's returnMessage equals success, so a failed
                    // call leaves them as they were.
                    JSONObject jsonObject = YunUtils.updateFoodStatus(ids, showJcb.isON() ? 0 : 1);
                    String returnCode = jsonObject.getString("returnMessage");
                    if ("success".equals(returnCode)) {
                        GetSqlite.getFoodService().updateFoodStatusBatch(ids, showJcb.isON() ? 0 : 1);
                    } else {
                        MessageDialog.show(I18n.t("更新菜品失败！"));
                    }
                }

            }
            // Runs on every confirm path, so the category flag is stored whatever happened to the
            // foods; the main food panel is then reloaded later on the event thread.
            GetSqlite.getFoodCategoryService().updateFoodCategory(foodCategoryEntity);
            //刷新主页面
            SwingUtilities.invokeLater(() -> Session.loadSelectFoodsPanel());
            MessageDialog.show(I18n.t("设置成功"));
            dispose();
        });

        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup()
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(showJlb)
                                .addGap(18, 18, 18)
                                .addComponent(showJcb)
                                .addContainerGap(36, Short.MAX_VALUE)
                        )
        );
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup()
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addGap(22, 22, 22)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(showJlb)
                                        .addComponent(showJcb))
                                .addContainerGap(19, Short.MAX_VALUE)
                        )
        );
        return contentPanel;
    }
}
