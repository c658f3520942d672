/*
 * Confirms a phone number by a code sent through ShopSynchronized.sendVerificationCode and checked
 * locally within five minutes. loadDialog resets checkResult, stores the code type and builds the
 * dialog, then returns checkResult, which only a matching code sets to true. The send listener
 * keeps the returned code and its send time in the static verificationMap, and the confirm
 * listener compares the typed text against them. A successful send locks the send button behind a
 * one-second Swing timer countdown.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.ShopSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.NumberPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.Timer;

/**
 * The phone number, code type, result and sent code live in static fields, so each loadDialog call
 * replaces the values left by the previous dialog.
 */
public class PhoneCheckDialog extends JBaseDialog2 {

    private static String title = I18n.t("身份验证");
    private static String lblPhoneText = I18n.t("手机号:");
    private static String lblVerificationCodeText = I18n.t("验证码:");
    private static String btnSendText = I18n.t("发送");
    private JTextField txtPhone;
    private JButton btnSend;
    private JPanel panelNumber;
    private JTextField txtVerification;
    /**
     * Reset to false by loadDialog; only an exact code match before expiry sets it true.
     */
    private static boolean checkResult = false;
    private static String phone;
    /**
     * Holds the server-issued code under "verification" and its send time in milliseconds under
     * "time". A new map is made per dialog, so an old code never carries over.
     */
    private static Map<String, Object> verificationMap;
    private Timer timer;
    // 验证码类型
    private static Integer codeType;

    /**
     * @param phone 需验证的手机号码
     */
    protected PhoneCheckDialog(String phone) {
        // The number is kept in a static field because the send listener reads it from there, not
        // from the text field.
        super(title);
        PhoneCheckDialog.phone = phone;
        verificationMap = new HashMap<>();
        initComponents();
    }

    /**
     * Returns checkResult after construction: true only if the confirm listener matched the code,
     * otherwise false.
     */
    public static Boolean loadDialog(String phone, Integer codeType) {
        checkResult = false;
        PhoneCheckDialog.codeType = codeType;
        new PhoneCheckDialog(phone);
        return checkResult;
    }

    @Override
    protected Component contentPanel() {
        JPanel panelContent = new JPanel();
        txtPhone = new JTextField();

        txtVerification = new JTextField();

        JLabel lblPhone = new JLabel();
        JLabel lblVerificationCode = new JLabel();

        panelNumber = new NumberPanel();
        btnSend = new JButton();

        txtPhone.setFont(FontConfig.baseFont_18);
        // The field only displays the number; bindListener disables it, and the code is always
        // sent to the stored phone.
        txtPhone.setText(phone);
        txtPhone.setForeground(App.Swing.COMMON_ORANGE);

        txtVerification.setFont(FontConfig.baseFont_18);

        lblPhone.setFont(FontConfig.baseFont_18);
        lblPhone.setText(lblPhoneText);

        lblVerificationCode.setFont(FontConfig.baseFont_18);
        lblVerificationCode.setText(lblVerificationCodeText);

        btnSend.setFont(FontConfig.baseFont_18);
        btnSend.setText(btnSendText);
        btnSend.setBackground(App.Swing.COMMON_GREEN);

        GroupLayout panelContentLayout = new GroupLayout(panelContent);
        panelContent.setLayout(panelContentLayout);
        // Horizontal layout: the label and field rows are stacked, the send button sits right of
        // them, and the number pad stretches across the same width.
        panelContentLayout
                .setHorizontalGroup(panelContentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(panelContentLayout.createSequentialGroup().addContainerGap()
                                .addGroup(
                                        panelContentLayout
                                                .createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                .addComponent(panelNumber, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                                        Short.MAX_VALUE)
                                                .addGroup(
                                                        panelContentLayout
                                                                .createSequentialGroup()
                                                                .addGroup(panelContentLayout
                                                                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addGroup(panelContentLayout.createSequentialGroup()
                                                                                .addComponent(lblPhone).addGap(18, 18, 18)
                                                                                .addComponent(txtPhone,
                                                                                        GroupLayout.PREFERRED_SIZE,
                                                                                        140, GroupLayout.PREFERRED_SIZE))
                                                                        .addGroup(panelContentLayout
                                                                                .createSequentialGroup()
                                                                                .addComponent(lblVerificationCode)
                                                                                .addGap(18, 18, 18)
                                                                                .addComponent(txtVerification,
                                                                                        GroupLayout.PREFERRED_SIZE,
                                                                                        141, GroupLayout.PREFERRED_SIZE)))
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                .addComponent(btnSend, GroupLayout.PREFERRED_SIZE, 80,
                                                                        GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        // Vertical layout: the phone row, an 18 pixel gap, the code row with the send button, then
        // the number pad at its preferred height.
        panelContentLayout.setVerticalGroup(panelContentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(panelContentLayout.createSequentialGroup().addContainerGap()
                        .addGroup(panelContentLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(lblPhone).addComponent(txtPhone, GroupLayout.PREFERRED_SIZE, 30,
                                        GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addGroup(panelContentLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(lblVerificationCode)
                                .addComponent(txtVerification, GroupLayout.PREFERRED_SIZE, 30,
                                        GroupLayout.PREFERRED_SIZE)
                                .addComponent(btnSend, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(panelNumber, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // 绑定监听事件
        bindListener();

        return panelContent;
    }

    /**
     * Wires the send and confirm buttons; btnConfirm is inherited from JBaseDialog2.
     */
    protected void bindListener() {

        // Disabled so the number shown always matches the one the code is sent to.
        txtPhone.setEnabled(false);
        txtVerification.requestFocusInWindow();

        /** 发送事件 */
        btnSend.addActionListener(e -> {
            // A returnCode of "OK" means the code was issued. The code comes back in the response
            // and is checked on this side, not by the server.
            JSONObject jsonObject = ShopSynchronized.sendVerificationCode(phone, codeType);
            String returnCode = jsonObject.getString("returnCode");
            if ("OK".equals(returnCode)) {
                // The countdown only starts after a successful send; on failure the button stays
                // usable.
                sendTiming();
                //发送成功
                String code = jsonObject.getString("code");
                verificationMap.put("verification", code);
                // Send time used for the five-minute expiry check on confirm.
                verificationMap.put("time", System.currentTimeMillis());
            } else {
                // On failure the server's message is shown, and any earlier code in the map stays
                // valid.
                MessageDialog.show(jsonObject.getString("message"));
            }
        });

        /** 验证事件 */
        btnConfirm.addActionListener(e -> {
            // Checks run in this order: empty input, no code sent yet, expired code, and finally a
            // mismatch.
            String verificationText = txtVerification.getText();
            if (Utils.isEmpty(verificationText)) {
                MessageDialog.show(I18n.t("验证码不能为空"));
                return;
            }
            // An empty value means no successful send has happened in this dialog.
            String verificationCode = Utils.toString(verificationMap.get("verification"));
            if (Utils.isEmpty(verificationCode)) {
                MessageDialog.show(I18n.t("请先发送验证码"));
                return;
            }
            // "time" is always stored together with "verification", so it exists whenever the
            // previous check passed.
            Long sendTime = Long.valueOf(verificationMap.get("time").toString());
            // 1000 * 60 * 5 = 300000 ms. A code sent at time t is rejected at a click after t +
            // 300000.
            long fiveMinuteAgo = System.currentTimeMillis() - 1000 * 60 * 5;
            if (sendTime < fiveMinuteAgo) {
                MessageDialog.show(I18n.t("验证码已经过期"));
                return;
            }
            // 验证成功
            if (verificationCode.equals(verificationText)) {
                // The match is exact and case-sensitive; only then does the dialog close with a
                // positive result.
                checkResult = true;
                dispose();
                return;
            }
            MessageDialog.show(I18n.t("输入验证码错误"));
        });
    }

    /**
     * 发送按钮倒计时
     */
    private void sendTiming() {
        // Starts a 60-second countdown on the send button. The counter lives in a list because the
        // anonymous listener cannot reassign a local variable. Each tick inserts the decremented
        // value at index 0: 60 becomes 59 and shows "59S", and so on down to "0S". The 61st tick
        // reaches -1 and calls timerStop.
        btnSend.setEnabled(false);
        btnSend.setBackground(Color.WHITE);
        List<Integer> times = new ArrayList<>();
        times.add(60);
        timer = new Timer(1000, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Integer integer = times.get(0);
                times.add(0, (integer - 1));
                btnSend.setText(times.get(0).toString().concat("S"));
                if (times.get(0) < 0) {
                    timerStop();
                }
            }
        });
        timer.start();
    }

    /**
     * 时间停止
     */
    private void timerStop() {
        // Stops the ticks and restores the send button's state, colour and text, so a new code can
        // be requested.
        timer.stop();
        btnSend.setEnabled(true);
        btnSend.setBackground(App.Swing.COMMON_GREEN);
        btnSend.setText(I18n.t("发送"));
    }

}
