/*
 * Runs a member's gift exchange. loadDialog checks an exchange permission, stores the member,
 * resets the selected gift and its unit points and price in static fields, and then builds the
 * dialog. The content panel shows the member's name and balances, lets the operator pick a gift
 * through MemberGiftTableDialog and type a quantity, and keeps the required points and amount
 * equal to quantity times the unit values. On confirm it checks points, optionally waits for an
 * SMS code, and collects payment when the amount is positive. It then submits the exchange record,
 * and on success saves the payment locally, prints a receipt and calls MemberGiftDialog.search.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MemberGiftSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.pojo.MemberGiftDetailEntity;
import com.nortania.acumen.pojo.MemberGiftEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.UserPhoneEntity;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.PaymentMethodPanel;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Extends JBaseDialog2, from which btnConfirm is inherited; the dialog body is whatever
 * contentPanel returns.
 */
public class MemberGiftExchangeDialog extends JBaseDialog2 {
    private JButton btnGet;
    private JPanel contentPanel;
    private JTextField txtRemark;
    private JLabel jlbBalanceIngral;
    private JLabel lblBalanceAmount;
    private JLabel jlbDeduckIntegral;
    private JLabel lblDeduckAmount;
    private JLabel jlbGiftName;
    private JLabel jlbMemberName;
    private JLabel jlbRemark;
    private JLabel jlbgiftNumber;
    private JTextField jtfDeduckIntegral;
    private JTextField txtDeduckAmount;
    private JTextField jtfGiftName;
    private JTextField jtfGiftNumber;
    private JLabel txtBalanceIntegral;
    private JLabel txtBalanceAmount;
    private JLabel txtMemberName;
    private JSeparator jSeparator;
    /**
     * Payment widget whose callPayment result decides whether a charged exchange goes ahead.
     */
    private PaymentMethodPanel payPanel;

    /**
     * Static state is shared by every instance and by the listeners below; loadDialog overwrites
     * it before each dialog is built.
     */
    private static MemberInfoDto memberInfoDto;
    /**
     * Points per unit of the selected gift. It stays zero until a gift is picked, so before then
     * the derived fields show zero for any quantity.
     */
    private static BigDecimal integaral;
    /**
     * Price per unit of the selected gift, starting at zero like integaral.
     */
    private static BigDecimal amount;
    /**
     * Result of the SMS verification callback. Confirm resets it to false before asking, so a
     * result from an earlier exchange is not reused.
     */
    private static Boolean isFlag;
    /**
     * Gift last chosen in the picker; its id is also kept in jtfGiftName's component name.
     */
    private static MemberGiftEntity memberGiftEntity;


    /**
     * When Common.hasMemberOperateExchange() is false, nothing opens. Otherwise the member is
     * stored first, because contentPanel fills the name and balance labels from it. The gift and
     * unit values are also reset, so a gift chosen in a previous exchange never carries over.
     */
    public static void loadDialog(MemberInfoDto dto) {
        if (!Common.hasMemberOperateExchange()){
            return;
        }
        memberInfoDto = dto;
        memberGiftEntity = null;
        integaral = BigDecimal.ZERO;
        amount = BigDecimal.ZERO;
        new MemberGiftExchangeDialog("礼品兑换");
    }


    /**
     * Protected, so callers go through loadDialog and the static state is set before the panel is
     * built.
     */
    protected MemberGiftExchangeDialog(String title) {
        super(title);
        this.initComponents();
    }

    /**
     * Builds every widget, wires the gift picker, the quantity listener and the confirm action,
     * lays them out in a GroupLayout and returns the panel.
     */
    @Override
    protected Component contentPanel() {
        contentPanel=new JPanel();
        txtBalanceIntegral = new JLabel();
        txtBalanceAmount = new JLabel();
        jtfGiftName = new JTextField();
        jtfDeduckIntegral = new JTextField();
        txtDeduckAmount = new JTextField();
        jtfGiftNumber = new JTextField();
        jlbMemberName = new JLabel();
        jlbBalanceIngral = new JLabel();
        lblBalanceAmount = new JLabel();
        jlbGiftName = new JLabel();
        btnGet = new JButton();
        jlbgiftNumber = new JLabel();
        jlbDeduckIntegral = new JLabel();
        lblDeduckAmount = new JLabel();
        jlbRemark = new JLabel();
        txtRemark = new JTextField();
        txtMemberName=new JLabel();
        jSeparator = new JSeparator();
        JLabel lblPay=new JLabel();
        payPanel = new PaymentMethodPanel();
        payPanel.setForeground(new java.awt.Color(204, 255, 204));

        txtBalanceIntegral.setFont(new java.awt.Font("宋体", Font.PLAIN, 18));

        txtBalanceAmount.setFont(new java.awt.Font("宋体", Font.PLAIN, 18));

        jtfGiftName.setFont(new java.awt.Font("宋体", Font.PLAIN, 18));

        jtfDeduckIntegral.setFont(new java.awt.Font("宋体", Font.PLAIN, 18));

        txtDeduckAmount.setFont(new java.awt.Font("宋体", Font.PLAIN, 18));

        txtRemark.setFont(new java.awt.Font("宋体", Font.PLAIN, 18));

        jtfGiftNumber.setFont(new java.awt.Font("宋体", Font.PLAIN, 18));

        lblPay.setFont(new java.awt.Font("宋体", Font.PLAIN, 18));

        jlbMemberName.setFont(new java.awt.Font("宋体", Font.PLAIN, 18)); 
        jlbMemberName.setText("会员名称：");

        jlbBalanceIngral.setFont(new java.awt.Font("宋体", Font.PLAIN, 18));
        jlbBalanceIngral.setText("剩余积分：");

        lblBalanceAmount.setFont(new java.awt.Font("宋体", Font.PLAIN, 18));
        lblBalanceAmount.setText("剩余金额：");

        jlbGiftName.setFont(new java.awt.Font("宋体", Font.PLAIN, 18));
        jlbGiftName.setText("礼品名称：");

        btnGet.setText("获取");
        btnGet.setFont(new java.awt.Font("宋体", Font.PLAIN, 18)); 
        btnGet.setBackground(App.Swing.COMMON_GREEN);
        // A null result from the picker, meaning no row was chosen, leaves the current gift and
        // all fields unchanged.
        btnGet.addActionListener(e -> {
            MemberGiftEntity picked = MemberGiftTableDialog.loadDialog();
            if (picked != null) {
                // integaral and amount must be set before the quantity text changes below, because
                // setting that text fires numberChange, which reads them.
                memberGiftEntity = picked;
                jtfGiftName.setText(memberGiftEntity.getGiftName());
                // The gift id is carried in the component name; confirm parses it back both as the
                // gift id and as the payment source id.
                jtfGiftName.setName(String.valueOf(memberGiftEntity.getId()));
                // The integral is turned into a BigDecimal through its string form so it can be
                // multiplied by the quantity.
                integaral = Utils.parseBigDecimal(Utils.toString(memberGiftEntity.getIntegral()));
                amount = memberGiftEntity.getAmount();
                // An empty quantity becomes 1 and the totals show one unit's values. Otherwise the
                // quantity text does not change and no document event fires, so the totals are
                // recomputed here: quantity 3 with a 200-point, 15.00 gift gives 600 and 45.00.
                if (Utils.isEmpty(jtfGiftNumber.getText())) {
                    jtfGiftNumber.setText("1");
                    jtfDeduckIntegral.setText(Utils.toString(memberGiftEntity.getIntegral()));
                    txtDeduckAmount.setText(Utils.toString(amount));
                } else {
                    jtfDeduckIntegral.setText(Utils.parseBigDecimal(jtfGiftNumber.getText()).multiply(integaral).toString());
                    txtDeduckAmount.setText(Utils.parseBigDecimal(jtfGiftNumber.getText()).multiply(amount).toString());
                }
            }
        });

        jlbgiftNumber.setFont(new java.awt.Font("宋体", Font.PLAIN, 18));
        jlbgiftNumber.setText("礼品数量：");

        jlbDeduckIntegral.setFont(new java.awt.Font("宋体", Font.PLAIN, 18));
        jlbDeduckIntegral.setText("所需积分：");

        lblDeduckAmount.setFont(new java.awt.Font("宋体", Font.PLAIN, 18));
        lblDeduckAmount.setText("所需金额：");

        jlbRemark.setFont(new java.awt.Font("宋体", Font.PLAIN, 18));
        jlbRemark.setText("备注：");

        lblPay.setText("支付方式：");
        lblPay.setPreferredSize(new Dimension(85, 25));

        txtMemberName.setFont(new java.awt.Font("宋体", Font.PLAIN, 18));

        // Balances come from the member snapshot passed to loadDialog; nothing here updates these
        // labels while the dialog is open.
        txtBalanceIntegral.setText(Utils.toString(memberInfoDto.getSurplusIntegral()));
        txtBalanceAmount.setText(Utils.toString(memberInfoDto.getBalanceAmount()));
        txtMemberName.setText(memberInfoDto.getMemberName());
        txtMemberName.setForeground(Color.RED);
        txtBalanceIntegral.setForeground(Color.RED);
        txtBalanceAmount.setForeground(Color.RED);
        // The gift name is set only by the picker, which keeps its text and the id in its name
        // matched. The two totals are derived by numberChange and are read-only.
        jtfGiftName.setEditable(false);
        jtfDeduckIntegral.setEditable(false);
        txtDeduckAmount.setEditable(false);
        NumberSmallDialog.bindListenerForSelectAll(jtfGiftNumber,false);
        // Every insert, removal or attribute change in the quantity field recomputes the totals,
        // including the text the picker sets.
        jtfGiftNumber.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void removeUpdate(DocumentEvent e) {
                numberChange();
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                numberChange();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                numberChange();
            }
        });
        // Confirm runs in a fixed order: validate input and points, SMS check, payment, submit the
        // record, then local bookkeeping. Every early return happens before the exchange record is
        // submitted.
        btnConfirm.addActionListener(e -> {
            String giftName = jtfGiftName.getText();
            String giftNumber = jtfGiftNumber.getText();
            // Both the gift name and the quantity must be non-empty; otherwise the final else
            // shows a message.
            if (!Utils.isEmpty(giftName) && !Utils.isEmpty(giftNumber)) {
                // The totals are read back from the read-only fields, not recomputed from the
                // quantity.
                Integer totalIntegral = memberInfoDto.getSurplusIntegral();
                Integer deduckIntefral = Utils.parseInteger(jtfDeduckIntegral.getText());
                BigDecimal deduckAmount = Utils.parseBigDecimal(txtDeduckAmount.getText());
                // Points needed above the member's surplus stop the exchange. With 500 surplus, 3
                // units at 200 need 600 and are refused; exactly 500 passes.
                if (deduckIntefral.compareTo(totalIntegral) > 0) {
                    MessageDialog.show("该用户积分不足请及时充值！");
                    return;
                }
                isFlag = false;
                //发送验证码
                Integer isSend = Session.getMemberSetting().getIsSendVerificationCode();
                // When the member settings ask for a code, the SMS dialog reports through the
                // callback. The exchange continues only if isFlag is true once loadDialog returns.
                if (Utils.ONE.equals(isSend)) {
                    UserPhoneEntity phoneEntity = new UserPhoneEntity();
                    phoneEntity.setId(memberInfoDto.getMemberId());
                    phoneEntity.setPhone(memberInfoDto.getMemberPhone());
                    SendSmsVerifyDialog.loadDialog(res -> {
                        isFlag = res;
                    }, phoneEntity);
                    if (!isFlag) {
                        return;
                    }
                }

                MemberGiftDetailEntity giftDetailEntity = new MemberGiftDetailEntity();
                //创建支付流水
                PaymentRecordEntity paymentRecord = null;
                // paymentMethod stays 0 when nothing is charged; that 0 is written to the record
                // and used to look up the receipt's payment text.
                Integer paymentMethod = 0;
                // BigDecimal.compareTo returns -1, 0 or 1, so only a positive amount is charged. A
                // zero-priced gift is exchanged for points alone.
                if (deduckAmount.compareTo(BigDecimal.ZERO)== 1) {
                    // A no-action result returns silently and an error result shows its message;
                    // both happen before anything is recorded.
                    BaseDto payResult = payPanel.callPayment(deduckAmount);
                    if (Common.isNoAction(payResult)) {
                        return;
                    }
                    if (payResult.isError()) {
                        MessageDialog.show(payResult.getMsgString());
                        return;
                    }
                    // The payment record returned by the panel is held here and saved locally only
                    // once the outcome of the exchange is known.
                    paymentRecord = payResult.getObject(PaymentRecordEntity.class);
                    giftDetailEntity.setPaymentMethod(paymentRecord.getPaymentMethod());
                    // The record is tagged with source type 9, the member as party and the gift id
                    // as source, plus a remark of card number and gift name.
                    paymentRecord.setSourceType(9);
                    paymentRecord.setPartyId(memberInfoDto.getMemberId());
                    paymentRecord.setSourceId(Utils.parseInteger(jtfGiftName.getName()));
                    paymentRecord.setRemarks(memberInfoDto.getCardNo() + "-" + memberGiftEntity.getGiftName());
                    paymentMethod = paymentRecord.getPaymentMethod();
                }

                // Exchange type and status are both Utils.ZERO. The stored balance is surplus
                // minus points used, for example 500 − 300 = 200.
                giftDetailEntity.setGiftId(Utils.parseInteger(jtfGiftName.getName()));
                giftDetailEntity.setExchangeType(Utils.ZERO);
                giftDetailEntity.setExchangeStatus(Utils.ZERO);
                giftDetailEntity.setGiftNumber(Utils.parseInteger(jtfGiftNumber.getText()));
                giftDetailEntity.setAmount(deduckAmount);
                giftDetailEntity.setCreateTime(new Timestamp(System.currentTimeMillis()));
                giftDetailEntity.setIntegral(deduckIntefral);
                giftDetailEntity.setGoods(giftName);
                giftDetailEntity.setMemberId(memberInfoDto.getMemberId());
                giftDetailEntity.setRemark(txtRemark.getText());
                giftDetailEntity.setBalanceIntegral(totalIntegral - deduckIntefral);
                giftDetailEntity.setUpdateTime(new Timestamp(System.currentTimeMillis()));
                giftDetailEntity.setPaymentMethod(paymentMethod);
                // Only a returnCode of "ok" counts as success; for any other code, the response's
                // message field is shown.
                JSONObject jsonObject = MemberGiftSynchronized.insertMemberGiftDetail(giftDetailEntity);
                String returnCode = jsonObject.getString("returnCode");
                if ("ok".equals(returnCode)) {
                    // Only the in-memory member gets the new surplus, and the receipt below prints
                    // this value.
                    memberInfoDto.setSurplusIntegral(totalIntegral - deduckIntefral);
                    //保存本地流水
                    if (paymentRecord != null) {
                        // On acceptance every payment is stored; on rejection only a collected scan
                        // payment is (see below).
                        GetSqlite.getPaymentRecordService().insertSelective(paymentRecord);
                    }
                    // paymentMethod is reassigned above and so cannot be captured by the lambda;
                    // it is copied into a local first.
                    Integer method = paymentMethod;
                    // Printing is posted to the Swing event queue with invokeLater rather than run
                    // inline in this handler.
                    SwingUtilities.invokeLater(() -> new Printer().memberIntegralExchange(memberInfoDto, giftName, deduckIntefral,deduckAmount,
                            memberInfoDto.getSurplusIntegral(), Common.PAY_MOTHOD_TEXT.get(method), giftDetailEntity.getRemark()));
                    MessageDialog.show("礼品兑换成功!");
                    MemberGiftDialog.search();
                    dispose();
                } else {
                    MessageDialog.show(jsonObject.getString("message"));
                    // 扫码支付已成功但兑换失败时，保存支付流水并记录异常原因
                    if (paymentRecord != null && Utils.ONE.equals(paymentRecord.getIsScanPay())) {
                        // The remark is replaced with the member name, card number, gift and the
                        // server's message, so the collected payment can be matched to the failed
                        // exchange.
                        paymentRecord.setRemarks(String.format("【礼品兑换】会员名称:%s,会员卡号:%s,礼品:%s, [顾客支付成功!, 服务出现异常]异常信息如下:%s",
                                memberInfoDto.getMemberName(), memberInfoDto.getCardNo(), giftName, jsonObject.getString("message")));
                        GetSqlite.getPaymentRecordService().insertSelective(paymentRecord);
                    }
                }
            } else {
                MessageDialog.show("名称和数量不能为空！");
            }
        });
        // Horizontal layout is one left-aligned column of rows, each a label followed by its
        // 180-wide field. The exceptions are the pay row (392 wide) and the balance row, which
        // holds two label-field pairs. A trailing gap with zero minimum absorbs extra width.
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(jSeparator)
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
                                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                                .addGroup(contentPanelLayout.createParallelGroup(Alignment.TRAILING)
                                                                        .addComponent(jlbDeduckIntegral)
                                                                        .addComponent(lblDeduckAmount)
                                                                        .addComponent(jlbRemark))
                                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                                .addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
                                                                        .addComponent(jtfDeduckIntegral, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                                                                        .addComponent(txtDeduckAmount, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                                                                        .addComponent(txtRemark, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)))
                                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                                .addComponent(jlbMemberName)
                                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                                .addComponent(txtMemberName, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
                                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                                .addComponent(lblPay)
                                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                                .addComponent(payPanel, GroupLayout.PREFERRED_SIZE, 392, GroupLayout.PREFERRED_SIZE))
                                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                                .addComponent(jlbBalanceIngral)
                                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                                .addComponent(txtBalanceIntegral, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                                .addComponent(lblBalanceAmount)
                                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                                .addComponent(txtBalanceAmount, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
                                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                                .addComponent(jlbGiftName)
                                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                                .addComponent(jtfGiftName, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                                .addComponent(btnGet, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                                .addComponent(jlbgiftNumber)
                                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                                .addComponent(jtfGiftNumber, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)))
                                                .addGap(0, 0, Short.MAX_VALUE)))
                                .addContainerGap())
        );
        // Vertical layout stacks the rows in on-screen order at 30 high, with a stretchable gap
        // below the separator and 115 for the payment panel.
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(contentPanelLayout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(jlbMemberName)
                                        .addComponent(txtMemberName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addGroup(contentPanelLayout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(jlbBalanceIngral)
                                        .addComponent(txtBalanceIntegral, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblBalanceAmount)
                                        .addComponent(txtBalanceAmount, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(jSeparator, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.UNRELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(contentPanelLayout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(jlbGiftName)
                                        .addComponent(jtfGiftName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnGet, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addGroup(contentPanelLayout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(jtfGiftNumber, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jlbgiftNumber))
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addGroup(contentPanelLayout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(jtfDeduckIntegral, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jlbDeduckIntegral))
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addGroup(contentPanelLayout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(lblDeduckAmount, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtDeduckAmount, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(jlbRemark, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtRemark, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(lblPay, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(payPanel, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE))
                                .addGap(10, 10, 10))
        );

        return  contentPanel;
    }

    /**
     * Multiplies the quantity text by the unit values: quantity 2 with 150 points and 10.50 gives
     * 300 and 21.00. It runs on every edit of the quantity field, so it also runs while the number
     * is only partly typed.
     */
    private void numberChange() {
        BigDecimal number = Utils.parseBigDecimal(jtfGiftNumber.getText());
        jtfDeduckIntegral.setText(integaral.multiply(number).toString());
        txtDeduckAmount.setText(amount.multiply(number).toString());
    }

}
