/*
 * Shows a two-button tab strip above a card area that switches between a BillPanel and a
 * BackstageReportPanel. Each button's name equals its card key, so the listener can show a card
 * straight from the clicked button. instance() hands out one shared panel, created on the first
 * call, and load() refreshes only the bill card.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.swing.JButton;
import com.nortania.swing.event.SelectActionListener;
import com.nortania.swing.event.SelectListener;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * 账单与报表中间面板
 */
@Deprecated
public class BillAndReportPanel extends JPanel implements ILoad{

	public static final String COMPONENT_NAME = "BillAndReportPanel";
	
	/**
	 * Holds the shared panel once instance() has created it.
	 */
	static BillAndReportPanel billAndReportPanel;
	
	private JButton btnBill;

	private JButton btnReport;

	private JPanel centerPanel;//切换面板
	private BillPanel billPanel;
	/**
	 * Created as a field initializer, as is tabAction further down. Both therefore exist before
	 * the constructor body calls initComponents, even though tabAction is declared below that
	 * method.
	 */
	CardLayout centerCardLayout = new CardLayout();
	
	/**
	 * These are the card keys and are also set as the button names; TabSelectListener depends on
	 * the two matching.
	 */
	public static final String BILL_PANEL = "BillPanel";
	public static final String REPORT_PANEL = "BackstageReportPanel";

	public void initComponents() {

		//账单设置统计面板
		JPanel topPanel = new JPanel();
		btnBill = new JButton();
		btnReport = new JButton();
		centerPanel = new JPanel();
		
		topPanel.setOpaque(false);
		topPanel.setBorder(App.Swing.BOMMON_BORDER);

		// Bill starts as the selected tab: selectedStyle paints it and records it as selectBtn,
		// while the report button gets basicStyle.
		btnBill.setText("单据");
		btnBill.setBorder(SelectListener.DEFAULT_SELECT_BORDER);
		btnBill.setName(BILL_PANEL);
		//单据默认选中
		tabAction.selectedStyle(btnBill);
		btnBill.addActionListener(tabAction);
		Dimension preferredSize = new Dimension(50,30);
		btnBill.setPreferredSize(preferredSize);

		btnReport.setText("报表");
		btnReport.setName(REPORT_PANEL);
		tabAction.basicStyle(btnReport);
		btnReport.setBorder(SelectListener.DEFAULT_SELECT_BORDER);
		btnReport.addActionListener(tabAction);
		btnReport.setPreferredSize(preferredSize);

		GroupLayout topPanelLayout = new GroupLayout(topPanel);
		topPanel.setLayout(topPanelLayout);
		topPanelLayout.setHorizontalGroup(
			topPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, topPanelLayout.createSequentialGroup()
					.addGap(18, 18, 18)
					.addComponent(btnBill, GroupLayout.DEFAULT_SIZE, 100, GroupLayout.PREFERRED_SIZE)
					.addComponent(btnReport, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		topPanelLayout.setVerticalGroup(
			topPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(topPanelLayout.createSequentialGroup()
					.addGap(0, 0, Short.MAX_VALUE))
				.addGroup(topPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(topPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(btnBill, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(btnReport, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addContainerGap())
		);

		add(topPanel, BorderLayout.NORTH);

		centerPanel.setLayout(centerCardLayout);
		
		billPanel = new BillPanel();
		centerPanel.add(billPanel,BILL_PANEL);
		// The report card is built here with no field kept, so load() cannot reach it.
		centerPanel.add(new BackstageReportPanel(),REPORT_PANEL);
		
		add(centerPanel, BorderLayout.CENTER);

	}

	SelectActionListener tabAction = new TabSelectListener();

	/**
	 * Paints an unselected tab white with orange text and the selected tab orange with white text.
	 * On a click it shows the card whose key is the clicked button's name.
	 */
	class TabSelectListener extends SelectActionListener{

		@Override
		public void basicStyle(javax.swing.JButton btn) {
			btn.setBackground(Color.WHITE);
			btn.setForeground(App.Swing.COMMON_ORANGE);
		}

		@Override
		public void selectedStyle(javax.swing.JButton btn) {
			btn.setBackground(App.Swing.COMMON_ORANGE);
			btn.setForeground(Color.WHITE);
			// Keeps the styled button in the inherited selectBtn field.
			selectBtn = btn;
		}

		@Override
		public void actionPerformed(javax.swing.JButton curBtn) {
			centerCardLayout.show(centerPanel, curBtn.getName());
		}

	}

	/**
	 * Creates the shared panel on the first call and returns that same panel on every later call.
	 */
	public static BillAndReportPanel instance() {
		if(billAndReportPanel == null)
			billAndReportPanel = new BillAndReportPanel();
		return billAndReportPanel;
	}

	public BillAndReportPanel() {
		// The layout and background are set before initComponents adds the NORTH strip and the
		// CENTER cards under BorderLayout.
		setName(COMPONENT_NAME);
		this.setLayout(new BorderLayout());
		this.setBackground(Color.WHITE);
		initComponents();
	}

	@Override
	public void load() {
		// Only the bill card is refreshed here.
		billPanel.load();
	}
}
