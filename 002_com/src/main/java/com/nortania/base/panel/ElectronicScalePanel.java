/*
 * Builds the electronic-scale settings panel, which reads the saved scale configuration, lets the
 * user pick a device type, serial port and weight multiplier, and writes them back on save. The
 * constructor builds every component once, filling the port list and attaching listeners that test
 * the scale, toggle and download the AI plugin, activate it or unbind it. A single shared instance
 * is handed out by instance(); later calls to it run load(), which refreshes only the serial port
 * list. Every setting is read from and written to ConfigProperties, and the listeners share the
 * panel's fields with each other.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.SerialPort.SerialTool;
import com.nortania.acumen.SerialPort.SerialView;
import com.nortania.acumen.aisf.SFScaleServer;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MainJProgressBarDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.NumberSmallDialog;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.dto.type.ConfigPropertiesType;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.HttpRequestUtils;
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
import java.io.File;
import java.math.BigDecimal;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

import main.ThreadPool;

/**
 * Settings page for a serial scale plus an optional AI plugin, kept as one shared instance that
 * load() refreshes on reuse.
 */
public class ElectronicScalePanel extends JPanel implements ILoad {
  /**
   * Given to setName in the constructor so the panel can be found by component name.
   */
  static final String COMPONENT_NAME = "ElectronicScalePanel";
  /**
   * Shared instance that instance() creates on first use and reuses afterwards.
   */
  static ElectronicScalePanel electronicScalePanel;
  private static Dimension dimension = new Dimension(150, 30);

  /**
   * All components, listeners and layouts are built here, so the constructor reads the saved
   * configuration and the port list once.
   */
  public ElectronicScalePanel() {
    this.setName(COMPONENT_NAME);
    initComponents();
  }

  /**
   * Creates the components first, then fills them from saved settings, then attaches listeners,
   * then lays everything out; the listeners capture fields and the local activation label assigned
   * earlier in this method.
   */
  private void initComponents() {
    quickPaymentPanel = new JPanel();
    jLabel11 = new JLabel();
    chkTS = new JCheckBox();
    jPanel1 = new JPanel();
    jLabel6 = new JLabel();
    lblTip = new JLabel();
    jComboBox3 = new JComboBox<>();
    jComboBox4 = new JComboBox<>();
    jButton2 = new JButton();
    jLabel1 = new JLabel();
    jLabel2 = new JLabel();
    lblMagnification = new JLabel();
    txtMagnification = new JTextField();
    jComboBox5 = new JComboBox<>();
    buttonPanel = new JPanel();
    btnSave = new JConfirmButton("保 存");
    btnCancel = new JCancelButton();

    txtWeight = new JTextField();

    // Kept as a local variable rather than a field; the AI checkbox and unbind listeners still
    // reach it because their lambdas capture it.
    JLabel lblActivationCode = new JLabel();
    lblActivationCode.setFont(FontConfig.baseFont);
    lblActivationCode.setText(I18n.t("AI激活码:"));

    // The red device hint starts hidden or shown from the saved device below, and the device
    // listener keeps it in step afterwards.
    lblTip.setFont(FontConfig.baseFont);
    lblTip.setForeground(Color.RED);
    lblTip.setText(I18n.t("提示：通讯称开启数据传输")
        + I18n.t("打开通讯称的开关，同时按清除和6，再按2，点击累计，这样就可以把数据传输到收银软件了"));

    quickPaymentPanel.setBorder(App.Swing.BOMMON_BORDER);
    quickPaymentPanel.setOpaque(false);

    jLabel11.setFont(FontConfig.imitationBoldFont_18);
    jLabel11.setText(I18n.t("电子秤设置:"));

    // Saved port name, device value and enable flag; each may be empty, in which case the matching
    // control keeps its default.
    String nameCo = ConfigProperties.getProperty(ConfigPropertiesType.commName.toString());
    String deviceName = ConfigProperties.getProperty(ConfigPropertiesType.deviceName.toString());
    String check = ConfigProperties.getProperty(ConfigPropertiesType.chkTS.toString());
    BigDecimal weighMagnification = ConfigProperties.getWeiMagnification();

    chkTS.setFont(FontConfig.baseFont_13);
    chkTS.setText(I18n.t("启用电子秤"));
    chkTS.setFocusable(false);
    chkTS.setOpaque(false);
    // Boolean.valueOf gives true only for "true" in any letter case, so any other saved text
    // leaves the box unchecked.
    if (!Utils.isEmpty(check)) {
      chkTS.setSelected(Boolean.valueOf(check));
    }

    jPanel1.setOpaque(false);

    jLabel6.setFont(FontConfig.baseFont_13);
    jLabel6.setText(I18n.t("设备类型:"));

    //////// 电子秤设备 ///////////
    jComboBox3.addItem(new JOption(I18n.t("顶尖电子称PS1"), "0"));
    // Options are added with values "0" to "3" in list order, so a saved value also serves as the
    // list index below.
    jComboBox3.addItem(new JOption(I18n.t("大华电子称ACS"), "1"));
    jComboBox3.addItem(new JOption(I18n.t("顶尖电子称OS2X"), "2"));
    jComboBox3.addItem(new JOption(I18n.t("映拓电子称"), "3"));
    // The saved device value is parsed and used directly as the selected index; for example, a
    // saved "2" selects the third option.
    if (!Utils.isEmpty(deviceName)) {
      Integer index = Utils.parseInteger(deviceName.trim());
      jComboBox3.setSelectedIndex(index);
      // 如果index是大华电子秤
      lblTip.setVisible(Utils.ONE.equals(index));
    } else {
      lblTip.setVisible(false);
    }
    // Each selection change shows the hint only when the chosen option's integer value equals
    // Utils.ONE, mirroring the check made at startup.
    jComboBox3.addItemListener(e -> {
      Integer intValue = jComboBox3.getSelectedItem().getIntValue();
      // 如果index是大华电子秤
      if (Utils.ONE.equals(intValue)) {
        lblTip.setVisible(true);
      } else {
        lblTip.setVisible(false);
      }
    });
    //////// 电子秤设备end ///////////

    //////// 波特率 ///////////
    jComboBox5.addItem(new JOption("9600"));

    /////// 测试按钮 //////////
    jButton2.setText(I18n.t("测 试"));
    jButton2.setForeground(Color.WHITE);
    jButton2.setBackground(App.Swing.COMMON_GREEN);
    jButton2.setMargin(new Insets(2, 2, 2, 2));
    // Reads a live weight using the port text, baud text and device value currently selected,
    // without saving anything.
    jButton2.addActionListener(e -> {
      txtWeight = new JTextField();
      String commName = jComboBox4.getSelectedItem().getText();
      String bpsStr = jComboBox5.getSelectedItem().getText();
      String value = jComboBox3.getSelectedItem().getStringValue();
      // SerialView.install picks the reader for the chosen device value, then listen opens the
      // chosen port at the chosen baud rate.
      SerialView view = SerialView.install(value);
      try {
        view.listen(commName, bpsStr);
        // The weight is read only after a 200 ms pause following listen; an interrupt during the
        // pause is printed and no dialog is shown.
        Thread.sleep(200);
        BigDecimal weight = view.getWeight();
        txtWeight.setText(weight.toString());
        ConfirmDialog
            .show(I18n.t("获取到电子称重量为：") + txtWeight.getText() + "kg");
      } catch (InterruptedException e1) {
        e1.printStackTrace();
      }
    });

    jLabel1.setFont(FontConfig.baseFont_13);
    jLabel1.setText(I18n.t("串 口 号:"));

    jLabel2.setFont(FontConfig.baseFont_13);
    jLabel2.setText(I18n.t("串口参数:"));

    // Fills the port list; because items are added in the same order as the returned list,
    // port.indexOf(nameCo) is also the combo index of the saved port.
    try {
      List<String> port = SerialTool.getComPortsWindows();
      jComboBox4.removeAllItems();
      if (port.size() > 0) {
        for (String portes : port) {
          jComboBox4.addItem(new JOption(portes));
        }
        // The saved port is selected only if it is still present; otherwise the first listed port
        // stays selected.
        if (!Utils.isEmpty(nameCo) && port.contains(nameCo)) {
          jComboBox4.setSelectedIndex(port.indexOf(nameCo));
        }
      } else {
        jComboBox4.addItem(new JOption(I18n.t("没有可用串口")));
      }
    } catch (Exception e) {
      e.printStackTrace();
      MessageDialog.show(I18n.t("DLL缺失"));
      // The rest of the panel is still built, with the same placeholder as when no port is found.
      jComboBox4.addItem(new JOption(I18n.t("没有可用串口")));
    }
    lblMagnification.setFont(FontConfig.baseFont_13);
    lblMagnification.setText(I18n.t("数值倍率:"));

    txtMagnification.setFont(FontConfig.baseFont_13);
    // Shows the multiplier returned by ConfigProperties.getWeiMagnification as text; on save, a
    // zero here is stored as one.
    txtMagnification.setText(String.valueOf(weighMagnification));
    // 绑定数字输入提示
    NumberSmallDialog.bindListenerForCompanent(txtMagnification, true);

    chkOpenAI = new JCheckBox();
    chkOpenAI.setFont(FontConfig.baseFont);
    chkOpenAI.setText(I18n.t("启用AI"));
    chkOpenAI.setFocusable(false);
    chkOpenAI.setOpaque(false);
    // Initial state comes from the saved AI flag; the visibility of the activation controls is
    // matched to it further down.
    chkOpenAI.setSelected(ConfigProperties.isSFAIOpen());
    // On each toggle, the plugin executable is looked for under the resources folder and
    // downloaded if absent, then the activation controls are shown or hidden and the flag is
    // saved.
    chkOpenAI.addActionListener(e -> {
      // The path is built with backslash separators under Config.absolutePath.
      String exePath = Config.absolutePath.concat("\\resources\\");
      File exeFile = new File(exePath + "aisf\\bin\\SFScalePlugin.exe");
      if (!exeFile.exists()) {
        // One pool task opens the progress dialog, then drives the timer and the download and
        // closes it, so a quick failure cannot close it before it opens.
        ThreadPool.execute(() -> {
          MainJProgressBarDialog.showDialog();
          MainJProgressBarDialog.setValue(10);
          MainJProgressBarDialog.setText(I18n.t("加载中..."));
          MainJProgressBarDialog.startTimer(10, 99);
          boolean download = HttpRequestUtils.downloadAISF();
          MainJProgressBarDialog.closeDialog();
          if (!download) {
            MessageDialog.show(I18n.t("AI下载失败，请检查您的网络连接"));
            return;
          }
        });
      }
      // This runs on the event thread right after the download task is queued, so visibility and
      // the saved flag change at once, whatever the download result turns out to be.
      boolean selected = chkOpenAI.isSelected();
      lblActivationCode.setVisible(selected);
      txtActivationCode.setVisible(selected);
      btnAITest.setVisible(selected);
      btnAIunbind.setVisible(selected);
      ConfigProperties.setProperty(ConfigProperties.SF_AI_OPEN, String.valueOf(selected));
    });

    txtActivationCode = new JTextField();
    txtActivationCode.setText(ConfigProperties.getSFActivationCode());
    txtActivationCode.setFont(FontConfig.baseFont);
    txtActivationCode.setToolTipText(I18n.t("AI激活码"));

    btnAIunbind = new JButton();
    btnAIunbind.setText(I18n.t("解 绑"));
    btnAIunbind.setForeground(Color.WHITE);
    btnAIunbind.setBackground(App.Swing.COMMON_GREEN);
    btnAIunbind.setMargin(new Insets(2, 2, 2, 2));
    // Calls SFScaleServer.unbind and reads status 0 as success; any other status shows the
    // returned message and changes nothing.
    btnAIunbind.addActionListener(e -> {
      JSONObject unbind = SFScaleServer.unbind();
      Integer status = unbind.getInteger("status");
      // On success the AI flag is saved as false and the checkbox is cleared; the four AI controls
      // are then hidden here directly from the checkbox state.
      if (0 == status) {
        MessageDialog.show(I18n.t("AI 解绑成功"));
        ConfigProperties.setProperty(ConfigProperties.SF_AI_OPEN, "false");

        chkOpenAI.setSelected(false);
        lblActivationCode.setVisible(chkOpenAI.isSelected());
        txtActivationCode.setVisible(chkOpenAI.isSelected());
        btnAITest.setVisible(chkOpenAI.isSelected());
        btnAIunbind.setVisible(chkOpenAI.isSelected());
      } else {
        MessageDialog.show(unbind.getString("message"));
      }
    });

    btnAITest = new JButton();
    btnAITest.setText(I18n.t("测试并保存"));
    btnAITest.setForeground(Color.WHITE);
    btnAITest.setBackground(App.Swing.COMMON_GREEN);
    btnAITest.setMargin(new Insets(2, 2, 2, 2));
    // Validates the typed activation code, registers it with the server only when it differs from
    // the stored one, then starts the plugin and requests an active recognition.
    btnAITest.addActionListener(e -> {
      String activationCodeText = txtActivationCode.getText();
      if (Utils.isEmpty(activationCodeText)) {
        MessageDialog.show(I18n.t("请填写AI激活码"));
        return;
      }

      // Defaults to the stored site code; it is replaced below only when a new activation code is
      // checked.
      String siteCode = ConfigProperties.getSFShopCode();

      String sfActivationCode = ConfigProperties.getSFActivationCode();
      // An unchanged code skips the server check, so a re-test with the same code goes straight to
      // SFScaleServer.init.
      if (!activationCodeText.equals(sfActivationCode)) {
        ResponseDto responseDto = SFScaleServer.checkCode(activationCodeText);
        if (!responseDto.isSuccess()) {
          MessageDialog.show(responseDto.getMessage());
          return;
        }

        // The response data is serialized to JSON text and parsed back so its fields can be read
        // with getInteger and getString, whatever object type getData returns.
        JSONObject activationCode = JSON.parseObject(JSON.toJSONString(responseDto.getData()));

        // The code is accepted only if the shopId in the response equals the session's shop id;
        // the new site code and activation code are saved only after that match.
        if (!Session.getShopId().equals(activationCode.getInteger("shopId"))) {
          MessageDialog.show(I18n.t("AI激活码已占用或未绑定"));
          return;
        }
        siteCode = activationCode.getString("siteCode");
        ConfigProperties.setProperty(ConfigProperties.SF_SHOP_CODE, siteCode);
        ConfigProperties.setProperty(ConfigProperties.SF_ACTIVATION_CODE, activationCodeText);
      }

      // Status 0 means success for every server call below; for example, init returning 1 stops
      // with a not-started message, init returning 2 runs initAI and activation before active(),
      // and any other init result goes straight to active().
      Integer status = 0;
      // Each step below returns early on a non-zero status, so active() runs only if every earlier
      // step succeeded or was skipped.
      Integer init = SFScaleServer.init();
      if (1 == init) {
        MessageDialog.show(I18n.t("AI 程序未启动"));
        return;
      } else if (2 == init) {
        JSONObject initAI = SFScaleServer.initAI();
        status = initAI.getInteger("status");
        if (0 != status) {
          MessageDialog.show(initAI.getString("message"));
          return;
        }

        JSONObject activation = SFScaleServer.activation(Session.getShopInfo().getShopName(), Session.getShopInfo().getShopCode(), siteCode, activationCodeText);
        status = activation.getInteger("status");
        if (0 != status) {
          MessageDialog.show(activation.getString("message"));
          return;
        }
      }

      // The final call's message is shown whether it succeeds or fails.
      JSONObject active = SFScaleServer.active();
      status = active.getInteger("status");
      if (0 == status) {
        MessageDialog.show(I18n.t("获取到请求，主动识别成功"));
      } else {
        MessageDialog.show(active.getString("message"));
      }
    });

    // Sets the starting visibility of the four AI controls from the saved flag; the checkbox and
    // unbind listeners keep them in step after that.
    lblActivationCode.setVisible(chkOpenAI.isSelected());
    txtActivationCode.setVisible(chkOpenAI.isSelected());
    btnAITest.setVisible(chkOpenAI.isSelected());
    btnAIunbind.setVisible(chkOpenAI.isSelected());

    // Inner grid: labels on the left at width 100 and inputs on the right, with the device row
    // also holding the test button, followed by the hint line and the AI row.
    GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout
        .setHorizontalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout
                .createSequentialGroup().addGroup(jPanel1Layout
                    .createParallelGroup(Alignment.LEADING, false)
                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                    .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                    .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                    .addComponent(lblMagnification, GroupLayout.DEFAULT_SIZE, 100,
                        Short.MAX_VALUE)
                    .addComponent(lblActivationCode, GroupLayout.DEFAULT_SIZE, 100,
                        Short.MAX_VALUE))
                .addGap(6, 6, 6)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(Alignment.TRAILING, jPanel1Layout
                        .createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jComboBox5, GroupLayout.PREFERRED_SIZE, 180,
                                GroupLayout.PREFERRED_SIZE)
                            .addComponent(jComboBox4, GroupLayout.PREFERRED_SIZE, 180,
                                GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtActivationCode, GroupLayout.PREFERRED_SIZE,
                                220, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtMagnification, GroupLayout.PREFERRED_SIZE, 180,
                                GroupLayout.PREFERRED_SIZE))
                        .addGap(379, 469, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jComboBox3, GroupLayout.PREFERRED_SIZE, 298,
                            GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(jButton2, GroupLayout.PREFERRED_SIZE, 80,
                            GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))).addGroup(jPanel1Layout
                            .createParallelGroup(Alignment.LEADING, false)
                            .addComponent(lblTip, GroupLayout.DEFAULT_SIZE,
                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(chkOpenAI, GroupLayout.PREFERRED_SIZE, 100,
                    GroupLayout.PREFERRED_SIZE)
                .addComponent(btnAITest, GroupLayout.PREFERRED_SIZE, 100,
                    GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(btnAIunbind, GroupLayout.PREFERRED_SIZE, 80,
                    GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
            .addGap(6, 6, 6)

        );
    // Rows from top to bottom are device, port, baud, multiplier, hint, AI buttons and activation
    // code, with 18-pixel gaps between them.
    jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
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
                .addComponent(jComboBox4, GroupLayout.PREFERRED_SIZE, 30,
                    GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 30,
                    GroupLayout.PREFERRED_SIZE))
            .addGap(18, 18, 18)
            .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                .addComponent(jComboBox5, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                    Short.MAX_VALUE))
            .addGap(18, 18, 18)
            .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                .addComponent(lblMagnification, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                .addComponent(txtMagnification, GroupLayout.DEFAULT_SIZE,
                    GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGap(18, 18, 18)
            .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                .addComponent(lblTip, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
            .addGap(18, 18, 18)
            .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                .addComponent(chkOpenAI, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                .addComponent(btnAIunbind, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                .addComponent(btnAITest, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                    Short.MAX_VALUE))
            .addGap(18, 18, 18)
            .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                .addComponent(lblActivationCode, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                .addComponent(txtActivationCode, GroupLayout.DEFAULT_SIZE,
                    GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGap(0, 0, 0)

        ));
    // Title label and the enable checkbox share the top row; the inner grid sits 20 pixels below,
    // across the same column as the checkbox.
    GroupLayout quickPaymentPanelLayout = new GroupLayout(quickPaymentPanel);
    quickPaymentPanel.setLayout(quickPaymentPanelLayout);
    quickPaymentPanelLayout.setHorizontalGroup(quickPaymentPanelLayout
        .createParallelGroup(Alignment.LEADING)
        .addGroup(quickPaymentPanelLayout.createSequentialGroup().addContainerGap()
            .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 125,
                GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(ComponentPlacement.RELATED)
            .addGroup(quickPaymentPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(quickPaymentPanelLayout.createSequentialGroup()
                    .addComponent(chkTS, GroupLayout.PREFERRED_SIZE, 190,
                        GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, Short.MAX_VALUE))
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                    Short.MAX_VALUE))
            .addContainerGap()));
    quickPaymentPanelLayout.setVerticalGroup(quickPaymentPanelLayout.createParallelGroup(
        Alignment.LEADING).addGroup(
            quickPaymentPanelLayout.createSequentialGroup().addContainerGap()
                .addGroup(quickPaymentPanelLayout.createParallelGroup(Alignment.LEADING, false)
                    .addComponent(jLabel11, GroupLayout.DEFAULT_SIZE,
                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(chkTS, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
                .addGap(20, 20, 20).addComponent(jPanel1, GroupLayout.PREFERRED_SIZE,
                    GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(20, Short.MAX_VALUE)));

    // The inner settings are visible only while scale use is enabled, both at startup and on each
    // later click.
    jPanel1.setVisible(chkTS.isSelected());
    chkTS.addActionListener(e -> {
      jPanel1.setVisible(chkTS.isSelected());
    });

    // Saves device, port, baud, enable flag and multiplier together; the AI settings are not
    // written here, since their own controls save them.
    btnSave.addActionListener(e -> {
      String device = jComboBox3.getSelectedItem().getStringValue();
      String comm = jComboBox4.getSelectedItem().getStringValue();
      String bps = jComboBox5.getSelectedItem().getStringValue();
      boolean b = chkTS.isSelected();
      String checkB = String.valueOf(b);
      BigDecimal parseBigDecimal = Utils.parseBigDecimal(txtMagnification.getText());
      // A multiplier that compares equal to zero is stored as one; for example, "0" or "0.00"
      // saves 1, while "2.5" saves 2.5.
      BigDecimal magnification = (BigDecimal.ZERO.compareTo(parseBigDecimal) == 0 ? BigDecimal.ONE
          : parseBigDecimal);
      ConfigProperties.setProperty(ConfigPropertiesType.commName.toString(), comm);
      ConfigProperties.setProperty(ConfigPropertiesType.bpsStr.toString(), bps);

      ConfigProperties.setProperty(ConfigPropertiesType.chkTS.toString(), checkB);
      ConfigProperties.setProperty(ConfigPropertiesType.deviceName.toString(), device);
      ConfigProperties.setWeiMagnification(magnification);

      MessageDialog.show(I18n.t("保存成功"));
    });

    // Cancel saves nothing and returns to the settings page, loaded through
    // BackNavigationBarPanel.
    btnCancel.addActionListener(
        (e) -> BackNavigationBarPanel.load("SettingPanel", "收银外设"));

    // Save and cancel sit at the bottom right, each 100 pixels wide and 40 high.
    GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
    buttonPanel.setLayout(buttonPanelLayout);
    buttonPanelLayout
        .setHorizontalGroup(
            buttonPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(Alignment.TRAILING,
                buttonPanelLayout.createSequentialGroup()
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(btnSave, GroupLayout.PREFERRED_SIZE, 100,
                        GroupLayout.PREFERRED_SIZE)
                    .addGap(26, 26, 26).addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 100,
                        GroupLayout.PREFERRED_SIZE)
                    .addGap(37, 37, 37)));
    buttonPanelLayout.setVerticalGroup(buttonPanelLayout.createParallelGroup(Alignment.LEADING)
        .addGroup(Alignment.TRAILING,
            buttonPanelLayout
                .createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(buttonPanelLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(btnSave, GroupLayout.PREFERRED_SIZE, 40,
                        GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 40,
                        GroupLayout.PREFERRED_SIZE))
                .addContainerGap()));

    // The root layout stacks the settings block on top and the button bar at the bottom, with a
    // stretchable gap of at least 300 pixels between them.
    GroupLayout contentPanelLayout = new GroupLayout(this);
    this.setLayout(contentPanelLayout);
    contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
        .addComponent(buttonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
            Short.MAX_VALUE)
        .addGroup(Alignment.TRAILING, contentPanelLayout.createSequentialGroup().addContainerGap()
            .addComponent(quickPaymentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                Short.MAX_VALUE)
            .addContainerGap()));
    contentPanelLayout.setVerticalGroup(
        contentPanelLayout
            .createParallelGroup(Alignment.LEADING).addGroup(contentPanelLayout.createSequentialGroup()
                .addComponent(quickPaymentPanel, GroupLayout.PREFERRED_SIZE,
                    GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED, 300, Short.MAX_VALUE)
                .addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                    GroupLayout.PREFERRED_SIZE)));
  }

  /**
   * Components shared between initComponents, the listeners and load(); load() uses only the port
   * combo.
   */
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
   * Replaced by a new text field on each test click and used only to format the weight shown in
   * the dialog; it is never added to a layout.
   */
  private JTextField txtWeight;
  private JCheckBox chkOpenAI;
  private JTextField txtActivationCode;
  private JButton btnAITest;
  private JButton btnAIunbind;

  /**
   * The first call builds the panel and reads all settings; each later call only re-reads the
   * serial ports through load(), so other controls keep the state the user left them in.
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
   * Refreshes the port list with the same steps as initComponents, reselecting the saved port if
   * it is still present.
   */
  @Override
  public void load() {
    String nameCo = ConfigProperties.getProperty(ConfigPropertiesType.commName.toString());

    try {
      // If listing the ports throws here, removeAllItems has not yet run, so the combo keeps its
      // previous entries.
      List<String> port = SerialTool.getComPortsWindows();
      jComboBox4.removeAllItems();
      if (port.size() > 0) {
        for (String portes : port) {
          jComboBox4.addItem(new JOption(portes));
        }
        if (!Utils.isEmpty(nameCo) && port.contains(nameCo)) {
          jComboBox4.setSelectedIndex(port.indexOf(nameCo));
        }
      } else {
        jComboBox4.addItem(new JOption(I18n.t("没有可用串口")));
      }
    } catch (Exception e) {
      e.printStackTrace();
      MessageDialog.show(I18n.t("DLL缺失"));
      // Unlike the constructor, no placeholder entry is added after a listing failure.
      return;
    }
  }

}
