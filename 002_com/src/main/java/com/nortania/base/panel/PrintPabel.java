/*
 * Printer settings panel with a back bar, a manual-add button that opens PrinterAddDialog, and a
 * card for each printer from ConfigProperties.getPrinterList(). Clicking a card opens
 * PrinterEditDialog for that printer. addPrint builds the cards and load() calls it again to
 * refresh them. instance() keeps one panel in a static field, while each constructor also replaces
 * the public static PrintCenter panels.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.dialog.PrinterAddDialog;
import com.nortania.acumen.dialog.PrinterEditDialog;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.PrintFoodCategory;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class PrintPabel extends JPanel  implements ILoad {

	private static final long serialVersionUID = -6386107796945221373L;

	/** 组件名称 */
	static final String COMPONENT_NAME = "PrintPabel";

	public static PrintPabel printPabel;

	/** 打印设置_中部 */
	public static JPanel PrintCenter;

	/** 打印设置_中部_center */
	public static JPanel PrintCenter_center;

	/** This panel's own printer area, which addPrint() rebuilds. */
	private JPanel ownPrintCenter_center;

	public static JLabel printname;

	public PrintPabel() {
		this.setName(COMPONENT_NAME);
		this.setLayout(new BorderLayout());

		this.add(BackNavigationBarPanel.load("SettingPanel", I18n.t("打印机设置")), BorderLayout.NORTH);

		// 中间板块
		JPanel jPanel = new JPanel();
		jPanel.setBackground(Color.black);
		jPanel.setLayout(new BorderLayout());

		// 北
		JPanel jPanel_north = new JPanel();
		jPanel_north.setLayout(new BorderLayout());
			// 西
			JPanel jPanel_north_1 = new JPanel();
			jPanel_north_1.setPreferredSize(new Dimension(100, 100));
			jPanel_north_1.setLayout(new BorderLayout());
			jPanel_north_1.add(new JLabel(I18n.t("打印机设置")), BorderLayout.NORTH);
				JButton jButton = new JButton(I18n.t("手动添加"));
				jButton.addActionListener(new ActionListener() {
					
					@Override
					public void actionPerformed(ActionEvent e) {
						PrinterAddDialog.loadDialog();
					}
				});
			jPanel_north_1.add(jButton, BorderLayout.CENTER);
		jPanel_north.add(jPanel_north_1, BorderLayout.WEST);
			// 中
			PrintCenter = new JPanel();
			PrintCenter.setLayout(new BorderLayout());
			PrintCenter.add(new JLabel(I18n.t("正在使用"), SwingConstants.LEFT), BorderLayout.NORTH);
				PrintCenter_center = new JPanel();
				PrintCenter_center.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
				// The static PrintCenter_center is reassigned by every constructor, so addPrint
				// uses this instance's own reference and rebuilds only its own area.
				ownPrintCenter_center = PrintCenter_center;
			PrintCenter.add(PrintCenter_center, BorderLayout.CENTER);
		// Must come after ownPrintCenter_center is assigned, because addPrint uses it straight
		// away.
		addPrint();
		jPanel.add(jPanel_north, BorderLayout.NORTH);
		jPanel.add(PrintCenter, BorderLayout.CENTER);
		
		this.add(jPanel, BorderLayout.CENTER);
	}

	public void addPrint() {
		// Clearing first lets repeated load() calls replace the cards rather than add duplicates.
		ownPrintCenter_center.removeAll();
		List<PrintFoodCategory> parseArray = ConfigProperties.getPrinterList();
		if(Utils.isNotEmpty(parseArray)) {
			for(PrintFoodCategory printFoodCategory : parseArray) {
				JPanel jButton = new JPanel();
				jButton.setBorder(null);
				jButton.setPreferredSize(new Dimension(120, 150));
				jButton.setBackground(Color.white);
				jButton.setLayout(new GridLayout(4, 1));
				jButton.add(new JLabel(I18n.t("驱动打印"), SwingConstants.CENTER));
				jButton.add(new JLabel(printFoodCategory.getPrintname()));
				// The name links the card back to its printer in the click handler; with duplicate
				// names the first match in the list wins.
				jButton.setName(printFoodCategory.getPrintname());
				jButton.add(new JLabel(I18n.t("驱动"), SwingConstants.CENTER));
				// getLabelortext() is used as an index, so it must be within the bounds of
				// LABEL_TXT.
				jButton.add(new JLabel(PrintFoodCategory.LABEL_TXT[printFoodCategory.getLabelortext()], SwingConstants.CENTER));
				jButton.addMouseListener(new MouseListener() {
					@Override
					public void mouseReleased(MouseEvent e) {
					}
					@Override
					public void mousePressed(MouseEvent e) {
					}
					@Override
					public void mouseExited(MouseEvent e) {
					}
					@Override
					public void mouseEntered(MouseEvent e) {
					}
					@Override
					public void mouseClicked(MouseEvent e) {
						JPanel source = (JPanel)e.getSource();
						// Searches the list captured by this rebuild, not a newly loaded one.
						for(PrintFoodCategory p : parseArray) {
							if(source.getName().equals(p.getPrintname())) {
								PrinterEditDialog.loadDialog(p);
								break;
							}
						}
					}
				});
				ownPrintCenter_center.add(jButton);
			}
		}
		
		// Re-lays out the area after the cards are replaced.
		ownPrintCenter_center.updateUI();
	}

	/**
	 * Builds the panel on first use and returns the same one afterwards.
	 */
	public static PrintPabel instance() {
		if (printPabel == null) {
			printPabel = new PrintPabel();
		}
		return printPabel;
	}

	@Override
	public void load() {
		addPrint();
	}
}
