/*
 * Lets the user pick a store from the shops returned by the local user service, then saves that
 * choice and opens the main window. loadDialog fills the static shopInfo list before building the
 * dialog, so the constructor and contentPanel depend on it being set. With no shops a message is
 * shown instead of the dialog. With exactly one shop the label is preselected and the confirm
 * button is clicked in code, so the dialog is never made visible. Confirming inserts a default
 * business site, reloads the session site info, stores the shop id and name, and then opens
 * MainFrame.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.pojo.BusinessSiteEntity;
import com.nortania.acumen.pojo.ShopEntity;
import com.nortania.acumen.pojo.StoreSettingEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.event.SelectLabelListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

import main.LoginFrame;
import main.WorkTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SelectStoreDialog extends JBaseDialog {

	private Logger log = LoggerFactory.getLogger(this.getClass());

	/**
	 * Must be filled by loadDialog before the constructor runs; both the constructor and
	 * contentPanel read its size and entries.
	 */
	static List<ShopEntity> shopInfo;

	private SelectStoreDialog() {
		super(LoginFrame.instents(), "选择门店", 270, 427);
		super.initComponents();
		// Shown only for two or more shops, because a single shop is submitted by the programmatic
		// confirm click.
		if (shopInfo.size() > 1) {
			SelectStoreDialog.this.setVisible(true);
		}
	}

	@Override
	protected Component contentPanel() {
		JPanel contentPanel = new JPanel();
		JScrollPane scrollPanel = new JScrollPane();
		storePanel = new JPanel();
		btnConfirm = new JConfirmButton();
		
		// Each row is 55 px tall with a 10 px FlowLayout gap, plus 10 px extra; for 3 shops,
		// 3*65+10 = 205 px.
		int height = shopInfo.size() * 65 + 10;
		storePanel.setPreferredSize(new Dimension(260, height));

		storePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));

		SelectLabelListener selectListner = new SelectLabelListener() {
			@Override
			public void basicStyle(JLabel lbl) {
				lbl.setBackground(Color.WHITE);
				lbl.setBorder(App.Swing.BUTTON_BORDER);
			}
		};

		for (ShopEntity entity : shopInfo) {
			JLabel lbl = new JLabel();
			lbl.setOpaque(true);
			// The shop id is kept as the label name and parsed back to an Integer when confirming.
			lbl.setName(entity.getId().toString());
			lbl.setText(entity.getName());
			lbl.setFont(new java.awt.Font("Microsoft YaHei", 0, 16));
			lbl.setPreferredSize(new Dimension(240, 55));
			lbl.setHorizontalAlignment(SwingConstants.CENTER);
			selectListner.basicStyle(lbl);
			// Preselects the only shop so that the automatic doClick below finds a selection.
			if (shopInfo.size() == 1) {
				selectListner.selectedStyle(lbl);
			}
			lbl.addMouseListener(selectListner);
			storePanel.add(lbl);
		}

		btnConfirm.addActionListener(e -> {
			if (selectListner.hasSelected()) {
				// Calls the base dispose directly, because this class overrides dispose() to do
				// nothing.
				super.dispose();
				JLabel selected = selectListner.getSelected();
				Integer shopId = Integer.valueOf(selected.getName());
				String shopName = selected.getText();
				try {
					// 保存选择门店信息
					BusinessSiteEntity thisSite = Common.createBusinessSite();
					thisSite.setRemarks("【系统默认添加】");
					GetSqlite.getBusinessSiteService().insertSelective(thisSite);
					Session.loadSiteInfo();
					GetSqlite.getUserService().setShopId(shopId);
					StoreSettingEntity storeSettingEntity = new StoreSettingEntity();
					storeSettingEntity.setShopId(shopId);
					storeSettingEntity.setShopName(shopName);
					GetSqlite.getStoreSettingService().updateBySelective(storeSettingEntity);	
					Common.initReason();
					
					// The main frame opens and uploads are allowed only after every save step
					// above has succeeded.
					MainFrame.instance().open(false);
					WorkTask.allowUpload();
				} catch (Exception e1) {
					// A failure is logged and reported to the user; the dialog has already been
					// disposed at this point.
					e1.printStackTrace();
					log.error("select store failed", e1);
					JOptionPane.showMessageDialog(null, "门店设置失败: " + e1.getMessage(), "提示", JOptionPane.ERROR_MESSAGE);
				}
			} else {
				// Confirming without a selection leaves the dialog open and shows an error prompt.
				JOptionPane.showMessageDialog(null, "请选择一个门店", "提示", JOptionPane.ERROR_MESSAGE);
			}
		});

		// 只有一个门店则自动选择并提交
		if (shopInfo.size() == 1) {
			// doClick runs the confirm listener at once, so the single-shop case is saved during
			// content setup.
			btnConfirm.doClick();
		}

		scrollPanel.setViewportView(storePanel);
		scrollPanel.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPanel.setBorder(App.Swing.BOMMON_BORDER);

		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(scrollPanel)
				.addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
						.addContainerGap(-1, Short.MAX_VALUE).addComponent(btnConfirm).addContainerGap()));
		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup().addComponent(scrollPanel)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
						.addContainerGap()));

		return contentPanel;
	}

	@Override
	protected void setMaskLayerVisible(boolean v) {
	}

	/**
	 * An empty override, so calls to dispose() on this dialog have no effect; only the confirm
	 * handler closes it through super.dispose().
	 */
	@Override
	public void dispose() {
	}

	/**
	 * The entry point: it loads the shop list, stops with a message when the list is empty, and
	 * otherwise builds the dialog, which makes itself visible when needed.
	 */
	public static void loadDialog() {
		// 初始化门店信息
		shopInfo = GetSqlite.getUserService().getShopAll();

		if (shopInfo.isEmpty()) {
			JOptionPane.showMessageDialog(null, "暂无门店!", "提示", JOptionPane.ERROR_MESSAGE);
			return;
		}

		new SelectStoreDialog();
	}
	
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnConfirm;
    private JPanel storePanel;
    // End of variables declaration//GEN-END:variables
}
