/*
 * Verifies a member by texting a code to the member's phone and comparing it with what the
 * operator types, then reports the result to a callback. loadDialog deals with the cases that need
 * no dialog, creates the two shared maps once, stores the member and opens the dialog. The get
 * button checks the number, asks MemberSynchronized.sendVerificationCode for a code and records it
 * by member id and its send time by code. It then disables itself for one minute and schedules a
 * purge five minutes later on ThreadPool's timing executor. Confirm compares the typed code with
 * the stored one and removes it on a match.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JButton;

import java.awt.Component;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import main.ThreadPool;

/**
 * 发送短信验证
 */
public class SendSmsVerifyDialog extends JBaseDialog2 {

    private JPanel contentPanel;

    /**
     * Each new dialog replaces this reference when its content is built.
     */
    private static JButton btnGetCode;

    /**
     * Gets true on a matching code, or at once when the member has no phone.
     */
    private static ICallback<Boolean> flag;

    private static MemberInfoDto memberInfoDto;

    /**
     * key为会员id，Value为会员获取的验证码
     */
    private static Map<Integer,String> mapCode;

    /**
     * key会员获取的验证码，value为获取的时间
     */
    private static Map<String,Date> mapCodeTime;

    public static void loadDialog(ICallback<Boolean> flag,MemberInfoDto memberInfoDto) {
        SendSmsVerifyDialog.flag = flag;
        // A null member only shows a message; the callback is not called.
        if(memberInfoDto == null) {
            MessageDialog.show(I18n.t("会员信息错误!"));
            return;
        }
        if(Utils.isEmpty(memberInfoDto.getMemberPhone())) {
            // A member without a phone passes at once: the callback gets true before the message
            // appears.
            flag.confirm(true);
            MessageDialog.show(I18n.t("无手机号校验!"));
            return;
        }
        // Created once and wrapped as synchronized maps because the scheduled ClearMapCode task
        // reads and removes entries from them outside the Swing event thread.
        if(mapCode == null) {
            mapCode = Collections.synchronizedMap(new HashMap<>());
        }
        if(mapCodeTime == null) {
            mapCodeTime = Collections.synchronizedMap(new HashMap<>());
        }
        SendSmsVerifyDialog.memberInfoDto = memberInfoDto;
        new SendSmsVerifyDialog();
    }

    protected SendSmsVerifyDialog() {
        super(I18n.t("发送短信验证"));
        this.initComponents();
    }

    @Override
    protected Component contentPanel() {
        contentPanel = new JPanel();
        JLabel jlbPhone = new JLabel();
        JTextField jtfPhone = new JTextField();
        JLabel jlbCode = new JLabel();
        JTextField jtfCode = new JTextField();
        btnGetCode = new JButton();

        jlbPhone.setFont(FontConfig.baseFont_24);
        jlbPhone.setText(I18n.t("号  码："));
        jtfPhone.setFont(FontConfig.baseFont_24);
        jlbCode.setFont(FontConfig.baseFont_24);
        jlbCode.setText(I18n.t("验证码："));
        jtfCode.setFont(FontConfig.baseFont_24);
        btnGetCode.setFont(FontConfig.baseFont_18);
        btnGetCode.setBackground(App.Swing.COMMON_GREEN);
        btnGetCode.setForeground(App.Swing.PANE_BACKGROUND_COLOR);
        btnGetCode.setText(I18n.t("获取"));

        jtfPhone.setText(memberInfoDto.getMemberPhone());
        // The number can't be edited here, so a bad number has to be changed on the member page,
        // as the format message says.
        jtfPhone.setEnabled(false);

        btnGetCode.addActionListener(e ->{
            //用正则表达式，判断电话号码
            String phone = jtfPhone.getText();
            // Accepts exactly eleven digits beginning with 1; ten digits, or a leading digit other
            // than 1, is rejected.
            String pattern = "^1\\d{10}$";
            boolean isMatch = Pattern.matches(pattern, phone);
            if(!isMatch) {
                MessageDialog.show(I18n.t("号码格式不正确，请先到会员页面编辑新号码！"));
                return;
            }
            // Success is decided only by returnstatus equal to "Success", and the reply's code
            // field is then the code to expect.
            JSONObject jsonObject = MemberSynchronized.sendVerificationCode(phone);
            String returnstatus = jsonObject.getString("returnstatus");
            if("Success".equals(returnstatus)) {
                // A later send for the same member overwrites the stored code, so only the newest
                // code is accepted.
                mapCode.put(memberInfoDto.getMemberId(), jsonObject.getString("code"));
                mapCodeTime.put(jsonObject.getString("code"), new Date());
                // The button stays disabled until ShowGetCode re-enables it a minute later, which
                // blocks repeat sends in that window.
                btnGetCode.setEnabled(false);
                //1分钟后恢复获取按钮
                ThreadPool.timingInstance().schedule(new ShowGetCode(btnGetCode),
                        1, TimeUnit.MINUTES);
                //5分钟后清空MapCode
                ThreadPool.timingInstance().schedule(new ClearMapCode(),
                        5,TimeUnit.MINUTES);
                MessageDialog.show(I18n.t("发送成功，请注意接收！"));
            }else {
                MessageDialog.show(jsonObject.getString("message"));
            }
        });

        btnConfirm.addActionListener(e -> {
            String inputCode = jtfCode.getText();
            // Confirm first requires that a code is stored for this member, then that one was
            // typed.
            if(Utils.isEmpty(mapCode.get(memberInfoDto.getMemberId()))){
                MessageDialog.show(I18n.t("请发送验证码！"));
                return;
            }
            if(Utils.isEmpty(inputCode)) {
                MessageDialog.show(I18n.t("请输入验证码！"));
                return;
            }
            if(inputCode.equals(mapCode.get(memberInfoDto.getMemberId()))) {
                // This branch runs only on a match, so the callback always receives true here.
                flag.confirm(inputCode.equals(mapCode.get(memberInfoDto.getMemberId())));
                // Removing the stored code means the same code can't verify twice.
                mapCode.remove(memberInfoDto.getMemberId());
                this.dispose();
            }else {
                MessageDialog.show(I18n.t("验证码不正确!"));
            }
        });

        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup()
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(contentPanelLayout.createParallelGroup()
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(jlbPhone, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                                .addGap(18, 18, 18)
                                                .addComponent(jtfPhone, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                                                .addGap(18, 18, 18)
                                                .addComponent(btnGetCode, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(jlbCode, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                                .addGap(18, 18, 18)
                                                .addComponent(jtfCode, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup()
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jlbPhone)
                                        .addComponent(jtfPhone, GroupLayout.PREFERRED_SIZE,35 , GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnGetCode,GroupLayout.PREFERRED_SIZE,35, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jlbCode)
                                        .addComponent(jtfCode, GroupLayout.PREFERRED_SIZE,35 , GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(19, Short.MAX_VALUE))
        );

        return contentPanel;
    }

    /**
     * One run scans every member, not just the one whose send scheduled it, so it also clears
     * other members' expired codes.
     */
    static class ClearMapCode implements Callable<String> {

        /**
         * 5分钟后清空MapCode
         * @return
         * @throws Exception
         */
        @Override
        public String call() throws Exception {
            // Iterating a synchronized map requires holding its own lock, and removing through the
            // key-set iterator also removes the entry from mapCode.
            synchronized (mapCode) {
                Set<Integer> keySet = mapCode.keySet();
                for(Iterator<Integer> iterator = keySet.iterator(); iterator.hasNext();) {
                    Integer memberId = iterator.next();
                    String verifyCode = mapCode.get(memberId);
                    Date sentTime = mapCodeTime.get(verifyCode);
                    //验证码发出已超过5分钟，应当删除
                    if(sentTime == null || new Date(System.currentTimeMillis() - 5*1000*60).compareTo(sentTime)>=0) {
                        iterator.remove();
                        mapCodeTime.remove(verifyCode);
                    }
                }
            }
            return "移除Map数据";
        }

    }

    /**
     * Re-enables the get button, posting the change with invokeLater because the task runs on the
     * scheduler thread rather than the Swing event thread.
     */
    static class ShowGetCode implements Callable<String>{

        /**
         * Captures the button that was current when the task was scheduled, because btnGetCode may
         * point at a later dialog's button by then.
         */
        private final JButton button;

        ShowGetCode(JButton button) {
            this.button = button;
        }

        @Override
        public String call() throws Exception {
            SwingUtilities.invokeLater(() -> button.setEnabled(true));
            return "展示获取验证码";
        }

    }


}
