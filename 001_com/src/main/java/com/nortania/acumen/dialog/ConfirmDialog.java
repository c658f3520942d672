/*
 * Shows a message box with a confirm button and, in CONFIRM mode, a cancel button, and turns the
 * user's click into a boolean. Every static show overload ends in show(title, msg, model), which
 * fills in a default title when the given one is empty, builds the dialog and then returns the
 * static isConfirm. The constructor resets isConfirm to false before building and showing the
 * window, and only the confirm handler sets it to true, so any other way of closing gives false.
 * The result lives in one static field, so all calls share it and the latest dialog decides it.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JCancelButton;
import com.nortania.swing.JConfirmButton;

import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * 确认弹窗
 */
public class ConfirmDialog extends JBaseDialog {

    /**
     * CONFIRM shows both buttons, while PROMPT hides cancel and leaves a single button to
     * acknowledge the message.
     */
    public static enum Model {
        CONFIRM, PROMPT
    }

    String msg; // 提示信息
    Model model;
    static boolean isConfirm; // 最近一次弹窗的点击结果

    private ConfirmDialog (String title, String msg, Model model) {
        super(title, 370, 270);
        this.model = model;
        this.msg = msg;
        // Reset before the window appears, so that closing without pressing confirm reports false
        // instead of a previous dialog's answer.
        isConfirm = false;
        initComponents();
        // show reads isConfirm as soon as this constructor returns, so the value it returns
        // reflects the button clicks handled by that point.
        setVisible(true);
    }

    private JButton btnCancel;
    private JButton btnConfirm;

    @Override
    protected Component contentPanel() {
        JPanel contentPanel = new JPanel();
        JLabel lblMessage = new JLabel();
        btnConfirm = new JConfirmButton();
        btnCancel = new JCancelButton();

        lblMessage.setFont(new java.awt.Font("Microsoft YaHei", 0, 16));
        lblMessage.setHorizontalAlignment(SwingConstants.CENTER);
        // Wrapping in html lets the label wrap long text within its fixed 330-pixel width; msg is
        // inserted unescaped, so any markup it contains is rendered.
        lblMessage.setText("<html>"+msg+"</html>");

        // The answer is stored before dispose, so it is already in place when show reads it.
        btnConfirm.addActionListener(e -> {
            isConfirm = true;
            ConfirmDialog.this.dispose();
        });

        // Cancel is visible only in CONFIRM mode, and that visibility also chooses the horizontal
        // gap below.
        btnCancel.setVisible(model.equals(Model.CONFIRM));
        btnCancel.addActionListener(e -> {
            isConfirm = false;
            ConfirmDialog.this.dispose();
        });

        /**绑定快捷键*/
        Common.bindHotKey(btnCancel, "COMMON-CANCEL", false);
        Common.bindHotKey(btnConfirm, "COMMON-CONFIRM", false);

        contentPanel.setBackground(App.Swing.PANE_BACKGROUND_COLOR);

        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        // Left offset of the confirm button: with both buttons, 180 + 80 + an unrelated gap + 80
        // ends near the right edge, and a lone confirm at 270 ends at 350, about the same place in
        // the 370-wide dialog.
        int gap = btnCancel.isVisible() ? 180 : 270;
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addContainerGap()
                                                .addComponent(lblMessage, GroupLayout.PREFERRED_SIZE, 330, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(GroupLayout.Alignment.LEADING, contentPanelLayout.createSequentialGroup()
                                                .addGap(gap, gap, gap)
                                                .addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap(20, Short.MAX_VALUE))
        );
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap(25, Short.MAX_VALUE)
                                .addComponent(lblMessage, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
                                        .addComponent(btnCancel, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE))
                                .addContainerGap())
        );
        return contentPanel;
    }

    /**
     * Empty override, so this dialog skips whatever the base class does for this call.
     */
    @Override
    protected void setMaskLayerVisible (boolean v) {
    }

    /**
     * 带提示的确认(默认标题)
     * @return true:确认 false:取消
     */
    public static boolean show (String msg) {
        return ConfirmDialog.show(null, msg);
    }

    /**
     * 带提示的确认(自定义标题)
     * @param title 标题
     * @param msg 提示
     * @return true:确认 false:取消
     */
    public static boolean show (String title, String msg) {
        return ConfirmDialog.show(title, msg, Model.CONFIRM);
    }

    /**
     * 带提示的确认(默认标题)
     * @param msg 提示
     * @return true:确认 false:取消
     */
    public static boolean show (String msg, Model model) {
        return ConfirmDialog.show(null, msg, model);
    }

    /**
     * 带提示的确认(自定义标题)
     * @param title 标题
     * @param msg 提示
     * @return true:确认 false:取消
     */
    public static boolean show (String title, String msg, Model model) {
        // A null or empty title, as passed by the overloads without a title argument, is replaced
        // with a fixed default title.
        if(Utils.isEmpty(title)) title = "\u6e29\u99a8\u63d0\u793a";
        new ConfirmDialog(title, msg, model);
        return isConfirm;
    }

    /**
     * 带提示的确认(标题:温馨提示)
     * @return true:确认 false:取消
     */
    public static boolean prompt (String msg) {
        // Goes through show(msg, PROMPT) and then show(null, msg, PROMPT), so the default title is
        // used and the result is true only if the single button was pressed.
        return ConfirmDialog.show(msg, Model.PROMPT);
    }
}
