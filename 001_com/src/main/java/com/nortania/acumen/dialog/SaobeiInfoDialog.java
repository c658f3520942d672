/*
 * Edits the scan-pay settings of the current shop. contentPanel builds the form and fills it from
 * the locally stored record when one exists. It also wires two actions: the get button looks up
 * the merchant number, names and access token for the typed terminal number through
 * SweepSynchronized, and the confirm button sends those values to SweepSynchronized.addSaoBeiCfg.
 * Only after that call reports success is the local record replaced and the on/off switch sent
 * through ShopSynchronized, with the session setting updated when that call answers ok.
 * lookedUpTerminalNo ties the two actions together, so confirm saves only values fetched for the
 * terminal number still in the field.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.ShopSynchronized;
import com.nortania.acumen.changedata.SweepSynchronized;
import com.nortania.acumen.changedata.SysApiSweep;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.pojo.ShopEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JButton;
import com.nortania.swing.JToggleButton;

import java.awt.Component;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 扫呗配置信息
 */
public class SaobeiInfoDialog extends JBaseDialog2 {
	/**
	 * Built and returned by contentPanel as the dialog's content.
	 */
	private JPanel jPanel1;
	/**
	 * Read by the confirm action to decide which scan-pay setting to send.
	 */
	private JToggleButton btnIsOpen;
	// 当前显示的商户号、名称和令牌所属的终端号
	private String lookedUpTerminalNo;

	protected SaobeiInfoDialog(String title) {
		super(title);
		initComponents();
	}

	/**
	 * Opens the settings only when Common.hasSetPaySaobei() is true; otherwise it returns without
	 * showing anything.
	 */
	public static void loadDialog() {
		if(!Common.hasSetPaySaobei()) {
			return;
		}
		new SaobeiInfoDialog("扫呗配置");
	}
	@Override
	protected Component contentPanel() {
		jPanel1 = new JPanel();
		JLabel jlbShopName = new JLabel();
		JLabel jlbMerchantNo = new JLabel();
		JLabel jlbTerminalNo = new JLabel();
		JLabel jlbSweepShopName = new JLabel();
		JLabel jlbSweepMerchantName = new JLabel();
		JLabel jlbToken = new JLabel();
		JTextField jtfshopName = new JTextField();
		JTextField jtfTerminalNo = new JTextField();
		JTextField jtfMerchantNo = new JTextField();
		JTextField jtfSweepMerchantName = new JTextField();
		JTextField jtfSweepShopName = new JTextField();
		JTextField jtfToken = new JTextField();
		JButton jbtGet = new JButton();
		btnIsOpen = new JToggleButton();
		JLabel lblIsOpen = new JLabel();
		lblIsOpen.setFont(new java.awt.Font("宋体", 0, 18));
		lblIsOpen.setText("是否启用：");
		

		jlbShopName.setFont(new java.awt.Font("宋体", 0, 18));
		jlbShopName.setText("门店名称");
		jlbMerchantNo.setFont(new java.awt.Font("宋体", 0, 18));
		jlbMerchantNo.setText("扫呗商户号");
		jlbTerminalNo.setFont(new java.awt.Font("宋体", 0, 18));
		jlbTerminalNo.setText("扫呗终端号");
		jlbSweepShopName.setFont(new java.awt.Font("宋体", 0, 18));
		jlbSweepShopName.setText("扫呗门店名称");
		jlbSweepMerchantName.setFont(new java.awt.Font("宋体", 0, 18));
		jlbSweepMerchantName.setText("扫呗商户名称");
		jlbToken.setFont(new java.awt.Font("宋体", 0, 18));
		jlbToken.setText("access_token");

		jtfshopName.setFont(new java.awt.Font("宋体", 0, 14));
		// The shop name comes from the local shop record for the session's shop id and is for
		// display only.
		ShopEntity shopEntity = GetSqlite.getIShopService().getShopById(Session.getShopId());
		jtfshopName.setText(shopEntity.getName());
		jtfshopName.setEditable(false);

		// The terminal number is the only editable field; the merchant fields and the token are
		// filled by a stored record or by the get button.
		jtfTerminalNo.setFont(new java.awt.Font("宋体", 0, 14));
		
		jtfMerchantNo.setFont(new java.awt.Font("宋体", 0, 14));
		jtfMerchantNo.setEditable(false);
		jtfSweepMerchantName.setFont(new java.awt.Font("宋体", 0, 14));
		jtfSweepMerchantName.setEditable(false);
		jtfSweepShopName.setFont(new java.awt.Font("宋体", 0, 14));
		jtfSweepShopName.setEditable(false);
		jtfToken.setFont(new java.awt.Font("宋体", 0, 14));
		jtfToken.setEditable(false);
		
		// The toggle shows on only when the stored scan-pay setting equals Utils.ZERO.
		Integer payConfig = Session.getStoreSetting().getScanPay();
		if(Utils.ZERO.equals(payConfig)){
			btnIsOpen.setStatus(true);
		}else{
			btnIsOpen.setStatus(false);
		}
		//是否已经配置了扫呗参数,是将扫呗参数放入文本框中
		SysApiSweep sweepByParam = GetSqlite.getSaobeiService().getSweepByParam(Session.getShopId());
		// With no stored record the fields stay empty and lookedUpTerminalNo stays null.
		if(sweepByParam!=null) {
			jtfMerchantNo.setText(sweepByParam.getMerchantNo());
			jtfSweepMerchantName.setText(sweepByParam.getSaobeiMerchantName());
			jtfSweepShopName.setText(sweepByParam.getSaobeiShopName());
			jtfTerminalNo.setText(sweepByParam.getTerminalId());
			jtfToken.setText(sweepByParam.getAccessToken());
			// Records which terminal the loaded values belong to, so confirm can accept them
			// without a new lookup.
			lookedUpTerminalNo = jtfTerminalNo.getText().trim();
		}

		jbtGet.setFont(new java.awt.Font("宋体", 0, 18));
		jbtGet.setBackground(App.Swing.COMMON_ORANGE);
		jbtGet.setText("获取");
		jbtGet.addActionListener(e -> {
			// The field is trimmed before both the empty check and the lookup, so input of spaces
			// alone counts as empty.
			if(Utils.isEmpty(jtfTerminalNo.getText().trim()))	{
				MessageDialog.show("终端号不能为空");
				return;
			}
			JSONObject jsonObject =	SweepSynchronized.getMerchantTokenByNo(jtfTerminalNo.getText().trim());
			String returnCode = jsonObject.getString("return_code");
			// There are two levels of result. Return_code 01 with result_code 01 fills the fields.
			// Return_code 01 with any other result_code shows return_msg. Any other return_code
			// shows the message field instead.
			if("01".equals(returnCode)) {
				if("01".equals(jsonObject.getString("result_code"))) {
					jtfMerchantNo.setText(jsonObject.getString("merchant_no"));
					jtfSweepMerchantName.setText(jsonObject.getString("merchant_name"));
					jtfSweepShopName.setText(jsonObject.getString("store_name"));
					jtfToken.setText(jsonObject.getString("access_token"));
					// Only a successful lookup moves this, so a failed lookup leaves the earlier
					// values tied to the earlier terminal.
					lookedUpTerminalNo = jtfTerminalNo.getText().trim();
				}else {
					MessageDialog.show(jsonObject.getString("return_msg"));
				}
			}else {
				String message = jsonObject.getString("message");
				MessageDialog.show(message);
			}
		});
		btnCancel.setText("取消");
		btnConfirm.setText("确认");
		btnConfirm.addActionListener(e ->{
			JSONObject map = new JSONObject();
			// The store name is not among the required fields; every check runs on the untrimmed
			// text.
			if(Utils.isEmpty(jtfMerchantNo.getText())||Utils.isEmpty(jtfSweepMerchantName.getText() )||Utils.isEmpty(jtfTerminalNo.getText())||Utils.isEmpty(jtfToken.getText())) 
			{
				MessageDialog.show("参数不能为空");
				return;
			}
			// Stops a save that pairs a terminal number typed after the last lookup with another
			// terminal's data; e.g. values fetched for terminal A while the field now reads B are
			// refused until get is pressed again.
			if (!jtfTerminalNo.getText().trim().equals(lookedUpTerminalNo)) {
				MessageDialog.show("终端号已修改，请重新获取");
				return;
			}
			// Names are URL-encoded as UTF-8 before sending. Every JVM supports UTF-8, so the
			// catch is not expected to run; if it did, both names would be missing from map.
			try {
				String merchantName = URLEncoder.encode(jtfSweepMerchantName.getText(),"UTF-8");
				String ShopName = URLEncoder.encode(jtfSweepShopName.getText(),"UTF-8");
				map.put("saobeiMerchantName", merchantName);
				map.put("saobeiShopName", ShopName);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			map.put("merchant_no", jtfMerchantNo.getText());
			map.put("access_token", jtfToken.getText());
			// Trimmed the same way as the value compared with lookedUpTerminalNo; the merchant
			// number and token are sent exactly as shown.
			map.put("terminal_id", jtfTerminalNo.getText().trim());
			JSONObject jsonObject = SweepSynchronized.addSaoBeiCfg(map);
			String returnMessage = jsonObject.getString("returnMessage");
			// When the remote save does not answer "success", nothing local changes.
			if("success".equals(returnMessage)) {
				//将配置好的扫呗参数保存在本地
				GetSqlite.getSaobeiService().deleteSweep();
				SysApiSweep sysApiSweep = new SysApiSweep();
				sysApiSweep.setShopId(Session.getShopId());
				sysApiSweep.setMerchantId(Session.getMerchantId());
				sysApiSweep.setMerchantNo(jtfMerchantNo.getText());
				sysApiSweep.setTerminalId(jtfTerminalNo.getText().trim());
				sysApiSweep.setAccessToken(jtfToken.getText());
				sysApiSweep.setSaobeiMerchantName(jtfSweepMerchantName.getText());		
				sysApiSweep.setSaobeiShopName(jtfSweepShopName.getText());	
				GetSqlite.getSaobeiService().addSweep(sysApiSweep);
				//根据启用开关更新扫码支付配置
				if(Utils.ZERO.equals(Session.getStoreSetting().getScanPay())&&btnIsOpen.isOFF()) {
					JSONObject object = ShopSynchronized.setShopPayConfig(-1);
					if("ok".equals(object.getString("returnCode"))) {
						Session.getStoreSetting().setScanPay(-1);
					}
				}else if(btnIsOpen.isON()){
					JSONObject object = ShopSynchronized.setShopPayConfig(Utils.ZERO);
					if("ok".equals(object.getString("returnCode"))) {
						Session.getStoreSetting().setScanPay(Utils.ZERO);
					}
				}
				MessageDialog.show("保存成功");
				dispose();
			}else {
				MessageDialog.show("保存失败");
			}
			
		});

		// Horizontal layout: a 20-pixel margin, a column of labels, an 18-pixel gap, a column of
		// fields about 180 wide, a stretchable gap and the get button at the right edge.
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup()
					.addGap(20, 20, 20)
					.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(jlbToken)
						.addComponent(jlbSweepShopName)
						.addComponent(jlbSweepMerchantName)
						.addComponent(jlbMerchantNo, GroupLayout.Alignment.TRAILING)
						.addComponent(jlbTerminalNo, GroupLayout.Alignment.TRAILING)
						.addComponent(jlbShopName, GroupLayout.Alignment.TRAILING)
						.addComponent(lblIsOpen, GroupLayout.Alignment.TRAILING))
					.addGap(18, 18, 18)
					.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(jtfTerminalNo)
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
							.addComponent(btnIsOpen, GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
							.addComponent(jtfToken, GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
							.addComponent(jtfSweepMerchantName, GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
							.addComponent(jtfSweepShopName, GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE))
						.addComponent(jtfshopName, javax.swing.GroupLayout.PREFERRED_SIZE, 180, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(jtfMerchantNo))
					.addGap(18, 18, Short.MAX_VALUE)
					.addComponent(jbtGet)
					.addGap(20, 20, 20))
		);
		// Vertical layout: one row per label and field, with 30-pixel field heights and 18-pixel
		// gaps, and the get button placed in the terminal-number row.
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup()
					.addGap(30, 30, 30)
					.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(jlbShopName)
						.addComponent(jtfshopName, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
					.addGap(18, 18, 18)
					.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(jlbTerminalNo)
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jtfTerminalNo, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
							.addComponent(jbtGet, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
					.addGap(18, 18, 18)
					.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(jlbMerchantNo)
						.addComponent(jtfMerchantNo, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
					.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(jlbSweepMerchantName)
						.addComponent(jtfSweepMerchantName, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
					.addGap(18, 18, 18)
					.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(jlbSweepShopName)
						.addComponent(jtfSweepShopName, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
					.addGap(18, 18, 18)
					.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(jlbToken)
						.addComponent(jtfToken, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
					.addGap(18, 18, 18)
					.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(lblIsOpen)
						.addComponent(btnIsOpen, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
					));
		return jPanel1;
	}

	
}
