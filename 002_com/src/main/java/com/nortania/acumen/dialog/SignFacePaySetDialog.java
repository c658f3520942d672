/*
 * Edits and saves the signing face-pay settings: merchant number, device number and device brand,
 * with the shop name shown read-only from the session. loadDialog copies the stored config into
 * the static configEntity before building the dialog, and contentPanel prefills the fields from it
 * and wires the confirm button. Confirm checks the three fields in order, trims them into the
 * entity, stores it as JSON and closes the dialog.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.SignFacePayConfigEntity;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;

import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 签约人脸免密支付设置
 *
 */
public class SignFacePaySetDialog extends JBaseDialog2 {
	private JTextField txtMno;
	private JTextField txtStoreNum;
	private JTextField txtDevBrand;
	private JTextField txtShopName;
	private static String title = I18n.t("签约人脸免密支付");
	/**
	 * Shared across instances; null means nothing is stored yet, and confirm then creates a new
	 * entity.
	 */
	private static SignFacePayConfigEntity configEntity;

	/**
	 * 弹窗
	 */
	public static void loadDialog() {
		// Reread on each open, replacing whatever an earlier dialog left in the static field.
		SignFacePayConfigEntity configEntity = ConfigProperties.getSignFacePayConfigEntity();
		if (configEntity != null) {
			SignFacePaySetDialog.configEntity = configEntity;
		} else {
			SignFacePaySetDialog.configEntity = null;
		}
		new SignFacePaySetDialog();
	}

	/**
	 * Constructed by loadDialog after configEntity is set.
	 */
	protected SignFacePaySetDialog() {
		super(title);
		initComponents();
	}

	@Override
	protected Component contentPanel() {

		JPanel contentPanel = new JPanel();

		JLabel lblShopName = new JLabel();
		JLabel lblMno = new JLabel();
		JLabel lblStoreNum = new JLabel();
		JLabel lblDevBrand = new JLabel();
		txtShopName = new JTextField();
		txtMno = new JTextField();
		txtStoreNum = new JTextField();
		txtDevBrand = new JTextField();

		lblShopName.setFont(FontConfig.baseFont_18);
		lblShopName.setText(I18n.t("门店名称："));

		lblMno.setFont(FontConfig.baseFont_18);
		lblMno.setText(I18n.t("商户编号："));

		lblStoreNum.setFont(FontConfig.baseFont_18);
		lblStoreNum.setText(I18n.t("机具设备号："));

		lblDevBrand.setFont(FontConfig.baseFont_18);
		lblDevBrand.setText(I18n.t("机具品牌代号："));

		txtShopName.setFont(FontConfig.baseFont);

		txtMno.setFont(FontConfig.baseFont);

		txtDevBrand.setFont(FontConfig.baseFont);

		txtStoreNum.setFont(FontConfig.baseFont);

		// The shop name comes from the session store settings and is disabled and read-only, so it
		// is never saved with the entity.
		txtShopName.setText(Session.getStoreSetting().getShopName());
		txtShopName.setEnabled(false);
		txtShopName.setEditable(false);

		// Fields stay blank when no config is stored.
		if (configEntity != null) {
			txtMno.setText(configEntity.getMerchantNo());
			txtStoreNum.setText(configEntity.getDeviceNo());
			txtDevBrand.setText(configEntity.getDevBrand());
		}

		btnConfirm.addActionListener(e -> {

			String mnoText = txtMno.getText();
			String storeNumText = txtStoreNum.getText();
			String devBrandText = txtDevBrand.getText();

			// Checks run in field order and stop at the first empty one, focusing it so the user
			// can type straight away.
			if (Utils.isEmpty(mnoText)) {
				MessageDialog.show(I18n.t("商户编号不能为空"));
				txtMno.requestFocus();
				return;
			}

			if (Utils.isEmpty(storeNumText)) {
				MessageDialog.show(I18n.t("终端编号不能为空"));
				txtStoreNum.requestFocus();
				return;
			}

			if (Utils.isEmpty(devBrandText)) {
				MessageDialog.show(I18n.t("机具品牌代码不能为空"));
				txtDevBrand.requestFocus();
				return;
			}

			// Trimming happens only after the emptiness checks, so the stored values carry no
			// surrounding spaces.
			String mno = mnoText.trim();

			// Created on first save; an existing entity is updated in place, keeping any other
			// properties it holds.
			if (configEntity == null) {
				configEntity = new SignFacePayConfigEntity();
			}

			configEntity.setMerchantNo(mno);
			configEntity.setDeviceNo(storeNumText.trim());
			configEntity.setDevBrand(devBrandText.trim());

			// Serialized with fastjson and stored as a single JSON string property.
			ConfigProperties.setProperty(ConfigProperties.signFacePayConfigEntity, JSON.toJSONString(configEntity));

			dispose();

		});

		// Four rows in the order shop name, device brand, merchant number, device number: each
		// label is 130 wide, then an 18 gap and a 200-wide field, and the trailing container gap
		// absorbs extra width.
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(contentPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(contentPanelLayout.createSequentialGroup()
						.addComponent(lblShopName, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
					.addGroup(contentPanelLayout.createSequentialGroup()
						.addComponent(lblDevBrand, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(txtDevBrand, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
					.addGroup(contentPanelLayout.createSequentialGroup()
						.addComponent(lblMno, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(txtMno, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
					.addGroup(contentPanelLayout.createSequentialGroup()
						.addComponent(lblStoreNum, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(txtStoreNum, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		// Rows are 30 high with 18 gaps between them; every component must appear in both the
		// horizontal and vertical groups, or GroupLayout throws when laying out.
		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(contentPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(lblShopName)
					.addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18)
				.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(lblDevBrand)
					.addComponent(txtDevBrand, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18)
				.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(lblMno)
					.addComponent(txtMno, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18)
				.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(lblStoreNum)
					.addComponent(txtStoreNum, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		return contentPanel;

	}
}
