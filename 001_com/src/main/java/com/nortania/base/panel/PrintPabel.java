/*
 * Shows the printers listed in config.properties in the working directory as clickable cards, with
 * a button that opens the add-printer dialog. The constructor builds the header and an area titled
 * "正在使用", then calls addPrint. addPrint clears that area, parses the "print" property as a JSON
 * list of PrintFoodCategory and adds one card per entry. Clicking a card opens the edit dialog for
 * the entry whose printname equals the card's name. load() calls addPrint again so the cards
 * follow the current file, and instance() hands out one shared panel.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.dialog.PrinterAddDialog;
import com.nortania.acumen.dialog.PrinterEditDialog;
import com.nortania.acumen.pojo.PrintFoodCategory;
import com.nortania.acumen.utils.CeShi;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 打印页面
 */
public class PrintPabel extends JPanel implements ILoad {

	private static final long serialVersionUID = -6386107796945221373L;

	static final String COMPONENT_NAME = "PrintPabel";

	/**
	 * Shared panel returned by instance(), created on the first call.
	 */
	public static PrintPabel printPabel;

	/**
	 * Static and set by the most recently constructed instance; addPrint() rebuilds each panel's
	 * own area instead.
	 */
	public static JPanel PrintCenter;
	public static JPanel PrintCenter_center;

	/** This panel's own printer area, which addPrint() rebuilds. */
	private JPanel ownPrintCenter_center;

	public static JLabel printname;

	public PrintPabel() {
		this.setName(COMPONENT_NAME);
		this.setLayout(new BorderLayout());
		add(BackNavigationBarPanel.load("SettingPanel", "打印机设置"), BorderLayout.NORTH);
		JPanel jPanel = new JPanel();
		jPanel.setBackground(Color.black);
		jPanel.setLayout(new BorderLayout());
		JPanel jPanel_north = new JPanel();
		jPanel_north.setLayout(new BorderLayout());
		JPanel jPanel_north_1 = new JPanel();
		// Left header block fixed at 100 by 100 px, with the title on top and the add button
		// filling the rest.
		jPanel_north_1.setPreferredSize(new Dimension(100, 100));
		jPanel_north_1.setLayout(new BorderLayout());
		jPanel_north_1.add(new JLabel("打印机设置"), BorderLayout.NORTH);
		JButton jButton = new JButton("手动添加");
		jButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				PrinterAddDialog.loadDialog();
			}
		});
		jPanel_north_1.add(jButton, BorderLayout.CENTER);
		jPanel_north.add(jPanel_north_1, BorderLayout.WEST);

		PrintCenter = new JPanel();
		PrintCenter.setLayout(new BorderLayout());

		PrintCenter.add(new JLabel("正在使用", JLabel.LEFT), BorderLayout.NORTH);
		PrintCenter_center = new JPanel();
		PrintCenter_center.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		// Must be set before addPrint below, which clears and fills this field and would fail
		// while it is still null.
		ownPrintCenter_center = PrintCenter_center;
		PrintCenter.add(PrintCenter_center, BorderLayout.CENTER);
		addPrint();
		jPanel.add(jPanel_north, BorderLayout.NORTH);
		jPanel.add(PrintCenter, BorderLayout.CENTER);
		add(jPanel, BorderLayout.CENTER);

	}

	public void addPrint() {
		// Clearing first makes a repeated call replace the cards instead of adding a second set.
		ownPrintCenter_center.removeAll();
		// An empty path made absolute resolves to the process's working directory, so a program
		// started in directory D reads D/config.properties.
		String filePath = new File("").getAbsolutePath().toString();
		String printlist = CeShi.getPro(filePath + "/" + "config.properties", "print");
		final List<PrintFoodCategory> parseArray = JSON.parseArray(printlist, PrintFoodCategory.class);
		// A null parse result adds no cards, and the area is still refreshed below.
		if (parseArray != null) {
			for (PrintFoodCategory printFoodCategory : parseArray) {
				JPanel jButton = new JPanel();
				jButton.setBorder(null);
				jButton.setPreferredSize(new Dimension(120, 150));
				jButton.setBackground(Color.white);
				jButton.setLayout(new GridLayout(4, 1));
				jButton.add(new JLabel("驱动打印", JLabel.CENTER));
				jButton.add(new JLabel(printFoodCategory.getPrintname()));
				// The card's name holds the printer name so the click handler can find the
				// matching entry.
				jButton.setName(printFoodCategory.getPrintname());
				jButton.add(new JLabel("驱动", JLabel.CENTER));
				jButton.add(new JLabel("正常", JLabel.CENTER));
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
						JPanel source = (JPanel) e.getSource();

						// Searches the list parsed in the same addPrint call, and the first entry
						// with a matching printname opens, so of two entries sharing a name only
						// the first can be edited.
						for (PrintFoodCategory printFoodCategory : parseArray) {
							if (source.getName().equals(printFoodCategory.getPrintname())) {
								PrinterEditDialog.loadDialog(printFoodCategory);
								break;
							}
						}

					}
				});
				ownPrintCenter_center.add(jButton);
			}
		}
		ownPrintCenter_center.updateUI();


	}

	/**
	 * Creates the shared panel on the first call and returns that same panel on later calls.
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
