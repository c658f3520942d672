/*
 * Shows a settings dialog that edits one stored payment configuration record and the store's
 * scan-pay setting. loadDialog reads the record from the SQLite-backed service into a static field
 * and then builds the dialog. contentPanel fills the form from that field and attaches the confirm
 * handler. On confirm the record is saved, and only when the save returns 1 does the handler push
 * a scan-pay change through ShopSynchronized and copy it into the session's store setting.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.ShopSynchronized;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.pojo.BichengPayConfigEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JToggleButton;

import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class BichengPaySetDialog extends JBaseDialog2 {
	
	private JToggleButton btnIsOpen;
	private JTextField txtUserId;
	private JTextField txtTerminalId;
	private JTextField txtShopName;
	
	private static String title="必诚付设置";
	
	/**
	 * Shared by loadDialog and contentPanel, so it must be set before the dialog is built for the
	 * form to show the current record; null means no record exists yet.
	 */
	private static BichengPayConfigEntity configEntity;

	/**
	 * 必诚付配置
	 */
	public static void loadDialog() {
		// The if/else below stores the fetched value as it is, so a null result also clears a
		// record left over from an earlier dialog.
		BichengPayConfigEntity configEntity = GetSqlite.getBichengPayConfigService().getConfig();
		if(configEntity!=null) {
			BichengPaySetDialog.configEntity = configEntity;
		}else {
			BichengPaySetDialog.configEntity = null;
		}
		new BichengPaySetDialog();
	}
	
	protected BichengPaySetDialog() {
		super(title);
		initComponents();
	}

	@Override
	protected Component contentPanel() {
		JPanel contentPanel = new JPanel();
		JLabel lblShopName = new JLabel();
		JLabel lblUserId = new JLabel();
		JLabel lblTerminalId = new JLabel();
		txtShopName = new JTextField();
		txtUserId = new JTextField();
		txtTerminalId = new JTextField();
		JLabel lblIsOpen = new JLabel();
		btnIsOpen=new JToggleButton();
		
		lblShopName.setFont(FontConfig.baseFont_18);
		lblShopName.setText("门店名称：");
		
		lblUserId.setFont(FontConfig.baseFont_18);
		lblUserId.setText("子商户id：");
		
		lblTerminalId.setFont(FontConfig.baseFont_18);
		lblTerminalId.setText("终端编号：");
		
		txtShopName.setFont(FontConfig.baseFont_14);
		txtUserId.setFont(FontConfig.baseFont_14);
		txtTerminalId.setFont(FontConfig.baseFont_14);
		
		lblIsOpen.setFont(FontConfig.baseFont_18);
		lblIsOpen.setText("是否启用：");
		// The toggle starts off and is switched on below only when a record exists and the
		// session's scan-pay value equals 6.
		btnIsOpen.setStatus(false);
		
		// The shop name comes from the session and is display-only; it is never written into the
		// record.
		txtShopName.setText(Session.getStoreSetting().getShopName());
		txtShopName.setEnabled(false);
		txtShopName.setEditable(false);
		
		if(configEntity !=null) {
			txtUserId.setText(configEntity.getUserId());
			txtTerminalId.setText(configEntity.getTerminalId());
			
			Integer payConfig = Session.getStoreSetting().getScanPay();
			if(Integer.valueOf(6).equals(payConfig)) {
				btnIsOpen.setStatus(true);
			}
		}
		
		// Runs on confirm: it validates the form, copies it into configEntity, saves it, then
		// updates scan pay.
		btnConfirm.addActionListener((e) ->
		{
			String mnoText = txtUserId.getText();
			// Only the user id is required; a blank value keeps the dialog open and returns focus
			// to that field.
			if(Utils.isEmpty(mnoText)) {
				MessageDialog.show("子商户Id不能为空");
				txtUserId.requestFocus();
				return;
			}
			
			boolean isUpdate = true;
			// With no loaded record a new entity is created and kept in the static field, so a
			// second confirm in the same dialog edits that same object.
			if(configEntity ==null) {
				isUpdate=false;
				configEntity = new BichengPayConfigEntity();
			}
			
			configEntity.setUserId(mnoText.trim());
			// An empty terminal id is stored as an empty string rather than keeping the old value.
			if(Utils.isNotEmpty(txtTerminalId.getText())) {
				configEntity.setTerminalId(txtTerminalId.getText().trim());
			}else {
				configEntity.setTerminalId("");
			}
			// Status becomes Utils.ZERO when the toggle is on and Utils.ONE when it is off.
			configEntity.setStatus(btnIsOpen.isON()?Utils.ZERO:Utils.ONE);
			
			// A return of 1 counts as success; any other value shows a failure message and leaves
			// the dialog open for another try.
			int i = GetSqlite.getBichengPayConfigService().insertConfig(configEntity);
			if(i==1) {
				// Turning the toggle off while scan pay is 6 resets scan pay to -1. With the
				// toggle on, the server call is made whatever the current value. The session value
				// changes only if the server answers returnCode ok, but the success message and
				// dispose follow either way.
				if(Integer.valueOf(6).equals(Session.getStoreSetting().getScanPay()) && btnIsOpen.isOFF()) {
					// 关闭后扫码支付改为 -1
					JSONObject object = ShopSynchronized.setShopPayConfig(-1);
					if("ok".equals(object.getString("returnCode"))) {
						Session.getStoreSetting().setScanPay(-1);
					}
				}else if(btnIsOpen.isON()){
					// 必诚付
					JSONObject object = ShopSynchronized.setShopPayConfig(5);
					if("ok".equals(object.getString("returnCode"))) {
						Session.getStoreSetting().setScanPay(6);
					}
				}
				
				MessageDialog.show("更新成功");
				dispose();
			}else {
				MessageDialog.show("编辑失败");
			}
			});

		
		// Four label/field rows: labels are 100 wide with an 18-pixel gap before 300-wide fields.
		// Text fields are 30 high, rows are 18 pixels apart, and each row is baseline-aligned.
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup().addContainerGap().addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(contentPanelLayout.createSequentialGroup().addComponent(lblShopName,GroupLayout.PREFERRED_SIZE,100,GroupLayout.PREFERRED_SIZE).addGap(18,18,18).addComponent(txtShopName,GroupLayout.PREFERRED_SIZE,300,GroupLayout.PREFERRED_SIZE))
							.addGroup(contentPanelLayout.createSequentialGroup().addComponent(lblUserId,GroupLayout.PREFERRED_SIZE,100,GroupLayout.PREFERRED_SIZE).addGap(18,18,18).addComponent(txtUserId,GroupLayout.PREFERRED_SIZE,300,GroupLayout.PREFERRED_SIZE))
							.addGroup(contentPanelLayout.createSequentialGroup().addComponent(lblTerminalId,GroupLayout.PREFERRED_SIZE,100,GroupLayout.PREFERRED_SIZE).addGap(18,18,18).addComponent(txtTerminalId,GroupLayout.PREFERRED_SIZE,300,GroupLayout.PREFERRED_SIZE))
							.addGroup(contentPanelLayout.createSequentialGroup().addComponent(lblIsOpen,GroupLayout.PREFERRED_SIZE,100,GroupLayout.PREFERRED_SIZE).addGap(18,18,18).addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
									addComponent(btnIsOpen)))).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(contentPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblShopName).addComponent(txtShopName,GroupLayout.PREFERRED_SIZE,30,GroupLayout.PREFERRED_SIZE))
						.addGap(18,18,18).addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblUserId).addComponent(txtUserId,GroupLayout.PREFERRED_SIZE,30,GroupLayout.PREFERRED_SIZE))
						.addGap(18,18,18).addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblTerminalId).addComponent(txtTerminalId,GroupLayout.PREFERRED_SIZE,30,GroupLayout.PREFERRED_SIZE))
						.addGap(18,18,18).addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblIsOpen).addComponent(btnIsOpen)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		
		return contentPanel;
	}

}
