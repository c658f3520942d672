/*
 * Shows and saves the settings of the in-store payment device (store ID, key, cashier ID, on/off
 * switch) for the current shop. loadDialog reads the saved row from the local SQLite service into
 * a static field, then builds the dialog, which fills the form from that field and from the
 * session's store settings. On confirm, the values are sent to the server first, and only an "ok"
 * reply writes them to the local table. The shop's scan-pay setting on the server and in the
 * session is then changed to match the switch.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.PayConfigSynchronized;
import com.nortania.acumen.changedata.ShopSynchronized;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.DevicePayConfigEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JToggleButton;

import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class DevicePaySetDialog extends JBaseDialog2{
	private JToggleButton btnIsOpen;
	private JTextField txtStoreId, txtCashierId;
	private JPasswordField txtKey;
	private JTextField txtShopName;
	private static String title = I18n.t("小草支付设置");
	/**
	 * Shared between loadDialog, the form set-up and the confirm handler: null means no local row
	 * exists yet, so the next successful confirm inserts instead of updating.
	 */
	private static DevicePayConfigEntity devicePayConfigEntity;

	/**
	 * Entry point: it must set the static entity before the dialog is constructed, because the
	 * form and the insert/update choice both read it.
	 */
	public static void loadDialog() {
		DevicePayConfigEntity deviceConfig = GetSqlite.getDevicePayConfigService().getDeviceConfig();
		if (deviceConfig != null) {
			devicePayConfigEntity = deviceConfig;
		}else {
			devicePayConfigEntity = null;
		}
		new DevicePaySetDialog();
	}
	
	protected DevicePaySetDialog() {
		super(title);
		initComponents();
	}

	@Override
	protected Component contentPanel() {
		JPanel contentPanel = new JPanel();
		JLabel lblShopName = new JLabel();
		JLabel lblStoreId = new JLabel();
		JLabel lblKey = new JLabel();
		JLabel lblCashierId = new JLabel();
		txtShopName = new JTextField();
		txtStoreId = new JTextField();
		txtKey = new JPasswordField();
		txtCashierId = new JTextField();
		JLabel lblIsOpen = new JLabel();
		btnIsOpen = new JToggleButton();
		
		lblShopName.setFont(FontConfig.baseFont_18);
		lblShopName.setText(I18n.t("门店名称："));

		lblStoreId.setFont(FontConfig.baseFont_18);
		lblStoreId.setText(I18n.t("<html><p style='color: red'>门店ID：</p></html>"));

		lblKey.setFont(FontConfig.baseFont_18);
		lblKey.setText(I18n.t("门店key："));

		lblCashierId.setFont(FontConfig.baseFont_18);
		lblCashierId.setText(I18n.t("收银员ID："));

		txtShopName.setFont(FontConfig.baseFont_14);
		txtStoreId.setFont(FontConfig.baseFont_14);
		txtKey.setFont(FontConfig.baseFont_14);
		txtCashierId.setFont(FontConfig.baseFont_14);

		lblIsOpen.setFont(FontConfig.baseFont_18);
		lblIsOpen.setText(I18n.t("是否启用："));
		
		btnIsOpen.setStatus(true);
		
		txtShopName.setText(Session.getStoreSetting().getShopName());
		txtShopName.setEnabled(false);
		txtShopName.setEditable(false);
		
		Integer payConfig = Session.getStoreSetting().getScanPay();
		// The switch starts ON only when the session's scan-pay value is exactly 4; any other
		// value, including null, turns it OFF.
		if(Integer.valueOf(4).equals(payConfig) == false) {
			btnIsOpen.setStatus(false);
		}
		if(devicePayConfigEntity!= null) {
			txtKey.setText(devicePayConfigEntity.getStoreKey());
			txtStoreId.setText(devicePayConfigEntity.getStoreId());
			txtCashierId.setText(devicePayConfigEntity.getCashierId());
		}
		
		// The store ID is the only required field; the key and cashier ID may be blank.
		btnConfirm.addActionListener(e -> {
			String storeIdText = txtStoreId.getText();
			String keyText = txtKey.getText();
			if(Utils.isEmpty(storeIdText)) {
				MessageDialog.show(I18n.t("小草门店id不能为空"));
				txtStoreId.requestFocus();
				return;
			}
			// The insert/update choice is made before a missing entity is created, so a newly
			// created object still counts as an insert.
			boolean isUpdate = true;
			if(devicePayConfigEntity== null) {
				isUpdate = false;
				devicePayConfigEntity = new DevicePayConfigEntity();
			}
			devicePayConfigEntity.setStoreId(storeIdText.trim());
			devicePayConfigEntity.setStoreKey(keyText.trim());
			// A blank cashier ID is stored as an empty string rather than null.
			devicePayConfigEntity.setCashierId(Utils.isNotEmpty(txtCashierId.getText())?txtCashierId.getText().trim():"");
			// The switch is stored inverted: ON becomes Utils.ZERO and OFF becomes Utils.ONE.
			devicePayConfigEntity.setStatus(btnIsOpen.isON()?Utils.ZERO:Utils.ONE);
			
			// The server is called before any local write, so a rejected edit never reaches
			// SQLite.
			JSONObject jsonObject = PayConfigSynchronized.editDevicePayConfig(devicePayConfigEntity);
			String returnCode = jsonObject.getString("returnCode");
			if("ok".equals(returnCode)) {
				if(isUpdate) {
					GetSqlite.getDevicePayConfigService().updateByPrimaryKeySelective(devicePayConfigEntity);
				}else {
					devicePayConfigEntity.setShopId(Session.getShopId());
					String nowDateTime = DateUtils.nowDateTime();
					devicePayConfigEntity.setCreateTime(nowDateTime);
					devicePayConfigEntity.setUpdateTime(nowDateTime);
					GetSqlite.getDevicePayConfigService().insertSelective(devicePayConfigEntity);
				}
				
				// Switching OFF while the session holds 4 sends -1 to the server, and the session
				// copies -1 only after an "ok" reply. Switching OFF when the session already holds
				// another value sends nothing.
				if(Integer.valueOf(4).equals(Session.getStoreSetting().getScanPay())&&btnIsOpen.isOFF()) {
					JSONObject object = ShopSynchronized.setShopPayConfig(-1);
					if("ok".equals(object.getString("returnCode"))) {
						Session.getStoreSetting().setScanPay(-1);
					}
				}else if(btnIsOpen.isON()) {
					JSONObject object = ShopSynchronized.setShopPayConfig(3);
					if("ok".equals(object.getString("returnCode"))) {
						Session.getStoreSetting().setScanPay(4);
					}
				}
				MessageDialog.show(I18n.t("更新成功"));
				this.dispose();
			}else {
				// A failed insert drops the new entity so the next confirm again counts as an
				// insert. An update keeps the entity with the edited values.
				if(!isUpdate) {
					devicePayConfigEntity = null;
				}
				// The error text is read from "msg" when the reply's code is "-1", otherwise from
				// "message".
				if ("-1".equals(jsonObject.getString("code"))) {
					MessageDialog.show(jsonObject.getString("msg"));
				}else{
					MessageDialog.show(jsonObject.getString("message"));
				}
			}
		});

		// Each row is a label followed by a gap and a 300-pixel field. In the last row the cashier
		// and switch labels share one column, so the cashier field and the switch line up.
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(
			contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(contentPanelLayout.createSequentialGroup()
							.addComponent(lblShopName)
							.addGap(18, 18, 18)
							.addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE))
						.addGroup(contentPanelLayout.createSequentialGroup()
							.addComponent(lblStoreId)
							.addGap(12, 12, 12)
							.addComponent(txtStoreId, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE))
						.addGroup(contentPanelLayout.createSequentialGroup()
							.addComponent(lblKey)
							.addGap(26, 26, 26)
							.addComponent(txtKey, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE))
						.addGroup(contentPanelLayout.createSequentialGroup()
							.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(lblCashierId)
								.addComponent(lblIsOpen))
							.addGap(18, 18, 18)
							.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(btnIsOpen)
								.addComponent(txtCashierId, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE))))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		// The rows are stacked with 18-pixel gaps, each label baseline-aligned with its
		// 30-pixel-high field.
		contentPanelLayout.setVerticalGroup(
			contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(lblShopName)
						.addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
					.addGap(18, 18, 18)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(lblStoreId)
						.addComponent(txtStoreId, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
					.addGap(18, 18, 18)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(lblKey)
						.addComponent(txtKey, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
					.addGap(18, 18, 18)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(lblCashierId)
						.addComponent(txtCashierId, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
					.addGap(18, 18, 18)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(lblIsOpen)
						.addComponent(btnIsOpen))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		
		return contentPanel;
	}
}
