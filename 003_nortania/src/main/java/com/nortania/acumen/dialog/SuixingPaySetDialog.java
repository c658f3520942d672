/*
 * Lets the user view and edit the shop's Suixing pay settings (merchant number, optional store
 * number, terminal number and an on/off switch) and save them. loadDialog reads the shop's saved
 * config into a static field and then builds the dialog. contentPanel reads that field to prefill
 * the form, and the confirm handler writes back into the same field. On confirm the config is
 * uploaded through the config service. Only when that upload succeeds is the terminal number
 * written to local properties and the shop's scan-pay setting pushed to the server and copied into
 * the session.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.ShopSynchronized;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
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

public class SuixingPaySetDialog extends JBaseDialog2{
	
	/**
	 * Switch whose ON state enables this payment. It starts OFF and is turned ON only when a saved
	 * config exists and the session's scan-pay value is 5.
	 */
	private JToggleButton btnIsOpen;
	private JTextField txtMno;
	private JTextField txtStoreNum;
	private JTextField txtShopName;
	private JTextField txtDeviceNo;
	
	private static String title = "随行付设置";
	/**
	 * Config shared by loadDialog, the form prefill and the confirm handler. It must be set before
	 * the dialog is constructed, and it is null when the shop has no saved config.
	 */
	private static SuixingPayConfigEntity suixingPayConfigEntity;

	/**
	 * The query uses the shop id from Session. Both branches leave the static field equal to the
	 * query result, so a config left over from an earlier opening is cleared when the shop now has
	 * none.
	 */
	public static void loadDialog() {
		SuixingPayConfigEntity suixingPayConfigEntity = GetSqlite.getSuixingPayConfigService().selectConfig(Session.getShopId());
		if(suixingPayConfigEntity!=null) {
			SuixingPaySetDialog.suixingPayConfigEntity=suixingPayConfigEntity;
		}else {
			SuixingPaySetDialog.suixingPayConfigEntity=null;
		}
		new SuixingPaySetDialog();
	}
	
	/**
	 * Protected, so callers go through loadDialog, which sets the static config first.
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
		txtShopName= new JTextField();
		txtMno= new JTextField();
		txtStoreNum= new JTextField();
		txtDeviceNo= new JTextField();
		JLabel lblIsOpen =new JLabel();
		btnIsOpen = new JToggleButton();
		
		lblShopName.setFont(FontConfig.baseFont_18);
		lblShopName.setText("门店名称：");
		
		lblMno.setFont(FontConfig.baseFont_18);
		lblMno.setText("商户编号：");
		
		lblMnoTip.setFont(FontConfig.baseFont_14);
		lblMnoTip.setText("必填:399开头");
		lblMnoTip.setForeground(Color.RED);
		
		lblStoreNumTip.setFont(FontConfig.baseFont_14);
		lblStoreNumTip.setText("非必填:S开头");
		lblStoreNumTip.setForeground(Color.RED);

		lblStoreNum.setFont(FontConfig.baseFont_18);
		lblStoreNum.setText("门店编号：");
		
		lblDeviceNo.setFont(FontConfig.baseFont_18);
		lblDeviceNo.setText("终端编号：");
		
		txtShopName.setFont(FontConfig.baseFont_14);
		txtMno.setFont(FontConfig.baseFont_14);
		txtStoreNum.setFont(FontConfig.baseFont_14);
		txtDeviceNo.setFont(FontConfig.baseFont_14);
		// The terminal number comes from local properties rather than from the saved config,
		// because the confirm handler stores it only there.
		txtDeviceNo.setText(ConfigProperties.getSuixingpayDeviceNo());
		
		lblIsOpen.setFont(FontConfig.baseFont_18);
		lblIsOpen.setText("是否启用：");
		btnIsOpen.setStatus(false);
		
		// Shown for reference only. The field is disabled and never read back on confirm.
		txtShopName.setText(Session.getStoreSetting().getShopName());
		txtShopName.setEnabled(false);
		txtShopName.setEditable(false);
		
		// Prefills the form from the saved config. Without one, the merchant and store fields stay
		// empty and the switch stays OFF.
		if(suixingPayConfigEntity!=null) {
			txtMno.setText(suixingPayConfigEntity.getMno());
			txtStoreNum.setText(suixingPayConfigEntity.getStoreNum());
			Integer payConfig = Session.getStoreSetting().getScanPay();
			// Integer.valueOf(5).equals avoids unboxing, so a null scan-pay setting leaves the
			// switch OFF instead of throwing.
			if(Integer.valueOf(5).equals(payConfig)) {
				btnIsOpen.setStatus(true);
			}
		}
		
		// btnConfirm comes from JBaseDialog2. An empty merchant number stops the save and puts
		// focus back on that field.
		btnConfirm.addActionListener(e->{
			String mnoText = txtMno.getText();
			if(Utils.isEmpty(mnoText)) {
				MessageDialog.show("编号不能为空");
				txtMno.requestFocus();
				return;
			}
			boolean isUpdate=true;
			// With no saved config, a new entity is created and uploaded as an insert (isUpdate
			// false). It is kept in the static field, so later confirms in the same dialog reuse
			// it with isUpdate true.
			if(suixingPayConfigEntity==null) {
				isUpdate=false;
				suixingPayConfigEntity = new SuixingPayConfigEntity();
			}
			suixingPayConfigEntity.setMno(mnoText.trim());
			// A blank store number is saved as an empty string rather than keeping its previous
			// value.
			if(Utils.isNotEmpty(txtStoreNum.getText())) {
				suixingPayConfigEntity.setStoreNum(txtStoreNum.getText().trim());
			}else {
				suixingPayConfigEntity.setStoreNum("");
			}
			// ON is stored as Utils.ZERO and OFF as Utils.ONE.
			suixingPayConfigEntity.setStatus(btnIsOpen.isON()?Utils.ZERO:Utils.ONE);
			JSONObject jsonObject = GetSqlite.getSuixingPayConfigService().editConfigAndUpload(suixingPayConfigEntity, isUpdate);
			// Any returnCode other than "ok" keeps the dialog open and shows the message field
			// from the response.
			String returnCode = jsonObject.getString("returnCode");
			if("ok".equals(returnCode)) {
				//本地存入设备号
				ConfigProperties.setProperty(ConfigProperties.SUIXINGPAY_DEVICE_NO, txtDeviceNo.getText());
				//启用就设置是数据库，不启用要判断是否原是启用的，原启用的要设置为无，原不是启用的，则不管
				//把数据库扫码支付设置上去
				if(Integer.valueOf(5).equals(Session.getStoreSetting().getScanPay()) && btnIsOpen.isOFF()) {
					// Runs only when the session says scan pay is currently 5 and the switch is
					// OFF. In that case -1 is pushed and, on success, copied to the session.
					// Turning the switch OFF when scan pay held any other value changes nothing.
					JSONObject object = ShopSynchronized.setShopPayConfig(-1);
					if("ok".equals(object.getString("returnCode"))) {
						Session.getStoreSetting().setScanPay(-1);
					}
				}else if(btnIsOpen.isON()){
					// Turning the switch ON pushes 4 to the server and, on success, records 5 in
					// the session, which is the value the prefill above tests for.
					JSONObject object = ShopSynchronized.setShopPayConfig(4);
					if("ok".equals(object.getString("returnCode"))) {
						Session.getStoreSetting().setScanPay(5);
					}
				}
				// Only the config upload decides whether this message shows and the dialog closes.
				// The result of the scan-pay push does not affect it.
				MessageDialog.show("更新成功");
				this.dispose();
			}else {
				MessageDialog.show(jsonObject.getString("message"));
			}
		});
		
		// Each row is a label, an 18px gap and a fixed-width field: 300px for the shop name and
		// 200px for the others. The red tip labels sit right of the merchant and store fields.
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
                        .addComponent(lblDeviceNo)
                        .addGap(18, 18, 18)
                        .addComponent(txtDeviceNo, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
                    .addGroup(contentPanelLayout.createSequentialGroup()
                        .addComponent(lblIsOpen)
                        .addGap(18, 18, 18)
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        	.addComponent(btnIsOpen))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Rows are 30px high, baseline-aligned and separated by 18px gaps. The trailing container
        // gap absorbs any extra height.
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblShopName)
                    .addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblMno)
                    .addComponent(txtMno, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblMnoTip, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblStoreNum)
                    .addComponent(txtStoreNum, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblStoreNumTip, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblDeviceNo)
                    .addComponent(txtDeviceNo, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblIsOpen)
                    .addComponent(btnIsOpen))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
		return contentPanel;
	}
	
}
