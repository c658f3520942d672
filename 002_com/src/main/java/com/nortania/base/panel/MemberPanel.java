/*
 * Builds the member counter screen. The left area has a row of shortcut buttons, a search box with
 * an on-screen keyboard, card-swipe lookup and optional face lookup; the right column shows one
 * member's details and action buttons. A lookup from the box, a card read or a face match stores
 * the found MemberInfoDto in the static memberInfo field and calls setMember, which fills the
 * labels and shows or hides actions by the member's status. ChangeActionListener reads that same
 * field to send each action to a dialog or a MemberSynchronized call, and cleanMemberInfo empties
 * it. load re-fetches the stored member and then reapplies the card-reader setting through
 * setRefreshCardView.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.DoublePlayer.SearchFaceFrame;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MemberBatchCardDialog;
import com.nortania.acumen.dialog.MemberConsumeDialog;
import com.nortania.acumen.dialog.MemberEditDialog;
import com.nortania.acumen.dialog.MemberGiftDialog;
import com.nortania.acumen.dialog.MemberIntegralEditDialog;
import com.nortania.acumen.dialog.MemberOnceCardSelectDialog;
import com.nortania.acumen.dialog.MemberRechargeDialog;
import com.nortania.acumen.dialog.MemberRecordDialog;
import com.nortania.acumen.dialog.MemberReturnCardDialog;
import com.nortania.acumen.dialog.MemberSecondaryCardDialog;
import com.nortania.acumen.dialog.MemberSelectDialog;
import com.nortania.acumen.dialog.MemberWriteCardDialog;
import com.nortania.acumen.dialog.MemberdepositDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.PasswordMemberDialog;
import com.nortania.acumen.dll.CardReaderOperation;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MemberInfoEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.DesignTokens;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.DoubleUtils;
import com.nortania.acumen.utils.NetworkSwitchManager;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.utils.VoiceTools;
import com.nortania.swing.FitUtil;
import com.nortania.swing.JButtonBuilder;
import com.nortania.swing.JText;
import com.nortania.swing.event.EnterKeyListener;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Swing panel that is also an ILoad target. instance() hands out one shared panel, while the
 * selected member sits in a static field, so the static setMemberInfo can set it before the panel
 * is reloaded.
 */
public class MemberPanel extends JPanel implements ILoad {


    /**
     * Shared panel created on demand by instance(); load() refreshes through this reference rather
     * than through this.
     */
    static MemberPanel memberPanel;
    /**
     * Name set on the panel in the constructor. Screens are switched by such names through
     * MainPanel.changePanel, as the top-row listener does with the names of other panels.
     */
    public static final String COMPONENT_NAME = MemberPanel.class.getSimpleName();
    static final int VK_DELETE_ALL = -99;
    /**
     * One listener object for all twelve member action buttons and the per-member write-card
     * button. It branches on each button's setName value, so a button's name must match a case in
     * ChangeActionListener or its click does nothing.
     */
    ActionListener btnListener = new ChangeActionListener();
    /**
     * Currently selected member, shared by every instance and by static code. Null means no
     * selection, and then every member action button returns at once.
     */
    static MemberInfoDto memberInfo;
    private static Logger logger = LoggerFactory.getLogger(MemberPanel.class);
    /**
     * Search button. Enter in the search field and the confirm key of the on-screen keyboard both
     * fire it with doClick.
     */
    private JButton btnSearch;
    /**
     * Card swipe button; setRefreshCardView shows it only while the card reader is enabled in the
     * configuration.
     */
    private JButton btnSwingCard;
    private JButton btnSearchFace;
    /**
     * Top-row sequential write shortcut, kept in a field only so setRefreshCardView can hide it
     * along with the other card buttons.
     */
    private JButton btnSequentialWriteCard;
    /**
     * Search input read by searchMember(); a lookup that finds one or more rows clears it
     * afterwards.
     */
    private JText txtSearchMember;

    /**
     * Names the panel for screen switching and builds it; the build also clears the member column
     * and applies the card-reader visibility.
     */
    public MemberPanel() {
        setName(COMPONENT_NAME);
        setLayout(new BorderLayout());
        initComponents();
    }

    /**
     * Order matters here. getContentPanel creates btnSwingCard and btnSequentialWriteCard, and
     * getMemberInfoPanel creates the value labels and member buttons; only after both have run can
     * cleanMemberInfo and setRefreshCardView touch those fields without a NullPointerException.
     */
    private void initComponents() {
        /* 内容 + 右侧会员信息面板，置于细线圆角画布内 */
        final JPanel body = new JPanel(new BorderLayout(12, 0));
        body.setOpaque(false);
        body.add(getContentPanel(), BorderLayout.CENTER);
        body.add(getMemberInfoPanel(), BorderLayout.EAST);

        // Anonymous panel that draws a one-pixel rounded outline around the body. Width and height
        // are reduced by one so the stroke stays inside the component, and the arc is twice
        // DesignTokens.RADIUS because drawRoundRect takes arc diameters, not radii.
        final JPanel pageFrame = new JPanel(new BorderLayout()) {
            @Override
            protected void paintComponent(final Graphics g) {
                // Drawing on a copy keeps the antialias hint and stroke from reaching the Graphics
                // passed on to super and to child components; the copy is disposed right after the
                // outline.
                final Graphics2D g2 = (Graphics2D) g.create();
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                final int r = DesignTokens.RADIUS;
                g2.setColor(DesignTokens.LINE);
                g2.setStroke(new BasicStroke(1f));
                g2.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, r * 2, r * 2);
                g2.dispose();
                super.paintComponent(g);
            }
        };
        // Not opaque, so super.paintComponent does not fill a background over the outline; the
        // empty border keeps the body from touching the line.
        pageFrame.setOpaque(false);
        pageFrame.setBorder(BorderFactory.createEmptyBorder(10, 12, 10, 12));
        pageFrame.add(body, BorderLayout.CENTER);

        final JPanel pageWrap = new JPanel(new BorderLayout());
        pageWrap.setOpaque(false);
        pageWrap.setBorder(BorderFactory.createEmptyBorder(6, 14, 12, 14));
        pageWrap.add(pageFrame, BorderLayout.CENTER);
        add(pageWrap, BorderLayout.CENTER);

        // Every value label set in getMemberInfoPanel is overwritten here with a dash and
        // memberInfo is set to null, so the panel always starts with no member selected.
        cleanMemberInfo();
        setRefreshCardView();

        setBackground(DesignTokens.BG);
    }

    /**
     * Builds the right-hand member column. Value labels and action buttons go into fields so
     * setMember, cleanMemberInfo and the listener can reach them, while caption labels stay local
     * because their text never changes. The panel prefers 330 by 900 pixels in the body's east
     * slot.
     */
    public JPanel getMemberInfoPanel() {
        JPanel memberInfoPanel = new JPanel();
        memberInfoPanel.setPreferredSize(new Dimension(330, 900));
        lblMemberName = new JLabel();
        JLabel jLabel5 = new JLabel();
        JLabel jLabel6 = new JLabel();
        JLabel jLabel7 = new JLabel();
        lblSex = new JLabel();
        lblPhone = new JLabel();
        lblBirthday = new JLabel();
        JSeparator jSeparator1 = new JSeparator();
        JLabel jLabel11 = new JLabel();
        JLabel jLabel12 = new JLabel();
        JLabel jLabel13 = new JLabel();
        JLabel jLabel14 = new JLabel();
        JLabel jLabel15 = new JLabel();
        JLabel jLabel16 = new JLabel();
        JLabel lblCashPledge = new JLabel();
        JLabel jLabel17 = new JLabel();
        JLabel jLabel18 = new JLabel();
        JLabel jLabel19 = new JLabel();
        JLabel lblReferrerOneNameKey = new JLabel();
        lblEmployeeNameKey = new JLabel();
        lblMemberCard = new JLabel();
        // This write button belongs to the selected member and is named cardWrite, the same name
        // as the top-row sequential write button; the two are told apart only by the listener each
        // one is given.
        btnCardWrite = JButtonBuilder.orangeButton(I18n.t("写卡"), 15);
        lblWechatCard = new JLabel();
        lblMemberType = new JLabel();
        lblOpenTime = new JLabel();
        lblMemberDiscount = new JLabel();
        lblBalance = new JLabel();
        lblCashPledgeAmount = new JLabel();
        lblIntegral = new JLabel();
        lblStatus = new JLabel();
        lblCreateShop = new JLabel();
        lblReferrerOneName = new JLabel();
        lblEmployeeName = new JLabel();
        lblTotalConsumption = new JLabel();
        btnIntegral = JButtonBuilder.whiteButton(I18n.t("积 分"), 15);
        btnRechargeRecord = JButtonBuilder.whiteButton(I18n.t("账户记录"), 15);
        btnEdit = JButtonBuilder.whiteButton(I18n.t("编 辑"), 15);
        btnDisable = JButtonBuilder.whiteButton(I18n.t("停 用"), 15);
        btnReturnCard = JButtonBuilder.whiteButton(I18n.t("退  卡"), 15);
        btnDelete = JButtonBuilder.whiteButton(I18n.t("删 除"), 15);
        lblMemberHead = new JLabel();
        btnCleanSelect = JButtonBuilder.whiteButton(I18n.t("清 除 选 择"), 15);
        btnDeposit = JButtonBuilder.whiteButton(I18n.t("寄存"), 15);
        btnOnceCardSelect = JButtonBuilder.whiteButton(I18n.t("次卡操作"), 15);
        btnConsume = JButtonBuilder.whiteButton(I18n.t("会员消费"), 15);
        btnGift = JButtonBuilder.whiteButton(I18n.t("会员礼品"), 15);
        btnSecondaryCard = JButtonBuilder.whiteButton(I18n.t("副卡"), 15);

        //面板背景
        memberInfoPanel.setBackground(UIManager.getDefaults().getColor("Button.highlight"));
        //会员姓名Label
        lblMemberName.setFont(FontConfig.yaheiBoldFont_14);
        // The texts set on value labels in this method are replaced by a dash when initComponents
        // calls cleanMemberInfo, and by the member's data in setMember.
        lblMemberName.setText("Demo");
        lblMemberName.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        lblMemberName.setVerifyInputWhenFocusTarget(false);
        //性别Label
        jLabel5.setText(I18n.t("性别："));
        //电话Label
        jLabel6.setText(I18n.t("电话："));
        //生日Label
        jLabel7.setText(I18n.t("生日："));
        //性别
        lblSex.setText(I18n.t("男士"));
        //电话Label
        lblPhone.setText("13000000000");
        //生日Label
        lblBirthday.setText("2017-01-01");
        //分割线
        jSeparator1.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        //会员卡号：Label
        jLabel11.setText(I18n.t("会员卡号:"));
        //微信卡号：Label
        jLabel12.setText(I18n.t("微信卡号:"));
        //会员等级：
        jLabel13.setText(I18n.t("会员等级:"));
        //开卡日期：
        jLabel14.setText(I18n.t("办卡日期:"));
        jLabel14.setToolTipText("");
        //会员折扣：
        jLabel15.setText(I18n.t("会员折扣:"));
        //卡内余额：
        jLabel16.setText(I18n.t("卡内余额:"));
        //卡内押金：
        lblCashPledge.setText(I18n.t("卡内押金:"));
        //卡内积分：
        jLabel17.setText(I18n.t("卡内积分:"));
        //建档门店：
        jLabel18.setText(I18n.t("建档门店:"));
        //累计消费：
        jLabel19.setText(I18n.t("累计消费:"));
        //推荐人：
        lblReferrerOneNameKey.setText(I18n.t("推 荐 人:"));
        //业务员：
        lblEmployeeNameKey.setText(I18n.t("业 务 员:"));
        //会员卡号：
        lblMemberCard.setText("99505593");

        btnCardWrite.setName("cardWrite");
        btnCardWrite.addActionListener(btnListener);
        //微信卡号
        lblWechatCard.setText(I18n.t("无"));
        //会员等级
        lblMemberType.setText(I18n.t("金卡"));
        //开卡日期
        lblOpenTime.setText(I18n.t("开卡日期"));
        //会员折扣
        lblMemberDiscount.setText(I18n.t("8.5折"));
        //卡内余额
        lblBalance.setText("0.0");
        //卡内抵押金额
        lblCashPledgeAmount.setText("0.0");
        //卡内积分
        lblIntegral.setText("5000");
        //状态
        lblStatus.setText(I18n.t("正常"));
        //推荐人、业务员、建档门店
        lblReferrerOneName.setText("-");
        lblEmployeeName.setText("-");
        // Session.getShopInfo() must already be available when the panel is first built, since it
        // is read directly here.
        lblCreateShop.setText(Session.getShopInfo().getShopName());
        //累计消费
        lblTotalConsumption.setText("300.00");
        //充值
        btnRecharge = JButtonBuilder.greenButton(I18n.t("充 值"), 15);
        btnRecharge.setName("recharge");
        btnIntegral.setName("integral");
        //充值记录
        btnRechargeRecord.setName("rechargeRecord");
        //编辑
        btnEdit.setName("edit");
        //停用
        btnDisable.setName("disable");
        //退卡
        btnReturnCard.setName("returnCard");
        //删除
        btnDelete.setName("delete");
        //寄存
        btnDeposit.setName("deposit");
        //次卡操作
        btnOnceCardSelect.setName("onceCardSelect");
        //会员消费
        btnConsume.setName("memberConsume");
        //会员礼品
        btnGift.setName("memberGift");
        //副卡
        btnSecondaryCard.setName("secondaryCard");
        // Gives the twelve action buttons the shared listener and a common look; btnCardWrite got
        // the listener separately above and btnCleanSelect uses its own lambda. Making them
        // non-focusable means a click does not move keyboard focus away from where it was.
        Arrays.asList(btnRecharge, btnIntegral, btnRechargeRecord, btnEdit, btnDisable, btnReturnCard,
                btnDelete, btnDeposit, btnOnceCardSelect, btnConsume, btnGift, btnSecondaryCard).forEach(b -> {
            b.addActionListener(btnListener);
            b.setFocusPainted(false);
            b.setFocusable(false);
            b.setFont(FontConfig.yaheiFont_14);
            FitUtil.fitControl(b);
        });
        //会员头像
        lblMemberHead.setHorizontalAlignment(SwingConstants.CENTER);
        // Default head image, also restored by cleanMemberInfo and whenever a member's own picture
        // is missing or cannot be loaded.
        lblMemberHead.setIcon(Utils.getImageIcon("/images/memberHead.png"));
        btnCleanSelect.setFont(FontConfig.yaheiFont_16);
        FitUtil.fitControl(btnCleanSelect);
        btnCleanSelect.setFocusable(false);
        // Clearing the selection only resets the labels and memberInfo; nothing is sent to the
        // server.
        btnCleanSelect.addActionListener(e -> cleanMemberInfo());


        // GroupLayout needs every component placed in both the horizontal and the vertical group,
        // so adding or removing a label or button means editing both trees below.
        GroupLayout memberInfoPanelLayout = new GroupLayout(memberInfoPanel);
        memberInfoPanel.setLayout(memberInfoPanelLayout);
        // Horizontal tree: captions aligned right, an 18-pixel gap, a values column capped at 110
        // pixels, then the write button; under that three button columns; at the top the 90-pixel
        // head image beside name, sex, status, phone and birthday; and at the end the clear button
        // stretched to full width.
        memberInfoPanelLayout.setHorizontalGroup(
                memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(memberInfoPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jSeparator1)
                                        .addGroup(memberInfoPanelLayout.createSequentialGroup()
                                                .addGap(10, 10, 10)
                                                .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addGroup(memberInfoPanelLayout.createSequentialGroup()
                                                                .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                                        .addComponent(jLabel12)
                                                                        .addComponent(jLabel11)
                                                                        .addComponent(jLabel13)
                                                                        .addComponent(jLabel14)
                                                                        .addComponent(jLabel15)
                                                                        .addComponent(jLabel16)
                                                                        .addComponent(lblCashPledge)
                                                                        .addComponent(jLabel17)
                                                                        .addComponent(jLabel18)
                                                                        .addComponent(jLabel19)
                                                                        .addComponent(lblReferrerOneNameKey)
                                                                        .addComponent(lblEmployeeNameKey))
                                                                .addGap(18, 18, 18)
                                                                .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addComponent(lblMemberCard, GroupLayout.DEFAULT_SIZE, 110, 110)
                                                                        .addComponent(lblWechatCard, GroupLayout.DEFAULT_SIZE, 110, 110)
                                                                        .addComponent(lblMemberType, GroupLayout.DEFAULT_SIZE, 110, 110)
                                                                        .addComponent(lblOpenTime, GroupLayout.DEFAULT_SIZE, 110, 110)
                                                                        .addComponent(lblMemberDiscount, GroupLayout.DEFAULT_SIZE, 110, 110)
                                                                        .addComponent(lblBalance, GroupLayout.DEFAULT_SIZE, 110, 110)
                                                                        .addComponent(lblCashPledgeAmount, GroupLayout.DEFAULT_SIZE, 110, 110)
                                                                        .addComponent(lblIntegral, GroupLayout.DEFAULT_SIZE, 110, 110)
                                                                        .addComponent(lblCreateShop, GroupLayout.DEFAULT_SIZE, 110, 110)
                                                                        .addComponent(lblReferrerOneName, GroupLayout.DEFAULT_SIZE, 110, 110)
                                                                        .addComponent(lblEmployeeName, GroupLayout.DEFAULT_SIZE, 110, 110)
                                                                        .addComponent(lblTotalConsumption, GroupLayout.DEFAULT_SIZE, 110, 110))
                                                                .addGap(18)
                                                                .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addComponent(btnCardWrite, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)))
                                                        .addGroup(memberInfoPanelLayout.createSequentialGroup()
                                                                .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                                        .addComponent(btnDelete, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                        .addComponent(btnEdit, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                        .addComponent(btnRecharge, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 68, Short.MAX_VALUE)
                                                                        .addComponent(btnDeposit, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 68, Short.MAX_VALUE))
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                                        .addComponent(btnOnceCardSelect, GroupLayout.DEFAULT_SIZE, 67, Short.MAX_VALUE)
                                                                        .addComponent(btnIntegral, GroupLayout.DEFAULT_SIZE, 67, Short.MAX_VALUE)
                                                                        .addComponent(btnConsume, GroupLayout.DEFAULT_SIZE, 67, Short.MAX_VALUE)
                                                                        .addComponent(btnDisable, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addComponent(btnSecondaryCard, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                        .addComponent(btnGift, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                        .addComponent(btnRechargeRecord, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                        .addComponent(btnReturnCard, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                                        .addGroup(memberInfoPanelLayout.createSequentialGroup()
                                                                .addComponent(lblMemberHead, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                                                                .addGap(18, 18, 18)
                                                                .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addGroup(memberInfoPanelLayout.createSequentialGroup()
                                                                                .addComponent(jLabel6)
                                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                                .addComponent(lblPhone, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                                        .addGroup(memberInfoPanelLayout.createSequentialGroup()
                                                                                .addComponent(jLabel7)
                                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                                .addComponent(lblBirthday, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                                        .addGroup(memberInfoPanelLayout.createSequentialGroup()
                                                                                .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                                        .addComponent(lblMemberName, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                                                                                        .addGroup(memberInfoPanelLayout.createSequentialGroup()
                                                                                                .addComponent(jLabel5)
                                                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                                                .addComponent(lblSex, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                                                                                                .addComponent(lblStatus, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)))
                                                                                .addGap(0, 0, Short.MAX_VALUE))))))
                                        .addComponent(btnCleanSelect, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );
        // Vertical tree places the twelve buttons in four rows of three. Read with the horizontal
        // columns, the grid is recharge, points, account records; edit, disable, return card;
        // delete, once-card, secondary card; deposit, consume, gift. A gap that prefers 107 pixels
        // and may grow pushes the clear button to the bottom.
        memberInfoPanelLayout.setVerticalGroup(
                memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(memberInfoPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(memberInfoPanelLayout.createSequentialGroup()
                                                .addComponent(lblMemberName, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                                                .addGap(12, 12, 12)
                                                .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(jLabel5)
                                                        .addComponent(lblSex)
                                                        .addComponent(lblStatus))
                                                .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(jLabel6)
                                                        .addComponent(lblPhone))
                                                .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(jLabel7)
                                                        .addComponent(lblBirthday)))
                                        .addGroup(memberInfoPanelLayout.createSequentialGroup()
                                                .addGap(8, 8, 8)
                                                .addComponent(lblMemberHead, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addGroup(memberInfoPanelLayout.createSequentialGroup()
                                                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(jLabel11)
                                                        .addComponent(lblMemberCard)
                                                        .addComponent(btnCardWrite))
                                                .addComponent(lblWechatCard))
                                        .addComponent(jLabel12))
                                .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel13)
                                        .addComponent(lblMemberType))
                                .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel14)
                                        .addComponent(lblOpenTime))
                                .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel15)
                                        .addComponent(lblMemberDiscount))
                                .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel16)
                                        .addComponent(lblBalance))
                                .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblCashPledge)
                                        .addComponent(lblCashPledgeAmount))
                                .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel17)
                                        .addComponent(lblIntegral))
                                .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel18)
                                        .addComponent(lblCreateShop))
                                .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel19)
                                        .addComponent(lblTotalConsumption))
                                .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblReferrerOneNameKey)
                                        .addComponent(lblReferrerOneName))
                                .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblEmployeeNameKey)
                                        .addComponent(lblEmployeeName))
                                .addGap(10, 10, 10)
                                .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(btnRechargeRecord, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
                                        .addComponent(btnRecharge, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
                                        .addComponent(btnIntegral, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGap(10, 10, 10)
                                .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(btnReturnCard, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
                                        .addComponent(btnEdit, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(btnDisable, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGap(10, 10, 10)
                                .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(btnDelete, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnOnceCardSelect, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnSecondaryCard, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                                .addGap(10, 10, 10)
                                .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(btnDeposit, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnConsume, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnGift, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 107, Short.MAX_VALUE)
                                .addComponent(btnCleanSelect, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );
        // Runs after the layout and overrides the background taken from Button.highlight above, as
        // well as the label fonts set earlier.
        applyMemberDesignSkin(memberInfoPanel);
        return memberInfoPanel;
    }

    /**
     * 会员资料面板：统一字体与配色。
     */
    private void applyMemberDesignSkin(final JPanel memberInfoPanel) {
        final Color card = DesignTokens.CARD;
        final Color line = DesignTokens.LINE;
        final Color ink = DesignTokens.INK;
        memberInfoPanel.setBackground(card);
        memberInfoPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(line, 1),
                BorderFactory.createEmptyBorder(12, 12, 12, 12)));
        // Each value label gets the ink colour and a bold face of FontConfig.FONT_NAMES[0],
        // keeping its current size unless that is under 13. The name label, set earlier to a
        // 14-point font, keeps size 14 but changes family.
        final javax.swing.JLabel[] values = new javax.swing.JLabel[]{
                lblMemberName, lblMemberCard, lblWechatCard, lblMemberType, lblOpenTime, lblMemberDiscount,
                lblBalance, lblCashPledgeAmount, lblIntegral, lblStatus,
                lblCreateShop, lblReferrerOneName, lblEmployeeName, lblTotalConsumption,
                lblSex, lblPhone, lblBirthday};
        for (final javax.swing.JLabel label : values) {
            if (label != null) {
                label.setForeground(ink);
                label.setFont(new Font(FontConfig.FONT_NAMES[0], Font.BOLD, safeFontSize(label)));
            }
        }
        // Must run after the first loop: balance, deposit and total consumption are in both
        // arrays, and this pass replaces their ink colour with orange.
        final javax.swing.JLabel[] amounts = new javax.swing.JLabel[]{
                lblBalance, lblCashPledgeAmount, lblTotalConsumption};
        for (final javax.swing.JLabel amount : amounts) {
            if (amount != null) {
                amount.setForeground(DesignTokens.ORANGE_600);
                amount.setFont(new Font(FontConfig.FONT_NAMES[0], Font.BOLD, safeFontSize(amount)));
            }
        }
    }

    /**
     * Returns at least 13: a missing label or font gives 13, size 12 gives 13, and size 14 stays
     * 14.
     */
    private static int safeFontSize(final javax.swing.JLabel l) {
        return l == null || l.getFont() == null || l.getFont().getSize() < 13 ? 13 : l.getFont().getSize();
    }


    /**
     * Builds the left area: shortcut buttons on top and, below them, the search row and an
     * on-screen keyboard. Sizes come from the screen size minus 80 each way; a 1920 by 1080 screen
     * gives 1840 by 1000, so the keyboard prefers 1460 by 400 and the search row 1840 by 150.
     */
    public JPanel getContentPanel() {
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
        //屏幕的宽度和高度（减去边距）
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int screenWidth = DoubleUtils.getInt(screenSize.getWidth()) - 80;
        int screenHeight = DoubleUtils.getInt(screenSize.getHeight()) - 80;


        //顶部按钮面板
        JPanel cTopPanel = new JPanel();
        // The 80-pixel vertical gap of this FlowLayout leaves 80 pixels above the row of
        // 45-pixel-high buttons inside the 200-pixel panel.
        cTopPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 80));
        cTopPanel.setPreferredSize(new Dimension(screenWidth, 200));
        // Each entry holds the visible text, the button name that btnAction switches on, and an
        // image file name.
        List<String[]> btnList = new ArrayList<>();
        //添加新增会员
        btnList.add(new String[]{I18n.t("新增会员"), "addMember", "新增会员.png"});
        //添加会员管理
        btnList.add(new String[]{I18n.t("会员管理"), "memberManager", "会员管理.png"});
        //添加会员设置
        btnList.add(new String[]{I18n.t("会员设置"), "memberSetting", "会员设置.png"});
        //添加会员分类
        btnList.add(new String[]{I18n.t("会员等级"), "memberCategory", "会员分类.png"});

        // The discount configuration shortcut is added only when Config.isWuxi is set, so the row
        // holds six or seven buttons.
        if (Config.isWuxi) {
            btnList.add(new String[]{I18n.t("优惠配置"), "memberDiscountConfig", "会员设置.png"});
        }

        //添加顺序写卡
        btnList.add(new String[]{I18n.t("顺序写卡"), "cardWrite", "cardWrite.png"});
        //添加会员批量制卡
        btnList.add(new String[]{I18n.t("批量制卡"), "memberBatchCard", "memberBatchCard.png"});
        String[][] btnValues = btnList.toArray(new String[0][]);
        // Listener for the top row, switching on the button name. In offline mode, adding a
        // member, batch card making and member settings are refused, while the manage, level and
        // discount screens and sequential writing still open.
        ActionListener btnAction = e -> {
            JButton curBtn = (JButton) e.getSource();
            switch (curBtn.getName()) {
                case "addMember" -> {
                    if (MemberSynchronized.blockIfOffline()) {
                        return;
                    }
                    MemberEditDialog.loadDialog();
                }
                case "memberManager" -> MainPanel.changePanel(MemberManagePanel.COMPONENT_NAME);
                case "memberSetting" -> {
                    if (NetworkSwitchManager.getInstance().isOfflineMode()) {
                        com.nortania.acumen.dialog.MessageDialog.show(I18n.t("断网收银模式下暂不支持打开会员设置，请联网后再试"));
                        return;
                    }
                    UserEntity userInfo = Session.getUserInfo();
                    Integer identity = userInfo.getIdentity();
                    // Only identity values of 2 or lower may open the settings screen; the refusal
                    // message names the boss and the shop manager.
                    if (identity <= 2) {
                        MainPanel.changePanel("MemberSettingPanel");
                    } else {
                        com.nortania.acumen.dialog.MessageDialog.show(I18n.t("只允许老板和店长设置"));
                    }
                }
                case "memberCategory" -> MainPanel.changePanel(MemberCategoryPanel.COMPONENT_NAME);
                case "memberDiscountConfig" -> MainPanel.changePanel(MemberDiscountConfigPanel.COMPONENT_NAME);
                // Sequential write: the dialog supplies a card number, whether to create a member
                // as well, and a level id. The reader work is posted to a later turn of the Swing
                // event thread, and the callback returns false to the dialog.
                case "cardWrite" -> MemberWriteCardDialog.loadDialog(I18n.t("请输入写卡卡号"), I18n.t("写卡"), val -> {
                    String cardNo = val.getCardNo();
                    Boolean add = val.getAdd();
                    Integer categoryId = val.getCategoryId();
                    SwingUtilities.invokeLater(() -> {
                        Integer readerModel = ConfigProperties.cardReaderModel();
                        JSONObject cardRead = new JSONObject();
                        // A reader model equal to Utils.ONE selects the R500 read and write calls,
                        // any other value the default ones; the same model value picks both, so
                        // read and write reach the same device type.
                        if (Utils.ONE.equals(readerModel)) {
                            cardRead = CardReaderOperation.cardReadR500(3);
                        } else {
                            cardRead = CardReaderOperation.cardRead(3);
                        }
                        String returnCode = cardRead.getString("returnCode");
                        boolean show = true;
                        // An ok read means the card already holds a code of the form merchant id,
                        // comma, card number. Another merchant's card stops here; an own card asks
                        // for confirmation showing its present number. Any other return code skips
                        // the question and writes at once.
                        if ("ok".equals(returnCode)) {
                            String memberCode = cardRead.getString("memberCode");
                            String[] split = memberCode.split(",");
                            if (!Session.getMerchantId().equals(Utils.parseInteger(split[0]))) {
                                MessageDialog.show(I18n.t("非本商户会员卡，禁止重新写卡"));
                                return;
                            }
                            show = ConfirmDialog.show(String.format(I18n.t("该卡已经存在卡号【%s】，确定继续写卡？"), split[1]));
                        }
                        if (show) {
                            JSONObject jsonObject = new JSONObject();
                            if (Utils.ONE.equals(readerModel)) {
                                jsonObject = CardReaderOperation.cardWriteR500(3, cardNo, Session.getMerchantId());
                            } else {
                                jsonObject = CardReaderOperation.cardWrite(3, cardNo, Session.getMerchantId());
                            }
                            String message = jsonObject.getString("message");
                            String code = jsonObject.getString("returnCode");
                            // A failed write shows the reader's message and stops, so no member is
                            // created for a card that was not written.
                            if (!"ok".equals(code)) {
                                MessageDialog.show(message);
                                return;
                            }
                            // The new member takes the card number as both name and card number,
                            // the chosen level, Utils.ZERO for sex and the permanent flag, and the
                            // current merchant, shop and user. The reader's message is shown
                            // either way, with the server's reason appended when creating fails.
                            if (add) {
                                //新增一条会员
                                MemberInfoEntity memberInfoEntity = new MemberInfoEntity();
                                memberInfoEntity.setMemberName(cardNo);
                                memberInfoEntity.setCardNo(cardNo);
                                memberInfoEntity.setLevelId(categoryId);
                                memberInfoEntity.setSex(Utils.ZERO);
                                memberInfoEntity.setMerchantId(Session.getMerchantId());
                                memberInfoEntity.setShopId(Session.getShopId());
                                memberInfoEntity.setIsPermanented(Utils.ZERO);
                                memberInfoEntity.setEmployeeId(Session.getUserId());
                                BaseDto baseDto = MemberSynchronized.memberOperate(memberInfoEntity);
                                if (baseDto.isSuccess()) {
                                    MessageDialog.show(message);
                                } else {
                                    MessageDialog.show(message + I18n.t(",新增会员：") + baseDto.getMsgString());
                                }
                            } else {
                                MessageDialog.show(message);
                            }
                        }
                    });
                    return false;
                });
                case "memberBatchCard" -> {
                    if (MemberSynchronized.blockIfOffline()) {
                        return;
                    }
                    MemberBatchCardDialog.loadDialog();
                }
            }
        };
        //循环添加按钮
        for (String[] btnVal : btnValues) {
            JButton btn = JButtonBuilder.orangeButton(btnVal[0], 20);
            btn.setName(btnVal[1]);
            btn.setPreferredSize(new Dimension(110, 45));
            btn.addActionListener(btnAction);
            btn.setFont(FontConfig.baseFont_22);
            // Every button gets the same style, 110 by 45 size and listener; the cardWrite entry
            // is also kept in btnSequentialWriteCard so setRefreshCardView can hide it when the
            // card reader is off.
            if ("cardWrite".equals(btnVal[1])) {
                btnSequentialWriteCard = btn;
                cTopPanel.add(btnSequentialWriteCard);
            } else {
                cTopPanel.add(btn);
            }
        }

        //搜索会员号码
        txtSearchMember = new JText();

        JPanel cContentPanel = new JPanel();
        JPanel searchMemberPanel = new JPanel();
        // The on-screen keyboard types into txtSearchMember, and its confirm key clicks btnSearch
        // just as Enter in the field does.
        KeyboardPanel keyboardPanel = new KeyboardPanel(txtSearchMember, FontConfig.baseBoldFont_24);
        btnSearch = JButtonBuilder.orangeButton(I18n.t("查 找"), 20);
        btnSearch.setFont(FontConfig.baseFont_22);
        btnSwingCard = JButtonBuilder.greenButton(I18n.t("刷 卡"), 20);
        btnSwingCard.setFont(FontConfig.baseFont_22);
        btnSearchFace = JButtonBuilder.greenButton(I18n.t("刷脸"), 20);
        btnSearchFace.setFont(FontConfig.baseFont_22);
        //回车查询按钮
        txtSearchMember.addKeyListener(new EnterKeyListener() {
            @Override
            public void enterKeyReleased(KeyEvent e) {
                // Enter, the search button and the keyboard all end in searchMember(), which reads
                // the field's current text.
                btnSearch.doClick();
            }
        });
        txtSearchMember.setPreferredSize(new Dimension(275, 40));
        // The field is added here and again to searchMemberPanel below; Swing moves a component to
        // its new parent, so it ends up only in the search row.
        cContentPanel.add(txtSearchMember);
        cContentPanel.setLayout(new BorderLayout(0, 50));
        searchMemberPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 15));
        txtSearchMember.setFont(FontConfig.baseFont_22);
        // This size, 390 by 50, replaces the 275 by 40 set a few lines above.
        txtSearchMember.setPreferredSize(new Dimension(390, 50));
        txtSearchMember.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, App.Swing.COMMON_ORANGE), BorderFactory.createEmptyBorder(0, 5, 0, 5)));
        searchMemberPanel.add(txtSearchMember);
        btnSearch.setFocusPainted(false);
        btnSearch.setFocusable(false);
        btnSearch.setPreferredSize(new Dimension(100, 50));
        btnSearch.addActionListener(e -> searchMember());
        searchMemberPanel.add(btnSearch);

        btnSearchFace.setHorizontalAlignment(SwingConstants.CENTER);
        btnSearchFace.setPreferredSize(new Dimension(100, 50));
        btnSearchFace.setIcon(Utils.getImageIcon("/images/".concat("payment_button_logo/刷脸.png")));
        btnSearchFace.setFocusable(false);
        btnSearchFace.setFocusPainted(false);
        //人脸识别
        btnSearchFace.addActionListener(e -> {
            // Speaks a prompt, then opens the face frame; when it reports a member, the result
            // goes into the shared field and is shown by setMember, without the success message a
            // text search shows.
            VoiceTools.speakingText(I18n.t("请对准摄像头"));
            SearchFaceFrame.load(2, null, null, memberInfoDto -> {
                memberInfo = memberInfoDto;
                //设置会员信息
                this.setMember();
            });
        });

        // The face button is added only when both face settings are on; otherwise it is built but
        // never placed on screen.
        if (ConfigProperties.getCheckoutMemberFace() && ConfigProperties.getCatererLocalFace()) {
            searchMemberPanel.add(btnSearchFace);
        }


        btnSwingCard.setIcon(Utils.getImageIcon("/images/".concat("刷卡.png")));
        btnSwingCard.setFocusPainted(false);
        btnSwingCard.setFocusable(false);
        btnSwingCard.setPreferredSize(new Dimension(100, 50));

        // The card read is deferred to a later event on the Swing event thread. A code without the
        // separator is reported as not from this shop; any exception from reading is printed and
        // no message is shown.
        btnSwingCard.addActionListener(e -> SwingUtilities.invokeLater(() -> {
            try {
                Integer readerModel = ConfigProperties.cardReaderModel();
                JSONObject cardRead = new JSONObject();
                if (Utils.ONE.equals(readerModel)) {
                    cardRead = CardReaderOperation.cardReadR500(3);
                } else {
                    cardRead = CardReaderOperation.cardRead(3);
                }
                // The whole reader reply is logged before any field is parsed from it.
                logger.info("cardReader:" + cardRead.toJSONString());
                String memberCode = cardRead.getString("memberCode");
                if (Utils.isNotEmpty(memberCode)) {
                    String[] split = memberCode.split(",");
                    // The code needs at least two parts, a first part equal to the session
                    // merchant id and a non-empty second part; that part is then searched like
                    // typed text, so it is written into the search box too.
                    if (split.length > 1 && Session.getMerchantId().equals(Utils.parseInteger(split[0])) && Utils.isNotEmpty(split[1])) {
                        searchMember(split[1]);
                    } else {
                        MessageDialog.show(I18n.t("非本店会员卡"));
                    }
                } else {
                    MessageDialog.show(cardRead.getString("message"));
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

        }));
        searchMemberPanel.add(btnSwingCard);
        JPanel keyboardContentPanel = new JPanel();
        keyboardContentPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));

        // The keyboard width leaves 380 pixels beside it and its height is half the usable screen
        // height minus 100.
        keyboardPanel.setPreferredSize(new Dimension(screenWidth - 380, screenHeight / 2 - 100));
        keyboardPanel.setConfirmListener(() -> btnSearch.doClick());
        keyboardContentPanel.add(keyboardPanel);
        searchMemberPanel.setPreferredSize(new Dimension(screenWidth, 150));
        // BEFORE_FIRST_LINE puts the search row above the keyboard, with the 50-pixel vertical gap
        // of cContentPanel between them.
        cContentPanel.add(searchMemberPanel, BorderLayout.BEFORE_FIRST_LINE);
        cContentPanel.add(keyboardContentPanel, BorderLayout.CENTER);

        contentPanel.add(cTopPanel, BorderLayout.NORTH);
        contentPanel.add(cContentPanel, BorderLayout.CENTER);
        return contentPanel;
    }

    /**
     * 搜索会员
     */
    private void searchMember() {
        // Delegates with the current text, so an empty box makes the search do nothing.
        searchMember(txtSearchMember.getText());
    }

    /**
     * 搜索会员
     */
    private void searchMember(String val) {
        // Looks up by name, phone or card through findMemberByPage, asking for the first page of
        // ten. No match returns quietly and leaves the text in the box; one match is shown at
        // once; several open a chooser, and cancelling it keeps the previous member.
        if (Utils.isNotEmpty(val)) {
            txtSearchMember.setText(val);
            Pages<?> pages = new Pages<>();
            pages.setCurPage(1);
            pages.setPageSize(10);
            pages.getParams().put("nameOrPhoneOrCard", val);
            List<MemberInfoDto> memberByPage = MemberSynchronized.findMemberByPage(pages);
            if (Utils.isEmpty(memberByPage)) {
                return;
            }
            if (memberByPage.size() == 1) {
                //只查出一个时直接展示
                memberInfo = memberByPage.get(0);
                setMember();
                com.nortania.acumen.dialog.MessageDialog.show(I18n.t("会员获取成功"));
            } else {
                MemberInfoDto memberInfoDto = MemberSelectDialog.loadDialog(val, memberByPage);
                if (memberInfoDto != null) {
                    memberInfo = memberInfoDto;
                    setMember();
                    com.nortania.acumen.dialog.MessageDialog.show(I18n.t("会员获取成功"));
                }
            }
            // Clearing runs after any non-empty result, including a cancelled chooser.
            txtSearchMember.setText("");
        }
    }

    /**
     * 查找会员
     */
    private void searchMemberById(Integer memberId) {
        // Looks a member up by id. The local variable shadows the static field, so the assignment
        // below names MemberPanel.memberInfo explicitly; a null result shows a not-found message
        // and keeps the current member.
        MemberInfoDto memberInfo = MemberSynchronized.findMemberById(memberId);
        if (memberInfo == null) {
            com.nortania.acumen.dialog.MessageDialog.show(I18n.t("未查到会员！请检查查询信息！"));
        } else {
            //设置会员信息
            MemberPanel.memberInfo = memberInfo;
            setMember();
            txtSearchMember.setText("");
            com.nortania.acumen.dialog.MessageDialog.show(I18n.t("会员获取成功"));
        }
    }


    /**
     * Creates the shared panel on the first call and returns that same panel afterwards.
     */
    public static MemberPanel instance() {
        if (memberPanel == null) {
            memberPanel = new MemberPanel();
        }

        return memberPanel;
    }


    public static void setMemberInfo(Integer memberId) {
        // Only replaces the stored member: a null id gives an empty MemberInfoDto, any other id
        // fetches the record. The labels change only when setMember or load runs next.
        memberInfo = memberId == null ? new MemberInfoDto() : MemberSynchronized.findMemberById(memberId);
    }

    /**
     * Colours for the status label, picked by status in setMember: 0 green, 1 orange, 2 red.
     */
    static Color[] STATUS_COLOR = {App.Swing.COMMON_GREEN, App.Swing.COMMON_ORANGE, Color.RED};
    //次卡操作
    private JButton btnOnceCardSelect;
    //寄存
    private JButton btnDeposit;
    //会员消费
    private JButton btnConsume;
    //会员礼品
    private JButton btnGift;
    //添加副卡
    private JButton btnSecondaryCard;
    //清除选择
    private JButton btnCleanSelect;
    //删除
    private JButton btnDelete;
    //停用
    private JButton btnDisable;
    //编辑
    private JButton btnEdit;
    //积分
    private JButton btnIntegral;
    //充值
    private JButton btnRecharge;
    //充值记录
    private JButton btnRechargeRecord;
    //退卡
    private JButton btnReturnCard;
    //写卡
    private JButton btnCardWrite;
    //卡内余额
    private JLabel lblBalance;
    //卡内押金
    private JLabel lblCashPledgeAmount;
    //生日
    private JLabel lblBirthday;
    //卡内积分
    private JLabel lblIntegral;
    //会员卡号
    private JLabel lblMemberCard;
    //业务员
    private JLabel lblEmployeeNameKey;
    //会员折扣
    private JLabel lblMemberDiscount;
    //会员头像
    private JLabel lblMemberHead;
    //会员名
    private JLabel lblMemberName;
    //会员等级
    private JLabel lblMemberType;
    //开卡日期
    private JLabel lblOpenTime;
    //手机号码
    private JLabel lblPhone;
    //性别
    private JLabel lblSex;
    //状态
    private JLabel lblStatus;
    //累计消费
    private JLabel lblTotalConsumption;
    //微信卡号
    private JLabel lblWechatCard;
    //建档门店
    private JLabel lblCreateShop;
    //推荐人
    private JLabel lblReferrerOneName;
    //业务员
    private JLabel lblEmployeeName;

    /**
     * Copies the stored member into every value label and adapts the buttons to its status, so
     * memberInfo must be non-null here. A missing birthday shows as empty text and a missing
     * WeChat card number as the word for none. Only a status equal to Utils.ZERO shows recharge,
     * consume, edit, once-card, gift, secondary card, points and deposit.
     */
    public void setMember() {
        //会员姓名
        lblMemberName.setText(memberInfo.getMemberName());
        //性别
        lblSex.setText(memberInfo.getSexText());
        //电话
        lblPhone.setText(memberInfo.getMemberPhone());
        //生日
        lblBirthday.setText(memberInfo.getBirthday() == null ? "" : DateUtils.stampToDateStr(memberInfo.getBirthday()));
        //会员卡号
        lblMemberCard.setText(memberInfo.getCardNo());
        //写卡
        btnCardWrite.setVisible(true);
        //建档门店
        lblCreateShop.setText(memberInfo.getShopName());
        //推荐人
        lblReferrerOneName.setText(memberInfo.getReferrerOneName());
        //业务员
        lblEmployeeName.setText(memberInfo.getEmployeeName());
        //微信卡号
        lblWechatCard.setText(Utils.ifNull(memberInfo.getWechatCardNo(), I18n.t("无")));
        //会员等级
        lblMemberType.setText(memberInfo.getCategoryName());
        //开卡日期
        lblOpenTime.setText(DateUtils.stampToDateStr(memberInfo.getCreateTime()));
        //会员折扣
        lblMemberDiscount.setText(memberInfo.getDiscoutText());
        //卡内余额
        lblBalance.setText(Utils.toString(memberInfo.getBalanceAmount()));
        //卡内抵押金额
        lblCashPledgeAmount.setText(Utils.toString(memberInfo.getCashPledge()));
        //卡内积分
        lblIntegral.setText(Utils.toString(memberInfo.getSurplusIntegral()));
        //状态
        lblStatus.setText(memberInfo.getStatusText());
        // A handle state of 3 forces orange; otherwise the status picks from STATUS_COLOR, so
        // status 1 gives orange and 2 red.
        lblStatus.setForeground(memberInfo.getHandleStats().equals(3) ? App.Swing.COMMON_ORANGE : STATUS_COLOR[memberInfo.getStatus()]);
        //累计消费
        lblTotalConsumption.setText(Utils.toString(memberInfo.getConsumeAmount()));
        //会员头像
        if (Utils.isEmpty(memberInfo.getHeadImage())) {
            lblMemberHead.setIcon(Utils.getImageIcon("/images/memberHead.png"));
        } else {
            try {
                // The head image is fetched from the server path memberImages/<headImage> and
                // scaled to 80x80. An undecodable image or an IOException falls back to the
                // default head.
                URL url = new URL(App.Server.SERVER_URL.concat("memberImages/").concat(memberInfo.getHeadImage()));
                // try-with-resources closes the stream after ImageIO.read. A MalformedURLException
                // from the URL constructor is also an IOException, so a bad image name ends in the
                // default head as well.
                try (InputStream inputStream = url.openStream()) {
                BufferedImage bufferedImage = ImageIO.read(inputStream);
                if (bufferedImage == null) {
                    lblMemberHead.setIcon(Utils.getImageIcon("/images/memberHead.png"));
                } else {
                    ImageIcon headImage = new ImageIcon(bufferedImage.getScaledInstance(80, 80, Image.SCALE_DEFAULT));
                    lblMemberHead.setIcon(headImage);
                }
                }
            } catch (IOException ignored) {
                lblMemberHead.setIcon(Utils.getImageIcon("/images/memberHead.png"));
            }
        }
        //停用
        btnDisable.setText(memberInfo.getStatus().compareTo(0) == 1 ? I18n.t("重新启用") : I18n.t("停 用"));
        //退卡
        btnReturnCard.setText(memberInfo.getStatus().equals(2) ? I18n.t("重新发卡") : I18n.t("退 卡"));
        //已退卡
        boolean isReturn = memberInfo.getStatus().equals(2);
        // A status above 0 makes the disable button offer re-enabling, and status 2 makes return
        // card offer reissue. For status 2 the third-row button deletes; for others it is labelled
        // password change, and the listener opens the password dialog only for status 0.
        if (isReturn) {
            btnDelete.setText(I18n.t("删 除"));
        } else {
            btnDelete.setText(I18n.t("修改密码"));
        }
        // The disable button is hidden for a returned card, which must be reissued before it can
        // be disabled or enabled.
        btnDisable.setVisible(!isReturn);
        boolean isShow = Utils.ZERO.equals(memberInfo.getStatus());
        btnRecharge.setVisible(isShow);
        btnConsume.setVisible(isShow);
        btnEdit.setVisible(isShow);
        btnOnceCardSelect.setVisible(isShow);
        btnGift.setVisible(isShow);
        btnSecondaryCard.setVisible(isShow);
        btnIntegral.setVisible(isShow);
        btnDeposit.setVisible(isShow);
    }

    /**
     * Resets the seventeen value labels to a dash, the head to the default image and the disable
     * and return texts to their defaults, hides the member's write button and drops the stored
     * member. Visibility of the other action buttons stays as setMember last set it.
     */
    public void cleanMemberInfo() {
        String f = "-";
        JLabel[] lbls = new JLabel[]{lblMemberName, lblSex, lblPhone, lblBirthday, lblMemberCard, lblWechatCard,
                lblMemberType, lblOpenTime, lblMemberDiscount, lblBalance, lblCashPledgeAmount, lblIntegral, lblStatus,
                lblCreateShop, lblReferrerOneName, lblEmployeeName, lblTotalConsumption};
        Arrays.stream(lbls).forEach(l -> l.setText(f));
        lblMemberHead.setIcon(Utils.getImageIcon("/images/memberHead.png"));
        btnDisable.setText(I18n.t("停 用"));
        btnReturnCard.setText(I18n.t("退 卡"));
        btnCardWrite.setVisible(false);
        // With memberInfo null, ChangeActionListener ignores every click until a new member is
        // chosen.
        memberInfo = null;
    }

    /**
     * Sends member actions by button name. Each branch reads the static memberInfo at click time,
     * checks status and card type, then opens a dialog or sends a change through
     * MemberSynchronized.
     */
    class ChangeActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // No member, or a member without an id, leaves nothing to act on.
            if (memberInfo == null || memberInfo.getMemberId() == null) {
                return;
            }
            //获得按钮对象
            JButton curBtn = (JButton) e.getSource();
            String btnName = curBtn.getName();
            // In offline mode every action except account records and writing the card is stopped
            // by MemberSynchronized.blockIfOffline, which is asked only for the other names.
            if (!"rechargeRecord".equals(btnName) && !"cardWrite".equals(btnName) && MemberSynchronized.blockIfOffline()) {
                return;
            }
            switch (curBtn.getName()) {
                // Recharge opens only for status 0; any other status makes the click do nothing.
                case "recharge":
                    //充值
                    //会员是否能使用
                    if (memberInfo.getStatus().equals(0)) {
                        MemberRechargeDialog.loadDialog(memberInfo);
                    }
                    break;
                // Points need status 0 and a card type that allows accumulation. A type without
                // accumulation gets a message whatever the status; a non-zero status on a type
                // that allows it does nothing.
                case "integral":
                    //积分
                    //是否允许积分
                    if (memberInfo.getStatus().equals(0) && memberInfo.isAccumulateIntegral()) {
                        //打开积分修改弹窗
                        MemberIntegralEditDialog.loadDialog(memberInfo.getMemberId(), memberInfo.getSurplusIntegral());
                    } else if (!memberInfo.isAccumulateIntegral()) {
                        MessageDialog.show(I18n.t("该会员卡类别不允许积分!"));
                    }
                    break;
                case "rechargeRecord":
                    //账户记录
                    //仅仅副卡的时候才判断memberId、其他都是当前会员
                    Integer memberId = memberInfo.getMemberId();
                    // A card type equal to Utils.ONE is a secondary card, and its records are
                    // those of the member id parsed from relationIds; any other type shows its own
                    // records.
                    if (Utils.ONE.equals(memberInfo.getMemberCardType())) {
                        memberId = Utils.parseInteger(memberInfo.getRelationIds());
                    }
                    MemberRecordDialog.loadDialog(memberId);
                    break;
                // Secondary cards are edited through the secondary card dialog with the parsed
                // relation id; other cards open the member editor in mode 1.
                case "edit":
                    //编辑
                    if (Utils.ONE.equals(memberInfo.getMemberCardType())) {
                        MemberSecondaryCardDialog.loadDialog(MemberPanel.memberInfo, 1
                                , Utils.parseInteger(MemberPanel.memberInfo.getRelationIds()));
                    } else {
                        MemberEditDialog.loadDialog(memberInfo, 1);
                    }
                    break;
                // Status 2 must be reissued first. Status 0 with confirmation goes to 1, status 1
                // with confirmation back to 0. Secondary cards are sent through
                // addMemberSecondary, others through memberOperate, and the local member and
                // labels change only after a successful reply.
                case "disable":
                    //停用
                    if (memberInfo.getStatus().equals(2)) {
                        com.nortania.acumen.dialog.MessageDialog.show(I18n.t("请先发卡！"));
                    } else if (memberInfo.getStatus().equals(0) && ConfirmDialog.show(I18n.t("你确定要停用该会员！"))) {
                        //调用停用方法
                        MemberInfoEntity memberEntity = Utils.deepCopy(memberInfo, MemberInfoEntity.class);
                        // The status is changed on a deep copy, so memberInfo stays as it was if
                        // the server refuses.
                        memberEntity.setStatus(1);
                        Integer memberCardType = memberInfo.getMemberCardType();
                        BaseDto result = null;
                        //停用主卡还是副卡
                        if (Utils.ONE.equals(memberCardType)) {
                            result = MemberSynchronized.addMemberSecondary(memberEntity);
                        } else {
                            result = MemberSynchronized.memberOperate(memberEntity);
                        }
                        // Only the status label and this button's text are updated, without
                        // running setMember, so the other buttons keep the visibility they had.
                        if (result.isSuccess()) {
                            //设置状态
                            memberInfo.setStatus(memberEntity.getStatus());
                            //状态
                            lblStatus.setText(memberInfo.getStatusText());
                            //停用
                            btnDisable.setText(I18n.t("重新启用"));
                        } else {
                            com.nortania.acumen.dialog.MessageDialog.show(result.getMsgString());
                        }
                    } else if (memberInfo.getStatus().equals(1) && ConfirmDialog.show(I18n.t("你确定要重新启用该会员！"))) {
                        //调用启用方法
                        MemberInfoEntity memberEntity = Utils.deepCopy(memberInfo, MemberInfoEntity.class);
                        memberEntity.setStatus(0);
                        BaseDto result = null;
                        Integer memberCardType = memberInfo.getMemberCardType();
                        //是否主卡启用还是副卡启用
                        if (Utils.ONE.equals(memberCardType)) {
                            result = MemberSynchronized.addMemberSecondary(memberEntity);
                        } else {
                            result = MemberSynchronized.memberOperate(memberEntity);
                        }           //启用失败需要提醒并提示失败原因
                        if (result.isSuccess()) {
                            //设置状态
                            memberInfo.setStatus(memberEntity.getStatus());
                            //状态
                            lblStatus.setText(memberInfo.getStatusText());
                            //停用
                            btnDisable.setText(I18n.t("停用"));
                        } else {
                            com.nortania.acumen.dialog.MessageDialog.show(result.getMsg().toString());
                        }
                    }
                    break;
                // Secondary cards cannot be returned. A card not yet returned opens the return
                // dialog; a returned card, status 2, opens the member editor in mode 2, matching
                // the reissue text set by setMember.
                case "returnCard":
                    //退卡
                    //副卡不能退卡
                    if (Utils.ONE.equals(memberInfo.getMemberCardType())) {
                        com.nortania.acumen.dialog.MessageDialog.show(I18n.t("副卡不能进行退卡操作！"));
                    } else if (!memberInfo.getStatus().equals(2)) {
                        //退卡
                        MemberReturnCardDialog.loadDialog(memberInfo);
                    } else {
                        //重新发卡
                        MemberEditDialog.loadDialog(memberInfo, 2);
                    }
                    break;
                // Status 0 opens the password dialog and calls load() once loadDialog returns, so
                // the member is re-read from the server. Status 2 with confirmation sends an
                // entity holding only the member id and the deleted flag 1, and on success clears
                // the panel.
                case "delete":
                    //删除
                    if (memberInfo.getStatus().equals(0)) {
                        //修改密码
                        PasswordMemberDialog.loadDialog(memberInfo);
                        load();
                    } else if (memberInfo.getStatus().equals(2) && ConfirmDialog.show(I18n.t("你确定要删除该会员！"))) {
                        //调用删除方法
                        MemberInfoEntity memberEntity = new MemberInfoEntity();
                        memberEntity.setMemberId(memberInfo.getMemberId());
                        memberEntity.setIsDeleted(1);
                        BaseDto reuslt = MemberSynchronized.memberOperate(memberEntity);
                        if (reuslt.isSuccess()) {
                            com.nortania.acumen.dialog.MessageDialog.show(I18n.t("删除会员成功！"));
                            cleanMemberInfo();
                        } else {
                            com.nortania.acumen.dialog.MessageDialog.show(reuslt.getMsg().toString());
                        }
                    }
                    break;
                // Deposit needs status 0; a secondary card deposits under the member id parsed
                // from relationIds, other cards under their own id.
                case "deposit":
                    //寄存
                    if (memberInfo.getStatus().equals(0)) {
                        Integer memberCardType = memberInfo.getMemberCardType();
                        if (Utils.ONE.equals(memberCardType)) {
                            //副卡寄存到主卡
                            MemberdepositDialog.loadDialog(Utils.parseInteger(memberInfo.getRelationIds()));
                        } else {
                            //寄存
                            MemberdepositDialog.loadDialog(memberInfo.getMemberId());
                        }
                    } else {
                        com.nortania.acumen.dialog.MessageDialog.show(I18n.t("改卡已停用或已退卡，请重新启用或开卡！"));
                    }
                    break;
                // Once-card work also needs status 0, and the clicked button is handed to the
                // dialog together with the member.
                case "onceCardSelect":
                    //操作次卡
                    if (memberInfo.getStatus().equals(0)) {
                        //操作次卡
                        MemberOnceCardSelectDialog.loadDialog(curBtn, memberInfo);
                    } else {
                        com.nortania.acumen.dialog.MessageDialog.show(I18n.t("改卡已停用或已退卡，请重新启用或开卡！"));
                    }
                    break;
                // Consumption and gifts below follow one rule: status 0 opens the dialog, any
                // other status shows the disabled or returned message.
                case "memberConsume":
                    //会员消费
                    if (memberInfo.getStatus().equals(0)) {
                        MemberConsumeDialog.loadDialog(memberInfo);
                    } else {
                        com.nortania.acumen.dialog.MessageDialog.show(I18n.t("改卡已停用或已退卡，请重新启用或开卡！"));
                    }
                    break;
                case "memberGift":
                    //查看所有礼品
                    if (memberInfo.getStatus().equals(0)) {
                        MemberGiftDialog.loadDialog(memberInfo);
                    } else {
                        com.nortania.acumen.dialog.MessageDialog.show(I18n.t("改卡已停用或已退卡，请重新启用或开卡！"));
                    }
                    break;
                case "secondaryCard":
                    // Only an active card of type Utils.ZERO may get a secondary card. A secondary
                    // card gets its own refusal; any other case, such as a disabled main card,
                    // gets the disabled or returned message.
                    if (memberInfo.getStatus().equals(0) && Utils.ZERO.equals(memberInfo.getMemberCardType())) {
                        //添加副卡,副卡不能进行添加副卡
                        MemberSecondaryCardDialog.loadDialog(memberInfo.getMemberId());
                    } else if (Utils.ONE.equals(memberInfo.getMemberCardType())) {
                        MessageDialog.show(I18n.t("副卡不能进行添加副卡操作！"));
                    } else {
                        MessageDialog.show(I18n.t("改卡已停用或已退卡，请重新启用或开卡！"));
                    }
                    break;
                case "cardWrite":
                    //写卡
                    if (memberInfo != null) {
                        // Writes the selected member's card number after the same read and
                        // merchant check as the sequential write, but creates no member; the
                        // reader's message is shown whatever the write result.
                        SwingUtilities.invokeLater(() -> {
                            Integer readerModel = ConfigProperties.cardReaderModel();
                            JSONObject cardRead = new JSONObject();
                            if (Utils.ONE.equals(readerModel)) {
                                cardRead = CardReaderOperation.cardReadR500(3);
                            } else {
                                cardRead = CardReaderOperation.cardRead(3);
                            }
                            String returnCode = cardRead.getString("returnCode");
                            boolean show = true;
                            if ("ok".equals(returnCode)) {
                                String memberCode = cardRead.getString("memberCode");
                                String[] split = memberCode.split(",");
                                // split[0] must parse to the session merchant id before a card
                                // that already holds a code may be overwritten.
                                if (!Session.getMerchantId().equals(Utils.parseInteger(split[0]))) {
                                    MessageDialog.show(I18n.t("非本商户会员卡，禁止重新写卡"));
                                    return;
                                }
                                show = ConfirmDialog.show(String.format(I18n.t("该卡已经存在卡号【%s】，确定继续写卡？"), split[1]));
                            }
                            if (show) {
                                JSONObject jsonObject = new JSONObject();
                                if (Utils.ONE.equals(readerModel)) {
                                    jsonObject = CardReaderOperation.cardWriteR500(3, memberInfo.getCardNo(), Session.getMerchantId());
                                } else {
                                    jsonObject = CardReaderOperation.cardWrite(3, memberInfo.getCardNo(), Session.getMerchantId());
                                }
                                String message = jsonObject.getString("message");
                                MessageDialog.show(message);
                            }
                        });
                    }
                    break;
            }
        }
    }

    /**
     * Refreshes from the server: a stored member is re-read by id, and a null result clears the
     * panel. It goes through the shared memberPanel, and setRefreshCardView runs last so the
     * card-reader setting overrides setMember showing the write button.
     */
    @Override
    public void load() {
        if (memberInfo != null) {
            memberInfo = MemberSynchronized.findMemberById(memberInfo.getMemberId());
        }
        if (memberInfo == null) {
            memberPanel.cleanMemberInfo();
        } else {
            memberPanel.setMember();
        }
        setRefreshCardView();
    }


    /**
     * Shows or hides the member write button, the swipe button and the sequential write shortcut
     * together from ConfigProperties.cardReaderOpen, whose Boolean is unboxed by setVisible.
     */
    public void setRefreshCardView() {
        Boolean isView = ConfigProperties.cardReaderOpen();
        btnCardWrite.setVisible(isView);
        btnSwingCard.setVisible(isView);
        btnSequentialWriteCard.setVisible(isView);
    }
}
