/*
 * Builds a settings panel for two customer-facing displays, a serial-port LCD/LED price display
 * and a separate secondary monitor, and saves both to configuration properties. The static
 * instance() call builds the panel once; during construction initComponents reads the saved
 * properties while it lays out the widgets. On later calls instance() runs load() to re-scan
 * serial ports and reselect the saved port, model and rate, and every call then sets the
 * secondary-screen check box and image/video radio buttons from SystemInfo. The save handler
 * writes a JSON secondary-screen record plus four serial display properties. The test buttons talk
 * to the hardware directly without saving anything.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.DoublePlayer.DoubleScreenInfo;
import com.nortania.acumen.DoublePlayer.TestDoubleScreen;
import com.nortania.acumen.SerialPort.ClientDisplay;
import com.nortania.acumen.SerialPort.SerialTool;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.type.ConfigPropertiesType;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DoubleUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JCancelButton;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JOption;
import com.nortania.swing.JRadioButton;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * Swing panel that is also its own loader through ILoad; load() works on widgets created in
 * initComponents, so it needs the constructor to have run first.
 */
public class DoubleScreenPanel extends JPanel implements ILoad {

	static String COMPONENT_NAME = "DoubleScreenPanel";

	/**
	 * Cached panel returned by instance(); it is built on the first call and reused afterwards, so
	 * the serial widgets keep their state between openings.
	 */
	static DoubleScreenPanel checkcoutSettingPanel;
	/**
	 * Static, unlike the other widgets, so that instance() can set them from SystemInfo. Each
	 * construction assigns new widgets to these three fields, so they always refer to the most
	 * recently built panel, and every panel's save handler reads them from here.
	 */
	private static JCheckBox chkTS;
	private static JRadioButton jRadioButton1;
	private static JRadioButton jRadioButton2;
	AbstractButton curBtn;

	/**
	 * Names the component, then builds every widget and reads the saved serial settings; it does
	 * not set chkTS or the radio buttons, which instance() does.
	 */
	public DoubleScreenPanel() {
		setName(COMPONENT_NAME);
		initComponents();
	}

	/**
	 * Returns the shared panel. The first call constructs it; later calls run load() instead,
	 * because construction already read the properties. Either way the secondary-screen controls
	 * are reset from SystemInfo, so unsaved changes left in them from an earlier opening are
	 * discarded.
	 */
	public static DoubleScreenPanel instance() {
		if (checkcoutSettingPanel == null) {
			checkcoutSettingPanel = new DoubleScreenPanel();
		} else {
			checkcoutSettingPanel.load();
		}
		// The independent-display box follows the saved setting, checked or cleared.
		if (SystemInfo.isDoubleScreen()) {
			chkTS.setSelected(true);
		} else {
			chkTS.setSelected(false);
		}
		// Video mode selects the second radio button, otherwise the slideshow button, so exactly
		// one of the grouped pair is on after this call.
		if (SystemInfo.isVedioOrImage()) {
			jRadioButton2.setSelected(true);
		} else {
			jRadioButton1.setSelected(true);
		}
		return checkcoutSettingPanel;
	}

	/**
	 * Creates all widgets first, since the layouts and listeners below refer to them. It then
	 * reads the saved port, rate, enabled flag and model, fills the serial section, the
	 * secondary-screen section and the button row, and finally nests the sections into this
	 * panel's GroupLayout.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {
		wipeZerpPanel = new JPanel();
		jLabel1 = new JLabel();
		wipeZeroValuePanel = new JPanel();
		jLabel3 = new JLabel();
		jLabel9 = new JLabel();
		jLabel10 = new JLabel();
		jComboBox1 = new JComboBox<JOption>();
		jComboBox6 = new JComboBox<JOption>();
		jButton1 = new JButton();
		jLabel4 = new JLabel();
		jComboBox2 = new JComboBox<JOption>();
		jCheckBox1 = new JCheckBox();
		jLabel2 = new JLabel();
		quickPaymentPanel = new JPanel();
		jLabel11 = new JLabel();
		chkTS = new JCheckBox();
		jPanel1 = new JPanel();
		jLabel6 = new JLabel();
		jRadioButton1 = new JRadioButton();
		jRadioButton2 = new JRadioButton();
		jComboBox3 = new JComboBox<JOption>();
		jComboBox4 = new JComboBox<JOption>();
		jComboBox5 = new JComboBox<JOption>();
		jButton2 = new JButton();
		jButton3 = new JButton();
		jButton4 = new JButton();
		jButton5 = new JButton();
		jLabel5 = new JLabel();
		jLabel7 = new JLabel();
		jLabel8 = new JLabel();
		buttonPanel = new JPanel();
		btnSave = new JConfirmButton("保 存");
		btnCancel = new JCancelButton();

		wipeZerpPanel.setBorder(App.Swing.BOMMON_BORDER);
		wipeZerpPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		wipeZerpPanel.setOpaque(false);

		// Any of these properties may be missing or empty; each is checked before use, with a
		// fallback to the first list entry or the widget's default.
		String portName = ConfigProperties.getProperty(ConfigPropertiesType.displayPort.toString());
		String rateName = ConfigProperties.getProperty(ConfigPropertiesType.displayRate.toString());
		String displayCheck = ConfigProperties.getProperty(ConfigPropertiesType.displayCheck.toString());// 是否启用顾客显示屏
																																										// true:启用
																																										// false:禁用
		String displayModel = ConfigProperties.getProperty(ConfigPropertiesType.displayModel.toString());
		if (!Utils.isEmpty(displayCheck)) {
			// Boolean.valueOf yields true only for the text true in any letter case, so any other
			// stored value leaves the display box unchecked.
			jCheckBox1.setSelected(Boolean.valueOf(displayCheck));
		}

		jLabel1.setFont(FontConfig.imitationBoldFont_18); // NOI18N
		jLabel1.setText(I18n.t("LCD/LED客显:"));

		wipeZeroValuePanel.setOpaque(false);

		jLabel3.setFont(FontConfig.baseFont_13); // NOI18N
		jLabel3.setText(I18n.t("连接客显的端口:"));

		jLabel9.setFont(FontConfig.baseFont_13); // NOI18N
		jLabel9.setText(I18n.t("指定客显型号:"));

		jLabel10.setFont(FontConfig.baseFont_13); // NOI18N
		jLabel10.setText(I18n.t("指定客显波特率:"));

		// 波特率设置下拉框
		JOption val1 = new JOption("2400");
		JOption val2 = new JOption("4800");
		JOption val3 = new JOption("9600");

		jComboBox6.addItem(val1);
		jComboBox6.addItem(val2);
		jComboBox6.addItem(val3);

		// Maps the stored baud rate to its list position: 9600 goes to index 2, 4800 to index 1,
		// and anything else, including a missing value or 2400, to index 0.
		if ("9600".equals(rateName)) {
			jComboBox6.setSelectedIndex(2);
		} else if ("4800".equals(rateName)) {
			jComboBox6.setSelectedIndex(1);
		} else {
			jComboBox6.setSelectedIndex(0);
		}
		// The rate row is hidden, so the user cannot change it here, but the save handler still
		// writes the selected entry, which is the one chosen from the stored rate above.
		jComboBox6.setVisible(false);
		jLabel10.setVisible(false);
		// The model list is built from one JOption whose text and value are both LED8N; a stored
		// model is selected by passing its raw string.
		jComboBox2.setModel(new JOption("LED8N", "LED8N"));
		if (Utils.isNotEmpty(displayModel)) {
			jComboBox2.setSelectedItem(displayModel);
		} else {
			jComboBox2.setSelectedIndex(0);
		}

		try{
			// Lists the serial ports found by SerialTool. Clearing the combo first matters in
			// load(), which repeats this block on an already filled combo.
			List<String> port = SerialTool.getComPortsWindows();
			jComboBox1.removeAllItems();
			if (port.size() > 0) {
				for (String portes : port) {
					jComboBox1.addItem(new JOption(portes));
				}
				// The saved port is reselected by its position in the returned list, which equals
				// its combo index because entries were added in list order; a saved port that is
				// no longer present leaves the combo's default selection.
				if (!Utils.isEmpty(portName) && port.contains(portName)) {
					jComboBox1.setSelectedIndex(port.indexOf(portName));
				}

			} else {
				// With no ports, a single placeholder entry keeps the combo from being empty.
				jComboBox1.addItem(new JOption(I18n.t("没有可用串口")));
			}
		}catch (Exception e1) {
			// A failure here is reported to the user as a missing DLL.
			e1.printStackTrace();
			MessageDialog.show(I18n.t("DLL缺失"));
			// The error is shown and the rest of the panel is still set up: the test button,
			// layouts and save and cancel handlers below.
			jComboBox1.addItem(new JOption(I18n.t("没有可用串口")));
		}

		jButton1.setText(I18n.t("测试"));
		jButton1.setForeground(Color.WHITE);
		jButton1.setBackground(App.Swing.COMMON_GREEN);
		jButton1.setMargin(new Insets(2, 2, 2, 2));
		// Tests the serial display on the selected port at a fixed 2400 baud, whatever the hidden
		// rate combo holds. The first round sends 1.23 with state 1 (unit price) and setRate true,
		// then asks the user whether it appeared.
		jButton1.addActionListener((ee) -> {
			// The port name comes from the option's display text, whereas the save handler stores
			// getStringValue.
			String commName = jComboBox1.getSelectedItem().getText();
			String baudRate = "2400";// 2400波特率
			Map<String, String> map = new HashMap<>();
			map.put("port", commName);
			map.put("baudRate", baudRate);// 波特率
			map.put("displayRate", "2");// 顾客显示屏类型
			map.put("data", "1.23");// 单价
			map.put("state", "1");// 状态值 1单价 2合计
			map.put("setRate", Boolean.TRUE.toString());// 是否设置波特率
			try {
				ClientDisplay.sendDisplay(map);
				// setRate is true only for the first send; it is cleared here, so only the first
				// message asks for the baud rate to be set.
				map.put("setRate", Boolean.FALSE.toString());
				boolean prompt = ConfirmDialog.show(I18n.t("客显上是否显示：单价 1.23"));
				if (prompt) {
					// The second round sends 100.3 as a total (state 2). The final prompt only
					// advises saving, and nothing is stored by this test.
					map.put("data", "100.3");
					map.put("state", "2");// 状态值 1单价 2合计
					ClientDisplay.sendDisplay(map);
					boolean prompt2 = ConfirmDialog.show(I18n.t("客显上是否显示：合计 100.3"));
					if (prompt2) {
						ConfirmDialog.prompt(I18n.t("如果显示的值一致表示成功请点击保存，否则请检查端口或线路!"));
					}
				}
			}catch(Exception e1) {
				// Any exception from either send or from the dialogs ends the test with a
				// connection-failed message.
				MessageDialog.show(I18n.t("连接失败!"));
				e1.printStackTrace();
			}
		});

		// In these GroupLayout calls -1 is GroupLayout.DEFAULT_SIZE and -2 is PREFERRED_SIZE, so a
		// size triple such as -2, 180, -2 fixes a component at 180 pixels.
		GroupLayout wipeZeroValuePanelLayout = new GroupLayout(wipeZeroValuePanel);
		wipeZeroValuePanel.setLayout(wipeZeroValuePanelLayout);
		// Two columns: the labels share a column at least 130 pixels wide. Beside them, the port
		// combo, test button and jLabel4 sit on one row, with the model and rate combos fixed at
		// 180 pixels.
		wipeZeroValuePanelLayout.setHorizontalGroup(
			wipeZeroValuePanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(
					wipeZeroValuePanelLayout.createSequentialGroup().addGroup(
									wipeZeroValuePanelLayout.createParallelGroup(Alignment.LEADING, false)
											.addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, 130, Short.MAX_VALUE)
											.addComponent(jLabel9, GroupLayout.DEFAULT_SIZE, 130, Short.MAX_VALUE)
											.addComponent(jLabel10, GroupLayout.DEFAULT_SIZE, 130, Short.MAX_VALUE))
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(
									wipeZeroValuePanelLayout.createParallelGroup(Alignment.LEADING, false)
											.addGroup(
													wipeZeroValuePanelLayout.createSequentialGroup().addComponent(jComboBox1, -2, 180, -2).
													addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jButton1, -2, 50, -2)
													.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
													.addComponent(jLabel4, -2, 100, -2))
											.addComponent(jComboBox2, 180, 180, 180).addComponent(
													jComboBox6, 180, 180, 180)).addGap(0, 0, Short.MAX_VALUE)));
		// Rows are 30 pixels high and separated by fixed 18-pixel gaps, and the port row is
		// aligned on its trailing edge.
		wipeZeroValuePanelLayout.setVerticalGroup(
			wipeZeroValuePanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
					wipeZeroValuePanelLayout.createSequentialGroup().addGroup(
									wipeZeroValuePanelLayout.createParallelGroup(Alignment.TRAILING, false)
											.addComponent(jLabel4, Alignment.LEADING, -2, 30, -2)
											.addComponent(jLabel3, Alignment.LEADING, -1, -1, Short.MAX_VALUE)
											.addComponent(jComboBox1, Alignment.LEADING)
											.addComponent(jButton1, Alignment.LEADING, -1, -1, Short.MAX_VALUE))
							.addGap(18, 18, 18).addGroup(
									wipeZeroValuePanelLayout.createParallelGroup(Alignment.LEADING, false)
											.addComponent(jComboBox2).addComponent(jLabel9, -1, 30, Short.MAX_VALUE))
							.addGap(18, 18, 18).addGroup(
									wipeZeroValuePanelLayout.createParallelGroup(Alignment.LEADING, false)
											.addComponent(jComboBox6, Alignment.LEADING).addComponent(jLabel10, -1, 30, Short.MAX_VALUE))
							.addGap(0, 0, 0)));

		jCheckBox1.setFont(FontConfig.baseFont_13); // NOI18N
		jCheckBox1.setText(I18n.t("启用LCD/LED顾客显示屏"));

		jLabel2.setText(I18n.t("(用户显示单价,总计,收款,找零)"));

		// The LCD/LED box puts the 150-pixel bold title on the left. To its right, the enable
		// check box and its hint sit on one row above the field sub-panel, with 20-pixel gaps
		// above and below.
		GroupLayout wipeZerpPanelLayout = new GroupLayout(wipeZerpPanel);
		wipeZerpPanel.setLayout(wipeZerpPanelLayout);
		wipeZerpPanelLayout.setHorizontalGroup(wipeZerpPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(wipeZerpPanelLayout.createSequentialGroup().addContainerGap().addComponent(jLabel1, -2, 150, -2)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(wipeZerpPanelLayout
								.createParallelGroup(Alignment.LEADING)
								.addComponent(wipeZeroValuePanel, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
								.addGroup(wipeZerpPanelLayout.createSequentialGroup().addComponent(jCheckBox1, -2, 200, -2)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jLabel2, -2, 250, -2).addGap(0, 0, Short.MAX_VALUE)))
						.addContainerGap()));
		wipeZerpPanelLayout.setVerticalGroup(wipeZerpPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(wipeZerpPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(wipeZerpPanelLayout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(jLabel1, -1, 30, Short.MAX_VALUE)
								.addComponent(jCheckBox1, -1, -1, Short.MAX_VALUE)
								.addComponent(jLabel2, -1, -1, Short.MAX_VALUE))
						.addGap(20, 20, 20).addComponent(wipeZeroValuePanel, -1, -1, Short.MAX_VALUE).addGap(20, 20, 20)));

		// Holds the secondary-monitor section.
		quickPaymentPanel.setOpaque(false);

		jLabel11.setFont(FontConfig.imitationBoldFont_18); // NOI18N
		jLabel11.setText(I18n.t("独立顾客显示屏:"));

		chkTS.setFont(FontConfig.baseFont_13); // NOI18N
		chkTS.setText(I18n.t("启用独立顾客显示屏"));
		chkTS.setFocusable(false);
		chkTS.setOpaque(false);

		jPanel1.setOpaque(false);

		jLabel6.setFont(FontConfig.baseFont_13); // NOI18N
		jLabel6.setText(I18n.t("检测到的副显示屏:"));

		// Grouping makes the slideshow and video choices mutually exclusive; the save handler
		// treats anything other than the first button being selected as video mode.
		ButtonGroup buttonGroup = new ButtonGroup();
		jRadioButton1.setFont(FontConfig.baseFont_13); // NOI18N
		jRadioButton1.setText(I18n.t("显示图片轮播"));

		jRadioButton2.setFont(FontConfig.baseFont_13); // NOI18N
		jRadioButton2.setText(I18n.t("播放广告视频"));
		buttonGroup.add(jRadioButton1);
		buttonGroup.add(jRadioButton2);
		// Only the second screen device is used for the customer monitor. With a single device,
		// this section shows a warning instead of sizes.
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] gd = ge.getScreenDevices();
		if (gd.length > 1) {
			Rectangle bounds = gd[1].getDefaultConfiguration().getBounds();
			// The double width and height pass through DoubleUtils.getInt before being joined with
			// *, so a 1920 by 1080 second screen appears as 1920*1080.
			jComboBox3.setModel(new JOption(DoubleUtils.getInt(bounds.getWidth()) + "*"
					+ DoubleUtils.getInt(bounds.getHeight()), "val"));
		} else {
			jComboBox3.setModel(new JOption(I18n.t("未检测到显示器"), "val"));
		}

		jComboBox4.setModel(new JOption("AAA2", "val")); // NOI18N

		jComboBox5.setModel(new JOption("AAA3", "val")); // NOI18N

		jButton2.setText(I18n.t("测试"));
		jButton2.setForeground(Color.WHITE);
		jButton2.setBackground(App.Swing.COMMON_GREEN);
		jButton2.setMargin(new Insets(2, 2, 2, 2));
		jButton2.addActionListener((ee) -> {
			// Only opens the TestDoubleScreen window; nothing on this panel is read or saved.
			TestDoubleScreen.intance();
		});

		jButton3.setText(I18n.t("打开全屏图片文件夹"));
		jButton3.setBackground(Color.WHITE);
		jButton3.setBorder(App.Swing.BUTTON_BORDER);
		jButton3.addActionListener((ee) -> {
			// Folder paths are built with Windows backslash separators under Config.absolutePath:
			// images for full-screen pictures, images\min for small pictures and vedio for videos.
			Common.openDirectory(Config.absolutePath + "\\images");
		});

		jButton4.setText(I18n.t("打开视频文件夹"));
		jButton4.setBackground(Color.WHITE);
		jButton4.setBorder(App.Swing.BUTTON_BORDER);
		jButton4.addActionListener((ee) -> {
			Common.openDirectory(Config.absolutePath + "\\vedio");
		});

		jButton5.setText(I18n.t("打开小图文件夹"));
		jButton5.setBackground(Color.WHITE);
		jButton5.setBorder(App.Swing.BUTTON_BORDER);
		jButton5.addActionListener((ee) -> {
			Common.openDirectory(Config.absolutePath + "\\images\\min");
		});
		// The recommended sizes come from the second screen's bounds, and the small-picture width
		// is the screen width minus 345. A 1920*1080 screen therefore suggests 1920*1080 full
		// pictures, 1575*1080 small pictures and 1920*1080 video.
		if (gd.length > 1) {
			Rectangle bounds = gd[1].getDefaultConfiguration().getBounds();
			jLabel7.setText(I18n.t("根据检测到的分辨率,建议全屏图片大小建议:") + DoubleUtils.getInt(bounds.getWidth()) + "*"
					+ DoubleUtils.getInt(bounds.getHeight()) + I18n.t(",小图大小建议:") + (DoubleUtils.getInt(bounds.getWidth()) - 345) + "*"
					+ DoubleUtils.getInt(bounds.getHeight()));
			jLabel7.setToolTipText(jLabel7.getText());
			jLabel8.setText(I18n.t("根据检测到的分辨率,建议视频分辨率:") + DoubleUtils.getInt(bounds.getWidth()) + "*" + DoubleUtils.getInt(bounds.getHeight())
					+ I18n.t(",视频必须命名为1.wmv(仅支持wmv格式的视频)"));
			jLabel8.setToolTipText(jLabel8.getText());
		} else {
			// Without a second screen, only jLabel7 shows a red warning and jLabel8 stays without
			// text.
			jLabel7.setText(I18n.t("请检测副屏是否正确连接"));
			jLabel7.setForeground(Color.red);
		}

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// Rows of the secondary-screen grid: the detected resolution with its test button; the
		// slideshow choice with jComboBox4 and the full-picture folder button; the small-picture
		// folder button with its size hint; and the video choice with jComboBox5, the video folder
		// button and the video hint.
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(Alignment.LEADING).addGroup(
					jPanel1Layout.createSequentialGroup().
					addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
							.addGroup(jPanel1Layout.createSequentialGroup().addComponent(jLabel6, -2, 130, -2).addGap(6, 6, 6)
									.addComponent(jComboBox3, -2, 180, -2).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
									.addComponent(jButton2, -2, 50, -2))
							.addGroup(jPanel1Layout.createSequentialGroup()
									.addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING, false)
											.addComponent(jRadioButton2, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 130, Short.MAX_VALUE)
											.addComponent(jRadioButton1, Alignment.LEADING, -1, -1, Short.MAX_VALUE))
									.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(
											jPanel1Layout.createParallelGroup(Alignment.LEADING).addGroup(
													jPanel1Layout.createSequentialGroup().addComponent(jComboBox5, -2, 180, -2)
															.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
															.addComponent(jButton4, -2, 150, -2).addGap(18, 18, 18)
															.addComponent(jLabel8, -2, 100, Short.MAX_VALUE))
													.addGroup(
															jPanel1Layout.createParallelGroup(Alignment.TRAILING, true)
																	.addGroup(jPanel1Layout.createSequentialGroup().addComponent(jComboBox4, -2, 180, -2)
																			.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
																			.addComponent(jButton3, -1, 150, 150).addContainerGap(10, Short.MAX_VALUE))
																	.addGroup(jPanel1Layout.createSequentialGroup().addComponent(jButton5, -2, 180, -2)
																			.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
																			.addComponent(jLabel7, -2, 255, Short.MAX_VALUE)))))).addContainerGap()));
		// Each row is 30 pixels high with 18-pixel gaps between rows; only the gap before the
		// video row can stretch.
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addGroup(
				jPanel1Layout.createSequentialGroup()
						.addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE).addComponent(jLabel6, -2, 30, -2)
								.addComponent(jComboBox3, -2, 30, -2).addComponent(jButton2, -2, 30, -2))
						.addGap(18, 18, 18)
						.addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
								.addComponent(jRadioButton1, -2, 30, -2)
								.addComponent(jComboBox4, -2, 30, -2)
								.addComponent(jButton3, -2, 30, -2))
						.addGap(18, 18, 18)
						.addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
								.addComponent(jButton5, -2, 30, -2)
								.addComponent(jLabel7, -2, 30, -2))
						.addGap(18, 18, Short.MAX_VALUE)
						.addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
								.addComponent(jRadioButton2, -2, 30, -2).addComponent(jComboBox5, -2, 30, -2).addComponent(jButton4, -2, 30, -2)
								.addComponent(jLabel8, -2, 30, -2))
						.addGap(0, 0, 0)));

		jLabel5.setText(I18n.t("(用于显示广告,消费明细,支付信息等)"));

		// Title at 150 pixels, then the enable box and hint on one row, with jPanel1 20 pixels
		// beneath them.
		GroupLayout quickPaymentPanelLayout = new GroupLayout(quickPaymentPanel);
		quickPaymentPanel.setLayout(quickPaymentPanelLayout);
		quickPaymentPanelLayout.setHorizontalGroup(
			quickPaymentPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
					quickPaymentPanelLayout.createSequentialGroup().addContainerGap()
							.addComponent(jLabel11, -2, 150, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(quickPaymentPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
									quickPaymentPanelLayout.createSequentialGroup()
											.addComponent(chkTS, -2, 190, -2)
											.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
											.addComponent(jLabel5, -2, 250, -2)
											.addGap(0, 320, Short.MAX_VALUE))
									.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE))
							.addContainerGap()));
		quickPaymentPanelLayout.setVerticalGroup(quickPaymentPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
				quickPaymentPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(quickPaymentPanelLayout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(jLabel11, -1, -1, Short.MAX_VALUE).addComponent(chkTS, -1, 30, Short.MAX_VALUE)
								.addComponent(jLabel5, -1, -1, Short.MAX_VALUE))
						.addGap(20, 20, 20).addComponent(jPanel1, -2, -1, -2).addContainerGap(20, Short.MAX_VALUE)));

		// Writes the secondary-screen choice as JSON under the doubleScreen key first, then the
		// four serial display properties. Each value comes from whatever entry is currently
		// selected, including the no-port placeholder.
		btnSave.addActionListener((ee) -> {
			// 注意，优先存储独立顾客显示
			DoubleScreenInfo doubleScreenInfo = new DoubleScreenInfo();
			doubleScreenInfo.setOpenDoubleScreen(chkTS.isSelected());
			// The slideshow button means playerVedio false; any other state stores true.
			if (jRadioButton1.isSelected()) {
				doubleScreenInfo.setPlayerVedio(false);
			} else {
				doubleScreenInfo.setPlayerVedio(true);
			}
			// fastjson serializes the DoubleScreenInfo bean's properties into the text stored
			// under doubleScreen.
			String jsonString = JSON.toJSONString(doubleScreenInfo);
			ConfigProperties.setProperty("doubleScreen", jsonString);

			String commPort = jComboBox1.getSelectedItem().getStringValue();
			String displayRate = jComboBox6.getSelectedItem().getStringValue();
			String model = jComboBox2.getSelectedItem().getStringValue();

			// The enabled flag is stored as the text true or false, which the constructor reads
			// back with Boolean.valueOf.
			boolean selected = jCheckBox1.isSelected();
			String checkB = String.valueOf(selected);
			ConfigProperties.setProperty(ConfigPropertiesType.displayPort.toString(), commPort);
			ConfigProperties.setProperty(ConfigPropertiesType.displayCheck.toString(), checkB);
			ConfigProperties.setProperty(ConfigPropertiesType.displayRate.toString(), displayRate);
			ConfigProperties.setProperty(ConfigPropertiesType.displayModel.toString(), model);

			// The running displays are not reconfigured here; the message tells the user the
			// changes apply on the next start.
			MessageDialog.show(I18n.t("配置完成,将在下次启动程序时生效"));
		});

		btnCancel.addActionListener((ee) -> {
		});

		// Save and cancel are 100 by 40 pixels each, pushed to the right edge by a stretchable
		// leading gap.
		GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
		buttonPanel.setLayout(buttonPanelLayout);
		buttonPanelLayout.setHorizontalGroup(buttonPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(Alignment.TRAILING, buttonPanelLayout.createSequentialGroup()
				.addContainerGap(-1, Short.MAX_VALUE).addComponent(btnSave, -2, 100, -2).addGap(26, 26, 26)
				.addComponent(btnCancel, -2, 100, -2).addGap(37, 37, 37)));
		buttonPanelLayout.setVerticalGroup(buttonPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, buttonPanelLayout.createSequentialGroup().addContainerGap(-1, Short.MAX_VALUE)
						.addGroup(buttonPanelLayout.createParallelGroup(Alignment.BASELINE).addComponent(btnSave, -2, 40, -2)
								.addComponent(btnCancel, -2, 40, -2))
						.addContainerGap()));

		// The two sections stack at full width, with the button row at the bottom after a
		// preferred 129-pixel gap that can grow.
		GroupLayout contentPanelLayout = new GroupLayout(this);
		this.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(
			contentPanelLayout.createParallelGroup(Alignment.LEADING).addComponent(buttonPanel, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE).addGroup(Alignment.TRAILING,
					contentPanelLayout.createSequentialGroup().addContainerGap().
					addGroup(contentPanelLayout.createParallelGroup(Alignment.TRAILING).
							addComponent(quickPaymentPanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
							.addComponent(wipeZerpPanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)).addContainerGap()));

		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
				contentPanelLayout.createSequentialGroup()
						.addComponent(wipeZerpPanel, -2, -1, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(quickPaymentPanel, -2, -1, -2)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 129, Short.MAX_VALUE).addComponent(buttonPanel, -2, -1, -2)));
	}

	/**
	 * Widgets created in initComponents. The serial combos jComboBox1, jComboBox2 and jComboBox6
	 * are read again by load() and by the save handler.
	 */
	private JButton btnCancel;
	private JButton btnSave;
	private JPanel buttonPanel;
	private JButton jButton1;
	private JButton jButton2;
	private JButton jButton3;
	private JButton jButton4;
	private JButton jButton5;
	private JCheckBox jCheckBox1;
	private JComboBox<JOption> jComboBox1;
	private JComboBox<JOption> jComboBox2;
	private JComboBox<JOption> jComboBox3;
	private JComboBox<JOption> jComboBox4;
	private JComboBox<JOption> jComboBox5;
	private JComboBox<JOption> jComboBox6;// 波特率
	private JLabel jLabel1;
	private JLabel jLabel11;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel9; // 型号
	private JLabel jLabel10; // 波特率
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JPanel jPanel1;
	private JPanel quickPaymentPanel;
	private JPanel wipeZeroValuePanel;
	private JPanel wipeZerpPanel;

	/**
	 * Refreshes the serial section from the saved properties and a new port scan. It does not
	 * touch the enable check box or the secondary-screen controls, which instance() sets
	 * separately.
	 */
	@Override
	public void load() {
		String portName = ConfigProperties.getProperty(ConfigPropertiesType.displayPort.toString());
		String displayRate = ConfigProperties.getProperty(ConfigPropertiesType.displayRate.toString());
		String displayModel = ConfigProperties.getProperty(ConfigPropertiesType.displayModel.toString());
		// Unlike initComponents, the rate is selected by passing the stored string to
		// setSelectedItem; an empty value falls back to the first entry.
		if (Utils.isNotEmpty(displayRate)) {
			jComboBox6.setSelectedItem(displayRate);
		} else {
			jComboBox6.setSelectedIndex(0);
		}
		if (Utils.isNotEmpty(displayModel)) {
			jComboBox2.setSelectedItem(displayModel);
		} else {
			jComboBox2.setSelectedIndex(0);
		}

		try{
			// Same port scan as in initComponents. If the scan throws before removeAllItems runs,
			// the combo keeps the entries from the last successful scan.
			List<String> port = SerialTool.getComPortsWindows();
			jComboBox1.removeAllItems();
			if (port.size() > 0) {
				for (String portes : port) {
					jComboBox1.addItem(new JOption(portes));
				}
				if (!Utils.isEmpty(portName) && port.contains(portName)) {
					jComboBox1.setSelectedIndex(port.indexOf(portName));
				}
			} else {
				jComboBox1.addItem(new JOption(I18n.t("没有可用串口")));
			}
		}catch (Exception e1) {
			e1.printStackTrace();
			MessageDialog.show(I18n.t("DLL缺失"));
			// Unlike initComponents, no placeholder entry is added on failure.
			return;
		}
	}
}
