/*
 * A message box whose static helpers build a dialog and then read the button pressed from static
 * fields. Each show variant fills in a default title when it is empty and maps to a Model that
 * decides which of the three buttons appear and how they are labelled: CONFIRM shows confirm and
 * cancel, PROMPT and CANCEL show one button, and SELECT shows all three. Button handlers record
 * the choice in isConfirm and call, then dispose. The constructors set msg, model and the button
 * names before initComponents, because contentPanel reads them while it builds the layout.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JCancelButton;
import com.nortania.swing.JConfirmButton;

import java.awt.Color;
import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * 警告框 对话框
 */
public class ConfirmDialog extends JBaseDialog {
    /**
     * Results are kept in static fields so the static show methods can read them after the
     * constructor returns. Each new dialog resets isConfirm to false. selectPrompt resets call to
     * THREE before showing its dialog, so closing the window reads as cancel.
     */
    static boolean isConfirm;
    /**
     * Choice made in the latest dialog: ONE for the other button, TWO for confirm, THREE for
     * cancel; only selectPrompt returns it.
     */
    static SelectBtn call;
    String msg;
    Model model;
    String btnConfirmName;
    String btnOtherName;
    /**
     * Static, so each new dialog replaces them and closeShow acts on the most recently built
     * cancel button; before any dialog is built btnCancel is null and closeShow throws.
     */
    private static JButton btnCancel;
    private static JButton btnConfirm;
    private static JButton btnOther;

    /**
     * Shows the dialog from inside the constructor; show reads isConfirm as soon as this
     * constructor returns.
     */
    private ConfirmDialog(String title, String msg, Model model) {
        super(title, 370, 270);
        this.model = model;
        this.msg = msg;
        isConfirm = false;
        initComponents();
        setVisible(true);
    }

    private ConfirmDialog(String title, String msg, String btn1, String btn2, Model model) {
        super(title, 370, 270);
        this.model = model;
        this.msg = msg;
        // btn1 labels the other button, reported as ONE, and btn2 labels the confirm button,
        // reported as TWO.
        btnOtherName = btn1;
        btnConfirmName = btn2;
        isConfirm = false;
        initComponents();
        setVisible(true);
    }

    @Override
    protected Component contentPanel() {
        JPanel contentPanel = new JPanel();
        JLabel lblMessage = new JLabel();
        btnConfirm = new JConfirmButton();
        btnCancel = new JCancelButton();
        btnOther = new com.nortania.swing.JButton();
        btnOther.setText("其 他");
        btnOther.setForeground(Color.WHITE);
        btnOther.setBackground(App.Swing.COMMON_ORANGE);
        btnOther.setFont(JConfirmButton.DEFAULT_FONT);

        lblMessage.setFont(FontConfig.yaheiFont_16);
        lblMessage.setHorizontalAlignment(SwingConstants.CENTER);
        // Wrapping the text in html lets the label break long text over several lines; a null msg
        // shows the word null.
        lblMessage.setText("<html>" + msg + "</html>");

        // The other button sets call but leaves isConfirm false, so boolean callers see it as
        // cancel.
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

        if (Model.CONFIRM.equals(model)) {
            btnOther.setVisible(false);
        } else if (Model.PROMPT.equals(model)) {
            btnCancel.setVisible(false);
            btnOther.setVisible(false);
        } else if (Model.CANCEL.equals(model)) {
            // CANCEL reuses the confirm button with a cancel caption, so clicking it still sets
            // isConfirm to true and cancelPrompt returns true.
            btnConfirm.setText("取 消");
            btnCancel.setVisible(false);
            btnOther.setVisible(false);
        } else if (Model.SELECT.equals(model)) {
            btnConfirm.setText(btnConfirmName);
            btnOther.setText(btnOtherName);
        }

        contentPanel.setBackground(App.Swing.PANE_BACKGROUND_COLOR);
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);

        // Adds 90 pixels of leading gap for each hidden 80-pixel button: 90 with three visible,
        // 180 with two, 270 with one. GroupLayout by default leaves out invisible components, so
        // the remaining buttons shift right.
        int gap;
        if (btnOther.isVisible()) {
            gap = 90;
        } else {
            gap = btnCancel.isVisible() ? 180 : 270;
        }
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addContainerGap()
                                                .addComponent(lblMessage, GroupLayout.PREFERRED_SIZE, 330, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(GroupLayout.Alignment.LEADING, contentPanelLayout.createSequentialGroup()
                                                .addGap(gap, gap, gap)
                                                .addComponent(btnOther, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap(20, Short.MAX_VALUE))
        );
        // The message takes 145 pixels of height above a 40-pixel button row.
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap(25, Short.MAX_VALUE)
                                .addComponent(lblMessage, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE)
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
     * Empty override, so calls the base class makes to this hook do nothing for this dialog.
     */
    @Override
    protected void setMaskLayerVisible(boolean visible) {
    }

    public static boolean show(String msg) {
        return show(null, msg);
    }

    public static boolean show(String title, String msg) {
        return show(title, msg, Model.CONFIRM);
    }

    public static boolean show(String title, String msg, Model model) {
        // A null or empty title falls back to a default heading.
        if (Utils.isEmpty(title)) {
            title = "温馨提示";
        }
        new ConfirmDialog(title, msg, model);
        // True only when the confirm-side button was clicked; closing the window any other way
        // leaves the false set by the constructor.
        return isConfirm;
    }

    public static boolean show(String msg, Model model) {
        return show(null, msg, model);
    }

    /**
     * Single-button notice that returns true only if that button was clicked.
     */
    public static boolean prompt(String msg) {
        return show(msg, Model.PROMPT);
    }

    public static SelectBtn selectPrompt(String title, String msg, String btn1, String btn2) {
        if (Utils.isEmpty(title)) {
            title = "温馨提示";
        }
        call = SelectBtn.THREE;
        new ConfirmDialog(title, msg, btn1, btn2, Model.SELECT);
        return call;
    }

    public static boolean cancelPrompt(String msg) {
        return show(msg, Model.CANCEL);
    }

    public static void closeShow() {
        btnCancel.doClick();
    }

    public enum Model {
        CONFIRM, PROMPT, CANCEL, SELECT;
    }

    public enum SelectBtn {
        ONE, TWO, THREE;
    }

}
