/*
 * Asks for a staff code or card number and looks users up through the user service. The first
 * match is passed to a callback, and the dialog then closes; no match or an empty field shows a
 * message and keeps it open. The callback sits in a static field that loadDialog sets just before
 * constructing the dialog, so a newer dialog replaces it for all instances. Pressing Enter in the
 * text field runs the same handler as the confirm button.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * 选择员工
 *
 */
@Deprecated
public class SelectUserDialog extends JBaseDialog {

    /**
     * Static and shared by every instance; it must be set before the confirm button is clicked,
     * which loadDialog guarantees.
     */
    private static ICallback<UserEntity> callback;

    private JTextField jtfCode;

    public static void loadDialog(ICallback<UserEntity> callback) {
        // Assigned before construction so the confirm handler, which reads the static field at
        // click time, uses this callback.
        SelectUserDialog.callback = callback;
        new SelectUserDialog();
    }

    /**
     * Protected, so dialogs are opened through loadDialog, which sets the callback first.
     */
    protected SelectUserDialog() {
        super(I18n.t("\u9009\u62e9\u5458\u5de5"), 400, 105);
        super.initComponents();
        setVisible(true);
    }

    @Override
    protected Component contentPanel() {
        //弹出框主界面
        JPanel contentPanel = new JPanel();

        //控件定义
        JLabel jlbCode = new JLabel();
        this.jtfCode = new JTextField();
        JButton btnConfirm = new JButton();

        /**
         * 文本
         */
        jlbCode.setFont(FontConfig.baseFont_18);
        jlbCode.setText(I18n.t("\u7f16\u53f7/\u5361\u53f7\uff1a"));

        /**
         * 编号/卡号
         */
        jtfCode.setFont(FontConfig.baseFont_18);

        /**
         * 确认按钮
         */
        btnConfirm.setFont(FontConfig.baseFont_18);
        btnConfirm.setText(I18n.t("\u786e\u5b9a"));
        btnConfirm.setBackground(App.Swing.COMMON_ORANGE);
        btnConfirm.setForeground(Color.WHITE);
        btnConfirm.addActionListener((e) -> {
            if (Utils.isNotEmpty(jtfCode.getText())) {
                // The trimmed text is sent under the codeOrCardNo key; only the first returned
                // user is used, even when several match.
                List<UserEntity> userEntities = GetSqlite.getUserService()
                        .selectUserByParams(Utils.getMap("codeOrCardNo", jtfCode.getText().trim()));
                if (Utils.isNotEmpty(userEntities)) {
                    callback.confirm(userEntities.get(0));
                    // Disposed only after the callback returns, and only on a successful lookup.
                    dispose();
                } else {
                    MessageDialog.show(I18n.t("\u672a\u627e\u5230\u8be5\u5458\u5de5\uff0c\u8bf7\u6838\u5bf9\u8f93\u5165\u7684\u4fe1\u606f"));
                }
            } else {
                MessageDialog.show(I18n.t("\u8bf7\u8f93\u5165\u5458\u5de5\u5361\u53f7\u6216\u8005\u7f16\u53f7"));
            }
        });

        /**
         * 输入框按下回车键
         */
        jtfCode.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Key code 10 is KeyEvent.VK_ENTER.
                if (e.getKeyCode() == 10) {
                    // doClick runs the same action listener, so Enter follows exactly the button's
                    // checks.
                    btnConfirm.doClick();
                }
            }
        });

        /**
         * 布局
         */
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        // Horizontally: label, a text field fixed at 180 wide, an 18-pixel gap, then the button,
        // with the leftover space at the right.
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jlbCode)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jtfCode, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(btnConfirm)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically: one baseline-aligned row in which the field and the button are fixed at 35
        // high.
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jlbCode)
                                        .addComponent(jtfCode, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        return contentPanel;
    }

}
