package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.ScanCodeSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.StoreSettingDto;
import com.nortania.acumen.dto.type.ConfigPropertiesType;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MoneyCategoryEntity;
import com.nortania.acumen.pojo.StoreSettingEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.FacePoseUtils;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.HttpUtil;
import com.nortania.acumen.utils.NetworkStatusManager;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.utils.ZipUtils;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JFoodButton;
import com.nortania.swing.JOption;
import com.nortania.swing.JRadioButton;
import com.nortania.swing.JTimePicker;
import com.nortania.swing.JToggleButton;
import com.nortania.swing.MoneyDocumentFilter;
import com.nortania.swing.event.SwitchListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingUtilities;

import main.ThreadPool;

/**
 * 收银设置
 */
public class CheckoutSettingPanel extends javax.swing.JPanel {

    final static String COMPONENT_NAME = "CheckoutSettingPanel";
    /**
     * Holds the shared panel created by instance(); it stays null until the first call and nothing
     * here clears it, so every later caller gets the same panel together with the values loaded
     * when it was built.
     */
    static CheckoutSettingPanel checkoutSettingPanel;

    /**
     * Sets the name and a BorderLayout before initComponents, because initComponents places the
     * navigation bar in the NORTH region and the scroll pane in the default CENTER region of
     * exactly this layout.
     */
    public CheckoutSettingPanel() {
        this.setName(COMPONENT_NAME);
        this.setLayout(new BorderLayout());
        initComponents();
    }

    /**
     * btnSave must exist before getContentPanel runs, because the Save listener is attached to it
     * inside that method and would hit a null field if the two steps were swapped; loadSetting
     * comes last because it reads and clicks controls that getContentPanel creates and wires.
     */
    private void initComponents() {
        JPanel operatePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 20, 5)); // 导航栏按钮布局
        btnSave = new JConfirmButton("保 存");
        btnSave.setFont(FontConfig.roundFont_16);
        btnSave.setPreferredSize(new Dimension(100, 40));
        operatePanel.add(btnSave);
        // BackNavigationBarPanel.load receives the string "SettingPanel", the translated title and
        // the right-aligned panel that holds the Save button; the bar it returns goes to the NORTH
        // region.
        this.add(BackNavigationBarPanel.load(
                "SettingPanel", "收银设置", operatePanel), BorderLayout.NORTH); // 导航栏
        // add without a constraint places the scroll pane in the CENTER region of the
        // BorderLayout, so it takes all the space the navigation bar leaves.
        this.add(getContentPanel());
        // The doClick and setSelected calls inside loadSetting fire the listeners attached in
        // getContentPanel, which is why this call has to follow the content build.
        loadSetting();
    }

    /**
     * 单例
     */
    public static CheckoutSettingPanel instance() {
        // Creates the panel lazily on the first call; later calls return the same object and never
        // call loadSetting again, so the controls keep whatever state the user or loadSetting last
        // gave them.
        if (checkoutSettingPanel == null) {
            checkoutSettingPanel = new CheckoutSettingPanel();
        }
        return checkoutSettingPanel;
    }

    /**
     * Creates every section, attaches its listeners, stacks the sections in one vertical
     * GroupLayout column and wraps the result in a scroll pane; controls that the Save handler or
     * loadSetting read are assigned to fields, while labels and sub-panels that nothing else reads
     * stay local variables.
     */
    public Component getContentPanel() {
        JPanel contentPanel = new JPanel();
        // Each ButtonGroup makes its radio buttons mutually exclusive: the three wipe-zero modes,
        // the nine wipe-zero values, the two food styles, the two bar-mode options and the two
        // change-shift models.
        ButtonGroup groupZeroSet = new ButtonGroup();
        ButtonGroup groupZeroValue = new ButtonGroup();
        ButtonGroup groupFoodStyle = new ButtonGroup();
        ButtonGroup barModeGroup = new ButtonGroup();
        ButtonGroup changeShiftGroup = new ButtonGroup();

        JPanel wipeZerpPanel = new JPanel(); // 抹零设置
        JLabel jLabel1 = new JLabel();
        btnAllWipeZero = new JRadioButton();
        btnSoloWipeZero = new JRadioButton();
        btnNoWipeZero = new JRadioButton();

        JPanel wipeZeroValuePanel = new JPanel(); // 抹零方式
        // The value buttons jRadioButton1 to jRadioButton9 are numbered in the order the Save
        // handler and loadSetting index them, so their numbers are the stored wipe-zero codes 1 to
        // 9; the example labels jLabel2 to jLabel10 are paired with them by the layout below, not
        // by matching numbers.
        jRadioButton1 = new JRadioButton();
        JLabel jLabel2 = new JLabel();
        jRadioButton2 = new JRadioButton();
        JLabel jLabel3 = new JLabel();
        jRadioButton3 = new JRadioButton();
        JLabel jLabel4 = new JLabel();
        JLabel jLabel5 = new JLabel();
        jRadioButton6 = new JRadioButton();
        JLabel jLabel6 = new JLabel();
        jRadioButton4 = new JRadioButton();
        JLabel jLabel7 = new JLabel();
        jRadioButton5 = new JRadioButton();
        JLabel jLabel8 = new JLabel();
        jRadioButton9 = new JRadioButton();
        JLabel jLabel9 = new JLabel();
        jRadioButton7 = new JRadioButton();
        JLabel jLabel10 = new JLabel();
        jRadioButton8 = new JRadioButton();

        // 快捷收银
        JPanel quickPaymentPanel = new JPanel();
        // quickPaymentPanel holds the three order-type flags that Save puts into the store
        // setting, while quickPaymentShowPanel holds the payment-method flags that Save writes to
        // ConfigProperties.
        JPanel quickPaymentShowPanel = new JPanel();

        JLabel jLabel11 = new JLabel();
        JLabel jLabel17 = new JLabel(); // 快捷付款

        // chkTS, chkKC and chkWM feed the three-flag quick payment string; their order here
        // matches the order passed to getBooleanStr on save and the positions loadSetting reads
        // back.
        chkTS = new JCheckBox();
        chkKC = new JCheckBox();
        chkWM = new JCheckBox();

        // Cash through consume machine form the seven-flag quick payment show string; chkCheckout
        // and chkMemberTip are not part of that string and store their own keys as soon as they
        // are clicked.
        chkCash = new JCheckBox();
        chkWeChat = new JCheckBox();
        chkAliPay = new JCheckBox();
        chkScan = new JCheckBox(); // 扫码付
        chkMemberCard = new JCheckBox();
        chkMemberTip = new JCheckBox();
        chkFacePay = new JCheckBox();
        chxConsumeMachine = new JCheckBox();
        chkCheckout = new JCheckBox();

        JPanel foodStylePanel = new JPanel();
        JLabel jLabel12 = new JLabel();
        radImageShow = new JRadioButton();
        radWordShow = new JRadioButton();
        JLabel jLabel15 = new JLabel();
        JPanel timePanel = new JPanel();

        // The picker is built with Common.createTimePickerSettings, and its text is only checked
        // as a time when Save is pressed, not while the user types.
        txtDayStartTime = new JTimePicker(Common.createTimePickerSettings());
        JLabel jLabel16 = new JLabel();
        txtChangeMaxAmount = new JTextField();

        lblBarModeTip = new JLabel();
        openBarMode = new JRadioButton();
        closeBarMode = new JRadioButton();
        JLabel barModeLabel = new JLabel();
        JPanel barModePanel = new JPanel();

        JPanel changeShiftPanel = new JPanel();
        JLabel lblChangeShift = new JLabel();
        rdbChangeShiftOne = new JRadioButton();
        rdbChangeShiftTwo = new JRadioButton();

        JPanel canteenPanel = new JPanel();
        JLabel lblShowCreator = new JLabel();
        JLabel lblIsInvoicePrint = new JLabel();
        JLabel lblWechatCode = new JLabel();
        JLabel lblTasteDiscount = new JLabel();
        JLabel lblCheckoutMemberSearch = new JLabel();
        JLabel lblCheckoutMemberFace = new JLabel();
        // These are the custom JToggleButton; most write a ConfigProperties key from an action
        // listener based on isOFF(), and loadSetting restores each of them with setStatus.
        toggleBtnisPrintInvoice = new JToggleButton();
        toggleBtnisShowCreator = new JToggleButton();
        toggleBtnScanOrderTablePrint = new JToggleButton();
        toggleBtnScanRefund = new JToggleButton();
        toggleBtnHandInput = new JToggleButton();
        toggleBtnUpdatePrice = new JToggleButton();
        toggleBtnLowConsumption = new JToggleButton();
        toggleBtnCheckoutMemberSearch = new JToggleButton();
        toggleBtnCheckoutMemberFace = new JToggleButton();

        /*-- 其他设置 --*/
        JPanel wxFacePayPanel = new JPanel();

        JLabel lblOtherSet = new JLabel();
        JLabel lblFacePay = new JLabel();
        toggleBtnisWxPacePay = new JToggleButton();
        toggleBtnWechatCode = new JToggleButton();
        toggleBtnTasteDiscount = new JToggleButton();

        contentPanel.setBackground(Utils.RGB(245));

        // 抹零设置
        wipeZerpPanel.setBorder(App.Swing.BOMMON_BORDER);
        wipeZerpPanel.setOpaque(false);

        jLabel1.setFont(FontConfig.imitationBoldFont_18);
        jLabel1.setText(I18n.t("抹零设置："));

        // Shared by all three mode buttons: the value grid is shown only for whole-order or
        // per-item wipe-zero, and when shown curBtn is clicked so a value is selected. curBtn
        // changes only in loadSetting and on Save, so an unsaved value pick is replaced when a
        // mode is clicked again; with code 3 loaded, picking jRadioButton5 and then clicking the
        // per-item mode reselects jRadioButton3.
        ActionListener wipeZeroAction = e -> { // 选择抹零设置时的事件处理
            wipeZeroValuePanel.setVisible(e.getSource() == btnAllWipeZero || e.getSource() == btnSoloWipeZero);
            if (wipeZeroValuePanel.isVisible()) {
                // When nothing has been loaded or saved yet, jRadioButton1 (code 1) becomes the
                // default, so the Save handler always finds a selected value while a wiping mode
                // is active.
                if (curBtn == null) {
                    curBtn = jRadioButton1;
                }
                // doClick selects the button inside groupZeroValue and fires its listeners; the
                // value buttons have no listeners of their own, so the only effect is the
                // selection.
                curBtn.doClick();
            }
        };

        // The mode buttons share groupZeroSet so only one of whole-order, per-item and none can be
        // on; the Save handler tests none first and per-item second, and treats anything else as
        // whole-order.
        groupZeroSet.add(btnAllWipeZero);
        btnAllWipeZero.setText(I18n.t("整单抹零"));
        btnAllWipeZero.setFont(FontConfig.baseFont);
        btnAllWipeZero.setFocusable(false);
        btnAllWipeZero.setOpaque(false);
        btnAllWipeZero.addActionListener(wipeZeroAction);

        groupZeroSet.add(btnSoloWipeZero);
        btnSoloWipeZero.setText(I18n.t("单品抹零"));
        btnSoloWipeZero.setFont(FontConfig.baseFont);
        btnSoloWipeZero.setFocusable(false);
        btnSoloWipeZero.setOpaque(false);
        btnSoloWipeZero.addActionListener(wipeZeroAction);

        groupZeroSet.add(btnNoWipeZero);
        btnNoWipeZero.setText(I18n.t("不抹零"));
        btnNoWipeZero.setFont(FontConfig.baseFont);
        btnNoWipeZero.setFocusable(false);
        btnNoWipeZero.setOpaque(false);
        btnNoWipeZero.addActionListener(wipeZeroAction);

        // 选择抹零时显示
        wipeZeroValuePanel.setOpaque(false);

        // Value buttons and their example labels share one base font and a fixed orange color for
        // the examples; the labels belong to no ButtonGroup and take no part in what gets saved.
        groupZeroValue.add(jRadioButton1);
        Font lblValueFont = FontConfig.baseFont;
        Color lblValueColor = new Color(255, 153, 0);
        jRadioButton1.setFont(lblValueFont);
        jRadioButton1.setText(I18n.t("四舍五入到元"));
        jRadioButton1.setFocusable(false);
        jRadioButton1.setOpaque(false);

        jLabel2.setForeground(lblValueColor);
        jLabel2.setText(I18n.t("例：18.40 -> 18.00"));

        groupZeroValue.add(jRadioButton2);
        jRadioButton2.setFont(lblValueFont);
        jRadioButton2.setFocusable(false);
        jRadioButton2.setText(I18n.t("向下抹零到元"));
        jRadioButton2.setOpaque(false);

        jLabel3.setForeground(lblValueColor);
        jLabel3.setText(I18n.t("例：18.80 -> 18.00"));

        groupZeroValue.add(jRadioButton3);
        jRadioButton3.setFont(lblValueFont);
        jRadioButton3.setText(I18n.t("向上抹零到元"));
        jRadioButton3.setFocusable(false);
        jRadioButton3.setOpaque(false);

        jLabel4.setForeground(lblValueColor);
        jLabel4.setText(I18n.t("例：18.40 -> 19.00"));

        // jLabel5 is set up here but the layout places it under jRadioButton5, not under
        // jRadioButton6 that follows it in this block.
        jLabel5.setForeground(lblValueColor);
        jLabel5.setText(I18n.t("例：18.48 -> 18.40"));

        groupZeroValue.add(jRadioButton6);
        jRadioButton6.setFont(lblValueFont);
        jRadioButton6.setText(I18n.t("向上抹零到角"));
        jRadioButton6.setFocusable(false);
        jRadioButton6.setOpaque(false);

        jLabel6.setForeground(lblValueColor);
        jLabel6.setText(I18n.t("例：18.41 -> 18.50"));

        groupZeroValue.add(jRadioButton4);
        jRadioButton4.setFont(lblValueFont);
        jRadioButton4.setText(I18n.t("四舍五入到角"));
        jRadioButton4.setFocusable(false);
        jRadioButton4.setOpaque(false);

        jLabel7.setForeground(lblValueColor);
        jLabel7.setText(I18n.t("例：18.45 -> 18.50"));

        groupZeroValue.add(jRadioButton5);
        jRadioButton5.setFont(lblValueFont);
        jRadioButton5.setText(I18n.t("向下抹零到角"));
        jRadioButton5.setFocusable(false);
        jRadioButton5.setOpaque(false);

        // Although it follows jRadioButton5 in this block, jLabel8 is placed beneath jRadioButton8
        // by the layout.
        jLabel8.setForeground(lblValueColor);
        jLabel8.setText(I18n.t("例：18.40 -> 10.00"));

        groupZeroValue.add(jRadioButton9);
        jRadioButton9.setFont(lblValueFont);
        jRadioButton9.setText(I18n.t("向下抹零到100元"));
        jRadioButton9.setFocusable(false);
        jRadioButton9.setOpaque(false);

        jLabel9.setForeground(lblValueColor);
        jLabel9.setText(I18n.t("例：108.40 -> 100.00"));

        groupZeroValue.add(jRadioButton7);
        jRadioButton7.setFont(lblValueFont);
        jRadioButton7.setText(I18n.t("向下抹零到5元"));
        jRadioButton7.setFocusable(false);
        jRadioButton7.setOpaque(false);

        // The layout puts jLabel10 beneath jRadioButton7 and jLabel9 beneath jRadioButton9, so the
        // text of each label belongs with the button it is laid out under.
        jLabel10.setForeground(lblValueColor);
        jLabel10.setText(I18n.t("例：18.40 -> 15.00"));

        groupZeroValue.add(jRadioButton8);
        jRadioButton8.setFont(lblValueFont);
        jRadioButton8.setText(I18n.t("向下抹零到10元"));
        jRadioButton8.setFocusable(false);
        jRadioButton8.setOpaque(false);

        // 语音播报
        JPanel voiceNoticePanel = new JPanel();
        JLabel jLabel13 = new JLabel();
        // All five store-setting voice boxes are created even though two are hidden, because the
        // saved string keeps five positions in the fixed order chkMeituanNotice,
        // chkScanOrderNotice, chkElemeNotice, chkBuffetOrderNotice, chkCheckoutNotice;
        // chkNetworkVoiceAnnouncement lives outside that string.
        chkMeituanNotice = new JCheckBox();
        chkScanOrderNotice = new JCheckBox();
        chkElemeNotice = new JCheckBox();
        chkBuffetOrderNotice = new JCheckBox();
        chkCheckoutNotice = new JCheckBox();
        chkNetworkVoiceAnnouncement = new JCheckBox();
        lblNoticeRemark = new JLabel();

        // 美团、饿了么通知不展示
        chkMeituanNotice.setText(I18n.t("美团外卖通知"));
        chkElemeNotice.setText(I18n.t("饿了么通知"));
        // Hidden boxes still hold whatever loadSetting read into them, and the user cannot change
        // them, so every Save writes their loaded flags back unchanged.
        chkMeituanNotice.setVisible(false);
        chkElemeNotice.setVisible(false);
        chkScanOrderNotice.setText(I18n.t("扫码点餐通知"));
        chkScanOrderNotice.setFont(FontConfig.baseFont);
        chkBuffetOrderNotice.setText(I18n.t("自助点餐通知"));
        chkBuffetOrderNotice.setFont(FontConfig.baseFont);
        chkCheckoutNotice.setText(I18n.t("支付完成通知"));
        chkCheckoutNotice.setFont(FontConfig.baseFont);
        chkNetworkVoiceAnnouncement.setText(I18n.t("网络状态通知"));
        chkNetworkVoiceAnnouncement.setFont(FontConfig.baseFont);

        // 外卖自动接单
        JPanel receivingNoticePanel = new JPanel();
        JLabel jLabel14 = new JLabel();
        // The two hidden platform boxes still occupy the first two positions of the
        // receiving-order string, so chkSelfOperatedReceiving is always the third flag both on
        // save and on load.
        chkMeituanReceiving = new JCheckBox();
        chkElemeReceiving = new JCheckBox();
        chkSelfOperatedReceiving = new JCheckBox();

        /*-- 抹零设置 --*/
        GroupLayout wipeZeroValuePanelLayout = new GroupLayout(wipeZeroValuePanel);
        wipeZeroValuePanel.setLayout(wipeZeroValuePanelLayout);
        wipeZeroValuePanelLayout.setHorizontalGroup(
                wipeZeroValuePanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(
                                wipeZeroValuePanelLayout.createSequentialGroup()
                                        .addGroup(wipeZeroValuePanelLayout.createParallelGroup(Alignment.TRAILING)
                                                .addGroup(wipeZeroValuePanelLayout.createSequentialGroup()
                                                        .addGroup(wipeZeroValuePanelLayout.createParallelGroup(Alignment.TRAILING)
                                                                .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(jRadioButton7, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)

                                                        )
                                                        .addPreferredGap(ComponentPlacement.RELATED)
                                                        .addGroup(wipeZeroValuePanelLayout.createParallelGroup(Alignment.TRAILING)
                                                                .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(jRadioButton8, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)

                                                        )
                                                        .addPreferredGap(ComponentPlacement.RELATED)
                                                        .addGroup(wipeZeroValuePanelLayout.createParallelGroup(Alignment.TRAILING)
                                                                .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(jRadioButton9, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)

                                                        )
                                                )
                                                .addGroup(wipeZeroValuePanelLayout.createSequentialGroup()
                                                        .addGroup(wipeZeroValuePanelLayout.createParallelGroup(Alignment.TRAILING)
                                                                .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(jRadioButton4, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                                                        )
                                                        .addPreferredGap(ComponentPlacement.RELATED)
                                                        .addGroup(wipeZeroValuePanelLayout.createParallelGroup(Alignment.TRAILING)
                                                                .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(jRadioButton5, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                                                        )
                                                        .addPreferredGap(ComponentPlacement.RELATED)
                                                        .addGroup(wipeZeroValuePanelLayout.createParallelGroup(Alignment.TRAILING)
                                                                .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(jRadioButton6, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                                                        )
                                                )
                                                .addGroup(wipeZeroValuePanelLayout.createSequentialGroup()
                                                        .addGroup(wipeZeroValuePanelLayout.createParallelGroup(Alignment.TRAILING)
                                                                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(jRadioButton1, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                                                        )
                                                        .addPreferredGap(ComponentPlacement.RELATED)
                                                        .addGroup(wipeZeroValuePanelLayout.createParallelGroup(Alignment.TRAILING)
                                                                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(jRadioButton2, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                                                        )
                                                        .addPreferredGap(ComponentPlacement.RELATED)
                                                        .addGroup(wipeZeroValuePanelLayout.createParallelGroup(Alignment.TRAILING)
                                                                .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(jRadioButton3, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                                                        ))
                                        )
                                        .addGap(0, 332, Short.MAX_VALUE)
                        )
        );
        // Vertically the rows are codes 1 to 3, then 4 to 6, then 7 to 9, separated by 18-pixel
        // gaps, and each cell stacks a 25-pixel radio button over its example label.
        wipeZeroValuePanelLayout.setVerticalGroup(
                wipeZeroValuePanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(
                                wipeZeroValuePanelLayout.createSequentialGroup()
                                        .addGroup(wipeZeroValuePanelLayout.createParallelGroup(Alignment.LEADING)
                                                .addGroup(wipeZeroValuePanelLayout.createSequentialGroup()
                                                        .addComponent(jRadioButton1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                                        .addPreferredGap(ComponentPlacement.RELATED)
                                                        .addComponent(jLabel2)
                                                )
                                                .addGroup(wipeZeroValuePanelLayout.createSequentialGroup()
                                                        .addComponent(jRadioButton2, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                                        .addPreferredGap(ComponentPlacement.RELATED)
                                                        .addComponent(jLabel3)
                                                )
                                                .addGroup(wipeZeroValuePanelLayout.createSequentialGroup()
                                                        .addComponent(jRadioButton3, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                                        .addPreferredGap(ComponentPlacement.RELATED)
                                                        .addComponent(jLabel4)
                                                )
                                        )
                                        .addGap(18, 18, 18)
                                        .addGroup(wipeZeroValuePanelLayout.createParallelGroup(Alignment.LEADING)
                                                .addGroup(wipeZeroValuePanelLayout.createSequentialGroup()
                                                        .addComponent(jRadioButton4, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                                        .addPreferredGap(ComponentPlacement.RELATED)
                                                        .addComponent(jLabel7)
                                                )
                                                .addGroup(wipeZeroValuePanelLayout.createSequentialGroup()
                                                        .addComponent(jRadioButton5, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                                        .addPreferredGap(ComponentPlacement.RELATED)
                                                        .addComponent(jLabel5)
                                                )
                                                .addGroup(wipeZeroValuePanelLayout.createSequentialGroup()
                                                        .addComponent(jRadioButton6, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                                        .addPreferredGap(ComponentPlacement.RELATED)
                                                        .addComponent(jLabel6)
                                                )
                                        )
                                        .addGap(18, 18, 18)
                                        .addGroup(wipeZeroValuePanelLayout.createParallelGroup(Alignment.LEADING)
                                                .addGroup(wipeZeroValuePanelLayout.createSequentialGroup()
                                                        .addComponent(jRadioButton7, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                                        .addPreferredGap(ComponentPlacement.RELATED)
                                                        .addComponent(jLabel10)
                                                )
                                                .addGroup(wipeZeroValuePanelLayout.createSequentialGroup()
                                                        .addComponent(jRadioButton8, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                                        .addPreferredGap(ComponentPlacement.RELATED)
                                                        .addComponent(jLabel8)
                                                )
                                                .addGroup(wipeZeroValuePanelLayout.createSequentialGroup()
                                                        .addComponent(jRadioButton9, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                                        .addPreferredGap(ComponentPlacement.RELATED)
                                                        .addComponent(jLabel9)
                                                )
                                        )
                                        .addGap(0, 10, Short.MAX_VALUE)
                        )
        );

        // The section title sits to the left of a column that holds the three 100-pixel mode
        // buttons above the value grid; the fixed 428-pixel gap after the mode buttons raises that
        // column's minimum width.
        GroupLayout wipeZerpPanelLayout = new GroupLayout(wipeZerpPanel);
        wipeZerpPanel.setLayout(wipeZerpPanelLayout);
        wipeZerpPanelLayout.setHorizontalGroup(
                wipeZerpPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(wipeZerpPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(wipeZerpPanelLayout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(wipeZerpPanelLayout.createSequentialGroup()
                                                .addComponent(btnAllWipeZero, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addComponent(btnSoloWipeZero, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addComponent(btnNoWipeZero, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                                .addGap(428, 428, 428)
                                        )
                                        .addComponent(wipeZeroValuePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                )
                                .addContainerGap()
                        )
        );
        // The title and the 30-pixel mode buttons share the first row and the value grid keeps its
        // preferred height below an 18-pixel gap; GroupLayout leaves out invisible components by
        // default, so when wipeZeroAction hides the grid the whole section shrinks.
        wipeZerpPanelLayout.setVerticalGroup(
                wipeZerpPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(wipeZerpPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(wipeZerpPanelLayout.createParallelGroup(Alignment.LEADING, false)
                                        .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(wipeZerpPanelLayout.createParallelGroup(Alignment.BASELINE)
                                                .addComponent(btnAllWipeZero, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(btnSoloWipeZero, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(btnNoWipeZero, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        )
                                )
                                .addGap(18, 18, 18)
                                .addComponent(wipeZeroValuePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        )
        );

        /*-- 快捷收银 --*/
        quickPaymentPanel.setBorder(App.Swing.BOMMON_BORDER);
        quickPaymentPanel.setOpaque(false);

        jLabel11.setFont(FontConfig.imitationBoldFont_18);
        jLabel11.setText(I18n.t("快捷支付："));

        chkTS.setFont(lblValueFont);
        chkTS.setText(I18n.t("堂 食"));
        chkTS.setFocusable(false);
        chkTS.setOpaque(false);

        chkKC.setFont(lblValueFont);
        chkKC.setText(I18n.t("快 餐"));
        chkKC.setFocusable(false);
        chkKC.setOpaque(false);

        chkWM.setFont(lblValueFont);
        chkWM.setText(I18n.t("外 卖"));
        chkWM.setFocusable(false);
        chkWM.setOpaque(false);

        // One row of a 100-pixel title followed by the three 100-pixel boxes; chkTS sits outside
        // the baseline group of the other two, but all three start at the same top edge.
        GroupLayout quickPaymentPanelLayout = new GroupLayout(quickPaymentPanel);
        quickPaymentPanel.setLayout(quickPaymentPanelLayout);
        quickPaymentPanelLayout.setHorizontalGroup(
                quickPaymentPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(quickPaymentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(chkTS, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(chkKC, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(chkWM, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        )
        );
        quickPaymentPanelLayout.setVerticalGroup(
                quickPaymentPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(quickPaymentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(quickPaymentPanelLayout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(jLabel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(quickPaymentPanelLayout.createSequentialGroup()
                                                .addGroup(quickPaymentPanelLayout.createParallelGroup(Alignment.LEADING)
                                                        .addGroup(quickPaymentPanelLayout.createParallelGroup(Alignment.BASELINE)
                                                                .addComponent(chkKC, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(chkWM, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                                                        )
                                                        .addComponent(chkTS, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                                )
                                                .addGap(0, 0, Short.MAX_VALUE)
                                        )
                                )
                                .addContainerGap()
                        )
        );

        // The second quick payment section carries the same title text as the first; it lists
        // payment methods rather than order types and is stacked directly under it.
        quickPaymentShowPanel.setBorder(App.Swing.BOMMON_BORDER);
        quickPaymentShowPanel.setOpaque(false);

        jLabel17.setFont(FontConfig.imitationBoldFont_18);
        jLabel17.setText(I18n.t("快捷支付："));

        chkCash.setFont(lblValueFont);
        chkCash.setText(I18n.t("现 金"));
        chkCash.setFocusable(false);
        chkCash.setOpaque(false);

        chkWeChat.setFont(lblValueFont);
        chkWeChat.setText("微信");
        chkWeChat.setFocusable(false);
        chkWeChat.setOpaque(false);

        chkAliPay.setFont(lblValueFont);
        chkAliPay.setText("支付宝");
        chkAliPay.setFocusable(false);
        chkAliPay.setOpaque(false);

        chkScan.setFont(lblValueFont);
        chkScan.setText(I18n.t("扫码付"));
        chkScan.setFocusable(false);
        chkScan.setOpaque(false);

        chkMemberCard.setFont(lblValueFont);
        chkMemberCard.setText(I18n.t("会员储值"));
        chkMemberCard.setFocusable(false);
        chkMemberCard.setOpaque(false);
        // Keeps chkMemberTip enabled only while chkMemberCard is checked; a ChangeListener fires
        // on every model change, including the setSelected calls in loadSetting, so the enabled
        // state follows the restored value too.
        chkMemberCard.addChangeListener(e -> chkMemberTip.setEnabled(chkMemberCard.isSelected()));

        JLabel lblMemberLeft = new JLabel("（");
        chkMemberTip.setFont(lblValueFont);
        chkMemberTip.setText(I18n.t("信息展示）"));
        chkMemberTip.setFocusable(false);
        chkMemberTip.setOpaque(false);
        // Writes QUICK_PAY_TIP_SHOW as soon as the box is clicked, using the selection seen by the
        // listener; Save never reads chkMemberTip, so this is the only path that stores it from
        // this screen.
        chkMemberTip.addActionListener(e -> {
                    ConfigProperties.addProperty(ConfigProperties.QUICK_PAY_TIP_SHOW, chkMemberTip.isSelected());
                }
        );

        chkFacePay.setFont(lblValueFont);
        chkFacePay.setText(I18n.t("刷脸"));
        chkFacePay.setFocusable(false);
        chkFacePay.setOpaque(false);
        chxConsumeMachine.setFont(lblValueFont);
        chxConsumeMachine.setText(I18n.t("消费机"));
        chxConsumeMachine.setFocusable(false);
        chxConsumeMachine.setOpaque(false);
        chkCheckout.setFont(lblValueFont);
        chkCheckout.setText(I18n.t("结账"));
        chkCheckout.setFocusable(false);
        chkCheckout.setOpaque(false);
        // Written to PAYMENT_BTN_SHOW at click time; the Save handler never reads chkCheckout, and
        // loadSetting restores it from ConfigProperties.getPaymentShow().
        chkCheckout.addActionListener(e -> {
                    ConfigProperties.addProperty(ConfigProperties.PAYMENT_BTN_SHOW, chkCheckout.isSelected());
                }
        );

        GroupLayout quickPaymentShowPanelLayout = new GroupLayout(quickPaymentShowPanel);
        quickPaymentShowPanel.setLayout(quickPaymentShowPanelLayout);
        // Title and the first two boxes are 100 pixels wide with preferred gaps, then the
        // remaining boxes follow with no gaps: Alipay and scan at a fixed 100, member card, its
        // bracket and tip at preferred width, and the last three at a fixed 100.
        quickPaymentShowPanelLayout.setHorizontalGroup(
                quickPaymentShowPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(quickPaymentShowPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(chkCash, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(chkWeChat, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .addComponent(chkAliPay, 100, 100, 100)
                                .addComponent(chkScan, 100, 100, 100)
                                .addComponent(chkMemberCard, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(lblMemberLeft, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(chkMemberTip, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(chkFacePay, 100, 100, 100)
                                .addComponent(chxConsumeMachine, 100, 100, 100)
                                .addComponent(chkCheckout, 100, 100, 100)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        )
        );
        quickPaymentShowPanelLayout.setVerticalGroup(
                quickPaymentShowPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(quickPaymentShowPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(quickPaymentShowPanelLayout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(jLabel17, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(quickPaymentShowPanelLayout.createSequentialGroup()
                                                .addGroup(quickPaymentShowPanelLayout.createParallelGroup(Alignment.LEADING)
                                                        .addGroup(quickPaymentShowPanelLayout.createParallelGroup(Alignment.BASELINE)
                                                                .addComponent(chkCash, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(chkWeChat, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(chkAliPay, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(chkFacePay, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(chxConsumeMachine, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(lblMemberLeft, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(chkMemberTip, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(chkCheckout, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(chkScan, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                                                        )
                                                        .addComponent(chkMemberCard, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                                                )
                                                .addGap(0, 0, Short.MAX_VALUE)
                                        )
                                )
                                .addContainerGap()
                        )
        );

        // Saves in a fixed order on the event thread: wipe-zero, quick payment flags, voice flags,
        // auto-accept flags, food style, bar mode, day-start time, food grid and fonts, change
        // limit, then the local write, the server post and the Session reloads. The two time
        // checks can end the handler early, after several ConfigProperties keys are already
        // written.
        btnSave.addActionListener(e -> { // 保存
            // 1. 抹零
            StoreSettingEntity updateSetting = new StoreSettingEntity();
            // style goes to WIPE_ZERO_STYLE as "0" for none, "1" for whole-order and "2" for
            // per-item; loadSetting only tests for 2 and otherwise restores whole-order whenever
            // the stored value code is non-zero.
            String style = "1"; // style 设置抹零样式
            // The none case writes code 0 and style "0" and leaves curBtn untouched, so switching
            // back to a wiping mode later reselects the last confirmed value.
            if (btnNoWipeZero.isSelected()) { // 不抹零
                style = "0";
                updateSetting.setWipeZero(0);
            } else {
                if (btnSoloWipeZero.isSelected()) { // 单品抹零
                    style = "2";
                }
                // The list order defines the stored code as position plus one: with jRadioButton6
                // selected indexOf returns 5 and setWipeZero receives 6. loadSetting reverses this
                // by taking btnValue[code - 1].
                List<JRadioButton> rdioBtns = Arrays.asList(jRadioButton1, jRadioButton2, jRadioButton3,
                        jRadioButton4, jRadioButton5, jRadioButton6, jRadioButton7, jRadioButton8, jRadioButton9); // 所有可选抹零方式
                // findFirst().get() needs one selected value, which wipeZeroAction supplies
                // whenever a wiping mode is on; the chosen button becomes curBtn, so later mode
                // clicks restore this value.
                curBtn = rdioBtns.stream().filter(AbstractButton::isSelected).findFirst().get();
                int index = rdioBtns.indexOf(curBtn) + 1; // 抹零方式index
                updateSetting.setWipeZero(index);
            }
            // Written before the time validation below, so an early return there still leaves this
            // key updated while the entity is dropped.
            ConfigProperties.setProperty(ConfigProperties.WIPE_ZERO_STYLE, style);

            // 快捷支付
            String quickPayment = StoreSettingDto.getBooleanStr(chkTS.isSelected(),
                    chkKC.isSelected(), chkWM.isSelected());
            updateSetting.setQuickPayment(quickPayment);

            // 快捷支付展示
            String quickPaymentShow = StoreSettingDto.getBooleanStr(
                    chkCash.isSelected(), chkWeChat.isSelected(),
                    chkAliPay.isSelected(), chkScan.isSelected(), chkMemberCard.isSelected(),
                    chkFacePay.isSelected(), chxConsumeMachine.isSelected());
            // Kept in ConfigProperties rather than in the entity, and written before the time
            // validation, so it persists even when Save ends early.
            ConfigProperties.addProperty(ConfigProperties.QUICK_PAYMENT_SHOW, quickPaymentShow);

            // 语音播报
            String voiceNotice = StoreSettingDto.getBooleanStr(
                    chkMeituanNotice.isSelected(), chkScanOrderNotice.isSelected(),
                    chkElemeNotice.isSelected(), chkBuffetOrderNotice.isSelected(), chkCheckoutNotice.isSelected());
            updateSetting.setVoiceNotice(voiceNotice);
            // The network voice flag is both persisted and pushed to the running
            // NetworkStatusManager so it takes effect without a reload; like the keys above, it is
            // written before the time validation.
            ConfigProperties.setNetworkVoiceAnnouncementEnabled(chkNetworkVoiceAnnouncement.isSelected());
            NetworkStatusManager.getInstance().setNetworkVoiceAnnouncementEnabled(chkNetworkVoiceAnnouncement.isSelected());

            // 自动接单
            String receivingOrder = StoreSettingDto.getBooleanStr(
                    chkMeituanReceiving.isSelected(), chkElemeReceiving.isSelected(),
                    chkSelfOperatedReceiving.isSelected());
            updateSetting.setReceivingOrder(receivingOrder);

            // 菜品样式
            updateSetting.setFoodShowStyle(radWordShow.isSelected() ? 0 : 1);

            // 酒吧模式
            updateSetting.setIsBarMode(openBarMode.isSelected() ? 1 : 0);
            // 收银统计时间
            String dayStartTime = txtDayStartTime.getText();
            // Blank input counts as midnight, "00:00", which later yields a day-start minute of 0.
            if (Utils.isEmpty(dayStartTime)) {
                dayStartTime = "00:00";
            }
            // Text rejected by Utils.PATTERN_COMPILE shows the format message and ends the
            // handler; nothing reaches the database or the server, but the ConfigProperties writes
            // made above remain.
            if (!Utils.PATTERN_COMPILE.matcher(dayStartTime).matches()) {
                MessageDialog.show(I18n.t("营业时间格式错误!"));
                return;
            }
            // The code splits on ':' and parses both parts, so it relies on the pattern having
            // accepted only text with a numeric part on each side of the colon.
            String[] times = dayStartTime.split(":");
            int hour = Integer.parseInt(times[0]);
            int minute = Integer.parseInt(times[1]);
            // Rejects an hour above 23 or a minute above 59, for example "24:10" or "08:75", with
            // the same message and the same early return as the pattern check.
            if (!(hour <= 23 && minute <= 59)) {
                MessageDialog.show(I18n.t("营业时间格式错误!"));
                return;
            }
            // Stores minutes since midnight next to the text: "06:30" gives 6 * 60 + 30 = 390, and
            // syncSettings later sends both forms to the server.
            updateSetting.setDayStartMinute(hour * 60 + minute);
            updateSetting.setDayStartTime(dayStartTime);

            // 菜品展示行列以及字体
            ConfigProperties.setFoodRowNumber(cmbRow.getSelectItemStringValue());
            ConfigProperties.setFoodColumnNumber(cmbColumn.getSelectItemStringValue());
            ConfigProperties.setProperty(ConfigProperties.FOOD_TITLE_FONT_SIZE, cmbTitleFont.getSelectItemStringValue());
            ConfigProperties.setProperty(ConfigProperties.FOOD_PRICE_FONT_SIZE, cmbPriceFont.getSelectItemStringValue());

            // 找零最大金额
            updateSetting.setChangeMaxAmount(Utils.parseBigDecimal(txtChangeMaxAmount.getText()));

            // The local write comes before the server post, so a failed post still leaves the
            // local setting saved.
            GetSqlite.getStoreSettingService().updateBySelective(updateSetting);
            // 更新云端服务
            syncSettings(updateSetting);

            // After the stored settings change, the scan-code model is refreshed with null
            // arguments and Session reloads the setting, the sales panel and the setting info, in
            // that order.
            ScanCodeSynchronized.updateModel(null, null);
            Session.loadSetting(); // 重新加载设置
            Session.loadSelectFoodsPanel(); // 重新加载销售界面
            Session.loadSettingInfo();
            // The resize is queued with invokeLater so it runs after the current event has
            // finished, when the reloaded panels are in place.
            SwingUtilities.invokeLater(() -> Session.windowResize());
            MessageDialog.show(I18n.t("已保存设置！"));
        });

        foodStylePanel.setBorder(App.Swing.BOMMON_BORDER);
        foodStylePanel.setOpaque(false);
        jLabel12.setFont(FontConfig.imitationBoldFont_18);
        jLabel12.setText(I18n.t("菜品样式："));
        Font plainFont = FontConfig.baseFont;

        groupFoodStyle.add(radImageShow);
        radImageShow.setFont(FontConfig.baseFont);
        radImageShow.setText(I18n.t("图文显示"));
        radImageShow.setFocusable(false);
        radImageShow.setOpaque(false);

        groupFoodStyle.add(radWordShow);
        radWordShow.setFont(FontConfig.baseFont);
        radWordShow.setText(I18n.t("文字显示"));
        radWordShow.setFocusable(false);
        radWordShow.setOpaque(false);

        // Created and laid out but hidden, so GroupLayout gives it no space in the row.
        JLabel foodTypeRemark = new JLabel();
        foodTypeRemark.setForeground(new Color(255, 51, 0));
        foodTypeRemark.setText(I18n.t("注:选择0为默认的行，列"));
        foodTypeRemark.setVisible(false);

        // 菜品展示方式行列显示
        JLabel lblRow = new JLabel();
        JLabel lblColumn = new JLabel();
        lblRow.setFont(plainFont);
        lblColumn.setFont(plainFont);
        lblRow.setText(I18n.t("行数: "));
        lblColumn.setText(I18n.t("列数: "));

        // Row and column choices are "1" to "15"; loadSetting selects index value minus one, so a
        // stored row count of 4 selects index 3, "4". Both combo boxes receive this same array.
        JOption[] models = new JOption[]{new JOption("1"), new JOption("2"),
                new JOption("3"), new JOption("4"), new JOption("5"),
                new JOption("6"), new JOption("7"), new JOption("8"),
                new JOption("9"), new JOption("10"), new JOption("11"), new JOption("12"), new JOption("13"),
                new JOption("14"), new JOption("15")};

        cmbRow = new JComboBox<>();
        cmbColumn = new JComboBox<>();
        cmbRow.setModel(models);
        cmbColumn.setModel(models);
        cmbRow.setFont(plainFont);
        cmbColumn.setFont(plainFont);

        // 自定义字体大小
        JOption[] fontModels = new JOption[]{new JOption("12"), new JOption("14"),
                new JOption("16"), new JOption("18"), new JOption("20"), new JOption("22"),
                new JOption("24"), new JOption("26"), new JOption("28"), new JOption("30"),
                new JOption("34"), new JOption("38"), new JOption("42"), new JOption("48")};

        JLabel lblTitleFont = new JLabel();
        JLabel lblPriceFont = new JLabel();
        lblTitleFont.setFont(plainFont);
        lblPriceFont.setFont(plainFont);
        lblTitleFont.setText(I18n.t("名称字体大小: "));
        lblPriceFont.setText(I18n.t("价格字体大小: "));
        cmbTitleFont = new JComboBox<>();
        cmbPriceFont = new JComboBox<>();
        cmbTitleFont.setModel(fontModels);
        cmbPriceFont.setModel(fontModels);
        cmbTitleFont.setFont(plainFont);
        cmbPriceFont.setFont(plainFont);

        //菜品是否展示菜品编号
        JLabel lblShowFoodCode = new JLabel();
        lblShowFoodCode.setFont(plainFont);
        lblShowFoodCode.setText(I18n.t("展示菜品编号"));
        toggleBtnShowFoodCode = new JToggleButton();
        toggleBtnShowFoodCode.setFont(FontConfig.baseFont);
        toggleBtnShowFoodCode.setFocusable(false);
        toggleBtnShowFoodCode.setOpaque(false);
        // Stores "true" when isOFF() reports true while the listener runs, and JFoodButton
        // receives the parsed Boolean of that same string, without waiting for Save.
        toggleBtnShowFoodCode.addActionListener(e -> {
            // 点击后按键取反
            String isShow = toggleBtnShowFoodCode.isOFF()
                    ? Boolean.TRUE.toString() : Boolean.FALSE.toString();
            ConfigProperties.addProperty(ConfigPropertiesType.SALES_SHOW_FOOD_CODE.toString(), isShow);
            // 立即生效
            JFoodButton.setShowFoodCode(Boolean.valueOf(isShow));
        });

        // One row: title, the two style radios, then label-plus-70-pixel-combo pairs for rows,
        // columns, title font and price font, and the food-code toggle, separated by 18-pixel
        // gaps; the hidden remark sits after a stretchable gap.
        GroupLayout foodStylePanelLayout = new GroupLayout(foodStylePanel);
        foodStylePanel.setLayout(foodStylePanelLayout);
        foodStylePanelLayout.setHorizontalGroup(
                foodStylePanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(foodStylePanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 100,
                                        GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(radImageShow, GroupLayout.PREFERRED_SIZE, 100,
                                        GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(radWordShow, GroupLayout.PREFERRED_SIZE, 100,
                                        GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(lblRow, GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(cmbRow, GroupLayout.PREFERRED_SIZE, 70,
                                        GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(lblColumn, GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(cmbColumn, GroupLayout.PREFERRED_SIZE, 70,
                                        GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(lblTitleFont, GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(cmbTitleFont, GroupLayout.PREFERRED_SIZE, 70,
                                        GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(lblPriceFont, GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(cmbPriceFont, GroupLayout.PREFERRED_SIZE, 70,
                                        GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(lblShowFoodCode, GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(toggleBtnShowFoodCode, GroupLayout.PREFERRED_SIZE,
                                        70, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE)
                                .addComponent(foodTypeRemark)
                        )
        );
        foodStylePanelLayout.setVerticalGroup(
                foodStylePanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(foodStylePanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(foodStylePanelLayout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(jLabel12, GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(foodStylePanelLayout.createSequentialGroup()
                                                .addGroup(foodStylePanelLayout.createParallelGroup(Alignment.LEADING, false)
                                                        .addComponent(radImageShow, GroupLayout.DEFAULT_SIZE,
                                                                30, Short.MAX_VALUE)
                                                        .addComponent(radWordShow, GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(lblRow, GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(cmbRow, GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(lblColumn, GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(cmbColumn, GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(lblTitleFont, GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(cmbTitleFont, GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(lblPriceFont, GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(cmbPriceFont, GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(lblShowFoodCode, GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(toggleBtnShowFoodCode, GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(foodTypeRemark, GroupLayout.DEFAULT_SIZE,
                                                                30, Short.MAX_VALUE)
                                                )
                                                .addGap(0, 2, Short.MAX_VALUE)
                                        )
                                )
                                .addContainerGap()
                        )
        );

        // 餐饮模式设置
        // 餐饮模式
        canteenPanel.setBorder(App.Swing.BOMMON_BORDER);
        toggleBtnisShowCreator.setOpaque(false);
        toggleBtnScanOrderTablePrint.setOpaque(false);

        // 系统订单
        lblShowCreator.setFont(FontConfig.imitationBoldFont_18);
        lblShowCreator.setText(I18n.t("系统订单: "));
        // 是否展示下单人
        JLabel lblCreator = new JLabel(I18n.t("展示下单员工、时间"));
        lblCreator.setFont(FontConfig.baseFont);
        // 扫码退款
        lblScanRefund = new JLabel(I18n.t("扫码退款"));
        lblScanRefund.setFont(FontConfig.baseFont);
        // 启动手写
        lblHandInput = new JLabel(I18n.t("启动手写"));
        lblHandInput.setFont(FontConfig.baseFont);
        // 堂食下单后修改价格
        lblUpdatePrice = new JLabel(I18n.t("堂食下单后修改价格"));
        lblUpdatePrice.setFont(FontConfig.baseFont);
        // 按低消结算
        JLabel lblLowConsumption = new JLabel(I18n.t("按低消结算"));
        lblLowConsumption.setFont(FontConfig.baseFont);

        // 同一个图标，展示下单员工、时间 是否选中
        toggleBtnisShowCreator.setFont(FontConfig.baseFont);
        toggleBtnisShowCreator.setFocusable(false);
        toggleBtnisShowCreator.setOpaque(false);
        // Same isOFF pattern as the food-code toggle, written to CANTEEN_SHOW_CREATOR at click
        // time; loadSetting reads the key back with "false" as its default.
        toggleBtnisShowCreator.addActionListener(e -> {
            // 点击后按键取反
            String isShow = toggleBtnisShowCreator.isOFF()
                    ? Boolean.TRUE.toString() : Boolean.FALSE.toString();
            ConfigProperties.addProperty(ConfigPropertiesType.CANTEEN_SHOW_CREATOR.toString(), isShow);
        });

        // 扫码点餐打印台桌单
        JLabel lblScanOrderTablePrint = new JLabel(I18n.t("扫码点餐打印台桌单"));
        lblScanOrderTablePrint.setFont(FontConfig.baseFont);
        toggleBtnScanOrderTablePrint.setFont(FontConfig.baseFont);
        toggleBtnScanOrderTablePrint.setFocusable(false);
        toggleBtnScanOrderTablePrint.setOpaque(false);
        // Writes SCAN_ORDER_TABLE_PRINT at click time; loadSetting defaults it to "false" when the
        // key is absent.
        toggleBtnScanOrderTablePrint.addActionListener(e -> {
            // 点击后按键取反
            String selected = toggleBtnScanOrderTablePrint.isOFF()
                    ? Boolean.TRUE.toString() : Boolean.FALSE.toString();
            ConfigProperties.addProperty(ConfigPropertiesType.SCAN_ORDER_TABLE_PRINT.toString(), selected);
        });

        // 扫码退款
        toggleBtnScanRefund.setFont(FontConfig.baseFont);
        toggleBtnScanRefund.setFocusable(false);
        toggleBtnScanRefund.setOpaque(false);
        // Writes IS_SCAN_REFUND immediately; loadSetting hides this toggle and its label for users
        // whose identity is not Utils.ONE, which removes the only control for it on this screen.
        toggleBtnScanRefund.addActionListener(e -> {
            ConfigProperties.addProperty(ConfigPropertiesType.IS_SCAN_REFUND.toString(),
                    toggleBtnScanRefund.isOFF() ? Boolean.TRUE.toString() : Boolean.FALSE.toString());
        });


        // 启动手写
        toggleBtnHandInput.setFont(FontConfig.baseFont);
        toggleBtnHandInput.setFocusable(false);
        toggleBtnHandInput.setOpaque(false);
        // When handinput.exe is absent under Config.absolutePath, the zip is downloaded and
        // unpacked on ThreadPool so the event thread does not wait; the property is written right
        // away, before any download finishes, and the check repeats on every click, on or off,
        // while the program is absent.
        toggleBtnHandInput.addActionListener(e -> {
            // 手写程序不存在时下载并解压
            String handInputPath = Config.absolutePath + "\\HandInput\\handinput.exe";
            File programFile = new File(handInputPath);
            if (!programFile.isFile()) {
                ThreadPool.execute(() -> {
                    try {
                        String download = HttpUtil.download(Config.HAND_INPUT_ZIP, Config.absolutePath + "\\HandInput.zip");
                        // Only a return value of "1" from HttpUtil.download leads to unzipping
                        // into Config.absolutePath; any other value skips extraction silently, and
                        // exceptions are only printed.
                        if ("1".equals(download)) {
                            ZipUtils.unZip(new File(Config.absolutePath + "\\HandInput.zip"), Config.absolutePath);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                });
            }
            ConfigProperties.addProperty(ConfigPropertiesType.IS_HAND_INPUT.toString(),
                    toggleBtnHandInput.isOFF() ? Boolean.TRUE.toString() : Boolean.FALSE.toString());
        });

        // 堂食下单后修改价格
        toggleBtnUpdatePrice.setFont(FontConfig.baseFont);
        toggleBtnUpdatePrice.setFocusable(false);
        toggleBtnUpdatePrice.setOpaque(false);
        toggleBtnUpdatePrice.addActionListener(e -> {
            // Concatenating isOFF() with an empty string gives "true" or "false", the same strings
            // the Boolean-based toggles store.
            ConfigProperties.setProperty(ConfigProperties.ORDER_UPDATE_PRICE,
                    toggleBtnUpdatePrice.isOFF() + "");
        });

        // 按低消结算
        toggleBtnLowConsumption.setFont(FontConfig.baseFont);
        toggleBtnLowConsumption.setFocusable(false);
        toggleBtnLowConsumption.setOpaque(false);
        toggleBtnLowConsumption.addActionListener(e -> {
                    // Same pattern for minimum-consumption checkout; loadSetting restores it
                    // through ConfigProperties.getOrderLowConsumption().
                    ConfigProperties.setProperty(ConfigProperties.ORDER_LOW_CONSUMPTION_CHECKOUT, toggleBtnLowConsumption.isOFF() + "");
                }
        );

        GroupLayout canteenPanelLayout = new GroupLayout(canteenPanel);
        canteenPanel.setLayout(canteenPanelLayout);
        // Single row of label-and-toggle pairs in the order creator, scan refund, hand input,
        // price edit, minimum consumption and scan-order table print, with toggles at preferred
        // width.
        canteenPanelLayout.setHorizontalGroup(
                canteenPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(canteenPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(lblShowCreator, GroupLayout.PREFERRED_SIZE, 100,
                                        GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(lblCreator).addComponent(toggleBtnisShowCreator, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(lblScanRefund)
                                .addComponent(toggleBtnScanRefund, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(lblHandInput)
                                .addComponent(toggleBtnHandInput, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(lblUpdatePrice)
                                .addComponent(toggleBtnUpdatePrice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(lblLowConsumption)
                                .addComponent(toggleBtnLowConsumption, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(lblScanOrderTablePrint).addComponent(toggleBtnScanOrderTablePrint, GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                        )
        );
        // Passing false makes the inner parallel group non-resizable, so members with an unlimited
        // maximum are stretched to the group's preferred height and every label and toggle in the
        // row lines up at the same height.
        canteenPanelLayout.setVerticalGroup(
                canteenPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(canteenPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(canteenPanelLayout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(lblShowCreator, GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(canteenPanelLayout.createSequentialGroup()
                                                .addGroup(canteenPanelLayout.createParallelGroup(Alignment.LEADING, false)
                                                        .addComponent(toggleBtnisShowCreator, GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(lblCreator, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                                                Short.MAX_VALUE)
                                                        .addComponent(toggleBtnScanRefund, GroupLayout.DEFAULT_SIZE, 22,
                                                                Short.MAX_VALUE)
                                                        .addComponent(lblScanRefund, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                                                Short.MAX_VALUE)
                                                        .addComponent(toggleBtnHandInput, GroupLayout.DEFAULT_SIZE, 22,
                                                                Short.MAX_VALUE)
                                                        .addComponent(lblHandInput, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                                                Short.MAX_VALUE)
                                                        .addComponent(toggleBtnUpdatePrice, GroupLayout.DEFAULT_SIZE, 22,
                                                                Short.MAX_VALUE)
                                                        .addComponent(lblUpdatePrice, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                                                Short.MAX_VALUE)
                                                        .addComponent(toggleBtnLowConsumption, GroupLayout.DEFAULT_SIZE, 22,
                                                                Short.MAX_VALUE)
                                                        .addComponent(lblScanOrderTablePrint, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                                                Short.MAX_VALUE)
                                                        .addComponent(toggleBtnScanOrderTablePrint, GroupLayout.DEFAULT_SIZE, 22,
                                                                Short.MAX_VALUE)
                                                        .addComponent(lblLowConsumption, GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                )
                                                .addGap(0, 2, Short.MAX_VALUE)
                                        )
                                )
                                .addContainerGap()
                        )
        );

        /*-- 语音播报 --*/
        voiceNoticePanel.setBorder(App.Swing.BOMMON_BORDER);
        voiceNoticePanel.setOpaque(false);
        jLabel13.setFont(FontConfig.imitationBoldFont_18);
        jLabel13.setText(I18n.t("语音播报："));

        lblNoticeRemark.setForeground(new Color(255, 51, 0));
        lblNoticeRemark.setText(I18n.t("注:同一种类型通知, 五秒内不会连续播报"));

        GroupLayout voiceNoticePanelLayout = new GroupLayout(voiceNoticePanel);
        voiceNoticePanel.setLayout(voiceNoticePanelLayout);
        // The hidden platform boxes stay in the row but take no width; the on-screen order puts
        // buffet before scan-order, which differs from the save order fixed by the getBooleanStr
        // call.
        voiceNoticePanelLayout.setHorizontalGroup(
                voiceNoticePanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(voiceNoticePanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(chkMeituanNotice, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(chkElemeNotice, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(chkBuffetOrderNotice, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(chkScanOrderNotice, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(chkCheckoutNotice, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(chkNetworkVoiceAnnouncement, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(lblNoticeRemark)
                                .addContainerGap()
                        )
        );
        voiceNoticePanelLayout.setVerticalGroup(
                voiceNoticePanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, voiceNoticePanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(voiceNoticePanelLayout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(jLabel13, GroupLayout.DEFAULT_SIZE, 32, Short.MAX_VALUE)
                                        .addComponent(chkMeituanNotice, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(chkElemeNotice, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(chkScanOrderNotice, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(chkBuffetOrderNotice, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(chkCheckoutNotice, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(chkNetworkVoiceAnnouncement, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblNoticeRemark, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                )
                                .addContainerGap()
                        )
        );

        /*-- 外卖自动接单 --*/
        receivingNoticePanel.setBorder(App.Swing.BOMMON_BORDER);
        receivingNoticePanel.setOpaque(false);
        jLabel14.setFont(FontConfig.imitationBoldFont_18);
        jLabel14.setText(I18n.t("自动接单："));

        chkMeituanReceiving.setText(I18n.t("美团接单"));
        chkElemeReceiving.setText(I18n.t("饿了么接单"));
        chkMeituanReceiving.setFont(FontConfig.baseFont);
        chkElemeReceiving.setFont(FontConfig.baseFont);
        chkMeituanReceiving.setVisible(false);
        chkElemeReceiving.setVisible(false);

        chkSelfOperatedReceiving.setText(I18n.t("自营外卖接单"));
        chkSelfOperatedReceiving.setFont(FontConfig.baseFont);

        GroupLayout receivingNoticePanelLayout = new GroupLayout(receivingNoticePanel);
        receivingNoticePanel.setLayout(receivingNoticePanelLayout);
        receivingNoticePanelLayout.setHorizontalGroup(
                receivingNoticePanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(receivingNoticePanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel14, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(chkMeituanReceiving, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(chkElemeReceiving, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(chkSelfOperatedReceiving, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addContainerGap()
                        )
        );
        receivingNoticePanelLayout.setVerticalGroup(
                receivingNoticePanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, receivingNoticePanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(receivingNoticePanelLayout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(jLabel14, GroupLayout.DEFAULT_SIZE, 32, Short.MAX_VALUE)
                                        .addComponent(chkMeituanReceiving, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(chkElemeReceiving, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(chkSelfOperatedReceiving, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                                )
                                .addContainerGap()
                        )
        );

        /*-- 收银统计时间、找零最大金额设置 --*/
        timePanel.setBorder(App.Swing.BOMMON_BORDER);

        jLabel15.setFont(FontConfig.imitationBoldFont_18);
        jLabel15.setText(I18n.t("收银统计时间:"));

        jLabel16.setFont(FontConfig.imitationBoldFont_18);
        jLabel16.setText(I18n.t("找零最大金额:"));

        // Installs MoneyDocumentFilter on the change-limit field before it is laid out; Save reads
        // the field through Utils.parseBigDecimal.
        MoneyDocumentFilter.setDocumentFilter(txtChangeMaxAmount);

        GroupLayout timePanelLayout = new GroupLayout(timePanel);
        timePanel.setLayout(timePanelLayout);
        // Day-start picker and change-limit field are both 125 pixels wide and sit 100 pixels
        // apart, with at least 252 pixels of trailing space.
        timePanelLayout.setHorizontalGroup(
                timePanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(timePanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel15)
                                .addGap(18, 18, 18)
                                .addComponent(txtDayStartTime, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE)
                                .addGap(100, 100, 100)
                                .addComponent(jLabel16)
                                .addGap(18, 18, 18)
                                .addComponent(txtChangeMaxAmount, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(252, Short.MAX_VALUE)
                        )
        );
        timePanelLayout.setVerticalGroup(
                timePanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(timePanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(timePanelLayout.createParallelGroup(Alignment.LEADING, false)
                                        .addComponent(jLabel15, GroupLayout.DEFAULT_SIZE, 32, Short.MAX_VALUE)
                                        .addComponent(txtDayStartTime, GroupLayout.DEFAULT_SIZE, 32, Short.MAX_VALUE)
                                        .addComponent(jLabel16, GroupLayout.DEFAULT_SIZE, 32, Short.MAX_VALUE)
                                        .addComponent(txtChangeMaxAmount, GroupLayout.DEFAULT_SIZE, 32, Short.MAX_VALUE)
                                )
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        )
        );

        /* 酒吧模式 */
        barModePanel.setBorder(App.Swing.BOMMON_BORDER);
        barModePanel.setOpaque(false);
        barModeLabel.setFont(FontConfig.imitationBoldFont_18);
        barModeLabel.setText(I18n.t("酒吧模式："));

        barModeGroup.add(openBarMode);
        openBarMode.setFont(FontConfig.baseFont);
        openBarMode.setText(I18n.t("开启模式"));
        openBarMode.setFocusable(false);
        openBarMode.setOpaque(false);
        // Both item listeners drive the red tip so it is shown only while openBarMode is selected;
        // a ButtonGroup change fires a deselect on one button and a select on the other, so both
        // listeners run and agree.
        openBarMode.addItemListener(e -> {
            if (openBarMode.isSelected()) {
                lblBarModeTip.setVisible(true);
            } else {
                lblBarModeTip.setVisible(false);
            }
        });

        barModeGroup.add(closeBarMode);
        closeBarMode.setFont(FontConfig.baseFont);
        closeBarMode.setText(I18n.t("关闭模式"));
        closeBarMode.setFocusable(false);
        closeBarMode.setOpaque(false);
        closeBarMode.addItemListener(e -> {
            if (closeBarMode.isSelected()) {
                lblBarModeTip.setVisible(false);
            } else {
                lblBarModeTip.setVisible(true);
            }
        });

        lblBarModeTip.setText(I18n.t("<html><span style=\"color:red\">结算后不清台，开台中</span></html>"));

        GroupLayout barModePanelLayout = new GroupLayout(barModePanel);
        barModePanel.setLayout(barModePanelLayout);
        barModePanelLayout.setHorizontalGroup(
                barModePanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(barModePanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(barModeLabel, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(openBarMode, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(closeBarMode, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(lblBarModeTip, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        )
        );
        barModePanelLayout.setVerticalGroup(
                barModePanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(barModePanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(barModePanelLayout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(barModeLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(barModePanelLayout.createSequentialGroup()
                                                .addGroup(barModePanelLayout.createParallelGroup(Alignment.LEADING, false)
                                                        .addComponent(openBarMode, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                                        .addComponent(lblBarModeTip, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                                        .addComponent(closeBarMode, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                )
                                                .addGap(0, 2, Short.MAX_VALUE)
                                        )
                                )
                                .addContainerGap()
                        )
        );

        /* 交班模式 */
        changeShiftPanel.setBorder(App.Swing.BOMMON_BORDER);
        changeShiftPanel.setOpaque(false);
        lblChangeShift.setFont(FontConfig.imitationBoldFont_18);
        lblChangeShift.setText(I18n.t("交班模式："));

        changeShiftGroup.add(rdbChangeShiftOne);
        rdbChangeShiftOne.setFont(FontConfig.baseFont);
        rdbChangeShiftOne.setText(I18n.t("模式一（本机交班）"));
        rdbChangeShiftOne.setFocusable(false);
        rdbChangeShiftOne.setOpaque(false);
        // Both listeners write CHANGE_SHIFT_MODEL and both run when the selection moves: choosing
        // rdbChangeShiftTwo makes its own listener write 1 and the deselect of rdbChangeShiftOne
        // also write 1, so the last write always matches the selection. The key is written at
        // once, not by Save.
        rdbChangeShiftOne.addItemListener(e -> {
            ConfigProperties.addProperty(ConfigPropertiesType.CHANGE_SHIFT_MODEL.toString(),
                    rdbChangeShiftOne.isSelected() ? 0 : 1);
        });

        changeShiftGroup.add(rdbChangeShiftTwo);
        rdbChangeShiftTwo.setFont(FontConfig.baseFont);
        rdbChangeShiftTwo.setText(I18n.t("模式二（用户交班）"));
        rdbChangeShiftTwo.setFocusable(false);
        rdbChangeShiftTwo.setOpaque(false);
        rdbChangeShiftTwo.addItemListener(e -> {
            ConfigProperties.addProperty(ConfigPropertiesType.CHANGE_SHIFT_MODEL.toString(),
                    rdbChangeShiftTwo.isSelected() ? 1 : 0);
        });

        GroupLayout changeShiftPanelLayout = new GroupLayout(changeShiftPanel);
        changeShiftPanel.setLayout(changeShiftPanelLayout);
        changeShiftPanelLayout.setHorizontalGroup(
                changeShiftPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(changeShiftPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(lblChangeShift, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(rdbChangeShiftOne, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(rdbChangeShiftTwo, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)

                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        )
        );
        changeShiftPanelLayout.setVerticalGroup(
                changeShiftPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(changeShiftPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(changeShiftPanelLayout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(lblChangeShift, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(changeShiftPanelLayout.createSequentialGroup()
                                                .addGroup(changeShiftPanelLayout.createParallelGroup(Alignment.LEADING, false)
                                                        .addComponent(rdbChangeShiftOne, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                                        .addComponent(rdbChangeShiftTwo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)

                                                )
                                                .addGap(0, 2, Short.MAX_VALUE)
                                        )
                                )
                                .addContainerGap()
                        )
        );

        /*-- 其他设置 --*/
        wxFacePayPanel.setBorder(App.Swing.BOMMON_BORDER);

        lblOtherSet.setFont(FontConfig.imitationBoldFont_18);
        lblOtherSet.setText(I18n.t("其他设置："));

        lblIsInvoicePrint.setFont(FontConfig.baseFont);
        lblIsInvoicePrint.setText(I18n.t("云端单据打印"));

        // 是否多云端出单机器打印发票
        toggleBtnisPrintInvoice.setFont(FontConfig.baseFont);
        toggleBtnisPrintInvoice.setFocusable(false);
        toggleBtnisPrintInvoice.setOpaque(false);

        // Written at click time with the isOFF pattern; loadSetting reads INVOICE_PRINT_FLAG with
        // "false" as default.
        toggleBtnisPrintInvoice.addActionListener(e -> {
            String isShow = toggleBtnisPrintInvoice.isOFF()
                    ? Boolean.TRUE.toString() : Boolean.FALSE.toString();
            ConfigProperties.addProperty(ConfigPropertiesType.INVOICE_PRINT_FLAG.toString(), isShow);
        });

        // 微信支付码关联会员支付
        lblWechatCode.setFont(FontConfig.baseFont);
        lblWechatCode.setText(I18n.t("微信支付码关联会员支付"));

        toggleBtnWechatCode.setOpaque(false);
        toggleBtnWechatCode.setFont(FontConfig.baseFont);
        toggleBtnWechatCode.setFocusable(false);
        toggleBtnWechatCode.addActionListener(e -> {
            // 点击后按键取反
            String isShow = toggleBtnWechatCode.isOFF()
                    ? Boolean.TRUE.toString() : Boolean.FALSE.toString();
            // Written to OPEN_WX_CODE_MEMBER at click time; loadSetting defaults this key to
            // "false".
            ConfigProperties.addProperty(ConfigPropertiesType.OPEN_WX_CODE_MEMBER.toString(), isShow);
        });

        // 口味折扣
        lblTasteDiscount.setFont(FontConfig.baseFont);
        lblTasteDiscount.setText(I18n.t("口味允许折扣"));

        toggleBtnTasteDiscount.setOpaque(false);
        toggleBtnTasteDiscount.setFont(FontConfig.baseFont);
        toggleBtnTasteDiscount.setFocusable(false);
        // 口味折扣，默认为true
        toggleBtnTasteDiscount.addActionListener(e -> {
            // 点击后按键取反
            String isShow = toggleBtnTasteDiscount.isOFF()
                    ? Boolean.TRUE.toString() : Boolean.FALSE.toString();
            // Written at click time; loadSetting reads OPEN_TASTE_DISCOUNT with "true" as default,
            // unlike most toggles here whose default is "false".
            ConfigProperties.addProperty(ConfigPropertiesType.OPEN_TASTE_DISCOUNT.toString(), isShow);
        });

        // 后四位查询
        lblCheckoutMemberSearch.setFont(FontConfig.baseFont);
        lblCheckoutMemberSearch.setText(I18n.t("结算会员后四位查询"));

        toggleBtnCheckoutMemberSearch.setOpaque(false);
        toggleBtnCheckoutMemberSearch.setFont(FontConfig.baseFont);
        toggleBtnCheckoutMemberSearch.setFocusable(false);
        toggleBtnCheckoutMemberSearch.addActionListener(e -> {
            // 点击后按键取反
            String isShow = toggleBtnCheckoutMemberSearch.isOFF()
                    ? Boolean.TRUE.toString() : Boolean.FALSE.toString();
            // Stored at click time; loadSetting restores it through
            // ConfigProperties.getCheckoutMemberSearch().
            ConfigProperties.addProperty(ConfigPropertiesType.CHECKOUT_MEMBER_SEARCH.toString(), isShow);
        });

        // 本地人脸库
        JLabel lblLocalFace = new JLabel(I18n.t("本地人脸库"));
        lblLocalFace.setFont(FontConfig.baseFont);
        // Created here although it belongs to the other-settings row; loadSetting restores it from
        // ConfigProperties.getCatererLocalFace().
        toggleBtnCatererLocalFace = new JToggleButton();

        toggleBtnCatererLocalFace.setOpaque(false);
        toggleBtnCatererLocalFace.setFont(FontConfig.baseFont);
        toggleBtnCatererLocalFace.setFocusable(false);
        toggleBtnCatererLocalFace.addActionListener(e -> {
            // Stores isOFF() as "true" or "false" under CATERER_LOCAL_FACE immediately.
            ConfigProperties.setProperty(ConfigProperties.CATERER_LOCAL_FACE, toggleBtnCatererLocalFace.isOFF() + "");
        });

        // 结算刷脸
        lblCheckoutMemberFace.setFont(FontConfig.baseFont);
        lblCheckoutMemberFace.setText(I18n.t("结算会员刷脸"));

        toggleBtnCheckoutMemberFace.setOpaque(false);
        toggleBtnCheckoutMemberFace.setFont(FontConfig.baseFont);
        toggleBtnCheckoutMemberFace.setFocusable(false);
        toggleBtnCheckoutMemberFace.addActionListener(e -> {
            // 点击后按键取反
            String isShow = toggleBtnCheckoutMemberFace.isOFF()
                    ? Boolean.TRUE.toString() : Boolean.FALSE.toString();
            // Stored at click time; loadSetting restores it through
            // ConfigProperties.getCheckoutMemberFace().
            ConfigProperties.addProperty(ConfigPropertiesType.CHECKOUT_MEMBER_FACE.toString(), isShow);
        });

        // 微信刷脸支付
        lblFacePay.setFont(FontConfig.baseFont);
        lblFacePay.setText(I18n.t("微信刷脸"));

        toggleBtnisWxPacePay.setOpaque(false);
        toggleBtnisWxPacePay.setFocusable(false);
        toggleBtnisWxPacePay.setFont(FontConfig.baseFont);
        // on shows chkFacePay and starts the face-pay service through FacePoseUtils; off hides it
        // and clears its selection, so the next Save writes face pay as false in the quick payment
        // show string.
        toggleBtnisWxPacePay.addSwitchListener(new SwitchListener() {
            @Override
            public void on(ActionEvent e) {
                chkFacePay.setVisible(true);
                // 启动刷脸支付服务
                FacePoseUtils.startFacePayService();
            }

            @Override
            public void off(ActionEvent e) {
                chkFacePay.setVisible(false);
                chkFacePay.setSelected(false);
            }
        });
        // Persists OPEN_WX_FACE_PACE separately from the switch listener; loadSetting reads this
        // key to set both chkFacePay's visibility and the toggle's status.
        toggleBtnisWxPacePay.addActionListener(e -> {
            // 点击后按键取反
            String isShow = toggleBtnisWxPacePay.isOFF()
                    ? Boolean.TRUE.toString() : Boolean.FALSE.toString();
            ConfigProperties.addProperty(ConfigPropertiesType.OPEN_WX_FACE_PACE.toString(), isShow);
        });

        // 摄像头
        JLabel lblWebcam = new JLabel(I18n.t("摄像头"));
        cmbWebcam = new JComboBox<>();
        // Offers webcam index strings "0" to "4"; loadSetting selects the stored string from
        // ConfigProperties.getWebcamSelectStr().
        JOption[] options = new JOption[5];
        for (int i = 0; i < options.length; i++) {
            options[i] = new JOption(i + "");
        }
        cmbWebcam.setModel(options);
        cmbWebcam.addActionListener(e -> {
            // getSelectedItem returns a JOption whose string value is stored as WEBCAM_SELECT at
            // once, without waiting for Save.
            String stringValue = cmbWebcam.getSelectedItem().getStringValue();
            ConfigProperties.setProperty(ConfigProperties.WEBCAM_SELECT, stringValue + "");
        });

        GroupLayout wxFacePayPanelLayout = new GroupLayout(wxFacePayPanel);
        wxFacePayPanel.setLayout(wxFacePayPanelLayout);
        // One row: face pay, cloud invoice printing, payment-code member link, taste discount,
        // member tail search, member face, local face library and webcam, each label followed by
        // its control.
        wxFacePayPanelLayout.setHorizontalGroup(
                wxFacePayPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(wxFacePayPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(lblOtherSet, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(lblFacePay, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(toggleBtnisWxPacePay, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(lblIsInvoicePrint, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(toggleBtnisPrintInvoice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(lblWechatCode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(toggleBtnWechatCode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(lblTasteDiscount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(toggleBtnTasteDiscount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(lblCheckoutMemberSearch, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(toggleBtnCheckoutMemberSearch, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(lblCheckoutMemberFace, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(toggleBtnCheckoutMemberFace, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(lblLocalFace, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(toggleBtnCatererLocalFace, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(lblWebcam, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(cmbWebcam, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                        )
        );
        wxFacePayPanelLayout.setVerticalGroup(
                wxFacePayPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(wxFacePayPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(wxFacePayPanelLayout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(lblOtherSet, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(wxFacePayPanelLayout.createSequentialGroup()
                                                .addGroup(wxFacePayPanelLayout.createParallelGroup(Alignment.LEADING, false)
                                                        .addComponent(lblFacePay, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(toggleBtnisWxPacePay, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(lblIsInvoicePrint, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(toggleBtnisPrintInvoice, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(lblWechatCode, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(toggleBtnWechatCode, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(lblTasteDiscount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(toggleBtnTasteDiscount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(lblCheckoutMemberSearch, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(toggleBtnCheckoutMemberSearch, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(lblLocalFace, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(toggleBtnCatererLocalFace, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(lblCheckoutMemberFace, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(toggleBtnCheckoutMemberFace, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(lblWebcam, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(cmbWebcam, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)

                                                )
                                                .addGap(0, 2, Short.MAX_VALUE)
                                        )
                                )
                                .addContainerGap()
                        )
        );

        // The helper methods assign their own toggle and combo fields, which loadSetting reads
        // later, so they must run here during the content build.
        JPanel shiftSetting = shiftSetting();

        // 助餐退单
        JPanel catererReturnPaymentSetting = catererReturnPaymentSetting();
        // The caterer sections are built in every case so loadSetting can set their toggles, but
        // they are shown only if ConfigProperties.checkCatererModel() is true while the panel is
        // built; hidden sections take no space in the layout.
        catererReturnPaymentSetting.setVisible(ConfigProperties.checkCatererModel());
        // 助餐档案
        JPanel catererFileSetting = catererFileSetting();
        catererFileSetting.setVisible(ConfigProperties.checkCatererModel());
        //结算默认支付
        JPanel checkoutDefaultSetting = checkoutDefaultSetting();

        // 整体摆局
        contentPanel.setPreferredSize(new Dimension(1500, 1300));
        // The fixed 1500 by 1300 preferred size set just above decides the scroll pane's scrolling
        // extent, whatever the sections actually need.
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        // All sections share one column and stretch to the full width between container gaps; the
        // order in this group does not affect placement, which the vertical group decides.
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(foodStylePanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                                Short.MAX_VALUE)
                                        .addComponent(checkoutDefaultSetting, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                                Short.MAX_VALUE)
                                        .addComponent(quickPaymentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                                Short.MAX_VALUE)
                                        .addComponent(quickPaymentShowPanel, GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(wipeZerpPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                                Short.MAX_VALUE)
                                        // 语音播报
                                        .addComponent(voiceNoticePanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        // 外卖自动接单
                                        .addComponent(receivingNoticePanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        // 时间、找零最大金额设置
                                        .addComponent(timePanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        // 餐饮模式：餐饮模式、扫码退款、微信结算是是否打印、状态展示创建人员等信息
                                        .addComponent(canteenPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        // 酒吧模式
                                        .addComponent(barModePanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)

                                        .addComponent(changeShiftPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        // 其他设置
                                        .addComponent(wxFacePayPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        // 交班设置
                                        .addComponent(shiftSetting, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)

                                        // 助餐
                                        .addComponent(catererReturnPaymentSetting, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        // 助餐档案
                                        .addComponent(catererFileSetting, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                )
                                .addContainerGap()
                        )
        );
        // Top-to-bottom order: wipe-zero, default checkout payment, quick payment, quick payment
        // show, food style, canteen, voice, auto-accept, bar mode, change-shift model, other
        // settings, shift settings, the two caterer sections, then day-start time and change limit
        // last; each keeps its preferred height.
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()

                                //抹零设置
                                .addComponent(wipeZerpPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)

                                //结算默认支付
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(checkoutDefaultSetting, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)

                                //快捷支付
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(quickPaymentPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                //快捷支付展示
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(quickPaymentShowPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)

                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(foodStylePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)

                                // 餐饮模式：餐饮模式、扫码退款、微信结算是是否打印等
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(canteenPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)

                                // 语音播报
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(voiceNoticePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)

                                // 外卖自动接单
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(receivingNoticePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)

                                // 酒吧模式
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(barModePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)

                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(changeShiftPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)

                                // 其他设置
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(wxFacePayPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)

                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(shiftSetting, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)


                                // 助餐设置
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(catererReturnPaymentSetting, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)

                                // 助餐档案
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(catererFileSetting, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)

                                // 时间、找零最大金额设置
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(timePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        )
        );
        // setBounds has no lasting effect once the pane is added to this panel's BorderLayout,
        // which assigns its bounds; the unit increment makes one arrow step or wheel notch scroll
        // 20 pixels.
        JScrollPane jScrollPane = new JScrollPane(contentPanel);
        jScrollPane.setBounds(100, 100, 3500, 800);
        jScrollPane.getVerticalScrollBar().setUnitIncrement(20);
        return jScrollPane;
    }

    /**
     * 交班设置
     */
    private JPanel shiftSetting() {
        // Builds the shift section with two toggles that write SHIFT_SHOW_AMOUNT and SHIFT_PRINT
        // as soon as they are clicked; loadSetting sets both their selection and their status from
        // ConfigProperties.
        JPanel panel = new JPanel();
        JLabel lblTitle = new JLabel();

        panel.setBorder(App.Swing.BOMMON_BORDER);
        panel.setOpaque(false);
        lblTitle.setFont(FontConfig.imitationBoldFont_18);
        lblTitle.setText(I18n.t("交班设置:"));

        JLabel lblShowAmount = new JLabel(I18n.t("交班展示金额"));
        JLabel lblPrint = new JLabel(I18n.t("交班后打印"));
        lblShowAmount.setFont(FontConfig.baseFont);
        lblPrint.setFont(FontConfig.baseFont);

        toggleBtnShiftShowAmount = new JToggleButton();
        toggleBtnShiftShowAmount.addActionListener(e -> {
            ConfigProperties.setProperty(ConfigProperties.SHIFT_SHOW_AMOUNT, toggleBtnShiftShowAmount.isOFF() + "");
        });

        toggleBtnShiftPrint = new JToggleButton();
        toggleBtnShiftPrint.addActionListener(e -> {
            ConfigProperties.setProperty(ConfigProperties.SHIFT_PRINT, toggleBtnShiftPrint.isOFF() + "");
        });

        GroupLayout layout = new GroupLayout(panel);
        panel.setLayout(layout);
        // The title is fixed at 100 pixels and each toggle at 60 by 22 pixels, with a preferred
        // gap plus 20 pixels between the two pairs.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(lblShowAmount).addComponent(toggleBtnShiftShowAmount, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGap(20)
                                .addComponent(lblPrint).addComponent(toggleBtnShiftPrint, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        )
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(lblTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblShowAmount).addComponent(toggleBtnShiftShowAmount, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblPrint).addComponent(toggleBtnShiftPrint, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                                )
                                .addContainerGap()
                        )
        );

        return panel;
    }

    /**
     * 助餐退单支付方式
     */
    private JPanel catererReturnPaymentSetting() {
        // Builds the caterer refund-method section with three independent toggles for cash,
        // stored-value card and online payment; each writes its own ConfigProperties key on click,
        // so more than one can be on at a time.
        JPanel panel = new JPanel();
        JLabel lblTitle = new JLabel();

        panel.setBorder(App.Swing.BOMMON_BORDER);
        panel.setOpaque(false);
        lblTitle.setFont(FontConfig.imitationBoldFont_18);
        lblTitle.setText(I18n.t("助餐退菜支付方式设置:"));

        JLabel lblCash = new JLabel(I18n.t("现金"));
        JLabel lblBalance = new JLabel(I18n.t("储值卡"));
        JLabel lblOnline = new JLabel(I18n.t("在线支付"));
        lblCash.setFont(FontConfig.baseFont);
        lblBalance.setFont(FontConfig.baseFont);
        lblOnline.setFont(FontConfig.baseFont);

        toggleBtnCatererReturnCash = new JToggleButton();
        toggleBtnCatererReturnCash.addActionListener(e -> {
            ConfigProperties.setProperty(ConfigProperties.CATERER_RETURN_CASH, toggleBtnCatererReturnCash.isOFF() + "");
        });

        toggleBtnCatererReturnBalance = new JToggleButton();
        toggleBtnCatererReturnBalance.addActionListener(e -> {
            ConfigProperties.setProperty(ConfigProperties.CATERER_RETURN_BALANCE, toggleBtnCatererReturnBalance.isOFF() + "");
        });

        toggleBtnCatererReturnOnline = new JToggleButton();
        toggleBtnCatererReturnOnline.addActionListener(e -> {
            ConfigProperties.setProperty(ConfigProperties.CATERER_RETURN_ONLINE, toggleBtnCatererReturnOnline.isOFF() + "");
        });

        GroupLayout layout = new GroupLayout(panel);
        panel.setLayout(layout);
        // The title gets 200 pixels to fit its longer caption, and each toggle is 60 pixels wide.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(lblCash).addComponent(toggleBtnCatererReturnCash, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGap(20)
                                .addComponent(lblBalance).addComponent(toggleBtnCatererReturnBalance, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGap(20)
                                .addComponent(lblOnline).addComponent(toggleBtnCatererReturnOnline, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        )
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(lblTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblCash).addComponent(toggleBtnCatererReturnCash, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblBalance).addComponent(toggleBtnCatererReturnBalance, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblOnline).addComponent(toggleBtnCatererReturnOnline, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                                )
                                .addContainerGap()
                        )
        );

        return panel;
    }

    /**
     * 助餐档案设置
     */
    private JPanel catererFileSetting() {
        // Builds five toggles, each writing one caterer ConfigProperties key when clicked; the
        // fields are assigned here and read by loadSetting, so this method must run before it.
        JPanel panel = new JPanel();
        JLabel lblTitle = new JLabel();

        panel.setBorder(App.Swing.BOMMON_BORDER);
        panel.setOpaque(false);
        lblTitle.setFont(FontConfig.imitationBoldFont_18);
        lblTitle.setText(I18n.t("助餐档案设置:"));

        JLabel lblHandleFile = new JLabel(I18n.t("开启手动建档"));
        JLabel lblFileMobileMust = new JLabel(I18n.t("联系方式必填"));
        JLabel lblDeliveryShowCaterer = new JLabel(I18n.t("展示带餐员名下老人"));
        JLabel lblOnlyBmpPay = new JLabel(I18n.t("快捷被扫模式"));
        JLabel lblCheckoutIdCard = new JLabel(I18n.t("结算刷身份证"));
        lblHandleFile.setFont(FontConfig.baseFont);
        lblFileMobileMust.setFont(FontConfig.baseFont);
        lblDeliveryShowCaterer.setFont(FontConfig.baseFont);

        toggleBtnCatererHandleFile = new JToggleButton();
        toggleBtnCatererHandleFile.addActionListener(e -> {
            ConfigProperties.setProperty(ConfigProperties.CATERER_HANDLE_FILE, toggleBtnCatererHandleFile.isOFF() + "");
        });

        toggleBtnCatererFileMobileMust = new JToggleButton();
        toggleBtnCatererFileMobileMust.addActionListener(e -> {
            ConfigProperties.setProperty(ConfigProperties.CATERER_FILE_MOBILE_MUST, toggleBtnCatererFileMobileMust.isOFF() + "");
        });

        toggleBtnDeliveryShowCaterer = new JToggleButton();
        toggleBtnDeliveryShowCaterer.addActionListener(e -> {
            ConfigProperties.setProperty(ConfigProperties.DELIVERY_SHOW_CATERER, toggleBtnDeliveryShowCaterer.isOFF() + "");
        });

        // When Config.isNantong is set, the delivery toggle and its label are hidden; GroupLayout
        // skips invisible components so the remaining pairs close up, while loadSetting still sets
        // the hidden toggle's status.
        if (Config.isNantong) {
            // 南通版本不展示
            lblDeliveryShowCaterer.setVisible(false);
            toggleBtnDeliveryShowCaterer.setVisible(false);
        }
        toggleBtnOnlyBmpPay = new JToggleButton();
        toggleBtnOnlyBmpPay.addActionListener(e -> {
            ConfigProperties.setProperty(ConfigProperties.CATERER_ONLY_BMP_PAY, toggleBtnOnlyBmpPay.isOFF() + "");
        });

        toggleCheckoutIdCard = new JToggleButton();
        toggleCheckoutIdCard.addActionListener(e -> {
            ConfigProperties.setProperty(ConfigProperties.CATERER_CHECKOUT_ID_CARD, toggleCheckoutIdCard.isOFF() + "");
        });

        GroupLayout layout = new GroupLayout(panel);
        panel.setLayout(layout);
        // The title gets 140 pixels and each toggle 60 pixels, with extra 20-pixel gaps before the
        // last three pairs.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(lblHandleFile).addComponent(toggleBtnCatererHandleFile, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(lblFileMobileMust).addComponent(toggleBtnCatererFileMobileMust, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGap(20)
                                .addComponent(lblDeliveryShowCaterer).addComponent(toggleBtnDeliveryShowCaterer, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGap(20)
                                .addComponent(lblOnlyBmpPay).addComponent(toggleBtnOnlyBmpPay, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGap(20)
                                .addComponent(lblCheckoutIdCard).addComponent(toggleCheckoutIdCard, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        )
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(lblTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblHandleFile).addComponent(toggleBtnCatererHandleFile, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblFileMobileMust).addComponent(toggleBtnCatererFileMobileMust, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblDeliveryShowCaterer).addComponent(toggleBtnDeliveryShowCaterer, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblOnlyBmpPay).addComponent(toggleBtnOnlyBmpPay, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblCheckoutIdCard).addComponent(toggleCheckoutIdCard, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                                )
                                .addContainerGap()
                        )
        );

        return panel;
    }

    /**
     * 结算默认支付
     */
    private JPanel checkoutDefaultSetting() {
        // Builds combo boxes for F7, F8, F9 and F12; each lists one fixed first entry with value 0
        // followed by the money categories, and writes the chosen entry's int value to its
        // ConfigProperties key when changed.
        JPanel panel = new JPanel();
        JLabel lblTitle = new JLabel();

        panel.setBorder(App.Swing.BOMMON_BORDER);
        panel.setOpaque(false);
        lblTitle.setFont(FontConfig.imitationBoldFont_18);
        lblTitle.setText(I18n.t("结算默认支付:"));

        JLabel lblF7 = new JLabel("F7：");
        JLabel lblF8 = new JLabel("F8：");
        JLabel lblF9 = new JLabel("F9：");
        JLabel lblF12 = new JLabel("F12：");

        lblF7.setFont(FontConfig.baseFont);
        lblF8.setFont(FontConfig.baseFont);
        lblF9.setFont(FontConfig.baseFont);
        lblF12.setFont(FontConfig.baseFont);

        cmbF7 = new JComboBox<>();
        cmbF8 = new JComboBox<>();
        cmbF9 = new JComboBox<>();
        cmbF12 = new JComboBox<>();

        // Categories are read from the money category service once, when the panel is built, so
        // later changes to that data appear only in a newly built panel.
        List<MoneyCategoryEntity> moneyCategoryEntities = GetSqlite.getMoneyCategoryService().selectAll();
        // Maps id to name so saved selections can be restored by name; Collectors.toMap throws
        // IllegalStateException if two categories share an id.
        Map<Integer, String> moneyMap = moneyCategoryEntities.stream()
                .collect(Collectors.toMap(MoneyCategoryEntity::getId, MoneyCategoryEntity::getName));

        // Leaves out the category whose name equals the translated "积分抵现" label, then wraps each
        // remaining category as an option carrying its name and id.
        JOption[] jOptions = moneyCategoryEntities.stream()
                .filter(m -> !I18n.t("积分抵现").equals(m.getName()))
                .map(m -> new JOption(m.getName(), m.getId()))
                .toArray(JOption[]::new);
        JOption[] opF7 = new JOption[]{
                new JOption(I18n.t("银联"), 0)
        };
        JOption[] opF8 = new JOption[]{
                new JOption("支付宝", 0)
        };
        JOption[] opF9 = new JOption[]{
                new JOption("微信", 0)
        };
        JOption[] opF12 = new JOption[]{
                new JOption(I18n.t("刷脸付"), 0)
        };
        // Each key's list is its fixed entry followed by the shared category options, so the same
        // option objects appear in all four lists.
        JOption[] modelF7 = Stream.concat(Arrays.stream(opF7), Arrays.stream(jOptions))
                .toArray(JOption[]::new);
        JOption[] modelF8 = Stream.concat(Arrays.stream(opF8), Arrays.stream(jOptions))
                .toArray(JOption[]::new);
        JOption[] modelF9 = Stream.concat(Arrays.stream(opF9), Arrays.stream(jOptions))
                .toArray(JOption[]::new);
        JOption[] modelF12 = Stream.concat(Arrays.stream(opF12), Arrays.stream(jOptions))
                .toArray(JOption[]::new);

        cmbF7.setModel(modelF7);
        cmbF8.setModel(modelF8);
        cmbF9.setModel(modelF9);
        cmbF12.setModel(modelF12);

        Integer checkoutPaymentF7 = ConfigProperties.getCheckoutPaymentF7();
        Integer checkoutPaymentF8 = ConfigProperties.getCheckoutPaymentF8();
        Integer checkoutPaymentF9 = ConfigProperties.getCheckoutPaymentF9();
        Integer checkoutPaymentF12 = ConfigProperties.getCheckoutPaymentF12();
        // Value 0 stands for the fixed first entry, so nothing is selected explicitly and the box
        // keeps whatever setModel chose; any other value is looked up by id and selected by name,
        // so a stored F8 value of 3 selects the category whose id is 3.
        if (!Utils.ZERO.equals(checkoutPaymentF7)) {
            cmbF7.setSelectedItem(moneyMap.get(checkoutPaymentF7));
        }
        if (!Utils.ZERO.equals(checkoutPaymentF8)) {
            cmbF8.setSelectedItem(moneyMap.get(checkoutPaymentF8));
        }
        if (!Utils.ZERO.equals(checkoutPaymentF9)) {
            cmbF9.setSelectedItem(moneyMap.get(checkoutPaymentF9));
        }
        if (!Utils.ZERO.equals(checkoutPaymentF12)) {
            cmbF12.setSelectedItem(moneyMap.get(checkoutPaymentF12));
        }

        // Listeners are attached only after the initial selections, so restoring the saved values
        // does not write them back; picking the fixed first entry stores 0.
        cmbF7.addActionListener(e -> {
            Integer intValue = cmbF7.getSelectedItem().getIntValue();
            ConfigProperties.setProperty(ConfigProperties.CHECKOUT_PAYMENT_F7, String.valueOf(intValue));
        });
        cmbF8.addActionListener(e -> {
            Integer intValue = cmbF8.getSelectedItem().getIntValue();
            ConfigProperties.setProperty(ConfigProperties.CHECKOUT_PAYMENT_F8, String.valueOf(intValue));
        });
        cmbF9.addActionListener(e -> {
            Integer intValue = cmbF9.getSelectedItem().getIntValue();
            ConfigProperties.setProperty(ConfigProperties.CHECKOUT_PAYMENT_F9, String.valueOf(intValue));
        });
        cmbF12.addActionListener(e -> {
            Integer intValue = cmbF12.getSelectedItem().getIntValue();
            ConfigProperties.setProperty(ConfigProperties.CHECKOUT_PAYMENT_F12, String.valueOf(intValue));
        });

        GroupLayout layout = new GroupLayout(panel);
        panel.setLayout(layout);
        // Title 130 pixels wide and each combo box 150 pixels, with a preferred gap plus 20 pixels
        // between pairs.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(lblF7).addComponent(cmbF7, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGap(20)
                                .addComponent(lblF8).addComponent(cmbF8, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGap(20)
                                .addComponent(lblF9).addComponent(cmbF9, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGap(20)
                                .addComponent(lblF12).addComponent(cmbF12, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        )
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(lblTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblF7).addComponent(cmbF7, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblF8).addComponent(cmbF8, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblF9).addComponent(cmbF9, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblF12).addComponent(cmbF12, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                )
                                .addContainerGap()
                        )
        );

        return panel;
    }

    /**
     * 加载店铺设置值到客户端显示
     * storeSetting 对应相应的字段
     */
    private void loadSetting() {
        // Every value comes from Session.getStoreSetting() or ConfigProperties; the store setting
        // and each flag array read below are used without null checks.
        StoreSettingEntity storeSetting = Session.getStoreSetting();

        // 抹零设置
        Integer wipeZeroStyle = ConfigProperties.getWipeZeroStyle();
        // Code 0 means no wipe-zero: clicking btnNoWipeZero runs wipeZeroAction, which hides the
        // value grid.
        if (storeSetting.getWipeZero() == 0) { // 不抹零
            btnNoWipeZero.doClick();
        } else { // 有抹零设置
            AbstractButton[] btnValue = new AbstractButton[]{jRadioButton1,
                    jRadioButton2, jRadioButton3, jRadioButton4, jRadioButton5, jRadioButton6,
                    jRadioButton7, jRadioButton8, jRadioButton9};
            // curBtn must be set before the mode click, because wipeZeroAction clicks curBtn to
            // select the value; code 7 with style 2, for instance, clicks btnSoloWipeZero and then
            // jRadioButton7. Codes outside 1 to 9 fall outside btnValue.
            curBtn = btnValue[storeSetting.getWipeZero() - 1];
            // Only style 2 restores per-item; any other style value restores whole-order whenever
            // the stored code is non-zero.
            if (Utils.TWO.equals(wipeZeroStyle)) { // 单品抹零
                btnSoloWipeZero.doClick();
            } else {
                btnAllWipeZero.doClick(); // 整单抹零
            }
        }

        // 快捷收银
        Boolean[] quickPays = Session.getStoreSetting().getQuickPaymentBoolean();
        int index = 0;
        // Reads the three quick payment flags by position, matching the save order; the array
        // needs at least three entries.
        chkTS.setSelected(quickPays[index++]);
        chkKC.setSelected(quickPays[index++]);
        chkWM.setSelected(quickPays[index++]);

        // 快捷收银展示
        Boolean[] quickPaymentShow = ConfigProperties.getQuickPaymentShow(); // QuickPayment
        int show = 0;
        chkCash.setSelected(quickPaymentShow[show++]);
        chkWeChat.setSelected(quickPaymentShow[show++]);
        chkAliPay.setSelected(quickPaymentShow[show++]);
        chkScan.setSelected(quickPaymentShow[show++]);
        chkMemberCard.setSelected(quickPaymentShow[show++]);
        // A five-flag string lacks face pay and consume machine, so both boxes start unchecked; a
        // six-flag string lacks only the consume machine flag.
        if (quickPaymentShow.length > 5) {
            chkFacePay.setSelected(quickPaymentShow[show++]);
        } else {
            chkFacePay.setSelected(false);
        }
        if (quickPaymentShow.length > 6) {
            chxConsumeMachine.setSelected(quickPaymentShow[show++]);
        } else {
            chxConsumeMachine.setSelected(false);
        }

        // Runs after the consume machine box is restored and hides it when
        // ConfigProperties.consumeMachineOpen() is false, even if its stored flag is true; a
        // hidden box keeps its selection and Save still writes it.
        loadConsumeMachine();

        // These two keys are restored separately because their listeners write them directly
        // rather than through Save.
        chkCheckout.setSelected(ConfigProperties.getPaymentShow());
        chkMemberTip.setSelected(ConfigProperties.getQuickTipShow());

        // index is reused for each flag array and reset to 0 before each one.
        index = 0;

        // 语音播报
        Boolean[] voiceNotice = Session.getStoreSetting().getVoiceNoticeBoolean();
        chkMeituanNotice.setSelected(voiceNotice[index++]);
        chkScanOrderNotice.setSelected(voiceNotice[index++]);
        chkElemeNotice.setSelected(voiceNotice[index++]);
        // Voice strings shorter than four or five flags default the buffet and checkout notices to
        // checked, so the next Save stores them as on.
        if (voiceNotice.length > 3) {
            chkBuffetOrderNotice.setSelected(voiceNotice[index++]);
        } else {
            chkBuffetOrderNotice.setSelected(true);
        }
        if (voiceNotice.length > 4) {
            chkCheckoutNotice.setSelected(voiceNotice[index++]);
        } else {
            chkCheckoutNotice.setSelected(true);
        }

        // 网络状态语音播报
        chkNetworkVoiceAnnouncement.setSelected(ConfigProperties.isNetworkVoiceAnnouncementEnabled());

        // Reset again before the receiving-order flags, which use their own positions.
        index = 0;
        // 外卖自动接单
        Boolean[] orderBoolean = Session.getStoreSetting().getReceivingOrderBoolean();
        chkMeituanReceiving.setSelected(orderBoolean[index++]);
        chkElemeReceiving.setSelected(orderBoolean[index++]);
        // A two-flag receiving string leaves self-operated auto-accept unchecked.
        if (orderBoolean.length >= 3) {
            chkSelfOperatedReceiving.setSelected(orderBoolean[index++]);
        } else {
            chkSelfOperatedReceiving.setSelected(false);
        }

        // 菜品样式
        AbstractButton[] foodShowStyleButton = new AbstractButton[]{radWordShow, radImageShow}; // 选项框
        // foodShowStyle 0 clicks radWordShow and 1 clicks radImageShow, the inverse of
        // radWordShow.isSelected() ? 0 : 1 on save; other values fall outside the array.
        foodShowStyleButton[Session.getStoreSetting().getFoodShowStyle()].doClick(); // doClick() 执行操作编码

        // 酒吧模式
        AbstractButton[] barModeButton = new AbstractButton[]{closeBarMode, openBarMode}; // 选项框
        // isBarMode 0 clicks closeBarMode and 1 clicks openBarMode; the click fires the item
        // listeners, which set the tip's visibility.
        barModeButton[storeSetting.getIsBarMode()].doClick(); // doClick() 执行操作编码

        // 交班模式一与二
        String changeShiftModel = ConfigProperties.getProperty(ConfigPropertiesType.CHANGE_SHIFT_MODEL.toString(), "0");
        // An absent key defaults to "0"; any value other than "0" or "1" leaves both radios
        // unselected. setSelected fires the item listeners, which rewrite the same value.
        rdbChangeShiftOne.setSelected("0".equals(changeShiftModel));
        rdbChangeShiftTwo.setSelected("1".equals(changeShiftModel));

        /*-- 其他设置 --*/
        // 是否多云端出单机器打印发票
        String invoicePrintFlag = ConfigProperties.getProperty(
                ConfigPropertiesType.INVOICE_PRINT_FLAG.toString(), Boolean.FALSE.toString());
        // Boolean.valueOf gives true only for "true" in any letter case, so any other stored text
        // turns the toggle off.
        toggleBtnisPrintInvoice.setStatus(Boolean.valueOf(invoicePrintFlag));

        // 微信支付码是否关联会员支付
        String wechatCodeOpen = ConfigProperties.getProperty(
                ConfigPropertiesType.OPEN_WX_CODE_MEMBER.toString(), Boolean.FALSE.toString());
        toggleBtnWechatCode.setStatus(Boolean.valueOf(wechatCodeOpen));

        // 口味折扣,默认为启用
        String tasteDiscount = ConfigProperties.getProperty(
                ConfigPropertiesType.OPEN_TASTE_DISCOUNT.toString(), Boolean.TRUE.toString());
        // The "true" default keeps taste discount on when the key has never been written.
        toggleBtnTasteDiscount.setStatus(Boolean.valueOf(tasteDiscount));

        // 结算会员后四位查询
        Boolean memberSearch = ConfigProperties.getCheckoutMemberSearch();
        toggleBtnCheckoutMemberSearch.setStatus(memberSearch);
        // 结算会员刷脸
        toggleBtnCheckoutMemberFace.setStatus(ConfigProperties.getCheckoutMemberFace());
        // 系统订单： 是否展示下单人员和时间
        String isShowCreator = ConfigProperties.getProperty(ConfigPropertiesType.CANTEEN_SHOW_CREATOR.toString(),
                Boolean.FALSE.toString());
        // Restored from CANTEEN_SHOW_CREATOR with "false" as the default.
        toggleBtnisShowCreator.setStatus(Boolean.valueOf(isShowCreator));

        String scanOrderTablePrint = ConfigProperties.getProperty(ConfigPropertiesType.SCAN_ORDER_TABLE_PRINT.toString(), Boolean.FALSE.toString());
        toggleBtnScanOrderTablePrint.setStatus(Boolean.valueOf(scanOrderTablePrint));

        // 导入单独启动手写按钮信息
        String isHandInput = ConfigProperties.getProperty(ConfigPropertiesType.IS_HAND_INPUT.toString(),
                Boolean.FALSE.toString());
        // Only the toggle status is restored here; the download check for the hand input program
        // runs only when the toggle is clicked.
        toggleBtnHandInput.setStatus(Boolean.valueOf(isHandInput));

        // 修改价格、按低消结算、扫码退款
        toggleBtnUpdatePrice.setStatus(ConfigProperties.getOrderUpdatePrice());
        toggleBtnLowConsumption.setStatus(ConfigProperties.getOrderLowConsumption());
        toggleBtnScanRefund.setStatus(ConfigProperties.getIsScanRefund());
        Integer identity = Session.getUserInfo().getIdentity();
        // Scan refund stays visible only when the current user's identity equals Utils.ONE; a null
        // identity also hides it, since equals returns false for null.
        if (!Utils.ONE.equals(identity)) {
            toggleBtnScanRefund.setVisible(false);
            lblScanRefund.setVisible(false);
        }

        // 微信刷脸支付
        String wxFacePayFlag = ConfigProperties.getProperty(ConfigPropertiesType.OPEN_WX_FACE_PACE.toString(),
                Boolean.FALSE.toString());

        // Stored counts are one-based while combo indexes are zero-based, so a row count of 5
        // selects index 4, "5"; counts outside 1 to 15 fall outside the list.
        cmbRow.setSelectedIndex(ConfigProperties.getFoodRowNumber() - 1);
        cmbColumn.setSelectedIndex(ConfigProperties.getFoodColumnNumber() - 1);
        // 菜品展示自定义字体大小
        cmbTitleFont.setSelectedItem(String.valueOf(ConfigProperties.getFoodTitleFontSize()));
        cmbPriceFont.setSelectedItem(String.valueOf(ConfigProperties.getFoodPriceFontSize()));
        // chkFacePay's visibility follows the stored face-pay flag directly here, besides the
        // setStatus call on the toggle below.
        if (Boolean.valueOf(wxFacePayFlag)) {
            chkFacePay.setVisible(true);
        } else {
            chkFacePay.setVisible(false);
        }
        toggleBtnisWxPacePay.setStatus(Boolean.valueOf(wxFacePayFlag));
        /*-- 时间、找零最大金额设置 --*/
        txtDayStartTime.setText(storeSetting.getDayStartTime());
        // The change limit is shown through Utils.toString, while the time picker just above
        // receives the stored text as it is.
        txtChangeMaxAmount.setText(Utils.toString(storeSetting.getChangeMaxAmount()));

        // 交班设置
        toggleBtnShiftPrint.setSelected(ConfigProperties.getShiftPrint());
        // Both setSelected and setStatus are called for the shift and caterer refund toggles,
        // while the other toggles in this method get setStatus only.
        toggleBtnShiftPrint.setStatus(ConfigProperties.getShiftPrint());
        toggleBtnShiftShowAmount.setSelected(ConfigProperties.getShiftShowAmount());
        toggleBtnShiftShowAmount.setStatus(ConfigProperties.getShiftShowAmount());

        // 助餐退款设置
        toggleBtnCatererReturnCash.setSelected(ConfigProperties.getCatererReturnCash());
        toggleBtnCatererReturnCash.setStatus(ConfigProperties.getCatererReturnCash());
        toggleBtnCatererReturnBalance.setSelected(ConfigProperties.getCatererReturnBalance());
        toggleBtnCatererReturnBalance.setStatus(ConfigProperties.getCatererReturnBalance());
        toggleBtnCatererReturnOnline.setSelected(ConfigProperties.getCatererReturnOnline());
        toggleBtnCatererReturnOnline.setStatus(ConfigProperties.getCatererReturnOnline());
        // 助餐档案设置
        toggleBtnCatererHandleFile.setStatus(ConfigProperties.getCatererHandleFile()); // 开启手动建档
        toggleBtnCatererLocalFace.setStatus(ConfigProperties.getCatererLocalFace()); // 本地人脸库
        // Selects the stored webcam index string among the options "0" to "4".
        cmbWebcam.setSelectedItem(ConfigProperties.getWebcamSelectStr()); // 摄像头
        toggleBtnCatererFileMobileMust.setStatus(ConfigProperties.getCatererFileMobileMust()); // 联系方式必填
        toggleBtnDeliveryShowCaterer.setStatus(ConfigProperties.getDeliveryShowCaterer()); // 展示带餐员名下老人
        toggleBtnOnlyBmpPay.setStatus(ConfigProperties.getCatererOnlyBmpPay());
        toggleCheckoutIdCard.setStatus(ConfigProperties.getCatererCheckoutIdCard());
        // The food-code toggle is restored last; JFoodButton's static flag is not set here, only
        // in the toggle's listener.
        toggleBtnShowFoodCode.setStatus(ConfigProperties.salesShowFoodCode());
    }

    /**
     * 加载消费机显示
     */
    public void loadConsumeMachine() {
        // Being public, it can be called on the shared instance to refresh the box; it changes
        // visibility only and leaves the selection as it is.
        Boolean machineOpen = ConfigProperties.consumeMachineOpen();
        chxConsumeMachine.setVisible(machineOpen);
    }

    /**
     * 更新云端店铺营业时间
     *
     * @param storeSetting
     */
    private void syncSettings(StoreSettingEntity storeSetting) {
        // Sends only shopId, dayStartTime and dayStartMinute to the shop/updateShopDayTime
        // endpoint; the other fields saved locally are not part of this request.
        Map<String, Object> params = new HashMap<>();
        params.put("shopId", Session.getShopId());
        params.put("dayStartTime", storeSetting.getDayStartTime());
        params.put("dayStartMinute", storeSetting.getDayStartMinute());
        String url = App.Server.SERVER_URL + "shop/updateShopDayTime";
        // httpPost returns the parsed reply, so the calling thread, the event thread when Save
        // calls this method, waits for the request to finish.
        JSONObject result = HttpRequestUtils.httpPost(url, params);
        System.out.println("updateShopDayTime:" + JSON.toJSONString(result));
        // Converts the JSONObject to BaseDto by serialising and reparsing it with fastjson; an
        // error result shows its message, while success shows nothing here because Save shows its
        // own confirmation.
        BaseDto baseDto = JSON.parseObject(JSON.toJSONString(result), BaseDto.class);
        if (baseDto.isError()) {
            MessageDialog.show(baseDto.getMsgString());
        }
    }

    /**
     * Last confirmed wipe-zero value button, set in loadSetting and on Save; wipeZeroAction clicks
     * it whenever a wiping mode is chosen. Unlike the other fields it is package-private.
     */
    AbstractButton curBtn;       // 当前选中按钮
    private JButton btnCancel;
    private JButton btnSave;
    private JRadioButton btnNoWipeZero;
    private JRadioButton btnAllWipeZero;
    private JRadioButton btnSoloWipeZero;
    private JCheckBox chkKC;
    private JCheckBox chkTS;
    private JCheckBox chkWM;
    private JCheckBox chkCash;
    private JCheckBox chkWeChat;
    private JCheckBox chkAliPay;
    private JCheckBox chkScan;
    private JCheckBox chkMemberCard;
    private JCheckBox chkFacePay;
    private JCheckBox chxConsumeMachine;
    private JCheckBox chkCheckout;
    private JCheckBox chkMemberTip;
    private JCheckBox chkMeituanNotice;
    private JCheckBox chkScanOrderNotice;
    private JCheckBox chkElemeNotice;
    private JCheckBox chkBuffetOrderNotice;
    private JCheckBox chkCheckoutNotice;
    private JCheckBox chkNetworkVoiceAnnouncement;
    private JCheckBox chkMeituanReceiving;
    private JCheckBox chkElemeReceiving;
    private JCheckBox chkSelfOperatedReceiving;
    /**
     * The nine value buttons; their numbers 1 to 9 are the stored wipe-zero codes.
     */
    private JRadioButton jRadioButton1;
    private JRadioButton jRadioButton2;
    private JRadioButton jRadioButton3;
    private JRadioButton jRadioButton4;
    private JRadioButton jRadioButton5;
    private JRadioButton jRadioButton6;
    private JRadioButton jRadioButton7;
    private JRadioButton jRadioButton8;
    private JRadioButton jRadioButton9;
    private JRadioButton radImageShow;
    private JRadioButton radWordShow;
    private JToggleButton toggleBtnShowFoodCode;
    /**
     * cmbRow and cmbColumn share one option array of "1" to "15", and the two font combo boxes
     * share the 12-to-48 list.
     */
    private JComboBox<JOption> cmbRow;
    private JComboBox<JOption> cmbColumn;
    private JComboBox<JOption> cmbTitleFont;
    private JComboBox<JOption> cmbPriceFont;
    private JTimePicker txtDayStartTime;
    private JTextField txtChangeMaxAmount;
    private JRadioButton openBarMode;
    /**
     * Shown only while openBarMode is selected, through the two bar-mode item listeners.
     */
    private JLabel lblBarModeTip;
    private JRadioButton closeBarMode;
    private JRadioButton rdbChangeShiftOne;
    private JRadioButton rdbChangeShiftTwo;

    // 其他设置
    private JToggleButton toggleBtnisPrintInvoice;
    private JToggleButton toggleBtnisWxPacePay;
    private JToggleButton toggleBtnWechatCode;
    private JToggleButton toggleBtnTasteDiscount;

    private JToggleButton toggleBtnisShowCreator;
    private JToggleButton toggleBtnScanOrderTablePrint;
    private JToggleButton toggleBtnScanRefund;
    private JToggleButton toggleBtnHandInput;
    private JToggleButton toggleBtnUpdatePrice;
    private JToggleButton toggleBtnLowConsumption;
    private JToggleButton toggleBtnCheckoutMemberSearch;
    private JToggleButton toggleBtnCheckoutMemberFace;
    /**
     * Kept as a field so loadSetting can hide the label together with its toggle.
     */
    private JLabel lblScanRefund;
    private JLabel lblHandInput;
    private JLabel lblUpdatePrice;
    private JLabel lblNoticeRemark;
    // 交班设置
    private JToggleButton toggleBtnShiftPrint;
    private JToggleButton toggleBtnShiftShowAmount;
    // 助餐设置-退菜金额返回支付方式
    private JToggleButton toggleBtnCatererReturnCash;
    private JToggleButton toggleBtnCatererReturnBalance;
    private JToggleButton toggleBtnCatererReturnOnline;
    // 助餐档案设置
    private JToggleButton toggleBtnCatererHandleFile;
    private JToggleButton toggleBtnCatererLocalFace;
    private JComboBox<JOption> cmbWebcam;
    private JToggleButton toggleBtnCatererFileMobileMust;
    private JToggleButton toggleBtnDeliveryShowCaterer;
    private JToggleButton toggleBtnOnlyBmpPay;
    private JToggleButton toggleCheckoutIdCard;
    // 结算默认支付
    private JComboBox<JOption> cmbF7;
    private JComboBox<JOption> cmbF8;
    private JComboBox<JOption> cmbF9;
    private JComboBox<JOption> cmbF12;

}
