/*
 * Edits the stored pay settings (user id, terminal id, on/off) and keeps the session's scan-pay
 * value in step with them. loadDialog reads the stored entity into a static field before building
 * the dialog, and contentPanel fills the form from that entity and the session. Confirm writes the
 * form back into the entity and saves it. When the toggle changes what the store uses, it then
 * asks the server to update the store's pay config and copies the accepted value into the session.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.ShopSynchronized;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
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

    private static String title = I18n.t("必诚付设置");

    /**
     * Shared by loadDialog, contentPanel and the confirm listener. It is null when nothing is
     * stored, and in that case confirm creates a new entity.
     */
    private static BichengPayConfigEntity configEntity;

	public static void loadDialog(){
		// Reloaded on every opening so the form shows the stored row, not an entity left from an
		// earlier dialog.
		BichengPayConfigEntity configEntity = GetSqlite.getBichengPayConfigService().getConfig();
		if (configEntity != null) {
			BichengPaySetDialog.configEntity = configEntity;
		} else {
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
        btnIsOpen = new JToggleButton();
		
        lblShopName.setFont(FontConfig.baseFont_18);
        lblShopName.setText(I18n.t("门店名称："));
        lblUserId.setFont(FontConfig.baseFont_18);
        lblUserId.setText(I18n.t("子商户id："));
        lblTerminalId.setFont(FontConfig.baseFont_18);
        lblTerminalId.setText(I18n.t("终端编号："));
        txtShopName.setFont(FontConfig.baseFont_14);
        txtUserId.setFont(FontConfig.baseFont_14);
        txtTerminalId.setFont(FontConfig.baseFont_14);
        lblIsOpen.setFont(FontConfig.baseFont_18);
        lblIsOpen.setText(I18n.t("是否启用："));
        btnIsOpen.setStatus(false);
        
        // The shop name comes from the session and is shown disabled. It is never written to the
        // entity.
        txtShopName.setText(Session.getStoreSetting().getShopName());
        txtShopName.setEnabled(false);
        txtShopName.setEditable(false);
        
		// Without a stored entity, the fields start empty and the toggle starts off, whatever the
		// session holds.
		if (configEntity != null) {
			txtUserId.setText(configEntity.getUserId());
			txtTerminalId.setText(configEntity.getTerminalId());
			Integer payConfig = Session.getStoreSetting().getScanPay();
			// The toggle shows on only when the session's scan-pay value is 6, the value the
			// confirm handler stores for this service.
			if (Integer.valueOf(6).equals(payConfig)) {
				btnIsOpen.setStatus(true);
			}
		}

        btnConfirm.addActionListener(e -> {
        	String mnoText = txtUserId.getText();
    		// An empty user id is rejected before anything changes. The terminal id is optional
    		// and is saved as "" when empty.
    		if(Utils.isEmpty(mnoText)) {
    			MessageDialog.show(I18n.t("子商户Id不能为空"));
    			txtUserId.requestFocus();
    			return;
    		}
        	boolean isUpdate = true;
        	if(configEntity == null) {
        		isUpdate = false;
        		// A new entity is put in the static field before saving, so the code below works
        		// on one object in both the insert and update cases.
        		configEntity = new BichengPayConfigEntity();
        	}
        	configEntity.setUserId(mnoText.trim());
        	if(Utils.isNotEmpty(txtTerminalId.getText())) {
            	configEntity.setTerminalId(txtTerminalId.getText().trim());
        	}else {
            	configEntity.setTerminalId("");
        	}
        	// The stored status is the reverse of the toggle: on saves Utils.ZERO and off saves
        	// Utils.ONE.
        	configEntity.setStatus(btnIsOpen.isON() ? Utils.ZERO : Utils.ONE);
        	// A return of 1 counts as saved. Anything else shows the failure message and keeps the
        	// dialog open.
        	int i =GetSqlite.getBichengPayConfigService().insertConfig(configEntity);
    		// Three cases follow the save. Turning off while the session is 6 sends -1. Turning on
    		// sends 5. Turning off while the session is not 6 makes no server call. Only an "ok"
    		// returnCode updates the session, and a rejection returns before the success message
    		// even though the entity is already saved.
    		if(i == 1) {
    			/*更新门店支付设置*/
				if (Integer.valueOf(6).equals(Session.getStoreSetting().getScanPay()) && btnIsOpen.isOFF()) {
					//删除当前商户支付设置
					JSONObject object = ShopSynchronized.setShopPayConfig(-1);
					if("ok".equals(object.getString("returnCode"))) {
						Session.getStoreSetting().setScanPay(-1);
					} else {
						MessageDialog.show(I18n.t("编辑失败"));
						return;
					}
				} else if(btnIsOpen.isON()) {
					//设置商户支付设置
					JSONObject object = ShopSynchronized.setShopPayConfig(5);
					// The sync call sends 5, but the session is set to 6 only if the reply is
					// "ok". Any other reply shows the failure message and leaves the dialog open.
					if("ok".equals(object.getString("returnCode"))) {
						Session.getStoreSetting().setScanPay(6);
					} else {
						MessageDialog.show(I18n.t("编辑失败"));
						return;
					}
				}
				// Reached when the save succeeded and the server either accepted the change or was
				// not called.
				MessageDialog.show(I18n.t("更新成功"));
				dispose();
    		}else {
    			MessageDialog.show(I18n.t("编辑失败"));
    		}
		});
        
        // Each row is a 100-wide label, an 18 gap and a 300-wide field, all left-aligned, with a
        // trailing gap that can stretch to Short.MAX_VALUE.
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
                        .addComponent(lblTerminalId, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(txtTerminalId, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE))
                    .addGroup(contentPanelLayout.createSequentialGroup()
                        	.addComponent(lblIsOpen, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        	.addGap(18, 18, 18)
                            .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(btnIsOpen)))
                        )
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Rows stack top to bottom with 18 gaps between them. Fields are held at 30 high and
        // aligned to their labels' baselines.
        contentPanelLayout.setVerticalGroup(
        		contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblShopName)
                    .addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                    .addGap(18, 18, 18)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblUserId)
                    .addComponent(txtUserId, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                    .addGap(18, 18, 18)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblTerminalId)
                    .addComponent(txtTerminalId, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                    .addGap(18, 18, 18)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblIsOpen)
                    .addComponent(btnIsOpen))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
		
		return contentPanel;
	}
}
