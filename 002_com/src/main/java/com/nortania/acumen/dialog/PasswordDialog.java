/*
 * Changes an employee's login password. The dialog checks the two entries, sends the plain
 * password to the cloud through YunUtils.editUser, and only after a "success" reply stores the MD5
 * hash in the local user table and on the passed-in entity. The target employee is held in a
 * static field that loadDialog sets and the panel reads when it is built.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.pojo.YunUserEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.MD5Utils;
import com.nortania.acumen.yun.YunUtils;
import com.nortania.swing.JBaseDialog2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * 修改员工登录密码：先改云端（/yun/edituser），成功后改本地库
 */
public class PasswordDialog extends JBaseDialog2 {

	/**
	 * Shared by all instances; the latest loadDialog call decides whose password is changed.
	 */
	private static UserEntity userEntity;

	private JPasswordField pwdNew;
	private JPasswordField pwdConfirm;

	protected PasswordDialog() {
		super(I18n.t("修改密码"));
		initComponents();
	}

	@Override
	protected Component contentPanel() {
		JPanel contentPanel = new JPanel(new GridLayout(4, 2, 10, 12));
		contentPanel.setBorder(BorderFactory.createEmptyBorder(15, 20, 10, 20));
		JLabel lblUser = new JLabel(I18n.t("员    工："));
		JLabel lblUserName = new JLabel(userEntity.getNickname());
		JLabel lblNewPassword = new JLabel(I18n.t("新 密 码："));
		JLabel lblConfirmPassword = new JLabel(I18n.t("确认密码："));
		JLabel lblHint = new JLabel(I18n.t("九位以内的数字！"));
		pwdNew = new JPasswordField();
		pwdConfirm = new JPasswordField();

		for (JLabel lbl : new JLabel[] { lblUser, lblUserName, lblNewPassword, lblConfirmPassword }) {
			lbl.setFont(FontConfig.baseFont_18);
		}
		lblHint.setForeground(Color.RED);
		pwdNew.setFont(FontConfig.baseFont_18);
		pwdConfirm.setFont(FontConfig.baseFont_18);
		pwdNew.setPreferredSize(new Dimension(220, 36));
		NumberSmallDialog.bindListenerForSelectAll(pwdNew, false);
		NumberSmallDialog.bindListenerForSelectAll(pwdConfirm, false);

		contentPanel.add(lblUser);
		contentPanel.add(lblUserName);
		contentPanel.add(lblNewPassword);
		contentPanel.add(pwdNew);
		contentPanel.add(new JLabel());
		contentPanel.add(lblHint);
		contentPanel.add(lblConfirmPassword);
		contentPanel.add(pwdConfirm);

		btnConfirm.addActionListener(e -> updatePassword());
		return contentPanel;
	}

	private void updatePassword() {
		// Checks run in order and stop at the first failure: both fields filled, digits only, at
		// most 9 characters, then both entries equal.
		if (pwdNew.getPassword().length < 1) {
			MessageDialog.show(I18n.t("新密码不能为空！"));
			return;
		}
		if (pwdConfirm.getPassword().length < 1) {
			MessageDialog.show(I18n.t("确认密码不能为空！"));
			return;
		}
		String password = String.valueOf(pwdNew.getPassword());
		if (!Pattern.compile("^\\d+$").matcher(password).matches()) {
			MessageDialog.show(I18n.t("密码只能为数字！"));
			return;
		}
		// Nine digits pass; "1234567890" (10 digits) is rejected here, while "12a" has already
		// failed the digit check.
		if (password.length() > 9) {
			MessageDialog.show(I18n.t("密码长度不能大于10位"));
			return;
		}
		if (!password.equals(String.valueOf(pwdConfirm.getPassword()))) {
			MessageDialog.show(I18n.t("两次输入的密不一致！"));
			return;
		}
		// 云端：只带主键、商户和新密码，其余字段为空表示不修改
		YunUserEntity yunUser = new YunUserEntity();
		yunUser.setId(userEntity.getId());
		yunUser.setMerchantId(Session.getMerchantId());
		yunUser.setPassword(password);
		String editResult = YunUtils.editUser(yunUser);
		// A null reply shows a no-response message, any other reply that is not "success" is shown
		// as returned, and nothing local changes.
		if (!"success".equals(editResult)) {
			MessageDialog.show(editResult == null ? I18n.t("服务器未响应") : editResult);
			return;
		}
		// 本地库保存 MD5 密码
		String md5Password = MD5Utils.md5(password);
		// A new entity that carries only the id and the hashed password is sent to the local
		// update.
		UserEntity updateUser = new UserEntity();
		updateUser.setId(userEntity.getId());
		updateUser.setPassword(md5Password);
		GetSqlite.getUserService().updateByPrimaryKey(updateUser);
		// Keeps the caller's entity in step with the stored hash.
		userEntity.setPassword(md5Password);
		MessageDialog.show(I18n.t("密码修改成功!"));
		super.dispose();
	}

	/**
	 * 修改指定员工的密码
	 */
	public static void loadDialog(UserEntity userEntity) {
		// Set before construction, since contentPanel reads the nickname from it.
		PasswordDialog.userEntity = userEntity;
		new PasswordDialog();
	}
}
