/*
 * A dialog for choosing which of four codes (TS, KC, WM, WX) a food category's apply range covers,
 * shown as labelled checkboxes that start ticked from the category's current range string.
 * loadDialog stores the category in a static field before building the dialog, and contentPanel
 * reads that field, so it must be set first. On confirm, the ticks go to
 * MerchantFoodSynchronized.setFoodCategoryRange as a JSON object. If the reply's returnCode is
 * "ok", the new comma-joined range is written to the category in the local SQLite store, and for
 * ids below 1000 also to the categories found by that id. Food data and panels are then refreshed
 * on a pool thread.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MerchantFoodSynchronized;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodCategoryEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.MerchantFoodInfoPanel;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JCheckBox;

import java.awt.Component;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import main.ThreadPool;

public class CategoryRangeDialog extends JBaseDialog2 {


    private JPanel jpnContent;

    /**
     * Shared between loadDialog and the instance's contentPanel; only one category is held at a
     * time, so loading a second dialog replaces the one the first dialog will save.
     */
    private static FoodCategoryEntity foodCategoryEntity;

    /**
     * The constructed dialog is not kept here, so the static field is the only link between the
     * caller's entity and the confirm handler.
     */
    public static void loadDialog(FoodCategoryEntity foodCategoryEntity1) {

        foodCategoryEntity = foodCategoryEntity1;

        new CategoryRangeDialog();
    }

    protected CategoryRangeDialog() {
        super(I18n.t("分类范围"));
        initComponents();
    }


    @Override
    protected Component contentPanel() {
        jpnContent = new JPanel();
        JLabel jlbTS = new JLabel();
        JLabel jlbKC = new JLabel();
        JLabel jlbWM = new JLabel();
        JLabel jlbWX = new JLabel();
        JCheckBox jcbTS = new JCheckBox();
        JCheckBox jcbKC = new JCheckBox();
        JCheckBox jcbWM = new JCheckBox();
        JCheckBox jcbWX = new JCheckBox();

        jlbTS.setFont(FontConfig.baseFont_18);
        jlbTS.setText(I18n.t("堂食"));

        jlbKC.setFont(FontConfig.baseFont_18);
        jlbKC.setText(I18n.t("快餐"));

        jlbWM.setFont(FontConfig.baseFont_18);
        jlbWM.setText(I18n.t("外卖"));

        jlbWX.setFont(FontConfig.baseFont_18);
        jlbWX.setText(I18n.t("手机点餐"));

        jcbTS.setFont(FontConfig.baseFont_18);
        jcbKC.setFont(FontConfig.baseFont_18);
        jcbWM.setFont(FontConfig.baseFont_18);
        jcbWX.setFont(FontConfig.baseFont_18);

        // Each box is ticked when its code appears anywhere in the string, so a range of "TS,WM"
        // ticks only the TS and WM boxes.
        String applyRange = foodCategoryEntity.getApplyRange();
        if (applyRange.contains("TS")) {
            jcbTS.setSelected(true);
        } else {
            jcbTS.setSelected(false);
        }
        if (applyRange.contains("KC")) {
            jcbKC.setSelected(true);
        } else {
            jcbKC.setSelected(false);
        }
        if (applyRange.contains("WM")) {
            jcbWM.setSelected(true);
        } else {
            jcbWM.setSelected(false);
        }
        if (applyRange.contains("WX")) {
            jcbWX.setSelected(true);
        } else {
            jcbWX.setSelected(false);
        }

        // The handler builds two forms of the same choice: a comma string for the local entity and
        // per-code flags for the synchronisation call.
        btnConfirm.addActionListener(e -> {
            // Each ticked code is appended with a leading comma, so ticking TS and WX yields
            // ",TS,WX".
            StringBuilder applyRangeNow = new StringBuilder();
            JSONObject jsonObject = new JSONObject();
            if (jcbTS.isSelected()) {
                applyRangeNow.append(",TS");
            }
            if (jcbKC.isSelected()) {
                applyRangeNow.append(",KC");
            }
            if (jcbWM.isSelected()) {
                applyRangeNow.append(",WM");
            }
            if (jcbWX.isSelected()) {
                applyRangeNow.append(",WX");
            }
            // The flags are inverted relative to the checkbox: 0 means ticked and 1 means
            // unticked, so the TS and WX example sends ts=0, kc=1, wm=1, wx=1.
            jsonObject.put("ts", jcbTS.isSelected() ? 0 : 1);
            jsonObject.put("kc", jcbKC.isSelected() ? 0 : 1);
            jsonObject.put("wm", jcbWM.isSelected() ? 0 : 1);
            jsonObject.put("wx", jcbWX.isSelected() ? 0 : 1);
            jsonObject.put("id", foodCategoryEntity.getId());
            // This call runs synchronously inside the listener. Its reply must carry both
            // returnCode and message, since both are read below on either branch.
            JSONObject categoryRangeJson = MerchantFoodSynchronized.setFoodCategoryRange(jsonObject);
            String returnCode = categoryRangeJson.getString("returnCode");
            if ("ok".equals(returnCode)) {
                FoodCategoryEntity foodCategory = foodCategoryEntity;
                // Drops the single leading comma, turning ",TS,WX" into "TS,WX". With nothing
                // ticked the builder is empty and the range becomes the empty string.
                if (applyRangeNow.toString().contains(",")) {
                    foodCategory.setApplyRange(applyRangeNow.substring(1));
                } else {
                    foodCategory.setApplyRange(applyRangeNow.toString());
                }
                // Only for ids below 1000 are categories looked up by categoryId equal to this id
                // and given the same range before the edited category itself is saved.
                if (foodCategory.getId() < 1000) {
                    Map<String, Object> map = Utils.getMap("categoryId", foodCategory.getId());
                    List<FoodCategoryEntity> foodCategoryByParams = GetSqlite.getFoodCategoryService().selectFoodCategoryByParams(map);
                    if (!Utils.isEmpty(foodCategoryByParams)) {
                        // The loop variable shadows the static field of the same name, so inside
                        // the loop it refers to each matched row rather than the dialog's
                        // category.
                        for (FoodCategoryEntity foodCategoryEntity : foodCategoryByParams) {
                            // Repeats the leading-comma stripping used for the edited category so
                            // every matched row stores the identical range string.
                            foodCategoryEntity.setApplyRange(applyRangeNow.toString().contains(",")? applyRangeNow.toString().substring(1) : applyRangeNow.toString());
                            GetSqlite.getFoodCategoryService().updateFoodCategory(foodCategoryEntity);
                        }
                    }
                }
                GetSqlite.getFoodCategoryService().updateFoodCategory(foodCategory);
                // Runs on a pool thread, so the success message and dispose below can happen
                // before the food insert and the panel reloads finish. The same JSON object built
                // for the sync call is passed to insertFood.
                ThreadPool.execute(()->{
                    GetSqlite.getFoodService().insertFood(jsonObject);
                    MerchantFoodInfoPanel.instance().load();
                    Session.loadSelectFoodsPanel();
                });

                // The server's message is shown and the dialog is closed only on success. On
                // failure the dialog stays open with the user's ticks intact so they can retry.
                MessageDialog.show(categoryRangeJson.getString("message"));
                dispose();
            } else {
                MessageDialog.show(categoryRangeJson.getString("message"));
            }
        });

        // Horizontally each label is followed by its checkbox after an 18-pixel gap, with the four
        // rows left-aligned inside a container gap that can stretch.
        GroupLayout jpnContentLayout = new GroupLayout(jpnContent);
        jpnContent.setLayout(jpnContentLayout);
        jpnContentLayout.setHorizontalGroup(
                jpnContentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jpnContentLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jpnContentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(GroupLayout.Alignment.TRAILING, jpnContentLayout.createSequentialGroup()
                                                .addComponent(jlbTS)
                                                .addGap(18, 18, 18)
                                                .addComponent(jcbTS))
                                        .addGroup(GroupLayout.Alignment.TRAILING, jpnContentLayout.createSequentialGroup()
                                                .addComponent(jlbKC)
                                                .addGap(18, 18, 18)
                                                .addComponent(jcbKC))
                                        .addGroup(GroupLayout.Alignment.TRAILING, jpnContentLayout.createSequentialGroup()
                                                .addComponent(jlbWM)
                                                .addGap(18, 18, 18)
                                                .addComponent(jcbWM))
                                        .addGroup(jpnContentLayout.createSequentialGroup()
                                                .addComponent(jlbWX)
                                                .addGap(18, 18, 18)
                                                .addComponent(jcbWX)))
                                .addContainerGap(79, Short.MAX_VALUE))
        );
        // Vertically the four rows are stacked with 18-pixel gaps, label and checkbox
        // baseline-aligned per row, ending in a stretchable bottom gap.
        jpnContentLayout.setVerticalGroup(
                jpnContentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jpnContentLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jpnContentLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addGroup(jpnContentLayout.createSequentialGroup()
                                                .addGroup(jpnContentLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(jlbTS)
                                                        .addComponent(jcbTS))
                                                .addGap(18, 18, 18)
                                                .addComponent(jlbKC))
                                        .addComponent(jcbKC))
                                .addGap(18, 18, 18)
                                .addGroup(jpnContentLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jlbWM)
                                        .addComponent(jcbWM))
                                .addGap(18, 18, 18)
                                .addGroup(jpnContentLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jlbWX)
                                        .addComponent(jcbWX))
                                .addContainerGap(22, Short.MAX_VALUE))
        );
        return jpnContent;
    }

}
