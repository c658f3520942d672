/*
 * Builds the table-category settings screen: a back-navigation bar on top, and below it a toolbar
 * with add, edit and delete buttons above a data table. The table gets its rows from
 * GetSqlite.getTableCategoryService() through getData, and load() refreshes it through search.
 * Deleting asks TableCategorySynchonized first and removes the local row only when that call
 * answers "ok". instance() creates one shared panel lazily. The nested label listener handles
 * selection and hover styling for labels and copies a pressed label's text into lblTitle.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.TableCategorySynchonized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.TableCategoryInsertDialog;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.ShopTableCategoryEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JDataTable;
import com.nortania.swing.event.SelectLabelListener;
import com.nortania.swing.event.SelectListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 台桌分类列表
 */
public class TableCategoryPanel extends JPanel implements ILoad {

    /**
     * Given to the panel through setName in the constructor.
     */
    static final String COMPONENT_NAME = "TableCategoryPanel";

    /**
     * Holds the panel that instance() creates on its first call and returns on every later call.
     */
    static TableCategoryPanel tableCategoryPanel;

    private JPanel operatePanel;

    JLabel lblItemsCount;

    JLabel lblTitle;

    JDataTable<ShopTableCategoryEntity> table;

    /**
     * 面板初始化赋值
     */
    public TableCategoryPanel() {
        setName(COMPONENT_NAME);
        setBackground(Color.WHITE);
        setLayout(new BorderLayout());
        // Must run after the layout is set, because getContentPanel adds into this BorderLayout
        // and already loads the table's data.
        initComponents();
    }

    private void initComponents() {
        // The center area is built first; building it creates the table and runs the first load.
        add(getContentPanel(), BorderLayout.CENTER);
        // The navigation bar is built from the "SettingPanel" string and the list title.
        add(BackNavigationBarPanel.load("SettingPanel", "台桌列表"), BorderLayout.NORTH);
    }

    /**
     * Only the first call builds the panel, including its first data load; later calls return the
     * same panel without reloading, so a caller that needs fresh rows must call load().
     */
    public static TableCategoryPanel instance() {
        if (tableCategoryPanel == null) {
            tableCategoryPanel = new TableCategoryPanel();
        }
        return tableCategoryPanel;
    }

    public JPanel getContentPanel() {

        JPanel contentPanel = new JPanel(new BorderLayout());
        JPanel cContentPanel = new JPanel(new BorderLayout());
        // A new operatePanel is assigned each time getContentPanel runs; the field keeps only the
        // latest one.
        operatePanel = new JPanel();

        JButton btnInsert = new JButton();
        JButton btnUpdate = new JButton();
        JButton btnStart = new JButton();

        //==========================================操作栏
        /*新增*/
        btnInsert.setFont(FontConfig.baseFont_14);
        btnInsert.setText(I18n.t("新增"));
        btnInsert.setIcon(new ImageIcon(this.getClass().getResource("/images/".concat("新增.png"))));
        btnInsert.setBackground(Color.WHITE);
        btnInsert.addActionListener((e) -> {
            // Passing null instead of an entity is what separates adding from the edit button,
            // which passes the selected row.
            TableCategoryInsertDialog.loadDialog(null);
        });

        /*修改*/
        btnUpdate.setFont(FontConfig.baseFont_14);
        btnUpdate.setText(I18n.t("修改"));
        btnUpdate.setIcon(new ImageIcon(this.getClass().getResource("/images/".concat("编辑.png"))));
        btnUpdate.setBackground(Color.WHITE);
        btnUpdate.addActionListener((e) -> {
            // Edit needs a selected row; without one the user sees a prompt and no dialog opens.
            if (table.hasSelectedRow()) {
                ShopTableCategoryEntity selectedEntity = table.getSelectedEntity();
                TableCategoryInsertDialog.loadDialog(selectedEntity);
            } else {
                MessageDialog.show(I18n.t("请选择一个分类"));
            }
        });

        /*删除*/
        btnStart.setFont(FontConfig.baseFont_14);
        btnStart.setText(I18n.t("删除"));
        btnStart.setIcon(new ImageIcon(this.getClass().getResource("/images/".concat("删除.png"))));
        btnStart.setBackground(Color.WHITE);
        // The button held in btnStart is the delete button, as its text and icon show.
        btnStart.addActionListener((e) -> {
            if (table.hasSelectedRow()) {
                ShopTableCategoryEntity selectedEntity = table.getSelectedEntity();
                if (ConfirmDialog.show(I18n.t("您确定删除【") + selectedEntity.getTitle() + I18n.t("】这个分类吗"))) {
                    // The remote delete runs before the local one; any return code other than "ok"
                    // shows the response's message and leaves the local row and the table
                    // unchanged.
                    JSONObject jsonObject = TableCategorySynchonized.deleteTableCategy(selectedEntity.getId());
                    String returnCode = jsonObject.getString("returnCode");
                    if ("ok".equals(returnCode)) {
                        // The returned count decides the outcome: 1 or more means success and
                        // reloads the list, and 0 shows the failure message.
                        int i = GetSqlite.getTableCategoryService().deleteCategoryById(selectedEntity.getId());
                        if (i >= 1) {
                            MessageDialog.show(I18n.t("删除成功"));
                            // Reloads the table so that the deleted row disappears from the list.
                            load();
                        } else {
                            MessageDialog.show(I18n.t("删除失败"));
                        }
                    } else {
                        MessageDialog.show(jsonObject.getString("message"));
                    }
                }
            } else {
                MessageDialog.show(I18n.t("请选择一个分类"));
            }
        });


        // Horizontally: a 20px left gap, then three 90px-wide buttons with 18px gaps between them,
        // then stretchable space. Vertically: an 18px top gap above 30px-high buttons.
        javax.swing.GroupLayout operatePanelLayout = new javax.swing.GroupLayout(operatePanel);
        operatePanel.setLayout(operatePanelLayout);
        operatePanelLayout.setHorizontalGroup(
                operatePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(operatePanelLayout.createSequentialGroup()
                                .addGap(20, 20, 20)
                                .addComponent(btnInsert, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(btnUpdate, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(btnStart, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        operatePanelLayout.setVerticalGroup(
                operatePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(operatePanelLayout.createSequentialGroup()
                                .addGap(18, 18, 18)
                                .addGroup(operatePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(btnInsert, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addGroup(operatePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                .addComponent(btnUpdate, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addComponent(btnStart, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
                                )
                                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The anonymous subclass supplies three things: the data query, the conversion of each
        // entity into a row, and the column headers.
        table = new JDataTable<ShopTableCategoryEntity>() {
            @Override
            public List<ShopTableCategoryEntity> getData(Map<String, Object> params) {
                // Any filter parameters the table passes in go unchanged to the category service's
                // selectByParams.
                return GetSqlite.getTableCategoryService().selectByParams(params);
            }

            @Override
            public String[] getRowData(ShopTableCategoryEntity e) {
                // The position of each value must match the headers below: the title goes under
                // the category name, teaFee under the service-fee (%) column, and lowerCost under
                // the minimum-spend column.
                return new String[]{e.getTitle(), Utils.toString(e.getTeaFee()), Utils.toString(e.getLowerCost())};
            }

            @Override
            public String[] getColumnNames() {
                return new String[]{I18n.t("分类名称"), I18n.t("服务费（%）"), I18n.t("最低消费")};
            }
        };

        cContentPanel.add(operatePanel, BorderLayout.NORTH);
        // Only the table's scroll pane is added, so the table scrolls when it has more rows than
        // fit.
        cContentPanel.add(table.getJScrollPane(), BorderLayout.CENTER);

        contentPanel.add(cContentPanel, BorderLayout.CENTER);

        // The first data load happens here, while the panel is being built. It works because table
        // is assigned above before load() is called.
        load();

        return contentPanel;
    }

    SelectLabelListener siteMouse = new SiteMouseListener();

    /**
     * Keeps the label currently selected in curSelected, so hover styling can leave that label
     * alone.
     */
    class SiteMouseListener extends SelectLabelListener {

        @Override
        public void selectedStyle(JLabel lbl) {
            lbl.setBackground(SelectListener.DEFAULT_SELECT_BACKGROUND);
            lbl.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, App.Swing.COMMON_ORANGE));
            // Recording the label here is what makes mouseEntered and mouseExited skip it.
            curSelected = lbl;
        }

        @Override
        public void basicStyle(JLabel lbl) {
            lbl.setBorder(null);
            // Clearing the border and copying the parent's background makes the label blend back
            // into its container.
            lbl.setBackground(lbl.getParent().getBackground());
        }

        @Override
        public void mousePressed(JLabel lbl) {
            // Copies the pressed label's text into lblTitle.
            lblTitle.setText(lbl.getText());
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            if (e.getComponent() != curSelected) {
                // Only labels that are not selected get the hover shade, so the selected label
                // keeps its highlight.
                e.getComponent().setBackground(Utils.RGB(230));
            }
        }

        @Override
        public void mouseExited(MouseEvent e) {
            if (e.getComponent() != curSelected) {
                // On exit the background goes back to the parent's color, the same color
                // basicStyle uses.
                e.getComponent().setBackground(e.getComponent().getParent().getBackground());
            }
        }

    }

    /**
     * 读取数据
     */
    @Override
    public void load() {
        // Refreshes the table through search. The same refresh runs when the panel is built and
        // after a successful delete.
        table.search();
    }

}
