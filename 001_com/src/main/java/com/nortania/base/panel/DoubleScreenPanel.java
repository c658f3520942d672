/*
 * Builds a Swing settings panel for two customer-facing displays: a serial-port LCD/LED pole
 * display and a second monitor. Construction reads the saved port, baud rate and enable flag from
 * config.properties in the working directory, fills the port list from a serial scan, and wires
 * the test and folder buttons. instance() keeps one shared panel; on reuse it calls load() to
 * rescan ports, then sets the second-screen checkbox and image/video choice from SystemInfo. Save
 * serializes the second-screen choice to JSON and writes it, the port and the enable flag to
 * config.properties under Config.absolutePath, and tells the user the changes apply on the next
 * start.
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
import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.utils.CeShi;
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
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.LayoutStyle.ComponentPlacement;

/**
 * Implements ILoad so that load() can refresh the serial port list each time instance() hands out
 * the existing panel.
 */
public class DoubleScreenPanel extends javax.swing.JPanel implements ILoad {

	/**
	 * Set as the Swing component name in the constructor.
	 */
	static String COMPONENT_NAME = "DoubleScreenPanel";

	/**
	 * Shared panel created lazily by instance() and returned on every later call.
	 */
	static DoubleScreenPanel checkcoutSettingPanel;

	/**
	 * Static so the static instance() can set it; each constructor run reassigns it, so it always
	 * points at the widget of the most recently built panel.
	 */
	private static JCheckBox chkTS;

	/**
	 * Both radios join one ButtonGroup in initComponents, so selecting one clears the other; save
	 * treats jRadioButton1 as images and anything else as video.
	 */
	private static JRadioButton jRadioButton1;
	private static JRadioButton jRadioButton2;

	AbstractButton curBtn;

	/**
	 * The first call builds the panel, and the constructor already scans ports; later calls run
	 * load() to rescan instead. Both paths then overwrite the checkbox and radios from SystemInfo,
	 * discarding any choice the user left unsaved.
	 */
	public static DoubleScreenPanel instance() {
		if (checkcoutSettingPanel == null) {
			checkcoutSettingPanel = new DoubleScreenPanel();
		} else {
			checkcoutSettingPanel.load();
		}

		// 是否启用了双屏
		if (SystemInfo.isDoubleScreen()) {
			chkTS.setSelected(true);
		} else {
			chkTS.setSelected(false);
		}

		// A true result selects the video radio, e.g. a saved video choice shows "播放广告视频" checked,
		// which matches save writing playerVedio=true when jRadioButton1 is not selected.
		if (SystemInfo.isVedioOrImage()) {
			jRadioButton2.setSelected(true);
		} else {
			jRadioButton1.setSelected(true);
		}

		return checkcoutSettingPanel;
	}

	/**
	 * The name is set before initComponents, and every widget is built and wired synchronously
	 * here, which includes a serial port scan and reads of config.properties.
	 */
	public DoubleScreenPanel() {
		this.setName(COMPONENT_NAME);
		initComponents();
	}

	/**
	 * Every widget is created first because the later configuration, listeners and layouts refer
	 * to these fields. Three sections are then laid out: the pole display, the second screen, and
	 * the save/cancel bar.
	 */
	private void initComponents() {
		wipeZerpPanel = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		wipeZeroValuePanel = new javax.swing.JPanel();
		jLabel3 = new javax.swing.JLabel();
		jCheckBox2 = new JCheckBox();
		jComboBox1 = new JComboBox<JOption>();
		jButton1 = new JButton();
		jLabel4 = new javax.swing.JLabel();
		jComboBox2 = new JComboBox<JOption>();
		jCheckBox1 = new JCheckBox();
		jLabel2 = new javax.swing.JLabel();
		quickPaymentPanel = new javax.swing.JPanel();
		jLabel11 = new javax.swing.JLabel();
		// Assigns the static checkbox, so instance() reads the widget of the panel just built.
		chkTS = new JCheckBox();

		jPanel1 = new javax.swing.JPanel();
		jLabel6 = new javax.swing.JLabel();
		jRadioButton1 = new JRadioButton();
		jRadioButton2 = new JRadioButton();
		jComboBox3 = new JComboBox<JOption>();
		jComboBox4 = new JComboBox<JOption>();
		jComboBox5 = new JComboBox<JOption>();
		jButton2 = new JButton();
		jButton3 = new JButton();
		jButton4 = new JButton();
		jButton5 = new JButton();
		jLabel5 = new javax.swing.JLabel();
		jLabel7 = new javax.swing.JLabel();
		jLabel8 = new javax.swing.JLabel();
		buttonPanel = new javax.swing.JPanel();
		btnSave = new JConfirmButton("保 存");
		btnCancel = new JCancelButton();

		wipeZerpPanel.setBorder(App.Swing.BOMMON_BORDER);
		wipeZerpPanel.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
		wipeZerpPanel.setOpaque(false);
		//读取配置文件,显示客显串口
	      String filePath=new File("").getAbsolutePath().toString(); 
			// The path is resolved against the JVM working directory. portName preselects a port
			// below. rateName is read once and captured by the test button's listener as the baud
			// rate, so a later change to the file is not seen until a new panel is built.
			String portName = CeShi.getPro(filePath+"/"+"config.properties","displayPort");
			String rateName = CeShi.getPro(filePath+"/"+"config.properties","displayRate");
			String displayCheck=CeShi.getPro(filePath+"/"+"config.properties","displayCheck");
			// An absent or empty value leaves the checkbox unchecked. Boolean.valueOf gives true
			// only for "true" in any letter case, so "yes" or "1" counts as false.
			if(!Utils.isEmpty(displayCheck)) {
				jCheckBox1.setSelected(Boolean.valueOf(displayCheck));
			}

		jLabel1.setFont(new java.awt.Font("仿宋", 1, 18));
		jLabel1.setText("LCD/LED客显:");

		wipeZeroValuePanel.setOpaque(false);

		jLabel3.setFont(new java.awt.Font("宋体", 0, 13));
		jLabel3.setText("连接客显的端口:");

		jCheckBox2.setFont(new java.awt.Font("宋体", 0, 13));
		jCheckBox2.setText("指定客显型号:");

		// If the port scan throws, the error is shown and the rest of the panel is still set up:
		// labels, layouts and button handlers, including the one on btnSave.
		try {
			// Ports are added in list order, so a name's index in the list is also its index in
			// the combo. For example, a scan of [COM1, COM3] with COM3 saved selects index 1. A
			// saved port that is missing from the scan leaves the default selection. With no
			// ports, the only item is the placeholder text.
			List<String> port = SerialTool.findPort();
			jComboBox1.removeAllItems();
			if (port.size() > 0) {
				for (String portes : port) {
					jComboBox1.addItem(new JOption(portes));
				}
				if(!Utils.isEmpty(portName)) {
					if(port.contains(portName)) {
						jComboBox1.setSelectedIndex(port.indexOf(portName));
						
					}
				}
				
			} else {
				jComboBox1.addItem(new JOption("没有可用串口"));
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			MessageDialog.show("DLL缺失");
			jComboBox1.addItem(new JOption("没有可用串口"));
		}
		
		jButton1.setText("测试");
		jButton1.setForeground(Color.WHITE);
		jButton1.setBackground(App.Swing.COMMON_GREEN);
		jButton1.setMargin(new Insets(2, 2, 2, 2));
		// Runs a two-step check on the pole display. It sends 1.23 with state 1 and asks the user
		// to confirm, then reuses the same map with 100.3 and state 2 and asks again; each step
		// runs only after a yes. Any exception from either send shows a connection-failure
		// message.
		jButton1.addActionListener(e->{
			// The port is taken from the item's text, while save stores the item's string value.
			String commName = jComboBox1.getSelectedItem().getText();
			Map<String, String> map = new HashMap<>();
			map.put("port",commName);
			// The baud rate comes only from the config file read at construction; this panel has
			// no control for it.
			map.put("baudRate",rateName);
			map.put("displayRate","0");
			map.put("data","1.23");
			map.put("state","1");
			try {
				ClientDisplay.sendDisplay(map);
				boolean prompt = ConfirmDialog.show("客显上是否显示：单价 1.23");
				if(prompt) {
					map.put("data","100.3");
					map.put("state","2");
					ClientDisplay.sendDisplay(map);
					boolean prompt2 = ConfirmDialog.show("客显上是否显示：合计 100.3");
					if(prompt2) {
						ConfirmDialog.prompt("如果显示的值一致表示成功请点击保存，否则请检查端口或线路!");
					}
				}
			} catch (Exception e1) {
				MessageDialog.show("连接失败!");
				e1.printStackTrace();
			}
		});

		// Holds a single fixed option whose value is "0".
		jComboBox2.setModel(new JOption("LED8N", "0"));

		// Two rows: the port label, port combo, test button and jLabel4, then the model checkbox
		// and model combo. The label column is 130 wide and the port combo 180.
		javax.swing.GroupLayout wipeZeroValuePanelLayout = new javax.swing.GroupLayout(wipeZeroValuePanel);
		wipeZeroValuePanel.setLayout(wipeZeroValuePanelLayout);
		wipeZeroValuePanelLayout.setHorizontalGroup(wipeZeroValuePanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(wipeZeroValuePanelLayout.createSequentialGroup()
						.addGroup(wipeZeroValuePanelLayout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, 130, Short.MAX_VALUE)
								.addComponent(jCheckBox2, GroupLayout.DEFAULT_SIZE, 130,
										Short.MAX_VALUE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(wipeZeroValuePanelLayout.createParallelGroup(Alignment.LEADING, false)
								.addGroup(wipeZeroValuePanelLayout.createSequentialGroup()
										.addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, 180,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(ComponentPlacement.UNRELATED)
										.addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.UNRELATED)
										.addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 100,
												GroupLayout.PREFERRED_SIZE))
								.addComponent(jComboBox2, 0, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE))
						.addGap(0, 0, Short.MAX_VALUE)));
		// The port row's height follows its tallest stretchable member. An 18-pixel gap separates
		// it from the model row, which is at least 30 tall.
		wipeZeroValuePanelLayout
				.setVerticalGroup(
						wipeZeroValuePanelLayout
								.createParallelGroup(Alignment.LEADING)
								.addGroup(wipeZeroValuePanelLayout
										.createSequentialGroup()
										.addGroup(wipeZeroValuePanelLayout
												.createParallelGroup(Alignment.TRAILING, false)
												.addComponent(jLabel4, Alignment.LEADING, GroupLayout.PREFERRED_SIZE,
														30, GroupLayout.PREFERRED_SIZE)
												.addComponent(jLabel3, Alignment.LEADING, GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(jComboBox1, Alignment.LEADING)
												.addComponent(jButton1, Alignment.LEADING, GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
										.addGap(18, 18, 18)
										.addGroup(wipeZeroValuePanelLayout
												.createParallelGroup(Alignment.LEADING, false).addComponent(jComboBox2)
												.addComponent(jCheckBox2, GroupLayout.DEFAULT_SIZE, 30,
														Short.MAX_VALUE))
										.addGap(0, 0, 0)));

		jCheckBox1.setFont(new java.awt.Font("宋体", 0, 13));
		jCheckBox1.setText("启用LCD/LED顾客显示屏");

		jLabel2.setText("(用户显示单价,总计,收款,找零)");

		// Section heading on the left, 150 wide. On the right, the enable checkbox and its hint
		// sit above the port/model subpanel, with 20-pixel gaps.
		javax.swing.GroupLayout wipeZerpPanelLayout = new javax.swing.GroupLayout(wipeZerpPanel);
		wipeZerpPanel.setLayout(wipeZerpPanelLayout);
		wipeZerpPanelLayout.setHorizontalGroup(wipeZerpPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(wipeZerpPanelLayout.createSequentialGroup().addContainerGap()
						.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(wipeZerpPanelLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(wipeZeroValuePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addGroup(wipeZerpPanelLayout.createSequentialGroup()
										.addComponent(jCheckBox1, GroupLayout.PREFERRED_SIZE, 200,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 250,
												GroupLayout.PREFERRED_SIZE)
										.addGap(0, 0, Short.MAX_VALUE)))
						.addContainerGap()));
		wipeZerpPanelLayout.setVerticalGroup(wipeZerpPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(wipeZerpPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(wipeZerpPanelLayout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
								.addComponent(jCheckBox1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE))
						.addGap(20, 20, 20)
						.addComponent(wipeZeroValuePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)
						.addGap(20, 20, 20)));

		quickPaymentPanel.setOpaque(false);

		jLabel11.setFont(new java.awt.Font("仿宋", 1, 18));
		jLabel11.setText("独立顾客显示屏:");
		chkTS.setFont(new java.awt.Font("宋体", 0, 13));
		chkTS.setText("启用独立顾客显示屏");
		chkTS.setFocusable(false);
		chkTS.setOpaque(false);

		jPanel1.setOpaque(false);

		jLabel6.setFont(new java.awt.Font("宋体", 0, 13));
		jLabel6.setText("检测到的副显示屏:");

		// The group is local, but the radios keep a reference to it, so exclusive selection still
		// works after this method returns.
		ButtonGroup buttonGroup = new ButtonGroup();
		jRadioButton1.setFont(new java.awt.Font("宋体", 0, 13));
		jRadioButton1.setText("显示图片轮播");

		jRadioButton2.setFont(new java.awt.Font("宋体", 0, 13));
		jRadioButton2.setText("播放广告视频");

		buttonGroup.add(jRadioButton1);
		buttonGroup.add(jRadioButton2);

		// The second device in the returned array is treated as the secondary display, and its
		// size is shown as width*height. For example, bounds of 1920x1080 show "1920*1080". With
		// one screen, a warning option is shown instead.
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] gd = ge.getScreenDevices();
		if (gd.length > 1) {
			Rectangle bounds = gd[1].getDefaultConfiguration().getBounds();
			jComboBox3.setModel(new JOption(
					DoubleUtils.getInt(bounds.getWidth()) + "*" + DoubleUtils.getInt(bounds.getHeight()), "val"));
		} else {
			jComboBox3.setModel(new JOption("未检测到显示器", "val"));
		}

		jComboBox4.setModel(new JOption("AAA2", "val"));

		jComboBox5.setModel(new JOption("AAA3", "val"));

		jButton2.setText("测试");
		jButton2.setForeground(Color.WHITE);
		jButton2.setBackground(App.Swing.COMMON_GREEN);
		jButton2.setMargin(new Insets(2, 2, 2, 2));
		// Only calls TestDoubleScreen.intance(); what it shows is decided there.
		jButton2.addActionListener(e -> {
			TestDoubleScreen.intance();
		});

		jButton3.setText("打开全屏图片文件夹");
		jButton3.setBackground(Color.WHITE);
		jButton3.setBorder(App.Swing.BUTTON_BORDER);
		// The folder paths are built with backslash separators under Config.absolutePath: images,
		// vedio and images\min for the three buttons.
		jButton3.addActionListener(e -> {
			Common.openDirectory(Config.absolutePath + "\\images");
		});

		jButton4.setText("打开视频文件夹");
		jButton4.setBackground(Color.WHITE);
		jButton4.setBorder(App.Swing.BUTTON_BORDER);
		jButton4.addActionListener(e -> {
			Common.openDirectory(Config.absolutePath + "\\vedio");
		});

		jButton5.setText("打开小图文件夹");
		jButton5.setBackground(Color.WHITE);
		jButton5.setBorder(App.Swing.BUTTON_BORDER);
		jButton5.addActionListener(e -> {
			Common.openDirectory(Config.absolutePath + "\\images\\min");
		});

		// The size advice uses the same secondary bounds. A small image is 345 pixels narrower
		// than the screen, so 1920x1080 advises a full image of 1920*1080 and a small image of
		// 1575*1080. The tooltips repeat the text because the labels have limited width.
		if (gd.length > 1) {
			Rectangle bounds = gd[1].getDefaultConfiguration().getBounds();
			jLabel7.setText("根据检测到的分辨率,建议全屏图片大小建议:"
					+ DoubleUtils.getInt(bounds.getWidth()) + "*" + DoubleUtils.getInt(bounds.getHeight())
					+",小图大小建议:"
					+ (DoubleUtils.getInt(bounds.getWidth()) - 345) + "*" + DoubleUtils.getInt(bounds.getHeight()));
			jLabel7.setToolTipText(jLabel7.getText());
			jLabel8.setText("根据检测到的分辨率,建议视频分辨率:"
					+ DoubleUtils.getInt(bounds.getWidth()) + "*" + DoubleUtils.getInt(bounds.getHeight())
					+ ",视频必须命名为1.wmv(仅支持wmv格式的视频)");
			jLabel8.setToolTipText(jLabel8.getText());
		}else {
			jLabel7.setText("请检测副屏是否正确连接");
			jLabel7.setForeground(Color.red);
		}

		// Four rows: detected resolution with test button; image radio with jComboBox4 and the
		// full-image folder; the small-image folder with its size advice; and, below a stretchable
		// gap, the video radio with jComboBox5, the video folder and the video advice.
		javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup()
						.addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
								.addGroup(jPanel1Layout.createSequentialGroup()
										.addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 130,
												GroupLayout.PREFERRED_SIZE)
										.addGap(6, 6, 6)
										.addComponent(jComboBox3, GroupLayout.PREFERRED_SIZE, 180,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(ComponentPlacement.UNRELATED).addComponent(jButton2, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)	)
								.addGroup(jPanel1Layout.createSequentialGroup()
										.addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING, false)
												.addComponent(jRadioButton2, Alignment.LEADING, GroupLayout.DEFAULT_SIZE,
														130, Short.MAX_VALUE)
												.addComponent(jRadioButton1, Alignment.LEADING, GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
										.addPreferredGap(ComponentPlacement.UNRELATED)
										.addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
												.addGroup(jPanel1Layout.createSequentialGroup()
														.addComponent(jComboBox5, GroupLayout.PREFERRED_SIZE, 180,
																GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(ComponentPlacement.UNRELATED)
														.addComponent(jButton4, GroupLayout.PREFERRED_SIZE, 150,
																GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18)
														.addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 100,
																Short.MAX_VALUE))
												.addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING, true)
														.addGroup(jPanel1Layout.createSequentialGroup()
																.addComponent(jComboBox4, GroupLayout.PREFERRED_SIZE,
																		180, GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(ComponentPlacement.UNRELATED)
																.addComponent(jButton3, GroupLayout.DEFAULT_SIZE, 150,
																		150)
																.addContainerGap(10, Short.MAX_VALUE))
														.addGroup(jPanel1Layout.createSequentialGroup()
																.addComponent(jButton5, GroupLayout.PREFERRED_SIZE,
																		180, GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(ComponentPlacement.UNRELATED)
																.addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 255,
																		Short.MAX_VALUE))))))
						.addContainerGap()));
		// Every row member is fixed at 30 pixels tall and baseline-aligned. The gap before the
		// video row is the only vertical space that grows.
		jPanel1Layout
				.setVerticalGroup(
						jPanel1Layout
								.createParallelGroup(Alignment.LEADING)
								.addGroup(jPanel1Layout.createSequentialGroup()
										.addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
												.addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(jComboBox3, GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(jButton2, GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE))
										.addGap(18, 18, 18)
										.addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
												.addComponent(jRadioButton1, GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(jComboBox4, GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(jButton3, GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE))
										.addGap(18, 18, 18)
										.addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
												.addComponent(jButton5, GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE))
										.addGap(18, 18, Short.MAX_VALUE)
										.addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
												.addComponent(jRadioButton2, GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(jComboBox5, GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(jButton4, GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE))
										.addGap(0, 0, 0)));

		jLabel5.setText("(用于显示广告,消费明细,支付信息等)");

		// Heading on the left; on the right, the enable checkbox and its hint sit above jPanel1,
		// with the trailing gap absorbing extra width.
		javax.swing.GroupLayout quickPaymentPanelLayout = new javax.swing.GroupLayout(quickPaymentPanel);
		quickPaymentPanel.setLayout(quickPaymentPanelLayout);
		quickPaymentPanelLayout.setHorizontalGroup(quickPaymentPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(quickPaymentPanelLayout.createSequentialGroup().addContainerGap()
						.addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(quickPaymentPanelLayout.createParallelGroup(Alignment.LEADING)
								.addGroup(quickPaymentPanelLayout.createSequentialGroup()
										.addComponent(chkTS, GroupLayout.PREFERRED_SIZE, 190,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 250,
												GroupLayout.PREFERRED_SIZE)
										.addGap(0, 320, Short.MAX_VALUE))
								.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE))
						.addContainerGap()));
		quickPaymentPanelLayout.setVerticalGroup(quickPaymentPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(quickPaymentPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(quickPaymentPanelLayout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(jLabel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(chkTS, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
								.addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE))
						.addGap(20, 20, 20).addComponent(jPanel1, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(20, Short.MAX_VALUE)));

		// Persists the settings in three property writes: doubleScreen as a fastjson string of
		// DoubleScreenInfo, displayPort and displayCheck. displayRate is never written, so its
		// value in the file is kept. Nothing already running is reconfigured; the message says the
		// settings apply on the next start.
		btnSave.addActionListener(e -> {
			// 保存 勾选 独立顾客显示屏
			DoubleScreenInfo doubleScreenInfo = new DoubleScreenInfo();
			doubleScreenInfo.setOpenDoubleScreen(chkTS.isSelected());
			// true 播放视频 false 轮播图片
			if (jRadioButton1.isSelected()) {
				doubleScreenInfo.setPlayerVedio(false);
			} else {
				doubleScreenInfo.setPlayerVedio(true);
			}

			String jsonString = JSON.toJSONString(doubleScreenInfo);
			CeShi.updatePro(Config.absolutePath+"\\"+"config.properties","doubleScreen", jsonString);
			// The saved port is the selected item's string value. When the scan found nothing,
			// that item is the placeholder.
			String commPort = this.jComboBox1.getSelectedItem().getStringValue();
			boolean selected = jCheckBox1.isSelected();
			// Stored as the text "true" or "false", which the constructor reads back with
			// Boolean.valueOf.
			String checkB = String.valueOf(selected);
			CeShi.updatePro(Config.absolutePath+"\\"+"config.properties","displayPort", commPort);
			CeShi.updatePro(Config.absolutePath+"\\"+"config.properties","displayCheck", checkB);
			MessageDialog.show("配置完成,将在下次启动程序时生效");
		});
		btnCancel.addActionListener(e -> {
		});

		// Save and Cancel are right-aligned, each 100 wide and 40 tall, with 26 pixels between
		// them and 37 after Cancel.
		javax.swing.GroupLayout buttonPanelLayout = new javax.swing.GroupLayout(buttonPanel);
		buttonPanel.setLayout(buttonPanelLayout);
		buttonPanelLayout.setHorizontalGroup(buttonPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
				Alignment.TRAILING, buttonPanelLayout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(btnSave, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
						.addGap(26, 26, 26)
						.addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
						.addGap(37, 37, 37)));
		buttonPanelLayout.setVerticalGroup(buttonPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
				Alignment.TRAILING,
				buttonPanelLayout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGroup(buttonPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(btnSave, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
								.addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
						.addContainerGap()));

		// Stacks the pole-display section, the second-screen section and the button bar. The gap
		// above the bar is at least 129 and stretches, so the bar stays at the bottom.
		javax.swing.GroupLayout contentPanelLayout = new javax.swing.GroupLayout(this);
		this.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
				.addComponent(buttonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addGroup(Alignment.TRAILING, contentPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(contentPanelLayout.createParallelGroup(Alignment.TRAILING)
								.addComponent(quickPaymentPanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE,
										GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(wipeZerpPanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE,
										GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addContainerGap()));
		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup()
						.addComponent(wipeZerpPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(quickPaymentPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED, 129, Short.MAX_VALUE)
						.addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)));
	}

	private JButton btnCancel;
	private JButton btnSave;
	private javax.swing.JPanel buttonPanel;
	private JButton jButton1;
	private JButton jButton2;
	private JButton jButton3;
	private JButton jButton4;
    private JButton jButton5;
	private JCheckBox jCheckBox1;
	private JCheckBox jCheckBox2;
	/**
	 * Port options, filled by the constructor and refilled by every load() call.
	 */
	private JComboBox<JOption> jComboBox1;
	private JComboBox<JOption> jComboBox2;
	private JComboBox<JOption> jComboBox3;
	private JComboBox<JOption> jComboBox4;
	private JComboBox<JOption> jComboBox5;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel11;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel quickPaymentPanel;
	private javax.swing.JPanel wipeZeroValuePanel;
	private javax.swing.JPanel wipeZerpPanel;

	/**
	 * Rescans the ports and reselects the saved one. displayCheck and the baud rate are not
	 * re-read, so the pole-display checkbox keeps its current state. If the scan throws, an error
	 * is shown and the method returns early. The existing items stay, because the combo is cleared
	 * only after findPort returns.
	 */
	@Override
	public void load() {
		// The working directory again, matching the path the constructor reads from.
		String filePath=new File("").getAbsolutePath().toString(); 
		String portName = CeShi.getPro(filePath+"/"+"config.properties","displayPort");
		
		try {
			List<String> port = SerialTool.findPort();
			// The combo is cleared first so repeated calls do not stack duplicate ports.
			jComboBox1.removeAllItems();
			if (port.size() > 0) {
				for (String portes : port) {
					jComboBox1.addItem(new JOption(portes));
				}
				if(!Utils.isEmpty(portName)) {
					if(port.contains(portName)) {
						jComboBox1.setSelectedIndex(port.indexOf(portName));
						
					}
				}
				
			} else {
				// With no ports found, the list is only the placeholder text, as in the
				// constructor.
				jComboBox1.addItem(new JOption("没有可用串口"));
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			MessageDialog.show("DLL缺失");
			// Unlike the constructor, no placeholder is added here, since the old items were never
			// removed.
			return;
		}

	}

}
