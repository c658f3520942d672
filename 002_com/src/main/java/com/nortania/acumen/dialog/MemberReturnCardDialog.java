/*
 * Shows a member card return form, filled from a member record held in a static field, and carries
 * out the refund when the user confirms. loadDialog stores the member and then builds the dialog.
 * contentPanel reads that member to fill the labels and the default amounts, and wires the confirm
 * button. On confirm, the handler checks the two entered amounts against the member's balance and
 * deposit, asks for confirmation and the member password, then calls
 * MemberSynchronized.memberReturnCard. Only when that call succeeds does it write a cash payment
 * record, reload the member panel and close; on failure the dialog stays open and shows the
 * returned message.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MemberAccountRecordEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.MemberPanel;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.MoneyDocumentFilter;

import java.awt.Color;
import java.awt.Font;
import java.math.BigDecimal;
import java.util.Objects;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * btnConfirm and initComponents are not declared here, so they come from JBaseDialog2; this class
 * supplies the content panel and the confirm behaviour.
 */
public class MemberReturnCardDialog extends JBaseDialog2 {
    private JTextField txtRemarks;
    /**
     * Editable refund amount, filled with the full balance and parsed again on each confirm click.
     */
    private JTextField txtReturnAmount;
    private JTextField txtReturnCashPledge;
    /**
     * Member being refunded, shared by every instance. contentPanel and the confirm listener read
     * it, so it must be set before a dialog is built. The listener reads it at click time, so a
     * later loadDialog call changes which member an earlier open dialog refunds.
     */
    static MemberInfoDto memberInfo;

    /**
     * Passes the translated title to the base dialog before building components, so memberInfo
     * must already be assigned when this runs.
     */
    public MemberReturnCardDialog() {
        super(I18n.t("会员退卡"));
        initComponents();
    }

    /**
     * Builds the form panel and returns it to the base dialog. The panel holds fixed captions,
     * read-only values from memberInfo, two money fields, a remarks field and the confirm handler
     * on the inherited button.
     */
    @Override
    protected JPanel contentPanel() {
        JPanel contentPanel = new JPanel();
        JLabel jLabel1 = new JLabel();
        JLabel jLabel2 = new JLabel();
        JLabel jLabel3 = new JLabel();
        JLabel jLabel4 = new JLabel();
        JLabel lblCashPledge = new JLabel();
        JLabel jLabel5 = new JLabel();
        JLabel jLabel6 = new JLabel();
        JLabel lblReturnCashPledge = new JLabel();
        JLabel lblMemberName = new JLabel();
        JLabel lblCardNo = new JLabel();
        JLabel lblIntegral = new JLabel();
        JLabel lblAmount = new JLabel();
        JLabel lblCashPledgeAmount = new JLabel();
        // The three text fields are kept as instance fields because the confirm listener reads
        // them after this method returns; the labels stay local.
        txtReturnAmount = new JTextField();
        txtReturnCashPledge = new JTextField();
        txtRemarks = new JTextField();

        contentPanel.setBackground(new Color(245, 245, 245));
        Font baseFont = FontConfig.baseFont;
        jLabel1.setText(I18n.t("会员姓名："));
        jLabel1.setFont(baseFont);
        jLabel2.setText(I18n.t("会员卡号："));
        jLabel2.setFont(baseFont);
        jLabel3.setText(I18n.t("积分："));
        jLabel3.setFont(baseFont);
        jLabel4.setText(I18n.t("余额："));
        jLabel4.setFont(baseFont);
        lblCashPledge.setText(I18n.t("押金："));
        lblCashPledge.setFont(baseFont);
        jLabel5.setText(I18n.t("退卡金额："));
        jLabel5.setFont(baseFont);
        lblReturnCashPledge.setText(I18n.t("退卡押金："));
        lblReturnCashPledge.setFont(baseFont);
        jLabel6.setText(I18n.t("备注："));
        jLabel6.setFont(baseFont);

        // Value labels copy memberInfo as it is when the panel is built and are not refreshed
        // later.
        lblMemberName.setText(memberInfo.getMemberName());
        lblMemberName.setFont(baseFont);
        lblCardNo.setText(memberInfo.getCardNo());
        lblCardNo.setFont(baseFont);
        lblIntegral.setText(Utils.toString(memberInfo.getSurplusIntegral()));
        lblIntegral.setFont(baseFont);
        lblAmount.setFont(baseFont);
        // Balance and deposit are drawn in red to stand out from the other values.
        lblAmount.setForeground(new Color(255, 51, 0));
        lblAmount.setText(Utils.toString(memberInfo.getBalanceAmount()));
        lblCashPledgeAmount.setFont(baseFont);
        lblCashPledgeAmount.setForeground(new Color(255, 51, 0));
        lblCashPledgeAmount.setText(Utils.toString(memberInfo.getCashPledge()));
        MoneyDocumentFilter.setDocumentFilter(txtReturnAmount);//限制输入金额
        MoneyDocumentFilter.setDocumentFilter(txtReturnCashPledge);//限制输入金额
        // By default the whole balance and the whole deposit are refunded, and the user may lower
        // them; with a balance of 100 and a deposit of 20 the fields start at 100 and 20.
        txtReturnAmount.setText(String.valueOf(memberInfo.getBalanceAmount()));
        txtReturnCashPledge.setText(String.valueOf(memberInfo.getCashPledge()));
        txtReturnAmount.setFont(baseFont);
        txtReturnCashPledge.setFont(baseFont);
        // Every check below returns early and leaves the dialog open; only a successful
        // memberReturnCard result disposes it.
        btnConfirm.addActionListener(e -> {
            // Parsed on each click, so edits made after a rejected attempt are picked up.
            BigDecimal returnAmount = Utils.parseBigDecimal(txtReturnAmount.getText());
            BigDecimal returnCashPledge = Utils.parseBigDecimal(txtReturnCashPledge.getText());
            // compareTo == 1 means strictly greater, so the refund is rejected only if it exceeds
            // the balance and is also positive. With a balance of 100, 120 is rejected and 100
            // passes. With a balance of -5, an entry of 0 passes because 0 is not greater than
            // zero.
            if (returnAmount.compareTo(memberInfo.getBalanceAmount()) == 1 && returnAmount.compareTo(BigDecimal.ZERO) == 1) {
                MessageDialog.show(I18n.t( "退卡金额不能大于会员卡余额！"));
                return;
            }
            // Same rule for the deposit: with a deposit of 20, 25 is rejected and 20 passes.
            if (returnCashPledge.compareTo(memberInfo.getCashPledge()) == 1 && returnCashPledge.compareTo(BigDecimal.ZERO) == 1) {
                MessageDialog.show(I18n.t( "退卡押金不能大于会员卡押金！"));
                return;
            }
            // 确认退卡
            boolean show = ConfirmDialog.show(String.format(I18n.t( "<html><p>当前余额：%s，押金：%s，</p>") +
                            "<p>退卡金额为：%s，退卡押金：%s，</p><p>确定退卡吗？</p></html>",
                    memberInfo.getBalanceAmount(), memberInfo.getCashPledge(),
                    returnAmount, returnCashPledge));
            // The summary's four %s slots take the balance, deposit, refund and deposit refund in
            // that order; cancelling it aborts with nothing written.
            if (!show) {
                return;
            }
            // 校验会员密码
            if (!PasswordCheckDialog.checkMemberPassword(memberInfo)) {
                // A failed or cancelled member password check also aborts before any record is
                // built.
                return;
            }
            //退卡
            MemberAccountRecordEntity accountRecord = new MemberAccountRecordEntity();
            // Pay type, water category and water type are fixed codes for this operation. The
            // deposit refund travels as a separate argument, not in this record.
            accountRecord.setMemberId(memberInfo.getMemberId());
            accountRecord.setPayAmount(returnAmount);
            accountRecord.setPayType(1);
            accountRecord.setWaterCategory(11);
            accountRecord.setWaterType(1);
            accountRecord.setRemarks(txtRemarks.getText());
            // This result decides everything that follows; on success its payload is read back as
            // the account record.
            BaseDto result = MemberSynchronized.memberReturnCard(accountRecord, returnCashPledge);
            if (result.isSuccess()) {
                // Replaces the local record with the one in the result, so the payment record
                // below links to its record id and uses its pay amount rather than the typed
                // value.
                accountRecord = result.getObject(MemberAccountRecordEntity.class);
                //退卡支付流水
                PaymentRecordEntity paymentRecord = Common.createPaymentRecord();
                paymentRecord.setPartyId(memberInfo.getMemberId());
                paymentRecord.setRecordType(1); //类型：卖出
                paymentRecord.setSourceId(accountRecord.getRecordId());
                paymentRecord.setSourceType(3); //来源：会员退卡
                paymentRecord.setPaymentMethod(0); //现金
                // Only the balance refund is written as the payment amount; returnCashPledge does
                // not enter this record.
                paymentRecord.setPaymentAmount(accountRecord.getPayAmount());
                // Inserted through the SQLite-backed payment service, only after memberReturnCard
                // has reported success.
                GetSqlite.getPaymentRecordService().insertSelective(paymentRecord);
                // The member panel reloads its data before the dialog closes.
                MemberPanel.instance().load();
                dispose();
            } else {
                // On failure the message from the result is shown and the form stays open for
                // another try.
                MessageDialog.show(result.getMsgString());
            }
        });

        // GroupLayout arranges two columns, captions on the left and values or inputs on the
        // right, with 20-pixel outer margins.
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        // Captions share a column with a preferred width of 70 pixels. On the right, the values
        // take 110 pixels, the two money fields 220 and the remarks field 300.
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addGap(20, 20, 20)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                        .addComponent(jLabel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
                                                        .addComponent(jLabel2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
                                                        .addComponent(jLabel3, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
                                                        .addComponent(jLabel6, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
                                                        .addComponent(jLabel5, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
                                                        .addComponent(jLabel4, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
                                                        .addComponent(lblReturnCashPledge, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
                                                        .addComponent(lblCashPledge, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(lblMemberName, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(lblCardNo, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(lblIntegral, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(lblAmount, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(lblCashPledgeAmount, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(txtReturnAmount, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(txtReturnCashPledge, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(txtRemarks, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE))))
                                .addGap(20, 20, 20))
        );
        // Rows are stacked with 18-pixel gaps; the info rows are 25 pixels high and the input rows
        // 30. Each row is baseline-aligned except remarks, which aligns on its top edge.
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addGap(20, 20, 20)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblMemberName, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblCardNo, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblIntegral, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblAmount, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblCashPledge, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblCashPledgeAmount, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtReturnAmount, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblReturnCashPledge, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtReturnCashPledge, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtRemarks, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18))
        );
        return contentPanel;
    }

    /**
     * Entry point: rejects a null member with a NullPointerException that carries the message,
     * stores the member in the shared static field, then constructs the dialog.
     */
    public static void loadDialog(MemberInfoDto memberInfo) {
        Objects.requireNonNull(memberInfo, "memberInfo is null");
        // This assignment must come before construction because contentPanel reads memberInfo
        // while the dialog is built.
        MemberReturnCardDialog.memberInfo = memberInfo;
        new MemberReturnCardDialog();
    }
}
