/*
 * Asks another user to authorise an action when the session user lacks a permission, and remembers
 * who authorised it. loadDialog first applies the caller's selector function to the session user's
 * thrones record and returns true at once if the result equals Utils.ONE. Otherwise it stores the
 * selector in the static fun field and builds the dialog. The constructor calls setVisible(true),
 * and loadDialog returns checkResult once the constructor returns. The confirm handler checks
 * either a user name with an MD5-hashed password or an ID card number, loads that user's thrones
 * and applies fun to it. It shares the outcome through the static fields checkResult and
 * authUserThrones, which getThronesValue and getAuthUserId read afterwards.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.pojo.UserThronesEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.MD5Utils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JButton;
import com.nortania.swing.NumberPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * 权限验证对话框
 *
 */
@SuppressWarnings("serial")
public class PermissionCheckDialog extends JBaseDialog {

    /**
     * Outcome of the latest check. loadDialog sets it from the session user's check, and the
     * confirm handler overwrites it with the outcome for the authorising user.
     */
    static boolean checkResult;
    /**
     * Thrones record of the user who authorised through the dialog. loadDialog clears it, so it
     * stays null when the session user passed without the dialog.
     */
    static UserThronesEntity authUserThrones;
    /**
     * Permission selector given to loadDialog. The confirm handler applies it to the authorising
     * user's thrones record and compares the result against Utils.ONE.
     */
    static Function<UserThronesEntity, Integer> fun;

    private JLabel lblPromptInfo;
    private JPanel numberPanel;
    private JButton btnSelectType;
    private JButton btnCancel;
    private JButton btnConfirm;
    private JTextField txtUserName;
    private JPasswordField txtUserPwd;

    /**
     * Protected so that callers go through loadDialog, which sets fun before the confirm handler
     * can read it.
     */
    protected PermissionCheckDialog() {
        super(I18n.t("权限验证"), 300, 400);
        initComponents();
        setVisible(true);
    }

    /**
     * Builds the form, wires the button and key listeners, restores the login mode saved in
     * ConfigProperties, then lays out the prompt, the fields, the number pad and the button row.
     */
    @Override
    protected Component contentPanel() {
        JPanel contentPanel = new JPanel();
        JPanel buttonPanel = new JPanel();
        lblPromptInfo = new JLabel();
        JLabel lblUserName = new JLabel();
        txtUserName = new JTextField();
        JLabel lblUserPwd = new JLabel();
        txtUserPwd = new JPasswordField();
        numberPanel = new NumberPanel();
        btnCancel = new JButton();
        btnConfirm = new JButton();
        btnSelectType = new JButton();

        // One size object shared by all three buttons, giving each an 80 by 30 preferred size.
        Dimension dimension = new Dimension(80, 30);
        btnCancel.setText(I18n.t("取消"));
        btnCancel.setForeground(Color.WHITE);
        btnCancel.setBackground(App.Swing.COMMON_GRAY);
        btnCancel.setPreferredSize(dimension);
        btnCancel.setFont(FontConfig.baseFont_12);
        btnConfirm.setText(I18n.t("确定"));
        btnConfirm.setForeground(Color.WHITE);
        btnConfirm.setBackground(App.Swing.COMMON_ORANGE);
        btnConfirm.setPreferredSize(dimension);
        btnConfirm.setFont(FontConfig.baseFont_12);
        btnSelectType.setText(I18n.t("切换"));
        btnSelectType.setForeground(Color.WHITE);
        btnSelectType.setBackground(App.Swing.COMMON_GREEN);
        btnSelectType.setPreferredSize(dimension);
        btnSelectType.setFont(FontConfig.baseFont_12);

        /* 确定事件 */
        btnConfirm.addActionListener(e -> {
            // Placeholder only: each branch either assigns the real user id or returns early, so 0
            // never reaches the thrones lookup.
            Integer checkId = 0;
            // The mode is read again on every click, so a switch made with btnSelectType applies
            // to the very next confirm.
            String loginType = ConfigProperties.getProperty(CheckType.PERMISSION_CHECK, CheckType.PASSWORD);
            if (CheckType.PASSWORD.equals(loginType)) {
                String userName = txtUserName.getText();
                if (Utils.isEmpty(userName)) {
                    lblPromptInfo.setText(I18n.t("请输入用户名!"));
                    if (!txtUserName.isFocusOwner()) {
                        txtUserName.requestFocus();
                    }
                    return;
                }

                // getPassword returns a char array, so it is turned into a String for the
                // emptiness check and for hashing.
                String userPwd = String.valueOf(txtUserPwd.getPassword());
                if (Utils.isEmpty(userPwd)) {
                    lblPromptInfo.setText(I18n.t("请输入密码!"));
                    if (!txtUserPwd.isFocusOwner()) {
                        txtUserPwd.requestFocus();
                    }
                    return;
                }

                // 验证用户名密码
                UserEntity checkUser = GetSqlite.getUserService().Login(userName, MD5Utils.md5(userPwd));
                // The password is hashed with MD5Utils.md5 before the lookup, so Login compares
                // hashes, and null means no user matched that name and hash.
                if (checkUser == null) {
                    lblPromptInfo.setText(I18n.t("用户名或密码错误!"));
                    return;
                }
                checkId = checkUser.getId();
            } else {
                // In ID-card mode the user name field is hidden, and the card number is typed into
                // the password field.
                String userPwd = String.valueOf(txtUserPwd.getPassword());
                if (Utils.isEmpty(userPwd)) {
                    lblPromptInfo.setText(I18n.t("请输入ID卡号!"));
                    if (!txtUserPwd.isFocusOwner()) {
                        txtUserPwd.requestFocus();
                    }
                    return;
                }

                // 验证ID卡号
                Map<String, Object> objectMap = Utils.getMap("idCardNo", userPwd);
                List<UserEntity> userEntities = GetSqlite.getUserService().selectUserByParams(objectMap);
                // An empty result list rejects the card; when several users share the number, the
                // first one in the list is used.
                if (!Utils.isNotEmpty(userEntities)) {
                    lblPromptInfo.setText(I18n.t("ID卡号错误!"));
                    return;
                }
                checkId = userEntities.get(0).getId();
            }
            // If the user has no stored thrones record, a default one from
            // Common.createUserThrones is tagged with the user id. This lets fun always receive a
            // record, and getAuthUserId still reports the user.
            authUserThrones = GetSqlite.getUserService().selectThronesByUserId(checkId);
            if (authUserThrones == null) {
                authUserThrones = Common.createUserThrones();
                authUserThrones.setUserId(checkId);
            }
            // Example: if fun returns 1 for this record, checkResult becomes true and the dialog
            // closes. A 0 or a null leaves the dialog open with the warning, so another user can
            // be tried.
            checkResult = Utils.ONE.equals(fun.apply(authUserThrones));
            if (checkResult) {
                dispose();
            } else {
                lblPromptInfo.setText(I18n.t("对不起,该用户权限不足!"));
            }
        });

        /* 取消事件 */
        btnCancel.addActionListener(e -> {
            // Cancel leaves checkResult as loadDialog set it, which is false, because the dialog
            // only opens after the session user's check failed.
            dispose();
        });

        // Toggles between password and ID-card mode and saves the new mode, so later dialogs open
        // in it too. Any stored value other than the password value counts as ID-card mode.
        btnSelectType.addActionListener(e -> {
            String loginType = ConfigProperties.getProperty(CheckType.PERMISSION_CHECK, CheckType.PASSWORD);
            if (CheckType.PASSWORD.equals(loginType)) {
                lblUserName.setVisible(false);
                txtUserName.setVisible(false);
                lblUserPwd.setText(I18n.t("ID卡号:"));
                txtUserPwd.requestFocus();

                ConfigProperties.addProperty(CheckType.PERMISSION_CHECK, CheckType.IDCARD);
            } else {
                lblUserName.setVisible(true);
                txtUserName.setVisible(true);
                lblUserPwd.setText(I18n.t("密  码:"));
                txtUserName.requestFocus();
                ConfigProperties.addProperty(CheckType.PERMISSION_CHECK, CheckType.PASSWORD);
            }
        });

        /* 密码框回车事件 */
        txtUserPwd.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Enter in the password field runs the same confirm listener through doClick.
                if (e.getKeyCode() == KeyEvent.VK_ENTER)
                    btnConfirm.doClick();
            }
        });

        /* 用户名框回车事件 */
        txtUserName.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Enter in the user name field only moves focus to the password field, so it never
                // submits an empty password.
                if (e.getKeyCode() == KeyEvent.VK_ENTER)
                    txtUserPwd.requestFocus();
            }
        });

        lblPromptInfo.setForeground(Color.RED);
        lblPromptInfo.setText("");
        lblUserName.setFont(FontConfig.baseFont_14);
        lblUserName.setText(I18n.t("用户名:"));
        lblUserPwd.setFont(FontConfig.baseFont_14);
        lblUserPwd.setText(I18n.t("密  码:"));

        // Restores the saved mode with the same visibility, label and focus settings the switch
        // button applies.
        String loginType = ConfigProperties.getProperty(CheckType.PERMISSION_CHECK, CheckType.PASSWORD);
        if (CheckType.PASSWORD.equals(loginType)) {
            lblUserName.setVisible(true);
            txtUserName.setVisible(true);
            lblUserPwd.setText(I18n.t("密  码:"));
            txtUserName.requestFocus();
        } else {
            lblUserName.setVisible(false);
            txtUserName.setVisible(false);
            lblUserPwd.setText(I18n.t("ID卡号:"));
            txtUserPwd.requestFocus();
        }

        // Button row: the switch button sits left, and a stretchable gap pushes confirm and cancel
        // to the right with an 18 pixel gap between them.
        GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
        buttonPanel.setLayout(buttonPanelLayout);
        buttonPanelLayout
                .setHorizontalGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                        GroupLayout.Alignment.TRAILING,
                        buttonPanelLayout
                                .createSequentialGroup().addContainerGap()
                                .addComponent(btnSelectType, GroupLayout.PREFERRED_SIZE, 80,
                                        GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 18, Short.MAX_VALUE)
                                .addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap()));
        buttonPanelLayout.setVerticalGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(buttonPanelLayout.createSequentialGroup().addContainerGap()
                        .addGroup(
                                buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(btnCancel, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
                                        .addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                                Short.MAX_VALUE)
                                        .addComponent(btnSelectType, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                                Short.MAX_VALUE))
                        .addContainerGap()));

        // The number pad gets no children here, only a size: minimum height 0, preferred height
        // 249, with free growth.
        GroupLayout numberPanelLayout = new GroupLayout(numberPanel);
        numberPanel.setLayout(numberPanelLayout);
        numberPanelLayout.setHorizontalGroup(
                numberPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 0, Short.MAX_VALUE));
        numberPanelLayout.setVerticalGroup(
                numberPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 249, Short.MAX_VALUE));

        // Two 20 pixel side margins; labels share a column at least 70 wide, and the fields fill
        // the rest. Hiding the user name row in ID-card mode leaves only the password row.
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout
                .setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(buttonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(contentPanelLayout.createSequentialGroup().addGap(20, 20, 20)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(numberPanel, GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblPromptInfo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                                Short.MAX_VALUE)
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addGroup(
                                                        contentPanelLayout.createParallelGroup(
                                                                GroupLayout.Alignment.TRAILING, false)
                                                                .addComponent(lblUserPwd,
                                                                        GroupLayout.Alignment.LEADING,
                                                                        GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
                                                                .addComponent(lblUserName,
                                                                        GroupLayout.Alignment.LEADING,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(
                                                        contentPanelLayout.createParallelGroup(
                                                                GroupLayout.Alignment.LEADING)
                                                                .addComponent(txtUserName)
                                                                .addComponent(txtUserPwd))))
                                .addGap(20, 20, 20)));
        contentPanelLayout
                .setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING,
                                contentPanelLayout.createSequentialGroup().addContainerGap()
                                        .addComponent(lblPromptInfo, GroupLayout.PREFERRED_SIZE, 30,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addGroup(contentPanelLayout
                                                .createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addComponent(lblUserName, GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(txtUserName, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
                                        .addGap(18, 18, 18)
                                        .addGroup(contentPanelLayout
                                                .createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addComponent(lblUserPwd, GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(txtUserPwd, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(numberPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                                Short.MAX_VALUE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)));
        return contentPanel;
    }


    /**
     * Empty override, so this dialog never shows a mask layer over its owner.
     */
    @Override
    protected void setMaskLayerVisible(boolean vidible, Window owner) {}

    /**
     * 加载对话框
     *
     * @param fun 取权限值的函数
     * @return 是否通过验证
     */
    public static boolean loadDialog(Function<UserThronesEntity, Integer> fun) {
        // Clears any earlier authoriser, so getAuthUserId returns null when the session user
        // passes on its own.
        authUserThrones = null;
        checkResult = Utils.ONE.equals(fun.apply(Session.getUserThrones()));
        if (checkResult) {
            return true;
        }
        // Stored before the dialog is built because the confirm handler applies it.
        PermissionCheckDialog.fun = fun;
        authUserThrones = null;
        new PermissionCheckDialog();
        // Set by the confirm handler, or still false from the session check after cancel.
        return checkResult;
    }

    /**
     * 获取当前权权限的用户权限
     */
    public static <R> R getThronesValue(Function<UserThronesEntity, R> fun) {
        // Reads a value from the authorising user's thrones record if the dialog set one,
        // otherwise from the session user's record.
        return authUserThrones == null ? fun.apply(Session.getUserThrones()) : fun.apply(authUserThrones);
    }

    /**
     * 获取验证成功的用户ID
     *
     * @return 未经其他用户验证时为null
     */
    public static Integer getAuthUserId() {
        // Null when no other user authorised; otherwise the id of the user who passed, or who last
        // tried, in the dialog.
        return authUserThrones == null ? null : authUserThrones.getUserId();
    }

    /**
     * Config key and its two values for the saved login mode; a missing key defaults to password
     * mode.
     */
    static class CheckType {
        static final String PERMISSION_CHECK = "PermissionCheck";
        static final String PASSWORD = "password";
        static final String IDCARD = "IDCard";
    }

}
