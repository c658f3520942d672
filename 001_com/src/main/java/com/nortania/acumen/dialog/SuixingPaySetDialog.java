/*
 * Edits the current shop's Suixing Pay settings: a required merchant number, an optional store
 * number and an on/off toggle. loadDialog reads the shop's saved config into a static field and
 * then builds the dialog. The content panel prefills the fields from that field, and turns the
 * toggle on only when the store setting's scan-pay value is 5. On confirm the entity is written
 * through editConfigAndUpload. Only if that reports "ok" is the shop's scan-pay setting switched
 * through ShopSynchronized and copied into the session store setting.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.ShopSynchronized;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.pojo.SuixingPayConfigEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JToggleButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 随行付设置对话框
 */
public class SuixingPaySetDialog extends JBaseDialog2 {
	
	/**
	 * Toggle whose ON state is saved as status Utils.ZERO and OFF as Utils.ONE; it also decides
	 * the scan-pay switch on confirm.
	 */
	private JToggleButton btnIsOpen;

	private JTextField txtMno;

	private JTextField txtStoreNum;

	/**
	 * Read-only display of the session store's shop name; its text is never written back.
	 */
	private JTextField txtShopName;

	private static String title = "随行付设置";

	/**
	 * Static config shared by loadDialog and the confirm listener; null means no saved config yet,
	 * so confirm creates a new entity and saves it as an insert rather than an update.
	 */
	private static SuixingPayConfigEntity suixingPayConfigEntity;

	public static void loadDialog() {
		SuixingPayConfigEntity suixingPayConfigEntity = GetSqlite.getSuixingPayConfigService().selectConfig(Session.getShopId());
		if(suixingPayConfigEntity!=null) {
			// Either branch leaves the field equal to the lookup result, so a shop without a saved
			// config clears any entity left by an earlier dialog instead of showing its values.
			SuixingPaySetDialog.suixingPayConfigEntity = suixingPayConfigEntity;
		}else {
			SuixingPaySetDialog.suixingPayConfigEntity = null;
		}
		new SuixingPaySetDialog();
	}

	protected SuixingPaySetDialog() {
		super(title);
		initComponents();
	}


	/* panel */
	@Override
	protected Component contentPanel() {
		JPanel contentPanel = new JPanel();
		
		JLabel lblShopName = new JLabel();
		JLabel lblMno = new JLabel();
		JLabel lblMnoTip = new JLabel();
		JLabel lblStoreNum = new JLabel();
		JLabel lblStoreNumTip = new JLabel();
		txtShopName = new JTextField();
		txtMno = new JTextField();
		txtStoreNum = new JTextField();
		
		//是否启用
		JLabel lblIsOpen = new JLabel();
		btnIsOpen = new JToggleButton();
		
		lblShopName.setFont(new Font("宋体", Font.PLAIN, 18));
		lblShopName.setText("门店名称：");
		
		lblStoreNum.setFont(new Font("宋体", Font.PLAIN, 18));
		lblStoreNum.setText("门店编号：");
		
		lblMno.setFont(new Font("宋体", Font.PLAIN, 18));
		lblMno.setText("商户编号：");
		
		lblStoreNumTip.setFont(new Font("宋体", Font.PLAIN, 14));
		lblStoreNumTip.setText("非必填:S开头");
		lblStoreNumTip.setForeground(Color.RED);
		lblMnoTip.setFont(new Font("宋体", Font.PLAIN, 14));
		lblMnoTip.setText("必填:399开头");
		lblMnoTip.setForeground(Color.RED);
		
		txtShopName.setFont(new Font("宋体", Font.PLAIN, 14));
		txtMno.setFont(new Font("宋体", Font.PLAIN, 14));
		txtStoreNum.setFont(new Font("宋体", Font.PLAIN, 14));
		
		lblIsOpen.setFont(new Font("宋体", Font.PLAIN, 18));
		lblIsOpen.setText("是否启用：");
		
		// 是否启用
		btnIsOpen.setStatus(false);
		txtShopName.setText(Session.getStoreSetting().getShopName());
		// Disabled and non-editable, so the shop name is shown only for reference.
		txtShopName.setEnabled(false);
		txtShopName.setEditable(false);
		// The toggle starts OFF and turns ON only when a saved config exists and scan-pay is 5;
		// with no config it stays OFF even if scan-pay is already 5.
		if (suixingPayConfigEntity != null) {
			txtMno.setText(suixingPayConfigEntity.getMno());
			txtStoreNum.setText(suixingPayConfigEntity.getStoreNum());
			Integer payConfig = Session.getStoreSetting().getScanPay();
			if (Integer.valueOf(5).equals(payConfig)) {
				btnIsOpen.setStatus(true);
			}
		}
		
		
		/* 确定数据录入 */
		btnConfirm.addActionListener(e -> {
			String mnoText = txtMno.getText();
			// A blank merchant number stops the save and puts focus back on the field; the prefix
			// hints shown in the red tip labels are not checked here.
			if(Utils.isEmpty(mnoText)) {
				MessageDialog.show("编号不能为空");
				txtMno.requestFocus();
				return;
			}else {
				boolean isUpdate = true;
				// Without a loaded config the save is an insert: a fresh entity is created, kept
				// in the static field, and isUpdate=false is passed to the service.
				if(suixingPayConfigEntity == null) {
					isUpdate = false;
					suixingPayConfigEntity = new SuixingPayConfigEntity();
				}
				// The merchant number is trimmed before saving, so surrounding spaces are not
				// stored; status then follows the toggle, with ON stored as Utils.ZERO and OFF as
				// Utils.ONE.
				suixingPayConfigEntity.setMno(mnoText.trim());
				//是否启用
				suixingPayConfigEntity.setStatus(btnIsOpen.isON()?Utils.ZERO:Utils.ONE);
				// An empty store number leaves the entity's existing value untouched, so clearing
				// the field does not remove a store number saved earlier.
				if(Utils.isNotEmpty(txtStoreNum.getText()))
					suixingPayConfigEntity.setStoreNum(txtStoreNum.getText().trim());
				
				
				// The service call both saves and uploads. Its JSON reply must carry returnCode
				// "ok"; any other code shows the reply's message and keeps the dialog open.
				JSONObject jsonObject = GetSqlite.getSuixingPayConfigService().editConfigAndUpload(suixingPayConfigEntity, isUpdate);
				String returnCode = jsonObject.getString("returnCode");
				if("ok".equals(returnCode)) {
					/* 判断门店扫码支付状态 */
					if(Integer.valueOf(5).equals(Session.getStoreSetting().getScanPay()) && btnIsOpen.isOFF()) {
						// Switching OFF while scan-pay is currently 5 sends -1 to the shop pay
						// config and, on success, records -1 in the session; if scan-pay was not
						// 5, switching OFF sends nothing.
						JSONObject object = ShopSynchronized.setShopPayConfig(-1);
						if("ok".equals(object.getString("returnCode"))) {
							Session.getStoreSetting().setScanPay(-1);
						} else {
							// A failed pay-config call returns early and leaves the dialog open,
							// although the config itself was already saved above.
							MessageDialog.show(object.getString("message"));
							return;
						}
					} else if(btnIsOpen.isON()) {
						// Toggle ON sends 4 to ShopSynchronized but records 5 in the session store
						// setting, the value the prefill check tests for; this runs on every ON
						// save, even when scan-pay is already 5.
						JSONObject object = ShopSynchronized.setShopPayConfig(4);
						if("ok".equals(object.getString("returnCode"))) {
							Session.getStoreSetting().setScanPay(5);
						} else {
							MessageDialog.show(object.getString("message"));
							return;
						}
					}
					// The success message and closing happen only when any scan-pay call above
					// succeeded.
					MessageDialog.show("更新成功");
					dispose();
				}else {
					MessageDialog.show(jsonObject.getString("message"));
				}
			}
		
		});
		
		// Four rows from top to bottom: shop name, merchant number with tip, store number with
		// tip, and the toggle. Labels sit 18 px from their fields; fields are 300 or 200 px wide
		// and tips 100 px.
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(
				contentPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
								.addGroup(contentPanelLayout.createSequentialGroup()
										.addComponent(lblShopName)
										.addGap(18, 18, 18)
										.addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE))
								.addGroup(contentPanelLayout.createSequentialGroup()
										.addComponent(lblMno)
										.addGap(18, 18, 18)
										.addComponent(txtMno, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
										.addComponent(lblMnoTip, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
								.addGroup(contentPanelLayout.createSequentialGroup()
										.addComponent(lblStoreNum)
										.addGap(18, 18, 18)
										.addComponent(txtStoreNum, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
										.addComponent(lblStoreNumTip, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
								.addGroup(contentPanelLayout.createSequentialGroup()
										.addComponent(lblIsOpen)
										.addGap(18, 18, 18)
										.addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
												.addComponent(btnIsOpen)
												)
										))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);
		contentPanelLayout.setVerticalGroup(
				contentPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(contentPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(lblShopName)
								.addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(lblMno)
								.addComponent(txtMno, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblMnoTip, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(lblStoreNum)
								.addComponent(txtStoreNum, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblStoreNumTip, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(lblIsOpen)
								.addComponent(btnIsOpen)
								)
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);
		return contentPanel;
	}


}
