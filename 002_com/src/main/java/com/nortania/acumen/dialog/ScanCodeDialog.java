/*
 * Shows the scan-to-order settings for the current shop: four mutually exclusive order-taking
 * options, a customer-payment switch for the second option (stored value 1) and another for the
 * third (stored value 2), and a button that opens the table QR code download. contentPanel builds
 * the widgets, preselects the option and switch state stored locally, and wires each radio button
 * to showModelPay so the switch rows follow the selection. Confirm sends the chosen mode and
 * payment flag through ScanCodeSynchronized.updateModel and, only when the reply's returnMessage
 * is "success", saves them locally and closes the dialog.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.ScanCodeSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.ShopEntity;
import com.nortania.acumen.pojo.ShopModelEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JButton;
import com.nortania.swing.JRadioButton;
import com.nortania.swing.JToggleButton;

import java.awt.Color;
import java.awt.Component;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

/**
 * 扫码点餐设置
 * 
 */
public class ScanCodeDialog extends JBaseDialog2 {
	private JPanel centent;

	private JLabel lblModelPay1; 

	private JLabel lblModelPay2; 
	
	/**
	 * Payment switch for the second option; confirm reads it as modelPay 1 or 0 only when that
	 * option is selected.
	 */
	private JToggleButton toggleBtnModelPay1; 

	/**
	 * Payment switch for the third option, read by confirm the same way.
	 */
	private JToggleButton toggleBtnModelPay2; 
	
	private JButton btnQrCode;
	
	/** 是否显示桌台二维码下载按钮 */
	private static boolean isScanShow = true;

	/**
	 * 扫码点餐设置
	 */
	protected ScanCodeDialog() {
		super(I18n.t("扫码点餐设置"));

		initComponents();
	}

	/**
	 * 扫码点餐设置
	 */
	protected ScanCodeDialog(boolean isScanShow) {
		super(I18n.t("扫码点餐设置"));
		// Set before initComponents because contentPanel reads this flag for the QR button's
		// visibility. Being static, it carries over to later dialogs built with the no-argument
		// constructor, which use the last value set here, or true if none was set.
		ScanCodeDialog.isScanShow = isScanShow;
		
		initComponents();
	}

	@Override
	protected Component contentPanel() {
		this.centent = new JPanel();
		final JLabel jlbShop = new JLabel();
		final JLabel jlbOrderType = new JLabel();
		this.lblModelPay1 = new JLabel();
		this.lblModelPay2 = new JLabel();

		this.toggleBtnModelPay1 = new JToggleButton();
		this.toggleBtnModelPay2 = new JToggleButton();

		final JRadioButton jrbTypeOne = new JRadioButton();
		final JRadioButton jrbTypeTwo = new JRadioButton();
		final JRadioButton jrbTypeThree = new JRadioButton();
		final JRadioButton jrbTypeFour = new JRadioButton();
		final JLabel jlb = new JLabel();
		
		this.btnQrCode = new JButton();
		
		
		jlbShop.setFont(FontConfig.baseFont_18);
		jlbShop.setText(I18n.t("当前门店："));

		lblModelPay1.setFont(FontConfig.baseFont_14);
		lblModelPay1.setText(I18n.t("启用客户支付："));

		lblModelPay2.setFont(FontConfig.baseFont_14);
		lblModelPay2.setText(I18n.t("启用客户支付："));

		jlbOrderType.setFont(FontConfig.baseFont_18);
		jlbOrderType.setText(I18n.t("接单模式："));

		final ButtonGroup buttonGroup = new ButtonGroup();
		jrbTypeOne.setText(I18n.t("客户扫码直接下单支付"));
		// Item listeners also fire on deselection and none checks the event state, so each change
		// of option runs two handlers. Picking an option by hand resets the switches: the second
		// option, for example, shows switch 1 turned on and hides switch 2, whatever was stored.
		jrbTypeOne.addItemListener(e -> showModelPay(false, false, false, false));
		
		jrbTypeTwo.setText(I18n.t("客户扫码下单后继续加菜"));
		jrbTypeTwo.addItemListener(e -> showModelPay(true, false, true, false));

		jrbTypeThree.setText(I18n.t("客户扫码下单后需服务员在PC端确认"));
		jrbTypeThree.addItemListener(e -> showModelPay(false, true, false, true));

		jrbTypeFour.setText(I18n.t("客户扫码下单支付后返回取餐号(适用于快餐)"));
		jrbTypeFour.addItemListener(e -> showModelPay(false, false, false, false));

		
		buttonGroup.add(jrbTypeOne);
		buttonGroup.add(jrbTypeTwo);
		buttonGroup.add(jrbTypeThree);
		buttonGroup.add(jrbTypeFour);
		
		
		// A missing record or a null mode falls back to the first option with both switches
		// hidden.
		ShopModelEntity modelEntity = GetSqlite.getShopModelService().getModel(Session.getShopId());
		if(modelEntity != null) {
			Integer model = modelEntity.getModel();
			
			// True only when the stored modelPay equals Utils.ONE; it is applied only to the
			// switch of the stored option.
			boolean modelPayCheck = Utils.ONE.equals(modelEntity.getModelPay());
			
			// A value outside 0 to 3 matches no branch, so no option is preselected and
			// showModelPay is not called here.
			if(model != null) {
				if(model.equals(0)) {
					jrbTypeOne.setSelected(true);

					showModelPay(false, false, false, false);
				}else if(model.equals(1)) {
					// setSelected has already fired the item listener, which turns switch 1 on;
					// the explicit call after it replaces that with the stored state.
					jrbTypeTwo.setSelected(true);
					
					showModelPay(true, false, modelPayCheck, false);
				}else if(model.equals(2)) {
					jrbTypeThree.setSelected(true);

					showModelPay(false, true, false, modelPayCheck);
				}else if(model.equals(3)) {
					jrbTypeFour.setSelected(true);

					showModelPay(false, false, false, false);
				}
			}else {
				jrbTypeOne.setSelected(true);

				showModelPay(false, false, false, false);
			}
		}else {
			jrbTypeOne.setSelected(true);

			showModelPay(false, false, false, false);
		}
		
		
		jlb.setFont(FontConfig.baseFont_18);
		ShopEntity shopEntity = GetSqlite.getIShopService().getShopById(Session.getShopId());
		jlb.setText(shopEntity.getName());
		
		btnCancel.setText(I18n.t("取消"));
		btnConfirm.setText(I18n.t("确认"));
		btnConfirm.addActionListener(e -> {
			boolean one = jrbTypeOne.isSelected();
			boolean two = jrbTypeTwo.isSelected();
			boolean three = jrbTypeThree.isSelected();
			boolean four = jrbTypeFour.isSelected();
			// type stays -1 only if no option is selected. modelPay defaults to 1 and is read from
			// a switch only for the second and third options: the third with switch 2 off sends
			// type 2 and modelPay 0, while the first or fourth sends modelPay 1.
			Integer type = -1;
			Integer modelPay = 1;
			
			if(one) {
				type = 0;
			}else if(two) {
				type = 1;
				modelPay = toggleBtnModelPay1.isON() ? 1 : 0;
			}else if(three) {
				type = 2;
				modelPay = toggleBtnModelPay2.isON() ? 1 : 0;
			}else if(four) {
				type = 3;
			}
			
			// The server is updated first and the local record only after a "success" reply, so a
			// failed call leaves the local record unchanged and the dialog open for another try.
			JSONObject jsonObject = ScanCodeSynchronized.updateModel(type, modelPay);
			
			String message = jsonObject.getString("returnMessage");
			
			if("success".equals(message)) {
				//本地保存门店模式
				GetSqlite.getShopModelService().updateModelByData(type, modelPay);
				
				MessageDialog.show(I18n.t("修改成功"));
				this.dispose();
			}else {
				MessageDialog.show(I18n.t("修改失败"));
			}
		});
		
		btnQrCode.setText(I18n.t("桌台二维码下载"));
		btnQrCode.setFont(FontConfig.yaheiBoldFont_15);
		btnQrCode.setBorder(App.Swing.BUTTON_BORDER);
		btnQrCode.setFocusable(false);
		btnQrCode.setHorizontalAlignment(SwingConstants.CENTER);
		btnQrCode.setBackground(App.Swing.COMMON_ORANGE);
		btnQrCode.setForeground(Color.WHITE);
		btnQrCode.setOpaque(true);
		btnQrCode.setVisible(isScanShow);
		btnQrCode.addActionListener(e->{
			try {
				// Adds the current shop id to the server's download address as the shopId query
				// parameter.
				String url = App.Server.SERVER_URL + "table/pcDownload/downloadTableQRCode".concat("?shopId=").concat(Utils.toString(Session.getShopId()));
				// The Windows command interpreter's start command hands the URL to the system's
				// default handler; an IOException from launching it is only printed.
				Runtime.getRuntime().exec("cmd.exe /c start " + url);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		});

		// Shop row, mode label, QR button and switch rows share a column 20 px in, with the switch
		// rows indented another 50 px; the radio buttons sit 50 px in.
		final GroupLayout cententLayout = new GroupLayout(this.centent);
		centent.setLayout(cententLayout);
		cententLayout.setHorizontalGroup(
			cententLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(cententLayout.createSequentialGroup()
					.addGroup(cententLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(cententLayout.createSequentialGroup()
							.addGap(20, 20, 20)
							.addGroup(cententLayout.createParallelGroup(Alignment.LEADING)
								.addGroup(cententLayout.createSequentialGroup()
									.addComponent(jlbShop)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(jlb))
								.addGroup(cententLayout.createSequentialGroup()
										.addComponent(btnQrCode, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
								.addGroup(cententLayout.createSequentialGroup()
									.addGap(50, 50, 50)
									.addComponent(lblModelPay1)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(toggleBtnModelPay1))
								.addGroup(cententLayout.createSequentialGroup()
									.addGap(50, 50, 50)
									.addComponent(lblModelPay2)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(toggleBtnModelPay2))
								.addComponent(jlbOrderType)))
						.addGroup(cententLayout.createSequentialGroup()
							.addGap(50, 50, 50)
							.addGroup(cententLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(jrbTypeTwo)
								.addComponent(jrbTypeOne)
								.addComponent(jrbTypeThree)
								.addComponent(jrbTypeFour))))
					.addContainerGap(50, Short.MAX_VALUE))
		);
		// Rows stack so that each switch sits directly below the option it belongs to, with the QR
		// button last at a fixed 36 px height.
		cententLayout.setVerticalGroup(
			cententLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(cententLayout.createSequentialGroup()
					.addGap(30, 30, 30)
					.addGroup(cententLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(jlbShop)
						.addComponent(jlb))
					.addGap(18, 18, 18)
					.addComponent(jlbOrderType)
					.addGap(18, 18, 18)
					.addComponent(jrbTypeOne)
					.addGap(36, 36, 36)
					.addComponent(jrbTypeTwo)
					.addGap(18, 18, 18)
					.addGroup(cententLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblModelPay1)
						.addComponent(toggleBtnModelPay1))
					.addGap(18, 18, 18)
					.addComponent(jrbTypeThree)
					.addGap(18, 18, 18)
					.addGroup(cententLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblModelPay2)
						.addComponent(toggleBtnModelPay2))
					.addGap(18, 18, 18)
					.addComponent(jrbTypeFour)
					.addGap(18, 18, 18)
					.addComponent(btnQrCode, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(18, Short.MAX_VALUE))
		);
		return centent;
	}
	
	public static void loadDialog(boolean isScanShow) {
		// Keeps no reference to the dialog; the flag also decides the QR button's visibility for
		// later no-argument constructions.
		new ScanCodeDialog(isScanShow);
	}
	
	/**
	 * 设置两组“启用客户支付”开关的显示与状态
	 */
	private void showModelPay(boolean model1, boolean model2, boolean status1, boolean status2) {
		// Visibility and state are set separately for each row, so a hidden switch still takes its
		// status; confirm reads only the switch of the selected option.
		lblModelPay1.setVisible(model1);
		toggleBtnModelPay1.setVisible(model1);
		toggleBtnModelPay1.setStatus(status1);
		
		lblModelPay2.setVisible(model2);
		toggleBtnModelPay2.setVisible(model2);
		toggleBtnModelPay2.setStatus(status2);
	}
}
