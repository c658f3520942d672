/*
 * A settings page that stacks seven peripheral configuration panels as tabs on the left edge,
 * under a back bar that returns to "SettingPanel". Each tab's panel comes from that panel class's
 * own static accessor.
 */
package com.nortania.base.panel;

import com.nortania.acumen.i18n.I18n;
import com.nortania.swing.ui.CustomTabbedPaneUI;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class CheckoutEquipmentPanel extends JPanel {

	static final String COMPONENT_NAME = "CheckoutEquipmentPanel";
	
	/**
	 * Filled lazily by instance(); later calls return the same panel.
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
		// Calls the accessor that matches the selected index and discards the result. The indices
		// follow the addTab order below, so reordering the tabs also requires updating this
		// switch.
		tabbedPane.addChangeListener(e->{
			int index = tabbedPane.getSelectedIndex();
			switch (index) {
			case 0: DoubleScreenPanel.instance(); break;
			case 1: ElectronicScalePanel.instance(); break;
			case 2: MoneyBoxPanel.instance(); break;
			case 3: ICCardPanel.instance(); break;
			case 4: ConsumeMachinePanel.getInstance(); break;
			case 5: ElectronicServicePlatePanel.getInstance(); break;
			case 6: AIDishSetPanel.getInstance(); break;
			default: break;
			}
		});

		tabbedPane.addTab(I18n.t("双屏显示"), DoubleScreenPanel.instance());

		tabbedPane.addTab(I18n.t("电 子 秤"), ElectronicScalePanel.instance());

		tabbedPane.addTab(I18n.t("钱 箱"), MoneyBoxPanel.instance());
		
		tabbedPane.addTab(I18n.t("IC卡设置"), ICCardPanel.instance());

		tabbedPane.addTab(I18n.t("消 费 机"), ConsumeMachinePanel.getInstance());

		tabbedPane.addTab(I18n.t("电子餐盘"), ElectronicServicePlatePanel.getInstance());

		tabbedPane.addTab(I18n.t("AI社餐"), AIDishSetPanel.getInstance());


		add(BackNavigationBarPanel.load("SettingPanel", "收银外设"), BorderLayout.NORTH);
		add(tabbedPane, BorderLayout.CENTER);
	}
	
	public static CheckoutEquipmentPanel instance() {
		if (CheckoutEquipmentPanel == null) {
			CheckoutEquipmentPanel = new CheckoutEquipmentPanel();
		}
		return CheckoutEquipmentPanel;
	}

}
