/*
 * Shows a form that adds a table category or, when given an existing one, edits its name, service
 * fee percent and minimum spend. On confirm the name must be non-empty and both fees must parse as
 * whole numbers, with blank counting as 0. The values go on a new entity that carries the edited
 * id, or null when adding, and that entity is first sent through the synchronisation call. Only
 * when that call returns ok does the code write the local store, inserting with the returned
 * category id or updating by id. It then queues an operation log and reloads the category list and
 * table info panels before the dialog closes.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.TableCategorySynchonized;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.ShopTableCategoryEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.TableInfoPanel;
import com.nortania.base.panel.TableListPanel;
import com.nortania.swing.JBaseDialog2;

import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

/**
 * 新增编辑桌台分类
 **/
public class TableCategoryInsertDialog extends JBaseDialog2 {

    private JPanel contentPanel;
    private JLabel jlbCategoryName;
    private JLabel jlbLowFee;
    private JLabel jlbServiceFee;
    private JTextField jtfCategoryName;
    private JTextField jtfLowFee;
    private JTextField jtfServiceFee;
    /**
     * Null in add mode and the edited category otherwise; it sets the title, the prefilled values
     * and which local write runs after a successful save.
     */
    private ShopTableCategoryEntity tableCategoryEntity;

    /**
     * A null category opens the add form and any other opens the edit form; both titles are passed
     * as is.
     */
    public static void loadDialog(ShopTableCategoryEntity tableCategoryEntity) {
        if (tableCategoryEntity == null) {
            new TableCategoryInsertDialog(tableCategoryEntity, "新增桌台分类");
        } else {
            new TableCategoryInsertDialog(tableCategoryEntity, "修改桌台分类");
        }
    }

    protected TableCategoryInsertDialog(ShopTableCategoryEntity tableCategoryEntity, String title) {
        super(title);
        this.tableCategoryEntity = tableCategoryEntity;
        initComponents();
    }

    @Override
    protected Component contentPanel() {
        contentPanel = new JPanel();
        jlbCategoryName = new JLabel();
        jlbServiceFee = new JLabel();
        jlbLowFee = new JLabel();
        jtfCategoryName = new JTextField();
        jtfServiceFee = new JTextField();
        jtfLowFee = new JTextField();

        jlbCategoryName.setFont(FontConfig.baseFont_18);
        jlbCategoryName.setText(I18n.t("分类名称："));

        jlbServiceFee.setFont(FontConfig.baseFont_18);
        jlbServiceFee.setText(I18n.t("服务费(%)："));

        jlbLowFee.setFont(FontConfig.baseFont_18);
        jlbLowFee.setText(I18n.t("最低消费："));

        NumberSmallDialog.bindListenerForCompanent(jtfServiceFee, false);
        NumberSmallDialog.bindListenerForCompanent(jtfLowFee, false);


        jtfCategoryName.setFont(FontConfig.baseFont_14);
        jtfServiceFee.setFont(FontConfig.baseFont_14);
        jtfLowFee.setFont(FontConfig.baseFont_14);

        btnConfirm.addActionListener(e -> {
            String categoryName = jtfCategoryName.getText();
            String serviceFee = jtfServiceFee.getText();
            String lowFee = jtfLowFee.getText();
            // An empty name stops here with a message, and nothing is saved.
            if (Utils.isEmpty(categoryName)) {
                MessageDialog.show(I18n.t("分类名称不能为空"));
            } else {
                // A fresh entity holds only the title, fees and id, so other fields of the edited
                // category are not copied onto it.
                ShopTableCategoryEntity categoryEntity = new ShopTableCategoryEntity();
                try {
                    // Both parses share one try, so a non-integer in either field, such as "12.5",
                    // aborts before anything is sent; a blank minimum spend with service fee "10"
                    // gives lowerCost 0 and teaFee 10.
                    categoryEntity.setLowerCost(Utils.isEmpty(lowFee) ? 0 : Integer.parseInt(lowFee));
                    categoryEntity.setTeaFee(Utils.isEmpty(serviceFee) ? 0 : Integer.parseInt(serviceFee));
                } catch (NumberFormatException ex) {
                    MessageDialog.show(I18n.t("请输入整数"));
                    return;
                }
                categoryEntity.setTitle(categoryName);
                // The synchronisation call gets no id for a new category and the existing id for
                // an edit.
                categoryEntity.setId(tableCategoryEntity == null ? null : tableCategoryEntity.getId());
                JSONObject jsonObject = TableCategorySynchonized.insertTableCategory(categoryEntity);
                String returnCode = jsonObject.getString("returnCode");
                // On any other return code nothing is written locally and the dialog stays open.
                if ("ok".equals(returnCode)) {
                    // The returned id is used only when adding, so the new local row takes its id
                    // from the response.
                    Integer id = jsonObject.getInteger("categoryId");
                    if (tableCategoryEntity == null) {
                        categoryEntity.setId(id);
                        GetSqlite.getTableCategoryService().insertCategory(categoryEntity);
                        // The log entry is queued on the event thread to run after this handler,
                        // with type code 9 and the category title in its text.
                        SwingUtilities.invokeLater(() -> Common.addOperateLog(9, "添加桌台分类", null,
                                Session.getUserId(), null, String.format(I18n.t("添加桌台分类《%s》成功"),
                                        categoryEntity.getTitle()),
                                null));
                        MessageDialog.show(I18n.t("添加成功"));
                    } else {
                        // Edit mode updates the existing local row matched by the carried id.
                        GetSqlite.getTableCategoryService().updateCategoryById(categoryEntity);
                        SwingUtilities.invokeLater(() -> Common.addOperateLog(9, "编辑桌台分类", null,
                                Session.getUserId(), null, String.format(I18n.t("编辑桌台分类《%s》成功"),
                                        categoryEntity.getTitle()),
                                null));
                        MessageDialog.show(I18n.t("编辑成功"));
                    }
                    // Both panels reload their categories after the local write, so they read the
                    // saved values; the dialog then closes.
                    TableListPanel.reloadCategoryAll();
                    TableInfoPanel.instance().reloadTableCategory();
                    dispose();
                }
            }
        });
        // Edit mode prefills the fields from the stored category while the panel is being built,
        // before any confirm click can read them.
        if (tableCategoryEntity != null) {
            jtfCategoryName.setText(tableCategoryEntity.getTitle());
            jtfServiceFee.setText(Utils.toString(tableCategoryEntity.getTeaFee()));
            jtfLowFee.setText(Utils.toString(tableCategoryEntity.getLowerCost()));
        }
        // Labels sit in one column and the 220-wide fields in a second, with a 20-pixel margin on
        // the left and at least 20 on the right.
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addGap(20, 20, 20)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jlbServiceFee)
                                        .addComponent(jlbLowFee, GroupLayout.Alignment.TRAILING)
                                        .addComponent(jlbCategoryName, GroupLayout.Alignment.TRAILING))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jtfCategoryName, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jtfServiceFee, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jtfLowFee, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(20, Short.MAX_VALUE)));
        // Rows stack top-down as name, service fee and minimum spend, with each label
        // baseline-aligned to its 30-pixel-high field. The rows sit 18 pixels apart below a
        // 30-pixel top gap.
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addGap(30, 30, 30)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jlbCategoryName)
                                        .addComponent(jtfCategoryName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jlbServiceFee)
                                        .addComponent(jtfServiceFee, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jlbLowFee)
                                        .addComponent(jtfLowFee, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        return contentPanel;
    }

}
