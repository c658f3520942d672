/*
 * Lets the user view and save the Suixing pay configuration for the current shop. loadDialog reads
 * the shop's stored config into a static field before constructing the dialog, and contentPanel
 * builds the form from that field, from the store setting and from a device number kept in
 * ConfigProperties. The confirm listener checks the merchant number, creates or updates the shared
 * entity, and uploads it through the config service. Only on an ok reply does it save the device
 * number and sync the shop's scan-pay value with the server before closing. The static entity is
 * the state shared between loading, building the form and saving.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.ShopSynchronized;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.SuixingPayConfigEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JToggleButton;

import java.awt.Color;
import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * @descript: 随行付配置设置
 */
public class SuixingPaySetDialog extends JBaseDialog2 {
    
    /**
     * Toggle whose ON state is saved as status ZERO and OFF as ONE; it starts OFF and is switched
     * on only for an existing config while the store's scan-pay value is 5.
     */
    private JToggleButton btnIsOpen;
    
    /**
     * Inputs read by the confirm listener: txtMno is required, txtStoreNum is optional, and
     * txtDeviceNo is stored in ConfigProperties rather than in the entity.
     */
    private JTextField txtMno;
    private JTextField txtStoreNum;
    private JTextField txtShopName;
	private JTextField txtDeviceNo;

    
    /**
     * Resolved once through I18n when the class is initialised, so the title uses the language
     * active at that moment.
     */
    private static String title = I18n.t("随行付设置");
    
    /**
     * Static so that loadDialog can fill it before the constructor runs; the confirm listener also
     * replaces or clears it, so every open instance works on the same entity.
     */
    private static SuixingPayConfigEntity suixingPayConfigEntity;
    
    /**
     * Both branches leave the static field equal to whatever selectConfig returned, null included.
     * The field must be set before the dialog is created because the form reads it while being
     * built. A null value makes the form start empty and makes the next confirm create a new row.
     */
    public static void loadDialog(){
    	SuixingPayConfigEntity suixingPayConfigEntity = GetSqlite.getSuixingPayConfigService().selectConfig(Session.getShopId());
    	if(suixingPayConfigEntity!=null){
    		SuixingPaySetDialog.suixingPayConfigEntity=suixingPayConfigEntity;
    	}else{
    		SuixingPaySetDialog.suixingPayConfigEntity = null;
    	}
    	new SuixingPaySetDialog();
    }
    
    /**
     * Protected; loadDialog is the public entry point and sets the static entity that the form
     * depends on.
     */
    protected SuixingPaySetDialog() {
        super(title);
        initComponents();
    }
    
    @Override
    protected Component contentPanel() {
        JPanel contentPanel = new JPanel();
        JLabel lblShopName = new JLabel();
        JLabel lblMno = new JLabel();
        JLabel lblStoreNum = new JLabel();
        JLabel lblDeviceNo = new JLabel();
        JLabel lblMnoTip = new JLabel();
        JLabel lblStoreNumTip = new JLabel();
        txtShopName = new JTextField();
        txtMno = new JTextField();
        txtStoreNum = new JTextField();
        txtDeviceNo = new JTextField();
        JLabel lblIsOpen = new JLabel();
        btnIsOpen = new JToggleButton();

      //======== contentPanel ========
        {
        	
            //---- lblShopName ----
            lblShopName.setFont(FontConfig.baseFont_18);
            lblShopName.setText(I18n.t("门店名称："));
            
            //---- lblMno ----
            lblMno.setFont(FontConfig.baseFont_18);
            lblMno.setText(I18n.t("商户编号："));
            
            //---- lblMnoTip ----
            lblMnoTip.setFont(FontConfig.baseFont_14);
            lblMnoTip.setText(I18n.t("必填:399开头"));
            lblMnoTip.setForeground(Color.RED);
            
            //---- lblStoreNumTip ----
            lblStoreNumTip.setFont(FontConfig.baseFont_14);
            lblStoreNumTip.setText(I18n.t("非必填:S开头"));
            lblStoreNumTip.setForeground(Color.RED);

            //---- lblStoreNum ----
            lblStoreNum.setFont(FontConfig.baseFont_18);
            lblStoreNum.setText(I18n.t("门店编号："));
            
            //---- lblDeviceNo ----
            lblDeviceNo.setFont(FontConfig.baseFont_18);
            lblDeviceNo.setText(I18n.t("终端编号："));
            
            //---- txtShopName ----
            txtShopName.setFont(FontConfig.baseFont_14);
            //---- txtMno ----
            txtMno.setFont(FontConfig.baseFont_14);
            //---- txtStoreNum ----
            txtStoreNum.setFont(FontConfig.baseFont_14);
            //---- txtDeviceNo ----
            txtDeviceNo.setFont(FontConfig.baseFont_14);
            // Prefilled from ConfigProperties rather than from the entity, and written back there
            // only after a successful upload.
            txtDeviceNo.setText(ConfigProperties.getSuixingpayDeviceNo());
            
            //---- lblIsOpen ----
            lblIsOpen.setFont(FontConfig.baseFont_18);
            lblIsOpen.setText(I18n.t("是否启用："));
            
        	// The default OFF covers both a missing config and a scan-pay value other than 5.
        	btnIsOpen.setStatus(false);

            
            // Shown for reference only: it is disabled and not editable, and the listener never
            // reads it.
            txtShopName.setText(Session.getStoreSetting().getShopName());
            txtShopName.setEnabled(false);
            txtShopName.setEditable(false);
            
            // When freeRegister equals ONE and a config exists, the merchant number field is
            // disabled here. The listener then keeps the stored number and forces status ZERO,
            // whatever the toggle shows.
            Integer freeRegister = Session.getStoreSetting().getFreeRegister();
            if(suixingPayConfigEntity!=null){
				txtMno.setEnabled(!Utils.ONE.equals(freeRegister));
            	txtMno.setText(suixingPayConfigEntity.getMno());
            	txtStoreNum.setText(suixingPayConfigEntity.getStoreNum());
            	Integer payConfig = Session.getStoreSetting().getScanPay();
    			// Integer.valueOf(5).equals avoids unboxing, so a null scan-pay value leaves the
    			// toggle OFF instead of throwing.
    			if(Integer.valueOf(5).equals(payConfig)){
					btnIsOpen.setStatus(true);
    			}
            }
            // btnConfirm is inherited from JBaseDialog2. The lambda captures the freeRegister
            // value read above, so a change to the store setting while the dialog is open is not
            // seen by the save logic.
            btnConfirm.addActionListener(e->{
            	String mnoText = txtMno.getText();
            	// An empty merchant number stops the save before the entity or any setting is
            	// changed.
            	if(Utils.isEmpty(mnoText)){
            		MessageDialog.show(I18n.t("编号不能为空"));
					txtMno.requestFocus();
            		return;
            	}
				String mno = mnoText.trim();
				// Toggle ON maps to ZERO and OFF to ONE, matching the enable codes written to the
				// entity below.
				Integer status = btnIsOpen.isON()?Utils.ZERO:Utils.ONE;

				//是否是编辑
				boolean isUpdate = true;
				// A null shared entity means there is no stored config, so a fresh one is created
				// and sent as an insert (isUpdate false). It is assigned to the static field at
				// once, so after a successful save the field holds the new row's values.
				if(suixingPayConfigEntity==null){
					isUpdate = false;
					suixingPayConfigEntity = new SuixingPayConfigEntity();
				}else{
					// For an existing config with freeRegister ONE, the typed number and the
					// toggle are overridden. For example, with the toggle OFF the save still
					// writes the stored number with status ZERO.
					if(Utils.ONE.equals(freeRegister)){
						mno=suixingPayConfigEntity.getMno();
						status = Utils.ZERO;
					}
				}

				suixingPayConfigEntity.setMno(mno);
				// An empty store number is saved as an empty string rather than keeping its
				// previous value, so clearing the field clears it in the stored config.
				if(Utils.isNotEmpty(txtStoreNum.getText())){
					suixingPayConfigEntity.setStoreNum(txtStoreNum.getText().trim());
				}else{
					suixingPayConfigEntity.setStoreNum("");
				}

				//是否启用 ，0:启用，1:禁用
				suixingPayConfigEntity.setStatus(status);

				// The reply's returnCode decides the outcome: only "ok" leads on to writing the
				// device number and syncing scan-pay.
				JSONObject jsonObject = GetSqlite.getSuixingPayConfigService().editConfigAndUpload(suixingPayConfigEntity, isUpdate);
				String returnCode = jsonObject.getString("returnCode");
				if("ok".equals(returnCode)){
					// Written before the scan-pay sync, so the device number stays saved even when
					// that sync fails and the dialog remains open.
					ConfigProperties.setProperty(ConfigProperties.SUIXINGPAY_DEVICE_NO,txtDeviceNo.getText());

					// Each branch changes the session value only when the shop sync call also
					// returns "ok", which keeps the session in step with the server; otherwise its
					// message is shown and the dialog stays open. Disabling
					// clears scan-pay only if it was 5. Enabling switches it whatever the current
					// value is.
					if(Integer.valueOf(5).equals(Session.getStoreSetting().getScanPay())&&Utils.ONE.equals(status)){
						//停用随行付时清除扫码支付配置
						JSONObject object = ShopSynchronized.setShopPayConfig(-1);
						if("ok".equals(object.getString("returnCode"))){
							Session.getStoreSetting().setScanPay(-1);
						}else{
							MessageDialog.show(object.getString("message"));
							return;
						}
					}else if(Utils.ZERO.equals(status)){
						//启用时切换为随行付扫码支付
						JSONObject object = ShopSynchronized.setShopPayConfig(4);
						if("ok".equals(object.getString("returnCode"))){
							Session.getStoreSetting().setScanPay(5);
						}else{
							MessageDialog.show(object.getString("message"));
							return;
						}
					}
					// Reached only when no sync was needed or the sync that was needed returned
					// ok. For example, disabling while scan-pay is not 5 skips both branches and
					// closes straight away.
					MessageDialog.show(I18n.t("更新成功"));
					dispose();
				}else{
					// On failure the dialog stays open and shows the server's message. A refused
					// first save stored no row, so the next try creates it again.
					if(!isUpdate){
						suixingPayConfigEntity = null;
					}
					MessageDialog.show(jsonObject.getString("message"));
				}
            });

            // Five rows, each a label, an 18px gap and a fixed-width field (300 for the shop name,
            // 200 for the others), with 100px tips beside the merchant and store numbers. The
            // trailing container gap lets the panel grow to the right.
            GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
            contentPanel.setLayout(contentPanelLayout);
            contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup()
                    .addGroup(GroupLayout.Alignment.LEADING, contentPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(contentPanelLayout.createSequentialGroup()
                                .addComponent(lblShopName)
                                .addGap(18)
                                .addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE))
                            .addGroup(contentPanelLayout.createSequentialGroup()
                                .addComponent(lblMno)
                                .addGap(18)
                                .addComponent(txtMno, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                                .addComponent(lblMnoTip, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
                            .addGroup(contentPanelLayout.createSequentialGroup()
                                    .addComponent(lblStoreNum)
                                    .addGap(18)
                                    .addComponent(txtStoreNum, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(lblStoreNumTip, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
                                .addGroup(contentPanelLayout.createSequentialGroup()
                                        .addComponent(lblDeviceNo)
                                        .addGap(18)
                                        .addComponent(txtDeviceNo, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
                            .addGroup(contentPanelLayout.createSequentialGroup()
                                .addComponent(lblIsOpen)
                                .addGap(18)
                                .addGroup(contentPanelLayout.createParallelGroup()
                                    .addComponent(btnIsOpen))))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            );
            // Rows stack from top to bottom with 18px gaps and 30px-high fields, each row aligned
            // on the text baseline.
            contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup()
                    .addGroup(GroupLayout.Alignment.LEADING, contentPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(lblShopName)
                            .addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                        .addGap(18)
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(lblMno)
                            .addComponent(txtMno, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblMnoTip, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                        .addGap(18)
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(lblStoreNum)
                            .addComponent(txtStoreNum, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblStoreNumTip, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                        .addGap(18)
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(lblDeviceNo)
                                .addComponent(txtDeviceNo, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                        .addGap(18)
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(lblIsOpen)
                            .addComponent(btnIsOpen))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            );
        }
        return contentPanel;
    }
}
