/*
 * Builds the settings screen for an electronic scale on a serial port. The screen has an enable
 * checkbox, pickers for device type, port and baud rate, a magnification field, a test button, and
 * save and cancel buttons. Starting values come from ConfigProperties, and the port list comes
 * from SerialTool, both at construction and in load(). Test and save each open a SerialView that
 * writes readings into txtWeight, wait a fixed time, read that field and close the port. When the
 * scale is enabled, save stores the settings only if a reading arrived.
 */
package com.nortania.base.panel;

import com.nortania.acumen.SerialPort.SerialTool;
import com.nortania.acumen.SerialPort.SerialView;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.NumberSmallDialog;
import com.nortania.acumen.dto.type.ConfigPropertiesType;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JCancelButton;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JOption;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.math.BigDecimal;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class ElectronicScalePanel extends JPanel implements ILoad {
	
	/**
	 * Passed to setName in the constructor, so the panel carries this as its Swing component name.
	 */
	static final String COMPONENT_NAME = "ElectronicScalePanel";

	/**
	 * Cached panel handed out by instance(); it is built on the first call and reused on later
	 * calls.
	 */
	static ElectronicScalePanel electronicScalePanel;
	
	private static Dimension dimension = new Dimension(150, 30);
	
	private JButton btnCancel;
	private JButton btnSave;
	private JPanel buttonPanel;
	private JCheckBox chkTS;
	private JButton jButton2;
	private JComboBox<JOption> jComboBox3;
	private JComboBox<JOption> jComboBox4;
	private JComboBox<JOption> jComboBox5;
	private JLabel jLabel1;
	private JLabel jLabel11;
	private JLabel jLabel2;
	private JLabel jLabel6;
	private JLabel lblTip;
	private JLabel lblMagnification;
	private JTextField txtMagnification;
	private JPanel jPanel1;
	private JPanel quickPaymentPanel;
	/**
	 * Receives the weight text that SerialView writes. It is not added to any layout, so it only
	 * carries readings from the serial listener to the test and save handlers.
	 */
	private JTextField txtWeight;

	public ElectronicScalePanel() {
		this.setName(COMPONENT_NAME);
		// Builds every component, listener and layout in one pass; the port list is filled inside
		// initComponents, so load() is not called here.
		initComponents();
	}

	 /**
     * 组件初始化
     */
    private void initComponents() {
        quickPaymentPanel = new JPanel();
        jLabel11 = new JLabel();
        chkTS = new JCheckBox();
        jPanel1 = new JPanel();
        jLabel6 = new JLabel();
        lblTip = new JLabel();
        jComboBox3 = new JComboBox<JOption>();
        jComboBox4 = new JComboBox<JOption>();
        jButton2 = new JButton();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        lblMagnification = new JLabel();
        txtMagnification = new JTextField();
        jComboBox5 = new JComboBox<JOption>();

        buttonPanel = new JPanel();
        btnSave = new JConfirmButton("保 存");
        btnCancel = new JCancelButton();
        txtWeight=new JTextField();

        lblTip.setFont(FontConfig.baseFont);
        lblTip.setForeground(Color.RED);
        lblTip.setText("提示：通讯称开启数据传输打开通讯称的开关，同时按清除和6，再按2，点击累计，这样就可以把数据传输到收银软件了");

        quickPaymentPanel.setBorder(App.Swing.BOMMON_BORDER);
        quickPaymentPanel.setOpaque(false);

        jLabel11.setFont(FontConfig.imitationBoldFont_18);
        jLabel11.setText("电子秤设置:");
        
        // 获取称重串口名称
		String nameCo = ConfigProperties.getProperty(ConfigPropertiesType.commName.toString());
		// 称重设备名
		String deviceName = ConfigProperties.getProperty(ConfigPropertiesType.deviceName.toString());
		// 是否开启电子称
		String check = ConfigProperties.getProperty(ConfigPropertiesType.chkTS.toString());
		// 电子秤数值放大倍率
		BigDecimal weighMagnification = ConfigProperties.getWeiMagnification();
		// 快速称重相关配置
		ConfigProperties.getProperty(ConfigPropertiesType.IS_FAST_WEIGHING.toString(), String.valueOf(Boolean.FALSE));
		ConfigProperties.getProperty(ConfigPropertiesType.FAST_WEIGHING_FOOD_ID.toString(), "0");
		ConfigProperties.getProperty(ConfigPropertiesType.FAST_MUST_FOOD_IDS.toString(), "");

		chkTS.setFont(FontConfig.baseFont_13);
        chkTS.setText("启用电子秤");
        chkTS.setFocusable(false);
		chkTS.setOpaque(false);
		
		// An unset or empty property leaves the box unchecked; otherwise Boolean.valueOf checks it
		// only for a case-insensitive "true", so any other text unchecks it.
		if (!Utils.isEmpty(check)) {
			chkTS.setSelected(Boolean.valueOf(check));
		}

        jPanel1.setOpaque(false);

        jLabel6.setFont(FontConfig.baseFont_13);
        jLabel6.setText("设备类型:");

		// The values "0" to "3" are the device codes that are saved as deviceName and passed to
		// SerialView. The saved code is later used directly as the combo index, so the entries
		// must stay in this order.
		jComboBox3.addItem(new JOption("顶尖电子称PS1", "0"));
		jComboBox3.addItem(new JOption("大华电子称ACS", "1"));
		jComboBox3.addItem(new JOption("顶尖电子称OS2X", "2"));
		jComboBox3.addItem(new JOption("映拓电子称", "3"));
		if (!Utils.isEmpty(deviceName)) {
			// The stored code becomes the selected index, e.g. deviceName "1" selects the second
			// entry and makes the tip visible; every other code keeps the tip hidden.
			Integer index = Utils.parseInteger(deviceName.trim());
			jComboBox3.setSelectedIndex(index);
			lblTip.setVisible(Utils.ONE.equals(index));
		} else {
			lblTip.setVisible(false);
		}

		// Keeps the tip in step with the selection: code 1 shows it and every other code hides it,
		// matching the rule applied at startup.
		jComboBox3.addItemListener(e -> {
			Integer intValue = jComboBox3.getSelectedItem().getIntValue();
			if (Utils.ONE.equals(intValue)) {
				lblTip.setVisible(true);
			} else {
				lblTip.setVisible(false);
			}
		});

		// Only one baud rate is offered, so test and save always use this entry.
		jComboBox5.addItem(new JOption("9600"));
		

		jButton2.setText("测 试");
		jButton2.setForeground(Color.WHITE);
		jButton2.setBackground(App.Swing.COMMON_GREEN);
		jButton2.setMargin(new Insets(2, 2, 2, 2));
        jButton2.addActionListener(e -> {
        	// Each test gets a fresh field, so the dialog below shows only what this run's
        	// SerialView writes. Save reads into whichever instance the last test left in
        	// txtWeight and clears it first.
        	txtWeight = new JTextField();
			// The port name and baud rate are taken from the options' display text, and the device
			// code is taken from the option's string value.
			String commName = jComboBox4.getSelectedItem().getText();//串口
			String bpsStr = jComboBox5.getSelectedItem().getText();//波特率
			String value = jComboBox3.getSelectedItem().getStringValue();//设备类型
			SerialView view = new SerialView(txtWeight, value);
			// SerialView.m is read through the class, so it is shared by every SerialView; it is
			// reset before each run here and again in save.
			SerialView.m = 0;
			try {
				view.listen(commName, bpsStr);
				// Device code "0" gets two explicit getWeight requests 200 ms apart. The other
				// codes are only listened to, so their readings must arrive on their own within
				// the wait that follows.
				if (value.equals("0")) {
					for (int i = 0; i < 2; i++) {
						view.getWeight();
						Thread.sleep(200L);
					}
				}
				// A fixed pause gives the listener time to fill txtWeight. For code "0" the click
				// takes about 1300 ms (2 × 200 + 900), and about 900 ms for the others. If nothing
				// arrived, the dialog shows an empty weight.
				Thread.sleep(900L);
				ConfirmDialog.show("获取到电子称重量为：" + txtWeight.getText() + "kg");

				// The port is released only after the dialog call returns.
				view.closeSerial();
			} catch (InterruptedException e11) {
				e11.printStackTrace();
			}

        });

        jLabel1.setFont(FontConfig.baseFont_13);
        jLabel1.setText("串 口 号:");

        jLabel2.setFont(FontConfig.baseFont_13);
        jLabel2.setText("串口参数:");

        //获取本机的串口号的名,并填充
    	try {
    		// The combo is rebuilt from scratch on each call. A saved port name is reselected only
    		// when it appears in the fresh list, e.g. a saved "COM3" is ignored if only COM1 is
    		// present.
    		List<String> port = SerialTool.getComPortsWindows();
			jComboBox4.removeAllItems();
			if (port.size() > 0) {
				for (String portes : port) {
					jComboBox4.addItem(new JOption(portes));
				}
				if (!Utils.isEmpty(nameCo) && port.contains(nameCo)) {
					jComboBox4.setSelectedIndex(port.indexOf(nameCo));
				}
			}else{
				 // With no ports a placeholder entry is added, so the combo still holds one option
				 // for the test and save handlers to read.
				 jComboBox4.addItem(new JOption("没有可用串口"));
			 }
    	} catch (Exception e1) {
    		e1.printStackTrace();
    		MessageDialog.show("DLL缺失");
    		// The rest of the panel is still built, so the magnification field, layouts and the
    		// save/cancel handlers stay available.
    	}

    	lblMagnification.setFont(FontConfig.baseFont_13);
        lblMagnification.setText("数值倍率:");

        txtMagnification.setFont(FontConfig.baseFont_13);
        // Shows the stored magnification from ConfigProperties, as read before the checkbox was
        // set up.
        txtMagnification.setText(String.valueOf(weighMagnification));
        NumberSmallDialog.bindListenerForCompanent(txtMagnification, true);

        // Horizontal layout: the labels share a 100 px column. To their right are either the 180
        // px port, baud and magnification inputs, or the 298 px device combo with a 50 px test
        // button. The tip label follows.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                    .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                    .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                    .addComponent(lblMagnification, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE))
                .addGap(6, 6, 6)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jComboBox5,GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jComboBox4,GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtMagnification,GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)

                        )
                        .addGap(379, 469, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jComboBox3,GroupLayout.PREFERRED_SIZE, 298, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jButton2,GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))))
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(lblTip, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE))
                .addGap(6, 6, 6)
        );

        // The vertical group fixes the on-screen row order: device row, port, baud, magnification,
        // then the tip. Rows are 30 px with 18 px gaps.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6,GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jComboBox3,GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButton2,GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jComboBox4,GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1,GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jComboBox5,GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                    .addComponent(jLabel2,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(lblMagnification,GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                    .addComponent(txtMagnification,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(lblTip, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
                .addGap(0, 0, 0))
        );
        

        // Outer box: the title label sits on the left, and to its right the checkbox sits above
        // jPanel1.
        GroupLayout quickPaymentPanelLayout = new GroupLayout(quickPaymentPanel);
        quickPaymentPanel.setLayout(quickPaymentPanelLayout);
        quickPaymentPanelLayout.setHorizontalGroup(
            quickPaymentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(quickPaymentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel11,GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(quickPaymentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(quickPaymentPanelLayout.createSequentialGroup()
                .addComponent(chkTS,GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, Short.MAX_VALUE))
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        quickPaymentPanelLayout.setVerticalGroup(
            quickPaymentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(quickPaymentPanelLayout.createSequentialGroup()
                            .addContainerGap()
                            .addGroup(quickPaymentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(jLabel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(chkTS, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                            )
                            .addGap(20, 20, 20)
                            .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addContainerGap(20, Short.MAX_VALUE))
        );
        // jPanel1 holds all the scale settings. It starts hidden unless the saved flag is true and
        // then follows the checkbox. Save still reads the hidden fields whatever their visibility.
        jPanel1.setVisible(chkTS.isSelected());
        chkTS.addActionListener(e -> {
        	jPanel1.setVisible(chkTS.isSelected());
        });

        
        


        // Save handler. When the scale is disabled, the settings are written at once. When it is
        // enabled, they are written only after a live reading proves the chosen port and device
        // answer.
        btnSave.addActionListener(e -> {
        	String device = jComboBox3.getSelectedItem().getStringValue();
        	String comm = jComboBox4.getSelectedItem().getStringValue();
        	String bps = jComboBox5.getSelectedItem().getStringValue();
        	boolean b = chkTS.isSelected();

        	String checkB = String.valueOf(b);//是否启用电子秤
			BigDecimal parseBigDecimal = Utils.parseBigDecimal(txtMagnification.getText());
			// A magnification of zero is stored as one, e.g. "0" or "0.00" saves 1 and "2.5" saves
			// 2.5; compareTo ignores scale, so 0.00 counts as zero.
			BigDecimal magnification = BigDecimal.ZERO.compareTo(parseBigDecimal)==0?BigDecimal.ONE:parseBigDecimal;
			if (b) {
				SerialView view = new SerialView(txtWeight, device);
				SerialView.m = 0;
				// Clearing the field first means any text found after the wait came from this
				// run's listener, not from an earlier test.
				txtWeight.setText("");
				// Unlike the test button, the port here comes from getStringValue of the selected
				// option.
				view.listen(comm, bps);
				try {
					// Same request pattern and timing as the test button: two requests for code
					// "0", then a 900 ms wait.
					if (device.equals("0")) {
						for (int i = 0; i < 2; i++) {
							view.getWeight();
							Thread.sleep(200L);
						}
					}
					Thread.sleep(900L);
					// Any non-empty text counts as a successful connection; the weight value
					// itself is not checked.
					if (!Utils.isEmpty(txtWeight.getText())) {
						// The four properties and the magnification are written together, so a
						// later startup restores the same device, port, rate and flag.
						ConfigProperties.setProperty(ConfigPropertiesType.commName.toString(), comm);
						ConfigProperties.setProperty(ConfigPropertiesType.bpsStr.toString(), bps);
						ConfigProperties.setProperty(ConfigPropertiesType.chkTS.toString(), checkB);
						ConfigProperties.setProperty(ConfigPropertiesType.deviceName.toString(), device);
						ConfigProperties.setWeiMagnification(magnification);
						MessageDialog.show("保存成功");
						// The port is closed on both paths.
						view.closeSerial();
					} else {
						// Nothing is written on this path, so the previously stored settings stay
						// in force.
						MessageDialog.show("保存失败,请重新进行测试连接");
						view.closeSerial();
					}
				} catch (InterruptedException e11) {
					e11.printStackTrace();
				}
			} else {
				// With the scale disabled, the port is never opened, so the same values are saved
				// without any reading.
				ConfigProperties.setProperty(ConfigPropertiesType.commName.toString(), comm);
				ConfigProperties.setProperty(ConfigPropertiesType.bpsStr.toString(), bps);
				ConfigProperties.setProperty(ConfigPropertiesType.chkTS.toString(), checkB);
				ConfigProperties.setProperty(ConfigPropertiesType.deviceName.toString(), device);
				ConfigProperties.setWeiMagnification(magnification);
				MessageDialog.show("保存成功");

			}

		});
        btnCancel.addActionListener(e -> {
        	//返回收银外设
        	BackNavigationBarPanel.load("SettingPanel", "收银外设");
        });

        // Save and cancel are 100 × 40 each and pushed against the right edge, with 26 px between
        // them and 37 px after cancel.
        GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
        buttonPanel.setLayout(buttonPanelLayout);
        buttonPanelLayout.setHorizontalGroup(
            buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, buttonPanelLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(btnSave,GroupLayout.PREFERRED_SIZE,100, GroupLayout.PREFERRED_SIZE)
                .addGap(26, 26, 26)
                .addComponent(btnCancel,GroupLayout.PREFERRED_SIZE,100, GroupLayout.PREFERRED_SIZE)
                .addGap(37, 37, 37))
        );
        buttonPanelLayout.setVerticalGroup(
            buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, buttonPanelLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnSave,GroupLayout.PREFERRED_SIZE,40, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnCancel,GroupLayout.PREFERRED_SIZE,40, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The settings box sits at the top and the buttons at the bottom, separated by a gap that
        // prefers 300 px and can grow to fill the height.
        GroupLayout contentPanelLayout = new GroupLayout(this);
        this.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(buttonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(quickPaymentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
        );
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contentPanelLayout.createSequentialGroup()
                        .addComponent(quickPaymentPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 300, Short.MAX_VALUE)
                        .addComponent(buttonPanel,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
    }
	
	/**
	 * The first call builds the panel, which already lists the ports. Later calls run load() to
	 * refresh the port list before returning the same object.
	 */
	public static ElectronicScalePanel instance(){ 
		if (electronicScalePanel == null) {
			electronicScalePanel = new ElectronicScalePanel();
        }else{
        	electronicScalePanel.load();
        }
        return electronicScalePanel;
    }

	@Override
	public void load() {
		// 获取称重串口名称
		String nameCo = ConfigProperties.getProperty(ConfigPropertiesType.commName.toString());
		try {
			List<String> port = SerialTool.getComPortsWindows();
			jComboBox4.removeAllItems();
			if (port.size() > 0) {
				for (String portes : port) {
					jComboBox4.addItem(new JOption(portes));
				}
				if (!Utils.isEmpty(nameCo) && port.contains(nameCo)) {
					jComboBox4.setSelectedIndex(port.indexOf(nameCo));
				}
			}else{
				 jComboBox4.addItem(new JOption("没有可用串口"));
			 }
		} catch (Exception e1) {
			e1.printStackTrace();
			MessageDialog.show("DLL缺失");
			return;
		}
	}

}
