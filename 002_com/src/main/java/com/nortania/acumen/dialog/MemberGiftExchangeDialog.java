/*
 * Lets staff exchange a member's remaining points for a gift. loadDialog stores the member in
 * static fields and resets the picked gift and unit points before building the dialog, because
 * contentPanel reads the member's name and balance from those fields. The Get button picks a gift
 * through MemberGiftTableDialog, and each edit of the quantity field recomputes the required
 * points through numberChange. Confirm validates the input and checks the balance, then verifies
 * the member by SMS code or password and posts a gift detail record. On an ok reply it lowers the
 * cached balance, queues a receipt print and closes.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MemberGiftSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MemberGiftDetailEntity;
import com.nortania.acumen.pojo.MemberGiftEntity;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JButton;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 会员积分兑换礼品
 */
public class MemberGiftExchangeDialog extends JBaseDialog2 {

    /**
     * The widget fields have no initializers and are assigned only in contentPanel, so each is
     * null until that method has run.
     */
    private JButton btnGet;
    private JPanel contentPanel;
    private JScrollPane jScrollPane1;
    private JLabel jlbBalanceIngral;
    private JLabel jlbDeduckIntegral;
    private JLabel jlbGiftName;
    private JLabel jlbMemberName;
    private JLabel jlbRemark;
    private JLabel jlbgiftNumber;
    private JTextArea jtaRemark;
    private JTextField jtfDeduckIntegral;
    private JTextField jtfGiftName;
    private JTextField jtfGiftNumber;
    private JLabel txtBalanceIntegral;
    private JLabel txtMemberName;
    private JSeparator jSeparator;
    // 礼品实体
    private static MemberGiftEntity memberGiftEntity;
    // 会员信息
    private static MemberInfoDto memberInfoDto;
    //获取礼品积分
    private static BigDecimal integaral;
    //是否验证通过(使用短信验证)
    private static Boolean isFlag;

    /**
     * The three statics are set before the constructor because contentPanel reads memberInfoDto
     * directly and numberChange multiplies by integaral. Resetting memberGiftEntity and integaral
     * keeps a gift picked in an earlier showing from carrying over, so quantity edits show 0 until
     * a new gift is picked.
     */
    public static void loadDialog(MemberInfoDto memberInfoDto) {
        MemberGiftExchangeDialog.memberInfoDto=memberInfoDto;
        memberGiftEntity = null;
        integaral = BigDecimal.ZERO;
        new MemberGiftExchangeDialog(I18n.t("礼品兑换"));
    }

    /**
     * Expects loadDialog to have stored memberInfoDto first; otherwise the static field is null,
     * or still holds the member from an earlier call.
     */
    protected MemberGiftExchangeDialog(String title) {
        super(title);
        initComponents();
    }

    /**
     * Creates every widget and attaches the Get, quantity and Confirm handlers. It then places
     * them in a two-column GroupLayout of labels and 180-pixel fields.
     */
    @Override
    protected Component contentPanel() {
        contentPanel = new JPanel();
        txtBalanceIntegral = new JLabel();
        jtfGiftName = new JTextField();
        jtfDeduckIntegral = new JTextField();
        jtfGiftNumber = new JTextField();
        jlbMemberName = new JLabel();
        jScrollPane1 = new JScrollPane();
        jtaRemark = new JTextArea();
        jlbBalanceIngral = new JLabel();
        jlbGiftName = new JLabel();
        btnGet = new JButton();
        jlbgiftNumber = new JLabel();
        jlbDeduckIntegral = new JLabel();
        jlbRemark = new JLabel();
        txtMemberName = new JLabel();
        jSeparator = new JSeparator();
        txtBalanceIntegral.setFont(FontConfig.baseFont_18);
        jtfGiftName.setFont(FontConfig.baseFont_18);
        jtfDeduckIntegral.setFont(FontConfig.baseFont_18);
        jtfGiftNumber.setFont(FontConfig.baseFont_18);

        jlbMemberName.setFont(FontConfig.baseFont_18);
        jlbMemberName.setText(I18n.t("会员名称："));
        jtaRemark.setFont(FontConfig.baseFont_14);
        jtaRemark.setRows(5);
        jtaRemark.setLineWrap(true);
        jtaRemark.setWrapStyleWord(true);
        jScrollPane1.setViewportView(jtaRemark);
        jlbBalanceIngral.setFont(FontConfig.baseFont_18);
        jlbBalanceIngral.setText(I18n.t("剩余积分："));

        jlbGiftName.setFont(FontConfig.baseFont_18);
        jlbGiftName.setText(I18n.t("礼品名称："));
        btnGet.setText(I18n.t("获取"));
        btnGet.setBackground(App.Swing.COMMON_GREEN);
        // A null return from the table dialog, meaning it closed without a double-click, leaves
        // the current gift, its unit points and both fields unchanged.
        btnGet.addActionListener(e -> {
            MemberGiftEntity picked = MemberGiftTableDialog.loadDialog();
            if (picked != null) {
                memberGiftEntity = picked;
                jtfGiftName.setText(memberGiftEntity.getGiftName());
                // The unit points must be stored before the quantity text is set below. Setting
                // that text fires the document listener, and numberChange must then multiply by
                // the new gift's points, not the previous gift's.
                integaral = Utils.parseBigDecimal(Utils.toString(memberGiftEntity.getIntegral()));
                // With an empty quantity, it defaults to 1 and the required points equal the
                // gift's own points, e.g. a 150-point gift gives 150.
                if (Utils.isEmpty(jtfGiftNumber.getText())) {
                    jtfGiftNumber.setText("1");
                    jtfDeduckIntegral.setText(Utils.toString(memberGiftEntity.getIntegral()));
                }else {
                    // With a quantity already typed, the quantity text does not change, so no
                    // document event fires and the total is computed here instead: quantity 3 of a
                    // 150-point gift gives 450.
                    jtfDeduckIntegral.setText(Utils.parseBigDecimal(jtfGiftNumber.getText()).multiply(BigDecimal.valueOf(memberGiftEntity.getIntegral())).toString());
                }
            }
        });
        jlbgiftNumber.setFont(FontConfig.baseFont_18);
        jlbgiftNumber.setText(I18n.t("礼品数量："));

        jlbDeduckIntegral.setFont(FontConfig.baseFont_18);
        jlbDeduckIntegral.setText(I18n.t("所需积分："));
        jlbRemark.setFont(FontConfig.baseFont_18);
        jlbRemark.setText(I18n.t("备注："));
        txtMemberName.setFont(FontConfig.baseFont_18);
        // Read from the static member when the panel is built. After a successful exchange the
        // dialog closes rather than updating these labels.
        txtBalanceIntegral.setText(Utils.toString(memberInfoDto.getSurplusIntegral()));
        txtMemberName.setText(memberInfoDto.getMemberName());
        txtMemberName.setForeground(Color.RED);
        txtBalanceIntegral.setForeground(Color.RED);
        // Name and points are set only by code, the name only by the Get button. So a non-empty
        // name at confirm means memberGiftEntity has been picked.
        jtfGiftName.setEditable(false);
        jtfDeduckIntegral.setEditable(false);
        NumberSmallDialog.bindListenerForSelectAll(jtfGiftNumber,false);
        // Every insert or removal in the quantity field recomputes the required points, including
        // the remove-then-insert that setText causes.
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
        // Each failed check below shows a message and returns, leaving the dialog open so the
        // entry can be corrected.
        btnConfirm.addActionListener(e -> {
            String giftName = jtfGiftName.getText();
            String giftNumber = jtfGiftNumber.getText();
            if (Utils.isEmpty(giftName) || Utils.isEmpty(giftNumber)) {
                MessageDialog.show(I18n.t("名称和数量不能为空！"));
                return;
            }
            if (!Utils.isPositiveNumber(giftNumber)) {
                MessageDialog.show(I18n.t("数量必须为正整数"));
                return;
            }
            // The balance comes from the cached DTO, not a fresh query; e.g. a balance of 500
            // passes 450 required points but rejects 600.
            Integer totalIntegral = memberInfoDto.getSurplusIntegral();
            Integer deduckIntefral = Utils.parseInteger(jtfDeduckIntegral.getText());
            if (deduckIntefral.compareTo(totalIntegral) > 0) {
                MessageDialog.show(I18n.t("该用户积分不足请及时充值！"));
                return;
            }
            // Reset so the exchange stops unless the SMS callback reports true. The flag is
            // static, so without the reset a true left by an earlier exchange could let this one
            // through.
            isFlag = false;
            Integer isSend = Session.getMemberSetting().getIsSendVerificationCode();
            // SMS verification is used only when the member setting equals Utils.ONE and the
            // member has a phone number; otherwise the member's password is checked.
            if (Utils.ONE.equals(isSend)&&Utils.isNotEmpty(memberInfoDto.getMemberPhone())) {
                //发送短信
                SendSmsVerifyDialog.loadDialog(flag -> isFlag = flag,memberInfoDto);
                // The flag is read right after loadDialog returns, so the callback must have run
                // by then for the exchange to go on.
                if (!isFlag){return;}
            }else {
                //输入会员密码验证通过
                if (!PasswordCheckDialog.checkMemberPassword(memberInfoDto)){return;}
            }
            // One timestamp serves as the create time, the update time and the receipt time, so
            // all three match.
            Timestamp timestamp = new Timestamp(System.currentTimeMillis());
            MemberGiftDetailEntity giftDetailEntity = new MemberGiftDetailEntity();
            giftDetailEntity.setCreateTime(timestamp);
            giftDetailEntity.setIntegral(deduckIntefral);
            giftDetailEntity.setGiftNumber(Utils.parseInteger(jtfGiftNumber.getText()));
            giftDetailEntity.setGoods(giftName);
            giftDetailEntity.setMemberId(memberInfoDto.getMemberId());
            giftDetailEntity.setRemark(jtaRemark.getText());
            // Balance after the exchange, e.g. 500 - 450 = 300. The DTO gets the same value only
            // after the server replies ok.
            giftDetailEntity.setBalanceIntegral(totalIntegral - deduckIntefral);
            giftDetailEntity.setUpdateTime(timestamp);
            // memberGiftEntity is non-null here because the gift-name check above passes only
            // after a pick.
            giftDetailEntity.setGiftId(memberGiftEntity.getId());
            giftDetailEntity.setExchangeType(Utils.ZERO);
            JSONObject jsonObject = MemberGiftSynchronized.insertMemberGiftDetail(giftDetailEntity);
            String returnCode = jsonObject.getString("returnCode");
            // Only the string "ok" in returnCode counts as success; any other reply shows its
            // message and leaves the dialog open for another try.
            if ("ok".equals(returnCode)) {
                // The receipt's surplusIntegral reads this updated DTO value, so it prints the
                // reduced points balance.
                memberInfoDto.setSurplusIntegral(totalIntegral - deduckIntefral);
                MessageDialog.show(I18n.t("礼品兑换成功!"));
                MemberGiftDialog.search();
                // 打印兑换小票
                SwingUtilities.invokeLater(()->{
                    JSONObject giftJson = new JSONObject();
                    giftJson.put("shopName", Session.getShopInfo().getShopName());
                    giftJson.put("employee", Session.getUserName());
                    giftJson.put("dateTime", DateUtils.stampToDateStr(timestamp, "MM-dd HH:mm"));
                    giftJson.put("memberName", memberInfoDto.getMemberName());
                    giftJson.put("cardNo", memberInfoDto.getCardNo());
                    // balance is getBalanceAmount, a different figure from the points balance
                    // printed as surplusIntegral.
                    giftJson.put("balance", memberInfoDto.getBalanceAmount());
                    giftJson.put("thisIntegral", deduckIntefral);
                    giftJson.put("surplusIntegral", memberInfoDto.getSurplusIntegral());
                    giftJson.put("giftName", giftName);
                    Printer.memberGiftPrint(giftJson, null);
                });
                dispose();
            } else {
                MessageDialog.show(jsonObject.getString("message"));
            }
        });
        // In the horizontal layout each row is a label, an unrelated gap and a 180-pixel field,
        // and the gift row adds the 20-pixel Get button. The 0-to-MAX gap keeps the rows
        // left-aligned when the dialog is wider.
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contentPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jSeparator)
                                .addGroup(contentPanelLayout.createSequentialGroup()
                                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addGroup(contentPanelLayout.createSequentialGroup()
                                                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                                .addComponent(jlbDeduckIntegral)
                                                                .addComponent(jlbRemark))
                                                        .addPreferredGap(ComponentPlacement.UNRELATED)
                                                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                .addComponent(jtfDeduckIntegral, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))) 
                                                .addGroup(contentPanelLayout.createSequentialGroup()
                                                        .addComponent(jlbMemberName)
                                                        .addPreferredGap(ComponentPlacement.UNRELATED)
                                                        .addComponent(txtMemberName, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
                                                .addGroup(contentPanelLayout.createSequentialGroup()
                                                        .addComponent(jlbBalanceIngral)
                                                        .addPreferredGap(ComponentPlacement.UNRELATED)
                                                        .addComponent(txtBalanceIntegral, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
                                                .addGroup(contentPanelLayout.createSequentialGroup()
                                                        .addComponent(jlbGiftName)
                                                        .addPreferredGap(ComponentPlacement.UNRELATED)
                                                        .addComponent(jtfGiftName, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                                                        .addPreferredGap(ComponentPlacement.RELATED)
                                                        .addComponent(btnGet, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                                                .addGroup(contentPanelLayout.createSequentialGroup()
                                                        .addComponent(jlbgiftNumber)
                                                        .addPreferredGap(ComponentPlacement.UNRELATED)
                                                        .addComponent(jtfGiftNumber, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)))
                                        .addGap(0, 0, Short.MAX_VALUE)
                                )
                        )
                        .addContainerGap())
        );
        // In the vertical layout, fields are 30 pixels tall and baseline-aligned with their
        // labels. The stretchable gap after the 10-pixel separator takes any extra height, keeping
        // the member rows at the top.
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contentPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jlbMemberName)
                                .addComponent(txtMemberName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jlbBalanceIngral)
                                .addComponent(txtBalanceIntegral, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                        
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(jSeparator,GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED,GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jlbGiftName)
                                .addComponent(jtfGiftName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                .addComponent(btnGet,GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jtfGiftNumber,GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jlbgiftNumber))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jtfDeduckIntegral, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jlbDeduckIntegral))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jlbRemark)
                                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10))
        );
        return contentPanel;
    }
    /**
     * Runs on every quantity edit, multiplying the stored unit points by the typed quantity, e.g.
     * 150 × 2 gives "300". Before any gift is picked, integaral is zero, so the result is "0".
     */
    private void numberChange(){
        BigDecimal number = Utils.parseBigDecimal(jtfGiftNumber.getText());
        jtfDeduckIntegral.setText(integaral.multiply(number).toString());
    }

}
