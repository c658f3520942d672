/*
 * Lets the user choose which menus are enabled and in what order, and saves that to the config
 * properties. Menus appear as labels in two panels, selected and unselected. Clicking a label
 * moves it to the end of the other panel. Save writes both panels' label names as comma-joined
 * lists in their on-screen order. Restore and first display call loadSetting, which rebuilds both
 * panels from the saved lists. One instance is kept and handed out by instance().
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.swing.JCancelButton;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.event.PressedMouseListener;
import com.nortania.swing.event.SelectListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import static javax.swing.GroupLayout.Alignment.LEADING;
import static javax.swing.GroupLayout.Alignment.TRAILING;
import static javax.swing.GroupLayout.DEFAULT_SIZE;
import static javax.swing.GroupLayout.PREFERRED_SIZE;
import static javax.swing.LayoutStyle.ComponentPlacement.UNRELATED;

/**
 * 菜单顺序配置Panel
 */
public class MenuConfigPanel extends JPanel {

    static final String COMPONENT_NAME = "MenuConfigPanel";

    public MenuConfigPanel() {
        setName(COMPONENT_NAME);
        setLayout(new BorderLayout());
        initComponents();
    }

    /**
     * Builds the fixed layout first and fills the two menu panels last through loadSetting. That
     * call relies on menuListener, whose field initializer has already run before this constructor
     * body.
     */
    private void initComponents() {
        JPanel contentPanel = new JPanel();
        JLabel jLabel1 = new JLabel();
        selectedMenuPanel = new JPanel();
        JLabel jLabel2 = new JLabel();
        unselectedMenuPanel = new JPanel();
        JPanel jPanel4 = new JPanel();
        btnCancel = new JCancelButton();
        btnConfirm = new JConfirmButton("保存");

        jLabel1.setText("<html>菜单顺序配置（<span style=\"color:rgb(245, 113, 29)\">登入后默认进入第一个菜单</span>）</html>");
        jLabel1.setFont(App.Swing.COMMON_FONT.deriveFont(14f));

        selectedMenuPanel.setBackground(new Color(255, 255, 255));
        selectedMenuPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));

        jLabel2.setText("未选菜单");
        jLabel2.setFont(App.Swing.COMMON_FONT.deriveFont(14f));

        unselectedMenuPanel.setBackground(new Color(255, 255, 255));
        unselectedMenuPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));

        btnCancel.setText("还原");
        // The restore button just reloads the saved lists, so any label moves made since the last
        // save are thrown away.
        btnCancel.addActionListener((e) -> loadSetting());

        btnConfirm.addActionListener((e) -> {
            // Component order equals the order labels were added or moved in, so this string
            // records the menu order. Its first name is the menu opened first after login.
            String enableMenus = Stream.of(selectedMenuPanel.getComponents())
                    .map(Component::getName)
                    .collect(Collectors.joining(","));
            String disableMenus = Stream.of(unselectedMenuPanel.getComponents())
                    .map(Component::getName)
                    .collect(Collectors.joining(","));
            Properties configProp = ConfigProperties.getConfigProp();
            configProp.setProperty("enableMenus", enableMenus);
            configProp.setProperty("disableMenus", disableMenus);
            // Both keys are written in one save, so the enabled and disabled lists always come
            // from the same moment on screen.
            ConfigProperties.saveConfigProp(configProp);
            MessageDialog.show("保存成功,下次登入生效!");
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // The leading container gap can stretch to Short.MAX_VALUE, which pushes both buttons to
        // the right edge.
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(LEADING)
                        .addGroup(TRAILING, jPanel4Layout.createSequentialGroup()
                                .addContainerGap(377, Short.MAX_VALUE)
                                .addComponent(btnConfirm, PREFERRED_SIZE, 80, PREFERRED_SIZE)
                                .addGap(30, 30, 30)
                                .addComponent(btnCancel, PREFERRED_SIZE, 80, PREFERRED_SIZE)
                                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(LEADING)
                        .addGroup(jPanel4Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel4Layout.createParallelGroup(LEADING)
                                        .addComponent(btnCancel, DEFAULT_SIZE, 40, Short.MAX_VALUE)
                                        .addComponent(btnConfirm, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );

        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(contentPanelLayout.createParallelGroup(LEADING)
                                        .addComponent(unselectedMenuPanel, TRAILING, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(selectedMenuPanel, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jLabel2, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jPanel4, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jLabel1, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );
        // The selected panel is fixed at 218 pixels high, while the unselected panel takes any
        // extra vertical space.
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel1, PREFERRED_SIZE, 30, PREFERRED_SIZE)
                                .addPreferredGap(UNRELATED)
                                .addComponent(selectedMenuPanel, PREFERRED_SIZE, 218, PREFERRED_SIZE)
                                .addPreferredGap(UNRELATED)
                                .addComponent(jLabel2, PREFERRED_SIZE, 30, PREFERRED_SIZE)
                                .addPreferredGap(UNRELATED)
                                .addComponent(unselectedMenuPanel, DEFAULT_SIZE, 236, Short.MAX_VALUE)
                                .addPreferredGap(UNRELATED)
                                .addComponent(jPanel4, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                .addContainerGap())
        );

        // The back bar goes at the top of the BorderLayout and the form fills the centre.
        add(BackNavigationBarPanel.load("SettingPanel", "菜单配置"), BorderLayout.PAGE_START);
        add(contentPanel, BorderLayout.CENTER);
        loadSetting();
    }

    /**
     * Shared by every menu label, so any label moves in either direction.
     */
    MouseListener menuListener = new MenuMouseListener();

    /**
     * Created on first call and then reused, so later calls return the same panel with its unsaved
     * label positions still in place.
     */
    public static MenuConfigPanel instance() {
        if (menuConfigPanel == null) {
            menuConfigPanel = new MenuConfigPanel();
        }
        return menuConfigPanel;
    }

    static MenuConfigPanel menuConfigPanel;

    class MenuMouseListener extends PressedMouseListener {

        @Override
        public void mousePressed(MouseEvent e) {
            // The clicked label's current parent decides the direction: a label in the selected
            // panel goes to the unselected one, and any other goes to the selected one.
            JPanel target = e.getComponent().getParent() == selectedMenuPanel ?
                    unselectedMenuPanel : selectedMenuPanel;
            // Container.add removes the label from its old parent first and puts it at the end of
            // the target. A newly enabled menu therefore becomes last in the order.
            target.add(e.getComponent());
            // Refreshes the whole panel so both rows re-lay out and repaint after the move.
            updateUI();
        }
    }

    //加载设置
    public void loadSetting() {
        // Both panels are cleared first, so reloading never duplicates labels.
        selectedMenuPanel.removeAll();
        unselectedMenuPanel.removeAll();
        List<String> enableMenus = ConfigProperties.getEnableMenus();
        List<String> disableMenus = ConfigProperties.getDisableMenus();
        // A StockPanel entry missing from both saved lists is added to the enabled list, so that
        // menu shows up even if the saved config never mentions it.
        if (!enableMenus.contains("StockPanel") && !disableMenus.contains("StockPanel")) {
            enableMenus.add("StockPanel");
        }
        addButton(enableMenus, selectedMenuPanel);
        addButton(disableMenus, unselectedMenuPanel);
        updateUI();
    }


    /**
     * Appends one label per name, in list order. The panel's order then matches the saved order.
     */
    public void addButton(List<String> menus, JPanel buttonPanel) {
        for (String menuName : menus) {
            JLabel lbl = new JLabel();
            // The shown text is looked up in Common.MENU_MAP, while the key stays as the component
            // name. That name is what save writes back.
            lbl.setText(Common.MENU_MAP.get(menuName));
            lbl.setName(menuName);
            lbl.setHorizontalAlignment(SwingConstants.CENTER);
            lbl.setOpaque(true);
            // Both panels use the same default selection border and background, so only which row
            // a label sits in shows its state.
            lbl.setBorder(SelectListener.DEFAULT_SELECT_BORDER);
            lbl.setBackground(SelectListener.DEFAULT_SELECT_BACKGROUND);
            lbl.setPreferredSize(new Dimension(80, 35));
            lbl.addMouseListener(menuListener);
            buttonPanel.add(lbl);
        }
    }

    // Variables declaration - do not modify
    private JButton btnCancel;
    private JButton btnConfirm;
    /**
     * Its component order is the enabled-menu order that save writes out.
     */
    private JPanel selectedMenuPanel;
    private JPanel unselectedMenuPanel;
    // End of variables declaration
}
