/*
 * Shows a small form to add or edit one operate reason: the reason type appears as a fixed label,
 * and only the reason text can be edited. Both loadDialog overloads set the static entity and
 * operateType before building the dialog. The constructor takes its title from
 * titles[operateType], and contentPanel reads entity. On confirm, non-empty text is saved through
 * GetSqlite's operate reason service, with an insert when the entity has no id and an update
 * otherwise; the dialog then closes and OperateReasonPanel reloads.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.Common;
import com.nortania.acumen.pojo.OperateReasonEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.OperateReasonPanel;
import com.nortania.swing.JBaseDialog2;

import java.awt.Component;
import java.awt.Font;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * 操作理由编辑界面
 */
public class ReasonEditDialog extends JBaseDialog2 {


    /**
     * Index into titles: 0 picks the new-reason title and 1 the edit title. It only chooses the
     * title; whether confirm inserts or updates depends on the entity's id.
     */
    static int operateType = 0;
    static String[] titles = new String[]{"新增理由", "编辑理由"};
    /**
     * Static state shared by loadDialog and the dialog instance; each loadDialog call replaces it
     * before the dialog is built.
     */
    static OperateReasonEntity entity;

    /**
     * Creates new form ReasonEditDialog
     */
    private ReasonEditDialog() {
        // The title depends on operateType, so it must already be set, which both loadDialog
        // overloads do.
        super(titles[operateType]);
        initComponents();

    }

    @Override
    protected Component contentPanel() {
        JPanel contentPanel = new JPanel();
        JLabel jLabel1 = new JLabel();
        lblReasonType = new JLabel();
        JLabel jLabel4 = new JLabel();
        txtReasonName = new JTextField();
        jLabel1.setFont(new Font("宋体", 0, 14)); // NOI18N
        jLabel1.setText("理由类型：");

        lblReasonType.setFont(new Font("宋体", 0, 14)); // NOI18N
        // The type is shown as text looked up from the entity's type and can't be edited here.
        lblReasonType.setText(Common.OPERATE_REASON_TYPE_TEXT.get(entity.getType()));

        jLabel4.setFont(new Font("宋体", 0, 14)); // NOI18N
        jLabel4.setText("理由内容：");

        txtReasonName.setText(entity.getReasonName());

        btnConfirm.addActionListener(e -> {
            // Text that Utils.isEmpty treats as empty shows a message and returns, leaving the
            // dialog open with nothing saved.
            if (Utils.isEmpty(txtReasonName.getText())) {
                MessageDialog.show("理由名称不能为空!");
                return;
            }
            // The new entity carries only the id and the name, so an update writes just the name
            // for that id. Type and create time are filled in only for a new reason.
            OperateReasonEntity updateEntity = new OperateReasonEntity();
            updateEntity.setId(entity.getId());
            updateEntity.setReasonName(txtReasonName.getText());
            if (updateEntity.getId() == null) {
                updateEntity.setType(entity.getType());
                updateEntity.setCreateTime(new Date());
                GetSqlite.getOperateReasonService().insertSelective(updateEntity);
            } else {
                GetSqlite.getOperateReasonService().updateByPrimaryKeySelective(updateEntity);
            }

            this.dispose();
            // Reloads OperateReasonPanel after the dialog closes, so its list includes the row
            // just written.
            OperateReasonPanel.instance().load();
        });

        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addGap(20, 20, 20)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                )
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(lblReasonType, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                                        .addComponent(txtReasonName)
                                )
                                .addContainerGap(20, Short.MAX_VALUE)
                        )
        );
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                        .addComponent(lblReasonType, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                )
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(txtReasonName, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                )
                                .addContainerGap()
                        )
        );
        return contentPanel;
    }


    /**
     * New reason: the entity has only its type set, so its id is null and confirm inserts.
     */
    public static void loadDialog(Integer reasonType) {
        entity = new OperateReasonEntity();
        entity.setType(reasonType);
        operateType = 0;
        new ReasonEditDialog();
    }

    /**
     * Edit: stores the passed entity itself. Confirm reads its id and type but writes through a
     * separate entity, so no setter is called on the passed object.
     */
    public static void loadDialog(OperateReasonEntity entity) {
        ReasonEditDialog.entity = entity;
        operateType = 1;
        new ReasonEditDialog();
    }

    private javax.swing.JLabel lblReasonType;
    private javax.swing.JTextField txtReasonName;
}
