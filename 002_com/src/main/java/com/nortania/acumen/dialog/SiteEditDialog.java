/*
 * Builds the add-or-edit dialog for a business site and saves the result to the local site
 * service. A static loadDialog overload sets the static entity and operateType first, and then
 * constructs the dialog. The constructor's super call picks the title from operateType, and
 * contentPanel fills the fields from entity. On Confirm, a fresh entity is built from the text
 * fields and checked, then inserted or updated. After that the checkout site panel reloads and the
 * dialog closes. The static state is shared, so it always reflects the most recent loadDialog
 * call.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.BusinessSiteEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.CheckoutSitePanel;
import com.nortania.swing.JBaseDialog2;

import java.awt.Component;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class SiteEditDialog extends JBaseDialog2 {

    /**
     * Static rather than instance fields because the constructor reads them in its super(...)
     * argument, before any instance field could be set. In add mode this is a seed entity that
     * only carries the equipment type. In edit mode it is the row loaded by id.
     */
    static BusinessSiteEntity entity;
    static int operateType;// 操作类型（0：添加，1：修改）
    /**
     * Index 0 is the add title and index 1 the edit title. The add-mode loadDialog replaces entry
     * 0 in place, so the suffixed text stays in the array for later add dialogs until the next add
     * call overwrites it again.
     */
    static String[] titles = { I18n.t("新增站点"), I18n.t("修改站点") };
    private JLabel switchCheckoutRegion;
    /**
     * Holds no child components here. Its layout only reserves a stretchable area at least 488
     * wide and 50 high below the checkout-region row.
     */
    private JPanel tableCategoryPanel;
    private JTextField txtBindTable;
    private JTextField txtEquipmentID;
    private JTextField txtEquipmentName;
    private JTextField txtRemark;
    private JTextField txtSiteName;

    protected SiteEditDialog() {
        // operateType must already be 0 or 1 at this point. Any other value throws
        // ArrayIndexOutOfBoundsException before the dialog exists.
        super(titles[operateType]);
        initComponents();
    }

    @Override
    protected Component contentPanel() {
        // Builds every component, fills them from the static entity and wires Confirm. It must
        // therefore run only after a loadDialog overload has set entity.
        JPanel contentPanel = new JPanel();


        JLabel jLabel2 = new JLabel();
        txtSiteName = new JTextField();
        JLabel jLabel3 = new JLabel();
        txtEquipmentID = new JTextField();
        JLabel jLabel4 = new JLabel();
        txtEquipmentName = new JTextField();
        JLabel jLabel5 = new JLabel();
        txtBindTable = new JTextField();
        // 桌台
        JLabel jLabel6 = new JLabel();
        JLabel jLabel7 = new JLabel();

        JLabel jLabel8 = new JLabel();
        switchCheckoutRegion = new JLabel();
        JLabel jLabel10 = new JLabel();
        tableCategoryPanel = new JPanel();
        JLabel jLabel11 = new JLabel();
        txtRemark = new JTextField();

        jLabel2.setFont(FontConfig.baseFont_14);
        jLabel2.setText(I18n.t("站点名称:"));

        jLabel3.setFont(FontConfig.baseFont_14);
        jLabel3.setText(I18n.t("设备ID:"));

        jLabel4.setFont(FontConfig.baseFont_14);
        jLabel4.setText(I18n.t("设备名称:"));

        jLabel5.setFont(FontConfig.baseFont_14);
        jLabel5.setText(I18n.t("绑定餐台:"));

        jLabel6.setFont(FontConfig.baseFont_14);
        jLabel6.setText(I18n.t("输入餐台的编号(如:0001)"));

        jLabel7.setFont(FontConfig.baseFont_14);
        jLabel7.setText(I18n.t("点菜宝的三位数字编号"));

        jLabel8.setFont(FontConfig.baseFont_14);
        jLabel8.setText(I18n.t("收银区域:"));

        switchCheckoutRegion.setText(I18n.t("开关"));

        jLabel10.setFont(FontConfig.baseFont_14);
        jLabel10.setText(I18n.t("全部区域"));

        GroupLayout tableCategoryPanelLayout = new GroupLayout(tableCategoryPanel);
        tableCategoryPanel.setLayout(tableCategoryPanelLayout);
        tableCategoryPanelLayout.setHorizontalGroup(
                tableCategoryPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 488, Short.MAX_VALUE)
        );
        tableCategoryPanelLayout.setVerticalGroup(
                tableCategoryPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 50, Short.MAX_VALUE)
        );

        jLabel11.setFont(FontConfig.baseFont_14);
        jLabel11.setText(I18n.t("备注:"));

        // For a new site the seed entity has only its equipment type set, so these getters return
        // whatever an unset entity holds. The bind-table id goes through Utils.toString before
        // reaching the text field.
        txtSiteName.setText(entity.getSiteName());
        txtEquipmentID.setText(entity.getEquipmentId());
        // The equipment ID can be typed only when adding. In edit mode it is shown read-only, and
        // its text is still copied into the update entity.
        txtEquipmentID.setEnabled(operateType == 0);
        txtEquipmentName.setText(entity.getEquipmentName());
        txtRemark.setText(entity.getRemarks());
        txtBindTable.setText(Utils.toString(entity.getBindTableId()));
        // Builds a new entity from the fields instead of changing entity, so a failed validation
        // leaves the loaded data untouched.
        btnConfirm.addActionListener(e -> {
            BusinessSiteEntity newSite = new BusinessSiteEntity();
            newSite.setSiteName(txtSiteName.getText());
            newSite.setEquipmentId(txtEquipmentID.getText());
            newSite.setEquipmentName(txtEquipmentName.getText());
            // The table field is free text, and Utils.parseInteger decides what non-numeric input
            // becomes before it is stored as the bind-table id.
            newSite.setBindTableId(Utils.parseInteger(txtBindTable.getText()));
            newSite.setRemarks(txtRemark.getText());
            // Checks run in order: site name, then equipment ID, then equipment name. Only the
            // first empty one is reported, and returning keeps the dialog open with the typed
            // values.
            if (Utils.isEmpty(newSite.getSiteName())) {
                MessageDialog.show(I18n.t("请输入站点名称!"));
                return;
            } else if (Utils.isEmpty(newSite.getEquipmentId())) {
                MessageDialog.show(I18n.t("请输入设备ID"));
                return;
            } else if (Utils.isEmpty(newSite.getEquipmentName())) {
                MessageDialog.show(I18n.t("请输入设备名称"));
                return;
            } else {
                // When adding, the type comes from the seed entity because the form has no field
                // for it. The creation time is the current moment and the deleted flag starts at
                // 0.
                if (operateType == 0) {
                    newSite.setEquipmentType(entity.getEquipmentType());
                    newSite.setCreateTime(new Date());
                    newSite.setIsDeleted(0);
                    GetSqlite.getBusinessSiteService().insertSelective(newSite);
                } else {
                    // The edit keeps the loaded site's primary key. Equipment type and creation
                    // time are not set on newSite, so they are left out of what is passed to the
                    // update.
                    newSite.setSiteId(entity.getSiteId());
                    GetSqlite.getBusinessSiteService().updateByPrimaryKeySelective(newSite);
                    // 修改当前登录的站点
                    if (entity.getSiteId().equals(Session.getSiteId())) {
                        Session.loadSiteInfo();
                    }
                }
                // Runs after both insert and update so the checkout site panel lists the saved
                // row, and only then does the dialog close.
                CheckoutSitePanel.instance().load();
                dispose();
            }
        });

        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        // Horizontal layout: every caption label is 95 wide, the site name field 200, the table
        // field 150 and the remark field 490. The panel has an 18 inset on the left and at least
        // 38 on the right. The hint labels take the leftover width of their rows.
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                                .addComponent(switchCheckoutRegion)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(jLabel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                .addGap(160, 160, 160))
                                                        .addComponent(tableCategoryPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(txtRemark, GroupLayout.PREFERRED_SIZE, 490, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                                .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(txtBindTable, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                                .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(txtEquipmentName))
                                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(txtEquipmentID))
                                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(txtSiteName, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                                                                .addGap(0, 0, Short.MAX_VALUE)))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                .addContainerGap(38, Short.MAX_VALUE))
        );
        // Vertical layout: each row is 30 high with 18 between rows and at the top and bottom.
        // Labels and fields in a row share a baseline, and the placeholder panel sits under the
        // checkout-region row at its preferred height.
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtSiteName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtEquipmentID, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtEquipmentName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtBindTable, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(switchCheckoutRegion, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(tableCategoryPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtRemark, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18))
        );
        return contentPanel;
    }

    /**
     * Sets edit mode before loading the row, because the constructor reads both static fields. The
     * site is fetched by primary key and put into the form as is.
     */
    public static void loadDialog(Integer siteId) {
        operateType = 1;// 修改操作
        entity = GetSqlite.getBusinessSiteService().selectByPrimaryKey(siteId);
        new SiteEditDialog();

    }

    /**
     * equipmentTypeText must be non-null, since String.concat throws on a null argument. For
     * example, passing "POS" makes the add title "新增站点-POS".
     */
    public static void loadDialog(Integer equipmentType, String equipmentTypeText) {
        operateType = 0;// 添加操作
        SiteEditDialog.titles[operateType] = "新增站点-".concat(equipmentTypeText);
        entity = new BusinessSiteEntity();
        entity.setEquipmentType(equipmentType);
        new SiteEditDialog();
    }

}
