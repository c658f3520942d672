/*
 * Builds and runs a Swing dialog that adds to, or with the negative option takes from, one
 * member's stored balance. The static loaders put the member into a static field and then
 * construct the dialog, and contentPanel reads that field while it fills the labels. The recharge,
 * gift and pledge fields share one document listener that recomputes the credited total and the
 * points. Scheme labels and the negative checkbox prefill or reset those same fields. Confirm
 * validates the amounts, takes payment through the payment panel and submits the recharge through
 * MemberSynchronized; on success it saves the payment record locally and prints a receipt.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MemberAccountRecordEntity;
import com.nortania.acumen.pojo.MemberOnceCardEntity;
import com.nortania.acumen.pojo.MemberRechargeSchemeEntity;
import com.nortania.acumen.pojo.MemberSettingEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.MemberPanel;
import com.nortania.base.panel.PaymentMethodPanel;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.MoneyDocumentFilter;
import com.nortania.swing.event.DocumentListener;
import com.nortania.swing.event.PressedMouseListener;
import com.nortania.swing.event.SelectLabelListener;
import com.nortania.swing.event.SelectListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;

/**
 * The dialog's state lives partly in static fields, so opening a second dialog reassigns the
 * member, schemes, scheme map and settings that an earlier instance would also read.
 */
public class MemberRechargeDialog extends JBaseDialog2 {

    /**
     * Member being recharged. loadDialog or loadDialogReturn must set it before the dialog is
     * constructed, because contentPanel and the confirm handler read it without a null check.
     */
    static MemberInfoDto memberInfo;
    /**
     * Result flag for loadDialogReturn. The confirm handler sets it to true once a submission has
     * gone through MemberSynchronized, whether that call succeeded or failed. Only
     * loadDialogReturn resets it to false.
     */
    static boolean isRecharge;

    /**
     * Shared by the recharge, gift and pledge fields so that an edit to any of them reruns
     * changeAmountValue.
     */
    DocumentListener textChangeListener;
    /**
     * Schemes fetched at construction. Only those with status 1 whose date range contains the
     * current time become selectable labels.
     */
    private static List<MemberRechargeSchemeEntity> rechargeSchemes;
    /**
     * Maps a scheme label's name, which is the scheme id as a string, to its scheme. The label
     * builder fills it and SchemeMouseListener.selectedStyle reads it.
     */
    private static Map<String, MemberRechargeSchemeEntity> schemesMap;
    /**
     * Member settings read at construction. They decide whether gifts may be edited, whether
     * points are earned and the amount-per-point ratio.
     */
    private static MemberSettingEntity memberSetting;
    /**
     * The PressedMouseListener found on the pledge field after binding. It is kept so the negative
     * checkbox can detach it and later reattach the same instance.
     */
    private MouseListener cashPledgeMouseListener;
    /**
     * Same as the pledge listener, but for the gift field. It stays null when gifts are not
     * allowed, because binding is skipped in that case.
     */
    private MouseListener rechargeGiveMouseListener;

    /**
     * Creates new form MemberRechargeDialog
     */
    public MemberRechargeDialog() {
        super(I18n.t("会员充值"));
        // A fresh map for each dialog, so scheme ids from an earlier dialog are not kept. It has
        // to exist before the scheme labels are built.
        schemesMap = new HashMap<>();
        // The scheme list and the settings are loaded before initComponents, because building the
        // content needs both.
        rechargeSchemes = MemberSynchronized.getRechargeScheme();
        memberSetting = Session.getMemberSetting();
        initComponents();
    }

    @Override
    protected Component contentPanel() {
        // Created before the text fields are wired, since the three amount fields add this
        // listener as they are set up.
        textChangeListener = new TextChangeDocumentListener();

        JPanel contentPanel = new javax.swing.JPanel();
        JLabel jLabel1 = new javax.swing.JLabel();
        JLabel jLabel2 = new javax.swing.JLabel();
        lblMemberName = new javax.swing.JLabel();
        lblMemberCard = new javax.swing.JLabel();
        JLabel jLabel3 = new javax.swing.JLabel();
        lblMemberLevel = new javax.swing.JLabel();
        JSeparator jSeparator1 = new javax.swing.JSeparator();
        JLabel jLabel4 = new javax.swing.JLabel();
        JLabel jLabel5 = new javax.swing.JLabel();
        JLabel jLabel6 = new javax.swing.JLabel();
        lblBalanceAmount = new javax.swing.JLabel();
        txtRechargeAmount = new javax.swing.JTextField();
        JLabel jLabel7 = new javax.swing.JLabel();
        JLabel jLabel8 = new javax.swing.JLabel();
        JLabel lblCashPledge = new javax.swing.JLabel();
        txtRechargeGive = new javax.swing.JTextField();
        txtCashPledge = new javax.swing.JTextField();
        JSeparator jSeparator2 = new javax.swing.JSeparator();
        JLabel jLabel9 = new javax.swing.JLabel();
        JLabel jLabel10 = new javax.swing.JLabel();
        JLabel jLabel11 = new javax.swing.JLabel();
        JLabel jLabel12 = new javax.swing.JLabel();
        JLabel lblSalesman = new javax.swing.JLabel();
        txtSalesman = new javax.swing.JTextField();
        lblActualAmount = new javax.swing.JLabel();
        lblGiveIntegral = new javax.swing.JLabel();
        txtRemark = new javax.swing.JTextField();
        rechargeSchemePanel = new javax.swing.JPanel();
        chkNegative = new JCheckBox();
        JLabel lblGiveOnceCard = new javax.swing.JLabel();
        txtOnceCard = new javax.swing.JTextField();
        btnGet = new com.nortania.swing.JButton();
        // Common label size, 85 by 25, reused by most caption labels so the value column lines up.
        Dimension lblDimension = new Dimension(85, 25);


        contentPanel.setBackground(new java.awt.Color(245, 245, 245));
        contentPanel.setFont(FontConfig.baseFont_14);

        jLabel1.setFont(FontConfig.baseFont_14);
        jLabel1.setText(I18n.t("会员名称："));

        jLabel2.setFont(FontConfig.baseFont_14);
        jLabel2.setText(I18n.t("会员卡号："));

        // Order of setup for the recharge field: attach the total listener, bind the number pad
        // listener, then apply the money filter to its document.
        txtRechargeAmount.getDocument().addDocumentListener(textChangeListener);
        NumberSmallDialog.bindListenerForCompanent(txtRechargeAmount, true);
        MoneyDocumentFilter.setDocumentFilter(txtRechargeAmount);

        txtRechargeGive.getDocument().addDocumentListener(textChangeListener);
        MoneyDocumentFilter.setDocumentFilter(txtRechargeGive);

        txtCashPledge.getDocument().addDocumentListener(textChangeListener);
        MoneyDocumentFilter.setDocumentFilter(txtCashPledge);
        NumberSmallDialog.bindListenerForCompanent(txtCashPledge, true);
        // If several PressedMouseListeners are attached, the loop keeps the last one. The negative
        // toggle removes and re-adds only that one.
        for (MouseListener mouseListener : txtCashPledge.getMouseListeners()) {
            if (mouseListener instanceof PressedMouseListener) {
                cashPledgeMouseListener = mouseListener;
            }
        }
        //开启充值赠送或身份为店长时才允许设置赠送金额
        Integer isGiveAmount = memberSetting.getIsGiveAmount();
        // Gifts are editable when the setting isGiveAmount equals Utils.ONE, or when the logged-in
        // user's identity equals Utils.ONE. The result is final because the negative-checkbox
        // lambda reuses it.
        final boolean giveAllowed = Utils.ONE.equals(isGiveAmount) || Utils.ONE.equals(Session.getUserInfo().getIdentity());

        // The pad listener is bound only when gifts are allowed, so a disabled gift field gets no
        // click listener to capture.
        if (giveAllowed) {
            NumberSmallDialog.bindListenerForCompanent(txtRechargeGive, true);

            for (MouseListener mouseListener : txtRechargeGive.getMouseListeners()) {
                if (mouseListener instanceof PressedMouseListener) {
                    rechargeGiveMouseListener = mouseListener;
                }
            }
        } else {
            // A disabled gift field still feeds changeAmountValue and the confirm handler; its
            // text just cannot be typed or padded.
            txtRechargeGive.setEnabled(false);
            txtRechargeGive.setEditable(false);
        }

        lblMemberName.setFont(FontConfig.baseFont_14);
        lblMemberName.setText(memberInfo.getMemberName());
        lblMemberName.setPreferredSize(new java.awt.Dimension(110, 25));

        lblMemberCard.setFont(FontConfig.baseFont_14);
        lblMemberCard.setText(memberInfo.getCardNo());
        lblMemberCard.setPreferredSize(new java.awt.Dimension(110, 25));

        jLabel3.setFont(FontConfig.baseFont_14);
        jLabel3.setText(I18n.t("会员类型："));
        jLabel3.setPreferredSize(lblDimension);

        lblMemberLevel.setFont(FontConfig.baseFont_14);
        lblMemberLevel.setText(memberInfo.getCategoryName());
        lblMemberLevel.setPreferredSize(new java.awt.Dimension(110, 25));

        jLabel12.setFont(FontConfig.baseFont_14);
        jLabel12.setText(I18n.t("充值方案："));

        jLabel4.setPreferredSize(lblDimension);
        jLabel4.setFont(FontConfig.baseFont_14);
        jLabel4.setText(I18n.t("当前余额："));
        jLabel4.setPreferredSize(lblDimension);

        jLabel5.setFont(FontConfig.baseFont_14);
        jLabel5.setText(I18n.t("充值收款："));
        jLabel5.setPreferredSize(lblDimension);

        jLabel6.setFont(FontConfig.baseFont_14);
        jLabel6.setText(I18n.t("支付方式："));
        jLabel6.setPreferredSize(lblDimension);

        lblBalanceAmount.setFont(FontConfig.baseBoldFont_14);
        lblBalanceAmount.setForeground(new java.awt.Color(255, 0, 0));
        lblBalanceAmount.setText(Utils.toString(memberInfo.getBalanceAmount()));
        lblBalanceAmount.setPreferredSize(new java.awt.Dimension(110, 25));

        jLabel7.setFont(FontConfig.baseFont_14);
        jLabel7.setText(I18n.t("元"));

        lblGiveOnceCard.setFont(FontConfig.baseFont_14);
        lblGiveOnceCard.setText(I18n.t("赠送次卡："));
        lblGiveOnceCard.setPreferredSize(new Dimension(85, 25));
        // The once-card field is never typed into. Its name holds the chosen card's id and its
        // text holds the card name, both set by changeGet.
        txtOnceCard.setEnabled(false);
        btnGet.setText(I18n.t("获取"));
        // The button's name stores a "true"/"false" state string. False means no card is held, so
        // a click opens the picker; true means a card is held, so a click clears it.
        btnGet.setName(Boolean.FALSE.toString());
        btnGet.setBackground(App.Swing.COMMON_GREEN);

        // Passing the stored state as the flag makes the button toggle: with state "true"
        // changeGet clears the card, otherwise it opens the picker.
        btnGet.addActionListener(e -> {
            String name = btnGet.getName();
            boolean flag = Boolean.TRUE.toString().equalsIgnoreCase(name);
            changeGet(flag);
        });

        chkNegative.setFont(FontConfig.baseFont_14);
        chkNegative.setText(I18n.t("负充值"));
        chkNegative.setFocusable(false);
        chkNegative.setOpaque(false);
        // Switching into negative mode zeroes gift and pledge, locks those fields and the
        // once-card controls, detaches the pad listeners and drops any chosen card. Switching back
        // re-enables them, with gifts still limited by giveAllowed.
        chkNegative.addActionListener(e -> {

            // The fields are zeroed before being disabled. Each setText fires the document
            // listener, so the total updates along the way.
            if (chkNegative.isSelected()) {
                txtRechargeGive.setText("0");//充值赠送
                txtCashPledge.setText("0");//充值押金
            }
            // Leaving negative mode does not re-enable the gift field for a user who may not give
            // gifts.
            txtRechargeGive.setEnabled(giveAllowed && !chkNegative.isSelected());
            txtRechargeGive.setEditable(giveAllowed && !chkNegative.isSelected());

            txtCashPledge.setEnabled(!chkNegative.isSelected());
            txtCashPledge.setEditable(!chkNegative.isSelected());
            //次卡相关控件
            btnGet.setEnabled(!chkNegative.isSelected());
            txtOnceCard.setEnabled(!chkNegative.isSelected());

            // The listeners are removed so a click on a locked field does nothing. They are
            // re-added on the way out so the pad works again, and the null checks cover fields
            // whose listener was never captured.
            if (chkNegative.isSelected()) {
                if (rechargeGiveMouseListener != null) {
                    txtRechargeGive.removeMouseListener(rechargeGiveMouseListener);
                }
                if (cashPledgeMouseListener != null) {
                    txtCashPledge.removeMouseListener(cashPledgeMouseListener);
                }
                // Passing true here always takes changeGet's clearing branch, so any once card is
                // dropped when entering negative mode.
                changeGet(chkNegative.isSelected());
            } else {
                if (rechargeGiveMouseListener != null) {
                    txtRechargeGive.addMouseListener(rechargeGiveMouseListener);
                }
                if (cashPledgeMouseListener != null) {
                    txtCashPledge.addMouseListener(cashPledgeMouseListener);
                }
            }
            // Recomputed explicitly because toggling the checkbox changes no field text when the
            // fields are already 0, so the document listener would not fire.
            changeAmountValue();
        });

        // Payment panel that the confirm handler asks to collect the amount to pay.
        payPanel = new PaymentMethodPanel();
        payPanel.setForeground(new java.awt.Color(204, 255, 204));


        jLabel8.setFont(FontConfig.baseFont_14);
        jLabel8.setText(I18n.t("赠送余额："));
        jLabel8.setPreferredSize(lblDimension);

        lblCashPledge.setFont(FontConfig.baseFont_14);
        lblCashPledge.setText(I18n.t("充值押金："));
        lblCashPledge.setPreferredSize(lblDimension);

        jLabel9.setFont(FontConfig.baseFont_14);
        jLabel9.setText(I18n.t("到账金额："));
        jLabel9.setPreferredSize(lblDimension);

        jLabel10.setFont(FontConfig.baseFont_14);
        jLabel10.setText(I18n.t("赠送积分："));
        jLabel10.setPreferredSize(lblDimension);

        jLabel11.setFont(FontConfig.baseFont_14);
        jLabel11.setText(I18n.t("充值备注："));
        jLabel11.setPreferredSize(lblDimension);

        lblSalesman.setFont(FontConfig.baseFont_14);
        lblSalesman.setText(I18n.t("业务员："));
        lblSalesman.setPreferredSize(lblDimension);

        lblActualAmount.setFont(FontConfig.baseFont_15);
        lblActualAmount.setForeground(new java.awt.Color(255, 51, 51));
        lblActualAmount.setText("-");
        lblActualAmount.setPreferredSize(new java.awt.Dimension(110, 25));

        lblGiveIntegral.setFont(FontConfig.baseFont_15);
        lblGiveIntegral.setForeground(new java.awt.Color(255, 0, 0));
        lblGiveIntegral.setText("0");
        lblGiveIntegral.setPreferredSize(new java.awt.Dimension(110, 25));

        //设置默认查询雇员
        String employeeName = memberInfo.getEmployeeName();
        // The salesman defaults to the member's assigned employee when the member has a positive
        // id; otherwise it is the logged-in user.
        Integer employeeId = memberInfo.getEmployeeId();
        // The entity built here carries only id and nickname, so updateEmployee gets no code for
        // it.
        if (employeeId != null && employeeId > 0) {
            UserEntity userEntity = new UserEntity();
            userEntity.setNickname(employeeName);
            userEntity.setId(employeeId);
            updateEmployee(userEntity);
        } else {
            updateEmployee(Session.getUserInfo());
        }
        // Clicking the salesman field opens the employee picker instead of allowing typing.
        txtSalesman.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                doSearchEmployee();
            }
        });
        // Clear icon for the salesman. Emptying both text and name means the confirm handler
        // records no salesman id.
        JLabel lblSalesmanDel = new JLabel("");
        lblSalesmanDel.setIcon(Utils.getImageIcon("/images/".concat("row_del.png")));
        lblSalesmanDel.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                txtSalesman.setText("");
                txtSalesman.setName("");
            }
        });

        // Confirm flow: read amounts, validate, adjust for negative mode, collect payment, build
        // the account record, submit, then on success save the payment and print, or on failure
        // report and possibly log a scan payment.
        btnConfirm.addActionListener(e -> {
            MemberAccountRecordEntity record = new MemberAccountRecordEntity();
            record.setMemberId(memberInfo.getMemberId());
            // Amounts are read from the fields, but points are read from the label, so whatever
            // changeAmountValue or a scheme last wrote there is what gets submitted.
            BigDecimal rechargeAmount = Utils.parseBigDecimal(txtRechargeAmount.getText());
            // The label only ever holds an integer string: "0" at start, the floor-divided ratio,
            // or a scheme's points.
            Integer giveIntegral = Integer.parseInt(lblGiveIntegral.getText());
            BigDecimal giveAmount = Utils.parseBigDecimal(txtRechargeGive.getText());
            BigDecimal cashPledge = Utils.parseBigDecimal(txtCashPledge.getText());
            // The sum is checked before negative mode is applied. Recharge 100 with pledge -100
            // sums to 0 and is refused here; pledge -50 on its own passes this check and is caught
            // by the next one.
            if (rechargeAmount.add(cashPledge).add(giveAmount).compareTo(BigDecimal.ZERO) == 0) {
                MessageDialog.show(I18n.t("充值金额、充值押金和赠送金额不能同时等于0"));
                return;
            }
            if (cashPledge.compareTo(BigDecimal.ZERO) == -1) {
                MessageDialog.show(I18n.t("充值押金不能小于0"));
                return;
            }

            // In negative mode the typed amount is subtracted from the balance and gift and pledge
            // are forced to zero. With balance 100, typing 150 gives 100 + (-150) = -50 and is
            // refused; typing exactly 100 leaves 0 and is accepted.
            if (chkNegative.isSelected()) {
                rechargeAmount = rechargeAmount.negate();
                giveAmount = BigDecimal.ZERO;
                cashPledge = BigDecimal.ZERO;
                //负充值金额不能超过当前余额
                if (memberInfo.getBalanceAmount().add(rechargeAmount).compareTo(BigDecimal.ZERO) == -1) {
                    MessageDialog.show(I18n.t("充负值不能大于储值余额"));
                    return;
                }
            }

            // Only the recharge and the pledge are charged; the gift is credited free. For
            // example, 200 recharge plus 50 pledge charges 250. In negative mode this is the
            // negated amount, such as -150.
            BigDecimal payAmount = rechargeAmount.add(cashPledge);
            BaseDto payResult = payPanel.callPayment(payAmount);
            // When Common.isNoAction says nothing happened, for example a payment left incomplete,
            // the handler quits silently and the dialog stays open.
            if (Common.isNoAction(payResult)) return;
            if (payResult.isError()) {
                MessageDialog.show(payResult.getMsgString());
                return;
            }
            // The payment record is tagged with source type 1 and the member id now; its source id
            // is filled only after a successful recharge returns a record id.
            PaymentRecordEntity paymentRecord = payResult.getObject(PaymentRecordEntity.class);
            paymentRecord.setSourceType(1);
            paymentRecord.setPartyId(memberInfo.getMemberId());

            // A result without a payment method is treated as unpaid, and nothing is submitted.
            if (paymentRecord.getPaymentMethod() == null) {
                MessageDialog.show(I18n.t("请完成支付"));
                return;
            }
            // The account record's pay type is stored one higher than the payment record's method
            // value.
            record.setPayType(paymentRecord.getPaymentMethod() + 1);
            record.setAmount(rechargeAmount);
            // Pay amount equals the signed recharge amount and leaves out the pledge, which is
            // sent to memberRecharge as its own argument.
            record.setPayAmount(record.getAmount());
            // The salesman id travels in the field's name. Only a value that parses to a positive
            // integer is recorded, so the "0" set by updateEmployee for a null user stores none.
            String name = txtSalesman.getName();
            if (Utils.parseInteger(name) > 0) {
                record.setSalesmanId(Utils.parseInteger(name));
            }
            record.setRemarks(txtRemark.getText());
            record.setLastOperateId(Session.getUserId());
            // The whole recharge is booked against the recharge balance, and none of it against
            // the gift balance.
            record.setRechargeBalancePay(rechargeAmount);
            record.setGiveBalancePay(BigDecimal.ZERO);
            // Holds the chosen once card's id, or an empty string when none was chosen or it was
            // cleared.
            String onceCardId = txtOnceCard.getName();
            //充值
            BaseDto result = MemberSynchronized.memberRecharge(
                    record, giveAmount, giveIntegral, cashPledge, onceCardId
            );
            // Success path order: link the payment to the returned record id, close the dialog,
            // reload the member panel, show the message, then save the payment record and print.
            if (result.isSuccess()) {//充值成功
                MemberAccountRecordEntity accountRecord = result.getObject(MemberAccountRecordEntity.class);
                // The source id has to be set before the insert below, so the stored payment
                // points at the new account record.
                paymentRecord.setSourceId(accountRecord.getRecordId());
                dispose();
                MemberPanel.instance().load();
                MessageDialog.show(I18n.t("充值成功！"));
                // The receipt's new balance is the balance loaded with the dialog plus the
                // recharge and the gift, leaving out the pledge. For example, 100 + 200 + 20
                // prints 320.
                GetSqlite.getPaymentRecordService().insertSelective(paymentRecord);
                //打印充值小票
                Printer.memberRecharge(memberInfo.getCardNo(), memberInfo.getMemberName(),
                        memberInfo.getBalanceAmount(), rechargeAmount, cashPledge,
                        giveAmount,
                        memberInfo.getBalanceAmount().add(record.getAmount()).add(giveAmount),
                        new Date(),
                        Common.PAY_MOTHOD_TEXT.get(paymentRecord.getPaymentMethod().intValue()),
                        record.getRemarks()
                );
            } else {//充值失败

                // When recharging fails after a scan payment has already charged the customer, the
                // payment is still saved locally, with a remark naming the member and the service
                // error, and the same remark is shown. Other payment types only show the failure
                // text.
                if (Utils.ONE.equals(paymentRecord.getIsScanPay())) {
                    String remark = String.format(I18n.t("【会员充值】会员名称:%s,会员卡号:%s, [顾客支付成功!, 服务出现异常]异常信息如下:%s"), memberInfo.getMemberName(), memberInfo.getCardNo(), result.getMsgString());
                    paymentRecord.setRemarks(remark);
                    GetSqlite.getPaymentRecordService().insertSelective(paymentRecord);
                    ConfirmDialog.cancelPrompt(remark);
                } else {
                    ConfirmDialog.cancelPrompt(I18n.t("充值失败！") + result.getMsgString());
                }

            }
            // Reached on both success and failure, but never after an early return from validation
            // or payment.
            isRecharge = true;
        });

        // Scheme labels flow left to right with 10-pixel gaps, and the panel is hidden when no
        // scheme qualifies.
        rechargeSchemePanel.setBorder(App.Swing.BUTTON_BORDER);
        rechargeSchemePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));

        if (Utils.isNotEmpty(rechargeSchemes)) {
            rechargeSchemePanel.setVisible(true);
            int i = 0;
            for (MemberRechargeSchemeEntity rechargeScheme : rechargeSchemes) {
                Integer status = rechargeScheme.getStatus();
                // Start and end are parsed as day-only dates, and the check below compares them
                // strictly with the current time.
                Date beginTime = DateUtils.dateStrToDate(rechargeScheme.getBeginTime(), "yyyy-MM-dd");
                Date endTime = DateUtils.dateStrToDate(rechargeScheme.getEndTime(), "yyyy-MM-dd");
                // A scheme qualifies only with status 1 and a start before now and an end after
                // now; i counts how many were added.
                if (status == 1 && beginTime.before(new Date()) && endTime.after(new Date())) {
                    i++;
                    JLabel lbl = new JLabel();
                    // The scheme id goes into the label name so that selectedStyle can find the
                    // scheme in schemesMap again.
                    lbl.setName(rechargeScheme.getId().toString());
                    lbl.setText(rechargeScheme.getName());
                    lbl.setPreferredSize(new Dimension(116, 40));
                    lbl.setFont(FontConfig.baseFont_15);
                    lbl.setOpaque(true);
                    // Each label is styled through schemeListener before it gets the same listener
                    // for clicks.
                    schemeListener.firstSelectedAndOtherBasic(lbl);
                    lbl.addMouseListener(schemeListener);
                    rechargeSchemePanel.add(lbl);
                    schemesMap.put(lbl.getName(), rechargeScheme);
                }
            }
            // If the list had entries but none were active, the panel is hidden just as for an
            // empty list.
            if (i == 0) {
                rechargeSchemePanel.setVisible(false);
            }

        } else {
            rechargeSchemePanel.setVisible(false);
        }

        // The horizontal layout places a 20-pixel margin and then one row per field group. The
        // scheme and payment panels are fixed at 392 wide, and the remark and salesman fields at
        // 331 and 105.
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        // A sequential group of rows inside a parallel group, so every row starts at the same left
        // edge after the 20-pixel gap.
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addGap(20, 20, 20)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jSeparator2)
                                        .addComponent(jSeparator1)
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                                .addComponent(jLabel11, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(txtRemark, javax.swing.GroupLayout.PREFERRED_SIZE, 331, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                                .addComponent(lblSalesman, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(txtSalesman, javax.swing.GroupLayout.PREFERRED_SIZE, 105, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addGap(18, 18, 18)
                                                                .addComponent(lblSalesmanDel, javax.swing.GroupLayout.PREFERRED_SIZE, -2, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                                .addComponent(jLabel9, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(lblActualAmount, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(jLabel10, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(lblGiveIntegral, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                                .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 85, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(lblMemberCard, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                                .addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(lblMemberLevel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                                .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 85, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(lblMemberName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                                .addComponent(jLabel4, javax.swing.GroupLayout.PREFERRED_SIZE, 85, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(lblBalanceAmount, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                                .addComponent(jLabel12, javax.swing.GroupLayout.PREFERRED_SIZE, 85, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(rechargeSchemePanel, javax.swing.GroupLayout.PREFERRED_SIZE, 392, 392))

                                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                                .addComponent(jLabel5, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(txtRechargeAmount, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                                .addComponent(jLabel7)
                                                                .addGap(18, 18, 18)
                                                                .addComponent(chkNegative))
                                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                                .addComponent(lblGiveOnceCard, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(txtOnceCard, javax.swing.GroupLayout.PREFERRED_SIZE, 102, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                                .addGap(18, 18, 18)
                                                                .addComponent(btnGet))
                                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                                .addComponent(jLabel8, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(txtRechargeGive, javax.swing.GroupLayout.PREFERRED_SIZE, 102, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                                .addGap(18, 18, 18)
                                                                .addComponent(lblCashPledge)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(txtCashPledge, javax.swing.GroupLayout.PREFERRED_SIZE, 102, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        )
                                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addComponent(jLabel6, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addComponent(payPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 392, 392)))
                                                )
                                                .addGap(11, 11, 11))
                                )
                                .addContainerGap(20, Short.MAX_VALUE))
        );
        // Vertical order from top: name and balance, card and type, separator, schemes (115 tall),
        // recharge, gift and pledge, once card, total and points, salesman, remark, separator,
        // payment (115 tall). Rows are 30 tall with 18-pixel gaps.
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap(20, Short.MAX_VALUE)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblMemberName, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel4, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblBalanceAmount, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblMemberCard, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblMemberLevel, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel12, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(rechargeSchemePanel, javax.swing.GroupLayout.PREFERRED_SIZE, 115, javax.swing.GroupLayout.PREFERRED_SIZE)
                                )
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel7, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                .addComponent(txtRechargeAmount, GroupLayout.Alignment.LEADING)

                                                .addComponent(jLabel5, GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                                .addComponent(chkNegative, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)

                                        )
                                )
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel8, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                .addComponent(txtRechargeGive, GroupLayout.Alignment.LEADING)
                                                .addComponent(lblCashPledge, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addComponent(txtCashPledge, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        )
                                )
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(lblGiveOnceCard, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                .addComponent(txtOnceCard, GroupLayout.Alignment.LEADING)
                                                .addComponent(btnGet, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        )
                                )
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                .addComponent(jLabel9, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addComponent(lblActualAmount, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))

                                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                .addComponent(jLabel10, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addComponent(lblGiveIntegral, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
                                )
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblSalesman, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtSalesman, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblSalesmanDel, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                                )
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel11, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtRemark, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addComponent(jSeparator2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel6, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(payPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 115, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)

                        ));
        // The caller places this panel as the dialog's body.
        return contentPanel;
    }

    /**
     * Sets the shared member first and then constructs the dialog, which reads that member while
     * it builds.
     */
    public static void loadDialog(MemberInfoDto memberInfo) {
        MemberRechargeDialog.memberInfo = memberInfo;
        new MemberRechargeDialog();
    }

    /**
     * Clears the flag, constructs the dialog, and returns the flag as it stands once the
     * constructor returns; only the confirm handler sets it to true.
     */
    public static boolean loadDialogReturn(MemberInfoDto memberInfo) {
        MemberRechargeDialog.memberInfo = memberInfo;
        isRecharge = false;
        new MemberRechargeDialog();
        return isRecharge;
    }

    /**
     * Looks the member up by id and hands the result to the DTO overload, with no null check
     * between the two.
     */
    public static void loadDialog(Integer memberId) {
        MemberInfoDto MemberInfo = MemberSynchronized.findMemberById(memberId);
        loadDialog(MemberInfo);
    }

    /**
     * With flag true it clears the chosen card and resets the button to its pick state. With flag
     * false it opens the once-card picker, and only a non-null choice stores the card and turns
     * the button into a clear button.
     */
    private void changeGet(boolean flag) {
        if (flag) {//清除赠送次卡
            txtOnceCard.setName("");
            txtOnceCard.setText("");
            btnGet.setName(Boolean.FALSE.toString());
            btnGet.setText(I18n.t("获取"));
        } else {//获取赠送次卡
            //获取可以赠送的次卡项目
            MemberOnceCardEntity memberOnceCardEntity = MemberProjectListDialog.loadDialog();
            // Cancelling the picker returns null and leaves any earlier choice and the button
            // state as they were.
            if (memberOnceCardEntity != null) {
                txtOnceCard.setName(memberOnceCardEntity.getId().toString());
                txtOnceCard.setText(Utils.toString(memberOnceCardEntity.getOnceCardName()));
                btnGet.setName(Boolean.TRUE.toString());
                btnGet.setText(I18n.t("清除"));
            }
        }
    }


    /**
     * Routes every document change on the three amount fields to changeAmountValue.
     */
    class TextChangeDocumentListener extends DocumentListener {

        @Override
        public void changeValue(DocumentEvent e) {
            changeAmountValue();
        }
    }

    /**
     * Recomputes the credited total and the points from the three fields. With recharge 200, gift
     * 20 and pledge 50 the total is 270; in negative mode with recharge 200 it is -200 and the
     * points are 0.
     */
    private void changeAmountValue() {
        BigDecimal rechargeAmount = Utils.parseBigDecimal(txtRechargeAmount.getText());
        BigDecimal giveAmount = Utils.parseBigDecimal(txtRechargeGive.getText());
        BigDecimal cashPledge = Utils.parseBigDecimal(txtCashPledge.getText());

        //总计金额
        BigDecimal totalAmount = rechargeAmount.add(giveAmount);
        // Points are earned only for a positive recharge, when isRechargeIntegral is not
        // Utils.ZERO and the member's isAccumulate is not Utils.ONE. They equal the recharge
        // divided by rechargeProportion, rounded down: 205 with a ratio of 10 gives 20.
        String giveIntegeralTest = (rechargeAmount.compareTo(BigDecimal.ZERO) > 0 &&
                !Utils.ZERO.equals(memberSetting.getIsRechargeIntegral())
                && !Utils.ONE.equals(memberInfo.getIsAccumulate()))
                ? String.valueOf(rechargeAmount.divide(
                BigDecimal.valueOf(memberSetting.getRechargeProportion()),
                0, BigDecimal.ROUND_DOWN)) : "0";
        // The gift is ignored in negative mode; the confirm handler also forces it to zero there.
        if (chkNegative.isSelected()) {//负充值
            totalAmount = rechargeAmount.negate();//负数
            giveIntegeralTest = "0";
        } else {
            //总计金额
            totalAmount = totalAmount.add(cashPledge);
        }
        // toPlainString keeps the total out of exponent notation, so a sum like 500.00 shows as
        // 500.00.
        lblActualAmount.setText(totalAmount.toPlainString());
        lblGiveIntegral.setText(giveIntegeralTest);

    }

    /**
     * Initialised as a field, which runs after the super constructor and before the constructor
     * body, so it exists by the time initComponents runs.
     */
    SelectLabelListener schemeListener = new SchemeMouseListener();
    /**
     * Negative-recharge toggle, read by the total calculation, the scheme selection and the
     * confirm handler.
     */
    private JCheckBox chkNegative;
    private javax.swing.JLabel lblActualAmount;
    private javax.swing.JLabel lblBalanceAmount;
    private javax.swing.JLabel lblGiveIntegral;
    private javax.swing.JLabel lblMemberCard;
    private javax.swing.JLabel lblMemberLevel;
    private javax.swing.JLabel lblMemberName;
    private PaymentMethodPanel payPanel;
    private javax.swing.JPanel rechargeSchemePanel;
    private javax.swing.JTextField txtRechargeAmount;
    private javax.swing.JTextField txtRechargeGive;
    private javax.swing.JTextField txtCashPledge;
    private javax.swing.JTextField txtRemark;
    private javax.swing.JTextField txtSalesman;
    //赠送按次卡
    private javax.swing.JTextField txtOnceCard;
    /**
     * Once-card button; its name holds the "true"/"false" state that changeGet reads and writes.
     */
    private com.nortania.swing.JButton btnGet;


    /**
     * Styles scheme labels and, on selection, copies the chosen scheme's amounts into the form.
     */
    class SchemeMouseListener extends SelectLabelListener {

        /**
         * Padding of 11, 8, 12, 8 used inside both the default and the selected border.
         */
        final Border INSIDE_BORDER = BorderFactory.createEmptyBorder(11, 8, 11 + 1, 8);
        final Border DEFAULT_BORDER = BorderFactory.createCompoundBorder(App.Swing.BUTTON_BORDER, INSIDE_BORDER);
        /**
         * The selected border is paired with the same inner padding as the default one.
         */
        final Border SELECTED_BORDER = BorderFactory.createCompoundBorder(SelectListener.DEFAULT_SELECT_BORDER, INSIDE_BORDER);

        @Override
        public void basicStyle(JLabel lbl) {
            lbl.setBorder(DEFAULT_BORDER);
            lbl.setBackground(Color.WHITE);
        }

        /**
         * After the base release handling, the clicked label is restyled as selected, which also
         * loads its scheme.
         */
        @Override
        public void mouseReleased(MouseEvent e) {
            super.mouseReleased(e);
            JLabel lbl = (JLabel) e.getSource();
            selectedStyle(lbl);
        }

        /**
         * Besides the selected look, it records the label as the current selection and fills the
         * amount fields from its scheme. Labels without a map entry only change style.
         */
        @Override
        public void selectedStyle(JLabel lbl) {
            lbl.setBorder(SELECTED_BORDER);
            lbl.setBackground(SelectListener.DEFAULT_SELECT_BACKGROUND);
            curSelected = lbl;
            MemberRechargeSchemeEntity rechargeSchemeEntity = schemesMap.get(lbl.getName());
            if (rechargeSchemeEntity != null) {
                // A scheme with recharge 500, gift 50 and a pledge field of 20 gives a total of
                // 570 and the scheme's own points.
                int giveIntegral = rechargeSchemeEntity.getGiveIntegral();
                BigDecimal rechargeMoney = rechargeSchemeEntity.getRechargeMoney();
                BigDecimal giveMoney = rechargeSchemeEntity.getGiveMoney();

                BigDecimal totalAmount = rechargeMoney.add(giveMoney).add(Utils.parseBigDecimal(txtCashPledge.getText()));

                // In negative mode the selection fills only the recharge amount: the total becomes
                // -500 for a 500 scheme, and gift and points are 0.
                if (chkNegative.isSelected()) {
                    totalAmount = rechargeMoney.negate();
                    giveIntegral = 0;
                    giveMoney = BigDecimal.ZERO;
                }
                // stripTrailingZeros with toPlainString turns 500.00 into "500" without exponent
                // form. Each setText fires the document listener, which the label writes below
                // then override.
                txtRechargeAmount.setText(rechargeMoney.stripTrailingZeros().toPlainString());
                txtRechargeGive.setText(giveMoney.stripTrailingZeros().toPlainString());
                // These labels are written after the text fields, so they show the scheme's own
                // points and total rather than the values the field listener computes from the
                // amounts. The scheme total includes any pledge already typed.
                lblGiveIntegral.setText(Utils.toString(giveIntegral));
                lblActualAmount.setText(totalAmount.stripTrailingZeros().toPlainString());
            }
        }
    }

    /**
     * Prepares the user that the employee picker starts from, then opens the picker on the event
     * queue and applies the choice through updateEmployee.
     */
    private void doSearchEmployee() {

        UserEntity user = new UserEntity();
        // An empty name starts the picker from a blank user. An id that is not found starts it
        // from the logged-in user, and a failed parse or lookup leaves the blank user.
        if (Utils.isNotEmpty(txtSalesman.getName())) {
            try {
                Integer userId = Utils.parseInteger(txtSalesman.getName());
                user = GetSqlite.getUserService().getUserById(userId);
                if (user == null) {
                    user = Session.getUserInfo();
                }
            } catch (Exception e1) {
            }
        }
        // Copied into a final local so the lambda can capture it.
        final UserEntity temp = user;
        // The picker callback writes the chosen user into the salesman field and returns TRUE to
        // it.
        SwingUtilities.invokeLater(() -> {
            SelectMemberEmployeeDialog.loadDialog(temp, value -> {
                updateEmployee(value);
                return Boolean.TRUE;
            });
        });
    }

    /**
     * The field text shows "code/nickname" when a code is present, such as "7/Desk", and the
     * nickname alone otherwise. The name holds the user id that the confirm handler reads.
     */
    private void updateEmployee(UserEntity user) {
        // A null user shows blank text and stores "0", which the confirm handler treats as no
        // salesman.
        if (user == null) {
            txtSalesman.setText("");
            txtSalesman.setName("0");
            return;
        }
        txtSalesman.setText(Utils.isNotEmpty(user.getCode()) ? user.getCode() + "/" + user.getNickname() : user.getNickname());
        txtSalesman.setName(String.valueOf(user.getId()));
    }
}
