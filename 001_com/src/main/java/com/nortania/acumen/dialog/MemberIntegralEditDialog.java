/*
 * Lets an operator give points to, or deduct points from, one member, and records the change on
 * the server. The static loadDialog checks the operate-points permission. The constructor then
 * stores the member id, current balance and member details in static fields, which contentPanel
 * and the confirm handler read. On confirm the handler validates the amount and builds a
 * MemberIntegralRecordEntity. A deduction may first need an SMS check, and the adjustment is then
 * sent through MemberSynchronized. On success a receipt is printed, MemberPanel is reloaded and
 * the dialog closes. A static isSend flag blocks re-entry while one confirm is being handled.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.pojo.MemberIntegralRecordEntity;
import com.nortania.acumen.pojo.UserPhoneEntity;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.MemberPanel;
import com.nortania.swing.JBaseDialog2;

import java.awt.Color;
import java.awt.Font;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

/**
 * <p>
 * 会员积分调整界面
 * </p>
 */
public class MemberIntegralEditDialog extends JBaseDialog2 {

    /**
     * Re-entry guard for the confirm handler: it is set at the start of each handling and cleared
     * in the finally block on every exit path, including early returns and exceptions.
     */
    private static Boolean isSend = Boolean.FALSE;

    /**
     * These fields are static, so all instances share them: constructing another dialog replaces
     * the member id, balance and member details that any open dialog's confirm handler reads.
     */
    static Integer memberId;

    static Integer integral;

    /**
     * Result of the SMS verification callback; it is reset to false before each confirm, so a true
     * left from an earlier check cannot carry over.
     */
    static Boolean isFlag;

    static MemberInfoDto memberInfo;


    /**
     * A null member id is rejected at once. A null balance is stored as 0, so the label shows 0
     * and any deduction above 0 is refused. The static fields are filled before initComponents, so
     * this member's values are in place when the UI is built.
     */
    public MemberIntegralEditDialog(Integer memberId, Integer integral) {
        super("积分调整");
        if (memberId == null)
            throw new NullPointerException("memberId is null");
        MemberIntegralEditDialog.memberId = memberId;
        MemberIntegralEditDialog.integral = integral == null ? 0 : integral;
        memberInfo = MemberSynchronized.findMemberById(memberId);
        initComponents();
    }

    @Override
    public JPanel contentPanel() {

        JPanel contentPanel = new JPanel();
        ButtonGroup buttonGroup = new ButtonGroup();
        JLabel jLabel1 = new JLabel();
        JLabel jLabel2 = new JLabel();
        JLabel jLabel3 = new JLabel();
        JLabel jLabel4 = new JLabel();
        rdioGive = new com.nortania.swing.JRadioButton();
        rdioReduce = new com.nortania.swing.JRadioButton();
        txtIntegralValue = new JTextField();
        txtRemarks = new JTextField();
        lblIntegral = new JLabel();

        // Attaches the NumberSmallDialog listener to the amount field.
        NumberSmallDialog.bindListenerForCompanent(txtIntegralValue);

        jLabel1.setFont(new Font("宋体", 0, 14));
        jLabel1.setText("当前积分:");

        jLabel2.setFont(new Font("宋体", 0, 14));
        jLabel2.setText("调整积分:");

        buttonGroup.add(rdioGive);
        // Giving is the default choice, so the give-points permission check applies unless the
        // operator switches to deducting.
        rdioGive.setSelected(true);
        rdioGive.setText("赠 送");
        rdioGive.setOpaque(false);
        rdioGive.setFocusable(false);

        buttonGroup.add(rdioReduce);
        rdioReduce.setText("扣 除");
        rdioReduce.setOpaque(false);
        rdioReduce.setFocusable(false);


        lblIntegral.setFont(new Font("宋体", 1, 14));
        lblIntegral.setForeground(Color.RED);
        // Shows the stored balance, which the constructor has already turned from null into 0.
        lblIntegral.setText(Utils.toString(integral));

        jLabel3.setFont(new Font("宋体", 0, 14));
        jLabel3.setText("数    额:");

        jLabel4.setFont(new Font("宋体", 0, 14));
        jLabel4.setText("备    注:");

        this.btnConfirm.addActionListener(e -> {
            try {
                // A second confirm that arrives while isSend is true returns at once.
                if (isSend) {
                    return;
                }
                isSend = true;
                // 是否拥有会员积分赠送权限
                if (rdioGive.isSelected() && !Common.hasMemberGivePoints()) {
                    return;
                }
                if (Utils.isEmpty(txtIntegralValue.getText())) {
                    MessageDialog.show("请填写积分数值！");
                    return;
                }
                // Integer.valueOf throws NumberFormatException for text that is not a whole number
                // or is outside int range; the exception leaves the handler, but the finally block
                // still clears isSend.
                Integer integralVal = Integer.valueOf(txtIntegralValue.getText());
                MemberIntegralRecordEntity integralRecord = new MemberIntegralRecordEntity();
                integralRecord.setMemberId(memberId);
                integralRecord.setLastOperateId(1);
                integralRecord.setIntegral(integralVal);
                // Type and category follow the radio state: giving sets type 0 and category 2,
                // deducting sets type 1 and category 11.
                integralRecord.setRecordType(rdioGive.isSelected() ? 0 : 1);
                integralRecord.setRecordCategory(rdioGive.isSelected() ? 2 : 11);
                integralRecord.setRemarks(txtRemarks.getText());
                // A deduction larger than the balance is refused. With a balance of 50, deducting
                // 80 is rejected, because compareTo yields -1 when integral is smaller, while
                // deducting 50 passes and leaves 0.
                if (rdioReduce.isSelected() && integral.compareTo(integralVal) == -1) {
                    MessageDialog.show("扣除积分不能大于当前剩余积分！");//当扣除积分大于当前剩余积分时
                    return;
                }

                isFlag = false;
                // This local isSend holds the member setting and hides the static guard of the
                // same name inside the handler, which is why the finally block names
                // MemberIntegralEditDialog.isSend explicitly.
                Integer isSend = Session.getMemberSetting().getIsSendVerificationCode();
                // When the setting equals Utils.ONE, a deduction needs SMS verification against
                // the member's phone. isFlag is read right after loadDialog returns, so the
                // adjustment goes ahead only if the callback has set it to true by then.
                if (rdioReduce.isSelected() && Utils.ONE.equals(isSend)) {
                    UserPhoneEntity phoneEntity = new UserPhoneEntity();
                    phoneEntity.setId(memberInfo.getMemberId());
                    phoneEntity.setPhone(memberInfo.getMemberPhone());
                    SendSmsVerifyDialog.loadDialog(flag -> isFlag = flag, phoneEntity);
                    if (!isFlag) {
                        return;
                    }
                }
                // A failure reported in the returned dto shows its message and leaves the dialog
                // open with its inputs; only success closes it.
                BaseDto dto = MemberSynchronized.memberIntegralAdjustment(integralRecord);
                if (dto.isSuccess()) {
                    // The receipt is printed later on the event thread, with a signed change and
                    // the new balance. With a balance of 100, giving 30 prints +30 and 130;
                    // deducting 30 prints -30 and 70.
                    SwingUtilities.invokeLater(() -> {
                        String integralType = rdioGive.isSelected() ? "增加" : "减少";
                        Integer integralValue = rdioGive.isSelected() ? integralVal : integralVal * -1;
                        Integer balanceValue = rdioGive.isSelected() ? integral + integralVal :
                                integral - integralVal;
                        new Printer().memberIntegralReduce(memberInfo, integralType, integralValue,
                                balanceValue, integralRecord.getRemarks()
                        );
                    });
                    // Reloads the member panel so the new balance shows, then closes this dialog.
                    MemberPanel.instance().load();
                    dispose();
                } else {
                    MessageDialog.show(dto.getMsgString());
                }
            } finally {
                MemberIntegralEditDialog.isSend = false;
            }
        });

        // Labels sit in a 75-wide left column. The radios, amount field and remark field share the
        // right column, and the current-balance row above them uses a 180-wide value label.
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addGap(20, 20, 20)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(lblIntegral, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                        .addComponent(jLabel3, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 75, Short.MAX_VALUE)
                                                        .addComponent(jLabel2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 75, Short.MAX_VALUE)
                                                        .addComponent(jLabel4, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 75, Short.MAX_VALUE))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                                .addComponent(rdioGive)
                                                                .addGap(18, 18, 18)
                                                                .addComponent(rdioReduce))
                                                        .addComponent(txtIntegralValue)
                                                        .addComponent(txtRemarks))))
                                .addContainerGap(16, Short.MAX_VALUE))
        );
        // Four rows, each about 30 pixels high with 18-pixel gaps between them: balance, give or
        // deduct choice, amount, and remark.
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblIntegral, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                        .addComponent(rdioGive, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(rdioReduce, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(txtIntegralValue, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(txtRemarks, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        return contentPanel;
    }

    /**
     * Created in contentPanel and read by the confirm handler and the print task.
     */
    private JRadioButton rdioGive;
    private JRadioButton rdioReduce;
    private JLabel lblIntegral;
    private JTextField txtIntegralValue;
    private JTextField txtRemarks;

    /**
     * Entry point: without the operate-points permission it returns without constructing the
     * dialog.
     */
    public static void loadDialog(Integer memberId, Integer integral) {
        if (!Common.hasMemberOperateIntegral()) {
            return;
        }
        new MemberIntegralEditDialog(memberId, integral);
    }
}
