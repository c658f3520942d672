/*
 * Lets the user set or clear the numeric password of one caterer record. loadDialog stores the
 * record in a static field and then constructs the dialog. The content panel reads that field for
 * the name and card labels, and the confirm handler reads it again to build the edit request. With
 * the switch on, the two password fields are checked and the MD5Utils.md5 result is sent; with it
 * off, the user confirms and the password is cleared. After MemberCatererSynchronized.catererEdit
 * succeeds, MemberCatererPanel.setMemberInfo is given the record id and the dialog disposes
 * itself.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.MemberCatererSynchronized;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dao.MemberCatererDto;
import com.nortania.acumen.dto.CatererDto;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.MD5Utils;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.MemberCatererPanel;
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

public class MemberCatererPasswordDialog extends JDialog {
	/**
	 * Record being edited, set by loadDialog before the constructor runs; being static, it is
	 * shared by every instance, so a later loadDialog call replaces the record that an earlier
	 * dialog's handler would read.
	 */
	static CatererDto catererDto;
	
	//控件创建
	private JButton btnConfirm;
	private JLabel lblCardNoName;
	private JLabel lblUserName;
	/**
	 * Chooses between the two confirm paths, and its listener enables or disables both password
	 * fields.
	 */
	private JToggleButton switchButton;
	//密码输入栏
	private JPasswordField pwdConfirm;
	private JPasswordField pwdNew;
	
	/**
	 * Private, so instances come only from loadDialog, which has already set catererDto;
	 * contentPanel dereferences that field with no null check.
	 */
	private MemberCatererPasswordDialog() {
		//弹出窗口
		super(I18n.t("修改密码"));
		initComponents();
	}

	@Override
	public Component contentPanel() {
		JPanel contentPanel = new JPanel();
		//控件初始化
		switchButton = new JToggleButton(false);
		pwdNew = new JPasswordField();//新密码
		btnConfirm = new JConfirmButton();//确定按钮
		JLabel lblCardNo = new JLabel();//小字 卡号
		JLabel lblMemberName = new JLabel();//小字 名称
		JLabel lblNewPassword = new JLabel();//小字 新密码
		lblUserName = new JLabel();//显示姓名
		lblCardNoName = new JLabel();//显示卡号
		JLabel lblConfirmPassword = new JLabel();//小字 确认密码
		pwdConfirm = new JPasswordField();//确认密码
		JLabel lblHint = new JLabel();//小字 九位以内的数字
		JLabel lblStatus = new JLabel();//小字 启用密码
		
		//确定按钮风格
		btnConfirm.setFont(FontConfig.baseFont_18);
		//确定按钮点击事件
		btnConfirm.addActionListener(e -> {
			// The request is built from catererDto as a MemberCatererDto, with create and update
			// times set to null before it is sent; afterwards catererDto itself is only read for
			// its id.
			MemberCatererDto memberCatererDto = Utils.deepCopy(catererDto, MemberCatererDto.class);
			memberCatererDto.setCreateTime(null);
			memberCatererDto.setUpdateTime(null);
			// Switch on: each check returns early with its own message, in the order empty new,
			// empty confirm, non-digit, too long, mismatch, so only the first failing rule is
			// reported.
			if(switchButton.isON()) {
				if(pwdNew.getPassword().length<1) {
					MessageDialog.show(I18n.t("新密码不能为空！")); return;
				}
				if(pwdConfirm.getPassword().length<1) {
					MessageDialog.show(I18n.t("确认密码不能为空！")); return;
				}
				String password=String.valueOf(pwdNew.getPassword());
			    // The whole string must be one or more ASCII digits: "12345" passes, while "12a4"
			    // and "-5" fail.
			    Pattern pattern = Pattern.compile("^\\d+$");
			    boolean matches= pattern.matcher(password).matches();
			    if(!matches) {
			    	MessageDialog.show(I18n.t("密码只能为数字！")); return;
			    }
			    // Together with the digit check this accepts 1 to 9 digits: "123456789" (9 digits)
			    // passes and "1234567890" (10 digits) is rejected.
			    if (password.length()>9) {
					MessageDialog.show(I18n.t("密码长度不能大于10位")); return;
				} 
			    // Compared as strings, so "0123" and "123" count as different entries.
			    if(!password.equals( String.valueOf(pwdConfirm.getPassword()))) {
			    	MessageDialog.show(I18n.t("两次输入的密不一致！")); return;
			    }
			    // Only the value returned by MD5Utils.md5 goes into the request, never the typed
			    // digits.
			    memberCatererDto.setPassword(MD5Utils.md5(password));
			}else {
				// Switch off: clearing needs an explicit confirmation, and cancelling leaves the
				// record unchanged and the dialog open.
				boolean show = ConfirmDialog.show(I18n.t("确定清除密码操作？"));
				if(!show) {return;}
				memberCatererDto.setPassword("");
			}
			// The dialog closes only on success; on failure the server message is shown and the
			// entered values stay for another try.
			ResponseDto responseDto=MemberCatererSynchronized.catererEdit(memberCatererDto);
			if(responseDto.isSuccess()) {
				MessageDialog.show(I18n.t("密码修改成功!"));
				// Runs before dispose, using the id of the same static record that the request was
				// built from.
				MemberCatererPanel.setMemberInfo(catererDto.getId());
				dispose();
			} else {
				MessageDialog.show(responseDto.getMessage());
			}
		});
		setEnterBtn(btnConfirm);
		Font font = FontConfig.baseFont_14;
		//显示小字名称
		lblMemberName.setFont(font);
		lblMemberName.setText(I18n.t("名称："));
		//显示小字卡号
		lblCardNo.setFont(font);
		lblCardNo.setText(I18n.t("卡号："));
		//显示小字新密码
		lblNewPassword.setFont(font);
		lblNewPassword.setText(I18n.t("新 密 码："));
		//显示姓名
		lblUserName.setFont(font);
		lblUserName.setText(catererDto.getUserName());
		//显示卡号
		lblCardNoName.setFont(font);
		lblCardNoName.setText(catererDto.getCardNo());
		//显示小字确认密码
		lblConfirmPassword.setFont(font);
		lblConfirmPassword.setText(I18n.t("确认密码:"));
		//显示小字启用密码
		lblStatus.setFont(font);
		lblStatus.setText(I18n.t("启用密码:"));
		
		lblHint.setForeground(Color.RED);
		lblHint.setText(I18n.t("九位以内的数字！"));
		//绑定按钮事件
		switchButton.addSwitchListener(new SwitchListener() {
			@Override
			public void on(ActionEvent e) {
				pwdNew.setEditable(true);
				pwdConfirm.setEditable(true);
				pwdNew.setEnabled(true);
				pwdConfirm.setEnabled(true);
			}
			
			@Override
			public void off(ActionEvent e) {
				pwdNew.setEditable(false);
				pwdConfirm.setEditable(false);
				pwdNew.setEnabled(false);
				pwdConfirm.setEnabled(false);
			}
		});
		//底层面板整理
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
		// Vertically the rows run name, card number, new password, hint, confirm password and
		// switch, then a fixed 42 px button, with 18 px between rows and a 13 px top gap.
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
						.addComponent(lblNewPassword, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(pwdNew, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(lblHint)
					.addGap(18, 18, 18)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(lblConfirmPassword, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(pwdConfirm, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
					.addGap(18, 18, 18)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(lblStatus, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(switchButton, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
					.addGap(18, 18, 18)
					.addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(20, Short.MAX_VALUE))
		);
		return contentPanel;
	}
	
	//接口
	public static void loadDialog(CatererDto catererDto) {
		// Assigned before construction because the panel and the handler both read it.
		MemberCatererPasswordDialog.catererDto=catererDto;
		new MemberCatererPasswordDialog();
	}
}
