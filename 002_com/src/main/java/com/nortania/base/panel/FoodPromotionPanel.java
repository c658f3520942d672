/*
 * Settings screen that puts the dish, category-time and member-day promotion panels in left-side
 * tabs below a back bar to SettingPanel, and calls ILoad.load on a tab's panel each time that tab
 * is selected.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.i18n.I18n;
import com.nortania.swing.ui.CustomTabbedPaneUI;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class FoodPromotionPanel  extends JPanel{
	public static final String COMPONENT_NAME = "FoodPromotionPanel";
	static FoodPromotionPanel  foodPromotionPanel;
	
	public FoodPromotionPanel() {
		setName(COMPONENT_NAME);
		setLayout(new BorderLayout());
		initComponents();
	}

	private void initComponents() {
		/**
		 * 头部区域
		 */
		add(BackNavigationBarPanel.load("SettingPanel", "促销方案"), BorderLayout.NORTH);
		
		/**
		 * 中间区域
		 */
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.LEFT);
		tabbedPane.setUI(new CustomTabbedPaneUI());
		tabbedPane.setFocusable(false);
		tabbedPane.addTab(I18n.t("菜品促销"), FoodSalesPromotionPanel.instance());
		tabbedPane.addTab(I18n.t("类别时段促销"), CategoryPromotionPanel.instance());
		tabbedPane.addTab(I18n.t("会员日促销"), MemberdayPromotionPanel.instance());
		// The listener is added after the tabs, so selecting the first tab during addTab does not
		// trigger load; load runs only when the user switches tabs.
		tabbedPane.addChangeListener(e->{
			JTabbedPane source = (JTabbedPane)e.getSource();
			final Component showPanel = source.getComponentAt(source.getSelectedIndex());
			if (showPanel instanceof ILoad) {
				((ILoad)showPanel).load();
			}
		});
		
		add(tabbedPane, BorderLayout.CENTER);
	}

    /**
     * Creates the panel on the first call and returns that same panel on every later call.
     */
    public static FoodPromotionPanel instance() {
		if (foodPromotionPanel == null) {
			foodPromotionPanel = new FoodPromotionPanel();
		}
		return foodPromotionPanel;
	}
}
