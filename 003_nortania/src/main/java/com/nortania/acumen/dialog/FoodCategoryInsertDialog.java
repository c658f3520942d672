/*
 * Shows a small dialog with one name field for adding a top-level food category, adding a
 * sub-category, or renaming a category. The static loadDialog entry point builds the dialog, and
 * the confirm handler sends the entity to the server through MerchantFoodSynchronized. On an "ok"
 * reply, the handler writes the category into the local SQLite store, refreshes the category and
 * food panels and logs the operation. The result is handed back through the static categoryEntity
 * field, which loadDialog clears first and returns after construction.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MerchantFoodSynchronized;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.pojo.FoodCategoryEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.MerchantFoodInfoPanel;
import com.nortania.swing.JBaseDialog2;

import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

/**
 * 商品分类编辑功能,新增大分类,新增小分类
 */
 @SuppressWarnings("all")
public class FoodCategoryInsertDialog extends JBaseDialog2 {
    private FoodCategoryEntity foodCategoryEntity;
    /**
     * Static so loadDialog can read what the confirm handler built; it is null after a failed
     * save, after a type other than 1–3, or when confirm was never pressed with a valid name.
     */
    private static FoodCategoryEntity categoryEntity;

    private Integer type = 1;//1 新增大分类 2 新增小分类 3 编辑分类

    /**
     * @return FoodCategoryEntity
     * @param [foodCategoryEntity, type]
     * description:加载新增大小分类的窗口，返回新增的数据
     **/
    public static FoodCategoryEntity loadDialog(FoodCategoryEntity foodCategoryEntity, Integer type) {
        // Reset first so a result from an earlier dialog is never returned for this one.
        categoryEntity = null;
        if (type == 1) {
            //新增大分类
            new FoodCategoryInsertDialog("新增大分类", foodCategoryEntity, type);
        } else if (type == 2) {
            //新增小分类
            new FoodCategoryInsertDialog("新增小分类", foodCategoryEntity, type);
        } else if (type == 3) {
            //编辑分类
            new FoodCategoryInsertDialog("编辑分类", foodCategoryEntity, type);
        }
        // Returns whatever the confirm handler left in the static field once the constructor has
        // returned.
        return categoryEntity;
    }

    /**
     * description:创建窗体
     * @param [title, foodCategoryEntity, type]
     */
    protected FoodCategoryInsertDialog(String title, FoodCategoryEntity foodCategoryEntity, Integer type) {
        super(title);
        // A type outside 1–3 leaves the default type 1 and a null foodCategoryEntity, so the
        // dialog acts as "add top-level category". contentPanel reads both fields, so they are set
        // before initComponents runs.
        if (type == 1) {
            this.type = 1;
            this.foodCategoryEntity = null;
        } else if (type == 2) {
            this.type = 2;
            this.foodCategoryEntity = foodCategoryEntity;
        } else if (type == 3) {
            this.foodCategoryEntity = foodCategoryEntity;
            this.type = 3;
        }
        initComponents();
    }

    private JPanel contentPanel;
    private JLabel jlbCategoryName;
    private JTextField jtfCahtegoryName;
    @Override
    protected Component contentPanel(){
        contentPanel = new JPanel();
        jlbCategoryName = new JLabel();
        jtfCahtegoryName = new JTextField();
        jlbCategoryName.setFont(FontConfig.baseFont_18);
        jlbCategoryName.setText("分类名称：");
        jtfCahtegoryName.setFont(FontConfig.baseFont_14);
        // Only editing pre-fills the field; type 3 therefore needs a non-null foodCategoryEntity,
        // as does type 2 in the confirm handler.
        if (type == 3) {
            jtfCahtegoryName.setText(foodCategoryEntity.getName());
        }
        btnConfirm.addActionListener(e -> {
            // Trimming makes a name of only spaces count as empty, so it is rejected with a
            // message instead of being saved.
            String categoryName = jtfCahtegoryName.getText().trim();
            if (Utils.isEmpty(categoryName)) {
                MessageDialog.show("分类名称不能为空");
            } else {
                this.categoryEntity = new FoodCategoryEntity();
                if (this.type == 2) {
                    this.categoryEntity.setCategoryId(foodCategoryEntity.getId());//小分类需要放入大分类的id
                    this.categoryEntity.setName(categoryName);
                } else if (this.type == 3) {
                    this.categoryEntity.setId(this.foodCategoryEntity.getId());
                    this.categoryEntity.setCategoryId(this.foodCategoryEntity.getCategoryId());
                    this.categoryEntity.setName(categoryName);
                } else {
                    this.categoryEntity.setName(categoryName);
                    this.categoryEntity.setCategoryId(1);
                }
                JSONObject jsonObject = MerchantFoodSynchronized.insertFoodCategoryById(this.categoryEntity);
                // Only the exact returnCode "ok" counts as success; any other reply keeps the
                // dialog open and shows the server's message.
                if ("ok".equals(jsonObject.getString("returnCode"))) {
                    Integer categoryId = jsonObject.getInteger("categoryId");
                    // The server-assigned id replaces any id copied from the edited entity, so
                    // local rows match the server.
                    this.categoryEntity.setId(categoryId);
                    if (this.type == 3) {
                        GetSqlite.getFoodCategoryService().updateFoodCategory(categoryEntity);
                    } else {
                        FoodCategoryEntity foodCategory = JSON.parseObject(JSON.toJSONString(jsonObject.getJSONObject(
                                "foodCategory")), FoodCategoryEntity.class);
                        // A sub-category stores only itself. A new top-level category also stores
                        // the extra foodCategory object returned by the server, and that object's
                        // id is kept in the new entity's remark so the caller can find it.
                        if (type == 2) {
                            GetSqlite.getFoodCategoryService().insertFoodCategory(this.categoryEntity);
                        } else {
                            GetSqlite.getFoodCategoryService().insertFoodCategory(this.categoryEntity);
                            GetSqlite.getFoodCategoryService().insertFoodCategory(foodCategory);
                            this.categoryEntity.setRemark(foodCategory.getId().toString());
                        }
                    }
                    MessageDialog.show("保存成功");
                    // Refreshes the category panel right away, before the deferred logging and
                    // food-panel reload below.
                    MerchantFoodInfoPanel.instance().getCategoryPanel();
                    // The log entry (operation type 9) and the food panel reload are queued on the
                    // event thread, so they run after dispose has closed this dialog.
                    SwingUtilities.invokeLater(() -> {
                        Common.addOperateLog(9, "新增编辑菜品分类", null, Session.getUserId(),
                                null, String.format("新增编辑菜品分类《%s》成功", this.categoryEntity.getName()), null);
                        Session.loadSelectFoodsPanel();
                    });
                    dispose();
                } else {
                    // Clears the static result so loadDialog does not return a half-built entity
                    // after the server rejects it.
                    this.categoryEntity = null;
                    MessageDialog.show(jsonObject.getString("message"));
                }
            }
        });
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        // The horizontal layout puts a 20px left margin before the label and gives the text field
        // a fixed width of 220px.
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addGap(20, 20, 20)
                                .addComponent(jlbCategoryName)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jtfCahtegoryName, GroupLayout.PREFERRED_SIZE, 220,
                                        GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE,
                                Short.MAX_VALUE))
        );
        // The vertical layout adds a 30px top gap and aligns the label (22px high) and the field
        // (30px high) on their text baseline.
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addGap(30, 30, 30)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jlbCategoryName, GroupLayout.PREFERRED_SIZE, 22,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jtfCahtegoryName, GroupLayout.PREFERRED_SIZE, 30,
                                                GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        return contentPanel;
    }
}
