/*
 * Builds a settings screen where menu entries are split between a selected panel, whose order is
 * the saved menu order, and an unselected panel. Each entry is a JLabel named by its menu key.
 * loadSetting reads the enabled and disabled lists from ConfigProperties and places a few menus
 * found in neither list by default. It then builds the labels through addButton. Pressing a label
 * moves it to the other panel. btnConfirm saves both panels' label names as comma-joined
 * properties, and btnCancel calls loadSetting to rebuild from what is stored.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.swing.JCancelButton;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.event.PressedMouseListener;
import com.nortania.swing.event.SelectListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class MenuConfigPanel extends JPanel {

	static final String COMPONENT_NAME = "MenuConfigPanel";
	
	/**
	 * Holds the panel returned by instance; it is created on the first call and reused after that.
	 */
	static MenuConfigPanel menuConfigPanel;
	
	public MenuConfigPanel() {
		setName(COMPONENT_NAME);
		setLayout(new BorderLayout());
		initComponents();
	}

	private void initComponents() {
        JPanel contentPanel = new javax.swing.JPanel();
        JLabel lblHint = new javax.swing.JLabel();
        selectedMenuPanel = new javax.swing.JPanel();
        JLabel lblUnselected = new JLabel();
        unselectedMenuPanel = new javax.swing.JPanel();
        JPanel btnPanel = new javax.swing.JPanel();
        btnCancel = new JCancelButton();
        btnConfirm = new JConfirmButton(I18n.t("保存"));

        lblHint.setText(I18n.t("<html>菜单顺序配置（<span style=\"color:rgb(245, 113, 29)\">登入后默认进入第一个菜单</span>）</html>"));
        lblHint.setFont(App.Swing.COMMON_FONT.deriveFont(14f));

        selectedMenuPanel.setBackground(new Color(255,255,255));
        selectedMenuPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));

        lblUnselected.setText(I18n.t("未选菜单"));
        lblUnselected.setFont(App.Swing.COMMON_FONT.deriveFont(14f));

        unselectedMenuPanel.setBackground(new Color(255,255,255));
        unselectedMenuPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));

        btnCancel.setText(I18n.t("还原"));
        // Unsaved moves are discarded by rebuilding both panels from the stored properties.
        btnCancel.addActionListener(e -> loadSetting());
        btnConfirm.addActionListener(e -> {
        	// Component order in the panel becomes the saved order. For example, labels named
        	// StockPanel then TableReservationPanel save as "StockPanel,TableReservationPanel",
        	// and an empty panel saves as an empty string.
        	String enableMenus = Stream.of(selectedMenuPanel.getComponents()).map(Component::getName).collect(Collectors.joining(","));
        	String disableMenus = Stream.of(unselectedMenuPanel.getComponents()).map(Component::getName).collect(Collectors.joining(","));
        	ConfigProperties.setProperty("enableMenus", enableMenus);
        	ConfigProperties.setProperty("disableMenus", disableMenus);
        	// Only the properties are written here; nothing in this class re-applies the menus to
        	// the running screen.
        	MessageDialog.show(I18n.t("保存成功,下次登入生效!"));
        });

        GroupLayout btnPanelLayout = new GroupLayout(btnPanel);
        btnPanel.setLayout(btnPanelLayout);
        btnPanelLayout.setHorizontalGroup(
            btnPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, btnPanelLayout.createSequentialGroup()
                .addContainerGap(377, Short.MAX_VALUE)
                .addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addGap(30, 30, 30)
                .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addContainerGap()
            )
        );
        btnPanelLayout.setVerticalGroup(
            btnPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(btnPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(btnPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(btnCancel, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
                    .addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap()
            )
        );

        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(unselectedMenuPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(selectedMenuPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblUnselected, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(btnPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblHint, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap()
            )
        );

        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblHint, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(selectedMenuPanel, GroupLayout.PREFERRED_SIZE, 218, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(lblUnselected, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(unselectedMenuPanel, GroupLayout.DEFAULT_SIZE, 236, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(btnPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap()
            )
        );

        add(BackNavigationBarPanel.load("SettingPanel", "菜单配置"),BorderLayout.PAGE_START);
        add(contentPanel, BorderLayout.CENTER);
		// Runs last, once both menu panels exist, because loadSetting clears and fills them.
		loadSetting();
    }
	
	public static MenuConfigPanel instance() {
		if (menuConfigPanel == null) {
			menuConfigPanel = new MenuConfigPanel();
		}
		return menuConfigPanel;
	}
	
	/**
	 * As a field initializer this is set before the constructor body runs. initComponents needs it
	 * already, because loadSetting calls addButton, which attaches it to each label.
	 */
	MouseListener menuListener = new MenuMouseListener(); 

    private JButton btnCancel;
    private JButton btnConfirm;
    private JPanel selectedMenuPanel;
    private JPanel unselectedMenuPanel;

    class MenuMouseListener extends PressedMouseListener{

		@Override
		public void mousePressed(MouseEvent e) {
			// Toggles the pressed label between the two panels. AWT's Container.add first removes
			// a component from its old parent and appends it at the end, so moving a label out and
			// back puts it last in the order.
			Container container = e.getComponent().getParent() == selectedMenuPanel ? unselectedMenuPanel : selectedMenuPanel;
			container.add(e.getComponent());
			updateUI();
		}

	}

	public void loadSetting() {
		// Both panels are cleared first so that calling this again from btnCancel does not
		// duplicate labels.
		selectedMenuPanel.removeAll();
		unselectedMenuPanel.removeAll();
		List<String> enableMenus = ConfigProperties.getEnableMenus();
		List<String> disableMenus = ConfigProperties.getDisableMenus();
		// A menu listed in neither property gets a default: StockPanel and TableReservationPanel
		// start selected, while FixedAmountSettlementPanel and CallNumberPanel start unselected. A
		// menu already present in either list is left where it is.
		if(!enableMenus.contains("StockPanel") && !disableMenus.contains("StockPanel") ) enableMenus.add("StockPanel");
		if(!enableMenus.contains(TableReservationPanel.COMPONENT_NAME) && !disableMenus.contains(TableReservationPanel.COMPONENT_NAME) ) enableMenus.add(TableReservationPanel.COMPONENT_NAME);
		if(!enableMenus.contains(FixedAmountSettlementPanel.COMPONENT_NAME) && !disableMenus.contains(FixedAmountSettlementPanel.COMPONENT_NAME) ) disableMenus.add(FixedAmountSettlementPanel.COMPONENT_NAME);
		if(!enableMenus.contains("CallNumberPanel") && !disableMenus.contains("CallNumberPanel") ) disableMenus.add("CallNumberPanel");
		addButton(enableMenus,selectedMenuPanel);
		addButton(disableMenus,unselectedMenuPanel);
		updateUI();
	}

    public void addButton(List<String> menus, JPanel buttonPanel){
		for(String menuName : menus) {
			JLabel lbl = new JLabel();
			// The visible text comes from Common.MENU_MAP, while the name keeps the menu key, so
			// saving writes keys rather than display text.
			lbl.setText(Common.MENU_MAP.get(menuName));
			lbl.setName(menuName);
			lbl.setHorizontalAlignment(JLabel.CENTER);
			lbl.setOpaque(true);
			lbl.setBorder(SelectListener.DEFAULT_SELECT_BORDER);
			lbl.setBackground(SelectListener.DEFAULT_SELECT_BACKGROUND);
			lbl.setPreferredSize(new Dimension(80, 35));
			// All labels share one listener, which finds the panel to move to from the label's
			// current parent.
			lbl.addMouseListener(menuListener);
			buttonPanel.add(lbl);
		}
	}


}
