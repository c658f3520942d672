/*
 * Builds a printer settings screen under a back bar to "SettingPanel": a title, an add button that
 * opens PrinterAddDialog, and a "正在使用" strip of printer cards. loadPrinter clears the strip,
 * parses the "print" property of config.properties in the working directory into the static
 * printers list, and adds one bordered label per printer. One shared mouse listener opens
 * PrinterEditDialog for the entry whose printnickname equals the pressed card's name. loadPrinter
 * is public so the strip can be rebuilt from the file later, and instance() hands out one shared
 * panel.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.common.App;
import com.nortania.acumen.dialog.PrinterAddDialog;
import com.nortania.acumen.dialog.PrinterEditDialog;
import com.nortania.acumen.pojo.PrintFoodCategory;
import com.nortania.acumen.utils.CeShi;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.event.PressedMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.List;
import java.util.Optional;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

public class PrinterSettingPanel extends JPanel{

	static final String COMPONENT_NAME = "PrinterSettingPanel";

	static PrinterSettingPanel printerSettingPanel;

	/**
	 * Static, so it is shared by all panels and replaced on every loadPrinter; the press handler
	 * always searches the latest list.
	 */
	static List<PrintFoodCategory> printers;

	public PrinterSettingPanel() {
		this.setName(COMPONENT_NAME);
		this.setLayout(new BorderLayout());
		initComponents();
	}

	private void initComponents() {
		add(BackNavigationBarPanel.load("SettingPanel", "打印机设置"), BorderLayout.NORTH);
		add(getContentPanel(), BorderLayout.CENTER);
	}

	public JPanel getContentPanel() {

		JPanel contentPanel = new JPanel();
		JLabel jLabel1 = new JLabel();
		// The three fields assigned here are declared at the end of the class; loadPrinter uses
		// printerButtonPanel, so it can run only after this method has created it.
		btnAdd = new JButton();
		JLabel jLabel2 = new JLabel();
		printerButtonScrollPane = new JScrollPane();
		printerButtonPanel = new JPanel();

		jLabel1.setFont(new Font("宋体", 0, 14));
		jLabel1.setText("打印机设置");

		btnAdd.setText("手动添加");
		btnAdd.addActionListener(e -> PrinterAddDialog.loadDialog());
		btnAdd.setBackground(Color.WHITE);
		btnAdd.setBorder(App.Swing.BUTTON_BORDER);
		// Centered text below the icon gives the add button an icon-over-caption look.
		btnAdd.setHorizontalTextPosition(SwingConstants.CENTER);
		btnAdd.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnAdd.setIcon(Utils.getImageIcon("/images/" + "print_add.png"));

		jLabel2.setFont(new Font("宋体", 0, 14));
		jLabel2.setText("正在使用");

		// A FlowLayout panel's preferred size is a single row, so extra cards scroll horizontally;
		// the vertical bar only appears when the horizontal bar takes height from the pane.
		printerButtonScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

		// Left-aligned cards with 10 px gaps between them and around the edges.
		printerButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));
		printerButtonScrollPane.setViewportView(printerButtonPanel);

		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		// 20 px margins on both sides; the card strip starts at 920 px wide and can stretch, and
		// the "正在使用" label is fixed at 916 px.
		contentPanelLayout.setHorizontalGroup(
			contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(contentPanelLayout.createSequentialGroup()
				.addGap(20, 20, 20)
				.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(printerButtonScrollPane, GroupLayout.DEFAULT_SIZE, 920, Short.MAX_VALUE)
					.addGroup(contentPanelLayout.createSequentialGroup()
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
								.addComponent(btnAdd, GroupLayout.DEFAULT_SIZE,100,Short.MAX_VALUE)
								.addComponent(jLabel1, GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
							.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 916, GroupLayout.PREFERRED_SIZE)
						)
						.addGap(0,0,Short.MAX_VALUE)))
				.addGap(20, 20, 20))
		);
		// Title 30 px, add button 100 px, label 30 px, then the card strip fixed at 180 px high,
		// with a stretchable bottom gap of at least 338 px.
		contentPanelLayout.setVerticalGroup(
			contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(contentPanelLayout.createSequentialGroup()
				.addGap(20, 20, 20)
				.addComponent(jLabel1,GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(btnAdd,GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
				.addGap(18, 18, 18)
				.addComponent(jLabel2,GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(printerButtonScrollPane,GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(338, Short.MAX_VALUE)
			)
		);
		loadPrinter();
		return contentPanel;
	}

	public void loadPrinter() {
		printerButtonPanel.removeAll();
		// The file is resolved against the working directory, so a program started in directory D
		// reads D/config.properties.
		String filePath = new File("").getAbsolutePath().toString();
		String printlist = CeShi.getPro(filePath + "/" + "config.properties", "print");
		printers = JSON.parseArray(printlist, PrintFoodCategory.class);
		if(!Utils.isEmpty(printers)) {
			for (PrintFoodCategory entity : printers) {
				JLabel lbl = new JLabel();
				// The nickname is the lookup key for the press handler, so two printers with the
				// same nickname both open the first matching entry.
				lbl.setName(entity.getPrintnickname());
				lbl.setFont(new Font("宋体", Font.PLAIN, 14));
				lbl.setHorizontalAlignment(SwingConstants.CENTER);
				// The nickname is the heading and the printer name sits below it; the empty
				// paragraphs add spacing between the lines.
				lbl.setText(String.format("<html><div style=\"text-align: center;\"><h3>%s</h3>\n"
								+ "<div style=\"line-height: 30px;\"><p>%s</p><p></p><p>驱动</p><p></p><p>正常</p></div></div></html>",
						entity.getPrintnickname(), entity.getPrintname()));
				lbl.setVerticalAlignment(SwingConstants.TOP);
				// A 5 px orange outer line with a thin inner line in the border color marks each
				// card.
				lbl.setBorder(BorderFactory.createCompoundBorder(
						BorderFactory.createLineBorder(App.Swing.COMMON_ORANGE, 5),BorderFactory.createLineBorder(App.Swing.BORDER_COLOR)));
				lbl.setPreferredSize(new Dimension(130, 160));
				// Every card shares the single listener, which tells cards apart by the component
				// name.
				lbl.addMouseListener(printMouser);
				printerButtonPanel.add(lbl);
			}
		}
		printerButtonPanel.updateUI();
	}

	/**
	 * Instance field initializers run before the constructor body, so this listener already exists
	 * when the constructor reaches loadPrinter.
	 */
	MouseListener printMouser = new PrinterMouserListener();

	class PrinterMouserListener extends PressedMouseListener {
		@Override
		public void mousePressed(MouseEvent e) {
			// getPrintnickname() is called on each entry, so an entry with no nickname would throw
			// here; a press with no matching entry opens nothing.
			Optional<PrintFoodCategory> findPrinter = printers.stream().filter(p->p.getPrintnickname().equals(e.getComponent().getName())).findFirst();
			if(findPrinter.isPresent()) {
				PrinterEditDialog.loadDialog(findPrinter.get());
			}
		}
	}

	/**
	 * Creates the shared panel on the first call and returns that same panel on later calls.
	 */
	public static PrinterSettingPanel instance() {
		if (printerSettingPanel == null) {
			printerSettingPanel = new PrinterSettingPanel();
		}
		return printerSettingPanel;
	}

	private JButton btnAdd;
	private JPanel printerButtonPanel;
	private JScrollPane printerButtonScrollPane;
}
