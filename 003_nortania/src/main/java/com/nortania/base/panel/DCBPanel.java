/*
 * Builds the 点菜宝 settings panel. It holds an enable checkbox, which shows or hides a detail panel
 * with version and base-station port choices, two action buttons and a help note. Unlike direct
 * saving, edits stay in the controls until the confirm button packs them into a DcbConfig and
 * writes it through ConfigProperties.setDcbConfig. loadSetting copies the stored DcbConfig back
 * into the controls, both at the end of construction and when the revert button is pressed.
 * instance lazily creates one shared panel in a static field.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dcb.DcbService;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.ConfigProperties.DcbConfig;
import com.nortania.swing.JButton;
import com.nortania.swing.JCancelButton;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JOption;

import java.awt.Color;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

public class DCBPanel extends JPanel{

	/**
	 * Same text as the class's simple name.
	 */
	static final String COMPONENT_NAME = "DCBPanel";
	/**
	 * Filled only by instance(). Panels built directly with the public constructor are not cached.
	 */
	static DCBPanel dcbPanel;

	public DCBPanel(){
		super();
		this.setName(COMPONENT_NAME);
		initComponents();
	}

	/**
	 * Creates the controls, wires the buttons and builds three nested layouts. loadSetting is
	 * called last because it needs every control it fills to exist already.
	 */
	private void initComponents() {
		JLabel jLabel1 = new JLabel();
		JPanel jPanel1 = new JPanel();
		btnEnableDCB = new JCheckBox();
		dcbInfoPanel = new JPanel();
		JLabel jLabel2 = new JLabel();
		JLabel jLabel3 = new JLabel();
		cmbDCBVersion = new JComboBox<>();
		cmbSiteConnPort = new JComboBox<>();
		btnEnableProgram = new JButton();
		btnCreateTxtFile = new JButton();
		JLabel jLabel4 = new JLabel();
		jPanel2 = new JPanel();
		benCancel = new JCancelButton();
		btnConfirm = new JConfirmButton("保 存");

		jLabel1.setFont(FontConfig.yaheiFont_18);
		jLabel1.setText("点菜宝设置:");

		btnEnableDCB.setFont(FontConfig.baseFont_14);
		btnEnableDCB.setText("启用点菜宝");
		// Only toggles visibility. The enable flag is not stored until the confirm button is
		// pressed.
		btnEnableDCB.addActionListener(e -> {
			boolean isSelected = ((JCheckBox)e.getSource()).isSelected();
			dcbInfoPanel.setVisible(isSelected);
		});

		jLabel2.setFont(FontConfig.baseFont_14);
		jLabel2.setText("点菜宝版本:");

		jLabel3.setFont(FontConfig.baseFont_14);
		jLabel3.setText("基站连接端口:");

		// The second argument of each option is the value saved on confirm. For example, choosing
		// "BL-08(V4.6标准版)" stores "V4.6".
		cmbDCBVersion.setModel(new JOption("BL-11(V4.0标准版)", "V4.0"),
				new JOption("BL-08(V4.6标准版)", "V4.6"),
				new JOption("BL-19(V5.0标准版)", "5.0"),
				new JOption("BL-09(V6.0标准版)", "V6.0")
				);

		// The port choices are a fixed pair, not a list of detected ports.
		cmbSiteConnPort.setModel(new JOption("COM1"), new JOption("COM2"));
		
		btnEnableProgram.setText("启动点菜宝程序");
		btnEnableProgram.setBackground(Color.WHITE);
		btnEnableProgram.setBorder(App.Swing.BUTTON_BORDER);
		// Delegates directly to DcbService and shows no result message.
		btnEnableProgram.addActionListener(e -> {
			DcbService.enableWXProgram();
		});

		btnCreateTxtFile.setText("生成下载数据");
		btnCreateTxtFile.setBackground(Color.WHITE);
		btnCreateTxtFile.setBorder(App.Swing.BUTTON_BORDER);
		// The confirmation message appears once createContentTxt returns normally. If it throws,
		// the exception propagates and no message is shown.
		btnCreateTxtFile.addActionListener(e -> {
			DcbService.createContentTxt();
			MessageDialog.show("已生成点菜宝下载数据!");
		});
		jLabel4.setText("<html><h3>备注说明:</h3><p>&nbsp;1.需要为每个点菜宝建立一个收银站点,在收银站点里进行操作设置</p>"
				+ "<p>&nbsp;2.点菜报的收银站点的设备id与点菜宝里设置的编号要一致,很重要</p></html>");
		// Top alignment keeps the note text at the top of its fixed 80-high slot in the vertical
		// layout.
		jLabel4.setVerticalAlignment(SwingConstants.TOP);
		javax.swing.GroupLayout dcbInfoPanelLayout = new javax.swing.GroupLayout(dcbInfoPanel);
		dcbInfoPanel.setLayout(dcbInfoPanelLayout);
		// The labels prefer 100 wide and the combos stretch to fill. The two buttons are 120 wide
		// each, with an 18 gap between them, and the note prefers 616 wide.
		dcbInfoPanelLayout.setHorizontalGroup(
				dcbInfoPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(dcbInfoPanelLayout.createSequentialGroup()
						.addGroup(dcbInfoPanelLayout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
								.addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE))
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addGroup(dcbInfoPanelLayout.createParallelGroup(Alignment.LEADING)
								.addGroup(dcbInfoPanelLayout.createSequentialGroup().addGroup(
										dcbInfoPanelLayout
												.createParallelGroup(Alignment.TRAILING, false)
												.addComponent(cmbSiteConnPort, Alignment.LEADING, 0, GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE)
												.addGroup(dcbInfoPanelLayout.createSequentialGroup()
														.addComponent(btnEnableProgram, GroupLayout.PREFERRED_SIZE, 120,
																GroupLayout.PREFERRED_SIZE)
														.addGap(18, 18, 18).addComponent(btnCreateTxtFile,
																GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
												.addComponent(cmbDCBVersion, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
										.addGap(0, 0, Short.MAX_VALUE))
								.addGroup(dcbInfoPanelLayout.createSequentialGroup()
										.addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, 616, Short.MAX_VALUE)
										.addContainerGap()))));
		dcbInfoPanelLayout.setVerticalGroup(
				dcbInfoPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(dcbInfoPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(dcbInfoPanelLayout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(cmbDCBVersion, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
								.addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addGap(18, 18, 18)
						.addGroup(dcbInfoPanelLayout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(cmbSiteConnPort, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
						.addGap(18, 18, 18)
						.addGroup(dcbInfoPanelLayout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(btnEnableProgram, (GroupLayout.DEFAULT_SIZE), 30, Short.MAX_VALUE)
								.addComponent(btnCreateTxtFile, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addGap(18, 18, 18).addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		// Stacks the checkbox above the detail panel. The detail panel takes all the remaining
		// width and height.
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
				jPanel1Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup()
						.addComponent(btnEnableDCB).addGap(0, 0, Short.MAX_VALUE))
				.addGroup(jPanel1Layout.createSequentialGroup()
						.addComponent(dcbInfoPanel, (GroupLayout.DEFAULT_SIZE), (GroupLayout.DEFAULT_SIZE), Short.MAX_VALUE)
						.addContainerGap()));
		jPanel1Layout.setVerticalGroup(
				jPanel1Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel1Layout
						.createSequentialGroup().addComponent(btnEnableDCB, GroupLayout.PREFERRED_SIZE, 30,GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED).addComponent(dcbInfoPanel,	(GroupLayout.DEFAULT_SIZE), (GroupLayout.DEFAULT_SIZE), Short.MAX_VALUE)));

		benCancel.setText("还 原");
		// Discards unsaved edits by re-reading the stored DcbConfig, which restores the detail
		// panel's visibility too.
		benCancel.addActionListener(e -> {
			loadSetting();
		});

		// Builds a fresh DcbConfig from the current controls: the enable flag as 1 or 0, and the
		// version and port as the selected options' string values. All three are written in one
		// setDcbConfig call.
		btnConfirm.addActionListener(e -> {
			DcbConfig dcbConfig = new DcbConfig();
			dcbConfig.setIsEnable(btnEnableDCB.isSelected() ? 1 : 0);
			dcbConfig.setDcbVersion(cmbDCBVersion.getSelectItemStringValue());
			dcbConfig.setConnPort(cmbSiteConnPort.getSelectItemStringValue());
			ConfigProperties.setDcbConfig(dcbConfig);
			MessageDialog.show("保存成功!");
		});

		// Right-aligns the 80-wide confirm and revert buttons, with an 18 gap between them and a
		// 40 right margin.
		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
				jPanel2Layout.createParallelGroup(Alignment.LEADING).addGroup(Alignment.TRAILING,
						jPanel2Layout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
								.addGap(18, 18, 18).addComponent(benCancel, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
								.addGap(40, 40, 40)));
		jPanel2Layout.setVerticalGroup(
				jPanel2Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addContainerGap()
						.addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING).addComponent(benCancel, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
								.addComponent(btnConfirm, (GroupLayout.DEFAULT_SIZE), (GroupLayout.DEFAULT_SIZE), Short.MAX_VALUE))
						.addContainerGap()));

		// The 120-wide title starts 20 from the left, next to jPanel1. The button bar spans the
		// full width at the bottom, pushed down by a gap of at least 226.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup().addGap(20, 20, 20)
								.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addContainerGap())
				.addComponent(jPanel2, (GroupLayout.DEFAULT_SIZE), (GroupLayout.DEFAULT_SIZE), Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addGap(18, 18, 18)
						.addGroup(layout.createParallelGroup(Alignment.LEADING)
								.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED, 226, Short.MAX_VALUE)
						.addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
		loadSetting();
	}  

	/**
	 * Applies the stored enable flag, version and port to the controls. Visibility is then set
	 * from the checkbox just updated, so the detail panel matches the stored flag at construction
	 * and after a revert.
	 */
	private void loadSetting() {
		DcbConfig dcbConfig = ConfigProperties.getDcbConfig();
		btnEnableDCB.setSelected(dcbConfig.isEnable());
		cmbDCBVersion.setSelectedItem(dcbConfig.getDcbVersion());
		cmbSiteConnPort.setSelectedItem(dcbConfig.getConnPort());
		dcbInfoPanel.setVisible(btnEnableDCB.isSelected());
	}

	/**
	 * Declared after the methods but assigned in initComponents before any use. benCancel holds
	 * the revert button.
	 */
	private JButton benCancel;
	private JButton btnConfirm;
	private JButton btnCreateTxtFile;
	private JCheckBox btnEnableDCB;
	private JButton btnEnableProgram;
	private JComboBox<JOption> cmbDCBVersion;
	private JComboBox<JOption> cmbSiteConnPort;
	private JPanel dcbInfoPanel;
	private JPanel jPanel2;

	/**
	 * The first call builds and caches the panel, and later calls return the same panel.
	 */
	public static DCBPanel instance() {
		if(dcbPanel == null) {
			dcbPanel = new DCBPanel();
		}
		return dcbPanel;
	}
}
