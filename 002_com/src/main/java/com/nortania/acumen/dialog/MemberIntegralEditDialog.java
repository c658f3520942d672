/*
 * Shows a dialog that adds points to or deducts points from one member's balance. The constructor
 * stores the member id and current points in static fields, loads the member's details and calls
 * initComponents; contentPanel builds the form and wires the confirm button. On confirm, the
 * amount is validated, and a deduction is checked against the current points and then gated by an
 * SMS code or the member password. The record is then sent to MemberSynchronized. On success a
 * receipt is queued for printing, the member panel reloads and the dialog closes; on failure the
 * server message is shown and the dialog stays open.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MemberIntegralRecordEntity;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.MemberPanel;
import com.nortania.swing.JBaseDialog2;

import java.awt.Color;
import java.math.BigDecimal;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

/**
 *  会员积分调整弹窗
 */
@SuppressWarnings("all")
public class MemberIntegralEditDialog extends JBaseDialog2 {

	/**
	 * These are static, so they belong to the class rather than to one dialog: each new dialog
	 * overwrites them, and the confirm listener reads whatever the most recent constructor stored.
	 */
	static Integer memberId;
	static Integer integral;
	/**
	 * Holds the result of the SMS verification; only the callback passed to SendSmsVerifyDialog
	 * writes it.
	 */
	static Boolean isFlag;
	static MemberInfoDto memberInfo;
	
	/**
	 * 构造方法
	 * @param memberId
	 * @param integral
	 */
    public MemberIntegralEditDialog(Integer memberId, Integer integral) {
    	super(I18n.t("积分调整"));
    	// memberId is checked before anything else, so no static field is changed and no member
    	// lookup runs for a null id.
    	if(memberId==null) {
    		throw new NullPointerException("memberId is null");
    	}
    	MemberIntegralEditDialog.memberId=memberId;
    	// A null balance becomes 0, so the label shows 0 and the deduction check can compare
    	// without unboxing null; with 0 current points, any deduction is refused.
    	MemberIntegralEditDialog.integral=integral==null?0:integral;
    	// The member snapshot is taken once, here. Its surplusIntegral is therefore the
    	// pre-adjustment value that the receipt's balance calculation adds to.
    	memberInfo=MemberSynchronized.findMemberById(memberId);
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

        NumberSmallDialog.bindListenerForCompanent(txtIntegralValue); // 绑定监听、获取焦点触发小键盘事件

        jLabel1.setFont(FontConfig.baseFont_14);
        jLabel1.setText(I18n.t("当前积分:"));

        jLabel2.setFont(FontConfig.baseFont_14);
        jLabel2.setText(I18n.t("调整积分:"));

        buttonGroup.add(rdioGive);
        rdioGive.setSelected(true);
        rdioGive.setText(I18n.t("赠 送"));
        rdioGive.setOpaque(false);
        rdioGive.setFocusable(false);

        buttonGroup.add(rdioReduce);
        rdioReduce.setText(I18n.t("扣 除"));
        rdioReduce.setOpaque(false);
        rdioReduce.setFocusable(false);

        lblIntegral.setFont(FontConfig.baseBoldFont_14);
        lblIntegral.setForeground(Color.RED);
        lblIntegral.setText(Utils.toString(integral));

        jLabel3.setFont(FontConfig.baseFont_14);
        jLabel3.setText(I18n.t("数    额:"));

        jLabel4.setFont(FontConfig.baseFont_14);
        jLabel4.setText(I18n.t("备    注:"));

        // Validation runs in this order: amount, then balance (deductions only), then verification
        // (deductions only), then the server call. Any failed step returns early and leaves the
        // dialog open.
        btnConfirm.addActionListener(e -> {
			Integer integralVal = Utils.parseInteger(txtIntegralValue.getText());
			// Rejects zero and negative amounts. An input of "0" is refused, and "-5" would also
			// be refused here rather than reversing the direction.
			if (integralVal.compareTo(Utils.ZERO) <= 0) {
				MessageDialog.show(I18n.t("请填写正确的积分数值！"));
				return;
			}
			MemberIntegralRecordEntity integralRecord = new MemberIntegralRecordEntity();
			integralRecord.setMemberId(memberId);
			integralRecord.setLastOperateId(1);
			integralRecord.setIntegral(integralVal);
			// The direction is encoded twice: recordType 0 for give and 1 for deduct, and
			// recordCategory 2 or 11. Both come from the same radio button, so they always agree.
			integralRecord.setRecordType(rdioGive.isSelected() ? 0 : 1);
			integralRecord.setRecordCategory(rdioGive.isSelected() ? 2 : 11);
			integralRecord.setRemarks(txtRemarks.getText());
			if (rdioReduce.isSelected()) {
				// Integer.compareTo yields -1 only when the current points are smaller. With 50
				// points, deducting 80 is refused, while deducting exactly 50 is allowed and
				// leaves 0.
				if (((integral.compareTo(integralVal)) == -1)) {
					MessageDialog.show(I18n.t("扣除积分不能大于当前剩余积分！"));
					return;
				}
			}
			// Gifts skip this whole block; only deductions need the member's confirmation.
			Integer isSend = Session.getMemberSetting().getIsSendVerificationCode();
			if (rdioReduce.isSelected()) {
				if (Utils.ONE.equals(isSend) && Utils.isNotEmpty(memberInfo.getMemberPhone())) { // 开启验证码，并且有手机号
					// isFlag is reset before the SMS dialog opens. If the callback has not set it
					// to true by the time loadDialog returns, the deduction stops.
					isFlag = false;
					SendSmsVerifyDialog.loadDialog(flag -> {
						isFlag = flag;
					}, memberInfo);
					if (!isFlag) {
						return;
					}
				} else {
					// Without SMS verification enabled, or when the member has no phone number,
					// the member password is checked instead.
					if (!PasswordCheckDialog.checkMemberPassword(memberInfo)) {
						return;
					}
				}
			}
			BaseDto dto = MemberSynchronized.memberIntegralAdjustment(integralRecord);
			if (dto.isSuccess()) {
				// 异步打印
				SwingUtilities.invokeLater(() -> {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("cardNo", memberInfo.getCardNo());
					jsonObject.put("dateTime", DateUtils.nowDateTime());
					jsonObject.put("memberName", memberInfo.getMemberName());
					jsonObject.put("balanceAmount", memberInfo.getBalanceAmount());
					jsonObject.put("remarks", integralRecord.getRemarks());
					Integer recordType = integralRecord.getRecordType();
					// integralVal is already positive here; the value keeps its magnitude, and the
					// sign is applied just below for deductions.
					Integer theIntegralVal = Math.abs(integralVal);
					String typeName = I18n.t("赠送");
					if (Utils.ONE.equals(recordType)) {
						// A deduction is printed as a negative amount. For example, 30 becomes
						// -30.
						theIntegralVal = BigDecimal.valueOf(theIntegralVal).multiply(BigDecimal.valueOf(-1)).intValue();
						typeName = I18n.t("扣除");
					}
					jsonObject.put("typeName", typeName);
					jsonObject.put("theIntegral", theIntegralVal);
					// The printed remaining balance is the snapshot balance plus the signed
					// amount. With a snapshot of 100 points and a deduction of 30, it prints 70;
					// with a gift of 30, it prints 130.
					jsonObject.put("balanceIntegral", BigDecimal.valueOf(memberInfo.getSurplusIntegral()).add(BigDecimal.valueOf(theIntegralVal)));
					Printer.memberIntegral(jsonObject,null);
				});
				MemberPanel.instance().load();
				dispose();
			} else {
				MessageDialog.show(dto.getMsgString());
			}
		});

        // The three field labels share one column with a preferred width of 75. The radio buttons
        // and both text fields are placed in a second column after an unrelated gap.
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
                    .addComponent(rdioGive, GroupLayout.DEFAULT_SIZE, 
                    		GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(rdioReduce, GroupLayout.DEFAULT_SIZE, 
                    		GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, 
                    		GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtIntegralValue, GroupLayout.DEFAULT_SIZE, 
                    		30, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, 
                    		GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtRemarks, GroupLayout.DEFAULT_SIZE, 
                    		30, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        return contentPanel;
    }
    
    /**
     * Everything happens in the constructor; the instance is not kept, and this method returns
     * nothing.
     */
    public static void loadDialog(Integer memberId, Integer integral) {
		new MemberIntegralEditDialog(memberId, integral);
	}
    
    /**
     * These fields are created in contentPanel and read later by the confirm listener, so
     * contentPanel must run before confirm can be clicked.
     */
    private JLabel lblIntegral;
    private JRadioButton rdioGive;
    private JRadioButton rdioReduce;
    private JTextField txtIntegralValue;
    private JTextField txtRemarks;
}
