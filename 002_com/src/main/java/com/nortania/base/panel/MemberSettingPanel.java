/*
 * Builds the member settings screen as four stacked cards of toggle switches and numeric fields,
 * fills them from `Session.getMemberSetting()`, and writes them back through
 * `MemberSynchronized.updateMemberSetting` when `exit()` is called. Each card builder creates its
 * widgets and registers refresh callbacks in `stateSync`. `applyStates()` then runs those
 * callbacks so the enabled state, colour and visibility of the fields follow their switches.
 * `afterToggle()` first turns off lower referrer levels whose upper level is off, then calls
 * `applyStates()`. The `syncing` flag makes toggle callbacks return early while the code itself is
 * changing switches. The constructor must build the widgets before `loadSetting()` runs, because
 * loading writes straight into them.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.IExit;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.NumberSmallDialog;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MemberSettingEntity;
import com.nortania.acumen.ui.DesignTokens;
import com.nortania.acumen.ui.widget.CardPanel;
import com.nortania.acumen.ui.widget.ToggleSwitch;
import com.nortania.acumen.utils.Utils;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 会员设置面板.
 *
 * <p>四张设置卡片：积分设置、充值提成、消费提成、会员档案。</p>
 * <p>立即切换通过统一状态同步器实现：收集各开关组件的"状态刷新回调"，
 * 由 {@link #applyStates()} 一次性按开关状态刷新可见性/可用性。</p>
 */
public class MemberSettingPanel extends JPanel implements IExit, ILoad {

    /**
     * Name given to this panel through `setName`, so other code can find it by component name.
     */
    static final String COMPONENT_NAME = "MemberSettingPanel";

    private static final Logger logger = LoggerFactory.getLogger(MemberSettingPanel.class);
    /**
     * Fixed height in pixels of every setting row; `makeRow` uses it for the preferred, minimum
     * and maximum height, so all rows stay the same height whatever their content.
     */
    private static final int ROW_H = 34;

    /**
     * Shared instance created on first call to `instance()` and returned on later calls.
     */
    static MemberSettingPanel memberSettingPanel;
    /**
     * Settings entity most recently read from `Session` by `loadSetting()`; `exit()` copies it as
     * the base for the saved entity, so fields this panel does not edit keep their loaded values.
     */
    private static MemberSettingEntity memberSetting;

    /** 为避免程序化 setSelected 触发客户端链式联动，加锁静默期 */
    private boolean syncing;

    /** 状态同步器：每个组件按开关状态刷新可见/可用，由 applyStates() 统一调用 */
    private final List<Runnable> stateSync = new ArrayList<>();

    // 积分设置
    private ToggleSwitch switchConsumptionProportion;
    private ToggleSwitch switchContainBalance;
    private ToggleSwitch switchSpecialIntegral;
    private ToggleSwitch switchRechargeProportion;
    private ToggleSwitch switchGiveAmount;
    private ToggleSwitch switchPointCredit;
    private ToggleSwitch switchUpgradeLevel;
    private JTextField txtConsumptionProportion;
    private JTextField txtRechargeProportion;
    private JTextField txtPointCredit;
    // 充值提成设置
    private ToggleSwitch switchIsEmployeeCommission;
    private ToggleSwitch switchIsReferrerOneCommission;
    private ToggleSwitch switchIsReferrerTwoCommission;
    private ToggleSwitch switchIsReferrerThreeCommission;
    private JTextField txtEmployeeCommissionProportion;
    private JTextField txtReferrerOneCommissionProportion;
    private JTextField txtReferrerTwoCommissionProportion;
    private JTextField txtReferrerThreeCommissionProportion;
    // 消费提成设置
    private ToggleSwitch switchIsConsumeEmployeeCommission;
    private ToggleSwitch switchIsConsumeReferrerOneCommission;
    private ToggleSwitch switchIsConsumeReferrerTwoCommission;
    private ToggleSwitch switchIsConsumeReferrerThreeCommission;
    private JTextField txtEmployeeConsumeCommissionProportion;
    private JTextField txtReferrerOneConsumeCommissionProportion;
    private JTextField txtReferrerTwoConsumeCommissionProportion;
    private JTextField txtReferrerThreeConsumeCommissionProportion;
    // 会员档案设置
    private ToggleSwitch switchIsCardNoSync;

    /**
     * Construction order matters: the layout and every switch and field must exist before
     * `loadSetting()` dereferences them.
     */
    public MemberSettingPanel() {
        setName(COMPONENT_NAME);
        setBackground(DesignTokens.BG);
        setLayout(new BorderLayout());
        initComponents();
        // Loads the current session settings right away, so the panel shows stored values as soon
        // as it is first displayed.
        loadSetting();
    }

    /**
     * Stacks the four cards vertically with 12 px struts between them and trailing glue that takes
     * up spare height. The page goes into a scroll pane under a back navigation bar.
     */
    private void initComponents() {
        JPanel page = new JPanel();
        page.setLayout(new BoxLayout(page, BoxLayout.Y_AXIS));
        page.setBackground(DesignTokens.BG);
        page.setBorder(BorderFactory.createEmptyBorder(14, 16, 16, 16));

        // The cards are built in this order, so their `stateSync` callbacks are registered, and
        // later run, in the same order.
        page.add(buildIntegralCard());
        page.add(Box.createVerticalStrut(12));
        page.add(buildRechargeCommissionCard());
        page.add(Box.createVerticalStrut(12));
        page.add(buildConsumeCommissionCard());
        page.add(Box.createVerticalStrut(12));
        page.add(buildArchiveCard());
        page.add(Box.createVerticalGlue());

        // The scroll pane and its viewport are made non-opaque with the page background colour, so
        // the cards appear on one continuous background.
        JScrollPane scroll = new JScrollPane(page);
        scroll.setBorder(null);
        scroll.setOpaque(false);
        scroll.getViewport().setOpaque(false);
        scroll.setBackground(DesignTokens.BG);
        scroll.getViewport().setBackground(DesignTokens.BG);
        scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // With built-in wheel scrolling turned off below, this 16 px step only applies to the
        // scroll bar's own unit scrolling, such as its arrows.
        scroll.getVerticalScrollBar().setUnitIncrement(16);
        // Built-in wheel scrolling is turned off and replaced by the listener below, which moves a
        // fixed 48 px per wheel notch.
        scroll.setWheelScrollingEnabled(false);
        scroll.addMouseWheelListener(e -> {
            JScrollBar bar = scroll.getVerticalScrollBar();
            // Each notch moves 48 px: a rotation of 2 scrolls 96 px down and -1 scrolls 48 px up.
            // The scroll bar model keeps the value inside its range, so scrolling past either end
            // stops at the edge.
            bar.setValue(bar.getValue() + e.getWheelRotation() * 48);
        });

        // The back navigation bar sits in the north slot and the scrolling card page fills the
        // centre.
        add(BackNavigationBarPanel.load("MemberPanel", I18n.t("会员设置(返回保存)")),
                BorderLayout.NORTH);
        add(scroll, BorderLayout.CENTER);
    }

    // ===================================================================
    // 卡片构建：带色条的标题 + 细分隔线 + 统一节奏的设置行
    // ===================================================================

    /** 积分设置：开启积分(数字输入) / 包含余额 / 特价商品积分 / 充值积分(数字输入) / 充值赠送 / 积分抵现(数字输入) / 自动升级 */
    private CardPanel buildIntegralCard() {
        // The three numeric fields start with the text "0" from `numberField()` and are
        // overwritten by `loadSetting()` once stored values exist.
        txtConsumptionProportion = numberField();
        txtRechargeProportion = numberField();
        txtPointCredit = numberField();

        switchConsumptionProportion = new ToggleSwitch();
        switchContainBalance = new ToggleSwitch();
        switchSpecialIntegral = new ToggleSwitch();
        switchRechargeProportion = new ToggleSwitch();
        switchGiveAmount = new ToggleSwitch();
        switchPointCredit = new ToggleSwitch();
        switchUpgradeLevel = new ToggleSwitch();

        // Each row is a switch, a bold label and optional inline parts. The three rate rows place
        // their field between two short text labels.
        CardPanel card = makeCard(I18n.t("积分设置"), I18n.t("会员消费、充值积分与抵现规则"));
        card.add(makeRow(
                label(I18n.t("开启会员消费积分")),
                switchConsumptionProportion, inline(I18n.t("每消费")), txtConsumptionProportion, inline(I18n.t("元，获得一积分"))));
        card.add(makeRow(label(I18n.t("包含会员卡余额支付")), switchContainBalance));
        card.add(makeRow(label(I18n.t("特价商品积分")), switchSpecialIntegral));
        card.add(makeRow(
                label(I18n.t("开启会员充值积分")) , switchRechargeProportion, inline(I18n.t("每充值")), txtRechargeProportion, inline(I18n.t("元，获得一积分"))));
        card.add(makeRow(label(I18n.t("开启会员充值赠送余额")), switchGiveAmount));
        card.add(makeRow(
                label(I18n.t("开启会员积分抵现")), switchPointCredit, inline(I18n.t("会员每")), txtPointCredit, inline(I18n.t("积分，抵现一元"))));
        card.add(makeRow(label(I18n.t("累计积分达到标准后自动升级为高一级别会员类型")), switchUpgradeLevel));

        // 联动一：数字框随对应开关启用/禁用
        bindEnabled(txtConsumptionProportion, switchConsumptionProportion, true);
        // `alwaysVisible` is true for the three points fields, so they stay on screen and only
        // turn disabled and grey when their switch is off.
        bindEnabled(txtRechargeProportion, switchRechargeProportion, true);
        bindEnabled(txtPointCredit, switchPointCredit, true);

        // Every switch in this card calls `afterToggle`, so any change re-runs the shared state
        // refresh.
        switchConsumptionProportion.onToggle(this::afterToggle);
        switchContainBalance.onToggle(this::afterToggle);
        switchSpecialIntegral.onToggle(this::afterToggle);
        switchRechargeProportion.onToggle(this::afterToggle);
        switchGiveAmount.onToggle(this::afterToggle);
        switchPointCredit.onToggle(this::afterToggle);
        switchUpgradeLevel.onToggle(this::afterToggle);
        return card;
    }

    /** 充值提成：开关 + 提成比例(含 % 单位) */
    private CardPanel buildRechargeCommissionCard() {
        // The recharge commission card mirrors the consume commission card: one employee switch
        // and three chained referrer levels, each paired with a percentage field.
        switchIsEmployeeCommission = new ToggleSwitch();
        switchIsReferrerOneCommission = new ToggleSwitch();
        switchIsReferrerTwoCommission = new ToggleSwitch();
        switchIsReferrerThreeCommission = new ToggleSwitch();

        txtEmployeeCommissionProportion = numberField();
        txtReferrerOneCommissionProportion = numberField();
        txtReferrerTwoCommissionProportion = numberField();
        txtReferrerThreeCommissionProportion = numberField();

        NumberSmallDialog.bindListenerForSelectAll(txtEmployeeCommissionProportion, true);
        NumberSmallDialog.bindListenerForSelectAll(txtReferrerOneCommissionProportion, true);
        NumberSmallDialog.bindListenerForSelectAll(txtReferrerTwoCommissionProportion, true);
        NumberSmallDialog.bindListenerForSelectAll(txtReferrerThreeCommissionProportion, true);

        CardPanel card = makeCard(I18n.t("充值提成设置"), I18n.t("员工与推荐人充值提成开关"));
        // Each percentage group wraps a caption, the field and a "%" label; `bindPercent` hides
        // the whole group, not just the field, when its switch is off.
        JPanel pctEmployee = percentGroup(txtEmployeeCommissionProportion);
        JPanel pctOne = percentGroup(txtReferrerOneCommissionProportion);
        JPanel pctTwo = percentGroup(txtReferrerTwoCommissionProportion);
        JPanel pctThree = percentGroup(txtReferrerThreeCommissionProportion);

        // Each percentage group goes into the row's stretching middle column, after the switch and
        // the label.
        card.add(makeRow(label(I18n.t("开启员工提成")), switchIsEmployeeCommission, pctEmployee));
        card.add(makeRow(label(I18n.t("一级推荐人提成")), switchIsReferrerOneCommission, pctOne));
        card.add(makeRow(label(I18n.t("二级推荐人提成")), switchIsReferrerTwoCommission, pctTwo));
        card.add(makeRow(label(I18n.t("三级推荐人提成")), switchIsReferrerThreeCommission, pctThree));

        // 提成比例组件跟随对应开关显隐 + 启用（由同步器刷新）
        bindPercent(pctEmployee, txtEmployeeCommissionProportion, switchIsEmployeeCommission);
        // These callbacks only change the widgets; they take effect when `applyStates()` runs,
        // either from `afterToggle()` or at the end of `loadSetting()`.
        bindPercent(pctOne, txtReferrerOneCommissionProportion, switchIsReferrerOneCommission);
        bindPercent(pctTwo, txtReferrerTwoCommissionProportion, switchIsReferrerTwoCommission);
        bindPercent(pctThree, txtReferrerThreeCommissionProportion, switchIsReferrerThreeCommission);

        // 链式守卫：上级未开时，防止开启二/三级并提示
        switchIsReferrerTwoCommission.onToggle(() -> {
            // While `syncing` is set, the switch is being changed by code such as `loadSetting` or
            // `afterToggle`, so the guard does nothing and stored or cascaded states are not
            // rejected.
            if (syncing) {
                return;
            }
            // Example: with level one off, the user turns level two on; the switch is put back off
            // and a message is shown. Turning level two off never triggers the guard.
            if (switchIsReferrerTwoCommission.isSelected() && !switchIsReferrerOneCommission.isSelected()) {
                // The revert goes through `setSw`, so any toggle callback that runs during the
                // change sees `syncing` and returns instead of reacting to the revert.
                setSw(switchIsReferrerTwoCommission, false);
                MessageDialog.show(I18n.t("未开启上一级推荐人提成"));
            }
        });
        switchIsReferrerThreeCommission.onToggle(() -> {
            if (syncing) {
                return;
            }
            if (switchIsReferrerThreeCommission.isSelected() && !switchIsReferrerTwoCommission.isSelected()) {
                setSw(switchIsReferrerThreeCommission, false);
                MessageDialog.show(I18n.t("未开启上一级推荐人提成"));
            }
        });
        // `afterToggle` is registered on all four switches, so turning off level one also clears
        // levels two and three.
        switchIsEmployeeCommission.onToggle(this::afterToggle);
        switchIsReferrerOneCommission.onToggle(this::afterToggle);
        switchIsReferrerTwoCommission.onToggle(this::afterToggle);
        switchIsReferrerThreeCommission.onToggle(this::afterToggle);
        return card;
    }

    /** 消费提成：开关 + 比例；比例跟随对应开关显隐 */
    private CardPanel buildConsumeCommissionCard() {
        // Same structure as the recharge commission card, but bound to the consume commission
        // fields of the entity.
        switchIsConsumeEmployeeCommission = new ToggleSwitch();
        switchIsConsumeReferrerOneCommission = new ToggleSwitch();
        switchIsConsumeReferrerTwoCommission = new ToggleSwitch();
        switchIsConsumeReferrerThreeCommission = new ToggleSwitch();

        txtEmployeeConsumeCommissionProportion = numberField();
        txtReferrerOneConsumeCommissionProportion = numberField();
        txtReferrerTwoConsumeCommissionProportion = numberField();
        txtReferrerThreeConsumeCommissionProportion = numberField();

        NumberSmallDialog.bindListenerForSelectAll(txtEmployeeConsumeCommissionProportion, true);
        NumberSmallDialog.bindListenerForSelectAll(txtReferrerOneConsumeCommissionProportion, true);
        NumberSmallDialog.bindListenerForSelectAll(txtReferrerTwoConsumeCommissionProportion, true);
        NumberSmallDialog.bindListenerForSelectAll(txtReferrerThreeConsumeCommissionProportion, true);

        CardPanel card = makeCard(I18n.t("消费提成设置"), I18n.t("员工与推荐人消费提成开关"));
        JPanel pctEmployee = percentGroup(txtEmployeeConsumeCommissionProportion);
        JPanel pctOne = percentGroup(txtReferrerOneConsumeCommissionProportion);
        JPanel pctTwo = percentGroup(txtReferrerTwoConsumeCommissionProportion);
        JPanel pctThree = percentGroup(txtReferrerThreeConsumeCommissionProportion);

        // Row order follows the referrer chain: employee, then levels one, two and three.
        card.add(makeRow(label(I18n.t("开启员工提成")), switchIsConsumeEmployeeCommission, pctEmployee));
        card.add(makeRow(label(I18n.t("一级推荐人提成")), switchIsConsumeReferrerOneCommission, pctOne));
        card.add(makeRow(label(I18n.t("二级推荐人提成")), switchIsConsumeReferrerTwoCommission, pctTwo));
        card.add(makeRow(label(I18n.t("三级推荐人提成")), switchIsConsumeReferrerThreeCommission, pctThree));

        // 提成比例组件跟随对应开关显隐 + 启用
        bindPercent(pctEmployee, txtEmployeeConsumeCommissionProportion, switchIsConsumeEmployeeCommission);
        bindPercent(pctOne, txtReferrerOneConsumeCommissionProportion, switchIsConsumeReferrerOneCommission);
        bindPercent(pctTwo, txtReferrerTwoConsumeCommissionProportion, switchIsConsumeReferrerTwoCommission);
        bindPercent(pctThree, txtReferrerThreeConsumeCommissionProportion, switchIsConsumeReferrerThreeCommission);

        // 链式守卫：上级未开时，防止开启二/三级并提示
        switchIsConsumeReferrerTwoCommission.onToggle(() -> {
            // Same silent-period check as the recharge guards, so programmatic changes are never
            // reverted.
            if (syncing) {
                return;
            }
            // Level two may only be turned on when consume level one is already on; otherwise it
            // is switched back off and the user is told.
            if (switchIsConsumeReferrerTwoCommission.isSelected() && !switchIsConsumeReferrerOneCommission.isSelected()) {
                setSw(switchIsConsumeReferrerTwoCommission, false);
                MessageDialog.show(I18n.t("未开启上一级推荐人"));
            }
        });
        switchIsConsumeReferrerThreeCommission.onToggle(() -> {
            if (syncing) {
                return;
            }
            if (switchIsConsumeReferrerThreeCommission.isSelected() && !switchIsConsumeReferrerTwoCommission.isSelected()) {
                setSw(switchIsConsumeReferrerThreeCommission, false);
                MessageDialog.show(I18n.t("未开启上一级推荐人"));
            }
        });
        // Each consume commission switch also runs the shared cascade and refresh.
        switchIsConsumeEmployeeCommission.onToggle(this::afterToggle);
        switchIsConsumeReferrerOneCommission.onToggle(this::afterToggle);
        switchIsConsumeReferrerTwoCommission.onToggle(this::afterToggle);
        switchIsConsumeReferrerThreeCommission.onToggle(this::afterToggle);
        return card;
    }

    /** 档案设置：卡号同步手机号 */
    private CardPanel buildArchiveCard() {
        // The archive card holds one switch and no numeric field, so it registers no `stateSync`
        // callback; `exit()` reads the switch directly.
        switchIsCardNoSync = new ToggleSwitch();
        CardPanel card = makeCard(I18n.t("会员档案设置"), I18n.t("会员档案同步规则"));
        card.add(makeRow(label(I18n.t("卡号同步手机号")), switchIsCardNoSync));
        switchIsCardNoSync.onToggle(this::afterToggle);
        return card;
    }

    // ===================================================================
    // 视觉基元：卡片 / 标题色条 / 分隔线 / 细边框控件 / 统一节奏行
    // ===================================================================

    private static Font uiFont(int style, int size) {
        // Every font in this panel uses the first family name in `FontConfig.FONT_NAMES`; only the
        // style and size change.
        return new Font(FontConfig.FONT_NAMES[0], style, size);
    }

    /** 卡片：标题前橙色圆角色条 + 标题 + 描述 + 分隔线 */
    private CardPanel makeCard(String title, String sub) {
        // The four numbers are the card's inner padding. `BoxLayout` on the Y axis stacks the
        // header, separator and rows.
        CardPanel card = new CardPanel(14, 16, 14, 16);
        card.setLayout(new BoxLayout(card, BoxLayout.Y_AXIS));
        card.setAlignmentX(LEFT_ALIGNMENT);

        // 标题行：色条 + 加粗标题 + 描述
        JPanel head = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        head.setOpaque(false);
        head.setAlignmentX(LEFT_ALIGNMENT);
        head.add(accentBar());
        JLabel ttl = new JLabel(title);
        ttl.setFont(uiFont(Font.BOLD, 15));
        ttl.setForeground(DesignTokens.INK);
        ttl.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
        head.add(ttl);
        if (sub != null && !sub.isEmpty()) {
            JLabel lblSub = new JLabel(sub);
            lblSub.setFont(uiFont(Font.PLAIN, 12));
            lblSub.setForeground(DesignTokens.INK_3);
            head.add(lblSub);
        }
        // The header's maximum height is fixed at its preferred height, so the card's `BoxLayout`
        // can stretch it in width but not in height.
        lockHeight(head);
        card.add(head);
        // Vertical spacing is 10 px above the separator and 4 px below it, before the first row.
        card.add(Box.createVerticalStrut(10));
        card.add(separator());
        card.add(Box.createVerticalStrut(4));
        return card;
    }

    /** 设置行：开关 + 标签加粗 + 行内控件（数字框/比例），统一节奏与最小高度 */
    private JPanel makeRow(JLabel lbl, ToggleSwitch sw, Component... inline) {
        // Three-column `GridBagLayout`: column 0 holds the switch, column 1 the label and column 2
        // a flow panel of inline parts.
        JPanel row = new JPanel(new java.awt.GridBagLayout());
        row.setOpaque(false);
        // 行左对齐
        row.setAlignmentX(LEFT_ALIGNMENT);
        row.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
        java.awt.GridBagConstraints gc = new java.awt.GridBagConstraints();
        gc.gridy = 0;
        gc.anchor = java.awt.GridBagConstraints.WEST;
        gc.fill = java.awt.GridBagConstraints.NONE;
        // A 10 px right gap separates the switch from its label; the label gets a 6 px gap, and
        // the middle column gets none.
        gc.insets = new Insets(0, 0, 0, 10);

        // 列0：开关
        gc.gridx = 0; gc.weightx = 0;
        // Columns 0 and 1 have zero weight, so they keep their preferred width and all spare width
        // goes to column 2.
        row.add(sw, gc);
        // 列1：标签（加粗）
        gc.gridx = 1; gc.weightx = 0;
        gc.insets = new Insets(0, 0, 0, 6);
        row.add(lbl, gc);
        // 中段：内联提示文段 + 数字框 + 比例组件
        JPanel mid = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 0));
        mid.setOpaque(false);
        if (inline != null) {
            for (Component c : inline) {
                mid.add(c);
            }
        }
        // `weightx` 1 with horizontal fill lets the middle panel take the remaining row width, and
        // its left-aligned flow layout keeps the inline parts packed next to the label.
        gc.gridx = 2; gc.weightx = 1;
        gc.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 0, 0, 0);
        row.add(mid, gc);

        // 统一行高节奏
        row.setPreferredSize(new Dimension(0, ROW_H));
        row.setMaximumSize(new Dimension(Integer.MAX_VALUE, ROW_H));
        row.setMinimumSize(new Dimension(0, ROW_H));
        return row;
    }

    /** 标题左侧橙色圆角色条 */
    private JComponent accentBar() {
        // Anonymous component that only paints a 4 x 15 rounded bar in the accent colour; it has
        // no children or state.
        JComponent bar = new JComponent() {
            private static final long serialVersionUID = 1L;
            @Override
            protected void paintComponent(Graphics g) {
                // Paints on a copy of the graphics context and disposes of the copy, so the
                // antialiasing hint and colour do not carry over to later painting.
                Graphics2D g2 = (Graphics2D) g.create();
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setColor(DesignTokens.ORANGE_500);
                // The arc width and height of 4 equal the bar width, so the short ends are fully
                // rounded.
                g2.fillRoundRect(0, 0, 4, 15, 4, 4);
                g2.dispose();
            }
        };
        // Preferred, minimum and maximum sizes are all fixed to 4 x 15, so the left-aligned
        // `FlowLayout` of the header always gives the bar exactly that size.
        bar.setPreferredSize(new Dimension(4, 15));
        bar.setMinimumSize(new Dimension(4, 15));
        bar.setMaximumSize(new Dimension(4, 15));
        return bar;
    }

    /** 标题下方极淡分隔线（通栏） */
    private JComponent separator() {
        // A non-opaque, empty panel whose only visible part is its 1 px top matte border.
        JPanel line = new JPanel();
        line.setOpaque(false);
        line.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, DesignTokens.LINE));
        line.setAlignmentX(LEFT_ALIGNMENT);
        line.setPreferredSize(new Dimension(0, 1));
        line.setMinimumSize(new Dimension(0, 1));
        // The height is fixed at 1 px and the width is unlimited, so the line spans the full card
        // width in `BoxLayout`.
        line.setMaximumSize(new Dimension(Integer.MAX_VALUE, 1));
        return line;
    }

    private JLabel label(String text) {
        // Row caption: bold 13 pt in the main ink colour. `inline()` below is the plain, lighter
        // version for text inside a row.
        JLabel l = new JLabel(text);
        l.setFont(uiFont(Font.BOLD, 13));
        l.setForeground(DesignTokens.INK);
        return l;
    }

    private JLabel inline(String text) {
        JLabel l = new JLabel(text);
        l.setFont(uiFont(Font.PLAIN, 13));
        l.setForeground(DesignTokens.INK_2);
        return l;
    }

    /** 提成比例组：说明标签 + 数字框 + "%" */
    private JPanel percentGroup(JTextField tf) {
        // The same 6 px flow gap as the row's middle panel keeps spacing even when the group sits
        // inside it.
        JPanel group = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 0));
        group.setOpaque(false);
        group.add(inline(I18n.t("提成比例:")));
        group.add(tf);
        group.add(inline("%"));
        return group;
    }

    /** 数字输入框（圆角边框，统一高度） */
    private JTextField numberField() {
        // The initial text "0" is what the field shows, and what `exit()` parses, if
        // `loadSetting()` finds no stored settings.
        JTextField tf = new JTextField("0");
        tf.setFont(uiFont(Font.BOLD, 14));
        tf.setForeground(DesignTokens.INK);
        tf.setBackground(DesignTokens.BG_2);
        tf.setHorizontalAlignment(JTextField.CENTER);
        // Uses the rounded `RadiusBorder` with an 8 px radius and 4/6 px padding instead of the
        // default text field border.
        tf.setBorder(new RadiusBorder(DesignTokens.LINE, 8, new Insets(4, 6, 4, 6)));
        // Preferred and minimum sizes of 58 x 30 keep every numeric field the same size in the
        // flow layouts.
        tf.setPreferredSize(new Dimension(58, 30));
        tf.setMinimumSize(new Dimension(58, 30));
        return tf;
    }

    /**
     * 注册"数字框随开关启用/禁用（alwaysVisible 为 false 时同时随开关显隐）"的状态刷新回调。
     */
    private void bindEnabled(JTextField tf, ToggleSwitch sw, boolean alwaysVisible) {
        // The callback is only stored here. It reads the switch each time it runs, so the field
        // reflects the switch state when `applyStates()` is called, not when it was bound.
        stateSync.add(() -> {
            boolean on = sw.isSelected();
            tf.setEnabled(on);
            tf.setForeground(on ? DesignTokens.INK : DesignTokens.INK_3);
            // With `alwaysVisible` false, the field is also hidden when its switch is off; every
            // call in this panel passes true, so only the enabled state and colour change.
            if (!alwaysVisible) {
                tf.setVisible(on);
            }
        });
    }

    /** 注册"提成比例组件(说明+框+%)随开关显隐 + 启用"的状态刷新回调 */
    private void bindPercent(JPanel group, JTextField tf, ToggleSwitch sw) {
        // Stored callback that reads the switch when run; when the switch is off, the whole group
        // is hidden and the field is also disabled and greyed.
        stateSync.add(() -> {
            boolean on = sw.isSelected();
            // Hiding the group removes the caption and "%" with the field, so an off commission
            // row shows only its switch and label.
            group.setVisible(on);
            tf.setEnabled(on);
            tf.setForeground(on ? DesignTokens.INK : DesignTokens.INK_3);
        });
    }

    // ===================================================================
    // 联动同步
    // ===================================================================

    private void setSw(ToggleSwitch sw, boolean on) {
        // Null switches are ignored, so this helper can be called before the widgets exist.
        if (sw == null) {
            return;
        }
        // The previous `syncing` value is saved and restored in `finally`. A call made while a
        // sync is already running leaves the flag set, and the flag is reset even if `setSelected`
        // throws.
        boolean old = syncing;
        syncing = true;
        try {
            sw.setSelected(on);
        } finally {
            // Restores the saved value rather than clearing the flag, so a nested call does not
            // end an outer silent period early.
            syncing = old;
        }
    }

    /** 任一开关变化后调用：先级联关闭下级，再统一刷新全部可见性/可用性 */
    private void afterToggle() {
        // Re-entry guard: switches changed below by the cascade, or by `setSw` elsewhere, must not
        // start another cascade.
        if (syncing) {
            return;
        }
        // The flag is held while the cascade changes switches, so the referrer guards and nested
        // `afterToggle` calls return early during the cascade.
        syncing = true;
        try {
            // 充值提成：上级关 -> 下级全关
            if (!switchIsReferrerOneCommission.isSelected()) {
                // Example: with level one off, levels two and three are both forced off, even if
                // level two was on.
                switchIsReferrerTwoCommission.setSelected(false);
                switchIsReferrerThreeCommission.setSelected(false);
            } else if (!switchIsReferrerTwoCommission.isSelected()) {
                switchIsReferrerThreeCommission.setSelected(false);
            }
            // 消费提成
            if (!switchIsConsumeReferrerOneCommission.isSelected()) {
                // Same rule for consume commission: if level one is off, levels two and three are
                // cleared; if only level two is off, level three alone is cleared.
                switchIsConsumeReferrerTwoCommission.setSelected(false);
                switchIsConsumeReferrerThreeCommission.setSelected(false);
            } else if (!switchIsConsumeReferrerTwoCommission.isSelected()) {
                switchIsConsumeReferrerThreeCommission.setSelected(false);
            }
        } finally {
            // The flag is cleared before `applyStates()` runs, and `applyStates()` itself does not
            // read it.
            syncing = false;
        }
        // Refreshes every registered field and group after the cascade, so percentage groups of
        // switches turned off by the cascade are hidden too.
        applyStates();
    }

    /** 按当前已注册的状态刷新回调统一刷新可见性/可用性 */
    private void applyStates() {
        // Runs all callbacks in registration order: the points fields first, then the recharge
        // groups, then the consume groups. An empty list does nothing.
        for (Runnable r : stateSync) {
            r.run();
        }
    }

    /** 把组件高度锁死到首选高度，避免布局管理器随意拉伸 */
    private void lockHeight(JComponent c) {
        // Takes the preferred height at call time, so it must run after the component's children
        // are added; in `makeCard` it runs once the title and description are in the header.
        Dimension d = c.getPreferredSize();
        c.setMaximumSize(new Dimension(Integer.MAX_VALUE, d.height));
    }

    // ===================================================================
    // 保存
    // ===================================================================

    @Override
    public boolean exit() {
        // Starts from a JSON round-trip copy of the loaded entity, so the cached `memberSetting`
        // is left untouched if saving fails, and fields not on this panel keep their values. With
        // nothing loaded, a new entity is used.
        MemberSettingEntity updateSetting = memberSetting == null
                ? new MemberSettingEntity()
                : JSON.parseObject(JSON.toJSONString(memberSetting), MemberSettingEntity.class);

        // Point credit is parsed as a `BigDecimal` and stored even when its switch is off.
        updateSetting.setPointCredit(Utils.parseBigDecimal(txtPointCredit.getText()));
        // The flag becomes 1 only when the switch is on and `Utils.greaterZero` holds for the
        // parsed value. Example: switch on with the text "0" saves the flag as 0.
        updateSetting.setIsOpenPointCredit(
                (switchPointCredit.isSelected() && Utils.greaterZero(updateSetting.getPointCredit())) ? 1 : 0);
        // The two points rates are parsed as integers, while the point credit and all commission
        // proportions are parsed as `BigDecimal`.
        updateSetting.setComsumptionProportion(Utils.parseInteger(txtConsumptionProportion.getText()));
        updateSetting.setRechargeProportion(Utils.parseInteger(txtRechargeProportion.getText()));
        // Example: switch on and the text "10" give a proportion of 10 and a flag of 1; switch on
        // with "0" saves the flag as 0.
        updateSetting.setIsConsumptionIntegral(
                (switchConsumptionProportion.isSelected() && Utils.greaterZero(updateSetting.getComsumptionProportion()))
                        ? 1 : 0);
        updateSetting.setIsRechargeIntegral(
                (switchRechargeProportion.isSelected() && Utils.greaterZero(updateSetting.getRechargeProportion()))
                        ? 1 : 0);
        // Switches without a numeric field map directly to 1 when selected and 0 otherwise.
        updateSetting.setIsContainBalance(switchContainBalance.isSelected() ? 1 : 0);
        updateSetting.setIsSpecialPriceIntegral(switchSpecialIntegral.isSelected() ? 1 : 0);
        updateSetting.setIsUpgradeLevel(switchUpgradeLevel.isSelected() ? 1 : 0);
        updateSetting.setIsGiveAmount(switchGiveAmount.isSelected() ? 1 : 0);
        updateSetting.setCardNoSyncFlag(switchIsCardNoSync.isSelected() ? 1 : 0);

        // Commission flags are saved from the switches alone, with no check of the matching
        // proportion, and those proportions are saved even when their switch is off and the group
        // is hidden.
        updateSetting.setIsEmployeeCommission(switchIsEmployeeCommission.isSelected() ? 1 : 0);
        updateSetting.setIsReferrerOneCommission(switchIsReferrerOneCommission.isSelected() ? 1 : 0);
        updateSetting.setIsReferrerTwoCommission(switchIsReferrerTwoCommission.isSelected() ? 1 : 0);
        updateSetting.setIsReferrerThreeCommission(switchIsReferrerThreeCommission.isSelected() ? 1 : 0);
        // Each proportion field is parsed with `Utils.parseBigDecimal`; the value is saved as
        // typed, without the "%" shown after it on screen.
        updateSetting.setEmployeeCommissionProportion(Utils.parseBigDecimal(txtEmployeeCommissionProportion.getText()));
        updateSetting.setReferrerOneCommissionProportion(Utils.parseBigDecimal(txtReferrerOneCommissionProportion.getText()));
        updateSetting.setReferrerTwoCommissionProportion(Utils.parseBigDecimal(txtReferrerTwoCommissionProportion.getText()));
        updateSetting.setReferrerThreeCommissionProportion(Utils.parseBigDecimal(txtReferrerThreeCommissionProportion.getText()));

        updateSetting.setIsEmployeeConsumeCommission(switchIsConsumeEmployeeCommission.isSelected() ? 1 : 0);
        updateSetting.setIsReferrerOneConsumeCommission(switchIsConsumeReferrerOneCommission.isSelected() ? 1 : 0);
        updateSetting.setIsReferrerTwoConsumeCommission(switchIsConsumeReferrerTwoCommission.isSelected() ? 1 : 0);
        updateSetting.setIsReferrerThreeConsumeCommission(switchIsConsumeReferrerThreeCommission.isSelected() ? 1 : 0);
        updateSetting.setEmployeeConsumeCommissionProportion(Utils.parseBigDecimal(txtEmployeeConsumeCommissionProportion.getText()));
        updateSetting.setReferrerOneConsumeCommissionProportion(Utils.parseBigDecimal(txtReferrerOneConsumeCommissionProportion.getText()));
        updateSetting.setReferrerTwoConsumeCommissionProportion(Utils.parseBigDecimal(txtReferrerTwoConsumeCommissionProportion.getText()));
        updateSetting.setReferrerThreeConsumeCommissionProportion(Utils.parseBigDecimal(txtReferrerThreeConsumeCommissionProportion.getText()));

        // The remote update runs only after every field has been read into the copy.
        try {
            BaseDto result = MemberSynchronized.updateMemberSetting(updateSetting);
            // A null result or an error result counts as failure: the message includes the server
            // text when a result exists, and the method returns false without reloading the
            // session.
            if (result == null || result.isError()) {
                MessageDialog.show(I18n.t("保存会员设置失败") + (result == null ? "" : "：" + result.getMsgString()));
                return false;
            }
        } catch (Exception e) {
            logger.error("保存会员设置失败", e);
            MessageDialog.show(I18n.t("保存会员设置失败：网络异常"));
            return false;
        }
        // After a successful save, the session settings are reloaded, so the next `loadSetting()`
        // reads the saved values.
        Session.loadMemberSetting();
        return true;
    }

    public static MemberSettingPanel instance() {
        // Creates the panel on the first call and returns the same instance on later calls.
        if (memberSettingPanel == null) {
            memberSettingPanel = new MemberSettingPanel();
        }
        return memberSettingPanel;
    }

    @Override
    public void load() {
        // Re-reads the session settings each time the panel is loaded, so edits from elsewhere
        // show up.
        loadSetting();
    }

    private void loadSetting() {
        // Replaces the cached entity with the current session copy; when the session has none, the
        // widgets keep their current values.
        memberSetting = Session.getMemberSetting();
        if (memberSetting != null) {
            // Every switch is set through `setSw` under the silent period, so the referrer guards
            // and `afterToggle` do not reject or cascade stored states; a stored level two without
            // level one stays on screen as stored.
            setSw(switchConsumptionProportion, memberSetting.getIsConsumptionIntegral().equals(1));
            setSw(switchRechargeProportion, memberSetting.getIsRechargeIntegral().equals(1));
            setSw(switchContainBalance, memberSetting.getIsContainBalance().equals(1));
            // This flag and the card-number sync flag treat null as off, while the other flags are
            // read with `equals(1)` directly.
            setSw(switchSpecialIntegral, memberSetting.getIsSpecialPriceIntegral() != null
                    && memberSetting.getIsSpecialPriceIntegral().equals(1));
            setSw(switchUpgradeLevel, memberSetting.getIsUpgradeLevel().equals(1));
            txtConsumptionProportion.setText(Utils.toString(memberSetting.getComsumptionProportion()));
            txtRechargeProportion.setText(Utils.toString(memberSetting.getRechargeProportion()));
            setSw(switchGiveAmount, memberSetting.getIsGiveAmount().equals(1));
            setSw(switchIsCardNoSync, memberSetting.getCardNoSyncFlag() != null
                    && memberSetting.getCardNoSyncFlag().equals(1));
            // Point credit is shown without trailing zeros in plain notation: a stored 10.00 shows
            // "10", and 100.00 shows "100" rather than an exponent form. Null shows "0".
            txtPointCredit.setText(memberSetting.getPointCredit() == null ? "0"
                    : memberSetting.getPointCredit().stripTrailingZeros().toPlainString());
            setSw(switchPointCredit, memberSetting.getIsOpenPointCredit().equals(1));

            setSw(switchIsEmployeeCommission, memberSetting.getIsEmployeeCommission().equals(1));
            setSw(switchIsReferrerOneCommission, memberSetting.getIsReferrerOneCommission().equals(1));
            setSw(switchIsReferrerTwoCommission, memberSetting.getIsReferrerTwoCommission().equals(1));
            setSw(switchIsReferrerThreeCommission, memberSetting.getIsReferrerThreeCommission().equals(1));
            txtEmployeeCommissionProportion.setText(Utils.toString(memberSetting.getEmployeeCommissionProportion()));
            txtReferrerOneCommissionProportion.setText(Utils.toString(memberSetting.getReferrerOneCommissionProportion()));
            txtReferrerTwoCommissionProportion.setText(Utils.toString(memberSetting.getReferrerTwoCommissionProportion()));
            txtReferrerThreeCommissionProportion.setText(Utils.toString(memberSetting.getReferrerThreeCommissionProportion()));

            setSw(switchIsConsumeEmployeeCommission, memberSetting.getIsEmployeeConsumeCommission().equals(1));
            setSw(switchIsConsumeReferrerOneCommission, memberSetting.getIsReferrerOneConsumeCommission().equals(1));
            setSw(switchIsConsumeReferrerTwoCommission, memberSetting.getIsReferrerTwoConsumeCommission().equals(1));
            setSw(switchIsConsumeReferrerThreeCommission, memberSetting.getIsReferrerThreeConsumeCommission().equals(1));
            txtEmployeeConsumeCommissionProportion.setText(Utils.toString(memberSetting.getEmployeeConsumeCommissionProportion()));
            txtReferrerOneConsumeCommissionProportion.setText(Utils.toString(memberSetting.getReferrerOneConsumeCommissionProportion()));
            txtReferrerTwoConsumeCommissionProportion.setText(Utils.toString(memberSetting.getReferrerTwoConsumeCommissionProportion()));
            txtReferrerThreeConsumeCommissionProportion.setText(Utils.toString(memberSetting.getReferrerThreeConsumeCommissionProportion()));
        }
        // Runs whether or not settings were found, so the enabled state and visibility of the
        // fields always match the switches after loading.
        applyStates();
    }

    /** 圆角淡边框（数字输入框） */
    private static final class RadiusBorder implements Border {

        /**
         * Colour, corner radius and padding are fixed at construction.
         */
        private final Color color;
        private final int radius;
        private final Insets insets;

        RadiusBorder(Color color, int radius, Insets insets) {
            this.color = color;
            this.radius = radius;
            this.insets = insets;
        }

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
            // Draws on a copy of the graphics context and disposes of it, so the antialiasing and
            // stroke settings do not affect the field's own painting.
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(color);
            g2.setStroke(new BasicStroke(1f));
            // The rectangle is 1 px smaller than the bounds so the 1 px stroke stays inside the
            // component. Arc size is twice the radius, so radius 8 gives 16 px arcs.
            g2.drawRoundRect(x, y, w - 1, h - 1, radius * 2, radius * 2);
            g2.dispose();
        }

        @Override
        public Insets getBorderInsets(Component c) {
            // Returns the padding given at construction, which sets the gap between the drawn
            // outline and the field text.
            return insets;
        }

        @Override
        public boolean isBorderOpaque() {
            // Reports the border as not opaque because the rounded corners leave pixels unpainted,
            // so Swing paints what lies behind them.
            return false;
        }
    }
}
