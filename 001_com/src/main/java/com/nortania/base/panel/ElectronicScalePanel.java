/*
 * Builds the electronic-scale settings screen: a checkbox to enable the scale, combo boxes for
 * device type, serial port and baud rate, and test, save and cancel buttons. Initial selections
 * come from config.properties in the working directory, read through CeShi.getPro, and the port
 * list comes from SerialTool.findPort. Test and save both open a SerialView on the chosen port
 * that writes into txtWeight, wait, then read txtWeight and close the port. Save writes the
 * settings back through CeShi.updatePro only once a weight has arrived. instance() keeps one
 * shared panel and rescans the ports on each call after the first.
 */
package com.nortania.base.panel;

import com.nortania.acumen.SerialPort.SerialTool;
import com.nortania.acumen.SerialPort.SerialView;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.utils.CeShi;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JCancelButton;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JOption;

import java.awt.Color;
import java.io.File;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ElectronicScalePanel extends javax.swing.JPanel implements ILoad {

    static final String COMPONENT_NAME = "ElectronicScalePanel";

    /**
     * Single shared panel, created lazily by instance().
     */
    static ElectronicScalePanel electronicScalePanel;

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
    private JPanel jPanel1;
    private JPanel quickPaymentPanel;
    /**
     * Never placed in any layout; it only serves as the field SerialView writes the reading into,
     * and its text is what the test dialog shows and what save checks.
     */
    private JTextField txtWeight;


    public ElectronicScalePanel() {
        super();
        setName(COMPONENT_NAME);
        initComponents();
    }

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
        jComboBox5 = new JComboBox<>();
        buttonPanel = new JPanel();
        btnSave = new JConfirmButton("保 存");
        btnCancel = new JCancelButton();
        txtWeight = new JTextField();

        quickPaymentPanel.setBorder(App.Swing.BOMMON_BORDER);
        quickPaymentPanel.setOpaque(false);

        jLabel11.setFont(new java.awt.Font("仿宋", 1, 18));
        jLabel11.setText("电子秤设置:");

        // The process's working directory, so every read and write of config.properties in this
        // panel resolves against the directory the program was started from.
        String filePath = new File("").getAbsolutePath().toString();
        String nameCo = CeShi.getPro(filePath + "/" + "config.properties", "commName");
        String deviceName = CeShi.getPro(filePath + "/" + "config.properties", "deviceName");
        String check = CeShi.getPro(filePath + "/" + "config.properties", "chkTS");


        chkTS.setFont(new java.awt.Font("宋体", 0, 13));
        chkTS.setText("启用电子秤");
        chkTS.setFocusable(false);
        chkTS.setOpaque(false);
        // Save stores this key as String.valueOf(boolean), so "true" (in any case) ticks the box,
        // any other text leaves it unticked, and an empty value keeps the default.
        if (!Utils.isEmpty(check)) {
            chkTS.setSelected(Boolean.valueOf(check).booleanValue());
        }


        jPanel1.setOpaque(false);

        jLabel6.setFont(new java.awt.Font("宋体", 0, 13));
        jLabel6.setText("设备类型:");

        // Option values 0, 1 and 2 equal the item positions, which the restore below relies on: a
        // saved deviceName of "2" selects index 2, the third entry.
        jComboBox3.addItem(new JOption("顶尖电子称PS1", "0"));
        jComboBox3.addItem(new JOption("大华电子称ACS", "1"));
        jComboBox3.addItem(new JOption("顶尖电子称OS2X", "2"));
        if (!Utils.isEmpty(deviceName)) {
            jComboBox3.setSelectedIndex(Integer.parseInt(deviceName.trim()));
        }

        // Only one baud rate is offered, so this is the value both test and save use.
        jComboBox5.addItem(new JOption("9600"));

        jButton2.setText("测 试");
        jButton2.setForeground(Color.WHITE);
        jButton2.setBackground(App.Swing.COMMON_GREEN);
        jButton2.setMargin(new java.awt.Insets(2, 2, 2, 2));
        // Runs on the Swing event thread, so the sleeps below (up to 1.3 s) hold the screen until
        // the result dialog appears.
        jButton2.addActionListener(e -> {
            // A fresh text field replaces txtWeight before each test, so the reading starts from
            // empty text, and this new field is the one save later writes into and checks.
            txtWeight = new JTextField();
            String commName = jComboBox4.getSelectedItem().getText();
            String bpsStr = jComboBox5.getSelectedItem().getText();
            String value = jComboBox3.getSelectedItem().getStringValue();
            SerialView view = new SerialView(txtWeight, value);
            view.m = 0;
            try {
                view.listen(commName.toString(), bpsStr.toString());
                // device type "0" has to be asked for the weight explicitly
                if (value.equals("0")) {
                    // Two weight requests 200 ms apart, sent for device type 0 only; other types
                    // are just listened to.
                    for (int i = 0; i < 2; i++) {
                        view.getWeight();
                        Thread.sleep(200L);
                    }
                }

                // Gives the listener time to fill txtWeight before it is read: 900 ms for every
                // type, 2 × 200 + 900 = 1300 ms in total for type 0.
                Thread.sleep(900L);
                // If nothing arrived within the wait, the dialog shows an empty weight.
                ConfirmDialog.show("获取到电子称重量为：" + txtWeight.getText() + "kg");
                view.closeSerial();

            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

        });


        jLabel1.setFont(new java.awt.Font("宋体", 0, 13));
        jLabel1.setText("串 口 号:");


        jLabel2.setFont(new java.awt.Font("宋体", 0, 13));
        jLabel2.setText("串口参数:");
        try {
            // Ports are added in list order, so port.indexOf(nameCo) is also the combo index of
            // the saved port; for example ports [COM1, COM3] with a saved COM3 select index 1.
            List<String> port = SerialTool.findPort();
            jComboBox4.removeAllItems();
            if (port.size() > 0) {
                for (String portes : port) {
                    jComboBox4.addItem(new JOption(portes));
                }
                if (!Utils.isEmpty(nameCo)) {
                    if (port.contains(nameCo)) {
                        jComboBox4.setSelectedIndex(port.indexOf(nameCo));
                    }
                }
            } else {
                // Placeholder item when no port is found, so the combo still has an entry.
                jComboBox4.addItem(new JOption("没有可用串口"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageDialog.show("DLL缺失");
            return;
        }


        // Device-type row on top (type combo plus test button), then the port row, then the baud
        // row; the three labels share one column of width 100.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                                        .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                                        .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                                        .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE))
                                .addGap(6, 6, 6)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                                        .addComponent(jComboBox5, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(jComboBox4, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
                                                .addGap(379, 469, Short.MAX_VALUE))
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addComponent(jComboBox3, GroupLayout.PREFERRED_SIZE, 298, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(jButton2, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                                                .addGap(0, 0, Short.MAX_VALUE)))));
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
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                                        .addComponent(jComboBox5, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                        .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGap(0, 0, 0)));


        // Section title and enable checkbox share the first row, with the settings grid 20 px
        // below.
        GroupLayout quickPaymentPanelLayout = new GroupLayout(quickPaymentPanel);
        quickPaymentPanel.setLayout(quickPaymentPanelLayout);
        quickPaymentPanelLayout.setHorizontalGroup(
                quickPaymentPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(quickPaymentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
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
                                .addContainerGap(20, Short.MAX_VALUE)));

        // Same read sequence as the test button, but on success it persists the choices instead of
        // showing the weight.
        btnSave.addActionListener(e -> {
            String device = jComboBox3.getSelectedItem().getStringValue();
            String comm = jComboBox4.getSelectedItem().getStringValue();
            String bps = jComboBox5.getSelectedItem().getStringValue();
            boolean b = chkTS.isSelected();
            String checkB = String.valueOf(b);
            SerialView view = new SerialView(txtWeight, device);
            SerialView.m = 0;
            // Unlike the test handler, listen is called outside the try, so the
            // InterruptedException catch covers only the waits.
            view.listen(comm, bps);

            try {
                if (device.equals("0")) {
                    for (int i = 0; i < 2; i++) {
                        view.getWeight();
                        Thread.sleep(200L);
                    }
                }

                Thread.sleep(900L);

                // settings are only stored once a weight could be read
                if (!Utils.isEmpty(txtWeight.getText())) {
                    // These keys are the ones the constructor and load() read back, with chkTS as
                    // "true"/"false" and deviceName as the option index.
                    CeShi.updatePro(filePath + "/" + "config.properties", "commName", comm);
                    CeShi.updatePro(filePath + "/" + "config.properties", "bpsStr", bps);
                    CeShi.updatePro(filePath + "/" + "config.properties", "chkTS", checkB);
                    CeShi.updatePro(filePath + "/" + "config.properties", "deviceName", device);
                    MessageDialog.show("保存成功");
                    view.closeSerial();
                } else {
                    // The port is closed on both branches, so a failed save does not leave it
                    // open.
                    view.closeSerial();
                    MessageDialog.show("保存失败,请重新进行测试连接");
                }

            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

        });
        // Cancel stores nothing and asks BackNavigationBarPanel for the SettingPanel view.
        btnCancel.addActionListener(e -> BackNavigationBarPanel.load("SettingPanel", "收银外设"));


        // Save and cancel are pushed to the right edge, each 100 wide and 40 high.
        GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
        buttonPanel.setLayout(buttonPanelLayout);
        buttonPanelLayout.setHorizontalGroup(
                buttonPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(Alignment.TRAILING, buttonPanelLayout.createSequentialGroup()
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(btnSave, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .addGap(26, 26, 26)
                                .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .addGap(37, 37, 37)));
        buttonPanelLayout.setVerticalGroup(
                buttonPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(Alignment.TRAILING, buttonPanelLayout.createSequentialGroup()
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(buttonPanelLayout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(btnSave, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap()));

        // Settings section at the top, with the button bar pushed to the bottom by a gap of at
        // least 300.
        GroupLayout contentPanelLayout = new GroupLayout(this);
        this.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(buttonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(quickPaymentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap()));
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addComponent(quickPaymentPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 300, Short.MAX_VALUE)
                                .addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));

    }

    /**
     * The first call only constructs, and the constructor already scans ports; later calls reuse
     * the panel and call load() so ports attached since then appear. Device type and checkbox are
     * not re-read on reuse.
     */
    public static ElectronicScalePanel instance() {
        if (electronicScalePanel == null) {
            electronicScalePanel = new ElectronicScalePanel();

        } else {
            electronicScalePanel.load();
        }
        return electronicScalePanel;
    }


    /**
     * Repeats the constructor's port scan: the combo is emptied, refilled in list order, and the
     * saved commName reselected when it is still among the found ports.
     */
    @Override
    public void load() {
        String filePath = new File("").getAbsolutePath().toString();
        String nameCo = CeShi.getPro(filePath + "/" + "config.properties", "commName");
        try {
            List<String> port = SerialTool.findPort();
            jComboBox4.removeAllItems();
            if (port.size() > 0) {
                for (String portes : port) {
                    jComboBox4.addItem(new JOption(portes));
                }
                if (!Utils.isEmpty(nameCo)) {
                    if (port.contains(nameCo)) {
                        jComboBox4.setSelectedIndex(port.indexOf(nameCo));
                    }
                }
            } else {
                jComboBox4.addItem(new JOption("没有可用串口"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageDialog.show("DLL缺失");
            return;
        }

    }
}
