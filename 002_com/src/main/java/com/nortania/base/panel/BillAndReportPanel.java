/*
 * A deprecated container with two tab buttons that switch a CardLayout between a BillPanel and a
 * BackstageReportPanel. Each button's name equals its card key, so the shared TabSelectListener
 * shows the card named by whichever button was clicked. The bill tab starts selected, and load()
 * is passed on only to the bill panel.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.ui.DesignTokens;
import com.nortania.swing.JButton;
import com.nortania.swing.event.SelectActionListener;
import com.nortania.swing.event.SelectListener;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

@Deprecated
public class BillAndReportPanel extends JPanel implements ILoad {

	public static final String COMPONENT_NAME = "BillAndReportPanel";
	/**
	 * Holds the one panel that instance() creates lazily.
	 */
	static BillAndReportPanel billAndReportPanel;

	private JButton btnBill;
	private JButton btnReport;
	private JPanel centerPanel;
	private BillPanel billPanel;
	/**
	 * Card keys are BILL_PANEL and REPORT_PANEL, which are also the buttons' names.
	 */
	CardLayout centerCardLayout = new CardLayout();
	public final static String BILL_PANEL = "BillPanel";
	public final static String REPORT_PANEL = "BackstageReportPanel";

	public void initComponents() {
		JPanel topPanel = new JPanel();
		btnBill = new JButton();
		btnReport = new JButton();
		centerPanel = new JPanel();

		topPanel.setOpaque(false);
		topPanel.setBorder(App.Swing.BOMMON_BORDER);

		btnBill.setText(I18n.t("单据"));
		btnBill.setBorder(SelectListener.DEFAULT_SELECT_BORDER);
		// The name doubles as the card key that actionPerformed shows.
		btnBill.setName(BILL_PANEL);
		// Styles the bill button as selected and records it in selectBtn, so the first card shown
		// matches the selected tab.
		tabAction.selectedStyle(btnBill);
		btnBill.addActionListener(tabAction);
		Dimension preferredSize = new Dimension(50, 30);
		btnBill.setPreferredSize(preferredSize);

		btnReport.setText(I18n.t("报表"));

		btnReport.setName(REPORT_PANEL);
		tabAction.basicStyle(btnReport);
		btnReport.setBorder(SelectListener.DEFAULT_SELECT_BORDER);
		btnReport.addActionListener(tabAction);
		btnReport.setPreferredSize(preferredSize);


		// Places the bill and report buttons side by side after an 18-pixel gap, with a flexible
		// trailing gap that keeps them at the leading edge; vertically, both buttons stretch
		// between the container gaps.
		GroupLayout topPanelLayout = new GroupLayout(topPanel);
		topPanel.setLayout(topPanelLayout);
		topPanelLayout.setHorizontalGroup(topPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, topPanelLayout.createSequentialGroup().addGap(18, 18, 18)
						.addComponent(btnBill, GroupLayout.DEFAULT_SIZE, 100, GroupLayout.PREFERRED_SIZE)
						.addComponent(btnReport, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		topPanelLayout.setVerticalGroup(topPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(topPanelLayout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE))
				.addGroup(topPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(topPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(btnBill, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(btnReport, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE))
						.addContainerGap()));

		add(topPanel, BorderLayout.NORTH);

		centerPanel.setLayout(centerCardLayout);
		billPanel = new BillPanel();
		centerPanel.add(billPanel, BILL_PANEL);
		centerPanel.add(new BackstageReportPanel(), REPORT_PANEL);
		add(centerPanel, BorderLayout.CENTER);
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * initComponents uses it.
	 */
	SelectActionListener tabAction = new TabSelectListener();

	class TabSelectListener extends SelectActionListener {
		@Override
		public void basicStyle(javax.swing.JButton btn) {
			btn.setBackground(DesignTokens.CARD);
			btn.setForeground(App.Swing.COMMON_ORANGE);
		}

		@Override
		public void selectedStyle(javax.swing.JButton btn) {
			btn.setBackground(App.Swing.COMMON_ORANGE);
			btn.setForeground(DesignTokens.CARD);
			// Records the selected button in the inherited selectBtn field.
			selectBtn = btn;
		}

		@Override
		public void actionPerformed(javax.swing.JButton curBtn) {
			// Shows the card whose key equals the clicked button's name.
			centerCardLayout.show(centerPanel, curBtn.getName());
		}
	}

	public static BillAndReportPanel instance() {
		if (billAndReportPanel == null) {
			billAndReportPanel = new BillAndReportPanel();
		}
		return billAndReportPanel;
	}

	public BillAndReportPanel() {
		setName(COMPONENT_NAME);
		// BorderLayout must be set before initComponents, which adds its children with NORTH and
		// CENTER constraints.
		setLayout(new BorderLayout());
		setBackground(DesignTokens.CARD);
		initComponents();
	}

	@Override
	public void load() {
		// Only the bill panel is refreshed, and the report card is not reloaded here.
		billPanel.load();

	}
}
