/*
 * Lets an operator set or clear one member's password. loadDialog stores the member in a static
 * field and then builds the dialog. contentPanel reads that member to fill the name and card
 * labels, and it turns the toggle on at the start when a password already exists. The toggle
 * enables or disables the two password fields through setPasswordEditable. The confirm button
 * either validates the typed digits or asks before clearing, then sends the new value (empty when
 * clearing) through MemberSynchronized.updateMemberPassword, and closes the dialog only on
 * success.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JDialog;
import com.nortania.swing.JToggleButton;
import com.nortania.swing.event.SwitchListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.regex.Pattern;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.LayoutStyle;

/**
 * 修改会员密码：启用时设置新密码（九位以内数字），关闭时清除密码
 */
public class PasswordMemberDialog extends JDialog {
	/**
	 * Shared by every instance and holds whichever member was last passed to loadDialog, so it
	 * must be assigned before a dialog is built and read.
	 */
	static MemberInfoDto memberInfo;

	//控件创建
	private JButton btnConfirm;
	/**
	 * Its on/off state at confirm time decides whether the typed password is checked and sent, or
	 * an empty password is sent to clear it.
	 */
	private JToggleButton switchButton;
	//密码输入栏
	private JPasswordField pwdConfirm;
	/**
	 * Read only when the toggle is on, and it must equal the text of pwdConfirm exactly.
	 */
	private JPasswordField pwdNew;

	private PasswordMemberDialog() {
		super(I18n.t("修改密码"));
		initComponents();
	}

	@Override
	public Component contentPanel() {
		JPanel contentPanel = new JPanel();
		// A member counts as having a password when the stored value is non-empty. This sets the
		// toggle's starting state and, through setPasswordEditable below, whether the fields start
		// editable.
		boolean hasPassword = Utils.isNotEmpty(memberInfo.getPassword());
		switchButton = new JToggleButton(hasPassword);
		pwdNew = new JPasswordField();//新密码
		pwdConfirm = new JPasswordField();//确认密码
		btnConfirm = new JConfirmButton();//确定按钮
		JLabel lblCardNo = new JLabel();//小字 卡号
		JLabel lblMemberName = new JLabel();//小字 名称
		JLabel lblNewPassword = new JLabel();//小字 新密码
		JLabel lblUserName = new JLabel();//显示姓名
		JLabel lblCardNoName = new JLabel();//显示卡号
		JLabel lblConfirmPassword = new JLabel();//小字 确认密码
		JLabel lblHint = new JLabel();//小字 九位以内的数字
		JLabel lblStatus = new JLabel();//小字 启用密码

		btnConfirm.setFont(FontConfig.baseFont_18);
		// Checks run in a fixed order and stop at the first failure; each shows a message and
		// keeps the dialog open: new password empty, confirm empty, non-digits, more than nine
		// characters, then mismatch. For example "123456" typed twice passes, "12a" fails the
		// digit check and "1234567890" fails the length check.
		btnConfirm.addActionListener(e -> {
			String password;
			if (switchButton.isON()) {
				if (pwdNew.getPassword().length < 1) {
					MessageDialog.show(I18n.t("新密码不能为空！")); return;
				}
				if (pwdConfirm.getPassword().length < 1) {
					MessageDialog.show(I18n.t("确认密码不能为空！")); return;
				}
				password = String.valueOf(pwdNew.getPassword());
				// The pattern needs one or more digits 0-9 and nothing else. The length limit is
				// checked only on the new field, because the confirm field must then equal it.
				if (!Pattern.compile("^\\d+$").matcher(password).matches()) {
					MessageDialog.show(I18n.t("密码只能为数字！")); return;
				}
				if (password.length() > 9) {
					MessageDialog.show(I18n.t("密码长度不能大于10位")); return;
				}
				if (!password.equals(String.valueOf(pwdConfirm.getPassword()))) {
					MessageDialog.show(I18n.t("两次输入的密不一致！")); return;
				}
			} else {
				// Switching the toggle off clears nothing by itself. Clearing happens only here,
				// after the operator confirms, by sending an empty string.
				if (!ConfirmDialog.show(I18n.t("确定清除密码操作？"))) {
					return;
				}
				password = "";
			}
			// 明文交给接口，接口内做 MD5
			BaseDto result = MemberSynchronized.updateMemberPassword(memberInfo.getMemberId(), password);
			// On failure the returned message is shown and the dialog stays open for another try.
			// Only success disposes it.
			if (result.isSuccess()) {
				MessageDialog.show(I18n.t("密码修改成功!"));
				dispose();
			} else {
				MessageDialog.show(result.getMsgString());
			}
		});
		setEnterBtn(btnConfirm);

		Font font = FontConfig.baseFont_14;
		lblMemberName.setFont(font);
		lblMemberName.setText(I18n.t("名称："));
		lblCardNo.setFont(font);
		lblCardNo.setText(I18n.t("卡号："));
		lblNewPassword.setFont(font);
		lblNewPassword.setText(I18n.t("新 密 码："));
		lblUserName.setFont(font);
		lblUserName.setText(memberInfo.getMemberName());
		lblCardNoName.setFont(font);
		lblCardNoName.setText(memberInfo.getCardNo());
		lblConfirmPassword.setFont(font);
		lblConfirmPassword.setText(I18n.t("确认密码:"));
		lblStatus.setFont(font);
		lblStatus.setText(I18n.t("启用密码:"));
		lblHint.setForeground(Color.RED);
		lblHint.setText(I18n.t("九位以内的数字！"));

		// Applied after the fields exist and before the listener is attached, so the first state
		// matches hasPassword without waiting for a toggle event.
		setPasswordEditable(hasPassword);
		switchButton.addSwitchListener(new SwitchListener() {
			@Override
			public void on(ActionEvent e) {
				setPasswordEditable(true);
			}

			@Override
			public void off(ActionEvent e) {
				setPasswordEditable(false);
			}
		});

		// Two columns: captions on the left share one width (lblMemberName asks for 70), and
		// values sit on the right with pwdNew preferring 215. The confirm button spans both
		// columns, with 20-pixel margins at left and right.
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(
			contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup()
					.addGap(20, 20, 20)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGroup(contentPanelLayout.createSequentialGroup()
							.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
								.addComponent(lblConfirmPassword, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(lblNewPassword, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(lblCardNo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(lblStatus, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(lblMemberName, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE))
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
								.addComponent(lblHint, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(lblCardNoName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(lblUserName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(switchButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(pwdNew, GroupLayout.DEFAULT_SIZE, 215, Short.MAX_VALUE)
								.addComponent(pwdConfirm))))
					.addContainerGap(20, Short.MAX_VALUE))
		);
		// Rows from top: name, card number, toggle, new password with the red hint directly under
		// it, confirm password, then the 42-pixel-high button. Rows are 18 pixels apart.
		contentPanelLayout.setVerticalGroup(
			contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup()
					.addGap(13, 13, 13)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(lblMemberName, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
						.addComponent(lblUserName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addGap(18, 18, 18)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(lblCardNo, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
						.addComponent(lblCardNoName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addGap(18, 18, 18)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(lblStatus, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(switchButton, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
					.addGap(18, 18, 18)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(lblNewPassword, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(pwdNew, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(lblHint)
					.addGap(18, 18, 18)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(lblConfirmPassword, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(pwdConfirm, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
					.addGap(18, 18, 18)
					.addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(20, Short.MAX_VALUE))
		);
		return contentPanel;
	}

	/**
	 * Sets both editable and enabled on both fields, so when off they neither take typing nor look
	 * active. Text already typed is kept.
	 */
	private void setPasswordEditable(boolean editable) {
		pwdNew.setEditable(editable);
		pwdConfirm.setEditable(editable);
		pwdNew.setEnabled(editable);
		pwdConfirm.setEnabled(editable);
	}

	//接口
	public static void loadDialog(MemberInfoDto memberInfo) {
		// The member is set first because contentPanel reads it. The dialog is created for its
		// side effects, and no reference to it is kept.
		PasswordMemberDialog.memberInfo = memberInfo;
		new PasswordMemberDialog();
	}
}
