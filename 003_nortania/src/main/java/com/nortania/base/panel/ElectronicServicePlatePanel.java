/*
 * Builds the settings panel for a serial-attached service-plate device: an enable checkbox,
 * device-type, serial-port, baud-rate and check-mode selectors, and a test button. Its starting
 * state comes from ConfigProperties (enabled flag and saved port). Changes to the checkbox and the
 * port combo are written straight back there, and unchecking also closes the serial link through
 * ServicePlateTool. Available ports come from SerialTool, and the static comPort list records
 * which ports are already in the combo. On every getInstance call after the first, load() uses
 * that list to append only newly found ports to the reused instance.
 */
package com.nortania.base.panel;

import com.nortania.acumen.SerialPort.SerialTool;
import com.nortania.acumen.SerialPort.ServicePlateTool;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JOption;

import java.awt.Color;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

/**
 * 电子餐盘设置界面
 *
 */
public class ElectronicServicePlatePanel extends JPanel implements ILoad{

    /**
     * Simple class name, given to the panel through setName in the constructor.
     */
    static final String COMPONENT_NAME = ElectronicServicePlatePanel.class.getSimpleName();
    /**
     * Single shared instance, created on the first getInstance call and reused afterwards.
     */
    static ElectronicServicePlatePanel electronicServicePlatePanel;
    /**
     * Holds the ports already in the combo; load() adds only ports missing from this list and
     * records them here.
     */
    static List<String> comPort;

    /**
     * Replaces the static comPort list with an empty one before building the components, so a new
     * instance starts with no remembered ports; initComponents fills it only when listing succeeds
     * and finds at least one port.
     */
    public ElectronicServicePlatePanel() {
        this.setName(COMPONENT_NAME);

        comPort =new ArrayList<>();
        initComponents();
    }

    private void initComponents() {

        quickPaymentPanel = new JPanel();
        jLabel11 = new JLabel();
        chkTS = new JCheckBox();
        jPanel1 = new JPanel();
        jLabel6 = new JLabel();
        cbxName = new JComboBox<JOption>();
        cbxCom = new JComboBox<JOption>();
        jButton2 = new JButton();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        lblCheck = new JLabel();
        txtCheck = new JComboBox<JOption>();
        cbxBaudRate = new JComboBox<JOption>();
        txtWeight = new JTextField();

        quickPaymentPanel.setBorder(App.Swing.BOMMON_BORDER);
        quickPaymentPanel.setOpaque(false);

        jLabel11.setText("电子秤设置:");
        jLabel11.setFont(FontConfig.baseBoldFont_18);

        // The saved port and enabled flag are read once here. The port name is matched against the
        // listed ports below, and the flag sets both the checkbox and the visibility of the device
        // fields.
        String nameCo = ConfigProperties.getServicePlateComm();
        boolean check = ConfigProperties.getServicePlateOpen();


        chkTS.setText("启用电子餐盘");
        chkTS.setFocusable(false);
        chkTS.setOpaque(false);
        chkTS.setSelected(check);
        chkTS.setFont(FontConfig.baseFont_14);

        jPanel1.setOpaque(false);
        jLabel6.setFont(FontConfig.baseFont_13);
        jLabel6.setText("设备类型:");
        // Device type and baud rate each offer one fixed option, and nothing in this panel reads
        // their selection back.
        cbxName.addItem(new JOption("讯盘", "0"));
        cbxBaudRate.addItem(new JOption("38400"));

        jButton2.setText("测 试");
        jButton2.setForeground(Color.WHITE);
        jButton2.setBackground(App.Swing.COMMON_GREEN);
        jButton2.setMargin(new Insets(2, 2, 2, 2));
        jButton2.addActionListener(e->{
            // findMsg returns a ResponseDto; an error result shows its own message and any other
            // result shows the fixed success text. The call runs on the Swing event thread, so the
            // UI waits until it returns.
            ResponseDto responseDto = ServicePlateTool.findMsg();
            if (responseDto.isError()) {
                MessageDialog.show(responseDto.getMessage());
            }else {
                MessageDialog.show("设备已记录，连接成功");
            }
        });

        jLabel1.setText("串 口 号:");
        jLabel2.setText("串口参数:");

        // If listing ports throws, a message is shown and the panel is still laid out and wired,
        // with an empty port list.
        try {
            List<String> port = SerialTool.getComPortsWindows();
            if(port.size()>0){
                // Copies the list so that load() can append to comPort without touching the list
                // SerialTool returned.
                comPort = new ArrayList<>(port);
                for (String portes : port) {
                    cbxCom.addItem(new JOption(portes));
                }
                // Items were added to an empty combo in the same order as port, so port.indexOf
                // gives the matching combo index. For example, ports [COM1, COM3] with COM3 saved
                // selects index 1. A saved port that is no longer listed leaves the combo's
                // default selection.
                if(!Utils.isEmpty(nameCo)&&port.contains(nameCo)){
                    cbxCom.setSelectedIndex(port.indexOf(nameCo));
                }
            }else{
                // With no ports, a single placeholder option is shown and comPort stays empty, so
                // ports that load() finds later are appended after the placeholder.
                cbxCom.addItem(new JOption("没有可用串口"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            MessageDialog.show("DLL缺失");
        }

        lblCheck.setText("数据校验:");
        txtCheck.setModel(new JOption("无校验"));

        // Device fields use a label column 100 wide. The first row holds the device-type combo
        // (298 wide) beside the 50-wide test button. The port, baud-rate and check combos (180
        // wide) follow in rows 30 high, separated by 18-pixel gaps.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel1Layout
                        .createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                                .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                                .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                                .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                                .addComponent(lblCheck, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE))
                        .addGap(6, 6, 6)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(Alignment.TRAILING,
                                        jPanel1Layout.createSequentialGroup()
                                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                                        .addComponent(cbxBaudRate, GroupLayout.PREFERRED_SIZE, 180,
                                                                GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(cbxCom, GroupLayout.PREFERRED_SIZE, 180,
                                                                GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(txtCheck, GroupLayout.PREFERRED_SIZE, 180,
                                                                GroupLayout.PREFERRED_SIZE))
                                                .addGap(379, 469, Short.MAX_VALUE))
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(cbxName, GroupLayout.PREFERRED_SIZE, 298,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(ComponentPlacement.UNRELATED)
                                        .addComponent(jButton2,GroupLayout.PREFERRED_SIZE, 50,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addGap(0, 0, Short.MAX_VALUE)))
                        .addGap(6, 6, 6)));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel1Layout
                .createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addComponent(cbxName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jButton2, GroupLayout.PREFERRED_SIZE, 30,GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(cbxCom, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                        .addComponent(cbxBaudRate, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                        .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                        .addComponent(lblCheck, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                        .addComponent(txtCheck, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(0, 0, 0)));

        // Outer box: the heading label (125 wide) on the left, the checkbox at the top right, and
        // jPanel1 20 pixels below it.
        GroupLayout quickPaymentPanelLayout = new GroupLayout(quickPaymentPanel);
        quickPaymentPanel.setLayout(quickPaymentPanelLayout);
        quickPaymentPanelLayout.setHorizontalGroup(quickPaymentPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(quickPaymentPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(quickPaymentPanelLayout.createParallelGroup(Alignment.LEADING)
                                .addGroup(quickPaymentPanelLayout.createSequentialGroup()
                                        .addComponent(chkTS, GroupLayout.PREFERRED_SIZE, 190,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addGap(0, 0, Short.MAX_VALUE))
                                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap()));
        quickPaymentPanelLayout.setVerticalGroup(quickPaymentPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(quickPaymentPanelLayout.createSequentialGroup().addContainerGap()
                        .addGroup(quickPaymentPanelLayout.createParallelGroup(Alignment.LEADING, false)
                                .addComponent(jLabel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE)
                                .addComponent(chkTS, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
                        .addGap(20, 20, 20).addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(20, Short.MAX_VALUE)));

        // Sets the starting visibility from the saved flag before the listener is attached, so
        // startup writes nothing back to the configuration.
        jPanel1.setVisible(chkTS.isSelected());
        chkTS.addActionListener(e->{
            jPanel1.setVisible(chkTS.isSelected());
            // Saves the flag as the text "true" or "false" under SERVICE_PLATE_OPEN. Unchecking
            // also closes the serial link; checking does not open one here.
            ConfigProperties.setProperty(ConfigProperties.SERVICE_PLATE_OPEN, String.valueOf(chkTS.isSelected()));
            if (!chkTS.isSelected()) {
                ServicePlateTool.closeSerial();
            }
        });

        // Attached after the initial fill and selection, so only later user changes are saved.
        // Swing sends an item event for both the deselected and the newly selected item. Each
        // event writes the current selection, so the final stored value is the new port.
        cbxCom.addItemListener(e->{
            String comm = cbxCom.getSelectedItem().getStringValue();
            ConfigProperties.setProperty(ConfigProperties.SERVICE_PLATE_COMM, comm);
        });

        // The panel holds only the outer box at its preferred height, with a stretchable gap of at
        // least 300 below it.
        GroupLayout contentPanelLayout = new GroupLayout(this);
        this.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING,
                        contentPanelLayout.createSequentialGroup().addContainerGap()
                                .addComponent(quickPaymentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                Short.MAX_VALUE)
                                .addContainerGap()));
        contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
                contentPanelLayout.createSequentialGroup().addComponent(quickPaymentPanel, GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED, 300, Short.MAX_VALUE)));
    }

    private JCheckBox chkTS;
    private JButton jButton2;
    private JComboBox<JOption> cbxName, cbxCom, cbxBaudRate;
    private JLabel jLabel1, jLabel11, jLabel2, jLabel6, lblCheck;
    private JComboBox<JOption> txtCheck;
    private JPanel jPanel1, quickPaymentPanel;
    private JTextField txtWeight;

    /**
     * Constructs the panel on the first call. Every later call first refreshes the port list
     * through load(), then returns the same instance.
     */
    public static ElectronicServicePlatePanel getInstance(){
        if (electronicServicePlatePanel == null) {
            electronicServicePlatePanel = new ElectronicServicePlatePanel();
        }else {
            electronicServicePlatePanel.load();
        }
        return electronicServicePlatePanel;
    }

    @Override
    public void load() {
        //加载串口
        try {
            // Only appends: ports already in comPort are skipped, and ports that have disappeared
            // stay in the combo. For example, comPort [COM1] and a new listing [COM1, COM4] adds
            // only COM4. Unlike during construction, an exception here is only printed, with no
            // dialog.
            List<String> port = SerialTool.getComPortsWindows();
            if(port.size()>0){
                for (String portes : port) {
                    if(!comPort.contains(portes)){
                        cbxCom.addItem(new JOption(portes));
                        comPort.add(portes);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
