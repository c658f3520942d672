/*
 * Shows the printer settings screen: a back bar to the settings panel on top, then a title, a
 * manual-add button that opens PrinterAddDialog, and a scrolling row of cards, one per configured
 * printer. The constructor builds this layout, and the layout code ends by calling loadPrinter, so
 * the cards exist as soon as the panel does. loadPrinter keeps the list from ConfigProperties in
 * the static printers field and names each card after its printer's nickname. The shared mouse
 * listener uses that name to find the printer in the same list and open PrinterEditDialog for it.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.PrinterAddDialog;
import com.nortania.acumen.dialog.PrinterEditDialog;
import com.nortania.acumen.pojo.PrintFoodCategory;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.event.PressedMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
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

/**
 * 打印机设置
 */
public class PrinterSettingPanel extends JPanel{
	static final String COMPONENT_NAME = "PrinterSettingPanel";
	/**
	 * Holds the single panel that instance() creates.
	 */
	static PrinterSettingPanel printerSettingPanel;

	public PrinterSettingPanel() {
		this.setName(COMPONENT_NAME);
		this.setLayout(new BorderLayout());
		initComponents();
	}

	private void initComponents() {
		// Gives BackNavigationBarPanel the target name "SettingPanel" and the title 打印机设置; the bar
		// fills the top edge.
		this.add(BackNavigationBarPanel.load("SettingPanel", "打印机设置"),BorderLayout.NORTH);
		this.add(getContentPanel(),BorderLayout.CENTER);
	}

	/**
	 * Creates new components and assigns them to the btnAdd, printerButtonPanel and
	 * printerButtonScrollPane fields, so calling this again replaces the panel that loadPrinter
	 * fills. The cards are loaded before the content panel is returned.
	 */
	public JPanel getContentPanel() {
		JPanel contentPanel = new JPanel();
		JLabel titleLabel = new JLabel();
		btnAdd = new JButton();
		JLabel usingLabel = new JLabel();
		printerButtonScrollPane = new JScrollPane();
		printerButtonPanel = new JPanel();
		
		titleLabel.setFont(FontConfig.baseFont_14); // 字体
		titleLabel.setText("打印机设置");
		btnAdd.setText("手动添加");
		// Opening the dialog does not rebuild the cards itself; that takes another loadPrinter
		// call.
		btnAdd.addActionListener(e->{PrinterAddDialog.loadDialog();});
		btnAdd.setBackground(Color.WHITE);
		btnAdd.setBorder(App.Swing.BUTTON_BORDER);
		// Puts the caption centred under the icon, so the 100-high button shows the add icon above
		// its text.
		btnAdd.setHorizontalTextPosition(SwingConstants.CENTER);
		btnAdd.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnAdd.setIcon(Utils.getImageIcon("/images/" + "print_add.png"));
		
		usingLabel.setFont(FontConfig.baseFont_14);
		usingLabel.setText("正在使用");
		
		// The pane is 180 high, which fits one row of 160-high cards plus the 10px gaps above and
		// below (160 + 10 + 10 = 180). The vertical bar only appears when the horizontal bar takes
		// height from the pane.
		printerButtonScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		// Inside a viewport, a FlowLayout panel prefers a single row, so extra cards extend the
		// row sideways instead of wrapping. For example, 6 cards need 6*130 + 7*10 = 850 px and
		// fit in about 920 px, while 7 cards need 990 px and scroll.
		printerButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));
		printerButtonScrollPane.setViewportView(printerButtonPanel);

		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		// Horizontally, everything sits between 20 px margins. The scroll pane prefers 920 px and
		// may grow, the add button prefers 100 px, and the 正在使用 label is fixed at 916 px.
		contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(contentPanelLayout.createSequentialGroup()
				.addGap(20, 20, 20)
				.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(printerButtonScrollPane, GroupLayout.DEFAULT_SIZE, 920, Short.MAX_VALUE)
					.addGroup(contentPanelLayout.createSequentialGroup()
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
								.addComponent(btnAdd, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
								.addComponent(titleLabel,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE))
							.addComponent(usingLabel, GroupLayout.PREFERRED_SIZE, 916, GroupLayout.PREFERRED_SIZE))
						.addGap(0, 0, Short.MAX_VALUE)))
				.addGap(20, 20, 20))
		);
		// From top to bottom: a 20 px gap, the 30-high title, the 100-high add button, an 18 px
		// gap, the 30-high label, then the 180-high card row. The trailing container gap prefers
		// 338 px and takes up any extra height.
		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
		.addGroup(contentPanelLayout.createSequentialGroup()
			.addGap(20, 20, 20)
			.addComponent(titleLabel,GroupLayout.PREFERRED_SIZE,30,GroupLayout.PREFERRED_SIZE)
			.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			.addComponent(btnAdd, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
			.addGap(18, 18, 18)
			.addComponent(usingLabel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(printerButtonScrollPane, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
			.addContainerGap(338, Short.MAX_VALUE))
		);
		loadPrinter();
		return contentPanel;
	}
	
	//打印机
	static List<PrintFoodCategory> printers;
	/**
	 * Field initialisers run before the constructor body, so this listener already exists when the
	 * constructor reaches loadPrinter. One instance is shared by every card.
	 */
	MouseListener printMouser=new PrinterMouserListener();
	/**
	 * 加载打印机列表
	 */
	public void loadPrinter() {
		// Removes the old cards first, so repeated calls rebuild the row instead of appending to
		// it.
		printerButtonPanel.removeAll();
		// This list is static and shared with the mouse listener, which searches it. Reloading
		// replaces it, so the cards and the lookup stay in step.
		printers = ConfigProperties.getPrinterList();
		// When Utils.isEmpty reports the list empty, no cards are added and the row is left blank.
		if (!Utils.isEmpty(printers)) {
			for (PrintFoodCategory entity : printers) {
				JLabel lbl = new JLabel();
				// The nickname is also the key the mouse listener matches on, so cards are looked
				// up by nickname, not by position.
				lbl.setName(entity.getPrintnickname());
				lbl.setFont(FontConfig.baseFont_14);
				lbl.setHorizontalAlignment(SwingConstants.CENTER);
				// The card text is the nickname as a heading, then either the IP and 网口 (when
				// printType equals Utils.ONE) or the driver name and 驱动, then the LABEL_TXT entry
				// picked by labelortext. That value must therefore be a valid index into
				// LABEL_TXT.
				lbl.setText(String.format("<html><div style=\"text-align: center;\"><h3>%s</h3>\n"
						+ "<div style=\"line-height: 30px;\"><p>%s</p><p></p><p>%s</p><p></p><p>%s</p></div></div></html>", entity.getPrintnickname(),
						Utils.ONE.equals(entity.getPrintType()) ? entity.getIp() : entity.getPrintname(),
						Utils.ONE.equals(entity.getPrintType()) ? "网口" : "驱动",
						PrintFoodCategory.LABEL_TXT[entity.getLabelortext()]));
				
				
				lbl.setVerticalAlignment(SwingConstants.TOP);
				lbl.setBorder(BorderFactory.createCompoundBorder(
						BorderFactory.createLineBorder(App.Swing.COMMON_ORANGE, 5),
						BorderFactory.createLineBorder(App.Swing.BORDER_COLOR)
						));
				
				// A 160-high card plus the 10 px flow gaps above and below fills the 180-high row
				// exactly.
				lbl.setPreferredSize(new Dimension(130, 160));
				lbl.addMouseListener(printMouser);
				printerButtonPanel.add(lbl);
			}
		}
		// updateUI reinstalls the panel's look-and-feel delegate, which revalidates and repaints
		// it so the rebuilt cards appear.
		printerButtonPanel.updateUI();
	}
	
	/**
	 * 点击打印机打开编辑对话框
	 */
	class PrinterMouserListener extends PressedMouseListener{

		/**
		 * Compares the pressed card's name with each printer's nickname and opens the edit dialog
		 * for the first match. If two printers share a nickname, only the earlier one can be
		 * opened this way; with no match, nothing happens.
		 */
		@Override
		public void mousePressed(MouseEvent e) {
			Optional<PrintFoodCategory> findPrinter = printers.stream().filter(p -> {
				return p.getPrintnickname().equals(e.getComponent().getName());
			}).findFirst();
			if(findPrinter.isPresent()) {
				PrinterEditDialog.loadDialog(findPrinter.get());
			}
		}
	}
	/**
	 * These fields are declared here but created in getContentPanel.
	 */
	private JButton btnAdd;
	private JPanel printerButtonPanel;
	private JScrollPane printerButtonScrollPane;




	/**
	 * Creates the panel on the first call and returns the same panel afterwards, so its cards stay
	 * as loaded until loadPrinter runs again.
	 */
	public static PrinterSettingPanel instance() {
		if(printerSettingPanel==null) {
			printerSettingPanel = new PrinterSettingPanel();
		}
		return printerSettingPanel;
	}
}
