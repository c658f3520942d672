/*
 * Asks for a caterer member's password and reports whether it matched. checkMemberPassword returns
 * true at once when there is no caterer or no stored password; otherwise it installs a callback
 * that compares the MD5 of the typed text with the stored value and sets checkResult, then
 * loadDialog builds the dialog and returns checkResult. Title, result and callback are static
 * fields, so each check overwrites those of the previous one.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.CatererDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.MD5Utils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Objects;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * 养老助餐密码校验
 */
public class CatererPasswordCheckDialog extends JBaseDialog2 {

    static String dialogTitle;    //标题
    static boolean checkResult;   //验证结果
    static ICallback<String> callback;

    private JPasswordField txtPassword;//密码输入框

    protected CatererPasswordCheckDialog() {
        super(dialogTitle);
        initComponents();
    }

    @Override
    protected Component contentPanel() {
        JPanel contentPanel = new JPanel();
        JLabel lblPassword = new JLabel();
        txtPassword = new JPasswordField();

        txtPassword.setFont(FontConfig.baseFont_18);
        NumberSmallDialog.bindListenerForSelectAll(txtPassword, true);

        // An empty password does nothing. After the callback runs, the dialog closes only on a
        // match; a wrong password leaves it open for another try.
        btnConfirm.addActionListener(e -> {
            if (txtPassword.getPassword().length > 0 && callback != null) {
                callback.confirm(String.valueOf(txtPassword.getPassword()));
                if (checkResult) {
                    super.dispose();
                }
            }
        });

        txtPassword.setPreferredSize(new Dimension(327, 40));
        lblPassword.setFont(FontConfig.baseFont_18);
        lblPassword.setText(I18n.t("密 码:"));

        contentPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 20, 10));
        contentPanel.add(lblPassword);
        contentPanel.add(txtPassword);
        return contentPanel;
    }

    /**
     * Overridden with an empty body, so this dialog does nothing when the base class shows or
     * hides its mask layer.
     */
    @Override
    protected void setMaskLayerVisible(boolean visible) {
    }

    /**
     * Any close other than a successful confirm, which calls super.dispose() directly, resets
     * checkResult to false.
     */
    @Override
    public void dispose() {
        checkResult = false;
        super.dispose();
    }

    private static boolean loadDialog() {
        if (Utils.isEmpty(dialogTitle)) {
            dialogTitle = "密码验证";
        }
        // Throws NullPointerException with the message "fun is null" if no callback was installed
        // before the dialog is built.
        Objects.requireNonNull(callback, "fun is null");
        new CatererPasswordCheckDialog();
        // checkResult is read as soon as the constructor returns.
        return checkResult;
    }

    /**
     * @description 用户密码校验
     */
    public static boolean checkMemberPassword(CatererDto catererDto) {
        CatererPasswordCheckDialog.dialogTitle = "用户密码验证";
        CatererPasswordCheckDialog.checkResult = catererDto == null || Utils.isEmpty(catererDto.getPassword());
        if (CatererPasswordCheckDialog.checkResult) {
            return true;
        }
        CatererPasswordCheckDialog.callback = sourcePassword -> {
            if (MD5Utils.md5(sourcePassword).equals(catererDto.getPassword())) {
                CatererPasswordCheckDialog.checkResult = true;
            } else {
                MessageDialog.show(I18n.t("密码错误!"));
            }
        };
        return loadDialog();
    }
}
