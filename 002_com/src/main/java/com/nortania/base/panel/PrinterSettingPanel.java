/*
 * Builds the printer settings screen: a back bar, a manual-add button that opens the add dialog,
 * and a scrolling grid with one card per configured printer. loadPrinter reads the printer list
 * from the config store into the static printers field, upgrading the legacy USB switch first,
 * then renders each printer as an HTML label named after its nickname. Pressing a card makes the
 * shared listener look that nickname up in the same static list and open the edit dialog for the
 * match. instance() creates the panel once, and loadPrinter can be called again to rebuild the
 * cards.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.PrinterAddDialog;
import com.nortania.acumen.dialog.PrinterEditDialog;
import com.nortania.acumen.i18n.I18n;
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
import javax.swing.SwingConstants;

/**
 * 打印机设置面板，单例，只加载一次
 */
public class PrinterSettingPanel extends JPanel{
	static final String COMPONENT_NAME = "PrinterSettingPanel";
	/**
	 * printMouser is already assigned here because field initializers run before the constructor
	 * body, and loadPrinter, reached through initComponents, attaches it to every card.
	 */
	public PrinterSettingPanel() {
		this.setName(COMPONENT_NAME);
		this.setLayout(new BorderLayout());
		initComponents();
	}

	private void initComponents() {
		this.add(BackNavigationBarPanel.load("SettingPanel", I18n.t("打印机设置")),BorderLayout.NORTH);
		this.add(getContentPanel(),BorderLayout.CENTER);
	}
	/**
	 * Creates the add button, labels and the scroll pane around printerButtonPanel, lays them out,
	 * then fills the cards. Calling it again replaces the btnAdd, printerButtonPanel and
	 * printerButtonScrollPane fields, so later loadPrinter calls draw into the newest panel.
	 */
	public JPanel getContentPanel() {
		JPanel contentPanel = new JPanel();
		JLabel jLabel1 = new JLabel();
        btnAdd = new JButton();
        JLabel jLabel2 = new JLabel();
        printerButtonScrollPane = new JScrollPane();
        printerButtonPanel = new JPanel();

        jLabel1.setFont(FontConfig.baseFont_14);
        jLabel1.setText(I18n.t("打印机设置"));
        btnAdd.setText(I18n.t("手动添加"));
        btnAdd.addActionListener(e->PrinterAddDialog.loadDialog());
        btnAdd.setBackground(Color.WHITE);
        btnAdd.setBorder(App.Swing.BUTTON_BORDER);
        btnAdd.setHorizontalTextPosition(SwingConstants.CENTER);
        btnAdd.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnAdd.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));

        jLabel2.setFont(FontConfig.baseFont_14);
        jLabel2.setText(I18n.t("正在使用"));

        printerButtonScrollPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        // A left-aligned flow with 10 px gaps lets the 130 x 160 cards wrap into rows inside the
        // viewport.
        printerButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));
        printerButtonScrollPane.setViewportView(printerButtonPanel);

        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(printerButtonScrollPane, GroupLayout.DEFAULT_SIZE, 920, Short.MAX_VALUE)
                    .addGroup(contentPanelLayout.createSequentialGroup()
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(btnAdd, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                                .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 916, GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addGap(20, 20, 20))
        );
        // Top to bottom: 20 px gap, 30 px title, 100 px add button, 18 px gap, 30 px label, then a
        // 180 px card area; the trailing container gap takes any extra height.
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(btnAdd, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(printerButtonScrollPane, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(338, Short.MAX_VALUE))
        );
        // Must follow the creation of printerButtonPanel above, since loadPrinter clears and fills
        // it.
        this.loadPrinter();
        return contentPanel;
	}

	/**
	 * removeAll first keeps repeated calls from duplicating cards. The list read here is also
	 * stored in the static printers field that the press listener searches, so cards and lookup
	 * come from the same read.
	 */
	public void loadPrinter() {
	    printerButtonPanel.removeAll();
        printers = ConfigProperties.getPrinterList();
        // Migration runs before rendering so any usbPrint it sets already decides the USB wording
        // on the cards.
        migrateUsbPrintConfig(printers);
        if (!Utils.isEmpty(printers)) {
            for (PrintFoodCategory entity : printers) {
                JLabel lbl = new JLabel();
                boolean usb = isUsbPrint(entity);
                // The nickname is the key the press listener matches on; with duplicate nicknames
                // every such card opens the first one in the list.
                lbl.setName(entity.getPrintnickname());
                lbl.setFont(FontConfig.baseFont_14);
                lbl.setHorizontalAlignment(SwingConstants.CENTER);
                String text = "<html><div style=\"text-align: center;\"><h3>%s</h3>\n" +
                        "<div style=\"line-height: 30px;\"><p>%s</p><p></p>" +
                        "<p>%s</p><p></p>" +
                        "<p>%s</p><p></p><p>%s</p></div></div></html>";
                // Second line: a USB printer shows the USB label, printType equal to Utils.ONE
                // shows the IP, anything else the driver printer name; the third line picks the
                // connection kind in the same order. labelortext indexes LABEL_TXT, so it must be
                // a valid index.
                lbl.setText(String.format(text,
                        entity.getPrintnickname(),
                        usb ? I18n.t("USB小票机") : Utils.ONE.equals(entity.getPrintType())? entity.getIp() : entity.getPrintname(),
                        usb ? I18n.t("免驱") : Utils.ONE.equals(entity.getPrintType())? I18n.t("网口") : I18n.t("驱动"),
                        PrintFoodCategory.LABEL_TXT[entity.getLabelortext()], ""));
                lbl.setVerticalAlignment(SwingConstants.TOP);
                lbl.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(App.Swing.COMMON_ORANGE,5),BorderFactory.createLineBorder(App.Swing.BORDER_COLOR)));
                lbl.setPreferredSize(new Dimension(130, 160));
                lbl.addMouseListener(printMouser);
                printerButtonPanel.add(lbl);
            }
        }
        // updateUI ends in setUI, which revalidates and repaints, so the replaced cards get laid
        // out.
        printerButtonPanel.updateUI();
	}

	/**
	 * Normalizes the legacy USB print configuration.
	 *
	 * When usbPrintEnable == 1, every printer whose usbPrint is empty and whose labelortext is 0/2/3
	 * gets usbPrint = 1; the printer list is saved if anything changed, and usbPrintEnable is then reset to 0.
	 */
	private static void migrateUsbPrintConfig(List<PrintFoodCategory> printers) {
		// An empty list returns before the flag is cleared, so the migration is retried on a later
		// load once printers exist.
		if (Utils.isEmpty(printers)) {
			return;
		}
		String legacyEnable = ConfigProperties.getProperty("usbPrintEnable", "");
		if (!"1".equals(legacyEnable)) {
			return;
		}
		boolean changed = false;
		for (PrintFoodCategory entity : printers) {
			// Entries whose usbPrint is already set, to any value, are left alone.
			if (entity == null || entity.getUsbPrint() != null) {
				continue;
			}
			int labelortext = entity.getLabelortext();
			if (labelortext == 0 || labelortext == 2 || labelortext == 3) {
				entity.setUsbPrint(Utils.ONE);
				changed = true;
			}
		}
		if (changed) {
			// The whole list, untouched entries included, is serialized to JSON and saved in one
			// call.
			ConfigProperties.addPrinter(JSON.toJSONString(printers.toArray(new PrintFoodCategory[0])));
		}
		// Cleared whether or not anything changed, so a list with no eligible printers still ends
		// the migration.
		ConfigProperties.setProperty("usbPrintEnable", "0");
	}

	/**
	 * True only for a non-null entry with labelortext 0, 2 or 3 and usbPrint exactly 1;
	 * labelortext 1 with usbPrint 1 is false, and a null usbPrint is false rather than an unboxing
	 * error.
	 */
	private static boolean isUsbPrint(PrintFoodCategory entity) {
		if (entity == null) {
			return false;
		}
		int labelortext = entity.getLabelortext();
		if (labelortext != 0 && labelortext != 2 && labelortext != 3) {
			return false;
		}
		Integer usbPrint = entity.getUsbPrint();
		return usbPrint != null && usbPrint == 1;
	}
//********************************************Variable Definition************************************
	static PrinterSettingPanel printerSettingPanel;
	/**
	 * Replaced on every loadPrinter and searched by the press listener.
	 */
	static List<PrintFoodCategory> printers;
    private JButton btnAdd;
    private JPanel printerButtonPanel;
    private JScrollPane printerButtonScrollPane;
//************************************************************************
	MouseListener printMouser = new PrinterMouserListener();
	/**
	 * If the list was reloaded without the pressed card's nickname, no dialog opens.
	 */
	class PrinterMouserListener extends PressedMouseListener{
		@Override
		public void mousePressed(MouseEvent e) {
			Optional<PrintFoodCategory> findPrinter = printers.stream().filter(p->p.getPrintnickname().equals(e.getComponent().getName())).findFirst();
			if(findPrinter.isPresent()) {
				PrinterEditDialog.loadDialog(findPrinter.get());
			}
		}
	}

	/**
	 * Lazily creates the panel on the first call and returns that same instance on every later
	 * call.
	 */
	public static PrinterSettingPanel instance() {
		if(printerSettingPanel == null) {
			printerSettingPanel = new PrinterSettingPanel();
		}
		return printerSettingPanel;
	}

}
