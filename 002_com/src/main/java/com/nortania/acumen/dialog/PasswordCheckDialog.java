/*
 * Asks for a member's password and reports whether it matched, passing state through static
 * fields. checkMemberPassword sets the title, the starting result and a callback, and loadDialog
 * then builds the dialog and returns checkResult once construction returns. The confirm button
 * passes the typed text to the callback, which sets checkResult on a match, and the dialog closes
 * only then; any other way of closing resets the result to false.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MemberInfoEntity;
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
 * 会员密码校验
 */
public class PasswordCheckDialog extends JBaseDialog2 {

    static String dialogTitle;    //标题
    /**
     * Shared across calls; checkMemberPassword resets it before every check.
     */
    static boolean checkResult;   //验证结果
    static ICallback<String> callback;

    private JPasswordField txtPassword;//密码输入框

    protected PasswordCheckDialog() {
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

        btnConfirm.addActionListener(e -> {
            // Empty input is ignored: the callback is not called and the dialog stays open.
            if (txtPassword.getPassword().length > 0 && callback != null) {
                callback.confirm(String.valueOf(txtPassword.getPassword()));
                if (checkResult) {
                    // Inside the lambda, super.dispose() targets the base class and skips this
                    // class's override, so a passed check is not reset to false.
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
     * The empty body means the base class's mask-layer handling does not run for this dialog.
     */
    @Override
    protected void setMaskLayerVisible(boolean visible) {
    }

    @Override
    public void dispose() {
        // 直接关闭视为未通过
        checkResult = false;
        super.dispose();
    }

    private static boolean loadDialog() {
        if (Utils.isEmpty(dialogTitle)) {
            dialogTitle = "密码验证";
        }
        // Fails fast with a NullPointerException if no callback was set.
        Objects.requireNonNull(callback, "fun is null");
        new PasswordCheckDialog();
        return checkResult;
    }

    /**
     * 会员密码规则（不依赖界面，加载时不初始化对话框类）
     */
    static final class MemberPasswordRule {

        private MemberPasswordRule() {
        }

        /** 会员存在且设置了密码时才需要输入密码 */
        static boolean needsCheck(MemberInfoEntity memberInfo) {
            return memberInfo != null && Utils.isNotEmpty(memberInfo.getPassword());
        }

        /** 输入的明文密码经 MD5 后与保存的密码一致 */
        static boolean matches(String sourcePassword, String md5Password) {
            // Both values must be non-null; e.g. a stored MD5 of "1234" matches only when "1234"
            // is typed, and the hash texts are compared with case-sensitive equals.
            return sourcePassword != null && md5Password != null && MD5Utils.md5(sourcePassword).equals(md5Password);
        }
    }

    /**
     * @description 会员密码校验：会员未设置密码时直接通过，否则弹框输入密码
     */
    public static boolean checkMemberPassword(MemberInfoEntity memberInfo) {
        PasswordCheckDialog.dialogTitle = I18n.t("会员密码验证");
        // A null member, or one without a password, passes at once and no dialog opens.
        PasswordCheckDialog.checkResult = !MemberPasswordRule.needsCheck(memberInfo);
        if (PasswordCheckDialog.checkResult) {
            return true;
        }
        PasswordCheckDialog.callback = sourcePassword -> {
            if (MemberPasswordRule.matches(sourcePassword, memberInfo.getPassword())) {
                PasswordCheckDialog.checkResult = true;
            } else {
                MessageDialog.show(I18n.t("密码错误!"));
            }
        };
        return loadDialog();
    }
}
