/*
 * Shows one form for both creating and editing a company record, with name, telephone, mobile and
 * remarks fields. The two loadDialog overloads set the static operateType and entity before
 * constructing the dialog. operateType picks the title, and entity pre-fills the fields and
 * supplies the company id. On confirm, a new CompanyInfoEntity is built from the fields plus that
 * id, and the name and telephone must be non-empty. The record is then sent through
 * CompanyInfoSychronized.addOrUpdateCompany, the CompanyInfoPanel lists are reloaded, and the
 * dialog is disposed.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.CompanyInfoSychronized;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.CompanyInfoEntity;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.CompanyInfoPanel;
import com.nortania.swing.JBaseDialog2;

import java.awt.Color;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class CompanyEditDialog extends JBaseDialog2 {
    /**
     * Shared by all instances and replaced by each loadDialog call. The confirm handler reads it
     * when clicked, so it uses whichever entity was stored last.
     */
    static CompanyInfoEntity entity;

    /**
     * 0 selects the new-company title and 1 the edit title; the constructor uses it as the index
     * into titles.
     */
    static int operateType;

    static String[] titles = new String[]{I18n.t("新增单位"),I18n.t("修改单位")};
    private JLabel lblTitle;
    private JTextField txtNo;
    private JTextField txtTitle;
    private JTextField txtTel;
    private JTextField txtPhone;
    private JTextField txtRemarks;

    /**
     * Expects loadDialog to have set operateType and entity first. contentPanel reads the entity's
     * fields, so entity must not be null when it runs.
     */
    protected CompanyEditDialog() {
        super(titles[operateType]);
        initComponents();
    }

    @Override
    public JPanel contentPanel() {
        JPanel contentPanel = new JPanel();
        contentPanel.setBackground(new Color(245, 245, 245));
        JLabel lblTel = new JLabel(I18n.t("单位号码"));
        JLabel lblPhone = new JLabel(I18n.t("联系手机"));
        JLabel lblRemarks = new JLabel(I18n.t("备注"));
        lblTitle = new JLabel(I18n.t("单位名称"));

        txtNo = new JTextField();
        txtNo.setVisible(false);

        // In the new-company path these values come from a default-constructed entity, not from
        // saved data.
        txtTitle = new JTextField(entity.getCompanyName());
        txtTel = new JTextField(entity.getTel());
        txtPhone = new JTextField(entity.getPhone());
        txtRemarks = new JTextField(entity.getRemarks());

        btnConfirm.addActionListener(e -> {
            // A fresh object is filled instead of changing the stored entity. The entity passed to
            // loadDialog(CompanyInfoEntity) therefore keeps its old values if validation fails or
            // the dialog is closed.
            CompanyInfoEntity companyEntity = new CompanyInfoEntity();
            // Only the id comes from the stored entity; every other value is taken from the text
            // fields, untrimmed.
            companyEntity.setCompanyId(entity.getCompanyId());
            companyEntity.setCompanyName(txtTitle.getText());
            companyEntity.setTel(txtTel.getText());
            companyEntity.setPhone(txtPhone.getText());
            companyEntity.setRemarks(txtRemarks.getText());
            // Name and telephone are required, while mobile and remarks may be empty. Each failure
            // shows a message and returns, leaving the dialog open with the input intact.
            if(Utils.isEmpty(companyEntity.getCompanyName())){
                MessageDialog.show(I18n.t("单位名称不能为！"));
                return;
            }
            if(Utils.isEmpty(companyEntity.getTel())){
                MessageDialog.show(I18n.t("单位电话不能为空！"));
                return;
            }
            // The order is save, then reload the panel lists, then close, so the reload request
            // follows the save request.
            CompanyInfoSychronized.addOrUpdateCompany(companyEntity);
            CompanyInfoPanel.reloadAll();
            dispose();
        });


        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        // The parallel group is not resizable, so txtTel, which has no fixed size, is stretched to
        // the width of the other rows: 75-pixel label plus gap plus 205-pixel field. Row order
        // here does not affect vertical order.
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup()
                .addGroup(contentPanelLayout.createSequentialGroup()
                    .addGap(20, 20, 20)
                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addGroup(contentPanelLayout.createSequentialGroup()
                                .addComponent(lblRemarks, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtRemarks, GroupLayout.PREFERRED_SIZE, 205, GroupLayout.PREFERRED_SIZE))
                            .addGroup(contentPanelLayout.createSequentialGroup()
                                .addComponent(lblPhone, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtPhone, GroupLayout.PREFERRED_SIZE, 205, GroupLayout.PREFERRED_SIZE))
                            .addGroup(contentPanelLayout.createSequentialGroup()
                                .addComponent(lblTel, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtTel))
                            .addGroup(contentPanelLayout.createSequentialGroup()
                                .addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtTitle, GroupLayout.PREFERRED_SIZE, 205, GroupLayout.PREFERRED_SIZE)))
                    .addContainerGap(20, Short.MAX_VALUE))
        );
        // Top to bottom the rows are name, telephone, mobile and remarks, each 30 high and 18
        // apart after a 20-pixel top gap: 20 + 4×30 + 3×18 = 194 pixels before the bottom
        // container gap.
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup()
                .addGroup(contentPanelLayout.createSequentialGroup()
                    .addGap(20, 20, 20)
                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtTitle, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                    .addGap(18, 18, 18)
                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(lblTel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtTel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                    .addGap(18, 18, 18)
                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(lblPhone, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtPhone, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                    .addGap(18, 18, 18)
                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(lblRemarks, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtRemarks, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap())
        );
        return contentPanel;
    }

    /**
     * New-company mode uses title index 0 and a default-constructed entity as the source of the
     * initial field values and the id.
     */
    public static void loadDialog() {
        operateType=0;
        entity = new CompanyInfoEntity();
        new CompanyEditDialog();

    }

    /**
     * Edit mode uses title index 1, and the given entity both fills the fields and provides the id
     * to keep.
     */
    public static void loadDialog(CompanyInfoEntity entity) {
        operateType=1;
        CompanyEditDialog.entity=entity;
        new CompanyEditDialog();

    }
}
