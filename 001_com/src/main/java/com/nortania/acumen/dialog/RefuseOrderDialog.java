/*
 * Shows a dialog that offers the stored reasons of one type plus a custom-reason entry, and on
 * confirm hands the chosen reason text to a callback. loadDialog first stores the callback in a
 * static field and then constructs the dialog. The constructor stores reasonType statically before
 * initComponents, because contentPanel reads it to query the reason list. Both values are static,
 * so every instance shares them, and a later loadDialog replaces them for any dialog still open.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.pojo.OperateReasonEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JOption;
import com.nortania.swing.JScrollText;

import java.awt.Component;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

/**
 * 拒绝理由输入框
 */
public class RefuseOrderDialog extends JBaseDialog2 {

    /**
     * Set by loadDialog before construction; when it is null, confirming just closes the dialog
     * without checking the reason.
     */
    private static ICallback<String> callback;

    private static Integer reasonType;

    private JScrollPane jScrollPane1;
    private JComboBox<JOption> comboBox;
    private JPanel jpnContent;
    private JScrollText txtReason;

    /**
     * Protected, so callers open the dialog through loadDialog, which sets the callback first.
     */
    protected RefuseOrderDialog(String title, Integer reasonType) {
        super(title);
        RefuseOrderDialog.reasonType = reasonType;
        initComponents();
    }

    @Override
    protected Component contentPanel() {
        jpnContent = new JPanel();
        comboBox = new JComboBox<>();
        jScrollPane1 = new JScrollPane();
        txtReason = new JScrollText();
        comboBox.setFont(new java.awt.Font("微软雅黑", 0, 14));
        txtReason.setFont(new java.awt.Font("微软雅黑", 0, 18));
        jScrollPane1.setViewportView(txtReason);
        // Stored reasons are looked up with reasonType as the "type" filter.
        Map<String, Object> params = Utils.getMap("type", reasonType);
        List<OperateReasonEntity> operateReasonEntities = GetSqlite.getOperateReasonService().selectByParams(params);
        // With stored reasons, the custom entry (id -1) is appended last, so index 0 preselects
        // the first stored reason; with none, the combo box holds only the custom entry.
        if (Utils.isNotEmpty(operateReasonEntities)) {
            OperateReasonEntity reasonEntity = new OperateReasonEntity();
            reasonEntity.setId(-1);
            reasonEntity.setReasonName("自定义理由");
            reasonEntity.setType(reasonType);
            operateReasonEntities.add(reasonEntity);
            JOption[] jOptions = operateReasonEntities.stream()
                    .map(e -> new JOption(e.getReasonName(), Utils.toString(e.getId())))
                    .toArray(JOption[]::new);
            comboBox.setModel(jOptions);
            comboBox.setSelectedIndex(0);
        } else {
            comboBox.setModel(new JOption("自定义理由", Integer.valueOf(-1)));
        }
        btnConfirm.addActionListener(e -> {
            if (callback != null) {
                JOption jOption = comboBox.getSelectedItem();
                String text = jOption.getText();
                Integer integer = jOption.getIntValue();
                String reason = txtReason.getText();
                // Any option other than id -1 makes its own label the reason and ignores the typed
                // text; only the custom entry uses the text area. For example, picking a stored
                // reason while text is typed still confirms the stored reason's label.
                if (!Integer.valueOf(-1).equals(integer)) {
                    reason = text;
                }
                // An empty reason keeps the dialog open after the message, so the callback is
                // never given an empty string.
                if (Utils.isEmpty(reason)) {
                    MessageDialog.show("请填写理由！");
                    return;
                }
                callback.confirm(reason);
            }
            dispose();
        });
        GroupLayout jpnContentLayout = new GroupLayout(jpnContent);
        jpnContent.setLayout(jpnContentLayout);
        jpnContentLayout.setHorizontalGroup(
                jpnContentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jpnContentLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jpnContentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(comboBox, 0, -1, Short.MAX_VALUE)
                                        .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, -1, 280, Short.MAX_VALUE))
                                .addContainerGap())
        );
        jpnContentLayout.setVerticalGroup(
                jpnContentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jpnContentLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(comboBox, GroupLayout.PREFERRED_SIZE, 35,
                                        GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 120,
                                        GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        setMaskLayerVisible(true);
        return jpnContent;
    }

    @Override
    protected void setMaskLayerVisible(boolean v) {
        // 重写避免再次设置遮罩
    }

    /**
     * Stores the callback statically and builds the dialog; the instance is not returned, so the
     * only result path is the callback.
     */
    public static void loadDialog(ICallback<String> callback, String title, Integer reasonType) {
        RefuseOrderDialog.callback = callback;
        new RefuseOrderDialog(title, reasonType);
    }

}
