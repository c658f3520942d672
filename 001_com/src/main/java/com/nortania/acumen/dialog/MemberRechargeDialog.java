/*
 * Lets an operator top up a member's stored balance. loadDialog sets the static memberInfo, the
 * constructor loads recharge schemes and the member setting, and contentPanel builds the form from
 * them and wires its listeners. Editing any amount or clicking an active scheme label recomputes
 * the credited total and the bonus points. The negative-recharge box zeroes and locks the bonus
 * and deposit fields. Confirm charges recharge plus deposit through the payment panel, then
 * records the recharge via MemberSynchronized; on success it saves the payment record and prints a
 * receipt, and on failure it still saves a scan payment with a remark.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.pojo.MemberAccountRecordEntity;
import com.nortania.acumen.pojo.MemberRechargeSchemeEntity;
import com.nortania.acumen.pojo.MemberSettingEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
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
import java.awt.Font;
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
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;

/**
 * 会员充值窗口
 */
public class MemberRechargeDialog extends JBaseDialog2 {

    /**
     * Set by loadDialog before the dialog is built, because the form reads name, card, category
     * and balance from it. Being static, it holds the most recently opened member for every
     * instance. The receipt printed after a recharge uses this snapshot, not a refreshed copy.
     */
    static MemberInfoDto memberInfo;
    /**
     * 监听
     */
    DocumentListener textChangeListener;
    /**
     * Static and shared by every instance. Each constructor call replaces the scheme list and the
     * setting and starts a new empty schemesMap, so an open dialog sees whatever the latest
     * construction loaded.
     */
    private static List<MemberRechargeSchemeEntity> rechargeSchemes;
    /**
     * Maps a scheme label's name, which is the scheme id as text, to its scheme. selectedStyle
     * looks labels up here, and a label with no entry only changes style.
     */
    private static Map<String, MemberRechargeSchemeEntity> schemesMap;
    private static MemberSettingEntity memberSetting;
    /**
     * Keypad listeners found on the bonus and deposit fields, kept so the negative-recharge box
     * can detach and later reattach them. Each stays null if no PressedMouseListener was found;
     * the bonus one also stays null when bonus entry is not allowed.
     */
    private MouseListener rechargeGiveMouseListener;
    private MouseListener cashPledgeMouseListener;

    /**
     * Loads the schemes and the member setting before initComponents, since contentPanel
     * dereferences memberSetting and iterates rechargeSchemes; memberInfo must already be set by
     * loadDialog. schemeListener, a field initializer, is already assigned here because field
     * initializers run before the constructor body.
     */
    public MemberRechargeDialog() {
        super("会员充值");
        schemesMap = new HashMap<>();
        rechargeSchemes = MemberSynchronized.getRechargeScheme();
        memberSetting = Session.getMemberSetting();
        initComponents();
    }

    /**
     * Builds every control, wires the amount, negative-recharge, confirm and scheme listeners, and
     * lays them out in a GroupLayout. It reads memberInfo and memberSetting, so both must be
     * non-null before it runs.
     */
    @Override
    protected Component contentPanel() {
        // One listener instance is shared by the recharge, bonus and deposit fields, so an edit to
        // any of them recomputes the whole preview.
        textChangeListener = new TextChangeDocumentListener();

        JPanel contentPanel = new JPanel();
        JLabel jLabel1 = new JLabel();
        JLabel jLabel2 = new JLabel();
        lblMemberName = new JLabel();
        lblMemberCard = new JLabel();
        JLabel jLabel3 = new JLabel();
        lblMemberLevel = new JLabel();
        JSeparator jSeparator1 = new JSeparator();
        JLabel jLabel4 = new JLabel();
        JLabel jLabel5 = new JLabel();
        JLabel jLabel6 = new JLabel();
        lblBalanceAmount = new JLabel();
        txtRechargeAmount = new JTextField();
        JLabel jLabel7 = new JLabel();
        JLabel jLabel8 = new JLabel();
        JLabel lblCashPledge = new JLabel();
        txtRechargeGive = new JTextField();
        txtCashPledge = new JTextField();
        JSeparator jSeparator2 = new JSeparator();
        JLabel jLabel9 = new JLabel();
        JLabel jLabel10 = new JLabel();
        JLabel jLabel11 = new JLabel();
        JLabel jLabel12 = new JLabel();
        lblActualAmount = new JLabel();
        lblGiveIntegral = new JLabel();
        txtRemark = new JTextField();
        rechargeSchemePanel = new JPanel();
        chkNegative = new JCheckBox();

        contentPanel.setBackground(new java.awt.Color(245, 245, 245));
        contentPanel.setFont(new Font("宋体", Font.PLAIN, 14));

        jLabel1.setFont(new Font("宋体", Font.PLAIN, 14));
        jLabel1.setText("会员名称：");

        jLabel2.setFont(new Font("宋体", Font.PLAIN, 14));
        jLabel2.setText("会员卡号：");

        txtRechargeAmount.getDocument().addDocumentListener(textChangeListener);
        //绑定小键盘
        NumberSmallDialog.bindListenerForCompanent(txtRechargeAmount);
        //设置过滤器，只能输入金钱
        MoneyDocumentFilter.setDocumentFilter(txtRechargeAmount);

        // The bonus field always gets the listener and the money filter, but its keypad is bound
        // below only when bonus entry is allowed.
        txtRechargeGive.getDocument().addDocumentListener(textChangeListener);
        //设置过滤器，只能输入金钱
        MoneyDocumentFilter.setDocumentFilter(txtRechargeGive);

        txtCashPledge.getDocument().addDocumentListener(textChangeListener);
        //设置过滤器，只能输入金钱
        MoneyDocumentFilter.setDocumentFilter(txtCashPledge);
        //绑定小键盘
        NumberSmallDialog.bindListenerForCompanent(txtCashPledge);
        // Keeps the PressedMouseListener on the deposit field as the handle the negative-recharge
        // toggle removes and restores. If several are present, only the last one found is kept.
        for (MouseListener listenter : txtCashPledge.getMouseListeners()) {
            if (listenter instanceof PressedMouseListener) {
                cashPledgeMouseListener = listenter;
            }
        }
        //显示充值赠送
        Integer isGiveAmount = memberSetting.getIsGiveAmount();
        // Bonus entry is allowed when the member setting enables bonus amounts or when the current
        // user's identity equals Utils.ONE; either condition alone suffices. The flag is final so
        // the negative-recharge lambda can reuse it when re-enabling the field.
        final boolean giveAllowed = Utils.ONE.equals(isGiveAmount) || Utils.ONE.equals(Session.getUserInfo().getIdentity());
        if (giveAllowed) {
            //绑定小键盘
            NumberSmallDialog.bindListenerForCompanent(txtRechargeGive);
            // Same capture as for the deposit field: the last PressedMouseListener found on the
            // bonus field is the one the toggle detaches.
            MouseListener[] rechargeGiveMouseListeners = txtRechargeGive.getMouseListeners();
            for (MouseListener listenter : rechargeGiveMouseListeners) {
                if (listenter instanceof PressedMouseListener) {
                    rechargeGiveMouseListener = listenter;
                }
            }
        } else {
            //不显示充值赠送
            txtRechargeGive.setEnabled(false);
            txtRechargeGive.setEditable(false);
        }

        lblMemberName.setFont(new Font("宋体", Font.PLAIN, 14));
        // These labels dereference memberInfo directly, so the member must be non-null when the
        // form is built.
        lblMemberName.setText(memberInfo.getMemberName());
        lblMemberName.setPreferredSize(new Dimension(110, 25));

        lblMemberCard.setFont(new Font("宋体", Font.PLAIN, 14));
        lblMemberCard.setText(memberInfo.getCardNo());
        lblMemberCard.setPreferredSize(new Dimension(110, 25));

        jLabel3.setFont(new Font("宋体", Font.PLAIN, 14));
        jLabel3.setText("会员类型：");
        jLabel3.setPreferredSize(new Dimension(85, 25));

        lblMemberLevel.setFont(new Font("宋体", Font.PLAIN, 14));
        lblMemberLevel.setText(memberInfo.getCategoryName());
        lblMemberLevel.setPreferredSize(new Dimension(110, 25));

        jLabel12.setFont(new Font("宋体", Font.PLAIN, 14));
        jLabel12.setText("充值方案：");
        jLabel4.setPreferredSize(new Dimension(85, 25));

        jLabel4.setFont(new Font("宋体", Font.PLAIN, 14));
        jLabel4.setText("当前余额：");
        jLabel4.setPreferredSize(new Dimension(85, 25));

        jLabel5.setFont(new Font("宋体", Font.PLAIN, 14));
        jLabel5.setText("充值收款：");
        jLabel5.setPreferredSize(new Dimension(85, 25));

        jLabel6.setFont(new Font("宋体", Font.PLAIN, 14));
        jLabel6.setText("支付方式：");
        jLabel6.setPreferredSize(new Dimension(85, 25));

        lblBalanceAmount.setFont(new Font("宋体", Font.PLAIN, 15));

        lblBalanceAmount.setFont(new Font("宋体", Font.BOLD, 14));
        lblBalanceAmount.setForeground(new Color(255, 0, 0));
        // Shows the balance as it was when the dialog opened. It is not refreshed after a recharge
        // because the dialog is disposed on success.
        lblBalanceAmount.setText(Utils.toString(memberInfo.getBalanceAmount()));
        lblBalanceAmount.setPreferredSize(new Dimension(110, 25));

        jLabel7.setFont(new Font("宋体", Font.PLAIN, 14));
        jLabel7.setText("元");

        chkNegative.setFont(new Font("宋体", Font.BOLD, 14));
        chkNegative.setText("负充值");
        chkNegative.setFocusable(false);
        chkNegative.setOpaque(false);
        // Selecting negative recharge zeroes bonus and deposit, detaches their keypad listeners
        // and locks both fields. Clearing it reattaches the listeners and unlocks them. The
        // zeroing setText calls already fire changeAmountValue, and the final call recomputes
        // again so the sign flip of the total shows.
        chkNegative.addActionListener(e -> {
            if (chkNegative.isSelected()) {
                txtRechargeGive.setText("0");
                txtCashPledge.setText("0");
                // The null checks cover fields whose keypad listener was never captured, such as
                // the bonus field when bonus entry is not allowed.
                if (rechargeGiveMouseListener != null) {
                    txtRechargeGive.removeMouseListener(rechargeGiveMouseListener);
                }
                if (cashPledgeMouseListener != null) {
                    txtCashPledge.removeMouseListener(cashPledgeMouseListener);
                }
            } else {
                if (rechargeGiveMouseListener != null) {
                    txtRechargeGive.addMouseListener(rechargeGiveMouseListener);
                }
                if (cashPledgeMouseListener != null) {
                    txtCashPledge.addMouseListener(cashPledgeMouseListener);
                }
            }
            // Enabled state is derived from both flags each time, so clearing the box never
            // unlocks the bonus field for a user who was not allowed bonus entry.
            txtRechargeGive.setEnabled(giveAllowed && !chkNegative.isSelected());
            txtRechargeGive.setEditable(giveAllowed && !chkNegative.isSelected());
            txtCashPledge.setEnabled(!chkNegative.isSelected());
            txtCashPledge.setEditable(!chkNegative.isSelected());
            changeAmountValue();
        });

        payPanel = new PaymentMethodPanel();
        payPanel.setForeground(new Color(204, 255, 204));

        jLabel8.setFont(new Font("宋体", Font.PLAIN, 14));
        jLabel8.setText("赠送余额：");
        jLabel8.setPreferredSize(new Dimension(85, 25));

        lblCashPledge.setFont(new Font("宋体", Font.PLAIN, 14));
        lblCashPledge.setText("充值押金：");
        lblCashPledge.setPreferredSize(new Dimension(85, 25));

        jLabel9.setFont(new Font("宋体", Font.PLAIN, 14));
        jLabel9.setText("到账金额：");
        jLabel9.setPreferredSize(new Dimension(85, 25));

        jLabel10.setFont(new Font("宋体", Font.PLAIN, 14));
        jLabel10.setText("赠送积分：");
        jLabel10.setPreferredSize(new Dimension(85, 25));

        jLabel11.setFont(new Font("宋体", Font.PLAIN, 14));
        jLabel11.setText("充值备注：");
        jLabel11.setPreferredSize(new Dimension(85, 25));

        lblActualAmount.setFont(new Font("宋体", Font.PLAIN, 15));
        lblActualAmount.setForeground(new Color(255, 51, 51));
        // Shows a dash until the first edit or scheme selection computes a total.
        lblActualAmount.setText("-");
        lblActualAmount.setPreferredSize(new Dimension(110, 25));

        lblGiveIntegral.setFont(new Font("宋体", Font.PLAIN, 15));
        lblGiveIntegral.setForeground(new Color(255, 0, 0));
        // Starts at "0" because the confirm handler parses this text with Integer.parseInt, so it
        // must hold a whole number.
        lblGiveIntegral.setText("0");
        lblGiveIntegral.setPreferredSize(new Dimension(110, 25));

        // Runs the whole recharge: it validates the amounts, collects payment, records the
        // recharge, and then saves and prints. Payment is taken before memberRecharge is called,
        // so the else branch handles a recharge that fails after the customer has paid.
        btnConfirm.addActionListener(e -> {
            // 1、充值
            MemberAccountRecordEntity record = new MemberAccountRecordEntity();
            record.setMemberId(memberInfo.getMemberId());
            BigDecimal rechargeAmount = Utils.parseBigDecimal(txtRechargeAmount.getText());
            BigDecimal cashPledge = Utils.parseBigDecimal(txtCashPledge.getText());
            BigDecimal giveAmount = Utils.parseBigDecimal(txtRechargeGive.getText());
            // Rejects only when the three typed amounts sum to exactly zero, checked before the
            // negative flag is applied. For example, 0 recharge, 0 deposit and 10 bonus passes and
            // charges 0.
            if (rechargeAmount.add(cashPledge).add(giveAmount).compareTo(BigDecimal.ZERO) == 0) {
                MessageDialog.show("充值金额、赠送金额和赠送金额不能同时等于0");
                return;
            }
            // Negative recharge deducts the typed recharge amount and ignores bonus and deposit;
            // for example, 100 typed becomes -100, and payAmount is -100.
            if (chkNegative.isSelected()) {
                rechargeAmount = rechargeAmount.negate();
                giveAmount = BigDecimal.ZERO;
                cashPledge = BigDecimal.ZERO;
            }
            // The amount charged is recharge plus deposit; the bonus is never charged. For
            // example, 100 recharge, 20 deposit and 10 bonus charges 120.
            BigDecimal payAmount = rechargeAmount.add(cashPledge);
            // 2、调用付款抽象对话框
            BaseDto payResult = payPanel.callPayment(payAmount);
            // A no-action result ends the handler with no message and leaves the dialog open. An
            // error shows its message and likewise leaves the dialog open for another try.
            if (Common.isNoAction(payResult)) {
                return;
            }
            if (payResult.isError()) {
                MessageDialog.show(payResult.getMsgString());
                return;
            }
            // 3、支付成功
            PaymentRecordEntity paymentRecord = payResult.getObject(PaymentRecordEntity.class);
            // Ties the payment record to this member. Its sourceId is filled only after the
            // recharge succeeds, from the returned account record.
            paymentRecord.setSourceType(1);
            paymentRecord.setPartyId(memberInfo.getMemberId());
            // The account record's pay type is the payment method index shifted by one, so method
            // 0 is stored as 1.
            record.setPayType(paymentRecord.getPaymentMethod() + 1);
            record.setAmount(rechargeAmount);
            // The recorded amount, the paid amount and the recharge-balance portion are all the
            // signed recharge amount. Deposit and bonus are excluded here because they go to
            // memberRecharge as separate arguments, and the bonus-balance portion is zero.
            record.setPayAmount(record.getAmount());
            record.setRemarks(txtRemark.getText());
            record.setLastOperateId(Session.getUserId());

            record.setRechargeBalancePay(rechargeAmount);
            record.setGiveBalancePay(BigDecimal.ZERO);
            // Points come from the preview label, so they reflect the last changeAmountValue run
            // or scheme selection and are not recomputed here.
            Integer giveIntegral = Integer.parseInt(lblGiveIntegral.getText());
            BaseDto result = MemberSynchronized.memberRecharge(record, giveAmount, cashPledge, giveIntegral);
            // Writes the service result as JSON to standard output.
            System.out.println(JSON.toJSONString(result));
            if (result.isSuccess()) {
                //关联支付记录
                MemberAccountRecordEntity accountRecord = result.getObject(MemberAccountRecordEntity.class);
                // Links the payment record to the new account record before the record is inserted
                // below.
                paymentRecord.setSourceId(accountRecord.getRecordId());
                //关闭充值窗口
                dispose();
                // Saving and printing continue after dispose, reading memberInfo and the locals
                // captured above.
                MemberPanel.instance().load();
                MessageDialog.show("充值成功！");
                //打印会员充值记录
                BigDecimal giveedAmount = giveAmount;
                //保存支付记录
                GetSqlite.getPaymentRecordService().insertSelective(paymentRecord);
                // The receipt computes the new balance as the balance at opening plus the signed
                // recharge plus the bonus, e.g. 50 + 100 + 10 = 160. Total points are the awarded
                // points plus the member's surplus points at opening. The paid figure is
                // payAmount, which includes any deposit.
                Printer.memberRecharge(memberInfo.getCardNo(), memberInfo.getMemberName(), memberInfo.getBalanceAmount(), payAmount, giveedAmount, memberInfo.getBalanceAmount().add(record.getAmount()).add(giveedAmount), new Date(), giveIntegral, giveIntegral + memberInfo.getSurplusIntegral(), record.getRemarks());
            } else {
                MessageDialog.show(result.getMsgString());
                // A scan payment has already taken the money, so its payment record is still
                // saved. The remark names the member and the service error, and no sourceId is set
                // because no account record came back.
                if (Utils.ONE.equals(paymentRecord.getIsScanPay())) {
                    //支付信息
                    paymentRecord.setRemarks(String.format("【会员充值】会员名称:%s,会员卡号:%s, [顾客支付成功!, 服务出现异常]异常信息如下:%s", memberInfo.getMemberName(), memberInfo.getCardNo(), result.getMsgString()));
                    //保存支付记录
                    GetSqlite.getPaymentRecordService().insertSelective(paymentRecord);
                }
            }
        });

        // FlowLayout alignment 0 is FlowLayout.LEFT, so schemes wrap left to right with 10-pixel
        // gaps inside the 392-pixel width set by the layout below.
        rechargeSchemePanel.setBorder(App.Swing.BUTTON_BORDER);
        rechargeSchemePanel.setLayout(new FlowLayout(0, 10, 10));
        // Only schemes whose status is 1, whose begin date is before now and whose end date is
        // after now become labels. The panel is hidden when the list is empty or when no scheme
        // qualifies.
        if (Utils.isNotEmpty(rechargeSchemes)) {
            rechargeSchemePanel.setVisible(true);
            int i = 0;
            for (MemberRechargeSchemeEntity rechargeScheme : rechargeSchemes) {
                //方案启用&& 时间生效
                Integer status = rechargeScheme.getStatus();
                //方案有开始生效时间和结束生效时间 ，当前时间与开始生效时间比较&&当前时间与结束生效时间比较即可
                Date beginTime = DateUtils.dateStrToDate(rechargeScheme.getBeginTime(), "yyyy-MM-dd");
                Date endTime = DateUtils.dateStrToDate(rechargeScheme.getEndTime(), "yyyy-MM-dd");
                if (status == 1 && beginTime.before(new Date()) && endTime.after(new Date())) {
                    i++;
                    JLabel lbl = new JLabel();
                    // The label name carries the scheme id as text. It is the schemesMap key that
                    // selectedStyle uses to find the scheme when the label is clicked.
                    lbl.setName(rechargeScheme.getId().toString());
                    lbl.setText(rechargeScheme.getName());
                    lbl.setPreferredSize(new Dimension(116, 40));
                    lbl.setFont(new Font("宋体", Font.PLAIN, 15));
                    lbl.setOpaque(true);
                    // Styling is delegated to the shared schemeListener before the label is
                    // registered for that listener's mouse events.
                    schemeListener.firstSelectedAndOtherBasic(lbl);
                    lbl.addMouseListener(schemeListener);
                    rechargeSchemePanel.add(lbl);
                    schemesMap.put(lbl.getName(), rechargeScheme);
                }
            }
            // i counts only the labels actually added, so a panel left empty by filtering is
            // hidden.
            if (i == 0) {
                rechargeSchemePanel.setVisible(false);
            }
        } else {
            rechargeSchemePanel.setVisible(false);
        }


        // Horizontally, each row is a label of about 85 pixels followed by its value. The scheme
        // and payment panels are fixed at 392 pixels wide, and the trailing container gap may
        // grow.
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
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
                                                                .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                                .addComponent(txtRemark, GroupLayout.PREFERRED_SIZE, 331, GroupLayout.PREFERRED_SIZE))
                                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                                .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                                .addComponent(lblGiveIntegral, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                                .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                                .addComponent(lblActualAmount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                                .addComponent(lblMemberCard, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                                .addComponent(lblMemberLevel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                                .addComponent(lblMemberName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                                .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                                .addComponent(lblBalanceAmount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                                .addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                                .addComponent(rechargeSchemePanel, GroupLayout.PREFERRED_SIZE, 392, 392))
                                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                                .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                                .addComponent(txtRechargeAmount, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                                .addComponent(jLabel7)
                                                                .addComponent(chkNegative))
                                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                                .addComponent(lblCashPledge, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                                .addComponent(txtCashPledge, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                                .addComponent(jLabel8)
                                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                                .addComponent(txtRechargeGive, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE))
                                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addComponent(payPanel, GroupLayout.PREFERRED_SIZE, 392, 392))))
                                                .addGap(11, 11, 11)))
                                .addContainerGap(20, Short.MAX_VALUE))
        );
        // Rows run top to bottom: name and balance, card and category, separator, schemes,
        // recharge with the negative box, deposit and bonus, credited total, points, remark,
        // separator, payment. Rows are 30 pixels tall with 18-pixel gaps between them, and the
        // scheme and payment panels are 115 pixels tall.
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap(20, Short.MAX_VALUE)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblMemberName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblBalanceAmount, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblMemberCard, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblMemberLevel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(rechargeSchemePanel, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                .addComponent(txtRechargeAmount, GroupLayout.Alignment.LEADING)
                                                .addComponent(jLabel5, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                                .addComponent(chkNegative, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(lblCashPledge, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                .addComponent(txtCashPledge, GroupLayout.Alignment.LEADING)
                                                .addComponent(jLabel8, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                                .addComponent(txtRechargeGive, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblActualAmount, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblGiveIntegral, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtRemark, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(payPanel, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.UNRELATED))
        );
        return contentPanel;
    }

    /**
     * Opens the recharge form only if the current operator has recharge permission; otherwise it
     * returns silently. The static memberInfo is assigned before construction because the form
     * built by the constructor reads it.
     */
    public static void loadDialog(MemberInfoDto memberInfo) {
        if (!Common.hasMemberOperateRecharge()) {
            return;
        }
        MemberRechargeDialog.memberInfo = memberInfo;
        new MemberRechargeDialog();
    }

    /**
     * Looks the member up by id first, so the lookup happens even when the permission check then
     * rejects. The result, null or not, is passed on unchanged.
     */
    public static void loadDialog(Integer memberId) {
        MemberInfoDto MemberInfo = MemberSynchronized.findMemberById(memberId);
        loadDialog(MemberInfo);
    }

    /**
     * Routes every change in the three amount fields to changeAmountValue; one instance serves all
     * three fields.
     */
    class TextChangeDocumentListener extends DocumentListener {

        @Override
        public void changeValue(DocumentEvent e) {
            changeAmountValue();
        }

    }

    /**
     * Recomputes the credited total and the points preview from the three fields. Points are
     * awarded only when the recharge is positive, isRechargeIntegral differs from Utils.ZERO and
     * the member's isAccumulate is not Utils.ONE. They equal recharge divided by
     * rechargeProportion, rounded down to a whole number; for example, 250 with proportion 100
     * gives 2.
     */
    private void changeAmountValue() {
        BigDecimal rechargeAmount = Utils.parseBigDecimal(txtRechargeAmount.getText());
        BigDecimal giveAmount = Utils.parseBigDecimal(txtRechargeGive.getText());
        BigDecimal cashRecharge = Utils.parseBigDecimal(txtCashPledge.getText());
        // The total is recharge plus bonus, with the deposit added below unless the recharge is
        // negative. For example, 100 recharge, 10 bonus and 20 deposit shows 130.
        BigDecimal totalAmount = rechargeAmount.add(giveAmount);
        //充值积分
        String giveIntegeralTest = rechargeAmount.compareTo(BigDecimal.ZERO) > 0 && !Utils.ZERO.equals(memberSetting.getIsRechargeIntegral()) && !Utils.ONE.equals(memberInfo.getIsAccumulate()) ? String.valueOf(rechargeAmount.divide(BigDecimal.valueOf(memberSetting.getRechargeProportion()), 0, BigDecimal.ROUND_DOWN)) : "0";
        //负充值
        if (chkNegative.isSelected()) {
            // Negative recharge negates recharge plus bonus and drops the deposit and the points.
            // The bonus field is already zeroed by the toggle, so 100 typed shows -100.
            totalAmount = totalAmount.negate();
            giveIntegeralTest = "0";
        } else {
            totalAmount = totalAmount.add(cashRecharge);
        }
        lblGiveIntegral.setText(giveIntegeralTest);
        lblActualAmount.setText(totalAmount.toPlainString());
    }

    /**
     * Created as a field initializer, so it exists before the constructor body runs and can be
     * used while the scheme labels are built.
     */
    SelectLabelListener schemeListener = new SchemeMouseListener();
    private JCheckBox chkNegative;
    private JLabel lblActualAmount;
    private JLabel lblBalanceAmount;
    private JLabel lblGiveIntegral;
    private JLabel lblMemberCard;
    private JLabel lblMemberLevel;
    private JLabel lblMemberName;
    private PaymentMethodPanel payPanel;
    private JPanel rechargeSchemePanel;
    private JTextField txtRechargeAmount;
    private JTextField txtRechargeGive;
    private JTextField txtCashPledge;
    private JTextField txtRemark;

    /**
     * Styles scheme labels and, on selection, fills the amount fields and the preview from the
     * chosen scheme. curSelected is inherited state that records the selected label.
     */
    class SchemeMouseListener extends SelectLabelListener {

        /**
         * Every scheme label keeps the same inner padding; only the outer border switches between
         * the default button border and the selection border.
         */
        final Border INSIDE_BORDER = BorderFactory.createEmptyBorder(11, 8, 12, 8);
        final Border DEFAULT_BORDER = BorderFactory.createCompoundBorder(App.Swing.BUTTON_BORDER, INSIDE_BORDER);
        final Border SELECTED_BORDER = BorderFactory.createCompoundBorder(SelectListener.DEFAULT_SELECT_BORDER, INSIDE_BORDER);

        @Override
        public void basicStyle(JLabel lbl) {
            lbl.setBorder(DEFAULT_BORDER);
            lbl.setBackground(Color.WHITE);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            super.mouseReleased(e);
            JLabel lbl = (JLabel) e.getSource();
            selectedStyle(lbl);
        }

        @Override
        public void selectedStyle(JLabel lbl) {
            lbl.setBorder(SELECTED_BORDER);
            lbl.setBackground(SelectListener.DEFAULT_SELECT_BACKGROUND);
            curSelected = lbl;
            MemberRechargeSchemeEntity rechargeSchemeEntity = schemesMap.get(lbl.getName());
            if (rechargeSchemeEntity == null) {
                return;
            }
            int giveIntegral = rechargeSchemeEntity.getGiveIntegral();
            BigDecimal rechargeMoney = rechargeSchemeEntity.getRechargeMoney();
            BigDecimal giveMoney = rechargeSchemeEntity.getGiveMoney();
            // The preview total is scheme recharge plus scheme bonus plus the deposit currently
            // typed; for example, 500.00, 50 and 20 give 570. Negative recharge replaces the total
            // with the negated recharge and drops bonus and points.
            BigDecimal totalAmount = rechargeMoney.add(giveMoney).add(Utils.parseBigDecimal(txtCashPledge.getText()));
            //负充值
            if (chkNegative.isSelected()) {
                totalAmount = rechargeMoney.negate();
                giveIntegral = 0;
                giveMoney = BigDecimal.ZERO;
            }
            // Setting these texts fires the document listener, which recomputes the preview from
            // the fields. The two label updates below run afterwards, so the scheme's own points
            // and total are what finally show. stripTrailingZeros followed by toPlainString turns
            // 500.00 into 500, not 5E+2.
            txtRechargeAmount.setText(rechargeMoney.stripTrailingZeros().toPlainString());
            txtRechargeGive.setText(giveMoney.stripTrailingZeros().toPlainString());
            lblGiveIntegral.setText(Utils.toString(giveIntegral));
            lblActualAmount.setText(totalAmount.stripTrailingZeros().toPlainString());
        }
    }

}
