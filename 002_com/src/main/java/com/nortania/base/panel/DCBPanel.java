/*
 * Builds the Swing panel for DCB settings: an enable checkbox, version and base-station port
 * choices, buttons that start the DCB program and generate its download data, and a save and a
 * restore button. The stored settings travel as a ConfigProperties.DcbConfig. At the end of
 * initComponents, and again when restore is pressed, loadSetting copies the stored config into the
 * widgets. The save button builds a new DcbConfig from the widgets and stores it. Edits made in
 * the widgets reach the config only through that save button. instance() keeps one lazily built
 * panel in a static field.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dcb.DcbService;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.swing.JButton;
import com.nortania.swing.JCancelButton;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JOption;

import java.awt.Color;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class DCBPanel extends JPanel {

    /**
     * Simple class name, used as this panel's Swing component name.
     */
    static final String COMPONENT_NAME = DCBPanel.class.getSimpleName();

    /**
     * The single panel returned by instance(); it stays null until the first call.
     */
    static DCBPanel dcbPanel;

    /**
     * Restore button: reloads the stored config into the widgets and discards unsaved edits.
     */
    private JButton benCancel;

    /**
     * Save button: writes the widget state to the config as a new DcbConfig.
     */
    private JButton btnConfirm;
    private JButton btnCreateTxtFile;
    /**
     * A checkbox despite its name. It shows or hides dcbInfoPanel, and its state becomes the saved
     * enable flag, 1 or 0.
     */
    private JCheckBox btnEnableDCB;
    private JButton btnEnableProgram;
    /**
     * The value of each version option, not its label, is what the save button stores.
     */
    private JComboBox<JOption> cmbDCBVersion;
    /**
     * Fixed choices for the base-station port, COM1 or COM2.
     */
    private JComboBox<JOption> cmbSiteConnPort;
    /**
     * Holds the version, port, action buttons and notes, and is hidden while DCB is not enabled.
     */
    private JPanel dcbInfoPanel;
    /**
     * Bottom bar holding the save and restore buttons.
     */
    private JPanel jPanel2;

    public DCBPanel() {
        this.setName(COMPONENT_NAME);

        // initComponents ends by loading the stored settings, so the panel shows the saved config
        // as soon as it is constructed.
        initComponents();
    }

    /**
     * All widgets and layouts are built before loadSetting runs at the end, because loadSetting
     * touches the checkbox, both combo boxes and dcbInfoPanel.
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
        jLabel1.setText(I18n.t("点菜宝设置:"));

        btnEnableDCB.setFont(FontConfig.baseFont_14);
        btnEnableDCB.setText(I18n.t("启用点菜宝"));
        btnEnableDCB.addActionListener((e) -> {
            // Only visibility changes here; the enable flag is stored only when the save button is
            // pressed.
            dcbInfoPanel.setVisible(((JCheckBox) e.getSource()).isSelected());
        });

        jLabel2.setFont(FontConfig.baseFont_14);
        jLabel2.setText(I18n.t("点菜宝版本:"));

        jLabel3.setFont(FontConfig.baseFont_14);
        jLabel3.setText(I18n.t("基站连接端口:"));

        // The first argument of each JOption is the label shown and the second is the value read
        // back by getSelectItemStringValue when saving.
        cmbDCBVersion.setModel(new JOption("BL-11(V4.0标准版)", "V4.0"), new JOption("BL-08(V4.6标准版)", "V4.6"),
                new JOption("BL-19(V5.0标准版)", "5.0"), new JOption("BL-09(V6.0标准版)", "V6.0"));

        // Built with single-argument JOptions, unlike the version options above.
        cmbSiteConnPort.setModel(new JOption("COM1"), new JOption("COM2"));
        btnEnableProgram.setText(I18n.t("启动点菜宝程序"));
        btnEnableProgram.setBackground(Color.WHITE);
        btnEnableProgram.setBorder(App.Swing.BUTTON_BORDER);
        // Runs DcbService.enableWXProgram directly on click, independent of the saved or unsaved
        // settings.
        btnEnableProgram.addActionListener((e) -> DcbService.enableWXProgram());

        btnCreateTxtFile.setText(I18n.t("生成下载数据"));
        btnCreateTxtFile.setBackground(Color.WHITE);
        btnCreateTxtFile.setBorder(App.Swing.BUTTON_BORDER);
        btnCreateTxtFile.addActionListener((e) -> {
            // The confirmation is shown only after createContentTxt returns normally.
            DcbService.createContentTxt();
            MessageDialog.show(I18n.t("已生成点菜宝下载数据!"));
        });

        // Translated HTML text with a heading and two numbered notes about setting up a checkout
        // station for each device.
        jLabel4.setText(I18n.t("<html><h3>备注说明:</h3><p>&nbsp;1.需要为每个点菜宝建立一个收银站点,在收银站点里进行操作设置</p>"
                + "<p>&nbsp;2.点菜报的收银站点的设备id与点菜宝里设置的编号要一致,很重要</p></html>"
        ));
        // Top alignment starts the notes at the top of the fixed 80-high slot that the vertical
        // layout gives this label.
        jLabel4.setVerticalAlignment(SwingConstants.TOP);

        // Horizontally: a label column with a preferred width of 100, then a column of the two
        // combo boxes and the two 120-wide buttons separated by 18, with the notes below at a
        // preferred width of 616.
        GroupLayout dcbInfoPanelLayout = new GroupLayout(dcbInfoPanel);
        dcbInfoPanel.setLayout(dcbInfoPanelLayout);
        dcbInfoPanelLayout.setHorizontalGroup(dcbInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(dcbInfoPanelLayout.createSequentialGroup()
                        .addGroup(dcbInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                                .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(dcbInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(dcbInfoPanelLayout.createSequentialGroup()
                                        .addGroup(dcbInfoPanelLayout
                                                .createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                .addComponent(cmbSiteConnPort, GroupLayout.Alignment.LEADING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addGroup(dcbInfoPanelLayout.createSequentialGroup()
                                                        .addComponent(btnEnableProgram, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                                                        .addGap(18, 18, 18)
                                                        .addComponent(btnCreateTxtFile, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
                                                .addComponent(cmbDCBVersion, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addGap(0, 0, Short.MAX_VALUE))
                                .addGroup(dcbInfoPanelLayout.createSequentialGroup()
                                        .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, 616, Short.MAX_VALUE)
                                        .addContainerGap()))));
        // Vertically: the version, port and button rows are separated by gaps of 18, and the notes
        // get a fixed height of 80.
        dcbInfoPanelLayout.setVerticalGroup(dcbInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(dcbInfoPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(dcbInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(cmbDCBVersion, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(18, 18, 18)
                        .addGroup(dcbInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(cmbSiteConnPort, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
                        .addGap(18, 18, 18)
                        .addGroup(dcbInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(btnEnableProgram, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                .addComponent(btnCreateTxtFile, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(18, 18, 18)
                        .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // Stacks the enable checkbox above dcbInfoPanel, which stretches to the available width.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(btnEnableDCB)
                        .addGap(0, 0, Short.MAX_VALUE))
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(dcbInfoPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap()));
        // The checkbox row is fixed at 30 high, and dcbInfoPanel takes the remaining height.
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(btnEnableDCB, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(dcbInfoPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        benCancel.setText(I18n.t("还 原"));
        // Restore re-reads the stored config through loadSetting, which also resets the visibility
        // of dcbInfoPanel.
        benCancel.addActionListener((e) -> this.loadSetting());

        // Builds a fresh DcbConfig from the widgets (checkbox as 1 or 0, plus the selected version
        // and port values), stores it, then reports success.
        btnConfirm.addActionListener((e) -> {
            ConfigProperties.DcbConfig dcbConfig = new ConfigProperties.DcbConfig();
            dcbConfig.setIsEnable(btnEnableDCB.isSelected() ? 1 : 0);
            dcbConfig.setDcbVersion(cmbDCBVersion.getSelectItemStringValue());
            dcbConfig.setConnPort(cmbSiteConnPort.getSelectItemStringValue());
            ConfigProperties.setDcbConfig(dcbConfig);
            MessageDialog.show(I18n.t("保存成功!"));
        });

        // Right-aligned bar: save at 80 wide, a gap of 18, restore at 80 wide, then a 40-pixel
        // right margin.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(benCancel, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addGap(40, 40, 40)));
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(benCancel, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
                                .addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap()));

        // Outer layout: a 120-wide title beside jPanel1, with jPanel2 spanning the full width
        // below.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGap(20, 20, 20)
                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        // A stretchable gap of at least 226 pushes the button bar to the bottom of the panel.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 226, Short.MAX_VALUE)
                        .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));

        // 初始化数据
        this.loadSetting();

    }

    /**
     * 加载配置文件
     */

    private void loadSetting() {
        // Copies the stored enable flag, version and port into the widgets, then sets the
        // visibility of dcbInfoPanel directly from the checkbox rather than leaving it to the
        // checkbox listener.
        ConfigProperties.DcbConfig dcbConfig = ConfigProperties.getDcbConfig();
        this.btnEnableDCB.setSelected(dcbConfig.isEnable());
        this.cmbDCBVersion.setSelectedItem(dcbConfig.getDcbVersion());
        this.cmbSiteConnPort.setSelectedItem(dcbConfig.getConnPort());
        this.dcbInfoPanel.setVisible(btnEnableDCB.isSelected());
    }

    /**
     * The first call builds the panel and loads the stored settings; later calls return that same
     * instance.
     */
    public static DCBPanel instance() {
        if (dcbPanel == null) {
            dcbPanel = new DCBPanel();
        }

        return dcbPanel;
    }

}
