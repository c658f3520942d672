/*
 * Shows five style-setting panels as tabs on the left under a back navigation bar, inside a lazily
 * created single instance.
 */
package com.nortania.base.panel;

import com.nortania.acumen.i18n.I18n;
import com.nortania.swing.ui.CustomTabbedPaneUI;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * 系统样式设置
 */
public class SysStyleSettingsPanel extends JPanel {
	static final String COMPONENT_NAME = "SysStyleSettingsPanel";
	static SysStyleSettingsPanel sysStyleSettingsPanel;
	public SysStyleSettingsPanel() {
		this.setName(COMPONENT_NAME); // 设置组件名
		this.setLayout(new BorderLayout());

		initComponents();

	}



	private void initComponents() {
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.LEFT);
		tabbedPane.setUI(new CustomTabbedPaneUI());
		tabbedPane.setFocusable(false);

		// On each selection change the listener calls the instance() method of the panel at the
		// selected index and discards the result; indices 0 to 4 follow the order of the addTab
		// calls below, so the two lists must stay in step.
		tabbedPane.addChangeListener(e -> {

			int index = tabbedPane.getSelectedIndex();

			switch (index) {
				case 0: {
					ThemeSettingsPanel.instance();
					break;
				}
				case 1: {
					LoginBackgroundPanel.instance();
					break;
				}
				case 2: {
					TableBackgroundPanel.instance();
					break;
				}
				case 3: {
					FrameBackgroundPanel.instance();
					break;
				}
				case 4: {
					FoodBackgroundPanel.instance();
					break;
				}
				default:
					break;

			}

		});

		// Because the listener is registered first, adding the first tab, which selects index 0,
		// already triggers it.
		tabbedPane.addTab(I18n.t("主题配色"), ThemeSettingsPanel.instance());
		tabbedPane.addTab(I18n.t("登录背景"), LoginBackgroundPanel.instance());
		tabbedPane.addTab(I18n.t("桌台样式"), TableBackgroundPanel.instance());
		tabbedPane.addTab(I18n.t("边框背景"), FrameBackgroundPanel.instance());
		tabbedPane.addTab(I18n.t("菜品背景"), FoodBackgroundPanel.instance());

		this.add(BackNavigationBarPanel.load("SettingPanel","系统样式"), BorderLayout.NORTH);
		this.add(tabbedPane, BorderLayout.CENTER);
	}

	/** 单例 */
	public static SysStyleSettingsPanel instance() {
		// The panel is built on the first call and reused afterwards.
		if (sysStyleSettingsPanel == null)
			sysStyleSettingsPanel = new SysStyleSettingsPanel();
		return sysStyleSettingsPanel;
	}

}
