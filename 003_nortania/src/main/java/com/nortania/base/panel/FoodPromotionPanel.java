/*
 * Builds the promotion settings screen: a back navigation bar on top and a tabbed pane with its
 * tabs on the left, holding three promotion panels from their own instance() methods. Switching
 * tabs calls load() on the newly shown panel when it implements ILoad.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.ILoad;
import com.nortania.swing.ui.CustomTabbedPaneUI;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class FoodPromotionPanel extends JPanel{
	public static final String COMPONENT_NAME = "FoodPromotionPanel";
	
	public FoodPromotionPanel() {
		this.setName(COMPONENT_NAME);
		this.setLayout(new BorderLayout());
		initComponents();
	}
	
	private void initComponents() {
		this.add(BackNavigationBarPanel.load("SettingPanel", "促销方案"), BorderLayout.NORTH);
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.LEFT);
		tabbedPane.setUI(new CustomTabbedPaneUI());
		tabbedPane.setFocusable(false);
		tabbedPane.addTab("菜品促销", FoodSalesPromotionPanel.instance());
		tabbedPane.addTab("类别时段促销", CategoryPromotionPanel.instance());
		tabbedPane.addTab("会员日促销", MemberdayPromotionPanel.instance());
		// reload the newly shown tab if it supports loading
		tabbedPane.addChangeListener(e ->{
			JTabbedPane source = (JTabbedPane)e.getSource();
			Component showPanel = source.getComponentAt(source.getSelectedIndex());
			if(showPanel instanceof ILoad) {
				((ILoad)showPanel).load();
			}
		});
		this.add(tabbedPane, BorderLayout.CENTER);
	}
	
	static FoodPromotionPanel foodPromotionPanel;
	/**
	 * Creates the panel on the first call and returns the same object afterwards, so its tabs are
	 * built only once.
	 */
	public static FoodPromotionPanel instance() {
        if(foodPromotionPanel==null) {
        	foodPromotionPanel = new FoodPromotionPanel();
        }
        return foodPromotionPanel;
    }
}
