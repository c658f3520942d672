/*
 * Builds a Swing panel that finds a member by typed text, a card read or face recognition, shows
 * that member's details and offers member operations. Each search path that finds a member stores
 * it in memberInfo and calls setMember, which fills the labels and shows, hides or relabels the
 * operation buttons by the member's status. cleanMemberInfo resets labels and buttons to their
 * startup state and sets memberInfo back to null. The twelve operation buttons share one
 * ChangeActionListener that dispatches on each button's component name. It does nothing while no
 * member is loaded, and its disable, enable and delete branches send status changes through
 * MemberSynchronized.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.DoublePlayer.SearchFaceFrame;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dialog.ConfirmDialog;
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
import com.nortania.acumen.dialog.MemberdepositDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.PasswordMemberDialog;
import com.nortania.acumen.dll.CardReaderOperation;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MemberInfoEntity;
import com.nortania.acumen.ui.DesignTokens;
import com.nortania.acumen.ui.widget.CardPanel;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.utils.VoiceTools;
import com.nortania.swing.JButtonBuilder;
import com.nortania.swing.JText;
import com.nortania.swing.event.EnterKeyListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 会员操作页：会员搜索（输入/刷卡/刷脸）、会员信息展示及会员相关操作按钮。
 */
public class MemberOperationPanel extends JPanel {
    private static final Logger logger = LoggerFactory.getLogger(MemberOperationPanel.class);

    /**
     * The currently loaded member, or null when none is selected. Each search path sets it,
     * cleanMemberInfo clears it, and setMember and every operation button read it; the listener
     * returns early while it is null or has no member id.
     */
    private MemberInfoDto memberInfo;

    private JText txtSearchMember;
    private JButton btnSearch, btnSwingCard, btnSearchFace;
    /**
     * Value labels written by setMember. cleanMemberInfo puts "-" back in all of them except
     * lblMemberHead, which shows an icon instead of text.
     */
    private JLabel lblMemberHead, lblMemberName, lblSex, lblStatus, lblPhone, lblBirthday,
            lblMemberCard, lblWechatCard, lblMemberType, lblOpenTime, lblMemberDiscount,
            lblBalance, lblCashPledgeAmount, lblIntegral, lblCreateShop, lblTotalConsumption,
            lblReferrerOneName, lblEmployeeName;
    /**
     * Every button here except btnCleanSelect goes through ChangeActionListener. setMember
     * relabels btnDisable, btnReturnCard and btnDelete to the opposite action depending on the
     * member's status.
     */
    private JButton btnRecharge, btnIntegral, btnRechargeRecord, btnEdit, btnDisable,
            btnReturnCard, btnDelete, btnDeposit, btnOnceCardSelect, btnConsume, btnGift,
            btnSecondaryCard, btnCleanSelect;

    /**
     * Transparent so the parent's background shows through. The border layout puts the search bar
     * at the top and the member card in the centre.
     */
    public MemberOperationPanel() {
        setOpaque(false);
        setLayout(new BorderLayout());
        initComponents();
    }

    private void initComponents() {
        // 顶部搜索条：搜索框 + 查找/刷卡/刷脸
        JPanel searchPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 15));
        searchPanel.setOpaque(false);

        txtSearchMember = new JText(null, I18nText.searchPlaceholder());
        txtSearchMember.setFont(DesignTokens.ui(Font.PLAIN, 22));
        txtSearchMember.setPreferredSize(new Dimension(390, 50));
        txtSearchMember.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(DesignTokens.LINE, 1),
                BorderFactory.createEmptyBorder(0, 5, 0, 5)));
        // Releasing Enter clicks btnSearch, so a typed query and a mouse click both reach
        // searchMember the same way. btnSearch is assigned a few lines later, but the listener
        // only reads it when a key is released, after initComponents has finished.
        txtSearchMember.addKeyListener(new EnterKeyListener() {
            @Override
            public void enterKeyReleased(KeyEvent e) { btnSearch.doClick(); }
        });

        btnSearch = JButtonBuilder.orangeButton(I18nText.find(), 20);
        btnSearch.setFont(DesignTokens.ui(Font.PLAIN, 22));
        btnSearch.setPreferredSize(new Dimension(100, 50));
        btnSearch.addActionListener(e -> searchMember());

        btnSwingCard = JButtonBuilder.greenButton(I18nText.swingCard(), 20);
        btnSwingCard.setFont(DesignTokens.ui(Font.PLAIN, 22));
        btnSwingCard.setIcon(Utils.getImageIcon("/images/" + "刷卡.png"));
        btnSwingCard.setPreferredSize(new Dimension(100, 50));
        btnSwingCard.addActionListener(e -> swingCard());

        btnSearchFace = JButtonBuilder.greenButton(I18nText.searchFace(), 20);
        btnSearchFace.setFont(DesignTokens.ui(Font.PLAIN, 22));
        btnSearchFace.setIcon(Utils.getImageIcon("/images/" + "payment_button_logo/刷脸.png"));
        btnSearchFace.setPreferredSize(new Dimension(100, 50));
        btnSearchFace.addActionListener(e -> searchFace());

        searchPanel.add(txtSearchMember);
        searchPanel.add(btnSearch);
        searchPanel.add(btnSwingCard);
        // The face button is created in every case but only added when both config flags are true.
        // Otherwise searchFace cannot be reached from this panel.
        if (ConfigProperties.getCheckoutMemberFace() && ConfigProperties.getCatererLocalFace()) {
            searchPanel.add(btnSearchFace);
        }

        // 会员信息卡：基本信息 / 卡信息 / 操作区
        CardPanel card = new CardPanel(14, 16, 14, 16);
        card.setLayout(new BorderLayout(0, 10));
        card.add(buildBasicInfo(), BorderLayout.NORTH);
        card.add(buildCardInfo(), BorderLayout.CENTER);
        card.add(buildActionArea(), BorderLayout.SOUTH);

        JPanel centerWrap = new JPanel(new BorderLayout());
        centerWrap.setOpaque(false);
        centerWrap.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
        centerWrap.add(card, BorderLayout.CENTER);

        add(searchPanel, BorderLayout.NORTH);
        add(centerWrap, BorderLayout.CENTER);
    }

    // ---------------- 会员基本信息 ----------------
    private JPanel buildBasicInfo() {
        // Puts the 80x80 head label next to a two-row block: name, sex and status on top, phone
        // and birthday underneath.
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 18, 4));
        p.setOpaque(false);

        lblMemberHead = new JLabel();
        lblMemberHead.setPreferredSize(new Dimension(80, 80));
        lblMemberHead.setHorizontalAlignment(SwingConstants.CENTER);
        // Default head icon. loadHeadImage and cleanMemberInfo fall back to this same resource.
        lblMemberHead.setIcon(Utils.getImageIcon("/images/memberHead.png"));

        // "-" is the same placeholder that cleanMemberInfo writes back when the selection is
        // cleared.
        lblMemberName = new JLabel("-");
        lblMemberName.setFont(DesignTokens.ui(Font.BOLD, 14));
        lblMemberName.setForeground(DesignTokens.INK);
        lblSex = new JLabel("-");
        lblSex.setFont(DesignTokens.ui(Font.PLAIN, 14));
        lblSex.setForeground(DesignTokens.INK_2);
        // No foreground colour is set here, because setMember picks the status colour for each
        // member.
        lblStatus = new JLabel("-");
        lblStatus.setFont(DesignTokens.ui(Font.PLAIN, 14));
        lblPhone = new JLabel("-");
        lblPhone.setFont(DesignTokens.ui(Font.PLAIN, 14));
        lblPhone.setForeground(DesignTokens.INK_2);
        lblBirthday = new JLabel("-");
        lblBirthday.setFont(DesignTokens.ui(Font.PLAIN, 14));
        lblBirthday.setForeground(DesignTokens.INK_2);

        // 上行：姓名/性别/状态；下行：电话/生日
        JPanel left = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 6));
        left.setOpaque(false);
        left.add(lblMemberName);
        left.add(newFieldLabel(I18nText.sex())); left.add(lblSex);
        left.add(newFieldLabel(I18nText.status())); left.add(lblStatus);

        JPanel right = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 6));
        right.setOpaque(false);
        right.add(newFieldLabel(I18nText.phone())); right.add(lblPhone);
        right.add(newFieldLabel(I18nText.birthday())); right.add(lblBirthday);

        JPanel nameSex = new JPanel(new BorderLayout());
        nameSex.setOpaque(false);
        nameSex.add(left, BorderLayout.NORTH);
        nameSex.add(right, BorderLayout.CENTER);

        p.add(lblMemberHead);
        p.add(nameSex);
        return p;
    }

    // ---------------- 会员卡信息区 ----------------
    private JPanel buildCardInfo() {
        // The row count is not zero, so GridLayout ignores the column count of 2 and works columns
        // out from the components. 24 components across 6 rows gives (24 + 6 - 1) / 6 = 4 columns,
        // so each row holds two label/value pairs.
        JPanel grid = new JPanel(new GridLayout(6, 2, 24, 8));
        grid.setOpaque(false);

        lblMemberCard = newValueLabel();
        lblWechatCard = newValueLabel();
        lblMemberType = newValueLabel();
        lblOpenTime = newValueLabel();
        lblMemberDiscount = newValueLabel();
        lblBalance = newValueLabel();
        lblCashPledgeAmount = newValueLabel();
        lblIntegral = newValueLabel();
        lblCreateShop = newValueLabel();
        lblTotalConsumption = newValueLabel();
        lblReferrerOneName = newValueLabel();
        lblEmployeeName = newValueLabel();

        // Components fill the grid row by row in this add order. With four columns, member card
        // and WeChat card share the first row, member type and open date the second, and so on.
        grid.add(newFieldLabel(I18nText.memberCard())); grid.add(lblMemberCard);
        grid.add(newFieldLabel(I18nText.wechatCard())); grid.add(lblWechatCard);
        grid.add(newFieldLabel(I18nText.memberType())); grid.add(lblMemberType);
        grid.add(newFieldLabel(I18nText.openTime())); grid.add(lblOpenTime);
        grid.add(newFieldLabel(I18nText.memberDiscount())); grid.add(lblMemberDiscount);
        grid.add(newFieldLabel(I18nText.balance())); grid.add(lblBalance);
        grid.add(newFieldLabel(I18nText.cashPledge())); grid.add(lblCashPledgeAmount);
        grid.add(newFieldLabel(I18nText.integral())); grid.add(lblIntegral);
        grid.add(newFieldLabel(I18nText.createShop())); grid.add(lblCreateShop);
        grid.add(newFieldLabel(I18nText.totalConsumption())); grid.add(lblTotalConsumption);
        grid.add(newFieldLabel(I18nText.referrerOneName())); grid.add(lblReferrerOneName);
        grid.add(newFieldLabel(I18nText.employeeName())); grid.add(lblEmployeeName);
        return grid;
    }

    // ---------------- 操作按钮区 ----------------
    private JPanel buildActionArea() {
        JPanel wrap = new JPanel();
        wrap.setOpaque(false);
        // A vertical box puts the 4x3 button grid above the row holding the clear button.
        wrap.setLayout(new BoxLayout(wrap, BoxLayout.Y_AXIS));

        btnRecharge = JButtonBuilder.greenButton(I18nText.recharge(), 10);
        btnIntegral = JButtonBuilder.orangeButton(I18nText.integralOp(), 10);
        btnRechargeRecord = JButtonBuilder.grayButton(I18nText.rechargeRecord(), 10);
        btnEdit = JButtonBuilder.greenButton(I18nText.edit(), 10);
        btnDisable = JButtonBuilder.orangeButton(I18nText.disable(), 10);
        btnReturnCard = JButtonBuilder.grayButton(I18nText.returnCard(), 10);
        btnDelete = JButtonBuilder.greenButton(I18nText.delete(), 10);
        btnOnceCardSelect = JButtonBuilder.orangeButton(I18nText.onceCardSelect(), 10);
        btnSecondaryCard = JButtonBuilder.grayButton(I18nText.secondaryCard(), 10);
        btnDeposit = JButtonBuilder.greenButton(I18nText.deposit(), 10);
        btnConsume = JButtonBuilder.orangeButton(I18nText.memberConsume(), 10);
        btnGift = JButtonBuilder.grayButton(I18nText.memberGift(), 10);

        // btns and btnNames must stay aligned by index. The i-th name becomes the i-th button's
        // component name, which the listener's switch compares against. Reordering one array but
        // not the other would send clicks to the wrong operation.
        JButton[] btns = {btnRecharge, btnIntegral, btnRechargeRecord, btnEdit, btnDisable,
                btnReturnCard, btnDelete, btnOnceCardSelect, btnSecondaryCard, btnDeposit,
                btnConsume, btnGift};
        // A single listener instance serves all twelve buttons. It tells them apart only by
        // getName(), not by object identity.
        ChangeActionListener btnListener = new ChangeActionListener();
        // 按钮名用于监听器中区分操作，与 switch 分支一致
        String[] btnNames = {"recharge", "integral", "rechargeRecord", "edit", "disable",
                "returnCard", "delete", "onceCardSelect", "secondaryCard", "deposit",
                "memberConsume", "memberGift"};
        for (int i = 0; i < btns.length; i++) {
            JButton b = btns[i];
            b.setName(btnNames[i]);
            b.setFont(DesignTokens.ui(Font.PLAIN, 14));
            b.setFocusPainted(false);
            // Non-focusable buttons do not take keyboard focus when clicked, so focus stays with
            // the component that already held it.
            b.setFocusable(false);
            b.addActionListener(btnListener);
        }

        // 4 rows by 3 columns holds exactly the twelve buttons. GridLayout keeps a cell for a
        // hidden component, so buttons that setMember hides leave gaps instead of closing up.
        JPanel grid = new JPanel(new GridLayout(4, 3, 12, 10));
        grid.setOpaque(false);
        grid.add(btnRecharge); grid.add(btnIntegral); grid.add(btnRechargeRecord);
        grid.add(btnEdit); grid.add(btnDisable); grid.add(btnReturnCard);
        grid.add(btnDelete); grid.add(btnOnceCardSelect); grid.add(btnSecondaryCard);
        grid.add(btnDeposit); grid.add(btnConsume); grid.add(btnGift);

        // 清除选择按钮单独一行，右对齐
        btnCleanSelect = JButtonBuilder.orangeButton(I18nText.cleanSelect(), 10);
        btnCleanSelect.setFont(DesignTokens.ui(Font.PLAIN, 16));
        btnCleanSelect.setFocusable(false);
        btnCleanSelect.addActionListener(e -> cleanMemberInfo());
        JPanel cleanRow = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 6));
        cleanRow.setOpaque(false);
        cleanRow.add(btnCleanSelect);

        wrap.add(grid);
        wrap.add(cleanRow);
        return wrap;
    }

    /**
     * 顾客查询
     */
    private void searchMember() {
        // Searches with whatever is currently in the search box.
        searchMember(txtSearchMember.getText());
    }

    /**
     * Fetches page 1, up to 10 rows, of members whose name, phone or card matches val. One hit
     * loads at once, several open MemberSelectDialog so the user can pick one, and none returns
     * quietly. A null or empty val does nothing.
     */
    private void searchMember(String val) {
        if (Utils.isNotEmpty(val)) {
            // Writes val into the box first, so a search started by a card read shows the card
            // number being looked up.
            txtSearchMember.setText(val);
            Pages<?> pages = new Pages<>();
            pages.setCurPage(1);
            pages.setPageSize(10);
            // Single filter parameter passed to findMemberByPage. The same text is matched against
            // name, phone and card number.
            pages.getParams().put("nameOrPhoneOrCard", val);
            List<MemberInfoDto> memberByPage = MemberSynchronized.findMemberByPage(pages);
            // An empty result returns before the box is cleared, so the user's text stays in place
            // to be edited.
            if (Utils.isEmpty(memberByPage)) {
                return;
            } else if (memberByPage.size() == 1) {
                this.memberInfo = memberByPage.get(0);
                setMember();
                MessageDialog.show(I18nText.fetchSuccess());
            } else {
                // Returns null when the picker is closed without a choice. In that case memberInfo
                // and the display keep the previous member.
                MemberInfoDto memberInfoDto = MemberSelectDialog.loadDialog(val, memberByPage);
                if (memberInfoDto != null) {
                    this.memberInfo = memberInfoDto;
                    setMember();
                    MessageDialog.show(I18nText.fetchSuccess());
                }
            }
            // Reached after any non-empty result, so the box is cleared whether or not a member
            // was picked from the dialog.
            txtSearchMember.setText("");
        }
    }

    /**
     * 刷卡查询会员
     */
    private void swingCard() {
        // The body is queued on the event dispatch thread. The reader call and the label updates
        // inside searchMember then run there after the current click has been handled.
        SwingUtilities.invokeLater(() -> {
            try {
                Integer readerModel = ConfigProperties.cardReaderModel();
                JSONObject cardRead;
                // A reader model equal to Utils.ONE uses the R500 read routine. Any other
                // configured value uses the general cardRead.
                if (Utils.ONE.equals(readerModel)) {
                    cardRead = CardReaderOperation.cardReadR500(3);
                } else {
                    cardRead = CardReaderOperation.cardRead(3);
                }
                logger.info("cardReader:" + cardRead.toJSONString());
                // An empty memberCode means no usable card data. The reader's own message text is
                // shown instead.
                String memberCode = cardRead.getString("memberCode");
                if (Utils.isNotEmpty(memberCode)) {
                    // 卡内数据格式：商户ID,会员卡号
                    String[] split = memberCode.split(",");
                    if (Session.getMerchantId().equals(Utils.parseInteger(split[0])) && Utils.isNotEmpty(split[1])) {
                        searchMember(split[1]);//搜索
                    } else {
                        MessageDialog.show(I18nText.notShopCard());
                    }
                } else {
                    MessageDialog.show(cardRead.getString("message"));
                }
            } catch (Exception exception) {
                // Any exception from the reader or the search is only logged, and the user sees no
                // message from this path.
                logger.error("刷卡查询会员异常", exception);
            }
        });
    }

    /**
     * 刷脸查询会员
     */
    private void searchFace() {
        // Speaks a prompt asking the customer to face the camera, then opens the face-search
        // frame. Its callback stores the recognised member and refreshes the panel, but unlike
        // searchMember it shows no success message.
        VoiceTools.speakingText(com.nortania.acumen.i18n.I18n.t("请对准摄像头"));
        SearchFaceFrame.load(2, null, null, memberInfoDto -> {
            this.memberInfo = memberInfoDto;
            setMember();
        });
    }

    /**
     * 显示当前会员信息并按会员状态调整按钮
     */
    private void setMember() {
        // Guard for callers that have no member, such as a callback given null. Everything below
        // dereferences memberInfo.
        if (memberInfo == null) {
            return;
        }
        lblMemberName.setText(memberInfo.getMemberName());
        lblSex.setText(memberInfo.getSexText());
        lblPhone.setText(memberInfo.getMemberPhone());
        // A null birthday is shown as an empty string instead of a formatted date.
        lblBirthday.setText(memberInfo.getBirthday() == null ? "" : DateUtils.stampToDateStr(memberInfo.getBirthday()));
        lblMemberCard.setText(memberInfo.getCardNo());
        lblCreateShop.setText(memberInfo.getShopName());
        lblReferrerOneName.setText(memberInfo.getReferrerOneName());
        lblEmployeeName.setText(memberInfo.getEmployeeName());
        // A member with no WeChat card number shows the localized "none" text.
        lblWechatCard.setText(Utils.ifNull(memberInfo.getWechatCardNo(), I18nText.none()));
        lblMemberType.setText(memberInfo.getCategoryName());
        lblOpenTime.setText(DateUtils.stampToDateStr(memberInfo.getCreateTime()));
        lblMemberDiscount.setText(memberInfo.getDiscoutText());
        lblBalance.setText(Utils.toString(memberInfo.getBalanceAmount()));
        lblCashPledgeAmount.setText(Utils.toString(memberInfo.getCashPledge()));
        lblIntegral.setText(Utils.toString(memberInfo.getSurplusIntegral()));
        // STATUS_COLOR is indexed directly by the status value. For example, status 1 with a
        // handle status other than 3 picks STATUS_COLOR[1], which is ORANGE_500.
        lblStatus.setText(memberInfo.getStatusText());
        // 处理状态为 3 时用橙色，否则按会员状态取色
        lblStatus.setForeground(memberInfo.getHandleStats().equals(3)
                ? DesignTokens.ORANGE_500 : STATUS_COLOR[memberInfo.getStatus()]);
        lblTotalConsumption.setText(Utils.toString(memberInfo.getConsumeAmount()));
        // loadHeadImage reads memberInfo, so it has to run after the null guard at the top of this
        // method.
        loadHeadImage();
        // Integer.compareTo returns 1 when the status is above 0. Status 1 or 2 therefore shows
        // "re-enable" and status 0 shows "disable"; for status 2 the button is hidden further down
        // anyway.
        btnDisable.setText(memberInfo.getStatus().compareTo(0) == 1 ? I18nText.reEnable() : I18nText.disable());//停用和重新启用
        btnReturnCard.setText(memberInfo.getStatus().equals(2) ? I18nText.reIssue() : I18nText.returnCard());//退卡和重新发卡
        // Status 2 is the returned-card state. It switches btnDelete from "modify password" to a
        // real delete, matching the listener's delete branch.
        boolean isReturn = memberInfo.getStatus().equals(2);//退卡状态
        if (isReturn) {
            btnDelete.setText(I18nText.delete());//删除
        } else {
            btnDelete.setText(I18nText.modifyPassword());//修改密码
        }
        btnDisable.setVisible(!isReturn);//不是退卡才显示
        // Only status 0 keeps these eight buttons visible. Status 1 leaves four buttons: account
        // records, re-enable, return card and the delete-slot button. Status 2 leaves three,
        // because disable is hidden too.
        boolean isShow = Utils.ZERO.equals(memberInfo.getStatus());//正常才显示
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
     * Shows the member's head image downloaded from the server's memberImages path. Any fetch or
     * decode failure, or a blank image name, falls back to the default icon, so the label never
     * stays empty.
     */
    private void loadHeadImage() {
        if (Utils.isEmpty(memberInfo.getHeadImage())){
            lblMemberHead.setIcon(Utils.getImageIcon("/images/memberHead.png"));
            return;
        }
        try {
            URL url = new URL(App.Server.SERVER_URL + "memberImages/" + memberInfo.getHeadImage());
            InputStream inputStream = url.openStream();
            try {
                BufferedImage bufferedImage = ImageIO.read(inputStream);
                // ImageIO.read returns null when no installed reader can decode the stream, for
                // example when the server answers with something that is not an image.
                if (bufferedImage == null) {
                    lblMemberHead.setIcon(Utils.getImageIcon("/images/memberHead.png"));
                } else {
                    // Both dimensions are fixed at 80, the label's preferred size, so the aspect
                    // ratio is not kept: a 160x80 photo is squeezed to 80x80.
                    ImageIcon headImage = new ImageIcon(bufferedImage.getScaledInstance(80, 80, Image.SCALE_DEFAULT));
                    lblMemberHead.setIcon(headImage);
                }
            } finally {
                // The finally block closes the stream even when decoding throws. The exception
                // then reaches the outer catch, which sets the default icon.
                inputStream.close();
            }
        } catch (Exception e) {
            lblMemberHead.setIcon(Utils.getImageIcon("/images/memberHead.png"));
        }
    }

    /**
     * 清除会员信息
     */
    private void cleanMemberInfo() {
        // Puts every value label, button label and button visibility back to the state
        // initComponents leaves them in, as if no member had ever been loaded.
        String f = "-";
        JLabel[] lbls = {lblMemberName, lblSex, lblPhone, lblBirthday, lblMemberCard, lblWechatCard,
                lblMemberType, lblOpenTime, lblMemberDiscount, lblBalance, lblCashPledgeAmount,
                lblIntegral, lblStatus, lblCreateShop, lblReferrerOneName, lblEmployeeName,
                lblTotalConsumption};
        Arrays.stream(lbls).forEach(l -> l.setText(f));
        lblMemberHead.setIcon(Utils.getImageIcon("/images/memberHead.png"));// 默认头像
        // Restores the status-0 button labels that setMember may have swapped for "re-enable",
        // "re-issue" or "modify password".
        btnDisable.setText(I18nText.disable());
        btnReturnCard.setText(I18nText.returnCard());
        btnDisable.setVisible(true);
        btnDelete.setText(I18nText.delete());
        // Shows again the eight buttons that setMember hides for a disabled or returned card.
        btnRecharge.setVisible(true);
        btnConsume.setVisible(true);
        btnEdit.setVisible(true);
        btnOnceCardSelect.setVisible(true);
        btnGift.setVisible(true);
        btnSecondaryCard.setVisible(true);
        btnIntegral.setVisible(true);
        btnDeposit.setVisible(true);
        // Cleared last. With memberInfo null, ChangeActionListener ignores clicks until a new
        // member is loaded.
        memberInfo = null;
    }

    // 会员状态色，按状态值索引：0 正常 / 1 停用 / 2 退卡
    static Color[] STATUS_COLOR = {DesignTokens.PINE_600, DesignTokens.ORANGE_500, DesignTokens.RED_CLAY};

    /**
     * Every visible string goes through I18n.t with its Chinese source text as the key. Each
     * accessor looks the string up on every call instead of caching it.
     */
    private static final class I18nText {
        static String searchPlaceholder() { return I18n.t("搜索:会员卡号、手机号、姓名..."); }
        static String find() { return I18n.t("查 找"); }
        static String swingCard() { return I18n.t("刷 卡"); }
        static String searchFace() { return I18n.t("刷脸"); }
        static String sex() { return I18n.t("性别："); }
        static String status() { return I18n.t("状态："); }
        static String phone() { return I18n.t("电话："); }
        static String birthday() { return I18n.t("生日："); }
        static String memberCard() { return I18n.t("会员卡号："); }
        static String wechatCard() { return I18n.t("微信卡号："); }
        static String memberType() { return I18n.t("会员等级："); }
        static String openTime() { return I18n.t("办卡日期："); }
        static String memberDiscount() { return I18n.t("会员折扣："); }
        static String balance() { return I18n.t("卡内余额："); }
        static String cashPledge() { return I18n.t("卡内押金："); }
        static String integral() { return I18n.t("卡内积分："); }
        static String createShop() { return I18n.t("建档门店："); }
        static String totalConsumption() { return I18n.t("累计消费："); }
        static String referrerOneName() { return I18n.t("推 荐 人："); }
        static String employeeName() { return I18n.t("业 务 员："); }
        static String recharge() { return I18n.t("充 值"); }
        static String integralOp() { return I18n.t("积 分"); }
        static String rechargeRecord() { return I18n.t("账户记录"); }
        static String edit() { return I18n.t("编 辑"); }
        static String disable() { return I18n.t("停 用"); }
        static String returnCard() { return I18n.t("退  卡"); }
        static String delete() { return I18n.t("删 除"); }
        static String deposit() { return I18n.t("寄存"); }
        static String onceCardSelect() { return I18n.t("次卡操作"); }
        static String memberConsume() { return I18n.t("会员消费"); }
        static String memberGift() { return I18n.t("会员礼品"); }
        static String secondaryCard() { return I18n.t("副卡"); }
        static String cleanSelect() { return I18n.t("清 除 选 择"); }

        static String none() { return I18n.t("无"); }
        static String fetchSuccess() { return I18n.t("会员获取成功"); }
        static String notShopCard() { return I18n.t("非本店会员卡"); }
        static String noIntegral() { return I18n.t("该会员卡类别不允许积分!"); }
        static String issueFirst() { return I18n.t("请先发卡！"); }
        static String confirmDisable() { return I18n.t("你确定要停用该会员！"); }
        static String confirmEnable() { return I18n.t("你确定要重新启用该会员！"); }
        static String secondaryNoReturn() { return I18n.t("副卡不能进行退卡操作！"); }
        static String confirmDelete() { return I18n.t("你确定要删除该会员！"); }
        static String deleteSuccess() { return I18n.t("删除会员成功！"); }
        static String cardStopped() { return I18n.t("改卡已停用或已退卡，请重新启用或开卡！"); }
        static String secondaryNoAdd() { return I18n.t("副卡不能进行添加副卡操作！"); }
        static String modifyPassword() { return I18n.t("修改密码"); }
        static String reEnable() { return I18n.t("重新启用"); }
        static String reIssue() { return I18n.t("重新发卡"); }
    }

    // 字段标签 / 值标签
    private JLabel newFieldLabel(String text) {
        // Field-name labels use the lighter INK_3 colour, and value labels use INK, so names and
        // values can be told apart.
        JLabel lbl = new JLabel(text);
        lbl.setFont(DesignTokens.ui(Font.PLAIN, 14));
        lbl.setForeground(DesignTokens.INK_3);
        return lbl;
    }
    private JLabel newValueLabel() {
        // Value labels start as "-", the placeholder that cleanMemberInfo also restores.
        JLabel lbl = new JLabel("-");
        lbl.setFont(DesignTokens.ui(Font.PLAIN, 14));
        lbl.setForeground(DesignTokens.INK);
        return lbl;
    }

    /**
     * 会员操作按钮监听器，按按钮名分发操作。
     */
    class ChangeActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Ignores every click while no member is loaded, or while the loaded member has no id.
            // The branches below can therefore read memberInfo freely.
            if (MemberOperationPanel.this.memberInfo == null || MemberOperationPanel.this.memberInfo.getMemberId() == null) {
                return;
            }
            // The component name compared here is the one assigned in buildActionArea. Names not
            // listed fall through to default and do nothing.
            JButton curBtn = (JButton) e.getSource();
            switch (curBtn.getName()) {
                case "recharge"://充值
                    // Recharge opens only for status 0. Any other status is ignored without a
                    // message.
                    if (MemberOperationPanel.this.memberInfo.getStatus().equals(0)) {
                        MemberRechargeDialog.loadDialog(MemberOperationPanel.this.memberInfo);
                    }
                    break;
                case "integral"://积分操作
                    // Needs status 0 and a category that allows points. If the category does not
                    // allow points, the message appears whatever the status; an allowed category
                    // with a non-zero status does nothing.
                    if (MemberOperationPanel.this.memberInfo.getStatus().equals(0) && MemberOperationPanel.this.memberInfo.isAccumulateIntegral()) {
                        MemberIntegralEditDialog.loadDialog(MemberOperationPanel.this.memberInfo.getMemberId(), MemberOperationPanel.this.memberInfo.getSurplusIntegral());
                    }else if (!MemberOperationPanel.this.memberInfo.isAccumulateIntegral()) {
                        MessageDialog.show(I18nText.noIntegral());
                    }
                    break;
                case "rechargeRecord"://账户记录
                    Integer memberId = MemberOperationPanel.this.memberInfo.getMemberId();
                    // For card type Utils.ONE, the records of the member whose id is parsed from
                    // relationIds are shown instead of this card's own. Example: relationIds "57"
                    // shows the records for member 57.
                    if (Utils.ONE.equals(MemberOperationPanel.this.memberInfo.getMemberCardType())) {
                        memberId= Utils.parseInteger(MemberOperationPanel.this.memberInfo.getRelationIds());
                    }
                    MemberRecordDialog.loadDialog(memberId);
                    break;
                case "edit"://会员编辑 //副卡进入会员编辑
                    // Card type Utils.ONE opens the secondary-card dialog, with the same mode
                    // argument 1 as the main edit and the related id, and returns at once. Other
                    // card types open MemberEditDialog.
                    if (Utils.ONE.equals(MemberOperationPanel.this.memberInfo.getMemberCardType())) {
                        MemberSecondaryCardDialog.loadDialog(MemberOperationPanel.this.memberInfo, 1, Utils.parseInteger(MemberOperationPanel.this.memberInfo.getRelationIds()));
                        return;
                    }
                    MemberEditDialog.loadDialog(MemberOperationPanel.this.memberInfo, 1);
                    break;
                case "disable":
                    // Status 2 asks for the card to be issued first. Status 0 becomes 1, and
                    // status 1 becomes 0, only after confirmation. The change is applied to a deep
                    // copy, and memberInfo, the status label and this button's text are updated
                    // only when the call succeeds.
                    if (MemberOperationPanel.this.memberInfo.getStatus().equals(2)) {
                        MessageDialog.show(I18nText.issueFirst());
                    } else if (MemberOperationPanel.this.memberInfo.getStatus().equals(0) && ConfirmDialog.show(I18nText.confirmDisable())) {
                        MemberInfoEntity memberEntity = Utils.deepCopy(MemberOperationPanel.this.memberInfo, MemberInfoEntity.class);
                        memberEntity.setStatus(1);
                        // operateStatus picks the secondary-card endpoint for card type Utils.ONE
                        // and the general member endpoint for every other type.
                        BaseDto result = operateStatus(memberEntity);
                        if (result.isSuccess()) {
                            MemberOperationPanel.this.memberInfo.setStatus(memberEntity.getStatus());
                            MemberOperationPanel.this.lblStatus.setText(MemberOperationPanel.this.memberInfo.getStatusText());
                            MemberOperationPanel.this.btnDisable.setText(I18nText.reEnable());
                        } else {
                            MessageDialog.show(result.getMsgString());
                        }
                    } else if (MemberOperationPanel.this.memberInfo.getStatus().equals(1) && ConfirmDialog.show(I18nText.confirmEnable())) {
                        MemberInfoEntity memberEntity = Utils.deepCopy(MemberOperationPanel.this.memberInfo, MemberInfoEntity.class);
                        memberEntity.setStatus(0);
                        BaseDto result = operateStatus(memberEntity);
                        if (result.isSuccess()) {
                            MemberOperationPanel.this.memberInfo.setStatus(memberEntity.getStatus());
                            MemberOperationPanel.this.lblStatus.setText(MemberOperationPanel.this.memberInfo.getStatusText());
                            MemberOperationPanel.this.btnDisable.setText(I18nText.disable());
                        } else {
                            MessageDialog.show(result.getMsgString());
                        }
                    }
                    break;
                case "returnCard"://退卡 //重新发卡
                    // Card type Utils.ONE is refused with a message. Otherwise a card not in
                    // status 2 opens the return dialog, and a card in status 2 opens
                    // MemberEditDialog with mode 2, which the button labels as re-issue.
                    if (Utils.ONE.equals(MemberOperationPanel.this.memberInfo.getMemberCardType())) {
                        MessageDialog.show(I18nText.secondaryNoReturn());
                        return;
                    }
                    if (!MemberOperationPanel.this.memberInfo.getStatus().equals(2)) {
                        MemberReturnCardDialog.loadDialog(MemberOperationPanel.this.memberInfo);
                    } else {
                        MemberEditDialog.loadDialog(MemberOperationPanel.this.memberInfo, 2);
                    }
                    break;
                case "delete"://删除 //修改密码
                    // Status 0 opens the password dialog and clears the panel once loadDialog
                    // returns. Status 2 asks for confirmation, then sends an entity carrying only
                    // the member id and an isDeleted flag of 1. Status 1 falls through with no
                    // action.
                    if (MemberOperationPanel.this.memberInfo.getStatus().equals(0)) {
                        PasswordMemberDialog.loadDialog(MemberOperationPanel.this.memberInfo);
                        cleanMemberInfo();
                    } else if (MemberOperationPanel.this.memberInfo.getStatus().equals(2) && ConfirmDialog.show(I18nText.confirmDelete())) {
                        MemberInfoEntity memberEntity = new MemberInfoEntity();
                        memberEntity.setMemberId(MemberOperationPanel.this.memberInfo.getMemberId());
                        memberEntity.setIsDeleted(1);
                        BaseDto result = MemberSynchronized.memberOperate(memberEntity);
                        if (result.isSuccess()) {
                            MessageDialog.show(I18nText.deleteSuccess());
                            // The member no longer exists after a successful delete, so the panel
                            // and memberInfo are reset.
                            cleanMemberInfo();
                        } else {
                            MessageDialog.show(result.getMsgString());
                        }
                    }
                    break;
                case "deposit"://会员寄存
                    // Needs status 0. Card type Utils.ONE opens the deposit dialog for the member
                    // id parsed from relationIds, and other card types use their own id.
                    if (MemberOperationPanel.this.memberInfo.getStatus().equals(0)) {
                        if (Utils.ONE.equals(MemberOperationPanel.this.memberInfo.getMemberCardType())) {
                            MemberdepositDialog.loadDialog(Utils.parseInteger(MemberOperationPanel.this.memberInfo.getRelationIds()));
                        } else {
                            MemberdepositDialog.loadDialog(MemberOperationPanel.this.memberInfo.getMemberId());
                        }
                    } else {
                        MessageDialog.show(I18nText.cardStopped());
                    }
                    break;
                case "onceCardSelect"://次卡操作
                    // Needs status 0; otherwise the stopped-or-returned message is shown. The
                    // clicked button is passed to the dialog together with the member.
                    if (MemberOperationPanel.this.memberInfo.getStatus().equals(0)) {
                        MemberOnceCardSelectDialog.loadDialog(curBtn, MemberOperationPanel.this.memberInfo);
                    } else {
                        MessageDialog.show(I18nText.cardStopped());
                    }
                    break;
                case "memberConsume"://会员消费
                    // Needs status 0; otherwise the stopped-or-returned message is shown.
                    if (MemberOperationPanel.this.memberInfo.getStatus().equals(0)) {
                        MemberConsumeDialog.loadDialog(MemberOperationPanel.this.memberInfo);
                    } else {
                        MessageDialog.show(I18nText.cardStopped());
                    }
                    break;
                case "memberGift"://会员礼品
                    // Needs status 0; otherwise the stopped-or-returned message is shown.
                    if (MemberOperationPanel.this.memberInfo.getStatus().equals(0)) {
                        MemberGiftDialog.loadDialog(MemberOperationPanel.this.memberInfo);
                    } else {
                        MessageDialog.show(I18nText.cardStopped());
                    }
                    break;
                case "secondaryCard"://副卡
                    // Only a status-0 card of type Utils.ZERO can add secondary cards. Type
                    // Utils.ONE gets the "cannot add" message at any status. Everything else,
                    // including a status-0 card of some third type, gets the stopped-or-returned
                    // message.
                    if (MemberOperationPanel.this.memberInfo.getStatus().equals(0) && Utils.ZERO.equals(MemberOperationPanel.this.memberInfo.getMemberCardType())){
                        MemberSecondaryCardDialog.loadDialog(MemberOperationPanel.this.memberInfo.getMemberId());
                    } else if(Utils.ONE.equals(MemberOperationPanel.this.memberInfo.getMemberCardType())){
                        MessageDialog.show(I18nText.secondaryNoAdd());
                    }else{
                        MessageDialog.show(I18nText.cardStopped());
                    }
                    break;
                default:
                    break;
            }

        }
        /**
         * Sends the status change to addMemberSecondary when the loaded card's type is Utils.ONE,
         * and to memberOperate otherwise. The caller handles the returned BaseDto's success flag
         * and message.
         */
        private BaseDto operateStatus(MemberInfoEntity memberEntity) {
            if (Utils.ONE.equals(MemberOperationPanel.this.memberInfo.getMemberCardType())) {
                return MemberSynchronized.addMemberSecondary(memberEntity);
            }
            return MemberSynchronized.memberOperate(memberEntity);
        }
    }
}
