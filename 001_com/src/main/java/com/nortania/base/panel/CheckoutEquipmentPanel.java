/*
 * Groups three device-setting panels as tabs on the left side under a back-navigation bar, with
 * each tab's panel coming from its own instance() method, and hands out one lazily created panel
 * through instance().
 */
package com.nortania.base.panel;

import com.nortania.swing.ui.CustomTabbedPaneUI;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * 
 * <p>
 * description CheckoutEquipmentPanel 收银外设
 */
public class CheckoutEquipmentPanel extends JPanel {

	static final String COMPONENT_NAME = "CheckoutEquipmentPanel";
	/**
	 * Held by instance(); null until the first call.
	 */
	static CheckoutEquipmentPanel CheckoutEquipmentPanel;
	
	public CheckoutEquipmentPanel() {
		setName(COMPONENT_NAME);
		setLayout(new BorderLayout());
		initComponents();
	}

	private void initComponents() {
		
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.LEFT);
		tabbedPane.setUI(new CustomTabbedPaneUI());
		tabbedPane.setFocusable(false);
		// On every tab switch the selected index is mapped to that panel's instance() call.
		// Indexes follow the addTab order below, so reordering the tabs means reordering these
		// cases.
		tabbedPane.addChangeListener((e) -> {
			int i = tabbedPane.getSelectedIndex();
			switch (i) {
			case 0:
				DoubleScreenPanel.instance();
				break;
			case 1:
				MoneyBoxPanel.instance();
				break;
			case 2:
				ICCardPanel.instance();
				break;
			}
		});
		
		tabbedPane.addTab("双屏显示", DoubleScreenPanel.instance());
		tabbedPane.addTab("钱 箱", MoneyBoxPanel.instance());
		tabbedPane.addTab("IC卡设置", ICCardPanel.instance());
		
		add(BackNavigationBarPanel.load("SettingPanel", "收银外设"),BorderLayout.NORTH);
		add(tabbedPane,BorderLayout.CENTER);
	}
	
	public static CheckoutEquipmentPanel instance() {
		if(CheckoutEquipmentPanel == null) {
			CheckoutEquipmentPanel = new CheckoutEquipmentPanel();
		}
		return CheckoutEquipmentPanel;
	}
	
	
}
