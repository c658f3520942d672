/*
 * Collects a new company's name, telephone, mobile and remarks, submits them through
 * CompanyInfoSychronized.addOrUpdateCompany, and reports the result. Unlike the other dialogs in
 * this package, it keeps its follow-up action in an instance field, so dialogs open at the same
 * time do not share state. On success it calls findCompanyInfo, shows a message, disposes itself
 * and then runs the follow-up. On failure it shows the returned message and stays open for another
 * try.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.CompanyInfoSychronized;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.CompanyInfoEntity;
import com.nortania.acumen.ui.DesignTokens;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 新增挂账单位。
 *
 * 单位必填项只有「单位名称」，其余（电话 / 手机 / 备注）可空；
 * 调用 {@link CompanyInfoSychronized#addOrUpdateCompany} 提交。
 */
public class CompanyInfoAddDialog extends JBaseDialog2 {

    private JTextField txtName;
    private JTextField txtTel;
    private JTextField txtPhone;
    private JTextField txtRemarks;

    /**
     * Optional action run after a successful add, once the dialog is disposed; null means nothing
     * extra happens.
     */
    private Runnable afterAdd;

    /**
     * Opens the dialog with no follow-up action.
     */
    public static void loadDialog() {
        loadDialog(null);
    }

    /**
     * The action belongs to this one dialog, so two dialogs opened with different actions each run
     * their own.
     */
    public static void loadDialog(Runnable afterAdd) {
        new CompanyInfoAddDialog(afterAdd);
    }

    /**
     * Same as passing null, so there is no follow-up.
     */
    protected CompanyInfoAddDialog() {
        this(null);
    }

    protected CompanyInfoAddDialog(Runnable afterAdd) {
        super(I18n.t("新增挂账单位"));
        this.afterAdd = afterAdd;
        initComponents();
    }

    @Override
    protected Component contentPanel() {
        JPanel contentPanel = new JPanel();
        JLabel lblName = new JLabel();
        JLabel lblTel = new JLabel();
        JLabel lblPhone = new JLabel();
        JLabel lblRemarks = new JLabel();
        txtName = new JTextField();
        txtTel = new JTextField();
        txtPhone = new JTextField();
        txtRemarks = new JTextField();

        lblName.setFont(DesignTokens.ui(Font.PLAIN, 18));
        // Red marks the name, which is the only field checked before submitting.
        lblName.setForeground(Color.red);
        lblName.setText(I18n.t("单位名称："));

        lblTel.setFont(DesignTokens.ui(Font.PLAIN, 18));
        lblTel.setText(I18n.t("联系电话："));

        lblPhone.setFont(DesignTokens.ui(Font.PLAIN, 18));
        lblPhone.setText(I18n.t("手机号码："));

        lblRemarks.setFont(DesignTokens.ui(Font.PLAIN, 18));
        lblRemarks.setText(I18n.t("备    注："));

        txtName.setFont(DesignTokens.ui(Font.PLAIN, 18));
        // Enter in the first three fields moves focus on; of the text fields, only Enter in
        // remarks submits.
        txtName.addActionListener(e -> txtName.transferFocus());
        txtTel.setFont(DesignTokens.ui(Font.PLAIN, 18));
        txtTel.addActionListener(e -> txtTel.transferFocus());
        txtPhone.setFont(DesignTokens.ui(Font.PLAIN, 18));
        txtPhone.addActionListener(e -> txtPhone.transferFocus());
        txtRemarks.setFont(DesignTokens.ui(Font.PLAIN, 18));
        txtRemarks.addActionListener(e -> {
            btnConfirm.doClick();
        });

        btnConfirm.addActionListener(e -> {
            String name = this.txtName.getText();
            // The emptiness check runs on the untrimmed text, and the name is trimmed only when it
            // is copied into the entity.
            if(Utils.isEmpty(name)) {
                MessageDialog.show(I18n.t("单位名称必填！"));
                return;
            }
            // No company id is set, only the four text values, each trimmed of leading and
            // trailing whitespace.
            CompanyInfoEntity entity = new CompanyInfoEntity();
            entity.setCompanyName(name.trim());
            entity.setTel(this.txtTel.getText().trim());
            entity.setPhone(this.txtPhone.getText().trim());
            entity.setRemarks(this.txtRemarks.getText().trim());
            // A null result is treated as no network response. A non-null result counts as success
            // only when isError() is false.
            BaseDto baseDto = CompanyInfoSychronized.addOrUpdateCompany(entity);
            if(baseDto != null && !baseDto.isError()) {
                // If this follow-up call throws, the exception is dropped and the success message,
                // dispose and afterAdd still run.
                try {
                    CompanyInfoSychronized.findCompanyInfo();
                } catch (Exception ignore) {
                    // 失败不影响主流程
                }
                MessageDialog.show(I18n.t("新增挂账单位成功！"));
                // dispose runs before afterAdd, so the follow-up action runs with this dialog
                // already closed.
                this.dispose();
                if(this.afterAdd != null) {
                    this.afterAdd.run();
                }
            } else {
                // When a result exists, the server's message text is passed through I18n.t; when
                // the result is null, a fixed network-failure text is used. In both cases the
                // fields keep their values for a retry.
                MessageDialog.show(I18n.t(baseDto == null ? "网络不通，新增挂账单位失败！" : baseDto.getMsgString()));
            }
        });

        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        // Four label/field rows, with fields fixed at 220 wide and 18 pixels from their labels.
        // The right container gap is at least 19 and takes up any extra width.
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(lblName)
                                                .addGap(18, 18, 18)
                                                .addComponent(txtName, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(lblTel)
                                                .addGap(18, 18, 18)
                                                .addComponent(txtTel, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(lblPhone)
                                                .addGap(18, 18, 18)
                                                .addComponent(txtPhone, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(lblRemarks)
                                                .addGap(18, 18, 18)
                                                .addComponent(txtRemarks, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap(19, Short.MAX_VALUE))
        );
        // Rows are 35 high, baseline-aligned and 18 apart: 4×35 + 3×18 = 194 pixels, plus the top
        // gap and a bottom gap of at least 20.
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblName)
                                        .addComponent(txtName, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblTel)
                                        .addComponent(txtTel, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblPhone)
                                        .addComponent(txtPhone, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblRemarks)
                                        .addComponent(txtRemarks, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(20, Short.MAX_VALUE))
        );
        return contentPanel;
    }
}
