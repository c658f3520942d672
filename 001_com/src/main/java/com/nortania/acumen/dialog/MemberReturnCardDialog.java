/*
 * Shows a member's name, card number, points, balance and deposit, and lets an operator refund
 * part or all of the balance and the deposit when the member returns the card. loadDialog stores
 * the member in the static memberInfo field and then constructs the dialog. contentPanel reads
 * that field to fill the labels and prefill the two amount fields, so the field must be set before
 * construction. The confirm handler checks the amounts against the member and asks for
 * confirmation and the member's password. It then submits an account record through
 * MemberSynchronized; on success it writes a matching payment record through the GetSqlite payment
 * record service, reloads MemberPanel and closes.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.MemberInfoDto;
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
 * Dialog for a member card return. The btnConfirm button it wires up is not declared here, so it
 * comes from JBaseDialog2. All member data comes from the shared static memberInfo rather than
 * from constructor arguments.
 */
public class MemberReturnCardDialog extends JBaseDialog2 {
    /**
     * Free-text remark copied into the account record's remarks when the return is confirmed.
     */
    private JTextField txtRemarks;
    /**
     * Amount of the balance to refund, prefilled with the full balance and parsed with
     * Utils.parseBigDecimal on confirm.
     */
    private JTextField txtReturnAmount;
    /**
     * Amount of the deposit to refund, prefilled with the full deposit and passed to
     * memberReturnCard separately from the account record.
     */
    private JTextField txtReturnCashPledge;

    /**
     * contentPanel dereferences memberInfo, so create the dialog through loadDialog, which assigns
     * that field first.
     */
    public MemberReturnCardDialog() {
        super("会员退卡");
        initComponents();
    }

    /**
     * Builds the form: fixed captions, value labels read from memberInfo, two money fields, a
     * remarks field, the confirm listener and a GroupLayout with one row per caption/value pair.
     * The labels take their values once, here, while the listener reads memberInfo again each time
     * the button is clicked.
     */
    @Override
    protected JPanel contentPanel() {
        JPanel contentPanel = new JPanel();
        JLabel jLabel1 = new JLabel();
        JLabel jLabel2 = new JLabel();
        JLabel jLabel3 = new JLabel();
        JLabel jLabel4 = new JLabel();
        JLabel jLabel5 = new JLabel();
        JLabel jLabel6 = new JLabel();
        JLabel lblCashPledge = new JLabel();
        JLabel lblReturnCashPledge = new JLabel();
        JLabel lblMemberName = new JLabel();
        JLabel lblCardNo = new JLabel();
        JLabel lblIntegral = new JLabel();
        JLabel lblAmount = new JLabel();
        JLabel lblCashPledgeAmount = new JLabel();
        txtReturnAmount = new JTextField();
        txtReturnCashPledge = new JTextField();
        txtRemarks = new JTextField();

        //======== contentPanel ========
        {
            contentPanel.setBackground(new Color(245, 245, 245));

            //---- jLabel1 ----
            Font font = new Font("宋体", Font.BOLD, 16);
            // The bold font created just above is reused by every caption, value label and amount
            // field.
            jLabel1.setText("会员姓名：");
            jLabel1.setFont(font);

            //---- jLabel2 ----
            jLabel2.setText("会员卡号：");
            jLabel2.setFont(font);

            //---- jLabel3 ----
            jLabel3.setText("积分：");
            jLabel3.setFont(font);

            //---- jLabel4 ----
            jLabel4.setText("余额：");
            jLabel4.setFont(font);

            //---- lblCashPledge ----
            lblCashPledge.setText("押金：");
            lblCashPledge.setFont(font);

            //---- jLabel5 ----
            jLabel5.setText("退卡金额：");
            jLabel5.setFont(font);

            //---- lblReturnCashPledge ----
            lblReturnCashPledge.setText("退卡押金：");
            lblReturnCashPledge.setFont(font);

            //---- jLabel6 ----
            jLabel6.setText("备注：");
            jLabel6.setFont(font);

            //---- lblMemberName ----
            lblMemberName.setText(memberInfo.getMemberName());
            lblMemberName.setFont(font);

            //---- lblCardNo ----
            lblCardNo.setText(memberInfo.getCardNo());
            lblCardNo.setFont(font);

            //---- lblIntegral ----
            lblIntegral.setText(Utils.toString(memberInfo.getSurplusIntegral()));
            lblIntegral.setFont(font);

            //---- lblAmount ----
            lblAmount.setFont(font);
            // Balance and deposit values are drawn in red-orange (255, 51, 0) so they stand apart
            // from the other values.
            lblAmount.setForeground(new Color(255, 51, 0));
            lblAmount.setText(Utils.toString(memberInfo.getBalanceAmount()));

            //---- lblCashPledgeAmount ---
            lblCashPledgeAmount .setFont(font);
            lblCashPledgeAmount .setForeground(new Color(255, 51, 0));
            lblCashPledgeAmount .setText(Utils.toString(memberInfo.getCashPledge()));

            //---- txtReturnAmount ----
            MoneyDocumentFilter.setDocumentFilter(txtReturnAmount);
            //---- txtReturnCashPledge ----
            MoneyDocumentFilter.setDocumentFilter(txtReturnCashPledge);
            // Prefilling with the full balance and deposit means confirming without edits refunds
            // everything. String.valueOf on these BigDecimal values yields their toString text,
            // for example 120.50. The money filters are installed just above, so they are already
            // on the fields when this text is set.
            txtReturnAmount.setText(String.valueOf(memberInfo.getBalanceAmount()));
            txtReturnCashPledge.setText(String.valueOf(memberInfo.getCashPledge()));

            txtReturnAmount.setFont(font);
            txtReturnCashPledge.setFont(font);

            //---- 确认 ----
            btnConfirm.addActionListener(e -> {
                //退卡金额
                BigDecimal returnAmount = Utils.parseBigDecimal(txtReturnAmount.getText());
                //退卡押金
                BigDecimal returnCashPledge = Utils.parseBigDecimal(txtReturnCashPledge.getText());
                //大于用户可用余额
                if (returnAmount.compareTo(memberInfo.getBalanceAmount()) == 1 && returnAmount.compareTo(BigDecimal.ZERO) == 1) {
                    // Reached only when the entered refund is both above the balance and above
                    // zero. For example, with a balance of 50, an entry of 80 stops here while 30
                    // continues. Returning leaves the dialog open so the operator can correct the
                    // amount.
                    MessageDialog.show("退卡金额不能大于会员卡余额！");
                    return;
                }
                //大于会员卡押金
                if (returnCashPledge.compareTo(memberInfo.getCashPledge()) == 1 && returnCashPledge.compareTo(BigDecimal.ZERO) == 1) {
                    // Same check for the deposit: an entry above the stored deposit and above zero
                    // aborts with this message and keeps the dialog open.
                    MessageDialog.show("退卡押金不能大于会员卡押金！");
                    return;
                }

                // HTML text lets the confirmation span three lines, showing the stored balance and
                // deposit beside the entered refund amounts. Cancelling here, or failing the
                // password check below, returns before anything is written.
                boolean show = ConfirmDialog.show(String.format("<html><p>当前余额：%s，押金：%s，</p><p>退卡金额为：%s，退卡押金：%s，</p><p>确定退卡吗？</p></html>", memberInfo.getBalanceAmount(), memberInfo.getCashPledge(), returnAmount, returnCashPledge));
                if (!show) return;
                //密码校验
                if (!PasswordCheckDialog.checkMemberPassword(memberInfo)) return;
                //会员账户流水
                MemberAccountRecordEntity memberAccountRecordEntity = new MemberAccountRecordEntity();
                // Account record for the return, carrying the member id, the balance refund as
                // payAmount and the remarks. The pay type, water category and water type are fixed
                // codes set here. The deposit refund is not stored on this record; it goes to
                // memberReturnCard as its own argument.
                memberAccountRecordEntity.setMemberId(memberInfo.getMemberId());
                //支付金额
                memberAccountRecordEntity.setPayAmount(returnAmount);
                //支付类型
                memberAccountRecordEntity.setPayType(1);
                //流水类别
                memberAccountRecordEntity.setWaterCategory(11);
                //流水类型
                memberAccountRecordEntity.setWaterType(1);
                //备注
                memberAccountRecordEntity.setRemarks(txtRemarks.getText());

                // Submits the record and the deposit refund. The returned BaseDto decides between
                // finishing the return and showing its message with the dialog still open.
                BaseDto baseDto = MemberSynchronized.memberReturnCard(memberAccountRecordEntity, returnCashPledge);
                if (baseDto.isSuccess()) {
                    // Replaces the local record with the one carried in the response, whose record
                    // id and pay amount feed the payment record below.
                    memberAccountRecordEntity = baseDto.getObject(MemberAccountRecordEntity.class);
                    //支付流水插入
                    PaymentRecordEntity paymentRecordEntity = Common.createPaymentRecord();
                    // Payment record for the member, linked back to the account record through
                    // sourceId. Its record type, source type and payment method are fixed codes.
                    // Its amount is the pay amount of the returned record, not the text-field
                    // value.
                    paymentRecordEntity.setPartyId(memberInfo.getMemberId());
                    paymentRecordEntity.setRecordType(1);
                    paymentRecordEntity.setSourceId(memberAccountRecordEntity.getRecordId());
                    paymentRecordEntity.setSourceType(3);
                    paymentRecordEntity.setPaymentMethod(0);
                    paymentRecordEntity.setPaymentAmount(memberAccountRecordEntity.getPayAmount());
                    // This insert runs only after memberReturnCard reports success, so a failed
                    // return writes no payment row.
                    GetSqlite.getPaymentRecordService().insertSelective(paymentRecordEntity);
                    // Reloads MemberPanel before closing so that panel reflects the completed
                    // return.
                    MemberPanel.instance().load();
                    dispose();
                } else
                    MessageDialog.show(baseDto.getMsgString());
            });

            // Two-column GroupLayout: captions on the left, values and inputs on the right, with
            // 20-pixel margins.
            GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
            contentPanel.setLayout(contentPanelLayout);
            // Captions share one column in a non-resizable parallel group with preferred width 70
            // and unbounded maximums, so they all take the group's width. Values sit in a second
            // column at fixed widths: 110 for labels, 220 for the amount fields and 300 for
            // remarks.
            contentPanelLayout.setHorizontalGroup(
                    contentPanelLayout.createParallelGroup()
                            .addGroup(contentPanelLayout.createSequentialGroup()
                                    .addGap(20, 20, 20)
                                    .addGroup(contentPanelLayout.createParallelGroup()
                                            .addGroup(contentPanelLayout.createSequentialGroup()
                                                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                            .addComponent(jLabel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
                                                            .addComponent(jLabel2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
                                                            .addComponent(jLabel3, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
                                                            .addComponent(jLabel6, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
                                                            .addComponent(jLabel5, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
                                                            .addComponent(lblCashPledge, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
                                                            .addComponent(lblReturnCashPledge, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
                                                            .addComponent(jLabel4, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE))
                                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                    .addGroup(contentPanelLayout.createParallelGroup()
                                                            .addComponent(lblMemberName, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                                                            .addComponent(lblCardNo, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                                                            .addComponent(lblIntegral, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                                                            .addComponent(lblAmount, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                                                            .addComponent(lblCashPledgeAmount,GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                                                            .addComponent(txtReturnCashPledge,GroupLayout.PREFERRED_SIZE, 220,GroupLayout.PREFERRED_SIZE)
                                                            .addComponent(txtReturnAmount,GroupLayout.PREFERRED_SIZE, 220,GroupLayout.PREFERRED_SIZE)
                                                            .addComponent(txtRemarks,GroupLayout.PREFERRED_SIZE, 300,GroupLayout.PREFERRED_SIZE)
                                                    )))
                                    .addGap(20, 20, 20)
                            )
            );
            // Rows run top to bottom as name, card number, points, deposit, balance, deposit
            // refund, balance refund and remarks, 18 pixels apart. Display rows are 25 pixels high
            // and input rows 30. All rows align on the text baseline except remarks, which uses
            // the default leading alignment.
            contentPanelLayout.setVerticalGroup(
                    contentPanelLayout.createParallelGroup()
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
                                            .addComponent(lblCashPledge, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(lblCashPledgeAmount,GroupLayout.PREFERRED_SIZE, 25,GroupLayout.PREFERRED_SIZE)
                                    )
                                    .addGap(18, 18, 18)
                                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(lblAmount, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                                    .addGap(18, 18, 18)
                                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(lblReturnCashPledge, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(txtReturnCashPledge,GroupLayout.PREFERRED_SIZE, 30,GroupLayout.PREFERRED_SIZE)
                                    )
                                    .addGap(18, 18, 18)
                                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(txtReturnAmount,GroupLayout.PREFERRED_SIZE, 30,GroupLayout.PREFERRED_SIZE))
                                    .addGap(18, 18, 18)
                                    .addGroup(contentPanelLayout.createParallelGroup()
                                            .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(txtRemarks,GroupLayout.PREFERRED_SIZE, 30,GroupLayout.PREFERRED_SIZE)
                                    )
                                    .addGap(18, 18, 18)
                            )
            );
        }
        return contentPanel;
    }

    /**
     * Member for the dialog. Because the field is static, every instance and every confirm
     * listener read whichever member loadDialog stored last, at the moment they read it.
     */
    static MemberInfoDto memberInfo;

    /**
     * Entry point: a null member is rejected with NullPointerException before anything is built.
     * Otherwise the member is stored and a new dialog is constructed, and that instance is not
     * kept in any variable.
     */
    public static void loadDialog(MemberInfoDto memberInfo) {
        Objects.requireNonNull(memberInfo, "memberInfo is null");
        MemberReturnCardDialog.memberInfo = memberInfo;
        new MemberReturnCardDialog();
    }

}
