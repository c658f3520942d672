/*
 * Builds the settings screen for a cash drawer driven through a printer, restores its saved values
 * and writes them back on save. Three ConfigProperties entries carry the state as text: cashBox
 * holds the chosen print-service name, checkBox the enable flag, and unCashCheckout the second
 * flag. initComponents reads all three once while building the widgets. comboBoxPrintSet fills the
 * device list from the print services the JVM reports and reselects the saved name. instance()
 * keeps one shared panel and, on each later call, runs load(), which rebuilds only that device
 * list.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.type.ConfigPropertiesType;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.print.PrintBox;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JCancelButton;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JOption;

import java.awt.Color;
import java.awt.Insets;
import java.awt.print.PrinterJob;
import java.util.stream.Stream;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class MoneyBoxPanel extends JPanel implements ILoad{
	
	static final String COMPONENT_NAME="MoneyBoxPanel";
	
	/**
	 * Shared instance handed out by instance(); null until the first call.
	 */
	static MoneyBoxPanel moneyBoxPanel;
	
	public MoneyBoxPanel(){
		this.setName(COMPONENT_NAME);
		this.setBackground(new Color(245,245,245));
		initComponents();
	}
	
	/**
	 * Returns the single shared panel. The first call builds it, which reads every saved setting.
	 * Each later call reuses it and calls load(), so the printer list is queried again and the
	 * saved device reselected, while both check boxes keep whatever state is on screen.
	 */
	public static MoneyBoxPanel instance(){
		if(moneyBoxPanel==null){
			moneyBoxPanel=new MoneyBoxPanel();
		}else{
			moneyBoxPanel.load();
		}
		return moneyBoxPanel;
	}
	
	private JButton btnCancel;
	private JButton btnSave;
    private JPanel buttonPanel;
    /**
     * Enable toggle; its state also decides whether jPanel1, which holds all the device options,
     * is shown.
     */
    private JCheckBox chkTS;
    private JButton jButton2;
    /**
     * Connection-method list; it only ever holds the single option set in initComponents and is
     * not read on save.
     */
    private JComboBox<JOption> jComboBox3;
    /**
     * Print-service names; the selected item's string value is what the test button uses and what
     * save stores under cashBox.
     */
    private JComboBox<JOption> jComboBox4;
    private JLabel jLabel1;
    private JLabel jLabel11;
    private JLabel jLabel2;
    private JLabel jLabel6;
    /**
     * Inner panel with the device options; hidden whenever chkTS is unchecked.
     */
    private JPanel jPanel1;
    private JPanel quickPaymentPanel;
    
	/**
	 * Creates every widget, restores saved values, lays them out with GroupLayout and wires the
	 * listeners. cashCheckout and jLabel3 are locals, so only the save listener, which captures
	 * cashCheckout, can reach that box afterwards, and load() cannot refresh it.
	 */
	private void initComponents() {
		quickPaymentPanel = new JPanel();
        jLabel11 = new JLabel();
        chkTS = new JCheckBox();
        jPanel1 = new JPanel();
        jLabel6 = new JLabel();
        jComboBox3 = new JComboBox<>();
        jComboBox4 = new JComboBox<>();
        jButton2 = new JButton();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        buttonPanel = new JPanel();
        btnSave = new JConfirmButton("保 存");
		btnCancel = new JCancelButton();
		JCheckBox cashCheckout = new JCheckBox();
		JLabel jLabel3 = new JLabel();
        
        quickPaymentPanel.setBorder(App.Swing.BOMMON_BORDER);
		quickPaymentPanel.setOpaque(false);
		
		jLabel11.setFont(FontConfig.imitationBoldFont_18);
		jLabel11.setText(I18n.t("钱箱设置:"));

        chkTS.setFont(FontConfig.baseFont_13);
        chkTS.setText(I18n.t("启用钱箱"));
        chkTS.setFocusable(false);
        chkTS.setOpaque(false);

        jPanel1.setOpaque(false);

		// All three reads default to the empty string, so a first run with nothing stored leaves
		// both check boxes unselected and no device preferred.
		String boxname = ConfigProperties.getProperty(ConfigPropertiesType.cashBox.toString(), "");
		String checkname = ConfigProperties.getProperty(ConfigPropertiesType.checkBox.toString(), "");
		String isCashCheckout = ConfigProperties.getProperty(ConfigPropertiesType.unCashCheckout.toString(), "");
		// Boolean.valueOf gives true only for the text "true" in any letter case; any other stored
		// text leaves the box unselected.
		if(!Utils.isEmpty(checkname)){
			chkTS.setSelected(Boolean.valueOf(checkname));
		}

        jLabel6.setFont(FontConfig.baseFont_13);
        jLabel6.setText(I18n.t("钱箱连接方式:"));

        jComboBox3.setModel(new JOption("通过打印机连接"));

        // Must run after jComboBox4 is created above; it fills the list and selects the saved
        // device name.
        comboBoxPrintSet(boxname);

        jButton2.setText(I18n.t("测试"));
        jButton2.setForeground(Color.WHITE);
        jButton2.setBackground(App.Swing.COMMON_GREEN);
        jButton2.setMargin(new Insets(2, 2, 2, 2));
        // Passes the currently selected device name to PrintBox.testBox without saving it, so a
        // device can be tried before pressing save.
        jButton2.addActionListener(e ->{
			String cashBox = jComboBox4.getSelectedItem().getStringValue();
			PrintBox.testBox(cashBox);
			});

		jLabel1.setFont(FontConfig.baseFont_13);
		jLabel1.setText(I18n.t("选择设备/端口:"));
		
        jLabel2.setText(I18n.t("<html><h4>备注说明</h4><p>1.如果钱箱与收银机连接, 请先在打印机管理里设置好收银打印机,注：不要设置副本打印机</p></html>"));

		jLabel3.setFont(FontConfig.baseFont_13);
        jLabel3.setText(I18n.t("非现金结账开钱箱:"));

		cashCheckout.setFont(FontConfig.baseFont_13);
		cashCheckout.setText("");
		cashCheckout.setFocusable(false);
		cashCheckout.setOpaque(false);
		// Same parsing as the enable flag; an empty value explicitly sets the box to unselected.
		if(Utils.isNotEmpty(isCashCheckout)) {
			cashCheckout.setSelected(Boolean.valueOf(isCashCheckout));
		}else{
			cashCheckout.setSelected(false);
		}

        // Rows inside jPanel1: connection method with the test button beside it, then device, then
        // the second flag, then the note text, which takes the spare height.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
					.addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
					.addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
					.addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE))
				.addGap(6, 6, 6)
				.addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
					.addGroup(jPanel1Layout.createSequentialGroup()
						.addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING, false)
							.addComponent(jComboBox4, Alignment.LEADING, 0, 200, Short.MAX_VALUE)
							.addComponent(jComboBox3, Alignment.LEADING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(cashCheckout, Alignment.LEADING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(jButton2, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE))
					.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addGap(0, 211, Short.MAX_VALUE))
		);
        jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
					.addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addComponent(jComboBox3, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addComponent(jButton2, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18)
				.addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
					.addComponent(jComboBox4, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
					.addGap(18, 18, 18)
					.addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
					.addComponent(cashCheckout, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 76, Short.MAX_VALUE)
			    .addContainerGap())
		);

       // Outer bordered block: the heading label on the left, with the enable box above jPanel1 on
       // the right.
       GroupLayout quickPaymentPanelLayout = new GroupLayout(quickPaymentPanel);
       quickPaymentPanel.setLayout(quickPaymentPanelLayout);
       quickPaymentPanelLayout.setHorizontalGroup(
		   quickPaymentPanelLayout.createParallelGroup(Alignment.LEADING)
		   .addGroup(quickPaymentPanelLayout.createSequentialGroup()
			.addContainerGap()
			.addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE)
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(quickPaymentPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(quickPaymentPanelLayout.createSequentialGroup()
					.addComponent(chkTS, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
					.addGap(0, 0, Short.MAX_VALUE))
				.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		    	.addContainerGap()));
        quickPaymentPanelLayout.setVerticalGroup(
			quickPaymentPanelLayout.createParallelGroup(Alignment.LEADING)
			.addGroup(quickPaymentPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(quickPaymentPanelLayout.createParallelGroup(Alignment.LEADING, false)
					.addComponent(jLabel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(chkTS, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
				.addGap(20, 20, 20)
				.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(18, Short.MAX_VALUE))
		);
         // Runs after chkTS has its saved value, so the device options start hidden or shown to
         // match the stored flag; the listener below keeps them in step with later clicks.
         jPanel1.setVisible(chkTS.isSelected());

		chkTS.addActionListener(e -> jPanel1.setVisible(chkTS.isSelected()));


		// Stores both flags as "true" or "false" text plus the selected device name. The device is
		// stored even when the drawer is disabled, and the success message follows the writes
		// unconditionally.
		btnSave.addActionListener(e->{
			boolean b = chkTS.isSelected();
			String check = String.valueOf(b);
			String cashBox = jComboBox4.getSelectedItem().getStringValue();
			String unCashCheckout = String.valueOf(cashCheckout.isSelected());
			ConfigProperties.setProperty(ConfigPropertiesType.cashBox.toString(), cashBox);
			ConfigProperties.setProperty(ConfigPropertiesType.checkBox.toString(), check);
			ConfigProperties.setProperty(ConfigPropertiesType.unCashCheckout.toString(), unCashCheckout);
			MessageDialog.show(I18n.t("保存成功"));
		});

        btnCancel.setText(I18n.t("取 消"));

        // Save and cancel sit at the right edge, each 100 wide, with a 26 gap between them.
        GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
        buttonPanel.setLayout(buttonPanelLayout);
        buttonPanelLayout.setHorizontalGroup(
        	buttonPanelLayout.createParallelGroup(Alignment.LEADING)
        	.addGroup(Alignment.TRAILING, buttonPanelLayout.createSequentialGroup()
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(btnSave, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
				.addGap(26, 26, 26)
				.addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
				.addGap(37, 37, 37))
        	);
        buttonPanelLayout.setVerticalGroup(
        	buttonPanelLayout.createParallelGroup(Alignment.LEADING)
        	.addGroup(Alignment.TRAILING, buttonPanelLayout.createSequentialGroup()
        		.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        		.addGroup(buttonPanelLayout.createParallelGroup(Alignment.BASELINE)
        			.addComponent(btnSave, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
        			.addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
        		.addContainerGap())
        	);

        // Layout of the panel itself: settings block at the top, a stretchable gap with preferred
        // height 246, and the button row at the bottom.
        GroupLayout contentPanelLayout = new GroupLayout(this);
        this.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
        	contentPanelLayout.createParallelGroup(Alignment.LEADING)
        	.addComponent(buttonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        	.addGroup(Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
                  .addContainerGap()
                  .addComponent(quickPaymentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .addContainerGap())
        	);
        contentPanelLayout.setVerticalGroup(
        	contentPanelLayout.createParallelGroup(Alignment.LEADING)
               .addGroup(contentPanelLayout.createSequentialGroup()
                 .addComponent(quickPaymentPanel,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                 .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 246, Short.MAX_VALUE)
               .addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        	);
	}

	//设备信息
	private void comboBoxPrintSet(String boxname){
		// Wraps the name of each print service the JVM reports in a JOption, replacing whatever
		// the device list held before.
		JOption[] jOptions = Stream.of(PrinterJob.lookupPrintServices())
				.map(printService -> new JOption(printService.getName()))
				.toArray(JOption[]::new);
		jComboBox4.setModel(jOptions);

		// Starts at 0 so that a saved name that is empty or no longer present falls back to the
		// first printer; a match takes the first equal entry. Example: services A, B, C with
		// boxname "B" give index 1, and with boxname "X" give index 0.
		int index=0;
		if (Utils.isNotEmpty(boxname)) {
			for (int i = 0; i < jOptions.length; i++) {
				JOption jOption = jOptions[i];
				String text = jOption.getText();

				if(boxname.equals(text)){
					index=i;
					break;
				}
			}
		}
		// Index 0 is selected only when at least one service exists; with none, the list instead
		// gets a single blank option.
		if (jOptions.length > 0) {
			jComboBox4.setSelectedIndex(index);
		} else {
			jComboBox4.setModel(new JOption(""));
		}
	}
	@Override
	public void load() {
		// Reads the stored device name rather than the on-screen choice, so an unsaved pick in the
		// list is replaced by the saved one.
		String boxname = ConfigProperties.getProperty(ConfigPropertiesType.cashBox.toString(), "");
		comboBoxPrintSet(boxname);
	}
}
