/*
 * Builds the settings panel for an electronic service-plate device on a serial port: a checkbox to
 * enable it, fixed device-type, baud-rate and check choices, a port list and a test button. The
 * enabled flag and the chosen port are read from ConfigProperties when the panel is built and
 * written back from the checkbox and port listeners. getInstance keeps a single panel; each later
 * call runs load(), which appends newly found ports to the combo. The static comPort list is
 * shared by construction and load() and records which ports the combo already holds, so none is
 * added twice.
 */
package com.nortania.base.panel;

import com.nortania.acumen.SerialPort.SerialTool;
import com.nortania.acumen.SerialPort.ServicePlateTool;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.i18n.I18n;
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

public class ElectronicServicePlatePanel extends JPanel implements ILoad {
    /**
     * Holds the simple class name, "ElectronicServicePlatePanel", which the constructor sets as
     * this Swing component's name.
     */
    static final String COMPONENT_NAME = ElectronicServicePlatePanel.class.getSimpleName();//组件名称
    static ElectronicServicePlatePanel electronicServicePlatePanel;
    /**
     * Port names already in cbxCom, in combo order; the no-port placeholder is never in it, so
     * load() compares real port names only.
     */
    static List<String> comPort;
    private JCheckBox chkTS;
    private JButton jButton2;
    private JComboBox<JOption> cbxName;
    private JComboBox<JOption> cbxCom;
    private JComboBox<JOption> cbxBaudRate;
    private JLabel jLabel1;
    private JLabel jLabel11;
    private JLabel jLabel2;
    private JLabel jLabel6;
    private JLabel lblCheck;
    private JComboBox<JOption> txtCheck;
    private JPanel jPanel1;
    private JPanel quickPaymentPanel;
    private JTextField txtWeight;
    
    public ElectronicServicePlatePanel() {
        this.setName(COMPONENT_NAME);
        // Reset before initComponents, which either replaces it with the scanned list or leaves it
        // empty when no port is found or the scan throws.
        comPort = new ArrayList<>();
        initComponents();
    }
    
    private void initComponents() {
    	
    	quickPaymentPanel = new JPanel();
        jLabel11 = new JLabel();
        chkTS = new JCheckBox();
        jPanel1 = new JPanel();
        jLabel6 = new JLabel();
        cbxName = new JComboBox<>();
        cbxCom = new JComboBox<>();
        jButton2 = new JButton();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        lblCheck = new JLabel();
        txtCheck = new JComboBox<>();
        cbxBaudRate = new JComboBox<>();
        txtWeight = new JTextField();
        quickPaymentPanel.setBorder(App.Swing.BOMMON_BORDER);
        quickPaymentPanel.setOpaque(false);
        jLabel11.setText(I18n.t("电子秤设置:"));
        jLabel11.setFont(FontConfig.baseBoldFont_18);

        // The saved port and enabled flag are read before any widget or listener exists, so the
        // starting state comes from stored config and is not written back while building.
        String nameCo = ConfigProperties.getServicePlateComm();
        boolean check = ConfigProperties.getServicePlateOpen();

        this.chkTS.setText(I18n.t("启用电子餐盘"));
        this.chkTS.setFocusable(false);
        this.chkTS.setOpaque(false);
        this.chkTS.setSelected(check);
        this.chkTS.setFont(FontConfig.baseFont_14);

        jPanel1.setOpaque(false);
        jLabel6.setFont(FontConfig.baseFont_13);
        jLabel6.setText(I18n.t("设备类型:"));
        cbxName.addItem(new JOption(I18n.t("讯盘"), "0"));
        cbxBaudRate.addItem(new JOption("38400"));
        jButton2.setText(I18n.t("测 试"));
        jButton2.setForeground(Color.WHITE);
        jButton2.setBackground(App.Swing.COMMON_GREEN);
        jButton2.setMargin(new Insets(2, 2, 2, 2));
        // The test button only reports the outcome of ServicePlateTool.findMsg: an error result
        // shows its own message, anything else shows the success text.
        jButton2.addActionListener(e -> {
        	ResponseDto responseDto = ServicePlateTool.findMsg();
            if(responseDto.isError()) {
                MessageDialog.show(responseDto.getMessage());
            } else {
                MessageDialog.show(I18n.t("设备已记录，连接成功"));
            }

        });
        jLabel1.setText(I18n.t("串 口 号:"));
        jLabel2.setText(I18n.t("串口参数:"));

        try {
            List<String> port = SerialTool.getComPortsWindows();
            // An empty list goes to the placeholder branch, and comPort stays empty.
            if (port.size() > 0) {
                comPort = port;
                for (String portes : port) {
                    cbxCom.addItem(new JOption(portes));
                }
                // Combo items were added in the same order as the list, so the list index is the
                // combo index: with ports [COM1, COM3] and a saved COM3, index 1 is selected. A
                // saved port that is no longer present leaves the default selection.
                if(!Utils.isEmpty(nameCo)  && port.contains(nameCo)) {
                    cbxCom.setSelectedIndex(port.indexOf(nameCo));
                }
            } else {
                // This placeholder stays in the combo if ports appear later, because load() adds
                // new ports after it. Its value is empty, so ticking the checkbox never stores it.
                cbxCom.addItem(new JOption(I18n.t("没有可用串口"), ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageDialog.show(I18n.t("DLL缺失"));
            // If listing ports fails, the layouts and the checkbox and port-selection listeners
            // below are still set up, with an empty port list.
        }

        lblCheck.setText(I18n.t("数据校验:"));
        txtCheck.setModel(new JOption(I18n.t("无校验")));
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Labels share a 100-pixel column, the port, baud and check combos are 180 wide, and the
        // device-type combo is 298 wide with the 50-pixel test button after it.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false).addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE).addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE).addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE).addComponent(lblCheck, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)).addGap(6, 6, 6).addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup().addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addComponent(cbxBaudRate, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE).addComponent(cbxCom, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE).addComponent(txtCheck, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)).addGap(379, 469, Short.MAX_VALUE)).addGroup(jPanel1Layout.createSequentialGroup().addComponent(cbxName, GroupLayout.PREFERRED_SIZE, 298, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(jButton2, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE))).addGap(6, 6, 6)));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE).addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addComponent(cbxName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addComponent(jButton2, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)).addGap(18, 18, 18).addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE).addComponent(cbxCom, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)).addGap(18, 18, 18).addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false).addComponent(cbxBaudRate, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE).addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addGap(18, 18, 18).addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false).addComponent(lblCheck, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE).addComponent(txtCheck, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addGap(0, 0, 0)));
        GroupLayout quickPaymentPanelLayout = new GroupLayout(quickPaymentPanel);
        quickPaymentPanel.setLayout(quickPaymentPanelLayout);
        quickPaymentPanelLayout.setHorizontalGroup(quickPaymentPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(quickPaymentPanelLayout.createSequentialGroup().addContainerGap().addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED).addGroup(quickPaymentPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(quickPaymentPanelLayout.createSequentialGroup().addComponent(chkTS, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE)).addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
        // jPanel1 is laid out at its preferred size; GroupLayout leaves no space for invisible
        // components by default, so the block collapses when the device is disabled.
        quickPaymentPanelLayout.setVerticalGroup(quickPaymentPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(quickPaymentPanelLayout.createSequentialGroup().addContainerGap().addGroup(quickPaymentPanelLayout.createParallelGroup(Alignment.LEADING, false).addComponent(jLabel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(chkTS, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)).addGap(20, 20, 20).addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(20, Short.MAX_VALUE)));
        // Initial visibility follows the saved flag, so the port settings are hidden when the
        // device was last disabled.
        this.jPanel1.setVisible(this.chkTS.isSelected());
        this.chkTS.addActionListener(e -> {
        	jPanel1.setVisible(chkTS.isSelected());
            // The flag is stored as "true" or "false", with the port shown, as the consume-machine
            // panel does, so a single listed port is saved too. Unchecking it also closes the
            // serial connection.
            ConfigProperties.setProperty(ConfigProperties.SERVICE_PLATE_OPEN, String.valueOf(chkTS.isSelected()));
            String shownComm = cbxCom.getSelectItemStringValue();
            if (Utils.isNotEmpty(shownComm)) {
                ConfigProperties.setProperty(ConfigProperties.SERVICE_PLATE_COMM, shownComm);
            }
            if(!chkTS.isSelected()) {
                ServicePlateTool.closeSerial();
            }
        });
        // Attached after the saved port was selected above, so that restore is not written again;
        // any later selection change stores the selected item's value directly, with no empty
        // check.
        cbxCom.addItemListener(e -> {
        	String comm = cbxCom.getSelectedItem().getStringValue();
            ConfigProperties.setProperty(ConfigProperties.SERVICE_PLATE_COMM, comm);
        });
        GroupLayout contentPanelLayout = new GroupLayout(this);
        setLayout(contentPanelLayout);
        
        contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(Alignment.TRAILING, contentPanelLayout.createSequentialGroup().addContainerGap().addComponent(quickPaymentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
        // The content panel sits at its preferred height with a stretchable gap of at least 300
        // below it, keeping it at the top.
        contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(contentPanelLayout.createSequentialGroup().addComponent(quickPaymentPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED, 300, Short.MAX_VALUE)));
    }
    
   /**
    * The first call builds the panel, and its constructor has already scanned the ports, so load()
    * runs only on later calls, to pick up ports that appeared since.
    */
   public static ElectronicServicePlatePanel getInstance() {
        if (electronicServicePlatePanel == null) {
        	electronicServicePlatePanel = new ElectronicServicePlatePanel();
        } else {
        	electronicServicePlatePanel.load();
        }
        return electronicServicePlatePanel;
    }

	// Adds serial ports that were not in the list when the panel was built
	@Override
	public void load() {
		try {
            List<String> port = SerialTool.getComPortsWindows();
            // An empty scan adds nothing, leaving the combo as it was, placeholder included.
            if (port.size() > 0) {
            	for (String portes : port) {
					// Checked against comPort so repeated getInstance calls never duplicate an
					// entry: built with [COM1], a scan of [COM1, COM4] appends only COM4. Ports
					// that have vanished are not removed.
					if(!comPort.contains(portes)) {
						cbxCom.addItem(new JOption(portes));
						comPort.add(portes);
					}
				}
            } 
        } catch (Exception ex) {
            // Unlike the scan during construction, a failure here shows no dialog; the combo and
            // comPort stay unchanged.
            ex.printStackTrace();
          
        }
	}
    
}
