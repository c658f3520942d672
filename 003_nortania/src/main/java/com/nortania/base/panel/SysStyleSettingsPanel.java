/*
 * Shows a system-style settings screen: a back-navigation bar above a tab pane with its tabs on
 * the left, holding four background-settings pages. Each page comes from its class's instance(),
 * and the change listener calls the matching instance() again when a tab is selected. instance()
 * creates this screen once and then reuses it.
 */
package com.nortania.base.panel;

import com.nortania.swing.ui.CustomTabbedPaneUI;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class SysStyleSettingsPanel extends JPanel {

    static final String COMPONENT_NAME = "SysStyleSettingsPanel";
    static SysStyleSettingsPanel sysStyleSettingsPanel;

    public SysStyleSettingsPanel() {
        setName(COMPONENT_NAME);
        setLayout(new BorderLayout());
        initComponents();
    }

    private void initComponents() {
        JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.LEFT);
        tabbedPane.setUI(new CustomTabbedPaneUI());
        tabbedPane.setFocusable(false);

        // Cases 0 to 3 follow the order in which the tabs are added below; any other index, such
        // as -1 when nothing is selected, matches no case.
        tabbedPane.addChangeListener(e -> {
            int index = tabbedPane.getSelectedIndex();
            switch (index) {
                case 0:
                    LoginBackgroundPanel.instance();
                    break;
                case 1:
                    TableBackgroundPanel.instance();
                    break;
                case 2:
                    FrameBackgroundPanel.instance();
                    break;
                case 3:
                    FoodBackgroundPanel.instance();
                    break;
            }
        });
        tabbedPane.addTab("登录背景", LoginBackgroundPanel.instance());
        tabbedPane.addTab("桌台样式", TableBackgroundPanel.instance());
        tabbedPane.addTab("边框背景", FrameBackgroundPanel.instance());
        tabbedPane.addTab("菜品背景", FoodBackgroundPanel.instance());

        // The bar is given "SettingPanel" and the screen title.
        add(BackNavigationBarPanel.load("SettingPanel", "系统样式"), BorderLayout.NORTH);

        add(tabbedPane, BorderLayout.CENTER);
    }

    /**
     * Built on first call; later calls return the same panel with its tabs.
     */
    public static SysStyleSettingsPanel instance() {
        if (sysStyleSettingsPanel == null) {
            sysStyleSettingsPanel = new SysStyleSettingsPanel();
        }
        return sysStyleSettingsPanel;
    }
}
