/*
 * Shows a message dialog and reports which button closed it through static fields. Each static
 * show, prompt or selectPrompt call builds a new instance, whose constructor resets isConfirm and
 * call, lays out the buttons through initComponents and contentPanel, and makes the dialog
 * visible. The caller reads isConfirm or call once the constructor has returned. Model decides
 * which of the three buttons are shown and how they are labelled, and each button's listener
 * records its own outcome before disposing. Because results and buttons are static, they belong to
 * whichever dialog was built last.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JCancelButton;
import com.nortania.swing.JConfirmButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * 是否询问弹窗
 */
public class ConfirmDialog extends JBaseDialog {

    /**
     * 是否是确认按钮
     */
    static boolean isConfirm;

    /**
     * Outcome for selectPrompt: ONE for the other button, TWO for confirm, THREE for cancel. It
     * starts as ONE for plain dialogs and THREE for select dialogs, so closing without a button
     * returns that start value.
     */
    static SelectBtn call;

    String msg;

    /**
     * Mode chosen by the caller; contentPanel reads it to hide or relabel buttons.
     */
    Model model;

    /**
     * Labels used only in SELECT mode: btnConfirmName goes on the confirm button and btnOtherName
     * on the extra orange button.
     */
    String btnConfirmName;

    String btnOtherName;


    public enum Model {
        /**
         * 询问确认
         */
        CONFIRM,
        /**
         * 提示
         */
        PROMPT,
        /**
         * 确认后取消
         */
        CANCEL,
        /**
         * 多选
         */
        SELECT,
    }

    public enum SelectBtn{
        ONE,TWO,THREE
    }

    /**
     * 创建对话框。
     */
    private ConfirmDialog(String title, String msg, Model model) {
        super(title, 370, 270);
        call = SelectBtn.ONE;
        this.model = model;
        this.msg = msg;
        // Reset so a result from an earlier dialog does not carry into this one; closing without a
        // button yields false.
        isConfirm = false;
        initComponents();
        setVisible(true);
    }

    private ConfirmDialog(String title, String msg, String btn1, String btn2, Model model) {
        super(title, 370, 270);
        call = SelectBtn.THREE;
        this.model = model;
        this.msg = msg;
        this.btnOtherName = btn1;
        this.btnConfirmName = btn2;
        isConfirm = false;
        initComponents();
        setVisible(true);
    }

    private ConfirmDialog(String title, String msg, String btn1, String btn2, Model model, int width, int height) {
        // Same as the previous constructor but with a caller-chosen size, which also feeds the
        // label width and height computed in contentPanel.
        super(title, width, height);
        call = SelectBtn.THREE;
        this.model = model;
        this.msg = msg;
        this.btnOtherName = btn1;
        this.btnConfirmName = btn2;
        isConfirm = false;
        initComponents();
        setVisible(true);
    }

    /**
     * Builds fresh buttons into the static fields and wires each to record its outcome and
     * dispose. It then hides or relabels them per Model and arranges the label above the button
     * row with GroupLayout.
     */
    @Override
    protected Component contentPanel() {
        JPanel contentPanel = new JPanel();
        JLabel lblMessage = new JLabel();
        btnConfirm = new JConfirmButton();
        btnCancel = new JCancelButton();
        btnOther = new JConfirmButton();
        btnOther.setText(I18n.t("其 他"));
        btnOther.setForeground(Color.WHITE);
        btnOther.setBackground(App.Swing.COMMON_ORANGE);
        btnOther.setFont(JConfirmButton.DEFAULT_FONT);

        lblMessage.setFont(FontConfig.yaheiFont_16);
        lblMessage.setHorizontalAlignment(SwingConstants.CENTER);
        // Wrapping in html makes the JLabel render the message as HTML, so long text wraps within
        // the label's fixed width.
        lblMessage.setText("<html>" + msg + "</html>");

        btnOther.addActionListener(e -> {
            call = SelectBtn.ONE;
            dispose();
        });

        btnConfirm.addActionListener(e -> {
            isConfirm = true;
            call = SelectBtn.TWO;
            dispose();
        });

        btnCancel.addActionListener(e -> {
            isConfirm = false;
            call = SelectBtn.THREE;
            dispose();
        });
        // CONFIRM shows confirm and cancel; PROMPT only confirm; CANCEL only the relabelled
        // confirm button, whose click still sets isConfirm true; SELECT shows the other and
        // confirm buttons with the caller's labels.
        if (Model.CONFIRM.equals(model)) {
            btnOther.setVisible(false);
        } else if (Model.PROMPT.equals(model)) {
            btnCancel.setVisible(false);
            btnOther.setVisible(false);
        } else if (Model.CANCEL.equals(model)) {
            btnConfirm.setText(I18n.t("取 消"));
            btnCancel.setVisible(false);
            btnOther.setVisible(false);
        } else if (Model.SELECT.equals(model)) {
            btnConfirm.setText(btnConfirmName);
            btnOther.setText(btnOtherName);
            btnCancel.setVisible(false);
        }
        contentPanel.setBackground(App.Swing.PANE_BACKGROUND_COLOR);
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        // Left offset of the button row, chosen by how many buttons stay visible: three use 90,
        // two use 180, one uses 270. GroupLayout leaves hidden components out, so PROMPT at the
        // default 370 width puts its single 80-wide button at 270.
        int gap;
        if (btnOther.isVisible()) {
            gap = 90;
        } else {
            gap = btnCancel.isVisible() ? 180 : 270;
        }
        // Label width is the dialog width minus 40, so 330 at the default 370; the trailing
        // container gap of at least 20 takes up any extra space.
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addContainerGap()
                                                .addComponent(lblMessage, GroupLayout.PREFERRED_SIZE, this.getWidth() - 40, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(GroupLayout.Alignment.LEADING, contentPanelLayout.createSequentialGroup()
                                                .addGap(gap, gap, gap)
                                                .addComponent(btnOther, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap(20, Short.MAX_VALUE))
        );
        // Label height is the dialog height minus 125, giving 145 at the default 270, which leaves
        // room for the 40-high button row and the gaps below it.
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap(25, Short.MAX_VALUE)
                                .addComponent(lblMessage, GroupLayout.PREFERRED_SIZE, this.getHeight() - 125, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(btnOther, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
                                        .addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
                                        .addComponent(btnCancel, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE))
                                .addContainerGap())
        );
        return contentPanel;
    }

    /**
     * Empty body, so calls to set the mask layer do nothing for this dialog.
     */
    @Override
    protected void setMaskLayerVisible(boolean v, Window owner) {

    }

    /**
     * Static so that closeShow can reach the buttons; each contentPanel call replaces them, so
     * they refer to the most recently built dialog.
     */
    private static JButton btnCancel;
    public static JButton btnConfirm;
    private static JButton btnOther;

    @Override
    public void dispose() {
        super.dispose();

    }

    public static boolean show(final String msg) {
        return show(null, msg);
    }

    public static boolean show(String title, final String msg) {
        return show(title, msg, Model.CONFIRM);
    }

    /**
     * An empty title falls back to the translated default heading. The constructor shows the
     * dialog, and isConfirm is read only after it returns.
     */
    public static boolean show(String title, final String msg, final Model model) {
        if (Utils.isEmpty(title)) {
            title = I18n.t("温馨提示");
        }
        new ConfirmDialog(title, msg, model);
        return isConfirm;
    }

    public static boolean show(final String msg, final Model model) {
        return show(null, msg, model);
    }

    /**
     * 简单提示框
     * 展示后先恢复isConfirm变量
     */
    public static boolean prompt(final String msg) {
        return show(msg, Model.PROMPT);
    }

    /**
     * 多选框
     *
     * @return SelectBtn
     */
    public static SelectBtn selectPrompt(String title, final String msg, final String btn1, final String btn2) {
        if (Utils.isEmpty(title)) {
            title = I18n.t("温馨提示");
        }
        // The caller's btn1 labels the other button and btn2 labels the confirm button.
        new ConfirmDialog(title, msg, btn1, btn2, Model.SELECT);
        // ONE comes from btn1, TWO from btn2, THREE from closing without a button.
        return call;
    }

    /**
     * 多选框
     *
     * @return SelectBtn
     */
    public static SelectBtn selectPrompt(String title, final String msg, final String btn1, final String btn2, int width, int height) {
        if (Utils.isEmpty(title)) {
            title = I18n.t("温馨提示");
        }
        new ConfirmDialog(title, msg, btn1, btn2, Model.SELECT, width, height);
        return call;
    }

    /**
     * 简单提示框
     * 展示后直接dispose
     */
    public static boolean cancelPrompt(final String msg) {
        // In CANCEL mode the only button sets isConfirm true, so this returns true when it is
        // clicked and false when the dialog is closed another way.
        return show(msg, Model.CANCEL);
    }

    /**
     * 提供给外部，关闭对话框。
     */
    public static void closeShow() {
        // Clicks the cancel button of the most recently built dialog, which sets isConfirm false
        // and call THREE and then disposes it. A dialog must have been built first, since this
        // field is only assigned in contentPanel.
        btnCancel.doClick();
    }

}
