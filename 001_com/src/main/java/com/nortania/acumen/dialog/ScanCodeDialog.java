/*
 * Lets the user pick the scan-to-order mode for the current shop from three radio options, then
 * saves it. The content panel preselects the mode from the locally stored record for
 * Session.getShopId(), shows the shop name and wires the confirm button. On confirm, the chosen
 * mode (0, 1 or 2) is first sent through ScanCodeSynchronized.updateModel. Only a "success"
 * returnMessage lets it be written to the local store and close the dialog.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.ScanCodeSynchronized;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.pojo.ShopEntity;
import com.nortania.acumen.pojo.ShopModelEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JRadioButton;

import java.awt.Component;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;

public class ScanCodeDialog extends JBaseDialog2{

	/**
	 * Root panel that contentPanel builds and returns; the GroupLayout below is attached to it.
	 */
	private JPanel centent;
	
	/**
	 * Not public, so callers go through loadDialog; the constructor passes the title and then
	 * calls initComponents.
	 */
	protected ScanCodeDialog() {
		super("扫码点餐设置");
		initComponents();
	}

	@Override
	protected Component contentPanel() {
		centent = new JPanel();
		JLabel jlbShop = new JLabel();
		JLabel jlbOrderType = new JLabel();
		JRadioButton jrbTypeOne = new JRadioButton();
		JRadioButton jrbTypeTwo = new JRadioButton();
		JRadioButton jrbTypeThree = new JRadioButton();
		JLabel jlb = new JLabel();
		
		jlbShop.setFont(new Font("宋体", 0, 18));
		jlbShop.setText("当前门店：");

		jlbOrderType.setFont(new Font("宋体", 0, 18));
		jlbOrderType.setText("接单模式：");

		jrbTypeOne.setText("客户扫码点餐后，支付后下单");
		// These three listeners make the buttons act as one exclusive group without a ButtonGroup.
		// When a click leaves a button selected, the other two are cleared; when it leaves the
		// button unselected, nothing else changes.
		jrbTypeOne.addActionListener(e->{
			boolean one = jrbTypeOne.isSelected();
			if(one) {
				jrbTypeTwo.setSelected(false);
				jrbTypeThree.setSelected(false);
			}
		});

		jrbTypeTwo.setText("客户扫码点餐后，直接下单，消费后再支付");
		jrbTypeTwo.addActionListener(e->{
			boolean twe = jrbTypeTwo.isSelected();
			if(twe) {
				jrbTypeOne.setSelected(false);
				jrbTypeThree.setSelected(false);
			}
		});

		jrbTypeThree.setText("客户扫码点餐后，服务员在PC端确认后再下单，消费后支付");
		jrbTypeThree.addActionListener(e->{
			boolean three = jrbTypeThree.isSelected();
			if(three) {
				jrbTypeOne.setSelected(false);
				jrbTypeTwo.setSelected(false);
			}
		});
		
		// Preselection follows the stored model: 0, 1 and 2 select the first, second and third
		// button, so a stored 1 selects the order-now, pay-after-consumption option. No record or
		// a null model falls back to the first button. Any other number, such as 3, leaves all
		// three unselected.
		ShopModelEntity modelEntity = GetSqlite.getShopModelService().getModel(Session.getShopId());
		if(modelEntity != null) {
			Integer model = modelEntity.getModel();
			if(model != null) {
				if(model == 0) {
					jrbTypeOne.setSelected(true);
				}else if(model == 1) {
					jrbTypeTwo.setSelected(true);
				}else if(model == 2) {
					jrbTypeThree.setSelected(true);
				}
			}else {
				jrbTypeOne.setSelected(true);
			}
		}else {
			jrbTypeOne.setSelected(true);
		}
		
		jlb.setFont(new Font("宋体", 0, 18));
		ShopEntity shopEntity = GetSqlite.getIShopService().getShopById(Session.getShopId());
		jlb.setText(shopEntity.getName());
		
		btnCancel.setText("取消");
		btnConfirm.setText("确认");

		btnConfirm.addActionListener((e)->{
			boolean one = jrbTypeOne.isSelected();
			boolean twe = jrbTypeTwo.isSelected();
			boolean three = jrbTypeThree.isSelected();
			
			// Stays -1 when nothing is selected, and then nothing is sent. The later checks would win,
			// but the listeners keep at most one true.
			Integer type = -1;
			if (one) {
				type = 0;
			}
			if (twe) {
				type = 1;
			}
			if (three) {
				type = 2;
			}
			if (type == -1) {
				MessageDialog.show("请选择接单模式");
				return;
			}
			// The remote update comes before the local write, so the local store only records a
			// mode the server accepted with success. On any other message the dialog stays open
			// with the user's choice, so it can be retried.
			JSONObject jsonObject = ScanCodeSynchronized.updateModel(type);
			String message = jsonObject.getString("returnMessage");
			if("success".equals(message)) {
				GetSqlite.getShopModelService().updateModelByData(type);
				MessageDialog.show("修改成功");
				this.dispose();
			}else {
				MessageDialog.show("修改失败");
			}
		});

		GroupLayout cententLayout = new GroupLayout(centent);
		centent.setLayout(cententLayout);
		cententLayout.setHorizontalGroup(cententLayout.createParallelGroup(Alignment.LEADING)
			.addGroup(cententLayout.createSequentialGroup()
				.addGroup(cententLayout.createParallelGroup(Alignment.LEADING)
					.addGroup(cententLayout.createSequentialGroup()
						.addGap(20, 20, 20)
						.addGroup(cententLayout.createParallelGroup(Alignment.LEADING)
							.addGroup(cententLayout.createSequentialGroup()
								.addComponent(jlbShop)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(jlb))
							.addComponent(jlbOrderType)))
					.addGroup(cententLayout.createSequentialGroup()
						.addGap(50, 50, 50)
						.addGroup(cententLayout.createParallelGroup(Alignment.LEADING)
							.addComponent(jrbTypeTwo)
							.addComponent(jrbTypeOne)
							.addComponent(jrbTypeThree))))
				.addContainerGap(20, Short.MAX_VALUE))
		);
		cententLayout.setVerticalGroup(cententLayout.createParallelGroup(Alignment.LEADING)
			.addGroup(cententLayout.createSequentialGroup()
				.addGap(30, 30, 30)
				.addGroup(cententLayout.createParallelGroup(Alignment.BASELINE)
					.addComponent(jlbShop)
					.addComponent(jlb))
				.addGap(18, 18, 18)
				.addComponent(jlbOrderType)
				.addGap(18, 18, 18)
				.addComponent(jrbTypeOne)
				.addGap(18, 18, 18)
				.addComponent(jrbTypeTwo)
				.addGap(18, 18, 18)
				.addComponent(jrbTypeThree)
				.addContainerGap(19, Short.MAX_VALUE))
		);

		return centent;
	}

	/**
	 * Entry point; it only constructs the dialog, and the constructor runs initComponents.
	 */
	public static void loadDialog() {
		new ScanCodeDialog();
	}
}
