/*
 * Builds the Swing settings panel that turns the consume machine on or off, chooses its model and
 * serial port, and sends a test amount to it. The constructor runs initComponents once. That
 * method presets the checkbox and both combo boxes from the open flag, model and port saved in
 * ConfigProperties, then wires the listeners and lays out the widgets. Later combo changes are
 * written back through saveItem or savePort, each of which skips an empty value. Toggling the
 * checkbox updates the config, makes CheckoutSettingPanel reload it, and stores the flag with the
 * current selections. getInstance keeps one lazily built panel in a static field.
 */
package com.nortania.base.panel;

import com.nortania.acumen.SerialPort.ConsumeMachineTool;
import com.nortania.acumen.SerialPort.SerialData;
import com.nortania.acumen.SerialPort.SerialTool;
import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JOption;

import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * 消费机设置界面 分为消费机类型 和 串口
 */
public class ConsumeMachinePanel extends JPanel {

    /**
     * Simple class name, given to this panel as its Swing component name in the constructor.
     */
    static final String COMPONENT_NAME = ConsumeMachinePanel.class.getSimpleName();

    /**
     * The one panel that getInstance hands out; it stays null until the first call.
     */
    static ConsumeMachinePanel consumeMachinePanel;

    private JButton btnTest;

    /**
     * Its selection decides whether enableCardPanel is visible and which open flag is written to
     * the config.
     */
    private JCheckBox chkEnableCard;
    /**
     * Model options whose values "0" and "1" are saved as the consume machine model.
     */
    private JComboBox<JOption> cmbTypeItems;
    /**
     * Holds one option per detected serial port, with the port name as its value, or a single
     * placeholder whose value is empty.
     */
    private JComboBox<JOption> cmbPort;
    /**
     * Holds the model, port and test widgets, and is hidden while the enable checkbox is
     * unchecked.
     */
    private JPanel enableCardPanel;

    /**
     * 创建面板
     */
    public ConsumeMachinePanel() {
        this.setName(COMPONENT_NAME);
        initComponents();
    }

    /**
     * Steps run in a fixed order: create the widgets, read the saved config, fill and preselect
     * the combo boxes, and only then attach the combo item listeners, so the initial selections
     * are not written straight back to the config.
     */
    private void initComponents() {

        JLabel jLabel1 = new JLabel();
        chkEnableCard = new JCheckBox();
        enableCardPanel = new JPanel();
        JLabel jLabel2 = new JLabel();
        JLabel jLabel3 = new JLabel();
        cmbTypeItems = new JComboBox<>();
        cmbPort = new JComboBox<>();
        this.btnTest = new JButton();
        jLabel1.setFont(FontConfig.baseBoldFont_18);
        jLabel1.setText(I18n.t("消费机设置"));

        chkEnableCard.setFont(FontConfig.baseFont_14);
        chkEnableCard.setText(I18n.t("启用消费机:"));
        // Order on toggle: show or hide the device panel, update the consume machine config, make
        // CheckoutSettingPanel reload it, then store the flag and the current model and port so
        // they are saved together.
        chkEnableCard.addActionListener(e -> {

            enableCardPanel.setVisible(chkEnableCard.isSelected());
            // 更新消费机配置
            ConfigProperties.updateConsumeMachine(chkEnableCard.isSelected());
            // 说明修改了配置文件 需要重新加载至全局
            CheckoutSettingPanel.instance().loadConsumeMachine();
            // Stores the flag as the string "true" or "false", matching what consumeMachineOpen
            // reads back at startup.
            ConfigProperties.setProperty(ConfigProperties.CONSUME_MACHINE_OPEN, String.valueOf(chkEnableCard.isSelected()));
            // Both saves skip empty values, so the empty "no serial port" placeholder never
            // replaces a saved port here.
            saveItem();
            savePort();
        });

        // 获取配置文件 初始化信息
        Boolean isView = ConfigProperties.consumeMachineOpen();
        // Saved model value, later turned into a combo index.
        String selectModel = ConfigProperties.consumeMachineModel();
        chkEnableCard.setSelected(isView);

        jLabel2.setFont(FontConfig.baseFont_14);
        jLabel2.setText(I18n.t("名称:"));

        jLabel3.setFont(FontConfig.baseFont_14);
        jLabel3.setText(I18n.t("端口:"));

        // Each option's value equals its position in this array, which the setSelectedIndex call
        // below relies on.
        JOption[] jOptions = new JOption[]{
                new JOption("微校 POS 机", "0"),
                new JOption("新开普POS机", "1"),};

        /** 消费机名称 */
        cmbTypeItems.setModel(jOptions);
        // The saved model string is used directly as the index, e.g. a saved "1" selects the
        // second option; this only holds while values and positions match.
        cmbTypeItems.setSelectedIndex(Utils.parseInteger(selectModel));

        /** 端口 */
        // 获取当前电脑的串口
        String portName = ConfigProperties.consumeMachinePort();
        // Any failure while listing ports shows the missing DLL message and leaves only the empty
        // placeholder port; the rest of the panel is still set up.
        try {
            // Lists the serial ports on this machine; the combo is emptied first so only the
            // current ports are shown.
            List<String> ports = SerialTool.getComPortsWindows();
            cmbPort.removeAllItems();
            // A non-empty list adds one option per port. The saved port is preselected only if it
            // is still present, e.g. ports [COM1, COM3] with COM3 saved selects index 1; otherwise
            // the default selection stays.
            if (Utils.isNotEmpty(ports)) {
                for (String port : ports) {
                    cmbPort.addItem(new JOption(port, port));
                }
                if (!Utils.isEmpty(portName) && ports.contains(portName)) {
                    cmbPort.setSelectedIndex(ports.indexOf(portName));
                }
            } else {
                // The empty value marks this entry as unusable: savePort ignores it and the test
                // button refuses it.
                cmbPort.addItem(new JOption(I18n.t("没有可用串口"), ""));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            MessageDialog.show(I18n.t("DLL缺失"));
            cmbPort.removeAllItems();
            cmbPort.addItem(new JOption(I18n.t("没有可用串口"), ""));
        }

        // Item listeners are attached only now, after the saved model and port have been applied
        // above.
        cmbTypeItems.addItemListener(e -> saveItem());

        /** 端口 */

        cmbPort.addItemListener(e -> savePort());

        btnTest.setText(I18n.t("测试"));
        btnTest.setForeground(Color.WHITE);// 设置按钮前景色，也就是按钮中文字体颜色
        btnTest.setBackground(App.Swing.COMMON_GREEN); // 设置按钮背景色
        // The test uses the port currently shown in the combo, whether or not it has been saved
        // yet.
        btnTest.addActionListener((e) -> {
            String selectItemStringValue = cmbPort.getSelectItemStringValue();
            // An empty value means either the placeholder or no selection, so the test is refused
            // with a prompt to pick a valid port.
            if (Utils.isNotEmpty(selectItemStringValue)) {
                try {
                    // Opens the chosen port at "9600", then sends an order of 0.01; the success
                    // message asks the user to check that the machine shows that amount.
                    SerialData.openSerial(selectItemStringValue, "9600");
                    ConsumeMachineTool.pcOrder(BigDecimal.valueOf(0.01));
                    MessageDialog.show(I18n.t("连接消费机成功") + "，查看消费机是否展示0.01元");
                } catch (gnu.io.UnsupportedCommOperationException unsupportedCommOperationException) {
                    unsupportedCommOperationException.printStackTrace();
                    MessageDialog.show(I18n.t("不支持的通讯操作异常"));
                } catch (PortInUseException portInUseException) {
                    portInUseException.printStackTrace();
                    MessageDialog.show(I18n.t("端口使用异常"));
                } catch (NoSuchPortException noSuchPortException) {
                    noSuchPortException.printStackTrace();
                    MessageDialog.show(I18n.t("没有这样的端口"));
                } catch (Exception tooManyListenersException) {
                    tooManyListenersException.printStackTrace();
                    MessageDialog.show(I18n.t("太多监听"));
                }
            } else {
                MessageDialog.show(I18n.t("先选择有效端口"));
            }
        });
        /**消费机专有面板 */
        enableCardPanel.setVisible(chkEnableCard.isSelected());

        // Inner grid: a label column, a column of 180-wide combo boxes, an 80-wide test button,
        // and a trailing gap that can grow from 0 up to 256.
        GroupLayout enableCardPanelLayout = new GroupLayout(enableCardPanel);
        enableCardPanel.setLayout(enableCardPanelLayout);
        enableCardPanelLayout.setHorizontalGroup(
                enableCardPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(enableCardPanelLayout.createSequentialGroup()
                                .addGroup(enableCardPanelLayout.createParallelGroup(
                                        GroupLayout.Alignment.LEADING, false).addComponent(jLabel2,
                                                GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(enableCardPanelLayout.createParallelGroup(
                                        GroupLayout.Alignment.LEADING, false)
                                        .addComponent(cmbTypeItems, GroupLayout.PREFERRED_SIZE, 180,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addComponent(cmbPort, GroupLayout.PREFERRED_SIZE, 180,
                                                GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(enableCardPanelLayout.createParallelGroup(
                                        GroupLayout.Alignment.LEADING, false)
                                        .addGroup(enableCardPanelLayout.createSequentialGroup()
                                                .addComponent(btnTest, GroupLayout.PREFERRED_SIZE, 80,
                                                        GroupLayout.PREFERRED_SIZE)))
                                .addGap(0, 256, Short.MAX_VALUE)));
        // Vertically, the model row holds the test button, and the model and port rows are each
        // fixed at 30 high.
        enableCardPanelLayout.setVerticalGroup(
                enableCardPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(enableCardPanelLayout.createSequentialGroup().addGroup(
                                enableCardPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(btnTest, GroupLayout.PREFERRED_SIZE, 30,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addGroup(enableCardPanelLayout
                                                .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 30,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addComponent(cmbTypeItems, GroupLayout.PREFERRED_SIZE, 30,
                                                        GroupLayout.PREFERRED_SIZE)))
                                .addGroup(enableCardPanelLayout.createParallelGroup(
                                        GroupLayout.Alignment.TRAILING).addGroup(enableCardPanelLayout
                                                .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE,
                                                        30, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(cmbPort, GroupLayout.PREFERRED_SIZE, 30,
                                                        GroupLayout.PREFERRED_SIZE)))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)));


        // Outer layout: a 100-wide title to the left of a column that holds the checkbox above
        // enableCardPanel.
        GroupLayout contentPanelLayout = new GroupLayout(this);
        this.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup().addContainerGap()
                                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 100,
                                        GroupLayout.PREFERRED_SIZE)

                                .addContainerGap()
                                .addGroup(contentPanelLayout
                                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(chkEnableCard).addContainerGap())

                                        .addComponent(enableCardPanel, GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))));
        // Vertically, the title and checkbox share the top row, then the device panel follows, and
        // a stretchable gap of at least 359 keeps the content at the top.
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup().addContainerGap()
                                .addGroup(contentPanelLayout
                                        .createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(chkEnableCard, GroupLayout.DEFAULT_SIZE, 35,
                                                Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(enableCardPanel, GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 359,
                                        Short.MAX_VALUE)));
    }

    /**
     * Writes the selected model's value to CONSUME_MACHINE_MODEL, and leaves the stored model
     * unchanged when that value is empty.
     */
    private void saveItem() {
        String stringValue = cmbTypeItems.getSelectedItem().getStringValue();
        if (Utils.isNotEmpty(stringValue)) {
            ConfigProperties.setProperty(ConfigProperties.CONSUME_MACHINE_MODEL, stringValue);
        }
    }

    /**
     * Writes the selected port value to CONSUME_MACHINE_PORT. The placeholder's empty value is
     * skipped, so a previously saved port survives when no ports are found.
     */
    private void savePort() {
        String stringValue = cmbPort.getSelectedItem().getStringValue();
        if (Utils.isNotEmpty(stringValue)) {
            ConfigProperties.setProperty(ConfigProperties.CONSUME_MACHINE_PORT, stringValue);
        }
    }

    /**
     * The first call builds the panel and reads the config at that moment; later calls return the
     * same instance without re-reading it.
     */
    public static ConsumeMachinePanel getInstance() {
        if (consumeMachinePanel == null) {
            consumeMachinePanel = new ConsumeMachinePanel();
        }
        return consumeMachinePanel;
    }
}
