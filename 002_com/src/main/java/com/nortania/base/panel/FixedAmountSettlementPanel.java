/*
 * Charges one preset or typed amount per transaction, either by scanning a customer's payment code
 * through a configured gateway dialog or by deducting it from a member's stored balance. The
 * constructor and switchPaymentMode choose a mode, and buildModePanel rebuilds the centre area,
 * reassigning lbl, txtSearchMember and the sub-mode controls so every handler reads the newest
 * components. Scan payments go through payment(), which saves an order, an item and a payment
 * record and prints on a pool thread. Member payments go through memberStoredValuePayment(), which
 * prices, confirms and checks, then calls doMemberStoredValueDeduct(); load() resets the input
 * after each attempt.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.BichengPayDialog;
import com.nortania.acumen.dialog.CatererBmpPayDialog;
import com.nortania.acumen.dialog.CatererSuZhouBmpPayDialog;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.DevicePayDialog;
import com.nortania.acumen.dialog.LeshuaScanPayDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.MobilePayDialog;
import com.nortania.acumen.dialog.SaoBeiScanPayDialog;
import com.nortania.acumen.dialog.SuixingPayDialog;
import com.nortania.acumen.dialog.UnionScanPayDialog;
import com.nortania.acumen.dll.CardReaderOperation;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.DiscountObjDto;
import com.nortania.acumen.dto.MemberAccountRecordDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MemberAccountRecordEntity;
import com.nortania.acumen.pojo.MemberLevelDiscount;
import com.nortania.acumen.pojo.MemberLevelPeriod;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.SaobeiBarcodepay;
import com.nortania.acumen.print.AccountsEnum;
import com.nortania.acumen.print.Print;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.DoubleUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.utils.VoiceTools;
import com.nortania.swing.JButton;
import com.nortania.swing.JNumberDialog;
import com.nortania.swing.JTableButton;
import com.nortania.swing.JText;
import com.nortania.swing.event.EnterKeyListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import main.ThreadPool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 固定金额结算模式面板
 * 包含两种支付模式：
 * 1. 扫码支付 - 固定金额后，扫用户二维码付款
 * 2. 会员储值支付 - 刷会员卡或输入卡号/手机号进行储值支付
 *
 * @desc 固定金额支付
 */
@SuppressWarnings("serial")
public class FixedAmountSettlementPanel extends JPanel implements ILoad {

    /**
     * One logger for the class; the member payment, confirmation and limit-count steps write their
     * progress and elapsed milliseconds here, which is the main trace of how a deduction was
     * decided.
     */
    private static Logger logger = LoggerFactory.getLogger(FixedAmountSettlementPanel.class);

    /** 扫码支付模式标识 */
    private static final String MODE_SCAN_PAY = "scanPay";
    /** 会员储值支付模式标识 */
    private static final String MODE_MEMBER_STORED_VALUE = "memberStoredValuePay";

    /**
     * 面板名
     */
    public static final String COMPONENT_NAME = FixedAmountSettlementPanel.class.getSimpleName();

    /**
     * 扫码模式的支付按钮
     */
    private JButton btnSearch;

    /**
     * 会员搜索通用文本框（扫码模式作为二维码输入框，会员模式作为会员卡号/手机号输入框）
     */
    private JTextField txtSearchMember;

    /** 固定金额标签 */
    private JLabel lbl;

    // ==================== 支付模式切换按钮 ====================
    /** 扫码支付按钮 */
    private JButton btnScanPay;
    /** 会员储值支付按钮 */
    private JButton btnMemberStoredValue;
    // ==================== 二级模式切换 ====================
    /** 固定金额按钮（会员储值模式二级选项） */
    private JButton btnFixedAmount;
    /** 自定义金额按钮（会员储值模式二级选项） */
    private JButton btnCustomAmount;
    /** 自定义金额输入框 */
    private JTextField txtCustomAmount;
    // ==================== 优惠展示 ====================
    /** 优惠信息展示标签 */
    private JLabel lblDiscountInfo;

    /** 刷卡按钮（会员模式用） */
    private JButton btnCardSwipe;

    // ==================== 内容面板 ====================
    /** 第二行 - 模式相关功能区 */
    private JPanel currentModePanel;
    /** 内容面板引用（用于模式切换时重建） */
    private JPanel contentPanel;

    // ==================== 当前状态 ====================
    /** 当前是否为会员储值模式 */
    private boolean isMemberStoredValueMode = false;
    /** 当前是否为固定金额模式 */
    private boolean isFixedSubMode = true;

    /**
     * Holder for the single panel returned by instance(); it is filled on the first call and never
     * cleared in this class, so every later call gets the same components and mode state.
     */
    private static FixedAmountSettlementPanel fixedAmountSettlementPanel;

    /**
     * The stored member mode is honoured only when Config.isWuxi is set, the same flag that
     * decides whether the mode buttons exist, so a station without those buttons can never start
     * in a mode it has no button to leave.
     */
    public FixedAmountSettlementPanel() {
        setName(COMPONENT_NAME);
        setLayout(new BorderLayout());
        setBackground(Color.WHITE);

        // 默认根据上次支付方式初始化模式
        this.isMemberStoredValueMode = MODE_MEMBER_STORED_VALUE.equals(ConfigProperties.getLastPaymentMode()) && Config.isWuxi;
        // Must run after the mode flag is set, because buildModePanel reads
        // isMemberStoredValueMode to choose which centre area to create and getContentPanel reads
        // it to paint the selected mode button.
        initComponents();
    }

    /**
     * Only the content panel is added, so the control row and the mode area both live inside
     * contentPanel, which switchPaymentMode later rebuilds in place.
     */
    private void initComponents() {
        add(getContentPanel(), BorderLayout.CENTER);
    }

    /**
     * Builds a fresh content panel on each call and stores it in contentPanel, which
     * switchPaymentMode passes to buildModePanel; the bottom row holds the optional mode buttons
     * and the amount button, and the centre is filled by buildModePanel.
     */
    public JPanel getContentPanel() {
        contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
        contentPanel.setBackground(Color.WHITE);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The width used for row and area preferred sizes is the screen width less 80 pixels; on a
        // 1920-pixel screen that gives 1840. switchPaymentMode repeats the same calculation so a
        // rebuilt mode area has the same width.
        int screenWidth = DoubleUtils.getInt(screenSize.getWidth()) - 80;

        // ==================== 第一行（南）：模式切换按钮 + 金额编辑 ====================
        JPanel firstPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        firstPanel.setPreferredSize(new Dimension(screenWidth, 60));
        firstPanel.setBackground(Color.WHITE);

        // The two mode buttons are created only under Config.isWuxi; elsewhere btnScanPay and
        // btnMemberStoredValue stay null, which is why updateModeButtons checks them for null.
        boolean enableMemberStoredValue = Config.isWuxi;
        if (enableMemberStoredValue) {
            // 扫码支付按钮
            btnScanPay = new JButton(I18n.t("扫码支付"));
            btnScanPay.setName(MODE_SCAN_PAY);
            btnScanPay.setPreferredSize(new Dimension(110, 45));
            btnScanPay.setBorder(JTableButton.DEFAULT_BORDER);
            // The selected mode is painted with an orange background and white text and the other
            // with the inverse; updateModeButtons applies the same rule after every switch.
            btnScanPay.setBackground(isMemberStoredValueMode ? Color.WHITE : App.Swing.COMMON_ORANGE);
            btnScanPay.setForeground(isMemberStoredValueMode ? App.Swing.COMMON_ORANGE : Color.WHITE);
            btnScanPay.setFocusPainted(false);
            btnScanPay.setFont(FontConfig.baseFont_18);
            // Each button passes its own mode constant, so switchPaymentMode can compare it with
            // MODE_MEMBER_STORED_VALUE and persist the string unchanged as the last payment mode.
            btnScanPay.addActionListener(e -> switchPaymentMode(MODE_SCAN_PAY));
            firstPanel.add(btnScanPay);

            // 会员储值支付按钮
            btnMemberStoredValue = new JButton(I18n.t("会员储值支付"));
            btnMemberStoredValue.setName(MODE_MEMBER_STORED_VALUE);
            btnMemberStoredValue.setPreferredSize(new Dimension(140, 45));
            btnMemberStoredValue.setBorder(JTableButton.DEFAULT_BORDER);
            btnMemberStoredValue.setBackground(isMemberStoredValueMode ? App.Swing.COMMON_ORANGE : Color.WHITE);
            btnMemberStoredValue.setForeground(isMemberStoredValueMode ? Color.WHITE : App.Swing.COMMON_ORANGE);
            btnMemberStoredValue.setFocusPainted(false);
            btnMemberStoredValue.setFont(FontConfig.baseFont_18);
            btnMemberStoredValue.addActionListener(e -> switchPaymentMode(MODE_MEMBER_STORED_VALUE));
            firstPanel.add(btnMemberStoredValue);
        }

        // The amount button exists in both modes and edits the same persisted fixed amount that
        // the label shows; in member mode clicking the label opens the same dialog.
        JButton btn = new JButton(I18n.t("金 额"));
        btn.setPreferredSize(new Dimension(110, 45));
        btn.setIcon(new ImageIcon(this.getClass().getResource("/images/".concat("编辑.png"))));
        btn.setBorder(JTableButton.DEFAULT_BORDER);
        btn.setBackground(Color.WHITE);
        btn.addActionListener((e) -> {
            // An empty entry leaves the stored amount and the label unchanged; otherwise the raw
            // text is persisted and the label gets the rounded form. The callback returns true in
            // both cases.
            JNumberDialog.loadDialog("请输入支付金额", (s) -> {
                if (Utils.isEmpty(s)) {
                    return true;
                }
                // The unrounded input is what gets stored, so the next rebuild of a mode panel
                // rounds it again when it reads getFixedAmountSettlement.
                ConfigProperties.setProperty(ConfigProperties.FIXED_AMOUNT_SETTLEMENT, s);
                // Rounding is away from zero at two places: 12.341 shows as 12.35 and 5 shows as
                // 5.00. Both payment flows read the amount back from this label text, so the
                // figure shown is the one charged. The callback reads the lbl field when it runs,
                // so after a mode switch it updates the newest label.
                lbl.setText(new BigDecimal(s).setScale(2, RoundingMode.UP).toString());
                refreshDiscountInfo();
                return true;
            });
        });
        btn.setFont(FontConfig.baseFont_18);
        firstPanel.add(btn);

        // The control row sits at the bottom, and the mode area goes in the centre, so replacing
        // the mode area never touches this row.
        contentPanel.add(firstPanel, BorderLayout.SOUTH);

        // Must come after contentPanel is assigned, since buildModePanel adds the mode area to the
        // panel passed in and switchPaymentMode later passes the field.
        buildModePanel(contentPanel, screenWidth);
        return contentPanel;
    }

    /**
     * 构建模式相关面板（第二行），根据当前模式动态切换
     */
    private void buildModePanel(JPanel contentPanel, int screenWidth) {
        // 移除旧的模式面板
        if (currentModePanel != null) {
            // Removing the old area before adding the new one keeps contentPanel from holding two
            // children competing for the centre region.
            contentPanel.remove(currentModePanel);
        }

        // Both builders reassign lbl and txtSearchMember, so after this call the payment handlers
        // and load() act on the controls of the mode now shown.
        if (isMemberStoredValueMode) {
            currentModePanel = buildMemberStoredValuePanel(screenWidth);
        } else {
            currentModePanel = buildScanPayPanel(screenWidth);
        }

        contentPanel.add(currentModePanel, BorderLayout.CENTER);
        // Revalidate and repaint are needed because the child tree changed after the panel was
        // displayed; without them the old area can stay drawn until some later layout pass.
        contentPanel.revalidate();
        contentPanel.repaint();
    }

    /**
     * 切换支付模式
     */
    private void switchPaymentMode(String mode) {
        // Only the member constant turns member mode on; any other string, including
        // MODE_SCAN_PAY, selects scan mode. The string is persisted so the next constructor can
        // restore the mode.
        this.isMemberStoredValueMode = MODE_MEMBER_STORED_VALUE.equals(mode);
        ConfigProperties.setProperty(ConfigProperties.LAST_PAYMENT_MODE, mode);

        // 更新按钮样式
        updateModeButtons();

        // 重建模式面板
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int screenWidth = DoubleUtils.getInt(screenSize.getWidth()) - 80;
        // Rebuilding creates the target area from scratch, so text typed in the previous mode's
        // fields is discarded; isFixedSubMode is a field and survives the rebuild.
        buildModePanel(contentPanel, screenWidth);

        // 恢复焦点
        this.requestFocus();
    }

    /**
     * 更新模式切换按钮样式
     */
    private void updateModeButtons() {
        // Null checks cover stations where Config.isWuxi is false and the mode buttons were never
        // created.
        if (btnScanPay != null) {
            btnScanPay.setBackground(isMemberStoredValueMode ? Color.WHITE : App.Swing.COMMON_ORANGE);
            btnScanPay.setForeground(isMemberStoredValueMode ? App.Swing.COMMON_ORANGE : Color.WHITE);
        }
        if (btnMemberStoredValue != null) {
            btnMemberStoredValue.setBackground(isMemberStoredValueMode ? App.Swing.COMMON_ORANGE : Color.WHITE);
            btnMemberStoredValue.setForeground(isMemberStoredValueMode ? Color.WHITE : App.Swing.COMMON_ORANGE);
        }
    }

    /**
     * 构建扫码支付模式面板
     */
    private JPanel buildScanPayPanel(int screenWidth) {
        // Scan mode area: the fixed amount label on top and a code input with a pay button below.
        // Pressing Enter in the input clicks the pay button, which runs payment().
        JPanel scanPayPanel = new JPanel(new BorderLayout());
        scanPayPanel.setBackground(Color.WHITE);

        // 顶部：固定金额显示
        JPanel cTopPanel = new JPanel();
        cTopPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 80));
        cTopPanel.setPreferredSize(new Dimension(screenWidth, 300));
        cTopPanel.setBackground(Color.WHITE);

        // The label starts from the persisted amount rounded up to two places; payment() later
        // parses this label text, not the stored property.
        lbl = new JLabel(new BigDecimal(ConfigProperties.getFixedAmountSettlement()).setScale(2, RoundingMode.UP).toString());
        lbl.setIcon(new ImageIcon(this.getClass().getResource("/images/".concat("yuan.png"))));
        lbl.setBackground(Color.WHITE);
        lbl.setForeground(App.Swing.COMMON_ORANGE);
        lbl.setFont(new Font(FontConfig.FONT_NAMES[4], Font.BOLD, 80));
        lbl.setHorizontalAlignment(JLabel.CENTER);
        lbl.setVerticalAlignment(JLabel.CENTER);
        cTopPanel.add(lbl);

        // 中间：搜索框（扫码模式）
        txtSearchMember = new JTextField();
        JPanel cContentPanel = new JPanel();
        cContentPanel.setBackground(Color.WHITE);
        JPanel searchMemberPanel = new JPanel();
        searchMemberPanel.setBackground(Color.WHITE);
        this.btnSearch = new JButton();
        // Enter is handled on key release by clicking btnSearch, so Enter and a button press
        // follow the same path into payment().
        txtSearchMember.addKeyListener(new EnterKeyListener() {
            @Override
            public void enterKeyReleased(KeyEvent e) {
                btnSearch.doClick();
            }
        });
        cContentPanel.setLayout(new BorderLayout(0, 50));
        searchMemberPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 15));
        txtSearchMember.setFont(FontConfig.yaheiBoldFont_30);
        txtSearchMember.setBackground(Color.WHITE);
        txtSearchMember.setPreferredSize(new Dimension(450, 50));
        txtSearchMember.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(1, 1, 1, 0, App.Swing.COMMON_ORANGE),
                BorderFactory.createEmptyBorder(0, 5, 0, 5)));
        searchMemberPanel.add(txtSearchMember);
        btnSearch.setText(I18n.t("支付"));
        btnSearch.setFont(FontConfig.yaheiBoldFont_30);
        btnSearch.setForeground(Color.WHITE);
        btnSearch.setBackground(App.Swing.COMMON_ORANGE);
        btnSearch.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, App.Swing.COMMON_ORANGE));
        btnSearch.setFocusPainted(false);
        // Not focusable, so clicking the button does not pull focus away from the code input.
        btnSearch.setFocusable(false);
        btnSearch.setPreferredSize(new Dimension(120, 50));
        // payment() runs on the event dispatch thread as this button's action listener, including
        // its gateway dialog call and database saves.
        btnSearch.addActionListener(e -> payment());
        searchMemberPanel.add(btnSearch);

        searchMemberPanel.setPreferredSize(new Dimension(screenWidth, 300));
        cContentPanel.add(searchMemberPanel, BorderLayout.CENTER);

        scanPayPanel.add(cTopPanel, BorderLayout.NORTH);
        scanPayPanel.add(cContentPanel, BorderLayout.CENTER);

        // 首次进入自动聚焦
        SwingUtilities.invokeLater(() -> txtSearchMember.requestFocusInWindow());

        return scanPayPanel;
    }

    /**
     * 构建会员储值支付模式面板（固定金额 + 自定义金额）
     */
    private JPanel buildMemberStoredValuePanel(int screenWidth) {
        // Member mode area: a clickable amount label, the fixed and custom sub-mode buttons with
        // the custom amount field, a discount label, and a card or phone input with the swipe
        // button. The swipe button runs memberStoredValuePayment(), which reads the card reader
        // when the input is empty.
        JPanel memberPanel = new JPanel(new BorderLayout());
        memberPanel.setBackground(Color.WHITE);

        // ==================== 顶部：金额显示 + 二级模式切换 + 优惠展示 ====================
        JPanel cTopPanel = new JPanel();
        cTopPanel.setLayout(new BorderLayout());
        cTopPanel.setPreferredSize(new Dimension(screenWidth, 320));
        cTopPanel.setBackground(Color.WHITE);

        // 金额显示
        JPanel amountPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 30));
        amountPanel.setBackground(Color.WHITE);
        // This is the label memberStoredValuePayment parses in fixed sub-mode, so whatever it
        // shows after rounding is the amount before any discount.
        lbl = new JLabel(new BigDecimal(ConfigProperties.getFixedAmountSettlement()).setScale(2, RoundingMode.UP).toString());
        lbl.setIcon(new ImageIcon(this.getClass().getResource("/images/".concat("yuan.png"))));
        lbl.setBackground(Color.WHITE);
        lbl.setForeground(App.Swing.COMMON_ORANGE);
        lbl.setFont(new Font(FontConfig.FONT_NAMES[4], Font.BOLD, 70));
        lbl.setHorizontalAlignment(JLabel.CENTER);
        lbl.setVerticalAlignment(JLabel.CENTER);
        lbl.setCursor(new Cursor(Cursor.HAND_CURSOR));
        // Clicking the label opens the same amount dialog as the bottom-row amount button, with
        // the same persist-and-round behaviour.
        lbl.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                JNumberDialog.loadDialog("请输入支付金额", (s) -> {
                    if (Utils.isEmpty(s)) {
                        return true;
                    }
                    ConfigProperties.setProperty(ConfigProperties.FIXED_AMOUNT_SETTLEMENT, s);
                    lbl.setText(new BigDecimal(s).setScale(2, RoundingMode.UP).toString());
                    refreshDiscountInfo();
                    return true;
                });

            }
        });

        amountPanel.add(lbl);
        cTopPanel.add(amountPanel, BorderLayout.NORTH);

        // 二级模式切换：固定金额 / 自定义金额
        JPanel subModePanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 15, 10));
        subModePanel.setBackground(Color.WHITE);

        // The sub-mode buttons are coloured from isFixedSubMode, which outlives rebuilds, so
        // returning to member mode shows the sub-mode last chosen.
        btnFixedAmount = new JButton(I18n.t("固定金额"));
        btnFixedAmount.setName("fixedAmount");
        btnFixedAmount.setPreferredSize(new Dimension(120, 40));
        btnFixedAmount.setBorder(JTableButton.DEFAULT_BORDER);
        btnFixedAmount.setBackground(isFixedSubMode ? App.Swing.COMMON_ORANGE : Color.WHITE);
        btnFixedAmount.setForeground(isFixedSubMode ? Color.WHITE : App.Swing.COMMON_ORANGE);
        btnFixedAmount.setFocusPainted(false);
        btnFixedAmount.setFont(FontConfig.baseFont_16);
        btnFixedAmount.addActionListener(e -> switchSubMode(true));
        subModePanel.add(btnFixedAmount);

        btnCustomAmount = new JButton(I18n.t("自定义金额"));
        btnCustomAmount.setName("customAmount");
        btnCustomAmount.setPreferredSize(new Dimension(120, 40));
        btnCustomAmount.setBorder(JTableButton.DEFAULT_BORDER);
        btnCustomAmount.setBackground(isFixedSubMode ? Color.WHITE : App.Swing.COMMON_ORANGE);
        btnCustomAmount.setForeground(isFixedSubMode ? App.Swing.COMMON_ORANGE : Color.WHITE);
        btnCustomAmount.setFocusPainted(false);
        btnCustomAmount.setFont(FontConfig.baseFont_16);
        btnCustomAmount.addActionListener(e -> switchSubMode(false));
        subModePanel.add(btnCustomAmount);

        // 自定义金额输入框
        txtCustomAmount = new JTextField("");
        txtCustomAmount.setFont(FontConfig.yaheiBoldFont_24);
        txtCustomAmount.setBackground(Color.WHITE);
        txtCustomAmount.setPreferredSize(new Dimension(150, 40));
        txtCustomAmount.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, App.Swing.COMMON_ORANGE), BorderFactory.createEmptyBorder(0, 8, 0, 8)));
        // The custom amount field is shown only in custom sub-mode, and memberStoredValuePayment
        // reads it only in that sub-mode.
        txtCustomAmount.setVisible(!isFixedSubMode);
        txtCustomAmount.setHorizontalAlignment(JTextField.RIGHT);
        // Enter in the custom amount field calls load(), which clears the card or phone input and
        // moves focus there, so the operator types the amount, presses Enter and then swipes or
        // types a card.
        txtCustomAmount.addKeyListener(new EnterKeyListener() {
            @Override
            public void enterKeyReleased(KeyEvent e) {
                load();
            }
        });
        subModePanel.add(txtCustomAmount);

        cTopPanel.add(subModePanel, BorderLayout.CENTER);

        // 优惠信息展示
        lblDiscountInfo = new JLabel("");
        lblDiscountInfo.setBackground(Color.WHITE);
        lblDiscountInfo.setForeground(new Color(34, 139, 34));
        lblDiscountInfo.setFont(FontConfig.baseFont_18);
        lblDiscountInfo.setHorizontalAlignment(JLabel.CENTER);
        lblDiscountInfo.setVisible(isFixedSubMode); // 只有固定金额模式才显示优惠
        refreshDiscountInfo();

        JPanel discountPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        discountPanel.setBackground(Color.WHITE);
        discountPanel.add(lblDiscountInfo);
        cTopPanel.add(discountPanel, BorderLayout.SOUTH);

        memberPanel.add(cTopPanel, BorderLayout.NORTH);

        // ==================== 中间：刷卡/手机号输入区域 ====================
        JPanel cContentPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 60));
        cContentPanel.setBackground(Color.WHITE);
        cContentPanel.setPreferredSize(new Dimension(screenWidth, 300));

        txtSearchMember = new JText(null, "请输入会员卡号/手机号");
        // Enter clicks btnCardSwipe; non-empty text becomes the lookup key passed to
        // findMemberOne, and an empty field makes the flow read the card reader instead.
        txtSearchMember.addKeyListener(new EnterKeyListener() {
            @Override
            public void enterKeyReleased(KeyEvent e) {
                btnCardSwipe.doClick();
            }
        });
        txtSearchMember.setFont(FontConfig.yaheiBoldFont_30);
        txtSearchMember.setBackground(Color.WHITE);
        txtSearchMember.setPreferredSize(new Dimension(450, 50));
        cContentPanel.add(txtSearchMember);

        btnCardSwipe = new JButton(I18n.t("刷 卡"));
        btnCardSwipe.setFont(FontConfig.yaheiBoldFont_30);
        btnCardSwipe.setForeground(Color.WHITE);
        btnCardSwipe.setBackground(App.Swing.COMMON_ORANGE);
        btnCardSwipe.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, App.Swing.COMMON_ORANGE));
        btnCardSwipe.setFocusPainted(false);
        // Unfocusable for the same reason as the scan pay button: the input keeps focus after a
        // click.
        btnCardSwipe.setFocusable(false);
        btnCardSwipe.setPreferredSize(new Dimension(120, 50));
        btnCardSwipe.addActionListener(e -> memberStoredValuePayment());
        cContentPanel.add(btnCardSwipe);

        memberPanel.add(cContentPanel, BorderLayout.CENTER);

        // 首次进入自动聚焦
        SwingUtilities.invokeLater(() -> txtSearchMember.requestFocusInWindow());

        return memberPanel;
    }

    /**
     * 切换二级模式（固定金额/自定义金额）
     */
    private void switchSubMode(boolean fixedMode) {
        // Sets the sub-mode, recolours its two buttons, shows or hides the custom amount field and
        // the discount label, and moves focus to the field the new sub-mode needs. The null checks
        // cover a call before the member panel has been built.
        this.isFixedSubMode = fixedMode;

        // 更新按钮样式
        if (btnFixedAmount != null) {
            btnFixedAmount.setBackground(isFixedSubMode ? App.Swing.COMMON_ORANGE : Color.WHITE);
            btnFixedAmount.setForeground(isFixedSubMode ? Color.WHITE : App.Swing.COMMON_ORANGE);
        }
        if (btnCustomAmount != null) {
            btnCustomAmount.setBackground(isFixedSubMode ? Color.WHITE : App.Swing.COMMON_ORANGE);
            btnCustomAmount.setForeground(isFixedSubMode ? App.Swing.COMMON_ORANGE : Color.WHITE);
        }

        // 切换自定义金额输入框显示
        if (txtCustomAmount != null) {
            txtCustomAmount.setVisible(!isFixedSubMode);
            // Back in fixed sub-mode, load() clears the card or phone input and focuses it.
            if (fixedMode) {
                // 切回固定金额，清空会员输入框并聚焦
                load();
            } else {
                // 切换为自定义金额，清空输入框并聚焦
                SwingUtilities.invokeLater(() -> {
                    // Deferred with invokeLater so the field is cleared and focused after its
                    // visibility change has been processed.
                    txtCustomAmount.setText("");
                    txtCustomAmount.requestFocusInWindow();
                });
            }
        }

        // 优惠展示只有固定金额模式才显示
        if (lblDiscountInfo != null) {
            lblDiscountInfo.setVisible(isFixedSubMode);
            refreshDiscountInfo();
        }

        // Layout must be refreshed because showing or hiding the custom amount field changes the
        // size of the sub-mode row.
        revalidate();
        repaint();
    }

    /**
     * 刷新优惠信息展示（当前无展示内容）
     */
    private void refreshDiscountInfo() {
        if (lblDiscountInfo == null || !isFixedSubMode) {
            return;
        }
    }

    /** 按会员等级查询优惠配置 */
    private MemberLevelDiscount getActiveDiscountConfig(Integer levelId) {
        // Returns the discount configuration stored for the member's level; the caller treats null
        // as a level without configuration, giving no discount and no limit check.
        return GetSqlite.getMemberConsumeLimitService().getDiscountConfigByLevelId(levelId);
    }

    /** 判断当前时间是否在有效时段内 */
    private boolean isInValidPeriod(MemberLevelDiscount config) {
        if (config == null || Utils.isEmpty(config.getPeriodStartTime()) || Utils.isEmpty(config.getPeriodEndTime())) {
            return true;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String nowStr = sdf.format(new Date());
            Date now = sdf.parse(nowStr);
            Date start = sdf.parse(config.getPeriodStartTime());
            Date end = sdf.parse(config.getPeriodEndTime());
            return !now.before(start) && !now.after(end);
        } catch (Exception ex) {
            return true;
        }
    }

    /**
     * 会员储值支付核心流程（支持固定/自定义金额 + 阶梯消费计算 + 限次拦截）
     */
    private void memberStoredValuePayment() {
        // Runs on the event thread from the swipe button. The steps are fixed in order: get a card
        // number, load the member, price the charge, confirm, check the period limit, check amount
        // and balance, then deduct. Most early exits end with load() to clear the input; a failed
        // card read and a failed deduction do not, so the input keeps its text.
        long startTime = System.currentTimeMillis();
        logger.info("========== 开始会员储值支付流程 ==========");

        // Typed text takes priority over the card reader: only an empty input triggers a read.
        String cardNo = txtSearchMember.getText();
        // 1. 未输入卡号时刷卡读卡
        if (Utils.isEmpty(cardNo)) {

            // Reader model 1 uses cardReadR500 and any other value the generic cardRead; both
            // return a JSON object carrying memberCode on success and message otherwise.
            Integer readerModel = ConfigProperties.cardReaderModel();
            JSONObject cardRead;
            if (Utils.ONE.equals(readerModel)) {
                cardRead = CardReaderOperation.cardReadR500(3);
            } else {
                cardRead = CardReaderOperation.cardRead(3);
            }
            logger.info("会员储值刷卡: {}", cardRead.toJSONString());
            //判断读卡是否异常
            String memberCode = cardRead.getString("memberCode");
            // No memberCode means the read failed; the reader's message is appended to the prompt.
            if (Utils.isEmpty(memberCode)) {
                MessageDialog.show(I18n.t("读卡失败") + cardRead.getString("message"));
                VoiceTools.speakingText(I18n.t("读卡失败"));
                return;
            }

            // memberCode is split on commas: the first part, through Utils.parseInteger, must
            // equal Session.getMerchantId(), and the second must be non-empty and becomes the card
            // number. With merchant 8, "8,1001" gives card 1001, while "9,1001" or a bare "8" is
            // refused as another store's card.
            String[] split = memberCode.split(",");
            //判断是否本店的会员卡
            if (split.length < 2 || !Session.getMerchantId().equals(Utils.parseInteger(split[0])) || Utils.isEmpty(split[1])) {
                MessageDialog.show(I18n.t("非本店会员卡"));
                VoiceTools.speakingText(I18n.t("非本店会员卡"));
                load();
                return;
            }
            // Only the second part is kept; any further comma-separated parts are ignored.
            cardNo = split[1];
        }
        logger.debug("步骤1完成: 获取到会员卡号={}", cardNo);

        // 2. 查询会员信息
        MemberInfoDto memberInfo = MemberSynchronized.findMemberOne(cardNo);
        // A null lookup result ends the flow with a prompt and a voice message.
        if (memberInfo == null) {
            logger.warn("未找到会员信息, cardNo={}", cardNo);
            MessageDialog.show(I18n.t("未找到会员信息"));
            VoiceTools.speakingText("未找到会员");
            load();
            return;
        }
        // A member without an id cannot be charged or limit-counted, since the account record and
        // the limit queries key on it; this exit speaks a message but shows no dialog.
        if (memberInfo.getMemberId() == null) {
            logger.warn("会员ID为空, cardNo={}, memberName={}", cardNo, memberInfo.getMemberName());
            VoiceTools.speakingText(I18n.t("会员信息不完整"));
            load();
            return;
        }
        logger.info("步骤2完成: 会员信息加载成功, memberId={}, levelId={}, 会员名={}",
                memberInfo.getMemberId(), memberInfo.getLevelId(), memberInfo.getMemberName());


        // 3. 金额计算（阶梯消费核心逻辑，自定义金额模式不走阶梯）
        BigDecimal discountAmount = BigDecimal.ZERO;
        BigDecimal actualAmount;
        BigDecimal shouldAmount;
        MemberLevelDiscount activeDiscountConfig = null;
        MemberLevelPeriod activePeriod = null;

        // Fixed sub-mode is the only one that can carry a discount. The amount is parsed from the
        // label, which always holds a two-place number, the discount comes from the level
        // configuration's current period, and the result is floored at zero.
        if (isFixedSubMode) {
            shouldAmount = new BigDecimal(lbl.getText());
            activeDiscountConfig = getActiveDiscountConfig(memberInfo.getLevelId());
            if (activeDiscountConfig != null) {
                // getCurrentPeriod picks the configured period for the present moment; a null
                // period leaves the discount at zero, which also skips the limit check later.
                activePeriod = activeDiscountConfig.getCurrentPeriod();
                if (activePeriod != null) {
                    discountAmount = activePeriod.getDiscountAmount() != null ? activePeriod.getDiscountAmount() : BigDecimal.ZERO;
                    logger.info("步骤3-时段匹配成功: 等级={}, 时段名称={}, 时间={}~{}, 优惠={}元",
                        activeDiscountConfig.getLevelName(),
                        activePeriod.getPeriodName(),
                        activePeriod.getStartTime(),
                        activePeriod.getEndTime(),
                        discountAmount);
                } else {
                    logger.info("步骤3-时段匹配结果: 等级={}, 但当前不在任何有效时段内（无优惠）",
                        activeDiscountConfig.getLevelName());
                    // 当前有等级优惠配置但不在有效时段，discountAmount 保持 ZERO
                    discountAmount = BigDecimal.ZERO;
                }
            } else {
                logger.info("步骤3-时段匹配结果: 未找到等级{}的优惠配置", memberInfo.getLevelId());
                // 没有等级优惠配置，discountAmount 保持 ZERO
                discountAmount = BigDecimal.ZERO;
            }
            // Example: label 15.00 with a period discount of 3 gives 12.00. A discount of 20 would
            // give -5.00, which is raised to 0 here and then refused by the zero-amount check
            // after confirmation.
            actualAmount = shouldAmount.subtract(discountAmount);
            if (actualAmount.compareTo(BigDecimal.ZERO) < 0) {
                actualAmount = BigDecimal.ZERO;
            }
        } else {
            // 自定义金额：直接取用户输入，不走阶梯优惠
            if (Utils.isEmpty(txtCustomAmount.getText())) {
                MessageDialog.show(I18n.t("扣款金额不能小于等于0"));
                load();
                return;
            }
            // Custom sub-mode charges the typed amount as is, with no discount. The field is
            // cleared right after reading, so a cancelled or refused payment needs the amount
            // typed again.
            shouldAmount = new BigDecimal(txtCustomAmount.getText());
            discountAmount = BigDecimal.ZERO;
            actualAmount = shouldAmount;
            // 清空自定义金额输入框，准备下一笔
            txtCustomAmount.setText("");
        }
        logger.debug("步骤3完成: 金额计算完毕, 应付={}, 优惠={}, 实付={}", shouldAmount, discountAmount, actualAmount);

        // 4. 显示会员支付确认对话框（包含1秒自动确认功能）
        logger.info("步骤4: 显示会员支付确认对话框（1秒后自动确认）");
        // The dialog gets a 1000 ms delay, after which its confirm button is clicked automatically
        // unless it has already closed; false means the operator chose cancel.
        boolean memberConfirmDialog = showAutoConfirmDialog(memberInfo, shouldAmount, discountAmount, actualAmount, activeDiscountConfig, activePeriod, 1000);
        if (!memberConfirmDialog) {
            // 用户取消
            logger.info("用户取消了支付确认对话框");
            VoiceTools.speakingText("用户取消");
            load();
            return;
        }
        logger.info("步骤4完成: 用户已确认支付（手动或自动），继续执行后续步骤");

        // A positive discount in fixed sub-mode implies a non-null activePeriod, since the
        // discount is only taken from a period. Only discounted charges are limit-checked, and a
        // member over the limit is refused rather than charged the full amount.
        if (isFixedSubMode && discountAmount.compareTo(BigDecimal.ZERO) > 0) {
            // 5.1 限次校验
            boolean checked = checkConsumeLimitWithPeriod(memberInfo, activePeriod);
            if (checked) {
                VoiceTools.speakingText("消费限次");
                load();
                return;
            }

        }
        // 5.2 金额与余额校验
        if (actualAmount.compareTo(BigDecimal.ZERO) <= 0) {
            // This check comes after confirmation, so a fully discounted fixed amount or a custom
            // amount of zero or less is shown for confirmation first and refused only here.
            MessageDialog.show(I18n.t("扣款金额不能小于等于0"));
            load();
            return;
        }
        // A null balance counts as zero. The balance compared is the one loaded with the member,
        // before this charge.
        if (memberInfo.getBalanceAmount() == null || memberInfo.getBalanceAmount().compareTo(actualAmount) < 0) {
            // 余额不足，显示详细提示
            String insufficientMsg = String.format(
                I18n.t("余额不足！\n\n当前余额：%s元\n需支付金额：%s元\n\n请先充值后再进行消费。"),
                memberInfo.getBalanceAmount() == null ? "0" : memberInfo.getBalanceAmount().stripTrailingZeros().toPlainString(),
                actualAmount.stripTrailingZeros().toPlainString()
            );
            MessageDialog.show(insufficientMsg);
            VoiceTools.speakingText("余额不足");
            load();
            return;
        }

        // 6. 执行扣款
        logger.info("开始执行扣款操作, memberId={}, 实付金额={}", memberInfo.getMemberId(), actualAmount);
        // doMemberStoredValueDeduct checks the balance again and handles all saving, voice output,
        // printing and, on success, the final load().
        doMemberStoredValueDeduct(memberInfo, shouldAmount, discountAmount, actualAmount, cardNo, activePeriod);
        long endTime = System.currentTimeMillis();
        logger.info("========== 会员储值支付流程结束, 耗时={}ms ==========", endTime - startTime);
    }

    /**
     * 检查消费限次（带时段支持）
     * @return true-超限（阻止消费），false-未超限（允许消费）
     */
    private boolean checkConsumeLimitWithPeriod(MemberInfoDto memberInfo, MemberLevelPeriod currentPeriod) {
        // Returns true to block. With no period, or a limit of zero or less, nothing is blocked;
        // otherwise the count stored for this member under the key built from the period's start
        // and end times is compared with the limit.
        try {
            if (currentPeriod == null) {
                logger.debug("当前不在任何有效时段内，跳过限次校验");
                return false;
            }

            // 生成时段键名
            String periodKey = MemberLevelDiscount.buildPeriodKey(
                    currentPeriod.getStartTime(),
                    currentPeriod.getEndTime()
            );
            Integer limitCount = currentPeriod.getLimitCount();

            if (limitCount == null || limitCount <= 0) {
                logger.debug("时段{}未设置限次限制，允许消费", periodKey);
                return false;
            }

            // 获取本时段已消费次数
            int periodConsumeCount = GetSqlite.getMemberConsumeLimitService().getPeriodConsumeCount(memberInfo.getMemberId(), periodKey);
            // Example: limit 2 with two recorded uses leaves 0, so the method returns true and the
            // payment is refused; one recorded use leaves 1 and the payment proceeds.
            int remainCount = limitCount - periodConsumeCount;

            logger.info("限次校验: 时段={}, 总限次={}, 已消费{}, 剩余{}", periodKey, limitCount, periodConsumeCount, remainCount);

            if (remainCount > 0) {
                // 还有剩余次数，允许消费
                return false;
            } else {
                return true;
            }
        } catch (Exception ex) {
            // Any exception, including a failing count query, is logged and treated as within the
            // limit, so the payment continues.
            logger.error("校验消费限次异常, memberId={}", memberInfo.getMemberId(), ex);
            return false;
        }
    }

    private boolean checkConsumeLimit(MemberInfoDto memberInfo) {
        try {
            BaseDto checkResult = GetSqlite.getMemberConsumeLimitService().checkConsumeLimit(memberInfo.getMemberId(), memberInfo.getLevelId());

            if (checkResult.isSuccess()) {
                return false;
            } else {
                String errorMsg = checkResult.getMsgString();
                MessageDialog.show(errorMsg);
                VoiceTools.speakingText(errorMsg);
                return true;
            }
        } catch (Exception ex) {
            logger.error("校验消费限次异常", ex);
            return false;
        }
    }

    /**
     * 显示会员支付确认对话框
     * 以HTML内容分区展示会员、优惠和支付信息
     */
    private boolean showMemberConfirmDialog(MemberInfoDto memberInfo, BigDecimal shouldAmount,
            BigDecimal discountAmount, BigDecimal actualAmount, MemberLevelDiscount discountConfig,
            MemberLevelPeriod activePeriod) {
        // 构建HTML格式的内容
        StringBuilder msg = new StringBuilder();
        // Builds the confirmation as HTML in three boxes: member details, level discount details
        // (fixed sub-mode with a configuration only), and the amounts. showAutoConfirmDialog
        // builds identical markup and falls back to this method when it fails.
        msg.append("<html><div style='font-size:14px; line-height:2.0;'>");

        // ===== 会员信息区域 =====
        msg.append("<div style='background:#f0f0f0; padding:10px; margin-bottom:10px; border-radius:5px;'>");
        msg.append("<b style='color:#ff6600; font-size:16px;'>会员信息</b><br/>");
        // A missing name, card or phone shows as a dash and a missing balance or points value as
        // 0, so a sparse member record still renders.
        msg.append(I18n.t("会员名称：")).append(memberInfo.getMemberName() != null ? memberInfo.getMemberName() : "-");
        msg.append("&nbsp;&nbsp;&nbsp;&nbsp;卡号：").append(memberInfo.getCardNo() != null ? memberInfo.getCardNo() : "-").append("<br/>");
        msg.append("手机号：").append(memberInfo.getMemberPhone() != null ? memberInfo.getMemberPhone() : "-").append("<br/>");
        msg.append(I18n.t("余额：")).append(
                memberInfo.getBalanceAmount() != null ? memberInfo.getBalanceAmount().stripTrailingZeros().toPlainString() : "0")
                .append(I18n.t("元"));
        msg.append("&nbsp;&nbsp;&nbsp;&nbsp;积分：").append(
                memberInfo.getSurplusIntegral() != null ? memberInfo.getSurplusIntegral() : "0").append("<br/>");
        msg.append("</div>");

        // ===== 优惠信息区域（不显示时段标签，只显示统计） =====
        if (isFixedSubMode && discountConfig != null) {
            msg.append("<div style='background:#fff3e0; padding:10px; margin-bottom:10px; border-radius:5px;'>");
            msg.append("<b style='color:#ff6600; font-size:16px;'>等级优惠信息</b><br/>");
            msg.append(I18n.t("会员等级：")).append(
                    discountConfig.getLevelName() != null ? discountConfig.getLevelName() : "-").append("<br/>");

            if (activePeriod != null) {
                // ✅ 优惠金额 - 明显显示
                if (activePeriod.getDiscountAmount() != null &&
                        activePeriod.getDiscountAmount().compareTo(BigDecimal.ZERO) > 0) {
                    msg.append(I18n.t("优惠金额：")).append(
                            activePeriod.getDiscountAmount().stripTrailingZeros().toPlainString())
                            .append("元<br/>");
                }
                // ✅ 优惠时段 - 实际的时间范围
                if (activePeriod.getStartTime() != null && activePeriod.getEndTime() != null) {
                    msg.append("优惠时段：")
                            .append(activePeriod.getStartTime()).append(" - ").append(activePeriod.getEndTime())
                            .append("<br/>");
                }
                // ✅ 限制消费次数 - 限制值和已消费次数
                if (activePeriod.getLimitCount() != null && activePeriod.getLimitCount() > 0) {
                    // 查询时段内已消费次数
                    String periodKey = MemberLevelDiscount.buildPeriodKey(
                            activePeriod.getStartTime(),
                            activePeriod.getEndTime()
                    );
                    // The used count comes from the same service and key as
                    // checkConsumeLimitWithPeriod, so the number shown is the one the later limit
                    // check compares; null is shown as 0.
                    Integer todayCount = GetSqlite.getMemberConsumeLimitService().getPeriodConsumeCount(memberInfo.getMemberId(), periodKey);
                    if (todayCount == null) {
                        todayCount = 0;
                    }

                    msg.append("限制消费次数：").append(activePeriod.getLimitCount()).append("次").append("（时段内已消费").append(todayCount).append("次）").append("<br/>");
                }
            }
            // ❌ 注意：绝不显示 activePeriod.getPeriodName() 时段标签
            msg.append("</div>");
        }

        // ===== 支付金额计算区域 =====
        msg.append("<div style='background:#e8f5e9; padding:10px; border-radius:5px;'>");
        msg.append("<b style='color:#2e7d32; font-size:16px;'>支付信息</b><br/>");
        // Amounts are shown without trailing zeros: 12.00 appears as 12 and 12.50 as 12.5.
        msg.append(I18n.t("应付金额：")).append(shouldAmount.stripTrailingZeros().toPlainString()).append("元<br/>");
        // The discount line appears only when something was actually taken off, the same condition
        // that gates the limit check.
        if (isFixedSubMode && discountAmount.compareTo(BigDecimal.ZERO) > 0) {
            msg.append(I18n.t("优惠金额：")).append(discountAmount.stripTrailingZeros().toPlainString())
                    .append("元<br/>");
        }
        msg.append("实付金额：<b style='color:#d32f2f; font-size:18px;'>")
                .append(actualAmount.stripTrailingZeros().toPlainString())
                .append("元</b><br/>");
        msg.append("</div>");

        msg.append("</div></html>");

        // 显示确认对话框
        ConfirmDialog.SelectBtn result = ConfirmDialog.selectPrompt(
                I18n.t("会员储值支付确认"),
                msg.toString(),
                I18n.t("取 消"),
                I18n.t("确 认"),
                550,
                600
        );

        // SelectBtn.TWO corresponds to the second button text passed, the confirm label; any other
        // result counts as cancel.
        return ConfirmDialog.SelectBtn.TWO.equals(result);
    }

    /**
     * 显示会员支付确认对话框（支持自动确认）
     * @param autoConfirmDelayMs 自动确认延迟时间(毫秒)，在指定时间后自动点击确认
     */
    private boolean showAutoConfirmDialog(MemberInfoDto memberInfo, BigDecimal shouldAmount,
            BigDecimal discountAmount, BigDecimal actualAmount, MemberLevelDiscount discountConfig,
            MemberLevelPeriod activePeriod, int autoConfirmDelayMs) {
        // Shows the same confirmation as showMemberConfirmDialog but arms a one-shot Swing timer
        // that clicks ConfirmDialog.btnConfirm after the delay. A delay of zero or less, or any
        // exception while building or showing, falls back to the plain dialog.
        logger.info("显示自动确认对话框: autoConfirmDelayMs={}ms", autoConfirmDelayMs);

        if (autoConfirmDelayMs <= 0) {
            // 不启用自动确认，使用普通确认对话框
            logger.debug("未启用自动确认功能，使用普通对话框");
            return showMemberConfirmDialog(memberInfo, shouldAmount, discountAmount, actualAmount, discountConfig, activePeriod);
        }

        // 因为 lambda 需要修改这些变量，所以使用数组包装
        boolean[] userActionTaken = {false};
        boolean[] confirmResult = {true}; // 默认为确认（用于自动触发）
        javax.swing.Timer[] autoConfirmTimer = {null};

        try {
            // 构建确认信息
            StringBuilder msg = new StringBuilder();
            msg.append("<html><div style='font-size:14px; line-height:2.0;'>");

            // ===== 会员信息区域 =====
            msg.append("<div style='background:#f0f0f0; padding:10px; margin-bottom:10px; border-radius:5px;'>");
            msg.append("<b style='color:#ff6600; font-size:16px;'>会员信息</b><br/>");
            msg.append(I18n.t("会员名称：")).append(memberInfo.getMemberName() != null ? memberInfo.getMemberName() : "-");
            msg.append("&nbsp;&nbsp;&nbsp;&nbsp;卡号：").append(memberInfo.getCardNo() != null ? memberInfo.getCardNo() : "-").append("<br/>");
            msg.append("手机号：").append(memberInfo.getMemberPhone() != null ? memberInfo.getMemberPhone() : "-").append("<br/>");
            msg.append(I18n.t("余额：")).append(
                    memberInfo.getBalanceAmount() != null ? memberInfo.getBalanceAmount().stripTrailingZeros().toPlainString() : "0")
                    .append(I18n.t("元"));
            msg.append("&nbsp;&nbsp;&nbsp;&nbsp;积分：").append(
                    memberInfo.getSurplusIntegral() != null ? memberInfo.getSurplusIntegral() : "0").append("<br/>");
            msg.append("</div>");

            // ===== 优惠信息区域（不显示时段标签行） =====
            if (isFixedSubMode && discountConfig != null) {
                msg.append("<div style='background:#fff3e0; padding:10px; margin-bottom:10px; border-radius:5px;'>");
                msg.append("<b style='color:#ff6600; font-size:16px;'>等级优惠信息</b><br/>");
                msg.append(I18n.t("会员等级：")).append(discountConfig.getLevelName() != null ? discountConfig.getLevelName() : "-").append("<br/>");

                if (activePeriod != null) {
                    if (activePeriod.getDiscountAmount() != null &&
                            activePeriod.getDiscountAmount().compareTo(BigDecimal.ZERO) > 0) {
                        msg.append(I18n.t("优惠金额：")).append(
                                activePeriod.getDiscountAmount().stripTrailingZeros().toPlainString())
                                .append("元<br/>");
                    }
                    if (activePeriod.getStartTime() != null && activePeriod.getEndTime() != null) {
                        msg.append("优惠时段：")
                                .append(activePeriod.getStartTime()).append(" - ").append(activePeriod.getEndTime())
                                .append("<br/>");
                    }

                    if (activePeriod.getLimitCount() != null && activePeriod.getLimitCount() > 0) {
                        String periodKey = MemberLevelDiscount.buildPeriodKey(
                                activePeriod.getStartTime(),
                                activePeriod.getEndTime()
                        );
                        Integer todayCount = GetSqlite.getMemberConsumeLimitService().getPeriodConsumeCount(memberInfo.getMemberId(), periodKey);
                        if (todayCount == null) {
                            todayCount = 0;
                        }
                        msg.append("限制消费次数：").append(activePeriod.getLimitCount()).append("次").append("（时段内已消费").append(todayCount).append("次）").append("<br/>");
                    }
                }
                msg.append("</div>");
            }

            // ===== 支付信息区域 =====
            msg.append("<div style='background:#e8f5e9; padding:10px; border-radius:5px;'>");
            msg.append("<b style='color:#2e7d32; font-size:16px;'>支付信息</b><br/>");
            msg.append(I18n.t("应付金额：")).append(shouldAmount.stripTrailingZeros().toPlainString()).append("元<br/>");
            if (isFixedSubMode && discountAmount.compareTo(BigDecimal.ZERO) > 0) {
                msg.append(I18n.t("优惠金额：")).append(discountAmount.stripTrailingZeros().toPlainString())
                        .append("元<br/>");
            }
            msg.append("实付金额：<b style='color:#d32f2f; font-size:18px;'>")
                    .append(actualAmount.stripTrailingZeros().toPlainString())
                    .append("元</b><br/>");
            msg.append("</div>");

            msg.append("</div></html>");

            // 创建并启动自动确认计时器（在模态对话框显示前启动）
            logger.info("启动自动确认定时器: 延迟={}ms", autoConfirmDelayMs);
            // The timer is created and started before selectPrompt, so it is already counting
            // while that call waits for a choice; Swing timers fire on the event thread, and
            // doClick fires the button's own listeners as a real press would.
            autoConfirmTimer[0] = new javax.swing.Timer(autoConfirmDelayMs, e -> {
                if (!userActionTaken[0]) {
                    logger.info("⏱️ 自动确认定时器触发，模拟点击【确认】按钮");
                    // 直接调用确认按钮的点击逻辑（使用公开的 btnConfirm）
                    if (ConfirmDialog.btnConfirm != null && ConfirmDialog.btnConfirm.isEnabled()) {
                        // The static button is clicked only if it exists and is enabled; otherwise
                        // the timer does nothing and the dialog waits for a manual choice.
                        ConfirmDialog.btnConfirm.doClick();
                        logger.debug("✅ 成功执行确认按钮的点击操作");
                    }
                }
            });
            // One-shot, so the timer fires a single click at most; a repeating timer would click
            // again every delay period.
            autoConfirmTimer[0].setRepeats(false);
            autoConfirmTimer[0].start();

            // 显示确认对话框
            ConfirmDialog.SelectBtn result = ConfirmDialog.selectPrompt(
                    I18n.t("会员储值支付确认"),
                    msg.toString(),
                    I18n.t("取 消"),
                    I18n.t("确 认"),
                    550,
                    620
            );

            // Set once selectPrompt returns, so a timer still pending no longer clicks; the timer
            // is also stopped just below if it is running.
            userActionTaken[0] = true;
            // 对话框关闭后，停止自动确认计时器
            if (autoConfirmTimer[0] != null && autoConfirmTimer[0].isRunning()) {
                autoConfirmTimer[0].stop();
                logger.debug("停止自动确认定时器（用户已手动操作）");
            }

            // Whether the timer or the operator pressed confirm, the result is TWO and the method
            // returns true.
            boolean finalResult = ConfirmDialog.SelectBtn.TWO.equals(result);
            confirmResult[0] = finalResult;
            logger.info("对话框关闭结果: 是否确认={}, 操作方式={}", finalResult, userActionTaken[0] ? "手动" : "自动");

            return finalResult;

        } catch (Exception ex) {
            // On failure the timer is stopped before falling back, so it cannot click a confirm
            // button in the replacement dialog.
            logger.error("显示自动确认对话框异常", ex);
            // 尽量停止定时器
            if (autoConfirmTimer[0] != null && autoConfirmTimer[0].isRunning()) {
                autoConfirmTimer[0].stop();
            }
            // 降级为普通确认对话框
            logger.warn("降级为普通确认对话框");
            return showMemberConfirmDialog(memberInfo, shouldAmount, discountAmount, actualAmount, discountConfig, activePeriod);
        }
    }

    /**
     * 执行会员储值扣款（完整流程）
     */
    private void doMemberStoredValueDeduct(MemberInfoDto memberInfo, BigDecimal shouldAmount, BigDecimal discountAmount, BigDecimal actualAmount, String cardNo, MemberLevelPeriod activePeriod) {
        // 二次余额校验
        if (memberInfo.getBalanceAmount() == null || memberInfo.getBalanceAmount().compareTo(actualAmount) < 0) {
            // Repeats the caller's balance check so this method refuses on its own when given an
            // amount above the loaded balance; nothing has been written at this point.
            String insufficientMsg = String.format(I18n.t("余额不足，当前余额：%s元，需支付：%s元"),
                memberInfo.getBalanceAmount() == null ? "0" : memberInfo.getBalanceAmount().stripTrailingZeros().toPlainString(),
                actualAmount.stripTrailingZeros().toPlainString());
            MessageDialog.show(insufficientMsg);
            VoiceTools.speakingText("余额不足");
            load();
            return;
        }

        // 创建会员电子账户流水（余额消费）
        MemberAccountRecordEntity record = new MemberAccountRecordEntity();
        // The account record carries the charged amount as both amount and pay amount, with fixed
        // type codes for this kind of consumption and the operator from Session.
        record.setMemberId(memberInfo.getMemberId());
        record.setAmount(actualAmount);
        record.setPayAmount(actualAmount);
        record.setPayType(13);
        record.setWaterType(1);
        record.setBeforeAmount(actualAmount);
        record.setWaterCategory(13);
        // The same remark is copied onto the order below, and printReceipt builds the same text
        // for undiscounted charges.
        record.setRemarks(String.format(I18n.t("固定金额消费-%s"),isFixedSubMode ? I18n.t("固定金额") : "自定义金额"));
        record.setLastOperateId(Session.getUserId());
        record.setDiscountAmount(discountAmount);
        record.setCreateTime(new Timestamp(System.currentTimeMillis()));

        // 计算赠送余额和充值余额的支付比例
        BigDecimal giveBalanceAmount = memberInfo.getGiveBalanceAmount();
        // getGiveBalanceAmount must be non-null here, since both this subtraction and the
        // comparison below use it.
        BigDecimal rechargeBalanceAmount = memberInfo.getBalanceAmount().subtract(giveBalanceAmount);
        // The gift share of the payment is proportional to the gift part of the balance, rounded
        // to 2 places after it is multiplied. Example: balance 100, gift 20, pay 30 gives 6.00
        // from gift and 24.00 from recharge. A gift of 10 out of 30 gives 10.00 from gift and
        // 20.00 from recharge. The divisor equals the balance, and line 1011 has already required
        // the balance to be at least actualAmount.
        record.setGiveBalancePay(BigDecimal.ZERO.compareTo(giveBalanceAmount) < 0 ? giveBalanceAmount.multiply(actualAmount).divide(rechargeBalanceAmount.add(giveBalanceAmount), 2, BigDecimal.ROUND_HALF_UP) : BigDecimal.ZERO);
        // The recharge share takes whatever the gift share does not, so the two parts always add
        // up to the charge exactly, whatever rounding the gift share received.
        record.setRechargeBalancePay(actualAmount.subtract(record.getGiveBalancePay()));

        // 保存订单和流水
        OrderEntity orderEntity = createOrderEntity(shouldAmount, actualAmount);
        // compareTo returning 1 means the discount is positive; only then does the order get a
        // discount amount and text, otherwise it keeps the zero set in createOrderEntity.
        if (discountAmount.compareTo(BigDecimal.ZERO) == 1) {
            orderEntity.setDiscountAmount(discountAmount);
            orderEntity.setDiscountInfoStr(("销售优惠:" + Utils.formatMoney(discountAmount)));
        }
        orderEntity.setMemberId(memberInfo.getMemberId());
        orderEntity.setRemarks(record.getRemarks());
        // The order is saved first because its generated id is needed on the account record, the
        // order item and the payment record.
        GetSqlite.getOrderService().saveOrder(orderEntity);
        record.setOrderId(orderEntity.getId().toString());

        // The balance deduction itself happens in MemberSynchronized.memberConsumption; the limit
        // count, item, payment record, messages and receipt follow only when it reports success.
        BaseDto result = MemberSynchronized.memberConsumption(record);
        if (result.isSuccess()) {
            // 阶梯消费次数记录（关键：按时段记录）
            if (discountAmount.compareTo(BigDecimal.ZERO) == 1) {
                logger.info("准备记录消费次数: memberId={}, discountAmount={}, activePeriod={}",
                    memberInfo.getMemberId(), discountAmount,
                    activePeriod != null ? activePeriod.getPeriodName() : "无（非时段）");
                // A use is counted only for discounted charges and only after the deduction
                // succeeded, so a failed deduction does not spend one of the member's limited
                // period uses.
                recordConsume(memberInfo, activePeriod);
            }

            OrderItemEntity orderItem = createOrderItemEntity(orderEntity, shouldAmount, discountAmount, actualAmount);
            GetSqlite.getOrderItemService().saveOrderItem(orderItem);

            PaymentRecordEntity paymentRecord = createPaymentRecord(orderEntity, actualAmount, memberInfo);
            GetSqlite.getPaymentRecordService().insertSelective(paymentRecord);

            // 扣款成功提示
            BigDecimal newBalance = memberInfo.getBalanceAmount().subtract(actualAmount);
            // The new balance is computed locally from the balance loaded before the charge; the
            // member record is not reloaded.
            String successMsg = String.format(I18n.t("【%s】储值扣款成功，实收%s元，余额%s元"),
                memberInfo.getMemberName(),
                actualAmount.stripTrailingZeros().toPlainString(),
                newBalance.stripTrailingZeros().toPlainString());
            // 使用定时关闭的对话框提示
            showAutoCloseDialog(successMsg, "消费成功");
            VoiceTools.speakingText(I18n.t("支付成功"));

            // 刷新界面
            load();

            // 异步打印小票
            printReceipt(orderEntity, orderItem, paymentRecord, memberInfo, actualAmount, shouldAmount, discountAmount);
        } else {
            // Failure shows the service message and speaks a failure notice; load() is not called
            // here, so the card or phone input keeps its text.
            ConfirmDialog.cancelPrompt(I18n.t("扣款失败！") + result.getMsgString());
            VoiceTools.speakingText(I18n.t("支付失败"));
        }
    }

    /**
     * 显示一个自动关闭的消息对话框
     */
    private void showAutoCloseDialog(String message, String voiceMsg) {
        // Shows a borderless, non-modal message box centred on the screen and disposes it after
        // one second, so the success note does not hold the event thread for the next swipe.
        JDialog dialog = new JDialog();
        dialog.setModal(false);
        dialog.setUndecorated(true);
        dialog.setLayout(new BorderLayout());

        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createLineBorder(new Color(76, 175, 80), 3));
        panel.setBackground(new Color(232, 245, 233));

        JLabel label = new JLabel("<html><div style='padding:20px; font-size:16px; color:#2e7d32;'>✓ " + message + "</div></html>");
        label.setHorizontalAlignment(JLabel.CENTER);
        panel.add(label, BorderLayout.CENTER);

        dialog.add(panel);
        dialog.setSize(450, 100);
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);

        // 1秒后自动关闭
        Timer timer = new Timer(1000, e -> {
            dialog.dispose();
            dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
        });
        timer.setRepeats(false);
        timer.start();
    }

    /**
     * 记录消费次数（支持时段和等级两个维度）
     */
    private void recordConsume(MemberInfoDto memberInfo, MemberLevelPeriod activePeriod) {
        // Counts one use for the member. With a period it records under the key built from the
        // period's start and end times, the key the limit check and confirmation read; without one
        // it records by level through MemberSynchronized. Failures and exceptions are only logged,
        // so the completed sale stands.
        long recordStartTime = System.currentTimeMillis();
        logger.info("开始记录会员消费次数, memberId={}, levelId={}, 是否在时段内={}",
            memberInfo.getMemberId(), memberInfo.getLevelId(), activePeriod != null);

        try {
            if (activePeriod != null) {
                // 时段维度记录
                String periodKey = MemberLevelDiscount.buildPeriodKey(
                    activePeriod.getStartTime(),
                    activePeriod.getEndTime()
                );
                logger.info("记录时段消费次数: memberId={}, periodKey={}, 时段名称={}",
                    memberInfo.getMemberId(), periodKey, activePeriod.getPeriodName());

                BaseDto result = GetSqlite.getMemberConsumeLimitService().recordPeriodConsume(
                    memberInfo.getMemberId(),
                    memberInfo.getLevelId(),
                    periodKey,
                    activePeriod.getPeriodName()
                );

                if (result.isSuccess()) {
                    logger.info("✅ 时段消费次数记录成功: memberId={}, periodKey={}, 耗时={}ms",
                        memberInfo.getMemberId(), periodKey, System.currentTimeMillis() - recordStartTime);
                } else {
                    logger.error("❌ 时段消费次数记录失败: memberId={}, periodKey={}, 原因={}",
                        memberInfo.getMemberId(), periodKey, result.getMsgString());
                }
            } else {
                // 等级维度记录
                logger.debug("使用旧版记录方式（非时段）: memberId={}, levelId={}",
                    memberInfo.getMemberId(), memberInfo.getLevelId());
                BaseDto result = MemberSynchronized.recordMemberConsumeLimit(memberInfo.getMemberId(), memberInfo.getLevelId());

                if (result.isSuccess()) {
                    logger.info("✅ 会员消费次数记录成功（等级维度）: memberId={}, levelId={}, 耗时={}ms",
                        memberInfo.getMemberId(), memberInfo.getLevelId(), System.currentTimeMillis() - recordStartTime);
                } else {
                    logger.error("❌ 会员消费次数记录失败（等级维度）: memberId={}, 原因={}",
                        memberInfo.getMemberId(), result.getMsgString());
                }
            }
        } catch (Exception ex) {
            logger.error("❌ 记录消费次数发生异常: memberId={}, levelId={}, 耗时={}ms",
                memberInfo.getMemberId(), memberInfo.getLevelId(), System.currentTimeMillis() - recordStartTime, ex);
        }
    }

    /**
     * 创建订单实体（业务字段统一封装）
     */
    private OrderEntity createOrderEntity(BigDecimal shouldAmount, BigDecimal actualAmount) {
        // Fills an order with fixed defaults: one meal, no table, zero extra charges, status 2,
        // and checkout and statistics times equal to the creation time. Shop, merchant and
        // employee come from Session, and the order and brand codes from the base service.
        OrderEntity orderEntity = new OrderEntity();
        orderEntity.setCreateTime(new Date());
        orderEntity.setDiscountAmount(BigDecimal.ZERO);
        orderEntity.setFlavorCost(BigDecimal.ZERO);
        orderEntity.setIsDeleted(0);
        orderEntity.setMealsNumber(Utils.ONE);
        orderEntity.setMerchantId(Session.getMerchantId());
        orderEntity.setOrderCode(GetSqlite.getBaseService().getAutoOrderCode());
        orderEntity.setAutoBrandCode(GetSqlite.getBaseService().getBrandCode());
        orderEntity.setOrderSource(3);
        orderEntity.setOrderType(1);
        orderEntity.setPrettyCash(BigDecimal.ZERO);
        orderEntity.setShouldmoney(shouldAmount);
        orderEntity.setRealitymoney(actualAmount);
        orderEntity.setRemarks(null); // 额外备注，由外部赋值
        orderEntity.setShopid(Session.getShopId());
        orderEntity.setSmallchange(BigDecimal.ZERO);
        orderEntity.setTableId(Utils.ZERO);
        orderEntity.setTableServiceFee(BigDecimal.ZERO);
        orderEntity.setCashPledge(BigDecimal.ZERO);
        orderEntity.setWholeOrderDiscount(Utils.ZERO);
        orderEntity.setStatus(2);
        orderEntity.setEmployeeId(Session.getUserId());
        orderEntity.setCheckoutTime(orderEntity.getCreateTime());
        orderEntity.setStatisticsTime(orderEntity.getCreateTime());
        return orderEntity;
    }

    /**
     * 创建订单项实体（会员储值支付）
     */
    private OrderItemEntity createOrderItemEntity(OrderEntity orderEntity, BigDecimal shouldAmount, BigDecimal discountAmount, BigDecimal actualAmount) {
        // Builds the single order line: quantity one at the charged amount, with the undiscounted
        // amount as original price. For 15.00 less 3 the price is 12.00 and the original price
        // 15.00.
        OrderItemEntity orderItem = Common.createOrderItem();
        orderItem.setQty(BigDecimal.ONE);
        orderItem.setAmount(actualAmount);
        orderItem.setGivefoodnumber(BigDecimal.ZERO);
        orderItem.setReturnfoodnumber(BigDecimal.ZERO);
        orderItem.setOrderId(orderEntity.getId());
        orderItem.setCanteenStatus(Utils.TWO);
        orderItem.setUnit(I18n.t("份"));
        orderItem.setFoodId(Utils.ZERO);
        orderItem.setFoodName("固定金额消费");
        orderItem.setPrice(actualAmount);
        orderItem.setOriginalPrice(shouldAmount);
        orderItem.setNumber1(0);
        orderItem.setIsAllDiscount(0);
        // Only a positive discount adds a discount entry, stored as a one-element JSON array
        // serialised by fastjson.
        if (discountAmount.compareTo(BigDecimal.ZERO) == 1) {
            List<DiscountObjDto> objects = new ArrayList<>();
            DiscountObjDto discountObj = new DiscountObjDto();
            discountObj.setType(4);
            discountObj.setQuantity(BigDecimal.ONE);
            discountObj.setTotalAmount(discountAmount);
            objects.add(discountObj);
            orderItem.setDiscountObj(JSON.toJSONString(objects));
        }
        orderItem.setSalesmanId(Session.getUserId());
        orderItem.setCreator(Session.getUserId());
        orderItem.setWipeZero(BigDecimal.ZERO);
        orderItem.setItemType(6);
        orderItem.setAddCost(BigDecimal.ZERO);
        return orderItem;
    }

    /**
     * 创建支付记录实体（会员储值支付方式）
     */
    private PaymentRecordEntity createPaymentRecord(OrderEntity orderEntity, BigDecimal actualAmount, MemberInfoDto memberInfo) {
        // Payment record for the stored-value charge, linked to the order by its id, with the
        // scan-pay and upload flags at 0.
        PaymentRecordEntity paymentRecord = Common.createPaymentRecord();
        paymentRecord.setSourceId(orderEntity.getId());
        paymentRecord.setStatus(0);
        paymentRecord.setRecordType(0);
        paymentRecord.setSourceType(0);
        paymentRecord.setIsDeleted(0);
        paymentRecord.setIsUpload(0);
        paymentRecord.setIsScanPay(0);
        paymentRecord.setPaymentAmount(actualAmount);
        paymentRecord.setPaymentMethod(12);
        return paymentRecord;
    }

    /**
     * 异步打印小票
     */
    private void printReceipt(OrderEntity orderEntity, OrderItemEntity orderItem, PaymentRecordEntity paymentRecord, MemberInfoDto memberInfo, BigDecimal actualAmount, BigDecimal shouldAmount, BigDecimal discountAmount) {
        // Printing runs on the shared ThreadPool so the event thread is free for the next
        // customer; an error is logged and a prompt points to the reprint menu.
        ThreadPool.execute(() -> {
            try {
                // 标记类型：使用固定资金模式描述
                String remarks;
                // Discounted charges print should, discount and actual amounts; the rest print the
                // same remark as the account record.
                if (isFixedSubMode && discountAmount.compareTo(BigDecimal.ZERO) > 0) {
                    remarks = String.format(I18n.t("储值消费 应付%s元 优惠-%s元 实收%s元"),
                            shouldAmount.stripTrailingZeros().toPlainString(),
                            discountAmount.stripTrailingZeros().toPlainString(),
                            actualAmount.stripTrailingZeros().toPlainString());
                } else {
                    remarks = String.format(I18n.t("固定金额消费-%s"), isFixedSubMode ? I18n.t("固定金额") : "自定义金额");
                }

                // The printed balance is the pre-charge balance minus the charge, computed again
                // here rather than read back from the service.
                Printer.memberConsume(memberInfo.getCardNo(),
                    memberInfo.getMemberName(),
                    memberInfo.getBalanceAmount().subtract(actualAmount),
                    actualAmount,
                    0,
                    new Date(System.currentTimeMillis()),
                    remarks,
                    I18n.t(MemberAccountRecordDto.PAY_TYPE_TEXT[0]));
            } catch (Exception e1) {
                Common.outputErrorLog(e1);
                ConfirmDialog.prompt(I18n.t("<html>订单打印结账单发生了错误!<br/>如需重新打印请转至<br/>[报表]→[清单]→补打小票</html>"));
            }
        });
    }

    /**
     * Scan payment: the amount comes from the label, the code from the input, and the store's
     * scanPay setting picks one gateway dialog. After a successful gateway call an order, an item
     * and the payment record are saved, the result is announced and the receipt prints on a pool
     * thread. A gateway failure shows its message and saves nothing.
     */
    @SuppressWarnings("deprecation")
    private void payment() {

        // The charge is whatever the label shows, so an amount edited through the dialog applies
        // to the next scan at once.
        BigDecimal surplusPayAmount = Utils.parseBigDecimal(lbl.getText());
        String payCode = txtSearchMember.getText();
        if (Utils.isEmpty(payCode)) {
            MessageDialog.show(I18n.t("请先扫描支付二维码"));
            return;
        }

        // -1 means online payment is not configured; values 0 to 7 each select one gateway branch
        // below.
        Integer scanPay = Session.getStoreSetting().getScanPay();
        if (Integer.valueOf(-1).equals(scanPay)) {
            MessageDialog.show(I18n.t("请先配置在线支付参数!"));
            return;
        }
        if (surplusPayAmount.compareTo(BigDecimal.ZERO) <= 0) {
            MessageDialog.show(I18n.t("金额不能小于等于0"));
            return;
        }

        // The code is already held in payCode, so the input is cleared for the next scan while the
        // gateway call runs.
        SwingUtilities.invokeLater(() -> {
            txtSearchMember.setText("");
        });
        PaymentRecordEntity paymentRecord = Common.createPaymentRecord();

        // Each branch calls its gateway dialog with the amount and, except for value 6, the code;
        // it stops on failure and on success stores the gateway's transaction number from a
        // branch-specific key plus the full response as JSON. Each branch sets payment method 4.
        if (Utils.ZERO.equals(scanPay)) {
            BaseDto result = SaoBeiScanPayDialog.loadDialog(surplusPayAmount, payCode, true);
            if (!result.isSuccess()) {
                MessageDialog.show(result.getMsgString());
                return;
            }

            // Value 0 returns a typed result object, whose out_trade_no becomes the scan pay code.
            SaobeiBarcodepay saoBeiEntity = result.getObject(SaobeiBarcodepay.class);
            paymentRecord.setIsScanPay(1);
            paymentRecord.setScanPayCode(saoBeiEntity.getOut_trade_no());
            paymentRecord.setPaymentAmount(surplusPayAmount);
            paymentRecord.setPaymentMethod(4);
            paymentRecord.setUnionJsonObj(JSON.toJSONString(saoBeiEntity));

        } else if (Utils.ONE.equals(scanPay)) {
            BaseDto result = LeshuaScanPayDialog.loadDialog(surplusPayAmount, payCode);
            if (!result.isSuccess()) {
                MessageDialog.show(result.getMsgString());
                return;
            }

            // Values 1 and 2 hand back the response directly as a JSON object, read through
            // getJSONObject.
            JSONObject jsonObject = result.getJSONObject();
            paymentRecord.setIsScanPay(1);
            paymentRecord.setScanPayCode(jsonObject.getString("leshua_order_id"));
            paymentRecord.setPaymentAmount(surplusPayAmount);
            paymentRecord.setPaymentMethod(4);
            paymentRecord.setUnionJsonObj(jsonObject.toJSONString());
        } else if (Utils.TWO.equals(scanPay)) {
            BaseDto result = MobilePayDialog.loadDialog(surplusPayAmount, payCode);
            if (!result.isSuccess()) {
                MessageDialog.show(result.getMsgString());
                return;
            }

            JSONObject jsonObject = result.getJSONObject();
            paymentRecord.setIsScanPay(1);
            paymentRecord.setScanPayCode(jsonObject.getString("snid"));
            paymentRecord.setPaymentAmount(surplusPayAmount);
            paymentRecord.setPaymentMethod(4);
            paymentRecord.setUnionJsonObj(jsonObject.toJSONString());

        } else if (Integer.valueOf(3).equals(scanPay)) {
            BaseDto result = UnionScanPayDialog.loadDialog(surplusPayAmount, payCode);
            if (!result.isSuccess()) {
                MessageDialog.show(result.getMsgString());
                return;
            }

            // Value 3 returns the response as a JSON string in the message, and the transaction
            // data sits under its data key.
            String msgString = result.getMsgString();
            JSONObject unionObject = JSON.parseObject(msgString);

            JSONObject data = unionObject.getJSONObject("data");
            paymentRecord.setIsScanPay(1);
            paymentRecord.setScanPayCode(data.getString("ordernumber"));
            paymentRecord.setPaymentAmount(surplusPayAmount);
            paymentRecord.setPaymentMethod(4);
            paymentRecord.setUnionJsonObj(data.toJSONString());

        } else if (Integer.valueOf(4).equals(scanPay)) {
            BaseDto result = DevicePayDialog.loadDialog(surplusPayAmount, payCode);
            if (!result.isSuccess()) {
                MessageDialog.show(result.getMsgString());
                return;
            }

            String msgString = result.getMsgString();
            JSONObject unionObject = JSON.parseObject(msgString);
            paymentRecord.setIsScanPay(1);
            paymentRecord.setScanPayCode(unionObject.getString("out_trade_no"));
            paymentRecord.setPaymentAmount(surplusPayAmount);
            paymentRecord.setPaymentMethod(4);
            paymentRecord.setUnionJsonObj(unionObject.toJSONString());

        } else if (Integer.valueOf(5).equals(scanPay)) {

            BaseDto baseDto = SuixingPayDialog.loadDialog(surplusPayAmount, payCode, true);
            if (!baseDto.isSuccess()) {
                MessageDialog.show(baseDto.getMsgString());
                return;
            }

            String msgString = baseDto.getMsgString();
            JSONObject data = JSON.parseObject(msgString);
            paymentRecord.setIsScanPay(1);
            paymentRecord.setScanPayCode(data.getString("ordNo"));
            paymentRecord.setPaymentAmount(surplusPayAmount);
            paymentRecord.setPaymentMethod(4);
            paymentRecord.setUnionJsonObj(data.toJSONString());

        } else if (Integer.valueOf(6).equals(scanPay)) {

            BaseDto baseDto = BichengPayDialog.loadDialog(surplusPayAmount);
            if (!baseDto.isSuccess()) {
                MessageDialog.show(baseDto.getMsgString());
                return;
            }

            String msgString = baseDto.getMsgString();
            JSONObject data = JSON.parseObject(msgString);
            paymentRecord.setIsScanPay(1);
            paymentRecord.setScanPayCode(data.getString("outTradeNo"));
            paymentRecord.setPaymentAmount(surplusPayAmount);
            paymentRecord.setPaymentMethod(4);
            paymentRecord.setUnionJsonObj(data.toJSONString());

        } else if (Integer.valueOf(7).equals(scanPay)) {

            // Value 7 has two dialogs chosen by Config.isNantong or Config.isZhenjiang, each with
            // its own transaction number key; the record's gateway fields are filled only when
            // that number is non-empty.
            String outTradeNo = "";
            String unionJsonObj = "";

            if (Config.isNantong || Config.isZhenjiang) {
                BaseDto baseDto = CatererSuZhouBmpPayDialog.loadDialog(surplusPayAmount, payCode);
                if (!baseDto.isSuccess()) {
                    MessageDialog.show(baseDto.getMsgString());
                    return;
                }
                String msgString = baseDto.getMsgString();
                JSONObject data = JSON.parseObject(msgString);
                outTradeNo = data.getString("abcNo");
                unionJsonObj = data.toJSONString();
            } else {
                BaseDto baseDto = CatererBmpPayDialog.loadDialog(surplusPayAmount, payCode);
                if (!baseDto.isSuccess()) {
                    MessageDialog.show(baseDto.getMsgString());
                    return;
                }
                String msgString = baseDto.getMsgString();
                JSONObject data = JSON.parseObject(msgString);
                outTradeNo = data.getString("out_trade_no");
                unionJsonObj = data.toJSONString();
            }

            if (Utils.isNotEmpty(outTradeNo)) {
                paymentRecord.setIsScanPay(1);
                paymentRecord.setScanPayCode(outTradeNo);
                paymentRecord.setPaymentAmount(surplusPayAmount);
                paymentRecord.setPaymentMethod(4);
                paymentRecord.setUnionJsonObj(unionJsonObj);
            }
        }

        // Builds the order inline with the same defaults as createOrderEntity, except orderSource
        // is 2 here rather than 3 and no member is attached; should and actual amounts are both
        // the full label amount.
        OrderEntity orderEntity = new OrderEntity();
        orderEntity.setCreateTime(new Date());
        orderEntity.setDiscountAmount(BigDecimal.ZERO);
        orderEntity.setFlavorCost(BigDecimal.ZERO);
        orderEntity.setIsDeleted(0);
        orderEntity.setMealsNumber(Utils.ONE);
        orderEntity.setMerchantId(Session.getMerchantId());
        orderEntity.setOrderCode(GetSqlite.getBaseService().getAutoOrderCode());
        orderEntity.setAutoBrandCode(GetSqlite.getBaseService().getBrandCode());
        orderEntity.setOrderSource(2);
        orderEntity.setOrderType(1);
        orderEntity.setPrettyCash(BigDecimal.ZERO);
        orderEntity.setShouldmoney(surplusPayAmount);
        orderEntity.setRealitymoney(surplusPayAmount);
        orderEntity.setRemarks(null);
        orderEntity.setShopid(Session.getShopId());
        orderEntity.setSmallchange(BigDecimal.ZERO);
        orderEntity.setTableId(Utils.ZERO);
        orderEntity.setTableServiceFee(BigDecimal.ZERO);
        orderEntity.setCashPledge(BigDecimal.ZERO);
        orderEntity.setWholeOrderDiscount(Utils.ZERO);
        orderEntity.setStatus(2);
        orderEntity.setEmployeeId(Session.getUserId());
        orderEntity.setCheckoutTime(orderEntity.getCreateTime());
        orderEntity.setStatisticsTime(orderEntity.getCreateTime());
        // Saved before the item and payment record, which both take the generated order id.
        GetSqlite.getOrderService().saveOrder(orderEntity);

        OrderItemEntity orderItem = Common.createOrderItem();
        orderItem.setQty(BigDecimal.ONE);
        orderItem.setAmount(surplusPayAmount);
        orderItem.setGivefoodnumber(BigDecimal.ZERO);
        orderItem.setReturnfoodnumber(BigDecimal.ZERO);
        orderItem.setOrderId(orderEntity.getId());
        orderItem.setCanteenStatus(Utils.TWO);
        orderItem.setUnit(I18n.t("份"));
        orderItem.setFoodId(Utils.ZERO);
        orderItem.setFoodName("固定金额消费");
        orderItem.setPrice(surplusPayAmount);
        // Original price equals price because scan payments carry no discount.
        orderItem.setOriginalPrice(orderItem.getPrice());
        orderItem.setNumber1(Utils.ZERO);
        orderItem.setSalesmanId(Session.getUserId());
        orderItem.setCreator(Session.getUserId());
        orderItem.setWipeZero(BigDecimal.ZERO);
        // Item type 1 here, where createOrderItemEntity uses 6 for stored-value charges.
        orderItem.setItemType(1);
        orderItem.setAddCost(BigDecimal.ZERO);
        GetSqlite.getOrderItemService().saveOrderItem(orderItem);

        // The gateway-specific fields were set in the branch above; these link the record to the
        // order and set the common flags to 0.
        paymentRecord.setSourceId(orderEntity.getId());
        paymentRecord.setStatus(0);
        paymentRecord.setRecordType(0);
        paymentRecord.setSourceType(0);
        paymentRecord.setIsDeleted(0);
        paymentRecord.setIsUpload(0);
        GetSqlite.getPaymentRecordService().insertSelective(paymentRecord);

        MessageDialog.show(String.format(I18n.t("支付【%s】元成功"), surplusPayAmount.stripTrailingZeros().toPlainString()));
        VoiceTools.speakingAmount(String.format(I18n.t("扫码支付收款%s元"), surplusPayAmount.stripTrailingZeros().toPlainString()));

        // 支付成功后重新聚焦搜索框，方便下一次操作
        SwingUtilities.invokeLater(() -> {
            // Focus returns to the code input, which was cleared before the gateway call.
            txtSearchMember.requestFocusInWindow();
        });

        ThreadPool.execute(() -> {
            try {
                Map<String, BigDecimal> paymentInfo = new LinkedHashMap<>();
                // The printed payment section has one line, labelled through
                // Common.PAY_MOTHOD_TEXT for the record's payment method, with the full amount.
                paymentInfo.put(Common.PAY_MOTHOD_TEXT.get(paymentRecord.getPaymentMethod()), paymentRecord.getPaymentAmount());

                List<OrderItemEntity> orderItemEntities = new ArrayList<>();
                orderItemEntities.add(orderItem);

                // Paid and total amounts are both the order's actual amount, change is the order's
                // zero small-change value, and the table field joins brand code and meal number
                // with a slash.
                Print.accountsPanel(null, null, orderEntity.getOrderCode(), AccountsEnum.checkout,
                        Double.valueOf(orderEntity.getRealitymoney().doubleValue()),
                        orderEntity.getCheckoutTime(),
                        orderEntity.getAutoBrandCode() + "/" + orderEntity.getMealsNumber(),
                        Double.valueOf(orderEntity.getSmallchange().doubleValue()),
                        Double.valueOf(orderEntity.getRealitymoney().doubleValue()),
                        orderItemEntities,
                        paymentInfo,
                        orderEntity.getRemarks(),
                        "0",
                        null,
                        orderEntity.getCreateTime());

                logger.info("小票打印完成: {}", DateUtils.nowDate("MM-dd HH:mm:ss:SSS"));
            } catch (Exception e1) {
                Common.outputErrorLog(e1);
                ConfirmDialog.prompt(I18n.t("<html>订单打印结账单发生了错误!<br/>如需重新打印请转至<br/>[报表]→[清单]→补打小票</html>"));
            }
        });

    }

    /**
     * Creates the single panel on the first call and returns that same panel on every later call.
     */
    public static FixedAmountSettlementPanel instance() {
        if (fixedAmountSettlementPanel == null) {
            fixedAmountSettlementPanel = new FixedAmountSettlementPanel();
        }
        return fixedAmountSettlementPanel;
    }

    /**
     * 刷新面板 - 清空输入并聚焦，准备下一次操作
     */
    @Override
    public void load() {
        // 清空会员卡号/支付码输入
        SwingUtilities.invokeLater(() -> {
            // Runs later on the event thread and acts on whichever txtSearchMember the current
            // mode built, clearing it and giving it focus.
            txtSearchMember.setText("");
            // 重新获取焦点，无论当前处于哪个模式
            txtSearchMember.requestFocusInWindow();
        });
    }

}
