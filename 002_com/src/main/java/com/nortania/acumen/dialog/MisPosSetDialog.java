/*
 * Edits and saves the bank-card payment settings for the current shop. loadDialog reads the stored
 * config through GetSqlite into a static field and then builds the dialog; contentPanel reads that
 * field to prefill the form and lock fields that already have values. The sign-in button sends the
 * typed user name and password through MisPaymentClient and only shows the outcome. The confirm
 * button checks all four inputs, writes them into the same static entity and passes it to
 * insertConfig. Because the entity is static and shared, loadDialog has to assign it before the
 * dialog is constructed.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.mispos.CommonResponse;
import com.nortania.acumen.dto.mispos.ResultResponse;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MisPosConfigEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.MisPaymentClient;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JButton;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JToggleButton;

import java.awt.Component;
import java.util.Objects;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Status values use Utils.ZERO for enabled and Utils.ONE for disabled, both when setting the
 * toggle's starting state and when saving.
 */
public class MisPosSetDialog extends JBaseDialog2 {
	//是否启用
	private JToggleButton btnIsOpen;
	//用户id
	private JTextField txtUserId;
	//终端id
	private JTextField txtTerminalId;
	//商户号
	private JTextField txtMno;
	//密码
	private JPasswordField txtPassword;
	//店铺名称
	private JTextField txtShopName;
	//签到
	private JButton btnSignIn;
	//标题
	private static String title = I18n.t("银行卡支付设置");
	//银行卡配置实体对象
	private static MisPosConfigEntity configEntity;

	/**
	 * 读取配置并打开对话框
	 */
	public static void loadDialog() {
		// The service may return null when nothing is stored. Both branches assign the static
		// field, so an entity from an earlier dialog never carries over.
		MisPosConfigEntity configEntity = GetSqlite.getMisPosConfigService().getConfig();
		if (configEntity != null) {
			MisPosSetDialog.configEntity = configEntity;
		} else {
			MisPosSetDialog.configEntity = null;
		}
		// Created only after the static field is set, because contentPanel reads it to fill in the
		// form.
		new MisPosSetDialog();
	}


	protected MisPosSetDialog() {
		super(title);
		initComponents();
	}


	/**
	 * 内容层
	 *
	 * @return
	 */
	@Override
	protected Component contentPanel() {
		// Every widget is created anew here and assigned to the instance fields that the two
		// button handlers read later.
		JPanel contentPanel = new JPanel();
		JLabel lblShopName = new JLabel();
		JLabel lblUserId = new JLabel();
		JLabel lblTerminalId = new JLabel();
		JLabel lblMno = new JLabel();
		JLabel lblPassword = new JLabel();
		txtShopName = new JTextField();
		txtUserId = new JTextField();
		txtTerminalId = new JTextField();
		txtMno = new JTextField();
		txtPassword = new JPasswordField();
		JLabel lblIsOpen = new JLabel();
		btnIsOpen = new JToggleButton();
		btnSignIn = new JConfirmButton();
		lblShopName.setFont(FontConfig.baseFont_18);
		lblShopName.setText(I18n.t("门店名称："));

		lblUserId.setFont(FontConfig.baseFont_18);
		lblUserId.setText(I18n.t("用户名称："));

		lblMno.setFont(FontConfig.baseFont_18);
		lblMno.setText(I18n.t("商户号："));

		lblTerminalId.setFont(FontConfig.baseFont_18);
		lblTerminalId.setText(I18n.t("终端编号："));

		lblPassword.setFont(FontConfig.baseFont_18);
		lblPassword.setText(I18n.t("密码："));

		btnSignIn.setFont(FontConfig.baseFont_18);
		btnSignIn.setText(I18n.t("签到"));


		txtShopName.setFont(FontConfig.baseFont_14);
		txtUserId.setFont(FontConfig.baseFont_14);
		txtTerminalId.setFont(FontConfig.baseFont_14);
		txtMno.setFont(FontConfig.baseFont_14);
		txtPassword.setFont(FontConfig.baseFont_14);

		lblIsOpen.setFont(FontConfig.baseFont_18);
		lblIsOpen.setText(I18n.t("是否启用："));
		// The toggle shows the saved status, and starts on when there is no saved config.
		btnIsOpen.setStatus(configEntity == null || Objects.equals(configEntity.getStatus(), Utils.ZERO));

		//设置门店名称
		txtShopName.setText(Session.getStoreSetting().getShopName());
		// The shop name comes from the session and is shown read-only. The save handler never
		// copies it into the entity.
		txtShopName.setEnabled(false);
		txtShopName.setEditable(false);

		//有配置信息
		if (configEntity != null) {
			txtUserId.setText(configEntity.getUserName());
			txtTerminalId.setText(configEntity.getTerminalId());
			txtMno.setText(configEntity.getMno());
			txtPassword.setText(configEntity.getPassword());
			// With a stored config these fields are disabled. A later save therefore writes back
			// the loaded values (trimmed), plus the session ids, the toggle status and a new
			// update time.
			txtUserId.setEnabled(false);
			txtPassword.setEnabled(false);
			txtTerminalId.setEnabled(false);
			txtMno.setEnabled(false);
		}

		// Action
		btnSignIn.addActionListener(e -> {
			// Sign-in needs only the user name and password. Merchant number and terminal id are
			// neither checked nor sent here, and nothing is saved.
			String userIdText = txtUserId.getText();
			String passwordText = new String(txtPassword.getPassword());
			if (Utils.isEmpty(userIdText)) {
				MessageDialog.show(I18n.t("用户名称不能为空"));
				txtUserId.requestFocus();
				return;
			} else if (Utils.isEmpty(passwordText)) {
				MessageDialog.show(I18n.t("用户密码不能为空"));
				txtPassword.requestFocus();
				return;
			}
			//签到请求
			ResultResponse resultResponse = MisPaymentClient.signInRequest(userIdText, passwordText);
			// Any response message is shown first, followed by a second message chosen by the
			// result code, so the user can see two dialogs in a row.
			String respMsg = resultResponse.getRespMsg();
			if (Utils.isNotEmpty(respMsg)) {
				MessageDialog.show(respMsg);
			}
			//获取结果码
			String resultCode = resultResponse.getResultCode();
			//获取结果信息
			String resultMsg = resultResponse.getResultMsg();
			// A result code of "0" causes transData to be parsed as JSON into CommonResponse, and
			// its resMsg is shown. Any other code shows resultMsg instead.
			if ("0".equals(resultCode)) {
				CommonResponse commonResponse = JSON.parseObject(resultResponse.getTransData(), CommonResponse.class);
				String resMsg = commonResponse.getResMsg();
				MessageDialog.show(resMsg);
			} else {
				MessageDialog.show(resultMsg);
			}
		});
		// 保存
		btnConfirm.addActionListener(e -> {
			//用户名称
			String userIdText = txtUserId.getText();
			//用户密码
			String passwordText = new String(txtPassword.getPassword());
			// The checks run in order: user name, password, merchant number, terminal id. Each one
			// focuses the first empty field and returns before the entity is touched.
			if (Utils.isEmpty(userIdText)) {
				MessageDialog.show(I18n.t("用户名称不能为空"));
				txtUserId.requestFocus();
				return;
			} else if (Utils.isEmpty(passwordText)) {
				MessageDialog.show(I18n.t("用户密码不能为空"));
				txtPassword.requestFocus();
				return;
			}
			String mnoText = txtMno.getText();
			String terminalIdText = txtTerminalId.getText();
			if (Utils.isEmpty(mnoText)) {
				MessageDialog.show(I18n.t("商户号不能为空"));
				txtMno.requestFocus();
				return;
			}
			if (Utils.isEmpty(terminalIdText)) {
				MessageDialog.show(I18n.t("终端号不能为空"));
				txtTerminalId.requestFocus();
				return;
			}
			// A new entity gets its creation time once. A loaded one keeps the creation time it
			// already had.
			if (configEntity == null) {
				configEntity = new MisPosConfigEntity();
				configEntity.setCreateTime(DateUtils.nowDateTime());
			}
			// Values are trimmed before they are stored, so "  1001 " is saved as "1001".
			configEntity.setUserName(userIdText.trim());
			configEntity.setPassword(passwordText.trim());
			if (Utils.isNotEmpty(terminalIdText)) {
				configEntity.setTerminalId(terminalIdText.trim());
			} else {
				configEntity.setTerminalId("");
			}
			if (Utils.isNotEmpty(mnoText)) {
				configEntity.setMno(mnoText.trim());
			} else {
				configEntity.setMno("");
			}
			// Merchant and shop ids come from the session rather than the form, which ties the
			// saved config to the logged-in shop.
			configEntity.setMerchantId(Session.getMerchantId());
			configEntity.setShopId(Session.getShopId());
			// The creation time is set only for a new entry. The update time is set to now on
			// every save.
			configEntity.setUpdateTime(DateUtils.nowDateTime());
			// Toggle on stores Utils.ZERO and toggle off stores Utils.ONE, the same mapping used
			// to set the toggle when the form opens.
			configEntity.setStatus(btnIsOpen.isON() ? Utils.ZERO : Utils.ONE);
			// The same insertConfig call handles both a new entity and a loaded one. The dialog
			// makes no separate update call.
			GetSqlite.getMisPosConfigService().insertConfig(configEntity);
			MessageDialog.show(I18n.t("更新成功"));
			// The dialog closes only after a save. A failed check returns early and leaves the
			// dialog open.
			dispose();
		});
		// Each row is a 100-pixel label, an 18-pixel gap and a 300-pixel field. The last row
		// places the toggle and the sign-in button, 100 pixels each, side by side.
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(
			contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(contentPanelLayout.createSequentialGroup()
							.addComponent(lblShopName, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
							.addGap(18, 18, 18)
							.addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE))
						.addGroup(contentPanelLayout.createSequentialGroup()
							.addComponent(lblUserId, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
							.addGap(18, 18, 18)
							.addComponent(txtUserId, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE))
						.addGroup(contentPanelLayout.createSequentialGroup()
							.addComponent(lblPassword, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
							.addGap(18, 18, 18)
							.addComponent(txtPassword, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE))
						.addGroup(contentPanelLayout.createSequentialGroup()
							.addComponent(lblMno, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
							.addGap(18, 18, 18)
							.addComponent(txtMno, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE))
						.addGroup(contentPanelLayout.createSequentialGroup()
							.addComponent(lblTerminalId, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
							.addGap(18, 18, 18)
							.addComponent(txtTerminalId, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE))
						.addGroup(contentPanelLayout.createSequentialGroup()
							.addComponent(lblIsOpen, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
							.addGap(18, 18, 18).addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(btnIsOpen, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
							.addGap(18, 18, 18)
							.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(btnSignIn, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)))
					)
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		// Rows are baseline-aligned, with 30-pixel-high fields and 18-pixel gaps between rows, in
		// the same top-to-bottom order as the horizontal layout.
		contentPanelLayout.setVerticalGroup(
			contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(lblShopName).addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
					.addGap(18, 18, 18)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(lblUserId).addComponent(txtUserId, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
					.addGap(18, 18, 18)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(lblPassword).addComponent(txtPassword, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
					.addGap(18, 18, 18)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(lblMno).addComponent(txtMno, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
					.addGap(18, 18, 18)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(lblTerminalId).addComponent(txtTerminalId, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
					.addGap(18, 18, 18)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(lblIsOpen).addComponent(btnSignIn)
						.addComponent(btnIsOpen))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		return contentPanel;
	}
}
